/*
 * Keeps a contact's structured name. From a row of the structured name MIME type it reads the
 * display, given and family names, and its getters return them formatted.
 */
package app.contact.handler;

import android.database.Cursor;
import android.provider.ContactsContract;

import app.contact.field.name.DisplayName;
import app.contact.field.name.FamilyName;
import app.contact.field.name.GivenName;
import app.contact.format.ContactFormat;
import app.contact.source.RowHandler;

import com.google.gson.annotations.Expose;

import java.util.HashSet;
import java.util.Set;

public class NameHandler extends RowHandler {

  @Expose
  private DisplayName displayName;

  @Expose
  private GivenName givenName;

  @Expose
  private FamilyName familyName;

  @Override
  public void handleRow(final String mimetype, final Cursor cursor) {

    // The fields are replaced, not added to, so when there are several name rows the last one
    // dispatched wins. Until a name row arrives, all three fields stay null.
    if (mimetype.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
      displayName = new DisplayName(cursor);
      givenName = new GivenName(cursor);
      familyName = new FamilyName(cursor);
    }
  }

  /**
   * Unlike the other handlers, this one builds its projection here, adding display_name next to
   * two generic data columns.
   */
  @Override
  public Set<String> getProjection() {

    final Set<String> projection = new HashSet<String>();

    projection.add("display_name");
    projection.add("data2");
    projection.add("data3");

    return projection;
  }

  public String getDisplayName() {
    return ContactFormat.format(displayName);
  }

  public String getGivenName() {
    return ContactFormat.format(givenName);
  }

  public String getFamilyName() {
    return ContactFormat.format(familyName);
  }
}
