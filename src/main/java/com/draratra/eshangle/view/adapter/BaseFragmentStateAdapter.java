/*
 * Backs a ViewPager with a caller-supplied fragment list and optional tab titles, using
 * FragmentStatePagerAdapter, which removes off-screen page fragments and keeps only their saved
 * state. Constructors chain so a null list becomes an empty one. The one-argument form leaves both
 * lists null, which getCount reports as zero pages and getPageTitle as null titles.
 */
package com.draratra.eshangle.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentStateAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;
    private List<String> mTitles;

    public BaseFragmentStateAdapter(FragmentManager fm) {
        super(fm);
    }

    public BaseFragmentStateAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm);
        mFragments = (fragments == null ? new ArrayList<Fragment>() : fragments);
    }

    public BaseFragmentStateAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        this(fm, fragments);
        mFragments = (fragments == null ? new ArrayList<Fragment>() : fragments);
        mTitles = (titles == null ? new ArrayList<String>() : titles);
    }

    @Override
    public Fragment getItem(int position) {
        // With an empty list this returns null rather than throwing; a non-empty list is indexed
        // directly, so the position must be below getCount.
        return (mFragments != null && mFragments.size() > 0) ? mFragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (mTitles != null && mTitles.size()>0) ? mTitles.get(position):null;
    }


}
