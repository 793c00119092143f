/*
 * Shows a three-column category picker, all fed from API 003001 by parent id. Column 1 holds root
 * categories, a tap there loads its children into column 2, and a tap in column 2 loads its
 * children into column 3. num records which column was tapped last, and getDataList captures it to
 * choose the adapter that receives the answer. selectCategorys holds copies of the column 1 and
 * column 2 picks. A tap in column 3 finishes with RESULT_OK, that entity and a
 * ResRequestGoodsTooDto built from the stack, and back closes the screen directly.
 */
package com.draratra.eshangle.view.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.request.ReqSaveGoodsEnitity;
import com.draratra.eshangle.model.enitity.response.ResCategoryEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SelectCategoryActivity extends BaseActivity {
    private SelectCategoryAdapter mAdapter1;
    private SelectCategoryAdapter mAdapter2;
    private SelectCategoryAdapter mAdapter3;
    private ResCategoryEnitity enitity;

    private List<ResCategoryEnitity> selectCategorys=new ArrayList<>();

    private ReqSaveGoodsEnitity.ResRequestGoodsTooDto requestGoodsTooDto=new ReqSaveGoodsEnitity.ResRequestGoodsTooDto();

    /**
     * Column last tapped: 0 before any tap, so the first load fills column 1, then 1 after a
     * column 1 tap and 2 after a column 2 tap.
     */
    private int num=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_catego);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        RecyclerView rcv1=findViewById(R.id.rcv1);
        RecyclerView rcv2=findViewById(R.id.rcv2);
        RecyclerView rcv3=findViewById(R.id.rcv3);
        rcv1.setLayoutManager(new LinearLayoutManager(this));
        rcv2.setLayoutManager(new LinearLayoutManager(this));
        rcv3.setLayoutManager(new LinearLayoutManager(this));
        // Adapters start with no data, and initData fills column 1.
        mAdapter1=new SelectCategoryAdapter(null);
        mAdapter2=new SelectCategoryAdapter(null);
        mAdapter3=new SelectCategoryAdapter(null);
        rcv1.setAdapter(mAdapter1);
        rcv2.setAdapter(mAdapter2);
        rcv3.setAdapter(mAdapter3);
    }

    @Override
    protected void initListener() {
        mAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                num=1;
                enitity=mAdapter1.getItem(position);
                // A tap in list 1 starts a new selection, and a tap in list 2 replaces any
                // earlier list 2 pick, so only the current branch is kept.
                selectCategorys.clear();
                selectCategorys.add(enitity.copy(enitity));
                // Column 3 is emptied at once because its rows belonged to the previous column 2
                // pick. Column 2 is replaced when the answer arrives.
                mAdapter3.setNewData(null);
                String gcId=enitity.getGcId();
                getDataList(gcId);
            }
        });

        mAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                num=2;
                enitity=mAdapter2.getItem(position);
                // Trims the stack back to the column 1 pick, so repeated column 2 taps leave it at
                // two entries.
                while(selectCategorys.size()>1){
                    selectCategorys.remove(selectCategorys.size()-1);
                }
                selectCategorys.add(enitity.copy(enitity));
                String gcId=enitity.getGcId();
                getDataList(gcId);
            }
        });

        mAdapter3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The column 3 pick is not pushed, so the stack holds only the column 1 and column
                // 2 picks when the DTO is built.
                enitity=mAdapter3.getItem(position);
                setRequestGoodsTooDto();
                Intent intent=new Intent();
                intent.putExtra("enitity",enitity);
                intent.putExtra("requestGoodsTooDto",requestGoodsTooDto);
                setResult(RESULT_OK,intent);
                finishToActivity();
            }
        });
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择分类");
        getDataList("0");
    }

    @Override
    public void onClick(View v) {
        if(v==imvBack){
            finish();
        }
    }

    /**
     * Walks the stack from the top down, skipping num 0 and writing the next entries to parent
     * slots 1 to 3. With the usual stack [A,B] from columns 1 and 2, B is skipped and A goes to
     * slot 1, while slots 2 and 3 are not set here.
     */
    private void setRequestGoodsTooDto(){
        int size=selectCategorys.size();
        // This local num shadows the field num and only counts steps down the stack.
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

    private void getDataList(final String gcId){
        WeakHashMap<String, Object> map=new WeakHashMap<>();
        map.put("pkId",gcId);
        final int target=num;
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "003001", map), "003001", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String url, String response) throws Exception {
                List<ResCategoryEnitity> mResponses = ParseResponse.getRespList(response,ResCategoryEnitity.class);

                // num is captured when the request is sent, so a tap in another list before an
                // answer does not change where that answer lands.
                if(target==1){
                    // target 1 means column 1 was tapped, so its children fill column 2. The
                    // initial load has target 0 and falls to the else, filling column 1.
                    mAdapter2.setNewData(mResponses);
                }else if(target==2){
                    mAdapter3.setNewData(mResponses);
                }else{
                    mAdapter1.setNewData(mResponses);
                }

            }

            @Override
            public void onError(String url, String errorMsg) throws Exception {
                // Errors only show a toast; the stack and the columns keep the taps already made.
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Each row shows only the category name, in tvLeftFirst of the shared text item layout.
     */
    private class SelectCategoryAdapter extends BaseQuickAdapter<ResCategoryEnitity, BaseViewHolder>{

        public SelectCategoryAdapter(@Nullable List<ResCategoryEnitity> data) {
            super(R.layout.layout_com_item_text, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ResCategoryEnitity item) {
            TextView tvLeftFirst=helper.getView(R.id.tvLeftFirst);

            tvLeftFirst.setText(item.getGcName());
        }
    }
}
