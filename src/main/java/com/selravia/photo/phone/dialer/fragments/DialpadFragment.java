/*
 * Runs a themed dialpad. Each key press can play a sound, runs a configurable YoYo animation and
 * appends a character to a StringBuilder that the display field mirrors. applySettings reads the
 * key sound, key images, alphas, tint, background video and background image from
 * MyApplication.appHelper. It runs when the view is created and again whenever a RELOAD command
 * arrives over EventBus, which is registered from onCreateView until onDestroy. Views are found
 * through an id-to-view cache that is emptied in onDestroyView. The dial key passes the typed
 * number to a DIAL intent and falls back to a CALL intent if that throws.
 */
package com.selravia.photo.phone.dialer.fragments;

import library.external.storage.Storage;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.selravia.photo.phone.dialer.MyApplication;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.commands.CommandHolder;
import com.selravia.photo.phone.dialer.player.AlphaMovieView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import kotlin.jvm.internal.Intrinsics;

/**
 * The fragment is itself the click listener, so a single onClick handles every key, backspace and
 * dial tap by comparing the clicked view against each cached view.
 */
public final class DialpadFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the typed characters. The EditText is rewritten from this buffer after each change,
     * and dialing reads the buffer, not the field.
     */
    private StringBuilder dialDisplay = new StringBuilder("");
    /**
     * The key-press sound. It is created in applySettings, released and replaced on each reload,
     * and released in onDestroy. It is null until applySettings has run.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Maps a view id to its view and is created lazily on first lookup. The map is raw, so int ids
     * are autoboxed to Integer keys.
     */
    private HashMap viewCache;

    /**
     * The steps run in this order: sound, animation, then the text update. The whole buffer is
     * written back each time, so a buffer of "12" plus "3" sets the field to "123".
     */
    private void appendDigit(String number, RelativeLayout layout) {
        playButtonSound();
        animateButton(layout);
        dialDisplay.append(number);
        ((EditText) _$_findCachedViewById(ViewIds.txt_dial_display)).setText(dialDisplay.toString());
    }

    private void applySettings() {
        try {
            Resources res = getResources();
            // Stays 0 if the lookup below throws before assigning it.
            int mediaPlayerSource = 0;
            // A RELOAD replaces the key sound's player, so the previous one is released first.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            try {
                // Resolves the saved sound name to a raw resource id at run time. getIdentifier
                // returns 0 when no raw resource has that name.
                mediaPlayerSource = res.getIdentifier(
                        MyApplication.appHelper.getSoundName(),
                        "raw",
                        requireActivity().getPackageName());
                this.mediaPlayer = MediaPlayer.create(
                        this.requireContext(),
                        mediaPlayerSource
                );
            } catch (Exception e) {
                // Any exception during the lookup or creation falls back to the bundled button_0
                // sound.
                this.mediaPlayer = MediaPlayer.create(
                        this.requireContext(),
                        R.raw.button_0
                );
            }
            AlphaMovieView videoView = (AlphaMovieView) _$_findCachedViewById(ViewIds.video_player);
            Intrinsics.checkNotNullExpressionValue(videoView, "video_player");
            // Settings store alpha as a percentage, so dividing by 100 maps a stored 75 to an
            // alpha of 0.75F.
            videoView.setAlpha((float) MyApplication.appHelper.getPlayerAlpha() / 100.0F);
            _$_findCachedViewById(ViewIds.view_color_filter).setBackgroundColor(MyApplication.appHelper.getFilterColor());
            View color_filter_view = _$_findCachedViewById(ViewIds.view_color_filter);
            Intrinsics.checkNotNullExpressionValue(color_filter_view, "view_color_filter");
            // The tint view's alpha is set separately from its background color, using its own
            // percentage setting.
            color_filter_view.setAlpha((float) MyApplication.appHelper.getFilterColorAlpha() / 100.0F);
            // One drawable, chosen by the saved shape name, is shared by all twelve key images.
            // Each image then gets the same button alpha, so changing the shape or alpha setting
            // affects every key at once.
            int res_id = res.getIdentifier(MyApplication.appHelper.getShapeName(), "drawable", requireActivity().getPackageName());
            ((ImageView) _$_findCachedViewById(ViewIds.iv_button_1)).setImageResource(res_id);
            ImageView iv_button_1 = (ImageView) _$_findCachedViewById(ViewIds.iv_button_1);
            Intrinsics.checkNotNullExpressionValue(iv_button_1, "iv_button_1");
            iv_button_1.setAlpha((float) MyApplication.appHelper.getButtonAlpha() / 100.0F);
            ((ImageView) _$_findCachedViewById(ViewIds.iv_button_2)).setImageResource(res_id);
            ImageView iv_button_2 = (ImageView) _$_findCachedViewById(ViewIds.iv_button_2);
            Intrinsics.checkNotNullExpressionValue(iv_button_2, "iv_button_2");
            iv_button_2.setAlpha((float) MyApplication.appHelper.getButtonAlpha() / 100.0F);
            ((ImageView) _$_findCachedViewById(ViewIds.iv_button_3)).setImageResource(res_id);
            ImageView ivButton3 = (ImageView) _$_findCachedViewById(ViewIds.iv_button_3);
            Intrinsics.checkNotNullExpressionValue(ivButton3, "iv_button_3");
            ivButton3.setAlpha((float) MyApplication.appHelper.getButtonAlpha() / 100.0F);
            ((ImageView) _$_findCachedViewById(ViewIds.iv_button_4)).setImageResource(res_id);
            ImageView iv_button_4 = (ImageView) _$_findCachedViewById(ViewIds.iv_button_4);
            Intrinsics.checkNotNullExpressionValue(iv_button_4, "iv_button_4");
            iv_button_4.setAlpha((float) MyApplication.appHelper.getButtonAlpha() / 100.0F);
            ((ImageView) _$_findCachedViewById(ViewIds.iv_button_5)).setImageResource(res_id);
            ImageView iv_button_5 = (ImageView) _$_findCachedViewById(ViewIds.iv_button_5);
            Intrinsics.checkNotNullExpressionValue(iv_button_5, "iv_button_5");
            iv_button_5.setAlpha((float) MyApplication.appHelper.getButtonAlpha() / 100.0F);
            ((ImageView) _$_findCachedViewById(ViewIds.iv_button_6)).setImageResource(res_id);
            ImageView iv_button_6 = (ImageView) _$_findCachedViewById(ViewIds.iv_button_6);
            Intrinsics.checkNotNullExpressionValue(iv_button_6, "iv_button_6");
            iv_button_6.setAlpha((float) MyApplication.appHelper.getButtonAlpha() / 100.0F);
            ((ImageView) _$_findCachedViewById(ViewIds.iv_button_7)).setImageResource(res_id);
            ImageView iv_button_7 = (ImageView) _$_findCachedViewById(ViewIds.iv_button_7);
            Intrinsics.checkNotNullExpressionValue(iv_button_7, "iv_button_7");
            iv_button_7.setAlpha((float) MyApplication.appHelper.getButtonAlpha() / 100.0F);
            ((ImageView) _$_findCachedViewById(ViewIds.iv_button_8)).setImageResource(res_id);
            ImageView iv_button_8 = (ImageView) _$_findCachedViewById(ViewIds.iv_button_8);
            Intrinsics.checkNotNullExpressionValue(iv_button_8, "iv_button_8");
            iv_button_8.setAlpha((float) MyApplication.appHelper.getButtonAlpha() / 100.0F);
            ((ImageView) _$_findCachedViewById(ViewIds.iv_button_9)).setImageResource(res_id);
            ImageView iv_button_9 = (ImageView) _$_findCachedViewById(ViewIds.iv_button_9);
            Intrinsics.checkNotNullExpressionValue(iv_button_9, "iv_button_9");
            iv_button_9.setAlpha((float) MyApplication.appHelper.getButtonAlpha() / 100.0F);
            ((ImageView) _$_findCachedViewById(ViewIds.iv_button_0)).setImageResource(res_id);
            ImageView iv_button_0 = (ImageView) _$_findCachedViewById(ViewIds.iv_button_0);
            Intrinsics.checkNotNullExpressionValue(iv_button_0, "iv_button_0");
            iv_button_0.setAlpha((float) MyApplication.appHelper.getButtonAlpha() / 100.0F);
            ((ImageView) _$_findCachedViewById(ViewIds.iv_button_hash)).setImageResource(res_id);
            ImageView iv_button_hash = (ImageView) _$_findCachedViewById(ViewIds.iv_button_hash);
            Intrinsics.checkNotNullExpressionValue(iv_button_hash, "iv_button_hash");
            iv_button_hash.setAlpha((float) MyApplication.appHelper.getButtonAlpha() / 100.0F);
            ((ImageView) _$_findCachedViewById(ViewIds.iv_button_star)).setImageResource(res_id);
            ImageView iv_button_star = (ImageView) _$_findCachedViewById(ViewIds.iv_button_star);
            Intrinsics.checkNotNullExpressionValue(iv_button_star, "iv_button_star");
            iv_button_star.setAlpha((float) MyApplication.appHelper.getButtonAlpha() / 100.0F);
            Storage storage = MyApplication.mStorage;
            Intrinsics.checkNotNullExpressionValue(storage, "MyApplication.mStorage");
            // Clips are looked up as <root>/vfx/<effect id>.mp4. For example, an effect id "spark"
            // resolves to <root>/vfx/spark.mp4.
            String vfxMP4URL = storage.getRootPath() + "/vfx/";
            File vfxMP4SaveFolder = new File(vfxMP4URL);
            // The folder is created when absent, so on a first run listFiles reads an empty
            // directory rather than a missing path.
            if (!vfxMP4SaveFolder.exists()) {
                vfxMP4SaveFolder.mkdirs();
            }
            // listFiles returns null when the path cannot be listed as a directory. The condition
            // below treats null the same as an empty folder.
            File[] files = vfxMP4SaveFolder.listFiles();
            // A downloaded clip is used only when the folder can be read and holds at least one
            // file, a vfx name is set and that clip is there. Otherwise the bundled asset plays.
            if (files != null && !(((Object[]) files).length == 0) && MyApplication.appHelper.getEffectResourceId().length() != 0
                    && new File(vfxMP4URL + MyApplication.appHelper.getEffectResourceId() + ".mp4").isFile()) {
                // try-with-resources closes the stream when the block exits, right after its
                // descriptor has been handed to the player view.
                try (FileInputStream file = new FileInputStream(new File(vfxMP4URL + MyApplication.appHelper.getEffectResourceId() + ".mp4"))) {
                    AlphaMovieView videoView2 = (AlphaMovieView) _$_findCachedViewById(ViewIds.video_player);
                    videoView2.setVideoFromFile(file.getFD());
                }
            } else {
                AlphaMovieView defaultVideoView = (AlphaMovieView) _$_findCachedViewById(ViewIds.video_player);
                defaultVideoView.setVideoFromAssets("particals_2.mp4");
            }
            AlphaMovieView playerView = (AlphaMovieView) _$_findCachedViewById(ViewIds.video_player);
            // Playback starts once either source has been set. onPause and onResume later pause
            // and restart this same view.
            playerView.start();
            Storage backgroundStorage = MyApplication.mStorage;
            Intrinsics.checkNotNullExpressionValue(backgroundStorage, "MyApplication.mStorage");
            String backgroundImageURL = backgroundStorage.getRootPath() + "/background/";
            RequestBuilder requestBuilder;

            // An empty background id selects the bundled girl_1 drawable. Otherwise Glide loads
            // <root>/background/<id>.jpg; for example, an id "sky" loads
            // <root>/background/sky.jpg.
            if (MyApplication.appHelper.getBackgroundResourceId().length() <= 0) {
                requestBuilder = Glide.with(this).load(R.drawable.girl_1);
            } else {
                File imagePath = new File(backgroundImageURL + MyApplication.appHelper.getBackgroundResourceId() + ".jpg");
                requestBuilder = Glide.with(this).load(imagePath);
            }

            requestBuilder.into((ImageView) _$_findCachedViewById(ViewIds.ivPreview));
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, leaves applySettings unwrapped.
            // rethrowUnchecked always throws, so the throw keyword here only ends this path and no
            // value is ever returned.
            throw rethrowUnchecked(thrown);
        }

    }

    /**
     * Places the call directly with a tel: URI. If the CALL permission has not been granted,
     * startActivity throws SecurityException, which is caught, and no call is made.
     */
    private void callNumber() {
        try {
            String phoneNumber = dialDisplay.toString();
            Intrinsics.checkNotNullExpressionValue(phoneNumber, "mDialpadDisplay.toString()");
            Intent intent = new Intent("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        } catch (SecurityException ignored) {
            ;
        }
    }

    private void animateButton(RelativeLayout layout) {
        // The technique name must match a Techniques constant exactly, or valueOf throws
        // IllegalArgumentException. The repeat mode is REVERSE, but with repeat(0) the
        // 500 ms animation plays once. The callback then restores the key's resting state.
        YoYo.AnimationComposer dialButtonAnim = YoYo.with(Techniques.valueOf(MyApplication.appHelper.getAnimationName())).onEnd(new DialButtonAnimationCallback(layout))
                .repeatMode(ValueAnimator.REVERSE).duration(500).repeat(0);
        // Starts the animation on the tapped key. The onEnd callback was given the same layout, so
        // it resets exactly this key.
        dialButtonAnim.playOn(layout);
    }

    private void playButtonSound() {
        // The sound plays only when the setting is on. A player that is still null at that point
        // throws instead of being skipped.
        if (MyApplication.appHelper.getButtonSound()) {
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                // Calling start on a player that is already playing has no effect, so fast
                // repeated taps do not restart the sound.
                player.start();
            } else {
                // Throws Kotlin's UninitializedPropertyAccessException naming mediaPlayer whenever
                // the player is null while the sound setting is on.
                Intrinsics.throwUninitializedPropertyAccessException("mediaPlayer");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The isRegistered check keeps a recreated view, inside a fragment that still exists, from
        // registering twice. EventBus throws on a second registration, and unregistering happens
        // only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dialer, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister pairs with the registration in onCreateView. After it, RELOAD events no
        // longer reach this fragment.
        EventBus.getDefault().unregister(this);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views keeps references to the old view hierarchy from outliving it.
        // Later lookups refill the cache from the new view, or return null while there is none.
        clearViewCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        AlphaMovieView videoView = (AlphaMovieView) _$_findCachedViewById(ViewIds.video_player);
        // Pauses the background video while the fragment is not in the foreground. onResume starts
        // it again.
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AlphaMovieView videoView = (AlphaMovieView) _$_findCachedViewById(ViewIds.video_player);
        // Restarts the clip that applySettings set. On the first resume this follows the start
        // already made when the view was created.
        videoView.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((RelativeLayout) _$_findCachedViewById(ViewIds.rl_button_1)).setOnClickListener((View.OnClickListener) this);
        ((RelativeLayout) _$_findCachedViewById(ViewIds.rl_button_2)).setOnClickListener((View.OnClickListener) this);
        ((RelativeLayout) _$_findCachedViewById(ViewIds.rl_button_3)).setOnClickListener((View.OnClickListener) this);
        ((RelativeLayout) _$_findCachedViewById(ViewIds.rl_button_4)).setOnClickListener((View.OnClickListener) this);
        ((RelativeLayout) _$_findCachedViewById(ViewIds.rl_button_5)).setOnClickListener((View.OnClickListener) this);
        ((RelativeLayout) _$_findCachedViewById(ViewIds.rl_button_6)).setOnClickListener((View.OnClickListener) this);
        ((RelativeLayout) _$_findCachedViewById(ViewIds.rl_button_7)).setOnClickListener((View.OnClickListener) this);
        ((RelativeLayout) _$_findCachedViewById(ViewIds.rl_button_8)).setOnClickListener((View.OnClickListener) this);
        ((RelativeLayout) _$_findCachedViewById(ViewIds.rl_button_9)).setOnClickListener((View.OnClickListener) this);
        ((RelativeLayout) _$_findCachedViewById(ViewIds.rl_button_hash)).setOnClickListener((View.OnClickListener) this);
        ((RelativeLayout) _$_findCachedViewById(ViewIds.rl_button_0)).setOnClickListener((View.OnClickListener) this);
        ((RelativeLayout) _$_findCachedViewById(ViewIds.rl_button_star)).setOnClickListener((View.OnClickListener) this);
        ((ImageView) _$_findCachedViewById(ViewIds.iv_backspace)).setOnClickListener((View.OnClickListener) this);
        ((RelativeLayout) _$_findCachedViewById(ViewIds.rl_button_dial)).setOnClickListener((View.OnClickListener) this);
        // Settings are applied only after every listener is set and the view exists. applySettings
        // reads views through the cache, which depends on getView returning the root.
        applySettings();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Checks the map first. On a miss it calls findViewById on the root view and stores the
     * result, so later lookups skip the search. A stored null counts as a miss and is searched
     * again. Before the view exists the method returns null without caching anything.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    /**
     * Opens the dialer with the typed number. Any exception from building or starting the intent,
     * such as no activity to handle it, falls back to callNumber.
     */
    public final void dialNumber() {
        try {
            String phoneNumber = dialDisplay.toString();
            Intrinsics.checkNotNullExpressionValue(phoneNumber, "mDialpadDisplay.toString()");
            Intent intent = new Intent("android.intent.action.DIAL");
            // The data URI is the encoded number with no tel: scheme. For example, "12#" becomes
            // "12%23", while digits and '*' are left as they are.
            intent.setData(Uri.parse(Uri.encode(phoneNumber)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            callNumber();
        }
    }

    /**
     * Called by EventBus for each posted CommandHolder while the fragment is registered.
     */
    @Subscribe
    public void getMessage(CommandHolder event) {
        Intrinsics.checkNotNullParameter(event, "event");

        // Only RELOAD is acted on, and other commands fall through. RELOAD reapplies every
        // setting, which rebuilds the sound player, reloads the images and restarts the video.
        switch (event.getCommand()) {
            case RELOAD:
                applySettings();
                break;
        }

    }

    @Override
    public void onClick(View view) {
        RelativeLayout button;
        String number;
        // Each branch looks up the same view twice, once for the comparison and once for the call.
        // After the first lookup the second one is answered from the cache.
        if (Intrinsics.areEqual(view, (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_1))) {
            button = (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_1);
            Intrinsics.checkNotNullExpressionValue(button, "rl_button_1");
            this.appendDigit("1", button);
        } else if (Intrinsics.areEqual(view, (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_2))) {
            button = (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_2);
            Intrinsics.checkNotNullExpressionValue(button, "rl_button_2");
            this.appendDigit("2", button);
        } else if (Intrinsics.areEqual(view, (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_3))) {
            button = (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_3);
            Intrinsics.checkNotNullExpressionValue(button, "rl_button_3");
            this.appendDigit("3", button);
        } else if (Intrinsics.areEqual(view, (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_4))) {
            button = (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_4);
            Intrinsics.checkNotNullExpressionValue(button, "rl_button_4");
            this.appendDigit("4", button);
        } else if (Intrinsics.areEqual(view, (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_5))) {
            button = (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_5);
            Intrinsics.checkNotNullExpressionValue(button, "rl_button_5");
            this.appendDigit("5", button);
        } else if (Intrinsics.areEqual(view, (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_6))) {
            button = (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_6);
            Intrinsics.checkNotNullExpressionValue(button, "rl_button_6");
            this.appendDigit("6", button);
        } else if (Intrinsics.areEqual(view, (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_7))) {
            button = (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_7);
            Intrinsics.checkNotNullExpressionValue(button, "rl_button_7");
            this.appendDigit("7", button);
        } else if (Intrinsics.areEqual(view, (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_8))) {
            button = (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_8);
            Intrinsics.checkNotNullExpressionValue(button, "rl_button_8");
            this.appendDigit("8", button);
        } else if (Intrinsics.areEqual(view, (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_9))) {
            button = (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_9);
            Intrinsics.checkNotNullExpressionValue(button, "rl_button_9");
            this.appendDigit("9", button);
        } else if (Intrinsics.areEqual(view, (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_hash))) {
            button = (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_hash);
            Intrinsics.checkNotNullExpressionValue(button, "rl_button_hash");
            this.appendDigit("#", button);
        } else if (Intrinsics.areEqual(view, (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_0))) {
            button = (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_0);
            Intrinsics.checkNotNullExpressionValue(button, "rl_button_0");
            this.appendDigit("0", button);
        } else if (Intrinsics.areEqual(view, (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_star))) {
            button = (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_star);
            Intrinsics.checkNotNullExpressionValue(button, "rl_button_star");
            this.appendDigit("*", button);
        } else if (Intrinsics.areEqual(view, (ImageView)_$_findCachedViewById(ViewIds.iv_backspace))) {
            // Backspace on an empty buffer does nothing. Otherwise it drops the last character, so
            // "123" becomes "12", and refreshes the field.
            if (this.dialDisplay.length() > 0) {
                dialDisplay.deleteCharAt(dialDisplay.length() - 1);
                ((EditText)_$_findCachedViewById(ViewIds.txt_dial_display)).setText(dialDisplay.toString());
            }
        } else if (Intrinsics.areEqual(view, (RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_dial))) {
            ((RelativeLayout)_$_findCachedViewById(ViewIds.rl_button_dial)).startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.bounce));
            number = dialDisplay.toString();
            Intrinsics.checkNotNullExpressionValue(number, "mDialpadDisplay.toString()");
            // An empty buffer shows a short toast instead of dialing. The bounce animation plays
            // in both cases because it starts before this check.
            if (number.length() == 0) {
                // The local variable is reused for the toast text and is not read again
                // afterwards.
                number = "Type Phone Number to call";
                Toast.makeText(requireContext(), number, Toast.LENGTH_SHORT).show();
            } else {
                this.dialNumber();
            }
        }

    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // unchanged. Callers write throw rethrowUnchecked(...) so that their own path ends as
        // well.
        throw (T) thrown;
    }
}
