/*
 * Lets the user pick goods for a sale order and returns them as the "listData" extra when
 * confirmed. Sub-categories load on the left. A paged goods list on the right is filtered by
 * keyword, barcode, sub-category and the filter window's fields. Tapping a row opens a bottom
 * popup where counts and sale prices are set per size under each spec-1 tab. Those edits change
 * the row's spec beans in place: saving stores the row in saveGoodsList, and closing without
 * saving rolls the beans back from keptSpecValues. A category request runs first and then triggers
 * the first goods request; each goods request reads the shared filter fields and currentPage.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.draratra.eshangle.view.adapter.LeftClassifyAdapter;
import com.draratra.eshangle.view.adapter.RightGoodsAdapter;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.CashierInputFilter;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * Most fields hold state shared by the goods list, the per-goods popup and the filter window. The
 * popup view fields are rebound every time a popup is inflated.
 */
public class SelectAddSaleGoodsActivty extends BaseActivity {
    private EditText edSearch;
    private View vSystemSplit;

    private RecyclerView rcvClassify;
    private RecyclerView rcvGoods;

    private LinearLayout llBottom;
    private TextView tvNum, tvAgree;

    private LeftClassifyAdapter mLeftClassifyAdapter;
    private RightGoodsAdapter mRightGoodsAdapter;
    /**
     * Header and sub-category rows for the left list, built by getLeftData. It is never cleared,
     * so each call to getLeftData appends to it.
     */
    private List<LeftClassifyEnitity> listData = new ArrayList<>();
    /**
     * Page number of the next goods request. Every new search resets it to 1, and each non-empty
     * page that loads advances it.
     */
    private int currentPage = 1;
    /**
     * Snapshot of the left adapter's rows, taken on the first sub-category click. The header click
     * does nothing while this is still null.
     */
    private List<LeftClassifyEnitity> mData;

    /**
     * 右侧商品数据
     */
    private RightGoodsEntity mRightGoodsEntity;

    private LinearLayout mLinearLayout;
    private View mLine;
    private View right_line;
    /**
     * Selected sub-category id. Empty or null sends no category filter, which lists all
     * categories.
     */
    private String fkClassId;
    private String barcode;
    private String keyword;

    /**
     * Goods row whose popup is open. Popup edits change this object in place, and saveNewToList
     * stores this same object.
     */
    private RightGoodsEntity.RowsBean mRowsBean;
    private PopupWindow popupWindow;
    private LinearLayout li_null;
    private TextView tv_modifyAction;
    private List<SelectGoodPopWindowEnitity> testList = new ArrayList<SelectGoodPopWindowEnitity>();

    private ImageView ivGood;
    private TextView tvGoodName;
    private TextView tvStyleNum;
    private TextView tvSalePrice;
    private TextView tvTagPrice;
    private FlowLayout flowlayout;
    /**
     * True while the popup is in price-edit mode, false in quantity mode. It changes together with
     * adapterType.
     */
    private boolean flag = false;
    private EditText et_modifyAllPrice;
    private TextView tv_saveData;
    private ImageView iv_close;
    /**
     * Index of the selected spec-1 tab in flowlayout. currentSpecGoodNum updates the badge at this
     * index.
     */
    private int currentPosition = 0;
    private NumberItem1 modifyAllNum;
    private TextView tv_totalNum;
    private TextView tv_totalMoney;
    /**
     * US symbols keep the decimal separator as '.' on every locale. Double.parseDouble can then
     * read the formatted text back, as setSpecGoodsAdapter does.
     */
    private DecimalFormat format = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
    private EditableListLinearLayout llGoodsList;
    /**
     * Goods the user has saved, at most one entry per fkGoodsId. initData replaces it with the
     * caller's list.
     */
    private List<RightGoodsEntity.RowsBean> saveGoodsList = new ArrayList<>();
    /**
     * 已选的数量
     */
    private int allNum = 0;
    /**
     * 由 Intent 传入的买家 ID
     */
    private String mMemberId;
    private LinearLayout llLeft;
    private EditItem ediStoreClass;
    private EditItem ediGoodStock;
    private EditItem ediSortType;
    private EditItem ediPriceRange;
    private TextView tvEnter;
    private TextView tvReset;
    private String fkCusclsId;
    private TextView edi1;
    private String goodsInvtentory;
    private LinearLayout li1;
    /**
     * Request codes for the filter pickers. The store-category picker uses the literal 279, and
     * the scan result is handled under 256.
     */
    private final int REQUEST_STOCK_SEARCH = 10;
    private final int REQUEST_SORTYPE_SEARCH = 12;
    private final int REQUEST_PRICE_SEARCH = 13;
    private String priceFlag;
    private String minPrice;
    private String maxPrice;
    private String sortFlag;
    /**
     * Total piece count in the popup, kept as a string and written by caculatorTotalNumsMoney.
     * saveDataAndPrice reads it to decide between saving and just closing.
     */
    private String outShowTotalNum;
    private SelectShopInCategoryActivity.ResShopInCategoryEnititiy shopInCategory;
    /**
     * Position last picked in the store-category screen, with -1 for none. It is sent back to that
     * screen so it can show the earlier pick.
     */
    private int storeClassIdPos = -1;
    private int sortPosition;
    private int stockPosition;
    private ScrollView sv;
    private SaleOrderSearchGoodWindow window;
    /**
     * Size list of the selected tab. It is the same list object held in specRows, so edits through
     * it change the goods row.
     */
    private List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> currentSpe2List;
    private List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows;
    /**
     * Flat snapshot of {count, edited price, sale price} for each size. It is written in specRows
     * order, then spe2List order. resetResData reads it back in the same nested order with one
     * running index, so the two loops must stay in step.
     */
    private List<String[]> keptSpecValues = new ArrayList<>();
    /**
     * 0：显示数量输入  1：修改售价
     */
    private int adapterType;
    private EditText et_tagPriceSta;
    private EditText et_tagPriceEnd;
    /**
     * Copied from the intent. It decides whether the first goods request, made after categories
     * load, uses scan-mode handling of an empty result.
     */
    private boolean isScanAndSearch;
    private RecyclerView rvSpecGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so views can be looked up by whatever the base
        // class runs there.
        setContentView(R.layout.activity_select_addsale_goods);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        edSearch = findViewById(R.id.ed_search);
        vSystemSplit = findViewById(R.id.vSystemSplit);
        rcvClassify = findViewById(R.id.rcv_classify);
        rcvGoods = findViewById(R.id.rcv_goods);
        llBottom = findViewById(R.id.llBottom);
        tvNum = findViewById(R.id.tv_num);
        tvAgree = findViewById(R.id.tv_agree);

        rcvClassify.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; setNewData fills it once the category request returns.
        mLeftClassifyAdapter = new LeftClassifyAdapter(null);
        // The header row stands for "all categories" and is wired up in getHeaderView.
        mLeftClassifyAdapter.addHeaderView(getHeaderView());
        rcvClassify.setAdapter(mLeftClassifyAdapter);

        rcvGoods.setLayoutManager(new LinearLayoutManager(this));
        mRightGoodsAdapter = new RightGoodsAdapter(null);
        // CustomLoadMoreView shows a spinner and a failure view; nothing is shown once all pages
        // are loaded.
        mRightGoodsAdapter.setLoadMoreView(new CustomLoadMoreView());
        rcvGoods.setAdapter(mRightGoodsAdapter);
        li1 = findViewById(R.id.li1);
        // The filter window gets setDataListener, which binds the filter views (price range boxes,
        // pickers, buttons) that getRigthData and onClick use.
        window = new SaleOrderSearchGoodWindow(this, setDataListener);
        imvRight.setImageResource(R.drawable.manage_ic_filter);
    }

    @Override
    protected void initListener() {
        tvAgree.setOnClickListener(this);
        imvRight.setOnClickListener(this);
        // A sub-category click selects only that row. It makes the header look unselected and
        // restarts the goods list from page 1 for that category.
        rcvClassify.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                LeftClassifyEnitity item = (LeftClassifyEnitity) adapter.getItem(position);
                mData = adapter.getData();
                // Header rows are group titles and cannot be selected.
                if (!item.isHeader) {
                    fkClassId = item.t.getSubClassId();
                    // All check marks are cleared before the tapped row is checked, so at most one
                    // sub-category is checked.
                    for (LeftClassifyEnitity enitity : mData) {
                        if (enitity.t != null) {
                            enitity.t.setCheck(false);
                        }
                    }
                    item.t.setCheck(true);
                    mLeftClassifyAdapter.notifyDataSetChanged();

                    // The header row switches to its unselected look: its line is hidden and
                    // right_line is shown.
                    mLinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    mLine.setVisibility(View.GONE);
                    right_line.setVisibility(View.VISIBLE);
                    currentPage = 1;

                    // Keyword and barcode are cleared so the category listing is not narrowed by
                    // an earlier text or scan search.
                    keyword = "";
                    barcode = "";
                    getRigthData(false);
                }
            }
        });

        rcvGoods.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a tap on the photo child opens the goods detail screen. A tap anywhere else
                // on the row goes to the item-click listener below.
                if (view.getId() == R.id.iv_photo) {
                    RightGoodsEntity.RowsBean item = (RightGoodsEntity.RowsBean) adapter.getItem(position);
                    startToGoodsDetail(item.getFkGoodsId(), item.getMainImgSrc(), item.getGoodsName(), item.getClassName(), "");
                }
            }
        });

        mRightGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The request is posted instead of run inside the adapter's load-more callback. It
                // starts on a later turn of the main message queue.
                rcvGoods.post(new Runnable() {
                    @Override
                    public void run() {
                        getRigthData(false);
                    }
                });
            }
        }, rcvGoods);

        // Tapping a goods row remembers it as mRowsBean and opens the count and price popup for
        // it.
        rcvGoods.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                mRowsBean = (RightGoodsEntity.RowsBean) adapter.getItem(position);
                showSelectPopWindow(mRowsBean);
            }
        });


        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the IME send action or a hardware Enter key. event is null for plain IME
                // actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 执行查询
                    keyword = edSearch.getText().toString();
                    ScreenUtil.showSoftInput(false);
                    // A new keyword search starts at page 1 and drops any barcode, so only the
                    // typed text narrows the results.
                    currentPage = 1;

                    barcode = "";
                    getRigthData(true);
                    // Both branches return false, so the IME's default handling of the action
                    // still runs.
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The caller's earlier selection becomes saveGoodsList. mergeData can then swap those
        // saved rows into fetched pages, and their counts appear in the list.
        saveGoodsList = (List<RightGoodsEntity.RowsBean>) getIntent().getSerializableExtra("goodList");
        mMemberId = getIntent().getStringExtra("mMemberId");
        barcode = getIntent().getStringExtra("barcode");
        keyword = getIntent().getStringExtra("keyword");
        fkWarehouseId = getIntent().getStringExtra("fkWarehouseId");
        isScanAndSearch = getIntent().getBooleanExtra("isScanAndSearch", false);
        // The selected count is shown before anything loads. It is the sum of goodsNum over the
        // passed-in goods.
        countAllNum();

        // Loading categories also starts the first goods request, so the goods list only appears
        // after categories arrive.
        getLeftData();
    }

    private void getLeftData() {
        // A WeakHashMap carries the request parameters, as in getRigthData. An empty supplierId is
        // always sent.
        WeakHashMap<String, Object> maps = new WeakHashMap<>();
        maps.put("supplierId", "");

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "006014", maps), "006014", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String flowNum, String result) throws Exception {

                // The response is parsed into category objects. Each one holds a name and its
                // sub-category rows.
                List<LeftClassifyEnitity> mLeftClassifyENlist = ParseResponse.getRespList(result, LeftClassifyEnitity.class);
                for (int i = 0; i < mLeftClassifyENlist.size(); i++) {

                    LeftClassifyEnitity leftClassifyEnitity = mLeftClassifyENlist.get(i);

                    // Each category becomes a header row with its name, followed by one selectable
                    // row per sub-category carrying only its id and name. For example, categories
                    // with 3 and 2 sub-categories produce 2 + 5 = 7 rows.
                    LeftClassifyEnitity classifyEnitity = new LeftClassifyEnitity(true, leftClassifyEnitity.getClassName());

                    List<ResSubCategory> subRows = leftClassifyEnitity.getSubRows();
                    listData.add(classifyEnitity);
                    for (ResSubCategory userCategory : subRows) {

                        LeftClassifyEnitity enitity = new LeftClassifyEnitity(new ResSubCategory(userCategory.getSubClassId(), userCategory.getSubClassName()));
                        listData.add(enitity);
                    }
                }

                mLeftClassifyAdapter.setNewData(listData);

                // The scan flag read in initData decides how an empty first result is handled. In
                // scan mode it only shows a toast; otherwise it clears the list.
                if (isScanAndSearch) {
                    getRigthData(true);
                } else {
                    getRigthData(false);

                }
            }

            @Override
            public void onError(String flowNum, String errorMsg) throws Exception {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private String fkWarehouseId;

    /**
     * Fetches one page of 15 goods for the current filters. Only non-empty filters are sent. The
     * parameter shadows the field of the same name.
     */
    private void getRigthData(final boolean isScanAndSearch) {
        WeakHashMap<String, Object> maps = new WeakHashMap<>();
        maps.put("currentPage", currentPage);
        maps.put("pageSize", 15);
        // The buyer id from the intent is always sent, even when it is null.
        maps.put("buyerId", mMemberId);

        if (!StringUtil.isEmpty(fkClassId)) {
            maps.put("fkClassId", fkClassId);
        }
        if (!StringUtil.isEmpty(fkWarehouseId)) {
            maps.put("fkWarehouseId", fkWarehouseId);
        }
        if (!StringUtil.isEmpty(keyword)) {
            maps.put("keyword", keyword);
        }
        if (!StringUtil.isEmpty(barcode)) {
            maps.put("barcode", barcode);
        }
        if (!StringUtil.isEmpty(fkCusclsId)) {
            maps.put("fkCusclsId", fkCusclsId);
        }
        // The filter window's two range boxes are sent as goodsInvtentory and goodsMaxInventory. A
        // blank box is left out.
        if (!StringUtil.isEmpty(et_tagPriceSta.getText().toString())) {
            maps.put("goodsInvtentory", et_tagPriceSta.getText().toString());
        }
        if (!StringUtil.isEmpty(et_tagPriceEnd.getText().toString())) {
            maps.put("goodsMaxInventory", et_tagPriceEnd.getText().toString());
        }
        if (!StringUtil.isEmpty(sortFlag)) {
            maps.put("sortFlag", sortFlag);
        }
        if (!StringUtil.isEmpty(priceFlag)) {
            maps.put("priceFlag", priceFlag);
        }
        if (!StringUtil.isEmpty(minPrice)) {
            maps.put("minPrice", minPrice);
        }
        if (!StringUtil.isEmpty(maxPrice)) {
            maps.put("maxPrice", maxPrice);
        }
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005028", maps), "005028", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String flowNum, String result) throws Exception {
                // In scan mode an empty result only shows a toast and returns. The current list,
                // paging state and currentPage are left as they were.
                if (isScanAndSearch) {
                    if (ParseResponse.getRespList(result, RightGoodsEntity.class) != null && ParseResponse.getRespList(result, RightGoodsEntity.class).size() == 0) {
                        ToastUtil.showToast("没有该商品");
                        return;
                    }
                }
                // An empty first page clears the list and shows a "no goods" toast.
                if (ParseResponse.getRespList(result, RightGoodsEntity.class) != null && ParseResponse.getRespList(result, RightGoodsEntity.class).size() == 0 && currentPage == 1) {
                    ToastUtil.showToast("没有查询到商品数据");
                    mRightGoodsAdapter.setNewData(null);
                    mRightGoodsAdapter.notifyDataSetChanged();
                    return;
                }

                // An empty later page ends paging. The end view is hidden because
                // CustomLoadMoreView returns true from isLoadEndGone.
                if (ParseResponse.getRespList(result, RightGoodsEntity.class) != null && ParseResponse.getRespList(result, RightGoodsEntity.class).size() == 0) {
                    mRightGoodsAdapter.loadMoreEnd();
                    return;
                }

                // The full page is parsed this time so mergeData can get at its rows.
                mRightGoodsEntity = ParseResponse.getRespObj(result, RightGoodsEntity.class);
                List<RightGoodsEntity.RowsBean> rightData = mergeData();
                // Page 1 replaces the adapter's data; any later page is appended.
                if (currentPage == 1) {
                    mRightGoodsAdapter.setNewData(rightData);
                } else {
                    mRightGoodsAdapter.addData(rightData);
                }

                // The page number only advances after a successful non-empty page. For example,
                // page 1 with 15 rows leaves currentPage at 2, and the next scroll asks for page
                // 2. After an error, loadMoreFail lets the adapter retry the same page.
                currentPage++;
                mRightGoodsAdapter.loadMoreComplete();

            }

            @Override
            public void onError(String flowNum, String errorMsg) throws Exception {
                mRightGoodsAdapter.loadMoreFail();
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {
                mRightGoodsAdapter.loadMoreFail();
            }
        });
    }

    /**
     * 若之前选中过改商品列表合并
     */

    private List<RightGoodsEntity.RowsBean> mergeData() {
        // For each saved goods, any fetched row with the same fkGoodsId is replaced by the saved
        // object. Counts and prices set earlier then show in the list, and further edits land on
        // the object saveGoodsList already holds.
        if (saveGoodsList.size() > 0) {
            for (RightGoodsEntity.RowsBean beanSave : saveGoodsList) {

                String fkGoodsIdSave = beanSave.getFkGoodsId();
                for (int i = 0; i < mRightGoodsEntity.getRows().size(); i++) {
                    if (fkGoodsIdSave.equals(mRightGoodsEntity.getRows().get(i).getFkGoodsId())) {
                        mRightGoodsEntity.getRows().set(i, beanSave);
                    }
                }
            }
        }
        return mRightGoodsEntity.getRows();
    }

    private View getHeaderView() {
        // The view is inflated with rcvClassify as parent but not attached, so layout params are
        // applied and the adapter adds the header itself.
        View header = LayoutInflater.from(this).inflate(R.layout.view_header_list, rcvClassify, false);
        mLinearLayout = header.findViewById(R.id.ll_root);
        mLine = header.findViewById(R.id.line);
        right_line = header.findViewById(R.id.right_line);
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mData is only set by the first sub-category click. Until then a header tap does
                // nothing.
                if (mData == null) {
                    return;
                }
                // Only sub-category rows carry a check mark. Header rows are skipped and every
                // other row is unchecked.
                for (LeftClassifyEnitity enitity : mData) {
                    if (enitity.isHeader) {
                        continue;
                    } else if (enitity.t != null) {
                        enitity.t.setCheck(false);
                    }
                }
                mLeftClassifyAdapter.notifyDataSetChanged();
                mLinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
                mLine.setVisibility(View.VISIBLE);
                right_line.setVisibility(View.GONE);
                // An empty fkClassId drops the category filter. Unlike a sub-category click,
                // keyword and barcode are kept, so an earlier search still applies.
                fkClassId = "";
                currentPage = 1;
                getRigthData(false);
            }
        });
        return header;
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first. Only views of this screen, the popup and the
        // filter window are matched below.
        super.onClick(view);

        // li_null is the popup's empty area. Tapping it dismisses the popup, and the dismiss
        // listener then rolls back unsaved edits.
        if (view.equals(li_null)) {
            popupWindow.dismiss();
        } else if (view.equals(tv_modifyAction)) {
            // In price mode the "修改售价" button reads "完成". Pressing it commits pending prices with
            // saveModifySalePrice, clears both batch inputs and rebuilds the rows in quantity
            // mode. Otherwise the popup enters price mode and shows the batch price box instead of
            // the batch count control.
            if (flag) {
                tv_modifyAction.setText("修改售价");
                adapterType = 0;
                et_modifyAllPrice.setText("");
                et_modifyAllPrice.setVisibility(View.GONE);
                modifyAllNum.setVisibility(View.VISIBLE);
                modifyAllNum.getEdtNumber().setText("");
                saveModifySalePrice();
                flag = false;
                // adapterType is set before the rows are rebuilt so each row shows the matching
                // control.
                setSpecGoodsAdapter();
            } else {
                tv_modifyAction.setText("完成");
                adapterType = 1;
                setSpecGoodsAdapter();
                modifyAllNum.setVisibility(View.GONE);
                et_modifyAllPrice.setVisibility(View.VISIBLE);
                flag = true;
            }
        } else if (view.equals(iv_close)) {
            popupWindow.dismiss();
        } else if (view.equals(tv_saveData)) {//保存已经设置了商品数量的订单
            saveDataAndPrice();
        } else if (view.equals(tvAgree)) {//点击确定，
            // The whole saveGoodsList is returned under "listData" and the screen finishes. The
            // list is sent as a Serializable extra.
            Intent intent = new Intent();
            intent.putExtra("listData", (Serializable) saveGoodsList);
            setResult(RESULT_OK, intent);
            finish();
        } else if (view.equals(imvRight)) {
            // window is created in initView; this check covers it being null when the filter icon
            // is tapped.
            if (window == null) {
                window = new SaleOrderSearchGoodWindow(this, setDataListener);
            }
            window.show(li1);
        } else if (view.equals(ediStoreClass)) {
            Intent intent = new Intent(this, SelectShopInCategoryActivity.class);
            // Only a real earlier pick is passed; -1 means none.
            if (storeClassIdPos != -1) {
                intent.putExtra("storeClassIdPos", storeClassIdPos);
            }
            intent.putExtra("isFromSelectGood", true);

            // 279 must match the branch in onActivityResult that reads the chosen store category.
            startToActivityForResult(intent, 279);
        } else if (view.equals(ediGoodStock)) {
            Intent intent = new Intent(this, SaleOrderSearchGoodWindowComSelectComActivity.class);
            intent.putExtra("stock", true);
            // Position 0 is not passed, so the picker opens with its own default.
            if (stockPosition != 0) {
                intent.putExtra("stockPosition", stockPosition);
            }
            startToActivityForResult(intent, REQUEST_STOCK_SEARCH);
        } else if (view.equals(ediSortType)) {
            Intent intent = new Intent(this, SaleOrderSearchGoodWindowComSelectComActivity.class);
            intent.putExtra("stock", false);
            if (sortPosition != 0) {
                intent.putExtra("sortPosition", sortPosition);
            }
            startToActivityForResult(intent, REQUEST_SORTYPE_SEARCH);
        } else if (view.equals(ediPriceRange)) {
            Intent intent = new Intent(this, SaleOrderSearchGoodWindowComSelectPriceRangeActivity.class);
            // The current price filter is passed only when set, so the range screen can show it.
            if (priceFlag != null && !"".equals(priceFlag)) {
                intent.putExtra("priceFlag", priceFlag);
            }
            if (minPrice != null && !"".equals(minPrice)) {
                intent.putExtra("minPrice", minPrice);
            }
            if (maxPrice != null && !"".equals(maxPrice)) {
                intent.putExtra("maxPrice", maxPrice);
            }
            startToActivityForResult(intent, REQUEST_PRICE_SEARCH);
        } else if (view.equals(tvEnter)) {
            // Running the query restarts at page 1 with all current filters and then closes the
            // filter window.
            currentPage = 1;
            getRigthData(false);
            window.close();
        } else if (view.equals(tvReset)) {
            // Reset clears every filter value and label but does not query. The list keeps its
            // results until the query button is pressed.
            fkCusclsId = "";
            goodsInvtentory = "";
            sortFlag = "";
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


    /**
     * 恢复点击item但没有提交商品选择的商品数据
     */
    private void resetResData() {
        // b stays true only when this goods is not in saveGoodsList yet. Then counts, edited
        // prices and pending prices on every spec are reset; otherwise they are put back to the
        // values kept when the window opened or was last saved, so an unconfirmed selection does
        // not persist on the shared row object.
        boolean b = true;
        for (RightGoodsEntity.RowsBean bean : saveGoodsList) {
            if (bean.getFkGoodsId().equals(mRowsBean.getFkGoodsId())) {
                b = false;
                break;
            }
        }
        if (b && specRows != null) {
            for (int i = 0; i < specRows.size(); i++) {
                List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
                for (int j = 0; j < spe2List.size(); j++) {
                    RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(j);
                    spe2ListBean.setSaleEditPrice("");
                    // Pending batch or single prices not yet committed are dropped in both
                    // branches.
                    spe2ListBean.setSaveSalePrice(0);
                    spe2ListBean.setSpecgdsNum("0");
                }
            }
            currentPosition = 0;
        } else if (!b && specRows != null) {
            int k = 0;
            for (int i = 0; i < specRows.size(); i++) {
                List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
                for (int j = 0; j < spe2List.size(); j++) {
                    // k runs through keptSpecValues in the same order keepSpecValues filled it.
                    // With two tabs of 3 and 2 sizes, k goes 0 to 4.
                    String[] kept = keptSpecValues.get(k++);
                    spe2List.get(j).setSpecgdsNum(kept[0]);
                    spe2List.get(j).setSaleEditPrice(kept[1]);
                    spe2List.get(j).setSalePrice(kept[2]);
                    spe2List.get(j).setSaveSalePrice(0);
                }
            }
            // The next popup starts on the first tab.
            currentPosition = 0;
        }
    }

    /**
     * Records count, edited price and sale price for every size of the open goods. It runs when
     * the popup opens and again after a save, so a later dismiss restores the last saved state.
     */
    private void keepSpecValues() {
        keptSpecValues.clear();
        // With no spec rows the snapshot stays empty, and resetResData has nothing to restore.
        if (specRows == null) {
            return;
        }
        for (int i = 0; i < specRows.size(); i++) {
            for (RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean bean : specRows.get(i).getSpe2List()) {
                keptSpecValues.add(new String[]{bean.getSpecgdsNum(), bean.getSaleEditPrice(), bean.getSalePrice()});
            }
        }
    }

    /**
     * 保存修改以后的数据
     */
    private void saveDataAndPrice() {
        // outShowTotalNum starts at "0" for each goods and is updated by caculatorTotalNumsMoney,
        // which initPopWindowData runs whenever the goods has spec rows. With a total of 0 the window just closes, and the
        // dismiss listener then wipes the unsaved edits.
        if (Integer.parseInt(outShowTotalNum) == 0) {
            popupWindow.dismiss();
            return;
        }
        // A non-empty edited price other than "0.00" becomes the size's salePrice. From then on,
        // reads of salePrice return the edited value.
        for (int i = 0; i < specRows.size(); i++) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
            for (int j = 0; j < spe2List.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(j);
                if (!StringUtil.isEmpty(spe2ListBean.getSaleEditPrice()) && !"0.00".equals(spe2ListBean.getSaleEditPrice())) {
                    spe2ListBean.setSalePrice(spe2ListBean.getSaleEditPrice());
                }
            }
        }
        currentPosition = 0;

        // The popup's total count becomes the row's goodsNum. The list shows it, and countAllNum
        // sums it.
        mRowsBean.setGoodsNum("" + outShowTotalNum);
        mRightGoodsAdapter.notifyDataSetChanged();
        // 保存新选中的商品列表
        saveNewToList();
        countAllNum();
        // The snapshot is refreshed before dismissing. The goods is now in saveGoodsList, so the
        // dismiss listener takes the restore branch and puts back these just-saved values.
        keepSpecValues();
        popupWindow.dismiss();
    }

    private void saveNewToList() {
        // Replaces the entry with the same fkGoodsId, else appends. Either way each goods appears
        // once.
        for (int j = 0; j < saveGoodsList.size(); j++) {
            if (saveGoodsList.get(j).getFkGoodsId().equals(mRowsBean.getFkGoodsId())) {
                saveGoodsList.set(j, mRowsBean);
                return;
            }
        }
        saveGoodsList.add(mRowsBean);
    }


    /**
     * Sums goodsNum over the saved goods; each value must parse as an int. For example, goods with
     * "3" and "5" show "已选（8）".
     */
    private void countAllNum() {
        allNum = 0;
        for (RightGoodsEntity.RowsBean bean : saveGoodsList) {
            allNum += Integer.parseInt(bean.getGoodsNum());
        }
        tvNum.setText("已选（" + allNum + "）");
    }

    /**
     * 对单个商品赋值
     */
    private void saveModifySalePrice() {
        // A non-zero pending price in the current tab becomes that size's edited price, written as
        // a double string: 12.5 becomes "12.5". The pending value is then cleared. Zero means
        // nothing pending, so a price of 0 cannot be set this way.
        for (int i = 0; i < currentSpe2List.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
            double saveSalePrice = spe2ListBean.getSaveSalePrice();
            if (saveSalePrice != 0) {
                spe2ListBean.setSaleEditPrice("" + saveSalePrice);
            }
            spe2ListBean.setSaveSalePrice(0);
        }
        // Totals are recomputed because the effective prices may have changed.
        caculatorTotalNumsMoney();
    }

    private void showSelectPopWindow(RightGoodsEntity.RowsBean mRowsBean) {
        // A fresh content view is inflated for each popup. The popup view fields then point at
        // this popup's views.
        View contentView = LayoutInflater.from(this).inflate(R.layout.selectaddsalegoodsactivity_popwidow_layout, null);

        // Views are bound first, then listeners, then data, because the listener and data steps
        // use the fields set by initContentView.
        initContentView(contentView);
        initPopWindowListener();
        initPopWindowData(mRowsBean);

        // 创建PopupWindow对象，其中：
        // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
        // 第三个参数是PopupWindow的高度，第四个参数指定PopupWindow能否获得焦点
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true);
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
        // Every way of closing runs resetResData: close button, empty area, outside tap or a save.
        // A save refreshes the snapshot first, so only unsaved edits are undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetResData();
            }
        });
        // 设置好参数之后再show
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup fills the width at the bottom of the window; edSearch only supplies the window
        // to show in.
        popupWindow.showAtLocation(edSearch, Gravity.BOTTOM, 0, 0);

    }

    private void initPopWindowData(final RightGoodsEntity.RowsBean mRowsBean) {
        // The tab flow layout is cleared so tabs are rebuilt for this goods.
        flowlayout.setHorizontalSpacing(10);
        flowlayout.setVerticalSpacing(10);
        flowlayout.removeAllViews();
        //显示商品图片
        GlideUtils.loadImage(this, mRowsBean.getMainImgSrc(), ivGood);
        tvGoodName.setText(mRowsBean.getGoodsName());

        tvStyleNum.setText(mRowsBean.getGoodsStyleNum());
        tvSalePrice.setText(mRowsBean.getSalePrice());
        // The tag price is hidden when it equals the sale price or is "--". Otherwise it is shown
        // as "￥" plus the value, with the strike-through set in initContentView.
        if (mRowsBean.getSalePrice().equals(mRowsBean.getTagPrice()) || "--".equals(mRowsBean.getTagPrice())) {
            tvTagPrice.setVisibility(View.GONE);
            tvTagPrice.setText(mRowsBean.getTagPrice());
        } else {
            tvTagPrice.setVisibility(View.VISIBLE);
            tvTagPrice.setText("￥" + mRowsBean.getTagPrice());
        }
        // specRows is the row's own list, so all popup edits act on the goods row directly.
        specRows = mRowsBean.getSpecRows();
        // The total and tab index are reset, and the snapshot is taken before any tab is built, so
        // it holds the values the popup opened with.
        outShowTotalNum = "0";
        currentPosition = 0;
        keepSpecValues();

        if (specRows != null && specRows.size() > 0) {
            for (int i = 0; i < specRows.size(); i++) {
                final RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean = specRows.get(i);
                String specval1Name = specRowsBean.getSpecval1Name();

                View childView = LayoutInflater.from(this).inflate(R.layout.addsalegoodactivity_popwindow_colorlayout, null);
                TextView tvColor = childView.findViewById(R.id.tv_color);
                // A spec-1 name that is empty shows as "默认".
                tvColor.setText(StringUtil.isEmpty(specval1Name) ? "默认" : specval1Name);
                tvColor.setSelected(false);
                flowlayout.addView(childView);
                // finalI captures this tab's index for its click listener. The click selects the
                // tab and makes it the tab currentSpecGoodNum updates.
                final int finalI = i;
                tvColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectData(finalI, specRowsBean);
                        currentPosition = finalI;
                    }
                });
                // Each tab's badge starts from its existing counts, so goods saved earlier show
                // their per-tab totals.
                allSpecGoodNum(specRowsBean.getSpe2List(), i);
            }
            // The first tab is selected and the totals are computed once, so outShowTotalNum
            // matches any counts already saved.
            setSelectData(0, specRows.get(0));
            caculatorTotalNumsMoney();
        }
    }


    private void setSelectData(int finalI, RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean) {
        // Only the picked tab stays in the selected state; every other child is deselected.
        flowlayout.getChildAt(finalI).setSelected(true);
        int childCount = flowlayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i != finalI) {
                flowlayout.getChildAt(i).setSelected(false);
            }
        }
        // Switching tabs always returns to quantity mode with empty batch inputs.
        modifyAllNum.setVisibility(View.VISIBLE);
        modifyAllNum.getEdtNumber().setText("");
        et_modifyAllPrice.setText("");
        et_modifyAllPrice.setVisibility(View.GONE);
        tv_modifyAction.setText("修改售价");
        adapterType = 0;
        flag = false;
        currentSpe2List = specRowsBean.getSpe2List();
        // The size rows are rebuilt only when the tab has sizes.
        if (currentSpe2List != null && currentSpe2List.size() > 0) {
            setSpecGoodsAdapter();
        }
    }


    private void initPopWindowListener() {
        li_null.setOnClickListener(this);
        tv_modifyAction.setOnClickListener(this);
        tv_saveData.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        // The batch count control reports a change type. 0 applies the typed value to every size
        // in the tab, 1 adds one to each size and 2 subtracts one from each.
        modifyAllNum.setiNumberChangeTypeListener(new NumberItem1.INumberChangeTypeListener() {
            @Override
            public void onNumberChangedType(int flag, int value, LinearLayout view) {
                if (flag == 0) {
                    modifyAllSpecNum(value);
                } else if (flag == 1) {
                    modifyPlusMinSpecNum(1);
                } else if (flag == 2) {
                    modifyPlusMinSpecNum(2);
                }
            }
        });


        et_modifyAllPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // All spaces are removed. Empty text is ignored, so clearing the box leaves
                // pending prices as they are.
                String replaceBlank = editable.toString().trim().replaceAll(" ", "");
                if ("".equals(replaceBlank)) {
                    return;
                }
                double editSalePrice = Double.parseDouble(replaceBlank);
                setAllSavePrice(editSalePrice);

            }
        });
    }

    /**
     * Sets a pending price on each size of the current tab. Sizes whose tag price is "--" or that
     * have a fixed price are skipped.
     */
    private void setAllSavePrice(double editSalePrice) {
        for (int i = 0; i < currentSpe2List.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);

            String pricingFlag = spe2ListBean.getPricingFlag();

            // A size is skipped when its tag price is "--" or it has a fixed price. Other sizes
            // are capped at their tag price, as with single-size edits.
            if ("--".equals(spe2ListBean.getTagPrice()) || "1".equals(pricingFlag)) {//如果是 "--" 定价的商品不能批量修改

            } else {
                // The pending price is capped at the tag price. A batch price of 120 gives 99 for
                // a size tagged 99 and 120 for one tagged 150. It only becomes the edited price
                // when price mode is finished.
                currentSpe2List.get(i).setSaveSalePrice(Math.min(editSalePrice, parseDouble(spe2ListBean.getTagPrice())));
            }
        }
        // Rows are rebuilt so each price box shows its new pending value, and the badge and totals
        // are refreshed.
        setSpecGoodsAdapter();
        currentSpecGoodNum();
    }


    /**
     * Sets every size in the current tab to the typed value, capped at its stock.
     */
    private void modifyAllSpecNum(int value) {
        for (int i = 0; i < currentSpe2List.size(); i++) {

            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
            int statureNum = value;
            // A value of 10 with stock 6 gives 6. Negative stock gives 0.
            if (statureNum > Integer.parseInt(spe2ListBean.getSpecgdsInventory())) {
                statureNum = Math.max(0, Integer.parseInt(spe2ListBean.getSpecgdsInventory()));
            }

            spe2ListBean.setSpecgdsNum("" + statureNum);
        }
        setSpecGoodsAdapter();
        currentSpecGoodNum();
    }

    /**
     * Plus or minus one for every size in the current tab. A null count counts as 0.
     */
    private void modifyPlusMinSpecNum(int flag) {
        if (flag == 1) {
            for (int i = 0; i < currentSpe2List.size(); i++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
                int specGoodNum = spe2ListBean.getSpecgdsNum() != null ? Integer.parseInt(spe2ListBean.getSpecgdsNum()) : 0;
                specGoodNum++;

                // Plus is capped at stock. With count 4 and stock 4 the count stays 4. Zero or
                // negative stock forces the count to 0.
                if (Integer.parseInt(spe2ListBean.getSpecgdsInventory()) > 0) {
                    if (specGoodNum > Integer.parseInt(spe2ListBean.getSpecgdsInventory())) {
                        specGoodNum = Integer.parseInt(spe2ListBean.getSpecgdsInventory());
                    }
                } else {
                    specGoodNum = 0;
                }
                spe2ListBean.setSpecgdsNum("" + specGoodNum);
            }

        } else if (flag == 2) {
            for (int i = 0; i < currentSpe2List.size(); i++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
                int specGoodMinNum = spe2ListBean.getSpecgdsNum() != null ? Integer.parseInt(spe2ListBean.getSpecgdsNum()) : 0;
                specGoodMinNum--;
                // Minus never goes below 0.
                if (specGoodMinNum < 0) {
                    specGoodMinNum = 0;
                }
                spe2ListBean.setSpecgdsNum("" + specGoodMinNum);
            }

        }
        setSpecGoodsAdapter();
        currentSpecGoodNum();

    }


    /**
     * Rebuilds one row per size of the current tab. Each row has size name, stock, shown price, a
     * count control and a price box. adapterType decides whether the count control or the price
     * box is visible.
     */
    private void setSpecGoodsAdapter() {

        llGoodsList.setDataList1(currentSpe2List, R.layout.selectgoodpopwindow_specgoodlist_layout, new EditableListLinearLayout.IConvert<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean>() {
            // The flag belongs to the converter and is shared by all rows. It is false while a
            // row's stored count is pushed into its widget, so a change callback raised then does
            // not write back to data. It is true again for later user changes.
            private boolean isSetNumFlag = false;

            @Override
            public void convert(View view, final RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean data) {
                TextView tvSize = view.findViewById(R.id.tv_size);
                TextView tvSalePrice = view.findViewById(R.id.tv_salePrice);
                TextView tvStockNum = view.findViewById(R.id.tv_stockNum);
                final NumberItem1 commodity_numberItem = (NumberItem1) view.findViewById(R.id.commodity_numberItem);
                final EditText et_modifyOnePrice = view.findViewById(R.id.et_modifyOnePrice);

                InputFilter[] filters = {new CashierInputFilter()};
                et_modifyOnePrice.setFilters(filters);


                tvSize.setText(StringUtil.isEmpty(data.getSpecval2Name()) ? "默认" : data.getSpecval2Name());
                tvStockNum.setText(data.getSpecgdsInventory());
                commodity_numberItem.setOversizeTip("不能超过库存数");
                // The count control's maximum is the stock, with negative stock treated as 0.
                commodity_numberItem.setMaxNumber(Integer.parseInt(data.getSpecgdsInventory()) < 0 ? 0 : Integer.parseInt(data.getSpecgdsInventory()));

                if (adapterType == 0) {
                    commodity_numberItem.setVisibility(View.VISIBLE);
                    et_modifyOnePrice.setVisibility(View.GONE);
                } else if (adapterType == 1) {
                    commodity_numberItem.setVisibility(View.GONE);
                    et_modifyOnePrice.setVisibility(View.VISIBLE);
                }
                isSetNumFlag = false;

                if (data.getSpecgdsNum() == null) {
                    commodity_numberItem.setNumber(0);
                } else {
                    commodity_numberItem.setNumber(Integer.parseInt(data.getSpecgdsNum()));
                }
                isSetNumFlag = true;

                commodity_numberItem.setINumberChangeListener(new NumberItem1.INumberChangeListener() {
                    @Override
                    public void onNumberChanged(int number, LinearLayout view) {
                        if (isSetNumFlag) {
                            data.setSpecgdsNum("" + number);
                        }
                        // Every count change refreshes the current tab's badge and the popup
                        // totals, whether or not it was stored.
                        currentSpecGoodNum();
                    }
                });

                String pricingFlag = data.getPricingFlag();
                // For a fixed-price size the price box cannot take focus; tapping it shows a toast
                // instead.
                if ("1".equals(pricingFlag)) {
                    et_modifyOnePrice.setFocusable(false);
                    et_modifyOnePrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showToast("定价不能修改价格");
                            return;
                        }
                    });
                }

                // An edited price is shown with two decimals ("88.5" shows as "88.50"). Otherwise
                // the raw salePrice text is shown.
                if (data.getSaleEditPrice() == null || "".equals(data.getSaleEditPrice()) || "0.00".equals(data.getSaleEditPrice())) {
                    tvSalePrice.setText("" + data.getSalePrice());
                } else {
                    tvSalePrice.setText(format.format(Double.parseDouble(data.getSaleEditPrice())));
                }


                et_modifyOnePrice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String replaceBlank = editable.toString().trim().replaceAll(" ", "");
                        // The local parseDouble helper returns 0 for blank text, so a cleared box
                        // yields 0 rather than an exception.
                        double editSalePrice = parseDouble(replaceBlank);

                        String pricingFlag = data.getPricingFlag();

                        // Sizes tagged "--" or with a fixed price never get a pending price from
                        // this box.
                        if ("--".equals(data.getTagPrice()) || "1".equals(pricingFlag)) {//吊牌价为 "--" 或定价的商品不能修改
                            return;
                        }

                        double parseDouble = parseDouble(data.getTagPrice());
                        // Above the tag price, the box is reset to the tag price. That setText
                        // runs this watcher again with the tag value, which passes and is stored.
                        // With tag 99, typing 120 leaves "99.0" in the box and 99.0 pending.
                        if (editSalePrice > parseDouble) {
                            ToastUtil.showToast("修改的价格不能大于吊牌价");
                            et_modifyOnePrice.setText("" + parseDouble);
                            return;
                        }
                        // The pending price is rounded to two decimals by formatting and parsing
                        // back. 12.345 becomes 12.35 under DecimalFormat's default half-even
                        // rounding.
                        data.setSaveSalePrice(Double.parseDouble(format.format(editSalePrice)));
                    }
                });

                // The watcher is already attached, so filling the box here runs it. A stored
                // pending value is stored again unchanged, and an empty box yields 0 for editable
                // sizes.
                if (data.getSaveSalePrice() == 0) {
                    et_modifyOnePrice.setText("");
                } else {
                    et_modifyOnePrice.setText("" + data.getSaveSalePrice());
                }
            }
        });
    }


    /**
     * 对每个规格的数量赋值
     *
     * @param list
     * @param finalI
     */
    private void allSpecGoodNum(List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> list, int finalI) {
        // Sums the non-null counts of one tab and shows the sum as that tab's badge, hiding it at
        // 0. The tab view must already be in flowlayout at index finalI.
        int allnum = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSpecgdsNum() != null) {
                allnum += Integer.parseInt(list.get(i).getSpecgdsNum());
            }
        }
        TextView tvGoodSpecNum = flowlayout.getChildAt(finalI).findViewById(R.id.tv_goodSpecNum);
        if (allnum > 0) {
            tvGoodSpecNum.setVisibility(View.VISIBLE);
            tvGoodSpecNum.setText("" + allnum);
        } else {
            tvGoodSpecNum.setVisibility(View.GONE);
        }
    }

    /**
     * 当前规格的数量
     */
    private void currentSpecGoodNum() {
        // Same sum as allSpecGoodNum, but for currentSpe2List and the badge at currentPosition. It
        // then refreshes the popup totals.
        int allnum = 0;
        for (int i = 0; i < currentSpe2List.size(); i++) {
            if (currentSpe2List.get(i).getSpecgdsNum() != null) {
                allnum += Integer.parseInt(currentSpe2List.get(i).getSpecgdsNum());
            }
        }
        TextView totalNum = (TextView) flowlayout.getChildAt(currentPosition).findViewById(R.id.tv_goodSpecNum);
        if (allnum > 0) {
            totalNum.setVisibility(View.VISIBLE);
            totalNum.setText("" + allnum);
        } else {
            totalNum.setVisibility(View.GONE);
        }
        caculatorTotalNumsMoney();
    }

    /**
     * 计算总价
     */
    private void caculatorTotalNumsMoney() {
        int totalNum = 0;
        double totalMoney = 0;
        // Totals cover every tab, not just the selected one. Pending prices from price mode are
        // not counted until committed.
        for (int j = 0; j < specRows.size(); j++) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(j).getSpe2List();
            int allNum = 0;
            double allSingleNum = 0;
            for (int i = 0; i < spe2List.size(); i++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(i);
                int specGoodNum = spe2ListBean.getSpecgdsNum() == null ? 0 : Integer.parseInt(spe2ListBean.getSpecgdsNum());
                String saleEditPrice = spe2ListBean.getSaleEditPrice();
                // The effective price is the edited price unless it is empty or "0.00". 2 pieces
                // at edited "10.5" plus 3 at sale price "20" give 5 pieces and 81.00, shown as
                // "合计: 5件" and "￥ 81.00".
                if (saleEditPrice == null || "".equals(saleEditPrice) || "0.00".equals(saleEditPrice)) {
                    saleEditPrice = spe2ListBean.getSalePrice();
                }
                double salePrice = parseDouble(saleEditPrice);
                allNum += specGoodNum;
                allSingleNum += specGoodNum * salePrice;
            }
            totalNum += allNum;
            totalMoney += allSingleNum;
        }
        outShowTotalNum = totalNum + "";
        tv_totalNum.setText("合计: " + totalNum + "件");
        String format1 = format.format(totalMoney);
        tv_totalMoney.setText("￥ " + format1);
    }

    /**
     * Null or blank text gives 0 and spaces are removed. Anything else goes to Double.parseDouble,
     * which throws on non-numeric text; the price-box callers check for "--" before parsing a tag
     * price.
     */
    private double parseDouble(String editSalePrice) {
        if (editSalePrice == null) {
            return 0;
        }
        String replaceBlank = editSalePrice.trim().replaceAll(" ", "");
        if ("".equals(replaceBlank)) {
            return 0;
        }
        return Double.parseDouble(replaceBlank);
    }

    /**
     * Binds the popup views to fields. They are overwritten on every popup, so the fields always
     * refer to the newest popup.
     */
    private void initContentView(View contentView) {
        ivGood = contentView.findViewById(R.id.iv_good);
        tvGoodName = contentView.findViewById(R.id.tv_goodName);
        tvStyleNum = contentView.findViewById(R.id.tv_styleNum);
        tvSalePrice = contentView.findViewById(R.id.tv_salePrice);
        tvTagPrice = contentView.findViewById(R.id.tv_tagPrice);
        flowlayout = contentView.findViewById(R.id.flowlayout);
        li_null = contentView.findViewById(R.id.li_null);
        tv_modifyAction = contentView.findViewById(R.id.tv_modifyAction);
        et_modifyAllPrice = contentView.findViewById(R.id.et_modifyAllPrice);
        llGoodsList = contentView.findViewById(R.id.llGoodsList);
        //输入框过滤规则
        InputFilter[] filters1 = {new CashierInputFilter()};
        et_modifyAllPrice.setFilters(filters1);

        modifyAllNum = contentView.findViewById(R.id.modifyAllNum);
        iv_close = contentView.findViewById(R.id.iv_close);
        tv_totalNum = contentView.findViewById(R.id.tv_totalNum);
        tv_totalMoney = contentView.findViewById(R.id.tv_totalMoney);
        tv_saveData = contentView.findViewById(R.id.tv_saveData);
        // The strike-through bit is OR'd in so the paint's other flags are kept.
        tvTagPrice.getPaint().setFlags(tvTagPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//吊牌价格显示删除线
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scanned code becomes the barcode filter, replacing any keyword. The list restarts at
        // page 1 in scan mode, so an empty result only shows a toast.
        if (requestCode == 256) { //扫码
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            String barcodes = data.getStringExtra("code");
            this.barcode = barcodes;
            currentPage = 1;
            keyword = "";
            getRigthData(true);
        } else if (requestCode == 279) {//选择门店分类
            if (resultCode != RESULT_OK) return;
            // A picked category shows its name and sends its id as fkCusclsId. A non-empty
            // setValue then overrides the label and clears the id, so no store-category filter is
            // sent.
            shopInCategory = (SelectShopInCategoryActivity.ResShopInCategoryEnititiy) data.getSerializableExtra("enitity");
            storeClassIdPos = data.getIntExtra("storeClassIdPos", -1);
            String setValue = data.getStringExtra("setValue");
            if (shopInCategory != null) {
                ediStoreClass.setValue(shopInCategory.getCusclsName());
                fkCusclsId = shopInCategory.getPkId();
            }
            if (setValue != null && !"".equals(setValue)) {
                ediStoreClass.setValue(setValue);
                fkCusclsId = "";
            }
        } else if (requestCode == REQUEST_STOCK_SEARCH) { //按库存模糊查询  返回值
            if (resultCode != RESULT_OK) return;
            String goodsInvtentorys = data.getStringExtra("goodsInvtentory");
            String setValue = data.getStringExtra("setValue");
            // The position is stored even when no value comes back. A blank goodsInvtentory keeps
            // the previous one. None of these picker results query by themselves; the query runs
            // from the filter window's button.
            stockPosition = data.getIntExtra("stockPosition", 0);
            if (goodsInvtentorys != null && !"".equals(goodsInvtentorys)) {
                goodsInvtentory = goodsInvtentorys;
            }
            if (setValue != null && !"".equals(setValue)) {
                ediGoodStock.setValue(setValue);
            }

        } else if (requestCode == REQUEST_SORTYPE_SEARCH) {//排序类型 返回值
            if (resultCode != RESULT_OK) return;
            String sortFlags = data.getStringExtra("sortFlag");
            String setValue = data.getStringExtra("setValue");
            // A blank sortFlag keeps the previous sort, while the label and position still update.
            sortPosition = data.getIntExtra("sortPosition", 0);
            if (setValue != null && !"".equals(setValue)) {
                ediSortType.setValue(setValue);
            }
            if (sortFlags != null && !"".equals(sortFlags)) {
                sortFlag = sortFlags;
            }

        } else if (requestCode == REQUEST_PRICE_SEARCH) {//按价格区间段的返回值
            if (resultCode != RESULT_OK) return;
            String minPrices = data.getStringExtra("minPrice");
            String maxPrices = data.getStringExtra("maxPrice");
            String priceFlags = data.getStringExtra("priceFlag");
            String priceType = data.getStringExtra("priceType");
            boolean notlimit = data.getBooleanExtra("notlimit", false);
            // "No limit" clears the price filter. A non-empty minPrice returned as well sets it
            // again, with the label built as priceType + "10~50" for 10 and 50.
            if (notlimit) {
                priceFlag = "";
                minPrice = "";
                maxPrice = "";
                ediPriceRange.setValue("不限价格");
            }
            if (minPrices != null && !"".equals(minPrices)) {
                priceFlag = priceFlags;
                minPrice = minPrices;
                maxPrice = maxPrices;
                ediPriceRange.setValue(priceType + minPrices + "~" + maxPrices);
            }
        }
    }

    private BasePopupWindow.SetDataListener setDataListener = new BasePopupWindow.SetDataListener() {
        @Override
        public void setData(View v) {
            // Binds the filter window's views when the window builds its content. The stock picker
            // is hidden and the tag-price range row is shown in its place. The first item is
            // disabled.
            edi1 = (TextView) v.findViewById(R.id.edi1);
            llLeft = (LinearLayout) v.findViewById(R.id.llLeft);
            ediStoreClass = (EditItem) v.findViewById(R.id.ediStoreClass);
            ediGoodStock = (EditItem) v.findViewById(R.id.ediGoodStock);
            ediGoodStock.setVisibility(View.GONE);
            v.findViewById(R.id.rl_tagPrice).setVisibility(View.VISIBLE);
            et_tagPriceSta = (EditText) v.findViewById(R.id.et_tagPriceSta);
            et_tagPriceEnd = (EditText) v.findViewById(R.id.et_tagPriceEnd);
            ediSortType = (EditItem) v.findViewById(R.id.ediSortType);
            ediPriceRange = (EditItem) v.findViewById(R.id.ediPriceRange);
            tvEnter = (TextView) v.findViewById(R.id.tvEnter);
            tvReset = (TextView) v.findViewById(R.id.tvReset);

            edi1.setEnabled(false);
            tvEnter.setText("查询");
            // Tapping llLeft closes the filter window without querying.
            llLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    window.close();
                }
            });
            // The remaining filter views route to this activity's onClick, which tells them apart
            // by identity.
            tvEnter.setOnClickListener(SelectAddSaleGoodsActivty.this);
            ediStoreClass.setOnClickListener(SelectAddSaleGoodsActivty.this);
            ediGoodStock.setOnClickListener(SelectAddSaleGoodsActivty.this);
            ediSortType.setOnClickListener(SelectAddSaleGoodsActivty.this);
            ediPriceRange.setOnClickListener(SelectAddSaleGoodsActivty.this);
            tvReset.setOnClickListener(SelectAddSaleGoodsActivty.this);


        }
    };

    /**
     * Load-more footer for the goods list. It has spinner and failure views, and the end view id
     * is 0 with isLoadEndGone true, so nothing shows once paging ends.
     */
    public final class CustomLoadMoreView extends LoadMoreView {

        @Override
        public int getLayoutId() {
            return R.layout.view_load_more;
        }

        @Override
        protected int getLoadingViewId() {
            //下拉刷新的ProgressBar ID
            return R.id.load_more_loading_view;
        }

        @Override
        protected int getLoadFailViewId() {
            //请求失败的TextView ID
            return R.id.load_more_load_fail_view;
        }

        @Override
        protected int getLoadEndViewId() {
            return 0;
        }

        @Override
        public boolean isLoadEndGone() {
            return true;
        }
    }
}
