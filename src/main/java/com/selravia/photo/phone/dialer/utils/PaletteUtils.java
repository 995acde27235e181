/*
 * Generates a Palette from a contact bitmap and hands back its vibrant swatch; preferredSwatchType
 * always names VIBRANT, the enum's only value.
 */
package com.selravia.photo.phone.dialer.utils;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

/**
 * Picks the colour of a contact's photo that tints the details screen.
 */
public final class PaletteUtils {

    public enum SwatchType { VIBRANT }

    private PaletteUtils() {
    }

    public static SwatchType preferredSwatchType() {
        return SwatchType.VIBRANT;
    }

    /**
     * The bitmap's swatch of the given type, or null when it has none.
     */
    public static Palette.Swatch pickSwatch(SwatchType type, Bitmap bitmap) {
        // generate runs on the calling thread, so a large bitmap blocks it; getVibrantSwatch
        // yields null when the palette finds no vibrant colour.
        return Palette.from(bitmap).generate().getVibrantSwatch();
    }
}
