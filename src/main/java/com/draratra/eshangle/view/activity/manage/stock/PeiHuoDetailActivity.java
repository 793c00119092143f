/*
 * Shows a distribution order's detail fetched from the server: order number, service time, a goods
 * list, the warehouses involved and per-warehouse progress rows. initData calls getData, which
 * sends the id passed in as "fkId" to API 004060. On success the parsed response is kept in
 * respObj and setData fills the views. The warehouse rows come from infoList, but the list shows
 * the shared showList. setThreeData trims it to the first three entries and setOpenData fills it
 * with all of them. Tapping the toggle row switches between the two and turns the arrow icon.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.PeiHuoDetail_ResponseEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 配货详情
 */
public class PeiHuoDetailActivity extends BaseActivity {
    private ImageView ivPic;
    private TextView tvGoodName;
    private TextView tvStyleNum;
    private TextView tvSpec;
    private TextView tvOrderNum;
    private TextView tv_notOutStockNum;//未出库数量
    private EditableListLinearLayout llStorageList;
    private EditableListLinearLayout llGoodsList;
    private TextView tvStorageName;
    private TextView tvState;
    private TextView tvBili;
    private TextView tvTime;
    private ArrayList<String> warehouseNames;
    private PeiHuoDetail_ResponseEnitity respObj;
    /**
     * getData always replaces this starting value with the "fkId" extra or an empty string.
     */
    private String pkId = "141";
    private ArrayList<PeiHuoDetail_ResponseEnitity.StorageInfoList> infoList = new ArrayList<>();
    /**
     * The part of infoList currently bound to llStorageList; it is cleared and refilled on every
     * collapse or expand.
     */
    private ArrayList<PeiHuoDetail_ResponseEnitity.StorageInfoList> showList = new ArrayList<>();
    private TextView tvShowMore;
    private LinearLayout li;
    private EditItem ediOutStockOrderNo;
    private EditItem ediSaleOrderNo;
    private EditItem ediServiceTime;
    /**
     * True when every warehouse row is shown. It starts false, so the first tap expands the list.
     */
    private boolean isShow;
    private EditItem ediStorage;
    private ImageView iv_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.peihuo_detail_layout);
        super.onCreate(savedInstanceState);
        // initView only looks up views, so calling it here just assigns the view fields after the
        // base setup.
        initView();
    }

    @Override
    protected void initView() {//必须实现，，在界面初始化之后，初始化所有组件。
        llStorageList = findViewById(R.id.llStorageList);
        tvShowMore = findViewById(R.id.tv_showMore);
        ediOutStockOrderNo = findViewById(R.id.ediOutStockOrderNo);//出库单号
        ediSaleOrderNo = findViewById(R.id.ediSaleOrderNo);//配货单号
        ediServiceTime = findViewById(R.id.ediServiceTime);//服务时间
        ediStorage = findViewById(R.id.ediStorage);//仓库
        llGoodsList = findViewById(R.id.llGoodsList);
        li = findViewById(R.id.li1);
        iv_icon = findViewById(R.id.iv_icon);
    }

    @Override
    protected void initListener() {
        li.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the toggle row is handled here. Collapsing shows the first three rows with the
        // arrow at 0 degrees; expanding shows every row with the arrow turned 180.
        if (v == li) {
            if (isShow) {
                tvShowMore.setText("展开");
                isShow = false;
                setThreeData();
                iv_icon.setRotation(0);
            } else {
                isShow = true;
                tvShowMore.setText("收起");
                setOpenData();
                iv_icon.setRotation(180);
            }
        }
    }

    @Override
    protected void initData() {
        tvTitle.setText("配货");
        getData();
    }

    private void getData() {
        pkId = getIntent().getStringExtra("fkId");
        // A missing extra is sent as an empty id instead of null.
        if (pkId == null) {
            pkId = "";
        }
        WeakHashMap<String, Object> weakParams = new WeakHashMap<>();
        weakParams.put("pkId", pkId);
        RequestManager.reqAPI(PeiHuoDetailActivity.this, RequestParamsManager.addParams(className, "004060", weakParams), "004060", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String apiName, String response) throws Exception {
                // setData reads every value from respObj, so it runs only after parsing succeeds.
                respObj = ParseResponse.getRespObj(response, PeiHuoDetail_ResponseEnitity.class);
                setData();
            }

            @Override
            public void onError(String apiName, String response) throws Exception {
                // Server-reported errors appear as a toast with the raw response text. A failure
                // in onFailure shows nothing and leaves the screen unfilled.
                ToastUtil.showToast(response);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void setData() {
        ediSaleOrderNo.setValue(respObj.getBillCode());
        ediServiceTime.setValue(respObj.getServiceTime());
        warehouseNames = respObj.getWarehouseNames();

        ArrayList<PeiHuoDetail_ResponseEnitity.GoodsDetails> goodsDetailsArrayList = respObj.getGoodsDetails();
        infoList = respObj.getInfoList();
        // The storage list always starts collapsed to at most three rows here, whatever isShow
        // holds.
        setThreeData();
        setStorageList();
        // Each goods row's views are looked up inside convert. ivPic, tvGoodName and the other row
        // fields are overwritten for each row, so afterwards they point at the last row's views.
        llGoodsList.setDataList(goodsDetailsArrayList, R.layout.peihuo_detail_googlist_item_layout, new EditableListLinearLayout.IConvert<PeiHuoDetail_ResponseEnitity.GoodsDetails>() {
            @Override
            public void convert(View view, PeiHuoDetail_ResponseEnitity.GoodsDetails data) {
                ivPic = view.findViewById(R.id.iv_pic);
                tvGoodName = view.findViewById(R.id.tv_goodName);
                tvStyleNum = view.findViewById(R.id.tv_styleNum);
                tvSpec = view.findViewById(R.id.tv_spec);
                tvOrderNum = view.findViewById(R.id.tv_orderNum);
                tv_notOutStockNum = view.findViewById(R.id.tv_notOutStockNum);

                GlideUtils.loadImage(PeiHuoDetailActivity.this, data.getGoodsMainImgSrc(), ivPic);
                tvGoodName.setText(data.getGoodsName());
                tvStyleNum.setText("货款:" + data.getGoodsStyleNum());
                tvSpec.setText(data.getSpecval1Name() + data.getSpecval2Name());
                tvOrderNum.setText("订单数量:" + data.getSpecgdsNum());
                tv_notOutStockNum.setText("未出库数量:" + data.getSpecgdsNotOutNum());
            }
        });
        // Joins warehouse names with commas and no trailing comma. For example, [A, B, C] gives
        // "A,B,C", one name gives "A", and an empty list gives an empty string.
        String str = "";
        for (int i = 0; i < warehouseNames.size(); i++) {
            if (i == warehouseNames.size() - 1) {
                str = str + warehouseNames.get(i);
            } else {
                str = str + warehouseNames.get(i) + ",";
            }

        }
        ediStorage.setValue(str);
    }

    private void setThreeData() {
        showList.clear();
        // Only lists longer than three are cut. With 5 entries, indexes 0 to 2 are shown; with 3
        // or fewer, all of them are.
        if (infoList.size() > 3) {
            showList.add(infoList.get(0));
            showList.add(infoList.get(1));
            showList.add(infoList.get(2));
        } else {
            showList.addAll(infoList);
        }
        setStorageList();

    }

    private void setStorageList() {
        // Rebinds llStorageList from showList on every call, so callers fill showList first. Each
        // row shows the warehouse name, status, order count over distribution count (e.g. "10/4")
        // and update time.
        llStorageList.setDataList(showList, R.layout.peihuo_detail_storagelist_item_layout, new EditableListLinearLayout.IConvert<PeiHuoDetail_ResponseEnitity.StorageInfoList>() {
            @Override
            public void convert(View view, PeiHuoDetail_ResponseEnitity.StorageInfoList data) {
                tvStorageName = view.findViewById(R.id.tv_storageName);
                tvState = view.findViewById(R.id.tv_state);
                tvBili = view.findViewById(R.id.tv_bili);
                tvTime = view.findViewById(R.id.tv_time);

                tvStorageName.setText(data.getWarehouseName());
                tvState.setText(data.getStatus());
                tvBili.setText("订单数/配货数:" + data.getTotalNumber() + "/" + data.getDistributionMum());
                tvTime.setText(data.getUpdateTime());
            }
        });
    }

    private void setOpenData() {
        // Clearing before copying keeps an expand after a collapse from repeating the first three
        // rows.
        showList.clear();
        showList.addAll(infoList);
        setStorageList();
    }
}
