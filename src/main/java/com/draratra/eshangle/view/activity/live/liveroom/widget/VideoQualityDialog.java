/*
 * Bottom sheet listing video quality options; tapping one reports it to the registered listener
 * and closes the sheet. The constructor inflates the layout and binds the given list to a quick
 * adapter that shows one row per item with the item's name. show adjusts the window after the base
 * show so the sheet spans the full width at the bottom. The close icon dismisses without reporting
 * anything.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.QualityInfo;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.ey.app.R;

import java.util.List;

/**
 * 视频质量对话框
 */
public class VideoQualityDialog extends Dialog implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener
{
    /**
     * Handed to the adapter as its data, so the options are exactly the list given to the
     * constructor.
     */
    private List<QualityInfo> dataList;
    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private Context mContext;
    /**
     * 接口回调方法
     */

    private ISelectListener mListener;

    /**
     * Must be set before an item is tapped, since onItemClick calls the listener without a null
     * check.
     */
    public void setISelectDateListener(ISelectListener mListener)
    {
        this.mListener = mListener;

    }

    public VideoQualityDialog(@NonNull Context context,List<QualityInfo> dataList)
    {
        super(context, R.style.BottomDialog);
        mContext = context;
        this.dataList = dataList;
        init();
    }

    private void init()
    {
        View contentView = View.inflate(mContext, R.layout.dialog_video_quality, null);
        setContentView(contentView);
        init(contentView);
    }

    private void init(View contentView)
    {
        mRecyclerView = contentView.findViewById(R.id.recyclerView);

        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mContext));
        mAdapter = new VideoQualityDialog.MyAdapter(dataList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        contentView.findViewById(R.id.img_close).setOnClickListener(this);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        // A null item leaves the sheet open and reports nothing.
        QualityInfo item = (QualityInfo) adapter.getItem(position);
        if (item != null)
        {
            mListener.onSelectQuality(item);
            dismiss();
        }

    }

    private class MyAdapter extends BaseQuickAdapter<QualityInfo, BaseViewHolder>
    {
        MyAdapter(@Nullable List<QualityInfo> data)
        {
            super(R.layout.item_comm_textview, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QualityInfo item)
        {
            // Each row comes from item_comm_textview and shows only the option name in tv_text.
            TextView view = helper.getView(R.id.tv_text);
            view.setText(item.getName());
        }
    }

    @Override
    public void show()
    {
        // Attributes are changed after super.show, once the window exists; bottom gravity,
        // MATCH_PARENT width and zero decor padding make the sheet sit edge to edge at the bottom.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v)
    {
        // Only the close icon is registered with this listener.
        switch (v.getId())
        {
            case R.id.img_close :
                dismiss();
                break;
        }
    }

    /**
     * 视频质量选择回调接口
     */
    public interface ISelectListener
    {
        /**
         * Receives the tapped option; the dialog is dismissed right after this call returns.
         */
        void onSelectQuality(QualityInfo qualityInfo);

    }
}
