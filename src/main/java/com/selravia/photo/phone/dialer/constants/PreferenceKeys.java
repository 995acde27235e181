/*
 * Hands out fixed preference key strings through methods, so every reader and writer of a value
 * shares one spelling.
 */
package com.selravia.photo.phone.dialer.constants;

/**
 * Keys of values kept under free names in AppPreferences.
 */
public final class PreferenceKeys {

    private PreferenceKeys() {
    }

    /** Counts how often the call screen has been opened. */
    public static String getThemeSelectionCountKey() {
        return "key_theme_selection_count";
    }
}
