/*
 * Binds settlement coupons into rows showing the activity name, spending threshold, validity
 * range, value and a checked state. The coupon's checked flag drives both the check box and the
 * row background, so changing the flag and refreshing updates both together.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.SettlementDetailsEntity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Coupon_Adapter extends BaseCommonAdapter<SettlementDetailsEntity.CouponsListBean> {

    /**
     * One formatter per adapter with the year.month.day pattern, used for both ends of the
     * validity range.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");


    public Coupon_Adapter(Context context, List<SettlementDetailsEntity.CouponsListBean> dataList, int itemLayoutId) {
        super(context, dataList, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, SettlementDetailsEntity.CouponsListBean couponsListBean) {

        TextView tv_discount = (TextView) holder.getView(R.id.tv_coupon_item_discount);
        TextView tv_use_condition = (TextView) holder.getView(R.id.tv_coupon_item_condition);
        TextView tv_priority = (TextView) holder.getView(R.id.tv_coupon_item_usearea);
        TextView tv_use_deadline = (TextView) holder.getView(R.id.tv_coupon_item_usedeadline);
        CheckBox ischeck = (CheckBox) holder.getView(R.id.iv_coupon_item_isselect);
        RelativeLayout yellow_back = (RelativeLayout) holder.getView(R.id.rl_coupon_item_backgroud);

        tv_priority.setText(couponsListBean.getSaleActName());
        // The threshold wraps the coupon term, e.g. a term of 100 reads 满100使用.
        tv_use_condition.setText("满" + couponsListBean.getCouponTerm() + "使用");

        // Begin and end times go through Date and the shared formatter, then are joined with a
        // hyphen after the 使用期限： label.
        Date beginDate = new Date(couponsListBean.getUseCouponsBeginTime());
        String begin = format.format(beginDate);
        Date endDate = new Date(couponsListBean.getUseCouponsEndTime());
        String end = format.format(endDate);
        tv_use_deadline.setText("使用期限：" + begin + "-" + end);

        // Type 0 shows the value as an amount prefixed with ¥, and type 1 shows it as a discount.
        // Other types set no text here.
        switch (couponsListBean.getCouponsType()){
            case 0:
                //优惠券
                tv_discount.setText("¥ " + couponsListBean.getCouponsVal());
                break;
            case 1:
                //折扣
                tv_discount.setText("折扣：" + couponsListBean.getCouponsVal());
                break;

        }

        yellow_back.setBackgroundResource(couponsListBean.isChecked() ? R.drawable.yellow_youhuiquanselected : R.drawable.no_select_coupon_item_background);
        ischeck.setChecked(couponsListBean.isChecked());


    }
}
