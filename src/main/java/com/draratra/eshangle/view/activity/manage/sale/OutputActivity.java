/*
 * Runs a sales stock-out screen for one order, whose id arrives as the "pkId" intent extra. It
 * first requests a page of warehouses and picks one, then requests the order's stock-out detail
 * for that warehouse. The detail rows are split into regular goods and gifts, and each group is
 * shown in its own list with a quantity stepper. Each stepper writes its value back into the row
 * object, and those row objects are shared with `response`, so `check()` reads what the user
 * entered. The quick-fill button fills every row with its remaining quantity. Saving posts the
 * non-zero quantities with today's date, then updates the message counter, notifies listeners and
 * closes the screen.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.eventbus.RefreshSaleOrderEvent;
import com.draratra.eshangle.model.enitity.request.ReqSaleOutStockSaveEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOutStockDetail1Enitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

public class OutputActivity extends BaseActivity {

    private TextView tvOrderId;
    private TextView tvOrderTime;
    private TextView tvStocks;
    private Button btnQuick;
    private EditableListLinearLayout edList;
    private EditableListLinearLayout edListPresent;
    private TextView tvPurchaseOrderId;


    /**
     * Order id read from the launching intent in initData and passed to each detail request.
     */
    private String mPkId;
    /**
     * Warehouse currently chosen, either by the default lookup or by the picker result; while it
     * is null, quick fill and save stop with a prompt.
     */
    private ResStorageListEnitity storage;
    /**
     * Last parsed detail; its rows are the same objects held in mGoods and mGift, so quantities
     * edited in either list land here.
     */
    private ResSaleOutStockDetail1Enitity response;
    /**
     * Rows whose isPresent is not 0; rebuilt from response on every chekData call.
     */
    private ArrayList<ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity> mGift;
    private ArrayList<ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity> mGoods;
    /**
     * Warehouse id sent as "enId" with the detail request; the default lookup only goes on to that
     * request once this has changed from its initial value.
     */
    private String storageId = "";
    /**
     * Save payload rebuilt by check() on each save attempt, holding one entry per row with a
     * non-zero quantity.
     */
    private ArrayList<ReqSaleOutStockSaveEnitity.ReqSaleOutStockSaveGoodsEnitity> goodss = new ArrayList<>();

    private RemarkEditItem reiMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_output);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("出库");
        imvRight.setImageResource(R.drawable.com_ic_save);
        imvRight.setVisibility(View.VISIBLE);
        tvOrderId = (TextView) findViewById(R.id.tv_order_id);
        tvPurchaseOrderId = (TextView) findViewById(R.id.tv_purchase_order_id);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvStocks = (TextView) findViewById(R.id.tv_stocks);
        btnQuick = (Button) findViewById(R.id.btn_quick);
        edList = (EditableListLinearLayout) findViewById(R.id.ed_list);
        edListPresent = (EditableListLinearLayout) findViewById(R.id.ed_list_present);
        reiMark = (RemarkEditItem) findViewById(R.id.reiMark);
    }

    @Override
    protected void initListener() {
        tvStocks.setOnClickListener(this);
        btnQuick.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPkId = getIntent().getStringExtra("pkId");
        //得到默认仓库
        getDefaultWarehouse();

    }

    /**
     * 得到默认仓库
     */
    private void getDefaultWarehouse() {
        // Requests the first page of up to 50 warehouses, so a warehouse past that page is never
        // chosen here.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", 1);
        params.put("pageSize", 50);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002005", params), "002005",
                className, true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String apiCode, String obj) throws Exception {
                        List<ResStorageListEnitity> resOrderDetailEnitities = ParseResponse.getRespList(obj, ResStorageListEnitity.class);
                        Iterator<ResStorageListEnitity> iterator = resOrderDetailEnitities.iterator();
                        while (iterator.hasNext()) {
                            ResStorageListEnitity next = iterator.next();
                            // Only entries with isDefault 0 start a selection. If such an entry
                            // also has enableStatus 0 and isInvCheck 0, it is taken directly.
                            // Otherwise the whole list is scanned for the first entry meeting both
                            // conditions. Later matches in the outer loop overwrite earlier ones,
                            // so the last qualifying pick wins.
                            if (next.getIsDefault() == 0) {
                                if (next.getEnableStatus() == 0 && next.getIsInvCheck() == 0) {
                                    storage = next;
                                    tvStocks.setText(storage.getWarehouseName());
                                    storageId = next.getPkId();
                                } else {
                                    for (ResStorageListEnitity enitity : resOrderDetailEnitities) {
                                        if (enitity.getEnableStatus() == 0 && enitity.getIsInvCheck() == 0) {
                                            storage = enitity;
                                            tvStocks.setText(storage.getWarehouseName());
                                            storageId = enitity.getPkId();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // If no entry qualified, a toast is shown and the detail request is never
                        // sent, so the lists stay empty until a warehouse is picked by hand.
                        if ("".equals(storageId)) {
                            ToastUtil.showToast("仓库不可用或者已锁定");
                            return;
                        }
                        getOutputData(mPkId);
                    }

                    @Override
                    public void onError(String apiCode, String errorMsg) throws Exception {
                        ToastUtil.showToast(errorMsg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 得到数据
     */
    private void getOutputData(String pkId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        params.put("enId", storageId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004021", params), "004021",
                className, true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String apiCode, String obj) throws Exception {
                        // Replaces any earlier detail, so quantities typed before a warehouse
                        // change are not carried over.
                        response = ParseResponse.getRespObj(obj, ResSaleOutStockDetail1Enitity.class);
                        // The split must run before both render calls, because they read mGoods
                        // and mGift.
                        chekData(response);
                        setData();
                        setGiftData();
                    }

                    @Override
                    public void onError(String apiCode, String errorMsg) throws Exception {
                        ToastUtil.showToast(errorMsg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 检查赠品还是商品
     *
     * @param response
     */
    private void chekData(ResSaleOutStockDetail1Enitity response) {
        // Every row goes into exactly one of the two new lists: isPresent 0 means goods, and any
        // other value means gift.
        ArrayList<ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity> rows = response.getRows();
        mGoods = new ArrayList<>();
        mGift = new ArrayList<>();
        for (ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity goods : rows) {
            if (goods.getIsPresent() == 0) {
                mGoods.add(goods);
            } else {
                mGift.add(goods);
            }
        }
    }

    /**
     * 商品数据
     */
    private void setData() {
        tvOrderId.setText(response.getOutCode());
        tvPurchaseOrderId.setText(response.getSaleCode());
        tvOrderTime.setText(response.getServiceTime());

        edList.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // The click position indexes mGoods, which matches the order passed to setDataList
                // below.
                ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity rows = mGoods.get(position);
                // When User.userType is "7", the detail screen gets the row's FkSpecgdsId;
                // otherwise it gets FkGoodsId.
                if ("7".equals(User.userType)) {
                    startToGoodsDetail(rows.getFkSpecgdsId(), rows.getMainImgSrc(), rows.getGoodsName(), rows.getGoodsName(), "");
                } else {

                    startToGoodsDetail(rows.getFkGoodsId(), rows.getMainImgSrc(), rows.getGoodsName(), rows.getGoodsName(), "");
                }
            }
        });

        edList.setDataList(mGoods, R.layout.item_output,
                new EditableListLinearLayout.IConvert<ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity>() {
                    @Override
                    public void convert(View v, ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity data) {
                        ImageView imvGoods = v.findViewById(R.id.imvDefault);
                        TextView tvGoodsName = v.findViewById(R.id.tvLeftFirst);
                        TextView tvStyleNum = v.findViewById(R.id.tvLeftTwo);
                        TextView tvSpec = v.findViewById(R.id.tvLeftThree);
                        TextView tvSaleNum = v.findViewById(R.id.tvLeftFour);
                        TextView tvOutNum = v.findViewById(R.id.tvLeftFive);
                        TextView tvNotOutNum = v.findViewById(R.id.tvLeftsix);


                        NumberItem numberItem = v.findViewById(R.id.nuiAmount);

                        // The remaining quantity is the stepper's upper bound. For example,
                        // saleNum 10 and outNum 4 give 6, so this stock-out accepts 0 to 6.
                        int outNum = data.getSaleNum() - data.getOutNum();//可出库数量
                        numberItem.setMaxNumber(outNum);

                        //在编辑状态可输入出库数量
                        numberItem.setMinNumber(0); //最小出库数量
                        tvGoodsName.setText(data.getGoodsName());
                        tvStyleNum.setText(data.getStyleNum() + "");
                        tvSpec.setText(data.getSpecval1() + " " + data.getSpecval2());
                        tvSaleNum.setText("订单数量:" + data.getSaleNum());
                        tvOutNum.setText("已出库数量:" + data.getOutNum());
                        tvNotOutNum.setText("未出库数量:" + outNum);
                        GlideUtils.loadImage(OutputActivity.this, data.getMainImgSrc(), imvGoods);

                        numberItem.setUndersizeTip("出库数量不能小于" + numberItem.getMinNumber());
                        //超出上限，给出提示
                        numberItem.setOversizeTip("供应商发货数为" + outNum + "件，入库数量不能大于" + outNum + "件");
                        // The stepper starts from the quantity already stored on the row, so
                        // re-rendering after quick fill shows the filled values.
                        numberItem.setNumber(data.getThisOutStockNum());

                        // With no warehouse chosen, the stepper gets setDisable(false, …) plus the
                        // prompt text; once one is chosen it gets true and an empty message.
                        if (storage == null) {
                            numberItem.setDisable(false, "请先选择仓库");
                        } else {
                            numberItem.setDisable(true, "");
                        }

                        numberItem.setINumberChangeListener(new NumberItem.INumberChangeListener() {

                            @Override
                            public void onNumberChanged(int number, LinearLayout layout) {
                                // Writes into the shared row object; this is the only way typed
                                // quantities reach check() and the save payload.
                                data.setThisOutStockNum(number);
                            }

                            @Override
                            public void onNumberSub(int number) {

                            }

                            @Override
                            public void onNumberAdd(int number) {

                            }
                        });
                    }
                });
    }

    /**
     * 赠品数据
     */
    private void setGiftData() {
        edListPresent.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // Gift clicks index mGift in the same way that goods clicks index mGoods.
                ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity rows = mGift.get(position);
                if ("7".equals(User.userType)) {
                    startToGoodsDetail(rows.getFkSpecgdsId(), rows.getMainImgSrc(), rows.getGoodsName(), rows.getGoodsName(), "");
                } else {

                    startToGoodsDetail(rows.getFkGoodsId(), rows.getMainImgSrc(), rows.getGoodsName(), rows.getGoodsName(), "");
                }
            }
        });

        edListPresent.setDataList(mGift, R.layout.item_output,
                new EditableListLinearLayout.IConvert<ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity>() {
                    @Override
                    public void convert(View v, ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity data) {
                        ImageView imvGoods = v.findViewById(R.id.imvDefault);
                        TextView tvGoodsName = v.findViewById(R.id.tvLeftFirst);
                        TextView tvStyleNum = v.findViewById(R.id.tvLeftTwo);
                        TextView tvSpec = v.findViewById(R.id.tvLeftThree);
                        TextView tvSaleNum = v.findViewById(R.id.tvLeftFour);
                        TextView tvOutNum = v.findViewById(R.id.tvLeftFive);
                        NumberItem numberItem = v.findViewById(R.id.nuiAmount);

                        //在编辑状态可输入出库数量
                        numberItem.setMaxNumber(data.getSaleNum() - data.getOutNum());
                        numberItem.setMinNumber(0); //最小出库数量
                        tvGoodsName.setText(data.getGoodsName());
                        tvStyleNum.setText(data.getStyleNum() + "");
                        tvSpec.setText(data.getSpecval1() + " " + data.getSpecval2());
                        tvSaleNum.setText("订单数量:" + data.getSaleNum());
                        tvOutNum.setText("已出库数量:" + data.getOutNum());

                        GlideUtils.loadImage(OutputActivity.this, data.getMainImgSrc(), imvGoods);

                        numberItem.setUndersizeTip("出库数量不能小于" + numberItem.getMinNumber());
                        //超出上限，给出提示
                        numberItem.setOversizeTip("已达到最大出库数量");
                        numberItem.setNumber(data.getThisOutStockNum());

                        if (storage == null) {
                            numberItem.setDisable(false, "请先选择仓库");
                        } else {
                            numberItem.setDisable(true, "");
                        }

                        numberItem.setINumberChangeListener(new NumberItem.INumberChangeListener() {

                            @Override
                            public void onNumberChanged(int number, LinearLayout layout) {
                                // Same write-back as for goods, into the shared row.
                                data.setThisOutStockNum(number);
                            }

                            @Override
                            public void onNumberSub(int number) {

                            }

                            @Override
                            public void onNumberAdd(int number) {

                            }
                        });
                    }
                });

    }

    /**
     * 保存
     */
    private void save() {

        // check() also fills goodss, so it must run before the payload is assembled.
        if (!check()) return;

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Identity and bill code come from the loaded detail, and the warehouse comes from the
        // current selection.
        params.put("pkId", response.getPkId());
        params.put("billCode", response.getOutCode());

        params.put("fkWarehouseId", storage.getPkId());
        // The service time is the device's current date, formatted by getTime.
        params.put("serviceTime", getTime());
        params.put("remark", reiMark.getRemark());

        params.put("lists", goodss);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004056", params), "004056",
                className, true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String apiCode, String obj) throws Exception {
                        // The counter under this key is decremented only when it exists and is
                        // above zero, so it never drops below zero.
                        if (User.msgAmount != null && User.msgAmount.get("销售出库") != null
                                && User.msgAmount.get("销售出库") > 0) {
                            User.msgAmount.put("销售出库", User.msgAmount.get("销售出库") - 1);
                        }
                        // Broadcasts the "updateMsg" action after the counter change, so receivers
                        // read the new value.
                        sendBroadcast(new Intent("updateMsg"));

                        ToastUtil.showToast("保存成功!");
                        // Posts RefreshSaleOrderEvent so EventBus subscribers can reload their
                        // order data before this screen finishes.
                        EventBus.getDefault().post(new RefreshSaleOrderEvent());
                        finishToActivity();
                    }

                    @Override
                    public void onError(String apiCode, String errorMsg) throws Exception {
                        ToastUtil.showToast(errorMsg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }


    /**
     * Formats today's date as yyyy-MM-dd in the device's default time zone, for example
     * 2024-03-05, using a new formatter on each call.
     */
    private String getTime() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String format = simpleDateFormat.format(date);
        return format;
    }

    /**
     * 检查
     */
    private boolean check() {
        // Validates the entered quantities and rebuilds goodss as a side effect; returns false
        // after showing a toast when there is no warehouse or no row has a quantity.
        if (storage == null) {
            ToastUtil.showToast("请先选择仓库");
            return false;
        }

        if (response == null) return false;
        // Cleared first so that repeated save taps do not pile up duplicate entries.
        goodss.clear();
        int num = 0;
        for (ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity currentGoods : response.getRows()) {

            // Counts rows left at 0 and rejects only when every row is 0. For example, with 3 rows
            // all at 0, num reaches 3 on the last row. With no rows at all, the loop never runs
            // and true is returned with an empty goodss.
            if (currentGoods.getThisOutStockNum() == 0) {
                num++;
                if (num == response.getRows().size()) {
                    ToastUtil.showToast("请填写商品出库数量！");
                    return false;
                }
            }
            if (currentGoods.getThisOutStockNum() != 0) {
                ReqSaleOutStockSaveEnitity.ReqSaleOutStockSaveGoodsEnitity goods = new ReqSaleOutStockSaveEnitity.ReqSaleOutStockSaveGoodsEnitity();
                // The payload uses the row's DpkId, not its PkId, and sends the quantity as a
                // string.
                goods.setPkId(currentGoods.getDpkId());
                goods.setOutNum(currentGoods.getThisOutStockNum() + "");
                goodss.add(goods);
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_stocks) {
            // Request code 270 is matched in onActivityResult to receive the picked warehouse.
            startToActivityForResult(StorageListActivity.class, 270);
        } else if (v == imvRight) {
            save();
        } else if (v.getId() == R.id.btn_quick) {
            if (storage == null) {
                ToastUtil.showToast("请先选择仓库");
                return;
            }

            if (response == null) return;
            for (ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity enitity : response.getRows()) {
                // The fill value is saleNum minus outNum. When the detail's allow flag is 1, it is
                // capped at invNum. For example, saleNum 10, outNum 4 and invNum 3 give 3 with
                // allow 1, and 6 otherwise.
                int i = enitity.getSaleNum() - enitity.getOutNum();
                if (response.getAllow() == 1) {
                    if (i > enitity.getInvNum()) {
                        i = enitity.getInvNum();
                    }
                }
                enitity.setThisOutStockNum(i);
            }
            // Row values changed in place, so both lists are split and rendered again to show the
            // new quantities.
            chekData(response);
            setData();
            setGiftData();
            ToastUtil.showToast("录入完成，已填写商品出库数量");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == 270) {
            // The picker returns the chosen warehouse as a Serializable under "enitity". A null
            // result leaves the previous label and id in place, but still assigns null to storage.
            storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
            if (storage != null) {
                tvStocks.setText(storage.getWarehouseName());
                storageId = storage.getPkId();
                // Reloads the detail with the new warehouse id, which replaces response and any
                // quantities entered so far.
                getOutputData(mPkId);
            }

        }
    }
}
