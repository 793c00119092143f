/*
 * Shows the live room's coupons in a bottom sheet and passes the coupon the user taps to a
 * listener. The constructor inflates the layout, wires the views and sends one request at once.
 * The response goes through updateUI, which shows either the empty view or the rows. Refresh and
 * load-more gestures are switched off, and isRefresh is never set false, so every response takes
 * the refresh path and replaces the list. A tap is refused while mIsIssue is set or when the
 * coupon's status is 1; otherwise the listener gets the row and the dialog closes.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.LiveCouponEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.MessageFormat;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 从优惠券库中选择优惠券发放对话框
 */
public class CouponGrabListDialog extends BottomSheetDialog implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private Context mContext;

    private LinearLayout view_list, view_empty;

    private RefreshLayout refreshLayout;
    //下拉刷新
    private boolean isRefresh = true;

    private MyAdapter myAdapter;

    private ISelectCouponListener iSelectCouponListener;

    //直播间ID
    private int fkLiveId;

    /**
     * Fixed at construction. When true, every item tap is refused with a toast before the row is
     * even read.
     */
    private boolean mIsIssue = false;

    /**
     * Holds the most recent parsed response; it is overwritten on each successful request.
     */
    private LiveCouponEntity entity;

    public CouponGrabListDialog(@NonNull Context context, int fkLiveId, boolean isIssue) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.fkLiveId = fkLiveId;
        this.mIsIssue = isIssue;
        // Runs inside the constructor, so the request goes out as soon as the dialog is created,
        // even before show() is called.
        init();
    }

    public void setISelectCouponListener(ISelectCouponListener listener) {
        this.iSelectCouponListener = listener;
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.dialog_coupon_grab_list, null);
        setContentView(view);
        init(view);
        initData();
    }

    private void init(View view) {
        view_list = view.findViewById(R.id.view_list);
        view_empty = view.findViewById(R.id.view_empty);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Both gestures are disabled while the listeners stay registered, so onRefresh and
        // onLoadMore are not reached by user gestures.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // BaseQuickAdapter puts its own empty list in place of null. updateUI depends on that when
        // it calls getData().clear().
        myAdapter = new MyAdapter(null);
        myAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(myAdapter);

        view.findViewById(R.id.img_back).setOnClickListener(this);
    }

    private void initData() {
        requestData(fkLiveId);
    }

    private void requestData(int fkLiveId) {
        // Request body: the live id plus two fixed filter values. "5000030" is passed both to the
        // parameter builder and to the call that names the API.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("fkLiveId", fkLiveId);
        map.put("sendCouponType", 1);
        map.put("distributionMode", 0);
        WeakHashMap<String, Object> params = RequestParamsManager.addParams("CouponGrabListDialog", "5000030", map);
        RequestManager.reqAPI(mContext, params, "5000030", "CouponGrabListDialog", false, new NetStatusListener() {
            @Override
            public void onSuccess(String msg, String result) throws Exception {
                // The parsed entity is stored in the field and then rendered. A null parse result
                // counts as an empty list in updateUI's refresh branch.
                entity = ParseResponse.getRespObj(result, LiveCouponEntity.class);
                updateUI(entity);
            }

            @Override
            public void onError(String code, String message) throws Exception {
                // Ends whichever indicator is active. isRefresh is only ever true here, so
                // finishRefresh is the branch taken. The server message is then toasted.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {
                // Same indicator cleanup as onError, but no toast.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * In refresh mode the old rows are cleared and the no-more-data flag is reset. A null entity
     * or empty rows shows the empty view and returns before addData. With 3 rows, the list becomes
     * visible, the empty view is hidden, and the adapter ends with exactly those 3 rows.
     */
    private void updateUI(LiveCouponEntity entity) {
        if (isRefresh) {
            // Clearing before addData stops repeated responses from stacking duplicate rows.
            myAdapter.getData().clear();
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            if (entity == null ||
                    entity.getRows() == null ||
                    entity.getRows().size() == 0) {
                myAdapter.notifyDataSetChanged();
                view_list.setVisibility(View.GONE);
                view_empty.setVisibility(View.VISIBLE);
                return;
            } else {
                view_list.setVisibility(View.VISIBLE);
                view_empty.setVisibility(View.GONE);
            }
        } else {
            refreshLayout.finishLoadMore();
            if (entity == null ||
                    entity.getRows() == null ||
                    entity.getRows().size() == 0) {
                ToastUtil.showToast("数据全部加载完毕");
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        // On the refresh path this is reached only with a non-empty row list. Because the list was
        // just cleared, the adapter then holds exactly the response rows.
        myAdapter.addData(entity.getRows());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mIsIssue) {
            ToastUtil.showToast("已有发放中的优惠券，不能修改");
            return;
        }
        LiveCouponEntity.RowsBean data = (LiveCouponEntity.RowsBean) adapter.getItem(position);
        if (data != null && iSelectCouponListener != null) {
            if (data.getCouponStatus() == 1) {
                ToastUtil.showToast("该券已在购物袋中发放，请先在购物袋中取消");
                return;
            }
            iSelectCouponListener.onCoupon(data);
            dismiss();
        }
    }

    /**
     * Binds each RowsBean to an item_coupon row.
     */
    private class MyAdapter extends BaseQuickAdapter<LiveCouponEntity.RowsBean, BaseViewHolder> {

        public MyAdapter(@Nullable List<LiveCouponEntity.RowsBean> data) {
            super(R.layout.item_coupon, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveCouponEntity.RowsBean item) {
            TextView tv_icon_money = helper.getView(R.id.tv_icon_money);
            TextView tv_actFavModeFive = helper.getView(R.id.tv_actFavModeFive);
            tv_actFavModeFive.setTextSize(28);
            if (item.getCouponsType() == 1) {//折扣券
                tv_icon_money.setVisibility(View.GONE);
                tv_actFavModeFive.setText(MessageFormat.format("{0}折", item.getActFavModeSix()));
            } else {//直减券
                tv_icon_money.setVisibility(View.VISIBLE);
                String smoney = String.valueOf(item.getActFavModeFive());
                if (smoney.length() > 3) {
                    tv_actFavModeFive.setTextSize(20);
                }
                tv_actFavModeFive.setText(smoney);
            }
            // Scope label from the two flags: both 1 gives 通用, only Esl gives 线下使用, only Eyd gives
            // 商城使用. Any other combination leaves the text untouched.
            if (item.getJoinEsl() == 1 && item.getJoinEyd() == 1) {
                helper.setText(R.id.tv_joinEyd, "通用");
            } else if (item.getJoinEsl() == 1 && item.getJoinEyd() == 0) {
                helper.setText(R.id.tv_joinEyd, "线下使用");
            } else if (item.getJoinEsl() == 0 && item.getJoinEyd() == 1) {
                helper.setText(R.id.tv_joinEyd, "商城使用");
            }
            helper.setText(R.id.tv_couponName, item.getCouponName());
            helper.setText(R.id.tv_couponTerm, MessageFormat.format("满{0}元可用", item.getCouponTerm()));
            // Only when both times are empty is a relative "valid N days after claiming" text
            // shown. If either time is present, the end time is shown, even when only the begin
            // time is set.
            if (TextUtils.isEmpty(item.getCouponBeginTime()) && TextUtils.isEmpty(item.getCouponEndTime())) {
                helper.setText(R.id.tv_couponEndTime, MessageFormat.format("自领取后{0}天内有效", item.getCouponDay()));
            } else {
                helper.setText(R.id.tv_couponEndTime, MessageFormat.format("有效期至{0}", item.getCouponEndTime()));
            }
            ImageView img_icon = helper.getView(R.id.img_icon);
            // The icon is shown only for status 1, the same status that onItemClick refuses.
            img_icon.setBackgroundResource(R.drawable.icon_shopping_bag);
            if (item.getCouponStatus() == 1) {
                img_icon.setVisibility(View.VISIBLE);
            } else {
                img_icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called at most once per tap, with the chosen row, just before the dialog dismisses itself.
     */
    public interface ISelectCouponListener {

        void onCoupon(LiveCouponEntity.RowsBean data);
    }
}
