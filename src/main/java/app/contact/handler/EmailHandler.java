/*
 * Collects the email rows of a contact. Rows of the email item MIME type become Email entries
 * appended in cursor order, and rows of other types are ignored.
 */
package app.contact.handler;

import android.database.Cursor;
import android.provider.ContactsContract;

import app.contact.entry.Email;
import app.contact.source.RowHandler;

import com.google.gson.annotations.Expose;

import java.util.LinkedList;
import java.util.Set;

public class EmailHandler extends RowHandler {

  @Expose
  private LinkedList<Email> emails = new LinkedList<Email>();

  @Override
  public void handleRow(final String mimetype, final Cursor cursor) {
    if (mimetype.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
      emails.add(new Email(cursor));
    }
  }

  @Override
  public Set<String> getProjection() {
    return Email.getProjection();
  }

  /**
   * Returns the live list, not a copy.
   */
  public LinkedList<Email> getEmails() {
    return emails;
  }
}
