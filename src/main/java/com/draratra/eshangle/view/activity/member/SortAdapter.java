/*
 * Binds a list of member rows to a list with sticky headers, grouping rows by the first character
 * of each row's sort letters. getView fills a recycled row with name, phone and three icons. It
 * shows the in-row letter only on the first row of a group, which it finds by pairing
 * getSectionForPosition with getPositionForSection. getHeaderView and getHeaderId give the sticky
 * header the same first character, so adjacent rows with equal leading characters share one
 * header. updateListView swaps in a new list and refreshes.
 */
package com.draratra.eshangle.view.activity.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.other.MemberListItem;
import com.draratra.ey.app.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 排序适配器
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
	/**
	 * Sole data source; every method indexes into it, so it must be non-null before the list first
	 * calls getCount.
	 */
	private List<MemberListItem.RowsBean> list = null;
	private Context mContext;

	public SortAdapter(Context mContext, List<MemberListItem.RowsBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<MemberListItem.RowsBean> list) {
		// Replacing the reference and then notifying makes the list call getCount and getView
		// again against the new data.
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
		// The id is just the position, so ids shift whenever the list is replaced.
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
	final MemberListItem.RowsBean mVoFriend = list.get(position);
	final ViewHolder viewHolder;
		// Inflate and look up child views only when there is no recycled view; the holder stored
		// in the tag saves those lookups later.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.sort_new_rowview_layout, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_member_List_Name);
			viewHolder.showLetter = (TextView) view.findViewById(R.id.show_letter);
			viewHolder.tvMemberTel = (TextView) view.findViewById(R.id.tv_member_List_Tel);
			viewHolder.ivWeChatIcon=view.findViewById(R.id.iv_wechaticon);
			viewHolder.ivPhoneIcon=view.findViewById(R.id.iv_phoneICON);
			viewHolder.ivShare=view.findViewById(R.id.ivShare);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.tvTitle.setText(mVoFriend.getMemberName());
		// A null telephone shows as "".
		viewHolder.tvMemberTel.setText(mVoFriend.getTelephone());
		// Flag "0" hides the WeChat icon and any other value shows it; both branches set
		// visibility because a recycled view keeps the previous row's state.
		if (mVoFriend.getWechatFlag().equals("0")){
			viewHolder.ivWeChatIcon.setVisibility(View.GONE);
		}else {
			viewHolder.ivWeChatIcon.setVisibility(View.VISIBLE);
		}
		// The phone icon needs exactly 11 characters, so a 10-character number hides it.
		if (null != mVoFriend.getTelephone() && !"".equals(mVoFriend.getTelephone()) && mVoFriend.getTelephone().length() == 11) {
			viewHolder.ivPhoneIcon.setVisibility(View.VISIBLE);
		}else {
			viewHolder.ivPhoneIcon.setVisibility(View.GONE);
		}
		// Only "1" shows the share icon; any other value, null included, hides it.
		if ("1".equals(mVoFriend.getIsShare()))
			viewHolder.ivShare.setVisibility(View.VISIBLE);
		else
			viewHolder.ivShare.setVisibility(View.GONE);
		// With sort letters "A", "A", "B", position 1 maps to section 65 ('A'), whose first
		// position is 0, so its letter is hidden; position 2 maps to 66, first seen at 2, so it
		// shows.
		final int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.showLetter.setVisibility(View.VISIBLE);
			viewHolder.showLetter.setText(mVoFriend.getSortLetters());
		} else {
			viewHolder.showLetter.setVisibility(View.GONE);
		}
		return view;
	}

	final static class ViewHolder {
		TextView showLetter;
		TextView tvTitle;
		TextView tvMemberTel;
		TextView tvMemberSource;
		TextView tvMemberDiscount;
		ImageView ivWeChatIcon;
		ImageView ivPhoneIcon;
		ImageView ivShare;
	}

	/**
	 * Uses the same recycle-and-tag pattern as getView, but with a separate header layout.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder headerViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_test, null);
			headerViewHolder = new HeaderViewHolder();
			headerViewHolder.tvHeader = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(headerViewHolder);
		} else {
			headerViewHolder = (HeaderViewHolder) convertView.getTag();
		}
		headerViewHolder.tvHeader.setText(list.get(position).getSortLetters());
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The sticky list merges adjacent rows with equal ids, so "Anna" and "Alex" both give 65
		// and share one header.
		return list.get(position).getSortLetters().charAt(0);
	}

	static final class HeaderViewHolder {
		TextView tvHeader;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// A linear scan returns the first row whose upper-cased first character equals the
		// section, or -1 if no row matches.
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
	 * 提取英文的首字母，非英文字母用#代替
	 * 
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		// " bob" trims to "bob" and gives "B"; "张三" gives "#". A string that is empty after
		// trimming makes substring throw.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	/**
	 * No section array is exposed; the adapter relies on the two position/section methods instead.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}
}
