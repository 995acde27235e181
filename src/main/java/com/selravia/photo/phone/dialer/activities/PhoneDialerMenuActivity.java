/*
 * Runs the app's tabbed main screen. onCreate styles the status bar and toolbar, then asks Dexter
 * for contacts and call permissions. The answer decides whether setupViewPager builds a
 * dialpad-only pager or a dialpad plus contacts pager; page changes restyle the tabs through
 * updateTabTitles. Views are fetched through findCachedView, which memoizes lookups by id. Back
 * and one menu item show an interstitial and finish once it closes, and returning from settings
 * posts a RELOAD command on EventBus, which the activity is registered with from onCreate to
 * onDestroy.
 */
package com.selravia.photo.phone.dialer.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.selravia.photo.phone.dialer.MyApplication;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.commands.Command;
import com.selravia.photo.phone.dialer.commands.CommandConstants;
import com.selravia.photo.phone.dialer.commands.CommandHolder;
import com.selravia.photo.phone.dialer.fragments.ContactBookFragment;
import com.selravia.photo.phone.dialer.fragments.DialpadFragment;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.selravia.photo.phone.dialer.helpers.MediaUtils;
import com.selravia.photo.phone.dialer.tabs.TabPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class PhoneDialerMenuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced on every setupViewPager call; updateTabTitles dereferences it, so it must be
     * assigned before any page-change callback fires.
     */
    private TabPagerAdapter tabAdapter;

    /**
     * Raw map from Integer view id to View, created lazily by findCachedView.
     */
    private HashMap viewCache;
    /**
     * Set just before settings opens and cleared in onResume, so one trip to settings posts
     * exactly one RELOAD.
     */
    private boolean reloadContacts;


    /**
     * The codes are Activity.RESULT_OK and RESULT_CANCELED. Only acceptance records the
     * default-dialer flag; a decline or any other code just shows a toast.
     */
    private final void handleDefaultDialerResult(int resultCode) {
        String str;
        switch (resultCode) {
            case RESULT_OK:
                // Only an accepted request records the flag; a declined request leaves it
                // unchanged.
                MyApplication.appHelper.setDefaultShown(true);
                str = "You accepted request to become default dialer";
                break;
            case RESULT_CANCELED:
                str = "You declined request to become default dialer";
                break;
            default:
                str = "Unexpected result code " + resultCode;
                break;
        }
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    private final void showExitAd() {
        AdsManager.showStartInterstitial(this, new AdsManager.OnAdClosedListener() {
            @Override
            public final void onClosed() {
                // Finishing happens inside the ad callback, so the activity closes only when
                // AdsManager reports the ad closed.
                PhoneDialerMenuActivity.this.finish();
                ActivityTransitions.overridePendingTransition(PhoneDialerMenuActivity.this, 2);
            }
        });
    }

    /**
     * Every tab first gets the view from createCustomTabView, then the tab at position gets the view
     * from createTabView, so only one tab carries the selected look. position must be below the
     * tab count, because getTabAt returns null outside that range.
     */
    private final void updateTabTitles(int position) {
        TabLayout tabLayout = (TabLayout) findCachedView(ViewIds.tabLayout);
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout tabLayout2 = (TabLayout) findCachedView(ViewIds.tabLayout);
            TabLayout.Tab tab = tabLayout2.getTabAt(i);
            // Clearing first detaches the old custom view before a freshly built one is installed,
            // so every call rebuilds all tab views.
            tab.setCustomView(null);
            tab.setCustomView(this.tabAdapter.createCustomTabView(i));
        }
        TabLayout tabLayout3 = (TabLayout) findCachedView(ViewIds.tabLayout);
        TabLayout.Tab selectedTab = tabLayout3.getTabAt(position);
        selectedTab.setCustomView(null);
        selectedTab.setCustomView(this.tabAdapter.createTabView(position));
    }

    private final void setupViewPager(boolean withContacts) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A new adapter is built on each call, so earlier fragments and tab views are dropped
        // along with the old adapter.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(supportFragmentManager, this, false, 4, null);
        this.tabAdapter = tabPagerAdapter;
        // The dialpad is always added first, making it position 0, which updateTabTitles(0) later
        // marks as selected.
        tabPagerAdapter.addFragment(new DialpadFragment(), "Dialer", R.drawable.ic_menu_call);
        if (withContacts) {
            this.tabAdapter.addFragment(new ContactBookFragment(), "ContactBook", R.drawable.ic_menu_contact);
        } else {
            // With only the dialpad page, a tab strip would show a single tab, so it is hidden.
            TabLayout tabLayout = (TabLayout) findCachedView(ViewIds.tabLayout);
            tabLayout.setVisibility(View.GONE);
        }
        // Any exception during pager and tab setup is caught here, and the ad container and action
        // bar steps below still run.
        try {
            ViewPager viewPager = (ViewPager) findCachedView(ViewIds.viewPager);
            viewPager.setAdapter(this.tabAdapter);
            ((TabLayout) findCachedView(ViewIds.tabLayout)).setupWithViewPager((ViewPager) findCachedView(ViewIds.viewPager));
            ViewPager viewPager2 = (ViewPager) findCachedView(ViewIds.viewPager);
            // The limit equals the page count, 1 or 2, so every fragment stays alive while the
            // user switches tabs.
            viewPager2.setOffscreenPageLimit(this.tabAdapter.getCount());
            ((ViewPager) findCachedView(ViewIds.viewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    PhoneDialerMenuActivity.this.updateTabTitles(position);
                }
            });
            TabLayout tabLayout2 = (TabLayout) findCachedView(ViewIds.tabLayout);
            int tabCount = tabLayout2.getTabCount();
            // Gives every tab the unselected view; updateTabTitles(0) then repeats this pass and
            // styles tab 0 as selected.
            for (int i = 0; i < tabCount; i++) {
                TabLayout tabLayout3 = (TabLayout) findCachedView(ViewIds.tabLayout);
                TabLayout.Tab tab = tabLayout3.getTabAt(i);
                tab.setCustomView(null);
                tab.setCustomView(this.tabAdapter.createCustomTabView(i));
            }
            updateTabTitles(0);
            ((TabLayout) findCachedView(ViewIds.tabLayout)).post(new Runnable() {
                @Override
                public final void run() {
                    ((TabLayout) PhoneDialerMenuActivity.this.findCachedView(ViewIds.tabLayout)).requestLayout();
                }
            });
        } catch (Exception ignored) {
        }
        AdsManager.showNativeAdContainer(this, false);
        ActionBar actionBar = getSupportActionBar();
        // Non-null here because onCreate installs the toolbar as the support action bar before the
        // permission check starts.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The first call for an id goes to findViewById and caches the result, and later calls return
     * the cached view. A null result is stored too, but get then returns null, so that id is
     * looked up again next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Subscribe
    public final void getMessage(CommandConstants event) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 123: request to become the default dialer
        if (requestCode == 123) {
            handleDefaultDialerResult(resultCode);
        }
    }

    @Override
    public void onBackPressed() {

        showExitAd();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Paired with unregister in onDestroy so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_phone_dialer_menu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        // Must precede setupViewPager, which calls getSupportActionBar.
        setSupportActionBar((Toolbar) findCachedView(ViewIds.toolbar));
        Toolbar toolbar = (Toolbar) findCachedView(ViewIds.toolbar);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_icon_menu));
        // The pager is not built until this listener reports, so the screen has no pages until the
        // user answers.
        Dexter.withContext(this)
                .withPermissions("android.permission.READ_CONTACTS", "android.permission.CALL_PHONE")
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // All-or-nothing: if only CALL_PHONE is denied, the contacts tab is still
                        // left out.
                        if (report.areAllPermissionsGranted()) {
                            setupViewPager(true);
                        } else {
                            Toast.makeText(getBaseContext(), "You should grand permissions to load contacts", Toast.LENGTH_LONG).show();
                            setupViewPager(false);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system dialog without showing any rationale of
                        // its own.
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_feedback) {
            AdsManager.AdsDialogs.sendFeedback(this);
            return true;
        } else if (itemId == R.id.action_rate) {
            startActivity(new Intent(this, AskForRatingActivity.class));
            return true;
        } else if (itemId == R.id.action_settings) {
            AdsManager.showInterstitial(this, new AdsManager.OnAdClosedListener() {
                @Override
                public final void onClosed() {
                    // Set inside the ad callback, so the flag is raised only when settings is
                    // actually about to open.
                    PhoneDialerMenuActivity.this.reloadContacts = true;
                    Intent intent = new Intent(PhoneDialerMenuActivity.this, SettingActivity.class);
                    PhoneDialerMenuActivity.this.startActivity(intent);
                }
            });
            return true;
        } else if (itemId == R.id.action_share) {
            MediaUtils.sendAppInvite(this);
            return true;
        } else if (itemId != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        showExitAd();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, but only a return from settings has set the flag.
        if (this.reloadContacts) {
            EventBus.getDefault().post(new CommandHolder(Command.RELOAD));
            this.reloadContacts = false;
        }
    }
}
