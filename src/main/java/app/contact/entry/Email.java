/*
 * Wraps one email data row as an address and a label, both read from the cursor at construction.
 * The getters pass each one through ContactFormat.format.
 */
package app.contact.entry;

import android.database.Cursor;

import app.contact.field.email.EmailAddress;
import app.contact.field.email.EmailDetail;
import app.contact.field.email.EmailLabel;
import app.contact.format.ContactFormat;

import com.google.gson.annotations.Expose;

import java.util.HashSet;
import java.util.Set;

public class Email {

  @Expose
  private EmailAddress address;

  @Expose
  private EmailLabel label;

  /**
   * Lists the generic data columns the cursor must include for the constructor's field readers. A
   * new set is built on every call.
   */
  public static Set<String> getProjection() {

    final Set<String> projection = new HashSet<String>();

    projection.add("data1");
    projection.add("data2");
    projection.add("data3");

    return projection;
  }

  public Email(final Cursor cursor) {

    this.address = new EmailAddress(cursor);
    this.label = new EmailLabel(cursor);
    EmailDetail detail = new EmailDetail(cursor);
  }

  public String getAddress() {
    return ContactFormat.format(this.address);
  }

  public String getLabel() {
    return ContactFormat.format(this.label);
  }
}
