/*
 * Binds each category entity to a list row by writing its category name into the row's first text
 * view.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResCategoryEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class CategoryListAdapter extends BaseCommonAdapter<ResCategoryEnitity> {

    public CategoryListAdapter(Context context, List<ResCategoryEnitity> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, ResCategoryEnitity enitity) {

        TextView tv = holder.getView(R.id.tvLeftFirst);
        // The entity must be non-null, since its name is read without a check.
        tv.setText(enitity.getGcName());
    }

}
