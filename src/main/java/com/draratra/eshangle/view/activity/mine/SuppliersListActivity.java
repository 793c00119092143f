/*
 * Shows a paged, searchable list of suppliers loaded from the server and lets the caller pick,
 * edit or delete one. Pull-to-refresh resets the page to 1 and stores the search keyword, and
 * load-more moves to the next page. Both go through getData into getDataList. Each response is
 * filtered according to how the screen was entered, which is read from intent flags. The result is
 * appended to the shared responses list that backs the adapter. A tap either returns the chosen
 * supplier to the caller or opens it for editing, a long press asks to confirm deletion and then
 * refreshes, and the right title icon opens the edit screen to add a supplier.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResSuppliersListItemEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.SuppliersListAdapter;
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

/**
 * 供应商列表
 *
 */
public class SuppliersListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Backing list for the adapter. It is only changed in place with clear and addAll, because
     * SuppliersListAdapter is built on this same list object and later updates just call
     * notifyDataSetChanged.
     */
    private List<ResSuppliersListItemEnitity> responses = new ArrayList();
    /**
     * One-based page number of the most recent request. loadMore advances it, and a failed
     * load-more rolls it back.
     */
    private int page = 1;
    /**
     * Last search text, kept so that load-more fetches further pages of the same search.
     */
    private String keyWord = "";
    private BaseAdapter baseAdapter;
    /**
     * Comes from the intent extra "type" and defaults to 1. A value of 0 sends isContainMy "0" and
     * every other value sends "1". A value of 2 makes a tap open the edit screen, and 3 turns off
     * the isShow filter.
     */
    private int type = 1;//2修改供应商 3显示全部供应商，不做过滤
    private PullToRefreshUtil pullToRefrshUtil;
    private TipsLayout tipLayout;
    /**
     * When set, a tap returns only the supplier's pkId under "supplierId" instead of the whole
     * entity.
     */
    private boolean fromLeague = false;//是否是从资源对接进入
    /**
     * Checked before isFromAddGood, so if both are set this branch decides the filtering.
     */
    private boolean isQuickInStock;//是否是一键采购进入
    private boolean isFromAddGood;//是否是添加商品进入
    private boolean isFromMine;//是否是从我的列表进入的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fixed_activity_com_listview_refresh);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Every entry flag defaults to false when the caller does not send it.
        fromLeague = getIntent().getBooleanExtra("fromLeague", false);
        isQuickInStock = getIntent().getBooleanExtra("isQuickInStock", false);
        isFromAddGood = getIntent().getBooleanExtra("isFromAddGood", false);
        isFromMine = getIntent().getBooleanExtra("isFromMine", false);
        if (fromLeague) {
            ToastUtil.showToast("请选择一个供应商");
        }
    }

    @Override
    protected void initData() {
        tvTitle.setText("供应商列表");
        imvRight.setImageResource(R.drawable.com_ic_add);
        imvRight.setVisibility(View.VISIBLE);
        pullToRefrshUtil = new PullToRefreshUtil(this, null,
                R.id.pullLvCommon, pullRefreshListener);
        pullToRefrshUtil.setOnItemClickListener(new OnItemClickListemImp());
        pullToRefrshUtil.setOnItemLongClickListener(this);
        pullToRefrshUtil.setHeadViewShow(View.VISIBLE);
        pullToRefrshUtil.setSearchHintStr("供应商名称/编码/电话号码/地址");
        // Read here rather than in initView. Its only uses are in request and click callbacks.
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a refresh on every resume, including the first one, so the list also reloads
        // after returning from the edit screen.
        pullToRefrshUtil.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == imvRight) {
            startToActivity(new Intent(this, SuppliersEditActivity.class));
        }
    }

    @Override
    protected void initListener() {

    }


    /**
     * The adapter is created on the first successful load and then reused. Later loads only notify
     * it, because it already holds a reference to responses.
     */
    private void setAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new SuppliersListAdapter(this, this.responses, R.layout.layout_mine_item_suppliers);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 下拉listview刷新回调的方法
     */
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void loadData() {


        }

        @Override
        public void pullToRefresh(String keyword) {
            // A new pull or search always starts again from page 1, and the keyword is stored so
            // that load-more can reuse it.
            page = 1;
            keyWord = keyword;
            // Stops HttpUtil's loading display for this list request.
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            // The page is raised before the request. If the request fails, onError and onFailure
            // roll it back.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }
    };

    private void getData() {
        getDataList(page, keyWord);

    }

    /**
     * 供应商列表
     *
     * @param page
     * @param keyWord
     */
    private void getDataList(final int page, final String keyWord) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("currentPage", page);
        // Requests 15 rows per page. Because filtering happens afterwards, a page can add fewer
        // rows than that.
        map.put("pageSize", 15);
        map.put("keyword", keyWord);
        if (type == 0) {
            map.put("isContainMy", "0");
        } else {
            map.put("isContainMy", "1");
        }
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002009", map), "002009", className,
                true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String requestCode, String response) throws Exception {
                        // A page-1 result replaces the list and later pages are appended. For
                        // example, a refresh followed by one load-more leaves page 1's rows
                        // followed by page 2's rows.
                        if (page == 1) {
                            responses.clear();
                        }
                        // Drops suppliers whose isOnline is "0" and keeps the rest.
                        if (isQuickInStock) {//如果是一键采购进入，无论平台供应商还是自己的供应商都只显示线上供应商
                            List<ResSuppliersListItemEnitity> tempList = ParseResponse.getRespList(response, ResSuppliersListItemEnitity.class);
                            Iterator<ResSuppliersListItemEnitity> it = tempList.iterator();
                            while (it.hasNext()) {
                                ResSuppliersListItemEnitity t = it.next();
                                if (t.getIsOnline().equals("0")) {
                                    it.remove();
                                }
                            }
                            responses.addAll(tempList);
                        } else if (isFromAddGood) {//如果是添加商品进入，无论平台供应商还是自己的供应商都只显示线上供应商
                            List<ResSuppliersListItemEnitity> tempList = ParseResponse.getRespList(response, ResSuppliersListItemEnitity.class);
                            Iterator<ResSuppliersListItemEnitity> it = tempList.iterator();
                            while (it.hasNext()) {
                                ResSuppliersListItemEnitity t = it.next();
                                if (t.getIsOnline().equals("0")) {
                                    it.remove();
                                }
                            }
                            responses.addAll(tempList);
                        } else {
                            // With type 3 every parsed supplier is added without filtering.
                            if (type == 3) {//我的供应商或者平台供应商都显示
                                List<ResSuppliersListItemEnitity> tempList = ParseResponse.getRespList(response, ResSuppliersListItemEnitity.class);
                                responses.addAll(tempList);
                            } else {//把隐藏的过滤掉 isShow:1代表启用，0代表隐藏（不显示）
                                List<ResSuppliersListItemEnitity> tempList = ParseResponse.getRespList(response, ResSuppliersListItemEnitity.class);
                                Iterator<ResSuppliersListItemEnitity> it = tempList.iterator();
                                while (it.hasNext()) {
                                    ResSuppliersListItemEnitity t = it.next();
                                    if (t.getIsShow().equals("0")) {
                                        it.remove();
                                    }
                                }
                                responses.addAll(tempList);
                            }
                        }
                        setAdapter();
                        // Ends the pull or load-more animation only after the list and adapter are
                        // updated.
                        pullToRefrshUtil.onRefreshComplete();
                    }

                    @Override
                    public void onError(String requestCode, String reason) throws Exception {
                        // Rolls back only a load-more that is still current. For example, if
                        // loadMore moved the page from 1 to 2 and this request fails, the page
                        // goes back to 1. If a refresh has already reset the field to 1, it is
                        // left as it is. A failed page-1 load is never decremented.
                        if (page > 1 && SuppliersListActivity.this.page == page) {
                            SuppliersListActivity.this.page--;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                        ToastUtil.showToast(reason);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        // Same rollback rule as onError, but no message is shown.
                        if (page > 1 && SuppliersListActivity.this.page == page) {
                            SuppliersListActivity.this.page--;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                    }
                });
    }

    /**
     * 删除供应商
     *
     * @param pkId 供应商id
     */
    private void delete(String pkId) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pkId", pkId);
        // Sends only the supplier's pkId. After success the list reloads through the same refresh
        // call that onResume uses.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002012", map), "002012", className,
                true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String requestCode, String response) throws Exception {
                        ToastUtil.showToast("删除成功");
                        pullToRefrshUtil.setRefreshing(false);
                    }

                    @Override
                    public void onError(String requestCode, String reason) throws Exception {
                        ToastUtil.showToast(reason);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }


    private class OnItemClickListemImp implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (fromLeague) {
                Intent intent = new Intent();
                // The list index is taken from the id argument l, not from the position i.
                intent.putExtra("supplierId", responses.get((int) l).getPkId());
                setResult(RESULT_OK, intent);
                finishToActivity();
                return;
            }
            Intent intent = new Intent();
            //代表用于供应商修改
            if (type == 2) {
                intent.setClass(SuppliersListActivity.this, SuppliersEditActivity.class);
                intent.putExtra("enitity", (Serializable) responses.get((int) l));
                startToActivity(intent);
            } else {//选中供应商后返回给调用方
                intent.putExtra("enitity", (Serializable) responses.get((int) l));
                setResult(RESULT_OK, intent);
                finishToActivity();
            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The entity is looked up from the id argument l, the same way as in the tap handler.
        final ResSuppliersListItemEnitity enitity = responses.get((int) l);
        // The confirm dialog is built once and reused. Before each show, its tag is set to the
        // pressed supplier's pkId. The click handler reads that tag back as the id to delete, so
        // the reused dialog always targets the latest long-pressed row.
        if (tipDlg == null) {
            tipDlg = new TipDialog(this, new View.OnClickListener() {//删除供应商
                @Override
                public void onClick(View view) {
                    delete((String) view.getTag());

                }
            });
            tipDlg.setContent("你确定要删除该供应商吗？");
        }
        tipDlg.setTag(enitity.getPkId());
        tipDlg.show();
        // Returning true marks the long press as consumed, so the item click does not also fire.
        return true;
    }


}
