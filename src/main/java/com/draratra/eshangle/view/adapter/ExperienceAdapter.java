/*
 * Shows each RoleBean as an item_experience row with the role's name in a text view. The header
 * image is set from getImg, which is passed to setImageResource and so must be a drawable resource
 * id.
 */
package com.draratra.eshangle.view.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.other.RoleBean;
import com.draratra.ey.app.R;

import java.util.List;

public class ExperienceAdapter extends BaseQuickAdapter<RoleBean,BaseViewHolder> {

    public ExperienceAdapter( @Nullable List<RoleBean> data) {
        super(R.layout.item_experience, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, RoleBean item) {
        helper.setText(R.id.tvRoleName,item.getName());
        ImageView imageView=helper.getView(R.id.ivHeader);
        imageView.setImageResource(item.getImg());
    }
}
