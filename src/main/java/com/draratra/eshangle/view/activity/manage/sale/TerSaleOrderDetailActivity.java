/*
 * Shows one terminal sale order or sale-return order, chosen by the pkId and isReturn intent
 * extras, and prints its receipt on one of three printer kinds picked by a saved preference.
 * onResume requests the order detail, and setData fills the fields and the goods list from that
 * response. Tapping the print icon either connects a printer first or calls getPrintData, which
 * fetches a print template and sends it to the ESC builders in this class or to the
 * Sprt_PrintUtils or YM_PrintUtils classes. Printer type 0 works through slot id of
 * DeviceConnFactoryManager, a broadcast receiver and a thread pool. Types 1 and 2 share the static
 * isConnected and myOpertion with mHandler, whose connect message starts printing. A lookup button
 * loads per-spec stock into a bottom popup.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.print.sdk.PrinterInstance;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.EscCommand.ENABLE;
import com.gprinter.command.EscCommand.FONT;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.GoodsDetrailSpEnitity;
import com.draratra.eshangle.model.enitity.response.PayinfoList;
import com.draratra.eshangle.model.enitity.response.PrintTerSaleBackTipDetailEntity;
import com.draratra.eshangle.model.enitity.response.PrintTerSaleTipDetailEntity;
import com.draratra.eshangle.model.enitity.response.ResTerSaleOrderDetailEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.printerym.YM_PrintUtils;
import com.draratra.eshangle.view.activity.manage.sale.gp.BluetoothDeviceList;
import com.draratra.eshangle.view.activity.manage.sale.gp.DeviceConnFactoryManager;
import com.draratra.eshangle.view.activity.manage.sale.gp.PrinterCommand;
import com.draratra.eshangle.view.activity.manage.sale.gp.ThreadFactoryBuilder;
import com.draratra.eshangle.view.activity.manage.sale.gp.ThreadPool;
import com.draratra.eshangle.view.activity.sprt_printer.BluetoothOperation;
import com.draratra.eshangle.view.activity.sprt_printer.IPrinterOpertion;
import com.draratra.eshangle.view.activity.sprt_printer.Sprt_PrintUtils;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TerSaleOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Looked up in setData rather than initView, so its click listener and rows are set again on
     * every successful detail load.
     */
    private EditableListLinearLayout llGoodsList;
    private EditItem ediOrderNo, ediMemberName, ediDiscountMoney, ediOrderTime, ediStatus, edtVerifySuggest, ediShiShouMoney, ediSubMoney, ediExchange, ediReceiveAddress;
    private RemarkEditItem reiMark;
    private TextView tvFindGoods;
    /**
     * Starts as an empty entity, so getPrintData can hand the print utilities a non-null detail
     * object even before the first detail request returns.
     */
    private ResTerSaleOrderDetailEnitity response = new ResTerSaleOrderDetailEnitity();
    private OrderDetailAdapter orderDetailAdapter;
    private EditItem ediStaff, ediTotal, ediPayStyle;
    /**
     * Both fields come from the launching intent in initData; getDetail, getPrintData and the
     * title text all branch on whether isReturn is empty.
     */
    private String pkId, isReturn = "";//非空为退货  为空为销售

    /**
     * Filled by getPrintData in return mode; sendBackReceiptwithResponse does nothing while it is
     * still null.
     */
    private PrintTerSaleBackTipDetailEntity tipBackResponse = null;

    //5861打印机
    public static final String CONNECT_STATUS = "connect.status"; //打印机连接状态
    /**
     * Request code for the device list screen; onActivityResult matches it only in the printer
     * type 0 branch.
     */
    public static final int CONNECT_DEVICE = 1; //打开连接设备列表
    /**
     * Request code checked in onActivityResult for types 1 and 2; a successful result retries
     * chooseDevice on the open operation.
     */
    public static final int ENABLE_BT = 2;  //打开蓝牙
    public static final int REQUEST_CONNECT_DEVICE = 3; //请求连接设备
    private static final int CONN_MOST_DEVICES = 0x11; //连接多个蓝牙设备
    /**
     * Posted to JbHandler from a pool thread when the connected printer is not in ESC command
     * mode, so the toast is shown on the main thread.
     */
    private static final int PRINTER_COMMAND_ERROR = 0x008; //打印命令错误
    private static final int CONN_PRINTER = 0x12; //未连接蓝牙设备
    /**
     * Posted by the receiver on a Bluetooth disconnect broadcast; JbHandler then closes the port
     * of slot id.
     */
    private static final int CONN_STATE_DISCONN = 0x007; //蓝牙状态
    /**
     * Has the same value as CONNECT_DEVICE; onActivityResult tells them apart only by checking
     * selectPrinterType first.
     */
    private static final int REQUEST_ENABLE_BT = 1; //请求打开蓝牙
    /**
     * Static, so it is shared by every instance of this screen; PrinterServiceConnection sets and
     * clears it, and onDestroy closes port 0 through it when it is set.
     */
    public static GpService mGpService = null; //打印机服务
    private PrinterServiceConnection conn = null;
    /**
     * Holds the most recently shown stock popup; the close listeners from initContentView dismiss
     * whichever popup this field refers to when they are tapped.
     */
    private PopupWindow popupWindow;
    private ProgressDialog dialog;
    /**
     * Passed to both print utility classes as the paper-width choice; nothing in this class sets
     * it, so it stays false here.
     */
    private boolean is58mm = false;
    private Context mContext;

    @Override
    protected void onCreate(Bundle paramBundle) {
        setContentView(R.layout.activity_manage_sale_order_detail);
        super.onCreate(paramBundle);
    }

    /**
     * Left empty; the only listener this class wires up itself is the one set on tvFindGoods in
     * initView.
     */
    @Override
    protected void initListener() {

    }

    /**
     * Binds the order fields, shows the print icon, reads the saved printer type and builds the
     * connection progress dialog. initData depends on selectPrinterType being read here first.
     */
    @Override
    protected void initView() {
        ediOrderNo = (EditItem) findViewById(R.id.ediOrderNo);
        // The member name item is bound to the ediClientName view; initData gives it the member
        // title.
        ediMemberName = (EditItem) findViewById(R.id.ediClientName);

        ediStaff = (EditItem) findViewById(R.id.ediSaller);
        ediTotal = (EditItem) findViewById(R.id.ediTotal);
        ediPayStyle = (EditItem) findViewById(R.id.ediPayStyle);
        ediReceiveAddress = (EditItem) findViewById(R.id.ediReceiveAddress);
        ediDiscountMoney = (EditItem) findViewById(R.id.ediDiscountMoney);
        ediOrderTime = (EditItem) findViewById(R.id.ediOrderTime);
        // The print icon; onClick reacts to this view's id.
        imvRight2 = (ImageView) findViewById(R.id.imvRight2);
        imvRight2.setVisibility(View.VISIBLE);
        imvRight2.setImageResource(R.drawable.navigation_bar_print);

        ediStatus = (EditItem) findViewById(R.id.ediVerifyType);
        edtVerifySuggest = (EditItem) findViewById(R.id.edtVerifySuggest);
        reiMark = (RemarkEditItem) findViewById(R.id.reiMark);

        ediShiShouMoney = (EditItem) findViewById(R.id.ediShiShouMoney);
        ediSubMoney = (EditItem) findViewById(R.id.ediSubMoney);
        ediExchange = (EditItem) findViewById(R.id.ediExchange);

        tvFindGoods = (TextView) findViewById(R.id.tvFindGoods);
        tvFindGoods.setOnClickListener(this);
        SharedPreferences selectPrinterSharedPreferences = getSharedPreferences("ticketPrinterTypeShare", Activity.MODE_PRIVATE);
        // Defaults to 0 when no choice was ever saved, so such a device takes the printer type 0
        // path with its receiver registration.
        selectPrinterType = selectPrinterSharedPreferences.getInt("ticketPrinterType", 0);

        //5861打印机
        mContext = this;
        // The spinner dialog is not cancelable, so once shown it can only be closed from code.
        dialog = new ProgressDialog(mContext);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle("连接中...");
        dialog.setMessage("请等待...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
    }

    /**
     * Sets fixed titles and visibility, then reads pkId and isReturn; it uses selectPrinterType,
     * which initView must already have read.
     */
    @Override
    protected void initData() {
        // The receiver is registered only for type 0, and onDestroy unregisters it under the same
        // check; changing one condition without the other would unregister a receiver that was
        // never registered (which throws) or leave one registered.
        if (selectPrinterType == 0) { // gp蓝牙打印机
            //注册打印机状态接收器
            registerBroadcast();
        }
        // Remarks are read-only on this screen; setData only fills them.
        reiMark.setEditEnable(false);
        ediStaff.setTitle("员工:");
        ediMemberName.setTitle("会员名称:");
        ediStatus.setVisibility(View.VISIBLE);
        ediStatus.setValue("交易成功");
        edtVerifySuggest.setVisibility(View.GONE);
        ediReceiveAddress.setVisibility(View.GONE);
        // When pkId is missing, onResume skips the detail request and the fields keep their
        // defaults.
        pkId = getIntent().getStringExtra("pkId");
        isReturn = getIntent().getStringExtra("isReturn");

        // An empty isReturn selects sale mode, which shows the discount row; return mode hides the
        // stock lookup button, so getFindGoodsNum is only reachable for sales.
        if (StringUtil.isEmpty(isReturn)) {
            tvTitle.setText("销售订单详情");
            ediSubMoney.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("销售退货订单详情");
            tvFindGoods.setVisibility(View.GONE);
        }

    }

    //三种打印机的选择号,0代表gp蓝牙Pos打印机,1代表四川新北洋打印机 2代表益美打印机
    private int selectPrinterType = 0;

    /**
     * 四川新北洋打印机入口 和益美打印机
     */
    private void sprt_openConn() {
        // This works as a toggle. When not connected, it opens the device chooser, and printing
        // starts from mHandler once the connection succeeds. When already connected, it closes
        // the connection and drops the printer, so onClick prints without calling it then.
        if (!isConnected) {
            // The new operation is given mHandler, so its connection results arrive as messages
            // 101 to 104 there.
            myOpertion = new BluetoothOperation(mContext, mHandler);
            myOpertion.chooseDevice();
        } else {
            if (myOpertion != null)
                myOpertion.close();
            myOpertion = null;
            mPrinter = null;
        }
    }

    /**
     * Static, so the connection flag outlives this screen and is seen by the next instance;
     * onDestroy resets it for types 1 and 2.
     */
    private static boolean isConnected = false;
    /**
     * Static and shared with other instances like isConnected; onClick prints directly only when
     * both show a live connection.
     */
    protected static IPrinterOpertion myOpertion = null;
    /**
     * Set from the operation when message 101 arrives and passed to the print utilities; it stays
     * null until a connection succeeds.
     */
    private PrinterInstance mPrinter = null;
    /**
     * Filled by getPrintData in sale mode; sendReceiptWithResponse returns at once while it is
     * null.
     */
    private PrintTerSaleTipDetailEntity tipResponse;

    /**
     * 四川新北洋打印机和益美打印机的连接状态
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 101 marks the printer connected, fetches the printer and prints at once.
            // Messages 102, 103 and 104 each clear isConnected and show a different toast, so the
            // next print tap goes through sprt_openConn again.
            switch (msg.what) {
                case 101: //连接成功后直接打印
                    isConnected = true;
                    if (myOpertion != null) {
                        // The check covers the case where sprt_openConn or onDestroy has cleared
                        // the operation before this message is handled; mPrinter then keeps its
                        // previous value.
                        mPrinter = myOpertion.getPrinter();
                    }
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
    public void onClick(View v) {
        if (v.getId() == R.id.imvRight2) {
            // For type 0 the static DeviceConnFactoryManager.isOpenPort flag decides whether to
            // connect first or print now.
            if (selectPrinterType == 0) { //gp蓝牙Pos机
                if (!DeviceConnFactoryManager.isOpenPort) {  // 若当前未连接打印机，则重新连接
                    // The chosen device comes back through onActivityResult with CONNECT_DEVICE,
                    // where the port is opened and printing starts.
                    startActivityForResult(new Intent(TerSaleOrderDetailActivity.this, BluetoothDeviceList.class), CONNECT_DEVICE);
                } else {//直接打印
                    getPrintData();
                }

            } else if (isConnected && myOpertion != null) { //已连接，直接打印
                getPrintData();
            } else if (selectPrinterType == 1) { //四川新北洋打印机
                sprt_openConn();
            } else if (selectPrinterType == 2) { //益美打印机
                sprt_openConn();
            }
        } else if (v == tvFindGoods) {
            // Uses the order pkId from the intent, not an id from the loaded detail.
            getFindGoodsNum(pkId);
        }
        super.onClick(v);
    }

    /**
     * The detail is requested again on every resume, including the return from the device list, so
     * the fields show the server's current data; without a pkId nothing is requested.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!StringUtil.isEmpty(pkId)) {
            getDetail();
        }
    }

    /**
     * Picks the request code and the date title by mode, posts pkId, and on success replaces
     * response and rebuilds the screen through setData.
     */
    private void getDetail() {
        String url;
        if (StringUtil.isEmpty(isReturn)) {
            url = "005018";
            ediOrderTime.setTitle("下单日期:");
        } else {
            url = "005021";
            ediOrderTime.setTitle("退货日期:");
        }
        // The keys are string literals, which stay strongly reachable, so the weak keys of this
        // map do not drop entries before the request is built.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, url, params), url, className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String flag, String jsonResult) throws Exception {
                response = ParseResponse.getRespObj(jsonResult, ResTerSaleOrderDetailEnitity.class);
                Log.i("url", response.getDetailsList().toString());
                setData();
            }

            @Override
            public void onError(String flag, String errorMsg) throws Exception {
                // Server errors are shown as a toast; onFailure does nothing, so earlier data
                // stays on screen.
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {
            }

        });
    }

    /**
     * Fills every field from response, then builds the goods rows. Payment entries drive three
     * fields: the pay-style text, the reduction and exchange amounts, and the received total.
     */
    private void setData() {
        double money = 0.00;
        try {
            ArrayList<PayinfoList> payinfoList = response.getPayinfoList();
            // Fetching element 0 is inside the try, so an empty payment list skips the pay-style
            // text; any exception in this block leaves ediPayStyle unchanged.
            PayinfoList payinfoList1 = response.getPayinfoList().get(0);
            if (payinfoList != null && payinfoList.size() > 1) {
                StringBuilder sb = new StringBuilder();
                for (PayinfoList p : payinfoList) {
                    // With more than one entry, a zero-amount whole-order reduction entry is left
                    // out of the names. Example: cash 50, whole-order reduction 0 and a third
                    // method 20 list only the cash and third-method names.
                    if ("整单减免".equals(p.getPayTypeName()) && Double.parseDouble(p.getPayMoney()) == 0.00) {
                        continue;
                    }
                    sb.append(p.getPayTypeName() + ",");
                }
                // Cuts the trailing comma; if every entry was skipped the builder is empty,
                // substring throws, and the catch leaves the pay style unset.
                ediPayStyle.setValue(sb.toString().substring(0, sb.toString().length() - 1));
            } else ediPayStyle.setValue(payinfoList1.getPayTypeName());
        } catch (Exception e) {
        }
        ediOrderNo.setValue(response.getBillCode());
        ediMemberName.setValue(response.getBuyerName());
        ediStaff.setValue(response.getSalesmanName());
        ediTotal.setValue(response.getOrderGoodsNum() + "");
        ediDiscountMoney.setValue("￥" + response.getOrderDisTotalMoney());
        // A midnight time part is removed, so a value like "D 00:00:00" shows as "D " with its
        // trailing space kept.
        if (response.getServiceTime().contains("00:00:00")) {
            ediOrderTime.setValue(response.getServiceTime().replace("00:00:00", ""));

        } else ediOrderTime.setValue(response.getServiceTime());
        // Reset before the loop, so an exchange amount shows only when an entry of the
        // points-exchange type exists.
        ediExchange.setValue("￥0.0");


        // Reduction, rounding and points-exchange entries fill their own fields and are left out
        // of the received total; every other entry is added up. Example: cash "80.00", rounding
        // "0.50" and points exchange "5" give ￥80.0 received, ￥0.50 reduction and ￥5 exchange.
        ArrayList<PayinfoList> payinfoList = response.getPayinfoList();
        if (payinfoList != null && payinfoList.size() > 0) {
            for (int i = 0; i < payinfoList.size(); i++) {
                PayinfoList payinfo = payinfoList.get(i);
                String payTypeName = payinfo.getPayTypeName();
                String payMoney = payinfo.getPayMoney();
                if ("整单减免".equals(payTypeName) || "四舍五入".equals(payTypeName) || "积分兑换".equals(payTypeName)) {
                    if ("积分兑换".equals(payTypeName)) {
                        ediExchange.setValue("￥" + payMoney);
                    } else if (!StringUtil.isEmpty(payMoney) && !"0.00".equals(payMoney)) {
                        ediSubMoney.setValue("￥" + payMoney);
                    } else ediSubMoney.setValue("￥0.0");
                    continue;
                }

                // parseMoney turns null or empty into zero; other text that is not a number throws
                // out of setData and stops the rest of the fields from filling.
                money += parseMoney(payMoney);
            }
            // Shown with Java's default double text, so a total of 80 appears as ￥80.0, not
            // ￥80.00.
            ediShiShouMoney.setValue("￥" + money);
        }
        // Covers orders with no reduction or rounding entry; in return mode the value is set even
        // though the view was never made visible.
        if (StringUtil.isEmpty(ediSubMoney.getValue())) {
            ediSubMoney.setValue("￥0.0");
        }

        reiMark.setRemark("");
        reiMark.setRemark(response.getRemark());
        llGoodsList = (EditableListLinearLayout) findViewById(R.id.llGoodsList);
        llGoodsList.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            // position indexes getDetailsList, which works because the same list is given to
            // setDataList below. When User.userType is "7" the spec-goods id is passed, otherwise
            // the goods id; the goods name fills both name arguments.
            @Override
            public void OnItemClick(View view, int position) {
                //增加跳转商品详情
                ResTerSaleOrderDetailEnitity.DetailsList detailsList = response.getDetailsList().get(position);
                //此处做了判断，如果是店员，goodId传规格id，如果是商家直接传递goodId
                if ("7".equals(User.userType)) {
                    startToGoodsDetail(detailsList.getFkSpecgdsId()
                            , detailsList.getGoodsMainImgSrc(), detailsList.getGoodsName(), detailsList.getGoodsName(), "0");
                } else {
                    startToGoodsDetail(detailsList.getFkGoodsId()
                            , detailsList.getGoodsMainImgSrc(), detailsList.getGoodsName(), detailsList.getGoodsName(), "0");
                }
            }
        });
        // Each DetailsList row is inflated from layout_com_item and filled by convert below.
        llGoodsList.setDataList(response.getDetailsList(), R.layout.layout_com_item, new EditableListLinearLayout.IConvert<ResTerSaleOrderDetailEnitity.DetailsList>() {
            @Override
            public void convert(View view, ResTerSaleOrderDetailEnitity.DetailsList goodsListDetail) {
                ImageView imvDefault = (ImageView) view.findViewById(R.id.imvDefault);
                ImageView imvEndIcon = (ImageView) view.findViewById(R.id.imvEndIcon);
                TextView tvGoodsType = (TextView) view.findViewById(R.id.tvGoodsType);
                TextView tvLeftFirst = (TextView) view.findViewById(R.id.tvLeftFirst);
                TextView tvLeftTwo = (TextView) view.findViewById(R.id.tvLeftTwo);
                TextView tvLeftThree = (TextView) view.findViewById(R.id.tvLeftThree);
                TextView tvLeftFour = (TextView) view.findViewById(R.id.tvLeftFour);
                TextView tvLeftFive = (TextView) view.findViewById(R.id.tvLeftFive);

                tvLeftFirst.setText(goodsListDetail.getGoodsName());
                tvLeftTwo.setText(goodsListDetail.getGoodsStyleNum() + "");
                tvLeftThree.setText("规格:" + goodsListDetail.getSpecval1Name() + ' ' + goodsListDetail.getSpecval2Name());
                // A tag price, when present, is shown in place of the sale price and changes the
                // label with it.
                if (goodsListDetail.getTagPrice() == null || goodsListDetail.getTagPrice().equals("")) {
                    tvLeftFour.setText("销售价:￥" + goodsListDetail.getSalePrice());
                } else {
                    tvLeftFour.setText("吊牌价:￥" + goodsListDetail.getTagPrice());
                }

                tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));

                // The line total comes from getTotalMoney, for example "[2] x 59.5 = ￥119.00"; a
                // missing or unreadable quantity or price shows ￥0.
                tvLeftFive.setText("[" + goodsListDetail.getSpecgdsNum() + "] x " + goodsListDetail.getSalePrice() + " = ￥" + getTotalMoney(goodsListDetail.getSpecgdsNum() + "", goodsListDetail.getSalePrice()));
                tvLeftFive.setVisibility(View.VISIBLE);
                tvGoodsType.setVisibility(View.GONE);
                imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                GlideUtils.loadImage(TerSaleOrderDetailActivity.this, goodsListDetail.getGoodsMainImgSrc(), imvDefault);
            }
        });
    }

    /**
     * Null or empty text becomes 0.0; any other text goes to Double.parseDouble, which throws
     * NumberFormatException when it cannot read a number.
     */
    private Double parseMoney(String payMoney) {
        return payMoney == null || "".equals(payMoney) ? 0.00 : Double.parseDouble(payMoney);
    }

    /**
     * Returns "0" for empty input or text that cannot be parsed, otherwise the product with two
     * decimals; quantity "3" and price "12.5" give "37.50".
     */
    private String getTotalMoney(String goodsCount, String money) {
        if (StringUtil.isEmpty(money) || StringUtil.isEmpty(goodsCount)) {
            return "0";
        }
        try {
            double mon = Double.valueOf(money);
            double count = Double.valueOf(goodsCount);
            return String.format("%.2f", mon * count);
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    protected void onDestroy() {
        //程序结束时，将打印机销毁
        if (mGpService != null)
            try {
                // Port 0 of the static service is closed whenever a service is bound; a
                // RemoteException is only logged, so the rest of the cleanup still runs.
                mGpService.closePort(0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }


        // Mirrors the registration check in initData; closeAllPort closes every
        // DeviceConnFactoryManager slot, and the pool exists only after btnReceiptPrint or the
        // Wi-Fi message has assigned threadPool.
        if (selectPrinterType == 0) {
            unregisterReceiver(receiver);
            DeviceConnFactoryManager.closeAllPort();
            if (threadPool != null) {
                threadPool.stopThreadPool();
            }
        }

        // The shared Bluetooth state is reset when connected or when an operation is still open,
        // so the next screen starts disconnected and opens the chooser.
        if (selectPrinterType == 1
                || selectPrinterType == 2) {
            if (isConnected || myOpertion != null) {
                isConnected = false;
                if (myOpertion != null)
                    myOpertion.close();
                myOpertion = null;
                mPrinter = null;
            }
        }

        super.onDestroy();
    }

    /**
     * The DeviceConnFactoryManager slot index used for every connect, send and close; it stays 0
     * in this class, and the state broadcast is compared against it.
     */
    private int id = 0;
    /**
     * Assigned by btnReceiptPrint and by the Wi-Fi case in JbHandler; onDestroy stops it when set.
     */
    private ThreadPool threadPool;
    /**
     * Starts at 0; the receiver only re-queues printing while this is above 0, and each delayed
     * send lowers it by one.
     */
    private int counts;

    /**
     * service服务内部类
     */
    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the static service here makes onDestroy skip closePort.
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the GpService AIDL proxy and stores it in the static field
            // shared by all instances.
            mGpService = GpService.Stub.asInterface(service);
        }
    }

    /**
     * 注册广播，及打印机状态监听
     */
    private void registerBroadcast() {
        // Listens for the printer state query result and connection state broadcasts that carry
        // these action strings; onDestroy unregisters this receiver for type 0.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_query_printer_state");
        filter.addAction("action_connect_state");
        registerReceiver(receiver, filter);
    }

    /**
     * 自启动发送指令
     */
    private void sendContinuityPrint() {
        // On a pool thread, checks that slot id is connected, then schedules one send a second
        // later on a new single-thread scheduler. The delayed task lowers counts and resends the
        // sale receipt only while the printer is still in ESC mode.
        ThreadPool.getInstantiation().addTask(new Runnable() {
            @Override
            public void run() {
                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getConnState()) {
                    ThreadFactoryBuilder threadFactoryBuilder = new ThreadFactoryBuilder("MainActivity_sendContinuity_Timer");
                    ScheduledExecutorService scheduledExecutorService = new ScheduledThreadPoolExecutor(1, threadFactoryBuilder);
                    scheduledExecutorService.schedule(threadFactoryBuilder.newThread(new Runnable() {
                        @Override
                        public void run() {
                            counts--;
                            if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getCurrentPrinterCommand() == PrinterCommand.ESC) {
                                sendReceiptWithResponse();
                            }
                        }
                    }), 1000, TimeUnit.MILLISECONDS);
                }
            }
        });
    }

    /**
     * 发送ESC小票打印(一票一控)
     */
    public void btnReceiptPrint() {
        // The connection check runs on the caller's thread, while building and sending the receipt
        // happen on a pool thread; a printer in another command mode gets a toast through
        // JbHandler instead.
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    //判断打印机指令
                    if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        sendReceiptWithResponse();
                    } else {
                        JbHandler.obtainMessage(PRINTER_COMMAND_ERROR).sendToTarget();
                    }
                }
            });
        } else {
            ToastUtil.showToast("请先连接打印机");
        }
    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A switch on a String throws NullPointerException when the action is null.
            switch (action) {
                case "action_query_printer_state"://查询打印机连接状态
                    // Only a positive counts re-queues printing, so with counts at 0 a state query
                    // result does nothing.
                    if (counts > 0) {
                        sendContinuityPrint();//自启动再次开启查询状态功能
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED://蓝牙连接断开广播
                    // Handled through JbHandler, so the port of slot id is closed on the main
                    // thread.
                    JbHandler.obtainMessage(CONN_STATE_DISCONN).sendToTarget();
                    break;
                case "action_connect_state"://连接状态广播
                    // Both extras default to -1 when missing, and -1 never matches slot 0, so the
                    // not-connected toast is skipped for such broadcasts.
                    int state = intent.getIntExtra("state", -1);
                    int deviceId = intent.getIntExtra("id", -1);
                    switch (state) {
                        case 144:
                            // Only the not-connected state is filtered by device id; the
                            // connecting, connected and failed toasts appear for a broadcast from
                            // any slot.
                            if (id == deviceId) {
                                ToastUtil.showToast("连接状态：未连接");
                            }
                            break;
                        case 288:
                            ToastUtil.showToast("连接状态：连接中");
                            break;
                        case 1152:
                            ToastUtil.showToast("连接状态：已连接");
                            break;
                        case 576:
                            ToastUtil.showToast("连接失败！");
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created with the no-argument Handler constructor while this activity is being built, so it
     * handles messages on the main thread; pool threads and the receiver post here to show toasts
     * or close ports.
     */
    private Handler JbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PRINTER_COMMAND_ERROR:
                    ToastUtil.showToast("请选择正确的打印机指令");
                    break;
                case CONN_STATE_DISCONN:
                    if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] != null) {
                        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].closePort(id);
                    }
                    break;
                case CONN_PRINTER:
                    ToastUtil.showToast("请先连接打印机");
                    break;
                // Wi-Fi connect: the Ip and Port strings come from the message bundle, and
                // Integer.parseInt throws if Port is missing or not a number. The new manager
                // replaces slot id, and its port is opened on a pool thread.
                case 9:
                    /**
                     * 连接Wifi
                     */
                    String ip = msg.getData().getString("Ip");
                    String port = msg.getData().getString("Port");
                    /**
                     *每次连接都是只连一个，创建新的连接类，
                     */
                    new DeviceConnFactoryManager.Build()
                            .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.WIFI)
                            .setIp(ip)
                            .setId(id)
                            .setPort(Integer.parseInt(port))
                            .build();
                    //打开端口
                    threadPool = ThreadPool.getInstantiation();
                    threadPool.addTask(new Runnable() {
                        @Override
                        public void run() {
                            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].openPort();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Type 0 handles only CONNECT_DEVICE with RESULT_OK; when the device list is cancelled
        // nothing connects, and the next tap opens the list again.
        if (selectPrinterType == 0) { //gp蓝牙Pos打印机
            if (resultCode == BaseActivity.RESULT_OK) {
                if (requestCode == CONNECT_DEVICE) {//获取需要连接的打印机的MAC地址
                    // The MAC address of the device picked in BluetoothDeviceList.
                    String address = data.getStringExtra("address");
                    //创建新的连接类，绑定连接方法
                    new DeviceConnFactoryManager.Build()
                            .setId(id)
                            //设置连接方式
                            .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                            //设置连接的蓝牙mac地址
                            .setMacAddress(address)
                            .build();
                    //打开端口
                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].openPort();
                    //打印
                    getPrintData();

                }
            }
        } else if (selectPrinterType == 1 || selectPrinterType == 2) { //四川新北洋打印机和益美打印机
            // For types 1 and 2 request code 1 is read as REQUEST_ENABLE_BT, because
            // CONNECT_DEVICE shares its value.
            switch (requestCode) {
                case REQUEST_ENABLE_BT:
                    if (resultCode == Activity.RESULT_OK) {
                        // 获取该机的蓝牙MAC地址
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (myOpertion != null)
                                    myOpertion.open(data);

                            }
                        }).start();
                    }
                    break;
                case ENABLE_BT:
                    // Bluetooth was turned on, so the device chooser is shown again on the
                    // operation kept from sprt_openConn.
                    if (resultCode == Activity.RESULT_OK) {
                        if (myOpertion != null)
                            myOpertion.chooseDevice();
                    } else {
                        // User did not enable Bluetooth or an error occurred
                        Toast.makeText(this, R.string.bt_not_enabled, Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ESC发送数据，并返回查询打印机状态
     */
    public void sendReceiptWithResponse() {
        // Builds the sale receipt as ESC bytes from tipResponse and sends them to slot id on the
        // calling thread, which is the network callback thread or a pool thread.
        if (tipResponse == null) {
            return;
        }
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();//初始化
        esc.addPrintAndFeedLines((byte) 2); // 打印完成后,机器走纸2行

        //打印标题
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);// 设置打印居中
        // The company name is printed in the enlarged title mode; the select call with every flag
        // off restores normal text before the welcome line.
        esc.addSelectPrintModes(FONT.FONTA, ENABLE.OFF, ENABLE.ON, ENABLE.ON, ENABLE.OFF);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);// 设置打印居中
        esc.addText(tipResponse.getCompanyName() + "\n"); // 打印文字
        esc.addPrintAndLineFeed(); //打印及加换行

        //恢复打印
        esc.addSelectPrintModes(FONT.FONTA, ENABLE.OFF, ENABLE.OFF, ENABLE.OFF, ENABLE.OFF);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);// 设置打印居中
        esc.addText("----------欢迎光临----------\n"); // 打印文字
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);// 设置打印左对齐
        esc.addText("收银员:" + tipResponse.getSaleMmeber() + "\r\n");
        esc.addText("销售日期:" + tipResponse.getOrderTime() + "\n"); // 打印文字
        esc.addText("销售单号:" + tipResponse.getOrderCode() + "\r\n");
        esc.addText("销售电话:" + tipResponse.getCompanyMobi() + "\r\n");
        esc.addText("地址:" + (StringUtil.isEmpty(tipResponse.getCompanyAddress()) ? "" : tipResponse.getCompanyAddress()) + "\r\n");

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText("--------------------------\n"); // 打印文字
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText("款号  ");
        esc.addText("颜色  ");
        esc.addText("尺码  ");
        esc.addText("数量\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText("单价  ");
        esc.addText("折扣  ");
        esc.addText("售价  ");
        esc.addText("小计\n");
        ArrayList<PrintTerSaleTipDetailEntity.PrintTerSaleTipRow> rows = tipResponse.getRows();
        // With no rows it returns before sending, so nothing prints at all, not even the header
        // built so far.
        if (rows == null || rows.size() == 0) {
            return;
        }
        // Each row prints two lines: style, color, size and quantity, then price, unit, discounted
        // price and subtotal. The subtotal is discounted price times quantity, so "45.00" and "2"
        // give 90.00; text that is not a number throws NumberFormatException.
        for (int i = 0; i < rows.size(); i++) {
            esc.addText(rows.get(i).getStyleNumber() + "  ");//款号
            esc.addText(rows.get(i).getColor() + "  ");//颜色
            esc.addText((StringUtil.isEmpty(rows.get(i).getSize()) ? "--" : rows.get(i).getSize()) + "  ");//尺码
            esc.addText(rows.get(i).getNumber() + "\n");//数量
            esc.addText(rows.get(i).getPrice() + "  ");//单价
            esc.addText(rows.get(i).getMatunit() + "  ");//单位
            esc.addText(rows.get(i).getDiscountPrice() + "  ");//实价
            String singleMoney = rows.get(i).getDiscountPrice();
            String singleCount = rows.get(i).getNumber();
            esc.addText(String.format("%.2f", Double.parseDouble(singleMoney) * Double.parseDouble(singleCount)) + "\n");//小计
        }
        esc.addText("应收  ");
        esc.addText("优惠  ");
        esc.addText("赠品  ");
        esc.addText("实收\n");

        // The summary line holds receivable, discount and gift amounts, each formatted to two
        // decimals, followed by the received amount.
        esc.addText(String.format("%.2f", Double.valueOf(tipResponse.getOrderDisTotalMoney())) + "  ");//应收
        esc.addText(String.format("%.2f", Double.valueOf(tipResponse.getDisMoney())) + "  ");//优惠
        esc.addText(String.format("%.2f", Double.valueOf(tipResponse.getGiveMoney())) + "  ");//赠品
        Double receiveMoney = Double.valueOf(tipResponse.getOrderReceiveMoney());
        Double giveMoney = Double.valueOf(tipResponse.getGiveMoney());
        Double receiveMoney1 = Double.valueOf(tipResponse.getOrderDisTotalMoney());
        Double receiveMoneyDiscount = Double.valueOf(tipResponse.getDisMoney());
        // Received is the order total minus the discount, for example 200 minus 15 prints 185.00.
        esc.addText(String.format("%.2f", Double.valueOf(receiveMoney1 - receiveMoneyDiscount)) + "\n");//实收
        esc.addText("找零:");
        esc.addText(tipResponse.getOrderChange() + "\n");//找零金额
        PrintTerSaleTipDetailEntity.PrintTerSaleTipMember members = tipResponse.getMembers();
        // The member card and points lines are printed only when the template includes member
        // data.
        if (members != null) {
            esc.addText("会员卡号:" + members.getVipCardNum() + "\n");//会员卡号
            esc.addText("本次积分:" + members.getMinMemberIntegral() + "\n");//本次积分
            esc.addText("可用积分:" + members.getMemberIntegral() + "\n");//可用积分
        }
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);// 设置打印居中
        esc.addText("备注：" + tipResponse.getCompanyFoot() + "\n");// 打印文字
        esc.addText("-----------------------------\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);// 设置打印居中

        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();

        /**
         * 打印查询打印机状态指令
         */
        esc.addQueryPrinterStatus();
        // The whole command buffer, ending with the status query, goes to slot id in one send.
        Vector<Byte> datas = esc.getCommand(); // 发送数据
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].sendDataImmediately(datas);

    }

    /**
     * Builds the return receipt from tipBackResponse and sends it to slot id. Unlike the sale
     * receipt, it places columns at absolute positions 7, 11 and 15, each time after
     * addSetHorAndVerMotionUnits(7, 0).
     */
    public void sendBackReceiptwithResponse() {
        if (tipBackResponse == null) {
            return;
        }
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();//初始化
        esc.addPrintAndFeedLines((byte) 3); // 打印完成后,机器走纸3行
        //打印标题
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);// 设置打印居中
        esc.addSelectPrintingPositionForHRICharacters(EscCommand.HRI_POSITION.BELOW);//选择HRI位置
        esc.addSelectPrintModes(FONT.FONTA, ENABLE.OFF, ENABLE.ON, ENABLE.ON, ENABLE.OFF);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);// 设置打印居中
        esc.addText(tipBackResponse.getCompanyName() + "\n"); // 打印文字
        esc.addPrintAndLineFeed(); //打印及加换行

        //恢复打印
        esc.addSelectPrintModes(FONT.FONTA, ENABLE.OFF, ENABLE.OFF, ENABLE.OFF, ENABLE.OFF);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);// 设置打印居中
        esc.addText("----------欢迎光临----------\n"); // 打印文字
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);// 设置打印左对齐
        esc.addText("收银员:" + tipBackResponse.getSaleMmeber() + "\r\n");
        esc.addText("销售日期:" + tipBackResponse.getOrderTime() + "\n"); // 打印文字
        esc.addText("退货单号:" + tipBackResponse.getOrderCode() + "\r\n");
        esc.addText("销售电话:" + tipBackResponse.getCompanyMobi() + "\r\n");
        esc.addText("地址:" + (StringUtil.isEmpty(tipBackResponse.getCompanyAddress()) ? "" : tipBackResponse.getCompanyAddress()) + "\r\n");

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText("--------------------------\n"); // 打印文字
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText("款号");
        esc.addSetHorAndVerMotionUnits((byte) 7, (byte) 0);
        // Color, size and quantity start at positions 7, 11 and 15 after the style text.
        esc.addSetAbsolutePrintPosition((short) 7);
        esc.addText("颜色  ");
        esc.addSetAbsolutePrintPosition((short) 11);
        esc.addText("尺码 ");
        esc.addSetAbsolutePrintPosition((short) 15);
        esc.addText("数量\n");
        esc.addText("单价");
        esc.addSetHorAndVerMotionUnits((byte) 7, (byte) 0);
        esc.addSetAbsolutePrintPosition((short) 7);
        esc.addText("折扣  ");
        esc.addSetAbsolutePrintPosition((short) 11);
        esc.addText("售价   ");
        esc.addSetAbsolutePrintPosition((short) 15);
        esc.addText("小计\n");

        ArrayList<PrintTerSaleBackTipDetailEntity.PrintTerSaleBackTipRow> rows = tipBackResponse.getRows();
        // With no rows it returns before sending anything, as the sale receipt does.
        if (rows == null || rows.size() == 0) {
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            esc.addText(rows.get(i).getStyleNumber());//款号
            esc.addSetHorAndVerMotionUnits((byte) 7, (byte) 0);
            esc.addSetAbsolutePrintPosition((short) 7);
            esc.addText(rows.get(i).getColor());//颜色
            esc.addSetAbsolutePrintPosition((short) 11);
            esc.addText(rows.get(i).getSize());//尺码
            esc.addSetAbsolutePrintPosition((short) 15);
            esc.addText(rows.get(i).getNumber() + "\n");//数量
            esc.addText(rows.get(i).getPrice());//单价
            esc.addSetHorAndVerMotionUnits((byte) 7, (byte) 0);
            esc.addSetAbsolutePrintPosition((short) 7);
            esc.addText(rows.get(i).getMatunit());//单位
            esc.addSetAbsolutePrintPosition((short) 11);
            esc.addText(rows.get(i).getDiscountPrice());//实价
            esc.addSetAbsolutePrintPosition((short) 15);
            String singleMoney = rows.get(i).getDiscountPrice();
            String singleCount = rows.get(i).getNumber();
            // The subtotal is the discounted price times the quantity with two decimals; values
            // that are not numbers throw NumberFormatException.
            esc.addText(String.format("%.2f", Double.parseDouble(singleMoney) * Double.parseDouble(singleCount)) + "\n");
        }
        PrintTerSaleBackTipDetailEntity.PrintTerSaleBackTipMember members = tipBackResponse.getMembers();
        // The points pair uses position 4 for its second column; the received label is printed
        // only inside this member block.
        if (members != null) {
            esc.addText("会员卡号" + members.getVipCardNum() + "\n");
            esc.addText("本次积分");
            esc.addSetHorAndVerMotionUnits((byte) 7, (byte) 0);
            esc.addSetAbsolutePrintPosition((short) 4);
            esc.addText("可用积分\n");
            esc.addText(members.getMinMemberIntegral());
            esc.addSetHorAndVerMotionUnits((byte) 7, (byte) 0);
            esc.addSetAbsolutePrintPosition((short) 4);
            esc.addText(members.getMemberIntegral() + "\n");
            esc.addText("实收\n");
        }
        // The order total is printed as its raw text, with no formatting.
        esc.addText(tipBackResponse.getOrderDisTotalMoney());
        esc.addSetHorAndVerMotionUnits((byte) 7, (byte) 0);
        esc.addSetAbsolutePrintPosition((short) 4);

        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);// 设置打印居中
        esc.addText(tipBackResponse.getCompanyFoot() + "\n");// 打印文字
        esc.addText("-----------------------------\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);// 设置打印居中

        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();

        /**
         * 打印查询打印机状态指令
         */
        esc.addQueryPrinterStatus();
        Vector<Byte> datas = esc.getCommand(); // 发送数据
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].sendDataImmediately(datas);

    }

    /**
     * Asks for print template "101" in sale mode or "102" in return mode for this order, parses
     * the matching entity, and routes it by selectPrinterType. Types 1 and 2 receive mPrinter,
     * which message 101 sets.
     */
    public void getPrintData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        if (TextUtils.isEmpty(isReturn))
            params.put("templType", "101");
        else
            params.put("templType", "102");
        params.put("orderId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "000003", params), "000003", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String flag, String jsonResult) throws Exception {

                if (TextUtils.isEmpty(isReturn)) {
                    tipResponse = ParseResponse.getRespObj(jsonResult, PrintTerSaleTipDetailEntity.class);
                    if (selectPrinterType == 0) { //gp蓝牙Pos机
                        // Type 0 builds and sends the ESC bytes directly inside this response
                        // callback.
                        sendReceiptWithResponse();
                    } else if (selectPrinterType == 1) { //四川新北洋打印机
                        // Sale printing for types 1 and 2 also receives the loaded order detail,
                        // while return printing receives only the template.
                        Sprt_PrintUtils.printNote(tipResponse, response, mPrinter, is58mm);
                    } else if (selectPrinterType == 2) { //益美打印机
                        YM_PrintUtils.printNote(tipResponse, response, mPrinter, is58mm);
                    }
                } else {
                    tipBackResponse = ParseResponse.getRespObj(jsonResult, PrintTerSaleBackTipDetailEntity.class);
                    if (selectPrinterType == 0) { //gp蓝牙Pos机
                        sendBackReceiptwithResponse();
                    } else if (selectPrinterType == 1) { //四川新北洋打印机
                        Sprt_PrintUtils.printBackNote(tipBackResponse, mPrinter, is58mm);
                    } else if (selectPrinterType == 2) { //益美打印机
                        YM_PrintUtils.printBackNote(tipBackResponse, mPrinter, is58mm);
                    }
                }
            }

            @Override
            public void onError(String flag, String errorMsg) throws Exception {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Lists goods rows in the stock popup. A row hides its rl1 header when the row before it has
     * the same goods id, so only adjacent rows of one goods are grouped under a single header.
     */
    public class OrderDetailAdapter extends BaseQuickAdapter<GoodsDetrailSpEnitity.RowsBean, BaseViewHolder> {

        public OrderDetailAdapter(@Nullable List<GoodsDetrailSpEnitity.RowsBean> data) {
            super(R.layout.item_find_details_popwidow, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsDetrailSpEnitity.RowsBean item) {
            List<GoodsDetrailSpEnitity.SpesBean> spes = item.getSpes();
            // The first row always shows its header, since there is no previous row to compare
            // with.
            if (helper.getAdapterPosition() != 0) {
                GoodsDetrailSpEnitity.RowsBean data = getItem(helper.getLayoutPosition() - 1);
                if (item.getFkGoodsId().equals(data.getFkGoodsId())) {
                    helper.getView(R.id.rl1).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.rl1).setVisibility(View.VISIBLE);
                }
            } else {
                helper.getView(R.id.rl1).setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.tv_goodName, item.getGoodsName())
                    .setText(R.id.tv_styleNum, item.getStyleNum())
                    .setText(R.id.tvSpAll, spes.size() > 0 ? spes.get(0).getSpecval1Name() + "," + spes.get(0).getSpecval2Name() : "");
            TextView tvSaleNum = (TextView) helper.getView(R.id.tvsaleNum);
            // The sale count is shown in orange through Html.fromHtml markup.
            tvSaleNum.setText(Html.fromHtml("销量<font color='#ff6705'>" + item.getSaleNum() + "</font>件"));
            ImageView img = helper.getView(R.id.iv_good);
            GlideUtils.loadImage(TerSaleOrderDetailActivity.this, item.getGoodsImg(), img);
            RecyclerView rcvFindGoods = helper.getView(R.id.rcvFind);
            // Each bind gives the nested list a new layout manager and adapter, so recycled rows
            // show only their own specs.
            rcvFindGoods.setLayoutManager(new MyLinearLayoutManager(TerSaleOrderDetailActivity.this));
            FindGoodsAdapter findGoodsAdapter = new FindGoodsAdapter(null);
            rcvFindGoods.setAdapter(findGoodsAdapter);
            // Flags the first spec so FindGoodsAdapter gives it the alternate background; the flag
            // is set on the data object and remains after this bind.
            if (item.getSpes().size() > 0)
                item.getSpes().get(0).setIsColor(true);
            findGoodsAdapter.setNewData(item.getSpes());
        }
    }


    /**
     * Lists per-shop stock for one goods row; the flagged spec gets bg_find_goods_num_two and the
     * others get bg_find_goods_num.
     */
    public class FindGoodsAdapter extends BaseQuickAdapter<GoodsDetrailSpEnitity.SpesBean, BaseViewHolder> {

        public FindGoodsAdapter(@Nullable List<GoodsDetrailSpEnitity.SpesBean> data) {
            super(R.layout.item_find_goods, data);


        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsDetrailSpEnitity.SpesBean item) {
            if (item.getIsColor()) {
                helper.getView(R.id.llMain).setBackgroundResource(R.drawable.bg_find_goods_num_two);
            } else {
                helper.getView(R.id.llMain).setBackgroundResource(R.drawable.bg_find_goods_num);
            }
            helper.setText(R.id.shopNmae, item.getMemberName())
                    .setText(R.id.shopNum, item.getInv());

        }
    }

    /**
     * Requests the per-spec stock for the order with code "700005" and, on success, opens the
     * popup with the result; errors are shown as a toast.
     */
    private void getFindGoodsNum(String pkId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "700005", params), "700005", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String flag, String jsonResult) throws Exception {
                GoodsDetrailSpEnitity goodsDetrailSpEnitity = ParseResponse.getRespObj(jsonResult, GoodsDetrailSpEnitity.class);
                showFindPopWindow(goodsDetrailSpEnitity);
            }

            @Override
            public void onError(String flag, String errorMsg) throws Exception {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });

    }

    /**
     * Each call makes a new focusable popup, full width and wrapping its content, shown at the
     * bottom of the window relative to tvTitle, and replaces popupWindow.
     */
    private void showFindPopWindow(GoodsDetrailSpEnitity goodsDetrailSpEnitity) {
        // 利用layoutInflater获得View
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.find_details_popwidow_layout, null);
        initContentView(view, goodsDetrailSpEnitity);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach the popup's own views as usual.
                return false;
            }
        });
        // A background drawable is set so the popup can be dismissed by touches outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The dismiss listeners read popupWindow when clicked, after showFindPopWindow has assigned
     * it. The adapter is created once and reused, and setNewData replaces its rows on each lookup.
     */
    private void initContentView(View view, GoodsDetrailSpEnitity goodsDetrailSpEnitity) {
        view.findViewById(R.id.li_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        RecyclerView rcvmain = (RecyclerView) view.findViewById(R.id.rcvMian);
        rcvmain.setLayoutManager(new LinearLayoutManager(this));
        if (orderDetailAdapter == null) {
            orderDetailAdapter = new OrderDetailAdapter(null);
        }
        rcvmain.setAdapter(orderDetailAdapter);
        orderDetailAdapter.setNewData(goodsDetrailSpEnitity.getRows());
    }
}
