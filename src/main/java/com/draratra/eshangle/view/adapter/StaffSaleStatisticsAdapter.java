/*
 * Fills one row per staff member with name, sale count, buyer count, sale amount and amount
 * percentage. Each numeric value is the format argument of its own string resource, so wording,
 * units and layout of the number come from the resources.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResStaffSalesStatisticsListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class StaffSaleStatisticsAdapter extends BaseCommonAdapter<ResStaffSalesStatisticsListEnitity> {
    /**
     * Kept only to reach getResources for the formatted strings in convert.
     */
    private Context context;
    public StaffSaleStatisticsAdapter(Context context, List<ResStaffSalesStatisticsListEnitity> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final ResStaffSalesStatisticsListEnitity model) {
        TextView laisss_saleManName = (TextView) holder.getView(R.id.laisss_saleManName);
        TextView laisss_saleNum = (TextView) holder.getView(R.id.laisss_saleNum);
        TextView laisss_buyerNum = (TextView) holder.getView(R.id.laisss_buyerNum);
        TextView laisss_saleMoney = (TextView) holder.getView(R.id.laisss_saleMoney);
        TextView laisss_momeyPercent = (TextView) holder.getView(R.id.laisss_momeyPercent);
        laisss_saleManName.setText(model.getSaleManName());

        // getString with an argument runs String.format on the resource text, so a text of "%s单"
        // with 12 would give "12单". A %d placeholder given a String value throws
        // IllegalFormatConversionException.
        laisss_saleNum.setText(context.getResources().getString(R.string.staff_sale_statistics_saleNum,model.getSaleNum()));
        laisss_buyerNum.setText(context.getResources().getString(R.string.staff_sale_statistics_buyerNum,model.getBuyerNum()));
        laisss_saleMoney.setText(context.getResources().getString(R.string.staff_sale_statistics_saleMoney,model.getSaleMoney()));
        laisss_momeyPercent.setText(context.getResources().getString(R.string.staff_sale_statistics_momeyPercent,model.getMomeyPercent()));
    }
}
