/*
 * Shows a paged list of top-up records for the member whose id comes in the "memberId" intent
 * extra, together with a total amount. getData sends request "4000002" for the current page. On
 * success it appends the rows to the shared responses list, clearing the list first when page is
 * 1, and setAdapter attaches the adapter once or refreshes it. The pull listener resets or
 * advances page before calling getData, and the failure paths step page back.
 */
package com.draratra.eshangle.view.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.Mine_AddMoneyDetailListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.Mine_AddMoneyDetail_ListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class Mine_AddMoneyDetail extends BaseActivity {
	private View view;
	private TipsLayout tipLayout;
	private PullToRefreshUtil pullToRefrshUtil;
	private Mine_AddMoneyDetail_ListAdapter baseAdapter;
	private Mine_AddMoneyDetailListEnitity enitity;
	private TextView tv_total;

	// 请求参数
	private String memberId = "";
	// 页码
	private int page = 1;
	// 页大小
	private int pageSize = 10;
	// 响应列表
	private List<Mine_AddMoneyDetailListEnitity.Mine_AddMoneyDeilListRows> responses = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated and set before super.onCreate runs, so view is already non-null
		// for any base-class setup that follows.
		view = LayoutInflater.from(this).inflate(R.layout.mine_addmoneydetail_layout, null);
		setContentView(view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		tvTitle.setText("充值明细");
		tv_total = (TextView) view.findViewById(R.id.tv_total);
		// pullRefreshListener is assigned by a field initializer, so it is already set when this
		// constructor receives it.
		pullToRefrshUtil = new PullToRefreshUtil(this, view, R.id.pullLvCommon, pullRefreshListener);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		getData();
	}

	/** 获取数据 */
	public void getData() {
		// The member id is re-read from the intent on each call, so refresh and load-more query
		// the same member.
		memberId = getIntent().getStringExtra("memberId");
		WeakHashMap<String, Object> param = new WeakHashMap<>();
		param.put("memberId", memberId);
		param.put("currentPage", page);
		param.put("pageSize", pageSize);
		param = RequestParamsManager.addParams(className, "4000002", param);
		RequestManager.reqAPI(this, param, "4000002", className, true, new NetStatusListener() {

			@Override
			public void onSuccess(String desc, String response) throws Exception {
				// Page 1 means a first load or a pull-to-refresh, so the old rows are dropped;
				// later pages are appended after them.
				if (page == 1) {
					responses.clear();
				}
				enitity = ParseResponse.getRespObj(response, Mine_AddMoneyDetailListEnitity.class);
				responses.addAll(enitity.getRows());
				tv_total.setText(enitity.getPayMoneyTotal());
				pullToRefrshUtil.onRefreshComplete();
				setAdapter();
			}

			@Override
			public void onFailure() throws Exception {
				// Undoes the increment made by loadMore: if page 3 fails, page drops back to 2 and
				// the next load-more asks for 3 again. Page 1 is never lowered.
				if (page > 1) {
					page--;
				}
				pullToRefrshUtil.onRefreshComplete();
			}

			@Override
			public void onError(String errCode, String errDesc) throws Exception {
				if (page > 1) {
					page--;
				}
				pullToRefrshUtil.onRefreshComplete();
				ToastUtil.showToast(errDesc);
			}
		});
	}

	private void setAdapter() {
		// The adapter is created once and given the responses list, so later pages only need
		// notifyDataSetChanged.
		if (baseAdapter == null) {
			baseAdapter = new Mine_AddMoneyDetail_ListAdapter(this, responses,
					R.layout.mine_addmoneydetaillist_itemlayout);
			pullToRefrshUtil.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}
	}

	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

		@Override
		public void pullToRefresh(String flag) {
			page = 1;
			HttpUtil.setShowLoading(false);
			getData();
		}

		@Override
		public void loadMore() {
			// The page is advanced before the request; the failure callbacks roll it back.
			page++;
			HttpUtil.setShowLoading(false);
			getData();
		}

		@Override
		public void loadData() {
		}
	};

}
