/*
 * Lets the user limit a goods search to a price range on either the tag price or a second price
 * (sale, cost or purchase price, chosen by the isName extra), or drop the price filter, and
 * returns the choice through setResult. Two tappable rows each expand their own min/max panel, and
 * at most one panel is open at a time. flag1 and flag2 record which panel is open, and isTagRlShow
 * (0 none, 1 tag, 2 second price) decides what Enter returns. initData reopens a panel and refills
 * its fields from the priceFlag, minPrice and maxPrice extras, and Enter sends back those same
 * keys so a later launch can restore the choice.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.CashierInputFilter;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * 描述：价格区间
 */
public class SaleOrderSearchGoodWindowComSelectPriceRangeActivity extends BaseActivity {

    private TextView tv_notlimit;//不限，价格区间不作为查询条件查询
    private RelativeLayout rl1;//要查的是吊牌价
    private ImageView iv1;
    private RelativeLayout rlTagPrice;//价格选择框，吊牌价
    private EditText etTagPriceSta;
    private EditText etTagPriceEnd;
    private RelativeLayout rl2;//要查的是销售价
    private ImageView iv2;
    private RelativeLayout rlSalePrice;//价格选择框，销售价
    private EditText etSalePriceSta;
    private EditText etSalePriceEnd;
    private TextView tvReset;//重置
    private TextView tvEnter;//确认
    private View v1;
    private View v2;
    /**
     * True while the tag-price panel is open; it is never true together with flag2, and both are
     * false when no panel is open.
     */
    private boolean flag1;
    /**
     * True while the second-price panel is open.
     */
    private boolean flag2;
    private TextView tvCostPic;//跳转过来价格类型 1=按成本价 2=按采购价
    /**
     * Price-type code from the isName extra: 1 and 2 relabel the second row and pick the priceType
     * text returned for it; any other value, including the default 0, keeps the sale-price
     * meaning.
     */
    private int mIsName;
    /**
     * Selects which fields Enter reads: 0 means no panel is open and Enter returns notlimit, 1 the
     * tag-price fields, 2 the second-price fields.
     */
    private int isTagRlShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.saleordersearchgoodwindowcomselectpricerangeactivity_layout);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initView() {
        tv_notlimit = (TextView) findViewById(R.id.tv_notlimit);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        iv1 = (ImageView) findViewById(R.id.iv1);
        rlTagPrice = (RelativeLayout) findViewById(R.id.rl_tagPrice);
        etTagPriceSta = (EditText) findViewById(R.id.et_tagPriceSta);
        etTagPriceEnd = (EditText) findViewById(R.id.et_tagPriceEnd);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        iv2 = (ImageView) findViewById(R.id.iv2);
        rlSalePrice = (RelativeLayout) findViewById(R.id.rl_salePrice);
        etSalePriceSta = (EditText) findViewById(R.id.et_salePriceSta);
        etSalePriceEnd = (EditText) findViewById(R.id.et_salePriceEnd);
        tvReset = (TextView) findViewById(R.id.tvReset);
        tvEnter = (TextView) findViewById(R.id.tvEnter);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        tvCostPic = (TextView) findViewById(R.id.tvCostPic);

        // One filter array is shared by all four price fields.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new CashierInputFilter();
        //输入过滤器，只能输入数字.
        etTagPriceSta.setFilters(filters);
        etTagPriceEnd.setFilters(filters);
        etSalePriceSta.setFilters(filters);
        etSalePriceEnd.setFilters(filters);
        // When the extra is absent, the default 0 matches neither branch and the label keeps its
        // layout text.
        mIsName = getIntent().getIntExtra("isName", 0);
        if (mIsName == 1) {
            tvCostPic.setText("按成本价");
        } else if (mIsName == 2) {
            tvCostPic.setText("按采购价");
        }
    }

    @Override
    protected void initListener() {
        tv_notlimit.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        tvEnter.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        tvTitle.setText("价格区间");
        String stringExtra = getIntent().getStringExtra("priceFlag");
        String stringExtra1 = getIntent().getStringExtra("minPrice");
        String stringExtra2 = getIntent().getStringExtra("maxPrice");
        // A missing or unrecognised priceFlag leaves both panels closed and isTagRlShow at 0, so
        // Enter would return notlimit.
        if (stringExtra != null) {
            if ("1".equals(stringExtra)) {//吊牌价格
                rlTagPrice.setVisibility(View.VISIBLE);
                rlSalePrice.setVisibility(View.GONE);
                flag1 = true;
                flag2 = false;
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.GONE);
                // Turning the arrow from 0 to 180 marks the row as expanded; closing turns it from
                // 180 to 360, which faces the same way as 0.
                Animation rotateAnimation = getRotateAnimation(0, 180);
                iv1.startAnimation(rotateAnimation);
                isTagRlShow = 1;
                //还原设置
                etTagPriceSta.setText(stringExtra1);
                etTagPriceEnd.setText(stringExtra2);
            } else if ("2".equals(stringExtra)) {//销售价格
                rlTagPrice.setVisibility(View.GONE);
                rlSalePrice.setVisibility(View.VISIBLE);
                flag2 = true;
                flag1 = false;
                Animation rotateAnimation = getRotateAnimation(0, 180);
                iv2.startAnimation(rotateAnimation);
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.VISIBLE);
                isTagRlShow = 2;
                etSalePriceSta.setText(stringExtra1);
                etSalePriceEnd.setText(stringExtra2);

            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tv_notlimit) {//不限，价格区间不作为查询条件查询
            // Gives the same result as tapping Enter while no panel is open.
            Intent intent = new Intent();
            intent.putExtra("notlimit", true);
            setResult(RESULT_OK, intent);
            finishToActivity();
        } else if (v == rl1) {//要查的是吊牌价
            // Tapping the row whose panel is already open collapses it, leaving no panel open.
            if (flag1) {
                rlTagPrice.setVisibility(View.GONE);
                rlSalePrice.setVisibility(View.GONE);
                flag1 = false;
                flag2 = false;
                Animation rotateAnimation = getRotateAnimation(180, 360);
                iv1.startAnimation(rotateAnimation);
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                isTagRlShow = 0;
            } else {
                // If the other panel was open, its arrow is turned back to the closed position
                // before switching, so only one arrow points open.
                if (flag2) {
                    iv2.startAnimation(getRotateAnimation(180, 360));
                }
                rlTagPrice.setVisibility(View.VISIBLE);
                rlSalePrice.setVisibility(View.GONE);
                flag1 = true;
                flag2 = false;
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.GONE);
                Animation rotateAnimation = getRotateAnimation(0, 180);
                iv1.startAnimation(rotateAnimation);
                isTagRlShow = 1;
            }
        } else if (v == rl2) {//销售价格
            if (flag2) {
                rlTagPrice.setVisibility(View.GONE);
                rlSalePrice.setVisibility(View.GONE);
                flag2 = false;
                flag1 = false;
                Animation rotateAnimation = getRotateAnimation(180, 360);
                iv2.startAnimation(rotateAnimation);
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                isTagRlShow = 0;
            } else {
                if (flag1) {
                    iv1.startAnimation(getRotateAnimation(180, 360));
                }
                rlTagPrice.setVisibility(View.GONE);
                rlSalePrice.setVisibility(View.VISIBLE);
                flag2 = true;
                flag1 = false;
                Animation rotateAnimation = getRotateAnimation(0, 180);
                iv2.startAnimation(rotateAnimation);
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.VISIBLE);
                isTagRlShow = 2;
            }
        } else if (v == tvReset) {
            // Clears both ranges but leaves the open panel and isTagRlShow unchanged.
            etTagPriceSta.setText("");
            etTagPriceEnd.setText("");
            etSalePriceSta.setText("");
            etSalePriceEnd.setText("");
        } else if (v == tvEnter) {
            // No return follows, but isTagRlShow is still 0, so neither branch below runs.
            if (isTagRlShow == 0) {
                Intent intent = new Intent();
                intent.putExtra("notlimit", true);
                setResult(RESULT_OK, intent);
                finishToActivity();
            }
            if (isTagRlShow == 1) {
                //替换空格
                String minPrice = etTagPriceSta.getText().toString().trim().replaceAll(" ", "");
                String maxPrice = etTagPriceEnd.getText().toString().trim().replaceAll(" ", "");

                // Parsing runs before the empty checks; an empty field parses to 0 but is then
                // rejected by the toast below.
                double v1 = fixParseDouble(minPrice);
                double v2 = fixParseDouble(maxPrice);
                if ("".equals(minPrice)) {
                    ToastUtil.showToast("请输入最小值");
                    return;
                }
                if ("".equals(maxPrice)) {
                    ToastUtil.showToast("请输入最大值");
                    return;
                }
                // Equal bounds pass, so 20 to 20 is a valid range, while 50 to 20 is refused here.
                if (v1 > v2) {
                    ToastUtil.showToast("请输入正确的范围格式，最小值不能大于最大值");
                    return;
                }
                Intent intent = new Intent();
                // The bounds are returned as the text of the parsed double, so an entry of 50
                // comes back as "50.0".
                intent.putExtra("minPrice", v1 + "");
                intent.putExtra("maxPrice", v2 + "");
                // priceFlag "1" lets initData reopen the tag-price panel and refill it on the next
                // launch.
                intent.putExtra("priceFlag", "1");
                intent.putExtra("priceType", "按吊牌价");
                setResult(RESULT_OK, intent);
                finishToActivity();

            } else if (isTagRlShow == 2) {

                String minPrice = etSalePriceSta.getText().toString().trim().replaceAll(" ", "");
                String maxPrice = etSalePriceEnd.getText().toString().trim().replaceAll(" ", "");

                double v1 = fixParseDouble(minPrice);
                double v2 = fixParseDouble(maxPrice);
                if ("".equals(minPrice)) {
                    ToastUtil.showToast("请输入最小值");
                    return;
                }
                if ("".equals(maxPrice)) {
                    ToastUtil.showToast("请输入最大值");
                    return;
                }
                if (v1 > v2) {
                    ToastUtil.showToast("请输入正确的范围格式，最小值不能大于最大值");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("minPrice", v1 + "");
                intent.putExtra("maxPrice", v2 + "");
                intent.putExtra("priceFlag", "2");
                // The returned label follows the same isName codes that labelled the row in
                // initView.
                if (mIsName == 1) {
                    intent.putExtra("priceType", "按成本价");
                } else if (mIsName == 2) {
                    intent.putExtra("priceType", "按采购价");
                } else {
                    intent.putExtra("priceType", "按销售价");
                }
                setResult(RESULT_OK, intent);
                finishToActivity();
            }
        }

    }

    /**
     * 转成double，空值为0
     */
    private double fixParseDouble(String number) {
        // Returns 0.0 for null or blank input; any other text is parsed as given, and inner spaces
        // would throw NumberFormatException, so onClick strips them first.
        if (number == null) {
            return 0.00;
        }
        if ("".equals(number.trim().replaceAll(" ", ""))) {
            return 0.00;
        }
        return Double.parseDouble(number);
    }

    /**
     * * 获取旋转的动画
     * * @param fromDegrees  旋转的开始角度。
     * * @param toDegrees  旋转的结束角度。
     * * @return  Animation
     */
    public Animation getRotateAnimation(int fromDegrees, int toDegrees) {
        // The pivot is the view's own centre, so the arrow turns in place.
        Animation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //DecelerateInterpolator：逐渐减速
        DecelerateInterpolator decel = new DecelerateInterpolator();
        rotate.setInterpolator(decel);
        //参数1：从哪个旋转角度开始
        //参数2：旋转到的角度
        //参数3：确定x轴坐标的类型，有ABSOLUTE绝对坐标、RELATIVE_TO_SELF相对于自身坐标、RELATIVE_TO_PARENT相对于父控件的坐标
        //参数4：x轴的值，0.5f表明是以自身这个控件的一半长度为x轴
        //参数5：确定y轴坐标的类型，有ABSOLUTE绝对坐标、RELATIVE_TO_SELF相对于自身坐标、RELATIVE_TO_PARENT相对于父控件的坐标
        //参数6：y轴的值，0.5f表明是以自身这个控件的一半长度为y轴
        rotate.setDuration(200);
        //true:图片停在动画结束位置
        rotate.setFillAfter(true);
        // A new animation is built on each call, so each arrow gets its own instance.
        return rotate;
    }
}
