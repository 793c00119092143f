/*
 * Lists quick sale child categories in a plain ListView adapter, one row per entry in the given
 * list. Each row shows the category name and a FlowLayout of tappable subcategory labels. Rows
 * reuse inflated views through the ViewHolder kept in the view's tag. At both levels only entries
 * whose enable status is "1" are shown. A subcategory tap passes that subcategory's pkId to the
 * listener set through setChildOnClic, if one is set.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.controller.util.FlowLayout;
import com.draratra.eshangle.model.enitity.quicksale.QuickSale_DirectoryEntity;
import com.draratra.ey.app.R;

import java.util.ArrayList;

public class QuickSale_ChildDirectoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<QuickSale_DirectoryEntity.QuickSale_Childirectory> list;
    private ChildirectoryOnClick childirectoryOnClick;

    public QuickSale_ChildDirectoryAdapter(Context context,ArrayList<QuickSale_DirectoryEntity.QuickSale_Childirectory> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Only the reference is stored, so changes made to the caller's list show up once the
        // adapter is refreshed; getCount reads the size on each call.
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // The first use inflates the row and caches its two views in the tag. Later calls reuse
        // them instead of calling findViewById again.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.quicksale_childirectory_itemlayout, null);
            vh.tv_directory = (TextView) convertView.findViewById(R.id.tv_childirectory);
            vh.flowLayout = (FlowLayout) convertView.findViewById(R.id.flowlayout);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        final QuickSale_DirectoryEntity.QuickSale_Childirectory childirectory = list.get(position);

        //判断父类是否可用
        String ParentEnabledStatus = childirectory.getEnableStatus();
        final String parentclaId = childirectory.getPkId();
        // Cleared before either branch because a recycled row may still hold labels from another
        // category. A disabled category therefore ends with an empty flow layout and a blank name.
        vh.flowLayout.removeAllViews();
        if ("1".equals(ParentEnabledStatus)) {
            //父类名
            String parentName = childirectory.getClassName();
            vh.tv_directory.setText(parentName);

            //获取子类集合
            ArrayList<QuickSale_DirectoryEntity.QuickSale_Childirectory.QuickSale_ChChdirectory> childlists = childirectory.getChildren();
            // With an empty children list, the flow layout stays empty.
            if (childlists.size() > 0) {
                vh.flowLayout.setHorizontalSpacing(25);
                vh.flowLayout.setVerticalSpacing(25);
                vh.flowLayout.removeAllViews();
                for (int i = 0; i < childlists.size(); i++) {
                    //获取子类实体
                    QuickSale_DirectoryEntity.QuickSale_Childirectory.QuickSale_ChChdirectory chChdirectory = childlists.get(i);
                    //获取子类可用状态
                    String enabledstatus = chChdirectory.getEnableStatus();
                    if ("1".equals(enabledstatus)) {
                        TextView tv = new TextView(context);
                        tv.setTextColor(Color.parseColor("#B6B6B6"));
                        //获取子类名称
                        String ChildName = chChdirectory.getClassName();
                        // Captured for each label so every click reports its own subcategory id.
                        final String claId = chChdirectory.getPkId();
                        tv.setText(ChildName);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               // The listener is read at click time, so one set after binding
                               // still takes effect. With none set, taps are ignored.
                               if (childirectoryOnClick != null){
                                   childirectoryOnClick.childOnClick(claId);
                               }
                            }
                        });
                        vh.flowLayout.addView(tv);
                    }
                }
            }
        } else {
            // Cleared so a recycled row does not show the previous category's name.
            vh.tv_directory.setText("");
        }

        return convertView;
    }
    class ViewHolder {
        TextView tv_directory;
        FlowLayout flowLayout;
    }

    /**
     * 点击子类跳转页面,传出去点击的类id
     */
    public void setChildOnClic(ChildirectoryOnClick childirectoryOnClick){
        this.childirectoryOnClick = childirectoryOnClick;
    }

    /**
     * Callback that receives the pkId of the tapped subcategory.
     */
    public interface ChildirectoryOnClick{
        void childOnClick(String claId);
    }
}
