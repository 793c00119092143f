/*
 * Binds one payment-method row with its logo and name, filled according to the entity's enable
 * status.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.Eclound_PayStyleEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

public class Eclound_PayStyle_LvAdapter extends BaseCommonAdapter<Eclound_PayStyleEnitity> {

    public Eclound_PayStyle_LvAdapter(Context context, List<Eclound_PayStyleEnitity> mDatas, int layoutId) {
        super(context, mDatas, layoutId);

    }

    @Override
    public void convert(ViewHolder holder, Eclound_PayStyleEnitity entity) {
        ImageView iv_payStyleLogo = (ImageView) holder.getView(R.id.iv_payStyleLogo);
        TextView tv_payStyleName = (TextView) holder.getView(R.id.tv_payName);
       String enableStatus = entity.getEnableStatus();

        // Only an enable status of "1" fills the row. For any other value the logo and name are
        // cleared, but the entry still takes a row.
        if("1".equals(enableStatus)){
            // In an enabled row, an empty logo address or an empty name skips that part, so the
            // view keeps what it already shows.
            if(!"".equals(entity.getPaytypeLogoSrc())){
                GlideUtils.loadImage(mContext,entity.getPaytypeLogoSrc(),iv_payStyleLogo);
            }
            if(!"".equals(entity.getPaytypeName())){
                tv_payStyleName.setText(entity.getPaytypeName().toString());
            }
        }else{
            // A null drawable removes the image, so a recycled row does not keep another entry's
            // logo.
            iv_payStyleLogo.setImageDrawable(null);
            tv_payStyleName.setText("");
        }
    }
}
