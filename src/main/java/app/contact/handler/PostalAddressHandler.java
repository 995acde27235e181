/*
 * Collects the postal address rows of a contact. Rows of the structured postal MIME type become
 * PostalAddress entries appended in dispatch order, and rows of other kinds are left alone.
 */
package app.contact.handler;

import android.database.Cursor;
import android.provider.ContactsContract;

import app.contact.entry.PostalAddress;
import app.contact.source.RowHandler;

import com.google.gson.annotations.Expose;

import java.util.LinkedList;
import java.util.Set;

public class PostalAddressHandler extends RowHandler {

  @Expose
  private LinkedList<PostalAddress> addresses = new LinkedList<PostalAddress>();

  @Override
  public void handleRow(final String mimetype, final Cursor cursor) {
    if (mimetype.equals(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
      addresses.add(new PostalAddress(cursor));
    }
  }

  @Override
  public Set<String> getProjection() {
    return PostalAddress.getProjection();
  }

  /**
   * Returns the live list, not a copy.
   */
  public LinkedList<PostalAddress> getAddresses() {
    return addresses;
  }
}
