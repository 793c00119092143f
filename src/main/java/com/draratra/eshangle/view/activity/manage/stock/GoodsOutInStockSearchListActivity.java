/*
 * Lists goods with their out and in stock totals, fifteen per page, under filters set in a popup
 * window, and opens the detail screen for a tapped row. Pull-to-refresh and load-more both run
 * getData, which first copies the popup's widgets into the filter fields through check and then
 * posts them with request code 004001. The shared page and isRefresh fields tell the callbacks
 * whether to replace or append rows and which indicator to stop. Choices that need another screen
 * come back through onActivityResult by request code, and both date fields share one time picker,
 * with dateTyle recording which one it fills.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.draratra.eshangle.model.enitity.response.ResCategoryEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectCategory1Activity;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.eshangle.view.activity.common.SelectEnitityActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.window.OutInStockSearchWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.ColorTextView;
import com.draratra.frame.view.window.TimePopupWindow;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 出入库查询
 */
public class GoodsOutInStockSearchListActivity extends BaseActivity
        implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private RefreshLayout refreshLayout;
    /**
     * Set by onRefresh and onLoadMore before each request and read by the callbacks to choose
     * between clearing and appending, and which indicator to finish.
     */
    private boolean isRefresh = true;
    /**
     * One-based page of the current request; onRefresh resets it to 1, onLoadMore raises it before
     * the request, and a failed load-more lowers it back.
     */
    private int page = 1;

    /**
     * Request filters that check resets and then refills from the popup widgets before every
     * request.
     */
    private String keyWord = "";
    private String outInType = "";
    private String orderType = "";
    private String startTime = "";
    private String endTime = "";
    private String gcId = "";

    private TextView tvEnter;
    /**
     * Popup widgets assigned in setDataListener from the popup's view; check and onClick read
     * them, so they stay null until that listener has run.
     */
    private EditItem ediKeyWord;
    private EditItem ediStyle;
    private EditItem ediStyle1;
    private EditItem ediCategory;
    private EditItem ediInStockDate;
    private EditItem ediOutStockDate;
    private GoodsOutInStockSearchListAdapter mAdapter;
    private List<ResGoodsOutInStockSearchEnitity> responses = new ArrayList<>();
    private OutInStockSearchWindow window;
    private TimePopupWindow timeWindow;
    private ResCategoryEnitity category;
    /**
     * Choices for the out/in type picker; initData adds keys "0", "1" and "2", and check sends the
     * chosen key as outInType.
     */
    private ArrayList<SimpleEnitity> dataList = new ArrayList<>();
    private SelectComInfoListActivity.ComInfoEnitity style; // 业务类型
    private SimpleEnitity style1; // 出入库类型
    /**
     * Set by the two date fields before showing timeWindow and read when btnTimeEnter confirms the
     * time.
     */
    private int dateTyle = 0; // 0：入库，1：出库


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comm_smartrefreshlayout_reyclerview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no list of its own; BaseQuickAdapter then keeps an empty list, which the
        // callbacks clear through getData and extend with addData.
        mAdapter = new GoodsOutInStockSearchListAdapter(null);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("出入库查询");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.manage_ic_filter);
        timeWindow = new TimePopupWindow(this, this);
        // The popup's views reach this activity through setDataListener, which wires them to this
        // activity's click handling.
        window = new OutInStockSearchWindow(this, setDataListener);
        // Key "0", labelled 出入库, is also the outInType that check falls back to when nothing has
        // been picked.
        SimpleEnitity lockStatus = new SimpleEnitity();
        lockStatus.setKey("0");
        lockStatus.setValue("出入库");
        SimpleEnitity lockStatus1 = new SimpleEnitity();
        lockStatus1.setKey("1");
        lockStatus1.setValue("出库");
        SimpleEnitity lockStatus2 = new SimpleEnitity();
        lockStatus2.setKey("2");
        lockStatus2.setValue("入库");
        dataList.add(lockStatus);
        dataList.add(lockStatus1);
        dataList.add(lockStatus2);
        // autoRefresh leads to onRefresh, so the first page loads with page 1 and the default
        // filters.
        refreshLayout.autoRefresh();
    }

    /**
     * 数据回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns here, leaving the earlier selection and field text untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 267 is the request code of the business-type picker opened in onClick; its name is
            // shown here and its value later goes out as orderType.
            case 267:
                style = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
                ediStyle.setValue(style.getName());
                break;
            // 278 comes from the out/in type picker fed with dataList; its key later goes out as
            // outInType.
            case 278:
                style1 = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                ediStyle1.setValue(style1.getValue());
                break;
            case 273:
                // 显示选中值
                category = (ResCategoryEnitity) data.getSerializableExtra("enitity");
                // When the chosen category name is "全部", the second-level name is shown instead;
                // either way check sends the entity's gcId.
                if(category.getGcName().equals("全部")){
                    ediCategory.setValue(category.getGcTwoName());
                }else{
                    ediCategory.setValue(category.getGcName());
                }

                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imvRight) {
            // The window is already created in initData; this only rebuilds it when that reference
            // is null.
            if(window == null){
                window = new OutInStockSearchWindow(this, setDataListener);
            }
            window.show(tvTitle);
        } else if (v.getId() == R.id.ediStyle) {
            Intent intent = new Intent(this, SelectComInfoListActivity.class);
            intent.putExtra("codeType", "IOI_TYPE");
            startToActivityForResult(intent, 267);
        } else if (v.getId() == R.id.ediStyle1) {
            Intent intent = new Intent(this, SelectEnitityActivity.class);
            intent.putExtra("simpleEnitityList", dataList);
            startToActivityForResult(intent, 278);
        } else if (v.getId() == R.id.ediCategory) { // 商品分类
            Intent intent = new Intent(this, SelectCategory1Activity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 273);
        } else if (v.getId() == R.id.ediInStockDate) {
            // The shared picker does not know which field opened it, so dateTyle records that for
            // the confirm branch below, where 0 writes the in-stock date field and 1 the out-stock
            // date field.
            dateTyle = 0;
            timeWindow.show();
        } else if (v.getId() == R.id.ediOutStockDate) {
            dateTyle = 1;
            timeWindow.show();
        } else if (v.getId() == R.id.btnTimeEnter) { // 时间确定
            String time = timeWindow.getTime();
            if (dateTyle == 0) {
                ediInStockDate.setValue(time);
            } else {
                ediOutStockDate.setValue(time);
            }
            timeWindow.dismiss();
        } else if (v.getId() == R.id.btnTimeCancer) {
            timeWindow.dismiss();
        }else if (v.getId() == R.id.tvEnter) { // 搜索
            // Searching goes through autoRefresh rather than getData, so page resets to 1 and the
            // list is replaced with the new filter's results.
            refreshLayout.autoRefresh();
            window.close();
        }else if(v.getId() != R.id.ediKucunSort && v.getId() == R.id.llLeft){ // 筛选关闭
            window.close();
        }
    }

    private boolean check(){
        // Every call resets the filters first, so a value cleared in the popup is not carried over
        // from an earlier search.
        keyWord = ediKeyWord.getText();
        startTime = "";
        endTime = "";
        // Defaults to "0", the key of the combined 出入库 entry, when no type has been picked.
        outInType ="0";
        orderType = "";
        gcId = "";
        if(category!= null){
            gcId = category.getGcId();
        }
        startTime = ediInStockDate.getValue();
        endTime = ediOutStockDate.getValue();
        // A date value containing no "-" is sent as an empty string, so only values with a dash,
        // such as a yyyy-MM-dd style date, reach the request.
        if(!startTime.contains("-")){
            startTime = "";
        }
        if(!endTime.contains("-")){
            endTime = "";
        }
        if(style1!= null){
            outInType = style1.getKey();
        }
        // orderType is the picked business type's value, not the name shown in the field.
        if(style!= null){
            orderType = style.getVal();
        }

        if(category!= null){
            gcId = category.getGcId();
        }
        return true;
    }

    private void getData() {
        // 筛选信息
        check();
        // page is read here, after onRefresh or onLoadMore has already set it for this request.
        getDataList(page,keyWord);
    }

    // 出入库查询
    private void getDataList(int currentPage, String keyword) {
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("currentPage", currentPage);
        // Page size is fixed at 15, and currentPage is the one-based page kept in the page field.
        paramsMap.put("pageSize", 15);
        paramsMap.put("keyword", keyword);
        paramsMap.put("outInType", outInType);
        paramsMap.put("orderType", orderType);
        paramsMap.put("startTime", startTime);
        paramsMap.put("endTime", endTime);
        paramsMap.put("gcId", gcId); // 分类id

        RequestManager.reqAPI(this, RequestParamsManager.addParams((className), "004001", paramsMap), "004001", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String respNo, String res) throws Exception {
                // A null list stops the active indicator and ends the callback without touching
                // the adapter.
                responses = ParseResponse.getRespList(res, ResGoodsOutInStockSearchEnitity.class);
                if (responses == null) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                // A refresh drops the old rows before the new page is added and clears any earlier
                // no-more-data state, so load-more works again.
                if (isRefresh) {
                    mAdapter.getData().clear();
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.finishLoadMore();
                    // An empty load-more page ends paging: a toast is shown and the footer is
                    // switched to no more data.
                    if (responses.size() == 0) {
                        ToastUtil.showToast("数据全部加载完毕");
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                // The parsed page is appended to the adapter's data; on refresh that data was just
                // emptied, so the list then holds only this page.
                mAdapter.addData(responses);
            }

            @Override
            public void onError(String respNo, String res) throws Exception {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // Lowering page after a failed load-more makes the next load-more ask for the
                    // same page again; a failure on page 3 puts page back to 2, and the retry
                    // raises it to 3.
                    page--;
                }
                ToastUtil.showToast(res);
            }

            @Override
            public void onFailure() throws Exception {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // Same rollback as in onError, so both failure paths leave page at the last
                    // page that loaded.
                    page--;
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        isRefresh = true;
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        isRefresh = false;
        page++;
        getData();
    }


    /**
     * 条目列表展示
     */
    public class GoodsOutInStockSearchListAdapter extends BaseQuickAdapter<ResGoodsOutInStockSearchEnitity, BaseViewHolder> {

        GoodsOutInStockSearchListAdapter(@Nullable List<ResGoodsOutInStockSearchEnitity> data) {
            // Rows use layout_com_item6 and are bound through convert below.
            super(R.layout.layout_com_item6, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ResGoodsOutInStockSearchEnitity item) {
            TextView tvLeft = helper.getView(R.id.tvLeftFirst);
            tvLeft.setText(item.getGoodsName());
            ColorTextView tvLeftTwo = helper.getView(R.id.tvLeftTwo);
            // Each labelled field gets setInitText and then addColorText on every bind: the label
            // in the first call and the value in the second, gray here and orange for the
            // quantities.
            tvLeftTwo.setInitText("");
            tvLeftTwo.addColorText(item.getStyleNum(), ResUtil.getColor(R.color.com_gray));
            ColorTextView tvLeftThree = helper.getView(R.id.tvLeftThree);
            tvLeftThree.setInitText("");
            // Spec values are joined by a space, as on the detail screen.
            tvLeftThree.addColorText(item.getSpecval1() + " " + item.getSpecval2(), ResUtil.getColor(R.color.com_gray));
            ColorTextView tvLeftFour = helper.getView(R.id.tvLeftFour);
            tvLeftFour.setInitText("出库数量:");
            tvLeftFour.addColorText(item.getOutNum(), ResUtil.getColor(R.color.com_orange));
            ColorTextView tvLeftFive = helper.getView(R.id.tvLeftFive);
            tvLeftFive.setInitText("入库数量:");
            tvLeftFive.addColorText(item.getInNum(), ResUtil.getColor(R.color.com_orange));
            tvLeftFive.setVisibility(View.VISIBLE);
            ImageView imageView = helper.getView(R.id.imvDefault);
            GlideUtils.loadImage(GoodsOutInStockSearchListActivity.this, item.getMainImgSrc(), imageView);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item at the tapped position ends the handler without opening anything.
        final ResGoodsOutInStockSearchEnitity response = (ResGoodsOutInStockSearchEnitity) adapter.getItem(position);
        if (response == null) {
            return;
        }
        // The detail screen reads this pkId extra and sends it as its own request parameter.
        Intent intent = new Intent(this,GoodsOutInStockDetailActivity.class);
        intent.putExtra("pkId",response.getPkId());
        startToActivity(intent);
    }

    /**
     * Row entity parsed from the 004001 reply; inNum and outNum are strings and are shown as text
     * without arithmetic.
     */
    public static class ResGoodsOutInStockSearchEnitity extends BaseEnitity {
        private static final long serialVersionUID = 1L;
        private String pkId;
        private String goodsName;
        private String specval1;
        private String specval2;
        private String inNum; // 入库总数
        private String outNum; // 出库总数
        private String mainImgSrc;

        public String getStyleNum() {
            return styleNum;
        }

        public void setStyleNum(String styleNum) {
            this.styleNum = styleNum;
        }

        private String styleNum;

        /**
         * Two rows are equal when their pkId values match or are both null; two entities with pkId
         * "a" are equal whatever their other fields hold.
         */
        @Override
        public boolean equals(Object obj) {
            ResGoodsOutInStockSearchEnitity enitity = (ResGoodsOutInStockSearchEnitity) obj;
            return this.pkId == null ? enitity.pkId == null : this.pkId.equals(enitity.pkId);
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getSpecval1() {
            return specval1;
        }

        public void setSpecval1(String specval1) {
            this.specval1 = specval1;
        }

        public String getSpecval2() {
            return specval2;
        }

        public void setSpecval2(String specval2) {
            this.specval2 = specval2;
        }

        public String getInNum() {
            return inNum;
        }

        public void setInNum(String inNum) {
            this.inNum = inNum;
        }

        public String getOutNum() {
            return outNum;
        }

        public void setOutNum(String outNum) {
            this.outNum = outNum;
        }

        public String getMainImgSrc() {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc) {
            this.mainImgSrc = mainImgSrc;
        }
    }


    /**
     * Runs with the popup's content view and binds the filter widgets to this activity; check and
     * onClick rely on the fields it assigns.
     */
    private BasePopupWindow.SetDataListener setDataListener = new BasePopupWindow.SetDataListener() {
        @Override
        public void setData(View view) {
            tvEnter = (TextView) view.findViewById(R.id.tvEnter);
            ediKeyWord = (EditItem) view.findViewById(R.id.ediKeyWord);
            // User type "7" only changes the keyword hint text; the keyword itself is sent the
            // same way.
            if("7".equals(User.userType)){
                ediKeyWord.setHint("商品条码/商品名称");
            }

            ediStyle = (EditItem) view.findViewById(R.id.ediStyle);
            ediStyle1 = (EditItem) view.findViewById(R.id.ediStyle1);
            ediCategory = (EditItem) view.findViewById(R.id.ediCategory);
            ediInStockDate = (EditItem) view.findViewById(R.id.ediInStockDate);
            ediOutStockDate = (EditItem) view.findViewById(R.id.ediOutStockDate);
            // 隐藏库存排序和图片
            view.findViewById(R.id.ediKucunSort).setVisibility(View.GONE);
            view.findViewById(R.id.ediPic).setVisibility(View.GONE);

            // Tapping llLeft closes the popup directly through this listener.
            view.findViewById(R.id.llLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.close();
                }
            });
            // The remaining controls route to the activity's onClick, which tells them apart by
            // view id.
            tvEnter.setOnClickListener(GoodsOutInStockSearchListActivity.this);
            ediStyle.setOnClickListener(GoodsOutInStockSearchListActivity.this);
            ediStyle1.setOnClickListener(GoodsOutInStockSearchListActivity.this);
            ediCategory.setOnClickListener(GoodsOutInStockSearchListActivity.this);
            ediInStockDate.setOnClickListener(GoodsOutInStockSearchListActivity.this);
            ediOutStockDate.setOnClickListener(GoodsOutInStockSearchListActivity.this);
        }
    };
}
