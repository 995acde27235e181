/*
 * Reads column data7 of the cursor's current row, or null when that column is missing or NULL.
 */
package app.contact.field.address;

import android.database.Cursor;

import app.contact.field.ContactField;

/**
 * The city of a postal address.
 */
public class City extends ContactField {

  public City(final Cursor cursor) {
    super(cursor, "data7");
  }
}
