/*
 * Shows a searchable warehouse list loaded in pages of 15 as request 002005, in a mode set by the
 * "type" extra (default 1). In type 2 the add image and row taps open StorageEditActivity, and in
 * every other type a row tap returns the warehouse to the caller with RESULT_OK. Type 1 also drops
 * rows whose enableStatus or isInvCheck is 1 and ignores the status image, while other types
 * toggle enableStatus and save it as request 002006. A long press asks before deleting with
 * request 002008. Pull-to-refresh and load-more share the page and keyWord fields with
 * getDataList.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.StorageListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 功能描述： 仓库管理列表
 */
public class StorageListActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener
{
	private PullToRefreshUtil pullToRefrshUtil;
	/**
	 * This list is shared with the adapter. getDataList clears it for page 1 and appends later
	 * pages, and OnItemClickListemImp indexes it by item id.
	 */
	private List<ResStorageListEnitity> responses = new ArrayList<ResStorageListEnitity>();
	private BaseAdapter baseAdapter;
	/**
	 * The page number is 1-based. loadMore raises it before the request, and the error and failure
	 * callbacks step it back.
	 */
	private int page = 1;
	private String keyWord = "";
	private int type = 1;// 判断是修改仓库还是查询仓库
	private TipsLayout tipLayout;
	private boolean fromTerAddSale;// 从订单录入/销售录入页面跳入
	/**
	 * This is the pkId of the warehouse the calling screen already uses, and choosing a different
	 * one triggers a confirmation dialog.
	 */
	private String storageId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.fixed_activity_com_listview_refresh);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initListener() {}

	@Override
	protected void initView() {}

	@Override
	protected void initData()
	{
		tvTitle.setText("仓库管理");
		pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
		pullToRefrshUtil.setOnItemClickListener(new OnItemClickListemImp());
		pullToRefrshUtil.setHeadViewShow(View.VISIBLE);
		pullToRefrshUtil.setSearchHintStr("名称/类型/管理员/管理员电话");
		type = getIntent().getIntExtra("type", 1);
		fromTerAddSale = getIntent().getBooleanExtra("fromTerAddSale", false);
		storageId = getIntent().getStringExtra("storageId");
		// Only type 2 shows the add image, which opens a blank edit form.
		if (2 == type)
		{
			imvRight.setVisibility(View.VISIBLE);
			imvRight.setImageResource(R.drawable.com_ic_add);
		}
		getData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		pullToRefrshUtil.setRefreshing(false);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v == imvRight)
		{
			startToActivity(new Intent(StorageListActivity.this, StorageEditActivity.class));
		} else if (v.getId() == R.id.imvStatus)
		{
			if (1 == type)
			{
				return;
			}
			ResStorageListEnitity enitity = (ResStorageListEnitity) v.getTag();
			// The entity is flipped in place before the request, and save() flips it back on error
			// or failure so the list copy matches the last saved state.
			if (enitity.getEnableStatus() == 0)
			{
				enitity.setEnableStatus(1);
			} else
			{
				enitity.setEnableStatus(0);
			}
			save(enitity);
		} else if (v.getId() == R.id.rlItemRoot)
		{
			// The entity comes from the same keyed row tag that onLongClick reads.
			final ResStorageListEnitity enitity = (ResStorageListEnitity) v.getTag(123456783);
			final Intent intent = new Intent();
			if (type == 2)
			{
				intent.setClass(StorageListActivity.this, StorageEditActivity.class);
                intent.putExtra("enitity", enitity);
				startToActivity(intent);
			} else
			{
				// 判断从订单录入/销售录入跳入的仓库tipDlg提示是否切换仓库
				if (fromTerAddSale && (null != storageId) && (!storageId.equals(enitity.getPkId())))
				{
					// 每次重新创建，确保确认时返回当前点击的仓库
					tipDlg=new TipDialog(this, new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							intent.putExtra("enitity", enitity);
							// fkWarehouseId carries the same pkId as a separate extra for the
							// caller.
							intent.putExtra("fkWarehouseId", enitity.getPkId());
							setResult(RESULT_OK, intent);
							finishToActivity();
						}
					});
					tipDlg.setContent("切换仓库将清空已选择商品,是否继续？");
					tipDlg.show();
				} else
				{
					intent.putExtra("enitity", enitity);
					intent.putExtra("fkWarehouseId", enitity.getPkId());
					setResult(RESULT_OK, intent);
					finishToActivity();
				}
			}
		}
	}

	/**
	 * 功能描述： 适配仓库列表Adapter
	 */
	private void setAdapter()
	{
		// The adapter is created once over responses, and later loads only notify it because they
		// mutate that same list.
		if (null == baseAdapter)
		{
			baseAdapter = new StorageListAdapter(this, responses, R.layout.layout_mine_item_storage);
			pullToRefrshUtil.setAdapter(baseAdapter);
		} else
		{
			baseAdapter.notifyDataSetChanged();
		}
	}

	private void getData()
	{
		getDataList(page, keyWord);
	}

	// 分页获取仓库列表
	private void getDataList(final int page, final String keyword)
	{
		WeakHashMap<String, Object> map = new WeakHashMap<>();
		map.put("currentPage", page);
		map.put("pageSize", 15);
		map.put("keyword", keyword);

		// page and keyword are captured as finals, so the callbacks can compare them with the
		// fields to tell whether a newer page was requested since.
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002005", map), "002005", className, true, new NetStatusListener()
		{
			public void onSuccess(String requestCode, String result) throws Exception
			{
				// Page 1 replaces the list, as on a refresh or a new search, while any other page
				// appends to it.
				if (page == 1)
				{
					responses.clear();
				}
				responses.addAll(ParseResponse.getRespList(result, ResStorageListEnitity.class));
				// 过滤 enableStatus 或 isInvCheck 为 1 的仓库
				if (1 == type)
				{
					// Iterator.remove avoids a ConcurrentModificationException, and filtering runs
					// over the whole list after each load. For example, a page of 15 with 2
					// disabled rows adds 13.
					Iterator<ResStorageListEnitity> iterator = responses.iterator();
					while (iterator.hasNext())
					{
						ResStorageListEnitity res = iterator.next();
						if (1 == res.getEnableStatus() || 1 == res.getIsInvCheck())
						{
							iterator.remove();
						}
					}
				}
				setAdapter();
				pullToRefrshUtil.onRefreshComplete();
			}

			@Override
			public void onError(String requestCode, String message) throws Exception
			{
				// The increment is undone only if this page is still the latest one requested. For
				// example, a field at 3 and a failed page 3 go back to 2, and page 1 is never
				// decremented.
				if (page > 1 && StorageListActivity.this.page == page)
				{
					StorageListActivity.this.page--;
				}
				ToastUtil.showToast(message);
				pullToRefrshUtil.onRefreshComplete();
			}

			@Override
			public void onFailure() throws Exception
			{
				if (page > 1 && StorageListActivity.this.page == page)
				{
					StorageListActivity.this.page--;
				}
				pullToRefrshUtil.onRefreshComplete();
			}
		});
	}

	/**
	 * Every field of the entity is sent as loaded, except the enableStatus the caller has already
	 * flipped.
	 */
	private void save(final ResStorageListEnitity enitity)
	{
		WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
		map.put("pkId", enitity.getPkId());
		map.put("warehouseName", enitity.getWarehouseName());
		map.put("enableStatus", enitity.getEnableStatus());
		map.put("warehouseType", enitity.getWarehouseType());
		map.put("fullAddress", enitity.getFullAddress());
		map.put("warehouseKeeper", enitity.getWarehouseKeeper());
		map.put("warehouseKeeperTel", enitity.getWarehouseKeeperTel());
		map.put("remark", enitity.getRemark());
		map.put("isDefault", enitity.getIsDefault());
		map.put("provinceCode", enitity.getProvinceCode());
		map.put("cityCode", enitity.getCityCode());
		map.put("areaCode", enitity.getAreaCode());
		map.put("detailAddress", enitity.getDetailAddress());
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002006", map), "002006", className, true, new NetStatusListener()
		{
			public void onSuccess(String requestCode, String result) throws Exception
			{
				ToastUtil.showToast("保存成功");
				// This only redraws rows to show the new status, without reloading the list.
				baseAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String requestCode, String message) throws Exception
			{
				enitity.setEnableStatus(enitity.getEnableStatus() == 0 ? 1 : 0);
				ToastUtil.showToast(message);
			}

			@Override
			public void onFailure() throws Exception
			{
				enitity.setEnableStatus(enitity.getEnableStatus() == 0 ? 1 : 0);
			}
		});
	}

	/**
	 * The request sends only the pkId, and on success the list helper gets the same
	 * setRefreshing(false) call that onResume makes.
	 */
	private void delete(String pkId)
	{
		WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
		map.put("pkId", pkId);
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002008", map), "002008", className, true, new NetStatusListener()
		{
			public void onSuccess(String requestCode, String result) throws Exception
			{
				ToastUtil.showToast("删除成功");
				pullToRefrshUtil.setRefreshing(false);
			}

			@Override
			public void onError(String requestCode, String message) throws Exception
			{
				ToastUtil.showToast(message);
			}

			@Override
			public void onFailure() throws Exception {}
		});
	}

	@Override
	public boolean onLongClick(View v)
	{
		ResStorageListEnitity enitity = (ResStorageListEnitity) v.getTag(123456783);
		tipDlg = new TipDialog(this, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				delete((String) v.getTag());
			}
		});
		tipDlg.setContent("你确定要删除该仓库吗");
		// The pkId is put on the dialog before it is shown, so the dialog deletes the row
		// pressed.
		tipDlg.setTag(enitity.getPkId());
		tipDlg.show();
		// Returning true consumes the long press, so the same touch does not also fire a click.
		return true;
	}

	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener()
	{

		@Override
		public void pullToRefresh(String keyWord)
		{
			// A pull or search restarts at page 1 with the new keyword, so onSuccess clears the
			// old rows.
			page = 1;
			StorageListActivity.this.keyWord = keyWord;
			HttpUtil.setShowLoading(false);
			getData();
		}

		@Override
		public void loadData() {}

		@Override
		public void loadMore()
		{
			// The page is incremented before the request, and getDataList steps it back if this
			// page fails.
			page++;
			HttpUtil.setShowLoading(false);
			getData();
		}
	};

	private class OnItemClickListemImp implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Intent intent = new Intent();
			if (type == 2)
			{
				// 管理模式下进入仓库编辑页面
				intent.setClass(StorageListActivity.this, StorageEditActivity.class);
				// The adapter item id is cast to int and used as the index into responses.
				intent.putExtra("enitity", (Serializable) responses.get((int) id));
				startToActivity(intent);
			} else
			{
				ResStorageListEnitity enitity = responses.get((int) id);
				intent.putExtra("enitity", (Serializable) responses.get((int) id));
				// This path returns at once, without the switch confirmation or the fkWarehouseId
				// extra that the rlItemRoot click adds.
				setResult(RESULT_OK, intent);
				finishToActivity();
			}
		}
	}
}
