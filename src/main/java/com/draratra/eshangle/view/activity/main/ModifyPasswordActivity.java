/*
 * Drives the change-password screen: three masked fields are validated locally, and valid input
 * becomes request 001011 carrying the old and new password. On success the session is marked
 * logged out, the web cache folder and the cached "firstPage" entry are deleted, and a
 * "closeActivity" broadcast is sent. NewLoginActivity then replaces this screen. check both
 * validates and builds the request map kept in the map field, so modifyPassword must call it
 * before sending.
 */
package com.draratra.eshangle.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.FileUtil;
import com.draratra.frame.controller.util.PatternUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

/**
 * 修改密码界面
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditItem ediOldPassword;  //旧密码
    private EditItem ediPassword;     //新密码
    private EditItem ediRePassword;   //确认新密码
    private Button btnEnter;              //确认按钮
    /**
     * Request parameters built by check and sent by modifyPassword; null until check passes once.
     */
    private WeakHashMap<String, Object> map;  //请求信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_modify_password);
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        ediOldPassword = (EditItem) findViewById(R.id.ediOldPassword);
        ediPassword = (EditItem) findViewById(R.id.ediPassword);
        ediRePassword = (EditItem) findViewById(R.id.ediRePassword);
        btnEnter = (Button) findViewById(R.id.btnEnter);
    }

    /**
     * 初始化控件监听事件
     */
    @Override
    protected void initListener() {
        btnEnter.setOnClickListener(this);
    }

    /**
     * 初始化当前界面数据
     */
    @Override
    protected void initData() {
        tvTitle.setText("修改密码");
        ediOldPassword.setAlwaysShowClear(true);
        ediPassword.setAlwaysShowClear(true);
        ediRePassword.setAlwaysShowClear(true);
        //隐藏密码
        ediOldPassword.setEditInputTypePassword();
        ediPassword.setEditInputTypePassword();
        ediRePassword.setEditInputTypePassword();
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnEnter) {
            modifyPassword();
        }
    }

    /**
     * 检查是否正确
     */
    private boolean check() {
        String oldPassword = ediOldPassword.getText().toString();
        String password = ediPassword.getText().toString();
        String rePassword = ediRePassword.getText().toString();

        // Checks run in order, and the first failure toasts and returns false. The order is: any
        // empty field, mismatch between the two new entries, new length outside 6 to 18 inclusive,
        // new equal to old, then Chinese characters in any field. Length is tested only on the new
        // password, since the confirmation must equal it by then.
        if (StringUtil.isEmpty(oldPassword)) {
            ToastUtil.showToast("请输入旧密码");
            return false;
        }
        if (StringUtil.isEmpty(password)) {
            ToastUtil.showToast("请输入新密码");
            return false;
        }
        if (StringUtil.isEmpty(rePassword)) {
            ToastUtil.showToast("请输入确认密码");
            return false;
        }
        if (!rePassword.equals(password)) {
            ToastUtil.showToast("两次输入的密码不一样");
            return false;
        }
        if (password.length() < 6 || password.length() > 18) {
            ToastUtil.showToast("密码的长度应该在6-18位之间");
            return false;
        }
        if (oldPassword.equals(password)) {
            ToastUtil.showToast("新密码不能与旧密码相同!");
            return false;
        }

        if (PatternUtil.isContainChiness(oldPassword)) {
            ToastUtil.showToast("旧密码不能含有中文!");
            return false;
        }
        if (PatternUtil.isContainChiness(password)) {
            ToastUtil.showToast("新密码不能含有中文!");
            return false;
        }
        if (PatternUtil.isContainChiness(rePassword)) {
            ToastUtil.showToast("确认新密码不能含有中文!");
            return false;
        }
        // Building the map is a side effect of a passing check; modifyPassword sends whatever map
        // holds right after check returns true.
        WeakHashMap<String, Object> reqParams = new WeakHashMap<String, Object>();
        reqParams.put("oldUserPwd", oldPassword);
        reqParams.put("userPwd", password);
        map = RequestParamsManager.addParams(className, "001011", reqParams,true);

        return true;
    }

    /**
     * 修改密码
     */
    private void modifyPassword() {
        if (!check()) {
            return;
        }
        RequestManager.reqAPI(this, map, "001011", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String resStr) throws Exception {
                ToastUtil.showToast("修改密码成功");
                // Marks the session logged out and sets isSwitchFirstPage before the caches are
                // cleared.
                User.isLogin = false;
                User.isSwitchFirstPage = true;
                clearCache();
                sendBroadcast(new Intent("closeActivity"));
                startToActivity(NewLoginActivity.class);
                finishToActivity();
            }

            @Override
            public void onError(String tag, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        },true);
    }

    /**
     * 清除缓存 网页缓存和文件缓存
     * @return true 代表清除成功,false代码清除失败
     */
    private boolean clearCache() {
        // Shows loadDlg around both deletions. Each result is stored before they are combined, so
        // both removals always run. The method returns true only when the web cache folder and the
        // "firstPage" entry were both removed.
        loadDlg.show();
        boolean remove = FileUtil.deleteFile(Config.WEB_CACHE_FOLDER);
        boolean cacheRemove = ACacheUtil.get(ModifyPasswordActivity.this).remove("firstPage");

        loadDlg.dismiss();
        return remove&&cacheRemove;
    }


}
