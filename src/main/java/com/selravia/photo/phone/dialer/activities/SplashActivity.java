/*
 * Launcher splash screen. It goes full screen, clears MyApplication.initialized and starts
 * AdsManager. When AdsManager reports done, it chooses the next screen from two stored flags,
 * starts it and finishes itself. It also registers with InternetAvailabilityChecker for
 * connectivity changes and unregisters in onDestroy.
 */
package com.selravia.photo.phone.dialer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.selravia.photo.phone.dialer.MyApplication;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

public final class SplashActivity extends AppCompatActivity implements InternetConnectivityListener 
{
    /**
     * Held in a field so that onDestroy unregisters from the same instance that onCreate
     * registered with.
     */
    private InternetAvailabilityChecker connectivityChecker;

    /**
     * Connectivity changes are received but ignored.
     */
    @Override
    public void onInternetConnectivityChanged(boolean isIt) 
    {
    }

    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // getInstance may return null, so the add and remove calls are both guarded.
        connectivityChecker = InternetAvailabilityChecker.getInstance();
        
        if (connectivityChecker != null) {
            connectivityChecker.addInternetConnectivityListener(this);
        }
        
        // Must precede setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        MyApplication.initialized = false;
        AdsManager.initialize(this, new AdsManager.OnAdsDoneListener() 
        {
            public final void onDone() 
            {
                Intent intent;
                // The extra-screens flag takes priority over the start flag, and both default to
                // false when absent. For example, extra false and start true opens
                // MainStartActivity, while both false opens HomeActivity.
                if (AdsManager.PrefsHelper.getBoolean2(SplashActivity.this, AdsManager.AdKeys.showExtraScreensKey, false)) 
                {
                    intent = new Intent(SplashActivity.this, MainLetsStartActivity.class);
                } 
                else 
                {
                    if (AdsManager.PrefsHelper.getBoolean2(SplashActivity.this, AdsManager.AdKeys.showStartKey, false)) 
                    {
                        intent = new Intent(SplashActivity.this, MainStartActivity.class);
                    } 
                    else 
                    {
                        intent = new Intent(SplashActivity.this, HomeActivity.class);
                    }
                }
                
                SplashActivity.this.startActivity(intent);
                // Finishing here keeps the splash out of the back stack, so pressing back on the
                // next screen does not return to it.
                SplashActivity.this.finish();
                ActivityTransitions.overridePendingTransition(SplashActivity.this, 1);
            }
        });
    }

    /**
     * The listener is removed from the same instance it was added to in onCreate, and only if that instance was
     * non-null.
     */
    protected void onDestroy() 
    {
        super.onDestroy();
        if (connectivityChecker != null) {
            connectivityChecker.removeInternetConnectivityChangeListener(this);
        }
    }
}
