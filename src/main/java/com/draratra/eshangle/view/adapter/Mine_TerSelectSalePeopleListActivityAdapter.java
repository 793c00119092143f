/*
 * Lists staff for picking a salesperson. convert only writes each ResStaffListEnitity's name into
 * tvLeftFirst, and the row layout id comes from the caller.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResStaffListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

/**
 * @File: Mine_TerSelectSalePeopleListActivityAdapter
 */

public class Mine_TerSelectSalePeopleListActivityAdapter extends BaseCommonAdapter<ResStaffListEnitity> {
    public Mine_TerSelectSalePeopleListActivityAdapter(Context context, List<ResStaffListEnitity> mlist, int layoutId) {
        super(context, mlist,layoutId);

    }

    /**
     * Only the name view is written; any other views in the row layout keep their inflated state.
     */
    @Override
    public void convert(ViewHolder holder, ResStaffListEnitity enitity) {
        TextView name=(TextView)holder.getView(R.id.tvLeftFirst);
        name.setText(enitity.getName());



    }

}
