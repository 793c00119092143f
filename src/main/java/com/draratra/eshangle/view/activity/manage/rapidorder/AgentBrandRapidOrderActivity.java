/*
 * Runs a quick-order screen with two parts: a paged goods list that can be filtered by keyword,
 * and a local cart whose contents live in the cart dialog adapter's data list. Goods reach the
 * cart in three ways: from scanned codes looked up on the server, from EventBus events posted by
 * the adapters, and from a draft list passed in the launching intent. After every cart change,
 * updateShoppingTrolley recomputes the unit count and total and enables or disables the bottom
 * bar. merge then copies the cart's spec objects into the goods list so both views show the same
 * quantities. Settlement either opens the settlement screen or, when a pkId was passed in, returns
 * the cart as the activity result.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.rapidorder.adapter.AgentBrandRapidOrderRightAdapter;
import com.draratra.eshangle.view.activity.manage.rapidorder.adapter.AgentBrandShoppingTrolleyAdapter;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.AgentBrandAdapterNotify;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.CleanData;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.RefreshAdapter;
import com.draratra.eshangle.view.activity.manage.stock.NewScanActivity;
import com.draratra.eshangle.view.widget.AgentBrandShoppingTrolleyDialog;
import com.draratra.eshangle.view.widget.OrderStrategyDialog;
import com.draratra.eshangle.view.widget.ShoppingTrolleyDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.SoundPoolHelper;
import com.draratra.frame.controller.util.ToastUtil;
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
 * 极速开单
 */
public class AgentBrandRapidOrderActivity extends BaseActivity implements OnLoadMoreListener {
    // <editor-fold defaultstate="collapsed" desc="View及属性">
    private RefreshLayout refreshLayout;
    // 商品
    private RightGoodsEntity mRightGoodsEntity = new RightGoodsEntity();
    /**
     * Adapter for the goods list. Its data is replaced when page 1 arrives and appended to for
     * later pages.
     */
    private AgentBrandRapidOrderRightAdapter mRightGoodsAdapter;
    /**
     * Kept as a field because getScollYDistance reads the first visible position from it on every
     * scroll.
     */
    private LinearLayoutManager layoutManager;
    private TextView tvGoodSpecNum;
    private TextView tvTotalPrice;
    private TextView tvAgree;
    private ImageView imgShoppingTrolley;
    private TextView tv_not_total_price;
    private LinearLayout ll_total_price;
    private EditText edSearch;
    private ImageView img_scan;
    private SoundPoolHelper soundPoolHelper;// 音频
    private String keyword;// 模糊搜索内容
    /**
     * Next page to request. A new search resets it to 1, and it only advances after a non-empty
     * page arrives.
     */
    private int currentPage = 1;
    private ImageView img_goods_empty;
    private RelativeLayout goods_list_view;
    private LinearLayout view_bg;
    private LinearLayout view_search_bg;
    /**
     * Reused by selectItem to blend the header colour between blue and white.
     */
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    // 仓库
    private ResStorageListEnitity mWarehouse;
    // 购物车
    private AgentBrandShoppingTrolleyAdapter shopShoppingTrolleyAdapter;
    /**
     * Shares shopShoppingTrolleyAdapter with the cart, so the dialog's list and the bottom totals
     * read the same data.
     */
    private AgentBrandShoppingTrolleyDialog agentBrandShoppingTrolleyDialog;
    private Switch mSwitch;
    /**
     * Sent as saleType with scan lookups. It is 1 while the switch is off and 0 while it is on,
     * and defaults to 1.
     */
    private int isTopPayType = 1;
    // 开单详情传来订单id
    private String mPkID;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="生命周期">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rapid_order);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView. The sound pool created there is released here
        // as well.
        EventBus.getDefault().unregister(this);
        soundPoolHelper.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    /**
     * 型号数量变化刷新adapter
     * 二维码扫描拍照修改订单数量界面更新数据
     */
    public void onRefreshAdapter(RefreshAdapter refreshAdapter) {
        // For type 1 only the goods list is redrawn, type 2 also redraws the cart list, and type 3
        // adds nothing beyond the totals refresh. Every non-null event ends with
        // updateShoppingTrolley.
        if (refreshAdapter != null) {
            switch (refreshAdapter.getType()) {
                case 1:
                    // 型号数量变化刷新adapter
                    mRightGoodsAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // 二维码扫描拍照修改订单数量界面更新数据
                    mRightGoodsAdapter.notifyDataSetChanged();
                    shopShoppingTrolleyAdapter.notifyDataSetChanged();
                    break;
                case 3:// 刷新底部购物车件数和价格
                    updateShoppingTrolley();
                    break;
            }
            updateShoppingTrolley();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    /**
     * 监听购物车修改商品
     */
    public void onModificationGoodsEvent(AgentBrandAdapterNotify agentBrandAdapterNotify) {
        if (agentBrandAdapterNotify != null) {
            // The notified row carries its current cart spec list, and the cart row with the same
            // fkGoodsId takes that list over.
            RightGoodsEntity.RowsBean rightGoodsNotify = agentBrandAdapterNotify.getRightGoodsNotify();
            if (rightGoodsNotify != null) {
                List<RightGoodsEntity.RowsBean> shoppingTrolleyDatas = shopShoppingTrolleyAdapter.getData();
                // Example: the cart holds [A, B] and C arrives with two specs, so no id matches
                // and the cart becomes [C, A, B].
                if (shoppingTrolleyDatas.size() > 0) {
                    boolean isFounds = false;
                    for (int i = 0; i < shoppingTrolleyDatas.size(); i++) {
                        RightGoodsEntity.RowsBean shoppingTrolleyData = shoppingTrolleyDatas.get(i);
                        if (shoppingTrolleyData.getFkGoodsId().equals(rightGoodsNotify.getFkGoodsId())) {
                            shoppingTrolleyData.setShoppingTrolleyList(rightGoodsNotify.getShoppingTrolleyList());
                            if (rightGoodsNotify.getShoppingTrolleyList().size() == 0) {
                                // List.remove(Object) takes out the first cart element equal to
                                // the notified row once its spec list is empty.
                                shoppingTrolleyDatas.remove(rightGoodsNotify);
                            }
                            isFounds = true;
                        }
                    }
                    // An unmatched row goes to the front, so the most recent change is listed
                    // first.
                    if (!isFounds) {
                        shoppingTrolleyDatas.add(0, rightGoodsNotify);
                    }
                } else {
                    // With an empty cart, a row is added only if its cart list holds at least one
                    // spec.
                    if (rightGoodsNotify.getShoppingTrolleyList().size() != 0) {
                        shoppingTrolleyDatas.add(rightGoodsNotify);
                    }
                }
                shopShoppingTrolleyAdapter.notifyDataSetChanged();
                updateShoppingTrolley();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    /**
     * 关闭页面
     */
    public void onCleanData(CleanData cleanData) {
        // Any CleanData event closes the screen, whatever its contents.
        finishToActivity();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="view初始化，数据初始化">

    @Override
    protected void initView() {
        tvTitle.setText("极速开单");

        // Subscribers can fire from this point on; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        view_bg = findViewById(R.id.view_bg);
        view_search_bg = findViewById(R.id.view_search_bg);
        img_scan = findViewById(R.id.img_scan);
        img_scan.setBackgroundResource(R.drawable.icon_white_scan);

        img_goods_empty = findViewById(R.id.img_goods_empty);
        goods_list_view = findViewById(R.id.goods_list_view);

        // The sound is registered under the key "happy1", which both scan entry points play before
        // opening the scanner.
        soundPoolHelper = new SoundPoolHelper(4, 3).setRingtoneType(4)
                .load(this, "happy1", R.raw.a14420);
        edSearch = findViewById(R.id.ed_search);// 搜索框

        // 商品
        RecyclerView rcvGoods = findViewById(R.id.rcv_goods);
        layoutManager = new LinearLayoutManager(this);
        rcvGoods.setLayoutManager(layoutManager);
        // The list starts empty. Goods are loaded only by a search from the keyword box or by
        // pull-up load-more.
        mRightGoodsAdapter = new AgentBrandRapidOrderRightAdapter(null);
        rcvGoods.setAdapter(mRightGoodsAdapter);
        rcvGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event recomputes the header colours from the current offset.
                selectItem();
            }
        });
        // 底部弹出购物车对话框
        shopShoppingTrolleyAdapter = new AgentBrandShoppingTrolleyAdapter(null);
        // The dialog receives the cart adapter itself, so edits made in the dialog change the same
        // list that updateShoppingTrolley totals.
        agentBrandShoppingTrolleyDialog = new AgentBrandShoppingTrolleyDialog(this, shopShoppingTrolleyAdapter);
        agentBrandShoppingTrolleyDialog
                .setIClickScanListener(new ShoppingTrolleyDialog.IClickScanListener() {
                    @Override
                    public void onClickListener() {
                        // Scanning from the dialog uses request code 0x100, the same as the header
                        // scan button, so onActivityResult handles both.
                        soundPoolHelper.play("happy1", false);
                        startToActivityForResult(NewScanActivity.class, 0x100);
                    }

                    @Override
                    public void onGotoSettlement() {
                        // 去结算
                        agentBrandShoppingTrolleyDialog.dismiss();
                        // 来自购物车跳转
                        if (TextUtils.isEmpty(mPkID)) {
                            startToActivity(new Intent(AgentBrandRapidOrderActivity.this, AgentBrandSettlementActivity.class)
                                    .putExtra("goods", (Serializable) shopShoppingTrolleyAdapter.getData()));
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("goods", (Serializable) shopShoppingTrolleyAdapter.getData());
                            setResult(RESULT_OK, intent);
                            finishToActivity();
                        }
                    }
                });
        // 购物车数量显示
        imgShoppingTrolley = (ImageView) findViewById(R.id.img_shopping_trolley);
        tv_not_total_price = (TextView) findViewById(R.id.tv_not_total_price);
        ll_total_price = (LinearLayout) findViewById(R.id.ll_total_price);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        tvGoodSpecNum = (TextView) findViewById(R.id.tv_goodSpecNum);
        // 上拉加载更多
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only load-more is enabled. A fresh first page comes solely from a search, which resets
        // the no-more-data flag.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);

        mSwitch = findViewById(R.id.switch1);
        mSwitch.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        imgShoppingTrolley.setOnClickListener(this);
        findViewById(R.id.img_hint).setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        img_scan.setOnClickListener(this);
        // A search runs on IME send or on an Enter key-down. It resets paging and the no-more-data
        // flag before fetching page 1. Returning false lets the editor continue its default
        // handling.
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // The keyword is stored so that later load-more pages keep the same filter. An
                    // empty keyword sends no keyword parameter at all.
                    keyword = edSearch.getText().toString();
                    ScreenUtil.showSoftInput(false);
                    currentPage = 1;
                    refreshLayout.setNoMoreData(false);
                    getGoodsData();
                }
                return false;
            }
        });
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only updates the field. The new value applies to the next scan result, not to
                // goods already in the cart.
                if (isChecked) {
                    isTopPayType = 0;
                } else {
                    isTopPayType = 1;
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A non-empty pkId switches both settlement paths from opening the settlement screen to
        // returning the cart to the caller.
        mPkID = intent.getStringExtra("pkId");

        // Draft goods, when passed in, become the cart's initial contents. The unchecked cast
        // relies on the caller putting a list of RowsBean.
        List<RightGoodsEntity.RowsBean> draft_goods = (List<RightGoodsEntity.RowsBean>) intent.getSerializableExtra("draft_goods");
        if (draft_goods != null) {
            shopShoppingTrolleyAdapter.setNewData(draft_goods);
        }

        // The warehouse is used only by the hint dialog, so the img_hint tap does nothing until
        // this request succeeds.
        getDefaultWarehouse();
        // Runs even with an empty cart so the bottom bar starts in its disabled grey state.
        updateShoppingTrolley();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="私有方法">
    private void updateShoppingTrolley() {
        // An empty cart makes the cart icon and the settle button unclickable and grey, shows the
        // no-total text, and sets the dialog label to zero selected goods.
        List<RightGoodsEntity.RowsBean> shoppingTrolleyDatas = shopShoppingTrolleyAdapter.getData();
        if (shoppingTrolleyDatas.size() == 0) {
            imgShoppingTrolley.setClickable(false);
            imgShoppingTrolley.setBackgroundResource(R.drawable.icon_gouwuche_gray);
            tvGoodSpecNum.setVisibility(View.GONE);
            tv_not_total_price.setVisibility(View.VISIBLE);
            ll_total_price.setVisibility(View.GONE);
            tvTotalPrice.setText("");
            tvAgree.setBackgroundColor(Color.parseColor("#ffcccccc"));
            tvAgree.setClickable(false);
            agentBrandShoppingTrolleyDialog.setSelectedGoods("已选商品（0）");
        } else {
            imgShoppingTrolley.setClickable(true);
            imgShoppingTrolley.setBackgroundResource(R.drawable.icon_gouwuche_blue);
            tvGoodSpecNum.setVisibility(View.VISIBLE);
            tvAgree.setBackgroundColor(Color.parseColor("#ff3bb6fd"));
            tvAgree.setClickable(true);
            double totalPrice = 0;
            int shopNum = 0;
            // The count is in units, not rows. Example: one row with specs of sizeNum 2 at 10.5
            // and sizeNum 1 at 3.0 gives a count of 3 and a total of 2*10.5 + 3.0 = 24.0.
            for (int i = 0; i < shoppingTrolleyDatas.size(); i++) {
                RightGoodsEntity.RowsBean rowsBean = shoppingTrolleyDatas.get(i);
                List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = rowsBean.getShoppingTrolleyList();
                for (int j = 0; j < spe2List.size(); j++) {
                    RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(j);
                    int sizeNum = spe2ListBean.getSizeNum();
                    double saveSalePrice = sizeNum * spe2ListBean.getSaveSalePrice();
                    shopNum += sizeNum;
                    totalPrice += saveSalePrice;
                }
            }
            tvGoodSpecNum.setText(shopNum + "");
            agentBrandShoppingTrolleyDialog.setSelectedGoods("已选商品（" + shopNum + "）");
            tv_not_total_price.setVisibility(View.GONE);
            ll_total_price.setVisibility(View.VISIBLE);
            // Formats with two decimals in the default locale, so the example above shows 24.00.
            tvTotalPrice.setText(String.format("%.2f", totalPrice));

            // The shake plays on every refresh while the cart is non-empty, including refreshes
            // where nothing changed.
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            imgShoppingTrolley.startAnimation(shakeAnimation);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="请求网络获取数据">
    private void getGoodsData() {
        WeakHashMap<String, Object> taskParams = new WeakHashMap<>();
        taskParams.put("currentPage", currentPage);
        // The page size of 15 must match the end-of-list check in onSuccess, which compares the
        // row count against 15.
        taskParams.put("pageSize", 15);
        if (!TextUtils.isEmpty(keyword)) {
            taskParams.put("keyword1", keyword);// 关键字模糊查询
        }

        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "005032", taskParams), "005032", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String json) throws Exception {
                        // Each response overwrites this field, so it only ever holds the latest
                        // page.
                        mRightGoodsEntity = ParseResponse.getRespObj(json, RightGoodsEntity.class);
                        // A null or empty page clears the list only when it is page 1; otherwise
                        // the loaded rows stay. In both cases load-more stops until a new search.
                        if (mRightGoodsEntity.getRows() == null || mRightGoodsEntity.getRows().size() == 0) {
                            if (currentPage == 1) {
                                mRightGoodsAdapter.setNewData(mRightGoodsEntity.getRows());
                            }
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            List<RightGoodsEntity.RowsBean> shoppingTrolleyDatas = shopShoppingTrolleyAdapter.getData();
                            if (shoppingTrolleyDatas.size() != 0) {
                                // Cart spec objects replace the matching ones in the new page, so
                                // goods already in the cart show their quantities.
                                merge(shoppingTrolleyDatas, mRightGoodsEntity.getRows());
                            }
                            for (int i = 0; i < mRightGoodsEntity.getRows().size(); i++) {
                                RightGoodsEntity.RowsBean rowsBean = mRightGoodsEntity.getRows().get(i);
                                List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = rowsBean.getSpecRows();
                                // The first spec group is marked selected, and the row's pricing
                                // flag is copied from that group's first entry.
                                if (specRows != null && specRows.size() > 0) {
                                    // 设置第一个属性选中
                                    RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean = specRows.get(0);
                                    specRowsBean.setSelect(true);
                                    List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRowsBean.getSpe2List();
                                    if (spe2List != null && spe2List.size() > 0) {
                                        // 默认获取第一个屬性的标价
                                        rowsBean.setPricingFlag(spe2List.get(0).getPricingFlag());
                                    }
                                }
                            }
                            // A page shorter than 15 rows means the server has no more. Example:
                            // 12 rows ends loading, while 15 rows allows another fetch.
                            if (mRightGoodsEntity.getRows().size() < 15) {
                                /**
                                 * 完成本次数据加载，并显示“加载完成”
                                 */
                                mRightGoodsAdapter.loadMoreEnd();
                            } else {
                                mRightGoodsAdapter.loadMoreComplete();// 完成本次数据加载，并显示“加载更多”
                            }
                            if (currentPage == 1) {
                                mRightGoodsAdapter.setNewData(mRightGoodsEntity.getRows());
                            } else {
                                mRightGoodsAdapter.addData(mRightGoodsEntity.getRows());
                            }
                            // Advanced only here, after a non-empty page, so a failed or empty
                            // request retries the same page.
                            currentPage++;
                            refreshLayout.finishLoadMore();
                        }

                        // 判断列表是否为空
                        if (mRightGoodsAdapter.getData().size() == 0) {
                            img_goods_empty.setVisibility(View.VISIBLE);
                            goods_list_view.setVisibility(View.GONE);
                        } else {
                            img_goods_empty.setVisibility(View.GONE);
                            goods_list_view.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(String code, String message) throws Exception {
                        // Marks the load as failed so the user can retry. currentPage is
                        // unchanged, so the same page is requested again.
                        mRightGoodsAdapter.loadMoreFail();
                        ToastUtil.showToast(message);
                    }

                    /**
                     * 请求失败回调方法
                     */
                    @Override
                    public void onFailure() throws Exception {
                        // 完成本次数据加载，并显示“加载失败”
                        mRightGoodsAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * 获取默认仓库
     */
    private void getDefaultWarehouse() {
        WeakHashMap<String, Object> taskParams = new WeakHashMap<>();

        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "002105", taskParams), "002105", className, false,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String json) throws Exception {
                        // Stays null until this succeeds; the hint tap checks for null before
                        // using it.
                        mWarehouse = ParseResponse.getRespObj(json, ResStorageListEnitity.class);
                    }

                    @Override
                    public void onError(String code, String message) throws Exception {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    /**
     * 根据扫码结果查询商品并加入购物车
     */
    private void getSearchData(String scanNumber, int isTopPayType) {
        // A scan lookup always asks for page 1 of 15, with the scanned code as the keyword and the
        // current switch value as saleType.
        WeakHashMap<String, Object> taskParams = new WeakHashMap<>();
        taskParams.put("currentPage", 1);
        taskParams.put("pageSize", 15);
        taskParams.put("keyword", scanNumber);
        taskParams.put("saleType", isTopPayType);

        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "005035", taskParams), "005035", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String json) throws Exception {
                        RightGoodsEntity rightGoodsEntity = ParseResponse.getRespObj(json, RightGoodsEntity.class);
                        // A null row list and an empty one both show the same no-goods toast and
                        // leave the cart untouched.
                        if (rightGoodsEntity.getRows() == null) {
                            ToastUtil.showToast("没有查询到商品数据");
                        } else if (rightGoodsEntity.getRows().size() == 0) {
                            ToastUtil.showToast("没有查询到商品数据");
                        } else {
                            List<RightGoodsEntity.RowsBean> shoppingTrolleyDatas = shopShoppingTrolleyAdapter.getData();
                            // The order matters: rows are added to the cart first, then totals are
                            // recomputed, then cart instances are merged into the goods list
                            // before it is redrawn, and the dialog opens last if it is not already
                            // showing.
                            addScanDate(rightGoodsEntity, shoppingTrolleyDatas);
                            updateShoppingTrolley();
                            merge(shopShoppingTrolleyAdapter.getData(), mRightGoodsAdapter.getData());
                            mRightGoodsAdapter.notifyDataSetChanged();

                            if (!agentBrandShoppingTrolleyDialog.isShowing()) {
                                agentBrandShoppingTrolleyDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String message) throws Exception {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    /**
     * 合并SpecRowsBean里面选中的数据（List<Spe2ListBean） 使其有选中的状态
     *
     * @param shoppingTrolleyRowsBeans
     * @param rightGoodsRowsBeans
     */
    private void merge(List<RightGoodsEntity.RowsBean> shoppingTrolleyRowsBeans, List<RightGoodsEntity.RowsBean> rightGoodsRowsBeans) {
        // For each cart row and goods row with the same fkGoodsId, every cart Spe2ListBean
        // replaces the goods-list entries with an equal fkSpecgdsId in all spec groups. Both lists
        // then hold the same objects, so a quantity change in one appears in the other. Goods rows
        // that are not in the cart are left unchanged.
        for (int i = 0; i < shoppingTrolleyRowsBeans.size(); i++) {
            RightGoodsEntity.RowsBean shoppingTrolleyRowsBean = shoppingTrolleyRowsBeans.get(i);
            for (int j = 0; j < rightGoodsRowsBeans.size(); j++) {
                RightGoodsEntity.RowsBean rightGoodsRowsBean = rightGoodsRowsBeans.get(j);
                if (shoppingTrolleyRowsBean.getFkGoodsId().equals(rightGoodsRowsBean.getFkGoodsId())) {
                    List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> shoppingTrolleyList = shoppingTrolleyRowsBean.getShoppingTrolleyList();
                    for (int k = 0; k < shoppingTrolleyList.size(); k++) {
                        RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = shoppingTrolleyList.get(k);
                        List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = rightGoodsRowsBean.getSpecRows();
                        for (int l = 0; l < specRows.size(); l++) {
                            RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean = specRows.get(l);
                            for (int m = 0; m < specRowsBean.getSpe2List().size(); m++) {
                                if (specRowsBean.getSpe2List().get(m).getFkSpecgdsId().equals(spe2ListBean.getFkSpecgdsId())) {
                                    specRowsBean.getSpe2List().set(m, spe2ListBean);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加购物车数据
     *
     * @param rightGoodsEntity
     * @param shoppingTrolleyDatas
     */
    private void addScanDate(RightGoodsEntity rightGoodsEntity, List<RightGoodsEntity.RowsBean> shoppingTrolleyDatas) {
        // Every returned row first gets a cart list holding all of its specs at quantity 1.
        List<RightGoodsEntity.RowsBean> rightGoodsRowsBeans = setSpe2ListBean(rightGoodsEntity);
        if (shoppingTrolleyDatas.size() > 0) {
            for (int i = 0; i < rightGoodsRowsBeans.size(); i++) {
                RightGoodsEntity.RowsBean rightGoodsBean = rightGoodsRowsBeans.get(i);
                for (int j = 0; j < shoppingTrolleyDatas.size(); j++) {
                    RightGoodsEntity.RowsBean shoppingTrolleyBean = shoppingTrolleyDatas.get(j);
                    if (rightGoodsBean.getFkGoodsId().equals(shoppingTrolleyBean.getFkGoodsId())) {
                        // Marks the scanned row as already in the cart, so the check after the
                        // inner loop does not insert it again.
                        rightGoodsBean.setAdd(true);
                        List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2ListA = rightGoodsBean.getShoppingTrolleyList();
                        List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2ListB = shoppingTrolleyBean.getShoppingTrolleyList();

                        List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> newSpe2ListB = new ArrayList<>();
                        // Example: the cart has spec X at quantity 2, and the scan returns X and
                        // Y. X becomes 3 and Y is appended with quantity 1. New specs are
                        // collected at index 0 and so are appended in reverse of the scanned
                        // order.
                        for (int k = 0; k < spe2ListA.size(); k++) {
                            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean a = spe2ListA.get(k);
                            for (int l = 0; l < spe2ListB.size(); l++) {
                                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean b = spe2ListB.get(l);
                                if (a.getFkSpecgdsId().equals(b.getFkSpecgdsId())) {
                                    // Flagging the spec keeps it out of the new-spec list, because
                                    // its quantity was already raised on the existing cart entry.
                                    a.setAdd(true);
                                    b.setSizeNum(b.getSizeNum() + 1);
                                }
                            }
                            if (!a.isAdd()) {
                                newSpe2ListB.add(0, a);
                            }
                        }
                        spe2ListB.addAll(newSpe2ListB);
                    }
                }
                // A scanned row with no matching cart row goes to the front of the cart.
                if (!rightGoodsBean.isAdd()) {
                    shoppingTrolleyDatas.add(0, rightGoodsBean);
                }
            }
        } else {
            // With an empty cart, all scanned rows are inserted at the front in their returned
            // order.
            shoppingTrolleyDatas.addAll(0, rightGoodsRowsBeans);
        }
        shopShoppingTrolleyAdapter.notifyDataSetChanged();
    }

    /**
     * 设置Spe2ListBean属性，将他放入到本地购物车
     */
    private List<RightGoodsEntity.RowsBean> setSpe2ListBean(RightGoodsEntity rightGoodsEntity) {
        // The same row list is mutated and returned. Each row's cart list gathers every spec from
        // all of its spec groups.
        for (int i = 0; i < rightGoodsEntity.getRows().size(); i++) {
            List<RightGoodsEntity.RowsBean> rightGoodsEntityRows = rightGoodsEntity.getRows();
            for (int j = 0; j < rightGoodsEntityRows.size(); j++) {
                RightGoodsEntity.RowsBean rightGoodsEntityRow = rightGoodsEntityRows.get(j);
                List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> shoppingTrolleyDatas = new ArrayList<>();
                List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = rightGoodsEntityRow.getSpecRows();
                for (int k = 0; k < specRows.size(); k++) {
                    RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean = specRows.get(k);
                    List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRowsBean.getSpe2List();
                    for (int l = 0; l < spe2List.size(); l++) {
                        RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(l);
                        // The quantity is forced to 1 before the check, so the sizeNum > 0 test
                        // always passes and every spec is kept.
                        spe2ListBean.setSizeNum(1);
                        if (spe2ListBean.getSizeNum() > 0) {
                            // Each spec entry copies its group's name so the cart can show it
                            // without the parent group.
                            spe2ListBean.setSpecval1Name(specRowsBean.getSpecval1Name());
                            // Zero save and final prices fall back to the sale price, which keeps
                            // totals from counting a newly scanned spec as free.
                            if (spe2ListBean.getSaveSalePrice() == 0) {
                                spe2ListBean.setSaveSalePrice(Double.valueOf(spe2ListBean.getSalePrice()));
                            }
                            if (spe2ListBean.getFinallyPrice().doubleValue() == 0) {
                                spe2ListBean.setFinallyPrice(Double.valueOf(spe2ListBean.getSalePrice()));
                            }
                            shoppingTrolleyDatas.add(spe2ListBean);
                        }
                    }
                }
                rightGoodsEntityRow.setShoppingTrolleyList(shoppingTrolleyDatas);
            }
        }
        return rightGoodsEntity.getRows();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="点击事件回调">
    @Override
    public void onClick(View v) {
        // The base class gets the click first. Only the ids below get handling here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imvBack:
                finishToActivity();
                break;
            case R.id.img_scan:
                soundPoolHelper.play("happy1", false);
                startToActivityForResult(NewScanActivity.class, 0x100);
                break;
            case R.id.img_hint:
                // Ignored until the default warehouse request has succeeded.
                if (mWarehouse != null) {
                    showOrderStrategyDialog(mWarehouse.getWarehouseName());
                }
                break;
            case R.id.tv_agree:
                // 去结算
                if (TextUtils.isEmpty(mPkID)) {
                    startToActivity(new Intent(AgentBrandRapidOrderActivity.this, AgentBrandSettlementActivity.class)
                            .putExtra("goods", (Serializable) shopShoppingTrolleyAdapter.getData()));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("goods", (Serializable) shopShoppingTrolleyAdapter.getData());
                    setResult(RESULT_OK, intent);
                    finishToActivity();
                }
                break;
            case R.id.img_shopping_trolley:
                // The icon is clickable only while the cart is non-empty, as updateShoppingTrolley
                // sets it.
                agentBrandShoppingTrolleyDialog.show();
                break;
        }
    }

    private void showOrderStrategyDialog(String warehouseName) {
        OrderStrategyDialog orderStrategyDialog = new OrderStrategyDialog(this);
        // Only the warehouse name varies. The rest of the text is fixed.
        String content = "开单前请先设置【默认仓库】。开单后系统优先从【默认仓库】自动出库。当【默认仓库】库存不足时，订单会处于“出库中/待出库”的状态。当前默认仓库为“" + warehouseName + "”，可前往【PC端-库存-仓库管理】修改设置";
        orderStrategyDialog.setContent(content);
        orderStrategyDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the scanner request 0x100 with RESULT_OK are handled. A missing intent
        // or an empty code is ignored.
        if (requestCode == 0x100 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            String scanNumber = data.getStringExtra("code");
            if (!TextUtils.isEmpty(scanNumber)) {
                // Passes the switch value at the time the result arrives, not when the scan
                // started.
                getSearchData(scanNumber, isTopPayType);
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="上拉加载更多">
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Posting to the layout's view defers the fetch until after the current callback. The
        // fetch reuses the stored keyword and currentPage.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                getGoodsData();
            }
        });
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="头部变化处理">
    public void selectItem() {
        int bgColor;
        int crtScanId;
        int vscrId;
        // At offset 0 or less the header is blue, with a white search box and a white scan icon.
        // Above 400 it is white, with a grey box and a blue icon.
        if (getScollYDistance() <= 0) {
            bgColor = Color.parseColor("#ff1aacff");
            vscrId = R.drawable.com_bg_ffffffff_radius_8dp;
            crtScanId = R.drawable.icon_white_scan;
        } else if (getScollYDistance() > 0 && getScollYDistance() <= 400) {
            // Example: an offset of 100 gives a scale of 0.25, so the colour is a quarter of the
            // way from blue to white.
            float scale = (float) getScollYDistance() / 400;
            bgColor = (Integer) argbEvaluator.evaluate(scale, Color.parseColor("#ff1aacff"), Color.parseColor("#ffffffff"));
            vscrId = R.drawable.com_bg_ffffffff_radius_8dp;
            crtScanId = R.drawable.icon_white_scan;
        } else {
            bgColor = Color.parseColor("#ffffffff");
            vscrId = R.drawable.com_bg_fff7f7f7_radius_8dp;
            crtScanId = R.drawable.icon_blue_scan;
        }
        view_bg.setBackgroundColor(bgColor);
        view_search_bg.setBackgroundResource(vscrId);
        img_scan.setBackgroundResource(crtScanId);
    }

    public int getScollYDistance() {
        // Estimates the scroll offset as the first visible item's height times its position, minus
        // its top, which assumes all items have equal height.
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        // Before the first layout, or with an empty list, no child exists, so the offset counts as
        // 0 and the header stays blue.
        if (null == firstVisiableChildView) {
            return 0;
        } else {
            int itemHeight = firstVisiableChildView.getHeight();
            // Example: items 200 px high with position 2 and top -50 give 400 + 50 = 450, which is
            // past 400, so the header turns fully white.
            return itemHeight * position - firstVisiableChildView.getTop();
        }
    }
    // </editor-fold>
}
