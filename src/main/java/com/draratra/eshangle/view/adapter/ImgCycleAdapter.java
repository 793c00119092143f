/*
 * Pages through goods price images in a ViewPager. The constructor inflates one ImageView per
 * entry up front and starts a Glide load for each, keeping them in a LinkedList indexed by page.
 * The pager adds and removes those same views by position. Because instantiateItem returns the
 * view itself, isViewFromObject matches by identity. The adapter also acts as the pager's
 * page-change listener and redirects the current page when an edge position is selected.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draratra.eshangle.view.activity.manage.goods.EditGoodsPriceActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.LinkedList;
import java.util.List;

public class ImgCycleAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private LinkedList<View> mViews;
    private ViewPager mViewPager;
    private List<EditGoodsPriceActivity.ReqGoodsPriceImgEnitity> mList;

    public ImgCycleAdapter(Context context, ViewPager viewPager, List<EditGoodsPriceActivity.ReqGoodsPriceImgEnitity> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mViewPager = viewPager;
        mList = list;
        // A null or empty list leaves mViews null, and getCount then reports zero pages.
        if (list != null && list.size() > 0) {
            mViews = new LinkedList<>();
            for (EditGoodsPriceActivity.ReqGoodsPriceImgEnitity enitity:list) {
                // Each view is created and loaded once here, so paging back and forth reuses the
                // same ImageView instead of reloading the image.
                ImageView imageView = (ImageView) mInflater.inflate(R.layout.layout_com_item_img, null);
                GlideUtils.loadImage(mContext, enitity.getImgSrc(), imageView);
                mViews.add(imageView);
            }
        }
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public void destroyItem (ViewGroup container ,int position,Object object) {
        ((ViewPager)container).removeView(mViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        /**
         * 如果View已经在之前添加到了一个父组件，则必须先remove，否则会抛出IllegalStateException。
         */
        View view = mViews.get(position);
        // The page view itself is returned as the page key, which is what isViewFromObject
        // compares against.
        container.addView(view);
        return view;
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The pager is redirected only when there is more than one view, and setCurrentItem with
        // false jumps without animation. Selecting position 0 requests the page numbered by the
        // list size, so three images request page 3. Selecting beyond the list size requests page
        // 1.
        if (mViews.size() > 1) {
            if (i < 1) {
                int count = mList.size();
                mViewPager.setCurrentItem(count, false);
            } else if (i > mList.size()) {
                mViewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
