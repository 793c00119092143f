/*
 * A form for sending a league application for an entry found by search. The entry arrives as an
 * intent extra and fills read-only fields. The user must then pick a customer in
 * ClientListActivity, whose result sets memberId. Tapping the save icon checks leagType: existing
 * or pending relations only show a toast, and any other type sends the application through API
 * "002024" and closes the screen on success.
 */
package com.draratra.eshangle.view.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draratra.eshangle.model.enitity.response.ResSearchLeagueInfoEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.Map;
import java.util.WeakHashMap;

public class LeagueAddActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_CLIENT_ID = 100;
    /**
     * This default instance is replaced in initData by the entity passed under the class's simple
     * name.
     */
    private ResSearchLeagueInfoEnitity enitity = new ResSearchLeagueInfoEnitity();
    private EditItem ediUserType, ediLoginName, ediAddress, ediPhone, ediSelectCustomers;
    /**
     * Set only from the customer picker's result in onActivityResult. While it is empty, addLeague
     * refuses to submit.
     */
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_add_league);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        ediUserType = (EditItem) findViewById(R.id.amal_userType);
        ediLoginName = (EditItem) findViewById(R.id.amal_loginName);
        ediAddress = (EditItem) findViewById(R.id.amal_address);
        ediPhone = (EditItem) findViewById(R.id.amal_phone);
        ediSelectCustomers = (EditItem) findViewById(R.id.amal_selectCustomer);
    }

    @Override
    protected void initListener() {
        ediSelectCustomers.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("新建加盟");
        imvRight.setImageResource(R.drawable.com_ic_save);
        imvRight.setVisibility(View.VISIBLE);
        // The caller must put the entity under ResSearchLeagueInfoEnitity's simple class name,
        // because setData reads it right away.
        enitity = (ResSearchLeagueInfoEnitity) this.getIntent().getSerializableExtra(ResSearchLeagueInfoEnitity.class.getSimpleName());
        setData();
    }

    private void setData() {
        ediUserType.setValue(enitity.getUserTypeName());
        ediLoginName.setValue(enitity.getLoginName());
        ediAddress.setValue(enitity.getAddress());
        ediPhone.setValue(enitity.getTelephone());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == imvRight) {
            addLeague();
        } else if (view == ediSelectCustomers) {
            Intent addClientIntent = new Intent(this, ClientListActivity.class);
            addClientIntent.putExtra("isFromLeague", true);
            // The picker is opened in league mode and scoped to the searched entry's orgId. Its
            // reply arrives in onActivityResult under REQUEST_CLIENT_ID.
            addClientIntent.putExtra("downOrgId", enitity.getOrgId());
            this.startToActivityForResult(addClientIntent, REQUEST_CLIENT_ID);
        }
    }

    private void addLeague() {
        if (StringUtil.isEmpty(memberId)) {
            ToastUtil.showToast("请选择客户！");
            return;
        }
        // Types "1" and "3" count as already joined, and "2", "4", "5" and "6" as an application
        // still pending. Only other values reach the request. Example: leagType "0" with a picked
        // customer sends the application, while "4" only shows the pending toast.
        if (enitity.getLeagType().equals("1") || enitity.getLeagType().equals("3")) {
            ToastUtil.showToast("该用户之前已加盟！");
        } else if (enitity.getLeagType().equals("5") || enitity.getLeagType().equals("6")) {
            ToastUtil.showToast("之前已发送过加盟申请，等待对方验证");
        } else if (enitity.getLeagType().equals("2") || enitity.getLeagType().equals("4")) {
            ToastUtil.showToast("之前已发送过加盟申请，等待对方验证");
        } else {
            WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
            map.put("goodIds", ""); //默认为空
            // The entry's current leagType is sent back unchanged, together with the picked
            // memberId and the entry's orgId.
            map.put("leagType", enitity.getLeagType());
            map.put("memberId", memberId);  //客户信息ID
            map.put("orgId", enitity.getOrgId());  //组织CODE

            RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002024", map), "002024", className, true, new NetStatusListener() {
                @Override
                public void onSuccess(String apiNum, String response) throws Exception {
                    ToastUtil.showToast("申请加盟已发送，等待对方确认");
                    finishToActivity();
                }

                @Override
                public void onFailure() throws Exception {

                }

                @Override
                public void onError(String errorcode, String errormsg) throws Exception {
                    ToastUtil.showToast(errormsg);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves memberId and the customer field as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CLIENT_ID://客户名称
                if (data == null) {
                    return;
                }
                // The picker returns "memberId", which is kept for submission, and "memberName",
                // which is only displayed.
                memberId = data.getStringExtra("memberId");
                String memberName = data.getStringExtra("memberName");
                ediSelectCustomers.setValue(memberName);
                break;

        }
    }
}
