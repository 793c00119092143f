/*
 * Shows a fixed three-item string list inside a pull-to-refresh list and tracks a page number for
 * the refresh and load-more gestures. Pulling down resets page to 1 and posts UI message 1, whose
 * handler ends the refresh animation. Loading more only advances page. The list data stays the
 * same after setAdapter first runs.
 */
package com.draratra.eshangle.view.activity.common;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends BaseActivity  implements View.OnClickListener{

    private PullToRefreshUtil pullToRefrshUtil;
    private BaseAdapter baseAdapter;
    private TipsLayout tipLayout;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.fixed_activity_com_listview_refresh);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        // The refresh helper is created before setAdapter runs, because setAdapter hands it the
        // adapter.
        pullToRefrshUtil = new PullToRefreshUtil(this,null,R.id.pullLvCommon,pullRefreshListener);
        setAdapter();
    }

    @Override
    protected void initListener() {

    }

    /**
     * 设置Adapter
     */
    private void setAdapter() {
        // The first call builds the adapter and attaches it; any later call only tells the list to
        // redraw its current data.
        if(baseAdapter == null){
            baseAdapter =  new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,getData());
            pullToRefrshUtil.setAdapter(baseAdapter);
        }else{
            baseAdapter.notifyDataSetChanged();
        }

    }
    private List<String> getData() {
        List<String> data = new ArrayList<String>();
        data.add("百度图片");
        data.add("腾讯图片");
        data.add("360图片");
        return data;

    }

    @Override
    public void handleBackgroundMessage(Message msg) {
            super.handleBackgroundMessage(msg);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Message 1 is the one pullToRefresh sends, so this closes the refresh indicator that the
        // pull opened.
        if (msg.what ==1){
              // 关闭刷新列表控件
              pullToRefrshUtil.onRefreshComplete();
        }
    }

    /**
     * 下拉监听器
     */
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String tag) {
            page = 1; // 刷新初始化页面
            sendEmptyUiMessage(1);
        }

        @Override
        public void loadMore() {
            // Only the counter moves and no rows are fetched here, so page grows by one with each
            // load-more gesture.
            ++page;
        }

        @Override
        public void loadData() {

        }
    };


}
