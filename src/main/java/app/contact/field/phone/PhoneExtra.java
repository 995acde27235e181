/*
 * Reads column data4 of the cursor's current row, or null when that column is missing or NULL.
 */
package app.contact.field.phone;

import android.database.Cursor;

import app.contact.field.ContactField;

/**
 * The number in E.164 form.
 */
public class PhoneExtra extends ContactField {

  public PhoneExtra(final Cursor cursor) {
    super(cursor, "data4");
  }
}
