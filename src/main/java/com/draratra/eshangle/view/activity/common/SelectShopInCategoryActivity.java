/*
 * Shows the shop categories returned by request code "004028" as a list and hands the caller's
 * choice back through the activity result. initData reads the earlier position and the
 * isFromSelectGood flag, then requests the list. onSuccess refills responses in place, and
 * setAdapter paints the earlier choice grey. Tapping a row returns the entity and its row id as
 * storeClassIdPos, while the optional "全部分类" header returns only a setValue string.
 */
package com.draratra.eshangle.view.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 *
 * 选择店铺分类
 */

public class SelectShopInCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mLvCommon;
    private TextView tv_allClass;
    private List<ResShopInCategoryEnititiy> responses = new ArrayList<>();
    private BaseAdapter mAdapter;
    private ResShopInCategoryEnititiy enitity;
    /**
     * Row to highlight as the earlier choice; -1 means none. initData sets it from the caller's
     * storeClassIdPos extra.
     */
    private int storeClassIdPos =-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views can already be found by anything
        // that runs during the base class's onCreate.
        setContentView(R.layout.fixed_activity_com_listview);
        super.onCreate(savedInstanceState);
    }

    /**
     * The first call creates the adapter over the responses list itself. Later calls only notify,
     * because clearing and refilling responses changes the same list the adapter holds.
     * A storeClassIdPos that is not below responses.size() highlights nothing.
     */
    private void setAdapter() {
        if (mAdapter == null) {
            if (storeClassIdPos != -1 && storeClassIdPos < responses.size()){
                responses.get(storeClassIdPos).setChecked(true);
            }
            mAdapter = new UnitAdapter(this, responses, R.layout.layout_com_item_text);
            mLvCommon.setAdapter(mAdapter);
        }
        // Runs on every load, so the highlight comes back after each refill of responses; with
        // storeClassIdPos 2 and five rows, row 2 turns grey.
        if (storeClassIdPos != -1 && storeClassIdPos < responses.size()){
            responses.get(storeClassIdPos).setChecked(true);
        }
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The header is shown only when isFromSelectGood is true. Its result carries no "enitity"
        // or "storeClassIdPos" extra, so the caller tells the two outcomes apart by reading
        // "setValue".
        if (view == tv_allClass){
            Intent intent = new Intent();
            intent.putExtra("setValue","全部分类");
            setResult(RESULT_OK, intent);
            finishToActivity();
        }
    }

    /**
     * Binds each category's cusclsName into the row text view and paints the isChecked row grey.
     */
    public class UnitAdapter extends BaseCommonAdapter<ResShopInCategoryEnititiy> {

        public UnitAdapter(Context context, List<ResShopInCategoryEnititiy> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, ResShopInCategoryEnititiy enitity) {
            TextView view = (TextView) holder.getView(R.id.tvLeftFirst);
            view.setText(enitity.getCusclsName());

            // Both branches set a colour, so a reused row view never keeps another row's grey
            // background.
            if (enitity.isChecked()) {
                view.setBackgroundColor(Color.parseColor("#eeeeee"));
            } else {
                view.setBackgroundColor(ResUtil.getColor(R.color.com_white));
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row id l, not position i, indexes responses and is sent back as storeClassIdPos, so
        // this relies on the adapter reporting list positions as ids.
        enitity = responses.get((int) l);
        Intent intent = new Intent();
        intent.putExtra("enitity", enitity);
        // If the caller passes this value back in the next launch's storeClassIdPos extra,
        // setAdapter highlights the same row.
        intent.putExtra("storeClassIdPos", (int) l);
        setResult(RESULT_OK, intent);
        finishToActivity();
    }


    @Override
    protected void initView() {
        mLvCommon = (ListView) findViewById(R.id.lvCommon);
        tv_allClass = (TextView) findViewById(R.id.tv_allClass);
        tv_allClass.setText("全部分类");
    }

    @Override
    protected void initListener() {
        mLvCommon.setOnItemClickListener(this);
        tv_allClass.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择店铺分类");
        // A missing extra leaves -1, so no row is highlighted.
        storeClassIdPos = getIntent().getIntExtra("storeClassIdPos", -1);
        // isFromSelectGood decides whether the "全部分类" shortcut is offered.
        if (getIntent().getBooleanExtra("isFromSelectGood", false)){
            tv_allClass.setVisibility(View.VISIBLE);
        }else{
            tv_allClass.setVisibility(View.GONE);
        }

        getDataList("0");
    }

    private void getDataList(final String pos) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();

        // params starts empty, and addParams builds the request for className under code "004028".
        // The listener refills the list on success or toasts the server message on error.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004028", params),
                "004028", className, true, new NetStatusListener() {
                    @Override
                    public void onError(String api, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onSuccess(String api, String msg) throws Exception {
                        // clear plus addAll keeps the same list object the adapter already holds,
                        // which is why setAdapter only has to notify after the first load.
                        responses.clear();
                        responses.addAll(ParseResponse.getRespList(msg, ResShopInCategoryEnititiy.class));
                        setAdapter();
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    /**
     * One category row: pkId and cusclsName are filled by ParseResponse.getRespList, and isChecked
     * only drives the grey highlight, which this screen sets from storeClassIdPos.
     */
    public static class ResShopInCategoryEnititiy extends BaseEnitity {

        private String pkId;
        private String cusclsName;
        private boolean isChecked;


        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getCusclsName() {
            return cusclsName;
        }

        public void setCusclsName(String cusclsName) {
            this.cusclsName = cusclsName;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
