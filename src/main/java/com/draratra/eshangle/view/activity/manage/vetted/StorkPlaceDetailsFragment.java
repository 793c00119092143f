/*
 * Shows sales details for one goods record. initData takes pkId from the arguments, and
 * getFindGoodsNum posts command 700005 with it. On success the response is parsed into
 * GoodsDetrailSpEnitity, and setData sums each row's sale count into the total label and then
 * fills OrderDetailAdapter with the rows. Each row binds its specs into a nested list through a
 * fresh FindGoodsAdapter, with the first spec highlighted. Consecutive rows for the same goods id
 * share one visible header.
 */
package com.draratra.eshangle.view.activity.manage.vetted;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.List;
import java.util.WeakHashMap;

public class StorkPlaceDetailsFragment extends BaseFragment {

    private View view;
    private RecyclerView rcvMian;
    private OrderDetailAdapter orderDetailAdapter;
    private String mFkGoodsId;
    private TextView tvAllNum;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_stork_place_details, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        rcvMian = view.findViewById(R.id.rcvMian);
        rcvMian.setLayoutManager(new LinearLayoutManager(getActivity()));
        // An adapter that already exists is kept, so the same fragment instance reuses it when its
        // view is rebuilt.
        if (orderDetailAdapter == null) {
            orderDetailAdapter = new OrderDetailAdapter(null);
        }
        tvAllNum = (TextView) view.findViewById(R.id.tv_all_num);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Bundle.getString returns null for a missing key, and that value is sent unchanged as
        // pkId.
        mFkGoodsId = bundle.getString("pkId");
        getFindGoodsNum(mFkGoodsId);
    }

    @Override
    protected void initListener() {

    }

    /**
     * 请求门店查货详情
     */
    private void getFindGoodsNum(String mFkGoodsId) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pkId", mFkGoodsId);
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "700005", map);
        RequestManager.reqAPI(getActivity(), params, "700005", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String cmd, String responseString) throws Exception {
                GoodsDetrailSpEnitity enitity = ParseResponse.getRespObj(responseString, GoodsDetrailSpEnitity.class);
                setData(enitity);
            }

            @Override
            public void onError(String returnCd, String returnMsg) throws Exception {
                ToastUtil.showToast(returnMsg);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    private void setData(GoodsDetrailSpEnitity enitity) {
        // Each saleNum is parsed with Integer.valueOf, so it must be a decimal integer string; for
        // example, rows with "3" and "5" give "共8件", and an empty row list gives "共0件".
        int one = 0;
        List<GoodsDetrailSpEnitity.RowsBean> rows = enitity.getRows();
        for (int i = 0; i < rows.size(); i++) {
            GoodsDetrailSpEnitity.RowsBean rowsBean = rows.get(i);
            one = one + Integer.valueOf(rowsBean.getSaleNum());
        }
        //计算出总销量件数
        tvAllNum.setText("共" + one + "件");
        rcvMian.setAdapter(orderDetailAdapter);
        orderDetailAdapter.setNewData(enitity.getRows());
    }


    /**
     * Binds one spec line with its name and inventory text, and uses the highlighted background
     * when the spec's isColor flag is set.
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
            helper.setText(R.id.shopNmae, item.getMemberName())
                    .setText(R.id.shopNum, item.getInv());
        }

    }

    public class OrderDetailAdapter extends BaseQuickAdapter<GoodsDetrailSpEnitity.RowsBean, BaseViewHolder> {

        public OrderDetailAdapter(@Nullable List<GoodsDetrailSpEnitity.RowsBean> data) {
            super(R.layout.item_find_details_popwidow, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsDetrailSpEnitity.RowsBean item) {
            List<GoodsDetrailSpEnitity.SpesBean> spes = item.getSpes();

            //与上一条同款商品时隐藏商品信息头部
            if (helper.getAdapterPosition() != 0) {
                GoodsDetrailSpEnitity.RowsBean rowsBean = getItem(helper.getLayoutPosition() - 1);  //上一条
                if (item.getFkGoodsId().equals(rowsBean.getFkGoodsId())) {
                    helper.getView(R.id.rl1).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.rl1).setVisibility(View.VISIBLE);
                }
            } else {
                helper.getView(R.id.rl1).setVisibility(View.VISIBLE);
            }


            helper.setText(R.id.tv_goodName, item.getGoodsName())
                    .setText(R.id.tv_styleNum, item.getStyleNum())
                    .setText(R.id.tvSpAll, spes.isEmpty() ? "" : spes.get(0).getSpecval1Name() + "," + spes.get(0).getSpecval2Name());
            TextView tvsaleNum = (TextView) helper.getView(R.id.tvsaleNum);
            // The sale count is rendered as HTML so that the number stands out in a different
            // colour from the words around it.
            tvsaleNum.setText(Html.fromHtml("销量" + "<font color='#ff6705'>" + item.getSaleNum() + "</font>" + "件"));
            ImageView imageView = helper.getView(R.id.iv_good);
            GlideUtils.loadImage(getActivity(), item.getGoodsImg(), imageView);

            RecyclerView rcvFind = helper.getView(R.id.rcvFind);
            // A new layout manager and a new FindGoodsAdapter are created every time a row binds,
            // so the nested list never reuses an adapter from another row.
            rcvFind.setLayoutManager(new MyLinearLayoutManager(getActivity()));

            FindGoodsAdapter findGoodsAdapter = new FindGoodsAdapter(null);
            rcvFind.setAdapter(findGoodsAdapter);

            // Only the first spec is flagged, and the flag is stored on the model, so it stays set
            // when the row binds again.
            if (item.getSpes().size() > 0) {
                GoodsDetrailSpEnitity.SpesBean spesBean = item.getSpes().get(0);
                spesBean.setIsColor(true);
            }
            findGoodsAdapter.setNewData(item.getSpes());
        }
    }
}
