/*
 * Binds each client entity to a list row: the member name starts the first line, the phone number
 * with its label starts the second line, and the discount with its label ends the first line.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResClientListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

/**
 * 客户列表
 */

public class ClientListAdapter extends BaseCommonAdapter<ResClientListEnitity> {


    public ClientListAdapter(Context context, List<ResClientListEnitity> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, ResClientListEnitity enitity) {

        //第一行开头文本
        TextView tvLeftFirst = holder.getView(R.id.tvLeftFirst);
        tvLeftFirst.setText(enitity.getMemberName());

        //第二行开头文本
        TextView tvLeftTwo = holder.getView(R.id.tvLeftTwo);
        // Labels and values are joined by string concatenation, so a null telephone or discount
        // shows as the text null.
        tvLeftTwo.setText("手机号码:" + enitity.getTelephone());

        //第一行结尾文本
        TextView tvRightFirst = holder.getView(R.id.tvRightFirst);
        tvRightFirst.setText("折扣:" + enitity.getDiscount());

    }

}
