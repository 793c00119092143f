/*
 * Draws a copy of the current section row over the top of the list after the normal rows are
 * drawn. In dispatchDraw it walks back from the first visible position to the nearest row whose
 * view type the adapter marks as pinned, gets that row's view from the adapter and measures it to
 * the content width. It then draws the view at the top padding, shifted up when the next section
 * row reaches into it. The held view and its position are shared between draws; layoutChildren
 * clears the position so the view is fetched again after each layout pass.
 */
package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the section row of the rows on screen drawn at its top while they scroll;
 * the next section row pushes it up. The adapter tells which view types are section rows.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    /**
     * -1 matches no adapter position, so the next draw has to fetch the section view again.
     */
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Forgets the held section so the next draw rebuilds it from the adapter after this
        // layout.
        pinnedPosition = -1;
    }

    private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!(getAdapter() instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return;
        }
        PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
        int first = getFirstVisiblePosition();
        int section = first;
        // Walks up to the nearest section row at or above the first visible row: with sections at
        // 0 and 5 and first = 7, section ends as 5.
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        // Nothing is drawn when no section row lies above, or when the first visible row is itself
        // the section and its top is not above the padding, since the list already shows it.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        // The adapter is asked for a view only when the section changed or no view is held;
        // otherwise the held view is drawn again.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, section == pinnedPosition ? pinnedView : null, this);
            pinnedPosition = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Exact content width and unlimited height, so the row keeps its own height.
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
        int offset = 0;
        // Looks at the rows below the first visible one while they reach into the header's band.
        // The first section row found there sets a negative offset: with a 40 px header, no
        // padding and the next section's top at 25, offset is -15, so the header's bottom meets
        // that row.
        for (int i = 1; i < getChildCount() && first + i < adapter.getCount(); i++) {
            View child = getChildAt(i);
            if (child.getTop() > pinnedView.getMeasuredHeight() + getPaddingTop()) {
                break;
            }
            if (isPinned(adapter, first + i)) {
                offset = child.getTop() - getPaddingTop() - pinnedView.getMeasuredHeight();
                break;
            }
        }
        // save and restore keep the translate from shifting anything drawn after the header.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        drawChild(canvas, pinnedView, getDrawingTime());
        canvas.restore();
    }
}
