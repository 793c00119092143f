package com.draratra.eshangle.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one ready-made view each (the guide pictures, the home banners).
 */
public class ViewPagerAdapter extends PagerAdapter {

    //界面列表
    private List<View> viewList;

    public ViewPagerAdapter(List<View> views) {
        viewList = views;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // The same View instances are removed and later re-added. A page must not still have a
        // parent when instantiateItem adds it again.
        container.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is enough.
        return view == object;
    }
}
