/*
 * Settings screen with rows that open management screens, clear caches, check for updates, toggle
 * barcode recognition and log out. initView hides rows the user lacks permission for by scanning
 * User.authorizes. initData loads the current barcode setting with request 001009 into the switch,
 * and toggling the switch writes it back with request 2000023. Logging out calls 001002; on
 * success it leaves the IM session, clears local caches and credentials and moves to the login
 * screen.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.AppUpdateHelper;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.SharePreferenceUtils;
import com.draratra.eshangle.model.bean.VersionBean;
import com.draratra.eshangle.model.enitity.response.SystemBaseSettingEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.main.ModifyPasswordActivity;
import com.draratra.eshangle.view.activity.main.NewLoginActivity;
import com.draratra.eshangle.view.activity.manage.chatroomodel.SetWelcomLanuageActivity;
import com.draratra.eshangle.view.widget.CautionPopWindow;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.FileUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.util.WeakHashMap;

/**
 * 设置页面。
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row widgets found in initView; onClick tells them apart by reference.
     */
    private EditItem ediBrand;
    private EditItem ediStorage;
    private EditItem ediClientLevel;
    private EditItem ediClearCache;
    private EditItem ediModifyPassword;
    private EditItem ediAboutEsl;
    private EditItem ediCheckUpdate;
    private EditItem ediFlowGuide;
    private EditItem ediPrinterSetting;
    private EditItem ediWecomLuan;
    private EditItem ediAddOrderMod;

    private TextView tvLogout;
    private ImageView imgCaution;
    /**
     * Shows the server's barcode recognition flag: checked stands for "0" and unchecked for "1".
     */
    private Switch mSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so findViewById in the setup methods can find
        // these rows.
        setContentView(R.layout.activity_mine_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ediBrand = findViewById(R.id.ediBrand);
        ediStorage = findViewById(R.id.ediStorage);
        ediClientLevel = findViewById(R.id.ediClientLevel);
        ediClearCache = findViewById(R.id.ediClearCache);
        ediModifyPassword = findViewById(R.id.ediModifyPassword);
        ediAboutEsl = findViewById(R.id.ediAboutEsl);
        ediCheckUpdate = findViewById(R.id.ediCheckUpdate);

        ediFlowGuide = findViewById(R.id.ediFlowGuide);
        // The row is hidden but still gets a click listener; its branch in onClick does nothing.
        ediFlowGuide.setVisibility(View.GONE);//隐藏"流程引导"

        ediPrinterSetting = findViewById(R.id.ediPrinterSetting);
        ediWecomLuan = findViewById(R.id.ediWecomLuan);
        tvLogout = findViewById(R.id.tvLogout);
        ediAddOrderMod = findViewById(R.id.ediAddOrderMod);

        imgCaution = findViewById(R.id.img_caution);
        mSwitch = findViewById(R.id.switch1);


        //没有品牌权限的员工，隐藏"品牌"
        if (permission("commodity:management:brand") != -1) {
            ediBrand.setVisibility(View.VISIBLE);
        } else {
            ediBrand.setVisibility(View.GONE);
        }

        //没有仓库权限的员工，隐藏"仓库"
        if (permission("inventory:warehouse:management") != -1) {
            ediStorage.setVisibility(View.VISIBLE);
        } else {
            ediStorage.setVisibility(View.GONE);
        }

        //没有会员级别权限的的员工，隐藏"会员级别"
        if (permission("based:customer:level") != -1) {
            ediClientLevel.setVisibility(View.VISIBLE);
        } else {
            ediClientLevel.setVisibility(View.GONE);
        }

        // The same rule applies to the welcome-message row, which opens SetWelcomLanuageActivity.
        if (permission("estore:service:welcome") != -1) {
            ediWecomLuan.setVisibility(View.VISIBLE);
        } else {
            ediWecomLuan.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        ediBrand.setOnClickListener(this);
        ediStorage.setOnClickListener(this);
        ediClientLevel.setOnClickListener(this);
        ediClearCache.setOnClickListener(this);
        ediModifyPassword.setOnClickListener(this);
        ediAboutEsl.setOnClickListener(this);
        ediCheckUpdate.setOnClickListener(this);
        tvLogout.setOnClickListener(this);

        ediFlowGuide.setOnClickListener(this);
        ediPrinterSetting.setOnClickListener(this);
        ediWecomLuan.setOnClickListener(this);
        ediAddOrderMod.setOnClickListener(this);

        imgCaution.setOnClickListener(this);

        // Every change of checked state sends the new value at once; there is no separate save
        // step.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked sends "0" and unchecked sends "1". This is the same mapping
                    // getBarCodeDistinguish uses when it reads "0" as checked.
                    requset2000023("0");
                } else {
                    requset2000023("1");
                }

            }
        });
    }

    @Override
    protected void initData() {
        tvTitle.setText("设置");

        getBarCodeDistinguish();
    }

    private void getBarCodeDistinguish() {
        WeakHashMap params = new WeakHashMap<>();
        // The empty map goes to addParams for code 001009. The reply is parsed into
        // SystemBaseSettingEnitity, and only its barCodeDistinguish field is used here.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className,"001009",params), "001009", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String bizMsg) throws Exception {
                SystemBaseSettingEnitity respObj = ParseResponse.getRespObj(bizMsg,SystemBaseSettingEnitity.class);
                // Only the exact string "0" checks the switch; any other value unchecks it.
                // setChecked also fires the change listener when the state changes and the
                // listener is already attached. In that case the same value is sent back through
                // requset2000023.
                if(respObj.getBarCodeDistinguish().equals("0")){
                    mSwitch.setChecked(true);
                }else{
                    mSwitch.setChecked(false);
                }
            }

            @Override
            public void onError(String code, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void requset2000023(String barCodeDistinguish) {
        WeakHashMap params = new WeakHashMap<>();
        // barCodeDistinguish is the only field sent; it is always "0" or "1" from the switch
        // listener.
        params.put("barCodeDistinguish",barCodeDistinguish);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className,"2000023",params), "2000023", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String bizMsg) throws Exception {

            }

            @Override
            public void onError(String code, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Scans User.authorizes for an exact, case-sensitive match. A null array or no match gives -1,
     * and duplicates return the first index. Example: with authorizes {"a",
     * "based:customer:level"}, permission("based:customer:level") returns 1.
     */
    private int permission(String str) {
        if (User.authorizes != null) for (int i = 0; i < User.authorizes.length; i++) {
            if (User.authorizes[i].equals(str)) return i;
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == ediBrand) {
            Intent listIntent = new Intent(this, BrandListActivity.class);
            // Brand, storage and client-level lists are all opened with "type" set to 2.
            listIntent.putExtra("type", 2);
            startToActivity(listIntent);
        } else if (view == ediStorage) {
            Intent stroeListIntent = new Intent(this, StorageListActivity.class);
            stroeListIntent.putExtra("type", 2);
            startToActivity(stroeListIntent);
        } else if (view == ediClientLevel) {
            Intent levelListInent = new Intent(this, ClientLevelListActivity.class);
            levelListInent.putExtra("type", 2);
            startToActivity(levelListInent);
        } else if (view == ediClearCache) {
            // No "firstPage" entry may be stored yet, so only the web cache delete decides the toast.
            ACacheUtil.get(this).remove("firstPage");
            ToastUtil.showToast(FileUtil.deleteFile(Config.WEB_CACHE_FOLDER) ? "清除缓存成功" : "清除缓存失败");
        } else if (view == ediModifyPassword) {
            startToActivity(ModifyPasswordActivity.class);
        } else if (view == ediAboutEsl) {
            startToActivity(new Intent(this, AboutsEslActivity.class));
        } else if (view == tvLogout) {
            // logout runs only when the listener passed to TipDialog is invoked, so nothing is
            // sent until the user confirms.
            tipDlg = new TipDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logout();
                }
            });
            tipDlg.setContent("你确定要退出吗");
            tipDlg.show();
        } else if (view == ediCheckUpdate) {
            getVersionInfo();
        } else if (view == ediFlowGuide) {
            //"流程引导"点击不做处理
        }  else if (view == ediPrinterSetting) {
            startToActivity(new Intent(this, BluetoothPrinterSettingActivity.class));
        } else if (view == ediWecomLuan) {
            startToActivity(new Intent(this, SetWelcomLanuageActivity.class));
        } else if (view == ediAddOrderMod) {
            // The order-entry mode row opens WmarketSelModeActivity by class, with no extras.
            startToActivity(WmarketSelModeActivity.class);
        } else if (view == imgCaution) {
            showCautionPopWindow();
        }
    }

    private void showCautionPopWindow() {
        new CautionPopWindow(this).showPopupWindow(imgCaution);
    }

    //检查app更新
    private void getVersionInfo() {
        WeakHashMap params = new WeakHashMap<>();
        // deviceType is the only field sent. The reply is parsed into VersionBean and passed with
        // true to AppUpdateHelper.checkAppVersion, which decides what to show.
        params.put("deviceType", "android");
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001021", params), "001021", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String bizMsg) throws Exception {
                VersionBean respObj = ParseResponse.getRespObj(bizMsg, VersionBean.class);
                AppUpdateHelper.checkAppVersion(SettingActivity.this, respObj, true);
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String code, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }
        });
    }

    //清理缓存
    private boolean clearCache() {
        // loadDlg is shown and dismissed within this one synchronous call, around the local
        // deletions.
        loadDlg.show();
        //删除webView缓存
        boolean b1 = FileUtil.deleteFile(Config.WEB_CACHE_FOLDER);
        //清理数据本地缓存
        boolean b2 = ACacheUtil.get(this).remove("firstPage");
        //清空账号/密码
        ACacheUtil.get(this).remove("account");
        ACacheUtil.get(this).remove("password");
        // The unread-message counts and the push alias are cleared so the next account does not
        // inherit the old user's state.
        User.msgAmount.clear();//清楚未读消息数
        JPushInterface.setAlias(getApplicationContext(), "", null);//清楚别名
        JPushInterface.stopPush(getBaseContext());//停止极光推送


        // Writes 1 back to the addOrderMode preference, so a later read gets that value instead of
        // the previous user's choice.
        SharePreferenceUtils.setValue(this,"addOrderMode",1);
        loadDlg.dismiss();
        User.isFirstLogin = false;
        // Returns true only when both the web cache folder and the "firstPage" entry were removed.
        // The account and password removals do not affect the result.
        return b1 && b2;//返回清除结果
    }

    private void logout() {
        WeakHashMap params = new WeakHashMap<>();
        // The server is told first, and local state is cleared only in onSuccess. An error
        // therefore leaves everything in place and only shows a toast.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001002", params), "001002", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String bizMsg) throws Exception {
                //登录中或已登录时退出IM
                if (TIMManager.getInstance().getLoginStatus() == 1 || TIMManager.getInstance().getLoginStatus() == 2) {
                    TIMManager.getInstance().logout(new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                }
                ToastUtil.showToast("退出成功");
                // Local data is cleared before NewLoginActivity is started and this screen is
                // finished.
                clearCache();
                startToActivity(NewLoginActivity.class);
                finishToActivity();
                // The "closeActivity" broadcast carries the login screen's class name under
                // "noClose". Receivers of that action can then leave the login screen just started
                // open.
                Intent intent = new Intent("closeActivity");
                intent.putExtra("noClose", NewLoginActivity.class.getName());
                sendBroadcast(intent);
            }

            @Override
            public void onError(String code, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }
}
