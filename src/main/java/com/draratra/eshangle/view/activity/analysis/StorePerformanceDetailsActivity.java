/*
 * Shows a store's sales or returns breakdown: a list of goods rows, with order totals in a header
 * above it and payment-method totals in a footer below it. initView inflates two header/footer
 * pairs and builds one adapter for sales rows and one for return rows, each with its own header
 * and footer. initData reads the intent's type extra to choose which adapter the RecyclerView
 * shows. It then reads the serialized StorePerformance extra and passes it to updateUI. updateUI
 * fills every header and footer text view and gives both adapters their rows, whichever list is on
 * screen.
 */
package com.draratra.eshangle.view.activity.analysis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.StorePerformance;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.ey.app.R;

public class StorePerformanceDetailsActivity extends BaseActivity {

    private RecyclerView recGoods;
    private String type;
    private SalesDetailAdapter mSalesDetailsAdapter;
    private ReturnDetailAdapter mReturnDetailsAdapter;
    private StorePerformance mStorePerformance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate because initView looks up rec_goods with
        // findViewById, and that lookup only finds it once this content view is in place.
        setContentView(R.layout.activity_store_performance_details);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Headers and footers are inflated with no parent; they are attached only when the
        // adapters add them below. Their text views are looked up once here and written later by
        // updateUI.
        headerViewSalesDetail = LayoutInflater.from(this)
                .inflate(R.layout.header_sales_detail, null);
        headerViewReturnDetail = LayoutInflater.from(this)
                .inflate(R.layout.header_return_detail, null);
        tv_orderNum=headerViewSalesDetail.findViewById(R.id.tv_orderNum);
        tv_payTotalMoney=headerViewSalesDetail.findViewById(R.id.tv_payTotalMoney);
        tv_orderDisTotalMoney=headerViewSalesDetail.findViewById(R.id.tv_orderDisTotalMoney);

        tv_orderRetunGoodsNum=headerViewReturnDetail.findViewById(R.id.tv_orderRetunGoodsNum);
        tv_returnOrderDisTotalMoney=headerViewReturnDetail.findViewById(R.id.tv_returnOrderDisTotalMoney);
        tv_returnPayTotalMoney=headerViewReturnDetail.findViewById(R.id.tv_returnPayTotalMoney);


        footerViewSalesDetail = LayoutInflater.from(this)
                .inflate(R.layout.footer_sales_details, null);
        footerViewReturnDetail = LayoutInflater.from(this)
                .inflate(R.layout.footer_return_details, null);

        tv_footer_orderNum=footerViewSalesDetail.findViewById(R.id.tv_footer_orderNum);
        tv_footer_payTotalMoney=footerViewSalesDetail.findViewById(R.id.tv_footer_payTotalMoney);
        tv_footer_roundUp=footerViewSalesDetail.findViewById(R.id.tv_footer_roundUp);
        tv_footer_discount=footerViewSalesDetail.findViewById(R.id.tv_footer_discount);
        tv_footer_orderDisTotalMoney=footerViewSalesDetail.findViewById(R.id.tv_footer_orderDisTotalMoney);
        tv_footer_cash=footerViewSalesDetail.findViewById(R.id.tv_footer_cash);
        tv_footer_memberCard=footerViewSalesDetail.findViewById(R.id.tv_footer_memberCard);
        tv_footer_orderDisTotalMoney2=footerViewSalesDetail.findViewById(R.id.tv_footer_orderDisTotalMoney2);
        tv_footer_integral=footerViewSalesDetail.findViewById(R.id.tv_footer_integral);
        tv_footer_bankcard=footerViewSalesDetail.findViewById(R.id.tv_footer_bankcard);
        tv_footer_wechat=footerViewSalesDetail.findViewById(R.id.tv_footer_wechat);
        tv_footer_alipay=footerViewSalesDetail.findViewById(R.id.tv_footer_alipay);
        tv_footer_integral_button=footerViewSalesDetail.findViewById(R.id.tv_footer_integral_button);
        tv_footer_payMoneyTotal=footerViewSalesDetail.findViewById(R.id.tv_footer_payMoneyTotal);


        tv_footer_orderRetunGoodsNum=footerViewReturnDetail.findViewById(R.id.tv_footer_orderRetunGoodsNum);
        tv_footer_returnSaleMoney=footerViewReturnDetail.findViewById(R.id.tv_footer_returnSaleMoney);
        tv_footer_returnCash=footerViewReturnDetail.findViewById(R.id.tv_footer_returnCash);
        tv_footer_returnAlipay=footerViewReturnDetail.findViewById(R.id.tv_footer_returnAlipay);
        tv_footer_returnPayTotalMoney2=footerViewReturnDetail.findViewById(R.id.tv_footer_returnPayTotalMoney2);
        tv_footer_returnWechat=footerViewReturnDetail.findViewById(R.id.tv_footer_returnWechat);
        tv_footer_returnBankCard=footerViewReturnDetail.findViewById(R.id.tv_footer_returnBankCard);
        tv_footer_returnMemberCard=footerViewReturnDetail.findViewById(R.id.tv_footer_returnMemberCard);

        recGoods = findViewById(R.id.rec_goods);
        recGoods.setLayoutManager(new MyLinearLayoutManager(this));
        // Both adapters are built here and given their own header and footer, but neither is
        // attached yet; initData attaches one according to the type extra, and updateUI fills
        // both.
        mSalesDetailsAdapter = new SalesDetailAdapter();
        mSalesDetailsAdapter.addHeaderView(headerViewSalesDetail);
        mSalesDetailsAdapter.addFooterView(footerViewSalesDetail);
        mReturnDetailsAdapter = new ReturnDetailAdapter();
        mReturnDetailsAdapter.addHeaderView(headerViewReturnDetail);
        mReturnDetailsAdapter.addFooterView(footerViewReturnDetail);
    }


    /**
     * Binds return rows. It shares item_sales_return_details with SalesDetailAdapter, so the two
     * lists differ only in which quantity and money getters feed tv_number and tv_price. The list
     * starts with null data and stays empty until updateUI calls setNewData.
     */
    private class ReturnDetailAdapter extends BaseQuickAdapter<StorePerformance.SaleReturnGoodsRowsBean, BaseViewHolder> {

        public ReturnDetailAdapter() {
            super(R.layout.item_sales_return_details, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, StorePerformance.SaleReturnGoodsRowsBean item) {
            // The goods name and both spec values form one label: goods Tea with specs Red and L
            // gives "Tea(Red L)". A null spec value is concatenated as the text null.
            helper.setText(R.id.tv_goodsName, item.getGoodsName() + "(" + item.getSpecv1Name() + " " + item.getSpecv2Name() + ")");
            helper.setText(R.id.tv_number, item.getReturnGoodsNum());
            helper.setText(R.id.tv_price, item.getReturnGoodsMoney());

        }
    }

    /**
     * Binds sales rows with the same layout and label format as ReturnDetailAdapter, but reads the
     * sale quantity and sale money instead.
     */
    private class SalesDetailAdapter extends BaseQuickAdapter<StorePerformance.SaleGoodsRowsBean, BaseViewHolder> {
        public SalesDetailAdapter() {
            super(R.layout.item_sales_return_details, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, StorePerformance.SaleGoodsRowsBean item) {
            helper.setText(R.id.tv_goodsName, item.getGoodsName() + "(" + item.getSpecv1Name() + " " + item.getSpecv2Name() + ")");
            helper.setText(R.id.tv_number, item.getSaleGoodsNum());
            helper.setText(R.id.tv_price, item.getSaleGoodsMoney());
        }
    }

    //header
    private View headerViewSalesDetail;
    private View headerViewReturnDetail;
    private TextView tv_orderNum;            //订单笔数
    private TextView tv_payTotalMoney;             //订单总额（含优惠）
    private TextView tv_orderDisTotalMoney;         //优惠后订单总额
    private TextView tv_orderRetunGoodsNum;            //订单退货数量
    private TextView tv_returnOrderDisTotalMoney;         //订单退货总额（含优惠）
    private TextView tv_returnPayTotalMoney;             //优惠后订单退货总额

    //Footer
    private View footerViewSalesDetail;
    private View footerViewReturnDetail;

    private TextView tv_footer_orderNum;//订单笔数
    private TextView tv_footer_payTotalMoney;//订单总额（含优惠）
    private TextView tv_footer_roundUp;//钱头抹零
    private TextView tv_footer_discount;//优惠
    private TextView tv_footer_orderDisTotalMoney;//优惠后订单总额
    private TextView tv_footer_cash;//现金收款
    private TextView tv_footer_memberCard;//储值卡收款
    /**
     * Filled with the same pay total as tv_footer_orderDisTotalMoney.
     */
    private TextView tv_footer_orderDisTotalMoney2;//优惠后订单总额2
    private TextView tv_footer_integral;//积分抵额
    private TextView tv_footer_bankcard;//银行卡收款
    private TextView tv_footer_wechat;//微信收款
    private TextView tv_footer_alipay;//支付宝收款
    /**
     * Filled with the same integral value as tv_footer_integral, but without the leading minus
     * sign.
     */
    private TextView tv_footer_integral_button;//积分抵额
    private TextView tv_footer_payMoneyTotal;//订单收款合计


    private TextView tv_footer_orderRetunGoodsNum;//退货订单笔数
    private TextView tv_footer_returnSaleMoney;//退款总额
    private TextView tv_footer_returnCash;//现金退款
    private TextView tv_footer_returnMemberCard;//储值卡退款
    private TextView tv_footer_returnBankCard;//银行卡退款
    private TextView tv_footer_returnWechat;//微信退款
    private TextView tv_footer_returnAlipay;//支付宝退款
    private TextView tv_footer_returnPayTotalMoney2;//优惠后退货总额
    @Override
    protected void initData() {
        // The type extra picks the list: "1" shows sales rows under the sales title, "2" shows
        // return rows under the returns title, and any other value leaves the RecyclerView without
        // an adapter. The extra must not be null, because switching on a null String throws
        // NullPointerException.
        type = getIntent().getStringExtra("type");
        switch (type) {
            case "1":
                tvTitle.setText("销售明细");
                recGoods.setAdapter(mSalesDetailsAdapter);
                break;
            case "2":
                tvTitle.setText("退货明细");
                recGoods.setAdapter(mReturnDetailsAdapter);
                break;
        }

        // Without a StorePerformance extra the method stops here. The headers, footers and rows
        // then keep their layout defaults, and the attached adapter stays empty.
        mStorePerformance = (StorePerformance) getIntent().getExtras().getSerializable("StorePerformance");

        if (mStorePerformance == null) {
            return;
        }
        updateUI();
    }

    /**
     * Copies every figure from mStorePerformance into the header and footer views, then hands both
     * row lists to their adapters. Money values go through Double.valueOf and %.2f, so 12.5 shows
     * as 12.50. String.format uses the default locale, so the decimal separator follows it. Counts
     * are passed to setText unformatted.
     */
    private void updateUI() {
        tv_orderNum.setText(mStorePerformance.getOrderGoodsNum());
        tv_payTotalMoney.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getSaleMoney())));
        tv_orderDisTotalMoney.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getPayTotalMoney())));
        tv_orderRetunGoodsNum.setText(mStorePerformance.getOrderRetunGoodsNum());
        tv_returnOrderDisTotalMoney.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getReturnSaleMoney())));
        tv_returnPayTotalMoney.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getReturnPayTotalMoney())));

        // The footer repeats the header's order count, sale money and pay total, then splits the
        // payment into round-up, discount, cash, stored-value card, integral, bank card, WeChat
        // and Alipay amounts.
        tv_footer_orderNum.setText(mStorePerformance.getOrderGoodsNum());
        tv_footer_payTotalMoney.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getSaleMoney())));
        tv_footer_roundUp.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getRoundup())));
        // Reduction and integral are shown as deductions by prefixing a minus sign to the
        // formatted text: a reduction of 3 shows as -3.00.
        tv_footer_discount.setText("-"+String.format("%.2f",Double.valueOf(mStorePerformance.getReduction())));
        tv_footer_orderDisTotalMoney.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getPayTotalMoney())));
        tv_footer_cash.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getCash())));
        tv_footer_memberCard.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getMemberCard())));
        tv_footer_orderDisTotalMoney2.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getPayTotalMoney())));
        tv_footer_integral.setText("-"+String.format("%.2f",Double.valueOf(mStorePerformance.getIntegral())));
        tv_footer_bankcard.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getBankcard())));
        tv_footer_wechat.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getWechat())));
        tv_footer_alipay.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getAlipay())));
        tv_footer_integral_button.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getIntegral())));
        tv_footer_payMoneyTotal.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getPayMoneyTotal())));

        // The return footer repeats the header's return count, return sale money and return pay
        // total alongside the refund amount for each payment method.
        tv_footer_orderRetunGoodsNum.setText(mStorePerformance.getOrderRetunGoodsNum());
        tv_footer_returnSaleMoney.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getReturnSaleMoney())));
        tv_footer_returnCash.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getReturnCash())));
        tv_footer_returnAlipay.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getReturnAlipay())));
        tv_footer_returnPayTotalMoney2.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getReturnPayTotalMoney())));
        tv_footer_returnWechat.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getReturnWechat())));
        tv_footer_returnBankCard.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getReturnBankCard())));
        tv_footer_returnMemberCard.setText(String.format("%.2f",Double.valueOf(mStorePerformance.getReturnMemberCard())));

        // setNewData replaces each adapter's list. Both lists are filled from the same
        // StorePerformance, so whichever adapter initData attached shows rows that match its
        // header and footer.
        mSalesDetailsAdapter.setNewData(mStorePerformance.getSaleGoodsRows());
        mReturnDetailsAdapter.setNewData(mStorePerformance.getSaleReturnGoodsRows());
    }

    @Override
    protected void initListener() {

    }
}
