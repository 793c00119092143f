/*
 * Searches live rooms by name, pages through the matches and acts on a tapped row. A keyword sent
 * from the keyboard or the search button resets paging to page 1 and calls requestLiveList. Its
 * response reaches updateUI, which replaces the list on a first page and appends on later pages.
 * The isRefresh and currentPage fields are shared between the paging callbacks and the network
 * callbacks. Tapping an ended row opens a summary or playback screen; tapping a row's go button
 * passes a debounce, then server checks, and ends in a dialog or the next live or relay screen.
 */
package com.draratra.eshangle.view.activity.live;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.draratra.eshangle.view.activity.base.BaseActivity;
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

/**
 * 搜索
 */
public class SearchLiveRoomListActivity extends BaseActivity
        implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.OnItemClickListener {
    /**
     * Registered for both refresh and load-more callbacks; every response path must call a finish
     * method on it so its header or footer stops spinning.
     */
    private RefreshLayout refreshLayout;
    private LiveRoomListAdapter mAdapter;
    /**
     * True while the pending request is a first-page load, false while it is a next-page load;
     * updateUI and the error callbacks branch on it to replace or append rows and to choose which
     * finish call to make.
     */
    private boolean isRefresh = true;
    private LinearLayout view_list;
    private RelativeLayout view_empty;
    private TextView tv_search,text_hint;
    private EditText edi_search;
    private LinearLayout root_view,view_search_bg;
    //页码
    private int currentPage = 1;
    /**
     * Holds the most recent parsed list response, overwritten on every successful list request.
     */
    private LiveListEntity entity;
    /**
     * Keyword reused by refresh and load-more, so later pages keep filtering by the term last
     * searched; it changes only when a new search is submitted.
     */
    private String search = "";
    /**
     * Sent unchanged as the status filter with every list request; no shown code reassigns it.
     */
    private int status = -1;

    /**
     * Static, so the debounce window is shared by every instance of this activity, not kept per
     * screen.
     */
    private static long lastClickTime;
    /**
     * 防止点击太快
     * @return
     */
    private boolean isFastDoubleClick() {
        // Example: a click at 10,000 ms after one accepted at 9,000 ms gives 1,000, which is under
        // 1,500, so it is rejected and lastClickTime stays 9,000; a click at 10,600 gives 1,600
        // and is accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A difference of zero or less, such as the first click after start-up or a clock moved
        // backwards, is not treated as a double click.
        if (0 < timeD && timeD < 1500) {
            //误操作
            return true;
        }
        // Only accepted clicks move the window, so repeated rapid taps keep being rejected until
        // 1,500 ms after the last accepted one.
        lastClickTime = time;
        return false;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class onCreate runs.
        setContentView(R.layout.activity_search_live_room_list);
        super.onCreate(savedInstanceState);
    }





    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Finds the list and empty-state views, wires the refresh layout and attaches an adapter
        // that starts with no data.
        tvTitle.setText("直播列表");

        view_list = findViewById(R.id.view_list);
        view_empty = findViewById(R.id.view_empty);
        text_hint = findViewById(R.id.text_hint);
        edi_search = findViewById(R.id.edi_search);
        tv_search = findViewById(R.id.tv_search);


        refreshLayout = findViewById(R.id.refreshLayout);
        //刷新
        refreshLayout.setOnRefreshListener(this);
        //加载更多
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh is turned off, so the first page arrives only through a search;
        // load-more paging stays enabled.
        refreshLayout.setEnableRefresh(false);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing null starts the adapter empty; rows arrive later through addData in updateUI.
        mAdapter = new LiveRoomListAdapter(null);
        recyclerView.setAdapter(mAdapter);


        root_view = findViewById(R.id.root_view);

        view_search_bg = findViewById(R.id.view_search_bg);
    }

    @Override
    protected void initListener() {
        // The search button is handled in onClick; the adapter reports whole-row taps to
        // onItemClick and taps on registered child views to onItemChildClick.
        tv_search.setOnClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
        edi_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Triggers on the keyboard's send action, or on an Enter key event when the
                // callback supplies one; event can be null for editor actions, hence the null
                // check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search = edi_search.getText().toString();
                    search(search);
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });
    }

    /**
     * An empty keyword only shows a toast and leaves the current list and paging as they are.
     */
    private void search(String search) {
        if (!TextUtils.isEmpty(search)) {
            isRefresh = true;
            currentPage = 1;
            // Sends this.search rather than the parameter. Both callers assign the field from the
            // edit text just before calling, so the two match. The true isLoading flag is passed,
            // while paging requests pass false.
            requestLiveList(currentPage, status, this.search, true);
            // The no-results hint is set to name the keyword now, so the empty view shows the
            // right term if updateUI switches to it.
            text_hint.setText(String.format("没有找到“%s”的相关直播", search));
        } else {
            ToastUtil.showToast("请输入要搜索的关键词");
        }
    }

    /**
     * 请求直播列表
     */
    private void requestLiveList(int currentPage, int status, String liveName, boolean isLoading) {
        // Builds the request body: page number, a fixed page size of 15, the status filter, and
        // liveName only when the keyword is non-empty.
        WeakHashMap<String, Object> data = new WeakHashMap<>();
        data.put("currentPage", currentPage);
        data.put("pageSize", 15);
        data.put("status", status);
        if (!TextUtils.isEmpty(liveName)) {
            data.put("liveName", liveName);
        }
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "5000001", data),
                "5000001", className, isLoading, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tradeCode, String responseCont) throws Exception {
                        // The parsed result is stored in the entity field and handed to updateUI,
                        // which handles a null result or a null row list.
                        entity = ParseResponse.getRespObj(responseCont, LiveListEntity.class);
                        updateUI(entity);
                    }

                    @Override
                    public void onError(String tradeCode, String errMsg) throws Exception {
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            // Undoes the increment made in onLoadMore. Example: a request for page
                            // 3 errors, currentPage drops back to 2, and the next load-more asks
                            // for page 3 again.
                            SearchLiveRoomListActivity.this.currentPage--;
                            refreshLayout.finishLoadMore();
                        }
                        ToastUtil.showToast(errMsg);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        // Same rollback as onError, for a request that failed without a server
                        // error message, but no toast is shown here.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            SearchLiveRoomListActivity.this.currentPage--;
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    private void updateUI(LiveListEntity entity) {

        // Refresh path: old rows are cleared and the no-more-data state is reset before the new
        // page is checked.
        if (isRefresh) {
            mAdapter.getData().clear();
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            // A null response or a null row list switches to the empty view with a white
            // background and grey search box. The cleared list is still redrawn first so stale
            // rows do not stay on screen.
            if (entity == null || entity.getRow() == null) {
                mAdapter.notifyDataSetChanged();
                view_list.setVisibility(View.GONE);
                view_empty.setVisibility(View.VISIBLE);
                root_view.setBackgroundColor(Color.parseColor("#ffffffff"));
                view_search_bg.setBackgroundResource(R.drawable.com_gray_bg_radius_8dp);
                return;
            }
            // A non-null row list shows the list view with a light grey page background and a
            // white search box.
            view_list.setVisibility(View.VISIBLE);
            view_empty.setVisibility(View.GONE);
            root_view.setBackgroundColor(Color.parseColor("#fff8f8f8"));
            view_search_bg.setBackgroundResource(R.drawable.com_white_bg_radius_8dp);
        } else {
            refreshLayout.finishLoadMore();
            // On a later page, a null response, a null row list or zero rows all mean the end of
            // the results: a toast is shown and the footer is put into its no-more-data state.
            if (entity == null || entity.getRow() == null || entity.getRow().size() == 0) {
                ToastUtil.showToast("数据全部加载完毕");
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
        }
        // Reached by a first page with a non-null row list or a later page with at least one row;
        // rows are appended after whatever the adapter holds.
        mAdapter.addData(entity.getRow());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Posted to the layout's view so that resetting the page and requesting page 1 run in a
        // later pass of the main thread, not inside the listener call.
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
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                // Marks the request as a next page so updateUI appends and the error callbacks
                // roll currentPage back.
                isRefresh = false;
                currentPage++;
                requestLiveList(currentPage,  status, search, false);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the search button is handled here.
        super.onClick(v);
        if (v.getId()==R.id.tv_search) {
            search = edi_search.getText().toString();
            search(search);
        }
    }


    /**
     * item事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only rows whose status is 2 react to a whole-row tap; other statuses do nothing here.
        LiveListEntity.RowBean entity = (LiveListEntity.RowBean) adapter.getItem(position);
        if (entity == null) {
            return;
        }
        if (entity.getStatus() == 2) {//直播结束
            // A replayStatus of 0 opens the end summary screen, which also gets isBroadcast=true
            // when the row is a relay (relayStatus 1); any other replayStatus opens the playback
            // screen.
            if (entity.getReplayStatus() == 0) {//无回放
                Intent intent = new Intent(this, LiveEndInfoActivity.class);
                intent.putExtra("pkId", entity.getPkId());
                if (entity.getRelayStatus() == 1) {// 转播结束 去转播结束详情页
                    intent.putExtra("isBroadcast", true);
                }
                startToActivity(intent);
            } else {//回放
                Intent intent = new Intent(this, LivePlaybackActivity.class);
                intent.putExtra("pkId", entity.getPkId());
                startToActivity(intent);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Rejected taps return before the item is read, so repeated taps cannot start several
        // network checks at once.
        if (isFastDoubleClick()) {
            return;
        }
        // The adapter registers only the go button as a child click target, so this handles that
        // button.
        LiveListEntity.RowBean entity = (LiveListEntity.RowBean) adapter.getItem(position);
        if (entity == null) {
            return;
        }
        // A relay row (relayStatus 1) checks the relay's source status; any other row is checked
        // for an interrupted session and then the balance, through requestCheckLiveStatus with
        // type 1.
        if (entity.getRelayStatus() == 1) {//转播
            //查询转播详情
            requestBroadcastStatus(entity.getPkId());
        } else {
            requestCheckLiveStatus(1, entity);
        }
    }

    /**
     * 转播状态
     */
    private void requestBroadcastStatus(int pkId) {
        WeakHashMap<String, Object> data = new WeakHashMap<>();
        data.put("fkLiveId", pkId);
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "5000039", data),
                "5000039", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tradeCode, String responseCont) throws Exception {
                        // parentStatus 0 offers to share first; any other value opens the relay
                        // confirmation dialog.
                        int parentStatus = ParseResponse.getRespInt(responseCont, "parentStatus");
                        if (parentStatus == 0) {//未开始，先去分享
                            showShareTipDialog(pkId);
                        } else {//进行中
                            showBroadcastTipDialog(pkId);
                        }

                    }

                    @Override
                    public void onError(String tradeCode, String errMsg) throws Exception {
                        ToastUtil.showToast(errMsg);

                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 请求分享内容
     */
    private void requestShareInfo(int pkId) {
        WeakHashMap<String, Object> data = new WeakHashMap<>();
        data.put("fkLiveId", pkId);
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "5000038", data),
                "5000038", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tradeCode, String responseCont) throws Exception {
                        // A null parse result shows nothing; otherwise the share dialog is built
                        // from the returned content.
                        LiveShareInfoEntity liveShareInfoEntity = ParseResponse.getRespObj(responseCont, LiveShareInfoEntity.class);
                        if (liveShareInfoEntity != null) {
                            new ShareLiveDialog(SearchLiveRoomListActivity.this, liveShareInfoEntity).show();
                        }
                    }

                    @Override
                    public void onError(String tradeCode, String errMsg) throws Exception {
                        ToastUtil.showToast(errMsg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * Checks for an interrupted session before any new start. type 1 continues to the balance
     * check for the given row; any other type opens the create screen. The only call in this
     * activity passes 1.
     */
    private void requestCheckLiveStatus(int type, LiveListEntity.RowBean liveEntity) {
        WeakHashMap<String, Object> data = new WeakHashMap<>();
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "5000007", data),
                "5000007", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tradeCode, String responseCont) throws Exception {
                        LiveAbnormalEntity entity = ParseResponse.getRespObj(responseCont, LiveAbnormalEntity.class);
                        // A non-zero livePkid marks an interrupted session, and the dialog is
                        // shown instead of continuing. The response's relayStatus picks live or
                        // relay wording.
                        if (entity.getLivePkid() != 0) {
                            showLiveAbnormalInterruptionDialog(entity, entity.getRelayStatus());
                        } else {
                            if (type == 1) { //判断余额是否足以开播， 去开播页面
                                // The row must be non-null to reach the balance check; a null row
                                // stops here silently.
                                if (null != liveEntity) {
                                    requestEnough(liveEntity);
                                }
                            } else { //新建直播
                                startToActivity(AddLiveActivity.class);
                            }
                        }
                    }

                    @Override
                    public void onError(String tradeCode, String errMsg) throws Exception {
                        ToastUtil.showToast(errMsg);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }


    /**
     * 修改直播状态
     */
    private void editLive(int pkId) {
        // Called only from the interruption dialog's end button. It sends the interrupted
        // session's id with stopImStatus "1", and a success response needs no further action here.
        WeakHashMap<String, Object> data = new WeakHashMap<>();
        data.put("pkId", pkId);
        data.put("stopImStatus", "1");
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "5000008", data),
                "5000008", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tradeCode, String responseCont) throws Exception {

                    }

                    @Override
                    public void onError(String tradeCode, String errMsg) throws Exception {
                        ToastUtil.showToast(errMsg);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    /**
     * Binds one row per item. Holders are reused, so views are set again on each bind; those set
     * before the relay and status branches act as defaults for rows the branches do not cover.
     */
    private class LiveRoomListAdapter extends BaseQuickAdapter<LiveListEntity.RowBean, BaseViewHolder> {
        LiveRoomListAdapter(@Nullable List<LiveListEntity.RowBean> data) {
            super(R.layout.item_live_room_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveListEntity.RowBean item) {
            // Registers the go button as a child click target, which routes its taps to
            // onItemChildClick instead of onItemClick.
            helper.addOnClickListener(R.id.tv_go_live);
            ImageView img_logoImg = helper.getView(R.id.img_logoImg);
            GlideUtils.loadImage(mContext, item.getLogoImg(), img_logoImg);

            TextView tv_liveName = helper.getView(R.id.tv_liveName);
            tv_liveName.setText(item.getLiveName());

            TextView tv_anchorName = helper.getView(R.id.tv_anchorName);
            tv_anchorName.setText(item.getAnchorName());

            TextView tv_startDate = helper.getView(R.id.tv_startDate);
            // Start date is formatted through DateTimeUtil with its date format.
            tv_startDate.setText(DateTimeUtil.getTime(item.getStartDate(), DateTimeUtil.TIME_FORMAT_DATE));

            TextView tv_status = helper.getView(R.id.tv_status);

            TextView tv_go_live = helper.getView(R.id.tv_go_live);
            tv_go_live.setVisibility(View.VISIBLE);

            ImageView img_time = helper.getView(R.id.img_time);

            ImageView img_lock = helper.getView(R.id.img_lock);

            LinearLayout linear_broadcast_status = helper.getView(R.id.linear_broadcast_status);
            ImageView img_broadcast_status = helper.getView(R.id.img_broadcast_status);
            TextView tv_broadcast_end_mark = helper.getView(R.id.tv_broadcast_end_mark);
            // Reset on every bind because a recycled holder may still show the end mark from a
            // finished relay row.
            tv_broadcast_end_mark.setVisibility(View.GONE);
            // Relay rows (relayStatus 1) hide the status label and lock, show the relay status
            // group and use the green button labelled for relaying.
            if (item.getRelayStatus() == 1) {//转播

                img_lock.setVisibility(View.GONE);
                linear_broadcast_status.setVisibility(View.VISIBLE);
                tv_status.setVisibility(View.GONE);
                img_broadcast_status.setVisibility(View.GONE);

                tv_go_live.setBackgroundResource(R.drawable.com_ff0dc46f_bg_top_bottom_left_100dp);
                tv_go_live.setText("去转播");

                if (item.getStatus() == 0) {//未开始
                    // The go button is shown only when User.isMgr is exactly "0"; any other value
                    // hides it.
                    if (User.isMgr.equals("0")) {
                        tv_go_live.setVisibility(View.VISIBLE);
                    } else {
                        tv_go_live.setVisibility(View.GONE);
                    }
                    // The extra relay-status icon is shown only when parentStatus is 1; it was
                    // hidden above, so other values leave it gone.
                    if (item.getParentStatus() == 1) {//直播进行中
                        img_broadcast_status.setVisibility(View.VISIBLE);
                    }
                    img_time.setBackgroundResource(R.drawable.icon_time);

                    tv_liveName.setTextColor(Color.parseColor("#ff333333"));
                    tv_anchorName.setTextColor(Color.parseColor("#ff666666"));
                    tv_startDate.setTextColor(Color.parseColor("#ff666666"));

                } else if (item.getStatus() == 2) {//结束
                    // A finished relay swaps the relay status group for an ended label and the end
                    // mark, hides the button and greys all three text lines.
                    linear_broadcast_status.setVisibility(View.GONE);
                    tv_status.setVisibility(View.VISIBLE);

                    tv_status.setText("已结束");
                    tv_status.setBackgroundResource(R.drawable.com_gray_transparent_bg_top_right_radius_5dp);

                    tv_broadcast_end_mark.setVisibility(View.VISIBLE);
                    tv_go_live.setVisibility(View.GONE);
                    img_time.setBackgroundResource(R.drawable.icon_time_end);

                    tv_liveName.setTextColor(Color.parseColor("#ff999999"));
                    tv_anchorName.setTextColor(Color.parseColor("#ff999999"));
                    tv_startDate.setTextColor(Color.parseColor("#ff999999"));
                }
            } else { //直播
                // Ordinary live rows always show the status label and use the blue button labelled
                // for going live.
                linear_broadcast_status.setVisibility(View.GONE);
                tv_status.setVisibility(View.VISIBLE);

                tv_go_live.setBackgroundResource(R.drawable.com_light_blue_bg_top_bottom_left_100dp);
                tv_go_live.setText("去直播");

                if (item.getStatus() == 0) {
                    tv_status.setText("未开始");
                    tv_status.setBackgroundResource(R.drawable.com_black_transparent_bg_top_right_radius_5dp);

                    // Same rule as the relay branch: only User.isMgr equal to "0" shows the go
                    // button.
                    if (User.isMgr.equals("0")) {
                        tv_go_live.setVisibility(View.VISIBLE);
                    } else {
                        tv_go_live.setVisibility(View.GONE);
                    }
                    img_time.setBackgroundResource(R.drawable.icon_time);

                    tv_liveName.setTextColor(Color.parseColor("#ff333333"));
                    tv_anchorName.setTextColor(Color.parseColor("#ff666666"));
                    tv_startDate.setTextColor(Color.parseColor("#ff666666"));

                    img_lock.setVisibility(View.GONE);
                } else if (item.getStatus() == 2) {
                    // A replayStatus of 0 shows the ended label; any other value shows the replay
                    // label with its own background.
                    if (item.getReplayStatus() == 0) {//未回放
                        tv_status.setText("已结束");
                        tv_status.setBackgroundResource(R.drawable.com_gray_transparent_bg_top_right_radius_5dp);
                    } else {
                        tv_status.setText("回放");
                        tv_status.setBackgroundResource(R.drawable.com_ff7394ff_bg_top_right_radius_5dp);
                    }

                    // privacyStatus 0 shows the unlocked icon; any other value shows the locked
                    // icon. Either way the lock view is made visible below.
                    if (item.getPrivacyStatus() == 0) {
                        img_lock.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_unlock_gray));
                    } else {
                        img_lock.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_lock_gray));
                    }
                    tv_go_live.setVisibility(View.GONE);

                    img_lock.setVisibility(View.VISIBLE);

                    img_time.setBackgroundResource(R.drawable.icon_time_end);

                    tv_liveName.setTextColor(Color.parseColor("#ff999999"));
                    tv_anchorName.setTextColor(Color.parseColor("#ff999999"));
                    tv_startDate.setTextColor(Color.parseColor("#ff999999"));
                }
            }

        }
    }





    /**
     * 显示直播或转播未结束的弹框
     */
    private void showLiveAbnormalInterruptionDialog(final LiveAbnormalEntity entity, int relayStatus) {
        // Wording and the continue target depend on relayStatus: 0 means a live session, and any
        // other value a relay session.
        AbnormalInterruptionDialog dialog = new AbnormalInterruptionDialog(this);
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
                // Ending sends the interrupted session's id to editLive; the dialog is not
                // re-shown afterwards.
                editLive(entity.getLivePkid());
            }

            @Override
            public void onContinueLive() {
                if (relayStatus == 0) {
                    // Continuing reopens the interrupted session with its id, anchor name and
                    // logo, and liveType 1; a relayStatus of 0 goes to the live screen and any
                    // other value to the relay screen.
                    Intent intent = new Intent(SearchLiveRoomListActivity.this, LiveMainActivity.class);
                    intent.putExtra("pkId", entity.getLivePkid());
                    intent.putExtra("anchorName", entity.getAnchorName());
                    intent.putExtra("anchorLogo", entity.getAnchorLogo());
                    intent.putExtra("liveType", 1);
                    startToActivity(intent);
                } else {
                    Intent intent = new Intent(SearchLiveRoomListActivity.this, BroadcastMainActivity.class);
                    intent.putExtra("pkId", entity.getLivePkid());
                    intent.putExtra("anchorName", entity.getAnchorName());
                    intent.putExtra("anchorLogo", entity.getAnchorLogo());
                    intent.putExtra("liveType", 1);
                    startToActivity(intent);
                }
            }
        });
        // Not cancelable, so back presses or outside taps cannot close it; the user must end or
        // continue.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 提示框 直播未开始去分享
     */
    private void showShareTipDialog(int pkId) {
        // Shown when the relay's source has not started; the left button only closes it.
        LiveTipsDialog dialog = new LiveTipsDialog(this);
        dialog.setContent("直播还未开始，先去分享吧！");
        dialog.setShowButton();
        dialog.setIOnClickListener(new LiveTipsDialog.IOnClickListener() {
            @Override
            public void onClickLeft() {
                dialog.dismiss();
            }

            @Override
            public void onClickRight() {
                // The dialog is closed before the share request so the share dialog opened from
                // its response is not stacked over it.
                dialog.dismiss();

                requestShareInfo(pkId);
            }
        });
        dialog.show();
    }


    /**
     * 提示框 直播进行中去转播
     */
    private void showBroadcastTipDialog(int pkId) {
        BroadcastTipsDialog dialog = new BroadcastTipsDialog(this);
        // Both buttons only close the dialog; the relay request is started only from the select
        // callback below.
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
            public void onSelect(boolean selected) {
                // The boolean choice is sent as 1 for selected and 0 for not selected, as the
                // isShowCostPriceLowGoods value.
                rebroadcastBindingAnchor(pkId, selected ? 1 : 0);
            }
        });
        dialog.show();
    }


    /**
     * 确认转播，绑定主播
     *
     * @param isShowCostPriceLowGoods 是否显示成本价低的商品
     */
    private void rebroadcastBindingAnchor(int pkId, int isShowCostPriceLowGoods) {
        // Binds the current user as anchor for the relay of the given source live.
        WeakHashMap<String, Object> data = new WeakHashMap<>();
        data.put("fkLiveId", pkId);
        data.put("isShowCostPriceLowGoods", isShowCostPriceLowGoods);
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "5000040", data),
                "5000040", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tradeCode, String responseCont) throws Exception {
                        LiveAbnormalEntity entity = ParseResponse.getRespObj(responseCont, LiveAbnormalEntity.class);
                        if (entity != null) {
                            // The relay screen gets the pkId passed in, not an id from the
                            // response, plus the anchor name and logo returned by the server; a
                            // null parse result opens nothing.
                            startToActivity(new Intent(SearchLiveRoomListActivity.this, BroadcastMainActivity.class)
                                    .putExtra("pkId", pkId)
                                    .putExtra("anchorName", entity.getAnchorName())
                                    .putExtra("anchorLogo", entity.getAnchorLogo()));
                        }
                    }

                    @Override
                    public void onError(String tradeCode, String errMsg) throws Exception {
                        ToastUtil.showToast(errMsg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }


    /**
     * 请求直播余额
     */
    private void requestEnough(LiveListEntity.RowBean entity) {
        // Called only after requestCheckLiveStatus finds no interrupted session; the request sends
        // an empty body.
        WeakHashMap<String, Object> data = new WeakHashMap<>();
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "5000015", data),
                "5000015", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tradeCode, String responseCont) throws Exception {
                        boolean enough = ParseResponse.getRespBoolean(responseCont, "enough");
                        if (enough) {
                            //余额
                            ToastUtil.showToast("没有足够的流量可以进行开播，请先在PC端进行流量充值");
                        } else {
                            // The ready screen receives the tapped row's pkId.
                            Intent intent = new Intent(SearchLiveRoomListActivity.this, ReadyLiveActivity.class);
                            intent.putExtra("pkId", entity.getPkId());
                            startToActivity(intent);
                        }
                    }

                    @Override
                    public void onError(String tradeCode, String errMsg) throws Exception {
                        ToastUtil.showToast(errMsg);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }
}
