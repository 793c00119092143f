/*
 * Feeds an expandable list where each group is one entry of the supplied list and its children are
 * that entry's details list. Group rows show the main record's color name, stock and available
 * group count, with an indicator whose selected state follows expansion. Child rows show a
 * detail's barcode, stock and a spec that joins the group's first spec name with the detail's
 * second. Rows are recycled through view holders kept as each view's tag. The adapter reads the
 * list it was given on every call, so a caller that changes the list must notify the adapter.
 */
package com.draratra.eshangle.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.draratra.eshangle.model.enitity.display.DspStockDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResStockDetail1Enitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.List;

public class StockDetailExpandAdapter extends BaseExpandableListAdapter
{
    private Context context;
    /**
     * Each entry needs a non-null main record and details list, since counting and binding
     * dereference both without checks.
     */
    private List<DspStockDetailEnitity> menuGroupList = null;

    public StockDetailExpandAdapter(Context context, List<DspStockDetailEnitity> menuGroupList)
    {
        super();
        this.menuGroupList = menuGroupList;
        this.context = context;
    }

    public int getGroupCount()
    {
        return menuGroupList.size();
    }

    public int getChildrenCount(int groupPosition)
    {
        // The child count is the size of the group's details list, so a group with an empty list
        // expands to nothing.
        return menuGroupList.get(groupPosition).getDetails().size();
    }

    public DspStockDetailEnitity getGroup(int groupPosition)
    {
        return menuGroupList.get(groupPosition);
    }

    public ResStockDetail1Enitity getChild(int groupPosition, int childPosition)
    {
        return menuGroupList.get(groupPosition).getDetails().get(childPosition);
    }

    /**
     * Ids are plain positions, so child ids repeat across groups (every group's first child is 0);
     * hasStableIds returns false to match.
     */
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    public boolean hasStableIds()
    {
        return false;
    }

    @SuppressLint("InflateParams")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // A fresh view gets its holder attached as the tag; a recycled view must already carry a
        // GroupViewHolder from an earlier call.
        GroupViewHolder holder = null;
        if (convertView == null)
        {
            // Inflated without a parent, so the list does not apply the root layout params from
            // the XML; the lint warning is suppressed above.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_manage_item_stock_detail_group, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Both branches are needed because a recycled view keeps the selected state of whichever
        // group it showed last.
        if (isExpanded)
        {
            holder.imvIndicator.setSelected(true);
        }
        else
        {
            holder.imvIndicator.setSelected(false);
        }
        // Every label is written on each bind, not only after inflation, so a recycled row never
        // keeps the previous group's values.
        holder.tvColor.setInitText("颜色:");
        holder.tvColor.addColorText(menuGroupList.get(groupPosition).getMain().getSpecval1Name(), ResUtil.getColor(R.color.com_black));
        holder.tvStock.setInitText("库存:");
        holder.tvStock.addColorText(menuGroupList.get(groupPosition).getMain().getGroupSpec1InventoryNum(), ResUtil.getColor(R.color.com_black));
        holder.tvGroupAmount.setInitText("可用组数:");
        holder.tvGroupAmount.addColorText(menuGroupList.get(groupPosition).getMain().getMinGroupSpecNum(), ResUtil.getColor(R.color.com_black));

        return convertView;
    }

    @SuppressLint("InflateParams")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ChildViewHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_manage_item_stock_detail_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.tvCode.setInitText("条码:", ResUtil.getColor(R.color.com_gray));
        // A null or empty barcode becomes an empty string before it reaches the text view.
        String barcode = menuGroupList.get(groupPosition).getDetails().get(childPosition).getBarcode();
        holder.tvCode.addColorText(StringUtil.isEmpty(barcode) ? "" : barcode, ResUtil.getColor(R.color.com_gray));
        holder.tvStock.setInitText("库存:", ResUtil.getColor(R.color.com_gray));
        holder.tvStock.addColorText(menuGroupList.get(groupPosition).getDetails().get(childPosition).getGroupSpec1InventoryNum(),
                ResUtil.getColor(R.color.com_gray));
        holder.tvSpec.setInitText("规格:", ResUtil.getColor(R.color.com_gray));
        // Joins the group's first spec name and this child's second spec name with a comma, e.g.
        // "A" and "B" give "A,B".
        holder.tvSpec.addColorText(
                menuGroupList.get(groupPosition).getMain().getSpecval1Name() + ","
                        + menuGroupList.get(groupPosition).getDetails().get(childPosition).getSpecval2Name(),
                ResUtil.getColor(R.color.com_gray));

        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    /**
     * Caches the four group-row views, looked up once per inflated layout.
     */
    private class GroupViewHolder
    {
        ColorTextView tvColor;
        ColorTextView tvStock;
        ColorTextView tvGroupAmount;
        ImageView imvIndicator;

        public GroupViewHolder(View view)
        {
            tvColor = (ColorTextView) view.findViewById(R.id.tvColor);
            tvStock = (ColorTextView) view.findViewById(R.id.tvStock);
            tvGroupAmount = (ColorTextView) view.findViewById(R.id.tvGroupAmount);
            imvIndicator = (ImageView) view.findViewById(R.id.imvIndicator);
        }
    }

    /**
     * Same caching for the child layout; its tvStock is a separate view from the group's, since
     * each is found in its own layout.
     */
    private class ChildViewHolder
    {
        ColorTextView tvCode;
        ColorTextView tvStock;
        ColorTextView tvSpec;

        public ChildViewHolder(View view)
        {
            tvCode = (ColorTextView) view.findViewById(R.id.tvCode);
            tvStock = (ColorTextView) view.findViewById(R.id.tvStock);
            tvSpec = (ColorTextView) view.findViewById(R.id.tvSpec);
        }
    }
}
