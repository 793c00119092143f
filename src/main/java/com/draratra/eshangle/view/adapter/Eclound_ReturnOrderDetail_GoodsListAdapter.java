/*
 * Binds the goods rows of a return-order detail. While the order awaits review, the user can edit
 * each row's return quantity with a text field and plus and minus buttons. The adapter itself is
 * the text watcher and click handler for every row, so it keeps shared fields that point at the
 * row being edited. Each row's listeners call selectRow to aim those fields at their own row
 * before handing off to afterTextChanged or onClick, which keep the quantity between 1 and the
 * sale quantity. Otherwise the applied or approved quantity shows as text.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.Eclound_ReturnOrderDetailEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 退货详情商品Adapter
 */

public class Eclound_ReturnOrderDetail_GoodsListAdapter extends BaseCommonAdapter<Eclound_ReturnOrderDetailEnitity.Eclound_ReturnOrderDetailGoodsEnitity>
        implements View.OnClickListener, TextWatcher {
    /**
     * @param context
     * @param mDatas
     * @param layoutId
     * @param IsNotAsseState 是否是待审核状态
     */
    private Context context;
    /**
     * Set once at construction for the whole list. True inflates the editable quantity layout in
     * every row; false inflates the read-only one.
     */
    private boolean IsNotAsseState;
    /**
     * Quantity field of the row last set by selectRow. afterTextChanged and onClick read and write
     * it.
     */
    private EditText et_returndetaileGoodNum;
    /**
     * Sale quantity of the row being bound or edited. afterTextChanged and onClick use it as the
     * upper bound.
     */
    private String saleNum;//销售数量
    /**
     * Plus and minus buttons of the current row. onClick compares the clicked view with these to
     * tell which one was pressed.
     */
    private ImageView iv_ecloundReturnDetailGood_Add;
    private ImageView iv_ecloundReturnDetailGood_NoAdd;

    public Eclound_ReturnOrderDetail_GoodsListAdapter(Context context, List<Eclound_ReturnOrderDetailEnitity.Eclound_ReturnOrderDetailGoodsEnitity> mDatas,
                                                      int layoutId, boolean IsNotAsseState) {
        super(context, mDatas, layoutId);
        // Kept for inflating the per-row quantity layouts.
        this.context = context;
        this.IsNotAsseState = IsNotAsseState;

    }

    @Override
    public void convert(ViewHolder holder, Eclound_ReturnOrderDetailEnitity.Eclound_ReturnOrderDetailGoodsEnitity entity) {
        //本页的控件
        ImageView iv_mainGoodImgSrc = (ImageView) holder.getView(R.id.iv_eclound_saleorder_good);
        TextView tv_goodName = (TextView) holder.getView(R.id.tv_eclound_saleorder_goodName);
        TextView tv_styleNum = (TextView) holder.getView(R.id.tv_eclound_saleorder_goodStyleNum);
        TextView tv_goodSpec = (TextView) holder.getView(R.id.tv_eclound_saleorder_spec);
        TextView tv_salePrice = (TextView) holder.getView(R.id.tv_eclound_saleorder_salePrice);
        TextView tv_oneTotalMoney = (TextView) holder.getView(R.id.tv_eclound_saleorder_oneTotal);
        TextView tv_goodStatus = (TextView) holder.getView(R.id.tv_goodState);
        ImageView iv_action = (ImageView) holder.getView(R.id.iv_action);//是否是活动商品
        TextView tv_returnMoney = (TextView) holder.getView(R.id.tv_GoodListReturnMoney);//应退金额、审核通过金额
        RelativeLayout include = (RelativeLayout) holder.getView(R.id.rl_returndetaileditgood);//点击“退货详情页点击列表中的+和-后的布局”


        //实体获取数据
        String applyMoney = entity.getApplyMoney();//应退金额
        String approveMoney = entity.getApproveMoney();//审核通过时，填充的审核通过金额
        String mainImgSrc = entity.getGoodsMainImgSrc();
        String styleNum = entity.getGoodsStyleNum();
        String specval1 = entity.getSpecval1Name(); //商品一级规格名称
        String specval2 = entity.getSpecval2Name();
        String goodsName = entity.getGoodsName();
        String isPresent = entity.getIsPresent(); //是否赠品
        String saleActType = entity.getSaleActType();//销售活动类型ID ==-1 不是活动
        String applyNum = entity.getApplyNum();//申请数量
        String approveNum = entity.getApproveNum();//审核通过的数量
        String salePrice = entity.getReturnPrice();//退货单价
        // Written on every bind, in both modes, so between events it holds the last bound row's
        // value. selectRow sets it back to the edited row's value before it is used.
        saleNum = entity.getSaleNum();//销售数量
        // The quantity layout is inflated anew on every bind, so the container is emptied first.
        // Otherwise a recycled row would stack a second quantity layout under the first.
        include.removeAllViews();
        //判断是否是待审核状态?
        if (IsNotAsseState) {
            //可编辑商品数量的布局
            View view = LayoutInflater.from(context).inflate(R.layout.eclound_returndetail_goodeidtnum_child_layout, null);
            //本页控件
            et_returndetaileGoodNum = (EditText) view.findViewById(R.id.et_returndetaileGoodNum);
            iv_ecloundReturnDetailGood_Add = (ImageView) view.findViewById(R.id.iv_ecloundReturnDetailGood_Add);
            iv_ecloundReturnDetailGood_NoAdd = (ImageView) view.findViewById(R.id.iv_ecloundReturnDetailGood_NoAdd);
            //加载布局
            include.addView(view);
            // These final copies pin this row's views and sale quantity for the listeners below.
            // Every later bind overwrites the shared fields, so a listener reading those fields
            // directly would act on another row.
            final EditText rowNum = et_returndetaileGoodNum;
            final String rowSaleNum = saleNum;
            final ImageView rowAdd = iv_ecloundReturnDetailGood_Add;
            final ImageView rowNoAdd = iv_ecloundReturnDetailGood_NoAdd;
            //输入监听
            rowNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // selectRow must run before the delegate call, because afterTextChanged works
                    // only through the shared fields.
                    selectRow(rowNum, rowSaleNum, rowAdd, rowNoAdd);
                    Eclound_ReturnOrderDetail_GoodsListAdapter.this.afterTextChanged(s);
                }
            });

            //+和-的点击
            View.OnClickListener rowClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRow(rowNum, rowSaleNum, rowAdd, rowNoAdd);
                    Eclound_ReturnOrderDetail_GoodsListAdapter.this.onClick(v);
                }
            };
            // Both buttons share one listener. onClick tells them apart by comparing the clicked
            // view with the button fields that selectRow has just set.
            rowAdd.setOnClickListener(rowClick);
            rowNoAdd.setOnClickListener(rowClick);

        } else {
            //不可编辑商品数量的布局
            View view2 = LayoutInflater.from(context).inflate(R.layout.eclound_returndetail_gooshownum_child2_layout, null);
            //本页控件
            TextView tv_Rreturndetaileshowgoodnum = (TextView) view2.findViewById(R.id.tv_returndetaileshowGoodNum);
            //加载布局
            include.addView(view2);

            //赋值
            if (!"".equals(applyNum)) {
                tv_Rreturndetaileshowgoodnum.setText(applyNum);
            }
            // applyNum is written first, and a non-empty approveNum then replaces it. When both
            // are present, the approved quantity is what shows.
            if (!"".equals(approveNum)) {
                tv_Rreturndetaileshowgoodnum.setText(approveNum);
            }
        }


        //赋值
        if (!"".equals(mainImgSrc)) {
            GlideUtils.loadImage(mContext, mainImgSrc, iv_mainGoodImgSrc);
        }
        if (!"".equals(styleNum)) {
            tv_styleNum.setText(styleNum);
        }
        if (!"".equals(specval1)) {
            tv_goodSpec.setText(specval1);
        }
        // With a second spec the text becomes both names joined by two spaces, for example "Red
        // XL". With only a first spec it is that name alone.
        if (!"".equals(specval2)) {
            tv_goodSpec.setText(specval1 + "  " + specval2);
        }
        if (!"".equals(goodsName)) {
            tv_goodName.setText(goodsName);
        }
        if (!"".equals(salePrice)) {
            tv_salePrice.setText(salePrice);
        }
        // The subtotal multiplies the sale quantity by the return unit price. saleNum "3" and
        // price "19.9" give 59.7, shown as "[3]*19.9=￥59.70". parIntStr and parDoubleStr turn
        // empty strings into 0.
        if (!"".equals(saleNum)) {

            //小计金额
            int num = parIntStr(saleNum);
            double salePri = parDoubleStr(salePrice);
            double oneSum = salePri * num;
            DecimalFormat df = new DecimalFormat("0.00");
            tv_oneTotalMoney.setText("[" + num + "]" + "*" + salePrice + "=￥" + df.format(oneSum));
        }
        tv_goodStatus.setText("");
        if (!"".equals(isPresent)) {
            // Only "1" marks the row as an event gift. Any other value leaves the status text
            // empty, as the layout has it.
            if ("1".equals(isPresent)) {
                tv_goodStatus.setTextColor(Color.parseColor("#1bacfd"));
                tv_goodStatus.setText("活动赠品");
            }
        }
        // Only "-1" hides the activity icon. Any other non-empty type shows it, and an empty type
        // leaves its visibility as it was.
        if (!"".equals(saleActType)) {
            //saleActType销售活动类型ID ==-1 不是活动
            if ("-1".equals(saleActType)) {
                iv_action.setVisibility(View.GONE);
            } else {
                iv_action.setVisibility(View.VISIBLE);
            }

        }
        //应退金额赋值
        if (!"".equals(applyMoney) && !"".equals(0.00)) {
            tv_returnMoney.setText(applyMoney);
        }
        //审核通过金额赋值
        if (!"".equals(approveMoney) && !"".equals(0.00)) {
            // The approved amount is written after the applied amount into the same view, so it
            // replaces that amount when non-empty.
            tv_returnMoney.setText(approveMoney);
        }

    }

    /**
     * Parses a whole number for the subtotal and returns 0 for null or empty input.
     * Integer.parseInt throws NumberFormatException for text such as "2.5".
     */
    public int parIntStr(String string) {
        int i = 0;
        if (string != null && string.length() != 0) {
            i = Integer.parseInt(string);
        }
        return i;
    }

    /**
     * Works like parIntStr but for decimals: null or empty input gives 0.0, and text that is not a
     * number makes Double.parseDouble throw NumberFormatException.
     */
    public double parDoubleStr(String string) {
        double i = 0;
        if (string != null && string.length() != 0) {
            i = Double.parseDouble(string);
        }
        return i;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after selectRow has pointed the shared fields at the edited row. Empty text parses as 1
     * through parseIntStr, so clearing the field raises no toast; only an explicit 0 does.
     */
    @Override
    public void afterTextChanged(Editable cou) {
        int text = parseIntStr(cou.toString());
        int priceSum = parseIntStr(saleNum);

        // A value above the sale quantity is reset to that quantity. With saleNum "5", typing "7"
        // shows a toast and sets "5". That setText fires this method again, and 5 passes both
        // checks, so the reset does not loop.
        if (text > priceSum) {
            ToastUtil.showToast("退货数量不能大于销售数量");
            et_returndetaileGoodNum.setText(priceSum + "");
            return;
        }
        // An explicit "0" is replaced by "1", which passes both checks on the repeated call.
        if (text == 0) {
            ToastUtil.showToast("退货数量不能低于一件");
            et_returndetaileGoodNum.setText("1");
            return;
        }

    }


    @Override
    public void onClick(View v) {
        //+
        if (v == iv_ecloundReturnDetailGood_Add) {
            // The limit check compares strings, so with saleNum "5" a field showing "5" stops the
            // increment, while "4" becomes "5". The new text also passes through afterTextChanged,
            // which clamps any value above the sale quantity.
            String goodNum = et_returndetaileGoodNum.getText().toString();
            if (goodNum.equals(saleNum)) {
                ToastUtil.showToast("退货数量不能超过销售数量");
                return;
            }
            int currNum = parseIntStr(goodNum);
            currNum += 1;
            et_returndetaileGoodNum.setText(currNum + "");
        }
        //-
        if (v == iv_ecloundReturnDetailGood_NoAdd) {
            String goodNum = et_returndetaileGoodNum.getText().toString();
            // At "1" the decrement is refused. An empty field parses as 1 and becomes "0", which
            // afterTextChanged then resets to "1".
            if ("1".equals(goodNum)) {
                ToastUtil.showToast("退货数量不能低于一件");
                return;
            }
            int currNum = parseIntStr(goodNum);
            currNum -= 1;

            et_returndetaileGoodNum.setText(currNum + "");
        }
    }


    /**
     * Unlike parIntStr, this returns 1 for an empty string. An empty quantity field therefore
     * counts as one item in the checks of afterTextChanged and onClick.
     */
    public int parseIntStr(String string) {
        int i = 1;
        if ("".equals(string) || string.length() == 0) {
            return i;
        }
        i = Integer.parseInt(string);
        return i;
    }

    /**
     * Makes the given row current by pointing all four shared fields at its views and sale
     * quantity. It must be called before afterTextChanged or onClick so that they act on that row.
     */
    private void selectRow(EditText num, String sale, ImageView add, ImageView noAdd) {
        et_returndetaileGoodNum = num;
        saleNum = sale;
        iv_ecloundReturnDetailGood_Add = add;
        iv_ecloundReturnDetailGood_NoAdd = noAdd;
    }

}
