/*
 * Runs the app's startup ad sequence and its later ad placements, and holds helpers for settings,
 * dialogs and push messages. initialize resets the counters and starts the Mobile Ads SDK. When a
 * network is connected, it looks up the device location by IP, then reads one Realtime Database
 * node into SharedPreferences. prepareAds then applies location overrides and either shows a
 * splash app-open or interstitial ad or skips ads. Each startup branch ends in continueAfterAds,
 * which shows a cross-promotion dialog or calls the stored OnAdsDoneListener. The counters and the
 * adShowing flag are static and shared by AdLoader, AppOpenManager and the startup callbacks,
 * while every other setting is read back through PrefsHelper.
 */
package com.selravia.photo.phone.dialer.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.activities.SplashActivity;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsManager {

    /**
     * Holds the splash interstitial only between its load and its showing. It is set to null on a
     * load failure and once the ad appears.
     */
    private static com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Holds the splash app-open ad from the startup flow. AppOpenManager keeps its own separate
     * instance for foreground ads.
     */
    private static com.google.android.gms.ads.appopen.AppOpenAd appOpenAd;
    /**
     * Counts calls to AdLoader.showInterstitialAd, which increments it before its checks.
     * prepareAds sets it to the stored start count minus one. With start count 1 and interval 3,
     * the calls produce 1, 2, 3, so only the third call passes 3 % 3 == 0.
     */
    public static int showCounter = -1;
    /**
     * Counts interstitials that actually reached the screen through AdLoader. Once it reaches the
     * allowed-play limit, no more interstitials are requested. Only initialize sets it back to
     * zero.
     */
    public static int shownCount = 0;
    /**
     * True while any full-screen ad from this class is on screen. AppOpenManager.showIfReady reads
     * it so that an app-open ad is never stacked over another ad.
     */
    public static boolean adShowing = false;
    /**
     * Set by initialize and called once the startup ad flow ends without the cross dialog. It must
     * be set before any path reaches onDone.
     */
    private static OnAdsDoneListener doneListener;
    /**
     * Created at most once per process in loadAds. Because it registers itself on the Application,
     * it keeps receiving lifecycle events after the startup activity is gone.
     */
    private static AppOpenManager appOpenManager;
    /**
     * Makes the first interstitial request of the process use the start ad id. initialize does not
     * reset it, so a second initialize in the same process goes straight to the regular id.
     */
    private static boolean startAdRequested = false;
    /**
     * Names the child of the database root that fetchRemoteConfig reads. It is public and mutable,
     * so it must be changed before initialize to take effect.
     */
    public static String databasePath = "V3";

    /**
     * Runs after the config listener fires or is cancelled, never on the offline path. It sets the
     * interstitial counter from the stored start count and applies location overrides before
     * routing. Example: a stored start count of 2 gives showCounter 1, so with interval 2 the
     * first call reaches 2 and shows an ad.
     */
    private static void prepareAds(Activity activity) {
        showCounter = PrefsHelper.getInt2(activity, AdKeys.startCountKey, 1) - 1;
        String currentCountry = PrefsHelper.getString2(activity, "my_country", "");
        String currentState = PrefsHelper.getString2(activity, "my_state", "");
        String currentCity = PrefsHelper.getString2(activity, "my_city", "");
        // Each level is checked on its own against its own list, and a match at any one level is
        // enough.
        boolean countryMatch = isLocationMatch(activity, "COUNTRY", currentCountry);
        boolean stateMatch = isLocationMatch(activity, "STATE", currentState);
        boolean cityMatch = isLocationMatch(activity, "CITY", currentCity);
        // A match replaces the interval that fetchRemoteConfig stored moments earlier with the
        // location interval, whose default 1 makes every eligible call pass the modulo check. It
        // also turns extra screens off. Because the config write comes first, the override is
        // applied again on every online startup.
        if (countryMatch || stateMatch || cityMatch) {
            PrefsHelper.putInt2(activity, AdKeys.showIconCountKey,
                    PrefsHelper.getInt2(activity, AdKeys.showIconLocationKey, 1));
            PrefsHelper.putBoolean2(activity, AdKeys.showExtraScreensKey, false);
        }
        routeAds(activity);
    }

    /**
     * Decides between the full online startup and an immediate finish.
     */
    private static void checkNetworkAndFetch(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network counts only when one is active, available and connected; a null active network
        // counts as offline.
        boolean isConnected = activeNetwork != null && activeNetwork.isAvailable()
                && activeNetwork.isConnected();
        if (isConnected) {
            fetchLocation(activity);
        } else {
            // Offline skips the location lookup, the config read and the startup ads. showCounter
            // stays at -1 from initialize, so the first showInterstitialAd call raises it to 0,
            // and 0 % interval == 0 passes for any nonzero interval.
            doneListener.onDone();
        }
    }

    /**
     * The stored play-video flag is the master ad switch, and it defaults to true when nothing has
     * been stored yet. With it off, startup goes straight to continueAfterAds without preloading
     * anything.
     */
    private static void routeAds(Activity activity) {
        if (PrefsHelper.getBoolean2(activity, AdKeys.playVideoKey, true)) {
            loadAds(activity);
        } else {
            continueAfterAds(activity);
        }
    }

    /**
     * The activity's layout must contain a view with id container_banner. That view is hidden when
     * ads are off or no banner id is stored.
     */
    public static void loadBanner(AppCompatActivity activity) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.container_banner);
        AdLoader.loadBannerInto(activity, container); // forward the call
    }

    /**
     * Builds a fresh Retrofit client on each call and queues the request asynchronously, so this
     * returns before any location is known. Both the success and the failure callbacks continue to
     * fetchRemoteConfig. A failed lookup therefore only leaves the location stored by an earlier
     * run in place.
     */
    private static void fetchLocation(Activity activity) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The setting app.locationUrl points the lookup at another server.
        builder.baseUrl(System.getProperty("app.locationUrl", "http://ip-api.com/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        LocationService service = retrofit.create(LocationService.class);
        service.getLocation().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // An empty body skips the store, and the previous country, region and city stay as
                // they were.
                if (response.body() != null) {
                    JsonObject element = response.body();
                    String country = element.get("countryCode").getAsString();
                    String state = element.get("region").getAsString();
                    String city = element.get("city").getAsString();
                    // These three keys are the ones prepareAds reads back when it compares against
                    // the remote location lists.
                    PrefsHelper.putString2(activity, "my_country", country);
                    PrefsHelper.putString2(activity, "my_state", state);
                    PrefsHelper.putString2(activity, "my_city", city);
                }
                fetchRemoteConfig(activity);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                t.printStackTrace();
                fetchRemoteConfig(activity);
            }
        });
    }

    /**
     * Retrofit turns this interface into the HTTP client. The relative path json is resolved
     * against the base URL set in fetchLocation, and Gson parses the reply into a JsonObject.
     */
    public interface LocationService {
        @GET("json")
        Call<JsonObject> getLocation();
    }

    /**
     * Lets callers supply their own container and passes it to AdLoader, which may hide it.
     */
    public static void showNativeAd(AppCompatActivity activity, ViewGroup container, boolean isLarge) {
        AdLoader.showNativeAd(activity, container, isLarge); // call AdLoader
    }

    /**
     * Picks the container id from the size flag, so the current layout must contain
     * container_native_view for large ads or container_native_item for small ones.
     */
    public static void showNativeAdContainer(AppCompatActivity activity, boolean isLarge) {
        ViewGroup container = (ViewGroup) activity.findViewById(isLarge ? R.id.container_native_view : R.id.container_native_item);
        AdLoader.showNativeAd(activity, container, isLarge);
    }

    /**
     * Returns true when locationName appears in the comma-separated list stored for the given
     * level. An unrecognized level returns false before any preference is read.
     */
    private static boolean isLocationMatch(Context context, String locationType, String locationName) {
        String prefKey;
        switch (locationType) {
            case "CITY" -> prefKey = AdKeys.cityListKey;
            case "STATE" -> prefKey = AdKeys.stateListKey;
            case "COUNTRY" -> prefKey = AdKeys.countryListKey;
            default -> {
                return false;
            }
        }
        // An empty stored list splits into a single blank entry, which the check below skips, so
        // it returns false.
        String[] locationArray = PrefsHelper.getString2(context, prefKey, "").split(",");
        for (String loc : locationArray) {
            // Comparison ignores case and surrounding spaces. For example, the list " US, ca "
            // matches both "us" and "CA".
            // Blank entries, as in an empty list, match nothing, not even an unknown location.
            if (!loc.trim().isEmpty() && loc.trim().toLowerCase().equals(locationName.trim().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entry point of the startup flow. The activity must be an AppCompatActivity, because
     * continueAfterAds and the splash interstitial cast it. The listener fires after ads or is
     * skipped when the cross dialog shows.
     */
    public static void initialize(Activity activity, OnAdsDoneListener listener) {
        // Resets the counters for a new session; startAdRequested and appOpenManager keep their
        // values.
        showCounter = -1;
        shownCount = 0;
        doneListener = listener;
        // The initialization callback is left empty, so the flow below does not wait for SDK setup
        // to finish.
        com.google.android.gms.ads.MobileAds.initialize(activity.getApplicationContext(), initializationStatus -> {
        });
        checkNetworkAndFetch(activity);
    }

    /**
     * Reads the remote settings node once and copies it into SharedPreferences, then always
     * continues to prepareAds, whether or not data arrived.
     */
    private static void fetchRemoteConfig(Activity activity) {
        DatabaseReference databaseRef = FirebaseDatabase.getInstance()
                .getReference()
                .child(AdsManager.databasePath);
        databaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing node skips every write, and all previously stored settings stay in
                // effect.
                if (snapshot.exists()) {
                    // Firebase maps the node's children onto RemoteConfig's public fields by name.
                    // Children that are absent leave the field defaults set in that class.
                    RemoteConfig retrievedData = snapshot.getValue(RemoteConfig.class);
                    if (retrievedData != null) {
                        // Every field is written, so a key missing from the database overwrites
                        // the stored value with the RemoteConfig default, for example an empty ad
                        // id. It does not keep the older stored value.
                        PrefsHelper.putString2(activity, AdKeys.appOpenAdIdKey, retrievedData.adIdOpen);
                        PrefsHelper.putString2(activity, AdKeys.splashAdIdKey, retrievedData.adIdSplash);
                        PrefsHelper.putString2(activity, AdKeys.splashAppOpenAdIdKey, retrievedData.adIdSplashOpen);
                        PrefsHelper.putString2(activity, AdKeys.startInterstitialAdIdKey, retrievedData.adIdStart);
                        PrefsHelper.putString2(activity, AdKeys.interstitialAdIdKey, retrievedData.adIdInter);
                        PrefsHelper.putString2(activity, AdKeys.bannerAdIdKey, retrievedData.adIdBanner);
                        PrefsHelper.putString2(activity, AdKeys.nativeAdIdKey, retrievedData.adIdNative);
                        PrefsHelper.putString2(activity, AdKeys.devEmailKey, retrievedData.bDevEmail);
                        PrefsHelper.putString2(activity, AdKeys.devNameKey, retrievedData.bDevName);
                        PrefsHelper.putString2(activity, AdKeys.policyUrlKey, retrievedData.bPolicy);
                        PrefsHelper.putString2(activity, AdKeys.crossMsgKey, retrievedData.bMsg);
                        PrefsHelper.putInt2(activity, AdKeys.appVersionCodeKey, retrievedData.bVersionCode);
                        // The plain interval is written here. prepareAds may replace it with the
                        // location interval right after.
                        PrefsHelper.putInt2(activity, AdKeys.showIconCountKey, retrievedData.dAdsCount);
                        PrefsHelper.putInt2(activity, AdKeys.startCountKey, retrievedData.dAdsStartCount);
                        PrefsHelper.putInt2(activity, AdKeys.allowedPlayKey, retrievedData.dAllowedPlay);
                        PrefsHelper.putBoolean2(activity, AdKeys.playVideoKey, retrievedData.dPlayVideo);
                        PrefsHelper.putBoolean2(activity, AdKeys.allowBackKey, retrievedData.dAllowBack);
                        PrefsHelper.putBoolean2(activity, AdKeys.isSplashOpenKey, retrievedData.dIsSplashOpen);
                        PrefsHelper.putBoolean2(activity, AdKeys.showStartKey, retrievedData.dShowStart);
                        PrefsHelper.putBoolean2(activity, AdKeys.isExitDialogKey, retrievedData.dIsExitDialog);
                        PrefsHelper.putBoolean2(activity, AdKeys.showExitKey, retrievedData.dShowExit);
                        PrefsHelper.putString2(activity, AdKeys.countryListKey, retrievedData.eCountryList);
                        PrefsHelper.putString2(activity, AdKeys.stateListKey, retrievedData.eStateList);
                        PrefsHelper.putString2(activity, AdKeys.cityListKey, retrievedData.eCityList);
                        PrefsHelper.putInt2(activity, AdKeys.preloadLimitKey, retrievedData.dPreloadLimit);
                        PrefsHelper.putBoolean2(activity, AdKeys.showExtraScreensKey, retrievedData.dShowExtraScreens);
                        PrefsHelper.putInt2(activity, AdKeys.showIconLocationKey, retrievedData.dAdsCountLocation);
                        PrefsHelper.putBoolean2(activity, AdKeys.enableNativeStartKey, retrievedData.dEnableNativeStart);
                        // The whole retrieved object is passed on for the three content lists,
                        // after all preference writes are done.
                        AdsContentHelper.companion.loadEffects(retrievedData);
                        AdsContentHelper.companion.loadBackgroundCategories(retrievedData);
                        AdsContentHelper.companion.loadRingCategories(retrievedData);
                    }
                }
                // The listener is removed before prepareAds, so later changes at this database
                // node do not start the ad flow again. A missing node goes on with the stored
                // values, as onCancelled does.
                databaseRef.removeEventListener(this);
                prepareAds(activity);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On cancellation the listener is removed, and startup continues with whatever
                // settings were stored before.
                databaseRef.removeEventListener(this);
                prepareAds(activity);
            }
        });
    }

    private static void continueAfterAds(Context context) {
        // When the cross-promotion dialog is shown, onDone is not called. The dialog's only button
        // finishes every activity, so startup ends there. The context must be an AppCompatActivity, or
        // this cast throws.
        if (!(AdsDialogs.showCrossDialog((AppCompatActivity) context))) {
            // Reached when the cross dialog is not shown. This includes an empty stored message or
            // one that fails to parse.
            doneListener.onDone();
        }
    }

    /**
     * AdLoader calls this exactly once per request: after the ad is dismissed, on a load or show
     * failure, or at once when any check skips the ad.
     */
    public interface OnAdClosedListener {
        void onClosed();
    }

    /**
     * Signals that the startup ad flow has finished and the caller can move on.
     */
    public interface OnAdsDoneListener {
        void onDone();
    }

    /**
     * Shows an interstitial only when the stored allow-back flag is true, which defaults to false.
     * Otherwise the listener fires immediately.
     */
    public static void showStartInterstitial(AppCompatActivity activity, OnAdClosedListener listener) {
        AdLoader.showInterstitialIfAllowed(activity, listener); // call AdLoader
    }

    /**
     * Goes straight to the counting and limit checks in AdLoader, without the allow-back gate.
     */
    public static void showInterstitial(AppCompatActivity activity, OnAdClosedListener listener) {
        AdLoader.showInterstitialAd(activity, listener); // call AdLoader
    }

    /**
     * Reached only when ads are enabled. It sets up the foreground app-open manager, starts
     * preloading native ads, and then shows one splash ad.
     */
    private static void loadAds(Activity activity) {
        // The null check keeps a single manager, since each new instance would register another
        // set of lifecycle callbacks on the Application.
        if (appOpenManager == null) {
            appOpenManager = new AppOpenManager(activity);
        }
        AdLoader.loadNativeAds(activity); // preload native ads
        // The stored splash-open flag, false by default, picks an app-open ad over an interstitial
        // for the splash.
        if (PrefsHelper.getBoolean2(activity, AdKeys.isSplashOpenKey, false)) {
            loadAppOpenAd(activity);
        } else {
            loadInterstitialAd(activity);
        }
    }

    /**
     * Loads the splash app-open ad with the splash-specific id and shows it as soon as it loads.
     * Every outcome—no id, a load failure, a show failure or a dismissal—ends in continueAfterAds,
     * so startup always continues.
     */
    private static void loadAppOpenAd(Context context) {
        com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback loadCallback = new com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull com.google.android.gms.ads.LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                continueAfterAds(context);
            }

            @Override
            public void onAdLoaded(@NonNull com.google.android.gms.ads.appopen.AppOpenAd appOpenAd) {
                super.onAdLoaded(appOpenAd);
                AdsManager.appOpenAd = appOpenAd;
                AdsManager.appOpenAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        adShowing = false;
                        AdsManager.appOpenAd = null;
                        continueAfterAds(context);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        adShowing = false;
                        continueAfterAds(context);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        adShowing = true;
                    }
                });
                // The context must be an Activity, because the ad is shown on it immediately.
                appOpenAd.show((Activity) context);
            }
        };
        // This is the splash app-open id, not the app-open id that AppOpenManager uses for later
        // foreground ads.
        String appOpenAdId = PrefsHelper.getString2(context, AdKeys.splashAppOpenAdIdKey, "");
        if (appOpenAdId != null && !appOpenAdId.isEmpty()) {
            com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
            com.google.android.gms.ads.appopen.AppOpenAd.load(context, appOpenAdId, request,
                    1, loadCallback);
        } else {
            continueAfterAds(context);
        }
    }

    /**
     * Loads the splash interstitial and shows it the moment it loads. Like the app-open path, each
     * outcome, including a missing id, ends in continueAfterAds.
     */
    private static void loadInterstitialAd(Context context) {
        String interstitialAdId = PrefsHelper.getString2(context, AdKeys.splashAdIdKey, "");
        if (interstitialAdId != null && !interstitialAdId.isEmpty()) {
            com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(context, interstitialAdId, request,
                    new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull com.google.android.gms.ads.LoadAdError loadAdError) {
                            // After a failed load the field is cleared so no stale ad is kept.
                            interstitialAd = null;
                            continueAfterAds(context);
                        }

                        @Override
                        public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                            AdsManager.interstitialAd = interstitialAd;
                            AdsManager.interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    adShowing = false;
                                    continueAfterAds(context);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                    adShowing = false;
                                    continueAfterAds(context);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    adShowing = true;
                                    // Cleared as soon as the ad appears, because a loaded
                                    // full-screen ad can be shown only once.
                                    AdsManager.interstitialAd = null;
                                }
                            });
                            // The context must be an AppCompatActivity, because the loaded ad is shown on
                            // it right away.
                            AdsManager.interstitialAd.show((AppCompatActivity) context);
                        }
                    });
        } else {
            continueAfterAds(context);
        }
    }

    /**
     * Shows an app-open ad whenever the app process returns to the foreground.
     * ProcessLifecycleOwner reports the process-wide ON_START, and the activity callbacks keep
     * track of which activity to show on. The ad is loaded in advance and kept for up to four
     * hours.
     */
    @SuppressWarnings("unused")
    public static class AppOpenManager
            implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
        /**
         * The cached foreground ad, set to null after it is dismissed.
         */
        private com.google.android.gms.ads.appopen.AppOpenAd appOpenAd = null;
        private final Application application;
        private Activity currentActivity;
        /**
         * Static, so it is shared by every instance. While true it blocks another show, and only a
         * dismissal clears it.
         */
        private static boolean appOpenShowing = false;
        /**
         * Milliseconds since the epoch when the cached ad finished loading, or 0 before any load.
         */
        private long loadTime = 0;

        /**
         * The activity is used only to reach the Application. After registration, this object
         * lives as long as the process.
         */
        public AppOpenManager(Activity activity) {
            this.application = activity.getApplication();
            this.application.registerActivityLifecycleCallbacks(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        }

        /**
         * Runs on the process-wide ON_START, which fires when the first activity of the app
         * becomes visible again after all were stopped.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            showIfReady();
        }

        /**
         * Returns early while a fresh ad is cached, so repeated calls do not stack requests. A
         * load failure is ignored, and the next foreground event tries again. Nothing is requested
         * while no app-open id is stored.
         */
        public void loadAd() {
            if (isAdAvailable()) {
                return;
            }
            com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback loadCallback = new com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull com.google.android.gms.ads.LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdLoaded(@NonNull com.google.android.gms.ads.appopen.AppOpenAd ad) {
                    super.onAdLoaded(ad);
                    appOpenAd = ad;
                    appOpenAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // After a dismissal, the ad and the flags are cleared and the next ad
                            // is requested right away, ready for the following foreground event.
                            adShowing = false;
                            appOpenAd = null;
                            appOpenShowing = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            // A failed show leaves appOpenAd set, so a later showIfReady may try
                            // the same ad again while it is under four hours old.
                            adShowing = false;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            adShowing = true;
                            appOpenShowing = true;
                        }
                    });
                    // The timestamp is taken after the callback is attached, and from then on
                    // isAdAvailable measures its age.
                    loadTime = (new Date()).getTime();
                }
            };
            String appOpenAdId = PrefsHelper.getString2(application, AdKeys.appOpenAdIdKey, "");
            if (appOpenAdId != null && !appOpenAdId.isEmpty()) {
                com.google.android.gms.ads.AdRequest request = buildRequest();
                com.google.android.gms.ads.appopen.AppOpenAd.load(application, appOpenAdId, request,
                        1, loadCallback);
            }
        }

        /**
         * An ad counts as available only if it exists and was loaded less than four hours ago.
         */
        public boolean isAdAvailable() {
            return appOpenAd != null && isLoadedWithin(4);
        }

        /**
         * Skips while another full-screen ad is up or while the splash activity is in front, so it
         * cannot interrupt the startup flow. With no fresh ad it only loads one, so the first
         * foreground event after a load shows nothing, and the ad appears on a later one.
         */
        public void showIfReady() {
            if (adShowing) {
                return;
            }
            if (currentActivity instanceof SplashActivity) {
                return;
            }
            if (!appOpenShowing && isAdAvailable()) {
                appOpenAd.show(currentActivity);
            } else {
                loadAd();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Both start and resume record the activity, so the ad is shown on whichever one was
            // reported last.
            currentActivity = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared on any activity's destruction, and the next started or resumed activity sets
            // it again.
            currentActivity = null;
        }

        /**
         * Compares the elapsed milliseconds with hours × 3,600,000. Example: an ad loaded 3 hours
         * ago gives 10,800,000 < 14,400,000, so it is fresh; at 4 hours, 14,400,000 is not less,
         * so it is stale.
         */
        private boolean isLoadedWithin(long hours) {
            long dateDifference = (new Date()).getTime() - loadTime;
            long ms = 3600000 * hours;
            return dateDifference < ms;
        }

        /**
         * Builds a plain ad request with no extras.
         */
        private com.google.android.gms.ads.AdRequest buildRequest() {
            return new com.google.android.gms.ads.AdRequest.Builder().build();
        }
    }

    /**
     * Wraps a single private SharedPreferences file for all settings in this class. The put
     * methods use apply, which updates memory at once and writes to disk in the background, so a
     * read right after a put already sees the new value.
     */
    @SuppressWarnings({"FieldMayBeFinal", "unused"})
    public static class PrefsHelper {
        public static String getString2(Context context, String key,
                                        String defaultValue) {
            // Returns defaultValue only when the key is absent. A key stored as another type makes
            // SharedPreferences throw ClassCastException.
            return context.getSharedPreferences("com.selravia.photo.phone.dialer",
                    Context.MODE_PRIVATE).getString(key, defaultValue);
        }

        public static boolean getBoolean2(Context context, String key,
                                          boolean defaultValue) {
            return context.getSharedPreferences("com.selravia.photo.phone.dialer",
                    Context.MODE_PRIVATE).getBoolean(key, defaultValue);
        }

        public static int getInt2(Context context, String key, int defaultValue) {
            return context.getSharedPreferences("com.selravia.photo.phone.dialer",
                    Context.MODE_PRIVATE).getInt(key, defaultValue);
        }

        public static void putString2(Context context, String key,
                                      String value) {
            context.getSharedPreferences("com.selravia.photo.phone.dialer",
                    Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }

        public static void putBoolean2(Context context, String key,
                                       boolean value) {
            context.getSharedPreferences("com.selravia.photo.phone.dialer",
                    Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
        }

        public static void putInt2(Context context, String key, int value) {
            context.getSharedPreferences("com.selravia.photo.phone.dialer",
                    Context.MODE_PRIVATE).edit().putInt(key, value).apply();
        }
    }

    /**
     * The values are the SharedPreferences key names. Changing one orphans any value already
     * stored under the old name, and readers fall back to their defaults.
     */
    public static class AdKeys {
        public static String showIconLocationKey = "key_show_icon_location";
        public static String enableNativeStartKey = "key_enable_native_start";
        public static String appOpenAdIdKey = "key_id_app_open";
        public static String splashAdIdKey = "key_id_splash";
        public static String splashAppOpenAdIdKey = "key_id_splash_app_open";
        public static String startInterstitialAdIdKey = "key_id_start_interstitial";
        public static String interstitialAdIdKey = "key_id_interstitial";
        public static String bannerAdIdKey = "key_id_banner";
        public static String nativeAdIdKey = "key_id_native";
        public static String devEmailKey = "key_dev_email";
        public static String policyUrlKey = "key_policy_url";
        public static String devNameKey = "key_dev_name";

        public static String crossMsgKey = "key_cross_msg";
        public static String appVersionCodeKey = "key_app_version_code";

        public static String isSplashOpenKey = "key_is_splash_open";
        public static String playVideoKey = "key_playVideo";

        public static String showIconCountKey = "key_id_showicon";
        public static String startCountKey = "key_id_start_count";
        public static String allowedPlayKey = "key_allowed_play";
        public static String allowBackKey = "key_allow_back";
        public static String showStartKey = "key_show_start";

        public static String isExitDialogKey = "key_is_exit_dialog";
        public static String showExitKey = "key_show_exit";

        public static String countryListKey = "key_country_list";
        public static String stateListKey = "key_state_list";
        public static String cityListKey = "key_city_list";
        public static String preloadLimitKey = "key_preload_limit";

        public static String showExtraScreensKey = "key_show_extra_screens";
    }

    /**
     * The field names must match the child keys of the database node, since Firebase binds them by
     * name through the implicit no-argument constructor. The initial values apply whenever a child
     * is missing.
     */
    @SuppressWarnings({"unused", "FieldMayBeFinal"})
    public static class RemoteConfig implements Serializable {
        public String adIdOpen = "";
        public String adIdSplash = "";
        public String adIdSplashOpen = "";
        public String adIdStart = "";
        public String adIdInter = "";
        public String adIdBanner = "";
        public String adIdNative = "";
        public String bPolicy = "";
        public String bDevEmail = "";
        public String bDevName = "";
        public String bMsg = "";
        // This default equals the threshold in showUpdateDialog, so without a remote value no
        // update dialog appears.
        public int bVersionCode = 33;

        // Stored as the interstitial interval: with 3, every third counted call may show an ad.
        public int dAdsCount = 3;
        // Stored as the start count, from which prepareAds sets showCounter to this value minus
        // one.
        public int dAdsStartCount = 1;
        // Stored as the per-session cap that showInterstitialAd compares against shownCount.
        public int dAllowedPlay = 25;
        public boolean dPlayVideo = true;
        public boolean dAllowBack = false;
        public boolean dIsSplashOpen = false;
        public boolean dShowStart = true;
        public boolean dIsExitDialog = true;
        public boolean dShowExit = true;
        public String eCountryList = "";
        public String eStateList = "";
        public String eCityList = "";
        // Stored as the number of native ads loadNativeAds tries to keep queued.
        public int dPreloadLimit = 2;
        public boolean dShowExtraScreens = false;
        // Replaces the interval in prepareAds when the device location matches one of the lists.
        public int dAdsCountLocation = 1;
        public boolean dEnableNativeStart = false;
        // These lists are not written to SharedPreferences; they are passed on with the whole
        // object instead.
        public List<com.selravia.photo.phone.dialer.models.BackgroundCategory> backgroundCategories = new ArrayList<>();
        public List<com.selravia.photo.phone.dialer.models.EffectData> effects = new ArrayList<>();
        public List<com.selravia.photo.phone.dialer.models.RingCategory> ringCategories = new ArrayList<>();
    }

    /**
     * Loads and shows banner, native and in-app interstitial ads. Its ad ids, limits and switches
     * come from the settings that fetchRemoteConfig stored, and it uses the outer counters to
     * space interstitials.
     */
    @SuppressWarnings("unused")
    public static class AdLoader {
        /**
         * Holds the current in-app interstitial from load until dismissal, and is cleared on
         * failure or once the cap is reached.
         */
        private static com.google.android.gms.ads.interstitial.InterstitialAd loadedInterstitial;
        /**
         * A queue of preloaded native ads. Each ad is removed from the front when shown, so it is
         * used only once.
         */
        private static ArrayList<com.google.android.gms.ads.nativead.NativeAd> nativeAds = new ArrayList<>();

        /**
         * The context must be an AppCompatActivity so its window manager can be read.
         */
        private static com.google.android.gms.ads.AdSize buildAdSize(Context context) {
            // The context must be an AppCompatActivity for this cast.
            Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density = outMetrics.density;
            // Converts the screen width from pixels to dp. Example: 1080 px at density 2.75 gives
            // 392 dp, the width used for the adaptive banner.
            int adWidth = (int) (outMetrics.widthPixels / density);
            return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        }

        /**
         * Builds a new AdView on each call and attaches it only after it loads. A load failure
         * leaves the container as it was.
         */
        private static void loadBannerInto(AppCompatActivity activity, ViewGroup container) {
            if (!PrefsHelper.getBoolean2(activity, AdKeys.playVideoKey, true)) {
                container.setVisibility(View.GONE);
                return;
            }
            // Gets the ad unit id and size.
            String adUnitId = PrefsHelper.getString2(activity, AdKeys.bannerAdIdKey, "");
            if (adUnitId == null || adUnitId.isEmpty()) {
                container.setVisibility(View.GONE);
                return;
            }
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
            adView.setAdSize(buildAdSize(activity));
            adView.setAdUnitId(adUnitId);

            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull com.google.android.gms.ads.LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Add the adView to your UI.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.gravity = Gravity.CENTER;
                    // Clearing first means a repeated call replaces the old banner instead of
                    // stacking a second one.
                    container.removeAllViews();
                    container.addView(adView, params);
                }
            });
            com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
            adView.loadAd(request);
        }

        /**
         * Shows at most one preloaded native ad. With the queue empty, the container is hidden.
         * Either way a refill starts afterwards, so the next call is more likely to find an ad.
         */
        public static void showNativeAd(AppCompatActivity activity, ViewGroup container, boolean isLarge) {
            if (!PrefsHelper.getBoolean2(activity, AdKeys.playVideoKey, true)) {
                container.setVisibility(View.GONE);
                return;
            }
            if (!nativeAds.isEmpty()) {
                // Takes the oldest queued ad, and the queue shrinks by one.
                com.google.android.gms.ads.nativead.NativeAd nativeAd = nativeAds.remove(0);
                NativeAdView adView = (NativeAdView) (isLarge ? activity.getLayoutInflater().inflate(R.layout.ads_unified, null)
                        : activity.getLayoutInflater().inflate(R.layout.ads_unified_item, null));
                populateNativeView(nativeAd, adView);
                container.removeAllViews();
                container.addView(adView);
            } else {
                container.setVisibility(View.GONE);
            }
            // Preload new ads
            loadNativeAds(activity);
        }

        /**
         * Requests native ads one at a time until the queue reaches the stored preload limit. Each
         * successful load triggers the next request, and a failure ends the chain. Example with
         * limit 2: the first ad makes size 1 < 2, so another is requested; the second makes size 2
         * and stops.
         */
        private static void loadNativeAds(Context context) {
            String adUnitId = PrefsHelper.getString2(context, AdKeys.nativeAdIdKey, "");
            if (adUnitId == null || adUnitId.isEmpty()) {
                return;
            }
            com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context, adUnitId);
            builder.forNativeAd(nativeAd -> {
                // Add the loaded ad to the list of preloaded ads.
                nativeAds.add(nativeAd);
                // The limit is read again on every callback, so a changed setting applies to the
                // next check.
                if (nativeAds.size() < PrefsHelper.getInt2(context, AdKeys.preloadLimitKey, 2)) {
                    loadNativeAds(context);
                }
            });
            // Failures are ignored, and the queue stays as it is until the next showNativeAd or
            // loadAds call.
            builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull com.google.android.gms.ads.LoadAdError adError) {
                }
            });

            // Configure the ad options.
            com.google.android.gms.ads.nativead.NativeAdOptions adOptions = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder().build();
            builder.withNativeAdOptions(adOptions);

            // Build the ad loader to load your native ad.
            com.google.android.gms.ads.AdLoader adLoader = builder.build();

            // Make the ad request.
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
        }

        /**
         * Binds the ad's assets into the inflated layout. The layout must contain the ad_media,
         * ad_headline, ad_body, ad_call_to_action and ad_app_icon views with matching types, or
         * the casts fail.
         */
        private static void populateNativeView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView) {
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));

            // Set the headline
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            // Set the media content
            if (adView.getMediaView() != null) {
                adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            }

            // Set the body
            if (nativeAd.getBody() == null) {
                // INVISIBLE keeps the body's space in the layout, while a missing icon below uses
                // GONE and collapses.
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            // Set the call to action
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            // Set the icon
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            // Registering the ad comes after every asset view is set, so the SDK tracks the
            // finished views.
            adView.setNativeAd(nativeAd);
        }

        /**
         * Gates the start interstitial on the stored allow-back flag and then applies the regular
         * checks in showInterstitialAd.
         */
        private static void showInterstitialIfAllowed(AppCompatActivity activity, OnAdClosedListener listener) {
            boolean isAllowed = PrefsHelper.getBoolean2(activity, AdKeys.allowBackKey, false);
            // Show the ad.
            if (isAllowed) {
                showInterstitialAd(activity, listener);
            } else {
                listener.onClosed();
            }
        }

        /**
         * Static and shared by all requests, so each new request replaces the reference held by
         * the callbacks.
         */
        private static LoadingDialog loadingDialog = null;

        /**
         * Checks in order: ads enabled, nonzero interval, the counter landing on a multiple of the
         * interval, the session cap, and an ad id. It then loads and shows an interstitial behind
         * a blocking loading dialog. The listener fires exactly once for every outcome.
         */
        private static void showInterstitialAd(AppCompatActivity activity, OnAdClosedListener listener) {
            // The counter rises even when a later check skips the ad, so every call moves the
            // spacing forward, including calls made while ads are off.
            showCounter++;
            if (!PrefsHelper.getBoolean2(activity, AdKeys.playVideoKey, true)) {
                listener.onClosed();
                return;
            }
            int showIconCount = PrefsHelper.getInt2(activity, AdKeys.showIconCountKey, 3);
            // An interval of 0 disables interstitials, and returning here also keeps the modulo
            // below from dividing by zero.
            if (showIconCount == 0) {
                listener.onClosed();
                return;
            }
            // Example with interval 3 and counter -1 at the start: the calls give 0, 1, 2, 3, so
            // the first and fourth calls pass.
            boolean canShow = showCounter % showIconCount == 0;
            if (!canShow) {
                listener.onClosed();
                return;
            }
            // The fallback here is 10, while the RemoteConfig default that fetchRemoteConfig
            // stores is 25.
            int allowedPlay = PrefsHelper.getInt2(activity, AdKeys.allowedPlayKey, 10);
            if (shownCount >= allowedPlay) {
                loadedInterstitial = null;
                listener.onClosed();
                return;
            }
            String adUnitId;
            // Only the first request of the process tries the start id, falling back to the
            // regular id when that one is empty. The flag is set even if this first ad then fails.
            if (!startAdRequested) {
                adUnitId = PrefsHelper.getString2(activity, AdKeys.startInterstitialAdIdKey, "");
                if (adUnitId.isEmpty()) {
                    adUnitId = PrefsHelper.getString2(activity, AdKeys.interstitialAdIdKey, "");
                }
                startAdRequested = true;
            } else {
                adUnitId = PrefsHelper.getString2(activity, AdKeys.interstitialAdIdKey, "");
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onClosed();
                return;
            }
            // The dialog cannot be cancelled, so it stays up until a load failure, an ad
            // appearance or a dismissal closes it.
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            // Loading with the application context keeps the load from depending on the activity,
            // which is still needed for show below.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity.getApplicationContext(), adUnitId, adRequest,
                    new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull com.google.android.gms.ads.LoadAdError loadAdError) {
                            loadedInterstitial = null;
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            if (listener != null) {
                                listener.onClosed();
                            }
                        }

                        @Override
                        public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                            loadedInterstitial = interstitialAd;
                            loadedInterstitial.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    adShowing = false;
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    loadedInterstitial = null;
                                    if (listener != null) {
                                        listener.onClosed();
                                    }
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                    adShowing = false;
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    if (listener != null) {
                                        listener.onClosed();
                                    }
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    adShowing = true;
                                    // The session cap counts only ads that actually appeared, not
                                    // loads or failures.
                                    shownCount++;
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            });
                            // The ad is shown at once on the activity that made the request.
                            loadedInterstitial.show(activity);
                        }
                    });
        }
    }

    /**
     * Draws a small rounded dark box with a white spinner and a caption, built in code without a
     * layout file.
     */
    public static class LoadingDialog extends Dialog {

        public LoadingDialog(Context context) {
            super(context);
        }

        @SuppressLint("DrawAllocation")
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // RoundRectShape takes eight values, an x and y radius for each of the four corners.
            float[] outerRadii = new float[]{15, 15, 15, 15, 15, 15, 15, 15};
            ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
            shape.getPaint().setColor(Color.parseColor("#292929"));
            RelativeLayout rl = new RelativeLayout(getContext());
            // These sizes are raw pixels, so the box looks smaller on denser screens.
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(230, 230);
            rlParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            rl.setBackground(shape);
            LinearLayout ll = new LinearLayout(getContext());
            RelativeLayout.LayoutParams llParamsPb = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            llParamsPb.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            ll.setPadding(20, 20, 20, 20);
            ll.setOrientation(LinearLayout.VERTICAL);
            ProgressBar pb = new ProgressBar(getContext());
            LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(32, 32);
            pb.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            pbParams.gravity = Gravity.CENTER_HORIZONTAL;
            ll.addView(pb, pbParams);
            TextView tv = new AppCompatTextView(getContext());
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParams.gravity = Gravity.CENTER_HORIZONTAL;
            tv.setText("Loading Ad..");
            tv.setPadding(0, 10, 0, 0);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(4);
            tv.setTextSize(11);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            ll.addView(tv, tvParams);
            rl.addView(ll, llParamsPb);
            setContentView(rl, rlParams);
            Window window = getWindow();
            // A transparent window background leaves only the rounded shape visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // With both touch-outside and back cancellation off, only code can dismiss the dialog.
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
        }

        /**
         * Only calls the superclass.
         */
        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }
    }


    /**
     * Builds the app's dialogs and outgoing intents from the settings stored by fetchRemoteConfig.
     */
    public static class AdsDialogs {
        /**
         * Set by showCrossDialog and read when its OK button is pressed.
         */
        static String crossPackage = "";

        /**
         * Returns true when it shows a blocking update dialog, and the caller should then stop.
         * The dialog appears only when the stored version code is above 33. Example: 34 shows it,
         * while 33, the default, does not.
         */
        public static boolean showUpdateDialog(AppCompatActivity activity) {
            int returnedCode = PrefsHelper.getInt2(activity, AdKeys.appVersionCodeKey, 33);
            if (returnedCode > 33) {
                int android_ic_dialog_alert = android.R.drawable.ic_dialog_alert;
                new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog)
                        .setTitle("Update Your App")
                        .setMessage("New App Version is Available on Play Store, Please Update to access this app.")
                        .setCancelable(false)
                        .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.selravia.photo.phone.dialer");
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    activity.startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                                }
                                // Whether or not the store opened, the app's activities are
                                // finished, so both buttons close the app.
                                activity.finishAffinity();
                            }
                        })
                        .setNegativeButton("Exit", (dialog, which) -> activity.finishAffinity())
                        .setIcon(android_ic_dialog_alert)
                        .show();
                return true;
            }
            return false;
        }

        /**
         * Opens a store search for the stored publisher name, and shows a short toast instead when
         * no name is stored.
         */
        public static void openMoreApps(Context context) {
            String devName = PrefsHelper.getString2(context, AdKeys.devNameKey, "");
            if (devName.isEmpty()) {
                Toast.makeText(context, "No more apps to show.", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("market://search?q=pub:" + devName);
            i.setData(uri);
            context.startActivity(i);
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the viewer. Any exception,
         * including a missing handler, is only logged.
         */
        public static void openPolicy(Context context) {
            try {
                String policyUrl = PrefsHelper.getString2(context, AdKeys.policyUrlKey, "");
                if (policyUrl.isEmpty()) {
                    Toast.makeText(context, "No policy URL found.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                viewIntent.setData(Uri.parse(policyUrl));
                context.startActivity(viewIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Shows a full-width exit confirmation. Yes closes the app's activities, and No only
         * dismisses. The dialog must contain iv_no, iv_yes and container_native_view.
         */
        public static void showExitDialog(AppCompatActivity activity) {
            final Dialog dialog = new Dialog(activity, R.style.FullWidthDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_exit);
            TextView tvNo = dialog.findViewById(R.id.iv_no);
            TextView tvYes = dialog.findViewById(R.id.iv_yes);
            View nativeContainer = dialog.findViewById(R.id.container_native_view);
            // A large native ad goes into the dialog only when the native-start flag is stored as
            // true, and it draws from the same preloaded queue.
            if (PrefsHelper.getBoolean2(activity, AdKeys.enableNativeStartKey, false)) {
                AdsManager.showNativeAd(activity, (ViewGroup) nativeContainer, true);
            } else {
                nativeContainer.setVisibility(View.GONE);
            }
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishing the activities first, then dismissing, closes the dialog before
                    // its window goes away with the activity.
                    activity.finishAffinity();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * Expects the stored message to be a JSON array wrapped in one extra character at each
         * end. Example: the stored text 'X[{"message":"Try this","pkg":"a.b"}]X' becomes the
         * array, and its first object supplies the text and the package. It returns true only when
         * the dialog is shown.
         */
        public static boolean showCrossDialog(AppCompatActivity activity) {
            String crossMsg = PrefsHelper.getString2(activity, AdKeys.crossMsgKey, "");
            if (crossMsg.isEmpty()) {
                return false;
            }
            try {
                crossMsg = PrefsHelper.getString2(activity, AdKeys.crossMsgKey, "");
                // Fewer than three characters leave nothing between the two stripped ends.
                if (crossMsg.length() < 3) {
                    return false;
                }
                crossMsg = crossMsg.substring(1, crossMsg.length() - 1);
                JSONArray returnArray = new JSONArray(crossMsg);
                if (returnArray.length() < 1) {
                    return false;
                }
                JSONObject jsonObject = returnArray.getJSONObject(0);
                // A missing message or pkg key throws JSONException, which returns false so
                // startup continues normally.
                crossMsg = jsonObject.getString("message");
                crossPackage = jsonObject.getString("pkg");
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            // The dialog is not cancelable and has only one button, which opens the store page and
            // closes the app's activities.
            new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog)
                    .setTitle(activity.getString(R.string.app_name) + "- (Ad)")
                    .setMessage(crossMsg)
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialog, which) -> {
                        // Use the activity context for starting the activity and showing the Toast
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + crossPackage);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            activity.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                        activity.finishAffinity();
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            return true;
        }

        /**
         * Same as sendFeedbackText with an empty body.
         */
        public static void sendFeedback(Context context) {
            sendFeedbackText(context, "");
        }

        /**
         * Opens a chooser of mail apps addressed to the stored email, with the app name as
         * subject. With no email stored, it only shows a toast.
         */
        public static void sendFeedbackText(Context context, String msg) {
            String devEmail = PrefsHelper.getString2(context, AdKeys.devEmailKey, "");
            if (devEmail.isEmpty()) {
                Toast.makeText(context, "No email found.", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", devEmail, null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
            context.startActivity(Intent.createChooser(emailIntent, "Feedback"));
        }
    }

    /**
     * Handles incoming push messages: a data payload queues a background worker, and a
     * notification payload is shown as a local notification. A message with both does both.
     */
    public static class MyFirebaseMessagingService extends FirebaseMessagingService {

        /**
         * Returns the parsed millisecond value, or 0 when the text is null or not a number. The
         * Date round trip gives back the same number. Example: "1700" returns 1700.
         */
        public static long parseTimestamp(@Nullable String timestamp) {
            long dateTime;
            try {
                dateTime = new Date(Long.parseLong(timestamp)).getTime();
                return dateTime;
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public void onMessageReceived(@NonNull RemoteMessage message) {
            if (message.getData().size() > 0) {
                scheduleWork();
            }
            if (message.getNotification() != null) {
                showNotification(message.getNotification().getBody());
            }
        }

        /**
         * Each data message queues a new one-time run of MyWorker; there is no uniqueness check.
         */
        private void scheduleWork() {
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MyWorker.class).build();
            WorkManager.getInstance(getApplicationContext()).beginWith(workRequest).enqueue();
        }

        /**
         * Posts under a fixed id, so each new message replaces the previous notification. Tapping
         * it restarts the app at the splash screen.
         */
        private void showNotification(String messageBody) {
            // Create an Intent that will be triggered when the notification is tapped.
            Intent intent = new Intent(this, SplashActivity.class);
            // Clearing the task makes the splash screen start fresh instead of stacking on
            // existing screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // An immutable pending intent is required on Android 12 and above.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(
                            this, 0,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE);

            // Specify the notification sound here
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Create a new notification builder
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "fcm_default_channel");
            notificationBuilder.setContentTitle(getString(R.string.app_name));
            // This value is replaced further down by the current time.
            notificationBuilder.setWhen(0L);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setContentText(messageBody);
            notificationBuilder.setTicker(messageBody);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setSound(soundUri);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(messageBody);
            notificationBuilder.setStyle(bigTextStyle);
            // Formatting the current millisecond time and parsing it back yields the same time, so
            // the notification shows when it arrived.
            notificationBuilder.setWhen(parseTimestamp(String.valueOf(System.currentTimeMillis())));
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            // 0 is the default notification priority, used on versions before channels.
            notificationBuilder.setPriority(0);

            // Add a notification channel for Android 8.0 (API level 26) and above
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // Channels exist only on Android 8.0 and above. Creating an existing channel again
            // changes nothing, so calling this per message is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                @SuppressLint("InlinedApi")
                NotificationChannel channel = new NotificationChannel("fcm_default_channel",
                        getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            // Show the notification
            notificationManager.notify(0, notificationBuilder.build());
        }

        /**
         * A new token is neither stored nor sent anywhere; it only calls the empty method below.
         */
        @Override
        public void onNewToken(@NonNull String token) {
            clearPendingMessages();
        }

        /**
         * The body is empty, so this call does nothing.
         */
        private void clearPendingMessages() {
        }
    }

    /**
     * The worker queued for data messages. doWork reports success right away without doing any
     * work.
     */
    public static class MyWorker extends Worker {

        public MyWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
            super(appContext, workerParams);
        }

        @NonNull
        @Override
        public ListenableWorker.Result doWork() {
            return Result.success();
        }
    }
}
