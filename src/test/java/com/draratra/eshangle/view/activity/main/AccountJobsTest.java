/*
 * Runs the account screens end to end against the gateway provided by JobTest: login, session
 * takeover, password change and reset, SMS registration, free trial, version check, activation and
 * push counts. Each test drives the activities through the shared helpers (start, open, type,
 * click, toast) and then checks both the static User fields the app fills on login and the records
 * in gateway.store, so a screen's result and its server-side effect are checked together. SMS
 * codes are read from gateway.smsCodes and image codes through captcha, so a test never has to
 * know a code in advance.
 */
package com.draratra.eshangle.view.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.view.activity.mine.SettingActivity;
import com.draratra.ey.app.R;
import com.draratra.eshangle.controller.util.SharePreferenceUtils;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import gateway.Store;

/** The account jobs against the gateway. */
public class AccountJobsTest extends JobTest {

    /** A later start logs in again with the account cached by the last login. */
    @Test
    public void startLogsInWithTheCachedAccount() {
        // One login caches the account; clearing isLogin and userName afterwards means the
        // assertions pass only if the next start logs in again.
        login("store01");
        User.isLogin = false;
        User.userName = null;
        Context app = RuntimeEnvironment.getApplication();
        // Marks the agreement as already shown and the first login as done, the state a device is
        // in after an earlier login.
        SharePreferenceUtils.setValue(app, "isShowAgreement", true);
        app.getSharedPreferences("FirstLogin", Context.MODE_PRIVATE).edit().putBoolean("firstLogin", false).commit();

        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Advances the clock three seconds while the welcome screen is up, before main is entered.
        pass(Duration.ofSeconds(3));
        enterMain(welcome);
        assertTrue(User.isLogin);
        assertEquals("门店店长", User.userName);
    }

    /** A wrong password is refused; a login while another device holds the account asks first. */
    @Test
    public void loginRefusesAWrongPasswordAndAsksBeforeTakingOverASession() throws Exception {
        NewLoginActivity screen = start(NewLoginActivity.class);
        // A wrong password is refused, and the test checks the toast the screen shows.
        signIn(screen, "brand01", "654321");
        assertEquals("密码错误", toast());

        // Logs brand01 in straight at the gateway first, so the account already holds a session
        // when the screen logs in and the takeover must be confirmed in the dialog.
        post("001001", "{\"userName\":\"brand01\",\"userPwd\":\"123456\"}");
        type(screen.findViewById(R.id.ediPassword), "123456");
        click(screen.findViewById(R.id.btnLogin));
        click(find(screen, "确定"));
        enterMain(screen);
        assertEquals("品牌管理员", User.userName);
        // The alias stored for brand01 after this login is expected to be 24 characters long.
        assertTrue(Store.text(gateway.store.first("users", "loginName", "brand01"), "alias").length() == 24);
    }

    /** The new password is needed at the next login; the old one is refused. */
    @Test
    public void changedPasswordIsNeededAtTheNextLogin() {
        SettingActivity settings = settings(login("store01"));
        click(settings, "修改密码");
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class);
        type(modify.findViewById(R.id.ediOldPassword), "123456");
        type(modify.findViewById(R.id.ediPassword), "abc12345");
        type(modify.findViewById(R.id.ediRePassword), "abc12345");
        click(modify.findViewById(R.id.btnEnter));
        assertEquals("修改密码成功", toast());
        // Logging in with the old password after the change is refused, and the store holds the
        // new one.
        signIn(open(NewLoginActivity.class), "store01", "123456");
        assertEquals("密码错误", toast());
        assertEquals("abc12345", Store.text(gateway.store.first("users", "loginName", "store01"), "userPwd"));
    }

    /** A new phone registers (image code, SMS code, profile) and the new account then logs in. */
    @Test
    public void newPhoneRegistersAndThenLogsIn() {
        NewLoginActivity screen = start(NewLoginActivity.class);
        click(screen.findViewById(R.id.tvRegister));
        type(screen.findViewById(R.id.ediAccount), "13900000001");
        requestSms(screen, "13900000001");
        assertEquals("发送验证码成功!", toast());
        // Uses the code the gateway issued for this phone, so the test does not depend on its
        // value.
        type(screen.findViewById(R.id.ediMsmCode), gateway.smsCodes.get("13900000001"));
        click(screen.findViewById(R.id.btnLogin));
        AccountSettingActivity account = open(AccountSettingActivity.class);
        type(account.findViewById(R.id.ediPwd), "newpass1");
        click(account.findViewById(R.id.btnStart));
        // After the password step, the profile step opens, where name, contact, sex and trade are
        // filled in before the account is opened.
        AccountSettingActivity2 profile = open(AccountSettingActivity2.class);
        type(profile.findViewById(R.id.ediName), "新开服装店");
        type(profile.findViewById(R.id.ediPepole), "王五");
        click(profile.findViewById(R.id.ediSex));
        choose("女");
        click(profile.findViewById(R.id.ediType));
        choose("童装");
        click(profile.findViewById(R.id.btnStart));
        assertEquals("开通成功", toast());

        NewLoginActivity login = open(NewLoginActivity.class);
        signIn(login, "13900000001", "newpass1");
        enterMain(login);
        assertEquals("王五", User.userName);
        assertEquals("新开服装店", User.orgName);
        // The new account logs in with the profile's contact as userName, the shop name as orgName
        // and userType "4".
        assertEquals("4", User.userType);
    }

    /** A wrong SMS code is refused with the server's word. */
    @Test
    public void wrongSmsCodeIsRefused() {
        NewLoginActivity screen = start(NewLoginActivity.class);
        click(screen.findViewById(R.id.tvRegister));
        type(screen.findViewById(R.id.ediAccount), "13900000001");
        requestSms(screen, "13900000001");
        // Picks whichever of two codes differs from the one issued, so the code typed is always
        // wrong.
        type(screen.findViewById(R.id.ediMsmCode), "000000".equals(gateway.smsCodes.get("13900000001")) ? "111111" : "000000");
        click(screen.findViewById(R.id.btnLogin));
        assertEquals("短信验证码错误", toast());
    }

    /** Types the image code shown for the phone and asks for the SMS code. */
    private void requestSms(NewLoginActivity screen, String phone) {
        // Fills the image-code field with the code captcha reads for this phone, then asks for the
        // SMS code.
        type(screen.findViewById(R.id.ediCode), captcha(screen.findViewById(R.id.ediCode), screen.findViewById(R.id.ivCode), phone));
        click(screen.findViewById(R.id.tvMsmCode));
    }

    /** A phone starts a trial (from the register form) as a store's boss; the trial server logs the trial account in. */
    @Test
    public void freeTrialLogsInToATrialAccount() {
        NewLoginActivity screen = start(NewLoginActivity.class);
        click(screen.findViewById(R.id.tvRegister));
        type(screen.findViewById(R.id.ediAccount), "13900000002");
        // The image-code field is emptied before the form is switched to trial mode; requestSms
        // fills it afterwards.
        type(screen.findViewById(R.id.ediCode), "");
        click(screen.findViewById(R.id.tvExp));
        // The switch is confirmed by the main button's label changing.
        assertEquals("免费体验", ((TextView) screen.findViewById(R.id.btnLogin)).getText().toString());
        requestSms(screen, "13900000002");
        type(screen.findViewById(R.id.ediMsmCode), gateway.smsCodes.get("13900000002"));
        click(screen.findViewById(R.id.btnLogin));
        ExperienceActivity shop = open(ExperienceActivity.class);
        click(shop, "门店");
        click(shop, "老板");
        ExperienceActivity2 trade = open(ExperienceActivity2.class);
        // Picks the first role in the trade list, which finishes the trial setup and leads into
        // main.
        click(trade.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.rcvRole).getChildAt(0));
        enterMain(trade);
        assertEquals("4", User.userType);
        assertEquals("体验用户", User.userName);
        // The trial account stored against this phone gets a login name starting with "YS1";
        // userName is passed as the failure message.
        assertTrue(User.userName, Store.text(gateway.store.first("users", "userTel", "13900000002"), "loginName").startsWith("YS1"));
    }

    /** A forgotten password is reset with the SMS code; the new one logs in. */
    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        NewLoginActivity screen = start(NewLoginActivity.class);
        click(screen.findViewById(R.id.tvPassword));
        FindPasswordActivity find = open(FindPasswordActivity.class);
        type(find.findViewById(R.id.ediPhoneNo), "13800000002");
        // The reset screen has its own image-code field and image view, read through captcha just
        // as on the register form.
        type(find.findViewById(R.id.ediTXVerifyCode), captcha(find.findViewById(R.id.ediTXVerifyCode), find.findViewById(R.id.tvTXGetVerifyCode), "13800000002"));
        click(find.findViewById(R.id.btnNext));
        FindPasswordActivity2 reset = open(FindPasswordActivity2.class);
        type(reset.findViewById(R.id.ediVerifyCode), gateway.smsCodes.get("13800000002"));
        type(reset.findViewById(R.id.ediPassword), "reset123");
        type(reset.findViewById(R.id.ediRePassword), "reset123");
        click(reset.findViewById(R.id.btnInject));
        assertEquals("重置密码成功", toast());
        // The reset to this phone changes brand01's stored password.
        assertEquals("reset123", Store.text(gateway.store.first("users", "loginName", "brand01"), "userPwd"));
    }

    /** The running version (the manifest's 1) is not offered, on start or from the settings; a newer one on the server is. */
    @Test
    public void newerVersionIsOffered() {
        // Seeds a version equal to the running one; neither the start nor the settings check may
        // offer it.
        seed("versions", "{\"deviceType\":\"android\",\"versionCode\":1,\"versionName\":\"1.0\",\"downloadUrl\":\"" + gateway.url() + "/app.apk\"}");
        MainActivity main = login("brand01");
        assertNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        SettingActivity settings = settings(main);
        click(settings, "检查更新");
        assertEquals("已是最新版本", toast());
        // Seeding version 9 makes the next settings check show a dialog titled with the new
        // version name.
        seed("versions", "{\"deviceType\":\"android\",\"versionCode\":9,\"versionName\":\"9.0\",\"downloadUrl\":\"" + gateway.url() + "/app.apk\"}");
        click(settings, "检查更新");
        assertEquals("发现新版本 9.0", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** The account state: a login answered "not activated" is sent back to the login screen. */
    @Test
    public void accountNotActivatedIsSentBackToLogin() {
        signIn(start(NewLoginActivity.class), "brand01", "123456");
        // The login answer marks the account as not activated, which the app keeps as "0".
        assertEquals("0", User.activation);
        // Main is started with the intent the login screen launched, so it sees the same login
        // state.
        MainActivity main = start(MainActivity.class, nextStarted());
        Dialog reminder = dialog();
        assertEquals("请登录PC端激活账户，\n保证系统正常运行！", ((TextView) reminder.findViewById(R.id.tv_content)).getText().toString());
        // Closing the reminder opens the login screen and finishes main.
        click(reminder.findViewById(R.id.img_close));
        open(NewLoginActivity.class);
        assertTrue(main.isFinishing());
    }

    /**
     * The Manage tab counts what waits (001022 on start: a purchase return to ship), a pushed
     * message raises the count, a notification without extras keeps it, and tapping a notification
     * opens the main screen.
     */
    @Test
    public void countsAndPushesShowOnTheManageTabAndANotificationOpensTheMainScreen() {
        // One purchase return for org 1 with orderStatus "3" gives a starting count of 1 on the
        // Manage tab.
        seed("purchaseReturns", "{\"orgId\":\"1\",\"orderStatus\":\"3\"}");
        MainActivity main = login("brand01");
        TextView count = main.findViewById(R.id.taiManage).findViewById(R.id.tvRedPoint);
        assertEquals("1", count.getText().toString());
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "新的待审核单据")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"5002001\":\"3\",\"4002005\":\"2\"}"));
        settle();
        assertEquals("6", count.getText().toString());
        // A notification with only an id and no extras leaves the count at 6.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1));
        settle();
        assertEquals("6", count.getText().toString());

        // Opening a notification, even with empty extras, must start MainActivity.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
