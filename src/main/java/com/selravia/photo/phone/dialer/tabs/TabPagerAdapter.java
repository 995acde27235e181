/*
 * Backs a ViewPager with fragments and builds the matching tab views. addFragment appends
 * fragment, title and icon to three parallel lists at the same index. The pager reads the count
 * and fragments from these lists, and createTabView or createCustomTabView inflates a tab from the
 * title and icon at a position. showIcons decides whether the icon stays visible.
 */
package com.selravia.photo.phone.dialer.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selravia.photo.phone.dialer.R;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;
    private final ArrayList<String> titles;
    private final ArrayList<Integer> icons;
    private boolean showIcons;
    private final Context context;

    public TabPagerAdapter(FragmentManager fm, Context context, boolean showIcons) {
        // Behavior value 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so
        // only the page on screen is resumed.
        super(fm, 1);
        Intrinsics.checkNotNullParameter(fm, "fm");
        this.context = context;
        this.showIcons = showIcons;
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        icons = new ArrayList<>();
    }

    // Falls back to showing icons when bit 4 of the defaults mask is set.
    public TabPagerAdapter(FragmentManager fm, Context context, boolean showIcons, int defaultsMask, DefaultConstructorMarker marker) {
        // For example, a mask of 4 or 5 forces true whatever showIcons was passed, while a mask of
        // 0 or 2 keeps the passed value.
        this(fm, context, (defaultsMask & 4) != 0 ? true : showIcons);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position indexes all three lists, and one at or past getCount throws
        // IndexOutOfBoundsException.
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Object obj = this.fragments.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "mFragmentList[position]");
        return (Fragment) obj;
    }

    public final void addFragment(Fragment fragment, String title, int icon) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(title, "title");
        this.fragments.add(fragment);
        this.titles.add(title);
        this.icons.add(icon);
    }
    public final View createTabView(int position) {
        View tab = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        ImageView tabIcon = tab.findViewById(R.id.iv_icon);
        TextView tabTextView = tab.findViewById(R.id.tabTextView);
        tabTextView.setText(titles.get(position));
        tabIcon.setImageResource(icons.get(position));
        // GONE rather than INVISIBLE takes the icon out of the layout, so the title uses its
        // space.
        if(!showIcons) {
            tabIcon.setVisibility(View.GONE);
        }
        return tab;
    }
    /**
     * Inflates the same custom_tab layout and fills it the same way as createTabView.
     */
    public final View createCustomTabView(int position) {
        View tab = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tabTextView = tab.findViewById(R.id.tabTextView);
        ImageView tabIcon = tab.findViewById(R.id.iv_icon);
        tabTextView.setText(titles.get(position));
        tabIcon.setImageResource(icons.get(position));
        if(!showIcons) {
            tabIcon.setVisibility(View.GONE);
        }
        return tab;
    }
}
