/*
 * Reads column data3 of the cursor's current row, giving null when that column is missing or holds
 * NULL.
 */
package app.contact.field.phone;

import android.database.Cursor;

import app.contact.field.ContactField;

/**
 * The custom label of a phone row.
 */
public class PhoneDetail extends ContactField {

  public PhoneDetail(final Cursor cursor) {
    super(cursor, "data3");
  }
}
