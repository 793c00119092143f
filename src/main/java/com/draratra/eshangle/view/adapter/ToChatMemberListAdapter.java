/*
 * Drives a sticky-header ListView of chat members. Each row shows the member name, phone, avatar
 * and a WeChat icon, and can show a letter label. Header grouping and the inline letter both key
 * on the char code of the first character of each entry's sort letters. The label appears only on
 * the first row whose letter matches, so rows must arrive grouped by sort letter for each group to
 * get one label.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ToChatMemberListResEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.view.widget.CircleImageView;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ToChatMemberListAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    private List<ToChatMemberListResEnitity> list = null;
    private Context mContext;

    public ToChatMemberListAdapter(Context context, List<ToChatMemberListResEnitity> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<ToChatMemberListResEnitity> list) {
        // The given list itself becomes the backing list, with no copy, and notifyDataSetChanged
        // makes the ListView call getCount and getView again against it.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the view-holder pattern: a fresh row is inflated and its child views cached in the tag,
     * while a recycled row reuses the cached holder.
     */
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final ToChatMemberListResEnitity mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.tochatmemberlist_item_layout, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_member_List_Name);
            viewHolder.showLetter = (TextView) view.findViewById(R.id.show_letter);
            viewHolder.tvMemberTel = (TextView) view.findViewById(R.id.tv_member_List_Tel);
            viewHolder.ivWeChatIcon=(ImageView)view.findViewById(R.id.iv_wechaticon);
            viewHolder.imv_icon=view.findViewById(R.id.imv_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tvTitle.setText(this.list.get(position).getMemberUserName());
        // Only iswx == 0 hides the WeChat icon; any other value shows it.
        if(mContent.getIswx()==0){
            viewHolder.ivWeChatIcon.setVisibility(View.GONE);
        }else{
            viewHolder.ivWeChatIcon.setVisibility(View.VISIBLE);
        }
        // A null or empty phone clears the text explicitly, since a recycled row would otherwise
        // keep the previous member's number.
        if (mContent.getMemberPhone() != null && !"".equals(mContent.getMemberPhone())) {
            String endPhone = mContent.getMemberPhone();
            viewHolder.tvMemberTel.setText(endPhone + "");
        } else {
            viewHolder.tvMemberTel.setText("");
        }
        GlideUtils.loadImage(mContext,mContent.getMemberUserLogo(),viewHolder.imv_icon);
        // 当前的首字母
        int section = getSectionForPosition(position);
        // Worked case with sort letters "A","A","B": row 1 has section 65, and
        // getPositionForSection(65) returns 0, so its label is hidden. Row 2 has section 66, which
        // first occurs at 2, so its label shows.
        if (position == getPositionForSection(section)) {
            viewHolder.showLetter.setVisibility(View.VISIBLE);
            viewHolder.showLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.showLetter.setVisibility(View.GONE);
        }

        return view;
    }
    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_test, null);
            holder = new HeaderViewHolder();
            holder.tvHeader = (TextView) view.findViewById(R.id.catalog);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }



        // The header text is the full sort-letters string of row i, while grouping uses only its
        // first char.
        holder.tvHeader.setText(list.get(i).getSortLetters());
        return view;
    }

    @Override
    public long getHeaderId(int i) {
        // Rows with the same first character share a header, so "A" gives id 65 for each row it
        // starts.
        return list.get(i).getSortLetters().charAt(0);
    }

    static final class HeaderViewHolder {
        TextView tvHeader;

    }
    final static class ViewHolder {

        TextView tvTitle;
        TextView showLetter;
        TextView tvMemberTel;
        ImageView ivWeChatIcon;
        CircleImageView imv_icon;

    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ASCII值
     *
     * @param position
     * @return
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ASCII值获取其第一次出现该首字母的位置
     *
     * @param section
     * @return
     */
    public int getPositionForSection(int section) {
        // Linear scan that is run once per bound row. It compares the upper-cased first char with
        // the section and returns the first match, or -1 when none matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // Trims, takes the first character and upper-cases it. For example " bob" gives "B", and a
        // Chinese character or digit gives "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
