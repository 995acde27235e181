/*
 * Reads column data1 of the cursor's current row, or null when that column is missing or NULL.
 */
package app.contact.field.website;

import android.database.Cursor;

import app.contact.field.ContactField;

/**
 * The website's URL.
 */
public class WebsiteUrl extends ContactField {

  public WebsiteUrl(final Cursor cursor) {
    super(cursor, "data1");
  }
}
