/*
 * Covers the customer-service chat, the member groups, group messages and the welcome message.
 * Each test seeds rows into the gateway store, logs in as the store user and checks both the
 * screens and what the gateway saved. Chat messages go through the IM SDK's conversation for the
 * peer member_2_<member pkId>, so a test can place a message there first and read the last one
 * back. chats reaches the conversation list from the Manage tab, photo answers a screen's gallery
 * request with a written file, and descendant finds a view by type, including for other test
 * classes. The After method resets the default picture that one screen sets.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import static com.draratra.eshangle.view.activity.manage.ecloundstorage.OnlineStoreJobsTest.onlineOrder;
import static com.draratra.eshangle.view.activity.manage.ecloundstorage.OnlineStoreJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.activity.mine.SettingActivity;
import com.draratra.eshangle.view.fragment.ManageFragment;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.List;

import gateway.Docs;
import gateway.Store;

/** Customer service and member messaging against the gateway and the IM stand-in. */
public class ChatJobsTest extends JobTest {

    /** The conversation list opens the chat, which shows the earlier message in its bubble and sends a text, a goods card, the member's order and a photo; the member's order lists hold after the screen is made again, a pay type tapped while the filter fetches them again is picked, and the returns list by the reason typed last. */
    @Test
    public void chatSendsTextGoodsOrderAndPhoto() throws Exception {
        JsonObject goods = seedGoods("2", "纯棉T恤", "T100", 99, "红/M/6900000000011");
        seedStock(goods, 5);
        JsonObject member = seed("members", "{orgId:'2',memberName:'张三',telephone:'13900000009'}");
        JsonObject order = onlineOrder("XS202603010001", "3", Store.text(member, "pkId"), "张三", goods);
        seed("onlineReturns", "{orgId:'2',docNo:'TH202603050001',docDate:'2026-03-05 09:00:00',docMoney:'99',docQty:'1',srcOrderId:'"
                + Store.text(order, "pkId") + "',memberId:'" + Store.text(member, "pkId") + "',returnReason:'尺码不合适',assessState:'0',orderHandleStatus:'0'}");
        MainActivity main = login("store01");
        // The peer id joins org "2" with the member's key. The chat opened later carries the same
        // id in its ChatInfo.
        String peer = "member_2_" + Store.text(member, "pkId");
        TIMConversation im = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
        // A custom message with cmd 0 is put into the conversation before any screen opens; Sent
        // fails the test if the SDK reports an error.
        im.sendMessage(MessageInfoUtil.buildCustomMessage("{\"cmd\":0,\"msg\":\"欢迎光临\"}").getTIMMessage(), new Sent());
        // The conversation list shows the title set here, which is the text the test taps to open
        // the chat.
        ConversationManagerKit.getInstance().setTitle(peer, "张三");

        ConversationMsgListNewActivity conversations = chats(main);
        click(conversations, "张三");
        IMChatActivity chat = open(IMChatActivity.class);
        find(chat, "欢迎光临");
        type(descendant(chat.findViewById(R.id.chat_layout), EditText.class), "请问有M码吗");
        click(chat, "发送");
        // The gateway keeps the sent text; the row is looked up by contentType "0".
        assertEquals("请问有M码吗", Store.text(gateway.store.first("chatMessages", "contentType", "0"), "sendContent"));

        click(chat, "+");
        click(chat, "商品");
        // The block runs on the goods picker the chat started. Once it is done, the chat must show
        // the goods card with its product code.
        pick(chat, EcloundSelectGoodActivity.class, picker -> click(picker, "纯棉T恤"));
        find(chat, "T100");

        click(chat, "+");
        click(chat, "订单");
        pick(chat, EcloundOneMemberOrderActivity.class, orders -> {
            click(orders.findViewById(R.id.imvRight));
            View filter = popup();
            click(filter.findViewById(R.id.etPayStyle));
            // A second click, made directly and right after the first, asks for the pay types
            // again. The value picked afterwards must still be the one the field holds.
            filter.findViewById(R.id.etPayStyle).performClick();
            click(find(filter, "储值卡支付"));
            assertEquals("储值卡支付", ((EditItem) filter.findViewById(R.id.etPayStyle)).getValue());
            click(filter.findViewById(R.id.llLeft));
            click(orders.findViewById(R.id.tvTitle));
            click(find(popup(), "退货单"));
            // The returns screen is made again before it is read, so its rows must come from the
            // rebuilt screen.
            EcloundOneMemberReturnOrderActivity returns = recreate(open(EcloundOneMemberReturnOrderActivity.class));
            assertEquals(List.of("TH202603050001"), rows(returns, 0));
            click(returns.findViewById(R.id.imvRight));
            View reasons = popup();
            // The reason filter narrows the returns list: the seeded reason keeps its one row, and
            // a reason that no return has empties the list.
            type(reasons.findViewById(R.id.etReturnReson), "尺码不合适");
            click(find(reasons, "查询"));
            assertEquals(List.of("TH202603050001"), rows(returns, 0));
            click(returns.findViewById(R.id.imvRight));
            // The field is typed into through the popup view kept from the first opening.
            type(reasons.findViewById(R.id.etReturnReson), "质量问题");
            click(find(reasons, "查询"));
            assertEquals(List.of(), rows(returns, 0));
            click(orders, "XS202603010001");
        });
        // Picking an order in the member's order list sends an order card, shown with the order
        // number.
        find(chat, "订单编号:XS202603010001");
        click(chat, "+");
        click(chat, "订单");
        // After the order screen is made again, its list still holds the member's one order.
        assertEquals(List.of("XS202603010001"), rows(recreate(open(EcloundOneMemberOrderActivity.class)), 3));

        click(chat, "+");
        click(chat, "图片");
        java.io.File photo = photo(chat);
        // After the gallery result the chat starts a crop. The file must exist at the crop's
        // output URI, so the photo is copied there before the crop result is delivered.
        Intent crop = nextStarted();
        Uri cropped = crop.getParcelableExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI);
        java.nio.file.Files.copy(photo.toPath(), new java.io.File(cropped.getPath()).toPath());
        shadowOf(chat).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI, cropped));
        // Sending is asynchronous, so the test waits until the last message is a custom one with
        // cmd 3.
        waitFor("the photo message", () -> last(im).contains("\"cmd\":3"));
        // The photo message must carry the URL of a file the gateway holds, checked against every
        // key in gateway.files.
        assertTrue(last(im), gateway.files.keySet().stream().anyMatch(key -> last(im).contains(gateway.fileUrl(key))));
        // Five messages: the seeded one, the text, the goods card, the order card and the photo.
        assertEquals(5, im.getMessages().size());
    }

    /** The group tiles count members by their purchases; a tile lists its members, one opens the chat. */
    @Test
    public void memberGroupOpensTheChatWithAMember() {
        JsonObject goods = seedGoods("2", "纯棉T恤", "T100", 99, "红/M/6900000000011");
        // Six groups, three by recent days (7, 30 and 90) and three by amount (100, 500 and 1000).
        // Each string splits at the colon into groupType and value.
        for (String group : new String[]{"lately:7", "lately:30", "lately:90", "money:100", "money:500", "money:1000"}) {
            seed("memberGroups", "{orgId:'2',groupType:'" + group.split(":")[0] + "',value:" + group.split(":")[1] + "}");
        }
        JsonObject gold = seed("memberLevels", "{orgId:'2',name:'金卡',discount:'9'}");
        JsonObject buyer = seed("members", "{orgId:'2',memberName:'张三',telephone:'13900000009',fkLevelId:'" + Store.text(gold, "pkId") + "'}");
        seed("members", "{orgId:'2',memberName:'李四',telephone:'13900000010'}");
        // Dating the buyer's order now puts that member in the recent-purchase groups, so tiles 1
        // and 3 show 1. The second member has no order, and the second amount tile shows 0.
        onlineOrder("XS202603010001", "3", Store.text(buyer, "pkId"), "张三", goods).addProperty("docDate", Docs.now());
        ConversationMsgListNewActivity conversations = chats(login("store01"));
        assertEquals("1", ((TextView) conversations.findViewById(R.id.tv_recently_num1)).getText().toString());
        assertEquals("1", ((TextView) conversations.findViewById(R.id.tv_recently_num3)).getText().toString());
        assertEquals("0", ((TextView) conversations.findViewById(R.id.tv_money_num2)).getText().toString());
        // The buyer's seeded level name must be shown on the screen.
        find(conversations, "金卡");

        click(conversations.findViewById(R.id.ll_recently1));
        ToChatMemberList members = open(ToChatMemberList.class);
        click(find(members, "张三"));
        IMChatActivity chat = open(IMChatActivity.class);
        assertEquals("张三", ((TextView) chat.findViewById(R.id.tvTitle)).getText().toString());
        // The chat takes its peer from the ChatInfo extra, whose id has the same member_2_<key>
        // form as the conversation.
        assertEquals("member_2_" + Store.text(buyer, "pkId"), ((com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo)
                chat.getIntent().getSerializableExtra("chatInfo")).getId());
    }

    /** The home shortcut opens the group messages; one to a member picked, with text and a picture, is saved, listed under its state (also once the list is made again) and opened; the next, sent with no time picked, is refused. */
    @Test
    public void groupMessageIsSavedListedAndOpened() throws Exception {
        JsonObject member = seed("members", "{orgId:'2',memberName:'张三',telephone:'13900000009'}");
        seed("members", "{orgId:'2',memberName:'李四',telephone:'13900000010'}");
        // With this key and value for the user, the home screen shows the group-message shortcut
        // that the test then taps.
        seed("personalizations", "{orgId:'2',userId:'12',setKey:'APP_PERSONALIZATION',setVal:'estore:service:sendmsg'}");
        MainActivity main = login("store01");
        click(main, "群发消息");
        click(open(TabPageActivity.class).findViewById(R.id.imvRight));
        AddSendAllMsgActivity add = open(AddSendAllMsgActivity.class);
        type(add.findViewById(R.id.et_title), "春季上新");
        type(add.findViewById(R.id.et_send), "新品八折，欢迎到店");
        click(add.findViewById(R.id.tv_time));
        android.app.AlertDialog time = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        java.time.LocalDate tomorrow = java.time.LocalDate.now().plusDays(1);
        ((android.widget.DatePicker) time.findViewById(R.id.new_act_date_picker))
                .updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        click(time.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        click(add, "自定义会员");
        click(add.findViewById(R.id.rl2));
        pick(add, SendAllSelectMemberListActivity.class, picker -> {
            click(picker, "张三");
            click(picker.findViewById(R.id.tv_sure));
        });
        click(add, "添加图片");
        photo(add);
        // The picture upload is asynchronous. Waiting until the gateway holds a file, then
        // settling, lets the screen take the upload's result before submitting.
        waitFor("the picture", () -> !gateway.files.isEmpty());
        settle();
        click(add.findViewById(R.id.imvRight));
        click(find(popup(), "提交"));
        assertEquals("提交成功", toast());
        JsonObject saved = gateway.store.first("groupMessages", "title", "春季上新");
        // memberIds is a JSON array of the picked members' keys, here only one.
        assertEquals("[\"" + Store.text(member, "pkId") + "\"]", Store.text(saved, "memberIds"));
        assertTrue(Store.text(saved, "imgUrl").startsWith(gateway.url() + "/files/"));
        type(add.findViewById(R.id.et_send), "周末满减");
        click(add.findViewById(R.id.imvRight));
        click(find(popup(), "提交"));
        assertEquals("请选择发送时间", toast());
        // Still one saved row, so the refused message was not stored.
        assertEquals(1, gateway.store.all("groupMessages").size());

        click(main, "群发消息");
        // The list is made again, so the saved message must come back under its state tab.
        TabPageActivity messages = recreate(open(TabPageActivity.class));
        find(messages, "未发送");
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this is
        // the page at position 2, which must not list the message.
        assertNull(find(messages.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pViewPager + ":2").getView(), "春季上新"));
        click(find(messages, "春季上新"));
        MsgAndMemberDetailActivity detail = open(MsgAndMemberDetailActivity.class);
        find(detail, "新品八折，欢迎到店");
        find(detail, "张三");
    }

    /** The new group message screen sets the app's default picture for every later screen; the tests after start without it. */
    @org.junit.After
    public void forgetTheDefaultPicture() {
        com.draratra.frame.controller.util.ImageUtil.setDefaultImage(0);
    }

    /** The welcome message is saved and shown again. */
    @Test
    public void welcomeMessageIsSavedAndShownAgain() {
        MainActivity main = login("store01");
        click(main.findViewById(R.id.taiMine));
        click(main, "设置");
        SettingActivity settings = open(SettingActivity.class);
        click(settings, "客服欢迎语");
        SetWelcomLanuageActivity welcome = open(SetWelcomLanuageActivity.class);
        type(welcome.findViewById(R.id.et_welcomlanuage), "您好，欢迎光临小店");
        click(welcome.findViewById(R.id.imvRight));
        assertEquals("设置成功", toast());
        // The message is saved for the org, found by orgId "2", the org of the seeded data.
        assertEquals("您好，欢迎光临小店", Store.text(gateway.store.first("welcomeMessages", "orgId", "2"), "msg"));
        // Reopening the screen from the same settings screen must load the saved text back into
        // the field.
        click(settings, "客服欢迎语");
        assertEquals("您好，欢迎光临小店", ((EditText) open(SetWelcomLanuageActivity.class).findViewById(R.id.et_welcomlanuage)).getText().toString());
    }

    /** The customer-service screen, from the chat icon of the Manage tab. */
    private ConversationMsgListNewActivity chats(MainActivity main) {
        click(main.findViewById(R.id.taiManage));
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ManageFragment) {
                // The chat icon is the imvBack view of the ManageFragment, found by type among the
                // main activity's fragments.
                click(fragment.getView().findViewById(R.id.imvBack));
            }
        }
        return open(ConversationMsgListNewActivity.class);
    }

    /** A picture picked from the gallery for the screen that asked for one: a PNG file. */
    private java.io.File photo(Activity screen) throws Exception {
        java.io.File photo = java.io.File.createTempFile("photo", ".png");
        // The bytes come from OnlineStoreJobsTest.PHOTO, Base64-decoded into a temporary file with
        // a .png suffix.
        java.nio.file.Files.write(photo.toPath(), java.util.Base64.getDecoder().decode(
                com.draratra.eshangle.view.activity.manage.ecloundstorage.OnlineStoreJobsTest.PHOTO));
        // The screen's pending request is answered with RESULT_OK and a "paths" list that holds
        // the file's path.
        shadowOf(screen).receiveResult(nextStarted(), Activity.RESULT_OK,
                new Intent().putExtra("paths", new java.util.ArrayList<>(List.of(photo.getPath()))));
        return photo;
    }

    /** The first view of the type under the view (itself included), or null. */
    public static <T extends View> T descendant(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The ViewGroup check is part of the loop condition, so a leaf view of another type
        // returns null at once. The search is depth first and the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = descendant(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The data of the conversation's last message. */
    private static String last(TIMConversation im) {
        // Only the first element is read and cast to TIMCustomElem, so the last message must be a
        // custom one. Its data is decoded as UTF-8 text, such as the JSON with "cmd".
        return new String(((TIMCustomElem) im.getLastMsg().getElement(0)).getData(), StandardCharsets.UTF_8);
    }

    private static class Sent implements TIMValueCallBack<TIMMessage> {
        @Override
        public void onError(int code, String desc) {
            // Any send error fails the test with the SDK's description; a success needs no action.
            throw new AssertionError(desc);
        }

        @Override
        public void onSuccess(TIMMessage message) {
        }
    }
}
