/*
 * Binds each member row in a member picker: name, phone and discount labels, a gender icon chosen
 * from the member's sex code, and a checked or unchecked box image chosen by isChecked. It reads
 * the model only and changes no data.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResMemberListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class SendAllSelectMemberListAdapter extends BaseCommonAdapter<ResMemberListEnitity> {


    public SendAllSelectMemberListAdapter(Context context, List<ResMemberListEnitity> datas, int layoutItemId) {
        super(context, datas, layoutItemId);
    }


    @Override
    public void convert(ViewHolder holder, ResMemberListEnitity item) {
        ImageView iv_checked = holder.getView(R.id.iv_checked);//勾选框
        TextView tv_memberName = holder.getView(R.id.tv_memberName);//姓名
        TextView tv_phoneNum = holder.getView(R.id.tv_phoneNum);//手机号
        ImageView iv_sex = holder.getView(R.id.iv_sex);//会员性别
        TextView tv_discount = holder.getView(R.id.tv_discount);//折扣
        tv_memberName.setText(item.getMemberName());
        tv_phoneNum.setText("手机号码:" + item.getTelephone());
        tv_discount.setText("折扣:" + item.getDiscount());
        boolean checked = item.isChecked();

        //1男2女
        iv_sex.setImageDrawable(null);
        if ("1".equals(item.getMemberSex())) {
            iv_sex.setImageResource(R.drawable.boy);
        }
        if ("2".equals(item.getMemberSex())) {
            iv_sex.setImageResource(R.drawable.girl);
        }
        RelativeLayout rl_checked = holder.getView(R.id.rl_checked);
        // The box image is set in both branches on every bind, so a recycled row never keeps a
        // stale checked state.
        if (checked) {

            iv_checked.setImageResource(R.drawable.sendall_selectmember_checked);
        } else {

            iv_checked.setImageResource(R.drawable.sendall_selectmember_notchecked);
        }
    }

    private class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }
}
