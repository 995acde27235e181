/*
 * Public mutable fields, filled directly rather than through a constructor.
 */
package com.selravia.photo.phone.dialer.models;

/**
 * A background category as the remote config lists it.
 */
public class BackgroundCategory {
    public int id;
    public String title;
}
