/*
 * Shows one sales out-of-stock record fetched from the server by the pkId in the launching intent,
 * and prints it on a Bluetooth printer. initData calls getData, whose success callback stores the
 * parsed record in response and lets setData fill the form and the goods list. The print icon
 * fetches a print template in getPrintData. print then either starts a print thread on an existing
 * link or builds a link: it asks to enable Bluetooth, reconnects to the address kept in
 * ProjectApplication.printerMac02, or opens DeviceListActivity. onActivityResult and mHandler
 * carry that setup on, and a successful connect calls print again with the stored template.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendario.print.DeviceListActivity;
import com.fendario.print.SmartPrint;
import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.printer.PrintEntity;
import com.draratra.eshangle.model.enitity.response.ResSaleOutStockDetailEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.printer.PrinterUtils;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderDetailActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.WeakHashMap;

/**
 * 销售出库详情
 */
public class SaleOutStockDetailActivity extends BaseActivity implements View.OnClickListener{

    private EditItem ediOutStockOrderNo,ediSaleOrderNo,ediSupplierName,ediTime,ediStorage,ediAmount,ediMoney,ediAddress;
    private TextView tvOutStock;
    private String pkId,invType;
    /**
     * Null until getData succeeds; onClick checks it, so taps on the out-stock button or the sale
     * order row before the load finishes do nothing.
     */
    private ResSaleOutStockDetailEnitity response;
    private RemarkEditItem remark;
    /**
     * Set by getPrintData before print is called, so mHandler can pass the same template to print
     * again once a connection succeeds.
     */
    protected PrintEntity printEntity;//打印数据

    private static final int REQUEST_ENABLE_BT = 0;//请求开启蓝牙
    /**
     * Static, so one printer link is shared by every instance of this screen. onDestroy closes
     * and clears it.
     */
    private static SmartPrint mSmartPrint = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_sale_outstock_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ediOutStockOrderNo = (EditItem) findViewById(R.id.ediOutStockOrderNo);
        ediSaleOrderNo = (EditItem) findViewById(R.id.ediSaleOrderNo);
        ediSupplierName = (EditItem) findViewById(R.id.ediSupplierName);
        ediTime = (EditItem) findViewById(R.id.ediTime);
        ediStorage = (EditItem) findViewById(R.id.ediStorage);
        ediAmount = (EditItem) findViewById(R.id.ediAmount);
        ediMoney = (EditItem) findViewById(R.id.ediMoney);
        ediAddress = (EditItem) findViewById(R.id.ediAddress);
        tvOutStock = (TextView) findViewById(R.id.tvOutStock);
        remark = (RemarkEditItem) findViewById(R.id.amsod_reiMark);
        // The supplier row is hidden on this screen, and setData never fills it.
        ediSupplierName.setVisibility(View.GONE);
        // imvRight2 is inherited, not declared here; it is turned into a print icon, and onClick
        // treats a tap on it as a print request.
        imvRight2 = (ImageView) findViewById(R.id.imvRight2);
        imvRight2.setVisibility(View.VISIBLE);
        imvRight2.setImageResource(R.drawable.navigation_bar_print);

    }

    @Override
    protected void initListener() {
        tvOutStock.setOnClickListener(this);
        ediSaleOrderNo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("销售出库详情");
        // pkId is the only request parameter of getData; invType is only passed on when opening
        // SaleOutStockActivity.
        pkId = getIntent().getStringExtra("pkId");
        invType = getIntent().getStringExtra("invType");
        ediTime.setTitle("出库时间:");
        getData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the out-stock form for this record using the pkId returned by the server rather
        // than the one from the intent; the button is visible only for the statuses chosen in
        // setData.
        if (v == tvOutStock && response != null){
            Intent intent =new Intent(this,SaleOutStockActivity.class);
            intent.putExtra("invType",invType);
            intent.putExtra("pkId",response.getPkId());
            startToActivity(intent);
        }
        // This is a separate if rather than an else-if, so the print and sale-order checks are
        // also evaluated after the first branch; the views are distinct, so at most one action
        // runs per tap.
        if (v == imvRight2) {//打印
            getPrintData();
        } else if (v == ediSaleOrderNo && response != null) {
            Intent an = new Intent(this, SaleOrderDetailActivity.class);
            an.putExtra("pkId", response.getPkId());
            startActivity(an);
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The same request code goes both to RequestParamsManager.addParams and to reqAPI, and the
        // success callback runs setData only after the parsed record is stored in response.
        WeakHashMap<String, Object> maps = new WeakHashMap<>();
        maps.put("pkId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004020", maps), "004020", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String reqCode, String responseJson) throws Exception {
                response = ParseResponse.getRespObj(responseJson, ResSaleOutStockDetailEnitity.class);
                setData();
            }

            @Override
            public void onError(String reqCode, String responseJson) throws Exception {
                // Server-side errors show the raw response text as a toast.
                ToastUtil.showToast(responseJson);
            }

            // A network failure is ignored: there is no toast, and response stays null, so the
            // form keeps its empty rows.
            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    private void setData(){

        // setData assumes response is non-null; it is only called from the getData success
        // callback, right after the assignment.
        ediOutStockOrderNo.setValue(response.getOutCode());
        ediSaleOrderNo.setValue(response.getSaleCode());

        ediTime.setValue(response.getServiceTime());
        ediStorage.setValue(response.getWarehouseName());
        ediAmount.setValue(response.getOutInNum());
        ediMoney.setValue("￥"+response.getOutInMoney());
        ediAddress.setValue(response.getOrderAddress());
        remark.setRemark(response.getRemark());
        // The remark is shown read-only.
        remark.setEditEnable(false);
        // Only order status 3 or 5 shows the out-stock button; every other value hides it.
        if(response.getOrderStatus() == 3||response.getOrderStatus() == 5){
            tvOutStock.setVisibility(View.VISIBLE);
        }else{
            tvOutStock.setVisibility(View.GONE);
        }
        EditableListLinearLayout llGoodsList;
        llGoodsList = (EditableListLinearLayout) findViewById(R.id.llGoodsList);
        // Row positions index straight into response.getRows(), the same list handed to
        // setDataList below, so a tap on row 2 opens the goods at index 2. The goods name is
        // passed for two arguments and an empty string for the last.
        llGoodsList.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                ResSaleOutStockDetailEnitity.ResSaleOutStockDetailGoodsEnitity obj = response.getRows().get(position);
                startToGoodsDetail(obj.getFkGoodsId()
                        , obj.getMianImgSrc()
                        , obj.getGoodsName()
                        , obj.getGoodsName()
                        , "");
            }
        });

        // Each goods row is bound from layout_com_item6 with the name, style number, the two spec
        // values joined by one space, the sale quantity and the out-stocked quantity. All fields
        // except the name are gray, and the main image loads through GlideUtils.
        llGoodsList.setDataList(response.getRows(), R.layout.layout_com_item6, new EditableListLinearLayout.IConvert<ResSaleOutStockDetailEnitity.ResSaleOutStockDetailGoodsEnitity>() {
            @Override
            public void convert(View v, ResSaleOutStockDetailEnitity.ResSaleOutStockDetailGoodsEnitity obj) {
                ImageView imvDefault = v.findViewById(R.id.imvDefault);
                ImageView imvEndIcon = v.findViewById(R.id.imvEndIcon);
                TextView tvLeftFirst = v.findViewById(R.id.tvLeftFirst);
                TextView tvLeftTwo = v.findViewById(R.id.tvLeftTwo);
                TextView tvLeftThree = v.findViewById(R.id.tvLeftThree);
                TextView tvLeftFour = v.findViewById(R.id.tvLeftFour);
                TextView tvLeftFive = v.findViewById(R.id.tvLeftFive);

                tvLeftFirst.setText(obj.getGoodsName());
                tvLeftTwo.setText(obj.getStyleNum()+"");
                tvLeftThree.setText(obj.getSpecval1()+" "+obj.getSpecval2());
                tvLeftFour.setText("销售数量:"+obj.getSaleNum());
                tvLeftFive.setText("已出库数量:"+obj.getGoodsNum());

                tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));

                tvLeftFive.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(SaleOutStockDetailActivity.this, obj.getMianImgSrc(), imvDefault);
            }
        });


    }

    /**
     * 获取打印模板
     *
     */
    private void getPrintData() {

        // Fetches the template of type 301. On success it stores the template and prints at once,
        // an error shows the server text, and a network failure is silently dropped.
        WeakHashMap<String, Object> maps = new WeakHashMap<>();
        maps.put("templType", "301");
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "000002", maps), "000002", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String reqCode, String responseJson) throws Exception {
                printEntity = ParseResponse.getRespObj(responseJson, PrintEntity.class);
                print(printEntity);
            }

            @Override
            public void onError(String reqCode, String responseJson) throws Exception {
                ToastUtil.showToast(responseJson);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }
    /**
     * 打印
     *
     */
    private void print(final PrintEntity printEntity) {
        // There are three paths by link state: state 2 only shows a wait toast, any other non-zero
        // state prints, and a null printer or state 0 starts a new connection.
        if (mSmartPrint != null && mSmartPrint.DSIsLinkedBT() == 2) {
            ToastUtil.showToast("正在连接，请稍候");
        }
        else if (mSmartPrint != null && mSmartPrint.DSIsLinkedBT() != 0) {
            // Printing runs on a worker thread so the print job does not block the UI thread. UI
            // messages 513 and 514 are posted before and after the job, and 514 is skipped if
            // printSaleOutStock throws.
            new Thread(new Runnable() {
                public void run() {
                    SaleOutStockDetailActivity.this.sendEmptyUiMessage(513);
                    PrinterUtils.printSaleOutStock(printEntity,response,mSmartPrint);
                    SaleOutStockDetailActivity.this.sendEmptyUiMessage(514);
                }
            }).start();
        }else{
            // The new printer object is given mHandler, so its connect results can reach the
            // handler, which acts on what values 4 and 5.
            mSmartPrint = new SmartPrint(this,mHandler,1);
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            //BT is support
            if (mBluetoothAdapter == null) {
                ToastUtil.showToast("您的设备不支持蓝牙");
                return;
            } else {
                //BT is enabled,then do next init
                if (!mBluetoothAdapter.isEnabled()) {//请求打开蓝牙
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);

                } else {
                    mSmartPrint.DSOpenBT(this);
                    // A remembered address reconnects directly. Otherwise DeviceListActivity opens
                    // with request code 291, and onActivityResult links once that result is OK.
                    if (ProjectApplication.printerMac02 != null) {//连过这子机器
                        mSmartPrint.DSLinkBT(ProjectApplication.printerMac02);
                        sendEmptyUiMessage(537);
                    } else {
                        //no machine connected before then open the device manager Active
                        Intent serverIntent = new Intent(this, DeviceListActivity.class);
                        startActivityForResult(serverIntent, 291);
                    }
                }
            }

        }

    }
    /**
     * Created with the activity, so its messages are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Connected: the success toast shows only when no address was remembered, and the
                // printer's address is saved for later reconnects. print is then called again with
                // the stored template, so the job that started the connection now runs.
                case 4:
                    Bundle data = msg.getData();
                    String name = data.getString("device_name");
                    if (ProjectApplication.printerMac02 == null)
                        ToastUtil.showToast("成功连接到 " + name);
                    sendEmptyUiMessage(544);
                    ProjectApplication.printerMac02 = mSmartPrint.DSGetBTAddress();

                    print(printEntity);
                    break;
                // Connection failed: clearing the remembered address and mSmartPrint makes the
                // next print start over with a new printer object, which opens the device picker
                // if Bluetooth is on.
                case 5:
                    sendEmptyUiMessage(544);


                    ToastUtil.showToast("连接设备失败，请重试！");
                    ProjectApplication.printerMac02 = null;
                    mSmartPrint = null;
                    break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returned a device. DSLinkBT is called without an address, and on success
        // mHandler reads the linked address back through DSGetBTAddress.
        if (requestCode == 291 && resultCode == RESULT_OK) {
            mSmartPrint.DSLinkBT();
            sendEmptyUiMessage(537);
        }

        // Repeats the enabled-Bluetooth branch of print once the user has allowed Bluetooth; a
        // refusal only shows a toast, and no print happens.
        if (requestCode == REQUEST_ENABLE_BT) {
            //when Bluetooth request is open and allow the return value OK
            if (resultCode == RESULT_OK) {
                mSmartPrint.DSOpenBT(this);
                if (ProjectApplication.printerMac02 != null) {//连过这子机器
                    sendEmptyUiMessage(537);
                    mSmartPrint.DSLinkBT(ProjectApplication.printerMac02);
                } else {
                    //no machine connected before then open the device manager Active
                    Intent serverIntent = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(serverIntent, 291);
                }

            } else {//请求打开蓝牙失败的处理
                ToastUtil.showToast("蓝牙没有打开");
            }
        }

    }

    @Override
    protected void onDestroy() {
        // ProjectApplication.printerMac02 is not cleared here, so the next print on a new screen
        // reconnects to that address without the picker.
        super.onDestroy();

        if (mSmartPrint != null) {
            mSmartPrint.DSCloseBT();
            mSmartPrint = null;
        }
    }
}
