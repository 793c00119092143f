/*
 * Builds a sales-return order for a terminal. The user picks a warehouse, member, staff, pay type
 * and date through other activities, and the goods come from
 * SelectRetailSaleGoodsListActivity.selectGoods, a static list shared with the goods picker. On
 * every resume, setSelectData turns that list into request rows and totals. The text watcher then
 * derives the change and whether the received amount is enough. When the user saves, check copies
 * the screen state into saveEnitity and save posts it. A warehouse must be chosen before picking
 * or scanning goods, and the shared list is emptied when this screen is destroyed.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.request.ReqSaveTerSaleOrderEnitity;
import com.draratra.eshangle.model.enitity.response.ResMemberListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStaffListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.eshangle.view.activity.manage.goods.EditSingelGoodsActivity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.widget.EditItem;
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
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.draratra.frame.view.window.TimePopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TerAddSaleReturnOrderActivity extends BaseActivity implements View.OnClickListener {

    private EditItem ediData;
    private EditItem ediMemberName;
    private EditItem ediStaffName;
    private EditItem ediWarehouse;
    private EditItem ediPayStyle;
    private EditItem ediAllMoney;
    private EditItem ediTotal;
    private EditItem ediActualReceive;
    private EditItem ediChange;
    private RemarkEditItem reiMark;
    /**
     * Request body that is reused across saves; check overwrites its fields in place each time
     * before it is sent.
     */
    private ReqSaveTerSaleOrderEnitity saveEnitity = new ReqSaveTerSaleOrderEnitity();
    private TimePopupWindow timeWindow;
    private ImageView imvScan;
    private EditItem ediAddress;
    private TextView tvSelectGoods;
    /**
     * Request rows rebuilt from the shared selection on each setSelectData call; the same list
     * object is handed to both the goods layout and saveEnitity.
     */
    private ArrayList<ReqSaveTerSaleOrderEnitity.ListsGoods> rows = new ArrayList<>();
    /**
     * Set only by the watcher; it starts false, so the toolbar save is refused until the
     * received-amount text has changed at least once.
     */
    private boolean isActualReceiveBiger;
    /**
     * Original text colors of the received-amount field, captured in initView so the watcher can
     * restore them after turning the text red.
     */
    private ColorStateList receiveDefaultColors;
    private ResMemberListEnitity member;
    private ResStaffListEnitity staff;
    private SelItemWindow window;
    /**
     * Choices for the save window; each entry's id (0 or 1) is what onItemClickListener branches
     * on, and both ids lead to save().
     */
    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();
    /**
     * Pay type id chosen in the pay-style picker or taken from a loaded detail; it starts as "1"
     * in initData and drives the watcher's check and the field visibility in onActivityResult.
     */
    private String payTypeId = "";
    private String payName = "";
    /**
     * Chosen warehouse; picking goods and scanning are blocked while it is null, and its pkId is
     * passed to the goods picker.
     */
    private ResStorageListEnitity storage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_add_tersale_order);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ediData = (EditItem) findViewById(R.id.ediData);
        ediMemberName = (EditItem) findViewById(R.id.ediClientName);
        ediStaffName = (EditItem) findViewById(R.id.ediStaffName);
        ediWarehouse = (EditItem) findViewById(R.id.ediWarehouse);
        ediPayStyle = (EditItem) findViewById(R.id.ediPayStyle);
        ediAllMoney = (EditItem) findViewById(R.id.ediAllMoney);
        ediTotal = (EditItem) findViewById(R.id.ediTotal);
        ediActualReceive = (EditItem) findViewById(R.id.ediActualReceive);
        ediActualReceive.setEditInputTypeDecimals();
        // Captured right after the field is found, before any listener can recolor it, so this
        // holds the untouched colors.
        receiveDefaultColors = ediActualReceive.getCtValue().getTextColors();
        ediChange = (EditItem) findViewById(R.id.ediChange);
        reiMark = (RemarkEditItem) findViewById(R.id.reiMark);
        ediAddress = (EditItem) findViewById(R.id.ediAddress);
        tvSelectGoods = (TextView) findViewById(R.id.tvSelectGoods);
        imvScan = (ImageView) findViewById(R.id.imvScan);
    }

    @Override
    protected void initListener() {
        tvSelectGoods.setOnClickListener(this);
        imvScan.setOnClickListener(this);
        ediMemberName.setOnClickListener(this);
        ediStaffName.setOnClickListener(this);
        ediData.setOnClickListener(this);
        ediPayStyle.setOnClickListener(this);
        ediWarehouse.setOnClickListener(this);
        // The watcher is attached to the inner value view of the received field, so it runs both
        // on typing and on programmatic changes to that view.
        ediActualReceive.getCtValue().addTextChangedListener(watcher);

    }

    /**
     * Running totals that only setSelectData recomputes; the watcher reads allGoodsTotalMoney to
     * derive the change.
     */
    private int allGoodsTotalAmount = 0;
    private double allGoodsTotalMoney = 0;
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Strips the currency symbol, and a blank value becomes "0.00", so "￥200" parses as
            // 200 and "" parses as 0; text that still will not parse also counts as 0.
            String value = s.toString().replaceAll("￥", "");
            String et = StringUtil.isEmpty(value) ? "0.00" : value;
            double etNum;
            try {
                etNum = Double.valueOf(et);
            } catch (NumberFormatException e) {
                etNum = 0;
            }
            // Change is received minus total, clamped to zero. For example, received 200 and total
            // 160 shows "￥40.00", while received 150 shows "￥0.00" instead of a negative amount.
            double totalPrice = etNum - allGoodsTotalMoney;
            totalPrice = totalPrice < 0.000000001 ? 0.00 : totalPrice;
            String dif = String.format("￥%.2f", totalPrice);
            ediChange.setValue(dif);

            // The received amount is checked against the total only for pay types "1" and "4";
            // any other type passes.
            if (payTypeId.equals("1") || payTypeId.equals("4")) {
                if (etNum < allGoodsTotalMoney) {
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

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row id is used as an index into datas, and the entry's own id then picks the
            // action.
            SelItemWindow.SelectItemEnitity enitity = datas.get((int) id);
            if (enitity.getId() == 0) {
                save();
            } else if (enitity.getId() == 1) {
                save();
            } else {
                enitity.getId();
            }
            // The window is closed after any choice, including one that triggers save.
            window.close();
        }
    };

    @Override
    protected void initData() {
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

        // The activity is passed as the click listener, so the time window's confirm and cancel
        // buttons come back through onClick as btnTimeEnter and btnTimeCancer.
        timeWindow = new TimePopupWindow(this, this);
        ediPayStyle.setValue("现金");
        // Pay id "1" is set together with the cash label, so the watcher applies its amount check
        // from the start.
        payTypeId = "1";
        ediData.setValue(DateTimeUtil.getCurrentTimeString());
        datas.clear();
        SelItemWindow.SelectItemEnitity selectItemEnitity1 = new SelItemWindow.SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15, 0);
        SelItemWindow.SelectItemEnitity selectItemEnitity2 = new SelItemWindow.SelectItemEnitity("提交订单", ResUtil.getColor(R.color.com_blue), 15, 1);
        datas.add(selectItemEnitity1);
        datas.add(selectItemEnitity2);
        // Runs last, so a loaded detail overrides the defaults set above, such as the date, the
        // pay style and payTypeId.
        initDetailData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The goods picker and the edit screen change the shared static list, so the rows and
        // totals are rebuilt each time this screen comes back to the front.
        setSelectData();
    }

    private void setSelectData() {

        // Totals are reset before the loop, so calling this again after a removal or an edit
        // recomputes from scratch.
        rows.clear();
        List<ResSelecRetailGoodsListEnitity> selectGoods = SelectRetailSaleGoodsListActivity.selectGoods;
        allGoodsTotalAmount = 0;
        allGoodsTotalMoney = 0;
        for (ResSelecRetailGoodsListEnitity s : selectGoods) {
            ReqSaveTerSaleOrderEnitity.ListsGoods listsGoods = new ReqSaveTerSaleOrderEnitity.ListsGoods();
            listsGoods.setFkSpecgdsId(s.getFkSpecgdsId());
            if (member == null || member.getDiscount() == null) {//未选择会员时使用销售价
                listsGoods.setSalePrice(s.getSalePrice());
            } else {
                if ("0".equals(s.getPricingFlag())) {//0:折扣定价
                    // A member price applies only when the member's discount is not above the
                    // item's own discount, with a missing item discount counted as 1. For example,
                    // a member discount of 0.8 against an item discount of 0.9 prices a 100 item
                    // at 80.00.
                    if ((Float.parseFloat(member.getDiscount())) <= Float.parseFloat((s.getDiscount() == null) ? "1" : s.getDiscount())) {//有会员价的时候,先判断是否比折扣价低
                        listsGoods.setSalePrice(getTotalMoney(s.getSalePrice(), member.getDiscount()));
                    } else {
                        listsGoods.setSalePrice(s.getSalePrice());
                    }

                } else {
                    listsGoods.setSalePrice(s.getSalePrice());
                }
            }
            listsGoods.setSpecgdsNum(s.getAmount() + "");
            listsGoods.setIsPresent("0");
            listsGoods.setGoodsName(s.getGoodsName());
            listsGoods.setStyleNum(s.getGoodsStyleNum());
            listsGoods.setSpecval1Name(s.getSpecval1Name());
            listsGoods.setSpecval2Name(s.getSpecval2Name());
            listsGoods.setGoodsImageSrc(s.getSpecgdsImgSrc());
            rows.add(listsGoods);
            if (member == null || member.getDiscount() == null) {//未选择会员时使用销售价
                // The row total is price times quantity, using the same branch as the unit price
                // above. Continuing the example, 2 units at 80.00 add 160.00 to the total.
                allGoodsTotalMoney += Double.valueOf(getTotalMoney(s.getSalePrice(), s.getAmount() + ""));
            } else {
                if ("0".equals(s.getPricingFlag())) {//0:折扣定价
                    if ((Float.parseFloat(member.getDiscount())) <= Float.parseFloat((s.getDiscount() == null) ? "1" : s.getDiscount())) {//有会员价的时候,先判断是否比折扣价低
                        allGoodsTotalMoney += Double.valueOf(getTotalMoney(getTotalMoney(s.getSalePrice(), member.getDiscount()), s.getAmount() + ""));
                    } else {
                        allGoodsTotalMoney += Double.valueOf(getTotalMoney(s.getSalePrice(), s.getAmount() + ""));
                    }

                } else {
                    allGoodsTotalMoney += Double.valueOf(getTotalMoney(s.getSalePrice(), s.getAmount() + ""));
                }
            }
            allGoodsTotalAmount += s.getAmount();
        }
        ediAllMoney.setValue(String.format("￥%.2f", allGoodsTotalMoney));
        ediTotal.setValue(allGoodsTotalAmount + "");
        // Prefills the received amount with the order total, so by default the received amount
        // equals the total and the change is zero.
        ediActualReceive.setText(String.format("￥%.2f", allGoodsTotalMoney));
        ediChange.setValue("￥0.00");
        EditableListLinearLayout editLayout = (EditableListLinearLayout) findViewById(R.id.llGoodsList);
        editLayout.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, final int position) {
                Intent intent = new Intent(TerAddSaleReturnOrderActivity.this, EditSingelGoodsActivity.class);
                // Passes the entry from the shared list at the clicked position; the edited copy
                // comes back under request 269.
                intent.putExtra("enitity", SelectRetailSaleGoodsListActivity.selectGoods.get(position));
                startToActivityForResult(intent, 269);
            }
        });

        editLayout.setOnItemLongClickListener(new EditableListLinearLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View v, int position) {
                // The clicked position travels as the dialog's tag and is read back from the tag
                // of the view handed to the confirm listener. Removing the entry and calling
                // setSelectData again redraws the list and the totals.
                tipDlg = new TipDialog(TerAddSaleReturnOrderActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int p = (int) v.getTag();
                        SelectRetailSaleGoodsListActivity.selectGoods.remove(p);
                        setSelectData();
                    }
                });
                tipDlg.setTag(position);
                tipDlg.setContent("你确定要删除此商品吗");
                tipDlg.show();
            }
        });

        editLayout.setDataList(rows, R.layout.layout_com_item6, new EditableListLinearLayout.IConvert<ReqSaveTerSaleOrderEnitity.ListsGoods>() {

            @Override
            public void convert(View itemView, ReqSaveTerSaleOrderEnitity.ListsGoods data) {
                ImageView imgDefault = (ImageView) itemView.findViewById(R.id.imvDefault);
                ImageView imgEndIcon = (ImageView) itemView.findViewById(R.id.imvEndIcon);
                TextView tvLeftFirst = (TextView) itemView.findViewById(R.id.tvLeftFirst);
                TextView tvLeftTwo = (TextView) itemView.findViewById(R.id.tvLeftTwo);
                TextView tvLeftThree = (TextView) itemView.findViewById(R.id.tvLeftThree);
                TextView tvLeftFour = (TextView) itemView.findViewById(R.id.tvLeftFour);
                TextView tvLeftFive = (TextView) itemView.findViewById(R.id.tvLeftFive);
                tvLeftFirst.setText(data.getGoodsName());
                tvLeftTwo.setText("" + data.getStyleNum());
                tvLeftThree.setText(data.getSpecval1Name() + " " + data.getSpecval2Name());
                tvLeftFour.setText("销售价:￥" + data.getSalePrice());
                tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));
                // The line total reuses getTotalMoney with the operands swapped, which gives the
                // same product. For example, quantity 3 at 12.5 shows "[3] x 12.5 = ￥37.50".
                tvLeftFive.setText("[" + data.getSpecgdsNum() + "] x " + data.getSalePrice() + " = " + "￥" + getTotalMoney(data.getSpecgdsNum() + "", data.getSalePrice()));
                tvLeftFive.setVisibility(View.VISIBLE);
                imgEndIcon.setImageResource(R.drawable.fixed_ic_go);
                GlideUtils.loadImage(TerAddSaleReturnOrderActivity.this, data.getGoodsImageSrc(), imgDefault);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The selection list is static and outlives this activity, so it is emptied here to keep
        // these goods out of the next screen that uses it.
        SelectRetailSaleGoodsListActivity.selectGoods.clear();

        super.onDestroy();
    }

    /**
     * 清除数据
     */
    private void clearData() {

        SelectRetailSaleGoodsListActivity.selectGoods.clear();
        setSelectData();

    }

    /**
     * 计算两数之积,结果保留两位小数
     */
    private String getTotalMoney(String g1, String g2) {
        // Returns "0" when either value is empty or cannot be parsed. Locale.US keeps the decimal
        // point as '.', so callers can parse the result back with Double.valueOf.
        if (StringUtil.isEmpty(g2) || StringUtil.isEmpty(g1)) return "0";
        try {
            return String.format(Locale.US, "%.2f", Double.valueOf(g2) * Double.valueOf(g1));
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ediMemberName) {
            Intent i = new Intent(this, TerSelectMemberListActivity.class);
            i.putExtra("type", 1);
            this.startToActivityForResult(i, 286);
        } else if (v == ediStaffName) {
            Intent i = new Intent(this, TerSelectStaffListActivity.class);
            i.putExtra("type", 1);
            this.startToActivityForResult(i, 288);
        } else if (v == ediWarehouse) {//仓库
            Intent i = new Intent(this, StorageListActivity.class);
            i.putExtra("type", 1);
            this.startToActivityForResult(i, 270);
        } else if (v == tvSelectGoods) {
            // The goods picker is filtered by warehouse id, so there is nothing to pick until a
            // warehouse is chosen.
            if (storage == null) {
                ToastUtil.showToast("请先选择仓库");
                return;
            }
            Intent intent = new Intent(this, SelectRetailSaleGoodsListActivity.class);
            intent.putExtra("terSale", "1");
            intent.putExtra("fkWarehouseId", storage.getPkId());
            intent.putExtra("isReturn", 1);
            // Started without a result code, because the picker adds to the shared static list
            // directly and onResume picks up the change.
            this.startToActivity(intent);
        } else if (v == ediPayStyle) {
            Intent i = new Intent(this, SelectComInfoListActivity.class);
            i.putExtra("codeType", "TERMINAL_PAY_TYPE");
            i.putExtra("from", "addsaleReturnOrder");
            startToActivityForResult(i, 267);
        } else if (v == ediData) {
            timeWindow.show();
        } else if (v.getId() == R.id.imvScan) {
            if (storage == null) {
                ToastUtil.showToast("请先选择仓库");
                return;
            }
            // The scan result comes back under request 256, which opens the goods picker for that
            // barcode and reads storage.getPkId() there.
            this.startToActivityForResult(CaptureActivity.class, 256);
        } else if (v.getId() == R.id.btnTimeEnter) {
            String time = timeWindow.getTime();
            ediData.setValue(time);
            timeWindow.dismiss();
        } else if (v.getId() == R.id.btnTimeCancer) {
            timeWindow.dismiss();
        } else if (v == imvRight) {
            // Compares against the placeholder text set in initData, since choosing a staff member
            // replaces that text.
            if (ediStaffName.getValue().toString().equals("选择员工")) {
                ToastUtil.showToast("请选择员工");
                return;
            }
            if (!isActualReceiveBiger) {
                ToastUtil.showToast("实收金额不能小于总金额");
                return;
            }
            if (TextUtils.isEmpty(ediPayStyle.getValue())) {
                ToastUtil.showToast("请选择付款方式");
                return;
            }
            // These guards run before the confirmation dialog, and check repeats the staff test
            // together with an empty-goods test when save is called.
            tipDlg = new TipDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        // Every result that is not OK is dropped here, so cancelling a picker leaves the earlier
        // choice in place.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 270:
                if (resultCode != Activity.RESULT_OK) return;
                storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
                ediWarehouse.setValue(storage.getWarehouseName());
                break;
            case 269:
                ResSelecRetailGoodsListEnitity p1 = (ResSelecRetailGoodsListEnitity) data.getSerializableExtra("enitity");
                // Finds the edited entry with indexOf, which depends on the entity's equality, and
                // puts it back at the same slot; onResume then redraws the rows from the updated
                // list.
                int indexOf1 = SelectRetailSaleGoodsListActivity.selectGoods.indexOf(p1);
                SelectRetailSaleGoodsListActivity.selectGoods.set(indexOf1, p1);
                break;
            case 256:
                String qrCode = data.getStringExtra("code");
                Intent intent = new Intent(this, SelectRetailSaleGoodsListActivity.class);
                intent.putExtra("terSale", "1");
                intent.putExtra("fkWarehouseId", storage.getPkId());
                intent.putExtra("isReturn", 1);
                intent.putExtra("barcode", qrCode);
                startToActivity(intent);
                break;
            case 267://付款方式
                SelectComInfoListActivity.ComInfoEnitity enitity = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
                payTypeId = enitity.getVal();
                ediPayStyle.setValue(enitity.getName());
                // For pay ids "7" and "8" the received and change fields are hidden. Other ids
                // show them again, but the field color is left for the watcher to reset the next
                // time the text changes.
                if (payTypeId.equals("7") || payTypeId.equals("8")) {
                    ediActualReceive.getCtValue().setTextColor(ResUtil.getColor(R.color.com_orange));
                    ediActualReceive.setVisibility(View.GONE);
                    ediChange.setVisibility(View.GONE);
                } else {
                    ediActualReceive.setVisibility(View.VISIBLE);
                    ediChange.setVisibility(View.VISIBLE);
                }
                break;
            case 288:
                staff = (ResStaffListEnitity) data.getSerializableExtra("enitity");
                if (staff != null) {
                    ediStaffName.setValue(staff.getName());
                }
                break;
            case 286:
                member = (ResMemberListEnitity) data.getSerializableExtra("enitity");
                if (member != null) {
                    // The label appends the member's discount and the character "折" (discount) to
                    // the name; the new member is used for pricing at the next onResume.
                    ediMemberName.setValue(member.getMemberName() + member.getDiscount() + "折");
                }
                break;
        }
    }

    /**
     * Checks the inputs and fills saveEnitity as a side effect, so it must run right before each
     * request. It returns false after showing a toast when no staff member is chosen or no goods
     * are selected.
     */
    private boolean check() {
        if (ediStaffName.getValue().toString().equals("选择员工")) {
            ToastUtil.showToast("请选择员工");
            return false;
        }
        if (rows.size() == 0) {
            ToastUtil.showToast("请先选择商品");
            return false;
        }

        if (staff != null) {
            saveEnitity.setFkSalesmanId(staff.getId());
        }

        if (member != null) {
            saveEnitity.setBuyerId(member.getPkId());
            saveEnitity.setBuyerDiscount(member.getDiscount());
        } else {
            // Without a member the buyer discount is sent as "1".
            saveEnitity.setBuyerDiscount("1");
        }
        saveEnitity.setRemark(reiMark.getRemark());
        saveEnitity.setServiceTime(ediData.getValue());
        // The currency symbol is stripped so the amounts are sent as plain numbers; the single pay
        // entry below carries the full received amount.
        saveEnitity.setOrderReceiveMoney(ediActualReceive.getText().replace("￥", ""));
        saveEnitity.setOrderChange(ediChange.getValue().replace("￥", ""));
        ArrayList<ReqSaveTerSaleOrderEnitity.Payinfos> payinfos = new ArrayList<>();
        ReqSaveTerSaleOrderEnitity.Payinfos payinfo = new ReqSaveTerSaleOrderEnitity.Payinfos();
        payinfo.setPayTypeCode(payTypeId);
        payinfo.setPayTypeName(ediPayStyle.getValue().toString());
        payinfo.setPayMoney(ediActualReceive.getText().replace("￥", ""));
        payinfos.add(payinfo);
        // The request holds the live rows list, so the goods sent are the ones present when check
        // ran.
        saveEnitity.setListsGoods(rows);
        saveEnitity.setPayinfos(payinfos);
        return true;
    }


    private void save() {
        // The request is sent only after check has filled saveEnitity. On success the screen shows
        // a toast and finishes, which also clears the shared goods list in onDestroy; on an error
        // the server's message is shown.
        if (!check()) return;
        RequestManager.reqAPI(this,
                RequestParamsManager.addParamsObject(className, "005019", saveEnitity),
                "005019", className, true, new NetStatusListener() {

                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onSuccess(String code, String message) throws Exception {
                        ToastUtil.showToast("保存成功");
                        finishToActivity();

                    }

                    @Override
                    public void onError(String code, String message) throws Exception {
                        ToastUtil.showToast(message);
                    }
                });

    }

    private ResSaleOrderDetailEnitity detail = new ResSaleOrderDetailEnitity();

    /**
     * Loads an existing order passed as the "detail" extra. Each of its rows is turned into a
     * selection entry and added to the shared static list, so the onResume that follows builds the
     * rows and totals from it.
     */
    private void initDetailData() {
        detail = (ResSaleOrderDetailEnitity) getIntent().getSerializableExtra("detail");
        if (detail != null) {
            for (ResSaleOrderDetailEnitity.ResSaleOrderDetailGoodsEnitity row : detail.getRows()) {
                ResSelecRetailGoodsListEnitity enitity = new ResSelecRetailGoodsListEnitity();
                enitity.setFkGoodsId(row.getFkGoodsId());
                enitity.setSpecval1Name(row.getSpecval1Name());
                enitity.setSpecval2Name(row.getSpecval2Name());
                enitity.setGoodsStyleNum(row.getGoodsStyleNum());
                enitity.setFkSpecgdsId(row.getFkSpecgdsId());
                enitity.setSpecgdsImgSrc(row.getSpecgdsImgSrc());
                enitity.setGoodsName(row.getGoodsName());
                enitity.setSalePrice(row.getSalePrice());
                enitity.setTagPrice(row.getTagPrice());
                enitity.setAmount(row.getSpecgdsNum());
                SelectRetailSaleGoodsListActivity.selectGoods.add(enitity);

            }
            ediData.setValue(detail.getServiceTime());
            ediMemberName.setValue(detail.getBuyerName());
            // A new member object is built from the buyer id and name only, with no discount set
            // on it.
            member = new ResMemberListEnitity();
            member.setPkId(detail.getBuyerId());
            member.setMemberName(detail.getBuyerName());
            ediPayStyle.setValue(detail.getPayTypeName());
            ediActualReceive.setValue(detail.getOrderReceiveMoney());
            ediChange.setText(detail.getOrderChange());
            reiMark.setRemark(detail.getRemark());
            // Carries the loaded order's pkId into the request, and payTypeId is taken from the
            // detail so the watcher's check uses that order's pay type.
            saveEnitity.setPkId(detail.getPkId());
            payTypeId = detail.getPayType();
        }

    }

}
