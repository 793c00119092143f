/*
 * Backs the goods list of a retail sale. Each row shows a picture, name, style number, two spec
 * values, price, a gift toggle and a quantity editor. Goods are merged in through updateListView
 * and then edited in place by the row controls. Every quantity or gift change is reported to the
 * registered IGoodsCountChangeListener along with the whole backing list. getAddGoodsList later
 * picks out the rows whose amount is above zero.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.NumberItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息列表适配器
 *
 */
public class CommodityAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list owned by the adapter. It starts empty and getmList hands it out live, so
     * callers who edit it directly should then call updateListView1 to report and redraw.
     */
    private List<ResSelecRetailGoodsListEnitity> mList = null;

    public CommodityAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<ResSelecRetailGoodsListEnitity>();
    }

    @Override
    public int getCount() {
        return mList.size();
    }


    /**
     * Merges incoming goods. An item already present, as judged by the entity's equals, gets its
     * amount increased instead of a second row; e.g. an existing amount of 2 plus an incoming 3
     * leaves one row with 5. A null or empty list merges nothing but still notifies the listener
     * and refreshes.
     */
    public void updateListView(List<ResSelecRetailGoodsListEnitity> list) {
        if (null != list && list.size() > 0) {
            for (ResSelecRetailGoodsListEnitity enitity:list) {
                if (mList.contains(enitity)) {//包含这个实体 修改
                    ResSelecRetailGoodsListEnitity temp = mList.get(mList.indexOf(enitity));
                    temp.setAmount(temp.getAmount()+enitity.getAmount());
                }else {
                    mList.add(enitity);
                }
            }
        }

        if (null != mListener)
            mListener.goodsCountChange(mList);

        notifyDataSetChanged();
    }

    /**
     * Refresh path for callers that changed entities in place: it reports the current list and
     * redraws without merging anything.
     */
    public void updateListView1() {
        if (null != mListener)
            mListener.goodsCountChange(mList);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever rows are added.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        View v = convertView;
        final ResSelecRetailGoodsListEnitity mContent = mList.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.commodity_list_item, null);
            holder.ivCommodityPic = (ImageView) v.findViewById(R.id.iv_commodity_pic);
            holder.tvCommodityName = (TextView) v.findViewById(R.id.tv_commodity_name);
            holder.tvCommodityNumber = (TextView) v.findViewById(R.id.tv_commodity_number);
            holder.tvCommodityColor = (TextView) v.findViewById(R.id.tv_commodity_color);
            holder.tvCommoditySize = (TextView) v.findViewById(R.id.tv_commodity_size);
            holder.tvCommodityPrice = (TextView) v.findViewById(R.id.tv_commodity_price);
            holder.tvCommodityGifs = (TextView) v.findViewById(R.id.tv_commodity_gifts);
            // The gift view's text and compound drawables are captured once, as inflated. A
            // recycled row that earlier showed an activity gift, which clears them, can then
            // restore them.
            holder.giftsText = holder.tvCommodityGifs.getText();
            holder.giftsDrawables = holder.tvCommodityGifs.getCompoundDrawables();
            holder.commodityNumberIt = (NumberItem) v.findViewById(R.id.commodity_numberItem);

            holder.commodityNumberIt.setEdtSize(20);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Activity gifts get a fixed label with no icon, no selection and no click handler. Other
        // rows restore the captured look and let the user toggle isPresent.
        if (mContent.isActGift()) {
            holder.tvCommodityGifs.setText("活动赠品");
            holder.tvCommodityGifs.setCompoundDrawables(null,null,null,null);
            holder.tvCommodityGifs.setSelected(false);
            holder.tvCommodityGifs.setOnClickListener(null);
        } else {
            holder.tvCommodityGifs.setText(holder.giftsText);
            holder.tvCommodityGifs.setCompoundDrawables(holder.giftsDrawables[0], holder.giftsDrawables[1],
                    holder.giftsDrawables[2], holder.giftsDrawables[3]);
            holder.tvCommodityGifs.setSelected("1".equals(mContent.getIsPresent()));
            holder.tvCommodityGifs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView view = (TextView) v;

                    // Toggles between "0" and "1". Any value other than "0" becomes "0". The
                    // listener is then told so totals can be recomputed.
                    if ("0".equals(mContent.getIsPresent())) {
                        mContent.setIsPresent("1");
                        view.setSelected(true);
                    } else {
                        mContent.setIsPresent("0");
                        view.setSelected(false);
                    }
                    if (null != mListener)
                        mListener.goodsCountChange(mList);
                }
            });
        }

        GlideUtils.loadImage(mContext, mContent.getSpecgdsImgSrc(), holder.ivCommodityPic);
        holder.tvCommodityName.setText(mContent.getGoodsName());
        holder.tvCommodityNumber.setText(mContent.getGoodsStyleNum());
        holder.tvCommodityColor.setText(mContent.getSpecval1Name());
        holder.tvCommoditySize.setText(mContent.getSpecval2Name());
        holder.tvCommodityPrice.setText(mContent.getSalePrice());
        holder.commodityNumberIt.setNumber(mContent.getAmount());
        holder.commodityNumberIt.setOversizeTip("库存不足");

        // The quantity editor writes straight into this row's entity and reports the full list.
        // The listener is replaced on each bind, so a recycled editor always updates the entity it
        // currently shows.
        holder.commodityNumberIt.setINumberChangeListener(new NumberItem.INumberChangeListener() {

            @Override
            public void onNumberChanged(int number, LinearLayout linearLayout) {
                mContent.setAmount(number);

                if (null != mListener)
                    mListener.goodsCountChange(mList);
            }
        });

        // Inventory caps the editor only when it is positive. A stock of zero or less sets no cap
        // here.
        int mMaxAmout= mContent.getSpecgdsInventory();
        if (mMaxAmout > 0)
            holder.commodityNumberIt.setMaxNumber(mMaxAmout);

        return v;
    }

    public List<ResSelecRetailGoodsListEnitity> getmList(){//返回原数组
        return mList;
    }

    /**
     * Returns a new list holding the same entity objects whose amount is above zero. Rows at 0 or
     * below are left out.
     */
    public List<ResSelecRetailGoodsListEnitity> getAddGoodsList(){
        List<ResSelecRetailGoodsListEnitity> newList = new ArrayList<>();
        for (ResSelecRetailGoodsListEnitity bean:mList) {//找出所有数量大于0的项目
            if (bean.getAmount() > 0)
                newList.add(bean);
        }

        return newList;
    }

    /**
     * Views cached per inflated row, plus the gift view's original text and drawables used for
     * restoring.
     */
    static final class ViewHolder {
        ImageView ivCommodityPic;
        TextView tvCommodityName;
        TextView tvCommodityNumber;
        TextView tvCommodityColor;
        TextView tvCommoditySize;
        TextView tvCommodityPrice;
        TextView tvCommodityGifs;
        CharSequence giftsText;
        Drawable[] giftsDrawables;
        NumberItem commodityNumberIt;
    }

    public interface IGoodsCountChangeListener{
        void goodsCountChange(List<ResSelecRetailGoodsListEnitity> list);
    }

    private IGoodsCountChangeListener mListener;
    /**
     * Null is ignored, so once a listener is set it cannot be cleared through this method.
     */
    public void setGoodsCountChangeListener(IGoodsCountChangeListener listener){
        if (null != listener)
            mListener = listener;
    }
}
