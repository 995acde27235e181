/*
 * Turns a possibly absent field into display text and trims surrounding whitespace, so a value of
 * " 42 " gives "42".
 */
package app.contact.format;

import app.contact.field.ContactField;

/**
 * Gives a field's text for display: "" for a missing field or one whose column was empty.
 */
public final class ContactFormat {

  private ContactFormat() {}

  public static String format(final ContactField field) {
    if (field == null || field.getValue() == null) {
      return "";
    }
    return field.getValue().trim();
  }
}
