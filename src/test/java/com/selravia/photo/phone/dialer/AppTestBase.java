/*
 * Shared set-up for the Robolectric tests. Before every test the temp data folder is emptied and
 * the app is pointed at the server. The helpers start activities, click views, answer permission
 * prompts, lay out lists and read started intents. Tests write server files with write and stored
 * settings with pref before starting the screens that read them.
 */
package com.selravia.photo.phone.dialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.selravia.photo.phone.dialer.helpers.AdsManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * Runs the app under Robolectric with the stub server on a data folder that each test fills. The
 * app reads its content server's address once, so one server serves all the tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static so that one server and one folder outlive each test instance, since JUnit makes a new
     * instance per test.
     */
    private static StubServer server;
    protected static File data;

    @Before
    public void startServer() throws Exception {
        // Created by the first test only; later tests reuse the server and just empty its folder.
        if (server == null) {
            data = Files.createTempDirectory("data").toFile();
            server = new StubServer(data);
        }
        clear(data);
        server.pointAppAtThis();
        // A phone creates the manifest's providers at process start; androidx.startup's sets up
        // WorkManager and the process lifecycle.
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.selravia.photo.phone.dialer.androidx-startup").close();
        // Every media source reports a 1000 ms duration and no preparation delay, so the players
        // in the screens prepare without a real file.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Depth first: a folder's contents are deleted before the folder itself, since a non-empty
     * folder can't be deleted. The root folder stays.
     */
    private static void clear(File folder) {
        for (File file : folder.listFiles()) {
            if (file.isDirectory()) {
                clear(file);
            }
            file.delete();
        }
    }

    /**
     * Creates any missing parent folders, so names like db/V3.json work, and replaces earlier
     * content.
     */
    protected void write(String name, String text) throws Exception {
        File file = new File(data, name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /**
     * Picks the setter by the value's type. Anything that is neither Boolean nor Integer is cast
     * to String, so other types fail with ClassCastException.
     */
    protected static void pref(String key, Object value) {
        if (value instanceof Boolean) {
            AdsManager.PrefsHelper.putBoolean2(RuntimeEnvironment.getApplication(), key, (Boolean) value);
        } else if (value instanceof Integer) {
            AdsManager.PrefsHelper.putInt2(RuntimeEnvironment.getApplication(), key, (Integer) value);
        } else {
            AdsManager.PrefsHelper.putString2(RuntimeEnvironment.getApplication(), key, (String) value);
        }
    }

    /** Lets the main thread and the app's background work run until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 800 rounds of 25 ms, about 20 seconds. Sleeping gives background threads
        // time, while idle runs what they posted. Running out of rounds doesn't fail here, so the
        // caller's next assert reports it.
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // setup takes the activity through create, start and resume and shows its window.
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view and returns the activity that the click started, or null. */
    protected static Intent click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Runs what the click posted before reading the started intent.
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Answers the permission request that Dexter's activity makes, as the user would. */
    protected static void answerPermissions(boolean grant) {
        // Dexter starts its activity through the application context, so the request is read from
        // the application's shadow.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity dexter = Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, request).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        // Every requested permission gets the same answer.
        java.util.Arrays.fill(results, grant ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting in the shadow as well makes later permission checks agree with the answer
            // given.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        idle();
    }

    /** The item view at the position, after laying the list out as a screen would. */
    protected static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A fixed 480 by 4000 size gives the list room to bind rows. Without measure and layout no
        // view holders exist, and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the view shows as laid out on screen: it and its parents visible, with a size. */
    protected static boolean onScreen(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /** A device provider that the tests fill: only its query answers. */
    public abstract static class QueryProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    protected static String target(Intent intent) {
        // Returns the class name of the intent's explicit target, or null for no intent or an
        // implicit one.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
