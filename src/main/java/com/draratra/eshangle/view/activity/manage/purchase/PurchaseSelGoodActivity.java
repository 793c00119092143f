/*
 * Lets the user pick goods from one supplier for a purchase, using a left list of categories and a
 * paged right list of that supplier's goods, both loaded from the server. It also has a filter
 * popup and a per-goods quantity popup. Tapping a goods row opens a popup of its colour chips and
 * size rows where quantities are set; closing that popup copies edited prices into the row, writes
 * the row's piece total into goodsNum and stores the row in saveGoodsList. saveGoodsList is the
 * shared selection: mergeData seeds quantities from it into each newly loaded page, and it drives
 * the bottom totals and the per-category counts on the left. It is returned to the caller, without
 * its zero-quantity rows, when the confirm button is tapped. initData starts the chain: the
 * category response fills the left list and then triggers the first goods load.
 */
package com.draratra.eshangle.view.activity.manage.purchase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.FlowLayout;
import com.draratra.eshangle.model.enitity.response.LeftClassifyEnitity;
import com.draratra.eshangle.model.enitity.response.ResSubCategory;
import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;
import com.draratra.eshangle.model.enitity.response.SelectGoodPopWindowEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectShopInCategoryActivity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.NumberItem1;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderSearchGoodWindow;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderSearchGoodWindowComSelectComActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderSearchGoodWindowComSelectPriceRangeActivity;
import com.draratra.eshangle.view.adapter.LeftClassifyAdapter;
import com.draratra.eshangle.view.adapter.PurRightGoodsAdapter;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.CashierInputFilter;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public class PurchaseSelGoodActivity extends BaseActivity {
    private RecyclerView rcvClassify;
    private RecyclerView rcvGoods;
    private RecyclerView rvSpecGoods;
    private ScrollView sv;
    private LeftClassifyAdapter mLeftClassifyAdapter;
    private PurRightGoodsAdapter mRightGoodsAdapter;
    /**
     * Flattened category list where each top-level class becomes a header entry followed by one
     * entry per sub-category. getLeftData appends to it without clearing, and setLeftClassNum
     * writes selected counts into its sub-category entries.
     */
    private List<LeftClassifyEnitity> listData = new ArrayList<>();
    private RightGoodsEntity mRightGoodsEntity;
    /**
     * Next page to request from the goods API. It is set back to 1 whenever the query changes,
     * which makes the next success replace the list instead of appending; each successful
     * non-empty page increments it.
     */
    private int currentPage = 1;
    /**
     * The left adapter's data, captured only when a category row is tapped. The header's "all"
     * click returns early while this is null, so it has no effect until a category has been tapped
     * once.
     */
    private List<LeftClassifyEnitity> mData;
    private LinearLayout mLinearLayout;
    private View mLine, right_line;

    private EditText edSearch;
    /**
     * Filter popup; its content views are bound in setDataListener and their clicks are routed to
     * onClick.
     */
    private SaleOrderSearchGoodWindow window;
    private String fkClassId;//基础分类id
    private LinearLayout li1;
    private View vSystemSplit;

    //以下是筛选的字段
    private String fkCusclsId;//店铺分类id
    private String goodsInvtentory;//  库存数量
    private String sortFlag;//排序标记
    /**
     * Price range kind from the price picker, sent as priceFlag; cleared by reset and by the "no
     * limit" choice.
     */
    private String priceFlag;
    private String minPrice;//最低价格
    private String maxPrice;//最高价格
    /**
     * Sort and stock picker indexes returned by the picker screens; 0 means nothing chosen, and in
     * that case no index is passed back to the picker to preselect.
     */
    private int sortPosition;
    private int stockPosition;
    /**
     * Warehouse id from the launching intent, sent on every goods request when non-empty.
     */
    private String fkWarehouseId;

    /**
     * Request codes for the pickers opened from the filter popup; the scan result (256) and the
     * shop category picker (279) are matched as literals in onActivityResult.
     */
    private final int REQUEST_STOCK_SEARCH = 10;
    private final int REQUEST_SORTYPE_SEARCH = 12;
    private final int REQUEST_PRICE_SEARCH = 13;
    private ImageView img_finish;
    private TextView edi1, tvReset, tvEnter;
    private LinearLayout llLeft;//商品分类
    private EditItem ediStoreClass;//店铺分类
    private EditItem ediGoodStock;//商品库存
    private EditItem ediSortType;//排序方式
    private EditItem ediPriceRange;//价格区
    /**
     * relativeHintKeyBoard belongs to the quantity popup and rl_hint_keyboard to the filter popup;
     * touching either hides the soft keyboard.
     */
    private RelativeLayout relativeHintKeyBoard, rl_hint_keyboard;
    private EditText et_tagPriceSta;//标签价格
    private EditText et_tagPriceEnd;
    private String keyword, barcode;

    /**
     * When true, the first goods load after the category list uses scan handling: an empty result
     * clears the keyword and shows a "no such goods" toast without touching the list.
     */
    private boolean isScanAndSearch;
    /**
     * Discount from the launching intent, kept as text and parsed as a double in jisuanmDiscount;
     * null skips discount pricing entirely.
     */
    private String mDiscount;

    //右侧底部布局控件
    private LinearLayout llBottom;
    /**
     * Bottom bar: tvNum shows the selected piece count, tvPic the purchase amount, and tvAgree
     * returns the selection to the caller.
     */
    private TextView tvNum, tvPic, tvAgree;

    /**
     * Supplier id from the launching intent, sent on both the category and the goods request so
     * both lists are limited to that supplier.
     */
    private String mSupplierId;

    /**
     * The layout is set before super.onCreate; initView looks views up with findViewById, which
     * needs the content view in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wmarket_selgood);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        edSearch = ((EditText) findViewById(R.id.ed_search));
        vSystemSplit = findViewById(R.id.vSystemSplit);
        rcvClassify = (RecyclerView) findViewById(R.id.rcv_classify);
        rcvGoods = (RecyclerView) findViewById(R.id.rcv_goods);

        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvPic = (TextView) findViewById(R.id.tv_pic);
        tvAgree = (TextView) findViewById(R.id.tv_agree);

        //左侧
        rcvClassify.setLayoutManager(new LinearLayoutManager(this));
        // Created with no data; the categories arrive later through setNewData in getLeftData. The
        // header added next is the "all categories" entry, and left goods counts are switched on
        // so the numbers from setLeftClassNum are shown.
        mLeftClassifyAdapter = new LeftClassifyAdapter(null);
        mLeftClassifyAdapter.addHeaderView(getHeaderView());
        mLeftClassifyAdapter.setShowLeftGoodsNum(true);
        rcvClassify.setAdapter(mLeftClassifyAdapter);

        //右侧
        rcvGoods.setLayoutManager(new LinearLayoutManager(this));
        mRightGoodsAdapter = new PurRightGoodsAdapter(null);
        // Custom load-more footer whose end view is hidden; see CustomLoadMoreView.
        mRightGoodsAdapter.setLoadMoreView(new CustomLoadMoreView());
        rcvGoods.setAdapter(mRightGoodsAdapter);

        li1 = (LinearLayout) findViewById(R.id.li1);


        // The filter popup gets the listener that binds its views. imvRight is inherited from the
        // base activity and opens this popup from onClick.
        window = new SaleOrderSearchGoodWindow(this, setDataListener);
        imvRight.setImageResource(R.drawable.manage_ic_filter);
        img_finish = ((ImageView) findViewById(R.id.img_finish));
    }

    /**
     * Binds the filter popup's views into activity fields. getRigthData reads et_tagPriceSta and
     * et_tagPriceEnd on every request, so it relies on this callback having run. The shop category
     * and stock entries are hidden here but stay wired to onClick; the tag-price range row is
     * shown instead.
     */
    private BasePopupWindow.SetDataListener setDataListener = new BasePopupWindow.SetDataListener() {

        @Override
        public void setData(View v) {
            edi1 = ((TextView) v.findViewById(R.id.edi1));
            llLeft = ((LinearLayout) v.findViewById(R.id.llLeft));
            ediStoreClass = ((EditItem) v.findViewById(R.id.ediStoreClass));
            ediStoreClass.setVisibility(View.GONE);//删去店铺分类选项
            ediGoodStock = ((EditItem) v.findViewById(R.id.ediGoodStock));
            ediGoodStock.setVisibility(View.GONE);//删去库存选项
            v.findViewById(R.id.rl_tagPrice).setVisibility(View.VISIBLE);
            et_tagPriceSta = ((EditText) v.findViewById(R.id.et_tagPriceSta));
            et_tagPriceEnd = ((EditText) v.findViewById(R.id.et_tagPriceEnd));
            ediSortType = ((EditItem) v.findViewById(R.id.ediSortType));
            ediPriceRange = ((EditItem) v.findViewById(R.id.ediPriceRange));
            tvEnter = ((TextView) v.findViewById(R.id.tvEnter));
            tvReset = ((TextView) v.findViewById(R.id.tvReset));
            edi1.setEnabled(false);
            tvEnter.setText("查询");
            // Tapping the popup's left area only closes the popup; no query runs, because only
            // tvEnter queries.
            llLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.close();
                }
            });
            tvEnter.setOnClickListener(PurchaseSelGoodActivity.this);
            ediStoreClass.setOnClickListener(PurchaseSelGoodActivity.this);
            ediGoodStock.setOnClickListener(PurchaseSelGoodActivity.this);
            ediSortType.setOnClickListener(PurchaseSelGoodActivity.this);
            ediPriceRange.setOnClickListener(PurchaseSelGoodActivity.this);
            tvReset.setOnClickListener(PurchaseSelGoodActivity.this);
            rl_hint_keyboard = ((RelativeLayout) v.findViewById(R.id.rl_hint_keyboard));
            // Touching the blank area hides the soft keyboard. Returning false lets the touch
            // continue to the views beneath, so taps there still work.
            rl_hint_keyboard.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    return false;
                }
            });

        }
    };

    /**
     * tvAgree, the filter icon and the close image are sent to onClick; the list, search and
     * load-more listeners are set below.
     */
    @Override
    protected void initListener() {
        tvAgree.setOnClickListener(this);
        imvRight.setOnClickListener(this);
        img_finish.setOnClickListener(this);
        // Category tap: header rows, which are the top-level class titles, are ignored. For a
        // sub-category, the check mark moves to it and the header's indicator lines are swapped.
        // The keyword and barcode are cleared so the new list shows the whole category from page
        // 1.
        rcvClassify.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                LeftClassifyEnitity item = (LeftClassifyEnitity) adapter.getItem(position);
                mData = adapter.getData();
                if (!item.isHeader) {
                    fkClassId = item.t.getSubClassId();
                    for (LeftClassifyEnitity e : mData) {
                        if (e.t != null) {
                            e.t.setCheck(false);
                        }
                    }
                    item.t.setCheck(true);
                    mLeftClassifyAdapter.notifyDataSetChanged();
                    mLinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    mLine.setVisibility(View.GONE);
                    right_line.setVisibility(View.VISIBLE);
                    currentPage = 1;
                    keyword = "";
                    barcode = "";
                    getRigthData(false);
                }
            }
        });

        // Only taps on the photo open the goods detail screen; taps elsewhere on the row reach the
        // item click listener below, which opens the quantity popup.
        rcvGoods.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_photo) {
                    RightGoodsEntity.RowsBean rows = (RightGoodsEntity.RowsBean) adapter.getItem(position);
                    startToGoodsDetail(rows.getFkGoodsId(), rows.getMainImgSrc(), rows.getGoodsName(), rows.getClassName(),"");
                }
            }
        });

        mRightGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The request is posted to the RecyclerView, so it starts after the current
                // callback returns instead of changing adapter state while the list is still
                // inside its scroll handling.
                rcvGoods.post(new Runnable() {
                    @Override
                    public void run() {
                        getRigthData(false);

                    }
                });
            }
        }, rcvGoods);
        // Stores the tapped row in the mRowsBean field before opening the popup. saveDataAndPrice,
        // setAllDiscount, saveNewToList and resetResData all work on that field, not on the
        // popup's parameter.
        rcvGoods.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                mRowsBean = (RightGoodsEntity.RowsBean) adapter.getItem(position);
                discount = mRowsBean.getDiscount();
                showSelectPopWindow(mRowsBean);
            }
        });



        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null when the action comes from the IME button, hence the null check; a
                // hardware Enter key also triggers the search. A new keyword clears any scanned
                // barcode and restarts at page 1.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //点击搜索的时候隐藏软键盘
                    keyword = edSearch.getText().toString();
                    ScreenUtil.showSoftInput(false);
                    currentPage = 1;
                    barcode = "";
                    getRigthData(false);
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        // Replaces the empty list set at declaration with the selection passed in by the caller,
        // so previously picked goods and their quantities carry over into this screen.
        saveGoodsList = (List<RightGoodsEntity.RowsBean>) getIntent().getSerializableExtra("goodList");
        mDiscount = getIntent().getStringExtra("Discount");//商品折扣

        barcode = getIntent().getStringExtra("barcode");
        keyword = getIntent().getStringExtra("keyword");
        fkWarehouseId = getIntent().getStringExtra("fkWarehouseId");
        isScanAndSearch = getIntent().getBooleanExtra("isScanAndSearch", false);
        mSupplierId = getIntent().getStringExtra("supplierId");
        // Totals are computed from the passed-in selection before any network call, so the bottom
        // bar shows them at once; getLeftData then chains the first goods request.
        countAllNum();
        getLeftData();
    }

    /**
     * 左侧数据请求
     */
    private void getLeftData() {
        // Requests the supplier's categories (API 006014). On success, each top class becomes a
        // header entry, and each sub-category becomes a new entry built from only its id and name,
        // so check marks and counts start clear. The initial goods request is made from here after
        // listData is filled, so setLeftClassNum has entries to update. Errors only show a toast;
        // a failure does nothing, and no goods load in either case.
        WeakHashMap<String, Object> reqParamsMap = new WeakHashMap<>();
        reqParamsMap.put("supplierId", mSupplierId);


        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "006014", reqParamsMap), "006014", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String flag, String rspContent) throws Exception {
                List<LeftClassifyEnitity> data = ParseResponse.getRespList(rspContent, LeftClassifyEnitity.class);
                for (int i = 0; i < data.size(); i++) {
                    LeftClassifyEnitity enitity = data.get(i);
                    // Header entries are built with isHeader true and carry only the class name;
                    // they have no t, which setLeftClassNum and the header click rely on to skip
                    // them.
                    LeftClassifyEnitity header = new LeftClassifyEnitity(true, enitity.getClassName());
                    List<ResSubCategory> subRows = enitity.getSubRows();
                    listData.add(header);
                    for (ResSubCategory subRow : subRows) {
                        LeftClassifyEnitity leftClassifyEnitity = new LeftClassifyEnitity(new ResSubCategory(subRow.getSubClassId(), subRow.getSubClassName()));
                        listData.add(leftClassifyEnitity);
                    }
                }
                mLeftClassifyAdapter.setNewData(listData);
                // Passes the scan flag from the launching intent so the first load can use
                // scan-style empty handling.
                if (isScanAndSearch) {
                    getRigthData(true);
                } else {
                    getRigthData(false);
                }


            }

            @Override
            public void onError(String flag, String rspMsg) throws Exception {
                ToastUtil.showToast(rspMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });

    }

    /**
     * 右侧数据请求
     */
    private void getRigthData(final boolean isScanAndSearch) {
        // Builds the goods query for currentPage with page size 15 and every non-empty filter:
        // category, warehouse, keyword, barcode, shop category, the popup's tag-price bounds, sort
        // and price range. On success, an empty first page clears the list and an empty later page
        // ends loading. A page of fewer than 15 rows ends loading after it is shown, and a full
        // page allows more. Rows are merged with the saved selection and discounted before being
        // set or appended; then currentPage advances and the left counts refresh.
        WeakHashMap<String, Object> reqParamsMap = new WeakHashMap<>();
        reqParamsMap.put("currentPage", currentPage);
        reqParamsMap.put("pageSize", 15);
        reqParamsMap.put("supplierId", mSupplierId);

        if (!StringUtil.isEmpty(fkClassId)) {
            reqParamsMap.put("fkClassId", fkClassId);//基础分类id
        }
        if (!StringUtil.isEmpty(fkWarehouseId)) {
            reqParamsMap.put("fkWarehouseId", fkWarehouseId);//仓库id
        }
        if (!StringUtil.isEmpty(keyword)) {
            //搜库名字
            reqParamsMap.put("keyword", keyword);
        }
        if (!StringUtil.isEmpty(barcode)) {
            reqParamsMap.put("barcode", barcode);
        }

        if (!StringUtil.isEmpty(fkCusclsId)) {
            reqParamsMap.put("fkCusclsId", fkCusclsId);//店铺分类id
        }
        // The tag-price start and end boxes are sent as goodsInvtentory and goodsMaxInventory.
        // They are read straight from the popup's EditTexts, not from the goodsInvtentory field.
        if (!StringUtil.isEmpty(et_tagPriceSta.getText().toString())) {
            reqParamsMap.put("goodsInvtentory", et_tagPriceSta.getText().toString());//标签的最小值
        }
        if (!StringUtil.isEmpty(et_tagPriceEnd.getText().toString())) {
            reqParamsMap.put("goodsMaxInventory", et_tagPriceEnd.getText().toString());//标签的最大值
        }
        if (!StringUtil.isEmpty(sortFlag)) {
            reqParamsMap.put("sortFlag", sortFlag);//排序标记
        }

        if (!StringUtil.isEmpty(priceFlag)) {
            reqParamsMap.put("priceFlag", priceFlag);
        }

        if (!StringUtil.isEmpty(minPrice)) {
            reqParamsMap.put("minPrice", minPrice);//最低价
        }

        if (!StringUtil.isEmpty(maxPrice)) {
            reqParamsMap.put("maxPrice", maxPrice);//最高价
        }

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "006024", reqParamsMap), "006024", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String flag, String rspContent) throws Exception {
                // Scan mode stops on an empty result before the general empty handling, so the
                // current list stays as it was and only the keyword is cleared.
                if (isScanAndSearch) {
                    List<RightGoodsEntity> rows = ParseResponse.getRespList(rspContent, RightGoodsEntity.class);
                    if (rows != null) {
                        if (ParseResponse.getRespList(rspContent, RightGoodsEntity.class).size() == 0) {
                            keyword = "";
                            ToastUtil.showToast("没有该商品");
                            return;
                        }
                    }
                }
                List<RightGoodsEntity> rows = ParseResponse.getRespList(rspContent, RightGoodsEntity.class);
                if (rows != null) {
                    // Only an empty first page clears the list; with currentPage above 1 the next
                    // check ends load-more and keeps the rows already shown.
                    if (ParseResponse.getRespList(rspContent, RightGoodsEntity.class).size() == 0 && currentPage == 1) {
                        ToastUtil.showToast("没有查询到商品数据");
                        mRightGoodsAdapter.setNewData(null);
                        mRightGoodsAdapter.notifyDataSetChanged();
                        return;
                    }
                }

                if (rows != null) {
                    if (ParseResponse.getRespList(rspContent, RightGoodsEntity.class).size() == 0) {
                        mRightGoodsAdapter.loadMoreEnd();
                        return;
                    }
                }

                mRightGoodsEntity = ParseResponse.getRespObj(rspContent, RightGoodsEntity.class);
                // Example with 32 matching goods: pages 1 and 2 return 15 rows each and call
                // loadMoreComplete, and page 3 returns 2 rows and calls loadMoreEnd, leaving
                // currentPage at 4.
                if (mRightGoodsEntity.getRows().size() < 15) {
                    mRightGoodsAdapter.loadMoreEnd();
                } else {
                    //这一页加载成功
                    mRightGoodsAdapter.loadMoreComplete();
                }

                // mergeData runs before the rows reach the adapter, so quantities chosen earlier
                // appear on the newly loaded rows. jisuanmDiscount then edits the same row objects
                // in place.
                List<RightGoodsEntity.RowsBean> rowsList = mergeData();
                jisuanmDiscount();
                if (currentPage == 1) {
                    mRightGoodsAdapter.setNewData(rowsList);
                    // On page 1, load-more is disabled when the rows do not fill the list, so a
                    // short list does not show a loading footer.
                    mRightGoodsAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    mRightGoodsAdapter.addData(rowsList);
                }
                currentPage++;

                // Recounts the left category badges from saveGoodsList after each page.
                setLeftClassNum();

            }

            @Override
            public void onError(String flag, String rspMsg) throws Exception {
                // Both error paths mark load-more as failed, so the footer switches to its fail
                // view instead of staying in the loading state.
                mRightGoodsAdapter.loadMoreFail();
                ToastUtil.showToast(rspMsg);
            }

            @Override
            public void onFailure() throws Exception {
                mRightGoodsAdapter.loadMoreFail();
            }
        });
    }

    /**
     * 计算折扣
     */
    private void jisuanmDiscount() {
        // Applies the caller's discount to each size entry of the loaded rows. A size is repriced
        // only when its tag price is non-empty and not "--", and the caller's discount is not
        // above the size's own discount. Its sale edit price then becomes discount × tag price in
        // two decimals. Example: discount 0.8 with tag price 100 and size discount 0.9 gives
        // 80.00; with a size discount of 0.7 the size is left unchanged.
        if (mDiscount != null) {
            for (int j = 0; j < mRightGoodsEntity.getRows().size(); j++) {
                List<RightGoodsEntity.RowsBean> rows = mRightGoodsEntity.getRows();

                for (int i = 0; i < rows.size(); i++) {
                    RightGoodsEntity.RowsBean rowsBean = rows.get(i);
                    List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = rowsBean.getSpecRows();
                    if (specRows != null && specRows.size() > 0) {
                        for (int j1 = 0; j1 < specRows.size(); j1++) {
                            RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean = specRows.get(j1);
                            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRowsBean.getSpe2List();


                            if (spe2List != null && spe2List.size() > 0) {
                                for (int g = 0; g < spe2List.size(); g++) {
                                    RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(g);

                                    String tagPrice = spe2ListBean.getTagPrice();
                                    if (tagPrice.length() > 0 && !"--".equals(tagPrice) && (!(Double.parseDouble(mDiscount) > Double.parseDouble(spe2ListBean.getDiscount())))) {//判断非空
                                        double price = Double.parseDouble(mDiscount) * Double.parseDouble(tagPrice);

                                        spe2ListBean.setModifyDiscount(Double.parseDouble(mDiscount));
                                        spe2ListBean.setSaleEditPrice(format.format(price));
                                    }


                                }
                            }

                        }
                    }
                }
            }
        }

    }

    /*********************************右侧数据处理**************************************/

    /**
     * 合并之前的请求过来的数据
     */
    private List<RightGoodsEntity.RowsBean> mergeData() {
        //给数据添加之前的价格等数据
        if (saveGoodsList != null && saveGoodsList.size() > 0) {
            // For each previously saved goods row, finds the loaded row with the same goods id and
            // copies its goods total. It also copies, matched by size id (fkSpecgdsId), each
            // size's quantity, with a null saved quantity becoming 0. No prices are copied. Loaded
            // rows with no saved match keep their server values, and the loaded list itself is
            // returned.
            for (RightGoodsEntity.RowsBean rowsBean : saveGoodsList) {
                String fkGoodsId = rowsBean.getFkGoodsId();
                List<RightGoodsEntity.RowsBean.SpecRowsBean> listBean = rowsBean.getSpecRows();

                for (int x = 0; x < mRightGoodsEntity.getRows().size(); x++) {
                    RightGoodsEntity.RowsBean rowsBeanRemote = mRightGoodsEntity.getRows().get(x);
                    String fkGoodsIdRemote = rowsBeanRemote.getFkGoodsId();

                    if (fkGoodsId.equals(fkGoodsIdRemote)) {
                        //重新合并数据
                        //总个数
                        rowsBeanRemote.setGoodsNum(rowsBean.getGoodsNum());

                        //具体每一个小项的个数
                        List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = rowsBeanRemote.getSpecRows();
                        for (int y = 0; y < specRows.size(); y++) {
                            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(y).getSpe2List();
                            int spe2ListNum = 0;
                            for (int h = 0; h < spe2List.size(); h++) {
                                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBeanRemote = spe2List.get(h);
                                String fkSpecgdsIdRemote = spe2ListBeanRemote.getFkSpecgdsId();

                                for (int i = 0; i < listBean.size(); i++) {
                                    List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2ListSaveItem = listBean.get(i).getSpe2List();
                                    for (int j = 0; j < spe2ListSaveItem.size(); j++) {
                                        String fkSpecgdsId = spe2ListSaveItem.get(j).getFkSpecgdsId();
                                        if (spe2ListBeanRemote.getFkSpecgdsId().equals(fkSpecgdsId)) {
                                            // The scan continues after a match, so if a size id
                                            // occurs twice in the saved row, the last match wins.
                                            spe2ListNum = spe2ListSaveItem.get(j).getSpecgdsNum() == null ? 0 : Integer.parseInt(spe2ListSaveItem.get(j).getSpecgdsNum());
                                            spe2ListBeanRemote.setSpecgdsNum(spe2ListNum + "");
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
        return mRightGoodsEntity.getRows();
    }

    /**
     * 获取头部headView
     *
     * @return headView
     */
    private View getHeaderView() {
        // Inflates the "all categories" header for the left list. Its click clears every
        // sub-category check, swaps the indicator lines the opposite way from a category tap,
        // clears fkClassId and reloads page 1. Unlike a category tap, it keeps the current keyword
        // and barcode.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_header_list, rcvClassify, false);
        mLinearLayout = ((LinearLayout) headerView.findViewById(R.id.ll_root));
        mLine = headerView.findViewById(R.id.line);
        right_line = headerView.findViewById(R.id.right_line);
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) {
                    return;
                }
                for (LeftClassifyEnitity e : mData) {
                    if (!e.isHeader) {
                        if (e.t != null) {
                            e.t.setCheck(false);
                        }
                    }
                }
                mLeftClassifyAdapter.notifyDataSetChanged();
                mLinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
                mLine.setVisibility(View.VISIBLE);
                right_line.setVisibility(View.GONE);
                fkClassId = "";
                currentPage = 1;
                getRigthData(false);
            }
        });
        return headerView;
    }

    /**
     * 点击监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Handles clicks from the main screen, the filter popup and the quantity popup, all
        // registered with this activity. Picker results come back through onActivityResult and
        // only update filter fields; nothing is queried until tvEnter is tapped.
        super.onClick(view);
        if (view == img_finish) {
            finishToActivity();
        } else if (view == li_null) {
            popupWindow.dismiss();
        } else if (view == iv_close) {
            popupWindow.dismiss();
        } else if (view == tv_saveData) {
            //点击保存数据
            saveDataAndPrice();
        } else if (view == tvAgree) {
            //放入集合，等待返回

            Iterator<RightGoodsEntity.RowsBean> iterator = saveGoodsList.iterator();
            // saveNewToList stores zero-total rows like any other, and they are removed only here,
            // so the caller receives only goods with a non-zero total.
            while (iterator.hasNext()) {
                RightGoodsEntity.RowsBean rowsBean = iterator.next();
                if (Integer.valueOf(rowsBean.getGoodsNum()) == 0) {
                    iterator.remove();
                }
            }
            Intent intent = new Intent();
            intent.putExtra("listData", (Serializable) saveGoodsList);
            setResult(Activity.RESULT_OK, intent);
            finish();

        } else if (view == imvRight) {
            // The window is already built in initView; it is recreated here only if the field is
            // null.
            if (window == null) {
                window = new SaleOrderSearchGoodWindow(this, setDataListener);
            }
            window.show(li1);
        } else if (view == ediStoreClass) {
            Intent intent = new Intent(this, SelectShopInCategoryActivity.class);
            // -1 means no shop category has been chosen, so no preselection is passed to the
            // picker.
            if (storeClassIdPos != -1) {
                intent.putExtra("storeClassIdPos", storeClassIdPos);
            }
            intent.putExtra("isFromSelectGood", true);
            startToActivityForResult(intent, 279);
        } else if (view == ediGoodStock) {
            Intent intent = new Intent(this, SaleOrderSearchGoodWindowComSelectComActivity.class);
            intent.putExtra("stock", true);
            if (stockPosition != 0) {
                intent.putExtra("stockPosition", stockPosition);
            }
            startToActivityForResult(intent, REQUEST_STOCK_SEARCH);
        } else if (view == ediSortType) {
            // Same picker screen as the stock filter, switched to sort mode by stock=false.
            Intent intent = new Intent(this, SaleOrderSearchGoodWindowComSelectComActivity.class);
            intent.putExtra("stock", false);
            //在采购商品中要用到
            intent.putExtra("isName", "2");
            if (sortPosition != 0) {
                intent.putExtra("sortPosition", sortPosition);
            }
            startToActivityForResult(intent, REQUEST_SORTYPE_SEARCH);
        } else if (view == ediPriceRange) {
            //商品价格区间处理
            Intent intent = new Intent(PurchaseSelGoodActivity.this, SaleOrderSearchGoodWindowComSelectPriceRangeActivity.class);
            // The current price range is passed to the picker so it can show it; empty values are
            // left out.
            if (priceFlag != null && !"".equals(priceFlag)) {
                intent.putExtra("priceFlag", priceFlag);
            }
            if (minPrice != null && !"".equals(minPrice)) {
                intent.putExtra("minPrice", minPrice);
            }
            if (maxPrice != null && !"".equals(maxPrice)) {
                intent.putExtra("maxPrice", maxPrice);
            }
            intent.putExtra("isName", 2);

            startToActivityForResult(intent, REQUEST_PRICE_SEARCH);
        } else if (view == tvEnter) {
            //查询
            currentPage = 1;
            // Queries from page 1 with whatever filter fields are set now, keeping the left
            // category and keyword.
            getRigthData(false);
            window.close();
        } else if (view == tvReset) {
            //重置
            fkCusclsId = "";
            // Reset clears the filter fields, their labels, the tag-price boxes and the picker
            // positions, but does not reload; the list changes on the next query. The left
            // category, keyword and barcode are kept.
            goodsInvtentory = "";
            sortFlag = "";//排序标记
            priceFlag = "";
            minPrice = "";
            maxPrice = "";

            ediStoreClass.setValue("");
            ediGoodStock.setValue("");
            ediSortType.setValue("");
            ediPriceRange.setValue("");
            et_tagPriceSta.setText("");
            et_tagPriceEnd.setText("");

            sortPosition = 0;
            stockPosition = 0;
            storeClassIdPos = -1;

        }
    }


    /*------------------------修改商品折扣-------------------*/
    private EditText etAllPrice;
    /**
     * Discount of the last tapped goods row, set in the goods item click listener.
     */
    private String discount;//商品折扣
    private TextView tvDiscount;

    /**
     * Opens a dialog to apply one discount to every size of the open goods. Empty input shows a
     * toast, and a value above 1.0 is rejected, so 0.75 means 75% of the tag price. On success the
     * discount label updates and setAllDiscount reprices the sizes. CashierInputFilter restricts
     * what can be typed.
     */
    private void showModifyDisDia() {
        tipDlg = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String allPrice = etAllPrice.getText().toString().trim().replaceAll(" ", "");
                if (allPrice == null || allPrice.length() <= 0) {
                    ToastUtil.showToast("请先输入要统一修改的价格");
                    return;
                }


                double value = Double.parseDouble(allPrice);
                if (value > 1.0) {
                    ToastUtil.showToast("请先输入正确的折扣");
                    return;
                }
                tvDiscount.setText("折扣:" + allPrice);
                setAllDiscount(value);
            }
        });
        tipDlg.setTitle("修改商品折扣");
        tipDlg.setContent("本款商品售价将根据折扣计算");

        View view = LayoutInflater.from(this).inflate(R.layout.wmarket_price_dialog, null);
        tipDlg.addContentView(view);
        etAllPrice = (EditText) tipDlg.findViewById(R.id.et_allPrice);
        etAllPrice.setHint("填写小于1的折扣,如:75折,此处填写0.75");
        InputFilter[] filter = new InputFilter[1];
        filter[0] = new CashierInputFilter();
        etAllPrice.setFilters(filter);
        tipDlg.show();

    }

    /**
     * Sets every size of the open goods, across all colours, to discount v and to a sale edit
     * price of tag price × v in two decimals; for example, tag 200 with v 0.75 gives 150.00. Does
     * nothing when no goods row has been tapped. The size list and badge are then redrawn for the
     * selected colour.
     */
    private void setAllDiscount(double v) {
        if (mRowsBean == null) return;
        List<RightGoodsEntity.RowsBean.SpecRowsBean> mRowsBeans = mRowsBean.getSpecRows();
        if (mRowsBeans != null && mRowsBeans.size() > 0) {
            for (int i = 0; i < mRowsBeans.size(); i++) {
                List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> list = mRowsBeans.get(i).getSpe2List();
                if (list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = list.get(j);
                        spe2ListBean.setModifyDiscount(v);

                        double price = Double.parseDouble(spe2ListBean.getTagPrice()) * v;
                        spe2ListBean.setSaleEditPrice(format.format(price));
                    }

                }

            }

        }
        setSpecGoodsAdapter();
        currentSpecGoodNum();
    }

    /**
     * Two-decimal formatter for prices: 150 becomes "150.00" and 0.5 becomes "0.50".
     */
    private DecimalFormat format = new DecimalFormat("#0.00");

    //修改价格
    private List<RightGoodsEntity.RowsBean> saveGoodsList = new ArrayList<>();
    /**
     * Goods row whose quantity popup is open; set on item tap and read when saving.
     */
    private RightGoodsEntity.RowsBean mRowsBean;
    /**
     * Colour row currently selected in the popup; the plus, minus and typed totals update its num.
     */
    private RightGoodsEntity.RowsBean.SpecRowsBean mSpecRowsBean;
    /**
     * Sum of goodsNum over saveGoodsList, recomputed by countAllNum.
     */
    private int allNum = 0;

    /**
     * Dialog that sets one sale price on every size of the selected colour through
     * setAllSavePrice. Empty input shows a toast; otherwise the text is parsed as a double with no
     * upper bound.
     */
    private void showModifyDialog() {

        tipDlg = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String allPrice = etAllPrice.getText().toString().trim().replaceAll(" ", "");
                //修改价格
                if (allPrice == null || allPrice.length() <= 0) {
                    ToastUtil.showToast("请先输入要统一修改的价格");
                    return;
                }
                double price = Double.parseDouble(allPrice);

                setAllSavePrice(price);
            }
        });
        tipDlg.setTitle("批量修改售价");
        tipDlg.setContent("修改所有商品售价");

        View view = LayoutInflater.from(this).inflate(R.layout.wmarket_price_dialog, null);
        tipDlg.addContentView(view);
        etAllPrice = (EditText) tipDlg.findViewById(R.id.et_allPrice);
        InputFilter[] filter = new InputFilter[1];
        filter[0] = new CashierInputFilter();
        etAllPrice.setFilters(filter);
        tipDlg.show();
    }

    /**
     * When the open goods are not yet in saveGoodsList, clears the edited price, saved price and
     * quantity of every size in specRows and resets the selected chip index. Goods already saved
     * are left as they are. It needs specRows and mRowsBean from the open popup.
     */
    private void resetResData() {
        //是否是第一次打开
        for (RightGoodsEntity.RowsBean rowsBean : saveGoodsList) {
            String fkGoodsId = rowsBean.getFkGoodsId();
            if (fkGoodsId.equals(mRowsBean.getFkGoodsId())) {
                return;
            }
        }
        //重置数据
        for (int i = 0; i < specRows.size(); i++) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
            for (int x = 0; x < spe2List.size(); x++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(x);
                spe2ListBean.setSaleEditPrice("");
                spe2ListBean.setSaveSalePrice(0);
                spe2ListBean.setSpecgdsNum("0");
            }
        }

        currentPosition = 0;//重置坐标

    }

    /**
     * Commits the open popup. Each size with an edited price other than empty or "0.00" takes it
     * as its sale price, and each size takes its colour name from its parent row. The row's total
     * comes from outShowTotalNum, last computed by caculatorTotalNumsMoney, or "0" for goods
     * without colours. The row is then stored, the bottom totals are recomputed, the popup is
     * dismissed and the left counts are refreshed.
     */
    private void saveDataAndPrice() {
        //设置价格处理
        for (int j = 0; j < specRows.size(); j++) {
            RightGoodsEntity.RowsBean.SpecRowsBean rowsBeanSmall = specRows.get(j);
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = rowsBeanSmall.getSpe2List();
            for (int i = 0; i < spe2List.size(); i++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(i);
                //设置价格
                if (!StringUtil.isEmpty(spe2ListBean.getSaleEditPrice()) && !"0.00".equals(spe2ListBean.getSaleEditPrice())) {
                    spe2ListBean.setSalePrice(spe2ListBean.getSaleEditPrice());
                }
                //设置颜色
                spe2ListBean.setSpecval1Name(rowsBeanSmall.getSpecval1Name());
            }
        }
        // The chip index returns to 0 so it matches the default first-chip selection when the next
        // popup opens.
        currentPosition = 0;//重置为0，开始
        mRowsBean.setGoodsNum("" + outShowTotalNum);
        // The right list redraws so the row shows its new total.
        mRightGoodsAdapter.notifyDataSetChanged();
        //把数据加入进去
        saveNewToList();
        //计算
        countAllNum();
        //pop dismiss
        popupWindow.dismiss();
        //左侧数量
        setLeftClassNum();
    }

    /**
     * 把选择新的数据给集合保存起来，0或者以上
     */
    private void saveNewToList() {
        // Keyed by goods id: a saved row with the same id is replaced by the current row object,
        // otherwise the row is appended. Saving the same goods again therefore updates its entry
        // instead of adding a second one.
        for (int i = 0; i < saveGoodsList.size(); i++) {
            RightGoodsEntity.RowsBean rowsBean = saveGoodsList.get(i);
            String fkGoodsId = rowsBean.getFkGoodsId();
            if (fkGoodsId.equals(mRowsBean.getFkGoodsId())) {
                saveGoodsList.set(i, mRowsBean);
                return;
            }
        }
        saveGoodsList.add(mRowsBean);

    }

    /**
     * Rebuilds the bottom bar. The count is the sum of goodsNum over saved rows. The amount sums,
     * for each saved size with a quantity above 0, purchase price × quantity, rounded to two
     * decimals by getTotalMoney. Example: two sizes at purchase price 12.5 with quantities 3 and 1
     * give 37.50 + 12.50, shown as ￥50.00. Sizes with a null quantity are skipped.
     */
    private void countAllNum() {
        allNum = 0;
        if (saveGoodsList != null && saveGoodsList.size() > 0) {
            for (RightGoodsEntity.RowsBean rowsBean : saveGoodsList) {
                String goodsNum = rowsBean.getGoodsNum();
                int i = Integer.parseInt(goodsNum);
                allNum = allNum + i;
            }
        }

        tvNum.setText("已选（" + allNum + "）");

        double numPic = 0;
        for (RightGoodsEntity.RowsBean rowsBean : saveGoodsList) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = rowsBean.getSpecRows();
            for (int i = 0; i < specRows.size(); i++) {
                RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean = specRows.get(i);
                List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRowsBean.getSpe2List();
                for (int j = 0; j < spe2List.size(); j++) {
                    RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(j);
                    String purPrice = spe2ListBean.getPurPrice();
                    if (spe2ListBean.getSpecgdsNum() != null) {
                        int i1 = Integer.parseInt(spe2ListBean.getSpecgdsNum());
                        if (i1 > 0) {
                            String s = getTotalMoney(purPrice, i1 + "");
                            numPic += Double.valueOf(s);
                        }
                    }

                }
            }
        }
        tvPic.setText(String.format("￥%.2f", numPic));

    }

    /**
     * Returns quantity × price as a two-decimal string; an empty argument, or a value that fails
     * to parse, yields "0". The caller passes the purchase price as the first argument, so
     * ("12.5", "3") gives "37.50".
     */
    private String getTotalMoney(String salePrice, String s) {
        if ((!StringUtil.isEmpty(s)) && (!StringUtil.isEmpty(salePrice))) {
            try {
                return String.format("%.2f", Double.valueOf(s) * Double.valueOf(salePrice));
            } catch (Exception e) {
                return "0";
            }
        }
        return "0";
    }

    /**
     * 设置左侧的商品数
     */
    private void setLeftClassNum() {
        // For each sub-category entry, sums goodsNum over saved rows whose fkClassId equals its id
        // and stores the sum as the entry's count; header entries have no t and are skipped.
        // Counts are rebuilt from zero on each call, so a category drops back to 0 once its goods
        // are saved with no quantity. The local allNum hides the field of the same name.
        for (int i = 0; i < listData.size(); i++) {
            LeftClassifyEnitity leftClassifyEnitity = listData.get(i);
            ResSubCategory t = leftClassifyEnitity.t;
            if (t != null) {
                int allNum = 0;
                for (RightGoodsEntity.RowsBean rowsBean : saveGoodsList) {
                    if (t.getSubClassId().equals(rowsBean.getFkClassId())) {
                        String goodsNum = rowsBean.getGoodsNum();
                        allNum = allNum + Integer.parseInt(goodsNum);
                    }
                }
                t.setLeftNum(allNum + "");
            }
        }
        mLeftClassifyAdapter.notifyDataSetChanged();
    }


    private PopupWindow popupWindow;
    private FlowLayout flowlayout;
    private ImageView ivGood;
    private TextView tvGoodName, tvStyleNum, tvSalePrice, tvTagPrice;
    /**
     * Colour rows of the goods whose popup is open; the totals and the save step walk all of them.
     */
    private List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows;
    private List<SelectGoodPopWindowEnitity> testList = new ArrayList<>();
    /**
     * Index of the selected colour chip, used by currentSpecGoodNum to find which badge to update.
     */
    private int currentPosition = 0;

    /**
     * Builds a new quantity popup for the tapped goods row: views are bound, listeners set and
     * data filled before the window is created. The window is focusable and shown at the bottom of
     * the window that edSearch belongs to. Dismissal by any route runs saveDataAndPrice, so
     * changes are saved on close.
     */
    private void showSelectPopWindow(final RightGoodsEntity.RowsBean mRowsBean) {
        View mPopViewRoot = LayoutInflater.from(this).inflate(
                R.layout.wmarketselgoodsactivity_popwidow, null);
        initContentView(mPopViewRoot);
        initPopWindowListener();
        initPopWindowData(mRowsBean);
        popupWindow = new PopupWindow(mPopViewRoot, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);


        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                saveDataAndPrice();
            }
        });
        // An empty background drawable is set so the popup receives outside touches and dismisses
        // itself on them.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.showAtLocation(edSearch, Gravity.BOTTOM, 0, 0);


    }

    /**
     * Fills the popup header from the tapped row, and the price it shows is the purchase price.
     * Goods without colour rows get a total of "0" and no chips. Otherwise one chip is added per
     * colour, with blank names shown as "默认", each carrying a badge of its current quantity; then
     * the first colour is selected and the totals are computed. Example: colours whose sizes hold
     * 2+1 and 0+0 show badges 3 and none.
     */
    private void initPopWindowData(RightGoodsEntity.RowsBean mRowsBean) {

        flowlayout.setHorizontalSpacing(10);
        flowlayout.setVerticalSpacing(10);
        flowlayout.removeAllViews();

        GlideUtils.loadImage(this, mRowsBean.getMainImgSrc(), ivGood);
        tvGoodName.setText(mRowsBean.getGoodsName());
        tvStyleNum.setText(mRowsBean.getGoodsStyleNum());
        tvSalePrice.setText("￥" + mRowsBean.getPurPrice());

        specRows = mRowsBean.getSpecRows();
        if (specRows == null || specRows.size() <= 0) {
            outShowTotalNum = "0";
            return;
        }
        for (int i = 0; i < specRows.size(); i++) {
            final RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean = specRows.get(i);
            String specval1Name = specRowsBean.getSpecval1Name();

            View flowlayoutChild = LayoutInflater.from(this).inflate(R.layout.addsalegoodactivity_popwindow_colorlayout, null);
            TextView tv_color = (TextView) flowlayoutChild.findViewById(R.id.tv_color);
            tv_color.setText(StringUtil.isEmpty(specval1Name) ? "默认" : specval1Name);
            tv_color.setSelected(false);
            flowlayout.addView(flowlayoutChild);
            final int position = i;
            tv_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectData(position, specRowsBean);
                    // Updated on each chip tap because currentSpecGoodNum writes the badge of the
                    // chip at currentPosition when quantities change.
                    currentPosition = position;
                }

            });
            allSpecGoodNum(specRowsBean.getSpe2List(), i);

        }
        //默认选择第一个
        setSelectData(0, specRows.get(0));

        caculatorTotalNumsMoney();
    }

    /**
     * 选择颜色
     *
     * @param position
     * @param specRowsBean
     */
    private void setSelectData(int position, final RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean) {
        // Marks the chip at position as the only selected one, shows the colour's total in the
        // all-sizes stepper, and points currentSpe2List at its sizes before redrawing the size
        // list. isAdd is raised while the stepper text is set, so that if the type-0 change
        // callback fires, it does not push that number into every size. A colour with no sizes
        // returns before redrawing.
        mSpecRowsBean = specRowsBean;
        flowlayout.getChildAt(position).setSelected(true);
        int childCount = flowlayout.getChildCount();
        for (int j = 0; j < childCount; j++) {
            if (j != position) {
                flowlayout.getChildAt(j).setSelected(false);
            }
        }

        modifyAllNum.setVisibility(View.VISIBLE);
        if (specRowsBean.getNum() == 0) {
            isAdd = true;
            modifyAllNum.getEdtNumber().setText("" + 0);
            isAdd = false;
        } else {
            isAdd = true;
            modifyAllNum.getEdtNumber().setText("" + specRowsBean.getNum());
            isAdd = false;
        }
        currentSpe2List = specRowsBean.getSpe2List();
        if (currentSpe2List == null || currentSpe2List.size() <= 0) return;
        setSpecGoodsAdapter();

    }

    /**
     * Piece total of the open popup as text; written by caculatorTotalNumsMoney and copied into
     * goodsNum on save.
     */
    private String outShowTotalNum;

    /**
     * Wires the popup: the blank area, close and save go to onClick. The all-sizes stepper reports
     * type 0 for a typed value, which is applied to every size unless isAdd is set, and types 1
     * and 2 for plus and minus. Touches on the list area or the hint layer hide the keyboard and
     * pass on.
     */
    private void initPopWindowListener() {
        li_null.setOnClickListener(this);
        tv_saveData.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        modifyAllNum.setiNumberChangeTypeListener(new NumberItem1.INumberChangeTypeListener() {
            @Override
            public void onNumberChangedType(int type, int number, LinearLayout layout) {
                if (type == 0) {
                    //手动赋值
                    if (!isAdd) {
                        modifyAllSpecNum(number);
                    }

                } else if (type == 1) {
                    //加法
                    modifyPlusMinSpecNum(1);
                } else if (type == 2) {
                    //减法
                    modifyPlusMinSpecNum(2);
                }
            }
        });


        relativeHintKeyBoard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                return false;
            }
        });
        llGoodsList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                return false;
            }
        });


    }

    /**
     * 修改所有的价格
     *
     * @param v
     */
    private void setAllSavePrice(double v) {
        // Sets the sale edit price of each size of the selected colour to v as plain text, so 50
        // becomes "50.0". Sizes whose tag price is "--" and whose pricing flag is "1" are skipped,
        // and sizes of other colours are untouched.
        for (int i = 0; i < currentSpe2List.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBeanItem = currentSpe2List.get(i);
            String pricingFlag = spe2ListBeanItem.getPricingFlag();
            if ("--".equals(spe2ListBeanItem.getTagPrice()) && ("1".equals(pricingFlag))) {
                continue;
            }
            currentSpe2List.get(i).setSaleEditPrice(v + "");
        }
        setSpecGoodsAdapter();
        currentSpecGoodNum();
    }

    /**
     * 给pop上的EditText编辑框来个事件
     *
     * @param number
     */
    private void modifyAllSpecNum(int number) {
        // A typed total from the all-sizes stepper goes to each size of the selected colour, and
        // the colour's num follows; for example, 2 over three sizes gives 2, 2, 2 and a badge of
        // 6. While currentSpe2List is still null, nothing changes.
        if (currentSpe2List != null) {
            for (int i = 0; i < currentSpe2List.size(); i++) {
                currentSpe2List.get(i).setSpecgdsNum(number + "");
            }
            mSpecRowsBean.setNum(number);
            setSpecGoodsAdapter();
            currentSpecGoodNum();
        }

    }

    /**
     * True while the code itself changes the all-sizes stepper, so the type-0 callback does not
     * treat the change as typed input.
     */
    private boolean isAdd = false;

    /**
     * 加加、减减
     *
     * @param type
     */
    private void modifyPlusMinSpecNum(int type) {
        // Adds or removes one unit on every size of the selected colour. A null quantity counts as
        // 0, and minus stops each size at 0, so 0, 2, 5 becomes 0, 1, 4. The colour's num is
        // changed by one either way. isAdd stays set until the redraw finishes, so stepper changes
        // caused by this method are not taken as a typed total.
        isAdd = true;//加加减减就不去重新
        if (type == 1) {
            //加加
            for (int i = 0; i < currentSpe2List.size(); i++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
                int i1 = spe2ListBean.getSpecgdsNum() != null ? Integer.parseInt(spe2ListBean.getSpecgdsNum()) : 0;
                i1 = i1 + 1;
                spe2ListBean.setSpecgdsNum(i1 + "");
            }
            int num = mSpecRowsBean.getNum();
            mSpecRowsBean.setNum(num + 1);
        } else if (type == 2) {
            //减减
            for (int i = 0; i < currentSpe2List.size(); i++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
                int i1 = spe2ListBean.getSpecgdsNum() != null ? Integer.parseInt(spe2ListBean.getSpecgdsNum()) : 0;
                i1 = i1 - 1;
                if (i1 < 0) {
                    i1 = 0;
                }
                spe2ListBean.setSpecgdsNum(i1 + "");
            }
            int num = mSpecRowsBean.getNum();
            mSpecRowsBean.setNum(num - 1);
        }
        setSpecGoodsAdapter();
        currentSpecGoodNum();
        isAdd = false;


    }

    /**
     * Sizes of the selected colour; the list that the popup's stepper methods and the size list
     * edit together.
     */
    private List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> currentSpe2List;

    /**
     * 给当前颜色的规格列表设置数据
     */
    private void setSpecGoodsAdapter() {
        // Redraws the size list for currentSpe2List. Each row shows the size name (or "默认"), the
        // stock value (or "0"), a read-only price and a stepper set to the saved quantity.
        // isSetNumFlag is one flag shared by all rows and is false only while the stored quantity
        // is loaded, so a change callback during that step does not write it back. After that,
        // stepper changes are stored into the size and update the badge and totals.
        llGoodsList.setDataList1(currentSpe2List, R.layout.wmarketselgoodpopwindow_specgoodlist_layout, new EditableListLinearLayout.IConvert<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean>() {
            @Override
            public void convert(View v, final RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean data) {
                TextView tv_size = (TextView) v.findViewById(R.id.tv_size);
                EditText tv_salePrice = (EditText) v.findViewById(R.id.tv_salePrice);
                //去掉下划线
                tv_salePrice.setBackgroundDrawable(null);
                TextView tv_stockNum = (TextView) v.findViewById(R.id.tv_stockNum);
                NumberItem1 commodity_numberItem = (NumberItem1) v.findViewById(R.id.commodity_numberItem);
                tv_size.setText(StringUtil.isEmpty(data.getSpecval2Name()) ? "默认" : data.getSpecval2Name());//尺码
                tv_stockNum.setText(StringUtil.isEmpty(data.getUpGoodsInventory()) ? "0" : data.getUpGoodsInventory());//库存字段
                tv_salePrice.setEnabled(false);

                isSetNumFlag = false;
                if (data.getSpecgdsNum() == null) {
                    commodity_numberItem.setNumber(0);
                } else {
                    commodity_numberItem.setNumber(Integer.parseInt(data.getSpecgdsNum()));
                }
                isSetNumFlag = true;
                commodity_numberItem.setINumberChangeListener(new NumberItem1.INumberChangeListener() {
                    @Override
                    public void onNumberChanged(int number, LinearLayout linearLayout) {
                        if (isSetNumFlag) {
                            data.setSpecgdsNum(number + "");
                        }
                        currentSpecGoodNum();
                    }
                });

                // The price shown is the edited sale price unless it is empty or "0.00", otherwise
                // the purchase price; caculatorTotalNumsMoney uses the same rule.
                if (data.getSaleEditPrice() == null || "".equals(data.getSaleEditPrice()) || "0.00".equals(data.getSaleEditPrice())) {
                    tv_salePrice.setText(data.getPurPrice() + "");//赋予初始化数据
                } else {
                    tv_salePrice.setText(data.getSaleEditPrice());//赋予初始化数据
                }


            }

            private boolean isSetNumFlag = false;
        });


    }

    /**
     * Sums the quantities of one colour's sizes, skipping nulls, and shows the sum on the chip at
     * position; the badge is hidden at 0. It runs while the chips are built, after the chip has
     * been added, so getChildAt finds it.
     */
    private void allSpecGoodNum(List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> specRows, int position) {
        int num = 0;
        for (int i = 0; i < specRows.size(); i++) {
            if (specRows.get(i).getSpecgdsNum() != null) {
                int specgdsNum = Integer.parseInt(specRows.get(i).getSpecgdsNum());
                num = num + specgdsNum;
            }
        }
        View childAt = flowlayout.getChildAt(position);
        if (childAt != null) {
            TextView tv_goodSpecNum = (TextView) childAt.findViewById(R.id.tv_goodSpecNum);
            if (num > 0) {
                tv_goodSpecNum.setVisibility(View.VISIBLE);
                tv_goodSpecNum.setText("" + num);
            } else {
                tv_goodSpecNum.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 计算当前颜色的数量，并显示在颜色上面
     */
    private void currentSpecGoodNum() {
        // Same sum as allSpecGoodNum but for the chip at currentPosition, followed by recomputing
        // the popup totals; called after each quantity change.
        int num = 0;
        for (int i = 0; i < currentSpe2List.size(); i++) {
            if (currentSpe2List.get(i).getSpecgdsNum() != null) {
                int specgdsNum = Integer.parseInt(currentSpe2List.get(i).getSpecgdsNum());
                num = num + specgdsNum;
            }

        }

        View childAt = flowlayout.getChildAt(currentPosition);
        if (childAt != null) {
            TextView tv_goodSpecNum = (TextView) childAt.findViewById(R.id.tv_goodSpecNum);
            if (num > 0) {
                tv_goodSpecNum.setVisibility(View.VISIBLE);
                tv_goodSpecNum.setText("" + num);
            } else {
                tv_goodSpecNum.setVisibility(View.GONE);
            }
        }
        caculatorTotalNumsMoney();
    }

    /**
     * Totals every colour of the open goods. The kinds count is the number of size entries with a
     * non-zero quantity and the piece count is the sum of quantities. The amount is quantity ×
     * price, where the price is the edited sale price unless it is empty or "0.00", otherwise the
     * purchase price. Example: one size of 2 at edited 30 and one size of 1 at purchase 25.5 show
     * "已选 2款 3件" and ￥ 85.50.
     */
    private void caculatorTotalNumsMoney() {
        int allNumCla = 0;
        double allPriceGood = 0;
        int classNum = 0;
        for (int i = 0; i < specRows.size(); i++) {
            int classItemNum = 0;
            double classItemPrice = 0;
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
            for (int j = 0; j < spe2List.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(j);

                int specgdsNum = spe2ListBean.getSpecgdsNum() == null ? 0 : Integer.parseInt(spe2ListBean.getSpecgdsNum());
                if (specgdsNum != 0) {
                    classNum++;
                }
                String price = spe2ListBean.getSaleEditPrice();
                if (price == null || "".equals(price) || "0.00".equals(price)) {
                    price = spe2ListBean.getPurPrice();
                }
                double money = parseDouble(price);


                classItemNum += specgdsNum;
                classItemPrice += specgdsNum * money;
            }
            allNumCla += classItemNum;
            allPriceGood += classItemPrice;
        }
        this.outShowTotalNum = allNumCla + "";
        tv_totalNum.setText("已选 " + classNum + "款 " + allNumCla + "件");
        String money = format.format(allPriceGood);
        tv_totalMoney.setText("￥ " + money);
    }

    /**
     * Lenient parse for prices: null or blank gives 0, and spaces are removed first, so " 12 .5"
     * reads as 12.5. Other non-numeric text still throws NumberFormatException.
     */
    private double parseDouble(String price) {
        if (price == null) {
            return 0;
        }
        String replaceAll = price.trim().replaceAll(" ", "");
        if ("".equals(replaceAll)) {
            return 0;
        }
        return Double.parseDouble(replaceAll);
    }

    private ImageView iv_close;
    private TextView tv_totalNum, tv_totalMoney, tv_saveData;
    private LinearLayout li_null;
    private EditableListLinearLayout llGoodsList;
    private NumberItem1 modifyAllNum;

    /**
     * Binds the popup views into fields shared by the popup methods; each new popup replaces them.
     * The tag price label is struck through and the discount edit row is hidden.
     */
    private void initContentView(View item_popupwindow) {

        ivGood = ((ImageView) item_popupwindow.findViewById(R.id.iv_good));

        tvGoodName = ((TextView) item_popupwindow.findViewById(R.id.tv_goodName));
        tvStyleNum = ((TextView) item_popupwindow.findViewById(R.id.tv_styleNum));
        tvSalePrice = ((TextView) item_popupwindow.findViewById(R.id.tv_salePrice));
        tvTagPrice = ((TextView) item_popupwindow.findViewById(R.id.tv_tagPrice));

        flowlayout = ((FlowLayout) item_popupwindow.findViewById(R.id.flowlayout));
        li_null = (LinearLayout) item_popupwindow.findViewById(R.id.li_null);
        llGoodsList = (EditableListLinearLayout) item_popupwindow.findViewById(R.id.llGoodsList);
        //限制输入的价格
        InputFilter[] inputFilter = new InputFilter[1];
        inputFilter[0] = new CashierInputFilter();
        modifyAllNum = ((NumberItem1) item_popupwindow.findViewById(R.id.modifyAllNum));

        iv_close = ((ImageView) item_popupwindow.findViewById(R.id.iv_close));
        tv_totalNum = ((TextView) item_popupwindow.findViewById(R.id.tv_totalNum));
        tv_totalMoney = ((TextView) item_popupwindow.findViewById(R.id.tv_totalMoney));
        tv_saveData = ((TextView) item_popupwindow.findViewById(R.id.tv_saveData));

        // Adds the strike-through flag while keeping the paint's existing flags.
        tvTagPrice.getPaint().setFlags(tvTagPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //折扣
        item_popupwindow.findViewById(R.id.li_editDis).setVisibility(View.GONE);
        tvDiscount = item_popupwindow.findViewById(R.id.tv_discount);
        TextView tv2 = item_popupwindow.findViewById(R.id.tv2);
        tv2.setCompoundDrawables(null, null, null, null);
        relativeHintKeyBoard = ((RelativeLayout) item_popupwindow.findViewById(R.id.relative_hint_keyboard));
    }

    /*****************************************************************************************************************/
    private int storeClassIdPos = -1;
    /**
     * Shop category picked in the picker screen; its name fills the label and its id becomes
     * fkCusclsId.
     */
    private SelectShopInCategoryActivity.ResShopInCategoryEnititiy shopInCategory;

    /**
     * Handles picker and scan results. The scan result (256) runs a scan search at once and
     * returns. The filter pickers only update fields and labels, which tvEnter later sends. Any
     * result code other than RESULT_OK leaves the state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 256) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    //解析结果
                    barcode = data.getStringExtra("code");
                    currentPage = 1;
                    // A scanned barcode replaces the keyword and uses scan mode, so an unknown
                    // code shows a toast instead of emptying the list.
                    keyword = "";
                    getRigthData(true);
                }
            }
            return;
        }

        if (requestCode == 279) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            shopInCategory = (SelectShopInCategoryActivity.ResShopInCategoryEnititiy) data.getSerializableExtra("enitity");
            storeClassIdPos = data.getIntExtra("storeClassIdPos", -1);
            String setValue = data.getStringExtra("setValue");
            // A picked category sets both the label and the id; a typed value, handled next,
            // overrides the label and clears the id.
            if (shopInCategory != null) {//说明不是输入框
                ediStoreClass.setValue(shopInCategory.getCusclsName());
                fkCusclsId = shopInCategory.getPkId();
            }

            if (setValue != null && !"".equals(setValue)) {
                ediStoreClass.setValue(setValue);
                fkCusclsId = "";//手动输入默认为所有分类
            }
        } else if (requestCode == REQUEST_STOCK_SEARCH) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // An empty or missing stock value clears goodsInvtentory, while the label changes only
            // when setValue is non-empty.
            String goodsInvtentory = data.getStringExtra("goodsInvtentory");
            String setValue = data.getStringExtra("setValue");
            stockPosition = data.getIntExtra("stockPosition", 0);

            if (goodsInvtentory != null && !"".equals(goodsInvtentory)) {//说明不是输入框
                PurchaseSelGoodActivity.this.goodsInvtentory = goodsInvtentory;
            } else {
                PurchaseSelGoodActivity.this.goodsInvtentory = "";
            }
            if (setValue != null && !"".equals(setValue)) {
                ediGoodStock.setValue(setValue);
            }
        } else if (requestCode == REQUEST_SORTYPE_SEARCH) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            String sortFlag = data.getStringExtra("sortFlag");
            String setValue = data.getStringExtra("setValue");
            sortPosition = data.getIntExtra("sortPosition", 0);
            if (setValue != null && !"".equals(setValue)) {
                ediSortType.setValue(setValue);
            }
            // An empty sortFlag keeps the previous flag, even though the label may still change
            // above.
            if (sortFlag != null && !"".equals(sortFlag)) {
                PurchaseSelGoodActivity.this.sortFlag = sortFlag;
            }
        } else if (requestCode == REQUEST_PRICE_SEARCH) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            String minPrice = data.getStringExtra("minPrice");
            String maxPrice = data.getStringExtra("maxPrice");
            String priceFlag = data.getStringExtra("priceFlag");
            String priceType = data.getStringExtra("priceType");

            // "No limit" clears the range first; a non-empty minPrice in the same result then sets
            // it again. The label reads priceType followed by min~max, so min 10 and max 50 end in
            // "10~50".
            boolean notlimit = data.getBooleanExtra("notlimit", false);
            if (notlimit) {//如果不限价格
                PurchaseSelGoodActivity.this.priceFlag = "";
                PurchaseSelGoodActivity.this.minPrice = "";
                PurchaseSelGoodActivity.this.maxPrice = "";
                ediPriceRange.setValue("不限价格");
            }

            if (minPrice != null && !"".equals(minPrice)) {//说明不是输入框

                PurchaseSelGoodActivity.this.priceFlag = priceFlag;
                PurchaseSelGoodActivity.this.minPrice = minPrice;
                PurchaseSelGoodActivity.this.maxPrice = maxPrice;
                ediPriceRange.setValue(priceType + minPrice + "~" + maxPrice);
            }
        }
    }

    /**
     * Load-more footer for the goods list, using the app's layout. isLoadEndGone returns true, so
     * the footer is hidden once loadMoreEnd is called, and no end view id is supplied.
     */
    public final class CustomLoadMoreView extends LoadMoreView {
        @Override
        public int getLayoutId() {
            return R.layout.view_load_more;
        }

        @Override
        public boolean isLoadEndGone() {
            return true;
        }

        @Override protected int getLoadingViewId() {
            return R.id.load_more_loading_view;
        }

        @Override protected int getLoadFailViewId() {
            return R.id.load_more_load_fail_view;
        }

        @Override protected int getLoadEndViewId() {
            return 0;
        }
    }
}
