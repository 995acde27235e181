/*
 * Collects nickname rows. Each row of the nickname item MIME type becomes a Nickname entry
 * appended in cursor order, and rows of other kinds pass by untouched.
 */
package app.contact.handler;

import android.database.Cursor;
import android.provider.ContactsContract;

import app.contact.entry.Nickname;
import app.contact.source.RowHandler;

import com.google.gson.annotations.Expose;

import java.util.LinkedList;
import java.util.Set;

public class NicknameHandler extends RowHandler {

  @Expose
  private LinkedList<Nickname> nicknames = new LinkedList<Nickname>();

  @Override
  public void handleRow(final String mimetype, final Cursor cursor) {

    if (mimetype.equals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
      nicknames.add(new Nickname(cursor));
    }
  }

  @Override
  public Set<String> getProjection() {
    return Nickname.getProjection();
  }
}
