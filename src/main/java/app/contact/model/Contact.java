/*
 * Models one contact that is built up row by row. addRow creates the ContactDataSet on first use
 * and hands it each data row with its MIME type, after which the getters read lists and names from
 * the per-kind handlers. Callers set the lookup key and photo URI separately.
 */
package app.contact.model;

import android.database.Cursor;

import app.contact.aggregate.ContactDataSet;
import app.contact.entry.Email;
import app.contact.entry.Event;
import app.contact.entry.Note;
import app.contact.entry.Phone;
import app.contact.entry.PostalAddress;
import app.contact.entry.Website;

import com.google.gson.annotations.Expose;

import java.util.LinkedList;

public class Contact {

  @Expose
  private ContactDataSet data;

  @Expose
  private String lookupKey;

  @Expose
  private String photoUri;

  public Contact(final long rawContactId) {}

  /**
   * The argument order here is the reverse of dispatchRow, which takes the MIME type first.
   */
  public void addRow(final Cursor cursor, final String mimetype) {

    if (this.data == null) {
      this.data = new ContactDataSet();
    }
    this.data.dispatchRow(mimetype, cursor);
  }

  /**
   * Expects addRow to have run at least once, since data is created only there. The same holds for
   * the other list getters.
   */
  public LinkedList<PostalAddress> getPostalAddresses() {
    return this.data.getPostalAddressHandler().getAddresses();
  }

  /**
   * Falls back to an empty string at each of three steps: no data set yet, no name handler, or a
   * null formatted name. The same pattern is repeated for the given and family names below.
   */
  public String getDisplayName() {
    if (data == null) {
      return "";
    }
    if (data.getNameHandler() == null) {
      return "";
    }
    if (data.getNameHandler().getDisplayName() == null) {
      return "";
    }
    return data.getNameHandler().getDisplayName();
  }

  public LinkedList<Email> getEmails() {
    return this.data.getEmailHandler().getEmails();
  }

  public LinkedList<Event> getEvents() {
    return this.data.getEventHandler().getEvents();
  }

  public String getGivenName() {
    if (this.data == null) {
      return "";
    }
    if (this.data.getNameHandler() == null) {
      return "";
    }
    if (this.data.getNameHandler().getGivenName() == null) {
      return "";
    }
    return this.data.getNameHandler().getGivenName();
  }

  public String getFamilyName() {
    if (this.data == null) {
      return "";
    }
    if (this.data.getNameHandler() == null) {
      return "";
    }
    if (this.data.getNameHandler().getFamilyName() == null) {
      return "";
    }
    return this.data.getNameHandler().getFamilyName();
  }

  public LinkedList<Note> getNotes() {
    return this.data.getNoteHandler().getNotes();
  }

  public LinkedList<Phone> getPhones() {
    return this.data.getPhoneHandler().getPhones();
  }

  public String getLookupKey() {
    return lookupKey;
  }

  public LinkedList<Website> getWebsites() {
    return this.data.getWebsiteHandler().getWebsites();
  }

  /**
   * A null key is stored as an empty string, so getLookupKey returns null only before this setter
   * is first called.
   */
  public void setLookupKey(String lookupKey) {
    this.lookupKey = lookupKey == null ? "" : lookupKey;
  }

  public String getPhotoUri() {
    return photoUri;
  }

  /**
   * Stored as given, null included, unlike setLookupKey.
   */
  public void setPhotoUri(String photoUri) {
    this.photoUri = photoUri;
  }
}
