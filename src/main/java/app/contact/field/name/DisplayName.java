/*
 * Reads the display_name column of the cursor's current row, giving null when it is missing or
 * NULL.
 */
package app.contact.field.name;

import android.database.Cursor;

import app.contact.field.ContactField;

/**
 * The contact's display name.
 */
public class DisplayName extends ContactField {

  public DisplayName(final Cursor cursor) {
    super(cursor, "display_name");
  }
}
