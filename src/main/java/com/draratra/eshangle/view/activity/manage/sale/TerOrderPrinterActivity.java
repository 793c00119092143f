/*
 * Prints a sale receipt for one order, chosen by the intent's pkId, on one of three Bluetooth
 * printer paths picked by a saved printer type. initData reads the type and registers the state
 * receiver only for type 0. It also restores the two switches from the cache and, when auto print
 * is cached as "1", starts the fetch chain. getDetail loads the order, its success calls
 * getPrintData, and that success either connects or prints. Type 0 builds ESC commands in
 * sendReceiptWithResponse and sends them through DeviceConnFactoryManager slot id. Types 1 and 2
 * go through a BluetoothOperation that reports to mHandler, whose connected case calls printNote;
 * onDestroy tears down the path initData set up.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.print.sdk.PrinterInstance;
import com.gprinter.command.EscCommand;
import com.draratra.eshangle.controller.parse.ParseResponse;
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
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Fields are grouped by printer path: the first block serves type 0, the second types 1 and 2, the
 * last the order being printed and the screen.
 */
public class TerOrderPrinterActivity extends BaseActivity {
    /***************** 佳博打印机参数 ***************/
    public static final int CONNECT_DEVICE = 1;
    /**
     * Request codes checked in onActivityResult: CONNECT_DEVICE for the device-picker result on
     * every path, ENABLE_BT for the Bluetooth-enable result, handled only for types 1 and 2.
     */
    public static final int ENABLE_BT = 2;
    private static final int CONN_STATE_DISCONN = 0x007;    //连接状态断开
    private static final int PRINTER_COMMAND_ERROR = 0x008; //使用打印机指令错误
    /**
     * These three codes are what JbHandler switches on, beside the literal 9 it uses for a Wi-Fi
     * connection.
     */
    private static final int CONN_PRINTER = 0x12;

    /**
     * Copies still to print; a status broadcast queues another delayed print only while this is
     * above zero, and each delayed print decrements it.
     */
    private int counts;
    /**
     * Assigned only in the Wi-Fi branch of JbHandler, so onDestroy checks it for null before
     * stopping it.
     */
    private ThreadPool threadPool;
    /**
     * Index into DeviceConnFactoryManager's manager array; every type-0 build, send and close uses
     * it, and it is never reassigned, so it stays 0.
     */
    private int id = 0;
    /***************** Sprt / YM 打印机参数 ***************/
    private static boolean isConnected;
    private PrinterInstance mPrinter;
    /**
     * Created in sprt_openConn and set to null on close and on destroy, which is why every use
     * checks it for null first.
     */
    protected static IPrinterOpertion myOpertion;
    /**
     * Paper-width flag passed to both printNote utilities; nothing here changes it from false.
     */
    private boolean is58mm = false;
    /***************** 订单打印参数 ***************/
    private ResTerSaleOrderDetailEnitity response;
    /**
     * Template data from request 000003; while it is null, sendReceiptWithResponse returns without
     * sending anything.
     */
    private PrintTerSaleTipDetailEntity tipResponse;
    /**
     * Defaults to 0 when the preference is missing. Any value other than 0 takes the non-zero
     * branch in getPrintData and onClick, but printNote prints only for 1 or 2.
     */
    private int selectPrinterType = 0;
    private Button btnPrint;                                       //打印按钮
    protected ImageView imvBack;                                   //返回
    private String isReturn;
    /**
     * Sent as pkId to request 005018 and as orderId to request 000003.
     */
    private String pkId;
    /**
     * Auto-print switch, stored under cache key terautoprinter.
     */
    private SwitchButton switchBtn;
    /**
     * Stored under cache key terflagsetting; while it is "0", toggling switchBtn is not saved.
     */
    private SwitchButton swichBtnFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so the views exist by the time the base
        // class's onCreate code runs.
        setContentView(R.layout.activity_order_printer);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The branch must match initData: the receiver is registered only for type 0, and
        // unregistering a receiver that was never registered throws.
        if (selectPrinterType == 0) {
            //关闭打印机连接
            unregisterReceiver(receiver);
            DeviceConnFactoryManager.closeAllPort();
            if (threadPool != null) {
                threadPool.stopThreadPool();
            }
        } else if (selectPrinterType == 1 || selectPrinterType == 2) {
            // The operation is closed only if a connection was reported, but both references are
            // cleared either way so a later instance does not reuse them.
            if (isConnected) {
                isConnected = false;
                if (myOpertion != null)
                    myOpertion.close();
            }
            myOpertion = null;
            mPrinter = null;
        }

    }

    @Override
    protected void initView() {
        tvTitle.setText("订单打印");
        imvBack = (ImageView) findViewById(R.id.imvBack);
        btnPrint = (Button) findViewById(R.id.btnPrint);
        switchBtn = (SwitchButton) findViewById(R.id.switch_btn);
        swichBtnFlag = (SwitchButton) findViewById(R.id.switch_btn1);
    }

    @Override
    protected void initData() {
        // A missing ticketPrinterType entry gives type 0.
        SharedPreferences sharedPreferences = this.getSharedPreferences("ticketPrinterTypeShare", Context.MODE_PRIVATE);
        selectPrinterType = sharedPreferences.getInt("ticketPrinterType", 0);
        if (selectPrinterType == 0) {
            registerBroadcast();
        }
        pkId = getIntent().getStringExtra("pkId");
        isReturn = getIntent().getStringExtra("isReturn");
        // settingButton runs first because it writes terautoprinter as "1" when the key is absent,
        // so on a first launch the read below finds "1" and prints.
        settingButton();
        String autoFlag = ACacheUtil.get(TerOrderPrinterActivity.this).getAsString("terautoprinter");
        // Only an exact "1" starts printing here; null, empty or "0" leaves printing to the
        // button.
        if(!TextUtils.isEmpty(autoFlag) && autoFlag.equals("1")){
            getDetail();
        }
    }

    //初始自动打印按钮状态
    private void settingButton(){
        // An empty or missing value is stored as "1" and shown checked; a value other than "1" or
        // "0" matches no case and leaves the switch as it is.
        String falg = ACacheUtil.get(this).getAsString("terflagsetting");
        if(TextUtils.isEmpty(falg)) {
            ACacheUtil.get(this).put("terflagsetting","1");
            swichBtnFlag.setCheck(true);
        }else {
            switch (falg){
                case "1":
                    swichBtnFlag.setCheck(true);
                    break;
                case "0":
                    swichBtnFlag.setCheck(false);
                    break;
            }
        }

        String autoFlag = ACacheUtil.get(this).getAsString("terautoprinter");
        // Here only null seeds the key; an empty string matches no case and the switch keeps its
        // current state.
        if(autoFlag == null) {
            ACacheUtil.get(this).put("terautoprinter","1");
            switchBtn.setCheck(true);
        }else {
            switch (autoFlag){
                case "1":
                    switchBtn.setCheck(true);
                    break;
                case "0":
                    switchBtn.setCheck(false);
                    break;
            }
        }
    }

    @Override
    protected void initListener() {
        // Clicks reach onClick below, with this activity as the listener.
        btnPrint.setOnClickListener(this);

        switchBtn.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                String falg = ACacheUtil.get(TerOrderPrinterActivity.this).getAsString("terflagsetting");
                // The auto-print choice is saved only while terflagsetting is "1"; otherwise the
                // switch moves on screen but the cache keeps the old value, which the next launch
                // restores.
                if(falg.equals("1")){
                    if(checkState){
                        ACacheUtil.get(TerOrderPrinterActivity.this).put("terautoprinter","1");
                    }else {
                        ACacheUtil.get(TerOrderPrinterActivity.this).put("terautoprinter","0");
                    }
                }
            }
        });

        swichBtnFlag.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                // Records only this setting and does not touch terautoprinter, so turning it off
                // freezes auto print at whatever was last saved.
                if(checkState){
                    ACacheUtil.get(TerOrderPrinterActivity.this).put("terflagsetting","1");
                }else {
                    ACacheUtil.get(TerOrderPrinterActivity.this).put("terflagsetting","0");
                }
            }
        });

    }

    /**
     * 获取订单详情
     */
    private void getDetail() {
        //访问网络加载数据
        WeakHashMap<String, Object> mWeakHashMap = new WeakHashMap<>();
        mWeakHashMap.put("pkId", pkId);

        // On success the order is stored and getPrintData follows at once, so in this chain
        // response is set before tipResponse; on error the message is shown and the chain stops,
        // and onFailure does nothing.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005018", mWeakHashMap), "005018", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String mResult_request) throws Exception {
                response = ParseResponse.getRespObj(mResult_request, ResTerSaleOrderDetailEnitity.class);
                getPrintData();
            }

            @Override
            public void onError(String tag, String mResult_error) throws Exception {
                ToastUtil.showToast(mResult_error);
            }

            @Override
            public void onFailure() throws Exception { }
        });

    }

    //获取打印的数据源
    public void getPrintData() {
        //访问网络加载数据
        WeakHashMap<String, Object> mWeakHashMap = new WeakHashMap<>();
        // Asks request 000003 for template type "101" of this order.
        mWeakHashMap.put("templType", "101");
        mWeakHashMap.put("orderId", pkId);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "000003", mWeakHashMap), "000003", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String mResult_request) throws Exception {
                tipResponse = ParseResponse.getRespObj(mResult_request, PrintTerSaleTipDetailEntity.class);
                // Type 0 prints at once if a port is open; otherwise the device picker opens and
                // onActivityResult prints after the connection is made. Other types go through
                // sprt_openConn.
                if (selectPrinterType == 0) {
                    if (!DeviceConnFactoryManager.isOpenPort) { //判断是否连接打印机
                        Intent intent = new Intent(TerOrderPrinterActivity.this, BluetoothDeviceList.class);
                        startActivityForResult(intent, CONNECT_DEVICE);
                    } else {
                        sendReceiptWithResponse();
                    }
                } else {
                    sprt_openConn();
                }
            }

            @Override
            public void onError(String tag, String mResult_error) throws Exception {
                ToastUtil.showToast(mResult_error);
            }

            @Override
            public void onFailure() throws Exception { }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnPrint: //订单打印
                // Only when both responses are null does the full fetch run, printing at its end;
                // if either is set the cached data is used, and type 0 then sends nothing while
                // tipResponse is null.
                if (tipResponse == null && response == null) {
                    getDetail();
                } else {
                    if (selectPrinterType == 0) {
                        if (!DeviceConnFactoryManager.isOpenPort) { //判断是否连接打印机
                            Intent intent = new Intent(this, BluetoothDeviceList.class);
                            startActivityForResult(intent, CONNECT_DEVICE);
                        } else {
                            sendReceiptWithResponse();
                        }
                    } else if (isConnected && myOpertion != null) {
                        printNote();
                    } else {
                        sprt_openConn();
                    }
                }
                break;
        }
    }

    /******************************* 佳博打印机相关方法 *******************************/
    private void registerBroadcast() {
        // The two custom actions and the system ACL-disconnect action all go to receiver, which
        // onDestroy unregisters for type 0.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_query_printer_state");
        filter.addAction("action_connect_state");
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "action_connect_state": {
                    // Missing extras give -1, which matches no state case and no slot.
                    int state = intent.getIntExtra("state", -1);
                    int deviceId = intent.getIntExtra("id", -1);
                    switch (state) {
                        case 144: // 未连接
                            // Only the not-connected state is filtered by device id; the other
                            // states toast whichever slot sent them.
                            if (id == deviceId) {
                                ToastUtil.showToast("连接状态：未连接");
                            }
                            break;
                        case 288: // 连接中
                            ToastUtil.showToast("连接状态：连接中");
                            break;
                        case 1152: // 已连接
                            ToastUtil.showToast("连接状态：已连接");
                            break;
                        case 576: // 连接失败
                            ToastUtil.showToast( "连接失败！");
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case "action_query_printer_state":
                    // While counts is above zero, each status broadcast hands one more delayed
                    // print to sendContinuityPrint, which decrements counts.
                    if (counts > 0) {
                        sendContinuityPrint();
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // Any Bluetooth ACL disconnect goes to JbHandler, which closes slot id if it
                    // was built.
                    JbHandler.obtainMessage(CONN_STATE_DISCONN).sendToTarget();
                    break;
            }
        }
    };

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the activity.
     */
    private Handler JbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONN_PRINTER:
                    ToastUtil.showToast("请先连接打印机");
                    break;
                case CONN_STATE_DISCONN:
                    // The slot stays null until a port has been built for it, hence the check
                    // before closing.
                    if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] != null) {
                        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].closePort(id);
                    }
                    break;
                case PRINTER_COMMAND_ERROR:
                    ToastUtil.showToast("请选择正确的打印机指令");
                    break;
                // Expects Ip and Port strings in the message data; a Port that is not a number
                // makes parseInt throw before any port is opened.
                case 9: // WiFi连接
                    String Ip = msg.getData().getString("Ip");
                    String Port = msg.getData().getString("Port");
                    //初始化
                    new DeviceConnFactoryManager.Build()
                            //设置连接方式
                            .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.WIFI)
                            //设置连接的IP地址
                            .setIp(Ip)
                            //设置标签
                            .setId(id)
                            //设置端口号
                            .setPort(Integer.parseInt(Port))
                            .build();
                    //打开端口
                    threadPool = ThreadPool.getInstantiation();
                    // openPort runs on a pool thread rather than on this handler's thread.
                    threadPool.addTask(new Runnable() {
                        @Override
                        public void run() {
                            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].openPort();
                        }
                    });
                    break;
            }
        }
    };

    private void sendContinuityPrint() {
        ThreadPool.getInstantiation().addTask(new Runnable() {
            @Override
            public void run() {
                //打印机已连接时，延时1秒后继续发送打印数据
                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] == null || !DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getConnState()) {
                    return;
                }
                // Reached only when slot id exists and reports connected; each call builds a new
                // one-thread scheduler and runs the print 1000 ms later.
                ThreadFactoryBuilder threadFactoryBuilder = new ThreadFactoryBuilder("MainActivity_sendContinuity_Timer");
                ScheduledExecutorService scheduledExecutorService = new ScheduledThreadPoolExecutor(1, threadFactoryBuilder);
                scheduledExecutorService.schedule(threadFactoryBuilder.newThread(new Runnable() {
                    @Override
                    public void run() {
                        // counts drops before the command check, so a copy is used up even when
                        // the slot is not in ESC mode and nothing is sent.
                        counts--;
                        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getCurrentPrinterCommand() == PrinterCommand.ESC) {
                            sendReceiptWithResponse();
                        }
                    }
                }), 1000, TimeUnit.MILLISECONDS);
            }
        });
    }

    public void sendReceiptWithResponse() {
        if (tipResponse == null) {
            return;
        }
        // The whole receipt is built as one ESC command buffer and sent to slot id in a single
        // call at the end.
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        esc.addPrintAndFeedLines((byte) 2);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        // The title print mode turns on the two middle flags; the next print-mode call turns every
        // flag off for the body text.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText(tipResponse.getCompanyName() + "\n");
        esc.addPrintAndLineFeed();

        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText("----------欢迎光临----------\n");

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText("收银员:" + tipResponse.getSaleMmeber() + "\r\n");

        esc.addText("销售日期:" + tipResponse.getOrderTime() + "\n");
        esc.addText("销售单号:" + tipResponse.getOrderCode() + "\r\n");
        esc.addText("销售电话:" + tipResponse.getCompanyMobi() + "\r\n");

        // When StringUtil.isEmpty reports the address empty, the label prints with nothing after
        // it.
        String address = "";
        if (!StringUtil.isEmpty(tipResponse.getCompanyAddress())) {
            address = tipResponse.getCompanyAddress();
        }
        esc.addText("地址:" + address + "\r\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText("--------------------------\n");

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        // Each item takes two lines, style, color, size and quantity, then unit price, discount,
        // sale price and subtotal, and the two header lines follow that layout.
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
        // With no rows the method returns here, so nothing is sent, not even the header built so
        // far.
        if (rows == null || rows.size() == 0) {
            return;
        }
        for (int i = 0; i < rows.size(); i ++) {
            esc.addText(rows.get(i).getStyleNumber()+"  ");
            esc.addText(rows.get(i).getColor()+"  ");
            // An empty size prints as "--".
            esc.addText((StringUtil.isEmpty(rows.get(i).getSize()) ? "--" : rows.get(i).getSize())+"  ");
            esc.addText(rows.get(i).getNumber()+"\n");
            esc.addText(rows.get(i).getPrice()+"  ");
            esc.addText(rows.get(i).getMatunit()+"  ");
            esc.addText(rows.get(i).getDiscountPrice()+"  ");
            String price = rows.get(i).getDiscountPrice();
            String number = rows.get(i).getNumber();
            // Subtotal is the discount price times the quantity, with two decimals. For example,
            // "25.5" × "2" prints "51.00". Both must be numeric strings; otherwise parsing throws
            // and the receipt is not sent.
            esc.addText(String.format("%.2f", Double.parseDouble(price) * Double.parseDouble(number))+"\n");
        }
        esc.addText("应收  ");
        esc.addText("优惠  ");
        esc.addText("赠品  ");
        esc.addText("实收\n");

        // Each total must be a numeric string; a null or non-numeric value throws and the receipt
        // is not sent.
        esc.addText(String.format("%.2f", Double.valueOf(tipResponse.getOrderDisTotalMoney()))+"  ");
        esc.addText(String.format("%.2f", Double.valueOf(tipResponse.getDisMoney()))+"  ");
        esc.addText(String.format("%.2f", Double.valueOf(tipResponse.getGiveMoney()))+"  ");

        Double orderReceiveMoney = Double.valueOf(tipResponse.getOrderReceiveMoney());
        Double giveMoney = Double.valueOf(tipResponse.getGiveMoney());

        // The last column is computed, not read: order total minus discount, for example 120 and
        // 20 print 100.00, with the gift amount left out.
        esc.addText(String.format("%.2f", Double.valueOf(Double.valueOf(tipResponse.getOrderDisTotalMoney()).doubleValue() - Double.valueOf(tipResponse.getDisMoney()).doubleValue()))+"\n");
        esc.addText("找零:");
        // Change is printed as the raw string, without two-decimal formatting.
        esc.addText(tipResponse.getOrderChange()+"\n");
        PrintTerSaleTipDetailEntity.PrintTerSaleTipMember Members = tipResponse.getMembers();
        // Member card and points lines appear only when the order has a member.
        if(Members != null){
            esc.addText("会员卡号:" + Members.getVipCardNum() + "\n");
            esc.addText("本次积分:" + Members.getMinMemberIntegral() + "\n");
            esc.addText("可用积分:" + Members.getMemberIntegral() + "\n");
        }

        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText("备注：" + tipResponse.getCompanyFoot() + "\n");
        esc.addText("-----------------------------\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);

        // Four line feeds leave blank paper after the footer before the status query.
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        /**
         * 查询打印机状态
         */
        esc.addQueryPrinterStatus();
        // getCommand gives the finished byte buffer that is sent to slot id.
        Vector<Byte> datas = esc.getCommand();
        //发送数据
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].sendDataImmediately(datas);
    }

    /******************************* Sprt / YM 打印机相关方法 *******************************/
    //连接打印机
    private void sprt_openConn() {
        // This toggles the connection. When already connected, it closes the connection and does
        // not print, so the print button prints on the open connection instead of calling it.
        if (!isConnected) {
            // mHandler is handed to the operation, and mHandler's connected case is what prints.
            myOpertion = new BluetoothOperation(TerOrderPrinterActivity.this, mHandler);
            myOpertion.chooseDevice();
        } else {
            if (myOpertion != null)
                myOpertion.close();
            myOpertion = null;
            mPrinter = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (selectPrinterType == 0) {
            // A cancelled picker or another request code builds no slot and prints nothing; on OK
            // the slot for the chosen MAC address is built, its port opened, and the receipt sent
            // in the same call.
            if (resultCode == Activity.RESULT_OK && requestCode == CONNECT_DEVICE) {
                //获取选择打印机 的MAC地址
                String address = data.getStringExtra("address");
                //初始化
                new DeviceConnFactoryManager.Build()
                        //设置标签
                        .setId(id)
                        //设置连接方式
                        .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                        //设置连接的蓝牙mac地址
                        .setMacAddress(address)
                        .build();
                //打开端口
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].openPort();

                //开始打印
                sendReceiptWithResponse();
            }
        } else if (selectPrinterType == 1 || selectPrinterType == 2) {
            switch (requestCode) {
                case CONNECT_DEVICE:// 连接蓝牙
                    if (Activity.RESULT_OK == resultCode) {
                        // open(data) runs on a new plain thread, off the main thread; printing
                        // follows only through mHandler's connected case.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (myOpertion != null) {
                                    myOpertion.open(data);
                                }
                            }
                        }).start();
                    }
                    break;
                case ENABLE_BT:// Request to open Bluetooth Device
                    // With Bluetooth enabled, device selection starts again; a refusal only shows
                    // a toast.
                    if (Activity.RESULT_OK == resultCode) {// After a successful Bluetooth
                        if (myOpertion != null) {
                            myOpertion.chooseDevice();
                        }
                    } else {
                        Toast.makeText(TerOrderPrinterActivity.this, R.string.bt_not_enabled, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Prints the note for types 1 and 2 on the open connection, with the printer taken from
     * myOpertion at that moment.
     */
    private void printNote() {
        if (myOpertion != null) {
            mPrinter = myOpertion.getPrinter();
        }
        // A type other than 1 or 2 matches no case, so nothing prints.
        switch (selectPrinterType) {
            case 1:
                Sprt_PrintUtils.printNote(tipResponse, response, mPrinter, is58mm);
                break;
            case 2:
                YM_PrintUtils.printNote(tipResponse, response, mPrinter, is58mm);
                break;
        }
    }

    /**
     * Case 101 is the only one that prints, so every reported connection prints at once; the other
     * three cases clear isConnected and show a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101: // 已连接
                    isConnected = true;
                    printNote();
                    break;
                case 102: // 连接错误
                    isConnected = false;
                    Toast.makeText(TerOrderPrinterActivity.this, R.string.conn_failed, Toast.LENGTH_SHORT).show();
                    break;
                case 103: // 断开连接
                    isConnected = false;
                    Toast.makeText(TerOrderPrinterActivity.this, R.string.conn_closed, Toast.LENGTH_SHORT).show();
                    break;
                case 104: // 没有选择设备
                    isConnected = false;
                    Toast.makeText(TerOrderPrinterActivity.this, R.string.conn_no, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
}
