/*
 * Shows e-coin reward records as expandable rows on BaseQuickAdapter. Each row has a numbered
 * header with organisation name and time, and a detail table that opens and closes when the header
 * is tapped. The open state is stored on each item, so a bind rebuilds it after recycling. The
 * rotate animation keeps its end angle, so the arrow signals whether the row is open.
 */
package com.draratra.eshangle.view.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.EGoldEntity;
import com.draratra.ey.app.R;

import java.util.List;

public class EGoldDetailAdapter extends BaseQuickAdapter<EGoldEntity.ListsBean,BaseViewHolder> {


    public EGoldDetailAdapter(int layoutResId, List<EGoldEntity.ListsBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final EGoldEntity.ListsBean item) {
        // The row number is the adapter position plus one, so position 0 shows 1.
        helper.setText(R.id.tv_num,"" + (helper.getAdapterPosition() + 1)).setText(R.id.tv_name,item.getOrgName())
                .setText(R.id.tv_time,item.getCreateTime());

        // Codes are compared as strings after being joined to "", so the checks work whatever the
        // getter's type. Unknown codes set no text.
        if ("2".equals("" + item.getUserType())) {
            helper.setText(R.id.tv_type, "品牌商");
        } else if ("3".equals("" + item.getUserType())) {
            helper.setText(R.id.tv_type, "代理商");
        } else if ("4".equals("" + item.getUserType())) {
            helper.setText(R.id.tv_type, "销售商");
        } else if ("7".equals("" + item.getUserType())) {
            helper.setText(R.id.tv_type, "快消品");
        }

        if ("0".equals("" + item.getVersionType())) {
            helper.setText(R.id.tv_version, "基础版");
        } else if ("1".equals("" + item.getVersionType())) {
            helper.setText(R.id.tv_version, "专业版");
        } else if ("2".equals("" + item.getVersionType())) {
            helper.setText(R.id.tv_version, "旗舰版");
        } else if ("3".equals("" + item.getVersionType())) {
            helper.setText(R.id.tv_version, "集团版");
        }

        // Source 3 counts as a registration reward and every other source as a payment reward.
        // This choice changes both the time label and the tip text.
        if(item.getEmoneySource() == 3){
            helper.setText(R.id.tv_pay_time,"注册时间");
            helper.setText(R.id.tv_tip,"分享成功注册，获得" + item.getEmoney() + "个e商币");
        }else{
            helper.setText(R.id.tv_pay_time,"付费时间");
            helper.setText(R.id.tv_tip,"推广的账户付费，获得" + item.getEmoney() + "个e商币");
        }

        helper.getView(R.id.table_layout).setVisibility(item.isOpen() ? View.VISIBLE : View.GONE);
        // An open row gets a 180-to-180 rotation; with fill-after, this shows the arrow flipped at
        // once with no visible spin. A closed row clears the animation, which brings back the
        // unrotated arrow.
        if (item.isOpen()) {
            helper.getView(R.id.iv_side).startAnimation(getRotateAnimation(180, 180));
        } else {
            helper.getView(R.id.iv_side).clearAnimation();
        }

        helper.getView(R.id.ll_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap turns the arrow through 180 degrees in the matching direction, switches
                // the table's visibility and stores the new state on the item for later binds.
                if (!item.isOpen()) {
                    Animation rotateUp = getRotateAnimation(0, 180);
                    helper.getView(R.id.iv_side).startAnimation(rotateUp);
                    helper.getView(R.id.table_layout).setVisibility(View.VISIBLE);
                    item.setOpen(true);
                } else {
                    Animation rotateDown = getRotateAnimation(180, 360);
                    helper.getView(R.id.iv_side).startAnimation(rotateDown);
                    helper.getView(R.id.table_layout).setVisibility(View.GONE);
                    item.setOpen(false);
                }
            }
        });
    }


    /**
     * Rotates about the view's centre over 800 ms on a decelerating curve. Fill-after keeps the
     * final angle once it ends.
     */
    public Animation getRotateAnimation(int fromDegrees, int toDegrees) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setDuration(800);
        rotate.setFillAfter(true);
        return rotate;
    }

    /**
     * Moves only vertically, from fromY to toY over one second, with both X values at 0.
     * Fill-after holds the final position.
     */
    public Animation getTranslateAnimation(int fromY, int toY) {
        final float start = 0;
        final float end = 0;

        TranslateAnimation translate;
        translate = new TranslateAnimation(start, end, fromY, toY);
        translate.setDuration(1000);
        translate.setFillAfter(true);
        return translate;
    }

}
