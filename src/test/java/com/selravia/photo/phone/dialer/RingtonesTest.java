/*
 * Tests the ringtone hub and the screens it opens under Robolectric: downloadable rings grouped in
 * category tabs, audio picked from device storage, the recorder and the player. The data comes
 * from files the test writes, from categories put into remote config, and from the Media provider
 * registered in the media store's place, whose static path list a test sets before registering it.
 * Checks that depend on a download poll with idleUntil instead of asserting at once, because the
 * result arrives later on the main looper.
 */
package com.selravia.photo.phone.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selravia.photo.phone.dialer.activities.PickStorageActivity;
import com.selravia.photo.phone.dialer.activities.PlayMusicActivity;
import com.selravia.photo.phone.dialer.activities.RecAudioActivity;
import com.selravia.photo.phone.dialer.activities.RingtoneDownActivity;
import com.selravia.photo.phone.dialer.activities.SetRingToneActivity;
import com.selravia.photo.phone.dialer.helpers.AdsContentHelper;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.selravia.photo.phone.dialer.helpers.MediaUtils;
import com.selravia.photo.phone.dialer.models.RingCategory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Jobs 19 to 23: the ringtone hub, downloads, picking from storage, recording and playing. */
public class RingtonesTest extends AppTestBase {

    /** The media store's audio files. */
    public static class Media extends QueryProvider {
        /**
         * A test sets this before the provider is registered and queried; each path becomes one
         * row.
         */
        static String[] paths = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns come from the caller's projection and the other query arguments are
            // ignored, so every query returns every path.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                // MatrixCursor.addRow needs exactly one value per column, so the app's projection
                // must have three columns: the path first, then two that the rows fill with fixed
                // text.
                cursor.addRow(new Object[]{path, "album", "artist"});
            }
            return cursor;
        }
    }

    @Test
    public void hubOpensDownloadPickAndRecord() {
        SetRingToneActivity hub = start(SetRingToneActivity.class);
        assertEquals(RingtoneDownActivity.class.getName(), target(click(hub, R.id.imgDownload)));
        assertEquals(PickStorageActivity.class.getName(), target(click(hub, R.id.imgPick)));
        assertEquals(RecAudioActivity.class.getName(), target(click(hub, R.id.imgRecord)));
        // The back arrow must finish the hub itself rather than start another screen.
        click(hub, R.id.imgBack);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void ringtonesAreListedDownloadedAndOpened() throws Exception {
        // Category 5 lists two rings and category 6 lists one. Only the chime's file is written
        // below, so the old bell's download is meant to fail.
        write("lists.json", "{\"music\": {\"5\": [\"ring_download_old_bell\", \"ring_download_chime\"], \"6\": [\"ring_download_beat\"]}}");
        write("music/ring_download_chime.mp3", "mp3 bytes");
        // The categories reach the screen through remote config, whose order sets the tab order: 5
        // first, then 6.
        AdsManager.RemoteConfig config = new AdsManager.RemoteConfig();
        for (int id : new int[]{5, 6}) {
            RingCategory category = new RingCategory();
            category.catID = id;
            category.catName = "Category " + id;
            config.ringCategories.add(category);
        }
        AdsContentHelper.companion.loadRingCategories(config);
        // Both storage permissions are granted up front, because without them the screen builds no
        // tabs, as the next test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A device names its networks; the download checks for a connected WIFI or MOBILE one.
        for (NetworkInfo network : RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            // Every type other than WIFI is named MOBILE, so each network the device lists passes
            // the check.
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        RingtoneDownActivity screen = start(RingtoneDownActivity.class);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Category 6", pager.getAdapter().getPageTitle(1));
        // The first fragment holds category 5, whose two rings are listed for it in lists.json.
        Fragment first = screen.getSupportFragmentManager().getFragments().get(0);
        // The one-element array lets the lambda below hand the view back, since a lambda can only
        // read effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        idleUntil(() -> (list[0] = first.getView().findViewById(R.id.recycRings)).getAdapter() != null);
        assertEquals(2, list[0].getAdapter().getItemCount());
        // Row 1 is ring_download_chime, which the screen is expected to show as Chime, with the
        // prefix dropped and the first letter capitalised.
        View chime = row(list[0], 1);
        assertEquals("Chime", ((TextView) chime.findViewById(R.id.txtRingName)).getText().toString());
        assertEquals(View.VISIBLE, chime.findViewById(R.id.imgDownload).getVisibility());

        chime.findViewById(R.id.relMain).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "Photo Phone Dialer/Downloaded/ring_download_chime.mp3");
        // The written content, mp3 bytes, is nine bytes long, so a length of 9 means the whole
        // file arrived.
        idleUntil(() -> saved.length() == 9);
        // The row is looked up again on each check because the list may rebind its views after the
        // download ends.
        idleUntil(() -> row(list[0], 1).findViewById(R.id.imgNext).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(list[0], 1).findViewById(R.id.imgNext).getVisibility());
        // Tapping a saved ring is expected to open the player on the saved file rather than
        // download it again.
        row(list[0], 1).findViewById(R.id.relMain).performClick();
        idle();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayMusicActivity.class.getName(), target(play));
        assertEquals(saved.getAbsolutePath(), play.getStringExtra("FULLFILEPATH"));

        // A ring the server lacks leaves no file behind and says so.
        row(list[0], 0).findViewById(R.id.relMain).performClick();
        // The old bell has no file written, so its download is expected to fail with this toast;
        // the test waits because the failure arrives later.
        idleUntil(() -> "Download failed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Download failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(list[0], 0).findViewById(R.id.imgDownload).getVisibility());
    }

    @Test
    public void ringtoneTabsNeedStoragePermission() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RingtoneDownActivity screen = start(RingtoneDownActivity.class);
        // answerPermissions(false) refuses the request, after which the screen must show the toast
        // and leave the pager without an adapter.
        answerPermissions(false);
        assertEquals("Storage permission required.", ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter());
    }

    @Test
    public void storageListsTheKeptAudioFilesAndOpensThePlayer() {
        // Of these four paths the test expects only song.mp3 and voice.amr in the list, so both
        // the text file and the upper-case LOUD.MP3 must be dropped.
        Media.paths = new String[]{"/sdcard/Music/song.mp3", "/sdcard/Music/notes.txt", "/sdcard/Music/voice.amr", "/sdcard/Music/LOUD.MP3"};
        // It is registered under the media store's authority so that the screen's audio query
        // reaches Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        PickStorageActivity screen = start(PickStorageActivity.class);
        assertEquals("need permission to fetch files", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant is fed straight to the screen with request code 3 and result 0, which is
        // PackageManager.PERMISSION_GRANTED.
        screen.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        RecyclerView list = screen.findViewById(R.id.recycMusic);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoMusic).getVisibility());
        // Row 1 is voice.amr, the second of the two kept paths in the order the provider returns
        // them.
        row(list, 1).findViewById(R.id.relMain).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayMusicActivity.class.getName(), target(play));
        assertEquals("/sdcard/Music/voice.amr", play.getStringExtra("FULLFILEPATH"));
        row(list, 0).findViewById(R.id.imgShare).performClick();
        // Sharing is expected as a chooser whose inner intent carries a file-provider URI, with
        // the absolute path appended under the root path and read access granted.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.selravia.photo.phone.dialer.fileprovider/root/sdcard/Music/song.mp3"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void recordingHandsTheFileToThePlayer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecAudioActivity recorder = start(RecAudioActivity.class);
        // The first tap starts recording and the second stops it; only the second is expected to
        // start the player.
        click(recorder, R.id.relRecord);
        Intent play = click(recorder, R.id.relRecord);
        assertEquals(PlayMusicActivity.class.getName(), target(play));
        assertEquals("RECORD", play.getStringExtra("FROMWHERE"));
        String path = play.getStringExtra("FULLFILEPATH");
        // The recording is expected under the recordings folder of the app's storage root.
        assertTrue(path.startsWith(new File(MyApplication.mStorage.getRootPath(), "recordings").getAbsolutePath()));
    }

    @Test
    public void playerPlaysPausesSeeksAndSetsTheRingtone() throws Exception {
        File song = new File(MyApplication.mStorage.getRootPath(), "my_song.mp3");
        // The file holds five bytes of text, which the last step reads back through the ringtone
        // URI.
        Files.writeString(song.toPath(), "audio");
        Intent intent = new Intent().putExtra("FROMWHERE", "MUSIC").putExtra("FULLFILEPATH", song.getAbsolutePath());
        PlayMusicActivity player = start(PlayMusicActivity.class, intent);
        // This is called before the views are read, so that work posted while the player prepares
        // has already run.
        idle();
        assertEquals(MediaUtils.getFileName(song.getAbsolutePath()), ((TextView) player.findViewById(R.id.txtFileName)).getText().toString());
        // The media player's duration once prepared: the test's media are 1000 ms long.
        assertEquals("0:01", ((TextView) player.findViewById(R.id.txtTotal)).getText().toString());
        assertTrue(onScreen(player.findViewById(R.id.txtTotal)));
        // The pause icon shows while the file plays; one tap pauses it and swaps in the resume
        // icon.
        assertEquals(R.drawable.ic_music_pause, shadowOf(player.findViewById(R.id.relPlayPause).getBackground()).getCreatedFromResId());
        click(player, R.id.relPlayPause);
        assertEquals(R.drawable.ic_music_resume, shadowOf(player.findViewById(R.id.relPlayPause).getBackground()).getCreatedFromResId());

        AppOpsManager appOps = player.getSystemService(AppOpsManager.class);
        // With the write-settings app-op refused, setting the ringtone must send the user to the
        // system page that grants it.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), player.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertEquals(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, click(player, R.id.relSetRing).getAction());
        // Once the app-op is allowed, the same tap sets the ringtone and confirms with a toast.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), player.getPackageName(), AppOpsManager.MODE_ALLOWED);
        click(player, R.id.relSetRing);
        assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
        // The default ringtone URI must lead to the chosen file's bytes, so reading it back gives
        // the same five bytes.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_RINGTONE);
        try (java.io.InputStream in = player.getContentResolver().openInputStream(ringtone)) {
            assertEquals("audio", new String(in.readAllBytes()));
        }
    }
}
