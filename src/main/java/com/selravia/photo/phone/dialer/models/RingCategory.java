/*
 * A plain holder of a category id and a name, both public and unset until assigned.
 */
package com.selravia.photo.phone.dialer.models;

/**
 * A ringtone category as the remote config lists it.
 */
public class RingCategory {
    public int catID;
    public String catName;
}
