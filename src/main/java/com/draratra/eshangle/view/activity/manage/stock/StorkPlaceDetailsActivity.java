/*
 * Shows where the stock of one goods item sits across stores. The goods id arrives in the
 * "fkGoodsId" intent extra and is sent to API 700006. The first returned row fills the header with
 * image, name, style number, specs, price and total inventory. OrderDetailAdapter then lists every
 * row, and each row carries its own nested list of spes entries, drawn by FindGoodsAdapter with
 * store name and inventory.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.GoodsDetrailSpEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.List;
import java.util.WeakHashMap;

/**
 * 库存分布明细
 */

public class StorkPlaceDetailsActivity extends BaseActivity {
    private String mFkGoodsId;
    private ImageView imvDefault;
    private ImageView imvEndIcon;
    private RecyclerView rcvFind;
    private ColorTextView tvLeftFirst;
    private ColorTextView tvLeftTwo;
    private ColorTextView tvLeftThree;
    private ColorTextView tvLeftFour;
    private ColorTextView tvLeftFive;
    private TextView tvGoodsType;
    private ImageView imvActivityTag;
    private TextView tvSpAll;
    private TextView tvsaleNum;
    private LinearLayout llHead;
    private TextView tvNum;
    private TextView tvName;
    private OrderDetailAdapter mOrderDetailAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_stork_place_details);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        imvDefault = (ImageView) findViewById(R.id.imvDefault);
        tvLeftFirst = (ColorTextView) findViewById(R.id.tvLeftFirst);
        tvLeftTwo = (ColorTextView) findViewById(R.id.tvLeftTwo);
        tvLeftThree = (ColorTextView) findViewById(R.id.tvLeftThree);
        tvLeftFour = (ColorTextView) findViewById(R.id.tvLeftFour);
        tvLeftFive = (ColorTextView) findViewById(R.id.tvLeftFive);
        tvGoodsType = (TextView) findViewById(R.id.tvGoodsType);
        imvEndIcon = (ImageView) findViewById(R.id.imvEndIcon);
        imvActivityTag = (ImageView) findViewById(R.id.imvActivityTag);
        tvSpAll = (TextView) findViewById(R.id.tvSpAll);
        tvsaleNum = (TextView) findViewById(R.id.tvsaleNum);
        llHead = (LinearLayout) findViewById(R.id.ll_head);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvName = (TextView) findViewById(R.id.tv_name);
        rcvFind = (RecyclerView) findViewById(R.id.rcvFind);
    }

    /**
     * Sets up the list and its adapter here; no listeners are attached. The adapter stays empty
     * until 700006 answers.
     */
    @Override
    protected void initListener() {
        rcvFind.setLayoutManager(new LinearLayoutManager(this));
        mOrderDetailAdapter = new OrderDetailAdapter(null);
        rcvFind.setAdapter(mOrderDetailAdapter);
    }

    @Override
    protected void initData() {
        // The id is read here, before the request, so a missing extra sends a null fkGoodsId.
        mFkGoodsId = getIntent().getStringExtra("fkGoodsId");
        tvTitle.setText("库存分布明细");
        getDetails();
    }

    private void getDetails() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkGoodsId", mFkGoodsId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(this.className, "700006", params),
                "700006", this.className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String apiCode, String respObj) throws Exception {
                        // The header and the list share the same rows: row 0 feeds setData, and
                        // all rows go to the adapter.
                        GoodsDetrailSpEnitity data = ParseResponse.getRespObj(respObj, GoodsDetrailSpEnitity.class);
                        setData(data);
                        mOrderDetailAdapter.setNewData(data.getRows());
                    }

                    @Override
                    public void onError(String apiCode, String respObj) throws Exception {
                        ToastUtil.showToast(respObj);
                    }

                    // A failure without a server message shows nothing and leaves the screen
                    // empty.
                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }


    /**
     * Fills the header from the first row only. The two spec names are joined with a space, the
     * price follows the "价格:￥" prefix, and total inventory is shown in the red-orange color. The
     * fifth line is made visible and the end icon is hidden for this screen.
     */
    private void setData(GoodsDetrailSpEnitity bean) {
        GoodsDetrailSpEnitity.RowsBean enitity = bean.getRows().get(0);
        GlideUtils.loadImage(this, enitity.getGoodsImg(), imvDefault);
        tvLeftFirst.setInitText(enitity.getGoodsName(), ResUtil.getColor(R.color.all_black));
        tvLeftTwo.setInitText("");
        tvLeftTwo.addColorText(enitity.getStyleNum(), ResUtil.getColor(R.color.com_gray));
        tvLeftThree.setInitText("");
        tvLeftThree.addColorText(enitity.getSpecval1Name()+" "+enitity.getSpecval2Name(), ResUtil.getColor(R.color.com_gray));
        tvLeftFour.setInitText("价格:￥", ResUtil.getColor(R.color.com_gray));
        tvLeftFour.addColorText(enitity.getGoodsSalePrice(), ResUtil.getColor(R.color.com_gray));
        tvLeftFive.setInitText("总库存数量:", ResUtil.getColor(R.color.com_gray));
        tvLeftFive.addColorText(enitity.getAllInv(), ResUtil.getColor(R.color.red_orange));
        tvLeftFive.setVisibility(View.VISIBLE);
        imvEndIcon.setVisibility(View.GONE);

    }

    /**
     * One card per row: goods name, style number, spec label, image and a nested per-store list.
     */
    public class OrderDetailAdapter extends BaseQuickAdapter<GoodsDetrailSpEnitity.RowsBean, BaseViewHolder> {

        public OrderDetailAdapter(@Nullable List<GoodsDetrailSpEnitity.RowsBean> data) {
            super(R.layout.item_find_details_popwidow, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsDetrailSpEnitity.RowsBean item) {
            // The spec label comes from the first spec; a row without specs has no label.
            List<GoodsDetrailSpEnitity.SpesBean> spes = item.getSpes();
            String specval1Name = spes.isEmpty() ? "" : spes.get(0).getSpecval1Name();
            String specval2Name = spes.isEmpty() ? "" : spes.get(0).getSpecval2Name();
            if (helper.getAdapterPosition()!=0){
                String fkGoodsId = item.getFkGoodsId();
                GoodsDetrailSpEnitity.RowsBean item1 = getItem(helper.getLayoutPosition() - 1);
                if (fkGoodsId.equals(item1.getFkGoodsId())){
                    helper.getView(R.id.rl1).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.rl1).setVisibility(View.VISIBLE);
                }
            }
            helper.getView(R.id.rl1).setVisibility(View.GONE);

            helper.setText(R.id.tv_goodName, item.getGoodsName())
                    .setText(R.id.tv_styleNum, item.getStyleNum())
                    .setText(R.id.tvSpAll, specval1Name + "," + specval2Name);
            // Picks the label: when both names are present it shows "spec1,spec2". With spec2
            // empty only spec1 remains, with spec1 empty only spec2 remains, and with both empty
            // the view is hidden. Example: "Red" and "" give "Red".
            if (StringUtil.isEmpty(specval2Name)) {
                helper.setText(R.id.tvSpAll, specval1Name);
            }
            if (StringUtil.isEmpty(specval1Name)) {
                helper.setText(R.id.tvSpAll, specval2Name);
            }
            if (StringUtil.isEmpty(specval1Name) && StringUtil.isEmpty(specval2Name)) {
                helper.getView(R.id.tvSpAll).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.tvSpAll).setVisibility(View.VISIBLE);
            }
            TextView tvsaleNum = helper.getView(R.id.tvsaleNum);
            // The sale count sits inside a font tag and is rendered through Html.fromHtml, so only
            // the number takes that color.
            String sl = "销量<font color='#fef8ec'>" + item.getSaleNum() + "</font>件";
            tvsaleNum.setText(Html.fromHtml(sl));
            tvsaleNum.setVisibility(View.GONE);
            ImageView goodImg=helper.getView(R.id.iv_good);
            GlideUtils.loadImage(StorkPlaceDetailsActivity.this, item.getGoodsImg(), goodImg);
            RecyclerView rcvFind= helper.getView(R.id.rcvFind);
            // Each bind builds a fresh layout manager and adapter for the nested list, so a
            // recycled card never keeps the previous row's stores.
            rcvFind.setLayoutManager(new MyLinearLayoutManager(StorkPlaceDetailsActivity.this));
            FindGoodsAdapter mFindGoodsAdapter = new FindGoodsAdapter(null);
            rcvFind.setAdapter(mFindGoodsAdapter);
            // Marks the first store so FindGoodsAdapter gives it the alternate background. The
            // flag is set on the bean itself and stays true on later binds.
            if (item.getSpes().size() > 0) {
                item.getSpes().get(0).setIsColor(true);
            }
            mFindGoodsAdapter.setNewData(item.getSpes());
        }
    }


    /**
     * Draws one store of a row with its name and inventory, on bg_find_goods_num_two when isColor
     * is true and on bg_find_goods_num otherwise.
     */
    public class FindGoodsAdapter extends BaseQuickAdapter<GoodsDetrailSpEnitity.SpesBean, BaseViewHolder> {

        public FindGoodsAdapter(@Nullable List<GoodsDetrailSpEnitity.SpesBean> data) {
            super(R.layout.item_find_goods, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsDetrailSpEnitity.SpesBean item) {
            if (item.getIsColor()) {
                helper.getView(R.id.llMain).setBackgroundResource(R.drawable.bg_find_goods_num_two);
            } else {
                helper.getView(R.id.llMain).setBackgroundResource(R.drawable.bg_find_goods_num);
            }
            helper.setText(R.id.shopNmae,item.getMemberName()).setText(R.id.shopNum,item.getInv());
        }
    }

}
