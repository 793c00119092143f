/*
 * A bottom sheet that shows a paged ranking of users by share count for one live id. The
 * constructor inflates and binds the views, then requests page 1 straight away. Each load-more
 * gesture advances currentPage and requests the next page. Every response goes through updateUI,
 * where the isRefresh flag decides between replacing the list (or showing the empty view) and
 * appending to it. A failed load-more rolls the page back so the same page is asked for again, and
 * an info icon opens an explanation dialog.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.LeaderBoardEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.CircleImageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.WeakHashMap;

public class ShareLeaderboardDialog extends BottomSheetDialog
        implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    /**
     * Starts true for the initial page 1 load and is set false on the first load-more. Nothing
     * sets it back to true, because onRefresh is empty and pull-to-refresh is disabled.
     */
    private boolean isRefresh = true;
    /**
     * A one-based page number, equal to the page most recently requested.
     */
    private int currentPage = 1;
    private Context mContext;
    private int fkLiveId;
    private MyAdapter myAdapter;
    private RefreshLayout refreshLayout;
    private LinearLayout view_list, view_empty;
    /**
     * Holds the last parsed response. It is overwritten on every successful request.
     */
    private LeaderBoardEntity entity;

    public ShareLeaderboardDialog(@NonNull Context context, int fkLiveId) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.fkLiveId = fkLiveId;
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.dialog_share_leader_board, null);
        this.setContentView(view);
        init(view);
        initData();
    }

    private void init(View view) {
        view_list = view.findViewById(R.id.view_list);
        view_empty = view.findViewById(R.id.view_empty);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // 改为false 关闭下拉刷新功能
        refreshLayout.setEnableRefresh(false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myAdapter = new MyAdapter(null);
        recyclerView.setAdapter(myAdapter);

        view.findViewById(R.id.img_tips).setOnClickListener(this);
    }

    private void initData() {
        requestData(fkLiveId, currentPage);
    }

    /**
     * Sends the live id, page number and a fixed page size of 10. The same code string and tag go
     * both to the parameter builder and to the request call. The callbacks read isRefresh at
     * response time, so they act in the mode current when the reply arrives.
     */
    private void requestData(int liveID, int currentPage) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkLiveId", liveID);
        params.put("currentPage", currentPage);
        params.put("pageSize", 10);

        WeakHashMap<String, Object> reqParams = RequestParamsManager.addParams("ShareLeaderboardDialog",
                "5000023", params);
        RequestManager.reqAPI(mContext, reqParams, "5000023",
                "ShareLeaderboardDialog", false, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String msg) throws Exception {
                        // The parsed result may be null or have no rows, and updateUI handles both
                        // cases.
                        entity = ParseResponse.getRespObj(msg, LeaderBoardEntity.class);
                        updateUI(entity);
                    }

                    @Override
                    public void onError(String code, String msg) throws Exception {
                        // Only the spinner of the active mode is stopped. In load-more mode the
                        // page counter is decremented, so the next load-more retries the page that
                        // failed instead of skipping it.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                            ShareLeaderboardDialog.this.currentPage--;
                        }
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        // Follows the same recovery path as onError but shows no toast.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                            ShareLeaderboardDialog.this.currentPage--;
                        }
                    }
                });
    }

    /**
     * In initial mode, the adapter is cleared and the no-more-data flag is reset before anything
     * is shown. An empty or null result then switches to the empty view and returns early. In
     * load-more mode, an empty result marks the end of paging. Only an empty page ends paging, so
     * a short page still lets the user trigger another request. For example, page 1 with 10 rows
     * shows ranks 1 to 10, page 2 with 3 rows appends ranks 11 to 13, and an empty page 3 turns
     * paging off.
     */
    private void updateUI(LeaderBoardEntity entity) {
        if (isRefresh) {
            myAdapter.getData().clear();
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            if (entity == null || entity.getRows() == null || entity.getRows().size() == 0) {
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
            if (entity == null || entity.getRows() == null || entity.getRows().size() == 0) {
                ToastUtil.showToast("数据全部加载完毕");
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
        }
        // Appends the rows rather than replacing them, so earlier pages stay in the list.
        myAdapter.addData(entity.getRows());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The flag change, the page increment and the request are deferred to a later pass of the
        // layout's message queue instead of running inside the listener callback.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                // The page advances before the request, so currentPage names the page being asked
                // for; a failed request rolls it back.
                currentPage++;
                requestData(fkLiveId, currentPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_tips) {
            LiveTipsDialog dialog = new LiveTipsDialog(mContext);
            dialog.setTitle("说明");
            // The text is fixed, and the right-button callback is the only one that closes the
            // tips dialog. The left callback does nothing.
            dialog.setContent("1、分享排行榜：记录该场直播的用户分享人数排行榜，分享人数为0则无法上榜；\n\n" +
                    "2、用户B通过识别用户A分享的海报/点击分享的小程序，且是首次进入该直播间，则算用户A分享人数+1；多次进入不累计分享人数。");
            dialog.setShowSingleButton();
            dialog.setIOnClickListener(new LiveTipsDialog.IOnClickListener() {
                @Override
                public void onClickRight() {
                    dialog.dismiss();
                }

                @Override
                public void onClickLeft() {

                }
            });
            dialog.show();
        }

    }


    private class MyAdapter extends BaseQuickAdapter<LeaderBoardEntity.RowsBean, BaseViewHolder> {

        public MyAdapter(@Nullable List<LeaderBoardEntity.RowsBean> data) {
            super(R.layout.item_leader_board, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LeaderBoardEntity.RowsBean item) {
            // The rank is the adapter position plus one, so rows show in the order the server
            // returned them. The first row is labelled "1".
            helper.setText(R.id.tv_index, String.valueOf(helper.getAdapterPosition() + 1));
            CircleImageView imageView = helper.getView(R.id.img_memberUserLogo);
            // The avatar is loaded through the shared Glide helper with the dialog's context.
            GlideUtils.loadImage(mContext, item.getMemberUserLogo(), imageView);

            helper.setText(R.id.tv_memberUserName, item.getMemberUserName());
            helper.setText(R.id.tv_shareNumber, String.valueOf(item.getShareNumber()));

        }
    }
}
