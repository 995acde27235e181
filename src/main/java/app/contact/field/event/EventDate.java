/*
 * Reads column data1 of the cursor's current row, or null when that column is missing or NULL.
 */
package app.contact.field.event;

import android.database.Cursor;

import app.contact.field.ContactField;

/**
 * The event's start date as stored.
 */
public class EventDate extends ContactField {

  public EventDate(final Cursor cursor) {
    super(cursor, "data1");
  }
}
