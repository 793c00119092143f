/*
 * Shows a paged stock search list whose filters are collected from a popup window and from several
 * picker screens, then sent to request "004023". Pull-to-refresh and the popup's query button both
 * reset to page 1 and rebuild the filters, while load-more asks for the next page with the same
 * filters. Picking a category triggers request "004027", which fills the year and season options;
 * those options are needed before the year and season pickers will open. Scanning a barcode
 * reloads page 1 at once. Tapping a row opens the detail screen for that item.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.other.SimpleEnitity;
import com.draratra.eshangle.model.enitity.response.ResBrandListEnitity;
import com.draratra.eshangle.model.enitity.response.ResCategoryEnitity;
import com.draratra.eshangle.model.enitity.response.ResStockProEnitity;
import com.draratra.eshangle.model.enitity.response.ResStockSearchListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectCategory1Activity;
import com.draratra.eshangle.view.activity.common.SelectEnitityActivity;
import com.draratra.eshangle.view.activity.common.SelectShopInCategoryActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderSearchGoodWindowComSelectPriceRangeActivity;
import com.draratra.eshangle.view.activity.mine.BrandListActivity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.window.OutInStockSearchWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.draratra.frame.view.widget.ColorTextView;
import com.draratra.frame.view.window.TimePopupWindow;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class StockSearchListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {


    private RefreshLayout refreshLayout;
    /**
     * True while the pending request is a refresh, so its response replaces the list instead of
     * appending to it. It starts true, so the first load at startup also clears the list.
     */
    private boolean isRefresh = true;
    /**
     * Page number of the most recent request, starting at 1. Error handling steps it back by one
     * after a failed load-more.
     */
    private int page = 1;
    private String goFrom = "";
    private String keyWord = "";
    private TimePopupWindow timeWindow;

    private List<ResStockSearchListEnitity> responses = new ArrayList<>();

    private StockSearchListAdapter baseAdapter;
    private EditItem ediKeyWord;
    private EditItem ediCategory;
    private EditItem ediYear;
    private EditItem ediSeason;
    private EditItem ediBrand;
    private EditItem ediStorage;
    private EditItem ediShopCategory;
    private EditItem ediKucunSort;
    private EditItem ediPic;
    private TextView tvEnter;
    private TextView tvReset;
    private OutInStockSearchWindow window;
    private ArrayList<SimpleEnitity> yearList = new ArrayList<>();
    private ArrayList<SimpleEnitity> seasonList = new ArrayList<>();
    private List<ResStockProEnitity> stockPros = new ArrayList<>();
    /**
     * Set when a year or season picker is opened. getReqPro reads it to choose which option list
     * to search.
     */
    private int proType = 0;//0为年份 1为季节
    /**
     * Chosen year and season entries, taken from years and seasons. check copies the non-null ones
     * into pros before a query, and choosing a new category clears both.
     */
    private ReqStockProEnitity year;
    private ReqStockProEnitity season;

    private ResCategoryEnitity category;
    private ResBrandListEnitity brand;
    private ResStorageListEnitity storage;
    /**
     * Attribute filters sent as "attrJson". check rebuilds the list before every refresh or
     * load-more.
     */
    private ArrayList<ReqStockProEnitity> pros = new ArrayList<>();

    private SelectShopInCategoryActivity.ResShopInCategoryEnititiy shopInCategory;

    private String barcode = "";
    private String priceFlag;
    private String minPrice;
    private String maxPrice;
    /**
     * sortType is the order sent to the server. sortFlag true pairs with "DESC", and each click on
     * the sort item flips both fields together.
     */
    private String sortType="DESC";
    private boolean sortFlag=true;
    /**
     * Binds one stock row. The name goes on the first line, the style number on the second, both
     * spec values joined by a space on the third, and the total inventory in orange after a fixed
     * label. The main image is loaded with Glide.
     */
    public class StockSearchListAdapter extends BaseQuickAdapter<ResStockSearchListEnitity, BaseViewHolder> {

        public StockSearchListAdapter(@Nullable List<ResStockSearchListEnitity> data) {
            super(R.layout.layout_com_item6, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ResStockSearchListEnitity item) {
            ColorTextView tvLeftFirst=helper.getView(R.id.tvLeftFirst);
            tvLeftFirst.setInitText(item.getGoodsName(), ResUtil.getColor(R.color.all_black));

            ColorTextView tvLeftTwo=helper.getView(R.id.tvLeftTwo);
            // The text is reset to empty before adding colored text, so that a recycled holder
            // does not keep text from an earlier row.
            tvLeftTwo.setInitText("");
            tvLeftTwo.addColorText(item.getStyleNum(), ResUtil.getColor(R.color.com_gray));

            ColorTextView tvLeftThree=helper.getView(R.id.tvLeftThree);
            tvLeftThree.setInitText("");
            tvLeftThree.addColorText(item.getSpecval1() + " " + item.getSpecval2(), ResUtil.getColor(R.color.com_gray));

            ColorTextView tvLeftFour=helper.getView(R.id.tvLeftFour);
            tvLeftFour.setInitText("库存总数:");
            tvLeftFour.addColorText(item.getInventoryNum(),ResUtil.getColor(R.color.com_orange));

            ImageView imv=helper.getView(R.id.imvDefault);
            GlideUtils.loadImage(StockSearchListActivity.this, item.getMainImgSrc(), imv);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before calling super.onCreate, so the layout is already in place
        // for any view lookups made during base-class setup.
        setContentView(R.layout.activity_comm_smartrefreshlayout_reyclerview);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);//刷新
        refreshLayout.setOnLoadMoreListener(this);//加载


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data. getDataList fills it through addData.
        baseAdapter = new StockSearchListAdapter(null);
        recyclerView.setAdapter(baseAdapter);

        baseAdapter.setOnItemClickListener(this);

    }

    @Override
    protected void initData() {


        // Shows the filter icon and the scan icon in the title bar. onClick tells the two apart by
        // comparing the clicked view with imvRight and imvRight2.
        tvTitle.setText("库存查询");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.manage_ic_filter);
        imvRight2.setVisibility(View.VISIBLE);
        imvRight2.setImageResource(R.drawable.com_ic_scan_white);

        timeWindow = new TimePopupWindow(this, this);
        window = new OutInStockSearchWindow(this, setDataListener);

        // Chooses the first load. A "keyword" extra is put in the keyword field and page 1 is
        // fetched with it. If there is no keyword but there is a "barcode", page 1 is fetched with
        // an empty keyword and the barcode field. With neither, autoRefresh triggers onRefresh.
        // The direct calls skip check, so pros and keyWord are not rebuilt for that first request.
        // ediKeyWord is assigned only in setDataListener.setData.
        String keyword = getIntent().getStringExtra("keyword");
        barcode = getIntent().getStringExtra("barcode");
        if (!TextUtils.isEmpty(keyword)) {
            ediKeyWord.setText(keyword);
            getDataList(page, keyword);
        } else {
            if (!TextUtils.isEmpty(barcode)) {
                getDataList(page, "");
            } else {
                refreshLayout.autoRefresh();
            }
        }


    }

    /**
     * Request code for the price-range screen. The other request codes appear as literals in
     * onClick and onActivityResult.
     */
    private final int REQUEST_PRICE_SEARCH = 13;
    @Override
    protected void initListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, so a cancelled picker keeps the current
        // filter values.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {

            case REQUEST_PRICE_SEARCH:
                String minPriceStr = data.getStringExtra("minPrice");
                String maxPriceStr = data.getStringExtra("maxPrice");
                String priceFlagExtra = data.getStringExtra("priceFlag");
                String priceType = data.getStringExtra("priceType");

                // "notlimit" clears all three price fields. A non-empty minPrice in the same
                // result is checked afterwards and wins. Example: priceType "A", min "10", max
                // "50" sets the label to "A10~50".
                boolean ifUnlimite = data.getBooleanExtra("notlimit", false);
                if (ifUnlimite) {
                    priceFlag = "";
                    minPrice = "";
                    maxPrice = "";
                    ediPic.setValue("不限价格");
                }

                if (null==minPriceStr || "".equals(minPriceStr)){}else {
                    priceFlag = priceFlagExtra;
                    minPrice = minPriceStr;
                    maxPrice = maxPriceStr;
                    ediPic.setValue(priceType +minPriceStr + "~" + maxPriceStr);
                }

                break;

            // Scan result. The code becomes the barcode filter and page 1 is reloaded immediately
            // with an empty keyword. The barcode then stays set and is sent with every later
            // request, because reset does not clear it.
            case 256:
                barcode = data.getStringExtra("code");
                isRefresh = true;
                page = 1;
                getDataList(page, "");
                break;
            case 270:
                storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
                ediStorage.setValue(storage.getWarehouseName());
                break;
            case 272:
                brand = (ResBrandListEnitity) data.getSerializableExtra("enitity");
                ediBrand.setValue(brand.getBrandName());
                break;
            // A new category clears the chosen year and season, because their options belong to
            // the old category. getStockPro then reloads the options. When the category name is
            // "全部", the second-level name is shown instead.
            case 273:
                category = (ResCategoryEnitity) data.getSerializableExtra("enitity");
                year = null;
                season = null;
                ediYear.setValue("年份");
                ediSeason.setValue("季节");
                if (category.getGcName().equals("全部")) {
                    ediCategory.setValue(category.getGcTwoName());
                } else {
                    ediCategory.setValue(category.getGcName());
                }
                getStockPro();
                break;
            // Result code 278 is never requested from this class; getReqPro handles it using the
            // current proType.
            case 278://选择属性
                SimpleEnitity attrEnitity = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                getReqPro(attrEnitity);
                break;
            case 279:
                shopInCategory = (SelectShopInCategoryActivity.ResShopInCategoryEnititiy) data.getSerializableExtra("enitity");
                ediShopCategory.setValue(shopInCategory.getCusclsName());
                break;
            case 281:

                SimpleEnitity enitity = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                // Looks up the year entry whose attrValId equals the picked key, stopping at the
                // first match. If nothing matches, year keeps its earlier value while the label
                // still changes.
                for (ReqStockProEnitity enitity1 : years) {
                    if (enitity1.getAttrValId().equals(enitity.getKey())) {
                        year = enitity1;
                        break;
                    }
                }
                ediYear.setValue(enitity.getValue());
                break;
            case 282:
                SimpleEnitity enitity1 = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                // Same lookup as for years, but against seasons; the first matching entry becomes
                // season.
                for (ReqStockProEnitity enitity2 : seasons) {
                    if (enitity2.getAttrValId().equals(enitity1.getKey())) {
                        season = enitity2;
                        break;
                    }
                }
                ediSeason.setValue(enitity1.getValue());
                break;
        }
    }

    /**
     * Matches the picked key against seasons when proType is 0 and against years otherwise. There
     * is no break, so if several entries share the key, the last one wins.
     */
    private void getReqPro(SimpleEnitity enitity2) {
        if (proType == 0) {
            for (ReqStockProEnitity enitity11 : seasons) {
                if (enitity11.getAttrValId().equals(enitity2.getKey())) {
                    season = enitity11;
                }
            }
        } else {
            for (ReqStockProEnitity enitity11 : years) {
                if (enitity11.getAttrValId().equals(enitity2.getKey())) {
                    year = enitity11;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The popup is created again if it is missing, then shown anchored to the title view.
        if (v == imvRight) {
            if (null == window) {
                window = new OutInStockSearchWindow(this, setDataListener);
            }
            window.show(tvTitle);
        } else if (v == imvRight2) {
            startToActivityForResult(CaptureActivity.class, 256);
        } else if (v == ediYear) {
            // The year and season pickers need a chosen category, and option lists that
            // getStockProList filled from that category. An empty list shows a toast instead of
            // opening the picker.
            if (category == null) {
                ToastUtil.showToast("请先选择分类");
                return;
            }
            if (yearList.size() == 0) {
                ToastUtil.showToast("该分类没有年份");
                return;
            }
            proType = 0;

            Intent intent = new Intent(StockSearchListActivity.this, SelectEnitityActivity.class);
            intent.putExtra("simpleEnitityList", yearList);
            startToActivityForResult(intent, 281);
        } else if (v == ediSeason) {
            if (category == null) {
                ToastUtil.showToast("请先选择分类");
                return;
            }
            if (seasonList.size() == 0) {
                ToastUtil.showToast("该分类没有季节");
                return;
            }
            proType = 1;

            Intent intent1 = new Intent(this, SelectEnitityActivity.class);
            intent1.putExtra("simpleEnitityList", seasonList);
            startToActivityForResult(intent1, 282);
        } else if (v == ediCategory) {
            Intent intent = new Intent(StockSearchListActivity.this, SelectCategory1Activity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 273);
        } else if (v == ediBrand) {
            Intent intent = new Intent(StockSearchListActivity.this, BrandListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 272);
        } else if (v == ediStorage) {
            Intent intent = new Intent(this, StorageListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 270);
        } else if (v == ediShopCategory) {
            startToActivityForResult(new Intent(this, SelectShopInCategoryActivity.class), 279);
        } else if (v.getId() == R.id.btnTimeCancer) {
            timeWindow.dismiss();
        } else if (v.getId() == R.id.tvEnter) {
            refreshLayout.autoRefresh();
            window.close();

        }else if (v.getId()== R.id.ediKucunSort){
            if(sortFlag){
                sortFlag=false;
                ediKucunSort.setValue("数量由小到大");
                sortType="ASC";
            }else {
                sortFlag=true;
                ediKucunSort.setValue("数量由大到小");
                sortType="DESC";
            }
        } else if (v == ediPic) {
            // Passes back the current price values only when they are non-empty, so the picker
            // opens empty after a reset or a "notlimit" result.
            Intent intent = new Intent(this, SaleOrderSearchGoodWindowComSelectPriceRangeActivity.class);
            if (null != priceFlag && !"".equals(priceFlag)) {
                intent.putExtra("priceFlag", priceFlag);
            }
            if (null != minPrice && !"".equals(minPrice)) {
                intent.putExtra("minPrice", minPrice);
            }
            if (null != maxPrice && !"".equals(maxPrice)) {
                intent.putExtra("maxPrice", maxPrice);
            }
            intent.putExtra("isName", 1);
            startToActivityForResult(intent, REQUEST_PRICE_SEARCH);
        } else if (v == tvReset) {
            category = null;
            shopInCategory = null;
            storage = null;
            brand = null;
            year = null;
            season = null;

            priceFlag =null;
            minPrice =null;
            maxPrice =null;
            ediKeyWord.setText("");
            ediYear.setValue("年份");
            ediSeason.setValue("季节");
            ediCategory.setValue("分类");
            ediBrand.setValue("品牌");
            ediStorage.setValue("仓库");
            ediShopCategory.setValue("店铺分类");
            ediPic.setValue("价格区间");
        }
    }

    /**
     * Requests the attribute definitions for the chosen category's gcId. On success it parses them
     * into stockPros and splits them into year and season options. Errors show the server text as
     * a toast, and a failure does nothing.
     */
    private void getStockPro() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pkId", category.getGcId());

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004027", map), "004027", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String json) throws Exception {
                stockPros = ParseResponse.getRespList(json, ResStockProEnitity.class);

                getStockProList();
            }

            @Override
            public void onError(String code, String json) throws Exception {
                ToastUtil.showToast(json);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private ArrayList<ReqStockProEnitity> seasons = new ArrayList<>();
    private ArrayList<ReqStockProEnitity> years = new ArrayList<>();

    /**
     * Rebuilds two parallel pairs of lists from stockPros. For each value of the attribute named
     * "适用季节" or "年份", it adds a request entry (attrId, attrValId, and the parent attribute's
     * sortval as index) and a picker entry (key = the value's pkId, value = its name). Attributes
     * with other names are skipped. Both lists in a pair share the same keys, which is how the
     * pick results in onActivityResult find their request entry.
     */
    private void getStockProList() {
        seasons.clear();
        years.clear();
        seasonList.clear();
        yearList.clear();
        for (ResStockProEnitity enitity : stockPros) {
            if (enitity.getAttrName().equals("适用季节")) {
                for (ResStockProEnitity.ResStockProDetailEnitity enitity1 : enitity.getAttrvalList()) {
                    ReqStockProEnitity enitity2 = new ReqStockProEnitity();
                    enitity2.setAttrId(enitity1.getFkAttrId());
                    enitity2.setAttrValId(enitity1.getPkId());
                    enitity2.setIndex(enitity.getSortval());
                    seasons.add(enitity2);
                    SimpleEnitity simpleEnitity = new SimpleEnitity();
                    simpleEnitity.setKey(enitity1.getPkId());
                    simpleEnitity.setValue(enitity1.getAttrvalName());
                    seasonList.add(simpleEnitity);
                }
            } else {
                if (enitity.getAttrName().equals("年份")) {
                    for (ResStockProEnitity.ResStockProDetailEnitity enitity1 : enitity.getAttrvalList()) {
                        ReqStockProEnitity enitity2 = new ReqStockProEnitity();
                        enitity2.setAttrId(enitity1.getFkAttrId());
                        enitity2.setAttrValId(enitity1.getPkId());
                        enitity2.setIndex(enitity.getSortval());
                        years.add(enitity2);
                        SimpleEnitity simpleEnitity = new SimpleEnitity();
                        simpleEnitity.setKey(enitity1.getPkId());
                        simpleEnitity.setValue(enitity1.getAttrvalName());
                        yearList.add(simpleEnitity);
                    }
                }
            }
        }
    }

    /**
     * Puts the season before the year in pros, then reads the keyword from the popup field. It
     * always returns true, so getData always sends a request.
     */
    private boolean check() {
        pros.clear();
        if (season != null) {
            pros.add(season);
        }
        if (year != null) {
            pros.add(year);
        }

        keyWord = ediKeyWord.getText().toString();
        return true;
    }

    private void getData() {
        if (!check()) return;
        getDataList(page, keyWord);
    }
    /**
     * Binds the popup's views when the window builds its content, and routes their clicks to this
     * activity's onClick. The fields are bound to view ids that differ from their names: ediYear
     * is ediStyle1, ediSeason is ediCategory, ediCategory is ediStyle, ediBrand is ediInStockDate,
     * and ediStorage is ediOutStockDate. Any change to the popup layout must follow these ids.
     */
    private BasePopupWindow.SetDataListener setDataListener=new BasePopupWindow.SetDataListener() {
            @Override
            public void setData(View view) {
                tvEnter=view.findViewById(R.id.tvEnter);
                tvReset=view.findViewById(R.id.tvReset);

                tvReset.setVisibility(View.VISIBLE);
                ediKeyWord=view.findViewById(R.id.ediKeyWord);
                // When the user type is "7", the hint tells the user that the keyword field also
                // accepts a product barcode.
                if("7".equals(User.userType)){
                    ediKeyWord.setHint("商品名称/商品条码");
                }
                ediCategory=view.findViewById(R.id.ediStyle);
                ediYear=view.findViewById(R.id.ediStyle1);
                ediSeason=view.findViewById(R.id.ediCategory);
                ediBrand=view.findViewById(R.id.ediInStockDate);
                ediStorage=view.findViewById(R.id.ediOutStockDate);
                ediShopCategory=view.findViewById(R.id.ediShopCategory);
                ediKucunSort=view.findViewById(R.id.ediKucunSort);
                ediPic=view.findViewById(R.id.ediPic);


                ediYear.setTitle("年份:");
                ediYear.setValue("年份");
                ediSeason.setTitle("季节:");
                ediSeason.setValue("季节");
                ediCategory.setTitle("分类:");
                ediCategory.setValue("分类");
                ediBrand.setTitle("品牌:");
                ediBrand.setValue("品牌");
                ediStorage.setTitle("仓库:");
                ediStorage.setValue("仓库");
                ediShopCategory.setTitle("店铺分类:");
                ediShopCategory.setValue("店铺分类");
                ediShopCategory.setVisibility(View.VISIBLE);


                tvEnter.setText("查询");
                view.findViewById(R.id.llLeft).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.close();
                    }
                });

                tvReset.setOnClickListener(StockSearchListActivity.this);
                ediKeyWord.setOnClickListener(StockSearchListActivity.this);
                tvEnter.setOnClickListener(StockSearchListActivity.this);
                ediYear.setOnClickListener(StockSearchListActivity.this);
                ediSeason.setOnClickListener(StockSearchListActivity.this);
                ediCategory.setOnClickListener(StockSearchListActivity.this);
                ediBrand.setOnClickListener(StockSearchListActivity.this);
                ediStorage.setOnClickListener(StockSearchListActivity.this);
                ediShopCategory.setOnClickListener(StockSearchListActivity.this);
                ediKucunSort.setOnClickListener(StockSearchListActivity.this);
                ediPic.setOnClickListener(StockSearchListActivity.this);
            }
       };

    /**
     * Builds the query for one page of 15 items. Unset object filters are sent as empty strings.
     * The price fields are added only when they are non-empty, and the barcode only when it is
     * non-empty. The page parameter shadows the field, so the callbacks can compare the requested
     * page with the current one.
     */
    private void getDataList(int page, String keyWord) {


        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("currentPage", page);
        map.put("pageSize", 15);

        map.put("keyword", keyWord);
        if (!TextUtils.isEmpty(barcode)) {
            map.put("barcode", barcode);
        }

        map.put("goFrom", "0");
        map.put("classId", category != null ? category.getGcId() : "");
        map.put("cusClassId", shopInCategory != null ? shopInCategory.getPkId() : "");
        map.put("enId", storage != null ? storage.getPkId() : "");
        map.put("fkBrandId", brand != null ? brand.getPkId() : "");
        map.put("attrJson", pros);
        map.put("sortType", sortType);
        if (!StringUtil.isEmpty(priceFlag)) {
            map.put("priceFlag", priceFlag);
        }
        if (!StringUtil.isEmpty(minPrice)) {
            map.put("minPrice", minPrice);
        }
        if (!StringUtil.isEmpty(maxPrice)) {
            map.put("maxPrice", maxPrice);
        }

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004023", map), "004023", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String json) throws Exception {

                responses = ParseResponse.getRespList(json, ResStockSearchListEnitity.class);
                // A null parse result returns before finishRefresh or finishLoadMore is called on
                // the layout.
                if (responses == null) return;
                // A refresh clears the current rows and re-enables load-more. A load-more that
                // returns no rows shows a toast and marks the list as complete, so further
                // load-more calls stop until the next refresh.
                if (isRefresh) {
                    baseAdapter.getData().clear();
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.finishLoadMore();
                    if (responses.size() == 0) {
                        ToastUtil.showToast("数据全部加载完毕");
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                baseAdapter.addData(responses);

            }

            @Override
            public void onError(String code, String json) throws Exception {
                // Rolls the page counter back only when this request was a load-more and no newer
                // request has moved the counter. Example: if loading page 3 fails, page goes back
                // to 2, so the next load-more asks for page 3 again. Page 1 is never decremented.
                if (page > 1 && StockSearchListActivity.this.page == page) {
                    StockSearchListActivity.this.page--;
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                ToastUtil.showToast(json);
            }

            @Override
            public void onFailure() throws Exception {
                // Same rollback and refresh-finishing as in onError, but with no toast.
                if (page > 1 && StockSearchListActivity.this.page == page) {
                    StockSearchListActivity.this.page--;
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh and the query button both come through here: they reset to page 1 and
        // mark the response as a replacement.
        isRefresh = true;
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances the page before the request. The error callbacks undo this advance when the
        // request fails.
        isRefresh = false;
        page = page + 1;
        getData();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked row is passed to StockDetailActivity as the "enitity" extra. A null item is
        // ignored.
        ResStockSearchListEnitity enitity = (ResStockSearchListEnitity) adapter.getItem(position);
        if (enitity == null) return;
        Intent intent = new Intent(this, StockDetailActivity.class);
        intent.putExtra("enitity", enitity);
        startToActivity(intent);

    }

    /**
     * One attribute filter entry sent in "attrJson": the attribute id, the chosen value id, and an
     * index copied from the attribute's sortval.
     */
    public class ReqStockProEnitity extends BaseEnitity {
        private String attrId;
        private String attrValId;
        private String index;

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getAttrId() {
            return attrId;
        }

        public void setAttrId(String attrId) {
            this.attrId = attrId;
        }

        public String getAttrValId() {
            return attrValId;
        }

        public void setAttrValId(String attrValId) {
            this.attrValId = attrValId;
        }
    }
}
