/*
 * Shows a drop-down popup listing stores and reports the one the user picks. The constructor
 * stores the list, inflates the layout and configures the window, then builds the list through
 * initView and initData, so the rows are loaded as soon as the popup is created. A tap on a row
 * passes that row's StoreInfo to the registered ISelectStoreListener and closes the popup. A tap
 * on the view_null area, or outside the window, also closes it.
 */
package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.StoreInfo;
import com.draratra.ey.app.R;

import java.util.List;

public class SelectStorePopWindow extends PopupWindow implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    private View conentView;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private StoreInfoAdapter mStoreInfoAdapter;
    private List<StoreInfo> mInfoList;
    /**
     * Optional; when it is unset, a row tap only dismisses the popup.
     */
    private ISelectStoreListener mISelectStoreListener;


    public void setISelectStoreListener(ISelectStoreListener iSelectStoreListener) {
        mISelectStoreListener = iSelectStoreListener;
    }

    public SelectStorePopWindow(Context context, List<StoreInfo> list) {
        super(context);
        mContext = context;
        mInfoList = list;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_select_store, null);
        // 设置弹出窗体的View
        setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Together with the non-null background set below, a transparent ColorDrawable(0), this
        // lets touches outside the popup close it.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        initView();
    }

    private void initView() {
        mRecyclerView = conentView.findViewById(R.id.rec_store);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mContext));
        mStoreInfoAdapter = new StoreInfoAdapter();
        mRecyclerView.setAdapter(mStoreInfoAdapter);
        mStoreInfoAdapter.setOnItemClickListener(this);
        conentView.findViewById(R.id.view_null).setOnClickListener(this);
        initData();
    }

    private void initData() {
        // A null list loads no rows into the adapter.
        if (mInfoList == null) {
            return;
        }
        mStoreInfoAdapter.setNewData(mInfoList);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.view_null:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from the adapter by position, so it matches whatever list was last
        // loaded through setNewData.
        StoreInfo item = mStoreInfoAdapter.getItem(position);
        if (mISelectStoreListener != null) {
            mISelectStoreListener.onStore(item);
        }

        this.dismiss();
    }

    public interface ISelectStoreListener {
        void onStore(StoreInfo vo);
    }

    private class StoreInfoAdapter extends BaseQuickAdapter<StoreInfo, BaseViewHolder> {
        public StoreInfoAdapter() {
            // Starts with no data; rows arrive through setNewData in initData. Each row shows only
            // the store's getDownOrgName text.
            super(R.layout.layout_com_item_text3, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, StoreInfo item) {
            helper.setText(R.id.tvLeftFirst, item.getDownOrgName());
        }
    }
}
