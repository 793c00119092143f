/*
 * Shows a breakdown of activity discounts for a settlement, read from the launching Intent: a
 * settlement entity, an optional single entry and a total amount string. The total is written into
 * the title view. When that total parses to a nonzero value, getOfferDetails builds actList from
 * the entity's active and other discount lists, then swaps in the passed entry through
 * setYouHuiQuanActList. DetailsAdapter reads actList directly on every call, so list edits reach
 * the ListView only through a fresh adapter or notifyDataSetChanged.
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TerSaleAddSettlement_ActYouHuiDetail extends BaseActivity {

    private ListView lvActDetails;
    private SettlementDetailsEntity details;
    private SettlementDetailsEntity.ActiveDisDetailListBean activityBean;
    private String actTotalYouHuiMoney;
    private TextView tvdiscountedPrice;
    private DetailsAdapter datailsAdapter;
    private List<SettlementDetailsEntity.ActiveDisDetailListBean> actList;
    private TextView tv_discountedPrice_title;
    private DecimalFormat mDecimalFormat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate, so the findViewById lookups in initView have
        // the layout's views in place.
        setContentView(R.layout.tersaleaddsettlement_actyouhuidetail_layout);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {

        tvTitle.setText("活动优惠详情");

        tvdiscountedPrice = (TextView) findViewById(R.id.tv_discountedPrice);
        lvActDetails = (ListView) findViewById(R.id.lv_act_details);
        tv_discountedPrice_title = (TextView) findViewById(R.id.tv_discountedPrice_title);

    }


    @Override
    protected void initData() {

        mDecimalFormat = new DecimalFormat("#0.00");
        details = (SettlementDetailsEntity) getIntent().getSerializableExtra("details");
        activityBean = (SettlementDetailsEntity.ActiveDisDetailListBean) getIntent().getSerializableExtra("youHuiQuanActivityBean");
        actTotalYouHuiMoney = getIntent().getStringExtra("actTotalYouHuiMoney");
        // This relies on initView having already found tv_discountedPrice_title.
        tv_discountedPrice_title.setText("共优惠金额:￥"+actTotalYouHuiMoney);

        // A zero total such as "0" or "0.00" skips loading, so the ListView gets no adapter and
        // shows no rows. Double.valueOf throws NumberFormatException for a non-numeric string.
        if (Double.valueOf(actTotalYouHuiMoney) != 0) {

            getOfferDetails();

        }


    }

    /**
     * Appends activityBean to actList, first creating the list when no settlement entity was
     * passed. When the list already has entries, every entry whose isYouHuiQuan is true is removed
     * before the append. For example, [A, C(coupon), B] becomes [A, B, activityBean].
     */
    private void setYouHuiQuanActList() {

        if (actList == null) {
            actList = new ArrayList<SettlementDetailsEntity.ActiveDisDetailListBean>();
        }
        if (actList.size() == 0) {
            actList.add(activityBean);
        } else {
            // replace any existing coupon entry with the passed one
            Iterator<SettlementDetailsEntity.ActiveDisDetailListBean> iterator = actList.iterator();
            while (iterator.hasNext()) {

                if (iterator.next().isYouHuiQuan()) {
                    iterator.remove();
                }

            }
            actList.add(activityBean);


        }

    }

    private void getOfferDetails() {


        if (details != null) {

            // actList holds whatever list the getter returns. Other discounts are appended after
            // the active ones, so active entries come first in the ListView.
            actList = details.getActiveDisDetailList();

            List<SettlementDetailsEntity.ActiveDisDetailListBean> otherDisDetailList = details.getOtherDisDetailList();

            actList.addAll(otherDisDetailList);

            datailsAdapter = new DetailsAdapter(this);
            lvActDetails.setAdapter(datailsAdapter);

        }

        // When details was null, actList is created inside setYouHuiQuanActList and no adapter
        // exists yet, so one is created below. Otherwise the adapter set above is notified.
        if (activityBean != null) {

            setYouHuiQuanActList();

            if (datailsAdapter == null) {
                datailsAdapter = new DetailsAdapter(this);
                lvActDetails.setAdapter(datailsAdapter);
            } else {
                datailsAdapter.notifyDataSetChanged();
            }

        }


    }


    @Override
    protected void initListener() {

    }


    /**
     * Renders one row per actList entry: a title, a total and one generated TextView per detail
     * line.
     */
    public class DetailsAdapter extends BaseAdapter {

        private Context mContext;


        public DetailsAdapter(Context context) {
            // The application context only builds the per-detail TextViews. The row layout itself
            // is inflated with the activity.
            mContext = context.getApplicationContext();
        }

        @Override
        public int getCount() {
            return actList.size();
        }

        @Override
        public Object getItem(int position) {
            return actList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(TerSaleAddSettlement_ActYouHuiDetail.this, R.layout.offer_datails_lv_item_2, null);
                holder = new ViewHolder();

                holder.tv_act_title = (TextView) convertView.findViewById(R.id.tv_act_title);
                holder.tv_act_price = (TextView) convertView.findViewById(R.id.tv_act_price);
                holder.ll_actDetail_contains = (LinearLayout) convertView.findViewById(R.id.ll_actDetail_contains);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SettlementDetailsEntity.ActiveDisDetailListBean bean = actList.get(position);

            holder.tv_act_title.setText(bean.getTypeName());
            // Money strings are parsed and formatted with "#0.00", so "5" shows as "￥5.00" and
            // "0.5" as "￥0.50".
            holder.tv_act_price.setText("￥" + mDecimalFormat.format(Double.valueOf(bean.getMoney())));

            List<SettlementDetailsEntity.ActiveDisDetailListBean.DetailListBean> detailList = bean.getDetailList();
            // A recycled convertView still holds the detail lines of the row it showed before, so
            // they are cleared before new ones are added.
            holder.ll_actDetail_contains.removeAllViews();
            for (SettlementDetailsEntity.ActiveDisDetailListBean.DetailListBean bean1 : detailList) {


                // Each detail line becomes its own styled TextView with 1dp spacing, so nested
                // rows need no adapter of their own.
                TextView view = new TextView(mContext);
                LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                laParams.topMargin = dp2px(1);
                view.setBackgroundResource(R.color.com_white);
                view.setTextColor(Color.parseColor("#aaaaaa"));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                view.setPadding(dp2px(15),dp2px(8),0,dp2px(8));
                view.setText(bean1.getActRule() + ": ￥" + mDecimalFormat.format(Double.valueOf(bean1.getMoney())));
                holder.ll_actDetail_contains.addView(view, laParams);


            }


            return convertView;
        }
    }

    /**
     * Caches a row's three child views in the row's tag, so recycled rows skip repeated
     * findViewById calls.
     */
    protected static class ViewHolder {

        TextView tv_act_title;
        TextView tv_act_price;
        LinearLayout ll_actDetail_contains;

    }

    /**
     * Converts dp to pixels by scaling with display density and rounding half up. At density 1.5,
     * 1dp gives 1.5 + 0.5 = 2.0, which is 2px. At density 2.0, 15dp gives 30.5, which truncates to
     * 30px.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }
}
