/*
 * Shows a tabbed pager of ringtone categories, with one RingtonesFragment per entry in AppData's
 * category list. The tabs are built only after Dexter reports that both storage permissions are
 * granted. setupTabs then fills the adapter, attaches the ViewPager and the TabLayout, and
 * installs a page listener. That listener calls updateTabSelection, so the current tab shows the
 * selected custom view and the others show the plain one. The back image and system back both
 * leave through AdsManager's start interstitial, then finish with transition 2.
 */
package com.selravia.photo.phone.dialer.activities;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.selravia.photo.phone.dialer.AppData;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.fragments.RingtonesFragment;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.selravia.photo.phone.dialer.tabs.RingTabPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class RingtoneDownActivity extends BaseActivity implements View.OnClickListener 
{
    /**
     * Created in setupTabs, so it stays null until permissions are granted, and updateTabSelection
     * relies on it being set.
     */
    RingTabPagerAdapter pagerAdapter;
    private ImageView backButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Gives every tab its plain view from getTabView, then replaces the one at position with
     * getSelectedTabView. For example, with three tabs and position 1, tabs 0 and 2 keep the plain
     * view and tab 1 gets the selected one. position must be a valid tab index, otherwise getTabAt
     * returns null and the call throws.
     */
    private void updateTabSelection(int position) 
    {
        for (int i = 0; i < tabLayout.getTabCount(); i++) 
        {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(null);
            tabAt.setCustomView(this.pagerAdapter.getTabView(i));
        }
        
        TabLayout.Tab selectedTabAt = tabLayout.getTabAt(position);
        selectedTabAt.setCustomView(null);
        selectedTabAt.setCustomView(this.pagerAdapter.getSelectedTabView(position));
    }

    private void bindViews() 
    {
        this.backButton = (ImageView) findViewById(R.id.imgBack);
        this.tabLayout = (TabLayout) findViewById(R.id.catTab);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.backButton.setOnClickListener(this);
    }

    private void setupTabs() 
    {
        AdsManager.showNativeAdContainer(this, false);
        this.pagerAdapter = new RingTabPagerAdapter(getSupportFragmentManager(), this, false);
        
        // Tabs follow the list order, are labelled with catName and all use the same play icon. If
        // the list is empty there are no tabs, so updateTabSelection(0) below fails on a null tab
        // and the catch logs it.
        for (int i = 0; i < AppData.companion.getRingCategories().size(); i++) 
        {
            RingtonesFragment ringtonesF = RingtonesFragment.newInstance(AppData.companion.getRingCategories().get(i).catID, AppData.companion.getRingCategories().get(i).catName);
            this.pagerAdapter.addTab(ringtonesF, AppData.companion.getRingCategories().get(i).catName,  R.drawable.ic_play_rec);
        }
        
        try 
        {
            this.viewPager.setAdapter(this.pagerAdapter);
            // setupWithViewPager creates the tabs from the adapter's pages, which is why the
            // custom views can only be assigned after this call.
            this.tabLayout.setupWithViewPager(this.viewPager);
            // With the limit equal to the page count, every category fragment stays alive when the
            // user swipes away from it.
            this.viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() 
            {
                @Override 
                public void onPageScrolled(int i, float v, int i2) 
                {
                }

                @Override 
                public void onPageScrollStateChanged(int i) 
                {
                }

                @Override 
                public void onPageSelected(int i) 
                {
                    RingtoneDownActivity.this.updateTabSelection(i);
                }
            });

            for (int i2 = 0; i2 < this.tabLayout.getTabCount(); i2++) 
            {
                TabLayout.Tab tabAt = this.tabLayout.getTabAt(i2);
                tabAt.setCustomView(null);
                tabAt.setCustomView(this.pagerAdapter.getTabView(i2));
            }
            
            // Marks the first tab as selected at the start, because ViewPager does not call
            // onPageSelected for the initial page.
            updateTabSelection(0);
        } 
        catch (Exception e) 
        {
            // A failure anywhere in binding is only logged, which leaves the screen without
            // working tabs.
            Log.i("ADAPTER_CHECK", "exception in onCreate()..." + e.getLocalizedMessage());
        }
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onBackPressed() 
    {
        // finish and the exit transition run inside the callback, so the activity stays open until
        // AdsManager invokes it.
        AdsManager.showStartInterstitial(this, () -> 
        {
            finish();
            ActivityTransitions.overridePendingTransition(this, 2);
        });
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) 
    {
        // bindViews registers this listener only on the back image.
        if (view.getId() == R.id.imgBack) 
        {
            onBackPressed();
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    protected void onCreate(Bundle bundle) 
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ringtone_down);
        
        // On Lollipop and later the status bar is drawn opaque in colorPrimaryDark instead of
        // translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        
        bindViews();
        
        // Tabs are set up only from this callback. If either permission is refused, only a toast
        // is shown and the pager stays empty.
        Dexter
                .withContext(this)
                .withPermissions(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                )
                .withListener(
                        new MultiplePermissionsListener() 
                        {
                            @Override 
                            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) 
                            {
                                if (multiplePermissionsReport.areAllPermissionsGranted()) 
                                {
                                    RingtoneDownActivity.this.setupTabs();
                                    return;
                                }
                                
                                Toast.makeText(RingtoneDownActivity.this, "Storage permission required.", Toast.LENGTH_SHORT).show();
                            }

                            @Override 
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) 
                            {
                                // Continues the request without showing any rationale, so the
                                // system permission prompt appears again directly.
                                permissionToken.continuePermissionRequest();
                            }
                        }
                )
                .check();
    }
}
