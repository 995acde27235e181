/*
 * Keeps the fragments, titles and icon ids of a tabbed pager in three parallel lists that only
 * addTab fills, at the same index. It also inflates custom tab views: one layout for the selected
 * tab and another for the others. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible
 * page's fragment is resumed.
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

public class RingTabPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Integer> iconIds = new ArrayList<>();
    private final Context context;
    private final boolean showIcons;

    public RingTabPagerAdapter(FragmentManager fm, Context ctx, boolean showIcons) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = ctx;
        this.showIcons = showIcons;
    }

    @Override
    public int getCount() {
        // The count comes from the icon list, which always matches the other two because addTab
        // appends to all three.
        return iconIds.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Tabs must be added before the pager first asks for its count, and in the order they should
     * appear.
     */
    public void addTab(Fragment fragment, String title, int iconId) {
        fragments.add(fragment);
        titles.add(title);
        iconIds.add(iconId);
    }

    public View getSelectedTabView(int position) {
        View v =
                LayoutInflater.from(this.context).inflate(R.layout.custom_ring_selected_tab, null);
        TextView tv = v.findViewById(R.id.tabTextView);
        ImageView img = v.findViewById(R.id.iv_icon);
        tv.setText(titles.get(position));
        img.setImageResource(iconIds.get(position));
        if (!this.showIcons) {
            img.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Same as getSelectedTabView, but with the layout for a tab that is not selected.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.custom_ring_tab, null);
        TextView tv = v.findViewById(R.id.tabTextView);
        ImageView img = v.findViewById(R.id.iv_icon);
        tv.setText(titles.get(position));
        img.setImageResource(iconIds.get(position));
        if (!this.showIcons) {
            img.setVisibility(View.GONE);
        }
        return v;
    }
}
