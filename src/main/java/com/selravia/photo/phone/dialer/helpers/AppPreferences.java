/*
 * Reads and writes the app's user settings in one private SharedPreferences file, with one key per
 * setting. Each setter saves with apply, so later reads see the new value at once while the disk
 * write happens in the background. Each getter returns a fixed default until its key is first
 * written, and the string getters also insist on a non-null result.
 */
package com.selravia.photo.phone.dialer.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.selravia.photo.phone.dialer.R;

import kotlin.jvm.internal.Intrinsics;

public final class AppPreferences {
    private final Context context;
    /**
     * Holds the preferences file opened in the constructor; every getter and setter goes through
     * it.
     */
    private SharedPreferences preferences;

    public AppPreferences(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // The file is named after the app_name string, so changing that string points to a
        // different file and earlier settings are no longer read.
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPref, "context.getSharedPrefere…e), Context.MODE_PRIVATE)");
        this.preferences = sharedPref;
    }

    public final void setButtonSound(boolean value) {
        this.preferences.edit().putBoolean("key_button_sound", value).apply();
    }

    public final boolean getButtonSound() {
        // Button sound stays on until a false value is saved.
        return this.preferences.getBoolean("key_button_sound", true);
    }

    public final void setBackgroundResourceId(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.preferences.edit().putString("key_background_resource_id", value).apply();
    }

    public final String getBackgroundResourceId() {
        String string = this.preferences.getString("key_background_resource_id", "");
        // The check keeps the non-null return that callers of this getter rely on.
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final void setEffectResourceId(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.preferences.edit().putString("key_effect_resource_id", value).apply();
    }

    public final String getEffectResourceId() {
        String string = this.preferences.getString("key_effect_resource_id", "");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final void setPlayerAlpha(int value) {
        this.preferences.edit().putInt("key_player_alpha", value).apply();
    }

    public final int getPlayerAlpha() {
        // Defaults to 50; the setter stores any int without limiting its range.
        return this.preferences.getInt("key_player_alpha", 50);
    }

    public final void setButtonAlpha(int value) {
        this.preferences.edit().putInt("key_button_alpha", value).apply();
    }

    public final int getButtonAlpha() {
        // Defaults to 70 when nothing has been saved yet.
        return this.preferences.getInt("key_button_alpha", 70);
    }

    public final void setFilterColor(int value) {
        this.preferences.edit().putInt("key_filter_color", value).apply();
    }

    public final int getFilterColor() {
        // The filter color is stored as a packed color int, and red is the default.
        return this.preferences.getInt("key_filter_color", Color.RED);
    }

    public final void setFilterColorAlpha(int value) {
        this.preferences.edit().putInt("key_filter_color_alpha", value).apply();
    }

    public final int getFilterColorAlpha() {
        // Saved apart from the filter color itself, and defaults to 5.
        return this.preferences.getInt("key_filter_color_alpha", 5);
    }

    public final void setShapeName(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.preferences.edit().putString("key_shape_name", value).apply();
    }

    public final String getShapeName() {
        // Shape, animation and sound names default to ic_shape_0, Flash and button_0 until a
        // choice is saved.
        String string = this.preferences.getString("key_shape_name", "ic_shape_0");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final void setAnimationName(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.preferences.edit().putString("key_animation_name", value).apply();
    }

    public final String getAnimationName() {
        String string = this.preferences.getString("key_animation_name", "Flash");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final void setSoundName(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.preferences.edit().putString("key_sound_name", value).apply();
    }

    public final String getSoundName() {
        String string = this.preferences.getString("key_sound_name", "button_0");
        Intrinsics.checkNotNull(string);
        return string;
    }

    /**
     * Takes any key the caller chooses in the same file, so a key such as key_player_alpha passed
     * here reads and writes the same value as the dedicated accessors.
     */
    public final void setIntValue(String key, int value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.preferences.edit().putInt(key, value).apply();
    }

    public final int getIntValue(String key, int defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Returns defValue when the key has never been written.
        return this.preferences.getInt(key, defValue);
    }

    public final void setDefaultShown(boolean value) {
        this.preferences.edit().putBoolean("key_default_shown", value).apply();
    }

    public final void setSelectedBackgroundCategory(int categoryId) {
        // Saves a category id such as those built by loadBackgroundCategories, where -1 is the
        // local photos entry.
        this.preferences.edit().putInt("key_selected_background_category", categoryId).apply();
    }
}
