/*
 * Builds a tabbed pager from AppData's shared category list. The first category becomes a
 * MyPhotosFragment page and each later one a BackgroundCategoryFragment page, all held by one
 * TabPagerAdapter. After the pager is wired to the tab strip, every tab gets the adapter's normal
 * custom view. selectTab then swaps the current tab's view for the selected variant, once at start
 * and again on every page change. onCreate must assign the adapter before any tab code runs. The
 * back key and the back icon both leave through showExitAd.
 */
package com.selravia.photo.phone.dialer.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.selravia.photo.phone.dialer.AppData;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.fragments.BackgroundCategoryFragment;
import com.selravia.photo.phone.dialer.fragments.MyPhotosFragment;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.selravia.photo.phone.dialer.models.Category;
import com.selravia.photo.phone.dialer.tabs.TabPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class BackgroundListActivity extends BaseActivity {
    /**
     * Assigned in onCreate. Every read checks for null and throws
     * UninitializedPropertyAccessException if the field is unset.
     */
    private TabPagerAdapter adapter;
    /**
     * Created on first use; maps a view id to its view.
     */
    private HashMap cachedViews;

    // Shows an interstitial, then closes the screen with the exit transition.
    private final void showExitAd() {
        AdsManager.showStartInterstitial(this, new AdsManager.OnAdClosedListener() {
            @Override
            public final void onClosed() {
                BackgroundListActivity.this.finish();
                ActivityTransitions.overridePendingTransition(BackgroundListActivity.this, 2);
            }
        });
    }

    // Resets every tab to its normal view, then gives the chosen tab the selected view.
    private final void selectTab(int tabPos) {
        TabLayout tabLayout = (TabLayout) findCachedView(ViewIds.tabLayout);
        Intrinsics.checkNotNullExpressionValue(tabLayout, "tabLayout");
        // With zero tabs nothing happens. With 3 tabs and tabPos 1, tabs 0 to 2 get
        // createCustomTabView, then tab 1 is replaced with createTabView(1).
        if (tabLayout.getTabCount() != 0) {
            TabLayout tabLayout2 = (TabLayout) findCachedView(ViewIds.tabLayout);
            Intrinsics.checkNotNullExpressionValue(tabLayout2, "tabLayout");
            int tabCount = tabLayout2.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout tabLayout3 = (TabLayout) findCachedView(ViewIds.tabLayout);
                TabLayout.Tab tab = tabLayout3.getTabAt(i);
                // getTabAt returns null for an index out of range, and checkNotNull turns that
                // into an exception.
                Intrinsics.checkNotNull(tab);
                tab.setCustomView(null);
                TabPagerAdapter tabPagerAdapter = this.adapter;
                if (tabPagerAdapter != null) {
                    tab.setCustomView(tabPagerAdapter.createCustomTabView(i));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            }
            TabLayout tabLayout4 = (TabLayout) findCachedView(ViewIds.tabLayout);
            // tabPos must be a valid tab index. The page-change listener and the start-up call
            // only pass pager positions, which match tab indices because the tabs come from the
            // same adapter.
            TabLayout.Tab selectedTab = tabLayout4.getTabAt(tabPos);
            Intrinsics.checkNotNull(selectedTab);
            selectedTab.setCustomView(null);
            TabPagerAdapter tabPagerAdapter2 = this.adapter;
            if (tabPagerAdapter2 != null) {
                selectedTab.setCustomView(tabPagerAdapter2.createTabView(tabPos));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        }
    }

    /**
     * Calls findViewById only the first time an id is asked for. A null result is cached but still
     * searched for again on the next call.
     */
    public View findCachedView(int i) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.cachedViews.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * Rejects a null intent with an exception before starting the activity.
     */
    public final void launchIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        showExitAd();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_background_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            Window window = getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        // The adapter must exist before the loop below adds pages and before any tab code reads
        // this.adapter.
        this.adapter = new TabPagerAdapter(fragmentManager, this, false);
        // The first category gets the user's own photos page, the rest a background page.
        Iterator it = AppData.companion.getCategories().iterator();
        // i counts categories in list order, and only index 0 goes to the photos page. With
        // categories [A, B, C], A becomes a MyPhotosFragment page and B and C become background
        // pages. An empty list adds no pages, and the tab setup below then finds zero tabs.
        int i = 0;
        while (it.hasNext()) {
            Category category = (Category) it.next();
            if (i == 0) {
                TabPagerAdapter tabPagerAdapter = this.adapter;
                if (tabPagerAdapter != null) {
                    // Each page gets the category id and title. The title is also the tab label,
                    // and every tab uses the same icon.
                    tabPagerAdapter.addFragment(MyPhotosFragment.factory.newInstance(category.getId(), category.getTitle()), category.getTitle(), R.drawable.ic_icon_dial_number);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            } else {
                TabPagerAdapter tabPagerAdapter2 = this.adapter;
                if (tabPagerAdapter2 != null) {
                    tabPagerAdapter2.addFragment(BackgroundCategoryFragment.companion.newInstance(category.getId(), category.getTitle()), category.getTitle(), R.drawable.ic_icon_dial_number);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            }
            i++;
        }
        // Any exception during pager and tab setup is caught and dropped. The native ad and the
        // back icon handler below are still set up even if tab setup stops partway.
        try {
            ViewPager viewPager = (ViewPager) findCachedView(ViewIds.viewPager);
            Intrinsics.checkNotNullExpressionValue(viewPager, "viewPager");
            TabPagerAdapter tabPagerAdapter3 = this.adapter;
            if (tabPagerAdapter3 != null) {
                viewPager.setAdapter(tabPagerAdapter3);
                ((TabLayout) findCachedView(ViewIds.tabLayout)).setupWithViewPager((ViewPager) findCachedView(ViewIds.viewPager));
                ViewPager viewPager2 = (ViewPager) findCachedView(ViewIds.viewPager);
                Intrinsics.checkNotNullExpressionValue(viewPager2, "viewPager");
                TabPagerAdapter tabPagerAdapter4 = this.adapter;
                if (tabPagerAdapter4 != null) {
                    // A limit equal to the page count keeps every page alive once it has been
                    // created, so switching tabs does not rebuild fragments. With 5 pages, up to 5
                    // pages are kept on each side of the current one.
                    viewPager2.setOffscreenPageLimit(tabPagerAdapter4.getCount());
                    ((ViewPager) findCachedView(ViewIds.viewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int tabPos, float f, int i2) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {
                        }

                        @Override
                        public void onPageSelected(int tabPos) {
                            // A tap on a tab also changes the pager's current item and arrives
                            // here, so the tab look follows both swipes and taps.
                            selectTab(tabPos);
                        }
                    });
                    TabLayout tabLayout = (TabLayout) findCachedView(ViewIds.tabLayout);
                    Intrinsics.checkNotNullExpressionValue(tabLayout, "tabLayout");
                    int tabCount = tabLayout.getTabCount();
                    // Gives every tab its normal custom view. selectTab(0) below then marks the
                    // first tab, which is the page the pager opens on.
                    for (int i2 = 0; i2 < tabCount; i2++) {
                        TabLayout tabLayout2 = (TabLayout) findCachedView(ViewIds.tabLayout);
                        TabLayout.Tab tab = tabLayout2.getTabAt(i2);
                        Intrinsics.checkNotNull(tab);
                        Intrinsics.checkNotNullExpressionValue(tab, "tabLayout.getTabAt(i)!!");
                        tab.setCustomView(null);
                        TabPagerAdapter tabPagerAdapter5 = this.adapter;
                        if (tabPagerAdapter5 != null) {
                            tab.setCustomView(tabPagerAdapter5.createCustomTabView(i2));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                    }
                    selectTab(0);
                    ((TabLayout) findCachedView(ViewIds.tabLayout)).post(new Runnable() {
                        @Override
                        public final void run() {
                            ((TabLayout) BackgroundListActivity.this.findCachedView(ViewIds.tabLayout)).requestLayout();
                        }
                    });
                } else {
                    // throwUninitializedPropertyAccessException always throws, and the catch below
                    // would swallow it.
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        } catch (Exception ignored) {
        }
        // This runs whether or not the tab setup above finished.
        AdsManager.showNativeAdContainer(this, false);
        ((ImageView) findCachedView(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                showExitAd();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
