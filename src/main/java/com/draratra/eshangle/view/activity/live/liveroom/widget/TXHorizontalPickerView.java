/*
 * Horizontal scroll view whose first child must be a ViewGroup, which it fills with one view per
 * adapter item. setAdapter moves the data observer onto the new adapter and rebuilds the row;
 * later data changes rebuild it again and invalidation empties it.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

public class TXHorizontalPickerView extends HorizontalScrollView
{
    /**
     * Created in initialize from every constructor, so it exists before setAdapter registers it.
     */
    private DataSetObserver observer;
    private Adapter adapter;

    public TXHorizontalPickerView(Context context)
    {
        super(context);
        initialize();
    }

    public TXHorizontalPickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }


    public TXHorizontalPickerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize();
    }


    public void setAdapter(Adapter adapter)
    {
        if (this.adapter != null)
        {
            // Detaching from the old adapter keeps its changes from rebuilding this row.
            this.adapter.unregisterDataSetObserver(observer);
        }

        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        updateAdapter();
    }

    private void updateAdapter()
    {
        ViewGroup parent = (ViewGroup) getChildAt(0);
        // All row views are discarded and recreated; getView always gets null as convertView, so
        // none are reused.
        parent.removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++)
            parent.addView(adapter.getView(i, null, parent));
    }

    void initialize()
    {
        observer = new DataSetObserver() {
            public void onChanged() {
                super.onChanged();
                updateAdapter();
            }

            public void onInvalidated() {
                super.onInvalidated();
                ((ViewGroup) getChildAt(0)).removeAllViews();
            }
        };
    }

    /**
     * 模拟点击指定位置的子项
     */
    public void setClicked(int position)
    {
        ViewGroup parent = (ViewGroup) getChildAt(0);
        // position indexes the row's children, which are in adapter order because updateAdapter
        // adds them that way.
        View view = parent.getChildAt(position);
        view.performClick();
    }
}
