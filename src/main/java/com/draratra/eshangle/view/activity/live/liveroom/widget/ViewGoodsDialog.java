/*
 * Bottom dialog that shows one live-room product: a header with the image, name, style number,
 * stock and purchase limit, and a price list whose shape depends on the product's spec type. The
 * constructor stores the entity, inflates the layout, then picks adapters by getExistSpec(). A
 * value of 0 shows plain price rows, 1 lists single-level spec rows, and 2 shows a horizontal
 * strip of first-level specs whose selection drives the second-level list below it. One button
 * sends a set-recommended request for this product in this live room; the other hands the entity
 * to the price-change listener.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.draratra.eshangle.model.enitity.eventbus.MsgEvent;
import com.draratra.eshangle.model.enitity.response.LiveSpecGoodsEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.live.liveroom.listeter.IRefreshLiveGoodsListener;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.RoundImageView;

import java.text.MessageFormat;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看商品dialog
 */
public class ViewGoodsDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Optional; it is called after a successful recommend request, just before the dialog
     * dismisses itself.
     */
    public void setIRefreshLiveGoodsListener(IRefreshLiveGoodsListener iRefreshLiveGoodsListener) {
        this.iRefreshLiveGoodsListener = iRefreshLiveGoodsListener;
    }

    private IRefreshLiveGoodsListener iRefreshLiveGoodsListener;

    /**
     * Optional; without it, clicking the save button does nothing.
     */
    public void setIModifyThePriceListener(IModifyThePriceListener iModifyThePriceListener) {
        this.iModifyThePriceListener = iModifyThePriceListener;
    }

    private IModifyThePriceListener iModifyThePriceListener;
    private BottomSheetBehavior behavior;
    private Context mContext;
    private RecommendedProductAdapter productAdapter;
    private ChildAdapter childAdapter;
    private NoSpecificationChildAdapter noSpecificationChildAdapter;
    private SingleSpecAdapter singleSpecAdapter;
    private RecyclerView recSpecification, recChild;
    private int fkLiveId;
    private LiveSpecGoodsEntity entity;
    private RoundImageView img_mainImg;
    private TextView tv_goodName, tv_styleNum, tv_goodsInventory;
    private boolean isBroadcast;//是否是推播中
    private LinearLayout view_bottom;

    /**
     * The fields must be assigned before init(), because init(View) reads isBroadcast and entity.
     * init() must run before initData() so the RecyclerViews and text views exist when the
     * adapters and header are filled.
     */
    public ViewGoodsDialog(@NonNull Context context, LiveSpecGoodsEntity entity, int fkLiveId, boolean isBroadcast) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.fkLiveId = fkLiveId;
        this.entity = entity;
        this.isBroadcast = isBroadcast;
        init();
        initData(entity);
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.dialog_view_goods, null);
        setContentView(view);
        init(view);
    }

    private void init(View view) {
        view_bottom = view.findViewById(R.id.view_bottom);
        // While broadcasting, the bottom bar is hidden; otherwise it is shown.
        if (isBroadcast) {
            view_bottom.setVisibility(View.GONE);
        } else {
            view_bottom.setVisibility(View.VISIBLE);
        }

        recSpecification = view.findViewById(R.id.rec_specification);
        // Despite its name, this is the horizontal layout manager for the first-level spec strip;
        // recChild gets a vertical one.
        LinearLayoutManager divider = new LinearLayoutManager(mContext);
        divider.setOrientation(LinearLayoutManager.HORIZONTAL);
        recSpecification.setLayoutManager(divider);
        recChild = view.findViewById(R.id.rec_child);
        recChild.setLayoutManager(new LinearLayoutManager(mContext));
        img_mainImg = view.findViewById(R.id.img_mainImg);
        tv_goodName = view.findViewById(R.id.tv_goodName);
        tv_styleNum = view.findViewById(R.id.tv_styleNum);
        tv_goodsInventory = view.findViewById(R.id.tv_goodsInventory);

        TextView tvPurchaseLimit = view.findViewById(R.id.tv_purchaseLimitsNum);
        // An empty or "0" limit is shown as 不限 (unlimited); any other string is shown as is, so
        // "3" gives 限购：3.
        if (TextUtils.isEmpty(entity.getPurchaseLimitsNum()) || entity.getPurchaseLimitsNum().equals("0")) {
            tvPurchaseLimit.setText("限购：不限");
        } else {
            tvPurchaseLimit.setText(MessageFormat.format("限购：{0}", entity.getPurchaseLimitsNum()));
        }
        view.findViewById(R.id.tv_recommend).setOnClickListener(this);
        view.findViewById(R.id.tv_save).setOnClickListener(this);
    }

    private void initData(LiveSpecGoodsEntity entity) {
        setUI(entity.getExistSpec(), entity);
    }

    /**
     * All four adapters are created, but only those matching type are attached to the
     * RecyclerViews. For a type other than 0, 1 or 2, no adapter is attached and updateUI still
     * fills the header. Only productAdapter gets the item click listener, so onItemClick only ever
     * receives the spec strip.
     */
    private void setUI(int type, LiveSpecGoodsEntity entity) {
        productAdapter = new RecommendedProductAdapter(null);
        productAdapter.setOnItemClickListener(this);
        childAdapter = new ChildAdapter(null);
        singleSpecAdapter = new SingleSpecAdapter(null);

        noSpecificationChildAdapter = new NoSpecificationChildAdapter(null);
        switch (type) {
            case 0://无规格
                recSpecification.setVisibility(View.GONE);
                recChild.setAdapter(noSpecificationChildAdapter);
                break;

            case 1://单规格
                recSpecification.setVisibility(View.GONE);
                recChild.setAdapter(singleSpecAdapter);
                break;

            case 2://多规格
                recSpecification.setVisibility(View.VISIBLE);
                recSpecification.setAdapter(productAdapter);
                recChild.setAdapter(childAdapter);
                break;
        }
        updateUI(type, entity);
    }

    private void updateUI(int type, LiveSpecGoodsEntity entity) {
        switch (type) {
            case 0:
                noSpecificationChildAdapter.setNewData(entity.getSpecRows());
                break;
            case 1:
                singleSpecAdapter.setNewData(entity.getSpecRows());
                break;
            case 2:
                // Marks the first row as selected so the strip highlights it and the child list
                // shows its second-level specs; this writes the flag into the entity itself. An
                // empty spec list leaves both lists empty.
                if (entity.getSpecRows().size() > 0) {
                    entity.getSpecRows().get(0).setSelect(true);
                    List<LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean> spe2List = entity.getSpecRows().get(0).getSpe2List();
                    productAdapter.setNewData(entity.getSpecRows());
                    childAdapter.setNewData(spe2List);
                }
                break;

        }
        // The header is filled the same way whatever the spec type.
        GlideUtils.loadImage(mContext, entity.getMainImg(), img_mainImg);
        tv_goodName.setText(entity.getGoodName());
        tv_styleNum.setText(MessageFormat.format("款号：{0}", entity.getStyleNum()));
        tv_goodsInventory.setText(MessageFormat.format("库存：{0}", entity.getGoodsInventory()));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clears every row's flag before selecting the clicked one, so exactly one row is
        // highlighted. With three rows and position 2 clicked, rows 0 and 1 become false and row 2
        // becomes true. The child list is then replaced with that row's second-level list, and
        // notifyDataSetChanged redraws the strip so each item's selected state follows its flag.
        List<LiveSpecGoodsEntity.SpecRowsBean> list = adapter.getData();
        for (int j = 0; j < list.size(); j++) {
            list.get(j).setSelect(false);
        }
        LiveSpecGoodsEntity.SpecRowsBean item = (LiveSpecGoodsEntity.SpecRowsBean) adapter.getItem(position);
        item.setSelect(true);
        List<LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean> spe2List = item.getSpe2List();
        childAdapter.setNewData(spe2List);
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_recommend://推荐
                // Both ids are sent as strings.
                requestSetRecommend(String.valueOf(fkLiveId), String.valueOf(entity.getGoodId()));
                break;
            case R.id.tv_save://修改价格
                if (iModifyThePriceListener != null) {
                    iModifyThePriceListener.onModifyThePrice(entity);
                }
                break;
        }
    }

    @Override
    public void show() {
        // These attributes are applied after super.show() on every call, so the dialog sits flush
        // at the bottom edge with nothing dimmed behind it.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;   //dialog显示在底部
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;   //宽度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;    //高度
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        params.dimAmount = 0f;  //此处可以设置dialog的背景遮罩层级
        getWindow().setAttributes(params);
    }

    /**
     * 5000019 设置为推荐
     */
    private void requestSetRecommend(String fkLiveId, String fkGoodsId) {
        // recommend is always sent as "1". addParams returns the map that is actually sent, so its
        // result replaces reqParams.
        WeakHashMap<String, Object> reqParams = new WeakHashMap<>();
        reqParams.put("fkLiveId", fkLiveId);
        reqParams.put("fkGoodsId", fkGoodsId);
        reqParams.put("recommend", "1");
        reqParams = RequestParamsManager.addParams("LiveGoodsDialog", "5000019", reqParams);
        RequestManager.reqAPI(mContext, reqParams, "5000019", "LiveGoodsDialog", true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String resultStr) throws Exception {
                // On success the steps run in this order: event, toast, refresh callback, then
                // dismiss, so the callback runs while the dialog is still open.
                EventBus.getDefault().post(new MsgEvent(12));//发通知给更新一下商品列表UI
                ToastUtil.showToast("设置成功");
                if (iRefreshLiveGoodsListener != null) {
                    iRefreshLiveGoodsListener.onRefresh();
                }
                ViewGoodsDialog.this.dismiss();
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String tag, String resultStr) throws Exception {
                ToastUtil.showToast(resultStr);
            }
        });
    }

    /**
     * Rows for a product without specs show only the sale and live prices, each prefixed with ￥ by
     * string concatenation.
     */
    private class NoSpecificationChildAdapter extends BaseQuickAdapter<LiveSpecGoodsEntity.SpecRowsBean, BaseViewHolder> {

        public NoSpecificationChildAdapter(@Nullable List<LiveSpecGoodsEntity.SpecRowsBean> data) {
            super(R.layout.item_view_goods_no_spec, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveSpecGoodsEntity.SpecRowsBean item) {
            helper.setText(R.id.tv_salePrice, "￥" + item.getSalePrice());
            helper.setText(R.id.tv_livePrice, "￥" + item.getLivePrice());
        }
    }

    /**
     * Single-level specs: each row's first spec value name goes into the name slot of the shared
     * item_view_goods layout, followed by sale price, stock count and live price.
     */
    private class SingleSpecAdapter extends BaseQuickAdapter<LiveSpecGoodsEntity.SpecRowsBean, BaseViewHolder> {

        public SingleSpecAdapter(@Nullable List<LiveSpecGoodsEntity.SpecRowsBean> data) {
            super(R.layout.item_view_goods, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveSpecGoodsEntity.SpecRowsBean item) {
            helper.setText(R.id.tv_tv_specval2Name, item.getSpecval1Name());
            helper.setText(R.id.tv_salePrice, MessageFormat.format("￥{0}", item.getSalePrice()));
            helper.setText(R.id.tv_inventory, MessageFormat.format("{0}件", item.getInventory()));
            helper.setText(R.id.tv_livePrice, MessageFormat.format("￥{0}", item.getLivePrice()));
        }
    }

    /**
     * Lists the second-level specs of the row selected in the strip, using the same layout as
     * SingleSpecAdapter but showing specval2Name.
     */
    private class ChildAdapter extends BaseQuickAdapter<LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean, BaseViewHolder> {

        public ChildAdapter(@Nullable List<LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean> data) {
            super(R.layout.item_view_goods, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean item) {
            helper.setText(R.id.tv_tv_specval2Name, item.getSpecval2Name());
            helper.setText(R.id.tv_salePrice, MessageFormat.format("￥{0}", item.getSalePrice()));
            helper.setText(R.id.tv_inventory, MessageFormat.format("{0}件", item.getInventory()));
            helper.setText(R.id.tv_livePrice, MessageFormat.format("￥{0}", item.getLivePrice()));
        }
    }

    /**
     * Horizontal strip of first-level spec names. A row's select flag becomes the TextView's
     * selected state, and that flag is set by updateUI and onItemClick.
     */
    private class RecommendedProductAdapter extends BaseQuickAdapter<LiveSpecGoodsEntity.SpecRowsBean, BaseViewHolder> {

        public RecommendedProductAdapter(@Nullable List<LiveSpecGoodsEntity.SpecRowsBean> data) {
            super(R.layout.addsalegoodactivity_popwindow_colorlayout1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveSpecGoodsEntity.SpecRowsBean item) {
            TextView viewById = helper.getView(R.id.tv_color);
            if (item.isSelect()) {
                viewById.setSelected(true);
            } else {
                viewById.setSelected(false);
            }
            viewById.setText(item.getSpecval1Name());
        }
    }

    /**
     * Receives the dialog's entity when the save button is clicked; the dialog itself changes no
     * prices.
     */
    public interface IModifyThePriceListener {
        void onModifyThePrice(LiveSpecGoodsEntity entity);
    }
}
