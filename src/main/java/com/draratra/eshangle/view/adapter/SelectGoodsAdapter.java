/*
 * Binds each retail goods row in a quick-adapter list, works out the price in its price field and
 * writes that price back into the item so the data and the screen agree. Pricing depends on three
 * pieces of adapter state set from outside: the member discount, whether a member is selected, and
 * the staff discount limits. For non-Ter items convert uses the lower of the item's own rate and
 * the member rate. For Ter items it asks computeMinAndMax for an allowed price band and may apply
 * the first sale activity. A focus listener checks a typed price when the field loses focus.
 */
package com.draratra.eshangle.view.adapter;

import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStaffDiscount;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.CashierInputFilter;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

public class SelectGoodsAdapter extends BaseQuickAdapter<ResSelecRetailGoodsListEnitity, BaseViewHolder> {

    /**
     * Member discount rate, used as the highest discount shown in convert and as the member rate
     * in computeMinAndMax; 1 means no reduction until setClientDiscount is called.
     */
    private double clientDiscount = 1;

    /**
     * Chooses which pair of staff discount fields computeMinAndMax reads: the member ones when
     * true, the non-member ones when false.
     */
    private boolean isSelectMember = false;

    /** 监听实例 */
    private TextWatcher mWatcher;

    /**
     * Staff discount limits; while null, computeMinAndMax leaves the item's price band untouched
     * and the focus listener skips the band check.
     */
    private ResStaffDiscount resStaffDiscount;

    public SelectGoodsAdapter(int layoutResId, List<ResSelecRetailGoodsListEnitity> data) {
        super(layoutResId, data);
    }

    /**
     * Rows are recycled, so each piece of view state set here (focusability, enabled flag,
     * visibility, text, listener) is set on every path; leaving one out would carry a value over
     * from the item bound before.
     */
    @Override
    protected void convert(BaseViewHolder helper, ResSelecRetailGoodsListEnitity item) {

        // Minus, plus and image clicks are only registered here; handling them is left to the
        // adapter's child click listener.
        helper.setText(R.id.tvLeftFirst, item.getGoodsName())
              .setText(R.id.tvLeftTwo, item.getGoodsStyleNum() + "")
              .setText(R.id.tvLeftThree, item.getSpecval1Name() + item.getSpecval2Name())
              .addOnClickListener(R.id.btnMinus)
              .addOnClickListener(R.id.btnPlus)
              .addOnClickListener(R.id.imvGoods);

        //商品数量
        EditText etNumber = helper.getView(R.id.et_number);
        //价格
        EditText edtPrice = helper.getView(R.id.edtPrice);
        ImageView imvGoods = helper.getView(R.id.imvGoods);
        ImageView imvSelect = helper.getView(R.id.imvSelect);
        ImageView imvActivityTag = helper.getView(R.id.imvActivityTag);
        LinearLayout llSelectAmount = helper.getView(R.id.llSelectAmount);
        TextView tvLeftFour = helper.getView(R.id.tvLeftFour);
        TextView tvLeftFive = helper.getView(R.id.tvLeftFive);
        TextView tvNum = helper.getView(R.id.tvNum);

        RelativeLayout rlMainGoods = helper.getView(R.id.rlMainGoods);

        //只有选中的商品才允许编辑价格
        if (item.isSelect()){
            edtPrice.setFocusable(true);
            edtPrice.setFocusableInTouchMode(true);
        }else {
            edtPrice.setFocusableInTouchMode(false);
            edtPrice.setFocusable(false);
        }


        // Hidden by default and shown again below only when a Ter item has at least one sale
        // activity.
        imvActivityTag.setVisibility(View.GONE);

        //显示门店库存
        tvNum.setText("库存:" + item.getSpecgdsInventory());
        tvNum.setVisibility(View.VISIBLE);

        //显示图像
        GlideUtils.loadImage(mContext, item.getSpecgdsImgSrc(), imvGoods);

        tvLeftFour.setVisibility(View.GONE);

        if (!item.isTer()) {
            if (item.getPricingFlag().equals("0")) {
                //取商品自身折扣和会员折扣中较低的一个
                double discount;
                // Example: sale 80 and tag 100 give 0.8; with clientDiscount 0.9 the row shows 0.8
                // and the sale price is rewritten as 80.00.
                if (getDiscount(item.getSalePrice(), item.getTagPrice()) < clientDiscount) {
                    discount = getDiscount(item.getSalePrice(), item.getTagPrice());
                } else {
                    discount = clientDiscount;
                }
                tvLeftFive.setText("折扣:" + discount);
                // A "--" tag price is never parsed, so the sale price stays as it is.
                if (!item.getTagPrice().equals("--")) {
                    item.setSalePrice(String.format("%.2f", discount * Double.valueOf(item.getTagPrice())));
                }
                edtPrice.setEnabled(true);

            } else {
                tvLeftFive.setText("折扣:定价不打折");
                // Fixed-price items only have their sale price reformatted to two decimals, and
                // editing is turned off.
                item.setSalePrice(String.format("%.2f", Double.valueOf(item.getSalePrice())));
                edtPrice.setEnabled(false);
            }
        } else {
            double discount = Double.parseDouble(item.getDiscount());

            // The band is computed from the sale price as it stands now, before any activity below
            // rewrites it.
            computeMinAndMax(item);

            String tagPrice = item.getTagPrice();

            if (!item.getPriceIsChange() && !tagPrice.equals("--")) {
                Log.e("销售价格：", "" + item.getPriceIsChange());
            }

            tvLeftFive.setText("折扣:" + String.format("%.2f", discount));
            edtPrice.setEnabled(true);

            if (item.getSaleActivitys() != null && item.getSaleActivitys().size() != 0) {
                imvActivityTag.setVisibility(View.VISIBLE);

                // Only the first activity and, below, its first goods entry are considered.
                ResSelecRetailGoodsListEnitity.SaleActivity discountSaleActivity = item.getSaleActivitys().get(0);

                int saleActType = discountSaleActivity.getSaleActType();
                // Type 1 fixes the price from the activity: the stored discount becomes 1.0 and
                // manual editing is turned off.
                if (saleActType == 1) {

                    item.setDiscount("1.0");
                    edtPrice.setEnabled(false);

                    List<ResSelecRetailGoodsListEnitity.SaleActivityGoodss> saleActivityGoodss = discountSaleActivity.getSaleActivityGoodss();

                    float nyYouHuiRate = saleActivityGoodss.get(0).getActGoodsDic();
                    // Flag 0 means the value is a rate multiplied onto the tag price (tag 100,
                    // value 0.7 gives 70.00); otherwise it is subtracted as an amount (tag 100,
                    // value 15 gives 85.00).
                    if (saleActivityGoodss.get(0).getIsActGoodsDic() == 0 && !tagPrice.equals("--")) {
                        item.setSalePrice(String.format("%.2f", Double.valueOf(item.getTagPrice()) * nyYouHuiRate));
                        tvLeftFive.setText("折扣:" + String.format("%.2f", nyYouHuiRate));

                    } else if (!tagPrice.equals("--")) {
                        item.setSalePrice(String.format("%.2f", Double.valueOf(item.getTagPrice()) - nyYouHuiRate));

                    }
                }
            }
        }


        InputFilter[] filters = {new CashierInputFilter()};
        // Replaces any filters left on the recycled field.
        edtPrice.setFilters(filters);
        // A new listener replaces the old one on each bind, so it always refers to the item now
        // shown in the row.
        edtPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    Log.e("焦点+++", edtPrice.getText().toString());
                } else {
                    //拿到当前销售价格
                    Log.e("价格焦点失去", edtPrice.getText().toString());
                    String curPrice = edtPrice.getText().toString();
                    double price = 0d;
                    try {
                        price = Double.parseDouble(curPrice);
                        // Zero, negative and unparsable input all restore the last stored sale
                        // price.
                        if (price <= 0) {
                            ToastUtil.showToast("请输入正确的价格");
                            edtPrice.setText(item.getSalePrice() + "");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast("请输入正确的价格");
                        edtPrice.setText(item.getSalePrice() + "");
                        return;
                    }

                    //当前价格是否在销售价格范围
                    if (item.isTer() && resStaffDiscount != null) {
                        // A price inside minPrice to maxPrice, both ends included, is stored and
                        // the rate is recomputed from the tag price, e.g. 72 over tag 90 shows
                        // 0.8; outside the band the old price is restored. Either way the tag
                        // price check below is skipped.
                        if (price < item.getMinPrice() || price > item.getMaxPrice()) {
                            ToastUtil.showToast(String.format("您能设置的价格范围为%.2f元到%.2f", item.getMinPrice(), item.getMaxPrice()));
                            edtPrice.setText(item.getSalePrice() + "");
                        } else {
                            item.setSalePrice(price + "");
                            //更新折扣率
                            double rate = getDiscount(item.getSalePrice(), item.getTagPrice());
                            double d = rate;
                            tvLeftFive.setText("折扣:" + d);
                            item.setPriceIsChange(true);
                        }
                        return;
                    }

                    // Without a staff band the only rule is that the price may not exceed the tag
                    // price; a "--" tag price leaves the item unchanged.
                    if (!StringUtil.isEmpty(curPrice) && !item.getTagPrice().equals("--")) {
                        if (price > Double.parseDouble(item.getTagPrice())) {

                            // A too-high price is reverted and reported only for selected rows;
                            // unselected rows keep the typed text, but the item is not changed.
                            if (item.isSelect()) {
                                Log.e("==========", price + "===" + Double.parseDouble(item.getTagPrice()));
                                edtPrice.setText(item.getSalePrice() + "");
                                ToastUtil.showToast("销售价不能大于吊牌价");
                            }
                            return;
                        }
                        item.setSalePrice(price + "");
                        //更新折扣率
                        double rate = getDiscount(item.getSalePrice(), item.getTagPrice());
                        double d = rate;
                        tvLeftFive.setText("折扣:" + d);
                        item.setPriceIsChange(true);
                    }

                }

            }
        });

        // Set after the listener is attached; setText does not move focus, so it does not run the
        // check.
        edtPrice.setText(item.getSalePrice() + "");


        // Negative amounts are clamped to 0 in both states; only selected rows show the amount
        // controls.
        if (item.isSelect()) {
            imvSelect.setSelected(true);

            if (item.getAmount() < 0) {
                item.setAmount(0);
            }

            etNumber.setText(item.getAmount() + "");
            llSelectAmount.setVisibility(View.VISIBLE);
        } else {
            imvSelect.setSelected(false);

            if (item.getAmount() < 0) {
                item.setAmount(0);
            }
            etNumber.setText(item.getAmount() + "");

            llSelectAmount.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the sale price divided by the tag price, rounded to two decimals, or 1 when either
     * string is empty. A sale price below 0.00001 counts as 1 before dividing. Example: "45" and
     * "60" give 0.75.
     */
    private double getDiscount(String salePrice, String taGprice) {

        if (StringUtil.isEmpty(salePrice) || StringUtil.isEmpty(taGprice)) {
            return 1f;
        }

        double salePriceD = 0;
        double taGpriceD;
        try {
            double parsedSalePrice = Double.valueOf(salePrice);
            taGpriceD = Double.valueOf(taGprice);
            salePriceD = parsedSalePrice;
        } catch (Exception e) {
            //任一价格无法解析时，按售价0、吊牌价0处理
            taGpriceD = 0;
        }

        double discountRate = (salePriceD < 0.00001 ? 1 : salePriceD) / taGpriceD;

        // Formatting and parsing back leaves at most two decimals, e.g. 0.666… becomes 0.67.
        String discount = String.format("%.2f", discountRate);

        Log.e("多少折扣：", discount + "#" + salePrice + "#" + taGprice);

        return Double.parseDouble(discount);
    }


    /**
     * Stores a price band on the goods. The upper end is always the current sale price; the lower
     * end depends on member selection and the staff flags. When the staff rate is not below the
     * item's discount, the lower end falls back to the member rate for members and to the sale
     * price itself for non-members. Does nothing without staff limits or with a "--" tag price.
     */
    public void computeMinAndMax(ResSelecRetailGoodsListEnitity goods) {

        if (resStaffDiscount == null || "--".equals(goods.getTagPrice())) {
            return;
        }

        double resultMax = 0d;
        double resultMin = 0d;
        Double priceDouble = Double.parseDouble(goods.getTagPrice());
        double realDiscount = Double.parseDouble(goods.getDiscount());

        if (isSelectMember) {
            //已经是选中会员 然后看是不是打折
            double clientCard = clientDiscount;
            double clientOrStaff = 0d;

            Double tagPrice = Double.parseDouble(goods.getTagPrice());
            Double discount = Double.parseDouble(goods.getDiscount());
            // Flag 0: rates stack as tag × item discount × chosen rate, e.g. tag 200, discount 0.9
            // and staff rate 0.8 give a lower end of 144.00.
            if (resStaffDiscount.getUserMemberIsAbs() == 0) {
                //员工折扣率
                if (resStaffDiscount.getUserMemberDis() < Double.parseDouble(goods.getDiscount()))
                    //选出低的折扣率;因为由于单品有折扣率,要将最低的折扣率应用起来;
                {
                    clientOrStaff = Double.parseDouble(goods.getTagPrice()) * Double.parseDouble(goods.getDiscount()) * resStaffDiscount.getUserMemberDis();

                } else
                    clientOrStaff = Double.parseDouble(goods.getTagPrice()) * Double.parseDouble(goods.getDiscount()) * clientCard;

                resultMax = Double.parseDouble(goods.getSalePrice());
                resultMin = clientOrStaff;
            } else {
                // Here the chosen rate applies to the tag price alone, e.g. tag 200 and staff rate
                // 0.8 give 160.00.
                if (resStaffDiscount.getUserMemberDis() < Double.parseDouble(goods.getDiscount()))
                    //选出低的折扣率;因为由于单品有折扣率,要将最低的折扣率应用起来;
                {
                    clientOrStaff = Double.parseDouble(goods.getTagPrice()) * resStaffDiscount.getUserMemberDis();

                } else
                    clientOrStaff = Double.parseDouble(goods.getTagPrice()) * clientCard;

                resultMax = Double.parseDouble(goods.getSalePrice());
                resultMin = clientOrStaff;
            }

        } else {
            double clientCard = 0d;
            // In both non-member branches, a staff rate not below the item's discount makes min
            // equal max, so only the current sale price is accepted.
            if (resStaffDiscount.getUserIsMemberIsAbs() == 0) {
                //员工折扣率
                if (resStaffDiscount.getUserIsMemberDis() < Double.parseDouble(goods.getDiscount())){
                    clientCard = Double.parseDouble(goods.getTagPrice()) * Double.parseDouble(goods.getDiscount()) * resStaffDiscount.getUserIsMemberDis();
                } else{
                    clientCard = Double.parseDouble(goods.getSalePrice());
                }

                resultMax = Double.parseDouble(goods.getSalePrice());
                resultMin = clientCard;
            } else {
                double tagPrice = Double.parseDouble(goods.getTagPrice());
                Double discount = Double.parseDouble(goods.getDiscount());
                if (resStaffDiscount.getUserIsMemberDis() < Double.parseDouble(goods.getDiscount())) {
                    clientCard = Double.parseDouble(goods.getTagPrice()) * resStaffDiscount.getUserIsMemberDis();
                }else{
                    clientCard = Double.parseDouble(goods.getSalePrice());
                }
                resultMax = Double.parseDouble(goods.getSalePrice());
                resultMin = clientCard;
            }
        }
        // Keeps at least one integer digit and exactly two decimals; DecimalFormat rounds
        // half-even by default.
        DecimalFormat df = new DecimalFormat("######0.00");

        goods.setMinPrice(Double.parseDouble(df.format(resultMin)));
        goods.setMaxPrice(Double.parseDouble(df.format(resultMax)));

    }

    /**
     * The focus check reads this field when focus is lost, but the band itself is recomputed only
     * when a row is bound again; the list is not refreshed here.
     */
    public void setStaffDiscount(ResStaffDiscount resStaffDiscount) {
        if (resStaffDiscount == null) {
            Log.e("设置折扣", "111111");
        }
        Log.e("设置折扣", "2222");
        this.resStaffDiscount = resStaffDiscount;
    }

    /**
     * Takes effect when each row is next bound.
     */
    public void setClientDiscount(double clientDiscount) {
        Log.e("会员折扣", clientDiscount + "");
        this.clientDiscount = clientDiscount;
    }

    public void setIsSelectMember(boolean isSelectMember) {
        Log.e("是否选择会员", isSelectMember + "");
        this.isSelectMember = isSelectMember;
    }
}
