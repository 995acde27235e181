/*
 * Shows a two-column grid of button shapes supplied by ShapeAdapter in rv_button_shape. A back
 * image works like system back: it leaves through AdsManager's start interstitial and finishes
 * with transition 2. Views come from findCachedViewById, a lazily built id-to-view map, so
 * onCreate calls setContentView before any lookup.
 */
package com.selravia.photo.phone.dialer.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.selravia.photo.phone.dialer.tabs.ShapeAdapter;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ShapeListActivity extends BaseActivity {
    private HashMap viewCache;

    private final void exitWithAd() {
        AdsManager.showStartInterstitial(this, new AdsManager.OnAdClosedListener() {
            public final void onClosed() {
                ShapeListActivity.this.finish();
                ActivityTransitions.overridePendingTransition(ShapeListActivity.this, 2);
            }
        });
    }

    /**
     * A null result from findViewById is stored but reads back as null, so a missing id is looked
     * up again on every call.
     */
    public View findCachedViewById(int restId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(restId));
        if (view == null) {
            view = findViewById(restId);
            this.viewCache.put(Integer.valueOf(restId), view);
        }

        return view;
    }

    public void onBackPressed() {
        exitWithAd();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            Window window = getWindow();
            // Throws NullPointerException if getWindow returned null.
            Intrinsics.checkNotNullExpressionValue(window, "window");
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        ShapeAdapter shapeAdapter = new ShapeAdapter(this);
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.rv_button_shape);
        // Fails at once with NullPointerException if the layout has no rv_button_shape, rather
        // than failing later.
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_button_shape");
        recyclerView.setAdapter(shapeAdapter);
        // This second lookup hits the cache and returns the same RecyclerView as above.
        RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(ViewIds.rv_button_shape);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "rv_button_shape");
        // A span count of 2 fills rows of two. For example, five shapes make three rows, and the
        // last row holds one.
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 2));
        ((ImageView) findCachedViewById(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ShapeListActivity.this.exitWithAd();
            }
        });
        AdsManager.showNativeAdContainer(this, false);
    }
}
