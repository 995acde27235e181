/*
 * Rating prompt: the back icon, the skip text and the back key close the screen, and the rate
 * button opens the app's store listing. The activity is the single click listener for all three
 * views. onClick tells them apart by comparing the clicked view with the cached views, so onCreate
 * sets the layout before it registers the listener.
 */
package com.selravia.photo.phone.dialer.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AskForRatingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created on first use; maps a view id to its view.
     */
    private HashMap cachedViews;

    /**
     * Shared by the back key, the back icon and skip. It applies the same ActivityTransitions code
     * 2 that the other screens use after their exit ad.
     */
    private final void closeScreen() {
        finish();
        ActivityTransitions.overridePendingTransition(this, 2);
    }

    /**
     * Calls findViewById only the first time an id is asked for. A null result is cached but still
     * searched for again on the next call.
     */
    public View findCachedView(int i) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.cachedViews.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    @Override
    public void onClick(View view) {
        // The clicked view is compared with the cached view instances. A click from any view other
        // than these three does nothing.
        if (Intrinsics.areEqual(view, (ImageView) findCachedView(ViewIds.iv_back)) || Intrinsics.areEqual(view, (TextView) findCachedView(ViewIds.tv_skip))) {
            closeScreen();
        } else if (Intrinsics.areEqual(view, (ImageView) findCachedView(ViewIds.btn_rate_now))) {
            // Open the store app, falling back to the web page when no store is installed.
            try {
                // The URI is built from this app's package name. startActivity throws
                // ActivityNotFoundException when no app handles the market scheme, and the catch
                // then opens the web listing instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException ignored) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ask_for_rating);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            Window window = getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        ((ImageView) findCachedView(ViewIds.iv_back)).setOnClickListener(this);
        ((ImageView) findCachedView(ViewIds.btn_rate_now)).setOnClickListener(this);
        ((TextView) findCachedView(ViewIds.tv_skip)).setOnClickListener(this);
    }
}
