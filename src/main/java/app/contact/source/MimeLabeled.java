/*
 * Abstract base whose subclasses each report a MIME type string.
 */
package app.contact.source;

public abstract class MimeLabeled {
    public abstract String getMimeType();
}
