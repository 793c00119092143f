/*
 * Fills sale order list rows with bill code, buyer, creation time, total money and goods count,
 * plus a return button and an allocation status icon. The handle status given to the constructor
 * applies to every row and decides whether the return button may appear. The click listener is
 * shared by all rows and finds the row's order through the button's tag. The icon is picked from
 * the order's allocation state string.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.SaleOrderEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.List;

/**
 * <销售订单adapter>
 */

public class SaleOrderListItemAdapter extends BaseCommonAdapter<SaleOrderEnitity> {
    private Context context;
    /**
     * Fixed for the adapter's lifetime; only the values 5 and 6 let the return button appear.
     */
    private int orderHandleStatus;
    private View.OnClickListener onClickListener;

    public SaleOrderListItemAdapter(Context context, List<SaleOrderEnitity> datas, final int item_layout_id, int orderHandelStatus, final View.OnClickListener onClickListener) {
        super(context, datas, item_layout_id);
        this.context = context;
        this.orderHandleStatus = orderHandelStatus;
        this.onClickListener = onClickListener;
    }

    @Override
    public void convert(ViewHolder holder, SaleOrderEnitity item) {
        TextView tvLeftFirst = (TextView) holder.getView(R.id.tvLeftFirst);
        tvLeftFirst.setText(item.getBillCode());
        TextView tvLeftTwo = (TextView) holder.getView(R.id.tvLeftTwo);
        tvLeftTwo.setText(item.getBuyerName());
        TextView tvLeftThree = (TextView) holder.getView(R.id.tvLeftThree);
        tvLeftThree.setText(item.getCreateTime());
        tvLeftThree.setVisibility(View.VISIBLE);
        //退货按钮
        Button btnReturnGood = (Button) holder.getView(R.id.btnReturnGoods);

        btnReturnGood.setOnClickListener(onClickListener);
        // The tag carries the order so the shared listener can tell which row was tapped; it is
        // set again on each bind because rows are reused.
        btnReturnGood.setTag(item);

        //订单总额
        ColorTextView tvColorLeft = (ColorTextView) holder.getView(R.id.tvRightFirst);
        tvColorLeft.setInitText("金额:");

        // The plain label comes first and the amount is added in the orange resource color, e.g.
        // 金额: followed by ￥120.00.
        tvColorLeft.addColorText("￥"+item.getOrderDisTotalMoney(), ResUtil.getColor(R.color.com_orange));
        //订单总量
        ColorTextView tvColorNumber = (ColorTextView) holder.getView(R.id.tvRightTwo);
        tvColorNumber.setInitText("数量:");
        tvColorNumber.addColorText(item.getOrderGoodsNum(), ResUtil.getColor(R.color.com_orange));

        //订单状态，退货按钮显示状态，
        if (orderHandleStatus == 5 || orderHandleStatus == 6) {
            //订单退货状态1是未退货2已退货
            if (item.getIsPurOrder() == 0) {
                // Reached only for non-purchase orders (isPurOrder 0): return status 2 shows a
                // disabled 已退货 button, and any other status shows an enabled 退货 button.
                if (item.getOrderReturnStatus() == 2) {
                    btnReturnGood.setVisibility(View.VISIBLE);
                    btnReturnGood.setText("已退货");
                    btnReturnGood.setEnabled(false);
                } else {
                    // Enabled state is set in both branches so a reused row never keeps another
                    // order's disabled button.
                    btnReturnGood.setEnabled(true);
                    btnReturnGood.setText("退货");
                    btnReturnGood.setVisibility(View.VISIBLE);
                }
            } else {
                btnReturnGood.setVisibility(View.GONE);
            }
        } else {
            btnReturnGood.setVisibility(View.GONE);
        }

        //调拨采购
        ImageView imgAllotPurchase = (ImageView) holder.getView(R.id.img_allot_purchase_status);
        // Shown first and hidden only in the default branch, so the states -1 and 1 to 5 each map
        // to one icon and any other value hides it; a null state throws in the string switch.
        imgAllotPurchase.setVisibility(View.VISIBLE);
        switch (item.getAllocationState()) {
            case "-1":
                imgAllotPurchase.setImageResource(R.drawable.icon_yiquxiao);
                break;
            case "1":
                imgAllotPurchase.setImageResource(R.drawable.icon_weichuli);
                break;
            case "2":
                imgAllotPurchase.setImageResource(R.drawable.icon_yichuli);
                break;
            case "3":
                imgAllotPurchase.setImageResource(R.drawable.icon_zhongduan);
                break;
            case "4":
                imgAllotPurchase.setImageResource(R.drawable.icon_diaobozhong);
                break;
            case "5":
                imgAllotPurchase.setImageResource(R.drawable.icon_yiwancheng);
                break;
            default:
                imgAllotPurchase.setVisibility(View.GONE);
                break;
        }
    }


}
