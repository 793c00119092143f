/*
 * Binds goods search results into rows with up to four bottom action buttons and four lines of
 * text. Button labels, icons and visibility depend on goods status (0 is on sale, per the inline
 * comments), the source field goFrom (0 is self-operated), the global User.userType, and
 * permission strings checked by hasAuthorize against User.authorizes. Every button gets the row
 * item as its tag and shares one caller-supplied click listener. That listener has to tell the
 * actions apart by view and read the goods from the tag.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.model.enitity.response.FirstGoodsSearchEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.List;

public class OutOfGoodsAdapter extends BaseCommonAdapter<FirstGoodsSearchEnitity.ResGoodsSearchEnitity> {
    private View.OnClickListener clickListener;

    public OutOfGoodsAdapter(Context mContext, View.OnClickListener clickListener, List<FirstGoodsSearchEnitity.ResGoodsSearchEnitity> list, int mLayoutId) {
        super(mContext, list, mLayoutId);
        this.clickListener = clickListener;
    }

    @Override
    public void convert(ViewHolder holder, FirstGoodsSearchEnitity.ResGoodsSearchEnitity item) {
        ImageView imvDefault = holder.getView(R.id.imvDefault);
        TextView tvLeftFirst = holder.getView(R.id.tvLeftFirst);
        TextView tvLeftTwo = holder.getView(R.id.tvLeftTwo);
        TextView tvLeftThree = holder.getView(R.id.tvLeftThree);
        TextView tvLeftFour = holder.getView(R.id.tvLeftFour);
        ColorTextView tvBottomFirst = holder.getView(R.id.tvBottomFirst);
        ColorTextView tvBottomTwo = holder.getView(R.id.tvBottomTwo);
        ColorTextView tvBottomThree = holder.getView(R.id.tvBottomThree);
        ColorTextView tvBottomFour = holder.getView(R.id.tvBottomFour);
        // Icons are reset on every bind because the branches below swap the second or third button
        // to the up-shelf icon; without the reset, a recycled row would keep that icon.
        tvBottomFirst.setLeftIcon(R.drawable.manage_ic_edit,60);
        tvBottomTwo.setLeftIcon(R.drawable.manage_ic_outof,60);
        tvBottomThree.setLeftIcon(R.drawable.manage_ic_delete,60);
        tvBottomFour.setLeftIcon(R.drawable.rebuild_good,60);


        if ("0".equals(item.getSpecgdsInventory())){
            tvBottomThree.setVisibility(View.GONE);
        }else {
            tvBottomThree.setVisibility(View.VISIBLE);
        }

        // The rebuild button and its llBottom2 container appear only when userType is not "7", the
        // goods are on sale and goFrom is not 1. For example, userType "3" with status 0 and
        // goFrom 2 shows it, and goFrom 1 hides it.
        if (!"7".equals(User.userType)
            && item.getGoodsStatus()==0 && item.getGoFrom()!=1){
            tvBottomFour.setVisibility(View.VISIBLE);
            tvBottomFour.setText("重新新建");
            holder.getView(R.id.llBottom2).setVisibility(View.VISIBLE);
        }else{
            tvBottomFour.setVisibility(View.GONE);
            holder.getView(R.id.llBottom2).setVisibility(View.GONE);
        }

        GlideUtils.loadImage(mContext, item.getMianImgSrc(), imvDefault);
        // Any non-zero status falls into the off-shelf branch below, not just one specific value.
        if (item.getGoodsStatus() == 0) {
            //在售商品
            if (item.getGoFrom() == 0) {
                //自营
                if (hasAuthorize("commodity:management:query:edit")) {
                    tvBottomFirst.setText("编辑商品");
                    tvBottomFirst.setVisibility(View.VISIBLE);
                } else {
                    tvBottomFirst.setVisibility(View.GONE);
                }

                if (hasAuthorize("commodity:management:query:batch:shelves")) {
                    tvBottomTwo.setText("下架");
                    tvBottomTwo.setVisibility(View.VISIBLE);
                } else {
                    tvBottomTwo.setVisibility(View.GONE);
                }

                if (hasAuthorize("commodity:management:query:delete")) {
                    tvBottomThree.setText("删除");
                    tvBottomThree.setVisibility(View.VISIBLE);
                } else {
                    tvBottomThree.setVisibility(View.GONE);
                }

            } else {
                //代营
                //自定义
                if (hasAuthorize("commodity:management:query:since_pricing")) {
                    tvBottomFirst.setText("自定义");
                    tvBottomFirst.setVisibility(View.VISIBLE);
                } else {
                    tvBottomFirst.setVisibility(View.GONE);
                }

                tvBottomTwo.setVisibility(View.GONE);

                //下架
                if (hasAuthorize("commodity:management:query:batch:shelves")) {
                    tvBottomTwo.setText("下架");
                    tvBottomTwo.setLeftIcon(R.drawable.manage_ic_outof,60);
                    tvBottomTwo.setVisibility(View.VISIBLE);
                    tvBottomThree.setVisibility(View.GONE);
                } else {
                    tvBottomTwo.setVisibility(View.GONE);
                    tvBottomThree.setVisibility(View.GONE);
                }
            }
        } else {
            //下架商品
            if (item.getGoFrom() == 0) {
                //自营
                if (hasAuthorize("commodity:management:query:edit")) {
                    tvBottomFirst.setText("编辑商品");
                    tvBottomFirst.setVisibility(View.VISIBLE);
                } else {
                    tvBottomFirst.setVisibility(View.GONE);
                }

                //上架
                if (hasAuthorize("commodity:management:query:batch:shelves")) {
                    tvBottomTwo.setText("上架");
                    tvBottomTwo.setLeftIcon(R.drawable.upgood,60);
                    tvBottomTwo.setVisibility(View.VISIBLE);
                } else {
                    tvBottomTwo.setVisibility(View.GONE);
                }

                if (hasAuthorize("commodity:management:query:delete")) {
                    tvBottomThree.setText("删除");
                    tvBottomThree.setVisibility(View.VISIBLE);
                } else {
                    tvBottomThree.setVisibility(View.GONE);
                }


            } else {
                //代营
                //自定义
                if (hasAuthorize("commodity:management:query:since_pricing")) {
                    tvBottomFirst.setText("自定义");
                    tvBottomFirst.setVisibility(View.VISIBLE);
                } else {
                    tvBottomFirst.setVisibility(View.GONE);
                }

                //上架
                tvBottomTwo.setVisibility(View.GONE);
                // For off-shelf goods that are not self-operated, the up-shelf action sits in the
                // third slot while the second is hidden. A click on the third button therefore
                // does not always mean delete.
                if (hasAuthorize("commodity:management:query:batch:shelves")) {
                    tvBottomThree.setText("上架");
                    tvBottomThree.setLeftIcon(R.drawable.upgood,60);
                    tvBottomThree.setVisibility(View.VISIBLE);
                } else {
                    tvBottomThree.setVisibility(View.GONE);
                }


            }

        }

        // Tags are refreshed on every bind so a recycled button never reports the goods of an
        // earlier row.
        tvBottomFirst.setTag(item);
        tvBottomTwo.setTag(item);
        tvBottomThree.setTag(item);
        tvBottomFour.setTag(item);

        tvBottomFirst.setOnClickListener(clickListener);
        tvBottomTwo.setOnClickListener(clickListener);
        tvBottomThree.setOnClickListener(clickListener);
        tvBottomFour.setOnClickListener(clickListener);

        tvLeftFirst.setText(item.getGoodsName());
        // userType "7" shows the barcode here and the sale price below; other users see the style
        // number and the tag or tiered pricing.
        if ("7".equals(User.userType)) {
            tvLeftTwo.setText("" + item.getBarcode());
        } else {
            tvLeftTwo.setText("" + item.getStyleNum());
        }

        tvLeftThree.setText(item.getSpecval1() + " " + item.getSpecval2());
        if ("7".equals(User.userType)) {
            tvLeftFour.setText("价格:￥" + item.getSalePrice());
        } else {
            // pricingFlag 0 shows the single tag price; any other value lists the three pricing
            // tiers joined by commas, for example "价格:￥10,12,15".
            if (item.getPricingFlag() == 0) {
                tvLeftFour.setText("价格:￥" + item.getTagPrice());
            } else {
                tvLeftFour.setText("价格:￥" + item.getPricing1() + "," + item.getPricing2() + "," + item.getPricing3());
            }
        }

    }

    /**
     * Linear scan for an exact, case-sensitive match in the global permission array. An empty
     * array gives false. A null array, or a null element reached before a match, throws
     * NullPointerException because equals is called on the element.
     */
    public boolean hasAuthorize(String authName) {
        boolean result = false;
        for (int i = 0; i < User.authorizes.length; i++) {
            if (User.authorizes[i].equals(authName)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
