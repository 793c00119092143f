/*
 * Shows a live room's goods in a bottom sheet with two tabs, listed and not listed, each loaded
 * page by page with an optional keyword. The constructor sets the fields, inflates the layout and
 * loads the first page of the listed tab. requestData picks one of two list requests from the
 * index field. Their callbacks then either replace the list or append to it, depending on the
 * shared isRefresh and currentPage fields, so every reset path sets isRefresh true and currentPage
 * 1 before it requests. Item taps fetch goods details and open a view dialog or a price dialog,
 * whose refresh callbacks reload page 1. When isBroadcast is true, the not-listed tab and the
 * per-item action buttons are hidden.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.eventbus.MsgEvent;
import com.draratra.eshangle.model.enitity.eventbus.SetGoodsTotalEvent;
import com.draratra.eshangle.model.enitity.response.LiveGoodsEntity;
import com.draratra.eshangle.model.enitity.response.LiveSpecGoodsEntity;
import com.draratra.eshangle.model.enitity.response.NotListedGoodsEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.live.liveroom.listeter.IRefreshLiveGoodsListener;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.RoundImageView3;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.MessageFormat;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * Handles clicks on the two tab headers and load-more from the refresh layout. onRefresh is also
 * implemented, but pull-to-refresh is switched off in init(View).
 */
public class LiveGoodsDialog extends BottomSheetDialog implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private Context mContext;
    private TextView text_01;
    private TextView text_02;
    private View view_01;
    private View view_02;
    private EditText edi_search;
    private RecyclerView mRecyclerView;
    private LinearLayout view_list;
    private LinearLayout view_empty;
    private LiveGoodsAdapter liveGoodsAdapter;
    private RefreshLayout refreshLayout;
    private BottomSheetBehavior behavior;
    private int fkLiveId;
    /**
     * True means the next list response replaces the adapter contents starting from page 1. False
     * means it appends a further page from load-more.
     */
    private boolean isRefresh;
    /**
     * Tab selector read by requestData: 0 is the listed goods, 1 is the goods not yet listed.
     */
    private int index;
    private String keyword;
    private TextView tv_empty_hint;
    private LinearLayout linear_search;
    private LiveGoodsEntity liveGoodsEntity;
    private NotListedGoodsEntity notListedGoodsEntity;
    private NotShelvesListedGoodsAdapter notShelvesListedGoodsAdapter;
    /**
     * Set when the room is broadcasting; it hides the not-listed tab and the row action buttons,
     * and stops sold-out items from opening details.
     */
    private boolean isBroadcast;

    public LiveGoodsDialog(@NonNull Context context, int fkLiveId, boolean isBroadcast) {
        super(context, R.style.BottomDialog);
        // Starting state is page 1 of the listed tab with an empty keyword, in replace mode.
        this.isRefresh = true;
        this.index = 0;
        this.currentPage = 1;
        this.keyword = "";
        mContext = context;
        this.fkLiveId = fkLiveId;
        this.isBroadcast = isBroadcast;
        // Runs last because init(View) reads isBroadcast and the first request uses fkLiveId, so
        // both must already be assigned.
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.dialog_live_goods, null);
        setContentView(view);
        // design_bottom_sheet is the container BottomSheetDialog places the content in. Making it
        // not hideable means dragging down cannot collapse the sheet to hidden.
        behavior = BottomSheetBehavior.from(getDelegate().findViewById(R.id.design_bottom_sheet));
        behavior.setHideable(false);
        // Views must be bound before initData, because the request callbacks write to text_01,
        // refreshLayout and the adapters.
        init(view);
        initData();
        initListener();

    }
    //解决底部dialog不能完全撑开界面问题
    @Override
    protected void onStart() {
        super.onStart();
        if (behavior != null) {
            // Forces the full height on every show instead of the default peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        //取消dialog的遮罩
        Window window = getWindow();//获取窗口
        WindowManager.LayoutParams params = window.getAttributes();//获取当前 LayoutParams
        window.setBackgroundDrawableResource(android.R.color.transparent);//设置透明背景
        // A dim amount of 0 leaves the content behind the sheet undimmed.
        params.dimAmount = 0.f;
        window.setAttributes(params);

    }

    private void init(View view) {
        LinearLayout layout_01 = view.findViewById(R.id.layout_01);
        LinearLayout layout_02 = view.findViewById(R.id.layout_02);
        text_01 = view.findViewById(R.id.text_01);
        text_02 = view.findViewById(R.id.text_02);
        view_01 = view.findViewById(R.id.view_01);
        view_02 = view.findViewById(R.id.view_02);
        layout_01.setOnClickListener(this);
        layout_02.setOnClickListener(this);

        if (isBroadcast) {
            //隐藏未上架标签
            layout_02.setVisibility(View.GONE);
            view_01.setVisibility(View.GONE);
        }

        // Search bar, list container and empty view are toggled by the update methods according to
        // the total returned.
        linear_search = view.findViewById(R.id.linear_search);
        edi_search = view.findViewById(R.id.edi_search);

        view_list = view.findViewById(R.id.view_list);
        view_empty = view.findViewById(R.id.view_empty);
        tv_empty_hint = view.findViewById(R.id.tv_empty_hint);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);//刷新监听
        refreshLayout.setOnLoadMoreListener(this);//加载监听
        // Only load-more at the bottom is active, so lists reload only through tab clicks, search
        // or action callbacks.
        refreshLayout.setEnableRefresh(false);
        // Called on the dialog rather than the inflated view; this works because setContentView
        // has already run.
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The recycler starts with the listed adapter. The not-listed adapter is swapped in by
        // updateNotLiveGoodsUI whenever a refresh of that tab succeeds.
        liveGoodsAdapter = new LiveGoodsAdapter(null);
        mRecyclerView.setAdapter(liveGoodsAdapter);
        notShelvesListedGoodsAdapter = new NotShelvesListedGoodsAdapter(null);
        liveGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LiveGoodsEntity.GoodListBean entity = (LiveGoodsEntity.GoodListBean) adapter.getItem(position);
                if (entity == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_take_off:  //下架
                        showTakeOffTipsDialog(entity);
                        break;
                    case R.id.tv_edit:  //编辑
                        // Edit passes isPutOnShelves 0 and type 1, which opens the price dialog
                        // for a goods item already listed.
                        requestGoodsDetails(fkLiveId, entity.getFkGoodsId(), 0, 1);
                        break;
                    case R.id.tv_change_live_price://推荐
                        // Toggles the flag: a current value of 0 sends 1 (recommend), and any
                        // other value sends 0 (cancel).
                        if (entity.getRecommend() == 0){
                            requestSetRecommend(String.valueOf(fkLiveId),String.valueOf(entity.getFkGoodsId()),1,entity);
                        }else {
                            requestSetRecommend(String.valueOf(fkLiveId),String.valueOf(entity.getFkGoodsId()),0,entity);

                        }
                        break;
                    default:
                        break;
                }
            }
        });
        liveGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LiveGoodsEntity.GoodListBean entity = (LiveGoodsEntity.GoodListBean) adapter.getItem(position);
                if (entity == null) {
                    return;
                }
                //直播中不能查看缺货的商品
                if (!isBroadcast) {
                    requestGoodsDetails(fkLiveId, entity.getFkGoodsId(), 0, 0);
                } else {
                    // During a broadcast, only an isStockout of exactly "1" blocks the detail
                    // request; an empty or any other value still opens it.
                    if (TextUtils.isEmpty(entity.getIsStockout())) {
                        requestGoodsDetails(fkLiveId, entity.getFkGoodsId(), 0, 0);
                    } else if (entity.getIsStockout().equals("1")) {

                    } else {
                        requestGoodsDetails(fkLiveId, entity.getFkGoodsId(), 0, 0);
                    }
                }
            }
        });
        notShelvesListedGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NotListedGoodsEntity.RowsBean rowsBean = (NotListedGoodsEntity.RowsBean) adapter.getItem(position);
                if (rowsBean == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_shelves://上架
                        // Listing passes isPutOnShelves 1 and type 2, so the price dialog's
                        // refresh later reloads both lists.
                        requestGoodsDetails(fkLiveId, rowsBean.getFkGoodsId(), 1, 2);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 下架提示框
     *
     * @param entity
     */
    private void showTakeOffTipsDialog(LiveGoodsEntity.GoodListBean entity) {
        // Confirmation step: take-off is requested only from the right button, after the tip
        // dialog is dismissed.
        LiveTipsDialog dialog = new LiveTipsDialog(mContext);
        //设置标题
        dialog.setTitle("提示");
        dialog.setContent("确定下架该商品吗？");
        dialog.setShowButton();
        //设置点击回调监听
        dialog.setIOnClickListener(new LiveTipsDialog.IOnClickListener() {
            @Override
            public void onClickLeft() {
                dialog.dismiss();
            }

            @Override
            public void onClickRight() {
                dialog.dismiss();
                requestTakeOff(fkLiveId, String.valueOf(entity.getFkGoodsId()));
            }
        });
        dialog.show();

    }

    private void initData() {
        requestData(false);
    }

    /**
     * Loads the current tab using the shared currentPage and keyword. An index other than 0 or 1
     * sends no request. showDialog is passed through to RequestManager as its loading-indicator
     * flag.
     */
    private void requestData(boolean showDialog) {
        switch (index) {
            case 0: //已上架
                requestLiveGoodsList(fkLiveId, currentPage, keyword, showDialog, false);
                break;
            case 1: //未上架
                requestNotListedList(fkLiveId, currentPage, keyword, showDialog);
                break;
            default:
                break;

        }

    }


    /**
     * 上架未上架商品的数据
     *
     * @param fkLiveId
     * @param fkGoodsId
     * @param isPutOnShelves 是否是上架商品接口
     * @param type           用于判断是查看，编辑还是上架
     */
    private void requestGoodsDetails(int fkLiveId, int fkGoodsId, int isPutOnShelves, int type) {

        // The same detail request serves view, edit and list. isPutOnShelves goes to the server,
        // while type only decides which dialog opens on success.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkLiveId", fkLiveId);       //int,直播间流水号
        params.put("fkGoodsId", fkGoodsId);     //int,商品流水号
        params.put("isPutOnShelves", isPutOnShelves);   //int,是否是上架商品接口（0 :否，1：是）
        WeakHashMap<String, Object> pathMap = RequestParamsManager.addParams("LiveGoodsDialog", "5000014", params);
        RequestManager.reqAPI(mContext, pathMap, "5000014", "LiveGoodsDialog", true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String result) throws Exception {
                LiveSpecGoodsEntity liveSpecGoodsEntity = ParseResponse.getRespObj(result, LiveSpecGoodsEntity.class);

                // Type 0 opens the read-only view dialog, and types 1 and 2 share the price
                // dialog. Any other type parses the response but opens nothing.
                switch (type) {
                    case 0:  //查看
                        ShowViewGoodsDialog(liveSpecGoodsEntity, fkLiveId);
                        break;
                    case 1:  //编辑
                    case 2:  //未上架的商品点击上架
                        ShowSetLivePriceGoodsDialog(liveSpecGoodsEntity, fkLiveId, isPutOnShelves);

                        break;
                }


            }

            @Override
            public void onError(String code, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });

    }

    /**
     * 推荐或者取消推荐接口
     * @param fkLiveId  直播间流水号
     * @param fkGoodsId  商品流水号
     * @param recommend  1：推荐；0：取消推荐
     * @param entity
     */
    private void requestSetRecommend(String fkLiveId, String fkGoodsId, int recommend, LiveGoodsEntity.GoodListBean entity) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkLiveId", fkLiveId);
        params.put("fkGoodsId", fkGoodsId);
        params.put("recommend", recommend);
        WeakHashMap<String, Object> pathMap = RequestParamsManager.addParams("LiveGoodsDialog", "5000019", params);
        RequestManager.reqAPI(mContext, pathMap, "5000019", "LiveGoodsDialog", true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String result) throws Exception {
                // Updates the row's bean in place before posting it, so listeners get the new
                // flag. select(0) then highlights the listed tab and reloads its page 1.
                entity.setRecommend(recommend);
                EventBus.getDefault().post(new MsgEvent(12,entity));
                ToastUtil.showToast("设置成功");
                select(0);
            }

            @Override
            public void onError(String code, String message) throws Exception {
                ToastUtil.showToast(message);

            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 查看商品
     *
     * @param liveSpecGoodsEntity
     * @param fkLiveId
     */
    private void ShowViewGoodsDialog(LiveSpecGoodsEntity liveSpecGoodsEntity, int fkLiveId) {
        ViewGoodsDialog dialog = new ViewGoodsDialog(mContext, liveSpecGoodsEntity, fkLiveId, isBroadcast);
        dialog.setIRefreshLiveGoodsListener(new IRefreshLiveGoodsListener() {
            @Override
            public void onRefresh() {
                // After changes made in the view dialog, reloads page 1 of the listed goods
                // without a loading indicator.
                isRefresh = true;
                currentPage = 1;
                requestLiveGoodsList(fkLiveId, currentPage, keyword, false, false);
            }
        });
        dialog.setIModifyThePriceListener(new ViewGoodsDialog.IModifyThePriceListener() {
            @Override
            public void onModifyThePrice(LiveSpecGoodsEntity liveSpecGoodsEntity) {
                // Moves from viewing to price editing: opens the price dialog in edit mode
                // (isPutOnShelves 0), then closes the view dialog.
                ShowSetLivePriceGoodsDialog(liveSpecGoodsEntity, fkLiveId, 0);
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * 设置商品直播间价格弹框
     *
     * @param liveSpecGoodsEntity
     * @param fkLiveId
     */
    private void ShowSetLivePriceGoodsDialog(LiveSpecGoodsEntity liveSpecGoodsEntity, int fkLiveId, int isPutOnShelves) {
        SetLivePriceDialog dialog = new SetLivePriceDialog(mContext, liveSpecGoodsEntity, fkLiveId, isPutOnShelves);
        dialog.setIRefreshLiveGoodsListener(new IRefreshLiveGoodsListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                currentPage = 1;
                // After listing a not-listed item, the listed request runs with isRefreshNumber
                // true, which only updates the listed count and event. The visible not-listed tab
                // is reloaded so the listed item drops out of it.
                if (isPutOnShelves == 1) {
                    requestLiveGoodsList(fkLiveId, currentPage, keyword, false, true);
                    requestNotListedList(fkLiveId, currentPage, keyword, false);
                } else {
                    requestLiveGoodsList(fkLiveId, currentPage, keyword, false, false);
                }
            }
        });
        dialog.show();
    }

    /**
     * 下架商品
     *
     * @param fkLiveId
     * @param fkGoodsId
     */
    private void requestTakeOff(int fkLiveId, String fkGoodsId) {

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkLiveId", fkLiveId);
        params.put("fkGoodsId", fkGoodsId);

        WeakHashMap<String, Object> pathMap = RequestParamsManager.addParams("LiveGoodsDialog", "5000020", params);
        RequestManager.reqAPI(mContext, pathMap, "5000020", "LiveGoodsDialog", true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String result) throws Exception {
                ToastUtil.showToast("下架完成");
                // A successful take-off reloads page 1 of the listed goods so the removed item
                // disappears.
                isRefresh = true;
                currentPage = 1;
                requestLiveGoodsList(fkLiveId, currentPage, keyword, false, false);
            }

            @Override
            public void onError(String code, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });

    }

    /**
     * 获取直播间已上架商品列表
     *
     * @param etnaLiveId
     * @param currentPage
     * @param keyword
     */
    private void requestLiveGoodsList(int etnaLiveId, int currentPage, String keyword, boolean showDialog, boolean isRefreshNumber) {

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // This request sends the room id under "pkId", while the not-listed request uses
        // "fkLiveId". Both ask for 10 rows per page.
        params.put("pkId", etnaLiveId);
        params.put("currentPage", currentPage);
        params.put("pageSize", 10);
        params.put("keyword", keyword);    //可不带

        WeakHashMap<String, Object> pathMap = RequestParamsManager.addParams("LiveGoodsDialog", "5000012", params);
        RequestManager.reqAPI(mContext, pathMap, "5000012", "LiveGoodsDialog", showDialog, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String result) throws Exception {
                liveGoodsEntity = ParseResponse.getRespObj(result, LiveGoodsEntity.class);
                // The count-only mode skips updateLiveGoodsUI, so the adapter currently shown
                // (possibly the not-listed one) is left untouched.
                if (isRefreshNumber) {  //上架后刷新已上架数量
                    text_01.setText(MessageFormat.format("已上架({0})", liveGoodsEntity.getGoodsTotal()));
                    EventBus.getDefault().post(new SetGoodsTotalEvent(liveGoodsEntity.getGoodsTotal()));  //刷新商品数量
                } else {
                    updateLiveGoodsUI(liveGoodsEntity);

                }

            }

            @Override
            public void onError(String code, String message) throws Exception {
                // Load-more failure steps currentPage back, so the next load-more asks for the
                // same page again. For example, if page 3 fails, currentPage returns to 2 and the
                // next attempt requests 3 again.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    LiveGoodsDialog.this.currentPage--;
                }
                ToastUtil.showToast(message);

            }

            @Override
            public void onFailure() throws Exception {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    LiveGoodsDialog.this.currentPage--;
                }
            }
        });
    }

    /**
     * 跟新已上架数据
     *
     * @param entity
     */
    private void updateLiveGoodsUI(LiveGoodsEntity entity) {
        // In replace mode this refreshes the title count and the SetGoodsTotalEvent, re-attaches
        // the listed adapter, clears it and re-arms load-more. In append mode it only closes the
        // load-more indicator.
        if (isRefresh) {
            text_01.setText(MessageFormat.format("已上架({0})", entity.getGoodsTotal()));
            EventBus.getDefault().post(new SetGoodsTotalEvent(entity.getGoodsTotal()));  //刷新商品数量
            // Re-attached because the recycler may still be showing the not-listed adapter from
            // the other tab.
            mRecyclerView.setAdapter(liveGoodsAdapter);
            liveGoodsAdapter.getData().clear();
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            // The empty view and hidden search bar depend on the server's goodsTotal, not on the
            // size of the returned page.
            if (entity.getGoodsTotal() == 0) {
                view_list.setVisibility(View.GONE);
                view_empty.setVisibility(View.VISIBLE);
                linear_search.setVisibility(View.GONE);
                tv_empty_hint.setText("这里空空如也～");
            } else {
                view_list.setVisibility(View.VISIBLE);
                view_empty.setVisibility(View.GONE);
                linear_search.setVisibility(View.VISIBLE);
            }
            // An empty first page returns before addData, so notifyDataSetChanged is needed to
            // redraw the list that was just cleared.
            if (entity.getGoodList() == null || entity.getGoodList().size() == 0) {
                liveGoodsAdapter.notifyDataSetChanged();
                return;
            }
        } else {
            refreshLayout.finishLoadMore();
            // An empty or missing page in append mode ends paging: finishLoadMoreWithNoMoreData
            // stops further load-more until a refresh calls setNoMoreData(false).
            if (entity == null || entity.getGoodList() == null || entity.getGoodList().size() == 0) {
                ToastUtil.showToast("数据全部加载完毕");
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
        }
        // Appends in both modes. After a replace the adapter was just cleared, so this page
        // becomes the whole list.
        liveGoodsAdapter.addData(entity.getGoodList());

    }

    /**
     * 获取直播间未上架商品列表
     *
     * @param etnaLiveId
     * @param currentPage
     * @param keyword
     */
    private void requestNotListedList(int etnaLiveId, int currentPage, String keyword, boolean showDialog) {

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkLiveId", etnaLiveId);
        params.put("currentPage", currentPage);
        params.put("pageSize", 10);
        params.put("keyword", keyword);    //可不带

        WeakHashMap<String, Object> pathMap = RequestParamsManager.addParams("LiveGoodsDialog", "5000018", params);
        RequestManager.reqAPI(mContext, pathMap, "5000018", "LiveGoodsDialog", showDialog, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String result) throws Exception {
                notListedGoodsEntity = ParseResponse.getRespObj(result, NotListedGoodsEntity.class);
                updateNotLiveGoodsUI(notListedGoodsEntity);

            }

            @Override
            public void onError(String code, String message) throws Exception {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    LiveGoodsDialog.this.currentPage--;
                }
                ToastUtil.showToast(message);

            }

            @Override
            public void onFailure() throws Exception {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    LiveGoodsDialog.this.currentPage--;
                }
            }
        });
    }

    /**
     * 未上架
     *
     * @param entity
     */
    private void updateNotLiveGoodsUI(NotListedGoodsEntity entity) {
        // Mirrors updateLiveGoodsUI for the not-listed tab, but it does not touch the listed count
        // or post any event.
        if (isRefresh) {
            mRecyclerView.setAdapter(notShelvesListedGoodsAdapter);
            notShelvesListedGoodsAdapter.getData().clear();
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            if (entity.getGoodsTotal() == 0) {
                view_list.setVisibility(View.GONE);
                view_empty.setVisibility(View.VISIBLE);
                tv_empty_hint.setText("还没有未上架直播间的商品哦～");
                linear_search.setVisibility(View.GONE);
            } else {
                view_list.setVisibility(View.VISIBLE);
                view_empty.setVisibility(View.GONE);
                linear_search.setVisibility(View.VISIBLE);

            }

            if (entity.getRows() == null || entity.getRows().size() == 0) {
                notShelvesListedGoodsAdapter.notifyDataSetChanged();
                return;
            }
        } else {
            refreshLayout.finishLoadMore();
            if (entity == null || entity.getRows() == null || entity.getRows().size() == 0) {
                ToastUtil.showToast("数据全部加载完毕");
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
        }
        notShelvesListedGoodsAdapter.addData(entity.getRows());

    }


    private void initListener() {
        edi_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the IME send action or on a hardware Enter key (event is null for
                // soft-keyboard actions). Returning false lets the editor's default handling
                // continue.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //点击键盘上的确定搜索所填写的内容
                    keyword = edi_search.getText().toString();

                    search();
                }
                return false;
            }
        });

    }

    /**
     * Keyword search always restarts the current tab at page 1, in replace mode, with the loading
     * indicator.
     */
    private void search() {
        isRefresh = true;
        currentPage = 1;
        requestData(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_01:    //已上架
                // The field index is set before select, because requestData reads the field and
                // not select's parameter.
                index = 0;
                select(index);
                break;
            case R.id.layout_02:    //未上架
                index = 1;
                select(index);
                break;
        }
    }

    /**
     * Highlights the chosen tab's text and shows its underline, dims the other tab, then reloads
     * page 1 with the loading indicator.
     */
    private void select(int index) {
        isRefresh = true;
        currentPage = 1;
        switch (index) {
            case 0:
                text_01.setTextColor(Color.parseColor("#ff8b82ff"));
                view_01.setVisibility(View.VISIBLE);
                text_02.setTextColor(Color.parseColor("#ff666666"));
                view_02.setVisibility(View.GONE);
                break;
            case 1:
                text_01.setTextColor(Color.parseColor("#ff666666"));
                view_01.setVisibility(View.GONE);
                text_02.setTextColor(Color.parseColor("#ff8b82ff"));
                view_02.setVisibility(View.VISIBLE);
                break;
        }
        requestData(true);

    }


    /**
     * Page numbers start at 1. This initializer runs before the constructor body, which sets 1
     * again.
     */
    private int currentPage = 1;

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Posted to the layout's view, so the page change and request run on a later pass of the
        // main thread rather than inside the listener call.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                // Switches to append mode and moves to the next page. On failure the request
                // callbacks step the page back.
                currentPage = currentPage += 1;
                requestData(false);

            }
        });
    }

    /**
     * Left empty because refresh is disabled in init(View); reloads go through select, search or
     * the dialog callbacks.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    /**
     * 直播正在进行的商品
     */
    private class LiveGoodsAdapter extends BaseQuickAdapter<LiveGoodsEntity.GoodListBean, BaseViewHolder> {
        /**
         * Created with null data, so it starts empty and is filled through addData.
         */
        public LiveGoodsAdapter(@Nullable List<LiveGoodsEntity.GoodListBean> data) {
            super(R.layout.item_live_goods_view, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveGoodsEntity.GoodListBean item) {
            RoundImageView3 img_goodsImg = helper.getView(R.id.img_goodsImg);
            GlideUtils.loadImage(mContext, item.getGoodsImg(), img_goodsImg);
            GifImageView img_gif = helper.getView(R.id.img_gif);
            // The same animated image is loaded into every row, but ff_gif shows it only for
            // recommended goods.
            GlideUtils.loadImage(mContext, "https://images.example/statics/images/distribution/recommendation_img5.gif", img_gif);

            helper.setText(R.id.tv_goodsName, item.getGoodsName());
            helper.setText(R.id.tv_livePrice, MessageFormat.format("￥{0}", item.getLivePrice()));
            TextView tv_goodsSalePrice = helper.getView(R.id.tv_goodsSalePrice);
            tv_goodsSalePrice.setText(MessageFormat.format("￥{0}", item.getGoodsSalePrice()));
            // The original sale price is shown struck through. ORing keeps the paint's existing
            // flags.
            tv_goodsSalePrice.getPaint().setFlags(tv_goodsSalePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  //中间划线
            // Registering these child views routes their taps to the item-child listener in
            // init(View).
            helper.addOnClickListener(R.id.tv_take_off);
            helper.addOnClickListener(R.id.tv_edit);
            helper.addOnClickListener(R.id.tv_change_live_price);
            helper.setText(R.id.tv_sortNum, String.valueOf(item.getSortNum()));
            TextView tv_change_live_price = helper.getView(R.id.tv_change_live_price);
            FrameLayout ff_gif = helper.getView(R.id.ff_gif);
            // A recommend value of 0 shows a solid "recommend" button and no animation. Any other
            // value shows an outlined "cancel" button and the animation, matching the toggle in
            // the click handler.
            if (item.getRecommend() == 0){
                ff_gif.setVisibility(View.GONE);
                tv_change_live_price.setText("    推荐    ");
                tv_change_live_price.setTextColor(Color.parseColor("#ffffffff"));
                tv_change_live_price.setBackgroundResource(R.drawable.com_purple_bg_radius_3dp);
            }else {
                ff_gif.setVisibility(View.VISIBLE);
                tv_change_live_price.setText("取消推荐");
                tv_change_live_price.setTextColor(Color.parseColor("#ff8b82ff"));
                tv_change_live_price.setBackgroundResource(R.drawable.com_purple_stroke_radius_3dp);

            }
            LinearLayout liner_button = helper.getView(R.id.liner_button);
            // The take-off, edit and recommend buttons are hidden during a broadcast, so only a
            // tap on the row itself still acts.
            if (isBroadcast) {
                //如果是直播，把取消推荐和下架隐藏
                liner_button.setVisibility(View.GONE);
            } else {
                liner_button.setVisibility(View.VISIBLE);
            }

            LinearLayout linear_sold_out = helper.getView(R.id.linear_sold_out);
            if (TextUtils.isEmpty(item.getIsStockout())) {
                //isStockout为1时显示缺货标识
                linear_sold_out.setVisibility(View.GONE);
            } else {
                // Only the exact string "1" shows the sold-out mark; null, empty or other values
                // hide it.
                if (item.getIsStockout().equals("1")) {
                    linear_sold_out.setVisibility(View.VISIBLE);
                } else {
                    linear_sold_out.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 未上架直播间的商品
     */
    private class NotShelvesListedGoodsAdapter extends BaseQuickAdapter<NotListedGoodsEntity.RowsBean, BaseViewHolder> {
        public NotShelvesListedGoodsAdapter(@Nullable List<NotListedGoodsEntity.RowsBean> data) {
            super(R.layout.item_live_not_goods_view, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NotListedGoodsEntity.RowsBean item) {
            RoundImageView3 img_goodsImg = helper.getView(R.id.img_goodsImg);
            GlideUtils.loadImage(mContext, item.getMainImgSrc(), img_goodsImg);
            helper.setText(R.id.tv_goodsName, item.getGoodsName());
            helper.setText(R.id.tv_goodsSalePrice, MessageFormat.format("￥{0}", item.getGoodsSalePrice()));
            // The sort number shown is the row's position plus 1, not a server value; for example,
            // the third row shows 3.
            helper.setText(R.id.tv_sortNum, String.valueOf(helper.getAdapterPosition() + 1));
            // Routes taps on the list button to the not-listed adapter's child listener in
            // init(View).
            helper.addOnClickListener(R.id.tv_shelves);


        }
    }

}
