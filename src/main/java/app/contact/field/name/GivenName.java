/*
 * Reads column data2 of the cursor's current row, giving null when that column is missing or holds
 * NULL.
 */
package app.contact.field.name;

import android.database.Cursor;

import app.contact.field.ContactField;

/**
 * Given name of a structured-name row.
 */
public class GivenName extends ContactField {

  public GivenName(final Cursor cursor) {
    super(cursor, "data2");
  }
}
