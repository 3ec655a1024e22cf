/*
 * Supplies ViewPager pages from a list of fragments that is held by reference.
 */
package com.pridero.index.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器，页面顺序即列表顺序
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages. getItem is only asked for positions from 0 to count minus
        // one, so it never touches a null list.
        return fragments == null ? 0 : fragments.size();
    }
}
