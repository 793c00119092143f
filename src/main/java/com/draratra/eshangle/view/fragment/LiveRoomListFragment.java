/*
 * Shows a paged, pull-to-refresh list of live sessions under two tabs, and turns taps on the list
 * into a chain of server requests that ends in a live, rebroadcast, playback, end-summary or share
 * screen. Refresh and load-more callbacks set isRefresh and currentPage, then call
 * requestLiveList, whose response goes to updateUI; that step either replaces or appends adapter
 * rows. The tab chosen in select sets status, and every later refresh or page reuses it. Starting
 * or creating a live goes through requestCheckLiveStatus first, so an abnormally interrupted
 * session is offered for resume or ending before anything new starts.
 */
package com.draratra.eshangle.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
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
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.LiveAbnormalEntity;
import com.draratra.eshangle.model.enitity.response.LiveListEntity;
import com.draratra.eshangle.model.enitity.response.LiveShareInfoEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.live.AddLiveActivity;
import com.draratra.eshangle.view.activity.live.BroadcastMainActivity;
import com.draratra.eshangle.view.activity.live.LiveEndInfoActivity;
import com.draratra.eshangle.view.activity.live.LiveMainActivity;
import com.draratra.eshangle.view.activity.live.LivePlaybackActivity;
import com.draratra.eshangle.view.activity.live.ReadyLiveActivity;
import com.draratra.eshangle.view.activity.live.SearchLiveRoomListActivity;
import com.draratra.eshangle.view.activity.live.liveroom.widget.AbnormalInterruptionDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.BroadcastTipsDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.LiveTipsDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.ShareLiveDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.WeakHashMap;

public class LiveRoomListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private View view;
    /**
     * True while the running request reloads page 1 and false while it appends the next page. The
     * network callbacks read it when the response arrives, so it decides whether rows are replaced
     * or appended and which loading indicator is finished.
     */
    private boolean isRefresh = true;
    /**
     * One-based page index sent to the server. Refresh and tab switches reset it to 1, and
     * load-more adds 1 before requesting.
     */
    private int currentPage = 1;
    /**
     * Name filter passed to requestLiveList; requestLiveList omits the liveName parameter while
     * this is empty.
     */
    private String search = "";
    /**
     * Status filter for the list: select(0) sets it to 0 and select(1) sets it to 2.
     */
    private int status = 0;
    private LiveRoomListAdapter mAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Holds the most recently parsed list response and is replaced on every successful list
     * request.
     */
    private LiveListEntity entity;
    private LinearLayout layout_01;
    private LinearLayout layout_02;
    private TextView text_01;
    private TextView text_02;
    private View view_01;
    private View view_02;
    private ImageView img_add_live;

    private static long lastClickTime;

    /**
     * Debounce shared by the add button and the per-row go-live button. The time is static, so it
     * is shared by every instance of this fragment. Example: a click at T is recorded; a click at
     * T+800 gives a gap of 800, below 1500, so it returns true and T stays recorded; a click at
     * T+1600 gives 1600, so it is accepted and recorded. A gap of zero or less, as when the clock
     * moves back, also counts as accepted.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent and kept in the view field, because initView and
        // initListener look up every child through that field.
        view = inflater.inflate(R.layout.fragment_live_room_list, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    public void onResume() {
        // Reloads page 1 of the current tab each time the fragment resumes. autoRefresh starts the
        // refresh animation and calls onRefresh below, so the list reflects changes made in the
        // screens this fragment opens.
        super.onResume();
        //刷新列表
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initView() {
        // tvTitle and imvBack are inherited from BaseFragment; the back arrow is hidden because
        // this list is shown without one.
        tvTitle.setText("直播列表");
        imvBack.setVisibility(View.GONE);
        layout_01 = view.findViewById(R.id.layout_01);
        layout_02 = view.findViewById(R.id.layout_02);
        text_01 = view.findViewById(R.id.text_01);
        text_02 = view.findViewById(R.id.text_02);
        view_01 = view.findViewById(R.id.view_01);
        view_02 = view.findViewById(R.id.view_02);

        //刷新控件
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no data; rows arrive only through updateUI.
        mAdapter = new LiveRoomListAdapter(null);
        mRecyclerView.setAdapter(mAdapter);

        img_add_live = view.findViewById(R.id.img_add_live);
        // The add-live button is shown only when the user's authorization list contains this exact
        // permission string.
        int pos = permission("estore:live:list:addapp");
        if (pos != -1) {
            img_add_live.setVisibility(View.VISIBLE);
        } else {
            img_add_live.setVisibility(View.GONE);
        }
    }

    // 权限
    private int permission(String permission) {
        // Returns the index of the permission in User.authorizes, or -1 when the array is null or
        // has no equal entry. Callers only compare the result with -1. Each entry is dereferenced,
        // so the array is expected to hold no null elements.
        if (User.authorizes == null)
            return -1;
        for (int i = 0; i < User.authorizes.length; i++) {
            if (User.authorizes[i].equals(permission)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The tab headers, the search bar and the add button go to onClick below. Row taps and
        // go-live button taps go to onItemClick and onItemChildClick.
        layout_01.setOnClickListener(this);
        layout_02.setOnClickListener(this);

        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);

        view.findViewById(R.id.linear_search).setOnClickListener(this);
        img_add_live.setOnClickListener(this);
    }

    /**
     * Requests one page of 15 rows for the given status. The parameters shadow the fields of the
     * same names, so the error paths use LiveRoomListFragment.this.currentPage to roll back the
     * field rather than the copy.
     */
    private void requestLiveList(final int currentPage, final int status, final String liveName, final boolean isShow) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", currentPage);
        params.put("pageSize", 15);
        params.put("status", status);
        // An empty or null name leaves liveName out of the request, so the server applies no name
        // filter.
        if (!TextUtils.isEmpty(liveName)) {
            params.put("liveName", liveName);
        }
        WeakHashMap<String, Object> jsonBody = RequestParamsManager.addParams(className, "5000001", params);
        RequestManager.reqAPI(getActivity(), jsonBody, "5000001", className, isShow, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                entity = ParseResponse.getRespObj(response, LiveListEntity.class);
                updateUI(entity);
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                // isRefresh is read when the error arrives, not when the request was sent. A
                // failed load-more subtracts 1 so the next attempt asks for the same page again:
                // page 3 fails, currentPage goes back to 2, and the next load-more requests 3.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    LiveRoomListFragment.this.currentPage -= 1;
                }
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {
                // A network failure shows no toast but resets the indicator and page exactly like
                // onError.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    LiveRoomListFragment.this.currentPage -= 1;
                }
            }
        });
    }

    /**
     * First step of creating a live. A status of 1 in the response blocks creation with a toast.
     * Any other value goes on to requestCheckLiveStatus with type 2, and that call opens
     * AddLiveActivity unless an interrupted live is found.
     */
    private void checkLiveNumber() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        WeakHashMap<String, Object> jsonBody = RequestParamsManager.addParams(className, "5000041", params);
        RequestManager.reqAPI(getActivity(), jsonBody, "5000041", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                int status = ParseResponse.getRespInt(response, "status");
                if (status == 1) {
                    ToastUtil.showToast("每次只能创建一场未开始的直播计划哦~");
                } else {
                    requestCheckLiveStatus(2, null);
                }
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Applies a list response. On refresh the old rows are cleared first and the no-more-data flag
     * is reset, so load-more works again after a previous end-of-list. A null response or null row
     * list leaves an empty list. On load-more, a null or empty page shows a toast and locks
     * further loading; currentPage stays on the empty page.
     */
    private void updateUI(LiveListEntity entity) {
        if (isRefresh) {
            mAdapter.getData().clear();
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            // The adapter is notified by hand here because the list was cleared directly through
            // getData() and addData is skipped.
            if (null == entity || null == entity.getRow()) {
                mAdapter.notifyDataSetChanged();
                return;
            }
        } else {
            refreshLayout.finishLoadMore();
            // Example: pages 1 and 2 returned 15 rows each and page 3 returns 0. The toast shows,
            // load-more is disabled until the next refresh, and the 30 existing rows stay.
            if (null == entity
                    || null == entity.getRow()
                    || entity.getRow().size() == 0) {
                ToastUtil.showToast("数据全部加载完毕");
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
        }
        mAdapter.addData(entity.getRow());
    }

    /**
     * Switches tabs and reloads from page 1. Position 0 highlights the first header and filters by
     * status 0; position 1 highlights the second and filters by status 2. Any other position keeps
     * the previous status but still reloads. The request passes true for isShow, unlike
     * pull-to-refresh, which passes false.
     */
    private void select(int position) {
        isRefresh = true;
        currentPage = 1;
        switch (position) {
            case 0:
                text_01.setTextColor(ResUtil.getColor(R.color.com_blue));
                view_01.setVisibility(View.VISIBLE);
                text_02.setTextColor(ResUtil.getColor(R.color.comm_black));
                view_02.setVisibility(View.GONE);
                status = 0;
                break;
            case 1:
                text_01.setTextColor(ResUtil.getColor(R.color.comm_black));
                view_01.setVisibility(View.GONE);
                text_02.setTextColor(ResUtil.getColor(R.color.com_blue));
                view_02.setVisibility(View.VISIBLE);
                status = 2;
                break;
        }
        requestLiveList(currentPage, status, search, true);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the switch below covers only this
        // fragment's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_01:
                select(0);
                break;
            case R.id.layout_02:
                select(1);
                break;
            case R.id.linear_search:
                startToActivity(SearchLiveRoomListActivity.class);
                break;
            case R.id.img_add_live:
                // Double taps within 1500 ms are dropped so two creation checks don't run at once.
                if (isFastDoubleClick()) return;
                checkLiveNumber();
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The work is posted to the refresh layout's view, so isRefresh and currentPage change
        // inside that posted task right before the request goes out.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                currentPage = 1;
                requestLiveList(currentPage, status, search, false);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Posted the same way as onRefresh; isRefresh is switched to false inside the task so
        // updateUI and the error callbacks treat the response as an appended page.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                // The page advances before the request and stays advanced whether the page comes
                // back empty or succeeds; a failed request rolls it back.
                currentPage += 1;
                requestLiveList(currentPage, status, search, false);
            }
        });
    }

    /**
     * Binds one list row. Rows are recycled, so each bind first resets the go-live button to
     * visible and the end mark to hidden, then sets visibility, texts and colors by relay status
     * and live status. Only statuses 0 and 2 get branch-specific styling.
     */
    private class LiveRoomListAdapter extends BaseQuickAdapter<LiveListEntity.RowBean, BaseViewHolder> {

        LiveRoomListAdapter(@Nullable List<LiveListEntity.RowBean> data) {
            super(R.layout.item_live_room_list, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, LiveListEntity.RowBean item) {
            // Registers the go-live button as a child click, so tapping it calls onItemChildClick
            // instead of onItemClick.
            helper.addOnClickListener(R.id.tv_go_live);

            ImageView imgLogo = helper.getView(R.id.img_logoImg);
            GlideUtils.loadImage(mContext, item.getLogoImg(), imgLogo);

            TextView tvLiveName = helper.getView(R.id.tv_liveName);
            tvLiveName.setText(item.getLiveName());
            TextView tvAnchorName = helper.getView(R.id.tv_anchorName);
            tvAnchorName.setText(item.getAnchorName());
            TextView tvStartDate = helper.getView(R.id.tv_startDate);
            // The start date goes through DateTimeUtil with the date-only format constant.
            tvStartDate.setText(DateTimeUtil.getTime(item.getStartDate(), DateTimeUtil.TIME_FORMAT_DATE));
            TextView tvStatus = helper.getView(R.id.tv_status);
            TextView tvGoLive = helper.getView(R.id.tv_go_live);
            tvGoLive.setVisibility(View.VISIBLE);
            ImageView imgTime = helper.getView(R.id.img_time);
            ImageView imgLock = helper.getView(R.id.img_lock);

            LinearLayout linearBroadcastStatus = helper.getView(R.id.linear_broadcast_status);
            ImageView imgBroadcastStatus = helper.getView(R.id.img_broadcast_status);
            TextView tvBroadcastEndMark = helper.getView(R.id.tv_broadcast_end_mark);
            tvBroadcastEndMark.setVisibility(View.GONE);

            // Relay rows (relay status 1) always hide the lock icon and show the relay status
            // block instead of the status label. The go-live button gets the relay background and
            // text.
            if (item.getRelayStatus() == 1) {
                // 转播直播
                imgLock.setVisibility(View.GONE);

                linearBroadcastStatus.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                imgBroadcastStatus.setVisibility(View.GONE);

                tvGoLive.setBackgroundResource(R.drawable.com_ff0dc46f_bg_top_bottom_left_100dp);
                tvGoLive.setText("去转播");

                if (item.getStatus() == 0) {
                    // 未开始
                    if (User.isMgr.equals("0")) {
                        tvGoLive.setVisibility(View.VISIBLE);
                    } else {
                        tvGoLive.setVisibility(View.GONE);
                    }
                    // A parent status of 1 shows the relay status icon. The icon was hidden a few
                    // lines above, so any other value leaves it hidden.
                    if (item.getParentStatus() == 1) {
                        // 如果有待审核的转播信息，显示审核图标
                        imgBroadcastStatus.setVisibility(View.VISIBLE);
                    }
                    imgTime.setBackgroundResource(R.drawable.icon_time);
                    tvLiveName.setTextColor(Color.parseColor("#ff333333"));
                    tvAnchorName.setTextColor(Color.parseColor("#ff666666"));
                    tvStartDate.setTextColor(Color.parseColor("#ff666666"));
                } else if (item.getStatus() == 2) {
                    // 已结束

                    linearBroadcastStatus.setVisibility(View.GONE);
                    // An ended relay row swaps the relay block for the status label, shows the end
                    // mark, hides the go-live button and greys all three texts.
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("已结束");
                    tvStatus.setBackgroundResource(R.drawable.com_gray_transparent_bg_top_right_radius_5dp);
                    tvBroadcastEndMark.setVisibility(View.VISIBLE);

                    tvGoLive.setVisibility(View.GONE);
                    imgTime.setBackgroundResource(R.drawable.icon_time_end);
                    tvLiveName.setTextColor(Color.parseColor("#ff999999"));
                    tvAnchorName.setTextColor(Color.parseColor("#ff999999"));
                    tvStartDate.setTextColor(Color.parseColor("#ff999999"));
                }
            } else {
                // 普通直播
                linearBroadcastStatus.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvGoLive.setBackgroundResource(R.drawable.com_light_blue_bg_top_bottom_left_100dp);
                tvGoLive.setText("去直播");

                if (item.getStatus() == 0) {
                    // 未开始
                    tvStatus.setText("未开始");
                    tvStatus.setBackgroundResource(R.drawable.com_black_transparent_bg_top_right_radius_5dp);
                    if (User.isMgr.equals("0")) {
                        tvGoLive.setVisibility(View.VISIBLE);
                    } else {
                        tvGoLive.setVisibility(View.GONE);
                    }
                    imgTime.setBackgroundResource(R.drawable.icon_time);
                    tvLiveName.setTextColor(Color.parseColor("#ff333333"));
                    tvAnchorName.setTextColor(Color.parseColor("#ff666666"));
                    tvStartDate.setTextColor(Color.parseColor("#ff666666"));
                    imgLock.setVisibility(View.GONE);
                } else if (item.getStatus() == 2) {
                    // 已结束
                    if (item.getReplayStatus() == 0) {
                        tvStatus.setText("已结束");
                        tvStatus.setBackgroundResource(R.drawable.com_gray_transparent_bg_top_right_radius_5dp);
                    } else {
                        tvStatus.setText("回放");
                        tvStatus.setBackgroundResource(R.drawable.com_ff7394ff_bg_top_right_radius_5dp);
                    }
                    // Privacy status 0 uses the open-lock icon; any other value uses the closed
                    // lock.
                    if (item.getPrivacyStatus() == 0) {
                        // 0:公开
                        imgLock.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_unlock_gray));
                    } else {
                        imgLock.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_lock_gray));
                    }
                    tvGoLive.setVisibility(View.GONE);
                    imgLock.setVisibility(View.VISIBLE);
                    imgTime.setBackgroundResource(R.drawable.icon_time_end);
                    tvLiveName.setTextColor(Color.parseColor("#ff999999"));
                    tvAnchorName.setTextColor(Color.parseColor("#ff999999"));
                    tvStartDate.setTextColor(Color.parseColor("#ff999999"));
                }
            }

        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LiveListEntity.RowBean entity = (LiveListEntity.RowBean) adapter.getItem(position);
        if (entity == null) return;
        if (entity.getStatus() == 2) {
            // 已结束
            if (entity.getReplayStatus() == 0) {
                // 未回放
                Intent intent = new Intent(getActivity(), LiveEndInfoActivity.class);
                intent.putExtra("pkId", entity.getPkId());
                if (entity.getRelayStatus() == 1) {
                    intent.putExtra("isBroadcast", true);
                }
                startToActivity(intent);
            } else {
                // 可以回放
                Intent intent = new Intent(getActivity(), LivePlaybackActivity.class);
                intent.putExtra("pkId", entity.getPkId());
                startToActivity(intent);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (isFastDoubleClick()) return;
        LiveListEntity.RowBean entity = (LiveListEntity.RowBean) adapter.getItem(position);
        if (entity == null) return;
        // 去直播
        if (entity.getRelayStatus() == 1) {
            // 转播视频
            requestBroadcastStatus(entity.getPkId());
        } else {
            requestCheckLiveStatus(1, entity);
        }
    }

    /**
     * Looks up the parent status of a relay row. A parentStatus of 0 in the response opens the
     * share prompt. Any other value opens the relay options dialog.
     */
    private void requestBroadcastStatus(int fkLiveId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkLiveId", fkLiveId);
        WeakHashMap<String, Object> jsonBody = RequestParamsManager.addParams(className, "5000039", params);
        RequestManager.reqAPI(getActivity(), jsonBody, "5000039", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                int parentStatus = ParseResponse.getRespInt(response, "parentStatus");
                if (parentStatus == 0) {
                    // 直播没开始
                    showShareTipDialog(fkLiveId);
                } else {
                    // 转播弹框
                    showBroadcastTipDialog(fkLiveId);
                }
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Left button only closes the dialog. Right button closes it and fetches share data, which
     * then opens the share dialog.
     */
    private void showShareTipDialog(int fkLiveId) {
        LiveTipsDialog dialog = new LiveTipsDialog(mActivity);
        dialog.setContent("直播还未开始，先去分享吧！");
        dialog.setShowButton();
        dialog.setIOnClickListener(new LiveTipsDialog.IOnClickListener() {
            @Override
            public void onClickLeft() {
                dialog.dismiss();
            }

            @Override
            public void onClickRight() {
                dialog.dismiss();
                requestShareInfo(fkLiveId);
            }
        });
        dialog.show();
    }

    /**
     * Both buttons only close the dialog. The relay request is sent from the select callback
     * instead, with 1 when the option is selected and 0 otherwise.
     */
    private void showBroadcastTipDialog(int fkLiveId) {
        BroadcastTipsDialog dialog = new BroadcastTipsDialog(mActivity);
        dialog.setIOnClickListener(new BroadcastTipsDialog.IOnClickListener() {
            @Override
            public void onClickLeft() {
                dialog.dismiss();
            }

            @Override
            public void onClickRight() {
                dialog.dismiss();
            }
        });
        dialog.setIOnSelectListener(new BroadcastTipsDialog.IOnSelectListener() {
            @Override
            public void onSelect(boolean isSelected) {
                rebroadcastBindingAnchor(fkLiveId, isSelected ? 1 : 0);
            }
        });
        dialog.show();
    }

    /**
     * Binds the current user as relay anchor for the live. On success, the anchor name and logo
     * from the response are passed to BroadcastMainActivity with the live id. A null parse result
     * does nothing.
     */
    private void rebroadcastBindingAnchor(int fkLiveId, int isShowCostPriceLowGoods) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkLiveId", fkLiveId);// 转播的直播信息pkid
        params.put("isShowCostPriceLowGoods", isShowCostPriceLowGoods);// 是否显示低于成本价的商品 0-否；1-是
        WeakHashMap<String, Object> jsonBody = RequestParamsManager.addParams(className, "5000040", params);
        RequestManager.reqAPI(mActivity, jsonBody, "5000040", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                LiveAbnormalEntity entity = ParseResponse.getRespObj(response, LiveAbnormalEntity.class);
                if (entity != null) {
                    startToActivity(new Intent(mActivity, BroadcastMainActivity.class).putExtra("pkId", fkLiveId).putExtra("anchorName", entity.getName()).putExtra("anchorLogo", entity.getUserLogo()));
                }
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
                // After an error the first tab is reselected, which also reloads page 1 with
                // status 0.
                select(0);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Checks for an interrupted live before starting or creating one. Type 1 means go live for the
     * given row and needs a non-null entity. Type 2 means create and passes null. Whichever the
     * type, a non-zero livePkid in the response shows the interruption dialog instead of going on.
     */
    private void requestCheckLiveStatus(final int type, final LiveListEntity.RowBean entity) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        WeakHashMap<String, Object> jsonBody = RequestParamsManager.addParams(className, "5000007", params);
        RequestManager.reqAPI(getActivity(), jsonBody, "5000007", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                LiveAbnormalEntity abnormalEntity = ParseResponse.getRespObj(response, LiveAbnormalEntity.class);
                // A livePkid of 0 means nothing was interrupted. Example: type 1 with a row
                // continues to requestEnough, and type 2 opens AddLiveActivity.
                if (abnormalEntity.getLivePkid() == 0) { // 没有异常中断的直播
                    // 如果是转播视频，RelayStatus 字段为 1；如果普通视频，为 0。
                    if (type == 1) { // 去直播
                        if (entity != null) {
                            requestEnough(entity);
                        }
                    } else {
                        startToActivity(AddLiveActivity.class);
                    }
                } else {
                    // The relay status comes from the response, not from the tapped row, so the
                    // dialog matches the interrupted session.
                    showLiveAbnormalInterruptionDialog(abnormalEntity, abnormalEntity.getRelayStatus());
                }
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Offers to end or resume the interrupted session. A relay status of 0 selects the ordinary
     * texts and LiveMainActivity; any other value selects the relay texts and
     * BroadcastMainActivity. Both resume intents carry the interrupted pkId, anchor name, anchor
     * logo and liveType 1.
     */
    private void showLiveAbnormalInterruptionDialog(final LiveAbnormalEntity entity, final int relayStatus) {
        final AbnormalInterruptionDialog dialog = new AbnormalInterruptionDialog(mActivity);
        if (relayStatus == 0) {
            dialog.setContent("检测到异常中断的直播", "检测到您有在进行中的直播被异常中断是否继续直播？");
            dialog.setButtonText("结束直播", "继续直播");
        } else {
            dialog.setContent("检测到异常中断的转播", "检测到您有在进行中的转播被异常中断是否继续转播？");
            dialog.setButtonText("结束转播", "继续转播");
        }
        dialog.setILiveActionListtener(new AbnormalInterruptionDialog.ILiveActionListtener() {
            @Override
            public void onEndLive() {
                // Ending goes through editLive, which stops the session on the server and then
                // shows the second tab.
                editLive(entity.getLivePkid());
            }

            @Override
            public void onContinueLive() {
                if (relayStatus == 0) {
                    // 普通视频
                    Intent intent = new Intent(mActivity, LiveMainActivity.class);
                    intent.putExtra("pkId", entity.getLivePkid());
                    intent.putExtra("anchorName", entity.getAnchorName());
                    intent.putExtra("anchorLogo", entity.getAnchorLogo());
                    intent.putExtra("liveType", 1);
                    startToActivity(intent);
                } else {
                    // 转播视频
                    Intent intent = new Intent(mActivity, BroadcastMainActivity.class);
                    intent.putExtra("pkId", entity.getLivePkid());
                    intent.putExtra("anchorName", entity.getAnchorName());
                    intent.putExtra("anchorLogo", entity.getAnchorLogo());
                    intent.putExtra("liveType", 1);
                    startToActivity(intent);
                }
            }
        });
        // The dialog can't be cancelled, so it closes only through one of its two actions.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Sends the live id with stopImStatus "1". On success, select(1) switches to the second tab
     * (status 2) and reloads it. Errors only show a toast.
     */
    private void editLive(int pkId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);// 互动直播管理主键序列号
        params.put("stopImStatus", "1");// 停止互动
        WeakHashMap<String, Object> jsonBody = RequestParamsManager.addParams(className, "5000008", params);
        RequestManager.reqAPI(getActivity(), jsonBody, "5000008", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                select(1);
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Final gate before ReadyLiveActivity. The response's boolean enough decides the branch: true
     * shows the traffic toast and stays here, and false opens ReadyLiveActivity with the row's
     * pkId.
     */
    private void requestEnough(final LiveListEntity.RowBean entity) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        WeakHashMap<String, Object> jsonBody = RequestParamsManager.addParams(className, "5000015", params);
        RequestManager.reqAPI(getActivity(), jsonBody, "5000015", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                boolean enough = ParseResponse.getRespBoolean(response, "enough");
                if (enough) {
                    ToastUtil.showToast("没有足够的流量可以进行开播，请先在PC端进行流量充值");
                } else {
                    Intent intent = new Intent(getActivity(), ReadyLiveActivity.class);
                    intent.putExtra("pkId", entity.getPkId());
                    startToActivity(intent);
                }
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Fetches share details for the live id and shows ShareLiveDialog with them. A null parse
     * result shows nothing.
     */
    private void requestShareInfo(final int id) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkLiveId", id);// 直播计划主键序列号
        WeakHashMap<String, Object> jsonBody = RequestParamsManager.addParams(className, "5000038", params);
        RequestManager.reqAPI(mActivity, jsonBody, "5000038", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                LiveShareInfoEntity entity = ParseResponse.getRespObj(response, LiveShareInfoEntity.class);
                if (entity != null) {
                    ShareLiveDialog dialog = new ShareLiveDialog(mActivity, entity);
                    dialog.show();
                }
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

}
