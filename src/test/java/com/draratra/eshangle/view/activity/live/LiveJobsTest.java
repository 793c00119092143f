/*
 * Robolectric tests that drive the app's live-selling screens against the gateway fake held by the
 * base class, which also supplies the login, click, find, type, open, dialog, toast, seed and
 * settle helpers used here. Each test seeds JSON records into the gateway store, logs in as
 * store01, walks the screens by taps and typed text, then checks both the shown text and the
 * stored records. The private helpers seed a plan, reach the live screen through the ready screen,
 * locate views inside list rows and answer the picture picker and cropper with a generated image.
 * The after-test hook resets the shared live room and both screens' last-tap times so one test's
 * state does not carry into the next.
 */
package com.draratra.eshangle.view.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.model.enitity.response.LiveSpecGoodsEntity;
import com.draratra.eshangle.view.activity.live.liveroom.MLVBLiveRoom;
import com.draratra.eshangle.view.activity.live.liveroom.widget.RecommendedProductDialog;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.fragment.LiveRoomListFragment;
import com.draratra.ey.app.R;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Test;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import gateway.Store;

/** The live selling jobs against the gateway. */
public class LiveJobsTest extends JobTest {

    /** What a new start of the app clears: the live room (its screens leave it when they close) and the double-tap guards' last tap. */
    @After
    public void leaveLiveRoom() throws Exception {
        // Drops the shared room so the next test's screens get a fresh instance.
        MLVBLiveRoom.destroySharedInstance();
        for (Class<?> screen : new Class<?>[]{LiveRoomListFragment.class, SearchLiveRoomListActivity.class}) {
            // getDeclaredField finds the field whatever its access, and setAccessible allows
            // writing it even when it is private.
            Field lastTap = screen.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            // Passing null as the target works only because the field is static; a zero last tap
            // means the first tap of the next test is never seen as a double tap.
            lastTap.setLong(null, 0);
        }
    }

    /** The Live tab lists the plans by state; search finds them by title. */
    @Test
    public void plansListByStateAndTitle() {
        // Status 0 shows under the default tab as 未开始; status 2 only appears once the 已结束 tab is
        // chosen.
        plan("春装上新", 0);
        plan("冬季清仓", 2);
        MainActivity main = login("store01");
        click(main.findViewById(R.id.taiLiveRoom));
        assertEquals("未开始", rowText(main, "春装上新", R.id.tv_status));
        click(find(main, "已结束"));
        assertEquals("已结束", rowText(main, "冬季清仓", R.id.tv_status));
        click(find(main, "搜索"));
        SearchLiveRoomListActivity search = open(SearchLiveRoomListActivity.class);
        type(search.findViewById(R.id.edi_search), "春装");
        click(search.findViewById(R.id.tv_search));
        assertEquals("未开始", rowText(search, "春装上新", R.id.tv_status));
        // Exactly one row proves the title search left out 冬季清仓, which does not contain 春装.
        assertEquals(1, search.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount());
    }

    /** A plan with title, new cover and schedule is saved and listed; a second open plan is refused. */
    @Test
    public void planIsSavedAndListed() throws Exception {
        // An ended plan (status 2) already exists, so the later refusal shows that only the newly
        // saved open plan counts against the one-open-plan rule.
        seed("lives", "{'orgId':'2','fkAnchorId':'12','liveName':'冬季清仓','logoImg':'old1.png','logoTwoImg':'old2.png','status':2,'startDate':1767225600000}");
        MainActivity main = login("store01");
        click(main.findViewById(R.id.taiLiveRoom));
        click(main.findViewById(R.id.img_add_live));
        AddLiveActivity add = open(AddLiveActivity.class);
        pickPicture(add, add.findViewById(R.id.img_logoImg));
        type(add.findViewById(R.id.edi_liveName), "春装上新");
        click(add.findViewById(R.id.tv_save_live));
        // The 2小时 choice is what the stored duration of "2" below is checked against.
        click(add, "2小时");
        click(dialog().findViewById(R.id.btn_confirm));
        assertEquals("保存成功", toast());

        click(main.findViewById(R.id.layout_01));
        assertEquals("未开始", rowText(main, "春装上新", R.id.tv_status));
        // first returns the stored record whose liveName matches, so the checks read what the save
        // actually sent.
        JsonObject live = gateway.store.first("lives", "liveName", "春装上新");
        assertEquals("2", Store.text(live, "duration"));
        // The saved cover is a gateway file URL; stripping the url()+"/files/" prefix leaves the
        // file's key, e.g. ".../files/abc.png" becomes "abc.png", which must be in the uploaded
        // files.
        assertTrue(gateway.files.containsKey(Store.text(live, "logoImg").replace(gateway.url() + "/files/", "")));
        Thread.sleep(1600);
        click(main.findViewById(R.id.img_add_live));
        // The plan saved above is still status 0, so a second tap on add is refused with this
        // toast.
        assertEquals("每次只能创建一场未开始的直播计划哦~", toast());
    }

    /** The anchor goes live on the push stand-in, posts an announcement, locks the room and ends it. */
    @Test
    public void anchorGoesLiveAndEnds() {
        // The assertions read this seeded object itself, so they expect the gateway to update the
        // same record in place as the screens act.
        JsonObject plan = plan("春装上新", 0);
        MainActivity main = login("store01");
        LiveMainActivity live = goLive(main, "春装上新");
        // Starting the live moves the stored status from 0 to 1.
        assertEquals("1", Store.text(plan, "status"));
        click(live.findViewById(R.id.img_features));
        click(live, "发布公告");
        type(dialog().findViewById(R.id.et_input_message), "今晚八点上新");
        click(live, "发送");
        assertEquals("今晚八点上新", Store.text(plan, "announcement"));
        click(live.findViewById(R.id.img_lock));
        click(dialog().findViewById(R.id.switch_lock));
        type(dialog().findViewById(R.id.edi_password), "888888");
        click(dialog().findViewById(R.id.btn_right));
        assertEquals("修改成功", toast());
        // The password typed after switching the lock on is stored as the privacy code.
        assertEquals("888888", Store.text(plan, "privacyCode"));

        click(live.findViewById(R.id.img_stop_live));
        click(live, "确定");
        LiveEndInfoActivity end = open(LiveEndInfoActivity.class);
        assertEquals("直播已结束", end.<TextView>findViewById(R.id.tv_end_status).getText().toString());
        // The end screen shows the stored liveTime text unchanged.
        assertEquals(Store.text(plan, "liveTime"), end.<TextView>findViewById(R.id.tv_liveTime).getText().toString());
        click(end, "返回直播列表");
        click(find(main, "已结束"));
        assertEquals("已结束", rowText(main, "春装上新", R.id.tv_status));
    }

    /** Goods put on sale in the live at a live price and limit, viewed and recommended, recommend cancelled and set again, taken off. */
    @Test
    public void goodsArePutOnSaleAndTakenOff() {
        JsonObject plan = plan("春装上新", 0);
        // One goods item priced 199 with two specs, each given by colour/size/barcode.
        JsonObject goods = seedGoods("2", "春季风衣", "FY001", 199, "黑/M/6901", "黑/L/6902");
        seedStock(goods, 5);
        LiveMainActivity live = goLive(login("store01"), "春装上新");
        click(live.findViewById(R.id.img_shopping_cart));
        click(find(live, "未上架"));
        click(inRow(live, "春季风衣", R.id.tv_shelves));
        // The same edt_price field first takes the live price and, after the limit row is tapped,
        // the purchase limit.
        click(dialog().findViewById(R.id.tv_set_livePrice));
        type(dialog().findViewById(R.id.edt_price), "99");
        click(dialog().findViewById(R.id.btn_right));
        click(dialog().findViewById(R.id.edi_double_purchaseLimitsNum));
        type(dialog().findViewById(R.id.edt_price), "2");
        click(dialog().findViewById(R.id.btn_right));
        click(find(live, "保存"));
        assertEquals("保存成功", toast());
        assertEquals("1", live.<TextView>findViewById(R.id.tv_goodsTotal).getText().toString());
        click(find(live, "已上架(1)"));
        assertEquals("￥99", rowText(live, "春季风衣", R.id.tv_livePrice));
        click(find(live, "春季风衣"));
        assertEquals("限购：2", dialog().<TextView>findViewById(R.id.tv_purchaseLimitsNum).getText().toString());
        // Expects 10, that is 5 for each of the two specs seeded above.
        assertEquals("库存：10", dialog().<TextView>findViewById(R.id.tv_goodsInventory).getText().toString());
        click(dialog().findViewById(R.id.tv_recommend));
        assertEquals("设置成功", toast());
        // Once recommended, the row's button reads 取消推荐; tapping it cancels and the label returns
        // to 推荐 (trimmed, as the text may carry spaces).
        assertEquals("取消推荐", rowText(live, "春季风衣", R.id.tv_change_live_price));
        click(inRow(live, "春季风衣", R.id.tv_change_live_price));
        assertEquals("推荐", rowText(live, "春季风衣", R.id.tv_change_live_price).trim());
        // the recommend dialog's toggle goes out with its prices
        LiveSpecGoodsEntity spec = new LiveSpecGoodsEntity();
        spec.setGoodId(Integer.parseInt(Store.text(goods, "pkId")));
        // Starts from not recommended, so tapping img_recommend in the dialog turns it on.
        spec.setRecommend("0");
        // The dialog is built by hand with the goods id and the plan's pkId, so its save targets
        // this live's goods record.
        RecommendedProductDialog recommend = new RecommendedProductDialog(live, "推荐商品", spec, Integer.parseInt(Store.text(plan, "pkId")));
        recommend.show();
        click(recommend.findViewById(R.id.img_recommend));
        click(recommend.findViewById(R.id.tv_confirm));
        assertEquals("保存成功", toast());
        // The toggled state reaches the liveGoods record of this live as "1".
        assertEquals("1", Store.text(gateway.store.first("liveGoods", "fkLiveId", Store.text(plan, "pkId")), "recommend"));
        click(inRow(live, "春季风衣", R.id.tv_take_off));
        click(find(live, "确定"));
        assertEquals("下架完成", toast());
        assertEquals("0", live.<TextView>findViewById(R.id.tv_goodsTotal).getText().toString());
        // Taking goods off deletes the liveGoods record rather than flagging it, so none remain
        // for the live.
        assertEquals(0, gateway.store.where("liveGoods", "fkLiveId", Store.text(plan, "pkId")).size());
    }

    /** A timed grab and a shopping-bag coupon issued from the org's coupons list as issued. */
    @Test
    public void couponsAreIssued() {
        JsonObject plan = plan("春装上新", 0);
        // A couponsType 0 amount-off coupon with 100 issued; this one is given out as the timed
        // grab.
        seed("coupons", "{'orgId':'2','fkSaleActId':501,'couponName':'满200减30','couponsType':0,'actFavModeFive':30,'couponTerm':200,'couponNum':100,'couponDay':7,'joinEsl':1,'joinEyd':1}");
        // A couponsType 1 discount coupon; this one goes out through the shopping bag.
        JsonObject discount = seed("coupons", "{'orgId':'2','fkSaleActId':502,'couponName':'九折券','couponsType':1,'actFavModeSix':9,'couponTerm':100,'couponNum':50,'couponDay':7,'joinEsl':0,'joinEyd':1}");
        LiveMainActivity live = goLive(login("store01"), "春装上新");
        click(find(live, "优惠券"));
        click(find(live, "选择"));
        click(find(live, "满200减30"));
        // The remaining count shown is the seeded couponNum of 100.
        assertEquals("（券剩余100张）", dialog().<TextView>findViewById(R.id.tv_remaining_coupons).getText().toString());
        type(dialog().findViewById(R.id.edi_send_coupons), "50");
        // Fifty coupons are handed out with a countdown of 5.
        type(dialog().findViewById(R.id.edi_countdown_time), "5");
        click(find(live, "确定发放"));
        click(find(live, "确定"));
        assertEquals("发送成功", toast());
        assertEquals("取消发放", dialog().<TextView>findViewById(R.id.btn_confirm).getText().toString());

        click(find(live, "购物袋"));
        click(find(live, "九折券"));
        click(dialog().findViewById(R.id.tv_confirm_release));
        click(find(live, "确定"));
        assertEquals("发送成功", toast());
        // distributionMode 1 marks the bag issue and 0 the timed grab; the bag record points at
        // the discount coupon by its pkId.
        JsonObject bag = gateway.store.first("liveCoupons", "distributionMode", "1");
        assertEquals(Store.text(discount, "pkId"), Store.text(bag, "fkActTermsId"));
        // The grab record keeps the 50 typed as the count to hand out.
        assertEquals("50", Store.text(gateway.store.first("liveCoupons", "distributionMode", "0"), "robNum"));
        click(find(live, "限时抢"));
        click(find(live, "选择"));
        // Back in the timed-grab picker, the 九折券 row's img_icon is expected to be visible.
        assertEquals(View.VISIBLE, inRow(live, "九折券", R.id.img_icon).getVisibility());
        assertEquals(Store.text(plan, "pkId"), Store.text(bag, "fkLiveId"));
    }

    /** A lucky wheel picked from the list is published; its prizes count down by the audience's draws. */
    @Test
    public void luckyWheelIsPublished() {
        JsonObject plan = plan("春装上新", 0);
        // A second wheel in the same org, so the list holds more than the one picked.
        seed("luckyWheels", "{'orgId':'2','saleActName':'开播大转盘','saleActPrizeList':[{'turntablePrizeName1':'帽子','turntablePrizeNum':5}]}");
        JsonObject wheel = seed("luckyWheels", "{'orgId':'2','saleActName':'周末大转盘','turntablePrizeName':'围巾','saleActBeginTime':'2026-01-01','saleActEndTime':'2026-12-31',"
                + "'firstNum':3,'saleActPrizeList':[{'turntablePrizeName1':'围巾','turntablePrizeNum':10}]}");
        for (String member : new String[]{"王五", "赵六"}) {
            // Two audience draws of 围巾 against the picked wheel.
            seed("luckyDraws", "{'fkSaleActId':'" + Store.text(wheel, "pkId") + "','memberUserName':'" + member + "','prizeName':'围巾'}");
        }
        LiveMainActivity live = goLive(login("store01"), "春装上新");
        click(find(live, "大转盘"));
        click(find(live, "活动列表"));
        click(find(live, "周末大转盘"));
        // 10 seeded 围巾 prizes minus the 2 draws above leaves 8.
        assertEquals("8", rowText(live, "围巾", R.id.tv_turntablePrizeSurplusNum));
        click(find(live, "发布"));
        assertEquals("发布成功", toast());
        assertEquals("取消发布", dialog().<TextView>findViewById(R.id.btn_release).getText().toString());
        // Publishing links the wheel to the plan through fkWheelId.
        assertEquals(Store.text(wheel, "pkId"), Store.text(plan, "fkWheelId"));
    }

    /** The store relays the brand's running live on the relay room and ends the relay. */
    @Test
    public void brandLiveIsRelayed() {
        JsonObject source = seed("lives", "{'orgId':'1','fkAnchorId':'11','anchorName':'品牌管理员','liveName':'品牌新品发布','status':1,'startDate':1767225600000}");
        // The relay room has no anchorName of its own and points at the running brand live through
        // fkParentLiveId.
        JsonObject relay = seed("lives", "{'orgId':'2','liveName':'品牌新品发布','status':0,'relayStatus':1,'fkParentLiveId':'" + Store.text(source, "pkId")
                + "','startDate':1767225600000}");
        MainActivity main = login("store01");
        click(main.findViewById(R.id.taiLiveRoom));
        // The anchor name shown on the relay row therefore comes from the source live.
        assertEquals("品牌管理员", rowText(main, "品牌新品发布", R.id.tv_anchorName));
        click(inRow(main, "品牌新品发布", R.id.tv_go_live));
        click(dialog().findViewById(R.id.btn_right));
        BroadcastMainActivity broadcast = open(BroadcastMainActivity.class);
        assertEquals("1", Store.text(relay, "status"));
        // Starting the relay sets store01's anchor, the same 12 that plan() seeds, on the relay
        // room.
        assertEquals("12", Store.text(relay, "fkAnchorId"));
        click(broadcast.findViewById(R.id.img_relay_stop));
        click(broadcast, "确定");
        LiveEndInfoActivity end = open(LiveEndInfoActivity.class);
        assertEquals("转播已结束", end.<TextView>findViewById(R.id.tv_end_status).getText().toString());
        // Ending the relay stores status 2 on the relay room, and the end screen reads 转播已结束.
        assertEquals("2", Store.text(relay, "status"));
    }

    /** The live's card with its link (QR code) goes to the share stand-in; the leaderboard ranks the sharers. */
    @Test
    public void liveIsSharedAndSharersRanked() {
        JsonObject plan = plan("春装上新", 0);
        for (String sharer : new String[]{"赵六", "王五", "王五", "王五"}) {
            // hashCode gives each name a stable member id, so the three 王五 rows count as one
            // sharer with 3 shares and 赵六 has 1.
            seed("liveShares", "{'fkLiveId':'" + Store.text(plan, "pkId") + "','memberId':'" + sharer.hashCode() + "','memberUserName':'" + sharer + "'}");
        }
        LiveMainActivity live = goLive(login("store01"), "春装上新");
        click(live.findViewById(R.id.img_features));
        click(live, "分享直播");
        assertEquals("春装上新", dialog().<TextView>findViewById(R.id.tv_liveName).getText().toString());
        // Opening the share card uploads the live's QR image under the key live-<pkId>-qr.png.
        assertTrue(gateway.files.containsKey("live-" + Store.text(plan, "pkId") + "-qr.png"));
        // The count is taken first, so the check holds whatever earlier tests left in the shared
        // list.
        int shared = OnekeyShare.getShared().size();
        click(find(live, "微信"));
        assertEquals(shared + 1, OnekeyShare.getShared().size());
        // The share dialog is closed so the leaderboard tap reaches the live screen.
        dialog().dismiss();
        click(live.findViewById(R.id.img_leaderboard));
        // 王五 with 3 shares ranks first, 赵六 with 1 ranks second.
        assertEquals("1", rowText(live, "王五", R.id.tv_index));
        assertEquals("3", rowText(live, "王五", R.id.tv_shareNumber));
        assertEquals("2", rowText(live, "赵六", R.id.tv_index));
    }

    /** An ended live's results summed from its audience, shares and orders; its replay played, made private, deleted. */
    @Test
    public void endedLiveShowsResultsAndReplay() {
        JsonObject ended = seed("lives", "{'orgId':'2','fkAnchorId':'12','liveName':'冬季清仓','status':2,'replayStatus':1,'startDate':1767225600000,"
                + "'videoUrl':'" + gateway.url() + "/files/replay.mp4','liveTime':'01:30:00','goodClickNum':12,'livePeakNumber':30}");
        String id = Store.text(ended, "pkId");
        seed("liveViewers", "{'fkLiveId':'" + id + "','memberUserName':'王五','likes':5}");
        seed("liveViewers", "{'fkLiveId':'" + id + "','memberUserName':'赵六','likes':7}");
        seed("liveShares", "{'fkLiveId':'" + id + "','memberId':'1','memberUserName':'王五'}");
        seed("onlineOrders", "{'orgId':'2','fkLiveId':'" + id + "','docNo':'WS1','docQty':1,'docMoney':199}");
        seed("onlineOrders", "{'orgId':'2','fkLiveId':'" + id + "','docNo':'WS2','docQty':2,'docMoney':99}");
        MainActivity main = login("store01");
        click(main.findViewById(R.id.taiLiveRoom));
        click(find(main, "已结束"));
        assertEquals("回放", rowText(main, "冬季清仓", R.id.tv_status));
        click(find(main, "冬季清仓"));
        LivePlaybackActivity playback = open(LivePlaybackActivity.class);
        // Expected as 2 viewers, 12 (both the likes 5+7 and the seeded goodClickNum), 1 share, 2
        // orders, 3 items (1+2), 298.0 (199+99 of docMoney) and 01:30:00 as 90 minutes.
        String[] shown = {"2", "12", "1", "2", "3", "298.0", "录播时长：90分钟"};
        int[] views = {R.id.tv_users, R.id.tv_likeNum, R.id.tv_shares, R.id.tv_orderNum, R.id.tv_liveBuyNum, R.id.tv_orderAmount, R.id.tv_recodingTime};
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], playback.<TextView>findViewById(views[i]).getText().toString());
        }
        click(playback.findViewById(R.id.img_play_video));
        // The play screen receives the stored replay URL as its videoUrl extra.
        assertEquals(Store.text(ended, "videoUrl"), open(PlayVideoActivity.class).getIntent().getStringExtra("videoUrl"));
        // Playing the replay counts one view into seeNum.
        assertEquals("1", Store.text(ended, "seeNum"));
        click(playback.findViewById(R.id.imvRight));
        click(dialog().findViewById(R.id.switch_lock));
        type(dialog().findViewById(R.id.edi_password), "666666");
        click(dialog().findViewById(R.id.btn_right));
        // Locking the replay with a password stores privacyStatus 1.
        assertEquals("1", Store.text(ended, "privacyStatus"));
        click(find(playback, "删除回放"));
        click(find(playback, "确定"));
        assertEquals("删除成功", toast());
        assertEquals("回放视频已删除", playback.<TextView>findViewById(R.id.tv_expired_tip).getText().toString());
        assertEquals(View.GONE, playback.findViewById(R.id.rl_has_playback).getVisibility());
        // Deleting keeps the record but marks it with a videoDeleted field, while the screen hides
        // the replay block.
        assertTrue(ended.has("videoDeleted"));
    }

    /** A live left running is offered on start (continue reopens the live screen) and on the Live tab (end ends it). */
    @Test
    public void interruptedLiveIsContinuedOrEnded() {
        // A plan already at status 1 stands for a live left running.
        JsonObject running = plan("春装上新", 1);
        MainActivity main = login("store01");
        // Logging in with a running live raises the interrupted-live dialog at once.
        assertEquals("检测到异常中断的直播", dialog().<TextView>findViewById(R.id.tv_title).getText().toString());
        click(find(main, "继续直播"));
        LiveMainActivity live = open(LiveMainActivity.class);
        // Continuing opens the live screen for that plan's pkId.
        assertEquals(Store.text(running, "pkId"), String.valueOf(live.getIntent().getIntExtra("pkId", 0)));
        click(main.findViewById(R.id.taiLiveRoom));
        click(main.findViewById(R.id.img_add_live));
        // With a live still running, tapping add offers 结束直播, which ends it with status 2.
        click(find(main, "结束直播"));
        assertEquals("2", Store.text(running, "status"));
        assertEquals("已结束", rowText(main, "春装上新", R.id.tv_status));
    }

    /** A plan of store01's anchor, as the new plan screen would have saved it. */
    private static JsonObject plan(String name, int status) {
        // orgId 2 and anchor 12 are store01's, so these plans appear on its Live tab; status picks
        // the tab and label.
        return seed("lives", "{'orgId':'2','fkAnchorId':'12','anchorName':'门店店长','liveName':'" + name + "','status':" + status
                + ",'relayStatus':0,'livePopularityBase':'1','startDate':1767225600000}");
    }

    /** From the Live tab, the plan's 去直播, the ready screen's 开始直播: the live screen. */
    private LiveMainActivity goLive(MainActivity main, String plan) {
        click(main.findViewById(R.id.taiLiveRoom));
        click(inRow(main, plan, R.id.tv_go_live));
        ReadyLiveActivity ready = open(ReadyLiveActivity.class);
        // The ready screen must show the chosen plan's name before the live is started.
        assertEquals(plan, ready.<TextView>findViewById(R.id.tv_liveName).getText().toString());
        click(ready.findViewById(R.id.tv_go_live));
        return open(LiveMainActivity.class);
    }

    /** The view with the id in the list row that shows the text. */
    private View inRow(Activity screen, String text, int id) {
        View row = find(screen, text);
        // Climbs from the found text view to the view whose parent is the RecyclerView, the row
        // item; if the text is not inside a list, the climb reaches a null parent and fails with a
        // NullPointerException.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // Searching only inside that row keeps the same id in other rows from being picked.
        return row.findViewById(id);
    }

    /**
     * The view found must be a TextView, otherwise the cast throws.
     */
    private String rowText(Activity screen, String text, int id) {
        return ((TextView) inRow(screen, text, id)).getText().toString();
    }

    /** Picks a photo for the picture view: the album from the photo window, the picked file cropped, then uploaded. */
    private void pickPicture(Activity screen, android.view.View picture) throws Exception {
        // Tapping the picture opens the photo window, whose 相册 entry starts the album screen.
        click(picture);
        click(find(popup(), "相册"));
        File photo = new File(screen.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 40 PNG in the cache directory stands as the picked photo.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the album screen that was just started with the photo's path in the paths list.
        shadowOf(screen).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("paths", new ArrayList<>(List.of(photo.getPath()))));
        // The picked file then starts the cropper, whose intent names where the crop must be
        // written.
        Intent crop = nextStarted();
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Copies the photo to the crop output as the cropped result; Files.copy throws if that
        // file already exists.
        java.nio.file.Files.copy(photo.toPath(), new File(cropped.getPath()).toPath());
        // Returning the output URI makes the screen take the crop and upload it.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        // Lets the upload and its callbacks finish before the test goes on.
        settle();
    }
}
