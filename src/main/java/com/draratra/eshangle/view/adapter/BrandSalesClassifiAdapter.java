/*
 * Shows categories as an expandable two-level checklist: each group entity carries its own check
 * flag and a child list whose entries have check flags. The check icons get click listeners that
 * change those flags in the shared list and then refresh the list. Checking or unchecking a group
 * sets all its children the same way. Unchecking a child clears its group. Checking a child checks
 * the group only once every sibling is checked, so the list a caller passed in holds the selection
 * afterwards.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResCategoryChildEnitity;
import com.draratra.eshangle.model.enitity.response.ResCategoryEnitity;
import com.draratra.ey.app.R;

import java.util.List;

public class BrandSalesClassifiAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Held by reference, so the check flags set here are visible to whoever built the list.
     */
    private List<ResCategoryChildEnitity> cateEniChildList;

    public BrandSalesClassifiAdapter(Context context, List<ResCategoryChildEnitity> cateEniChildList) {
        this.context = context;
        this.cateEniChildList = cateEniChildList;
    }

    @Override
    public int getGroupCount() {
        return cateEniChildList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // size() is called on the child list directly, so each group needs a non-null child list.
        return cateEniChildList.get(groupPosition).getChileCategoryList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cateEniChildList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cateEniChildList.get(groupPosition).getChileCategoryList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: group ids are the group index and child ids are the index
        // within the group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupView groupView;
        // Rows are recycled through the view tag, so the name, icon and listener below are set on
        // every call to overwrite what the reused row showed.
        if (convertView == null) {
            groupView = new GroupView();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_analysis_item_classifi_groupview, null);
            groupView.groupName = (TextView) convertView.findViewById(R.id.liacc_groupName);
            groupView.groupSelect = (ImageView) convertView.findViewById(R.id.liacc_isGroupSelect);
            convertView.setTag(groupView);
        } else {
            groupView = (GroupView) convertView.getTag();
        }
        groupView.groupName.setText(cateEniChildList.get(groupPosition).getGcName());
        if (cateEniChildList.get(groupPosition).isCheck()) {
            groupView.groupSelect.setImageResource(R.drawable.com_ic_checked);
        } else {
            groupView.groupSelect.setImageResource(R.drawable.com_ic_check);
        }
        // A new listener is attached on each bind so the click acts on the group at this position,
        // not on the one the recycled row showed before.
        groupView.groupSelect.setOnClickListener(new GroupCheckListener(groupView, groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildView childView;
        if (convertView == null) {
            childView = new ChildView();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_analysis_item_classifi_childview, null);
            childView.childName = (TextView) convertView.findViewById(R.id.liacc_childName);
            childView.childSelect = (ImageView) convertView.findViewById(R.id.liacc_isChildSelect);
            convertView.setTag(childView);
        } else {
            childView = (ChildView) convertView.getTag();
        }
        // The icon follows the child's own flag, which the group and child listeners keep in step
        // with the group flag.
        if (cateEniChildList.get(groupPosition).getChileCategoryList().get(childPosition).isCheck()) {
            childView.childSelect.setImageResource(R.drawable.com_ic_checked);
        } else {
            childView.childSelect.setImageResource(R.drawable.com_ic_check);
        }
        childView.childName.setText(cateEniChildList.get(groupPosition).getChileCategoryList().get(childPosition).getGcName());
        // Only the check icon toggles the flag; the child's row itself is handled by the
        // expandable list.
        childView.childSelect.setOnClickListener(new ChildCheckListener(childView, groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupView {
        TextView groupName;
        ImageView groupSelect;
    }

    class ChildView {
        TextView childName;
        ImageView childSelect;
    }

    /**
     * Toggles one group and copies the new state to all of its children.
     */
    class GroupCheckListener implements View.OnClickListener {
        private GroupView groupView;
        private int groupPosition;

        public GroupCheckListener(GroupView groupView, int groupPosition) {
            this.groupView = groupView;
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            // A checked group is unchecked along with all its children; an unchecked group is
            // checked along with all its children.
            if (cateEniChildList.get(groupPosition).isCheck()) {
                cateEniChildList.get(groupPosition).setCheck(false);
                groupView.groupSelect.setImageResource(R.drawable.com_ic_check);
                for (int i = 0; i < cateEniChildList.get(groupPosition).getChileCategoryList().size(); i++) {
                    cateEniChildList.get(groupPosition).getChileCategoryList().get(i).setCheck(false);
                }
                // A refresh is needed so that the visible child rows redraw their icons from the
                // changed flags.
                notifyDataSetChanged();
            } else {
                cateEniChildList.get(groupPosition).setCheck(true);
                groupView.groupSelect.setImageResource(R.drawable.com_ic_checked);
                for (int i = 0; i < cateEniChildList.get(groupPosition).getChileCategoryList().size(); i++) {
                    cateEniChildList.get(groupPosition).getChileCategoryList().get(i).setCheck(true);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Toggles one child and brings its group's flag in line with the children.
     */
    class ChildCheckListener implements View.OnClickListener {

        private ChildView childView;
        private int groupPosition;
        private int childPosition;

        public ChildCheckListener(ChildView childView, int groupPosition, int childPosition) {
            this.childView = childView;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            if (cateEniChildList.get(groupPosition).getChileCategoryList().get(childPosition).isCheck()) {
                cateEniChildList.get(groupPosition).getChileCategoryList().get(childPosition).setCheck(false);
                childView.childSelect.setImageResource(R.drawable.com_ic_check);
                // One unchecked child is enough to clear the group, so the group is cleared at
                // once without counting siblings.
                cateEniChildList.get(groupPosition).setCheck(false);
                notifyDataSetChanged();
            } else {
                cateEniChildList.get(groupPosition).getChileCategoryList().get(childPosition).setCheck(true);
                childView.childSelect.setImageResource(R.drawable.com_ic_checked);
                // Example: a group with three children of which two are already checked; checking
                // the third makes count 3, equal to size 3, so the group is checked and the list
                // refreshed to redraw the group icon.
                int count = 0;
                for (int i = 0; i < cateEniChildList.get(groupPosition).getChileCategoryList().size(); i++) {
                    if (cateEniChildList.get(groupPosition).getChileCategoryList().get(i).isCheck()) {
                        count++;
                    }
                }
                // the group is checked only when all of its children are checked
                if (count == cateEniChildList.get(groupPosition).getChileCategoryList().size()) {
                    cateEniChildList.get(groupPosition).setCheck(true);
                    notifyDataSetChanged();
                } else {
                    // With some siblings still unchecked the group flag is cleared, and no refresh
                    // is made.
                    cateEniChildList.get(groupPosition).setCheck(false);
                }
            }
        }
    }
}
