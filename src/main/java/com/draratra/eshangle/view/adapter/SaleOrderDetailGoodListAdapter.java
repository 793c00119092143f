/*
 * RecyclerView adapter for the goods of one sale order's detail. Each row shows name, style
 * number, image, money and count with unit, and below them a nested list of that item's specs.
 * Only specs whose parsed quantity is above zero are passed to the EditableListLinearLayout, which
 * inflates one spec layout per entry and fills it through the IConvert callback. The data list is
 * kept as given, and getItemCount reads its current size.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draratra.eshangle.model.enitity.response.SaleOrderDetailNewEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SaleOrderDetailGoodListAdapter extends RecyclerView.Adapter<MyViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<SaleOrderDetailNewEnitity.RowsBean> datas;

    public SaleOrderDetailGoodListAdapter(Context context, List<SaleOrderDetailNewEnitity.RowsBean> datas) {
        this.context = context;
        // The inflater is created once here and reused by onCreateViewHolder for every row.
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the row itself while the parent still
        // supplies the layout params.
        View v = inflater.inflate(R.layout.saleorderdetail_goodslist_item_layout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SaleOrderDetailNewEnitity.RowsBean itemEnitity = datas.get(position);
        holder.tvGoodName.setText(itemEnitity.getGoodsName());
        holder.tvStyleNum.setText(itemEnitity.getGoodsStyleNum());

        GlideUtils.loadImage(context, itemEnitity.getGoodsImgSrc(), holder.ivGoodPic);

        holder.tvOneGoodTotalMoy.setText(itemEnitity.getGoodsMoney());
        // Count and unit are joined directly, e.g. 5 and 件 give 5件.
        holder.tvOneGoodTotalNum.setText(itemEnitity.getGoodsNum()+itemEnitity.getGoodsUnitName());

        List<SaleOrderDetailNewEnitity.RowsBean.DetailListBean> detailList = itemEnitity.getDetailList();

        // 只显示数量大于0的规格
        List<SaleOrderDetailNewEnitity.RowsBean.DetailListBean> resultList=new ArrayList<>();
        // Example: spec quantities "2", "0" and "-1" keep only the first; a non-numeric quantity
        // makes parseDouble throw.
        for (int j = 0; j < detailList.size(); j++) {
            SaleOrderDetailNewEnitity.RowsBean.DetailListBean detailListBean = detailList.get(j);
            if(Double.parseDouble(detailListBean.getSpecgdsNum())>0)
            {
                resultList.add(detailListBean);
            }
        }

        holder.llGoodsList.setDataList(resultList, R.layout.saleorderdetail_goodlist_onespeclist_layout, new EditableListLinearLayout.IConvert<SaleOrderDetailNewEnitity.RowsBean.DetailListBean>() {
            @Override
            public void convert(View view, SaleOrderDetailNewEnitity.RowsBean.DetailListBean data) {
                TextView tvColor = (TextView) view.findViewById(R.id.tv_color);
                TextView tvSize = (TextView) view.findViewById(R.id.tv_size);
                TextView tvDetail = (TextView) view.findViewById(R.id.tv_detail);
                tvColor.setText(data.getSpecval1Name());
                tvSize.setText(data.getSpecval2Name());
                // The detail reads as price times count, e.g. ￥ 39.00*2.
                tvDetail.setText("￥ " + data.getSalePrice() + "*" + data.getSpecgdsNum());
            }


        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

}
