/*
 * Runs a checkout screen for the goods list passed in the Intent. It shows the lines, sums regular
 * and gift quantities and prices locally, then asks the server for coupons, points, activity
 * discounts and member discounts. Those server figures, any chosen coupon, the whole-order
 * reduction in edt_credit_amount and the payment method cached under "paymentmethod" feed
 * calculationAmount and calculationTotalMoney. These two keep the receivable in the shared field
 * money and read the discounts back from TextView text. On settling, check fills saveEntity,
 * groupByAct may detour through a gift picker, and saveOrder sends the order to scan-pay, to a
 * password prompt or straight to the server.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.cpaysdk.constant.Cache;
import com.draratra.eshangle.model.enitity.eventbus.RefreshSaleOrderEvent;
import com.draratra.eshangle.model.enitity.other.MemberListItem;
import com.draratra.eshangle.model.enitity.request.ReqSaveTerSaleOrderEnitity;
import com.draratra.eshangle.model.enitity.request.RequestTersaleJieSuanInfoJsonEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStaffListEnitity;
import com.draratra.eshangle.model.enitity.response.SettlementDetailsEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.rapidorder.adapter.ShopSettlementAdapter;
import com.draratra.eshangle.view.activity.manage.rapidorder.entity.GiftDetailsEntity;
import com.draratra.eshangle.view.activity.manage.rapidorder.entity.PaymentMethodInfo;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.CleanData;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.SaleOrderEvent;
import com.draratra.eshangle.view.activity.manage.sale.TerOrderPrinterActivity;
import com.draratra.eshangle.view.activity.manage.sale.TerSaleAddSettlement_ActYouHuiDetail;
import com.draratra.eshangle.view.activity.manage.sale.TerSaleAddSettlement_HuiYuanYouHuiDetail;
import com.draratra.eshangle.view.activity.manage.sale.TerSelectStaffListActivity;
import com.draratra.eshangle.view.activity.manage.sale.UseCouponActivity;
import com.draratra.eshangle.view.activity.member.NewMemberList;
import com.draratra.eshangle.view.widget.ChoosePaymentMethodDialog;
import com.draratra.eshangle.view.widget.InputPasswordDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.CashierInputFilter;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.KeyboardUtil;
import com.draratra.frame.controller.util.PickerUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算页面
 */
public class ShopSettlementActivity extends BaseActivity {

    /**
     * Every line passed in, gift lines included. setGoodsInfo totals are summed over this list,
     * and the adapter shows either this list or its first-three subset hideList.
     */
    private List<ResSelecRetailGoodsListEnitity> allGoodsList = new ArrayList<>();
    /**
     * tv_preferential_activities and tv_member_discount also act as state. calculationAmount,
     * calculationTotalMoney and check parse their text back with Double.valueOf, so they must hold
     * a plain decimal, or "非会员" in the member view.
     */
    private TextView tvExpand, tv_business_hours, tv_emp_name, tv_coupon,
            tv_payment_method, tv_goods_number, tv_present_number, tv_goods_money,
            tv_total_payment, tv_total_discount, tv_member_name, tv_present_integral, tv_preferential_activities,
            tv_member_discount, tv_subtotal, tv_receivable, tv_change;
    /**
     * line_change wraps the change and recharge controls, which calculationAmount shows only for
     * the "现金" payment method.
     */
    private LinearLayout ll_present_integral, line_change;
    /**
     * edt_credit_amount holds the whole-order reduction until it is committed into dCreditAmount.
     * calculationAmount makes edt_official_receipts editable only for "现金" and overwrites its text
     * on every recalculation.
     */
    private EditText edt_credit_amount, edt_official_receipts, edt_remarks;
    private CheckBox check_charge_money;
    /**
     * Opens the member picker; its result arrives in onActivityResult under request code 0x11e.
     */
    private RelativeLayout rl_select_member;
    private RecyclerView mRecyclerView;

    /**
     * Footer inflated in initView; most of the settlement controls live inside it rather than in
     * the activity layout.
     */
    private View footerView;
    private ShopSettlementAdapter mAdapter;
    /**
     * The list exactly as received from the Intent. gdsDatas walks it to build request JSON and
     * the order's goods list, and allGoodsList starts out holding the same elements.
     */
    private List<ResSelecRetailGoodsListEnitity> goodsList;
    /**
     * First three entries of allGoodsList, rebuilt by setAdapterData and shown while the list is
     * collapsed.
     */
    private List<ResSelecRetailGoodsListEnitity> hideList;
    /**
     * Two-decimal formatter built with US symbols, so its output keeps '.' as the separator
     * whatever the device locale. Its output is fed back into Double.valueOf throughout, which
     * depends on that.
     */
    private DecimalFormat mDecimalFormat;
    /**
     * Warehouse id from the Intent, copied into saveEntity by check.
     */
    private String fkWarehouseId;
    /**
     * Member picked in the member screen, or null. It is set together with memberId, and saveOrder
     * reads its pay password.
     */
    private MemberListItem.RowsBean member;
    /**
     * Staff picked for the sale; check falls back to User.userId while this is null.
     */
    private ResStaffListEnitity staff;
    /**
     * Latest server settlement reply. It is replaced on each getSettlementDetails success, and the
     * calculations, coupon handling and check all read it.
     */
    private SettlementDetailsEntity settlementDetailsEntity;
    /**
     * An empty string means no member. It is sent as buyerId and controls the points and balance
     * payment checks and whether recharge can be ticked.
     */
    private String memberId = "";
    /**
     * Becomes "1" only while check_charge_money is ticked, and calculationAmount forces it back to
     * "0" for non-cash methods. It chooses whether the paid amount is the receivable or the typed
     * receipts.
     */
    private String isRecharge = "0";//默认不充值

    /**
     * Receipts text must match one of these before it is parsed. For example, "12.5" and "12"
     * match, while "12." matches neither and is ignored. The first pattern's integer-part class
     * also admits '+'.
     */
    private String mRegx1 = "[0-9+]+\\.[0-9]+";//小数
    private String mRegx2 = "[0-9]+";//整数
    /**
     * Sum of amount × sale price over non-gift lines, shown as 商品金额.
     */
    private double goodsMoney;
    /**
     * Sum of amount × tag price over gift lines. It seeds the "15" pay entry in check and the gift
     * total in initSaveEntity.
     */
    private double persentMoney;
    /**
     * Set from the chosen coupon in setCouponData. It is forwarded to the member-discount detail
     * screen only when nonzero and a coupon is in use; disMoney follows the same rule.
     */
    private double memberJmMoney;
    private double disMoney;
    /**
     * Receivable after activity and member discounts but before the whole-order reduction.
     * calculationAmount recomputes it, and reductions are capped at it.
     */
    private double money = 0.00;
    /**
     * Committed whole-order reduction. The amount due at each step is money - dCreditAmount.
     */
    private double dCreditAmount = 0.00;
    /**
     * Sent to the payment-method request, and also gates the removal of the three filtered
     * entries.
     */
    private String codeType = "TERMINAL_PAY_TYPE";

    //查询支付方式列表
    private List<PaymentMethodInfo> paymentMethodInfoList = new ArrayList<>();

    //下单所需参数
    private ReqSaveTerSaleOrderEnitity saveEntity = new ReqSaveTerSaleOrderEnitity();
    private String printerPkId = "";
    /**
     * Built by setCouponData to describe the coupon on the detail screens, and left out of those
     * screens while noCoupon is true; memberBean follows the same rule.
     */
    private SettlementDetailsEntity.ActiveDisDetailListBean activityBean;
    private SettlementDetailsEntity.MemberDisDetailListBean memberBean;
    /**
     * Last "noCoupon" flag returned by the coupon screen.
     */
    private boolean noCoupon;
    //判断是否进入满减满送的标识
    private ArrayList<ResSelecRetailGoodsListEnitity> manJianManSongActGoods = new ArrayList<>();

    /**
     * Closes this screen when another screen posts a SaleOrderEvent asking for it. It is
     * registered in initView and unregistered in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettlement(SaleOrderEvent saleOrderEvent) {
        if (saleOrderEvent.isCloseActivity()) {
            finishToActivity();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so anything the base class does during onCreate
        // can already find views in it.
        setContentView(R.layout.activity_shop_settlement);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so no events reach this screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        // Subscribes to SaleOrderEvent from here on; onDestroy undoes this.
        EventBus.getDefault().register(this);

        ((TextView) findViewById(R.id.tvTitle)).setText("结算");

        // Inflated without a parent and attached as the adapter footer below the goods rows. Its
        // controls must therefore be looked up on footerView, not on the activity.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_shop_setttlement, null);
        tvExpand = footerView.findViewById(R.id.tv_expand);
        tv_coupon = footerView.findViewById(R.id.tv_coupon);
        tv_present_integral = footerView.findViewById(R.id.tv_present_integral);
        tv_preferential_activities = footerView.findViewById(R.id.tv_preferential_activities);
        tv_member_discount = footerView.findViewById(R.id.tv_member_discount);
        tv_subtotal = footerView.findViewById(R.id.tv_subtotal);
        tv_receivable = footerView.findViewById(R.id.tv_receivable);
        edt_official_receipts = footerView.findViewById(R.id.edt_official_receipts);
        edt_credit_amount = footerView.findViewById(R.id.edt_credit_amount);
        tv_payment_method = footerView.findViewById(R.id.tv_payment_method);
        tv_change = footerView.findViewById(R.id.tv_change);
        tv_business_hours = footerView.findViewById(R.id.tv_business_hours);
        tv_emp_name = footerView.findViewById(R.id.tv_emp_name);
        edt_remarks = footerView.findViewById(R.id.edt_remarks);
        line_change = footerView.findViewById(R.id.line_change);
        check_charge_money = footerView.findViewById(R.id.check_charge_money);
        ll_present_integral = footerView.findViewById(R.id.ll_present_integral);

        mRecyclerView = findViewById(R.id.rec_goods);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starts with no rows; setAdapterData supplies them once initData has read the Intent.
        mAdapter = new ShopSettlementAdapter(null);
        mAdapter.addFooterView(footerView);
        mRecyclerView.setAdapter(mAdapter);

        // Summary bar views sit in the activity layout outside the list, so they are found on the
        // activity itself.
        tv_goods_number = findViewById(R.id.tv_goods_number);
        tv_present_number = findViewById(R.id.tv_present_number);
        tv_goods_money = findViewById(R.id.tv_goods_money);
        tv_member_name = findViewById(R.id.tv_member_name);
        tv_total_payment = findViewById(R.id.tv_total_payment);
        tv_total_discount = findViewById(R.id.tv_total_discount);
        rl_select_member = findViewById(R.id.rl_select_member);
    }


    @Override
    protected void initListener() {
        // Every click registered here lands in onClick, which dispatches by view id.
        findViewById(R.id.imvBack).setOnClickListener(this);

        tvExpand.setOnClickListener(this);
        rl_select_member.setOnClickListener(this);
        footerView.findViewById(R.id.rl_coupon).setOnClickListener(this);
        footerView.findViewById(R.id.rl_preferential_activities).setOnClickListener(this);
        footerView.findViewById(R.id.rl_member_discount).setOnClickListener(this);
        tv_business_hours.setOnClickListener(this);
        tv_emp_name.setOnClickListener(this);
        footerView.findViewById(R.id.rl_select_payment_method).setOnClickListener(this);
        findViewById(R.id.tv_settlement).setOnClickListener(this);
        footerView.findViewById(R.id.tv_wipe_zero).setOnClickListener(this);

        // Both money fields use the same cashier filter on typed input.
        edt_credit_amount.setFilters(new InputFilter[]{new CashierInputFilter()});
        // Commits the reduction when focus leaves: empty text means 0, otherwise the text is
        // rounded to two decimals and capped at money. For example, with money 58.30 and "60"
        // typed, a toast shows, dCreditAmount becomes 58.30 and the field is rewritten.
        edt_credit_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String content = edt_credit_amount.getText().toString();

                    if ("".equals(content)) {
                        dCreditAmount = 0;
                    }

                    if (!TextUtils.isEmpty(content)) {
                        // Formatting and parsing again rounds to cents, e.g. "3.456" becomes 3.46
                        // before it is compared with money.
                        double amount = Double.valueOf(mDecimalFormat.format(Double.valueOf(content)));

                        if (amount <= money) {
                            dCreditAmount = amount;
                        } else {
                            ToastUtil.showToast("减免金额不能超过应收金额");
                            dCreditAmount = money;
                            edt_credit_amount.setText(mDecimalFormat.format(dCreditAmount));
                        }
                    }

                    // calculationAmount rewrites the receipts field from money - dCreditAmount,
                    // and calculationTotalMoney then reads that field, so this order matters.
                    calculationAmount();
                    calculationTotalMoney();
                } else {
                    // On gaining focus, moves the cursor to the end of any existing text.
                    if (!TextUtils.isEmpty(edt_credit_amount.getText().toString())) {
                        edt_credit_amount.setSelection(edt_credit_amount.getText().toString().length());

                    }
                }
            }
        });

        // Runs the same reduction commit as focus loss when the keyboard sends Send, Done or Enter
        // key-down. Returning false leaves the action unconsumed, so default handling still runs.
        edt_credit_amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String content = edt_credit_amount.getText().toString();

                    if ("".equals(content)) {
                        dCreditAmount = 0;
                    }

                    if (!TextUtils.isEmpty(content)) {
                        double amount = Double.valueOf(mDecimalFormat.format(Double.valueOf(content)));

                        if (amount <= money) {
                            dCreditAmount = amount;
                        } else {
                            ToastUtil.showToast("减免金额不能超过应收金额");
                            dCreditAmount = money;
                            edt_credit_amount.setText(mDecimalFormat.format(dCreditAmount));
                        }
                    }

                    calculationAmount();
                    calculationTotalMoney();
                }
                return false;
            }
        });

        // Commits the cash received when focus leaves. Below the amount due, it is reset with a
        // toast and change 0. Otherwise change = received - due, e.g. 100 against 58.30 gives
        // "41.70". Empty text is refilled with the amount due.
        edt_official_receipts.setFilters(new InputFilter[]{new CashierInputFilter()});
        edt_official_receipts.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String content = edt_official_receipts.getText().toString();

                    if (!TextUtils.isEmpty(content)) {
                        // Text that matches neither pattern leaves the change untouched, but the
                        // total is still refreshed below.
                        if (content.matches(mRegx1) || content.matches(mRegx2)) {

                            double amount = Double.valueOf(mDecimalFormat.format(Double.valueOf(content)));

                            //应收 - 涂零
                            double cpmMoney = Double.valueOf(mDecimalFormat.format(money - dCreditAmount));

                            if (amount < cpmMoney) {
                                ToastUtil.showToast("实收金额不能小于应收金额-整单减免金额");
                                // Written by double concatenation rather than the formatter, so
                                // 58.3 shows as "58.3".
                                edt_official_receipts.setText(cpmMoney + "");
                                tv_change.setText("0");
                                return;
                            }

                            String format = mDecimalFormat.format(amount - cpmMoney);
                            String change = String.valueOf(format);

                            //找零
                            tv_change.setText(change);
                        }
                    } else {
                        edt_official_receipts.setText(String.format("%.2f", money - dCreditAmount));
                        tv_change.setText("0");
                    }
                    calculationTotalMoney();
                }
            }
        });

        // Same commit on the keyboard action, except that empty text only zeroes the change and
        // leaves the field blank instead of refilling it.
        edt_official_receipts.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String content = edt_official_receipts.getText().toString();

                    if (!TextUtils.isEmpty(content)) {
                        if (content.matches(mRegx1) || content.matches(mRegx2)) {

                            double amount = Double.valueOf(mDecimalFormat.format(Double.valueOf(content)));

                            //应收 - 涂零
                            double cpmMoney = Double.valueOf(mDecimalFormat.format(money - dCreditAmount));

                            if (amount < cpmMoney) {
                                ToastUtil.showToast("实收金额不能小于应收金额-整单减免金额");
                                edt_official_receipts.setText(cpmMoney + "");
                                tv_change.setText("0");
                                return false;
                            }

                            String format = mDecimalFormat.format(amount - cpmMoney);
                            String change = String.valueOf(format);

                            //找零
                            tv_change.setText(change);
                        }
                    } else {
                        tv_change.setText("0");
                    }
                    calculationTotalMoney();
                }
                return false;
            }
        });


        // Touching the list clears focus from both money fields, which fires their focus-loss
        // commits. Returning false lets scrolling and taps carry on.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edt_credit_amount.clearFocus();

                edt_official_receipts.clearFocus();


                return false;
            }
        });

        // The box is clickable only in cash mode with a member, as set by calculationAmount.
        check_charge_money.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //充值
                    isRecharge = "1";
                } else {
                    isRecharge = "0";
                }
            }
        });


        //键盘收起监听
        KeyboardUtil.getInstance().setListener(this, new KeyboardUtil.OnKeyboardListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {

            }

            @Override
            public void onKeyboardHide(int inputHeight) {
                // Hiding the keyboard does not drop focus, so the matching commit is rerun here
                // for whichever money field still holds focus.
                if (edt_credit_amount.hasFocus()) {
                    String content = edt_credit_amount.getText().toString();

                    if ("".equals(content)) {
                        dCreditAmount = 0;
                    }

                    if (!TextUtils.isEmpty(content)) {
                        double amount = Double.valueOf(mDecimalFormat.format(Double.valueOf(content)));

                        if (amount <= money) {
                            dCreditAmount = amount;
                        } else {
                            ToastUtil.showToast("减免金额不能超过应收金额");
                            dCreditAmount = money;
                            edt_credit_amount.setText(mDecimalFormat.format(dCreditAmount));
                        }
                    }

                    calculationAmount();
                    calculationTotalMoney();
                }

                // Mirrors the receipts focus-loss commit, including the refill with the amount due
                // when the text is empty.
                if (edt_official_receipts.hasFocus()) {
                    String content = edt_official_receipts.getText().toString();

                    if (!TextUtils.isEmpty(content)) {
                        if (content.matches(mRegx1) || content.matches(mRegx2)) {

                            double amount = Double.valueOf(mDecimalFormat.format(Double.valueOf(content)));

                            //应收 - 涂零
                            double cpmMoney = Double.valueOf(mDecimalFormat.format(money - dCreditAmount));

                            if (amount < cpmMoney) {
                                ToastUtil.showToast("实收金额不能小于应收金额-整单减免金额");
                                edt_official_receipts.setText(cpmMoney + "");
                                tv_change.setText("0");
                                return;
                            }

                            String format = mDecimalFormat.format(amount - cpmMoney);
                            String change = String.valueOf(format);

                            //找零
                            tv_change.setText(change);
                        }
                    } else {
                        edt_official_receipts.setText(String.format("%.2f", money - dCreditAmount));
                        tv_change.setText("0");
                    }
                    calculationTotalMoney();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Created here, so the money listeners need initData to have run before they parse input.
        mDecimalFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));

        fkWarehouseId = getIntent().getStringExtra("fkWarehouseId");
        // The "goods" extra must be present, because a null list makes the addAll below throw.
        goodsList = (List<ResSelecRetailGoodsListEnitity>) getIntent().getSerializableExtra("goods");
        allGoodsList.addAll(goodsList);
        // Rows and local totals are shown first. Then two requests start: the settlement reply
        // drives all money figures, and the method list feeds the payment dialog and check.
        setAdapterData();
        setGoodsInfo();
        getSettlementDetails();
        getPayMentodList();
    }

    /**
     * More than three lines shows a collapsed view of the first three plus the toggle. Three or
     * fewer shows everything with the toggle hidden.
     */
    private void setAdapterData() {
        hideList = new ArrayList<>();
        if (allGoodsList != null && allGoodsList.size() > 3) {
            for (int i = 0; i < 3; i++) {
                hideList.add(allGoodsList.get(i));
            }

            tvExpand.setVisibility(View.VISIBLE);
            tvExpand.setText("展开更多 ∨");

            // Shows the subset; onClick swaps between this list and allGoodsList on each toggle
            // tap.
            mAdapter.setNewData(hideList);
        } else {
            tvExpand.setVisibility(View.GONE);
            mAdapter.setNewData(allGoodsList);
        }
    }

    /**
     * Gift lines are valued at tag price and other lines at sale price. For example, 2 × "15.5"
     * plus one gift with tag "9.9" gives goodsMoney 31.00, persentMoney 9.9, and counts 2 and 1.
     */
    private void setGoodsInfo() {
        goodsMoney = 0;
        persentMoney = 0;

        int number = 0;
        int persentNumber = 0;
        for (int i = 0; i < allGoodsList.size(); i++) {
            ResSelecRetailGoodsListEnitity goodsEntity = allGoodsList.get(i);
            // Only "1" marks a gift; every other value counts as a regular line. The gift tag
            // price goes straight to Double.valueOf, while the sale price goes through the
            // tolerant parseDouble.
            if (goodsEntity.getIsPresent().equals("1")) { //赠品
                int amount = goodsEntity.getAmount();
                double money = amount * Double.valueOf(goodsEntity.getTagPrice());
                persentNumber = persentNumber + amount;
                persentMoney += money;
            } else { //普通商品
                int amount = goodsEntity.getAmount();
                double money = amount * parseDouble(goodsEntity.getSalePrice());
                number = number + amount;
                goodsMoney += money;
            }
        }

        tv_goods_number.setText("商品：" + number);
        tv_present_number.setText("赠品：" + persentNumber);
        tv_goods_money.setText("商品金额：" + String.format("%.2f", goodsMoney));

        // The business date defaults to today; the picker in onClick can replace it, and check
        // sends it as serviceTime.
        tv_business_hours.setText(DateTimeUtil.getCurrentTimeString(DateTimeUtil.TIME_FORMAT_DATE));

    }

    /**
     * Loads the payment methods offered in the dialog and matched by name in check and saveOrder.
     * Entries named 优惠金额, 扣减金额 and 四舍五入 are dropped from the list.
     */
    private void getPayMentodList() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("codeType", codeType);
        params.put("requestType", "1");

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001007", params),
                "001007", className, false, new NetStatusListener() {
                    @Override
                    public void onSuccess(String method, String object) throws Exception {
                        // Replaces the whole list with the server reply, so an earlier list is
                        // discarded.
                        paymentMethodInfoList = ParseResponse.getRespList(object, PaymentMethodInfo.class);


                        //过滤优惠金额、扣减金额、四舍五入
                        List<PaymentMethodInfo> removeList = new ArrayList<>();
                        if (codeType.equals("TERMINAL_PAY_TYPE")) {
                            for (PaymentMethodInfo paymentMethodInfo :
                                    paymentMethodInfoList) {
                                if (paymentMethodInfo.getName().equals("优惠金额")
                                        || paymentMethodInfo.getName().equals("扣减金额")
                                        || paymentMethodInfo.getName().equals("四舍五入")) {
                                    removeList.add(paymentMethodInfo);
                                }
                            }
                            // Removal happens after the loop because removing inside a for-each
                            // over the same list would throw ConcurrentModificationException.
                            paymentMethodInfoList.removeAll(removeList);
                        }
                    }

                    @Override
                    public void onError(String method, String errMsg) throws Exception {
                        // Errors only raise a toast; the list keeps whatever it held, initially
                        // empty, which stops showPaymentMethodDialog from opening.
                        ToastUtil.showToast(errMsg);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    /**
     * Requests settlement figures for the current member and goods. It runs at start, after a
     * member change and after a coupon is removed. Each success replaces settlementDetailsEntity
     * and redraws the footer.
     */
    private void getSettlementDetails() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("buyerId", memberId);
        // gdsDatas also rebuilds saveEntity's goods list as a side effect of producing this JSON.
        params.put("gdsDatas", gdsDatas());

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005025",
                params), "005025", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String object) throws Exception {
                settlementDetailsEntity = ParseResponse.getRespObj(object, SettlementDetailsEntity.class);

                setSettlementInfo();
            }

            @Override
            public void onError(String method, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    /**
     * A null reply leaves the footer as it was. Otherwise it redraws the coupon label, points row,
     * activity and member discounts, then recalculates and shows the server's user name as the
     * salesperson.
     */
    private void setSettlementInfo() {
        if (settlementDetailsEntity == null) {
            return;
        }
        // The label is "未选择(可用N张)", with the first three characters black and the rest red. For N
        // = 2 the length is 9, so red covers indices 3 to 9.
        SpannableStringBuilder builder = new SpannableStringBuilder("未选择(可用" + settlementDetailsEntity.getCouponsList().size() + "张)");
        int length = builder.toString().length();
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);

        builder.setSpan(blackSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // With no coupons, the plain gray "无可用" replaces the styled text.
        if (settlementDetailsEntity.getCouponsList().size() == 0) {
            tv_coupon.setText("无可用");
            tv_coupon.setTextColor(getResources().getColor(R.color.gray));
        } else {
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            builder.setSpan(redSpan, 3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_coupon.setText(builder);
        }

        // The points row is hidden when the server gives no points or "0".
        if (TextUtils.isEmpty(settlementDetailsEntity.getPresentIntegral())
                || settlementDetailsEntity.getPresentIntegral().equals("0")) {
            ll_present_integral.setVisibility(View.GONE);
        } else {
            ll_present_integral.setVisibility(View.VISIBLE);
            tv_present_integral.setText(settlementDetailsEntity.getPresentIntegral());
        }

        // The activity discount shown is ActDiscountMoney plus the first other-discount entry,
        // e.g. "5" and 3.2 give "8.20".
        tv_preferential_activities.setText(String.format("%.2f",
                Double.valueOf(settlementDetailsEntity.getActDiscountMoney()) + getDistributionMoney(settlementDetailsEntity.getOtherDisDetailList())));

        // Without a member this writes the "非会员" marker that the calculations treat as zero. With
        // a member but an empty amount, the view keeps its previous text.
        if (TextUtils.isEmpty(memberId)) {
            tv_member_discount.setText("非会员");
        } else {
            if (!TextUtils.isEmpty(settlementDetailsEntity.getMemberDiscountMoney())) {
                tv_member_discount.setText(mDecimalFormat.format(Double.valueOf(settlementDetailsEntity.getMemberDiscountMoney())));
            }
        }

        calculationAmount();
        calculationTotalMoney();
        // Replaces any staff name picked earlier, although the chosen staff object itself is kept
        // for check.
        tv_emp_name.setText(settlementDetailsEntity.getUserName());
    }

    /**
     * Sets money = gdsMoney - activity discount - member discount, e.g. 100 - 8.20 - 5.00 = 86.80,
     * and shows it as both subtotal and receivable. It then settles the payment method from the
     * cache and resets the receipts field. settlementDetailsEntity must already be loaded.
     */
    private void calculationAmount() {
        money = 0.00;

        double youHuiQuan = Double.valueOf(tv_preferential_activities.getText().toString());

        String huiYuanYouHui = tv_member_discount.getText().toString();
        double huiYuan = 0;
        if (!huiYuanYouHui.contains("非会员")) {
            huiYuan = Double.valueOf(huiYuanYouHui);
        }

        money = Double.valueOf(settlementDetailsEntity.getGdsMoney()) - youHuiQuan - huiYuan;
        tv_subtotal.setText(mDecimalFormat.format(money));

        tv_receivable.setText(mDecimalFormat.format(money));

        //支付方式
        String paymethod = ACacheUtil.get(this).getAsString("paymentmethod");
        // With nothing cached, "微信" is stored and shown as the default method.
        if (TextUtils.isEmpty(paymethod)) {
            ACacheUtil.get(this).put("paymentmethod", "微信");
            tv_payment_method.setText("微信");
        } else {
            switch (paymethod) {
                // Points payment needs a member and enough points. Required points = round(due /
                // integralRate); for example, 86.80 at rate 0.1 needs 868, so a balance of 500
                // falls back to "微信" and the cache is updated.
                case "积分兑换":
                    if (TextUtils.isEmpty(memberId)) {
                        ACacheUtil.get(this).put("paymentmethod", "微信");
                        tv_payment_method.setText("微信");
                    } else {
                        int i = settlementDetailsEntity.getMemberIntegral()
                                - integralRateJiFen(money - dCreditAmount, settlementDetailsEntity.getIntegralRate());

                        if (i < 0) {
                            ToastUtil.showToast("可用积分不足");
                            ACacheUtil.get(this).put("paymentmethod", "微信");
                            tv_payment_method.setText("微信");
                        } else {
                            tv_payment_method.setText(paymethod);
                        }
                    }
                    break;
                // Balance payment needs a member whose memberAmount covers money - dCreditAmount.
                // Otherwise it falls back to "微信" and stores that in the cache, so the dialog's
                // earlier choice is overwritten.
                case "余额支付":
                    if (TextUtils.isEmpty(memberId)) {
                        ACacheUtil.get(this).put("paymentmethod", "微信");
                        tv_payment_method.setText("微信");
                    } else {
                        double i = Double.valueOf(settlementDetailsEntity.getMemberAmount()) - (money - dCreditAmount);

                        if (i < 0) {
                            ToastUtil.showToast("可用余额不足");
                            ACacheUtil.get(this).put("paymentmethod", "微信");
                            tv_payment_method.setText("微信");
                        } else {
                            tv_payment_method.setText(paymethod);
                        }
                    }
                    break;
                // Any other cached name is shown as it is, without checking it against the loaded
                // list.
                default:
                    tv_payment_method.setText(paymethod);
                    break;
            }
        }

        // The receipts field is reset to the amount due on every recalculation, which discards
        // typed cash. Outside "现金" it is locked, the change row is hidden, and recharge is
        // switched off.
        if (!tv_payment_method.getText().toString().equals("现金")) {
            edt_official_receipts.setText(String.format("%.2f", (money - dCreditAmount)));
            //只有现金支付状态下可编辑
            edt_official_receipts.setFocusableInTouchMode(false);
            line_change.setVisibility(View.GONE);
            tv_change.setText("0");
            isRecharge = "0";
        } else {
            edt_official_receipts.setText(String.format("%.2f", (money - dCreditAmount)));
            edt_official_receipts.setFocusableInTouchMode(true);
            line_change.setVisibility(View.VISIBLE);
            // Without a member, recharge is unticked and made unclickable; the checkbox listener
            // then sets isRecharge to "0".
            if (TextUtils.isEmpty(memberId)) {
                check_charge_money.setChecked(false);
                check_charge_money.setClickable(false);
            } else {
                check_charge_money.setClickable(true);
            }
        }
    }

    /**
     * Converts money to points by dividing by the rate and rounding to the nearest whole point. A
     * zero amount or rate yields 0, which also avoids dividing by zero.
     */
    private int integralRateJiFen(double money, double orderShiftPoints) {
        if (money == 0 || orderShiftPoints == 0) {
            return 0;
        } else {
            return (int) Math.round(money / orderShiftPoints);
        }
    }

    /**
     * Only the first entry of the list counts; a null or empty list adds nothing.
     */
    private double getDistributionMoney(List<SettlementDetailsEntity.ActiveDisDetailListBean> otherDisDetailListBeans) {
        if (otherDisDetailListBeans == null || otherDisDetailListBeans.size() == 0) {
            return 0.0;
        } else {
            return Double.valueOf(otherDisDetailListBeans.get(0).getMoney());
        }
    }


    /**
     * 计算总金额
     */
    private void calculationTotalMoney() {
        //计算实付
        String contentEdtText = edt_official_receipts.getText().toString();

        // The total payment mirrors the receipts text exactly as typed, or "0.00" when empty.
        if (TextUtils.isEmpty(contentEdtText)) {
            tv_total_payment.setText("￥ 0.00");

        } else {
            tv_total_payment.setText("￥ " + contentEdtText);
        }

        //计算已优惠
        double youHuiQuan = Double.valueOf(tv_preferential_activities.getText().toString());

        String huiYuanYouHui = tv_member_discount.getText().toString();

        double huiYuan = 0;
        if (!huiYuanYouHui.contains("非会员")) {
            huiYuan = Double.valueOf(huiYuanYouHui);
        }

        // The total discount is activity + member + reduction, e.g. 8.20 + 5.00 + 0.80 shows "已优惠
        // ￥14.00".
        tv_total_discount.setText("已优惠 ￥" + mDecimalFormat.format(youHuiQuan + huiYuan + dCreditAmount));
    }

    /**
     * Walks goodsList and skips zero-amount lines. Lines with IsPresent "0" go into the returned
     * settlement JSON, and every positive-quantity line, gifts included, goes into saveEntity's
     * goods list.
     */
    private String gdsDatas() {
        List<RequestTersaleJieSuanInfoJsonEnitity> jiesuans = new ArrayList<>();
        ArrayList<ReqSaveTerSaleOrderEnitity.ListsGoods> goods = new ArrayList<>();
        for (int i = 0; i < goodsList.size(); i++) {
            ResSelecRetailGoodsListEnitity enitity = goodsList.get(i);
            List<ResSelecRetailGoodsListEnitity.SaleActivity> actEnitity = enitity.getSaleActivitys();

            RequestTersaleJieSuanInfoJsonEnitity jiesuan = new RequestTersaleJieSuanInfoJsonEnitity();

            // A negative amount passes this test; it can reach the returned JSON, but the check
            // further down keeps it out of the order's goods.
            if (enitity.getAmount() != 0) {
                jiesuan.setSaleNum(enitity.getAmount());
                jiesuan.setGoId(enitity.getFkGoodsId());
                jiesuan.setSpecgdsId(enitity.getFkSpecgdsId());
                jiesuan.setSalePrice(parseSalePrice(enitity.getSalePrice()));
                jiesuan.setTagPrice(parseSalePrice(enitity.getTagPrice()) + "");

                jiesuan.setMoney(enitity.getAmount() * parseSalePrice(enitity.getSalePrice()));

                // Only the first sale activity of a line is used. Without one, the line carries
                // activity id "0", type "-1" and pricing flag "0".
                if (actEnitity != null && actEnitity.size() > 0) {
                    String pkId = actEnitity.get(0).getPkId();
                    int saleActType = actEnitity.get(0).getSaleActType();
                    jiesuan.setSaleactid(pkId);
                    jiesuan.setSaleacttype(saleActType + "");
                    jiesuan.setPricingflag("1");
                } else {
                    jiesuan.setSaleactid("0");
                    jiesuan.setSaleacttype("-1");
                    jiesuan.setPricingflag("0");
                }

                // When the line's own pricing flag is "1", the sale price replaces the tag price
                // sent for it.
                if ("1".equals(enitity.getPricingFlag())) {
                    jiesuan.setTagPrice(parseSalePrice(enitity.getSalePrice()) + "");
                }

                // Gift lines stay out of the settlement JSON, since setGoodsInfo already counts
                // them separately.
                if ("0".equals(enitity.getIsPresent())) {
                    jiesuans.add(jiesuan);
                }

                ReqSaveTerSaleOrderEnitity.ListsGoods listsGoods = new ReqSaveTerSaleOrderEnitity.ListsGoods();
                listsGoods.setFkGoodsId(enitity.getFkGoodsId());
                listsGoods.setFkSpecgdsId(enitity.getFkSpecgdsId());
                listsGoods.setSalePrice(parseSalePrice(enitity.getSalePrice()) + "");
                listsGoods.setSpecgdsNum(enitity.getAmount() + "");
                listsGoods.setIsPresent(enitity.getIsPresent());
                listsGoods.setGoodsName(enitity.getGoodsName());
                listsGoods.setStyleNum(enitity.getGoodsStyleNum());
                listsGoods.setSpecval1Name(enitity.getSpecval1Name());
                listsGoods.setSpecval2Name(enitity.getSpecval2Name());
                listsGoods.setGoodsImageSrc(enitity.getSpecgdsImgSrc());
                listsGoods.setTagPrice(parseSalePrice(enitity.getTagPrice()) + "");

                if (enitity.getSaleActivitys() == null || enitity.getSaleActivitys().size() == 0) {
                    listsGoods.setSaleAct(false);
                    listsGoods.setSaleActId("0");
                    listsGoods.setSaleActType(-1);
                } else {
                    listsGoods.setSaleAct(true);
                    listsGoods.setSaleActId(enitity.getSaleActivitys().get(0).getPkId());
                    listsGoods.setSaleActType(enitity.getSaleActivitys().get(0).getSaleActType());

                }

                if (Integer.parseInt(listsGoods.getSpecgdsNum()) > 0) {
                    goods.add(listsGoods);
                }
                // Set on each qualifying pass with the same list object, so the goods list stays
                // unchanged when every line has a zero amount.
                saveEntity.setListsGoods(goods);
            }
        }

        // Serialised with fastjson, so the field names come from the request entity's getters.
        return JSON.toJSONString(jiesuans);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imvBack:
                finishToActivity();
                break;
            case R.id.tv_expand:
                // The toggle's current label decides which list to show, then flips.
                if (tvExpand.getText().toString().contains("展开更多")) {
                    tvExpand.setText("收起 ∧");
                    mAdapter.setNewData(allGoodsList);
                } else {
                    tvExpand.setText("展开更多 ∨");
                    mAdapter.setNewData(hideList);
                }
                break;
            case R.id.rl_select_member:
                Intent intent = new Intent(this, NewMemberList.class);
                intent.putExtra("type", "1");
                intent.putExtra("source", "1");
                // Each request code here is matched in onActivityResult: 0x11e for member, 0x411
                // for coupon, 0x120 for staff.
                startToActivityForResult(intent, 0x11e);
                break;
            case R.id.rl_coupon:
                Intent couponIntent = new Intent(this, UseCouponActivity.class);
                Bundle bundle = new Bundle();
                // The coupon screen receives the whole settlement reply, coupon list included.
                bundle.putSerializable("details", settlementDetailsEntity);
                couponIntent.putExtras(bundle);
                startToActivityForResult(couponIntent, 0x411);
                break;
            case R.id.rl_preferential_activities:
                toHuoDongYouHuiDetail();
                break;
            case R.id.rl_member_discount:
                toHuiYuanYouHuiDetail();
                break;
            case R.id.tv_business_hours:
                // The picked date replaces the text that check later sends as serviceTime.
                PickerUtil.initDatePiceker(this, new PickerUtil.GetTimeListener() {
                    @Override
                    public void GetTime(String time) {
                        tv_business_hours.setText(time);
                    }
                });
                break;
            case R.id.tv_emp_name:
                Intent selectStaffListActivity = new Intent(this, TerSelectStaffListActivity.class);
                selectStaffListActivity.putExtra("type", 1);
                startToActivityForResult(selectStaffListActivity, 0x120);
                break;
            case R.id.rl_select_payment_method:
                showPaymentMethodDialog();
                break;
            // Settling first fills saveEntity through check. groupByAct then decides whether a
            // gift-selection step comes before saveOrder.
            case R.id.tv_settlement:
                //组织下单字段
                if (!check()) {

                    return;
                }
                //查询满减满送
                groupByAct();
                break;
            // Uses the fractional part of the receivable as the reduction, e.g. "86.80" gives
            // 0.80. The receivable excludes the reduction, so tapping again yields the same value
            // instead of stacking.
            case R.id.tv_wipe_zero:
                String payable = tv_receivable.getText().toString();
                // Formatter output contains '.', so the early return here is reached only when the
                // text is empty.
                if (!TextUtils.isEmpty(payable) && payable.contains(".")) {
                    String thefirstpart = payable.substring(0, payable.indexOf("."));
                    Double sub = Double.valueOf(payable) - Double.valueOf(thefirstpart);
                    dCreditAmount = sub;
                    edt_credit_amount.setText(mDecimalFormat.format(dCreditAmount));
                    calculationAmount();
                    calculationTotalMoney();
                } else {
                    return;
                }
                break;
        }
    }

    /**
     * Opens the activity discount detail with the server reply, the coupon's activity bean unless
     * the coupon was removed, and the total currently shown.
     */
    private void toHuoDongYouHuiDetail() {
        Intent actIntent = new Intent(this, TerSaleAddSettlement_ActYouHuiDetail.class);
        Bundle actBundle = new Bundle();
        actBundle.putSerializable("details", settlementDetailsEntity);
        if (!noCoupon) {
            actBundle.putSerializable("youHuiQuanActivityBean", activityBean);
        }
        actBundle.putString("actTotalYouHuiMoney", tv_preferential_activities.getText().toString());
        actIntent.putExtras(actBundle);
        startToActivity(actIntent);
    }

    /**
     * Opens the member discount detail. The coupon's member bean and the nonzero coupon amounts
     * are added only while a coupon is in use.
     */
    private void toHuiYuanYouHuiDetail() {
        Intent huiYuanIntent = new Intent(this, TerSaleAddSettlement_HuiYuanYouHuiDetail.class);
        Bundle huiYuanBundle = new Bundle();
        huiYuanBundle.putSerializable("details", settlementDetailsEntity);
        if (!noCoupon) {
            huiYuanBundle.putSerializable("youHuiQuanHuiYuanBean", memberBean);
        }
        huiYuanBundle.putString("HuiYuanYiYouHui", tv_member_discount.getText().toString());
        if (disMoney != 0 && !noCoupon) {
            huiYuanBundle.putDouble("disMoney", disMoney);
        }
        if (memberJmMoney != 0 && !noCoupon) {
            huiYuanBundle.putDouble("memberJmMoney", memberJmMoney);
        }
        huiYuanIntent.putExtras(huiYuanBundle);
        startToActivity(huiYuanIntent);
    }

    /**
     * Opens only after the method list has loaded. The callback ignores its argument and reruns
     * the calculations, which read the method back from the "paymentmethod" cache.
     */
    private void showPaymentMethodDialog() {
        if (paymentMethodInfoList != null && paymentMethodInfoList.size() > 0) {
            ChoosePaymentMethodDialog dialog = new ChoosePaymentMethodDialog(this, paymentMethodInfoList, memberId);
            dialog.setISelectDateListener(new ChoosePaymentMethodDialog.ISelectPaymentListener() {
                @Override
                public void onSelectPayment(String time) {
                    calculationAmount();
                    calculationTotalMoney();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x11e:
                if (resultCode != RESULT_OK) return;
                // "noMember" clears the member. Otherwise the returned member is shown with its
                // discount, and in both cases the reduction and change are reset before the
                // settlement figures are fetched again.
                boolean noMember = data.getBooleanExtra("noMember", false);
                if (noMember) {
                    memberId = "";
                    member = null;
                    tv_member_name.setText("选择会员");
                } else {
                    member = (MemberListItem.RowsBean) data.getSerializableExtra("enitity");
                    memberId = member.getPkId();
                    tv_member_name.setText(member.getMemberName() + " / " + member.getDiscount() + "折");
                }

                edt_credit_amount.setText("0");
                dCreditAmount = 0.0;
                tv_change.setText("0");

                getSettlementDetails();

                break;
            case 0x120:
                if (resultCode != RESULT_OK) return;
                // A null staff extra leaves the previous name shown.
                staff = (ResStaffListEnitity) data.getSerializableExtra("enitity");
                if (staff != null)
                    tv_emp_name.setText(staff.getName());
                break;
            case 0x411:
                if (resultCode != RESULT_OK) return;
                // The coupon and the noCoupon flag go to setCouponData, which either applies the
                // coupon or clears it and refetches.
                SettlementDetailsEntity.CouponsListBean couponsListBean = (SettlementDetailsEntity.CouponsListBean) data.getSerializableExtra("coupon");
                noCoupon = data.getBooleanExtra("noCoupon", false);

                setCouponData(couponsListBean, noCoupon);
                break;
            case 0x414:
                if (resultCode != RESULT_OK) return;
                // Reached after the gift picker: the chosen gifts become saveEntity's gift map, or
                // an empty object if none were chosen, and the order is then saved.
                List<ResSelecRetailGoodsListEnitity> list = (List<ResSelecRetailGoodsListEnitity>) data.getSerializableExtra("goodsGiftList");

                if (list == null || list.size() == 0) {
                    saveEntity.setGiftActGoods(new JSONObject());
                } else {
                    initSaveEntity(list);
                }

                saveOrder();
                break;
        }
    }


    /**
     * Groups the chosen gifts by activity id into one JSON object holding arrays of gift2jobj
     * entries. The "15" pay entry becomes persentMoney plus the tag value of the chosen gifts,
     * e.g. 9.9 + 2 × 5 = 19.9; it updates the entry check added, or appends a new one.
     */
    private void initSaveEntity(List<ResSelecRetailGoodsListEnitity> gifts) {
        Map<String, List<ResSelecRetailGoodsListEnitity>> map = new HashMap<>();
        double giftMoney = persentMoney;
        for (ResSelecRetailGoodsListEnitity cs : gifts) {
            // Every gift sharing an activity id lands in the same array under that key.
            String fkSaleActId = String.valueOf(cs.getFkSaleActId());
            if (map.containsKey(fkSaleActId)) {
                List<ResSelecRetailGoodsListEnitity> list = map.get(fkSaleActId);
                list.add(cs);
            } else {
                List<ResSelecRetailGoodsListEnitity> list = new ArrayList<>();
                list.add(cs);
                map.put(fkSaleActId, list);
            }

            double money = cs.getAmount() * Double.valueOf(cs.getTagPrice());
            giftMoney += money;
        }

        // check must have run first, because this list comes from the saveEntity it filled.
        ArrayList<ReqSaveTerSaleOrderEnitity.Payinfos> payinfoses = saveEntity.getPayinfos();
        boolean flag = false;
        for (int i = 0; i < payinfoses.size(); i++) {
            if (payinfoses.get(i).getPayTypeCode().equals("15")) {
                flag = true;
            }
        }
        if (flag) {
            for (int i = 0; i < payinfoses.size(); i++) {
                ReqSaveTerSaleOrderEnitity.Payinfos payinfos = payinfoses.get(i);
                if (payinfos.getPayTypeCode().equals("15")) {
                    payinfos.setPayMoney(String.valueOf(giftMoney));
                }
            }
        } else {
            ReqSaveTerSaleOrderEnitity.Payinfos payinfo = new ReqSaveTerSaleOrderEnitity.Payinfos();
            payinfo.setPayMoney(String.valueOf(giftMoney));
            payinfo.setPayTypeCode("15");
            payinfo.setPayTypeName("赠品优惠");
            payinfoses.add(payinfo);
        }

        JSONArray result = new JSONArray();
        Set<String> strings = map.keySet();
        // A single object collects every activity key, so the gift map sent has one entry per
        // activity.
        JSONObject obj = new JSONObject();
        Iterator<String> iterator = strings.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();

            List<ResSelecRetailGoodsListEnitity> goods = map.get(next);
            JSONArray array = new JSONArray();
            for (int i = 0; i < goods.size(); i++) {
                array.put(gift2jobj(goods.get(i)));
            }
            try {
                obj.put(next, array);
                result.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        saveEntity.setGiftActGoods(obj);
    }

    /**
     * Builds one gift line with its spec id, quantity and sale price, marked with isPresent 1.
     */
    public JSONObject gift2jobj(ResSelecRetailGoodsListEnitity cs) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("fkSpecgdsId", cs.getFkSpecgdsId());
            jobj.put("specgdsNum", cs.getAmount());
            jobj.put("salePrice", cs.getSalePrice());
            jobj.put("isPresent", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj;
    }

    /**
     * Applies or clears a coupon. Clearing drops the ticket and refetches, which redraws the
     * labels. Applying sets the member discount to server member discount + memberJmMoney -
     * disMoney, e.g. 5 + 2 - 1 = 6.00, and the activity discount to jmMoney + ActDiscountMoney +
     * the first other discount.
     */
    private void setCouponData(SettlementDetailsEntity.CouponsListBean couponsListBean, boolean noCoupon) {
        if (noCoupon || couponsListBean == null) {
            saveEntity.setCouponTicket(null);
            getSettlementDetails();
            return;
        }

        String couponsVal = couponsListBean.getCouponsVal();
        int couponsType = couponsListBean.getCouponsType();
        String couponTerm = couponsListBean.getCouponTerm();
        double activityJMMoney = couponsListBean.getJmMoney();
        memberJmMoney = couponsListBean.getMemberJmMoney();
        disMoney = couponsListBean.getDisMoney();

        double memberAcitvityDisCount = Double.valueOf(settlementDetailsEntity.getMemberDiscountMoney()) + memberJmMoney - disMoney;

        String memberActDisCountStr = mDecimalFormat.format(memberAcitvityDisCount);

        tv_member_discount.setText(mDecimalFormat.format(Double.valueOf(memberActDisCountStr)));

        double totaActDisCount = activityJMMoney + Double.valueOf(settlementDetailsEntity.getActDiscountMoney());

        String activityActDisCountStr = mDecimalFormat.format(totaActDisCount);

        tv_preferential_activities.setText(String.format("%.2f",
                Double.valueOf(mDecimalFormat.format(Double.valueOf(activityActDisCountStr)))
                        + getDistributionMoney(settlementDetailsEntity.getOtherDisDetailList())));

        // Type 0 is labelled in 元 and type 1 in 折. Any other type keeps the previous label text
        // but still turns it black.
        if (couponsType == 0) {
            tv_coupon.setText(couponsVal + "元");
        } else if (couponsType == 1) {
            tv_coupon.setText(couponsVal + "折");
        }
        tv_coupon.setTextColor(Color.BLACK);

        // An empty coupon id leaves any ticket set earlier in saveEntity.
        if (!"".equals(couponsListBean.getPkId())) {
            saveEntity.setCouponTicket(couponsListBean.getPkId());
        }

        // Builds one-row detail beans describing the coupon rule and amounts, which the two detail
        // screens receive unless noCoupon is set.
        activityBean = new SettlementDetailsEntity.ActiveDisDetailListBean();
        List<SettlementDetailsEntity.ActiveDisDetailListBean.DetailListBean> activityBeanList = new ArrayList<>();
        SettlementDetailsEntity.ActiveDisDetailListBean.DetailListBean bean = new SettlementDetailsEntity.ActiveDisDetailListBean.DetailListBean();
        if (couponsType == 0) {
            bean.setActRule("满" + couponTerm + "元减" + couponsVal + "元");
        } else if (couponsType == 1) {
            bean.setActRule("满" + couponTerm + "元折扣" + couponsVal + "折");
        }
        bean.setMoney(activityJMMoney + "");
        activityBeanList.add(bean);
        activityBean.setDetailList(activityBeanList);
        activityBean.setMoney(activityJMMoney + "");
        activityBean.setTypeName("优惠券");
        activityBean.setYouHuiQuan(true);

        memberBean = new SettlementDetailsEntity.MemberDisDetailListBean();
        List<SettlementDetailsEntity.MemberDisDetailListBean.DetailListBeanX> memberBeanList = new ArrayList<>();
        SettlementDetailsEntity.MemberDisDetailListBean.DetailListBeanX xbean =
                new SettlementDetailsEntity.MemberDisDetailListBean.DetailListBeanX();
        if (couponsType == 0) {
            xbean.setActRule("满" + couponTerm + "元减" + couponsVal + "元");
        } else if (couponsType == 1) {
            xbean.setActRule("满" + couponTerm + "元折扣" + couponsVal + "折");
        }
        xbean.setMoney(memberJmMoney + "");
        memberBeanList.add(xbean);
        memberBean.setDetailList(memberBeanList);
        memberBean.setMoney(memberJmMoney + "");
        memberBean.setTypeName("优惠券活动折上折");

        calculationAmount();
        calculationTotalMoney();
        tv_change.setText("0");
    }

    /**
     * Copies the screen state into saveEntity and builds a fresh payment list. The main entry uses
     * the matching method's code and name, followed by separate entries under codes 6, 12, 13, 14
     * and 15 for reduction, member, goods, activity and gift discounts. The shown code returns
     * true on every path.
     */
    private boolean check() {


        if (staff != null) {
            String fkSalesmanId = staff.getId();
            saveEntity.setFkSalesmanId(fkSalesmanId);
        } else {
            saveEntity.setFkSalesmanId(User.userId);
        }

        saveEntity.setFkWarehouseId(fkWarehouseId);
        saveEntity.setBuyerId(memberId);
        saveEntity.setServiceTime(tv_business_hours.getText().toString());
        saveEntity.setRemark(edt_remarks.getText().toString());

        if (member != null) {
            saveEntity.setBuyerDiscount(member.getDiscount());
        } else {
            // Without a member, a buyer discount of "1" is sent.
            saveEntity.setBuyerDiscount("1");
        }


        // The points text must be an integer string or empty; empty becomes 0.
        saveEntity.setActAddIntegral(parseInt(settlementDetailsEntity.getPresentIntegral()));
        saveEntity.setIsRecharge(isRecharge);

        saveEntity.setOrderChange(tv_change.getText().toString());

        ArrayList<ReqSaveTerSaleOrderEnitity.Payinfos> payinfoses = new ArrayList<>();

        ReqSaveTerSaleOrderEnitity.Payinfos payinfos = new ReqSaveTerSaleOrderEnitity.Payinfos();

        PaymentMethodInfo payInfo = null;
        for (int i = 0; i < paymentMethodInfoList.size(); i++) {
            PaymentMethodInfo info = paymentMethodInfoList.get(i);
            if (info.getName().equals(tv_payment_method.getText())) {
                payInfo = info;
                break;
            }
        }
        // If no loaded method matches the shown name, the main entry keeps an unset code and name.
        if (payInfo != null) {
            payinfos.setPayTypeCode(payInfo.getVal());
            payinfos.setPayTypeName(payInfo.getName());
        }

        // Without recharge the amount due is paid, e.g. 86.80 - 0.80 = "86.00". With recharge, the
        // full typed cash goes in.
        if (isRecharge.equals("0")) {
            payinfos.setPayMoney(String.format("%.2f", money - dCreditAmount));
        } else {
            payinfos.setPayMoney(edt_official_receipts.getText().toString());
        }
        payinfoses.add(payinfos);

        // Reads the field text rather than dCreditAmount, so any text typed but not yet committed
        // is what gets sent.
        String creditAmount = edt_credit_amount.getText().toString();
        if (!TextUtils.isEmpty(creditAmount)) {
            if (Double.valueOf(creditAmount) > 0) {
                //整单减免说明方式
                ReqSaveTerSaleOrderEnitity.Payinfos payinfos2 = new ReqSaveTerSaleOrderEnitity.Payinfos();
                payinfos2.setPayMoney(creditAmount);
                payinfos2.setPayTypeCode("6");
                payinfos2.setPayTypeName("整单减免");
                payinfoses.add(payinfos2);
            }
        }

        // The "非会员" marker and zero amounts add no member entry.
        String memberDiscount = tv_member_discount.getText().toString();
        if (!TextUtils.isEmpty(memberDiscount) && !memberDiscount.equals("非会员")) {
            if (Double.valueOf(memberDiscount) > 0) {
                ReqSaveTerSaleOrderEnitity.Payinfos payinfos1 = new ReqSaveTerSaleOrderEnitity.Payinfos();
                payinfos1.setPayMoney(memberDiscount);
                payinfos1.setPayTypeCode("12");
                payinfos1.setPayTypeName("会员优惠");
                payinfoses.add(payinfos1);
            }
        }

        String goodsDiscountMoney = settlementDetailsEntity.getGoodsDiscountMoney();
        if (!TextUtils.isEmpty(goodsDiscountMoney)) {
            if (Double.valueOf(goodsDiscountMoney) > 0) {
                ReqSaveTerSaleOrderEnitity.Payinfos payinfos3 = new ReqSaveTerSaleOrderEnitity.Payinfos();
                payinfos3.setPayMoney(goodsDiscountMoney);
                payinfos3.setPayTypeCode("13");
                payinfos3.setPayTypeName("商品优惠");
                payinfoses.add(payinfos3);
            }
        }

        String actOrderMoney = tv_preferential_activities.getText().toString();
        if (!TextUtils.isEmpty(actOrderMoney)) {
            if (Double.valueOf(actOrderMoney) > 0) {
                ReqSaveTerSaleOrderEnitity.Payinfos payinfos4 = new ReqSaveTerSaleOrderEnitity.Payinfos();
                payinfos4.setPayMoney(actOrderMoney);
                payinfos4.setPayTypeCode("14");
                payinfos4.setPayTypeName("活动优惠");
                payinfoses.add(payinfos4);
            }
        }

        // Added whenever gifts exist; initSaveEntity later raises this same entry if more gifts
        // are picked.
        if (persentMoney > 0) {
            ReqSaveTerSaleOrderEnitity.Payinfos payinfos5 = new ReqSaveTerSaleOrderEnitity.Payinfos();
            payinfos5.setPayMoney(String.valueOf(persentMoney));
            payinfos5.setPayTypeCode("15");
            payinfos5.setPayTypeName("赠品优惠");
            payinfoses.add(payinfos5);
        }


        saveEntity.setPayinfos(payinfoses);

        saveEntity.setOrderReceiveMoney(edt_official_receipts.getText().toString());
        return true;
    }


    /**
     * Scans the adapter's current data, which is hideList while collapsed. It collects non-gift,
     * non-activity-gift lines with positive quantity whose first sale activity has type 0. If any
     * are found it looks up gifts; otherwise it saves at once.
     */
    private void groupByAct() {
        manJianManSongActGoods.clear();
        List<ResSelecRetailGoodsListEnitity> data = mAdapter.getData();
        for (ResSelecRetailGoodsListEnitity retailGoodsListEnitity : data) {
            if (retailGoodsListEnitity.getSaleActivitys() != null && retailGoodsListEnitity.getSaleActivitys().size() != 0) {
                if (!retailGoodsListEnitity.isActGift()) {
                    if (retailGoodsListEnitity.getSaleActivitys().get(0).getSaleActType() == 0) {
                        if (retailGoodsListEnitity.getAmount() > 0 && "0".equals(retailGoodsListEnitity.getIsPresent())) {
                            //收集满减类商品
                            manJianManSongActGoods.add(retailGoodsListEnitity);
                        }
                    }
                }
            }
        }
        if (manJianManSongActGoods.size() > 0) {
            // Each collected line becomes an activity id and line total through add2jobj.
            JSONArray result = new JSONArray();
            for (ResSelecRetailGoodsListEnitity gooods : manJianManSongActGoods) {
                if ("0".equals(gooods.getIsPresent())) {
                    result.put(add2jobj(gooods));
                }
            }
            getGiftData(result);
        } else {
            saveOrder();
        }
    }

    /**
     * Asks the server which gifts the collected lines qualify for, sending the full settlement
     * JSON and buyer too. With no rows it saves directly; otherwise it opens the gift picker,
     * whose answer returns under request code 0x414.
     */
    private void getGiftData(JSONArray gdsDatas) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("gdsDatas", gdsDatas.toString());
        params.put("gdsDataList", gdsDatas());
        params.put("buyerId", memberId);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005026",
                params), "005026", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String object) throws Exception {
                GiftDetailsEntity detailsEntity = ParseResponse.getRespObj(object, GiftDetailsEntity.class);

                List<GiftDetailsEntity.RowsBean> rows = detailsEntity.getRows();

                if (rows == null || rows.size() == 0) {
                    saveOrder();
                } else {
                    Intent intent = new Intent(ShopSettlementActivity.this, RapidOrderSelectGiftActivity.class);
                    intent.putExtra("gdsDatas", gdsDatas.toString());
                    intent.putExtra("gdsDataList", gdsDatas());
                    intent.putExtra("buyerId", memberId);
                    startToActivityForResult(intent, 0x414);
                }
            }

            @Override
            public void onError(String method, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    /**
     * Builds one entry from the line's first activity id and its total, e.g. 3 × "12.5" gives
     * money 37.5.
     */
    public JSONObject add2jobj(ResSelecRetailGoodsListEnitity cs) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("saleactid", cs.getSaleActivitys().get(0).getPkId());
            double money = cs.getAmount() * parseDouble(cs.getSalePrice());
            jobj.put("money", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj;
    }


    /**
     * Clears the shared payment cache, then branches on the shown method name. Methods other than
     * the two named cases post the order directly.
     */
    private void saveOrder() {
        Cache.getInstance().clearAllData();
        switch (tv_payment_method.getText().toString()) {
            case "聚合支付":
                // A receipts value of zero stops the flow here with a toast; empty text passes
                // this check.
                if (!TextUtils.isEmpty(edt_official_receipts.getText().toString())) {
                    double transMoney = Double.valueOf(edt_official_receipts.getText().toString());
                    if (transMoney == 0) {
                        ToastUtil.showToast("当前实收金额为0，请选择其他方式支付");
                        return;
                    }
                }

                // Loads the shared cache with the amount, printer flag, the filled saveEntity and
                // the method's code, then hands control to ScanPayActivity without calling save
                // here.
                Cache.getInstance().setTransMoney(edt_official_receipts.getText().toString());
                Cache.getInstance().setUserPrinter(1);
                Cache.getInstance().setTerSaveEnitity(saveEntity);
                // If several methods share the name, the last match sets the pay type.
                for (PaymentMethodInfo paymentMethodInfo : paymentMethodInfoList) {
                    if (paymentMethodInfo.getName().equals("聚合支付")) {
                        Cache.getInstance().setPayType(paymentMethodInfo.getVal());
                    }
                }
                startToActivity(ScanPayActivity.class);
                break;
            // calculationAmount keeps "余额支付" only while memberId is set, and member is set
            // together with memberId. The amount passed to the password dialog follows the same
            // recharge rule as check.
            case "余额支付":
                String payMoney;
                if (isRecharge.equals("0")) {
                    payMoney = String.format("%.2f", money - dCreditAmount);
                } else {
                    payMoney = edt_official_receipts.getText().toString();
                }

                // A member without a pay password skips the dialog. Otherwise save runs only after
                // the dialog reports success, and the dialog is dismissed first.
                if (TextUtils.isEmpty(member.getPayPassword())) {
                    save();
                } else {
                    InputPasswordDialog dialog = new InputPasswordDialog(this, member, payMoney);
                    dialog.setOnIInputPasswordListener(new InputPasswordDialog.IInputPasswordListener() {
                        @Override
                        public void onInputSuccess() {
                            dialog.dismiss();
                            save();
                        }
                    });
                    dialog.show();
                }
                break;
            default:
                save();
                break;
        }

    }

    //结算下单
    private void save() {
        // Posts saveEntity. On success it broadcasts a refresh, opens the receipt screen with the
        // returned pkId, broadcasts CleanData and closes. An error shows a toast, and a failure
        // does nothing.
        RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(className, "005016",
                saveEntity), "005016", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String object) throws Exception {
                EventBus.getDefault().post(new RefreshSaleOrderEvent());
                ToastUtil.showToast("订单完成");
                String pkId = ParseResponse.getRespString(object, "pkId");
                Intent intent = new Intent(ShopSettlementActivity.this, TerOrderPrinterActivity.class)
                        .putExtra("pkId", pkId);
                startToActivity(intent);
                EventBus.getDefault().post(new CleanData());
                finishToActivity();

            }

            @Override
            public void onError(String method, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }


    /**
     * Null, blank or an exact "--" give 0. Spaces are removed before parsing, e.g. " 1 2.5 "
     * parses as 12.5. The "--" test runs on the untrimmed input.
     */
    private double parseDouble(String string) {
        if (string == null) return 0.0;
        String s = string.trim().replaceAll(" ", "");
        if ("".equals(s) || "--".equals(string)) return 0.0;
        return Double.parseDouble(s);
    }

    /**
     * Like parseDouble but without trimming, so surrounding spaces reach Double.parseDouble
     * unchanged.
     */
    private double parseSalePrice(String string) {
        if (string == null || "".equals(string) || "--".equals(string)) return 0.0;
        return Double.parseDouble(string);
    }

    /**
     * Null or empty gives 0; anything else must be an integer string.
     */
    private int parseInt(String string) {
        if (string == null || "".equals(string)) return 0;
        return Integer.parseInt(string);
    }

    /**
     * Converts an amount into whole cents, left-padded with zeros to 12 digits, e.g. "12.34" gives
     * 1234 and then "000000001234". Cent values beyond int range make Integer.parseInt throw.
     */
    private String getAmount(String amount) {
        StringBuffer sf = new StringBuffer(); //创建一个StringBuffer对象

        Double doubleAmount = Double.valueOf(amount);
        //金额乘以100转换成整数
        String format = new DecimalFormat("0").format(doubleAmount * 100);
        int i = Integer.parseInt(format);

        String s = String.valueOf(i);
        int length = s.length();

        for (int j = 0; j < 12 - length; j++) {
            sf.append("0");
        }
        return sf.toString() + s;
    }
}
