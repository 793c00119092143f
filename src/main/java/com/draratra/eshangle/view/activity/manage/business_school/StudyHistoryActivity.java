/*
 * Shows a paged, pull-to-refresh list of the user's course study history, grouped under sticky day
 * headers, and opens a course player when a row is tapped. Each onResume starts an automatic
 * refresh. The refresh and load-more callbacks set the shared isRefresh flag and currentPage, then
 * request a page of 15 rows under request code "3000007". On success the response is parsed and
 * updateUI either replaces or appends the adapter's rows. On error or failure the running
 * animation is closed, and a load-more rolls its page counter back. The inner adapter draws each
 * row with cover, names, source label and playback percentage, and takes header ids from each
 * row's date type.
 */
package com.draratra.eshangle.view.activity.manage.business_school;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.StudyHistoryEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;
import java.util.WeakHashMap;

/**
 * 学习历史
 */
public class StudyHistoryActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private RefreshLayout refreshLayout;

    private StudyHistoryAdapter mAdapter;
    private StudyHistoryEntity studyHistoryEntity;

    /**
     * Records whether the request in flight came from pull-to-refresh (true) or load-more (false);
     * every response handler reads it to choose which animation to finish and whether to replace
     * or append rows.
     */
    private boolean isRefresh = true;
    /**
     * One-based number of the page last requested; load-more raises it before requesting, and the
     * error paths lower it again so a failed page is asked for once more next time.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_study_history);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("学习历史");

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.rcv_course);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; rows arrive only through updateUI.
        mAdapter = new StudyHistoryAdapter(null);
        mRecyclerView.setAdapter(mAdapter);

        // The decoration asks the adapter for header ids, so rows with equal date type are grouped
        // under one sticky header.
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecoration);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the refresh runs on every resume, coming back from the course player reloads
        // page 1 and shows the latest playback progress.
        refreshLayout.autoRefresh();
    }

    /**
     * 获取学习历史数据
     */
    private void getStudyHistory(final int currentPage) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", currentPage);
        params.put("pageSize", 15);
        WeakHashMap<String, Object> reqContent = RequestParamsManager.addParams(className, "3000007", params);
        RequestManager.reqAPI(this, reqContent, "3000007", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String content) throws Exception {
                studyHistoryEntity = ParseResponse.getRespObj(content, StudyHistoryEntity.class);
                updateUI(studyHistoryEntity);
            }

            @Override
            public void onError(String errCode, String errMsg) throws Exception {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // Undoes the increment made in onLoadMore; e.g. if page 3 fails, currentPage
                    // goes back to 2, and the next load-more requests page 3 again.
                    StudyHistoryActivity.this.currentPage--;
                }
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onFailure() throws Exception {
                // Same bookkeeping as onError, but no message is shown.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    StudyHistoryActivity.this.currentPage--;
                }
            }
        });
    }

    /**
     * 更新UI
     */
    private void updateUI(StudyHistoryEntity studyHistoryEntity) {
        // A null parse result only stops the running animation and leaves the list as it was.
        if (studyHistoryEntity == null) {
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        if (isRefresh) {
            // Refresh drops all shown rows before page 1 is added, and re-enables load-more in
            // case an earlier load reached the end.
            mAdapter.getData().clear();
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishLoadMore();
            // An empty load-more page marks the end of the data, so the footer stops offering
            // more.
            if (studyHistoryEntity.getRows().size() == 0) {
                ToastUtil.showToast("数据全部加载完毕");
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        // Rows are appended in both cases; after a refresh the list was cleared just above, so
        // page 1 becomes the whole list.
        mAdapter.addData(studyHistoryEntity.getRows());
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The state change and request are posted to the layout's view queue, so they run on a
        // later pass of the UI thread rather than inside the callback.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                currentPage = 1;
                getStudyHistory(currentPage);
            }
        });
    }

    /**
     * 加载
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                // Raised before the request; onError and onFailure lower it if the page does not
                // arrive.
                currentPage++;
                getStudyHistory(currentPage);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can return null for a position outside the data, which ends the click here.
        StudyHistoryEntity.RowsBean rowsBean = mAdapter.getItem(position);
        if (rowsBean == null) {
            return;
        }
        // The course id is passed under the key "pkId", together with the url id and class id, to
        // open the player.
        startToActivity(new Intent(this, CourseDetailPlayerActivity.class)
                .putExtra("fkCurriculumUrlId", rowsBean.getFkCurriculumUrlId())
                .putExtra("pkId", rowsBean.getFkCurriculumId())
                .putExtra("fkClassId", rowsBean.getFkClassId()));
    }

    /**
     * 内部类
     * 学习历史adapter
     */
    private class StudyHistoryAdapter extends BaseQuickAdapter<StudyHistoryEntity.RowsBean, BaseViewHolder> implements StickyRecyclerHeadersAdapter<BaseViewHolder> {

        StudyHistoryAdapter(@Nullable List<StudyHistoryEntity.RowsBean> data) {
            super(R.layout.item_curriculum_schedule, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StudyHistoryEntity.RowsBean item) {
            // 封面
            ImageView iconImg = helper.getView(R.id.img_icon);
            GlideUtils.loadImage(mContext, item.getCurriculumCover(), iconImg);
            // 课程名称
            helper.setText(R.id.tv_curriculumName, item.getCurriculumName());
            // 课程介绍
            helper.setText(R.id.tv_curriculumSynopsis, item.getCurriculumUrlName());
            // 课程来源
            TextView sourceText = helper.getView(R.id.tv_curriculumSource);
            // Source 0 is labelled original; any other value is labelled purchased.
            if (item.getCurriculumSource() == 0) {
                sourceText.setText("原创");
            } else {
                sourceText.setText("采购");
            }
            // 分类名称
            helper.setText(R.id.tv_classificationName, item.getCurriculumClassName());
            // 课程进度
            int allSeconds = (int) Math.floor(Double.valueOf(item.getCurriculumuration()));
            int playSeconds = (int) Math.floor(Double.valueOf(item.getLastPlaySecond()));
            TextView progress = helper.getView(R.id.tv_progress);
            progress.setVisibility(View.VISIBLE);
            // A zero duration counts as finished and avoids dividing by zero. Otherwise the
            // integer quotient is 1 when play time is at least the duration but less than twice
            // it: 125/125 = 1 shows finished, while 124/125 = 0 goes on to the percentage.
            if (allSeconds == 0 || playSeconds / allSeconds == 1) {
                progress.setText("已播完");
                progress.setTextColor(Color.parseColor("#666666"));
            } else {
                // E.g. 30 of 125 seconds gives 0.24 × 100 = 24, shown as 24%. Truncation means 1
                // of 125 gives 0, which shows "under 1%".
                int schedule = (int) ((((double) playSeconds) / (double) allSeconds) * 100);
                if (schedule < 1) {
                    progress.setText("不足1%");
                } else {
                    progress.setText("已播" + schedule + "%");
                }
                progress.setTextColor(Color.parseColor("#fffe8237"));
            }
        }

        @Override
        public long getHeaderId(int position) {
            // The header id is the row's date type, so the decoration groups rows that share the
            // same value.
            return getDataType(position);
        }

        @Override
        public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            // The inflated view_header layout is cast to TextView in onBindHeaderViewHolder, so
            // its root must be a TextView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
            return new BaseViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(BaseViewHolder viewholder, int position) {
            TextView itemView = (TextView) viewholder.itemView;
            StudyHistoryEntity.RowsBean rowsBean = getItem(position);
            int dateType = rowsBean.getDateType();
            // 0 is today, 1 yesterday and 2 earlier; any other value sets no header text.
            switch (dateType) {
                case 0:
                    itemView.setText("今天");
                    break;
                case 1:
                    itemView.setText("昨天");
                    break;
                case 2:
                    itemView.setText("更早");
                    break;
            }
        }

        private long getDataType(int position) {
            // The row at the position must exist, since it is read without a null check.
            StudyHistoryEntity.RowsBean rowsBean = getItem(position);
            long type = rowsBean.getDateType();
            return type;
        }
    }
}
