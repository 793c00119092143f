/*
 * Serves a list of fragments to a ViewPager. setFragments copies the caller's list and notifies
 * the pager, and getItem and getCount both read that copy. Until setFragments is called the list
 * is empty, so the pager shows no pages.
 */
package com.draratra.eshangle.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in the order of the list given to setFragments.
 */
public class MyTabPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public MyTabPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<? extends Fragment> fragments) {
        // The list is copied so that later changes to the caller's list cannot alter the pages
        // without a notify.
        this.fragments = new ArrayList<>(fragments);
        notifyDataSetChanged();
    }

    public List<Fragment> getFragments() {
        // Returns the internal copy itself. Changing it directly skips notifyDataSetChanged,
        // leaving the pager out of step.
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
