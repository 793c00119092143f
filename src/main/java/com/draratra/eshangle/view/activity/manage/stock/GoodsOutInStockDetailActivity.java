/*
 * Shows the in and out stock movements of one goods record picked on the search list. initData
 * reads the pkId extra and getData posts it with request code 004002. The success callback parses
 * the reply into response, refills responses and calls setAdapter. setAdapter writes the header
 * (image, name, style number, spec, out and in totals) from response and binds responses to the
 * ListView through the inner adapter. That adapter puts each row's quantity in the in or out
 * column according to its move type.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResOutInStockDetailEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 出入库明细
 */
public class GoodsOutInStockDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView tvLeftFirst, tvLeftTwo, tvLeftThree;
    private ColorTextView tvOutStockTotal, tvInStockTotal;
    private ListView lvDetail;
    private ImageView imvDefault;
    private String pkId;
    /**
     * Starts as an empty entity and is replaced by each parsed reply; setAdapter reads all header
     * values from it.
     */
    private ResOutInStockDetailEnitity response = new ResOutInStockDetailEnitity();
    private BaseAdapter baseAdapter;
    /**
     * Passed to the adapter when it is first built and refilled in place by onSuccess; later
     * replies only notify the adapter, so they reach the screen through this same list.
     */
    private List<ResOutInStockDetailEnitity.ResOutInStockDetailItemEnitity> responses = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_outin_stock_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        imvDefault = (ImageView) findViewById(R.id.imvDefault);
        tvLeftFirst = (TextView) findViewById(R.id.tvLeftFirst);
        tvLeftTwo = (TextView) findViewById(R.id.tvLeftTwo);
        tvLeftThree = (TextView) findViewById(R.id.tvLeftThree);
        tvOutStockTotal = (ColorTextView) findViewById(R.id.tvOutStockTotal);
        tvInStockTotal = (ColorTextView) findViewById(R.id.tvInStockTotal);
        lvDetail = (ListView) findViewById(R.id.lvDetail);
        findViewById(R.id.imvEndIcon).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        tvTitle.setText("出入库明细");
        // The key matches the extra put by the search list's item click; if the extra is absent,
        // pkId is null and goes into the request map as null.
        pkId = getIntent().getStringExtra("pkId");
        getData();
    }

    private void setAdapter() {
        GlideUtils.loadImage(this, response.getMainImgSrc(), imvDefault);
        tvLeftFirst.setText(response.getGoodsName());
        tvLeftTwo.setText("款号:" + response.getStyleNum());
        tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
        // Both spec values are joined by one space, e.g. specval1 "A" and specval2 "B" give "规格:A
        // B".
        tvLeftThree.setText("规格:" + response.getSpecval1() + " " + response.getSpecval2());
        tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
        tvOutStockTotal.setInitText("出库合计:\n");
        tvOutStockTotal.addColorText(response.getOutNum(), ResUtil.getColor(R.color.com_orange));
        tvInStockTotal.setInitText("入库合计:\n");
        tvInStockTotal.addColorText(response.getInNum(), ResUtil.getColor(R.color.com_orange));
        // The adapter is built once, on the first reply; later replies only call
        // notifyDataSetChanged, which relies on responses having been refilled in place.
        if (baseAdapter == null) {
            baseAdapter = new GoodsOutInStockSearchDetailAdapter(this, responses, R.layout.layout_manage_item_outin_stock_detail);
            lvDetail.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListener() {

    }

    private void getData() {
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("pkId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams((className), "004002", paramsMap), "004002", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String respNo, String res) throws Exception {
                response = ParseResponse.getRespObj(res, ResOutInStockDetailEnitity.class);
                // Clearing and adding, instead of assigning a new list, keeps responses the list
                // the adapter was built with.
                responses.clear();
                responses.addAll(response.getRows());
                setAdapter();
            }
            @Override
            public void onError(String respNo, String res) throws Exception {
                // The server's message is shown and the screen keeps whatever it showed before the
                // request.
                ToastUtil.showToast(res);
            }
            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResOutInStockDetailEnitity.ResOutInStockDetailItemEnitity enitity = responses.get((int)id);
    }

    public class GoodsOutInStockSearchDetailAdapter extends BaseCommonAdapter<ResOutInStockDetailEnitity.ResOutInStockDetailItemEnitity> {

        public GoodsOutInStockSearchDetailAdapter(Context context, List<ResOutInStockDetailEnitity.ResOutInStockDetailItemEnitity> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, ResOutInStockDetailEnitity.ResOutInStockDetailItemEnitity item) {
            TextView tvLinkOrderNo = helper.getView(R.id.tvLinkOrderNo);
            tvLinkOrderNo.setText(item.getOrderCode());
            TextView tvOutStockAmount = helper.getView(R.id.tvOutStockAmount);
            TextView tvInStockAmount = helper.getView(R.id.tvInStockAmount);
            TextView tvTime = helper.getView(R.id.tvTime);
            tvTime.setText(item.getServiceTime());
            // Move type 1 puts the quantity in the in column and "--" in the out column; any other
            // value does the reverse, e.g. type 2 with quantity 5 shows 5 under out and "--" under
            // in.
            if (item.getGoodsMoveType() == 1) {
                tvOutStockAmount.setText("--");
                tvInStockAmount.setText(item.getGoodsMoveNum());
            } else {
                tvInStockAmount.setText("--");
                tvOutStockAmount.setText(item.getGoodsMoveNum());
            }
        }
    }

}
