/*
 * Builds and submits a retail sale order on one screen. Goods chosen in the goods picker live in
 * the static list SelectRetailSaleGoodsListActivity.selectGoods, and each onResume runs
 * setSelectData, which rebuilds the request rows, the promotion-eligible goods, the totals and the
 * visible goods list from that list, then subtracts any promotion discount. Member, staff,
 * warehouse, pay type, item edits, scans and gifts are picked in other screens through request
 * codes handled in onActivityResult. The promotion path fetches tiers with request 005024, picks
 * the highest tier met in checkSaleAtc and opens the gift picker. The save icon checks the form
 * and asks for confirmation, then save posts the order assembled by check with request 005016;
 * onDestroy empties the shared goods list.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.request.ReqSaveTerSaleOrderEnitity;
import com.draratra.eshangle.model.enitity.response.ResMemberListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleActDetail;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 零售销售单新增
 */
public class YuanLaiTerAddSaleOrderActivity extends BaseActivity implements View.OnClickListener {



    /**
     * Replaced in initDetailData by the "detail" intent extra, which may be null; when it is
     * present, the shared goods list and the form are preloaded from it so an existing order is
     * edited.
     */
    private ResSaleOrderDetailEnitity detail = new ResSaleOrderDetailEnitity();

    private ImageView imvScan;

    private EditItem ediData;
    private EditItem ediMemberName;
    private EditItem ediStaffName;
    private EditItem ediWarehouse;
    private EditItem ediAddress;
    private EditItem ediPayStyle;
    private EditItem ediTotal;//商品件数
    /**
     * Received amount. Its text carries a ￥ prefix, and every change runs through watcher, which
     * updates the change field and isActualReceiveBiger.
     */
    private EditItem ediActualReceive;
    /**
     * Shows received minus total, floored at 0. For example, received 100 on a total of 86.5 shows
     * ￥13.50.
     */
    private EditItem ediChange;
    /**
     * Points granted by the matched promotion tier; shown only while some selected good takes part
     * in an activity.
     */
    private EditItem ediPoint;
    /**
     * Discount of the matched promotion tier; shown under the same condition as the points field.
     */
    private EditItem ediDiscountMoney;
    private EditItem ediAllMoney;
    private RemarkEditItem reiMark;

    /**
     * Request body filled by check and save. initDetailData may give it an existing order's pkId
     * first, which the same request then carries.
     */
    private ReqSaveTerSaleOrderEnitity saveEnitity = new ReqSaveTerSaleOrderEnitity();
    /**
     * Request goods lines rebuilt by setSelectData, holding only entries with a positive amount.
     * Entry i pairs with rowGoods entry i, so both lists always have the same size.
     */
    private ArrayList<ReqSaveTerSaleOrderEnitity.ListsGoods> rows = new ArrayList<>();
    /**
     * Shared selection entries behind each row, in row order.
     */
    private ArrayList<ResSelecRetailGoodsListEnitity> rowGoods = new ArrayList<>();
    /**
     * Entries whose first activity has type 0 and that are sold rather than given. Their price
     * times amount is the basis for matching promotion tiers.
     */
    private ArrayList<ResSelecRetailGoodsListEnitity> saleActGoods = new ArrayList<>(); //参与活动的商品
    /**
     * Activity gifts returned by SelectGiftActivity under request 290. setSelectData does not
     * rebuild them; every change to the goods clears them together with saleActPrice and point, so
     * the tier must be chosen again.
     */
    private ArrayList<ReqSaveTerSaleOrderEnitity.ListsGoods> gifts = new ArrayList<>();//赠品
    /**
     * Chosen warehouse. It is null until getDataList or request 270 sets it, and goods selection
     * and scanning are refused while it is null.
     */
    private ResStorageListEnitity storage;

    private TextView tvSelectGoods,tvSelctGift;

    /**
     * Null means no member chosen. In that case check sends discount "1" and the pay type "9" path
     * refuses to save.
     */
    private ResMemberListEnitity member;
    private TimePopupWindow timeWindow;
    private ResStaffListEnitity staff;
    private SelItemWindow window;
    /**
     * The two menu entries for window, with ids 0 and 1, built in initData.
     */
    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();
    /**
     * Pay type code, starting as "1". Codes 1 and 4 make watcher require received ≥ total, codes
     * 4, 7, 8 and 9 hide the received and change fields, and code 9 needs enough member balance.
     */
    private String payTypeId = "";
    private String payName = "";

    //商品统计
    private int allGoodsTotalAmount = 0;
    /**
     * Sum of price × amount over sold entries, minus saleActPrice. This is the figure shown,
     * checked and sent as the payment.
     */
    private double allGoodsTotalMoney = 0;

    /**
     * Threshold of the last matched tier. setSelectData resets it to 0, but it resets neither
     * saleActPrice nor point.
     */
    protected float actFavTerms = 0; //促销的层级 条件
    /**
     * Discount of the matched tier. It is subtracted from the total in setSelectData and sent as
     * an extra pay line with code "6".
     */
    private float saleActPrice = 0;//促销的层级 金额优惠
    /**
     * Points of the matched tier, sent as ActAddIntegral in save.
     */
    private int point;
    /**
     * Activity id taken from the first eligible good when the gift button is pressed. save uses it
     * as the key of the gift JSON object.
     */
    private String fkSaleACt;
    /**
     * Set only by watcher. It starts false, so saving is blocked until the received text has
     * changed at least once.
     */
    private boolean isActualReceiveBiger; //是否是实收金额大于总金额
    /**
     * Captured in initView before any recoloring, so watcher can restore the field's original
     * colors.
     */
    private ColorStateList receiveDefaultColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.yuanlai_activity_manage_add_tersale_order);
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
        // Restricts the received field to decimal input.
        ediActualReceive.setEditInputTypeDecimals();
        // Must be read here, before watcher first paints the field red.
        receiveDefaultColors = ediActualReceive.getCtValue().getTextColors();
        ediChange = (EditItem) findViewById(R.id.ediChange);
        reiMark = (RemarkEditItem) findViewById(R.id.reiMark);
        ediAddress = (EditItem) findViewById(R.id.ediAddress);
        ediDiscountMoney = (EditItem) findViewById(R.id.ediDiscountMoney);
        ediPoint = (EditItem) findViewById(R.id.ediPoint);
        tvSelectGoods = (TextView) findViewById(R.id.tvSelectGoods);
        tvSelctGift = (TextView) findViewById(R.id.tv_selectGift);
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
        tvSelctGift.setOnClickListener(this);

        // The watcher is attached to the inner text view, so programmatic writes to that view also
        // recompute the change.
        ediActualReceive.getCtValue().addTextChangedListener(watcher);
    }

    /*实收金额*/
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Strips the ￥ prefix written into this field by setSelectData. Text that is not yet a
            // number, such as a lone ".", counts as 0.
            String text = s.toString().replaceAll("￥", "");
            double dvalue;
            //如果 输入的 价格  为 空,则默认为0.00
            if (StringUtil.isEmpty(text)) {
                dvalue = Double.valueOf("0.00");
            } else {
                try {
                    dvalue = Double.valueOf(text);
                } catch (NumberFormatException e) {
                    dvalue = 0;
                }
            }
            //如果 找零 为负,则为 0
            //如果 输入的 价格  少于   商品总金额，则 变为 红色
            double val = dvalue - allGoodsTotalMoney;
            // Differences below 1e-9, negatives included, show as 0 change. For example, received
            // 80 on a total of 86.5 gives −6.5, which is shown as ￥0.00.
            if (val < 0.000000001) { //找零如果很小 为0
                val = 0;
            }
            ediChange.setValue(String.format("￥%.2f", val));
            // The received amount is checked against the total only while the pay type is 1 or
            // 4; other pay types pass.
            if (payTypeId.equals("1") || payTypeId.equals("4")) {
                // Example with pay type "1" and a total of 86.5: received 80 turns the field red
                // and blocks saving, while received 90 restores the color and allows it.
                if (dvalue < allGoodsTotalMoney) {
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

    /*保存草稿、提交订单选项*/
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked row id is used as an index into datas.
            SelItemWindow.SelectItemEnitity enitity = datas.get((int) id);
            // Entries with ids 0 and 1 both lead to save; the popup closes after any click.
            if (enitity.getId() == 0) {
                save();
            } else if (enitity.getId() == 1) {
                save();
            }
            window.close();
        }
    };

    @Override
    protected void initData() {
        tvTitle.setText("新建销售订单");
        //保存 草稿、提交功能
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_save);

        ediMemberName.setTitle("会员名称:");
        ediStaffName.setVisibility(View.VISIBLE);
        ediStaffName.setTitle("员工名称:");
        ediStaffName.setValue("选择员工");
        ediMemberName.setValue("选择会员");
        ediAddress.setVisibility(View.GONE);

        // The default salesman is the logged-in user from User, so check always has a staff id
        // even if no staff is picked.
        staff = new ResStaffListEnitity();
        staff.setId(User.userId);
        staff.setName(User.userName);

        if (staff != null) {
            //默认的销售员为当前登录的员工
            ediStaffName.setValue(staff.getName());
        }

        // The popup gets this activity as its click listener, so its confirm and cancel buttons
        // arrive in onClick as btnTimeEnter and btnTimeCancer.
        timeWindow = new TimePopupWindow(this, this);

        ediPayStyle.setValue("现金");
        // The code matches the default label, so watcher enforces received ≥ total from the start.
        payTypeId = "1";
        // The order time defaults to now; the time popup can replace it.
        ediData.setValue(DateTimeUtil.getCurrentTimeString());
        datas.clear();

        SelItemWindow.SelectItemEnitity enitity = null;
        SelItemWindow.SelectItemEnitity enitity1 = null;
        // Each menu entry takes a label, a color, a text size of 15 and the id that
        // onItemClickListener tests.
        enitity = new SelItemWindow.SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15, 0);
        enitity1 = new SelItemWindow.SelectItemEnitity("提交订单", ResUtil.getColor(R.color.com_blue), 15, 1);
        datas.add(enitity);
        datas.add(enitity1);

        // getDataList picks a warehouse asynchronously. initDetailData fills the shared goods list
        // so the next setSelectData shows an existing order's goods.
        getDataList();
        initDetailData();
    }

    @Override
    public void onResume() {
        // Android calls onActivityResult before onResume, so every change a picker or result makes
        // to selectGoods or gifts is redrawn here.
        super.onResume();
        setSelectData();
    }

    /**
     * 选择商品回调刷新界面
     */
    private void setSelectData() {
        // Derived state is rebuilt from scratch. saleActPrice, point and gifts survive the
        // rebuild, and callers clear them when the goods change.
        rows.clear();
        rowGoods.clear();
        saleActGoods.clear();
        actFavTerms = 0;
        // The same shared objects the picker edits. rowGoods keeps them so edit and delete can
        // find the original entry.
        List<ResSelecRetailGoodsListEnitity> goodsList = SelectRetailSaleGoodsListActivity.selectGoods;
        allGoodsTotalAmount = 0;
        allGoodsTotalMoney = 0.0;

        for (ResSelecRetailGoodsListEnitity enitity : goodsList) {
            ReqSaveTerSaleOrderEnitity.ListsGoods gdsEnitity = new ReqSaveTerSaleOrderEnitity.ListsGoods();
            gdsEnitity.setFkGoodsId(enitity.getFkGoodsId());
            gdsEnitity.setFkSpecgdsId(enitity.getFkSpecgdsId());
            gdsEnitity.setSalePrice(enitity.getSalePrice());
            gdsEnitity.setSpecgdsNum(enitity.getAmount() + "");
            gdsEnitity.setIsPresent(enitity.getIsPresent());
            gdsEnitity.setGoodsName(enitity.getGoodsName());
            gdsEnitity.setStyleNum(enitity.getGoodsStyleNum());
            gdsEnitity.setSpecval1Name(enitity.getSpecval1Name());
            gdsEnitity.setSpecval2Name(enitity.getSpecval2Name());
            gdsEnitity.setGoodsImageSrc(enitity.getSpecgdsImgSrc());
            // Any listed activity marks the row with the activity tag, but only sold entries whose
            // first activity has type 0 join saleActGoods.
            if (enitity.getSaleActivitys() == null || enitity.getSaleActivitys().size() == 0) {
                gdsEnitity.setSaleAct(false);
            } else {
                //设置活动的属性
                gdsEnitity.setSaleAct(true);
                if(enitity.getSaleActivitys().get(0).getSaleActType() == 0 && "0".equals(enitity.getIsPresent())){
                    saleActGoods.add(enitity); //添加参与了活动的商品
                }
            }
            // Entries with an amount of 0 or less are left out of the rows and marked unselected,
            // but they still pass through the totals below.
            if (Integer.parseInt(gdsEnitity.getSpecgdsNum()) > 0) {
                rows.add(gdsEnitity);// 创建销售单 传递的 商品数据
                rowGoods.add(enitity);
            } else {
                enitity.setSelect(false);
            }
            // Only sold entries ("0") add money, using getTotalMoney's rounded string. For
            // example, price "43.25" with amount 2 adds 86.50.
            if (enitity.getIsPresent().equals("0")) {
                allGoodsTotalMoney +=Double.valueOf(getTotalMoney(enitity.getSalePrice(), enitity.getAmount()+""));
            }
            // 统计
            allGoodsTotalAmount += enitity.getAmount();
        }
        // The gift button, discount and points appear only while at least one eligible good is
        // selected.
        if(saleActGoods.size()>0){
            tvSelctGift.setVisibility(View.VISIBLE);
            ediDiscountMoney.setVisibility(View.VISIBLE);
            ediPoint.setVisibility(View.VISIBLE);
        }else{
            tvSelctGift.setVisibility(View.GONE);
            ediDiscountMoney.setVisibility(View.GONE);
            ediPoint.setVisibility(View.GONE);
        }
        //加上赠品数
        if(gifts!=null) allGoodsTotalAmount+=gifts.size();
        // The discount is taken after summing. For example, goods worth 300 with a tier discount
        // of 50 give a total of 250.
        allGoodsTotalMoney -= saleActPrice;

        ediAllMoney.setValue(String.format("￥%.2f",allGoodsTotalMoney ));
        ediTotal.setValue(allGoodsTotalAmount + "");
        // Received is reset to the new total on every refresh, so the change starts at 0.
        ediActualReceive.setText(String.format("￥%.2f",allGoodsTotalMoney));
        ediChange.setValue("￥" + "0.00");
        // Float concatenation is used here, so the discount is not padded to two decimals; 50
        // shows as ￥50.0.
        ediDiscountMoney.setValue("￥" +saleActPrice);
        ediPoint.setValue(point + "");


        // The list view holds rows followed by gifts, rebuilt below on each refresh.
        EditableListLinearLayout llayout0 = (EditableListLinearLayout) findViewById(R.id.llGoodsList);

        //编辑
        llayout0.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                Intent intent = new Intent(YuanLaiTerAddSaleOrderActivity.this, EditSingelGoodsActivity.class);
                // The list shows rows followed by activity gifts. Positions past the rows
                // belong to gifts, which cannot be edited from here.
                if (position >= rowGoods.size()) return;
                intent.putExtra("isTer", true);
                intent.putExtra("enitity",rowGoods.get(position));
                // The editor receives the shared entry and the isTer flag. Its result comes back
                // to onActivityResult under 269.
                startToActivityForResult(intent, 269);

            }
        });
        //删除
        llayout0.setOnItemLongClickListener(new EditableListLinearLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position) {
                // Gift positions are ignored here as well, so only selected goods can be deleted.
                if (position >= rowGoods.size()) return;
                tipDlg = new TipDialog(YuanLaiTerAddSaleOrderActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read from the dialog tag, which is set below when the
                        // dialog opens.
                        int position = (int) v.getTag();
                        // Removal uses the shared object itself. Gifts and tier results are then
                        // cleared because the eligible total may have changed.
                        SelectRetailSaleGoodsListActivity.selectGoods.remove(rowGoods.get(position));
                        if(gifts!=null) {
                            gifts.clear();
                            saleActPrice = 0;
                            point = 0;
                        }
                        setSelectData();
                    }
                });
                tipDlg.setTag(position);
                tipDlg.setContent("你确定要删除此商品吗");
                tipDlg.show();
            }
        });


        // A raw list mixes both item types. Positions below rows.size() are goods and the rest are
        // gifts, which the click guards rely on.
        List list = new ArrayList();
        list.addAll(rows);

        if(gifts!=null) list.addAll(gifts);

        llayout0.setDataList(list, R.layout.layout_com_item6, new EditableListLinearLayout.IConvert<ReqSaveTerSaleOrderEnitity.ListsGoods>() {
            @Override
            public void convert(View itemView, final ReqSaveTerSaleOrderEnitity.ListsGoods data) {

                ImageView imvDefault = (ImageView) itemView.findViewById(R.id.imvDefault);
                ImageView imvEndIcon = (ImageView) itemView.findViewById(R.id.imvEndIcon);
                ImageView imvActivityTag = (ImageView) itemView.findViewById(R.id.imvActivityTag);
                TextView tvLeftFirst = (TextView) itemView.findViewById(R.id.tvLeftFirst);
                TextView tvLeftTwo = (TextView) itemView.findViewById(R.id.tvLeftTwo);
                TextView tvLeftThree = (TextView) itemView.findViewById(R.id.tvLeftThree);
                TextView tvLeftFour = (TextView) itemView.findViewById(R.id.tvLeftFour);
                TextView tvLeftFive = (TextView) itemView.findViewById(R.id.tvLeftFive);
                TextView tvGoodsType = (TextView) itemView.findViewById(R.id.tvGoodsType);
                LinearLayout linerLayout_isPresent = (LinearLayout) itemView.findViewById(R.id.linearLayout_isPresent);

                // The activity tag icon follows the row's saleAct flag set in setSelectData.
                if (data.isSaleAct()) {
                    imvActivityTag.setVisibility(View.VISIBLE);
                } else {
                    imvActivityTag.setVisibility(View.GONE);
                }

                linerLayout_isPresent.setVisibility(View.VISIBLE);
                tvLeftFirst.setText(data.getGoodsName());
                tvLeftTwo.setText(data.getStyleNum() + "");
                tvLeftThree.setText(data.getSpecval1Name() +" " +data.getSpecval2Name());
                tvLeftFour.setText("销售价:￥" + data.getSalePrice());
                tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));
                // Line total text, for example "[2] x 43.25 = ￥86.50"; the order of the two
                // arguments does not change the product.
                tvLeftFive.setText("[" + data.getSpecgdsNum() + "] x " + data.getSalePrice() + " = ￥" + getTotalMoney(data.getSpecgdsNum() + "", data.getSalePrice()));
                tvLeftFive.setVisibility(View.VISIBLE);
                imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                GlideUtils.loadImage(YuanLaiTerAddSaleOrderActivity.this, data.getGoodsImageSrc(), imvDefault);

                //是否是赠品
                if (data.getIsPresent().equals("0")) {//是销售品
                    tvGoodsType.setText("销售品");
                    tvGoodsType.setBackgroundColor(ResUtil.getColor(R.color.com_orange));
                } else if (data.getIsPresent().equals("1")) { //是赠品
                    tvGoodsType.setText("赠品");
                    tvGoodsType.setBackgroundColor(ResUtil.getColor(R.color.com_red));
                }

                // Activity gifts hide their price lines and disable the type label.
                if(data.isActGift()){
                    tvLeftFour.setVisibility(View.GONE);
                    tvLeftFive.setVisibility(View.GONE);
                    tvGoodsType.setText("活动赠品");
                    tvGoodsType.setBackgroundColor(ResUtil.getColor(R.color.com_blue));
                    tvGoodsType.setEnabled(false);
                }

                // Tapping the type label toggles the line between sold and given. It clears tier
                // results, copies the new flag onto the shared entries, then recomputes
                // everything.
                tvGoodsType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新计算活动
                        if(gifts!=null) {
                            gifts.clear();
                            saleActPrice = 0;
                            point = 0;
                        }
                        if (data.getIsPresent().equals("0")) {
                            data.setIsPresent("1");
                            tvGoodsType.setText("赠品");
                            tvGoodsType.setBackgroundColor(ResUtil.getColor(R.color.com_orange));
                        } else if (data.getIsPresent().equals("1")) {
                            data.setIsPresent("0");
                            tvGoodsType.setText("销售品");
                            tvGoodsType.setBackgroundColor(ResUtil.getColor(R.color.com_red));
                        }

                        // Matching goes by goods and spec ids because data is a request row, not
                        // the shared entry. Every entry with the same ids gets the flag.
                        for (ResSelecRetailGoodsListEnitity enitity : SelectRetailSaleGoodsListActivity.selectGoods) {
                            if (enitity.getFkGoodsId().equals(data.getFkGoodsId()) && enitity.getFkSpecgdsId().equals(data.getFkSpecgdsId())) {
                                String isPresent = data.getIsPresent();
                                enitity.setIsPresent(isPresent);
                            }
                        }
                        setSelectData();
                    }
                });

            }
        });
    }

    /**
     * 回收时清空选择的商品
     */
    @Override
    public void onDestroy() {
        // The selection is static, so it is emptied here; otherwise the next order screen would
        // start with these goods.
        SelectRetailSaleGoodsListActivity.selectGoods.clear();
        super.onDestroy();
    }

    private void clearData(){
        // Emptying the shared list and redrawing zeroes the rows, totals and eligible goods. Gifts
        // and tier results are left as they are.
        SelectRetailSaleGoodsListActivity.selectGoods.clear();
        setSelectData();
    }

    /*
     * @Description 计算总金额
     * @Return 2位小数点
     */
    private String getTotalMoney(String data1, String data2) {
        // Returns the product of the two numeric strings with two decimals, or "0" when either
        // string is empty or not a number. For example, ("43.25", "2") gives "86.50".
        if (StringUtil.isEmpty(data2) || StringUtil.isEmpty(data1)) {
            return "0";
        } else {
            String dou = "";
            try {
                dou = String.format("%.2f", Double.valueOf(data2) * Double.valueOf(data1));
            } catch (Exception e) {
                return "0";
            }
                return dou;
        }
    }

    @Override
    public void onClick(View v) {
        // Form fields are matched by view identity, while the scan and time popup buttons are
        // matched by view id.
        super.onClick(v);
        if (v == ediMemberName) {
            Intent intent = new Intent(this, TerSelectMemberListActivity.class);
            intent.putExtra("type", 1);
            // The request codes are 286 member, 288 staff, 270 warehouse, 267 pay type, 256 scan
            // and 269 edit, with 290 gifts started elsewhere; all are handled in onActivityResult.
            startToActivityForResult(intent, 286);

        } else if (v == ediStaffName) {
            //关联员工
            Intent intent = new Intent(this, TerSelectStaffListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 288);
        } else if (v == ediWarehouse) {
            //关联仓库
            Intent intent = new Intent(this, StorageListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 270);
        } else if (v == tvSelectGoods) {
            //选择商品
            if (storage == null) {
                ToastUtil.showToast("请先选择仓库");
                return;
            }

            Intent intent = new Intent(this, SelectRetailSaleGoodsListActivity.class);
            intent.putExtra("terSale", "1");//零售
            intent.putExtra("fkWarehouseId", storage.getPkId());//仓库
            intent.putExtra("isReturn", 0);
            if (member!=null) {
                intent.putExtra("clientDiscount",member.getDiscount());//折扣
            }
            // The picker is started without a result; it updates selectGoods, and onResume
            // redraws.
            startToActivity(intent);

        } else if (v == tvSelctGift) {
            //选择赠品
            if(saleActGoods!=null&&saleActGoods.size()>0){
                // Only the first eligible good's first activity is queried. Earlier gifts,
                // discount and points are cleared first, so a failed query leaves no promotion
                // applied.
                fkSaleACt = saleActGoods.get(0).getSaleActivitys().get(0).getPkId();
                if(gifts!=null){
                    gifts.clear();
                    saleActPrice = 0;
                    point = 0;
                }
                //重新计算赠品和优惠
                getSaleActInfo(fkSaleACt);
            }

        } else if (v == ediPayStyle) {
            //关联付款方式
            Intent intent = new Intent(this, SelectComInfoListActivity.class);
            // The picker lists entries of the TERMINAL_PAY_TYPE code type; the chosen value
            // becomes payTypeId.
            intent.putExtra("codeType", "TERMINAL_PAY_TYPE");//付款方式
            intent.putExtra("from", "addSaleOrder");
            startToActivityForResult(intent, 267);
        } else if (v == ediData) {
            timeWindow.show();
        } else if (v.getId() == R.id.btnTimeEnter) {
            // The confirm button of the time popup copies the chosen time into the date field.
            String time = timeWindow.getTime();
            ediData.setValue(time);
            timeWindow.dismiss();
        } else if (v.getId() == R.id.imvScan) {
            //扫描添加
            if (storage == null) {
                ToastUtil.showToast("请先选择仓库");
                return;
            }
            // The scan result arrives under 256 with a "code" extra.
            startToActivityForResult(CaptureActivity.class, 256);
        } else if (v.getId() == R.id.btnTimeCancer) {
            timeWindow.dismiss();
        } else if (v == imvRight) {
            // A staff label still showing its placeholder means no staff is set.
            if(ediStaffName.getValue().toString().equals("选择员工")){
                ToastUtil.showToast("请选择员工");
                return;
            }
            //点击提交按钮
            //获取下总共选择商品数量 > 0
            //如果是储蓄卡，要判断余额
            if(allGoodsTotalAmount<=0){
                ToastUtil.showToast("请选择商品");
                return;
            }
            // Reflects the last received-amount change checked by watcher.
            if(!isActualReceiveBiger){
                ToastUtil.showToast("实收金额不能小于总金额");
                return;
            }

            //储蓄卡时判断是否余额不足
            if(payTypeId.equals("9")){
                if(member == null){
                    ToastUtil.showToast("请选择会员");
                    return;
                }
                if(member.getMemberAmount() < allGoodsTotalMoney){
                    ToastUtil.showToast("当前余额不足！");
                    return;
                }
            }
            // The order is saved only after the user confirms the dialog.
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

    /*
    * @Description 获取优惠活动信息
    * @param saleActId //活动id
    */
    private void getSaleActInfo(String saleActId) {
        // Posts the activity id in a one-item "pkIds" list as request 005024. On success it
        // matches a tier, stores the tier's threshold, discount and points, and, when the tier
        // gives gifts, opens SelectGiftActivity under 290 with the giveaway goods ids.
        List<String> saleActIds = new ArrayList<>();
        saleActIds.add(saleActId);

        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pkIds", saleActIds);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005024", map), "005024", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String reqJson, String val) throws Exception {
                List<ResSaleActDetail> enitities = ParseResponse.getRespList(val, ResSaleActDetail.class);
                //促销购买的总金额
                double totalMoney = 0;
                //计算参与活动的商品的金额
                for (ResSelecRetailGoodsListEnitity enitity : saleActGoods) {
                    // Sums the unrounded price × amount over the eligible goods. For example,
                    // price "50" with amount 12 gives 600.
                    totalMoney += Double.parseDouble(enitity.getSalePrice()) * enitity.getAmount();
                }

                // Only the first returned activity detail is examined.
                ResSaleActDetail.SaleActFavTermss enitity = checkSaleAtc(enitities.get(0), totalMoney);
                // When no tier is met, the values cleared by the caller stay at 0.
                if (enitity == null) {
                    ToastUtil.showToast("抱歉，目前还没满足任何层级优惠");
                    return;
                }

                actFavTerms = enitity.getActFavTerms();
                saleActPrice = enitity.getActFavModeOne();
                point = enitity.getActFavModeTwo();

                 //有赠品 才进行 跳转
                if(enitity.getActFavModeThree() == 0){
                    ToastUtil.showToast("抱歉，该层级没有送赠品");
                    setSelectData();
                    return;
                }
                Intent intent = new Intent(YuanLaiTerAddSaleOrderActivity.this, SelectGiftActivity.class);
                intent.putExtra("fkWarehouseId", storage.getPkId());
                ArrayList<String> fkGoodsIds = new ArrayList<String>();
                for (ResSaleActDetail.SaleActFavTermss.SaleActGiveaways giveaways : enitity.getSaleActGiveaways()) {
                    fkGoodsIds.add(giveaways.getFkGoodsId());
                }
                intent.putExtra("fkGoodsIds", fkGoodsIds);
                // The gift picker runs for a result, so the chosen gifts come back to
                // onActivityResult under 290.
                startActivityForResult(intent, 290);
            }

            @Override
            public void onError(String errCode, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /*
    * @Description 检查满足最大的层级优惠
    * allTotalAmount
    * 例如1是500 2是1000 3是2000 当商品金额在600至999时，只能享受到1对应的层级，
    */
    protected ResSaleActDetail.SaleActFavTermss checkSaleAtc(ResSaleActDetail enitities, double totalMoney) {
        //首先排序，由大到小 大的层级金额高 ,然后取出适合自己当前购买金额的层级
        Collections.sort(enitities.getSaleActFavTermss(), new Comparator<ResSaleActDetail.SaleActFavTermss>() { //从大到小排列
            public int compare(final ResSaleActDetail.SaleActFavTermss object1, final ResSaleActDetail.SaleActFavTermss object2) {
                // Comparing object2 to object1 sorts the thresholds from largest to smallest. The
                // sort reorders the detail's own list.
                return Float.valueOf(object2.getActFavTerms()).compareTo(object1.getActFavTerms());
            }
        });
        // The first threshold not above totalMoney is the largest tier met. With tiers 500, 1000
        // and 2000, a total of 1200 returns 1000 and a total of 400 returns null.
        for (ResSaleActDetail.SaleActFavTermss termss : enitities.getSaleActFavTermss()) {
            if (totalMoney >= termss.getActFavTerms()) {
                return termss;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 256:
                //选择仓库时，才能扫描
                String code = data.getStringExtra("code");
                Intent intent = new Intent(this, SelectRetailSaleGoodsListActivity.class);
                intent.putExtra("terSale", "1");//零售
                intent.putExtra("fkWarehouseId", storage.getPkId());//仓库
                intent.putExtra("isReturn", 0);
                intent.putExtra("barcode", code);
                if (member!=null) {
                    intent.putExtra("clientDiscount",member.getDiscount());//折扣
                }

                startToActivity(intent);

                break;
            case 290://赠品
                // Each returned gift becomes a request line flagged as an activity gift and is
                // appended to gifts. setSelectData then adds one piece per gift and shows them
                // after the rows.
                ArrayList<ResSelecRetailGoodsListEnitity> list = (ArrayList<ResSelecRetailGoodsListEnitity>) data.getSerializableExtra("gifts");
                if(list==null) return;
                for(ResSelecRetailGoodsListEnitity gdsEnitity:list){
                    ReqSaveTerSaleOrderEnitity.ListsGoods enitity = new ReqSaveTerSaleOrderEnitity.ListsGoods();
                    enitity.setFkGoodsId(gdsEnitity.getFkGoodsId());
                    enitity.setFkSpecgdsId(gdsEnitity.getFkSpecgdsId());
                    enitity.setSalePrice(gdsEnitity.getSalePrice());
                    enitity.setIsPresent(gdsEnitity.getIsPresent());
                    enitity.setGoodsName(gdsEnitity.getGoodsName());
                    enitity.setStyleNum(gdsEnitity.getGoodsStyleNum());
                    enitity.setSpecval1Name(gdsEnitity.getSpecval1Name());
                    enitity.setSpecval2Name(gdsEnitity.getSpecval2Name());
                    enitity.setGoodsImageSrc(gdsEnitity.getSpecgdsImgSrc());
                    enitity.setActGift(true);
                    gifts.add(enitity);
                }
                setSelectData();

                break;
            case 288:
                staff = (ResStaffListEnitity) data.getSerializableExtra("enitity");
                // The staff label changes only when a staff entry came back.
                if (staff != null)
                    ediStaffName.setValue(staff.getName());
                break;
            case 269://编辑
                ResSelecRetailGoodsListEnitity enitity1 = (ResSelecRetailGoodsListEnitity) data.getSerializableExtra("enitity");
                // indexOf matches by equals, and the edited entry replaces the original in place.
                // Gifts and tier results are cleared, and onResume recomputes everything
                // afterwards.
                int index = SelectRetailSaleGoodsListActivity.selectGoods.indexOf(enitity1);
                SelectRetailSaleGoodsListActivity.selectGoods.set(index,enitity1);
                if(gifts!=null){
                    gifts.clear();
                    saleActPrice = 0;
                    point = 0;
                }
                break;
            case 286://客户
                // The goods picker receives the member's discount, so a new member clears goods
                // picked under the previous one.
                member = (ResMemberListEnitity) data.getSerializableExtra("enitity");
                if (member != null){
                    // The label shows the member name followed by the discount and 折.
                    ediMemberName.setValue(member.getMemberName()+member.getDiscount()+"折");
                    //切换会员回收原有选择的商品
                    SelectRetailSaleGoodsListActivity.selectGoods.clear();
                }
                break;
            case 270://仓库
                if (resultCode != RESULT_OK) return;
                // The chosen warehouse replaces storage and its name is shown.
                storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
                ediWarehouse.setValue(storage.getWarehouseName());
                break;
            case 267: //付款方式
                SelectComInfoListActivity.ComInfoEnitity payType = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
                // payTypeId follows the picked entry's val, which watcher, onClick and check then
                // use.
                payTypeId = payType.getVal();
                ediPayStyle.setValue(payType.getName());
                // These codes hide the received and change fields. isActualReceiveBiger is not
                // recomputed here; it changes only when the received text changes.
                if (payTypeId.equals("4") || payTypeId.equals("7") || payTypeId.equals("8") || payTypeId.equals("9")) {
                    ediActualReceive.getCtValue().setTextColor(ResUtil.getColor(R.color.com_orange));
                    ediActualReceive.setVisibility(View.GONE);
                    ediChange.setVisibility(View.GONE);
                } else {
                    ediActualReceive.setVisibility(View.VISIBLE);
                    ediChange.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }


    }

    /*
    * @Description 校验并组装订单数据
    */
    private boolean check() {
        // Only the label is checked, and it holds a placeholder when no member is chosen, so
        // orders without a member pass.
        if (StringUtil.isEmpty(ediMemberName.getValue())) {
            ToastUtil.showToast("请先选择客户");
            return false;
        }
        if(rows.size()==0){
            ToastUtil.showToast("请先选择商品");
            return false;
        }

        // The staff comes from initData or request 288.
        saveEnitity.setFkSalesmanId(staff.getId());
        if (member != null) {
            saveEnitity.setBuyerId(member.getPkId());
            saveEnitity.setBuyerDiscount(member.getDiscount());
        } else {
            // Without a member the buyer discount is sent as "1".
            saveEnitity.setBuyerDiscount("1");
        }

        saveEnitity.setRemark(reiMark.getRemark());
        saveEnitity.setServiceTime(ediData.getValue());
        double orderReceiveMoney = Double.parseDouble(ediActualReceive.getText().replace("￥", ""));
        // "#.00" always gives two decimals, for example 86.5 becomes "86.50".
        DecimalFormat df = new DecimalFormat("#.00");

        orderReceiveMoney = allGoodsTotalMoney;

        saveEnitity.setOrderReceiveMoney(df.format(orderReceiveMoney) + "");//实收
        // The change is taken from its label with the ￥ removed.
        saveEnitity.setOrderChange(ediChange.getValue().replace("￥", ""));
        //付款方式
        ArrayList<ReqSaveTerSaleOrderEnitity.Payinfos> payinfos = new ArrayList<>();

        // The main payment line carries the pay type code, its label and the discounted total as a
        // string, for example "250.0".
        ReqSaveTerSaleOrderEnitity.Payinfos payinfos1 = new ReqSaveTerSaleOrderEnitity.Payinfos();
        payinfos1.setPayTypeCode(payTypeId);
        payinfos1.setPayTypeName(ediPayStyle.getValue().toString());
        payinfos1.setPayMoney(allGoodsTotalMoney+""); //实际金额也是销售金额 那优惠金额就属于优惠了
        payinfos.add(payinfos1);

        // A non-zero discount is sent as a second pay line with code "6", so the two lines add up
        // to the undiscounted total.
        if(saleActPrice != 0){
            ReqSaveTerSaleOrderEnitity.Payinfos payinfos2 = new ReqSaveTerSaleOrderEnitity.Payinfos();
            payinfos2.setPayMoney(saleActPrice + "");
            payinfos2.setPayTypeCode("6");
            payinfos2.setPayTypeName("优惠金额");
            payinfos.add(payinfos2);
        }

        //设置订单的商品
        saveEnitity.setListsGoods(rows);
        //设置付款方式
        saveEnitity.setPayinfos(payinfos);
        return true;

    }

    private void save() {
        // check fills saveEnitity; without it the request would lack its goods and payment lines.
        if (!check()) {
            return;
        }

        // Points from the matched tier, or 0 when no tier was applied.
        saveEnitity.setActAddIntegral(point);

        if(gifts!=null&&gifts.size()>0){
            JSONArray gdsArray = new JSONArray();
            // Each gift becomes one object from gift2jobj.
            for(ReqSaveTerSaleOrderEnitity.ListsGoods gdsEnitity:gifts) {
                gdsArray.put(gift2jobj(gdsEnitity));
            }
            JSONObject params = new JSONObject();
            try {
                // The gift array is keyed by the activity id, which was set when the gift button
                // started this flow.
                params.put(fkSaleACt, gdsArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            saveEnitity.setGiftActGoods(params);
        }


        //生成订单
        RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(className, "005016", saveEnitity), "005016", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String reqJson, String val) throws Exception {
                ToastUtil.showToast("保存成功");
                finishToActivity();
            }

            @Override
            public void onError(String errCode, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });

    }

    private void initDetailData() {
        detail = (ResSaleOrderDetailEnitity) getIntent().getSerializableExtra("detail");
        if (detail != null) {
            // Each row of the existing order is copied into the shared selection as a picker
            // entry, so setSelectData renders it like picked goods.
            for (ResSaleOrderDetailEnitity.ResSaleOrderDetailGoodsEnitity enitity : detail.getRows()) {
                ResSelecRetailGoodsListEnitity enitity1 = new ResSelecRetailGoodsListEnitity();
                enitity1.setFkGoodsId(enitity.getFkGoodsId());
                enitity1.setSpecval1Name(enitity.getSpecval1Name());
                enitity1.setSpecval2Name(enitity.getSpecval2Name());
                enitity1.setGoodsStyleNum(enitity.getGoodsStyleNum());
                enitity1.setFkSpecgdsId(enitity.getFkSpecgdsId());
                enitity1.setSpecgdsImgSrc(enitity.getSpecgdsImgSrc());
                enitity1.setGoodsName(enitity.getGoodsName());
                enitity1.setSalePrice(enitity.getSalePrice());
                enitity1.setTagPrice(enitity.getTagPrice());
                enitity1.setAmount(enitity.getSpecgdsNum());
                SelectRetailSaleGoodsListActivity.selectGoods.add(enitity1);
            }

            ediData.setValue(detail.getServiceTime());
            ediMemberName.setValue(detail.getBuyerName());
            // The member is rebuilt from the buyer's id and name only.
            member = new ResMemberListEnitity();
            member.setPkId(detail.getBuyerId());
            member.setMemberName(detail.getBuyerName());

            ediPayStyle.setValue(detail.getPayTypeName());
            ediActualReceive.setValue(detail.getOrderReceiveMoney());
            ediChange.setText(detail.getOrderChange());
            reiMark.setRemark(detail.getRemark());
            saveEnitity.setPkId(detail.getPkId());
            // The order's pay type replaces the default, so watcher, onClick and check use it.
            payTypeId = detail.getPayType();

        }
    }


    /**
     * 获取仓库列表
     */
    private void getDataList() {
        // Requests the first page of up to 100 warehouses as request 002005.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("currentPage", 1);//直接拿 100条
        map.put("pageSize", 100);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002005", map), "002005", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String reqJson, String val) throws Exception {
                List<ResStorageListEnitity> enitities = ParseResponse.getRespList(val, ResStorageListEnitity.class);

                for (ResStorageListEnitity enitity : enitities) {
                    // Only entries with isDefault 0 are considered. Such an entry is taken if its
                    // enableStatus and isInvCheck are both 0; otherwise the first entry in the
                    // whole list meeting both is taken. A later match overwrites an earlier one.
                    if (enitity.getIsDefault() == 0) {
                        if (enitity.getEnableStatus() == 0 && enitity.getIsInvCheck() == 0) {
                            storage = enitity;
                            ediWarehouse.setValue(storage.getWarehouseName());
                            continue;
                        }
                        //当前仓库不可用时，取第一个可用的仓库
                        for (ResStorageListEnitity enitity2 : enitities) {
                            if (enitity2.getEnableStatus() == 0 && enitity2.getIsInvCheck() == 0) {
                                storage = enitity2;
                                ediWarehouse.setValue(storage.getWarehouseName());
                                break;
                            }
                        }
                    }
                }
                // An empty warehouse label is taken to mean no warehouse was set, and the user is
                // told.
                if("".equals(ediWarehouse.getValue().toString())){
                    ToastUtil.showToast("没有仓库权限或仓库被锁(盘点)");
                    return;
                }

            }

            @Override
            public void onError(String errCode, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Builds one gift entry for giftActGoods with the spec id, count 1, the sale price and
     * isPresent 1. A JSONException is printed and the partly filled object is returned.
     */
    public JSONObject gift2jobj(ReqSaveTerSaleOrderEnitity.ListsGoods enitity) {
        JSONObject object = new JSONObject();
        try {
            object.put("fkSpecgdsId", enitity.getFkSpecgdsId());
            object.put("specgdsNum", 1);
            object.put("salePrice", enitity.getSalePrice());
            object.put("isPresent", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
