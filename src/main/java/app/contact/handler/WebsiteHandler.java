/*
 * Collects the website rows of a contact. Rows of the website item MIME type become Website
 * entries appended in dispatch order, and rows of any other kind are left alone.
 */
package app.contact.handler;

import android.database.Cursor;
import android.provider.ContactsContract;

import app.contact.entry.Website;
import app.contact.source.RowHandler;

import com.google.gson.annotations.Expose;

import java.util.LinkedList;
import java.util.Set;

public class WebsiteHandler extends RowHandler {

  @Expose
  private LinkedList<Website> websites = new LinkedList<Website>();

  @Override
  public void handleRow(final String mimetype, final Cursor cursor) {
    if (mimetype.equals(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)) {
      websites.add(new Website(cursor));
    }
  }

  @Override
  public Set<String> getProjection() {
    return Website.getProjection();
  }

  /**
   * Returns the live list, not a copy.
   */
  public LinkedList<Website> getWebsites() {
    return websites;
  }
}
