/*
 * Reads column data1 of the cursor's current row, or null when that column is missing or NULL.
 */
package app.contact.field.email;

import android.database.Cursor;

import app.contact.field.ContactField;

/**
 * The email address.
 */
public class EmailAddress extends ContactField {

  public EmailAddress(final Cursor cursor) {
    super(cursor, "data1");
  }
}
