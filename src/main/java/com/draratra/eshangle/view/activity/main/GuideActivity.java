/*
 * Shows a first-run guide as a pager of five full-screen images. A tap on the last page opens
 * NewLoginActivity and closes the guide, and the page listener keeps currentPage up to date for
 * that check.
 */
package com.draratra.eshangle.view.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.draratra.eshangle.view.adapter.ViewPagerAdapter;
import com.draratra.eshangle.view.statusbar.StatusBarUtils;
import com.draratra.ey.app.R;

import java.util.ArrayList;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager viewPager;
	private ViewPagerAdapter vpAdapter;
	private ArrayList<View> views;

	/**
	 * The order of this array is the page order, and its length decides which page counts as the
	 * last one.
	 */
	private final static int[] pics = { R.drawable.com_ic_guide0, R.drawable.com_ic_guide1, R.drawable.com_ic_guide2,R.drawable.com_ic_guide3,R.drawable.com_ic_guide4};

	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StatusBarUtils.setTransparent(GuideActivity.this);
		StatusBarUtils.setDarkMode(getWindow());

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_guide);

		initView();
		initData();
	}

	private void initView() {
		views = new ArrayList<View>();

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter holds the same list that initData fills, so the views exist before the
		// adapter is attached.
		this.vpAdapter = new ViewPagerAdapter(views);
	}

	private void initData() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < pics.length; i++) {
			ImageView view = new ImageView(this);
			view.setLayoutParams(params);
			view.setImageResource(pics[i]);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setOnClickListener(new OnClickListenerImpl());
			views.add(view);
		}
		// The adapter is attached only after all image views are added to the list.
		viewPager.setAdapter(this.vpAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageSelected(int index) {
		// Only stored here; OnClickListenerImpl compares it to the last index when an image is
		// tapped.
		currentPage = index;
	}

	class OnClickListenerImpl implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			// With five images only index 4 navigates; taps on pages 0 to 3 do nothing.
			if (currentPage == pics.length - 1) {
				// 跳转到登陆界面
				 Intent intent = new Intent(GuideActivity.this,NewLoginActivity.class);
				 startActivity(intent);
				 finish();
			}
		}
	}

	@Override
	public void onPageScrolled(int index, float percent, int offsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * The activity's own click handler is empty; image taps are handled by OnClickListenerImpl.
	 */
	@Override
	public void onClick(View v) {

	}
}
