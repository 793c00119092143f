/*
 * Lets the user review and change the sale price and quantity of one wholesale spec item received
 * in the intent extra "enitity", then hands the edited object back to the caller. initView binds
 * the views, and initData fills them from the item and only then attaches the price watcher and
 * quantity listener. Both listeners write into the shared enitity and refresh the read-only total
 * through getTotalMoney. onClick asks for confirmation before saving with RESULT_OK or leaving
 * without a result.
 */
package com.draratra.eshangle.view.activity.manage.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResSelectWholesaleGoodsListEnitity;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.view.dialog.TipDialog;

/**
 * 编辑批发商品
 */
public class EditWholeGoodsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imvDefault;
    private TextView tvLeftFirst;
    private TextView tvLeftTwo;
    private TextView tvLeftThree;
    private TextView tvLeftFour;
    private TextView tvLeftFive;
    private EditText ediAllPrice;
    private EditText ediPrice;
    private NumberItem nuiAmount;

    private ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity enitity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class
        // runs its own setup.
        setContentView(R.layout.activity_manage_edit_goods);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        imvDefault = findViewById(R.id.imvDefault);
        tvLeftFirst=findViewById(R.id.tvLeftFirst);
        tvLeftTwo=findViewById(R.id.tvLeftTwo);
        tvLeftThree=findViewById(R.id.tvLeftThree);
        tvLeftFour=findViewById(R.id.tvLeftFour);
        tvLeftFive=findViewById(R.id.tvLeftFive);
        ediAllPrice = findViewById(R.id.ediAllPrice);
        ediPrice= findViewById(R.id.ediPrice);
        nuiAmount=findViewById(R.id.nuiAmount);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        tvTitle.setText("编辑商品");
        imvRight.setImageResource(R.drawable.com_ic_save);
        imvRight.setVisibility(View.VISIBLE);
        tvLeftFirst.setTextColor(ResUtil.getColor(R.color.com_gray));
        tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
        tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
        tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));

        // When the extra is missing, the labels stay empty and neither listener is attached; both
        // listeners write into enitity.
        enitity=(ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity)getIntent().getSerializableExtra("enitity");
        if(enitity!=null){
            tvLeftFirst.setText(enitity.getGoodsName());
            tvLeftFirst.setText(enitity.getGoodsName());
            tvLeftTwo.setText(""+enitity.getGoodsStyleNum());
            tvLeftThree.setText(""+enitity.getSpecval1Name());
            tvLeftFour.setText("吊牌格:￥"+enitity.getTagPrice());

            ediPrice.setText(enitity.getSalePrice());
            // When the pricing flag equals "1", the price field is read-only, so only the quantity
            // can change the total.
            if(enitity.getPricingFlag().equals("1")){
                ediPrice.setEnabled(false);
            }
            ediAllPrice.setEnabled(false);
            // The total is read-only and always derived, e.g. amount 12 and sale price "5.5" give
            // "66.00".
            ediAllPrice.setText(getTotalMoney(""+enitity.getAmount(),enitity.getSalePrice()));

            // The step and the minimum are both the item's size count, and typing into the
            // widget's field is disabled, so the quantity is changed only through the widget
            // itself.
            nuiAmount.setStep(enitity.getSizeNum());
            nuiAmount.getEdtNumber().setEnabled(false);
            nuiAmount.setMinNumber(enitity.getSizeNum());
            // The starting quantity is set before the listener is registered below, so this
            // initial value is not written back into enitity.
            nuiAmount.setNumber(enitity.getAmount());

            GlideUtils.loadImage(this, enitity.getSpecgdsImgSrc(), imvDefault);

            //监听器
            ediPrice.addTextChangedListener(textListener);
            nuiAmount.setINumberChangeListener(numberListener);
        }
    }

    /**
     * Stores each new quantity in enitity and recomputes the total from it and the current sale
     * price.
     */
    private NumberItem.INumberChangeListener numberListener=new NumberItem.INumberChangeListener() {
        @Override
        public void onNumberChanged(int number, LinearLayout layout) {
            enitity.setAmount(number);
            ediAllPrice.setText(getTotalMoney(""+enitity.getAmount(),enitity.getSalePrice()));
        }

        @Override
        public void onNumberAdd(int number) {

        }

        @Override
        public void onNumberSub(int number) {

        }
    };

    //监听器
    private TextWatcher textListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Input that StringUtil treats as empty is stored as an empty string, which makes
            // getTotalMoney show "0".
            String price=s.toString();
            if (StringUtil.isEmpty(price)) {
                price="";
            }
            enitity.setSalePrice(price);
            ediAllPrice.setText(getTotalMoney(""+enitity.getAmount(),enitity.getSalePrice()));
        }
    };

    /**计算总价
     */
    private String getTotalMoney(String goodsAmounts, String goodsPrice) {
        // Returns "0" when either value is empty or fails to parse (e.g. "."). Otherwise it
        // multiplies the two and formats the product to two decimals, e.g. "3" and "19.9" give
        // "59.70".
        if (StringUtil.isEmpty(goodsPrice) || StringUtil.isEmpty(goodsAmounts)) {
            return "0";
        }
        try {
            return String.format("%.2f", Double.valueOf(goodsPrice) * Double.valueOf(goodsAmounts));
        } catch (Exception e) {
            return "0";
        }
    }


    @Override
    public void onClick(View v) {
        if(v==imvRight){
            // On confirmation, the edited enitity is returned under the same "enitity" key with
            // RESULT_OK, and the screen is finished.
            tipDlg = new TipDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.putExtra("enitity",enitity);
                    setResult(RESULT_OK,intent);
                    finishToActivity();
                }
            });
            tipDlg.setContent("要保存修改吗");
            tipDlg.show();
        }else if(v==imvBack){
            // Leaving after confirmation sets no result, so the caller receives the default
            // cancelled result and no edited item.
            tipDlg = new TipDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishToActivity();
                }
            });
            tipDlg.setContent("你确定要退出编辑吗");
            tipDlg.show();
        }
    }
}
