/*
 * Lets the user pick goods for a purchase return and sends the chosen rows back to the screen that
 * opened it. On start it reads the supplier and warehouse ids from the launching Intent and loads
 * the category list. Once the categories arrive, it loads the first page of goods. Category
 * clicks, submitting or clearing the search, and load-more all change the shared page,
 * subCategoryId and keyWord fields and then call getData, which fills the goods adapter. Tapping a
 * goods row toggles its selection, the plus and minus buttons change its quantity, and the save
 * icon returns the selected rows with RESULT_OK.
 */
package com.draratra.eshangle.view.activity.manage.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.FreePurchaseReturn_SerializableList;
import com.draratra.eshangle.model.enitity.response.FreePurchaseReturnGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResCategoryClassEnitity;
import com.draratra.eshangle.model.enitity.response.ResSubCategory;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.CateGoryAdapter;
import com.draratra.eshangle.view.adapter.SelectFreePurchaseGoodListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SelectFreePurchaseGoodListActivity extends BaseActivity implements  OnLoadMoreListener {

    /**
     * Header row added at position 0 of the category ListView; it stands for all goods, so every
     * adapter item sits one position lower in the list.
     */
    private View categoryHead;
    private ImageView categoryHeadIndicator;
    private ImageView iv_scane, imvClear;
    private TextView categoryHeadText;
    private ListView categoryTitle;
    private CateGoryAdapter cateGoryAdapter;
    /**
     * Filled by the category request and handed to cateGoryAdapter, which is only created in that
     * request's success callback.
     */
    private List<ResCategoryClassEnitity> responeCategory = new ArrayList<>();
    private View.OnClickListener onClickListener;
    private RecyclerView mRcv_goods;//商品列表展示
    private SelectFreePurchaseGoodListAdapter mSelectGoodsAdapter;//商品列表适配器
    /**
     * Filled only when the save icon is pressed, with every loaded row whose select flag is set,
     * then sent back in the result Intent.
     */
    public List<FreePurchaseReturnGoodsListEnitity> selectGoods = new ArrayList<>();//已选商品
    private EditText edtSearch;//搜索框
    private RefreshLayout refreshLayout;
    /**
     * One-based page sent as currentPage; every filter change resets it to 1, load-more raises it,
     * and a failed later page lowers it again.
     */
    private int page = 1;//当前分页编号
    /**
     * An empty string means no class filter, so all goods are listed; otherwise it holds the
     * clicked ResSubCategory's id.
     */
    private String subCategoryId = "";
    private String keyWord = "";
    private String fkWarehouseId = "";
    protected int index = 0;
    /**
     * Holds only the page returned by the latest goods request; the adapter keeps the full list
     * across pages.
     */
    private List<FreePurchaseReturnGoodsListEnitity> respList = new ArrayList<>();
    private String fkSupplierId = "";//供应商id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.selectfreepurchasegoodlistactivity_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        categoryTitle = findViewById(R.id.categoryTitle);
        // Inflated with the application context and no parent. Its orange text marks all goods as
        // the starting selection.
        categoryHead = LayoutInflater.from(ProjectApplication.getAppContext()).inflate(R.layout.layout_category_head, null);
        categoryHeadIndicator = categoryHead.findViewById(R.id.iv_category_head);
        categoryHeadText = categoryHead.findViewById(R.id.tv_category_head);
        categoryHeadText.setTextColor(getResources().getColor(R.color.com_orange));
        categoryTitle.addHeaderView(categoryHead);

        // The right-hand title icon becomes the save button, and onClick handles it.
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_save);

        mRcv_goods = findViewById(R.id.rcv_goods);
        mRcv_goods.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts without data; getData adds rows one page at a time.
        mSelectGoodsAdapter = new SelectFreePurchaseGoodListAdapter(R.layout.freepurchasereturn_goodlist_selectgood_item_layout, null);
        mRcv_goods.setAdapter(mSelectGoodsAdapter);

        iv_scane = findViewById(R.id.iv_scane);
        imvClear = findViewById(R.id.iv_clear);
        edtSearch = findViewById(R.id.et_search);

        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off, so paging only happens through load-more at the bottom, which
        // calls onLoadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initListener() {
        onClickListener = this;
        categoryTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header row clears the class filter, resets the adapter highlight to its
                // first item, highlights the header and reloads page 1.
                if (position == 0) {//headerView
                    subCategoryId = "";//表示查询全部商品
                    page = 1;
                    cateGoryAdapter.setSelectPosition(0);
                    categoryHeadText.setTextColor(getResources().getColor(R.color.com_orange));
                    categoryHeadIndicator.setVisibility(View.VISIBLE);
                    getData();//商品信息更新
                } else {
                    categoryHeadIndicator.setVisibility(View.GONE);
                    categoryHeadText.setTextColor(getResources().getColor(R.color.com_black));

                    // Subtracts one to map the ListView position to an adapter index past the
                    // header, so list position 3 is adapter item 2.
                    cateGoryAdapter.setSelectPosition(position - 1);

                    Object object = cateGoryAdapter.getItem(position - 1);
                    // After the highlight moves, an item that is not a ResSubCategory triggers no
                    // reload.
                    if (object instanceof ResSubCategory) {
                        ResSubCategory resSubCategory = (ResSubCategory) object;
                        // If this check finds the clicked id equal to the current filter, only the
                        // page is reset and no request is sent.
                        if (subCategoryId == resSubCategory.getSubClassId()) {
                            page = 1;
                            return;
                        }
                        subCategoryId = resSubCategory.getSubClassId();
                        page = 1;
                        getData();//商品信息更新
                    }
                }
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the IME send action or an Enter key event. The event is null for plain
                // IME actions, which is why it is checked. Returning false leaves the editor's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //获取搜索框关键字
                    keyWord = edtSearch.getText().toString();
                    page = 1;
                    getData();
                    ScreenUtil.showSoftInput(false);
                }
                return false;
            }
        });

        imvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                // The box is read back right after clearing, so keyWord becomes empty and the
                // unfiltered first page is requested.
                keyWord = edtSearch.getText().toString();
                page = 1;
                getData();
                ScreenUtil.showSoftInput(false);
            }
        });

        imvBack.setOnClickListener(this);

        mSelectGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Minus and plus change the row's return quantity by one and redraw only that row;
                // they leave the select flag as it is.
                switch (view.getId()){
                    case R.id.btnMinus:
                        FreePurchaseReturnGoodsListEnitity enitity = ((FreePurchaseReturnGoodsListEnitity)adapter.getItem(position));
                        enitity.setReturnNum(enitity.getReturnNum()-1);
                        mSelectGoodsAdapter.notifyItemChanged(position);
                        break;
                    case R.id.btnPlus:
                        FreePurchaseReturnGoodsListEnitity enitity1 = ((FreePurchaseReturnGoodsListEnitity)adapter.getItem(position));
                        enitity1.setReturnNum(enitity1.getReturnNum()+1);
                        mSelectGoodsAdapter.notifyItemChanged(position);
                        break;
                }
            }
        });
        mSelectGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FreePurchaseReturnGoodsListEnitity enitity = ((FreePurchaseReturnGoodsListEnitity)adapter.getItem(position));
                //如果已经选定商品
                if(enitity.isSelect()) {
                    enitity.setSelect(false);
                    enitity.setReturnNum(0);
                }else{//未选定商品
                    enitity.setSelect(true);
                    enitity.setReturnNum(1);
                }
                mSelectGoodsAdapter.notifyItemChanged(position);
            }
        });
        imvRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Clears earlier picks so the result only holds goods chosen in this visit.
        selectGoods.clear();
        tvTitle.setText("选择采购退货商品");
        fkSupplierId = getIntent().getStringExtra("fkSupplierId");//获取fkSupplierId
        fkWarehouseId = getIntent().getStringExtra("fkWarehouseId");//获取仓库id
        // A missing warehouse id becomes an empty string, so the requests send "" instead of null.
        fkWarehouseId = fkWarehouseId == null ? "" : fkWarehouseId;
        keyWord = StringUtil.isEmpty(keyWord) ? "" : keyWord;//获取关键字

        getCategoryData();
    }

    /**
     * 获取商品分类列表
     */
    private void getCategoryData() {
        // Category request 006019 is scoped by the supplier and warehouse from the Intent.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkSupplierId", fkSupplierId);
        params.put("fkWarehouseId", fkWarehouseId);
        RequestManager.reqAPI(SelectFreePurchaseGoodListActivity.this, RequestParamsManager.
                addParams(className, "006019", params), "006019", className,
                true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String body) throws Exception {
                        // Parsed categories are appended, the adapter is built over them, and only
                        // then is the first goods page requested, so goods always load after
                        // categories.
                        responeCategory.addAll(ParseResponse.getRespList(body, ResCategoryClassEnitity.class));
                        cateGoryAdapter = new CateGoryAdapter(SelectFreePurchaseGoodListActivity.this, responeCategory);
                        categoryTitle.setAdapter(cateGoryAdapter);
                        getData();//跟新商品列表
                    }

                    @Override
                    public void onError(String code, String data) throws Exception {
                        // The server message is shown as a toast. onFailure below only returns and
                        // shows nothing.
                        ToastUtil.showToast(data);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    /**
     * 获取商品列表数据跟新
     */
    private void getData() {
        // Request 006020 combines the current class filter, supplier, warehouse, page, a fixed
        // page size of 15 and the keyword.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkClassId", subCategoryId);
        params.put("fkSupplierId", fkSupplierId);
        params.put("fkWarehouseId", fkWarehouseId);
        params.put("currentPage", page);
        params.put("pageSize", 15);
        params.put("keyword", keyWord);

        RequestManager.reqAPI(SelectFreePurchaseGoodListActivity.this, RequestParamsManager.
                addParams(className, "006020", params), "006020", className,
                true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String body) throws Exception {
                        respList = ParseResponse.getRespList(body, FreePurchaseReturnGoodsListEnitity.class);

                        // Page 1 replaces the list: it clears the adapter and re-enables load-more
                        // after an earlier no-more state. A later page closes the load-more
                        // spinner. If that page is empty, a toast says all data is loaded and
                        // load-more is disabled. For example, an empty page 3 leaves page at 3 and
                        // stops further paging.
                        if (page == 1) {
                            mSelectGoodsAdapter.getData().clear();
                            refreshLayout.finishRefresh();
                            refreshLayout.setNoMoreData(false);
                        } else {
                            refreshLayout.finishLoadMore();
                            if (respList.size() == 0) {
                                ToastUtil.showToast("数据全部加载完毕");
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                        // Rows are appended in both cases. After the clear above, page 1 starts
                        // the list fresh, and an empty page adds nothing.
                        mSelectGoodsAdapter.addData(respList);//进行list添加
                    }

                    @Override
                    public void onError(String code, String data) throws Exception {
                        // For a later page the counter is rolled back so the next load-more asks
                        // for the same page again; if page 2 fails, page returns to 1 and the next
                        // swipe requests 2 again.
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                            page--;
                        }
                        ToastUtil.showToast(data);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        // A failure is handled the same way as an error, with the spinner closed
                        // and the page rolled back, but no toast is shown.
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The base class handles other clicks, including the back icon registered in initListener.
        super.onClick(v);
        if(v == imvRight){
            List<FreePurchaseReturnGoodsListEnitity> list = mSelectGoodsAdapter.getData();
            // Scans every row loaded so far across all pages, not only the visible ones.
            for (int i = 0; i < list.size(); i++) {
                FreePurchaseReturnGoodsListEnitity good = list.get(i);
                if (good.isSelect()){
                    selectGoods.add(good);
                }
            }
            Intent intent = new Intent();
            // The picks are wrapped in FreePurchaseReturn_SerializableList and stored under a key
            // with the same name, so the caller can read them from the result Intent.
            FreePurchaseReturn_SerializableList list2 = new FreePurchaseReturn_SerializableList();
            list2.setList(selectGoods);
            intent.putExtra("FreePurchaseReturn_SerializableList", list2);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 上拉加载更多
     * @param refreshLayout 刷新布局
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Posted to the layout's message queue, so the page increment and the request run after
        // the load-more callback returns.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                page++;
                getData();//获取数据进行list添加
            }
        });
    }
}
