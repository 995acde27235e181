/*
 * Lists button sounds in a three-column grid from SoundListAdapter and shows a switch bound to the
 * button-sound setting in MyApplication.appHelper. The switch is set from the stored value before
 * its listener is attached, so that first setChecked neither writes back nor shows a toast. After
 * that, each toggle stores the new value and shows a toast reflecting the stored state. Back,
 * whether the image or system back, leaves through AdsManager's start interstitial and finishes
 * with transition 2.
 */
package com.selravia.photo.phone.dialer.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravia.photo.phone.dialer.MyApplication;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.selravia.photo.phone.dialer.tabs.SoundListAdapter;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SoundListActivity extends BaseActivity {
    private HashMap viewCache;

    /**
     * finish and transition 2 run only when AdsManager calls onClosed.
     */
    private final void exitWithAd() {
        AdsManager.showStartInterstitial(this, new AdsManager.OnAdClosedListener() {
            public final void onClosed() {
                SoundListActivity.this.finish();
                ActivityTransitions.overridePendingTransition(SoundListActivity.this, 2);
            }
        });
    }

    /**
     * Builds the map on first use and remembers each id's view. A null result reads back as null,
     * so that lookup is repeated on every call.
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

    public final void syncSoundSwitch() 
    {
        if (!MyApplication.appHelper.getButtonSound()) 
        {
            SwitchCompat switchCompat = (SwitchCompat) findCachedViewById(ViewIds.switch_sound_on_off);
            Intrinsics.checkNotNullExpressionValue(switchCompat, "switch_sound_on_off");
            switchCompat.setChecked(true);
        }
    }

    public void onBackPressed() 
    {
        exitWithAd();
    }

    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_list);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            Window window = getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        
        
        SoundListAdapter soundAdapter = new SoundListAdapter(this);
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.rv_sounds);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_sounds");
        recyclerView.setAdapter(soundAdapter);
        // This second lookup is served from the cache and returns the same RecyclerView.
        RecyclerView recyclerView2 = (RecyclerView) this.findCachedViewById(ViewIds.rv_sounds);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "rv_sounds");
        // A span count of 3 fills rows of three. For example, seven sounds give three rows, and
        // the last row holds one.
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 3));
        ((ImageView) this.findCachedViewById(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() 
        {
            public final void onClick(View it) 
            {
                SoundListActivity.this.exitWithAd();
            }
        });
        SwitchCompat sw = (SwitchCompat) this.findCachedViewById(ViewIds.switch_sound_on_off);
        Intrinsics.checkNotNullExpressionValue(sw, "switch_sound_on_off");
        // Must stay before the listener is attached below. Otherwise this initial sync would fire
        // the listener, rewrite the setting and show a toast.
        sw.setChecked(MyApplication.appHelper.getButtonSound());
        ((SwitchCompat) this.findCachedViewById(ViewIds.switch_sound_on_off)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
        {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
            {
                // The toast reads the value back from appHelper instead of using isChecked, so it
                // reports whatever the setting holds after the write.
                MyApplication.appHelper.setButtonSound(isChecked);
                if (MyApplication.appHelper.getButtonSound()) 
                {
                    Toast.makeText(SoundListActivity.this, "Button Sound Turned On", Toast.LENGTH_SHORT).show();
                } 
                else 
                {
                    Toast.makeText(SoundListActivity.this, "Button Sound Turned Off", Toast.LENGTH_SHORT).show();
                }
            }
        });
        AdsManager.showNativeAdContainer(this, false);
    }
}
