/*
 * Generic list adapter over a List of items. getView obtains a ViewHolder for the row, either
 * freshly inflated from the item layout or recovered from the tag of a recycled row. It passes
 * that holder, with the item at the same position, to the subclass's convert, which fills in the
 * row. The holder caches child views by id, so while a row is reused each id goes through
 * findViewById only once.
 */
package com.draratra.frame.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseCommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	/**
	 * Static, so the four-argument constructor switches row reuse on or off for every adapter of
	 * this class, not only the one being built; it starts as true.
	 */
	private static boolean isOptimize = true;

	public BaseCommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	public BaseCommonAdapter(Context context, List<T> mDatas, int itemLayoutId,
			boolean optimiz) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
		isOptimize = optimiz;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id shifts when items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder = getViewHolder(position, convertView,
				parent);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item);

	private ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
		return ViewHolder.get(mContext, convertView, parent, mItemLayoutId,
				position);
	}

	public static class ViewHolder {
		private final SparseArray<View> mViews;
		private View mConvertView;
		private int mPosition;

		private ViewHolder(Context context, ViewGroup parent, int layoutId,
				int position) {
			this.mPosition = position;
			this.mViews = new SparseArray<>();
			// Inflating with attachToRoot false applies the parent's layout params without adding
			// the row, leaving that to the list.
			mConvertView = LayoutInflater.from(context).inflate(
					layoutId, parent,
					false);
			// setTag
			mConvertView.setTag(this);
		}

		public static ViewHolder get(Context context, View convertView,
				ViewGroup parent, int layoutId, int position) {
			ViewHolder holder;
			// With reuse on, a recycled row keeps its holder and cached views and only its
			// position is updated; with reuse off, every call inflates a new row and convertView
			// is ignored.
			if (isOptimize) {
				if (convertView == null) {
					holder = new ViewHolder(context, parent, layoutId,
							position);
				} else {
					// The cast relies on every recycled row having come from this holder, which
					// tags the row with itself when it inflates it.
					holder = (ViewHolder) convertView.getTag();
					holder.mPosition = position;
				}
			} else {
				holder = new ViewHolder(context, parent, layoutId, position);
			}
			return holder;
		}

		public View getConvertView() {
			return mConvertView;
		}

		/**
		 * 通过控件的Id获取对于的控件，如果没有则加入views
		 */
		public <T extends View> T getView(int viewId) {
			View view = mViews.get(viewId);
			if (view == null) {
				view = mConvertView.findViewById(viewId);
				mViews.put(viewId, view);
			}
			// The cast is unchecked, so asking for the wrong view type fails with a
			// ClassCastException at the caller, not here.
			return (T) view;
		}

		public int getPosition() {
			return mPosition;
		}
	}

}
