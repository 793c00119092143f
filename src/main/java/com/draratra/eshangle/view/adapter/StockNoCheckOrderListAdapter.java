/*
 * Binds stock-check order rows showing warehouse, order code, gain and loss counts and amounts,
 * checker name and a year-month-day date built from a millisecond timestamp string. Each row's
 * check icon toggles a flag on its entity and then notifies the single listener set through
 * setIvClickListener. getData returns the list passed to the constructor, so the caller sees the
 * check flags set here.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.StockCheckOrderListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StockNoCheckOrderListAdapter extends BaseCommonAdapter<StockCheckOrderListEnitity> {
    private List<StockCheckOrderListEnitity> list;

    public List<StockCheckOrderListEnitity> getData() {
        return list;
    }

    public StockNoCheckOrderListAdapter(Context context, List<StockCheckOrderListEnitity> list, int layoutId) {
        super(context, list, layoutId);
        this.list = list;
    }

    @Override
    public void convert(ViewHolder holder, StockCheckOrderListEnitity enitity) {


        TextView tvStorageName = (TextView) holder.getView(R.id.tv_storageName);
        TextView tvOrderNum = (TextView) holder.getView(R.id.tv_orderNum);
        TextView tvPanyingNum = (TextView) holder.getView(R.id.tv_panyingNum);
        TextView tvPanyingJinEr = (TextView) holder.getView(R.id.tv_panyingJinEr);
        TextView tvPankuiNum = (TextView) holder.getView(R.id.tv_pankuiNum);
        TextView tvPankuiJinEr = (TextView) holder.getView(R.id.tv_pankuiJinEr);
        TextView tvCheckPeName = (TextView) holder.getView(R.id.tv_checkPeName);
        TextView tvCheckTime = (TextView) holder.getView(R.id.tv_checkTime);
        final ImageView ivCheck = (ImageView) holder.getView(R.id.iv_checkor);
        String createTime = enitity.getCreateTime();
        // A formatter is built per bind; createTime must be empty or a decimal millisecond count,
        // since anything else, null included, makes parseLong throw NumberFormatException.
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
        // An empty time parses to 0, which formats as the epoch date in the device's time zone.
        Date date = new Date(parseToLong(createTime));
        String strDate = simple.format(date);
        String invUserName = enitity.getInvUserName();
        String orderCode = enitity.getOrderCode();
        String orderProfitNum = enitity.getOrderProfitNum();
        String orderLossNum = enitity.getOrderLossNum();
        String orderLossMoney = enitity.getOrderLossMoney();
        String orderProfitMoney = enitity.getOrderProfitMoney();
        String warehouseName = enitity.getWarehouseName();

        tvStorageName.setText(warehouseName);
        tvCheckTime.setText(strDate);
        tvCheckPeName.setText(invUserName);
        tvOrderNum.setText(orderCode);
        tvPanyingNum.setText(orderProfitNum);
        tvPanyingJinEr.setText(orderProfitMoney);
        tvPankuiJinEr.setText(orderLossMoney);
        tvPankuiNum.setText(orderLossNum);

        // The entity rides on the icon's tag so a click toggles whichever entity the recycled view
        // currently shows, not the one from its first bind.
        ivCheck.setTag(enitity);

        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockCheckOrderListEnitity stockCheckOrderListEnitity = (StockCheckOrderListEnitity) ivCheck.getTag();
                if (stockCheckOrderListEnitity.isCheck()) {
                    ivCheck.setImageResource(R.drawable.stockcheck_unlock_uncheck);
                    stockCheckOrderListEnitity.setCheck(false);
                } else {
                    ivCheck.setImageResource(R.drawable.stockcheck_unlock_checked);
                    stockCheckOrderListEnitity.setCheck(true);
                }
                // Called without a null check, so setIvClickListener must be set before any icon
                // can be clicked.
                mListener.onClick();


            }
        });

        // Restores the icon from the entity's flag on every bind, since a recycled view would
        // otherwise show the state left by its last row.
        if (enitity.isCheck()) {
            ivCheck.setImageResource(R.drawable.stockcheck_unlock_checked);
        } else {
            ivCheck.setImageResource(R.drawable.stockcheck_unlock_uncheck);
        }


    }

    /**
     * Returns 0 only for exactly "", otherwise the parsed decimal value.
     */
    private Long parseToLong(String time) {
        if ("".equals(time)) {
            return 0l;
        }
        return Long.parseLong(time);
    }


    /**
     * Carries no arguments; the listener reads the entities' check flags itself to learn the
     * current selection.
     */
    public interface ICheckListener {
        public void onClick();
    }

    private ICheckListener mListener;

    public void setIvClickListener(ICheckListener listener) {
        mListener = listener;
    }
}
