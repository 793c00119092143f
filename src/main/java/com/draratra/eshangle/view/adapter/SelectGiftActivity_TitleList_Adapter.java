/*
 * Fills rows of activity titles, showing each title and a check mark only when that entry is
 * selected.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.SelectGiftActivity_TitleListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class SelectGiftActivity_TitleList_Adapter extends BaseCommonAdapter<SelectGiftActivity_TitleListEnitity> {

    public SelectGiftActivity_TitleList_Adapter(Context context, List<SelectGiftActivity_TitleListEnitity> mDatas, int resourceId) {
        super(context, mDatas, resourceId);
    }

    @Override
    public void convert(ViewHolder holder, SelectGiftActivity_TitleListEnitity dto) {
        TextView tv_title = holder.getView(R.id.tv_title);
        ImageView iv_checked = holder.getView(R.id.iv_checked);

        tv_title.setText(dto.getActTitleName());
        // GONE removes the check mark's space for rows that are not selected. Both branches run on
        // every bind, so recycled rows are always reset.
        if (dto.isSelected()) {
            iv_checked.setVisibility(View.VISIBLE);
        } else {
            iv_checked.setVisibility(View.GONE);
        }
    }
}
