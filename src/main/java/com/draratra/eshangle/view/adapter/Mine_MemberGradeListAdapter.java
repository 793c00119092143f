/*
 * Shows member grade rows. For each Mine_MemberGradeList_Enitity, convert writes the grade name
 * and its discount into the two text views of the row layout given to the constructor.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.Mine_MemberGradeList_Enitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

//会员等级列表的适配器

public class Mine_MemberGradeListAdapter extends BaseCommonAdapter<Mine_MemberGradeList_Enitity> {
    public Mine_MemberGradeListAdapter(Context context, List<Mine_MemberGradeList_Enitity> mlist, int layoutId) {
        super(context, mlist, layoutId);

    }

    /**
     * Neither value is formatted here, so any unit or symbol for the discount must already be part
     * of the value that getDiscount returns.
     */
    @Override
    public void convert(ViewHolder holder, Mine_MemberGradeList_Enitity enitity) {

        TextView MemberName = (TextView) holder.getView(R.id.tv_memberGradeName);
        TextView MemberDiscount = (TextView) holder.getView(R.id.tv_memberGradeDiscount);

        MemberName.setText(enitity.getName());
        MemberDiscount.setText(enitity.getDiscount());

    }

}
