/*
 * Lists member levels page by page, with pull-to-refresh and search, and returns the tapped level
 * to the calling screen. initData sets up PullToRefreshUtil and loads page 1, using the "keyWord"
 * extra if given; each request asks for 15 rows with the current page and keyword. A successful
 * page 1 replaces the list, later pages are appended, and setAdapter either creates the adapter or
 * notifies it of the change. Pull-to-refresh resets to page 1 with the new keyword, and load-more
 * advances the page. A failed load-more rolls the page counter back.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.SendAllMemberGroupListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.SendAllSelectMemberGroupListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SendAllSelectMemberGroupListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private BaseAdapter baseAdapter;
    private SendAllMemberGroupListEnitity enitity;
    private TipsLayout tipLayout;
    /**
     * The same list object is handed to the adapter, so it is only cleared and appended, never
     * replaced.
     */
    private List<SendAllMemberGroupListEnitity.SendAllMemberGroupRow> responses = new ArrayList<SendAllMemberGroupListEnitity.SendAllMemberGroupRow>();
    private PullToRefreshUtil pullToRefrshUtil;
    /**
     * Page that the next request asks for, starting at 1.
     */
    private int page = 1;
    private View view;
    private String keyWord = "";
    private int number = 0;
    private int oldPosition;
    private ArrayList<String> ids = new ArrayList<>();
    /**
     * setAdapter appends one false for every row in responses each time it runs.
     */
    private ArrayList<Boolean> flags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        view = LayoutInflater.from(this).inflate(R.layout.fixed_activity_com_listview_refresh, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择会员等级");
        pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
        pullToRefrshUtil.setOnItemClickListener(this);
        pullToRefrshUtil.setHeadViewShow(0);
        pullToRefrshUtil.setSearchHintStr("会员等级");
        keyWord = getIntent().getStringExtra("keyWord");
        // An empty extra is replaced by "" before the first request is sent.
        if (StringUtil.isEmpty(keyWord)) {
            keyWord = "";
        }
        getData();
    }

    private void setAdapter() {
        // The adapter is created on the first successful load; later loads only notify it, which
        // works because responses is the same list it was given.
        if (baseAdapter == null) {
            baseAdapter = new SendAllSelectMemberGroupListAdapter(SendAllSelectMemberGroupListActivity.this, responses, R.layout.sendallseletctmembergrouplist_layout);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i < responses.size(); i++) {
            flags.add(false);
        }

    }

    private void getData() {

        getDataList(page, keyWord);
    }

    /**
     * page is a final copy, so each callback knows which page it asked for even after the field
     * changes.
     */
    private void getDataList(final int page, String keyword) {
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("currentPage", page);
        // Every request asks for a fixed page size of 15 rows.
        params.put("pageSize", 15);
        params.put("keyword", keyword);

        RequestManager.reqAPI(SendAllSelectMemberGroupListActivity.this,
                RequestParamsManager.addParams(className, "3001002", params),
                "3001002", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String functionName, String response) throws Exception {
                        // Only page 1 clears the list. For example, after pages 1 and 2 there are
                        // up to 30 rows, and a refresh drops back to the 15 or fewer rows of page
                        // 1.
                        if (page == 1) {
                            responses.clear();
                        }
                        SendAllSelectMemberGroupListActivity.this.enitity = ParseResponse.getRespObj(response, SendAllMemberGroupListEnitity.class);
                        // keep the list the adapter holds and append the new page to it
                        responses.addAll(enitity.getRows());

                        // The list is updated first, then the pull indicator is stopped.
                        setAdapter();
                        pullToRefrshUtil.onRefreshComplete();
                    }

                    @Override
                    public void onFailure() throws Exception {
                        // Undo loadMore's advance only if no newer request has moved the counter.
                        // A failed page 3 with the counter still at 3 goes back to 2; if a refresh
                        // has since set it to 1, it stays 1. A failed page 1 is never rolled back.
                        if (page > 1 && SendAllSelectMemberGroupListActivity.this.page == page) {
                            SendAllSelectMemberGroupListActivity.this.page = page - 1;
                        }
                        pullToRefrshUtil.onRefreshComplete();

                    }

                    @Override
                    public void onError(String functionName, String msg) throws Exception {
                        // Same rollback as onFailure, then the server message is shown.
                        if (page > 1 && SendAllSelectMemberGroupListActivity.this.page == page) {
                            SendAllSelectMemberGroupListActivity.this.page = page - 1;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                        ToastUtil.showToast(msg);
                    }
                });
    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void pullToRefresh(String keyword) {
            // A refresh restarts at page 1 with the typed keyword, so the success callback
            // replaces the list.
            page = 1;
            keyWord = keyword;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            // Advanced before the request is sent; the failure callbacks step it back if the load
            // does not succeed.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The row is looked up by the item id cast to int. Its level name, number, id and discount
        // go into the result intent under the keys below.
        String levelName = responses.get((int) id).getLevelName();
        String numBer = responses.get((int) id).getNumBer();
        String pkId = responses.get((int) id).getPkId();
        String discount = responses.get((int) id).getDiscount();
        intent.putExtra("levelName", levelName);
        intent.putExtra("number", numBer);
        intent.putExtra("pkId", pkId);
        intent.putExtra("discount",discount);
        // RESULT_OK plus these extras reach the caller's result handler before this screen closes.
        setResult(RESULT_OK, intent);
        finishToActivity();
    }

}
