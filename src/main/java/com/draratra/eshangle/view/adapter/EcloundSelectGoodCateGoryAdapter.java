/*
 * Shows a two-level goods category list as one flat list, with each category header followed by
 * its subcategories. The constructor flattens the input once. getView styles each row by checking
 * whether its item is a header or a subcategory. setSelectPosition marks one flat position as
 * chosen and redraws the list. Positions count headers too, so callers must pass the flat index,
 * not an index within a category.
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

import com.draratra.eshangle.model.enitity.response.EcloundSelectGoodCategorySubCategory;
import com.draratra.eshangle.model.enitity.response.EcloundSelectGoodCategoryenitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;
import java.util.List;

public class EcloundSelectGoodCateGoryAdapter extends BaseAdapter {

    /**
     * Holds headers and subcategories in display order. Only the constructor fills it, so later
     * changes to the source list do not show here.
     */
    private List<BaseEnitity> mData = new ArrayList<>();
    private Context context;
    /**
     * Flat index of the chosen subcategory. It starts at 0, which is always a header when the list
     * is non-empty, so no subcategory is highlighted until setSelectPosition is called.
     */
    private int selectPosition ;

    public EcloundSelectGoodCateGoryAdapter(Context context , List<EcloundSelectGoodCategoryenitity> data) {
        this.context = context;
        // For category A with a1 and a2, and category B with b1, the flat list becomes A, a1, a2,
        // B, b1, and the count is 5.
        for(EcloundSelectGoodCategoryenitity e : data){
            mData.add(e);
            mData.addAll(e.getSubRows());
        }
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_category_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_category);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_category);
            convertView.setTag(holder);
        }
        BaseEnitity entity = mData.get(position);
        // Header rows show centred black text on gray, with the check icon hidden.
        if (entity instanceof EcloundSelectGoodCategoryenitity) {
            EcloundSelectGoodCategoryenitity heard = (EcloundSelectGoodCategoryenitity) entity;
            holder.textView.setText(heard.getClassName());
            holder.textView.setClickable(true);
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setTextColor(context.getResources().getColor(R.color.com_black));
            holder.textView.setBackgroundColor(context.getResources().getColor(R.color.category_gray));
        } else {
            EcloundSelectGoodCategorySubCategory child = (EcloundSelectGoodCategorySubCategory) entity;
            holder.textView.setText(child.getSubClassName());
            holder.textView.setBackgroundColor(context.getResources().getColor(R.color.com_white));
            holder.textView.setTextColor(context.getResources().getColor(R.color.com_gray));
            holder.textView.setClickable(false);
            holder.textView.setGravity(Gravity.RIGHT);
            //选中是就显示 选中图标,
            holder.imageView.setVisibility(View.GONE);
            // The icon is hidden first because a recycled row may still show it from an earlier
            // selected position. Only the row whose flat index equals selectPosition shows the
            // icon and turns orange; in the example above, selectPosition 4 marks b1.
            if(position == selectPosition){
                holder.imageView.setVisibility(View.VISIBLE);
                holder.textView.setTextColor(context.getResources().getColor(R.color.com_orange));
            }

        }

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * 刷新数据 选中数据
     * @param selectPosition
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // notifyDataSetChanged makes the list call getView again, so the old row loses its
        // highlight and the new one gains it.
        notifyDataSetChanged();
    }
}
