/*
 * Shows a single-choice list for the goods search, either stock thresholds or sort orders, picked
 * by the "stock" extra, which defaults to true. The caller's last choice arrives as stockPosition
 * or sortPosition, and that row is pre-checked. Tapping any row builds a result intent through
 * switchDatas, sets RESULT_OK and closes the page. Row 0 in either list means no filter, so it
 * returns only the label and position, while other rows also return goodsInvtentory or sortFlag.
 * The "isName" extra changes only which price the last two sort rows name.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.draratra.eshangle.model.enitity.response.SaleOrderSearchGoodWindowComSelectComAdapterEnitity;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.SaleOrderSearchGoodWindowComSelectComAdapter;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通选择activity
 */
public class SaleOrderSearchGoodWindowComSelectComActivity extends BaseActivity {
    private RecyclerView rv;
    private SaleOrderSearchGoodWindowComSelectComAdapter adapter;
    private List<SaleOrderSearchGoodWindowComSelectComAdapterEnitity> datas;
    /**
     * true shows the stock list and false the sort list, and the flag also decides which extras
     * switchDatas returns.
     */
    private boolean stock; //库存
    private int stockPosition; //库存选取的位置
    private int sortPosition; //排序选取的位置
    /**
     * Only compared with "2" when the sort rows are built.
     */
    private String mName; //用户角色

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.saleorder_searchgoodwindow_comlv_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        rv = this.findViewById(R.id.rv);
        rv.setLayoutManager(new MyLinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        stock = this.getIntent().getBooleanExtra("stock", true); //true库存
        stockPosition = this.getIntent().getIntExtra("stockPosition", 0);
        sortPosition = this.getIntent().getIntExtra("sortPosition", 0);
        mName = this.getIntent().getStringExtra("isName"); //用户角色
        datas = new ArrayList<>();
        // The chosen list is filled before a row is checked, since the check indexes into datas.
        if (stock) { //true库存
            tvTitle.setText("库存条件");
            initStockData();
            // Row 0 is never pre-checked, so a caller passing 0 gets no row marked.
            if (stockPosition != 0) {
                datas.get(stockPosition).setChecked(true);
            }
        } else { //false排序
            tvTitle.setText("排序显示");
            initSortData();
            if (sortPosition != 0) {
                datas.get(sortPosition).setChecked(true);
            }
        }
        adapter = new SaleOrderSearchGoodWindowComSelectComAdapter(datas);
        rv.setAdapter(adapter);
        // Taps go straight to switchDatas with the adapter position, which must index the same
        // datas list the adapter shows.
        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //返回所选条目
                switchDatas(position);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * 将所选条目作为结果返回并关闭页面
     *
     * @param position 所选条目的位置
     */
    private void switchDatas(int position) {
        // The tapped row's content is sent back as setValue in every branch, so the caller can
        // show the chosen text.
        String content = datas.get(position).getContent();
        Intent intent = new Intent();
        if (stock) { //true库存
            if (position != 0) { //不是第1条选项
                // Stripping the fixed prefix leaves only the number, e.g. "只看库存大于50" at row 3
                // gives goodsInvtentory "50". This works only while each label keeps that exact
                // prefix.
                intent.putExtra("goodsInvtentory", content.replaceAll("只看库存大于", ""));
                intent.putExtra("setValue", content);
                intent.putExtra("stockPosition", position);
                setResult(RESULT_OK, intent);
                finishToActivity();
            } else { //不限库存
                // No goodsInvtentory extra is sent for 不限库存, so the caller receives no threshold
                // value.
                stockPosition = 0;
                intent.putExtra("setValue", content);
                intent.putExtra("stockPosition", position);
                setResult(RESULT_OK, intent);
                finishToActivity();
            }
        } else { //false排序
            if (position != 0) { //不是第1条选项
                // sortFlag is the row index as text, e.g. row 2 (吊牌价 ascending) gives "2", so the
                // row order in initSortData defines the codes.
                intent.putExtra("sortFlag", position + "");
                intent.putExtra("setValue", content);
                intent.putExtra("sortPosition", position);
                setResult(RESULT_OK, intent);
                finishToActivity();
            } else { //默认排序
                // The default sort sends no sortFlag, only the label and position 0.
                sortPosition = 0;
                intent.putExtra("setValue", content);
                intent.putExtra("sortPosition", position);
                setResult(RESULT_OK, intent);
                finishToActivity();
            }
        }

    }

    /**
     * 初始化库存数据
     */
    private void initStockData() {
        // Clearing first means the list always ends up with exactly eleven rows, with index 0 as
        // the no-limit row, even if this runs again.
        datas.clear();
        SaleOrderSearchGoodWindowComSelectComAdapterEnitity enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
        enitity.setContent("不限库存");
        datas.add(enitity);

        enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
        enitity.setContent("只看库存大于5");
        datas.add(enitity);

        enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
        enitity.setContent("只看库存大于10");
        datas.add(enitity);

        enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
        enitity.setContent("只看库存大于50");
        datas.add(enitity);

        enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
        enitity.setContent("只看库存大于100");
        datas.add(enitity);

        enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
        enitity.setContent("只看库存大于150");
        datas.add(enitity);

        enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
        enitity.setContent("只看库存大于200");
        datas.add(enitity);

        enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
        enitity.setContent("只看库存大于300");
        datas.add(enitity);

        enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
        enitity.setContent("只看库存大于400");
        datas.add(enitity);

        enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
        enitity.setContent("只看库存大于500");
        datas.add(enitity);

        enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
        enitity.setContent("只看库存大于1000");
        datas.add(enitity);
    }

    /**
     * 初始化排序数据
     */
    private void initSortData() {
        // Five rows in all: default, two tag-price orders, then two price orders whose kind
        // depends on mName.
        datas.clear();

        SaleOrderSearchGoodWindowComSelectComAdapterEnitity enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
        enitity.setContent("默认排序");
        datas.add(enitity);

        enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
        enitity.setContent("按吊牌价由大到小");
        datas.add(enitity);

        enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
        enitity.setContent("按吊牌价由小到大");
        datas.add(enitity);

        // With mName "2", rows 3 and 4 name purchase price, and otherwise sale price. Either way
        // they return sortFlag "3" and "4".
        if ("2".equals(mName)) {
            enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
            enitity.setContent("按采购价由大到小");
            datas.add(enitity);

            enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
            enitity.setContent("按采购价由小到大");
            datas.add(enitity);
        } else {
            enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
            enitity.setContent("按销售价由大到小");
            datas.add(enitity);

            enitity = new SaleOrderSearchGoodWindowComSelectComAdapterEnitity();
            enitity.setContent("按销售价由小到大");
            datas.add(enitity);
        }
    }
}
