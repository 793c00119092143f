/*
 * Shows one member's orders as tabbed fragment pages: a row of tab headers above a ViewPager, plus
 * a title popup that leads to the return-order screen. initView reads its setup from intent extras
 * (tab titles, starting index, title, right-hand icon and text). The fragment list comes from a
 * static field that callers fill through setFragments before starting the activity. Tab taps,
 * swipes and setCurPage all go through selectPage, which keeps the underline, title, header scroll
 * and pager in step and notifies the page listener at the same index. Choosing the second popup
 * entry builds five return-order pages, starts the return-order activity for a result, and passes
 * a successful result back to this screen's caller.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.adapter.Eclound_OneMemberTabPageAdapter;
import com.draratra.eshangle.view.fragment.EcloundOneMemberReturnOrderListFragment;
import com.draratra.eshangle.view.fragment.analysis.CustomerRankingFragment;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName EcloundOneMemberOrderActivity
 * @Description 售货单
 */
public class EcloundOneMemberOrderActivity extends BaseFragmentActivity implements View.OnClickListener {
	public static final int REQUEST_CUSTOMER_RANKING = 101;
	/**
	 * Static, so it is shared by every instance; callers set it through setFragments before
	 * launch.
	 */
	protected static ArrayList<Fragment> fragments = new ArrayList<>();

	protected ViewPager pViewPager;
	/**
	 * Tab title size in dp shared by all later instances; 0 keeps the layout's own size.
	 */
	private static float textSize = 0;

	private LinearLayout llTabButtom;
	private List<View> views = new ArrayList<>();
	private LinearLayout.LayoutParams splitParam;

	private List<String> titles = new ArrayList<>();//选项卡需要显示的标题
	public int curIndex = 0;
	private String title;
	private View vLastPage;
	/**
	 * True only while the first tab is being built, so just that tab starts underlined.
	 */
	boolean isFirst;
	private ImageView imvRightGo;
	private boolean isSwitchTitle = true;
	/**
	 * Read from the "imvRightGoVisi" extra, which defaults to true; a true value hides the arrow,
	 * so it shows only when the caller passes false.
	 */
	private boolean imvRightGoHide = false;//右边的小箭头
	private boolean isHideTabTitle = false;

	private int rightResId = 0;
	private int rightResId2 = 0;
	private String rightText = "";

	private PopupWindow window;
	private View contentView;
	private TextView tv_title;
	private ListView timeStylelv;
	private PopupWindow timeStyleWindow;
	private TextView tv_cancel;
	private String memberId="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so it is in place when the base class runs.
		setContentView(R.layout.fixed_activity_com_top_tab_page);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		// The titles extra is required; without it titles is null and titles.size() below fails.
		titles = getIntent().getStringArrayListExtra("titles");
		curIndex = getIntent().getIntExtra("curIndex", 0);
		title = getIntent().getStringExtra("title");
		isHideTabTitle = getIntent().getBooleanExtra("hideTabTitle", false);

		rightResId = getIntent().getIntExtra("rightResId", 0);
		rightResId2 = getIntent().getIntExtra("rightResId2", 0);
		rightText = getIntent().getStringExtra("rightText");
		isSwitchTitle = getIntent().getBooleanExtra("isSwitchTitle", true);
		imvRightGoHide = getIntent().getBooleanExtra("imvRightGoVisi", true);
		memberId = getIntent().getStringExtra("memberId");
		if(!StringUtil.isEmpty(rightText)) {
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setText(rightText);
		}
		if(rightResId!=0) {
			imvRight.setVisibility(View.VISIBLE);
			imvRight.setImageResource(rightResId);
		}
		if(rightResId2!=0) {
			imvRight2.setVisibility(View.VISIBLE);
			imvRight2.setImageResource(rightResId2);
		}
		tvTitle.setText(title);
		RelativeLayout rlTabButtom = (RelativeLayout) findViewById(R.id.rlTabButtom);
		if(isHideTabTitle) {
			rlTabButtom.setVisibility(View.GONE);
		} else {
			rlTabButtom.setVisibility(View.VISIBLE);
		}
		imvRightGo = (ImageView) findViewById(R.id.imvRightGo);

		//根据 标题 数量计算每一个所占的宽度（每页4个标签）
		int titleSize, count = 4;
		// Each tab gets the screen width divided by min(count, 4). On a 1080-pixel screen, 3
		// titles give 360 each, and 6 titles give 270 each with the arrow hinting at more. Titles
		// must be non-empty, or the division below is by zero.
		if (titles.size() <= count) {
			titleSize = titles.size();
			imvRightGo.setVisibility(View.GONE);
		} else {
			titleSize = count;
			imvRightGo.setVisibility(View.VISIBLE);
		}

		// The caller's hide flag overrides the arrow shown for more than four tabs.
		if (imvRightGoHide) {
			imvRightGo.setVisibility(View.GONE);
		}

		splitParam = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth()/titleSize, FrameLayout.LayoutParams.MATCH_PARENT);

		llTabButtom = (LinearLayout) findViewById(R.id.llTabButtom);//每一个页面中的标签

		isFirst = true;
		for (String item : titles) {//页面
			View view = getLayoutInflater().inflate(R.layout.fixed_layout_com_top_tab_page_item, null);
			TextView textv = (TextView) view.findViewById(R.id.tvTitle);//标签中的标题
			textv.setText(item);
			if (textSize != 0) {
				textv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			}
			View v = view.findViewById(R.id.vSplit1);//标签中标题的分隔线
			// The first tab is recorded as vLastPage so selectPage can clear its underline later.
			if (isFirst) {
				v.setVisibility(View.VISIBLE);
				vLastPage = view;
				isFirst = false;
			} else {
				v.setVisibility(View.INVISIBLE);
			}
			// Tab headers share the activity's onClick, which finds the page index from views.
			view.setOnClickListener(this);
			views.add(view);
			llTabButtom.addView(view, splitParam);

		}

		pViewPager = (ViewPager) findViewById(R.id.pViewPager);

	}


	@Override
	protected void initListener() {
		pViewPager.setOnPageChangeListener(pageChangeListener);
		tvTitle.setOnClickListener(this);
	}


	@Override
	protected void initData() {
		// Allowing as many offscreen pages as there are fragments keeps every page alive while
		// swiping.
		pViewPager.setOffscreenPageLimit(fragments.size());
		Eclound_OneMemberTabPageAdapter pageAdapater = new Eclound_OneMemberTabPageAdapter(getSupportFragmentManager());
		pageAdapater.setFragments(fragments);
		pViewPager.setAdapter(pageAdapater);
		pViewPager.setCurrentItem(curIndex);
		if (isSwitchTitle) {
			// curIndex must be a valid index into titles.
			tvTitle.setText(titles.get(curIndex));
		}


	}


	/**
	 * Only onPageSelected acts; it routes swipes through selectPage like tab taps.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			/**切换viewpager时同样要改变上面的选项,滚动标题栏*/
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
	 * Index-aligned with the pages: the listener at position i serves page i, so the order of
	 * setPageSelectedListener calls sets the mapping, and null entries are skipped.
	 */
	public ArrayList<OnPageSelectedListener> pageListeners = new ArrayList<>();

	public interface OnPageSelectedListener {
		/**
		 * @param page 页面下标
		 */
		void pageSelect(int page);

		/**
		 * 返回true时拦截返回按钮的默认处理
		 */
		boolean leftClick(ImageView imvBack);

		/**
		 * 选项卡右边按钮的点击事件
		 */
		void rightClick(Button btnRight2, ImageView imvRight2);
	}

	public void setSwitchTitle(boolean isSwitchTitle) {
		this.isSwitchTitle = isSwitchTitle;
	}

	@Override
	public void onClick(View v) {
		// The current page's listener can consume the back tap by returning true, and then the
		// base handling is skipped.
		if (v == imvBack) {
			int curSelect = pViewPager.getCurrentItem();
			if (pageListeners.size() > curSelect && pageListeners.get(curSelect) != null && pageListeners.get(curSelect).leftClick(imvBack)) {
				return;
			}
		}
		super.onClick(v);
		// Clicks the base class handles still reach these checks.
		if (views.contains(v)) {
			selectPage(views.indexOf(v));
		} else if (v == imvRight || v == btnRight) {
			int curSelect = pViewPager.getCurrentItem();
			if (pageListeners.size() > curSelect && pageListeners.get(curSelect) != null) {
				pageListeners.get(curSelect).rightClick(btnRight, imvRight);
			}
		} else if (v == imvRight2 || v == btnRight) {
			int curSelect = pViewPager.getCurrentItem();
			if (pageListeners.size() > curSelect && pageListeners.get(curSelect) != null) {
				pageListeners.get(curSelect).rightClick(btnRight, imvRight2);
			}
		}else if(v== tvTitle){
			showPopWindow();
		}else if(v == tv_cancel){
			window.dismiss();
		}

	}
	/**
	 * Builds a new popup on each call, replacing the window and tv_cancel fields; picks are
	 * handled by MyOnItemClicklistener.
	 */
	private void showPopWindow(){
		final View pview = LayoutInflater.from(this).inflate(R.layout.eclound_compopwindow_layout,null);
		ListView listView = (ListView) pview.findViewById(R.id.eclound_compoplv);
		TextView tv_title = (TextView) pview.findViewById(R.id.tv_comwindowtitle);
		tv_cancel = (TextView) pview.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_title.setText("");
		ArrayList<String> datas =new ArrayList<>();
		datas.add("销售单");
		datas.add("退货单");
		listView.setAdapter(new ArrayAdapter<String>(this,R.layout.eclound_compopwindow_lvitem_layout,datas));
		window = new PopupWindow(pview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,  //LayoutParams.WRAP_CONTENT 动态大小
				true);
		// 设置PopupWindow可触摸
		window.setTouchable(true);
		// The interceptor only logs and returns false, so touches still reach the popup.
		window.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("PopupTouch", "onTouch : ");
				return false;
			}
		});
		listView.setOnItemClickListener(new MyOnItemClicklistener());
		window.setBackgroundDrawable(new BitmapDrawable());  //要为popwindow设置一个背景才有效
		//显示PopupWindow
		window.showAtLocation(imvRight, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Must be called before the activity starts, since initData reads the static list.
	 */
	public static void setFragments(ArrayList<Fragment> fragments) {
		EcloundOneMemberOrderActivity.fragments = fragments;
	}

	public static void setTextSize(float textSizeDp) {
		textSize = textSizeDp;
	}

	public void setTapPageTitle(Fragment fragment, String title) {//动态修改标签页的title
		// The fragment must be in the list; titles and views are index-aligned with fragments.
		int pos = fragments.indexOf(fragment);
		titles.set(pos, title);
		((TextView) (views.get(pos).findViewById(R.id.tvTitle))).setText(title);
	}

	public void setCurPage(int page) {
		// Out-of-range pages are ignored.
		if (page < 0 || page >= titles.size()) {
			return;
		}
		pViewPager.setCurrentItem(page);
	}

	/**
	 * When the pager is not yet on index, the method moves it and returns, and the pager's
	 * onPageSelected calls back in. For example, tapping tab 2 while on page 0 moves the
	 * underline, the pager goes to 2, selectPage(2) runs again and only then notifies listener 2,
	 * so it is notified once.
	 */
	private void selectPage(int index) {
		if (vLastPage != null) {
			vLastPage.findViewById(R.id.vSplit1).setVisibility(View.INVISIBLE);
		}
		if (isSwitchTitle) {
			tvTitle.setText(titles.get(index));
		}
		vLastPage = views.get(index);
		views.get(index).findViewById(R.id.vSplit1).setVisibility(View.VISIBLE);
		// Scrolls the header so the selected tab's left edge sits at the scroll origin.
		int scrollX = (int) vLastPage.getX();
		scroView.scrollTo(scrollX, 0);
		if (pViewPager.getCurrentItem() != index) {
			pViewPager.setCurrentItem(index);
			return;
		}
		if (pageListeners.size() > index && pageListeners.get(index) != null) {
			pageListeners.get(index).pageSelect(index);
		}
	}

	/**
	 * 设置标题
	 *
	 * @param fragment 界面
	 * @param title    标题
	 */
	public void setTitle(Fragment fragment, String title) {
		tvTitle.setText(title);
	}

	public void setPageSelectedListener(OnPageSelectedListener listener) {
		this.pageListeners.add(listener);
	}

	/**
	 * Acts only when clazz is CustomerRankingFragment, and then casts every page to that type.
	 */
	public void setOrdeType(String orType, Class<?> clazz){
		String simpleName = clazz.getSimpleName();
		if(simpleName.equals(CustomerRankingFragment.class.getSimpleName())) {
			for (int i = 0; i < fragments.size(); i++) {
				((CustomerRankingFragment)fragments.get(i)).setOrderType(orType);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 773 is the request code used for the return-order screen; on success its result goes to
		// this screen's caller and this screen finishes.
		if(resultCode== RESULT_OK && requestCode==773){
			setResult(RESULT_OK,data);
			finish();
		}
	}

	public class MyOnItemClicklistener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			window.dismiss();

			// With an ArrayAdapter the item id equals the position, so 1 is the second entry; the
			// first entry only dismisses the popup.
			if(id==1){
				ArrayList<String> orderWayDatas=new ArrayList<>();
				orderWayDatas.clear();
				orderWayDatas.add("未审核");
				orderWayDatas.add("同意退货");
				orderWayDatas.add("不同意退货");
				orderWayDatas.add("退货中");
				orderWayDatas.add("已退款");

				// Clears this class's static list and refills it, then hands that same list object
				// to the return-order activity.
				fragments.clear();
				// Status codes 5 to 9 follow the order of orderWayDatas, so tab i shows the status
				// that matches title i.
				fragments.add(new EcloundOneMemberReturnOrderListFragment("5",memberId));//未审核
				fragments.add(new EcloundOneMemberReturnOrderListFragment("6",memberId));//同意退货
				fragments.add(new EcloundOneMemberReturnOrderListFragment("7",memberId));//不同意退货
				fragments.add(new EcloundOneMemberReturnOrderListFragment("8",memberId));//退货中
				fragments.add(new EcloundOneMemberReturnOrderListFragment("9",memberId));//已退款
				EcloundOneMemberReturnOrderActivity.setFragments(fragments);
				Intent intent = new Intent(EcloundOneMemberOrderActivity.this, EcloundOneMemberReturnOrderActivity.class);
				intent.putStringArrayListExtra("titles", orderWayDatas);
				intent.putExtra("title", "退货单");
				intent.putExtra("isSwitchTitle", false);
				intent.putExtra("rightResId", R.drawable.ecloundorderfilter);
				intent.putExtra("memberId",memberId);
				startActivityForResult(intent,773);

			}
		}

	}

}
