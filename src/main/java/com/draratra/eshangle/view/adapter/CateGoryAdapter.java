/*
 * Flattens a two-level category list into one ListView: the constructor puts each top-level class
 * into a single list, followed right after by its sub-categories. getView tells the two kinds
 * apart by type, styling classes as centred grey headers and sub-categories as right-aligned white
 * rows. setSelectPosition stores a position in that flat list and redraws, so the matching
 * sub-category row shows its icon and orange text.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResCategoryClassEnitity;
import com.draratra.eshangle.model.enitity.response.ResSubCategory;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 分类Adapter
 */
public class CateGoryAdapter extends BaseAdapter {

    /**
     * Mixed list of class and sub-category entities; positions here are the positions the ListView
     * reports.
     */
    private List<BaseEnitity> mData = new ArrayList<>();
    private Context context;
    /**
     * Starts at 0, which in a non-empty list is the first class header; headers ignore the
     * selection, so no sub-category row is highlighted until a position is set.
     */
    private int selectPosition;

    public CateGoryAdapter(Context mContext, List<ResCategoryClassEnitity> mDatas) {
        context = mContext;
        for (ResCategoryClassEnitity hotClass : mDatas) {
            mData.add(hotClass);
            // Example: class A with subs a1 and a2, then class B with sub b1, gives positions 0 A,
            // 1 a1, 2 a2, 3 B, 4 b1.
            mData.addAll(hotClass.getSubRows());
        }
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_category_item, null);
            vh.imageView = (ImageView) convertView.findViewById(R.id.iv_category);
            vh.textView = (TextView) convertView.findViewById(R.id.tv_category);
            convertView.setTag(vh);
        }

        // Anything that is not a ResCategoryClassEnitity is cast to ResSubCategory, so the list
        // must hold only these two types.
        BaseEnitity clazz = mData.get(position);
        if (clazz instanceof ResCategoryClassEnitity) {
            ResCategoryClassEnitity mtClazz = (ResCategoryClassEnitity) clazz;
            String clazzName = mtClazz.getClassName();
            vh.textView.setText(mtClazz.getClassName());
            // Every style property is set in both branches because a recycled row may have been
            // the other kind before.
            vh.textView.setClickable(true);
            vh.imageView.setVisibility(View.GONE); //是否显示选中的图标
            vh.textView.setGravity(Gravity.CENTER);
            vh.textView.setTextColor(context.getResources().getColor(R.color.com_black));
            vh.textView.setBackgroundColor(context.getResources().getColor(R.color.category_gray));
        } else {
            ResSubCategory subClazz = (ResSubCategory) clazz;
            vh.textView.setText(subClazz.getSubClassName());
            vh.textView.setBackgroundColor(context.getResources().getColor(R.color.com_white));
            vh.textView.setTextColor(context.getResources().getColor(R.color.com_gray));
            vh.textView.setClickable(false);
            vh.textView.setGravity(Gravity.RIGHT);
            vh.imageView.setVisibility(View.GONE); //是否显示选中的图标
            // The icon is hidden above and shown here only for the selected row, so a recycled row
            // never keeps an earlier highlight.
            if (position == selectPosition) {
                vh.imageView.setVisibility(View.VISIBLE);
                vh.textView.setTextColor(context.getResources().getColor(R.color.com_orange));
            }
        }


        return convertView;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Redraws at once so the old row loses its highlight and the new row gets it.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
