/*
 * Binds shared articles into rows with a logo, title, category, read and praise counts, share time
 * and status icons. Clicks on the share and status-choose icons go to the hosting context. Each
 * clickable view carries its row's entity as a tag, so the one handler can tell rows apart.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResEShareEntity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

public class EShareListAdapter extends BaseCommonAdapter<ResEShareEntity> {

    private View.OnClickListener mListener;

    public EShareListAdapter(Context context, List<ResEShareEntity> dataList, int itemLayoutId) {
        super(context, dataList, itemLayoutId);
        // The context must implement View.OnClickListener; otherwise this cast throws
        // ClassCastException.
        this.mListener = (View.OnClickListener) context;
    }

    @Override
    public void convert(ViewHolder holder, ResEShareEntity entity) {
        ImageView iv_logo = (ImageView) holder.getView(R.id.imvLogo);
        TextView tv_title = (TextView) holder.getView(R.id.tvTitle);
        TextView tv_company = (TextView) holder.getView(R.id.tvCompany);
        TextView tv_read = (TextView) holder.getView(R.id.tvReadNum);
        TextView tv_use = (TextView) holder.getView(R.id.tvStartNum);
        TextView tv_time = (TextView) holder.getView(R.id.tvTime);
        ImageView iv_share = (ImageView) holder.getView(R.id.imvShare);
        ImageView iv_status_icon = (ImageView) holder.getView(R.id.iv_status_icon);
        ImageView iv_status_choose = (ImageView) holder.getView(R.id.tv_icon_status_check);
        // The tag is reset on every bind, so a recycled view always points at the entity it
        // currently shows.
        iv_share.setOnClickListener(mListener);
        iv_share.setTag(entity);

        iv_status_choose.setOnClickListener(mListener);
        iv_status_choose.setTag(entity);
        GlideUtils.loadImage(mContext, entity.getArtLogoSrc(), iv_logo);
        tv_title.setText(entity.getArtTitle());
        tv_company.setText(entity.getFkArtCatName());
        tv_read.setText("阅读数  " + entity.getArtReadNum());
        tv_use.setText(" " + entity.getArtPraiseNum());
        tv_time.setText(entity.getArtShareTime());
        // Only article type 1 shows a status. Active and checked shows the choose icon with the
        // processing icon; inactive hides choose and shows the over icon; active but unchecked
        // hides choose and shows processing. Other types hide choose and clear the status image
        // with resource 0.
        if (entity.getArtType() == 1) {
            iv_status_icon.setVisibility(View.VISIBLE);

            if (entity.getActiveStatus() == 1 && entity.getIsCheck() == 1) {//审核完毕
                iv_status_choose.setVisibility(View.VISIBLE);
                iv_status_icon.setImageResource(R.drawable.icon_status_processing);
            } else if (entity.getActiveStatus() == 0) {//活动结束
                iv_status_choose.setVisibility(View.GONE);
                iv_status_icon.setImageResource(R.drawable.icon_status_over);
            } else if (entity.getActiveStatus() == 1 && entity.getIsCheck() == 0) {//活动进行中，审核
                iv_status_choose.setVisibility(View.GONE);
                iv_status_icon.setImageResource(R.drawable.icon_status_processing);
            }
        } else {
            iv_status_choose.setVisibility(View.GONE);
            iv_status_icon.setImageResource(0);
        }
    }
}
