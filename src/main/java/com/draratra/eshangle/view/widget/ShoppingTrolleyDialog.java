/*
 * Bottom dialog that shows a shopping-cart list from an adapter the caller supplies, together with
 * the total quantity, the total price and a settlement button. The dialog never changes the
 * adapter's data itself. The caller updates the data and then calls setSelectedGoods, which sets
 * the summary text and recomputes the totals from the adapter's current rows. The scan icon and
 * the settlement button forward to an IClickScanListener, and the hint icon opens a small popup
 * with usage tips. show() places the window at the bottom at full width each time it is shown.
 */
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

import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.view.activity.manage.rapidorder.adapter.ShopShoppingTrolleyAdapter;
import com.draratra.ey.app.R;

import java.util.List;

public class ShoppingTrolleyDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tv_selected_goods;
    private IClickScanListener iClickScanListener;
    private TextView tv_not_total_price;
    private LinearLayout ll_total_price;

    /**
     * Optional; without it, the scan and settlement taps do nothing.
     */
    public void setIClickScanListener(IClickScanListener iClickScanListener) {
        this.iClickScanListener = iClickScanListener;
    }

    private ShopShoppingTrolleyAdapter shopShoppingTrolleyAdapter;
    private ImageView img_shopping_trolley_hint;
    private ImageView imgShoppingTrolley;
    private TextView tvGoodSpecNum, tvAgree, tvTotalPrice;

    /**
     * The adapter is shared with the caller, which owns its data, so the totals shown here are
     * only as current as the last setSelectedGoods call.
     */
    public ShoppingTrolleyDialog(@NonNull Context context, ShopShoppingTrolleyAdapter shopShoppingTrolleyAdapter) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.shopShoppingTrolleyAdapter = shopShoppingTrolleyAdapter;
        init();
    }

    private void init() {
        View contentView = View.inflate(mContext, R.layout.dialog_shopping_trolley, null);
        setContentView(contentView);
        init(contentView);
    }

    private void init(View contentView) {
        RecyclerView rcv_shopping_trolley = contentView.findViewById(R.id.rcv_shopping_trolley);
        rcv_shopping_trolley.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_shopping_trolley.setAdapter(shopShoppingTrolleyAdapter);
        tv_selected_goods = contentView.findViewById(R.id.tv_selected_goods);
        img_shopping_trolley_hint = contentView.findViewById(R.id.img_shopping_trolley_hint);
        img_shopping_trolley_hint.setOnClickListener(this);
        contentView.findViewById(R.id.img_shopping_trolley_scan).setOnClickListener(this);
        tvAgree = contentView.findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
        tvGoodSpecNum = contentView.findViewById(R.id.tv_goodSpecNum);
        tvTotalPrice = contentView.findViewById(R.id.tv_total_price);
        imgShoppingTrolley = contentView.findViewById(R.id.img_shopping_trolley);
        tv_not_total_price = contentView.findViewById(R.id.tv_not_total_price);
        ll_total_price = contentView.findViewById(R.id.ll_total_price);
    }

    public void setSelectedGoods(String selectedGoods) {
        tv_selected_goods.setText(selectedGoods);
        //每次改变Dialog时候回更改购物车
        updateShoppingTrolley();
    }

    @Override
    public void show() {
        super.show();
        // The attributes are changed after super.show(), once the window exists, so the dialog
        // sits at the bottom at full width and content height. Clearing the decor padding lets the
        // content reach the screen edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_shopping_trolley_hint:
                // A new popup is built on each tap and anchored to the hint icon.
                PresentPopWindow presentPopWindow = new PresentPopWindow(mContext);
                presentPopWindow.setContent1("1、点击价格进行修改");
                presentPopWindow.setContent2("2、长按规格行，设置是否赠品");
                presentPopWindow.showPopupWindow(img_shopping_trolley_hint);
                break;
            case R.id.img_shopping_trolley_scan:
                if (null != iClickScanListener) {
                    iClickScanListener.onClickListener();
                }
                break;
            case R.id.tv_agree:
                if (null != iClickScanListener) {
                    iClickScanListener.onGotoSettlement();
                }
                break;
            default:
        }
    }

    private void updateShoppingTrolley() {
        List<ResSelecRetailGoodsListEnitity> data = shopShoppingTrolleyAdapter.getData();
        // With no rows, the cart icon and settlement button are greyed out and made non-clickable.
        // The settlement button's listener from init made it clickable, so setClickable(false)
        // here is what blocks its taps.
        if (data.size() == 0) {
            imgShoppingTrolley.setClickable(false);
            imgShoppingTrolley.setBackgroundResource(R.drawable.icon_gouwuche_gray);
            tvGoodSpecNum.setVisibility(View.GONE);
            tv_not_total_price.setVisibility(View.VISIBLE);
            ll_total_price.setVisibility(View.GONE);
            tvTotalPrice.setText("");
            tvAgree.setBackgroundColor(Color.parseColor("#ffcccccc"));
            tvAgree.setClickable(false);
        } else {
            imgShoppingTrolley.setClickable(true);
            imgShoppingTrolley.setBackgroundResource(R.drawable.icon_gouwuche_blue);
            tvGoodSpecNum.setVisibility(View.VISIBLE);
            tvAgree.setBackgroundColor(Color.parseColor("#ff3bb6fd"));
            tvAgree.setClickable(true);

            double totalPrice = 0;
            double singlePrice;
            int totalNum = 0;
            int num;
            // Gift rows (getIsPresent equal to "1") add nothing to either total. Every other row
            // adds its amount to the count and its amount times its unit price to the total price.
            // Example: rows of 2 at "3.50" and 1 at "10", plus a gift of 5, give a count of 3 and
            // a price of 17.0.
            for (int i = 0; i < data.size(); i++) {
                ResSelecRetailGoodsListEnitity vo = data.get(i);
                if (vo.getIsPresent().equals("1")) {//赠品
                    num = vo.getAmount();
                    singlePrice = parseDouble(vo.getSalePrice());
                } else {
                    num = vo.getAmount();
                    singlePrice = num * parseDouble(vo.getSalePrice());
                    totalNum = totalNum + num;
                    totalPrice = totalPrice + singlePrice;
                }
            }

            tvGoodSpecNum.setText(totalNum + "");
            tv_not_total_price.setVisibility(View.GONE);
            ll_total_price.setVisibility(View.VISIBLE);
            // Formatted to two decimals, so 17.0 is shown as 17.00.
            tvTotalPrice.setText(String.format("%.2f", totalPrice));
        }
    }

    private double parseDouble(String str) {
        if (str == null) {
            return 0;
        } else {
            // Spaces are removed inside the text as well as at the ends, so " 1 2.5 " parses as
            // 12.5. Null, empty and "--" count as 0, and any other non-numeric text makes
            // Double.parseDouble throw NumberFormatException.
            str = str.trim().replaceAll(" ", "");
            if ("".equals(str) || "--".equals(str)) {
                return 0;
            } else {
                return Double.parseDouble(str);
            }
        }
    }


    /**
     * onClickListener is called for the scan icon and onGotoSettlement for the settlement button.
     */
    public interface IClickScanListener {
        public void onClickListener();

        public void onGotoSettlement();
    }
}
