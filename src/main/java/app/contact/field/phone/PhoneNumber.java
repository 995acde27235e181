/*
 * Reads column data1 of the cursor's current row, or null when that column is missing or NULL.
 */
package app.contact.field.phone;

import android.database.Cursor;

import app.contact.field.ContactField;

/**
 * The number as entered.
 */
public class PhoneNumber extends ContactField {

  public PhoneNumber(final Cursor cursor) {
    super(cursor, "data1");
  }
}
