/*
 * Runs the settlement step of a sale-order return, where the user enters a deduction from the
 * amount due and picks a payment method. The save entity, the total and a type flag come in
 * through the launching Intent. initData shows the total, and a text watcher keeps the actual
 * refund equal to the total minus the deduction. On commit, check validates the deduction and
 * writes the refund amount and a two-entry payment list into the save entity, which is then sent
 * as request "005019". On success the screen posts a refresh event and finishes with RESULT_OK.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import java.util.WeakHashMap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.eventbus.RefreshSaleOrderEvent;
import com.draratra.eshangle.model.enitity.request.TerSaleOrderReturnHuoOrMoney_SaveEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.CashierInputFilter;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class TerSaleOrderReturnMoneySettlementActivity extends BaseActivity{
    private TextView tvYinTuiMoney;
    private EditText etKouJianJinEr;
    private TextView tvShiTuiJinEr;
    private TextView tvPayType;
    private TextView tvCancel;
    private TextView tvCommit;

    /**
     * payTypeId and name together describe the chosen payment method. They start with these
     * defaults, are replaced in initData when the entity carries isAllPay, and are replaced again
     * by a selection in onActivityResult; check reads them when it builds the payment list.
     */
    private String payTypeId = "8";
    private String name = "微信";
    private double totalMoney;
    /**
     * Only decides the success toast: "1" shows the refund message, and any other value, including
     * null, shows the goods-return message.
     */
    private String type;
    /**
     * Received from the Intent, then filled in by check and sent by commit.
     */
    private TerSaleOrderReturnHuoOrMoney_SaveEnitity saveEnitity;

    private DecimalFormat format;

    private LinearLayout ll_refundable_amount;
    private TextView tv_refundable_amount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate, so the views exist when initView looks
        // them up right after, including the inherited title view.
        setContentView(R.layout.tersaleorderreturnmoney_layout);
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    protected void initView() {
        tvTitle.setText("结算");
        tvYinTuiMoney = (TextView) findViewById(R.id.tv_yinTuiMoney);
        etKouJianJinEr = (EditText) findViewById(R.id.et_kouJianJinEr);
        tvShiTuiJinEr = (TextView) findViewById(R.id.tv_shiTuiJinEr);
        tvPayType = (TextView) findViewById(R.id.tv_payType);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        ll_refundable_amount = (LinearLayout) findViewById(R.id.ll_refundable_amount);
        tv_refundable_amount = (TextView) findViewById(R.id.tv_refundable_amount);
    }

    @Override
    protected void initListener() {
        tvCommit.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvPayType.setOnClickListener(this);

        InputFilter[] filters = new InputFilter[]{new CashierInputFilter()};
        etKouJianJinEr.setFilters( filters);


        etKouJianJinEr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                double kouJianDouble = parseDouble(string);

                String yinTuiMoney = tvYinTuiMoney.getText().toString();

                // Example: amount due "100.0" and deduction "12.5" give 87.5, which is shown as
                // "87.50". An emptied field parses as 0, so the full amount due is shown again.
                double sargin = parseDouble(yinTuiMoney) - kouJianDouble;
                String format1 = format.format(sargin);
                tvShiTuiJinEr.setText(""+format1);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // format must exist before the first text change, or the watcher fails. Locale.US keeps
        // '.' as the decimal separator, so check can read the formatted refund text back with
        // Double.parseDouble.
        format = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));

        saveEnitity = (TerSaleOrderReturnHuoOrMoney_SaveEnitity) getIntent().getSerializableExtra("TerSaleOrderReturnHuoOrMoney_SaveEnitity");
        totalMoney = getIntent().getDoubleExtra("totalMoney",0.0);
        type = getIntent().getStringExtra("type");
        // String concatenation of a double shows 100.0 as "100.0". The actual refund starts equal
        // to the amount due, so committing without a deduction refunds the full total.
        tvYinTuiMoney.setText(""+totalMoney);
        tvShiTuiJinEr.setText(""+totalMoney);

        // A non-empty isAllPay replaces the default payment code with that value and the label
        // with the aggregated-payment label.
        if(!TextUtils.isEmpty(saveEnitity.getIsAllPay())){
            payTypeId = saveEnitity.getIsAllPay();
            name = "聚合支付";
            if(!TextUtils.isEmpty(saveEnitity.getOrderReciveMoney()) && !TextUtils.isEmpty(saveEnitity.getOrderRefundMoney())){
                // The refundable panel appears only when both values are present. Example:
                // received "50" minus refunded "20" gives 30, which is passed to
                // StringUtil.decimal for display.
                tv_refundable_amount.setText(StringUtil.decimal(Double.valueOf(saveEnitity.getOrderReciveMoney())-Double.valueOf(saveEnitity.getOrderRefundMoney())));
                ll_refundable_amount.setVisibility(View.VISIBLE);
            }
        }

        tvPayType.setText(name);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Views are matched by identity, so only these three views lead to an action here.
        if (v == tvCommit) {
            commit();

        } else if (v == tvCancel){
            finishToActivity();

        } else if (v == tvPayType){
            toPayTypeActivity();
        }
    }

    private void commit() {
        // check must succeed before the parameters are built, because it is what writes the refund
        // and payment list into saveEnitity.
        if(!check()){
            return;
        }

        // The same method number is passed both when building the parameters and when making the
        // request.
        WeakHashMap<String, Object> paramJson = RequestParamsManager.addParamsObject(className, "005019", saveEnitity);

        RequestManager.reqAPI(this, paramJson, "005019", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String methodNo, String result) throws Exception {
               if("1".equals(type)){
                   ToastUtil.showToast("退款成功");
               }else {
                   ToastUtil.showToast("退货成功");
               }

                // Subscribers to RefreshSaleOrderEvent can reload their sale-order data after the
                // change.
                EventBus.getDefault().post(new RefreshSaleOrderEvent());

                // The result is set before finish so the calling screen receives RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(String methodNo, String result) throws Exception {
                ToastUtil.showToast(result);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Returns false when the deduction exceeds the amount due, otherwise true. It also fills saveEnitity with the refund amount and the payment list,
     * so it has to run before the request parameters are built in commit().
     */
    private Boolean check() {
        String yinTuiJinEr = tvYinTuiMoney.getText().toString(); //应退金额
        String shiTuiJinEr = tvShiTuiJinEr.getText().toString(); //实退金额
        String kouJianJinEr = etKouJianJinEr.getText().toString(); //扣减金额

        // The comparison is strict, so a deduction equal to the amount due passes. For example,
        // 100 against 100 gives an actual refund of 0.00.
        if(parseDouble(kouJianJinEr) > parseDouble(yinTuiJinEr)){
            ToastUtil.showToast("扣减金额不能大于应退金额");
            return false;
        }

        // Stores the displayed actual-refund text, such as "87.50", unchanged.
        saveEnitity.setOrderReceiveMoney(shiTuiJinEr);

        ArrayList<TerSaleOrderReturnHuoOrMoney_SaveEnitity.PayInfos> payinfos = new ArrayList<>();
        // PayInfos is an inner class and needs an enclosing instance, so a fresh outer entity is
        // created only for that. This first entry carries the actual refund under the chosen
        // payment method.
        TerSaleOrderReturnHuoOrMoney_SaveEnitity.PayInfos payInfos_ = new TerSaleOrderReturnHuoOrMoney_SaveEnitity().new PayInfos();
        payInfos_.setPayMoney(parseDouble(shiTuiJinEr));
        payInfos_.setPayTypeCode(payTypeId);
        payInfos_.setPayTypeName(name);
        payinfos.add(payInfos_);

        // The second entry records the deduction under a fixed code. With 100 due and 12.5
        // deducted, the list holds 87.50 and 12.5, which sum back to the amount due.
        TerSaleOrderReturnHuoOrMoney_SaveEnitity.PayInfos payInfos = new TerSaleOrderReturnHuoOrMoney_SaveEnitity().new PayInfos();
        payInfos.setPayTypeName("扣减金额");
        payInfos.setPayTypeCode("10");
        payInfos.setPayMoney(parseDouble(kouJianJinEr));
        payinfos.add(payInfos);

        saveEnitity.setPayinfos(payinfos);

        return true;
    }

    private Double parseDouble(String str){
        // Null or empty input becomes 0, so a blank deduction field counts as no deduction.
        if (str == null || "".equals(str)) {
            return 0.00;
        }
        return Double.parseDouble(str);
    }

    private void toPayTypeActivity() {
        Intent intent = new Intent(this, SelectComInfoListActivity.class);
        intent.putExtra("codeType", "TERMINAL_PAY_TYPE");
        intent.putExtra("from","addsaleReturnOrder");
        intent.putExtra("isAllPay",saveEnitity.getIsAllPay());
        intent.putExtra("buyerName",saveEnitity.getBuyerName());
        // Request code 267 is the one onActivityResult matches to take the selected payment type.
        startToActivityForResult(intent, 267);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection returns here and keeps the earlier payment method.
        if(resultCode != Activity.RESULT_OK){
            return;
        }

        if(requestCode == 267){
            // The chosen code and name overwrite the current payment method, and check uses them
            // at the next commit.
            SelectComInfoListActivity.ComInfoEnitity enitity = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
            payTypeId = enitity.getVal();
            name = enitity.getName();
            tvPayType.setText(name);
        }
    }
}
