/*
 * Shows a bottom sheet with the live room's current lucky-wheel activity and lets the host publish
 * it, cancel it, or pick another activity. On construction it inflates the layout, wires the views
 * and requests the activity for fkLiveId; updateUI then fills either the activity view or the
 * empty view. The list button opens LuckyWheelListDialog, which sends the chosen row back through
 * updateUI. The release button sends mSendStatus to the server, and on success posts a MsgEvent
 * and flips the button through setStatus.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.eventbus.MsgEvent;
import com.draratra.eshangle.model.enitity.response.LuckyWheelEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.text.MessageFormat;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 *大转盘
 */

public class LuckyWheelDialog extends BottomSheetDialog implements View.OnClickListener {
    private Context mContext;
    private BottomSheetBehavior behavior;
    private int fkLiveId;
    /**
     * Last row shown, from the first request or from the list dialog; the release button reads its
     * fkSaleActId.
     */
    private LuckyWheelEntity.RowBean mRowBean;
    private MyAdapter myAdapter;

    /**
     * Set by updateUI when there is no activity (null row or fkSaleActId 0); while true the list
     * button does nothing.
     */
    private boolean isEmpty;

    private LinearLayout view_lucky_wheel, view_lucky_wheel_empty;
    private ImageView img_right;
    private TextView tv_saleActName;
    private TextView tv_saleActBeginTime;
    private TextView tv_saleActEndTime;
    private TextView tv_firstNum;
    private TextView btn_release;
    /**
     * Holds the status to send on the next release click, not the current one: setStatus stores
     * the opposite of what it is given, so a published row (1) leaves 0 here.
     */
    private int mSendStatus;

    public LuckyWheelDialog(@NonNull Context context, int fkLiveId) {
        super(context, R.style.BottomDialog);
        mContext = context;
        this.fkLiveId = fkLiveId;
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        wl.dimAmount = 0f;
        window.setAttributes(wl);
    }

    private void init() {
        View sheetView = View.inflate(mContext, R.layout.dialog_lucky_wheel, null);
        setContentView(sheetView);
        // The behavior is taken from the sheet container that setContentView wrapped around the
        // layout, so this has to run after setContentView.
        behavior = BottomSheetBehavior.from((View) sheetView.getParent());
        // Not hideable, so the sheet cannot be dragged down out of view.
        behavior.setHideable(false);
        init(sheetView);
    }

    private void init(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myAdapter = new MyAdapter(null);
        recyclerView.setAdapter(myAdapter);

        view_lucky_wheel = view.findViewById(R.id.view_lucky_wheel);
        view_lucky_wheel_empty = view.findViewById(R.id.view_lucky_wheel_empty);

        view.findViewById(R.id.btn_lucky_wheel_list).setOnClickListener(this);

        tv_saleActName = view.findViewById(R.id.tv_saleActName);
        tv_saleActBeginTime = view.findViewById(R.id.tv_saleActBeginTime);
        tv_saleActEndTime = view.findViewById(R.id.tv_saleActEndTime);
        tv_firstNum = view.findViewById(R.id.tv_firstNum);
        btn_release = view.findViewById(R.id.btn_release);
        btn_release.setOnClickListener(this);
        img_right = view.findViewById(R.id.img_right);


        initData();
    }

    private void initData() {
        // The request starts from the constructor, so the data loads once per dialog instance, not
        // on each show.
        requestLuckyWheelData(fkLiveId);
    }


    private void requestLuckyWheelData(int fkLiveId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkLiveId", fkLiveId);
        params = RequestParamsManager.addParams("LuckyWheelDialog", "5000044", params);
        RequestManager.reqAPI(mContext, params, "5000044", "LuckyWheelDialog", true, new NetStatusListener() {
            @Override
            public void onSuccess(String response_code, String response_msg) throws Exception {
                // The response is parsed straight into a single RowBean; updateUI treats a null
                // result the same as an empty one.
                mRowBean = ParseResponse.getRespObj(response_msg, LuckyWheelEntity.RowBean.class);
                updateUI(mRowBean);
            }

            @Override
            public void onError(String response_code, String response_msg) throws Exception {
                // The server's message is shown as it is; a network failure (onFailure) leaves the
                // dialog unchanged.
                ToastUtil.showToast(response_msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }



    /**
     * 大转盘发布
     * @param fkLiveId 直播ID
     * @param sendStatus 1-发布；0-取消发布
     * @param fkSaleActId 活动ID
     */
    private void release(int fkLiveId, int sendStatus, int fkSaleActId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkLiveId", fkLiveId);
        params.put("sendStatus", sendStatus);
        params.put("fkSaleActId", fkSaleActId);

        params = RequestParamsManager.addParams("LuckyWheelDialog", "5000043", params);
        RequestManager.reqAPI(mContext, params, "5000043", "LuckyWheelDialog", true, new NetStatusListener() {
            @Override
            public void onSuccess(String response_code, String response_msg) throws Exception {
                // The server returns the status it now holds; this value, not the one that was
                // sent, picks the toast and the button state.
                mSendStatus = ParseResponse.getRespInt(response_msg, "sendStatus");
                if (mSendStatus == 1) {
                    ToastUtil.showToast("发布成功");
                } else {
                    ToastUtil.showToast("取消成功");
                }

                // Type 20 together with the new status lets other EventBus subscribers in the live
                // room follow the publish state.
                MsgEvent msgEvent = new MsgEvent();
                msgEvent.setType(20);
                msgEvent.setSendStatus(mSendStatus);
                EventBus.getDefault().post(msgEvent);

                // setStatus flips mSendStatus, so it again holds the next action: after publishing
                // (1) the button reads cancel and 0 is stored.
                setStatus(mSendStatus);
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

    private void updateUI(LuckyWheelEntity.RowBean rowBean) {
        // fkSaleActId 0 is taken as "no activity", so a row with ID 0 shows the empty view and
        // hides the arrow.
        if (rowBean == null || rowBean.getFkSaleActId() == 0) {
            isEmpty = true;
            img_right.setVisibility(View.GONE);
            view_lucky_wheel_empty.setVisibility(View.VISIBLE);
            view_lucky_wheel.setVisibility(View.GONE);
        } else {
            isEmpty = false;
            img_right.setVisibility(View.VISIBLE);
            view_lucky_wheel_empty.setVisibility(View.GONE);
            view_lucky_wheel.setVisibility(View.VISIBLE);

            tv_saleActName.setText(rowBean.getSaleActName());
            tv_saleActBeginTime.setText(MessageFormat.format("{0} 至 ", rowBean.getSaleActBeginTime()));
            tv_saleActEndTime.setText(rowBean.getSaleActEndTime());
            tv_firstNum.setText(MessageFormat.format("{0}次", rowBean.getFirstNum()));
            // The row's own status runs through setStatus; for example, a row with sendStatus 1
            // shows "取消发布" and leaves 0 as the next value to send.
            mSendStatus = rowBean.getSendStatus();
            setStatus(mSendStatus);


            // Clearing the backing list first makes addData replace the prize rows instead of
            // appending them to the previous activity's prizes.
            myAdapter.getData().clear();
            myAdapter.addData(rowBean.getSaleActPrizeList());
        }
    }

    private void setStatus(int sendStatus) {
        // Maps the current status to the button text and stores the inverse: 1 gives text "取消发布"
        // and stores 0; any other value gives "发布" and stores 1.
        if (sendStatus == 1) {
            btn_release.setText("取消发布");
            mSendStatus = 0;
        } else {
            btn_release.setText("发布");
            mSendStatus = 1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_lucky_wheel_list:
                if (isEmpty) {
                    return;
                }
                // The pending status is passed to the list dialog, which refuses a new selection
                // while it is 0, meaning an activity is published.
                LuckyWheelListDialog dialog = new LuckyWheelListDialog(mContext, fkLiveId, mSendStatus);
                dialog.setISetLuckyWheelEntity(new LuckyWheelListDialog.ISetLuckyWheelEntityListener() {
                    @Override
                    public void onLuckyWheelEntity(LuckyWheelEntity.RowBean rowBean) {
                        mRowBean = rowBean;
                        updateUI(mRowBean);
                    }
                });
                dialog.show();
                break;

            case R.id.btn_release:
                // Sends mSendStatus, the already inverted next status, with the activity ID of the
                // row currently shown.
                release(fkLiveId, mSendStatus, mRowBean.getFkSaleActId());

                break;
                default:
                    break;
        }
    }

    /**
     * Binds one prize row: its name, total count and remaining count, with the counts turned into
     * text.
     */
    private class MyAdapter extends BaseQuickAdapter<LuckyWheelEntity.RowBean.SaleActPrizeListBean, BaseViewHolder> {
        public MyAdapter(@Nullable List<LuckyWheelEntity.RowBean.SaleActPrizeListBean> data) {
            super(R.layout.item_lucky_wheel, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LuckyWheelEntity.RowBean.SaleActPrizeListBean item) {


            helper.setText(R.id.tv_turntablePrizeName1, item.getTurntablePrizeName1());

            helper.setText(R.id.tv_turntablePrizeNum, String.valueOf(item.getTurntablePrizeNum()));
            helper.setText(R.id.tv_turntablePrizeSurplusNum, String.valueOf(item.getTurntablePrizeSurplusNum()));
        }
    }
}
