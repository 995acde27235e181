/*
 * Reads column data3 of the cursor's current row, giving null when that column is missing or holds
 * NULL.
 */
package app.contact.field.name;

import android.database.Cursor;

import app.contact.field.ContactField;

/**
 * Family name of a structured-name row.
 */
public class FamilyName extends ContactField {

  public FamilyName(final Cursor cursor) {
    super(cursor, "data3");
  }
}
