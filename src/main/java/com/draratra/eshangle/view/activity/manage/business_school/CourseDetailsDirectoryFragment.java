/*
 * Lists the chapters of one course, taken from a CourseDetailsEntity passed in through the
 * fragment arguments. initData copies the rows into the adapter, and each row shows its number,
 * name, play count, m:s duration and play progress. The fragment listens on EventBus between
 * initView and onDestroy, and each SortCourseEvent reverses the adapter's list in place. Tapping a
 * row opens CourseDetailPlayerActivity with that row's pkId plus the course pkId and class id.
 */
package com.draratra.eshangle.view.activity.manage.business_school;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.eventbus.SortCourseEvent;
import com.draratra.eshangle.model.enitity.response.CourseDetailsEntity;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程详情目录
 */
public class CourseDetailsDirectoryFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private static final String KEY = "chapter";
    private View view;
    private MyAdapter mAdapter;

    //目录实体
    private CourseDetailsEntity courseDetailsEntity;

    /**
     * The event's flag is never read. Each event just reverses the current order, so two events
     * bring back the original order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortCourseEvent(SortCourseEvent event) {
        Collections.reverse(mAdapter.getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_sale_order_list, null);
        super.onCreateView(view);
        return view;
    }

    /**
     * Storing the entity as a Serializable argument means a fragment the system recreates still
     * finds it in initData.
     */
    public static CourseDetailsDirectoryFragment newInstance(CourseDetailsEntity chapter) {
        CourseDetailsDirectoryFragment fragment = new CourseDetailsDirectoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, chapter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh and load-more are both switched off, so the user never triggers the
        // empty onRefresh and onLoadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty; initData fills it once the arguments are read.
        mAdapter = new MyAdapter(null);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        courseDetailsEntity = (CourseDetailsEntity) getArguments().getSerializable(KEY);
        if (courseDetailsEntity == null) {
            return;
        }
        List<CourseDetailsEntity.RowsBean> rows = courseDetailsEntity.getRows();
        // The rows are copied into a new list so that reversing the adapter never reorders the
        // entity's own row list. Null rows leave the list empty.
        mAdapter.setNewData(rows == null ? null : new ArrayList<>(rows));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can give null for a position outside the data, so the tap is ignored in that
        // case.
        CourseDetailsEntity.RowsBean item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        startToActivity(new Intent(getActivity(), CourseDetailPlayerActivity.class).putExtra("fkCurriculumUrlId", item.getPkId()).putExtra("pkId", courseDetailsEntity.getPkId()).putExtra("fkClassId", courseDetailsEntity.getFkClassId()));
    }

    /**
     * Row binding for one chapter. Durations and last-play positions arrive as numeric strings and
     * are floored to whole seconds.
     */
    private class MyAdapter extends BaseQuickAdapter<CourseDetailsEntity.RowsBean, BaseViewHolder> {

        MyAdapter(@Nullable List<CourseDetailsEntity.RowsBean> data) {
            super(R.layout.item_course_details_directory, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CourseDetailsEntity.RowsBean item) {
            // Numbers come from the row's position, not from the chapter itself, so after a
            // reverse the list still counts 1..n from the top.
            helper.setText(R.id.tv_chapterNum, String.valueOf(helper.getAdapterPosition() + 1));
            helper.setText(R.id.tv_curriculumName, item.getCurriculumName());
            helper.setText(R.id.tv_curriculumPlayNum, StringUtil.unitTenThousand(Double.valueOf(item.getCurriculumPlayNum())));
            TextView tv_curriculumSchedule = helper.getView(R.id.tv_schedule);

            int curriculumDuration = (int) Math.floor(Double.valueOf(item.getCurriculumDuration()));
            int lastPlaySecond = (int) Math.floor(Double.valueOf(item.getLastPlaySecond()));
            // Minutes and seconds are joined without zero padding; for example, 125 s shows "2:5".
            helper.setText(R.id.tv_curriculumDuration, curriculumDuration / 60 + ":" + curriculumDuration % 60);
            if (item.getIsPlay() == 0) {
                //没有播放过
                tv_curriculumSchedule.setVisibility(View.GONE);
            } else {
                // Integer division gives 1 once lastPlaySecond reaches the duration (up to twice
                // the duration minus one), which counts as finished and hides the progress, as
                // does a duration under one second, which floors to 0.
                if (curriculumDuration == 0 || lastPlaySecond / curriculumDuration == 1) {
                    tv_curriculumSchedule.setVisibility(View.GONE);
                } else {
                    tv_curriculumSchedule.setVisibility(View.VISIBLE);
                    // The percentage is truncated, not rounded. For example, 30 of 125 s gives
                    // 24.0, so "已播24%"; 1 of 200 s gives 0.5, which becomes 0 and shows "不足1%".
                    int lastPlayPercent = (int) ((double) lastPlaySecond / curriculumDuration * 100);
                    if(lastPlayPercent<1){
                        tv_curriculumSchedule.setText("不足1%");
                    }else{
                        tv_curriculumSchedule.setText("已播"+ lastPlayPercent + "%");
                    }
                }
            }
        }
    }
}
