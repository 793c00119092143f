/*
 * Shows a paged, pull-to-refresh list of entries fetched with request code 600001, filtered by the
 * index from the arguments, 15 per page. pullToRefresh resets page to 1 and loadMore advances it.
 * On success getData clears the list for page 1 before appending, binds the adapter and shows the
 * empty tip when the first page is empty. Tapping a row opens StockCheckOrderDetailActivity.
 * Tapping its li_iv view stores the entry in mItem and shows a status-based popup menu or that
 * same detail screen; the menu listener then reads mItem to open ProfitActivity or
 * CancellationActivity.
 */
package com.draratra.eshangle.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.FinProfitLossListResEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.manage.money.CancellationActivity;
import com.draratra.eshangle.view.activity.manage.money.ProfitActivity;
import com.draratra.eshangle.view.activity.manage.stock.StockCheckOrderDetailActivity;
import com.draratra.eshangle.view.adapter.FinProfitLossListAdapter;
import com.draratra.eshangle.view.window.SelItemWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Description: 盘点
 */
public class MoneyInventoryListFragment extends BaseFragment implements TabPageActivity.OnPageSelectedListener{
    private PullToRefreshUtil pullToRefrshUtil;
    private ArrayList<FinProfitLossListResEnitity>  responses=new ArrayList<>();
    private BaseAdapter baseAdapter;
    private TipsLayout tipLayout;
    /**
     * Current 1-based page; pullToRefresh sets it to 1, loadMore adds one before requesting, and a
     * failed or rejected request takes it back by one so the next loadMore asks for the same page
     * again.
     */
    private int page=1;
    /**
     * Popup menu; showPopWindon builds a new instance on every call, after calling setNull on the
     * previous one.
     */
    private SelItemWindow window;
    /**
     * Filter value sent to the server as "checkState" and also handed to the adapter. The int
     * constructor keeps it in the arguments, so the fragment that the system recreates keeps it;
     * without them it stays 0.
     */
    private int index=0;
    private View view;
    /**
     * Popup menu entries, cleared and refilled on each li_iv click and indexed by the popup
     * listener with the clicked item's id.
     */
    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();
    /**
     * Entry whose li_iv view was clicked last; onClick sets it and the popup listener reads it
     * later, so a menu choice acts on the most recently clicked entry.
     */
    private FinProfitLossListResEnitity mItem;
    /**
     * Leaves the arguments unset, so initView keeps index at 0.
     */
    public MoneyInventoryListFragment(){

    }

    /**
     * Stores the filter under the key "index", the key initView reads back.
     */
    public MoneyInventoryListFragment(int index){
        Bundle args = new Bundle();
        args.putInt("index", index);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; initView looks up its widgets through this field, so it is
        // assigned before the base call.
        view = inflater.inflate(R.layout.fixed_include_com_tip_listview_refresh,null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        // Read here rather than in the constructor so a recreated fragment picks up its saved
        // arguments; setAdapter later hands this value to the adapter.
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }
        pullToRefrshUtil = new PullToRefreshUtil(getActivity(),view,
                R.id.pullLvCommon, pullRefreshListener);
        tipLayout = (TipsLayout) view.findViewById(R.id.tipLayout);
    }

    /**
     * Casts the host to TabPageActivity, so this fragment works only inside that activity;
     * showPopWindon makes the same cast.
     */
    @Override
    protected void initListener() {
        ((TabPageActivity) getActivity()).setPageSelectedListener(this);
        pullToRefrshUtil.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes responses by the row id, not the position, so it relies on the adapter
                // reporting each entry's list index as its id.
                FinProfitLossListResEnitity item=responses.get((int)id);
                goToDetails(item);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        pullToRefrshUtil.setRefreshing(false);
    }

    private void getData(){
        WeakHashMap<String,Object> weakHashMap=new WeakHashMap<>();
        // Filter, page and a fixed page size of 15 go out together; RequestParamsManager wraps
        // them with className and the request code 600001.
        weakHashMap.put("checkState", index);
        weakHashMap.put("currentPage", page);
        weakHashMap.put("pageSize",  15);

        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "600001", weakHashMap);
        RequestManager.reqAPI(getActivity(), params, "600001",
                className, true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String url, String json) throws Exception {
                        // A first page replaces the whole list and later pages append, so after
                        // pages 1 and 2 with 15 entries each the list holds 30 entries.
                        if (page == 1) {
                            responses.clear();
                        }
                        responses.addAll(ParseResponse.getRespList(json, FinProfitLossListResEnitity.class));
                        setAdapter();
                        pullToRefrshUtil.onRefreshComplete();
                        // The empty tip appears only when the first page parses to an empty list;
                        // an empty later page keeps the earlier entries and hides the tip.
                        if (page == 1
                                && ParseResponse.getRespList(json,FinProfitLossListResEnitity.class) != null
                                && ParseResponse.getRespList(json,FinProfitLossListResEnitity.class).size() == 0) {
                            tipLayout.setVisibility(View.VISIBLE);
                            tipLayout.show(4);
                        }else{
                            tipLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String url, String msg) throws Exception {
                        // Undoes the increment from loadMore so the failed page is requested again
                        // next time; page 1 is never reduced.
                        if (page > 1) {
                            page--;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        // Same rollback as onError, but no message is shown.
                        if (page > 1) {
                            page--;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                    }
                });
    }


    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener
            = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void pullToRefresh(String label) {
            page=1;
            // Turns the HttpUtil loading indicator off before each list request, for refresh and
            // load-more alike.
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        // Left empty; data loads only through pullToRefresh and loadMore.
        @Override
        public void loadData() {

        }
    };


    private void setAdapter(){
        // Built once, on the first successful response, with index and this fragment, whose
        // onClick handles the rows' li_iv taps; later responses only notify it, since responses is
        // cleared and appended in place and never replaced.
        if(baseAdapter==null){
            baseAdapter=new FinProfitLossListAdapter(getContext(),responses,R.layout.finprofitlossdeal_list_item_layout,index,this);
            pullToRefrshUtil.setAdapter(baseAdapter);
        }else{
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The li_iv view must carry its entry as its tag, since the tag is cast straight to
        // FinProfitLossListResEnitity.
        if (v.getId() == R.id.li_iv) {
            mItem=(FinProfitLossListResEnitity)v.getTag();
            // 0是未处理 1是已处理
            int orderLossStatus=mItem.getOrderLossStatus();
            int orderProfitStatus=mItem.getOrderProfitStatus();
            String scheckState=mItem.getScheckState();
            datas.clear();
            // An entry whose state text is "作废" gets neither a menu nor the detail screen from
            // this click.
            if (!"作废".equals(scheckState)){
                // An action is offered only for a side still at 0, plus 作废, under a grey 操作提示
                // heading; for example loss 0 and profit 1 gives the heading, 盘亏处理 (id 1) and 作废
                // (id 3).
                if (orderLossStatus ==0){
                    if (orderProfitStatus==0){
                        SelItemWindow.SelectItemEnitity sel1 = new SelItemWindow.SelectItemEnitity("操作提示",
                                Color.parseColor("#8f8f8f"), 10, 0);
                        SelItemWindow.SelectItemEnitity sel2 = new SelItemWindow.SelectItemEnitity("盘亏处理",
                                ResUtil.getColor(R.color.black), 12, 1);
                        SelItemWindow.SelectItemEnitity sel3 = new SelItemWindow.SelectItemEnitity("盘盈处理",
                                ResUtil.getColor(R.color.black), 12, 2);
                        SelItemWindow.SelectItemEnitity sel4 = new SelItemWindow.SelectItemEnitity("作废",
                                ResUtil.getColor(R.color.black), 12, 3);
                        datas.add(sel1);
                        datas.add(sel2);
                        datas.add(sel3);
                        datas.add(sel4);
                    }else if (orderProfitStatus==1){
                        SelItemWindow.SelectItemEnitity sel1 = new SelItemWindow.SelectItemEnitity("操作提示",
                                Color.parseColor("#8f8f8f"), 10, 0);
                        SelItemWindow.SelectItemEnitity sel2 = new SelItemWindow.SelectItemEnitity("盘亏处理",
                                ResUtil.getColor(R.color.black), 12, 1);
                        SelItemWindow.SelectItemEnitity sel4 = new SelItemWindow.SelectItemEnitity("作废",
                                ResUtil.getColor(R.color.black), 12, 3);
                        datas.add(sel1);
                        datas.add(sel2);
                        datas.add(sel4);
                    }
                }else if (orderLossStatus ==1){
                    if (orderProfitStatus==0){
                        SelItemWindow.SelectItemEnitity sel1 = new SelItemWindow.SelectItemEnitity("操作提示",
                                Color.parseColor("#8f8f8f"), 10, 0);
                        SelItemWindow.SelectItemEnitity sel3 = new SelItemWindow.SelectItemEnitity("盘盈处理",
                                ResUtil.getColor(R.color.black), 12, 2);
                        SelItemWindow.SelectItemEnitity sel4 = new SelItemWindow.SelectItemEnitity("作废",
                                ResUtil.getColor(R.color.black), 12, 3);
                        datas.add(sel1);
                        datas.add(sel3);
                        datas.add(sel4);
                    }
                }
                // With both statuses at 1, or any status other than 0 or 1, nothing is added and
                // the detail screen opens instead.
                if (datas.size() > 0) {
                    showPopWindon(onItemClickListener);
                }else{
                    goToDetails(mItem);
                }
            }
        }
    }

    private void goToDetails(FinProfitLossListResEnitity  item){
        // Copies five fields into string extras; the detail activity receives these keys, not the
        // entry itself.
        String pkId=item.getPkId();
        String orderCode=item.getOrderCode();
        String warehouseName=item.getFkWarehouseName();
        String createTime=item.getCreateTime();
        String invUserName=item.getInvUserName();
        Intent intent=new Intent(getContext(), StockCheckOrderDetailActivity.class);
        intent.putExtra("pkId",pkId);
        intent.putExtra("orderCode",orderCode);
        intent.putExtra("warehouseName",warehouseName);
        intent.putExtra("invUserName",invUserName);
        intent.putExtra("createTime",createTime);
        startToActivity(intent);
    }
    private void showPopWindon(AdapterView.OnItemClickListener onItemClickListener) {
        if (window == null) {
            window = new SelItemWindow(getContext(), onItemClickListener,
                    datas);
        } else {
            // The old popup goes through setNull and is dropped before a new one is built around
            // the refilled datas.
            window.setNull();
            window = new SelItemWindow(getContext(), onItemClickListener,
                    datas);
        }
        // Anchored to the host's tvTitle view, so that view must exist in TabPageActivity's
        // layout.
        window.show(((TabPageActivity) getActivity()).findViewById(R.id.tvTitle));
    }
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses the clicked item's id as an index into datas, relying on it matching the order
            // entries were added in onClick; the 操作提示 heading (id 0) matches no branch, so tapping
            // it leaves the popup open.
            SelItemWindow.SelectItemEnitity enitity = datas.get((int) id);

            // Ids 1 and 2 both open ProfitActivity with mItem, differing only in type "0" for 盘亏处理
            // and "1" for 盘盈处理.
            if (enitity.getId() == 1) {
                window.close();
                startToActivity(new Intent(getContext(), ProfitActivity.class).
                        putExtra("FinProfitLossListResEnitity", mItem).putExtra("type","0")
                );
            }else if (enitity.getId() == 2) {
                window.close();
                startToActivity(new Intent(getContext(), ProfitActivity.class).
                          putExtra("FinProfitLossListResEnitity", mItem).putExtra("type","1")
                         );
            }
            else if (enitity.getId() == 3) {
                window.close();
                startToActivity(new Intent(getContext(), CancellationActivity.class)
                         .putExtra("FinProfitLossListResEnitity", mItem));
            }



        }
    };
    /**
     * ViewPage 滑动切换状态
     *
     * @param position 当前页在ViewPage的位置
     */
    @Override
    public void pageSelect(int position) {
        // Same call as in onResume, made each time the tab page changes.
        pullToRefrshUtil.setRefreshing(false);
    }
    @Override
    public boolean leftClick(ImageView ivLeft) {
        return false;
    }

    @Override
    public void rightClick(Button tvRight, final ImageView ivRight) {
    }
}
