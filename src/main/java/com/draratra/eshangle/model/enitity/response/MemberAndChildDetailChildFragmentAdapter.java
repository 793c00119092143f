/*
 * Binds each baby detail entry into one list row, filling an ordinal label, the name, a sex label
 * and the birthday.
 */
package com.draratra.eshangle.model.enitity.response;

import android.content.Context;
import android.widget.TextView;

import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

@SuppressWarnings("all")
public class MemberAndChildDetailChildFragmentAdapter extends BaseCommonAdapter<MemberAndChildDetailEnitity.MemberBabyDetailEnitity> {
    public MemberAndChildDetailChildFragmentAdapter(Context context, List<MemberAndChildDetailEnitity.MemberBabyDetailEnitity> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, MemberAndChildDetailEnitity.MemberBabyDetailEnitity enitity) {
        // The label is 1-based: position 0 becomes 宝贝1, position 2 becomes 宝贝3.
        int position = viewHolder.getPosition();
        TextView tvBabayNum = viewHolder.getView(R.id.tv_babayNum);
        TextView tvBabyName = viewHolder.getView(R.id.tv_babyName);
        TextView tvSex=viewHolder.getView(R.id.tv_sex);
        TextView tvBabybirth=viewHolder.getView(R.id.tv_babybirth);
        tvBabayNum.setText("宝贝"+(position+1));
        tvBabyName.setText(enitity.getBabyName());
        //1-男 2-女
        String babySex=enitity.getBabySex();
        // Comparing with "1".equals keeps a null babySex from throwing; null or any other value
        // sets empty text, replacing whatever the view showed before.
        if("1".equals(babySex)){
            tvSex.setText("男");
        }else if("2".equals(babySex)){
            tvSex.setText("女");
        }else {
            tvSex.setText("");
        }
        // The birthday is shown exactly as the string arrives; no date formatting is applied.
        tvBabybirth.setText(enitity.getBabyBirthday());
    }
}
