/*
 * Bottom-sheet dialog fragment holding a two-page ViewPager, with a limited-time-grab page and a
 * shopping-bag voucher page, switched by two text tabs. A live id, given to the constructor and
 * preserved through saved state, is passed to both pages as fragment arguments. Tab clicks and
 * page swipes both update currentIndex and call setIndicator, so the highlighted tab follows the
 * visible page. onStart styles the window as a transparent, undimmed, full-width bottom panel and
 * stops the sheet from being hidden. A flag set in show() and cleared on dismiss or destroy blocks
 * repeated shows.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.draratra.eshangle.view.activity.live.LimitedTimeGrabFragment;
import com.draratra.eshangle.view.activity.live.ShoppingBagVoucherFragment;
import com.draratra.eshangle.view.adapter.BaseFragmentAdapter;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CouponDialog extends BottomSheetDialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{

    /**
     * Index of the visible page, 0 or 1. Tab clicks and page swipes both write it before
     * refreshing the highlight.
     */
    private int currentIndex=0;

    private ViewPager mPager;
    private List<Fragment> fragments;
    private BaseFragmentAdapter mFragmentAdapter;

    private LimitedTimeGrabFragment frg01;
    private ShoppingBagVoucherFragment frg02;

    private TextView tv01,tv02;
    /**
     * Guards show() against adding this fragment a second time while it is already shown.
     */
    private boolean isShowFragment = false; // 是否已经在展示Fragment
    private Context mContext;
    /**
     * Live id handed to both pages. It is set by the one-argument constructor and carried across
     * recreation under the key fkLiveId.
     */
    private int fkLiveId ;

    public CouponDialog() {
    }

    public CouponDialog(int fkLiveId) {
        this.fkLiveId = fkLiveId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the current field value when the key is absent.
            fkLiveId = savedInstanceState.getInt("fkLiveId", fkLiveId);
        }

        setStyle(STYLE_NORMAL, R.style.BottomDialog);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fkLiveId", fkLiveId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_coupon, container , false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Transparent background, bottom gravity, full width and zero dim turn the dialog into a
        // panel along the bottom edge.
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            params.dimAmount = 0.0f;
            window.setAttributes(params);
        }
        View view = getView();
        // Deferred through the view's message queue. It reads the BottomSheetBehavior from the
        // parent's CoordinatorLayout params and makes it non-hideable, so the sheet cannot be
        // swiped away.
        view.post(() -> {
            View parent = (View) view.getParent();
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
            CoordinatorLayout.Behavior behavior = lp.getBehavior();
            BottomSheetBehavior mBehavior = (BottomSheetBehavior)behavior;
            mBehavior.setHideable(false);
        });
    }

    private void initView(View view) {
        fragments = new ArrayList<>();

        // 将 fkLiveId 传递给相应的 Fragment
        Bundle bundle = new Bundle();
        // Both page fragments receive this same Bundle instance as their arguments.
        bundle.putInt("fkLiveId", fkLiveId);

        // Created only when null, so a repeated onViewCreated on the same instance reuses the
        // existing page fragments and their arguments.
        if(frg01 == null){
            frg01 = new LimitedTimeGrabFragment();
            frg01.setArguments(bundle);
        }
        if(frg02 == null){
            frg02 = new ShoppingBagVoucherFragment();
            frg02.setArguments(bundle);
        }

        fragments.add(frg01);
        fragments.add(frg02);
        initPagerAdapter();

        tv01 = view.findViewById(R.id.text_01);
        tv02 = view.findViewById(R.id.text_02);
        bindClickEvent(tv01);
        bindClickEvent(tv02);

        mPager = view.findViewById(R.id.view_page);
        mPager.addOnPageChangeListener(this);
        mPager.setAdapter(mFragmentAdapter);
        // The pager shows the remembered index, and setIndicator below highlights the matching
        // tab.
        mPager.setCurrentItem(currentIndex,true);
        // A limit of 2 keeps both pages alive while switching between them.
        mPager.setOffscreenPageLimit(2);
        setIndicator(currentIndex);
    }


    private void initPagerAdapter() {
        // Uses the child fragment manager, so the pages belong to this dialog rather than to the
        // host activity.
        mFragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(),fragments);
    }

    public void bindClickEvent(View textView) {
        if(textView != null) {
            textView.setOnClickListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int count) {

    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onPageSelected( int position) {

        // Only positions 0 and 1 exist; any other position leaves currentIndex unchanged.
        switch (position) {
            case 0:
                currentIndex=0;
                break;
            case 1:
                currentIndex=1;
                break;
        }
        setIndicator(currentIndex);
    }

    @Override
    public void onClick(View view) {
        // Highlights the tab first, then scrolls the pager. The resulting onPageSelected sets the
        // same index again.
        switch (view.getId()) {
            case R.id.text_01:
                currentIndex=0;
                setIndicator(currentIndex);
                mPager.setCurrentItem(currentIndex,true);
                break;
            case R.id.text_02:
                currentIndex=1;
                setIndicator(currentIndex);
                mPager.setCurrentItem(currentIndex,true);
                break;
        }
    }

    public void setIndicator(int position){
        // Resets both tabs to grey text on a light background, then gives the chosen tab white
        // text and the accent background. Any other position leaves both tabs reset.
        resetIndicator();
        switch (position) {
            case 0:
                tv01.setTextColor(Color.parseColor("#ffffffff"));
                tv01.setBackgroundResource(R.drawable.com_bg_ffada7ff_radius_5dp);
                break;
            case 1:
                tv02.setTextColor(Color.parseColor("#ffffffff"));
                tv02.setBackgroundResource(R.drawable.com_bg_ffada7ff_radius_5dp);
                break;
        }
    }

    public void resetIndicator(){
        tv01.setTextColor(Color.parseColor("#ff333333"));
        tv02.setTextColor(Color.parseColor("#ff333333"));
        tv01.setBackgroundResource(R.drawable.com_bg_fff2f2f2_radius_5dp);
        tv02.setBackgroundResource(R.drawable.com_bg_fff2f2f2_radius_5dp);
    }

    /**
     * 展示Fragment
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A second call while the flag is set is ignored, so rapid repeated calls add the fragment
        // only once.
        if (isShowFragment) {
            return;
        }
        else {
            isShowFragment = true;
            super.show(manager, tag);
        }
    }

    @Override
    public void dismiss() {
        // Clearing the flag in both dismiss() and onDestroy lets the dialog be shown again after
        // either path.
        super.dismiss();
        isShowFragment = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShowFragment = false;
    }
}
