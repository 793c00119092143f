/*
 * Binds each client level entity to a two-line list row: the level name on the first line and a
 * discount label on the second.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResClientLevelListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class ClientLevelListAdapter extends BaseCommonAdapter<ResClientLevelListEnitity> {


    public ClientLevelListAdapter(Context context, List<ResClientLevelListEnitity> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, ResClientLevelListEnitity enitity) {

        //第一行开头文本
        TextView tvLF = holder.getView(R.id.tvLeftFirst);
        tvLF.setText(enitity.getLevelName());

        //第二行开头文本
        TextView tvLT = holder.getView(R.id.tvLeftTwo);
        // The discount is joined to its label by string concatenation, so a null discount shows as
        // the text null.
        tvLT.setText("折扣:" + enitity.getDiscount());

    }

}
