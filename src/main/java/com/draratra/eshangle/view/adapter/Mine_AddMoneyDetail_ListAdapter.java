/*
 * Lists payment collection records for finance management. The base adapter calls convert for each
 * row, and convert copies the handler name, total amount, time and detail from a
 * Mine_AddMoneyDeilListRows into four text views.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.Mine_AddMoneyDetailListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

/**
 * @File: Mine_AddMoneyDetail_ListAdapter
 * @Function:财务管理-收款记录
 */
public class Mine_AddMoneyDetail_ListAdapter extends BaseCommonAdapter<Mine_AddMoneyDetailListEnitity.Mine_AddMoneyDeilListRows> {


    public Mine_AddMoneyDetail_ListAdapter(Context context, List<Mine_AddMoneyDetailListEnitity.Mine_AddMoneyDeilListRows> mlist, int layoutId){
        super(context, mlist, layoutId);
    }

    /**
     * No formatting or null checks are applied here; each getter's value goes straight to setText,
     * so the text shown depends on what the row carries.
     */
    @Override
    public void convert(ViewHolder holder, Mine_AddMoneyDetailListEnitity.Mine_AddMoneyDeilListRows enitity) {


        TextView TvTime=(TextView) holder.getView(R.id.tv_time);//充值时间
        TextView TvMoney=(TextView) holder.getView(R.id.tv_money);//充值金额
        TextView TvDetail=(TextView) holder.getView(R.id.tv_detail);//充值明细
        TextView Tvjingshouren=(TextView) holder.getView(R.id.tv_jingshouren);//经手人

        Tvjingshouren.setText(enitity.getCreateUserName());//经手人名称
        TvMoney.setText(enitity.getPayMoneyTotal());//充值金额
        TvTime.setText(enitity.getCreateTime());//充值时间
        TvDetail.setText(enitity.getPayMoneyDetail());//充值明细
    }


}
