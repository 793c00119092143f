/*
 * Shows the list of e-coin earnings in a RecyclerView. initView sets up an adapter with no rows,
 * and initData then fetches the rows once with request code 500009 and hands them to the adapter.
 */
package com.draratra.eshangle.view.activity.mine;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.EGoldEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.EGoldDetailAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

public class EGoldDetailActivity extends BaseActivity {

    private EGoldDetailAdapter mGoldDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_egold_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("e商币获得明细");
        RecyclerView rcyList = (RecyclerView) findViewById(R.id.rcv_gold_list);
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows arrive later through setNewData.
        mGoldDetailAdapter = new EGoldDetailAdapter(R.layout.item_gold_details, null);
        mGoldDetailAdapter.openLoadAnimation(2);
        rcyList.setAdapter(mGoldDetailAdapter);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // The request carries an empty map of its own; RequestParamsManager wraps it under code
        // 500009.
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();

        WeakHashMap<String, Object> paramsManager = RequestParamsManager.addParams(className,"500009", params);
        RequestManager.reqAPI(this, paramsManager, "500009", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String threadName, String resultStr) throws Exception {
                EGoldEntity respObj = ParseResponse.getRespObj(resultStr, EGoldEntity.class);
                // A reply that parses to null shows a "no details" toast and leaves the list as it
                // was.
                if (respObj == null) {
                    ToastUtil.showToast("暂无明细");
                    return;
                }
                EGoldEntity respObj1 = ParseResponse.getRespObj(resultStr, EGoldEntity.class);
                // setNewData replaces the adapter's rows with the reply's lists.
                mGoldDetailAdapter.setNewData(respObj1.getLists());
            }

            @Override
            public void onError(String threadName, String errorCode) throws Exception {

                // Server errors appear as a toast, while onFailure does nothing, so the list stays
                // as it was.
                ToastUtil.showToast(errorCode);
            }

            @Override
            public void onFailure() throws Exception {


            }
        });
    }

}
