/*
 * Binds first-level directory entries into rows made by the base adapter, showing each class name
 * in one text view whose color marks the selected row. Callers pick the highlighted row through
 * setDefSelect, which stores the index and redraws the list; convert then compares that index with
 * each row's holder position.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.quicksale.QuickSale_DirectoryEntity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Only entries whose enable status is the string "1" get their name and color set; rows with any
 * other status have their name cleared.
 */
public class QuickSale_FirstDirectoryAdapter extends BaseCommonAdapter<QuickSale_DirectoryEntity> {


    private Context context;
    private LayoutInflater inflater;

    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted until
     * setDefSelect is called.
     */
    private int defItem;

    private  ArrayList<QuickSale_DirectoryEntity> list;

    /**
     * Calls notifyDataSetChanged so every visible row is rebound and the old highlight goes back
     * to gray.
     */
    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }

    public QuickSale_FirstDirectoryAdapter(Context context, List<QuickSale_DirectoryEntity> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(BaseCommonAdapter.ViewHolder holder, QuickSale_DirectoryEntity entity) {
        TextView tvcolor = (TextView)holder.getView(R.id.tv_colordirectory);
        int position=holder.getPosition();
        if ("1".equals(entity.getEnableStatus())) {


            // Example: after setDefSelect(2), row 2 gets #ffe4c4 and every other enabled row gets
            // #b6b6b6.
            if (defItem == position) {
                tvcolor.setTextColor(Color.parseColor("#ffe4c4"));
                tvcolor.setText(entity.getClassName());
            } else {
                tvcolor.setTextColor(Color.parseColor("#b6b6b6"));
                tvcolor.setText(entity.getClassName());
            }
        } else {
            tvcolor.setText("");
        }

    }

    class ViewHolder{
        TextView tv;
    }
}
