/*
 * Lets the user change the quantity of one wholesale purchase spec item passed in the intent extra
 * "enitity", with its purchase price shown but not editable, and returns the edited object.
 * initView binds the views, including a price label that initData renames to "采购价". initData fills
 * the fields and attaches the listeners afterwards. Listener changes are stored in enitity and
 * refresh the read-only total via getTotalMoney. onClick confirms before saving with RESULT_OK or
 * leaving without a result.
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

import com.draratra.eshangle.model.enitity.response.ResSelectWholePurGoodsListEnitity;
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
public class EditWholePurGoodsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imvDefault;
    private TextView tvLeftFirst;
    private TextView tvLeftTwo;
    private TextView tvPrice;
    private TextView tvLeftThree;
    private TextView tvLeftFour;
    private TextView tvLeftFive;
    private EditText ediAllPrice;
    private EditText ediPrice;
    private NumberItem nuiAmount;

    private ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity enitity;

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
        tvPrice=findViewById(R.id.tv_price);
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
        tvPrice.setText("采购价");
        imvRight.setImageResource(R.drawable.com_ic_save);
        imvRight.setVisibility(View.VISIBLE);
        tvLeftFirst.setTextColor(ResUtil.getColor(R.color.com_gray));
        tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
        tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
        tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));

        enitity=(ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity)getIntent().getSerializableExtra("enitity");
        // The price field is disabled for every item, even when the extra is missing, so the
        // purchase price is display-only here.
        ediPrice.setEnabled(false);
        // With no item, the fields stay blank and no listener is attached; both listeners write
        // into enitity.
        if(enitity!=null){
            tvLeftFirst.setText(enitity.getGoodsName());
            tvLeftFirst.setText(enitity.getGoodsName());
            tvLeftTwo.setText(""+enitity.getStyleNum());
            // The two spec value names are joined with no separator.
            tvLeftThree.setText(enitity.getSpecval1Name()+enitity.getSpecval2Name());
            tvLeftFour.setText("价格:￥"+enitity.getPurPrice());

            ediPrice.setText(enitity.getPurPrice());
            ediAllPrice.setEnabled(false);
            // The total is derived from the amount and the purchase price, e.g. amount 6 and
            // "12.5" give "75.00".
            ediAllPrice.setText(getTotalMoney(""+enitity.getAmount(),enitity.getPurPrice()));

            // The step and the minimum are both the size count. Unlike the sale screen, the
            // widget's own text field is left enabled.
            nuiAmount.setStep(enitity.getSizeNum());
            nuiAmount.setMinNumber(enitity.getSizeNum());
            // This is set before numberListener is registered, so the starting amount is not
            // written back.
            nuiAmount.setNumber(enitity.getAmount());

            GlideUtils.loadImage(this, enitity.getSpecGdsImgSrc(), imvDefault);

            //监听器
            ediPrice.addTextChangedListener(textListener);
            nuiAmount.setINumberChangeListener(numberListener);
        }
    }

    /**
     * Saves each new quantity into enitity and recomputes the total from it and the purchase
     * price.
     */
    private NumberItem.INumberChangeListener numberListener=new NumberItem.INumberChangeListener() {
        @Override
        public void onNumberChanged(int number, LinearLayout layout) {
            enitity.setAmount(number);
            ediAllPrice.setText(getTotalMoney(""+enitity.getAmount(),enitity.getPurPrice()));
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
            // Empty input is stored as an empty purchase price, which turns the total into "0".
            String price=s.toString();
            if (StringUtil.isEmpty(price)) {
                price="";
            }
            enitity.setPurPrice(price);
            ediAllPrice.setText(getTotalMoney(""+enitity.getAmount(),enitity.getPurPrice()));
        }
    };

    /**计算总价
     */
    private String getTotalMoney(String goodsAmounts, String goodsPrice) {
        // Returns "0" for an empty or unparsable value. Otherwise it formats the product to two
        // decimals, e.g. "4" and "2.25" give "9.00".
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
            // Confirming returns the edited enitity under "enitity" with RESULT_OK and closes the
            // screen.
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
            // Exiting after confirmation sets no result, so the caller gets the default cancelled
            // code.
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
