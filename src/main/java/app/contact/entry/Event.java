/*
 * Holds one contact event row as a start date and a type, both read from the cursor when
 * constructed and returned as formatted strings.
 */
package app.contact.entry;

import android.database.Cursor;

import app.contact.field.event.EventDate;
import app.contact.field.event.EventDetail;
import app.contact.field.event.EventType;
import app.contact.format.ContactFormat;

import com.google.gson.annotations.Expose;

import java.util.HashSet;
import java.util.Set;

public class Event {

  @Expose
  private EventDate startDate;
  
  @Expose
  private EventType type;

  /**
   * Lists the columns that must be in the query's projection for this row to be read. A new set is
   * built on every call.
   */
  public static Set<String> getProjection() {

    final Set<String> projection = new HashSet<String>();

    projection.add("data1");
    projection.add("data2");
    projection.add("data3");

    return projection;
  }

  public Event(final Cursor cursor) {
    
    this.startDate = new EventDate(cursor);
    this.type = new EventType(cursor);
    EventDetail detail = new EventDetail(cursor);
  }

  public String getStartDate() {
    return ContactFormat.format(this.startDate);
  }

  public String getType() {
    return ContactFormat.format(this.type);
  }
}
