/*
 * Shows one group message in two tabs, details and members, and lets an unsent message be edited.
 * initData reads "pkId" and the serializable "ecloundMsgListEnitity" from the intent and requests
 * the message detail. The success callback shows the edit icon unless the status is "已发送" (sent),
 * then builds both fragments from the parsed entity. Tab clicks and swipes both go through
 * selectPage, and a click on the edit icon opens AddSendAllMsgActivity with the list entity and
 * closes this screen.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.MsgAndMemberDetailEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.adapter.MyTabPageAdapter;
import com.draratra.eshangle.view.fragment.MsgDetailFragment;
import com.draratra.eshangle.view.fragment.MsgMemberFragment;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

//群发消息管理详情
public class MsgAndMemberDetailActivity extends BaseFragmentActivity {
	/**
	 * Static, so all instances share one list; the success callback refills it and onDestroy
	 * clears it.
	 */
	protected static ArrayList < Fragment > fragments = new ArrayList < Fragment > ();
	private static float textSize;

	public int curIndex = 0;
	private List < String > titles = new ArrayList < String > ();
	private List < View > views = new ArrayList < View > ();
	private boolean isSwitchTitle = true;
	private View vLastPage;
	private MyTabPageAdapter mMainPageAdapter;
	public ViewPager pViewPager;
    private String pkId;
    /**
     * Kept only so it can be passed on unchanged to the edit screen.
     */
    private Serializable ecloundMsgListEnitity;
    private MsgAndMemberDetailEnitity enitity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.msgandmemberdetailactivity_layout);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		titles.add("详情");
		titles.add("会员");
		// Two headers of half the screen width each fill the tab strip; on a 720-pixel-wide screen
		// each is 360 pixels wide.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth() / 2, -1);
		LinearLayout llTabButtom = findViewById(R.id.llTabButtom);
		boolean isFirstPage = true;
		for (String title: titles) {
			View view = getLayoutInflater().inflate(R.layout.fixed_layout_com_top_tab_page_item, null);
			TextView tvTitle = view.findViewById(R.id.tvTitle);
			tvTitle.setText(title);
			if (textSize != 0) {
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			}
			View vSplit = view.findViewById(R.id.vSplit1);
			// Only the first header starts underlined and recorded as vLastPage, matching page 0.
			if (isFirstPage) {
				vSplit.setVisibility(View.VISIBLE);
				vLastPage = view;
				isFirstPage = false;
			} else {
				vSplit.setVisibility(View.INVISIBLE);
			}
			view.setOnClickListener(this);
			views.add(view);
			llTabButtom.addView(view, params);
		}
		pViewPager = (ViewPager) findViewById(R.id.pViewPager);
	}

	@Override
	protected void initListener() {
		pViewPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	protected void initData() {
	    tvTitle.setText("群发消息详情");
		// With two pages, a limit of 2 keeps both fragments in memory.
		pViewPager.setOffscreenPageLimit(2);
		pViewPager.setCurrentItem(curIndex);
	    pkId=getIntent().getStringExtra("pkId");
	    // Read here but used only when the edit icon is clicked.
	    ecloundMsgListEnitity=getIntent().getSerializableExtra("ecloundMsgListEnitity");
		getData(pkId);


	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		fragments.clear();
		super.onDestroy();
	}

	public void getData(String pkId) {
		WeakHashMap < String, Object > params = new WeakHashMap < String, Object > ();
		params.put("pkId", pkId);

		RequestManager.reqAPI(this,
				RequestParamsManager.addParams(className, "3001004", params),
				"3001004", className, true, new NetStatusListener() {
					@Override
					public void onSuccess(String functionName, String response) throws Exception {
						enitity = ParseResponse.getRespObj(response, MsgAndMemberDetailEnitity.class);
						// Only a status exactly equal to "已发送" hides the icon; any other value,
						// including null, shows it and routes its clicks to onClick.
						if ("已发送".equals(enitity.getMsgStatus())){
							imvRight.setVisibility(View.GONE);
						}else{
							imvRight.setVisibility(View.VISIBLE);
							imvRight.setImageResource(R.drawable.com_ic_modify);
							imvRight.setOnClickListener(MsgAndMemberDetailActivity.this);
						}
						// Clearing first keeps the list at two fragments, details at index 0 and
						// members at index 1, matching the header titles.
						fragments.clear();
						fragments.add(new MsgDetailFragment(enitity));
						fragments.add(new MsgMemberFragment(enitity));
						// A new adapter replaces any earlier one on each success.
						mMainPageAdapter = new MyTabPageAdapter(getSupportFragmentManager());
						mMainPageAdapter.setFragments(fragments);
						pViewPager.setAdapter(mMainPageAdapter);

					}
					@Override
					public void onFailure() throws Exception {
					}
					@Override
					public void onError(String functionName, String msg) throws Exception {
						// The pager gets no new adapter on error; only the message is shown.
						ToastUtil.showToast(msg);
					}
				});
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (views.contains(v)) {
			selectPage(views.indexOf(v));
		} else if (v == imvRight) {
		    toAddSendAllMsgActivity();
		}
	}

	/**
	 * The list entity is passed on as it was received. finish() removes this screen, so leaving
	 * the edit screen does not return to the old details.
	 */
	private void toAddSendAllMsgActivity() {
		Intent intent = new Intent(this,AddSendAllMsgActivity.class);
		intent.putExtra("ecloundMsgListEnitity",ecloundMsgListEnitity);
		startActivity(intent);
		finish();
	}

	/**
	 * Tab clicks and swipes both land here. The underline moves from vLastPage to the chosen
	 * header, the header strip scrolls to that header's x position, and the pager shows the page.
	 * A change of page fires onPageSelected and re-enters once, and that second call changes
	 * nothing further.
	 */
	private void selectPage(int position) {
		if (vLastPage != null) {
			vLastPage.findViewById(R.id.vSplit1).setVisibility(View.INVISIBLE);
		}
		vLastPage = views.get(position);
		views.get(position).findViewById(R.id.vSplit1).setVisibility(View.VISIBLE);
		int pos = (int) vLastPage.getX();
		scroView.scrollTo(pos, 0);
		pViewPager.setCurrentItem(position);

		// Listeners are matched by index; pages past the list size or with a null entry get no
		// callback.
		if (pageListeners.size() > position && pageListeners.get(position) != null) {
			pageListeners.get(position).pageSelect(position);
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selectPage(position);
		}

		@Override
		public void onPageScrolled(int position, float offset, int offatPixel) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Entry i is notified when page i is selected, so registration order must follow page order.
	 */
	public ArrayList < TabPageActivity.OnPageSelectedListener > pageListeners = new ArrayList < TabPageActivity.OnPageSelectedListener > ();

	public void setPageSelectedListener(TabPageActivity.OnPageSelectedListener listener) {
		pageListeners.add(listener);
	}


}
