/*
 * Second launch screen, set up like the first. Its start button goes to MainStartActivity or
 * straight to HomeActivity, chosen by a stored flag, and finishes this screen.
 */
package com.selravia.photo.phone.dialer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;

public class MainNextActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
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
        setContentView(R.layout.activity_next);

        // An update dialog shown here ends setup and leaves the start button inactive.
        if (AdsManager.AdsDialogs.showUpdateDialog(this)) {
            return;
        }
        if (AdsManager.PrefsHelper.getBoolean2(this, AdsManager.AdKeys.enableNativeStartKey, false)) {
            AdsManager.showNativeAdContainer(this, false);
        } else
            findViewById(R.id.container_native_item).setVisibility(View.GONE);


        findViewById(R.id.iv_start_app).setOnClickListener(view -> {
            // showStartKey defaults to false, so with no stored value the flow skips
            // MainStartActivity and opens HomeActivity.
            startActivity(AdsManager.PrefsHelper.getBoolean2(this, AdsManager.AdKeys.showStartKey, false) ? new Intent(this, MainStartActivity.class)
                    : new Intent(this, HomeActivity.class));
            finish();
            ActivityTransitions.overridePendingTransition(this, 1);
        });
    }
}
