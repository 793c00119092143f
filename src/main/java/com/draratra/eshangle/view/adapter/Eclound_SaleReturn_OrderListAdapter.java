/*
 * Binds one sale-return order per row: member name, order code, return amount, time, returned
 * quantity and reason. It then picks a status label from the review state combined with the
 * handling status. Every field except the amount is written only when non-empty. The amount view
 * is written on every bind, either with the amount or cleared, so a recycled row never shows a
 * stale amount.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.Eclound_SaleReturnOrderListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class Eclound_SaleReturn_OrderListAdapter extends BaseCommonAdapter<Eclound_SaleReturnOrderListEnitity> {
    public Eclound_SaleReturn_OrderListAdapter(Context context, List<Eclound_SaleReturnOrderListEnitity> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Eclound_SaleReturnOrderListEnitity item) {
        TextView tv_memberName = holder.getView(R.id.tv_memberName);
        TextView tv_orderCode = holder.getView(R.id.tv_orderCode);
        TextView tv_saleState = holder.getView(R.id.tv_saleState);
        TextView tv_notOutStockNum = holder.getView(R.id.tv_notOutStockNum);
        TextView tv_saleTotalPrice = holder.getView(R.id.tv_saleTotalPrice);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_returnReson = holder.getView(R.id.tv_returnReson);

        String refCode = item.getOrderCode();
        String memberName = item.getMemberName();
        String orderNum = item.getOrderGoodsNum();
        String orderMoney = item.getOrderTotalMoney();
        String returnMoney = item.getReturnMoney();   /* total returnMoney */
        String realPayMoney = item.getRealPayMoney();   /* 售后已支付 */
        String orderStatus = item.getOrderHandleStatus();
        String refStatus = item.getAssessState();/** 订单状态 1同意退货 -1不同意退货 0待审核*/
        String createTime = item.getCreateTime();
        String returnReason = item.getReturnReason();

        if (!"".equals(memberName)) {
            tv_memberName.setText(memberName);
        }
        if (!"".equals(refCode)) {
            tv_orderCode.setText(refCode);
        }

        // Both "" and "0.00" clear the amount view; other zero spellings such as "0" are
        // still shown.
        if (!"".equals(returnMoney) && !"0.00".equals(returnMoney)) {
          // The amount is prefixed as received, so "35.5" shows "￥35.5".
          tv_saleTotalPrice.setText("￥" + returnMoney);
        } else {
          tv_saleTotalPrice.setText("");
        }

        if (!"".equals(createTime)){
          tv_time.setText(createTime);
        }
        if (!"".equals(item.getReturnNum())){
          // The returned quantity is read from its getter on each use, and an empty value leaves
          // the row's earlier count in place.
          tv_notOutStockNum.setText(item.getReturnNum());
        }
        if (!"".equals(returnReason)) {
            tv_returnReson.setText(returnReason);
        }

        // The review state picks the branch. "0" gives the not-reviewed label, "-1" gives the
        // rejected label, and "1" passes the choice to the handling status. Any other review state
        // leaves the label exactly as the previous bind set it.
        if (!"".equals(refStatus)) {/** 订单状态 1同意退货 -1不同意退货 0待审核*/
            if ("0".equals(refStatus)) {
                tv_saleState.setText("未审核");
            } else if ("-1".equals(refStatus)) {
                tv_saleState.setText("不同意退货");
                // Handling status "5" overrides the rejected label just set, so review state "-1"
                // with status "5" shows 交易关闭 instead.
                if ("5".equals(orderStatus)){
                    tv_saleState.setText("交易关闭");
                }
            } else if ("1".equals(refStatus)) {
                // For an approved return the label follows handling status 1, 2, 3 or 5; any other
                // status clears the label.
                if ("1".equals(orderStatus)){
                    tv_saleState.setText("同意退货");
                }else if ("2".equals(orderStatus)){
                    tv_saleState.setText("退货中");
                }else if("3".equals(orderStatus)){
                    tv_saleState.setText("已退款");
                }else if ("5".equals(orderStatus)){
                    tv_saleState.setText("交易关闭");
                }else {
                    tv_saleState.setText("");
                }
            }
        }
    }
}
