/*
 * Lets the user pick retail goods for a sale: it loads a category list and a paged goods list from
 * the server, and filters the goods by category, keyword or a scanned barcode. The intent extra
 * terSale chooses between two goods endpoints; when it is set, each page is shown only after a
 * staff-discount lookup that turns on min/max price limits. Row clicks toggle items in the static
 * selectGoods list, and typed prices are checked against either the staff limits or the tag price.
 * The shared fields page, isGoods and barcode tie the search, scan and load-more paths together.
 * Save or the hardware back key returns the selection as the activity result.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseRequest;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResCategoryClassEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStaffDiscount;
import com.draratra.eshangle.model.enitity.response.ResSubCategory;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.CateGoryAdapter;
import com.draratra.eshangle.view.adapter.SelectGoodsAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * The activity itself serves as the click listener for the back, save and scan icons, which
 * onClick tells apart.
 */
public class SelectRetailSaleGoodsListActivity extends BaseActivity{
    private ListView categoryTitle;
    private View categoryHead;
    private ImageView categoryHeadIndicator;
    private TextView categoryHeadText;
    private RecyclerView mRcv_goods;
    private SelectGoodsAdapter mSelectGoodsAdapter;
    private CateGoryAdapter cateGoryAdapter;
    private ImageView iv_scane, imvClear;
    private EditText edtSearch;
    /**
     * Holds every page loaded so far for the current filter; it is cleared when a page-1 response
     * arrives and is what the adapter displays.
     */
    private List<ResSelecRetailGoodsListEnitity> responses = new ArrayList<>();
    /**
     * Each category response is appended here, and a new CateGoryAdapter is built over it.
     */
    private List<ResCategoryClassEnitity> responeCategory = new ArrayList<>();
    private String clientDiscountStr;
    /**
     * Next page to request: reset to 1 whenever the filter changes, and incremented only after a
     * non-empty goods response.
     */
    private int page = 1;
    /**
     * An empty subCategoryId means all categories, which the list's header row stands for.
     */
    private String subCategoryId = "", keyWord = "";
    /**
     * A non-empty terSale switches loading to the 005022 endpoint plus the staff-discount lookup.
     * barcode is a one-shot filter that is cleared after every goods response.
     */
    private String buyerId = "", terSale = "", barcode = "";
    private String fkWarehouseId = "";
    /**
     * Sent only to the 005022 endpoint; it defaults to 0 when the intent has no such extra.
     */
    private int isReturn = 0;
    private boolean isSelectMember = false;
    /**
     * 1 means no client discount; initData replaces it with the parsed extra when one is given.
     */
    private double clientDiscount = 1;
    /**
     * Non-null only after a 001026 lookup in which at least one member flag is non-zero. It
     * enables the min/max price rules and sets isHaveMinMax in the result.
     */
    private ResStaffDiscount resStaffDiscount;
    private TextView mTvLeftFive;
    /**
     * The row last clicked or whose price field last gained focus; mWatcher reads it together with
     * mTvLeftFive.
     */
    private ResSelecRetailGoodsListEnitity mEnitity;
    /**
     * Static: it holds the caller's selection (which the caller empties when it closes) and the
     * chosen items across pages and searches, and is returned as the result when leaving through
     * save or the back key.
     */
    public static List<ResSelecRetailGoodsListEnitity> selectGoods = new ArrayList<>();
    private String storageId;
    private View.OnClickListener onClickListener;
    private EditText curEdiprice;
    private ResSelecRetailGoodsListEnitity curItem;
    private TextView tvCurDiscount;
    private boolean flag;
    /**
     * Position of the last clicked row.
     */
    private int mPosition;
    private List<ResSelecRetailGoodsListEnitity> mList;
    /**
     * Set once a goods response comes back empty, so load-more ends without another request;
     * getData clears it when a page-1 request starts.
     */
    private boolean isGoods;
    protected int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views exist before any view lookups the
        // base class's creation may trigger.
        setContentView(R.layout.activity_manage_select_goods_list);
        super.onCreate(savedInstanceState) ;
    }

    @Override
    protected void initView( ){
        categoryTitle = (ListView) findViewById(R.id.categoryTitle);
        // The head row becomes the ListView header, which shifts click positions by one: position
        // 0 means all categories and position n maps to adapter item n-1. It is added here, before
        // getCategoryData sets the adapter.
        categoryHead = LayoutInflater.from(ProjectApplication.getAppContext()).inflate(R.layout.layout_category_head,null);
        categoryHeadIndicator = (ImageView) categoryHead.findViewById(R.id.iv_category_head);
        categoryHeadText = (TextView) categoryHead.findViewById(R.id.tv_category_head);
        // Orange marks the header as selected, matching the initial empty subCategoryId.
        categoryHeadText.setTextColor(getResources().getColor(R.color.com_orange));
        categoryTitle.addHeaderView(categoryHead);
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_save);
        mRcv_goods = (RecyclerView) findViewById(R.id.rcv_goods);
        mRcv_goods.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; rows appear when setAdapter or the staff-discount
        // callback calls setNewData.
        mSelectGoodsAdapter = new SelectGoodsAdapter(R.layout.layout_manage_item_select_goods_retail_goods, null);
        mRcv_goods.setAdapter(mSelectGoodsAdapter);
        iv_scane = (ImageView) findViewById(R.id.iv_scane);
        imvClear = (ImageView) findViewById(R.id.iv_clear);
        edtSearch = (EditText) findViewById(R.id.et_search);
    }

    @Override
    protected void initListener(){
        onClickListener = this;
        categoryTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 经实验得出，当分类集合为空时也是当成选中第一个item进行操作
                if (position == 0) {
                    // The header row clears the category filter and reloads from page 1, then
                    // returns before the position-1 lookup below.
                    subCategoryId = "";
                    page = 1;
                    cateGoryAdapter.setSelectPosition(0);
                    categoryHeadText.setTextColor(getResources().getColor(R.color.com_orange));
                    categoryHeadIndicator.setVisibility(View.VISIBLE);
                    getData();
                    return;
                }
                categoryHeadIndicator.setVisibility(View.GONE);
                categoryHeadText.setTextColor(getResources().getColor(R.color.com_black));
                // The header takes position 0, so the adapter index is position minus one.
                cateGoryAdapter.setSelectPosition(position - 1);
                Object object = cateGoryAdapter.getItem(position - 1);

                if (object instanceof ResSubCategory) {
                    ResSubCategory item = (ResSubCategory) object;
                    // Clicking the already selected category only resets the page counter and does
                    // not reload.
                    if (subCategoryId == item.getSubClassId()) {
                        page = 1;
                        return;
                    }
                    // A new category replaces the filter and the list is reloaded from page 1.
                    subCategoryId = item.getSubClassId();
                    page = 1;
                    mSelectGoodsAdapter.getData();
                    getData();
                }
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // A search starts on the keyboard's send action or on an Enter key event. keyEvent
                // may be null for plain IME actions, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())
                        ) {
                    // The keyword is taken from the field only here and in the clear handler, so
                    // typing alone does not change the query.
                    keyWord = edtSearch.getText().toString();
                    page = 1;
                    getData();
                    ScreenUtil.showSoftInput(false);
                    // Returning false leaves the key event to the default handling as well.
                    return false;
                }
                return false;
            }
        });
        imvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field also clears the keyword and reloads from page 1 with no text
                // filter.
                edtSearch.setText("");
                keyWord = edtSearch.getText().toString();
                page = 1;
                getData();
                ScreenUtil.showSoftInput(false);
            }
        });

        imvBack.setOnClickListener(this);
        iv_scane.setOnClickListener(this);
        mSelectGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row click toggles that goods item in or out of selectGoods and attaches price
                // validation to the row's price field.
                mPosition = position;
                 EditText edtPrice = (EditText) view.findViewById(R.id.edtPrice);
                 EditText etNumber = (EditText) view.findViewById(R.id.et_number);
                 mTvLeftFive = (TextView) view.findViewById(R.id.tvLeftFive);
                 LinearLayout llSelectAmount = (LinearLayout) view.findViewById(R.id.llSelectAmount);
                 ImageView imvSelect = (ImageView) view.findViewById(R.id.imvSelect);

                 mEnitity = (ResSelecRetailGoodsListEnitity) adapter.getItem(position);

                // Selecting takes the amount from the row's number field when it has text, which
                // must then be digits for Integer.parseInt; otherwise the entity keeps its amount.
                // The price text is copied as-is.
                if (!mEnitity.isSelect()){
                    edtPrice.setFocusable(true);
                    edtPrice.setFocusableInTouchMode(true);
                    mEnitity.setSelect(true);
                    String amountText = etNumber.getText().toString();
                    mEnitity.setAmount(StringUtil.isEmpty(amountText) ? mEnitity.getAmount() : Integer.parseInt(amountText));
                    mEnitity.setSalePrice(edtPrice.getText().toString());
                    // The entity object itself is added. Later removal matches through the
                    // entity's equals.
                    selectGoods.add(mEnitity);
                    imvSelect.setSelected(true);
                    llSelectAmount.setVisibility(View.VISIBLE);
                }else {
                    // Deselecting makes the price field uneditable and hides the amount controls.
                    edtPrice.setFocusable(false);
                    edtPrice.setFocusableInTouchMode(false);
                    mEnitity.setSelect(false);
                    selectGoods.remove(mEnitity);
                    imvSelect.setSelected(false);
                    llSelectAmount.setVisibility(View.GONE);
                }
                // The row and its label are captured here, so the focus listener acts on this row
                // even after mEnitity moves to another one.
                final ResSelecRetailGoodsListEnitity rowItem = mEnitity;
                final TextView rowLeftFive = mTvLeftFive;
                // Gaining focus makes this row current for mWatcher and attaches it. Losing focus
                // detaches it first, so the text resets below do not run priceChange again.
                edtPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                            if(hasFocus){
                                mEnitity = rowItem;
                                mTvLeftFive = rowLeftFive;
                                edtPrice.addTextChangedListener(mWatcher);
                            }else{
                                edtPrice.removeTextChangedListener(mWatcher);
                                // With staff discount active, an empty price or one outside [min,
                                // max] is reset to the max. For example, min 50 and max 100 with
                                // 120 typed shows the range toast and sets the text to "100.0".
                                if (rowItem.isTer() && resStaffDiscount != null) {// 有员工折扣
                                    String salePrice = edtPrice.getText().toString();
                                    Log.e("======", rowItem.getMinPrice() + "" + rowItem.getMaxPrice());
                                    if (StringUtil.isEmpty(salePrice) || Double.parseDouble(salePrice) < rowItem.getMinPrice() || Double.parseDouble(salePrice) > rowItem.getMaxPrice()) {   //销售价小于最小价格 销售价大于最大价格
                                        ToastUtil.showToast(String.format("您能设置的价格范围为%.2f元到%.2f", rowItem.getMinPrice(), rowItem.getMaxPrice()));
                                        edtPrice.setText("" + rowItem.getMaxPrice());
                                    }
                                } else {         //没有员工折扣
                                    // A tag price of "--" means there is no tag to compare
                                    // against. A price above the tag price is reset to the item's
                                    // max price.
                                    if (!StringUtil.isEmpty(edtPrice.getText().toString()) && !rowItem.getTagPrice().equals("--")) {
                                        if (Double.parseDouble(edtPrice.getText().toString()) > Double.parseDouble(rowItem.getTagPrice())) {//销售价大于吊牌价
                                            ToastUtil.showToast("销售价不能大于吊牌价");
                                            edtPrice.setText("" + rowItem.getMaxPrice());
                                            return;
                                        }
                                    }

                                }
                            }
                    }
                });
            }
        });
        mSelectGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Minus and plus change the amount by one and mark the item selected in place;
                // only that row is redrawn.
                switch (view.getId()) {
                    case R.id.btnMinus:
                        ResSelecRetailGoodsListEnitity item1 = (ResSelecRetailGoodsListEnitity) adapter.getItem(position);
                        item1.setSelect(true);
                        item1.setAmount(item1.getAmount() - 1);
                        mSelectGoodsAdapter.notifyItemChanged(position);
                        Log.e("数字", item1.getAmount() + "");
                        break;
                    case R.id.btnPlus:
                        ResSelecRetailGoodsListEnitity item2 = (ResSelecRetailGoodsListEnitity) adapter.getItem(position);
                        item2.setSelect(true);
                        item2.setAmount(item2.getAmount() + 1);
                        mSelectGoodsAdapter.notifyItemChanged(position);
                        Log.e("数字", item2.getAmount() + "");
                        break;
                    case R.id.imvGoods:
                        ResSelecRetailGoodsListEnitity goods = (ResSelecRetailGoodsListEnitity) adapter.getItem(position);
                        // For user type "7" the detail page is opened by spec-goods id; for all
                        // other types it is opened by goods id.
                        if ("7".equals(User.userType)) {
                            startToGoodsDetail(goods.getFkSpecgdsId(), goods.getSpecgdsImgSrc(), goods.getGoodsName(), goods.getGoodsName(), "");
                        } else {
                            startToGoodsDetail(goods.getFkGoodsId(), goods.getSpecgdsImgSrc(), goods.getGoodsName(), goods.getGoodsName(), "");
                        }
                        break;
                }
            }
        });
        mSelectGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The request is posted to the RecyclerView so it runs after the current layout
                // pass. Once isGoods is set, loading simply ends.
                mRcv_goods.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isGoods) {
                            mSelectGoodsAdapter.loadMoreEnd();
                        } else {
                            getData();
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择零售商品");
        // All filters and modes come from the caller's intent. A missing string extra is null, and
        // the checks below rely on that.
        buyerId = getIntent().getStringExtra("buyerId");
        keyWord = getIntent().getStringExtra("keyWord");
        terSale = getIntent().getStringExtra("terSale");
        barcode = getIntent().getStringExtra("barcode");
        storageId = getIntent().getStringExtra("storageId");
        clientDiscountStr = getIntent().getStringExtra("clientDiscount");
        // With no client discount the adapter gets discount 1 and non-member mode. Otherwise the
        // extra must parse as a double, and member mode is turned on.
        if (TextUtils.isEmpty(clientDiscountStr)){
            clientDiscount = 1;
            isSelectMember = false;
            mSelectGoodsAdapter.setClientDiscount(clientDiscount);
            mSelectGoodsAdapter.setIsSelectMember(isSelectMember);
        }else {
            clientDiscount = Double.parseDouble(clientDiscountStr);
            isSelectMember = true;
            mSelectGoodsAdapter.setClientDiscount(clientDiscount);
            mSelectGoodsAdapter.setIsSelectMember(isSelectMember);
        }
        fkWarehouseId = getIntent().getStringExtra("fkWarehouseId");
        isReturn = getIntent().getIntExtra("isReturn", 0);
        // A null keyword or barcode is turned into "" so requests send empty strings.
        if (StringUtil.isEmpty(keyWord)) {
            keyWord = "";
        }
        if (StringUtil.isEmpty(barcode)) {
            barcode = "";
        }
        // The goods and category requests are started together and do not depend on each other.
        getData();
        getCategoryData();
    }

    private void setAdapter() {
        // Without terSale the page is shown at once. With it, the adapter is updated only in the
        // 001026 callback, so every loaded page triggers another staff-discount lookup.
        if (TextUtils.isEmpty(terSale)) {
            mSelectGoodsAdapter.setNewData(responses);return;
        }else{
            getStaffDiscount();
        }
    }

    private void getStaffDiscount() {
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001026", hashMap), "001026", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String apiCode, String response) throws Exception {
                // When both member flags are 0 the discount is dropped. A null value then means no
                // min/max rules in priceChange, in the focus check or in the result flag.
                resStaffDiscount = ParseResponse.getRespObj(response, ResStaffDiscount.class);
                if(resStaffDiscount.getUserIsMember() == 0 && resStaffDiscount.getUserMember() == 0){
                    resStaffDiscount = null;
                }
                // The adapter gets the discount before the data, so rows are drawn with the
                // current price rules.
                mSelectGoodsAdapter.setStaffDiscount(resStaffDiscount);
                mSelectGoodsAdapter.setNewData(responses);
            }

            @Override
            public void onError(String apiCode, String Msg) throws Exception {
                // On error only a toast is shown, and the newly loaded page is not passed to the
                // adapter.
                ToastUtil.showToast(Msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Acts on mEnitity and mTvLeftFive, which are both set to the row whose price field has focus.
     */
    TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 文本改变之后执行
            if (mEnitity.isSelect()){
                priceChange(s.toString(), mEnitity, mTvLeftFive);
            }
        }
    };

    /**
     * Checks a typed price, stores it on the entity and updates the row's discount label. Input
     * that does not parse, including empty text, shows a toast and leaves the entity unchanged.
     */
    public void priceChange(String price, ResSelecRetailGoodsListEnitity enitity, TextView tvLeftFive) {
        double salePrice;
        try {
            salePrice = Double.parseDouble(price);
        }
        catch (NumberFormatException e) {
            ToastUtil.showToast("请输入正确的价格");
            return;
        }
        // With staff discount active, an out-of-range price stores the max instead and leaves
        // priceIsChange as it was. For example, min 80, max 120 and input "150" store "120.0".
        if (enitity.isTer() && resStaffDiscount != null) {// 有员工折扣
            if (salePrice < enitity.getMinPrice() || salePrice > enitity.getMaxPrice()) {   //销售价小于最小价格/ 销售价大于最大价格
                ToastUtil.showToast(String.format("您能设置的价格范围为%.2f元到%.2f", enitity.getMinPrice(), enitity.getMaxPrice()));
                enitity.setSalePrice("" + enitity.getMaxPrice());
            }else {
                enitity.setSalePrice(price);
                enitity.setPriceIsChange(true);
            }
        } else {                    //没有员工折扣
            // A "--" tag price skips the check. A price above the tag stores the max price and
            // returns before the label is updated.
            if (!StringUtil.isEmpty(price) && !enitity.getTagPrice().equals("--") && salePrice > Double.parseDouble(enitity.getTagPrice())) {//销售价大于吊牌价
                ToastUtil.showToast("销售价不能大于吊牌价");
                enitity.setSalePrice("" + enitity.getMaxPrice());
                return;
            }
            Log.e("====",salePrice + "");
            enitity.setSalePrice(price);
            enitity.setPriceIsChange(true);

        }
        // The label uses the stored sale price: a sale of "80" against a tag of "100" shows
        // "折扣:0.8".
        tvLeftFive.setText("折扣:" + getDiscount(enitity.getSalePrice(), enitity.getTagPrice()));
    }

    /**
     * 获取折扣
     * @param salePrice
     * @param tagPrice
     * @return
     */
    private double getDiscount(String salePrice, String tagPrice) {
        // An empty sale or tag price yields a discount of 1.
        if (StringUtil.isEmpty(salePrice) || StringUtil.isEmpty(tagPrice)) {
            return 1;
        }
        // If either string fails to parse, both values fall back to 0.
        double sale = 0, tag = 0;
        try {
            sale = Double.valueOf(salePrice);
            tag = Double.valueOf(tagPrice);
        } catch (Exception e) {
            sale = 0;
            tag = 0;
        }
        // A sale price below 0.00001 is treated as 1 before dividing.
        sale = sale < 0.00001 ? 1 : sale;
        double discount = sale / tag;
        // Locale.US fixes '.' as the decimal mark, so parseDouble can read the rounded text back.
        // 0.8 becomes "0.80" and then 0.8 again.
        String discoutStr = String.format(Locale.US, "%.2f", discount);
        Log.e("多少折扣：",discoutStr + "#" + salePrice + "#" + tagPrice);
        return Double.parseDouble(discoutStr);
    }

    @Override
    public void onClick(View v) {
        // The back icon finishes without setting a result, while the hardware back key goes
        // through getSelectgoodsList and returns the selection.
        if (v.getId() == R.id.imvBack){ finishToActivity(); }
        if (v == imvRight){
            getSelectgoodsList();
        }
        if (v == iv_scane) {//扫码器
            // Request code 256 links the scanner result to onActivityResult.
            startToActivityForResult(CaptureActivity.class, 256);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful scan sets the one-shot barcode and reloads page 1. The keyword and category
        // filters are kept, and a cancelled scan changes nothing.
        if (requestCode == 256) {
            if (resultCode != RESULT_OK) {
                return;
            }
            String code = data.getStringExtra("code");
            page = 1;
            barcode = code;
            getData();
        }
    }
    private void getData() {
        // A page-1 request clears isGoods so that load-more works again under the new filter.
        if (page == 1) {
            isGoods = false;
        }
        // terSale picks the endpoint: 005008 by default, or 005022 for terminal sale.
        if (StringUtil.isEmpty(terSale)) {
            getDataList(page, keyWord);
        } else {
            getDataList2(page, keyWord);
        }
    }
    private void getCategoryData() {
        // The category request sends an empty supplierId. It is only started from initData.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("supplierId", "");
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "006014", map), "006014", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String apiCode, String Msg) throws Exception {
                // New categories are appended and a fresh adapter is set over the whole list.
                responeCategory.addAll(ParseResponse.getRespList(Msg, ResCategoryClassEnitity.class));
                cateGoryAdapter = new CateGoryAdapter(SelectRetailSaleGoodsListActivity.this, responeCategory);
                categoryTitle.setAdapter(cateGoryAdapter);
            }

            @Override
            public void onError(String apiCode, String Msg) throws Exception {
                ToastUtil.showToast(Msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void getDataList2(int currPage, String keyWord) {
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        // Here the category id goes through ParseRequest.addHashtable instead of this map. When a
        // barcode is present an empty class id is given in its place.
        if (!TextUtils.isEmpty(subCategoryId)) {
            if (TextUtils.isEmpty(barcode)) {
                ParseRequest.addHashtable("fkClassId", subCategoryId);
            } else {
                ParseRequest.addHashtable("fkClassId", "");
            }
        }
        // This endpoint takes the warehouse and return flag from the intent, with pages of 15.
        hashMap.put("fkWarehouseId", fkWarehouseId);
        hashMap.put("isReturn", isReturn);
        hashMap.put("currentPage", currPage);
        hashMap.put("pageSize", 15);
        hashMap.put("keyword", keyWord);
        hashMap.put("barcode", barcode);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005022", hashMap), "005022", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String apiCode, String Msg) throws Exception {
                // An empty page shows a toast and ends load-more; on page 1 it also clears what is
                // on screen. This branch returns before barcode is reset.
                if (ParseResponse.getRespList(Msg, ResSelecRetailGoodsListEnitity.class) != null && ParseResponse.getRespList(Msg, ResSelecRetailGoodsListEnitity.class).size() == 0) {
                    ToastUtil.showToast("暂无更多商品");
                    if (page == 1) {
                        responses.clear();
                        mSelectGoodsAdapter.setNewData(responses);
                    }
                    isGoods = true;
                    mSelectGoodsAdapter.loadMoreEnd();
                    return;
                }else {
                    // The raw page is kept in mList; responses receives the same page parsed
                    // again.
                    mList = ParseResponse.getRespList(Msg, ResSelecRetailGoodsListEnitity.class);
                    if (page == 1) {
                        responses.clear();
                    }
                    // page advances only after a non-empty page, so the next load-more asks for
                    // the following one.
                    page++;
                    responses.addAll(ParseResponse.getRespList(Msg, ResSelecRetailGoodsListEnitity.class));
                    // 员工价格比较，最小和最高
                    for (ResSelecRetailGoodsListEnitity item : responses) {
                        item.setTer(true);
                    }
                    // Earlier selections are copied onto the fresh row objects before the list is
                    // shown.
                    setSelectGoods();
                    setAdapter();
                }
                // Clearing barcode after the response means load-more pages are fetched without
                // the scanned code.
                barcode ="";
            }
            @Override
            public void onError(String apiCode, String Msg) throws Exception {
                barcode ="";
                ToastUtil.showToast(Msg);
            }
            @Override
            public void onFailure() throws Exception {
                barcode ="";
            }
        });
    }

    /**
     * Default goods query (005008) with the buyer id, pages of 15 and an optional category filter.
     * Items loaded here are not marked ter.
     */
    private void getDataList(int currPage, String keyWord) {
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        // With a barcode present the class id is sent empty, so a scan goes out with no category.
        if (!TextUtils.isEmpty(subCategoryId)) {
            if (StringUtils.isEmpty(barcode)) {
                hashMap.put("fkClassId", subCategoryId);
            } else {
                hashMap.put("fkClassId", "");
            }
        }
        hashMap.put("currentPage", currPage);
        hashMap.put("pageSize", 15);
        hashMap.put("keyword", keyWord);
        hashMap.put("buyerId", buyerId);
        hashMap.put("barcode", barcode);
        // The warehouse filter is sent only when the caller passed a storageId.
        if(storageId != null){
            hashMap.put("fkWarehouseId", storageId);
        }
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005008", hashMap), "005008", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String apiCode, String Msg) throws Exception {
                // An empty page shows a toast, clears the screen on page 1 and stops further
                // load-more until the filter changes.
                if (ParseResponse.getRespList(Msg, ResSelecRetailGoodsListEnitity.class) != null && ParseResponse.getRespList(Msg, ResSelecRetailGoodsListEnitity.class).size() == 0) {
                    ToastUtil.showToast("暂无商品");
                    if (page == 1) {
                        responses.clear();
                        mSelectGoodsAdapter.setNewData(responses);
                    }
                    isGoods = true;
                    mSelectGoodsAdapter.loadMoreEnd();
                    return;
                }else {
                    if (page == 1) {
                        responses.clear();
                    }
                    // The page number is bumped before the items are added, so the next load-more
                    // asks for the following page.
                    page++;
                    responses.addAll(ParseResponse.getRespList(Msg, ResSelecRetailGoodsListEnitity.class));
                    setSelectGoods();
                    //设置adapter
                    setAdapter();
                }
                // The scanned code is dropped after the response, so it filters this request only.
                barcode ="";
            }
            @Override
            public void onError(String apiCode, String Msg) throws Exception {
                barcode ="";
                ToastUtil.showToast(Msg);
            }
            @Override
            public void onFailure() throws Exception {
                barcode ="";
            }
        });
    }

    /**
     * Restores the selection on rows just loaded by matching fkSpecgdsId, which must be non-null
     * on the loaded rows. Selected state, price flag, sale price, amount and present flag are
     * copied across. The work is selected count times loaded count.
     */
    private void setSelectGoods() {
        for (ResSelecRetailGoodsListEnitity goodsListEnitity : selectGoods) {
            for (ResSelecRetailGoodsListEnitity enitity : responses) {
                if (enitity.getFkSpecgdsId().equals(goodsListEnitity.getFkSpecgdsId())) {
                    enitity.setSelect(true);
                    enitity.setPriceIsChange(goodsListEnitity.getPriceIsChange());
                    enitity.setSalePrice("" + goodsListEnitity.getSalePrice());
                    enitity.setAmount(goodsListEnitity.getAmount());
                    enitity.setIsPresent(goodsListEnitity.getIsPresent());
                    Log.e("售价=====",goodsListEnitity.getSalePrice());
                }
            }
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, with repeat count 0, returns the selection; the event is
        // consumed so the default back handling does not run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            getSelectgoodsList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getSelectgoodsList(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The static list is put into the bundle as Serializable, which the ArrayList created
        // above satisfies.
        bundle.putSerializable("selectGoods", (Serializable) selectGoods);
        intent.putExtras(bundle);
        // isHaveMinMax tells the caller whether prices were limited by a staff discount.
        if(resStaffDiscount == null){
            intent.putExtra("isHaveMinMax", false);
        }else{
            intent.putExtra("isHaveMinMax", true);
        }
        // RESULT_OK is returned even when nothing is selected.
        setResult(RESULT_OK, intent);
        finishToActivity();
    }

}
