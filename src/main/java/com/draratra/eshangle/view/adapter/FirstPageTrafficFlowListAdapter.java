/*
 * Binds home-page order flow rows with BaseQuickAdapter, one bill per row. Bill code, goods count,
 * money and service time are each formatted into a string resource, and the buyer and status names
 * are set directly. The numeric bill type is mapped to one of four Chinese labels.
 */
package com.draratra.eshangle.view.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.FirstPageTrafficFlowListEnitity;
import com.draratra.ey.app.R;

import java.util.List;

public class FirstPageTrafficFlowListAdapter extends BaseQuickAdapter<FirstPageTrafficFlowListEnitity, BaseViewHolder> {


    public FirstPageTrafficFlowListAdapter(@Nullable List<FirstPageTrafficFlowListEnitity> data) {
        super(R.layout.layout_firstpage_item_traffic_flow, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FirstPageTrafficFlowListEnitity item) {
        TextView tvBillCode = helper.getView(R.id.lfitf_billCode);
        TextView tvStatusName = helper.getView(R.id.lfitf_statusName);
        TextView tvBuyerName = helper.getView(R.id.lfitf_buyerName);
        TextView tvOrderGoodsNum = helper.getView(R.id.lfitf_orderGoodsNum);
        TextView tvBillType = helper.getView(R.id.lfitf_billType);
        TextView tvOrderMoney = helper.getView(R.id.lfitf_orderMoney);
        TextView tvServiceTime = helper.getView(R.id.lfitf_serviceTime);

        tvBuyerName.setText(item.getBuyerName());
        // getString fills the firstPageBillCode format resource with the bill code as its single
        // argument, and the same pattern is used for the number, money and date resources below.
        tvBillCode.setText(mContext.getResources().getString(R.string.firstPageBillCode,item.getBillCode())+"");
        tvStatusName.setText(item.getStatusName());
        tvOrderGoodsNum.setText(mContext.getResources().getString(R.string.number,item.getOrderGoodsNum())+"");
        //单据类型1销售单2销售退货单3采购单4采购退货单
        switch (Integer.parseInt(item.getBillType())){
            case 1:
                tvBillType.setText("销售单");
                break;
            case 2:
                tvBillType.setText("销售退货单");
                break;
            case 3:
                tvBillType.setText("采购单");
                break;
            case 4:
                tvBillType.setText("采购退货单");
                break;

        }
        tvOrderMoney.setText(mContext.getResources().getString(R.string.money,item.getOrderMoney())+"");
        tvServiceTime.setText(mContext.getResources().getString(R.string.date,item.getServiceTime())+"");
    }
}
