/*
 * Collects the note rows of a contact. Rows of the note item MIME type become Note entries
 * appended in dispatch order, and every other row is skipped.
 */
package app.contact.handler;

import android.database.Cursor;
import android.provider.ContactsContract;

import app.contact.entry.Note;
import app.contact.source.RowHandler;

import com.google.gson.annotations.Expose;

import java.util.LinkedList;
import java.util.Set;

public class NoteHandler extends RowHandler {

  @Expose
  private LinkedList<Note> notes = new LinkedList<Note>();

  @Override
  public void handleRow(final String mimetype, final Cursor cursor) {
    if (mimetype.equals(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
      notes.add(new Note(cursor));
    }
  }

  @Override
  public Set<String> getProjection() {
    return Note.getProjection();
  }

  /**
   * Returns the live list, not a copy.
   */
  public LinkedList<Note> getNotes() {
    return notes;
  }
}
