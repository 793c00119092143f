/*
 * Shows a paged, searchable member list with pull to refresh and load more, and returns the tapped
 * member as a result. Each load requests one page of 15 by page number and keyword. Page 1
 * replaces the list and later pages append to it. A failed load steps the page counter back. If
 * goods are already held in SelectRetailSaleGoodsListActivity.selectGoods, the user must confirm
 * in a dialog before the member is returned.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResMemberListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class TerSelectMemberListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TipsLayout tipLayout;

	private PullToRefreshUtil pullToRefrshUtil;
	/**
	 * Backing list shared with the adapter, cleared when page 1 arrives.
	 */
	private List<ResMemberListEnitity> responses = new ArrayList<ResMemberListEnitity>();
	private BaseAdapter baseAdapter;
	/**
	 * Bumped before a load more request and stepped back if that request fails.
	 */
	private int page = 1;
	private String keyWord = "";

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
		tvTitle.setText("选择会员");

		pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon,
				pullRefreshListener);
		pullToRefrshUtil.setOnItemClickListener(this);
		pullToRefrshUtil.setHeadViewShow(0);
		pullToRefrshUtil.setSearchHintStr("会员名称");
		keyWord = getIntent().getStringExtra("keyWord");
		// A missing keyword extra becomes an empty search.
		if (StringUtil.isEmpty(keyWord)) {
			keyWord = "";
		}
		getData();
	}

	private void setAdapter() {
		// The adapter is created and attached once; later loads only notify it.
		if (baseAdapter == null) {
			baseAdapter = new MemberGoodsAdapter(this, responses,
					R.layout.layout_com_item7);
			pullToRefrshUtil.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initListener() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == imvRight) {
			// The right icon starts the scanner with request code 0x100.
			startToActivityForResult(CaptureActivity.class, 0x100);
		}
	}

	private void getData() {
		getDataList(page, keyWord);

	}

	private void getDataList(final int page, String keyWord) {

		WeakHashMap<String, Object> weakHashMap = new WeakHashMap<String, Object>();
		weakHashMap.put("currentPage", page);
		weakHashMap.put("pageSize", 15);
		weakHashMap.put("keyword", keyWord);

		RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
				"009001", weakHashMap), "009001", className, true,
				new NetStatusListener() {

					@Override
					public void onSuccess(String methodCode, String response)
							throws Exception {

						// The page checked here is the final parameter captured for this request,
						// not the field, which a later pull may have changed.
						if (page == 1) {
							responses.clear();
						}

						responses.addAll(ParseResponse.getRespList(response,
								ResMemberListEnitity.class));
						setAdapter();

						pullToRefrshUtil.onRefreshComplete();
					}

					@Override
					public void onFailure() throws Exception {

						// Steps back only if the field still equals the failed page, e.g. load
						// more sets 3, the request fails, the field returns to 2; a pull to
						// refresh that has reset the field to 1 is left alone.
						if (page > 1 && TerSelectMemberListActivity.this.page == page) {
							TerSelectMemberListActivity.this.page--;
						}
						pullToRefrshUtil.onRefreshComplete();

					}

					@Override
					public void onError(String methodCode, String error)
							throws Exception {

						if (page > 1 && TerSelectMemberListActivity.this.page == page) {
							TerSelectMemberListActivity.this.page--;
						}
						pullToRefrshUtil.onRefreshComplete();

						ToastUtil.showToast(error);

					}
				});
	}

	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

		@Override
		public void pullToRefresh(String searchStr) {

			page = 1;
			// The search text becomes the keyword for this refresh and for later load more
			// requests.
			keyWord = searchStr;

			// Pull-driven loads turn off the global loading indicator before requesting.
			HttpUtil.setShowLoading(false);
			getData();
		}

		@Override
		public void loadMore() {
			page++;

			HttpUtil.setShowLoading(false);
			getData();

		}
		@Override
		public void loadData() {}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			final long id) {
		// A non-empty goods selection triggers a confirm dialog; the member is returned only when
		// the dialog's button is tapped.
		if (SelectRetailSaleGoodsListActivity.selectGoods != null
				&& SelectRetailSaleGoodsListActivity.selectGoods.size() > 0) {
			TipDialog dialog = new TipDialog(this, new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The row id, cast to int, is used as the index into responses, not the
					// position.
					ResMemberListEnitity responseMember = responses
							.get((int) id);
					Intent intent = new Intent();
					intent.putExtra("enitity", responseMember);
					setResult(RESULT_OK, intent);
					finishToActivity();
				}

			});
			dialog.setTitle("订单已有商品如果更改会员将会清除订单已选商品，确定要清除吗?");
			dialog.show();
		} else {
			ResMemberListEnitity response = responses.get((int) id);
			Intent intent = new Intent();
			intent.putExtra("enitity", response);
			setResult(RESULT_OK, intent);
			finishToActivity();
		}


	}

	public class MemberGoodsAdapter extends
			BaseCommonAdapter<ResMemberListEnitity> {

		public MemberGoodsAdapter(Context context,
				List<ResMemberListEnitity> list, int layoutId) {
			super(context, list, layoutId);

		}

		@Override
		public void convert(ViewHolder holder, ResMemberListEnitity value) {

			TextView tvLeftFirst = (TextView) holder.getView(R.id.tvLeftFirst);
			TextView tvLeftTwo = (TextView) holder.getView(R.id.tvLeftTwo);
			TextView tvRightFirst = (TextView) holder
					.getView(R.id.tvRightFirst);
			tvLeftFirst.setText(value.getMemberName());
			// Each row shows the member name, phone number and discount.
			tvLeftTwo.setText("手机号码:" + value.getTelephone());
			tvRightFirst.setText("折扣:" + value.getDiscount());

		}

	}
}
