/*
 * Shows one member's profile from a MemberAndChildDetailEnitity handed in through the fragment
 * arguments: name, phone, level, sex, dates, points, balances, card number, address, remark and
 * two status icons. initView must run first, since it reads the entity back and binds every
 * widget. initData and onResume then write the same values, so the screen is filled when data is
 * set up and again on each resume. Both stop early when no entity was supplied, leaving the
 * layout's own content.
 */
package com.draratra.eshangle.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.MemberAndChildDetailEnitity;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.ey.app.R;

public class MemberAndChicldDetailMemberFragment extends BaseFragment {

    private TextView tv_memberName;	// 用户名
    private TextView tv_phone;	// 联系电话
    private TextView tv_memberLevel;	// 会员等级
    private TextView tv_sex;	// 性别
    private TextView tv_birth;	// 生日
    private TextView tv_createTime;	// 建档日期
    private TextView tv_qichuStore;	// 期初积分
    private TextView tv_store;	// 会员积分

    private TextView tv_qichuyuer;	// 期初余额

    private TextView zhanghuyuer;	// 账户余额

    private TextView tv_vipCard;	// vip卡号

    private TextView tv_address;	// 地址
    private TextView tv_remark;	// 备注
    private MemberAndChildDetailEnitity enitity;

    private ImageView iv1;
    private ImageView iv2;

    /**
     * The system makes the fragment again through this one; initView then reads enitity back from
     * the arguments. Without them it stays null, and initData and onResume then leave the fields
     * unbound.
     */
    public MemberAndChicldDetailMemberFragment(){

    }

    public MemberAndChicldDetailMemberFragment(MemberAndChildDetailEnitity enitity){
        // Stored under the same "enitity" key that initView reads; putSerializable requires the
        // entity to be Serializable.
        Bundle args = new Bundle();
        args.putSerializable("enitity", enitity);
        setArguments(args);
    }
    /**
     * Declared in this class, so every use of view here refers to this field, which holds the
     * inflated root for initView's lookups.
     */
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, and the container argument is not used.
        view = LayoutInflater.from(getContext()).inflate(R.layout.memberandchilddetailmemberfragment_layout, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            this.enitity = (MemberAndChildDetailEnitity) getArguments().getSerializable("enitity");
        }
        this.tv_memberName = view.findViewById(R.id.tv_memberName);
        this.tv_phone = view.findViewById(R.id.tv_phone);
        this.tv_memberLevel = view.findViewById(R.id.tv_memberLevel);
        this.tv_sex = view.findViewById(R.id.tv_sex);
        this.tv_birth = view.findViewById(R.id.tv_birth);
        this.tv_createTime = view.findViewById(R.id.tv_createTime);
        this.tv_qichuStore = view.findViewById(R.id.tv_qichuStore);
        this.tv_store = view.findViewById(R.id.tv_store);
        this.tv_qichuyuer = view.findViewById(R.id.tv_qichuyuer);
        this.zhanghuyuer = view.findViewById(R.id.zhanghuyuer);
        this.tv_vipCard = view.findViewById(R.id.tv_vipCard);
        this.tv_address = view.findViewById(R.id.tv_address);
        this.tv_remark = view.findViewById(R.id.tv_remark);
        this.iv1 = view.findViewById(R.id.iv1);
        this.iv2 = view.findViewById(R.id.iv2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors initData line for line, so any change to how a field is shown must be made in
        // both methods to keep them in step.
        if (this.enitity == null){
            return;
        }
        this.tv_memberName.setText(this.enitity.getMemberUserName());
        this.tv_phone.setText(this.enitity.getMemberPhone());
        this.tv_memberLevel.setText(this.enitity.getLevelName());

        String memberSex = this.enitity.getMemberSex();
        // Comparing against the constant lets a null code fall through to the empty text; "1" and
        // "2" pick the two sex labels, and any other value clears the field.
        if ("1".equals(memberSex)){
            this.tv_sex.setText("男");
        }else if ("2".equals(memberSex)){
            this.tv_sex.setText("女");
        }else{
            this.tv_sex.setText("");
        }

        this.tv_birth.setText(this.enitity.getMemberBirthday());
        this.tv_createTime.setText(this.enitity.getCreateTime());
        this.tv_qichuStore.setText(this.enitity.getInitPoint());
        this.tv_store.setText(this.enitity.getMemberIntegral());
        this.tv_qichuyuer.setText(this.enitity.getInitAmount());
        this.zhanghuyuer.setText(this.enitity.getMemberAmount());
        this.tv_vipCard.setText(this.enitity.getVipCardNum());
        this.tv_address.setText(this.enitity.getFullAddress());
        this.tv_remark.setText(this.enitity.getRemark());

        // Codes "0" and "1" get the plain store icon; every other value, null included, gets the
        // VIP icon.
        if("0".equals(this.enitity.getIsArchiving()) || "1".equals(this.enitity.getIsArchiving()))//非“翼云店VIP”图标
        {
            this.iv2.setImageResource(R.drawable.member_eyundianicon);
        }else{//翼云店VIP图标
            this.iv2.setImageResource(R.drawable.member_eyundianvipicon);
        }
        // INVISIBLE keeps iv1's space in the layout; a code other than "0" or "1" leaves iv1 as
        // the layout defines it.
        if("0".equals(this.enitity.getIsEsl())){//无ESL电子价签图标
            iv1.setVisibility(View.INVISIBLE);
        }else if("1".equals(this.enitity.getIsEsl())){//有ESL电子价签图标
            iv1.setImageResource(R.drawable.member_eslicon);
        }
    }

    @Override
    protected void initData() {
        // Without an entity the views keep the layout's text and images.
        if (this.enitity == null){
            return;
        }
        this.tv_memberName.setText(this.enitity.getMemberUserName());
        this.tv_phone.setText(this.enitity.getMemberPhone());
        this.tv_memberLevel.setText(this.enitity.getLevelName());

        String memberSex = this.enitity.getMemberSex();
        if ("1".equals(memberSex)){
            this.tv_sex.setText("男");
        }else if ("2".equals(memberSex)){
            this.tv_sex.setText("女");
        }else{
            this.tv_sex.setText("");
        }

        this.tv_birth.setText(this.enitity.getMemberBirthday());
        this.tv_createTime.setText(this.enitity.getCreateTime());
        this.tv_qichuStore.setText(this.enitity.getInitPoint());
        this.tv_store.setText(this.enitity.getMemberIntegral());
        this.tv_qichuyuer.setText(this.enitity.getInitAmount());
        this.zhanghuyuer.setText(this.enitity.getMemberAmount());
        this.tv_vipCard.setText(this.enitity.getVipCardNum());
        this.tv_address.setText(this.enitity.getFullAddress());
        this.tv_remark.setText(this.enitity.getRemark());

        if("0".equals(this.enitity.getIsArchiving()) || "1".equals(this.enitity.getIsArchiving()))//非“翼云店VIP”图标
        {
            this.iv2.setImageResource(R.drawable.member_eyundianicon);
        }else{//翼云店VIP图标
            this.iv2.setImageResource(R.drawable.member_eyundianvipicon);
        }
        if("0".equals(this.enitity.getIsEsl())){//无ESL电子价签图标
            iv1.setVisibility(View.INVISIBLE);
        }else if("1".equals(this.enitity.getIsEsl())){//有ESL电子价签图标
            iv1.setImageResource(R.drawable.member_eslicon);
        }
    }

    @Override
    protected void initListener() {

    }
}
