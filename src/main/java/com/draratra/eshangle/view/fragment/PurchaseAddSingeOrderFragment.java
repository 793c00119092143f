/*
 * Builds and submits a purchase order for goods from one supplier, either new or prefilled from an
 * order detail passed in the host activity's intent. Goods picked on other screens live in the
 * static selectGoods list of SelectSingelPurGoodsListActivity. On each onResume, clearData keeps
 * the entries whose supplier id equals currentSupplierId, and setSelectData turns them into
 * request rows, totals and list items. Picker screens return values through onActivityResult by
 * request code, and initData starts the account, settings and options requests that fill or show
 * fields. The title-bar buttons open a save menu whose choices run check, which fills saveEnitity,
 * and then save.
 */
package com.draratra.eshangle.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.request.ReqSavePurchaseOrderEnitity;
import com.draratra.eshangle.model.enitity.response.ResAccountInformationEnitity;
import com.draratra.eshangle.model.enitity.response.ResBaseOptions;
import com.draratra.eshangle.model.enitity.response.ResParamSettingInfoEnitity;
import com.draratra.eshangle.model.enitity.response.ResPurchaseOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelectSingelPurGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSupAddDisListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSuppliersListItemEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.manage.goods.EditSingelPurGoodsActivity;
import com.draratra.eshangle.view.activity.manage.purchase.SelectSingelPurGoodsListActivity;
import com.draratra.eshangle.view.activity.manage.purchase.SelectSupplierAddListActivity;
import com.draratra.eshangle.view.activity.manage.purchase.SelectWholePurGoodsListActivity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.activity.mine.SuppliersListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.eshangle.view.window.SelItemWindow;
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

public class PurchaseAddSingeOrderFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, TabPageActivity.OnPageSelectedListener {

	/**
	 * Root view inflated in onCreateView; initView and setSelectData look up their child widgets
	 * through it.
	 */
	private View view;
	private int index = 0;
	private EditItem ediData;
    private EditItem ediSupplier;
    private EditItem ediStyle;
    private EditItem ediDiscount;
    private TextView ediAllMoney;
    private EditItem ediManager;
    private EditItem ediTotal;
    private EditItem ediReceiveAddress;
    private RemarkEditItem reiMark;
    private EditItem ediWarehouse;
    private TextView tv_authMoney;
	private TextView tv_authMoneyRight;
    private double authAmount;
    /**
     * Request body kept for the whole screen; initDetailData can give it the edited order's id,
     * and check fills the rest just before save sends it.
     */
    private ReqSavePurchaseOrderEnitity saveEnitity = new ReqSavePurchaseOrderEnitity();
    /**
     * Order rows rebuilt from showGoodsList by every setSelectData call; check attaches this list
     * to saveEnitity and rejects an empty one.
     */
    private ArrayList<ReqSavePurchaseOrderEnitity.ReqSavePurchaseOrderGoodsEnitity> purOrderDetailCallDtos = new ArrayList<ReqSavePurchaseOrderEnitity.ReqSavePurchaseOrderGoodsEnitity>();

    /**
     * Items of the save menu opened from the right title button: draft (id 0) and submit (id 1).
     */
    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();
    /**
     * Items of the menu opened on back: draft (id 0), submit (id 1) and leave without saving (id
     * 2).
     */
    private ArrayList<SelItemWindow.SelectItemEnitity> datas2 = new ArrayList<>();

    private SelItemWindow window;
    private SelItemWindow window2;
    private TextView tvSelectGoods;
    private ImageView imvScan;
    private EditItem ediReceiver;
    private EditItem ediPayType;
    private EditItem ediReceiverPhone;
    /**
     * Purchase type code sent as purType; initData sets "2" to match the text it shows, and the
     * type picker or an edited order replaces it.
     */
    private String purTypeId = "";
    /**
     * Pay type code; an empty string means none chosen, which check rejects only for user type
     * "4".
     */
    private String payTypeId = "";
    private String payType;
	private String payTypeName;
    private TimePopupWindow timeWindow;
	/**
	 * Set by getOptions from the autoPurIn option; when true, check requires storage and sends its
	 * id as the warehouse.
	 */
	protected boolean isAllowOutStock = false;//是否支持出入库,参数为0时支持
    /**
     * Warehouse sent with the order, chosen by getDefaultWarehouse or by the warehouse picker
     * (request code 270).
     */
    protected ResStorageListEnitity storage;
	private String auditType;
	/**
	 * Replaced in initDetailData by the intent's "detail" extra, so it is null for a new order;
	 * getAddressDiscount reads it.
	 */
	private ResPurchaseOrderDetailEnitity detail = new ResPurchaseOrderDetailEnitity();
	/**
	 * Request code of the pay type picker, matched by case 100 in onActivityResult.
	 */
	public static final int PAY_TYPE = 100;
    public PurchaseAddSingeOrderFragment() {
    }

    public PurchaseAddSingeOrderFragment(int index) {
        this.index = index;
    }

    /**
     * Addresses and discount of the current supplier, loaded by getAddressDiscount; the address
     * picker needs at least one row in it.
     */
    private ResSupAddDisListEnitity supAddDisEnitity;
    private ResSuppliersListItemEnitity supplier;
    private ResSupAddDisListEnitity.ResAddListEnitity address;
    /**
     * Id whose goods clearData shows; an empty string means no supplier yet, so no selected goods
     * match.
     */
    private String currentSupplierId = "";
    /**
     * Selected goods of the current supplier only, refilled by clearData and read by setSelectData
     * and the list's click handlers.
     */
    private ArrayList<ResSelectSingelPurGoodsListEnitity> showGoodsList = new ArrayList<ResSelectSingelPurGoodsListEnitity>();

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not applied
        // against the container.
        view = inflater.inflate(R.layout.fragment_manage_purchase_add_single_order, null);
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

    @Override
    protected void initListener() {
        tvSelectGoods.setOnClickListener(this);
        imvScan.setOnClickListener(this);
        ediSupplier.setOnClickListener(this);
        ediData.setOnClickListener(this);
        ediReceiveAddress.setOnClickListener(this);
        ediStyle.setOnClickListener(this);
        ediPayType.setOnClickListener(this);
        ediWarehouse.setOnClickListener(this);
        ((TabPageActivity) getActivity()).setPageSelectedListener(this);
    }



    @Override
    protected void initData() {
        // Passes this fragment as listener, so the popup's confirm and cancel buttons arrive in
        // onClick by their ids.
        timeWindow = new TimePopupWindow(getActivity(), this);

        // Shown type and its code are set together so a save without choosing a type stays
        // consistent.
        ediStyle.setValue("普通采购");
        purTypeId = "2";
        ediData.setValue(DateTimeUtil.getCurrentTimeString());
        datas.clear();
        datas2.clear();
        // The two menus get separate item objects; each list is passed to its own SelItemWindow.
        final SelItemWindow.SelectItemEnitity item0 = new SelItemWindow.SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15F, 0);
        final SelItemWindow.SelectItemEnitity item1 = new SelItemWindow.SelectItemEnitity("提交订单", ResUtil.getColor(R.color.com_blue), 15F, 1);
        final SelItemWindow.SelectItemEnitity item00 = new SelItemWindow.SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15F, 0);
        final SelItemWindow.SelectItemEnitity item11 = new SelItemWindow.SelectItemEnitity("提交订单", ResUtil.getColor(R.color.com_blue), 15F, 1);
        final SelItemWindow.SelectItemEnitity item2 = new SelItemWindow.SelectItemEnitity("不保存，直接返回", ResUtil.getColor(R.color.red_orange), 15F, 2);
        datas.add(item0);
        datas.add(item1);
        datas2.add(item00);
        datas2.add(item11);
        datas2.add(item2);
        // These calls start requests whose replies arrive later in any order, so each reply only
        // touches its own fields.
        getUserDetail();
        initDetailData();
        getParamSettingInfo();
		getOptions();
    }

	private void getUserDetail() {

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        WeakHashMap<String, Object> sign = RequestParamsManager.addParams(className, "001019", params);
        // Fills receiver name and phone from the logged-in account; the phone field becomes
        // numeric and limited to 11 characters.
        RequestManager.reqAPI(getActivity(), sign, "001019", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String reqCode, String response) throws Exception {
                ResAccountInformationEnitity enitity = ParseResponse.getRespObj(response, ResAccountInformationEnitity.class);
                ediReceiver.setText(enitity.getUserName());
                ediReceiver.setEndIconHide();
                ediReceiverPhone.setText(enitity.getMobi());
                ediReceiverPhone.setEditInputTypeNumber();
                ediReceiverPhone.setEditInputLength(11);
                ediReceiverPhone.setEditInputType(InputType.TYPE_CLASS_NUMBER);
                ediReceiverPhone.setEndIconHide();
            }

            @Override
            public void onError(String reqCode, String error) throws Exception {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 获取设置参数
     * */
    private void getParamSettingInfo(){
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        WeakHashMap<String, Object> sign = RequestParamsManager.addParams(className, "000001", params);
        RequestManager.reqAPI(getActivity(), sign, "000001", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String reqCode, String response) throws Exception {
                ResParamSettingInfoEnitity enitity = ParseResponse.getRespObj(response, ResParamSettingInfoEnitity.class);
                // User type "4" always shows the pay type field; other types show it only when the
                // purchasePurOrder setting is 1.
                if(User.userType.equals("4")){
                    ediPayType.setVisibility(View.VISIBLE);
                }else {
                    if (enitity.getPurchasePurOrder() == 1) {
                        //显示订单支付方式
                        ediPayType.setVisibility(View.VISIBLE);
                    } else {
                        ediPayType.setVisibility(View.GONE);
                        //隐藏订单支付方式
                    }
                }
                // The area manager row is shown only for user types "3" and "4".
                if(User.userType.equals("4") || User.userType.equals("3")){
                    ediManager.setVisibility(View.VISIBLE);
                }else {
                    ediManager.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String reqCode, String error) throws Exception {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // An edited order sets supplier without currentSupplierId, so the id is taken from
        // supplier here before goods are filtered.
        if (supplier != null && "".equals(currentSupplierId)) {
            currentSupplierId = supplier.getPkId();
        }
        // Rebuilding on every resume picks up goods added or edited on other screens, since those
        // screens change the shared static selection.
        clearData();
        setSelectData();
    }

    /**
     * Rebuilds the order rows, totals and list from showGoodsList, and must run after clearData
     * for a supplier change to show.
     */
    private void setSelectData() {
        purOrderDetailCallDtos.clear();
        double ediAllMoney1 = 0;
        int all = 0;
        for (ResSelectSingelPurGoodsListEnitity e : showGoodsList) {
            ReqSavePurchaseOrderEnitity.ReqSavePurchaseOrderGoodsEnitity pde = new ReqSavePurchaseOrderEnitity.ReqSavePurchaseOrderGoodsEnitity();
            pde.setFkSpecgds1Id(e.getFkSpecval1Id());
            pde.setFkSpecgds2Id(e.getFkSpecval2Id());
            pde.setSpecval1Name(e.getSpecval1Name());
            pde.setSpecval2Name(e.getSpecval2Name());
            pde.setFkGoodsId(e.getFkGoodsId());
            pde.setStyleNum(e.getStyleNum());
            pde.setGoodsImageSrc(e.getSpecGdsImgSrc());
            pde.setGoodsName(e.getGoodsName());
            pde.setPurPrice(e.getPurPrice());
            pde.setSpecgdsNum(e.getAmount());
            purOrderDetailCallDtos.add(pde);
            // Line totals are summed as doubles; for price "12.5" and amount 3, getTotalMoney
            // gives "37.50", so one such line shows "￥37.50" and count 3.
            ediAllMoney1 += Double.valueOf(getTotalMoney(e.getPurPrice(), e.getAmount() + ""));
            all += e.getAmount();
        }
        ediAllMoney.setText(String.format("￥%.2f", ediAllMoney1));
        ediTotal.setValue(all + "");
        // Click listeners are set again on every rebuild; they read showGoodsList by position,
        // which matches the rows built above.
        EditableListLinearLayout eslGoodsList = (EditableListLinearLayout) view.findViewById(R.id.llGoodsList);
        eslGoodsList.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), EditSingelPurGoodsActivity.class);
                intent.putExtra("enitity", (Serializable) showGoodsList.get(position));
                // Request code 269 is handled in onActivityResult, which puts the edited entry
                // back into the shared selection.
                startToActivityForResult(intent, 269);
            }
        });
        eslGoodsList.setOnItemLongClickListener(new EditableListLinearLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position) {
                // The tapped position is stored on the dialog with setTag and read back from the
                // clicked view, not captured from the outer callback.
                tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        ResSelectSingelPurGoodsListEnitity pe = showGoodsList.get(position);
                        // The entry is removed from both the shared selection and showGoodsList so
                        // it does not return on the next onResume.
                        SelectSingelPurGoodsListActivity.selectGoods.remove(pe);
                        showGoodsList.remove(pe);
                        // Calls setSelectData directly, without clearData, because showGoodsList
                        // already reflects the removal.
                        setSelectData();
                    }
                });
                tipDlg.setTag(position);
                tipDlg.setContent("你确定要删除此商品吗");
                tipDlg.show();
            }
        });

        eslGoodsList.setDataList(purOrderDetailCallDtos, R.layout.layout_com_item6, new EditableListLinearLayout.IConvert<ReqSavePurchaseOrderEnitity.ReqSavePurchaseOrderGoodsEnitity>() {

            @Override
            public void convert(View view,final ReqSavePurchaseOrderEnitity.ReqSavePurchaseOrderGoodsEnitity data) {
                ImageView imvDefault = (ImageView) view.findViewById(R.id.imvDefault);
                ImageView imvEndIcon = (ImageView) view.findViewById(R.id.imvEndIcon);
                TextView tvLeftFirst = (TextView) view.findViewById(R.id.tvLeftFirst);
                TextView tvLeftTwo = (TextView) view.findViewById(R.id.tvLeftTwo);
                TextView tvLeftThree = (TextView) view.findViewById(R.id.tvLeftThree);
                TextView tvLeftFour = (TextView) view.findViewById(R.id.tvLeftFour);
                TextView tvLeftFive = (TextView) view.findViewById(R.id.tvLeftFive);
                tvLeftFirst.setText(data.getGoodsName());
                tvLeftTwo.setText(data.getStyleNum() + "");
                tvLeftThree.setText(data.getSpecval1Name() + " " + data.getSpecval2Name());
                tvLeftFour.setText("采购价:￥" + data.getPurPrice());
                tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));
                // Shows the line as "[amount] x price = ￥total", for example "[3] x 12.5 =
                // ￥37.50"; argument order does not matter because getTotalMoney multiplies.
                tvLeftFive.setText("[" + data.getSpecgdsNum() + "] x " + data.getPurPrice() + " = ￥" + getTotalMoney("" + data.getSpecgdsNum(), data.getPurPrice()));
                tvLeftFive.setVisibility(View.VISIBLE);
                imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                GlideUtils.loadImage(getActivity(), data.getGoodsImageSrc(), imvDefault);
                imvDefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startToGoodsDetail(data.getFkGoodsId(),data.getGoodsImageSrc(),data.getGoodsName(),data.getGoodsName(), "");
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both static selections are cleared when the screen is destroyed so the next order does
        // not start with these goods.
        SelectSingelPurGoodsListActivity.selectGoods.clear();
        SelectWholePurGoodsListActivity.selectGoods.clear();
        super.onDestroy();
    }

    /**
     * Copies into showGoodsList the selected goods whose supplier id equals currentSupplierId;
     * goods of other suppliers stay in the shared list but are hidden.
     */
    private void clearData() {


    	//临时存放当前供应商下面的商品
        showGoodsList.clear();
        for (ResSelectSingelPurGoodsListEnitity e : SelectSingelPurGoodsListActivity.selectGoods) {
            String supplierId = e.getSupplierId();
            if (currentSupplierId.equals(supplierId)) {
                //当前供应商下面的商品
                showGoodsList.add(e);
            }
        }
    }

    /**
     * Returns price times quantity with two decimals, or "0" when either is empty or not a number,
     * for example "abc" and "2".
     */
    private String getTotalMoney(String price, String number) {
        if(StringUtil.isEmpty(price) || StringUtil.isEmpty(number)){
            return "0";
        }
        try {
            // Locale.US keeps a dot as decimal separator, so setSelectData can parse the result
            // back with Double.valueOf in any device locale.
            return String.format(Locale.US, "%.2f", Double.valueOf(price) * Double.valueOf(number));
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the branches below then compare the view with
        // this screen's widgets or the time popup button ids.
        super.onClick(v);
        if (v == imvScan) {
            // Scanning needs a supplier because onActivityResult passes its id along with the
            // scanned code.
            if (supplier == null) {
                ToastUtil.showToast("请先选择供应商");
                return;
            }
            startToActivityForResult(CaptureActivity.class, 256);
        } else if (v == tvSelectGoods) {
            if (supplier == null) {
                ToastUtil.showToast("请先选择供应商");
                return;
            }
            Intent intent = new Intent(getActivity(), SelectSingelPurGoodsListActivity.class);
            // Opened without a result code; picked goods come back through the shared static
            // selection, read on the next onResume.
            intent.putExtra("supplierId", supplier.getPkId());
            startToActivity(intent);
        } else if (v == ediSupplier) {
            Intent intent = new Intent(getActivity(), SuppliersListActivity.class);
            intent.putExtra("type", 3);
            startToActivityForResult(intent, 268);
        } else if (v == ediStyle) {
            Intent intent = new Intent(getActivity(), SelectComInfoListActivity.class);
            intent.putExtra("codeType", "PUR_TYPE");
            startToActivityForResult(intent, 267);
        }else if (v == ediPayType) {
            Intent intent = new Intent(getActivity(), SelectComInfoListActivity.class);
            intent.putExtra("codeType", "PAY_TYPE");
            startToActivityForResult(intent, PAY_TYPE);
        } else if (v == ediData) {
            timeWindow.show();
        } else if (v == ediReceiveAddress) {
            if (supplier == null) {
                ToastUtil.showToast("请先选择供应商");
                return;
            }
            // The address list comes from getAddressDiscount, so it is empty until that request
            // for the chosen supplier has answered.
            if (supAddDisEnitity == null || supAddDisEnitity.getRows().size() <= 0) {
                ToastUtil.showToast("该供应商无地址信息");
                return;
            }
            Intent intent = new Intent(getActivity(), SelectSupplierAddListActivity.class);
            intent.putExtra("list", supAddDisEnitity.getRows());
            startToActivityForResult(intent, 265);
        } else if (v.getId() == R.id.btnTimeEnter) {
            // Confirming the popup writes its time into the date field, which check later sends as
            // serviceTime.
            String s = timeWindow.getTime();
            ediData.setValue(s);
            timeWindow.dismiss();
        } else if (v.getId() == R.id.btnTimeCancer) {
            timeWindow.dismiss();
        }else if (v == ediWarehouse) {
            Intent intent = new Intent(getActivity(), StorageListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent,270);
        }
    }
	
	public void getOptions() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        WeakHashMap<String, Object> sign = RequestParamsManager.addParams(className, "000001", params);
        // An autoPurIn value of "0" shows the warehouse field, loads a default warehouse and makes
        // one required on save; any other value hides it.
        RequestManager.reqAPI(getActivity(), sign, "000001", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String reqCode, String response) throws Exception {
                ResBaseOptions enitity = ParseResponse.getRespObj(response, ResBaseOptions.class);
                if("0".equals(enitity.getAutoPurIn())){
                    //支持入库
                    ediWarehouse.setVisibility(View.VISIBLE);
                    getDefaultWarehouse();
                    isAllowOutStock = true;
                }else {
                    ediWarehouse.setVisibility(View.GONE);
                    isAllowOutStock = false;
                }
            }

            @Override
            public void onError(String reqCode, String error) throws Exception {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }
    /**获取默认仓库*/
    private void getDefaultWarehouse(){
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Only the first page of up to 100 warehouses is read, so the default is searched among
        // those.
        params.put("currentPage", 1);
        params.put("pageSize", 100);
        WeakHashMap<String, Object> sign = RequestParamsManager.addParams(className, "002005", params);
        RequestManager.reqAPI(getActivity(), sign, "002005", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String reqCode, String response) throws Exception {
	            List<ResStorageListEnitity> list = ParseResponse.getRespList(response, ResStorageListEnitity.class);
	            for (ResStorageListEnitity enitity :list) {
	            	// Each entry with isDefault 0 is used if both enableStatus and isInvCheck are
	            	// 0; otherwise the first entry in the list with both flags 0 is used instead.
	            	if(enitity.getIsDefault() == 0){
	            		if(enitity.getEnableStatus() == 0 && enitity.getIsInvCheck() == 0){
				            // The outer loop keeps going, so a later matching entry replaces an
				            // earlier one; when no entry has isDefault 0, storage stays unset.
				            storage = enitity;
				            ediWarehouse.setValue(enitity.getWarehouseName());
			            }else{
				            for (ResStorageListEnitity enitity2 :list) {
					            if(enitity2.getEnableStatus() == 0 && enitity2.getIsInvCheck() == 0){
						            storage = enitity2;
						            ediWarehouse.setValue(enitity2.getWarehouseName());
						            break;
					            }
				            }
			            }
		            }
                }



            }

            @Override
            public void onError(String reqCode, String error) throws Exception {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers leave every field as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        SelectComInfoListActivity.ComInfoEnitity enitity;
        switch (requestCode) {
        	case 100:
		        enitity = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
		        payTypeId = enitity.getVal();
		        ediPayType.setValue(enitity.getName());
	        	break;
            case 256://扫描
                String code = data.getStringExtra("code");
                Intent intent = new Intent(getActivity(), SelectSingelPurGoodsListActivity.class);
                // supplier is set here because the scan button only opens the scanner once a
                // supplier exists.
                intent.putExtra("supplierId", supplier.getPkId());
                intent.putExtra("barcode", code);
                startToActivity(intent);
                break;
            case 267:
                enitity = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
                purTypeId = enitity.getVal();
                ediStyle.setValue(enitity.getName());
                break;
            case 268:
                ResSuppliersListItemEnitity suppliersListItemEnitity = (ResSuppliersListItemEnitity) data.getSerializableExtra("enitity");
                if (suppliersListItemEnitity == null) {
                    return;
                }
                //选择供应商
                if (supplier != null && supplier.getPkId().equals(suppliersListItemEnitity.getPkId())) {
                    //同一供应商
                    return;
                }
                supplier = suppliersListItemEnitity;
                // The new id makes the next onResume show only this supplier's goods; earlier
                // suppliers' goods stay in the shared selection.
                currentSupplierId = supplier.getPkId();
                if(!StringUtil.isEmpty(supplier.getAreaManageName())){
                    ediManager.setValue(supplier.getAreaManageName()+"  "+supplier.getAreaManageMobile());
                }else {
                    ediManager.setValue("");
                }
                // Loads this supplier's addresses and discount, which also rewrites the supplier
                // field text.
                getAddressDiscount();
                break;
            case 265:
                //收货地址
                address = (ResSupAddDisListEnitity.ResAddListEnitity) data.getSerializableExtra("enitity");
                ediReceiveAddress.setText(address.getFullAddress());
                break;
            case 269://进入编辑单个商品
                ResSelectSingelPurGoodsListEnitity pe = (ResSelectSingelPurGoodsListEnitity) data.getSerializableExtra("enitity");
                // Finds the old entry through the entity's equals and replaces it, so the next
                // onResume shows the edited price or amount.
                int index = SelectSingelPurGoodsListActivity.selectGoods.indexOf(pe);
                SelectSingelPurGoodsListActivity.selectGoods.set(index, pe);
                break;
            case 270://仓库
            	storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
            	ediWarehouse.setValue(storage.getWarehouseName());
            	break;
            default:
                break;
        }
    }
    @Override
    public boolean leftClick(ImageView link) {
        // With goods present the back action opens the three-item menu and returns true; with none
        // it returns false.
        if (purOrderDetailCallDtos.size() > 0) {
            if (window2 == null)
                window2 = new SelItemWindow(getActivity(), onItemClickListener2, datas2);
            window2.show(tvTitle);
            return true;
        }
        return false;
    }
    @Override
    public void rightClick(Button btn, ImageView link) {
        // The menu only opens once the receive address has text; check tests the same rule again
        // before saving.
        if (TextUtils.isEmpty(ediReceiveAddress.getText())) {
            ToastUtil.showToast("收货地址不能为空");
            return;
        }
        if (window == null)
            window = new SelItemWindow(getActivity(), onItemClickListener, datas);
        window.show(tvTitle);
    }
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The long id is used as the index into datas; id 0 saves as status 1 (draft) and id 1
            // as status 2 (submit).
            SelItemWindow.SelectItemEnitity selectItemEnitity = datas.get((int) l);
            if (selectItemEnitity.getId() == 0) {
                save(1);
            } else if (selectItemEnitity.getId() == 1) {
                save(2);
            }
            window.close();
        }


    };

    private AdapterView.OnItemClickListener onItemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SelItemWindow.SelectItemEnitity selectItemEnitity = datas2.get((int) id);
            if (selectItemEnitity.getId() == 0) {
                save(1);
            } else if (selectItemEnitity.getId() == 1) {
                save(2);
            } else if (selectItemEnitity.getId() == 2) {
                // Item id 2 closes the host activity without saving anything.
                getActivity().finish();
            }
            window2.close();
        }
    };

    /**
     * Requests the current supplier's address list and discount; supplier must be set before
     * calling.
     */
    private void getAddressDiscount() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkSupplierId", supplier.getPkId());
        WeakHashMap<String, Object> sign = RequestParamsManager.addParams(className, "002020", params);
        RequestManager.reqAPI(getActivity(), sign, "002020", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String reqCode, String response) throws Exception {
                supAddDisEnitity = ParseResponse.getRespObj(response, ResSupAddDisListEnitity.class);
                ediDiscount.setValue(supAddDisEnitity.getDiscount());
                if(!StringUtil.isEmpty(supplier.getSupplierName())){
                    // Shows the supplier name with its discount, or the organisation name when no
                    // supplier name is set.
                    ediSupplier.setValue(supplier.getSupplierName() + "(折扣：" + supAddDisEnitity.getDiscount() + ")");
                }else {
                    ediSupplier.setValue(supplier.getOrgName() + "(折扣：" + supAddDisEnitity.getDiscount() + ")");
                }
                // The address is marked as needed only when there is no order detail or it has no
                // receive address.
                if(detail == null || StringUtil.isEmpty(detail.getReceiveAddress())){
                    if (supAddDisEnitity.getRows().size() > 0) {
                        ediReceiveAddress.setNecessaryMode(View.VISIBLE);
                    } else {
                        ediReceiveAddress.setNecessaryMode(View.GONE);
                    }
                }

            }

            @Override
            public void onError(String reqCode, String error) throws Exception {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }
    /**
     * Checks run in a fixed order and stop at the first failure with a message: address, supplier,
     * goods, pay type for user type "4", receiver, phone, warehouse.
     */
    private boolean check() {

        String supplierName = ediSupplier.getValue();
        if(StringUtil.isEmpty(ediReceiveAddress.getText())){
            ToastUtil.showToast("收货地址不能为空");
            return false;
        }
        if (address != null){
            address.getFullAddress();
        }

        if (StringUtil.isEmpty(supplierName)) {
            ToastUtil.showToast("请先选择供应商");
            return false;
        }

        if (purOrderDetailCallDtos.size() == 0) {
            ToastUtil.showToast("请先选择商品");
            return false;
        }
        if(User.userType.equals("4")){
            if(payTypeId.equals("")){
                ToastUtil.showToast("请选择付款方式");
                return false;
            }
        }
        if(StringUtil.isEmpty(ediReceiver.getText())){
            ToastUtil.showToast("请填写收件人");
            return false;
        }
        if(StringUtil.isEmpty(ediReceiverPhone.getText())){
            ToastUtil.showToast("请填写收件人电话");
            return false;
        }
        //是否支持出入库
		if(isAllowOutStock){
			//必须选了仓库
			if(storage == null){
				ToastUtil.showToast("请选择仓库");
				return false;
			}else{
				// The warehouse id is sent only when stock in is allowed; otherwise saveEnitity
				// keeps whatever id it already had.
				saveEnitity.setFkWarehouseId(storage.getPkId());
			}
		}
		parseDouble(ediAllMoney.getText().toString());
        saveEnitity.setDiscount(ediDiscount.getValue());
        saveEnitity.setFkSupplierId(supplier.getPkId());
        // Order status "1" is written here, and save then replaces it with the status of the
        // chosen menu item.
        saveEnitity.setOrderStatus("1");
        saveEnitity.setOrderType("1");
        saveEnitity.setPurType(purTypeId);
        saveEnitity.setPayType(payTypeId);
        saveEnitity.setReceiveAddress(ediReceiveAddress.getText());
        saveEnitity.setRemark(reiMark.getRemark());
        saveEnitity.setServiceTime(ediData.getValue());
        saveEnitity.setReceiverMan(ediReceiver.getText());
        saveEnitity.setReceiverMobile(ediReceiverPhone.getText());

        Log.e("==========",ediReceiver.getText()+ediReceiverPhone.getText()+"=-=-=-=-=-"+ediReceiveAddress.getText());

        if (!StringUtil.isEmpty(auditType)){
			saveEnitity.setAuditType(auditType);
        }
        // Attaches the rows built by setSelectData, so the saved goods match what the list shows.
        saveEnitity.setPurOrderDetailCallDtos(purOrderDetailCallDtos);


        return true;
    }

    /**
     * Strips the "￥" sign before parsing, for example "￥37.50" gives 37.5; null or an empty string
     * gives 0.
     */
    private Double parseDouble(String value) {
        if(value == null || "".equals(value)){
            return (double)0;
        }
        return Double.parseDouble(value.replace("￥",""));
    }

    /**
     * Status 1 saves a draft and status 2 submits, as chosen in the menus; nothing is sent when
     * check fails.
     */
    private void save(int status) {
        if (!check()) {
            return;
        }
        saveEnitity.setOrderStatus("" + status);
        WeakHashMap<String, Object> params = RequestParamsManager.addParamsObject(className, "006003", saveEnitity);
        RequestManager.reqAPI(getActivity(), params, "006003", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String reqCode, String response) throws Exception {
                ToastUtil.showToast("保存成功");
	            // Reports RESULT_OK to the screen that opened this one, then closes the host
	            // activity.
	            getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onError(String reqCode, String error) throws Exception {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {

            }

        });
    }

    @Override
    public void pageSelect(int position) {

    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**根据传入的订单详情初始化数据*/
	private void initDetailData(){
		// Without a "detail" extra this is null and only the pay type extras below apply.
		detail = (ResPurchaseOrderDetailEnitity) getActivity().getIntent().getSerializableExtra("detail");
		auditType = getActivity().getIntent().getStringExtra("auditType");
		payType = getActivity().getIntent().getStringExtra("payType");
		payTypeName = getActivity().getIntent().getStringExtra("payTypeName");
		if(payType != null){
			payTypeId = payType;
			ediPayType.setValue(payTypeName);
			// Pay type "0" shows "现金" (cash) in place of the name passed in.
			if (payType.equals("0")){
				ediPayType.setValue("现金");
				}
		}
		if(detail != null){
			showGoodsList.clear();
			for (ResPurchaseOrderDetailEnitity.ResPurOrderDetailGoodsEnitity e : detail.getRows()) {
				ResSelectSingelPurGoodsListEnitity pe = new ResSelectSingelPurGoodsListEnitity();
				pe.setFkGoodsId(e.getFkGoodsId());
				pe.setFkSpecId(e.getFkSpecId());
				pe.setSpecval1Name(e.getSpecName());
				pe.setStyleNum(e.getStyleNum());
				pe.setFkSpecval1Id(e.getFkSpecval1Id());
				pe.setFkSpecval2Id(e.getFkSpecval2Id());
				pe.setSpecval1Name(e.getSpecval1Name());
				pe.setSpecval2Name(e.getSpecval2Name());
				pe.setSpecGdsImgSrc(e.getSpecGdsImgSrc());
				pe.setGoodsName(e.getGoodsName());
				pe.setPurPrice(e.getPurPrice());
				pe.setAmount(e.getSpecgdsNum());
				// Each rebuilt entry gets the order's supplier id so clearData keeps it when the
				// supplier id matches.
				pe.setSupplierId(detail.getFkSupplierId());
				// Rows go into the shared static selection as well, so later onResume calls and
				// the goods picker see them.
				SelectSingelPurGoodsListActivity.selectGoods.add(pe);
				showGoodsList.add(pe);
			}
			ediData.setValue(detail.getServiceTime());
			ediSupplier.setValue(detail.getSupplierName());
			ediStyle.setValue(detail.getPurName());
			ediDiscount.setValue(detail.getSellerDiscount());
			//收货地址
			ediReceiveAddress.setText(detail.getReceiveAddress());
			reiMark.setRemark(detail.getRemark());
			// A supplier with only id and name lets the supplier checks pass; onResume then copies
			// its id into currentSupplierId.
			supplier = new ResSuppliersListItemEnitity();
			supplier.setPkId(detail.getFkSupplierId());
			supplier.setSupplierName(detail.getSupplierName());
			// Giving the request the existing order id makes the save apply to that order.
			saveEnitity.setPkId(detail.getPkId());
			purTypeId = detail.getPurType();
			ediManager.setValue(detail.getAreaManagerName()+"  "+detail.getAreaManagerMobile());
			// Loads addresses and discount for the order's supplier; its reply replaces the
			// supplier text set above with name and discount.
			getAddressDiscount();
		}
	}
 
}
