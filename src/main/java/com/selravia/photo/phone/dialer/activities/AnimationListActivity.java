/*
 * Shows the animation list as a three-column grid fed by AnimationAdapter. The back key and the
 * back icon both go through showExitAd, so the screen closes only after the ad closes. onCreate
 * must set the layout before findCachedView looks up the grid and the back icon. On API 21 and
 * later it also colors the status bar, and it shows the native ad container.
 */
package com.selravia.photo.phone.dialer.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.selravia.photo.phone.dialer.tabs.AnimationAdapter;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AnimationListActivity extends BaseActivity {
    /**
     * Created on first use; maps a view id to its view.
     */
    private HashMap cachedViews;

    // Shows an interstitial, then closes the screen with the exit transition.
    private final void showExitAd() {
        AdsManager.showStartInterstitial(this, new AdsManager.OnAdClosedListener() {
            @Override
            public final void onClosed() {
                AnimationListActivity.this.finish();
                ActivityTransitions.overridePendingTransition(AnimationListActivity.this, 2);
            }
        });
    }

    /**
     * Calls findViewById only the first time an id is asked for and caches the result. A null
     * result is cached too, but it is not counted as a hit, so a missing view is searched for
     * again on every call.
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
        showExitAd();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_animation_list);
        // The status bar color can only be set from API 21. Translucent status is cleared and
        // system bar backgrounds are enabled so that the color actually shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            Window window = getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        AnimationAdapter animationAdapter = new AnimationAdapter(this);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rv_animations);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_animations");
        recyclerView.setAdapter(animationAdapter);
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.rv_animations);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "rv_animations");
        // Span count 3 means that item index 3, the fourth item, starts the second row.
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 3));
        ((ImageView) findCachedView(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                showExitAd();
            }
        });
        AdsManager.showNativeAdContainer(this, false);
    }
}
