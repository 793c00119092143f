/*
 * Binds one message-list row. The title, recipient type, status and send time go straight into
 * their text views, and the send count gets a 人 suffix. BaseCommonAdapter receives the item layout
 * and data list and calls convert once for each row.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.EcloundMsgListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class EcloundMsgListAdapter extends BaseCommonAdapter<EcloundMsgListEnitity> {

    public EcloundMsgListAdapter(Context context, List<EcloundMsgListEnitity> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, EcloundMsgListEnitity entity) {
        // Views are looked up through the holder by id, so the item layout passed to the
        // constructor must contain all five of these ids.
        TextView tv_msg_title = (TextView) holder.getView(R.id.tv_msg_title);
        TextView tv_membertype = (TextView) holder.getView(R.id.tv_membertype);
        TextView tv_sendNum = (TextView) holder.getView(R.id.tv_sendNum);
        TextView tv_msgstate = (TextView) holder.getView(R.id.tv_msgstate);
        TextView tv_msgtime = (TextView) holder.getView(R.id.tv_msgtime);

        String title = entity.getTitle();
        String msgStatus = entity.getMsgStatus();//状态
        String sendNum = entity.getNumber();//发送数量
        String sendTime = entity.getSendTime();
        String type = entity.getType();//发送对象类型


        // An empty field clears the view, so it does not keep text from a previously bound row.
        tv_msg_title.setText(title);
        tv_membertype.setText(type);
        tv_msgstate.setText(msgStatus);
        // A non-empty count gets the suffix, so "12" shows as "12人". An empty count shows nothing,
        // not a bare suffix.
        if(!"".equals(sendNum)){
            tv_sendNum.setText(sendNum+"人");
        }else{
            tv_sendNum.setText("");
        }
        tv_msgtime.setText(sendTime);
    }
}
