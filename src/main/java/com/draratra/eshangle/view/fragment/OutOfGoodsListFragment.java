/*
 * Shows a paged, pull-to-refresh list of goods for one tab of a TabPageActivity. Each row has
 * actions to edit, rebuild, put on or take off the shelf, and delete goods, and the page adds a
 * filter popup and a barcode scanner. The tab index picks the goodsStatus for getDataList, whose
 * parsed rows fill the shared responses list that setAdapter shows through OutOfGoodsAdapter.
 * Filter choices are gathered into fields by the popup, child activities and onActivityResult, and
 * the next getDataList call reads them. Choosing a category first runs getStockPro so that year
 * and season options exist, and when User.userType is "7" the code swaps API codes and sends
 * fkSpecgdsId instead of pkId.
 */
package com.draratra.eshangle.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.other.SimpleEnitity;
import com.draratra.eshangle.model.enitity.response.FirstGoodsSearchEnitity;
import com.draratra.eshangle.model.enitity.response.ResBrandListEnitity;
import com.draratra.eshangle.model.enitity.response.ResCategoryEnitity;
import com.draratra.eshangle.model.enitity.response.ResStockProEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.SelectCategory1Activity;
import com.draratra.eshangle.view.activity.common.SelectEnitityActivity;
import com.draratra.eshangle.view.activity.common.SelectShopInCategoryActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.manage.goods.AddGoodsActivity;
import com.draratra.eshangle.view.activity.manage.goods.EditGoodsPriceActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderSearchGoodWindowComSelectPriceRangeActivity;
import com.draratra.eshangle.view.activity.mine.BrandListActivity;
import com.draratra.eshangle.view.adapter.OutOfGoodsAdapter;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.window.OutInStockSearchWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Must be hosted by a TabPageActivity, because initListener casts the activity to register this
 * fragment as its page-selected listener.
 */
public class OutOfGoodsListFragment extends BaseFragment implements AdapterView.OnItemClickListener, TabPageActivity.OnPageSelectedListener {

    private TipsLayout tipLayout;
    private PullToRefreshUtil pullToRefrshUtil;
    private TextView goodTotalView;
    private OutOfGoodsAdapter baseAdapter;
    /**
     * Backing list handed to the adapter once; it is only cleared and refilled, never replaced, so
     * notifyDataSetChanged in setAdapter keeps showing the current rows.
     */
    private ArrayList<FirstGoodsSearchEnitity.ResGoodsSearchEnitity> responses = new ArrayList<>();
    private View view;
    /**
     * 页数
     */
    private int page = 1;
    private OutInStockSearchWindow mWindow;
    private EditItem ediKeyWord;
    private TextView tvReset;
    private TextView tvEnter;
    private EditItem ediCategory;
    private EditItem ediBrand;
    /**
     * 选择的品牌
     */
    private ResBrandListEnitity brand;
    private EditItem ediShopCategory;
    private EditItem ediPic;
    private FirstGoodsSearchEnitity firstGoodsSearchEnitity;
    /**
     * Fallback keyword sent while ediKeyWord has not yet been bound by the popup's setData; it is
     * never reassigned, so it stays empty.
     */
    private String keyword = "";
    /**
     * Tab position 0 to 3; getData maps it to (goodsStatus, goFrom) as 0 to (1,0), 1 to (1,1), 2
     * to (0,0) and 3 to (0,1). It is saved and restored across re-creation.
     */
    private int index = 0;
    private boolean isScanCode = false;
    /**
     * Last scanned barcode, sent as barcode by every getDataList call; it is empty until a scan
     * returns one, and the reset button does not clear it.
     */
    private String code = "";
    private EditItem ediYear;
    private EditItem ediSeason;

    /**
     * Chosen year and season values, looked up in years and seasons by the key the selection
     * activity returns; both are cleared when a new category is chosen, because their values come
     * from that category's attributes.
     */
    private ReqStockProEnitity year;
    private ReqStockProEnitity season;
    private SelectShopInCategoryActivity.ResShopInCategoryEnititiy shopInCategory;
    private ResCategoryEnitity category;
    /**
     * Price filter from the price-range screen; getDataList sends each one only when it is
     * non-empty, and a no-limit result sets all three to empty strings.
     */
    private String priceFlag;
    private String minPrice;
    private String maxPrice;

    /**
     * No-argument constructor used when the system re-creates the fragment; index then starts at 0
     * and onCreate restores the saved tab from the state bundle.
     */
    public OutOfGoodsListFragment() {
    }

    /**
     * Creates the fragment for the given tab position (0 to 3, see getData).
     */
    public OutOfGoodsListFragment(int position) {
        index = position;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance built through the no-argument constructor gets its tab back here; if
        // the key is missing, the current index is kept.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index", index);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the root is kept in view so that initView can find the list
        // and the tip layout inside it.
        view = inflater.inflate(R.layout.fixed_include_com_tip_listview_refresh, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initData() {
        // The search text or scanned code that the list was opened with (TabPageActivity's "code").
        if (getActivity().getIntent().getStringExtra("code") != null) {
            ediKeyWord.setText(getActivity().getIntent().getStringExtra("code"));
        }
    }


    @Override
    protected void initView() {
        tipLayout = view.findViewById(R.id.tipLayout);
        // Binds the pull-to-refresh list and routes its refresh and load-more callbacks to
        // pullRefreshListener, which drives getData.
        pullToRefrshUtil = new PullToRefreshUtil(getActivity(), view, R.id.pullLvCommon, pullRefreshListener);
        goodTotalView = pullToRefrshUtil.getGoodTotalView();
        // The filter window is built with setDataListener, which binds ediKeyWord and the other
        // filter rows when the window hands over its layout; rightClick rebuilds the window if it
        // is null.
        mWindow = new OutInStockSearchWindow(getActivity(), setDataListener);
    }

    @Override
    protected void initListener() {

        pullToRefrshUtil.setOnItemClickListener(this);
        ((TabPageActivity) getActivity()).setPageSelectedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from an edit, rebuild or price screen goes through
        // the same list call that pageSelect and the query button make.
        pullToRefrshUtil.setRefreshing(false);
    }

    /**
     * 处理adapter
     */
    private void setAdapter() {
        // An empty result, including a first page with no rows, shows the tip layout in place of
        // the list.
        if (responses == null || responses.size() == 0) {
            tipLayout.show(4);
        } else {
            tipLayout.hide();
            // The adapter is created once around responses, and later loads only notify it; this
            // works because responses stays the same list object throughout.
            if (baseAdapter == null) {
                baseAdapter = new OutOfGoodsAdapter(getActivity(), clickListener, responses,
                        R.layout.layout_manage_item_out_of_goods);
                pullToRefrshUtil.setAdapter(baseAdapter);
            } else {
                baseAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * item点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's entity comes from the clicked view's tag, so the adapter must tag each
            // button with its ResGoodsSearchEnitity. The action depends on goodsStatus (0 or
            // anything else), on goFrom (0 for ordinary goods, otherwise booked goods, as the
            // inline comments mark) and on which tvBottom button was pressed.
            final FirstGoodsSearchEnitity.ResGoodsSearchEnitity enitity = (FirstGoodsSearchEnitity.ResGoodsSearchEnitity) v.getTag();
            // Status 0 rows offer taking goods off the shelf: the shelf toggle sends status "1"
            // with the 下架 prompt, while rows with any other status send "0" with the 上架 prompt.
            if (enitity.getGoodsStatus() == 0) {
                if (enitity.getGoFrom() == 0) {//普通商品
                    // tvBottomFirst opens AddGoodsActivity on the existing pkId, and tvBottomFour
                    // opens it the same way with idRebuild set to true; goFrom is passed as a
                    // string.
                    if (v.getId() == R.id.tvBottomFirst) {
                        Intent intent = new Intent(getActivity(), AddGoodsActivity.class);
                        intent.putExtra("pkId", enitity.getPkId());
                        intent.putExtra("goFrom", "" + enitity.getGoFrom());
                        startToActivity(intent);
                    } else if (v.getId() == R.id.tvBottomTwo) {
                        // The request runs only when the dialog's confirm listener fires; merchant
                        // users (userType "7") identify the goods by fkSpecgdsId and other users
                        // by pkId.
                        tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("7".equals(User.userType)) { //商家端
                                    upDownGoods(enitity.getFkSpecgdsId(), "1");
                                } else {
                                    upDownGoods(enitity.getPkId(), "1");
                                }
                            }
                        });
                        tipDlg.setContent("你确定要下架该商品吗");
                        tipDlg.show();
                    } else if (v.getId() == R.id.tvBottomThree) {
                        tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("7".equals(User.userType)) { //商家端
                                    delete(enitity.getFkSpecgdsId());
                                } else {
                                    delete(enitity.getPkId());
                                }
                            }
                        });
                        tipDlg.setContent("你确定要删除该商品吗");
                        tipDlg.show();
                    } else if (v.getId() == R.id.tvBottomFour) {
                        Intent intent = new Intent(getActivity(), AddGoodsActivity.class);
                        intent.putExtra("pkId", enitity.getPkId());
                        intent.putExtra("goFrom", "" + enitity.getGoFrom());
                        intent.putExtra("idRebuild", true);
                        startToActivity(intent);
                    }
                } else {//预订商品
                    // Booked goods edit their prices in EditGoodsPriceActivity, which receives the
                    // prices, the remark and both foreign ids; this status 0 branch has no
                    // tvBottomThree action.
                    if (v.getId() == R.id.tvBottomFirst) {
                        Intent intent = new Intent(getActivity(), EditGoodsPriceActivity.class);//编辑预订商品价格
                        intent.putExtra("pkId", enitity.getPkId());
                        intent.putExtra("costPrice", enitity.getCostPrice());
                        intent.putExtra("remark", enitity.getRemark());
                        intent.putExtra("fkSpecgdsId", enitity.getFkSpecgdsId());
                        intent.putExtra("salePrice", enitity.getSalePrice());
                        intent.putExtra("fkGoodsId", enitity.getFkGoodsId());
                        startToActivity(intent);
                    } else if (v.getId() == R.id.tvBottomTwo) {
                        tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("7".equals(User.userType)) { //商家端
                                    upDownGoods(enitity.getFkSpecgdsId(), "1");
                                } else {
                                    upDownGoods(enitity.getPkId(), "1");
                                }
                            }
                        });
                        tipDlg.setContent("你确定要下架该商品吗");
                        tipDlg.show();
                    } else if (v.getId() == R.id.tvBottomFour) {
                        Intent intent = new Intent(getActivity(), AddGoodsActivity.class);
                        intent.putExtra("pkId", enitity.getPkId());
                        intent.putExtra("goFrom", "" + enitity.getGoFrom());
                        intent.putExtra("idRebuild", true);
                        startToActivity(intent);
                    }
                }

            } else {//待售商品
                if (enitity.getGoFrom() == 0) {//普通商品
                    if (v.getId() == R.id.tvBottomFirst) {
                        Intent intent = new Intent(getActivity(), AddGoodsActivity.class);
                        intent.putExtra("pkId", enitity.getPkId());
                        intent.putExtra("goFrom", "" + enitity.getGoFrom());
                        startToActivity(intent);
                    } else if (v.getId() == R.id.tvBottomTwo) {
                        tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("7".equals(User.userType)) { //商家端
                                    upDownGoods(enitity.getFkSpecgdsId(), "0");
                                } else {
                                    upDownGoods(enitity.getPkId(), "0");
                                }
                            }
                        });
                        tipDlg.setContent("你确定要上架该商品吗");
                        tipDlg.show();
                    } else if (v.getId() == R.id.tvBottomThree) {
                        tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("7".equals(User.userType)) { //商家端
                                    delete(enitity.getFkSpecgdsId());
                                } else {
                                    delete(enitity.getPkId());
                                }
                            }
                        });
                        tipDlg.setContent("你确定要删除该商品吗");
                        tipDlg.show();
                    } else if (v.getId() == R.id.tvBottomFour) {
                        Intent intent = new Intent(getActivity(), AddGoodsActivity.class);
                        intent.putExtra("pkId", enitity.getPkId());
                        intent.putExtra("goFrom", "" + enitity.getGoFrom());
                        intent.putExtra("idRebuild", true);
                        startToActivity(intent);
                    }
                } else {//预订商品
                    // For booked goods outside status 0, only pkId is passed to the price editor,
                    // and tvBottomThree, not tvBottomTwo, opens the put-on-shelf dialog.
                    if (v.getId() == R.id.tvBottomFirst) {
                        Intent intent = new Intent(getActivity(), EditGoodsPriceActivity.class);//编辑预订商品价格
                        intent.putExtra("pkId", enitity.getPkId());
                        startToActivity(intent);
                    } else if (v.getId() == R.id.tvBottomThree) {
                        tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("7".equals(User.userType)) { //商家端
                                    upDownGoods(enitity.getFkSpecgdsId(), "0");
                                } else {
                                    upDownGoods(enitity.getPkId(), "0");
                                }
                            }
                        });
                        tipDlg.setContent("你确定要上架该商品吗");
                        tipDlg.show();
                    } else if (v.getId() == R.id.tvBottomFour) {
                        Intent intent = new Intent(getActivity(), AddGoodsActivity.class);
                        intent.putExtra("pkId", enitity.getPkId());
                        intent.putExtra("goFrom", "" + enitity.getGoFrom());
                        intent.putExtra("idRebuild", true);
                        startToActivity(intent);
                    }
                }

            }

        }
    };

    /**
     * 上架-下架
     */
    private void upDownGoods(String pkId, String status) {

        // Sends API 003007 with the goods id and the target status ("1" from status 0 rows, "0"
        // from the others); the caller has already chosen pkId or fkSpecgdsId by user type.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pkId", pkId);
        map.put("status", status);
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "003007", map);
        RequestManager.reqAPI(getActivity(), params, "003007", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestName, String data) throws Exception {
                // responses is not edited here; the list is left to setRefreshing(false), the same
                // call made on resume and on a tab change.
                pullToRefrshUtil.setRefreshing(false);
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                // Server errors are shown as a toast; onFailure shows nothing and leaves the list
                // as it is.
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });

    }

    /**
     * 删除
     */
    private void delete(String pkId) {
        // Merchant users delete through API 1002006 under the key fkSpecgdsIds, and other users
        // through 003006 under pkId; sellerId holds that key name, not an id.
        String apiCode;
        String sellerId;
        if ("7".equals(User.userType)) {   //商家端删除
            apiCode = "1002006";
            sellerId = "fkSpecgdsIds";
        } else {
            apiCode = "003006";
            sellerId = "pkId";
        }
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put(sellerId, pkId);
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, apiCode, map);
        RequestManager.reqAPI(getActivity(), params, apiCode, className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestName, String data) throws Exception {
                pullToRefrshUtil.setRefreshing(false);
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });

    }

    /**
     * Keeps page in step with the list gestures: a pull resets it to 1 so that getDataList
     * replaces the rows, and a load-more advances it so that the next page is appended.
     */
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void pullToRefresh(String refreshTime) {
            page = 1;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            // Incremented before the request is sent; the error paths in getDataList step it back
            // if the load fails, so a failed page 2 returns to 1 and the next load-more asks for
            // page 2 again.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {
        }
    };

    /**
     * 获取要显示的内容
     */
    private void getData() {
        // check rebuilds pros from season and year first; the index then selects goodsStatus and
        // goFrom, and an index outside 0 to 3 sends no request.
        check();
        if (index == 0) {
            getDataList(1, 0, page);
        } else if (index == 1) {
            getDataList(1, 1, page);
        } else if (index == 2) {
            getDataList(0, 0, page);
        } else if (index == 3) {
            getDataList(0, 1, page);
        }
    }

    /**
     * Builds and sends one page request of 15 rows with the keyword, scanned barcode, goodsStatus
     * and the selected filters. page is captured as final, so the callbacks know which page the
     * response belongs to even if the field has moved on.
     */
    private void getDataList(int goodsStatus, int goFrom, final int page) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("currentPage", page);
        map.put("pageSize", 15);
        // ediKeyWord stays null until the filter window's setData has run, so the empty keyword
        // field is sent before that.
        map.put("keyword", ediKeyWord == null ? keyword : ediKeyWord.getText());
        map.put("barcode", code);
        String apiCode;
        // Merchant users query API 1002002 and other users 003004; both branches send the same
        // goodsStatus.
        if ("7".equals(User.userType)) {   //商家端
            apiCode = "1002002";
            map.put("goodsStatus", goodsStatus);
        } else {
            apiCode = "003004";
            map.put("goodsStatus", goodsStatus);
        }
        // Unset filters are sent as empty strings, while the price parameters below are left out
        // entirely when they are empty.
        map.put("fkClassId", category != null ? category.getGcId() : "");
        map.put("fkCusclsId", shopInCategory != null ? shopInCategory.getPkId() : "");
        map.put("fkBrandId", brand != null ? brand.getPkId() : "");
        map.put("fkAttrval1Id", year != null ? year.getAttrValId() : "");
        map.put("fkAttrval2Id", season != null ? season.getAttrValId() : "");
        if (!StringUtil.isEmpty(priceFlag)) {
            map.put("priceType", priceFlag);
        }
        if (!StringUtil.isEmpty(minPrice)) {
            map.put("priceOne", minPrice);
        }
        if (!StringUtil.isEmpty(maxPrice)) {
            map.put("priceTwo", maxPrice);
        }

        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, apiCode, map);
        RequestManager.reqAPI(getActivity(), params, apiCode, className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestName, String data) throws Exception {
                // Page 1 replaces the rows and later pages append to them; for example, a refresh
                // followed by two load-mores holds pages 1 to 3, which is up to 45 rows.
                if (page == 1) {
                    responses.clear();
                }
                // The last parsed response is kept in firstGoodsSearchEnitity, and its rows are
                // copied into responses.
                firstGoodsSearchEnitity = ParseResponse.getRespObj(data, FirstGoodsSearchEnitity.class);
                responses.addAll(firstGoodsSearchEnitity.getRows());
                setAdapter();
                pullToRefrshUtil.onRefreshComplete();
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                // Rolls back only a load-more that is still current. If page was 3 and a pull
                // reset the field to 1 before this failure arrived, the field no longer equals 3
                // and stays at 1; a failed page 1 is never rolled back.
                if (page > 1 && OutOfGoodsListFragment.this.page == page) {
                    OutOfGoodsListFragment.this.page--;
                }
                // onRefreshComplete is called on success, error and failure alike, so the list's
                // refresh state ends whatever the outcome.
                pullToRefrshUtil.onRefreshComplete();
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {
                if (page > 1 && OutOfGoodsListFragment.this.page == page) {
                    OutOfGoodsListFragment.this.page--;
                }
                pullToRefrshUtil.onRefreshComplete();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views, so they are shifted to adapter positions; with
        // one header, a tap at position 1 reads item 0.
        position = position - pullToRefrshUtil.getListView().getHeaderViewsCount();
        FirstGoodsSearchEnitity.ResGoodsSearchEnitity enitity = baseAdapter.getItem(position);
        // Merchant users open the detail by fkSpecgdsId and other users by pkId; the goods name
        // fills both name arguments, and goFrom is passed as a string.
        startToGoodsDetail("7".equals(User.userType) ? enitity.getFkSpecgdsId() : enitity.getPkId(), enitity.getMianImgSrc(), enitity.getGoodsName(), enitity.getGoodsName(), "" + enitity.getGoFrom());
    }


    @Override
    public void pageSelect(int position) {
        // Tab switches go through the same setRefreshing(false) call used on resume.
        pullToRefrshUtil.setRefreshing(false);
    }


    @Override
    public void rightClick(Button rightButton, ImageView rightImageView) {
        // The filter icon shows the window anchored at tipLayout, rebuilding it if needed; the
        // second icon opens the scanner, whose result comes back as request 256.
        if (rightImageView.getId() == R.id.imvRight) {
            if (mWindow == null) {
                mWindow = new OutInStockSearchWindow(getActivity(), setDataListener);
            }
            mWindow.show(tipLayout);
        } else if (rightImageView.getId() == R.id.imvRight2) {
            startToActivityForResult(CaptureActivity.class, 256);
        }

    }


    /**
     * Request code for the price-range screen; onActivityResult handles its result.
     */
    private final int REQUEST_PRICE_SEARCH = 13;

    @Override
    public boolean leftClick(ImageView imageView) {
        return false;
    }

    /**
     * 处理弹出窗口数据
     */
    private BasePopupWindow.SetDataListener setDataListener = new BasePopupWindow.SetDataListener() {
        @Override
        public void setData(View view) {
            // Binds the window's layout, whose row ids are reused under other roles: ediStyle
            // serves as category, ediStyle1 as year, ediCategory as season and ediInStockDate as
            // brand. The out-stock-date row and the stock-sort row are hidden.
            tvEnter = view.findViewById(R.id.tvEnter);
            tvReset = view.findViewById(R.id.tvReset);
            tvReset.setVisibility(View.VISIBLE);
            ediKeyWord = view.findViewById(R.id.ediKeyWord);
            if ("7".equals(User.userType)) { //商家端筛查搜索提示
                ediKeyWord.setHint("商品名称/商品条码");
            }
            ediCategory = view.findViewById(R.id.ediStyle);
            ediYear = view.findViewById(R.id.ediStyle1);
            ediSeason = view.findViewById(R.id.ediCategory);
            ediBrand = view.findViewById(R.id.ediInStockDate);
            view.findViewById(R.id.ediOutStockDate).setVisibility(View.GONE);
            view.findViewById(R.id.ediKucunSort).setVisibility(View.GONE);
            ediShopCategory = view.findViewById(R.id.ediShopCategory);
            ediPic = view.findViewById(R.id.ediPic);

            // These placeholder values are the ones tvReset writes back; ediPic gets no value
            // here, and tvReset sets it to 价格区间.
            ediYear.setTitle("年份:");
            ediYear.setValue("年份");
            ediSeason.setTitle("季节:");
            ediSeason.setValue("季节");
            ediCategory.setTitle("分类:");
            ediCategory.setValue("分类");
            ediBrand.setTitle("品牌:");
            ediBrand.setValue("品牌");
            ediShopCategory.setTitle("店铺分类:");
            ediShopCategory.setValue("店铺分类");
            ediShopCategory.setVisibility(View.VISIBLE);

            // The confirm button reads 查询; onClick handles a press by going through the list call
            // and closing the window.
            tvEnter.setText("查询");
            view.findViewById(R.id.llLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWindow.close();
                }
            });


            // Every filter row routes to this fragment's onClick, which tells the rows apart by
            // view reference or by id.
            tvReset.setOnClickListener(OutOfGoodsListFragment.this);
            tvEnter.setOnClickListener(OutOfGoodsListFragment.this);
            ediYear.setOnClickListener(OutOfGoodsListFragment.this);
            ediSeason.setOnClickListener(OutOfGoodsListFragment.this);
            ediCategory.setOnClickListener(OutOfGoodsListFragment.this);
            ediBrand.setOnClickListener(OutOfGoodsListFragment.this);
            ediShopCategory.setOnClickListener(OutOfGoodsListFragment.this);
            ediPic.setOnClickListener(OutOfGoodsListFragment.this);
        }
    };

    /**
     * Set to 0 before the year list opens and to 1 before the season list opens; getReqPro reads
     * it for request 278.
     */
    private int proType = 0;
    /**
     * Rebuilt by check before each list request from the chosen season and year, in that order.
     */
    private ArrayList<ReqStockProEnitity> pros = new ArrayList<>();
    private boolean sortFlag = true;//库存排序

    /**
     * One selectable attribute value: attrId names its attribute, attrValId is its value id, also
     * used as the SimpleEnitity key that links a selection back, and index is the parent
     * attribute's sortval. As an inner class, each instance holds a reference to this fragment.
     */
    public class ReqStockProEnitity extends BaseEnitity { //查询库存商品请求属性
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

    /**
     * seasons and years hold the request-side entries, while seasonList and yearList hold the
     * matching key and name pairs shown by SelectEnitityActivity; getStockProList fills each pair
     * in the same order.
     */
    private ArrayList<ReqStockProEnitity> seasons = new ArrayList<>();
    private ArrayList<ReqStockProEnitity> years = new ArrayList<>();
    private ArrayList<SimpleEnitity> yearList = new ArrayList<>();
    private ArrayList<SimpleEnitity> seasonList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // super.onClick runs first for any view; the branches then match the popup's rows by
        // reference, except tvEnter, which is matched by id.
        super.onClick(v);
        if (v == ediYear) {
            // Year and season values come from the chosen category's attributes, so a category
            // must be chosen first and must have yielded at least one year; the choice comes back
            // as request 281.
            if (category == null) {
                ToastUtil.showToast("请先选择分类");
                return;
            }
            if (yearList.size() == 0) {
                ToastUtil.showToast("该分类没有年份");
                return;
            }
            proType = 0;
            Intent intent = new Intent(getActivity(), SelectEnitityActivity.class);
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
            Intent intent = new Intent(getActivity(), SelectEnitityActivity.class);
            intent.putExtra("simpleEnitityList", seasonList);
            startToActivityForResult(intent, 282);
        } else if (v == ediCategory) {
            // The category result comes back as 273 and also reloads the year and season options;
            // the brand comes back as 272 and the shop category as 279.
            Intent intent = new Intent(getActivity(), SelectCategory1Activity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 273);
        } else if (v == ediBrand) {
            Intent intent = new Intent(getActivity(), BrandListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 272);
        } else if (v == ediShopCategory) {
            startToActivityForResult(new Intent(getActivity(), SelectShopInCategoryActivity.class), 279);
        } else if (v.getId() == R.id.tvEnter) {
            // Applies the current filters through the list's refresh call and then closes the
            // window.
            pullToRefrshUtil.setRefreshing(false);
            mWindow.close();
        } else if (v == ediPic) {
            Intent intent = new Intent(getActivity(), SaleOrderSearchGoodWindowComSelectPriceRangeActivity.class);
            // Only non-empty price settings are forwarded, so the price screen starts from the
            // current range; isName is always passed as 1.
            if (priceFlag != null && !"".equals(priceFlag)) {
                intent.putExtra("priceFlag", priceFlag);
            }
            if (minPrice != null && !"".equals(minPrice)) {
                intent.putExtra("minPrice", minPrice);
            }
            if (maxPrice != null && !"".equals(maxPrice)) {
                intent.putExtra("maxPrice", maxPrice);
            }
            intent.putExtra("isName", 1);
            startToActivityForResult(intent, REQUEST_PRICE_SEARCH);
        } else if (v == tvReset) {
            // Clears every filter and label but not the scanned code, and sends no request; the
            // cleared filters take effect at the next refresh or 查询.
            category = null;
            shopInCategory = null;
            brand = null;
            priceFlag = null;
            minPrice = null;
            maxPrice = null;
            year = null;
            season = null;
            ediKeyWord.setText("");
            ediYear.setValue("年份");
            ediSeason.setValue("季节");
            ediCategory.setValue("分类");
            ediBrand.setValue("品牌");
            ediShopCategory.setValue("店铺分类");
            ediPic.setValue("价格区间");


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code, so the same checks repeated in the
        // cases below never trigger after this one.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 272:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // The picked brand arrives as a serializable extra named enitity, as do the shop
                // category and category results.
                brand = (ResBrandListEnitity) data.getSerializableExtra("enitity");
                ediBrand.setValue(brand.getBrandName());
                break;
            case 279:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                shopInCategory = (SelectShopInCategoryActivity.ResShopInCategoryEnititiy) data.getSerializableExtra("enitity");
                ediShopCategory.setValue(shopInCategory.getCusclsName());
                break;
            case 273:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                category = (ResCategoryEnitity) data.getSerializableExtra("enitity");
                // A new category invalidates the old year and season, so both are cleared and
                // their labels reset before getStockPro loads the new options.
                year = null;
                season = null;
                ediYear.setValue("年份");
                ediSeason.setValue("季节");
                // When the category name is 全部, the second-level name is shown instead.
                if (category.getGcName().equals("全部")) {
                    ediCategory.setValue(category.getGcTwoName());
                } else {
                    ediCategory.setValue(category.getGcName());
                }
                getStockPro();
                break;
            //扫码
            case 256:
                // A null code changes nothing; otherwise page is reset to 1 before the list is
                // reloaded.
                code = data.getStringExtra("code");
                if (code != null) {
                    isScanCode = true;
                    page = 1;
                    // Tabs 2 and 3 re-run the normal paged query from page 1, now carrying the
                    // barcode. Tabs 0 and 1 use the separate 003019 lookup, which always asks for
                    // goodsStatus 1 and replaces the whole list.
                    if (index == 2 || index == 3) {
                        getData();
                    } else {
                        FindGoodsByCode(code);
                    }
                }
                break;
            case 278:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                // Request 278 hands the choice to getReqPro, which uses proType to pick between
                // the season and year lists.
                SimpleEnitity simpleEnitity = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                getReqPro(simpleEnitity);
                break;
            case 281:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                SimpleEnitity reqProEnitity1 = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                // Matches the returned key against attrValId; if nothing matches, year keeps its
                // previous value while the label still shows the returned name.
                for (ReqStockProEnitity yearPro : years) {
                    if (yearPro.getAttrValId().equals(reqProEnitity1.getKey())) {
                        year = yearPro;
                        break;
                    }
                }
                ediYear.setValue(reqProEnitity1.getValue());
                break;
            case 282:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                SimpleEnitity reqProEnitity = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                for (ReqStockProEnitity seasonPro : seasons) {
                    if (seasonPro.getAttrValId().equals(reqProEnitity.getKey())) {
                        season = seasonPro;
                        break;
                    }
                }
                ediSeason.setValue(reqProEnitity.getValue());
                break;
            case REQUEST_PRICE_SEARCH:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                String minPrice1 = data.getStringExtra("minPrice");
                String maxPrice1 = data.getStringExtra("maxPrice");
                String priceFlag1 = data.getStringExtra("priceFlag");
                String sign = data.getStringExtra("priceType");
                boolean booleanExtra = data.getBooleanExtra("notlimit", false);
                // A no-limit result clears all three price fields to empty strings, which
                // getDataList then leaves out; a non-empty minPrice checked below overrides this.
                if (booleanExtra) {
                    priceFlag = "";
                    minPrice = "";
                    maxPrice = "";
                    ediPic.setValue("不限价格");
                }
                // With a range such as minPrice 100 and maxPrice 200, the three values are stored
                // and the label becomes the priceType sign followed by 100~200.
                if (minPrice1 != null && !"".equals(minPrice1)) {
                    priceFlag = priceFlag1;
                    minPrice = minPrice1;
                    maxPrice = maxPrice1;
                    ediPic.setValue(sign + minPrice1 + "~" + maxPrice1);
                }
                break;
        }
    }

    /**
     * Looks up goods by barcode through API 003019, with goodsStatus fixed at 1 for every user
     * type, and replaces the whole list with the result without paging.
     */
    private void FindGoodsByCode(String code) {

        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("barcode", code);
        map.put("goodsStatus", 1);
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "003019", map);
        RequestManager.reqAPI(getActivity(), params, "003019", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestName, String data) throws Exception {
                responses.clear();
                firstGoodsSearchEnitity = ParseResponse.getRespObj(data, FirstGoodsSearchEnitity.class);
                responses.addAll(firstGoodsSearchEnitity.getRows());
                setAdapter();
                pullToRefrshUtil.onRefreshComplete();
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                // Errors keep the current rows; they only end the refresh state and show the
                // message.
                pullToRefrshUtil.onRefreshComplete();
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {
                pullToRefrshUtil.onRefreshComplete();
            }
        });

    }

    /**
     * Raw attribute list of the chosen category, replaced each time getStockPro succeeds.
     */
    private List<ResStockProEnitity> stockPros = new ArrayList<>();

    /**
     * Requests the chosen category's attributes by its gcId through API 004027; category must be
     * set, which onActivityResult does just before calling this.
     */
    private void getStockPro() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();

        map.put("pkId", category.getGcId());
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "004027", map);
        RequestManager.reqAPI(getActivity(), params, "004027", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestName, String data) throws Exception {

                stockPros = ParseResponse.getRespList(data, ResStockProEnitity.class);


                getStockProList();
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    /**
     * Rebuilds the year and season options from stockPros: values of the attribute named 适用季节
     * become seasons, values of 年份 become years, and other attributes are skipped. Each value
     * yields a ReqStockProEnitity and a SimpleEnitity that share its pkId, so a key picked from
     * the list leads back to the request entry.
     */
    private void getStockProList() {
        seasons.clear();
        years.clear();
        seasonList.clear();
        yearList.clear();
        for (ResStockProEnitity enitity : stockPros) {
            if (enitity.getAttrName().equals("适用季节")) {
                for (ResStockProEnitity.ResStockProDetailEnitity detailEnitity : enitity.getAttrvalList()) {
                    ReqStockProEnitity req = new ReqStockProEnitity();
                    req.setAttrId(detailEnitity.getFkAttrId());
                    req.setAttrValId(detailEnitity.getPkId());
                    req.setIndex(enitity.getSortval());
                    seasons.add(req);

                    SimpleEnitity seasonEnitity = new SimpleEnitity();
                    seasonEnitity.setKey(detailEnitity.getPkId());
                    seasonEnitity.setValue(detailEnitity.getAttrvalName());
                    seasonList.add(seasonEnitity);
                }
            } else if ((enitity.getAttrName().equals("年份"))) {

                for (ResStockProEnitity.ResStockProDetailEnitity detailEnitity : enitity.getAttrvalList()) {
                    ReqStockProEnitity req = new ReqStockProEnitity();
                    req.setAttrId(detailEnitity.getFkAttrId());
                    req.setAttrValId(detailEnitity.getPkId());
                    req.setIndex(enitity.getSortval());
                    years.add(req);

                    SimpleEnitity yearEnitity = new SimpleEnitity();
                    yearEnitity.setKey(detailEnitity.getPkId());
                    yearEnitity.setValue(detailEnitity.getAttrvalName());
                    yearList.add(yearEnitity);
                }
            }
        }

    }

    /**
     * proType 0 searches seasons and any other value searches years; unlike the 281 and 282 cases,
     * the loop does not stop at a match, so with duplicate keys the last match wins.
     */
    private void getReqPro(SimpleEnitity enitity) {
        if (proType == 0) {
            for (ReqStockProEnitity stockProEnitity : seasons) {
                if (stockProEnitity.getAttrValId().equals(enitity.getKey())) {
                    season = stockProEnitity;
                }
            }
        } else {
            for (ReqStockProEnitity stockProEnitity : years) {
                if (stockProEnitity.getAttrValId().equals(enitity.getKey())) {
                    year = stockProEnitity;
                }
            }
        }

    }

    /**
     * season is added before year, each only when chosen, so pros holds zero to two entries.
     */
    private void check() {
        pros.clear();
        if (season != null) {
            pros.add(season);
        }
        if (year != null) {
            pros.add(year);
        }

    }
}
