/*
 * Binds goods rows for a wholesale order being built, each with a nested, editable list of its
 * spec lines. For every goods item, convert sums quantity and money across all spec lines and
 * writes the quantity back to the item. It shows only the lines with a non-zero quantity and
 * removes the goods from the data when none remain. Price and quantity edits and line deletions
 * are written straight into the shared RowsBean and Spe2ListBean objects. Each change is announced
 * with EventBean.UpDataEvent on EventBus, so the owner of the data can recompute from those same
 * objects.
 */
package com.draratra.eshangle.view.adapter;

import android.os.Handler;
import android.text.InputFilter;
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

public class AddWholesaleAdapter extends BaseQuickAdapter<RightGoodsEntity.RowsBean, BaseViewHolder> {
    public AddWholesaleAdapter(@Nullable List data) {
        super(R.layout.item_add_wholesale, data);
    }

    /**
     * Totals are recomputed from the model on every bind, so they follow any edit made in the
     * nested rows once the goods row rebinds.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final RightGoodsEntity.RowsBean item) {
        //商品名称，货号
        helper.setText(R.id.tv_goodName, item.getGoodsName());
        helper.setText(R.id.tv_styleNum, item.getGoodsStyleNum());
        //图片
        ImageView iv_goodPic = helper.getView(R.id.iv_goodPic);
        GlideUtils.loadImage(mContext, item.getMainImgSrc(), iv_goodPic);
        //单件商品总金额
        helper.setText(R.id.tv_oneGoodTotalMoy, "￥" + item.getGoodsMoney());
        helper.addOnClickListener(R.id.llTop);
        EditableListLinearLayout list = helper.getView(R.id.llGoodsList);
        // Collects only the spec lines whose quantity is neither empty nor "0"; it is rebuilt on
        // every bind, so the nested list and the open/close toggle act on these lines alone.
        final List mList = new ArrayList();
        //商品每个规格的总数量
        int goodTotalNum = 0;
        //单个商品的总金额
        double OneGoodTotalMoy = 0.0;
        List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = item.getSpecRows();
        for (int i = 0; i < specRows.size(); i++) {
            double goodMoy = 0;
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> specRowsChild = specRows.get(i).getSpe2List();
            for (int j = 0; j < specRowsChild.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean s = specRowsChild.get(j);
                // A null quantity counts as 0; any other text goes to Integer.parseInt as it is.
                int goodTotalNum2 = Integer.parseInt(s.getSpecgdsNum() == null ? "0" : s.getSpecgdsNum());
                String newPrice = s.getSaleEditPrice();
                // An edited price is used unless it is null, empty or exactly "0.00", in which
                // case the list price is used; the nested row applies the same rule to what it
                // displays. Example: quantity 2, edit price "0.00" and sale price "10.50" give
                // 21.0 for this line.
                if (newPrice == null || "".equals(newPrice) || "0.00".equals(newPrice)) {
                    newPrice = s.getSalePrice();
                }
                goodMoy = goodTotalNum2 * Double.parseDouble(newPrice);
                OneGoodTotalMoy += goodMoy;
                goodTotalNum += goodTotalNum2;
                // Lines with quantity "0" still added 0 to the sums above but are left out of the
                // visible list.
                if (!StringUtil.isEmpty(s.getSpecgdsNum()) && !"0".equals(s.getSpecgdsNum())) {
                    mList.add(s);
                }
            }
        }
        // Writes the summed quantity back into the goods model during bind, so the owner sees an
        // up-to-date goodsNum without a separate pass.
        item.setGoodsNum("" + goodTotalNum);
        //商品总数量
        helper.setText(R.id.tv_oneGoodTotalNum, "" + goodTotalNum);
        // A goods item with no non-zero spec returns before the sublist is set and is removed from
        // the data once the bind is over, since RecyclerView refuses changes while it binds.
        // UpDataEvent lets the owner recompute.
        if (mList.size() == 0) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    getData().remove(item);
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new EventBean.UpDataEvent());
                }
            });
            return;
        }
        list.setDataList(mList, R.layout.wholesaleorderdetail_goods_item, new EditableListLinearLayout.IConvert<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean>() {
            @Override
            public void convert(View itemView, final RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean item) {
                TextView tv_color = itemView.findViewById(R.id.tv_color);
                TextView tv_size = itemView.findViewById(R.id.tv_size);
                TextView tv_detail = itemView.findViewById(R.id.tv_detail);
                final LinearLayout llBottom = itemView.findViewById(R.id.llBottom);
                LinearLayout llShow = itemView.findViewById(R.id.llShow);
                final EditText edSale = itemView.findViewById(R.id.edSale);
                final EditText edGoodsNum = itemView.findViewById(R.id.edGoodsNum);
                TextView tvDel = itemView.findViewById(R.id.tvDel);
                // The open flag lives on the model, so after notifyDataSetChanged rebinds, each
                // line's detail panel comes back in the state its bean holds.
                if (item.isOpend()) {
                    llBottom.setVisibility(View.VISIBLE);
                } else {
                    llBottom.setVisibility(View.GONE);
                }
                llShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Works as an accordion within one goods item: opening a line first closes
                        // every other line in mList. Setting the flag after notifyDataSetChanged
                        // still shows the line as open, because the rebind runs on the next layout
                        // pass and not inside that call.
                        if (item.isOpend()) {
                            item.setOpend(false);
                            notifyDataSetChanged();
                        } else {
                            for (RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean bean : (List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean>) mList) {
                                bean.setOpend(false);
                            }
                            notifyDataSetChanged();
                            item.setOpend(true);
                        }
                    }
                });
                //颜色
                tv_color.setText(item.getSpecval1Name());
                //尺码
                tv_size.setText(item.getSpecval2Name());
                // Uses the same fallback as the totals: an edited price is shown unless it is
                // null, empty or "0.00", and the shown value also fills the price box.
                String newPrice = item.getSaleEditPrice();
                if (newPrice == null || "".equals(newPrice) || "0.00".equals(newPrice)) {
                    tv_detail.setText("￥ " + item.getSalePrice() + "*" + item.getSpecgdsNum());
                    edSale.setText(item.getSalePrice());
                } else {
                    tv_detail.setText("￥ " + item.getSaleEditPrice() + "*" + item.getSpecgdsNum());
                    edSale.setText(item.getSaleEditPrice());
                }
                edGoodsNum.setText(item.getSpecgdsNum());
                //定价不能编辑
                if ("1".equals(item.getPricingFlag())) {
                    // For goods with pricing flag "1", the price box cannot take focus, so it
                    // cannot be typed in; a tap only shows a toast.
                    edSale.setFocusable(false);
                    edSale.setClickable(true);
                    edSale.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showToast("定价不能修改价格");
                        }
                    });
                }
                //金额输入框进行过滤
                edSale.setFilters(new InputFilter[]{new CashierInputFilter()});
                //商品价格EditText焦点变化监听
                edSale.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String s = edSale.getText().toString();
                            // Only empty text and exactly "0" are rejected; "0.0" passes. The
                            // value goes to salePrice and to saleEditPrice, which the shown price
                            // and the totals read once the owner handles UpDataEvent.
                            if (StringUtil.isEmpty(s) || "0".equals(s)) {
                                ToastUtil.showToast("请输入正确的价格");
                                return;
                            } else {
                                // Both prices take the typed text, so the display and the totals
                                // read it whichever branch of the fallback applies.
                                item.setSalePrice(s);
                                item.setSaleEditPrice(s);
                                EventBus.getDefault().post(new EventBean.UpDataEvent());
                            }
                        }
                    }
                });
                //商品价格EditText完成输入监听
                edSale.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Send, Done, or a hardware Enter key-down counts as finished input; the
                        // same check as on focus loss then applies.
                        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                            String s = edSale.getText().toString();
                            if (StringUtil.isEmpty(s) || "0".equals(s)) {
                                ToastUtil.showToast("请输入正确的价格");
                                return false;
                            } else {
                                item.setSalePrice(s);
                                item.setSaleEditPrice(s);
                                EventBus.getDefault().post(new EventBean.UpDataEvent());
                            }
                        }
                        // Returns false even after handling the input, so the editor's default
                        // action for that key still runs.
                        return false;
                    }
                });
                //商品数量EditText焦点变化监听
                edGoodsNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String s = edGoodsNum.getText().toString();
                            // Quantity follows the same rule as price: empty text and "0" are
                            // rejected, while other text such as "00" is stored as typed and
                            // parsed by Integer.parseInt on the next bind.
                            if (StringUtil.isEmpty(s) || "0".equals(s)) {
                                ToastUtil.showToast("请输入正确的数量");
                                return;
                            } else {
                                item.setSpecgdsNum(s);
                                EventBus.getDefault().post(new EventBean.UpDataEvent());
                            }
                        }
                    }
                });
                //商品数量EditText完成输入监听
                edGoodsNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                            String s = edGoodsNum.getText().toString();
                            if (StringUtil.isEmpty(s) || "0".equals(s)) {
                                ToastUtil.showToast("请输入正确的数量");
                            } else {
                                item.setSpecgdsNum(s);
                                EventBus.getDefault().post(new EventBean.UpDataEvent());
                            }
                        }
                        return false;
                    }
                });
                tvDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Looks up the goods again by the holder's current layout position instead
                        // of using the captured item. It then removes the line with the same
                        // fkSpecgdsId from each spec row; break ends only the inner loop, so at
                        // most one match per row is removed.
                        List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = getItem(helper.getLayoutPosition()).getSpecRows();
                        for (int i = 0; i < specRows.size(); i++) {
                            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
                            for (int j = 0; j < spe2List.size(); j++) {
                                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean bean = spe2List.get(j);
                                if (item.getFkSpecgdsId().equals(bean.getFkSpecgdsId())) {
                                    spe2List.remove(j);
                                    break;
                                }
                            }
                        }
                        // After the rebind, a goods item left with no non-zero line is dropped by
                        // the early-return path in convert.
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new EventBean.UpDataEvent());
                    }
                });
            }
        });
        // Formats the computed total to two decimals, so 21.0 becomes "21.00" and 0.5 becomes
        // "0.50", replacing the server value set earlier.
        helper.setText(R.id.tv_oneGoodTotalMoy, "￥" + new DecimalFormat("#0.00").format(OneGoodTotalMoy));
    }
}
