/*
 * Picks an industry for the chosen shop type and role, asks the server to prepare a matching trial
 * account, then logs into it and opens the main screen. A grid tap builds the account name, and
 * request 800009 sends it with a user type derived from shopType. On success the app host switches
 * to Config.TRIAL_HOST before login 001001 runs with a fixed password. The login response fills
 * the static User fields, starts the IM login and registers a random push alias, which request
 * 001027 reports. RESULT_OK is then set, so ExperienceActivity closes too.
 */
package com.draratra.eshangle.view.activity.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.eventbus.FinishLoginEvent;
import com.draratra.eshangle.model.enitity.other.RoleBean;
import com.draratra.eshangle.model.enitity.request.ReqLoginEnitity;
import com.draratra.eshangle.model.enitity.response.ResLoginEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.ExperienceAdapter;
import com.draratra.eshangle.view.statusbar.StatusBarUtils;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

public class ExperienceActivity2 extends BaseActivity {

    private ImageView ivBack;
    private RecyclerView rcvRole;

    /**
     * Parallel to roleHead and industryType: index i of each array describes the same grid cell.
     * All three must keep six entries in the same order.
     */
    private String[] industryName = {"男装", "女装", "童装", "皮具箱包", "鞋袜", "母婴用品"};
    private int[] roleHead = {R.drawable.type1, R.drawable.type2, R.drawable.type3,
            R.drawable.type6, R.drawable.type7, R.drawable.type5};

    private List<RoleBean> list = new ArrayList<>();
    private ExperienceAdapter mAdapter;
    private String shopType;
    private String roleTyle;
    private String phone;
    /**
     * Industry codes for each grid position. They are not consecutive; for example, position 3
     * sends "5".
     */
    private String[] industryType = {"0", "1", "2", "5", "7", "4"};
    private String experienceAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setDarkMode(getWindow());
        setContentView(R.layout.activity_experience2);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        StatusBarUtils.setMargins((RelativeLayout) findViewById(R.id.titleView), 0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        ivBack = findViewById(R.id.ivBack);
        rcvRole = findViewById(R.id.rcvRole);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra("phone");
        shopType = getIntent().getStringExtra("shopType");
        roleTyle = getIntent().getStringExtra("roleTyle");
        // Called only once, here. It adds without clearing, so a second call would duplicate the
        // six cells.
        initList();
        rcvRole.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ExperienceAdapter(list);
        rcvRole.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: shopType "1", position 3 and roleTyle "DG" give "YS" + "1" + "5" + "_"
                // + "DG" = "YS15_DG".
                experienceAccount = "YS" + shopType + industryType[position] + "_" + roleTyle;
                requestExperienceAccountInfo(experienceAccount, phone, shopType);
            }
        });
    }

    private void initList() {
        for (int i = 0; i < industryName.length; i++) {
            RoleBean roleBean = new RoleBean(industryName[i], roleHead[i]);
            list.add(roleBean);
        }
    }

    /**
     * The industryName parameter carries the built account name, not an entry of the industryName
     * field. That name later becomes the login user name.
     */
    private void requestExperienceAccountInfo(String industryName, String phone, String shopType) {
        String userType = null;
        // Maps the shop code to a user type: "1" to "4", "2" to "3" and "3" to "2". Any other code
        // leaves userType null, and it is still put into the request.
        switch (shopType) {
            case "1":
                userType = "4";
                break;
            case "2":
                userType = "3";
                break;
            case "3":
                userType = "2";
                break;
        }
        WeakHashMap<String, Object> reqParams = new WeakHashMap<>();
        reqParams.put("industryName", industryName);
        reqParams.put("phone", phone);
        reqParams.put("userType", userType);

        // Both server calls in this class follow the same steps: build parameters under a service
        // code and className, send them with RequestManager.reqAPI, and handle the reply in
        // NetStatusListener callbacks.
        WeakHashMap<String, Object> reqJson = RequestParamsManager.addParams(className, "800009", reqParams);
        RequestManager.reqAPI(this, reqJson, "800009", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String s, String response) throws Exception {
                // The host must switch before loginNext, so the login and every later request go
                // to the trial server instead of the previous host.
                HttpUtil.setUrl(Config.TRIAL_HOST + "/gateway.json");
                Config.setHOST(Config.TRIAL_HOST);
                // Logs in with the same account name the server was just asked to prepare.
                loginNext(industryName, "123456");
            }

            @Override
            public void onError(String s, String error) throws Exception {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void loginNext(String account, String pwd) {
        ReqLoginEnitity reqEnitity = new ReqLoginEnitity();
        reqEnitity.setUserName(account);
        reqEnitity.setUserPwd(pwd);
        reqEnitity.setDevice("Android");
        reqEnitity.setImei(DeviceUtil.getDeviceID(this));
        WeakHashMap<String, Object> reqJson = RequestParamsManager.addParamsObject(className, "001001", reqEnitity);
        RequestManager.reqAPI(this, reqJson, "001001", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String msg, String response) throws Exception {
                ResLoginEnitity resEnitity = ParseResponse.getRespObj(response, ResLoginEnitity.class);

                // Copies the response into the static User session fields that the rest of the app
                // reads. Each login overwrites them.
                User.authorizes = resEnitity.getAuthorizes();            //权限
                User.orgId = resEnitity.getOrgId();                      //集团id
                User.orgName = resEnitity.getOrgName();                  //集团名称
                User.token = resEnitity.getToken();                      //用户唯一身份令牌
                User.userId = resEnitity.getUserId();                    //用户id
                User.userName = resEnitity.getUserName();                //用户姓名
                User.userType = resEnitity.getUserType();                //用户类型
                Log.i("mike", User.userType + "");
                User.userTypeName = resEnitity.getUserTypeName();        //用户类型名称
                Log.i("mike", User.userTypeName + "");
                User.isLogin = true;
                User.isSwitchFirstPage = true;
                User.storeId = resEnitity.getStoreId();                  //门店id
                User.storeName = resEnitity.getStoreName();              //门店名称
                User.storeLogo = resEnitity.getStoreLogo();              //门店logo
                User.avatar = resEnitity.getAvatar();                    //头像地址
                User.versionType = resEnitity.getVersionType();          //版本类型
                User.activation = resEnitity.getActivation();            //是否激活
                User.accountTypeName = resEnitity.getAccountTypeName();  //用户会员等级
                User.isMgr = resEnitity.getIsMgr();                      //是否经理
                User.userSig = resEnitity.getUserSig();                  //腾讯用户签名
                User.timsId = resEnitity.getTimsId();                    //腾讯im用户Id

                // Runs after userSig and timsId are set, because loginChat reads them and returns
                // at once if either is empty.
                loginChat(User.userSig, User.timsId);

                ACacheUtil.get(ExperienceActivity2.this).put("account", account);
                ACacheUtil.get(ExperienceActivity2.this).put("password", pwd);

                // Sets isHasSaleAuth only when the sales-order permission is present. Nothing here
                // clears it, so a true value left from an earlier login stays true.
                for (String s : User.authorizes) {
                    if (s.equals("sales:orders:built")) {
                        User.isHasSaleAuth = true;
                        break;
                    }
                }
                if (User.userId != null) {
                    Set<String> set = new HashSet<>();
                    // Picks one push tag by checking, in this order, which known server host
                    // Config.HTTP_URL contains. If none matches, it falls back to LAN_DEV.
                    if (Config.HTTP_URL.contains("203.0.113.172")) {
                        set.add("WAN_YI_YANG");
                    } else if (Config.HTTP_URL.contains("erp02.erp-server.example")) {
                        set.add("WAN_TENG_XUN_YUN");
                    } else if (Config.HTTP_URL.contains("10.10.0.205")) {
                        set.add("LAN_205");
                    } else {
                        set.add("LAN_DEV");
                    }
                    // A new 24-character alias of digits and capital letters is made on each
                    // login, so commitAlias must tell the server about it.
                    String registJpushStr = randomId(24);
                    Log.i("mike", registJpushStr);
                    JPushInterface.setAliasAndTags(getApplicationContext(), registJpushStr, set, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            // Only result code 0 reports the alias to the server. Any other code
                            // leaves the alias unreported, with no message to the user.
                            if (i == 0) {
                                commitAlias(registJpushStr);
                            }
                        }
                    });
                }
                // Runs without waiting for the push or IM callbacks. RESULT_OK makes
                // ExperienceActivity finish for request 1028, and FinishLoginEvent goes to any
                // subscriber, so the experience screens close behind MainActivity.
                setResult(RESULT_OK);
                EventBus.getDefault().post(new FinishLoginEvent());
                startToActivity(MainActivity.class);
                finishToActivity();
            }

            @Override
            public void onError(String s, String error) throws Exception {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 36 symbols, digits first and then capital letters, drawn from by randomId.
     */
    private static final char[] CHARS = {// base 36
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
    };
    public void loginChat(String userSig, String userId) {
        if (TextUtils.isEmpty(userSig) || TextUtils.isEmpty(userId)) {
            return;
        }
        // IM login is tried only when the IM manager reports login status 3. For any other status
        // this method does nothing.
        if (TIMManager.getInstance().getLoginStatus() == 3) {
            TUIKit.login(userId, userSig, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    LogUtil.d("登录IM成功");
                    // If storeLogo is empty, the profile map stays empty but is still sent to
                    // modifySelfProfile.
                    HashMap<String, Object> profile = new HashMap<>();
                    if(!TextUtils.isEmpty(User.storeLogo)) {
                        profile.put("Tag_Profile_IM_Image", User.storeLogo);
                    }
                    TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            LogUtil.e(desc);
                        }

                        @Override
                        public void onSuccess() {
                            LogUtil.e("设置头像成功");
                        }
                    });
                }
                @Override
                public void onError(String module, int errCode, String errMsg) {
                    LogUtil.d("登录IM失败");
                }
            });
        }
    }
    /**
     * The do-while adds one character before its check and then counts down. randomId(24) adds
     * while i goes from 24 down to 1, giving 24 characters. An argument of 0 or less still gives
     * one character.
     */
    private String randomId(int i) {
        SecureRandom random = new SecureRandom();
        StringBuilder stringBuilder = new StringBuilder();
        do {
            stringBuilder.append(CHARS[random.nextInt(CHARS.length)]);
        } while (--i > 0);
        return stringBuilder.toString();
    }

    /**
     * Reports the push alias to the server with request 001027. The response body is not read; it
     * is only logged on success or shown as a toast on error.
     */
    public void commitAlias(String registJpushStr) {
        WeakHashMap<String, Object> upRequest = new WeakHashMap<>();
        upRequest.put("alias", registJpushStr);
        WeakHashMap<String, Object> upReqJson = RequestParamsManager.addParams(className, "001027", upRequest);
        RequestManager.reqAPI(this, upReqJson, "001027", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String s, String response) throws Exception {
                LogUtil.e("====服务器响应成功====" + "001027");
            }

            @Override
            public void onError(String s, String error) throws Exception {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Back closes this screen without setting a result, so ExperienceActivity stays open
            // on its role grid.
            case R.id.ivBack:
                finishToActivity();
                break;
        }
    }
}
