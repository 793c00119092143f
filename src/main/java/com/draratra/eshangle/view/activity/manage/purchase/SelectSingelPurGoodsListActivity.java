/*
 * Lets the user pick goods for a purchase from one supplier's list, filtered by sub-category,
 * keyword or scanned barcode. initData reads supplierId and barcode from the intent, then requests
 * the category list (006014) and the first goods page (006006). Each filter change resets page to
 * 1 and calls getData, which sends the current page and filters. Picks are kept in the static
 * selectGoods list, which this class never clears. The save icon and Back both finish with
 * RESULT_OK. When a page arrives, setSelectGoods marks loaded rows that match earlier picks before
 * the list is redrawn.
 */
package com.draratra.eshangle.view.activity.manage.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResCategoryClassEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelectSingelPurGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSubCategory;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.CateGoryAdapter;
import com.draratra.eshangle.view.adapter.SelectSingelPurGoodsAdapter;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Only onNumberChanged does anything of NumberItem.INumberChangeListener; the add and sub
 * callbacks are empty.
 */
public class SelectSingelPurGoodsListActivity extends BaseActivity implements View.OnClickListener, NumberItem.INumberChangeListener {

	/**
	 * 所有选中的商品
	 */
	public static List<ResSelectSingelPurGoodsListEnitity> selectGoods = new ArrayList<>();

	/**
	 * Rows currently listed. A page 1 response replaces them and later pages append. The goods
	 * adapter wraps this same list, so notifyDataSetChanged is enough to show changes.
	 */
	private List<ResSelectSingelPurGoodsListEnitity> responses = new ArrayList<ResSelectSingelPurGoodsListEnitity>();
	private List<ResCategoryClassEnitity> responeCategory = new ArrayList<ResCategoryClassEnitity>();


	private PullToRefreshUtil pullToRefrshUtil;
	private BaseAdapter baseAdapter;
	private TipsLayout tipLayout;
	/**
	 * The 1-based page sent as currentPage. loadMore raises it before requesting, and restorePage
	 * lowers it again if that request fails.
	 */
	private int page = 1;


	/**
	 * 二级类目
	 */
	private String subCategoryId = "";


	/**
	 * 搜索关键字
	 */
	private String keyWord = "";


	/**
	 * 扫一扫条码
	 */
	private String barcode;


	private CateGoryAdapter cateGoryAdapter;

	private ListView categoryTitle;
	private View categoryHead;
	private ImageView categoryHeadIndicator;
	private TextView categoryHeadText;

	private EditText et_search;
	private ImageView iv_clear;
	private ImageView iv_scane;

	/**
	 * Sent with both requests and stamped on every goods entry the user picks.
	 */
	private String supplierId = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views already exist for anything the
		// base class runs during its own onCreate.
		setContentView(R.layout.activity_manage_select_goods_list1);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		categoryTitle = (ListView) findViewById(R.id.categoryTitle);
		// The header row takes list position 0, which shifts every category row one place down
		// from its adapter index.
		categoryHead = LayoutInflater.from(ProjectApplication.getAppContext()).inflate(R.layout.layout_category_head, null);
		categoryHeadIndicator = (ImageView) categoryHead.findViewById(R.id.iv_category_head);
		categoryHeadText = (TextView) categoryHead.findViewById(R.id.tv_category_head);
		categoryHeadText.setTextColor(getResources().getColor(R.color.com_orange));
		categoryTitle.addHeaderView(categoryHead);


		tvLfte.setVisibility(View.GONE);

		et_search = (EditText) findViewById(R.id.et_search);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		iv_scane = (ImageView) findViewById(R.id.iv_scane);
	}

	@Override
	protected void initListener() {

		categoryTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header row means all categories. It clears the sub-category and barcode
				// filters but keeps the current keyword.
				if (position == 0) {
					subCategoryId = "";
					barcode = "";
					page = 1;


					cateGoryAdapter.setSelectPosition(0);
					categoryHeadText.setTextColor(getResources().getColor(R.color.com_orange));
					categoryHeadIndicator.setVisibility(View.VISIBLE);

					getData();

					return;
				} else {

					categoryHeadIndicator.setVisibility(View.GONE);
					categoryHeadText.setTextColor(getResources().getColor(R.color.com_black));

				}

				// Positions count the header, so position 3 selects adapter item 2.
				cateGoryAdapter.setSelectPosition(position - 1);
				Object obj = cateGoryAdapter.getItem(position - 1);
				if (obj instanceof ResSubCategory) {
					ResSubCategory subCategory = ((ResSubCategory) obj);
					// Tapping the category already shown reloads it from page 1.
					if (subCategoryId == subCategory.getSubClassId()) {
						page = 1;
						getData();
					} else {
						subCategoryId = subCategory.getSubClassId();
						page = 1;
						getData();
					}
				}
			}
		});

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Fires on the IME send action or a hardware Enter key. Returning false lets
				// default handling continue.
				if ((actionId == EditorInfo.IME_ACTION_SEND) ||
						(keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// A barcode set earlier still takes precedence over this keyword in
					// getDataList, because only the header row clears it.
					keyWord = et_search.getText().toString();
					page = 1;

					getData();

					ScreenUtil.showSoftInput(false);
				}
				return false;
			}
		});

		iv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				et_search.setText("");

				// The field has just been emptied, so keyWord becomes empty and the next request
				// searches with no keyword.
				keyWord = et_search.getText().toString();
				page = 1;

				getData();
				ScreenUtil.showSoftInput(false);

			}
		});

		iv_scane.setOnClickListener(this);

	}

	@Override
	protected void initData() {

		tvTitle.setText("选择散码采购商品");
		imvRight.setVisibility(View.VISIBLE);
		imvRight.setImageResource(R.drawable.com_ic_save);

		// The pull-to-refresh list is bound to R.id.pullLvCommon and drives paging through
		// pullRefreshListener. Its head view is hidden.
		pullToRefrshUtil = new PullToRefreshUtil(SelectSingelPurGoodsListActivity.this, null, R.id.pullLvCommon, pullRefreshListener);
		pullToRefrshUtil.setHeadViewShow(View.GONE);


		supplierId = getIntent().getStringExtra("supplierId");

		barcode = getIntent().getStringExtra("barcode");


		// The two requests run independently, and the goods list does not wait for the categories
		// to load.
		getCategoryData();

		getData();
	}

	/**
	 * 获取二级菜单
	 */
	private void getCategoryData() {

		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		params.put("supplierId", supplierId);

		WeakHashMap<String, Object> requestParams = RequestParamsManager.addParams(className, "006014", params);
		RequestManager.reqAPI(this, requestParams, "006014", className, true, new NetStatusListener() {

			@Override
			public void onSuccess(String filter, String result) throws Exception {
				// The categories are appended to any already held, and a new adapter is built each
				// time the call succeeds.
				responeCategory.addAll(ParseResponse.getRespList(result, ResCategoryClassEnitity.class));
				cateGoryAdapter = new CateGoryAdapter(SelectSingelPurGoodsListActivity.this, responeCategory);
				categoryTitle.setAdapter(cateGoryAdapter);
			}

			@Override
			public void onFailure() throws Exception {
				// A failure only stops the refresh indicator, so the category list keeps whatever
				// it held.
				pullToRefrshUtil.onRefreshComplete();
			}

			@Override
			public void onError(String errorCode, String msg) throws Exception {
				pullToRefrshUtil.onRefreshComplete();
				ToastUtil.showToast(msg);
			}
		});
	}

	/**
	 * 刷新和加载数据
	 */
	private void setAdapter() {
		// The adapter is created once over responses. After that, refreshes only notify it.
		if (baseAdapter == null) {
			baseAdapter = new SelectSingelPurGoodsAdapter(SelectSingelPurGoodsListActivity.this, responses, R.layout.layout_manage_item_select_goods_retail);
			pullToRefrshUtil.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 下拉刷新监听、
	 */
	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

		@Override
		public void pullToRefresh(String key) {
			// The key passed in by the pull list replaces the keyword, and the list restarts from
			// page 1.
			page = 1;
			keyWord = key;
			HttpUtil.setShowLoading(false);
			getData();
		}

		/**
		 * 上拉加载
		 */
		@Override
		public void loadMore() {
			// The request asks for the next page, and its rows are appended in onSuccess because
			// page is not 1.
			page += 1;
			HttpUtil.setShowLoading(false);
			getData();
		}


		@Override
		public void loadData() {
		}
	};


	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The row's plain tag is its info layout and key selectedKey holds the check icon. The info
		// layout keeps the entity under key itemKey, the keys the adapter tags the row views with.
		if (v.getId() == R.id.rlMainGoods) {

			// Taps toggle the row. The new selected state of the info layout decides whether the
			// entry is added to or removed from selectGoods.
			LinearLayout llInfo = (LinearLayout) v.getTag();
			ImageView ivCheck = (ImageView) v.getTag(R.id.selectedKey);

			ResSelectSingelPurGoodsListEnitity selectPurGoodsListEnitity = (ResSelectSingelPurGoodsListEnitity) llInfo.getTag(R.id.itemKey);

			llInfo.setSelected(!llInfo.isSelected());

			if (llInfo.isSelected()) {

				// The supplier is stamped on the entry before it is stored, so each pick records
				// which supplier it came from.
				selectPurGoodsListEnitity.setSupplierId(supplierId);

				selectGoods.add(selectPurGoodsListEnitity);
				selectPurGoodsListEnitity.setSelect(true);
				ivCheck.setSelected(true);

				// The info layout is visible only while the row is picked.
				llInfo.setVisibility(View.VISIBLE);

			} else {

				selectGoods.remove(selectPurGoodsListEnitity);
				selectPurGoodsListEnitity.setSelect(false);
				ivCheck.setSelected(false);

				llInfo.setVisibility(View.GONE);

			}
			return;
		}
		if (v == iv_scane) {
			// Request code 256 is matched in onActivityResult.
			startToActivityForResult(CaptureActivity.class, 256);
			return;
		}
		if (v == imvRight) {

			// No intent data is attached, so the picks reach other code only through the static
			// selectGoods list.
			setResult(RESULT_OK);
			finishToActivity();

			return;
		}
		// Tapping a goods image opens its detail page, using the entity stored as that image's
		// tag.
		if (v.getId() == R.id.imvGoods) {
			ResSelectSingelPurGoodsListEnitity singelPurGoodsListEnitity = (ResSelectSingelPurGoodsListEnitity) v.getTag();

			startToGoodsDetail(singelPurGoodsListEnitity.getFkGoodsId(), singelPurGoodsListEnitity.getSpecGdsImgSrc(), singelPurGoodsListEnitity.getGoodsName(), singelPurGoodsListEnitity.getGoodsName(), "");
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 256:
				// A cancelled scan leaves all filters and the list unchanged.
				if (resultCode != RESULT_OK) {
					return;
				}
				// The scanned code becomes the barcode filter, which replaces the keyword in the
				// next request.
				barcode = data.getStringExtra("code");
				page = 1;

				getData();
				pullToRefrshUtil.setRefreshing(false);
				break;
		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		getDataList(page, keyWord);
	}

	/**
	 * 获取商品数据列表
	 *
	 * @param page
	 * @param keyWord
	 */
	private void getDataList(final int page, String keyWord) {
		WeakHashMap<String, Object> params = new WeakHashMap<>();

		// The category filter is sent only once a sub-category is chosen. The page size is fixed
		// at 15.
		if (!TextUtils.isEmpty(subCategoryId)) {
			params.put("fkClassId", subCategoryId);
		}
		params.put("currentPage", page);
		params.put("pageSize", 15);


		// 扫一扫查寻单个商品数据
		if (!StringUtil.isEmpty(barcode)) {
			params.put("barcode", barcode);
		} else {
			// Without a barcode the keyword is always sent, even when it is empty.
			params.put("keyword", keyWord);
		}

		params.put("supplierId", supplierId);


		WeakHashMap<String, Object> requestParams = RequestParamsManager.addParams(className, "006006", params);
		RequestManager.reqAPI(this, requestParams, "006006", className, true, new NetStatusListener() {

			@Override
			public void onSuccess(String filter, String result) throws Exception {
				// Example: page 1 clears the list before adding. After loadMore moves from 2 to 3,
				// the page 3 rows are appended to the earlier ones.
				if (page == 1) {
					responses.clear();
				}
				List<ResSelectSingelPurGoodsListEnitity> goodsList = ParseResponse.getRespList(result, ResSelectSingelPurGoodsListEnitity.class);

				// Only an empty first page shows the no-goods toast. An empty later page just adds
				// nothing.
				if (goodsList != null && goodsList.size() == 0) {
					if (page == 1) {
						ToastUtil.showToast("暂无商品");
					}
				}
				responses.addAll(ParseResponse.getRespList(result, ResSelectSingelPurGoodsListEnitity.class));


				// Picks are marked before the adapter refreshes, so rows loaded again appear
				// checked.
				setSelectGoods();
				setAdapter();
				pullToRefrshUtil.onRefreshComplete();
			}

			@Override
			public void onFailure() throws Exception {
				// A failed page is rolled back so the next loadMore requests it again.
				restorePage(page);
				pullToRefrshUtil.onRefreshComplete();
			}

			@Override
			public void onError(String errorCode, String msg) throws Exception {
				restorePage(page);
				pullToRefrshUtil.onRefreshComplete();
				ToastUtil.showToast(msg);
			}
		});
	}

	/**
	 * Rolls back only a page above 1 that is still current. Example: if page 3 fails while page is
	 * 3, page becomes 2; if a refresh has reset page to 1 in the meantime, it is left alone.
	 */
	private void restorePage(int failedPage) {
		if (failedPage > 1 && page == failedPage) {
			page = failedPage - 1;
		}
	}

	//设置选中的
	private void setSelectGoods() {

		//遍历选中商品  跟数据集合比较  如果数据集合中有这个商品  设置选中
		for (ResSelectSingelPurGoodsListEnitity enitity : selectGoods) {
			// Rows match earlier picks through the entity's equals. A match takes its purchase
			// price and amount from the pick, so edits survive reloading.
			for (ResSelectSingelPurGoodsListEnitity resSelectGoodsListEnitity : responses) {
				if (resSelectGoodsListEnitity.equals(enitity)) {
					resSelectGoodsListEnitity.setSelect(true);
					resSelectGoodsListEnitity.setPurPrice(enitity.getPurPrice());
					resSelectGoodsListEnitity.setAmount(enitity.getAmount());
					enitity = resSelectGoodsListEnitity;
				}
			}

		}

	}


	@Override
	public void onNumberAdd(int position) {

	}

	@Override
	public void onNumberSub(int position) {

	}

	@Override
	public void onNumberChanged(int position, LinearLayout llInfo) {

		// The position argument carries the new quantity, which is stored as the entry's amount.
		ResSelectSingelPurGoodsListEnitity singelPurGoodsListEnitity = (ResSelectSingelPurGoodsListEnitity) llInfo.getTag(R.id.itemKey);

		singelPurGoodsListEnitity.setAmount(position);

		// The picked entry is found by equals and written back at the same index in selectGoods.
		int index = selectGoods.indexOf(singelPurGoodsListEnitity);

		selectGoods.set(index, singelPurGoodsListEnitity);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回键时带结果关闭页面
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			setResult(RESULT_OK);

			finishToActivity();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
