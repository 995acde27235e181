/*
 * An immutable pair of a category id and its title: the constructor sets both once, and the class
 * only reads them afterwards.
 */
package com.selravia.photo.phone.dialer.models;

/**
 * A background category as a tab shows it; id -1 is the user's own photos.
 */
public final class Category {
    private final int id;
    private final String title;

    public Category(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public final int getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }
}
