/*
 * Binds address entries into rows of the given layout, writing only each entry's area name into
 * the tvLeftFirst text view, while the base adapter handles the list and view holders.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.other.AddressEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class CommonAdapter extends BaseCommonAdapter<AddressEnitity> {

    public CommonAdapter(Context context, List<AddressEnitity> dataList, int itemLayoutId) {
        super(context, dataList, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, AddressEnitity addressEnitity) {
        TextView textView = (TextView) holder.getView(R.id.tvLeftFirst);
        textView.setText(addressEnitity.getAreaName());

    }

}
