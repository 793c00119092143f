/*
 * Builds and saves a wholesale purchase order from a form of date, supplier, purchase type,
 * payment type, warehouse, receiver and goods lines. Chosen goods live in the static list
 * SelectWholePurGoodsListActivity.selectGoods, which the goods picker also fills. Each onResume
 * filters that list to the current supplier into showGoodsList. setSelectData then turns those
 * goods into request lines, totals and rows. initData sends the setting, user and option requests,
 * and can preload an order passed as the activity's "detail" extra. Saving goes from the title-bar
 * popups to save(type), which runs check() to fill saveEnitity before posting it; onDestroy
 * empties the static selections.
 */
package com.draratra.eshangle.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.request.ReqSavePurchaseOrderEnitity;
import com.draratra.eshangle.model.enitity.request.ReqSavePurchaseOrderEnitity.ReqSavePurchaseOrderGoodsEnitity;
import com.draratra.eshangle.model.enitity.response.ResAccountInformationEnitity;
import com.draratra.eshangle.model.enitity.response.ResBaseOptions;
import com.draratra.eshangle.model.enitity.response.ResParamSettingInfoEnitity;
import com.draratra.eshangle.model.enitity.response.ResPurchaseOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResPurchaseOrderDetailEnitity.ResPurOrderDetailGoodsEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelectWholePurGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSupAddDisListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSupAddDisListEnitity.ResAddListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSuppliersListItemEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity.ComInfoEnitity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity.OnPageSelectedListener;
import com.draratra.eshangle.view.activity.manage.goods.EditWholePurGoodsActivity;
import com.draratra.eshangle.view.activity.manage.purchase.SelectSingelPurGoodsListActivity;
import com.draratra.eshangle.view.activity.manage.purchase.SelectSupplierAddListActivity;
import com.draratra.eshangle.view.activity.manage.purchase.SelectWholePurGoodsListActivity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.activity.mine.SuppliersListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.eshangle.view.window.SelItemWindow;
import com.draratra.eshangle.view.window.SelItemWindow.SelectItemEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.draratra.frame.view.window.TimePopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * Must be hosted by a TabPageActivity, because initListener casts the host to register itself as
 * its page listener. The AdapterView item listener and page listener bodies here are empty; the
 * popups use their own listener fields instead.
 */
public class PurchaseAddWholeOrderFragment extends BaseFragment implements OnClickListener, OnItemClickListener, OnPageSelectedListener {
	
	/**
	 * 下单日期
	 */
	private EditItem ediData;
	/**
	 * 供应商
	 */
	private EditItem ediSupplier;
	/**
	 * 采购类型
	 */
	private EditItem ediStyle;
	/**
	 * 付款方式
	 */
	private EditItem ediPayType;
	
	/**
	 * Shows the supplier's area manager name and mobile after a supplier is picked. It is visible
	 * only for user types "3" and "4".
	 */
	private EditItem ediManager;
	/**
	 * 折扣
	 */
	private EditItem ediDiscount;
	/**
	 * 合计金额
	 */
	private TextView ediAllMoney;
	/**
	 * 合计数量
	 */
	private EditItem ediTotal;
	/**
	 * 收货地址
	 */
	private EditItem ediReceiveAddress;
	private TextView tv_authMoney;
	private TextView tv_authMoneyRight;
	/**
	 * 备注
	 */
	private RemarkEditItem reiMark;
	/**
	 * 选择商品
	 */
	private TextView tvSelectGoods;
	/**
	 * 进入扫码页面
	 */
	private ImageView imvScan;
	
	/**
	 * Target warehouse. It is set either by the default-warehouse lookup or by the picker (request
	 * 270). check() requires it only when isAllowOutStock is true, and then copies its pkId into
	 * saveEnitity.
	 */
	protected ResStorageListEnitity storage;
	
	/**
	 * Prefilled with the account's user name by getUserDetail.
	 */
	private EditItem ediReceiver;
	/**
	 * Prefilled with the account's mobile and limited to 11 numeric characters by getUserDetail.
	 */
	private EditItem ediReceiverPhone;
	
	/**
	 * Shown only when the options response has autoPurIn "0"; otherwise it is hidden and no
	 * warehouse is required.
	 */
	private EditItem ediWarehouse;
	/**
	 * 日期选择
	 */
	private TimePopupWindow timeWindow;

	/**
	 * Request codes for the payment-type and supplier-address pickers. The other pickers use the
	 * literal codes 256 and 267 to 270, so all of these values must stay distinct for
	 * onActivityResult to route results.
	 */
	public final static int PAY_TYPE = 100;
	public final static int SELECTSUPPLIERADDLIST = 101;
	
	/**
	 * Root of the inflated layout; every child lookup in this class goes through it.
	 */
	private View view;
	private int index = 0;
	
	/**
	 * Set from getOptions: true when autoPurIn is "0", which makes a warehouse mandatory in
	 * check().
	 */
	private boolean isAllowOutStock;
	
	/**
	 * Public no-argument constructor, which Android needs to re-create the fragment.
	 */
	public PurchaseAddWholeOrderFragment() { }
	
	public PurchaseAddWholeOrderFragment(int index) { this.index = index; }

	/**
	 * Request body for the save call, reused across attempts; check() overwrites its fields each
	 * time. When an existing order is loaded it also carries that order's pkId.
	 */
	private ReqSavePurchaseOrderEnitity saveEnitity = new ReqSavePurchaseOrderEnitity();
	
	/**
	 * 保存的商品明细
	 */
	private ArrayList<ReqSavePurchaseOrderGoodsEnitity> purOrderDetailCallDtos = new ArrayList<ReqSavePurchaseOrderGoodsEnitity>();
	
	/**
	 * Title-bar popup with "save draft" (id 0) and "submit" (id 1). It is created lazily in
	 * rightClick.
	 */
	private SelItemWindow window;
	private ArrayList<SelectItemEnitity> datas = new ArrayList<SelectItemEnitity>();
	/**
	 * Back-button popup with the same two items plus id 2, "return without saving". It is created
	 * lazily in leftClick.
	 */
	private SelItemWindow window2;
	private ArrayList<SelectItemEnitity> datas2 = new ArrayList<SelectItemEnitity>();
	/**
	 * 供应商详情
	 */
	private ResSuppliersListItemEnitity supplier;
	/**
	 * 采购类型
	 */
	private String purTypeId = "";
	/**
	 * 付款方式
	 */
	private String payTypeId = "";
	/**
	 * 供应商地址及折扣
	 */
	private ResSupAddDisListEnitity supAddDisEnitity;
	/**
	 * 收货地址
	 */
	private ResAddListEnitity address;

	private double authAmount;
	/**
	 * Taken from the intent and copied into saveEnitity only when non-empty.
	 */
	private String auditType;
	
	// 其它
	private String currentSupplierId = "";

	/**
	 * Intent extras that preselect the payment type in initDetailData.
	 */
	private String payType;
	private String payTypeName;
	/**
	 * Goods of the current supplier only. It is rebuilt from the static selection on every
	 * onResume and edited in place by row deletion.
	 */
	private ArrayList<ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity> showGoodsList = new ArrayList<ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity>();
	
	/**
	 * The inflated root is stored in the field before the base call, because every later
	 * findViewById here reads that field. Inflating with a null parent is what the lint
	 * suppression covers.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// 加载xml
		view = inflater.inflate(R.layout.fragment_manage_purchase_add_single_order, null);
		// 初始化
		super.onCreateView(view);
		return view;
	}
	
	@Override
	protected void initView() {
		ediData = (EditItem) view.findViewById(R.id.ediData);
		ediData.setTitle("采购日期:");
		ediSupplier = (EditItem) view.findViewById(R.id.ediSupplier);
		ediStyle = (EditItem) view.findViewById(R.id.ediStyle);
		ediPayType = (EditItem) view.findViewById(R.id.ediPayType);
		ediDiscount = (EditItem) view.findViewById(R.id.ediDiscount);
		ediAllMoney = (TextView) view.findViewById(R.id.ediAllMoney);
		ediTotal = (EditItem) view.findViewById(R.id.ediTotal);
		ediReceiveAddress = (EditItem) view.findViewById(R.id.ediReceiveAddress);
		reiMark = (RemarkEditItem) view.findViewById(R.id.reiMark);
		ediWarehouse = (EditItem) view.findViewById(R.id.ediWarehouse);
		tvSelectGoods = (TextView) view.findViewById(R.id.tvSelectGoods);
		imvScan = (ImageView) view.findViewById(R.id.imvScan);
		ediManager = (EditItem) view.findViewById(R.id.ediManager);
		ediReceiver = (EditItem) view.findViewById(R.id.ediReceiver);
		ediReceiverPhone = (EditItem) view.findViewById(R.id.ediReceiverPhone);
		
		tv_authMoneyRight = (TextView) view.findViewById(R.id.tv_authMoneyRight);
		tv_authMoney = (TextView) view.findViewById(R.id.tv_authMoney);
		
	}
	
	/**
	 * The cast throws if the host activity is not a TabPageActivity.
	 */
	@Override
	protected void initListener() {
		tvSelectGoods.setOnClickListener(this);
		imvScan.setOnClickListener(this);
		ediSupplier.setOnClickListener(this);
		ediData.setOnClickListener(this);
		ediStyle.setOnClickListener(this);
		ediPayType.setOnClickListener(this);
		ediWarehouse.setOnClickListener(this);
		ediReceiveAddress.setOnClickListener(this);
		((TabPageActivity) getActivity()).setPageSelectedListener(this);
	}

	@Override
	protected void initData() {
		// The popup gets this fragment as its click listener, so its confirm and cancel buttons
		// arrive in onClick by view id.
		timeWindow = new TimePopupWindow(getActivity(), this);
		ediStyle.setValue("普通采购");
		// The default purchase type id goes with the label above. It is replaced by the picker
		// (request 267) or by the loaded order's purType.
		purTypeId = "2";
		ediData.setValue(DateTimeUtil.getCurrentTimeString());
		getParamSettingInfo();
		// Both item lists are cleared before refilling so a second initData call does not
		// duplicate entries. Ids 0, 1 and 2 are what the two popup listeners switch on.
		datas.clear();
		datas2.clear();
		SelectItemEnitity enitity = new SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15, 0);
		SelectItemEnitity enitity2 = new SelectItemEnitity("提交订单", ResUtil.getColor(R.color.com_blue), 15, 1);
		SelectItemEnitity item = new SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15, 0);
		SelectItemEnitity item2 = new SelectItemEnitity("提交订单", ResUtil.getColor(R.color.com_blue), 15, 1);
		SelectItemEnitity item3 = new SelectItemEnitity("不保存，直接返回", ResUtil.getColor(R.color.red_orange), 15, 2);
		datas.add(enitity);
		datas.add(enitity2);
		datas2.add(item);
		datas2.add(item2);
		datas2.add(item3);
		// 获取用户信息
		getUserDetail();
		// Runs after the user-detail request is sent. It replaces the non-null default detail with
		// the intent extra, which is null for a new order.
		initDetailData();
		// 获取其它设置
		getOptions();
	}

	/**
	 * Sends request "000001" with no parameters. Payment type is always shown for user type "4";
	 * for other types it is shown only when purchasePurOrder is 1. The manager row is shown only
	 * for user types "3" and "4".
	 */
	private void getParamSettingInfo() {
		// 封装参数到map中
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		// 添加参数到map中
		WeakHashMap<String, Object> requestParams = RequestParamsManager.addParams(className, "000001", params);
		// 获取服务器返回的数据
		RequestManager.reqAPI(getActivity(), requestParams, "000001", className, true, new NetStatusListener() {
			
			@Override
			public void onSuccess(String requestCode, String response) throws Exception {
				ResParamSettingInfoEnitity enitity = ParseResponse.getRespObj(response, ResParamSettingInfoEnitity.class);
				if (User.userType.equals("4")) {
					ediPayType.setVisibility(View.VISIBLE);
				} else {
					if (enitity.getPurchasePurOrder() == 1) {
						ediPayType.setVisibility(View.VISIBLE);
					} else {
						ediPayType.setVisibility(View.GONE);
					}
				}
				
				if (User.userType.equals("4") || User.userType.equals("3")) {
					ediManager.setVisibility(View.VISIBLE);
				} else {
					ediManager.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure() throws Exception { }
			
			@Override
			public void onError(String requestCode, String message) throws Exception {
				ToastUtil.showToast(message);
			}
		});
		
	}
	
	/**
	 * The goods picker is started without a result, so goods chosen there reach this form only
	 * through this recompute on resume. A supplier built by initDetailData leaves
	 * currentSupplierId empty, and it is filled here before filtering.
	 */
	@Override
	public void onResume() {		
		super.onResume();
		if (supplier != null && "".equals(currentSupplierId)) {
			currentSupplierId = supplier.getPkId();
		}
		clearData();
		setSelectData();
	}
	
	/**
	 * Clears and rebuilds purOrderDetailCallDtos from showGoodsList, summing quantity and price
	 * times quantity. For example, 3 at "12.5" plus 2 at "10" gives "￥57.50" and a total of 5. It
	 * also re-registers the row listeners and rebinds the list on every call, including after a
	 * row deletion.
	 */
	private void setSelectData() {
		int allNum = 0;
		double allMoney = 0D;
		purOrderDetailCallDtos.clear();
		for (ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity resWhoPurSpecGoodsEnitity : showGoodsList) {
			ReqSavePurchaseOrderGoodsEnitity goodsEnitity = new ReqSavePurchaseOrderGoodsEnitity();
			goodsEnitity.setFkSpecgds1Id(resWhoPurSpecGoodsEnitity.getFkSpecval1Id());
			goodsEnitity.setSpecval1Name(resWhoPurSpecGoodsEnitity.getSpecval1Name());
			goodsEnitity.setSpecval2Name(resWhoPurSpecGoodsEnitity.getSpecval2Name());
			goodsEnitity.setFkGoodsId(resWhoPurSpecGoodsEnitity.getFkGoodsId());
			goodsEnitity.setStyleNum(resWhoPurSpecGoodsEnitity.getStyleNum());
			goodsEnitity.setGoodsImageSrc(resWhoPurSpecGoodsEnitity.getSpecGdsImgSrc());
			goodsEnitity.setGoodsName(resWhoPurSpecGoodsEnitity.getGoodsName());
			goodsEnitity.setPurPrice(resWhoPurSpecGoodsEnitity.getPurPrice());
			goodsEnitity.setSpecgdsNum(resWhoPurSpecGoodsEnitity.getAmount());
			purOrderDetailCallDtos.add(goodsEnitity);
			String money = getTotalMoney(resWhoPurSpecGoodsEnitity.getPurPrice(), "" + resWhoPurSpecGoodsEnitity.getAmount());
			// getTotalMoney formats with Locale.US, so its "." decimal always parses back here.
			allMoney += Double.valueOf(money);
			allNum += resWhoPurSpecGoodsEnitity.getAmount();
		}
		// The "￥" prefix is stripped again by parseDouble when the text is read in check().
		ediAllMoney.setText(String.format("￥%.2f", allMoney));
		ediTotal.setValue("" + allNum);
		
		// list
		EditableListLinearLayout editableListLinearLayout = (EditableListLinearLayout) view.findViewById(R.id.llGoodsList);
		editableListLinearLayout.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
			@Override
			public void OnItemClick(View childView, int position) {
				// The edited item returns under request 269, replaces its entry in the static
				// list, and appears on the next onResume.
				Intent intent = new Intent(getActivity(), EditWholePurGoodsActivity.class);
				intent.putExtra("enitity", (Serializable) showGoodsList.get(position));
				startToActivityForResult(intent, 269);
			}
		});
		editableListLinearLayout.setOnItemLongClickListener(new EditableListLinearLayout.OnItemLongClickListener() {
			@Override
			public void OnItemLongClick(View view, int position) {
				// The dialog carries the row position as its tag. Confirming removes that item
				// from both the static selection and showGoodsList, then recomputes totals and
				// rows.
				tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity enitity = showGoodsList.get(position);
						SelectWholePurGoodsListActivity.selectGoods.remove(enitity);
						showGoodsList.remove(enitity);
						setSelectData();
					}
				});
				tipDlg.setTag(position);
				tipDlg.setContent("你确定要删除此商品吗");
				tipDlg.show();
			}
		});
		// Binds one row per request line: name, style number, both spec names, price and a
		// subtotal line.
		editableListLinearLayout.setDataList(purOrderDetailCallDtos, R.layout.layout_com_item6, new EditableListLinearLayout.IConvert<ReqSavePurchaseOrderGoodsEnitity>() {
			@Override
			public void convert(View view, final ReqSavePurchaseOrderGoodsEnitity rowEntity) {
				ImageView imvDefault = (ImageView) view.findViewById(R.id.imvDefault);
				ImageView imvEndIcon = (ImageView) view.findViewById(R.id.imvEndIcon);
				TextView tvLeftFirst = (TextView) view.findViewById(R.id.tvLeftFirst);
				TextView tvLeftTwo = (TextView) view.findViewById(R.id.tvLeftTwo);
				TextView tvLeftThree = (TextView) view.findViewById(R.id.tvLeftThree);
				TextView tvLeftFour = (TextView) view.findViewById(R.id.tvLeftFour);
				
				TextView tvLeftFive = (TextView) view.findViewById(R.id.tvLeftFive);
				
				tvLeftFirst.setText(rowEntity.getGoodsName());
				tvLeftTwo.setText("" + rowEntity.getStyleNum());
				tvLeftThree.setText(rowEntity.getSpecval1Name() + " " + rowEntity.getSpecval2Name());
				tvLeftFour.setText("采购价:￥" + rowEntity.getPurPrice());
				
				tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
				tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
				tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
				
				tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));
				// The subtotal is shown as quantity times price, e.g. "[3] x 12.5 = ￥37.50". It
				// uses the same getTotalMoney as the totals, with the arguments swapped, which
				// does not change the product.
				tvLeftFive.setText("[" + rowEntity.getSpecgdsNum() + "] x " + rowEntity.getPurPrice() + " = ￥" + getTotalMoney("" + rowEntity.getSpecgdsNum(), rowEntity.getPurPrice()));
				tvLeftFive.setVisibility(View.VISIBLE);
				
				imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
				GlideUtils.loadImage(getActivity(), rowEntity.getGoodsImageSrc(), imvDefault);
				imvDefault.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startToGoodsDetail(rowEntity.getFkGoodsId(), rowEntity.getGoodsImageSrc(), rowEntity.getGoodsName(), rowEntity.getGoodsName(), "");
					}
				});
				
			}
		});
	}
	
	/**
	 * The static selection lists outlive this fragment, so they are emptied here to start the next
	 * order with no goods.
	 */
	@Override
	public void onDestroy() {
		SelectSingelPurGoodsListActivity.selectGoods.clear();
		SelectWholePurGoodsListActivity.selectGoods.clear();
		super.onDestroy();
	}
	
	/**
	 * Keeps only entries whose supplier id equals currentSupplierId; other suppliers' entries stay
	 * in the static list but are not shown or saved. While no supplier is chosen, only entries
	 * with an empty supplier id match.
	 */
	private void clearData() {
		showGoodsList.clear();
		for (ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity resWhoPurSpecGoodsEnitity : SelectWholePurGoodsListActivity.selectGoods) {
			String supplierId = resWhoPurSpecGoodsEnitity.getFkSupplierId();
			if (currentSupplierId.equals(supplierId)) {
				showGoodsList.add(resWhoPurSpecGoodsEnitity);
			}
		}
	}
	
	/**
	 * Returns the product of the two numeric strings to two decimals, e.g. ("12.5", "3") gives
	 * "37.50". It returns "0" when either is empty or either fails to parse.
	 */
	private String getTotalMoney(String price, String financeIncome) {
		if (StringUtil.isEmpty(financeIncome) || StringUtil.isEmpty(price)) {
			return "0";
		}
		try {
			double totalMoney = Double.valueOf(financeIncome) * Double.valueOf(price);
			return String.format(Locale.US, "%.2f", totalMoney);
		} catch (Exception e) {
			return "0";
		}
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Scanning, goods selection and address selection all require a supplier first, because
		// each needs its pkId or address list.
		if (view == imvScan) {
			if (supplier == null) {
				ToastUtil.showToast("请先选择供应商");
				return;
			}
			startToActivityForResult(CaptureActivity.class, 256);
		} else if (view == tvSelectGoods) {
			if (supplier == null) {
				ToastUtil.showToast("请先选择供应商");
				return;
			}
			Intent intent = new Intent(getActivity(), SelectWholePurGoodsListActivity.class);
			intent.putExtra("supplierId", supplier.getPkId());
			startToActivity(intent);
		} else if (view == ediSupplier) {
			Intent intent = new Intent(getActivity(), SuppliersListActivity.class);
			intent.putExtra("type", 3);
			startToActivityForResult(intent, 268);
		} else if (view == ediStyle) {
			Intent intent = new Intent(getActivity(), SelectComInfoListActivity.class);
			intent.putExtra("codeType", "PUR_TYPE");
			startToActivityForResult(intent, 267);
		} else if (view == ediPayType) {
			Intent intent = new Intent(getActivity(), SelectComInfoListActivity.class);
			intent.putExtra("codeType", "PAY_TYPE");
			startToActivityForResult(intent, PAY_TYPE);
		} else if (view == ediData) {
			timeWindow.show();
		} else if (view == ediReceiveAddress) {
			if (supplier == null) {
				ToastUtil.showToast("请先选择供应商");
				return;
			}
			if (supAddDisEnitity == null || supAddDisEnitity.getRows().size() <= 0) {
				ToastUtil.showToast("该供应商无地址信息");
			} else {
				Intent intent = new Intent(getActivity(), SelectSupplierAddListActivity.class);
				intent.putExtra("list", supAddDisEnitity.getRows());
				startToActivityForResult(intent, SELECTSUPPLIERADDLIST);
			}
		} else if (view.getId() == R.id.btnTimeEnter) {
			String time = timeWindow.getTime();
			ediData.setValue(time);
			timeWindow.dismiss();
		} else if (view.getId() == R.id.btnTimeCancer) {
			timeWindow.dismiss();
		} else if (view == ediWarehouse) {
			Intent intent = new Intent(getActivity(), StorageListActivity.class);
			intent.putExtra("type", 1);
			startToActivityForResult(intent, 270);
		}
	}
	
	/**
	 * 获取用户信息
	 */
	private void getUserDetail() {
		// 封装参数到map中
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		// 添加参数到map中
		WeakHashMap<String, Object> requestParams = RequestParamsManager.addParams(className, "001019", params);
		// 获取服务器返回的数据
		RequestManager.reqAPI(getActivity(), requestParams, "001019", className, true, new NetStatusListener() {
			
			@Override
			public void onSuccess(String requestCode, String response) throws Exception {
				// Fills receiver name and phone from the account. The phone field is switched to
				// numeric input capped at 11 characters.
				ResAccountInformationEnitity accountInformationEnitity = ParseResponse.getRespObj(response, ResAccountInformationEnitity.class);
				ediReceiver.setText(accountInformationEnitity.getUserName());
				ediReceiver.setEndIconHide();
				
				ediReceiverPhone.setText(accountInformationEnitity.getMobi());
				ediReceiverPhone.setEditInputTypeNumber();
				ediReceiverPhone.setEditInputLength(11);
				ediReceiverPhone.setEditInputType(2);
				ediReceiverPhone.setEndIconHide();
				
				// Province, city, area and detail address are joined with no separator. This
				// prefill is what rightClick and check() require to be non-empty; an edited order
				// keeps its own address.
				if (detail == null) {
					ediReceiveAddress.setText(accountInformationEnitity.getProvinceName() + accountInformationEnitity.getCityName() + accountInformationEnitity.getAreaName() + accountInformationEnitity.getDetailAddress());
				}
			}
			
			@Override
			public void onFailure() throws Exception { }
			
			@Override
			public void onError(String requestCode, String message) throws Exception {
				ToastUtil.showToast(message);
			}
		});
	}
	
	/**
	 * Also sends request "000001" but parses it as ResBaseOptions. autoPurIn "0" shows the
	 * warehouse row, fetches a default warehouse and makes the warehouse mandatory.
	 */
	public void getOptions() {
		// 封装参数到map中
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		// 添加参数到map中
		WeakHashMap<String, Object> requestParams = RequestParamsManager.addParams(className, "000001", params);
		// 获取服务器返回的数据
		RequestManager.reqAPI(getActivity(), requestParams, "000001", className, true, new NetStatusListener() {
			@Override
			public void onSuccess(String requestCode, String response) throws Exception {
				ResBaseOptions options = ParseResponse.getRespObj(response, ResBaseOptions.class);
				if ("0".equals(options.getAutoPurIn())) {
					ediWarehouse.setVisibility(View.VISIBLE);
					// 获取默认仓库
					getDefaultWarehouse();
					isAllowOutStock = true;
				} else {
					ediWarehouse.setVisibility(View.GONE);
					isAllowOutStock = false;
				}
			}
			
			@Override
			public void onFailure() throws Exception { }
			
			@Override
			public void onError(String requestCode, String message) throws Exception {
				ToastUtil.showToast(message);
			}
		});
	}
	
	/**
	 * Asks for the first page of up to 100 warehouses.
	 */
	private void getDefaultWarehouse() {
		// 封装参数到map中
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		params.put("currentPage", 1);
		params.put("pageSize", 100);
		// 添加参数到map中
		WeakHashMap<String, Object> requestParams = RequestParamsManager.addParams(className, "002005", params);
		// 获取服务器返回的数据
		RequestManager.reqAPI(getActivity(), requestParams, "002005", className, true, new NetStatusListener() {
			@Override
			public void onSuccess(String requestCode, String response) throws Exception {
				List<ResStorageListEnitity> enitityList = ParseResponse.getRespList(response, ResStorageListEnitity.class);
				// For each entry with isDefault 0: if that entry has enableStatus 0 and isInvCheck
				// 0 it is taken; otherwise the first entry in the list meeting both conditions is
				// taken. The outer loop does not stop, so a later qualifying entry overwrites an
				// earlier choice.
				for (ResStorageListEnitity item : enitityList) {
					if (item.getIsDefault() == 0) {
						if (item.getEnableStatus() == 0 && item.getIsInvCheck() == 0) {
							storage = item;
							ediWarehouse.setValue(item.getWarehouseName());
						} else {
							for (ResStorageListEnitity item2 : enitityList) {
								if (item2.getEnableStatus() == 0 && item2.getIsInvCheck() == 0) {
									storage = item2;
									ediWarehouse.setValue(item2.getWarehouseName());
									break;
								}
							}
						}
					}
				}
			}
			
			@Override
			public void onFailure() throws Exception { }
			
			@Override
			public void onError(String requestCode, String message) throws Exception {
				ToastUtil.showToast(message);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled or failed picker is ignored here, before the request code is examined.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			// Scanner result: the barcode is handed to the goods picker for the current supplier.
			// onClick ensured a supplier exists before starting the scanner.
			case 256: {
				if (resultCode != Activity.RESULT_OK) {
					return;
				}
				String barcode = data.getStringExtra("code");
				Intent intent = new Intent(getActivity(), SelectWholePurGoodsListActivity.class);
				intent.putExtra("supplierId", supplier.getPkId());
				intent.putExtra("barcode", barcode);
				startToActivity(intent);
				break;
			}
			case 267: {
				if (resultCode != Activity.RESULT_OK) {
					return;
				}
				SelectComInfoListActivity.ComInfoEnitity enitity = (ComInfoEnitity) data.getSerializableExtra("enitity");
				purTypeId = enitity.getVal();
				ediStyle.setValue(enitity.getName());
				break;
			}
			// Picking the same supplier again returns early and keeps its discount and address
			// data. A new supplier resets the manager row, switches currentSupplierId so the next
			// onResume shows only its goods, and reloads the discount and addresses.
			case 268: {
				if (resultCode != Activity.RESULT_OK) {
					return;
				}
				ResSuppliersListItemEnitity enitity = (ResSuppliersListItemEnitity) data.getSerializableExtra("enitity");
				if (enitity != null) {
					if (supplier != null && supplier.getPkId().equals(enitity.getPkId())) {
						return;
					}
					supplier = enitity;
					currentSupplierId = supplier.getPkId();
					
					if (!StringUtil.isEmpty(supplier.getAreaManageName())) {
						ediManager.setValue(supplier.getAreaManageName() + "  " + supplier.getAreaManageMobile());
					} else {
						ediManager.setValue("");
					}
					
					// 获取供应商地址及折扣
					getAddressDiscount();
				}
				break;
			}
			// The edited item is located by the list's indexOf and replaced in place; onResume
			// then recomputes totals.
			case 269: {
				if (resultCode != Activity.RESULT_OK) {
					return;
				}
				ResWhoPurSpecGoodsEnitity whoPurSpecGoodsEnitity = (ResWhoPurSpecGoodsEnitity) data.getSerializableExtra("enitity");
				int index = SelectWholePurGoodsListActivity.selectGoods.indexOf(whoPurSpecGoodsEnitity);
				SelectWholePurGoodsListActivity.selectGoods.set(index, whoPurSpecGoodsEnitity);
				break;
			}
			// Only the address text is written back, and that text is what check() sends as
			// receiveAddress.
			case SELECTSUPPLIERADDLIST:
				ResAddListEnitity addListEnitity = (ResAddListEnitity) data.getSerializableExtra("enitity");
				if (addListEnitity != null) {
					ediReceiveAddress.setValue(addListEnitity.getFullAddress());
				}
				break;
			case PAY_TYPE: {
				ComInfoEnitity payType = (ComInfoEnitity) data.getSerializableExtra("enitity");
				payTypeId = payType.getVal();
				ediPayType.setValue(payType.getName());
				break;
			}
			// A warehouse chosen here replaces the default one found by getDefaultWarehouse.
			case 270:
				storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
				ediWarehouse.setValue(storage.getWarehouseName());
				break;
		}
	}
	
	/**
	 * A receiver address is required before the save popup opens. The popup is built once and
	 * anchored to the title view.
	 */
	@Override
	public void rightClick(Button btn, ImageView iv) {
		if (TextUtils.isEmpty(ediReceiveAddress.getText())) {
			ToastUtil.showToast("收货地址不能为空");
			return;
		}
		if (window == null) {
			window = new SelItemWindow(getActivity(), onItemClickListener, datas);
		}
		window.show(tvTitle);
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The clicked row's id is used as the index into datas. Item id 0 saves as draft (type
			// 1) and id 1 submits (type 2); the popup closes either way.
			SelectItemEnitity enitity = datas.get((int) id);
			if (enitity.getId() == 0) {
				save(1);
			} else if (enitity.getId() == 1) {
				save(2);
			} else if (enitity.getId() == 2) {
			}
			window.close();
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener2 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Same mapping as the first popup, plus id 2, which finishes the activity without
			// saving.
			SelectItemEnitity enitity = datas2.get((int) id);
			if (enitity.getId() == 0) {
				save(1);
			} else if (enitity.getId() == 1) {
				save(2);
			} else if (enitity.getId() == 2) {
				getActivity().finish();
			}
			window2.close();
		}
	};
	
	/**
	 * 获取供应商收货地址及折扣
	 */
	private void getAddressDiscount() {
		// 封装参数到map中
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		// Needs a non-null supplier; it runs after a supplier pick and from initDetailData. The
		// response is kept in supAddDisEnitity for the address picker, and its discount is shown
		// both in the discount row and appended to the supplier label.
		params.put("fkSupplierId", supplier.getPkId());
		// 添加参数到map中
		WeakHashMap<String, Object> requestParams = RequestParamsManager.addParams(className, "002020", params);
		// 获取服务器返回的数据
		RequestManager.reqAPI(getActivity(), requestParams, "002020", className, true, new NetStatusListener() {
			
			@Override
			public void onSuccess(String requestCode, String response) throws Exception {
				supAddDisEnitity = ParseResponse.getRespObj(response, ResSupAddDisListEnitity.class);
				ediDiscount.setValue(supAddDisEnitity.getDiscount());
				if (!StringUtil.isEmpty(supplier.getSupplierName())) {
					ediSupplier.setValue(supplier.getSupplierName() + "(折扣：" + supAddDisEnitity.getDiscount() + ")");
				} else {
					ediSupplier.setValue(supplier.getOrgName() + "(折扣：" + supAddDisEnitity.getDiscount() + ")");
				}
				if (!StringUtil.isEmpty(supplier.getSupplierName())) {
					ediSupplier.setValue(supplier.getSupplierName() + "(折扣：" + supAddDisEnitity.getDiscount() + ")");
				} else {
					ediSupplier.setValue(supplier.getOrgName() + "(折扣：" + supAddDisEnitity.getDiscount() + ")");
				}
				
				if (detail != null) {
					if (!StringUtil.isEmpty(detail.getReceiveAddress())) {
						if (supAddDisEnitity.getRows().size() > 0) {
						}
					}
				}
				
			}
			
			@Override
			public void onFailure() throws Exception { }
			
			@Override
			public void onError(String requestCode, String message) throws Exception {
				ToastUtil.showToast(message);
			}
		});
	}
	
	/**
	 * Checks address, supplier label, at least one line, payment type (user type "4" only),
	 * non-zero quantities and the warehouse, in that order. The first failure shows a toast and
	 * returns false. On success it copies the form into saveEnitity; the order status set here is
	 * overwritten by save().
	 */
	private boolean check() {
		String supplierName = ediSupplier.getValue();
		if (StringUtil.isEmpty(ediReceiveAddress.getText())) {
			ToastUtil.showToast("请输入接收地址");
			return false;
		} else {
			if (address != null) {
				address.getFullAddress();
			}
		}
		if (StringUtil.isEmpty(supplierName)) {
			ToastUtil.showToast("请先选择供应商");
			return false;
		}
		if (purOrderDetailCallDtos.size() == 0) {
			ToastUtil.showToast("请先选择商品");
			return false;
		}
		if (User.userType.equals("4")) {
			if (payTypeId.equals("")) {
				ToastUtil.showToast("请选择付款方式");
				return false;
			}
		}
		
		// Any line with quantity 0 blocks the save, even if others are valid.
		for (int i = 0; i < purOrderDetailCallDtos.size(); i++) {
			if (purOrderDetailCallDtos.get(i).getSpecgdsNum() == 0) {
				ToastUtil.showToast("商品数量不能为0，请确认");
				return false;
			}
		}
		
		if (isAllowOutStock) {
			if (storage == null) {
				ToastUtil.showToast("请选择仓库");
				return false;
			} else {
				// The warehouse id is sent only when warehouse selection is enabled; otherwise any
				// earlier value stays in saveEnitity.
				saveEnitity.setFkWarehouseId(storage.getPkId());
			}
		}
		
		String countMoneyText = ediAllMoney.getText().toString();
		
		parseDouble(countMoneyText).doubleValue();

		saveEnitity.setDiscount(ediDiscount.getValue());
		saveEnitity.setFkSupplierId(supplier.getPkId());
		saveEnitity.setOrderStatus("1");
		saveEnitity.setOrderType("0");
		saveEnitity.setPurType(purTypeId);
		saveEnitity.setPayType(payTypeId);
		saveEnitity.setReceiveAddress(ediReceiveAddress.getText());
		saveEnitity.setRemark(reiMark.getRemark());
		saveEnitity.setServiceTime(ediData.getValue());
		saveEnitity.setReceiverMan(ediReceiver.getText());
		saveEnitity.setReceiverMobile(ediReceiverPhone.getText());
		if (!StringUtil.isEmpty(auditType)) {
			saveEnitity.setAuditType(auditType);
		}
		saveEnitity.setPurOrderDetailCallDtos(purOrderDetailCallDtos);
		return true;
	}
	
	/**
	 * Strips the "￥" prefix before parsing: "￥57.50" gives 57.5, and null or empty gives 0. Other
	 * non-numeric text throws NumberFormatException.
	 */
	private Double parseDouble(String countMoneyText) {
		if (countMoneyText == null || "".equals(countMoneyText)) {
			return 0D;
		}
		return Double.parseDouble(countMoneyText.replaceAll("￥", ""));
	}
	
	/**
	 * 保存
	 * 
	 * @param type 1草稿 2提交订单
	 */
	private void save(int type) {
		// After check() succeeds, the order status becomes "1" or "2" and saveEnitity is posted as
		// request "006003". On success the activity finishes with RESULT_OK; on error the server
		// message is shown.
		if (check()) {
			saveEnitity.setOrderStatus(type + "");
			// 添加参数到map中
			WeakHashMap<String, Object> requestParams = RequestParamsManager.addParamsObject(className, "006003", saveEnitity);
			// 获取服务器返回的数据
			RequestManager.reqAPI(getActivity(), requestParams, "006003", className, true, new NetStatusListener() {
				
				@Override
				public void onSuccess(String requestCode, String response) throws Exception {
					ToastUtil.showToast("保存成功");
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
				}
				
				@Override
				public void onFailure() throws Exception { }
				
				@Override
				public void onError(String requestCode, String message) throws Exception {
					ToastUtil.showToast(message);
				}
			});
		}
		
	}
	
	// 详情数据
	private ResPurchaseOrderDetailEnitity detail = new ResPurchaseOrderDetailEnitity();
	
	/**
	 * Loads the optional order passed by the host activity. Payment type comes from the "payType"
	 * and "payTypeName" extras, and payType "0" always gets the cash label.
	 */
	private void initDetailData() {
		
		detail = (ResPurchaseOrderDetailEnitity) getActivity().getIntent().getSerializableExtra("detail");
		auditType = getActivity().getIntent().getStringExtra("auditType");
		payType = getActivity().getIntent().getStringExtra("payType");
		payTypeName = getActivity().getIntent().getStringExtra("payTypeName");
		if (payType != null) {
			payTypeId = payType;
			ediPayType.setValue(payTypeName);
			if (payType.equals("0")) {
				ediPayType.setValue("现金");
			}
			
		}
		
		if (detail != null) {
			showGoodsList.clear();
			// Each saved line becomes a picker entity stamped with the order's supplier id and
			// discount. It is added both to the static selection and to showGoodsList so
			// onResume's filter keeps it.
			for (ResPurOrderDetailGoodsEnitity entity : detail.getRows()) {
				ResWhoPurSpecGoodsEnitity enitity = new ResWhoPurSpecGoodsEnitity();
				enitity.setFkGoodsId(entity.getFkGoodsId());
				enitity.setSpecval1Name(entity.getSpecName());
				enitity.setStyleNum(entity.getStyleNum());
				enitity.setFkSpecval1Id(entity.getFkSpecval1Id());
				enitity.setSpecval1Name(entity.getSpecval1Name());
				enitity.setSpecval2Name(entity.getSpecval2Name());
				enitity.setSpecGdsImgSrc(entity.getSpecGdsImgSrc());
				enitity.setGoodsName(entity.getGoodsName());
				enitity.setPurPrice(entity.getPurPrice());
				enitity.setAmount(entity.getSpecgdsNum());
				enitity.setSizeNum(entity.getSizeNum());
				enitity.setDiscount(detail.getSellerDiscount());
				enitity.setFkSupplierId(detail.getFkSupplierId());
				SelectWholePurGoodsListActivity.selectGoods.add(enitity);
				showGoodsList.add(enitity);
			}
			
			ediData.setValue(detail.getServiceTime());

			ediSupplier.setValue(detail.getSupplierName());
			// The supplier row is disabled so an edited order cannot switch supplier.
			ediSupplier.setEnabled(false );
			ediStyle.setValue(detail.getPurName());
			
			ediDiscount.setValue(detail.getSellerDiscount());
			ediReceiveAddress.setText(detail.getReceiveAddress());
			reiMark.setRemark(detail.getRemark());
			
			// A minimal supplier with only pkId and name. It is enough for the supplier checks and
			// getAddressDiscount, and onResume copies its id into currentSupplierId.
			supplier = new ResSuppliersListItemEnitity();
			supplier.setPkId(detail.getFkSupplierId());
			supplier.setSupplierName(detail.getSupplierName());
			
			saveEnitity.setPkId(detail.getPkId());
			purTypeId = detail.getPurType();
			getAddressDiscount();
		}
	}
	
	/**
	 * With no goods lines it returns false and shows nothing. Otherwise it shows the back popup,
	 * which offers draft, submit or leave without saving, and returns true.
	 */
	@Override
	public boolean leftClick(ImageView iv) {
		if (purOrderDetailCallDtos.size() > 0) {
			if (window2 == null) {
				window2 = new SelItemWindow(getActivity(), onItemClickListener2, datas2);
			}
			window2.show(tvTitle);
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { }

	@Override
	public void pageSelect(int position) { }
}
