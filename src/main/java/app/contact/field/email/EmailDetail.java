/*
 * Reads column data3 of the cursor's current row, giving null when that column is missing or holds
 * NULL.
 */
package app.contact.field.email;

import android.database.Cursor;

import app.contact.field.ContactField;

/**
 * The custom label of an email row.
 */
public class EmailDetail extends ContactField {

  public EmailDetail(final Cursor cursor) {
    super(cursor, "data3");
  }
}
