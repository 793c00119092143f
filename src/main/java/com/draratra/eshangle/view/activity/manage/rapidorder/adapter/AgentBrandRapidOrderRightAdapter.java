/*
 * Binds the goods rows of the rapid-order right list. Each row shows name, style number, stock and
 * prices, plus an expandable panel with one chip per color and a nested list of that color's sizes
 * with quantity controls. Quantities are kept in the item objects themselves: sizeNum on each
 * size, batchNum on each color and the goods total in goodsNum. After each quantity change, the
 * item's shopping list is rebuilt from the sizes with a positive quantity and sent out as an
 * AgentBrandAdapterNotify through EventBus. One remembered position is used to collapse the
 * previously expanded row.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.util.FlowLayout;
import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.NumberItem1;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.AgentBrandAdapterNotify;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.RefreshAdapter;
import com.draratra.eshangle.view.widget.ModifyNumberDialog;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.view.widget.RoundImageView4;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AgentBrandRapidOrderRightAdapter extends BaseQuickAdapter<RightGoodsEntity.RowsBean, BaseViewHolder> {


    public AgentBrandRapidOrderRightAdapter(List<RightGoodsEntity.RowsBean> data) {
        super(R.layout.item_agent_brand_rapid_order_rigth_goods, data);
    }

    /**  位置 */
    private int position;

    /**
     * Views are recycled, so every bind rebuilds the chips and the size adapter from the item and
     * reapplies its expanded state.
     */
    @Override
    protected void convert(BaseViewHolder helper, final RightGoodsEntity.RowsBean item) {
        helper.setText(R.id.tv_name, item.getGoodsName())//商品名称
                .setText(R.id.tv_style, item.getGoodsStyleNum())//款号
                .setText(R.id.tv_num, "库存:" + item.getSpecgdsInventory())//库存
                .setText(R.id.tv_new_pic, "￥" + item.getSalePrice());//现价
        // A tag price of "--" or "-" is shown as empty text.
        if ("--".equals(item.getTagPrice())||"-".equals(item.getTagPrice())){//吊牌标签为空时
            helper.setText(R.id.tv_old_pic,"");
        }else {
            helper.setText(R.id.tv_old_pic, item.getTagPrice());//原价
        }
        // The old price is hidden only when the tag and sale prices are equal as strings. For
        // example, "99" against "99" hides it, while "--" against "99" leaves it visible but
        // empty.
        if (item.getTagPrice().equals(item.getSalePrice())){
            helper.getView(R.id.tv_old_pic).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_old_pic).setVisibility(View.VISIBLE);
        }
        ((TextView) helper.getView(R.id.tv_old_pic)).getPaint().setFlags(((TextView) helper.getView(R.id.tv_old_pic)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置原价为删除线
        GlideUtils.loadImage(mContext, item.getMainImgSrc(), (RoundImageView4) helper.getView(R.id.iv_photo));


        final ImageView imgExpanded = helper.getView(R.id.img_expanded);
        final LinearLayout llExpand = helper.getView(R.id.ll_expand); //展开

        //添加点击事件
        if (item.isExpand()) {
            imgExpanded.setImageResource(R.drawable.icon_shouqi);
            llExpand.setVisibility(View.VISIBLE);
        } else {
            imgExpanded.setImageResource(R.drawable.icon_zankai);
            llExpand.setVisibility(View.GONE);
        }
        // Collapsing only clears this item's flag. Expanding first collapses the item at the
        // remembered position and then opens this one. For example, with row 2 open, tapping row 5
        // closes row 2, opens row 5 and stores 5. A full redraw then applies the flags.
        imgExpanded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isExpand()) {
                    item.setExpand(false);
                } else {
                    RightGoodsEntity.RowsBean details = AgentBrandRapidOrderRightAdapter.this.getItem(position);
                    if (details != null && details.isExpand()) {//如果之前有被展开的设置
                        details.setExpand(false);
                    }
                    item.setExpand(true);
                }
                // The position is stored after both expanding and collapsing, so it always names
                // the last row tapped.
                position = helper.getAdapterPosition();
                AgentBrandRapidOrderRightAdapter.this.notifyDataSetChanged();
            }
        });

        //===========================================下面是展开内容================================================
        final NumberItem1 control_number_item =  helper.getView(R.id.control_number_item);//输入框
        final FlowLayout flowLayout = helper.getView(R.id.flowlayout);//流式布局
        flowLayout.setHorizontalSpacing(10);
        flowLayout.setVerticalSpacing(10);
        // Chips left from the previous item bound to this recycled view are removed before new
        // ones are added.
        flowLayout.removeAllViews();

        //尺码列表adapter
        RecyclerView rcyGoodsList = helper.getView(R.id.rcy_goodsList);//尺码列表
        rcyGoodsList.setLayoutManager(new MyLinearLayoutManager(mContext));
        // A fresh size adapter starts with no data; setSelectData fills it with the selected
        // color's sizes.
        final ChildAdapter mChildAdapter = new ChildAdapter(null,item);
        rcyGoodsList.setAdapter(mChildAdapter);


        //一级斌值
        final List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = item.getSpecRows();
        if (specRows != null && specRows.size() > 0) {
            for (int i = 0; i < specRows.size(); i++) {
                final RightGoodsEntity.RowsBean.SpecRowsBean entity = specRows.get(i);
                String color = entity.getSpecval1Name();
                final View flowView = LayoutInflater.from(mContext).inflate(R.layout.addsalegoodactivity_popwindow_colorlayout, null);
                final TextView tvColor = flowView.findViewById(R.id.tv_color);
                tvColor.setText(StringUtil.isEmpty(color) ? "默认" : color);
                tvColor.setSelected(false);
                flowLayout.addView(flowView);

                // The index is copied into a final local so the anonymous listener can capture it.
                final int finalI = i;
                tvColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Color selection is exclusive: every flag is cleared and the tapped one
                        // is set. setSelectData then updates the chips, the quantity control and
                        // the size list.
                        for (int j = 0; j < specRows.size(); j++) {
                            specRows.get(j).setSelect(false);
                        }
                        specRows.get(finalI).setSelect(true);
                        setSelectData(flowLayout,specRows,mChildAdapter,control_number_item);
                    }
                });
                // Chip i is child i of the flow layout because the chips are added in list order.
                // For example, a color with sizes 2, 0 and 3 gets the badge "5".
                currentSpecGoodNum(flowLayout, entity.getSpe2List(),i);//获取当前组对应的颜色值
            }
            // false keeps this from calling notifyDataSetChanged while the row is being bound.
            caculatorTotalNums(item,specRows,false);//计算所有的总数
            // If no color is flagged as selected, the quantity control is not set and the size
            // list stays empty.
            setSelectData(flowLayout,specRows,mChildAdapter,control_number_item);
        }




        //赋值
        control_number_item.setMaxNumber(Integer.MAX_VALUE);
        control_number_item.setMinNumber(0);
        // The field cannot take focus on touch, so a tap reaches the click listener that opens the
        // number dialog.
        control_number_item.getEdtNumber().setFocusableInTouchMode(false);
        // Type 1 adds one and type 2 subtracts one on every size of the shown color. The selected
        // color's batchNum takes the control's number, the cart is rebuilt, and the redraw
        // recomputes goodsNum. For example, sizes 1, 0 and 2 become 2, 1 and 3 after a plus, or 0,
        // 0 and 1 after a minus.
        control_number_item.setiNumberChangeTypeListener(new NumberItem1.INumberChangeTypeListener() {
            @Override
            public void onNumberChangedType(int type, int number, LinearLayout llCount) {
                if (type == 1) {
                    // The size adapter's data is the shown color's size list, so these changes
                    // write straight into the item.
                    modifyAllSpecNum(1,number,mChildAdapter.getData());
                    saveChangeNum(specRows,number);
                    refreshShopShoppingTrolley(item);
                    notifyDataSetChanged();
                } else if (type == 2) {

                    modifyAllSpecNum(2,number,mChildAdapter.getData());
                    saveChangeNum(specRows,number);
                    refreshShopShoppingTrolley(item);
                    notifyDataSetChanged();
                }
            }
        });
        //输入框修改监听
        control_number_item.getEdtNumber().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with the control's current number and the item's stock. On
                // confirm, every size of the shown color is set to the entered value. For example,
                // entering 2 for a color with three sizes adds 6 to the total.
                ModifyNumberDialog modifyNumberDialog = new ModifyNumberDialog(mContext, control_number_item.getNumber(),
                        item.getSpecgdsInventory(), false);
                modifyNumberDialog.setISetModifyNumberListener(new ModifyNumberDialog.ISetModifyNumberListener() {
                    @Override
                    public void onNumber(int numer) {
                        saveChangeNum(specRows,numer);
                        modifyAllSpecNum(0,numer,mChildAdapter.getData());
                        refreshShopShoppingTrolley(item);
                        notifyDataSetChanged();
                    }
                });
                modifyNumberDialog.show();
            }
        });
        // The total label is hidden when goodsNum is empty or "0"; otherwise it shows the count
        // with the 件 suffix.
        if (StringUtil.isEmpty(item.getGoodsNum())) {
            helper.getView(R.id.tv_all_num).setVisibility(View.GONE);
        } else if (item.getGoodsNum().equals("0")) {
            helper.getView(R.id.tv_all_num).setVisibility(View.GONE);
        } else {
            helper.setText(R.id.tv_all_num, item.getGoodsNum() + "件");
            helper.getView(R.id.tv_all_num).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the chips to match isSelect, shows the selected color's batchNum and loads its sizes.
     * An empty size list empties the size adapter. If several colors are selected, the last one
     * wins.
     */
    private void setSelectData(FlowLayout flowLayout, List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows,ChildAdapter mChildAdapter,NumberItem1 control_number_item) {
        // Relies on chip i being child i of the flow layout, as in convert. The number control
        // shows the selected color's batchNum.
        if (specRows.size() > 0) {
            for (int i = 0; i < specRows.size(); i++) {
                if (specRows.get(i).isSelect()) {
                    flowLayout.getChildAt(i).setSelected(true);
                    control_number_item.setNumber(specRows.get(i).getBatchNum());
                    List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
                    mChildAdapter.setNewData(spe2List);
                } else {
                    flowLayout.getChildAt(i).setSelected(false);
                }
            }
        }
    }

    /**
     * 保存当前修改后的选中颜色商品的数量
     *
     * @param specRows 颜色数据
     * @param number   颜色对应的数量
     */
    private void saveChangeNum(List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows, int number) {
        // Every color flagged as selected gets the number; the chip listener normally leaves only
        // one flagged.
        if (specRows.size() > 0) {
            for (int i = 0; i < specRows.size(); i++) {
                if (specRows.get(i).isSelect()) {
                    specRows.get(i).setBatchNum(number);
                }
            }
        }
    }

    /**
     * 算当前颜色对应的数量
     *
     * @param spe2List 当前item 对应的颜色的集合
     * @param i        颜色在流式布局中的位置
     */
    private void currentSpecGoodNum(FlowLayout flowLayout, List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List,int i) {
        int totalNum = 0;
        // A size list containing only zeros gives 0, which hides the badge.
        for (int j = 0; j < spe2List.size(); j++) {
            totalNum += spe2List.get(j).getSizeNum();
        }
        TextView tvSpecNum = flowLayout.getChildAt(i).findViewById(R.id.tv_goodSpecNum);
        if (totalNum > 0) {
            tvSpecNum.setVisibility(View.VISIBLE);
            tvSpecNum.setText(""+totalNum);
        } else {
            tvSpecNum.setVisibility(View.GONE);
        }

    }

    /**
     * 算当前商品对应的所有颜色
     */
    private void caculatorTotalNums(RightGoodsEntity.RowsBean rowsBeanEntity, List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows,boolean isNotify) {
        // The sum covers every size of every color and is stored as a string. For example, colors
        // with sizes [1, 2] and [3] give "6".
        int totalNums = 0;
        for (int i = 0; i < specRows.size(); i++) {
            int num = 0;
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
            for (int j = 0; j < spe2List.size(); j++) {
                num += spe2List.get(j).getSizeNum();
            }
            totalNums+=num;
        }
        rowsBeanEntity.setGoodsNum(totalNums+"");
        if (isNotify)
            notifyDataSetChanged();
    }

    /**
     * 修改当前颜色对应的所有尺码数量
     */
    private void modifyAllSpecNum(int type,int num, List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List) {
        for (int i = 0; i < spe2List.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(i);
            // num is used only by type 0. Subtracting stops at zero, and any type other than 0, 1
            // or 2 changes nothing.
            switch (type) {
                case 1://加
                    spe2ListBean.setSizeNum(spe2ListBean.getSizeNum() + 1);
                    break;
                case 2://减
                    int n = spe2ListBean.getSizeNum() - 1;
                    if (n < 0) {
                        n = 0;
                    }
                    spe2ListBean.setSizeNum(n);
                    break;
                case 0:
                    spe2ListBean.setSizeNum(num);
                    break;
            }
        }
    }

    /**
     * Lists the sizes of one color. It keeps the parent item so that size edits can rebuild that
     * item's cart.
     */
    private class ChildAdapter extends BaseQuickAdapter<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean, BaseViewHolder> {

        RightGoodsEntity.RowsBean mRowsBean;

        ChildAdapter(@Nullable List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> data,RightGoodsEntity.RowsBean rowsBean) {
            super(R.layout.rapid_order_specgoodlist_layout, data);
            mRowsBean = rowsBean;
        }

        @Override
        protected void convert(BaseViewHolder helper, final RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean item) {
            TextView tvSize = helper.getView(R.id.tv_size);
            TextView tvSalePrice = helper.getView(R.id.tv_salePrice);//售价
            NumberItem1 itemNumberItem = helper.getView(R.id.commodity_numberItem);//数量输入框
            TextView tv_inventory = helper.getView(R.id.tv_inventory);//库存

            tv_inventory.setText(item.getSpecgdsInventory());
            tvSize.setText(StringUtil.isEmpty(item.getSpecval2Name())?"默认":item.getSpecval2Name());
            tvSalePrice.setText(""+item.getSalePrice());

            // Only a minimum is set here. The parent's goods total changes only when the row is
            // bound again, because convert recomputes goodsNum.
            itemNumberItem.setNumber(item.getSizeNum());
            itemNumberItem.setMinNumber(0);
            itemNumberItem.getEdtNumber().setFocusableInTouchMode(false);
            // The control's number is written to the size and a RefreshAdapter(1) event is posted
            // for subscribers. The parent's cart list is then rebuilt.
            itemNumberItem.setiNumberChangeTypeListener(new NumberItem1.INumberChangeTypeListener() {
                @Override
                public void onNumberChangedType(int type, int number, LinearLayout llCount) {
                    if (type == 1) {
                        item.setSizeNum(number);
                        EventBus.getDefault().post(new RefreshAdapter(1));
                        refreshShopShoppingTrolley(mRowsBean);
                    } else if (type == 2) {
                        item.setSizeNum(number);
                        EventBus.getDefault().post(new RefreshAdapter(1));
                        refreshShopShoppingTrolley(mRowsBean);
                    }
                }
            });
            //输入框修改监听
            itemNumberItem.getEdtNumber().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog starts from the size's own quantity, and the confirmed value
                    // replaces it.
                    ModifyNumberDialog modifyNumberDialog = new ModifyNumberDialog(mContext, item.getSizeNum(),
                            item.getSpecgdsInventory(), false);
                    modifyNumberDialog.setISetModifyNumberListener(new ModifyNumberDialog.ISetModifyNumberListener() {
                        @Override
                        public void onNumber(int numer) {
                            item.setSizeNum(numer);
                            EventBus.getDefault().post(new RefreshAdapter(1));
                            refreshShopShoppingTrolley(mRowsBean);
                        }
                    });
                    modifyNumberDialog.show();
                }
            });
        }
    }

    /**
     * 刷新购物车数据
     */
    private void refreshShopShoppingTrolley(RightGoodsEntity.RowsBean mRightGoodsEntity) {
        //刷新右侧数据所以购物车数据
        List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> shoppTrolleyList = new ArrayList<>();
        // Walks every color and size of the item, not only the shown color, and keeps the sizes
        // with a positive quantity.
        List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = mRightGoodsEntity.getSpecRows();
        for (int i = 0; i < specRows.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean = specRows.get(i);
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRowsBean.getSpe2List();
            for (int j = 0; j < spe2List.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(j);
                if (spe2ListBean.getSizeNum() > 0) {
                    // The color name is copied onto each kept size so cart entries carry their
                    // color.
                    spe2ListBean.setSpecval1Name(specRowsBean.getSpecval1Name());//保持颜色一致
                    // Both prices are taken from the sale price only while they are zero, so
                    // values set later are kept across rebuilds.
                    if (spe2ListBean.getSaveSalePrice() == 0) {
                        spe2ListBean.setSaveSalePrice(Double.valueOf(spe2ListBean.getSalePrice()));//用于保存除第一次赋值的售价
                    }
                    if (spe2ListBean.getFinallyPrice() == 0) {
                        spe2ListBean.setFinallyPrice(Double.valueOf(spe2ListBean.getSalePrice()));//用于保存除第一次赋值的售价
                    }
                    shoppTrolleyList.add(spe2ListBean);
                }
            }
        }
        // The cart list is replaced as a whole. The event goes out through post(), so it reaches
        // only subscribers registered at that moment.
        mRightGoodsEntity.setShoppingTrolleyList(shoppTrolleyList);
        AgentBrandAdapterNotify stickyEvent = new AgentBrandAdapterNotify();
        stickyEvent.setRightGoodsNotify(mRightGoodsEntity);
        stickyEvent.setShoppingGoodsNotify(null);
        EventBus.getDefault().post(stickyEvent);
    }

}
