/*
 * Holds one postal address row as a street and a city, each read from the cursor on construction
 * and formatted when fetched.
 */
package app.contact.entry;

import android.database.Cursor;

import app.contact.field.address.City;
import app.contact.field.address.Street;
import app.contact.format.ContactFormat;

import com.google.gson.annotations.Expose;

import java.util.HashSet;
import java.util.Set;

public class PostalAddress {

  @Expose
  private Street street;

  @Expose
  private City city;

  /**
   * The street and city readers need only these two columns. A new set is returned on every call.
   */
  public static Set<String> getProjection() {

    final Set<String> projection = new HashSet<String>();

    projection.add("data1");
    projection.add("data7");

    return projection;
  }

  public PostalAddress(final Cursor cursor) {
    this.street = new Street(cursor);
    this.city = new City(cursor);
  }

  public String getStreet() {
    return ContactFormat.format(this.street);
  }

  public String getCity() {
    return ContactFormat.format(this.city);
  }
}
