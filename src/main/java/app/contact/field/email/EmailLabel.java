/*
 * Builds one display label from two columns: data2 holds the numeric type code and data3 the
 * custom text. Without a type the custom text is used unchanged, and getTypeLabel maps a code to
 * the platform's type name from the system resources.
 */
package app.contact.field.email;

import android.content.res.Resources;
import android.database.Cursor;
import android.provider.ContactsContract;

import app.contact.field.ContactField;

/**
 * The email's type as text ("Home", "Work" ...), or its custom label.
 */
public class EmailLabel extends ContactField {

  public EmailLabel(final Cursor cursor) {
    super(label(read(cursor, "data2"), read(cursor, "data3")));
  }

  private static String label(final String type, final String custom) {
    if (type == null) {
      return custom;
    }
    return ContactsContract.CommonDataKinds.Email.getTypeLabel(Resources.getSystem(), Integer.parseInt(type), custom).toString();
  }
}
