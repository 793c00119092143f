/*
 * Shows one purchase return order: the id and an allocation state come in as intent extras, and
 * each resume fetches the order detail by that id and fills the fields and goods list from the
 * parsed response. The consent and reject buttons appear only for certain status combinations;
 * they post a review request and close the screen on success. Printing first fetches a print
 * template, then uses a Bluetooth printer object held in a static field. When no link exists it
 * enables Bluetooth and links to the saved address or lets the user pick a device, and a handler
 * reruns the print once the link reports success.
 */
package com.draratra.eshangle.view.activity.manage.purchase;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.print.DeviceListActivity;
import com.fendario.print.SmartPrint;
import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.printer.PrintEntity;
import com.draratra.eshangle.model.enitity.response.ResPurchaseReturnOrderDetailEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.printer.PrinterUtils;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.WeakHashMap;

/**
 * Acts as the click listener for its own copy, consent and reject views, and passes every click to
 * the base class first.
 */
public class PurchaseReturnOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code handled in onActivityResult: a RESULT_OK reply finishes this screen as well. It
     * shares that switch with the Bluetooth codes 0 and 291, so the three values must stay
     * distinct.
     */
    public static final int REQUEST_ADD_PURCHASEORDER = 101;
    /**
     * Starts as an empty entity and is replaced on each successful detail load, so the goods list
     * and printing always read a non-null object, even before the first load.
     */
    private ResPurchaseReturnOrderDetailEnitity response = new ResPurchaseReturnOrderDetailEnitity();
    private EditItem ediOrderNo, ediSupplier, ediTotal, ediPurchaseMoney;
    private EditItem ediVerifyType, ediPurchaser, ediPayStyle, ediDiscount;
    private EditItem ediReceiveAddress, ediOrderTime, ediServiceTime, ediPurType;
    private RemarkEditItem reiMark;
    private TextView tvCopy;
    /**
     * Order id taken from the intent; it keys both the detail request and the review request.
     */
    private String pkId;
    private LinearLayout llAllotBtn;
    private Button btnReject, btnConsent;
    //是否有在使用分配状态   0--无状态  1--未处理，2--已处理 3--中断  4--调拨中 5--已完成
    private ImageView imgAllocation;
    /**
     * Set from the intent in initData and becomes null when that extra is absent; the badge image,
     * copy button and review buttons all branch on it.
     */
    private String allocationState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookups made while the base class
        // is created find this layout.
        setContentView(R.layout.activity_manage_purchase_order_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ediPurType = (EditItem) findViewById(R.id.ediPurType);
        ediOrderNo = (EditItem) findViewById(R.id.ediOrderNo);
        ediVerifyType = (EditItem) findViewById(R.id.ediVerifyType);
        ediSupplier = (EditItem) findViewById(R.id.ediSupplier);
        ediPurchaser = (EditItem) findViewById(R.id.ediPurchaser);
        ediDiscount = (EditItem) findViewById(R.id.ediDiscount);
        ediTotal = (EditItem) findViewById(R.id.ediTotal);
        ediPayStyle = (EditItem) findViewById(R.id.ediPayStyle);
        ediReceiveAddress = (EditItem) findViewById(R.id.ediReceiveAddress);
        ediPurchaseMoney = (EditItem) findViewById(R.id.ediPurchaseMoney);
        ediOrderTime = (EditItem) findViewById(R.id.ediOrderTime);
        ediServiceTime = (EditItem) findViewById(R.id.ediServiceTime);
        tvCopy = (TextView) findViewById(R.id.ampod_btnCopy);
        reiMark = (RemarkEditItem) findViewById(R.id.reiMark);
        imvRight2 = (ImageView) findViewById(R.id.imvRight2);
        imvRight2.setVisibility(View.VISIBLE);
        imvRight2.setImageResource(R.drawable.navigation_bar_print);
        // These rows of the shared layout are hidden because setData never fills them.
        findViewById(R.id.ediManager).setVisibility(View.GONE);
        findViewById(R.id.ediReceiver).setVisibility(View.GONE);
        findViewById(R.id.ediReceiverPhone).setVisibility(View.GONE);
        llAllotBtn = (LinearLayout) findViewById(R.id.ll_allot_btn);
        btnConsent = (Button) findViewById(R.id.btn_consent);
        btnReject = (Button) findViewById(R.id.btn_reject);
        imgAllocation = (ImageView) findViewById(R.id.img_purchase_order_detail_allocation);
    }

    @Override
    protected void initListener() {
        tvCopy.setOnClickListener(this);
        btnConsent.setOnClickListener(this);
        btnReject.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("采购退货单详情");
        reiMark.setEditEnable(false);
        ediPayStyle.setVisibility(View.GONE);
        // Both extras are read here; the detail itself is fetched in onResume, not now.
        pkId = getIntent().getStringExtra("pkId");
        allocationState = getIntent().getStringExtra("allocationState");
        setAllocationImageStatus();
    }

    /**
     * 设置移库图状态
     */
    private void setAllocationImageStatus() {
        // With a null state the badge keeps its layout visibility and no icon is chosen.
        if (allocationState == null)
            return;
        //是否有在使用分配状态
        if (StringUtil.isEmpty(allocationState))
            imgAllocation.setVisibility(View.GONE);
        else
            imgAllocation.setVisibility(View.VISIBLE);
        // Each known code gets its own icon; for example "4" shows the diaobozhong icon, while
        // "0", an empty string or any unlisted value reaches default and hides the badge.
        switch (allocationState) {
            case "1":
                imgAllocation.setImageResource(R.drawable.icon_weichuli);
                break;
            case "2":
                imgAllocation.setImageResource(R.drawable.icon_yichuli);
                break;
            case "3":
                imgAllocation.setImageResource(R.drawable.icon_zhongduan);
                break;
            case "4":
                imgAllocation.setImageResource(R.drawable.icon_diaobozhong);
                break;
            case "5":
                imgAllocation.setImageResource(R.drawable.icon_yiwancheng);
                break;
            case "-1":
                imgAllocation.setImageResource(R.drawable.icon_yiquxiao);
                break;
            default:
                imgAllocation.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the fields are refreshed after returning from another screen;
        // with no id nothing is requested.
        if (!StringUtil.isEmpty(pkId))
            getDetail();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imvRight2) {
            getPrintData();
        } else if (v == btnConsent) {
            // Consent sends assessState "1" and reject sends "0"; both send the same request,
            // which differs only in this value.
            reqeustAllot("1");
        } else if (v == btnReject) {
            reqeustAllot("0");
        }
    }

    /**
     * Posts the review decision for this order; a success toasts and leaves the screen, a server
     * error shows the returned text, and onFailure shows nothing.
     */
    private void reqeustAllot(String assessState) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("assessState", assessState);
        map.put("pkId", pkId);
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "005037", map),
                "005037",
                className,
                true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String resultCode, String returnInfo) throws Exception {
                        ToastUtil.showToast("操作完成");
                        finishToActivity();
                    }

                    @Override
                    public void onError(String resultCode, String returnInfo) throws Exception {
                        ToastUtil.showToast(returnInfo);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles replies from the Bluetooth enable prompt, the device picker (291) and the add
        // screen.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    // After the user turns Bluetooth on, this repeats the connect step of print:
                    // it links to the saved printer address if there is one, otherwise it opens
                    // the device list.
                    mSmartPrint.DSOpenBT(this);
                    if (ProjectApplication.printerMac02 != null) {
                        sendEmptyUiMessage(537);
                        mSmartPrint.DSLinkBT(ProjectApplication.printerMac02);
                    } else {
                        startActivityForResult(new Intent(
                                this, DeviceListActivity.class), 291);
                    }
                } else {
                    ToastUtil.showToast("蓝牙没有打开");
                }
                break;
            // The device list returned a choice, so the no-argument DSLinkBT is called; the link
            // result arrives later in mHandler.
            case 291:
                if (resultCode == Activity.RESULT_OK) { //连接设备
                    sendEmptyUiMessage(537);
                    mSmartPrint.DSLinkBT();
                }
                break;
            case REQUEST_ADD_PURCHASEORDER:
                if (resultCode == Activity.RESULT_OK) {
                    finishToActivity();
                }
            default:
                break;
        }
    }

    /**
     * 获取采购退货单详情
     */
    private void getDetail() {
        // check returns true, so the request is always sent.
        if (!check())
            return;

        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pkId", pkId);
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "006010", map),
                "006010",
                className,
                true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String resultCode, String returnInfo) throws Exception {
                        // The parsed object replaces the field before setData reads it, and the
                        // goods click listener reads the same field later.
                        response = ParseResponse.getRespObj(returnInfo, ResPurchaseReturnOrderDetailEnitity.class);
                        setData();
                    }

                    @Override
                    public void onError(String resultCode, String returnInfo) throws Exception {
                        ToastUtil.showToast(returnInfo);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 加载数据
     */
    private void setData() {
        ediOrderNo.setValue(response.getBillCode());
        // orderType 0 gives "批发" and any other value gives "零售", then the status name is appended;
        // for example 0 with status "草稿" gives "批发(草稿)".
        String verifyType = response.getOrderType() == 0 ? "批发" : "零售";
        verifyType += "(" + response.getStatusName() + ")";
        //草稿
        if (response.getStatusName().equals("草稿")) {
            imvRight.setImageResource(R.drawable.com_ic_modify);
            imvRight.setVisibility(View.VISIBLE);
        } else {
            imvRight.setVisibility(View.INVISIBLE);
        }
        ediVerifyType.setValue(verifyType);
        ediSupplier.setValue(response.getSupplierName());
        ediPurchaser.setValue(response.getUserName());
        ediDiscount.setValue(response.getSellerDiscount());
        ediTotal.setValue("" + response.getOrderGoodsNum());
        ediPayStyle.setValue(response.getPayTypeName());
        ediReceiveAddress.setValue(response.getReceiveAddress());
        ediPurchaseMoney.setValue(response.getOrderDisTotalMoney());
        ediOrderTime.setValue(response.getCreateTime());
        ediServiceTime.setValue(response.getServiceTime());
        ediPurType.setValue(response.getPurName());
        reiMark.setRemark(response.getRemark());

        //是否显示复制按钮
        if (response.getOrderStatus().equals("7")) {
            tvCopy.setVisibility(View.VISIBLE);
        } else {
            tvCopy.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(allocationState)) {
            if (!allocationState.equals("0")) {
                tvCopy.setVisibility(View.GONE);
            }
        }
        //有待审核需要加载
        if (response.getOrderStatus().equals("2")) {
            if ("1".equals(allocationState) || "2".equals(allocationState)) {
                llAllotBtn.setVisibility(View.VISIBLE);
            } else {
                llAllotBtn.setVisibility(View.GONE);
            }
        } else {
            llAllotBtn.setVisibility(View.GONE);
        }
        //商品数据
        EditableListLinearLayout parent = (EditableListLinearLayout) findViewById(R.id.llGoodsList);
        parent.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // The clicked position indexes straight into getRows, which relies on the list
                // being built from that same list in the same order below.
                ResPurchaseReturnOrderDetailEnitity.ResPurReturnOrderDetailGoodsEnitity goods = response.getRows().get(
                        position);
                // The goods name is passed in both name arguments and the last argument is empty;
                // the main image is used here, while the row shows the spec image.
                startToGoodsDetail(
                        goods.getFkGoodsId(),
                        goods.getGoodsMainImgSrc(),
                        goods.getGoodsName(),
                        goods.getGoodsName(),
                        "");
            }
        });
        // Builds one layout_com_item row per entry of getRows and fills it in convert.
        parent.setDataList(
                response.getRows(),
                R.layout.layout_com_item,
                new EditableListLinearLayout.IConvert<ResPurchaseReturnOrderDetailEnitity.ResPurReturnOrderDetailGoodsEnitity>() {
                    @Override
                    public void convert(
                            View subView,
                            ResPurchaseReturnOrderDetailEnitity.ResPurReturnOrderDetailGoodsEnitity item) {

                        ImageView imgDef = (ImageView) subView.findViewById(R.id.imvDefault);
                        ImageView imvEndIcon = (ImageView) subView.findViewById(R.id.imvEndIcon);
                        TextView tvLeftFirst = (TextView) subView.findViewById(R.id.tvLeftFirst);
                        TextView tvLeftTwo = (TextView) subView.findViewById(R.id.tvLeftTwo);
                        TextView tvLeftThree = (TextView) subView.findViewById(R.id.tvLeftThree);
                        TextView tvLeftFour = (TextView) subView.findViewById(R.id.tvLeftFour);
                        TextView tvLeftFive = (TextView) subView.findViewById(R.id.tvLeftFive);

                        tvLeftFirst.setText(item.getGoodsName());
                        tvLeftTwo.setText("" + item.getStyleNum());
                        tvLeftThree.setText("" + item.getSpecName());
                        tvLeftFour.setText("采购价:￥" + item.getPurPrice());

                        tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                        tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                        tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                        tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));
                        // The subtotal comes from the server, not from multiplying here; for
                        // example quantity 3, price 12.5 and total 37.5 show "[3] x 12.5 = ￥37.5".
                        tvLeftFive.setText("[" + item.getSpecgdsNum() + "] x " + item.getPurPrice() + " = ￥" + item.getSpecgdsTotalAmount());
                        tvLeftFive.setVisibility(View.VISIBLE);

                        imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                        GlideUtils.loadImage(PurchaseReturnOrderDetailActivity.this, item.getSpecGdsImgSrc(), imgDef);
                    }
                });
    }

    /**
     * 打印
     */
    protected PrintEntity printEntity;

    /**
     * Requests the print template with templType "202" and keeps it in printEntity, so the handler
     * can print it again after a later connection.
     */
    private void getPrintData() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("templType", "202");
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "000002", map),
                "000002",
                className,
                true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String resultCode, String returnInfo) throws Exception {
                        printEntity = ParseResponse.getRespObj(returnInfo, PrintEntity.class);
                        print(printEntity);
                    }

                    @Override
                    public void onError(String resultCode, String returnInfo) throws Exception {
                        ToastUtil.showToast(returnInfo);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * Request code for the system Bluetooth enable prompt, matched in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 0;
    /**
     * This is static, so the printer link is shared by every instance of this screen. It is
     * cleared when a screen is destroyed. A later print can reuse a link made earlier.
     */
    private static SmartPrint mSmartPrint = null;

    /**
     * 打印功能
     *
     * @param data 打印数据
     */
    private void print(final PrintEntity data) {
        // While the link reports state 2, a "please wait" toast is shown and nothing else happens,
        // so repeated taps do not start a second connection.
        if (mSmartPrint != null && mSmartPrint.DSIsLinkedBT() == 2) {
            ToastUtil.showToast("正在连接，请稍候");
            return;
        }
        //连接 设备
        if (mSmartPrint != null && mSmartPrint.DSIsLinkedBT() != 0) {
            Runnable sendData = new Runnable() {
                public void run() {
                    // The state is checked again on the worker thread; only state 3 prints, so a
                    // link that dropped since the tap prints nothing.
                    if (mSmartPrint.DSIsLinkedBT() != 3) {
                        return;
                    }
                    // The print job is bracketed by messages 513 and 514 so the UI can react
                    // before and after sending.
                    sendEmptyUiMessage(513);
                    //发送打印数据
                    PrinterUtils.printPurchaseBackOrderDetail(data, response, mSmartPrint);
                    sendEmptyUiMessage(514);
                }
            };
            // Sending runs on a new thread, off the main thread that handles the tap.
            new Thread(sendData).start();
        } else { //设置 打印机
            // A fresh printer object bound to this screen and mHandler replaces any old one; it is
            // assigned before the adapter check, so it stays set even when Bluetooth is missing.
            mSmartPrint = new SmartPrint(this, mHandler, 1);
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // A null default adapter means the device has no Bluetooth, so printing stops with a
            // toast.
            if (mBluetoothAdapter == null) {
                ToastUtil.showToast("您的设备不支持蓝牙");
                return;
            }
            // When Bluetooth is off, the system prompt is shown and onActivityResult continues the
            // setup.
            if (!mBluetoothAdapter.isEnabled()) {// 请求开启蓝牙
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {
                mSmartPrint.DSOpenBT(this);
                // A saved address links directly; without one the user picks a device and the 291
                // result links instead.
                if (ProjectApplication.printerMac02 != null) {
                    mSmartPrint.DSLinkBT(ProjectApplication.printerMac02);
                    sendEmptyUiMessage(537);
                } else {
                    startActivityForResult(new Intent(this, DeviceListActivity.class),
                            291);
                }
            }
        }
    }

    private Handler mHandler = new Handler() {
        // Receives link results from the printer object and continues or resets the print flow.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A failed link drops the static printer, so the next print builds a new one
                // instead of reusing a dead link.
                case 5:
                    ToastUtil.showToast("连接设备失败，请重试！");
                    mSmartPrint = null;
                    sendEmptyUiMessage(544);
                    break;
                // The "connected to" toast appears only when no address was saved yet, so
                // reconnecting to a known printer stays quiet.
                case 4:
                    String mConnectedDeviceName = msg.getData().getString("device_name");
                    if (ProjectApplication.printerMac02 == null) {
                        ToastUtil.showToast("成功连接到 " + mConnectedDeviceName);
                    }
                    sendEmptyUiMessage(544);
                    // 保存连接的设备
                    ProjectApplication.printerMac02 = mSmartPrint.DSGetBTAddress();
                    // Reruns print with the template fetched earlier; the printer now reports a
                    // linked state, so this call takes the sending branch.
                    print(printEntity);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Bluetooth link is closed when this screen goes away, and the static field lets go
        // of the printer object.
        if (mSmartPrint != null) {
            mSmartPrint.DSCloseBT();
            mSmartPrint = null;
        }
    }

    /**
     * Guard for getDetail; with this body it never blocks the request.
     */
    private boolean check() {

        return true;
    }
}
