/*
 * Gathers one contact's data rows by handing each row to eight per-kind handlers, each of which
 * keeps only rows of its own MIME type. The constructor builds the handlers once. dispatchRow is
 * then called once per cursor row, and getProjection merges the columns that all handlers need so
 * that a single query can serve them.
 */
package app.contact.aggregate;

import android.database.Cursor;

import app.contact.handler.EmailHandler;
import app.contact.handler.EventHandler;
import app.contact.handler.NameHandler;
import app.contact.handler.NicknameHandler;
import app.contact.handler.NoteHandler;
import app.contact.handler.PhoneHandler;
import app.contact.handler.PostalAddressHandler;
import app.contact.handler.WebsiteHandler;
import app.contact.source.RowHandler;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ContactDataSet {

  @Expose
  private NameHandler nameHandler;

  @Expose
  private PhoneHandler phoneHandler;

  @Expose
  private EmailHandler emailHandler;

  @Expose
  private WebsiteHandler websiteHandler;

  @Expose
  private PostalAddressHandler postalAddressHandler;

  @Expose
  private NoteHandler noteHandler;

  @Expose
  private EventHandler eventHandler;

  @Expose
  private NicknameHandler nicknameHandler;

  private ArrayList<RowHandler> handlers;

  public ContactDataSet() {
    initHandlers();
  }

  private void initHandlers() {

    this.nameHandler = new NameHandler();
    this.phoneHandler = new PhoneHandler();
    this.emailHandler = new EmailHandler();
    this.websiteHandler = new WebsiteHandler();
    this.postalAddressHandler = new PostalAddressHandler();
    this.noteHandler = new NoteHandler();
    this.eventHandler = new EventHandler();
    this.nicknameHandler = new NicknameHandler();

    handlers = new ArrayList<RowHandler>();

    handlers.add(this.nameHandler);
    handlers.add(this.phoneHandler);
    handlers.add(this.emailHandler);
    handlers.add(this.websiteHandler);
    handlers.add(this.postalAddressHandler);
    handlers.add(this.noteHandler);
    handlers.add(this.eventHandler);
    handlers.add(this.nicknameHandler);
  }

  /**
   * Offers the row to every handler in list order. Each handler checks the MIME type itself, so a
   * row that matches none of them is simply ignored.
   */
  public void dispatchRow(final String mimetype, final Cursor cursor) {
    for (int i = 0; i < this.handlers.size(); i++) {
      handlers.get(i).handleRow(mimetype, cursor);
    }
  }

  public PostalAddressHandler getPostalAddressHandler() {
    return this.postalAddressHandler;
  }

  /**
   * Unions the handlers' column sets, and names they share collapse into one entry. For example,
   * the name columns {display_name, data2, data3} plus the phone columns {data1, data4, data2,
   * data3} give five entries.
   */
  public Set<String> getProjection() {

    final Set<String> projection = new HashSet<String>();

    for (int i = 0; i < this.handlers.size(); i++) {
      projection.addAll(handlers.get(i).getProjection());
    }
    return projection;
  }

  public EmailHandler getEmailHandler() {
    return this.emailHandler;
  }

  public EventHandler getEventHandler() {
    return this.eventHandler;
  }

  public NameHandler getNameHandler() {
    return this.nameHandler;
  }

  public NoteHandler getNoteHandler() {
    return this.noteHandler;
  }

  public PhoneHandler getPhoneHandler() {
    return this.phoneHandler;
  }

  public WebsiteHandler getWebsiteHandler() {
    return this.websiteHandler;
  }
}
