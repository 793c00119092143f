/*
 * Runs a screen for picking goods for a sales order: a left list of category headers and
 * subcategories, a paged right list of goods, and a bottom popup where per-spec quantities and
 * sale prices are edited. The launching intent supplies already chosen goods, buyer, warehouse,
 * discount and scan settings; initData requests the staff discount limits and the categories, and
 * the category reply triggers the first goods page. Every goods query goes through getRigthData,
 * which reads shared filter fields and currentPage and merges the chosen goods into each page.
 * Saving in the popup stores the edited goods row in saveGoodsList, and the confirm button
 * flattens that list into one entry per spec with a positive count and returns it as the activity
 * result. A second popup shows per-shop stock for one spec combination and can add one piece of
 * that spec through the buy-one path.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.FlowLayout;
import com.draratra.eshangle.model.enitity.response.FindGoodsEnitity;
import com.draratra.eshangle.model.enitity.response.GoodsSpEnitity;
import com.draratra.eshangle.model.enitity.response.LeftClassifyEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStaffDiscount;
import com.draratra.eshangle.model.enitity.response.ResSubCategory;
import com.draratra.eshangle.model.enitity.response.SelectGoodPopWindowEnitity;
import com.draratra.eshangle.model.enitity.response.TerSaleOrderSelectGoodRightGoodEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectShopInCategoryActivity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.NumberItem1;
import com.draratra.eshangle.view.adapter.LeftClassifyAdapter;
import com.draratra.eshangle.view.adapter.TerSaleOrderSelectGoodRightAdapter;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 选择商品（销货单）
 */
public class TerSaleOrderNewSelectGoodActitity extends BaseActivity {
    private EditText edSearch;
    private View vSystemSplit;
    private RecyclerView rcvClassify;
    private RecyclerView rcvGoods;
    /**
     * Flat sectioned data for the left list: each top-level category adds one header entry
     * followed by one entry per subcategory. It is only appended to, by getLeftData.
     */
    private List<LeftClassifyEnitity> listData = new ArrayList<>();
    private LeftClassifyAdapter mLeftClassifyAdapter;
    private TerSaleOrderSelectGoodRightAdapter mRightGoodsAdapter;
    private String fkClassId;
    private LinearLayout mLinearLayout;
    private View mLine, right_line;
    /**
     * Left-list data captured on the first subcategory click; until then it is null and clicks on
     * the header view do nothing.
     */
    private List<LeftClassifyEnitity> mData;
    /**
     * One-based page index sent with each goods request. Fresh queries reset it to 1 and it
     * advances only after a page is applied, so a failed load retries the same page.
     */
    private int currentPage = 1;
    private String keyword;
    private LinearLayout llBottom;

    private ImageView ivGood;
    private TextView tvGoodName;
    private TextView tvStyleNum;
    private TextView tvSalePrice;
    private TextView tvTagPrice;
    private FlowLayout flowlayout;
    private List<SelectGoodPopWindowEnitity> testList = new ArrayList<>();
    /**
     * Shared by both popups: the spec editor and the stock lookup each assign a new window here,
     * so it refers to whichever was shown last.
     */
    private PopupWindow popupWindow;
    private LinearLayout li_null;
    private TextView tv_saveData;
    private TextView tv_modifyAction;
    private EditText et_modifyAllPrice;
    private NumberItem1 modifyAllNum;
    private ImageView iv_close;
    private TextView tv_totalNum;
    private TextView tv_totalMoney;
    private TextView tvNum;
    private TextView tvAgree;
    /**
     * True while the spec popup is in batch price mode; tv_modifyAction toggles it together with
     * adapterType.
     */
    private boolean flag = false;
    /**
     * Index of the selected spec chip in flowlayout; currentSpecGoodNum uses it to find the badge
     * to refresh, so it must match the row that currentSpe2List came from.
     */
    private int currentPosition = 0;
    /**
     * When this extra equals "0", quantities are capped at each spec's stock; any other value,
     * including null, allows unlimited counts.
     */
    private String mIsAddMore;
    private DecimalFormat format = new DecimalFormat("#0.00");//保留2位小数
    /**
     * Goods already chosen, at most one RowsBean per fkGoodsId as kept by saveNewToList. The same
     * bean objects are placed into the right list by mergeData, so edits to a listed row reach
     * this list directly.
     */
    private List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean> saveGoodsList = new ArrayList<>();
    /**
     * Sum of goodsNum across saveGoodsList, recomputed by countAllNum and shown on the bottom bar.
     */
    private int allNum = 0;
    /**
     * Last price parsed from the batch price box; delayRun reads it when the 800 ms delay expires.
     */
    private double mDPrice;
    /**
     * Spe2 list of the spec row selected in the popup. Batch quantity and price edits change these
     * beans in place.
     */
    private List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean> currentSpe2List;
    private RecyclerView rvSpecGoods;
    private ScrollView sv;
    private String mMemberId;
    private SelectShopInCategoryActivity.ResShopInCategoryEnititiy shopInCategory;
    private LinearLayout li1;
    private EditItem ediStoreClass;
    private EditItem ediGoodStock;
    private EditItem ediSortType;
    private EditItem ediPriceRange;
    private TextView tvEnter;
    private TextView tvReset;
    private TextView edi1;
    private LinearLayout llLeft;
    private String fkCusclsId;
    private String goodsInvtentory;
    private String sortFlag;
    private String priceFlag;
    private String minPrice;
    private String maxPrice;
    private boolean isSelectMember;
    /**
     * Multiplier from the launching intent; 1 when no discount text was passed, which also means
     * no member is selected.
     */
    private double clientDiscount;
    private RelativeLayout relativeHintKeyBoard;
    /**
     * Staff price limits; null until the reply arrives or when the reply reports neither flag set.
     * While null, computeMinAndMax does nothing and a typed price is only checked against the tag
     * price.
     */
    private ResStaffDiscount resStaffDiscount;
    private String clientDiscountStr;
    private boolean isScanAndSearch;
    private String barcode;
    /**
     * Total piece count of the popup as text, produced by caculatorTotalNumsMoney and written to
     * the goods row's goodsNum when saving.
     */
    private String outShowTotalNum;
    /**
     * Row mode for the spec list: 0 shows quantity steppers, 1 shows per-row price boxes.
     */
    private int adapterType;
    private EditableListLinearLayout llGoodsList;
    private TextView tvSpAll;
    private TextView tvSp1;
    private TextView tvSp2;
    private SaleOrderSearchGoodWindow window;
    private TerSaleOrderSelectGoodRightGoodEnitity mRigthGoodsEnitity;
    /**
     * Goods row last tapped or whose stock button was used; target of the spec popup, the stock
     * popup and buyOne.
     */
    private TerSaleOrderSelectGoodRightGoodEnitity.RowsBean mRowsBean;
    private String fkWarehouseId;

    /**
     * Layout is set before the base onCreate so the base class setup runs against this screen's
     * views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_addsale_goods);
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
        li1 = (LinearLayout) findViewById(R.id.li1);
        rcvClassify.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters start empty and are filled later through setNewData; the left list also
        // gets a header view acting as the "all categories" entry.
        mLeftClassifyAdapter = new LeftClassifyAdapter(null);
        mLeftClassifyAdapter.addHeaderView(getHeaderView());
        rcvClassify.setAdapter(mLeftClassifyAdapter);

        rcvGoods.setLayoutManager(new LinearLayoutManager(this));
        mRightGoodsAdapter = new TerSaleOrderSelectGoodRightAdapter(null);
        // Footer view with an end state id of 0 and isLoadEndGone true, so nothing is drawn once
        // loadMoreEnd is reached.
        mRightGoodsAdapter.setLoadMoreView(new CustomLoadMoreView());
        rcvGoods.setAdapter(mRightGoodsAdapter);
        // imvRight comes from the base activity; here it shows the filter icon and opens the
        // filter window in onClick.
        imvRight.setImageResource(R.drawable.manage_ic_filter);
    }

    @Override
    protected void initListener() {
        tvAgree.setOnClickListener(this);
        imvRight.setOnClickListener(this);
        // Header entries are group titles and ignore clicks. Choosing a subcategory unchecks every
        // row, checks this one, sets fkClassId and clears keyword, barcode and the stock-popup
        // spec so the new page is filtered by category only.
        rcvClassify.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                LeftClassifyEnitity item = (LeftClassifyEnitity) adapter.getItem(position);
                mData = adapter.getData();
                if (!item.isHeader) {
                    fkClassId = item.t.getSubClassId();
                    for (LeftClassifyEnitity enitity : mData) {
                        if (enitity.t != null) {
                            enitity.t.setCheck(false);
                        }
                    }
                    item.t.setCheck(true);
                    mLeftClassifyAdapter.notifyDataSetChanged();
                    // Header view styling is the inverse of a header click: mLine hidden and
                    // right_line shown here, the opposite there.
                    mLinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    mLine.setVisibility(View.GONE);
                    right_line.setVisibility(View.VISIBLE);
                    currentPage = 1;
                    keyword = "";
                    barcode = "";
                    spPkId = "";
                    isbuyOne = false;
                    getRigthData(false);
                }
            }
        });

        // Child clicks: the photo opens the goods detail screen and the find button fetches the
        // per-shop stock for the row, remembering the row in mRowsBean for the popup.
        rcvGoods.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_photo) {
                    TerSaleOrderSelectGoodRightGoodEnitity.RowsBean item = (TerSaleOrderSelectGoodRightGoodEnitity.RowsBean) adapter.getItem(position);
                    startToGoodsDetail(item.getFkGoodsId(), item.getMainImgSrc(), item.getGoodsName(), item.getClassName(), "");
                } else if (view.getId() == R.id.find) {
                    mRowsBean = (TerSaleOrderSelectGoodRightGoodEnitity.RowsBean) adapter.getItem(position);
                    getFindGoodsNum(mRowsBean.getFkGoodsId());
                }
            }
        });
        mRightGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting defers the request to the next message on the goods list's queue instead
                // of starting it inside the adapter's load-more callback.
                rcvGoods.post(new Runnable() {
                    @Override
                    public void run() {
                        getRigthData(false);
                    }
                });
            }
        }, rcvGoods);

        // Tapping a goods row opens the spec popup for it; mRowsBean becomes the row the popup
        // edits and saves.
        rcvGoods.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                mRowsBean = (TerSaleOrderSelectGoodRightGoodEnitity.RowsBean) adapter.getItem(position);
                showSelectPopWindow(mRowsBean);
            }
        });
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int event, KeyEvent keyEvent) {
                // Searches on the send action or on an Enter key event. barcode is cleared so a
                // keyword search does not combine with an earlier scan, and returning false leaves
                // the default editor handling in place.
                if (event == EditorInfo.IME_ACTION_SEND
                        || (null != keyEvent && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
                    keyword = edSearch.getText().toString();
                    ScreenUtil.showSoftInput(false);
                    currentPage = 1;
                    // 根据条件查询商品
                    barcode = "";
                    // Passing true makes an empty result only show a toast and keep the current
                    // list.
                    getRigthData(true);
                }
                return false;
            }
        });
    }

    /**
     * Spec rows of the goods shown in the popup, shared by the popup methods, resetResData,
     * saveDataAndPrice and buyOne.
     */
    private List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean> specRows;
    private String mFkSpecval2Id;
    private String mFkSpecval1Id;
    /**
     * Spec-goods id chosen in the stock popup; while non-empty it is sent as fkSpecgdsId so the
     * reply holds only that spec.
     */
    private String spPkId;

    @Override
    protected void initData() {
        // The extra is cast without checks; when the caller passes nothing an empty list is used
        // so later loops and size checks work.
        saveGoodsList = (List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean>) getIntent().getSerializableExtra("goodList");
        if (saveGoodsList == null) saveGoodsList = new ArrayList<>();

        mMemberId = getIntent().getStringExtra("buyerId");
        barcode = getIntent().getStringExtra("barcode");
        keyword = getIntent().getStringExtra("keyword");
        fkWarehouseId = getIntent().getStringExtra("fkWarehouseId");
        isScanAndSearch = getIntent().getBooleanExtra("isScanAndSearch", false);
        clientDiscountStr = getIntent().getStringExtra("clientDiscount");
        mIsAddMore = getIntent().getStringExtra("mIsAddMore");
        // An empty or missing discount means no member: multiplier 1. Any other text goes through
        // Double.parseDouble, which throws on non-numeric input.
        if (TextUtils.isEmpty(clientDiscountStr)) {
            clientDiscount = 1;
            isSelectMember = false;
        } else {
            clientDiscount = Double.parseDouble(clientDiscountStr);
            isSelectMember = true;
        }
        // The two requests are not chained, so resStaffDiscount stays null until its own reply
        // arrives, even if a goods popup is opened earlier.
        getStaffDiscount();

        // Shows the count of pieces already chosen before any goods are loaded; each goodsNum must
        // parse as an integer.
        countAllNum();
        getLeftData();
    }

    /**
     * Requests the category tree, flattens it for the sectioned left list and then loads the first
     * goods page, using scan mode when the screen was opened with isScanAndSearch. Example: two
     * categories with three and two subcategories give seven entries, two headers and five rows.
     */
    private void getLeftData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The supplier filter is sent empty.
        params.put("supplierId", "");
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "006014", params), "006014", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String url, String result) throws Exception {
                List<LeftClassifyEnitity> mLeftClassifyEnitiesList = ParseResponse.getRespList(result, LeftClassifyEnitity.class);
                for (int i = 0; i < mLeftClassifyEnitiesList.size(); i++) {
                    LeftClassifyEnitity leftClassifyEnitity = mLeftClassifyEnitiesList.get(i);
                    LeftClassifyEnitity group = new LeftClassifyEnitity(true, leftClassifyEnitity.getClassName());
                    List<ResSubCategory> subRows = leftClassifyEnitity.getSubRows();
                    listData.add(group);
                    for (ResSubCategory subRow : subRows) {
                        // Only the id and name are copied into a fresh ResSubCategory, so each row
                        // starts with the default check state.
                        LeftClassifyEnitity enitity = new LeftClassifyEnitity(new ResSubCategory(subRow.getSubClassId(), subRow.getSubClassName()));
                        listData.add(enitity);
                    }
                }
                // getLeftData runs once from initData, so listData holds one copy of the tree when
                // handed to the adapter.
                mLeftClassifyAdapter.setNewData(listData);
                if (isScanAndSearch) {
                    getRigthData(true);
                } else {
                    getRigthData(false);
                }
            }

            @Override
            public void onError(String url, String errorMsg) throws Exception {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Loads one page of goods for the current filters. Every optional filter is added only when
     * non-empty, so a cleared field is absent from the request rather than sent blank. The
     * parameter shadows the isScanAndSearch field and only affects how an empty reply is handled.
     */
    private void getRigthData(boolean isScanAndSearch) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", currentPage);
        // Page size 15 and isReturn 0 are fixed for every goods request.
        params.put("pageSize", 15);
        params.put("isReturn", 0);
        if (!StringUtil.isEmpty(spPkId)) {
            params.put("fkSpecgdsId", spPkId);
        }
        if (!StringUtil.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!StringUtil.isEmpty(fkWarehouseId)) {
            params.put("fkWarehouseId", fkWarehouseId);
        }
        if (!StringUtil.isEmpty(mMemberId)) {
            params.put("buyerId", mMemberId);
        }
        if (!StringUtil.isEmpty(barcode)) {
            params.put("barcode", barcode);
        }
        if (!StringUtil.isEmpty(fkClassId)) {
            params.put("fkClassId", fkClassId);
        }
        if (!StringUtil.isEmpty(fkCusclsId)) {
            params.put("fkCusclsId", fkCusclsId);
        }
        if (!StringUtil.isEmpty(goodsInvtentory)) {
            params.put("goodsInvtentory", goodsInvtentory);
        }
        if (!StringUtil.isEmpty(sortFlag)) {
            params.put("sortFlag", sortFlag);
        }
        if (!StringUtil.isEmpty(priceFlag)) {
            params.put("priceFlag", priceFlag);
        }
        if (!StringUtil.isEmpty(minPrice)) {
            params.put("minPrice", minPrice);
        }
        if (!StringUtil.isEmpty(maxPrice)) {
            params.put("maxPrice", maxPrice);
        }
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005030", params), "005030", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String url, String result) throws Exception {
                // Buy-one reply: flags are cleared first so the next load fills the list normally,
                // and the reply's first row is merged into mRowsBean by buyOne instead of touching
                // the list.
                if (isbuyOne) {
                    isbuyOne = false;
                    spPkId = "";
                    mRigthGoodsEnitity = ParseResponse.getRespObj(result, TerSaleOrderSelectGoodRightGoodEnitity.class);
                    buyOne(mRigthGoodsEnitity);
                } else {
                    // In scan or search mode an empty reply only shows a toast and returns before
                    // loadMoreComplete, leaving the list as it was.
                    if (isScanAndSearch && ParseResponse.getRespList(result, TerSaleOrderSelectGoodRightGoodEnitity.class) != null && ParseResponse.getRespList(result, TerSaleOrderSelectGoodRightGoodEnitity.class).size() == 0) {
                        ToastUtil.showToast("没有该商品");
                        return;
                    }
                    // An empty first page clears the list; an empty later page below ends paging
                    // instead.
                    if (ParseResponse.getRespList(result, TerSaleOrderSelectGoodRightGoodEnitity.class) != null && ParseResponse.getRespList(result, TerSaleOrderSelectGoodRightGoodEnitity.class).size() == 0 && currentPage == 1) {
                        ToastUtil.showToast("没有查询到商品数据");
                        mRightGoodsAdapter.setNewData(null);
                        mRightGoodsAdapter.notifyDataSetChanged();
                        return;
                    }
                    if (ParseResponse.getRespList(result, TerSaleOrderSelectGoodRightGoodEnitity.class) != null && ParseResponse.getRespList(result, TerSaleOrderSelectGoodRightGoodEnitity.class).size() == 0) {
                        mRightGoodsAdapter.loadMoreEnd();
                        return;
                    }

                    // 设置适配器，修改数据集
                    mRigthGoodsEnitity = ParseResponse.getRespObj(result, TerSaleOrderSelectGoodRightGoodEnitity.class);
                    // mergeData swaps in the chosen beans so rows already picked keep their counts
                    // and edited prices.
                    List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean> falg = mergeData();
                    if (currentPage == 1) {
                        mRightGoodsAdapter.setNewData(falg);
                    } else {
                        if (falg != null) {
                            mRightGoodsAdapter.addData(falg);
                        }
                    }
                    // The page index advances only here, after a page was applied.
                    currentPage++;
                    mRightGoodsAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(String url, String errorMsg) throws Exception {
                // Both failure paths mark load-more as failed without changing currentPage, so the
                // footer retry asks for the same page.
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
     * For each chosen goods, every row of the reply with the same fkGoodsId is replaced by the
     * saved bean object itself. Example: goods A saved with 3 pieces appears at index 4 of a page,
     * so index 4 becomes the saved bean and shows 3. With an empty saveGoodsList the rows come
     * back unchanged.
     */
    private List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean> mergeData() {//合并数据
        if (saveGoodsList == null) {// 没有数据，就直接显示查询的数据
            return mRigthGoodsEnitity.getRows();
        } else if (saveGoodsList.size() > 0) {// 列表已经被选中了商品
            // 用已选的商品替换查询结果中相同的商品
            for (TerSaleOrderSelectGoodRightGoodEnitity.RowsBean bean : saveGoodsList) {
                String fkGoodsId = bean.getFkGoodsId();
                for (int i = 0; i < mRigthGoodsEnitity.getRows().size(); i++) {
                    if (fkGoodsId.equals(mRigthGoodsEnitity.getRows().get(i).getFkGoodsId())) {
                        mRigthGoodsEnitity.getRows().set(i, bean);
                    }
                }
            }
        }
        return mRigthGoodsEnitity.getRows();
    }

    /**
     * Builds the "all categories" header. Its click unchecks every subcategory, clears fkClassId
     * and the stock-popup spec and reloads from page 1, keeping keyword and barcode.
     */
    private View getHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_header_list, rcvClassify, false);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        mLine = view.findViewById(R.id.line);
        right_line = view.findViewById(R.id.right_line);
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mData is only set by a subcategory click, so before one the header click does
                // nothing.
                if (mData != null) {
                    for (LeftClassifyEnitity enitity : mData) {
                        if (!enitity.isHeader) {
                            if (enitity.t != null) {
                                enitity.t.setCheck(false);
                            }
                        }
                    }
                    mLeftClassifyAdapter.notifyDataSetChanged();
                    mLinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    mLine.setVisibility(View.VISIBLE);
                    right_line.setVisibility(View.GONE);
                    fkClassId = "";
                    currentPage = 1;
                    spPkId = "";
                    isbuyOne = false;
                    getRigthData(false);
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // li_null and iv_close dismiss the popup; for the spec popup this runs resetResData
        // through its dismiss listener.
        if (v == li_null) {
            popupWindow.dismiss();
        } else if (v == tv_modifyAction) {
            // Leaving price mode: controls return to quantity mode, pending prices are applied by
            // saveModifySalePrice and the rows are redrawn.
            if (flag) {
                tv_modifyAction.setText("修改售价");
                adapterType = 0;//展开的状态
                et_modifyAllPrice.setText("");
                et_modifyAllPrice.setVisibility(View.GONE);
                modifyAllNum.setVisibility(View.VISIBLE);
                modifyAllNum.getEdtNumber().setText("0");
                flag = false;
                // setSpecGoodsAdapter runs before and after saveModifySalePrice; the second call
                // redraws the rows with the showSalePrice and discount values it just wrote.
                setSpecGoodsAdapter();
                saveModifySalePrice();
                setSpecGoodsAdapter();
            } else {
                tv_modifyAction.setText("完成");
                adapterType = 1;
                setSpecGoodsAdapter();
                modifyAllNum.setVisibility(View.GONE);
                et_modifyAllPrice.setVisibility(View.VISIBLE);
                flag = true;
            }
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden after either transition.
            imm.hideSoftInputFromWindow(tv_modifyAction.getWindowToken(), 0);

        } else if (v == iv_close) {
            popupWindow.dismiss();
        } else if (v == tv_saveData) {
            saveDataAndPrice();
        } else if (v == tvAgree) {
            // Confirm returns one entry per spec with a positive count. isHaveMinMax tells the
            // caller whether staff price limits were loaded and configured.
            Intent intent = new Intent();
            intent.putExtra("selectGoods", (Serializable) toResSelecRetailGoodsListEnitityList(saveGoodsList));
            if (resStaffDiscount == null) {
                intent.putExtra("isHaveMinMax", false);
            } else {
                intent.putExtra("isHaveMinMax", true);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (v == imvRight) {
            // The filter window is built on first use and reused afterwards; setDataListener binds
            // its views when it is created.
            if (window == null) {
                window = new SaleOrderSearchGoodWindow(this, setDataListener);
            }
            window.show(li1);
        } else if (v == ediStoreClass) {
            Intent intent = new Intent(this, SelectShopInCategoryActivity.class);
            // -1 means no store category was chosen, so no previous position is passed.
            if (storeClassIdPos != -1) {
                intent.putExtra("storeClassIdPos", storeClassIdPos);
            }
            intent.putExtra("isFromSelectGood", true);
            // Request code 279 is handled in onActivityResult, which fills fkCusclsId and the item
            // label.
            startToActivityForResult(intent, 279);

        } else if (v == ediGoodStock) {
            Intent intent = new Intent(this, SaleOrderSearchGoodWindowComSelectComActivity.class);
            intent.putExtra("stock", true);
            // Position 0 is treated as no previous choice and is not passed; the same holds for
            // the sort position below.
            if (stockPosition != 0) {
                intent.putExtra("stockPosition", stockPosition);
            }
            startToActivityForResult(intent, REQUEST_STOCK_SEARCH);

        } else if (v == ediSortType) {
            Intent intent = new Intent(this, SaleOrderSearchGoodWindowComSelectComActivity.class);
            intent.putExtra("stock", false);
            if (sortPosition != 0) {
                intent.putExtra("sortPosition", sortPosition);
            }
            startToActivityForResult(intent, REQUEST_SORTYPE_SEARCH);

        } else if (v == ediPriceRange) {
            Intent intent = new Intent(this, SaleOrderSearchGoodWindowComSelectPriceRangeActivity.class);
            // Existing price filters are passed back so the picker can show the current range.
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

        } else if (v == tvEnter) {
            // Applies all filter choices with a fresh first page and closes the window.
            currentPage = 1;
            getRigthData(false);
            window.close();

        } else if (v == tvReset) {
            // Reset clears filter values, labels and remembered positions to their defaults, but
            // does not reload; the next query or tvEnter applies the cleared filters.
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

            sortPosition = 0;
            stockPosition = 0;
            storeClassIdPos = -1;
        }
    }

    /**
     * Keyed by fkSpecgdsId to the goods row holding that spec. As a HashMap it yields entries in
     * hash order, not in selection order.
     */
    private Map<String, TerSaleOrderSelectGoodRightGoodEnitity.RowsBean> map = new HashMap<>();

    /**
     * Two passes: the first records every spec id with a positive count against its goods row, the
     * second builds one result entry per recorded id from goods fields plus the matching spe2
     * fields. Example: red S with 2, red M with 0 and blue L with 1 give two entries, S with
     * amount 2 and L with amount 1; M is dropped.
     */
    private List<ResSelecRetailGoodsListEnitity> toResSelecRetailGoodsListEnitityList(List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean> saveGoodsList) {
        List<ResSelecRetailGoodsListEnitity> list = new ArrayList<>();
        // 遍历所有数据，记录数量大于0的具体规格
        for (int i = 0; i < saveGoodsList.size(); i++) {
            TerSaleOrderSelectGoodRightGoodEnitity.RowsBean bean = saveGoodsList.get(i);
            //一个商品的有sp1
            List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean> specRows1 = bean.getSpecRows();
            for (int j = 0; j < specRows1.size(); j++) {
                TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean specRowsBean = specRows1.get(j);
                //求具体的数量
                List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRowsBean.getSpe2List();
                for (int k = 0; k < spe2List.size(); k++) {
                    TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(k);
                    String fkSpecgdsId = spe2ListBean.getFkSpecgdsId();
                    int num = spe2ListBean.getNum();
                    // Specs with a count of zero or below are left out of the result.
                    if (num > 0) {
                        map.put(fkSpecgdsId, bean);
                    }
                }
            }
        }

        if (map.size() > 0) {
            Set<String> strings = map.keySet();
            for (String key: strings) {
                TerSaleOrderSelectGoodRightGoodEnitity.RowsBean rowsBean = map.get(key);
                ResSelecRetailGoodsListEnitity goodsListEnitity = new ResSelecRetailGoodsListEnitity();
                goodsListEnitity.setGoodsStyleNum(rowsBean.getGoodsStyleNum());
                goodsListEnitity.setIsPresent("0");//默认不赠送
                goodsListEnitity.setSelect(true);
                goodsListEnitity.setSizeNum(rowsBean.getSizeNum());
                goodsListEnitity.setFkGoodsId(rowsBean.getFkGoodsId());
                goodsListEnitity.setGoodsName(rowsBean.getGoodsName());
                goodsListEnitity.setWhiteGoods(rowsBean.getWhiteGoods());
                goodsListEnitity.setTer(true);

                // Each key is searched across all spec rows of its goods; spec1 name comes from
                // the enclosing row while the other spec fields come from the matching spe2.
                for (TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean specRows : rowsBean.getSpecRows()) {
                    List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.getSpe2List();
                    for (TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean : spe2List) {
                        if (key.equals(spe2ListBean.getFkSpecgdsId())) {
                            goodsListEnitity.setFkSpecgdsId(spe2ListBean.getFkSpecgdsId());
                            goodsListEnitity.setSpecgdsImgSrc(spe2ListBean.getSpecgdsImgSrc());
                            goodsListEnitity.setSalePrice(spe2ListBean.getSalePrice());
                            goodsListEnitity.setAmount(spe2ListBean.getNum());//商品数量
                            goodsListEnitity.setActGift(false);
                            goodsListEnitity.setSpecval1Name(specRows.getSpecval1Name());
                            goodsListEnitity.setSpecval2Name(spe2ListBean.getSpecval2Name());
                            goodsListEnitity.setFkSpecval1Id(spe2ListBean.getFkSpecval1Id());
                            goodsListEnitity.setDiscount(spe2ListBean.getDiscount());
                            goodsListEnitity.setSpecgdsInventory(parseInteger(spe2ListBean.getSpecgdsInventory()));
                            goodsListEnitity.setTagPrice(spe2ListBean.getTagPrice());
                            goodsListEnitity.setPricingFlag(spe2ListBean.getPricingFlag());
                            goodsListEnitity.setSaleActivitys(spe2ListBean.getSaleActivityList());
                            goodsListEnitity.setMaxPrice(spe2ListBean.getMaxPrice());
                            goodsListEnitity.setMinPrice(spe2ListBean.getMinPrice());
                            goodsListEnitity.setPriceIsChange(spe2ListBean.isPriceIsChange());
                        }
                    }
                }
                list.add(goodsListEnitity);
            }
        }
        return list;
    }

    /**
     * Null or blank inventory becomes 0; otherwise the text is parsed, and non-numeric text makes
     * Integer.parseInt throw. Example: "12" gives 12, " " gives 0.
     */
    private Integer parseInteger(String specgdsInventory) {
        if (specgdsInventory == null) {
            return 0;
        }
        String s = specgdsInventory.trim().replaceAll(" ", "");
        if ("".equals(s)) {
            return 0;
        }
        return Integer.parseInt(specgdsInventory);
    }

    /**
     * Runs when the spec popup is dismissed. If the goods is already in saveGoodsList its edits
     * are kept; otherwise counts, pending prices and shown prices on every spec are wiped so
     * unsaved popup changes do not stay on the list row.
     */
    private void resetResData() {
        boolean fla = false;
        // The loop breaks on the first fkGoodsId match, so fla is true only when the current goods
        // is saved.
        for (TerSaleOrderSelectGoodRightGoodEnitity.RowsBean cur : saveGoodsList) {
            if (cur.getFkGoodsId().equals(mRowsBean.getFkGoodsId())) {
                fla = true;
                break;
            }
            fla = false;
        }

        if (fla == true) {
            return;
        }
        // specRows is null when no spec popup has been shown yet.
        if (specRows == null) {
            return;
        }
        for (int j = 0; j < specRows.size(); j++) {
            //具体的
            List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean> spec22Row = specRows.get(j).getSpe2List();

            for (int k = 0; k < spec22Row.size(); k++) {
                TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spec22Row.get(k);
                spe2ListBean.setShowSalePrice("");
                spe2ListBean.setSaveSalePrice(0);
                spe2ListBean.setNum(0); //  此步骤目的： 清除设置
            }
        }
        currentPosition = 0;
    }

    /**
     * Commits the popup: each non-empty shown price becomes the sale price, the total count is
     * written to the goods row, the row is stored in saveGoodsList and the popup is closed. Also
     * used by buyOne, where popupWindow is the stock popup.
     */
    private void saveDataAndPrice() {
        //把数据进行替换
        if (specRows == null) {
            return;
        }
        for (int j = 0; j < specRows.size(); j++) {
            //具体的
            List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean> spec22Row = specRows.get(j).getSpe2List();

            for (int k = 0; k < spec22Row.size(); k++) {
                TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spec22Row.get(k);
                // An empty showSalePrice keeps the existing sale price.
                if (!StringUtil.isEmpty(spe2ListBean.getShowSalePrice())) {
                    spe2ListBean.setSalePrice(spe2ListBean.getShowSalePrice());
                }
            }
        }
        // Resets the selected chip index so the next popup starts on the first spec row.
        currentPosition = 0;
        //显示总数
        mRowsBean.setGoodsNum(outShowTotalNum + "");
        mRightGoodsAdapter.notifyDataSetChanged();
        // Saving before dismiss matters: resetResData then finds the goods in saveGoodsList and
        // keeps its counts instead of wiping them.
        saveNewToList();
        countAllNum();
        popupWindow.dismiss();
    }

    private void saveNewToList() {//num 就固定保存新的值，而不是累加了
        //判断集合中是否存在该商品，存在就替换，不存在就添加
        for (int i = 0; i < saveGoodsList.size(); i++) {
            // The first row with the same fkGoodsId is replaced, so the list keeps at most one
            // entry per goods; unknown goods are appended.
            if (saveGoodsList.get(i).getFkGoodsId().equals(mRowsBean.getFkGoodsId())) {
                saveGoodsList.set(i, mRowsBean);
                return;
            }
        }
        saveGoodsList.add(mRowsBean);
    }

    /**
     * Sums goodsNum over all chosen goods; every value must be integer text. Example: "3" and "5"
     * show 已选（8）.
     */
    private void countAllNum() {
        allNum = 0;
        if (saveGoodsList != null) {
            for (TerSaleOrderSelectGoodRightGoodEnitity.RowsBean data : saveGoodsList) {
                allNum += Integer.parseInt(data.getGoodsNum());
            }
            tvNum.setText("已选（" + allNum + "）");
        }
    }

    private void saveModifySalePrice() {
        // Applies batch pending prices for the selected spec row only. A pending price is used
        // only when non-zero and lower than the current sale price; otherwise the current sale
        // price is shown.
        for (int i = 0; i < currentSpe2List.size(); i++) {

            TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
            double saveSalePrice = spe2ListBean.getSaveSalePrice();
            double tagPrice = 0;
            if (!TextUtils.isEmpty(spe2ListBean.getTagPrice())) {
                tagPrice = Double.valueOf(spe2ListBean.getTagPrice());
            }
            // Example: sale 180, pending 190 keeps 180 and leaves the discount as it was.
            if (saveSalePrice == 0 || saveSalePrice >= Double.parseDouble(spe2ListBean.getSalePrice())) {
                spe2ListBean.setShowSalePrice(spe2ListBean.getSalePrice());
                spe2ListBean.setDiscount(spe2ListBean.getDiscount());
            } else {
                // Example: tag 200, sale 180, pending 150 shows 150 and stores discount "0.75",
                // price divided by tag price to two places. A zero or empty tag price leaves the
                // discount unchanged.
                spe2ListBean.setShowSalePrice(saveSalePrice + "");
                if (tagPrice != 0) {
                    String str = String.format("%.2f", saveSalePrice / tagPrice);
                    spe2ListBean.setDiscount(str);
                }
            }
            // Pending price is cleared once handled, so the next batch entry starts fresh.
            spe2ListBean.setSaveSalePrice(0);
        }
        caculatorTotalNumsMoney();
    }

    private void showSelectPopWindow(TerSaleOrderSelectGoodRightGoodEnitity.RowsBean mRowsBean) {
        // A fresh view is inflated on every open and all popup fields are rebound to it, so
        // initContentView must run before listeners and data are set.
        View view = LayoutInflater.from(this).inflate(R.layout.selectaddsalegoodsactivity_popwidow_layout, null);
        initContentView(view);
        initPopWindowListener();
        initPopWindowData(mRowsBean);
        // Focusable popup so its edit boxes can take keyboard input; it fills the width and wraps
        // its height.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //把数据进行复原
                resetResData();
            }
        });
        // A background drawable lets the popup close on outside touches on platform versions that
        // require one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(edSearch, Gravity.BOTTOM, 0, 0);
    }

    private void initPopWindowData(TerSaleOrderSelectGoodRightGoodEnitity.RowsBean mRowsBean) {

        // Clears chips left from an earlier bind before adding this goods' spec rows.
        flowlayout.setHorizontalSpacing(10);
        flowlayout.setVerticalSpacing(10);
        flowlayout.removeAllViews();

        GlideUtils.loadImage(this, mRowsBean.getMainImgSrc(), ivGood);
        tvGoodName.setText(mRowsBean.getGoodsName());
        tvStyleNum.setText(mRowsBean.getGoodsStyleNum());
        tvSalePrice.setText(mRowsBean.getSalePrice());

        // Goods with whiteGoods "1" hide the price edit button; the view is inflated fresh each
        // time, so other goods show it again.
        if ("1".equals(mRowsBean.getWhiteGoods())) {
            tv_modifyAction.setVisibility(View.GONE);
        }

        // Sale and tag prices are compared as strings, so "100" and "100.00" count as different
        // and the struck-through tag price stays visible.
        if (mRowsBean.getSalePrice().equals(mRowsBean.getTagPrice())) {
            tvTagPrice.setVisibility(View.GONE);
            tvTagPrice.setText(mRowsBean.getTagPrice());
        } else {
            tvTagPrice.setVisibility(View.VISIBLE);
            tvTagPrice.setText(mRowsBean.getTagPrice());
        }

        specRows = mRowsBean.getSpecRows();
        // One chip per spec row; a chip click selects that row's spe2 list. With no spec rows no
        // chip is added and nothing is selected.
        if (specRows != null && specRows.size() > 0) {
            for (int i = 0; i < specRows.size(); i++) {
                TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean sb = specRows.get(i);
                String specval1Name = sb.getSpecval1Name();
                View view = LayoutInflater.from(this).inflate(R.layout.addsalegoodactivity_popwindow_colorlayout, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_color);
                if (StringUtil.isEmpty(specval1Name)) {
                    specval1Name = "默认";
                }
                tv.setText(specval1Name);
                tv.setSelected(false);
                flowlayout.addView(view);
                final int finalI = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectData(finalI, sb);
                        // currentPosition is updated after setSelectData so badge refreshes point
                        // at the clicked chip.
                        currentPosition = finalI;
                    }
                });
                //给每一个款计算总的数量
                //给具体的设置完成图标
                allSpecGoodNum(sb.getSpe2List(), i);
            }
            // The first spec row is selected on open and totals are computed across all rows.
            setSelectData(0, specRows.get(0));
            caculatorTotalNumsMoney();
        }
    }

    private void setSelectData(int pos, TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean sb) {
        // Marks only the chip at pos as selected; the others are cleared.
        flowlayout.getChildAt(pos).setSelected(true);
        int count = flowlayout.getChildCount();
        for (int j = 0; j < count; j++) {
            if (j != pos) {
                flowlayout.getChildAt(j).setSelected(false);
            }
        }
        // Switching spec rows always returns to quantity mode with the batch stepper reset to 0
        // and the batch price box emptied.
        modifyAllNum.setVisibility(View.VISIBLE);
        modifyAllNum.getEdtNumber().setText("0");
        et_modifyAllPrice.setText("");
        et_modifyAllPrice.setVisibility(View.GONE);
        tv_modifyAction.setText("修改售价");
        adapterType = 0;//展开的状态
        flag = false;
        // Later batch edits act on this row's list; the rows are drawn only when it has entries.
        currentSpe2List = sb.getSpe2List();
        if (currentSpe2List != null && currentSpe2List.size() > 0) {
            setSpecGoodsAdapter();
        }
    }

    private void initPopWindowListener() {
        // Clicks on the popup's controls are handled in onClick.
        li_null.setOnClickListener(this);
        tv_modifyAction.setOnClickListener(this);
        tv_saveData.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // changeType 1 and 2 add or remove one piece on every spec of the selected row; changeType
        // 0 is ignored.
        modifyAllNum.setiNumberChangeTypeListener(new NumberItem1.INumberChangeTypeListener() {
            @Override
            public void onNumberChangedType(int changeType, int number, LinearLayout v) {
                if (changeType == 0) {
                } else if (changeType == 1) {
                    modifyPlusMinSpecNum(1);
                } else if (changeType == 2) {
                    modifyPlusMinSpecNum(2);
                }
            }
        });

        et_modifyAllPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit cancels the pending update, so only the last value typed within 800 ms
                // is applied. Example: typing 1, 12, 120 quickly runs one update with 120.
                if (delayRun != null) {
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun);
                }
                String gtsPrice = editable.toString().trim().replaceAll(" ", "");
                // Emptied text returns after cancelling, so no update runs.
                if ("".equals(gtsPrice)) {
                    return;
                }
                mDPrice = Double.parseDouble(gtsPrice);
                if (!TextUtils.isEmpty(et_modifyAllPrice.getText())) {
                    //延迟800ms，如果不再输入字符，则执行该线程的run方法
                    handler.postDelayed(delayRun, 800);
                }
            }
        });

        // Touches on the popup background or the spec list hide the keyboard; returning false lets
        // the touch continue to its normal handling.
        relativeHintKeyBoard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        llGoodsList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
    }

    /**
     * Created with the activity on the main thread, so delayRun runs on the main thread and may
     * touch views.
     */
    private Handler handler = new Handler();
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            setAllSavePrice(mDPrice);
        }
    };

    /**
     * 修改所有具体规格的售价
     */
    private void setAllSavePrice(double gtsNumber) {
        // Sets the pending price on every spec without sale activities; activity specs keep their
        // price. The redraw shows the pending values and clamps them against min and max when
        // staff limits exist.
        for (int i = 0; i < currentSpe2List.size(); i++) {
            //判断是否是活动商品
            if (currentSpe2List.get(i).getSaleActivityList() != null && currentSpe2List.get(i).getSaleActivityList().size() != 0) {
                continue;
            }
            currentSpe2List.get(i).setSaveSalePrice(gtsNumber);
        }
        setSpecGoodsAdapter();
        currentSpecGoodNum();
    }

    /**
     * Request codes for the stock, sort and price pickers, matched in onActivityResult.
     */
    private final int REQUEST_STOCK_SEARCH = 10;
    private final int REQUEST_SORTYPE_SEARCH = 12;
    private final int REQUEST_PRICE_SEARCH = 13;
    private int stockPosition;
    private int sortPosition;
    /**
     * -1 means no store category was chosen; stockPosition and sortPosition use 0 for the same
     * purpose.
     */
    private int storeClassIdPos = -1;
    /**
     * Set by the stock popup's buy button; while true the next goods reply goes to buyOne instead
     * of the list.
     */
    private boolean isbuyOne;

    /**
     * 修改所有具体规格的数量
     */
    private void modifyAllSpecNum(int num) {
        // Sets every spec of the selected row to the same count, then redraws and refreshes badge
        // and totals.
        if (currentSpe2List != null) {
            for (int i = 0; i < currentSpe2List.size(); i++) {
                currentSpe2List.get(i).setNum(num);
            }
            setSpecGoodsAdapter();
            currentSpecGoodNum();
        }
    }

    /**
     * 修改具体规格的加加减减
     *
     * @param tap 1加  2减
     */
    private void modifyPlusMinSpecNum(int tap) {
        // Plus under the stock cap is checked spec by spec: a spec grows only while its stock is
        // above its count, and each spec at or over stock shows its own toast. Example: stock 2
        // with counts 2 and 1 gives one toast and counts 2 and 2.
        if (tap == 1) {
            if ("0".equals(mIsAddMore)) {
                for (int i = 0; i < currentSpe2List.size(); i++) {
                    TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean spe2 =
                            currentSpe2List.get(i);
                    if (Integer.parseInt(spe2.getSpecgdsInventory()) < 0) {
                        ToastUtil.showToast("不能超过库存数");
                    } else {
                        if (Integer.parseInt(spe2.getSpecgdsInventory()) <= spe2.getNum()) {
                            ToastUtil.showToast("不能超过库存数");
                        } else {
                            spe2.setNum(spe2.getNum() + 1);
                        }
                    }
                }
            } else {
                // Without the cap every spec grows by one with no upper bound.
                for (int i = 0; i < currentSpe2List.size(); i++) {
                    currentSpe2List.get(i).setNum(currentSpe2List.get(i).getNum() + 1);
                }
            }
        } else if (tap == 2) {
            for (int i = 0; i < currentSpe2List.size(); i++) {
                TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean =
                        currentSpe2List.get(i);
                // Minus lowers every count by one and floors it at 0; the local holds the count
                // despite its name.
                int specgdsInventory = spe2ListBean.getNum();
                specgdsInventory--;
                if (specgdsInventory < 0) {
                    specgdsInventory = 0;
                }
                spe2ListBean.setNum(specgdsInventory);
            }
        }
        setSpecGoodsAdapter();
        currentSpecGoodNum();
    }

    /**
     * Loads the staff price limits with no parameters. When both member flags in the reply are 0
     * the result is dropped to null, which turns off range checks.
     */
    private void getStaffDiscount() {
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001026", paramsMap), "001026", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String url, String result) throws Exception {

                resStaffDiscount = ParseResponse.getRespObj(result, ResStaffDiscount.class);
                if (resStaffDiscount.getUserIsMember() == 0 && resStaffDiscount.getUserMember() == 0) {
                    resStaffDiscount = null;
                }
            }

            @Override
            public void onError(String url, String errorMsg) throws Exception {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void setSpecGoodsAdapter() {
        //设置Min  Max
        if (currentSpe2List != null && currentSpe2List.size() > 0) {
            // Batch stepper maximum is the largest stock across the row, floored at 0. It is reset
            // after each add, so the last call uses the whole list. Example: stocks 5, -2, 3 give
            // 5; all negative give 0.
            List<Integer> numList = new ArrayList<>();
            for (int i = 0; i < currentSpe2List.size(); i++) {
                numList.add(Integer.valueOf(currentSpe2List.get(i).getSpecgdsInventory()));
                Integer max = Math.max(Collections.max(numList), 0);
                modifyAllNum.setMaxNumber(max);
            }
        }
        // Draws one item per spec; convert binds each item to its spe2 bean and the bean is
        // changed in place by the item's controls.
        llGoodsList.setDataList1(currentSpe2List, R.layout.selectgoodpopwindow_specgoodlist_layout, new EditableListLinearLayout.IConvert<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean>() {
            // Shared by every item of this draw: it is false while setNumber runs, so a change
            // callback fired then only refreshes totals and does not write into the bean.
            private boolean isSetNumFlag = false;

            @Override
            public void convert(View item, TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean data) {
                TextView tvDiscount = (TextView) item.findViewById(R.id.tv_discount);
                TextView tvSize = (TextView) item.findViewById(R.id.tv_size);
                ImageView ivActionIcon = (ImageView) item.findViewById(R.id.iv_actionIcon);
                TextView tvSalePriceItem = (TextView) item.findViewById(R.id.tv_salePrice);
                TextView tvStockNum = (TextView) item.findViewById(R.id.tv_stockNum);
                NumberItem1 numberItem = (NumberItem1) item.findViewById(R.id.commodity_numberItem);
                EditText et_modifyOnePrice = (EditText) item.findViewById(R.id.et_modifyOnePrice);

                // Price boxes use CashierInputFilter to restrict what can be typed.
                InputFilter[] filters = {new CashierInputFilter()};
                et_modifyOnePrice.setFilters(filters);

                // A spec with no spec2 name shows 默认.
                tvSize.setText(StringUtil.isEmpty(data.getSpecval2Name()) ? "默认" : data.getSpecval2Name());
                tvSalePriceItem.setText(data.getSalePrice() + "");
                tvStockNum.setText(data.getSpecgdsInventory());
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(data.getDiscount() + "折");

                // The activity icon appears whenever the activity list is non-null, even if empty.
                if (data.getSaleActivityList() != null) {
                    ivActionIcon.setVisibility(View.VISIBLE);
                } else {
                    ivActionIcon.setVisibility(View.GONE);
                }

                if (adapterType == 0) {
                    numberItem.setVisibility(View.VISIBLE);
                    et_modifyOnePrice.setVisibility(View.GONE);
                } else if (adapterType == 1) {
                    numberItem.setVisibility(View.GONE);
                    et_modifyOnePrice.setVisibility(View.VISIBLE);
                }
                // 因为超过部分会马上弹土丝
                if ("0".equals(mIsAddMore)) {
                    // Under the stock cap, negative stock is clamped to a maximum of 0; otherwise
                    // the stepper is unlimited.
                    numberItem.setOversizeTip("不能超过库存数");
                    numberItem.setMaxNumber(Integer.parseInt(data.getSpecgdsInventory()) < 0 ? 0 : Integer
                            .parseInt(data.getSpecgdsInventory()));
                } else {
                    numberItem.setMaxNumber(Integer.MAX_VALUE);
                }
                isSetNumFlag = false;
                numberItem.setNumber(data.getNum());
                numberItem.setMinNumber(0);
                isSetNumFlag = true;
                // Stepper changes write the count into the bean and refresh the selected chip
                // badge and popup totals.
                numberItem.setINumberChangeListener(new NumberItem1.INumberChangeListener() {
                    @Override
                    public void onNumberChanged(int number, LinearLayout v) {
                        if (isSetNumFlag) {
                            Log.i("mike", number + "");
                            data.setNum(number);
                        }
                        Log.i("mike", "======" + number);
                        currentSpecGoodNum();
                    }
                });

                // A shown price from saveModifySalePrice takes priority over the stored sale price
                // and is formatted to two decimals.
                if (data.getShowSalePrice() != null && !"".equals(data.getShowSalePrice())) {
                    tvSalePriceItem.setText(format.format(Double.parseDouble(data.getShowSalePrice())));
                } else {
                    tvSalePriceItem.setText(data.getSalePrice() + "");
                }

                // A pending price outside the staff range is snapped to the nearer bound with a
                // toast. Example: range 120 to 180 and pending 100 becomes 120.
                if (data.getSaveSalePrice() == 0) {
                    et_modifyOnePrice.setText("");
                } else {
                    double curPrice = data.getSaveSalePrice();
                    if (resStaffDiscount != null) {
                        if (curPrice < data.getMinPrice()) {
                            if (curPrice == 0) {
                                return;
                            }
                            ToastUtil.showToast(String.format("允许修改售价:%.2f-%.2f", data.getMinPrice(), data.getMaxPrice()));
                            data.setSaveSalePrice(data.getMinPrice());
                        } else if (curPrice > data.getMaxPrice()) {
                            ToastUtil.showToast(String.format("允许修改售价:%.2f-%.2f", data.getMinPrice(), data.getMaxPrice()));
                            data.setSaveSalePrice(data.getMaxPrice());
                        }
                    }
                    et_modifyOnePrice.setText(format.format(data.getSaveSalePrice()));
                }
                parseDouble(data.getDiscount());
                // Min and max are recomputed after the clamp above, so the clamp uses the values
                // stored by the previous draw; the focus check below uses the new ones.
                computeMinAndMax(data);
                final String tagPrice = data.getTagPrice();

                //动态修改数据，样式根据 数据的最新值来显示。
                if (data.getSaleActivityList() != null && data.getSaleActivityList().size() != 0) {
                    // Only the first sale activity is read. For activity type 1 the discount is
                    // forced to "1.00" and the price box stops taking focus, showing a toast on
                    // tap instead.
                    List<ResSelecRetailGoodsListEnitity.SaleActivity> saleActivityList = data.getSaleActivityList();
                    ResSelecRetailGoodsListEnitity.SaleActivity saleActivity = saleActivityList.get(0);
                    if (saleActivity.getSaleActType() == 1) {
                        data.setDiscount("1.00");
                        et_modifyOnePrice.setClickable(true);
                        et_modifyOnePrice.setFocusable(false);
                        et_modifyOnePrice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.showToast("活动商品不能修改价格");
                            }
                        });
                        List<ResSelecRetailGoodsListEnitity.SaleActivityGoodss> saleActivityGoodss = saleActivity.getSaleActivityGoodss();
                        float dis = saleActivityGoodss.get(0).getActGoodsDic();
                        // When the activity's first goods has isActGoodsDic 0, sale price becomes
                        // tag price times the activity discount, e.g. tag 200 and 0.8 give
                        // "160.00". Otherwise it equals the tag price. A "--" tag price leaves the
                        // sale price unchanged.
                        if (saleActivityGoodss.get(0).getIsActGoodsDic() == 0 && !tagPrice.equals("--")) {
                            Double aDouble = Double.valueOf(data.getTagPrice());
                            double mprice = aDouble * dis;
                            data.setSalePrice(String.format("%.2f", mprice));
                            tvDiscount.setText(String.format("%.2f", dis) + "折");
                        } else {
                            if (!tagPrice.equals("--")) {
                                data.setSalePrice(String.format("%.2f", Double.valueOf(data.getTagPrice())));
                            }
                        }
                    }
                }

                // On focus loss the typed price is checked: zero, negative or unparseable text
                // restores the sale price. Without staff limits a price above the tag price is
                // rejected; with limits anything outside min to max is rejected. An accepted price
                // becomes the pending price and marks the spec as changed.
                et_modifyOnePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            Log.e("焦点+++", et_modifyOnePrice.getText().toString());
                        } else {
                            Log.e("价格焦点失去", et_modifyOnePrice.getText().toString());
                            // Empty text counts as 0: without limits it clears the pending price,
                            // with limits it just empties the box.
                            String priceStr = et_modifyOnePrice.getText().toString();
                            double curPrice = 0;
                            try {
                                if (!StringUtil.isEmpty(priceStr)) {
                                    curPrice = parseDouble(priceStr);
                                    if (curPrice <= 0) {
                                        ToastUtil.showToast("请输入正确的价格");
                                        et_modifyOnePrice.setText(data.getSalePrice() + "");
                                        return;
                                    }
                                }
                            } catch (NumberFormatException e) {
                                ToastUtil.showToast("请输入正确的价格");
                                et_modifyOnePrice.setText(data.getSalePrice() + "");
                                return;
                            }
                            if (resStaffDiscount == null) {
                                if (curPrice > parseDouble(data.getTagPrice())) {
                                    ToastUtil.showToast("设置的价格不能超过吊牌价");
                                    double salePirce = parseDouble(data.getSalePrice());
                                    data.setSalePrice(salePirce + "");
                                    et_modifyOnePrice.setText("");
                                    return;
                                }
                            } else {
                                // Example: limits 120 to 180; 150 is stored as pending, 190 shows
                                // the allowed range and empties the box.
                                if (curPrice < data.getMinPrice() || curPrice > data.getMaxPrice()) {
                                    if (curPrice == 0) {
                                        et_modifyOnePrice.setText("");
                                        return;
                                    }
                                    double minPrice = data.getMinPrice();
                                    double maxPrice = data.getMaxPrice();
                                    ToastUtil.showToast(String.format("允许修改售价:%.2f-%.2f", minPrice, maxPrice));
                                    et_modifyOnePrice.setText("");
                                    return;
                                }
                            }
                            data.setSaveSalePrice(curPrice);
                            data.setPriceIsChange(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * 如果老板和员工都没有配置 就是不限制价格
     *
     * @param spe2ListBean
     */
    public void computeMinAndMax(TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean) {
        // Starts from the tag price, then picks a rule by whether a member is selected and by the
        // absolute flag. Max is the sale price in every branch; min uses the staff discount when
        // it is below the item discount and the client discount or sale price otherwise.
        if (resStaffDiscount == null) {
            return;
        }
        double tagPrice = parseDouble(spe2ListBean.getTagPrice());
        double discount = parseDouble(spe2ListBean.getDiscount());

        double min = tagPrice;
        double max = tagPrice;

        // Member, flag 0: min is tag times item discount times the smaller staff discount or the
        // client discount. Example: tag 200, item 0.9, staff 0.8 gives 144.00.
        if (isSelectMember) {  // 选中会员
            //判断老板是否有杂项或者折扣，有就实行
            if (resStaffDiscount.getUserMemberIsAbs() == 0) {
                if (resStaffDiscount.getUserMemberDis() < parseDouble(spe2ListBean.getDiscount())) { // 杂项折扣
                    min = parseDouble(spe2ListBean.getTagPrice()) * parseDouble(spe2ListBean.getDiscount()) * resStaffDiscount.getUserMemberDis();
                    max = parseDouble(spe2ListBean.getSalePrice());
                } else {  // 系统折扣
                    min = parseDouble(spe2ListBean.getTagPrice()) * parseDouble(spe2ListBean.getDiscount()) * clientDiscount;
                    max = parseDouble(spe2ListBean.getSalePrice());
                }
            } else {

                // Member, flag set: min is tag times the staff discount, or tag times the client
                // discount, without the item discount.
                if (resStaffDiscount.getUserMemberDis() < parseDouble(spe2ListBean.getDiscount())) {// 固定折扣
                    min = parseDouble(spe2ListBean.getTagPrice()) * resStaffDiscount.getUserMemberDis();
                    max = parseDouble(spe2ListBean.getSalePrice());
                } else { // 系统折扣
                    min = parseDouble(spe2ListBean.getTagPrice()) * clientDiscount;
                    max = parseDouble(spe2ListBean.getSalePrice());
                }
            }
        } else {
            // No member: when the staff discount is not below the item discount, min and max both
            // equal the sale price, so no other price passes the check.
            if (resStaffDiscount.getUserIsMemberIsAbs() == 0) { // 杂项方案
                if (resStaffDiscount.getUserIsMemberDis() < parseDouble(spe2ListBean.getDiscount())) {
                    min = parseDouble(spe2ListBean.getTagPrice()) * parseDouble(spe2ListBean.getDiscount()) * resStaffDiscount.getUserIsMemberDis();
                    max = parseDouble(spe2ListBean.getSalePrice());
                } else {
                    min = parseDouble(spe2ListBean.getSalePrice());
                    max = parseDouble(spe2ListBean.getSalePrice());
                }
            } else {
                if (resStaffDiscount.getUserIsMemberDis() < parseDouble(spe2ListBean.getDiscount())) { // 固定折扣
                    min = parseDouble(spe2ListBean.getTagPrice()) * resStaffDiscount.getUserIsMemberDis();
                    max = parseDouble(spe2ListBean.getSalePrice());
                } else {
                    min = parseDouble(spe2ListBean.getSalePrice());
                    max = parseDouble(spe2ListBean.getSalePrice());
                }
            }
        }
        // Both bounds are rounded to two decimals through text before being stored on the bean.
        DecimalFormat df = new DecimalFormat("#0.00");
        spe2ListBean.setMinPrice(parseDouble(df.format(min)));
        spe2ListBean.setMaxPrice(parseDouble(df.format(max)));
    }

    /**
     * 当前款的数量
     */
    private void allSpecGoodNum(List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List, int position) {
        // Sums the counts of one spec row and shows the sum on that row's chip badge, hiding the
        // badge at 0. Example: counts 2, 0 and 3 show 5.
        int allNum = 0;
        for (int k = 0; k < spe2List.size(); k++) {
            allNum += spe2List.get(k).getNum();
        }
        View view = flowlayout.getChildAt(position);
        TextView tv_goodSpecNum = (TextView) view.findViewById(R.id.tv_goodSpecNum);
        if (allNum > 0) {
            tv_goodSpecNum.setVisibility(View.VISIBLE);
            tv_goodSpecNum.setText(allNum + "");
        } else {
            tv_goodSpecNum.setVisibility(View.GONE);
        }
    }

    private void currentSpecGoodNum() {
        int allNum = 0;
        // Same sum for the selected row, using currentPosition to find the chip, followed by a
        // totals refresh.
        for (int k = 0; k < currentSpe2List.size(); k++) {
            allNum += currentSpe2List.get(k).getNum();
        }
        View view = flowlayout.getChildAt(currentPosition);
        TextView tv_goodSpecNum = (TextView) view.findViewById(R.id.tv_goodSpecNum);
        if (allNum > 0) {
            tv_goodSpecNum.setVisibility(View.VISIBLE);
            tv_goodSpecNum.setText(allNum + "");
        } else {
            tv_goodSpecNum.setVisibility(View.GONE);
        }
        caculatorTotalNumsMoney();
    }

    private void caculatorTotalNumsMoney() {
        // Totals every spec row of the popup goods, not just the selected one: count is the sum of
        // counts and money is each count times its shown price, or its sale price when none is
        // shown. Example: 2 at 180 plus 1 shown at 150 give 3 pieces and ￥ 510.00.
        int totalNums = 0;
        double totalMoney = 0;

        //循环所有数量
        for (int j = 0; j < specRows.size(); j++) {
            //具体的
            List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean> spec22Row = specRows.get(j).getSpe2List();
            int singleNum = 0;
            double singleMoney = 0;
            for (int k = 0; k < spec22Row.size(); k++) {
                TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spec22Row.get(k);
                int number = spe2ListBean.getNum();
                String showSalePrice = spe2ListBean.getShowSalePrice();
                if (showSalePrice == null || "".equals(showSalePrice)) {
                    showSalePrice = spe2ListBean.getSalePrice();
                }
                double salePrice = parseDouble(showSalePrice);
                singleNum += number;
                singleMoney += (salePrice * number);
            }
            totalNums += singleNum;
            totalMoney += singleMoney;
        }
        // 0 + totalNums is integer addition before concatenation, so the text is the plain count,
        // e.g. "3".
        outShowTotalNum = 0 + totalNums + "";
        // Total views exist only after a spec popup has been inflated; before that only
        // outShowTotalNum is updated.
        if (tv_totalNum != null) {
            tv_totalNum.setText("合计: " + totalNums + "件");
            String price = format.format(totalMoney);
            tv_totalMoney.setText("￥ " + price);
        }
    }

    private double parseDouble(String value) {
        // Null, blank and "--" values give 0; other non-numeric text throws NumberFormatException,
        // which the focus listener catches. Example: " 12.5 " gives 12.5.
        if (value == null) {
            return 0;
        }
        String replaceAll = value.trim().replaceAll(" ", "");
        if ("".equals(replaceAll) || "--".equals(value)) {
            return 0;
        } else {
            return Double.parseDouble(replaceAll);
        }
    }

    private void initContentView(View view) {
        ivGood = (ImageView) view.findViewById(R.id.iv_good);
        tvGoodName = (TextView) view.findViewById(R.id.tv_goodName);
        tvStyleNum = (TextView) view.findViewById(R.id.tv_styleNum);
        tvSalePrice = (TextView) view.findViewById(R.id.tv_salePrice);
        tvTagPrice = (TextView) view.findViewById(R.id.tv_tagPrice);
        flowlayout = (FlowLayout) view.findViewById(R.id.flowlayout);
        li_null = (LinearLayout) view.findViewById(R.id.li_null);
        tv_modifyAction = (TextView) view.findViewById(R.id.tv_modifyAction);
        et_modifyAllPrice = (EditText) view.findViewById(R.id.et_modifyAllPrice);
        llGoodsList = (EditableListLinearLayout) view.findViewById(R.id.llGoodsList);

        // The batch price box uses the same input filter as the per-spec price boxes.
        InputFilter[] filters = {new CashierInputFilter()};
        et_modifyAllPrice.setFilters(filters);

        modifyAllNum = (NumberItem1) view.findViewById(R.id.modifyAllNum);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_totalNum = (TextView) view.findViewById(R.id.tv_totalNum);
        tv_totalMoney = (TextView) view.findViewById(R.id.tv_totalMoney);
        tv_saveData = (TextView) view.findViewById(R.id.tv_saveData);
        // Strike-through is ORed onto the existing paint flags so the other flags are kept.
        tvTagPrice.getPaint().setFlags(tvTagPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        relativeHintKeyBoard = (RelativeLayout) view.findViewById(R.id.relative_hint_keyboard);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result holding extra "code" is stored as the barcode; the keyword is cleared and page
        // 1 is loaded in scan mode.
        if (requestCode == 256) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            String scanResult = data.getStringExtra("code");
            barcode = scanResult;
            currentPage = 1;
            keyword = "";
            getRigthData(true);
        } else if (requestCode == 279) {
            // Store-category choice: a returned category sets both label and fkCusclsId, and a
            // non-empty setValue then overrides the label and clears the id. Like the other
            // filters, it is applied only when tvEnter runs the query.
            if (resultCode != Activity.RESULT_OK ) {
                return;
            }
            shopInCategory = (SelectShopInCategoryActivity.ResShopInCategoryEnititiy)
                    data.getSerializableExtra("enitity");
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
        } else if (requestCode == REQUEST_STOCK_SEARCH) {
            // Stock and sort pickers return a code, a label and a position; each is applied only
            // when non-empty, while the position is always stored.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            String stockCode = data.getStringExtra("goodsInvtentory");
            String setValue = data.getStringExtra("setValue");
            stockPosition = data.getIntExtra("stockPosition", 0);
            if (stockCode != null && !"".equals(stockCode)) {
                goodsInvtentory = stockCode;
            }
            if (setValue != null && !"".equals(setValue)) {
                ediGoodStock.setValue(setValue);
            }
        } else if (requestCode == REQUEST_SORTYPE_SEARCH) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            String sortCode = data.getStringExtra("sortFlag");
            String setValue = data.getStringExtra("setValue");
            sortPosition = data.getIntExtra("sortPosition", 0);

            if (setValue != null && !"".equals(setValue)) {
                ediSortType.setValue(setValue);
            }
            if (sortCode != null && !"".equals(sortCode)) {
                sortFlag = sortCode;
            }
        } else if (requestCode == REQUEST_PRICE_SEARCH) {
            // Price picker: notlimit clears all price filters; a non-empty min sets flag, min and
            // max and labels the range as priceType followed by min~max.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            String minPriceCode = data.getStringExtra("minPrice");
            String maxPriceCode = data.getStringExtra("maxPrice");
            String priceCode = data.getStringExtra("priceFlag");
            String setValue = data.getStringExtra("priceType");
            if (data.getBooleanExtra("notlimit", false)) {
                priceFlag = "";
                minPrice = "";
                maxPrice = "";
                ediPriceRange.setValue("不限价格");
            }
            if (minPriceCode != null && !"".equals(minPriceCode)) {
                priceFlag = priceCode;
                minPrice = minPriceCode;
                maxPrice = maxPriceCode;
                ediPriceRange.setValue(setValue + minPriceCode + "~" + maxPriceCode);
            }
        }
    }

    private void getFindGoodsNum(String fkGoodsId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Requests the stock specs of one goods; a non-null reply opens the stock popup.
        params.put("fkGoodsId", fkGoodsId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "700003", params), "700003", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String url, String result) throws Exception {
                GoodsSpEnitity goodsInvEnitity = ParseResponse.getRespObj(result, GoodsSpEnitity.class);
                if (goodsInvEnitity != null) {
                    // 弹框显示
                    showFindPopWindow(goodsInvEnitity);
                }
            }

            @Override
            public void onError(String url, String errorMsg) throws Exception {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void showFindPopWindow(GoodsSpEnitity goodsSpEnitity) {
        View view = LayoutInflater.from(this).inflate(R.layout.find_popwidow_layout, null);
        initContentView1(view, goodsSpEnitity);
        // Replaces popupWindow; its dismiss listener is empty, so closing this popup does not run
        // resetResData.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(edSearch, Gravity.BOTTOM, 0, 0);
    }

    private void initContentView1(View view, GoodsSpEnitity goodsSpEnitity) {
        ImageView ivGood = (ImageView) view.findViewById(R.id.iv_good);
        tvSpAll = (TextView) view.findViewById(R.id.tvSpAll);
        tvSp1 = (TextView) view.findViewById(R.id.tvSp1);
        tvSp2 = (TextView) view.findViewById(R.id.tvSp2);
        TextView tvGoodName = (TextView) view.findViewById(R.id.tv_goodName);
        TextView tvStyleNum = (TextView) view.findViewById(R.id.tv_styleNum);
        final FlowLayout flowlayout = (FlowLayout) view.findViewById(R.id.flowlayout);
        final FlowLayout flowlayout2 = (FlowLayout) view.findViewById(R.id.flowlayout2);
        RecyclerView rcvFind = (RecyclerView) view.findViewById(R.id.rcvFind);
        rcvFind.setLayoutManager(new MyLinearLayoutManager(this));
        // A new adapter is made for each stock popup and stored so getFindSpGoods can fill it.
        mFindGoodsAdapter = new FindGoodsAdapter(null);
        rcvFind.setAdapter(mFindGoodsAdapter);

        // Image and name come from mRowsBean, which the find-button click set before this request.
        GlideUtils.loadImage(this, mRowsBean.getMainImgSrc(), ivGood);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.li_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btnBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isbuyOne and spPkId are cleared when the buy reply arrives, so later loads
                // fill the list again.
                if (StringUtil.isEmpty(spPkId)) {
                    // spPkId comes from getFindSpGoods; it is empty when the chosen spec pair has
                    // no stock rows. With an id, page 1 is reloaded for that spec and the reply
                    // goes to buyOne.
                    ToastUtil.showToast("没有该商品");
                    return;
                }
                currentPage = 1;
                isbuyOne = true;
                getRigthData(false);
            }
        });
        tvGoodName.setText(mRowsBean.getGoodsName());
        tvStyleNum.setText("款号：" + mRowsBean.getGoodsStyleNum());

        flowlayout.setHorizontalSpacing(10);
        flowlayout.setVerticalSpacing(10);
        flowlayout.removeAllViews();
        // Builds two chip rows, spec1 and spec2. The first entry of each is preselected and its id
        // stored, so a spec pair is always queried on open.
        final List<GoodsSpEnitity.Sp1Bean> sp1 = goodsSpEnitity.getSp1();
        final List<GoodsSpEnitity.Sp2Bean> sp2 = goodsSpEnitity.getSp2();

        if (sp1 != null && sp1.size() > 0) {
            for (int i = 0; i < sp1.size(); i++) {
                final GoodsSpEnitity.Sp1Bean sp1Bean = sp1.get(i);
                if (i == 0) {
                    mFkSpecval1Id = sp1.get(0).getPkId();
                    tvSp1.setText(StringUtil.isEmpty(sp1.get(0).getName()) ? "默认" : sp1.get(0).getName());
                }
                String specval1Name = sp1Bean.getName();
                View view2 = LayoutInflater.from(this).inflate(R.layout.addsalegoodactivity_popwindow_colorlayout, null);
                TextView tv = (TextView) view2.findViewById(R.id.tv_color);
                if (StringUtil.isEmpty(specval1Name)) {
                    specval1Name = "默认";
                }
                tv.setText(specval1Name);
                tv.setSelected(false);
                flowlayout.addView(view2);
                final int finalI = i;
                // Selecting a chip updates its id and label and queries stock for the new spec
                // pair.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelect(flowlayout, finalI);
                        mFkSpecval1Id = sp1Bean.getPkId();
                        tvSp1.setText(StringUtil.isEmpty(sp1Bean.getName()) ? "默认" : sp1Bean.getName());
                        getFindSpGoods();
                    }
                });

            }
        }
        setSelect(flowlayout, 0);

        flowlayout2.setHorizontalSpacing(10);
        flowlayout2.setVerticalSpacing(10);
        flowlayout2.removeAllViews();
        if (sp2 != null && sp2.size() > 0) {
            for (int i = 0; i < sp2.size(); i++) {
                final GoodsSpEnitity.Sp2Bean sp2Bean = sp2.get(i);
                if (i == 0) {
                    mFkSpecval2Id = sp2.get(0).getPkId();
                    tvSp2.setText(StringUtil.isEmpty(sp2.get(0).getName()) ? "默认" : sp2.get(0).getName());
                }
                String specval1Name = sp2Bean.getName();
                View view2 = LayoutInflater.from(this).inflate(R.layout.addsalegoodactivity_popwindow_colorlayout, null);
                TextView tv = (TextView) view2.findViewById(R.id.tv_color);
                if (StringUtil.isEmpty(specval1Name)) {
                    specval1Name = "默认";
                }
                tv.setText(specval1Name);
                tv.setSelected(false);
                flowlayout2.addView(view2);
                final int finalI = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelect(flowlayout2, finalI);
                        mFkSpecval2Id = sp2Bean.getPkId();
                        tvSp2.setText(StringUtil.isEmpty(sp2Bean.getName()) ? "默认" : sp2Bean.getName());
                        getFindSpGoods();
                    }
                });
            }
        }
        setSelect(flowlayout2, 0);
        // Initial query for the first spec1 and first spec2.
        getFindSpGoods();
    }

    private void getFindSpGoods() {
        // Queries stock rows for the goods and spec pair. The first row is highlighted and its
        // pkId becomes spPkId; an empty reply leaves spPkId empty so the buy button shows a toast.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkGoodsId", mRowsBean.getFkGoodsId());
        params.put("fkSpecval1Id", mFkSpecval1Id);
        params.put("fkSpecval2Id", mFkSpecval2Id);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "700004", params), "700004", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String url, String result) throws Exception {
                FindGoodsEnitity mFindGoodsEnitity = ParseResponse.getRespObj(result, FindGoodsEnitity.class);
                rows = mFindGoodsEnitity.getRows();
                spPkId = "";
                if (rows.size() > 0) {
                    rows.get(0).setColor(true);
                    // The summary label joins the two chosen spec names with a comma.
                    tvSpAll.setText(tvSp1.getText() + "," + tvSp2.getText());
                    tvSpAll.setVisibility(View.VISIBLE);
                    spPkId = rows.get(0).getPkId();
                }
                mFindGoodsAdapter.setNewData(rows);
            }

            @Override
            public void onError(String url, String errorMsg) throws Exception {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Stock rows of the last spec-pair query, shown by mFindGoodsAdapter.
     */
    private List<FindGoodsEnitity.RowsBean> rows;
    private FindGoodsAdapter mFindGoodsAdapter;

    public class FindGoodsAdapter extends BaseQuickAdapter<FindGoodsEnitity.RowsBean, BaseViewHolder> {
        public FindGoodsAdapter(@Nullable List<FindGoodsEnitity.RowsBean> data) {
            super(R.layout.item_find_goods, data);
        }

        /**
         * Rows with isColor set use the highlighted background; each row shows a member name and
         * its stock.
         */
        @Override
        protected void convert(BaseViewHolder helper, FindGoodsEnitity.RowsBean item) {
            //判断库存数量的颜色
            if (item.isColor()) {
                helper.getView(R.id.llMain).setBackgroundResource(R.drawable.bg_find_goods_num_two);
            } else {
                helper.getView(R.id.llMain).setBackgroundResource(R.drawable.bg_find_goods_num);
            }
            //设置数据
            helper.setText(R.id.shopNmae, item.getMemberName()).setText(R.id.shopNum, item.getInv());
        }
    }

    public void setSelect(FlowLayout myLayout, int pos) {
        // Selects the chip at pos and clears the selection on every other chip of the layout.
        myLayout.getChildAt(pos).setSelected(true);
        int count = myLayout.getChildCount();
        for (int j = 0; j < count; j++) {
            if (j != pos) {
                myLayout.getChildAt(j).setSelected(false);
            }
        }
    }

    /**
     * Binds the filter window's views when it is built. Every action view routes to the activity's
     * onClick, while the left area only closes the window.
     */
    private BasePopupWindow.SetDataListener setDataListener = new BasePopupWindow.SetDataListener() {
        @Override
        public void setData(View view) {
            edi1 = (TextView) view.findViewById(R.id.edi1);
            llLeft = (LinearLayout) view.findViewById(R.id.llLeft);
            ediStoreClass = (EditItem) view.findViewById(R.id.ediStoreClass);
            ediGoodStock = (EditItem) view.findViewById(R.id.ediGoodStock);
            ediSortType = (EditItem) view.findViewById(R.id.ediSortType);
            ediPriceRange = (EditItem) view.findViewById(R.id.ediPriceRange);
            tvEnter = (TextView) view.findViewById(R.id.tvEnter);
            tvReset = (TextView) view.findViewById(R.id.tvReset);
            edi1.setEnabled(false);
            tvEnter.setText("查询");
            llLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.close();
                }
            });
            tvEnter.setOnClickListener(TerSaleOrderNewSelectGoodActitity.this);
            ediStoreClass.setOnClickListener(TerSaleOrderNewSelectGoodActitity.this);
            ediGoodStock.setOnClickListener(TerSaleOrderNewSelectGoodActitity.this);
            ediSortType.setOnClickListener(TerSaleOrderNewSelectGoodActitity.this);
            ediPriceRange.setOnClickListener(TerSaleOrderNewSelectGoodActitity.this);
            tvReset.setOnClickListener(TerSaleOrderNewSelectGoodActitity.this);
        }
    };

    /**
     * Set while buyOne merges the reply: isSp1Add when a spec row with the same spec1 was found,
     * isSp2Add when a matching spec2 was increased.
     */
    private boolean isSp1Add;
    private boolean isSp2Add;

    /**
     * 商品购买一件
     */
    private void buyOne(TerSaleOrderSelectGoodRightGoodEnitity mRigthGoodsEnitity) {
        // Merges one piece of the spec from the reply into mRowsBean, then saves. The reply's
        // first row, spec row and spe2 describe the single spec requested through fkSpecgdsId.
        // With no spec rows on mRowsBean nothing is merged, though the row is still saved.
        isSp1Add = false;
        isSp2Add = false;
        specRows = mRowsBean.getSpecRows();
        if (specRows != null && specRows.size() > 0) {
            TerSaleOrderSelectGoodRightGoodEnitity.RowsBean rowsBean = mRigthGoodsEnitity.getRows().get(0);
            TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean specRowsBean = rowsBean.getSpecRows().get(0);
            TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = specRowsBean.getSpe2List().get(0);
            for (int i = 0; i < specRows.size(); i++) {
                TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean sb = specRows.get(i);
                String fkSpecval1Id1 = spe2ListBean.getFkSpecval1Id();
                String fkSpecval1Id = sb.getFkSpecval1Id();
                // Same spec1: a spe2 with the same spec2 gains one piece, e.g. red M with 2
                // becomes 3; otherwise the reply's spe2 is appended with a count of 1.
                if (fkSpecval1Id1.equals(fkSpecval1Id)) {//相同的颜色，添加的sp1也相同
                    List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean> currentSpe2List = sb.getSpe2List();
                    for (int a = 0; a < currentSpe2List.size(); a++) {
                        String fkSpecval2Id = spe2ListBean.getFkSpecval2Id();
                        String fkSpecval2Id1 = currentSpe2List.get(a).getFkSpecval2Id();
                        if (fkSpecval2Id.equals(fkSpecval2Id1)) {//颜色，尺码都相同时，数量+1；
                            int num = currentSpe2List.get(a).getNum();
                            currentSpe2List.get(a).setNum(num + 1);
                            isSp2Add = true;
                        }
                    }
                    //如果尺码没相同的添加进去，不然不添加
                    if (!isSp2Add) {
                        spe2ListBean.setNum(1);
                        currentSpe2List.add(spe2ListBean);
                    }
                    isSp1Add = true;
                }
            }
            //如果规格中没有相同的颜色时，添加进去，并且添加一件商品就是一个数。其他的就是从查询列表中直接添加一件进去
            if (!isSp1Add) {
                // No spec row shares the spec1: the reply's whole first spec row is appended, with
                // its first spe2 set to 1.
                TerSaleOrderSelectGoodRightGoodEnitity.RowsBean rowsBean1 = mRigthGoodsEnitity.getRows().get(0);
                TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean specRowsBean1 = rowsBean1.getSpecRows().get(0);
                TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean1 = specRowsBean1.getSpe2List().get(0);
                spe2ListBean1.setNum(1);
                specRows.add(rowsBean1.getSpecRows().get(0));
            }
        }
        // Totals must be computed first, since saveDataAndPrice writes outShowTotalNum to the
        // goods row.
        caculatorTotalNumsMoney();
        saveDataAndPrice();
    }

    public final class CustomLoadMoreView extends LoadMoreView {
        /**
         * Footer layout and view ids for the loading and failed states; the end state id is 0.
         */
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

        /**
         * With the end view gone, nothing appears under the list once loadMoreEnd is called.
         */
        @Override
        public boolean isLoadEndGone() {
            return true;
        }
    }
}
