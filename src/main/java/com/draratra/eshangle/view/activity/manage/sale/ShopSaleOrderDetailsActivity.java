/*
 * Shows one sales order, fetched by the pkId extra, as a goods list with a header of order facts
 * and a footer of totals and payments, and prints a receipt for it. initData reads the saved
 * printer type, then getDetail loads the order and updateUI fills the views. The print icon loads
 * receipt data once into tipResponse and then prints by one of two paths. Type 0 builds ESC
 * commands and sends them on the port at index id. Types 1 and 2 open a Bluetooth operation and
 * hand both responses to Sprt_PrintUtils or YM_PrintUtils. onDestroy releases whichever path
 * initData chose.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.print.sdk.PrinterInstance;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gprinter.command.EscCommand;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.PayinfoList;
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
import com.draratra.eshangle.view.adapter.ShopOrderDetailsAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Item clicks on a goods row open its goods page. onClick handles both the tvExpand toggle and the
 * imvRight print icon.
 */
public class ShopSaleOrderDetailsActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * The first five views live in the inflated header and the rest in the footer. All are looked
     * up in initView and filled by updateUI, so they stay null until initView has run.
     */
    private TextView tv_billCode,
            tv_statusName,
            tv_buyerName,
            tv_salesmanName,
            tv_serviceTime,
            tv_orderGoodsNum,
            tv_pay_info,
            tv_exchange,
            tv_subMoney,
            tv_orderDisTotalMoney,
            tv_receivableAmount,
            tv_remark,
            tv_discounted_price,
            tv_amount_receivable,
            tvExpand;

    private ShopOrderDetailsAdapter mAdapter;

    /**
     * Order key from the launching intent. It is sent as pkId for the detail request and as
     * orderId for the print request.
     */
    private String pkId;
    /**
     * Order detail from request 005018. printNote hands it to types 1 and 2, so it is still null
     * there if the detail request has not succeeded.
     */
    private ResTerSaleOrderDetailEnitity response;
    /**
     * Receipt data from request 000003. It is null until the first successful fetch, and onClick
     * uses that null to decide whether to fetch before printing.
     */
    private PrintTerSaleTipDetailEntity tipResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists by the time the base
        // class's onCreate runs.
        setContentView(R.layout.activity_shop_sale_order_details);
        super.onCreate(savedInstanceState);
    }

    /*
     * 生命周期onDestroy()方法中
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initData registers receiver only for type 0, so this unregister must keep the same
        // condition.
        if (selectPrinterType == 0) {
            unregisterReceiver(receiver);
            // 关闭端口
            DeviceConnFactoryManager.closeAllPort();
            // threadPool is only assigned by the WIFI message in JbHandler, so it can be null
            // here.
            if (threadPool != null) {
                threadPool.stopThreadPool();
            }
        } else if (selectPrinterType == 1 || selectPrinterType == 2) {
            // 关闭连接
            if (isConnected) {
                isConnected = false;
                if (myOpertion != null) {
                    myOpertion.close();
                }
            }
            // myOpertion is static, so without this it would stay set for the next instance of
            // this activity, where sprt_openConn and printNote read it.
            myOpertion = null;
            mPrinter = null;
        }
    }

    @Override
    protected void initView() {
        tvTitle.setText("订单详情");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.navigation_bar_print);

        // Header and footer are inflated without a parent because they are added to the adapter
        // below, not to the activity layout.
        View headView = LayoutInflater.from(this).inflate(R.layout.header_shop_sale_order_details, null);
        tv_billCode = headView.findViewById(R.id.tv_billCode);
        tv_statusName = headView.findViewById(R.id.tv_statusName);
        tv_buyerName = headView.findViewById(R.id.tv_buyerName);
        tv_salesmanName = headView.findViewById(R.id.tv_salesmanName);
        tv_serviceTime = headView.findViewById(R.id.tv_serviceTime);


        View footerVew = LayoutInflater.from(this).inflate(R.layout.footer_shop_sale_order_details, null);
        tvExpand = footerVew.findViewById(R.id.tv_expand);
        tv_orderGoodsNum = footerVew.findViewById(R.id.tv_orderGoodsNum);
        tv_orderDisTotalMoney = footerVew.findViewById(R.id.tv_orderDisTotalMoney);
        tv_receivableAmount = footerVew.findViewById(R.id.tv_receivableAmount);
        tv_subMoney = footerVew.findViewById(R.id.tv_subMoney);
        tv_exchange = footerVew.findViewById(R.id.tv_exchange);
        tv_pay_info = footerVew.findViewById(R.id.tv_pay_info);
        tv_remark = footerVew.findViewById(R.id.tv_remark);
        tv_discounted_price = footerVew.findViewById(R.id.tv_discounted_price);
        tv_amount_receivable = footerVew.findViewById(R.id.tv_amount_receivable);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts with no data. setAdapterData replaces it once the detail request
        // returns.
        mAdapter = new ShopOrderDetailsAdapter(null);
        recyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(headView);
        mAdapter.addFooterView(footerVew);
    }

    @Override
    protected void initListener() {
        // tvExpand clicks arrive in this activity's onClick, where the expand toggle lives.
        tvExpand.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {

        //获取打印方式
        selectPrinterType = getSharedPreferences("ticketPrinterTypeShare", MODE_PRIVATE).getInt("ticketPrinterType", 0);
        // selectPrinterType is 0 when nothing was saved. Only type 0 listens for connection and
        // status broadcasts, which matches the unregister in onDestroy.
        if (selectPrinterType == 0) {
            registerBroadcast();
        }
        // A missing extra leaves pkId null, and that null is sent unchanged in both requests.
        pkId = getIntent().getStringExtra("pkId");
        getDetail();
    }

    //获取数据
    private void getDetail() {
        // Request 005018 takes the order key as its only parameter.
        WeakHashMap weakHashMap = new WeakHashMap();
        weakHashMap.put("pkId", pkId);
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "005018", weakHashMap);
        RequestManager.reqAPI(ShopSaleOrderDetailsActivity.this, params, "005018", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String response) throws Exception {
                // The parsed detail is stored in the field as well as shown, because printNote
                // prints from it later.
                ShopSaleOrderDetailsActivity.this.response = ParseResponse.getRespObj(response, ResTerSaleOrderDetailEnitity.class);
                updateUI(ShopSaleOrderDetailsActivity.this.response);
            }

            @Override
            public void onError(String tag, String errorMsg) throws Exception {
                // On an error only a toast appears. Views and fields keep their previous values.
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }


    //赋值
    private void updateUI(ResTerSaleOrderDetailEnitity response) {
        // A failed parse returns here and leaves every view as the layout set it.
        if (response == null) return;
        //适配器
        setAdapterData(response);
        tv_billCode.setText(response.getBillCode());
        tv_statusName.setText(response.getStatusName());
        // The telephone is appended after a slash only when present. For example, buyer A with
        // phone 123 shows "A/123".
        if (TextUtils.isEmpty(response.getTelephone())) {
            tv_buyerName.setText(response.getBuyerName());
        } else {
            tv_buyerName.setText(response.getBuyerName() + "/" + response.getTelephone());
        }

        tv_salesmanName.setText(response.getSalesmanName());
        tv_serviceTime.setText(response.getServiceTime());

        tv_orderGoodsNum.setText(response.getOrderGoodsNum());
        tv_orderDisTotalMoney.setText("￥" + response.getOrderTotalMoney());
        tv_receivableAmount.setText("￥" + response.getReceivableAmount());
        tv_remark.setText(response.getRemark());
        //￥优惠
        Double prepareValue = Double.valueOf(response.getOrderTotalMoney()) - Double.valueOf(response.getOrderDisTotalMoney());
        tv_discounted_price.setText("￥" + StringUtil.decimal(prepareValue));
        //应收
        tv_amount_receivable.setText("￥" + StringUtil.decimal(Double.valueOf(response.getOrderDisTotalMoney())));
        //减免
        tv_subMoney.setText("￥0.00");
        //积分
        tv_exchange.setText("￥0.00");

        // Reduction and points were reset to 0.00 just above, so a payment list without those
        // entries still shows zero. The early return below leaves tv_pay_info unchanged when there
        // are no payments.
        ArrayList<PayinfoList> payinfoList = response.getPayinfoList();
        if (payinfoList == null || payinfoList.size() == 0) return;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < payinfoList.size(); i++) {
            PayinfoList payinfoList1 = payinfoList.get(i);
            // 整单减免 and 四舍五入 both write tv_subMoney. If both appear, the later entry in the list is
            // the one shown.
            if ("整单减免".equals(payinfoList1.getPayTypeName())) {
                tv_subMoney.setText("￥" + payinfoList1.getPayMoney());
            } else if ("四舍五入".equals(payinfoList1.getPayTypeName())) {
                tv_subMoney.setText("￥" + payinfoList1.getPayMoney());
            } else if ("积分兑换".equals(payinfoList1.getPayTypeName())) {
                tv_exchange.setText("￥" + payinfoList1.getPayMoney());
            }
            // Every entry, including those shown in their own fields above, goes into the summary
            // followed by a comma.
            stringBuilder.append(payinfoList1.getPayTypeName() + " " + payinfoList1.getPayMoney() + ",");
        }
        // This drops the final comma: entries 现金 50 and 整单减免 2 give "现金 50,整单减免 2". The list is
        // non-empty here, so the builder holds at least one character.
        String payInfo = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        tv_pay_info.setText(payInfo);
    }

    //适配器实现展开功能
    private List<ResTerSaleOrderDetailEnitity.DetailsList> goodsList;
    /**
     * goodsList holds every detail row and hideList at most its first three. onClick switches the
     * adapter between the two.
     */
    private List<ResTerSaleOrderDetailEnitity.DetailsList> hideList;

    private void setAdapterData(ResTerSaleOrderDetailEnitity response) {
        goodsList = response.getDetailsList();
        // hideList is rebuilt on every call, so a new response never keeps rows from an earlier
        // one.
        hideList = new ArrayList<>();
        // With more than three rows, the first three are shown along with the expand label; five
        // rows show three until expanded. Three or fewer rows, including a null list, go to the
        // adapter unchanged with the label hidden.
        if (goodsList != null && goodsList.size() > 3) {
            for (int i = 0; i < 3; i++) {
                hideList.add(goodsList.get(i));
            }
            tvExpand.setVisibility(View.VISIBLE);
            tvExpand.setText("查看剩余商品∨");
            mAdapter.setNewData(hideList);
        } else {
            tvExpand.setVisibility(View.GONE);
            mAdapter.setNewData(goodsList);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item stops the call, so nothing opens.
        ResTerSaleOrderDetailEnitity.DetailsList response = (ResTerSaleOrderDetailEnitity.DetailsList) adapter.getItem(position);
        if (response == null) return;
        // The goods page opens through the base class with the goods id, main image and name.
        startToGoodsDetail(response.getFkGoodsId(), response.getGoodsMainImgSrc(), response.getGoodsName(), response.getGoodsName(), "0");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_expand://展开
                // The label text is the only toggle state: while it contains 查看剩余, the list is
                // collapsed. Changing the label strings without matching this check breaks the
                // toggle.
                if (tvExpand.getText().toString().contains("查看剩余")) {
                    tvExpand.setText("收起 ∧");
                    mAdapter.setNewData(goodsList);
                } else {
                    tvExpand.setText("查看剩余商品∨");
                    mAdapter.setNewData(hideList);
                }
                break;
            case R.id.imvRight:
                // tipResponse is fetched only once, and later taps reuse it, so receipt data does
                // not change while the activity lives. getPrintData prints by itself when the
                // fetch succeeds.
                if (tipResponse == null) {
                    //获取打印数据
                    getPrintData();
                } else {
                    //打印功能
                    if (selectPrinterType == 0) {
                        //连接
                        if (!DeviceConnFactoryManager.isOpenPort) {
                            // For type 0 with no open port, a device is picked first.
                            // onActivityResult then opens the port and prints.
                            startActivityForResult(new Intent(this, BluetoothDeviceList.class), CONNECT_DEVICE);
                        } else {//已连接，直接打印
                            sendReceiptWithResponse();
                        }
                    } else {
                        // When already connected, this tap prints on the open connection.
                        // Otherwise sprt_openConn picks a device, and printing follows on connect.
                        if (isConnected && myOpertion != null) {
                            printNote();
                        } else {
                            sprt_openConn();
                        }
                    }
                }
                break;
        }
    }

    //获取打印数据后打印
    public void getPrintData() {
        WeakHashMap weakHashMap = new WeakHashMap();
        // The print request sends template type 101 with the order key as orderId.
        weakHashMap.put("templType", "101");
        weakHashMap.put("orderId", pkId);
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "000003", weakHashMap);
        RequestManager.reqAPI(ShopSaleOrderDetailsActivity.this, params, "000003", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestTag, String response) throws Exception {
                // The receipt is cached before connecting, so every print path below and every
                // later tap can read it.
                tipResponse = ParseResponse.getRespObj(response, PrintTerSaleTipDetailEntity.class);
                if (selectPrinterType == 0) {
                    // 如果未打开端口
                    if (!DeviceConnFactoryManager.isOpenPort) {
                        // 链接蓝牙设备
                        startActivityForResult(new Intent(ShopSaleOrderDetailsActivity.this, BluetoothDeviceList.class), CONNECT_DEVICE);
                    } else {//已连接，直接打印
                        sendReceiptWithResponse();
                    }
                } else {
                    // Types 1 and 2 always go through sprt_openConn here. It picks a device when
                    // not connected and closes the connection when isConnected is already true.
                    // Printing follows from message 101 in mHandler.
                    sprt_openConn();
                }
            }

            @Override
            public void onError(String requestTag, String errorMsg) throws Exception {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }


    /*************************************************佳博打印机相关代码**************************************************/

    public static final int CONNECT_DEVICE = 1;// 连接设备
    /**
     * These are request codes for startActivityForResult. onActivityResult handles CONNECT_DEVICE
     * for every type and tells the cases apart by selectPrinterType.
     */
    public static final int ENABLE_BT = 2;// 返回结果，是否启用蓝牙
    /**
     * Created with the activity and registered only for type 0. Its onReceive runs on the main
     * thread.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "action_connect_state":
                    int state = intent.getIntExtra("state", -1);
                    int deviceId = intent.getIntExtra("id", -1);
                    // State codes are compared as the broadcast sends them. The not-connected
                    // toast shows only when the broadcast id matches this activity's id; the other
                    // toasts show for any device.
                    switch (state) {
                        case 144:// 未连接
                            if (id == deviceId) {
                                ToastUtil.showToast("连接状态：未连接");
                            }
                            break;
                        case 288:// 连接中
                            ToastUtil.showToast("连接状态：连接中");
                            break;
                        case 1152:// 已连接
                            ToastUtil.showToast("连接状态：已连接");
                            break;
                        case 576:// 连接失败
                            ToastUtil.showToast("连接失败！");
                            break;
                    }
                    break;
                case "action_query_printer_state":
                    // Each status broadcast starts another print while counts is positive, and
                    // each scheduled print decrements counts.
                    if (counts > 0) {
                        sendContinuityPrint();
                    }
                    break;
                case "android.bluetooth.device.action.ACL_DISCONNECTED":
                    // A disconnect is passed to JbHandler, which closes the port at id.
                    JbHandler.obtainMessage(CONN_STATE_DISCONN).sendToTarget();
                    break;
            }
        }
    };
    /**
     * Assigned only by the WIFI message below. onDestroy stops it when set.
     */
    private ThreadPool threadPool;
    /**
     * Index into the DeviceConnFactoryManager array for every port this activity opens, sends to
     * or closes. Nothing in this class changes it from 0.
     */
    private int id = 0;
    private static final int CONN_STATE_DISCONN = 0x007;// 连接状态断开
    private static final int PRINTER_COMMAND_ERROR = 0x008;// 使用打印机指令错误
    private static final int CONN_PRINTER = 0x12;
    /**
     * Created during construction on the main thread with the no-argument constructor, so messages
     * are handled on the main thread.
     */
    private Handler JbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONN_STATE_DISCONN:
                    // Guarded because no manager may exist at id yet when the disconnect arrives.
                    if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] != null) {
                        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].closePort(id);
                    }
                    break;
                case CONN_PRINTER:
                    ToastUtil.showToast("请先连接打印机");
                    break;
                case PRINTER_COMMAND_ERROR:
                    ToastUtil.showToast("请选择正确的打印机指令");
                    break;
                case 9:// 通过WIFI连接打印机
                    // Ip and Port come from the message data. Port must parse as an int, or
                    // parseInt throws.
                    String Ip = msg.getData().getString("Ip");
                    String Port = msg.getData().getString("Port");
                    new DeviceConnFactoryManager.Build()
                            .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.WIFI)
                            .setIp(Ip)
                            .setId(id)
                            .setPort(Integer.parseInt(Port))
                            .build();
                    // openPort runs as a pool task, not on this handler's thread.
                    threadPool = ThreadPool.getInstantiation();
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

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_query_printer_state");
        filter.addAction("action_connect_state");
        // Must stay paired with the unregister in onDestroy; both run only for type 0.
        registerReceiver(receiver, filter);
    }

    /**
     * Copies still to print in continuous mode. It is only ever decremented in this class.
     */
    private int counts;

    private void sendContinuityPrint() {
        ThreadPool.getInstantiation().addTask(new Runnable() {
            @Override
            public void run() {
                // The connection check runs on a pool thread. Nothing is scheduled if the manager
                // at id is missing or not connected.
                if ((DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] != null) && (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getConnState())) {
                    // 初始化一个针对此线程的ThreadFactory工厂
                    ThreadFactoryBuilder builder = new ThreadFactoryBuilder("MainActivity_sendContinuity_Timer");
                    // 在初始化一个定时器只执行1次，延迟1000ms执行。
                    ScheduledThreadPoolExecutor scheduledThreadPool = new ScheduledThreadPoolExecutor(1, builder);
                    // A one-thread executor runs the print once after 1000 ms. The Thread from
                    // builder.newThread is passed as a plain Runnable, so its run method executes
                    // on the executor's thread. Another receipt is sent only if the printer uses
                    // the ESC command set.
                    scheduledThreadPool.schedule(builder.newThread(new Runnable() {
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
     * 收据指令
     */
    public void sendReceiptWithResponse() {
        // Without receipt data, nothing is built or sent.
        if (tipResponse == null) return;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        esc.addPrintAndFeedLines((byte) 2);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        // These modes apply to the company name. The all-OFF call before the divider resets them.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);

        /*************************************************打印开头************************************************************/
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText(tipResponse.getCompanyName() + "\n"); // 打印文字
        esc.addPrintAndLineFeed();

        /*************************************************打印间隔线************************************************************/
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);// 取消倍高倍宽
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);// 设置打印居中
        esc.addText("----------欢迎光临----------\n"); // 打印文字

        /*************************************************打印和款信息*******************************************************/
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);// 设置打印左对齐
        esc.addText("收银员:" + tipResponse.getSaleMmeber() + "\r\n");
        esc.addText("销售日期:" + tipResponse.getOrderTime() + "\n");
        esc.addText("销售单号:" + tipResponse.getOrderCode() + "\r\n");
        esc.addText("销售电话:" + tipResponse.getCompanyMobi() + "\r\n");
        // A missing address prints the label alone instead of null.
        esc.addText("地址:"+(StringUtil.isEmpty(tipResponse.getCompanyAddress())?"":tipResponse.getCompanyAddress()) + "\r\n");

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);// 设置打印居中
        esc.addText("--------------------------\n"); // 打印文字

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);// 设置打印左对齐
        // The column headings span two lines, and each row below prints the same two lines in the
        // same order.
        esc.addText("款号  ");
        esc.addText("颜色  ");
        esc.addText("尺码  ");
        esc.addText("数量\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);// 设置打印左对齐
        esc.addText("单价  ");
        esc.addText("折扣  ");
        esc.addText("售价  ");
        esc.addText("小计\n");

        //数据
        ArrayList<PrintTerSaleTipDetailEntity.PrintTerSaleTipRow> rows = tipResponse.getRows();
        // With no rows the method returns here and nothing is sent, including the header built
        // above.
        if (rows == null || rows.size() == 0) return;
        for (int i = 0; i < rows.size(); i++) {
            esc.addText(rows.get(i).getStyleNumber() + "  ");
            esc.addText(rows.get(i).getColor() + "  ");
            // An empty size prints as --.
            esc.addText((StringUtil.isEmpty(rows.get(i).getSize()) ? "--" : rows.get(i).getSize()) + "  ");
            esc.addText(rows.get(i).getNumber() + "\n");
            esc.addText(rows.get(i).getPrice() + "  ");
            esc.addText(rows.get(i).getMatunit() + "  ");
            esc.addText(rows.get(i).getDiscountPrice() + "  ");
            String sp = rows.get(i).getDiscountPrice();
            String number = rows.get(i).getNumber();
            // The subtotal is sale price times quantity, with two decimals. For example,
            // 12.5 * 2 prints "25.00". Both strings must be numeric.
            esc.addText(String.format("%.2f", Double.parseDouble(sp) * Double.parseDouble(number)) + "\n");
        }
        //合计金额
        esc.addText("应收  ");//应收
        esc.addText("优惠  ");//优惠
        esc.addText("赠品  ");//赠品
        esc.addText("实收\n");//实收
        // Each of the first three totals is formatted to two decimals, so all of them must be
        // numeric strings.
        esc.addText(String.format("%.2f", Double.valueOf(tipResponse.getOrderDisTotalMoney())) + "  ");
        esc.addText(String.format("%.2f", Double.valueOf(tipResponse.getDisMoney())) + "  ");
        esc.addText(String.format("%.2f", Double.valueOf(tipResponse.getGiveMoney())) + "  ");
        Double.valueOf(tipResponse.getOrderReceiveMoney());
        Double.valueOf(tipResponse.getGiveMoney());
        // The paid amount is the discounted total minus the discount; 120 and 20 print 100.00. The
        // gift amount is shown but not subtracted.
        esc.addText(String.format("%.2f", (Double.valueOf(tipResponse.getOrderDisTotalMoney()) - Double.valueOf(tipResponse.getDisMoney()))) + "\n");//消费金额-商品折扣=实收

        //找零
        esc.addText("找零:");
        // Change is printed exactly as received, without formatting.
        esc.addText(tipResponse.getOrderChange() + "\n");


        PrintTerSaleTipDetailEntity.PrintTerSaleTipMember members = tipResponse.getMembers();
        // Member lines appear only when the receipt carries member data.
        if (members != null) {
            esc.addText("会员卡号:" + members.getVipCardNum() + "\n");
            esc.addText("本次积分:" + members.getMinMemberIntegral() + "\n");
            esc.addText("可用积分:" + members.getMemberIntegral() + "\n");
        }

        /***************************************************打印尾******************************************************/
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);// 设置打印居中
        esc.addText("备注：" + tipResponse.getCompanyFoot() + "\n");
        esc.addText("-----------------------------\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addPrintAndLineFeed();

        // 末尾多走几行纸
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();

        // 查询打印机状态并发送指令
        esc.addQueryPrinterStatus();
        Vector<Byte> datas = esc.getCommand(); //获取打印指令
        // The command goes to the manager at id, which must already exist. From onActivityResult
        // this runs right after openPort, with no wait for the connection broadcast.
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].sendDataImmediately(datas);
    }

    /**
     * Printer of the current type 1 or 2 connection, refreshed from myOpertion in printNote.
     */
    private PrinterInstance mPrinter;
    /**
     * Static, so connection state is shared by all instances of this activity. mHandler sets it
     * from connection messages, and onDestroy clears it.
     */
    private static boolean isConnected = false;
    /**
     * 0 sends ESC commands through DeviceConnFactoryManager. 1 and 2 use myOpertion with
     * Sprt_PrintUtils or YM_PrintUtils.
     */
    private int selectPrinterType = 0;
    protected static IPrinterOpertion myOpertion;
    /**
     * Private and never assigned, so every print passes false.
     */
    private boolean is58mm = false;

    /**
     * Prints the note for types 1 and 2 on the open connection, with the printer taken from
     * myOpertion at that moment.
     */
    private void printNote() {
        if (myOpertion != null) {
            mPrinter = myOpertion.getPrinter();
        }
        // Any other type prints nothing. Either response may still be null if the connection
        // message arrives before its request has succeeded.
        switch (selectPrinterType) {
            case 1:
                Sprt_PrintUtils.printNote(tipResponse, response,mPrinter, is58mm);
                break;
            case 2:
                YM_PrintUtils.printNote(tipResponse, response,mPrinter, is58mm);
                break;
        }
    }

    /**
     * Handles messages from the BluetoothOperation that sprt_openConn creates with this handler.
     * Code 101 is the only one that prints; the others clear isConnected and show a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:// 连接失败
                    isConnected = false;
                    Toast.makeText(ShopSaleOrderDetailsActivity.this, R.string.conn_failed, Toast.LENGTH_SHORT).show();
                    break;
                case 101:// 已连接，开始打印
                    // For types 1 and 2, a successful connection is what triggers printing, so the
                    // first print happens here rather than in onClick.
                    isConnected = true;
                    printNote();
                    break;
                case 103:// 连接关闭
                    isConnected = false;
                    Toast.makeText(ShopSaleOrderDetailsActivity.this, R.string.conn_closed, Toast.LENGTH_SHORT).show();
                    break;
                case 104:// 未连接
                    isConnected = false;
                    Toast.makeText(ShopSaleOrderDetailsActivity.this, R.string.conn_no, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private void sprt_openConn() {
        // This is a toggle. When not connected, it creates a new operation bound to mHandler and
        // asks it to choose a device. When connected, it closes and clears the connection instead
        // of printing.
        if (!isConnected) {
            // 选择要连接的设备
            myOpertion = new BluetoothOperation(ShopSaleOrderDetailsActivity.this, mHandler);
            myOpertion.chooseDevice();
        } else {
            if (myOpertion != null) {
                myOpertion.close();
            }
            myOpertion = null;
            mPrinter = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by printer type. For type 0 the CONNECT_DEVICE result carries a MAC
        // address; for types 1 and 2 the whole intent is passed to open.
        if (selectPrinterType == 0) {
            switch (requestCode) {
                case CONNECT_DEVICE:// 连接结果，由BluetoothDeviceList设置返回
                    // 响应返回结果
                    if (resultCode == RESULT_OK) {
                        // MAC地址，由BluetoothDeviceList设置返回
                        String address = data.getStringExtra("address");
                        // 打开端口
                        new DeviceConnFactoryManager.Build()
                                .setId(id)
                                .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                                .setMacAddress(address)
                                .build();
                        // openPort is called on the main thread, and the receipt is sent
                        // immediately afterwards. A cancelled picker does nothing.
                        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].openPort();
                        sendReceiptWithResponse();
                    }
                    break;
            }
        } else if (selectPrinterType == 1 || selectPrinterType == 2) {
            switch (requestCode) {
                case CONNECT_DEVICE:     //连接结果
                    // 响应返回结果
                    if (resultCode == RESULT_OK) {
                        // open receives the result intent on a new thread. Printing starts only
                        // once message 101 reaches mHandler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (myOpertion != null) {
                                    // 打开蓝牙连接通道
                                    myOpertion.open(data);
                                }
                            }
                        }).start();
                    }
                    break;
                case ENABLE_BT: // 请求打开蓝牙
                    // With Bluetooth turned on, device choice restarts on the existing operation,
                    // if there is one.
                    if (resultCode == RESULT_OK) {
                        // 蓝牙已经打开
                        if (myOpertion != null) {
                            myOpertion.chooseDevice();
                        }
                    } else {
                        // 用户不允许打开蓝牙
                        Toast.makeText(ShopSaleOrderDetailsActivity.this, R.string.bt_not_enabled, Toast.LENGTH_SHORT).show();
                    }
            }
        }
    }

}
