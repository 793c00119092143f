/*
 * Shows a paged stock-distribution list that can be narrowed by keyword, category, year, season,
 * brand, warehouse, shop category, scanned barcode and quantity sort order. The filter controls
 * sit in a popup window whose views are bound by setDataListener, and their clicks go to this
 * activity's onClick. Picker screens return through onActivityResult into the selection fields.
 * Choosing a category starts a second request (004027) that rebuilds the year and season choices.
 * Pull-to-refresh and load-more go through getData and check into getDataList (request 004023),
 * which fills the shared responses list shown by StockSearchListAdapter.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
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
import com.draratra.eshangle.view.activity.mine.BrandListActivity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.window.OutInStockSearchWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.draratra.frame.view.widget.ColorTextView;
import com.draratra.frame.view.window.TimePopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/*库存分布查询*/
public class StockPlaceSearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    //页数
    private int page = 1;
    private String goFrom = "";
    private TimePopupWindow timeWindow;
    private OutInStockSearchWindow window;
    /**
     * All of these are assigned only inside setDataListener.setData, so they stay null until the
     * popup window has bound its views.
     */
    private EditItem ediKeyWord, ediCategory, ediYear, ediSeason, ediBrand, ediStorage, ediShopCategory, ediKucunSort;
    private TextView tvEnter;
    /**
     * Refreshed from ediKeyWord by check() just before each paged request; the initial intent
     * keyword is passed to getDataList directly instead.
     */
    private String keyWord = "";
    //下拉刷新工具类
    private PullToRefreshUtil pullToRefrshUtil;
    //列表数据
    private List<ResStockSearchListEnitity> responses = new ArrayList<>();
    //适配器
    private BaseAdapter baseAdapter;
    //分类
    private ResCategoryEnitity category;
    //品牌
    private ResBrandListEnitity brand;
    //仓库
    private ResStorageListEnitity storage;
    //店铺分类
    private SelectShopInCategoryActivity.ResShopInCategoryEnititiy shopInCategory;
    //扫描结果
    private String barcode = "";
    //季节/年份Enitity
    private ReqStockProEnitity season, year;
    /**
     * Display lists handed to SelectEnitityActivity; each entry's key is an attribute value id
     * that onActivityResult looks up again in years or seasons.
     */
    private ArrayList<SimpleEnitity> yearList = new ArrayList<>(), seasonList = new ArrayList<>();
    //属性列表
    private List<ResStockProEnitity> stockPros = new ArrayList<>();
    //前往属性列表的类型
    private int proType = 0;
    //属性列表(提交用)
    private ArrayList<ReqStockProEnitity> pros = new ArrayList<>();
    //按钮资源
    private ImageView imvRight3;
    /**
     * Kept in step with sortFlag: true pairs with "DESC" and false with "ASC". The value is read
     * only when getDataList builds a request, so a toggle takes effect on the next load.
     */
    private String sortType = "DESC";
    private boolean sortFlag = true;
    //tips
    private TipsLayout tipLayout;
    /**
     * Runs with the popup's inflated view; it binds the filter widgets, gives them their labels
     * and sends their clicks to the activity.
     */
    private BasePopupWindow.SetDataListener setDataListener = new BasePopupWindow.SetDataListener() {
        @Override
        public void setData(View view) {
            tvEnter = (TextView) view.findViewById(R.id.tvEnter);
            ediKeyWord = (EditItem) view.findViewById(R.id.ediKeyWord);
            // When User.userType is "7", the keyword hint says the field also accepts a product
            // barcode.
            if ("7".equals(User.userType)) {
                ediKeyWord.setHint("商品名称/商品条码");
            }

            // The layout's ids are reused and the titles set below relabel them. ediSeason sits on
            // the view with id ediCategory, ediBrand on ediInStockDate and ediStorage on
            // ediOutStockDate, so keep these pairings when editing the layout.
            ediCategory = (EditItem) view.findViewById(R.id.ediStyle);
            ediYear = (EditItem) view.findViewById(R.id.ediStyle1);
            ediSeason = (EditItem) view.findViewById(R.id.ediCategory);
            ediBrand = (EditItem) view.findViewById(R.id.ediInStockDate);
            ediStorage = (EditItem) view.findViewById(R.id.ediOutStockDate);
            ediShopCategory = (EditItem) view.findViewById(R.id.ediShopCategory);
            ediKucunSort = (EditItem) view.findViewById(R.id.ediKucunSort);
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
            // ediKucunSort is matched in onClick by view id, and tvEnter is matched the same way;
            // the other fields are matched by reference.
            ediKeyWord.setOnClickListener(StockPlaceSearchListActivity.this);
            tvEnter.setOnClickListener(StockPlaceSearchListActivity.this);
            ediYear.setOnClickListener(StockPlaceSearchListActivity.this);
            ediSeason.setOnClickListener(StockPlaceSearchListActivity.this);
            ediCategory.setOnClickListener(StockPlaceSearchListActivity.this);
            ediBrand.setOnClickListener(StockPlaceSearchListActivity.this);
            ediStorage.setOnClickListener(StockPlaceSearchListActivity.this);
            ediShopCategory.setOnClickListener(StockPlaceSearchListActivity.this);
            ediKucunSort.setOnClickListener(StockPlaceSearchListActivity.this);
        }
    };
    /**
     * Callbacks from the pull-to-refresh list; both paths turn off HttpUtil's loading indicator
     * because the list shows its own progress.
     */
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String id) {
            // A pull restarts from the first page; getDataList clears responses when the first
            // page comes back.
            page = 1;
            // 获取listview数据方法
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            // The page is advanced before the request; if the request fails, getDataList's error
            // paths step it back so the same page is asked for again.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for anything the base
        // class does during its own onCreate.
        setContentView(R.layout.fixed_activity_com_listview_refresh);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tipLayout = (TipsLayout) findViewById(R.id.tipLayout);
        // The list view is found by id and wrapped by PullToRefreshUtil, which forwards pulls to
        // pullRefreshListener and row taps to onItemClick.
        pullToRefrshUtil = new PullToRefreshUtil(this, null,
                R.id.pullLvCommon, pullRefreshListener);
        pullToRefrshUtil.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("库存分布查询");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.manage_ic_filter);
        imvRight2.setVisibility(View.VISIBLE);
        imvRight2.setImageResource(R.drawable.settingicon);
        imvRight3 = (ImageView) findViewById(R.id.imvRight3);
        imvRight3.setVisibility(View.VISIBLE);
        imvRight3.setImageResource(R.drawable.com_ic_scan_white);
        imvRight3.setOnClickListener(this);
        // The filter window is created here, and its setData callback is what assigns ediKeyWord
        // and the other filter fields.
        timeWindow = new TimePopupWindow(this, this);
        window = new OutInStockSearchWindow(this, setDataListener);
        //获取关键字
        String keyword = getIntent().getStringExtra("keyword");
        //获取Barcode
        barcode = getIntent().getStringExtra("barcode");
        // A keyword extra takes priority over a barcode extra; with only a barcode, the first page
        // is loaded with an empty keyword and getDataList adds the barcode field.
        if (!TextUtils.isEmpty(keyword)) {
            ediKeyWord.setText(keyword);
            getDataList(1, keyword);
        } else if (!TextUtils.isEmpty(barcode)) {
            getDataList(1, "");
        } else {
            pullToRefrshUtil.setRefreshing(false);
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * The adapter is built once over the responses list itself, so later clear and addAll calls on
     * that list show up after notifyDataSetChanged. Reassigning responses would detach it from the
     * adapter.
     */
    private void setAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new StockSearchListAdapter(this, responses,
                    R.layout.layout_com_item6);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return early, so every case below can read its extras without further
        // checks.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A scan result replaces any previous barcode and reloads from page one. The barcode
            // stays in later requests until another scan replaces it.
            case 256:
                barcode = data.getStringExtra("code");
                page = 1;
                getDataList(1, "");
                break;
            case 270:
                if (resultCode != RESULT_OK) {
                    return;
                }
                storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
                ediStorage.setValue(storage.getWarehouseName());
                break;
            case 272:
                if (resultCode != RESULT_OK) {
                    return;
                }
                brand = (ResBrandListEnitity) data.getSerializableExtra("enitity");
                ediBrand.setValue(brand.getBrandName());
                break;
            case 273:
                if (resultCode != RESULT_OK) {
                    return;
                }
                category = (ResCategoryEnitity) data.getSerializableExtra("enitity");
                // A new category invalidates the old year and season ids, so they are cleared and
                // their labels reset before the attribute lists are reloaded.
                season = null;
                year = null;
                ediYear.setValue("年份");
                ediSeason.setValue("季节");
                // When the chosen first-level name is "全部" (all), the second-level name is shown
                // instead.
                if (category.getGcName().equals("全部")) {
                    ediCategory.setValue(category.getGcTwoName());
                } else {
                    ediCategory.setValue(category.getGcName());
                }
                // The year and season lists are rebuilt only when this request succeeds. Until
                // then, yearList and seasonList still hold the previous category's values.
                getStockPro();
                break;
            case 278:
                if (resultCode != RESULT_OK) {
                    return;
                }
                SimpleEnitity enitity = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                getReqPro(enitity);
                break;
            case 279:
                if (resultCode != RESULT_OK) {
                    return;
                }
                shopInCategory = (SelectShopInCategoryActivity.ResShopInCategoryEnititiy) data.getSerializableExtra("enitity");
                ediShopCategory.setValue(shopInCategory.getCusclsName());
                break;
            case 281:
                if (resultCode != RESULT_OK) {
                    return;
                }
                SimpleEnitity yearEnitity = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                // The picked key is matched against years by attrValId. If nothing matches, year
                // keeps its previous value, but the label below still shows the picked text.
                for (ReqStockProEnitity enitityPro : years) {
                    if (enitityPro.getAttrValId().equals(yearEnitity.getKey())) {
                        year = enitityPro;
                        break;
                    }
                }
                ediYear.setValue(yearEnitity.getValue());

                break;
            case 282:
                if (resultCode != RESULT_OK) {
                    return;
                }
                SimpleEnitity seasonEnitity = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                for (ReqStockProEnitity enitityPro : seasons) {
                    if (enitityPro.getAttrValId().equals(seasonEnitity.getKey())) {
                        season = enitityPro;
                        break;
                    }
                }
                ediSeason.setValue(seasonEnitity.getValue());
                break;
            default:
                break;
        }
    }

    /**
     * Resolves a picked key to an entry in seasons when proType is 0, otherwise in years. The loop
     * does not break on a match, so with duplicate ids the last match wins.
     */
    private void getReqPro(SimpleEnitity enitity) {
        //找到对应的id（季节或者年份）
        if (proType == 0) {
            for (ReqStockProEnitity enitityPro : seasons) {
                if (enitityPro.getAttrValId().equals(enitity.getKey())) {
                    season = enitityPro;
                }
            }
        } else {
            for (ReqStockProEnitity enitityPro : years) {
                if (enitityPro.getAttrValId().equals(enitity.getKey())) {
                    year = enitityPro;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imvRight) {
            // The window is also created in initData, so this only rebuilds it if that reference
            // has been dropped.
            if (window == null) {
                window = new OutInStockSearchWindow(this, setDataListener);
            }
            window.show(tvTitle);
        } else if (v == imvRight2) {
            startToActivity(StockPlaceSettingActivity.class);
        } else if (v == imvRight3) {
            // The scan result comes back under request code 256 with the code in the "code" extra.
            startToActivityForResult(CaptureActivity.class, 256);
        } else if (v == ediYear) {
            // Year and season choices come from the selected category's attributes, so a category
            // must be picked first. An empty list means that category has no such attribute.
            if (category == null) {
                ToastUtil.showToast("请先选择分类");
                return;
            }
            if (yearList.size() == 0) {
                ToastUtil.showToast("该分类没有年份");
                return;
            }
            // proType records which attribute list was opened: 0 for year and 1 for season.
            proType = 0;
            Intent intent = new Intent(this, SelectEnitityActivity.class);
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
            Intent intent = new Intent(this, SelectEnitityActivity.class);
            intent.putExtra("simpleEnitityList", seasonList);
            startToActivityForResult(intent, 282);
        } else if (v == ediCategory) {
            Intent intent = new Intent(this, SelectCategory1Activity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 273);
        } else if (v == ediBrand) {
            Intent intent = new Intent(this, BrandListActivity.class);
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
            pullToRefrshUtil.setRefreshing(false);
            window.close();
        } else if (v.getId() == R.id.ediKucunSort) {
            // Each tap flips the order. Starting from sortFlag true ("DESC"), the first tap gives
            // "ASC" with the label 数量由小到大 (quantity ascending), and the next tap returns to
            // "DESC".
            if (sortFlag) {
                sortFlag = false;
                ediKucunSort.setValue("数量由小到大");
                sortType = "ASC";
            } else {
                sortFlag = true;
                ediKucunSort.setValue("数量由大到小");
                sortType = "DESC";
            }
        }
    }

    private void getStockPro() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The category id is sent as pkId, so this must run only after category is set, as it is
        // in case 273.
        params.put("pkId", category.getGcId());
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "004027", params),
                "004027", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String reqCode, String response) throws Exception {
                        // stockPros is replaced as a whole and then split into season and year
                        // choices. On error only a toast is shown, and on failure nothing changes.
                        stockPros = ParseResponse.getRespList(response,
                                ResStockProEnitity.class);
                        getStockProList();
                    }

                    @Override
                    public void onError(String reqCode, String response) throws Exception {
                        ToastUtil.showToast(response);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * Request-side attribute entries kept alongside seasonList and yearList. Each picked key is
     * looked up here to get the attribute id and value id sent in attrJson.
     */
    private ArrayList<ReqStockProEnitity> seasons = new ArrayList<>(), years = new ArrayList<>();

    /**
     * All four lists are cleared first, so attributes from an earlier category never carry over.
     * Only attributes named "适用季节" (applicable season) and "年份" (year) are used; the rest are
     * ignored.
     */
    private void getStockProList() {
        seasons.clear();
        years.clear();
        seasonList.clear();
        yearList.clear();
        for (ResStockProEnitity enitity : stockPros) {
            if (enitity.getAttrName().equals("适用季节")) {
                for (ResStockProEnitity.ResStockProDetailEnitity detailEnitity : enitity.getAttrvalList()) {
                    ReqStockProEnitity detailPro = new ReqStockProEnitity();
                    detailPro.setAttrId(detailEnitity.getFkAttrId());
                    detailPro.setAttrValId(detailEnitity.getPkId());
                    // Every value gets its parent attribute's sortval as index. For example, a
                    // season attribute with two values adds two entries to seasons and two
                    // matching entries to seasonList, both carrying the same index.
                    detailPro.setIndex(enitity.getSortval());
                    seasons.add(detailPro);
                    SimpleEnitity simpleEnitity = new SimpleEnitity();
                    simpleEnitity.setKey(detailEnitity.getPkId());
                    simpleEnitity.setValue(detailEnitity.getAttrvalName());
                    seasonList.add(simpleEnitity);
                }
            } else if (enitity.getAttrName().equals("年份")) {
                for (ResStockProEnitity.ResStockProDetailEnitity detailEnitity : enitity.getAttrvalList()) {
                    ReqStockProEnitity detailPro = new ReqStockProEnitity();
                    detailPro.setAttrId(detailEnitity.getFkAttrId());
                    detailPro.setAttrValId(detailEnitity.getPkId());
                    detailPro.setIndex(enitity.getSortval());
                    years.add(detailPro);
                    SimpleEnitity simpleEnitity = new SimpleEnitity();
                    simpleEnitity.setKey(detailEnitity.getPkId());
                    simpleEnitity.setValue(detailEnitity.getAttrvalName());
                    yearList.add(simpleEnitity);
                }
            }
        }
    }

    /**
     * Rebuilds pros with season first, then year, leaving out whichever is null, and reads the
     * keyword field. It always returns true, so getData always goes on to the request.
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


    //下刷拉新
    private void getData() {
        if (!check()) {
            return;
        }
        getDataList(page, keyWord);
    }

    //获取列表数据
    private void getDataList(int page, String keyWord) {
        // The page parameter shadows the field. The callbacks below compare the two to tell
        // whether this response still matches the page the activity is on.
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("currentPage", page);
        // Pages hold 15 rows. Page n asks for rows 15(n-1)+1 to 15n, so page 3 covers rows 31 to
        // 45.
        params.put("pageSize", 15);
        params.put("keyword", keyWord);
        // The barcode is sent only when present. Unset filters such as category, shop category,
        // warehouse and brand are sent as empty strings instead of being left out.
        if (!TextUtils.isEmpty(barcode)) {
            params.put("barcode", barcode);
        }
        params.put("goFrom", "0");
        params.put("classId", category != null ? category.getGcId() : "");
        params.put("cusClassId", shopInCategory != null ? shopInCategory.getPkId() : "");
        params.put("enId", storage != null ? storage.getPkId() : "");
        params.put("fkBrandId", brand != null ? brand.getPkId() : "");
        // Holds the season and year entries gathered by check(); it is empty when neither is
        // chosen.
        params.put("attrJson", pros);
        params.put("sortType", sortType);

        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "004023", params),
                "004023", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String reqCode, String response) throws Exception {
                        // Only the first page replaces the list; later pages are appended to it.
                        if (page == 1) {
                            responses.clear();
                        }
                        //数据填充以及状态处理
                        pullToRefrshUtil.onRefreshComplete(); // 更新时间，状态
                        responses.addAll(ParseResponse.getRespList(response, ResStockSearchListEnitity.class));
                        setAdapter();
                        //若未搜索到结果
                        if (page == 1 && ParseResponse.getRespList(response, ResStockSearchListEnitity.class) != null && ParseResponse.getRespList(response, ResStockSearchListEnitity.class).size() == 0) {
                            tipLayout.setVisibility(View.VISIBLE);
                            tipLayout.show(4);
                        } else {
                            tipLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String reqCode, String response) throws Exception {
                        // A failed load-more rolls the field back one page so the next pull asks
                        // for the same page again. If the field has already moved, for example
                        // because a refresh reset it to 1, it is left alone.
                        if (page > 1 && StockPlaceSearchListActivity.this.page == page) {
                            StockPlaceSearchListActivity.this.page--;
                        }
                        //数据填充以及状态处理
                        pullToRefrshUtil.onRefreshComplete(); // 更新时间，状态
                        ToastUtil.showToast(response);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        if (page > 1 && StockPlaceSearchListActivity.this.page == page) {
                            StockPlaceSearchListActivity.this.page--;
                        }
                        //数据填充以及状态处理
                        pullToRefrshUtil.onRefreshComplete(); // 更新时间，状态
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's id, not its position, is used as the index into responses. This relies on the
        // adapter's item id being that row's index in the list.
        ResStockSearchListEnitity enitity = responses.get((int) id);
        Intent intent = new Intent(this, StorkPlaceDetailsActivity.class);
        intent.putExtra("fkGoodsId", enitity.getPkId());
        startToActivity(intent);
    }

    /**
     * Renders each stock row: goods name in black, style number and spec values in gray, total
     * quantity in orange, and the main image loaded through GlideUtils.
     */
    public class StockSearchListAdapter extends BaseCommonAdapter<ResStockSearchListEnitity> {

        public StockSearchListAdapter(Context context,
                                      List<ResStockSearchListEnitity> listData, int resLayoutId) {
            super(context, listData, resLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, ResStockSearchListEnitity item) {
            ColorTextView tvLeftFirst = (ColorTextView) holder.getView(R.id.tvLeftFirst);
            tvLeftFirst.setInitText(item.getGoodsName(), ResUtil.getColor(R.color.all_black));
            //商品款号
            ColorTextView tvLeftTwo = (ColorTextView) holder.getView(R.id.tvLeftTwo);
            tvLeftTwo.setInitText("");
            tvLeftTwo.addColorText(item.getStyleNum(), ResUtil.getColor(R.color.com_gray));
            //色码
            ColorTextView tvLeftThree = (ColorTextView) holder.getView(R.id.tvLeftThree);
            tvLeftThree.setInitText("");
            // The two spec values are joined with one space. If either is null, its text appears
            // as "null" in the string.
            tvLeftThree.addColorText(item.getSpecval1() + " " + item.getSpecval2(), ResUtil.getColor(R.color.com_gray));
            //库存数量
            ColorTextView tvLeftFour = (ColorTextView) holder.getView(R.id.tvLeftFour);
            tvLeftFour.setInitText("库存总数:");
            tvLeftFour.addColorText(item.getInventoryNum(), ResUtil.getColor(R.color.com_orange));
            //图片
            ImageView imvDefault = (ImageView) holder.getView(R.id.imvDefault);
            GlideUtils.loadImage(StockPlaceSearchListActivity.this, item.getMainImgSrc(), imvDefault);
        }
    }

    /*
     * 库存查询中的属性列表(年份/季节)
    */
    public class ReqStockProEnitity extends BaseEnitity {
        //属性名ID
        private String attrId;
        //属性值ID
        private String attrValId;
        /**
         * Copied from the parent attribute's sortval, so all values of one attribute share the
         * same index.
         */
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
