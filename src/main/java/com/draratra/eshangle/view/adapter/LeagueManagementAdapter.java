/*
 * Shows league entries in a list. For each ResLeagueListItemEnitity, convert loads the logo from
 * the network and writes the name, phone and address. It then picks a status badge from the league
 * type code: pairs of codes map to one of three drawables, and any other code falls back to a
 * transparent image.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResLeagueListItemEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.view.widget.CircleImageView;

import java.util.List;

/**
 * @File: LeagueManagementAdapter
 * @Function:联盟管理列表Adapter
 */
public class LeagueManagementAdapter extends BaseCommonAdapter<ResLeagueListItemEnitity> {
    public LeagueManagementAdapter(Context context, List<ResLeagueListItemEnitity> mlist, int layoutId) {
        super(context, mlist, layoutId);

    }

    @Override
    public void convert(ViewHolder holder, ResLeagueListItemEnitity enitity) {
        // Views are looked up by id on every bind. The organization name, telephone and full
        // address go into the lmil_leagueName, lmil_leaguePhone and lmil_leagueAddress views.
        CircleImageView Iv_manIcon = (CircleImageView) holder.getView(R.id.lmil_isOnline);
        TextView Tv_manName = (TextView) holder.getView(R.id.lmil_leagueName);
        TextView Tv_manSex = (TextView) holder.getView(R.id.lmil_leaguePhone);
        TextView Tv_manTime = (TextView) holder.getView(R.id.lmil_leagueAddress);
        ImageView leagType=(ImageView) holder.getView(R.id.lmil_leagType);

        // A null logo sets the image to transparent, so a recycled row does not keep the previous
        // item's logo.
        if (enitity.getLogoSrc()!=null){
            ImageUtil.getInstance().loadNetImage(enitity.getLogoSrc(),Iv_manIcon);
        }else {
            Iv_manIcon.setImageResource(android.R.color.transparent);
        }

        Tv_manName.setText(enitity.getOrgName());
        Tv_manSex.setText(enitity.getTelephone());
        Tv_manTime.setText(enitity.getFullAddress());

        // Codes "1" and "3" show the join icon, "2" and "4" show the validation-in-progress icon,
        // and "5" and "6" show the agree icon. For example, a type of "4" shows the
        // validation-in-progress icon.
        if (enitity.getLeagType().equals("1")||enitity.getLeagType().equals("3")){
            leagType.setImageResource(R.drawable.com_ic_list_join);
        }else if (enitity.getLeagType().equals("2")||enitity.getLeagType().equals("4")) {
            leagType.setImageResource(R.drawable.com_ic_list_in_the_validation_process);
        }else if (enitity.getLeagType().equals("5")||enitity.getLeagType().equals("6")){
            leagType.setImageResource(R.drawable.com_ic_agree);
        }else {
            // Any other code clears the badge, so a recycled row does not show a badge left over
            // from an earlier item.
            leagType.setImageResource(android.R.color.transparent);

        }
    }

}
