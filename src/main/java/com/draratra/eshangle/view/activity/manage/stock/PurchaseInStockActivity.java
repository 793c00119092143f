/*
 * Receives a purchase order into stock: it loads the order's goods rows and lets the user pick a
 * warehouse and date. Receive quantities are filled in with a fill-all button, by barcode scans,
 * or by an EventBus event, and the result is then posted. At start, initData sends the warehouse
 * list request (002005) and the settings request (001009) together; the warehouse callback then
 * loads the order detail (004016) into response and the adapter. A scan calls 004016 again with a
 * billCode, and that answer goes to dialogResponse and a PurchaseInStockDialog. check() turns the
 * rows into request, which save() posts as 004017 or which is handed to
 * PurchaseInStockShengHeActivity.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.eventbus.AddNumberEvent;
import com.draratra.eshangle.model.enitity.request.ReqPurchaseInStockSaveEnitity;
import com.draratra.eshangle.model.enitity.response.ResPurchaseInStockDetail1Enitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.SystemBaseSettingEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.adapter.PurchaseInstockAdapter;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.PickerUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.PurchaseInStockDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 采购入库
 */

public class PurchaseInStockActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private PurchaseInstockAdapter mAdapter;
    private EditItem ediOutStockOrderNo;//入库单号
    private EditItem ediSaleOrderNo;//采购订单号
    private EditItem ediStorage;//选择仓库
    private EditItem ediTime;//出库时间
    private RemarkEditItem reiMark;//备注

    private RecyclerView mRecyclerView;

    private TextView tvQuickEnter;
    private TextView tvScanEnter;
    /**
     * Order key read from the "pkId" intent extra; every 004016 detail request sends it, both for
     * the list and for scans.
     */
    private String pkId;//传递的采购出库单pkid
    /**
     * Stays null until the 001009 request succeeds; only its bar code setting is read, and only
     * when the scan dialog is built.
     */
    private SystemBaseSettingEnitity mSysBaseSett;

    /**
     * Drives the save button in onClick; initData turns a missing extra into "" so the switch
     * never sees null.
     */
    private String auditStatus;
    /**
     * Holds the order detail from a 004016 call without a billCode; setData shows it and check()
     * reads its codes and row count. Until that call succeeds it is null, and check() then returns
     * false with no message.
     */
    private ResPurchaseInStockDetail1Enitity response;//订单详情返回的数据
    /**
     * Holds the 004016 answer for a scanned code; it is kept apart from response so a scan never
     * replaces the list data.
     */
    private ResPurchaseInStockDetail1Enitity dialogResponse;//扫描弹窗返回的数据
    /**
     * Null until the default warehouse request or the warehouse picker sets it; quick entry and
     * check() both refuse to go on while it is null.
     */
    private ResStorageListEnitity storage;
    /**
     * Only the dialog opened last is kept here, so both onAddNumber and the dialog's own callbacks
     * dismiss that one.
     */
    private PurchaseInStockDialog dialog;

    /**
     * One request object is reused across saves; check() overwrites every field, including the
     * goods list, on each call.
     */
    private ReqPurchaseInStockSaveEnitity request = new ReqPurchaseInStockSaveEnitity();
    /**
     * Cleared at the start of each check(), so pressing save twice does not send the same goods
     * twice.
     */
    private List<ReqPurchaseInStockSaveEnitity.ReqPurchaseInStockSaveGoodsEnitity> goodss = new ArrayList<>();
     /**
      * Only assigned here; check() copies it into the request as the audit opinion.
      */
     private String suggest = "";//审核意见

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so the views exist for anything the
        // base class does there.
        setContentView(R.layout.purchase_instock_activity_layout);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so a destroyed screen gets no more
        // AddNumberEvent deliveries.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes adapter rows and shows toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddNumber(AddNumberEvent event) {
        if (dialog != null)
            dialog.dismiss();
        ResPurchaseInStockDetail1Enitity.GoodsEnitity.GoodsSpecgds specgds = event.getSpecgds();
        // Every row whose dpkId matches the event's spec gets one more unit, capped at shipped
        // minus already received. Example: shipped 10, received 6, entered 3 gives num 4, which is
        // within the cap of 4 and is stored; a further event gives 5 and only shows the toast.
        for (ResPurchaseInStockDetail1Enitity.ResPurchaseInStockDetail1GoodsEnitity enitity : mAdapter.getData()) {
            if (specgds.getDpkId().equals(enitity.getDpkId())) {
                int num = 1 + enitity.getThisOutStockNum();
                int maxNum = enitity.getSpecgdsOutNum() - enitity.getInNum();//当前商品的最大入库数
                if (num > maxNum) {
                    ToastUtil.showToast("供应商发货数为" + maxNum + ",入库数量不能大于" + maxNum);
                } else {
                    enitity.setThisOutStockNum(num);
                    ToastUtil.showToast("已成功录入");
                }
            }
        }
        // Refreshes the list even when no row matched, since the match loop does not report
        // whether it changed anything.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initView() {
        EventBus.getDefault().register(this);//注册eventbus
        ediOutStockOrderNo = (EditItem) findViewById(R.id.ediOutStockOrderNo);
        ediOutStockOrderNo.setTitle("入库单号");
        ediSaleOrderNo = (EditItem) findViewById(R.id.ediSaleOrderNo);
        ediTime = (EditItem) findViewById(R.id.ediTime);
        ediStorage = (EditItem) findViewById(R.id.ediStorage);
        reiMark = (RemarkEditItem) findViewById(R.id.reiMark);
        tvQuickEnter = (TextView) findViewById(R.id.tvQuickEnter);
        tvScanEnter = (TextView) findViewById(R.id.tvScanEnter);

        ediSaleOrderNo.setTitle("采购单号：");
        mRecyclerView = (RecyclerView) findViewById(R.id.rcvGoods);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mAdapter = new PurchaseInstockAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        tvQuickEnter.setOnClickListener(this);
        tvScanEnter.setOnClickListener(this);
        ediStorage.setOnClickListener(this);
        ediTime.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("采购入库");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_save);
        //判断从何跳转
        pkId = getIntent().getStringExtra("pkId");
        auditStatus = getIntent().getStringExtra("auditStatus");

        if (auditStatus == null)
            auditStatus = "";

        ediStorage.setValue("选择仓库");

        // The warehouse callback loads the order detail when it finishes, so the goods list
        // appears only after the warehouse answer.
        getDefaultWarehouse();
        // This fills mSysBaseSett, which getData passes to the scan dialog once this request has
        // succeeded.
        getBarCodeDistinguish();
    }

    /**
     * 系统基本设置
     */
    private void getBarCodeDistinguish() {
        // The settings request sends no parameters of its own; RequestParamsManager adds whatever
        // it adds.
        WeakHashMap<String, Object> params = new WeakHashMap<>();

        RequestManager.reqAPI(
                PurchaseInStockActivity.this,
                RequestParamsManager.addParams(className, "001009", params),
                "001009",
                className,
                true,
                new NetStatusListener() {

                    @Override
                    public void onSuccess(String methodId, String response) throws Exception {
                        // Parsed and stored only; nothing else happens until a scan needs the bar
                        // code setting.
                        mSysBaseSett = ParseResponse.getRespObj(response, SystemBaseSettingEnitity.class);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onError(String methodId, String responseCode) throws Exception {
                        ToastUtil.showToast(responseCode);
                    }
                }
        );
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //跳转到商品详情
        ResPurchaseInStockDetail1Enitity.ResPurchaseInStockDetail1GoodsEnitity item = (ResPurchaseInStockDetail1Enitity.ResPurchaseInStockDetail1GoodsEnitity) adapter.getItem(position);
        // The goods id, image and name of the tapped row are passed on; the name is given for two
        // parameters and the last one is empty.
        startToGoodsDetail(item.getFkGoodsId(), item.getMainImgSrc(), item.getGoodsName(), item.getGoodsName(), "");
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, so clicks the base class handles, such as its own title bar
        // views, still work here.
        super.onClick(v);


        if (v == tvQuickEnter) {
            //快速录入按钮
            if (storage == null) {
                ToastUtil.showToast("请先选择仓库");
                return;
            }
            // Fills each row with its largest allowed amount, shipped minus already received; for
            // example 10 shipped and 6 received gives 4.
            for (ResPurchaseInStockDetail1Enitity.ResPurchaseInStockDetail1GoodsEnitity enitity : mAdapter.getData()) {
                enitity.setThisOutStockNum(enitity.getSpecgdsOutNum() - enitity.getInNum());
            }
            mAdapter.notifyDataSetChanged();
            ToastUtil.showToast("录入完成，已填写商品出库数量");
        } else if (v == imvRight) {
            //右上角保存/生成出库单按钮 auditStatus 审核状态，0：未审核，1：审核通过，-1：审核不通过
            switch (auditStatus) {
                case "0"://0：未审核  保存
                    save();
                    break;
                case "1"://1：审核通过  保存
                    save();
                    break;
                case "-1"://-1 审核不通过 跳到审核页面
                    // check() fills request before it is put into the intent, so the review page
                    // gets the current rows and warehouse.
                    if (!check())
                        return;
                    Intent intent = new Intent(this, PurchaseInStockShengHeActivity.class);
                    intent.putExtra("enitity", request);
                    startToActivity(intent);
                    break;
            }
        } else if (v == ediStorage) {
            //选择仓库
            Intent intent = new Intent(this, StorageListActivity.class);
            // Opens the warehouse list with type 1 and waits for the answer under request code
            // 270.
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 270);
        } else if (v == ediTime) {
            //出库时间
            PickerUtil.initDatePiceker(this, new PickerUtil.GetTimeListener() {
                @Override
                public void GetTime(final String time) {
                    //标头时间选择之后
                    ediTime.setValue(time);
                }
            });
        } else if (v == tvScanEnter) {
            //扫一扫入库
            startToActivityForResult(new Intent(this, NewScanActivity.class), 1030);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or scanner returns here, so data is only read after a successful
        // result.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 1030:
                //扫描后返回的二维码
                String code = data.getStringExtra("code");
                if (TextUtils.isEmpty(code)){
                    ToastUtil.showToast("暂无该商品");
                    return;
                }
                // A non-empty code makes getData take the scan path and show the goods dialog.
                getData(pkId, code);
                break;
            case 270:
                //选择仓库返回
                if (resultCode != RESULT_OK)
                    return;
                // Reading the picked warehouse reloads the order detail; setNewData then replaces
                // the rows with the server's copy, so quantities entered before the change are
                // replaced.
                storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
                ediStorage.setValue(storage.getWarehouseName());
                getData(pkId, "");
                break;
        }


    }

    /**
     * 获取某个采购入库详情 不传入code就不会弹窗 直接显示列表信息 反之获取扫描的商品编码显示弹窗
     *
     * @param pkId     采购入库pkId
     * @param billCode 商品编码
     */
    private void getData(String pkId, final String billCode) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);//采购入库pkId
        // Leaving billCode out makes the server answer with the whole order list; with it, only
        // the goods for that code are returned.
        if (!TextUtils.isEmpty(billCode))
            params.put("billCode", billCode);//扫描回来的条码或者选择的条码
        RequestManager.reqAPI(
                PurchaseInStockActivity.this,
                RequestParamsManager.addParams(className, "004016", params),
                "004016",
                className,
                true,
                new NetStatusListener() {

                    @Override
                    public void onSuccess(String methodId, String response) throws Exception {
                        if (TextUtils.isEmpty(billCode)) {//传入code为空 正常显示列表
                            // The callback parameter response hides the field of the same name, so
                            // the field is reached through the activity reference.
                            PurchaseInStockActivity.this.response = ParseResponse.getRespObj(response, ResPurchaseInStockDetail1Enitity.class);
                            setData();
                        } else {//不为空处理弹窗
                            dialogResponse = ParseResponse.getRespObj(response, ResPurchaseInStockDetail1Enitity.class);
                            if (dialogResponse.getGoods() == null) {
                                ToastUtil.showToast("暂无该商品");
                                return;
                            }
                            if ( dialogResponse.getGoods().size()==0){//没有商品
                                ToastUtil.showToast("暂无该商品");
                                return;
                            }
                            // With exactly one goods, its matching rows get one more unit at once,
                            // using the same cap as onAddNumber; the dialog below is still shown
                            // afterwards.
                            if (  dialogResponse.getGoods().size()==1){//弹窗的商品只有一个
                                ResPurchaseInStockDetail1Enitity.GoodsEnitity goodsEnitity = dialogResponse.getGoods().get(0);
                                for (int i = 0; i < goodsEnitity.getSpecgds().size(); i++) {
                                    ResPurchaseInStockDetail1Enitity.GoodsEnitity.GoodsSpecgds specgds = goodsEnitity.getSpecgds().get(i);
                                    for (ResPurchaseInStockDetail1Enitity.ResPurchaseInStockDetail1GoodsEnitity enitity : mAdapter.getData()) {
                                        if (specgds.getDpkId().equals(enitity.getDpkId())) {
                                            int num = 1 + enitity.getThisOutStockNum();
                                            int maxNum = enitity.getSpecgdsOutNum() - enitity.getInNum();//当前商品的最大入库数
                                            if (num > maxNum) {
                                                ToastUtil.showToast("供应商发货数为" + maxNum + ",入库数量不能大于" + maxNum);
                                            } else {
                                                enitity.setThisOutStockNum(num);
                                                ToastUtil.showToast("已成功录入");
                                            }
                                        }
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                            // mSysBaseSett is set by the 001009 request started in initData; until
                            // it has come, the dialog is shown without it.
                            showGoodsDialog(dialogResponse, billCode, mSysBaseSett == null ? null : mSysBaseSett.getBarCodeDistinguish());

                        }
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onError(String methodId, String responseCode) throws Exception {
                        ToastUtil.showToast(responseCode);
                    }
                }
        );
    }


    /**
     * 正常显示列表数据
     */
    private void setData() {
        // Fills the header from the detail and replaces the adapter rows with its rows; only the
        // order-list path of getData calls this.
        ediOutStockOrderNo.setValue(response.getInCode());
        ediSaleOrderNo.setValue(response.getPurCode());
        ediTime.setValue(response.getServiceTime());
        mAdapter.setNewData(response.getRows());
    }


    /**
     * 扫码后弹出来的弹窗
     */
    private void showGoodsDialog(final ResPurchaseInStockDetail1Enitity enitity, String billCode, String barCodeDistinguish) {
        // A null answer shows nothing; getData has already stopped for a null or empty goods list
        // before calling this.
        if (enitity == null)
            return;
        dialog = new PurchaseInStockDialog(this, enitity, billCode, barCodeDistinguish);
        dialog.setIReturnDataListener(
                new PurchaseInStockDialog.IReturnDataListener() {
                    @Override
                    public void onSelectData(ResPurchaseInStockDetail1Enitity.GoodsEnitity enitity) {
                        dialog.dismiss();
                        if (enitity == null)
                            return;
                        // A goods picked in the dialog adds one unit to every row that shares a
                        // dpkId with its specs, using the same cap of shipped minus received.
                        for (int i = 0; i < enitity.getSpecgds().size(); i++) {
                            ResPurchaseInStockDetail1Enitity.GoodsEnitity.GoodsSpecgds specgds = enitity.getSpecgds().get(i);
                            for (ResPurchaseInStockDetail1Enitity.ResPurchaseInStockDetail1GoodsEnitity enitity1 : mAdapter.getData()) {
                                if (specgds.getDpkId().equals(enitity1.getDpkId())) {
                                    int num = 1 + enitity1.getThisOutStockNum();
                                    int maxNum = enitity1.getSpecgdsOutNum() - enitity1.getInNum();//当前商品的最大入库数
                                    if (num > maxNum) {
                                        ToastUtil.showToast("供应商发货数为" + maxNum + ",入库数量不能大于" + maxNum);
                                    } else {
                                        enitity1.setThisOutStockNum(num);
                                        ToastUtil.showToast("已成功录入");
                                    }
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onStartScan() {
                        Intent intent = new Intent(PurchaseInStockActivity.this, NewScanActivity.class);
                        // The scanner is started again with code 1030, so its result goes back
                        // through onActivityResult and getData, just as a first scan does.
                        startToActivityForResult(intent, 1030);
                        dialog.dismiss();
                    }
                }
        );
        dialog.show();
    }


    private boolean check() {//检测数据
        if (storage == null) {
            ToastUtil.showToast("请先选择仓库");
            return false;
        }
        // With no order detail loaded there are no rows to send, so saving stops here.
        if (response == null)
            return false;
        request.setBillCode(response.getInCode());//入库编码
        request.setPkId(response.getPkId());//入库pkId
        request.setEnId(storage.getPkId());//仓库ID

        request.setRemark(reiMark.getRemark());//备注
        request.setServiceTime(ediTime.getValue());//时间

        request.setAuditStatus(auditStatus);//审核状态
        request.setAuditSuggest(suggest);//审核意见

        goodss.clear();
        int sum = 0;
        // Rows with quantity 0 are left out of the request; only when every row is 0 is the save
        // refused. Example: quantities 0, 2, 0 give a count of 2, not 3, so one goods with inNum
        // "2" is sent.
        for (ResPurchaseInStockDetail1Enitity.ResPurchaseInStockDetail1GoodsEnitity enitity : mAdapter.getData()) {
            if (enitity.getThisOutStockNum() == 0) {
                sum++;
                // The count is checked against the rows of the loaded detail, which setData also
                // put into the adapter.
                if (sum == response.getRows().size()) {
                    ToastUtil.showToast("请填写商品入库数量！");
                    return false;
                }
            }
            if (enitity.getThisOutStockNum() == 0)
                continue;
            ReqPurchaseInStockSaveEnitity.ReqPurchaseInStockSaveGoodsEnitity enitity1 = new ReqPurchaseInStockSaveEnitity.ReqPurchaseInStockSaveGoodsEnitity();
            enitity1.setPkId(enitity.getDpkId());//商品pkId
            // The server takes the quantity as a string, so the int is turned into text here.
            enitity1.setInNum(enitity.getThisOutStockNum() + "");//入库数量
            goodss.add(enitity1);
        }
        request.setLists(goodss);

        return true;
    }


    /**
     * 保存
     */
    private void save() {
        // check() both validates and fills request; the post below uses that filled object.
        if (!check())
            return;
        RequestManager.reqAPI(
                PurchaseInStockActivity.this,
                RequestParamsManager.addParamsObject(className, "004017", request),
                "004017",
                className,
                true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String methodId, String response) throws Exception {
                        //减消息数
                        if (User.msgAmount != null && User.msgAmount.get("采购入库") != null && User.msgAmount.get("采购入库") > 0) {
                            User.msgAmount.put("采购入库", User.msgAmount.get("采购入库") - 1);
                        }
                        // The "updateMsg" broadcast lets receivers elsewhere refresh the changed
                        // message count.
                        sendBroadcast(new Intent("updateMsg"));

                        ToastUtil.showToast("保存成功!");
                        finishToActivity();
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onError(String methodId, String responseCode) throws Exception {
                        ToastUtil.showToast(responseCode);
                    }
                }
        );
    }


    /**
     * 获取默认仓库
     */
    private void getDefaultWarehouse() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Asks for the first 100 warehouses in one page; warehouses beyond that are not looked at.
        params.put("currentPage", 1);
        params.put("pageSize", 100);

        RequestManager.reqAPI(
                PurchaseInStockActivity.this,
                RequestParamsManager.addParams(className, "002005", params),
                "002005",
                className,
                true,
                new NetStatusListener() {

                    @Override
                    public void onSuccess(String methodId, String response) throws Exception {
                        List<ResStorageListEnitity> list = ParseResponse.getRespList(response, ResStorageListEnitity.class);
                        // Each default-flagged warehouse that is enabled and has no stock check
                        // open (both flags 0) is picked; otherwise the first such warehouse in the
                        // list is picked. The outer loop does not stop, so a later match replaces
                        // an earlier one.
                        for (ResStorageListEnitity enitity : list) {
                            if (enitity.getIsDefault() == 0) {
                                if (enitity.getEnableStatus() == 0 && enitity.getIsInvCheck() == 0) {
                                    storage = enitity;
                                    ediStorage.setValue(storage.getWarehouseName());
                                } else {
                                    for (ResStorageListEnitity enitity1 : list) {
                                        if (enitity1.getEnableStatus() == 0 && enitity1.getIsInvCheck() == 0) {
                                            storage = enitity1;
                                            ediStorage.setValue(storage.getWarehouseName());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // The order detail is loaded after every successful answer, even when no
                        // warehouse was picked and storage stays null.
                        getData(pkId, "");
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onError(String methodId, String responseCode) throws Exception {
                        ToastUtil.showToast(responseCode);
                    }
                }
        );
    }


}
