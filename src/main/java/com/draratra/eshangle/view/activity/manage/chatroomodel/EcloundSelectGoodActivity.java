/*
 * Lets the user pick one goods item and hands it back to the calling screen. A category list on
 * one side has an "all" header row, and a pull-to-refresh goods list on the other is loaded page
 * by page with request "3001015". The fields page, subCategoryId, keyWord and barcode hold the
 * current query. Each trigger (category tap, pull, load more, scan result) sets those fields and
 * then calls getData. Tapping a goods row returns it under "result" with RESULT_OK and closes the
 * screen, while categories are requested once with "006014".
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.EcloundSelectGoodCategorySubCategory;
import com.draratra.eshangle.model.enitity.response.EcloundSelectGoodCategoryenitity;
import com.draratra.eshangle.model.enitity.response.EcloundSelectGoodListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.EcloundSelectGoodCateGoryAdapter;
import com.draratra.eshangle.view.adapter.EcloundSelectGoodListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * 选择商品
 */
public class EcloundSelectGoodActivity extends BaseActivity implements View.OnClickListener{
    private TipsLayout tipLayout;
    private ListView categoryTitle;
    private PullToRefreshUtil pullToRefrshUtil;
    /**
     * Created on the first successful goods load; later loads only notify it.
     */
    private BaseAdapter baseAdapter;
    private EcloundSelectGoodCateGoryAdapter cateGoryAdapter;

    /**
     * Backing list shared with the goods adapter: cleared when page 1 arrives, appended for later
     * pages.
     */
    private List<EcloundSelectGoodListEnitity> responses = new ArrayList<>();
    private List<EcloundSelectGoodCategoryenitity> responeCategory = new ArrayList<>();

    private View categoryHead;
    private ImageView categoryHeadIndicator;
    private TextView categoryHeadText;

    /**
     * One-based page of the current query; every new query resets it to 1, and failed load-more
     * requests roll it back.
     */
    private int page = 1;
    /**
     * Empty means "all": fkClassId is then left out of the goods request.
     */
    private String subCategoryId = "";
    private String keyWord = "";
    /**
     * One-shot filter from the scanner, cleared again after any goods response.
     */
    private String barcode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.eclound_chatselectgood_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        categoryTitle = (ListView)findViewById(R.id.categoryTitle);

        // The inflated row becomes the list header for "all", so category adapter items sit one
        // position lower in the ListView.
        categoryHead = LayoutInflater.from(ProjectApplication.getAppContext()).inflate(R.layout.layout_category_head, null);
        categoryHeadIndicator = (ImageView) categoryHead.findViewById(R.id.iv_category_head);
        categoryHeadText = (TextView) categoryHead.findViewById(R.id.tv_category_head);
        // Orange marks "all" as the selected entry when the screen opens.
        categoryHeadText.setTextColor(getResources().getColor(R.color.com_orange));
        categoryTitle.addHeaderView(categoryHead);
    }

    @Override
    protected void initListener() {
        categoryTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击全部
                if(position == 0){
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

                // Removes the header offset, for example ListView position 3 selects adapter item
                // 2.
                cateGoryAdapter.setSelectPosition(position - 1);
                Object object = cateGoryAdapter.getItem(position - 1);
                if(object instanceof EcloundSelectGoodCategorySubCategory){
                    EcloundSelectGoodCategorySubCategory category = (EcloundSelectGoodCategorySubCategory)object;
                    //在点击的时候判断是否为连续点击，是的话，不执行
                    if(subCategoryId == category.getSubClassId()){
                        page = 1;
                        return;
                    }
                    subCategoryId = category.getSubClassId();
                    page = 1;
                    getData();
                }
            }
        });
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择商品");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_scan_white);

        pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
        pullToRefrshUtil.setHeadViewShow(View.VISIBLE);
        pullToRefrshUtil.setSearchHintStr("商品名称/款号");
        pullToRefrshUtil.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, indexes responses, which relies on the adapter's
                // item ids matching indexes in that list.
                EcloundSelectGoodListEnitity enitity = responses.get((int)id);
                Intent intent=new Intent();
                intent.putExtra("result",enitity);
                EcloundSelectGoodActivity.this.setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });

        // Makes sure the first request sends empty strings for keyword and barcode.
        if(StringUtil.isEmpty(keyWord)){
            keyWord = "";
        }

        if(StringUtil.isEmpty(barcode)){
            barcode = "";
        }

        // Goods and categories are requested together at start-up, each with its own callback.
        getData();
        getCategoryData();
    }

    private void setAdapter(){
        if (baseAdapter == null){
            // The adapter receives responses itself, so later clear and addAll calls plus
            // notifyDataSetChanged are enough to refresh the rows.
            baseAdapter = new EcloundSelectGoodListAdapter(this,responses, R.layout.eclound_chatroom_selectgoodlist_itemlayout);
            pullToRefrshUtil.setAdapter(baseAdapter);
        }else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imvRight){
            // Request code 256 is the one onActivityResult matches for the scanner's answer.
            startToActivityForResult(CaptureActivity.class,256);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 256:
                if (resultCode != Activity.RESULT_OK){
                    return;
                }
                // The scanner returns its text under "code", and the query restarts at page 1 with
                // that barcode while the keyword stays as it was.
                String code = data.getStringExtra("code");
                page = 1;
                barcode = code;
                getData();
            break;
        }
    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        /**
         * 下拉刷新数据
         */
        @Override
        public void pullToRefresh(String searchStr) {
            page = 1;
            keyWord = searchStr;
            // Turns off HttpUtil's loading display for requests started by pulling.
            HttpUtil.setShowLoading(false);
            getData();
        }

        /**
         * 加载更多的数据
         */
        @Override
        public void loadMore() {
            // The page is advanced before the request, and the error and failure callbacks undo
            // this if the load fails.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {}
    };

    private void getData(){
        getDataList(page,keyWord);
    }

    /**
     * 获取分类列表
     */
    private void getCategoryData(){
        // The category request carries no parameters of its own.
        WeakHashMap<String,Object> params = new WeakHashMap<>();

        RequestManager.reqAPI(this,RequestParamsManager.addParams(className, "006014",params), "006014", className,true,new NetStatusListener() {
            @Override
            public void onSuccess(String respInfo, String specialInfo) throws Exception {
                // New categories are appended to the existing list, and a fresh adapter is set on
                // each success.
                responeCategory.addAll(ParseResponse.getRespList(specialInfo, EcloundSelectGoodCategoryenitity.class));
                cateGoryAdapter = new EcloundSelectGoodCateGoryAdapter(EcloundSelectGoodActivity.this,responeCategory);
                categoryTitle.setAdapter(cateGoryAdapter);
            }

            @Override
            public void onError(String respCode, String message) throws Exception {
                pullToRefrshUtil.onRefreshComplete();
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {
                pullToRefrshUtil.onRefreshComplete();
            }
        });
    }

    /**
     * The page parameter shadows the field, so the callbacks see the page that was actually
     * requested.
     */
    private void getDataList(int page, String keyword){
        WeakHashMap<String,Object> params = new WeakHashMap<>();
        // The category id is sent only when one is selected, and it is sent empty while a barcode
        // is set, so a scan searches all categories.
        if (!TextUtils.isEmpty(subCategoryId)) {
            // 如果是按条形码查询则品类ID传空
            if (StringUtils.isEmpty(barcode)) {
                params.put("fkClassId", subCategoryId);
            } else {
                params.put("fkClassId", "");
            }

        }
        params.put("currentPage", page);
        // Fifteen rows per page.
        params.put("pageSize", 15);
        params.put("keyword",keyword);
        params.put("barcode",barcode);

        RequestManager.reqAPI(this,RequestParamsManager.addParams(className, "3001015",params), "3001015", className,true,new NetStatusListener() {
            @Override
            public void onSuccess(String respInfo, String specialInfo) throws Exception {

                List<EcloundSelectGoodListEnitity> responseCheckList = ParseResponse.getRespList(specialInfo,EcloundSelectGoodListEnitity.class);
                // Shows "no goods" only when this reply is empty and nothing is on screen yet; an
                // empty load-more page after earlier results shows no toast.
                if(responseCheckList != null && responseCheckList.size() == 0 && responses.size() == 0)
                    ToastUtil.showToast("暂无商品");

                // A page-1 reply replaces the list, and any later page is appended.
                if(page == 1){
                    responses.clear();
                }
                // The reply is parsed a second time here rather than reusing responseCheckList.
                responses.addAll(ParseResponse.getRespList(specialInfo,EcloundSelectGoodListEnitity.class));
                setAdapter();
                pullToRefrshUtil.onRefreshComplete();
                // 按条形码搜索成功与否都将barcode置空
                barcode = "";
            }

            @Override
            public void onError(String respCode, String message) throws Exception {
                pullToRefrshUtil.onRefreshComplete();
                // Rolls back only a failed later page that is still current, for example load more
                // from 2 to 3 fails and the page returns to 2, so the next load more asks for 3
                // again. If a refresh has meanwhile set the page to 1, it is left alone.
                if (page > 1 && EcloundSelectGoodActivity.this.page == page) {
                    EcloundSelectGoodActivity.this.page = page - 1;
                }
                // 按条形码搜索成功与否都将barcode置空
                barcode = "";
                ToastUtil.showToast(message);

            }

            @Override
            public void onFailure() throws Exception {
                pullToRefrshUtil.onRefreshComplete();
                // Same rollback as onError, but no message is shown.
                if (page > 1 && EcloundSelectGoodActivity.this.page == page) {
                    EcloundSelectGoodActivity.this.page = page - 1;
                }
                // 按条形码搜索成功与否都将barcode置空
                barcode = "";
            }
        });
    }
}
