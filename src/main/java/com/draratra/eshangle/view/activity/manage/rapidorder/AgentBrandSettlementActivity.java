/*
 * Drives the settlement screen for an agent-brand sales order: it totals the selected goods, lets
 * the user set the customer, amount received, payment method, business time, salesperson and
 * warehouse, and submits the order or a draft. A new order gets its goods from the launching
 * intent, while an existing draft is loaded by pkId and rebuilt into the same per-row
 * shopping-trolley lists. Every total is derived from each trolley item's sizeNum times
 * finallyPrice, so customer repricing must run before the totals are recomputed. Submitting first
 * runs check(), which fills the shared saveEnitity, then either hands off to ScanPayActivity
 * through Cache or posts the entity directly. The handed-off path is closed by a SaleOrderEvent.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.cpaysdk.constant.Cache;
import com.draratra.eshangle.model.enitity.response.ResClientListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStaffListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;
import com.draratra.eshangle.model.enitity.response.SaleOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.SaleOrderDetailEntityItem;
import com.draratra.eshangle.model.enitity.response.SystemBaseSettingEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.rapidorder.adapter.AgentBrandSettlementAdapter;
import com.draratra.eshangle.view.activity.manage.rapidorder.entity.PaymentMethodInfo;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.CleanData;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.SaleOrderEvent;
import com.draratra.eshangle.view.activity.manage.sale.OrderPrinterActivity;
import com.draratra.eshangle.view.activity.mine.Mine_TerSelectSalePeopleListActivity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.widget.ChoosePaymentMethodDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.CashierInputFilter;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.PickerUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.SwitchButton;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description:代理品牌结算界面
 */
public class AgentBrandSettlementActivity extends BaseActivity {
    public static final int SEND_USDK_REQUEST = 0;
    /**
     * Its footer holds most of the settlement inputs, so those inputs scroll with the goods list.
     */
    private RecyclerView mRecyclerView;
    private TextView tvExpand;

    private EditText edt_remarks;
    private TextView tv_goods_number, tv_present_number, tv_goods_money, tv_the_arrears, tv_the_cumulative_balance;
    private EditText edt_official_receipts;
    private RelativeLayout rl_warehouse;
    private AgentBrandSettlementAdapter mAdapter;
    /**
     * Sent as codeType to request 001007, and also tested in its success callback to decide
     * whether matching entries are filtered out.
     */
    private String codeType = "PAY_TYPE";
    /**
     * Filled asynchronously by getPayMentodList. Until that response arrives the list is empty, so
     * the dialog refuses to open and check() resolves the pay type to an empty string.
     */
    private List<PaymentMethodInfo> paymentMethodInfoList = new ArrayList<>();
    private TextView tv_payment_method, tv_business_hours, tv_seller,
            tv_goodSpecNum;

    private SwitchButton switch_outbound_setting;
    private TextView tv_outbound_setting, tv_warehouse, tv_select_customer;
    //总商品金额
    private double goodsMoney;
    //选择的客户实体
    private ResClientListEnitity clientEntity;
    /**
     * Starts as the logged-in user for a new order, takes the draft's salesman for a draft, and is
     * replaced by the staff picker result (request 288).
     */
    private String salesmanId;
    /**
     * Rows whose getShoppingTrolleyList() must be non-null. setGoodsInfo, check and
     * updateGoodsPrice all iterate it without null checks.
     */
    private List<RightGoodsEntity.RowsBean> goodsList;
    private DecimalFormat mDecimalFormat;
    private LinearLayout ll_the_cumulative_balance, ll_right;
    /**
     * Holds the first five rows when goodsList has more than five. The expand toggle swaps the
     * adapter between this list and goodsList.
     */
    private List<RightGoodsEntity.RowsBean> hideList;

    //为1表示开启出库，为0表示不开启出库
    private String isOpend1 = "0";
    /**
     * Stays empty unless the default-warehouse request or the warehouse picker (request 270)
     * supplies an id, and it is sent as fkWarehouseId either way.
     */
    private String warehouseId = "";

    /**
     * An empty value means a brand-new order. Otherwise it identifies the draft being edited, is
     * sent back as the entity pkId so the server updates that record, and shows the edit-goods
     * action.
     */
    private String mPkId;
    //提交订单时的处理状态
    private int orderStatus = 2;
    //保存的销售单
    private SaleOrderDetailEnitity saveEnitity = new SaleOrderDetailEnitity();

    //结算成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettlement(SaleOrderEvent event) {
        // Only events that ask to close end this screen. That lets the scan-pay flow, started
        // without finishing this activity, dismiss it after payment succeeds.
        if (event.isCloseActivity()) {
            finishToActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agent_brand_settlement);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Paired with the register call in initView. Without it the subscriber would still receive
        // SaleOrderEvent after the activity is gone.
        super.onDestroy();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        // 注册EventBus
        EventBus.getDefault().register(this);
        // Every view except the recycler and the three summary labels lives in the inflated
        // footer, so those views are looked up on mHeaderView rather than on the activity.
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        tv_goodSpecNum = (TextView) findViewById(R.id.tv_goodSpecNum);
        tvTitle.setText("\u7ed3\u7b97");
        //初始化列表底部布局
        View mHeaderView = LayoutInflater.from(this).inflate(R.layout.footer_agent_brand_setttlement, null);
        //展开收起
        tvExpand = mHeaderView.findViewById(R.id.tv_expand);
        //选择客户
        tv_select_customer = mHeaderView.findViewById(R.id.tv_select_customer);
        //实收金额
        edt_official_receipts = mHeaderView.findViewById(R.id.edt_official_receipts);
        //支付方式
        tv_payment_method = mHeaderView.findViewById(R.id.tv_payment_method);
        //累计欠款金额布局
        ll_the_cumulative_balance = mHeaderView.findViewById(R.id.ll_the_cumulative_balance);
        //欠款金额
        tv_the_arrears = mHeaderView.findViewById(R.id.tv_the_arrears);
        //累计欠款金额
        tv_the_cumulative_balance = mHeaderView.findViewById(R.id.tv_the_cumulative_balance);
        //出库设置
        tv_outbound_setting = mHeaderView.findViewById(R.id.tv_outbound_setting);
        //出库设置按钮
        switch_outbound_setting = mHeaderView.findViewById(R.id.switch_outbound_setting);
        //业务时间
        tv_business_hours = mHeaderView.findViewById(R.id.tv_business_hours);
        //销售人员
        tv_seller = mHeaderView.findViewById(R.id.tv_seller);
        //备注
        edt_remarks = mHeaderView.findViewById(R.id.edt_remarks);
        //直接出库布局
        rl_warehouse = mHeaderView.findViewById(R.id.rl_warehouse);
        //默认仓库
        tv_warehouse = mHeaderView.findViewById(R.id.tv_warehouse);

        mHeaderView.findViewById(R.id.rl_select_customer).setOnClickListener(this);
        mHeaderView.findViewById(R.id.rl_select_payment_method).setOnClickListener(this);
        mHeaderView.findViewById(R.id.rl_business_hours).setOnClickListener(this);
        mHeaderView.findViewById(R.id.rl_seller).setOnClickListener(this);


        // The adapter is created with no data and is filled later by setAdapterData, once goods
        // arrive from the intent or the draft response.
        mRecyclerView = (RecyclerView) findViewById(R.id.rec_goods);

        //设置RecyclerView管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //初始化适配器
        mAdapter = new AgentBrandSettlementAdapter(null);

        //添加底部布局
        mAdapter.addFooterView(mHeaderView);
        //绑定适配器
        mRecyclerView.setAdapter(mAdapter);
        tv_goods_number = (TextView) findViewById(R.id.tv_goods_number);
        tv_present_number = (TextView) findViewById(R.id.tv_present_number);
        tv_goods_money = (TextView) findViewById(R.id.tv_goods_money);
    }

    @Override
    protected void initListener() {
        tvExpand.setOnClickListener(this);
        findViewById(R.id.imvBack).setOnClickListener(this);
        ll_right.setOnClickListener(this);
        findViewById(R.id.tv_save_draft).setOnClickListener(this);
        findViewById(R.id.tv_commit_order).setOnClickListener(this);
        rl_warehouse.setOnClickListener(this);

        // Touching the list removes focus from the received-amount field, which triggers its focus
        // listener to validate the entry. Returning false leaves the touch unconsumed, so the list
        // still scrolls.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edt_official_receipts.clearFocus();
                return false;
            }
        });

        //实收金额输入过滤
        edt_official_receipts.setFilters(new InputFilter[]{new CashierInputFilter()});

        //实收金额焦点监听
        edt_official_receipts.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validation runs only when focus is lost. An empty field is refilled with the
                // full goods total. A value above the total is reset to the total after a toast,
                // and the arrears are then recomputed from whatever the field holds.
                if (!hasFocus) {
                    //失去焦点
                    String amount = edt_official_receipts.getText().toString();
                    if (TextUtils.isEmpty(amount)) {
                        edt_official_receipts.setText(mDecimalFormat.format(goodsMoney));
                        edt_official_receipts.setSelection(edt_official_receipts.getText().length());
                    } else {
                        // Values not above the total are kept. For example, with goodsMoney 37.00
                        // and an entry of 20, the arrears become 17.00, while an entry of 50 is
                        // reset to "37.00" and the arrears become 0.00.
                        double recAmout = Double.valueOf(amount);
                        if (recAmout > goodsMoney) {
                            ToastUtil.showToast("\u5b9e\u6536\u91d1\u989d\u4e0d\u80fd\u5927\u4e8e\u603b\u91d1\u989d");
                            edt_official_receipts.setText(mDecimalFormat.format(goodsMoney));
                            edt_official_receipts.setSelection(edt_official_receipts.getText().length());
                        }
                        calculationTheArrears();
                    }
                }
            }
        });

        //安卓键盘回车键
        edt_official_receipts.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Accepts the IME done or send actions, or a hardware Enter key-down. The event
                // can be null for IME actions, so it is only inspected when present.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Same rules as the focus listener: empty is refilled with the total, and an
                    // over-total entry is clamped back to the total before the arrears are
                    // recomputed.
                    String amount = edt_official_receipts.getText().toString();
                    if (TextUtils.isEmpty(amount)) {
                        edt_official_receipts.setText(mDecimalFormat.format(goodsMoney));
                        edt_official_receipts.setSelection(edt_official_receipts.getText().length());
                    } else {
                        double recAmout = Double.valueOf(amount);
                        if (recAmout > goodsMoney) {
                            ToastUtil.showToast("\u5b9e\u6536\u91d1\u989d\u4e0d\u80fd\u5927\u4e8e\u603b\u91d1\u989d");
                            edt_official_receipts.setText(mDecimalFormat.format(goodsMoney));
                            edt_official_receipts.setSelection(edt_official_receipts.getText().length());
                        }
                        calculationTheArrears();
                    }
                }
                // The action is never consumed, so the editor's default handling of the key still
                // runs.
                return false;
            }
        });
        //按钮监听
        switch_outbound_setting.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                // isOpend1 is later copied into the entity's wareHouseFlag by check(). Checked
                // sends "1", unchecked sends "0", and the label switches between the two outbound
                // rules.
                if (checkState) {
                    isOpend1 = "1";
                    tv_outbound_setting.setText("\u5e93\u5b58\u4e0d\u8db3\u65f6\uff0c\u8865\u8db3\u5e93\u5b58\u540e\u6574\u5355\u5546\u54c1\u51fa\u5e93");
                } else {
                    isOpend1 = "0";
                    tv_outbound_setting.setText("\u5e93\u5b58\u4e0d\u8db3\u65f6\uff0c\u5e93\u5b58\u5145\u8db3\u7684\u90e8\u5206\u5546\u54c1\u4f18\u5148\u51fa\u5e93");
                }
            }
        });
    }

    //根据实收金额计算欠款
    private void calculationTheArrears() {
        // Arrears are goodsMoney minus the field's value and may go negative if the field is not
        // first clamped by a listener. For example, 37.00 minus 12.5 is shown as "24.50".
        String officialReceipts = edt_official_receipts.getText().toString();
        if (TextUtils.isEmpty(officialReceipts)) {
            //实收为空时，欠款为商品金额
            tv_the_arrears.setText(mDecimalFormat.format(goodsMoney));
        } else {
            //欠款金额 = 商品金额 - 实收金额
            double debtAmount = goodsMoney - Double.valueOf(officialReceipts);
            tv_the_arrears.setText(mDecimalFormat.format(debtAmount));
        }

    }

    @Override
    protected void initData() {
        // Must be created before setGoodsInfo or the listeners format anything. The pattern always
        // gives two decimals with at least one integer digit, for example 5 becomes "5.00" and 0.5
        // becomes "0.50".
        mDecimalFormat = new DecimalFormat("#0.00");
        // Both settings requests run in parallel with the goods setup below. Their callbacks fill
        // the payment list, orderStatus and the warehouse row whenever they return.
        getPayMentodList();
        getIsAutoStockOut();
        mPkId = getIntent().getStringExtra("pkId");
        // Without pkId this is a new order. The intent's "goods" extra must then be a non-null
        // serializable list, since its size is read immediately.
        if (TextUtils.isEmpty(mPkId)) {
            ll_right.setVisibility(View.GONE);
            //本地商品添加购物车信息
            goodsList = (List<RightGoodsEntity.RowsBean>) getIntent().getSerializableExtra("goods");
            for (int i = 0; i < goodsList.size(); i++) {
                RightGoodsEntity.RowsBean rowsBean = goodsList.get(i);
                // Rows start collapsed so the adapter shows their compact form.
                rowsBean.setExpand(false);
            }
            setAdapterData();
            setGoodsInfo();
            setPaymentMethod();
            tv_business_hours.setText(DateTimeUtil.getCurrentTimeString(DateTimeUtil.TIME_FORMAT_DATE));
            // A new order defaults the salesperson to the current user, and the business time to
            // today's date in DateTimeUtil's date format.
            tv_seller.setText(User.userForName);
            salesmanId = User.userId;
        } else {
            ll_right.setVisibility(View.VISIBLE);
            // A draft is filled in only when the 005034 response arrives. Until then the list and
            // totals stay empty.
            getDraftDetail(mPkId);
        }
    }


    //获取付款方式列表
    private void getPayMentodList() {
        // Request 001007 returns the payment methods. When codeType is PAY_TYPE, entries whose
        // name equals one fixed string are collected in fixedDeposit and removed before the dialog
        // or check() use the list.
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("codeType", codeType);
        paramsMap.put("requestType", "1");
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001007", paramsMap), "001007", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String requestUrl, String resultValue) throws Exception {
                // The parsed list replaces the field wholesale, so it is never merged with earlier
                // contents.
                paymentMethodInfoList = ParseResponse.getRespList(resultValue, PaymentMethodInfo.class);
                List<PaymentMethodInfo> fixedDeposit = new ArrayList<>();
                if (codeType.equals("PAY_TYPE")) {
                    for (PaymentMethodInfo paymentMethodInfo : paymentMethodInfoList) {
                        if (paymentMethodInfo.getName().equals("\u4ed8\u5b9a\u91d1")) {
                            fixedDeposit.add(paymentMethodInfo);
                        }
                    }
                    paymentMethodInfoList.removeAll(fixedDeposit);
                }
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String errcode, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }
        });
    }

    //获取是否开启自动出库
    private void getIsAutoStockOut() {
        // Request 001009 reads the stock settings. Only purchaseSaleOrder 1 together with
        // autoSaleOut 0 gives orderStatus 3 and an enabled warehouse row. Every other combination
        // gives orderStatus 2, disables the row and shows a fixed notice.
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001009", paramsMap), "001009", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String requestUrl, String resultValue) throws Exception {
                SystemBaseSettingEnitity enitity = ParseResponse.getRespObj(resultValue, SystemBaseSettingEnitity.class);
                //根据进销存设置确定订单状态及是否可选择仓库
                if (enitity.getPurchaseSaleOrder() == 1 && enitity.getAutoSaleOut() == 0) {
                    orderStatus = 3;
                    rl_warehouse.setEnabled(true);
                } else {
                    orderStatus = 2;
                    rl_warehouse.setEnabled(false);
                    tv_warehouse.setText("\u4e0d\u5141\u8bb8\u76f4\u63a5\u51fa\u5e93");
                }
                //获取默认仓库
                if (StringUtil.isEmpty(mPkId) && enitity.getPurchaseSaleOrder() == 1 && enitity.getAutoSaleOut() == 0) {
                    getDefaultWarehouse();
                }
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String errcode, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }
        });
    }

    //获取默认仓库
    private void getDefaultWarehouse() {
        // Request 002105 returns one default warehouse. A null parse leaves warehouseId empty and
        // the label unchanged.
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002105", paramsMap), "002105", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String requestUrl, String resultValue) throws Exception {
                ResStorageListEnitity resStorageListEnitity = ParseResponse.getRespObj(resultValue, ResStorageListEnitity.class);
                if (resStorageListEnitity != null) {
                    warehouseId = resStorageListEnitity.getPkId();
                    tv_warehouse.setText(resStorageListEnitity.getWarehouseName());
                }
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String errcode, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }
        });
    }


    /**
     * @description: 设置适配器数据
     * @return: void
     */
    private void setAdapterData() {
        // A new hideList is built on every call, so the collapsed view always reflects the current
        // goodsList. For example, 8 rows give a collapsed list of the first 5 plus the expand
        // label, while 5 or fewer rows show everything and hide the toggle.
        hideList = new ArrayList<>();
        if (goodsList != null && goodsList.size() > 5) {
            for (int i = 0; i < 5; i++) {
                hideList.add(goodsList.get(i));
            }
            tvExpand.setVisibility(View.VISIBLE);
            tvExpand.setText("\u5c55\u5f00\u66f4\u591a \u2228");
            mAdapter.setNewData(hideList);
        } else {
            tvExpand.setVisibility(View.GONE);
            mAdapter.setNewData(goodsList);
        }
    }

    /**
     * @description: 结算信息
     */
    private void setGoodsInfo() {
        // Totals come from each row's trolley items: count adds sizeNum and money adds sizeNum
        // times finallyPrice. For example, 2 at 12.50 plus 3 at 4.00 gives count 5 and money
        // 37.00. The received field is then reset to the full total, which discards any earlier
        // entry, and the arrears become 0.00.
        double goodsCount = 0;
        goodsMoney = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> shopShoppingTrolley = goodsList.get(i).getShoppingTrolleyList();
            for (int j = 0; j < shopShoppingTrolley.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spec2ListBean = shopShoppingTrolley.get(j);
                int sizeNum = spec2ListBean.getSizeNum();
                double moneySubtotal = sizeNum * spec2ListBean.getFinallyPrice();
                goodsCount += sizeNum;
                goodsMoney += moneySubtotal;
            }
        }

        // The count is accumulated as a double and cast to int for display.
        tv_goods_number.setText("\u5546\u54c1\uff1a" + (int) goodsCount);

        tv_goods_money.setText("\u5546\u54c1\u91d1\u989d\uff1a" + String.format("%.2f", goodsMoney));

        edt_official_receipts.setText(mDecimalFormat.format(goodsMoney));

        tv_goodSpecNum.setText(String.valueOf((int) goodsCount));

        calculationTheArrears();
    }

    /**
     * @description: 默认支付方式为微信支付
     * @return: void
     */
    private void setPaymentMethod() {
        // The label comes from the app cache key "paymentmethod2". When it is empty, a fixed
        // default name is stored under that key first, so later reads find it.
        String paymentMethod = ACacheUtil.get(AgentBrandSettlementActivity.this).getAsString("paymentmethod2");
        if (TextUtils.isEmpty(paymentMethod)) {
            ACacheUtil.get(AgentBrandSettlementActivity.this).put("paymentmethod2", "\u5fae\u4fe1\u652f\u4ed8");
            tv_payment_method.setText("\u5fae\u4fe1\u652f\u4ed8");
        } else {
            tv_payment_method.setText(paymentMethod);
        }
    }


    /**
     * @description: 获取草稿订单详情
     */
    private void getDraftDetail(String pkid) {
        // The boolean passed here is true, unlike the settings requests, and the parsed
        // RightGoodsEntity is handed to setDraftData.
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("pkId", pkid);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005034", paramsMap), "005034", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestUrl, String resultValue) throws Exception {
                RightGoodsEntity enitity = ParseResponse.getRespObj(resultValue, RightGoodsEntity.class);
                setDraftData(enitity);
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String errcode, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }
        });
    }


    /**
     * @description: 设置草稿数据
     * @return: void
     */
    private void setDraftData(RightGoodsEntity entity) {
        // A null parse leaves the screen untouched. Otherwise each row is collapsed and its
        // trolley rebuilt from specRows before the totals are computed.
        if (entity == null) {
            return;
        }
        List<RightGoodsEntity.RowsBean> data = entity.getRows();
        for (int i = 0; i < data.size(); i++) {
            RightGoodsEntity.RowsBean bean = data.get(i);
            bean.setExpand(false);
            refreshShopShoppingTrolley(bean);
        }
        goodsList = data;
        setAdapterData();
        // setGoodsInfo runs for its side effects on goodsMoney and the trolley totals. The labels,
        // received amount and arrears it writes are then overwritten with the draft's stored
        // values.
        setGoodsInfo();
        setPaymentMethod();
        tv_goods_number.setText("\u5546\u54c1\uff1a" + entity.getOrderGoodsNum());
        tv_present_number.setText("\u8d60\u54c1\uff1a" + 0);
        tv_goods_money.setText("\u5546\u54c1\u91d1\u989d\uff1a" + entity.getOrderDisTotalMoney());
        edt_official_receipts.setText(entity.getOrderReceiveMoney());
        // The arrears label shows the draft's receivedAmount value, which is also the field
        // check() later reads back into receivedAmount.
        tv_the_arrears.setText(entity.getReceivedAmount());

        //草稿中有客户信息
        if (!TextUtils.isEmpty(entity.getBuyerId()) && !TextUtils.isEmpty(entity.getBuyerName())) {
            clientEntity = new ResClientListEnitity();
            clientEntity.setPkId(entity.getBuyerId());
            clientEntity.setMemberName(entity.getBuyerName());
            clientEntity.setTelephone(entity.getBuyerPhone());
            clientEntity.setDiscount(entity.getBuyerDiscount());
            clientEntity.setFkAddresId(entity.getFkAddressId());
            clientEntity.setCfgCostPur(entity.getCfgCostPur());
            clientEntity.setDebtAmount(entity.getDebtAmount());
            clientEntity.setAddress(entity.getAddress());
            clientEntity.setDetailAddress(entity.getDetailAddress());
            clientEntity.setProvinceCode(entity.getProvinceCode());
            clientEntity.setCityCode(entity.getCityCode());
            clientEntity.setAreaCode(entity.getAreaCode());

            tv_select_customer.setText(entity.getBuyerName() + "/" + entity.getBuyerPhone());
            ll_the_cumulative_balance.setVisibility(View.VISIBLE);
            tv_the_cumulative_balance.setText(entity.getDebtAmount());
        }

        tv_business_hours.setText(entity.getCreateTime());
        tv_seller.setText(entity.getSalesmanName());
        salesmanId = entity.getFkSalesmanId();
        edt_remarks.setText(entity.getRemark());
        tv_goodSpecNum.setText(entity.getOrderGoodsNum());
    }


    //刷新所有购物车信息
    private void refreshShopShoppingTrolley(RightGoodsEntity.RowsBean bean) {
        // Keeps only spec items with a positive specgdsNum, which is parsed with Integer.valueOf
        // and throws on non-numeric text. Each kept item copies its parent's specval1Name, and
        // gets saveSalePrice and finallyPrice seeded from salePrice when saveSalePrice is still 0.
        // Its sizeNum is set to the parsed count.
        List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> shoppingTrolleyList = new ArrayList<>();
        List<RightGoodsEntity.RowsBean.SpecRowsBean> specRowsBeans = bean.getSpecRows();
        for (int i = 0; i < specRowsBeans.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean = specRowsBeans.get(i);
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2ListBeans = specRowsBean.getSpe2List();
            for (int j = 0; j < spe2ListBeans.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spec2ListBean = spe2ListBeans.get(j);
                //规格数量
                int num = Integer.valueOf(spec2ListBean.getSpecgdsNum());
                if (num > 0) {
                    spec2ListBean.setSpecval1Name(specRowsBean.getSpecval1Name());
                    // Seeding happens only when no saved price exists, so a price already set on
                    // the item is not overwritten by the list price.
                    if (spec2ListBean.getSaveSalePrice() == 0) {
                        spec2ListBean.setSaveSalePrice(Double.valueOf(spec2ListBean.getSalePrice()));
                        spec2ListBean.setFinallyPrice(Double.valueOf(spec2ListBean.getSalePrice()));
                    }
                    spec2ListBean.setSizeNum(num);
                    shoppingTrolleyList.add(spec2ListBean);
                }
            }
        }
        bean.setShoppingTrolleyList(shoppingTrolleyList);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //编辑商品
            case R.id.ll_right:
                // Editing opens only when the adapter shows rows. It passes the draft pkId and the
                // full goodsList, and the edited list comes back under request 1043.
                if (mAdapter.getData().size() > 0) {
                    startToActivityForResult(new Intent(this, AgentBrandRapidOrderActivity.class)
                            .putExtra("pkId", mPkId).putExtra("draft_goods", (Serializable) goodsList), 1043);
                }
                break;
            //返回
            case R.id.imvBack:
                finishToActivity();
                break;
            //展开更多
            case R.id.tv_expand:
                // The state is read from the label text itself, so the toggle depends on the label
                // containing the expand wording set in setAdapterData.
                if (tvExpand.getText().toString().contains("\u5c55\u5f00\u66f4\u591a")) {
                    tvExpand.setText("\u6536\u8d77 \u2227");
                    mAdapter.setNewData(goodsList);
                } else {
                    tvExpand.setText("\u5c55\u5f00\u66f4\u591a \u2228");
                    mAdapter.setNewData(hideList);
                }
                break;
            //业务时间
            case R.id.rl_business_hours:
                PickerUtil.initDatePiceker(AgentBrandSettlementActivity.this, new PickerUtil.GetTimeListener() {
                    @Override
                    public void GetTime(String time) {
                        tv_business_hours.setText(time);
                    }
                });
                break;
            //直接出库
            case R.id.rl_warehouse:
                // Type 1 is passed to the warehouse list, and the chosen warehouse returns under
                // request 270. The row is disabled by getIsAutoStockOut when direct outbound is
                // not allowed.
                Intent intent3 = new Intent(this, StorageListActivity.class);
                intent3.putExtra("type", 1);
                startToActivityForResult(intent3, 270);
                break;
            //选择客户
            case R.id.rl_select_customer:
                Intent intent2 = new Intent(this, AgentBrandSelectClientActivity.class);
                // The current customer (possibly null) is passed so the picker can start from it,
                // and the result returns under request 1042.
                intent2.putExtra("clientEntity", clientEntity);
                startToActivityForResult(intent2, 1042);
                break;
            //支付方式
            case R.id.rl_select_payment_method:
                showPaymentMethodDialog();
                break;
            //销售人员
            case R.id.rl_seller:
                Intent intentSeller = new Intent(AgentBrandSettlementActivity.this, Mine_TerSelectSalePeopleListActivity.class);
                // This call uses startActivityForResult directly rather than
                // startToActivityForResult, and its result is handled under request code 288.
                startActivityForResult(intentSeller, 288);
                break;
            //保存草稿
            case R.id.tv_save_draft:
                // Drafts use handle status "1" and always go through commitOrder(false), so no
                // payment screen or printer follows.
                if (!check()) {
                    return;
                }
                saveEnitity.setOrderHandleStatus("1");
                if (!StringUtil.isEmpty(mPkId)) {
                    saveEnitity.setPkId(mPkId);
                }
                commitOrder(false);
                break;
            //确认支付
            case R.id.tv_commit_order:
                orderPay();
                break;
        }
    }


    //结算和支付操作
    private void orderPay() {
        //用户类型为2时必须选择客户
        if (User.userType.equals("2")) {
            // For user type "2" the check is on the customer label text, which is non-empty only
            // after a customer is chosen or loaded from a draft.
            if (TextUtils.isEmpty(tv_select_customer.getText())) {
                ToastUtil.showToast("\u8bf7\u9009\u62e9\u5ba2\u6237");
                return;
            }
        }

        if (!check()) {
            return;
        }
        // orderStatus is 2 or 3 depending on the 001009 settings, and stays 2 if that response
        // never arrives.
        saveEnitity.setOrderHandleStatus(orderStatus + "");
        if (!StringUtil.isEmpty(mPkId)) {
            saveEnitity.setPkId(mPkId);
        }
        // Shared payment state is cleared before this order's values are written, so nothing from
        // a previous transaction leaks into the scan-pay flow.
        Cache.getInstance().clearAllData();
        String payType = tv_payment_method.getText().toString();
        switch (payType) {
            //聚合支付走收银流程
            case "\u805a\u5408\u652f\u4ed8":
                // A non-empty received amount of exactly 0 is rejected for this method. An empty
                // field cannot reach here because check() already requires a value.
                if (!TextUtils.isEmpty(edt_official_receipts.getText().toString())) {
                    //实收金额不能为0
                    Double receiveMoney = Double.valueOf(edt_official_receipts.getText().toString());
                    if (receiveMoney == 0) {
                        ToastUtil.showToast("\u5f53\u524d\u5b9e\u6536\u91d1\u989d\u4e3a0\uff0c\u8bf7\u9009\u62e9\u5176\u4ed6\u65b9\u5f0f\u652f\u4ed8");
                        return;
                    }
                }
                Cache.getInstance().setTransMoney(edt_official_receipts.getText().toString());
                Cache.getInstance().setUserPrinter(2);
                Cache.getInstance().setSaleSaveEnitity(saveEnitity);
                // The cached pay type is the val of the list entry whose name matches this method.
                // If the list lacks it, the pay type stays unset after the clear.
                for (PaymentMethodInfo paymentMethodInfo : paymentMethodInfoList) {
                    if (paymentMethodInfo.getName().equals("\u805a\u5408\u652f\u4ed8")) {
                        Cache.getInstance().setPayType(paymentMethodInfo.getVal());
                    }
                }
                // This screen stays open during scan pay and is closed by onSettlement when a
                // closing SaleOrderEvent arrives.
                startToActivity(ScanPayActivity.class);
                break;
            //其他方式走直接提交订单流程
            default:
                commitOrder(true);
                break;

        }

    }


    /**
     * @description: 判断参数是否已填写
     * @return: boolean
     */
    private boolean check() {
        // Validates in order: the received amount is present, a zero amount for one specific
        // payment name, and the business time. Only after all three pass does it write rows, pay
        // type, buyer, salesman and amounts into the shared saveEnitity. A false return leaves the
        // entity as it was.
        List<SaleOrderDetailEntityItem> rows = new ArrayList<>();
        String officialReceipts = edt_official_receipts.getText().toString().trim();
        if (StringUtil.isEmpty(officialReceipts)) {
            ToastUtil.showToast("\u8bf7\u8f93\u5165\u5b9e\u6536\u91d1\u989d");
            return false;
        }
        String paymentMethod = tv_payment_method.getText().toString();
        // For that payment name any non-zero received amount is refused, so the whole total is
        // recorded as arrears.
        if ("\u6302\u8d26".equals(paymentMethod)) {
            double amout = Double.valueOf(edt_official_receipts.getText().toString());
            if (amout != 0) {
                ToastUtil.showToast("\u6302\u8d26\u7684\u5b9e\u6536\u91d1\u989d\u5e94\u4e3a0");
                return false;
            }
        }

        String businessHours = tv_business_hours.getText().toString().trim();
        if (StringUtil.isEmpty(businessHours)) {
            ToastUtil.showToast("\u8bf7\u9009\u62e9\u4e1a\u52a1\u65f6\u95f4");
            return false;
        }

        //商品list
        for (int i = 0; i < goodsList.size(); i++) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> shoppingTrolleyList = goodsList.get(i).getShoppingTrolleyList();
            for (int j = 0; j < shoppingTrolleyList.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = shoppingTrolleyList.get(j);
                SaleOrderDetailEntityItem item = new SaleOrderDetailEntityItem();
                item.setFkGoodsId(spe2ListBean.getFkGoodsId());
                item.setFkSpecgdsId(spe2ListBean.getFkSpecgdsId());
                item.setFkSpecval1Id(spe2ListBean.getFkSpecval1Id());
                item.setSpecgdsNum(spe2ListBean.getSizeNum() + "");
                item.setIsPresent("0");
                item.setSalePrice(String.valueOf(parseSalePrice(spe2ListBean.getFinallyPrice() + "")));
                rows.add(item);
            }
        }
        saveEnitity.setRows(rows);

        //支付方式：参数对应
        String payType = "";
        // Maps the shown payment name to its server val. If several entries share the name the
        // last one wins, and no match leaves an empty pay type.
        for (int i = 0; i < paymentMethodInfoList.size(); i++) {
            PaymentMethodInfo paymentMethodInfo = paymentMethodInfoList.get(i);
            if (tv_payment_method.getText().equals(paymentMethodInfo.getName())) {
                payType = paymentMethodInfo.getVal();
            }
        }
        saveEnitity.setPayType(payType);

        //收货方信息
        if (clientEntity == null) {
            saveEnitity.setNotCreate(0);
            saveEnitity.setBuyerName("");
            saveEnitity.setBuyerPhone("");
            saveEnitity.setFkAddressId("0");
            saveEnitity.setAreaCode("");
            saveEnitity.setCityCode("");
            saveEnitity.setProvinceCode("");
            saveEnitity.setDetailAddress("");
        } else {
            saveEnitity.setNotCreate(clientEntity.getIsOpen());
            saveEnitity.setBuyerName(clientEntity.getMemberName());
            saveEnitity.setBuyerPhone(clientEntity.getTelephone());
            saveEnitity.setBuyerId(clientEntity.getPkId());
            saveEnitity.setFkAddressId(clientEntity.getFkAddresId());
            saveEnitity.setAreaCode(clientEntity.getAreaCode());
            saveEnitity.setCityCode(clientEntity.getCityCode());
            saveEnitity.setProvinceCode(clientEntity.getProvinceCode());
            saveEnitity.setDetailAddress(clientEntity.getDetailAddress());
        }

        //销售人员
        saveEnitity.setFkSalesmanId(salesmanId);
        //订单类型，固定为1
        saveEnitity.setOrderType("1");
        //业务时间
        saveEnitity.setServiceTime(tv_business_hours.getText().toString());
        //备注
        saveEnitity.setRemark(edt_remarks.getText().toString());
        //实收金额
        saveEnitity.setOrderReceiveMoney(edt_official_receipts.getText().toString().trim());
        saveEnitity.setWareHouseFlag(isOpend1);
        // receivedAmount is filled from the arrears label, which is goods total minus received
        // amount as computed by calculationTheArrears or loaded from a draft.
        saveEnitity.setReceivedAmount(tv_the_arrears.getText().toString().trim());

        saveEnitity.setFkWarehouseId(warehouseId);
        //结算页面固定为0
        saveEnitity.setIsQuick("0");
        return true;
    }

    /**
     * @description: 转换String到double
     * @return: double
     */
    private double parseSalePrice(String salePrice) {
        // Null, empty and "--" all count as price 0. Any other text goes to Double.parseDouble and
        // throws if it is not numeric.
        if (salePrice == null || "".equals(salePrice) || "--".equals(salePrice)) {
            return 0;
        }
        return Double.parseDouble(salePrice);
    }


    /**
     * @description: 保存订单
     */
    private void commitOrder(boolean isCommit) {

        // Request 005033 posts the entire saveEnitity for both drafts and payments. On success a
        // submitted order opens the printer screen with the returned pkId and template "101". Both
        // paths then post CleanData and finish. On error only a toast appears and the screen stays
        // open for another try.
        RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(className, "005033", saveEnitity), "005033", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestUrl, String resultValue) throws Exception {
                if (isCommit) {
                    String pkid = ParseResponse.getRespString(resultValue, "pkId");
                    startToActivity(new Intent(AgentBrandSettlementActivity.this, OrderPrinterActivity.class).putExtra("pkId", pkid).putExtra("templType", "101"));
                }
                EventBus.getDefault().post(new CleanData());
                finishToActivity();
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String errcode, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }
        });
    }


    //显示选择支付方式弹框
    private void showPaymentMethodDialog() {
        // Does nothing while the payment list is null or empty, for example before 001007 returns
        // or after it fails.
        if (paymentMethodInfoList == null || paymentMethodInfoList.size() <= 0) {
            return;
        }
        ChoosePaymentMethodDialog mDialog = new ChoosePaymentMethodDialog(AgentBrandSettlementActivity.this, paymentMethodInfoList, "");
        mDialog.setISelectDateListener(new ChoosePaymentMethodDialog.ISelectPaymentListener() {
            @Override
            public void onSelectPayment(String type) {
                // The type argument is ignored. The label is refreshed by re-reading the cached
                // "paymentmethod2" value through setPaymentMethod.
                setPaymentMethod();
            }
        });
        mDialog.show();

    }

    /**
     * @description: 金额转换为以分为单位、左补零至12位的字符串
     * @return: java.lang.String
     */
    private String getAmount(String text) {
        // Converts yuan text to whole cents, rounded by DecimalFormat's default half-even mode,
        // then left-pads with zeros to 12 characters. For example, "12.34" becomes 1234 and then
        // "000000001234". Integer.parseInt limits the result to amounts whose cents fit in an int.
        Double amount = Double.valueOf(text);
        DecimalFormat decimalFormat = new DecimalFormat("0");
        String format = decimalFormat.format(amount * 100);
        String stramout = String.valueOf(Integer.parseInt(format));
        StringBuffer strStr = new StringBuffer();
        for (int i = 0; i < 12 - stramout.length(); i++) {
            strStr.append("0");
        }
        return strStr.toString() + stramout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //选择客户
            case 1042:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // A new customer replaces the old one. Prices and totals change only when the
                // customer has a discount, and in that case setGoodsInfo also resets the received
                // amount to the new total and the cumulative-balance row is shown.
                clientEntity = (ResClientListEnitity) data.getSerializableExtra("clientEntity");
                String userName = clientEntity.getMemberName();
                String phone = clientEntity.getTelephone();
                tv_select_customer.setText(userName + "/" + phone);
                String discount = clientEntity.getDiscount();
                if (!TextUtils.isEmpty(discount)) {
                    updateGoodsPrice(Double.valueOf(discount), clientEntity.getPricingOpt(), clientEntity.getCfgCostPur());
                    setGoodsInfo();
                    ll_the_cumulative_balance.setVisibility(View.VISIBLE);
                    tv_the_cumulative_balance.setText(clientEntity.getDebtAmount());
                }
                break;
            case 1043:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The edited goods replace the list. They are repriced for the current customer
                // first, because setGoodsInfo's totals read finallyPrice.
                goodsList = (List<RightGoodsEntity.RowsBean>) data.getSerializableExtra("goods");
                if (clientEntity != null) {
                    //如果用户折扣不为空
                    String discount2 = clientEntity.getDiscount();
                    if (!TextUtils.isEmpty(discount2)) {
                        //更新商品的售价信息
                        updateGoodsPrice(Double.valueOf(discount2), clientEntity.getPricingOpt(), clientEntity.getCfgCostPur());
                    }
                }
                setAdapterData();
                setGoodsInfo();
                break;
            //选择销售人员
            case 288:
                if (resultCode != RESULT_OK) {
                    return;
                }
                ResStaffListEnitity resStaffListEnitity = (ResStaffListEnitity) data.getSerializableExtra("enitity");
                // The staff entity's id becomes salesmanId, which check() sends as fkSalesmanId,
                // and its name is shown.
                salesmanId = resStaffListEnitity.getId();
                String salesName = resStaffListEnitity.getName();
                tv_seller.setText(salesName);
                break;
            //选择在线进销存仓库
            case 270:
                if (resultCode != RESULT_OK) {
                    return;
                }
                ResStorageListEnitity storageListEnitity = (ResStorageListEnitity) data.getSerializableExtra("enitity");
                // A picked warehouse overrides the default one fetched by getDefaultWarehouse.
                warehouseId = storageListEnitity.getPkId();
                tv_warehouse.setText(storageListEnitity.getWarehouseName());
                break;
        }

    }

    /**
     * @description: 更新商品售价
     */
    private void updateGoodsPrice(double discount, String pricingOption, String isPurchPrice) {
        // Reprices every trolley item. When isPurchPrice is "1" the cost price is used. Otherwise
        // pricing flag "0" applies the customer discount to the tag price, and any other flag
        // picks pricing1, pricing2 or pricing3 from pricingOption. isPurchPrice must be non-null,
        // because equals is called on it.
        for (int i = 0; i < goodsList.size(); i++) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> shopshoppingTrolley = goodsList.get(i).getShoppingTrolleyList();
            for (int j = 0; j < shopshoppingTrolley.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spec2bean = shopshoppingTrolley.get(j);
                //是否按成本价
                if (isPurchPrice.equals("1")) {
                    spec2bean.setFinallyPrice(Double.valueOf(spec2bean.getCostPrice()));
                } else {
                    //定价标识为0：按折扣计算售价
                    if (spec2bean.getPricingFlag().equals("0")) {
                        // An item discount lower than the customer's keeps the saved sale price.
                        // Otherwise the tag price times the discount is used, formatted with
                        // Locale.US so the decimal point parses back. For example, tag 100 with
                        // discount 0.85 and item discount 0.9 gives 85.00.
                        if (Double.valueOf(spec2bean.getDiscount()) < discount) {
                            spec2bean.setFinallyPrice(spec2bean.getSaveSalePrice());
                        } else {
                            spec2bean.setFinallyPrice(Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(spec2bean.getTagPrice()) * discount)));
                        }
                    }
                    //其他：按客户的分级定价
                    else {
                        //指定分级定价商品售价
                        if (!TextUtils.isEmpty(pricingOption)) {
                            // Options other than "1", "2" and "3", or an empty option, leave
                            // finallyPrice unchanged.
                            switch (pricingOption) {
                                case "1":
                                    //一级定价
                                    spec2bean.setFinallyPrice(Double.valueOf(spec2bean.getPricing1()));
                                    break;
                                case "2":
                                    //二级定价
                                    spec2bean.setFinallyPrice(Double.valueOf(spec2bean.getPricing2()));
                                    break;
                                case "3":
                                    //三级定价
                                    spec2bean.setFinallyPrice(Double.valueOf(spec2bean.getPricing3()));
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // The prices were changed in place on objects the adapter already holds, so a full refresh
        // redraws every visible row.
        mAdapter.notifyDataSetChanged();
    }


}
