/*
 * Shows one cloud-warehouse sale order, fetched by its pkId, and lets the user step to the
 * previous or next order in a list passed in the launching intent. initData starts three requests
 * one after another: express names, warehouses and the order detail. Each fills its own field when
 * its response arrives. getData's success handler is the hub: it clears earlier selections, stores
 * orderId and orderStatus, and sets which rows and which action button are visible for that
 * status. The action button then either confirms and cancels the order or validates the warehouse
 * and express input and ships it. Both end by calling getData again.
 */
package com.draratra.eshangle.view.activity.manage.ecloundstorage;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.Eclound_SaleOrder_ToDetailSerializable;
import com.draratra.eshangle.model.enitity.response.Eclound_SaleOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.Eclound_SaleOrderListEnitity;
import com.draratra.eshangle.model.enitity.response.ExpressRspModel;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.Eclound_SaleOrderDetail_GoodsListAdapter;
import com.draratra.eshangle.view.adapter.Eclound_SaleOrderDetail_lvStorageAdapter;
import com.draratra.eshangle.view.widget.SelectExpressDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 云仓库-销售单详情
 */
public class EcloundSaleOrderDetailActitity extends BaseActivity {
    private TextView tv_preorder, tv_nextorder, tv_orderCode, tv_saleState, tv_title, tv_cancel, tv4, tv9;
    private TextView tv_receiverName, tv_phoneNum, tv_receiver, tv_receiverAddress, tv_totalNum, tv_totalMoney, tv_payStyle, tv_createTime, tv_payTime, tv_sendOrcancel;
    private TextView tv_eclound_saleorderdetail_storageName, tv_eclound_saleorderdetail_storageName2;
    private TextView tv_details_express_name, tv_details_express_code;
    private RelativeLayout rl8, r10, rl11, r20, r21;
    private LinearLayout rl9, ll_express_information, ll_select_warehouse, ll_select_express;
    private ImageView iv_selectStorage;
    /**
     * Order list handed over through the "data" extra; currentPosition indexes into it for
     * previous/next navigation.
     */
    private ArrayList<Eclound_SaleOrderListEnitity> datas;
    private ArrayList<Eclound_SaleOrderDetailEnitity.Eclound_SaleOrderDetail_GoodsEnitity> responses;
    /**
     * pkId is the order requested by getData, while orderId is the pkId echoed back in the detail
     * response, which send and cancel use. wareId stays "" until a warehouse row is picked, and
     * sendThing treats "" as no selection.
     */
    private String pkId, wareId = "", orderId = "", orderStatus;
    private int currentPosition;
    private Eclound_SaleOrderDetail_GoodsListAdapter adapter;
    private EditText edi_express_code;
    private TextView edi_express_name;
    private ListView eclound_compoplv, lv_eclound_saleorder_goods;
    /**
     * Popup body inflated once in initView and reused by every PopupWindow that
     * showSelectPopWindow creates, so the list and its adapter survive between openings.
     */
    private View contentView;
    private List<ResStorageListEnitity> listStorage;
    /**
     * Filtered subset of listStorage backing the popup list; popup row positions index into this
     * list, not into listStorage.
     */
    private ArrayList<ResStorageListEnitity> adapterList;
    private Eclound_SaleOrderDetail_lvStorageAdapter storageAdapter;
    /**
     * Holds only the most recently created popup; tv_cancel and a warehouse pick both dismiss this
     * one.
     */
    private PopupWindow window;
    /**
     * Last parsed detail response; sendThing reads its face-sheet flag and print template, so it
     * is expected to be set by getData before the send button can be used.
     */
    private Eclound_SaleOrderDetailEnitity detailEntity;
    /**
     * Set asynchronously by getExpressData; until it arrives, tapping the express selector does
     * nothing.
     */
    private ExpressRspModel expressRspModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place while the base
        // class's onCreate runs.
        setContentView(R.layout.eclound_saleorderdetail_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("销售单详情");
        tv_preorder = (TextView) findViewById(R.id.tv_preorder);
        tv_nextorder = (TextView) findViewById(R.id.tv_nextorder);
        tv_orderCode = (TextView) findViewById(R.id.tv_orderCode);
        tv_saleState = (TextView) findViewById(R.id.tv_saleState);
        tv_receiverName = (TextView) findViewById(R.id.tv_receiverName);
        tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv_receiver = (TextView) findViewById(R.id.tv2);
        tv_receiverAddress = (TextView) findViewById(R.id.tv_receiverAddress);
        tv_totalNum = (TextView) findViewById(R.id.tv_totalNum);
        tv_totalMoney = (TextView) findViewById(R.id.tv_totalMoney);
        tv_payStyle = (TextView) findViewById(R.id.tv_payStyle);
        tv_createTime = (TextView) findViewById(R.id.tv_createTime);
        tv_payTime = (TextView) findViewById(R.id.tv_payTime);
        tv9 = (TextView) findViewById(R.id.tv9);
        // Keeps the label's original text in its tag so reset can restore it after status -1
        // relabels it as a cancel time.
        tv9.setTag(tv9.getText());
        // 选择仓库
        iv_selectStorage = (ImageView) findViewById(R.id.iv_selectStorage);
        // 商品列表
        lv_eclound_saleorder_goods = (ListView) findViewById(R.id.lv_eclound_saleorder_goods);
        rl8 = (RelativeLayout) findViewById(R.id.rl8);
        rl9 = (LinearLayout) findViewById(R.id.rl9);
        // 选择仓库
        r10 = (RelativeLayout) findViewById(R.id.r10);
        rl11 = (RelativeLayout) findViewById(R.id.rl11);
        tv_sendOrcancel = (TextView) findViewById(R.id.tv_sendOrcancel);
        tv_eclound_saleorderdetail_storageName = (TextView) findViewById(R.id.tv_eclound_saleorderdetail_storageName);

        // Inflated with a null parent because it becomes the content of a PopupWindow rather than
        // part of this activity's layout.
        contentView = LayoutInflater.from(this).inflate(R.layout.eclound_compopwindow_layout, null);
        eclound_compoplv = (ListView) contentView.findViewById(R.id.eclound_compoplv);
        tv_title = (TextView) contentView.findViewById(R.id.tv_comwindowtitle);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        r10.setOnClickListener(this);
        tv_title.setText("仓库");

        ll_express_information = (LinearLayout) findViewById(R.id.ll_express_information);
        ll_select_warehouse = (LinearLayout) findViewById(R.id.ll_select_warehouse);
        tv_eclound_saleorderdetail_storageName2 = (TextView) findViewById(R.id.tv_eclound_saleorderdetail_storageName2);
        ll_select_express = (LinearLayout) findViewById(R.id.ll_select_express);
        edi_express_name = (TextView) findViewById(R.id.edi_express_name);
        edi_express_code = (EditText) findViewById(R.id.edi_express_code);

        r20 = (RelativeLayout) findViewById(R.id.r20);
        r21 = (RelativeLayout) findViewById(R.id.r21);
        tv_details_express_name = (TextView) findViewById(R.id.tv_details_express_name);
        tv_details_express_code = (TextView) findViewById(R.id.tv_details_express_code);
    }

    @Override
    protected void initListener() {
        tv_preorder.setOnClickListener(this);
        tv_nextorder.setOnClickListener(this);
        tv_sendOrcancel.setOnClickListener(this);
        iv_selectStorage.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_select_warehouse.setOnClickListener(this);
        ll_select_express.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_preorder:
                // Bounds check against the list edges; for example, with 3 orders and
                // currentPosition 0 only the toast is shown. The early return also skips
                // super.onClick at the end.
                if (currentPosition == 0) {//不能再向上了
                    ToastUtil.showToast("没有上一单");
                    return;
                }
                currentPosition--;
                pkId = datas.get(currentPosition).getPkId();
                getData();
                break;
            case R.id.tv_nextorder:
                // With 3 orders the last index is 2, so at position 2 the step forward is refused.
                if (currentPosition == datas.size() - 1) {//不能再向下了
                    ToastUtil.showToast("没有下一单");
                    return;
                }
                currentPosition++;
                pkId = datas.get(currentPosition).getPkId();
                getData();
                break;
            case R.id.tv_sendOrcancel:
                // The same button serves two actions chosen by orderStatus: "0" asks for
                // confirmation and cancels only if it is given, and "1" ships using the express
                // name and code fields. Any other status does nothing here, and getData hides the
                // button for those statuses.
                if ("0".equals(orderStatus)) {//取消订单
                    TipDialog dialog = new TipDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelOrder();   //取消订单
                        }
                    });
                    dialog.setContent("是否取消订单？");
                    dialog.show();
                } else if ("1".equals(orderStatus)) {//发货
                    sendThing(edi_express_name.getText().toString(), edi_express_code.getText().toString());
                }
                break;
            case R.id.ll_select_warehouse:
            case R.id.r10:
                // The warehouse row and the warehouse selector both open the same popup.
                showSelectPopWindow(contentView);
                break;
            case R.id.tv_cancel:
                window.dismiss();
                break;
            case R.id.ll_select_express:
                if (expressRspModel != null) {
                    showSelectExpressDialog(expressRspModel.getRows());
                }
                break;
        }
        // Reached for every handled click except the two boundary toasts, which return early.
        super.onClick(v);
    }

    /**
     * Clears selections and input tied to the previous order so they cannot carry over when
     * getData loads a different one.
     */
    private void reset() {
        wareId = "";
        tv9.setText((CharSequence) tv9.getTag());
        tv_eclound_saleorderdetail_storageName.setText("");
        tv_eclound_saleorderdetail_storageName2.setText("");
        edi_express_name.setText("");
        edi_express_code.setText("");
    }

    /**
     * 发货
     */
    private void sendThing(String expressName, String expressCode) {
        // A warehouse is required for every shipment, whatever the delivery mode.
        if ("".equals(wareId)) {
            ToastUtil.showToast("还没有选择仓库");
            return;
        }
        // Face-sheet flag 0 means the express fields are entered by hand. They may both be empty
        // or both be filled, but not half filled: name "X" with an empty code is rejected. Any
        // other flag value instead requires a print template from the detail response.
        if (detailEntity.getIsFaceSheet() == 0) {
            if ((TextUtils.isEmpty(expressName) && !TextUtils.isEmpty(expressCode))
                    || (!TextUtils.isEmpty(expressName) && TextUtils.isEmpty(expressCode))) {
                ToastUtil.showToast("请完善快递信息");
                return;
            }
        } else {
            if (TextUtils.isEmpty(detailEntity.getPrintTempHtml())) {
                ToastUtil.showToast("需先在电脑端生成面单");
                return;
            }
        }
        // The order is identified by orderId from the loaded detail, not by pkId, so the request
        // always matches what is on screen.
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("pkId", orderId);
        weakHashMap.put("fkWarehouseId", wareId);
        // Express fields are added only when non-empty, so a hand-entry order with both fields
        // blank ships without express data.
        if (!TextUtils.isEmpty(expressName)) {
            weakHashMap.put("expressName", expressName);
        }
        if (!TextUtils.isEmpty(expressCode)) {
            weakHashMap.put("expressCode", expressCode);
        }
        // Request code 2001004 is sent with className as tag; the listener reports server errors
        // as a toast and ignores plain network failure.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2001004", weakHashMap),
                "2001004", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String jsonResult, String message) throws Exception {
                        ToastUtil.showToast("发货成功");
                        // Reloading the detail refreshes the status, which in turn hides or
                        // relabels the action button.
                        getData();
                    }

                    @Override
                    public void onError(String errorCode, String message) throws Exception {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        // Cancellation sends only the order id; the confirmation has already been given in the
        // TipDialog.
        weakHashMap.put("pkId", orderId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2001003", weakHashMap),
                "2001003", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String jsonResult, String message) throws Exception {
                ToastUtil.showToast("取消成功");
                // Reload so the new status and its row layout are shown.
                getData();
            }

            @Override
            public void onError(String errorCode, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void showSelectPopWindow(View view) {
        // The listener is reattached on every opening; it writes the pick into wareId and
        // dismisses the window.
        eclound_compoplv.setOnItemClickListener(new MyOnItemClicklistener());
        // A new PopupWindow is built for each opening around the shared contentView. The final
        // true makes it focusable so it can receive the back key.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        window.setTouchable(true);
        // Logs each touch and returns false so the popup still handles the event itself.
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("sampleuser", "onTouch : ");
                return false;
            }
        });
        // Setting a background drawable is what lets a focusable PopupWindow close on an outside
        // touch or the back key.
        window.setBackgroundDrawable(new BitmapDrawable());
        // iv_selectStorage serves only as the anchor that supplies the window token; the popup is
        // placed at the bottom of the screen.
        window.showAtLocation(iv_selectStorage, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 选择快递dialog
     */
    private void showSelectExpressDialog(List<String> list) {
        SelectExpressDialog dialog = new SelectExpressDialog(this, list);
        dialog.setISelectDateListener(new SelectExpressDialog.ISelectListener() {
            @Override
            public void onSelectText(String text) {
                // The picked name lands in edi_express_name, which the send button reads when it
                // calls sendThing.
                edi_express_name.setText(text);
            }
        });
        dialog.show();
    }

    @Override
    protected void initData() {
        // pkId, position and orderStatus come from the caller; orderStatus is later overwritten by
        // each detail response.
        pkId = getIntent().getStringExtra("pkId");
        currentPosition = getIntent().getIntExtra("position", 0);
        orderStatus = getIntent().getStringExtra("orderStatus");
        Eclound_SaleOrder_ToDetailSerializable toDetailSerializable = (Eclound_SaleOrder_ToDetailSerializable) getIntent().getSerializableExtra("data");
        if (toDetailSerializable != null) {
            // datas stays null when the caller passes no "data" extra.
            datas = toDetailSerializable.getDatas();
        }
        // 从聊天室中进入
        if (getIntent().getBooleanExtra("fromChatRoom", false)) {
            // When opened from a chat room, the rl9 block is hidden.
            rl9.setVisibility(View.GONE);
        }
        // The three requests are independent and start one after another; their responses may
        // arrive in any order.
        getExpressData();
        iniStorage();
        getData();
    }

    // 初始化仓库列表（客户端只能获取启用的，有效的）
    private void iniStorage() {
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        // Only the first page of at most 100 warehouses is requested, so the picker can list no
        // more than 100.
        weakHashMap.put("currentPage", 1);
        weakHashMap.put("pageSize", 100);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002005",
                weakHashMap), "002005", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String jsonResult) throws Exception {
                listStorage = ParseResponse.getRespList(jsonResult, ResStorageListEnitity.class);
                adapterList = new ArrayList<>();
                for (int i = 0; i < listStorage.size(); i++) {
                    ResStorageListEnitity entity = listStorage.get(i);
                    // Keeps only entries whose enable status and inventory-check flag are both 0,
                    // matching the note above that only enabled, usable warehouses are offered.
                    if (entity.getEnableStatus() == 0 && entity.getIsInvCheck() == 0) {
                        adapterList.add(entity);
                    }
                }
                // The adapter is rebuilt from adapterList and attached to the popup's list, so
                // positions clicked there line up with adapterList.
                storageAdapter = new Eclound_SaleOrderDetail_lvStorageAdapter(
                        EcloundSaleOrderDetailActitity.this, adapterList, R.layout.eclound_compopwindow_lvitem_layout);
                eclound_compoplv.setAdapter(storageAdapter);
            }

            @Override
            public void onError(String errorCode, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void getData() {
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("pkId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2001002", weakHashMap),
                "2001002", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String jsonResult) throws Exception {
                // Runs first so values from the previous order, such as the picked warehouse and
                // the relabelled tv9, do not remain on screen.
                reset();
                detailEntity = ParseResponse.getRespObj(jsonResult, Eclound_SaleOrderDetailEnitity.class);
                tv_orderCode.setText(detailEntity.getBillCode());
                // orderId and orderStatus are taken from the response so the next send or cancel
                // acts on this order and the button mode matches it.
                orderId = detailEntity.getPkId();
                orderStatus = detailEntity.getOrderStatus();
                if (!TextUtils.isEmpty(orderStatus)) {
                    // 0      待付款   1        已付款         2              已发货      3         已完成    4       已锁定    -1  已失效
                    switch (orderStatus) {
                        case "0":
                            rl11.setVisibility(View.VISIBLE);
                            rl8.setVisibility(View.GONE);
                            r10.setVisibility(View.GONE);
                            ll_express_information.setVisibility(View.GONE);
                            tv_sendOrcancel.setVisibility(View.VISIBLE);
                            tv_sendOrcancel.setText("取消订单");
                            tv_saleState.setText("待付款");
                            break;
                        case "1":
                            rl11.setVisibility(View.VISIBLE);
                            rl8.setVisibility(View.VISIBLE);
                            tv_sendOrcancel.setText("发货");
                            tv_saleState.setText("待发货");
                            // Store pickup ("1") hides the send button, warehouse row and express
                            // input even though the status label reads as awaiting shipment.
                            if (detailEntity.getPickUp().equals("1")) {//到店自提
                                tv_sendOrcancel.setVisibility(View.GONE);
                                r10.setVisibility(View.GONE);
                                ll_express_information.setVisibility(View.GONE);
                            } else {
                                tv_sendOrcancel.setVisibility(View.VISIBLE);
                                // For delivery, face-sheet flag 0 shows the hand-entry express
                                // block, and any other value shows the r10 warehouse row instead.
                                // This matches the checks in sendThing.
                                if (detailEntity.getIsFaceSheet() == 0) {
                                    ll_express_information.setVisibility(View.VISIBLE);
                                    r10.setVisibility(View.GONE);
                                } else {
                                    ll_express_information.setVisibility(View.GONE);
                                    r10.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        case "2":
                            rl11.setVisibility(View.VISIBLE);
                            rl8.setVisibility(View.VISIBLE);
                            r10.setVisibility(View.GONE);
                            ll_express_information.setVisibility(View.GONE);
                            tv_sendOrcancel.setVisibility(View.GONE);
                            tv_saleState.setText("已发货");
                            break;
                        case "3":
                            rl11.setVisibility(View.VISIBLE);
                            rl8.setVisibility(View.VISIBLE);
                            r10.setVisibility(View.GONE);
                            ll_express_information.setVisibility(View.GONE);
                            tv_sendOrcancel.setVisibility(View.GONE);
                            tv_saleState.setText("已完成");
                            break;
                        // Status "4" leaves rl8 and r10 as the previous order left them, since
                        // this case does not set them.
                        case "4":
                            rl11.setVisibility(View.VISIBLE);
                            tv_saleState.setText("已锁定");
                            tv_sendOrcancel.setVisibility(View.GONE);
                            ll_express_information.setVisibility(View.GONE);
                            break;
                        case "-1":
                            rl11.setVisibility(View.VISIBLE);
                            rl8.setVisibility(View.VISIBLE);
                            // For an expired order the pay-time row is reused: its label becomes
                            // the cancel-time label and its value the cancel time. reset restores
                            // the label on the next load.
                            tv9.setText("取消时间");
                            tv_payTime.setText(detailEntity.getCancelTime().toString());
                            r10.setVisibility(View.GONE);
                            ll_express_information.setVisibility(View.GONE);
                            tv_sendOrcancel.setVisibility(View.GONE);
                            tv_saleState.setText("失效");
                            break;
                    }
                }
                tv_receiverName.setText(detailEntity.getMemberName().toString());
                tv_phoneNum.setText(detailEntity.getRecieverPhone().toString());
                // Pickup orders relabel the receiver as the person collecting the goods, show the
                // planned pickup time in place of an address, and hide tv4.
                if (detailEntity.getPickUp().equals("1")) {//到店自提
                    tv_receiver.setText("提货人");
                    tv_receiverAddress.setText("预定提货时间：" + detailEntity.getPickUpTime());
                    tv4.setVisibility(View.GONE);
                } else {//物流配送
                    tv_receiver.setText("收货人");
                    tv_receiverAddress.setText(detailEntity.getAddrFullName().toString());
                    tv4.setVisibility(View.VISIBLE);
                }
                tv_totalNum.setText(detailEntity.getOrderGoodsNum());
                tv_totalMoney.setText("￥" + detailEntity.getOrderAmount().toString());
                tv_payStyle.setText(detailEntity.getPaytypeName().toString());
                tv_createTime.setText(detailEntity.getCreateTime().toString());
                // This runs after the status switch, so a non-empty pay time makes rl8 visible for
                // any status and replaces the cancel time written for status -1.
                if (!"".equals(detailEntity.getPayTime().toString())) {
                    rl8.setVisibility(View.VISIBLE);
                    tv_payTime.setText(detailEntity.getPayTime().toString());
                }
                // After the first load the same list instance is cleared and refilled, because the
                // goods adapter was built on it and only needs notifyDataSetChanged; the first
                // response's list becomes that instance.
                if (responses != null) {
                    responses.clear();
                    responses.addAll(detailEntity.getRows());
                } else {
                    responses = detailEntity.getRows();
                }

                // Previous/next buttons appear unless the caller set fromTerSaleOrderList.
                if (!getIntent().getBooleanExtra("fromTerSaleOrderList", false)) {
                    tv_preorder.setVisibility(View.VISIBLE);
                    tv_nextorder.setVisibility(View.VISIBLE);
                }
                // Saved express name and code rows are shown only when the response holds a
                // non-empty value for each.
                if (TextUtils.isEmpty(detailEntity.getExpressName())) {
                    r20.setVisibility(View.GONE);
                } else {
                    r20.setVisibility(View.VISIBLE);
                    tv_details_express_name.setText(detailEntity.getExpressName());
                }
                if (TextUtils.isEmpty(detailEntity.getExpressCode())) {
                    r21.setVisibility(View.GONE);
                } else {
                    r21.setVisibility(View.VISIBLE);
                    tv_details_express_code.setText(detailEntity.getExpressCode());
                }
                // Called last so the list is resized and refreshed after responses holds the new
                // rows.
                setAdapter();
            }

            @Override
            public void onError(String errorCode, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 获取快递信息
     */
    private void getExpressData() {
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("pkId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "060072", weakHashMap),
                "060072", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String jsonResult) throws Exception {
                // Only stored here; it is read when the express selector is tapped.
                expressRspModel = ParseResponse.getRespObj(jsonResult, ExpressRspModel.class);
            }

            @Override
            public void onError(String errorCode, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void setAdapter() {
        // The first call creates the adapter on responses and attaches the goods click listener
        // once. Later calls recompute the height for the new row count and then notify.
        if (adapter == null) {
            adapter = new Eclound_SaleOrderDetail_GoodsListAdapter(this, responses, R.layout.eclound_saleorder_gooddetail_listlayout);
            lv_eclound_saleorder_goods.setAdapter(adapter);
            setListViewHeightBasedOnChildren(lv_eclound_saleorder_goods);
            lv_eclound_saleorder_goods.setOnItemClickListener(new MyGoodItemClickListener());
        } else {
            // The height is computed from the adapter's current count, which already reflects the
            // refilled responses list.
            setListViewHeightBasedOnChildren(lv_eclound_saleorder_goods);
            adapter.notifyDataSetChanged();
        }
    }

    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        Eclound_SaleOrderDetail_GoodsListAdapter listAdapter = (Eclound_SaleOrderDetail_GoodsListAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row view is built fresh and measured with a zero spec, which is
        // MeasureSpec.UNSPECIFIED, so it reports its natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Adds one divider between each pair of rows: 3 rows of 120 px with a 2 px divider give
        // 360 + 2 × 2 = 364 px. With no rows the sum is 0 and the divider term is negative. The
        // result fixes the ListView's height to the full height of its rows, so the list itself
        // does not scroll.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    public class MyOnItemClicklistener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes adapterList, the filtered list that backs the popup.
            String warehouseName = adapterList.get(position).getWarehouseName();
            // Setting wareId is what lets sendThing pass its warehouse check; the name is written
            // to both warehouse labels because either the r10 row or the express block may be the
            // one visible.
            wareId = adapterList.get(position).getPkId();
            tv_eclound_saleorderdetail_storageName.setText(warehouseName);
            tv_eclound_saleorderdetail_storageName2.setText(warehouseName);
            window.dismiss();
        }
    }

    public class MyGoodItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String mainGoodsId = responses.get(position).getFkGoodsId();
            String mainImgSrc = responses.get(position).getGoodsMainImgSrc();
            String title = responses.get(position).getGoodsName();
            String specId = responses.get(position).getFkSpecgdsId();
            // For user type "7" the spec id is passed in place of the goods id; the goods name is
            // passed as both title arguments.
            if ("7".equals(User.userType)){
                startToGoodsDetail(specId, mainImgSrc, title, title, "");
            }else
                startToGoodsDetail(mainGoodsId, mainImgSrc, title, title, "");
        }
    }


}
