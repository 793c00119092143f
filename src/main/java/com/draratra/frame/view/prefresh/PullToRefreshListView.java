package com.draratra.frame.view.prefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. With mMyflag set it also asks for the next page: once the list
 * holds whole pages of rows (a multiple of the page size) and the middle of the last page comes
 * into view, the OnMiddleItemVisibleListener is told, once for each row count.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public boolean mMyflag;
    private int pageSize = 15;
    private int lastAskedCount = -1;
    private OnMiddleItemVisibleListener middleListener;
    private FloatLayoutShowListener floatListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (floatListener != null) {
                    // The pinned search bar shows once the list's own header has scrolled away.
                    floatListener.setFloatView(firstVisibleItem > 0);
                }
                ListView list = (ListView) view;
                int rows = totalItemCount - list.getHeaderViewsCount() - list.getFooterViewsCount();
                int lastVisibleRow = firstVisibleItem + visibleItemCount - 1 - list.getHeaderViewsCount();
                if (mMyflag && middleListener != null && rows > 0 && rows % pageSize == 0
                        && rows != lastAskedCount && lastVisibleRow >= rows - pageSize / 2) {
                    lastAskedCount = rows;
                    middleListener.onMiddleVisible();
                }
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible(mRefreshableView);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible(mRefreshableView);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOnMiddleVisibleListener(OnMiddleItemVisibleListener listener) {
        this.middleListener = listener;
    }

    public void setFloatLayoutShowListener(FloatLayoutShowListener listener) {
        this.floatListener = listener;
    }
}
