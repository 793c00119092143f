/*
 * Builds a sales return order from an existing sale order whose id arrives as the "pkId" intent
 * extra. initData fetches option settings, which decide whether a warehouse must be chosen, and
 * then the order detail. The detail callback builds a client from the buyer fields, loads that
 * client's addresses and renders each goods row with a return-count stepper. Every stepper change
 * writes the count back into its row and reruns setSelectData, which recomputes the totals and
 * rebinds the list. Pickers launched from onClick report back through onActivityResult by request
 * code, and the save icon leads through a confirmation dialog to check, which fills saveEnitity,
 * and then to the submit request.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.other.SimpleEnitity;
import com.draratra.eshangle.model.enitity.request.ReqSaveSaleGoodsReturnEnitity;
import com.draratra.eshangle.model.enitity.request.ReqSaveSaleOrderReturnEnitity;
import com.draratra.eshangle.model.enitity.response.ResBaseOptions;
import com.draratra.eshangle.model.enitity.response.ResClientListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOrderReturnDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResSimpleAddressEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSupAddDisListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.eshangle.view.activity.common.SelectEnitityActivity;
import com.draratra.eshangle.view.activity.mine.ClientListActivity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.eshangle.view.window.SelItemWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.window.TimePopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * 说明:销售——新建退货单
 */
public class SaleAddReturnOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    //选择
    private SelItemWindow window;
    /**
     * Field rows looked up in initView. Pay style, actual receive and change start hidden in
     * initData, and only the pay-style branch of onActivityResult makes the last two visible
     * again.
     */
    private EditItem ediData, //时间
            ediClientName, //客户
            ediStaffName, //业务员
            ediBillCode, //单据编码
            ediAllMoney, //金额
            ediTotal, //总数量
            ediPayStyle, //支付方式
            ediActualReceive, //实收金额
            ediChange, //找零金额
            ediWarehouse, //仓库
            ediAddress;//客户地址
    private RemarkEditItem reiMark; //备注

    /**
     * Replaced wholesale by the parsed detail response. Its rows are the objects the steppers
     * edit, and check reads the return counts from them.
     */
    private ResSaleOrderReturnDetailEnitity orderDetail = new ResSaleOrderReturnDetailEnitity();//订单实体
    /**
     * One request object is reused for every save attempt. check overwrites its fields each time
     * it runs, except the warehouse id, which it sets only when isAllowInStock is true.
     */
    private ReqSaveSaleOrderReturnEnitity saveEnitity = new ReqSaveSaleOrderReturnEnitity();

    /**
     * Holds the two menu entries built in initData, with ids 0 and 1.
     */
    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();
    /**
     * Holds the val of the chosen pay type. initData sets it to "1", onActivityResult compares it
     * with "2" and "3", and the amount watcher compares it with "1" and "4".
     */
    private String payTypeId = ""; //支付方式
    private String pkId;//订单id
    /**
     * Chosen warehouse, set either by getDefaultWarehouse or by the warehouse picker result. check
     * refuses to save without it when isAllowInStock is true.
     */
    private ResStorageListEnitity storage;
    private ResSupAddDisListEnitity supAddDisEnitity;
    /**
     * Either built from the order's buyer fields in initDetailData or taken from the client
     * picker. Its pkId keys the address lookup.
     */
    private ResClientListEnitity client;//客户对象
    /**
     * Both totals are recomputed from zero by setSelectData and read by the amount watcher to
     * derive the change.
     */
    private int allGoodsTotalAmount = 0;//商品总数量
    private double allGoodsTotalMoney = 0;//商品总金额
    /**
     * Key/value copies of the client's addresses (key is the address pkId, value is the full
     * address). They are handed to the address picker and rebuilt by getAddressDiscount.
     */
    private ArrayList<SimpleEnitity> addressList = new ArrayList<>();//客户地址集合
    private List<ResSimpleAddressEnitity> clientAddressListEnitity = new ArrayList<>();//客户地址对象

    private TimePopupWindow timeWindow;//时间选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate; the findViewById lookups in initView rely
        // on it being in place.
        setContentView(R.layout.activity_manage_sale_add_return_order);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ediData = findViewById(R.id.ediData);//时间
        ediClientName = findViewById(R.id.ediClientName);//客户
        ediStaffName = findViewById(R.id.ediStaffName);//业务员
        ediBillCode = findViewById(R.id.ediBillCode);//单据编码
        ediAllMoney = findViewById(R.id.ediAllMoney);//退货总金额
        ediTotal = findViewById(R.id.ediTotal);//退货总件数
        ediPayStyle = findViewById(R.id.ediPayStyle);//支付方式
        ediActualReceive = findViewById(R.id.ediActualReceive);//实收金额
        ediChange = findViewById(R.id.ediChange);//找零
        reiMark = findViewById(R.id.reiMark);//备注
        ediWarehouse = findViewById(R.id.ediWarehouse);//仓库
        ediAddress = findViewById(R.id.ediAddress);//客户地址

        // Id of the sale order being returned against; getDetail sends it as the request's pkId.
        pkId = getIntent().getStringExtra("pkId");
    }

    @Override
    protected void initListener() {
        // Only these four rows get click handlers here.
        ediData.setOnClickListener(this);
        ediPayStyle.setOnClickListener(this);
        ediWarehouse.setOnClickListener(this);
        ediAddress.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The right-hand title icon becomes the save button; onClick routes it to saveReturnOrder.
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_save);
        tvTitle.setText("新建销售退货单");
        // The activity is passed in twice; onClick handles the btnTimeEnter and btnTimeCancer ids
        // that belong to this window.
        timeWindow = new TimePopupWindow(this, this);

        // Pay type defaults to the label "现金" with val "1". The label and the id must be changed
        // together, since only payTypeId is compared later.
        ediPayStyle.setValue("现金");//支付方式(默认)
        payTypeId = "1";
        ediData.setValue(DateTimeUtil.getCurrentTimeString());//默认系统时间

        // These three rows start hidden, so the return amount is shown only through ediAllMoney.
        ediChange.setVisibility(View.GONE);//找零
        ediPayStyle.setVisibility(View.GONE);//支付方式
        ediActualReceive.setVisibility(View.GONE);//实收金额

        datas.clear();
        SelItemWindow.SelectItemEnitity enitity = new SelItemWindow.SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15, 0);
        SelItemWindow.SelectItemEnitity enitity1 = new SelItemWindow.SelectItemEnitity("提交订单", ResUtil.getColor(R.color.com_blue), 15, 1);
        datas.add(enitity);
        datas.add(enitity1);

        // Both requests are asynchronous, so their callbacks may complete in either order. The
        // options callback touches the warehouse row, storage and isAllowInStock, while the detail
        // callback touches client, addresses and goods.
        getOptions();
        getDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取订单详情
     */
    private void getDetail() {
        // Sends request 005023 with the order id. On success the whole orderDetail is replaced and
        // rendered; an error only shows a toast and leaves the fields unfilled.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pkId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005023", map), "005023", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String msgCode, String result) throws Exception {
                orderDetail = ParseResponse.getRespObj(result, ResSaleOrderReturnDetailEnitity.class);
                initDetailData();
            }

            @Override
            public void onError(String code, String errorMessage) throws Exception {
                ToastUtil.showToast(errorMessage);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 订单详情填入数据
     */
    private void setSelectData() {
        // Totals restart at zero because this method runs again after every stepper change.
        List<ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1> datas = orderDetail.getRows();
        allGoodsTotalAmount = 0;
        allGoodsTotalMoney = 0;
        for (ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1 data : datas) {
            // getTotalMoney returns a Locale.US string with a dot decimal, which Double.valueOf
            // parses back. For example, price "12.5" with 2 returned gives "25.00", and price "8"
            // with 3 returned gives "24.00", for totals of 49.00 and 5.
            allGoodsTotalMoney += Double.valueOf(getTotalMoney(data.getSalePrice(), data.getSpecgdsSetReturnNum() + ""));
            allGoodsTotalAmount += data.getSpecgdsSetReturnNum();
        }
        ediClientName.setValue(orderDetail.getBuyerName());//客户
        ediStaffName.setValue(orderDetail.getSalesmanName());//业务员
        ediBillCode.setValue(orderDetail.getBillCode());//单据编码
        ediAllMoney.setValue("￥" + String.format("%.2f", allGoodsTotalMoney));//金额
        ediTotal.setValue(allGoodsTotalAmount + "");//总数量
        ediActualReceive.setText("￥" + String.format("%.2f", allGoodsTotalMoney));//实收金额
        ediChange.setValue("￥0.00");//找零金额

        // setDataList is called again on every stepper change with the same row list, so each row
        // is bound anew through convert.
        EditableListLinearLayout llGoodsList = findViewById(R.id.llGoodsList);
        llGoodsList.setDataList(orderDetail.getRows(), R.layout.layout_com_item_return_saleorder, new EditableListLinearLayout.IConvert<ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1>() {
            @Override
            public void convert(View view, final ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1 data) {
                ImageView imvDefault = view.findViewById(R.id.imvDefault);
                ImageView imvEndIcon = view.findViewById(R.id.imvEndIcon);
                TextView tvLeftFirst = view.findViewById(R.id.tvLeftFirst);
                TextView tvLeftTwo = view.findViewById(R.id.tvLeftTwo);
                TextView tvLeftThree = view.findViewById(R.id.tvLeftThree);
                TextView tvLeftFour = view.findViewById(R.id.tvLeftFour);
                TextView tvLeftFive = view.findViewById(R.id.tvLeftFive);
                final NumberItem nuiAmount = view.findViewById(R.id.nuiAmount);
                tvLeftFirst.setText(data.getGoodsName()); //名称
                tvLeftTwo.setText(data.getGoodsStyleNum() + ""); //款号
                tvLeftThree.setText(data.getSpecval1Name() + " " + data.getSpecval2Name()); //属性
                tvLeftFour.setText("销售价:￥" + data.getSalePrice()); //单价

                tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));
                // The line total uses the same product as the totals; 3 returned at price "8"
                // reads "[3] x 8 = ￥24.00".
                tvLeftFive.setText("[" + data.getSpecgdsSetReturnNum() + "] x " + data.getSalePrice() + " = ￥" + getTotalMoney(data.getSpecgdsSetReturnNum() + "", data.getSalePrice())); //总价
                tvLeftFive.setVisibility(View.VISIBLE);
                imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                GlideUtils.loadImage(SaleAddReturnOrderActivity.this, data.getSpecgdsImgSrc(), imvDefault);

                nuiAmount.setMinNumber(0);
                // The upper bound is what was shipped minus what earlier returns already took
                // back; 10 out and 4 returned allows at most 6. The lower bound is 0, so a row can
                // be left out of the return.
                nuiAmount.setMaxNumber(data.getSpecgdsOutNum() - data.getSpecgdsReturnNum());
                // Starts at the row's current set count, which keeps the chosen value when the
                // list is bound again.
                nuiAmount.setNumber(data.getSpecgdsSetReturnNum());
                nuiAmount.setUndersizeTip("退货数量不能小于" + nuiAmount.getMinNumber());
                nuiAmount.setOversizeTip("已达到退货最大值");
                nuiAmount.setINumberChangeListener(new NumberItem.INumberChangeListener() {
                    @Override
                    public void onNumberChanged(int number, LinearLayout obj) {
                        // Writes the new count into the shared row object before recomputing, so
                        // both the totals and check see it.
                        data.setSpecgdsSetReturnNum(number);
                        setSelectData();
                    }

                    @Override
                    public void onNumberAdd(int addNumber) {

                    }

                    @Override
                    public void onNumberSub(int subNumber) {

                    }
                });
            }
        });
    }

    /**
     * 获取两个参数的乘积——总和
     */
    private String getTotalMoney(String value1, String value2) {
        // Multiplies two numeric strings and formats the result to two decimals with Locale.US. If
        // either string is empty the result is "0", and an unparsable value is caught and also
        // gives "0"; ("3", "8") gives "24.00".
        String money = "0";
        try {
            if (StringUtil.isEmpty(value2) || StringUtil.isEmpty(value1)) {
                money = "0";
            } else {
                money = String.format(Locale.US, "%.2f", Double.valueOf(value1) * Double.valueOf(value2));
            }
        } catch (Exception e) {
            money = "0";
        }
        return money;
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first. The branches below match by view identity, or by id for the
        // time window buttons.
        super.onClick(view);
        if (view == ediClientName) {
            Intent intent = new Intent(this, ClientListActivity.class);
            intent.putExtra("type", 1);
            // Request codes 266, 267, 278 and 270 pair each picker with its branch in
            // onActivityResult.
            startToActivityForResult(intent, 266);
        } else if (view == ediPayStyle) {
            Intent intent = new Intent(this, SelectComInfoListActivity.class);
            intent.putExtra("codeType", "PAY_TYPE");
            startToActivityForResult(intent, 267);
        } else if (view == ediData) {
            timeWindow.show();
        } else if (view.getId() == R.id.btnTimeEnter) {
            // Copies the window's chosen time into the date field, which check later sends as
            // serviceTime.
            String time = timeWindow.getTime();
            ediData.setValue(time);
            timeWindow.dismiss();

        } else if (view.getId() == R.id.btnTimeCancer) {
            timeWindow.dismiss();
        } else if (view == ediAddress) {
            // Addresses belong to the current client, so the picker opens only once a client
            // exists and getAddressDiscount has produced at least one entry.
            if (client == null) {
                ToastUtil.showToast("请先选择客户");
                return;
            } else if (addressList == null || addressList.size() < 1) {
                ToastUtil.showToast("该客户无地址信息");
                return;
            }
            Intent intent = new Intent(this, SelectEnitityActivity.class);
            intent.putExtra("simpleEnitityList", addressList);
            startToActivityForResult(intent, 278);
        } else if (view == imvRight) {//提交
            saveReturnOrder();
        } else if (view == ediWarehouse) {
            Intent intent = new Intent(this, StorageListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 270);
        }
    }

    /**
     * 保存退货单
     */
    private void saveReturnOrder() {
        // save runs only from the dialog's confirm listener, so nothing is sent until the user
        // agrees.
        tipDlg = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        tipDlg.setContent("你确定要退货吗");
        tipDlg.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from cancelled pickers are ignored before any case runs.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 266://客户
                if (resultCode != RESULT_OK) {
                    return;
                }
                ResClientListEnitity enitity = (ResClientListEnitity) data.getSerializableExtra("enitity");
                if (enitity != null) {
                    // Reselecting the client with the same pkId does nothing. A different client
                    // clears the address selection and list before the addresses are reloaded, so
                    // an address of the previous client is not submitted.
                    if (client == null || !(enitity.getPkId().equals(client.getPkId()))) {
                        client = enitity;
                        address = null;
                        addressList.clear();
                        ediAddress.setValue("");
                        // The label shows the member name followed by the discount in parentheses.
                        ediClientName.setValue(client.getMemberName()+"(折扣:"+client.getDiscount()+")");// 客户
                        getAddressDiscount();
                    }
                }
                break;
            case 267://支付方式
                if (resultCode != RESULT_OK) {
                    return;
                }
                SelectComInfoListActivity.ComInfoEnitity enitity1 = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
                payTypeId = enitity1.getVal();
                ediPayStyle.setValue(enitity1.getName());
                // Pay type vals "2" and "3" hide the actual-received and change rows; any other
                // val shows them.
                if (payTypeId.equals("2") || payTypeId.equals("3")) {
                    ediActualReceive.getCtValue().setTextColor(ResUtil.getColor(R.color.com_orange));
                    ediActualReceive.setVisibility(View.GONE);//实收金额
                    ediChange.setVisibility(View.GONE);//找零
                } else {
                    ediActualReceive.setVisibility(View.VISIBLE);//实收金额
                    ediChange.setVisibility(View.VISIBLE);//找零
                }
                break;
            case 278://客户地址
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The picker returns the chosen SimpleEnitity, whose key becomes fkAddressId in
                // check.
                address = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                ediAddress.setValue(address.getValue());
                break;
            case 270://仓库
                // Replaces whatever getDefaultWarehouse picked.
                storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
                ediWarehouse.setValue(storage.getWarehouseName());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 获取选项配置参数
     */
    public void getOptions() {
        // Request 000001 is sent with no parameters, and only autoReturnSaleOrderIn is read from
        // its answer.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "000001", map),
                "000001", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String msgCode, String result) throws Exception {
                        ResBaseOptions resEnitity = ParseResponse.getRespObj(result, ResBaseOptions.class);
                        // A value of "0" shows the warehouse row, loads a default warehouse and
                        // makes check require one. Any other value, null included, hides the row
                        // and lets saves go without a warehouse id.
                        if ("0".equals(resEnitity.getAutoReturnSaleOrderIn())) {
                            ediWarehouse.setVisibility(View.VISIBLE);
                            getDefaultWarehouse();
                            isAllowInStock = true;
                        } else {
                            ediWarehouse.setVisibility(View.GONE);
                            isAllowInStock = false;
                        }
                    }

                    @Override
                    public void onError(String msgCode, String errorMessage) throws Exception {
                        ToastUtil.showToast(errorMessage);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 获取默认仓库
     */
    private void getDefaultWarehouse() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // Only the first page of up to 100 warehouses is searched.
        map.put("currentPage", 1);
        map.put("pageSize", 100);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002005", map), "002005", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String msgCode, String result) throws Exception {
                List<ResStorageListEnitity> storageListEnitities = ParseResponse.getRespList(result, ResStorageListEnitity.class);
                // Handles each row whose isDefault is 0. If that row's enableStatus and isInvCheck
                // are both 0 it is taken; otherwise the first row in the whole list with both
                // flags at 0 is taken. The outer loop does not stop, so with several matches the
                // last assignment wins, and with none storage stays as it was.
                for (ResStorageListEnitity enitity : storageListEnitities) {
                    if (enitity.getIsDefault() == 0) {
                        if (enitity.getEnableStatus() == 0 && enitity.getIsInvCheck() == 0) {
                            storage = enitity;
                            ediWarehouse.setValue(enitity.getWarehouseName());
                        } else {
                            for (ResStorageListEnitity enitity1 : storageListEnitities) {
                                if (enitity1.getEnableStatus() == 0 && enitity1.getIsInvCheck() == 0) {
                                    storage = enitity1;
                                    ediWarehouse.setValue(enitity1.getWarehouseName());
                                    break;
                                }
                            }
                        }

                    }
                }

            }

            @Override
            public void onError(String msgCode, String errorMessage) throws Exception {
                ToastUtil.showToast(errorMessage);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 获取客户地址
     */
    private void getAddressDiscount() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // The request is keyed by the current client's pkId, so client must be set before this
        // runs; initDetailData and the client-picker branch both set it first.
        map.put("fkMemberId", client.getPkId());
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002022", map), "002022", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String msgCode, String result) throws Exception {
                        clientAddressListEnitity = ParseResponse.getRespList(result, ResSimpleAddressEnitity.class);
                        // The list is rebuilt from the response, and the first address is also
                        // preselected into address and shown. An empty response leaves address
                        // untouched, which after a client change means it stays null.
                        addressList.clear();
                        boolean isOne = true;
                        for (ResSimpleAddressEnitity baseOptionsEnitity : clientAddressListEnitity) {
                            SimpleEnitity simpleEnitity = new SimpleEnitity();
                            simpleEnitity.setKey(baseOptionsEnitity.getPkId());
                            simpleEnitity.setValue(baseOptionsEnitity.getFullAddress());
                            addressList.add(simpleEnitity);
                            if (isOne) {
                                address = new SimpleEnitity();
                                address.setValue(baseOptionsEnitity.getFullAddress());
                                address.setKey(baseOptionsEnitity.getPkId());
                                ediAddress.setValue(address.getValue());
                                isOne = false;
                            }
                        }

                    }

                    @Override
                    public void onError(String msgCode, String errorMessage) throws Exception {
                        ToastUtil.showToast(errorMessage);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * Chosen delivery address; when it is null, check sends an empty address id.
     */
    private SimpleEnitity address; //客户收货地址

    /**
     * 提交退货单判断
     *
     * @return
     */
    private boolean check() {
        // With stock-in enabled, a missing warehouse blocks the save with a toast.
        if (isAllowInStock) {
            if (storage == null) {
                ToastUtil.showToast("请选择仓库");
                return false;
            } else {
                saveEnitity.setFkWarehouseId(storage.getPkId());//仓库id
            }
        }
        // Header fields come from the detail, the address selection, the date field and the
        // remark.
        saveEnitity.setFkSaleOrderId(orderDetail.getPkId());//订单id
        saveEnitity.setFkAddressId(address != null ? address.getKey() : "");//客户地址id
        saveEnitity.setFkSalesmanId("");//业务员id
        saveEnitity.setServiceTime(ediData.getValue());//时间
        saveEnitity.setRemark(reiMark.getRemark());//备注
        List<ReqSaveSaleGoodsReturnEnitity> returnGoodList = new ArrayList<>();
        // Every row gets a request entry, but only non-zero return counts are kept. Counts of 0, 2
        // and 0 send a single entry with specgdsNum 2.
        for (int i = 0; i < orderDetail.getRows().size(); i++) {
            ReqSaveSaleGoodsReturnEnitity returnGoodEnitity = new ReqSaveSaleGoodsReturnEnitity();
            returnGoodEnitity.setPkId(orderDetail.getRows().get(i).getPkId());
            returnGoodEnitity.setSpecgdsNum(orderDetail.getRows().get(i).getSpecgdsSetReturnNum());
            if (orderDetail.getRows().get(i).getSpecgdsSetReturnNum() != 0) {
                returnGoodList.add(returnGoodEnitity);
            }
        }
        saveEnitity.setRows(returnGoodList);
        // If every row is at 0, a toast is shown and save stops before any request.
        if (returnGoodList.size() == 0) {
            ToastUtil.showToast("不能所有的商品退货数量都为0");
            return false;
        }
        return true;
    }

    private void save() {
        // check both validates and fills saveEnitity, so it runs right before the request.
        if (!check()) return;
        // Request 005010 posts the whole object. Success closes the activity, while an error only
        // shows a toast, leaving the screen as it was for another try.
        RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(className, "005010", saveEnitity), "005010", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String msgCode, String result) throws Exception {
                ToastUtil.showToast("新建成功");
                finish();
            }

            @Override
            public void onError(String code, String errorMessage) throws Exception {
                ToastUtil.showToast(errorMessage);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Pairs a goods row pkId with a count, the same two values check puts into each
     * ReqSaveSaleGoodsReturnEnitity.
     */
    class ReqSaveReturnGoodEntity extends BaseEnitity {
        private String pkId;
        private int specgdsNum;

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public int getSpecgdsNum() {
            return specgdsNum;
        }

        public void setSpecgdsNum(int specgdsNum) {
            this.specgdsNum = specgdsNum;
        }
    }

    /**
     * 初始化订单详情数据
     */
    private void initDetailData() {
        // Builds a client from the order's buyer id, name and discount. This lets the address
        // lookup and the address-picker guard in onClick work without the client picker.
        client = new ResClientListEnitity();
        client.setPkId(orderDetail.getBuyerId());
        client.setMemberName(orderDetail.getBuyerName());
        client.setDiscount(orderDetail.getBuyerDiscount());
        // Address loading is asynchronous and runs independently of rendering the rows.
        getAddressDiscount();
        setSelectData();
    }


    /**
     * Set only by the getOptions callback and false until that answer arrives.
     */
    protected boolean isAllowInStock;//系统参数是否允许入库

    /**
     * 修改实收金额
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Strips the currency sign; an empty field counts as 0.00.
            String money = s.toString().replaceAll("￥", "");
            if (StringUtil.isEmpty(money)) {
                money = "0.00";
            }
            double paid = Double.valueOf(money);
            // A total of 49.00 with 50 received gives ￥1.00. Anything under 1e-9, negatives
            // included, shows ￥0.00.
            double change = paid - allGoodsTotalMoney;
            if (change < 0.000000001) {// 找零为负或仅为double精度误差时按0处理
                change = 0;
            }
            ediChange.setValue(String.format("￥%.2f", change));
            // For pay vals "1" and "4", an amount below the total shows a toast and turns the
            // amount red.
            if (payTypeId.equals("1") || payTypeId.equals("4")) {
                if (paid < allGoodsTotalMoney) {
                    ToastUtil.showToast("实收金额小于应收金额");
                    ediActualReceive.getCtValue().setTextColor(ResUtil.getColor(R.color.com_red));
                }
            }

        }
    };
}
