/*
 * Shows one customer's statement entries as a pull-to-refresh list, paged 15 at a time from API
 * request 008010 and keyed by the pkId intent extra. A pull resets to page 1, and load-more moves
 * the page forward. Each success replaces or extends the shared responses list that the adapter
 * displays, and each failure steps the page back so that the same page is requested again. The
 * top-right icon opens the customer edit screen for that pkId.
 */
package com.draratra.eshangle.view.activity.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResCustomerAccountDetailEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.mine.ClientEditActivity;
import com.draratra.eshangle.view.adapter.CustomerAccountDetailAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class CustomerAccountDetailActivity extends BaseActivity implements View.OnClickListener{

	private PullToRefreshUtil pullToRefrshUtil;
	private List<ResCustomerAccountDetailEnitity> responses = new ArrayList<>();
	private int page = 1;
	private BaseAdapter baseAdapter;
	private String pkId;
	/**下拉刷新实体*/
	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

		@Override
		public void pullToRefresh(String keyWord) {
			// Page 1 tells onSuccess to clear the list before adding, so a refresh replaces the
			// rows instead of appending duplicates.
			page = 1;
			HttpUtil.setShowLoading(false);
			getData();
		}

		@Override
		public void loadMore() {
			page ++;
			HttpUtil.setShowLoading(false);
			getData();
		}

		@Override
		public void loadData() {
		}
		
	}; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fixed_activity_com_listview_refresh);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		pkId = getIntent().getStringExtra("pkId");
	}
	
	@Override
	protected void initData() {
		tvTitle.setText("客户对账单明细");
		imvRight.setImageResource(R.drawable.icon_user_target);
		imvRight.setVisibility(View.VISIBLE);
		pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
		getData();
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		pullToRefrshUtil.setRefreshing(false);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == imvRight) {
			startToActivity(new Intent(this, ClientEditActivity.class).putExtra("clientId", pkId));
		}
	}
	
	
	/**
	 * 设置adapter
	 */
	private void setAdapter() {
		// The adapter is built once over the responses list itself, so later calls only notify it
		// after that list has been cleared or extended.
		if (baseAdapter == null) {
			baseAdapter = new CustomerAccountDetailAdapter(this, responses, R.layout.layout_analysis_item_customer_account_detail);
			pullToRefrshUtil.setAdapter(baseAdapter);
		}else {
			baseAdapter.notifyDataSetChanged();
		}
	}
	
	private void getData() {
		getDataList(page);
	}
	/**
	 * The page is passed as a final parameter, so each callback knows which page it asked for even
	 * if the field has moved on since.
	 */
	private void getDataList(final int page) {
		WeakHashMap<String, Object> map = new WeakHashMap<>();
		map.put("pkId", pkId);
		map.put("currentPage", page);
		map.put("pageSize", 15);
		RequestManager.reqAPI(this,RequestParamsManager.addParams(this.className, "008010",map), "008010",this.className, true,new NetStatusListener() {

			@Override
			public void onSuccess(String code, String response) throws Exception {
				if (page == 1) {
					responses.clear();
				}
				responses.addAll(ParseResponse.getRespList(response, ResCustomerAccountDetailEnitity.class));
				setAdapter();
				pullToRefrshUtil.onRefreshComplete();
			}
			
			@Override
			public void onFailure() throws Exception {
				// Only a failed later page that is still the current one is rolled back. For
				// example, if load-more to page 3 fails, page returns to 2 and the next load-more
				// asks for 3 again. Page 1 and outdated requests leave the field alone.
				if (page > 1 && CustomerAccountDetailActivity.this.page == page) {
					CustomerAccountDetailActivity.this.page = page - 1;
				}
				pullToRefrshUtil.onRefreshComplete();
			}
			
			@Override
			public void onError(String code, String message) throws Exception {
				if (page > 1 && CustomerAccountDetailActivity.this.page == page) {
					CustomerAccountDetailActivity.this.page = page - 1;
				}
				pullToRefrshUtil.onRefreshComplete();
				ToastUtil.showToast(message);
			}
		});
		
	}
}
