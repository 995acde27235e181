/*
 * Shows the effects held in AppData in a two-column grid, or a no-data message when that list is
 * empty. Every exit, by back press or by the back icon, goes through exitWithAd, which finishes
 * the activity only when AdsManager reports that the start interstitial has closed.
 * startActivityWithAd gates forward navigation behind an interstitial in the same way. onResume
 * asks the adapter to refresh its selection, so it depends on onCreate having built the adapter
 * first.
 */
package com.selravia.photo.phone.dialer.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravia.photo.phone.dialer.AppData;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.selravia.photo.phone.dialer.tabs.VfxListAdapter;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class VfxListActivity extends BaseActivity {
    /**
     * Built in onCreate and used again in onResume, so onResume needs onCreate to have run.
     */
    private VfxListAdapter mAdapter;
    /**
     * Maps a view id to the View that findCachedView found for it. It is created lazily on the
     * first lookup.
     */
    private HashMap viewCache;

    /**
     * finish and the exit transition run inside the onClosed callback, so the activity closes only
     * after AdsManager calls it. The value 2 is the same transition argument that every exit in
     * these screens passes.
     */
    private final void exitWithAd() {
        AdsManager.showStartInterstitial(this, new AdsManager.OnAdClosedListener() {
            @Override
            public final void onClosed() {
                VfxListActivity.this.finish();
                ActivityTransitions.overridePendingTransition(VfxListActivity.this, 2);
            }
        });
    }

    /**
     * Memoises findViewById by id. A null result is also stored, but because get then returns null
     * again, the next call repeats the lookup instead of reusing it.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    /**
     * The intent is captured and started only from the interstitial's onClosed callback. A null
     * intent fails the Kotlin null check before any ad is requested.
     */
    public final void startActivityWithAd(final Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        AdsManager.showInterstitial(this, new AdsManager.OnAdClosedListener() {
            @Override
            public final void onClosed() {
                VfxListActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Back is routed through the ad path rather than the default finish.
     */
    @Override
    public void onBackPressed() {
        exitWithAd();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_vfx_list);
        // Colour the status bar on Lollipop and newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            Window window = getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        // Exactly one of the message and the grid is made visible here, and the other keeps
        // whatever visibility the layout gives it. The adapter below is attached in both cases.
        if (AppData.companion.getEffects().size() == 0) {
            TextView textView = (TextView) findCachedView(ViewIds.tv_no_data);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_no_data");
            textView.setVisibility(View.VISIBLE);
        } else {
            RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rv_vfx);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_vfx");
            recyclerView.setVisibility(View.VISIBLE);
        }
        this.mAdapter = new VfxListAdapter(this);
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.rv_vfx);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "rv_vfx");
        VfxListAdapter vfxListAdapter = this.mAdapter;
        if (vfxListAdapter != null) {
            recyclerView2.setAdapter(vfxListAdapter);
            RecyclerView recyclerView3 = (RecyclerView) findCachedView(ViewIds.rv_vfx);
            Intrinsics.checkNotNullExpressionValue(recyclerView3, "rv_vfx");
            // Lays the items out two per row.
            recyclerView3.setLayoutManager(new GridLayoutManager(this, 2));
            AdsManager.showNativeAdContainer(this, false);
            ((ImageView) findCachedView(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    exitWithAd();
                }
            });
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        VfxListAdapter vfxListAdapter = this.mAdapter;
        if (vfxListAdapter != null) {
            // This runs every time the screen returns to the foreground, for example after another
            // screen has changed which entry in AppData's effects list is selected.
            vfxListAdapter.refreshSelection();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
    }
}
