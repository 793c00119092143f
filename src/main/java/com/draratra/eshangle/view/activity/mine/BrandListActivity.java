/*
 * Shows a paged, searchable list of brands from a server request, 15 per page, and lets the user
 * open, pick or delete a brand. Pull-to-refresh restarts at page 1 with the current search text,
 * and load-more moves to the next page. Each reply either replaces or extends the shared responses
 * list that backs the adapter. A failed load-more rolls the page counter back so the same page is
 * asked for again. Tapping an item either opens the edit screen or returns the brand to the
 * caller, depending on the "type" extra, and a long press asks before deleting.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResBrandListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.BrandListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public class BrandListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

    private PullToRefreshUtil pullToRefrshUtil;
    private BaseAdapter baseAdapter;
    private List<ResBrandListEnitity> responses = new ArrayList<ResBrandListEnitity>();
    private TipsLayout tipLayout;

    private int page = 1;
    private String keyWord = "";
    private int type = 1;
    private boolean isFromAddGoods = false;//是否是从新增商品过来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fixed_activity_com_listview_refresh);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        tvTitle.setText("品牌列表");

        imvRight.setImageResource(R.drawable.com_ic_add);
        imvRight.setVisibility(View.VISIBLE);

        pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
        pullToRefrshUtil.setOnItemClickListener(new OnItemClickListemImp());
        pullToRefrshUtil.setOnItemLongClickListener(this);
        pullToRefrshUtil.setHeadViewShow(View.VISIBLE);
        pullToRefrshUtil.setSearchHintStr("品牌名称");

        // Defaults to 1. Only the value 2 makes a tap open the edit screen; any other value hands
        // the tapped brand back as the activity result.
        type = getIntent().getIntExtra("type", 1);
        isFromAddGoods = getIntent().getBooleanExtra("isFromAddGoods", false);
        getData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, for example after the edit screen closes. The
        // same call also follows a successful delete.
        pullToRefrshUtil.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imvRight) {
            startToActivity(new Intent(this, BrandEditActivity.class));
        }
    }

    /**
     * 设置品牌列表数据
     */
    private void setAdapter() {
        // The adapter is built once around the responses list, and later loads only change that
        // same list and notify. Reassigning responses would leave the adapter showing the old
        // list.
        if (baseAdapter == null) {
            baseAdapter = new BrandListAdapter(this, responses, R.layout.layout_mine_item_brand);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    // 获取数据
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void pullToRefresh(String keyWord) {
            // A refresh or new search always restarts at page 1. The keyword is stored so later
            // loadMore calls keep the same filter.
            page = 1;
            BrandListActivity.this.keyWord = keyWord;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            // The page is advanced before the request is sent. onError and onFailure undo this if
            // the load fails.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {
        }
    };

    private void getData() {
        getDataList(page, keyWord);
    }


    /**
     * The page argument is final and captured by the listener, so a reply knows which page it
     * answered even if the page field has moved on since.
     */
    private void getDataList(final int page, String key) {
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("currentPage", page);
        params.put("pageSize", 15);
        params.put("keyword", key);
        NetStatusListener listener = new NetStatusListener() {
            @Override
            public void onSuccess(String code, String msg) throws Exception {
                // A reply for page 1 replaces the list; any later page is appended to it.
                if (page == 1) {
                    responses.clear();
                }

                responses.addAll(ParseResponse.getRespList(msg, ResBrandListEnitity.class));

                // 从新增商品进入时只保留已认证的品牌
                if (isFromAddGoods) {
                    Iterator<ResBrandListEnitity> iterator = responses.iterator();
                    while (iterator.hasNext()) {
                        ResBrandListEnitity temp = iterator.next();
                        if (temp.getIsAuth() == 0) {
                            iterator.remove();
                        }
                    }
                }
                setAdapter();

                pullToRefrshUtil.onRefreshComplete();
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                // The rollback happens only for a later page whose number still matches the field.
                // Example: after loadMore the field is 3; if the request for page 3 fails, the
                // field goes back to 2, so the next loadMore asks for page 3 again. A failed page
                // 1, or a stale reply for an older page, leaves the field unchanged.
                if (page > 1 && BrandListActivity.this.page == page) {
                    BrandListActivity.this.page--;
                }
                pullToRefrshUtil.onRefreshComplete();
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {
                if (page > 1 && BrandListActivity.this.page == page) {
                    BrandListActivity.this.page--;
                }
                pullToRefrshUtil.onRefreshComplete();
            }
        };

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002013", params), "002013", className, true, listener);
    }


    /*********************
     * 以下接口为需要实现的接口
     ***************************/
    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }


    private class OnItemClickListemImp implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            if(type==2){
                intent.setClass(BrandListActivity.this, BrandEditActivity.class);
                // The item is looked up in responses by id, not position, and passed as the
                // Serializable "enitity" extra.
                intent.putExtra("enitity", (Serializable) responses.get((int) id));
                startToActivity(intent);
            }else {
                intent.putExtra("enitity", (Serializable) responses.get((int) id));
                // The chosen brand goes back to the caller under the same "enitity" key, and the
                // screen closes.
                setResult(RESULT_OK,intent);
                finishToActivity();
            }
        }

    }

    /**
     * Deletes by server key. On success it shows a toast and makes the same refresh call as
     * onResume, and on error it shows the server message. A failure produces no message.
     */
    private void delete(String pkId) {

        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("pkId", pkId);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002016", params), "002016", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String msg) throws Exception {
                ToastUtil.showToast("删除成功");
                pullToRefrshUtil.setRefreshing(false);
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final ResBrandListEnitity enitity = responses.get((int) id);
        // The dialog is built once and reused. Before each show, the long-pressed brand's pkId is
        // set as its tag, and the confirm listener passes the clicked view's tag to delete.
        if (tipDlg == null) {
            tipDlg = new TipDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete((String) v.getTag());
                }
            });
            tipDlg.setContent("你确定要删除该品牌吗");
        }
        tipDlg.setTag(enitity.getPkId());
        tipDlg.show();
        // Returning true consumes the long press, so the normal item click is not also fired.
        return true;
    }
}
