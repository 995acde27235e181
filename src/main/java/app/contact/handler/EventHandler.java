/*
 * Collects the event rows of a contact. Rows of the event item MIME type become Event entries
 * appended in dispatch order, and all other rows are ignored.
 */
package app.contact.handler;

import android.database.Cursor;
import android.provider.ContactsContract;

import app.contact.entry.Event;
import app.contact.source.RowHandler;

import com.google.gson.annotations.Expose;

import java.util.LinkedList;
import java.util.Set;

public class EventHandler extends RowHandler {

  @Expose
  private LinkedList<Event> events = new LinkedList<Event>();

  @Override
  public void handleRow(final String mimetype, final Cursor cursor) {
    if (mimetype.equals(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
      events.add(new Event(cursor));
    }
  }

  @Override
  public Set<String> getProjection() {
    return Event.getProjection();
  }

  /**
   * Returns the live list, not a copy.
   */
  public LinkedList<Event> getEvents() {
    return events;
  }
}
