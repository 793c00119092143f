/*
 * Binds retail goods rows to list item views, works out each row's shown discount and sale price,
 * and lets the user edit a row's sale price. A shared focus listener records the focused price
 * editor, its discount label and its item. A shared text watcher then reposts a one-second delayed
 * task, so only the last edit in a burst reaches priceChange, which checks it and writes it back
 * to the item. When built with a staff discount, computeMinAndMax stores an allowed price range on
 * barcode items during binding, and priceChange checks staff input against that range. Both
 * constructors require the Context to implement View.OnClickListener and
 * NumberItem.INumberChangeListener.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStaffDiscount;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class SelectRetailGoodsAdapter extends BaseCommonAdapter<ResSelecRetailGoodsListEnitity> {
    private View.OnClickListener onClickListener;
    private NumberItem.INumberChangeListener numberListener;
    /**
     * Multiplied into the derived prices and bounds; the default 1.0 leaves prices unchanged.
     */
    private double clientDiscount=1.0;//客户折扣

    /**
     * 员工折扣
     */
    private ResStaffDiscount resStaffDiscount;
    protected int index = 0;
    /**
     * Set true only by the staff-discount constructor; together with a non-null resStaffDiscount
     * it makes priceChange check input against the item's min/max range instead of the tag price.
     */
    private boolean isTer=false;//是否是条码的特殊处理
    /**
     * Chooses between the member and non-member rates in computeMinAndMax.
     */
    private boolean isSelectMember=false;//员工是否选择会员
    /**
     * These three fields are written by focusListener when an editor gains focus and read by
     * delayRun and priceChange; losing focus nulls the label and item but keeps curEdiprice.
     */
    private TextView tvCurDiscount;//当前价格编辑框对应的折扣显示
    private EditText curEdiprice;//当前操作的价格编辑框
    private ResSelecRetailGoodsListEnitity curItem;
    /**
     * Last Editable passed to afterTextChanged; delayRun applies it only if it is still the same
     * object as the focused editor's text.
     */
    private Editable editable;

    /**
     * The Context casts throw ClassCastException unless it implements both listener interfaces;
     * resStaffDiscount stays null and isTer false, so priceChange never uses the staff range.
     */
    public SelectRetailGoodsAdapter(Context mContext, List<ResSelecRetailGoodsListEnitity>
            mDatas, int mLayoutResId, double discount) {
        super(mContext, mDatas, mLayoutResId);
        onClickListener = (View.OnClickListener) mContext;
        numberListener = (NumberItem.INumberChangeListener) mContext;
        this.clientDiscount = discount;
    }

    @Override
    public void convert(ViewHolder holder, final ResSelecRetailGoodsListEnitity itemEntity) {
        ImageView imvGoods = holder.getView(R.id.imvGoods);
        TextView tvLeftFirst = holder.getView(R.id.tvLeftFirst);
        TextView tvLeftTwo = holder.getView(R.id.tvLeftTwo);
        TextView tvLeftThree = holder.getView(R.id.tvLeftThree);
        TextView tvLeftFour = holder.getView(R.id.tvLeftFour);
        TextView tvLeftFive = holder.getView(R.id.tvLeftFive);
        ImageView imvSelect = holder.getView(R.id.imvSelect);
        ImageView imvActivityTag = holder.getView(R.id.imvActivityTag);
        RelativeLayout rlMainGoods = holder.getView(R.id.rlMainGoods);
        LinearLayout llSelectAmount = holder.getView(R.id.llSelectAmount);
        NumberItem nuiAmount = holder.getView(R.id.nuiAmount);
        EditText edtPrice = holder.getView(R.id.edtPrice);
        // The watcher is one shared instance, so removing it first keeps a recycled EditText from
        // holding it twice.
        edtPrice.removeTextChangedListener(textWatcher);
        edtPrice.addTextChangedListener(textWatcher);
        // The untagged tag carries the row's discount label and key 123456781 carries the item;
        // focusListener reads both back when this editor gains focus.
        edtPrice.setTag(tvLeftFive);
        edtPrice.setTag(123456781, itemEntity);
        edtPrice.setOnFocusChangeListener(focusListener);
        TextView tvNum = holder.getView(R.id.tvNum);
        imvActivityTag.setVisibility(View.GONE);
        tvNum.setText("库存:" + itemEntity.getSpecgdsInventory());
        tvNum.setVisibility(View.VISIBLE);
        nuiAmount.setTag(123456781, itemEntity);
        nuiAmount.setINumberChangeListener(numberListener);
        llSelectAmount.setTag(123456781, itemEntity);
        // The click listener in the Context can reach the selection icon through key 123456784 and
        // the amount panel through the untagged tag.
        rlMainGoods.setTag(123456784, imvSelect);
        rlMainGoods.setTag(llSelectAmount);
        rlMainGoods.setOnClickListener(onClickListener);
        GlideUtils.loadImage(mContext, itemEntity.getSpecgdsImgSrc(), imvGoods);
        tvLeftFirst.setText(itemEntity.getGoodsName());
        tvLeftTwo.setText("" + itemEntity.getGoodsStyleNum());
        tvLeftThree.setText(itemEntity.getSpecval1Name() + itemEntity.getSpecval2Name());
        tvLeftFour.setVisibility(View.GONE);
        llSelectAmount.setTag(123456780, itemEntity);

        ResSelecRetailGoodsListEnitity.SaleActivity activity;
        if (!itemEntity.isTer()) { //不是条码，按正常处理
            //非定价商品，取商品折扣与客户折扣中较小者
            if (itemEntity.getPricingFlag().equals("0")) {
                // Takes the smaller of sale/tag and the client discount. Example: sale 45 and tag
                // 50 give 0.9; with client 0.95 the result is 0.9, and the sale price is rewritten
                // as 50 × 0.9 = 45.00. A tag of "--" fails to parse in getDiscount, which returns
                // 1, so the client discount is used.
                double goodsDiscount = getDiscount(itemEntity.getSalePrice(), itemEntity.getTagPrice()) < clientDiscount ?
                        getDiscount(itemEntity.getSalePrice(), itemEntity.getTagPrice()) : clientDiscount;
                tvLeftFive.setText("折扣:" + goodsDiscount);
                // With no tag price the sale price is left as received.
                if (!"--".equals(itemEntity.getTagPrice())) {
                    itemEntity.setSalePrice(String.format("%.2f", Double.valueOf(itemEntity.getTagPrice()) * goodsDiscount));
                }
                edtPrice.setEnabled(true);
            } else {
                tvLeftFive.setText("折扣:定价不打折");
                // Fixed-price goods keep their sale price, only reformatted to two decimals, and
                // the editor is disabled.
                itemEntity.setSalePrice(String.format("%.2f", Double.valueOf(itemEntity.getSalePrice())));
                edtPrice.setEnabled(false);
            }
        } else {//条码特殊处理
            nuiAmount.setMinNumber(0);//最少输入为零
            // Example: item discount 0.8 and client discount 0.9 give 0.72, which is shown and
            // applied to the tag price.
            double goodsDiscount = Double.parseDouble(itemEntity.getDiscount()) * clientDiscount;
            //最大价格和最小价格是特殊处理员工折扣的最大和最小价格
            computeMinAndMax(itemEntity);
            String tag = itemEntity.getTagPrice();
            // Once priceChange has marked the price as changed, rebinding keeps the user's price
            // instead of recomputing it from the tag.
            if (!itemEntity.getPriceIsChange() && !tag.equals("--")) {
                itemEntity.setSalePrice(String.format("%.2f", (Double.valueOf(tag) * goodsDiscount)));
            }
            tvLeftFive.setText("折扣:" + String.format("%.2f", goodsDiscount));
            edtPrice.setEnabled(true);
            if (itemEntity.getSaleActivitys() != null && itemEntity.getSaleActivitys().size() != 0) {//有特价
                imvActivityTag.setVisibility(View.VISIBLE);
                // Only the first activity and its first goods entry are used.
                activity = itemEntity.getSaleActivitys().get(0);
                //一口价
                if (activity.getSaleActType() == 1) {
                    // This runs after goodsDiscount and the range were computed, so the 1.0
                    // discount affects them only from the next bind of this item.
                    itemEntity.setDiscount("1.0");
                    edtPrice.setEnabled(false);
                    List<ResSelecRetailGoodsListEnitity.SaleActivityGoodss> saleActivityGoodsses = activity.getSaleActivityGoodss();
                    float value = saleActivityGoodsses.get(0).getActGoodsDic();
                    // A flag of 0 treats the value as a multiplier: tag 100 and value 0.7 give
                    // 70.00. Otherwise the value is subtracted: tag 100 and value 20 give 80.00.
                    if (saleActivityGoodsses.get(0).getIsActGoodsDic() == 0 && !tag.equals("--"))//一口价是折扣
                    {
                        itemEntity.setSalePrice(String.format("%.2f", (Double.valueOf(itemEntity.getTagPrice()) * (double) value)));
                        tvLeftFive.setText("折扣:" + String.format("%.2f", value));
                    } else if (!tag.equals("--"))//一口价
                    {
                        itemEntity.setSalePrice(String.format("%.2f", (Double.valueOf(itemEntity.getTagPrice()) - value)));
                    }
                }
            }
        }
        // The watcher is already attached, so this fires afterTextChanged; unless this editor
        // holds focus with the same item, delayRun discards the result.
        edtPrice.setText(itemEntity.getSalePrice());
        // Selected rows show the amount panel and restore the stored amount; unselected rows hide
        // it.
        if (itemEntity.isSelect()) {
            llSelectAmount.setSelected(true);
            imvSelect.setSelected(true);
            nuiAmount.setNumber(itemEntity.getAmount());
            llSelectAmount.setVisibility(View.VISIBLE);
        } else {
            llSelectAmount.setSelected(false);
            imvSelect.setSelected(false);
            llSelectAmount.setVisibility(View.GONE);
        }
    }

    /**
     * new Handler() binds to the Looper of the thread that creates the adapter, so delayRun runs
     * on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Each new edit cancels the pending post first, so only an edit left alone for one second is
     * applied. Losing focus within that second nulls curItem, so that edit is dropped.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            // Only text of the focused editor, still bound to the focused item, is applied.
            if (curEdiprice != null && curEdiprice.getText() == editable
                    && curEdiprice.getTag(123456781) == curItem) {
                priceChange(editable);
            }
        }
    };


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editable = s;
            // When the text already equals the focused item's sale price, as after priceChange
            // resets the editor, nothing is scheduled, which avoids a second check.
            if (curItem == null || !curItem.getSalePrice().equals(editable.toString())) {
                //移除上一个任务
                if (delayRun != null) {
                    handler.removeCallbacks(delayRun);
                }
                //延迟执行
                handler.postDelayed(delayRun, 1000);
            }
        }
    };

    /**
     * In staff mode the input is checked against the item's range; otherwise prices above the tag
     * price are rejected. An accepted price is stored on the item. Unparseable text shows a toast
     * and changes nothing, including the discount label.
     */
    public void priceChange(Editable s) {
        if (curItem == null) {
            return;
        }
        String price = s.toString();
        double setPrice;
        try {
            setPrice = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            ToastUtil.showToast("请输入正确的价格");
            return;
        }

        //员工折扣方式
        if (isTer && resStaffDiscount != null) {//员工
            //如果超出允许的价格范围
            if (setPrice < curItem.getMinPrice() || setPrice > curItem.getMaxPrice()) {
                // Example: with a range of 64.80 to 72.00, input 60 shows this toast and the
                // editor is reset to the stored price; that text matches getSalePrice, so the
                // watcher does not schedule again.
                ToastUtil.showToast(String.format("您能设置的价格范围为%.2f元到%.2f", curItem.getMinPrice(), curItem.getMaxPrice()));
                curEdiprice.setText(curItem.getSalePrice());
            } else {
                // The raw input string is stored, not a reformatted value.
                curItem.setSalePrice(price);
                //标示商品的卖价已经变化，计算最终价格的时候用
                curItem.setPriceIsChange(true);
            }
        } else {
            //手动输入的特殊处理
            if (!StringUtil.isEmpty(price)&&curItem != null && tvCurDiscount != null) {
                String tag=curItem.getTagPrice();
                // Without a tag price the input is neither checked nor stored.
                if(!tag.equals("--")){
                    // Example: tag 100 and input 120 show a toast and return before the discount
                    // label is refreshed.
                    if(setPrice>Double.parseDouble(tag)){
                        ToastUtil.showToast("销售价不能大于吊牌价");
                        return;
                    }
                    curItem.setSalePrice(price);
                }
            }
        }
        // The label is computed from the stored sale price, so rejected staff input shows the
        // previous discount.
        tvCurDiscount.setText("折扣:" + getDiscount(curItem.getSalePrice(), curItem.getTagPrice()));
    }

    /**
     * Wired to every price editor in convert; gaining focus loads the label and item from the tags
     * set there.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                tvCurDiscount = (TextView) view.getTag();
                curEdiprice = (EditText) view;
                curItem = (ResSelecRetailGoodsListEnitity) view.getTag(123456781);
            } else {
                tvCurDiscount = null;
                curItem = null;
            }
        }
    };

    //计算当前卖价针对改员工最高和最小价格，用来校验用户设置的价格是否符合要求
    public void computeMinAndMax(ResSelecRetailGoodsListEnitity itemEntity) {
        // With no staff discount or no tag price, the item's min and max are left untouched.
        if (resStaffDiscount == null || "--".equals(itemEntity.getTagPrice())) {
            return;
        }
        double min;
        double max;

        //如果是会员
        if (isSelectMember) {
            // Flag 0 stacks the staff rate on the discounted price: tag 100, item discount 0.8,
            // client 0.9 and staff 0.9 give max 72.00 and min 64.80.
            if (resStaffDiscount.getUserMemberIsAbs() == 0) {
                min = Double.parseDouble(itemEntity.getTagPrice()) * Double.parseDouble(itemEntity.getDiscount()) * clientDiscount * resStaffDiscount.getUserMemberDis()
                ;
                max = Double.parseDouble(itemEntity.getTagPrice()) * Double.parseDouble(itemEntity.getDiscount()) * clientDiscount
                ;
            } else {
                min = Double.parseDouble(itemEntity.getTagPrice()) * Double.parseDouble(itemEntity.getDiscount()) * clientDiscount;
                max = Double.parseDouble(itemEntity.getTagPrice()) * Double.parseDouble(itemEntity.getDiscount()) * clientDiscount;//默认按商品折后价
                //员工折扣比商品折扣低时才按员工折扣计算最低价，否则按默认价
                double itemDis = Double.parseDouble(itemEntity.getDiscount());
                // The staff rate replaces the item discount rather than stacking: tag 100, client
                // 0.9 and staff 0.7 below item 0.8 give min 63.00 and max 72.00.
                if (resStaffDiscount.getUserMemberDis() < itemDis) {
                    min = Double.parseDouble(itemEntity.getTagPrice()) * clientDiscount * resStaffDiscount.getUserMemberDis();
                    max = Double.parseDouble(itemEntity.getTagPrice()) * Double.parseDouble(itemEntity.getDiscount()) * clientDiscount;
                }
            }
        } else {//非会员
            // Unlike the member case, this flag-0 branch leaves out clientDiscount: tag 100, item
            // 0.8 and staff 0.9 give min 72.00 and max 80.00.
            if (resStaffDiscount.getUserIsMemberIsAbs() == 0) {
                min = Double.parseDouble(itemEntity.getTagPrice()) * Double.parseDouble(itemEntity.getDiscount()) * resStaffDiscount.getUserIsMemberDis();
                max = Double.parseDouble(itemEntity.getTagPrice()) * Double.parseDouble(itemEntity.getDiscount());
            } else {
                min = Double.parseDouble(itemEntity.getTagPrice()) * Double.parseDouble(itemEntity.getDiscount()) * clientDiscount;
                max = Double.parseDouble(itemEntity.getTagPrice()) * Double.parseDouble(itemEntity.getDiscount()) * clientDiscount;//默认按商品折后价
                //员工折扣比商品折扣低时才按员工折扣计算最低价，否则按默认价
                double itemDis = Double.parseDouble(itemEntity.getDiscount());
                if (resStaffDiscount.getUserIsMemberDis() < itemDis) {
                    // Here min includes clientDiscount but max does not: tag 100, client 0.9,
                    // staff 0.7 and item 0.8 give min 63.00 and max 80.00.
                    min = Double.parseDouble(itemEntity.getTagPrice()) * clientDiscount * resStaffDiscount.getUserIsMemberDis();
                    max = Double.parseDouble(itemEntity.getTagPrice()) * Double.parseDouble(itemEntity.getDiscount());
                }
            }
        }
        // US symbols keep the decimal point a dot, so Double.parseDouble can read the formatted
        // text back; values keep two decimals, e.g. 64.8 becomes "64.80" and then 64.8.
        DecimalFormat decimalFormat = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
        // 格式化小数
        itemEntity.setMinPrice(Double.parseDouble(decimalFormat.format(min)));
        itemEntity.setMaxPrice(Double.parseDouble(decimalFormat.format(max)));
    }

    /**
     * Returns sale price divided by tag price, rounded to two decimals, and 1 when either price is
     * empty or not a number. A sale price below 0.00001 counts as 1. Example: 45 / 50 gives 0.9.
     */
    private double getDiscount(String salePrice, String tagPrice) {
        if (StringUtil.isEmpty(salePrice) || StringUtil.isEmpty(tagPrice)) {
            return 1;
        }
        double dSalePrice = 0L;
        double dTagPrice = 0L;
        try {
            double parsedSalePrice = Double.valueOf(salePrice);
            dTagPrice = Double.valueOf(tagPrice);
            // dSalePrice is set only after both parses succeed; any failure returns 1.
            dSalePrice = parsedSalePrice;
        } catch (Exception e) {
            return 1;
        }
        double val = ((dSalePrice < 0.00001) ? 1 : dSalePrice) / dTagPrice;
        // Formatting with Locale.US keeps a dot separator, so parseDouble accepts the string.
        return Double.parseDouble(String.format(Locale.US, "%.2f", val));
    }

    //带员工折扣的方式进行初始化
    public SelectRetailGoodsAdapter(Context mContext, List<ResSelecRetailGoodsListEnitity> mDatas, int mLayoutResId, double discount, ResStaffDiscount resStaffDiscount, boolean isSelectMember) {
        super(mContext, mDatas, mLayoutResId);
        onClickListener = (View.OnClickListener) mContext;
        numberListener = (NumberItem.INumberChangeListener) mContext;
        this.clientDiscount = discount;
        this.resStaffDiscount = resStaffDiscount;
        // This constructor alone turns on the staff range check in priceChange; computeMinAndMax
        // also needs resStaffDiscount to be non-null.
        this.isTer=true;
        this.isSelectMember=isSelectMember;
    }
}
