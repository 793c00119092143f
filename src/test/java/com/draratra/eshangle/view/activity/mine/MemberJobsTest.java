/*
 * Robolectric jobs that drive the member, e-share, promotion and settings screens through
 * JobTest's helpers against the in-process gateway, then check both the screen text and the
 * records the gateway holds. Each test seeds gateway records first and logs in as store01. It then
 * walks the screens tap by tap, calling open for each screen right after the tap that starts it.
 * pick runs a lambda on a child screen started from the given one, nesting where a picker opens
 * another picker.
 */
package com.draratra.eshangle.view.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.controller.util.SharePreferenceUtils;
import com.draratra.eshangle.view.activity.common.HtmlWebViewActivity;
import com.draratra.eshangle.view.activity.common.SelectAreaActivity;
import com.draratra.eshangle.view.activity.common.WebviewActivity;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.activity.manage.sale.WmarketAddClientLevelActivity;
import com.draratra.eshangle.view.activity.member.NewMemberList;
import com.draratra.ey.app.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import gateway.Store;

/** Members, e-share, promotion and settings against the gateway. */
public class MemberJobsTest extends JobTest {

    /**
     * Logs in and switches to the Me tab, so that later clicks by label reach the rows on that
     * tab.
     */
    private MainActivity mine(String account) {
        MainActivity main = login(account);
        click(main.findViewById(R.id.taiMine));
        return main;
    }

    /**
     * Reads a view's current text; the id must name a TextView or the cast throws.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * A member added with the default grade lists, is found by name, shows its details and
     * is edited; the online store's member gets another grade.
     */
    @Test
    public void membersAreAddedFoundViewedAndEdited() {
        // The grade marked isDefault "1" is the one a new member receives, so the detail screen
        // later shows its name and discount joined by a space: "普通会员 9.5".
        String level = Store.text(seed("memberLevels", "{\"orgId\":\"2\",\"name\":\"普通会员\",\"discount\":\"9.5\",\"isDefault\":\"1\"}"), "pkId");
        // Only gold's pkId is kept, to compare with the online member's fkLevelId once its grade
        // is changed.
        String gold = Store.text(seed("memberLevels", "{\"orgId\":\"2\",\"name\":\"金卡会员\",\"discount\":\"8.8\",\"isDefault\":\"0\"}"), "pkId");
        // Source "0" marks the online store's member, and the test expects its edit button to open
        // Mine_EcloundEditMemberInfoActivity instead of the ordinary edit screen.
        JsonObject online = seed("members", "{\"orgId\":\"2\",\"memberName\":\"李网店\",\"telephone\":\"13700000001\",\"source\":\"0\",\"fkLevelId\":\"" + level + "\"}");
        MainActivity main = mine("store01");
        click(main, "会员管理");
        // imvRight on the member list is its add button, while on the add and edit screens it
        // saves.
        click(open(NewMemberList.class).findViewById(R.id.imvRight));
        Mine_AddMemberInfo add = open(Mine_AddMemberInfo.class);
        type(add.findViewById(R.id.et_Name), "王小丫");
        type(add.findViewById(R.id.et_phone), "13912345678");
        click(add.findViewById(R.id.imvRight));
        assertEquals("保存成功", toast());

        click(main, "会员管理");
        NewMemberList list = open(NewMemberList.class);
        // Typing "王" into the filter narrows the list before the new member's row is tapped.
        type(list.findViewById(R.id.filter_edit), "王");
        click(list, "王小丫");
        Mine_MemberDetailActivity detail = open(Mine_MemberDetailActivity.class);
        assertEquals("普通会员 9.5", text(detail, R.id.tv_memberGrade));
        // The salesperson shown for a member added by store01 is expected to be 门店店长.
        assertEquals("门店店长", text(detail, R.id.tv_salePeople));
        click(detail.findViewById(R.id.imvRight));
        Mine_EditMemberInfoActivity edit = open(Mine_EditMemberInfoActivity.class);
        type(edit.findViewById(R.id.et_phone), "13912340000");
        click(edit.findViewById(R.id.tv_sex));
        // The sex picked here, "女", is what the gateway stores as memberSex "2", checked below.
        pick(edit, Mine_SelectMemberSexActivity.class, sex -> click(sex, "女"));
        click(edit.findViewById(R.id.tv_birth));
        // Confirms the birthday popup without changing its date, so only the other fields are
        // checked afterwards.
        click(popup().findViewById(R.id.btnTimeEnter));
        click(edit.findViewById(R.id.tv_address));
        pick(edit, Mine_AddMemberAddressDetail.class, address -> {
            click(address.findViewById(R.id.tv_address));
            pick(address, SelectAreaActivity.class, area -> {
                click(area, "广东省");
                click(area, "广州市");
                click(area, "天河区");
            });
            type(address.findViewById(R.id.et_detailAddress), "体育西路1号");
            click(address.findViewById(R.id.imvRight));
        });
        click(edit.findViewById(R.id.imvRight));
        assertEquals("保存成功", toast());
        // Reads the saved member back from the gateway by name to check that the edited phone, sex
        // and address reached the server.
        JsonObject member = gateway.store.first("members", "memberName", "王小丫");
        assertEquals("13912340000", Store.text(member, "telephone"));
        assertEquals("2", Store.text(member, "memberSex"));
        assertEquals("体育西路1号", Store.text(member, "detailAddress"));

        // Clearing the filter on the same list instance shows every member again, so the seeded
        // 李网店 row can be tapped.
        type(list.findViewById(R.id.filter_edit), "");
        click(list, "李网店");
        click(open(Mine_MemberDetailActivity.class).findViewById(R.id.imvRight));
        Mine_EcloundEditMemberInfoActivity onlineEdit = open(Mine_EcloundEditMemberInfoActivity.class);
        click(onlineEdit.findViewById(R.id.tv_memberGrade));
        pick(onlineEdit, Mine_MemberGradeListActivity.class, grades -> click(grades, "金卡会员"));
        click(onlineEdit.findViewById(R.id.imvRight));
        assertEquals("保存成功", toast());
        assertEquals(gold, Store.text(online, "fkLevelId"));
    }

    /** A member without a name is refused with the screen's word, and nothing is saved. */
    @Test
    public void memberWithoutNameIsRefused() {
        click(mine("store01"), "会员管理");
        click(open(NewMemberList.class).findViewById(R.id.imvRight));
        Mine_AddMemberInfo add = open(Mine_AddMemberInfo.class);
        type(add.findViewById(R.id.et_phone), "13912345678");
        click(add.findViewById(R.id.imvRight));
        assertEquals("会员姓名不能为空", toast());
        // The refusal happens on the screen, so the gateway's members collection stays empty.
        assertTrue(gateway.store.all("members").isEmpty());
    }

    /** A top-up paid by Alipay raises the member's balance and lists in the top-up history. */
    @Test
    public void topUpRaisesTheBalanceAndListsInTheHistory() {
        // The member starts with a balance of 50.00, and a top-up of 100 should bring it to
        // 150.00.
        JsonObject member = seed("members", "{\"orgId\":\"2\",\"memberName\":\"王小丫\",\"telephone\":\"13912345678\",\"source\":\"1\",\"memberAmount\":\"50.00\"}");
        MainActivity main = mine("store01");
        click(main, "会员充值");
        Mine_MemberAddMoney topUp = open(Mine_MemberAddMoney.class);
        EditText phone = topUp.findViewById(R.id.et_searchMemberPhone);
        type(phone, "13912345678");
        // The lookup runs on the keyboard's search action, not a button; settle lets it finish
        // before the balance is read.
        phone.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("50.00", text(topUp, R.id.tv_yuer));
        type(topUp.findViewById(R.id.tv_addMoneyNum), "100");
        // The pay method row shows its current choice, "现金支付", and tapping it opens
        // SelectPayMethod.
        click(topUp, "现金支付");
        pick(topUp, SelectPayMethod.class, pay -> click(pay, "支付宝"));
        click(topUp, "充值");
        assertEquals("充值成功", toast());
        assertEquals("150.00", text(topUp, R.id.tv_yuer));
        assertEquals("150.00", Store.text(member, "memberAmount"));

        click(topUp, "充值明细");
        Mine_AddMoneyDetail history = open(Mine_AddMoneyDetail.class);
        // tv_total sums the listed top-ups, here the single 100.00 paid by Alipay.
        assertEquals("100.00", text(history, R.id.tv_total));
        find(history, "支付宝:100.00");
    }

    /**
     * An article opens on its page and is shared; an event's sign-up code is verified once,
     * an unknown one is refused.
     */
    @Test
    public void eShareArticlesOpenShareAndVerifySignUps() {
        // artType 0 is a plain article and 1 an event; fkOrgId "9" is the second argument of
        // E_SHARE_URL below.
        String news = Store.text(seed("eshareArticles", "{\"artTitle\":\"春季新品搭配\",\"fkOrgId\":\"9\",\"fkArtCatName\":\"行业资讯\",\"artType\":0,\"artShareTime\":\"2026-03-01\"}"), "pkId");
        String event = Store.text(seed("eshareArticles", "{\"artTitle\":\"会员日活动\",\"fkOrgId\":\"9\",\"artType\":1,\"activeStatus\":1,\"isCheck\":1,\"artShareTime\":\"2026-03-02\"}"), "pkId");
        seed("eshareSignups", "{\"articleId\":\"" + event + "\",\"code\":\"A8K2\",\"phone\":\"13911112222\",\"name\":\"赵六\"}");
        MainActivity main = mine("store01");
        click(main, "e分享");
        EshareListActivity list = open(EshareListActivity.class);
        click(list, "春季新品搭配");
        EShareDetailActivity article = open(EShareDetailActivity.class);
        String url = String.format(Config.E_SHARE_URL, news, "9");
        // The loaded URL must begin with the formatted article address followed by "&", so more
        // query parameters come after it.
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webContent)).getLastLoadedUrl().startsWith(url + "&"));
        click(article.findViewById(R.id.imvRight));
        click(article, "朋友圈");
        // Takes the latest entry that OnekeyShare recorded, which is the share made by the tap on
        // "朋友圈".
        Platform.ShareParams shared = OnekeyShare.getShared().get(OnekeyShare.getShared().size() - 1);
        assertEquals("春季新品搭配", shared.title);
        assertTrue(shared.url.startsWith(url));

        // The event's verify button sits in its list row, reached through the parent of the
        // title's view.
        click(((View) find(list, "会员日活动").getParent()).findViewById(R.id.tv_icon_status_check));
        VerifyEligibilityAcitivity verify = open(VerifyEligibilityAcitivity.class);
        // Each pair is a code and its expected toast: the same code succeeds once and is then
        // reported as already verified, and an unknown code is refused.
        String[][] tries = {{"A8K2", "验证成功：赵六"}, {"A8K2", "该报名已验证过"}, {"ZZZZ", "没有该报名信息"}};
        for (String[] code : tries) {
            type(verify.findViewById(R.id.et_verify_apply_code), code[0]);
            click(verify, "验证");
            assertEquals(code[1], toast());
        }
    }

    /**
     * A user who is not yet a promoter applies, gets the invite poster and shares it, reads
     * the rules, and sees the grade and the e-coins the platform awarded. MineFragment hides its
     * 推广系统 row (first commit), so the test taps the hidden row's handler.
     */
    @Test
    public void promotionAppliesSharesAndShowsTheGrade() {
        seed("promotionRules", "{\"applyContentDescr\":\"推广大使可获得e商币\",\"ruleContent\":\"<p>每推荐注册一个账号得10个e商币</p>\"}");
        seed("promotionLevels", "{\"levelName\":\"普通推广员\",\"minEmoney\":0}");
        seed("promotionLevels", "{\"levelName\":\"白银推广员\",\"minEmoney\":20}");
        // The two e-coin records add up to 10 + 15 = 25 available coins; the source-3 record is
        // the single share, "1次", and the 1500 paid shows as "1500元".
        seed("emoneys", "{\"fkExtendUserId\":\"12\",\"emoney\":10,\"emoneySource\":3,\"orgName\":\"新开服装店\",\"userType\":4,\"createTime\":\"2026-03-01 10:00:00\"}");
        seed("emoneys", "{\"fkExtendUserId\":\"12\",\"emoney\":15,\"emoneySource\":1,\"orgName\":\"新开服装店\",\"payMoney\":1500,\"userLoginName\":\"13900000001\",\"createTime\":\"2026-03-05 10:00:00\"}");
        MainActivity main = mine("store01");
        // et_expand is the 推广系统 row that MineFragment hides; for a user who is not yet a promoter,
        // tapping it opens the apply screen.
        click(main.findViewById(R.id.et_expand));
        ApplyShareUserActivity apply = open(ApplyShareUserActivity.class);
        assertEquals("推广大使可获得e商币", text(apply, R.id.tv1));
        type(apply.findViewById(R.id.et_name), "张推广");
        click(apply, "申请开通");
        assertEquals("申请成功", toast());
        Mine_ExpandActivity poster = open(Mine_ExpandActivity.class);
        click(poster.findViewById(R.id.imvRight));
        click(poster, "微信");
        // Sharing the poster on WeChat records exactly one promoterShares entry at the gateway.
        assertEquals(1, gateway.store.all("promoterShares").size());
        click(poster, "规则说明");
        HtmlWebViewActivity rules = open(HtmlWebViewActivity.class);
        // The rules screen loads the rule HTML as data with a base URL, not by address, so the
        // data passed is checked.
        assertTrue(shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("每推荐注册一个账号得10个e商币"));

        click(poster, "我的推广成绩");
        My_ExpandGrade grade = open(My_ExpandGrade.class);
        assertEquals("张推广(员工)", text(grade, R.id.tv1));
        assertEquals("25", text(grade, R.id.tv_keyongEshangbi));
        assertEquals("1次", text(grade, R.id.tv_shareNum));
        assertEquals("1500元", text(grade, R.id.tv_fuFeiJinEr));
        click(grade, "e商币明细");
        find(open(EGoldDetailActivity.class), "分享成功注册，获得10个e商币");
        // Once the application has succeeded, the same row goes straight to the poster screen
        // instead of the apply screen.
        click(main.findViewById(R.id.et_expand));
        open(Mine_ExpandActivity.class);
    }

    /** The quick order-entry mode is kept, and adding a level then opens the quick screen. */
    @Test
    public void orderEntryModeIsKeptAndUsed() {
        MainActivity main = mine("store01");
        SettingActivity settings = settings(main);
        click(settings, "开单模式");
        WmarketSelModeActivity mode = open(WmarketSelModeActivity.class);
        click(mode, "快速模式");
        // The mode is read with 1 as the fallback when unset; the quick mode is stored as 2.
        assertEquals(2, SharePreferenceUtils.getValue(mode, "addOrderMode", 1));
        click(settings, "客户等级");
        click(open(ClientLevelListActivity.class).findViewById(R.id.imvRight));
        // With the quick mode kept, the add button on the client level list opens
        // WmarketAddClientLevelActivity.
        open(WmarketAddClientLevelActivity.class);
    }

    /** The barcode switch saves the mode, which the settings read back. */
    @Test
    public void barcodeSwitchSavesTheMode() {
        MainActivity main = mine("store01");
        Switch barcode = settings(main).findViewById(R.id.switch1);
        // The switch starts checked; after the tap the gateway's options for org 2 hold
        // barCodeDistinguish "1", and settings opened again show it unchecked.
        assertTrue(barcode.isChecked());
        click(barcode);
        assertEquals("1", Store.text(gateway.store.first("options", "orgId", "2"), "barCodeDistinguish"));
        assertFalse(settings(main).<Switch>findViewById(R.id.switch1).isChecked());
    }

    /** The about page shows the manifest's version and opens the privacy policy. */
    @Test
    public void aboutShowsTheVersionAndOpensItsPages() {
        MainActivity main = mine("store01");
        click(settings(main), "关于");
        AboutsEslActivity about = open(AboutsEslActivity.class);
        // The version text comes from the manifest's version name, 1.0 here.
        assertEquals("当前版本:1.0", text(about, R.id.tvVersion));
        // The privacy link is a ClickableSpan covering characters 7 to 8 of the agreement text,
        // and it is fired directly on that TextView.
        TextView links = about.findViewById(R.id.tv_agreement);
        ((Spanned) links.getText()).getSpans(7, 8, ClickableSpan.class)[0].onClick(links);
        WebviewActivity policy = open(WebviewActivity.class);
        assertEquals("衣云隐私政策", text(policy, R.id.tvTitle));
        // The policy page loads Config.PRIVACY_POLICY exactly, with no extra parameters.
        assertEquals(Config.PRIVACY_POLICY, shadowOf((WebView) policy.findViewById(R.id.webContent)).getLastLoadedUrl());
    }
}
