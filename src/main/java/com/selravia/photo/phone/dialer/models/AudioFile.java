/*
 * Immutable pair of a display name and a path, both fixed at construction; neither is checked, so
 * either may be null.
 */
package com.selravia.photo.phone.dialer.models;

/**
 * An audio file found on the device: its file name and full path.
 */
public final class AudioFile {
    private final String audName;
    private final String audPath;

    public AudioFile(String audName, String audPath) {
        this.audName = audName;
        this.audPath = audPath;
    }

    public final String getAudName() {
        return audName;
    }

    public final String getAudPath() {
        return audPath;
    }
}
