/*
 * Binds editable shopping-trolley rows, each a good with a nested list of spec lines whose
 * quantities and prices can be changed one line at a time or for all lines at once. On every bind,
 * convert drops spec lines with quantity 0 from the row's list and, when none remain, removes the
 * whole row on later turns of the message queue. Batch edits run through modifyAllSpecNum and
 * modifyAllPrice and then rebind the row with notifyItemChanged, while single-line edits in
 * ChildAdapter only change the bean. Every edit posts a RefreshAdapter event on the default
 * EventBus, and the row's switch flag decides whether lines show inventory or steppers.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.NumberItem1;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.RefreshAdapter;
import com.draratra.eshangle.view.widget.ModifyNumberDialog;
import com.draratra.eshangle.view.widget.ModifyPriceDialog;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.RoundImageView4;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * item_agent_brand_shopping_trolley.xml 适配器
 *
 */
public class AgentBrandShoppingTrolleyAdapter extends BaseQuickAdapter<RightGoodsEntity.RowsBean, BaseViewHolder> {


    public AgentBrandShoppingTrolleyAdapter(List<RightGoodsEntity.RowsBean> posts) {
        super(R.layout.item_agent_brand_shopping_trolley, posts);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RightGoodsEntity.RowsBean item) {
        GlideUtils.loadImage(mContext, item.getMainImgSrc(), (RoundImageView4) helper.getView(R.id.iv_photo));
        helper.setText(R.id.tv_name, item.getGoodsName())
                .setText(R.id.tv_style, item.getGoodsStyleNum());
        // 切换类型
        TextView teSwitchType = helper.getView(R.id.tv_switch_type);
        // Batch stepper for the whole row; while the row is switched it is made invisible rather
        // than gone, so the layout keeps its space.
        final NumberItem1 controlAllNumberItem = helper.getView(R.id.control_number_item);
        // When switched, the label reads 库存量 and the child lines show inventory instead of
        // steppers.
        if (item.isSwitch()) {
            teSwitchType.setText("库存量");
            controlAllNumberItem.setVisibility(View.INVISIBLE);
        } else {
            teSwitchType.setText("采购量");
            controlAllNumberItem.setVisibility(View.VISIBLE);
        }
        teSwitchType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSwitch()) {
                    item.setSwitch(false);
                } else {
                    item.setSwitch(true);
                }
                // Rebinding only this row re-reads the flag above and recreates the child adapter
                // with the new mParentSwitch.
                notifyItemChanged(helper.getAdapterPosition());
            }
        });

        RecyclerView rcyGoodsList = (RecyclerView) helper.getView(R.id.rcy_goodsList);
        rcyGoodsList.setLayoutManager(new MyLinearLayoutManager(mContext));
        final ChildAdapter childAdapter = new ChildAdapter(null);
        // Must be set before the child binds its lines, because the child reads it in each of its
        // own convert calls.
        childAdapter.mParentSwitch = item.isSwitch();
        rcyGoodsList.setAdapter(childAdapter);
        List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2ListBeanList = item.getShoppingTrolleyList();
        // 移除数量为0的数据
        List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> removeSpe2ListBeanList = new ArrayList<>();
        for (int i = 0; i < spe2ListBeanList.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2ListBeanList.get(i);
            if (spe2ListBean.getSizeNum() == 0) {
                removeSpe2ListBeanList.add(spe2ListBean);
            }
        }
        // Removal runs on the list the row returned, after the scan, so the loop's indices don't
        // shift mid-iteration; e.g. quantities 2, 0, 5 leave two lines.
        spe2ListBeanList.removeAll(removeSpe2ListBeanList);
        if (spe2ListBeanList.size() == 0) {
            // The row is removed and the adapter notified on later turns of this thread's message
            // queue, outside the current bind; the early return leaves this holder without
            // listeners or child data.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    getData().remove(item);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The second post runs after the removal, so the refresh and the
                            // code-3 event come after the row is gone from the list.
                            notifyDataSetChanged();
                            EventBus.getDefault().post(new RefreshAdapter(3));
                        }
                    });
                }
            });
            return;
        }
        //修改价格
        helper.getView(R.id.ll_modify_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pricing flag 1 blocks price edits with a toast; a null or empty flag allows
                // them.
                if (!TextUtils.isEmpty(item.getPricingFlag()) && item.getPricingFlag().equals("1")) {
                    ToastUtil.showToast("定价不能修改价格");
                } else {
                    ModifyPriceDialog modifyPriceDialog = new ModifyPriceDialog(mContext, item.getSalePrice());
                    modifyPriceDialog.setISetModifyPriceListener(new ModifyPriceDialog.ISetModifyPriceListener() {
                        @Override
                        public void onPrice(String price) {
                            // Applies the chosen price to every spec line of this row, then
                            // rebinds the row so the child lines show the new saveSalePrice.
                            modifyAllPrice(price, spe2ListBeanList);
                            notifyItemChanged(helper.getAdapterPosition());
                            EventBus.getDefault().post(new RefreshAdapter(2));
                        }
                    });
                    modifyPriceDialog.show();
                }

            }
        });

        //批量修改加减
        controlAllNumberItem.setMaxNumber(Integer.MAX_VALUE);
        // The batch stepper's bounds are 0 and Integer.MAX_VALUE, so the batch count never goes
        // below 0.
        controlAllNumberItem.setMinNumber(0);
        controlAllNumberItem.setNumber(item.getBatchNum());
        // Touch focus is turned off so a tap on the number reaches the click listener below and
        // opens the dialog instead of editing in place.
        controlAllNumberItem.getEdtNumber().setFocusableInTouchMode(false);
        controlAllNumberItem.setiNumberChangeTypeListener(new NumberItem1.INumberChangeTypeListener() {
            @Override
            public void onNumberChangedType(int type, int number, LinearLayout linearLayout) {
                // Type 1 adds one to every line and type 2 subtracts one, clamped at 0; the
                // stepper's number is stored only as the batch count. E.g. lines at 1 and 3 become
                // 0 and 2 after a minus, and the rebind then drops the 0 line, or the whole row
                // once every line reaches 0.
                if (type == 1) {
                    modifyAllSpecNum(1, number, spe2ListBeanList);
                    item.setBatchNum(number);
                    notifyItemChanged(helper.getAdapterPosition());
                    EventBus.getDefault().post(new RefreshAdapter(2));
                } else if (type == 2) {
                    modifyAllSpecNum(2, number, spe2ListBeanList);
                    item.setBatchNum(number);
                    notifyItemChanged(helper.getAdapterPosition());
                    EventBus.getDefault().post(new RefreshAdapter(2));
                }
            }
        });

        //批量修改数量
        controlAllNumberItem.getEdtNumber().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts from the batch stepper's current number and also gets the
                // row's inventory; its result overwrites every line's quantity, so choosing 0
                // empties the row on rebind.
                ModifyNumberDialog modifyNumberDialog = new ModifyNumberDialog(mContext, controlAllNumberItem.getNumber(), item.getSpecgdsInventory(), false);
                modifyNumberDialog.setISetModifyNumberListener(new ModifyNumberDialog.ISetModifyNumberListener() {
                    @Override
                    public void onNumber(int number) {
                        modifyAllSpecNum(0, number, spe2ListBeanList);
                        item.setBatchNum(number);
                        notifyItemChanged(helper.getAdapterPosition());
                        EventBus.getDefault().post(new RefreshAdapter(2));
                    }
                });
                modifyNumberDialog.show();
            }
        });

        // 设置子适配器数据
        childAdapter.setNewData(spe2ListBeanList);

    }

    // 批量修改件数，type: 0 直接设置为 number，1 各加一，2 各减一（不小于0）
    private void modifyAllSpecNum(int type, int number, List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2ListBeanList) {
        // number is read only for type 0; any other type leaves the lines unchanged.
        for (int i = 0; i < spe2ListBeanList.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2ListBeanList.get(i);
            switch (type) {
                case 1:
                    spe2ListBean.setSizeNum(spe2ListBean.getSizeNum() + 1);
                    break;
                case 2:
                    int value = spe2ListBean.getSizeNum() - 1;
                    // A line already at 0 stays at 0 on a decrement, e.g. 0 minus 1 is clamped
                    // back to 0.
                    if (value < 0) {
                        value = 0;
                    }
                    spe2ListBean.setSizeNum(value);
                    break;
                case 0:
                    spe2ListBean.setSizeNum(number);
                    break;
                default:
                    break;
            }
        }

    }

    // 批量修改价格
    private void modifyAllPrice(String price, List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2ListBeanList) {
        for (int i = 0; i < spe2ListBeanList.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2ListBeanList.get(i);
            // The price string is parsed with Double.valueOf once per line, so it must be numeric;
            // both the saved sale price shown by the child and the final price used for totals are
            // set.
            spe2ListBean.setSaveSalePrice(Double.valueOf(price));
            spe2ListBean.setFinallyPrice(Double.valueOf(price));
        }
    }

    /**
     * Renders one spec line with its own price and quantity editors; edits change the bean
     * directly and post events without rebinding the parent row.
     */
    private class ChildAdapter extends BaseQuickAdapter<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean, BaseViewHolder> {

        /** The parent row's switch flag, set in convert: it chooses between inventory text and the quantity stepper. */
        private boolean mParentSwitch;

        ChildAdapter(@Nullable List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> data) {
            super(R.layout.item_agent_brand_shopping_trolley_child, data);
        }

        @Override
        protected void convert(final BaseViewHolder childHelper, final RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean item) {
            final TextView tvSize = childHelper.getView(R.id.tv_size);
            final NumberItem1 controlNumberItem = childHelper.getView(R.id.commodity_numberItem);
            TextView tvInventory = childHelper.getView(R.id.tv_inventory);
            if (mParentSwitch) {
                tvInventory.setVisibility(View.VISIBLE);
                controlNumberItem.setVisibility(View.GONE);
            } else {
                tvInventory.setVisibility(View.GONE);
                controlNumberItem.setVisibility(View.VISIBLE);
            }
            final TextView tvPrice = childHelper.getView(R.id.tv_price);
            // Shows saveSalePrice, which both the batch price edit and the single-line price edit
            // set.
            tvPrice.setText("￥" + item.getSaveSalePrice());
            tvPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the line's own pricing flag, unlike the row-level check, which reads
                    // the row's flag.
                    if ("1".equals(item.getPricingFlag())) {
                        ToastUtil.showToast("定价不能修改价格");
                    } else {
                        ModifyPriceDialog modifyPriceDialog = new ModifyPriceDialog(mContext, item.getSalePrice());
                        modifyPriceDialog.setISetModifyPriceListener(new ModifyPriceDialog.ISetModifyPriceListener() {
                            @Override
                            public void onPrice(String price) {
                                // The text is updated directly because no notify call follows; the
                                // event code 3 differs from the 2 that quantity edits post.
                                tvPrice.setText("￥" + price);
                                item.setSaveSalePrice(Double.valueOf(price));
                                item.setFinallyPrice(Double.valueOf(price));
                                EventBus.getDefault().post(new RefreshAdapter(3));
                            }
                        });
                        modifyPriceDialog.show();
                    }
                }
            });
            tvInventory.setText(item.getSpecgdsInventory());
            String specval2Name = StringUtil.isEmpty(item.getSpecval2Name()) ? "默认" : item.getSpecval2Name();
            tvSize.setText(item.getSpecval1Name() + "  " + specval2Name);

            // Unlike the batch stepper, this one gets no maximum here; its minimum is 0.
            controlNumberItem.setNumber(item.getSizeNum());
            controlNumberItem.setMinNumber(0);
            controlNumberItem.getEdtNumber().setFocusableInTouchMode(false);
            controlNumberItem.setiNumberChangeTypeListener(new NumberItem1.INumberChangeTypeListener() {
                @Override
                public void onNumberChangedType(int type, int number, LinearLayout linearLayout) {
                    // Plus and minus both store the stepper's new number; a line that reaches 0
                    // stays in the list until the parent row is rebound.
                    if (type == 1) {
                        item.setSizeNum(number);
                        EventBus.getDefault().post(new RefreshAdapter(2));
                    } else if (type == 2) {
                        item.setSizeNum(number);
                        EventBus.getDefault().post(new RefreshAdapter(2));
                    }
                }
            });

            //修改数量
            controlNumberItem.getEdtNumber().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModifyNumberDialog modifyNumberDialog = new ModifyNumberDialog(mContext, controlNumberItem.getNumber(), item.getSpecgdsInventory(), false);
                    modifyNumberDialog.setISetModifyNumberListener(new ModifyNumberDialog.ISetModifyNumberListener() {
                        @Override
                        public void onNumber(int number) {
                            // The dialog result replaces this line's quantity; the dialog was
                            // given the line's inventory as well as its current number.
                            item.setSizeNum(number);
                            EventBus.getDefault().post(new RefreshAdapter(2));
                        }
                    });
                    modifyNumberDialog.show();
                }
            });

        }

    }
}
