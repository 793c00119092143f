/*
 * Drives a two-level management menu in an ExpandableListView. Groups are MenuGroupItem entries
 * and children are their MenuItem lists, both read straight from the list passed to the
 * constructor. Group rows show the title, an expand indicator and a count chosen by title text
 * from MyReceiver's static counters. Child rows show an icon, a title and a count looked up by
 * title in the shared User.msgAmount map. setRedPointAmount formats every badge, and both row
 * kinds keep a holder in the view tag so recycled views skip findViewById.
 */
package com.draratra.eshangle.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.model.bean.MenuGroupItem;
import com.draratra.eshangle.model.bean.MenuItem;
import com.draratra.eshangle.view.receiver.MyReceiver;
import com.draratra.ey.app.R;

import java.util.List;

public class ManageExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Only the reference is stored, so changes made to this list elsewhere show up the next time
     * the list view asks the adapter for counts and views.
     */
    private List<MenuGroupItem> menuGroupList = null;
    private ExpandableListView expandListView;
    private Context context;
    private View childView;

    public ManageExpandAdapter(Context ctx, List<MenuGroupItem> menuGroupList, ExpandableListView expandListView) {
        this.menuGroupList = menuGroupList;
        this.context = ctx;
        this.expandListView = expandListView;
    }

    @Override
    public int getGroupCount() {
        return menuGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int c = menuGroupList.get(groupPosition).getMenuItems().size();
        return c;
    }

    @Override
    public MenuGroupItem getGroup(int groupPosition) {
        return menuGroupList.get(groupPosition);
    }

    @Override
    public MenuItem getChild(int groupPosition, int childPosition) {
        return menuGroupList.get(groupPosition).getMenuItems().get(childPosition);
    }

    /**
     * Ids are plain positions. Because hasStableIds returns false, the list view does not rely on
     * these ids staying the same across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder gvHolder;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_manage_item_group, null);
            gvHolder = new GroupViewHolder(convertView);
            convertView.setTag(gvHolder);
        } else {
            gvHolder = (GroupViewHolder) convertView.getTag();
        }

        //展开收起状态判断
        if (isExpanded) {
            gvHolder.imvIndicator.setSelected(true);
        } else {
            gvHolder.imvIndicator.setSelected(false);
        }

        String title = menuGroupList.get(groupPosition).getTitle();

        gvHolder.tvGroupName.setText(title);
        // The badge is made visible first, and the final else below hides it again when no
        // matching counter is positive.
        gvHolder.tvMsgAmount.setVisibility(View.VISIBLE);

        // Group titles are matched against fixed names to pick a counter. For example, a group
        // titled 库存管理 with 5 stock messages shows "5", while a title matching none of the names
        // gets no badge.
        if (title.equals("库存管理") && MyReceiver.getStockMsgAmount() > 0) {
            setRedPointAmount(gvHolder.tvMsgAmount, MyReceiver.getStockMsgAmount());
        } else if (title.equals("审核管理") && MyReceiver.getVerifyMsgAmount() > 0) {
            setRedPointAmount(gvHolder.tvMsgAmount, MyReceiver.getVerifyMsgAmount());
        } else if (title.equals("商城管理") && MyReceiver.getEcloundMsgAmount() > 0) {
            setRedPointAmount(gvHolder.tvMsgAmount, MyReceiver.getEcloundMsgAmount());
        } else if (title.equals("财务管理") && MyReceiver.getFinancialManagementAmount() > 0) {
            setRedPointAmount(gvHolder.tvMsgAmount, MyReceiver.getFinancialManagementAmount());
        } else {
            gvHolder.tvMsgAmount.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder cvHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_manage_item_child, null);
            cvHolder = new ChildViewHolder(convertView);
            convertView.setTag(cvHolder);
        } else {
            cvHolder = (ChildViewHolder) convertView.getTag();
        }

        cvHolder.imvIcon.setImageResource(menuGroupList.get(groupPosition).getMenuItems().get(childPosition).getIconId());
        cvHolder.tvTitle.setText(menuGroupList.get(groupPosition).getMenuItems().get(childPosition).getTitle());
        //设置消息数量角标
        Integer integer = User.msgAmount.get(menuGroupList.get(groupPosition).getMenuItems().get(childPosition).getTitle());
        // map.get returns null for a missing title. Because containsKey is checked first in the
        // &&, integer is only unboxed when the key is present.
        if (User.msgAmount.containsKey(menuGroupList.get(groupPosition).getMenuItems().get(childPosition).getTitle())
                && integer > 0) {
            cvHolder.tvMsgAmount.setVisibility(View.VISIBLE);
            setRedPointAmount(cvHolder.tvMsgAmount, integer);
        } else { //若无这个key值，则设置为无消息可见
            cvHolder.tvMsgAmount.setVisibility(View.INVISIBLE);
        }

        // The group and child positions are stored under the icon and title ids so that code
        // holding the row view can read them back. They are rewritten on every bind because the
        // view may be recycled from another position.
        convertView.setTag(R.id.imvIcon, groupPosition);               //所在分组组号
        convertView.setTag(R.id.tvTitle, childPosition);                //所在分组第几个item

        return convertView;
    }

    /**
     * Shows 1 to 99 as the number at 13dp, anything above 99 as "99+" at 10dp, and hides the view
     * for 0. For example, 150 shows "99+" and 42 shows "42". A negative value falls into the last
     * branch and is printed as is.
     */
    public void setRedPointAmount(TextView tvMsgAmount, int integer) {
        tvMsgAmount.setVisibility(View.VISIBLE);
        if (integer > 99) {
            tvMsgAmount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tvMsgAmount.setText("99+");
        } else if (integer == 0) {
            tvMsgAmount.setVisibility(View.GONE);
        } else {
            tvMsgAmount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tvMsgAmount.setText(integer + "");
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's views. It is created once per inflated view and kept in that view's
     * tag.
     */
    private class GroupViewHolder {
        TextView tvGroupName;
        TextView tvMsgAmount;
        ImageView imvIndicator;

        public GroupViewHolder(View convertView) {
            tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
            tvMsgAmount = (TextView) convertView.findViewById(R.id.tvMsgAmount);
            imvIndicator = (ImageView) convertView.findViewById(R.id.imvIndicator);
        }
    }

    /**
     * Caches the child row's views. It is created once per inflated view and kept in that view's
     * tag.
     */
    private class ChildViewHolder {
        RelativeLayout rlItem;
        ImageView imvIcon;
        TextView tvTitle;
        TextView tvMsgAmount;

        public ChildViewHolder(View convertView) {
            rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            imvIcon = (ImageView) convertView.findViewById(R.id.imvIcon);
            tvMsgAmount = (TextView) convertView.findViewById(R.id.tvMsgAmount);
            tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        }
    }

}
