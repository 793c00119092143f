/*
 * Shows a paged, searchable list of clients fetched from the server, with tabs that filter by
 * group and a long-press menu to call, text or delete a client. The first load, pull-to-refresh,
 * load-more and tab selection all go through getData, which reads the shared page, keyWord and
 * levelId fields and posts request 002002. Its success callback fills the shared responses list
 * that the adapter displays, and builds the tabs from the returned groups only after the first
 * successful reply. A tap on a row either returns that client to the caller or opens it for
 * editing, depending on the isFromLeague and type extras.
 */
package com.draratra.eshangle.view.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ClientListWithClaEnitity;
import com.draratra.eshangle.model.enitity.response.ResClientListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.ClientListAdapter;
import com.draratra.eshangle.view.adapter.ClientListClaAdapter;
import com.draratra.eshangle.view.window.SelItemWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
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
 * <P>
 * Description: 客户列表
 * </p>
 */
public class ClientListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Owns the pull-to-refresh list, its search header and the item listeners; it is created in
     * initData.
     */
    private PullToRefreshUtil pullToRefrshUtil;
    /**
     * Created by setAdapter on the first successful load; later loads only notify it.
     */
    private BaseAdapter baseAdapter;
    private ClientListClaAdapter adapter;


    /**
     * Long-press menu, built on the first long press and then reused, so it keeps the datas list
     * as filled in initData.
     */
    private SelItemWindow window;
    /**
     * Rows shown by the list; a page-1 reply replaces its contents, later pages append to it.
     */
    private List<ResClientListEnitity> responses = new ArrayList<>();
    /**
     * 1-based page number sent as currentPage. It is reset to 1 on refresh and tab change,
     * incremented by loadMore, and stepped back if that load fails.
     */
    private int page = 1;
    /**
     * Search text taken from the pull-to-refresh header; empty until the user searches.
     */
    private String keyWord = "";
    /**
     * Read from the "type" extra in initData; any value other than 2 makes a tap return the client
     * to the caller.
     */
    private int type = 1; //默认选择模式  2 编辑模式

    private TipsLayout tipLayout;

    //选择弹窗
    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();
    /**
     * Index into responses of the row last long-pressed; the menu listener and the delete dialog
     * read it later.
     */
    private int posi;

    private TipDialog tipDlg;
    private TabLayout tab;
    /**
     * Group id of the selected tab; empty for the first tab, in which case it is left out of the
     * request.
     */
    private String levelId = "";
    private boolean isFirstInitTab = true;
    /**
     * Groups from the latest reply, replaced on every successful load; tab position n (n >= 1)
     * maps to groups.get(n - 1).
     */
    private List<ClientListWithClaEnitity.GroupsBean> groups;
    /**
     * When true, only rows whose leagStatus is "2" are kept, and a tap returns memberId and
     * memberName to the caller.
     */
    private boolean isFromLeague = false;
    /**
     * Sent as downOrgId only when it is non-empty.
     */
    private String mDownOrgId;


    //pullToRefresh监听
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String str) {
            // A refresh restarts at page 1 with the text passed in, so the success callback clears
            // the list before adding rows.
            page = 1;
            keyWord = str;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            // Asks for the next page with the current keyWord; onError and onFailure step page
            // back if this request fails.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_client_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tipLayout = (TipsLayout) super.findViewById(R.id.tipLayout);
        tab = findViewById(R.id.tab);
    }

    @Override
    protected void initListener() {
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab change restarts at page 1 but keeps the current keyWord.
                page = 1;
                int position = tab.getPosition();
                // Tab 0 is the added "全部" tab, so every other position is shifted by one against
                // groups: position 2 uses groups.get(1).
                if (position == 0){
                    levelId = "";
                }else {
                    String pkId = groups.get(position - 1).getPkId();
                    levelId = pkId;
                }

                getData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    protected void initData() {
        tvTitle.setText("客户列表");
        // The add button appears only if User.authorizes holds this permission; onClick then opens
        // ClientEditActivity.
        if(hasAuthorize("based:customer:information:add")) {
            imvRight.setImageResource(R.drawable.com_ic_add);
            imvRight.setVisibility(View.VISIBLE);
        }



        isFromLeague = getIntent().getBooleanExtra("isFromLeague", false);
        mDownOrgId = getIntent().getStringExtra("downOrgId");
        if (isFromLeague){
            ToastUtil.showToast("请选择一个客户");
        }

        // The menu list is rebuilt from empty. The last argument of each item is the id the menu
        // listener switches on: 0 call, 1 SMS, 2 delete.
        datas.clear();
        SelItemWindow.SelectItemEnitity item1 = new SelItemWindow.SelectItemEnitity(
                "打电话", ResUtil.getColor(R.color.com_red), 15, 0);
        SelItemWindow.SelectItemEnitity item2 = new SelItemWindow.SelectItemEnitity(
                "发短信", ResUtil.getColor(R.color.com_blue), 15, 1);
        SelItemWindow.SelectItemEnitity item3 = new SelItemWindow.SelectItemEnitity(
                "删除", ResUtil.getColor(R.color.com_blue), 15, 2);
        datas.add(item1);
        datas.add(item2);

        // Delete is offered only with the delete permission, so datas holds two items without it
        // and three with it.
        if(hasAuthorize("based:customer:information:delete")) {
            datas.add(item3);
        }

        pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
        pullToRefrshUtil.setOnItemClickListener(new OnItemClickListemImp());
        pullToRefrshUtil.setOnItemLongClickListener(new OnItemLongClickListemImp());
        pullToRefrshUtil.setHeadViewShow(View.VISIBLE);

        pullToRefrshUtil.setSearchHintStr("客户姓名/手机号码");
        type = getIntent().getIntExtra("type", 1);
        // First load: page 1, empty keyword, no group filter.
        getData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        pullToRefrshUtil.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imvRight) {
            startToActivity(ClientEditActivity.class);

        }
    }

    private void setAdapter(){
        // The first call creates the adapter over the shared responses list; later calls only
        // notify it, because the list is changed in place.
        if (baseAdapter == null) {
            baseAdapter = new ClientListAdapter(this, responses, R.layout.layout_com_item7);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every load path goes through here, so the request always uses the current page and keyWord
     * fields.
     */
    private void getData(){
        getDataList(page, keyWord);
    }

    /**
     * 获取搜索信息列表信息
     */
    private void getDataList(final int page, String keyword) {
        // Request body: currentPage, pageSize fixed at 15 and keyword, plus downOrgId and levelId
        // only when they are non-empty.
        WeakHashMap<String, Object> weakMap = new WeakHashMap<>();
        weakMap.put("currentPage", page);
        weakMap.put("pageSize", 15);
        weakMap.put("keyword", keyword);
        if(!StringUtil.isEmpty(mDownOrgId)){
            weakMap.put("downOrgId", mDownOrgId);
        }

        if (!StringUtil.isEmpty(levelId)){
            weakMap.put("levelId", levelId);
        }
        WeakHashMap<String, Object> paramsManager = RequestParamsManager.addParams(className, "002002", weakMap);
        RequestManager.reqAPI(ClientListActivity.this, paramsManager, "002002", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String threadName, String resultStr) throws Exception {

                // The page captured by this callback, not the field, decides whether to clear: a
                // page-1 reply replaces the list, and later pages append.
                if (page == 1)
                    responses.clear();

                ClientListWithClaEnitity respObj = ParseResponse.getRespObj(resultStr, ClientListWithClaEnitity.class);
                responses.addAll(respObj.getRows());
                // 屏蔽没有加入同行的会员
                if (isFromLeague){
                    // The filter runs over the whole list after appending, so rows kept from
                    // earlier pages are checked again; a row stays only if getLeagStatus() equals
                    // "2".
                    Iterator<ResClientListEnitity> iterator = responses.iterator();
                    while (iterator.hasNext()){
                        ResClientListEnitity next = iterator.next();
                        if (!next.getLeagStatus().equals("2")){
                            iterator.remove();
                        }
                    }
                }
                setAdapter();
                // groups is refreshed on every reply, but tabs are built only while isFirstInitTab
                // is true, that is after the first successful load.
                groups = respObj.getGroups();

                if (isFirstInitTab)
                    initTab();

                isFirstInitTab = false;

                pullToRefrshUtil.onRefreshComplete();
            }

            @Override
            public void onError(String threadName, String errorCode) throws Exception {
                // Rolls back a failed load-more only if it asked for a page beyond 1 and the field
                // still holds that page. For example, loadMore moves page from 2 to 3; if that
                // request fails, page goes back to 2, so the next loadMore asks for 3 again.
                if (page > 1 && ClientListActivity.this.page == page) {
                    ClientListActivity.this.page--;
                }
                pullToRefrshUtil.onRefreshComplete();
                ToastUtil.showToast(errorCode);

            }

            @Override
            public void onFailure() throws Exception {
                // Same rollback as onError, but without a toast.
                if (page > 1 && ClientListActivity.this.page == page) {
                    ClientListActivity.this.page--;
                }
                pullToRefrshUtil.onRefreshComplete();
            }
        });

    }

    /**
     * Rebuilds the tab strip as a leading "全部" tab followed by one tab per group, in order. With
     * groups [A, B] the tabs are 全部, A, B, and positions 1 and 2 map to groups 0 and 1.
     */
    private void initTab() {
        tab.removeAllTabs();
        tab.addTab(tab.newTab().setText("全部"));

        for (int i = 0; i < groups.size(); i++) {
            String levelName = groups.get(i).getLevelName();
            TabLayout.Tab tab1 = tab.newTab();
            tab1.setText(levelName);
            tab.addTab(tab1);
            // The tab strip's first child is cast to LinearLayout so that a vertical divider is
            // drawn between the tabs.
            LinearLayout linearLayout = (LinearLayout) tab.getChildAt(0);
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        }
    }

    /**
     *  删除客户
     * @param clientId
     */
    private void deleteClient(String clientId) {

        // The row is captured now rather than read by index in the callback. clientId is its pkId,
        // as passed by the delete dialog.
        final ResClientListEnitity target = responses.get(posi);
        WeakHashMap<String, Object> weakMap = new WeakHashMap<>();
        weakMap.put("pkId", clientId);

        WeakHashMap<String, Object> paramsManager = RequestParamsManager.addParams(className, "002021", weakMap);
        RequestManager.reqAPI(this, paramsManager, "002021", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String threadName, String resultStr) throws Exception {
                // target is the entry chosen when the delete was requested; it is removed only if
                // it is still in the list.
                responses.remove(target);
                // Only the list is refreshed; page and tabs are left as they are.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String threadName, String errorCode) throws Exception {
                ToastUtil.showToast(errorCode);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });

    }

    public boolean hasAuthorize(String auth) {// 验证权限
        // Linear scan of User.authorizes for an exact string match; it returns false when the
        // array is empty.
        boolean flag = false;
        String[] array = User.authorizes;
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(auth)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 列表项长按事件
     */
    private class OnItemLongClickListemImp implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The row id is used as the index into responses and stored, so the menu and the
            // delete dialog act on this row.
            posi = (int) id;
            if (window == null) {
                window = new SelItemWindow(ClientListActivity.this, onItemClickListener, datas);
            }
            window.show(tvTitle);
            return true;
        }
    }


    /**
     * 选择项目监听事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // posi from the last long press picks the client. The menu row id picks the item, and
            // that item's own id (0, 1 or 2) picks the action, so the actions stay correct when
            // the delete item is absent.
            ResClientListEnitity enitity = responses.get(posi);
            SelItemWindow.SelectItemEnitity selectItemEnitity = datas.get((int)id);
            if(selectItemEnitity.getId() == 0) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + enitity.getTelephone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if(selectItemEnitity.getId() == 1) {
                // smsto: with an empty sms_body opens a messaging app addressed to the client's
                // telephone.
                Uri smsToUri = Uri.parse("smsto:" + enitity.getTelephone());
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", "");
                startActivity(intent);


            }else if(selectItemEnitity.getId() == 2){

                // The dialog is created only once, and its confirm handler reads posi when
                // clicked, so it deletes the row that was long-pressed most recently at that
                // moment.
                if (tipDlg == null) {
                    tipDlg = new TipDialog(ClientListActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteClient(responses.get(posi).getPkId());
                        }
                    });
                }
                tipDlg.setContent("是否删除客户？");
                tipDlg.show();
            }
            // The menu closes after every choice, including delete before the dialog is confirmed.
            window.close();
        }
    };

    /**
     * 列表项单击事件
     */
    private class OnItemClickListemImp implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // When picking a member, the chosen row's pkId and name go back as memberId and
            // memberName, and the activity finishes.
            if (isFromLeague){
                Intent intent2 = new Intent();
                String pkId = responses.get((int) id).getPkId();
                String memberName = responses.get((int) id).getMemberName();

                intent2.putExtra("memberId",responses.get((int) id).getPkId());
                intent2.putExtra("memberName",responses.get((int) id).getMemberName());

                setResult(Activity.RESULT_OK, intent2);
                finishToActivity();

            }else{
                Intent intent = new Intent();

                // Type 2 opens the editor for this client; any other type returns the whole row in
                // the "enitity" extra and finishes.
                if (type == 2) {
                    intent.setClass(ClientListActivity.this, ClientEditActivity.class);
                    intent.putExtra("clientId", responses.get((int) id).getPkId());
                    startToActivity(intent);
                }else {
                    intent.putExtra("enitity", (Serializable) responses.get((int) id));
                    setResult(Activity.RESULT_OK, intent);
                    finishToActivity();
                }
            }

        }
    }


}
