/*
 * Shows each purchase goods row with a nested editable list of its spec lines that have a
 * quantity, and computes the row's total quantity and money from those lines. Edits to a line's
 * quantity or price write straight into the spec bean objects. Each edit posts UpDataEvent on
 * EventBus, and notifyDataSetChanged rebinds the rows, which recomputes the totals from the beans.
 * A goods row whose lines all lack a quantity removes itself after the bind, and deleting a line
 * clears its quantity so the same path applies.
 */
package com.draratra.eshangle.view.adapter;

import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.app.EventBean;
import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.CashierInputFilter;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PurchaseAdapter extends BaseQuickAdapter<RightGoodsEntity.RowsBean, BaseViewHolder> {
    /**
     * The list is raw-typed, so the caller must supply RightGoodsEntity.RowsBean elements; others
     * fail with ClassCastException on bind.
     */
    public PurchaseAdapter(@Nullable List data) {
        super(R.layout.item_add_wholesale, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, RightGoodsEntity.RowsBean item) {
        helper.setText(R.id.tv_goodName, item.getGoodsName());
        helper.setText(R.id.tv_styleNum, item.getGoodsStyleNum());
        if (TextUtils.isEmpty(item.getGoodsImgSrc())) {
            GlideUtils.loadImage(mContext, item.getMainImgSrc(), (ImageView) helper.getView(R.id.iv_goodPic));
        } else {
            GlideUtils.loadImage(mContext, item.getGoodsImgSrc(), (ImageView) helper.getView(R.id.iv_goodPic));
        }
        // This stored total is shown first and replaced by the computed total at the end of
        // convert, unless the row is removed early.
        helper.setText(R.id.tv_oneGoodTotalMoy, "￥" + item.getGoodsMoney());
        helper.addOnClickListener(R.id.llTop);

        EditableListLinearLayout goodsListLayout = helper.getView(R.id.llGoodsList);
        // Holds only the spec lines with a non-zero quantity. The expand handler below also uses
        // it to collapse sibling lines.
        final List mList = new ArrayList();
        List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = item.getSpecRows();
        int totalNum = 0;
        double totalMoney = 0;
        for (int i = 0; i < specRows.size(); i++) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
            double spe2Money = 0;
            for (int j = 0; j < spe2List.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(j);
                // Only a null quantity becomes 0; an empty or non-integer string makes parseInt
                // throw NumberFormatException.
                int specgdsNum = Integer.parseInt(spe2ListBean.getSpecgdsNum() == null ? "0" : spe2ListBean.getSpecgdsNum());
                String saleEditPrice = spe2ListBean.getSaleEditPrice();
                // The edited price wins unless it is null, empty or "0.00", in which case the
                // purchase price is used. For example, quantity 3 with saleEditPrice "0.00" and
                // purPrice "12.50" adds 37.5.
                if (saleEditPrice == null || "".equals(saleEditPrice) || "0.00".equals(saleEditPrice)) {
                    saleEditPrice = spe2ListBean.getPurPrice();
                }
                spe2Money = spe2Money + specgdsNum * Double.parseDouble(saleEditPrice);
                totalNum += specgdsNum;
                // Lines with an empty or "0" quantity still pass through the totals, adding zero,
                // but are left out of the nested list.
                if (StringUtil.isEmpty(spe2ListBean.getSpecgdsNum()) || "0".equals(spe2ListBean.getSpecgdsNum())) {

                } else {
                    mList.add(spe2ListBean);
                }
            }
            totalMoney = totalMoney + spe2Money;
        }
        // The recomputed count is written back to the row, so the goods object itself carries the
        // current total quantity.
        item.setGoodsNum("" + totalNum);
        helper.setText(R.id.tv_oneGoodTotalNum, totalNum + "件");
        // When no spec line has a quantity, the goods row is removed from the data once the bind
        // is over, since RecyclerView refuses changes while it binds. It posts UpDataEvent so
        // listeners recompute, and the return skips the nested list and money.
        if (mList.size() == 0) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // The Handler is bound to the thread that runs convert, so the removal runs on
                    // that thread after this bind returns.
                    getData().remove(item);
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new EventBean.UpDataEvent());
                }
            });
            return;
        }
        goodsListLayout.setDataList(mList, R.layout.wholesaleorderdetail_goods_item, new EditableListLinearLayout.IConvert<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean>() {
            @Override
            public void convert(View view, RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean item) {
                final TextView tvColor = view.findViewById(R.id.tv_color);
                final TextView tvSize = view.findViewById(R.id.tv_size);
                final TextView tv_detail = view.findViewById(R.id.tv_detail);
                final LinearLayout llBottom = view.findViewById(R.id.llBottom);
                LinearLayout llShow = view.findViewById(R.id.llShow);
                final EditText edSale = view.findViewById(R.id.edSale);
                final EditText edGoodsNum = view.findViewById(R.id.edGoodsNum);
                TextView tvDel = view.findViewById(R.id.tvDel);
                // Expansion state lives on the bean, so it survives the rebinds that every edit
                // triggers.
                if (item.isOpend()) {
                    llBottom.setVisibility(View.VISIBLE);
                } else {
                    llBottom.setVisibility(View.GONE);
                }
                // Tapping an open line closes it; tapping a closed one first collapses every line
                // of this goods row and then opens the tapped one. The flag is set after
                // notifyDataSetChanged, which still works because the rebind happens on a later
                // layout pass.
                llShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isOpend()) {
                            item.setOpend(false);

                            notifyDataSetChanged();
                        } else {
                            for (RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean s : (List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean>) mList) {
                                s.setOpend(false);
                            }
                            notifyDataSetChanged();
                            item.setOpend(true);
                        }
                    }
                });
                tvColor.setText(item.getSpecval1Name());
                tvSize.setText(item.getSpecval2Name());

                // Uses the same price fallback as the totals above, so the "￥ price*qty" text
                // matches the money counted. For example, "￥ 12.50*3".
                if (item.getSaleEditPrice() != null && !"".equals(item.getSaleEditPrice())
                    && !"0.00".equals(item.getSaleEditPrice())) {
                    tv_detail.setText("￥ " + item.getSaleEditPrice() + "*" + item.getSpecgdsNum());
                    edSale.setText(item.getSaleEditPrice());
                } else {
                    tv_detail.setText("￥ " + item.getPurPrice() + "*" + item.getSpecgdsNum());
                    edSale.setText(item.getPurPrice());
                }
                // The price box shows the effective price but is disabled, so users can edit only
                // the quantity.
                edSale.setEnabled(false);


                edGoodsNum.setText(item.getSpecgdsNum());

                edSale.setFilters(new InputFilter[]{new CashierInputFilter()});
                edSale.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // On focus loss an empty or "0" price is rejected with a toast, and the
                        // bean keeps its old value; "0.0" is not caught by this check.
                        if (!hasFocus) {
                            String price = edSale.getText().toString();
                            if (StringUtil.isEmpty(price) || "0".equals(price)) {
                                ToastUtil.showToast("请输入正确的价格");
                                return;
                            }
                            item.setSalePrice(price);
                            EventBus.getDefault().post(new EventBean.UpDataEvent());
                        }
                    }
                });

                edSale.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Send, Done or a hardware Enter key-down commits the price. Returning
                        // false leaves the action unconsumed, so the default editor handling still
                        // runs.
                        if (actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                            String price = edSale.getText().toString();

                            if (StringUtil.isEmpty(price) || "0".equals(price)) {
                                ToastUtil.showToast("请输入正确的价格");
                            } else {
                                item.setSalePrice(price);
                                EventBus.getDefault().post(new EventBean.UpDataEvent());
                                notifyDataSetChanged();
                            }
                        }
                        return false;
                    }
                });

                edGoodsNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // On focus loss the quantity is saved and the event posted, but this path
                        // does not call notifyDataSetChanged itself.
                        if (!hasFocus) {
                            String price = edGoodsNum.getText().toString();
                            // Only "" and "0" are rejected here. Input such as "00" is saved, then
                            // parses to 0 on the next bind, so the line drops out of the list.
                            if (StringUtil.isEmpty(price) || "0".equals(price)) {
                                ToastUtil.showToast("请输入正确的数量");
                                return;
                            }
                            item.setSpecgdsNum(price);
                            EventBus.getDefault().post(new EventBean.UpDataEvent());
                        }
                    }
                });

                edGoodsNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                            String price = edGoodsNum.getText().toString();

                            if (StringUtil.isEmpty(price) || "0".equals(price)) {
                                ToastUtil.showToast("请输入正确的数量");
                            } else {
                                // Unlike the focus path, this path rebinds at once so the totals
                                // and the nested list reflect the new quantity.
                                item.setSpecgdsNum(price);
                                EventBus.getDefault().post(new EventBean.UpDataEvent());
                                notifyDataSetChanged();
                            }
                        }
                        return false;
                    }
                });

                tvDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The goods row is looked up by the holder's current position at click
                        // time instead of the row captured at bind time. The matching spec line is
                        // found by fkSpecgdsId, and its quantity is set to null. break exits only
                        // the inner loop, so every spec group is still searched.
                        RightGoodsEntity.RowsBean item1 = getItem(helper.getLayoutPosition());
                        List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = item1.getSpecRows();
                        for (int i = 0; i < specRows.size(); i++) {
                            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
                            for (int j = 0; j < spe2List.size(); j++) {
                                if (item.getFkSpecgdsId().equals(spe2List.get(j).getFkSpecgdsId())) {
                                    spe2List.get(j).setSpecgdsNum(null);
                                    break;
                                }
                            }
                        }

                        // After the rebind, the cleared line counts as 0 and leaves the list; if
                        // it was the last one, the row removes itself through the posted removal
                        // above.
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new EventBean.UpDataEvent());
                    }
                });
            }
        });
        // The computed money replaces the stored total, formatted to two decimals with a leading
        // zero. For example, 37.5 becomes "37.50" and 0.5 becomes "0.50".
        helper.setText(R.id.tv_oneGoodTotalMoy, "￥" + new DecimalFormat("#0.00").format((totalMoney)));

    }
}
