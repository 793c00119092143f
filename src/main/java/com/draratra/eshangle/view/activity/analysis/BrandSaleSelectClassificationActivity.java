/*
 * Loads a two-level product category tree from the "003001" endpoint and hands the whole list back
 * to the caller when the user confirms. The first request, keyed by pkId "0", fills
 * cateEniChildList with parent groups. Then one child request per parent carries that parent's
 * list index, and its callback attaches the children at that index. finishedCount counts finished
 * child callbacks of any outcome, and once it equals groupSize the adapter is built, so the list
 * appears only after every group has returned. The right title button puts cateEniChildList, with
 * whatever state its entries hold, into the RESULT_OK intent.
 */
package com.draratra.eshangle.view.activity.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.baidu.mobstat.StatService;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResCategoryChildEnitity;
import com.draratra.eshangle.model.enitity.response.ResCategoryEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.BrandSalesClassifiAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * <p>Title:BrandSaleSelectClassificationActivity</p>
 * <p>Description:热销商品-选择商品分类</p>
 */
public class BrandSaleSelectClassificationActivity extends
        BaseActivity implements View.OnClickListener {

    private ExpandableListView lv;
    private BrandSalesClassifiAdapter adapter;
    /**
     * Parent groups in server order. The index of each entry is the groupPosition its child
     * request writes back to, so the list must not be reordered or resized while requests are
     * pending.
     */
    private ArrayList<ResCategoryChildEnitity> cateEniChildList;
    /**
     * Number of parents, captured when the top-level response arrives; finishedCount must reach
     * this value before the adapter is created.
     */
    private int groupSize;
    /**
     * Counts child callbacks of every outcome. It is never reset, so it assumes the parent request
     * runs once per activity instance.
     */
    private int finishedCount;

    public BrandSaleSelectClassificationActivity() {
        cateEniChildList = new ArrayList<>();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_analysis_brand_classific_select);
        super.onCreate(savedInstanceState);
        StatService.onPageStart(this, "选择分类");
    }

    @Override
    protected void initView() {
        lv = (ExpandableListView) super.findViewById(R.id.anbcs_lv);
        lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {
                // Returning false leaves the click unconsumed, so the list's default
                // expand/collapse behaviour still runs.
                return false;
            }
        });
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btnRight:
            Intent intent = new Intent();
            // The list travels as a Serializable extra; the caller reads it back with
            // getSerializableExtra and walks it for checked children.
            intent.putExtra("cateEniChildList", cateEniChildList);
            setResult(RESULT_OK, intent);
            finishToActivity();
            break;
        }
    }

    @Override
    protected void initData() {
        tvTitle.setText("分类");
        btnRight.setText("确定");
        btnRight.setVisibility(View.VISIBLE);
        getGoodsParentCategory();
    }

    /**
     * 获取父分类
     */
    private void getGoodsParentCategory() {
        WeakHashMap<String, Object> wMap = new WeakHashMap<String, Object>();
        // pkId "0" asks for the top level; child requests reuse the same code with a parent's
        // gcId.
        wMap.put("pkId", "0");
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
                "003001", wMap), "003001", className,
                true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String type, String result)
                            throws Exception {

                        cateEniChildList.addAll(ParseResponse.getRespList(
                                result, ResCategoryChildEnitity.class));
                        // With an empty parent list groupSize stays 0, no child request runs and
                        // onChildCategoryFinished is never called, so no adapter is set.
                        groupSize = cateEniChildList.size();
                        for (int i = 0; i < cateEniChildList.size(); i++) {
                            // Requests for all parents start together and may answer in any order,
                            // which is why each carries its own index rather than relying on
                            // arrival order.
                            getGoodsChildCategory(cateEniChildList.get(i)
                                    .getGcId(), i);
                        }
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onError(String errCode, String errDesc)
                            throws Exception {
                        ToastUtil.showToast(errDesc);
                    }
                });
    }

    /**
     * 根据父分类获取子分类
     */
    private synchronized void getGoodsChildCategory(String gcId,
            final int groupPosition) {
        WeakHashMap<String, Object> wMap = new WeakHashMap<String, Object>();
        wMap.put("pkId", gcId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
                "003001", wMap), "003001", className,
                true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String type, String result)
                            throws Exception {
                        List<ResCategoryEnitity> cateList = new ArrayList<ResCategoryEnitity>();
                        cateList.addAll(ParseResponse.getRespList(result,
                                ResCategoryEnitity.class));
                        // Writes into the parent found by index, so a child response always lands
                        // on the group that asked for it.
                        cateEniChildList.get(groupPosition).setChileCategoryList(cateList);
                        onChildCategoryFinished();
                    }

                    @Override
                    public void onFailure() throws Exception {
                        // A failed child request still gives its group an empty list and counts as
                        // finished, so one failure does not stop the adapter from appearing.
                        cateEniChildList.get(groupPosition).setChileCategoryList(new ArrayList<ResCategoryEnitity>());
                        onChildCategoryFinished();
                    }

                    @Override
                    public void onError(String errCode, String errDesc)
                            throws Exception {
                        ToastUtil.showToast(errDesc);
                        cateEniChildList.get(groupPosition).setChileCategoryList(new ArrayList<ResCategoryEnitity>());
                        onChildCategoryFinished();
                    }
                });
    }

    private void onChildCategoryFinished() {
        // Example: with three parents, the adapter is created on the third callback, whichever
        // group it belongs to and whether it succeeded, failed or errored.
        finishedCount++;
        if (finishedCount == groupSize) { //  所有组数据返回后，则刷新适配器
            adapter = new BrandSalesClassifiAdapter(BrandSaleSelectClassificationActivity.this, cateEniChildList);
            lv.setAdapter(adapter);
        }
    }

}
