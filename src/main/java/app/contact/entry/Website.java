/*
 * Holds the URL of one website data row, read from the cursor at construction and formatted by
 * getUrl.
 */
package app.contact.entry;

import android.database.Cursor;

import app.contact.field.website.WebsiteUrl;
import app.contact.format.ContactFormat;

import com.google.gson.annotations.Expose;

import java.util.HashSet;
import java.util.Set;

public class Website {

  @Expose
  private WebsiteUrl url;

  /**
   * Needs only data1, and returns a new set each time.
   */
  public static Set<String> getProjection() {

    final Set<String> projection = new HashSet<String>();

    projection.add("data1");

    return projection;
  }

  public Website(final Cursor cursor) {
    this.url = new WebsiteUrl(cursor);
  }

  public String getUrl() {
    return ContactFormat.format(this.url);
  }
}
