/*
 * Holds app-wide content in static state: the category, effect and ring-category lists, the
 * content server base URL and the selected background. The three lists are created once and handed
 * out by reference, so every caller fills and reads the same instances. Companion forwards each
 * call to the matching static accessor, adding a null check on the selected background in both
 * directions.
 */
package com.selravia.photo.phone.dialer;

import com.selravia.photo.phone.dialer.models.BackgroundItem;
import com.selravia.photo.phone.dialer.models.Category;
import com.selravia.photo.phone.dialer.models.RingCategory;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppData {

    /**
     * Stays null until a background is stored. The Companion getter throws when it reads null
     * here, while the static getter returns null as is.
     */
    public static BackgroundItem selectedBackground;
    /**
     * This is the single shared instance that other classes use to reach this data, for example
     * AppData.companion.getCategories().
     */
    public static final Companion companion = new Companion(null);
    /**
     * The list is filled outside this class. BackgroundListActivity builds one tab for each entry,
     * in list order, so entry 0 decides the first tab.
     */
    private static final ArrayList<Category> categories = new ArrayList<>();
    private static final ArrayList<BackgroundItem> effects = new ArrayList<>();
    private static final ArrayList<RingCategory> ringCategories = new ArrayList<>();
    // The setting app.baseUrl points the app at another content server.
    private static final String baseUrl = System.getProperty("app.baseUrl", "http://files.example/748512547896/7418521452/");

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getBaseUrl() {
            return AppData.getBaseUrl();
        }

        public final ArrayList<Category> getCategories() {
            return AppData.getCategories();
        }

        public final ArrayList<BackgroundItem> getEffects() {
            return AppData.getEffects();
        }

        public final ArrayList<RingCategory> getRingCategories() {
            return AppData.getRingCategories();
        }

        /**
         * If the field is still null, the call below throws UninitializedPropertyAccessException
         * naming mSelectedBackground. That call always throws, so the throw after it is never
         * reached.
         */
        public final BackgroundItem getSelectedBackground() {
            BackgroundItem backgroundItem = AppData.getSelectedBackground();
            if (backgroundItem != null) {
                return backgroundItem;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mSelectedBackground");
            throw null;
        }

        public final void setSelectedBackground(BackgroundItem backgroundItem) {
            // This setter rejects null with an exception before storing. The static setter below
            // stores whatever it is given, null included.
            Intrinsics.checkNotNullParameter(backgroundItem, "<set-?>");
            AppData.setSelectedBackground(backgroundItem);
        }
    }

    public static final BackgroundItem getSelectedBackground() {
        return selectedBackground;
    }

    public static final void setSelectedBackground(BackgroundItem backgroundItem) {
        selectedBackground = backgroundItem;
    }

    public static final String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Returns a raw ArrayList whose elements are Category objects, which the Companion's typed
     * getter relies on.
     */
    public static final ArrayList getCategories() {
        return categories;
    }

    public static final ArrayList getEffects() {
        return effects;
    }

    public static final ArrayList getRingCategories() {
        return ringCategories;
    }
}
