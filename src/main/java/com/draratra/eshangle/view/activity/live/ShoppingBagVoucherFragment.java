/*
 * Shows the coupons of one live room as a selectable list and lets the host push the selected ones
 * into the room's shopping bag or withdraw them. Data is fetched with the live id from the
 * fragment arguments, and `updateUI` turns the response into list rows and enables or disables the
 * two action buttons. A tap on a row flips that row bean's `couponStatus`, so the selection is
 * stored in the adapter's data itself. The confirm and cancel buttons each open a dialog, and only
 * its right button sends the save or cancel request. After either request succeeds, the list is
 * fetched again, which replaces the local selection with the server's state.
 */
package com.draratra.eshangle.view.activity.live;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.request.SaveCouponEntity;
import com.draratra.eshangle.model.enitity.response.LiveCouponEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.live.liveroom.widget.LiveTipsDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * @ClassName ShoppingBagVoucherFragment
 * @Description 购物袋投放优惠券
 */
public class ShoppingBagVoucherFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * `updateUI` toggles these containers: the list when rows exist, the empty view when none do.
     */
    private LinearLayout view_list, view_empty;
    /**
     * Shown only when the response has no rows, together with disabling both action buttons.
     */
    private View view_mask;
    private TextView tv_cancel_release, tv_confirm_release;
    private RefreshLayout refreshLayout;
    //刷新状态
    private boolean isRefresh = true;
    /**
     * Holds the row beans; their `couponStatus` values are the selection that `saveSendCoupons`
     * reads.
     */
    private MyAdapter myAdapter;
    /**
     * Read from the "fkLiveId" argument and sent with every request; it stays 0 when the fragment
     * has no arguments.
     */
    private int fkLiveId;
    /**
     * Cached root view, so a second `onCreateView` reuses it instead of inflating and initialising
     * again.
     */
    private View view;
    /**
     * Last parsed list response; `onSuccess` overwrites it on each fetch.
     */
    private LiveCouponEntity entity;
    /**
     * Reused buffer for the save request; it is cleared before each fill so earlier selections do
     * not pile up.
     */
    private List<SaveCouponEntity> saveCouponEntityList = new ArrayList();

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A view can have only one parent, and adding one that still has a parent throws
        // `IllegalStateException`, so the cached view is detached before being returned again.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        } else {
            // The init calls run in this order because `initListener` and `initData` use the
            // widgets that `initView` looks up.
            view = inflater.inflate(R.layout.fragment_shopping_bag_voucher, null);
            initView();
            initListener();
            initData();
        }
        return view;
    }

    /**
     * 当Fragment可见或者不可见时调用
     *
     * @param isVisibleToUser
     */

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reloads each time the page becomes visible, so the list reflects what was pushed or
            // withdrawn elsewhere.
            requestData(fkLiveId);
        }
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // This must run before `initData`, which sends the id read here.
            fkLiveId = bundle.getInt("fkLiveId", 0);
        }
        tv_cancel_release = view.findViewById(R.id.tv_cancel_release);
        tv_confirm_release = view.findViewById(R.id.tv_confirm_release);
        view_list = view.findViewById(R.id.view_list);
        view_empty = view.findViewById(R.id.view_empty);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is enabled, because the list comes back in one response.
        refreshLayout.setEnableLoadMore(false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter starts with no data; `updateUI` fills it through `addData`.
        myAdapter = new MyAdapter(null);
        myAdapter.setOnItemClickListener(this);

        recyclerView.setAdapter(myAdapter);
        view_mask = view.findViewById(R.id.view_mask);
    }

    /**
     * 初始化
     */
    @Override
    protected void initListener() {
        // The fragment itself is the click handler; `onClick` tells the two buttons apart by view
        // id.
        tv_cancel_release.setOnClickListener(this);
        tv_confirm_release.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        requestData(fkLiveId);
    }

    private void requestData(final int fkLiveId) {
        // Builds the list query: the live id, query type 1 (marked below as the shopping-bag
        // coupon query) and distribution mode 1, which `generateEntity` and `cancelSendCoupons`
        // also send.
        WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
        map.put("fkLiveId", fkLiveId);
        map.put("sendCouponType", 1);//查询购物袋优惠券
        map.put("distributionMode", 1);

        final WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "5000030", map);
        RequestManager.reqAPI(mActivity, params, "5000030", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String json) throws Exception {
                //数据获取成功之后的操作
                entity = ParseResponse.getRespObj(json, LiveCouponEntity.class);
                updateUI(entity);
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                //当请求错误 错误信息msg
                if (isRefresh) {
                    // The refresh or load-more animation is ended on both error paths as well,
                    // otherwise the spinner would keep running.
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {
                //当请求失败或者服务器异常时
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

    }

    private void updateUI(LiveCouponEntity entity) {
        // Refresh replaces the list: the old rows are cleared, then the new ones are appended at
        // the end of the method.
        if (isRefresh) {
            //刷新
            myAdapter.getData().clear();
            refreshLayout.finishRefresh();
            // Resets any earlier "no more data" state so the footer behaves normally after a
            // reload.
            refreshLayout.setNoMoreData(false);
            // On an empty response the adapter is redrawn with the cleared data, and the method
            // returns before `addData`.
            if (entity == null || entity.getRows() == null || entity.getRows().size() == 0) {
                myAdapter.notifyDataSetChanged();
                view_list.setVisibility(View.GONE);
                view_empty.setVisibility(View.VISIBLE);
                view_mask.setVisibility(View.VISIBLE);
                // Both buttons are disabled, so with no coupons neither dialog can be opened.
                tv_cancel_release.setEnabled(false);
                tv_confirm_release.setEnabled(false);
                return;
            }
            // The non-empty case undoes every visibility and enabled change made by the empty
            // branch.
            view_list.setVisibility(View.VISIBLE);
            view_empty.setVisibility(View.GONE);
            view_mask.setVisibility(View.GONE);
            tv_cancel_release.setEnabled(true);
            tv_confirm_release.setEnabled(true);
        } else {
            //加载
            refreshLayout.finishLoadMore();
            if (entity == null || entity.getRows() == null || entity.getRows().size() == 0) {
                // A load that returns no rows marks the end of paging.
                ToastUtil.showToast("数据全部加载完毕");
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

        }
        // Appends the rows; on refresh this follows the clear above, so the list then holds only
        // this response.
        myAdapter.addData(entity.getRows());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The state change and request are posted to the layout's message queue instead of running
        // inside the listener callback.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                requestData(fkLiveId);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows whose `timeLimitCouponStatus` is 1 ignore taps; any other row toggles between
        // selected (1) and unselected.
        LiveCouponEntity.RowsBean rowsBean = (LiveCouponEntity.RowsBean) adapter.getItem(position);
        if (rowsBean != null) {
            if (rowsBean.getTimeLimitCouponStatus() == 1) {
                //1 禁选，其余可选
            } else {
                // Any status other than 1 becomes 1, so one tap always selects an unselected row
                // and a second tap clears it.
                if (rowsBean.getCouponStatus() == 1) {
                    rowsBean.setCouponStatus(0);
                } else {
                    rowsBean.setCouponStatus(1);
                }
                // Redraws every row so that `convert` picks the icon matching the new status.
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps one selected row to a save item that carries the live id, the two ids copied from the
     * row and distribution mode 1.
     */
    private SaveCouponEntity generateEntity(LiveCouponEntity.RowsBean rowsBean) {
        if (rowsBean == null) {
            return null;
        }
        SaveCouponEntity entity = new SaveCouponEntity();
        entity.setFkLiveId(fkLiveId);
        entity.setFkActTermsId(rowsBean.getFkActTermsId());
        entity.setFkSaleActId(rowsBean.getFkSaleActId());
        entity.setDistributionMode(1);
        return entity;
    }

    /**
     * 保存直播投放的优惠券
     */
    private void saveSendCoupons() {
        // Scans the adapter rows and keeps only those with `couponStatus` 1; no request is sent
        // when none are selected.
        List<LiveCouponEntity.RowsBean> rowsBeans = myAdapter.getData();
        saveCouponEntityList.clear();
        for (int i = 0; i < rowsBeans.size(); i++) {
            LiveCouponEntity.RowsBean rowsBean = rowsBeans.get(i);
            if (rowsBean.getCouponStatus() == 1) {
                saveCouponEntityList.add(generateEntity(rowsBean));
            }
        }
        if (saveCouponEntityList.size() == 0) {
            ToastUtil.showToast("请至少选择一张优惠券");
            return;
        }
        WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
        // The whole list is sent under the key "saveCoupon" with an otherwise empty parameter map.
        final WeakHashMap<String, Object> params = RequestParamsManager.addParamsList(className, "5000031", map, "saveCoupon", saveCouponEntityList);
        RequestManager.reqAPI(mActivity, params, "5000031", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String json) throws Exception {
                //数据获取成功之后的操作
                ToastUtil.showToast("发送成功");
                // Reloading replaces the rows with the server's state, including each coupon's
                // status after the save.
                requestData(fkLiveId);
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                //当请求错误 错误信息msg
                ToastUtil.showToast(msg);
            }

            // On error or failure the list is not changed. The list keeps the user's unsaved
            // selection.
            @Override
            public void onFailure() throws Exception {
                //当请求失败或者服务器异常时
            }
        });
    }

    /***
     * 取消直播投放的优惠券
     */
    private void cancelSendCoupons() {
        // Withdrawal sends only the live id and mode, not a coupon list, so it applies to the
        // room's pushed coupons as a whole.
        WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
        map.put("fkLiveId", fkLiveId);
        map.put("distributionMode", 1);
        final WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "5000034", map);
        RequestManager.reqAPI(mActivity, params, "5000034", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String json) throws Exception {
                //数据获取成功之后的操作
                ToastUtil.showToast("取消成功");
                // Reloads so the list and the button state follow the withdrawal.
                requestData(fkLiveId);
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                //当请求错误 错误信息msg
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {
                //当请求失败或者服务器异常时
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; only the two action buttons are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel_release:
                showCancelReleaseDialog();
                break;
            case R.id.tv_confirm_release:
                showConfirmReleaseDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 直播间取消发放确认dialog
     */
    private void showCancelReleaseDialog() {
        // The left button only closes the dialog; the right one closes it and then sends the
        // cancel request.
        final LiveTipsDialog dialog = new LiveTipsDialog(mActivity);
        dialog.setTitle("提示");
        dialog.setContent("提交后，直播间购物袋中领券入口消失，确认取消吗？");
        dialog.setShowButton();
        dialog.setIOnClickListener(new LiveTipsDialog.IOnClickListener() {
            @Override
            public void onClickLeft() {
                dialog.dismiss();
            }

            @Override
            public void onClickRight() {
                dialog.dismiss();
                cancelSendCoupons();
            }
        });
        dialog.show();
    }

    /**
     * 直播间投放优惠券确认dialog
     */
    private void showConfirmReleaseDialog() {
        // Same dialog as the cancel flow, but its right button calls `saveSendCoupons`, which may
        // still stop with a toast if nothing is selected.
        final LiveTipsDialog dialog = new LiveTipsDialog(mActivity);
        dialog.setTitle("提示");
        dialog.setContent("提交后，直播间购物袋中显示“去领券”入口，选择的优惠券显示在领券中心，确认发放吗？");
        dialog.setShowButton();
        dialog.setIOnClickListener(new LiveTipsDialog.IOnClickListener() {
            @Override
            public void onClickLeft() {
                dialog.dismiss();
            }

            @Override
            public void onClickRight() {
                dialog.dismiss();
                saveSendCoupons();
            }
        });
        dialog.show();
    }

    /**
     * Binds one coupon row: its value, channel label, threshold, validity text and selection icon.
     */
    private class MyAdapter extends BaseQuickAdapter<LiveCouponEntity.RowsBean,
            BaseViewHolder> {

        public MyAdapter(@Nullable List<LiveCouponEntity.RowsBean> data) {
            super(R.layout.item_coupon, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveCouponEntity.RowsBean item) {
            TextView tv_icon_money = helper.getView(R.id.tv_icon_money);
            TextView tv_actFavModeFive = helper.getView(R.id.tv_actFavModeFive);
            // Rows are recycled, so the size is reset to 28 on each bind; without this, a row
            // shrunk for a long amount would keep size 20.
            tv_actFavModeFive.setTextSize(28);
            // Type 1 is a discount: the currency icon is hidden and `actFavModeSix` is shown with
            // the 折 suffix. Any other type shows the amount in `actFavModeFive`.
            if (item.getCouponsType() == 1) {
                //折扣
                tv_icon_money.setVisibility(View.GONE);
                tv_actFavModeFive.setText(MessageFormat.format("{0}折", item.getActFavModeSix()));
            } else {
                //现金或满减
                tv_icon_money.setVisibility(View.VISIBLE);
                String money = String.valueOf(item.getActFavModeFive());
                // Amounts longer than three characters get smaller text: "500" stays at 28, while
                // "1000" drops to 20.
                if (money.length() > 3) {
                    tv_actFavModeFive.setTextSize(20);
                }
                tv_actFavModeFive.setText(money);
            }
            //判断应用渠道

            if (item.getJoinEsl() == 1 && item.getJoinEyd() == 1) {
                helper.setText(R.id.tv_joinEyd, "通用");
            } else if (item.getJoinEsl() == 1 && item.getJoinEyd() == 0) {
                helper.setText(R.id.tv_joinEyd, "线下使用");
            } else if (item.getJoinEsl() == 0 && item.getJoinEyd() == 1) {
                helper.setText(R.id.tv_joinEyd, "商城使用");
            }

            helper.setText(R.id.tv_couponName, item.getCouponName());

            helper.setText(R.id.tv_couponTerm, MessageFormat.format("满{0}元可用", item.getCouponTerm()));
            // When both begin and end times are empty, validity is shown as a number of days from
            // claiming; otherwise the end time is shown.
            if (TextUtils.isEmpty(item.getCouponBeginTime()) && TextUtils.isEmpty(item.getCouponEndTime())) {
                helper.setText(R.id.tv_couponEndTime, MessageFormat.format("自领取后{0}天内有效", item.getCouponDay()));
            } else {
                helper.setText(R.id.tv_couponEndTime, MessageFormat.format("有效期至{0}", item.getCouponEndTime()));
            }

            ImageView img_icon = helper.getView(R.id.img_icon);
            img_icon.setVisibility(View.VISIBLE);
            View view_mask = helper.getView(R.id.view_mask);

            // Both branches set the mask visibility explicitly, so a recycled row never keeps
            // another row's mask or icon.
            if (item.getTimeLimitCouponStatus() == 1) {
                //1 禁选，其余可选
                img_icon.setBackgroundResource(R.drawable.icon_not_selectable);
                view_mask.setVisibility(View.VISIBLE);
            } else {
                view_mask.setVisibility(View.GONE);
                if (item.getCouponStatus() == 1) {
                    img_icon.setBackgroundResource(R.drawable.icon_coupon_selected);
                } else {
                    img_icon.setBackgroundResource(R.drawable.icon_coupon_unselected);
                }
            }
        }
    }
}
