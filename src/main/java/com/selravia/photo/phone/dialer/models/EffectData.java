/*
 * A plain holder filled field by field; name stays null until something assigns it.
 */
package com.selravia.photo.phone.dialer.models;

/**
 * An effect as the remote config lists it; its name names the preview and the video on the server.
 */
public class EffectData {
    public String name;
}
