/*
 * Pairs a resource name with a selection flag, so a list can mark which entry is chosen.
 */
package com.selravia.photo.phone.dialer.models;

/**
 * A selectable resource of the key editors: a shape drawable's or a sound's name.
 */
public final class ShapeItem {
    private final String shapeFileName;
    /**
     * This is the only state that changes after construction; setSelected overwrites it, so
     * keeping just one item selected among several is up to the caller.
     */
    private boolean selected;

    public ShapeItem(String shapeFileName, boolean selected) {
        this.shapeFileName = shapeFileName;
        this.selected = selected;
    }

    public final String getShapeFileName() {
        return shapeFileName;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
