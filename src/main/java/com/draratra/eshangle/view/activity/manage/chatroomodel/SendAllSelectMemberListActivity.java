/*
 * Shows a paged, searchable member list loaded with API code "3001008", lets the user tick members
 * on and off, and returns the ticked primary keys and their count to the calling screen.
 * getDataList fetches pages of 15, where page 1 replaces the rows and resets all selection state
 * and later pages append. flags runs parallel to responses, index for index, and setAdapter pads
 * it with false for newly added rows. The pull-to-refresh listener either resets page and keyword
 * or increments page before calling getData. Tapping the confirm view joins ids into one string,
 * sets RESULT_OK and finishes.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResMemberListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.SendAllSelectMemberListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SendAllSelectMemberListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View view;
    private TextView tv_sure;

    private PullToRefreshUtil pullToRefrshUtil;//下拉刷新类
    private List<ResMemberListEnitity> responses = new ArrayList<>();//会员列表
    private BaseAdapter baseAdapter;//适配器
    private int page = 1;
    private String keyWord = "";//关键字
    private TipsLayout tipLayout;
    private int oldPosition;

    /**
     * Count of ticked members, kept in step with ids by onItemClick and reset to 0 when page 1
     * arrives.
     */
    private int number = 0;
    /**
     * pkIds of ticked members in the order they were tapped; this is what onClick sends back.
     */
    private ArrayList<String> ids = new ArrayList<>();

    /**
     * Checked state per row at the same index as responses; grown by setAdapter and cleared on a
     * page-1 reload.
     */
    private ArrayList<Boolean> flags = new ArrayList<>();/**存储选中的复选框*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inflated root is kept in a field because initView looks tv_sure up through it.
        view = LayoutInflater.from(this).inflate(R.layout.fixed_activity_com_listview_refresh, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
    }

    @Override
    protected void initListener() {
        tv_sure.setVisibility(View.VISIBLE);
        tv_sure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择会员");

        pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
        pullToRefrshUtil.setOnItemClickListener(this);
        pullToRefrshUtil.setHeadViewShow(View.VISIBLE);
        pullToRefrshUtil.setSearchHintStr("会员名称");
        // A missing or empty "keyWord" extra becomes "" so the request always sends a string.
        keyWord = getIntent().getStringExtra("keyWord");
        if (StringUtil.isEmpty(keyWord)) {
            keyWord = "";
        }

        getData();
    }

    //设置适配器
    private void setAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new SendAllSelectMemberListAdapter(this, responses, R.layout.sendallselectmemberlist_layout);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
        // Pads flags from its current size up to responses.size(), leaving existing entries alone;
        // e.g. 15 flags and 30 rows after a second page adds unchecked entries for indexes 15 to
        // 29.
        for (int i = flags.size(); i < responses.size(); i++) {
            flags.add(false);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == tv_sure) {
            String ids_Str = "";
            Intent intent = new Intent();
            // Each id is prefixed with a comma, so ids "a" and "b" give ",a,b", and no selection
            // gives "".
            for (int i = 0; i < ids.size(); i++) {
                ids_Str += "," + ids.get(i);
            }
            intent.putExtra("ids", ids_Str);
            intent.putExtra("number", number);
            setResult(RESULT_OK, intent);
            finishToActivity();
        }
    }

    //开始加载数据
    private void getData() {
        getDataList(page, keyWord);
    }

    //下载数据
    private void getDataList(int page, String keyWord) {
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("currentPage", page);
        params.put("pageSize", 15);
        params.put("keyword", keyWord);

        // Inside the callbacks, page is the page this request asked for, which can differ from the
        // field if another load started in the meantime.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "3001008", params), "3001008", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String apiCode, String result) throws Exception {
                // A page-1 result is a refresh, so old rows, flags, ids and the count are
                // discarded together to keep them aligned.
                if (page == 1) {
                    responses.clear();
                    flags.clear();
                    ids.clear();
                    number = 0;
                }
                responses.addAll(ParseResponse.getRespList(result, ResMemberListEnitity.class));
                setAdapter();
                pullToRefrshUtil.onRefreshComplete();
            }

            @Override
            public void onFailure() throws Exception {
                // Undoes loadMore's increment only if no newer request has changed the field, so
                // the next loadMore asks for the same page again; page 1 is never decremented.
                if (page > 1 && SendAllSelectMemberListActivity.this.page == page) {
                    SendAllSelectMemberListActivity.this.page--;
                }
                pullToRefrshUtil.onRefreshComplete();
            }

            @Override
            public void onError(String apiCode, String msg) throws Exception {
                if (page > 1 && SendAllSelectMemberListActivity.this.page == page) {
                    SendAllSelectMemberListActivity.this.page--;
                }
                pullToRefrshUtil.onRefreshComplete();
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used as the index into both responses and flags, so the adapter's ids must
        // match list positions.
        ResMemberListEnitity enitity = responses.get((int) id);
        boolean flag = flags.get((int) id);
        if (flag) {
            // The number > 0 guard keeps the count from going below zero; the member's pkId is
            // removed from ids at the same time.
            if (number > 0) {
                number--;
                ids.remove(enitity.getPkId());
            }
            flag = false;
            enitity.setChecked(false);
            baseAdapter.notifyDataSetChanged();
        } else {
            flag = true;
            ids.add(enitity.getPkId());
            enitity.setChecked(true);
            baseAdapter.notifyDataSetChanged();
            number++;
        }
        // The toggled state is written back so the next tap on this row takes the other branch.
        flags.set((int) id, flag);
    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void pullToRefresh(String searchStr) {
            // A refresh starts again at page 1 with the search box text as the new keyword.
            page = 1;
            keyWord = searchStr;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {// 上拉加载
            // The page is incremented before the request; onFailure and onError roll it back.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {
            //do nothing
        }
    };
}
