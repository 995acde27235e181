/*
 * Reads column data1 of the cursor's current row, giving null when that column is missing or holds
 * NULL.
 */
package app.contact.field.address;

import android.database.Cursor;

import app.contact.field.ContactField;

/**
 * The formatted address (street lines included).
 */
public class Street extends ContactField {

  public Street(final Cursor cursor) {
    super(cursor, "data1");
  }
}
