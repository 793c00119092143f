/*
 * Caches the views of one goods card for a RecyclerView: picture, name, style number, total
 * quantity, total money, and an EditableListLinearLayout for the goods entries. The class is
 * package-private, so it can only be used from this package.
 */
package com.draratra.eshangle.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draratra.ey.app.R;
import com.draratra.frame.view.layout.EditableListLinearLayout;

class MyViewHolder extends RecyclerView.ViewHolder{

    public ImageView ivGoodPic;
    public TextView tvGoodName, tvStyleNum, tvOneGoodTotalNum, tvOneGoodTotalMoy;
    public EditableListLinearLayout llGoodsList;

    /**
     * Each view is looked up once when the holder is created, so binding code can use the public
     * fields without calling findViewById again.
     */
    public MyViewHolder(View view) {
        super(view);

        ivGoodPic = (ImageView) view.findViewById(R.id.iv_goodPic);
        tvGoodName = (TextView) view.findViewById(R.id.tv_goodName);
        tvStyleNum = (TextView) view.findViewById(R.id.tv_styleNum);
        tvOneGoodTotalNum = (TextView) view.findViewById(R.id.tv_oneGoodTotalNum);
        tvOneGoodTotalMoy = (TextView) view.findViewById(R.id.tv_oneGoodTotalMoy);
        llGoodsList= (EditableListLinearLayout) view.findViewById(R.id.llGoodsList);
    }
}
