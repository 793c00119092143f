/*
 * Lists the performance rating tiers, each shown as a name with a minimum and a maximum
 * percentage, loaded by request 900014. Tapping a row or the new-tier button opens
 * SettingTargetGradeActivity for result code 1032. When that screen returns RESULT_OK, the list is
 * fetched again, so any tier that was added or changed shows up.
 */
package com.draratra.eshangle.view.activity.performance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.performance.entity.TargetGrade;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

/**
 * 业绩目标评级
 */
public class PerformanceTargetGradeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private ImageView ivBack;

    private LinearLayout llNewGrade;

    private RecyclerView mRecyclerView;

    private GradeAdapter mAdapter;

    /**
     * Last parsed 900014 response. A null parse result leaves the list as it was.
     */
    private TargetGrade mTargetGrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_performance_target_grade);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.imvBack);
        llNewGrade = findViewById(R.id.ll_new_grade);
        mRecyclerView = findViewById(R.id.rec_grade);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        llNewGrade.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("业绩目标评级");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GradeAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // Loaded once here, and again after a successful return from the settings screen.
        reqeust900014();
    }

    /**
     * @title 查询业绩目标评级(900014)
     */
    private void reqeust900014() {

        // 900014 takes no query parameters; the map is sent empty.
        WeakHashMap<String, Object> params = new WeakHashMap<>();

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "900014", params), "900014", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String data) {
                mTargetGrade = ParseResponse.getRespObj(data, TargetGrade.class);
                if (mTargetGrade == null)
                    return;
                mAdapter.setNewData(mTargetGrade.getRows());
            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showToast(message);
            }

            // On a network failure nothing happens; the list keeps whatever it last showed.
            @Override
            public void onFailure() {

            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Every row opens the settings screen just like the new-tier button, with no extras, so
        // position is not used.
        startToActivityForResult(SettingTargetGradeActivity.class, 1032);
    }

    public class GradeAdapter extends BaseQuickAdapter<TargetGrade.RowsBean, BaseViewHolder> {

        public GradeAdapter() {
            super(R.layout.item_target_grade, null);
        }


        @Override
        protected void convert(BaseViewHolder helper, TargetGrade.RowsBean item) {
            // Min and max are shown as the getters return them, each with "%" added.
            helper.setText(R.id.tv_grade_name, item.getName())
                    .setText(R.id.tv_min, item.getMin() + "%")
                    .setText(R.id.tv_max, item.getMax() + "%");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imvBack:
                finishToActivity();
                break;
            case R.id.ll_new_grade:
                startToActivityForResult(SettingTargetGradeActivity.class, 1032);
                break;
        }
    }

    /**
     * Only request 1032 that returns RESULT_OK reloads the tiers. A cancelled settings screen
     * leaves the list untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1032:
                if (resultCode != Activity.RESULT_OK)
                    return;
                reqeust900014();
                break;
        }
    }
}
