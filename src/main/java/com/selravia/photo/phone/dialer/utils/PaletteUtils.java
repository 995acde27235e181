package com.selravia.photo.phone.dialer.utils;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

/**
 * Picks the colour of a contact's photo that tints the details screen.
 */
public final class PaletteUtils {

    /** The swatch types, in the order they are tried. */
    public enum SwatchType { VIBRANT, DARK_VIBRANT, MUTED, DARK_MUTED, DOMINANT }

    private PaletteUtils() {
    }

    public static SwatchType preferredSwatchType() {
        return SwatchType.VIBRANT;
    }

    /**
     * The swatch of the given type, else the first of the others that the bitmap has, else null.
     */
    public static Palette.Swatch pickSwatch(SwatchType type, Bitmap bitmap) {
        Palette palette = Palette.from(bitmap).generate();
        Palette.Swatch swatch = swatch(palette, type);
        for (SwatchType other : SwatchType.values()) {
            if (swatch != null) {
                break;
            }
            swatch = swatch(palette, other);
        }
        return swatch;
    }

    private static Palette.Swatch swatch(Palette palette, SwatchType type) {
        switch (type) {
            case VIBRANT:
                return palette.getVibrantSwatch();
            case DARK_VIBRANT:
                return palette.getDarkVibrantSwatch();
            case MUTED:
                return palette.getMutedSwatch();
            case DARK_MUTED:
                return palette.getDarkMutedSwatch();
            default:
                return palette.getDominantSwatch();
        }
    }
}
