/*
 * Binds settlement rows of goods. Each row shows an image, a name, a style number and a total
 * price summed from its shopping-trolley spec lines, plus a nested list of those lines that can be
 * expanded or collapsed. The outer convert builds a fresh ChildAdapter on every bind and hands it
 * the row's spec list; the child only renders spec names, quantity and unit price. The field
 * position records the row whose arrow was last clicked, so expanding a row first collapses that
 * earlier row, and a full refresh redraws both.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;

import java.util.List;

public class AgentBrandSettlementAdapter extends BaseQuickAdapter<RightGoodsEntity.RowsBean, BaseViewHolder> {

    /**
     * Adapter position of the row whose arrow was last clicked; it starts at 0, so the first
     * expand click checks row 0.
     */
    private int position;

    public AgentBrandSettlementAdapter(List<RightGoodsEntity.RowsBean> posts) {
        super(R.layout.item_agent_brand_settlement, posts);
    }

    @Override
    protected void convert(BaseViewHolder helper, RightGoodsEntity.RowsBean item) {
        GlideUtils.loadImage(mContext, item.getMainImgSrc(), (ImageView) helper.getView(R.id.iv_photo));
        helper.setText(R.id.tv_name, item.getGoodsName())
                .setText(R.id.tv_style, item.getGoodsStyleNum());
        TextView tvPrice = helper.getView(R.id.tv_price);
        // The total is the sum of quantity times final price over the spec lines, e.g. 2 at 10.5
        // plus 3 at 4 gives 33 before StringUtil.decimal formats it.
        double totalPrice = 0;
        List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2ListBeanList = item.getShoppingTrolleyList();
        for (int i = 0; i < spe2ListBeanList.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2ListBeanList.get(i);
            double price = spe2ListBean.getSizeNum() * spe2ListBean.getFinallyPrice();
            totalPrice += price;
        }
        tvPrice.setText("￥" + StringUtil.decimal(totalPrice));
        ImageView imgExpanded = (ImageView) helper.getView(R.id.img_expanded);
        RecyclerView rcyGoodsList = (RecyclerView) helper.getView(R.id.rcy_goodsList);
        if (item.isExpand()) {
            imgExpanded.setImageResource(R.drawable.icon_shanglajiantou);
            rcyGoodsList.setVisibility(View.VISIBLE);
        } else {
            imgExpanded.setImageResource(R.drawable.icon_xialajiantou);
            rcyGoodsList.setVisibility(View.GONE);
        }
        imgExpanded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isExpand()) {
                    item.setExpand(false);
                } else {
                    // Collapses the previously clicked row before expanding this one, so expanding
                    // here closes the row clicked before.
                    RightGoodsEntity.RowsBean rowsBean = getItem(position);
                    if (rowsBean != null && rowsBean.isExpand()) {
                        rowsBean.setExpand(false);
                    }
                    item.setExpand(true);
                }
                position = helper.getAdapterPosition();
                // A full refresh is used because two rows may have changed: this one and the one
                // just collapsed.
                notifyDataSetChanged();
            }
        });
        rcyGoodsList.setLayoutManager(new MyLinearLayoutManager(mContext));
        ChildAdapter childAdapter = new ChildAdapter(null);
        rcyGoodsList.setAdapter(childAdapter);
        childAdapter.setNewData(item.getShoppingTrolleyList());
    }

    private class ChildAdapter extends BaseQuickAdapter<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean, BaseViewHolder> {

        ChildAdapter(@Nullable List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> data) {
            super(R.layout.item_agent_brand_settlement_child, data);
        }

        @Override
        protected void convert(BaseViewHolder childHelper, RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean item) {
            TextView tvSpecval2Name = childHelper.getView(R.id.tv_specval2Name);
            // An empty second spec value is shown as 默认, and the two names are joined by two
            // spaces.
            String specval2Name = StringUtil.isEmpty(item.getSpecval2Name()) ? "默认" : item.getSpecval2Name();
            tvSpecval2Name.setText(item.getSpecval1Name() + "  " + specval2Name);
            TextView tvSize = childHelper.getView(R.id.tv_size);
            tvSize.setText("x" + item.getSizeNum());
            TextView tvPrice = childHelper.getView(R.id.tv_price);
            tvPrice.setText("￥" + item.getFinallyPrice());
        }
    }
}
