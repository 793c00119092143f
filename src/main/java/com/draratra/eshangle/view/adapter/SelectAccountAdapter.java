/*
 * Lists accounts as "user type label: login name" and shows a tick only on the row whose position
 * equals the stored selection. The caller sets that selection with setCurSelPos. That method only
 * stores the value, so the caller must also redraw the list for the tick to move.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResResetPasswordEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class SelectAccountAdapter extends BaseCommonAdapter<ResResetPasswordEnitity.UserInfoEnitity> {
    /**
     * The value -1 means no row is selected, because row positions start at 0.
     */
    private int curSelPos = -1;
    public SelectAccountAdapter(Context context, List<ResResetPasswordEnitity.UserInfoEnitity> mDatas, int resourceId) {
        super(context, mDatas, resourceId);
    }

    @Override
    public void convert(ViewHolder holder, ResResetPasswordEnitity.UserInfoEnitity enitity) {
        TextView tvAccount = holder.getView(R.id.tvAccount);

        tvAccount.setText(getUserType(enitity.getUserType()) +": "+  enitity.getLoginName() );
        ImageView imvSelect = holder.getView(R.id.imvSelect);

        // INVISIBLE keeps the tick's space in the layout, so the account text stays in the same
        // place whether or not the row is selected.
        if(holder.getPosition() == curSelPos){
            imvSelect.setVisibility(View.VISIBLE);
        }else{
            imvSelect.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * This only stores the position and does not refresh any row.
     */
    public void setCurSelPos(int curSelPos) {
        this.curSelPos = curSelPos;
    }

    /**
     * Codes 1 to 4 get their own labels. Code 5 and any other number fall back to the ordinary
     * user label, so 7 gives "普通用户".
     */
    private String getUserType(int userType){
         /*1：平台用户登录，
         2：智慧品牌登录，
         3：智慧商贸登录，
         4：智慧门店登录，
         5：普通用户-默认*/

        String userTypeStr = "普通用户";

        if(userType == 1){
            userTypeStr = "平台用户";
        }else if(userType == 2){
            userTypeStr = "智慧品牌";
        }else if(userType == 3){
            userTypeStr = "智慧商贸";
        }else if(userType == 4){
            userTypeStr = "智慧门店";
        }else if(userType ==5){
            userTypeStr = "普通用户";
        }else{
            userTypeStr = "普通用户";
        }
        return userTypeStr;
    }

}
