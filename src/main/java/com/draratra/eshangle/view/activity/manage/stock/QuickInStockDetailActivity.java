/*
 * Shows the details of one quick stock-in order and prints a receipt for it on a Bluetooth
 * printer. The order key arrives as the "pkId" intent extra and is sent to request "004005". The
 * parsed reply is kept in response and drawn by setData into the header fields and the goods list.
 * The edit icon hands the same response to QuickInStockActivity. The print icon fetches a
 * template, and print either prints at once on a linked printer or first enables and links
 * Bluetooth. Link results come back through mHandler, which stores the printer address in
 * ProjectApplication.printerMac02 and calls print again.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.app.Activity;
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
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.printer.PrintEntity;
import com.draratra.eshangle.model.enitity.response.ResQuickInStockDetailEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.printer.PrinterUtils;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.WeakHashMap;

public class QuickInStockDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvOutStock;
    private EditItem ediAmount;
    private EditItem ediStorage;
    private EditItem ediGoodsSource;
    private EditItem ediSupplierName;
    private EditItem ediMoney;
    private EditItem ediTime;
    private EditItem ediAddress;
    private EditItem ediOutStockOrderNo;
    private EditItem ediSaleOrderNo;
    private RemarkEditItem amsod_reiMark;
    /**
     * Key of the order on screen, read from the intent in initData and sent as the only parameter
     * of getData's request.
     */
    private String pkId;
    /**
     * Request code for the system enable-Bluetooth prompt; onActivityResult tells it apart from
     * the device picker, which uses 291.
     */
    private static final int REQUEST_ENABLE_BT = 0;
    /**
     * Static, so one printer object is shared by every instance of this screen; print treats null
     * as not connected, and both onDestroy and the link-failure branch of mHandler reset it to
     * null.
     */
    private static SmartPrint mSmartPrint;
    /**
     * Last template fetched by getPrintData; mHandler reuses it to resume printing once a
     * Bluetooth link succeeds.
     */
    protected PrintEntity printEntity;
    /**
     * Parsed order detail, assigned only in getData's success callback and then read by setData,
     * the edit intent and the printer.
     */
    private ResQuickInStockDetailEnitity response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // creation step runs.
        setContentView(R.layout.activity_manage_sale_outstock_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ediOutStockOrderNo = (EditItem) findViewById(R.id.ediOutStockOrderNo);
        ediSaleOrderNo = (EditItem) findViewById(R.id.ediSaleOrderNo);
        ediTime = (EditItem) findViewById(R.id.ediTime);
        ediStorage = (EditItem) findViewById(R.id.ediStorage);
        ediGoodsSource = (EditItem) findViewById(R.id.ediGoodsSource);
        ediSupplierName = (EditItem) findViewById(R.id.ediSupplierName);
        ediAmount = (EditItem) findViewById(R.id.ediAmount);
        ediMoney = (EditItem) findViewById(R.id.ediMoney);
        ediAddress = (EditItem) findViewById(R.id.ediAddress);
        tvOutStock = (TextView) findViewById(R.id.tvOutStock);
        amsod_reiMark = (RemarkEditItem) findViewById(R.id.amsod_reiMark);
        // The remark is read-only here and shows no hint text when empty.
        amsod_reiMark.setHint("");
        amsod_reiMark.setEditEnable(false);
        // The second toolbar icon is shown with a print image; onClick uses it to start printing.
        imvRight2 = (ImageView) findViewById(R.id.imvRight2);
        imvRight2.setVisibility(View.VISIBLE);
        imvRight2.setImageResource(R.drawable.navigation_bar_print);

    }

    @Override
    protected void initListener() {
        tvOutStock.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("快速入库详情");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_modify);

        // getStringExtra returns null when the extra is absent, and getData is called either way.
        pkId = getIntent().getStringExtra("pkId");
        ediOutStockOrderNo.setTitle("入库单号:");
        // The order-number row is retitled for stock-in, the sale-order row is hidden and the
        // action button is relabelled.
        ediSaleOrderNo.setVisibility(View.GONE);
        tvOutStock.setText("入库");
        getData();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The edit screen receives the whole loaded detail; until getData succeeds, response is
        // still null.
        if (v == imvRight) {
            Intent intent = new Intent(QuickInStockDetailActivity.this,
                    QuickInStockActivity.class);
            intent.putExtra("detail", response);
            startToActivity(intent);
        }
        if (v == imvRight2) {
            getPrintData();
        }
    }


    /**
     * 获取详细信息
     */
    private void getData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        // On success the reply is parsed and the screen filled; on error the server message is
        // toasted; onFailure does nothing, so the fields stay empty.
        RequestManager.reqAPI(QuickInStockDetailActivity.this,
                RequestParamsManager.addParams(this.className, "004005", params),
                "004005", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String api, String res) throws Exception {
                        response = ParseResponse.getRespObj(res, ResQuickInStockDetailEnitity.class);
                        setData();
                    }

                    @Override
                    public void onError(String errorCode, String res) throws Exception {
                        ToastUtil.showToast(res);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    private void setData() {
        ediOutStockOrderNo.setValue(response.getOrderCode());
        // Logs the raw service time before it is shown.
        LogUtil.e(response.getServiceTime());
        ediTime.setValue(response.getServiceTime());
        ediStorage.setValue(response.getWarehouseName());
        ediGoodsSource.setValue(response.getFkGoodsSource());
        ediGoodsSource.setVisibility(View.VISIBLE);
        ediSupplierName.setValue(response.getFkSupplierName());
        //总数量和总金额
        ediAmount.setValue(response.getNum());
        // The amount gets a yuan sign in front, so a money value of 12.5 shows as ￥12.5.
        ediMoney.setValue("￥" + response.getMoney());

        amsod_reiMark.setRemark(response.getRemark());
        ediAddress.setVisibility(View.GONE);
        ediOutStockOrderNo.setValue(response.getOrderCode());

        // The stock-in button is hidden on this detail view.
        tvOutStock.setVisibility(View.GONE);
        // Only status 0 keeps the edit icon; any other status uses INVISIBLE, which keeps the
        // icon's space in the toolbar instead of collapsing it.
        if (response.getOrderStatus() == 0) {
            imvRight.setVisibility(View.VISIBLE);
        } else {
            imvRight.setVisibility(View.INVISIBLE);
        }
        EditableListLinearLayout llGoodsList = (EditableListLinearLayout) findViewById(R.id.llGoodsList);
        llGoodsList.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // position indexes response.getRows(), the same list passed to setDataList below,
                // so the clicked item and its row line up.
                ResQuickInStockDetailEnitity.ResQuickInStockDetailGoodsEnitity goods = response.getRows().get(position);
                startToGoodsDetail(goods.getFkGoodsId(), goods.getMainImgSrc(), goods.getGoodsName(), goods.getGoodsName(), "");
            }
        });
        llGoodsList.setDataList(response.getRows(), R.layout.layout_com_item6, new EditableListLinearLayout.IConvert<ResQuickInStockDetailEnitity.ResQuickInStockDetailGoodsEnitity>() {
                    @Override
                    public void convert(View view, ResQuickInStockDetailEnitity.ResQuickInStockDetailGoodsEnitity rows) {
                        ImageView imvDefault = (ImageView) view.findViewById(R.id.imvDefault);
                        ImageView imvEndIcon = (ImageView) view.findViewById(R.id.imvEndIcon);
                        TextView tvLeftFirst = (TextView) view.findViewById(R.id.tvLeftFirst);
                        TextView tvLeftTwo = (TextView) view.findViewById(R.id.tvLeftTwo);
                        TextView tvLeftThree = (TextView) view.findViewById(R.id.tvLeftThree);
                        TextView tvLeftFour = (TextView) view.findViewById(R.id.tvLeftFour);
                        TextView tvLeftFive = (TextView) view.findViewById(R.id.tvLeftFive);
                        tvLeftFirst.setText(rows.getGoodsName());
                        tvLeftTwo.setText("" + rows.getStyleNum());
                        // User type "7" sees the barcode on the second line and every other type
                        // the style number; either branch overwrites the text set just above.
                        if ("7".equals(User.userType)) {
                            tvLeftTwo.setText("" + rows.getBarcode());
                        } else {
                            tvLeftTwo.setText("" + rows.getStyleNum());
                        }

                        // Two spec values joined by a space, so Red and XL show as "Red XL".
                        tvLeftThree.setText(rows.getSpecval1() + " " + rows.getSpecval2());
                        tvLeftFour.setText("成本价:￥" + rows.getDefpurPrice());
                        tvLeftFive.setText("入库数量:" + rows.getGoodsMoveNum());
                        tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                        tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                        tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                        tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));
                        tvLeftFive.setVisibility(View.VISIBLE);
                        // Loads the goods' main image into the row's image view.
                        GlideUtils.loadImage(QuickInStockDetailActivity.this, rows.getMainImgSrc(), imvDefault);
                    }
                }
        );
    }

    /**
     * 获取并解析小票信息并且进行打印
     */
    private void getPrintData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("templType", "302");
        RequestManager.reqAPI(QuickInStockDetailActivity.this,
                RequestParamsManager.addParams(this.className, "000002", params),
                "000002", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String api, String res) throws Exception {
                        // The template is kept in the field so mHandler can print it after a link
                        // completes, and it is also passed straight to print.
                        printEntity = ParseResponse.getRespObj(res, PrintEntity.class);
                        print(printEntity);
                    }

                    @Override
                    public void onError(String errorCode, String res) throws Exception {
                        ToastUtil.showToast(res);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });

    }

    /**
     * 开启蓝牙并连接
     */
    private void print(final PrintEntity printEntity) {

        // A state of 2 gets a toast asking the user to wait because a link is in progress, and the
        // new attempt is refused.
        if (mSmartPrint != null && mSmartPrint.DSIsLinkedBT() == 2) {
            ToastUtil.showToast("正在连接，请稍候");
            return;
        }

        // Any other non-zero state counts as linked: printing runs on a worker thread, with UI
        // messages 513 sent before it and 514 after it.
        if (mSmartPrint != null && mSmartPrint.DSIsLinkedBT() != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendEmptyUiMessage(513);
                    // Uses both the fetched template and the loaded order detail.
                    PrinterUtils.printQuickInStock(printEntity, response, mSmartPrint);
                    sendEmptyUiMessage(514);
                }
            }).start();
        } else {
            // Only a null printer or state 0 reaches this branch; a new SmartPrint that reports to
            // mHandler replaces the static one before the adapter checks, so it exists when
            // onActivityResult later calls it.
            mSmartPrint = new SmartPrint(this, mHandler, 1);
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                ToastUtil.showToast("您的设备不支持蓝牙");
                return;
            }
            // When Bluetooth is off the user is asked to turn it on, and the flow resumes in
            // onActivityResult under REQUEST_ENABLE_BT.
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {
                mSmartPrint.DSOpenBT(this);
                // A remembered printer address is linked to directly; otherwise the device picker
                // opens with request code 291.
                if (ProjectApplication.printerMac02 != null) {
                    sendEmptyUiMessage(537);
                    mSmartPrint.DSLinkBT(ProjectApplication.printerMac02);
                } else {
                    startActivityForResult(new Intent(QuickInStockDetailActivity.this, DeviceListActivity.class),
                            291);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the picker with RESULT_OK links with the no-argument DSLinkBT; a
        // cancelled pick does nothing.
        if (requestCode == 291 && resultCode == Activity.RESULT_OK) {
            sendEmptyUiMessage(537);
            mSmartPrint.DSLinkBT();
        }
        //打开蓝牙时回调
        if (requestCode == REQUEST_ENABLE_BT) {
            // Repeats the enabled-Bluetooth branch of print once the user has turned Bluetooth on.
            if (resultCode == Activity.RESULT_OK) {
                mSmartPrint.DSOpenBT(this);
                if (ProjectApplication.printerMac02 != null) {
                    sendEmptyUiMessage(537);
                    mSmartPrint.DSLinkBT(ProjectApplication.printerMac02);
                } else {
                    startActivityForResult(new Intent(QuickInStockDetailActivity.this, DeviceListActivity.class),
                            291);
                }
            } else {
                ToastUtil.showToast("蓝牙没有打开");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing and clearing the static printer means the next instance of this screen builds a
        // new connection rather than reusing a closed one.
        if (mSmartPrint != null) {
            mSmartPrint.DSCloseBT();
            mSmartPrint = null;
        }
    }

    /**
     * Receives link results from the SmartPrint built in print; only codes 4 and 5 are acted on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    String DeviceName = msg.getData().getString("device_name");
                    // The success toast appears only when no address was remembered, so reconnects
                    // to a saved printer stay silent.
                    if (ProjectApplication.printerMac02 == null) {
                        ToastUtil.showToast("成功连接到 " + DeviceName);
                    }
                    sendEmptyUiMessage(544);
                    // Saving the address lets later prints skip the picker; print is then called
                    // with the saved template to resume the job that started the link.
                    ProjectApplication.printerMac02 = mSmartPrint.DSGetBTAddress();
                    print(printEntity);
                    break;
                case 5:
                    ToastUtil.showToast("连接设备失败，请重试！");
                    sendEmptyUiMessage(544);
                    // Both the remembered address and the printer object are dropped, so the next
                    // print builds a new SmartPrint and opens the picker again.
                    ProjectApplication.printerMac02 = null;
                    mSmartPrint = null;
                    break;
                default:
                    break;
            }
        }
    };
}
