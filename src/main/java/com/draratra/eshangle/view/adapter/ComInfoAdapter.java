/*
 * Binds each company info entry to a list row by writing its name into the row's first text view.
 * One payment type, named 聚合支付, gets an extra note in parentheses appended to its label.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class ComInfoAdapter extends BaseCommonAdapter<SelectComInfoListActivity.ComInfoEnitity> {

    public ComInfoAdapter(Context context, List<SelectComInfoListActivity.ComInfoEnitity> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, SelectComInfoListActivity.ComInfoEnitity enitity) {

        TextView tv = holder.getView(R.id.tvLeftFirst);
        // equals is called on the name, so each entry needs a non-null name; any other name is
        // shown unchanged.
        if(enitity.getName().equals("聚合支付")){
            tv.setText(enitity.getName()+"(资金原路退回客户)");
        }else {
            tv.setText(enitity.getName());
        }
    }


}
