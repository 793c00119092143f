/*
 * Builds a wholesale sale order on screen. Goods come from a keyword search, a barcode scan or a
 * separate selection screen, and are kept in mBeanList as goods rows, each holding first-level
 * spec rows that hold second-level items with quantity and price strings; AddWholesaleAdapter
 * shows that list. upDate derives the quantity and goods amount from the list and pushes totals
 * into the money fields, whose text watchers recompute the debt through setThisDebt and
 * allDebtMoney. A bottom popup edits one goods row's specs and writes them back, and check turns
 * the list and fields into a SaleOrderDetailEnitity that save posts. A "pkId" extra switches the
 * screen to editing an existing order loaded by getDetail and shown by setData.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draratra.eshangle.app.EventBean;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.FlowLayout;
import com.draratra.eshangle.model.enitity.other.AddressEnitity;
import com.draratra.eshangle.model.enitity.other.SimpleEnitity;
import com.draratra.eshangle.model.enitity.response.ResClientListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSimpleAddressEnitity;
import com.draratra.eshangle.model.enitity.response.ResStaffListEnitity;
import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;
import com.draratra.eshangle.model.enitity.response.SaleOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.SaleOrderDetailEntityItem;
import com.draratra.eshangle.model.enitity.response.SystemBaseSettingEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectAreaActivity;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.eshangle.view.activity.common.SelectEnitityActivity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.NumberItem1;
import com.draratra.eshangle.view.activity.mine.ClientListActivity;
import com.draratra.eshangle.view.activity.mine.Mine_TerSelectSalePeopleListActivity;
import com.draratra.eshangle.view.adapter.AddWholesaleAdapter;
import com.draratra.eshangle.view.adapter.AddWholesalePopAdapter;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.CashierInputFilter;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.PatternUtil;
import com.draratra.frame.controller.util.PickerUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.draratra.frame.view.widget.SwitchButton;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddWholesaleActivity extends BaseActivity {

    /**
     * EditItem widgets for the order header and the money block; several are read back as numbers,
     * so their text must stay parseable by Double.parseDouble once the currency sign is removed.
     */
    private EditItem ediSalesman, ediTime, ediGoodsNum, ediGoodsPic, ediGoodsWipeOff, ediOtherPic, ediAllPic, ediPayType, ediOutPay;
    private EditText edString, etAllPrice;
    private TextView tv_saveData, tv_totalMoney, tv_totalNum, tvWipeOff, tvDiscount;
    private SwitchButton switch_btn;
    private Button saveOrder;
    /**
     * Barcode from the scan result, sent by getSearchData only when non-empty; the keyboard search
     * action clears it so that search goes by keyword.
     */
    private String barcode;
    /**
     * The order's goods; every total, the request rows built by check and the adapter data come
     * from this list, and a result from the selection screen replaces it as a whole.
     */
    private List<RightGoodsEntity.RowsBean> mBeanList = new ArrayList<>();
    private ImageView ivScane, ivBG, iv_close, add;
    private RecyclerView rcvGoods, mRcvMoreGoods;
    private ScrollView scrollView;
    private TextView textView1, tvClient, tvAddress;
    private EditItem ediName, ediTel, ediAddress, ediReceived,
            ediBalancePayment, ediAddressMsg,
            ediBottomAllPic, ediBottomOutPay, ediBottomDebt, ediBottomAllDebt,ediBottomThisGetMoney;// 底部价格合计/
    private TextView tvFastGetMoney;
    private Button Savecaogao, CommitOrder;
    /**
     * Last parsed received amount. Every place that refreshes the debt calls setThisDebt only when
     * this is zero or more, and clearing the bottom received field resets it to 0.
     */
    private double mInputMoney;
    /**
     * Set while the wipe-off button or upDate writes into ediGoodsWipeOff, so that field's watcher
     * does not treat the programmatic text as a manual wipe-off and recompute the total a second
     * time.
     */
    private boolean isMolingButton;
    private RemarkEditItem reiMark;
    private LinearLayout llBottom1, llBottom2, llBottom3;
    /**
     * isSelect gates the customer-name watcher; isSelectDiscount marks one pending
     * customer-discount repricing that upDatePic consumes; the two focus flags record which
     * received field the user is typing in, so only that one mirrors its text into the other.
     */
    private boolean isSelect, isSelectDiscount, flagediReceived, flagediOutPay;
    private AddWholesaleAdapter mAddWholesaleAdapter;
    private RightGoodsEntity.RowsBean mRowsBean;
    private RightGoodsEntity.RowsBean.SpecRowsBean mSpecRowsBean;
    private PopupWindow popupWindow;
    private String mMemberId;
    private AddWholesalePopAdapter mAddWholesalePopAdapter;
    private RightGoodsEntity mRightGoodsEntity;
    /**
     * Step of the wipe-off button's three-click cycle, 1 to 3; upDate resets it to 1 whenever
     * totals are recomputed.
     */
    private int sum = 1;
    /**
     * mAllmoney is the goods amount after the current wipe-off step and is the base that other
     * charges are added to; mRemoveMoney is the amount wiped off so far in the cycle.
     */
    private double mAllmoney, mRemoveMoney;
    private String mDiscount;
    private String discount;
    /**
     * Shared two-decimal formatter, for example 1234.5 is shown as "1234.50"; used for totals and
     * derived prices.
     */
    private DecimalFormat format = new DecimalFormat("#0.00");
    /**
     * Pay type id sent with the order; replaced by the value chosen on the pay-type screen.
     */
    private String payTypeId = "1";

    /**
     * Salesman id sent as fkSalesmanId; starts as the logged-in user for a new order and is
     * replaced by the salesman picker or by a loaded order.
     */
    private String saleMember = "";

    private ArrayList<SimpleEnitity> addressList = new ArrayList<>();//地址列表

    /**
     * False only while the bottom received field copies its text into ediOutPay, so ediOutPay's
     * watcher skips its work and does not copy the value back.
     */
    private boolean isBottom = true;
    private ArrayList<SaleOrderDetailEntityItem> rows = new ArrayList<SaleOrderDetailEntityItem>();
    private SaleOrderDetailEnitity saveEnitity = new SaleOrderDetailEnitity();
    private SimpleEnitity address;
    /**
     * Address id from the chosen customer or loaded order; check sends it only when no address was
     * picked from the list.
     */
    private String mFkAddresId = "";
    private LinearLayout li_null;
    private AddressEnitity provEnitity = new AddressEnitity();      //省
    private AddressEnitity cityEnitity = new AddressEnitity();      //市
    private AddressEnitity areaEnitity = new AddressEnitity();      //区
    /**
     * Area codes from the area picker or a loaded order, sent as-is in the order.
     */
    private String provinceCode = "", cityCode = "", areaCode = "";

    private FlowLayout flowlayout;
    /**
     * Second-level items of the first-level spec currently selected in the goods popup; quantity
     * and batch-price actions act only on this list.
     */
    private List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> currentSpe2List;
    private LinearLayout liEditDis, liModifyAllPrice;
    private EditableListLinearLayout llGoodsList;
    private NumberItem1 modifyAllNum;
    /**
     * Total quantity from the last popup recalculation, kept as text; saveDataAndPrice parses it
     * to decide whether anything was chosen.
     */
    private String outShowTotalNum;
    private int adapterType;
    /**
     * Status used when submitting; draft saves pass 1 instead. Starts at 2 and is set to 3 or 2
     * when the stock-out setting response arrives.
     */
    private int orderStatus = 2;
    /**
     * First-level spec rows of the goods row open in the popup; popup totals and the dismiss reset
     * walk this list.
     */
    private List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows;
    private int currentPage = 1;
    /**
     * Index of the selected first-level spec chip in flowlayout; currentSpecGoodNum updates the
     * badge on that chip.
     */
    private  int currentPosition;
    private String mPkId;
    private String mKeyword;
    /**
     * The customer's existing debt; allDebtMoney adds it to the current order debt. Only a new
     * order takes it from the chosen customer.
     */
    double amount = 0;
    /**
     * In edit mode, the debt before this collection; the collection field's watcher and the
     * quick-fill button work from it.
     */
    private String mEditDebt;
    /**
     * Flips between 0 and 1 on every switch change and is sent as notCreate.
     */
    private int isOpend;
    /**
     * True while setSelectData writes a stored count into the set-all quantity box, so that write
     * is not applied to every item as if the user typed it.
     */
    private boolean isAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so anything the base class does in its onCreate
        // already finds the inflated views.
        setContentView(R.layout.activity_add_wholesale);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; without it the bus would keep delivering events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both this method and isShow subscribe to UpDataEvent, so each posted event recomputes totals
     * here and updates visibility there; EventBus defines no order between same-priority
     * subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBean.UpDataEvent event) {
        //更新
        upDate();
    }

    /**
     * A goods row chosen elsewhere arrives on the main thread and is merged into the order like a
     * popup pick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopEvent(EventBean.SpeListBean bean) {
        addOneDate(bean.getItem());
        // 选择
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShow(EventBean.UpDataEvent event) {
        isGoneOrShow();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so events arrive only while the views
        // looked up below exist.
        tvTitle.setText("新建销售单");
        EventBus.getDefault().register(this);
        ivScane = (ImageView) findViewById(R.id.ivScane);
        ivBG = (ImageView) findViewById(R.id.ivBG);
        edString = (EditText) findViewById(R.id.edString);
        add = (ImageView) findViewById(R.id.add);
        rcvGoods = (RecyclerView) findViewById(R.id.rcvGoods);
        ediBottomAllPic = (EditItem) findViewById(R.id.ediBottomAllPic);
        ediBottomOutPay = (EditItem) findViewById(R.id.ediBottomOutPay);
        ediBottomDebt = (EditItem) findViewById(R.id.ediBottomDebt);
        ediBottomAllDebt = (EditItem) findViewById(R.id.ediBottomAllDebt);
        tvFastGetMoney = (TextView) findViewById(R.id.tvFastGetMoney);
        ediBottomThisGetMoney = (EditItem) findViewById(R.id.ediBottomThisGetMoney);

        ediGoodsNum = (EditItem) findViewById(R.id.ediGoodsNum);
        ediGoodsPic = (EditItem) findViewById(R.id.ediGoodsPic);
        ediGoodsWipeOff = (EditItem) findViewById(R.id.ediGoodsWipeOff);
        tvWipeOff = (TextView) findViewById(R.id.tvWipeOff);
        ediOtherPic = (EditItem) findViewById(R.id.ediOtherPic);
        ediAllPic = (EditItem) findViewById(R.id.ediAllPic);
        ediPayType = (EditItem) findViewById(R.id.ediPayType);
        ediOutPay = (EditItem) findViewById(R.id.ediOutPay);

        ediTime = (EditItem) findViewById(R.id.ediTime);
        ediSalesman = (EditItem) findViewById(R.id.ediSalesman);
        textView1 = (TextView) findViewById(R.id.textView1);
        ediName = (EditItem) findViewById(R.id.ediName);
        tvClient = (TextView) findViewById(R.id.tvClient);
        ediTel = (EditItem) findViewById(R.id.ediTel);
        ediAddress = (EditItem) findViewById(R.id.ediAddress);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        ediAddressMsg = (EditItem) findViewById(R.id.ediAddressMsg);
        reiMark = (RemarkEditItem) findViewById(R.id.reiMark);
        saveOrder = (Button) findViewById(R.id.saveOrder);

        llBottom1 = (LinearLayout) findViewById(R.id.llBottom1);
        Savecaogao = (Button) findViewById(R.id.Savecaogao);
        CommitOrder = (Button) findViewById(R.id.CommitOrder);
        ediReceived = (EditItem) findViewById(R.id.ediReceived);
        ediBalancePayment = (EditItem) findViewById(R.id.ediBalancePayment);

        llBottom2 = (LinearLayout) findViewById(R.id.llBottom2);
        llBottom3 = (LinearLayout) findViewById(R.id.llBottom3);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        switch_btn = (SwitchButton) findViewById(R.id.switch_btn);
        // The switch starts checked; isOpend is not set here and only changes when the switch
        // listener fires.
        switch_btn.setCheck(true);

        // A "pkId" extra means an existing order is edited and its data is loaded from the server;
        // otherwise a new order defaults to today's date and the logged-in user as salesman.
        mPkId = getIntent().getStringExtra("pkId");
        if (!StringUtil.isEmpty(mPkId)) {
            getDetail(mPkId);
        } else {
            ediTime.setValue(DateTimeUtil.getCurrentTimeString(DateTimeUtil.TIME_FORMAT_DATE));
            ediSalesman.setValue(User.userName);
            saleMember = User.userId;
        }
    }

    /**
     * Wires clicks to the shared onClick and attaches the money watchers, which update one
     * another's fields.
     */
    @Override
    protected void initListener() {
        ediSalesman.setOnClickListener(this);
        tvClient.setOnClickListener(this);
        ivScane.setOnClickListener(this);
        add.setOnClickListener(this);
        ediAddress.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        ediReceived.setOnClickListener(this);

        Savecaogao.setOnClickListener(this);
        CommitOrder.setOnClickListener(this);


        ediTime.setOnClickListener(this);
        ediPayType.setOnClickListener(this);

        switch_btn.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (isOpend == 1) {
                    isOpend = 0;

                } else {
                    isOpend = 1;
                }
            }
        });

        // Limits what can be typed to a cashier-style amount.
        InputFilter[] filters = {new CashierInputFilter()};
        tvWipeOff.setFilters(filters);

        // Manual wipe-off entry: an empty field shows the goods amount plus other charges,
        // otherwise that sum minus the typed amount, rounded half up to two places. For example,
        // goods 128.50, other 5 and wipe-off 3.50 give 130.00. Only the non-empty branch refreshes
        // the debt.
        ediGoodsWipeOff.addTextChangedListen(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips text written by the wipe-off button or upDate, which already set the
                // totals themselves.
                if (!isMolingButton) {
                    if (TextUtils.isEmpty(s.toString())) {
                        double tempContent = mAllmoney;
                        if (!TextUtils.isEmpty(ediOtherPic.getText())) {
                            double other = Double.parseDouble(ediOtherPic.getText());
                            tempContent = tempContent + other;
                        }
                        ediAllPic.setValue("￥" + tempContent);
                        ediBottomAllPic.setValue(tempContent + "");
                    } else {
                        double tempContent = mAllmoney;
                        if (!TextUtils.isEmpty(ediOtherPic.getText())) {
                            double other = Double.parseDouble(ediOtherPic.getText());
                            tempContent = mAllmoney + other;
                        }
                        // The typed amount is taken as entered; nothing here limits it to the
                        // total, so a larger value gives a negative total.
                        double malingAmount = Double.parseDouble(s.toString());
                        double finalContent = new BigDecimal(tempContent - malingAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
                        ediAllPic.setValue("￥" + mDecimalFormat.format(finalContent));
                        ediBottomAllPic.setValue(mDecimalFormat.format(finalContent));

                        /**
                         * 抹零涉及之后的还有欠款等得变化
                         */
                        if (mInputMoney >= 0) {
                            setThisDebt(finalContent, mInputMoney);
                        }
                    }
                }
            }
        });

        // Each click moves one step of a cycle. Step 1 drops the cents; step 2 also drops the
        // units digit; step 3 restores the full amount. For goods of 128.56: step 1 wipes 0.56 and
        // the total is 128.00, step 2 wipes 8.56 more in all and the total is 120.00, step 3 shows
        // 128.56 again. Other charges are added on top at each step.
        tvWipeOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMolingButton = true;
                String content;
                // ediGoodsPic holds "￥ " plus the amount; removing the sign leaves a leading
                // space, which Double.parseDouble ignores.
                if (sum == 1) {
                    content = ediGoodsPic.getValue().replace("￥", "");
                    double allCount = Double.parseDouble(content);
                    mAllmoney = Math.floor(Double.parseDouble(content));
                    BigDecimal bigDecimal = new BigDecimal(allCount - mAllmoney);
                    mRemoveMoney = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    double tempMoney = mAllmoney;
                    if (!TextUtils.isEmpty(ediOtherPic.getText())) {
                        tempMoney += Double.parseDouble(ediOtherPic.getText());
                    }
                    DecimalFormat s = new DecimalFormat("0.00");
                    ediAllPic.setValue("￥" + s.format(tempMoney));
                    ediGoodsWipeOff.setText(mRemoveMoney + "");
                    ediBottomAllPic.setValue(s.format(tempMoney)+"");
                    /**
                     *抹零计算之后后续还有欠款的更变
                     */
                    if (mInputMoney >= 0) {
                        setThisDebt(tempMoney, mInputMoney);
                    }
                    sum++;
                } else if (sum == 2) {
                    double onlyOne;
                    content = ediGoodsPic.getValue().replace("￥", "");
                    double allCount = Double.parseDouble(content);
                    onlyOne = mAllmoney % 10;
                    BigDecimal deleNum1 = new BigDecimal(mRemoveMoney + onlyOne);
                    mRemoveMoney = deleNum1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    ediGoodsWipeOff.setText(mRemoveMoney + "");
                    BigDecimal originalPrice = new BigDecimal(allCount - mRemoveMoney);
                    double tempPrice = originalPrice.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (!TextUtils.isEmpty(ediOtherPic.getText())) {
                        tempPrice += Double.parseDouble(ediOtherPic.getText());
                    }
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    ediAllPic.setValue("￥" + decimalFormat.format(tempPrice));
                    ediBottomAllPic.setValue(decimalFormat.format(tempPrice)+"");
                    /**
                     *抹零计算之后后续设计的欠款等
                     */
                    if (mInputMoney >= 0) {
                        setThisDebt(tempPrice, mInputMoney);
                    }
                    sum++;
                    mAllmoney = mAllmoney - onlyOne;//修改底部显示
                } else if (sum == 3) {
                    ediGoodsWipeOff.setText("0.0");
                    double content1, content2;
                    if (!TextUtils.isEmpty(ediOtherPic.getText())) {
                        content1 = Double.parseDouble(ediOtherPic.getText());
                        content2 = Double.parseDouble(ediGoodsPic.getValue().replace("￥", ""));
                        BigDecimal mBigdecimal = new BigDecimal(content1 + content2);
                        double mBigDecimal = mBigdecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        ediAllPic.setValue("￥" + decimalFormat.format(mBigDecimal));
                        ediBottomAllPic.setValue(decimalFormat.format(mBigDecimal)+"");
                        /**
                         *抹零计算之后后续设计的欠款等
                         */
                        if (mInputMoney >= 0) {
                            setThisDebt(mBigDecimal, mInputMoney);
                        }
                    } else {
                        ediAllPic.setValue("￥" + ediGoodsPic.getValue().replace("￥", ""));
                        ediBottomAllPic.setValue(ediGoodsPic.getValue().replace("￥", ""));
                        /**
                         *抹零计算之后后续设计的欠款等
                         */
                        if (mInputMoney >= 0) {
                            setThisDebt(Double.parseDouble(ediGoodsPic.getValue().replace("￥", "")), mInputMoney);
                        }
                    }
                    mAllmoney = Double.parseDouble(ediGoodsPic.getValue().replace("￥", ""));
                    sum = 1;
                }
                isMolingButton = false;
            }
        });
        InputFilter[] filters1 = {new CashierInputFilter()};
        ediOutPay.setFilters(filters1);
        // Focusing either received field marks it as the source, so only typing there is mirrored
        // into the deposit field.
        ediOutPay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    flagediReceived = false;
                    flagediOutPay = true;
                }
            }
        });
        // Top received amount. An empty field zeroes the bottom received and debt fields. A value
        // above the order total, read from the bottom total and otherwise from the top total, is
        // refused and cleared; any other value is copied to the bottom field, refreshes the debt
        // and, when this field has focus, fills the deposit field.
        ediOutPay.addTextChangedListen(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.e(s.toString());
                // Skips the whole update while the bottom field's watcher writes into this field.
                if (isBottom) {
                    if (TextUtils.isEmpty(s.toString())) {
                        ediBottomOutPay.setText("0");
                        ediBottomDebt.setText("0");
                    } else {
                        double allPrice = 0;
                        mInputMoney = Double.parseDouble(s.toString().trim());
                        if (!StringUtil.isEmpty(ediBottomAllPic.getValue().toString())) {
                            allPrice = Double.parseDouble(ediBottomAllPic.getValue().toString());
                        } else {
                            allPrice = Double.parseDouble(ediAllPic.getValue().replace("￥", ""));
                        }
                        // Clearing the field here runs this watcher again with empty text, which
                        // resets the bottom fields to "0".
                        if (mInputMoney > allPrice) {
                            ToastUtil.showToast("实收金额不能大于总金额");
                            ediOutPay.setText("");
                        } else {
                            // Writing the bottom field runs its watcher, which sets isBottom false
                            // before writing back into this field, so the two watchers do not
                            // loop.
                            ediBottomOutPay.setText(s.toString());
                            if (mInputMoney >= 0) {
                                setThisDebt(allPrice, mInputMoney);
                            }
                            if (flagediOutPay) {
                                LogUtil.e(ediReceived.isShown() + "");
                                ediReceived.setText(s.toString());
                            }
                        }
                    }
                }

            }
        });
        // Other charges: empty text runs a full upDate, which also resets the wipe-off; otherwise
        // the total is mAllmoney plus the charge, rounded half up to two places and shown without
        // padding, so 120 plus 6.5 shows "126.5".
        ediOtherPic.setFilters(filters1);
        ediOtherPic.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        ediOtherPic.addTextChangedListen(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    upDate();
                } else {
                    double content1 = Double.parseDouble(s.toString());
                    // mAllmoney may already hold a wiped-off amount from the button cycle, so that
                    // wipe-off carries into this total.
                    double mBigDecimal = new BigDecimal(mAllmoney + content1).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    ediAllPic.setValue("￥" + mBigDecimal);
                    ediBottomAllPic.setValue(mBigDecimal + "");
                    /**
                     *别的收款金额输入之后的欠款还是等的变化
                     */
                    if (mInputMoney >= 0) {
                        setThisDebt(mBigDecimal, mInputMoney);
                    }
                }
            }
        });

        // Deposit field, shown only for the deposit pay type. The balance is the order total minus
        // the deposit, so a total of 200 and a deposit of 50 give a balance of 150.0; a deposit
        // above the total clears all three received fields.
        ediReceived.setFilters(filters1);
        ediReceived.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    flagediReceived = true;
                    flagediOutPay = false;
                }
            }
        });

        ediReceived.addTextChangedListen(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                } else {
                    double outMoney, allPrice;
                    outMoney = Double.parseDouble(s.toString());
                    if (!StringUtil.isEmpty(ediBottomAllPic.getValue().toString())) {
                        allPrice = Double.parseDouble(ediBottomAllPic.getValue().toString());
                    } else {
                        allPrice = Double.parseDouble(ediAllPic.getValue().replace("￥", ""));
                    }
                    if (outMoney > allPrice) {
                        ToastUtil.showToast("实收金额不能大于总金额");
                        ediBottomOutPay.setText("");
                        ediReceived.setText("");
                        ediOutPay.setText("");
                    } else {
                        // The balance is rounded half up to two places and written without
                        // padding.
                        double content = new BigDecimal(allPrice - outMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        ediBalancePayment.setValue(content + "");

                        // Only when the user is typing here does the amount go to ediOutPay, as a
                        // double string such as "50.0"; that write then runs ediOutPay's watcher.
                        if (flagediReceived) {
                            ediOutPay.setText(outMoney + "");
                        }
                    }
                }
            }
        });

        // Bottom received amount, the one check requires for a new order. Empty text sets the
        // received amount and debt to 0; a value above the total is refused; any other value is
        // copied to the top field under the isBottom guard and refreshes the debt.
        ediBottomOutPay.setFilters(filters1);
        ediBottomOutPay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    flagediReceived = false;
                    flagediOutPay = true;
                }
            }
        });
        ediBottomOutPay.addTextChangedListen(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.e(s.toString());
                if (TextUtils.isEmpty(s.toString())) {
                    mInputMoney = 0;
                    ediBottomDebt.setText("0");
                } else {
                    double allPrice = 0;//合计金额
                    mInputMoney = Double.parseDouble(s.toString().trim());
                    if (!StringUtil.isEmpty(ediBottomAllPic.getValue().toString())) {
                        allPrice = Double.parseDouble(ediBottomAllPic.getValue().toString());
                    } else {
                        allPrice = Double.parseDouble(ediAllPic.getValue().replace("￥", ""));
                    }
                    if (mInputMoney > allPrice) {
                        ToastUtil.showToast("实收金额不能大于总金额");
                        ediBottomOutPay.setText("");
                    } else {
                        // isBottom is false only for this one write, so ediOutPay's watcher does
                        // not copy the value back here.
                        isBottom = false;
                        ediOutPay.setText(s.toString());
                        isBottom = true;
                        if (mInputMoney >= 0) {
                            setThisDebt(allPrice, mInputMoney);
                        }
                        if (flagediOutPay) {
                            ediReceived.setText(s.toString());
                        }
                    }
                }
            }
        });
        // Reprices and recomputes only when isSelect is true. After a customer has been chosen it
        // stays true, so typing in the name with goods in the list resets prices to sale prices,
        // hides the total debt and clears mMemberId, because no discount is pending any more.
        ediName.addTextChangedListen(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isSelect) {
                    upDatePic();
                    upDate();
                }
            }
        });
        // Search from the keyboard: the send action or the Enter key searches by the typed keyword
        // and clears any scanned barcode.
        edString.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {// 修改回车键功能
                    mKeyword = edString.getText().toString();
                    ScreenUtil.showSoftInput(false);
                    barcode = "";
                    getSearchData();
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }

    /**
     * Starts the stock-out setting request and sets up the goods list, which starts empty; tapping
     * a row's top area opens that row in the spec popup.
     */
    @Override
    protected void initData() {
        getIsAutoStockOut();
        rcvGoods.setLayoutManager(new MyLinearLayoutManager(this));
        mAddWholesaleAdapter = new AddWholesaleAdapter(null);
        rcvGoods.setAdapter(mAddWholesaleAdapter);
        mAddWholesaleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.llTop:
                        mRowsBean = (RightGoodsEntity.RowsBean) adapter.getItem(position);
                        // The row's discount is kept for the popup header, which initContentView1
                        // shows.
                        discount = mRowsBean.getDiscount();
                        showGoodsPopwindow(mRowsBean);
                        break;
                }
            }
        });
    }

    /**
     * With goods, shows the list and the bottom bar that matches the mode: the draft and submit
     * bar for a new order, the single save button when editing. With none, shows the empty
     * background, and when editing also hides the save button.
     */
    private void isGoneOrShow() {
        if (mBeanList.size() > 0) {
            ivBG.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            if (StringUtil.isEmpty(mPkId)) {
                llBottom1.setVisibility(View.VISIBLE);
            } else {
                llBottom1.setVisibility(View.GONE);
                saveOrder.setVisibility(View.VISIBLE);
            }
            llBottom3.setVisibility(View.VISIBLE);
        } else {
            ivBG.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            llBottom1.setVisibility(View.GONE);
            llBottom3.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(mPkId)) {
                saveOrder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the chosen customer's addresses as request 002022. The first one becomes the shown
     * address and the selected id, and the whole list is stored for the address picker; an empty
     * list leaves the shown address unchanged.
     */
    private void getAddressDiscount() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkMemberId", mMemberId);
        params = RequestParamsManager.addParams(className, "002022", params);
        RequestManager.reqAPI(AddWholesaleActivity.this, params, "002022", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String response) throws Exception {
                        List<ResSimpleAddressEnitity> respList =
                                ParseResponse.getRespList(response, ResSimpleAddressEnitity.class);
                        if (respList.size() > 0) {
                            ediAddress.setValue(respList.get(0).getFullAddress());
                            address = new SimpleEnitity();
                            address.setKey(respList.get(0).getPkId());
                        }
                        addressList.clear();
                        for (int i = 0; i < respList.size(); i++) {
                            ResSimpleAddressEnitity item = respList.get(i);
                            SimpleEnitity data = new SimpleEnitity();
                            data.setKey(item.getPkId());
                            data.setValue(item.getFullAddress());
                            addressList.add(data);
                        }
                    }

                    @Override
                    public void onError(String code, String response) throws Exception {
                        ToastUtil.showToast(response);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    /**
     * Reads the system setting as request 001009: orderStatus becomes 3 only when
     * purchaseSaleOrder is 1 and autoSaleOut is 0, otherwise 2. A submit before the response
     * arrives uses the initial 2.
     */
    private void getIsAutoStockOut() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params = RequestParamsManager.addParams(className, "001009", params);
        RequestManager.reqAPI(AddWholesaleActivity.this, params, "001009", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String response) throws Exception {
                        SystemBaseSettingEnitity data = ParseResponse.getRespObj(response,
                                SystemBaseSettingEnitity.class);

                        if (data.getPurchaseSaleOrder() == 1 && data.getAutoSaleOut() == 0) {
                            //默认不是自动出库
                            orderStatus = 3;
                        } else {
                            orderStatus = 2;
                        }
                    }

                    @Override
                    public void onError(String code, String response) throws Exception {
                        ToastUtil.showToast(response);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    /**
     * Searches goods, 15 per page at currentPage, by keyword and/or barcode. An empty first page
     * only shows a toast; an empty later page ends loading. Type "1" with one row adds it at once
     * with each item's quantity set to "1"; type "1" with several rows opens a pick popup; any
     * other type opens the selection screen with the keyword and current list.
     */
    private void getSearchData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", currentPage);
        params.put("pageSize", 15);
        if (!StringUtil.isEmpty(mKeyword)) {
            params.put("keyword", mKeyword);
        }
        if (!StringUtil.isEmpty(barcode)) {
            params.put("barcode", barcode);
        }
        params = RequestParamsManager.addParams(className, "005032", params);
        RequestManager.reqAPI(AddWholesaleActivity.this, params, "005032", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String response) throws Exception {
                        // The search box is cleared on every successful response, even when no
                        // goods are found.
                        edString.setText("");
                        if (ParseResponse.getRespList(response, RightGoodsEntity.class) != null
                                && ParseResponse.getRespList(response, RightGoodsEntity.class).size() == 0
                                && currentPage == 1) {
                            ToastUtil.showToast("没有查询到商品数据");
                            return;
                        }
                        if (ParseResponse.getRespList(response, RightGoodsEntity.class) != null
                                && ParseResponse.getRespList(response, RightGoodsEntity.class).size() == 0) {
                            mAddWholesaleAdapter.loadMoreEnd();
                        } else {
                            mRightGoodsEntity = ParseResponse.getRespObj(response, RightGoodsEntity.class);
                            if ("1".equals(mRightGoodsEntity.getType())) {
                                if (mRightGoodsEntity.getRows().size() == 1) {
                                    // For the single-row case every second-level item is set to
                                    // quantity 1 and tagged with its first-level spec name before
                                    // merging, so addOneSpesDate counts it as one piece.
                                    for (int i = 0; i < mRightGoodsEntity.getRows().size(); i++) {
                                        RightGoodsEntity.RowsBean rowsBean = mRightGoodsEntity.getRows().get(i);
                                        List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = rowsBean.getSpecRows();
                                        for (int j = 0; j < specRows.size(); j++) {
                                            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(j).getSpe2List();
                                            for (int k = 0; k < spe2List.size(); k++) {
                                                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(k);
                                                spe2ListBean.setSpecgdsNum("1");
                                                spe2ListBean.setSpecval1Name(specRows.get(j).getSpecval1Name());
                                            }

                                        }
                                        addOneSpesDate(rowsBean);
                                    }
                                } else {
                                    showSelectPopWindow(mRightGoodsEntity.getRows());
                                }
                            } else {
                                Intent intent = new Intent(AddWholesaleActivity.this, WMarketSelGoodActivity.class);
                                intent.putExtra("keyword", mKeyword);
                                intent.putExtra("goodList", (Serializable) mBeanList);
                                // The selection screen returns the whole edited list, handled
                                // under request code 10000.
                                startToActivityForResult(intent, 10000);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String response) throws Exception {
                        mAddWholesaleAdapter.loadMoreFail();
                        ToastUtil.showToast(response);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        mAddWholesaleAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * Only results with RESULT_OK are handled; each request code matches the screen started for it
     * in onClick or getSearchData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 266:
                    // Customer chosen: stores the id, fallback address id and discount, and loads
                    // the addresses. A new order shows the total debt and takes the customer's
                    // debt amount, 0 when absent. Names and repricing apply only when the customer
                    // has a discount.
                    ResClientListEnitity client = (ResClientListEnitity) data.getSerializableExtra("enitity");
                    mMemberId = client.getPkId();
                    mFkAddresId = client.getFkAddresId();
                    mDiscount = client.getDiscount();
                    String memberName = client.getMemberName();
                    String telephone = client.getTelephone();
                    getAddressDiscount();
                    if (StringUtil.isEmpty(mPkId)) {
                        ediBottomAllDebt.setVisibility(View.VISIBLE);
                        if(client.getDebtAmount()!=null){
                            amount =  Double.parseDouble(client.getDebtAmount());
                        }else {
                            amount = 00;
                        }
                    }
                    // In edit mode amount keeps its earlier value, so the total debt adds that
                    // instead of the new customer's debt.
                    allDebtMoney(amount);
                    if (mDiscount != null) {
                        isSelectDiscount = true;
                        // isSelect is dropped while the name is filled in, so the name watcher
                        // does not reprice twice; the repricing then runs directly with the
                        // pending discount.
                        isSelect = false;
                        if (!StringUtil.isEmpty(memberName)) {
                            ediName.setText(memberName);
                            ediTel.setText(telephone);
                        }
                        isSelect = true;
                        upDatePic();
                        upDate();
                    }
                    break;
                case 256:
                    if (data != null) {
                        //先走扫码查找
                        barcode = data.getStringExtra("code");
                        mKeyword = "";
                        getSearchData();
                    }
                    break;
                case 10000:
                    // The returned list replaces the order's list; the adapter gets it only when
                    // non-empty, while visibility and totals are refreshed in both cases.
                    mBeanList = (List<RightGoodsEntity.RowsBean>) data.getSerializableExtra("listData");
                    if (mBeanList.size() > 0) {
                        mAddWholesaleAdapter.setNewData(mBeanList);
                    }
                    isGoneOrShow();
                    upDate();
                    break;
                case 288://业务员
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    ResStaffListEnitity data1 = (ResStaffListEnitity) data.getSerializableExtra("enitity");
                    saleMember = data1.getId();
                    String name = data1.getName();
                    ediSalesman.setValue(name);
                    break;
                // The chosen address replaces the selected one; its key is what check sends as the
                // address id.
                case 278:
                    address = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");//新地址
                    ediAddress.setValue(address.getValue());
                    break;
                case 267:
                    SelectComInfoListActivity.ComInfoEnitity comEnitity =
                            (SelectComInfoListActivity.ComInfoEnitity) data
                                    .getSerializableExtra("enitity");
                    if (comEnitity != null) {
                        // The deposit fields are shown only when the chosen pay type's name equals
                        // the deposit option's name.
                        payTypeId = comEnitity.getVal();
                        ediPayType.setValue(comEnitity.getName());
                        if ("付定金".equals(comEnitity.getName())) {
                            ediReceived.setVisibility(View.VISIBLE);
                            ediBalancePayment.setVisibility(View.VISIBLE);
                        } else {
                            ediReceived.setVisibility(View.GONE);
                            ediBalancePayment.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Area picker: stores the province, city and area codes and shows the combined
                // text.
                case 261:
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    String areaAdress = data.getStringExtra("address");
                    provEnitity = (AddressEnitity) data.getSerializableExtra("provEnitity");
                    cityEnitity = (AddressEnitity) data.getSerializableExtra("cityEnitity");
                    areaEnitity = (AddressEnitity) data.getSerializableExtra("areaEnitity");
                    provinceCode = provEnitity.getAreaCode();
                    cityCode = cityEnitity.getAreaCode();
                    areaCode = areaEnitity.getAreaCode();
                    ediAddress.setValue(areaAdress);
                    break;
            }
        }
    }

    /**
     * Sets each item's editable price. With a pending customer discount, an item whose known
     * discount is above the customer's gets tag price times customer discount; others get their
     * sale price. For example, tag 200, item discount 0.9 and customer 0.8 give 160.00. With none
     * pending, every item returns to its sale price, the total debt is hidden and mMemberId
     * cleared.
     */
    private void upDatePic() {

        if (mBeanList.size() > 0) {
            for (RightGoodsEntity.RowsBean item : mBeanList) {
                List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = item.getSpecRows();
                for (int j = 0; j < specRows.size(); j++) {
                    List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(j).getSpe2List();
                    for (int k = 0; k < spe2List.size(); k++) {
                        RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(k);
                        String tagPrice = spe2ListBean.getTagPrice();
                        // A "--" discount is parsed as 1.0 only so the parse succeeds; such items
                        // never take the customer price.
                        String discount = "--".equals(spe2ListBean.getDiscount()) ? "1.0" : spe2ListBean.getDiscount();
                        double buyDiscount = Double.parseDouble(discount);
                        if (isSelectDiscount) {
                            if (!"--".equals(spe2ListBean.getDiscount()) && buyDiscount > Double.parseDouble(mDiscount)) {
                                double price = Double.parseDouble(tagPrice) * Double.parseDouble(mDiscount);
                                spe2ListBean.setSaleEditPrice(format.format(price));
                            } else {
                                spe2ListBean.setSaleEditPrice(spe2ListBean.getSalePrice());
                            }
                        } else {
                            ediBottomAllDebt.setVisibility(View.GONE);
                            mMemberId = "";
                            spe2ListBean.setSaleEditPrice(spe2ListBean.getSalePrice());
                        }
                    }
                }
            }

            // The discount applies once; the next call without a newly chosen customer resets
            // prices.
            if (isSelectDiscount) {
                isSelectDiscount = false;
            }
        }
    }

    /**
     * Total debt is the current debt field plus the customer's earlier debt, rounded half up to
     * two places; 35.5 and 100 give "135.5".
     */
    private void allDebtMoney(double amount) {
        double editDebt = Double.parseDouble(ediBottomDebt.getValue());
        double bigDecimal = new BigDecimal(editDebt + amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        ediBottomAllDebt.setValue(bigDecimal + "");
    }

    //更新底部以及数字
    private void upDate() {

        // Counts and prices every second-level item of every goods row: null quantity counts as 0,
        // and the price is the editable price unless it is null, empty or "0.00", when the sale
        // price is used. Items of 3 at 45.00 and 2 at 30.00 give 5 pieces and 195.00. Then it adds
        // other charges, refreshes the debt and restarts the wipe-off cycle.
        int and = 0;
        double alProcie = 0;
        if (mBeanList.size() > 0) {
            for (RightGoodsEntity.RowsBean item : mBeanList) {
                List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = item.getSpecRows();
                for (int j = 0; j < specRows.size(); j++) {
                    List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(j).getSpe2List();
                    int num = 0;
                    double price = 0;
                    for (int k = 0; k < spe2List.size(); k++) {
                        RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(k);
                        int specgdsNum1 = spe2ListBean.getSpecgdsNum() == null ? 0 : Integer.parseInt(spe2ListBean.getSpecgdsNum());
                        String saleEditPrice = spe2ListBean.getSaleEditPrice();
                        if (saleEditPrice == null || "".equals(saleEditPrice) || "0.00".equals(saleEditPrice)) {
                            saleEditPrice = spe2ListBean.getSalePrice();
                        }
                        double saleEditPrice1 = Double.parseDouble(saleEditPrice);
                        num += specgdsNum1;
                        price += specgdsNum1 * saleEditPrice1;
                    }
                    and += num;
                    alProcie += price;
                }
            }
        }
        ediGoodsNum.setValue(and + "");
        String format1 = format.format(alProcie);
        ediGoodsPic.setValue("￥ " + format1);
        // mAllmoney is the goods amount. When other charges are present, allMoney below holds
        // goods plus other charges.
        mAllmoney = Double.parseDouble(format1);
        double allMoney = mAllmoney;

        if (!TextUtils.isEmpty(ediOtherPic.getText())) {
            double getOther = Double.parseDouble(ediOtherPic.getText());
            // The goods amount is read back from the field just written; the leading space left
            // after removing the sign is ignored by Double.parseDouble.
            BigDecimal mBigDecimal = new BigDecimal(getOther + Double.parseDouble(ediGoodsPic.getValue().replace("￥", ""))).setScale(2, BigDecimal.ROUND_HALF_UP);
            allMoney = mBigDecimal.doubleValue();
            ediAllPic.setValue("￥" + allMoney);
            ediBottomAllPic.setValue(allMoney + "");
        } else {
            ediAllPic.setValue("￥ " + format1);//总金额
            ediBottomAllPic.setValue(format1 + "");//底部合计
        }

        //本次实收金额
        if (mInputMoney >= 0) {//用户输入的金额
            setThisDebt(allMoney, mInputMoney);
        }

        // Any earlier wipe-off is dropped: the cycle restarts and the field is zeroed under the
        // guard so its watcher does not recompute.
        sum = 1;
        isMolingButton = true;
        ediGoodsWipeOff.setText("0.00");
        isMolingButton = false;
        mAddWholesaleAdapter.notifyDataSetChanged();

    }

    /**
     * Merges a goods row picked from the popup or an event. A row whose goods id is already
     * present is not added again; instead each existing item whose spec id appears in the incoming
     * row with quantity 1 or more goes up by exactly 1. Incoming items the existing row lacks are
     * not copied. A new goods id is appended as the incoming object itself.
     */
    private void addOneDate(RightGoodsEntity.RowsBean item) {
        if (mBeanList.size() > 0) {
            boolean flag = false;
            for (int i = 0; i < mBeanList.size(); i++) {
                if (item.getFkGoodsId().equals(mBeanList.get(i).getFkGoodsId())) {//两个商品相同
                    flag = true;
                    List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = mBeanList.get(i).getSpecRows();//当前的
                    List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows1 = item.getSpecRows();//传递过来的

                    for (int j = 0; j < specRows.size(); j++) {
                        List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(j).getSpe2List();//当前
                        for (int k = 0; k < spe2List.size(); k++) {
                            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(k);//当前

                            for (int l = 0; l < specRows1.size(); l++) {
                                List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List1 = specRows1.get(l).getSpe2List();
                                for (int n = 0; n < spe2List1.size(); n++) {//传过来的
                                    String fkSpecgdsId = spe2List1.get(n).getFkSpecgdsId();
                                    String specgdsNum = spe2List1.get(n).getSpecgdsNum();
                                    if (spe2ListBean.getFkSpecgdsId().equals(fkSpecgdsId)) {//两个是相同的规格属性
                                        if (Integer.parseInt(specgdsNum) >= 1) {
                                            spe2ListBean.setSpecgdsNum((Integer.parseInt(spe2ListBean.getSpecgdsNum()) + 1) + "");//数量加一
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }
            if (!flag) {
                mBeanList.add(item);
            }
        } else {
            mBeanList.add(item);
        }
        LogUtil.e("长度====" + mBeanList.size());
        mAddWholesaleAdapter.setNewData(mBeanList);

        // Closes whichever popup is open, since picking a row ends the pick.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        isGoneOrShow();
        upDate();
    }

    /**
     * Merges a single search hit. Only the first list entry is compared; any other goods id is
     * appended as a new row. For a match, each first-level spec row either has the item with the
     * incoming first item's spec id raised by 1, or, when none matches, gets that incoming item
     * object appended to its own list.
     */
    private void addOneSpesDate(RightGoodsEntity.RowsBean item) {
        if (mBeanList.size() > 0) {
            boolean flag = false;
            if (mBeanList.size() > 0) {
                if (item.getFkGoodsId().equals(mBeanList.get(0).getFkGoodsId())) {//两个商品相同
                    flag = true;
                    List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = mBeanList.get(0).getSpecRows();//当前的
                    List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows1 = item.getSpecRows();//传递过来的
                    for (int j = 0; j < specRows.size(); j++) {
                        List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(j).getSpe2List();//当前
                        boolean sameAttr = false;
                        for (int k = 0; k < spe2List.size(); k++) {
                            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(k);//当前

                            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List1 = specRows1.get(0).getSpe2List();
                            String fkSpecgdsId = spe2List1.get(0).getFkSpecgdsId();
                            String specgdsNum = spe2List1.get(0).getSpecgdsNum();
                            if (spe2ListBean.getFkSpecgdsId().equals(fkSpecgdsId) && Integer.parseInt(specgdsNum) >= 1) {//两个是相同的规格属性
                                spe2ListBean.setSpecgdsNum((Integer.parseInt(spe2ListBean.getSpecgdsNum()) + 1) + "");//数量加一
                                sameAttr = true;
                                break;
                            }
                        }
                        if (!sameAttr) {
                            spe2List.add(specRows1.get(0).getSpe2List().get(0));
                        }
                    }
                }
            } else {
                flag = false;
            }
            if (!flag) {
                mBeanList.add(item);
            }
        } else {
            mBeanList.add(item);
        }
        LogUtil.e("长度====" + mBeanList.size());
        mAddWholesaleAdapter.setNewData(mBeanList);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        isGoneOrShow();
        upDate();
    }

    //本次应收
    private void setThisDebt(double allPirce, double editPrice) {
        // Debt is the order total minus the received amount, rounded half up to two places; 195.00
        // minus 150 gives "45.0". In edit mode this also becomes the base for this collection, and
        // the total debt is refreshed after it.
        double content = new BigDecimal(allPirce - editPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        ediBottomDebt.setValue(content + "");//结算欠款

        if (!StringUtil.isEmpty(mPkId)) {
            mEditDebt = ediBottomDebt.getValue();
        }
        allDebtMoney(amount);

    }

    /**
     * Pick popup for several search hits. The content views must be bound before the adapter and
     * listener are set up, because those use mRcvMoreGoods. It is focusable, full width and shown
     * at the bottom against the base screen's back button; the background drawable is what
     * PopupWindow uses to handle touches outside it.
     */
    private void showSelectPopWindow(List<RightGoodsEntity.RowsBean> result) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_wholsale, null);
        initContentView(contentView);
        initPopWindowData(result);
        initPopWindowListener();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("popwindow", "onTouch : ");
                // Returning false lets every touch reach the popup's views as usual; the hook only
                // logs.
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(imvBack, Gravity.BOTTOM, 0, 0);
    }

    private void initPopWindowData(List<RightGoodsEntity.RowsBean> result) {
        mRcvMoreGoods.setLayoutManager(new LinearLayoutManager(this));
        mAddWholesalePopAdapter = new AddWholesalePopAdapter(result, 0);
        mRcvMoreGoods.setAdapter(mAddWholesalePopAdapter);
    }

    /**
     * A tapped hit is merged through addOneDate, which also closes the popup.
     */
    private void initPopWindowListener() {
        mAddWholesalePopAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RightGoodsEntity.RowsBean entity = (RightGoodsEntity.RowsBean) adapter.getItem(position);
                addOneDate(entity);
            }
        });
    }

    /**
     * li_null and iv_close here are locals that hide the fields of the same names, so these
     * handlers are attached directly and the fields compared in onClick are left as they were.
     */
    private void initContentView(View view) {
        LinearLayout li_null = (LinearLayout) view.findViewById(R.id.li_null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        mRcvMoreGoods = (RecyclerView) view.findViewById(R.id.rcvMoreGoods);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        li_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Spec editor popup for one goods row. initContentView1 must run first because the listener
     * setup uses the fields it assigns. Dismissing it, by any route, runs resetResData.
     */
    private void showGoodsPopwindow(RightGoodsEntity.RowsBean item) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.wmarketselgoodsactivity_popwidow, null);
        initContentView1(contentView, item);
        initPopWindowListener1();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("goodspop", "onTouch : ");
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetResData();
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(imvBack, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The empty area, close icon and save label go through onClick, which compares them with these
     * fields. From the set-all box, flag 0 sets every item of the current spec to the typed count
     * unless isAdd marks a programmatic write, flag 1 adds one and flag 2 removes one.
     */
    private void initPopWindowListener1() {
        li_null.setOnClickListener(this);
        tv_saveData.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        modifyAllNum.setiNumberChangeTypeListener(new NumberItem1.INumberChangeTypeListener() {
            @Override
            public void onNumberChangedType(int flag, int num, LinearLayout linearLayout) {
                if (flag == 0) {
                    if(!isAdd){
                        modifyAllSpecNum(num);
                    }
                } else if (flag == 1) {  //加
                    modifyPlusMinSpecNum(1);
                } else if (flag == 2) {     //减
                    modifyPlusMinSpecNum(2);
                }
            }
        });
        liModifyAllPrice.setOnClickListener(this);
        liEditDis.setOnClickListener(this);
    }

    /*弹出pop数据初始化及各种监听*/
    private void initContentView1(View view, RightGoodsEntity.RowsBean mRightEntity) {
        // Fills the popup header and one chip per first-level spec, each with a badge of its item
        // count. The tag price is struck through and hidden when it equals the sale price or is
        // "--"; the discount row is hidden only for "--". The first spec is selected and totals
        // are shown. With no spec rows nothing is selected and totals are not computed.
        ImageView image = (ImageView) view.findViewById(R.id.iv_good);
        TextView goodName = (TextView) view.findViewById(R.id.tv_goodName);
        TextView styleNum = (TextView) view.findViewById(R.id.tv_styleNum);
        TextView salePrice = (TextView) view.findViewById(R.id.tv_salePrice);
        TextView tagPrice = (TextView) view.findViewById(R.id.tv_tagPrice);
        flowlayout = (FlowLayout) view.findViewById(R.id.flowlayout);
        this.li_null = (LinearLayout) view.findViewById(R.id.li_null);
        liModifyAllPrice = (LinearLayout) view.findViewById(R.id.li_modifyAllPrice);
        llGoodsList = (EditableListLinearLayout) view.findViewById(R.id.llGoodsList);
        modifyAllNum = (NumberItem1) view.findViewById(R.id.modifyAllNum);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_totalNum = (TextView) view.findViewById(R.id.tv_totalNum);
        tv_totalMoney = (TextView) view.findViewById(R.id.tv_totalMoney);
        tv_saveData = (TextView) view.findViewById(R.id.tv_saveData);
        tagPrice.getPaint().setFlags(tagPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 设置中间线
        liEditDis = (LinearLayout) view.findViewById(R.id.li_editDis);
        tvDiscount = (TextView) view.findViewById(R.id.tv_discount);
        // Uses the discount stored when the row was tapped.
        tvDiscount.setText("折扣:" + discount);
        flowlayout.setHorizontalSpacing(10);
        flowlayout.setVerticalSpacing(10);
        flowlayout.removeAllViews();
        GlideUtils.loadImage(this, mRightEntity.getMainImgSrc(), image);
        goodName.setText(mRightEntity.getGoodsName());
        styleNum.setText(mRightEntity.getGoodsStyleNum());
        salePrice.setText(mRightEntity.getSalePrice());
        // 判断吊牌价与折扣的可见性
        if (mRightEntity.getSalePrice().equals(mRightEntity.getTagPrice()) || "--".equals(mRightEntity.getTagPrice())) {
            tagPrice.setVisibility(View.GONE);
            liEditDis.setVisibility("--".equals(mRightEntity.getTagPrice()) ? View.GONE : View.VISIBLE);
            tagPrice.setText(mRightEntity.getTagPrice());
        } else {
            tagPrice.setVisibility(View.VISIBLE);
            liEditDis.setVisibility(View.VISIBLE);
            tagPrice.setText("￥" + mRightEntity.getTagPrice());
        }

        specRows = mRightEntity.getSpecRows();
        if (specRows != null && specRows.size() > 0) {
            for (int i = 0; i < specRows.size(); i++) {
                RightGoodsEntity.RowsBean.SpecRowsBean rightGoodsSpe2NameEntity = specRows.get(i);
                String specval1Name = rightGoodsSpe2NameEntity.getSpecval1Name();
                View colorView = LayoutInflater.from(this).inflate(R.layout.addsalegoodactivity_popwindow_colorlayout, null);
                TextView tvColor = (TextView) colorView.findViewById(R.id.tv_color);
                tvColor.setText(specval1Name);
                tvColor.setSelected(false);

                flowlayout.addView(colorView);

                // Each chip keeps its own index for the click handler, which selects that spec and
                // moves currentPosition to it.
                int finalI1 = i;
                tvColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectData(finalI1, rightGoodsSpe2NameEntity);
                        currentPosition = finalI1;
                    }
                });

                // Must run after addView, since it finds the badge through the chip at index i.
                allSpecGoodNum(rightGoodsSpe2NameEntity.getSpe2List(), i);

            }
            currentPosition = 0;
            setSelectData(0, specRows.get(0));
            caculatorTotalNumsMoney();
        }
    }

    /*点击修改数量改变所有规格商品数量*/
    private void modifyAllSpecNum(int num) {
        // Sets every item of the selected spec to the same count, stores it on the spec row so
        // reselecting the chip shows it, then redraws the list, badge and totals.
        for (int i = 0; i < currentSpe2List.size(); i++) {
            currentSpe2List.get(i).setSpecgdsNum(num + "");
        }
        mSpecRowsBean.setNum(num);
        setSpecGoodsAdapter();
        currentSpecGoodNum();
    }

    /* *
           * 功能：点击十号键盘加减操作
           * @param type 1：为加，2：为减
           */
    private void modifyPlusMinSpecNum(int type) {
        // Adds or removes one on each item of the selected spec; item counts stop at 0, while the
        // spec row's stored count is changed by one without that floor. The list, badge and totals
        // are then redrawn.
        if (type == 1) {
            for (int i = 0; i < currentSpe2List.size(); i++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean item = currentSpe2List.get(i);
                int number = item.getSpecgdsNum() != null ? Integer.parseInt(item.getSpecgdsNum()) : 0;
                item.setSpecgdsNum(++number + "");
            }
            int num = mSpecRowsBean.getNum();
            mSpecRowsBean.setNum(++num);
        } else if (type == 2) {
            for (int i = 0; i < currentSpe2List.size(); i++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean item = currentSpe2List.get(i);
                int number = item.getSpecgdsNum() != null ? Integer.parseInt(item.getSpecgdsNum()) : 0;
                number--;
                if (number < 0) {
                    number = 0;
                }
                item.setSpecgdsNum(number + "");
            }

            int num = mSpecRowsBean.getNum();
            mSpecRowsBean.setNum(--num);
        }
        setSpecGoodsAdapter();
        currentSpecGoodNum();
    }

    //检测之前有没有买过在这次点击的商品
    private void resetResData() {
        // Runs on popup dismiss. If the goods row is already in the order, its edits stay.
        // Otherwise every item's editable price, saved price and quantity are cleared, so picking
        // that goods again starts fresh.
        for (RightGoodsEntity.RowsBean temp : mBeanList) {
            if (temp.getFkGoodsId().equals(mRowsBean.getFkGoodsId())) {
                return;
            }
        }

        for (int i = 0; i < specRows.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean rightSpe2NameEntity = specRows.get(i);
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = rightSpe2NameEntity.getSpe2List();
            for (int j = 0; j < spe2List.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean level2NameEntity = spe2List.get(j);
                level2NameEntity.setSaleEditPrice("");
                level2NameEntity.setSaveSalePrice(0);
                level2NameEntity.setSpecgdsNum("0");
            }
        }
        currentPosition = 0;
    }

    /*更新选中的一级规格商品数据*/
    private void setSelectData(int finalI, RightGoodsEntity.RowsBean.SpecRowsBean rightGoodsSpe2NameEntity) {
        // Highlights the chosen chip and clears the others, shows the spec row's stored count in
        // the set-all box under the isAdd guard, with 0 shown as empty, and switches the working
        // item list. The item list is redrawn only when the new list is non-empty.
        mSpecRowsBean = rightGoodsSpe2NameEntity;
        flowlayout.getChildAt(finalI).setSelected(true);
        int childCount = flowlayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i != finalI) {
                View childAt = flowlayout.getChildAt(i);
                childAt.setSelected(false);
            }
        }
        if (rightGoodsSpe2NameEntity.getNum() == 0) {
            isAdd = true;
            modifyAllNum.getEdtNumber().setText("");
            isAdd = false;
        } else {
            isAdd = true;
            modifyAllNum.getEdtNumber().setText(rightGoodsSpe2NameEntity.getNum() + "");
            isAdd = false;
        }
        modifyAllNum.setVisibility(View.VISIBLE);
        adapterType = 0;
        currentSpe2List = rightGoodsSpe2NameEntity.getSpe2List();
        if (currentSpe2List != null && currentSpe2List.size() > 0) {
            setSpecGoodsAdapter();
        }
    }

    /*更新获取一级规格商品所有二级规格商品列表之和*/
    private void allSpecGoodNum(List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List, int i) {
        // Badge for chip i: the sum of its item counts, skipping nulls, shown only when above 0.
        int num = 0;
        for (int j = 0; j < spe2List.size(); j++) {
            if ((spe2List.get(j).getSpecgdsNum()) != null) {
                num += Integer.parseInt((spe2List.get(j).getSpecgdsNum()));
            }
        }
        TextView tvGoodSpecNum = (TextView) flowlayout.getChildAt(i).findViewById(R.id.tv_goodSpecNum);
        if (num > 0) {
            tvGoodSpecNum.setVisibility(View.VISIBLE);
            tvGoodSpecNum.setText(num + "");
        } else {
            tvGoodSpecNum.setVisibility(View.GONE);
        }
    }

    /*更新一级规格商品列表适配器*/
    private void setSpecGoodsAdapter() {
        // Rebuilds one row per item of the selected spec with size, stock, a quantity stepper and
        // an editable price. The shown price is the editable one unless empty or "0.00". A typed
        // price is stored only when the tag price is known and pricingFlag is not "1"; a price
        // above the tag price is refused and the sale price restored.
        llGoodsList.setDataList1(currentSpe2List, R.layout.wmarketselgoodpopwindow_specgoodlist_layout, new EditableListLinearLayout.IConvert<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean>() {
            private boolean isSetNumFlag = false;  //判断是否需要获取数量，只有初始化数据的时候不需要，避免输入十自弹出键盘后加减的数量不对

            @Override
            public void convert(View itemView, final RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean data) {
                TextView tvSize = (TextView) itemView.findViewById(R.id.tv_size);
                final EditText tvSalePrice = (EditText) itemView.findViewById(R.id.tv_salePrice);
                TextView tvStockNum = (TextView) itemView.findViewById(R.id.tv_stockNum);
                NumberItem1 commodityNumberItem = (NumberItem1) itemView.findViewById(R.id.commodity_numberItem);

                InputFilter[] filters = {new CashierInputFilter()};
                tvSalePrice.setFilters(filters);
                tvSize.setText(data.getSpecval2Name());
                tvStockNum.setText(data.getSpecgdsInventory());
                // The stepper is set while the flag is false, then the flag is raised for user
                // changes.
                isSetNumFlag = false;
                if (data.getSpecgdsNum() == null) {
                    commodityNumberItem.setNumber(0);
                } else {
                    commodityNumberItem.setNumber(Integer.parseInt(data.getSpecgdsNum()));
                }

                // 监听数量改变
                isSetNumFlag = true;
                commodityNumberItem.setINumberChangeListener(new NumberItem1.INumberChangeListener() {
                    @Override
                    public void onNumberChanged(int number, LinearLayout linearLayout) {
                        // Only changes made after setup are written to the item; the badge and
                        // totals are refreshed either way.
                        if (isSetNumFlag) {
                            data.setSpecgdsNum(number + "");
                        }
                        currentSpecGoodNum();
                    }
                });
                if (data.getSaleEditPrice() == null || "".equals(data.getSaleEditPrice()) || "0.00".equals(data.getSaleEditPrice())) {
                    tvSalePrice.setText(data.getSalePrice() + "");
                } else {
                    tvSalePrice.setText(data.getSaleEditPrice());
                }
                tvSalePrice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String trim = s.toString().trim().replaceAll(" ", "");
                        if (StringUtil.isEmpty(trim)) {
                            return;
                        }
                        double newPrice = Double.parseDouble(trim);
                        if (!"--".equals(data.getTagPrice()) && !"1".equals(data.getPricingFlag())) {
                            if (newPrice > Double.parseDouble(data.getTagPrice())) {
                                ToastUtil.showToast("修改的价格不能大于吊牌价");
                                tvSalePrice.setText(data.getSalePrice() + "");
                                return;
                            }
                            // The price is stored as a double string, so 99 becomes "99.0"; totals
                            // read it back the same way.
                            data.setSaleEditPrice(newPrice + "");
                            caculatorTotalNumsMoney();
                        }
                    }
                });
            }
        });
    }

    /*更新某一级规格商品列表所有二级商品*/
    private void currentSpecGoodNum() {
        // Updates the badge of the chip at currentPosition from the current items, then recomputes
        // popup totals.
        int num = 0;
        for (int i = 0; i < currentSpe2List.size(); i++) {
            if ((currentSpe2List.get(i).getSpecgdsNum()) != null) {
                num += Integer.parseInt((currentSpe2List.get(i).getSpecgdsNum()));
            }
        }
        TextView tvGoodSpecNum = (TextView) flowlayout.getChildAt(currentPosition).findViewById(R.id.tv_goodSpecNum);
        if (num > 0) {
            tvGoodSpecNum.setVisibility(View.VISIBLE);
            tvGoodSpecNum.setText(num + "");
        } else {
            tvGoodSpecNum.setVisibility(View.GONE);
        }
        caculatorTotalNumsMoney();
    }

    /*在编辑内容后刷新所有数字操作*/
    private void caculatorTotalNumsMoney() {
        // Totals over all first-level specs of the popup row: counts items with nonzero quantity
        // as kinds, sums quantity, and prices each item as upDate does. For example, S 2 at 50.00
        // and L 1 at 55.00 give 2 kinds, 3 pieces and 155.00.
        int allNum = 0;
        int selectKinds = 0;
        double totalMoney = 0;
        for (int i = 0; i < specRows.size(); i++) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
            int num = 0;
            double money = 0;
            for (int j = 0; j < spe2List.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean item = spe2List.get(j);
                int specgdsNum = item.getSpecgdsNum() == null ? 0 : Integer.parseInt(item.getSpecgdsNum());
                if (specgdsNum != 0) {
                    selectKinds++;
                }
                String examPrice = item.getSaleEditPrice();
                if (examPrice == null || "".equals(examPrice) || "0.00".equals(examPrice)) {
                    examPrice = item.getSalePrice();
                }
                double salePrice = Double.parseDouble(examPrice);
                num += specgdsNum;
                money += specgdsNum * salePrice;
            }
            allNum += num;
            totalMoney += money;
        }
        outShowTotalNum = allNum + "";
        tv_totalNum.setText("已选 " + selectKinds + "款 " + allNum + "件");
        String money = format.format(totalMoney);
        tv_totalMoney.setText("￥ " + money);
    }

    //在选择外层总共数量不为0的时候，点击保存数据
    private void saveDataAndPrice() {
        // With nothing chosen the popup just closes, and its dismiss handler resets the row if it
        // is new. Otherwise edited prices become the sale price, items get their first-level name,
        // the row gets its piece count and goes into the order before the popup closes, so the
        // reset on dismiss finds it and keeps it.
        if (Integer.parseInt(outShowTotalNum) == 0) {
            popupWindow.dismiss();
            return;
        }
        for (int i = 0; i < specRows.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean bean = specRows.get(i);
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = bean.getSpe2List();
            for (int j = 0; j < spe2List.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean item = spe2List.get(j);
                if (!StringUtil.isEmpty(item.getSaleEditPrice()) && !"0.00".equals(item.getSaleEditPrice())) {
                    item.setSalePrice(item.getSaleEditPrice());
                }
                item.setSpecval1Name(bean.getSpecval1Name());
            }
        }
        currentPosition = 0;
        mRowsBean.setGoodsNum(outShowTotalNum + "");//选取的商品的数目
        saveNewToList();
        mAddWholesaleAdapter.notifyDataSetChanged();
        popupWindow.dismiss();
        upDate();
    }

    /**
     * Replaces the first row with the same goods id, or appends the row when none matches.
     */
    private void saveNewToList() {
        for (int i = 0; i < mBeanList.size(); i++) {
            if (mBeanList.get(i).getFkGoodsId().equals(mRowsBean.getFkGoodsId())) {
                mBeanList.set(i, mRowsBean);
                return;
            }
        }
        mBeanList.add(mRowsBean);
    }


    //弹框修改所有商品价格
    private void showModifyDialog() {
        // Asks for one price for every item of the selected spec. The input view is looked up
        // after it is added to the dialog; empty input only shows a toast.
        tipDlg = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editPrice = etAllPrice.getText().toString().trim().replaceAll(" ", "");
                if (editPrice != null && editPrice.length() > 0) {
                    setAllSavePrice(Double.parseDouble(editPrice));
                } else {
                    ToastUtil.showToast("请先输入要统一修改的价格");
                }
            }
        });
        tipDlg.setTitle("批量修改售价");
        tipDlg.setContent("修改所有商品售价");
        View view = LayoutInflater.from(this).inflate(R.layout.wmarket_price_dialog, null);
        tipDlg.addContentView(view);
        etAllPrice = (EditText) tipDlg.findViewById(R.id.et_allPrice);
        InputFilter[] filters = {new CashierInputFilter()};
        etAllPrice.setFilters(filters);
        tipDlg.show();
    }

    /**
     * Writes the price to every item of the selected spec except those with tag price "--" and
     * pricingFlag "1"; unlike typing in a row, no tag-price cap is checked here. Then the list,
     * badge and totals are redrawn.
     */
    private void setAllSavePrice(double editPrice) {
        for (int i = 0; i < currentSpe2List.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean item = currentSpe2List.get(i);
            String pricingFlag = item.getPricingFlag();
            if ("--".equals(item.getTagPrice())) {
                if ("1".equals(pricingFlag)) {
                    continue;
                }
            }
            currentSpe2List.get(i).setSaleEditPrice(editPrice + "");
        }
        setSpecGoodsAdapter();
        currentSpecGoodNum();
    }

    //弹出修改折扣输入框
    private void showModifyDisDia() {
        // Asks for a discount below 1, for example 0.75; values above 1 are refused, and an
        // accepted value also updates the header before it is applied.
        tipDlg = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editDis = etAllPrice.getText().toString().trim().replaceAll(" ", "");
                if (editDis != null && editDis.length() > 0) {
                    double num = Double.parseDouble(editDis);
                    if (num > 1) {
                        ToastUtil.showToast("请先输入正确的折扣");
                    } else {
                        tvDiscount.setText("折扣:" + editDis);
                        setAllDiscount(num);
                    }
                } else {
                    ToastUtil.showToast("请先输入要统一修改的价格");
                }
            }
        });
        tipDlg.setTitle("修改商品折扣");
        tipDlg.setContent("本款商品售价将根据折扣计算");
        View view = LayoutInflater.from(this).inflate(R.layout.wmarket_price_dialog, null);
        tipDlg.addContentView(view);
        etAllPrice = (EditText) tipDlg.findViewById(R.id.et_allPrice);
        etAllPrice.setHint("填写小于1的折扣,如:75折,此处填写0.75");
        InputFilter[] filters = {new CashierInputFilter()};
        etAllPrice.setFilters(filters);
        tipDlg.show();
    }

    /**
     * Applies across all first-level specs of the open row, not only the selected one. Every item
     * records the discount; items with a known tag price get tag times discount, so 200 at 0.75
     * gives 150.00. Only the selected spec's list is redrawn.
     */
    private void setAllDiscount(double discount) {
        if (mRowsBean != null) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = mRowsBean.getSpecRows();
            if (specRows != null && specRows.size() > 0) {
                for (int i = 0; i < specRows.size(); i++) {
                    List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
                    if (spe2List != null && spe2List.size() > 0) {
                        for (int j = 0; j < spe2List.size(); j++) {
                            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean item = spe2List.get(j);
                            item.setModifyDiscount(discount);
                            if ("--".equals(item.getTagPrice())) {
                                continue;
                            }
                            double priceDis = Double.parseDouble(item.getTagPrice()) * discount;
                            item.setSaleEditPrice(format.format(priceDis));
                        }
                    }
                }
            }
            setSpecGoodsAdapter();
            currentSpecGoodNum();
        }
    }

    /**
     * Dispatches clicks after the base handling. The popup fields are compared by identity and
     * stay null until a goods popup is built. Add opens the selection screen with the list and
     * customer discount when the search box is empty, otherwise searches the typed keyword; the
     * address list picker needs a customer and at least one address.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ediSalesman) {
            Intent intent = new Intent(AddWholesaleActivity.this, Mine_TerSelectSalePeopleListActivity.class);
            startActivityForResult(intent, 288);
        } else if (v == add) {
            if (StringUtil.isEmpty(edString.getText().toString())) {
                Intent intent = new Intent(AddWholesaleActivity.this, WMarketSelGoodActivity.class);
                intent.putExtra("goodList", (Serializable) mBeanList);
                intent.putExtra("Discount", mDiscount);
                startToActivityForResult(intent, 10000);
            } else {
                mKeyword = edString.getText().toString();
                ScreenUtil.showSoftInput(false);
                getSearchData();
            }
        } else if (v == ivScane) {
            startToActivityForResult(CaptureActivity.class, 256);
        } else if (v == ediTime) {
            PickerUtil.initDatePiceker(this, new PickerUtil.GetTimeListener() {
                @Override
                public void GetTime(String time) {
                    ediTime.setValue(time);
                }
            });
        } else if (v == ediPayType) {
            Intent intent = new Intent(this, SelectComInfoListActivity.class);
            intent.putExtra("codeType", "PAY_TYPE");
            startToActivityForResult(intent, 267);
        } else if (v == tvClient) {
            Intent intent = new Intent(AddWholesaleActivity.this, ClientListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 266);
        } else if (v == tvAddress) {
            if (StringUtil.isEmpty(tvClient.getText().toString())) {
                ToastUtil.showToast("请先选择客户");
                return;
            }
            if (addressList == null || addressList.size() < 1) {
                ToastUtil.showToast("该客户无地址信息");
                return;
            }
            Intent intent = new Intent(AddWholesaleActivity.this, SelectEnitityActivity.class);
            intent.putExtra("simpleEnitityList", addressList);
            startToActivityForResult(intent, 278);
        } else if (v == ediAddress) {//地址
            startToActivityForResult(SelectAreaActivity.class, 261);
        } else if (v == Savecaogao) { //存草稿
            // Drafts are saved with status 1 and no printing.
            save(1, false);
        } else if (v == CommitOrder) { //提交订单
            save(this.orderStatus, true);
        } else if (v == li_null) {
            popupWindow.dismiss();
        } else if (v == iv_close) {
            popupWindow.dismiss();
        } else if (v == tv_saveData) {
            saveDataAndPrice();
        } else if (v == liModifyAllPrice) {
            showModifyDialog();
        } else if (v == liEditDis) {
            showModifyDisDia();
        }

    }

    /**
     * Runs check, which fills saveEnitity and returns false on the first failed rule, then sets
     * the status, adds pkId when editing and posts request 005033. On success a submit opens the
     * print screen with the returned pkId; both paths close this screen.
     */
    private void save(int orderStatus, boolean startPrint) {
        if (!check()) {
            return;
        }

        saveEnitity.setOrderHandleStatus(orderStatus + "");
        if (!StringUtil.isEmpty(mPkId)) {
            saveEnitity.setPkId(mPkId);
        }
        RequestManager.reqAPI(AddWholesaleActivity.this, RequestParamsManager.addParamsObject(className, "005033", saveEnitity), "005033", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String response) throws Exception {
                        ToastUtil.showToast("保存成功");
                        if (startPrint) {
                            String pkId = ParseResponse.getRespString(response, "pkId");
                            startToActivity(new Intent(AddWholesaleActivity.this, OrderPrinterActivity.class).putExtra("pkId", pkId));
                            finish();
                        } else {
                            finish();
                        }
                    }
                    @Override
                    public void onError(String code, String response) throws Exception {
                        ToastUtil.showToast(response);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    //数据校验
    private boolean check() {
        // Validates in order: goods, received amount for a new order, business time, customer name
        // and phone, which must be 11 digits. It then builds one row per item with quantity above
        // 0, priced at the editable price when set and otherwise the sale price, and copies the
        // header and money fields into saveEnitity.
        if (mBeanList.size() == 0) {
            ToastUtil.showToast("请选择商品");
            return false;
        }
        if (StringUtil.isEmpty(mPkId)) {
            if (StringUtil.isEmpty(ediBottomOutPay.getText().toString().trim())) {
                ToastUtil.showToast("请输入实收金额");
                return false;
            }
        }
        if (StringUtil.isEmpty(ediTime.getValue().toString().trim())) {
            ToastUtil.showToast("请选择业务时间");
            return false;
        }

        if (StringUtil.isEmpty(ediName.getText().toString().trim())) {
            ToastUtil.showToast("请填写客户");
            return false;
        }

        if (StringUtil.isEmpty(ediTel.getText().toString().trim())) {
            ToastUtil.showToast("请填写客户电话");
            return false;
        }
        if (StringUtil.isEmpty(ediTel.getText().toString().trim()) || !PatternUtil.isAllNumber(ediTel.getText().toString().trim())
                || ediTel.getText().toString().trim().length() != 11) {
            ToastUtil.showToast("请输入正确的手机号码");
            return false;
        }

        // rows is reused between attempts, so it is cleared before it is rebuilt.
        rows.clear();

        for (RightGoodsEntity.RowsBean item : mBeanList) {
            for (int i = 0; i < item.getSpecRows().size(); i++) {
                List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = item.getSpecRows().get(i).getSpe2List();
                for (int j = 0; j < spe2List.size(); j++) {
                    int specgdsNum = Integer.parseInt(spe2List.get(j).getSpecgdsNum() == null ? "0" : spe2List.get(j).getSpecgdsNum());
                    if (specgdsNum > 0) {
                        SaleOrderDetailEntityItem tempItem = new SaleOrderDetailEntityItem();
                        tempItem.setFkGoodsId(item.getFkGoodsId());
                        tempItem.setFkSpecgdsId(spe2List.get(j).getFkSpecgdsId());
                        tempItem.setFkSpecval1Id(spe2List.get(j).getFkSpecval1Id());
                        tempItem.setSpecgdsNum(spe2List.get(j).getSpecgdsNum());
                        if (!StringUtil.isEmpty(spe2List.get(j).getSaleEditPrice())) {
                            tempItem.setSalePrice(spe2List.get(j).getSaleEditPrice());
                        } else {
                            tempItem.setSalePrice(spe2List.get(j).getSalePrice());
                        }
                        rows.add(tempItem);
                    }
                }
            }
        }
        saveEnitity.setPayType(payTypeId);
        // The buyer id is sent only when both a member id and a typed name are present.
        if (!StringUtil.isEmpty(mMemberId) && !StringUtil.isEmpty(ediName.getText().toString())) {
            saveEnitity.setBuyerId(mMemberId);
        }
        saveEnitity.setFkAddressId(address != null ? address.getKey() : mFkAddresId);
        saveEnitity.setFkSalesmanId(saleMember);
        saveEnitity.setOrderType("1");
        saveEnitity.setServiceTime(ediTime.getValue());
        saveEnitity.setRemark(reiMark.getRemark());//运单备注
        if (!StringUtil.isEmpty(mPkId)) {
            // In edit mode the received money is the earlier received amount plus this collection;
            // 100 and 45 give "145.0".
            if (StringUtil.isEmpty(ediBottomThisGetMoney.getText())) {
                saveEnitity.setOrderReceiveMoney(ediBottomOutPay.getValue());
            } else {
                double thisGet = Double.parseDouble(ediBottomThisGetMoney.getText());
                double allPirce = Double.parseDouble(ediBottomOutPay.getValue());
                double receiveMoney = new BigDecimal(thisGet + allPirce).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                saveEnitity.setOrderReceiveMoney(receiveMoney + "");
            }
        } else {
            saveEnitity.setOrderReceiveMoney(ediBottomOutPay.getText().toString().trim());
        }

        saveEnitity.setRows(rows);
        saveEnitity.setNotCreate(isOpend);
        saveEnitity.setBuyerName(ediName.getText().toString().trim());
        saveEnitity.setBuyerPhone(ediTel.getText().toString().trim());
        saveEnitity.setAreaCode(areaCode);
        saveEnitity.setCityCode(cityCode);
        saveEnitity.setProvinceCode(provinceCode);
        saveEnitity.setDetailAddress(ediAddressMsg.getText().toString().trim());
        // Empty wipe-off and other charge fields are sent as "0"; the debt field is sent as the
        // received amount.
        saveEnitity.setMalingAmount("".equals(ediGoodsWipeOff.getText().toString().trim()) ? "0" : ediGoodsWipeOff.getText().toString().trim());
        saveEnitity.setReceivedAmount(ediBottomDebt.getValue().toString().trim());// 应收/欠款
        saveEnitity.setOtherAmount("".equals(ediOtherPic.getText().toString().trim()) ? "0" : ediOtherPic.getText().toString().trim());

        return true;
    }

    /**
     * Loads an existing order as request 005034 and hands it to setData.
     */
    private void getDetail(String pkId) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pkId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005034", map), "005034", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                RightGoodsEntity entity = ParseResponse.getRespObj(response, RightGoodsEntity.class);
                setData(entity);
            }

            @Override
            public void onError(String code, String response) throws Exception {

                ToastUtil.showToast(response);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });

    }

    /**
     * Shows an existing order. Its goods are added and upDate runs first, then the fields are
     * overwritten with the server's totals, so server values win over any recomputation from the
     * goods list or from watchers these writes trigger. The bottom bar switches to edit mode with
     * a collection field, a quick-fill button and a single save button.
     */
    private void setData(RightGoodsEntity entity) {

        ivBG.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        llBottom1.setVisibility(View.VISIBLE);
        llBottom3.setVisibility(View.VISIBLE);

        List<RightGoodsEntity.RowsBean> rows = entity.getRows();
        mBeanList.addAll(rows);
        mAddWholesaleAdapter.setNewData(mBeanList);
        upDate();

        ediGoodsNum.setValue(entity.getOrderGoodsNum());
        ediGoodsPic.setValue(entity.getOrderDisTotalMoney());
        ediGoodsWipeOff.setText(entity.getMalingAmount());
        ediOtherPic.setText(entity.getOtherAmount());
        ediPayType.setValue(entity.getPayTypeName());
        ediBalancePayment.setValue(entity.getReceivedAmount());
        ediOutPay.setValue(entity.getOrderReceiveMoney());

        ediTime.setValue(entity.getServiceTime());
        ediSalesman.setValue(entity.getSalesmanName());
        ediName.setText(entity.getBuyerName());
        ediTel.setText(entity.getBuyerPhone());
        ediAddress.setValue(entity.getAddress());
        ediAddressMsg.setText(entity.getDetailAddress());
        reiMark.setRemark(entity.getRemark());

        ediBottomOutPay.setValue(entity.getOrderReceiveMoney());
        ediBottomDebt.setValue(entity.getReceivedAmount() + "");
        ediBottomAllPic.setValue(entity.getOrderDisTotalMoney() + "");
        ediAllPic.setValue(entity.getOrderDisTotalMoney() + "");

        areaCode = entity.getAreaCode();
        cityCode = entity.getCityCode();
        provinceCode = entity.getProvinceCode();

        mMemberId = entity.getBuyerId();
        mFkAddresId = entity.getFkAddressId();
        // The loaded received amount becomes the base for later debt refreshes.
        mInputMoney = Double.parseDouble(entity.getOrderReceiveMoney());
        mDiscount = entity.getBuyerDiscount();
        saleMember = entity.getFkSalesmanId();
        ediBottomAllDebt.setVisibility(View.GONE);

        llBottom1.setVisibility(View.GONE);
        tvFastGetMoney.setVisibility(View.VISIBLE);
        ediBottomThisGetMoney.setVisibility(View.VISIBLE);
        saveOrder.setVisibility(View.VISIBLE);

        InputFilter[] filters = {new CashierInputFilter()};
        ediBottomThisGetMoney.setFilters(filters);

        // The loaded debt is kept as the base for this collection.
        mEditDebt = ediBottomDebt.getValue().toString();

        // Fills the collection with the whole debt and sets the debt to 0; the collection field's
        // watcher gives the same 0.
        tvFastGetMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ediBottomThisGetMoney.setText(mEditDebt);
                ediBottomDebt.setValue(0.0 + "");
            }
        });

        // Editing saves with the current status and does not print.
        saveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(orderStatus, false);
            }
        });

        // Collection on an existing order: empty text restores the loaded debt, a value above it
        // is refused and cleared, otherwise the debt shown is the loaded debt minus the
        // collection, rounded half up; 45 minus 20 gives "25.0".
        ediBottomThisGetMoney.addTextChangedListen(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    ediBottomDebt.setValue(mEditDebt);
                } else {
                    double thisAllCount = Double.parseDouble(s.toString());
                    double newDebt = Double.parseDouble(mEditDebt);
                    if (thisAllCount > newDebt) {
                        ToastUtil.showToast("不能超过本次欠款");
                        ediBottomDebt.setValue(mEditDebt);
                        ediBottomThisGetMoney.setText("");
                    } else {
                        double content = new BigDecimal(newDebt - thisAllCount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        ediBottomDebt.setValue(content + "");
                    }
                }
            }
        });
    }

}
