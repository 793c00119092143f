/*
 * Home screen for the logged-in user, built from three parts that share this fragment's state. A
 * ViewPager shows four sale-statistics pages, with a row of tab labels kept in step with it. A
 * pull-to-refresh list pages through recent bills from request 008005, using page and isRefresh to
 * decide how each reply is applied. Its header holds quick-key shortcuts: they are built from
 * personalization entries (request 001018) through the map and mapIcon lookups, and only shown
 * when User.authorizes grants them. Scan and search results come back through onActivityResult and
 * lead to a stock search or a league lookup.
 */
package com.draratra.eshangle.view.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.SharePreferenceUtils;
import com.draratra.eshangle.model.enitity.response.FirstPageTrafficFlowListEnitity;
import com.draratra.eshangle.model.enitity.response.ResPersonalizationEnitity;
import com.draratra.eshangle.model.enitity.response.ResSearchLeagueInfoEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.SearchActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.activity.manage.goods.AddGoodsActivity;
import com.draratra.eshangle.view.activity.manage.goods.QuickSaleGoodsStockActivity;
import com.draratra.eshangle.view.activity.manage.purchase.FreePurchaseReturnActivity;
import com.draratra.eshangle.view.activity.manage.purchase.PurchaseOrderDetailActivity;
import com.draratra.eshangle.view.activity.manage.purchase.PurchaseReturnOrderDetailActivity;
import com.draratra.eshangle.view.activity.manage.rapidorder.AgentBrandRapidOrderActivity;
import com.draratra.eshangle.view.activity.manage.rapidorder.AgentBrandSettlementActivity;
import com.draratra.eshangle.view.activity.manage.rapidorder.ShopRapidOrderActivity;
import com.draratra.eshangle.view.activity.manage.sale.InventoryCheckOrderListActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseInStockListActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseOrderListActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseOrderVettedListActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseReturnOrderListActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseReturnOrderVettedListActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseReturnOutListActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderDetailActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderListActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderListReturnActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderListReturnVettedListActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderListVettedListActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOutStockListActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleReturnOrderDetailActivity;
import com.draratra.eshangle.view.activity.manage.sale.ShopSaleOrderDetailsActivity;
import com.draratra.eshangle.view.activity.manage.sale.ShopSaleOrderListActivity;
import com.draratra.eshangle.view.activity.manage.sale.TerSaleOrderDetailActivity;
import com.draratra.eshangle.view.activity.manage.sale.TerSaleReturnOrderListActivity;
import com.draratra.eshangle.view.activity.manage.sale.WMarketOrderDetailActivity;
import com.draratra.eshangle.view.activity.manage.stock.GoodsOutInStockSearchListActivity;
import com.draratra.eshangle.view.activity.manage.stock.StockCheckActivity;
import com.draratra.eshangle.view.activity.manage.stock.StockSearchListActivity;
import com.draratra.eshangle.view.activity.mine.LeagueAddActivity;
import com.draratra.eshangle.view.adapter.FirstPageTrafficFlowListAdapter;
import com.draratra.eshangle.view.adapter.FristPageStatisctcAdapter;
import com.draratra.eshangle.view.fragment.firstpage.FirstPageSaleStatisticsFragment;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.Lists;
import com.draratra.frame.controller.util.PermissionUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 首页
 */
public class FirstPageFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener {
	/**
	 * Search button in the title bar; hidden here, but its click still opens SearchActivity for
	 * request code 280.
	 */
	private ImageView imvRight2;

	/**
	 * Statistics tab labels; their order in tvList must match the ViewPager page order 0 to 3 used
	 * by setColor.
	 */
	private TextView today, yesterday, month, lastMonth;
	private ViewPager viewPager;
	/**
	 * Holds exactly four pages once setSaleStatisticsData has run; onResume reads index 0, so it
	 * must be filled first.
	 */
	private List<FirstPageSaleStatisticsFragment> fragmentList = new ArrayList<>();
	/**
	 * tvList and viewList are parallel: index j holds a tab label and its underline indicator for
	 * page j.
	 */
	private List<TextView> tvList = new ArrayList<>();
	private List<View> viewList = new ArrayList<>();

	private RefreshLayout refreshLayout;
	/**
	 * Shows the traffic-flow rows and also carries the quick-key header view.
	 */
	private FirstPageTrafficFlowListAdapter mAdapter;
	/**
	 * Holds only the most recent parsed page; the adapter keeps the accumulated rows.
	 */
	private List<FirstPageTrafficFlowListEnitity> responses = new ArrayList<>();

	/**
	 * Personalization entries in server order; updateQuickKey rebuilds the header from this list
	 * each time it runs.
	 */
	private ArrayList<ResPersonalizationEnitity> personalizationList = new ArrayList<>();

	/**
	 * One-based page number of the last traffic-flow request; reset to 1 on refresh and advanced
	 * on load-more.
	 */
	private int page = 1;
	/**
	 * Maps a setVal permission key to the label shown on its quick key; the label is what the
	 * click listeners dispatch on.
	 */
	private HashMap<String, String> map = new HashMap<>();
	/**
	 * Maps a setVal key to its quick-key icon; keys without an entry get no icon.
	 */
	private HashMap<String, Integer> mapIcon = new HashMap<>();
	/**
	 * True while a pull-to-refresh is in flight, false during load-more; callbacks of
	 * getTrafficFlowData read it to pick which spinner to finish.
	 */
	private boolean isRefresh = true;
	/**
	 * Container inside the adapter header that holds the quick-key views.
	 */
	private LinearLayout headerLayout;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated layout is kept in the inherited view field, which initView reads every
		// widget from.
		view = inflater.inflate(R.layout.fragment_firstpage, null);
		super.onCreateView(view);
		return view;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initView() {
		imvRight.setVisibility(View.VISIBLE);
		imvRight.setImageResource(R.drawable.com_ic_scan_white);
		imvRight.setVisibility(View.GONE);

		// The second title-bar button is looked up here because the inherited fields only cover
		// imvRight, imvBack and tvTitle.
		imvRight2 = view.findViewById(R.id.imvRight2);
		imvRight2.setVisibility(View.GONE);
		imvRight2.setImageResource(R.drawable.com_ic_search);

		imvBack.setVisibility(View.GONE);
		today = view.findViewById(R.id.ff_today);
		today.getTextSize();
		yesterday = view.findViewById(R.id.ff_yesterday);
		month = view.findViewById(R.id.ff_month);
		lastMonth = view.findViewById(R.id.ff_lastMonth);
		final View todayView = view.findViewById(R.id.ff_todayView);
		final View yesterdayView = view.findViewById(R.id.ff_yesterdayView);
		final View monthView = view.findViewById(R.id.ff_monthView);
		final View lastMonthView = view.findViewById(R.id.ff_lastMonthView);
		viewPager = view.findViewById(R.id.ff_vPager);

		// Filled in page order so setColor can address label and indicator by the same index.
		tvList.add(today);
		tvList.add(yesterday);
		tvList.add(month);
		tvList.add(lastMonth);
		viewList.add(todayView);
		viewList.add(yesterdayView);
		viewList.add(monthView);
		viewList.add(lastMonthView);

		// This fragment is both the refresh and the load-more listener; the two handlers differ
		// only in how they set isRefresh and page.
		refreshLayout = view.findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);

		final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Starts with no rows; getTrafficFlowData adds them after each reply.
		mAdapter = new FirstPageTrafficFlowListAdapter(null);
		recyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(this);

		// The quick keys live in a header of the list, so they scroll together with the bill rows.
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_firstpage_header_select_function, null);
		headerLayout = headerView.findViewById(R.id.lfhsf_linearLayout);
		mAdapter.addHeaderView(headerView);
	}

	@Override
	protected void initListener() {
		// Tab labels switch the ViewPager directly; swipes are handled by the page-change listener
		// set in setSaleStatiscicsAdapter.
		today.setOnClickListener(this);
		yesterday.setOnClickListener(this);
		month.setOnClickListener(this);
		lastMonth.setOnClickListener(this);
		imvRight2.setOnClickListener(this);
	}


	@Override
	protected void initData() {
		tvTitle.setText("首页");
		// Listens for the updateMsg broadcast so the quick keys can be redrawn with fresh unread
		// counts; onDestroy unregisters the same receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("updateMsg");
		getActivity().registerReceiver(updateMsgReceiver, intentFilter);
		// Builds the four statistics pages before onResume asks page 0 for data.
		setSaleStatisticsData();
		// Passes false, so the fetched entries are appended to personalizationList rather than
		// replacing it.
		searchPersonalization(false);
		// The lookups are filled after the request is sent; the request's reply, which runs
		// updateQuickKey, reads them.
		getMap();
		getMapIcon();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to this screen reloads the bill list; autoRefresh reaches onRefresh through
		// the listener set in initView.
		refreshLayout.autoRefresh();
		// Reloads only the first statistics page; the others are left as they are.
		fragmentList.get(0).getData();
	}

	@Override
	public void onDestroy() {
		// Matches the registration in initData; unregistering a receiver that was never registered
		// throws, so the two must stay paired.
		getActivity().unregisterReceiver(updateMsgReceiver);

		super.onDestroy();
	}

	/**
	 * 查询个性化设置
	 *
	 */
	public void searchPersonalization(final boolean isUpdate) {
		// Asks for the first 15 personalization entries under the APP_PERSONALIZATION key.
		WeakHashMap<String, Object> maps = new WeakHashMap<>();
		maps.put("currentPage", 1);
		maps.put("pageSize", 15);
		maps.put("setKey", "APP_PERSONALIZATION");

		// RequestParamsManager wraps the parameters for interface 001018; the same code is passed
		// to reqAPI below.
		WeakHashMap<String, Object> temp = RequestParamsManager.addParams(this.className, "001018", maps);

		RequestManager.reqAPI(getActivity(), temp, "001018", className, true, new NetStatusListener() {
			@Override
			public void onSuccess(String code, String response) throws Exception {
				// With isUpdate the header and list are emptied first so the reply replaces the
				// old keys; without it the reply is added after whatever is already in the list.
				if (isUpdate) {
					headerLayout.removeAllViews();
					personalizationList.clear();
					personalizationList.addAll(ParseResponse.getRespList(response, ResPersonalizationEnitity.class));
				} else {
					personalizationList.addAll(ParseResponse.getRespList(response, ResPersonalizationEnitity.class));
				}

				// Redraws the header from the full list; updateQuickKey clears the header itself
				// before adding views.
				updateQuickKey();
			}

			@Override
			public void onError(String code, String message) throws Exception {
				ToastUtil.showToast(message);
			}

			@Override
			public void onFailure() throws Exception {

			}
		});

	}


	/**
	 * Rebuilds every quick key from personalizationList, shows only the ones the user is
	 * authorized for, and reports the total unread count to MainActivity.
	 */
	@SuppressLint("InflateParams")
	private void updateQuickKey() {
		// Clearing first keeps repeated calls, from the broadcast or a new reply, from stacking
		// duplicate keys.
		headerLayout.removeAllViews();
		View viewItem = null;
		// Sum of unread counts over shown keys, sent to MainActivity at the end.
		int msgAmount = 0;
		// Two setVals share one label (sales:orders:built and sales:orders:termbuilt both map to
		// the same sale-order label), so counts are tracked per label to avoid adding the same
		// unread number twice.
		List<String> countedLabels = new ArrayList<>();
		// Each entry is looked up in map and mapIcon by its setVal, so a setVal missing from map
		// yields a null label.
		for (int i = 0; i < personalizationList.size(); i++) {

			View viewItemSaleOrder = null;
			// The two sale-order setVals get a richer layout with a second tappable area that
			// opens the rapid-order screen.
			if ("sales:orders:built".equals(personalizationList.get(i).getSetVal()) || "sales:orders:termbuilt".equals(personalizationList.get(i).getSetVal())) {
				viewItemSaleOrder = LayoutInflater.from(getActivity()).inflate(R.layout.layout_firstpage_saleitem_add_personalization, null);
				ImageView imvStartIcon = viewItemSaleOrder.findViewById(R.id.imvStartIcon);
				TextView tvRedPoint = viewItemSaleOrder.findViewById(R.id.tvRedPoint);
				TextView tvValue = viewItemSaleOrder.findViewById(R.id.tvValue);
				LinearLayout li_addSaleOreder = viewItemSaleOrder.findViewById(R.id.li_addSaleOrder);
				// Both sale-order setVals have entries in getMapIcon, so this lookup yields an
				// icon id here.
				imvStartIcon.setImageResource(mapIcon.get(personalizationList.get(i).getSetVal()));
				imvStartIcon.setVisibility(View.VISIBLE);
				// User.msgAmount is keyed by label, not by setVal, so the label is looked up
				// first; the red dot is only filled when a count exists.
				if (User.msgAmount.containsKey(map.get(personalizationList.get(i).getSetVal()))) {
					tvRedPoint.setText("" + String.valueOf(User.msgAmount.get(map.get(personalizationList.get(i).getSetVal()))));
				}
				tvValue.setText(map.get(personalizationList.get(i).getSetVal()));
				// Tap opens the order list, long press offers to delete the key, and the add area
				// below opens the rapid-order page.
				viewItemSaleOrder.setOnClickListener(new OnClickListenerImpl(tvValue.getText().toString(), personalizationList.get(i).getPkId(), personalizationList.get(i).getSetVal()));
				viewItemSaleOrder.setOnLongClickListener(new OnLongClickListenerImpl(tvValue.getText().toString(), personalizationList.get(i).getPkId(), viewItemSaleOrder, personalizationList.get(i).getSetVal()));
				li_addSaleOreder.setOnClickListener(new OnClickListenerImpl2(tvValue.getText().toString(), personalizationList.get(i).getPkId(), personalizationList.get(i).getSetVal()));
			} else {
				// All other setVals use the generic item layout driven through EditItem.
				viewItem = LayoutInflater.from(getActivity()).inflate(R.layout.layout_firstpage_item_add_personalization, null);
				EditItem editItem = viewItem.findViewById(R.id.lfiap_ediClientName);
				// Keys with no icon in mapIcon are shown without one instead of failing on the
				// lookup.
				if (mapIcon.get(personalizationList.get(i).getSetVal()) != null) {
					editItem.setStartIcon(mapIcon.get(personalizationList.get(i).getSetVal()));
				}
				editItem.setStartIconVisible(true);
				if (User.msgAmount.containsKey(map.get(personalizationList.get(i).getSetVal()))) {
					editItem.setRedTip(User.msgAmount.get(map.get(personalizationList.get(i).getSetVal())));
				}
				editItem.setValue(map.get(personalizationList.get(i).getSetVal()));
				// The label handed to the listeners is read back from EditItem after setValue, so
				// it matches what is shown.
				editItem.setOnClickListener(new OnClickListenerImpl(editItem.getValue(), personalizationList.get(i).getPkId(), personalizationList.get(i).getSetVal()));
				editItem.setOnLongClickListener(new OnLongClickListenerImpl(editItem.getValue(), personalizationList.get(i).getPkId(), viewItem, personalizationList.get(i).getSetVal()));
			}


			// A view is inflated for every entry, but it is attached only when its setVal appears
			// in User.authorizes. The unread total counts each label once, and only for attached
			// entries.
			for (int j = 0; j < User.authorizes.length; j++) {
				// Example: setVal sales:orders:built with User.authorizes holding that string adds
				// the sale-order view; an entry whose setVal is absent is inflated and then
				// dropped.
				if (personalizationList.get(i).getSetVal().equals(User.authorizes[j])) {
					if ("sales:orders:built".equals(personalizationList.get(i).getSetVal()) || "sales:orders:termbuilt".equals(personalizationList.get(i).getSetVal())) {
						headerLayout.addView(viewItemSaleOrder);
					} else {
						headerLayout.addView(viewItem);
					}
					// Counting happens inside the authorization match, so keys the user cannot see
					// never add to the total.
					String label = map.get(personalizationList.get(i).getSetVal());
					if (User.msgAmount.containsKey(label) && !countedLabels.contains(label)) {
						countedLabels.add(label);
						msgAmount += User.msgAmount.get(label);
					}
				}
			}
		}
		// Message code 532 carries the unread total as an Integer in obj for MainActivity's UI
		// handler.
		Message message = new Message();
		message.what = 532;
		message.obj = msgAmount;
		// getActivity returns null once the fragment is detached, and the cast keeps it null, so
		// the message is skipped then.
		if (((MainActivity) getActivity()) != null) {
			((MainActivity) getActivity()).sendUiMessage(message);
		}
	}

	/**
	 * Filled once from initData; keys are permission strings that also appear in User.authorizes,
	 * values are the labels that OnClickListenerImpl matches on.
	 */
	private void getMap() {
		map.put("sales:orders:built", "销售订单");
		map.put("sales:orders:receipt", "销售退货");
		map.put("sales:orders:termbuilt", "销售订单");
		map.put("sales:orders:termreceipt", "销售退货");
		map.put("purchase:orders:list", "采购订单");
		map.put("purchase:returnorders:list", "采购退货");
		map.put("arbitrarily:pur:return:add", "任意采购退货");
		map.put("inventory:management:own", "库存查询");
		map.put("inventory:outin:query", "商品出入库查询");
		map.put("inventory:outin:sellingout", "销售出库");
		map.put("inventory:outin:quickin", "快速入库");
		map.put("inventory:outin:purchasein", "采购入库");
		map.put("inventory:outin:salesreturnin", "销售退货入库");
		map.put("inventory:outin:purchasereturnout", "采购退货出库");
		map.put("inventory:management:count", "库存盘点");
		map.put("inventory:management:checkorder", "库存盘点单");
		map.put("commodity:management:create", "新建商品");
		map.put("commodity:management:query", "查询商品");
		map.put("sales:audit:orders", "销售订单审核");
		map.put("sales:audit:orders:return", "销售退货审核");
		map.put("purchase:audit:orders", "采购订单审核");
		map.put("purchase:audit:returnorders", "采购退货审核");
		map.put("commodity:management:offline", "已下架商品");
		map.put("commodity:warehouse:query", "商品库");
		map.put("estore:order:query", "e云店销售单");
		map.put("estore:order:return", "e云店退货单");
		//采购退货出库
		map.put("inventory:outin:purchasereturnout","采购退货出库");
		map.put("fin:profit:loss:dealwith","盘盈盘亏处理");
		map.put("estore:service:sendmsg", "群发消息");
	}

	/**
	 * Icons for the same setVal keys; a later put for a key replaces an earlier one, so
	 * inventory:management:count ends with com_ic_stockcheck.
	 */
	private void getMapIcon() {
		mapIcon.put("arbitrarily:pur:return:add", R.drawable.autopurchasereturn);
		mapIcon.put("sales:orders:built", R.drawable.com_ic_sales_order);
		mapIcon.put("sales:orders:receipt", R.drawable.com_ic_sales_return);
		mapIcon.put("sales:orders:termbuilt", R.drawable.com_ic_sales_order);
		mapIcon.put("sales:orders:termreceipt", R.drawable.com_ic_sales_return);
		mapIcon.put("purchase:orders:list", R.drawable.com_ic_purchasing_order);
		mapIcon.put("purchase:returnorders:list", R.drawable.com_ic_purchase_return);
		mapIcon.put("inventory:management:own", R.drawable.com_ic_inventory_query);
		mapIcon.put("inventory:outin:query", R.drawable.com_ic_goods_out_of_storage_query);
		mapIcon.put("inventory:outin:sellingout", R.drawable.com_ic_selling_out);
		mapIcon.put("inventory:outin:purchasein", R.drawable.com_ic_purchase_and_storage);
		mapIcon.put("inventory:outin:quickin", R.drawable.com_ic_purchase_and_storage);
		mapIcon.put("inventory:outin:salesreturnin", R.drawable.com_ic_sales_return1);
		mapIcon.put("inventory:outin:purchasereturnout", R.drawable.com_ic_purchase_return1);
		mapIcon.put("inventory:management:count", R.drawable.com_ic_quick_delivery);
		mapIcon.put("commodity:management:create", R.drawable.com_ic__new_product);
		mapIcon.put("commodity:management:query", R.drawable.com_ic_commodity_inquiry);
		mapIcon.put("sales:audit:orders", R.drawable.com_ic_sales_order_audit);
		mapIcon.put("sales:audit:orders:return", R.drawable.com_ic_sales_return_audit);
		mapIcon.put("purchase:audit:orders", R.drawable.com_ic_purchase_order_audit);
		mapIcon.put("purchase:audit:returnorders", R.drawable.com_ic_purchase_return_audit);
		mapIcon.put("commodity:management:offline", R.drawable.com_ic_sold_out);
		mapIcon.put("commodity:warehouse:query", R.drawable.quicksalegoodstock);
		mapIcon.put("inventory:management:count", R.drawable.com_ic_stockcheck);
		mapIcon.put("inventory:management:checkorder", R.drawable.com_ic_stockcheckorder);
		mapIcon.put("estore:order:query", R.drawable.ecloundsaleorder);
		mapIcon.put("estore:order:return", R.drawable.ecloundreturnorder);
		//采购退货出库
		mapIcon.put("inventory:outin:purchasereturnout",R.drawable.out_icon);
		mapIcon.put("fin:profit:loss:dealwith",R.drawable.finprofitlossdeal);
		mapIcon.put("estore:service:sendmsg", R.drawable.allsendmsg);
	}

	/**
	 * 删除个性化设置
	 *
	 * @param pkId 唯一标识
	 */
	private void delPersonalization(String pkId) {
		// Deletes one personalization entry on the server by its pkId; the caller has already
		// removed it from the screen and list.
		WeakHashMap<String, Object> maps = new WeakHashMap<>();
		maps.put("pkId", pkId);

		WeakHashMap<String, Object> temp = RequestParamsManager.addParams(this.className, "001016", maps);

		// Success needs no handling because the local state was updated before the call; errors
		// only show a toast.
		RequestManager.reqAPI(getActivity(), temp, "001016", className, true, new NetStatusListener() {
			@Override
			public void onSuccess(String code, String response) throws Exception {

			}

			@Override
			public void onError(String code, String message) throws Exception {
				ToastUtil.showToast(message);
			}

			@Override
			public void onFailure() throws Exception {

			}
		});
	}

	/**
	 * 获取流量统计数据
	 *
	 */
	private void getTrafficFlowData(int page) {
		// This local map shadows the label field map; it only carries the paging parameters for
		// interface 008005.
		WeakHashMap<String, Object> map = new WeakHashMap<>();
		map.put("currentPage", page);
		map.put("pageSize", 15);

		WeakHashMap<String, Object> temp = RequestParamsManager.addParams(this.className, "008005", map);

		// Unlike the personalization calls, this request passes false for the flag argument of
		// reqAPI.
		RequestManager.reqAPI(getActivity(), temp, "008005", className, false, new NetStatusListener() {
			@Override
			public void onSuccess(String code, String response) throws Exception {
				// Replaces responses with the page just parsed; earlier pages remain in the
				// adapter.
				responses = ParseResponse.getRespList(response, FirstPageTrafficFlowListEnitity.class);
				// A null parse stops the spinner for the current mode and leaves the list
				// unchanged.
				if (responses == null) {
					if (isRefresh) refreshLayout.finishRefresh();
					else refreshLayout.finishLoadMore();
					return;
				}
				// A refresh drops old rows and re-enables load-more; a load-more keeps existing
				// rows and appends.
				if (isRefresh) {
					mAdapter.getData().clear();
					refreshLayout.finishRefresh();
					refreshLayout.setNoMoreData(false);
				} else {
					refreshLayout.finishLoadMore();
					// An empty page during load-more marks the end, so the footer stops offering
					// more.
					if (responses.size() == 0) {
						ToastUtil.showToast("数据全部加载完毕");
						refreshLayout.finishLoadMoreWithNoMoreData();
					}
				}
				// Runs for both modes: after a refresh the cleared list gets page 1, after a
				// load-more the new page follows the old rows.
				mAdapter.addData(responses);
			}

			@Override
			public void onError(String code, String message) throws Exception {
				// Error and failure both finish the active spinner; for load-more the page counter
				// is rolled back so the same page is requested next time.
				if (isRefresh) refreshLayout.finishRefresh();
				else refreshLayout.finishLoadMore();
				if (!isRefresh) FirstPageFragment.this.page--;

				ToastUtil.showToast(message);
			}

			@Override
			public void onFailure() throws Exception {
				if (isRefresh) refreshLayout.finishRefresh();
				else refreshLayout.finishLoadMore();
				if (!isRefresh) FirstPageFragment.this.page--;
			}
		});
	}

	/**
	 * Creates one statistics page per tab, passing its index 0 to 3, and then binds them to the
	 * ViewPager.
	 */
	private void setSaleStatisticsData() {
		for (int i = 0; i < 4; i++) {
			FirstPageSaleStatisticsFragment fragment = new FirstPageSaleStatisticsFragment(i);
			fragmentList.add(fragment);
		}

		setSaleStatiscicsAdapter();
	}

	private void setSaleStatiscicsAdapter() {
		// Uses the child fragment manager because the statistics pages are nested inside this
		// fragment.
		FristPageStatisctcAdapter adapter = new FristPageStatisctcAdapter(getChildFragmentManager(), fragmentList);
		viewPager.setAdapter(adapter);

		// Keeps the tab labels in step when the user swipes between pages.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// Every valid position maps to the same index in setColor; other positions change
				// nothing.
				switch (position) {
					case 0:
						setColor(0);
						break;
					case 1:
						setColor(1);
						break;
					case 2:
						setColor(2);
						break;
					case 3:
						setColor(3);
						break;
					default:
						break;
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 统计标签点击切换效果
	 */
	private void setColor(int i) {
		// Example: setColor(2) makes the month label blue with its indicator visible and turns the
		// other three black with indicators gone.
		for (int j = 0; j < tvList.size(); j++) {
			if (j == i) {
				tvList.get(j).setTextColor(getActivity().getResources().getColor(R.color.com_blue));
				viewList.get(j).setVisibility(View.VISIBLE);
			} else {
				tvList.get(j).setTextColor(getActivity().getResources().getColor(R.color.com_black));
				viewList.get(j).setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Pull-to-refresh always restarts from page 1 and sets isRefresh so the reply clears the list.
	 */
	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		// Posting defers the request to a later turn of the main thread's queue, after the refresh
		// callback returns.
		refreshLayout.getLayout().post(new Runnable() {
			@Override
			public void run() {
				isRefresh = true;
				page = 1;
				getTrafficFlowData(page);
			}
		});
	}

	/**
	 * Load-more shares the same request method; isRefresh is cleared so the reply appends and
	 * errors roll the page back.
	 */
	@Override
	public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
		refreshLayout.getLayout().post(new Runnable() {
			@Override
			public void run() {
				isRefresh = false;
				// page is advanced before the request and is decremented if the request fails.
				// Example: a failed load of page 3 puts page back at 2, so the next load-more asks
				// for page 3 again.
				page++;
				getTrafficFlowData(page);
			}
		});
	}

	/**
	 * Opens the detail screen that matches the tapped bill's type, the user's type and, for sale
	 * orders, the order status.
	 */
	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
		// A null item ends the click with no navigation.
		FirstPageTrafficFlowListEnitity flowListEnitity = (FirstPageTrafficFlowListEnitity) adapter.getItem(i);
		if (flowListEnitity == null) return;
		String billType = flowListEnitity.getBillType();
		String pkId = flowListEnitity.getOrderId();
		String status = flowListEnitity.getOrderStatus();
		// Example: billType "1", userType "2", status "3" opens SaleOrderDetailActivity; the same
		// bill with status "1" opens the settlement page; userType "4" opens the shop detail
		// whatever the status. Unknown bill types do nothing.
		switch (billType) {
			case "1":/* 销售订单 */
				if (User.userType.equals("4")) {
					toActivity(ShopSaleOrderDetailsActivity.class, pkId);
				} else {
					if ("1".equals(status)) {/* 待结算 */
						Intent intent = new Intent(getActivity(), AgentBrandSettlementActivity.class);
						intent.putExtra("pkId", pkId);
						startToActivity(intent);
					} else {
						if ("2".equals(User.userType)) {
							toActivity(SaleOrderDetailActivity.class, pkId);
						} else if ("3".equals(User.userType)) {
							toActivity(WMarketOrderDetailActivity.class, pkId);
						}
					}
				}

				break;
			// Shop users (userType "4") see returns in the terminal order detail page with
			// isReturn set; others use the return detail page.
			case "2":/* 销售退货单 */
				if (User.userType.equals("4")) {
					Intent intent = new Intent(getActivity(), TerSaleOrderDetailActivity.class);
					intent.putExtra("pkId", pkId);
					intent.putExtra("isReturn", "1");
					startToActivity(intent);
				} else {
					toActivity(SaleReturnOrderDetailActivity.class, pkId);
				}

				break;
			case "3":/* 采购订单 */
				toActivity(PurchaseOrderDetailActivity.class, pkId);
				break;
			case "4":/* 采购退货单 */
				toActivity(PurchaseReturnOrderDetailActivity.class, pkId);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first, then the switch handles this fragment's own
		// views.
		super.onClick(v);
		switch (v.getId()) {
			// Tapping a tab colours it immediately and scrolls the ViewPager; the page listener
			// then calls setColor again with the same index.
			case R.id.ff_today:
				setColor(0);
				viewPager.setCurrentItem(0, true);
				break;
			case R.id.ff_yesterday:
				setColor(1);
				viewPager.setCurrentItem(1, true);
				break;
			case R.id.ff_month:
				setColor(2);
				viewPager.setCurrentItem(2, true);
				break;
			case R.id.ff_lastMonth:
				setColor(3);
				viewPager.setCurrentItem(3, true);
				break;
			case R.id.imvRight:
				// Opens the scanner only when the camera permission is already granted; otherwise
				// the permission result for request 1 continues the flow.
				if (PermissionUtils.checkAndApplyfPermissionFragment(this, new String[]{Manifest.permission.CAMERA}, 1)) {
					startToActivityForResult(CaptureActivity.class, 256);
				}
				break;
			case R.id.imvRight2:

				// The search screen returns its text under "search" for request code 280.
				startToActivityForResult(SearchActivity.class, 280);
				break;
			default:
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1:
				// Request code 1 is the one used by the camera check in onClick; a grant opens the
				// scanner, a denial shows a toast.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					startToActivityForResult(CaptureActivity.class, 256);
				} else {
					ToastUtil.showToast("获取权限失败，无法扫描");
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * Handles the two launches made here: 256 from the scanner and 280 from the search screen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored before data is read.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case 256:
				// A barcode under "code" wins; only when it is absent is a "league" value used for
				// the league lookup.
				String result = data.getStringExtra("code");
				if (result != null) {
					toStockSearch(result, 1);
				} else {
					result = data.getStringExtra("league");
					if (result != null) {
						getUserInfoForLeague(result);
					}
				}
				break;

			case 280:
				// Empty or null search text starts nothing; otherwise it becomes a keyword search.
				String str = data.getStringExtra("search");
				if (!StringUtil.isEmpty(str))
					toStockSearch(str, 0);
				break;

			default:
				break;
		}
	}

	//输入搜索获取商品
	private void toFindGoodsList(String str) {
		// Builds a one-tab goods list in TabPageActivity; the fragment list must be handed over
		// before the intent is started.
		final ArrayList<String> titles = new ArrayList<>();
		final ArrayList<Fragment> fragments = new ArrayList<>();
		titles.clear();
		titles.add("自建商品");
		fragments.clear();
		fragments.add(new OutOfGoodsListFragment(2));

		// The fragments are passed through a static setter rather than the intent, so the call
		// must come before startToActivity.
		TabPageActivity.setFragments(fragments);
		final Intent intent = new Intent(getActivity(), TabPageActivity.class);
		intent.putStringArrayListExtra("titles", titles);
		intent.putExtra("hideTabTitle", true);
		intent.putExtra("isSwitchTitle", false);
		intent.putExtra("title", "商品列表");
		intent.putExtra("code", str);
		intent.putExtra("rightResId2", R.drawable.com_ic_scan_white); //扫码
		intent.putExtra("rightResId", R.drawable.manage_ic_filter);//筛选
		startToActivity(intent);
	}

	//商品扫码、搜索获得商品
	private void toStockSearch(String barcode, int type) {

		// Type 0 sends the text as a keyword, any other type as a barcode, under different extra
		// names.
		Intent intent = new Intent(getActivity(), StockSearchListActivity.class);
		if (type == 0) {
			intent.putExtra("keyword", barcode);
		} else {
			intent.putExtra("barcode", barcode);
		}
		startToActivity(intent);

	}


	/**
	 * Last league lookup result, kept after applyLeague has used it.
	 */
	private ResSearchLeagueInfoEnitity leagueInfo;

	/**
	 * 根据code 获取用户
	 */
	private void getUserInfoForLeague(String str) {
		// Expects at least two '&'-separated parts, with the second of the form key=value.
		// Example: "a=1&userId=42" gives strings[1] = "userId=42" and userId = "42". Fewer parts,
		// or no '=' in the second, request nothing.
		String[] strings = str.split("&");
		if (strings.length < 2 || strings[1].split("=").length < 2) {
			return;
		}
		str = strings[1];

		String userId = str.split("=")[1];

		WeakHashMap<String, Object> map = new WeakHashMap<>();
		map.put("userId", userId);

		WeakHashMap<String, Object> temp = RequestParamsManager.addParams(this.className, "002028", map);

		// On success the parsed user info goes straight to applyLeague; nothing is shown on
		// failure.
		RequestManager.reqAPI(getActivity(), temp, "002028", className, true, new NetStatusListener() {
			@Override
			public void onSuccess(String code, String response) throws Exception {
				leagueInfo = ParseResponse.getRespObj(response, ResSearchLeagueInfoEnitity.class);
				applyLeague(leagueInfo);
			}

			@Override
			public void onError(String code, String message) throws Exception {
				ToastUtil.showToast(message);
			}

			@Override
			public void onFailure() throws Exception {

			}
		});
	}

	/**
	 * Decides whether the current user may join the scanned user, comparing their numeric user
	 * types.
	 */
	private void applyLeague(ResSearchLeagueInfoEnitity enitity) {

		// Both user types must be numeric strings; Integer.parseInt throws otherwise.
		int selfType = Integer.parseInt(User.userType);
		int type = Integer.parseInt(enitity.getUserType());
		// Checks run in order: type 1 or 5 on either side is rejected, then equal types, then a
		// lower own type may proceed. Example: own 2 and other 3 opens LeagueAddActivity; own 4
		// and other 3 gets the last toast.
		if (selfType == 1 || type == 1) {
			ToastUtil.showToast("平台用户不能加盟");
		} else if (selfType == 5 || type == 5) {
			ToastUtil.showToast("普通用户不能加盟");
		} else if (selfType == type) {
			ToastUtil.showToast("同类型用户不能加盟");
		} else if (selfType < type) {
			Intent intent = new Intent(getActivity(), LeagueAddActivity.class);
			intent.putExtra(ResSearchLeagueInfoEnitity.class.getSimpleName(), enitity);
			startToActivity(intent);
		} else {
			ToastUtil.showToast("下游用户暂时不能加盟上游用户");
		}
	}

	/**
	 * Two-tab variant of the goods list, passing the code as an extra.
	 */
	private void toOutOfGoodsList(String str) {
		final ArrayList<String> titles = new ArrayList<>();
		final ArrayList<Fragment> fragments = new ArrayList<>();
		titles.clear();
		titles.add("自建商品");
		titles.add("授权商品");
		fragments.clear();
		fragments.add(new OutOfGoodsListFragment(0));
		fragments.add(new OutOfGoodsListFragment(1));

		TabPageActivity.setFragments(fragments);
		final Intent intent = new Intent(getActivity(), TabPageActivity.class);
		intent.putStringArrayListExtra("titles", titles);
		intent.putExtra("title", "商品列表");
		intent.putExtra("code", str);
		startToActivity(intent);
	}

	/**
	 * Click handler for the rapid-order area of a sale-order quick key; it chooses the screen from
	 * the label and setVal captured when the key was built.
	 */
	private class OnClickListenerImpl2 implements View.OnClickListener {
		private String val, pkId, authorizes;

		public OnClickListenerImpl2(String val, String pkId, String authorizes) {
			this.val = val;
			this.pkId = pkId;
			this.authorizes = authorizes;
		}

		@Override
		public void onClick(View view) {
			String valTmp = val;
			String authorizesTmp = authorizes;
			// 读取下单模式，两种模式进入同一页面
			((Integer) SharePreferenceUtils.getValue(getActivity(), "addOrderMode", 1)).intValue();

			// The setVal separates the two keys that share one label: sales:orders:built opens the
			// brand rapid order, sales:orders:termbuilt the shop rapid order.
			if (valTmp.equals("销售订单") && authorizesTmp.equals("sales:orders:built")) {
				startToActivity(AgentBrandRapidOrderActivity.class);
			} else if (valTmp.equals("销售订单") && authorizesTmp.equals("sales:orders:termbuilt")) {
				startToActivity(ShopRapidOrderActivity.class);
			} else {
				ToastUtil.showToast("该模块暂不支持快捷键");
			}
		}
	}

	/**
	 * Click handler for a quick key; captures the label, pkId and setVal when updateQuickKey
	 * builds the view.
	 */
	private class OnClickListenerImpl implements View.OnClickListener {
		private String val, pkId, authorizes;

		public OnClickListenerImpl(String val, String pkId, String authorizes) {
			this.val = val;
			this.pkId = pkId;
			this.authorizes = authorizes;
		}

		@Override
		public void onClick(View view) {
			String valTmp = val;
			String authorizesTmp = authorizes;
			// Matching is by label; the first four branches also check the setVal because sale
			// orders and sale returns each have two setVals with one label.
			if (valTmp.equals("销售订单") && authorizesTmp.equals("sales:orders:built")) {
				toSaleOrderList();
			} else if (valTmp.equals("销售退货") && authorizesTmp.equals("sales:orders:receipt")) {
				toReturnSaleOrderList();
			} else if (valTmp.equals("销售订单") && authorizesTmp.equals("sales:orders:termbuilt")) {
				startToActivity(ShopSaleOrderListActivity.class);
			} else if (valTmp.equals("销售退货") && authorizesTmp.equals("sales:orders:termreceipt")) {
				startToActivity(TerSaleReturnOrderListActivity.class);
			} else if (valTmp.equals("采购订单")) {//采购订单
				toPurchaseOrderList();
			} else if (valTmp.equals("采购退货")) {
				toPurchaseReturnOrderList();
			} else if (valTmp.equals("任意采购退货")) {
				toFreePurchaseReturnActivity();
			} else if (valTmp.equals("库存查询")) {//库存，库存查询
				startToActivity(StockSearchListActivity.class);
			} else if (valTmp.equals("商品出入库查询")) {//库存，商品出入库查询
				startToActivity(GoodsOutInStockSearchListActivity.class);
			} else if (valTmp.equals("销售出库")) {//库存，销售出库
				toSaleOutStockList();
			} else if (valTmp.equals("期初入库")) {//库存，期初入库
				// 无对应页面
			} else if (valTmp.equals("采购入库")) {//库存，采购入库
				toPurchaseInStockList();
			} else if (valTmp.equals("销售退货入库")) {//库存，销售退货入库
				// 无对应页面
			} else if (valTmp.equals("采购退货出库")) {//库存，采购退货出库
				toPurchaseReturnOutList();
			} else if (valTmp.equals("库存盘点")) {//库存，库存盘点
				toStockCheckActivity();
			} else if (valTmp.equals("库存盘点单")) {//库存，库存盘点单
				toStockCheckOrderActivity();
			} else if (valTmp.equals("新建商品")) {
				startToActivity(AddGoodsActivity.class);
			} else if (valTmp.equals("查询商品")) {
				toFindGoodsList(null);
			} else if (valTmp.equals("已下架商品")) {
				toOutOfGoodsList();
			} else if (valTmp.equals("商品库")) {
				toQuickSale_GoodStock();
			} else if (valTmp.equals("销售订单审核")) {
				toSaleOrderVettedList();
			} else if (valTmp.equals("销售退货审核")) {
				toSaleReturnOrderVettedList();
			} else if (valTmp.equals("采购订单审核")) {
				toPurchaseOrderVettedList();
			} else if (valTmp.equals("采购退货审核")) {
				toPurchaseReturnOrderVettedList();
			} else if (valTmp.equals("e云店销售单")) {
				toEcloundSaleOrderActivity();
			} else if (valTmp.equals("e云店退货单")) {
				toEcloundReturnOrderActivity();
			} else if (valTmp.equals("群发消息")) {
				toSendAllMemberMsgActivity();
			} else if (valTmp.equals("我要订货") || valTmp.equals("订单列表") || valTmp.equals("统计分析")) {
				// 无对应页面
			} else if (valTmp.equals("盘盈盘亏处理")) {
				toFinProfitLossListActivity();
			} else {
				ToastUtil.showToast("该模块暂不支持快捷键");
			}
		}
	}

	/**
	 * Six tabs; titles and fragments pair up by index, so the second tab's fragment gets status
	 * "0" and the first gets "".
	 */
	protected void toEcloundSaleOrderActivity() {
		ArrayList<String> titles = new ArrayList<>();
		ArrayList<Fragment> fragments = new ArrayList<>();
		titles.clear();
		titles.add("全部");
		titles.add("待付款");
		titles.add("待发货");
		titles.add("已发货");
		titles.add("已完成");
		titles.add("失效");

		fragments.clear();
		fragments.add(new EcloundSaleOrderListFragment(""));
		fragments.add(new EcloundSaleOrderListFragment("0"));
		fragments.add(new EcloundSaleOrderListFragment("1"));
		fragments.add(new EcloundSaleOrderListFragment("2"));
		fragments.add(new EcloundSaleOrderListFragment("3"));
		fragments.add(new EcloundSaleOrderListFragment("-1"));

		TabPageActivity.setFragments(fragments);
		final Intent intent = new Intent(getActivity(), TabPageActivity.class);
		intent.putStringArrayListExtra("titles", titles);
		intent.putExtra("title", "销售单");
		intent.putExtra("isSwitchTitle", false);
		intent.putExtra("rightResId", R.drawable.ecloundorderfilter);
		startToActivity(intent);
	}

	/**
	 * Seven tabs paired by index with status strings "" and "0" to "5".
	 */
	protected void toEcloundReturnOrderActivity() {
		ArrayList<String> titles = new ArrayList<>();
		ArrayList<Fragment> fragments = new ArrayList<>();
		titles.clear();
		titles.add("全部");
		titles.add("未审核");
		titles.add("同意退货");
		titles.add("不同意退货");
		titles.add("退货中");
		titles.add("已退款");
		titles.add("交易关闭");

		fragments.clear();
		fragments.add(new EcloundReturnOrderListFragment(""));
		fragments.add(new EcloundReturnOrderListFragment("0"));
		fragments.add(new EcloundReturnOrderListFragment("1"));
		fragments.add(new EcloundReturnOrderListFragment("2"));
		fragments.add(new EcloundReturnOrderListFragment("3"));
		fragments.add(new EcloundReturnOrderListFragment("4"));
		fragments.add(new EcloundReturnOrderListFragment("5"));

		TabPageActivity.setFragments(fragments);
		final Intent intent = new Intent(getActivity(), TabPageActivity.class);
		intent.putStringArrayListExtra("titles", titles);
		intent.putExtra("title", "退货单");
		intent.putExtra("isSwitchTitle", false);
		intent.putExtra("rightResId", R.drawable.ecloundorderfilter);
		startToActivity(intent);
	}

	/**
	 * Four tabs; the status arguments follow tab order, not numeric order: "-1", "2", "1", "0".
	 */
	protected void toSendAllMemberMsgActivity() {
		ArrayList<String> titles = new ArrayList<>();
		ArrayList<Fragment> fragments = new ArrayList<>();
		titles.clear();
		titles.add("全部");
		titles.add("未发送");
		titles.add("已发送");
		titles.add("草稿");

		fragments.clear();
		fragments.add(new EcloundMsgListFragment("-1"));
		fragments.add(new EcloundMsgListFragment("2"));
		fragments.add(new EcloundMsgListFragment("1"));
		fragments.add(new EcloundMsgListFragment("0"));

		TabPageActivity.setFragments(fragments);
		final Intent intent = new Intent(getActivity(), TabPageActivity.class);
		intent.putStringArrayListExtra("titles", titles);
		intent.putExtra("title", "群发消息");
		intent.putExtra("isSwitchTitle", false);
		intent.putExtra("rightResId", R.drawable.com_ic_add);
		startToActivity(intent);
	}
	/**
	 * 进入财务盘盈盘亏界面
	 */
	private void toFinProfitLossListActivity() {
		// Tab order and fragment arguments pair by index: 3, 4, 5, then 2.
		ArrayList<String> titles = new ArrayList<>();
		ArrayList<Fragment> fragments = new ArrayList<>();
		titles.clear();
		titles.add("全部");
		titles.add("未处理");
		titles.add("已完成");
		titles.add("作废");

		fragments.clear();
		fragments.add(new MoneyInventoryListFragment(3));
		fragments.add(new MoneyInventoryListFragment(4));
		fragments.add(new MoneyInventoryListFragment(5));
		fragments.add(new MoneyInventoryListFragment(2));

		TabPageActivity.setFragments(fragments);
		final Intent intent = new Intent(getActivity(), TabPageActivity.class);
		intent.putStringArrayListExtra("titles", titles);
		intent.putExtra("title", "财务盘盈盘亏");
		intent.putExtra("isSwitchTitle", false);
		startToActivity(intent);
	}
	/**
	 * Redraws the quick keys on the updateMsg broadcast, using whatever unread counts
	 * User.msgAmount now holds.
	 */
	public BroadcastReceiver updateMsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("updateMsg")) {
				updateQuickKey();
			}

		}
	};

	//商品库
	private void toQuickSale_GoodStock() {
		// Uses the plain Fragment.startActivity, not the base class's startToActivity.
		startActivity(new Intent(getActivity(), QuickSaleGoodsStockActivity.class));
	}

	//任意采购退货
	private void toFreePurchaseReturnActivity() {
		startToActivity(new Intent(getActivity(), FreePurchaseReturnActivity.class));
	}

	//库存盘点
	private void toStockCheckActivity() {
		startActivity(new Intent(getActivity(), StockCheckActivity.class));
	}

	//库存盘点单
	private void toStockCheckOrderActivity() {
		startToActivity(InventoryCheckOrderListActivity.class);
	}

	/**
	 * Long press on a quick key: asks for confirmation, then removes the key locally and on the
	 * server.
	 */
	private class OnLongClickListenerImpl implements View.OnLongClickListener {
		private String val, pkId, authorizes;
		private View view;

		public OnLongClickListenerImpl(String val, String pkId, View view, String authorizes) {
			this.val = val;
			this.pkId = pkId;
			this.view = view;
			this.authorizes = authorizes;
		}

		@Override
		public boolean onLongClick(View view) {
			TipDialog dialog = new TipDialog(getActivity(), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The view and its entry in personalizationList are removed here, and the
					// delete request is sent without waiting for its reply.
					headerLayout.removeView(OnLongClickListenerImpl.this.view);
					if (OnLongClickListenerImpl.this.pkId != null) {
						// The entry is found by pkId, so a missing or null pkId leaves
						// personalizationList unchanged.
						int index = Lists.indexOf(personalizationList, OnLongClickListenerImpl.this.pkId, ResPersonalizationEnitity::getPkId);
						if (index != -1) {
							personalizationList.remove(index);
						}
					}
					delPersonalization(OnLongClickListenerImpl.this.pkId);
				}
			});
			// The prompt includes the key's label so the user sees which shortcut is being
			// removed.
			dialog.setContent("删除" + val + "个性化设置");
			dialog.show();
			// Returning true consumes the long press, so the key's normal click does not also
			// fire.
			return true;
		}
	}

	private void toReturnSaleOrderList() {
		startToActivity(SaleOrderListReturnActivity.class);
	}

	/**
	 * 销售订单列表
	 */
	private void toSaleOrderList() {
		startToActivity(SaleOrderListActivity.class);
	}

	/**
	 * Shared helper for detail screens: every target gets the bill id under the "pkId" extra.
	 */
	private void toActivity(Class<?> c, String pkId) {
		Intent intent = new Intent(getActivity(), c);
		intent.putExtra("pkId", pkId);
		startToActivity(intent);
	}

	private void toPurchaseInStockList() {
		startToActivity(PurchaseInStockListActivity.class);
	}

	private void toSaleOrderVettedList() {
		startToActivity(SaleOrderListVettedListActivity.class);
	}

	/**
	 * 销售退货审核列表
	 */
	private void toSaleReturnOrderVettedList() {
		startToActivity(SaleOrderListReturnVettedListActivity.class);
	}

	/**
	 * 采购订单审核列表
	 */
	private void toPurchaseOrderVettedList() {
		startToActivity(PurchaseOrderVettedListActivity.class);
	}

	/**
	 * 采购退货审核列表
	 */
	private void toPurchaseReturnOrderVettedList() {
		startToActivity(PurchaseReturnOrderVettedListActivity.class);
	}
	private void toSaleOutStockList() {
		startToActivity(SaleOutStockListActivity.class);
	}

	private void toPurchaseReturnOutList() {
		startToActivity(PurchaseReturnOutListActivity.class);
	}

	private void toPurchaseReturnOrderList() {
		startToActivity(PurchaseReturnOrderListActivity.class);
	}

	private void toPurchaseOrderList() {
		startToActivity(PurchaseOrderListActivity.class);
	}

	/**
	 * Same two-tab goods list as the String variant, but titled for off-shelf goods, with tab
	 * titles hidden and a filter button.
	 */
	private void toOutOfGoodsList() {
		final ArrayList<String> titles = new ArrayList<>();
		final ArrayList<Fragment> fragments = new ArrayList<>();
		titles.clear();
		titles.add("自建商品");
		titles.add("授权商品");
		fragments.clear();
		fragments.add(new OutOfGoodsListFragment(0));
		fragments.add(new OutOfGoodsListFragment(1));

		// The fragments must be set on TabPageActivity before the intent is started, as in the
		// other tab launchers.
		TabPageActivity.setFragments(fragments);
		final Intent intent = new Intent(getActivity(), TabPageActivity.class);
		intent.putStringArrayListExtra("titles", titles);
		intent.putExtra("title", "已下架商品列表");
		intent.putExtra("hideTabTitle", true);
		intent.putExtra("isSwitchTitle", false);
		intent.putExtra("rightResId", R.drawable.manage_ic_filter);
		startToActivity(intent);
	}
}
