/*
 * Binds each member group row to its level name and to a discount label built from the row's
 * discount value, adding no state or listeners beyond the base adapter.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.SendAllMemberGroupListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class SendAllSelectMemberGroupListAdapter extends BaseCommonAdapter<SendAllMemberGroupListEnitity.SendAllMemberGroupRow>{

    public SendAllSelectMemberGroupListAdapter(Context context, List<SendAllMemberGroupListEnitity.SendAllMemberGroupRow> datas, int layoutItemId) {
        super(context, datas, layoutItemId);
    }



    @Override
    public void convert(ViewHolder holder, SendAllMemberGroupListEnitity.SendAllMemberGroupRow item) {
        TextView tv_memberGroup = holder.getView(R.id.tv_memberGroup);
        TextView tv_memberGroupDiscount = holder.getView(R.id.tv_memberGroupDiscount);
        tv_memberGroup.setText(item.getLevelName());
        // The discount value is appended after the label exactly as the row returns it, with no
        // formatting or rounding.
        tv_memberGroupDiscount.setText("折扣:"+item.getDiscount());
    }


}
