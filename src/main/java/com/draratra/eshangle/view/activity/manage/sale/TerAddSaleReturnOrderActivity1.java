/*
 * Screen for creating a sale return against an existing terminal sale order, whose id arrives as
 * the "pkId" intent extra. initData starts two independent requests. One loads the order detail
 * (005023); its rows drive the totals, the money fields and an editable goods list. The other
 * loads the warehouse list (002005) to preselect a warehouse. Each change to a row's return count
 * writes back into orderDetail and reruns setSelectData, so the totals always follow the rows. The
 * save icon validates and asks for confirmation, then check() copies the state into saveEnitity
 * and save() posts it as 005019.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.request.ReqSaveTerSaleOrderEnitity;
import com.draratra.eshangle.model.enitity.response.ResMemberListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOrderReturnDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResStaffListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.eshangle.view.window.SelItemWindow;
import com.draratra.ey.app.R;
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
 * 描述：终端销售退货订单新增
 */

public class TerAddSaleReturnOrderActivity1 extends BaseActivity implements View.OnClickListener {

    private EditItem ediData, ediMemberName, ediBillCode,
            ediWarehouse, ediAddress;
    private EditItem ediTotal, ediAllMoney, ediPayStyle,
            ediActualReceive, ediChange;
    private EditItem ediStaffName;
    private RemarkEditItem reiMark;
    private TimePopupWindow timeWindow;

    /**
     * Request body reused across save attempts; check() overwrites its fields on every call before
     * save() sends it.
     */
    private ReqSaveTerSaleOrderEnitity saveEnitity = new ReqSaveTerSaleOrderEnitity();
    /**
     * Replaced wholesale by the 005023 response; its rows are mutated in place by the return-count
     * steppers and later read by check().
     */
    private ResSaleOrderReturnDetailEnitity orderDetail = new ResSaleOrderReturnDetailEnitity();

    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();//td右上角的+号的点击后的侧滑功能集合
    private String payTypeId = "";//付款方式的编号
    private String payName = "";//付款方式名称
    /**
     * Sum of the per-row return counts, rebuilt from zero in setSelectData.
     */
    private int allGoodsTotalAmount = 0;
    /**
     * Sum of price times return count over all rows, presents included; the received-amount
     * watcher compares against it.
     */
    private double allGoodsTotalMoney = 0;
    /**
     * Cleared by the watcher when a cash-style payment receives less than the total; the save icon
     * refuses to proceed while it is false.
     */
    private boolean isActualReceiveBiger = true;
    /**
     * Original text colors of the received-amount field, kept so the watcher can restore them
     * after marking the value red.
     */
    private ColorStateList receiveDefaultColors;
    private double presentTotalMoney = 0;//当前商品的赠品的总价
    private SelItemWindow window;//td右上角的+号的点击后的侧滑弹出的那个 window
    /**
     * Set either by the default-warehouse lookup or by the warehouse picker; check() requires it
     * to be non-null.
     */
    private ResStorageListEnitity storage;
    private ResStaffListEnitity staff;
    private ResMemberListEnitity member;
    /**
     * Sale order id from the launching intent, sent as the only parameter of the detail request.
     */
    private String pkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_add_tersale_order1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ediData = (EditItem) findViewById(R.id.ediData);
        ediMemberName = (EditItem) findViewById(R.id.ediClientName);
        ediStaffName = (EditItem) findViewById(R.id.ediStaffName);
        ediWarehouse = (EditItem) findViewById(R.id.ediWarehouse);
        ediBillCode = (EditItem) findViewById(R.id.ediBillCode);
        ediPayStyle = (EditItem) findViewById(R.id.ediPayStyle);
        ediAllMoney = (EditItem) findViewById(R.id.ediAllMoney);
        ediTotal = (EditItem) findViewById(R.id.ediTotal);
        ediActualReceive = (EditItem) findViewById(R.id.ediActualReceive);
        ediActualReceive.setEditInputTypeDecimals();
        // Captured once here, before any edit can change the color.
        receiveDefaultColors = ediActualReceive.getCtValue().getTextColors();
        ediChange = (EditItem) findViewById(R.id.ediChange);
        reiMark = (RemarkEditItem) findViewById(R.id.reiMark);
        ediAddress = (EditItem) findViewById(R.id.ediAddress);

    }

    @Override
    protected void initListener() {
        ediStaffName.setOnClickListener(this);
        ediData.setOnClickListener(this);
        ediPayStyle.setOnClickListener(this);
        ediWarehouse.setOnClickListener(this);
        // Only the received-amount field is watched; the other money fields are written directly
        // by code.
        ediActualReceive.getCtValue().addTextChangedListener(watcher);
    }

    /**
     * 监听编辑框的改变
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Strips the currency sign that setSelectData writes, so a value like "￥120.50" parses
            // as 120.50.
            String resultMoney = editable.toString().replaceAll("￥", "");
            // An empty field counts as zero rather than failing to parse.
            resultMoney = StringUtil.isEmpty(resultMoney) ? "0.00" : resultMoney;
            double receiveValue;
            // Any other unparsable text, such as a lone ".", also falls back to zero.
            try {
                receiveValue = Double.valueOf(resultMoney);
            } catch (NumberFormatException e) {
                receiveValue = 0;
            }
            //找零
            //找零 = 实收(当前改变的手输值) - 总金额(包括赠品在内)
            double changeValue = receiveValue - allGoodsTotalMoney;
            // Negative change is shown as zero, and the small tolerance also zeroes floating
            // residue. Example: received 120.50 against a total of 100 gives "￥20.50"; received 80
            // gives "￥0.00".
            if (changeValue < 0.000000001) {
                changeValue = 0;
            }
            ediChange.setValue(String.format("￥%.2f", changeValue));

            //只有现金(1) 和 现金+转账(4)出现该提示, 因为这两种付款方式会输入
            if (payTypeId.equals("1") || payTypeId.equals("4")) {
                // Example: with payTypeId "1", a total of 100 and 80 typed in, the text turns red
                // and saving is blocked until at least 100 is entered.
                if (receiveValue < allGoodsTotalMoney) {
                    ediActualReceive.getCtValue().setTextColor(ResUtil.getColor(R.color.com_red));
                    isActualReceiveBiger = false;
                } else {
                    ediActualReceive.getCtValue().setTextColor(receiveDefaultColors);
                    isActualReceiveBiger = true;
                }
            } else {
                ediActualReceive.getCtValue().setTextColor(receiveDefaultColors);
                isActualReceiveBiger = true;
            }
        }
    };

    @Override
    protected void initData() {
        // Must be read before getDetail runs, which uses it as the request key.
        pkId = getIntent().getStringExtra("pkId");

        tvTitle.setText("新建销售退货订单");
        imvRight.setVisibility(View.VISIBLE);

        imvRight.setImageResource(R.drawable.com_ic_save);
        ediMemberName.setTitle("会员名称:");
        ediStaffName.setVisibility(View.VISIBLE);
        ediStaffName.setTitle("员工名称:");
        ediStaffName.setValue("选择员工");
        ediMemberName.setValue("选择会员");
        ediAddress.setVisibility(View.GONE);
        ediData.setTitle("退货日期:");

        //时间选择器
        timeWindow = new TimePopupWindow(this, this);
        // The return date starts at the current time; the popup can replace it.
        ediData.setValue(DateTimeUtil.getCurrentTimeString());

        //加载Td右上角的按钮的数据
        datas.clear();
        SelItemWindow.SelectItemEnitity data1 = new SelItemWindow.SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15f, 0);
        SelItemWindow.SelectItemEnitity data2 = new SelItemWindow.SelectItemEnitity("提交订单", ResUtil.getColor(R.color.com_blue), 15f, 1);
        datas.add(data1);
        datas.add(data2);

        // The two requests are independent and may finish in either order; one fills storage, the
        // other fills the totals and the list.
        getDefaultWarehouse();
        getDetail();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 005023	审核模块-订单审核管理-获取终端销售订单退货详情
     */
    private void getDetail() {
        // The map holds only the order id under "pkId".
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);

        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "005023", params),
                "005023", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String M, String R) throws Exception {
                        // setSelectData is the single place that turns the detail into totals,
                        // money fields and the goods list.
                        orderDetail = ParseResponse.<ResSaleOrderReturnDetailEnitity>getRespObj(R, ResSaleOrderReturnDetailEnitity.class);
                        setSelectData();
                    }

                    @Override
                    public void onError(String C, String M) throws Exception {
                        ToastUtil.showToast(M);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * Recomputes every total from orderDetail's rows and rebinds the whole goods list. It runs
     * after the detail loads and again after every return-count change, so all accumulators are
     * reset first.
     */
    private void setSelectData() {

        // Reset because the method is rerun on each count change, and leftover sums would
        // otherwise grow.
        presentTotalMoney = 0;

        List<ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1> goodsList = orderDetail.getRows();

        allGoodsTotalAmount = 0;
        allGoodsTotalMoney = 0;
        // Example: a row priced "10.00" with 3 set to return adds 30.00 to the money total and 3
        // to the count. getTotalMoney's result is a dot-decimal string, so Double.valueOf can
        // parse it back.
        for (ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1 goods : goodsList) {
            //实退的总金额
            allGoodsTotalMoney += Double.valueOf(getTotalMoney(goods.getSalePrice(), goods.getSpecgdsSetReturnNum() + ""));
            //实退的总数量
            allGoodsTotalAmount += goods.getSpecgdsSetReturnNum();

            //这里是当前的赠品, 例如2个商品 , 实发的全部是赠品 , 退货的赠品还是1个, 实际要实发的减去退货的还是1个
            if (goods.getIsPresent() == 1) {
                // Example: a present row priced 10.00 with 2 sent out and 1 already returned adds
                // 10.00 here.
                presentTotalMoney += Double.valueOf(getTotalMoney(goods.getSalePrice(), (goods.getSpecgdsOutNum() - goods.getSpecgdsReturnNum()) + ""));
            }
        }

        ediMemberName.setValue(orderDetail.getBuyerName());
        ediBillCode.setValue(orderDetail.getBillCode());
        ediPayStyle.setValue(orderDetail.getPayTypeName());
        payTypeId = orderDetail.getPayType();

        // A return status of 0 derives the shown amounts from the original payments; any other
        // status just shows the plain total with zero change.
        if (orderDetail.getOrderReturnStatus() == 0) {
            int giveScore = -1;//注意给积分跟赠品不一样
            // There is no break, so if several pay infos have type code "6", the last one's index
            // is kept.
            for (int i = 0; i < orderDetail.getPayInfos().size(); i++) {
                if (orderDetail.getPayInfos().get(i).getPayTypeCode().equals("6")) {
                    giveScore = i;
                }
            }

            // Example: a total of 100, a code "6" pay amount of 5 and presents worth 10 show
            // change ￥15.00 and an all-money field of ￥85.00.
            if (giveScore != -1) {
                ediActualReceive.setText(String.format("￥%.2f", allGoodsTotalMoney));
                ediChange.setValue(String.format("￥%.2f",
                        Double.parseDouble(orderDetail.getPayInfos().get(giveScore).getPayMoney()) + presentTotalMoney));
                ediAllMoney.setValue(String.format("￥%.2f", allGoodsTotalMoney - Double.parseDouble(orderDetail.getPayInfos().get(giveScore).getPayMoney()) - presentTotalMoney));
                ediTotal.setValue(allGoodsTotalAmount + "");
            } else {
                //注意入关这个值是赠品,实发的是原价, 退货的是现价,,原价与现价不同,付款方式就不能锁死,不然无法计算
                ediActualReceive.setText(String.format("￥%.2f", allGoodsTotalMoney));
                //折扣率给应付会有影响,这里直接就考虑了
                presentTotalMoney = allGoodsTotalMoney * Double.valueOf(orderDetail.getBuyerDiscount());
                // presentTotalMoney is reused here for total times buyer discount. Example: a
                // total of 100 and discount "0.8" give 80, so change shows ￥20.00 and all money
                // ￥80.00.
                ediChange.setValue(String.format("￥%.2f", allGoodsTotalMoney - presentTotalMoney));
                ediAllMoney.setValue(String.format("￥%.2f", presentTotalMoney));
                ediTotal.setValue(allGoodsTotalAmount + "");
            }

        } else {
            // Non-zero status: received and all money both equal the raw total.
            ediActualReceive.setText(String.format("￥%.2f", allGoodsTotalMoney));
            ediChange.setValue("￥0.00");
            ediAllMoney.setValue(String.format("￥%.2f", allGoodsTotalMoney));
            ediTotal.setValue(allGoodsTotalAmount + "");
        }

        EditableListLinearLayout llShopList = (EditableListLinearLayout) findViewById(R.id.llGoodsList);
        // Each row view is built from layout_com_item6_return_tersaleorder and bound to its row
        // object; the row's stepper closes over that object.
        llShopList.setDataList(orderDetail.getRows(), R.layout.layout_com_item6_return_tersaleorder,
                new EditableListLinearLayout.IConvert<ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1>() {
                    @Override
                    public void convert(View itemView, final ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1 data) {
                        ImageView imvDefault = (ImageView) itemView.findViewById(R.id.imvDefault);
                        ImageView imvEnd = (ImageView) itemView.findViewById(R.id.imvEndIcon);
                        TextView tvLeftFirst = (TextView) itemView.findViewById(R.id.tvLeftFirst);
                        TextView tvHappen_time = (TextView) itemView.findViewById(R.id.tvLeftTwo);
                        TextView tvProduct_model = (TextView) itemView.findViewById(R.id.tvLeftThree);
                        TextView tvCash = (TextView) itemView.findViewById(R.id.tvLeftFour);
                        TextView tvScore = (TextView) itemView.findViewById(R.id.tvLeftFive);
                        NumberItem nuiNum = (NumberItem) itemView.findViewById(R.id.nuiAmount);//退货

                        if (data.getIsPresent() == 1) {
                            tvLeftFirst.setText(data.getGoodsName() + "（赠品）");
                        } else {
                            tvLeftFirst.setText(data.getGoodsName());
                        }
                        tvHappen_time.setText(data.getGoodsStyleNum() + "");
                        tvProduct_model.setText(data.getSpecval1Name() + " " + data.getSpecval2Name());
                        tvCash.setText("销售价:￥" + data.getSalePrice());

                        tvHappen_time.setTextColor(ResUtil.getColor(R.color.com_gray));
                        tvProduct_model.setTextColor(ResUtil.getColor(R.color.com_gray));
                        tvCash.setTextColor(ResUtil.getColor(R.color.com_gray));
                        tvScore.setTextColor(ResUtil.getColor(R.color.com_gray));
                        // Example: 3 to return at 10.5 renders "[3] x 10.5 = ￥31.50". The
                        // arguments are passed in the opposite order to the calls above, which the
                        // product does not notice.
                        tvScore.setText("[" + data.getSpecgdsSetReturnNum() + "]" + " x " + data.getSalePrice() + " = ￥" + getTotalMoney(data.getSpecgdsSetReturnNum() + "", data.getSalePrice()));
                        tvScore.setVisibility(View.VISIBLE);

                        imvEnd.setImageResource(R.drawable.fixed_ic_go);
                        GlideUtils.loadImage(TerAddSaleReturnOrderActivity1.this, data.getSpecgdsImgSrc(), imvDefault);

                        //退货
                        nuiNum.setMinNumber(0);
                        // A row can return at most what was sent out minus what was already
                        // returned, and no fewer than zero.
                        nuiNum.setMaxNumber(data.getSpecgdsOutNum() - data.getSpecgdsReturnNum());
                        nuiNum.setNumber(data.getSpecgdsSetReturnNum());
                        nuiNum.setUndersizeTip("退货数量不能小于" + nuiNum.getMinNumber());
                        nuiNum.setOversizeTip("已达到退货最大值");
                        nuiNum.setINumberChangeListener(new NumberItem.INumberChangeListener() {
                            @Override
                            public void onNumberChanged(int number, LinearLayout numLayout) {
                                // The row object is updated before the recompute, so setSelectData
                                // and later check() both see the new count.
                                data.setSpecgdsSetReturnNum(number);
                                setSelectData();//调用改变, 同时改变商品的总金额
                            }

                            @Override
                            public void onNumberAdd(int number) {

                            }

                            @Override
                            public void onNumberSub(int number) {

                            }
                        });
                    }
                });
    }


    /**
     * Multiplies two numeric strings and formats the product to two decimals. It returns "0" when
     * either string is empty or when parsing fails.
     */
    private String getTotalMoney(String num, String price) {
        String result = "0";

        if (!StringUtil.isEmpty(price) && !StringUtil.isEmpty(num)) {
            try {
                // Locale.US forces a dot decimal separator, which keeps the result parseable by
                // Double.valueOf whatever the device locale is.
                result = String.format(Locale.US, "%.2f", Double.valueOf(price) * Double.valueOf(num));
                return result;
            } catch (Exception e) {
                result = "0";
            }
        } else {
            result = "0";
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each picker screen is started with its own request code, which onActivityResult switches
        // on to store the chosen entity.
        if (v == ediMemberName) {
            Intent intent = new Intent(this, TerSelectMemberListActivity.class);
            intent.putExtra("type", 1);//再那一块的
            startToActivityForResult(intent, 286);
        } else if (v == ediStaffName) {
            Intent intent = new Intent(this, TerSelectStaffListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 288);

        } else if (v == ediWarehouse) {
            Intent intent = new Intent(this, StorageListActivity.class);
            intent.putExtra("type", 1);//再那一块的
            startToActivityForResult(intent, 270);

        } else if (v == ediPayStyle) {
            Intent intent = new Intent(this, SelectComInfoListActivity.class);
            intent.putExtra("codeType", "TERMINAL_PAY_TYPE");
            intent.putExtra("from", "addsaleReturnOrder");//区分从哪一个页面过来的只是为了区分,
            startToActivityForResult(intent, 267);

        } else if (v == ediData) {
            timeWindow.show();
        } else if (v.getId() == R.id.btnTimeEnter) {
            String value = timeWindow.getTime();
            ediData.setValue(value);
            timeWindow.dismiss();
        } else if (v.getId() == R.id.btnTimeCancer) {
            timeWindow.dismiss();

        } else if (v == imvRight) {
            // The staff field still holding its initial placeholder text means no staff member was
            // picked.
            if (ediStaffName.getValue().toString().equals("选择员工")) {
                ToastUtil.showToast("请选择员工");
                return;
            } else if (!isActualReceiveBiger) {
                ToastUtil.showToast("实收金额不能小于总金额");
                return;
            } else if (TextUtils.isEmpty(ediPayStyle.getValue())) {
                ToastUtil.showToast("请选择付款方式");
                return;
            }

            // Saving happens only after the user confirms the dialog; save() then runs check()
            // again, including the staff test.
            tipDlg = new TipDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save();
                }
            });
            tipDlg.setContent("是否保存订单?");
            tipDlg.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves all earlier selections untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 286://再挖那一块需要
                member = (ResMemberListEnitity) data.getSerializableExtra("enitity");
                if (member != null) {
                    // The displayed value joins the member name with the discount and the "折"
                    // suffix. Only the field text is set, not saveEnitity.
                    ediMemberName.setValue(member.getMemberName() + member.getDiscount() + "折");
                }
                break;
            case 288://再挖那一块需要
                staff = (ResStaffListEnitity) data.getSerializableExtra("enitity");
                if (staff != null) {
                    ediStaffName.setValue(staff.getName());
                }
                break;
            case 270://仓库
                if (resultCode != RESULT_OK) {
                    return;
                }
                storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
                ediWarehouse.setValue(storage.getWarehouseName());
                break;
            case 267://付款方式
                SelectComInfoListActivity.ComInfoEnitity enitity = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
                // The new payTypeId takes effect in the watcher only on the next edit of the
                // received amount.
                payTypeId = enitity.getVal();
                ediPayStyle.setValue(enitity.getName());
                break;
        }
    }

    private boolean check() {
        // Repeats the staff test from the save click. The salesman id is copied only when a staff
        // entity was actually returned.
        if (ediStaffName.getValue().toString().equals("选择员工")) {
            ToastUtil.showToast("请选择员工");
            return false;
        } else if (staff != null) {
            saveEnitity.setFkSalesmanId(staff.getId());
        }
        // The storage lookup in getDefaultWarehouse may already have satisfied this requirement
        // without any user action.
        if (storage == null) {
            ToastUtil.showToast("请选择仓库");
            return false;
        } else {
            ediWarehouse.setValue(storage.getWarehouseName());
            saveEnitity.setFkWarehouseId(storage.getPkId());
        }
        // The return is linked to the sale order id echoed back in the detail, not directly to the
        // intent extra.
        saveEnitity.setFkSaleOrderId(orderDetail.getPkId());
        saveEnitity.setRemark(reiMark.getRemark());

        // The currency sign is stripped so the server receives plain numbers such as "120.50".
        saveEnitity.setOrderReceiveMoney(ediActualReceive.getText().replace("￥", ""));
        saveEnitity.setOrderChange(ediChange.getValue().replace("￥", ""));

        ArrayList<ReqSaveTerSaleOrderEnitity.Payinfos> payInfos = new ArrayList<>();
        // Exactly one payment entry is sent, carrying the selected pay type and the full received
        // amount.
        ReqSaveTerSaleOrderEnitity.Payinfos info = new ReqSaveTerSaleOrderEnitity.Payinfos();
        info.setPayTypeCode(payTypeId);
        info.setPayTypeName(ediPayStyle.getValue().toString());
        info.setPayMoney(ediActualReceive.getText().replace("￥", ""));//这里是支付方式的金额, 也就是你收多少钱,
        payInfos.add(info);

        ArrayList<ReqSaveTerSaleOrderEnitity.ListsGoods> listsGoods = new ArrayList<>();
        for (int i = 0; i < orderDetail.getRows().size(); i++) {
            ReqSaveTerSaleOrderEnitity.ListsGoods value = new ReqSaveTerSaleOrderEnitity.ListsGoods();
            value.setPkId(orderDetail.getRows().get(i).getPkId());
            value.setSpecgdsNum(orderDetail.getRows().get(i).getSpecgdsSetReturnNum() + "");

            // Rows with a zero return count are left out of the request.
            if (orderDetail.getRows().get(i).getSpecgdsSetReturnNum() != 0) {
                //得到只加入本次退货数量不为0的商品
                listsGoods.add(value);
            }
        }
        saveEnitity.setListsGoods(listsGoods);
        saveEnitity.setPayinfos(payInfos);

        // At least one row must have a non-zero return count, otherwise nothing is sent.
        if (listsGoods.size() == 0) {
            ToastUtil.showToast("不能所有的商品退货数量都为0");
            return false;
        }

        return true;
    }

    private void save() {
        // All request fields are filled and validated here; the request is sent only if check()
        // passes.
        if (!check()) {
            return;
        }
        RequestManager.reqAPI(this,
                RequestParamsManager.addParamsObject(className, "005019", saveEnitity),
                "005019", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String M, String R) throws Exception {
                        ToastUtil.showToast("保存成功");
                        // The screen closes only after a successful save; on an error the message
                        // is shown and the user stays on the screen.
                        finishToActivity();
                    }

                    @Override
                    public void onError(String C, String M) throws Exception {
                        ToastUtil.showToast(M);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 002005	获取仓库列表, 从中选出默认仓库
     * 入参：
     * 正常键值对
     */
    private void getDefaultWarehouse() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Only the first page of up to 100 warehouses is requested, so a default warehouse beyond
        // that page is not seen.
        params.put("currentPage", 1);
        params.put("pageSize", 100);
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "002005", params),
                "002005", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String M, String R) throws Exception {
                        List<ResStorageListEnitity> list = ParseResponse.<ResStorageListEnitity>getRespList(R, ResStorageListEnitity.class);
                        for (ResStorageListEnitity enitity : list) {
                            //找到默认仓库
                            if (enitity.getIsDefault() == 0) {
                                // An entry with isDefault 0 is used if its enable and
                                // inventory-check flags are both 0. Otherwise the first entry in
                                // the list with both flags at 0 is taken instead.
                                if (enitity.getEnableStatus() == 0 && enitity.getIsInvCheck() == 0) {
                                    storage = enitity;
                                    ediWarehouse.setValue(enitity.getWarehouseName());
                                } else {
                                    // The outer loop keeps running after a match, so a later entry
                                    // with isDefault 0 can overwrite storage.
                                    for (ResStorageListEnitity enitity1 : list) {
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
                    public void onError(String C, String M) throws Exception {
                        ToastUtil.showToast(M);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }
}
