/*
 * Lists delivery addresses. convert writes the receiver, the phone number and the area joined with
 * the address, and marks the default entry. It hands both the row and the edit icon to one shared
 * click listener, and each of those views carries its ResAddressEnitity in the tag, so the
 * listener can tell which address was tapped.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResAddressEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

//地址的适配器

public class MyAddressAdapter extends BaseCommonAdapter<ResAddressEnitity> {

    private View.OnClickListener listener;
    /**
     * Starts at -1 and changes only through setDefaultPos.
     */
    private int pos = -1;


    public MyAddressAdapter(Context context, View.OnClickListener listener, List<ResAddressEnitity> mlist, int layoutId) {
        super(context, mlist, layoutId);
        this.listener = listener;

    }

    @Override
    public void convert(ViewHolder holder, ResAddressEnitity enitity) {
        TextView tvRPerson = (TextView) holder.getView(R.id.tvReceiver);
        TextView tvDefault = (TextView) holder.getView(R.id.tvTip);
        TextView tvMobile = (TextView) holder.getView(R.id.tvPhoneNo);
        TextView tvAddressCont = (TextView) holder.getView(R.id.tvText);
        ImageView imgEdit = (ImageView) holder.getView(R.id.imvEndIcon);
        ImageView imgIconL = (ImageView) holder.getView(R.id.imvStartIcon);
        LinearLayout llitem = (LinearLayout) holder.getView(R.id.llLeftItem);

        tvRPerson.setText(enitity.getReceiver());

        // Only an isDefault of 1 shows the default tag. The else clears the text, so a recycled
        // row does not keep the mark.
        if (enitity.getIsDefault() == 1)
            tvDefault.setText("[默认]");//判断是否设置默认地址
        else
            tvDefault.setText("");

        tvMobile.setText(enitity.getMobile());

        // Area and address are joined with no separator; for example, area "A" and address "B"
        // give "AB".
        tvAddressCont.setText(enitity.getAreaInfo() + enitity.getAddress());
        imgEdit.setVisibility(View.VISIBLE);
        imgIconL.setVisibility(View.GONE);

        // Both views are tagged with the same entity and share one listener, so the listener can
        // read the address from whichever view was clicked.
        llitem.setTag(enitity);
        imgEdit.setTag(enitity);
        llitem.setOnClickListener(listener);
        imgEdit.setOnClickListener(listener);
    }

    public void setDefaultPos(int pos) {
        this.pos = pos;
    }

}
