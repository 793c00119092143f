/*
 * Fills each row of a list of vetted sale orders. Each row shows the total money in yuan to two
 * decimals, the part of the creation time before the first space, the bill code, the buyer name
 * and the goods count. A status badge is set in two steps. First the allocation state string is
 * turned into an index from 0 to 5, with -1 for no badge. Then that index picks a drawable, and
 * any other value hides the badge.
 */
package com.draratra.eshangle.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.ResSaleOrderVettedEnitity;
import com.draratra.ey.app.R;

import java.util.List;

/**
 * @functon: 已审核
 */
public class SaleOrderListVettedAdapter extends BaseQuickAdapter<ResSaleOrderVettedEnitity, BaseViewHolder> {
    /**
     * The list may be null. Every row is inflated from the same vetted-order item layout.
     */
    public SaleOrderListVettedAdapter(@Nullable List<ResSaleOrderVettedEnitity> data) {
        super(R.layout.layout_manage_item_sale_order_vetted, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ResSaleOrderVettedEnitity item) {
        TextView tv1=helper.getView(R.id.lmisov_sum_price); //总金额
        TextView tv2=helper.getView(R.id.lmisov_date); //时间
        TextView tv3=helper.getView(R.id.lmisov_order_code); //订单编号
        TextView tv4=helper.getView(R.id.lmisov_client_name); //客户名称
        TextView tv5=helper.getView(R.id.lmisov_amount);//数量

        // The money string is parsed as a float and rounded to two decimals, so "1234.5" shows as
        // "¥1234.50".
        tv1.setText("¥"+String.format("%.2f",Float.parseFloat(item.getOrderDisTotalMoney())));
        // Only the text before the first space is kept, so a date followed by a time shows just
        // the date.
        if(item.getCreateTime()!= null && item.getCreateTime().split(" ")!=null)   tv2.setText(item.getCreateTime().split(" ")[0]);
        tv3.setText(item.getBillCode());
        tv4.setText(item.getBuyerName());
        tv5.setText("数量："+item.getOrderGoodsNum());

        ImageView imageView = helper.getView(R.id.img_allot_status);
        // Visibility is reset to VISIBLE on every bind, because a recycled row may have been
        // hidden by the default branch below.
        imageView.setVisibility(View.VISIBLE);
        // This stays -1 for state "0" and for any string not listed, so those rows end up with no
        // badge.
        int i= -1;
        switch (item.getAllocationState()){
            // State "-1" is the only one whose index differs from its own value; it becomes index
            // 0.
            case "-1":
                i=0;break;
            case "0":
                break;
            case "1":
                i=1;break;
            case "2":
                i=2;break;
            case "3":
                i=3;break;
            case "4":
                i=4;break;
            case "5":
                i=5;break;
        }
        // The index chooses the badge image. Index 1 to 5 match states "1" to "5", and index 0
        // stands for state "-1".
        switch (i){
            case 0:
                imageView.setImageResource( R.drawable.icon_yiquxiao);
                break;
            case 1:
                imageView.setImageResource( R.drawable.icon_weichuli);
                break;
            case 2:
                imageView.setImageResource( R.drawable.icon_yichuli);
                break;
            case 3:
                imageView.setImageResource( R.drawable.icon_zhongduan);
                break;
            case 4:
                imageView.setImageResource( R.drawable.icon_diaobozhong);
                break;
            case 5:
                imageView.setImageResource( R.drawable.icon_yiwancheng);
                break;
            // This hides the badge for states "0" and for any unrecognised state.
            default:
                imageView.setVisibility(View.GONE);
                break;
        }

    }
}
