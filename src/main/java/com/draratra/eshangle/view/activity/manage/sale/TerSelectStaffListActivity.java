/*
 * Shows a searchable, pull-to-refresh list of staff and returns the tapped one to the caller.
 * initData reads an optional starting keyword and runs the first request, and each search or pull
 * goes through pullToRefresh, which resets the page and keyword and requests again. A successful
 * request 001023 response is parsed into responses and shown through StaffGoodsAdapter. A tap puts
 * that entity in the result intent with RESULT_OK and finishes.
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
import com.draratra.eshangle.model.enitity.response.ResStaffListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 选择员工
 *
 */
public class TerSelectStaffListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private PullToRefreshUtil pullToRefrshUtil;
	private BaseAdapter baseAdapter;
	/**
	 * Backing list for the adapter; it is cleared and refilled in place, so it must stay the same
	 * list object the adapter was built with.
	 */
	private List<ResStaffListEnitity> responses = new ArrayList<ResStaffListEnitity>();

	private TipsLayout tipLayout;
	/**
	 * Only ever assigned 1 in this class, so every successful response replaces the list instead
	 * of appending to it.
	 */
	private int page = 1;

	/**
	 * Search text sent as the keyword parameter; it is kept non-null, and an empty string means no
	 * filter.
	 */
	private String keyWord = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fixed_activity_com_listview_refresh);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		tvTitle.setText("选择员工");
		pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
		pullToRefrshUtil.setOnItemClickListener(this);
		pullToRefrshUtil.setHeadViewShow(0);
		pullToRefrshUtil.setSearchHintStr("员工名称");

		keyWord = getIntent().getStringExtra("keyWord");
		// A missing or empty keyWord extra becomes an empty string, so the first request is
		// unfiltered.
		if (StringUtil.isEmpty(keyWord)) {
			keyWord = "";
		}

		getData();
	}

	@Override
	protected void initView() {
	}

	private void setAdapter() {
		// The adapter is created and attached on the first call; later calls only notify it of the
		// refilled list.
		if(baseAdapter == null){
			baseAdapter = new StaffGoodsAdapter(this, responses, R.layout.layout_com_item_text4);
			pullToRefrshUtil.setAdapter(baseAdapter);
		}else{
			baseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initListener() {

	}

	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
		@Override
		public void loadData() {}
		@Override
		public void loadMore() {}
		@Override
		public void pullToRefresh(String keyWord) {
			// A new search starts again from page 1 with the text from the search box, and turns
			// the loading indicator off through HttpUtil before requesting.
			page = 1;
			TerSelectStaffListActivity.this.keyWord = keyWord;
			HttpUtil.setShowLoading(false);
			getData();
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if(v == imvRight){
			startToActivityForResult(CaptureActivity.class, 256);
		}
	}

	private void getData() {
		getDataList(page, keyWord);
	}

	private void getDataList(final int page, String keyword) {
		WeakHashMap<String,Object> param = new WeakHashMap<String,Object>();
		param.put("keyword", keyword);

		RequestManager.reqAPI(this,
				RequestParamsManager.addParams(className, "001023",
						param), "001023", className, true,
				new NetStatusListener() {
					@Override
					public void onSuccess(String resultCode, String data) throws Exception{
						// With page 1 the old rows are dropped before the new ones are added.
						if(page==1){
							responses.clear();
						}
						List<ResStaffListEnitity> list = ParseResponse.getRespList(data, ResStaffListEnitity.class);
						responses.addAll(list);
						setAdapter();
						// The refresh indicator is stopped in each of the three outcomes, so the
						// list does not stay in its loading state after an error or failure.
						pullToRefrshUtil.onRefreshComplete();
					}

					@Override
					public void onError(String resultCode, String resultDesc) throws Exception{
						pullToRefrshUtil.onRefreshComplete();
						ToastUtil.showToast(resultDesc);
					}

					@Override
					public void onFailure() throws Exception{
						pullToRefrshUtil.onRefreshComplete();
					}
				});
	}

	public class StaffGoodsAdapter extends BaseCommonAdapter<ResStaffListEnitity> {
		public StaffGoodsAdapter(Context context, List<ResStaffListEnitity> datas, int layoutRes) {
			super(context, datas, layoutRes);
		}
		@Override
		public void convert(ViewHolder hodler, ResStaffListEnitity item) {
			TextView tvLeftFirst = hodler.getView(R.id.tvLeftFirst);
			// Each row shows only the staff name, in tvLeftFirst.
			tvLeftFirst.setText(item.getName());
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id, cast to int, indexes responses, and that entity goes back to the caller
		// under the extra key enitity.
		ResStaffListEnitity enitity = responses.get((int)id);
		Intent intent = new Intent();
		intent.putExtra("enitity", enitity);
		setResult(RESULT_OK, intent);
		finishToActivity();
	}
}
