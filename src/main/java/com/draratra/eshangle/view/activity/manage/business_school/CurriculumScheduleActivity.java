/*
 * Shows a paged list of courses that the user can search and filter, and opens a course's detail
 * screen on tap. The search text, the filter choices and the page number live in fields. A
 * pull-to-refresh, a search submit or a filter confirm resets to page 1, while load-more advances
 * the page. Both go through getCurriculumSchedule, and updateUI then replaces or appends the
 * adapter rows. initData fetches the course categories once and joins them with two fixed filter
 * groups into courseScreeningEntityList. The filter dialog receives that list, and after confirm
 * courseScreening reads each group's selected index from it into the query fields.
 */
package com.draratra.eshangle.view.activity.manage.business_school;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.CourseScreeningEntity;
import com.draratra.eshangle.model.enitity.response.CurriculumScheduleEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.CourseScreeningDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 课程
 */
public class CurriculumScheduleActivity extends BaseActivity implements
        OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private EditText edSearch;
    private RefreshLayout refreshLayout;
    private CurriculumScheduleAdapter mAdapter;
    /**
     * True while the pending request is a refresh and false for a load-more. The callbacks and
     * updateUI use it to choose finishRefresh or finishLoadMore, and to decide between clearing
     * the rows and appending to them.
     */
    private boolean isRefresh = true;
    /**
     * One-based page number. Load-more increments it before the request, and onError or onFailure
     * decrement it again, so a retry asks for the same page.
     */
    private int currentPage = 1;
    private CurriculumScheduleEntity curriculumScheduleEntity;
    /**
     * Filter groups in a fixed order: 0 is course source, 1 is course type and 2 is category.
     * courseScreening maps positions to query fields by this order. The list stays empty until the
     * category request succeeds.
     */
    private List<CourseScreeningEntity> courseScreeningEntityList = new ArrayList<>();
    /**
     * -1 matches the pkId of the "全部" options in the inline JSON groups, so this default and that
     * choice both send -1 for source and type.
     */
    private int curriculumSource = -1;
    private int curriculumType = -1;
    private String curriculumName = "";
    /**
     * 0 matches the "全部" category entry that queryBsCurriculumClassList prepends with pkId 0.
     */
    private int fkClassId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_curriculum_schedule);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("课程");
        edSearch = (EditText) findViewById(R.id.ed_search);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        RecyclerView rcvCourse = (RecyclerView) findViewById(R.id.rcv_course);
        rcvCourse.setLayoutManager(new LinearLayoutManager(this));
        // Starts with null data. Rows arrive later through addData in updateUI.
        mAdapter = new CurriculumScheduleAdapter(null);
        rcvCourse.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.img_history).setOnClickListener(this);
        findViewById(R.id.img_filter).setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME send action or on a hardware Enter key. The text is stored in
                // curriculumName, so every later refresh and load-more keeps filtering by it until
                // the next submit. Returning false leaves the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    curriculumName = edSearch.getText().toString();
                    ScreenUtil.showSoftInput(false);
                    refreshLayout.autoRefresh();
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // autoRefresh starts the first page load through onRefresh. The category request runs
        // alongside it and fills the filter groups only when it returns.
        refreshLayout.autoRefresh();
        queryBsCurriculumClassList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Posts the state change and the request to the layout's message queue rather than running
        // them inside the listener call.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                currentPage = 1;
                getCurriculumSchedule(currentPage, curriculumSource, curriculumType, curriculumName, fkClassId);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                // Example: after pages 1 and 2 have loaded this becomes 3. If that request errors
                // or fails, the callbacks set it back to 2.
                currentPage += 1;
                getCurriculumSchedule(currentPage, curriculumSource, curriculumType, curriculumName, fkClassId);
            }
        });
    }

    /**
     * 查询课程
     *
     * @param currentPage     当前页
     * @param curriculumSource 课程来源（原创0-采购1）
     * @param curriculumType  课程类型（视频0-音频1）
     * @param curriculumName  课程名字
     * @param fkClassId     课程分类
     */
    private void getCurriculumSchedule(int currentPage, int curriculumSource,
                                       int curriculumType, String curriculumName, int fkClassId) {
        // pageSize is fixed at 15. The filter values -1 for source and type, and 0 for category,
        // are the "all" choices of the filter groups.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", currentPage);
        params.put("pageSize", 15);
        params.put("curriculumSource", curriculumSource);
        params.put("curriculumType", curriculumType);
        params.put("curriculumName", curriculumName);
        params.put("fkClassId", fkClassId);
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "3000002", params),
                "3000002", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String reqCode, String result) throws Exception {
                        // The parsed entity may be null. updateUI then only ends the active
                        // indicator.
                        curriculumScheduleEntity = ParseResponse.getRespObj(result, CurriculumScheduleEntity.class);
                        updateUI(curriculumScheduleEntity);
                    }

                    @Override
                    public void onError(String reqCode, String result) throws Exception {
                        // Ends whichever indicator is active. On a load-more it also undoes the
                        // page increment, and then it shows the server's message.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                            CurriculumScheduleActivity.this.currentPage -= 1;
                        }
                        ToastUtil.showToast(result);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        // Same rollback as onError, but without a toast.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                            CurriculumScheduleActivity.this.currentPage -= 1;
                        }
                    }
                });
    }

    /**
     * 更新UI
     *
     * @param curriculumScheduleEntity 课程实体类
     */
    private void updateUI(CurriculumScheduleEntity curriculumScheduleEntity) {
        // Without a body the indicator is closed and the list is left unchanged.
        if (curriculumScheduleEntity == null) {
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        // A refresh drops the old rows before the new page is added. It also re-enables load-more
        // after an earlier no-more-data state.
        if (isRefresh) {
            mAdapter.getData().clear();
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishLoadMore();
            // Only an empty page marks the end. Example: 30 rows load as two full pages, and the
            // third request returns 0 rows, which shows the toast and stops further load-more. A
            // short page such as 7 rows does not mark the end.
            if (curriculumScheduleEntity.getRows().size() == 0) {
                ToastUtil.showToast("数据全部加载完毕");
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        mAdapter.addData(curriculumScheduleEntity.getRows());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for a position outside the data, hence the check.
        CurriculumScheduleEntity.RowsBean rowsBean = mAdapter.getItem(position);
        if (rowsBean != null) {
            // Passes the row's pkId to the detail screen under the extra key "pkId".
            startToActivity(new Intent(this, CourseDetailsActivity.class)
                    .putExtra("pkId", rowsBean.getPkId()));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_history:
                startToActivity(StudyHistoryActivity.class);
                break;
            case R.id.img_filter:
                // The dialog gets the list as it is now. Before the category request succeeds,
                // that list is empty.
                CourseScreeningDialog courseScreeningDialog = new CourseScreeningDialog(this, courseScreeningEntityList);
                courseScreeningDialog.setIConfirmListener(new CourseScreeningDialog.IConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The selections must be copied into the fields before autoRefresh, so
                        // that onRefresh sends the new filter values.
                        courseScreening();
                        refreshLayout.autoRefresh();
                    }
                });
                courseScreeningDialog.show();
                break;
        }
    }

    /**
     * 课程筛选
     */
    private void courseScreening() {
        // Position i picks the query field, and getIndex is the selected option within that group.
        // Example: group 1 with index 2 selects the condition with pkId 1, so curriculumType
        // becomes 1. Group 0 with index 0 gives pkId -1, so curriculumSource becomes -1, meaning
        // all. Each index must be within its group's condition list, or get throws.
        for (int i = 0; i < courseScreeningEntityList.size(); i++) {
            CourseScreeningEntity courseScreeningEntity = courseScreeningEntityList.get(i);
            int index = courseScreeningEntity.getIndex();
            CourseScreeningEntity.ConditionBean conditionEntity = courseScreeningEntity.getCondition().get(index);
            switch (i) {
                case 0:
                    curriculumSource = conditionEntity.getPkId();
                    break;
                case 1:
                    curriculumType = conditionEntity.getPkId();
                    break;
                case 2:
                    fkClassId = conditionEntity.getPkId();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取课程分类
     */
    private void queryBsCurriculumClassList() {
        // Sends the request with no parameters. Only the code "3000001" selects the category list.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "3000001", params),
                "3000001", className, false, new NetStatusListener() {
                    @Override
                    public void onSuccess(String reqCode, String result) throws Exception {
                        List<CourseScreeningEntity.ConditionBean> list =
                                ParseResponse.getRespList(result, CourseScreeningEntity.ConditionBean.class);
                        // Prepends a preselected "全部" entry with pkId 0, so index 0 of the
                        // category group gives fkClassId 0, the field's default.
                        CourseScreeningEntity.ConditionBean rowsBean = new CourseScreeningEntity.ConditionBean();
                        rowsBean.setPkId(0);
                        rowsBean.setIsSelect(true);
                        rowsBean.setCurriculumClassName("全部");
                        list.add(0, rowsBean);
                        setCurriculumClassData(list);
                    }

                    @Override
                    public void onError(String reqCode, String result) throws Exception {
                        ToastUtil.showToast(result);
                    }

                    // On failure nothing happens, and the filter groups stay empty.
                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 设置课程分类数据
     *
     * @param CurriculumClass 课程分类
     */
    private void setCurriculumClassData(List<CourseScreeningEntity.ConditionBean> CurriculumClass) {
        // Empties the list object currently held, then replaces the field with a freshly parsed
        // list.
        courseScreeningEntityList.clear();
        // Inline JSON for groups 0 and 1. Each group starts with a "全部" option whose pkId is -1,
        // and index 0 preselects that option.
        String string = "{" +
                "\"rows\":[" +
                "{" +
                "\"title\":\"课程来源\"," +
                "\"index\":0," +
                "\"condition\":[" +
                "{" +
                "\"pkId\":-1," +
                "\"curriculumClassName\":\"全部\"," +
                "\"isSelect\":true" +
                "}," +
                "{" +
                "\"pkId\":0," +
                "\"curriculumClassName\":\"原创\"," +
                "\"isSelect\":false" +
                "}," +
                "{" +
                "\"pkId\":1," +
                "\"curriculumClassName\":\"采购\"," +
                "\"isSelect\":false" +
                "}" +
                "]" +
                "}\n" +
                "," +
                "{" +
                "\"title\":\"课程形式\"," +
                "\"index\":0," +
                "\"condition\":[" +
                "{" +
                "\"pkId\":-1," +
                "\"curriculumClassName\":\"全部\"," +
                "\"isSelect\":true" +
                "}," +
                "{" +
                "\"pkId\":0," +
                "\"curriculumClassName\":\"视频\"," +
                "\"isSelect\":false" +
                "}," +
                "{" +
                "\"pkId\":1," +
                "\"curriculumClassName\":\"音频\"," +
                "\"isSelect\":false" +
                "}" +
                "]" +
                "}]}";
        // The category group is appended after the two parsed groups, so it lands at position 2,
        // where courseScreening expects it.
        courseScreeningEntityList = ParseResponse.getRespList(string, CourseScreeningEntity.class);
        CourseScreeningEntity courseScreeningEntity = new CourseScreeningEntity();
        courseScreeningEntity.setTitle("课程分类");
        courseScreeningEntity.setIndex(0);
        courseScreeningEntity.setCondition(CurriculumClass);
        courseScreeningEntityList.add(courseScreeningEntity);
    }

    /**
     * 课程列表适配器
     */
    private class CurriculumScheduleAdapter extends BaseQuickAdapter<CurriculumScheduleEntity.RowsBean, BaseViewHolder> {
        CurriculumScheduleAdapter(@Nullable List<CurriculumScheduleEntity.RowsBean> data) {
            super(R.layout.item_curriculum_schedule, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CurriculumScheduleEntity.RowsBean item) {
            // The play-count view is set visible on every bind, whatever state a recycled holder
            // had.
            TextView tvPlayNumber = helper.getView(R.id.tv_play_number);
            tvPlayNumber.setVisibility(View.VISIBLE);
            ImageView imgIcon = helper.getView(R.id.img_icon);
            GlideUtils.loadImage(mContext, item.getCurriculumCover(), imgIcon);
            Drawable drawableLeft;
            // Type 0 gets the play icon, and any other value gets the audio icon.
            if (item.getCurriculumType() == 0) {
                drawableLeft = CurriculumScheduleActivity.this.getResources().getDrawable(R.drawable.icon_play);
            } else {
                drawableLeft = CurriculumScheduleActivity.this.getResources().getDrawable(R.drawable.icon_yinping);
            }
            tvPlayNumber.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            tvPlayNumber.setCompoundDrawablePadding(5);
            // The play count is widened to Double and formatted by StringUtil.unitTenThousand.
            tvPlayNumber.setText(StringUtil.unitTenThousand(Double.valueOf(item.getCurriculumPlayNum())));
            helper.setText(R.id.tv_curriculumName, item.getCurriculumName());
            helper.setText(R.id.tv_curriculumSynopsis, item.getCurriculumSynopsis());

            TextView tvCurriculumSource = helper.getView(R.id.tv_curriculumSource);
            // Source 0 shows "原创", and any other value shows "采购".
            if (item.getCurriculumSource() == 0) {
                tvCurriculumSource.setText("原创");
            } else {
                tvCurriculumSource.setText("采购");
            }
            helper.setText(R.id.tv_classificationName, item.getClassificationName());

        }
    }
}
