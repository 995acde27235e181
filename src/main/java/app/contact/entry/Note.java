/*
 * Holds the text of one note data row, read from the cursor in the constructor and formatted on
 * each getText call.
 */
package app.contact.entry;

import android.database.Cursor;

import app.contact.field.note.NoteText;
import app.contact.format.ContactFormat;

import com.google.gson.annotations.Expose;

import java.util.HashSet;
import java.util.Set;

public class Note {

  @Expose
  private NoteText text;

  /**
   * Needs only the single data1 column, returned in a new set.
   */
  public static Set<String> getProjection() {

    final Set<String> projection = new HashSet<String>();

    projection.add("data1");

    return projection;
  }

  public Note(final Cursor cursor) {
    this.text = new NoteText(cursor);
  }

  public String getText() {
    return ContactFormat.format(this.text);
  }
}
