/*
 * Displays one message entity: title, type, number, send time, status, body text and an optional
 * image loaded with GlideUtils. The entity arrives through the constructor and is written to the
 * saved state, so a recreated fragment reads it back in onCreateView. initData and onResume fill
 * the same views, so the screen is rebound from the entity on every resume.
 */
package com.draratra.eshangle.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.MsgAndMemberDetailEnitity;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;

public class MsgDetailFragment extends BaseFragment{
    private TextView tv_content;
    private TextView tv_title1;
    private TextView tv_num;
    private TextView tv_type;
    private TextView tv_sendtime;
    private TextView tv_msgstate;
    private ImageView iv_pic;
    private MsgAndMemberDetailEnitity enitity;
    private View view;
    public MsgDetailFragment() {
    }
    /**
     * The entity is kept only in a field, not in arguments; onSaveInstanceState is what carries it
     * across recreation.
     */
    public MsgDetailFragment(MsgAndMemberDetailEnitity enitity) {
        this.enitity=enitity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView finds its widgets through this field.
        view= LayoutInflater.from(getContext()).inflate(R.layout.msgdetailframent_layout, null);
        super.onCreateView(view);
        // Restores the entity after recreation; an instance made with the no-argument constructor
        // and no saved state has a null entity.
        if(savedInstanceState!=null) {
            enitity = (MsgAndMemberDetailEnitity) savedInstanceState.getSerializable("enitity");
        }
        return view;
    }

    @Override
    protected void initView() {
        tv_title1=(TextView)view.findViewById(R.id.tv_title1);
        tv_type=(TextView)view.findViewById(R.id.tv_type);
        tv_num=(TextView)view.findViewById(R.id.tv_num);
        tv_sendtime=(TextView)view.findViewById(R.id.tv_sendtime);
        tv_msgstate=(TextView)view.findViewById(R.id.tv_msgstate);
        iv_pic=(ImageView)view.findViewById(R.id.iv_pic);
        tv_content=(TextView)view.findViewById(R.id.tv_content);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the binding in initData, so the entity's current field values are shown again
        // whenever the fragment resumes.
        tv_content.setText(enitity.getMsg());
        tv_title1.setText(enitity.getTitle());
        tv_msgstate.setText(enitity.getMsgStatus());
        tv_num.setText(enitity.getNumBer());
        tv_sendtime.setText(enitity.getSendTime());
        tv_type.setText(enitity.getType());
        String url=enitity.getImgUrl();
        // Only an exactly empty URL hides the image; any other value is passed to GlideUtils.
        if("".equals(url)){
            iv_pic.setVisibility(View.GONE);
        }else{
            GlideUtils.loadImage(getActivity(),url,iv_pic);
        }

    }

    @Override
    protected void initData() {
        tv_content.setText(enitity.getMsg());
        tv_title1.setText(enitity.getTitle());
        tv_msgstate.setText(enitity.getMsgStatus());
        tv_num.setText(enitity.getNumBer());
        tv_sendtime.setText(enitity.getSendTime());
        tv_type.setText(enitity.getType());
        String url=enitity.getImgUrl();
        if("".equals(url)){
            iv_pic.setVisibility(View.GONE);
        }else{
            GlideUtils.loadImage(getActivity(),url,iv_pic);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Requires the entity to be Serializable; onCreateView reads it back under the same key.
        outState.putSerializable("enitity",enitity);
    }
}
