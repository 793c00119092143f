/*
 * Feeds a sectioned left-hand category list built on BaseSectionQuickAdapter. Header entries show
 * their header text in fake bold. Normal entries show a ResSubCategory with selection styling and
 * an optional count badge. The mIsShow flag, set through setShowLeftGoodsNum, decides whether
 * convert touches the count view at all, so it should be set before the list is bound or
 * refreshed.
 */
package com.draratra.eshangle.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.LeftClassifyEnitity;
import com.draratra.eshangle.model.enitity.response.ResSubCategory;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;

import java.util.List;

public class LeftClassifyAdapter extends BaseSectionQuickAdapter<LeftClassifyEnitity, BaseViewHolder> {

    /**
     * While false, convert never changes tvNum's visibility, so the badge keeps whatever state the
     * layout or an earlier bind left it in.
     */
    private boolean mIsShow = false;

    public void setShowLeftGoodsNum(boolean isShow) {
        mIsShow = isShow;
    }

    /**
     * The same layout is passed for items and for section headers, so both kinds of row contain
     * tv_left and share its styling.
     */
    public LeftClassifyAdapter(List<LeftClassifyEnitity> mData) {
        super(R.layout.item_left_classify, R.layout.item_left_classify, mData);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, final LeftClassifyEnitity item) {
        helper.setText(R.id.tv_left, item.header);
        TextView tv = (TextView) helper.getView(R.id.tv_left);
        // Fake bold is set on the text paint, and this is the only styling that marks a header
        // apart from an item row.
        tv.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void convert(BaseViewHolder helper, LeftClassifyEnitity item) {
        ResSubCategory subCategory = item.t;
        helper.setText(R.id.tv_left, subCategory.getSubClassName());
        LinearLayout mLayoutRoot = helper.getView(R.id.ll_root);
        View lineRight = helper.getView(R.id.line_rigth);
        View line_gray = helper.getView(R.id.line_gray);
        View line = helper.getView(R.id.line);
        // Both branches set a white background, so selection shows only through the divider lines.
        // A checked row hides line_rigth, makes line_gray invisible and shows line; an unchecked
        // row does the reverse.
        if (subCategory.isCheck()) {
            mLayoutRoot.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            lineRight.setVisibility(View.GONE);
            line_gray.setVisibility(View.INVISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            mLayoutRoot.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            lineRight.setVisibility(View.VISIBLE);
            line_gray.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);

        }

        if (mIsShow) {
            // An empty count or "0" hides the badge. Any other string is shown as is; for example,
            // "3" shows 3.
            if (StringUtil.isEmpty(subCategory.getLeftNum()) || "0".equals(subCategory.getLeftNum())) {
                helper.getView(R.id.tvNum).setVisibility(View.GONE);
            } else {
                helper.setText(R.id.tvNum, subCategory.getLeftNum());
                helper.getView(R.id.tvNum).setVisibility(View.VISIBLE);
            }
        }

    }
}
