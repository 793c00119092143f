/*
 * Runs a quick-order screen that pages through sellable goods from request "005030" in a
 * RecyclerView, builds a cart from them, and sends the cart with the default warehouse id to
 * ShopSettlementActivity. The cart is the backing list of shopShoppingTrolleyAdapter, which is
 * shared with ShoppingTrolleyDialog. EventBus events, barcode scans and long-press gift toggles
 * all change that list and then call updateShoppingTrolley to redraw the totals. Quantities are
 * copied from the cart into the goods list's nested spec rows by mergeShoppingTrolleyData, so both
 * lists show the same amounts. Barcodes come back from NewScanActivity under request code 256 and
 * are looked up with request "005022". The activity registers for EventBus in initView and
 * unregisters in onDestroy.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.TerSaleOrderSelectGoodRightGoodEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.rapidorder.adapter.ShopRapidOrderRightAdapter;
import com.draratra.eshangle.view.activity.manage.rapidorder.adapter.ShopShoppingTrolleyAdapter;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.CleanData;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.RefreshAdapter;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.ShopAdapterNotify;
import com.draratra.eshangle.view.activity.manage.stock.NewScanActivity;
import com.draratra.eshangle.view.widget.OrderStrategyDialog;
import com.draratra.eshangle.view.widget.ShoppingTrolleyDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.SoundPoolHelper;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Long presses on cart rows open the gift toggle, and load-more gestures on the goods list fetch
 * the next page.
 */
public class ShopRapidOrderActivity extends BaseActivity implements BaseQuickAdapter.OnItemLongClickListener, OnLoadMoreListener {

    private ImageView imgShoppingTrolley;
    private TextView tvAgree;
    private ShopShoppingTrolleyAdapter shopShoppingTrolleyAdapter;
    private SoundPoolHelper soundPoolHelper;
    private ShopRapidOrderRightAdapter mGoodsAdapter;
    /**
     * Stays null until getDefaultWarehouse succeeds, and is sent in that state with barcode
     * lookups and settlement if the request has not returned yet.
     */
    private String fkWarehouseId;
    /**
     * Null until the default warehouse loads, and the strategy hint only opens once it is set.
     */
    protected ResStorageListEnitity mWarehouse;
    private TextView tvGoodSpecNum;
    /**
     * Replaced by every goods page response, and mergeShoppingTrolleyData returns this object's
     * rows, so it must hold the latest page.
     */
    private TerSaleOrderSelectGoodRightGoodEnitity mGoodsEntity = new TerSaleOrderSelectGoodRightGoodEnitity();
    /**
     * Next page to request. It starts at 1, is reset to 1 by a new search, and only advances after
     * a non-empty page arrives.
     */
    private int currentPage = 1;
    private ShoppingTrolleyDialog shoppingTrolleyDialog;
    /**
     * Null until the first search, and left out of the goods request while empty.
     */
    private String keyword;
    private EditText edSearch;
    private TextView tv_not_total_price;
    private LinearLayout ll_total_price;
    private TextView tvTotalPrice;
    private RefreshLayout refreshLayout;
    private RelativeLayout goods_list_view;
    private LinearLayout view_bg;
    private LinearLayout view_search_bg;
    private ImageView img_scan;
    private ImageView img_goods_empty;
    private LinearLayoutManager layoutManager;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rapid_order);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        // Frees the sound loaded in initView.
        soundPoolHelper.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAdapter(RefreshAdapter refreshAdapter) {
        if (refreshAdapter != null) {
            // Only type 3 refresh events redraw the cart summary here; other types are ignored by
            // this screen.
            if (refreshAdapter.getType() == 3) {
                updateShoppingTrolley();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCleanData(CleanData cleanData) {
        finishToActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModificationGoodsEvent(ShopAdapterNotify shopAdapterNotify) {
        if (shopAdapterNotify != null) {
            ResSelecRetailGoodsListEnitity mRightReSalecEntity = shopAdapterNotify.getRightReSalecEntity();
            if (mRightReSalecEntity != null) {
                // Works directly on the adapter's live list, so changes here are the cart itself.
                List<ResSelecRetailGoodsListEnitity> data = shopShoppingTrolleyAdapter.getData();
                List<ResSelecRetailGoodsListEnitity> mList = new ArrayList<>();
                boolean isAdd = false;
                for (ResSelecRetailGoodsListEnitity mShoppingTrolleyEntity : data) {
                    // Cart rows are matched by spec goods id, and every match takes the new
                    // amount. Rows that drop to zero are collected and removed after the loop
                    // rather than during it.
                    if (mRightReSalecEntity.getFkSpecgdsId().equals(mShoppingTrolleyEntity.getFkSpecgdsId())) {
                        isAdd = true;
                        mShoppingTrolleyEntity.setAmount(mRightReSalecEntity.getAmount());
                        if (mRightReSalecEntity.getAmount() == 0) {
                            mList.add(mShoppingTrolleyEntity);
                        }
                    }
                }
                // A spec not yet in the cart is inserted at the top only when its amount is
                // non-zero; a zero for an absent spec changes nothing.
                if (!isAdd) {
                    if (mRightReSalecEntity.getAmount() != 0) {
                        data.add(0, mRightReSalecEntity);
                    }
                } else {
                    // When the spec was already in the cart, the event's entity is removed and
                    // reinserted at index 0, so the last changed spec is listed first.
                    data.remove(mRightReSalecEntity);
                    data.add(0, mRightReSalecEntity);
                }
                // Done after the reinsertion, so entries matched with a zero amount leave the list
                // before the adapter redraws.
                data.removeAll(mList);
                shopShoppingTrolleyAdapter.notifyDataSetChanged();
                updateShoppingTrolley();

            }
            ResSelecRetailGoodsListEnitity mShoppingTrolleyEntity = shopAdapterNotify.getShoppingTrolleyEntity();
            if (mShoppingTrolleyEntity != null) {
                // Copies the cart entry's amount back into the goods list so its quantity display
                // matches the dialog.
                changeRightData(mShoppingTrolleyEntity);
                updateShoppingTrolley();
            }
        }
    }

    @Override
    protected void initView() {
        tvTitle.setText("极速开单");
        // Registered here and unregistered in onDestroy; events posted before initView runs are
        // not received.
        EventBus.getDefault().register(this);

        view_bg = findViewById(R.id.view_bg);
        view_search_bg = findViewById(R.id.view_search_bg);
        img_scan = findViewById(R.id.img_scan);
        // The white scan icon matches the top-of-list header state that selectItem restores at
        // scroll distance 0.
        img_scan.setBackgroundResource(R.drawable.icon_white_scan);
        img_goods_empty = findViewById(R.id.img_goods_empty);
        goods_list_view = findViewById(R.id.goods_list_view);
        // Registers the scan sound under the key "happy1", which both scan entry points play
        // before opening the scanner.
        soundPoolHelper = new SoundPoolHelper(4, 3)
                .setRingtoneType(4).load(this, "happy1", R.raw.a14420);
        edSearch = findViewById(R.id.ed_search);
        RecyclerView rcvGoods = findViewById(R.id.rcv_goods);
        layoutManager = new LinearLayoutManager(this);
        rcvGoods.setLayoutManager(layoutManager);
        // Starts with no rows; getGoodsData fills it.
        mGoodsAdapter = new ShopRapidOrderRightAdapter(null);
        rcvGoods.setAdapter(mGoodsAdapter);

        rcvGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step recomputes the header colours from the current scroll
                // distance.
                selectItem();
            }
        });

        // This adapter's list is the cart. It is handed to the dialog, so the dialog and this
        // activity edit the same rows.
        shopShoppingTrolleyAdapter = new ShopShoppingTrolleyAdapter(null);
        shopShoppingTrolleyAdapter.setOnItemLongClickListener(this);
        shoppingTrolleyDialog = new ShoppingTrolleyDialog(this, shopShoppingTrolleyAdapter);
        shoppingTrolleyDialog.setIClickScanListener(new ShoppingTrolleyDialog.IClickScanListener() {
            @Override
            public void onClickListener() {
                soundPoolHelper.play("happy1", false);
                // Request code 256 is the one onActivityResult checks for a scanned barcode.
                startToActivityForResult(NewScanActivity.class, 256);
            }

            @Override
            public void onGotoSettlement() {
                // The dialog is dismissed before leaving so it is not left open over the
                // settlement screen.
                shoppingTrolleyDialog.dismiss();
                groupByAct();
            }
        });
        imgShoppingTrolley = findViewById(R.id.img_shopping_trolley);
        tv_not_total_price = findViewById(R.id.tv_not_total_price);
        ll_total_price = findViewById(R.id.ll_total_price);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvAgree = findViewById(R.id.tv_agree);
        tvGoodSpecNum = findViewById(R.id.tv_goodSpecNum);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; the list only grows through load-more or is replaced by a
        // search.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initListener() {
        imgShoppingTrolley.setOnClickListener(this);
        findViewById(R.id.img_hint).setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        img_scan.setOnClickListener(this);
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the IME send action or on an Enter key-down. Resetting the page to 1
                // and clearing the no-more-data flag makes getGoodsData replace the list instead
                // of appending to it.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    keyword = edSearch.getText().toString();
                    ScreenUtil.showSoftInput(false);
                    currentPage = 1;
                    refreshLayout.setNoMoreData(false);
                    getGoodsData();
                    // Returns false in both branches, so the editor event is not marked as
                    // consumed.
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The three calls do not depend on each other. The cart is empty at this point, so
        // updateShoppingTrolley shows the grey, disabled state.
        getDefaultWarehouse();
        getIsAddMore();
        updateShoppingTrolley();
    }

    //开单策略
    private void getIsAddMore() {
        // Fetches the order strategy with request "000001" and stores its "zeroOrder" value
        // globally. showOrderStrategyDialog displays "0" as not allowed and "1" as allowed.
        WeakHashMap<String, Object> requestParams = new WeakHashMap<>();
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "000001", requestParams);
        RequestManager.reqAPI(this, params, "000001", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String result) throws Exception {
                User.mIsAddMore = ParseResponse.getRespString(result, "zeroOrder");
            }

            @Override
            public void onError(String errorCode, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    private void updateShoppingTrolley() {
        // Rebuilds the cart summary from the adapter list. An empty cart disables the cart icon
        // and the submit button and shows the no-price text.
        List<ResSelecRetailGoodsListEnitity> data = shopShoppingTrolleyAdapter.getData();
        if (data.size() == 0) {
            imgShoppingTrolley.setClickable(false);
            imgShoppingTrolley.setBackgroundResource(R.drawable.icon_gouwuche_gray);
            tvGoodSpecNum.setVisibility(View.GONE);
            tv_not_total_price.setVisibility(View.VISIBLE);
            ll_total_price.setVisibility(View.GONE);
            tvTotalPrice.setText("");
            tvAgree.setBackgroundColor(Color.parseColor("#ffcccccc"));
            tvAgree.setClickable(false);
            shoppingTrolleyDialog.setSelectedGoods("已选商品（" + 0 + "）");
        } else {
            imgShoppingTrolley.setClickable(true);
            imgShoppingTrolley.setBackgroundResource(R.drawable.icon_gouwuche_blue);
            tvGoodSpecNum.setVisibility(View.VISIBLE);
            tvAgree.setBackgroundColor(Color.parseColor("#ff3bb6fd"));
            tvAgree.setClickable(true);
            double totalPrice = 0;
            int goodsTotal = 0;
            // Only non-gift rows add price × amount to the total and amount to the count. For
            // example, 3 × "12.50" plus a gift row gives a total of 37.50 and a count of 3.
            for (int i = 0; i < data.size(); i++) {
                ResSelecRetailGoodsListEnitity shopShoppingTrolleyEnitity = data.get(i);
                String isPresent = shopShoppingTrolleyEnitity.getIsPresent();
                // A gift row still has its amount and price read, but the results are discarded,
                // so it adds nothing.
                if (isPresent.equals("1")) {
                    // gifts are counted neither in the total price nor in the goods count
                    shopShoppingTrolleyEnitity.getAmount();
                    parseDouble(shopShoppingTrolleyEnitity.getSalePrice());
                } else {
                    int amount = shopShoppingTrolleyEnitity.getAmount();
                    double salePrice = parseDouble(shopShoppingTrolleyEnitity.getSalePrice());
                    int total = amount;
                    double price = salePrice;
                    totalPrice = totalPrice + price * total;
                    goodsTotal = goodsTotal + total;
                }
            }
            tvGoodSpecNum.setText(goodsTotal + "");
            shoppingTrolleyDialog.setSelectedGoods("已选商品（" + goodsTotal + "）");
            tv_not_total_price.setVisibility(View.GONE);
            ll_total_price.setVisibility(View.VISIBLE);
            // The total is shown with two decimals; 37.5 becomes "37.50".
            tvTotalPrice.setText(String.format("%.2f", totalPrice));
            // The cart icon shakes on every update while the cart is non-empty.
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            imgShoppingTrolley.startAnimation(shake);
        }
    }

    private void getDefaultWarehouse() {
        // Loads the default warehouse with request "002105". If the response parses to null or the
        // request fails, fkWarehouseId keeps its previous value.
        WeakHashMap<String, Object> requestParams = new WeakHashMap<>();
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "002105", requestParams);
        RequestManager.reqAPI(this, params, "002105", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String result) throws Exception {
                mWarehouse = ParseResponse.getRespObj(result, ResStorageListEnitity.class);
                if (mWarehouse != null) {
                    fkWarehouseId = mWarehouse.getPkId();
                }
            }

            @Override
            public void onError(String errorCode, String msg) throws Exception {

                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    /**
     * 获取商品信息
     */
    private void getGoodsData() {
        // Requests one page of 15 goods rows, with isReturn 0 and the current keyword if there is
        // one.
        WeakHashMap<String, Object> requestParams = new WeakHashMap<>();
        requestParams.put("currentPage", currentPage);
        requestParams.put("pageSize", 15);
        requestParams.put("isReturn", 0);
        if (!StringUtil.isEmpty(keyword)) {
            requestParams.put("keyword", keyword);
        }
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "005030", requestParams);

        RequestManager.reqAPI(this, params, "005030", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String result) throws Exception {

                mGoodsEntity = ParseResponse.getRespObj(result, TerSaleOrderSelectGoodRightGoodEnitity.class);

                // An empty page on page 1 clears the list, and any empty page tells the refresh
                // layout that nothing more can load.
                if (mGoodsEntity.getRows() == null || mGoodsEntity.getRows().size() == 0) {
                    if (currentPage == 1) {
                        mGoodsAdapter.setNewData(mGoodsEntity.getRows());
                    }
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean> datas = null;
                    // Marks each row's first spec as selected, so every goods row opens with a
                    // spec chosen.
                    for (int i = 0; i < mGoodsEntity.getRows().size(); i++) {
                        TerSaleOrderSelectGoodRightGoodEnitity.RowsBean rowsBean = mGoodsEntity.getRows().get(i);
                        List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean> specRows = rowsBean.getSpecRows();
                        if (specRows != null && specRows.size() > 0) {
                            TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean specRowsBean = specRows.get(0);
                            specRowsBean.setSelect(true);
                        }
                    }
                    List<ResSelecRetailGoodsListEnitity> data = shopShoppingTrolleyAdapter.getData();
                    // Each cart entry is merged into the new rows, which writes its amount into
                    // the matching sub-spec. datas ends as this page's rows carrying the cart
                    // quantities.
                    if (data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            ResSelecRetailGoodsListEnitity mShoppingTrolleyEntity = data.get(i);
                            datas = mergeShoppingTrolleyData(mGoodsEntity.getRows(), mShoppingTrolleyEntity);
                        }
                    } else {
                        datas = mGoodsEntity.getRows();
                    }
                    // A page shorter than 15 rows is treated as the last one.
                    if (mGoodsEntity.getRows().size() < 15) {
                        mGoodsAdapter.loadMoreEnd();
                    } else {
                        mGoodsAdapter.loadMoreComplete();
                    }
                    // Page 1 replaces the adapter data, and later pages append to it.
                    if (currentPage == 1) {
                        mGoodsAdapter.setNewData(datas);
                    } else {
                        mGoodsAdapter.addData(datas);
                    }
                    // Advanced only here, after a non-empty page, so a failed or empty load asks
                    // for the same page again.
                    currentPage++;
                    refreshLayout.finishLoadMore();
                }
                // Switches between the empty-state image and the list based on what the adapter
                // holds after this response.
                if (mGoodsAdapter.getData().size() == 0) {
                    img_goods_empty.setVisibility(View.VISIBLE);
                    goods_list_view.setVisibility(View.GONE);
                } else {
                    img_goods_empty.setVisibility(View.GONE);
                    goods_list_view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorCode, String msg) throws Exception {
                // Ends the load-more indicator on errors as well, so later load-more gestures can
                // fire.
                refreshLayout.finishLoadMore();
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {
                refreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * Looks up goods by a scanned barcode with request "005022" in the default warehouse, reading
     * up to 100 matches from the first page.
     */
    private void getTerSaleGoodSacleData(String code) {
        WeakHashMap<String, Object> requestParams = new WeakHashMap<>();
        requestParams.put("fkWarehouseId", fkWarehouseId);
        requestParams.put("isReturn", false);
        requestParams.put("currentPage", 1);
        requestParams.put("pageSize", 100);
        requestParams.put("keyword", "");
        requestParams.put("barcode", code);

        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "005022", requestParams);

        RequestManager.reqAPI(this, params, "005022", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String result) throws Exception {

                List<ResSelecRetailGoodsListEnitity> ress = ParseResponse
                        .getRespList(result, ResSelecRetailGoodsListEnitity.class);

                // An absent or empty result only shows a toast, and the cart stays unchanged.
                if (ress == null || ParseResponse.getRespList(result, ResSelecRetailGoodsListEnitity.class).size() == 0) {
                    ToastUtil.showToast("没有数据");
                } else {
                    List<ResSelecRetailGoodsListEnitity> mList = ParseResponse
                            .getRespList(result, ResSelecRetailGoodsListEnitity.class);

                    List<ResSelecRetailGoodsListEnitity> data = shopShoppingTrolleyAdapter
                            .getData();
                    // For each spec returned, a matching cart row is raised by one and moved to
                    // the top. An unknown spec is inserted at the top with the amount the server
                    // sent. For example, a cart holding spec A with amount 2 has A at 3 and listed
                    // first after A is scanned.
                    if (data.size() != 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            ResSelecRetailGoodsListEnitity mShopShoppingTrolleyEntity = mList
                                    .get(i);
                            boolean isAdd = false;
                            ResSelecRetailGoodsListEnitity mShoppingTrolleyEntity = null;
                            // The inner loop checks every cart row, so each duplicate row for the
                            // same spec is incremented, and only the last match is moved.
                            for (int j = 0; j < data.size(); j++) {
                                ResSelecRetailGoodsListEnitity cartEntity = data.get(j);
                                if (cartEntity.getFkSpecgdsId().equals(mShopShoppingTrolleyEntity.getFkSpecgdsId())) {
                                    isAdd = true;
                                    int amount = cartEntity.getAmount();
                                    cartEntity.setAmount(amount + 1);
                                    mShoppingTrolleyEntity = cartEntity;
                                }
                            }
                            if (!isAdd) {
                                data.add(0, mShopShoppingTrolleyEntity);
                                // Every changed cart row is written back into the goods list so
                                // the two stay in step.
                                changeRightData(mShopShoppingTrolleyEntity);
                            } else {
                                data.remove(mShoppingTrolleyEntity);
                                data.add(0, mShoppingTrolleyEntity);
                                changeRightData(mShoppingTrolleyEntity);
                            }

                        }
                        // Resets the adapter with the same edited list so it redraws.
                        shopShoppingTrolleyAdapter.setNewData(data);
                    } else {
                        // With an empty cart, the scanned rows become the whole cart.
                        shopShoppingTrolleyAdapter.setNewData(mList);
                        for (int i = 0; i < mList.size(); i++) {
                            ResSelecRetailGoodsListEnitity mShoppingTrolleyEntity = mList.get(i);
                            changeRightData(mShoppingTrolleyEntity);
                        }
                    }
                    updateShoppingTrolley();
                    // The dialog is shown after a successful scan so the added items are visible.
                    if (!shoppingTrolleyDialog.isShowing()){
                        shoppingTrolleyDialog.show();
                    }
                }
            }

            @Override
            public void onError(String errorCode, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Copies one cart entry's amount into the goods list currently shown and redraws it. The
     * merge's return value is not used here.
     */
    private void changeRightData(ResSelecRetailGoodsListEnitity mShoppingTrolleyEntity) {
        mergeShoppingTrolleyData(mGoodsAdapter.getData(), mShoppingTrolleyEntity);
        mGoodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_shopping_trolley:
                shoppingTrolleyDialog.show();
                break;
            case R.id.img_hint:
                // The strategy hint opens only after both the warehouse and the strategy requests
                // have succeeded.
                if (mWarehouse != null && !TextUtils.isEmpty(User.mIsAddMore)) {
                    showOrderStrategyDialog(mWarehouse.getWarehouseName(),User.mIsAddMore);
                }
                break;
            case R.id.tv_agree:
                groupByAct();
                break;
            case R.id.img_scan:
                soundPoolHelper.play("happy1", false);
                startToActivityForResult(NewScanActivity.class, 256);
                break;
        }
    }

    /**
     * Shows the default warehouse name and the order strategy. A strategy value other than "0" or
     * "1" leaves the status text empty.
     */
    private void showOrderStrategyDialog(String warehouseName,String mIsAddMore) {
        OrderStrategyDialog dialog = new OrderStrategyDialog(this);
        dialog.setContent("1、开单前请先设置【默认仓库】。开单后系统优先从【默认仓库】自动出库。当【默认仓库】库存不足时，订单会处于“出库中/待出库”的状态。当前默认仓库为“" + warehouseName + "”，可前往【PC端-库存-仓库管理】修改设置");
        String s = "";
        switch (mIsAddMore) {
            case "0":
                s = "不允许";
                break;
            case "1":
                s = "允许";
                break;
        }
        dialog.setContent2("2、开单前可设置“允许库存不足时开单”。当前设置为“" + s + "”，可前往【PC端-系统设置-基础设置】修改设置");
        dialog.show();
    }

    /**
     * Passes the live cart list as a Serializable extra, together with the warehouse id, which may
     * still be null.
     */
    private void groupByAct() {
        Intent orderSubmitIntent = new Intent(this, ShopSettlementActivity.class);
        List<ResSelecRetailGoodsListEnitity> data = shopShoppingTrolleyAdapter.getData();
        orderSubmitIntent.putExtra("goods", (Serializable) data);
        orderSubmitIntent.putExtra("fkWarehouseId", fkWarehouseId);
        startToActivity(orderSubmitIntent);
    }

    /**
     * Finds the goods row by goods id, then the spec row by fkSpecval1Id, then the sub-spec by
     * spec goods id, and sets that sub-spec's num to the cart amount. Rows in the passed list are
     * changed in place.
     */
    private List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean> mergeShoppingTrolleyData(List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean> data, ResSelecRetailGoodsListEnitity mShoppingTrolleyEntity) {
        String fkGoodsId = mShoppingTrolleyEntity.getFkGoodsId();
        String fkSpecval1Id = mShoppingTrolleyEntity.getFkSpecval1Id();
        String fkSpecgdsId = mShoppingTrolleyEntity.getFkSpecgdsId();
        int amount = mShoppingTrolleyEntity.getAmount();

        for (int i = 0; i < data.size(); i++) {
            TerSaleOrderSelectGoodRightGoodEnitity.RowsBean rowsBean = data.get(i);
            if (fkGoodsId.equals(rowsBean.getFkGoodsId())) {
                for (int j = 0; j < rowsBean.getSpecRows().size(); j++) {
                    if (fkSpecval1Id.equals(rowsBean.getSpecRows().get(j).getFkSpecval1Id())) {
                        List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean> list = rowsBean.getSpecRows().get(j).getSpe2List();
                        for (int k = 0; k < list.size(); k++) {
                            TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = list.get(k);
                            if (fkSpecgdsId.equals(spe2ListBean.getFkSpecgdsId())) {
                                spe2ListBean.setNum(amount);
                            }
                        }
                    }
                }
            }
        }
        // Whichever list was passed in, the returned list is always the rows of the latest goods
        // response.
        return mGoodsEntity.getRows();
    }

    /**
     * Turns a price string into a number. Null gives 0, all spaces are removed, and an empty
     * result or an input of exactly "--" gives 0. For example, " 12. 50" becomes "12.50", which is
     * 12.5. Any other non-numeric text throws NumberFormatException.
     */
    private double parseDouble(String price) {
        if (price == null) {
            return 0.0;
        }
        String trimmed = price.trim().replaceAll(" ", "");
        if ("".equals(trimmed) || "--".equals(price)) {
            return 0;
        }
        return Double.parseDouble(trimmed);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        ResSelecRetailGoodsListEnitity item = (ResSelecRetailGoodsListEnitity) adapter.getItem(position);
        if (item != null) {
            TipDialog tipDialog = new TipDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String isPresent = item.getIsPresent();
                    switch (isPresent) {
                        case "0":
                            item.setIsPresent("1");
                            break;
                        case "1":
                            item.setIsPresent("0");
                            break;
                    }
                    shopShoppingTrolleyAdapter.notifyDataSetChanged();
                    updateShoppingTrolley();
                }
            });
            String isPresent = item.getIsPresent();
            // The dialog label follows the row's current state, offering to set a gift for "0" and
            // to cancel it for "1".
            switch (isPresent) {
                case "0":
                    tipDialog.setContent("设置赠品");
                    break;
                case "1":
                    tipDialog.setContent("取消赠品");
                    break;
            }
            tipDialog.show();
        }
        // Returns false, so the long press is not reported as consumed.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 256 with a non-empty "code" extra starts a barcode
        // lookup.
        if (requestCode == 256 && resultCode == RESULT_OK) {
            if (data != null) {
                String code = data.getStringExtra("code");
                if (!TextUtils.isEmpty(code)) {
                    getTerSaleGoodSacleData(code);
                }
            }
        }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The fetch is posted to the layout's queue rather than run inside the callback. It
        // requests currentPage, which continues from the last page that loaded.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                getGoodsData();
            }
        });
    }

    /**
     * Maps the scroll distance to the header style. At 0 or less the header is blue with a white
     * search box and a white scan icon. Between 1 and 400 the colour blends toward white; for
     * example, 200 gives a fraction of 0.5, halfway between the two colours. Above 400 the header
     * is white with a grey search box and a blue scan icon.
     */
    public void selectItem() {
        int currentColor;
        int currentBg;
        int currentScan;
        if (getScollYDistance() <= 0) {
            currentColor = Color.parseColor("#ff1aacff");
            currentBg = R.drawable.com_bg_ffffffff_radius_8dp;
            currentScan = R.drawable.icon_white_scan;
        } else if (getScollYDistance() > 0 && getScollYDistance() <= 400) {
            //根据滑动距离和产品设计的最大滑动距离，计算百分比
            float s = getScollYDistance() / 400f;
            currentColor = (int) argbEvaluator.evaluate(s,
                    Color.parseColor("#ff1aacff"), Color.parseColor("#ffffffff"));
            currentBg = R.drawable.com_bg_ffffffff_radius_8dp;
            currentScan = R.drawable.icon_white_scan;
        } else {
            currentColor = Color.parseColor("#ffffffff");
            currentBg = R.drawable.com_bg_fff7f7f7_radius_8dp;
            currentScan = R.drawable.icon_blue_scan;
        }
        view_bg.setBackgroundColor(currentColor);
        view_search_bg.setBackgroundResource(currentBg);
        img_scan.setBackgroundResource(currentScan);
    }

    /**
     * 滑动的距离
     */
    public int getScollYDistance() {
        // Estimates the scroll offset as the first visible position times that item's height,
        // minus its top. For example, position 2, height 300 and top -50 give 650. The estimate
        // assumes items of equal height and returns 0 when the first visible view is missing.
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }
}
