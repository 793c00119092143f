/*
 * Shows a member-discount breakdown built from a settlement entity and extras on the launching
 * Intent: an optional member entry, a total amount string, disMoney and memberJmMoney. The total
 * is written into the title view. When that total is nonzero, getOfferDetails takes the entity's
 * member discount list, replaces entries flagged isYouHuiQuan with the passed entry, then drops
 * type "-1" entries left with nothing after disMoney is subtracted. DetailsAdapter reads memList
 * directly and applies the same disMoney reduction when it renders "-1" rows and "-" detail lines.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.SettlementDetailsEntity;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

public class TerSaleAddSettlement_HuiYuanYouHuiDetail extends BaseActivity {

    private ListView lvActDetails;
    private SettlementDetailsEntity details;

    private TextView tvdiscountedPrice;
    private TextView tv_discountedPrice_title;

    private DetailsAdapter datailsAdapter;
    private List<SettlementDetailsEntity.MemberDisDetailListBean> memList;
    private String HuiYuanYiYouHui;
    private SettlementDetailsEntity.MemberDisDetailListBean memberBean;
    private double disMoney;
    private DecimalFormat mDecimalFormat;
    private double memberJmMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.tersaleaddsettlement_actyouhuidetail_layout);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {

        tvTitle.setText("会员折扣详情");

        tvdiscountedPrice = (TextView) findViewById(R.id.tv_discountedPrice);
        lvActDetails = (ListView) findViewById(R.id.lv_act_details);
        tv_discountedPrice_title = (TextView) findViewById(R.id.tv_discountedPrice_title);

    }


    @Override
    protected void initData() {
        mDecimalFormat = new DecimalFormat("#0.00");
        details = (SettlementDetailsEntity) getIntent().getSerializableExtra("details");
        memberBean = (SettlementDetailsEntity.MemberDisDetailListBean) getIntent().getSerializableExtra("youHuiQuanHuiYuanBean");
        HuiYuanYiYouHui = getIntent().getStringExtra("HuiYuanYiYouHui");
        // disMoney defaults to 0 when the extra is absent. In that case no displayed amount is
        // reduced and no "-1" entry is removed unless its money is already 0 or less.
        disMoney = getIntent().getDoubleExtra("disMoney", 0);
        memberJmMoney = getIntent().getDoubleExtra("memberJmMoney", 0);
        tv_discountedPrice_title.setText("会员共优惠金额:￥" + HuiYuanYiYouHui);

        // A zero total skips loading entirely, so the list stays without an adapter.
        if (Double.valueOf(HuiYuanYiYouHui) != 0) {

            getOfferDetails();

        }


    }


    private void getOfferDetails() {


        if (details != null) {

            // The adapter is attached before memList is edited below. It holds no copy of the
            // list, so later reads by the ListView see the edited memList.
            memList = details.getMemberDisDetailList();
            datailsAdapter = new DetailsAdapter(this);
            lvActDetails.setAdapter(datailsAdapter);

        }
        if (memberBean != null) {
            setYouHuiQuanActList();
        }

        // drop type "-1" entries that nothing is left of after subtracting disMoney
        Iterator<SettlementDetailsEntity.MemberDisDetailListBean> iterator = memList.iterator();
        while (iterator.hasNext()) {
            SettlementDetailsEntity.MemberDisDetailListBean bean = iterator.next();
            if ("-1".equals(bean.getType())) {
                // Only the first detail line of a "-1" entry decides removal. If it holds "5" and
                // disMoney is 5, then v is 0 and the entry is dropped. If it holds "8", then v is
                // 3 and the entry stays.
                String money = bean.getDetailList().get(0).getMoney();
                double v = parseDouble(money) - disMoney;
                if (v == 0 || v < 0) {
                    iterator.remove();
                }
            }
        }


    }

    /**
     * Puts memberBean into memList. When memList has entries, every entry flagged isYouHuiQuan is
     * removed first, so the passed entry replaces earlier coupon entries and is placed last.
     */
    private void setYouHuiQuanActList() {
        if (memList.size() == 0) {
            memList.add(memberBean);
        } else {
            // replace any existing coupon entry with the passed one
            Iterator<SettlementDetailsEntity.MemberDisDetailListBean> iterator = memList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isYouHuiQuan()) {
                    iterator.remove();
                }
            }
            memList.add(memberBean);
        }
    }

    @Override
    protected void initListener() {

    }


    /**
     * Renders one row per memList entry: a title, an amount and one generated TextView per detail
     * line.
     */
    public class DetailsAdapter extends BaseAdapter {

        private Context mContext;


        public DetailsAdapter(Context context) {
            mContext = context.getApplicationContext();
        }

        @Override
        public int getCount() {
            return memList.size();
        }

        @Override
        public Object getItem(int position) {
            return memList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(TerSaleAddSettlement_HuiYuanYouHuiDetail.this, R.layout.offer_datails_lv_item_2, null);
                holder = new ViewHolder();

                holder.tv_act_title = (TextView) convertView.findViewById(R.id.tv_act_title);
                holder.tv_act_price = (TextView) convertView.findViewById(R.id.tv_act_price);
                holder.ll_actDetail_contains = (LinearLayout) convertView.findViewById(R.id.ll_actDetail_contains);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SettlementDetailsEntity.MemberDisDetailListBean bean = memList.get(position);

            holder.tv_act_title.setText(bean.getTypeName());

            // For type "-1" the row amount is the entry's own money minus disMoney. With "30" and
            // disMoney 5 this shows "￥25.00". A null or empty money string counts as 0 here.
            if (bean != null && "-1".equals(bean.getType())) {
                String money = bean.getMoney();
                double v = parseMoney(money) - disMoney;
                holder.tv_act_price.setText("￥" + mDecimalFormat.format(v));
            } else {
                // Other types parse the money string directly with Double.valueOf, without the
                // null or empty fallback of parseMoney.
                holder.tv_act_price.setText("￥" + mDecimalFormat.format(Double.valueOf(bean.getMoney())));
            }

            List<SettlementDetailsEntity.MemberDisDetailListBean.DetailListBeanX> detailList = bean.getDetailList();

            // A recycled row keeps its earlier detail TextViews, so they are cleared before this
            // entry's lines are added.
            holder.ll_actDetail_contains.removeAllViews();

            for (SettlementDetailsEntity.MemberDisDetailListBean.DetailListBeanX bean1 : detailList) {

                // Detail lines with acttype "-" are reduced by disMoney. The result is kept only
                // for display as a string, so "20" less 5 becomes "15.0", which is parsed again.
                String shownMoney = bean1.getMoney();
                // The reduction depends only on the detail line's acttype, not on the parent
                // entry's type.
                if ("-".equals(bean1.getActtype())) {

                    String money = bean1.getMoney();
                    shownMoney = "" + (parseMoney(money) - disMoney);
                }


                TextView view = new TextView(mContext);
                LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                laParams.topMargin = dp2px(1);
                view.setBackgroundResource(R.color.com_white);
                view.setTextColor(Color.parseColor("#aaaaaa"));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                view.setPadding(dp2px(15),dp2px(8),0,dp2px(8));
                view.setText(bean1.getActRule() + ": ￥" + mDecimalFormat.format(Double.valueOf(shownMoney)));
                holder.ll_actDetail_contains.addView(view, laParams);


            }


            return convertView;
        }
    }

    /**
     * Returns 0.0 for a null or empty string. Otherwise it uses Double.parseDouble, which throws
     * NumberFormatException for non-numeric text.
     */
    private Double parseMoney(String money) {

        if (money == null || "".equals(money)) {

            return 0.0;
        }
        double v = Double.parseDouble(money);
        return v;
    }

    /**
     * Gives the same result as parseMoney. The empty-string test comes first, but "".equals(null)
     * is false, so a null still reaches the null check.
     */
    private Double parseDouble(String money) {

        double reDouble = ("".equals(money) || money == null) ? 0.0 : Double.parseDouble(money);
        return reDouble;
    }

    /**
     * Holds a row's three child views in its tag, so a recycled row skips repeated lookups.
     */
    protected static class ViewHolder {

        TextView tv_act_title;
        TextView tv_act_price;
        LinearLayout ll_actDetail_contains;

    }

    /**
     * Converts dp to pixels using display density, adding 0.5 before truncating to round. At
     * density 2.0, 8dp gives 16.5, which truncates to 16px.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }
}
