/*
 * Lists customer statement summaries with keyword search, paging 15 rows at a time from API
 * request 008009, and shows totals in a footer added under the list. Each success replaces the
 * responses object with the parsed reply, clears rows on page 1, and appends that page's rows.
 * setAdapter then refreshes the footer figures and the adapter, which shares the rows list.
 * Tapping an item opens CustomerAccountDetailActivity with that row's pkId.
 */
package com.draratra.eshangle.view.activity.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.CustomerFinanceEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.CustomerFinanceAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class CustomerFinanceActivity extends BaseActivity implements View.OnClickListener{

	private PullToRefreshUtil pullToRefrshUtil;
	/**
	 * Holds the latest reply's totals and becomes null if parsing returns null. The rows list, not
	 * this object, is what builds up across pages.
	 */
	private CustomerFinanceEnitity responses = new CustomerFinanceEnitity();
	private List<CustomerFinanceEnitity.CustomerFinanceItemEnitity> rows = new ArrayList<>();
	private int page = 1;
	private BaseAdapter baseAdapter;
	private String keyWord = "";
	private TipsLayout tipLayout;
	private TextView qkCustomer;
	private TextView allCustomer;
	private TextView qkMoney;
	/**下拉刷新实体*/
	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

		@Override
		public void pullToRefresh(String keyWord) {
			page = 1;
			// Saved so that loadMore requests later pages with the same search keyword.
			CustomerFinanceActivity.this.keyWord = keyWord;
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
	private LinearLayout bottomView;
	private View view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fixed_activity_com_listview_refresh);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
	}
	
	@Override
	protected void initData() {
		tvTitle.setText("客户对账单");
		pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
		pullToRefrshUtil.setOnItemClickListener(new OnItemClickListenerImpl());
		pullToRefrshUtil.setHeadViewShow(0);
		pullToRefrshUtil.setSearchHintStr("客户名称、手机号码");
		bottomView = (LinearLayout) super.findViewById(R.id.llBottom);
		// The totals footer is inflated once here and added to the llBottom container; setAdapter
		// writes into its three text views.
		view = LayoutInflater.from(this).inflate(R.layout.layout_analysis_footer_client_finance, null);
		allCustomer = (TextView) view.findViewById(R.id.lafcf_allClientNum);
		qkCustomer = (TextView) view.findViewById(R.id.lafcf_qkClientNum);
		qkMoney = (TextView) view.findViewById(R.id.lafcf_qkMoneyNum);
		bottomView.addView(view);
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
	}
	
	
	/**
	 * 设置adapter
	 */
	private void setAdapter() {
		
		// Totals are written only when the reply has a total count, so a null reply or one without
		// totals leaves the previous figures on screen.
		if (responses != null && responses.getTotalCount() != null) {
			allCustomer.setText(responses.getTotalCount());
			qkCustomer.setText(responses.getDeptNum());
			qkMoney.setText("\uffe5" + responses.getTotalMoney());
		}
		
		if (baseAdapter == null) {
			baseAdapter = new CustomerFinanceAdapter(this, rows, R.layout.layout_analysis_item_customer_finance);
			pullToRefrshUtil.setAdapter(baseAdapter);
		}else {
			baseAdapter.notifyDataSetChanged();
		}
	}
	
	private void getData() {
		getDataList(page,keyWord);
	}
	private void getDataList(final int page,String keyword) {
		WeakHashMap<String, Object> map = new WeakHashMap<>();
		map.put("currentPage", page);
		map.put("pageSize", 15);
		map.put("keyword", keyword);
		RequestManager.reqAPI(this,RequestParamsManager.addParams(this.className, "008009",map), "008009",this.className, true,new NetStatusListener() {

			@Override
			public void onSuccess(String code, String response) throws Exception {
				// rows is cleared before the reply is checked, so on page 1 a reply that parses to
				// null, or has no rows, still empties the list.
				if (page == 1) {
					rows.clear();
				}
				responses = ParseResponse.getRespObj(response, CustomerFinanceEnitity.class);
				if (responses !=null && responses.getRows()!=null) {
				rows.addAll(responses.getRows());
				}
				setAdapter();
				pullToRefrshUtil.onRefreshComplete();
			}
			
			@Override
			public void onFailure() throws Exception {
				// A failed later page that is still current moves page back by one, so the next
				// load-more asks for it again; page 1 and outdated requests leave the field alone.
				if (page > 1 && CustomerFinanceActivity.this.page == page) {
					CustomerFinanceActivity.this.page = page - 1;
				}
				pullToRefrshUtil.onRefreshComplete();
			}
			
			@Override
			public void onError(String code, String message) throws Exception {
				if (page > 1 && CustomerFinanceActivity.this.page == page) {
					CustomerFinanceActivity.this.page = page - 1;
				}
				pullToRefrshUtil.onRefreshComplete();
				ToastUtil.showToast(message);
			}
		});
		
	}
	
	class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row is picked by the id argument rather than by position, which relies on the
			// adapter's item ids being indexes into rows.
			String pkId = rows.get((int) id).getPkId();
			Intent intent = new Intent(CustomerFinanceActivity.this,CustomerAccountDetailActivity.class);
			intent.putExtra("pkId", pkId);
			startToActivity(intent);
		}

	}
}
