package com.draratra.eshangle.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;
import com.draratra.eshangle.view.activity.manage.rapidorder.adapter.AgentBrandShoppingTrolleyAdapter;
import com.draratra.ey.app.R;

import java.util.List;

/**
 * Bottom dialog listing the cart held by the given adapter. Scan and checkout taps are passed to a
 * ShoppingTrolleyDialog.IClickScanListener.
 */
public class AgentBrandShoppingTrolleyDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private TextView tvTotalPrice;
    private TextView tv_selected_goods;
    private ImageView imgShoppingTrolley;
    private ImageView img_shopping_trolley_hint;
    private TextView tvGoodSpecNum;
    private TextView tvAgree;
    private AgentBrandShoppingTrolleyAdapter shopShoppingTrolleyAdapter;
    private TextView tv_not_total_price;
    private LinearLayout ll_total_price;

    /**
     * Optional. While it is null, scan and checkout taps do nothing.
     */
    public void setIClickScanListener(ShoppingTrolleyDialog.IClickScanListener iClickScanListener) {
        this.iClickScanListener = iClickScanListener;
    }

    private ShoppingTrolleyDialog.IClickScanListener iClickScanListener;

    /**
     * The adapter is kept by reference. Totals are computed from its current data each time
     * setSelectedGoods runs.
     */
    public AgentBrandShoppingTrolleyDialog(@NonNull Context context, AgentBrandShoppingTrolleyAdapter shopShoppingTrolleyAdapter) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.shopShoppingTrolleyAdapter = shopShoppingTrolleyAdapter;
        // Views are inflated in the constructor, so setSelectedGoods works before show().
        init();
    }

    private void init(){
        View view = View.inflate(mContext, R.layout.dialog_shopping_trolley, null);
        setContentView(view);
        init(view);
    }


    private void init(View view){
        RecyclerView rcvShoppingTrolley = view.findViewById(R.id.rcv_shopping_trolley);
        rcvShoppingTrolley.setLayoutManager(new LinearLayoutManager(mContext));
        rcvShoppingTrolley.setAdapter(shopShoppingTrolleyAdapter);
        tv_selected_goods = view.findViewById(R.id.tv_selected_goods);
        img_shopping_trolley_hint = view.findViewById(R.id.img_shopping_trolley_hint);
        img_shopping_trolley_hint.setOnClickListener(this);
        ImageView img_shopping_trolley_scan = view.findViewById(R.id.img_shopping_trolley_scan);
        img_shopping_trolley_scan.setOnClickListener(this);
        tvAgree = view.findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
        tvGoodSpecNum = view.findViewById(R.id.tv_goodSpecNum);
        tvTotalPrice = view.findViewById(R.id.tv_total_price);
        imgShoppingTrolley = view.findViewById(R.id.img_shopping_trolley);
        tv_not_total_price = view.findViewById(R.id.tv_not_total_price);
        ll_total_price = view.findViewById(R.id.ll_total_price);
    }

    /**
     * This is the only place the count, price and checkout state are refreshed. Call it after the
     * adapter's data changes.
     */
    public void setSelectedGoods(String goods) {
        tv_selected_goods.setText(goods);
        updateShoppingTrolley();
    }

    @Override
    public void show() {
        super.show();
        // Gravity and size are applied to the window attributes after super.show():
        // bottom-anchored, full width, content height.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        // Clearing the decor padding lets MATCH_PARENT reach both screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_shopping_trolley_hint:
                PresentPopWindow presentPopWindow = new PresentPopWindow(mContext);
                presentPopWindow.setContent1("1、点击价格进行修改");
                presentPopWindow.showPopupWindow(img_shopping_trolley_hint);
                break;
            case R.id.img_shopping_trolley_scan:
                if (iClickScanListener != null){
                    iClickScanListener.onClickListener();
                }
                break;
            case R.id.tv_agree:
                if (iClickScanListener != null){
                    iClickScanListener.onGotoSettlement();
                }
                break;
        }
    }


    private void updateShoppingTrolley(){
        List<RightGoodsEntity.RowsBean> data = shopShoppingTrolleyAdapter.getData();
        // Empty cart: the placeholder is shown instead of the total, and checkout is greyed out.
        if (data.size() == 0){
            imgShoppingTrolley.setClickable(false);
            imgShoppingTrolley.setBackgroundResource(R.drawable.icon_gouwuche_gray);
            tvGoodSpecNum.setVisibility(View.GONE);
            tv_not_total_price.setVisibility(View.VISIBLE);
            ll_total_price.setVisibility(View.GONE);
            tvTotalPrice.setText("");
            tvAgree.setBackgroundColor(Color.parseColor("#ffcccccc"));
            // This must run after setOnClickListener, which makes the view clickable again.
            // Setting the listener again would re-enable checkout.
            tvAgree.setClickable(false);
        }else {
            imgShoppingTrolley.setClickable(true);
            imgShoppingTrolley.setBackgroundResource(R.drawable.icon_gouwuche_blue);
            tvGoodSpecNum.setVisibility(View.VISIBLE);
            tvAgree.setBackgroundColor(Color.parseColor("#ff3bb6fd"));
            tvAgree.setClickable(true);
            double sumPrice = 0;
            int sumNum = 0;
            //遍历总的集合
            for(int i = 0; i < data.size(); i ++){

                RightGoodsEntity.RowsBean rowBean = data.get(i);

                List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> shoppingTrolleyBeanList = rowBean.getShoppingTrolleyList();

                for (int j = 0; j < shoppingTrolleyBeanList.size(); j ++){
                    RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean shoppingTrolleyBean = shoppingTrolleyBeanList.get(j);
                    int sizeNum = shoppingTrolleyBean.getSizeNum();
                    // Line total is pieces × unit price, e.g. 3 × 19.9 = 59.7. sumNum counts
                    // pieces across every goods row and spec, not rows.
                    double price = sizeNum * (shoppingTrolleyBean.getSaveSalePrice());
                    sumNum += sizeNum;
                    sumPrice += price;
                }
            }
            tvGoodSpecNum.setText( sumNum + "");
            tv_not_total_price.setVisibility(View.GONE);
            ll_total_price.setVisibility(View.VISIBLE);
            // Two decimals, e.g. 59.7 → "59.70". The decimal separator follows the default locale.
            tvTotalPrice.setText(String.format("%.2f", sumPrice));
        }
    }
}
