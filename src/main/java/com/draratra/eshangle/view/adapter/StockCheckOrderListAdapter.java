/*
 * Lists stock check orders, one row per order, with warehouse, order code, gain and loss counts
 * and amounts, checker name and check date. The creation time arrives as a string of epoch
 * milliseconds, and parseToLong turns it into a number before it is formatted as a day. Every
 * other value is shown as received.
 */
package com.draratra.eshangle.view.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.StockCheckOrderListEnitity;
import com.draratra.ey.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StockCheckOrderListAdapter extends BaseQuickAdapter<StockCheckOrderListEnitity, BaseViewHolder> {
    public StockCheckOrderListAdapter(@Nullable List<StockCheckOrderListEnitity> data) {
        super(R.layout.stockcheckorderlist_layout, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, StockCheckOrderListEnitity item) {
        TextView tv_storageName = (TextView) helper.getView(R.id.tv_storageName);
        TextView tv_orderNum = (TextView) helper.getView(R.id.tv_orderNum);
        TextView tv_panyingNum = (TextView) helper.getView(R.id.tv_panyingNum);
        TextView tv_panyingJinEr = (TextView) helper.getView(R.id.tv_panyingJinEr);
        TextView tv_pankuiNum = (TextView) helper.getView(R.id.tv_pankuiNum);
        TextView tv_pankuiJinEr = (TextView) helper.getView(R.id.tv_pankuiJinEr);
        TextView tv_checkPeName = (TextView) helper.getView(R.id.tv_checkPeName);
        TextView tv_checkTime = (TextView) helper.getView(R.id.tv_checkTime);

        String orderTime = item.getCreateTime();
        // A new formatter is built for each row. It uses the device's default time zone, so the
        // same millis can show different days in different zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // For example "86400000" becomes 1970-01-02 in UTC. An empty time becomes 0, the epoch, so
        // such an order shows the epoch's day rather than a blank.
        String ordertime = sdf.format(new Date(parseToLong(orderTime)));
        String invUserName = item.getInvUserName();
        String order_code = item.getOrderCode();
        String order_profit_num = item.getOrderProfitNum();
        String order_loss_num = item.getOrderLossNum();
        String order_loss_money = item.getOrderLossMoney();
        String order_profit_money = item.getOrderProfitMoney();
        String warehouseName = item.getWarehouseName();
        tv_storageName.setText(warehouseName);
        tv_checkTime.setText(ordertime);
        tv_checkPeName.setText(invUserName);
        tv_orderNum.setText(order_code);
        tv_panyingNum.setText(order_profit_num);
        tv_panyingJinEr.setText(order_profit_money);
        tv_pankuiJinEr.setText(order_loss_money);
        tv_pankuiNum.setText(order_loss_num);

    }

    /**
     * Maps the exact empty string to 0 and parses anything else with Long.parseLong, which throws
     * NumberFormatException for null, non-digit text or values beyond the long range.
     */
    private Long parseToLong(String str) {
        if ("".equals(str)) {
            return 0L;
        } else {
            return Long.parseLong(str);
        }
    }
}
