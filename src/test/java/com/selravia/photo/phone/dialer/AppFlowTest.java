/*
 * Drives the app's start-up and navigation under Robolectric. Each start-up test writes the remote
 * config and location answer that the stub server serves, then runs the splash until it starts a
 * screen or shows a dialog. It then checks the target screen and what start-up stored in the
 * preferences and AppData. Later tests start the start, exit and home screens directly and steer
 * them through stored flags set with pref. Each started intent is read only once, because the
 * shadow hands it out only once.
 */
package com.selravia.photo.phone.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.selravia.photo.phone.dialer.activities.ExitActivity;
import com.selravia.photo.phone.dialer.activities.HomeActivity;
import com.selravia.photo.phone.dialer.activities.MainLetsStartActivity;
import com.selravia.photo.phone.dialer.activities.MainNextActivity;
import com.selravia.photo.phone.dialer.activities.MainStartActivity;
import com.selravia.photo.phone.dialer.activities.SplashActivity;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.selravia.photo.phone.dialer.helpers.AdsManager.AdKeys;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

/** Jobs 1 to 3 and 26: start-up, the start screens, exit, and the app's no-ad paths. */
public class AppFlowTest extends AppTestBase {
    /**
     * Four placeholders, in order: dShowStart, dShowExtraScreens, the eCountryList text and bMsg.
     * The remaining keys are fixed, so every test gets two background categories, two effects and
     * two ring categories.
     */
    private static final String CONFIG = "{\"dShowStart\": %s, \"dShowExtraScreens\": %s, \"eCountryList\": \"%s\", \"bMsg\": \"%s\","
            + "\"bDevEmail\": \"dev@test\", \"dAdsCount\": 4,"
            + "\"backgroundCategories\": [{\"id\": 1, \"title\": \"Nature\"}, {\"id\": 2, \"title\": \"City\"}],"
            + "\"effects\": [{\"name\": \"sparkle\"}, {\"name\": \"hearts\"}],"
            + "\"ringCategories\": [{\"catID\": 5, \"catName\": \"Classic\"}, {\"catID\": 6, \"catName\": \"Pop\"}]}";

    /**
     * Takes an array so the caller can reach the splash activity. The intent is captured inside
     * the condition because getNextStartedActivity removes it. Null comes back when a dialog
     * appeared instead of a screen.
     */
    private Intent runSplash(SplashActivity[] splash) throws Exception {
        splash[0] = start(SplashActivity.class);
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(splash[0]).getNextStartedActivity()) != null || ShadowDialog.getLatestDialog() != null);
        return next[0];
    }

    private Intent runSplash() throws Exception {
        return runSplash(new SplashActivity[1]);
    }

    @Test
    public void startUpStoresTheConfigAndOpensTheStartScreen() throws Exception {
        write("db/V3.json", String.format(CONFIG, true, false, "", ""));
        write("location.json", "{\"countryCode\": \"NZ\", \"region\": \"AUK\", \"city\": \"Auckland\"}");
        // dShowStart true with the extra screens off leads to MainStartActivity, and the location
        // answer's countryCode is stored under my_country.
        assertEquals(MainStartActivity.class.getName(), target(runSplash()));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("NZ", AdsManager.PrefsHelper.getString2(app, "my_country", ""));
        assertEquals("dev@test", AdsManager.PrefsHelper.getString2(app, AdKeys.devEmailKey, ""));
        assertEquals(4, AdsManager.PrefsHelper.getInt2(app, AdKeys.showIconCountKey, 0));
        // AppData puts the own-photos category first, so the config's second category, City, lands
        // at index 2.
        assertEquals("City", AppData.companion.getCategories().get(2).getTitle());
        assertEquals("My Photos", AppData.companion.getCategories().get(0).getTitle());
        // Each effect's id is its name from the config.
        assertEquals("hearts", AppData.companion.getEffects().get(1).getId());
        assertEquals(6, AppData.companion.getRingCategories().get(1).catID);
    }

    @Test
    public void startUpFollowsTheFlagsAndTheLocationLists() throws Exception {
        write("db/V3.json", String.format(CONFIG, false, true, "", ""));
        // With no location answer the location stays empty, and the empty lists match nothing.
        assertEquals(MainLetsStartActivity.class.getName(), target(runSplash()));
        write("location.json", "{\"countryCode\": \"NZ\", \"region\": \"AUK\", \"city\": \"Auckland\"}");
        // Even with a country known, an empty eCountryList matches nothing and the flags alone
        // decide.
        assertEquals(MainLetsStartActivity.class.getName(), target(runSplash()));
        // A listed country turns the extra screens off and takes the location cadence.
        write("db/V3.json", String.format(CONFIG, false, true, " us, nz ", "").replace("\"dAdsCount\": 4", "\"dAdsCount\": 4, \"dAdsCountLocation\": 7"));
        assertEquals(HomeActivity.class.getName(), target(runSplash()));
        assertEquals(7, AdsManager.PrefsHelper.getInt2(RuntimeEnvironment.getApplication(), AdKeys.showIconCountKey, 0));
    }

    @Test
    public void crossMessageShowsTheCrossPromotionInstead() throws Exception {
        // A non-empty bMsg makes the splash show a dialog carrying the entry's message instead of
        // starting a screen, so runSplash returns null.
        write("db/V3.json", String.format(CONFIG, true, false, "", "x[{'message': 'Try our game', 'pkg': 'com.example.game'}]x"));
        assertNull(runSplash());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Try our game", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void startUpGoesOnWithoutNetwork() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the flag stored beforehand still routes start-up to
        // MainStartActivity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pref(AdKeys.showStartKey, true);
        assertEquals(MainStartActivity.class.getName(), target(runSplash()));
    }

    @Test
    public void startUpGoesOnWhenTheConfigIsMissingOrCannotBeRead() throws Exception {
        // With no V3.json on the server no flags are set, and start-up falls through to
        // HomeActivity.
        assertEquals(HomeActivity.class.getName(), target(runSplash()));
        // Pointing the database at an address that serves nothing makes the fetch fail, and
        // start-up still reaches HomeActivity.
        System.setProperty("firebase.database.url", "http://127.0.0.1:9/db");
        assertEquals(HomeActivity.class.getName(), target(runSplash()));
    }

    @Test
    public void startScreensMoveOnAndBackFollowsTheExitFlags() throws Exception {
        MainLetsStartActivity letsStart = start(MainLetsStartActivity.class);
        // From the lets-start screen the button opens MainNextActivity and finishes the current
        // screen.
        assertEquals(MainNextActivity.class.getName(), target(click(letsStart, R.id.iv_start_app)));
        assertTrue(letsStart.isFinishing());
        MainNextActivity nextScreen = start(MainNextActivity.class);
        assertEquals(HomeActivity.class.getName(), target(click(nextScreen, R.id.iv_start_app)));
        // With showStartKey set, the next screen goes to MainStartActivity instead of
        // HomeActivity.
        pref(AdKeys.showStartKey, true);
        nextScreen = start(MainNextActivity.class);
        assertEquals(MainStartActivity.class.getName(), target(click(nextScreen, R.id.iv_start_app)));
        MainStartActivity startScreen = start(MainStartActivity.class);
        assertEquals(HomeActivity.class.getName(), target(click(startScreen, R.id.iv_start_app)));

        startScreen = start(MainStartActivity.class);
        // By default back shows the exit dialog; No dismisses it and leaves the screen running.
        startScreen.onBackPressed();
        Dialog exitDialog = ShadowDialog.getLatestDialog();
        assertTrue(exitDialog.isShowing());
        exitDialog.findViewById(R.id.iv_no).performClick();
        assertFalse(exitDialog.isShowing());
        assertFalse(startScreen.isFinishing());

        // With the dialog turned off, back opens ExitActivity; with showExitKey also off, back
        // finishes the screen.
        pref(AdKeys.isExitDialogKey, false);
        startScreen.onBackPressed();
        assertEquals(ExitActivity.class.getName(), target(shadowOf(startScreen).getNextStartedActivity()));
        pref(AdKeys.showExitKey, false);
        startScreen.onBackPressed();
        assertTrue(startScreen.isFinishing());
    }

    @Test
    public void storedVersionAbove33ShowsTheUpdateDialog() {
        // A stored version code of 34, above 33, shows the update dialog at start, and the start
        // button then starts nothing.
        pref(AdKeys.appVersionCodeKey, 34);
        MainStartActivity startScreen = start(MainStartActivity.class);
        assertEquals("Update Your App", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        startScreen.findViewById(R.id.iv_start_app).performClick();
        assertNull(shadowOf(startScreen).getNextStartedActivity());
    }

    @Test
    public void exitScreenAndDialogCloseOnNoAndCloseTheAppOnYes() {
        ExitActivity exit = start(ExitActivity.class);
        // No native ad loads here, so the ad container stays hidden.
        assertEquals(View.GONE, exit.findViewById(R.id.container_native_view).getVisibility());
        exit.findViewById(R.id.iv_no).performClick();
        assertTrue(exit.isFinishing());
        exit = start(ExitActivity.class);
        // Back on the exit screen does nothing; only Yes or No closes it.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.iv_yes).performClick();
        assertTrue(exit.isFinishing());

        HomeActivity home = start(HomeActivity.class);
        // Back on home shows the exit dialog, and Yes finishes home.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void interstitialCadenceAndFailedLoadsLeadOn() {
        HomeActivity home = start(HomeActivity.class);
        pref(AdKeys.interstitialAdIdKey, "unit");
        pref(AdKeys.showIconCountKey, 3);
        // Resetting the static counter restarts the cadence: with a cadence of 3, the first two
        // calls run the callback at once without an ad.
        AdsManager.showCounter = 0;
        AtomicInteger closed = new AtomicInteger();
        AdsManager.showInterstitial(home, closed::incrementAndGet);
        AdsManager.showInterstitial(home, closed::incrementAndGet);
        assertEquals(2, closed.get());
        // The third call is on the cadence: the ad is requested behind the loading dialog, the
        // stand-in's failure dismisses it and leads on.
        AdsManager.showInterstitial(home, closed::incrementAndGet);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof AdsManager.LoadingDialog && loading.isShowing());
        assertEquals(2, closed.get());
        idle();
        assertFalse(loading.isShowing());
        assertEquals(3, closed.get());

        // With playVideoKey off no ad is tried at all: the callback runs at once and the home
        // native container stays hidden.
        pref(AdKeys.playVideoKey, false);
        AdsManager.showInterstitial(home, closed::incrementAndGet);
        assertEquals(4, closed.get());
        assertEquals(View.GONE, home.findViewById(R.id.container_native_item).getVisibility());
    }
}
