/*
 * First screen of the launch flow. Unless an update dialog takes over, it shows or hides a native
 * ad slot by a stored flag. Its start button opens MainNextActivity and finishes this screen, so
 * back does not return here.
 */
package com.selravia.photo.phone.dialer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;

public class MainLetsStartActivity extends AppCompatActivity {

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
        setContentView(R.layout.activity_lets_start);

        // When the update dialog is shown, setup stops here and the start button gets no listener.
        if (AdsManager.AdsDialogs.showUpdateDialog(this)) {
            return;
        }
        // The native ad flag defaults to false, so the ad container stays hidden unless enabled.
        if (AdsManager.PrefsHelper.getBoolean2(this, AdsManager.AdKeys.enableNativeStartKey, false)) {
            AdsManager.showNativeAdContainer(this, false);
        } else
            findViewById(R.id.container_native_item).setVisibility(View.GONE);


        findViewById(R.id.iv_start_app).setOnClickListener(view -> {
            startActivity(new Intent(this, MainNextActivity.class));
            finish();
            ActivityTransitions.overridePendingTransition(this, 1);
        });
    }
}
