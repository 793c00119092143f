/*
 * Lists league relations in a paged, searchable pull-to-refresh list, 15 rows per page, from API
 * "002023". The page and keyword fields carry the paging and search state between requests. A
 * refresh resets to page 1 and stores the new keyword, and load-more reuses that keyword. A tap on
 * a pending incoming request (type "5" or "6") opens LeagueAgreeRejectActivity. A long press on an
 * established relation (type "1" or "3") asks for confirmation in a reused TipDialog, then unbinds
 * it through API "002027".
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResLeagueListItemEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.LeagueManagementAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class LeagueManagementActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

    private TipsLayout tipLayout;
    private PullToRefreshUtil pullToRefrshUtil;
    private BaseAdapter baseAdapter;

    /**
     * Backing list for the adapter. It is cleared and appended in place, so the adapter keeps
     * seeing the same object.
     */
    private List<ResLeagueListItemEnitity> responses = new ArrayList<>();
    private int page = 1;
    /**
     * Search key from the last pull-to-refresh. Load-more sends it again so later pages stay
     * filtered by the same term.
     */
    private String keyWord = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fixed_activity_com_listview_refresh);

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        tipLayout = (TipsLayout) super.findViewById(R.id.tipLayout);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        tvTitle.setText("加盟管理");
        // The pull widget is set up before getData, because the request callbacks call
        // onRefreshComplete on it.
        pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
        pullToRefrshUtil.setOnItemClickListener(new OnItemClickListemImp());
        pullToRefrshUtil.setOnItemLongClickListener(this);
        // The header is hidden and the search hint is blank. The pull callback still passes a key,
        // which becomes keyWord.
        pullToRefrshUtil.setHeadViewShow(View.GONE);
        pullToRefrshUtil.setSearchHintStr("");
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same call is made after a successful unbind.
        pullToRefrshUtil.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }


    private void setAdapter() {
        // With no rows the adapter is only notified, never created, and tip state 4 is shown.
        // Otherwise the tip is hidden before the adapter is created or refreshed.
        if (responses == null || responses.size() == 0) {
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
            tipLayout.show(4);
            return;
        }
        tipLayout.hide();
        if (baseAdapter == null) {
            baseAdapter = new LeagueManagementAdapter(this, responses, R.layout.layout_mine_item_leagues);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();

        }

    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String key) {
            // Page is reset and the new key is stored, so the request and any later load-more both
            // use it.
            page = 1;
            keyWord = key;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            // Page is advanced first, and the failure handlers step it back if it is still the
            // newest request.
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
     * This works like the e-share list. Example: the page field is 4 and the request for page 4
     * errors, so the field drops to 3. A page-1 response clears the list, and later pages append
     * to it.
     */
    private void getDataList(final int page, String keyword) {
        WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
        map.put("currentPage", page);
        map.put("pageSize", 15);
        map.put("keyword", keyword);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002023", map), "002023", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String apiNum, String response) throws Exception {

                if (page == 1) {
                    responses.clear();
                }
                responses.addAll(ParseResponse.getRespList(response, ResLeagueListItemEnitity.class));
                setAdapter();

                pullToRefrshUtil.onRefreshComplete();
            }

            @Override
            public void onFailure() throws Exception {
                if (page > 1 && LeagueManagementActivity.this.page == page) {
                    LeagueManagementActivity.this.page--;
                }
                pullToRefrshUtil.onRefreshComplete();
            }

            @Override
            public void onError(String errorcode, String errormsg) throws Exception {
                if (page > 1 && LeagueManagementActivity.this.page == page) {
                    LeagueManagementActivity.this.page--;
                }
                pullToRefrshUtil.onRefreshComplete();
                ToastUtil.showToast(errormsg);
            }
        });

    }

    private class OnItemClickListemImp implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row id is used as an index into responses, so it must match the position in that
            // list.
            int idd = (int) id;
            String leagType = responses.get(idd).getLeagType();
            // Only types "5" and "6" open the agree/reject screen. Taps on other types do nothing.
            if (leagType.equals("5") || leagType.equals("6")) {
                Intent intent = new Intent(LeagueManagementActivity.this, LeagueAgreeRejectActivity.class);
                intent.putExtra(ResLeagueListItemEnitity.class.getSimpleName(), responses.get(idd));
                startToActivity(intent);
            }
        }

    }

    /**
     * Callback method to be invoked when an item in this AdapterView has
     * been clicked and held.
     *
     * @param parent   The AbsListView where the click happened
     * @param view     The view within the AbsListView that was clicked
     * @param position The position of the view in the list
     * @param id       The row id of the item that was clicked
     * @return true if the callback consumed the long click, false otherwise
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The method returns true for every type, so the long press is always consumed, even when
        // no dialog is shown.
        String leagType = responses.get((int) id).getLeagType();
        if (leagType.equals("1") || leagType.equals("3")) {
            final ResLeagueListItemEnitity enitity = responses.get((int) id);
            // The dialog and its listener are created once. Each long press stores the pressed
            // entity with setTag, so confirming deletes the most recently pressed row.
            if (tipDlg == null) {
                tipDlg = new TipDialog(LeagueManagementActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ResLeagueListItemEnitity enitity = (ResLeagueListItemEnitity) tipDlg.getTag();
                        delete(enitity.getPkId(), enitity.getLeagType());
                    }
                });
                tipDlg.setContent("取消绑定后会导致双方的商品资料和库存数据无法共享，你确定要取消绑定吗？");
            }
            tipDlg.setTag(enitity);
            tipDlg.show();
        }
        return true;
    }


    private void delete(String pkId, String leagType) {

        WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
        map.put("pkId", pkId);
        // The unbind request sends the relation's pkId and its current leagType.
        map.put("leagType", leagType);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002027", map), "002027", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String apiNum, String response) throws Exception {
                ToastUtil.showToast("取消绑定成功");
                // A failure or error here leaves the list untouched. An error only shows the
                // server message.
                pullToRefrshUtil.setRefreshing(false);
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String errorcode, String errormsg) throws Exception {
                ToastUtil.showToast(errormsg);
            }
        });
    }

}
