/*
 * Lets the user pick wholesale goods specs from a paged, searchable goods list that can be
 * filtered by a goods-class sidebar, and keeps the chosen specs in the static selectGoods list.
 * initData reads the intent extras, then requests the class list (006014) and the first goods page
 * (005009). Each goods reply is added to responses; setSelectGoods then re-marks specs chosen
 * earlier, and setAdapter creates or refreshes the list adapter. Class taps, pull-to-refresh,
 * load-more and barcode scans all set or advance page before calling getDataList, and a scanned
 * barcode is used for one request only. The back key finishes with RESULT_OK, and the chosen specs
 * stay in selectGoods.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResGoodsClassEnitity;
import com.draratra.eshangle.model.enitity.response.ResGoodsClassListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelectWholesaleGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.SelectWholesaleGoodsAdapter;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.eshangle.view.widget.PinnedSectionListView;
import com.draratra.eshangle.view.widget.PinnedSectionListView.PinnedSectionListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.prefresh.PullToRefreshUtil.OnPullToRefreshListViewListener;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 功能描述: 选择批发出库商品
 */
public class SelectWholeSaleGoodsListActivity extends BaseActivity implements
		View.OnClickListener, NumberItem.INumberChangeListener {
	/**
	 * Static, so it is shared by every instance and outlives this activity; entries are matched
	 * with equals here (remove, indexOf and the comparison in setSelectGoods).
	 */
	public static List<ResWhoSpecGoodsEnitity> selectGoods = new ArrayList<>();
	private PullToRefreshUtil pullToRefrshUtil;
	private BaseAdapter baseAdapter;
	private List<ResSelectWholesaleGoodsListEnitity> responses = new ArrayList<>();
	/**
	 * 1-based page number: loadMore increments it, and a failed request rolls it back.
	 */
	private int page = 1;
	private String keyWord = "";
	private String buyerId = "";
	/**
	 * When null, no fkWarehouseId parameter is sent at all.
	 */
	private String storageId;
	/**
	 * Kept as a string and parsed by Double.valueOf in setAdapter; an empty extra falls back to
	 * "1.0".
	 */
	private String clientDiscount;
	private TipsLayout tipLayout;
	/**
	 * One-shot scan code: every goods reply, success or not, resets it to empty.
	 */
	private String barcode = "";
	private List<ResGoodsClassListEnitity> list;
	private PinnedSectionListView pinnedSelectLV;
	/**
	 * Flattened class sidebar: index 0 is the "全部" row, then each top class followed by its sub
	 * rows; each row's isSelect is used as its view type.
	 */
	private List<ResGoodsClassEnitity> subRows = new ArrayList<>();
	private MyCustomAdapter adapter;
	/**
	 * Set by a class tap and cleared by loadMore; while true, a goods reply replaces the list
	 * instead of adding to it.
	 */
	private boolean isSelectGoodClass = false;
	private String fkClassId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fixed_activity_com_listview_refresh_selectsalegoods);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		pinnedSelectLV = (PinnedSectionListView) findViewById(R.id.faclfs_list);
		tvLfte.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initListener() {
		pinnedSelectLV.setOnItemClickListener(new ItemClickListenerImpl());
	}

	@Override
	protected void initData() {
		getGoodClass("");
		tvTitle.setText("选择批发商品");
		imvRight.setVisibility(View.VISIBLE);
		imvRight.setImageResource(R.drawable.com_ic_scan_white);
		pullToRefrshUtil = new PullToRefreshUtil(SelectWholeSaleGoodsListActivity.this, null,
				R.id.pullLvCommon, pullRefreshListener);
		pullToRefrshUtil.setHeadViewShow(View.VISIBLE);
		storageId = getIntent().getStringExtra("storageId");
		buyerId = getIntent().getStringExtra("buyerId");
		keyWord = getIntent().getStringExtra("keyWord");
		barcode = getIntent().getStringExtra("barcode");
		clientDiscount = getIntent().getStringExtra("clientDiscount");
		// TextUtils.isEmpty treats both null and "" as empty, so a missing discount becomes "1.0".
		if (TextUtils.isEmpty(clientDiscount)) {
			clientDiscount = "1.0";
		}
		if (StringUtil.isEmpty(keyWord)) {
			keyWord = "";
		}
		if (StringUtil.isEmpty(barcode)) {
			barcode = "";
		}
		getDataList(page, keyWord, fkClassId);
	}

	private void setAdapter() {
		// The adapter is built once around the responses list itself, so later clear/addAll calls
		// on that list only need notifyDataSetChanged; the discount is read only at that first
		// creation.
		if (baseAdapter == null) {
			baseAdapter = new SelectWholesaleGoodsAdapter(this, responses,
					R.layout.layout_manage_item_select_goods_wholesale_goods, Double.valueOf(clientDiscount));
			pullToRefrshUtil.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Spec row: its tag is a LinearLayout whose keyed tags hold the check icon, the spec and
		// its parent goods. The goods sale price is copied onto the spec before the selection
		// toggles.
		if (v.getId() == R.id.rlSpecGoods) {
			LinearLayout rl = (LinearLayout) v.getTag();
			ImageView imgSelect = (ImageView) rl.getTag(R.id.selectedKey);
			ResWhoSpecGoodsEnitity specEnitity = (ResWhoSpecGoodsEnitity) rl.getTag(R.id.itemKey);
			ResSelectWholesaleGoodsListEnitity gem = (ResSelectWholesaleGoodsListEnitity) rl.getTag(R.id.counterKey);
			specEnitity.setSalePrice(gem.getSalePrice());
			rl.setSelected(!rl.isSelected());
			if (rl.isSelected()) {
				// Added without a duplicate check; the row's selected state toggles, so the next
				// tap on the same row removes it.
				selectGoods.add(specEnitity);
				specEnitity.setSelect(true);
				imgSelect.setSelected(true);
				rl.setVisibility(View.VISIBLE);
			} else {
				selectGoods.remove(specEnitity);
				specEnitity.setSelect(false);
				imgSelect.setSelected(false);
				rl.setVisibility(View.GONE);
			}
		} else if (v.getId() == R.id.rlMainGoods) {
			EditableListLinearLayout elll = (EditableListLinearLayout) v
					.getTag();
			v.setSelected(!v.isSelected());
			if (v.isSelected()) {
				elll.setVisibility(View.VISIBLE);
			} else {
				elll.setVisibility(View.GONE);
			}

		} else if (v == imvRight) {
			// Request code 256 is matched in onActivityResult to read the scanned code.
			startToActivityForResult(CaptureActivity.class, 256);
		} else if (v.getId() == R.id.imvGoods) {
			ResSelectWholesaleGoodsListEnitity item = (ResSelectWholesaleGoodsListEnitity) v.getTag();
			startToGoodsDetail(item.getFkGoodsId(), item.getMainImgSrc(), item.getGoodsName(), item.getGoodsName(),"");
		}
	}

	// 商品列表接口
	private void getDataList(final int page, String keyword, String classId) {
		WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
		weakHashMap.put("currentPage", page);
		weakHashMap.put("pageSize", 15);
		weakHashMap.put("keyword", keyword);
		weakHashMap.put("buyerId", buyerId);
		if (storageId != null) {
			weakHashMap.put("fkWarehouseId", storageId);
		}
		// 如果是扫码，那么就传barCode, fkClassId都是空
		if (TextUtils.isEmpty(barcode)) {
			weakHashMap.put("fkClassId", classId);
		} else {
			weakHashMap.put("fkClassId", "");
		}
		weakHashMap.put("barcode", barcode);

		RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
				"005009", weakHashMap), "005009",
				className, true, new NetStatusListener() {
					@Override
					public void onSuccess(String action, String jsonData) throws Exception {
						List<ResSelectWholesaleGoodsListEnitity> pm = ParseResponse.getRespList(jsonData, ResSelectWholesaleGoodsListEnitity.class);
						// The toast appears only for an empty first page; an empty later page just
						// adds nothing.
						if (pm != null && ParseResponse.getRespList(jsonData, ResSelectWholesaleGoodsListEnitity.class).size() == 0 && page == 1) {
							ToastUtil.showToast("暂无商品");
						}
						if (page == 1) {
							responses.clear();
						}
						// Once a class tap has set this flag, replies clear the list until
						// loadMore resets it.
						if (isSelectGoodClass) {
							responses.clear();
						}
						responses.addAll(ParseResponse.getRespList(jsonData, ResSelectWholesaleGoodsListEnitity.class));
						// Must run after addAll: freshly parsed entities carry no selection, so
						// earlier choices are copied back onto them.
						setSelectGoods();
						setAdapter();
						pullToRefrshUtil.onRefreshComplete();
						//barCode 每次刷新都会变成空
						barcode = "";

					}

					@Override
					public void onError(String action, String message) throws Exception {
						// Rolls back only if the failed page is still the current one. Example:
						// loadMore moves page from 2 to 3 and that request fails, so page returns
						// to 2 and the next loadMore asks for 3 again. If a refresh has reset page
						// to 1 in the meantime, nothing changes.
						if (page > 1 && SelectWholeSaleGoodsListActivity.this.page == page) {
							SelectWholeSaleGoodsListActivity.this.page--;
						}
						pullToRefrshUtil.onRefreshComplete();
						// 置为空
						barcode = "";
						ToastUtil.showToast(message);
					}

					@Override
					public void onFailure() throws Exception {
						if (page > 1 && SelectWholeSaleGoodsListActivity.this.page == page) {
							SelectWholeSaleGoodsListActivity.this.page--;
						}
						pullToRefrshUtil.onRefreshComplete();
						// 置为空
						barcode = "";
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 256:
				if (resultCode == Activity.RESULT_OK) {
					// Assumes data is present whenever the scanner returns RESULT_OK.
					String code = data.getStringExtra("code");
					page = 1;
					this.barcode = code;
					// page and barcode are set first, so any request this refresh makes starts
					// from page 1 and carries the scanned code.
					pullToRefrshUtil.setRefreshing(false);
				}
				break;
		}
	}

	/**
	 * 功能描述: 设置选中的商品
	 */
	private void setSelectGoods() {
		// For each stored selection, finds equal specs in the loaded goods and copies price and
		// amount onto them. A goods item is marked selected if any of its specs matches, and the
		// cost grows with selections × goods × specs.
		for (ResWhoSpecGoodsEnitity enitity : selectGoods) {
			for (ResSelectWholesaleGoodsListEnitity goodsItem : responses) {
				for (ResWhoSpecGoodsEnitity specItem : goodsItem.getSpecRows()) {
					if (specItem.equals(enitity)) {
						goodsItem.setSalePrice(enitity.getSalePrice());
						goodsItem.setSelect(true);
						specItem.setSelect(true);
						specItem.setSalePrice(enitity.getSalePrice());
						specItem.setAmount(enitity.getAmount());
					}
				}
			}
		}
	}

	/**
	 * 接口地址：006014 功能描述：获取商品分类
	 */
	private void getGoodClass(String supplierId) {

		WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
		weakHashMap.put("supplierId", supplierId);
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
				"006014", weakHashMap), "006014", className,
				true, new NetStatusListener() {
					@Override
					public void onSuccess(String action, String jsonData) throws Exception {
						// Only called once, from initData, so subRows is not cleared before rows
						// are added.
						list = ParseResponse.getRespList(jsonData, ResGoodsClassListEnitity.class);
						for (int i = 0; i < list.size(); i++) {
							ResGoodsClassEnitity enitity = new ResGoodsClassEnitity();
							enitity.setSubClassId(list.get(i)
									.getClassId());
							enitity.setSubClassName(list.get(i)
									.getClassName());
							// isSelect becomes the row's view type: 0 is a pinned separator, 1 a
							// selectable class, and -1 (set below) the "全部" row.
							enitity.setIsSelect(list.get(i).getIsSelect());
							enitity.setIsClick(false);
							subRows.add(enitity);
							subRows.addAll(list.get(i).getSubRows());
						}
						ResGoodsClassEnitity enitity = new ResGoodsClassEnitity();
						enitity.setSubClassId("");
						enitity.setSubClassName("全部");
						enitity.setIsSelect(-1);
						enitity.setIsClick(true);
						// Inserted at index 0 with isClick true, so "全部" starts highlighted and no
						// class filter is applied.
						subRows.add(0, enitity);
						adapter = new MyCustomAdapter();
						pinnedSelectLV.setAdapter(adapter);
					}

					@Override
					public void onError(String action, String message) throws Exception {
						ToastUtil.showToast(message);
					}

					@Override
					public void onFailure() throws Exception {

					}
				});
	}

	/**
	 * 功能介绍： 点击事件
	 */
	class ItemClickListenerImpl implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			isSelectGoodClass = true;
			page = 1;
			// Tapping "全部" clears the class filter and removes the highlight from every selectable
			// class row.
			if (position == 0) {
				subRows.get(0).setIsClick(true);
				for (int i = 0; i < subRows.size(); i++) {
					if (subRows.get(i).getIsSelect() == 1) {
						subRows.get(i).setIsClick(false);
					}
				}
				fkClassId = "";
				getDataList(page, keyWord, fkClassId);
			} else {
				// Separator rows (isSelect 0) return here without a request or a redraw.
				if (subRows.get(position).getIsSelect() ==0) {
					return;
				}
				subRows.get(0).setIsClick(false);
				// Highlights only the tapped class; isClick is cleared on every other row.
				if (subRows.get(position).getIsSelect() ==1) {
					for (int i = 0; i < subRows.size(); i++) {
						if (position == i) {
							subRows.get(i).setIsClick(true);
						} else {
							subRows.get(i).setIsClick(false);
						}
					}
				}
				fkClassId = subRows.get(position).getSubClassId();
				getDataList(page, keyWord, fkClassId);
			}
			// Redraws the sidebar so the new highlight shows.
			adapter.notifyDataSetChanged();
		}
	}

	public OnPullToRefreshListViewListener pullRefreshListener = new OnPullToRefreshListViewListener() {

		@Override
		public void pullToRefresh(String text) {
			// A pull refresh restarts from page 1 using the typed text as the keyword and keeps
			// the current class filter.
			page = 1;
			keyWord = text;
			HttpUtil.setShowLoading(false);
			getDataList(page, keyWord, fkClassId);
		}

		@Override
		public void loadMore() {
			// Clearing the flag makes this reply add to the list rather than replace it.
			isSelectGoodClass = false;
			page++;
			HttpUtil.setShowLoading(false);
			getDataList(page, keyWord, fkClassId);
		}

		@Override
		public void loadData() {

		}
	};

	@Override
	public void onNumberChanged(int number, LinearLayout tv) {
		ResWhoSpecGoodsEnitity enitity = (ResWhoSpecGoodsEnitity) tv.getTag(R.id.itemKey);
		enitity.setAmount(number);
		// The spec must already be in selectGoods; otherwise indexOf returns -1 and set throws
		// IndexOutOfBoundsException.
		selectGoods.set(selectGoods.indexOf(enitity), enitity);
	}

	@Override
	public void onNumberAdd(int number) {

	}

	@Override
	public void onNumberSub(int number) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes the activity, with RESULT_OK; held-key repeats go
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(Activity.RESULT_OK);
			finishToActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyCustomAdapter extends BaseAdapter implements PinnedSectionListAdapter {

		private static final int TYPE_SEPARATOR = 0;// 分组
		private static final int TYPE_ITEM = 1;// 数据
		private static final int TYPE_ALL = -1;// 全部的标签
		private LayoutInflater mInflater;
		private int itemPosition;

		public MyCustomAdapter() {
			mInflater = (LayoutInflater) SelectWholeSaleGoodsListActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return subRows.size();
		}

		@Override
		public ResGoodsClassEnitity getItem(int position) {
			return subRows.get(position);
		}

		@Override
		public long getItemId(int position) {

			itemPosition = position;
			return position;
		}

		@Override
		public int getItemViewType(int position) {

			// Returns the row's isSelect value (-1, 0 or 1), so the three row kinds get separate
			// recycled views.
			return subRows.get(position).getIsSelect();
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			int rowType = getItemViewType(position);

			if (convertView == null) {
				holder = new ViewHolder();
				// Each type inflates its own layout, and only the matching ViewHolder field
				// (itemRight or itemAll) is filled.
				switch (rowType) {
					case TYPE_SEPARATOR:
						convertView = mInflater.inflate(R.layout.item2, null);
						holder.textView = (TextView) convertView.findViewById(androidx.media.R.id.text);
						break;
					case TYPE_ITEM:
						convertView = mInflater.inflate(R.layout.item1, null);
						holder.textView = (TextView) convertView.findViewById(androidx.media.R.id.text);
						holder.itemRight = convertView.findViewById(R.id.item_right);
						break;
					case TYPE_ALL:
						convertView = mInflater.inflate(R.layout.item0, null);
						holder.textView = (TextView) convertView.findViewById(androidx.media.R.id.text);
						holder.itemAll = convertView.findViewById(R.id.item_view);
						break;
					default:
						break;
				}
				// Storing the holder lets a recycled row skip findViewById.
				convertView.setTag(holder);
			} else {
				holder = (SelectWholeSaleGoodsListActivity.ViewHolder) convertView.getTag();
			}
			// Only the "全部" layout has itemAll; its marker shows while that row is the active
			// filter.
			if (rowType == TYPE_ALL) {
				if (subRows.get(position).getIsClick()) {
					holder.itemAll.setVisibility(View.VISIBLE);
				} else {
					holder.itemAll.setVisibility(View.GONE);
				}
			}
			// The active class row shows its right marker and orange text, and the others are
			// gray.
			if (rowType == TYPE_ITEM) {
				if (subRows.get(position).getIsClick()) {
					holder.itemRight.setVisibility(View.VISIBLE);
					// 改变字体颜色
					holder.textView.setTextColor(getResources().getColor(R.color.com_orange));
				} else {
					holder.itemRight.setVisibility(View.GONE);
					holder.textView.setTextColor(getResources().getColor(R.color.com_gray));
				}
			}
			holder.textView.setText(subRows.get(position).getSubClassName());
			return convertView;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			// Only separator rows stay pinned at the top while scrolling.
			return viewType == TYPE_SEPARATOR;
		}

	}

	/**
	 * Fields the current row type does not use stay null.
	 */
	public static class ViewHolder {
		public TextView textView;
		public View itemRight;
		// 全部的标签
		public View itemAll;
	}

}
