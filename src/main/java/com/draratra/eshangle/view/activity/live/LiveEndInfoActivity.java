/*
 * Shows the closing statistics of a live or rebroadcast session identified by the "pkId" intent
 * extra. initView reads the extras and picks the titles, and initData sends request 5000009. Its
 * success callback stores the parsed LiveEndInfo in info and fills the text views through
 * updateUI. onClick reads info and opens the audience-details dialog only after the data has
 * arrived, while the leaderboard dialog needs only pkId. The back key is swallowed, so the page is
 * left through the return button. That button first tries an IM login with the cached User
 * credentials and then calls finishToActivity.
 */
package com.draratra.eshangle.view.activity.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.LiveEndInfo;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.live.liveroom.widget.AudienceDetailsDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.ShareLeaderboardDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * @description 直播数据 Activity
 */
public class LiveEndInfoActivity extends BaseActivity {
    /**
     * 直播场次 ID
     */
    private int pkId;

    /**
     * Parsed response of request 5000009. It stays null until the request succeeds with a parsable
     * body, so onClick checks it before reading the experience-account flag.
     */
    private LiveEndInfo info;

    /**
     * 是否为转播
     */
    private boolean isBroadcast;
    /**
     * All ten views are looked up in initView. updateUI writes into every one of them, so the
     * lookups must be done before the response is handled.
     */
    private TextView tv_users,//用户数
            tv_livePeakNumber,//观看人数峰值
            tv_likeNum,//点赞数
            tv_liveTime,//直播时长
            tv_shares,//分享数
            tv_goodClickNum,//商品点击数量
            tv_shopCart,//小助手点击数量
            tv_liveBuyNum,//直播专属订单数量
            tv_orderNum,//直播专属订单数量
            tv_orderAmount;//直播专属订单金额


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views are already inflated for any
        // lookups the base class makes during its own onCreate.
        setContentView(R.layout.activity_live_end_info);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        // Hides the inherited back arrow. Together with the empty onBackPressed, this leaves the
        // return-to-list button as the only way out of the screen.
        imvBack.setVisibility(View.GONE);
        // A missing extra defaults to 0, and that value is sent unchanged as the pkId of request
        // 5000009 and passed to both dialogs.
        pkId = getIntent().getIntExtra("pkId", 0);
        isBroadcast = getIntent().getBooleanExtra("isBroadcast", false);
        TextView tv_end_status = findViewById(R.id.tv_end_status);
        TextView tv_live_data_title = findViewById(R.id.tv_live_data_title);
        // Only these three labels differ between live and rebroadcast mode. The statistics views
        // and the request are the same in both cases.
        if (isBroadcast) {
            tvTitle.setText("转播结束");
            tv_end_status.setText("转播已结束");
            tv_live_data_title.setText("转播数据");
        } else {
            tvTitle.setText("直播结束");
            tv_end_status.setText("直播已结束");
            tv_live_data_title.setText("直播数据");
        }

        tv_users = findViewById(R.id.tv_users);
        tv_livePeakNumber = findViewById(R.id.tv_livePeakNumber);
        tv_likeNum = findViewById(R.id.tv_likeNum);
        tv_liveTime = findViewById(R.id.tv_liveTime);
        tv_shares = findViewById(R.id.tv_shares);
        tv_goodClickNum = findViewById(R.id.tv_goodClickNum);
        tv_shopCart = findViewById(R.id.tv_shopCart);
        tv_liveBuyNum = findViewById(R.id.tv_liveBuyNum);
        tv_orderNum = findViewById(R.id.tv_orderNum);
        tv_orderAmount = findViewById(R.id.tv_orderAmount);
    }


    @Override
    protected void initListener() {
        // Clicks on these three buttons go to this activity's onClick, which dispatches on the
        // view id.
        findViewById(R.id.tv_return_live_list).setOnClickListener(this);
        findViewById(R.id.tv_view_audience_details).setOnClickListener(this);
        findViewById(R.id.tv_leaderboard).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Uses the pkId that initView read from the intent, so initView must already have run.
        getLiveEndInfo(pkId);
    }


    /**
     * 获取直播结束统计信息
     *
     * @param liveId 直播ID
     */
    private void getLiveEndInfo(int liveId) {
        // Parameters are keyed by name, with "pkId" carrying the session id. addParams receives
        // them together with the class name and interface code 5000009.
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("pkId", liveId);
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "5000009", paramsMap);
        // The same interface code is passed again to reqAPI. Results come back through the
        // listener's three callbacks.
        RequestManager.reqAPI(this, params, "5000009", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String respCode, String respMsg) throws Exception {
                // The parsed object is stored before updateUI runs, so onClick can use the same
                // object later for the audience dialog.
                info = ParseResponse.getRespObj(respMsg, LiveEndInfo.class);
                updateUI(info);
            }

            @Override
            public void onError(String respCode, String respMsg) throws Exception {
                // Server-side errors show the returned message. onFailure does nothing, so a
                // failed request leaves the board at its layout defaults and info stays null.
                ToastUtil.showToast(respMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }


    /**
     * 刷新数据看板UI
     */
    private void updateUI(LiveEndInfo liveEndInfo) {
        // A null parse result leaves every view unchanged.
        if (liveEndInfo == null) {
            return;
        }

        // Numbers are converted with String.valueOf because TextView.setText(int) would treat an
        // int as a string resource id.
        tv_users.setText(String.valueOf(liveEndInfo.getUsers()));
        tv_livePeakNumber.setText(String.valueOf(liveEndInfo.getLivePeakNumber()));
        tv_likeNum.setText(String.valueOf(liveEndInfo.getLikeNum()));
        tv_liveTime.setText(liveEndInfo.getLiveTime());
        tv_shares.setText(String.valueOf(liveEndInfo.getShareNum()));
        tv_goodClickNum.setText(String.valueOf(liveEndInfo.getGoodClickNum()));
        tv_shopCart.setText(String.valueOf(liveEndInfo.getShopCart()));
        tv_liveBuyNum.setText(String.valueOf(liveEndInfo.getLiveBuyNum()));
        tv_orderNum.setText(String.valueOf(liveEndInfo.getOrderNum()));
        tv_orderAmount.setText(String.valueOf(liveEndInfo.getOrderAmount()));
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch runs on the view id.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_return_live_list://返回直播列表
                // The IM login result arrives through callbacks, and finishToActivity is called
                // right after the login starts without waiting for the outcome.
                loginChat(User.userSig, User.timsId);
                finishToActivity();
                break;
            case R.id.tv_view_audience_details://观众详情
                // The audience dialog needs the experience-account flag from info, so taps before
                // the response arrives do nothing.
                if (info == null) {
                    break;
                }
                AudienceDetailsDialog audienceDetailsDialog = new AudienceDetailsDialog(this, pkId, info.getIsExperienceAccount());
                audienceDetailsDialog.show();
                break;
            case R.id.tv_leaderboard://查看排行榜
                // Only pkId is needed here, so this dialog opens even if the statistics request
                // failed.
                ShareLeaderboardDialog shareLeaderboardDialog = new ShareLeaderboardDialog(this, pkId);
                shareLeaderboardDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //防止用户返回
    }

    /**
     * 登录IM
     */
    public void loginChat(String userSig, String timsId) {
        // If either credential is empty, the method returns without attempting a login.
        if (TextUtils.isEmpty(userSig) || TextUtils.isEmpty(timsId)) {
            return;
        }
        // 3: 未登录
        if (TIMManager.getInstance().getLoginStatus() == 3) {
            // The account id is passed first and the signature second, matching TUIKit.login's
            // parameter order.
            TUIKit.login(timsId, userSig, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    LogUtil.d("登录IM成功");
                    // When no store logo is cached, the map stays empty and is still sent to
                    // modifySelfProfile.
                    HashMap<String, Object> profileMap = new HashMap<>();
                    if (!TextUtils.isEmpty(User.storeLogo)) {
                        profileMap.put("Tag_Profile_IM_Image", User.storeLogo);
                    }
                    // This runs inside the login success callback, so the avatar is updated only
                    // after the login has succeeded.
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
                    // A failed login is only logged. Leaving the screen has already gone ahead
                    // regardless of the result.
                    LogUtil.d("登录IM失败");
                }
            });
        }
    }
}
