/*
 * Holds one phone data row as a number and a label, taken from the cursor at construction. The
 * getters return them through ContactFormat.format.
 */
package app.contact.entry;

import android.database.Cursor;

import app.contact.field.phone.PhoneDetail;
import app.contact.field.phone.PhoneExtra;
import app.contact.field.phone.PhoneLabel;
import app.contact.field.phone.PhoneNumber;
import app.contact.format.ContactFormat;

import com.google.gson.annotations.Expose;

import java.util.HashSet;
import java.util.Set;

public class Phone {

  @Expose
  private PhoneNumber number;

  @Expose
  private PhoneLabel label;

  /**
   * Lists the four generic data columns the field readers draw on, which the cursor must carry
   * when the constructor runs. The order of the adds has no effect in a HashSet.
   */
  public static Set<String> getProjection() {

    final Set<String> projection = new HashSet<String>();

    projection.add("data1");
    projection.add("data4");
    projection.add("data2");
    projection.add("data3");

    return projection;
  }

  public Phone(final Cursor cursor) {
    this.number = new PhoneNumber(cursor);
    PhoneExtra extra = new PhoneExtra(cursor);
    this.label = new PhoneLabel(cursor);
    PhoneDetail detail = new PhoneDetail(cursor);
  }

  public String getNumber() {
    return ContactFormat.format(this.number);
  }

  public String getLabel() {
    return ContactFormat.format(this.label);
  }
}
