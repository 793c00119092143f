/*
 * Runs the app's main tabbed screen. setFragments builds a list of fragments for a ViewPager,
 * adding each one only if the user holds the matching permission, and hides the tabs of the
 * fragments it leaves out. Tab clicks, the resume flag and the guide event all go through
 * selectPage, which recolors tab icons and tracks the current page in lastPage and lastFragment.
 * initData starts several server requests (service info, version check, message totals,
 * interrupted-live check) and may show an account-expiry dialog chosen by User.activation.
 * Full-screen PopupWindows, all anchored on the view field, make up an activation flow and an
 * onboarding guide.
 */
package com.draratra.eshangle.view.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EventBean;
import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.AppUpdateHelper;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.CommonUtils;
import com.draratra.eshangle.controller.util.SharePreferenceUtils;
import com.draratra.eshangle.model.bean.VersionBean;
import com.draratra.eshangle.model.enitity.eventbus.ShowGuideEvent;
import com.draratra.eshangle.model.enitity.response.LiveAbnormalEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.activity.live.BroadcastMainActivity;
import com.draratra.eshangle.view.activity.live.LiveMainActivity;
import com.draratra.eshangle.view.activity.live.liveroom.widget.AbnormalInterruptionDialog;
import com.draratra.eshangle.view.activity.report.ReportFormsFragment;
import com.draratra.eshangle.view.adapter.MyTabPageAdapter;
import com.draratra.eshangle.view.adapter.ViewPagerAdapter;
import com.draratra.eshangle.view.fragment.FirstPageFragment;
import com.draratra.eshangle.view.fragment.LiveRoomListFragment;
import com.draratra.eshangle.view.fragment.ManageFragment;
import com.draratra.eshangle.view.fragment.MineFragment;
import com.draratra.eshangle.view.fragment.analysis.AnalysisFragment;
import com.draratra.eshangle.view.receiver.MyReceiver;
import com.draratra.eshangle.view.widget.ExpirationReminderDialog;
import com.draratra.eshangle.view.widget.TabItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.FileUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String action = "ui_code_received_msg.broadcast.action";
    /**
     * Starts at position 0. setFragments sets lastFragment to the fragment at position 0.
     */
    private int lastPage = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; onKeyDown compares
     * against it to detect a second press within 2000 ms.
     */
    private long exitTime = 0;
    private ViewPager pViewPager;
    private TabItem taiAnalysis, taiLiveRoom, taiManage, taiMine, taiFirstPage;
    private MyTabPageAdapter mMainPageAdapter;
    private Fragment firstPage;
    private ManageFragment manage;
    private Fragment analysis;
    private Fragment liveRoom;
    private Fragment mine;
    /**
     * Paired with lastPage: selectPage passes it back to itself with state false to gray out the
     * previously selected tab before recording the new one.
     */
    private Fragment lastFragment;
    public ImageView imvPosition;
    public TextView tvPostition;
    /**
     * Anchor view for every popup shown with showAtLocation in this class.
     */
    private View view;
    /**
     * Created on the first showPopwindow call and kept, so that requestActivateAccount can dismiss
     * the same window after a successful activation.
     */
    private PopupWindow activationPpWindow;
    /**
     * Set to true when the activation request (800007) succeeds.
     */
    private boolean isShowActivationPop;
    /**
     * Filled from the 800006 response together with balanceMoney; until that response arrives both
     * are null, and the popup texts built from them by string concatenation would show the word
     * null.
     */
    private String payMoney;
    private String balanceMoney;
    /**
     * Window of the image-guide popup; the click handlers set up in initContentView read this
     * field when clicked, not when they are created, so they dismiss whichever window
     * showTwoPopwindow assigned last.
     */
    private PopupWindow popupWindow;
    /**
     * Shared with ViewPagerAdapter by reference, not copied.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Counts matching push events received while this activity instance is alive and is pushed to
     * the launcher icon badge; it starts at 0 for each new instance.
     */
    private int badgeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for any view lookups
        // that happen while the base class's onCreate runs.
        setContentView(R.layout.activity_main_home);
        super.onCreate(savedInstanceState);
        // Starts the Baidu statistics service for this activity.
        StatService.start(this);
    }

    /**
     * 检测是否有直播异常中断
     */
    private void requestCheckLiveStatus() {
        // Request 5000007 sends no parameters; the server decides from the session whether an
        // interrupted live session exists.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
                "5000007", map), "5000007", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String json) throws Exception {
                LiveAbnormalEntity room = ParseResponse.getRespObj(json, LiveAbnormalEntity.class);
                // A livePkid of 0 means there is nothing to resume; any other id opens the dialog,
                // whose wording is chosen by relayStatus.
                if (room.getLivePkid() != 0) {
                    showLiveAbnormalInterruptionDialog(room, room.getRelayStatus());
                }
            }

            @Override
            public void onError(String code, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 异常中断弹窗
     */
    private void showLiveAbnormalInterruptionDialog(LiveAbnormalEntity room, int relayStatus) {
        AbnormalInterruptionDialog dialog = new AbnormalInterruptionDialog(this);
        // relayStatus 0 selects the live-broadcast wording and buttons; any other value selects
        // the relay (rebroadcast) wording.
        if (relayStatus == 0) {
            dialog.setContent("检测到异常中断的直播", "检测到您有在进行中的直播被异常中断是否继续直播？");
            dialog.setButtonText("结束直播", "继续直播");
        } else {
            dialog.setContent("检测到异常中断的转播", "检测到您有在进行中的转播被异常中断是否继续转播？");
            dialog.setButtonText("结束转播", "继续转播");
        }
        dialog.setILiveActionListtener(new AbnormalInterruptionDialog.ILiveActionListtener() {

            @Override
            public void onEndLive() {
                // Ending the session goes through editLive, which reports the stop to the server
                // with the same room id.
                editLive(room.getLivePkid());
            }

            @Override
            public void onContinueLive() {
                // Both branches send the same extras (room id, anchor name and logo, liveType 1);
                // only the target screen differs, LiveMainActivity for a live broadcast and
                // BroadcastMainActivity for a relay.
                if (relayStatus == 0) { //直播继续
                    Intent intent = new Intent(MainActivity.this, LiveMainActivity.class);//直播
                    intent.putExtra("pkId", room.getLivePkid());
                    intent.putExtra("anchorName", room.getAnchorName());
                    intent.putExtra("anchorLogo", room.getAnchorLogo());
                    intent.putExtra("liveType", 1);
                    startToActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, BroadcastMainActivity.class);//转播
                    intent.putExtra("pkId", room.getLivePkid());
                    intent.putExtra("anchorName", room.getAnchorName());
                    intent.putExtra("anchorLogo", room.getAnchorLogo());
                    intent.putExtra("liveType", 1);
                    startToActivity(intent);
                }
            }
        });
        // Not cancelable, so the dialog can only be closed through one of its two buttons and the
        // user must choose to end or continue.
        dialog.setCancelable(false);//手动关闭
        dialog.show();
    }

    /**
     * 结束直播
     */
    private void editLive(int roomId) {
        // Request 5000008 carries the room id and stopImStatus "1"; a successful reply needs no
        // handling, and server errors are only shown as a toast.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pkId", roomId);
        map.put("stopImStatus", "1");
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
                "5000008", map), "5000008", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String json) throws Exception {

            }

            @Override
            public void onError(String code, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 账号到期提醒弹窗
     */
    private void showExpirationReminderDialog(String activation) {
        // The activation code is passed into the dialog, and the dialog hands it back to close()
        // when the user closes it.
        ExpirationReminderDialog dialog = new ExpirationReminderDialog(this, activation);
        dialog.setICloseDialogListener(new ExpirationReminderDialog.ICloseDialogListener() {

            @Override
            public void close(String activation) {//如果此账号被冻结、回退退出登录
                dialog.dismiss();
                // Codes "0", "4" and "5" log the user out through returnToLogin; for "2" and for
                // any other code the dialog is only dismissed and the user stays on this screen.
                switch (activation) {
                    case "0":
                        returnToLogin();
                        break;
                    case "2":

                        break;
                    case "4":
                        returnToLogin();
                        break;
                    case "5":
                        returnToLogin();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setCancelable(false);//手动关闭
        dialog.show();
    }

    /**
     * 返回登录页
     */
    private void returnToLogin() {
        // Cached login data is cleared first, then the login screen is started and this activity
        // is finished.
        clearCache();
        startToActivity(NewLoginActivity.class);
        finishToActivity();
        Intent intent = new Intent("closeActivity");
        intent.putExtra("noClose", NewLoginActivity.class.getName());
        // A closeActivity broadcast is sent, carrying the login screen's class name in the noClose
        // extra.
        sendBroadcast(intent);
    }

    /**
     * 清除缓存
     */
    private boolean clearCache() {
        // The loading dialog is shown and dismissed inside this same synchronous method.
        loadDlg.show();
        //清理web缓存
        boolean flag1 = FileUtil.deleteFile(Config.WEB_CACHE_FOLDER);
        // The result is true only when both the web-cache folder deletion and the removal of the
        // firstPage cache entry report success; the account and password removals below do not
        // affect it.
        boolean flag2 = ACacheUtil.get(this).remove("firstPage");
        //免登录
        ACacheUtil.get(this).remove("account");
        ACacheUtil.get(this).remove("password");
        //极光推送
        User.msgAmount.clear();
        // Clearing the push alias and stopping push keeps notifications for the old account from
        // arriving after logout.
        JPushInterface.setAlias(getApplicationContext(), "", null);
        JPushInterface.stopPush(getBaseContext());
        // Resets the stored order-entry mode to 1 and clears the first-login flag, so the next
        // account starts from these values.
        SharePreferenceUtils.setValue(this, "addOrderMode", 1);
        loadDlg.dismiss();
        User.isFirstLogin = false;
        return flag1 && flag2;
    }

    /**
     * 是否已展示过引导图
     */
    private boolean isShowGuide() {
        // Reads the same preferences file and key that setShowGuide writes; it returns false until
        // setShowGuide has run once.
        SharedPreferences preferences = getSharedPreferences("isShowGuide", Context.MODE_PRIVATE);
        Boolean aBoolean = preferences.getBoolean("isShowGuide", false);
        return aBoolean;
    }

    /**
     * 标记已展示引导图
     */
    private void setShowGuide() {
        SharedPreferences.Editor editor = getSharedPreferences("isShowGuide", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isShowGuide", true);
        // commit writes synchronously, so the flag is already stored when this method returns.
        editor.commit();
    }

    @Override
    protected void initView() {
        pViewPager = (ViewPager) findViewById(R.id.pViewPager);
        taiFirstPage = (TabItem) findViewById(R.id.taiFirstPage);
        taiManage = (TabItem) findViewById(R.id.taiManage);
        taiAnalysis = (TabItem) findViewById(R.id.taiAnalysis);
        taiLiveRoom = (TabItem) findViewById(R.id.taiLiveRoom);
        taiMine = (TabItem) findViewById(R.id.taiMine);
        // Four tabs start gray here; the first-page tab's colors are set only by selectPage.
        taiAnalysis.setTipTextColor(CommonUtils.getColorResource(R.color.com_gray));
        taiManage.setTipTextColor(CommonUtils.getColorResource(R.color.com_gray));
        taiLiveRoom.setTipTextColor(CommonUtils.getColorResource(R.color.com_gray));
        taiMine.setTipTextColor(CommonUtils.getColorResource(R.color.com_gray));
        view = findViewById(R.id.view);
        //带有Close标记时直接返回登录页
        if (getIntent().getStringExtra("Close") != null) {
            startToActivity(NewLoginActivity.class);
            finish();
        }
        // Must be registered for onDataSynEvent and onShowGuideEvent to receive events; it is
        // balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {
        // pageChangeListener's callbacks are all empty, so swiping the pager does not change tab
        // highlighting; only selectPage recolors tabs.
        pViewPager.setOnPageChangeListener(pageChangeListener);
        taiFirstPage.setOnClickListener(this);
        taiManage.setOnClickListener(this);
        taiAnalysis.setOnClickListener(this);
        taiLiveRoom.setOnClickListener(this);
        taiMine.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //tab+viewpager
        requestServiceInfo();
        // Creates mMainPageAdapter, which onResume, onClick, selectFirstPage and onShowGuideEvent
        // all depend on.
        setFragments();
        //版本更新
        getVersionInfo();
        //获取消息条数
        getMsgAmount();
        //检测账号是否在有效期内
        switch (User.activation) {
            case "0":
                showExpirationReminderDialog(User.activation);
                break;
            case "2":
                showExpirationReminderDialog(User.activation);

                break;
            case "4":
                showExpirationReminderDialog(User.activation);

                break;
            case "5":
                showExpirationReminderDialog(User.activation);

                break;
            default:
                break;
        }

        //检测是否有直播异常中断
        if (isHasPermission("estore:live:list")) {
            requestCheckLiveStatus();
        }
    }

    /**
     * 获取提示信息 800006
     */
    private void requestServiceInfo() {
        // When the host contains this test address the request is skipped, and the money fields
        // stay null.
        if (Config.HOST.contains("http://test02.example")) {
            return;
        }
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        RequestManager.reqAPI(MainActivity.this, RequestParamsManager.addParams(className,
                "800006", map), "800006", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String json) throws Exception {
                payMoney = ParseResponse.getRespString(json, "payMoney");
                balanceMoney = ParseResponse.getRespString(json, "balanceMoney");
            }

            @Override
            public void onError(String code, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed once: it is cleared before the jump, so later resumes stay on
        // whatever page the user picked.
        if (User.isSwitchFirstPage) {
            User.isSwitchFirstPage = false;
            List<Fragment> fragments = mMainPageAdapter.getFragments();
            selectPage(0, true, fragments.get(0));
            // Set again here because selectPage leaves lastFragment unchanged when lastPage is
            // already 0.
            lastFragment = fragments.get(0);
        }
        // Recomputes the manage tab's red-point count on every resume from the counters held in
        // MyReceiver.
        getReaMsgCount();
    }

    /**
     * 产品首页
     */
    private void showPopwindow() {

        // 利用layoutInflater获得View
        View view = LayoutInflater.from(ProjectApplication.getInstance()).inflate(R.layout.dialog_guide1, null);
        // Opens the account detail screen; this listener is attached to a fresh view on every
        // call.
        view.findViewById(R.id.rlDetail).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startToActivity(AccountDetailActivity.class);
            }
        });
        // Created only on the first call and then reused through the field.
        if (activationPpWindow == null) {
            activationPpWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        activationPpWindow.setTouchable(true);
        activationPpWindow.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        activationPpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        activationPpWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置好参数之后再show
        activationPpWindow.showAtLocation(
                this.view, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The window is passed along so the success callback can dismiss it before the
                // follow-up popup opens.
                requestActivateAccount(activationPpWindow);
            }
        });
        TextView tv_balanceMoney = view.findViewById(R.id.tv_balanceMoney);
        tv_balanceMoney.setText(balanceMoney + "元现金已经到账");
        TextView tv_payMoney = view.findViewById(R.id.tv_payMoney);
        tv_payMoney.setText("账号标准：" + payMoney + "元/（人·日）");
        TextView tv_version_description = view.findViewById(R.id.tv_version_description);
        // Without an account type name the default trade edition label is shown; otherwise the
        // name is placed inside the text, for example "门店版" produces "衣云3.0 智慧门店版 已开通！".
        if (TextUtils.isEmpty(User.accountTypeName)) {
            tv_version_description.setText("衣云3.0 智慧商贸版 已开通！");
        } else {
            tv_version_description.setText("衣云3.0 智慧" + User.accountTypeName + " 已开通！");

        }
    }

    /**
     * 激活账号 800007
     */
    private void requestActivateAccount(PopupWindow activationPpWindow) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        RequestManager.reqAPI(MainActivity.this, RequestParamsManager.addParams(className,
                "800007", map), "800007", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String json) throws Exception {
                // Only a successful activation moves on: the first popup is closed and the
                // activation-done popup opens; on error the first popup stays open and only a
                // toast appears.
                isShowActivationPop = true;
                if (activationPpWindow != null) {
                    activationPpWindow.dismiss();
                }
                showPopwindow2();
            }

            @Override
            public void onError(String code, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 功能引导弹框
     */
    private void showPopwindow2() {

        // 利用layoutInflater获得View
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_guide2, null);
        view.findViewById(R.id.rlDetail).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startToActivity(AccountDetailActivity.class);
            }
        });
        // A new local window on each call, declared final so the button's click handler can
        // dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置好参数之后再show
        popupWindow.showAtLocation(
                this.view, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Uses the same money fields as showPopwindow, so both popups show the figures from the
        // 800006 response.
        TextView tv_balanceMoney = view.findViewById(R.id.tv_balanceMoney);
        tv_balanceMoney.setText(balanceMoney + "元现金已经到账");
        TextView tv_payMoney = view.findViewById(R.id.tv_payMoney);
        tv_payMoney.setText("账号标准：" + payMoney + "元/（人·日）");
        TextView tv_activation_version = view.findViewById(R.id.tv_activation_version);
        if (TextUtils.isEmpty(User.accountTypeName)) {
            tv_activation_version.setText("激活版本:衣云3.0 智慧商贸版");

        } else {
            tv_activation_version.setText("激活版本:衣云3.0 智慧" + User.accountTypeName);

        }
    }

    /**
     * 功能列表 我
     */
    private void showPopwindow3() {

        // 利用layoutInflater获得View
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_guide3, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置好参数之后再show
        popupWindow.showAtLocation(
                this.view, Gravity.BOTTOM, 0, 0);
        TextView tv_role = view.findViewById(R.id.tv_role);
        TextView tv_version_description = view.findViewById(R.id.tv_version_description);
        // With no account type name, the role comes from User.userType codes: "2" brand, "3"
        // trade, "4" store, and any other or empty value shows "--"; with a name, both the role
        // and the version text use it.
        if (TextUtils.isEmpty(User.accountTypeName)) {
            tv_version_description.setText("使用版本：衣云智慧商贸版3.0" +
                    "\n您已是我们的正式会员，我们竭诚为您服务。");
            if (!StringUtil.isEmpty(User.userType)) {
                switch (User.userType) {
                    case "2":
                        tv_role.setText("当前角色：智慧品牌");
                        break;
                    case "3":
                        tv_role.setText("当前角色：智慧商贸");
                        break;
                    case "4":
                        tv_role.setText("当前角色：智慧门店");
                        break;
                    default:
                        tv_role.setText("当前角色：--");
                        break;
                }
            } else {
                tv_role.setText("当前角色：--");
            }
        } else {
            tv_version_description.setText("使用版本：衣云智慧" + User.accountTypeName +
                    "\n您已是我们的正式会员，我们竭诚为您服务。");
            tv_role.setText("当前角色：" + User.accountTypeName);
        }
        // Closes this guide page and opens the image guide, so the onboarding runs from this popup
        // to showTwoPopwindow.
        view.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showTwoPopwindow();
            }
        });
    }

    /**
     * 弹框图文引导
     */
    private void showTwoPopwindow() {

        // 利用layoutInflater获得View
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_guide4, null);
        // initContentView runs before the popupWindow field is assigned on the next line; its
        // click handlers still work because they read the field only when tapped.
        initContentView(view);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置好参数之后再show
        popupWindow.showAtLocation(
                this.view, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Wires a three-page inner ViewPager in which each selected page changes the background,
     * caption, dot indicator and which section overlay is uncovered.
     */
    private void initContentView(View view) {
        TextView title = view.findViewById(R.id.title);
        TextView tvNext = view.findViewById(R.id.tv_next);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        LinearLayout llBg = view.findViewById(R.id.llBg);
        ImageView pos1 = view.findViewById(R.id.pos1);
        ImageView pos2 = view.findViewById(R.id.pos2);
        ImageView pos3 = view.findViewById(R.id.pos3);
        View view2 = view.findViewById(R.id.view2);
        View view3 = view.findViewById(R.id.view3);
        View view4 = view.findViewById(R.id.view4);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip closes the guide from any page.
                popupWindow.dismiss();
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        //各个页面
        View view1 = inflater.inflate(R.layout.viewpage_item1, null);
        View viewPager2 = inflater.inflate(R.layout.viewpage_item2, null);
        View viewPager3 = inflater.inflate(R.layout.viewpage_item3, null);
        viewPager3.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button on the last page also closes the guide.
                popupWindow.dismiss();
            }
        });
        //将要分页显示的View装入数组中
        viewList.clear();
        viewList.add(view1);
        viewList.add(viewPager2);
        viewList.add(viewPager3);
        viewPager.setAdapter(new ViewPagerAdapter(viewList));
        //mViewPager加入onPageChangeListener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 1 are matched explicitly and any other position takes the third
                // style; with three pages that is only position 2.
                if (position == 0) {
                    llBg.setBackgroundResource(R.drawable.popbg1);
                    title.setText("衣云祝您提高效率、业务流程规范，其中经营管理包括商品、采购、销售、库存、财务等");
                    // The pos1 drawable marks the current dot and pos2 the others.
                    pos1.setImageResource(R.drawable.pos1);
                    pos2.setImageResource(R.drawable.pos2);
                    pos3.setImageResource(R.drawable.pos2);
                    // The overlay over the current section is made fully transparent, and the
                    // other two get semi-transparent black so they look dimmed.
                    view2.setBackgroundColor(Color.parseColor("#00000000"));
                    view3.setBackgroundColor(Color.parseColor("#50000000"));
                    view4.setBackgroundColor(Color.parseColor("#50000000"));
                } else if (position == 1) {
                    llBg.setBackgroundResource(R.drawable.popbg2);
                    title.setText("分析：可视化报表，提供多维度可视化图表分析、直观、简洁、可靠，精准把握各项经营数据");
                    pos1.setImageResource(R.drawable.pos2);
                    pos2.setImageResource(R.drawable.pos1);
                    pos3.setImageResource(R.drawable.pos2);
                    view2.setBackgroundColor(Color.parseColor("#50000000"));
                    view3.setBackgroundColor(Color.parseColor("#00000000"));
                    view4.setBackgroundColor(Color.parseColor("#50000000"));

                } else {
                    llBg.setBackgroundResource(R.drawable.popbg3);
                    title.setText("用户中心：客户、供应商、加盟管理、账号密码修改、账号退出等");
                    pos1.setImageResource(R.drawable.pos2);
                    pos2.setImageResource(R.drawable.pos2);
                    pos3.setImageResource(R.drawable.pos1);
                    view2.setBackgroundColor(Color.parseColor("#50000000"));
                    view3.setBackgroundColor(Color.parseColor("#50000000"));
                    view4.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 监听Viewpager改变事件
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Every callback is empty, so page changes made by swiping are not reflected in the tab
        // highlighting.
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {

        }
    };

    @Override
    public void handleBackgroundMessage(Message message) {
        super.handleBackgroundMessage(message);
        // A background message with what 1 is passed on as UI message 2; this class's
        // handleUiMessage has no case for 2.
        switch (message.what) {
            case 1:
                sendEmptyUiMessage(2);
                break;
        }
    }

    @Override
    public void handleUiMessage(Message message) {
        super.handleUiMessage(message);
        switch (message.what) {
            case 512:

                break;
            case 519:
                // Shows the text carried in message.obj as a toast.
                ToastUtil.showToast(message.obj.toString());
                break;
            case 532:
                // obj must be an Integer; the cast unboxes it, so any other type throws
                // ClassCastException and null throws NullPointerException.
                int obj = (int) message.obj;
                taiFirstPage.setRedPointAmount(obj);
                break;
            case 533:
                // Recomputes the manage tab count from MyReceiver's counters.
                getReaMsgCount();
                break;
            case 535:
                // The Mine tab shows the count stored under the franchise-management key of
                // User.msgAmount.
                taiMine.setRedPointAmount(User.msgAmount.get("加盟管理"));
                break;
        }
    }

    /**
     * 获取实时消息数
     */
    private void getReaMsgCount() {
        // The manage tab's red point shows the sum of four counters: stock, verification, the
        // counter read by getEcloundMsgAmount, and financial management.
        int total = MyReceiver.getStockMsgAmount() + MyReceiver.getVerifyMsgAmount() +
                MyReceiver.getEcloundMsgAmount() + MyReceiver.getFinancialManagementAmount();
        taiManage.setRedPointAmount(total);
    }

    @Override
    public void onClick(View v) {
        // Each tab looks up its fragment by type in the adapter's list and selects the index it
        // finds; a tab whose fragment was not added is hidden by setFragments, so no match is
        // expected.
        List<Fragment> fragments = mMainPageAdapter.getFragments();
        switch (v.getId()) {
            case R.id.taiFirstPage:
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof FirstPageFragment) {
                        selectPage(i, true, fragment);
                    }
                }
                break;
            case R.id.taiAnalysis:
                // Every tab except the first page requires login; without it the login screen
                // opens and the current page is kept.
                if (User.isLogin) {
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment fragment = fragments.get(i);
                        if (fragment instanceof AnalysisFragment || fragment instanceof ReportFormsFragment) {
                            selectPage(i, true, fragment);
                        }
                    }
                } else {
                    startToActivity(NewLoginActivity.class);
                }
                break;
            case R.id.taiManage:
                if (User.isLogin) {
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment fragment = fragments.get(i);
                        if (fragment instanceof ManageFragment) {
                            selectPage(i, true, fragment);
                        }
                    }
                } else {
                    startToActivity(NewLoginActivity.class);
                }
                break;
            case R.id.taiLiveRoom:
                if (User.isLogin) {
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment fragment = fragments.get(i);
                        if (fragment instanceof LiveRoomListFragment) {
                            selectPage(i, true, fragment);
                        }
                    }
                } else {
                    startToActivity(NewLoginActivity.class);
                }
                break;
            case R.id.taiMine:
                if (User.isLogin) {
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment fragment = fragments.get(i);
                        if (fragment instanceof MineFragment) {
                            selectPage(i, true, fragment);
                        }
                    }
                } else {
                    startToActivity(NewLoginActivity.class);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first press, or any press more than 2000 ms after the last toast, shows a toast
            // and records the time. For example, presses at 10000 and 11500 ms are 1500 ms apart
            // and exit, while a press at 12500 after one at 10000 is 2500 ms apart and toasts
            // again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Exiting broadcasts closeActivity before finishing this activity.
                sendBroadcast(new Intent("closeActivity"));
                finishToActivity();
            }
            // Returning true consumes the back key, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void selectFirstPage() {
        // Index 0 is whichever fragment setFragments added first; selectPage picks the tab by
        // fragment type, so the correct tab lights up even when the first-page tab is hidden.
        selectPage(0, true, mMainPageAdapter.getItem(0));
    }

    /**
     * 设置选中页
     */
    private void selectPage(int index, boolean state, Fragment fragment) {

        // With state false each branch only grays its tab and returns, without touching the pager,
        // lastPage or lastFragment; with state true it highlights the tab and continues below.
        if (fragment instanceof FirstPageFragment) {
            if (!state) {
                taiFirstPage.setIcon(R.drawable.com_ic_home_page_norma);
                taiFirstPage.setTipTextColor(CommonUtils.getColorResource(R.color.com_gray));
                return;
            } else {
                taiFirstPage.setIcon(R.drawable.com_ic_home_page_selected);
                taiFirstPage.setTipTextColor(CommonUtils.getColorResource(R.color.com_blue));
            }
        } else if (fragment instanceof ManageFragment) {
            if (!state) {
                taiManage.setTipTextColor(CommonUtils.getColorResource(R.color.com_gray));
                taiManage.setIcon(R.drawable.com_ic_operate_normal);
                return;
            } else {
                taiManage.setTipTextColor(CommonUtils.getColorResource(R.color.com_blue));
                taiManage.setIcon(R.drawable.com_ic_operate_selected);
            }
        } else if (fragment instanceof ReportFormsFragment || fragment instanceof AnalysisFragment) {
            if (!state) {
                taiAnalysis.setTipTextColor(CommonUtils.getColorResource(R.color.com_gray));
                taiAnalysis.setIcon(R.drawable.com_ic_analysis_normal);
                return;
            } else {
                taiAnalysis.setTipTextColor(CommonUtils.getColorResource(R.color.com_blue));
                taiAnalysis.setIcon(R.drawable.com_ic_analysis_selected);
            }
        } else if (fragment instanceof LiveRoomListFragment) {
            if (!state) {
                taiLiveRoom.setTipTextColor(CommonUtils.getColorResource(R.color.com_gray));
                taiLiveRoom.setIcon(R.drawable.com_ic_live_normal);
                return;
            } else {
                taiLiveRoom.setTipTextColor(CommonUtils.getColorResource(R.color.com_blue));
                taiLiveRoom.setIcon(R.drawable.com_ic_live_page_selected);
            }
        } else if (fragment instanceof MineFragment) {
            if (!state) {
                taiMine.setTipTextColor(CommonUtils.getColorResource(R.color.com_gray));
                taiMine.setIcon(R.drawable.com_ic_me_normal);
                return;
            } else {
                taiMine.setTipTextColor(CommonUtils.getColorResource(R.color.com_blue));
                taiMine.setIcon(R.drawable.com_ic_me_selected);
            }
        }
        // The recursive call only grays the old tab because state is false, so the recursion never
        // goes more than one level deep. For example, with lastPage 0 on the first page, choosing
        // Mine at index 4 highlights Mine, grays the first-page tab and sets lastPage to 4.
        if (lastPage != index) {
            selectPage(lastPage, false, lastFragment);
            lastPage = index;
            lastFragment = fragment;
        }
        // false switches pages without the scroll animation.
        pViewPager.setCurrentItem(index, false);
    }

    private void setFragments() {
        // Fragments are added in a fixed order (first page, manage, analysis, live, mine), and
        // each index in this list is the pager position that onClick and selectPage use.
        List<Fragment> fragments = new ArrayList<>();
        if (isHasPermission("app:permission:index")) {//首页
            taiFirstPage.setVisibility(View.VISIBLE);
            firstPage = new FirstPageFragment();
            fragments.add(firstPage);
        } else {
            taiFirstPage.setVisibility(View.GONE);
        }
        if (isHasPermission("app:permission:management")) {//管理
            taiManage.setVisibility(View.VISIBLE);
            manage = new ManageFragment();
            fragments.add(manage);
        } else {
            taiManage.setVisibility(View.GONE);
        }
        if (isHasPermission("app:permission:analysis")) {//分析
            taiAnalysis.setVisibility(View.VISIBLE);
            // User types "4" and "7" get the report-forms fragment and all others get the analysis
            // fragment; equals on a null User.userType throws NullPointerException.
            if (User.userType.equals("4") || User.userType.equals("7")) {
                analysis = new ReportFormsFragment();//门店
            } else {
                analysis = new AnalysisFragment();//品牌等
            }
            fragments.add(analysis);
        } else {
            taiAnalysis.setVisibility(View.GONE);
        }
        if (isHasPermission("estore:live:list")) {//直播
            taiLiveRoom.setVisibility(View.VISIBLE);
            liveRoom = new LiveRoomListFragment();
            fragments.add(liveRoom);
        } else {
            taiLiveRoom.setVisibility(View.GONE);
        }
        // Mine is added without any permission check, so the list is never empty and get(0) below
        // always succeeds; with no permissions the list is just [Mine] and Mine is page 0.
        mine = new MineFragment();
        fragments.add(mine);
        // The limit equals the number of fragments, so every fragment stays in memory and is not
        // recreated when the user switches tabs.
        pViewPager.setOffscreenPageLimit(fragments.size());
        mMainPageAdapter = new MyTabPageAdapter(getSupportFragmentManager());
        mMainPageAdapter.setFragments(fragments);
        pViewPager.setAdapter(mMainPageAdapter);
        // Matches the initial lastPage of 0, so the first real tab switch grays the right tab.
        lastFragment = fragments.get(0);
    }

    private boolean isHasPermission(String tag) {
        // An exact, case-sensitive match against each granted tag; a null User.authorizes array
        // means no permissions at all.
        boolean has = false;
        if (User.authorizes != null) {
            for (int i = 0; i < User.authorizes.length; i++) {
                if (tag.equals(User.authorizes[i])) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    /**
     * 个性化
     */
    public void updatePersonalization() {
        ((FirstPageFragment) firstPage).searchPersonalization(true);
    }

    /**
     * 获取版本信息
     */
    private void getVersionInfo() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // The version request identifies the platform as android; the parsed result and this
        // activity are passed to AppUpdateHelper.checkAppVersion.
        map.put("deviceType", "android");
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
                "001021", map), "001021", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String json) throws Exception {
                VersionBean versionBean = ParseResponse.getRespObj(json, VersionBean.class);
                AppUpdateHelper.checkAppVersion(MainActivity.this, versionBean, false);
            }

            @Override
            public void onError(String code, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 获取消息总数
     */
    private void getMsgAmount() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
                "001022", map), "001022", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String json) throws Exception {
                // The raw pushData string and this activity are passed to MyReceiver.getMsgAmount.
                String pushData = ParseResponse.getRespString(json, "pushData");
                MyReceiver.getMsgAmount(MainActivity.this, pushData);
            }

            @Override
            public void onError(String code, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in initView so the bus no longer holds a reference to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        // Tears down the IM conversation manager together with the main screen.
        ConversationManagerKit.getInstance().destroyConversation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBean.DataSynEvent event) {
        // Delivered on the main thread; extras must not be null, because contains is called on it
        // directly.
        String extras = event.getExtras();
        if (extras.contains("11004001") || extras.contains("11004002")) {
            LogUtil.e("消息数量：" + badgeCount);
            try {
                // The log line above prints the count before the increment, so with badgeCount 2
                // it logs 2 and the badge is set to 3; any exception from the badge library is
                // caught and printed, so the event handler does not fail.
                badgeCount++;
                ShortcutBadger.applyCount(this, badgeCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowGuideEvent(ShowGuideEvent event){
        // Jumps to page 0 first, then starts the onboarding chain with showPopwindow3, which leads
        // on to showTwoPopwindow.
        selectPage(0, true, mMainPageAdapter.getItem(0));
        showPopwindow3();
    }
}
