/*
 * Lists staff from a paged server query with pull-to-refresh, search and load-more, and returns
 * the tapped staff entity to the caller. initData reads an optional starting keyword and loads
 * page 1. After that, the refresh listener resets or advances the page field and calls getData,
 * which sends the current page and keyword. Replies are appended to the shared responses list that
 * the adapter reads directly, and a failed load-more rolls the page back so that the same page is
 * requested again.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResStaffListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.Mine_TerSelectSalePeopleListActivityAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class Mine_TerSelectSalePeopleListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * This is the adapter's backing list. setAdapter hands this same list over once, so later
     * changes only need notifyDataSetChanged.
     */
    private List<ResStaffListEnitity> responses = new ArrayList<>();
    private BaseAdapter baseAdapter;
    private PullToRefreshUtil pullToRefrshUtil;
    /**
     * One-based number of the last requested page. pullToRefresh sets it to 1 and loadMore
     * increments it before each request.
     */
    private int page = 1;
    private String keyWord = "";
    private TipsLayout tipLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fixed_activity_com_listview_refresh);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        tvTitle.setText("选择销售员");
        pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
        pullToRefrshUtil.setOnItemClickListener(this);
        pullToRefrshUtil.setHeadViewShow(0);
        pullToRefrshUtil.setSearchHintStr("销售员名称");

        keyWord = getIntent().getStringExtra("keyWord");

        // A missing extra gives null, which is replaced with an empty string so the first request
        // sends an empty keyword.
        if (StringUtil.isEmpty(keyWord)) keyWord = "";
        getData();
    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String keyWord) {
            // A refresh or new search starts over at page 1, which also makes onSuccess clear the
            // old rows before adding new ones.
            page = 1;
            Mine_TerSelectSalePeopleListActivity.this.keyWord = keyWord;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {

        }
    };

    private void setAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new Mine_TerSelectSalePeopleListActivityAdapter(Mine_TerSelectSalePeopleListActivity.this, responses,
                    R.layout.layout_com_item_text4);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imvRight) {
            // Starts the scanner and expects a result under request code 256.
            startToActivityForResult(CaptureActivity.class, 256);
        }
    }


    private void getData() {
        getDataList(page,keyWord);
    }

    /**
     * The page argument is final so that each callback knows which page its reply belongs to, even
     * if the field has moved on. At 15 rows per page, page 3 asks for rows 31 to 45.
     */
    private void getDataList(final int page,String keyWord) {
        final WeakHashMap<String, Object> params = new WeakHashMap();
        params.put("currentPage", page);
        params.put("pageSize", 15);
        params.put("keyword", keyWord);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001023", params),
                "001023", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String data) throws Exception {
                        if (page == 1) responses.clear();
                        responses.addAll(ParseResponse.getRespList(data, ResStaffListEnitity.class));
                        setAdapter();
                        pullToRefrshUtil.onRefreshComplete();
                    }

                    @Override
                    public void onError(String code, String message) throws Exception {
                        // The field is rolled back only for a failed load-more that is still the
                        // latest request. If page 3 fails while the field is 3, it drops to 2 and
                        // the next loadMore asks for 3 again; if a refresh has since reset the
                        // field to 1, nothing changes.
                        if (page > 1 && Mine_TerSelectSalePeopleListActivity.this.page == page) {
                            Mine_TerSelectSalePeopleListActivity.this.page--;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        if (page > 1 && Mine_TerSelectSalePeopleListActivity.this.page == page) {
                            Mine_TerSelectSalePeopleListActivity.this.page--;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the row by the id value cast to int and returns that entity under the "enitity"
        // key with RESULT_OK.
        ResStaffListEnitity enitity = responses.get((int) id);
        Intent intent = new Intent();
        intent.putExtra("enitity",enitity);
        setResult(RESULT_OK,intent);
        finishToActivity();

    }
}
