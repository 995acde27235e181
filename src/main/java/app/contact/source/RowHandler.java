/*
 * Contract for consumers of contact data rows: each one takes the rows it recognises and names the
 * columns it needs.
 */
package app.contact.source;

import android.database.Cursor;

import java.util.Set;

public abstract class RowHandler {
    public abstract void handleRow(String mimetype, Cursor cursor);

    public abstract Set<String> getProjection();
}
