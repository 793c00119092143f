/*
 * Binds warehouse rows with the name and an address made by concatenating province, city, area and
 * detail parts, and routes clicks and long clicks to the hosting context. Each row's root and
 * status icon carry the row's entity as tags so the shared listeners can tell which warehouse was
 * touched.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class StorageListAdapter extends BaseCommonAdapter<ResStorageListEnitity>
{
    private View.OnClickListener onClickListener;
    private View.OnLongClickListener longClickListener;

    public StorageListAdapter(Context context, List<ResStorageListEnitity> data, int layoutId)
    {
        super(context, data, layoutId);
        // The context must implement both listener interfaces, or these casts throw
        // ClassCastException when the adapter is built.
        onClickListener = (View.OnClickListener) context;
        longClickListener = (View.OnLongClickListener) context;
    }

    public void convert(ViewHolder viewHolder, ResStorageListEnitity enitity)
    {
        ((TextView) viewHolder.getView(R.id.tvLeftFirst)).setText("仓库名称:" + enitity.getWarehouseName());
        ((TextView) viewHolder.getView(R.id.tvLeftTwo))
                .setText("仓库地址:" + enitity.getProvinceName() + enitity.getCityName() + enitity.getAreaName() + enitity.getDetailAddress());
        ImageView imvStatus = (ImageView) viewHolder.getView(R.id.imvStatus);
        RelativeLayout rlItemRoot = (RelativeLayout) viewHolder.getView(R.id.rlItemRoot);

        // The root holds the entity under a keyed tag while the icon uses the plain tag, so the
        // shared click listener must read the tag that matches the view it receives.
        rlItemRoot.setTag(123456783, enitity);
        imvStatus.setTag(enitity);
        // Root and icon share one click listener, which tells them apart by the view passed in.
        rlItemRoot.setOnClickListener(onClickListener);
        rlItemRoot.setOnLongClickListener(longClickListener);
        imvStatus.setOnClickListener(onClickListener);

        // status 0 means the storage is enabled
        if (enitity.getEnableStatus() == 0)
        {
            imvStatus.setImageResource(R.drawable.mine_ic_storage_status_normal);
        }
        else
        {
            // Any status other than 0 shows the locked icon.
            imvStatus.setImageResource(R.drawable.mine_ic_storage_status_locked);
        }
    }

}
