/*
 * Holds one nickname from a cursor's current row; getProjection names the single column to query,
 * and the constructor stores it, or null when the cursor lacks it.
 */
package app.contact.entry;

import android.database.Cursor;

import com.google.gson.annotations.Expose;

import java.util.HashSet;
import java.util.Set;

public class Nickname {

  @Expose
  private String name;

  public static Set<String> getProjection() {

    final Set<String> projection = new HashSet<String>();

    projection.add("data1");

    return projection;
  }

  public Nickname(final Cursor cursor) {
    final int index = cursor.getColumnIndex("data1");
    this.name = index < 0 ? null : cursor.getString(index);
  }
}
