/*
 * Renders quick-sale stock rows with image, name, class info, brand and barcode, and lets each
 * row's add button open the add-goods screen with that row's entity. The constructor keeps the
 * context so the click handler can start the activity, while the image is loaded through
 * GlideUtils with the base adapter's mContext.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.quicksale.QuickSale_GoodStock_GoodEntity;
import com.draratra.eshangle.view.activity.manage.goods.QuickSaleAddGoodsActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

public class QuickSale_GoodStock_ListAdapter extends BaseCommonAdapter<QuickSale_GoodStock_GoodEntity> {

    private Context context;
    private View.OnClickListener clickListener;

    public QuickSale_GoodStock_ListAdapter(Context context, List<QuickSale_GoodStock_GoodEntity> list , int item_layout_id) {
        super(context, list, item_layout_id);
        this.context=context;
    }

    @Override
    public void convert(ViewHolder holder, QuickSale_GoodStock_GoodEntity item) {
        ImageView imageView= (ImageView) holder.getView(R.id.quicksale_goodimv);
        TextView tvGoodName = (TextView) holder.getView(R.id.tv_goodName);
        TextView tvDirectory = (TextView) holder.getView(R.id.tv_directory);
        TextView tvBrandName = (TextView) holder.getView(R.id.tv_brand);
        TextView tvBarCode = (TextView) holder.getView(R.id.tv_goodcode);
        Button btnAdd = (Button) holder.getView(R.id.btn_toAdd);

        tvGoodName.setText(item.getGoodName());
        tvDirectory.setText(item.getClassInfo());
        // Brand and barcode get fixed Chinese labels in front; a null value shows as the text null
        // through string concatenation.
        tvBrandName.setText("品牌："+item.getBrandName());
        tvBarCode.setText("商品码："+item.getBarcode());

        //添加到销售订单快卖商品节点

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is set on each bind and replaces the one from the row's previous
                // item, so a reused row always sends its current entity; the entity travels as an
                // extra under the key quicksale_addgoods.
                Intent intent = new Intent(context, QuickSaleAddGoodsActivity.class);
                intent.putExtra("quicksale_addgoods", item);
                context.startActivity(intent);
            }
        });

        //加载图片

        GlideUtils.loadImage(mContext,item.getMainImgSrc(),imageView);
    }
}
