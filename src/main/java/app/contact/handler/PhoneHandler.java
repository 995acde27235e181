/*
 * Collects the phone rows of a contact. Rows of the phone item MIME type become Phone entries
 * appended in dispatch order, and every other row is skipped.
 */
package app.contact.handler;

import android.database.Cursor;
import android.provider.ContactsContract;

import app.contact.entry.Phone;
import app.contact.source.RowHandler;

import com.google.gson.annotations.Expose;

import java.util.LinkedList;
import java.util.Set;

public class PhoneHandler extends RowHandler {

  @Expose
  private LinkedList<Phone> phones = new LinkedList<Phone>();

  @Override
  public void handleRow(final String mimetype, final Cursor cursor) {
    if (mimetype.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
      phones.add(new Phone(cursor));
    }
  }

  @Override
  public Set<String> getProjection() {
    return Phone.getProjection();
  }

  /**
   * Returns the live list, not a copy.
   */
  public LinkedList<Phone> getPhones() {
    return phones;
  }
}
