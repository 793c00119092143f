/*
 * Hosts a ViewPager of fragments under a strip of tab titles. Launch extras set the top title, the
 * right-side buttons and the tab layout. Fragments come from the static setFragments before launch
 * and titles from the "titles" extra, and index i ties together tab view i, fragment i, title i
 * and the i-th registered OnPageSelectedListener. Swipes and tab taps both end in selectPage,
 * which moves the underline, scrolls the strip, updates the title and notifies that page's
 * listener. Back and right-button clicks go to the current page's listener first.
 */
package com.draratra.eshangle.view.activity.common;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.adapter.MyTabPageAdapter;
import com.draratra.eshangle.view.fragment.analysis.CustomerRankingFragment;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TabPageActivity extends BaseFragmentActivity implements View.OnClickListener {
	public static final int REQUEST_CUSTOMER_RANKING = 101;
	/**
	 * Static, so every instance shares it. It must be filled through setFragments before the
	 * activity runs initData, in the same order as titles.
	 */
	protected static ArrayList<Fragment> fragments = new ArrayList<>();
	private List<View> views = new ArrayList<>();
	private List<String> titles = new ArrayList<>();
	protected ViewPager pViewPager;
	private MyTabPageAdapter mMainPageAdapter;

	public int curIndex = 0; //当前位置

	private String title; //标题
	private ImageView imvRightGo;//标题右侧的箭头图标
	private boolean isSwitchTitle = true;//切换任务条目时，是否改变title显示
	/**
	 * Read from the "imvRightGoVisi" extra, which defaults to true, so the arrow stays hidden
	 * unless the caller passes false.
	 */
	private boolean imvRightGoHide = false;//是否隐藏右侧的箭头图标
	private boolean isHideTabTitle = false;//是否隐藏标签栏

	private int rightResId = 0 ;//第一个右侧按钮
	private int rightResId2 = 0;//第二个右侧按钮
	private String rightText = "";	//右侧按钮上的文字

	/**
	 * Only page selection is handled, so a swipe and a setCurrentItem call both reach selectPage
	 * the same way.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selectPage(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * Tab view whose underline (vSplit1) is currently shown.
	 */
	private View vLastPage;
	/**
	 * Static font size in dip for tab titles; 0 keeps the layout's size. setTextSize must be
	 * called before initView builds the tabs.
	 */
	private static float textSize = 0;
	private View contentView;
	private ListView timeStylelv;
	private TextView tv_cancel;
	private PopupWindow timeStyleWindow;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fixed_activity_com_top_tab_page);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		// titles must be non-null and hold at least one entry, because its size becomes the tab
		// width divisor below.
		titles = getIntent().getStringArrayListExtra("titles");
		curIndex = getIntent().getIntExtra("curIndex", 0);
		title = getIntent().getStringExtra("title");
		isHideTabTitle = getIntent().getBooleanExtra("hideTabTitle", false);
		rightResId = getIntent().getIntExtra("rightResId", 0);
		rightResId2 = getIntent().getIntExtra("rightResId2",0);
		rightText = getIntent().getStringExtra("rightText");
		isSwitchTitle = getIntent().getBooleanExtra("isSwitchTitle", true);
		imvRightGoHide = getIntent().getBooleanExtra("imvRightGoVisi",true);
		if (!StringUtil.isEmpty(rightText)){
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setText(rightText);
		}

		if (rightResId != 0){
			imvRight.setVisibility(View.VISIBLE);
			imvRight.setImageResource(rightResId);
		}

		if (rightResId2 != 0){
			imvRight2.setVisibility(View.VISIBLE);
			imvRight2.setImageResource(rightResId2);
		}
        tvTitle.setText(title);
		RelativeLayout rlTabButtom = (RelativeLayout) findViewById(R.id.rlTabButtom);
		if(isHideTabTitle){
			rlTabButtom.setVisibility(View.GONE);
		}else {
			rlTabButtom.setVisibility(View.VISIBLE);
		}

		imvRightGo = (ImageView) findViewById(R.id.imvRightGo);

		// At most four tabs share the screen width: with 3 titles each tab gets a third, and with
		// 6 each gets a quarter while the arrow hints at more.
		int items = 4;
		if (titles.size() <= items) {
			items = titles.size();
			imvRightGo.setVisibility(View.GONE);
		} else {
			imvRightGo.setVisibility(View.VISIBLE);
		}
		if(imvRightGoHide){
			imvRightGo.setVisibility(View.GONE);
		}

		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
				ScreenUtil.getScreenWidth() / items, LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout llTabButtom = (LinearLayout) findViewById(R.id.llTabButtom);
		View itemView;
		// This local shadows the inherited title view for the rest of initView, so the loop only
		// touches each tab's own text.
		TextView  tvTitle;
		View vSplit1;
		boolean isFirst = true;
		for (String item : titles) {
			itemView = getLayoutInflater().inflate(
					R.layout.fixed_layout_com_top_tab_page_item, null);

			tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
			tvTitle.setText(item);

			if(textSize != 0){
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			}
			vSplit1 = itemView.findViewById(R.id.vSplit1);
			// The first tab starts underlined. If curIndex is not 0, the setCurrentItem call in
			// initData moves the underline through selectPage.
			if (isFirst) {
				vSplit1.setVisibility(View.VISIBLE);
				vLastPage = itemView;
				isFirst = false;
			} else {
				vSplit1.setVisibility(View.INVISIBLE);
			}
			itemView.setOnClickListener(this);
			views.add(itemView);
			llTabButtom.addView(itemView, itemParams);
		}
		pViewPager = (ViewPager) findViewById(R.id.pViewPager);

	}
	@Override
	protected void initListener() {
		pViewPager.setOnPageChangeListener(pageChangeListener);

	}

	@Override
	protected void initData() {
		// The limit equals the page count, so every fragment stays alive while switching.
		pViewPager.setOffscreenPageLimit(fragments.size());
		mMainPageAdapter = new MyTabPageAdapter(getSupportFragmentManager());
		mMainPageAdapter.setFragments(fragments);
		pViewPager.setAdapter(mMainPageAdapter);
		pViewPager.setCurrentItem(curIndex);
		if(isSwitchTitle){
			tvTitle.setText(titles.get(curIndex));
		}
	}

	private void selectPage(int position) {

		// Until the assignment below, vLastPage is still the previously selected tab.
		if (vLastPage != null) {
			vLastPage.findViewById(R.id.vSplit1).setVisibility(View.INVISIBLE);
		}
		if(isSwitchTitle){
			tvTitle.setText(titles.get(position));
		}

		vLastPage = views.get(position);
		vLastPage.findViewById(R.id.vSplit1).setVisibility(View.VISIBLE);

		// Scrolling to the tab's x offset brings the selected tab to the strip's left edge, as far
		// as the strip can scroll.
		int x = (int) vLastPage.getX();
		scroView.scrollTo(x, 0);
		pViewPager.setCurrentItem(position);

        // Listeners are matched by index, so a page with no listener at its position is skipped.
        if (pageListeners.size() > position && pageListeners.get(position) != null){
            pageListeners.get(position).pageSelect(position);
        }
	}

	public void setSwitchTitle(boolean isSwitchTitle) {
		this.isSwitchTitle = isSwitchTitle;
	}

	@Override
	public void onClick(View v) {
		// A listener that returns true from leftClick consumes the back click, and the base
		// handling is skipped.
		if (v == imvBack){
			int currentItem = pViewPager.getCurrentItem();
			if (pageListeners.size() > currentItem && pageListeners.get(currentItem) != null){
				if (pageListeners.get(currentItem).leftClick(imvBack)){
					return;
				}
			}
		}
		super.onClick(v);
		if (views.contains(v)) {
			int index = views.indexOf(v);
			// Tapping the current tab calls selectPage directly, since the pager reports no page
			// change for the item it already shows. Other tabs go through the page change
			// listener.
			if (index == pViewPager.getCurrentItem()) {
				selectPage(index);
			} else {
				pViewPager.setCurrentItem(index);
			}

		}else if (v == imvRight || v == btnRight){
			int currentItem = pViewPager.getCurrentItem();
			if (pageListeners.size() > currentItem && pageListeners.get(currentItem) != null){
				pageListeners.get(currentItem).rightClick(btnRight, imvRight);
			}
		}else if (v == imvRight2 || v == btnRight){
			int currentItem = pViewPager.getCurrentItem();
			if (pageListeners.size() > currentItem && pageListeners.get(currentItem) != null){
				pageListeners.get(currentItem).rightClick(btnRight, imvRight2);
			}
		}
	}

	/**
	 * Replaces the shared list for the next instance; call it before starting the activity.
	 */
	public static void setFragments(ArrayList<Fragment> fragments1) {
		fragments = fragments1;
	}

	public static void setTextSize(float textsize){
		textSize = textsize;
	}

	/**
	 *
	 * @param fg 要设置标题的Fragment
	 * @param title 想要显示的标题
	 */
	public void setTapPageTitle(Fragment fg, String title){
		int indexOf = fragments.indexOf(fg);
		titles.set(indexOf, title);
		TextView tvTitle = (TextView) views.get(indexOf).findViewById(R.id.tvTitle);
		tvTitle.setText(title);
	}

	public void setCurPage(int page){
		// Out-of-range pages are ignored; otherwise the page change runs selectPage.
		if(page < 0 || page >= titles.size()){
			return;
		}
		pViewPager.setCurrentItem(page);
	}

	/**
	 * fg is not used. The text stays only until the next selectPage replaces it, when
	 * isSwitchTitle is true.
	 */
	public void setTitle(Fragment fg, String title) {
		  tvTitle.setText(title);
	}

	/**
	 * Per-page callbacks: leftClick returns true to consume back, rightClick receives the button
	 * and the tapped image, and pageSelect gets the new index.
	 */
	public interface OnPageSelectedListener{
        boolean leftClick(ImageView imv);
		void rightClick(Button btn, ImageView imv);
		void pageSelect(int pos);
    }

    /**
     * Listeners are stored in registration order, so pages must register in page order for index i
     * to reach page i.
     */
    public ArrayList<OnPageSelectedListener> pageListeners = new ArrayList<>();
    public void setPageSelectedListener(OnPageSelectedListener listener){
		pageListeners.add(listener);
	}

	public void setOrdeType(String orderType, Class<?> cls) {

		// Compares simple class names and then casts every fragment, so all pages must be
		// CustomerRankingFragment instances when that class is passed.
		if (cls.getSimpleName().equals(CustomerRankingFragment.class.getSimpleName())) {
			for (int i = 0; i < fragments.size(); i++) {
				((CustomerRankingFragment) fragments.get(i)).setOrderType(orderType);
			}
		}
	}

    public void timeOrPayPopWindow() {
		showTimeStyleWindow(contentView);
    }

	/**
	 * The popup is focusable, full width and as tall as its content. The anchor imvRight2 only
	 * supplies the window, and the popup sits at that window's bottom centre.
	 */
	private void showTimeStyleWindow(View contentView) {

		timeStyleWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		timeStyleWindow.setTouchable(true);

		timeStyleWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Log.i("tabpage", "onTouch : ");

				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});

		timeStyleWindow.setBackgroundDrawable(new BitmapDrawable());// 加了这一句点击空白处或者back按钮才能关闭..
		// 设置好参数之后再show
		timeStyleWindow.showAtLocation(imvRight2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
