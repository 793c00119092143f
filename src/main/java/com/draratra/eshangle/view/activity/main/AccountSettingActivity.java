/*
 * First step of opening an account. The user picks a role with three top tabs and, for the first
 * tab only, an account class in a radio group, then enters an account, a password and an optional
 * email. Tab clicks and radio changes rewrite the two string codes userStatus and accountType that
 * travel with this input. When checkAccount accepts the input, it hands everything to
 * AccountSettingActivity2 for a result. A RESULT_OK reply closes this screen as well, and any
 * other result leaves it open for edits.
 */
package com.draratra.eshangle.view.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.WebviewActivity;
import com.draratra.eshangle.view.statusbar.StatusBarUtils;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.PatternUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * 个人信息
 */
public class AccountSettingActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTop1,tvTop2,tvTop3;
    private EditItem ediAccount,ediPwd,ediEmail;
    private Button btnStart;
    private TextView tvTip;
    private RadioGroup rg_store;
    private RadioButton rb_store1,rb_store2;
    /**
     * Starts at 4 to match tvTop1, which initData marks as selected; each tab click overwrites it.
     */
    private String userStatus="4";// 0 员工：购销存操作员    3:经营单位S店    2:供应商C店  1:业务销售员  4业主
    /**
     * Starts at 2, the same value the radio listener sets when updateUI checks rb_store3.
     */
    private String accountType="2";//账号属性 0员工类   1 超级用户类  2 老板类
    /**
     * The phone number from the starting Intent. It is null when the extra is absent, and it is
     * only used to prefill the account field.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setDarkMode(getWindow());
        setContentView(R.layout.activity_account_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        RelativeLayout rlTitle = findViewById(R.id.titleView);
        StatusBarUtils.setMargins(rlTitle, 0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

         ivBack = findViewById(R.id.ivBack);
         tvTop1 = findViewById(R.id.tvTop1);
         tvTop2 = findViewById(R.id.tvTop2);
         tvTop3 = findViewById(R.id.tvTop3);

         ediAccount = findViewById(R.id.ediAccount);
         ediPwd = findViewById(R.id.ediPwd);
         ediEmail = findViewById(R.id.ediEmail);
        btnStart = findViewById(R.id.btnStart);
         tvTip = findViewById(R.id.tvTip);
        rg_store = findViewById(R.id.rg_store);
        rb_store1 = findViewById(R.id.rb_store1);
        rb_store2 = findViewById(R.id.rb_store2);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);

        tvTop1.setOnClickListener(this);
        tvTop2.setOnClickListener(this);
        tvTop3.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        tvTip.setOnClickListener(this);

        rg_store.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // A cleared group reports -1, which falls through to default and leaves
                // accountType unchanged.
                switch (i) {
                    case R.id.rb_store1:
                        accountType="0";//0员工类
                        break;
                    case R.id.rb_store2:
                        accountType="1";//1超级用户类
                        break;
                    case R.id.rb_store3:
                        accountType="2";//2 老板类
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    protected void initData() {
        // The first tab is marked selected directly and no click runs, so userStatus and
        // accountType keep their field defaults, which already match this tab.
        phone=getIntent().getStringExtra("phone");
        tvTop1.setSelected(true);
        tvTop2.setSelected(false);
        tvTop3.setSelected(false);
        updateUI();
    }


    private void updateUI(){
        ediAccount.setText(phone);
        // Checking rb_store3 fires the listener, so accountType is set to 2 here as well.
        rg_store.check(R.id.rb_store3);
    }



    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivBack:
                finishToActivity();
                break;
            // 0 员工：购销存操作员    3:经营单位S店    2:供应商C店  1:业务销售员  4业主
            case R.id.tvTop1:// 我是老板
                // Only this tab shows rb_store1 and rb_store2. The other two tabs hide them, so
                // for those roles accountType stays at 2.
                tvTop1.setSelected(true);
                tvTop2.setSelected(false);
                tvTop3.setSelected(false);

                // Resets the group to rb_store3 before the codes are set, so a class picked under
                // another tab does not carry over.
                clearRG();
                rb_store1.setVisibility(View.VISIBLE);
                rb_store2.setVisibility(View.VISIBLE);
                // Set again after clearRG, although checking rb_store3 there already sets 2
                // through the listener.
                accountType="2";
                userStatus="4";

                break;

            case R.id.tvTop2:
                tvTop1.setSelected(false);
                tvTop2.setSelected(true);
                tvTop3.setSelected(false);
                clearRG();
                rb_store1.setVisibility(View.GONE);
                rb_store2.setVisibility(View.GONE);
                accountType="2";
                userStatus="3";
                break;

            case R.id.tvTop3:// 我是供应商
                tvTop1.setSelected(false);
                tvTop2.setSelected(false);
                tvTop3.setSelected(true);
                clearRG();
                rb_store1.setVisibility(View.GONE);
                rb_store2.setVisibility(View.GONE);
                accountType="2";
                userStatus="2";
                break;

            case R.id.btnStart:
                checkAccount();
                break;

            case R.id.tvTip:
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("title","衣云注册协议");
                intent.putExtra("url", Config.REGISTRATION_AGREEMENT);
                startToActivity(intent);
                break;
        }
    }

    private void clearRG(){
        // RadioGroup.check does nothing when the id is already checked. Clearing first makes the
        // next check a real change, so the listener runs and resets accountType to 2 even when
        // rb_store3 was already selected.
        rg_store.clearCheck();
        rg_store.check(R.id.rb_store3);
    }

    private void checkAccount(){
        String account=ediAccount.getText();
        String pwd=ediPwd.getText();
        String email=ediEmail.getText();
        // The checks run in order and stop at the first failure with a toast. The email is
        // optional and is only checked for format when it is not empty.
        if (StringUtil.isEmpty(account)) {
            ToastUtil.showToast("请输入账号");
            return;
        }else if(StringUtil.isEmpty(pwd)){
            ToastUtil.showToast("请输入密码");
            return;
        }else if(pwd.length()<6||pwd.length()>18){
            ToastUtil.showToast("密码不能小于6位或大于18位");
            return;
        }else if(!StringUtil.isEmpty(email)&&!PatternUtil.isEmail(email)){
            ToastUtil.showToast("请输入正确的邮箱");
            return;
        }
        // Request code 1027 links this launch to onActivityResult. The "" + prefixes turn each
        // value into a String extra for the next step to read.
        startToActivityForResult(new Intent(this,AccountSettingActivity2.class)
                .putExtra("loginName",""+account).putExtra("userPwd",""+pwd).putExtra("userType",""+userStatus).putExtra("email",""+email).putExtra("accountType",accountType),1027);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1027:
                // Any other result, such as the default cancel when the user backs out of step
                // two, keeps this screen open with its input.
                if (resultCode != Activity.RESULT_OK){
                    return;
                }
                finishToActivity();
                break;
        }
    }







}
