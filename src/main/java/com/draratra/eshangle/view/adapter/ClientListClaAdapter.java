/*
 * Binds client group beans from the quick-adapter library to rows of a fixed item layout, showing
 * each group's level name.
 */
package com.draratra.eshangle.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.ClientListWithClaEnitity;
import com.draratra.ey.app.R;

public class ClientListClaAdapter extends BaseQuickAdapter<ClientListWithClaEnitity.GroupsBean,BaseViewHolder>{

    public ClientListClaAdapter() {
        // Only the item layout is given here; the rows' data comes through the base adapter's own
        // data methods.
        super(R.layout.item_clientlistcla);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClientListWithClaEnitity.GroupsBean item) {
        TextView levelname = helper.getView(R.id.tv_levelName);
        levelname.setText(item.getLevelName());
    }
}
