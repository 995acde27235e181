/*
 * Reads column data1 of the cursor's current row, or null when that column is missing or NULL.
 */
package app.contact.field.note;

import android.database.Cursor;

import app.contact.field.ContactField;

/**
 * The note's text.
 */
public class NoteText extends ContactField {

  public NoteText(final Cursor cursor) {
    super(cursor, "data1");
  }
}
