/*
 * Feeds a fixed list of fragments to a pager, one page each, with optional tab titles matched by
 * index.
 */
package com.hd.ytb.adapter.adapter_base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of fragments; titles (may be null) are the tab titles, by the same index.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own instances, so references the caller kept point at the pager's
        // pages.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title list, or one shorter than the fragment list, leaves those tabs without a
        // title rather than failing.
        return titles == null || position >= titles.size() ? null : titles.get(position);
    }
}
