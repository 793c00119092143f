/*
 * Lets the user drill down a category tree one level at a time in a single ListView, fetching each
 * level's children from API 003001 by parent id. selectCategorys is the stack of entries tapped so
 * far. Each shown list starts with a synthetic 全部 entry that stands for the current parent.
 * Picking that entry, or a category whose request returns no children, finishes with RESULT_OK,
 * the chosen entity and a ResRequestGoodsTooDto filled with up to three ancestor ids and names
 * from the stack. Back pops the stack and reloads the level above, and a failed request undoes its
 * pending push.
 */
package com.draratra.eshangle.view.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.request.ReqSaveGoodsEnitity;
import com.draratra.eshangle.model.enitity.response.ResCategoryEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.CategoryListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 选择分类
 */
public class SelectCategory1Activity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView mLvCommon;
    private BaseAdapter mAdapter;
    /**
     * Rows currently shown: index 0 is the 全部 entry added in onSuccess, followed by the fetched
     * children.
     */
    private List<ResCategoryEnitity> responses=new ArrayList<>();
    /**
     * Path of tapped categories from the root. The top is the parent of the rows on screen, or the
     * category just tapped while its request is pending or after it returned no children.
     */
    private List<ResCategoryEnitity> selectCategorys=new ArrayList<>();
    private ResCategoryEnitity enitity;
    /**
     * Entry pushed by the latest tap whose children request has not finished yet.
     */
    private ResCategoryEnitity pendingCategory;

    private ReqSaveGoodsEnitity.ResRequestGoodsTooDto requestGoodsTooDto=new ReqSaveGoodsEnitity.ResRequestGoodsTooDto();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fixed_activity_com_listview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mLvCommon=findViewById(R.id.lvCommon);
    }

    @Override
    protected void initListener() {
        mLvCommon.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择分类");
        getDataList("0","全部");
    }

    /**
     * Created once over responses. onSuccess refills that list in place, so later calls only
     * notify.
     */
    private void setAdapter(){
        if(mAdapter==null){
            mAdapter=new CategoryListAdapter(this,responses,R.layout.layout_com_item_text);
            mLvCommon.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if(v==imvBack){
            // An empty stack means the root list is shown, so back leaves the screen.
            if(selectCategorys==null||selectCategorys.size()<=0){
                finishToActivity();
                return;
            }

            String gcId="0";
            String gcName="全部";

            // With one entry the level above is the root, reloaded with id 0. Otherwise the entry
            // below the popped top supplies the id: stack [A,B,C] pops C and reloads B's children.
            if(selectCategorys.size()==1){
                gcId="0";
                gcName="全部";
                selectCategorys.remove(selectCategorys.size()-1);
            }else{
                ResCategoryEnitity responses= selectCategorys.get(selectCategorys.size()-2);
                selectCategorys.remove(selectCategorys.size()-1);
                gcId=responses.getGcId();
                gcName=responses.getGcName();
            }
            getDataList(gcId,gcName);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        enitity=responses.get((int)id);
        // The 全部 row carries the current parent's id and name, so picking it selects that parent
        // level without another request.
        if(enitity.getGcName().equals("全部")){
            setRequestGoodsTooDto();
            Intent intent=new Intent();
            intent.putExtra("enitity",enitity);
            intent.putExtra("requestGoodsTooDto",requestGoodsTooDto);
            setResult(RESULT_OK,intent);
            finishToActivity();
            return;
        }
        // A copy is pushed before the request, so the stack already holds this level when the
        // answer shows its children.
        pendingCategory=enitity.copy(enitity);
        selectCategorys.add(pendingCategory);
        getDataList(enitity.getGcId(),enitity.getGcName());
    }

    private void dropPendingCategory(){
        // Removes the entry only while it is still the top of the stack. After onSuccess,
        // pendingCategory is null and nothing is removed.
        if(pendingCategory!=null&&!selectCategorys.isEmpty()
                &&selectCategorys.get(selectCategorys.size()-1)==pendingCategory){
            selectCategorys.remove(selectCategorys.size()-1);
        }
        pendingCategory=null;
    }

    /**
     * Walks the stack from the top down, skipping the top (num 0) and writing the next three
     * entries to parent slots 1 to 3; deeper entries are ignored. Example: stack [A,B,C] gives
     * slot 1 B and slot 2 A, with slot 3 not set.
     */
    private void setRequestGoodsTooDto(){
        int size=selectCategorys.size();
        int num=0;
        for (; size>0; size--){
            ResCategoryEnitity enitity= selectCategorys.get(size-1);
            if(num==1){
                requestGoodsTooDto.setFkParClsId1(enitity.getGcId());
                requestGoodsTooDto.setParClsName1(enitity.getGcName());
            }else if(num==2){
                requestGoodsTooDto.setFkParClsId2(enitity.getGcId());
                requestGoodsTooDto.setParClsName2(enitity.getGcName());
            }
            if(num==3){
                requestGoodsTooDto.setFkParClsId3(enitity.getGcId());
                requestGoodsTooDto.setParClsName3(enitity.getGcName());
            }
            num++;
        }
    }

    private void getDataList(final String gcId,final String gcName){
        WeakHashMap<String, Object> map=new WeakHashMap<>();
        map.put("pkId",gcId);
        // pkId is the parent id, and 0 asks for the root level.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "003001", map), "003001", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String url, String response) throws Exception {
                // Clearing pending first keeps the pushed entry on the stack from here on,
                // whichever branch runs.
                pendingCategory=null;
                List<ResCategoryEnitity> mResponses = ParseResponse.getRespList(response,ResCategoryEnitity.class);
                // No children makes the tapped category the final pick. It stays on top of the
                // stack and is skipped as num 0 when the DTO is built.
                if(mResponses.size()==0){
                    setRequestGoodsTooDto();
                    Intent intent=new Intent();
                    intent.putExtra("enitity",enitity);
                    intent.putExtra("requestGoodsTooDto",requestGoodsTooDto);
                    setResult(RESULT_OK,intent);
                    finishToActivity();
                }else{
                    responses.clear();
                    // Synthetic row: gcId is the parent just loaded, gcTwoName is that parent's
                    // name, and the row is labelled 全部.
                    ResCategoryEnitity mODEnitity=new ResCategoryEnitity();
                    mODEnitity.setGcId(gcId);
                    mODEnitity.setGcTwoName(gcName);
                    mODEnitity.setGcName("全部");
                    responses.add(mODEnitity);
                    responses.addAll(mResponses);
                    setAdapter();
                }
            }

            @Override
            public void onError(String url, String errorMsg) throws Exception {
                // The pushed entry is removed so the stack again matches the rows still on screen.
                dropPendingCategory();
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {
                // Same undo as onError, but with no message shown.
                dropPendingCategory();
            }
        });
    }
}
