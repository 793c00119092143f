/*
 * Shows one purchase goods item received in the launching Intent, lets its quantity be changed
 * through the number widget, and returns the edited item as the activity result after a save
 * confirmation. initData fills the views directly from the item and attaches the price watcher and
 * quantity listener only after the initial values are written. The unit price field is disabled,
 * so user edits come through the quantity widget. Each change recomputes the read-only total as
 * quantity times purchase price with two decimals.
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

import com.draratra.eshangle.model.enitity.response.ResSelectSingelPurGoodsListEnitity;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.view.dialog.TipDialog;

/**
 * @Description 采购商品编辑界面
 */

public class EditSingelPurGoodsActivity extends BaseActivity implements View.OnClickListener {
    /** 商品图片 */
    private ImageView imvDefault;
    /** 第一行 */
    private TextView tvLeftFirst;
    /** 第二行 */
    private TextView tvLeftTwo;
    /** 第三行 */
    private TextView tvLeftThree;
    /** 第四行 */
    private TextView tvLeftFour;
    /** 第五行 */
    private TextView tvLeftFive;
    /** 总价 */
    private EditText ediAllPrice;
    /** 采购价 */
    private EditText ediPrice;
    /** 数量加减布局 */
    private NumberItem nuiAmount;
    /** 价格标题*/
    private TextView tvPrice;
    /** 商品数据 */
    private ResSelectSingelPurGoodsListEnitity enitity;


    //===========================================按键事件监听===============================================
    /** 监听数量加减 */
    private NumberItem.INumberChangeListener numberListener = new NumberItem.INumberChangeListener() {
        @Override
        public void onNumberAdd(int num) {

        }

        @Override
        public void onNumberSub(int num) {

        }

        @Override
        public void onNumberChanged(int num, LinearLayout liner) {
            // Stores the new quantity so the returned item carries it, then recomputes the total;
            // e.g. 4 at purchase price 2.50 gives 10.00.
            enitity.setAmount(num);
            //重新设置总价
            ediAllPrice.setText(getTotalMoney(enitity.getAmount() + "", enitity.getPurPrice()));
        }
    };

    /** 监听输入改变限制监听 */
    private TextWatcher textListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any text is stored as the purchase price without a range check; an empty or
            // non-numeric value makes getTotalMoney show "0".
            String text = s.toString();
            if (StringUtil.isEmpty(text)) {
                text = "";
            }
            enitity.setPurPrice(text);
            //重新设置总价
            ediAllPrice.setText(getTotalMoney(enitity.getAmount() + "", enitity.getPurPrice()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_edit_goods);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        imvDefault = (ImageView) findViewById(R.id.imvDefault);
        tvLeftFirst = (TextView) findViewById(R.id.tvLeftFirst);
        tvLeftTwo = (TextView) findViewById(R.id.tvLeftTwo);
        tvLeftThree = (TextView) findViewById(R.id.tvLeftThree);
        tvLeftFour = (TextView) findViewById(R.id.tvLeftFour);
        tvLeftFive = (TextView) findViewById(R.id.tvLeftFive);
        // This screen also looks up the price title view, which initData relabels.
        tvPrice = (TextView) findViewById(R.id.tv_price);
        ediAllPrice = (EditText) findViewById(R.id.ediAllPrice);
        ediPrice = (EditText) findViewById(R.id.ediPrice);
        nuiAmount = (NumberItem) findViewById(R.id.nuiAmount);
    }

    @Override
    protected void initData() {
        tvTitle.setText("\u7f16\u8f91\u5546\u54c1");
        tvPrice.setText("\u91c7\u8d2d\u4ef7");
        imvRight.setImageResource(R.drawable.com_ic_save);
        imvRight.setVisibility(View.VISIBLE);

        tvLeftFirst.setTextColor(ResUtil.getColor(R.color.com_gray));
        tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
        tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
        tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));

        // The purchase price field is disabled before any data is loaded, so the user cannot edit
        // it on this screen.
        ediPrice.setEnabled(false);

        // The item arrives under the key "enitity"; when it is missing, nothing below runs and no
        // listeners are attached.
        enitity = (ResSelectSingelPurGoodsListEnitity) getIntent().getSerializableExtra("enitity");

        if (enitity != null) {
            tvLeftFirst.setText(enitity.getGoodsName());
            tvLeftFirst.setText(enitity.getGoodsName());
            tvLeftTwo.setText(enitity.getStyleNum() + "");
            // The two spec value names are joined with no separator, and a null name appears as
            // the text "null".
            tvLeftThree.setText(enitity.getSpecval1Name() + enitity.getSpecval2Name());
            tvLeftFour.setText("\u4ef7\u683c:\uffe5" + enitity.getPurPrice());
            ediPrice.setText(enitity.getPurPrice());


            // The total is derived from amount and purchase price, so the user cannot edit it.
            ediAllPrice.setEnabled(false);
            ediAllPrice.setText(getTotalMoney(enitity.getAmount() + "", enitity.getPurPrice()));
            nuiAmount.setNumber(enitity.getAmount());

            GlideUtils.loadImage(this, enitity.getSpecGdsImgSrc(), imvDefault);

            // Attached after the fields are filled, so the initial setText and setNumber calls do
            // not reach the listeners.
            ediPrice.addTextChangedListener(textListener);
            nuiAmount.setINumberChangeListener(numberListener);
        }
    }


    /**
     * 获得商品总价
     * @param count 数量
     * @param price 单价
     * @return 保留两位小数的总价，无法计算时为"0"
     */
    private String getTotalMoney(String count, String price) {
        // An empty count or price returns "0" before any parsing.
        if (StringUtil.isEmpty(price) || StringUtil.isEmpty(count)) {
            return "0";
        }
        try {
            // E.g. count "3" and price "12.5" give "37.50"; a non-numeric price throws and the
            // catch returns "0".
            return String.format("%.2f", Double.valueOf(price) * Double.valueOf(count));
        } catch(Exception e){
            return "0";
        }

    }

    /**
     * 点击事件响应
     */
    @Override
    public void onClick(View v) {
        // Save is confirmed through a dialog, then the item is returned with RESULT_OK under the
        // key it arrived with.
        if (v == imvRight) {
            tipDlg = new TipDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.putExtra("enitity", enitity);
                    setResult(RESULT_OK, intent);
                    finishToActivity();

                }
            });
            tipDlg.setContent("\u8981\u4fdd\u5b58\u4fee\u6539\u5417");
            tipDlg.show();
        } else if (v == imvBack) {
            // Back asks for confirmation, then finishes without setting any result.
            tipDlg = new TipDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finishToActivity();
                }
            });
            tipDlg.setContent("\u4f60\u786e\u5b9a\u8981\u9000\u51fa\u7f16\u8f91\u5417");
            tipDlg.show();
        }

    }

    /**
     * Nothing is registered here; the price and quantity listeners are attached in initData once
     * the item is loaded.
     */
    @Override
    protected void initListener() {
    }


}
