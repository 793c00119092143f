/*
 * Offers the product units returned by request code "003002" in a five-column grid, with a text
 * box that narrows the grid as the user types, and returns the tapped unit as the "enitity"
 * result. Three lists work together: allUnitList keeps the last full server load, filterDateList
 * collects matches, and responses is what the adapter shows. On each load, the unit cached for the
 * current user is marked selected. If the server returns no units, the screen closes at once with
 * RESULT_OK.
 */
package com.draratra.eshangle.view.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.member.ClearEditText2;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 选择商品单位
 */

public class SelectUnitActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private List<ResUnitEnititiy> responses = new ArrayList<>();
    private UnitAdapter unitAdapter;//商品单位适配器
    private ResUnitEnititiy enitity;
    /**
     * Scratch list for filterData, cleared and refilled on every non-empty query.
     */
    private List<ResUnitEnititiy> filterDateList = new ArrayList<>();
    /**
     * Full list from the last successful load. filterData searches this rather than responses, so
     * changing the query after narrowing still sees every unit.
     */
    private List<ResUnitEnititiy> allUnitList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_unit);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
    }


    @Override
    protected void initView() {
        final RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // Starts with no data; rows arrive through setNewData after the first load.
        unitAdapter = new UnitAdapter(null);
        recyclerView.setAdapter(unitAdapter);
        // 根据输入框输入值的改变来过滤搜索
        ClearEditText2 mClearEditText = (ClearEditText2)findViewById(R.id.filter_edit);
        // Every change to the text filters the grid, and clearing the box sends a fresh server
        // request.
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initListener() {
        unitAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择单位");
        getDataList("0");
    }

    private void getDataList(final String pos) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();



        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "003002", params),
                "003002", className, true, new NetStatusListener() {
                    @Override
                    public void onError(String api, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onSuccess(String api, String msg) throws Exception {
                        List<ResUnitEnititiy> list = ParseResponse.getRespList(msg, ResUnitEnititiy.class);
                        // An empty list ends the screen. enitity is null here unless a row was
                        // tapped earlier, so the caller can get RESULT_OK with a null "enitity".
                        if (list.size()==0){
                            Intent intent = new Intent();
                            intent.putExtra("enitity", enitity);
                            setResult(RESULT_OK, intent);
                            finishToActivity();
                        }else {
                            responses.clear();
                            responses.addAll(ParseResponse.getRespList(msg, ResUnitEnititiy.class));
                            allUnitList.clear();
                            // allUnitList holds the same objects as responses, so the setSelect
                            // flags set below also show in filtered results.
                            allUnitList.addAll(responses);
                            // The earlier unit is read from the cache under the current user's id
                            // plus "unit". When it is present, every row with the same codeVal is
                            // marked selected, and its codeVal must be non-null for the equals
                            // call.
                            ResUnitEnititiy enititity = (ResUnitEnititiy) ACacheUtil.get(SelectUnitActivity.this)
                                    .getAsObject(User.userId+ "unit");
                            if (enititity != null){
                                for (int i = 0  ; i < responses.size(); i++) {
                                    if (enititity.getCodeVal().equals(responses.get(i).getCodeVal())){
                                        responses.get(i).setSelect(true);
                                    }
                                }
                            }
                            unitAdapter.setNewData(responses);
                        }
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    /**
     * Empty text reloads the full list from the server. Other text keeps rows whose codeName
     * contains it, searched in the full list last loaded from the server. If nothing
     * matches, the grid shows no rows. codeName must be non-null.
     */
    private void filterData(CharSequence s) {
        if (TextUtils.isEmpty(s.toString())) {
            getDataList("0");
        } else {
            filterDateList.clear();
            for (ResUnitEnititiy sortModel : allUnitList) {
                String name = sortModel.getCodeName();
                String pinyin = sortModel.getCodeVal();
                // Matching is a case-sensitive substring test on codeName: typing "k" keeps both
                // "kg" and "km".
                int index = name.indexOf(s.toString());
                if (index != -1 || name.contains(s.toString())) {
                    filterDateList.add(sortModel);
                }
            }
            responses.clear();
            responses.addAll(filterDateList);

        }
        // For empty text this runs at once with the current rows; the reloaded list replaces them
        // later, in onSuccess.
        unitAdapter.setNewData(responses);
    }




    /**
     * One unit: codeName is the label shown and matched, codeVal ties it to the cached choice, and
     * isSelect marks it in the grid.
     */
    public static class ResUnitEnititiy extends BaseEnitity {

        private String codeName;
        private String codeVal;
        private boolean isSelect;


        public String getCodeVal() {
            return codeVal;
        }

        public void setCodeVal(String codeVal) {
            this.codeVal = codeVal;
        }

        public String getCodeName() {
            return codeName;
        }

        public void setCodeName(String codeName) {
            this.codeName = codeName;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    /**
     * Binds codeName into tv_color and sets that view's selected state from isSelect.
     */
    public class UnitAdapter extends BaseQuickAdapter<ResUnitEnititiy, BaseViewHolder> {



        UnitAdapter(@Nullable List<ResUnitEnititiy> data) {
            super(R.layout.item_select_unit, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ResUnitEnititiy item) {
            TextView view = helper.getView(R.id.tv_color);
            view.setText(item.getCodeName());
            view.setSelected(item.isSelect);
        }
    }



    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem reads the adapter's current data, so in a filtered grid the position maps to the
        // filtered row, not to the full list.
        enitity = unitAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("enitity", enitity);
        setResult(RESULT_OK, intent);
        finishToActivity();
    }

}
