/*
 * Binds goods rows for a spec-picking popup. Each goods item lists all of its spec lines, and each
 * line's quantity is forced to "1" and given its row's first spec name. Tapping a line prunes the
 * goods' spec lines down to the tapped one, or, when isTopPayType is 1, to every line that shares
 * its first spec value. The pruned goods is then posted in an EventBean.SpeListBean on EventBus.
 */
package com.draratra.eshangle.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.app.EventBean;
import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddWholesalePopAdapter extends BaseQuickAdapter<RightGoodsEntity.RowsBean, BaseViewHolder> {
    /**
     * A value of 1 selects pruning by fkSpecval1Id; any other value prunes by fkSpecgdsId.
     */
    private int isTopPayType;

    public AddWholesalePopAdapter(@Nullable List data, int isTopPayType) {
        super(R.layout.item_add_pop_wholesale, data);
        this.isTopPayType = isTopPayType;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RightGoodsEntity.RowsBean item) {
        //商品名称，货号
        helper.setText(R.id.tv_goodName, item.getGoodsName());
        helper.setText(R.id.tv_styleNum, item.getGoodsStyleNum());
        //图片
        ImageView iv_good_pic = helper.getView(R.id.iv_goodPic);
        GlideUtils.loadImage(mContext, item.getGoodsImgSrc(), iv_good_pic);
        helper.addOnClickListener(R.id.llTop);
        EditableListLinearLayout list = helper.getView(R.id.llGoodsList);
        List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> listNew = new ArrayList<>();
        //商品每个规格的总数量
        int goodTotalNum = 0;
        List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = item.getSpecRows();
        for (int i = 0; i < specRows.size(); i++) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> specRowsChild = specRows.get(i).getSpe2List();
            //单个商品的专用属性行列表
            for (int j = 0; j < specRowsChild.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean s = specRowsChild.get(j);
                // Overwrites the model's quantity on every bind, so each line counts as one and
                // goodTotalNum ends as the number of lines; for example, rows with 3 and 2 lines
                // give 5.
                s.setSpecgdsNum("1");
                int goodTotalNum2 = Integer.parseInt(s.getSpecgdsNum());
                goodTotalNum += goodTotalNum2;
                // Copies the row's first spec name into each line so the nested view can show it
                // per line.
                s.setSpecval1Name(specRows.get(i).getSpecval1Name());
                listNew.add(s);
            }
            // goodsNum, the total text and the nested list are set inside the outer loop, so they
            // run once per spec row with the lines gathered so far; only the final pass holds
            // every line.
            item.setGoodsNum(goodTotalNum + "");
            //商品总数量
            helper.setText(R.id.tv_oneGoodTotalNum, goodTotalNum + "");
            list.setDataList(listNew, R.layout.wholesale_pop_goods_item, new EditableListLinearLayout.IConvert<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean>() {
                @Override
                public void convert(View itemView, final RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean itemChild) {
                    TextView tv_color = itemView.findViewById(R.id.tv_color);
                    TextView tv_size = itemView.findViewById(R.id.tv_size);
                    TextView tv_detail = itemView.findViewById(R.id.tv_detail);
                    LinearLayout llShow = itemView.findViewById(R.id.llShow);
                    //颜色
                    tv_color.setText(itemChild.getSpecval1Name());
                    //尺码
                    tv_size.setText(itemChild.getSpecval2Name());
                    tv_detail.setText("￥ " + itemChild.getSalePrice() + "*" + itemChild.getSpecgdsNum());
                    llShow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = getItem(helper.getLayoutPosition()).getSpecRows();
                            for (int i = 0; i < specRows.size(); i++) {//专用属性列表
                                List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
                                // Iterator.remove deletes entries during the walk without the
                                // ConcurrentModificationException that List.remove inside a
                                // for-each loop would raise.
                                for (Iterator<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> iterator = spe2List.iterator(); iterator.hasNext(); ) {
                                    RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2Listt = iterator.next();
                                    // Non-matching lines are removed from the goods' own model
                                    // lists, and the adapter is not refreshed here; the pruned
                                    // goods leaves only through the posted event.
                                    if (isTopPayType == 1) {
                                        if (!itemChild.getFkSpecval1Id().equals(spe2Listt.getFkSpecval1Id())) {
                                            iterator.remove();
                                        }
                                    } else {
                                        if (!itemChild.getFkSpecgdsId().equals(spe2Listt.getFkSpecgdsId())) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                            // Records the tapped line's first spec value id on the goods before
                            // the pruned goods is posted.
                            item.setClickSpid(itemChild.getFkSpecval1Id());
                            EventBus.getDefault().post(new EventBean.SpeListBean(item));
                        }
                    });
                }
            });
        }
    }
}
