/*
 * Launch screen whose start button opens HomeActivity and finishes this screen; back and update
 * handling match the other launch screens.
 */
package com.selravia.photo.phone.dialer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;

public class MainStartActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // Both flags default to true, so with no stored values the exit dialog is shown. Turning
        // showExitKey off closes the whole task instead.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_start);

        // If the update dialog is shown, this returns before the ad slot and start button are set
        // up.
        if (AdsManager.AdsDialogs.showUpdateDialog(this)) {
            return;
        }
        if (AdsManager.PrefsHelper.getBoolean2(this, AdsManager.AdKeys.enableNativeStartKey, false)) {
            AdsManager.showNativeAdContainer(this, false);
        } else
            findViewById(R.id.container_native_item).setVisibility(View.GONE);


        findViewById(R.id.iv_start_app).setOnClickListener(view -> {
            startActivity(new Intent(this, HomeActivity.class));
            // finish removes this screen, so back from HomeActivity does not return to it.
            finish();
            ActivityTransitions.overridePendingTransition(this, 1);
        });
    }
}
