/*
 * Shows one status tab of sale out-stock orders as a paged pull-to-refresh list, loaded through
 * the 004058 request with saleOutStatus set to the tab index. Pull-to-refresh and load-more both
 * move the shared page counter and call getDataList, whose success callback clears listData on
 * page one, appends the parsed rows, binds or notifies the adapter and toggles the empty tip. A
 * tap opens a sale order, distribution or out-stock detail screen, chosen by the index and, on the
 * -1 tab, by each row's data type. A long press on a draft confirms, deletes it through the 005007
 * request, then drops that row by pkId.
 */
package com.draratra.eshangle.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResSaleOutStockEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOutStockEnitity_New;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderDetailActivity;
import com.draratra.eshangle.view.activity.manage.stock.PeiHuoDetailActivity;
import com.draratra.eshangle.view.activity.manage.stock.SaleOutStockDetailActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.Lists;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * -------------销售出库列表(新)--------------
 */

public class SaleOutStockListFragment_New extends BaseFragment implements AdapterView.OnItemClickListener, TabPageActivity.OnPageSelectedListener {


    private PullToRefreshUtil pullToRefrshUtil;
    /**
     * Rows bound to the list, replaced when page one arrives and grown by each later page, so it
     * holds every page loaded since the last refresh.
     */
    private List<ResSaleOutStockEnitity_New.ResSaleOutStockEnitity> listData = new ArrayList<>();
    private BaseAdapter baseAdapter;
    /**
     * Page number to request next, starting at 1; pull-to-refresh resets it to 1 and load-more
     * raises it before the call.
     */
    private int page = 1;


    private TipsLayout tipLayout;

    /**
     * Last parsed response; only its rows are copied into listData.
     */
    private ResSaleOutStockEnitity_New responses;
    private View view;
    /**
     * Status filter sent as saleOutStatus and the value that picks the detail screen on tap; -1
     * routes by each row's data type instead.
     */
    private int index = 0;

    @Override
    protected void initData() {

    }

    public SaleOutStockListFragment_New() {
    }

    /**
     * The system recreates fragments through the no-argument constructor, so an index given here
     * would be lost on recreation; onSaveInstanceState stores it and onCreate reads it back.
     */
    public SaleOutStockListFragment_New(int index) {
        this.index = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the current value when the key is absent.
            index = savedInstanceState.getInt("index", index);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView finds the list and the tip layout inside this root, so
        // it must be inflated before initView runs.
        view = inflater.inflate(R.layout.fixed_include_com_tip_listview_refresh, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        // Binds the pull-to-refresh list inside the root view and routes its refresh and load-more
        // gestures to pullRefreshListener.
        pullToRefrshUtil = new PullToRefreshUtil(getActivity(), view, R.id.pullLvCommon, pullRefreshListener);
        tipLayout = (TipsLayout) view.findViewById(R.id.tipLayout);

    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void loadData() {

        }

        @Override
        public void pullToRefresh(String tag) {
            // A refresh always starts again from the first page; the success callback then
            // replaces the rows instead of appending them.
            page = 1;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            // The page is raised before the request and is lowered again in onError or
            // onFailure.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }
    };

    @Override
    protected void initListener() {
        pullToRefrshUtil.setOnItemClickListener(this);
        // Long presses go to a separate listener class that handles draft deletion.
        pullToRefrshUtil.setOnItemLongClickListener(new ItemLongClickListenerImpl());
        ((TabPageActivity) getActivity()).setPageSelectedListener(this);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, setRefreshing(false) is called on the list; pageSelect
        // does the same when this tab becomes the selected page.
        pullToRefrshUtil.setRefreshing(false);

    }

    /**
     * -------列表长按监听-----------
     */
    public class ItemLongClickListenerImpl implements AdapterView.OnItemLongClickListener {

        /**
         * Reads the row through the id argument and allows deletion only when its saleOutStatus is
         * "6"; both paths return true, so the press is consumed and no item click follows it.
         */
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                       final long id) {
            //草稿才能删除
            if (!"6".equals(listData.get((int) id).getSaleOutStatus())) {
                ToastUtil.showToast("只有草稿才能删除");
                return true;
            }


            // The id is read now, so the confirmed delete targets this order even if the list
            // changes before the dialog is answered.
            final String pkId = listData.get((int) id).getPkId();
            TipDialog dialog = new TipDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row leaves the list once the server has deleted the order.
                    delSaleOrder(pkId);

                }
            });
            dialog.setContent("是否删除订单");
            dialog.show();

            return true;
        }
    }


    @Override
    public boolean leftClick(ImageView leftView) {
        return false;
    }

    @Override
    public void rightClick(Button rightButton, ImageView rightView) {

    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            // Message 516 opens CaptureActivity for a result with request code 256; every message
            // also goes to the base class first.
            case 516:
                startToActivityForResult(CaptureActivity.class, 256);
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
    }

    private void setAdapter() {
        // The adapter is built with listData only once; later loads change listData and then only
        // call notifyDataSetChanged.
        if (baseAdapter == null) {
            baseAdapter = new SaleOutStockListAdapter(getActivity(), listData, R.layout.layout_manage_item_sale_outstock);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * --销售出库列表适配器--
     */
    public class SaleOutStockListAdapter extends BaseCommonAdapter<ResSaleOutStockEnitity_New.ResSaleOutStockEnitity> {

        @Override
        public void convert(ViewHolder holder, ResSaleOutStockEnitity_New.ResSaleOutStockEnitity list) {

            ColorTextView client = holder.getView(R.id.tvClient);
            client.setVisibility(View.VISIBLE);
            client.setInitText("客户名称:");
            client.addColorText(list.getMemberName(), ResUtil.getColor(R.color.com_gray));

            ColorTextView outStockNum = holder.getView(R.id.tvLeftFirst);
            outStockNum.setInitText("出库单号:");
            outStockNum.addColorText(list.getOutCode(), ResUtil.getColor(R.color.com_gray));

            ColorTextView saleOrderNum = holder.getView(R.id.tvLeftTwo);
            saleOrderNum.setInitText("销售单号:");
            saleOrderNum.addColorText(list.getSaleCode(), ResUtil.getColor(R.color.com_gray));

            ColorTextView orderPutTime = holder.getView(R.id.tvLeftThree);
            orderPutTime.setInitText("");
            // Prefers the out-stock service time and falls back to the order's service time when
            // that is empty.
            if (StringUtil.isEmpty(list.getOutServiceTime())) {
                orderPutTime.addColorText(list.getServiceTime(), ResUtil.getColor(R.color.com_gray));
            } else {
                orderPutTime.addColorText(list.getOutServiceTime(), ResUtil.getColor(R.color.com_gray));
            }

            ColorTextView orderNum = holder.getView(R.id.tvLeftFour);
            orderNum.setInitText("订单数量:");
            orderNum.addColorText(list.getSaleNum(), ResUtil.getColor(R.color.com_orange));

            ColorTextView orderMoney = holder.getView(R.id.tvLeftFive);
            orderMoney.setInitText("订单金额:");
            orderMoney.addColorText("￥" + list.getSaleMoney(), ResUtil.getColor(R.color.com_orange));

            TextView tvOutStock = holder.getView(R.id.tvOutStock);
            // The tvOutStock view is hidden on every row of this list.
            tvOutStock.setVisibility(View.GONE);

            ColorTextView totalOutNum = holder.getView(R.id.totalOutNum);
            ColorTextView distributionNum = holder.getView(R.id.distributionNum);

            totalOutNum.setVisibility(View.VISIBLE);
            totalOutNum.setInitText("已出库数:");
            totalOutNum.addColorText(list.getTotalOutNum(), ResUtil.getColor(R.color.com_orange));
            // 配货数量
            if ("2".equals(list.getDataType())) {
                distributionNum.setInitText("已配数量:");
                distributionNum.addColorText(list.getDistributionNum(), ResUtil.getColor(R.color.com_orange));
                distributionNum.setVisibility(View.VISIBLE);
            } else {
                // Both branches set visibility because list rows are recycled; without the GONE a
                // reused row could keep showing another row's distribution count.
                distributionNum.setVisibility(View.GONE);
            }

        }

        public SaleOutStockListAdapter(Context context, List<ResSaleOutStockEnitity_New.ResSaleOutStockEnitity> datas, int layoutId) {
            super(context, datas, layoutId);
        }
    }

    /**
     * ---进入到其他界面---
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.e("position=" + position + " id=" + id);

        ResSaleOutStockEnitity_New.ResSaleOutStockEnitity entity = listData.get((int) id);

        // With index -1 the screen depends on each row's data type; on the other tabs it depends
        // on the index alone, and indexes 0, 1 and 2 open nothing.
        if (index == -1) {

            // 销售订单状态(0：全部 1： 待配货 2： 待出库 3：已出库 4 配货记录 5 出库记录 6 草稿 )
            if ("1".equals(entity.getDataType())) { //1我的销售单--查询配货详情

                Intent intent1 = new Intent(getActivity(), SaleOrderDetailActivity.class);
                intent1.putExtra("pkId", entity.getPkId());
                startActivity(intent1);

            } else if ("2".equals(entity.getDataType()) || "3".equals(entity.getDataType())) { //2我的配货单 3配货历史记录--查询配货详情
                Intent intent1 = new Intent(getActivity(), PeiHuoDetailActivity.class);
                intent1.putExtra("fkId", entity.getFkDistributionId());
                startToActivity(intent1);
            } else if ("4".equals(entity.getDataType())) {//4我的出库单--查询出库详情
                Intent intent1 = new Intent(getActivity(), SaleOutStockDetailActivity.class);
                // Out-stock details are keyed by outPkId, not by the row's pkId.
                intent1.putExtra("pkId", entity.getOutPkId());
                startToActivity(intent1);
            }
        } else if (index == 3) {  // 我的销售单--查询配货详情
            Intent intent1 = new Intent(getActivity(), SaleOrderDetailActivity.class);
            intent1.putExtra("pkId", entity.getPkId());
            startActivity(intent1);
        } else if (index == 4) { // 我的配货单 --查询配货详情
            Intent intent1 = new Intent(getActivity(), PeiHuoDetailActivity.class);
            intent1.putExtra("fkId", entity.getFkDistributionId());
            startToActivity(intent1);
        } else if (index == 5) { // 配货历史记录--查询配货详情
            Intent intent1 = new Intent(getActivity(), PeiHuoDetailActivity.class);
            intent1.putExtra("fkId", entity.getFkDistributionId());
            startToActivity(intent1);
        } else if (index == 6) { // 我的出库单--查询出库详情
            Intent intent1 = new Intent(getActivity(), SaleOutStockDetailActivity.class);
            intent1.putExtra("pkId", entity.getOutPkId());
            startToActivity(intent1);
        }

    }

    /**
     * ----获取销售订单列表数据--
     */
    private void getData() {
        // Requests whatever page the field holds at call time.
        getDataList(page);
    }

    /**
     * ---获取销售出库列表数据---
     */
    private void getDataList(final int page) {

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The page is a parameter captured by the callbacks, so each response knows which page it
        // answered even if the field has moved on since.
        params.put("currentPage", page);
        params.put("pageSize", 15);
        // The tab index is sent as a string, so -1 goes out as "-1".
        params.put("saleOutStatus", index+"");
        WeakHashMap<String, Object> params1 = RequestParamsManager.addParams(className, "004058", params);
        RequestManager.reqAPI(getActivity(), params1, "004058", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String api, String object) throws Exception {
                // Old rows are cleared only when the first page arrives, so the list keeps showing
                // them while the refresh is in flight.
                if (page == 1)
                    listData.clear();
                responses = ParseResponse.getRespObj(object, ResSaleOutStockEnitity_New.class);
                // Later pages add to the end; for example pages 1 and 2 of 15 rows each leave 30
                // rows in listData.
                listData.addAll(responses.getRows());
                setAdapter();
                pullToRefrshUtil.onRefreshComplete();

                // The empty tip shows only when the first page parses to an empty, non-null list;
                // later pages and a null result hide it.
                if (page == 1 && (List<ResSaleOutStockEnitity>) ParseResponse.getRespList(object, ResSaleOutStockEnitity.class) != null
                        && ParseResponse.getRespList(object, ResSaleOutStockEnitity.class).size() == 0) {
                    tipLayout.setVisibility(View.VISIBLE);
                    tipLayout.show(4);
                } else {
                    tipLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String code, String errorMsg) throws Exception {
                // Rolls back a failed load-more only if no later request has moved the field.
                // Example: a failed page 3 with the field still at 3 sets it to 2, so the next
                // load-more asks for 3 again; a refresh that already reset the field to 1 is left
                // alone.
                if (page > 1 && SaleOutStockListFragment_New.this.page == page) {
                    SaleOutStockListFragment_New.this.page--;
                }
                pullToRefrshUtil.onRefreshComplete();
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {
                // Same rollback as onError, but without a toast.
                if (page > 1 && SaleOutStockListFragment_New.this.page == page) {
                    SaleOutStockListFragment_New.this.page--;
                }
                pullToRefrshUtil.onRefreshComplete();
            }
        });
    }


    /**
     * ---删除草稿订单--
     */
    private void delSaleOrder(final String pkId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        WeakHashMap<String, Object> params1 = RequestParamsManager.addParams(className, "005007", params);
        RequestManager.reqAPI(getActivity(), params1, "005007", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String api, String object) throws Exception {
                // Finds the row by pkId at response time, since the list may have been refreshed
                // or paged after the long press; a -1 result removes nothing.
                int row = Lists.indexOf(listData, pkId, ResSaleOutStockEnitity_New.ResSaleOutStockEnitity::getPkId);
                if (row != -1) {
                    listData.remove(row);
                }
                // Notified even when no row matched; the toast shows the response text as
                // returned.
                baseAdapter.notifyDataSetChanged();
                ToastUtil.showToast(object);
            }

            @Override
            public void onError(String code, String errorMsg) throws Exception {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * --当前页面被选中--
     */
    @Override
    public void pageSelect(int index) {
        // The index argument is not used; selecting this tab only calls setRefreshing(false) on
        // the list.
        pullToRefrshUtil.setRefreshing(false);
    }
}
