/*
 * Lists the lucky-wheel activities of a live room in a bottom sheet and hands the tapped one back
 * to the caller. The constructor inflates the layout and sends one request; its rows are appended
 * to the adapter, and each row shows a selected or unselected icon depending on its sendStatus. A
 * tap passes the row to the listener registered through setISetLuckyWheelEntity and closes the
 * sheet, unless the status given by the caller is 0.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.LuckyWheelEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.List;
import java.util.WeakHashMap;

/**
 *大转盘 列表
 */

public class LuckyWheelListDialog extends BottomSheetDialog implements BaseQuickAdapter.OnItemClickListener,
        View.OnClickListener {
    private Context mContext;
    private BottomSheetBehavior behavior;
    private int fkLiveId;
    private LuckyWheelEntity entity;
    private MyAdapter myAdapter;
    /**
     * Comes from LuckyWheelDialog, where 0 means the next action is cancel, so an activity is
     * currently published.
     */
    private int mSendStatus;

    /**
     * Needs to be set before the user taps a row; without it a tap neither reports the row nor
     * closes the sheet.
     */
    private ISetLuckyWheelEntityListener iSetLuckyWheelEntityListener;

    public void setISetLuckyWheelEntity(ISetLuckyWheelEntityListener iSetLuckyWheelEntity) {
        this.iSetLuckyWheelEntityListener = iSetLuckyWheelEntity;
    }

    public LuckyWheelListDialog(@NonNull Context context, int fkLiveId, int sendStatus) {
        super(context, R.style.BottomDialog);
        mContext = context;
        this.fkLiveId = fkLiveId;
        this.mSendStatus = sendStatus;
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Expands the sheet fully on each show; init has already set it to not hideable, so it
        // cannot be dragged away.
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void init() {
        View sheetView = View.inflate(mContext, R.layout.dialog_lucky_wheel_list, null);
        setContentView(sheetView);
        // Uses the container that setContentView created around the layout, so it depends on the
        // call just above.
        behavior = BottomSheetBehavior.from((View) sheetView.getParent());
        behavior.setHideable(false);
        init(sheetView);
    }

    private void init(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myAdapter = new MyAdapter(null);
        // The dialog itself handles row taps through onItemClick.
        myAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(myAdapter);

        view.findViewById(R.id.btn_back).setOnClickListener(this);

        initData();
    }


    private void initData() {
        requestLuckyWheelListData(fkLiveId);
    }


    private void requestLuckyWheelListData(int fkLiveId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkLiveId", fkLiveId);
        RequestParamsManager.addParams("LuckyWheelListDialog", "5000042", params);

        RequestManager.reqAPI(mContext, params, "5000042", "LuckyWheelListDialog", true, new NetStatusListener() {
            @Override
            public void onSuccess(String response_code, String response_msg) throws Exception {
                // The response is parsed as a whole LuckyWheelEntity, and its row list is
                // appended, not swapped in; since the request runs only once per instance, the
                // list starts empty.
                entity = ParseResponse.getRespObj(response_msg, LuckyWheelEntity.class);
                myAdapter.addData(entity.getRow());
            }

            @Override
            public void onError(String response_code, String response_msg) throws Exception {
                ToastUtil.showToast(response_msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Blocks switching while an activity is published and asks the host to cancel it first;
        // the selection is left unchanged.
        if (mSendStatus == 0) {
            ToastUtil.showToast("有正在发布中的大转盘活动，请先取消发布");
            return;
        }
        LuckyWheelEntity.RowBean rowBean = (LuckyWheelEntity.RowBean) adapter.getItem(position);
        // Only dismisses after the listener has the row, so a missing item or listener keeps the
        // sheet open.
        if (rowBean != null && iSetLuckyWheelEntityListener != null) {
            iSetLuckyWheelEntityListener.onLuckyWheelEntity(rowBean);
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                dismiss();
                break;
        }
    }

    private class MyAdapter extends BaseQuickAdapter<LuckyWheelEntity.RowBean, BaseViewHolder> {
        MyAdapter(@Nullable List<LuckyWheelEntity.RowBean> data) {
            super(R.layout.item_lucky_wheel_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LuckyWheelEntity.RowBean item) {


            helper.setText(R.id.tv_saleActName, item.getSaleActName());

            helper.setText(R.id.tv_turntablePrizeName, item.getTurntablePrizeName());
            // Shows begin and end on one line joined by " 到 ".
            helper.setText(R.id.tv_time, item.getSaleActBeginTime() + " 到 " + item.getSaleActEndTime());

            ImageView image_select = helper.getView(R.id.img_select);
            // Only sendStatus 1 gets the selected icon, so it marks the published activity, not
            // the tapped one.
            if (item.getSendStatus() == 1) {
                image_select.setBackgroundResource(R.drawable.icon_lucky_wheel_selected);
            } else {
                image_select.setBackgroundResource(R.drawable.icon_lucky_wheel_unselected);
            }
        }

    }

    /**
     * Implemented by LuckyWheelDialog, which shows the returned row through its updateUI.
     */
    public interface ISetLuckyWheelEntityListener {
        void onLuckyWheelEntity(LuckyWheelEntity.RowBean rowBean);
    }
}
