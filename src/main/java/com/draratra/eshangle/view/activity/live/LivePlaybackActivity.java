/*
 * Shows a finished live session's statistics and replay status, and lets the host play the replay,
 * delete it or change its privacy. initData sends request 5000009, and updateUI fills the board,
 * sets the replay panels through changeVideoStatus and stores the privacy state in mPrivacyStatus
 * and mPrivacyCode. Tapping the top-right icon re-queries privacy with 5000033 and then opens
 * PrivateLiveDialog seeded with those fields. Confirming the dialog sends 5000027, and its
 * response refreshes the fields and the lock icon. Playing reports a view count with 5000028
 * before starting PlayVideoActivity. Deleting asks for confirmation before 5000029 switches the
 * panels to the deleted state.
 */
package com.draratra.eshangle.view.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.LiveEndInfo;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.live.liveroom.widget.AudienceDetailsDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.LiveTipsDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.PrivateLiveDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.ShareLeaderboardDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.text.MessageFormat;
import java.util.WeakHashMap;

/**
 * 直播回放
 */
public class LivePlaybackActivity extends BaseActivity {

    /**
     * 直播场次 ID
     */
    private int pkId;

    /**
     * Null until request 5000009 succeeds. The play and audience-detail clicks both check it
     * before use.
     */
    private LiveEndInfo info;
    private TextView tv_users,//用户数
            tv_livePeakNumber,//观看人数峰值
            tv_likeNum,//点赞数
            tv_liveTime,//直播时长
            tv_shares,//分享数
            tv_goodClickNum,//商品点击数量
            tv_shopCart,//小助手点击数量
            tv_liveBuyNum,//直播专属订单数量
            tv_orderNum,//直播专属订单数量
            tv_orderAmount,//直播专属订单金额
            tv_liveDateTime,//直播时间
            tv_seeNum,//回看人数
            tv_recodingTime;//录播时长
    /**
     * For status 0, 1 or 2, changeVideoStatus makes one of these panels visible and hides the
     * other. Any other value leaves both as the layout set them.
     */
    private RelativeLayout rl_has_playback,//是否有回放
            rl_expired;//回放视频是否过期
    /**
     * This text is shared by the deleted and expired states.
     */
    private TextView tv_expired_tip;//已过期提示

    //是否是私密直播，1是 0不是
    private int mPrivacyStatus = 0;
    //私密直播访问码
    private String mPrivacyCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views exist for any lookups the base
        // class makes during its own onCreate.
        setContentView(R.layout.activity_live_playback_info);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        // A missing extra defaults to 0, and that id is sent in every request this screen makes,
        // whether under the key pkId or fkLiveId.
        pkId = getIntent().getIntExtra("pkId", 0);

        // The right icon acts as the privacy toggle. Its image is set later by changeLockStatus,
        // and the imvRight case in onClick starts the privacy flow.
        imvRight.setVisibility(View.VISIBLE);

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
        tv_recodingTime = findViewById(R.id.tv_recodingTime);
        tv_liveDateTime = findViewById(R.id.tv_liveDateTime);
        tv_seeNum = findViewById(R.id.tv_seeNum);

        rl_has_playback = findViewById(R.id.rl_has_playback);
        rl_expired = findViewById(R.id.rl_expired);
        tv_expired_tip = findViewById(R.id.tv_expired_tip);
    }


    @Override
    protected void initListener() {
        findViewById(R.id.tv_return_live_list).setOnClickListener(this);
        findViewById(R.id.tv_view_audience_details).setOnClickListener(this);
        findViewById(R.id.tv_leaderboard).setOnClickListener(this);
        findViewById(R.id.tv_delete_video).setOnClickListener(this);
        findViewById(R.id.img_play_video).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getLiveEndInfo(pkId);
    }


    /**
     * 获取直播结束统计信息
     *
     * @param liveId 直播ID
     */
    private void getLiveEndInfo(int liveId) {
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("pkId", liveId);
        // Uses the same interface code and parameters as the live-end screen. Here the response is
        // also read for the replay, privacy, cover and video-URL fields.
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "5000009", paramsMap);
        RequestManager.reqAPI(this, params, "5000009", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String respCode, String respMsg) throws Exception {
                info = ParseResponse.getRespObj(respMsg, LiveEndInfo.class);
                updateUI(info);
            }

            @Override
            public void onError(String respCode, String respMsg) throws Exception {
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
        if (liveEndInfo == null) {
            return;
        }
        // The page title is taken from the live name in the response rather than a fixed string.
        tvTitle.setText(liveEndInfo.getLiveName());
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

        // MessageFormat substitutes the value for {0}. If the value is a number, it is formatted
        // with locale grouping, so 1234 shows as "录播时长：1,234分钟".
        tv_recodingTime.setText(MessageFormat.format("录播时长：{0}分钟", liveEndInfo.getRecodingTime()));
        tv_liveDateTime.setText(liveEndInfo.getLiveDateTime());
        tv_seeNum.setText(MessageFormat.format("回看人数：{0}", liveEndInfo.getSeeNum()));

        //回放状态
        changeVideoStatus(liveEndInfo.getReplayStatus());

        // The privacy state is taken from this response so the fields hold values from the start.
        // The icon click still re-queries the state before opening the dialog.
        mPrivacyStatus = liveEndInfo.getPrivacyStatus();
        mPrivacyCode = liveEndInfo.getPrivacyCode();
        changeLockStatus(mPrivacyStatus);

        //直播封面图片
        ImageView img_cover = findViewById(R.id.img_cover);
        // The cover view is looked up here on each update rather than cached in initView.
        GlideUtils.loadImage(this, liveEndInfo.getLogoImg(), img_cover);
    }


    /**
     * 根据私密和公开 切换右上角 图标
     *
     * @param mPrivacyStatus 1私密 0公开
     */
    private void changeLockStatus(int mPrivacyStatus) {
        // Only the value 1 shows the locked icon. Any other value, not just 0, shows the unlocked
        // one.
        if (mPrivacyStatus == 1) {
            imvRight.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_lock));
        } else {
            imvRight.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_unlock));
        }
    }

    /**
     * 改变回放状态 0有回放 1已删除 2已过期
     *
     * @param replayStatus 回放状态
     */
    private void changeVideoStatus(int replayStatus) {
        // Status values other than 0, 1 and 2 match no case, so the panels keep their current
        // visibility.
        switch (replayStatus) {
            case 0://有回放
                rl_has_playback.setVisibility(View.VISIBLE);
                rl_expired.setVisibility(View.GONE);
                break;
            case 1://已删除
                rl_has_playback.setVisibility(View.GONE);
                rl_expired.setVisibility(View.VISIBLE);
                // The deleted and expired states share the same panel and differ only in this tip
                // text.
                tv_expired_tip.setText("回放视频已删除");
                break;
            case 2://已过期
                rl_has_playback.setVisibility(View.GONE);
                rl_expired.setVisibility(View.VISIBLE);
                tv_expired_tip.setText("回放视频已过期");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_return_live_list://返回直播列表
                finishToActivity();
                break;
            case R.id.tv_view_audience_details://观众详情
                if (info == null) {
                    break;
                }
                AudienceDetailsDialog audienceDetailsDialog = new AudienceDetailsDialog(this, pkId, info.getIsExperienceAccount());
                audienceDetailsDialog.show();
                break;
            case R.id.tv_leaderboard://查看排行榜
                ShareLeaderboardDialog shareLeaderboardDialog = new ShareLeaderboardDialog(this, pkId);
                shareLeaderboardDialog.show();
                break;
            case R.id.img_play_video://播放回放视频
                // An empty URL or missing info shows a toast and returns, so no view count is
                // reported and no player starts.
                if (info == null || TextUtils.isEmpty(info.getVideoUrl())) {
                    ToastUtil.showToast("回放视频链接为空，无法播放");
                    return;
                }
                // The count is reported before the player opens. The request is not awaited, so
                // playback starts even if the report later fails.
                recordCount(pkId);
                startActivity(new Intent(this, PlayVideoActivity.class)
                        .putExtra("videoUrl", info.getVideoUrl()));
                break;
            case R.id.tv_delete_video://删除回放视频
                // The delete request is sent only from the confirmation dialog's right button.
                ShowDeleteVideoDialog();
                break;
            case R.id.imvRight:
                //先查询状态 再设置
                inquirePrivateStatus(pkId);
            default:
                break;
        }
    }


    /**
     * 显示设置私密密码弹窗
     */
    private void showPrivateLiveDialog() {
        // The dialog is seeded from the two fields, which inquirePrivateStatus has just refreshed
        // when the dialog is opened from the icon.
        PrivateLiveDialog dialog = new PrivateLiveDialog(this, mPrivacyStatus, mPrivacyCode);
        dialog.setIOnClickListener(new PrivateLiveDialog.IOnClickListener() {
            @Override
            public void onClickLeft() {
                dialog.dismiss();
            }

            @Override
            public void onClickRight(String code, int mPrivacyStatus) {
                dialog.dismiss();
                changePrivateStatus(pkId, mPrivacyStatus, code);
            }
        });
        dialog.show();
    }

    /**
     * 查询私密直播状态
     */
    private void inquirePrivateStatus(int fkLiveId) {
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        // The live id is sent under the key fkLiveId here, while request 5000009 uses pkId for the
        // same value.
        paramsMap.put("fkLiveId", fkLiveId);
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "5000033", paramsMap);
        RequestManager.reqAPI(this, params, "5000033", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String respCode, String respMsg) throws Exception {
                // The dialog opens only after this success. On a server error a toast is shown and
                // no dialog appears.
                mPrivacyStatus = ParseResponse.getRespInt(respMsg, "privacyStatus");
                mPrivacyCode = ParseResponse.getRespString(respMsg, "privacyCode");
                changeLockStatus(mPrivacyStatus);
                showPrivateLiveDialog();
            }

            @Override
            public void onError(String respCode, String respMsg) throws Exception {
                ToastUtil.showToast(respMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 变更直播访问密码 和类型 私密直播
     */
    private void changePrivateStatus(int fkLiveId, int privacyStatus, String privacyCode) {
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("fkLiveId", fkLiveId);
        paramsMap.put("privacyStatus", privacyStatus);
        paramsMap.put("privacyCode", privacyCode);
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "5000027", paramsMap);
        RequestManager.reqAPI(this, params, "5000027", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String respCode, String respMsg) throws Exception {
                // The fields and icon are set from the values the server returns, not from what
                // was picked in the dialog, so they match the saved state.
                mPrivacyStatus = ParseResponse.getRespInt(respMsg, "privacyStatus");
                mPrivacyCode = ParseResponse.getRespString(respMsg, "privacyCode");
                changeLockStatus(mPrivacyStatus);
                ToastUtil.showToast("修改成功");
            }

            @Override
            public void onError(String respCode, String respMsg) throws Exception {
                ToastUtil.showToast(respMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }


    /**
     * 弹出删除视频 对话框
     */
    private void ShowDeleteVideoDialog() {
        // Both buttons close the dialog, and only the right one goes on to send the delete
        // request.
        LiveTipsDialog dialog = new LiveTipsDialog(this);
        dialog.setTitle("提示");
        dialog.setContent("是否删除回放视频");
        dialog.setShowButton();
        dialog.setIOnClickListener(new LiveTipsDialog.IOnClickListener() {
            @Override
            public void onClickLeft() {
                dialog.dismiss();
            }

            @Override
            public void onClickRight() {
                dialog.dismiss();
                deletePlayback(pkId);
            }
        });
        dialog.show();
    }

    /**
     * 删除回放视频
     *
     * @param fkLiveId 直播ID
     */
    private void deletePlayback(int fkLiveId) {
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("fkLiveId", fkLiveId);
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "5000029", paramsMap);
        RequestManager.reqAPI(this, params, "5000029", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String respCode, String respMsg) throws Exception {
                // On success the panels switch locally to the deleted state, status 1, without
                // reloading the statistics.
                ToastUtil.showToast("删除成功");
                // info is not refreshed here, so its video URL is still set. The play button is
                // expected to sit inside the panel that this call hides.
                changeVideoStatus(1);
            }

            @Override
            public void onError(String respCode, String respMsg) throws Exception {
                ToastUtil.showToast(respMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }


    /**
     * 播放回放前上报的数量统计接口
     */
    private void recordCount(int fkLiveId) {
        // The success result is ignored, and only server errors are shown as a toast. A failure to
        // report never blocks playback.
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("fkLiveId", fkLiveId);
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "5000028", paramsMap);
        RequestManager.reqAPI(this, params, "5000028", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String respCode, String respMsg) throws Exception {

            }

            @Override
            public void onError(String respCode, String respMsg) throws Exception {
                ToastUtil.showToast(respMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }
}
