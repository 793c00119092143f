/*
 * Second step of opening an account. It receives the login name, password, role code, email and
 * account class from the first step, loads the goods classes for that role, and collects a company
 * name, a contact, a sex and one class. check validates these fields, and requestCompletionData
 * sends everything in a single request. On success, every open activity is closed and the login
 * screen opens. autoLogin, loginChat, commitAlias and randomId together handle sign-in: they store
 * the login reply in the static User fields, log in to Tencent IM, and register a JPush alias and
 * tags, reporting the alias to the server.
 */
package com.draratra.eshangle.view.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.draratra.eshangle.app.ActivityCollector;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.eventbus.FinishLoginEvent;
import com.draratra.eshangle.model.enitity.request.ReqLoginEnitity;
import com.draratra.eshangle.model.enitity.response.RegistryClassificationEntity;
import com.draratra.eshangle.model.enitity.response.ResLoginEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.statusbar.StatusBarUtils;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.PickerUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息2
 */
public class AccountSettingActivity2 extends BaseActivity implements PickerUtil.ISelectSexListener, PickerUtil.IClassifyListener {
    private ImageView ivBack;
    private EditItem ediName, ediPepole, ediSex, ediType;
    private Button btnStart;
    /**
     * Copied from the Intent in initData and sent back unchanged in requestCompletionData. Any of
     * them is null if its extra is missing.
     */
    private String loginName, userPwd, userType, email, accountType;

    /**
     * Replaced as a whole by the 800008 reply. Until then it is empty, so the class picker has
     * nothing to offer if opened early or if the request fails.
     */
    private List<RegistryClassificationEntity> classifyList = new ArrayList<>();
    /**
     * Holds the pkId of the class picked last, so it has at most one entry.
     */
    private List<String> strPkIDList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setDarkMode(getWindow());
        setContentView(R.layout.activity_account_setting2);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        RelativeLayout rlTitle = findViewById(R.id.titleView);
        StatusBarUtils.setMargins(rlTitle, 0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        ivBack = findViewById(R.id.ivBack);
        ediName = findViewById(R.id.ediName);
        ediPepole = findViewById(R.id.ediPepole);
        ediSex = findViewById(R.id.ediSex);
        ediType = findViewById(R.id.ediType);
        btnStart = findViewById(R.id.btnStart);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        ediSex.setOnClickListener(this);
        ediType.setOnClickListener(this);
        btnStart.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        loginName = getIntent().getStringExtra("loginName");
        userPwd = getIntent().getStringExtra("userPwd");
        userType = getIntent().getStringExtra("userType");
        email = getIntent().getStringExtra("email");
        accountType = getIntent().getStringExtra("accountType");

        // The available classes depend on the role code, so the list is loaded once per screen
        // using userType.
        requestclassify(userType);
    }


    private void requestclassify(String tag) {
        // With no role code, no request is made and classifyList stays empty.
        if (StringUtil.isEmpty(tag)) {
            return;
        }
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("userType", tag);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "800008", map), "800008", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String resp) throws Exception {
                classifyList = ParseResponse.getRespList(resp, RegistryClassificationEntity.class);
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivBack:
                finishToActivity();
                break;
            case R.id.ediSex:
                PickerUtil.initSexPiceker(this, this);
                break;
            case R.id.ediType:
                // The picker is built on the current classifyList, and the position it reports
                // indexes this same list in onSelectItem.
                PickerUtil.initClassifyPiceker(this, classifyList, this);
                break;
            case R.id.btnStart:
                check();
                break;
        }
    }

    @Override
    public void onSelectSex(int sex) {
        // The picker reports 0 for male and 1 for female; any other value leaves the title
        // unchanged.
        switch (sex) {
            case 0:
                ediSex.setTitle("男");
                break;
            case 1:
                ediSex.setTitle("女");
                break;
        }
    }

    @Override
    public void onSelectItem(int position) {
        // position comes from the picker built on classifyList and is used as a direct index into
        // it.
        RegistryClassificationEntity entity = classifyList.get(position);
        ediType.setTitle(entity.getText());
        // Only the id of the latest pick is kept and sent as fkClassIds, matching the title.
        strPkIDList.clear();
        strPkIDList.add(entity.getPkId());
    }


    private void check() {
        String name = ediName.getText();
        String pepole = ediPepole.getText();
        String sex = ediSex.getTitle();
        String type = ediType.getTitle();

        // The checks stop at the first failure. An empty title, or one still containing the
        // placeholder words 性别 or 经营商品类型, counts as no choice made.
        if (StringUtil.isEmpty(name)) {
            ToastUtil.showToast("请输入企业名称");
            return;
        } else if (StringUtil.isEmpty(pepole)) {
            ToastUtil.showToast("请输入联系人");
            return;
        } else if (StringUtil.isEmpty(sex) || sex.contains("性别")) {
            ToastUtil.showToast("请选择联系人性别");
            return;
        } else if (StringUtil.isEmpty(type) || type.contains("经营商品类型")) {
            ToastUtil.showToast("请选择经营商品类型");
            return;
        }
        // The server codes differ from the picker's: 男 becomes 1 and 女 becomes 2. A male pick,
        // reported by the picker as 0, is therefore sent as sex 1.
        int ss = 0;
        if (sex.equals("男")) {
            ss = 1;
        } else if (sex.equals("女")) {
            ss = 2;
        }

        requestCompletionData(name,pepole,ss);

    }


    /**
     * Sends the first step's values and this screen's input together under code 800005. userTel
     * reuses loginName, and fkClassIds is the id list itself, holding one id once a class has been
     * picked.
     */
    private void requestCompletionData(String orgName,String userName,int sex) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("loginName", loginName);
        map.put("userPwd", userPwd);
        map.put("userType", userType);
        map.put("email", email);
        map.put("sex", sex);
        map.put("userTel", loginName);
        map.put("orgName", orgName);
        map.put("userName", userName);
        map.put("fkClassIds", strPkIDList);
        map.put("accountType", accountType);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "800005", map,true), "800005", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String resp) throws Exception {
                ToastUtil.showToast("开通成功");
                // All open activities are closed before the login screen starts, so pressing back
                // on the login screen does not lead into the sign-up steps.
                ActivityCollector.finishAll();
                startToActivity(NewLoginActivity.class);
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        }, true);
    }


    /**
     * Signs in with the given credentials under code 001001, adding the device type and device id
     * to the request.
     */
    private void autoLogin(final String name, String password) {
        ReqLoginEnitity reqLoginEnitity = new ReqLoginEnitity();
        reqLoginEnitity.setUserName(name);
        reqLoginEnitity.setUserPwd(password);
        reqLoginEnitity.setDevice("Android");
        reqLoginEnitity.setImei(DeviceUtil.getDeviceID(this));

        RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(className, "001001", reqLoginEnitity), "001001", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String resp) throws Exception {
                ResLoginEnitity loginEnitity = ParseResponse.getRespObj(resp, ResLoginEnitity.class);
                //保存用户数据
                User.authorizes = loginEnitity.getAuthorizes();
                User.orgId = loginEnitity.getOrgId();
                User.orgName = loginEnitity.getOrgName();
                User.token = loginEnitity.getToken();
                User.userId = loginEnitity.getUserId();
                User.userName = loginEnitity.getUserName();
                User.userType = loginEnitity.getUserType();
                User.userTypeName = loginEnitity.getUserTypeName();
                User.isLogin = true;
                User.isSwitchFirstPage = true;

                User.storeId = loginEnitity.getStoreId();
                User.storeName = loginEnitity.getStoreName();
                User.storeLogo = loginEnitity.getStoreLogo();
                User.avatar = loginEnitity.getAvatar();
                User.activation = loginEnitity.getActivation();

                User.accountTypeName = loginEnitity.getAccountTypeName();
                User.userForName = loginEnitity.getUserForName();

                User.isMgr = loginEnitity.getIsMgr();


                //IM数据
                User.userSig = loginEnitity.getUserSig();
                User.timsId = loginEnitity.getTimsId();
                // Starts IM login with the values just stored. The callbacks report later, so the
                // rest of this method does not wait for the outcome.
                loginChat(User.userSig, User.timsId);

                // Sets isHasSaleAuth as soon as the exact permission string is found. This code
                // only ever sets it to true, so with no match it keeps its earlier value.
                for (String s : User.authorizes) {
                    if (s.equals("sales:orders:built")) {
                        User.isHasSaleAuth = true;
                        break;
                    }
                }
                if (User.userId != null) {
                    Set<String> tags = new LinkedHashSet<>();
                    // The push tag names the server environment by testing substrings of
                    // Config.HTTP_URL in order. The first match wins, and LAN_DEV is used when
                    // none match.
                    if (Config.HTTP_URL.contains("203.0.113.10")) {
                        tags.add("WAN_YI_YANG");
                    } else if (Config.HTTP_URL.contains("api.example")) {
                        tags.add("WAN_TENG_XUN_YUN");
                    } else if (Config.HTTP_URL.contains("10.10.0.205")) {
                        tags.add("LAN_205");
                    } else {
                        tags.add("LAN_DEV");
                    }
                    // A new 24-character alias is generated on every login. gotResult runs for any
                    // outcome; the alias is sent to the server only when the code i is 0.
                    String registJpushStr=randomId(24);
                    JPushInterface.setAliasAndTags(getApplicationContext(), registJpushStr, tags, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            LogUtil.e("设置tags成功" + i);
                            if (i == 0) {
                                commitAlias(registJpushStr);
                            }
                        }
                    });
                }
                // RESULT_OK lets AccountSettingActivity, which started this screen with request
                // code 1027, finish as well. FinishLoginEvent is posted for any subscribers before
                // MainActivity opens and this screen closes.
                setResult(Activity.RESULT_OK);
                EventBus.getDefault().post(new FinishLoginEvent());
                startToActivity(MainActivity.class);
                finishToActivity();
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }




    /**
     * 登录IM
     */
    public void loginChat(String sign, String timsId) {
        // Without both a signature and an IM id there is nothing to log in with, so IM login is
        // skipped.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(timsId)) {
            return;
        }
        // 3 = 未登录状态
        if (TIMManager.getInstance().getLoginStatus() == 3) {
            // Any status other than 3 skips the login, so no second login is started.
            TUIKit.login(timsId, sign, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {

                    LogUtil.d("登录IM成功");
                    HashMap<String, Object> profileMap = new HashMap<>();
                    // The store logo becomes the IM avatar only when it is present; otherwise
                    // modifySelfProfile is still called, with an empty map.
                    if (!TextUtils.isEmpty(User.storeLogo)) {
                        profileMap.put("Tag_Profile_IM_Image", User.storeLogo);
                    }
                    TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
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



    public void  commitAlias(String regjpushStr){
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // Sends the alias that JPush just accepted to the server under code 001027, so the server
        // holds the same value the device registered.
        map.put("alias", regjpushStr);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001027", map), "001027", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String resp) throws Exception {

                LogUtil.e("服务器响应成功====001027");
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }





    // 生成Jpush唯一标识
    private static final char[] CHARS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
            'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',};
    /**
     * Each character is drawn uniformly from the 36 digits and capital letters in CHARS. The
     * do-while appends before counting down, so a length of 24 gives 24 characters, and a length
     * of 0 or less still gives one.
     */
    private String randomId(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        do {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        } while (--length > 0);
        return sb.toString();
    }




}
