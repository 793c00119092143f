/*
 * Shows a paged, searchable list of quick-sale goods. The user can narrow it by a category picked
 * in a left slide-in panel or by a brand picked in a right slide-in brand grid. Every list request
 * goes through getDataList, which sends the shared fields page, brandId, classId and keyword. So
 * each filter change sets those fields, resets page to 1 and calls it, and the success callback
 * fills responses for setAdapter to show. Categories load once from initData, and brands load
 * through requestBrandGridList with their own brandPage counter. A scanned barcode goes through
 * getDataList2, which opens the first match in QuickSaleAddGoodsActivity instead of only listing
 * it.
 */
package com.draratra.eshangle.view.activity.manage.goods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.quicksale.QuickSale_BrandEntity;
import com.draratra.eshangle.model.enitity.quicksale.QuickSale_DirectoryEntity;
import com.draratra.eshangle.model.enitity.quicksale.QuickSale_GoodStock_GoodEntity;
import com.draratra.eshangle.model.enitity.response.ResSearchLeagueInfoEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.adapter.QuickSale_BrandGridAdapter;
import com.draratra.eshangle.view.adapter.QuickSale_ChildDirectoryAdapter;
import com.draratra.eshangle.view.adapter.QuickSale_FirstDirectoryAdapter;
import com.draratra.eshangle.view.adapter.QuickSale_GoodStock_ListAdapter;
import com.draratra.eshangle.view.fragment.OutOfGoodsListFragment;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshBase;
import com.draratra.frame.view.prefresh.PullToRefreshGridView;
import com.draratra.frame.view.prefresh.PullToRefreshListView;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 快销商品库页面
 */
public class QuickSaleGoodsStockActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    // 空点击监听，用于拦截点击
    public class MyNullOnClickListener implements View.OnClickListener {

        /**
         * Does nothing; registering any click listener makes the view clickable, so taps on it are
         * consumed there.
         */
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * 品牌表格
     */
    private PullToRefreshGridView gv_brand;

    /**
     * Content area inside the right brand panel; initView gives it the no-op
     * MyNullOnClickListener.
     */
    private RelativeLayout right_content;

    /**
     * Brand search box; every edit sends a brand request through MyTextWatcher, and
     * requestBrandGridList reads its text into brandName.
     */
    private EditText et_brand;

    /**
     * 快销 一级分类适配器
     */
    private QuickSale_FirstDirectoryAdapter directorys;

    /**
     * 快销 二级分类 listView
     */
    private ListView directory2_lv;

    /**
     * First-level category list in the left panel; a tap only swaps the children shown in
     * directory2_lv and does not reload goods.
     */
    private ListView directory_lv;

    /**
     * Category and brand tab buttons; onClick gives the tapped one the selected state and the
     * #1AACFF color and greys the other with #B6B6B6.
     */
    private Button btn_brand;

    private Button btn_directoty;

    /**
     * Slide-in panels whose open state is mirrored in leftOpen and rightOpen; the toggles update
     * those flags when they animate a panel.
     */
    private RelativeLayout left_layout;

    private RelativeLayout right_layout;

    private RelativeLayout rl_left_right;

    private ImageView iv_delete;

    /**
     * One-based page sent as currentPage; loadMore increments it, and a failed request steps it
     * back so the next load asks for the same page again.
     */
    private int page = 1;

    /**
     * Inflated root view, kept so it can be handed to PullToRefreshUtil in initView.
     */
    private View contentView;

    /**
     * Shown by setAdapter when no goods are loaded, hidden otherwise.
     */
    private TipsLayout tipLayout;

    /**
     * Created on the first non-empty result and then reused, since it wraps the responses list
     * itself.
     */
    private BaseAdapter baseAdapter;

    private PullToRefreshListView pullLvCommon;

    // 搜索关键字
    private String keyword = "";

    private int index = 0;

    // 是否是扫码进入
    private boolean isScanCode = false;

    /**
     * Goods rows behind baseAdapter; a page-1 success clears them and later pages append, so this
     * must stay the same list instance.
     */
    private List<QuickSale_GoodStock_GoodEntity> responses = new ArrayList<>();

    /**
     * First-level categories, each carrying its children list; getDirectorysList appends to it.
     */
    private List<QuickSale_DirectoryEntity> directoryResponse = new ArrayList<>();

    /**
     * Brands behind the brand grid adapter; cleared on pull-down, on a page-1 brand result and
     * when the panel is reset.
     */
    private List<QuickSale_BrandEntity> brandResponse = new ArrayList<>();

    private PullToRefreshUtil pullToRefrshUtil;

    // 左右侧栏是否打开的标识
    private boolean leftOpen = false;

    /**
     * Together with leftOpen, lets the toggles close one panel before opening the other.
     */
    private boolean rightOpen = false;

    /**
     * Brand filter sent with each goods request, empty when none is chosen; opening the left
     * panel, a brand pull-down and a finished scan search all clear it.
     */
    private String brandId = "";

    /**
     * Category filter set by a child category tap; opening the right panel clears it, so only one
     * of brandId and classId is normally set.
     */
    private String classId = "";

    private String pageSize = "";

    private ResSearchLeagueInfoEnitity leagueInfo;

    /**
     * This activity, used as the Context in callbacks where this would refer to the anonymous
     * class.
     */
    private QuickSaleGoodsStockActivity thisContext;

    // 当前显示的二级分类
    private ArrayList<QuickSale_DirectoryEntity.QuickSale_Childirectory> childDirectorys = new ArrayList<>();

    /**
     * Null until the first non-empty brand result; setBrandAdapter replaces it on every later one.
     */
    private QuickSale_BrandGridAdapter quickSale_BrandGridAdapter;

    /**
     * Child category adapter over childDirectorys; MyFirstDirectoryOnItemClick only notifies it
     * after refilling that list.
     */
    private QuickSale_ChildDirectoryAdapter quickSale_ChildDirectoryAdapter;

    /**
     * Floating search bar, shown or hidden by the pull list's float listener.
     */
    private RelativeLayout rl_floatlayout;

    private ImageView floatImvClear;

    private EditText floatEtSerach;
    /**
     * Brand text used in the last brand request.
     */
    private String brandName = "";

    /**
     * Separate one-based page counter for the brand grid, stepped back on a failed request just
     * like page.
     */
    private int brandPage = 1;

    private int beforPositionFirstDir = 0;

    /**
     * Pull-down restarts at page 1 with the header search text; load-more asks for the next page
     * with the same filters.
     */
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void pullToRefresh(String search) {
            page = 1;
            // Turns off HttpUtil's loading display for this request.
            HttpUtil.setShowLoading(false);
            // The header text replaces keyword, so pulling down with an empty box also drops an
            // earlier search.
            keyword = search;
            getDataList();
        }

        @Override
        public void loadMore() {
            // Step forward first; if the request fails, getDataList's callbacks decrement it
            // again, so going from page 2 to 3 and failing leaves page at 2.
            page++;
            HttpUtil.setShowLoading(false);
            getDataList();
        }

        @Override
        public void loadData() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflating to a view first lets the same root be passed to PullToRefreshUtil later.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_quick_sale_goods_stock, null);
        setContentView(contentView);
        thisContext = this;
        // contentView and thisContext are assigned before super.onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("商品库");
        imvRight.setImageResource(R.drawable.com_ic_scan_white);
        imvRight.setVisibility(View.VISIBLE);
        // 下拉刷新View
        pullToRefrshUtil = new PullToRefreshUtil(this, contentView, R.id.pullLvCommon, pullRefreshListener);
        // Shows the header with its own search box, hinted with the same text as the floating bar.
        pullToRefrshUtil.setHeadViewShow(View.VISIBLE);
        pullToRefrshUtil.setSearchHintStr("商品名称/条码");
        tipLayout = (TipsLayout) findViewById(R.id.tipLayout);
        // ----------------获取控件begin----------------
        left_layout = (RelativeLayout) findViewById(R.id.left_layout);
        right_layout = (RelativeLayout) findViewById(R.id.right_layout);
        right_content = (RelativeLayout) findViewById(R.id.right_content);
        // 拦截右侧内容区域的点击
        right_content.setOnClickListener(new MyNullOnClickListener());
        directory_lv = (ListView) findViewById(R.id.directory_lv);
        // Goods reload only when a second-level child is tapped, through the listener set in
        // getChildDirectoryList.
        directory_lv.setOnItemClickListener(new MyFirstDirectoryOnItemClick());
        directory2_lv = (ListView) findViewById(R.id.directory2_lv);
        btn_directoty = (Button) findViewById(R.id.btn_directoty);
        btn_brand = (Button) findViewById(R.id.btn_brand);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        // ----------------获取控件end----------------
        // ----------------悬浮搜索框begin----------------
        rl_floatlayout = (RelativeLayout) findViewById(R.id.rl_floatlayout);
        // The pull list reports when the floating search bar should appear; each time it shows,
        // its box gets the same hint as the header.
        pullToRefrshUtil.getPullRefreshListView().setFloatLayoutShowListener(
                new PullToRefreshBase.FloatLayoutShowListener() {

                    @Override
                    public void setFloatView(boolean isVisble) {
                        if (isVisble) {
                            rl_floatlayout.setVisibility(View.VISIBLE);
                            EditText et_search = (EditText) rl_floatlayout.findViewById(R.id.et_search);
                            et_search.setHint("商品名称/条码");
                        } else {
                            rl_floatlayout.setVisibility(View.GONE);
                        }
                    }
                });
        floatImvClear = (ImageView) rl_floatlayout.findViewById(R.id.iv_clear);
        floatEtSerach = (EditText) rl_floatlayout.findViewById(R.id.et_search);
        // 监听键盘的搜索
        floatEtSerach.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both IME_ACTION_SEND and an Enter key event count as submit; any other action
                // returns false, leaving it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    keyword = "";
                    // 获取搜索关键字
                    String searchKeyWord = floatEtSerach.getText().toString();
                    keyword = searchKeyWord;
                    // Starting from page 1 makes the success callback clear the old rows before
                    // adding the new ones.
                    page = 1;
                    getDataList();
                    return true;
                }
                return false;
            }
        });
        // 搜索框中的清空
        floatImvClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                floatEtSerach.setText("");
                pullToRefrshUtil.setRefreshing(false);
            }
        });
        // ----------------悬浮搜索框end----------------
        // 初始画面是分类选中
        btn_directoty.setSelected(true);
        // Matches the highlight that onClick gives the selected tab.
        btn_directoty.setTextColor(Color.parseColor("#1AACFF"));
        // ----------------右布局begin----------------
        et_brand = (EditText) findViewById(R.id.et_brand);
        gv_brand = (PullToRefreshGridView) findViewById(R.id.gv_brand);
        // Grid taps pick a brand, and pulls on the grid page through brands.
        gv_brand.setOnItemClickListener(new MyGvItemClickListener());
        gv_brand.setOnRefreshListener(new MyGridOnRefreshListener());
        et_brand.addTextChangedListener(new MyTextWatcher());
        // brandPage is not reset here; MyTextWatcher already set it to 1 on the last edit of the
        // box.
        et_brand.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    requestBrandGridList();
                    return true;
                }
                return false;
            }
        });
        // ----------------右布局end----------------

    }

    @Override
    protected void onResume() {
        super.onResume();
        pullToRefrshUtil.setRefreshing(false);
    }

    @Override
    protected void initListener() {
        // 右上角扫码搜索按钮
        imvRight.setOnClickListener(this);
        // List row taps reach this class's onItemClick.
        pullToRefrshUtil.setOnItemClickListener(this);
        // 分类 品牌 按钮
        btn_directoty.setOnClickListener(this);
        btn_brand.setOnClickListener(this);
        // 清空 brand edit Text
        iv_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 跳转到扫描界面
            case R.id.imvRight:
                // 256 is the request code that onActivityResult matches to read the scanned code.
                startToActivityForResult2(CaptureActivity.class, 256, true);
                break;
            // 分类按钮点击 --- 左侧划出层
            case R.id.btn_directoty:
                btn_directoty.setTextColor(Color.parseColor("#1AACFF"));
                btn_directoty.setSelected(true);
                btn_brand.setTextColor(Color.parseColor("#B6B6B6"));
                btn_brand.setSelected(false);
                // The tab is highlighted even when leftToggle closes an open panel.
                leftToggle();
                break;
            // 品牌按钮点击 --- 右侧品牌界面
            case R.id.btn_brand:
                btn_brand.setTextColor(Color.parseColor("#1AACFF"));
                btn_brand.setSelected(true);
                btn_directoty.setTextColor(Color.parseColor("#B6B6B6"));
                btn_directoty.setSelected(false);
                // Same as the category tab, but for the right brand panel.
                rightToggle();
                break;
            // 清空品牌搜索
            case R.id.iv_delete:
                // setText fires MyTextWatcher, which resets brandPage to 1 and sends a brand
                // request at once.
                et_brand.setText("");
                // brandName and brandPage are also reset directly, after the watcher's request has
                // already been sent.
                brandName = "";
                brandPage = 1;
                // The adapter stays null until the first non-empty brand result. Before then there
                // is nothing to clear, and this return also skips super.onClick.
                if (brandResponse == null || quickSale_BrandGridAdapter == null) {
                    return;
                }
                brandResponse.clear();
                quickSale_BrandGridAdapter.notifyDataSetChanged();
                break;
        }
        // Every other id, matched or not, is passed on to the base class.
        super.onClick(v);
    }

    @Override
    protected void initData() {
        // The first goods page and the categories are requested independently; the goods request
        // is sent with empty filters.
        getDataList();
        getDirectorysList();
    }

    /**
     * 快销获得二级分类
     */
    private void getChildDirectoryList() {
        // The first category's children are shown at first; this requires a non-empty
        // directoryResponse, which setDirectoryAdapter checks before calling.
        ArrayList<QuickSale_DirectoryEntity.QuickSale_Childirectory> childDirectorys2 = directoryResponse.get(0).getChildren();
        // Kept as the same list instance, so first-level taps can refill it and just notify the
        // adapter.
        childDirectorys.clear();
        childDirectorys.addAll(childDirectorys2);
        // A new adapter is built when none exists or when there are children. With an adapter
        // already set and no children, the old one is kept over the emptied shared list.
        if (quickSale_ChildDirectoryAdapter == null || childDirectorys.size() > 0) {
            quickSale_ChildDirectoryAdapter = new QuickSale_ChildDirectoryAdapter(this,
                    childDirectorys);
            directory2_lv.setAdapter(quickSale_ChildDirectoryAdapter);
        }
        // 动态设置监听
        quickSale_ChildDirectoryAdapter
                .setChildOnClic(new QuickSale_ChildDirectoryAdapter.ChildirectoryOnClick() {

                    @Override
                    public void childOnClick(String classId) {
                        // Sets the category filter, closes the left panel and reloads from page 1;
                        // brandId was already cleared when the panel opened.
                        QuickSaleGoodsStockActivity.this.classId = classId;
                        resetLeftLayout();
                        page = 1;
                        getDataList();
                    }
                });
    }

    /**
     * 快销获得一级目录
     */
    private void getDirectorysList() {
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "1001001", param),
                "1001001", className, true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String statusCode, String response) throws Exception {
                        // The parsed categories are appended, and setDirectoryAdapter then builds
                        // a fresh adapter over them; initData is the only caller.
                        List<?> reponseList = ParseResponse.getRespList(response,
                                QuickSale_DirectoryEntity.class);
                        directoryResponse.addAll((List<QuickSale_DirectoryEntity>) reponseList);
                        setDirectoryAdapter();
                    }

                    @Override
                    public void onError(String statusCode, String message) throws Exception {
                        // On an error response the message is toasted, and no adapter is built.
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 切换左侧
     */
    public void leftToggle() {
        // leftOpen decides whether to slide out or in, and it is updated after the animation is
        // started.
        if (leftOpen) {
            leftCloseAnim();
            leftOpen = false;
        } else {
            // 左右不能同时打开
            if (rightOpen) {
                // The right panel is hidden at once, without its slide-out animation, before the
                // left one slides in.
                right_layout.setVisibility(View.GONE);
                rightOpen = false;
            }
            leftOpenAnim();
            leftOpen = true;
        }
    }

    /**
     * 切换右侧
     */
    public void rightToggle() {
        // Mirror of leftToggle for the brand panel.
        if (rightOpen) {
            rightCloseAnim();
            rightOpen = false;
        } else {
            if (leftOpen) {
                left_layout.setVisibility(View.GONE);
                leftOpen = false;
            }
            rightOpenAnim();
            rightOpen = true;
        }
    }

    /**
     * 左边目录展开
     */
    public void leftOpenAnim() {
        // 清空品牌筛选
        brandId = "";
        // Made visible before animating, so the slide-in can be seen.
        left_layout.setVisibility(View.VISIBLE);
        // 从屏幕左到右
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // The x offset runs from -1.0 to 0 of the panel's own width, so it slides in from one full
        // width to the left over 300 ms.
        animation.setDuration(300);
        left_layout.startAnimation(animation);
    }

    /**
     * 左边目录隐藏
     */
    public void leftCloseAnim() {
        // 从屏幕右到左
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // The x offset runs from 0 to -1.0 of its own width, moving it left, and the view is set
        // GONE right after the animation starts.
        animation.setDuration(300);
        left_layout.startAnimation(animation);
        left_layout.setVisibility(View.GONE);
    }

    /**
     * 右侧目录展开
     */
    public void rightOpenAnim() {
        // Opening the brand panel drops the category filter, just as opening the left panel drops
        // brandId.
        classId = "";
        right_layout.setVisibility(View.VISIBLE);
        // 从屏幕右到左
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // The x offset runs from 1.0 to 0, sliding the panel in from one width to the right.
        animation.setDuration(300);
        right_layout.startAnimation(animation);
    }

    /**
     * 右侧目录隐藏
     */
    public void rightCloseAnim() {
        // 从屏幕左到右
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // The x offset runs from 0 to 1.0, moving the panel right before it is set GONE.
        animation.setDuration(300);
        right_layout.startAnimation(animation);
        right_layout.setVisibility(View.GONE);
    }

    /**
     * 重新开始右布局
     */
    public void resetRightLayout() {
        // 关闭右侧栏
        rightCloseAnim();
        // 清空数据等
        et_brand.setText("");
        brandResponse.clear();
        rightOpen = false;
        // Reached only from a brand grid tap, so the adapter already exists here.
        quickSale_BrandGridAdapter.notifyDataSetChanged();
    }

    /**
     * 重新开始左布局
     */
    public void resetLeftLayout() {
        // 关闭左侧栏
        leftCloseAnim();
        // Only closes the panel; classId is set by the caller before this runs.
        leftOpen = false;
    }


    /**
     * Opens TabPageActivity with one untitled tab holding OutOfGoodsListFragment(2), and passes
     * result as the "code" extra.
     */
    private void toFindGoodsList(String result) {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        titles.clear();
        titles.add("自建商品");
        fragments.clear();
        fragments.add(new OutOfGoodsListFragment(2));
        // Fragments are handed over through the static setter rather than the intent, so this must
        // run before the activity is started.
        TabPageActivity.setFragments(fragments);

        Intent intent = new Intent(QuickSaleGoodsStockActivity.this, TabPageActivity.class);
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("hideTabTitle", true);
        intent.putExtra("isSwitchTitle", false);
        intent.putExtra("title", "商品列表");
        intent.putExtra("code", result);
        startToActivity(intent);
    }

    /**
     * 初始化加载出现数据
     */
    private void getDataList() {
        // Builds the goods query from the shared fields, with the page size fixed at 12.
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("currentPage", page);
        param.put("pageSize", 12);
        param.put("brandId", brandId);
        param.put("classId", classId);
        param.put("keyword", keyword);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "1002001", param),
                "1002001", className, true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String statusCode, String response) throws Exception {
                        // Only a page-1 success clears, so a refresh replaces the list and a later
                        // page appends; a page-3 success adds that page's rows after the existing
                        // ones.
                        if (page == 1) responses.clear();
                        List<?> reponseList = ParseResponse.getRespList(response,
                                QuickSale_GoodStock_GoodEntity.class);
                        responses.addAll((List<QuickSale_GoodStock_GoodEntity>) reponseList);
                        // Ends the pull or load-more indicator before the adapter is updated.
                        pullToRefrshUtil.onRefreshComplete();
                        setAdapter();
                    }

                    @Override
                    public void onError(String statusCode, String message) throws Exception {
                        // Rolls back the increment from loadMore, so a failed load of page 3
                        // leaves page at 2 for the next try.
                        if (page > 1) {
                            page--;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        // Same rollback for a failed request, but no toast is shown.
                        if (page > 1) {
                            page--;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                    }
                });
    }

    /**
     * 扫码直接进去
     */
    private void getDataList2() {
        // Same query as getDataList, but on success it opens the first match for adding instead of
        // only listing it.
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("currentPage", page);
        param.put("pageSize", 12);
        param.put("brandId", brandId);
        param.put("classId", classId);
        param.put("keyword", keyword);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "1002001", param),
                "1002001", className, true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String statusCode, String response) throws Exception {
                        if (page == 1) responses.clear();
                        List<?> reponseList = ParseResponse.getRespList(response,
                                QuickSale_GoodStock_GoodEntity.class);
                        responses.addAll((List<QuickSale_GoodStock_GoodEntity>) reponseList);
                        // The matches are still shown in the list behind the add screen.
                        setAdapter();
                        // Clears the scan filters, so the next load-more or pull is not limited to
                        // the scanned code; page stays 1.
                        brandId = "";
                        keyword = "";
                        // No match stops with a toast, and no screen is opened.
                        if (responses.size() == 0) {
                            ToastUtil.showToast("没有找到商品");
                            return;
                        }
                        Intent intent = new Intent(thisContext, QuickSaleAddGoodsActivity.class);
                        // The first match is passed as a Serializable extra along with isScanCode,
                        // which onActivityResult set to true before this request.
                        intent.putExtra("quicksale_addgoods", (Serializable) responses.get(0));
                        intent.putExtra("isScanCode", isScanCode);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String statusCode, String message) throws Exception {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns here, before super.onActivityResult is called.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        switch (requestCode) {
            // 扫码返回
            case 256:
                // The scanner's text comes back in the "code" extra; an empty or missing value
                // only shows the not-found toast.
                String scanResultParta = data.getStringExtra("code");
                if (scanResultParta != null && !"".equals(scanResultParta)) {
                    // 接口需要的是keyword，不是 条码
                    keyword = scanResultParta;
                    // 打开扫码标识
                    isScanCode = true;
                    page = 1;
                    getDataList2();
                } else {
                    ToastUtil.showToast("没有找到商品");
                }
                break;
            // This code carries a "search" extra; a non-empty value replaces keyword and reloads
            // from page 1 through the normal list path.
            case 280:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                String search = data
                        .getStringExtra("search");
                // 获取搜索关键字
                if (!StringUtil.isEmpty(search)) {
                    keyword = search;
                    page = 1;
                    getDataList();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // An empty result shows the tip view but still notifies an existing adapter, so a search
        // with no matches clears the old rows behind it.
        if (responses == null || responses.size() == 0) {
            tipLayout.show(4);
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
            return;
        }
        tipLayout.hide();
        // The adapter wraps responses directly, so after it is created only notifyDataSetChanged
        // is needed.
        if (baseAdapter == null) {
            baseAdapter = new QuickSale_GoodStock_ListAdapter(
                    this, responses, R.layout.quicksale_goodstock_listitem);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置适配器
     */
    private void setDirectoryAdapter() {
        // Does nothing when no categories arrived; getChildDirectoryList needs at least one.
        if (directoryResponse == null || directoryResponse.size() == 0) {
            return;
        }
        // The raw ArrayList cast holds because directoryResponse is created as an ArrayList.
        directorys = new QuickSale_FirstDirectoryAdapter(this, (ArrayList) directoryResponse,
                R.layout.quicksale_directorylist_textlayout);
        directory_lv.setAdapter(directorys);
        getChildDirectoryList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (responses == null) {
            return;
        }
        // Rows are looked up by the adapter id rather than the position, so that id must equal the
        // row's index in responses.
        String id2 = responses.get((int) id).getPkId();
        String itemImage = responses.get((int) id).getMainImgSrc();
        String itemName = responses.get((int) id).getGoodName();
        startToGoodsDetail(id2, itemImage, itemName, itemName, "1", true,
                responses.get((int) id), false);
    }


    /**
     * 一级目录的点击监听
     */
    class MyFirstDirectoryOnItemClick implements AdapterView.OnItemClickListener {

        /**
         * Marks the tapped category as selected and refills the shared child list with its
         * children; the goods list is not reloaded.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 适配器的值更改
            directorys.setDefSelect(position);
            // 子目录列表的更改
            ArrayList<QuickSale_DirectoryEntity.QuickSale_Childirectory> childDirectorys2 = directoryResponse.get(position).getChildren();
            childDirectorys.clear();
            childDirectorys.addAll(childDirectorys2);
            quickSale_ChildDirectoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 右开栏 品牌grid点击事件
     */
    class MyGvItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 设置关键字 刷新数据 关闭栏
            brandId = brandResponse.get(position).getPkId();
            page = 1;
            getDataList();
            resetRightLayout();
        }
    }

    /**
     * 品牌GrideView下拉
     */
    class MyGridOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

        /**
         * A pull-down resets brandPage and brandId, empties the list and requests page 1 again.
         */
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            if (brandResponse == null) {
                return;
            }
            brandPage = 1;
            brandId = "";
            brandResponse.clear();
            requestBrandGridList();
            // Completed right after sending, not in the callback, so the indicator stops before
            // the data arrives.
            gv_brand.onRefreshComplete();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

            // Steps to the next brand page first; if the request fails, its callbacks step back
            // again.
            brandPage++;
            requestBrandGridList();
            if (quickSale_BrandGridAdapter != null) {
                quickSale_BrandGridAdapter.notifyDataSetChanged();
            }
            gv_brand.onRefreshComplete();
        }

    }

    /**
     * 品牌关键字搜索
     */
    protected void requestBrandGridList() {
        // The box is read on every call, so brandName always matches the text that was sent.
        brandName = et_brand.getText().toString();
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("brandName", brandName);
        // Sent as the string "12" here, while the goods query sends the number 12.
        param.put("pageSize", "12");
        param.put("currentPage", brandPage);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "1001002", param),
                "1001002", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String statusCode, String response) throws Exception {
                        // Page 1 replaces the brands, and later pages append.
                        if (brandPage == 1) {
                            brandResponse.clear();
                        }
                        List<?> reponseList1 = ParseResponse.getRespList(response,
                                QuickSale_BrandEntity.class);
                        brandResponse.addAll((List<QuickSale_BrandEntity>) reponseList1);
                        // Each successful result rebuilds the grid adapter through
                        // setBrandAdapter.
                        setBrandAdapter();
                    }

                    @Override
                    public void onError(String statusCode, String message) throws Exception {
                        // Undoes a load-more step, so the next pull-up retries the same brand
                        // page.
                        if (brandPage > 1) {
                            brandPage--;
                        }
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        if (brandPage > 1) {
                            brandPage--;
                        }
                    }
                });
    }

    /**
     * 设置品牌列表适配器
     */
    protected void setBrandAdapter() {
        // Returns without touching the grid when no brands are loaded.
        if (brandResponse == null || brandResponse.size() <= 0) {
            return;
        }
        // A new adapter over the same brandResponse list is created and set on every call.
        quickSale_BrandGridAdapter = new QuickSale_BrandGridAdapter(
                thisContext, brandResponse, R.layout.quicksale_brandgrid_layout);
        gv_brand.setAdapter(quickSale_BrandGridAdapter);
    }

    /**
     * edit-watcher实现
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Every change, including setText(""), restarts at brand page 1 and sends a request,
            // so typing "abc" sends three requests.
            brandPage = 1;
            requestBrandGridList();
        }
    }

    /**
     * 左侧栏----边空点击
     */
    public void leftNullOnClick(View view) {
        // Takes a View, so it can serve as a layout onClick handler; it closes the left panel
        // without clearing classId.
        leftCloseAnim();
        leftOpen = false;
    }

    /**
     * 右侧栏----边空点击
     */
    public void rughtNullOnClick(View view) {
        // Closes the brand panel but keeps its search text and results, unlike resetRightLayout.
        rightCloseAnim();
        rightOpen = false;
    }
}
