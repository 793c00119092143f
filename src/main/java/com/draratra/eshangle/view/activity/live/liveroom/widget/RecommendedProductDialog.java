/*
 * A dialog for one goods item in a live room that shows its spec rows, lets the user set a live
 * price for each row, toggles a recommend flag, and posts the result. The constructor inflates the
 * layout, binds the views and fills them straight away. setUI picks a row layout and adapter from
 * the entity's spec count, then updateUI loads the rows. Tapping a price opens a price dialog. Its
 * callback writes the price into the row bean, redraws that row, and records the edit in
 * modifySpecList. Confirm sends those edits and, when the flag changed, a second request, then
 * notifies the IRefreshGoods listener and closes.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.request.ModifyPriceEntity;
import com.draratra.eshangle.model.enitity.response.LiveSpecGoodsEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.widget.LiveModifyPriceDialog;
import com.draratra.eshangle.view.widget.ModifyPriceDialog;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class RecommendedProductDialog extends Dialog implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private ImageView imgRecommend;
    private TextView tv_title;
    private RoundImageView img_mainImg;
    private TextView tv_goodName;
    private LinearLayout linearTitleNoSpecification;
    private RecyclerView recSpecification;
    private RecyclerView recChild;
    private RecommendedProductAdapter productAdapter;
    private ChildAdapter childAdapter;
    private NoSpecificationChildAdapter noSpecificationChildAdapter;
    /**
     * Recommend state as "1" or any other value; updateUI replaces this default with the entity's
     * flag, the icon toggles it, and save compares it with the entity's flag to decide whether a
     * second request is needed.
     */
    private String isRecommend = "0";
    private Context mContext;
    private String mTitle;
    private int mLiveId;
    private LinearLayout linearTitleText;
    private SingleSpecAdapter singleSpecAdapter;
    private LinearLayout linear_recommend;
    private LiveSpecGoodsEntity liveSpecGoodsEntity;
    /**
     * Edits collected for the save request, keyed by spec id, holding at most one entry per id;
     * the dialog owns it and sends it whole, including when it is empty.
     */
    private List<ModifyPriceEntity.LiveGoodsListBean> modifySpecList = new ArrayList<>();
    /**
     * Optional; save's success path checks for null, so the dialog works without a listener.
     */
    private IRefreshGoods mIRefreshGoods;
    /**
     * All setup runs inside the constructor, so the entity must be ready and non-null before
     * construction, and the dialog is filled before show is called.
     */
    public RecommendedProductDialog(@NonNull Context context,
                                    String title,
                                    LiveSpecGoodsEntity liveSpecGoodsEntity,
                                    int liveId) {
        super(context, R.style.Alert_Dialog_Style);
        mContext = context;
        mTitle = title;
        this.liveSpecGoodsEntity = liveSpecGoodsEntity;
        this.mLiveId = liveId;
        init(context);
    }
    public void setIRefreshGoods(IRefreshGoods iRefreshGoods) {
        this.mIRefreshGoods =  iRefreshGoods;
    }
    /**
     * Order matters: setContentView must come before the views are bound, and binding must come
     * before initData, because setUI and updateUI use every bound view.
     */
    private void init(Context context) {
        View view = View.inflate(context, R.layout.dialog_recommended_product, null);
        setContentView(view);
        init(view);
        initData(liveSpecGoodsEntity);
    }

    private void init(View view) {
        linearTitleText = view.findViewById(R.id.linear_title_text);
        linearTitleNoSpecification = view.findViewById(R.id.linear_title_no_specification);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        recSpecification = view.findViewById(R.id.rec_specification);
        // Horizontal list of first-level spec values, used only when there are two spec levels;
        // recChild below holds the price rows in every layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recSpecification.setLayoutManager(layoutManager);
        recChild = view.findViewById(R.id.rec_child);
        recChild.setLayoutManager(new MyLinearLayoutManager(mContext));

        linear_recommend = view.findViewById(R.id.linear_recommend);
        imgRecommend = view.findViewById(R.id.img_recommend);
        imgRecommend.setOnClickListener(this);

        tv_title = view.findViewById(R.id.tv_title);
        img_mainImg = view.findViewById(R.id.img_mainImg);
        tv_goodName = view.findViewById(R.id.tv_goodName);
    }

    private void initData(LiveSpecGoodsEntity entity) {
        setUI(entity.getExistSpec(),entity);
    }

    /**
     * All three row adapters and their click handlers are built before the switch, so updateUI and
     * the price callbacks can name any of them, although only one is attached to recChild.
     */
    private void setUI(int exitSpec, LiveSpecGoodsEntity entity) {
        productAdapter = new RecommendedProductAdapter(null);
        productAdapter.setOnItemClickListener(this);
        childAdapter = new ChildAdapter(null);
        childAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean item = (LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean) adapter.getItem(position);
                if (item != null) {
                    showModifyPriceDialog(position,item,2);
                }
            }
        });
        singleSpecAdapter = new SingleSpecAdapter(null);
        singleSpecAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final LiveSpecGoodsEntity.SpecRowsBean item = (LiveSpecGoodsEntity.SpecRowsBean) adapter.getItem(position);
                if (item != null) {
                    showModifyPriceDialog2(position,item,1);
                }
            }
        });
        noSpecificationChildAdapter = new NoSpecificationChildAdapter(null);
        noSpecificationChildAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final LiveSpecGoodsEntity.SpecRowsBean item = (LiveSpecGoodsEntity.SpecRowsBean) adapter.getItem(position);
                if (item != null) {
                    showModifyPriceDialog2(position,item,0);
                }
            }
        });
        // Only 0, 1 and 2 are handled; any other value attaches no adapter, so nothing is shown in
        // the lists, and updateUI then fills only the header.
        switch (exitSpec) {
            case 0://无规格
                recSpecification.setVisibility(View.GONE);
                linearTitleText.setVisibility(View.GONE);
                linearTitleNoSpecification.setVisibility(View.VISIBLE);
                recChild.setAdapter(noSpecificationChildAdapter);
                break;
            case 1://规格项为1
                recSpecification.setVisibility(View.GONE);
                linearTitleText.setVisibility(View.VISIBLE);
                linearTitleNoSpecification.setVisibility(View.GONE);
                recChild.setAdapter(singleSpecAdapter);
                break;
            case 2://规格项为2
                recSpecification.setVisibility(View.VISIBLE);
                linearTitleText.setVisibility(View.VISIBLE);
                linearTitleNoSpecification.setVisibility(View.GONE);
                recSpecification.setAdapter(productAdapter);
                recChild.setAdapter(childAdapter);
                break;
        }
        //更新UI
        updateUI(exitSpec,entity);
    }

    /**
     * Opened only from ChildAdapter's rows, which are second-level beans, so the type given here
     * is 2 at its only call. The price dialog gets a fixed limit string rather than a value taken
     * from the row.
     */
    private void showModifyPriceDialog(final int position, final LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean item,final int type) {
        ModifyPriceDialog modifyPriceDialog = new ModifyPriceDialog(mContext,"99999999");
        modifyPriceDialog.setISetModifyPriceListener(new ModifyPriceDialog.ISetModifyPriceListener() {
            @Override
            public void onPrice(String price) {
                // The new price is written into the bean the adapter shows, so notifyItemChanged
                // redraws the row from that bean, and the list entry is built from the bean's
                // stored value afterwards.
                item.setLivePrice(price);
                switch (type) {
                    case 0:
                        noSpecificationChildAdapter.notifyItemChanged(position);
                        break;
                    case 1:
                        singleSpecAdapter.notifyItemChanged(position);
                        break;
                    case 2:
                        childAdapter.notifyItemChanged(position);
                        break;
                }
                saveModifySpec(item);
            }
        });
        modifyPriceDialog.show();
    }
    /**
     * Used for rows that are SpecRowsBean: type 1 for the single-spec list and 0 for the no-spec
     * list. The row's cost price goes to the dialog as a string.
     */
    private void showModifyPriceDialog2(final int position, final LiveSpecGoodsEntity.SpecRowsBean item,final int type) {
        final LiveModifyPriceDialog modifyPriceDialog = new LiveModifyPriceDialog(mContext,String.valueOf(item.getCostPrice()));
        modifyPriceDialog.setISetModifyPriceListener(new LiveModifyPriceDialog.ISetModifyPriceListener() {
            @Override
            public void onPrice(String price) {
                item.setLivePrice(price);
                switch (type) {
                    case 0:
                        noSpecificationChildAdapter.notifyItemChanged(position);
                        break;
                    case 1:
                        singleSpecAdapter.notifyItemChanged(position);
                        break;
                    case 2:
                        childAdapter.notifyItemChanged(position);
                        break;
                }
                saveModifySpec2(item);
            }
        });
        modifyPriceDialog.show();
    }
    /**
     * Sets the header and the recommend state, then hands the spec rows to whichever adapter setUI
     * attached for the same existSpec.
     */
    private void updateUI(int existSpec, LiveSpecGoodsEntity entity) {
        isRecommend = entity.getRecommend();
        // getRecommend must not return null here, because equals is called on it. linear_recommend
        // is shown only when the item was not recommended at open.
        if(isRecommend.equals("1")){
            // 推荐
            imgRecommend.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_recommended));
            linear_recommend.setVisibility(View.GONE);
        }else{
            // 不推荐
            imgRecommend.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_not_recommended));
            linear_recommend.setVisibility(View.VISIBLE);
        }
        tv_title.setText(mTitle);
        GlideUtils.loadImage(mContext,entity.getMainImg(),img_mainImg);
        tv_goodName.setText(entity.getGoodName());
        switch (existSpec) {
            case 0:
                noSpecificationChildAdapter.setNewData(entity.getSpecRows());
                break;
            case 1:
                singleSpecAdapter.setNewData(entity.getSpecRows());
                break;
            case 2:
                // With two levels, the first row is marked selected and its second-level list
                // fills recChild. If there are no rows, both adapters keep the null data they were
                // built with.
                if (entity.getSpecRows().size() > 0) {
                    entity.getSpecRows().get(0).setSelect(true);
                    List<LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean> spe2List = entity.getSpecRows().get(0).getSpe2List();
                    productAdapter.setNewData(entity.getSpecRows());
                    childAdapter.setNewData(spe2List);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                save(liveSpecGoodsEntity);
                break;
            // Flips the local flag and the icon; save sends the flag. linear_recommend keeps the
            // visibility chosen when the dialog opened.
            case R.id.img_recommend:
                if (isRecommend.equals("1")) {
                    imgRecommend.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_not_recommended));
                    isRecommend = "0";
                } else {
                    imgRecommend.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_recommended));
                    isRecommend = "1";
                }
                break;
        }
    }
    /**
     * An upsert by spec id, compared as strings. For example, editing spec 12 to 9.9 adds the
     * entry {12, 9.9}; editing it again to 8 updates the same entry instead of adding a second
     * one.
     */
    private void saveModifySpec(LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean spe2List) {
        for (int i = 0; i < modifySpecList.size(); i++) {
            ModifyPriceEntity.LiveGoodsListBean liveGoodsListBean = modifySpecList.get(i);
            // List entries always hold a non-null id, because they are only created below through
            // String.valueOf, so calling equals on them cannot hit null.
            if (liveGoodsListBean.getFkSpecgdsId().equals(String.valueOf(spe2List.getFkSpecgdsId()))) {
                liveGoodsListBean.setLivePrice(String.valueOf(spe2List.getLivePrice()));
                return;
            }
        }
        ModifyPriceEntity.LiveGoodsListBean liveGoodsListBean = new ModifyPriceEntity.LiveGoodsListBean();
        liveGoodsListBean.setLivePrice(String.valueOf(spe2List.getLivePrice()));
        liveGoodsListBean.setFkSpecgdsId(String.valueOf(spe2List.getFkSpecgdsId()));
        modifySpecList.add(liveGoodsListBean);
    }
    /**
     * The same upsert for first-level rows. It shares modifySpecList and string keys with
     * saveModifySpec, so an id edited through either method ends as a single entry.
     */
    private void saveModifySpec2(LiveSpecGoodsEntity.SpecRowsBean spe2List) {
        for (int i = 0; i < modifySpecList.size(); i++) {
            ModifyPriceEntity.LiveGoodsListBean liveGoodsListBean = modifySpecList.get(i);
            if (liveGoodsListBean.getFkSpecgdsId().equals(String.valueOf(spe2List.getFkSpecgdsId()))) {
                liveGoodsListBean.setLivePrice(String.valueOf(spe2List.getLivePrice()));
                return;
            }
        }
        ModifyPriceEntity.LiveGoodsListBean liveGoodsListBean = new ModifyPriceEntity.LiveGoodsListBean();
        liveGoodsListBean.setLivePrice(String.valueOf(spe2List.getLivePrice()));
        liveGoodsListBean.setFkSpecgdsId(String.valueOf(spe2List.getFkSpecgdsId()));
        modifySpecList.add(liveGoodsListBean);
    }
    /**
     * Posts the goods id, live id and collected spec edits under request tag "5000006". The tag
     * given to addParamsObject and to reqAPI must stay the same. An empty edit list is still sent.
     * A changed recommend flag follows under "5000019", once the goods are listed.
     */
    private void save(LiveSpecGoodsEntity entity) {
        ModifyPriceEntity modifyPriceEntity = new ModifyPriceEntity();
        modifyPriceEntity.setFkGoodsId(String.valueOf(entity.getGoodId()));
        modifyPriceEntity.setFkLiveId(mLiveId);
        modifyPriceEntity.setLiveGoodsList(modifySpecList);
        WeakHashMap<String, Object> requestparams = RequestParamsManager.addParamsObject(
                RecommendedProductDialog.class.getSimpleName(),
                "5000006",
                modifyPriceEntity
        );
        RequestManager.reqAPI(mContext, requestparams, "5000006", RecommendedProductDialog.class.getSimpleName(), false, new NetStatusListener() {
            @Override
            public void onSuccess(String tagId, String message) throws Exception {
                // The same listener handles both responses, and the tag picks the step. Example:
                // opened with "0", toggled to "1", confirmed. The first success carries tag
                // "5000006" and "1" differs from "0", so the flag request is sent. Its success
                // carries "5000019", which fails the tag test and falls through to finish. If the
                // flag is unchanged, or toggled back, the first success finishes at once.
                if (tagId.equals("5000006") && !isRecommend.equals(entity.getRecommend())) {
                    WeakHashMap<String, Object> params = new WeakHashMap<>();
                    params.put("fkLiveId", mLiveId);
                    params.put("fkGoodsId", entity.getGoodId());
                    params.put("recommend", isRecommend);
                    params = RequestParamsManager.addParams(RecommendedProductDialog.class.getSimpleName(), "5000019", params);
                    // Passing this reuses the listener, so the flag response goes through the
                    // finish steps below. An error on either request only shows its message and
                    // leaves the dialog open.
                    RequestManager.reqAPI(mContext, params, "5000019", RecommendedProductDialog.class.getSimpleName(), false, this);
                    return;
                }
                // Reached once per confirm when the chain succeeds. The refresh is fired before
                // dismiss, so the caller reloads while the dialog is still attached.
                ToastUtil.showToast("保存成功");
                if (mIRefreshGoods != null) {
                    mIRefreshGoods.onRefresh();
                }
                dismiss();
            }

            @Override
            public void onError(String tagId, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Only productAdapter registers this listener, so the position is an index into the
     * first-level rows. Selection is single: every row is cleared before the tapped one is marked.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<LiveSpecGoodsEntity.SpecRowsBean> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelect(false);
        }
        LiveSpecGoodsEntity.SpecRowsBean spec1Bean = (LiveSpecGoodsEntity.SpecRowsBean) adapter.getItem(position);
        spec1Bean.setSelect(true);
        // Swaps recChild to the tapped row's second-level list, so later price-tap positions index
        // into that list.
        childAdapter.setNewData(spec1Bean.getSpe2List());
        // The whole first-level list is redrawn because both the old and the new selected rows
        // changed their look.
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Renders each first-level value as a tab. The selected state of tv_color follows the bean's
     * select flag and is set again on every bind, so recycled views do not keep a stale highlight.
     */
    private class RecommendedProductAdapter extends BaseQuickAdapter<LiveSpecGoodsEntity.SpecRowsBean, BaseViewHolder> {

        public RecommendedProductAdapter(@Nullable List<LiveSpecGoodsEntity.SpecRowsBean> data) {
            super(R.layout.addsalegoodactivity_popwindow_colorlayout1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveSpecGoodsEntity.SpecRowsBean item) {
            TextView tv_color = helper.getView(R.id.tv_color);
            if (item.isSelect()) {
                tv_color.setSelected(true);
            } else {
                tv_color.setSelected(false);
            }
            tv_color.setText(item.getSpecval1Name());
        }
    }

    /**
     * Shares its row layout with ChildAdapter, but puts the first-level name in the
     * tv_specval2Name slot, since this list has only one level.
     */
    private class SingleSpecAdapter extends BaseQuickAdapter<LiveSpecGoodsEntity.SpecRowsBean, BaseViewHolder> {

        public SingleSpecAdapter(@Nullable List<LiveSpecGoodsEntity.SpecRowsBean> data) {
            super(R.layout.item_live_recommended_product_dialog, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveSpecGoodsEntity.SpecRowsBean item) {
            helper.setText(R.id.tv_specval2Name, item.getSpecval1Name());
            TextView salePrice_inventory = helper.getView(R.id.tv_salePrice_inventory);
            salePrice_inventory.setText("￥" + item.getSalePrice() + " (" + item.getInventory() + ")");
            TextView liveEditText = helper.getView(R.id.tv_livePrice);
            liveEditText.setText(String.valueOf(item.getLivePrice()));
            // The price field cannot take keyboard input. The tap reaches onItemChildClick through
            // addOnClickListener, and the price dialog does the edit instead.
            liveEditText.setFocusableInTouchMode(false);
            helper.addOnClickListener(R.id.tv_livePrice);
        }
    }

    /**
     * Rows of the selected first-level value. Its click positions go to showModifyPriceDialog,
     * which uses them to redraw the row after a price edit.
     */
    private class ChildAdapter extends BaseQuickAdapter<LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean, BaseViewHolder> {

        public ChildAdapter(@Nullable List<LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean> data) {
            super(R.layout.item_live_recommended_product_dialog, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean item) {
            helper.setText(R.id.tv_specval2Name, item.getSpecval2Name());
            TextView salePrice_inventory = helper.getView(R.id.tv_salePrice_inventory);
            salePrice_inventory.setText("￥" + item.getSalePrice() + " (" + item.getInventory() + ")");
            TextView liveEditText = helper.getView(R.id.tv_livePrice);
            liveEditText.setText(String.valueOf(item.getLivePrice()));
            liveEditText.setFocusableInTouchMode(false);
            helper.addOnClickListener(R.id.tv_livePrice);
        }
    }

    /**
     * Layout for the no-spec case, with sale price and inventory in separate fields. Its price
     * taps route to showModifyPriceDialog2 with type 0.
     */
    private class NoSpecificationChildAdapter extends BaseQuickAdapter<LiveSpecGoodsEntity.SpecRowsBean, BaseViewHolder> {
        public NoSpecificationChildAdapter(@Nullable List<LiveSpecGoodsEntity.SpecRowsBean> data) {
            super(R.layout.item_live_recommended_product_dialog1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveSpecGoodsEntity.SpecRowsBean item) {
            helper.setText(R.id.tv_salePrice, "￥" + item.getSalePrice());
            helper.setText(R.id.tv_inventory, String.valueOf(item.getInventory()));
            // This layout's tv_livePrice must be an EditText, or the cast here fails. Focus is
            // turned off before the text is set, as in the other adapters.
            EditText liveEditText = helper.getView(R.id.tv_livePrice);
            liveEditText.setFocusableInTouchMode(false);
            liveEditText.setText(String.valueOf(item.getLivePrice()));
            helper.addOnClickListener(R.id.tv_livePrice);
        }
    }

    /**
     * Called only after the save chain succeeds, just before the dialog is dismissed; cancel never
     * calls it.
     */
    public interface IRefreshGoods {
        void onRefresh();
    }
}
