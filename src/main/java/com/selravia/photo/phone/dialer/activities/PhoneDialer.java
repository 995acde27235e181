/*
 * Runs a full-screen dial pad that builds a phone number from taps on twelve key layouts, shows it
 * in a text field, and hands it to the system dialer when the dial key is pressed. onCreate sets
 * up the window, preferences and storage, registers the activity as click listener for every key,
 * and then calls setupViews. setupViews styles the keys from saved preferences, picks a key sound,
 * starts an overlay video and loads a background image. onClick routes each tap, and digit taps go
 * through appendDigit into the shared StringBuilder. The lifecycle methods show or hide the
 * permission panel, pause and restart the video, and release the sound player, while views are
 * looked up through a lazily filled id-to-view map.
 */
package com.selravia.photo.phone.dialer.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.selravia.photo.phone.dialer.MyApplication;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.selravia.photo.phone.dialer.helpers.AppPreferences;
import com.selravia.photo.phone.dialer.player.AlphaMovieView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import library.external.storage.Storage;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public final class PhoneDialer extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the characters typed so far and is the only source for both the display text and the
     * number dialed. appendDigit adds to it and the backspace branch of onClick trims it; the
     * shown code never clears it.
     */
    private StringBuilder dialpadDisplay = new StringBuilder();

    /**
     * Created in onCreate before setupViews reads key shape, alphas, filter color, effect and
     * background ids from it; onClick later reads the animation name and sound flag.
     */
    public AppPreferences appPreference;

    /**
     * Supplies the root path under which the vfx and background folders are read.
     */
    public Storage storage;

    /**
     * Created once in setupViews, restarted on each key press when sound is enabled, and released
     * in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Maps boxed int view ids to View objects; findViewCached creates it on first use.
     */
    private HashMap viewCache;

    /**
     * Sound and animation start first; then the digit is appended and the whole buffer is written
     * back, so the EditText always mirrors dialpadDisplay. For example, a buffer of "55" plus "1"
     * displays "551".
     */
    private void appendDigit(final String number, RelativeLayout button) {
        playButtonSound();
        animateButton(button);
        dialpadDisplay.append(number);
        ((EditText) findViewCached(ViewIds.txt_dial_display)).setText(dialpadDisplay.toString());
    }

    /**
     * Called once from onCreate, after appPreference and storage exist. Any exception, checked
     * ones included, is rethrown unchecked through sneakyThrow, so a failure anywhere here aborts
     * onCreate.
     */
    private void setupViews() {
        try {
            // Any exception from resolving the named sound or creating its player falls back to
            // the bundled button_0 sound.
            try {
                mediaPlayer = MediaPlayer.create(this, getResources().getIdentifier(MyApplication.appHelper.getSoundName(), "raw", getPackageName()));
            } catch (Exception e) {
                mediaPlayer = MediaPlayer.create(this, R.raw.button_0);
            }
            AlphaMovieView view = (AlphaMovieView) findViewCached(ViewIds.video_player);
            // Alpha preferences are divided by 100 to get a view alpha, so a stored 75 gives
            // 0.75f.
            view.setAlpha((float) appPreference.getPlayerAlpha() / 100.0f);
            findViewCached(ViewIds.view_color_filter).setBackgroundColor(appPreference.getFilterColor());
            findViewCached(ViewIds.view_color_filter).setAlpha((float) appPreference.getFilterColorAlpha() / 100.0f);
            Resources resources = getResources();
            // A single drawable id, resolved by name from the preferences, is applied to all
            // twelve key images along with one shared button alpha.
            int id = resources.getIdentifier(appPreference.getShapeName(), "drawable", getPackageName());
            ((ImageView) findViewCached(ViewIds.iv_button_1)).setImageResource(id);
            ((ImageView) findViewCached(ViewIds.iv_button_1)).setAlpha((float) appPreference.getButtonAlpha() / 100.0f);
            ((ImageView) findViewCached(ViewIds.iv_button_2)).setImageResource(id);
            ((ImageView) findViewCached(ViewIds.iv_button_2)).setAlpha((float) appPreference.getButtonAlpha() / 100.0f);
            ((ImageView) findViewCached(ViewIds.iv_button_3)).setImageResource(id);
            ((ImageView) findViewCached(ViewIds.iv_button_3)).setAlpha((float) appPreference.getButtonAlpha() / 100.0f);
            ((ImageView) findViewCached(ViewIds.iv_button_4)).setImageResource(id);
            ((ImageView) findViewCached(ViewIds.iv_button_4)).setAlpha((float) appPreference.getButtonAlpha() / 100.0f);
            ((ImageView) findViewCached(ViewIds.iv_button_5)).setImageResource(id);
            ((ImageView) findViewCached(ViewIds.iv_button_5)).setAlpha((float) appPreference.getButtonAlpha() / 100.0f);
            ((ImageView) findViewCached(ViewIds.iv_button_6)).setImageResource(id);
            ((ImageView) findViewCached(ViewIds.iv_button_6)).setAlpha((float) appPreference.getButtonAlpha() / 100.0f);
            ((ImageView) findViewCached(ViewIds.iv_button_7)).setImageResource(id);
            ((ImageView) findViewCached(ViewIds.iv_button_7)).setAlpha((float) appPreference.getButtonAlpha() / 100.0f);
            ((ImageView) findViewCached(ViewIds.iv_button_8)).setImageResource(id);
            ((ImageView) findViewCached(ViewIds.iv_button_8)).setAlpha((float) appPreference.getButtonAlpha() / 100.0f);
            ((ImageView) findViewCached(ViewIds.iv_button_9)).setImageResource(id);
            ((ImageView) findViewCached(ViewIds.iv_button_9)).setAlpha((float) appPreference.getButtonAlpha() / 100.0f);
            ((ImageView) findViewCached(ViewIds.iv_button_0)).setImageResource(id);
            ((ImageView) findViewCached(ViewIds.iv_button_0)).setAlpha((float) appPreference.getButtonAlpha() / 100.0f);
            ((ImageView) findViewCached(ViewIds.iv_button_hash)).setImageResource(id);
            ((ImageView) findViewCached(ViewIds.iv_button_hash)).setAlpha((float) appPreference.getButtonAlpha() / 100.0f);
            ((ImageView) findViewCached(ViewIds.iv_button_star)).setImageResource(id);
            ((ImageView) findViewCached(ViewIds.iv_button_star)).setAlpha((float) appPreference.getButtonAlpha() / 100.0f);

            // The folder is created if absent; the mkdirs result is ignored, and listFiles below
            // returns null if the folder still does not exist or cannot be read.
            String folder = storage.getRootPath() + "/vfx/";
            File cacheFile1 = new File(folder);
            if (!cacheFile1.exists()) {
                //noinspection ResultOfMethodCallIgnored
                cacheFile1.mkdirs();
            }
            File[] files = cacheFile1.listFiles();
            // The bundled asset video plays when the folder is empty or can't be read, when no
            // video is selected, or when the selected one is missing.
            if (files == null || files.length == 0) {
                ((AlphaMovieView) findViewCached(ViewIds.video_player)).setVideoFromAssets("particals_2.mp4");
            } else {
                // The effect id names a file "<id>.mp4" in the vfx folder, so an id of "stars"
                // reads root/vfx/stars.mp4; an empty id or a missing file falls back to the asset
                // video.
                if (appPreference.getEffectResourceId().length() == 0 || !new File(folder + appPreference.getEffectResourceId() + ".mp4").isFile()) {
                    ((AlphaMovieView) findViewCached(ViewIds.video_player)).setVideoFromAssets("particals_2.mp4");
                } else {
                    File cacheFile = new File(folder + appPreference.getEffectResourceId() + ".mp4");
                    // try-with-resources closes the stream once setVideoFromFile returns, and an
                    // IOException here reaches the outer catch.
                    try (FileInputStream fis = new FileInputStream(cacheFile)) {
                        ((AlphaMovieView) findViewCached(ViewIds.video_player)).setVideoFromFile(fis.getFD());
                    }
                }
            }
            ((AlphaMovieView) findViewCached(ViewIds.video_player)).start();
            // Background images are read as root/background/<id>.jpg.
            String folder1 = storage.getRootPath() + "/background/";
            RequestBuilder<Drawable> requestBuilder;
            // A background whose file is missing or can't be decoded shows the bundled one.
            Bitmap myBitmap = BitmapFactory.decodeFile(folder1 + MyApplication.appHelper.getBackgroundResourceId() + ".jpg");
            // Both a non-empty background id in the preferences and a successfully decoded bitmap
            // are needed; otherwise the girl_1 drawable is loaded.
            if (appPreference.getBackgroundResourceId().length() > 0 && myBitmap != null) {
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                int bmpWidth = myBitmap.getWidth();
                int bmpHeight = myBitmap.getHeight();
                // The bitmap is stretched to the exact screen size without keeping its aspect
                // ratio, so a 1000x500 image on a 1080x2340 screen becomes 1080x2340; false
                // selects unfiltered scaling.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(myBitmap, width, height, false);
                requestBuilder = Glide.with(this).load(scaledBitmap);
            } else {
                requestBuilder = Glide.with(this).load(R.drawable.girl_1);
            }
            requestBuilder.into((ImageView) findViewCached(ViewIds.ivPreview));
        } catch (Exception e) {
            // sneakyThrow throws itself; its RuntimeException return type only lets the call sit
            // after throw, so the compiler treats the branch as ending.
            throw sneakyThrow(e);
        }
    }

    /**
     * ACTION_CALL with a tel: URI places the call directly and needs CALL_PHONE; a
     * SecurityException is swallowed, so nothing happens without it.
     */
    private final void callNumber() {
        try {
            String number = dialpadDisplay.toString();
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            startActivity(intent);
        } catch (SecurityException e) {
            // CALL_PHONE permission not granted
        }
    }

    /**
     * Opens a dial activity in its own task with the typed text; any exception from building or
     * starting the intent falls back to callNumber.
     */
    public final void dialNumber() {
        try {
            String number = dialpadDisplay.toString();
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Uri.encode percent-escapes reserved characters, so "12#" becomes "12%23" while
            // digits and '*' pass through unchanged.
            intent.setData(Uri.parse(Uri.encode(number)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            callNumber();
        }
    }

    /**
     * Finishes the screen and then passes 2 to ActivityTransitions.overridePendingTransition, so
     * the exit uses that transition.
     */
    private final void finishWithAd() {
        finish();
        ActivityTransitions.overridePendingTransition(this, 2);
    }

    private final void animateButton(RelativeLayout button) {
        // The saved animation name must match a Techniques constant exactly, or valueOf throws
        // IllegalArgumentException during the tap. The effect plays once for 500 ms on the pressed
        // key.
        YoYo.with(Techniques.valueOf(appPreference.getAnimationName())).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                // When the effect ends, each transform an effect may change is animated back to
                // neutral (rotations and translations to 0, scale and alpha to 1), so the key does
                // not stay displaced.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(button, "rotation", 0),
                        ObjectAnimator.ofFloat(button, "rotationX", 0),
                        ObjectAnimator.ofFloat(button, "rotationY", 0),
                        ObjectAnimator.ofFloat(button, "translationX", 0),
                        ObjectAnimator.ofFloat(button, "translationY", 0),
                        ObjectAnimator.ofFloat(button, "scaleX", 1),
                        ObjectAnimator.ofFloat(button, "scaleY", 1),
                        ObjectAnimator.ofFloat(button, "alpha", 1)
                );
                animatorSet.start();
            }
        }).repeatMode(ValueAnimator.REVERSE).duration(500).repeat(0).playOn(button);
    }

    /**
     * The one shared player is restarted on each tap; a player still playing from the previous tap
     * ignores start, so fast taps may not each make a sound.
     */
    private void playButtonSound() {
        if (appPreference.getButtonSound()) {
            mediaPlayer.start();
        }
    }

    /**
     * Back presses leave through finishWithAd, so they get the same exit transition.
     */
    @Override
    public void onBackPressed() {
        finishWithAd();
    }

    @Override
    public void onClick(View view) {
        // Each digit branch sets number and button and falls through to appendDigit; every other
        // branch returns early.
        String number;
        RelativeLayout button;
        // Views are compared by reference against the cached instances registered in onCreate and
        // onResume.
        if (view == (RelativeLayout) findViewCached(ViewIds.rl_button_1)) {
            number = "1";
            button = (RelativeLayout) findViewCached(ViewIds.rl_button_1);
        } else if (view == (RelativeLayout) findViewCached(ViewIds.rl_button_2)) {
            number = "2";
            button = (RelativeLayout) findViewCached(ViewIds.rl_button_2);
        } else if (view == (RelativeLayout) findViewCached(ViewIds.rl_button_3)) {
            number = "3";
            button = (RelativeLayout) findViewCached(ViewIds.rl_button_3);
        } else if (view == (RelativeLayout) findViewCached(ViewIds.rl_button_4)) {
            number = "4";
            button = (RelativeLayout) findViewCached(ViewIds.rl_button_4);
        } else if (view == (RelativeLayout) findViewCached(ViewIds.rl_button_5)) {
            number = "5";
            button = (RelativeLayout) findViewCached(ViewIds.rl_button_5);
        } else if (view == (RelativeLayout) findViewCached(ViewIds.rl_button_6)) {
            number = "6";
            button = (RelativeLayout) findViewCached(ViewIds.rl_button_6);
        } else if (view == (RelativeLayout) findViewCached(ViewIds.rl_button_7)) {
            number = "7";
            button = (RelativeLayout) findViewCached(ViewIds.rl_button_7);
        } else if (view == (RelativeLayout) findViewCached(ViewIds.rl_button_8)) {
            number = "8";
            button = (RelativeLayout) findViewCached(ViewIds.rl_button_8);
        } else if (view == (RelativeLayout) findViewCached(ViewIds.rl_button_9)) {
            number = "9";
            button = (RelativeLayout) findViewCached(ViewIds.rl_button_9);
        } else if (view == (RelativeLayout) findViewCached(ViewIds.rl_button_hash)) {
            number = "#";
            button = (RelativeLayout) findViewCached(ViewIds.rl_button_hash);
        } else if (view == (RelativeLayout) findViewCached(ViewIds.rl_button_0)) {
            number = "0";
            button = (RelativeLayout) findViewCached(ViewIds.rl_button_0);
        } else if (view == (RelativeLayout) findViewCached(ViewIds.rl_button_star)) {
            number = "*";
            button = (RelativeLayout) findViewCached(ViewIds.rl_button_star);
        } else if (view == (ImageView) findViewCached(ViewIds.iv_backspace)) {
            // Backspace on an empty buffer does nothing; otherwise it drops the last character, so
            // "123" becomes "12".
            if (dialpadDisplay.length() > 0) {
                dialpadDisplay.deleteCharAt(dialpadDisplay.length() - 1);
                ((EditText) findViewCached(ViewIds.txt_dial_display)).setText(dialpadDisplay.toString());
            }
            return;
        } else if (view == (RelativeLayout) findViewCached(ViewIds.rl_button_dial)) {
            // The dial key bounces on every press, even when there is nothing to dial.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
            ((RelativeLayout) findViewCached(ViewIds.rl_button_dial)).startAnimation(animation);
            // An empty buffer shows a toast instead of dialing.
            if (dialpadDisplay.toString().length() != 0) {
                dialNumber();
            } else {
                Toast.makeText(this, "Type Phone Number to call", Toast.LENGTH_SHORT).show();
            }
            return;
        } else if (view == (AppCompatButton) findViewCached(ViewIds.btn_cancel)) {
            // Cancel only shows a toast; the permission panel stays visible.
            Toast.makeText(this, "You should grant permission to access this app.", Toast.LENGTH_SHORT).show();
            return;
        } else if (view == (AppCompatButton) findViewCached(ViewIds.btn_permission)) {
            // The runtime request exists only from API 23; 1001 is the request code. When the
            // activity resumes, onResume rechecks the permission and hides the panel once it is
            // granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1001);
            }
            return;
        } else {
            // Taps on any other registered view are ignored.
            return;
        }
        appendDigit(number, button);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_phone_dialer);
        AdsManager.loadBanner(this);

        // Setting the status bar color needs API 21, and the window must draw system bar
        // backgrounds for the color to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // Both objects must exist before setupViews and before any click, since those read them;
        // setupViews is therefore called last.
        appPreference = new AppPreferences(this);
        storage = new Storage(this);

        ((RelativeLayout) findViewCached(ViewIds.rl_button_1)).setOnClickListener(this);
        ((RelativeLayout) findViewCached(ViewIds.rl_button_2)).setOnClickListener(this);
        ((RelativeLayout) findViewCached(ViewIds.rl_button_3)).setOnClickListener(this);
        ((RelativeLayout) findViewCached(ViewIds.rl_button_4)).setOnClickListener(this);
        ((RelativeLayout) findViewCached(ViewIds.rl_button_5)).setOnClickListener(this);
        ((RelativeLayout) findViewCached(ViewIds.rl_button_6)).setOnClickListener(this);
        ((RelativeLayout) findViewCached(ViewIds.rl_button_7)).setOnClickListener(this);
        ((RelativeLayout) findViewCached(ViewIds.rl_button_8)).setOnClickListener(this);
        ((RelativeLayout) findViewCached(ViewIds.rl_button_9)).setOnClickListener(this);
        ((RelativeLayout) findViewCached(ViewIds.rl_button_hash)).setOnClickListener(this);
        ((RelativeLayout) findViewCached(ViewIds.rl_button_0)).setOnClickListener(this);
        ((RelativeLayout) findViewCached(ViewIds.rl_button_star)).setOnClickListener(this);

        ((ImageView) findViewCached(ViewIds.iv_backspace)).setOnClickListener(this);

        ((RelativeLayout) findViewCached(ViewIds.rl_button_dial)).setOnClickListener(this);

        setupViews();
    }

    /**
     * A miss calls findViewById and stores the result. A stored null reads back the same as a
     * missing entry, so an id that finds no view is looked up again on each call.
     */
    public View findViewCached(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View findViewById = (View) viewCache.get(i);
        if (findViewById == null) {
            findViewById = findViewById(i);
            viewCache.put(i, findViewById);
        }
        return findViewById;
    }

    /**
     * The overlay video pauses with the activity and is restarted in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ((AlphaMovieView) findViewCached(ViewIds.video_player)).pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below API 23 the permission is granted at install time, so the panel is hidden. From API
        // 23 without the permission, the panel stays visible and its two buttons are wired to
        // onClick.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ((AppCompatButton) findViewCached(ViewIds.btn_cancel)).setOnClickListener(this);
            ((AppCompatButton) findViewCached(ViewIds.btn_permission)).setOnClickListener(this);
        } else {
            RelativeLayout rlPermissions = (RelativeLayout) findViewCached(ViewIds.rlPermissions);
            rlPermissions.setVisibility(View.GONE);
        }
        ((AlphaMovieView) findViewCached(ViewIds.video_player)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The key sound's player is released with the screen that created it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    // Rethrows any exception, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so no wrapping happens, and T is inferred as
        // RuntimeException at the call site, so callers need no throws clause.
        throw (T) thrown;
    }
}
