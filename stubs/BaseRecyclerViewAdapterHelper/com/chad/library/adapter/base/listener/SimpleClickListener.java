/*
 * Turns taps and long presses on the rows of a BaseQuickAdapter into item and item-child events.
 * The position is the row's layout position minus the header count.
 */
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): a RecyclerView touch listener
 * (added with {@code recyclerView.addOnItemTouchListener}) that turns taps and long presses on
 * the rows of a {@link BaseQuickAdapter} into item and item-child events; a child is one that
 * the row registered with {@link BaseViewHolder#addOnClickListener}. Header, footer and load-more
 * rows give no events. Subclasses take the events they name.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    protected void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    protected void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    protected void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    dispatch(e, false);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    dispatch(e, true);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(MotionEvent e, boolean longPress) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        if (!(holder instanceof BaseViewHolder) || position < 0 || position >= adapter.getData().size()) {
            return;
        }
        if (!longPress) {
            for (int viewId : ((BaseViewHolder) holder).getChildClickViewIds()) {
                View view = child.findViewById(viewId);
                if (view != null && view.isShown() && hit(child, view, e)) {
                    onItemChildClick(adapter, view, position);
                    return;
                }
            }
            onItemClick(adapter, child, position);
        } else {
            // A long press goes to onItemLongClick even when it lands on a registered child view.
            // The library's listener also reports long presses on child views
            // (onItemChildLongClick), which this stub has no hook for.
            onItemLongClick(adapter, child, position);
        }
    }

    private static boolean hit(View row, View view, MotionEvent e) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        if (view != row) {
            ((android.view.ViewGroup) row).offsetDescendantRectToMyCoords(view, rect);
        }
        rect.offset(row.getLeft() + (int) row.getTranslationX(), row.getTop() + (int) row.getTranslationY());
        return rect.contains((int) e.getX(), (int) e.getY());
    }
}
