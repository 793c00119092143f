/*
 * Binds a category list as sections: header entries show their header text in fake bold, and item
 * entries show a subcategory with selected styling and an optional goods-count badge. Both kinds
 * use the same item_left_classify layout. Item clicks are delivered as child clicks on
 * linear_classify_item through the base adapter's child-click listener.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.ResSubCategory;
import com.draratra.eshangle.view.activity.manage.rapidorder.entity.LeftClassifyEntity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;

import java.util.List;

/**
 * 分类适配器
 *
 */
public class RapidOrderLeftClassifyAdapter extends BaseSectionQuickAdapter<LeftClassifyEntity, BaseViewHolder> {

    //是否显示左侧商品数量
    private boolean mIsShow;


    public RapidOrderLeftClassifyAdapter(List<LeftClassifyEntity> list) {
        super(R.layout.item_left_classify, R.layout.item_left_classify, list);

    }

    public void setShowLeftGoodsNum(boolean isShow) {
        // Only stores the flag; rows already bound keep their badge state until they are bound
        // again.
        this.mIsShow = isShow;
    }

    @Override
    protected void convertHead(BaseViewHolder viewHolder, LeftClassifyEntity item) {
        viewHolder.setText(R.id.tv_left, item.header);
        ((TextView) viewHolder.getView(R.id.tv_left)).getPaint().setFakeBoldText(true);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, LeftClassifyEntity item) {
        viewHolder.addOnClickListener(R.id.linear_classify_item);
        ResSubCategory classifyEntity = item.t;
        TextView tvLeft = (TextView) viewHolder.getView(R.id.tv_left);
        tvLeft.setText(classifyEntity.getSubClassName());
        LinearLayout linearLayout = viewHolder.getView(R.id.ll_root);
        View view = viewHolder.getView(R.id.line_rigth);
        // Selected items get blue text and hide the right-hand line, while the others get gray
        // #999999 text and show it. Both branches set every view, so recycled holders don't keep
        // the old state.
        if (classifyEntity.isCheck()) {
            linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tvLeft.setTextColor(mContext.getResources().getColor(R.color.com_blue));
            view.setVisibility(View.GONE);
        } else {
            linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tvLeft.setTextColor(Color.parseColor("#999999"));
            view.setVisibility(View.VISIBLE);
        }

        // 是否显示左侧商品数量
        if (mIsShow) {
            // The badge shows only when counts are enabled and the count is neither empty nor the
            // string 0, e.g. 5 shows and 0 hides.
            if (!StringUtil.isEmpty(classifyEntity.getLeftNum()) && !"0".equals(classifyEntity.getLeftNum())) {
                viewHolder.setText(R.id.tvNum, classifyEntity.getLeftNum());
                viewHolder.getView(R.id.tvNum).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getView(R.id.tvNum).setVisibility(View.GONE);
            }
        } else {
            viewHolder.getView(R.id.tvNum).setVisibility(View.GONE);
        }


    }
}
