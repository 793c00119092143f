/*
 * Shows one purchase order, picked by the "pkId" intent extra, and lets the user edit it, copy it,
 * cancel its allocation or print it. On each resume it requests the order detail, keeps it in the
 * response field, and fills the read-only fields and the goods list from it. The allocation badge
 * and the cancel and ship buttons depend on both the "allocationState" extra and fields of that
 * response. Edit and copy pass the loaded response to TabPageActivity with one purchase fragment.
 * Printing goes from the connection handler to a template request, then to a bitmap drawn from the
 * WebView, which a worker thread sends; progress and results come back as EventBus events.
 */
package com.draratra.eshangle.view.activity.manage.purchase;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.print.sdk.PrinterInstance;
import com.fendario.print.SmartPrint;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.printer.PrintEntity;
import com.draratra.eshangle.model.enitity.response.PriterData;
import com.draratra.eshangle.model.enitity.response.ResPurchaseOrderDetailEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.manage.printerym.Event;
import com.draratra.eshangle.view.activity.manage.printerym.PrintContent;
import com.draratra.eshangle.view.activity.manage.printerym.PrinterManager;
import com.draratra.eshangle.view.activity.manage.printerym.UserWebView;
import com.draratra.eshangle.view.activity.manage.sale.OrderPrinterActivity;
import com.draratra.eshangle.view.activity.sprt_printer.IPrinterOpertion;
import com.draratra.eshangle.view.fragment.PurchaseAddSingeOrderFragment;
import com.draratra.eshangle.view.fragment.PurchaseAddWholeOrderFragment;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseOrderDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Starts as an empty entity rather than null, so a click on edit or copy before the detail
     * request returns reads an empty object instead of throwing; getDetail replaces it on every
     * successful load.
     */
    private ResPurchaseOrderDetailEnitity response = new ResPurchaseOrderDetailEnitity();
    private EditItem ediOrderNo;//单据编号
    private EditItem ediVerifyType;//采购类型(批发或零售)
    private EditItem ediPurType;//采购总数(或零售/批发)
    private EditItem ediSupplier;//供应商
    private EditItem ediPurchaser;//采购员
    private EditItem ediDiscount;//供应商折扣
    private EditItem ediTotal;//合计
    private EditItem ediPayStyle;//结算方式
    private EditItem ediReceiveAddress;//收货地址
    private EditItem ediReceiver;//收货人
    private EditItem ediReceiverPhone;//收货人电话
    private EditItem ediServiceTime;//配送时间
    private EditItem ediPurchaseMoney;//采购总金额
    private EditItem ediOrderTime;//下单时间
    private EditItem ediManager;//大区经理
    private RemarkEditItem reiMark;//备注
    private TextView tvCopy;//发货按钮

    private String pkId;
    private ImageView imgAllocation;
    /**
     * Overwritten in initData by the "allocationState" extra, which may be null when the caller
     * did not set it; the isEmpty checks in setAllocationImageStatus guard the switch against that
     * null.
     */
    private String allocationState = "";

    private int webViewHeight;

    private Context mContext;
    private PrinterManager mManager;
    private PrinterInstance mPrinter;

    private ProgressDialog m_pDialog;
    /**
     * Static, so one SmartPrint connection is shared by all instances of this screen; onDestroy
     * closes it and clears the reference.
     */
    private static SmartPrint mSmartPrint;
    protected PrintEntity printEntity;

    protected static IPrinterOpertion myOpertion;
    private static final int REQUEST_ENABLE_BT = 0;// 蓝牙连接请求码
    private boolean is58mm = false;
    /**
     * Static like myOpertion, so the connected flag outlives a single activity instance; only the
     * handler below changes it.
     */
    private static boolean isConnected;
    private boolean isPriter;
    private Button btnCancel;

    // 打印机连接状态回调
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    isConnected = true;
                    mPrinter = myOpertion.getPrinter();
                    getPrintData();
                    break;
                case 102:
                    isConnected = false;
                    Toast.makeText(mContext, R.string.conn_failed, Toast.LENGTH_SHORT).show();
                    break;
                case 103:
                    isConnected = false;
                    Toast.makeText(mContext, R.string.conn_closed, Toast.LENGTH_SHORT).show();
                    break;
                case 104:
                    isConnected = false;
                    Toast.makeText(mContext, R.string.conn_no, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置开启硬件加速和完整绘制
        if (judgeAndroidVersion()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                WebView.enableSlowWholeDocumentDraw();
            }
        }
        // 注册EventBus
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_manage_purchase_order_detail);
        super.onCreate(savedInstanceState);
    }


    //初始化
    @Override
    protected void initView() {
        ediOrderNo = (EditItem) findViewById(R.id.ediOrderNo);
        ediVerifyType = (EditItem) findViewById(R.id.ediVerifyType);
        ediPurType = (EditItem) findViewById(R.id.ediPurType);
        ediSupplier = (EditItem) findViewById(R.id.ediSupplier);
        ediPurchaser = (EditItem) findViewById(R.id.ediPurchaser);
        ediDiscount = (EditItem) findViewById(R.id.ediDiscount);
        ediTotal = (EditItem) findViewById(R.id.ediTotal);
        ediPayStyle = (EditItem) findViewById(R.id.ediPayStyle);
        ediReceiveAddress = (EditItem) findViewById(R.id.ediReceiveAddress);
        ediPurchaseMoney = (EditItem) findViewById(R.id.ediPurchaseMoney);
        ediOrderTime = (EditItem) findViewById(R.id.ediOrderTime);
        tvCopy = findViewById(R.id.ampod_btnCopy);
        ediManager = findViewById(R.id.ediManager);
        ediReceiver = findViewById(R.id.ediReceiver);
        ediReceiverPhone = findViewById(R.id.ediReceiverPhone);
        ediServiceTime = findViewById(R.id.ediServiceTime);
        reiMark = findViewById(R.id.reiMark);

        // imvRight2 is the print button in the title bar; onClick opens OrderPrinterActivity for
        // it with templType 201.
        imvRight2 = (ImageView) findViewById(R.id.imvRight2);
        imvRight2.setVisibility(View.VISIBLE);
        imvRight2.setImageResource(R.drawable.navigation_bar_print);
        //悦码打印
        mContext = this;
        // The dialog is only set up here; onEventMainThread shows it on event 325 and dismisses it
        // on the other handled events.
        m_pDialog = new ProgressDialog(this);
        m_pDialog.setMessage(getResources().getString(R.string.connecting));
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCanceledOnTouchOutside(false);
        // The printer manager comes from the application object, so every screen shares the same
        // instance and getYmPrintData sends through it.
        mManager = ((ProjectApplication) getApplication()).getPrinterManager();

        LogUtil.e(getResources().getDisplayMetrics().density + "======================");
        imgAllocation = findViewById(R.id.img_purchase_order_detail_allocation);
        btnCancel = findViewById(R.id.btn_cancel);
    }


    @Override
    protected void initListener() {
        tvCopy.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private UserWebView webView;

    @Override
    protected void initData() {
        tvTitle.setText("采购订单详情");
        reiMark.setEditEnable(false);
        // Both extras are read here, which the lifecycle runs before onResume, so getDetail
        // already sees pkId.
        pkId = getIntent().getStringExtra("pkId");
        allocationState = getIntent().getStringExtra("allocationState");
        webView = findViewById(R.id.webview_id);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        //覆盖WebView默认通过第三方或者系统浏览器打开网页的行为，使得网页可以在WebView中打开
        webView.setWebViewClient(new MyWebViewClient());
        setAllocationImageStatus();
    }

    private void setAllocationImageStatus() {
        // The switch below also sets visibility, so this first check only decides the badge for an
        // empty value; any state outside the listed codes is hidden again by the default branch.
        if (StringUtil.isEmpty(allocationState)) {
            imgAllocation.setVisibility(View.GONE);
        } else {
            imgAllocation.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(allocationState)) {
            imgAllocation.setVisibility(View.GONE);
        } else {
            //-1已取消 1未处理 2已处理 3中断 4调拨中 5已完成
            switch (allocationState) {
                case "-1":
                    imgAllocation.setImageResource(R.drawable.icon_yiquxiao);
                    break;
                case "1":
                    imgAllocation.setImageResource(R.drawable.icon_weichuli);
                    btnCancel.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    imgAllocation.setImageResource(R.drawable.icon_yichuli);
                    btnCancel.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    imgAllocation.setImageResource(R.drawable.icon_zhongduan);
                    btnCancel.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    imgAllocation.setImageResource(R.drawable.icon_diaobozhong);
                    break;
                case "5":
                    imgAllocation.setImageResource(R.drawable.icon_yiwancheng);
                    break;
                default:
                    imgAllocation.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume rather than once makes the page reload after the edit or copy
        // screen returns, so saved changes show without an explicit result handler.
        if (!StringUtil.isEmpty(pkId)) {
            getDetail();
        }
    }

    /**
     * Asks for the print template of type 201 for this order, then loads a print page into the
     * WebView whose URL carries the order id, template play type, user type, token and template id
     * as query parameters.
     */
    private void getTempType() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("templType", "201");
        params.put("orderId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "000004", params),
                "000004", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String data) throws Exception {
                        isPriter = true;
                        PriterData priterData = ParseResponse.getRespObj(data, PriterData.class);
                        String tplPlay = priterData.getTemplParams().getTplPlay();
                        String tempId = priterData.getTempId();
                        String url = Config.BI + "/app_printer.html?orderType=201&orderId="
                                + pkId + "&tempType=" + tplPlay + "&userType=" + User.userType + "&token=" + User.token + "&tempId=" + tempId;
                        // 日志中不输出token
                        LogUtil.e("url=====" + Config.BI + "/app_printer.html?orderType=201&orderId="
                                + pkId + "&tempType=" + tplPlay + "&userType=" + User.userType + "&tempId=" + tempId);
                        webView.loadUrl(url);


                    }

                    @Override
                    public void onError(String code, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This is a separate if, not part of the chain below: the edit icon opens the editor with
        // an empty auditType, while the copy button passes "2".
        if (v == imvRight) {
            toEditPurchaseOrderList(response.getOrderType(), "");
        }
        if (v == imvRight2) {
            startToActivity(new Intent(this, OrderPrinterActivity.class).
                    putExtra("pkId", pkId).putExtra("templType", "201"));

        } else if (v == tvCopy) {
            toEditPurchaseOrderList(response.getOrderType(), "2");
        } else if (v == btnCancel) {
            reqeustCancelAllot();
        }

    }

    /**
     * Sends a cancel request for this order; on success it shows a toast and closes the screen,
     * and on error it only shows the server message and stays put.
     */
    private void reqeustCancelAllot() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005039", params),
                "005039", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String data) throws Exception {
                        ToastUtil.showToast("取消完成");
                        finishToActivity();
                    }

                    @Override
                    public void onError(String code, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    public final static int REQUEST_ADD_PURCHASEORDER = 100;//采购订单

    /**
     * 跳到编辑订单界面
     */
    //type  类型;0批发采购;1零售采购
    private void toEditPurchaseOrderList(int type, String auditType) {
        // Type 0 opens the whole-code purchase fragment and any other value opens the loose-code
        // one; each list holds one title and one fragment, so the single tab matches hideTabTitle.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (type == 0) {
            titles.add("整码采购");
            fragments.add(new PurchaseAddWholeOrderFragment(0));
        } else {
            titles.add("散码采购");
            fragments.add(new PurchaseAddSingeOrderFragment(0));
        }
        // The fragments go through a static setter, not the intent, so this must happen before the
        // activity is started or TabPageActivity would not get this list.
        TabPageActivity.setFragments(fragments);
        Intent intent = new Intent(this, TabPageActivity.class);
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("title", "编辑采购订单");
        intent.putExtra("rightResId", R.drawable.com_ic_save);
        intent.putExtra("hideTabTitle", true);
        // The whole loaded response goes along as the editor's starting data, so editing before
        // getDetail has succeeded hands over the empty entity from the field initializer.
        intent.putExtra("detail", response);
        intent.putExtra("auditType", auditType);//2复制采购订单
        intent.putExtra("payType", response.getPayType());
        intent.putExtra("payTypeName", response.getPayTypeName());
        startToActivityForResult(intent, REQUEST_ADD_PURCHASEORDER);
    }

    /**
     * 获取采购详情
     */
    private void getDetail() {
        if (!check()) {
            return;
        }
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "006002", params),
                "006002", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String data) throws Exception {
                        // The parsed entity replaces the field before setData runs, so setData,
                        // the item click listener and later edit or copy clicks all read this
                        // newest response.
                        response = ParseResponse.getRespObj(data, ResPurchaseOrderDetailEnitity.class);
                        setData();
                    }

                    @Override
                    public void onError(String code, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Only an explicit "0" hides cancel; an empty or any other value leaves the visibility
        // chosen in setAllocationImageStatus.
        if (!TextUtils.isEmpty(response.getShowQx())) {
            if (response.getShowQx().equals("0")) {
                btnCancel.setVisibility(View.GONE);
            }
        }
        ediOrderNo.setValue(response.getBillCode());   //单据编号
        // Order type 0 reads as wholesale, any other value as retail, with the status name in
        // brackets; for example type 0 with status "草稿" gives "批发(草稿)".
        String verifyType = (response.getOrderType() == 0) ? "批发" + "(" + response.getStatusName() + ")" : "零售" + "(" + response.getStatusName() + ")";

        // Only draft orders show the modify icon; other statuses use INVISIBLE, not GONE, so the
        // title bar keeps its space.
        if (response.getStatusName().equals("草稿")) {
            imvRight.setImageResource(R.drawable.com_ic_modify);
            imvRight.setVisibility(View.VISIBLE);
        } else {
            imvRight.setVisibility(View.INVISIBLE);
        }
        ediVerifyType.setValue(verifyType);      //采购类型(批发或零售)
        ediPurType.setValue(response.getPurName());        //采购总数(或零售/批发)
        ediSupplier.setValue(response.getSupplierName());             //供应商
        ediPurchaser.setValue(response.getUserName());                    //采购员
        ediDiscount.setValue(response.getSellerDiscount());       //供应商折扣
        // Concatenating with an empty string turns the numeric goods count into the text setValue
        // takes.
        ediTotal.setValue("" + response.getOrderGoodsNum());                   //合计
        ediPayStyle.setValue(response.getPayTypeName());              //结算方式
        ediReceiveAddress.setValue(response.getReceiveAddress());     //收货地址
        ediPurchaseMoney.setValue(response.getOrderDisTotalMoney());  //采购总金额
        ediOrderTime.setValue(response.getCreateTime());//下单时间
        ediReceiver.setValue(response.getReceiveMan());//收货人
        ediServiceTime.setValue(response.getServiceTime());//配送时间
        ediReceiverPhone.setValue(response.getReceivePhone());//收货人电话
        // The manager line is filled only when a name exists, giving "name  mobile" with two
        // spaces between them; otherwise the field keeps its layout default.
        if (!StringUtil.isEmpty(response.getAreaManagerName()))
            ediManager.setValue(response.getAreaManagerName() + "  " + response.getAreaManagerMobile());//大区经理
        reiMark.setRemark(response.getRemark());            //备注

        // The ship button shows only for order status "7" together with allocationState "0". For
        // example, status "7" and state "0" shows the button, while the badge is hidden because
        // "0" hits the default case of the allocation switch.
        if (response.getOrderStatus().equals("7")) {//调拨类型
            if ("0".equals(allocationState)) {
                tvCopy.setVisibility(View.VISIBLE);//发货按钮
            } else {

                tvCopy.setVisibility(View.GONE);//发货按钮

            }
        } else {
            tvCopy.setVisibility(View.GONE);//发货按钮
        }
        /****************************商品列表 **********************************/
        EditableListLinearLayout llGoodsList = (EditableListLinearLayout) findViewById(R.id.llGoodsList);
        // The listener reads response when clicked, not when set, and uses the position as an
        // index into getRows(), the same list given to setDataList below, so rows and positions
        // stay in step.
        llGoodsList.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View item, int position) {
                //调用商品详情
                ResPurchaseOrderDetailEnitity.ResPurOrderDetailGoodsEnitity data = response.getRows().get(position);
                startToGoodsDetail(data.getFkGoodsId(), data.getGoodsMainImgSrc(), data.getGoodsName(), data.getGoodsName(), "");
            }
        });
        llGoodsList.setDataList(response.getRows(), R.layout.layout_com_item, new EditableListLinearLayout.IConvert<ResPurchaseOrderDetailEnitity.ResPurOrderDetailGoodsEnitity>() {
            @Override
            public void convert(View inflate, ResPurchaseOrderDetailEnitity.ResPurOrderDetailGoodsEnitity data) {
                //获取相应控件
                ImageView imvDefault = (ImageView) inflate.findViewById(R.id.imvDefault);
                ImageView imvEndIcon = (ImageView) inflate.findViewById(R.id.imvEndIcon);
                TextView tvLeftFirst = (TextView) inflate.findViewById(R.id.tvLeftFirst);
                TextView tvLeftTwo = (TextView) inflate.findViewById(R.id.tvLeftTwo);
                TextView tvLeftThree = (TextView) inflate.findViewById(R.id.tvLeftThree);
                TextView tvLeftFour = (TextView) inflate.findViewById(R.id.tvLeftFour);
                TextView tvLeftFive = (TextView) inflate.findViewById(R.id.tvLeftFive);

                //商品名称
                tvLeftFirst.setText(data.getGoodsName());
                tvLeftTwo.setText("" + data.getStyleNum());
                tvLeftThree.setText("" + data.getSpecName());
                tvLeftFour.setText("采购价:￥" + data.getPurPrice());
                tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));
                // Shows quantity, unit price and line total from the entity; for example quantity
                // 3, price 10 and total 30 give "[3] x 10 = ￥30". The total is read as given, not
                // computed here.
                tvLeftFive.setText("[" + data.getSpecgdsNum() + "]" + " x " + data.getPurPrice() + " = ￥" + data.getSpecgdsTotalAmount());
                tvLeftFive.setVisibility(View.VISIBLE);
                imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                GlideUtils.loadImage(PurchaseOrderDetailActivity.this, data.getSpecGdsImgSrc(), imvDefault);
            }
        });

    }

    /***
     * 获取打印数据
     */
    private void getPrintData() {
        // Requests the template of type 201 and keeps it in printEntity; only a successful reply
        // moves on to drawing and sending, while errors stop at a toast.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("templType", "201");
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "000002", params),
                "000002", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String data) throws Exception {
                        printEntity = ParseResponse.getRespObj(data, PrintEntity.class);
                        getYmPrintData();
                    }

                    @Override
                    public void onError(String code, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 判断手机系统webview是否支持webview长图功能
     *
     * @return
     */
    public Boolean judgeAndroidVersion() {
        // Lollipop is the first level that has WebView.enableSlowWholeDocumentDraw, which onCreate
        // calls under this test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * 获取悦打印数据
     */
    private void getYmPrintData() {
        // Both branches give the page height reported by the WebView, and that height, with the
        // page width, sizes the bitmap, so a long page gives a tall bitmap.
        if (judgeAndroidVersion()) {
            webView.getScale();
            webViewHeight = webView.getPageHeight() * 1;
        } else {
            webViewHeight = webView.getPageHeight();
        }
        //获取webview的宽高，默认使用当前宽高
        Bitmap mbitmap = Bitmap.createBitmap(webView.getPageWidth(), webViewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mbitmap);
        // Drawing the WebView stays on the calling thread, the main thread when reached from the
        // handler, because a WebView must be used from the UI thread; only the byte conversion and
        // sending move to the worker below.
        webView.draw(canvas);

        final Bitmap finalBitmap;
        float density = getResources().getDisplayMetrics().density;
        LogUtil.e(density + "======================");


        // The scale factor depends on exact screen density; 1.5, 2.0, 2.5, 2.75 and 3.0 are exact
        // in binary, so the float comparisons can match. For example density 2.5 scales the bitmap
        // by 0.72, and a density such as 2.625 falls to the default factor 1.0.
        if (density == 1.5) {//1.5
            finalBitmap = ImageUtil.ZooImage(mbitmap, 1.1f);
        } else if (density == 2.0) {//2
            finalBitmap = ImageUtil.ZooImage(mbitmap, 1.0f);
        } else if (density == 2.5) {//2.5
            finalBitmap = ImageUtil.ZooImage(mbitmap, 0.72f);
        } else if (density == 2.75) {//2.75
            finalBitmap = ImageUtil.ZooImage(mbitmap, 0.64f);
        } else if (density == 3.0) {//3
            finalBitmap = ImageUtil.ZooImage(mbitmap, 0.61f);
        } else {
            finalBitmap = ImageUtil.ZooImage(mbitmap, 1.0f);
        }


        // Converting the bitmap to printer bytes and sending them can take a while, so it runs off
        // the main thread; finalBitmap is final so the runnable can capture it, and the activity
        // is passed to sendData along with the bytes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] command = PrintContent.getPicByteData(finalBitmap);
                PrinterManager mangager = mManager;
                mangager.sendData(command, PurchaseOrderDetailActivity.this);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解绑EventBus
        EventBus.getDefault().unregister(this);
        // The static SmartPrint connection is closed only if it was ever created, and let go.
        if (mSmartPrint != null) {
            mSmartPrint.DSCloseBT();
            mSmartPrint = null;
        }
    }

    private boolean check() {
        return true;
    }

    /**
     * 悦打印处理事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // ThreadMode.MAIN delivers these events on the main thread, so the dialog and toast calls
        // run on the UI thread. Event 325 shows the progress dialog and each of the other handled
        // codes dismisses it, with 295 and 296 also reporting success or failure of the send.
        switch (event.msg) {
            case 292:
                m_pDialog.dismiss();
                ToastUtil.showToast(getString(R.string.connect_faile));
                break;
            case 294:
                m_pDialog.dismiss();
                Log.d("tag", "-------------------------配置为空");
                break;
            case 295:
                m_pDialog.dismiss();
                Log.e("SEND_SUCCESS", "-------------------------发送成功");
                ToastUtil.showToast("发送成功");
                break;
            case 296:
                m_pDialog.dismiss();
                ToastUtil.showToast("发送失败");
                Log.e("SEND_FAILED", "-------------------------发送失败");
                break;
            case 324:
                m_pDialog.dismiss();
                break;
            case 325:
                m_pDialog.show();
                break;
            default:
                break;
        }
    }

    // 主要是加载url中定义的资源
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The script adds 5% padding to the page body after each load and ends with void 0 so
            // the javascript URL yields no value and the WebView keeps the page instead of
            // replacing it.
            webView.loadUrl("javascript:document.body.style.padding=\"5%\"; void 0");
        }
    }
}
