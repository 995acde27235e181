/*
 * Home menu screen: a grid of cards and icons, all routed through one click handler that picks the
 * target by comparing the tapped view with cached lookups. Most cards open a feature screen from
 * inside the callback given to AdsManager.showInterstitial, then apply transition code 1. Share,
 * rate, policy and more-apps act directly, without that call. Views are found once through
 * findCachedView and kept in a map, so setContentView must run before any lookup. Back presses
 * read two stored flags to choose between an exit dialog, an exit screen and closing the whole
 * task.
 */
package com.selravia.photo.phone.dialer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

public final class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Map from view id to the View found for it; findCachedView creates it on first use.
     */
    private HashMap viewCache;

    private Animation scaleAnimation;

    /**
     * Makes this activity the click handler for every card and icon, so all taps land in onClick.
     * It depends on the layout set in onCreate: without it the lookups return null and
     * setOnClickListener throws.
     */
    private final void setCardClickListeners() {
        findCachedView(ViewIds.card_ringtones).setOnClickListener(this);
        findCachedView(ViewIds.card_dialer).setOnClickListener(this);
        findCachedView(ViewIds.card_background).setOnClickListener(this);
        findCachedView(ViewIds.card_effect).setOnClickListener(this);
        findCachedView(ViewIds.card_buttons).setOnClickListener(this);
        findCachedView(ViewIds.card_button_animation).setOnClickListener(this);
        findCachedView(ViewIds.card_button_sound).setOnClickListener(this);
        findCachedView(ViewIds.card_color_filter).setOnClickListener(this);
        findCachedView(ViewIds.card_settings).setOnClickListener(this);
        findCachedView(ViewIds.card_set_as).setOnClickListener(this);
        findCachedView(ViewIds.iv_share_app).setOnClickListener(this);
        findCachedView(ViewIds.iv_rate_app).setOnClickListener(this);
        findCachedView(ViewIds.iv_policy).setOnClickListener(this);
        findCachedView(ViewIds.iv_more_apps).setOnClickListener(this);
    }

    /**
     * Asks the user to pick this app as the default dialer in system settings. The positive button
     * opens the default-apps settings screen, and the negative button only dismisses.
     */
    private final void showDefaultDialerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Select PHONE APP from list and set " + getString(R.string.app_name) + " as your default Dialer");
        builder.setPositiveButton("OK, Set Default", (dialog, which) ->
        {
            // Devices with no handler for that settings action throw here. The catch shows a long
            // toast (duration 1 is Toast.LENGTH_LONG) telling the user to open the menu by hand.
            try {
                startActivity(new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS"));
            } catch (Exception e) {
                Toast.makeText(this, "Can't open setting, open Setting & select Default App menu", 1)
                        .show();
            }
        });

        builder.setNegativeButton("Cancel", DismissClickListener.instance);
        builder.show();
    }

    /**
     * Sends a plain-text ACTION_SEND whose body ends with a store link built from this app's
     * package name. The intent is started directly, with no chooser.
     */
    private void shareApp() {
        String body = "Customize phone dialer with photos & VFX effects, Click here to download \nhttps://play.google.com/store/apps/details?id=" + this.getPackageName();
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    /**
     * Returns the View for id and calls findViewById only on a cache miss. A null result is stored
     * too, but get then yields null again, so that id is searched afresh on every call.
     */
    public View findCachedView(int id) {
        if (viewCache == null)
            viewCache = new HashMap();

        View view = (View) viewCache.get(id);
        if (view == null) {
            View find = findViewById(id);
            viewCache.put(id, find);
            view = find;
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // Both flags default to true when unset. The exit dialog shows unless isExitDialogKey is
        // false, in which case ExitActivity opens. With showExitKey false, finishAffinity closes
        // this activity and every one below it in the task.
        if (AdsManager.PrefsHelper.getBoolean2(this, AdsManager.AdKeys.showExitKey, true)) {
            if (AdsManager.PrefsHelper.getBoolean2(this, AdsManager.AdKeys.isExitDialogKey, true)) {
                AdsManager.AdsDialogs.showExitDialog(this);
            } else {
                startActivity(new Intent(this, ExitActivity.class));
            }
        } else {
            finishAffinity();
        }
    }

    @Override
    public void onClick(View view) {
        // Matches the tapped view by identity against each cached view in turn, so only ids
        // registered in setCardClickListeners can ever match. Only this dialer branch catches
        // exceptions, and it just prints them.
        if (view == findCachedView(ViewIds.card_dialer)) {
            try {
                AdsManager.showInterstitial(this, () -> {
                    Intent intent = new Intent(this, PhoneDialerMenuActivity.class);
                    startActivity(intent);
                    ActivityTransitions.overridePendingTransition(this, 1);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == findCachedView(ViewIds.card_ringtones)) {
            AdsManager.showInterstitial(this, () -> {
                Intent intent = new Intent(this, SetRingToneActivity.class);
                startActivity(intent);
                ActivityTransitions.overridePendingTransition(this, 1);
            });
        } else if (view == findCachedView(ViewIds.card_background)) {
            AdsManager.showInterstitial(this, () -> {
                Intent intent = new Intent(this, BackgroundListActivity.class);
                startActivity(intent);
                ActivityTransitions.overridePendingTransition(this, 1);
            });
        } else if (view == findCachedView(ViewIds.card_effect)) {
            AdsManager.showInterstitial(this, () -> {
                Intent intent = new Intent(this, VfxListActivity.class);
                startActivity(intent);
                ActivityTransitions.overridePendingTransition(this, 1);
            });
        } else if (view == findCachedView(ViewIds.card_buttons)) {
            AdsManager.showInterstitial(this, () -> {
                Intent intent = new Intent(this, ShapeListActivity.class);
                startActivity(intent);
                ActivityTransitions.overridePendingTransition(this, 1);
            });
        } else if (view == findCachedView(ViewIds.card_button_animation)) {
            AdsManager.showInterstitial(this, () -> {
                Intent intent = new Intent(this, AnimationListActivity.class);
                startActivity(intent);
                ActivityTransitions.overridePendingTransition(this, 1);
            });
        } else if (view == findCachedView(ViewIds.card_button_sound)) {
            AdsManager.showInterstitial(this, () -> {
                Intent intent = new Intent(this, SoundListActivity.class);
                startActivity(intent);
                ActivityTransitions.overridePendingTransition(this, 1);
            });
        } else if (view == findCachedView(ViewIds.card_color_filter)) {
            AdsManager.showInterstitial(this, () -> {
                Intent intent = new Intent(this, DialpadPreviewActivity.class);
                // The only branch that passes an extra: command is set to PICK_COLOR for the
                // preview screen.
                intent.putExtra("command", "PICK_COLOR");
                startActivity(intent);
                ActivityTransitions.overridePendingTransition(this, 1);
            });
        } else if (view == findCachedView(ViewIds.card_settings)) {
            AdsManager.showInterstitial(this, () -> {
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                ActivityTransitions.overridePendingTransition(this, 1);
            });
        } else if (view == findCachedView(ViewIds.card_set_as)) {
            AdsManager.showInterstitial(this, () -> {
                Intent intent = new Intent(this, SetAsDialerActivity.class);
                // This branch starts no activity; after the ad callback it shows the
                // default-dialer dialog.
                showDefaultDialerDialog();
            });
        } else if (view == findCachedView(ViewIds.iv_share_app)) {
            shareApp();
        } else if (view == findCachedView(ViewIds.iv_rate_app)) {
            // These last four act at once, with no interstitial call first.
            startActivity(new Intent(this, AskForRatingActivity.class));
        } else if (view == findCachedView(ViewIds.iv_policy)) {
            AdsManager.AdsDialogs.openPolicy(this);
        } else if (view == findCachedView(ViewIds.iv_more_apps)) {
            AdsManager.AdsDialogs.openMoreApps(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // On API 21 and up, the translucent status flag is cleared and the system-bar-background
        // flag is added, because setStatusBarColor has no effect without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        AdsManager.showNativeAdContainer(this, false);
        // Listeners are set only after setContentView, so the cached lookups find the inflated
        // views.
        this.setCardClickListeners();
        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        findCachedView(ViewIds.card_settings).startAnimation(scaleAnimation);
    }


}
