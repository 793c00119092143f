/*
 * Binds each product row of the quick-order goods list: name, style, stock, prices, image, a
 * collapsible panel of first-level spec chips and, for the selected chip, a list of second-level
 * size rows with quantity steppers. Quantities live in the beans themselves. An edit writes the
 * size row's num, recounts that chip's badge and the product total kept in goodsNum, and calls
 * notifyDataSetChanged, which rebinds the rows. It then posts a ShopAdapterNotify carrying a
 * settlement entity on EventBus. convert rebuilds chips and size rows on every bind, so what is
 * shown comes from the beans' expand, select and num values.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.util.FlowLayout;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.TerSaleOrderSelectGoodRightGoodEnitity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.NumberItem1;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.ShopAdapterNotify;
import com.draratra.eshangle.view.widget.ModifyNumberDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.widget.RoundImageView4;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopRapidOrderRightAdapter extends BaseQuickAdapter<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean, BaseViewHolder> {
    /**
     * Adapter position of the row whose expand icon was clicked last; it starts at 0 and is read
     * by the next expand click to collapse that row before being overwritten.
     */
    private int position;

    private boolean mIsSwitch;
    private List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean> selectGoodsList = new ArrayList<>();

    //=====================构造方法=========================
    public ShopRapidOrderRightAdapter(List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean> selectGoodsList) {
        super(R.layout.item_rapid_order_rigth_goods, selectGoodsList);
    }


    /**
     * Each call rebinds the whole row from the bean, so any notifyDataSetChanged after an edit
     * redraws chips, size rows, badges and the total from the edited beans.
     */
    @Override
    protected void convert(BaseViewHolder helper, final TerSaleOrderSelectGoodRightGoodEnitity.RowsBean item) {
        //基础信息
        helper.setText(R.id.tv_name, item.getGoodsName())
                .setText(R.id.tv_style, item.getGoodsStyleNum())
                .setText(R.id.tv_num, "库存:" + item.getSpecgdsInventory())
                .setText(R.id.tv_new_pic, "￥" + item.getSalePrice());

        //原价
        if ("--".equals(item.getTagPrice()) || "-".equals(item.getTagPrice()))
            helper.setText(R.id.tv_old_pic, "");
        else
            helper.setText(R.id.tv_old_pic, item.getTagPrice());



        // Equal strings hide the old price, e.g. tag '99' and sale '99'; getTagPrice must be
        // non-null here because equals is called on it.
        if (item.getTagPrice().equals(item.getSalePrice())) {
            helper.getView(R.id.tv_old_pic).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_old_pic).setVisibility(View.VISIBLE);
        }
        //添加中划线
        TextView tvOlsPic = helper.getView(R.id.tv_old_pic);
        // OR-ing in the strike-through flag keeps whatever flags the paint already has.
        tvOlsPic.getPaint().setFlags(tvOlsPic.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        GlideUtils.loadImage(mContext, item.getMainImgSrc(), (RoundImageView4) helper.getView(R.id.iv_photo));

        //=====================展示规格=====================


        ImageView imgExpand = (ImageView) helper.getView(R.id.img_expanded);
        LinearLayout llExpand = (LinearLayout) helper.getView(R.id.ll_expand);
        // Icon and panel visibility follow the bean's expand flag on every bind, so a recycled
        // holder never keeps another row's state.
        if (item.isExpand()) {
            imgExpand.setImageResource(R.drawable.icon_shouqi);
            llExpand.setVisibility(View.VISIBLE);
        } else {
            imgExpand.setImageResource(R.drawable.icon_zankai);
            llExpand.setVisibility(View.GONE);
        }

        //展开
        imgExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Collapsing only clears this row's flag; expanding first collapses the row
                // recorded in position, e.g. with row 2 open, clicking row 5 closes 2 and opens 5.
                if (item.isExpand()) {
                    item.setExpand(false);
                } else {//仅仅让扩展的项是开着的
                    TerSaleOrderSelectGoodRightGoodEnitity.RowsBean expandedItem = getItem(position);
                    if (expandedItem != null && expandedItem.isExpand()) { // if there's an expanded item, close it
                        expandedItem.setExpand(false);
                    }

                    item.setExpand(true);
                }
                // Recorded after the toggle so the next expand click knows which row to close;
                // notifyDataSetChanged then rebinds all rows so the closed one hides its panel.
                position = helper.getAdapterPosition();
                notifyDataSetChanged();


            }
        });


        final FlowLayout flowLayout = helper.getView(R.id.flowlayout);
        final EditableListLinearLayout llGoodsList = helper.getView(R.id.llGoodsList);

        //1.主动为FlowLayout设置水平和垂直边距
        flowLayout.setHorizontalSpacing(10);
        flowLayout.setVerticalSpacing(10);

        //2.刷新FlowLayout
        flowLayout.removeAllViews();
        llGoodsList.removeAllViews();
        final List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean> specRows = item.getSpecRows();
        // Chips are added in specRows order, so flowLayout child i matches spec row i;
        // allSpecGoodNum, setSelectData and currentSpecGoodNum all rely on that index match.
        if (specRows != null && specRows.size() > 0) {
            for (int i = 0; i < specRows.size(); i++) {
                final TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean specRowsBean = specRows.get(i);
                String specService = specRowsBean.getSpecval1Name();
                View view = LayoutInflater.from(mContext).inflate(R.layout.addsalegoodactivity_popwindow_colorlayout, null);
                final TextView tv_color = (TextView) view.findViewById(R.id.tv_color);
                // A blank first-level spec name shows as '默认'.
                tv_color.setText(StringUtil.isEmpty(specService) ? "默认" : specService);
                tv_color.setSelected(false);
                // The chip must be added before allSpecGoodNum runs for index i, since it looks
                // this child up by index to set its badge.
                flowLayout.addView(view);
                final int finalI = i;
                // Clearing every select flag and then setting only this one leaves exactly one
                // chip selected; setSelectData redraws the highlight and size list without a full
                // adapter refresh.
                tv_color.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int j = 0; j < specRows.size(); j++) {
                            specRows.get(j).setSelect(false);
                        }
                        specRows.get(finalI).setSelect(true);


                        //=======刷新界面的选中=================

                        setSelectData(flowLayout, llGoodsList, item, specRows);

                    }
                });


                //规格下的货物总数量
                allSpecGoodNum(flowLayout, specRowsBean.getSpe2List(), i);

            }

            // Runs once all chips exist and applies the stored select flags; with no selected spec
            // row the size list stays empty. The total is computed next with refresh off, because
            // notifying from inside convert would start another bind.
            setSelectData(flowLayout, llGoodsList, item, specRows);
            //计算出货物的总数量
            caculatorTotalNums(item, specRows, false);

        }

        // Empty or '0' goodsNum hides the total; otherwise e.g. '6' shows as '6件'. goodsNum is
        // recomputed only when the row has spec rows, so a row without them shows the value the
        // bean already holds.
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
     * 特定规格下的总数量
     *
     * @param flowLayout
     * @param spe2ListBeanList
     */
    private void allSpecGoodNum(FlowLayout flowLayout, List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean> spe2ListBeanList, int index) {
        // Sums num over the size rows of spec row index and shows it on that chip's badge, hidden
        // when the sum is zero; e.g. nums 2, 0 and 1 show '3'. The list must be non-null because
        // size() is called on it directly.
        int totalNum = 0;
        for (int i = 0; i < spe2ListBeanList.size(); i++) {
            int num = spe2ListBeanList.get(i).getNum();
            totalNum += num;
        }

        TextView tv_goodSpecNum = flowLayout.getChildAt(index).findViewById(R.id.tv_goodSpecNum);
        if (totalNum > 0) {
            tv_goodSpecNum.setVisibility(View.VISIBLE);
            tv_goodSpecNum.setText(totalNum + "");
        } else {
            tv_goodSpecNum.setVisibility(View.GONE);
        }


    }

    /**
     * Highlights chip i from specRows[i].isSelect and fills llGoodsList from the size rows of each
     * selected spec row; a selected row whose size list is null or empty leaves the list empty.
     * Selecting the chip's inflated root also marks its text view selected, because a ViewGroup
     * passes its selected state on to its children.
     */
    private void setSelectData(FlowLayout flowLayout, EditableListLinearLayout llGoodsList, TerSaleOrderSelectGoodRightGoodEnitity.RowsBean item, List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean> specRows) {
        llGoodsList.removeAllViews();
        if (specRows.size() > 0) {
            for (int i = 0; i < specRows.size(); i++) {
                if (specRows.get(i).isSelect()) {
                    //列表高亮
                    flowLayout.getChildAt(i).setSelected(true);
                    List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean> spe2ListBeen = specRows.get(i).getSpe2List();
                    if (spe2ListBeen != null && spe2ListBeen.size() > 0)
                        setSpecGoodsAdapter(flowLayout, llGoodsList, spe2ListBeen, i, item, specRows);
                } else {
                    //列表 不高亮
                    flowLayout.getChildAt(i).setSelected(false);
                }
            }


        }
    }

    /**
     * Here position is the spec row index and shadows the field; it picks the chip whose badge is
     * recounted and the spec name copied into the settlement entity. Each size row shows its
     * label, price, activity icon and inventory, and gets a stepper seeded with the bean's num.
     */
    private void setSpecGoodsAdapter(final FlowLayout flowLayout, EditableListLinearLayout llGoodsList, final List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean> spe2ListBeanList, final int position, final TerSaleOrderSelectGoodRightGoodEnitity.RowsBean item, final List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean> specRows) {

        llGoodsList.setDataList1(spe2ListBeanList, R.layout.rapid_order_specgoodlist_layout, new EditableListLinearLayout.IConvert<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean>() {
            @Override
            public void convert(View itemView, final TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean data) {
                TextView tv_Size = itemView.findViewById(R.id.tv_size);
                TextView tv_salePrice = itemView.findViewById(R.id.tv_salePrice);
                final NumberItem1 commodity_numberItem = itemView.findViewById(R.id.commodity_numberItem);
                // A blank second-level spec name shows as '默认', the same fallback the chips use.
                tv_Size.setText(StringUtil.isEmpty(data.getSpecval2Name()) ? "默认" : data.getSpecval2Name());
                tv_salePrice.setText(data.getSalePrice() + "");


                //==========显示活动图标================
                ImageView iv_actionIcon = itemView.findViewById(R.id.iv_actionIcon);
                // The activity icon shows only when the size row has a non-empty activity list.
                if (data.getSaleActivityList() == null || data.getSaleActivityList().size() == 0) {
                    iv_actionIcon.setVisibility(View.GONE);
                } else {
                    iv_actionIcon.setVisibility(View.VISIBLE);

                }

                //===========商品库存====================
                TextView tv_inventory = itemView.findViewById(R.id.tv_inventory);
                tv_inventory.setText(data.getSpecgdsInventory());


                // Seeding from the bean lets a rebind after notifyDataSetChanged show the edited
                // quantity.
                commodity_numberItem.setNumber(data.getNum());

                commodity_numberItem.setMinNumber(0);
                // When User.mIsAddMore is "0", quantity is capped at inventory and a negative
                // inventory is clamped to 0, e.g. "-3" gives max 0. Any other value leaves no cap.
                // Blank inventory counts as 0; other non-numeric inventory text throws.
                if ("0".equals(User.mIsAddMore)) {
                    commodity_numberItem.setOversizeTip("不能超过库存数");
                    int maxNumber = parseInteger(data.getSpecgdsInventory()) < 0 ? 0 : parseInteger(data.getSpecgdsInventory());
                    commodity_numberItem.setMaxNumber(maxNumber);

                } else {

                    commodity_numberItem.setMaxNumber(Integer.MAX_VALUE);
                }
                // Touch focus is turned off so tapping the field opens ModifyNumberDialog instead
                // of the keyboard; the dialog gets the current num and the inventory parsed and
                // turned back into text, so a blank inventory is passed as '0'.
                commodity_numberItem.getEdtNumber().setFocusableInTouchMode(false);
                commodity_numberItem.getEdtNumber().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ModifyNumberDialog modifyNumberDialog = new ModifyNumberDialog(mContext, data.getNum(), parseInteger(data.getSpecgdsInventory()) + "", true);
                        modifyNumberDialog.setISetModifyNumberListener(new ModifyNumberDialog.ISetModifyNumberListener() {
                            @Override
                            public void onNumber(int num) {

                                // The dialog result goes through the same steps as the stepper:
                                // store num, recount this chip's badge, recount the product total
                                // with a refresh, then post the settlement entity.
                                data.setNum(num);
                                //================获取规格下的所有总数量============
                                currentSpecGoodNum(flowLayout, spe2ListBeanList, position);


                                caculatorTotalNums(item, specRows, true);
                                //save to預結算集合

                                saveNewToList(item, data, position);


                            }
                        });
                        modifyNumberDialog.show();
                    }
                });


                // Only change types 1 and 2 are handled, both the same way; any other type leaves
                // num and the totals untouched.
                commodity_numberItem.setiNumberChangeTypeListener(new NumberItem1.INumberChangeTypeListener() {
                    @Override
                    public void onNumberChangedType(int type, int number, LinearLayout llNumber) {
                        if (type == 1) {
                            data.setNum(number);

                            //================获取规格下的所有总数量============
                            currentSpecGoodNum(flowLayout, spe2ListBeanList, position);

                            caculatorTotalNums(item, specRows, true);

                            //save to預結算集合
                            saveNewToList(item, data, position);

                        } else if (type == 2) {
                            data.setNum(number);

                            //================获取规格下的所有总数量============
                            currentSpecGoodNum(flowLayout, spe2ListBeanList, position);

                            caculatorTotalNums(item, specRows, true);

                            //save to預結算集合

                            saveNewToList(item, data, position);


                        }
                    }
                });


            }
        });


    }

    /**
     * 当前规格下的货物总数量
     *
     * @param flowLayout
     * @param spe2ListBeanList
     * @param position
     */
    private void currentSpecGoodNum(FlowLayout flowLayout, List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean> spe2ListBeanList, int position) {
        // Same sum and badge rule as allSpecGoodNum, called after an edit so the chip badge
        // updates at once.
        int totalNum = 0;
        for (int i = 0; i < spe2ListBeanList.size(); i++) {
            int num = spe2ListBeanList.get(i).getNum();
            totalNum += num;
        }

        TextView tv_goodSpecNum = flowLayout.getChildAt(position).findViewById(R.id.tv_goodSpecNum);
        if (totalNum > 0) {
            tv_goodSpecNum.setVisibility(View.VISIBLE);
            tv_goodSpecNum.setText(totalNum + "");
        } else {
            tv_goodSpecNum.setVisibility(View.GONE);
        }
    }


    /**
     * Sums num over every size row of every spec row into goodsNum as text, e.g. spec rows with
     * nums [2, 0, 1] and [3] give '6'. Every spe2List must be non-null. convert passes false so
     * binding triggers no refresh; edits pass true so the total label is redrawn.
     */
    private void caculatorTotalNums(TerSaleOrderSelectGoodRightGoodEnitity.RowsBean item, List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean> specRows, boolean isAdapterNotify) {
        int allNums = 0;
        for (int k = 0; k < specRows.size(); k++) {
            List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(k).getSpe2List();
            int num = 0;
            for (int i = 0; i < spe2List.size(); i++) {
                int number = spe2List.get(i).getNum();
                num += number;
            }
            allNums += num;
        }
        item.setGoodsNum(allNums + "");
        if (!isAdapterNotify)
            return;
        notifyDataSetChanged();


    }


    /**
     * Posts one ShopAdapterNotify per quantity change, carrying the entity rebuilt for this size
     * row and a null trolley entity, on the default EventBus; a quantity of 0 is still posted,
     * with amount 0.
     */
    private void saveNewToList(TerSaleOrderSelectGoodRightGoodEnitity.RowsBean item, TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean data, int pos) {
        //重构数据
        ResSelecRetailGoodsListEnitity resSelecRetailGoodsListEnitity = toResSelecRetailGoodsListEnitityList(item, data, pos);
        ShopAdapterNotify shopAdapterNotify = new ShopAdapterNotify();
        shopAdapterNotify.setRightReSalecEntity(resSelecRetailGoodsListEnitity);
        shopAdapterNotify.setShoppingTrolleyEntity(null);
        EventBus.getDefault().post(shopAdapterNotify);

    }


    /**
     * Product fields come from rowsBean, size-row fields from data, and the first-level spec name
     * from spec row index. The entity is always marked selected and ter, with isPresent '0' and
     * actGift false, and its inventory parsed to an int.
     */
    private ResSelecRetailGoodsListEnitity toResSelecRetailGoodsListEnitityList(TerSaleOrderSelectGoodRightGoodEnitity.RowsBean rowsBean, TerSaleOrderSelectGoodRightGoodEnitity.RowsBean.SpecRowsBean.Spe2ListBean data, int index) {
        ResSelecRetailGoodsListEnitity enitity = new ResSelecRetailGoodsListEnitity();
        enitity.setGoodsStyleNum(rowsBean.getGoodsStyleNum());

        enitity.setIsPresent("0");
        enitity.setSelect(true);
        enitity.setSizeNum(rowsBean.getSizeNum());

        enitity.setFkGoodsId(rowsBean.getFkGoodsId());
        enitity.setGoodsName(rowsBean.getGoodsName());
        enitity.setWhiteGoods(rowsBean.getWhiteGoods());

        enitity.setTer(true);
        enitity.setFkSpecgdsId(data.getFkSpecgdsId());
        enitity.setSpecgdsImgSrc(data.getSpecgdsImgSrc());
        enitity.setSalePrice(data.getSalePrice());
        enitity.setAmount(data.getNum());
        enitity.setActGift(false);
        enitity.setSpecval1Name(rowsBean.getSpecRows().get(index).getSpecval1Name());
        enitity.setSpecval2Name(data.getSpecval2Name());
        enitity.setFkSpecval1Id(data.getFkSpecval1Id());
        enitity.setDiscount(data.getDiscount());
        enitity.setSpecgdsInventory(parseInteger(data.getSpecgdsInventory()));

        enitity.setTagPrice(data.getTagPrice());// 享标签吊牌价
        enitity.setPricingFlag(data.getPricingFlag());
        enitity.setSaleActivitys(data.getSaleActivityList());
        enitity.setMaxPrice(data.getMaxPrice());
        enitity.setMinPrice(data.getMinPrice());

        enitity.setPriceIsChange(data.isPriceIsChange());
        return enitity;
    }

    /**
     * Returns 0 for null, or for text that is empty once trimmed and stripped of spaces; otherwise
     * Integer.parseInt runs on the string as given, so any non-numeric text throws
     * NumberFormatException.
     */
    private Integer parseInteger(String str) {
        if (str == null)
            return 0;
        if ("".equals(str.trim().replaceAll(" ", "")))
            return 0;
        return Integer.parseInt(str);

    }


}
