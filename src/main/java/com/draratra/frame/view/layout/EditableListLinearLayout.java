/*
 * Shows a list as one inflated child view per element, filling each through the caller's IConvert
 * callback and remembering both the element and its position on the item view. setDataList and
 * setDataList1 both clear the layout and rebuild it, and they store the list, layout id and
 * converter that refresh, getCount and the item getters later use, so one of them must run first.
 * The internal click and long-click listeners turn a tap on an item back into its position for the
 * public item listeners.
 */
package com.draratra.frame.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class EditableListLinearLayout<T> extends LinearLayout
{
	/**
	 * Tag key under which each item view stores its list element, separate from the plain tag that
	 * holds the position; read it back with getTag(TAG_KEY_DATA).
	 */
	public static final int TAG_KEY_DATA = 1234567890;
	
	public EditableListLinearLayout(Context context)
	{
		super(context);
	}
	public EditableListLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public EditableListLinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	private LayoutInflater inflater;
	private List<T> datas;
	private int itemLayoutId;
	private IConvert iConvert;
	private List<View> views;
	
	/**
	 * Clears every child and rebuilds one item per element in list order, each followed by a
	 * full-width divider one pixel tall, so children alternate item and divider: child index 2 is
	 * item 1, while views holds items only. Click listeners are attached only during this rebuild,
	 * so set them before calling it, or call refresh afterwards.
	 */
	public void setDataList(List<T> datas, int itemLayoutId, IConvert iConvert)
	{
		this.inflater = LayoutInflater.from(getContext());
		this.datas = datas;
		this.itemLayoutId = itemLayoutId;
		this.iConvert = iConvert;
		this.views = new ArrayList<View>();
		this.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		for(int i = 0; i < datas.size(); i++)
		{
			T data = datas.get(i);
			View v = inflater.inflate(itemLayoutId, null);
			// This plain position tag is what the click listeners read back as pos.
			v.setTag(i);
			v.setTag(TAG_KEY_DATA, data);
			iConvert.convert(v, data);
			if(itemClickListener != null)
				v.setOnClickListener(clickListener);
			if(itemLongClickListener != null)
				v.setOnLongClickListener(clickLongListener);
			this.addView(v);
			views.add(v);
			View splitline = new View(getContext());
			splitline.setBackgroundColor(this.getResources().getColor(R.color.com_splitline));
			this.addView(splitline, params);
		}
	}
	/**
	 * Same rebuild without dividers: each item wraps its content with a 10 dp bottom margin, so
	 * child index equals item index.
	 */
	public void setDataList1(List<T> datas, int itemLayoutId, IConvert iConvert)
	{
		this.inflater = LayoutInflater.from(getContext());
		this.datas = datas;
		this.itemLayoutId = itemLayoutId;
		this.iConvert = iConvert;
		this.views = new ArrayList<View>();
		this.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = ScreenUtil.dip2px(10);
		for(int i = 0; i < datas.size(); i++)
		{
			T data = datas.get(i);
			View v = inflater.inflate(itemLayoutId, null);
			v.setTag(i);
			v.setTag(TAG_KEY_DATA, data);
			iConvert.convert(v, data);
			if(itemClickListener != null)
				v.setOnClickListener(clickListener);
			if(itemLongClickListener != null)
				v.setOnLongClickListener(clickLongListener);
			this.addView(v, params);
			views.add(v);
		}
	}
	
	
	public static interface IConvert<T>
	{
		/**
		 * 设置item 的数据值
		 * @param itemView
		 * @param data
		 */
		public void convert(View itemView, T data);
	}
	
	
	/**
	 * Rebuilds with the layout id and converter kept from the last setDataList or setDataList1
	 * call, always in the divider style of setDataList; a null list is ignored.
	 */
	public void refresh(List<T> datas)
	{
		if(datas != null)
		{
			setDataList(datas, itemLayoutId, iConvert);
		}
	}
	
	public void refresh()
	{
		if(datas != null)
		{
			setDataList(datas, itemLayoutId, iConvert);
		}
	}
	
	public int getCount()
	{
		return datas.size();
	}
	
	public T getItemData(int pos)
	{
		return datas.get(pos);
	}
	
	public View getItem(int pos)
	{
		return views.get(pos);
	}
	
	/**
	 * The method's own T hides the class's T, so the found view is returned as whatever view type
	 * the caller assigns it to.
	 */
	public <T extends View> T getItemView(int pos, int resId)
	{
		return views.get(pos).findViewById(resId);
	}
	
	private OnItemClickListener itemClickListener;
	public static interface OnItemClickListener
	{
		public void OnItemClick(View item, int pos);
	}
	public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.itemClickListener = onItemClickListener;
	}

	private OnItemLongClickListener itemLongClickListener;
	public static interface OnItemLongClickListener
	{
		public void OnItemLongClick(View item, int pos);
	}
	public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener)
	{
		this.itemLongClickListener = onItemLongClickListener;
	}
	
	private OnClickListener clickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The position comes from the plain tag set during the rebuild.
			itemClickListener.OnItemClick(v, ((Integer)v.getTag()).intValue());
		}
	};
	
	private OnLongClickListener clickLongListener = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			itemLongClickListener.OnItemLongClick(v, ((Integer)v.getTag()).intValue());
			// Returning true consumes the long press, so no ordinary click follows it.
			return true;
		}
	};
}
