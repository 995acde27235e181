/*
 * Holds an item's id and its two URLs, fixed at construction, plus a downloaded flag and a
 * selected flag that can change later.
 */
package com.selravia.photo.phone.dialer.models;

/**
 * A background or effect as the lists show it. Items order by id, highest first, so the user's
 * photos, named by the time they were saved, run newest first.
 */
public final class BackgroundItem implements Comparable<BackgroundItem> {
    private final String id;
    private final String previewUrl;
    private final String videoUrl;
    /**
     * Unlike the other fields these two are mutable, so an item can change state without being
     * rebuilt.
     */
    private boolean downloaded;
    private boolean selected;

    public BackgroundItem(String id, String previewUrl, String videoUrl, String type, boolean downloaded, boolean selected) {
        this.id = id;
        this.previewUrl = previewUrl;
        this.videoUrl = videoUrl;
        this.downloaded = downloaded;
        this.selected = selected;
    }

    public final String getId() {
        return id;
    }

    public final String getPreviewUrl() {
        return previewUrl;
    }

    public final String getVideoUrl() {
        return videoUrl;
    }

    public final boolean isDownloaded() {
        return downloaded;
    }

    public final void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(BackgroundItem other) {
        // The arguments are swapped to give descending order. Ids compare as strings, character by
        // character, so "9" sorts before "10", and only ids of equal length order by their numeric
        // value.
        return other.id.compareTo(id);
    }
}
