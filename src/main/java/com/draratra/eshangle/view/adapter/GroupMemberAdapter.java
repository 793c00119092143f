/*
 * Shows each member level as a row with its level name and member count, using the layout id
 * supplied by the caller.
 */
package com.draratra.eshangle.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.GroupMemberEnitity;
import com.draratra.ey.app.R;

import java.util.List;

public class GroupMemberAdapter extends BaseQuickAdapter<GroupMemberEnitity.LevelBean, BaseViewHolder> {
    public GroupMemberAdapter(int layoutResId, List<GroupMemberEnitity.LevelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMemberEnitity.LevelBean item) {
        // Prefixing "" turns both values into strings, so BaseViewHolder's text overload is used
        // rather than a resource-id lookup, and a null name shows as "null".
        helper.setText(R.id.tv_vip,""+item.getLevelName())
                .setText(R.id.tv_num_vip,""+item.getCount());
    }
}
