/*
 * Shows one shop sale order list, filtered by the order status given to newInstance, loading it
 * page by page under sticky date headers. A pull to refresh or a load-more sets isRefresh and
 * currentPage, then getDataList builds request parameters from the static ShopSaleOrderSearch
 * filters and hands the parsed page to updateUI, which either replaces or appends adapter data.
 * Tapping a row opens one of two detail screens depending on the order source. Tapping a row's
 * point icon opens a bubble menu of outbound, refund and return actions, chosen from the order's
 * status fields and the user's authority list. A RefreshSaleOrderEvent on the EventBus starts a
 * refresh one second later.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.app.ShopSaleOrderSearch;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.eventbus.RefreshSaleOrderEvent;
import com.draratra.eshangle.model.enitity.other.SelectItem;
import com.draratra.eshangle.model.enitity.response.ShopSaleOrderEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.happybubble.BubbleDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小店销售订单列表
 */
public class ShopSaleOrderListFragment extends BaseFragment implements OnRefreshListener,OnLoadMoreListener
        ,BaseQuickAdapter.OnItemClickListener,BaseQuickAdapter.OnItemChildClickListener{
    /**
     * Drives both pull to refresh and load more; the callbacks and updateUI end whichever
     * animation the current request started.
     */
    private RefreshLayout refreshLayout;
    private SaleOrderAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * True when the pending request is a refresh whose page replaces the list, false for a
     * load-more that appends; set inside the posted runnables just before each request and read by
     * the response callbacks.
     */
    private boolean isRefresh = true;
    private View view;
    /**
     * Argument key that newInstance writes and initView reads the order status under.
     */
    private static final String KEY = "orderstatus";
    /**
     * Sent as the orderStatus request parameter on every page request; 0 if the fragment has no
     * such argument.
     */
    private int orderStatus;
    /**
     * Holds only the most recently parsed page; the adapter keeps the accumulated rows.
     */
    private List<ShopSaleOrderEntity> orderLists = new ArrayList<>();
    /**
     * One-based page number. Load more increments it before the request, and an error or failure
     * decrements it again, so a retry asks for the same page: on page 3, load more asks for 4, and
     * if it fails the counter returns to 3.
     */
    private int currentPage = 1;
    /**
     * The latest action menu, kept so a menu entry's click can dismiss it.
     */
    private BubbleDialog bubbleDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so refresh events reach this fragment only
        // between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread and waits 1000 ms before autoRefresh, which reaches onRefresh just
     * as a user pull does; refreshLayout must already have been set by initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshSaleOrderEvent event) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        },1000);

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initView looks up its child views through it.
        view = inflater.inflate(R.layout.fragment_shop_sale_order_list,null);
        super.onCreateView(view);
        return view;
    }
    /**
     * The int passed here is stored as the order status under KEY, not used as a title.
     */
    public static ShopSaleOrderListFragment newInstance(int title) {
        ShopSaleOrderListFragment fragment = new ShopSaleOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY,title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        orderStatus = getArguments().getInt(KEY,0);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty; updateUI fills it page by page.
        mAdapter = new SaleOrderAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // The decoration asks the adapter for a header id at each position and draws one shared
        // header over adjacent rows with the same id.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        // The first page loads through the same onRefresh path as a manual pull.
        refreshLayout.autoRefresh();
    }
    @Override
    protected void initListener() {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The work is posted to the layout's queue, so page 1 is requested after this callback
        // returns; the flag and page are reset inside the runnable right before the request.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                currentPage=1;
                getDataList(currentPage,orderStatus);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                currentPage++;
                getDataList(currentPage,orderStatus);
            }
        });
    }
    /**
     * Scan mode takes precedence: when ShopSaleOrderSearch.isScan is set, only scanKeyword and
     * scanType are sent and the date and source filters are ignored. Otherwise each filter is
     * added only when set: keyword with type when the keyword is non-empty, each date when
     * non-empty, source unless it is -1. Page size is fixed at 15 and orderStatus is always added.
     */
    private void getDataList(int currentPage,int orderStatus){

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", currentPage);
        params.put("pageSize", 15);
        if (ShopSaleOrderSearch.isScan){
            params.put("keyword",ShopSaleOrderSearch.scanKeyword);
            params.put("type",ShopSaleOrderSearch.scanType);
        }else {
            if (!TextUtils.isEmpty(ShopSaleOrderSearch.keyword)){
                params.put("keyword",ShopSaleOrderSearch.keyword);
                params.put("type",ShopSaleOrderSearch.type);
            }
            if (!TextUtils.isEmpty(ShopSaleOrderSearch.beginDate)){
                params.put("beginDate",ShopSaleOrderSearch.beginDate);
            }
            if (!TextUtils.isEmpty(ShopSaleOrderSearch.endDate)){
                params.put("endDate",ShopSaleOrderSearch.endDate);
            }
            if (ShopSaleOrderSearch.source!=-1){
                params.put("source",ShopSaleOrderSearch.source);
            }

        }
        params.put("orderStatus",orderStatus);
        // The same request code goes to both addParams and reqAPI, together with className.
        WeakHashMap<String, Object> weakParams = RequestParamsManager.addParams(className, "005017", params);
        RequestManager.reqAPI(getActivity(), weakParams, "005017", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String methodType, String response) throws Exception {
                // The parsed page is handed to updateUI, which decides between replacing and
                // appending by isRefresh.
                orderLists = ParseResponse.getRespList(response,ShopSaleOrderEntity.class);
                updateUI(orderLists);
            }

            @Override
            public void onError(String methodType, String errorInfo) throws Exception {
                // Ends whichever animation is running. For a failed load-more it also rolls the
                // field counter back; the parameter shadows the field, hence the qualified name.
                // Then shows the error text.
                if (isRefresh){
                    refreshLayout.finishRefresh();
                }else {
                    ShopSaleOrderListFragment.this.currentPage--;
                    refreshLayout.finishLoadMore();
                }
                ToastUtil.showToast(errorInfo);
            }

            @Override
            public void onFailure() throws Exception {
                // Same rollback as onError, without a message.
                if (isRefresh){
                    refreshLayout.finishRefresh();
                }else {
                    ShopSaleOrderListFragment.this.currentPage--;
                    refreshLayout.finishLoadMore();
                }
            }
        });

    }
    /**
     * A null page returns early and leaves the adapter unchanged. On refresh the adapter data is
     * cleared first, so the new first page replaces the list, and the no-more-data flag is reset
     * so load more works again. On load-more an empty page marks the end of the list with a
     * message and finishLoadMoreWithNoMoreData. addData then appends in both cases.
     */
    private void updateUI(List<ShopSaleOrderEntity> data){
        if (data==null){
            return;
        }

        if (isRefresh){
            mAdapter.getData().clear();
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        }else {
            refreshLayout.finishLoadMore();
            if (data.size()==0){
                ToastUtil.showToast("数据全部加载完毕");
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        mAdapter.addData(data);
    }
    /**
     * Linear scan of User.authorizes for an exact string match; a null array counts as having no
     * authorities and returns false.
     */
    private boolean isHasPermission(String authority){
        if (User.authorizes!=null){
            for (int i=0;i<User.authorizes.length;i++){
                if (authority.equals(User.authorizes[i])){
                    return true;
                }
            }
        }
        return false;
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item for the position is ignored.
        ShopSaleOrderEntity orderEntity = (ShopSaleOrderEntity) adapter.getItem(position);
        if (orderEntity==null){
            return;
        }
        // Source 0 opens ShopSaleOrderEydDetailsActivity and every other source value opens
        // ShopSaleOrderDetailsActivity, both with the order's pkId.
        if (orderEntity.getSource()==0){
            Intent intent = new Intent(getActivity(),ShopSaleOrderEydDetailsActivity.class);
            intent.putExtra("pkId",orderEntity.getPkId());
            startToActivity(intent);
        }else {
            Intent intent = new Intent(getActivity(),ShopSaleOrderDetailsActivity.class);
            intent.putExtra("pkId",orderEntity.getPkId());
            startToActivity(intent);
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
        setBubbleDialog(adapter,view,position);
    }
    /**
     * Only taps on R.id.img_point build a menu; other child ids fall through the switch and do
     * nothing.
     */
    private void setBubbleDialog(BaseQuickAdapter adapter ,final View view, int position){
        final ShopSaleOrderEntity orderEntity = (ShopSaleOrderEntity) adapter.getItem(position);
        if (orderEntity==null){
            return;
        }
        // The menu type is derived from three status fields, regardless of source. For example,
        // handle 5, refund 0, return 1 first gives 2, then the second check upgrades it to 0
        // (outbound, refund, return). Handle 3 with refund 0 stays 2, since the second check
        // excludes 3. Handle 1 with return 0 gives 1 (return only). Handle 5, refund 1, return 2
        // stays -1, and the menu is empty.
        int type = -1;
        switch (view.getId()){
            case R.id.img_point:

                int orderHandleStatus = orderEntity.getOrderHandleStatus();
                int orderReturnStatus = orderEntity.getOrderReturnStatus();
                int orderRefundStatus = orderEntity.getOrderRefundStatus();
                if (orderHandleStatus==3||orderHandleStatus==5){
                    if (orderRefundStatus==0){
                       type = 2;//出库，退款
                    }
                }
                if (orderReturnStatus!=2&&orderHandleStatus!=3){
                    if (type==2){
                        type =0;//出库，退款，退货
                    }else {
                        type = 1;//退货
                    }
                }
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_sale_order_list,null);
                EditableListLinearLayout llList = (EditableListLinearLayout) contentView.findViewById(R.id.llList);

                List<SelectItem> data = new ArrayList<>();
                // The refund authority gates the refund and return entries. Without it, types 0
                // and 2 offer only outbound and type 1 offers nothing. The third SelectItem
                // argument is the id the click handler switches on (0 outbound, 1 refund, 2
                // return); the fourth shows the divider, true for every entry except the last.
                switch (type){
                    case 1:
                        if (isHasPermission("esl:terminal:order:list:refund")){
                            data.add(new SelectItem(R.drawable.icon_chuku,"退货",2,false));
                        }
                        break;
                    case 0:
                        if (isHasPermission("esl:terminal:order:list:refund")){
                            data.add(new SelectItem(R.drawable.icon_chuku,"出库",0,true));
                            data.add(new SelectItem(R.drawable.icon_tukuan,"退款",1,true));
                            data.add(new SelectItem(R.drawable.icon_tuihuo,"退货",2,false));
                        }else {
                            data.add(new SelectItem(R.drawable.icon_chuku,"出库",0,false));
                        }
                        break;
                    case 2:
                        if (isHasPermission("esl:terminal:order:list:refund")){
                            data.add(new SelectItem(R.drawable.icon_chuku,"出库",0,true));
                            data.add(new SelectItem(R.drawable.icon_tukuan,"退款",1,false));
                        }else {
                            data.add(new SelectItem(R.drawable.icon_chuku,"出库",0,false));
                        }
                        break;
                    default:break;
                }
                // Each SelectItem is bound into one item_sale_order_list_pop row by the convert
                // callback below.
                llList.setDataList1(data, R.layout.item_sale_order_list_pop, new EditableListLinearLayout.IConvert<SelectItem>() {
                    @Override
                    public void convert(View itemView, final SelectItem item) {
                        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                        tvName.setText(item.getText());
                        ImageView imgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
                        imgIcon.setBackgroundResource(item.getIconId());
                        View viewLine = itemView.findViewById(R.id.view_line);
                        if (item.isShowLine()){
                            viewLine.setVisibility(View.VISIBLE);
                        }else {
                            viewLine.setVisibility(View.GONE);
                        }
                        LinearLayout llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
                        llItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The entry id picks the target screen, which gets the order's
                                // pkId; the menu is dismissed after any entry is tapped.
                                switch (item.getId()){
                                    case 0:
                                        startToActivity(new Intent(getActivity(),OutputActivity.class).putExtra("pkId",orderEntity.getPkId()));
                                        break;
                                    case 1:
                                        startToActivity(new Intent(getActivity(),TerSaleReturnPicActivity.class).putExtra("pkId",orderEntity.getPkId()));
                                        break;
                                    case 2:
                                        startToActivity(new Intent(getActivity(),TerSaleReturnHuoActivity.class).putExtra("pkId",orderEntity.getPkId()));
                                        break;
                                }
                                if (bubbleDialog!=null){
                                    bubbleDialog.dismiss();
                                }
                            }
                        });
                    }
                });

                // A new dialog is built for every tap and stored in bubbleDialog, then anchored to
                // the tapped icon through setClickedView before show.
                bubbleDialog = new BubbleDialog(getActivity()).addContentView(contentView)
                        .calBar(true).setTransParentBackground().setRelativeOffset(-16)
                        .setThroughEvent(false, true).setPosition(BubbleDialog.Position.BOTTOM, BubbleDialog.Position.TOP);
                bubbleDialog.setClickedView(view);
                bubbleDialog.show();
                break;
            }
    }
    /**
     * Supplies both the order rows and the sticky headers. A header id is the row's serviceTime
     * parsed to milliseconds, so adjacent rows from the same day share one header.
     */
    private class SaleOrderAdapter extends BaseQuickAdapter<ShopSaleOrderEntity,BaseViewHolder> implements StickyRecyclerHeadersAdapter<BaseViewHolder> {
        /**
         * DateFormat.parse(String) does not need to consume the whole text, so a serviceTime that
         * starts with a yyyy-MM-dd date and has a time after it still parses to the start of that
         * day in the device's default time zone.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SaleOrderAdapter(@Nullable List<ShopSaleOrderEntity> data) {
            super(R.layout.item_shop_sale_order_list,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopSaleOrderEntity item) {
            helper.setText(R.id.tv_billCode,item.getBillCode());
            TextView tvOrderStatus = (TextView) helper.getView(R.id.tv_order_status);
            // Each known status phrase found in the text is colored by a span starting at its last
            // occurrence and covering its 3 or 4 characters; several phrases in one status each
            // get their own span.
            String statusName = item.getStatusName();
            if (TextUtils.isEmpty(statusName)){
                tvOrderStatus.setText("");
            }else {
                SpannableString ss = new SpannableString(statusName);
                if (statusName.contains("待出库")){
                    int i = statusName.lastIndexOf("待出库");
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fe5b00")),i,i+3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (statusName.contains("出库中")){
                    int i = statusName.lastIndexOf("出库中");
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fe5b00")),i,i+3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (statusName.contains("交易成功")){
                    int i = statusName.lastIndexOf("交易成功");
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1aacff")),i,i+4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (statusName.contains("已退货")){
                    int i = statusName.lastIndexOf("已退货");
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff999999")),i,i+3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (statusName.contains("部分退货")){
                    int i = statusName.lastIndexOf("部分退货");
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff999999")),i,i+4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (statusName.contains("待收货")){
                    int i = statusName.lastIndexOf("待收货");
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1aacff")),i,i+3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (statusName.contains("待收货")){
                    int i = statusName.lastIndexOf("待收货");
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fe5b00")),i,i+3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (statusName.contains("已收货")){
                    int i = statusName.lastIndexOf("已收货");
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1aacff")),i,i+3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (statusName.contains("待收货")){
                    int i = statusName.lastIndexOf("待收货");
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fe5b00")),i,i+3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (statusName.contains("部分退款")){
                    int i = statusName.lastIndexOf("部分退款");
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff999999")),i,i+4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (statusName.contains("全部退款")){
                    int i = statusName.lastIndexOf("全部退款");
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1aacff")),i,i+4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (statusName.contains("已提货")){
                    int i = statusName.lastIndexOf("已提货");
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1aacff")),i,i+3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvOrderStatus.setText(ss);
            }

            helper.setText(R.id.tv_buyer_name,item.getBuyerName());
            // Quantity and amount are shown with fixed label prefixes before the raw values.
            helper.setText(R.id.tv_goods_number,"数量："+item.getOrderGoodsNum());
            helper.setText(R.id.tv_money,"金额："+item.getPayMoney());
            ImageView imgPoint = (ImageView) helper.getView(R.id.img_point);
            // Registering the icon routes its taps to onItemChildClick, which opens the action
            // menu.
            helper.addOnClickListener(R.id.img_point);
            int orderHandleStatus = item.getOrderHandleStatus();
            int orderReturnStatus = item.getOrderReturnStatus();
            int orderRefundStatus = item.getOrderRefundStatus();
            // Source 1 hides the icon when the menu type is -1, or when it is 1 and the user lacks
            // the refund authority, since the menu would then be empty. Source 0 hides it for
            // handle status 2 or 3 and shows it otherwise. Any other source hides it.
            int source = item.getSource();
            if (source==1){
                 int type = -1;
                if (orderHandleStatus==3||orderHandleStatus==5){
                    if (orderRefundStatus==0){
                         type = 2;//出库，退款
                    }
                }
                if (orderReturnStatus!=2&&orderHandleStatus!=3){
                    if (type==2){
                        type =0;//出库，退款，退货
                    }else {
                        type = 1;//退货
                    }
                }
                if (type == -1){
                    imgPoint.setVisibility(View.GONE);
                }else {
                    if (type==1&&!isHasPermission("esl:terminal:order:list:refund")){
                        imgPoint.setVisibility(View.GONE);
                    }else {
                        imgPoint.setVisibility(View.VISIBLE);
                    }
                }
            }else if (source==0){
                if (orderHandleStatus==2){
                    imgPoint.setVisibility(View.GONE);
                }else if (orderHandleStatus==3){
                    imgPoint.setVisibility(View.GONE);
                }else {
                    imgPoint.setVisibility(View.VISIBLE);
                }
            }else {
                imgPoint.setVisibility(View.GONE);
            }
        }

        @Override
        public long getHeaderId(int position) {
            return getTime(position);
        }

        @Override
        public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_header, parent, false);
            return new BaseViewHolder(view) {
            };
        }

        /**
         * The header shows the raw serviceTime of the row at this position, so it can include more
         * than the date while grouping uses the date alone.
         */
        @Override
        public void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position).getServiceTime());

        }
        /**
         * Returns the parsed date in epoch milliseconds. A parse failure is logged and returns 0,
         * so every unparsable row shares header id 0.
         */
        private long getTime(int position){
            try {
                return sdf.parse(getItem(position).getServiceTime()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        }
    }
}
