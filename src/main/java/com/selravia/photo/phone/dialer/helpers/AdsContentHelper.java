/*
 * Rebuilds three shared lists in AppData from a remote config: background categories, ring
 * categories and effects. Each load method clears its list first and then appends one entry per
 * config item, so calling it again replaces the contents rather than duplicating them. Loading
 * effects also checks local files to flag downloads, and compares each name with the stored effect
 * id to mark the current choice.
 */
package com.selravia.photo.phone.dialer.helpers;

import com.selravia.photo.phone.dialer.AppData;
import com.selravia.photo.phone.dialer.MyApplication;
import com.selravia.photo.phone.dialer.models.BackgroundCategory;
import com.selravia.photo.phone.dialer.models.BackgroundItem;
import com.selravia.photo.phone.dialer.models.Category;
import com.selravia.photo.phone.dialer.models.EffectData;
import com.selravia.photo.phone.dialer.models.RingCategory;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AdsContentHelper {
    /**
     * Single shared instance through which the load methods are called, built through the marker
     * constructor.
     */
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void loadBackgroundCategories(AdsManager.RemoteConfig remoteConfig) {
            Intrinsics.checkNotNullParameter(remoteConfig, "remoteConfig");
            AppData.companion.getCategories().clear();
            // The local photos entry always comes first with id -1, ahead of the remote ones; with
            // two remote categories the list ends up with three entries.
            AppData.companion.getCategories().add(new Category(-1, "My Photos"));
            for (BackgroundCategory category : remoteConfig.backgroundCategories) {
                ArrayList<Category> categories = AppData.companion.getCategories();
                String title = category.title;
                Intrinsics.checkNotNullExpressionValue(title, "category.title");
                categories.add(new Category(category.id, title));
            }
        }

        public final void loadRingCategories(AdsManager.RemoteConfig remoteConfig) {
            Intrinsics.checkNotNullParameter(remoteConfig, "remoteConfig");
            AppData.companion.getRingCategories().clear();
            for (RingCategory category : remoteConfig.ringCategories) {
                // Each entry is copied into a new RingCategory, and only its id and name are
                // carried over.
                RingCategory model = new RingCategory();
                model.catID = category.catID;
                model.catName = category.catName;
                AppData.companion.getRingCategories().add(model);
            }
        }

        public final void loadEffects(AdsManager.RemoteConfig remoteConfig) {
            Intrinsics.checkNotNullParameter(remoteConfig, "remoteConfig");
            AppData.companion.getEffects().clear();
            // i tracks the index of the item just added, which matches only because the list was
            // cleared above.
            int i = 0;
            for (EffectData effect : remoteConfig.effects) {
                ArrayList<BackgroundItem> effects = AppData.companion.getEffects();
                String name = effect.name;
                Intrinsics.checkNotNullExpressionValue(name, "effect.name");
                // For an effect named fire, this checks for fire.mp4 under vfx and marks the item
                // selected when the stored effect id equals fire.
                effects.add(new BackgroundItem(name, name, name, "VFX", MyApplication.hasDownloadedFile(effect.name + ".mp4", "vfx"), Intrinsics.areEqual(MyApplication.appHelper.getEffectResourceId(), effect.name)));
                // An effect that is not downloaded yet cannot stay selected.
                if (!AppData.companion.getEffects().get(i).isDownloaded()) {
                    AppData.companion.getEffects().get(i).setSelected(false);
                }
                i++;
            }
        }
    }
}
