/*
 * Shows a paged, pull-to-refresh list of sales orders and lets the user open one or act on it.
 * When both the memberId and memberType extras arrive, a member mode hides the add and search
 * buttons, blocks detail navigation and loads API 4000012 into its own list; otherwise pages come
 * from API 005017 with the keyword and search type. pullRefreshListener sets page and calls
 * getData, whose callbacks replace the list on page 1, append later pages and step page back on
 * failure. Tapping a row's icon builds a status-dependent menu in datas, shown in a SelItemWindow,
 * and the chosen entry opens a screen for the order in mItem.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SearchActivity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.EcloundSaleOrderDetailActitity;
import com.draratra.eshangle.view.adapter.Mine_memberTerResponseAdapter;
import com.draratra.eshangle.view.window.SelItemWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class TerSaleOrderListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static List<ResSelecRetailGoodsListEnitity> selectGoods = new ArrayList<>();
    private PullToRefreshUtil pullToRefrshUtil;
    private BaseAdapter baseAdapter;
    /**
     * Orders for the normal list, filled by getDataList; onItemClick indexes into it by row id.
     */
    private List<ResTerSaleOrderListEnitity> responses = new ArrayList<>();
    /**
     * Orders for member mode, filled only by getMine_MemberDetailTerSaleList and shown through
     * Mine_memberTerResponseAdapter.
     */
    private List<ResTerSaleOrderListEnitity> mine_memberTerResponse = new ArrayList<>();
    /**
     * Next page to request, counted from 1; pullToRefresh resets it to 1, loadMore raises it
     * before the request, and a failed later page lowers it again.
     */
    private int page = 1;
    /**
     * Search text sent as keyword to API 005017; it starts from the keyWord extra and is replaced
     * by each keyword the refresh helper reports.
     */
    private String keyWord = "";
    /**
     * Search type sent as type to API 005017; it stays 0 until a result for request 280 returns
     * searchType.
     */
    private int type = 0;

    private String memberId = "";
    private String memberType = "";
    /**
     * True only in member mode and set once in initData; it selects the member API in getData and
     * stops row taps from opening details.
     */
    private boolean unClickItemFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fixed_activity_com_listview_refresh);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        tvTitle.setText("销售订单列表");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_add);

        imvRight2.setVisibility(View.VISIBLE);
        imvRight2.setImageResource(R.drawable.com_ic_search);

        // Binds the pullLvCommon list to pullRefreshListener; the page size of 15 matches the
        // pageSize sent in both requests.
        pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
        pullToRefrshUtil.setOnItemClickListener(this);
        pullToRefrshUtil.setSearchHintStr("订单");
        pullToRefrshUtil.setPageSize(15);

        // Each extra that StringUtil.isEmpty reports as empty is replaced with an empty string, so
        // the equals checks below and the request parameters get a non-null value.
        keyWord = getIntent().getStringExtra("keyWord");
        memberId = getIntent().getStringExtra("memberId");
        memberType = getIntent().getStringExtra("memberType");
        if (StringUtil.isEmpty(keyWord)) {
            keyWord = "";
        }
        if (StringUtil.isEmpty(memberId)) {
            memberId = "";
        }
        if (StringUtil.isEmpty(memberType)) {
            memberType = "";
        }

        // Member mode needs both extras; with only one of them, the normal list, buttons and
        // navigation stay.
        if (!"".equals(memberId) && !"".equals(memberType)) {
            unClickItemFlag = true;
            imvRight.setVisibility(View.GONE);
            imvRight2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * 获取Mine_的客户详情列表
     */
    private void getMine_MemberDetailTerSaleList() {
        // reqPage pins the page this request was made for, because the page field can change
        // before the response arrives.
        WeakHashMap<String, Object> reqParams = new WeakHashMap<>();
        final int reqPage = page;
        reqParams.put("currentPage", reqPage);
        reqParams.put("pageSize", 15);
        reqParams.put("memberId", memberId);
        reqParams.put("type", memberType);
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "4000012", reqParams),
                "4000012", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String apiCode, String data) throws Exception {
                        // The page captured when the request was sent decides the result. Page 1
                        // replaces the list, and any later page appends to it.
                        if (reqPage == 1) {
                            mine_memberTerResponse.clear();
                        }
                        mine_memberTerResponse.addAll(ParseResponse.getRespList(data, ResTerSaleOrderListEnitity.class));
                        setMine_memberTerResponseAdapter();
                        pullToRefrshUtil.onRefreshComplete();
                    }

                    @Override
                    public void onError(String apiCode, String message) throws Exception {
                        // Rolls back the loadMore increment only while page still equals the
                        // failed page, so the next load-more asks for it again. For example, page
                        // 3 failing sets page to 2, but if a pull has already reset page to 1 it
                        // is left alone.
                        if (reqPage > 1 && page == reqPage) {
                            page--;
                        }
                        ToastUtil.showToast(message);
                        pullToRefrshUtil.onRefreshComplete();
                    }

                    @Override
                    public void onFailure() throws Exception {
                        // Same rollback as onError, without a toast.
                        if (reqPage > 1 && page == reqPage) {
                            page--;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the refresh helper to refresh on every resume, including the first, so the list is
        // reloaded after returning from any screen opened here.
        pullToRefrshUtil.setRefreshing(false);
    }

    /**
     * Both active callbacks switch off HttpUtil's loading display before requesting and then go
     * through getData, so the screen's mode decides which API is called.
     */
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String keyWord) {
            page = 1;
            // The helper's keyword overwrites the field that getDataList sends; the member request
            // does not use it.
            TerSaleOrderListActivity.this.keyWord = keyWord;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            // page is raised before the request; the request callbacks lower it again if this page
            // fails.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {

        }
    };

    /**
     * Creates the normal-mode adapter on the first response and only notifies it afterwards, since
     * it holds the same responses list that the callbacks change.
     */
    private void setAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new TerSaleOrderAdapter(this, responses, R.layout.layout_com_item9_tersale_return);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Member-mode counterpart of setAdapter. Sharing baseAdapter works because unClickItemFlag
     * never changes after initData, so only one of the two methods runs for a given screen.
     */
    private void setMine_memberTerResponseAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new Mine_memberTerResponseAdapter(this, mine_memberTerResponse, R.layout.layout_com_item9_tersale_return);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // imvRight opens the new-order screen; imvRight2 opens SearchActivity with request 280,
        // handled in onActivityResult.
        if (v == imvRight) {
            startToActivity(new Intent(this, TerAddSaleOrderActivity.class));
        } else if (v == imvRight2) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("EdiHint", "搜索");
            intent.putExtra("fromTerSaleOrder", true);
            startToActivityForResult(intent, 280);
        } else if (v.getId() == R.id.ll_icon) {
            // The tapped row's order arrives in the view tag set by TerSaleOrderAdapter.convert
            // and is kept in mItem for the menu listeners, which run after a choice is made.
            mItem = (ResTerSaleOrderListEnitity) v.getTag();
            int orderHandleStatus = mItem.getOrderHandleStatus();
            int orderReturnStatus = mItem.getOrderReturnStatus();
            int orderRefundStatus = mItem.getOrderRefundStatus();
            // The menu is rebuilt on each tap; each listener picks its action by the entry's own
            // id, not by its position.
            datas.clear();
            // Handle status 3 or 5 with refund status 0 offers outbound (id 0) and refund (id 1).
            if (orderHandleStatus == 3 || orderHandleStatus == 5) {
                if (orderRefundStatus == 0) {
                    SelItemWindow.SelectItemEnitity s1 = new SelItemWindow.SelectItemEnitity("出库", ResUtil.getColor(R.color.black), 15.0F, 0);
                    SelItemWindow.SelectItemEnitity s2 = new SelItemWindow.SelectItemEnitity("退款", ResUtil.getColor(R.color.black), 15.0F, 1);
                    datas.add(s1);
                    datas.add(s2);
                }
            }
            // Return is offered unless the order is fully returned (return status 2) or has handle
            // status 3. Its id is 2 after the two entries above and 0 when it stands alone, to
            // match onItemClickListener and onItemClickListener1.
            if (!(orderReturnStatus == 2) && !(orderHandleStatus == 3)) {
                SelItemWindow.SelectItemEnitity s3;
                if (datas.size() > 0) {
                    s3 = new SelItemWindow.SelectItemEnitity("退货", ResUtil.getColor(R.color.black), 15.0F, 2);
                } else {
                    s3 = new SelItemWindow.SelectItemEnitity("退货", ResUtil.getColor(R.color.black), 15.0F, 0);
                }
                datas.add(s3);
            }
            // Menu size picks the listener. Handle 5, refund 0, return 0 gives three entries and
            // onItemClickListener; handle 3, refund 0 gives two and onItemClickListener2; handle
            // 6, return 0 gives only return and onItemClickListener1. No entries, as for handle 3
            // with refund 2, opens the details instead.
            if (datas.size() == 1) {
                showPopWindon(onItemClickListener1);
            } else if (datas.size() == 2) {
                showPopWindon(onItemClickListener2);
            } else if (datas.size() == 3) {
                showPopWindon(onItemClickListener);
            } else {
                goToDetails(mItem);
            }
        }
    }

    private void goToDetails(ResTerSaleOrderListEnitity mItem) {
        // Does nothing in member mode. Source 0 orders open EcloundSaleOrderDetailActitity with
        // pkId, handle status and the fromTerSaleOrderList flag; any other source opens
        // TerSaleOrderDetailActivity with pkId only.
        if (!unClickItemFlag) {
            if (mItem.getSource() == 0) {
                Intent intent = new Intent(this, EcloundSaleOrderDetailActitity.class);
                intent.putExtra("pkId", mItem.getPkId());
                intent.putExtra("orderStatus", mItem.getOrderHandleStatus());
                intent.putExtra("fromTerSaleOrderList", true);
                startToActivity(intent);
            } else {
                Intent intent = new Intent(this, TerSaleOrderDetailActivity.class);
                intent.putExtra("pkId", mItem.getPkId());
                startToActivity(intent);
            }
        }
    }

    /**
     * Row adapter for normal mode; it binds order fields to each row and routes clicks on the icon
     * area to the activity.
     */
    public class TerSaleOrderAdapter extends BaseCommonAdapter<ResTerSaleOrderListEnitity> {
        private final View.OnClickListener mListener;

        public TerSaleOrderAdapter(Context ctx, List<ResTerSaleOrderListEnitity> datas, int layoutId) {
            super(ctx, datas, layoutId);
            // The context must implement View.OnClickListener or this cast throws
            // ClassCastException; the activity passes itself, so icon taps reach its onClick.
            mListener = (View.OnClickListener) ctx;
        }

        @Override
        public void convert(ViewHolder helper, ResTerSaleOrderListEnitity item) {
            TextView tvLeftTwo = (TextView) helper.getView(R.id.tvLeftTwo);
            TextView tvLeftThree = (TextView) helper.getView(R.id.tvLeftThree);
            TextView tvLeftFour = (TextView) helper.getView(R.id.tvLeftFour);
            TextView tvRight = (TextView) helper.getView(R.id.tvRightFour);
            TextView tvType = (TextView) helper.getView(R.id.tvType);
            ImageView imvEndIcon = (ImageView) helper.getView(R.id.imvEndIcon);
            LinearLayout llIcon = (LinearLayout) helper.getView(R.id.ll_icon);

            tvLeftTwo.setText(item.getBillCode());
            tvLeftThree.setText("数量:" + item.getOrderGoodsNum());
            tvLeftFour.setText("￥" + item.getPayMoney());
            tvRight.setText(item.getServiceTime());
            // The tag carries the order to onClick, which reads it back from the clicked view.
            llIcon.setTag(item);
            llIcon.setOnClickListener(mListener);

            int orderHandleStatus = item.getOrderHandleStatus();
            int orderReturnStatus = item.getOrderReturnStatus();
            int orderRefundStatus = item.getOrderRefundStatus();
            int source = item.getSource();
            // Clears the status badge first, so a reused row view does not keep the previous
            // order's icon, text or background when no branch below matches.
            imvEndIcon.setImageDrawable(null);
            tvType.setText("");
            tvType.setBackgroundResource(0);
            // For source 1, the badge depends on handle status and then on refund or return
            // status. For source 0 it depends on handle status alone, and any combination not
            // listed leaves the row without a badge.
            if (source == 1) {
                if (orderHandleStatus == 3) {
                    if (orderRefundStatus == 2) {//退款
                        imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                        tvType.setText("全部退款");
                        tvType.setBackgroundResource(R.drawable.shape_sale_type_tv_bg);
                    } else if (orderRefundStatus == 1) {
                        imvEndIcon.setImageResource(R.drawable.point);
                        tvType.setText("部分退款");
                        tvType.setBackgroundResource(R.drawable.shape_sale_type_tv_bg_gray);
                    } else if (orderRefundStatus == 0) {
                        imvEndIcon.setImageResource(R.drawable.point);
                        tvType.setText("待出库");
                        tvType.setBackgroundResource(R.drawable.shape_sale_type_tv_bg_org);
                    }
                } else if (orderHandleStatus == 6) {  //退货
                    if (orderReturnStatus == 2) {//退货
                        imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                        tvType.setText("已退货");
                        tvType.setBackgroundResource(R.drawable.shape_sale_type_tv_bg_gray);
                    } else if (orderReturnStatus == 1) {
                        imvEndIcon.setImageResource(R.drawable.point);
                        tvType.setText("部分退货");
                        tvType.setBackgroundResource(R.drawable.shape_sale_type_tv_bg_gray);
                    } else if (orderReturnStatus == 0) {//交易成功
                        imvEndIcon.setImageResource(R.drawable.point);
                        tvType.setText("交易成功");
                        tvType.setBackgroundResource(R.drawable.shape_sale_type_tv_bg);
                    }
                } else if (orderHandleStatus == 5) {
                    if (orderRefundStatus == 0) {
                        imvEndIcon.setImageResource(R.drawable.point);
                        tvType.setText("出库中");
                        tvType.setBackgroundResource(R.drawable.shape_sale_type_tv_bg_org);
                        // A partial return (return status 1) overrides the "shipping out" badge
                        // set just above.
                        if (orderReturnStatus == 1) {
                            imvEndIcon.setImageResource(R.drawable.point);
                            tvType.setText("部分退货");
                            tvType.setBackgroundResource(R.drawable.shape_sale_type_tv_bg_gray);
                        }
                    } else if (orderRefundStatus == 1) {
                        imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                        tvType.setText("部分退款");
                        tvType.setBackgroundResource(R.drawable.shape_sale_type_tv_bg_gray);
                    } else if (orderRefundStatus == 2) {//交易成功
                        imvEndIcon.setImageResource(R.drawable.point);
                        tvType.setText("交易成功");
                        tvType.setBackgroundResource(R.drawable.shape_sale_type_tv_bg);
                    }
                } else {
                    if (orderReturnStatus == 2) {//退货
                        imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                        tvType.setText("已退货");
                        tvType.setBackgroundResource(R.drawable.shape_sale_type_tv_bg_gray);
                    }
                }
            } else if (source == 0) {
                // Source 0 shows "awaiting receipt" for handle status 2 and "received" for handle
                // status 3.
                if (orderHandleStatus == 2) {
                    imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                    tvType.setText("待收货");
                    tvType.setBackgroundResource(R.drawable.shape_sale_type_tv_bg_org);
                } else if (orderHandleStatus == 3) {
                    imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                    tvType.setText("已收货");
                    tvType.setBackgroundResource(R.drawable.shape_sale_type_tv_bg);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!unClickItemFlag) {
            // The row id is cast to an index into responses; the detail targets and extras are the
            // same as in goToDetails.
            ResTerSaleOrderListEnitity mItem = responses.get((int) id);
            if (mItem.getSource() == 0) {
                Intent intent = new Intent(this, EcloundSaleOrderDetailActitity.class);
                intent.putExtra("pkId", mItem.getPkId());
                intent.putExtra("orderStatus", mItem.getOrderHandleStatus());
                intent.putExtra("fromTerSaleOrderList", true);
                startToActivity(intent);
            } else {
                Intent intent = new Intent(this, TerSaleOrderDetailActivity.class);
                intent.putExtra("pkId", mItem.getPkId());
                startToActivity(intent);
            }
        }
    }

    /**
     * Order whose icon was tapped last; set in onClick and read by the three menu listeners when
     * an entry is chosen.
     */
    private ResTerSaleOrderListEnitity mItem;
    private TipsLayout tipLayout;


    /**
     * Order row parsed from both list APIs by ParseResponse.getRespList; the money, count and time
     * fields stay strings and are shown as received.
     */
    public class ResTerSaleOrderListEnitity extends BaseEnitity {

        private String pkId;
        private String billCode;
        private String salesmanName;
        private String buyerName;
        private String telephone;
        private String orderGoodsNum;
        private String orderDisTotalMoney;
        private String payMoney;
        private String serviceTime;
        /**
         * Selects the badge rules and the detail screen. Values 0 and 1 have badge rules; any
         * value other than 0 opens TerSaleOrderDetailActivity.
         */
        private int source;

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        /**
         * Status codes compared in onClick and convert; a status that is never set keeps Java's
         * default of 0, which those checks treat as a real value.
         */
        private int orderReturnStatus;
        private int orderHandleStatus;
        private int orderRefundStatus;

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getBillCode() {
            return billCode;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }

        public String getSalesmanName() {
            return salesmanName;
        }

        public void setSalesmanName(String salesmanName) {
            this.salesmanName = salesmanName;
        }

        public String getBuyerName() {
            return buyerName;
        }

        public void setBuyerName(String buyerName) {
            this.buyerName = buyerName;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getOrderGoodsNum() {
            return orderGoodsNum;
        }

        public void setOrderGoodsNum(String orderGoodsNum) {
            this.orderGoodsNum = orderGoodsNum;
        }

        public String getOrderDisTotalMoney() {
            return orderDisTotalMoney;
        }

        public void setOrderDisTotalMoney(String orderDisTotalMoney) {
            this.orderDisTotalMoney = orderDisTotalMoney;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public int getOrderReturnStatus() {
            return orderReturnStatus;
        }

        public void setOrderReturnStatus(int orderReturnStatus) {
            this.orderReturnStatus = orderReturnStatus;
        }

        public int getOrderHandleStatus() {
            return orderHandleStatus;
        }

        public void setOrderHandleStatus(int orderHandleStatus) {
            this.orderHandleStatus = orderHandleStatus;
        }

        public int getOrderRefundStatus() {
            return orderRefundStatus;
        }

        public void setOrderRefundStatus(int orderRefundStatus) {
            this.orderRefundStatus = orderRefundStatus;
        }
    }

    /**
     * Popup for the current menu; it is replaced on every showPopWindon call.
     */
    private SelItemWindow window;

    /**
     * Listener for the three-entry menu. Id 0 opens OutputActivity, 1 opens
     * TerSaleReturnPicActivity and 2 opens TerSaleReturnHuoActivity, each with the order's pkId,
     * and then the popup closes.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Looks up the chosen entry in datas by the row id and acts on that entry's own id.
            SelItemWindow.SelectItemEnitity selectItemEnitity = datas.get((int) id);
            if (selectItemEnitity.getId() == 0) {
                startToActivity(new Intent(TerSaleOrderListActivity.this, OutputActivity.class).putExtra("pkId", mItem.getPkId()));
            } else if (selectItemEnitity.getId() == 1) {
                startToActivity(new Intent(TerSaleOrderListActivity.this, TerSaleReturnPicActivity.class).putExtra("pkId", mItem.getPkId()));
            } else if (selectItemEnitity.getId() == 2) {
                startToActivity(new Intent(TerSaleOrderListActivity.this, TerSaleReturnHuoActivity.class).putExtra("pkId", mItem.getPkId()));
            }
            window.close();
        }
    };

    /**
     * Listener for the single-entry menu, whose only entry is return with id 0, so id 0 here opens
     * TerSaleReturnHuoActivity rather than OutputActivity.
     */
    private AdapterView.OnItemClickListener onItemClickListener1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SelItemWindow.SelectItemEnitity selectItemEnitity = datas.get((int) id);
            if (selectItemEnitity.getId() == 0) {
                startToActivity(new Intent(TerSaleOrderListActivity.this, TerSaleReturnHuoActivity.class).putExtra("pkId", mItem.getPkId()));
            }
            window.close();
        }
    };

    /**
     * Listener for the two-entry menu of outbound (id 0) and refund (id 1).
     */
    private AdapterView.OnItemClickListener onItemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SelItemWindow.SelectItemEnitity selectItemEnitity = datas.get((int) id);
            if (selectItemEnitity.getId() == 0) {
                startToActivity(new Intent(TerSaleOrderListActivity.this, OutputActivity.class).putExtra("pkId", mItem.getPkId()));
            } else if (selectItemEnitity.getId() == 1) {
                startToActivity(new Intent(TerSaleOrderListActivity.this, TerSaleReturnPicActivity.class).putExtra("pkId", mItem.getPkId()));
            }
            window.close();
        }
    };

    /**
     * Builds a new window on every call, because each menu size needs a different listener; an
     * existing window gets setNull first. The popup is anchored on tvTitle.
     */
    private void showPopWindon(AdapterView.OnItemClickListener onItemClickListener) {

        if (window == null) {
            window = new SelItemWindow(this, onItemClickListener, datas);
        } else {
            window.setNull();
            window = new SelItemWindow(this, onItemClickListener, datas);
        }
        window.show(tvTitle);
    }

    /**
     * Entries of the menu being shown; onClick fills it, and the popup and the listeners read it.
     */
    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 256 puts the returned code into the helper's search text and refreshes; a
            // result other than RESULT_OK leaves the list as it is.
            case 256: {
                if (resultCode != RESULT_OK)
                    return;
                String code = data.getStringExtra("code");
                pullToRefrshUtil.setSearchStr(code);
                pullToRefrshUtil.setRefreshing(false);
            }
            break;
            // Request 280 is the SearchActivity started from onClick. The search type is stored
            // even when the text is empty, but only non-empty text starts a refresh, so a new type
            // alone waits for the next request.
            case 280: {
                if (resultCode != RESULT_OK)
                    return;
                String key = data.getStringExtra("search");
                type = data.getIntExtra("searchType", 0);
                if (!StringUtil.isEmpty(key)) {
                    pullToRefrshUtil.setSearchStr(key);
                    pullToRefrshUtil.setRefreshing(false);
                }
            }
            break;
        }
    }


    /**
     * Routes every list request by mode; both paths use the current page field.
     */
    private void getData() {
        if (!unClickItemFlag) {
            getDataList(page, keyWord);
        } else {
            getMine_MemberDetailTerSaleList();
        }
    }

    /**
     * The page and condition parameters shadow the fields, so the callbacks compare the request's
     * page with the current field to decide between replacing, appending or rolling back.
     */
    private void getDataList(final int page, String condition) {
        WeakHashMap<String, Object> reqParams = new WeakHashMap<>();
        reqParams.put("currentPage", page);
        reqParams.put("pageSize", 15);
        reqParams.put("keyword", condition);
        // source is always sent as -1 here, while type comes from the last search result.
        reqParams.put("source", -1);
        reqParams.put("type", type);
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "005017", reqParams),
                "005017", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String apiCode, String data) throws Exception {
                        if (page == 1) {
                            responses.clear();
                        }
                        responses.addAll(ParseResponse.getRespList(data, ResTerSaleOrderListEnitity.class));
                        setAdapter();
                        pullToRefrshUtil.onRefreshComplete();
                    }

                    @Override
                    public void onError(String apiCode, String message) throws Exception {
                        // Same rollback rule as the member request: a failed later page is undone
                        // only while it is still the current page.
                        if (page > 1 && TerSaleOrderListActivity.this.page == page) {
                            TerSaleOrderListActivity.this.page--;
                        }
                        ToastUtil.showToast(message);
                        pullToRefrshUtil.onRefreshComplete();
                    }

                    @Override
                    public void onFailure() throws Exception {
                        if (page > 1 && TerSaleOrderListActivity.this.page == page) {
                            TerSaleOrderListActivity.this.page--;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                    }
                });
    }
}
