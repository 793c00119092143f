/*
 * Binds one goods line of a sale-order detail into a BaseCommonAdapter row. It loads the image
 * through GlideUtils, fills in the name, style number, spec and unit price, and writes a
 * quantity-times-price subtotal. Most fields are written only when their string is non-empty, so a
 * blank field leaves the text the recycled row already shows, while the gift tag is reset on every
 * bind. The two parse helpers turn the string quantity and price into numbers for the subtotal,
 * and null or empty input gives zero.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.Eclound_SaleOrderDetailEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;

import java.text.DecimalFormat;
import java.util.List;

public class Eclound_SaleOrderDetail_GoodsListAdapter extends BaseCommonAdapter<Eclound_SaleOrderDetailEnitity.Eclound_SaleOrderDetail_GoodsEnitity> {
    public Eclound_SaleOrderDetail_GoodsListAdapter(Context context, List<Eclound_SaleOrderDetailEnitity.Eclound_SaleOrderDetail_GoodsEnitity> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Eclound_SaleOrderDetailEnitity.Eclound_SaleOrderDetail_GoodsEnitity item) {
        ImageView iv_eclound_saleorder_good = holder.getView(R.id.iv_eclound_saleorder_good);
        TextView tv_eclound_saleorder_goodName = holder.getView(R.id.tv_eclound_saleorder_goodName);
        TextView tv_eclound_saleorder_goodStyleNum = holder.getView(R.id.tv_eclound_saleorder_goodStyleNum);
        TextView tv_eclound_saleorder_spec = holder.getView(R.id.tv_eclound_saleorder_spec);
        TextView tv_eclound_saleorder_salePrice = holder.getView(R.id.tv_eclound_saleorder_salePrice);
        TextView tv_eclound_saleorder_oneTotal = holder.getView(R.id.tv_eclound_saleorder_oneTotal);
        TextView tv_goodState = holder.getView(R.id.tv_goodState);
        ImageView iv_action = holder.getView(R.id.iv_action);

        String goodsMainImgSrc = item.getGoodsMainImgSrc();
        String goodsStyleNum = item.getGoodsStyleNum();
        String specval1Name = item.getSpecval1Name();
        String specval2Name = item.getSpecval2Name();
        String goodsName = item.getGoodsName();
       String isPresent = item.getIsPresent();
       String saleActType = item.getSaleActType();
        String specgdsSalePrice = item.getSpecgdsSalePrice();
      String specgdsNum = item.getSpecgdsNum();
      //查到商品asset链接
        if (!"".equals(goodsMainImgSrc)) {
            GlideUtils.loadImage(mContext,goodsMainImgSrc,iv_eclound_saleorder_good);

        }
        if (!"".equals(goodsStyleNum)) {
            tv_eclound_saleorder_goodStyleNum.setText(goodsStyleNum);
        }
        if (!"".equals(specval1Name)) {
            tv_eclound_saleorder_spec.setText(specval1Name);
        }
        // When the second spec is present it replaces the text set just above with both specs
        // joined by two spaces, so "Red" and "XL" give "Red  XL". With an empty first spec the
        // view shows the two spaces followed by the second spec.
        if (!"".equals(specval2Name)) {
            tv_eclound_saleorder_spec.setText(specval1Name+"  "+specval2Name);
        }
        if (!"".equals(goodsName)) {
            tv_eclound_saleorder_goodName.setText(goodsName);
        }
        if (!"".equals(specgdsSalePrice)) {
            tv_eclound_saleorder_salePrice.setText(specgdsSalePrice);
        }
        // The subtotal is built only when a quantity is present, so a row with no quantity keeps
        // its earlier subtotal text.
        if (!"".equals(specgdsNum)) {//商品规格数量
            int num = parIntStr(specgdsNum);//商品数量
            // An empty price parses to 0.0, so the subtotal then reads "0.00" whatever the
            // quantity.
            double Grice = parDoubleStr(specgdsSalePrice);//单价
            double totalPrice = num * Grice;//小计
            // "0.00" always prints two decimals and keeps a leading zero: 3 × 12.5 gives "37.50",
            // while 1 × 0.5 gives "0.50".
            DecimalFormat df = new DecimalFormat("0.00");
            String format = df.format(totalPrice);//返回String

            // With quantity "3" and price "12.5" the row reads "[3]*12.5=￥37.50". The unit price
            // is printed as received, and only the product is reformatted.
            tv_eclound_saleorder_oneTotal.setText("[" + num + "]" + "*" + specgdsSalePrice + "=" + "￥" +format);

        }


        // Text and background are cleared before the check so that a recycled row that showed a
        // gift tag does not keep it for a non-gift item.
        tv_goodState.setText("");
        tv_goodState.setBackgroundColor(Color.TRANSPARENT);
        if (!"".equals(isPresent)) {
            // Only "1" sets the gift tag; any other value leaves the tag cleared, with no colour
            // and no text.
            if ("1".equals(isPresent)) {
                tv_goodState.setBackgroundColor(Color.parseColor("#1bacfd"));
                tv_goodState.setText("活动赠品");
            }
        }
        // "-1" hides the activity icon and any other non-empty value shows it. An empty value
        // leaves the icon's visibility as it was set for the row's previous item.
        if (!"".equals(saleActType)) {
            if ("-1".equals(saleActType)) {
                iv_action.setVisibility(View.GONE);
            } else {
                iv_action.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * Parses a whole-number string. Null or empty gives 0, while text such as "2.0" or letters
     * makes Integer.parseInt throw NumberFormatException out of convert.
     */
    public int parIntStr(String numberStr) {
        int value = 0;
        if (numberStr != null && numberStr.length() != 0) {
            value = Integer.parseInt(numberStr);
        }
        return value;
    }

    /**
     * string转为double的方法 并做非空判断
     */
    public double parDoubleStr(String numberStr) {
        // Starts at 0.0 so null or empty input returns zero. Any text that Double.parseDouble
        // rejects throws NumberFormatException to the caller.
        double value = 0;
        if (numberStr != null && numberStr.length() != 0) {
            value = Double.parseDouble(numberStr);
        }
        return value;
    }
}
