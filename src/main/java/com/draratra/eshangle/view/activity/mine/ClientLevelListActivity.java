/*
 * Shows a paged, searchable list of client levels loaded with request 002004, 15 rows per page.
 * The type extra decides what a tap does: 2 opens ClientLevelEditActivity for that level, and any
 * other value returns it to the caller via setResult. The fields page and keyWord are shared by
 * the pull-to-refresh listener and getDataList. Page 1 replaces the list and later pages append to
 * it. The add button and the long-press delete appear only when User.authorizes holds the matching
 * permission string.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.controller.util.SharePreferenceUtils;
import com.draratra.eshangle.model.enitity.response.ResClientLevelListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.sale.WmarketAddClientLevelActivity;
import com.draratra.eshangle.view.adapter.ClientLevelListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 客户等级列表
 *
 */
public class ClientLevelListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemLongClickListener{
	
	private PullToRefreshUtil pullToRefrshUtil;
	private BaseAdapter baseAdapter;
	private List<ResClientLevelListEnitity> responses = new ArrayList<>();
	private TipsLayout tipLayout;
	
	private int page = 1;
	private String keyWord = "";
	/**
	 * Defaults to 1, so callers that pass no type get selection mode.
	 */
	private int type = 1;	//1选择，2编辑

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fixed_activity_com_listview_refresh);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		tvTitle.setText("客户等级");
		
		if(hasAuthorize("based:customer:level:add")){
			imvRight.setImageResource(R.drawable.com_ic_add);
			imvRight.setVisibility(View.VISIBLE);
		}
		
		pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
		pullToRefrshUtil.setOnItemClickListener(new OnItemClickListemImp());
		// Without the delete permission, long presses are not handled at all.
		if(hasAuthorize("based:customer:level:delete"))
			pullToRefrshUtil.setOnItemLongClickListener(this);
		pullToRefrshUtil.setHeadViewShow(View.VISIBLE);
		pullToRefrshUtil.setSearchHintStr("客户等级名称");
		
		// Read before the first load so taps behave correctly as soon as rows appear.
		type = this.getIntent().getIntExtra("type", 1);
		getData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		pullToRefrshUtil.setRefreshing(false);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == imvRight){
			// The stored addOrderMode picks the add screen; the default 1 opens
			// ClientLevelEditActivity with no entity, so it creates a new level.
			int addOrderMode = (int) SharePreferenceUtils.getValue(this, "addOrderMode", 1);
			if (addOrderMode == 1) {
				startToActivity(new Intent(this, ClientLevelEditActivity.class));
			} else {
				startToActivity(WmarketAddClientLevelActivity.class);
			}
		}
	}
	
	private void setAdapter(){
		// The adapter is built once around the same responses list, and later loads change that
		// list in place and only notify.
		if(baseAdapter == null){
			baseAdapter = new ClientLevelListAdapter(this, responses, R.layout.layout_mine_item_storage);
			pullToRefrshUtil.setAdapter(baseAdapter);
		}else{
			baseAdapter.notifyDataSetChanged();
		}
	}
	
	private void getData(){
		getDataList(page, keyWord);
	}
	
	/**
	 * The page parameter is captured by the callbacks, so each response can be compared with the
	 * current field value.
	 */
	private void getDataList(final int page, String keyword){
		WeakHashMap<String, Object> map = new WeakHashMap<>();
		map.put("currentPage", page);
		map.put("pageSize", 15);
		map.put("keyword", keyword);
		
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002004", map), "002004", className, true, new NetStatusListener() {
			@Override
			public void onSuccess(String url, String data) throws Exception {
				// Clearing only on page 1 makes a refresh or a new keyword replace the rows, while
				// loadMore appends.
				if (page == 1) {
					responses.clear();
				}
				
				responses.addAll(ParseResponse.getRespList(data, ResClientLevelListEnitity.class));
				
				setAdapter();
				
				pullToRefrshUtil.onRefreshComplete();
			}
			
			@Override
			public void onFailure() throws Exception {
				// The rollback happens only while the field still equals this request's page. For
				// example, a failed load of page 3 moves the field back to 2, but if a refresh has
				// reset it to 1 meanwhile, the stale failure leaves it alone.
				if (page > 1 && ClientLevelListActivity.this.page == page) {
					ClientLevelListActivity.this.page--;
				}
				pullToRefrshUtil.onRefreshComplete();
			}
			
			@Override
			public void onError(String url, String error) throws Exception {
				// The same rollback as onFailure, plus the server's error text as a toast.
				if (page > 1 && ClientLevelListActivity.this.page == page) {
					ClientLevelListActivity.this.page--;
				}
				pullToRefrshUtil.onRefreshComplete();
				
				ToastUtil.showToast(error);
			}
		});
	}

	private void delete(String pkId) {
		WeakHashMap<String, Object> map = new WeakHashMap<>();
		map.put("pkId", pkId);

		RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002019", map), "002019", className, true, new NetStatusListener() {
			@Override
			public void onSuccess(String url, String data) throws Exception {
				ToastUtil.showToast("删除成功");
				pullToRefrshUtil.setRefreshing(false);
			}

			@Override
			public void onError(String url, String error) throws Exception {
				ToastUtil.showToast(error);
			}

			@Override
			public void onFailure() throws Exception {
			}
		});
	}
	
	/**
	 * 下拉
	 */
	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
		
		@Override
		public void pullToRefresh(String keyWords) {
			// A pull or a new search always restarts from the first page with the given keyword.
			page = 1;
			keyWord = keyWords;
			
			// Pull-driven loads call setShowLoading(false) first, unlike the initial load from
			// initData.
			HttpUtil.setShowLoading(false);
			getData();
		}
		
		@Override
		public void loadMore() {
			// The page advances before the request and is rolled back if it fails.
			page++;
			HttpUtil.setShowLoading(false);
			getData();
		}

		@Override
		public void loadData() {

		}
	};

	//item短按点击
	private class OnItemClickListemImp implements AdapterView.OnItemClickListener{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent = new Intent();
			// In edit mode, a user without the edit permission gets no response to a tap.
			if(type == 2){
				if(!hasAuthorize("based:customer:level:edit"))
					return;
				
				intent.setClass(ClientLevelListActivity.this, ClientLevelEditActivity.class);
				// The row's id, not its position, indexes responses; the entity travels serialized
				// under "enitity", the key ClientLevelEditActivity.initData reads.
				intent.putExtra("enitity", (Serializable) responses.get((int) id));
				startToActivity(intent);
			}else{
				// In selection mode the chosen level goes back to the caller and this screen
				// closes.
				intent.putExtra("enitity", (Serializable) responses.get((int) id));
				setResult(RESULT_OK, intent);
				finishToActivity();
			}
		}
		
	}

	//长按点击
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final ResClientLevelListEnitity enitity = responses.get((int)id);

		// One dialog is built and reused; each long press stores the pressed level's pkId on it,
		// and the confirm listener reads it back through getTag.
		if (tipDlg == null) {
			tipDlg = new TipDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delete((String)v.getTag());

				}
			});
			tipDlg.setContent("你确定要删除该客户等级吗");
		}
		tipDlg.setTag(enitity.getPkId());

		tipDlg.show();
		return true;
	}

	public boolean hasAuthorize(String authorize){
		boolean isHas = false;
		// Linear scan for an exact string match; an empty permission array denies everything.
		for(int i = 0 ; i < User.authorizes.length ; i++){
			if(User.authorizes[i].equals(authorize)){
				isHas = true;
				break;
			}
		}
		return isHas;
	}
}
