/*
 * Base for single-column contact fields: each simple subclass passes its column name to the cursor
 * constructor, while subclasses that combine several columns compute the text themselves and pass
 * it to the value constructor.
 */
package app.contact.field;

import android.database.Cursor;

import com.google.gson.annotations.Expose;

/**
 * One column of a contact data row, read from the cursor's current row when constructed. A column
 * the cursor does not hold reads as null.
 */
public class ContactField {

  @Expose
  private final String value;

  protected ContactField(final Cursor cursor, final String column) {
    this(read(cursor, column));
  }

  protected ContactField(final String value) {
    this.value = value;
  }

  protected static String read(final Cursor cursor, final String column) {
    final int index = cursor.getColumnIndex(column);
    // A column that is present but holds SQL NULL also gives null, so getString is only called on
    // a non-null cell.
    return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
  }

  public String getValue() {
    return value;
  }
}
