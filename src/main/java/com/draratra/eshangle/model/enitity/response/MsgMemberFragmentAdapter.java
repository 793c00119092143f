/*
 * Binds each member detail entry into a list row: hides the check icon, shows the name, prefixed
 * phone and discount labels, and picks a sex icon.
 */
package com.draratra.eshangle.model.enitity.response;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

@SuppressWarnings("all")
public class MsgMemberFragmentAdapter extends BaseCommonAdapter<MsgAndMemberDetailEnitity.MsgMemberDetailEnitity> {
    public MsgMemberFragmentAdapter(Context context, List<MsgAndMemberDetailEnitity.MsgMemberDetailEnitity> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, MsgAndMemberDetailEnitity.MsgMemberDetailEnitity enitity) {
        // The check icon is always hidden in this adapter, whatever the entry holds.
        ImageView imageView=viewHolder.getView(R.id.iv_checked);
        imageView.setVisibility(View.GONE);
        TextView tvMemberName=viewHolder.getView(R.id.tv_memberName);
        TextView tvPhoneNum=viewHolder.getView(R.id.tv_phoneNum);
        ImageView ivSex=viewHolder.getView(R.id.iv_sex);
        TextView tvDiscount=viewHolder.getView(R.id.tv_discount);

        tvMemberName.setText(enitity.getMemberName());
        // String concatenation turns a null telephone or discount into the text null after the
        // prefix.
        tvPhoneNum.setText("手机号码:"+enitity.getTelephone());
        tvDiscount.setText("折扣:"+enitity.getDiscount());

        // Values other than "1" and "2", including null, leave ivSex with no image.
        ivSex.setImageDrawable(null);
        // The two checks are independent ifs, but a string can equal at most one of "1" and "2",
        // so at most one image is set.
        if("1".equals(enitity.getMemberSex())){
            ivSex.setImageResource(R.drawable.boy);
        }
        if("2".equals(enitity.getMemberSex())){
            ivSex.setImageResource(R.drawable.girl);
        }
    }
}
