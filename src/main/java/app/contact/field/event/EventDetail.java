/*
 * Reads column data3 of the cursor's current row, giving null when that column is missing or holds
 * NULL.
 */
package app.contact.field.event;

import android.database.Cursor;

import app.contact.field.ContactField;

/**
 * The custom label of an event row.
 */
public class EventDetail extends ContactField {

  public EventDetail(final Cursor cursor) {
    super(cursor, "data3");
  }
}
