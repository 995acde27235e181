/*
 * Robolectric tests for the dialer's editor screens: the settings cards, the set-as-dialer screen,
 * background lists and previews, My Photos cropping, effect videos, shapes, animations, sounds and
 * the dialpad preview. Each test starts a screen through the AppTestBase helpers, taps views and
 * then checks the Intent that was started, the latest toast or dialog, or the value stored in
 * MyApplication.appHelper or AppData.companion. The background and effect tests call loadConfig
 * first so their lists have a category and effects to show. Downloads and lists arrive after the
 * tap, so those tests poll with idleUntil or idle the looper before asserting.
 */
package com.selravia.photo.phone.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.flask.colorpicker.ColorPickerView;
import com.selravia.photo.phone.dialer.activities.AnimationListActivity;
import com.selravia.photo.phone.dialer.activities.BackgroundListActivity;
import com.selravia.photo.phone.dialer.activities.DialpadPreviewActivity;
import com.selravia.photo.phone.dialer.activities.ImagePreviewActivity;
import com.selravia.photo.phone.dialer.activities.PhoneDialer;
import com.selravia.photo.phone.dialer.activities.SetAsDialerActivity;
import com.selravia.photo.phone.dialer.activities.SettingActivity;
import com.selravia.photo.phone.dialer.activities.ShapeListActivity;
import com.selravia.photo.phone.dialer.activities.SoundListActivity;
import com.selravia.photo.phone.dialer.activities.VfxListActivity;
import com.selravia.photo.phone.dialer.activities.VfxPreviewActivity;
import com.selravia.photo.phone.dialer.dialogs.ColorPickerDialog;
import com.selravia.photo.phone.dialer.fragments.MyPhotosFragment;
import com.selravia.photo.phone.dialer.helpers.AdsContentHelper;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.selravia.photo.phone.dialer.models.BackgroundCategory;
import com.selravia.photo.phone.dialer.models.EffectData;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 10 to 18: settings, set as dialer, backgrounds, My Photos, effects, shapes, animations, sounds and the preview. */
public class EditorsTest extends AppTestBase {

    /**
     * Builds a remote config with one background category (id 1, "Nature") and two effects in the
     * order sparkle, hearts, and hands it to AdsContentHelper. Later tests depend on this order:
     * row 1 of the effect grid is hearts and effects.get(1) is the one checked as selected. The
     * category id 1 matches the "1" key that the background test writes into lists.json.
     */
    private void loadConfig() {
        AdsManager.RemoteConfig config = new AdsManager.RemoteConfig();
        BackgroundCategory nature = new BackgroundCategory();
        nature.id = 1;
        nature.title = "Nature";
        config.backgroundCategories.add(nature);
        EffectData sparkle = new EffectData();
        sparkle.name = "sparkle";
        config.effects.add(sparkle);
        EffectData hearts = new EffectData();
        hearts.name = "hearts";
        config.effects.add(hearts);
        // Both loads read the same config object; its one category gives the background pager its
        // second page, after My Photos.
        AdsContentHelper.companion.loadBackgroundCategories(config);
        AdsContentHelper.companion.loadEffects(config);
    }

    /**
     * Each card click returns the Intent it started, compared by target class name. The colour
     * filter card passes command PICK_COLOR and the preview button passes no command;
     * DialpadPreviewActivity switches on that extra in previewStoresAlphasAndPickedColour.
     */
    @Test
    public void settingsCardsDefaultDialerAndShortcut() {
        SettingActivity settings = start(SettingActivity.class);
        assertEquals(BackgroundListActivity.class.getName(), target(click(settings, R.id.card_background)));
        assertEquals(VfxListActivity.class.getName(), target(click(settings, R.id.card_vfx)));
        assertEquals(ShapeListActivity.class.getName(), target(click(settings, R.id.card_button)));
        assertEquals(AnimationListActivity.class.getName(), target(click(settings, R.id.card_button_animation)));
        assertEquals(SoundListActivity.class.getName(), target(click(settings, R.id.card_sound)));
        assertEquals("PICK_COLOR", click(settings, R.id.card_color_filter).getStringExtra("command"));
        assertFalse(click(settings, R.id.btn_show_preview).hasExtra("command"));

        settings.findViewById(R.id.btn_set_as_default).performClick();
        // The default dialer request is started for a result with request code 123. receiveResult
        // then replays a cancel and an OK for that same Intent, and each outcome is checked
        // through its own toast right after it.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(123, asked.requestCode);
        Intent request = asked.intent;
        assertEquals(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER, request.getAction());
        shadowOf(settings).receiveResult(request, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("You declined request to become default dialer", ShadowToast.getTextOfLatestToast());
        shadowOf(settings).receiveResult(request, android.app.Activity.RESULT_OK, null);
        assertEquals("You accepted request to become default dialer", ShadowToast.getTextOfLatestToast());

        ShortcutManager shortcuts = settings.getSystemService(ShortcutManager.class);
        // Pin support is switched on in the shadow before the click, so getPinnedShortcuts holds
        // the requested shortcut, whose Intent opens PhoneDialer.
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        click(settings, R.id.btn_create_shortcut);
        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals(PhoneDialer.class.getName(), pinned.getIntent().getComponent().getClassName());
    }

    /**
     * Covers the set-as-dialer screen in a set order: pin a shortcut, open the set-default dialog
     * and accept it, then leave through the back button.
     */
    @Test
    public void setAsDialerShortcutDialogAndBack() {
        SetAsDialerActivity screen = start(SetAsDialerActivity.class);
        ShortcutManager shortcuts = screen.getSystemService(ShortcutManager.class);
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        click(screen, R.id.imgCreateShortcut);
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        click(screen, R.id.imgSetDefault);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets queued main-thread work run, so the settings Intent from the positive button is
        // recorded before it is read.
        idle();
        assertEquals("android.settings.MANAGE_DEFAULT_APPS_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
        click(screen, R.id.iv_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backgroundFromTheServerIsDownloadedPreviewedAndApplied() throws Exception {
        // The category "1" lists two names, forest and lake; only lake gets an image file, and
        // lake is the row tapped and downloaded below.
        write("lists.json", "{\"backgrounds\": {\"1\": [\"forest\", \"lake\"]}}");
        Bitmap image = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        new File(data, "backgrounds").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(data, "backgrounds/lake.jpg"))) {
            // The saved download is compared with this JPEG by length, so the copy must keep every
            // byte of it.
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        loadConfig();
        BackgroundListActivity list = start(BackgroundListActivity.class);
        ViewPager pager = list.findViewById(R.id.viewPager);
        // Two pages: My Photos at index 0 and the Nature category at index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("My Photos", pager.getAdapter().getPageTitle(0));
        pager.setCurrentItem(1);
        idle();
        Fragment category = list.getSupportFragmentManager().getFragments().get(1);
        RecyclerView[] grid = new RecyclerView[1];
        // The one-slot array lets the lambda keep the RecyclerView it finds; polling stops once
        // the grid has an adapter, meaning the list answer has arrived.
        idleUntil(() -> (grid[0] = category.getView().findViewById(R.id.rv_backgrounds)).getAdapter() != null);
        assertEquals(2, grid[0].getAdapter().getItemCount());
        // A recreated view, as the pager makes, lists the backgrounds again, also when the answer
        // came while it was gone.
        FragmentManager fragments = list.getSupportFragmentManager();
        // The first detach and attach rebuild the view after the answer is in. The second detach,
        // the sleep and the idle let any pending answer land while no view exists; the final
        // attach must still show both backgrounds.
        fragments.beginTransaction().detach(category).commitNow();
        fragments.beginTransaction().attach(category).commitNow();
        fragments.beginTransaction().detach(category).commitNow();
        Thread.sleep(500);
        idle();
        fragments.beginTransaction().attach(category).commitNow();
        idleUntil(() -> (grid[0] = category.getView().findViewById(R.id.rv_backgrounds)).getAdapter() != null);
        assertEquals(2, grid[0].getAdapter().getItemCount());
        // Row 1 is lake; its click starts the preview with action DOWNLOAD and resourceName lake.
        row(grid[0], 1).findViewById(R.id.card_parent).performClick();
        idle();
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals("DOWNLOAD", preview.getStringExtra("action"));
        assertEquals("lake", preview.getStringExtra("resourceName"));

        // The captured Intent starts the preview itself, which saves the file as
        // background/lake.jpg under the storage root.
        ImagePreviewActivity screen = start(ImagePreviewActivity.class, preview);
        File saved = new File(MyApplication.mStorage.getRootPath(), "background/lake.jpg");
        // Done when the saved file is as long as the source and the progress dialog has closed;
        // only then is the selected background marked downloaded.
        idleUntil(() -> saved.length() == new File(data, "backgrounds/lake.jpg").length() && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppData.companion.getSelectedBackground().isDownloaded());
        // Applying stores lake as the background id, shows a toast and finishes the preview.
        click(screen, R.id.btn_set_effect);
        assertEquals("lake", MyApplication.appHelper.getBackgroundResourceId());
        assertEquals("Background Applied On Phone Dialer", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // Leaving the list while its request is pending cancels the request and nothing else.
        ActivityController<BackgroundListActivity> left = Robolectric.buildActivity(BackgroundListActivity.class).setup();
        ((ViewPager) left.get().findViewById(R.id.viewPager)).setCurrentItem(1);
        // The full teardown runs while the category page's request may still be pending. The sleep
        // and idle give a late answer time to arrive, and the test passes if nothing throws and
        // the activity ends destroyed.
        left.pause().stop().destroy();
        Thread.sleep(500);
        idle();
        assertTrue(left.get().isDestroyed());
    }

    @Test
    public void downloadCancelOrFailureLeavesThePreview() throws Exception {
        // A 100000-byte file means a download is underway when cancel is tapped below.
        write("backgrounds/big.jpg", "x".repeat(100000));
        loadConfig();
        // Nothing is tapped in a list here, so the selected background is set directly before the
        // preview starts.
        AppData.companion.setSelectedBackground(new com.selravia.photo.phone.dialer.models.BackgroundItem("big", "big", "big", "BACKGROUND", false, false));
        Intent intent = new Intent().putExtra("resourceName", "big").putExtra("action", "DOWNLOAD").putExtra("previewUrl", "big").putExtra("downloadUrl", "big");
        ImagePreviewActivity screen = start(ImagePreviewActivity.class, intent);
        // The progress dialog is the latest dialog once the preview starts. Tapping its cancel
        // view both closes it and finishes the screen.
        Dialog progress = ShadowDialog.getLatestDialog();
        progress.findViewById(R.id.imgCancel).performClick();
        assertFalse(progress.isShowing());
        assertTrue(screen.isFinishing());

        // A file the server lacks closes the background and effect previews with a word.
        Intent missing = new Intent().putExtra("resourceName", "none").putExtra("action", "DOWNLOAD").putExtra("previewUrl", "none").putExtra("downloadUrl", "none");
        ImagePreviewActivity failed = start(ImagePreviewActivity.class, missing);
        idleUntil(failed::isFinishing);
        assertTrue(failed.isFinishing());
        assertEquals("Download failed.", ShadowToast.getTextOfLatestToast());
        VfxPreviewActivity failedEffect = start(VfxPreviewActivity.class, missing);
        idleUntil(failedEffect::isFinishing);
        assertTrue(failedEffect.isFinishing());
    }

    @Test
    public void myPhotosCropsAPickedImageAndAddsIt() throws Exception {
        loadConfig();
        new File(MyApplication.mStorage.getRootPath(), "background").mkdirs();
        // One stored photo, my_100.jpg, makes the grid show 2 items. Row 0 opens the cropper, so
        // it is the pick entry, and my_100 follows it.
        Files.writeString(new File(MyApplication.mStorage.getRootPath(), "background/my_100.jpg").toPath(), "old");
        ActivityController<BackgroundListActivity> screen = Robolectric.buildActivity(BackgroundListActivity.class).setup();
        BackgroundListActivity list = screen.get();
        MyPhotosFragment photos = (MyPhotosFragment) list.getSupportFragmentManager().getFragments().get(0);
        RecyclerView grid = photos.getView().findViewById(R.id.rvMyPhotos);
        assertEquals(2, grid.getAdapter().getItemCount());
        row(grid, 0).findViewById(R.id.card_parent).performClick();
        Intent crop = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), target(crop));
        // Pause and stop mimic leaving for the cropper; restart, the result and resume below then
        // replay the return in a phone's order.
        screen.pause().stop();
        File picked = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 60 by 60 PNG stands as the picked image and is served to the content resolver for
            // the registered content Uri.
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropped image reaches the fragment as a content Uri, between the grid's onStart and
        // onResume as on a phone; 500 ms later the grid shows it.
        Uri content = Uri.parse("content://gallery.test/cropped/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(content, new java.io.FileInputStream(picked));
        screen.restart();
        // The crop result goes straight to the fragment with code 203 and RESULT_OK, carrying the
        // content Uri as its data.
        photos.onActivityResult(203, android.app.Activity.RESULT_OK, new Intent().setData(content));
        screen.resume();
        // After 500 ms on the main looper the grid has 3 items: the pick entry, the new photo at
        // row 1 and my_100 at row 2. The background folder now holds two files.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(2, new File(MyApplication.mStorage.getRootPath(), "background").list().length);
        row(grid, 1).findViewById(R.id.card_parent).performClick();
        idle();
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals("PLAY", preview.getStringExtra("action"));
        String added = preview.getStringExtra("resourceName");
        // Local photos open with action PLAY. The new photo's name starts with my_ and differs
        // from my_100, so the old file was not overwritten.
        assertTrue(added.startsWith("my_") && !added.equals("my_100"));
        row(grid, 2).findViewById(R.id.card_parent).performClick();
        idle();
        assertEquals("my_100", shadowOf(list).getNextStartedActivity().getStringExtra("resourceName"));
        // Applying from a preview started with the new photo's Intent stores its name as the
        // background id.
        click(start(ImagePreviewActivity.class, preview), R.id.btn_set_effect);
        assertEquals(added, MyApplication.appHelper.getBackgroundResourceId());

        // A recreated view, as the pager makes, lists the photos again.
        list.getSupportFragmentManager().beginTransaction().detach(photos).commitNow();
        // Detaching and attaching rebuild the fragment's view, which must list all 3 items again.
        list.getSupportFragmentManager().beginTransaction().attach(photos).commitNow();
        assertEquals(3, ((RecyclerView) photos.getView().findViewById(R.id.rvMyPhotos)).getAdapter().getItemCount());
    }

    @Test
    public void effectsDownloadPreviewAndApply() throws Exception {
        // The five characters of "video" give the 5-byte length that the polling below waits for.
        write("effects/hearts.mp4", "video");
        loadConfig();
        VfxListActivity list = start(VfxListActivity.class);
        RecyclerView grid = list.findViewById(R.id.rv_vfx);
        // The two effects from loadConfig fill the grid, so the no-data text stays hidden.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertFalse(list.findViewById(R.id.tv_no_data).isShown());
        row(grid, 1).findViewById(R.id.card_parent).performClick();
        idle();
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals("DOWNLOAD", preview.getStringExtra("action"));
        VfxPreviewActivity screen = start(VfxPreviewActivity.class, preview);
        File saved = new File(MyApplication.mStorage.getRootPath(), "vfx/hearts.mp4");
        idleUntil(() -> saved.length() == 5 && !ShadowDialog.getLatestDialog().isShowing());
        ((SeekBar) screen.findViewById(R.id.seek_opacity)).setProgress(35);
        assertEquals(0.35f, screen.findViewById(R.id.video_player).getAlpha(), 0.001f);
        click(screen, R.id.btn_set_effect);
        assertEquals("hearts", MyApplication.appHelper.getEffectResourceId());
        assertEquals(35, MyApplication.appHelper.getPlayerAlpha());
        // Applying marks only hearts (index 1) as selected and clears sparkle (index 0).
        assertTrue(AppData.companion.getEffects().get(1).isSelected());
        assertFalse(AppData.companion.getEffects().get(0).isSelected());
    }

    @Test
    public void shapesAnimationsAndSoundsAreStoredOnTap() {
        ShapeListActivity shapes = start(ShapeListActivity.class);
        RecyclerView shapeList = shapes.findViewById(R.id.rv_button_shape);
        // Of 47 shapes, tapping row 5 stores ic_shape_5 and shows the selection mark on that row
        // only.
        assertEquals(47, shapeList.getAdapter().getItemCount());
        row(shapeList, 5).findViewById(R.id.card_parent).performClick();
        assertEquals("ic_shape_5", MyApplication.appHelper.getShapeName());
        assertTrue(onScreen(row(shapeList, 5).findViewById(R.id.rl_selected)));
        assertFalse(onScreen(row(shapeList, 4).findViewById(R.id.rl_selected)));

        AnimationListActivity animations = start(AnimationListActivity.class);
        RecyclerView animationList = animations.findViewById(R.id.rv_animations);
        // There is one row per Techniques value, and tapping row 3 stores that enum's name. A
        // freshly started list reads the stored name back and marks row 3.
        assertEquals(Techniques.values().length, animationList.getAdapter().getItemCount());
        row(animationList, 3).findViewById(R.id.card_parent).performClick();
        assertEquals(Techniques.values()[3].name(), MyApplication.appHelper.getAnimationName());
        animations = start(AnimationListActivity.class);
        assertTrue(onScreen(row(animations.findViewById(R.id.rv_animations), 3).findViewById(R.id.iv_selected)));

        SoundListActivity sounds = start(SoundListActivity.class);
        RecyclerView soundList = sounds.findViewById(R.id.rv_sounds);
        assertEquals(25, soundList.getAdapter().getItemCount());
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener collects every MediaPlayer made, so the last one belongs to the
        // tapped sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        row(soundList, 12).findViewById(R.id.card_parent).performClick();
        // The tapped sound plays once, then its player is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds on the looper let the sound finish; state END shows the player was released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());
        // Row 12 stores the sound name button_12 and shows the mark on that row.
        assertEquals("button_12", MyApplication.appHelper.getSoundName());
        assertTrue(onScreen(row(soundList, 12).findViewById(R.id.iv_selected)));
        SwitchCompat soundSwitch = sounds.findViewById(R.id.switch_sound_on_off);
        // Unchecking the switch stores false for button sound and shows a toast.
        soundSwitch.setChecked(false);
        assertFalse(MyApplication.appHelper.getButtonSound());
        assertEquals("Button Sound Turned Off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewStoresAlphasAndPickedColour() {
        DialpadPreviewActivity preview = start(DialpadPreviewActivity.class);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ll_button_alpha).getVisibility());
        // No banner unit is stored, so the banner's container hides.
        assertEquals(View.GONE, preview.findViewById(R.id.container_banner).getVisibility());
        SeekBar buttonAlpha = preview.findViewById(R.id.seek_button_alpha);
        // Moving the button alpha seek bar to its maximum stores 100 and makes a dialpad button
        // fully opaque.
        buttonAlpha.setProgress(buttonAlpha.getMax());
        assertEquals(100, MyApplication.appHelper.getButtonAlpha());
        assertEquals(1f, preview.findViewById(R.id.iv_button_4).getAlpha(), 0.001f);

        Intent colourMode = new Intent().putExtra("command", "PICK_COLOR");
        // Started with command PICK_COLOR, the preview shows the colour settings and opens a
        // ColorPickerDialog, which becomes the latest dialog.
        preview = start(DialpadPreviewActivity.class, colourMode);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ll_color_setting).getVisibility());
        ((SeekBar) preview.findViewById(R.id.seek_color_alpha)).setProgress(60);
        assertEquals(60, MyApplication.appHelper.getFilterColorAlpha());
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ColorPickerDialog);
        ((ColorPickerView) picker.findViewById(R.id.color_picker_view)).setColor(Color.BLUE, true);
        picker.findViewById(R.id.imgSelectColor).performClick();
        assertEquals(Color.BLUE, MyApplication.appHelper.getFilterColor());
        assertEquals(Color.BLUE, ((android.graphics.drawable.ColorDrawable) preview.findViewById(R.id.view_color_filter).getBackground()).getColor());
    }
}
