/*
 * Hub screen with four image buttons, all handled by one onClick that switches on the view id.
 * Download, pick and record each show an interstitial through AdsManager.showInterstitial and,
 * from its callback, open RingtoneDownActivity, PickStorageActivity or RecAudioActivity with
 * transition 1. Back, whether the button or system back, shows the start interstitial and then
 * finishes with transition 2. bindViews must run after setContentView so that the lookups find the
 * views.
 */
package com.selravia.photo.phone.dialer.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;

public class SetRingToneActivity extends BaseActivity implements View.OnClickListener 
{
    ImageView backButton;
    ImageView downloadButton;
    ImageView recordButton;
    ImageView pickButton;

    /**
     * All four images share this activity as their click listener, so each one has to keep a
     * distinct id that onClick handles.
     */
    private void bindViews() 
    {
        this.backButton = (ImageView) findViewById(R.id.imgBack);
        this.downloadButton = (ImageView) findViewById(R.id.imgDownload);
        this.recordButton = (ImageView) findViewById(R.id.imgRecord);
        this.pickButton = (ImageView) findViewById(R.id.imgPick);
        
        this.backButton.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);
        this.recordButton.setOnClickListener(this);
        this.pickButton.setOnClickListener(this);
    }

    public void onBackPressed() 
    {
        AdsManager.showStartInterstitial(this, () -> 
        {
            this.finish();
            ActivityTransitions.overridePendingTransition(this, 2);
        });
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) 
    {
        // Ids that are not listed fall through to default and are ignored.
        switch (view.getId()) 
        {
            case R.id.imgBack:
                onBackPressed();
                return;
            case R.id.imgDownload:
                // The next screen opens only when AdsManager runs the callback, so the current
                // screen stays visible until the ad flow ends.
                AdsManager.showInterstitial(this, () -> 
                {
                    SetRingToneActivity.this.startActivity(new Intent(SetRingToneActivity.this.getApplicationContext(), RingtoneDownActivity.class));
                    ActivityTransitions.overridePendingTransition(SetRingToneActivity.this, 1);
                });
                return;
            case R.id.imgPick:
                AdsManager.showInterstitial(this, () -> 
                {
                    SetRingToneActivity.this.startActivity(new Intent(SetRingToneActivity.this.getApplicationContext(), PickStorageActivity.class));
                    ActivityTransitions.overridePendingTransition(SetRingToneActivity.this, 1);
                });
                return;
            case R.id.imgRecord:
                AdsManager.showInterstitial(this, () -> 
                {
                    SetRingToneActivity.this.startActivity(new Intent(SetRingToneActivity.this.getApplicationContext(), RecAudioActivity.class));
                    ActivityTransitions.overridePendingTransition(SetRingToneActivity.this, 1);
                });
                return;
            default:
                return;
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    protected void onCreate(Bundle bundle) 
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_set_ringtone);
        
        // Same status-bar styling as the other screens: opaque and colorPrimaryDark on Lollipop
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        
        bindViews();
    }
}
