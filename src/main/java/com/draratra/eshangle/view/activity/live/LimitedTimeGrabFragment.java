/*
 * Lets a live-room host pick one coupon, set how many to release and a start countdown in minutes,
 * and then issue or cancel a timed grab for the room in fkLiveId. On first view creation it loads
 * any active grab, and a result whose terms id is zero counts as none. The isIssue flag decides
 * whether the confirm button issues or cancels, and setButtonStatus keeps it in step with the
 * button label, input editability and countdown visibility. changeViewStatus draws the coupon card
 * or the placeholder. One CountDownTimer field drives the countdown label and is cancelled on
 * destroy, after a cancel succeeds, and when a type-16 MsgEvent arrives.
 */
package com.draratra.eshangle.view.activity.live;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.eventbus.MsgEvent;
import com.draratra.eshangle.model.enitity.request.SaveCouponEntity;
import com.draratra.eshangle.model.enitity.response.LiveCouponEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.live.liveroom.widget.CouponGrabListDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.LiveTipsDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.RegionNumberEditText;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("InflateParams")
public class LimitedTimeGrabFragment extends BaseFragment {
    /**
     * Inflated once and then reused by every later onCreateView call, so the view bindings and
     * chosen coupon survive when the fragment's view is recreated.
     */
    private View view;

    /**
     * Minutes:seconds pattern that both timers pass to DateTimeUtil.getTime for the countdown
     * label.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat df = new SimpleDateFormat("mm:ss");
    /**
     * 是否已经发放
     */
    private boolean isIssue = false;
    private TextView btn_confirm, tv_countdown;
    private ImageView view_coupon_not_selected_bg;
    /**
     * Read from the "fkLiveId" argument in initView and 0 when it is absent; sent with the query
     * and cancel requests and placed in each save entity.
     */
    private int fkLiveId;
    private RegionNumberEditText edi_send_coupons, edi_countdown_time;
    /**
     * Set only when a coupon is picked in the dialog and cleared after a cancel; saveSendCoupons
     * builds its request from it, so a grab loaded from the server does not fill it.
     */
    private LiveCouponEntity.RowsBean couponEntity;
    private FrameLayout view_coupon;
    private TextView tv_actFavModeFive, tv_joinEyd, tv_couponName, tv_couponTerm,
            tv_couponEndTime, tv_remaining_coupons, tv_icon_money;
    /**
     * A single field, so starting a new timer overwrites the reference and later cancel calls
     * reach only the newest one.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全局注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling here stops event and tick callbacks from touching views
        // after the fragment is gone.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(MsgEvent event) {
        if (event != null) {
            int type = event.getType();
            // The tv_countdown check skips events that come before the view exists, such as the
            // sticky replay delivered during register in onCreate; onCreateView fetches the sticky
            // event again once the views are bound.
            if (type == 16 && tv_countdown != null) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                tv_countdown.setText("已结束");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A reused view may still be attached to the old container; Android throws
        // IllegalStateException when a view that has a parent is added again, so it is detached
        // first.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_limited_time_grab, null);
            // initView must run first because it binds the fields that initListener and initData
            // use.
            initView();
            initListener();
            initData();
            // Replays the last sticky MsgEvent now that tv_countdown exists, since the copy
            // delivered at registration was ignored.
            MsgEvent stickyEvent = EventBus.getDefault().getStickyEvent(MsgEvent.class);
            if (stickyEvent != null) {
                onEvent(stickyEvent);
            }
        }
        return view;
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            fkLiveId = arguments.getInt("fkLiveId", 0);
        }

        view_coupon = view.findViewById(R.id.view_coupon);

        view_coupon_not_selected_bg = view.findViewById(R.id.view_coupon_not_selected_bg);

        tv_icon_money = view.findViewById(R.id.tv_icon_money);
        tv_actFavModeFive = view.findViewById(R.id.tv_actFavModeFive);
        tv_couponName = view.findViewById(R.id.tv_couponName);
        tv_joinEyd = view.findViewById(R.id.tv_joinEyd);
        tv_couponTerm = view.findViewById(R.id.tv_couponTerm);
        tv_couponEndTime = view.findViewById(R.id.tv_couponEndTime);

        edi_send_coupons = view.findViewById(R.id.edi_send_coupons);
        edi_send_coupons.setTextWatcher();
        edi_countdown_time = view.findViewById(R.id.edi_countdown_time);
        // The countdown input is limited through setRegion(10, 1); the number typed here is later
        // read as minutes.
        edi_countdown_time.setRegion(10, 1);
        edi_countdown_time.setTextWatcher();

        tv_remaining_coupons = view.findViewById(R.id.tv_remaining_coupons);
        tv_countdown = view.findViewById(R.id.tv_countdown);
        btn_confirm = view.findViewById(R.id.btn_confirm);
    }

    @Override
    protected void initListener() {
        view.findViewById(R.id.select_coupon_grab).setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Queries the server only while no coupon is chosen; because onCreateView calls this only
        // on first inflation, it runs once per fragment view.
        if (couponEntity == null) {
            requestCouponData();
        }
    }

    /**
     * ********************************************************************************************
     * 接口请求
     * ********************************************************************************************
     */

    /**
     * 查询限时抢
     */
    private void requestCouponData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkLiveId", fkLiveId);
        //分发方式 0：限时抢
        params.put("distributionMode", 0);

        // Wraps the params for request code 5000035 under className; the same code and tag go to
        // reqAPI.
        WeakHashMap<String, Object> request = RequestParamsManager.addParams(className, "5000035", params);
        RequestManager.reqAPI(mActivity, request, "5000035", className, true, new NetStatusListener() {
            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onSuccess(String requestTag, String result) throws Exception {
                LiveCouponEntity.RowsBean respObj = ParseResponse.getRespObj(result, LiveCouponEntity.RowsBean.class);
                // A zero terms id means no grab is active, so the response is then handled exactly
                // like an empty one.
                if (respObj.getFkActTermsId() == 0) {
                    respObj = null;
                }
                changeViewStatus(respObj);
                if (respObj == null) {
                    // No active grab: issue mode with both inputs locked and the countdown label
                    // hidden.
                    setButtonStatus(false, "确定发放", false, View.INVISIBLE);
                } else {
                    // Active grab: cancel mode with the inputs locked, since the released
                    // parameters cannot be changed.
                    setButtonStatus(true, "取消发放", false, View.VISIBLE);
                    // These setText calls must follow changeViewStatus, which clears both inputs.
                    edi_send_coupons.setText(String.valueOf(respObj.getRobNum()));
                    edi_countdown_time.setText(String.valueOf(respObj.getCountDown()));
                    // When the released count equals the sent count, every coupon has been taken
                    // and no timer is started.
                    if (respObj.getRobNum() == respObj.getCouponSendNum()) {
                        tv_countdown.setText("已结束");
                    } else {
                        long couponTime = respObj.getCouponTime();
                        long couponRobTime = respObj.getCouponRobTime();
                        // Wait before the grab opens; for example 600000 minus 480000 gives
                        // 120000, which CountDownTimer reads as milliseconds and shows as 02:00
                        // ticking down. A negative gap means the start has already passed.
                        long l = couponRobTime - couponTime;

                        if (l < 0) {
                            tv_countdown.setText("抢券中");
                        } else {
                            // Ticks once per second and switches the label to the grabbing text
                            // when the wait runs out.
                            countDownTimer = new CountDownTimer(l, 1000) {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    tv_countdown.setText(MessageFormat.format("倒计时{0}",
                                            DateTimeUtil.getTime(millisUntilFinished, df)));
                                }

                                @Override
                                public void onFinish() {
                                    tv_countdown.setText("抢券中");
                                }
                            };
                            countDownTimer.start();
                        }
                    }
                }
            }

            @Override
            public void onError(String requestTag, String result) throws Exception {
                ToastUtil.showToast(result);
            }
        });
    }

    /**
     * 生成优惠券限制抢实体
     *
     * @param bean
     * @param countDown
     * @param robNum
     * @return
     */
    private SaveCouponEntity generateEntity(LiveCouponEntity.RowsBean bean, int countDown, int robNum) {
        // Returns null for a null bean; saveSendCoupons only calls this once couponEntity is
        // non-null.
        if (bean == null) return null;

        SaveCouponEntity entity = new SaveCouponEntity();
        entity.setFkLiveId(fkLiveId);
        entity.setFkActTermsId(bean.getFkActTermsId());
        entity.setFkSaleActId(bean.getFkSaleActId());
        // 0 is the same distribution mode the query and cancel requests send.
        entity.setDistributionMode(0);
        entity.setCountDown(countDown);
        entity.setRobNum(robNum);
        return entity;
    }

    /**
     * 发送优惠券
     *
     * @param countDown
     * @param robNum
     */
    private void saveSendCoupons(int countDown, int robNum) {
        // The list is empty when no coupon is chosen; sendCoupon blocks that case before this is
        // reached.
        List<SaveCouponEntity> couponReqEntities = new ArrayList<>();
        if (couponEntity != null) {
            couponReqEntities.add(generateEntity(couponEntity, countDown, robNum));
        }

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        WeakHashMap<String, Object> request = RequestParamsManager
                .addParamsList(className, "5000031", params, "saveCoupon", couponReqEntities);
        RequestManager.reqAPI(mActivity, request, "5000031", className, true, new NetStatusListener() {
            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onSuccess(String requestTag, String result) throws Exception {
                ToastUtil.showToast("发送成功");
                // The server's couponTime is stored on the entity together with the values just
                // sent, so subscribers of the event get the full state.
                Long respLong = ParseResponse.getRespLong(result, "couponTime");
                if (couponEntity != null) {
                    couponEntity.setCountDown(countDown);
                    couponEntity.setCouponTime(respLong);
                    couponEntity.setRobNum(robNum);
                    // Type 13 carries the released count and the updated entity to other
                    // subscribers.
                    EventBus.getDefault()
                            .post(new MsgEvent(13, robNum, couponEntity));
                }

                setButtonStatus(true, "取消发放", false, View.VISIBLE);

                // Converts minutes to milliseconds: a countdown of 5 gives 5 * 1000 * 60 = 300000,
                // so the label starts near 05:00.
                countDownTimer = new CountDownTimer(countDown * 1000 * 60, 1000) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tv_countdown.setText(MessageFormat.format("倒计时{0}",
                                DateTimeUtil.getTime(millisUntilFinished, df)));
                    }

                    @Override
                    public void onFinish() {
                        tv_countdown.setText("抢券中");
                    }
                };
                countDownTimer.start();
            }

            @Override
            public void onError(String requestTag, String result) throws Exception {
                ToastUtil.showToast(result);
            }
        });
    }

    /**
     * 取消发放
     */
    private void cancelSendCoupons() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkLiveId", fkLiveId);
        params.put("distributionMode", 0);

        WeakHashMap<String, Object> request = RequestParamsManager.addParams(className, "5000034", params);
        RequestManager.reqAPI(mActivity, request, "5000034", className, true, new NetStatusListener() {
            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onSuccess(String requestTag, String result) throws Exception {
                ToastUtil.showToast("取消成功");
                // Type 17 tells other subscribers that the grab was cancelled.
                EventBus.getDefault().post(new MsgEvent(17));

                // Back to issue mode with the inputs editable again and the countdown hidden.
                setButtonStatus(false, "确定发放", true, View.INVISIBLE);

                if(countDownTimer != null){
                    countDownTimer.cancel();
                }

                // Clearing the selection and rendering null shows the not-selected placeholder, so
                // a new coupon must be picked before the next release.
                couponEntity = null;
                changeViewStatus(couponEntity);
            }

            @Override
            public void onError(String requestTag, String result) throws Exception {
                ToastUtil.showToast(result);
            }
        });
    }

    /**
     * 设置按钮 状态
     *
     * @param status    状态
     * @param btnText   按钮文字
     * @param ediStatus 输入状态
     * @param tvStatus  是否可见
     */
    @SuppressLint("SetTextI18n")
    private void setButtonStatus(boolean status, String btnText, boolean ediStatus, int tvStatus) {
        // isIssue is the only flag sendCoupon reads to choose between issuing and cancelling.
        isIssue = status;
        btn_confirm.setText(btnText);
        // Passing false to setFocusableInTouchMode stops touch focus, which locks the inputs while
        // a grab is live.
        edi_send_coupons.setFocusableInTouchMode(ediStatus);
        edi_countdown_time.setFocusableInTouchMode(ediStatus);
        tv_countdown.setVisibility(tvStatus);
    }

    /**
     * 改变UI状态
     */
    @SuppressLint("SetTextI18n")
    private void changeViewStatus(LiveCouponEntity.RowsBean respObj) {
        // Resets the count and inputs before branching, so the null case shows 0 remaining and
        // empty fields.
        tv_remaining_coupons.setText(MessageFormat.format("（券剩余{0}张）", 0));
        edi_send_coupons.setText("");
        edi_countdown_time.setText("");
        if (respObj == null) {
            view_coupon.setVisibility(View.GONE);
            view_coupon_not_selected_bg.setVisibility(View.VISIBLE);
        } else {
            view_coupon.setVisibility(View.VISIBLE);
            view_coupon_not_selected_bg.setVisibility(View.GONE);

            // Remaining equals total minus already sent; for example 100 - 30 = 70 shows
            // "（券剩余70张）", and 70 is also passed to setRegion for the send-count input.
            int couponNum = respObj.getCouponNum() - respObj.getCouponSendNum();
            tv_remaining_coupons.setText(MessageFormat.format("（券剩余{0}张）", couponNum));

            edi_send_coupons.setRegion(couponNum, 1);

            // Size is reset on every render because an earlier long amount may have shrunk it.
            tv_actFavModeFive.setTextSize(28);
            // Type 1 shows the ActFavModeSix value with the 折 suffix and hides the currency icon;
            // any other type shows ActFavModeFive.
            if (respObj.getCouponsType() == 1) {
                //折扣
                tv_icon_money.setVisibility(View.GONE);
                tv_actFavModeFive.setText(MessageFormat.format("{0}折", respObj.getActFavModeSix()));
            } else {
                //正常
                tv_icon_money.setVisibility(View.VISIBLE);
                String s = String.valueOf(respObj.getActFavModeFive());
                // Amounts longer than three characters, such as "1000", drop to size 20 so they
                // fit.
                if (s.length() > 3) {
                    tv_actFavModeFive.setTextSize(20);
                }
                tv_actFavModeFive.setText(s);
            }

            // Both flags 1 gives the general label, JoinEsl alone gives the offline label, and
            // JoinEyd alone gives the mall label; if both are 0 the earlier text is left in place.
            if (respObj.getJoinEsl() == 1 && respObj.getJoinEyd() == 1) {
                tv_joinEyd.setText("通用");
            } else if (respObj.getJoinEsl() == 1 && respObj.getJoinEyd() == 0) {
                tv_joinEyd.setText("线下使用");
            } else if (respObj.getJoinEsl() == 0 && respObj.getJoinEyd() == 1) {
                tv_joinEyd.setText("商城使用");
            }
            tv_couponName.setText(respObj.getCouponName());
            tv_couponTerm.setText(MessageFormat.format("满{0}元可用", respObj.getCouponTerm()));

            // With no begin or end time the coupon is relative and lasts couponDay days after it
            // is claimed; otherwise only the end time is shown.
            if (TextUtils.isEmpty(respObj.getCouponBeginTime()) && TextUtils.isEmpty(respObj.getCouponEndTime())) {
                //相对时间
                tv_couponEndTime.setText(MessageFormat.format("自领取后{0}天内有效", respObj.getCouponDay()));
            } else {
                tv_couponEndTime.setText(MessageFormat.format("有效期至{0}", respObj.getCouponEndTime()));
            }
        }
    }

    /**
     * ********************************************************************************************
     * 点击事件
     * ********************************************************************************************
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_coupon_grab://选择优惠券
                showCouponGrabDialog();
                break;
            case R.id.btn_confirm://确定按钮:    发放 or 取消
                // Both inputs drop focus before sendCoupon reads their text.
                edi_send_coupons.clearFocus();
                edi_countdown_time.clearFocus();
                sendCoupon();
                break;
        }
    }

    /**
     * 发送优惠券
     */
    private void sendCoupon() {
        // In issue mode it checks the coupon and both inputs before asking for confirmation; in
        // cancel mode it goes straight to the cancel prompt.
        if (!isIssue) {
            if (couponEntity == null) {
                ToastUtil.showToast("请先选择优惠券");
                return;
            }
            String sendCouponNum = edi_send_coupons.getText().toString();
            String countDownTime = edi_countdown_time.getText().toString();
            if (TextUtils.isEmpty(sendCouponNum)) {
                ToastUtil.showToast("请输入发放数");
                return;
            }
            if (TextUtils.isEmpty(countDownTime)) {
                ToastUtil.showToast("请输入开抢倒计时");
                return;
            }
            // Text is parsed with Integer.valueOf; the countdown comes first and the count second,
            // matching showConfirmReleaseDialog's parameters.
            showConfirmReleaseDialog(Integer.valueOf(countDownTime), Integer.valueOf(sendCouponNum));
        } else {
            showCancelReleaseDialog();
        }
    }

    /**
     * 显示优惠券对话框
     */
    private void showCouponGrabDialog() {
        // isIssue is passed so the dialog knows whether a grab is currently live.
        CouponGrabListDialog couponDialog = new CouponGrabListDialog(mActivity, fkLiveId, isIssue);
        couponDialog.setISelectCouponListener(new CouponGrabListDialog.ISelectCouponListener() {
            @Override
            public void onCoupon(LiveCouponEntity.RowsBean bean) {
                // Picking a coupon replaces the selection, reopens the inputs in issue mode and
                // redraws the card.
                couponEntity = bean;
                setButtonStatus(false, "确定发放", true, View.INVISIBLE);
                changeViewStatus(couponEntity);
            }
        });
        couponDialog.show();
    }

    /**
     * 显示取消发放对话框
     */
    private void showCancelReleaseDialog() {
        LiveTipsDialog dialog = new LiveTipsDialog(mActivity);
        dialog.setTitle("提示");
        dialog.setContent("取消后，观众直播间页面抢券入口消失，确认取消吗？");
        dialog.setShowButton();
        dialog.setIOnClickListener(new LiveTipsDialog.IOnClickListener() {
            @Override
            public void onClickLeft() {
                // The left button only closes the dialog.
                dialog.dismiss();
            }

            @Override
            public void onClickRight() {
                // The cancel request is sent only after the host confirms with the right button.
                dialog.dismiss();
                //取消抢券
                cancelSendCoupons();
            }
        });
        dialog.show();
    }

    /**
     * 显示确定发放对话框
     *
     * @param countDown
     * @param robNum
     */
    private void showConfirmReleaseDialog(int countDown, int robNum) {
        LiveTipsDialog dialog = new LiveTipsDialog(mActivity);
        dialog.setTitle("提示");
        dialog.setContent("提交后观众直播间显示抢券入口，设置参数不可再修改，确认发放吗？");
        dialog.setShowButton();
        dialog.setIOnClickListener(new LiveTipsDialog.IOnClickListener() {
            @Override
            public void onClickLeft() {
                dialog.dismiss();
            }

            @Override
            public void onClickRight() {
                dialog.dismiss();
                // The issue request uses the values parsed when the button was clicked, not
                // whatever is in the inputs now.
                saveSendCoupons(countDown, robNum);
            }
        });
        dialog.show();
    }
}
