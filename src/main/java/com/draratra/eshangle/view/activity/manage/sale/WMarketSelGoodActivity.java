/*
 * Lets the user browse goods by category, keyword or barcode, choose per-color and per-size
 * quantities and sale prices for each good, and return the chosen goods to the calling screen.
 * initData reads the caller's extras and calls getLeftData, which fills the category list (request
 * 006014) and then calls getRigthData. getRigthData pages goods (request 005032) using the
 * selected category, search text and filter fields, merges earlier selections into each page and
 * applies the caller's discount. Tapping a good opens a bottom popup in which specRows (colors),
 * currentSpe2List (sizes of the chosen color), mSpecRowsBean and currentPosition describe what is
 * being edited, and totals are recomputed after every change. Saving upserts the good into
 * saveGoodsList, and the confirm button returns that list as "listData".
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.draratra.frame.controller.util.Lists;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Keeps the state of both lists, the filter window and the item popup in fields, so the popup
 * methods below depend on initPopWindowData having set specRows and the selected color first.
 */
public class WMarketSelGoodActivity extends BaseActivity {

    private EditText edSearch;
    private View vSystemSplit;
    private RecyclerView rcvClassify;
    private RecyclerView rcvGoods;
    private LinearLayout llBottom;
    private TextView tvNum;
    private TextView tvAgree;

    /**
     * Flattened category list: each top category is added as a header entry followed by one entry
     * per sub category. It is filled once in getLeftData and handed to the left adapter.
     */
    private List<LeftClassifyEnitity> listData = new ArrayList<>();
    /**
     * Page number the next goods request will ask for. A new query sets it to 1, and each
     * successful non-empty page increments it, so a value of 1 when a response arrives means that
     * response replaces the list.
     */
    private int currentPage = 1;
    private LeftClassifyAdapter mLeftClassifyAdapter;
    private RightGoodsAdapter mRightGoodsAdapter;
    private LinearLayout mLinearLayout;
    private View mLine;
    private View right_line;
    /**
     * The left adapter's data. It is set only when a category row is tapped, so the header row's
     * click handler does nothing until a category has been tapped at least once.
     */
    private List<LeftClassifyEnitity> mData;
    private RightGoodsEntity mRightGoodsEntity;
    /**
     * Filter window. setDataListener binds its views (store class, price range, tag price fields,
     * buttons) into the fields below.
     */
    private SaleOrderSearchGoodWindow window;
    private TextView edi1;
    private LinearLayout llLeft;
    private EditItem ediStoreClass;
    private EditItem ediGoodStock;
    private EditItem ediSortType;
    private EditItem ediPriceRange;
    private TextView tvEnter;
    private TextView tvReset;
    /**
     * Sub-category id sent as fkClassId. An empty value, set by the header row, drops the category
     * from the query.
     */
    private String fkClassId;
    private LinearLayout li1;
    private EditText et_tagPriceEnd;
    private EditText et_tagPriceSta;
    private PopupWindow popupWindow;
    /**
     * Good currently open in the item popup. saveDataAndPrice writes its total and stores this
     * object in saveGoodsList.
     */
    private RightGoodsEntity.RowsBean mRowsBean;
    private String keyword;
    private ImageView ivGood;
    private TextView tvGoodName;
    private TextView tvStyleNum;
    private TextView tvSalePrice;
    private TextView tvTagPrice;
    private FlowLayout flowlayout;
    private TextView tv_totalNum;
    private LinearLayout li_null;
    private LinearLayout liModifyAllPrice;
    private EditableListLinearLayout llGoodsList;
    private EditText etAllPrice;
    private NumberItem1 modifyAllNum;
    private ImageView iv_close;
    private TextView tv_totalMoney;
    private TextView tv_saveData;
    private RecyclerView rvSpecGoods;
    private ScrollView sv;
    /**
     * Color rows of the open good. They are shared by the total, save and reset methods, so they
     * must be assigned by initPopWindowData before those methods run.
     */
    private List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows;
    /**
     * Selected color row. Its getNum is the batch quantity shown in modifyAllNum, and the batch
     * edit methods update it.
     */
    private RightGoodsEntity.RowsBean.SpecRowsBean mSpecRowsBean;
    /**
     * Index of the selected color chip in flowlayout. currentSpecGoodNum updates the badge at this
     * index, and it goes back to 0 on save and on dismiss.
     */
    private int currentPosition = 0;
    /**
     * Total pieces across every color of the open good, kept as a string. caculatorTotalNumsMoney
     * writes it and saveDataAndPrice parses it with Integer.parseInt.
     */
    private String outShowTotalNum;
    /**
     * Two decimal places with at least one integer digit, e.g. 89.999 becomes "90.00" and 0.5
     * becomes "0.50".
     */
    private DecimalFormat format = new DecimalFormat("#0.00");
    private List<SelectGoodPopWindowEnitity> testList = new ArrayList<>();
    private int adapterType;
    /**
     * Goods chosen so far. saveNewToList keeps at most one entry per fkGoodsId, mergeData copies
     * these quantities into freshly loaded pages, and the confirm button returns the list as
     * "listData".
     */
    private List<RightGoodsEntity.RowsBean> saveGoodsList = new ArrayList<>();
    /**
     * Size rows of the selected color. Batch price and quantity edits and the size list in the
     * popup all work on this list only.
     */
    private List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> currentSpe2List;
    /**
     * Sum of goodsNum over saveGoodsList, shown in tvNum by countAllNum.
     */
    private int allNum = 0;
    private String mMemberId;
    /**
     * Request codes for the filter pickers. They are matched in onActivityResult along with the
     * literal codes 256 and 279.
     */
    private final int REQUEST_STOCK_SEARCH = 10;
    private final int REQUEST_SORTYPE_SEARCH = 12;
    private final int REQUEST_PRICE_SEARCH = 13;
    private SelectShopInCategoryActivity.ResShopInCategoryEnititiy shopInCategory;
    /**
     * Position chosen in the store-class picker, passed back so the picker can preselect it. -1
     * means nothing is chosen, and tvReset restores that value.
     */
    private int storeClassIdPos = -1;
    private String priceFlag;
    private String minPrice;
    private String maxPrice;
    private String fkCusclsId;
    private String goodsInvtentory;
    private String sortFlag;
    private int stockPosition;
    private int sortPosition;
    /**
     * Discount of the good open in the popup, as a string. setSpecGoodsAdapter may replace it with
     * mDiscount when the caller's discount is lower, and showModifyDisDia replaces it with the
     * typed value.
     */
    private String discount;
    /**
     * Discount passed in by the caller under "Discount". When null, jisuanmDiscount does nothing
     * and the popup shows the good's own discount.
     */
    private String mDiscount;
    private String barcode;
    private String fkWarehouseId;
    /**
     * When set by the caller, the first goods load runs in scan mode: an empty result shows a
     * toast and leaves the list untouched.
     */
    private boolean isScanAndSearch;
    private TextView tvDiscount;
    private LinearLayout liEditDis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wmarket_selgood);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        edSearch = (EditText) findViewById(R.id.ed_search);
        vSystemSplit = findViewById(R.id.vSystemSplit);
        rcvClassify = (RecyclerView) findViewById(R.id.rcv_classify);
        rcvGoods = (RecyclerView) findViewById(R.id.rcv_goods);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        // The tv_pic view is not used on this screen, so it is hidden.
        findViewById(R.id.tv_pic).setVisibility(View.GONE);
        rcvClassify.setLayoutManager(new LinearLayoutManager(this));
        // Created with no data. getLeftData fills it once the category response arrives.
        mLeftClassifyAdapter = new LeftClassifyAdapter(null);
        // The header row acts as the "all categories" entry. Its click handler clears fkClassId
        // instead of choosing a sub category.
        mLeftClassifyAdapter.addHeaderView(getHeaderView());
        rcvClassify.setAdapter(mLeftClassifyAdapter);
        rcvGoods.setLayoutManager(new LinearLayoutManager(this));
        mRightGoodsAdapter = new RightGoodsAdapter(null);
        // Uses CustomLoadMoreView, which shows loading and failure footers but no end footer.
        mRightGoodsAdapter.setLoadMoreView(new CustomLoadMoreView());
        rcvGoods.setAdapter(mRightGoodsAdapter);
        li1 = (LinearLayout) findViewById(R.id.li1);
        // The filter fields that getRigthData reads (et_tagPriceSta, et_tagPriceEnd) are bound by
        // setDataListener when this window sets up its view.
        window = new SaleOrderSearchGoodWindow(this, setDataListener);
        imvRight.setImageResource(R.drawable.manage_ic_filter);
    }

    @Override
    protected void initListener() {
        tvAgree.setOnClickListener(this);
        imvRight.setOnClickListener(this);

        rcvClassify.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Entries are either group titles (isHeader) or sub categories, whose
                // ResSubCategory is held in t.
                LeftClassifyEnitity entity = (LeftClassifyEnitity) adapter.getItem(position);
                mData = adapter.getData();
                // Group titles are labels only, so taps on them change nothing.
                if (entity.isHeader) {
                    return;
                }
                fkClassId = entity.t.getSubClassId();
                // Clears every check flag before marking the tapped entry, so only one sub
                // category shows as selected. Title entries may have a null t, hence the check.
                for (LeftClassifyEnitity lc : mData) {
                    if (lc.t != null) {
                        lc.t.setCheck(false);
                    }
                }
                entity.t.setCheck(true);
                mLeftClassifyAdapter.notifyDataSetChanged();
                // Restyles the header row as unselected: the line is hidden and right_line is
                // shown. This is the reverse of what the header click sets.
                mLinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
                mLine.setVisibility(View.GONE);
                right_line.setVisibility(View.VISIBLE);
                // A category change starts a new query from page 1 and drops the keyword and
                // barcode. The filter window fields are still sent.
                currentPage = 1;
                keyword = "";
                barcode = "";
                getRigthData(false);
            }
        });
        rcvGoods.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // Only taps on the photo open the goods detail screen. Other child views of the
                // row are not handled here.
                if (viewId == R.id.iv_photo) {
                    RightGoodsEntity.RowsBean rowsBean = (RightGoodsEntity.RowsBean) adapter.getItem(position);
                    String fkGoodsId = rowsBean.getFkGoodsId();
                    String mainImgSrc = rowsBean.getMainImgSrc();
                    String goodsName = rowsBean.getGoodsName();
                    String className = rowsBean.getClassName();
                    // The detail screen gets the good's id, main image, name and class name, and
                    // an empty final argument.
                    startToGoodsDetail(fkGoodsId, mainImgSrc, goodsName, className, "");
                }
            }
        });
        mRightGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting to the RecyclerView runs the request on a later turn of the main loop
                // instead of inside the adapter's load-more callback.
                rcvGoods.post(new Runnable() {
                    @Override
                    public void run() {
                        getRigthData(false);
                    }
                });
            }
        }, rcvGoods);
        rcvGoods.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembers the tapped good and its discount before the popup is built, because
                // popup edits and saving work on mRowsBean.
                mRowsBean = (RightGoodsEntity.RowsBean) adapter.getItem(position);
                discount = mRowsBean.getDiscount();
                showSelectPopWindow(mRowsBean);
            }
        });

        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware Enter key. event is
                // null for pure IME actions, so it is checked first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A keyword search clears the barcode and restarts at page 1, while the
                    // category and filters are kept.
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
        // Replaced by an empty list when no goodList extra is passed.
        saveGoodsList = (List<RightGoodsEntity.RowsBean>) getIntent().getSerializableExtra("goodList");
        if (saveGoodsList == null) {
            saveGoodsList = new ArrayList<>();
        }
        // Each of these extras can be missing and then stays null. getRigthData skips null or
        // empty values when building the request.
        mDiscount = getIntent().getStringExtra("Discount");
        mMemberId = getIntent().getStringExtra("mMemberId");
        barcode = getIntent().getStringExtra("barcode");
        keyword = getIntent().getStringExtra("keyword");
        fkWarehouseId = getIntent().getStringExtra("fkWarehouseId");
        isScanAndSearch = getIntent().getBooleanExtra("isScanAndSearch", false);
        // Counts the goods passed in by the caller, so the selected-count badge is correct before
        // any list loads.
        countAllNum();
        // The first goods page is requested from inside getLeftData's success handler, so the two
        // lists load one after the other.
        getLeftData();
    }

    private void getLeftData() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // The category request is sent with an empty supplierId.
        map.put("supplierId", "");
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "006014", map), "006014", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String errorCode, String responseStr) throws Exception {
                // Flattens each top category into a title entry followed by its sub categories.
                // For example, A with subs a1 and a2 plus B with sub b1 gives [A, a1, a2, B, b1].
                List<LeftClassifyEnitity> dataList = (List<LeftClassifyEnitity>) ParseResponse.getRespList(responseStr, LeftClassifyEnitity.class);
                for (int i = 0; i < dataList.size(); i++) {
                    LeftClassifyEnitity leftClassifyEnitityHead = dataList.get(i);
                    LeftClassifyEnitity leftClassifyEnitity = new LeftClassifyEnitity(true, leftClassifyEnitityHead.getClassName());
                    List<ResSubCategory> subRows = leftClassifyEnitityHead.getSubRows();
                    listData.add(leftClassifyEnitity);
                    for (ResSubCategory rsc : subRows) {
                        // A new ResSubCategory is built from only the id and name, so the check
                        // state of every entry starts unset.
                        LeftClassifyEnitity leftClassifyEnitity1 = new LeftClassifyEnitity(new ResSubCategory(rsc.getSubClassId(), rsc.getSubClassName()));
                        listData.add(leftClassifyEnitity1);
                    }
                }
                mLeftClassifyAdapter.setNewData(listData);
                // Once the categories are shown, the first goods page is requested in scan mode
                // when the screen was opened with isScanAndSearch.
                if (isScanAndSearch) {
                    getRigthData(true);
                } else {
                    getRigthData(false);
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
     * The parameter shadows the field of the same name. It only changes how an empty result is
     * reported and does not change the query itself.
     */
    private void getRigthData(final boolean isScanAndSearch) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("currentPage", currentPage);
        map.put("pageSize", 15);
        // Each optional filter is added only when it is non-empty, so cleared filters are left out
        // of the request rather than sent as empty strings.
        if (!StringUtil.isEmpty(mMemberId)) {
            map.put("buyerId", mMemberId);
        }
        if (!StringUtil.isEmpty(fkClassId)) {
            map.put("fkClassId", fkClassId);
        }
        if (!StringUtil.isEmpty(fkWarehouseId)) {
            map.put("fkWarehouseId", fkWarehouseId);
        }
        if (!StringUtil.isEmpty(keyword)) {
            map.put("keyword1", keyword);
        }
        if (!StringUtil.isEmpty(barcode)) {
            map.put("barcode", barcode);
        }
        if (!StringUtil.isEmpty(fkCusclsId)) {
            map.put("fkCusclsId", fkCusclsId);
        }
        // The two tag-price text fields of the filter window are sent as goodsInvtentory and
        // goodsMaxInventory. They are read live from the fields, not from saved state.
        if (!StringUtil.isEmpty(et_tagPriceSta.getText().toString())) {
            map.put("goodsInvtentory", et_tagPriceSta.getText().toString());
        }
        if (!StringUtil.isEmpty(et_tagPriceEnd.getText().toString())) {
            map.put("goodsMaxInventory", et_tagPriceEnd.getText().toString());
        }
        if (!StringUtil.isEmpty(sortFlag)) {
            map.put("sortFlag", sortFlag);
        }
        if (!StringUtil.isEmpty(priceFlag)) {
            map.put("priceFlag", priceFlag);
        }
        if (!StringUtil.isEmpty(minPrice)) {
            map.put("minPrice", minPrice);
        }
        if (!StringUtil.isEmpty(maxPrice)) {
            map.put("maxPrice", maxPrice);
        }
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005032", map), "005032", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String errorCode, String responseStr) throws Exception {
                // In scan mode an empty result clears the keyword and shows a toast, then returns
                // without touching the list or currentPage.
                if (isScanAndSearch) {
                    List<RightGoodsEntity> dataList = (List<RightGoodsEntity>) ParseResponse.getRespList(responseStr, RightGoodsEntity.class);
                    if (dataList != null && ParseResponse.getRespList(responseStr, RightGoodsEntity.class).size() == 0) {
                        keyword = "";
                        ToastUtil.showToast("\u6ca1\u6709\u8be5\u5546\u54c1");
                        return;
                    }
                }
                // An empty first page clears the list and shows a toast. currentPage stays at 1.
                if (((List<RightGoodsEntity>) ParseResponse.getRespList(responseStr, RightGoodsEntity.class)) != null && ((List<RightGoodsEntity>) ParseResponse.getRespList(responseStr, RightGoodsEntity.class)).size() == 0 && currentPage == 1) {
                    ToastUtil.showToast("\u6ca1\u6709\u67e5\u8be2\u5230\u5546\u54c1\u6570\u636e");
                    mRightGoodsAdapter.setNewData(null);
                    mRightGoodsAdapter.notifyDataSetChanged();
                    return;
                }
                // An empty later page means the previous page was the last full one, so load-more
                // is ended without changing the list.
                if (((List<RightGoodsEntity>) ParseResponse.getRespList(responseStr, RightGoodsEntity.class)) != null && ((List<RightGoodsEntity>) ParseResponse.getRespList(responseStr, RightGoodsEntity.class)).size() == 0) {
                    mRightGoodsAdapter.loadMoreEnd();
                    return;
                }
                mRightGoodsEntity = ParseResponse.getRespObj(responseStr, RightGoodsEntity.class);
                // A short page marks the end. For example, 12 rows calls loadMoreEnd, while
                // exactly 15 rows calls loadMoreComplete and the next request may come back empty,
                // which is handled above.
                if (mRightGoodsEntity.getRows().size() < 15) {
                    mRightGoodsAdapter.loadMoreEnd();
                } else {
                    mRightGoodsAdapter.loadMoreComplete();
                }
                // mergeData runs before jisuanmDiscount, so rows get the saved quantities and then
                // the caller's discounted prices before they are shown.
                List<RightGoodsEntity.RowsBean> rowsBeans = mergeData();
                jisuanmDiscount();
                if (currentPage == 1) {
                    // Page 1 replaces the list, and disableLoadMoreIfNotFullPage stops load-more
                    // when the rows do not fill the screen.
                    mRightGoodsAdapter.setNewData(rowsBeans);
                    mRightGoodsAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    mRightGoodsAdapter.addData(rowsBeans);
                }
                // The page number advances only after a page is shown, so after an error or
                // failure the next load-more asks for the same page again.
                currentPage++;
            }

            @Override
            public void onError(String errorCode, String msg) throws Exception {
                // Switches the footer to the load-fail view named in CustomLoadMoreView.
                mRightGoodsAdapter.loadMoreFail();
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {
                mRightGoodsAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Applies the caller's discount to every size of every good on the page when it is not higher
     * than that size's own discount, setting modifyDiscount and saleEditPrice to tag price ×
     * mDiscount. For example, tag price 200, mDiscount 0.8 and size discount 0.9 gives "160.00",
     * while a size discount of 0.7 leaves that size unchanged.
     */
    private void jisuanmDiscount() {
        if (mDiscount != null) {
            for (int i = 0; i < mRightGoodsEntity.getRows().size(); i++) {
                List<RightGoodsEntity.RowsBean> rows = mRightGoodsEntity.getRows();
                for (int j = 0; j < rows.size(); j++) {
                    List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = rows.get(j).getSpecRows();
                    if (specRows != null && specRows.size() > 0) {
                        for (int k = 0; k < specRows.size(); k++) {
                            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(k).getSpe2List();
                            if (spe2List != null && spe2List.size() > 0) {
                                for (int m = 0; m < spe2List.size(); m++) {
                                    RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(m);
                                    String tagPrice = spe2ListBean.getTagPrice();
                                    // Sizes with an empty or "--" tag price are skipped, because
                                    // Double.parseDouble cannot read those values.
                                    if (tagPrice.length() > 0 && !"--".equals(tagPrice)) {
                                        if (!(Double.parseDouble(mDiscount) > Double.parseDouble(spe2ListBean.getDiscount()))) {
                                            spe2ListBean.setModifyDiscount(Double.parseDouble(mDiscount));
                                            double money = Double.parseDouble(tagPrice) * Double.parseDouble(mDiscount);
                                            spe2ListBean.setSaleEditPrice(format.format(money));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies what the user already chose into the freshly loaded rows. Rows are matched to saved
     * goods by fkGoodsId and sizes by fkSpecgdsId, goodsNum and each size's specgdsNum are taken
     * from the saved good, and a null saved count becomes "0". Prices are not copied. The method
     * returns the page's rows, changed in place.
     */
    private List<RightGoodsEntity.RowsBean> mergeData() {
        if (saveGoodsList.size() > 0) {
            for (RightGoodsEntity.RowsBean svb : saveGoodsList) {
                String fkGoodsId = svb.getFkGoodsId();
                List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = svb.getSpecRows();
                for (int i = 0; i < mRightGoodsEntity.getRows().size(); i++) {
                    RightGoodsEntity.RowsBean rowsBean = mRightGoodsEntity.getRows().get(i);
                    if (fkGoodsId.equals(rowsBean.getFkGoodsId())) {
                        rowsBean.setGoodsNum(svb.getGoodsNum());
                        List<RightGoodsEntity.RowsBean.SpecRowsBean> rs = rowsBean.getSpecRows();
                        for (int j = 0; j < rs.size(); j++) {
                            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> rSpe2List = rs.get(j).getSpe2List();
                            for (int k = 0; k < rSpe2List.size(); k++) {
                                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean rsl = rSpe2List.get(k);
                                for (int m = 0; m < specRows.size(); m++) {
                                    List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> svList = specRows.get(m).getSpe2List();
                                    for (int x = 0; x < svList.size(); x++) {
                                        String fkSpecgdsId = svList.get(x).getFkSpecgdsId();
                                        // Sizes are compared against every size of every color of
                                        // the saved good, so a match is found whichever color it
                                        // sits under.
                                        if (rsl.getFkSpecgdsId().equals(fkSpecgdsId)) {
                                            int i1 = svList.get(x).getSpecgdsNum() == null ? 0 : Integer.parseInt(svList.get(x).getSpecgdsNum());
                                            rsl.setSpecgdsNum(i1 + "");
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

    private View getHeaderView() {
        // The header layout is inflated with rcvClassify as parent for layout parameters but not
        // attached. The adapter adds it.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_header_list, rcvClassify, false);
        mLinearLayout = (LinearLayout) headerView.findViewById(R.id.ll_root);
        mLine = headerView.findViewById(R.id.line);
        right_line = headerView.findViewById(R.id.right_line);
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mData is null until a category row has been tapped, so a header tap before that
                // is ignored.
                if (mData == null) return;
                for (LeftClassifyEnitity entity : mData) {
                    if (!entity.isHeader) {
                        if (entity.t != null) {
                            entity.t.setCheck(false);
                        }
                    }
                }
                mLeftClassifyAdapter.notifyDataSetChanged();
                mLinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
                mLine.setVisibility(View.VISIBLE);
                right_line.setVisibility(View.GONE);
                // Clears only the category. Unlike a category tap, the keyword and barcode stay in
                // the query.
                fkClassId = "";
                currentPage = 1;
                getRigthData(false);
            }
        });
        return headerView;
    }

    /**
     * Handles clicks from the activity, the filter window and the item popup by comparing view
     * identity. Popup fields are null until their window is built, and a null field never equals a
     * clicked view.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == li_null) {
            popupWindow.dismiss();
        } else if (view == iv_close) {
            popupWindow.dismiss();
        } else if (view == tv_saveData) {
            saveDataAndPrice();
        } else if (view == tvAgree) {
            Intent intent = new Intent();
            // Returns every chosen good, with its sizes, counts and saved prices, to the caller
            // under "listData".
            intent.putExtra("listData", (Serializable) saveGoodsList);
            setResult(RESULT_OK, intent);
            finish();
        } else if (view == imvRight) {
            // Creates the filter window again only if it is gone, then shows it anchored to li1.
            if (window == null) {
                window = new SaleOrderSearchGoodWindow(this, setDataListener);
            }
            window.show(li1);
        } else if (view == ediStoreClass) {
            Intent storeIntent = new Intent(this, SelectShopInCategoryActivity.class);
            // The preselected position is passed only when one has been chosen. The result comes
            // back under request code 279.
            if (storeClassIdPos != -1)
                storeIntent.putExtra("storeClassIdPos", storeClassIdPos);
            storeIntent.putExtra("isFromSelectGood", true);
            startToActivityForResult(storeIntent, 279);
        } else if (view == ediGoodStock) {
            Intent intent = new Intent(this, SaleOrderSearchGoodWindowComSelectComActivity.class);
            intent.putExtra("stock", true);
            // Position 0 is treated as "none chosen" and is not passed to the picker. The same
            // applies to sortPosition.
            if (stockPosition != 0)
                intent.putExtra("stockPosition", stockPosition);
            startToActivityForResult(intent, REQUEST_STOCK_SEARCH);
        } else if (view == ediSortType) {
            Intent intent = new Intent(this, SaleOrderSearchGoodWindowComSelectComActivity.class);
            intent.putExtra("stock", false);
            if (sortPosition != 0)
                intent.putExtra("sortPosition", sortPosition);
            startToActivityForResult(intent, REQUEST_SORTYPE_SEARCH);
        } else if (view == ediPriceRange) {
            Intent intent = new Intent(this, SaleOrderSearchGoodWindowComSelectPriceRangeActivity.class);
            // Each price-range value is passed only when set, so the picker opens blank after a
            // reset.
            if (priceFlag != null && !"".equals(priceFlag))
                intent.putExtra("priceFlag", priceFlag);
            if (minPrice != null && !"".equals(minPrice))
                intent.putExtra("minPrice", minPrice);
            if (maxPrice != null && !"".equals(maxPrice))
                intent.putExtra("maxPrice", maxPrice);
            startToActivityForResult(intent, REQUEST_PRICE_SEARCH);
        } else if (view == tvEnter) {
            // Runs the query from page 1 with the current filter values, then closes the filter
            // window.
            currentPage = 1;
            getRigthData(false);
            window.close();
        } else if (view == tvReset) {
            // Clears every filter value and label and resets the picker positions. No request is
            // sent here: the cleared filters take effect on the next query.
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
        } else if (view == liModifyAllPrice) {
            showModifyDialog();
        } else if (view == liEditDis) {
            showModifyDisDia();
        }
    }

    /**
     * Opens a dialog for a discount applied to the whole open good. The value is typed as a
     * fraction, e.g. 0.75.
     */
    private void showModifyDisDia() {
        tipDlg = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = etAllPrice.getText().toString().trim().replaceAll(" ", "");
                // Empty input shows a toast and leaves the dialog's work undone.
                if (trim == null || trim.length() <= 0) {
                    ToastUtil.showToast("\u8bf7\u5148\u8f93\u5165\u8981\u7edf\u4e00\u4fee\u6539\u7684\u4ef7\u683c");
                    return;
                }
                double aDouble = Double.valueOf(trim);
                // Values above 1 are rejected. For example, 0.75 is accepted and 1.2 shows a
                // toast.
                if (aDouble > 1) {
                    ToastUtil.showToast("\u8bf7\u5148\u8f93\u5165\u6b63\u786e\u7684\u6298\u6263");
                    return;
                }
                // The typed discount becomes the good's discount and label, and then prices every
                // size through setAllDiscount.
                discount = trim;
                tvDiscount.setText("\u6298\u6263:" + discount);
                setAllDiscount(Double.valueOf(discount));
            }
        });
        tipDlg.setTitle("\u4fee\u6539\u5546\u54c1\u6298\u6263");
        tipDlg.setContent("\u672c\u6b3e\u5546\u54c1\u552e\u4ef7\u5c06\u6839\u636e\u6298\u6263\u8ba1\u7b97");
        View view = LayoutInflater.from(this).inflate(R.layout.wmarket_price_dialog, null);
        tipDlg.addContentView(view);
        etAllPrice = (EditText) tipDlg.findViewById(R.id.et_allPrice);
        etAllPrice.setHint("\u586b\u5199\u5c0f\u4e8e1\u7684\u6298\u6263,\u5982:75\u6298,\u6b64\u5904\u586b\u51990.75");
        InputFilter[] filters = {new CashierInputFilter()};
        etAllPrice.setFilters(filters);
        tipDlg.show();
    }

    /**
     * Applies to every size of every color of the open good, not only the selected color. The
     * price is tag price times discount, e.g. 120 × 0.75 gives "90.00". Sizes whose own tag price
     * is "--" are left as they are.
     */
    private void setAllDiscount(double discount) {
        if (mRowsBean != null) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = mRowsBean.getSpecRows();
            if (specRows != null && specRows.size() > 0) {
                for (int i = 0; i < specRows.size(); i++) {
                    List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
                    if (spe2List != null && spe2List.size() > 0) {
                        for (int j = 0; j < spe2List.size(); j++) {
                            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(j);
                            // modifyDiscount is set even for sizes whose tag price is "--",
                            // because it runs before the skip.
                            spe2ListBean.setModifyDiscount(discount);
                            if ("--".equals(spe2ListBean.getTagPrice())) {
                                continue;
                            }
                            double price = Double.parseDouble(spe2ListBean.getTagPrice()) * discount;
                            spe2ListBean.setSaleEditPrice(format.format(price));
                        }
                    }
                }
            }
            // Rebuilds the visible size list of the selected color and refreshes its badge and the
            // totals.
            setSpecGoodsAdapter();
            currentSpecGoodNum();
        }
    }

    /**
     * Opens a dialog for one sale price applied to every size of the selected color through
     * setAllSavePrice.
     */
    private void showModifyDialog() {
        tipDlg = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = etAllPrice.getText().toString().trim().replaceAll(" ", "");
                if (trim != null && trim.length() > 0) {
                    // The parsed price is later stored as price + "", so 50 is saved as "50.0".
                    double aDouble = Double.parseDouble(trim);
                    setAllSavePrice(aDouble);
                } else {
                    ToastUtil.showToast("\u8bf7\u5148\u8f93\u5165\u8981\u7edf\u4e00\u4fee\u6539\u7684\u4ef7\u683c");
                    return;
                }
            }
        });
        tipDlg.setTitle("\u6279\u91cf\u4fee\u6539\u552e\u4ef7");
        tipDlg.setContent("\u4fee\u6539\u6240\u6709\u5546\u54c1\u552e\u4ef7");
        View view = LayoutInflater.from(this).inflate(R.layout.wmarket_price_dialog, null);
        tipDlg.addContentView(view);
        etAllPrice = (EditText) tipDlg.findViewById(R.id.et_allPrice);
        InputFilter[] filters = {new CashierInputFilter()};
        etAllPrice.setFilters(filters);
        tipDlg.show();
    }

    /**
     * Runs when the item popup is dismissed. A good that is already in saveGoodsList keeps its
     * edits. Otherwise every size of the open good loses its edited price, saved price and count,
     * so unsaved edits vanish.
     */
    private void resetResData() {
        for (RightGoodsEntity.RowsBean rowsBean : saveGoodsList) {
            // saveNewToList stores mRowsBean itself, so a saved good's edits live in the same
            // objects and must not be cleared here.
            if (rowsBean.getFkGoodsId().equals(mRowsBean.getFkGoodsId())) {
                currentPosition = 0;
                return;
            }
        }
        for (int i = 0; i < specRows.size(); i++) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
            for (int j = 0; j < spe2List.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(j);
                spe2ListBean.setSaleEditPrice("");
                spe2ListBean.setSaveSalePrice(0d);
                spe2ListBean.setSpecgdsNum("0");
            }
        }
        currentPosition = 0;
    }

    private void saveDataAndPrice() {
        // outShowTotalNum comes from caculatorTotalNumsMoney. With nothing chosen a saved good is
        // dropped from the selection, the popup closes, and the dismiss reset clears the good.
        if (Integer.parseInt(outShowTotalNum) == 0) {
            // Looks up the saved entry by fkGoodsId. -1 means the good was never saved, so there
            // is nothing to remove.
            int saved = Lists.indexOf(saveGoodsList, mRowsBean.getFkGoodsId(), RightGoodsEntity.RowsBean::getFkGoodsId);
            if (saved != -1) {
                saveGoodsList.remove(saved);
                mRowsBean.setGoodsNum("0");
                mRightGoodsAdapter.notifyDataSetChanged();
                countAllNum();
            }
            popupWindow.dismiss();
            return;
        }
        // Only an edited price that is non-empty and not "0.00" replaces salePrice. Each size also
        // gets its color's name copied into specval1Name, so it carries the color on its own.
        for (int i = 0; i < specRows.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean specGoods = specRows.get(i);
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2ListBeans = specGoods.getSpe2List();
            for (int j = 0; j < spe2ListBeans.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2ListBeans.get(j);
                if (!StringUtil.isEmpty(spe2ListBean.getSaleEditPrice()) && !"0.00".equals(spe2ListBean.getSaleEditPrice())) {
                    spe2ListBean.setSalePrice(spe2ListBean.getSaleEditPrice());
                }
                spe2ListBean.setSpecval1Name(specGoods.getSpecval1Name());
            }
        }
        currentPosition = 0;
        // The good's count shown in the goods list becomes the total pieces from the popup.
        mRowsBean.setGoodsNum(outShowTotalNum + "");
        mRightGoodsAdapter.notifyDataSetChanged();
        // Adds or replaces the good in the selection before countAllNum recounts the badge.
        saveNewToList();
        countAllNum();
        // Dismissing comes after saving, so the dismiss handler finds the good in saveGoodsList
        // and keeps its counts and prices.
        popupWindow.dismiss();
    }

    /**
     * Replaces the first saved good with the same fkGoodsId, or appends the good when none
     * matches. The stored element is mRowsBean itself.
     */
    private void saveNewToList() {
        for (int i = 0; i < saveGoodsList.size(); i++) {
            if (saveGoodsList.get(i).getFkGoodsId().equals(mRowsBean.getFkGoodsId())) {
                saveGoodsList.set(i, mRowsBean);
                return;
            }
        }
        saveGoodsList.add(mRowsBean);
    }

    /**
     * Recounts from scratch. For example, saved goods with goodsNum "3" and "5" give 8.
     * Integer.parseInt throws if a goodsNum is null or not a whole number.
     */
    private void countAllNum() {
        allNum = 0;
        if (saveGoodsList.size() > 0) {
            for (RightGoodsEntity.RowsBean rgb : saveGoodsList) {
                allNum += Integer.parseInt(rgb.getGoodsNum());
            }
        }
        tvNum.setText("\u5df2\u9009\uff08" + allNum + "\uff09");
    }

    /**
     * Builds a fresh popup for each tapped good. The order matters: initContentView binds the
     * fields, initPopWindowListener attaches the handlers, and initPopWindowData fills the views
     * using those fields.
     */
    private void showSelectPopWindow(RightGoodsEntity.RowsBean rightRowsBean) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.wmarketselgoodsactivity_popwidow, null);
        // Touching anywhere in the popup's content hides the keyboard. Returning false lets the
        // touch continue to the child views.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        initContentView(contentView);
        initPopWindowListener();
        initPopWindowData(rightRowsBean);
        // The popup is focusable (last argument), so its text fields can take keyboard input.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any close, whether by save, the close icon, the empty area or an outside touch,
                // goes through the reset of unsaved edits.
                resetResData();
            }
        });
        // A background drawable is what lets the popup close on outside touches and the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown at the bottom of the screen, using the search field only to reach the window.
        popupWindow.showAtLocation(edSearch, Gravity.BOTTOM, 0, 0);
    }

    private void initPopWindowData(RightGoodsEntity.RowsBean goodsBean) {
        flowlayout.setHorizontalSpacing(10);
        flowlayout.setVerticalSpacing(10);
        flowlayout.removeAllViews();

        // Falls back to goodsImgSrc when the good has no main image.
        if (!TextUtils.isEmpty(goodsBean.getMainImgSrc())) {
            GlideUtils.loadImage(this, goodsBean.getMainImgSrc(), ivGood);
        } else {
            GlideUtils.loadImage(this, goodsBean.getGoodsImgSrc(), ivGood);
        }
        tvGoodName.setText(goodsBean.getGoodsName());
        tvStyleNum.setText(goodsBean.getGoodsStyleNum());
        tvSalePrice.setText(goodsBean.getSalePrice());
        // The struck-through tag price is hidden when it equals the sale price or is "--". The
        // discount row is hidden only for "--", because a discount needs a numeric tag price.
        if (goodsBean.getSalePrice().equals(goodsBean.getTagPrice()) || "--".equals(goodsBean.getTagPrice())) {
            tvTagPrice.setVisibility(View.GONE);
            if ("--".equals(goodsBean.getTagPrice())) {
                liEditDis.setVisibility(View.GONE);
            } else {
                liEditDis.setVisibility(View.VISIBLE);
            }
            tvTagPrice.setText(goodsBean.getTagPrice());
        } else {
            tvTagPrice.setVisibility(View.VISIBLE);
            liEditDis.setVisibility(View.VISIBLE);
            tvTagPrice.setText("\uffe5" + goodsBean.getTagPrice());
        }

        // The good's own color rows are edited in place, so the edits stay on mRowsBean until
        // reset or save.
        specRows = goodsBean.getSpecRows();
        if (specRows != null && specRows.size() > 0) {
            for (int i = 0; i < specRows.size(); i++) {
                RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean = specRows.get(i);
                String size = specRowsBean.getSpecval1Name();
                View view = LayoutInflater.from(this).inflate(R.layout.addsalegoodactivity_popwindow_colorlayout, null);
                TextView colorText = (TextView) view.findViewById(R.id.tv_color);
                // A color with no name gets a fixed label, stored back into the row so later code
                // reads the same text.
                if (TextUtils.isEmpty(size)) {
                    specRowsBean.setSpecval1Name("\u9ed8\u8ba4");
                }
                colorText.setText(specRowsBean.getSpecval1Name());
                colorText.setSelected(false);
                flowlayout.addView(view);
                // finalI captures the chip index for the click handler, which also makes it the
                // current position for badge updates.
                final int finalI = i;
                colorText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setSelectData(finalI, specRowsBean);
                        currentPosition = finalI;
                    }
                });
                // Shows each color's badge from the counts it already has, e.g. from mergeData.
                allSpecGoodNum(specRowsBean.getSpe2List(), i);
            }
            // The first color is selected when the popup opens, and the totals are computed once
            // so outShowTotalNum is set before any save.
            setSelectData(0, specRows.get(0));
            caculatorTotalNumsMoney();
        }
    }

    /**
     * Marks chip i as selected and all others as not selected, loads the color's batch quantity
     * and shows its sizes.
     */
    private void setSelectData(int i, RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean) {
        mSpecRowsBean = specRowsBean;
        flowlayout.getChildAt(i).setSelected(true);
        int childCount = flowlayout.getChildCount();
        for (int j = 0; j < childCount; j++) {
            if (j != i) {
                flowlayout.getChildAt(j).setSelected(false);
            }
        }
        modifyAllNum.setVisibility(View.VISIBLE);
        // isAdd is true while the stored number is written into modifyAllNum, so the resulting
        // index-0 callback does not overwrite every size. A count of 0 shows an empty field.
        if (specRowsBean.getNum() == 0) {
            isAdd = true;
            modifyAllNum.getEdtNumber().setText("");
            isAdd = false;
        } else {
            isAdd = true;
            modifyAllNum.getEdtNumber().setText(specRowsBean.getNum() + "");
            isAdd = false;
        }
        adapterType = 0;
        // The size list is rebuilt only when the color has sizes, otherwise the previous list
        // stays on screen.
        currentSpe2List = specRowsBean.getSpe2List();
        if (currentSpe2List != null && currentSpe2List.size() > 0) {
            setSpecGoodsAdapter();
        }
    }

    private void initPopWindowListener() {
        li_null.setOnClickListener(this);
        tv_saveData.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        modifyAllNum.setiNumberChangeTypeListener(new NumberItem1.INumberChangeTypeListener() {
            @Override
            public void onNumberChangedType(int index, int number, LinearLayout linearLayout) {
                // Index 0 is a typed quantity applied to all sizes unless isAdd is set, index 1
                // adds one and index 2 removes one.
                if (index == 0) {
                    if (!isAdd) {
                        modifyAllSpecNum(number);
                    }
                } else if (index == 1) {
                    modifyPlusMinSpecNum(1);
                } else if (index == 2) {
                    modifyPlusMinSpecNum(2);
                }
            }
        });
        liModifyAllPrice.setOnClickListener(this);
        liEditDis.setOnClickListener(this);
    }

    /**
     * Sets the same sale price on every size of the selected color only, stored as text such as
     * "50.0", and then refreshes the list and totals.
     */
    private void setAllSavePrice(double price) {
        for (int i = 0; i < currentSpe2List.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
            String pricingFlag = spe2ListBean.getPricingFlag();
            // fixed-price items keep their price
            if (!"1".equals(pricingFlag)) {
                currentSpe2List.get(i).setSaleEditPrice(price + "");
            }
        }
        setSpecGoodsAdapter();
        currentSpecGoodNum();
    }

    /**
     * Sets every size of the selected color to the number, capped by inventory. The cap lowers
     * number itself, so later sizes get at most the lowered value. For example, 10 with
     * inventories 20, 4 and 8 gives 10, 4, 4, and the color's num becomes 4.
     */
    private void modifyAllSpecNum(int number) {
        for (int i = 0; i < currentSpe2List.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
            int inventoryNum = Integer.parseInt(spe2ListBean.getSpecgdsInventory());
            if (number > inventoryNum) {
                number = inventoryNum;
            }
            spe2ListBean.setSpecgdsNum(number + "");
        }
        mSpecRowsBean.setNum(number);
        setSpecGoodsAdapter();
        currentSpecGoodNum();
    }

    /**
     * Guard flag: while true, index-0 quantity callbacks from modifyAllNum are ignored, so values
     * written by code are not taken as user input.
     */
    private boolean isAdd = false;

    /**
     * Adds one to or removes one from every size of the selected color. Removal stops each size at
     * 0, and a null count counts as 0. Additions are not capped by inventory here.
     */
    private void modifyPlusMinSpecNum(int i) {
        isAdd = true;
        if (i == 1) {
            for (int j = 0; j < currentSpe2List.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(j);
                int num = spe2ListBean.getSpecgdsNum() != null ? Integer.parseInt(spe2ListBean.getSpecgdsNum()) : 0;
                spe2ListBean.setSpecgdsNum(num + 1 + "");
            }
            int currentNum = mSpecRowsBean.getNum();
            mSpecRowsBean.setNum(currentNum + 1);
        } else if (i == 2) {
            for (int j = 0; j < currentSpe2List.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(j);
                int num = spe2ListBean.getSpecgdsNum() != null ? Integer.parseInt(spe2ListBean.getSpecgdsNum()) : 0;
                num = num - 1;
                num = num < 0 ? 0 : num;
                spe2ListBean.setSpecgdsNum(num + "");
            }
            int currentNum = mSpecRowsBean.getNum();
            mSpecRowsBean.setNum(currentNum - 1);
        }
        // isAdd stays true while the list is rebuilt and totals are recomputed, so quantity
        // callbacks raised meanwhile are ignored.
        setSpecGoodsAdapter();
        currentSpecGoodNum();
        isAdd = false;
    }

    private void setSpecGoodsAdapter() {
        // Rebuilds one row per size of currentSpe2List, binding the size name, stock, price field
        // and quantity widget of each row to its Spe2ListBean.
        llGoodsList.setDataList1(currentSpe2List, R.layout.wmarketselgoodpopwindow_specgoodlist_layout, new EditableListLinearLayout.IConvert<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean>() {
            // Shared by every row of this rebuild. It is false while a row's stored count is
            // pushed into its widget and true afterwards, so only later changes are written back
            // to the data.
            private boolean isSetNumFlag = false;

            @Override
            public void convert(View itemView, RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean data) {
                TextView tvStock = (TextView) itemView.findViewById(R.id.tv_stockNum);
                TextView tvSize = (TextView) itemView.findViewById(R.id.tv_size);
                EditText etSalePrice = (EditText) itemView.findViewById(R.id.tv_salePrice);
                NumberItem1 commodity_numberItem = (NumberItem1) itemView.findViewById(R.id.commodity_numberItem);
                InputFilter[] filters01 = {new CashierInputFilter()};
                etSalePrice.setFilters(filters01);

                String size = data.getSpecval2Name();
                if (TextUtils.isEmpty(size)) {
                    data.setSpecval2Name("\u9ed8\u8ba4");
                }
                tvSize.setText(data.getSpecval2Name());
                tvStock.setText(data.getSpecgdsInventory());
                String pricingFlag = data.getPricingFlag();
                // Fixed-price sizes (pricingFlag "1") get a disabled price field that shows a
                // toast when tapped.
                if ("1".equals(pricingFlag)) {
                    etSalePrice.setEnabled(false);
                    etSalePrice.setClickable(true);
                    etSalePrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showToast("\u5b9a\u4ef7\u4e0d\u80fd\u4fee\u6539\u4ef7\u683c");
                        }
                    });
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
                    public void onNumberChanged(int number, LinearLayout linearLayout) {
                        if (isSetNumFlag) {
                            // A changed row quantity is stored on its size and then the color
                            // badge and totals are recomputed.
                            data.setSpecgdsNum(number + "");
                        }
                        currentSpecGoodNum();
                    }

                });
                // Shows the edited price unless it is empty or "0.00", in which case salePrice is
                // shown.
                if (data.getSaleEditPrice() != null && !"".equals(data.getSaleEditPrice()) && !"0.00".equals(data.getSaleEditPrice())) {
                    etSalePrice.setText(data.getSaleEditPrice());
                } else {
                    etSalePrice.setText(data.getSalePrice() + "");
                }
                etSalePrice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Edited prices above the tag price are refused: the field goes back to
                        // salePrice. For example, tag price 100 and input 120 shows a toast, while
                        // input 80 stores "80.0" and recomputes the totals.
                        String trim = s.toString().trim().replaceAll(" ", "");
                        String tagPrice = data.getTagPrice();
                        // Sizes with a "--" tag price or a fixed price are not checked or stored
                        // from this field.
                        if (!"--".equals(tagPrice) && !"1".equals(data.getPricingFlag())) {
                            double v = parseDouble(trim);
                            double tagPriceD = parseDouble(tagPrice);
                            if (v > tagPriceD) {
                                ToastUtil.showToast("\u4fee\u6539\u7684\u4ef7\u683c\u4e0d\u80fd\u5927\u4e8e\u540a\u724c\u4ef7");
                                etSalePrice.setText(data.getSalePrice() + "");
                                return;
                            }
                            data.setSaleEditPrice(v + "");
                            caculatorTotalNumsMoney();
                        }
                    }
                });
            }
        });
        // Shows the lower of the caller's and the good's discount. For example, mDiscount 0.8 and
        // discount 0.9 shows 0.8 and adopts it as discount. A good whose discount is "--" leaves
        // the label unchanged.
        if (mDiscount != null) {
            if (!"--".equals(discount)) {
                double aDouble = Double.parseDouble(mDiscount);
                double aDouble1 = Double.parseDouble(discount);
                if (aDouble < aDouble1) {
                    tvDiscount.setText("\u6298\u6263:" + mDiscount);
                    discount = mDiscount;
                } else {
                    tvDiscount.setText("\u6298\u6263:" + discount);
                }
            }
        } else {
            tvDiscount.setText("\u6298\u6263:" + discount);
        }
    }

    /**
     * Badge for color chip i is the sum of its sizes' counts, skipping nulls. For example, "2",
     * null and "3" give 5. A sum of 0 hides the badge.
     */
    private void allSpecGoodNum(List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List, int i) {
        int num = 0;
        for (int j = 0; j < spe2List.size(); j++) {
            if (spe2List.get(j).getSpecgdsNum() != null) {
                num = num + Integer.parseInt(spe2List.get(j).getSpecgdsNum());
            }
        }
        TextView tv_goodSpecNum = (TextView) flowlayout.getChildAt(i).findViewById(R.id.tv_goodSpecNum);
        if (num > 0) {
            tv_goodSpecNum.setVisibility(View.VISIBLE);
            tv_goodSpecNum.setText(num + "");
        } else {
            tv_goodSpecNum.setVisibility(View.GONE);
        }
    }

    /**
     * Same sum as allSpecGoodNum, but for the selected color's chip at currentPosition. It then
     * recomputes the totals of the whole good.
     */
    private void currentSpecGoodNum() {
        int specgdsNum = 0;
        for (int i = 0; i < currentSpe2List.size(); i++) {
            if (currentSpe2List.get(i).getSpecgdsNum() != null) {
                specgdsNum = specgdsNum + Integer.parseInt(currentSpe2List.get(i).getSpecgdsNum());
            }
        }
        TextView tv_goodSpecNum = (TextView) flowlayout.getChildAt(currentPosition).findViewById(R.id.tv_goodSpecNum);
        if (specgdsNum > 0) {
            tv_goodSpecNum.setVisibility(View.VISIBLE);
            tv_goodSpecNum.setText(specgdsNum + "");
        } else {
            tv_goodSpecNum.setVisibility(View.GONE);
        }
        caculatorTotalNumsMoney();
    }

    /**
     * Totals the whole good across every color. totalKinds counts sizes with a non-zero count, and
     * each size's money is count × price, where price is the edited price unless it is empty or
     * "0.00", else salePrice. For example, size S of color A with count 2 at "80.0", plus size S
     * of color B with count 1 at salePrice "100", gives 2 kinds, 3 pieces and "260.00".
     */
    private void caculatorTotalNumsMoney() {
        int totalNumAll = 0;
        int totalKinds = 0;
        double totalMoney = 0D;
        String tagPrice = "";
        for (int i = 0; i < specRows.size(); i++) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
            int totalNum = 0;
            double money = 0D;
            for (int j = 0; j < spe2List.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(j);
                int getSpecgdsNum = spe2ListBean.getSpecgdsNum() == null ? 0 : Integer.parseInt(spe2ListBean.getSpecgdsNum());
                if (getSpecgdsNum != 0) {
                    totalKinds++;
                }
                String getSaleEditPrice = spe2ListBean.getSaleEditPrice();
                if (getSaleEditPrice == null || "".equals(getSaleEditPrice) || "0.00".equals(getSaleEditPrice)) {
                    tagPrice = spe2ListBean.getSalePrice();
                } else {
                    tagPrice = getSaleEditPrice;
                }
                double aDouble = parseDouble(tagPrice);
                totalNum += getSpecgdsNum;
                money += getSpecgdsNum * aDouble;
            }
            totalNumAll += totalNum;
            totalMoney += money;
        }
        // Stored for saveDataAndPrice, which treats "0" as nothing chosen.
        outShowTotalNum = totalNumAll + "";
        tv_totalNum.setText("\u5df2\u9009 " + totalKinds + "\u6b3e " + totalNumAll + "\u4ef6");
        String format1 = format.format(totalMoney);
        tv_totalMoney.setText("\uffe5 " + format1);
    }

    /**
     * Treats null, blank and a lone "." (a price half-typed in the field) as 0, and parses
     * everything else with Double.parseDouble.
     */
    private double parseDouble(String priceStr) {
        String trim = null;
        if (priceStr == null) {
            return 0D;
        }
        trim = priceStr.trim().replaceAll(" ", "");
        if ("".equals(trim)) {
            return 0D;
        } else if (".".equals(trim)) {
            return 0D;
        } else {
            return Double.parseDouble(trim);
        }
    }

    /**
     * Binds the fields to the views of the newly inflated popup, replacing those of any earlier
     * popup.
     */
    private void initContentView(View contentView) {
        ivGood = (ImageView) contentView.findViewById(R.id.iv_good);
        tvGoodName = (TextView) contentView.findViewById(R.id.tv_goodName);
        tvStyleNum = (TextView) contentView.findViewById(R.id.tv_styleNum);
        tvSalePrice = (TextView) contentView.findViewById(R.id.tv_salePrice);
        tvTagPrice = (TextView) contentView.findViewById(R.id.tv_tagPrice);
        flowlayout = (FlowLayout) contentView.findViewById(R.id.flowlayout);
        li_null = (LinearLayout) contentView.findViewById(R.id.li_null);
        liModifyAllPrice = (LinearLayout) contentView.findViewById(R.id.li_modifyAllPrice);
        llGoodsList = (EditableListLinearLayout) contentView.findViewById(R.id.llGoodsList);
        InputFilter[] filters = {new CashierInputFilter()};
        modifyAllNum = (NumberItem1) contentView.findViewById(R.id.modifyAllNum);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        tv_totalNum = (TextView) contentView.findViewById(R.id.tv_totalNum);
        tv_totalMoney = (TextView) contentView.findViewById(R.id.tv_totalMoney);
        tv_saveData = (TextView) contentView.findViewById(R.id.tv_saveData);
        // Adds strike-through to the tag price while keeping the paint's other flags.
        tvTagPrice.getPaint().setFlags(tvTagPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        liEditDis = (LinearLayout) contentView.findViewById(R.id.li_editDis);
        tvDiscount = (TextView) contentView.findViewById(R.id.tv_discount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 256 returns a scanned code. It becomes the barcode, clears the keyword and runs
        // the query in scan mode from page 1.
        if (requestCode == 256) {
            if (resultCode == RESULT_OK && data != null) {
                String code = data.getStringExtra("code");
                barcode = code;
                currentPage = 1;
                keyword = "";
                getRigthData(true);
            }
        } else if (requestCode == 279) {
            if (resultCode != RESULT_OK)
                return;
            // A chosen store class sets both the label and fkCusclsId. A non-empty "setValue"
            // string takes precedence for the label and clears fkCusclsId.
            shopInCategory = (SelectShopInCategoryActivity.ResShopInCategoryEnititiy) data.getSerializableExtra("enitity");
            storeClassIdPos = data.getIntExtra("storeClassIdPos", -1);
            String storeClass = data.getStringExtra("setValue");
            if (shopInCategory != null) {
                ediStoreClass.setValue(shopInCategory.getCusclsName());
                fkCusclsId = shopInCategory.getPkId();
            }
            if (storeClass != null && !"".equals(storeClass)) {
                ediStoreClass.setValue(storeClass);
                fkCusclsId = "";
            }
        } else if (requestCode == REQUEST_STOCK_SEARCH) {
            if (resultCode != RESULT_OK)
                return;
            String stock = data.getStringExtra("goodsInvtentory");
            String stockStr = data.getStringExtra("setValue");
            // Keeps the picker position so the picker can preselect it next time. goodsInvtentory
            // and the label change only when non-empty values come back.
            stockPosition = data.getIntExtra("stockPosition", 0);
            if (stock != null && !"".equals(stock))
                goodsInvtentory = stock;
            if (stockStr != null && !"".equals(stockStr))
                ediGoodStock.setValue(stockStr);
        } else if (requestCode == REQUEST_SORTYPE_SEARCH) {
            if (resultCode != RESULT_OK)
                return;
            // Only non-empty results replace the sort label and sortFlag. sortPosition is always
            // taken, with 0 as default.
            String sortStr = data.getStringExtra("sortFlag");
            String sortstr = data.getStringExtra("setValue");
            sortPosition = data.getIntExtra("sortPosition", 0);
            if (sortstr != null && !"".equals(sortstr))
                ediSortType.setValue(sortstr);
            if (sortStr != null && !"".equals(sortStr))
                sortFlag = sortStr;
        } else if (requestCode == REQUEST_PRICE_SEARCH) {
            if (resultCode != RESULT_OK)
                return;
            String minPriceStr = data.getStringExtra("minPrice");
            String maxPriceStr = data.getStringExtra("maxPrice");
            String priceFlagStr = data.getStringExtra("priceFlag");
            String priceType = data.getStringExtra("priceType");
            // "No limit" clears the price range first. A non-empty minPrice then sets the flag,
            // bounds and a label of priceType followed by min~max, e.g. priceType + "10~50" for 10
            // and 50.
            boolean isNotLimitPrice = data.getBooleanExtra("notlimit", false);
            if (isNotLimitPrice) {
                priceFlag = "";
                minPrice = "";
                maxPrice = "";
                ediPriceRange.setValue("\u4e0d\u9650\u4ef7\u683c");
            }
            if (minPriceStr != null && !"".equals(minPriceStr)) {
                priceFlag = priceFlagStr;
                minPrice = minPriceStr;
                maxPrice = maxPriceStr;
                ediPriceRange.setValue(priceType + minPriceStr + "~" + maxPriceStr);
            }
        }
    }

    /**
     * Footer for the goods list. getLoadEndViewId returns 0 and isLoadEndGone returns true, so no
     * end footer is shown once loading ends.
     */
    public final class CustomLoadMoreView extends LoadMoreView {

        @Override
        public int getLayoutId() {
            return R.layout.view_load_more;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.load_more_loading_view;
        }

        @Override
        protected int getLoadFailViewId() {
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

    /**
     * Binds the filter window's views when the window sets them up. The stock picker is hidden,
     * the tag-price range row is shown for getRigthData to read, and tapping the left area closes
     * the window.
     */
    private BasePopupWindow.SetDataListener setDataListener = new BasePopupWindow.SetDataListener() {
        @Override
        public void setData(View view) {
            edi1 = (TextView) view.findViewById(R.id.edi1);
            llLeft = (LinearLayout) view.findViewById(R.id.llLeft);
            ediStoreClass = (EditItem) view.findViewById(R.id.ediStoreClass);
            ediGoodStock = (EditItem) view.findViewById(R.id.ediGoodStock);
            ediGoodStock.setVisibility(View.GONE);
            view.findViewById(R.id.rl_tagPrice).setVisibility(View.VISIBLE);
            et_tagPriceSta = (EditText) view.findViewById(R.id.et_tagPriceSta);
            et_tagPriceEnd = (EditText) view.findViewById(R.id.et_tagPriceEnd);
            ediSortType = (EditItem) view.findViewById(R.id.ediSortType);
            ediPriceRange = (EditItem) view.findViewById(R.id.ediPriceRange);
            tvEnter = (TextView) view.findViewById(R.id.tvEnter);
            tvReset = (TextView) view.findViewById(R.id.tvReset);
            // edi1 is display-only, and tvEnter gets its own label.
            edi1.setEnabled(false);
            tvEnter.setText("\u67e5\u8be2");
            llLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.close();
                }
            });
            // Every filter control uses the activity's onClick, which tells them apart by view
            // identity.
            tvEnter.setOnClickListener(WMarketSelGoodActivity.this);
            ediStoreClass.setOnClickListener(WMarketSelGoodActivity.this);
            ediGoodStock.setOnClickListener(WMarketSelGoodActivity.this);
            ediSortType.setOnClickListener(WMarketSelGoodActivity.this);
            ediPriceRange.setOnClickListener(WMarketSelGoodActivity.this);
            tvReset.setOnClickListener(WMarketSelGoodActivity.this);
        }
    };
}
