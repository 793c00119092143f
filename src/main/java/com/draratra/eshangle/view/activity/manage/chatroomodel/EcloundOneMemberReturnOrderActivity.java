/*
 * Shows a row of tab headers above a ViewPager. The pager's fragments come from a static list that
 * must be set before the activity starts, and the tab titles, header title, right-hand buttons and
 * member id come from the launching Intent. initView builds one header view per title,
 * initListener hooks page changes and header-title taps, and initData attaches the fragments to
 * the pager. Tab taps, swipes and setCurPage all end in selectPage, which moves the underline,
 * scrolls the tab row and notifies that page's listener. Tapping the header title opens a bottom
 * popup whose first entry opens the sale-order screen for the same member and passes its OK result
 * back to this activity's caller.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.draratra.eshangle.view.adapter.Eclound_OneMemberTabPageAdapter;
import com.draratra.eshangle.view.fragment.EcloundOneMemberOrderListFragment;
import com.draratra.eshangle.view.fragment.analysis.CustomerRankingFragment;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ViewPager中的Fragment选项卡页面
 * 
 */
public class EcloundOneMemberReturnOrderActivity extends
		BaseFragmentActivity implements View.OnClickListener {

	private View contentView;
	private ListView timeStylelv;
	private PopupWindow timeStyleWindow;

	/**
	 * Used only while initView builds the headers, to mark the first tab.
	 */
	boolean isFirst;
	protected ViewPager pViewPager;
	private TextView tv_title, tv_cancel;
	public static final int REQUEST_CUSTOMER_RANKING = 101;

	private String title;
	private LinearLayout llTabButtom;
	private PopupWindow window;
	private LinearLayout.LayoutParams splitParam;
	/**
	 * Header views in tab order, so an index here matches the same index in titles and fragments.
	 */
	private List<View> views = new ArrayList<View>();
	private List<String> titles = new ArrayList<String>();
	/**
	 * The header whose underline is currently shown, so selectPage knows which one to clear.
	 */
	private View vLastPage;
	public int curIndex = 0;
	private boolean isSwitchTitle = true;
	/**
	 * When true, the scroll-hint arrow stays hidden whatever the tab count.
	 */
	private boolean imvRightGoHide = false;
	private boolean isHideTabTitle = false;
	private int rightResId = 0 ;//右边按钮图片
	private int rightResId2 = 0; //右边第二个按钮图片
	private String rightText = "";
	private ImageView imvRightGo;
	private String memberId = "";
	
	@Override
	protected void onCreate(Bundle arg0) {
        // Setting Content View
        setContentView(R.layout.fixed_activity_com_top_tab_page);
		// The layout is set before the base onCreate runs, so the views it looks up already exist.
		super.onCreate(arg0);
		
	}
	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		// titles is required, because the size check and header loop below read it directly.
		titles = getIntent().getStringArrayListExtra("titles");
		curIndex = getIntent().getIntExtra("curIndex", 0);
		title = getIntent().getStringExtra("title");
		isHideTabTitle = getIntent().getBooleanExtra("hideTabTitle", false);
		rightResId = getIntent().getIntExtra("rightResId", 0);
		rightResId2 = getIntent().getIntExtra("rightResId2", 0);
		rightText = getIntent().getStringExtra("rightText");
		isSwitchTitle = getIntent().getBooleanExtra("isSwitchTitle", true);
		// If the launcher omits this extra it defaults to true, which hides the arrow even when
		// there are more than four tabs.
		imvRightGoHide = getIntent().getBooleanExtra("imvRightGoVisi", true);
		memberId = getIntent().getStringExtra("memberId");
		if (!StringUtil.isEmpty(rightText)) {
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setText(rightText);
		}
		if (rightResId != 0) {
			imvRight.setVisibility(View.VISIBLE);
			imvRight.setImageResource(rightResId);
		}
		if (rightResId2 != 0) {
			imvRight2.setVisibility(View.VISIBLE);
			imvRight2.setImageResource(rightResId2);
		}
		tvTitle.setText(title);
		RelativeLayout rlTabButtom = (RelativeLayout) findViewById(R.id.rlTabButtom);
		if (isHideTabTitle) {
			rlTabButtom.setVisibility(View.GONE);
		} else {
			rlTabButtom.setVisibility(View.VISIBLE);
		}
		
		
		//指引箭头的显示与隐藏
		imvRightGo = (ImageView) findViewById(R.id.imvRightGo);
		
		//根据标签页个数计算每个控件显示情况
		int count = 0;
		// At most four tabs share the screen width. With six titles, count is 4 and the arrow
		// shows, so the extra tabs are reached by scrolling the row.
		if (titles.size() <= 4) {
			count = titles.size();
			imvRightGo.setVisibility(View.GONE);
		} else {
			imvRightGo.setVisibility(View.VISIBLE);
			count = 4;
		}
		if (imvRightGoHide) {
			imvRightGo.setVisibility(View.GONE);
		}
		
		
		// Each tab gets an equal share of the width. On a 1080-pixel screen, three tabs are 360
		// pixels each, and six tabs are 270 each.
		splitParam = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth() / count,
				LinearLayout.LayoutParams.MATCH_PARENT);
		llTabButtom = (LinearLayout) findViewById(R.id.llTabButtom);
		isFirst = true;
		for (String tab : titles) {
			View v = this.getLayoutInflater().inflate(
					R.layout.fixed_layout_com_top_tab_page_item, null);
			TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
			tvTitle.setText(tab);

			// textSize is static, so a size set by an earlier setTextSize call applies here. Zero
			// keeps the layout's own size.
			if (textSize != 0) {
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			}
			View vSplit = v.findViewById(R.id.vSplit1);
			// The first tab starts underlined and becomes vLastPage, so the first selectPage call
			// has an underline to clear.
			if (isFirst) {
				vSplit.setVisibility(View.VISIBLE);
				vLastPage = v;
				isFirst = false;
			} else {
				vSplit.setVisibility(View.INVISIBLE);
			}
			v.setOnClickListener(this);
			views.add(v);
			llTabButtom.addView(v, splitParam);
		}
		pViewPager = (ViewPager) findViewById(R.id.pViewPager);
		
	}

	/**
	 * 初始化监听
	 */
	@Override
	protected void initListener() {
		pViewPager.setOnPageChangeListener(pageChangeListener);
		tvTitle.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		// The offscreen limit equals the fragment count, so every page stays alive and is not
		// rebuilt when the user swipes away and back.
		pViewPager.setOffscreenPageLimit(fragments.size());
		Eclound_OneMemberTabPageAdapter adapter = new Eclound_OneMemberTabPageAdapter(getSupportFragmentManager());
		adapter.setFragments(fragments);
		pViewPager.setAdapter(adapter);
		// curIndex must be a valid page, because titles.get below throws on an index outside the
		// list.
		pViewPager.setCurrentItem(curIndex);
		if (isSwitchTitle) {
			tvTitle.setText(titles.get(curIndex));
		}

	}

	//切换选中页
	private void selectPage(int index) {
		// Hide the previous tab's underline before drawing the new one.
		if (vLastPage != null) {
			View vSplit = vLastPage.findViewById(R.id.vSplit1);
			vSplit.setVisibility(View.INVISIBLE);
		}
		if (isSwitchTitle) {
			tvTitle.setText(titles.get(index));
		}

		vLastPage = views.get(index);
		View vSplit = views.get(index).findViewById(R.id.vSplit1);
		vSplit.setVisibility(View.VISIBLE);
		// Scroll the tab row so the selected header's left edge sits at the start of the visible
		// area.
		int x = (int) vLastPage.getX();
		scroView.scrollTo(x, 0);
		// Only a different item is set here; onPageSelected then re-enters this method, which
		// notifies the page, so this call returns without notifying it a second time.
		if (pViewPager.getCurrentItem() != index) {
			pViewPager.setCurrentItem(index);
			return;
		}
		// Listeners are matched to pages by position, so the listener at index n serves page n.
		if (pageListeners.size() > index && pageListeners.get(index) != null) {
			pageListeners.get(index).pageSelect(index);
		}
	}

	/**
	 * 设置ViewPager选中事件监听
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			selectPage(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	};

	/**
	 * 设置是否更改标题
	 * 
	 * @param isSwitchtitle
	 */
	public void setSwitchTitle(boolean isSwitchtitle) {
		this.isSwitchTitle = isSwitchtitle;
	}

	/**
	 * 设置选项页点击事件
	 */
	@Override
	public void onClick(View v) {
		// A back tap is offered first to the current page's listener. If leftClick returns true,
		// the base handler is skipped entirely.
		if (v == imvBack) {
			int pageIndex = pViewPager.getCurrentItem();
			if (pageListeners.size() > pageIndex
					&& pageListeners.get(pageIndex) != null) {
				if (pageListeners.get(pageIndex).leftClick(imvBack)) {
					return;
				}
			}
		}
		// All other clicks reach the base handler first, then are routed here by which view was
		// tapped.
		super.onClick(v);
		if (views.contains(v)) {
			selectPage(views.indexOf(v));
		}else if(v==imvRight||v==btnRight){
			int pageIndex=pViewPager.getCurrentItem();
			if (pageListeners.size()>pageIndex&&pageListeners.get(pageIndex)!=null) {
				pageListeners.get(pageIndex).rightClick(btnRight,imvRight);
			}
		}
		else if(v==imvRight2||v==btnRight){
			int pageIndex=pViewPager.getCurrentItem();
			if (pageListeners.size()>pageIndex&&pageListeners.get(pageIndex)!=null) {
				pageListeners.get(pageIndex).rightClick(btnRight,imvRight2);
			}
		}else if(v==tvTitle){//标题的点击事件
			this.showPopWindow();
			
		}else if(v == tv_cancel){
			// window always refers to the most recently shown popup, because showPopWindow
			// replaces it on each call.
			window.dismiss();
		}
		
	}
	

	
	/**
	 * 显示弹出框
	 */
	private void showPopWindow() {
		// A new popup, with a new cancel view, is built on every title tap.
		contentView = LayoutInflater.from(this).inflate(R.layout.eclound_compopwindow_layout, null);
		ListView eclound_compoplv = (ListView) contentView.findViewById(R.id.eclound_compoplv);
		TextView tv_comwindowtitle = (TextView) contentView.findViewById(R.id.tv_comwindowtitle);
		tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_comwindowtitle.setText("");
		ArrayList<String> titllelist = new ArrayList<String>();
		titllelist.add("销售单");
		titllelist.add("退货单");
		
		
		// The popup has two fixed entries, and MyOnItemClicklistener acts only on the first.
		eclound_compoplv.setAdapter(new ArrayAdapter<String>(this, R.layout.eclound_compopwindow_lvitem_layout,titllelist));		
		window = new PopupWindow(contentView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
		window.setTouchable(true);
		window.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("popdemo", "onTouch : ");

				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		eclound_compoplv.setOnItemClickListener(new MyOnItemClicklistener());
		// 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
		window.setBackgroundDrawable(new BitmapDrawable());

		// 在底部显示
		window.showAtLocation(imvRight,
				Gravity.BOTTOM , 0, 0);

	}
	

	/**
	 * This list is static, so it is shared by every instance and must be set before the activity
	 * is launched. setFragments replaces the whole list.
	 */
	protected static ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	public static void setFragments(ArrayList<Fragment> fragments) {
		EcloundOneMemberReturnOrderActivity.fragments = fragments;
	}

	/**
	 * Static, so a size set here applies to headers inflated by any later instance. Zero means no
	 * override.
	 */
	private static float textSize = 0;

	public static void setTextSize(float size) {
		textSize = size;
	}

	
	/**
	 * The fragment's position in fragments is used directly as the index into titles and views, so
	 * the three lists must stay in the same order.
	 */
	public void setTapPageTitle(Fragment fragment, String title) {
		int position = fragments.indexOf(fragment);
		titles.set(position, title);
		View v = views.get(position);
		TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		tvTitle.setText(title);
	}

	/**
	 * Out-of-range indexes are ignored. A valid index that differs from the current page fires
	 * onPageSelected, which runs selectPage.
	 */
	public void setCurPage(int pageIndex) {
		if (pageIndex < 0 || pageIndex >= titles.size()) {
			return;
		}
		pViewPager.setCurrentItem(pageIndex);
	}

	/**
	 * Sets the header text directly, whatever isSwitchTitle is. The next selectPage call
	 * overwrites it when isSwitchTitle is true.
	 */
	public void setTitle(Fragment fragment, String title) {
		tvTitle.setText(title);
	}
	
	
	/**
	 * Per-page callbacks: pageSelect runs on selection, leftClick returns true to take over the
	 * back tap, and rightClick receives right-button taps.
	 */
	public interface OnPageSelectedListener {
		public void pageSelect(int index);

		boolean leftClick(ImageView v);

		void rightClick(Button btnRight, ImageView imvRight);
	}

	/**
	 * Registration order decides which page each listener serves.
	 */
	public ArrayList<OnPageSelectedListener> pageListeners = new ArrayList<OnPageSelectedListener>();

	public void setPageSelectedListener(OnPageSelectedListener listener) {
		this.pageListeners.add(listener);
	}

	/**
	 * 客户排行页面下，为所有标签页设置排序类型
	 */
	public void setOrdeType(String orderType, Class<?> fragmentClass) {
		// Classes are compared by simple name, and then every fragment is cast to
		// CustomerRankingFragment.
		if (fragmentClass.getSimpleName().equals(CustomerRankingFragment.class.getSimpleName())) {
			for (int i = 0; i < fragments.size(); i++) {
				((CustomerRankingFragment) fragments.get(i)).setOrderType(orderType);
			}
		}
	}
	
	/**
	 * For an ArrayAdapter the item id equals the position, so id 0 is the first popup entry.
	 */
	public class MyOnItemClicklistener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			window.dismiss();
			
			if(arg3 == 0){
				ArrayList<String> eclound_onemember_orderlist = null;
				ArrayList<Fragment> eclound_onemember_orderlistfragment = null;
				eclound_onemember_orderlist = new ArrayList<String>();
				eclound_onemember_orderlistfragment = new ArrayList<Fragment>();
				
				eclound_onemember_orderlist.clear();
				eclound_onemember_orderlist.add("待付款");
				eclound_onemember_orderlist.add("待发货");
				eclound_onemember_orderlist.add("已发货");
				eclound_onemember_orderlist.add("已完成");
				eclound_onemember_orderlist.add("失效");
				
				eclound_onemember_orderlistfragment.clear();
				
				// Five fragments with status codes 0 to 4, in the same order as the five titles
				// above.
				eclound_onemember_orderlistfragment.add(new EcloundOneMemberOrderListFragment("0", memberId));
				eclound_onemember_orderlistfragment.add(new EcloundOneMemberOrderListFragment("1", memberId));
				eclound_onemember_orderlistfragment.add(new EcloundOneMemberOrderListFragment("2", memberId));
				eclound_onemember_orderlistfragment.add(new EcloundOneMemberOrderListFragment("3", memberId));
				eclound_onemember_orderlistfragment.add(new EcloundOneMemberOrderListFragment("4", memberId));
				
				
				// The target reads its pages from a static list, so they are set before it is
				// started.
				EcloundOneMemberOrderActivity.setFragments(eclound_onemember_orderlistfragment);
				Intent it = new Intent(EcloundOneMemberReturnOrderActivity.this, EcloundOneMemberOrderActivity.class);
				
				it.putStringArrayListExtra("titles", eclound_onemember_orderlist);
				it.putExtra("title", "销售单");
				it.putExtra("isSwitchTitle", false);
				it.putExtra("rightResId", R.drawable.ecloundorderfilter);
				it.putExtra("memberId", memberId);
				// Request code 773 is the one onActivityResult checks for.
				startActivityForResult(it, 773);
			}
		}
		
	}
	
	
	/**
	 * 重写返回页面
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from request 773 is acted on. It passes the same data to this screen's
		// caller and closes this screen. Any other result leaves this screen open.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 773:
				setResult(RESULT_OK, data);
				finish();
				break;
				
				

		 	default:
				break;
			}
		}

	}
	
}
