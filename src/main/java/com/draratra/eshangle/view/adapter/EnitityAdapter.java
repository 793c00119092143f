/*
 * Feeds a list of SimpleEnitity values to a plain BaseAdapter, one text view per row showing each
 * entity's value. Rows are reused through a ViewHold kept in the view tag, and a null list yields
 * no rows.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.other.SimpleEnitity;
import com.draratra.ey.app.R;

import java.util.ArrayList;

public class EnitityAdapter extends BaseAdapter {

    private ArrayList<SimpleEnitity> mDataList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public EnitityAdapter(Context context, ArrayList<SimpleEnitity> dataList) {
        mDataList = dataList;
        mContext=context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list draws nothing instead of calling get on null.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {

            // The row is inflated with a null parent, so LayoutInflater does not apply the layout
            // params declared on the item layout's root.
            convertView = mLayoutInflater.inflate(R.layout.layout_com_item_text, null);
            viewHold = new ViewHold(convertView);
            // The holder is stored in the tag so that recycled rows take the else branch and skip
            // the findViewById lookup.
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // Position is read from the list directly, so the list must be non-null whenever getCount
        // reports rows.
        viewHold.tvName.setText(mDataList.get(position).getValue());
        return convertView;
    }

    class ViewHold {
        public TextView tvName;

        public ViewHold(View view) {
            tvName = view.findViewById(R.id.tvLeftFirst);
        }
    }

}
