package com.draratra.eshangle.view.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.activity.main.NewLoginActivity;
import com.draratra.eshangle.view.activity.manage.sale.TerSaleOrderDetailActivity;
import com.fendario.print.DeviceListActivity;
import com.draratra.eshangle.view.fragment.MineFragment;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import gateway.Store;

/** The Me tab's own jobs against the gateway: log out, partners (the league), printer type, my profile. */
public class MineJobsTest extends JobTest {

    /** The confirmed logout ends the session at the gateway, logs the IM out and goes back to the login. */
    @Test
    public void logoutEndsTheSession() {
        SettingActivity settings = settings(login("store01"));
        TIMManager.getInstance().login("12", "sig", new TIMCallBack() {
            public void onError(int code, String text) {
            }

            public void onSuccess() {
            }
        });
        click(settings, "退出登录");
        click(settings, "确定");
        assertEquals("退出成功", toast());
        open(NewLoginActivity.class);
        assertEquals(3, TIMManager.getInstance().getLoginStatus());
        start(MyInformationActivity.class);
        assertEquals("登录已失效，请重新登录", toast());
    }

    /** The brand scans the store's code, sees its account and asks it to join for one of its clients. */
    @Test
    public void brandScansAStoreAndAsksItToJoin() {
        JsonObject client = seed("clients", "{orgId: '1', memberName: '门店客户', telephone: '13600000001'}");
        LeagueAddActivity add = scan(login("brand01"), "12", "2");
        assertEquals("零售商", ((EditItem) add.findViewById(R.id.amal_userType)).getValue());
        assertEquals("13800000004", ((EditItem) add.findViewById(R.id.amal_phone)).getValue());
        click(add.findViewById(R.id.amal_selectCustomer));
        pick(add, ClientListActivity.class, clients -> click(clients, "门店客户"));
        click(add.findViewById(R.id.imvRight));
        assertEquals("申请加盟已发送，等待对方确认", toast());
        JsonObject league = gateway.store.first("leagues", "leagOrgId", "2");
        assertEquals("1", Store.text(league, "orgId"));
        assertEquals(Store.text(client, "pkId"), Store.text(league, "memberId"));
    }

    /** A store may not ask a brand, its upstream, to join. */
    @Test
    public void storeMayNotAskABrandToJoin() {
        scan(login("store01"), "11", "1");
        assertEquals("下游用户暂时不能加盟上游用户", toast());
    }

    /**
     * The store rejects one request and approves the brand's, taking the brand as its
     * supplier; the brand's client then stands for the store, and both list the partnership.
     */
    @Test
    public void storeRejectsOneRequestAndApprovesTheBrands() {
        JsonObject client = seed("clients", "{orgId: '1', memberName: '门店客户'}");
        seed("leagues", "{orgId: '1', leagOrgId: '2', memberId: '" + Store.text(client, "pkId") + "', status: '0'}");
        seed("orgs", "{pkId: 3, orgName: '华南贸易'}");
        seed("users", "{orgId: '3', loginName: 'trade01', userName: '贸易经理', userTel: '13800000003', userType: '3'}");
        seed("leagues", "{orgId: '3', leagOrgId: '2', status: '0'}");
        MainActivity main = login("store01");
        click(main.findViewById(R.id.taiMine));
        click(main.findViewById(R.id.ediRelationship));
        LeagueManagementActivity list = open(LeagueManagementActivity.class);
        click(list, "华南贸易");
        click(open(LeagueAgreeRejectActivity.class).findViewById(R.id.amlar_reject));
        assertEquals("已拒绝加盟", toast());

        click(list, "示例品牌");
        LeagueAgreeRejectActivity request = open(LeagueAgreeRejectActivity.class);
        assertEquals("品牌管理员", ((TextView) request.findViewById(R.id.amlar_leagueName)).getText().toString());
        click(request.findViewById(R.id.amlar_agree));
        assertEquals("13800000002", ((EditItem) dialog().findViewById(R.id.wdls_supliers_contactPhone)).getText());
        click(request, "确定");
        assertTrue(request.isFinishing());
        JsonObject supplier = gateway.store.first("suppliers", "supplierName", "示例品牌");
        assertEquals("2", Store.text(supplier, "orgId"));
        assertEquals("0", Store.text(supplier, "isOnline"));
        assertEquals("2", Store.text(client, "downOrgId"));
        assertNull(gateway.store.first("leagues", "orgId", "3"));
        assertEquals("1", Store.text(gateway.store.first("leagues", "orgId", "1"), "status"));
    }

    /** The ticket printer chosen in the settings is kept, and a receipt's print goes to that printer's picker. */
    @Test
    public void chosenTicketPrinterIsUsedToPrint() {
        SettingActivity settings = settings(login("store01"));
        click(settings, "蓝牙打印设置");
        BluetoothPrinterSettingActivity printers = open(BluetoothPrinterSettingActivity.class);
        click(printers, "小票打印机");
        click(printers, "斯普瑞特");
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(1, app.getSharedPreferences("ticketPrinterTypeShare", Context.MODE_PRIVATE).getInt("ticketPrinterType", 0));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        TerSaleOrderDetailActivity order = start(TerSaleOrderDetailActivity.class, new Intent(app, TerSaleOrderDetailActivity.class).putExtra("pkId", "1"));
        click(order.findViewById(R.id.imvRight2));
        assertEquals(DeviceListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A new name and an avatar from the album are kept, and the Me tab shows the name. */
    @Test
    public void profileEditIsKeptAndShown() throws Exception {
        MainActivity main = login("store01");
        click(main.findViewById(R.id.taiMine));
        click(main.findViewById(R.id.rl_information));
        Intent request = nextStarted();
        MyInformationActivity info = start(MyInformationActivity.class, request);
        assertEquals("广东省广州市越秀区", ((EditItem) info.findViewById(R.id.ammi_diqu)).getValue());
        click(info.findViewById(R.id.ammi_avatar_linearLayout));
        click(find(popup(), "相册"));
        pickFromAlbum(info, () -> gateway.store.all("attachments").size() == 1);
        type(info.findViewById(R.id.ammi_userName), "门店老板");
        click(info.findViewById(R.id.imvRight));
        returnResult(main, info, request);
        assertEquals("门店老板", ((TextView) main.findViewById(R.id.fm_name)).getText().toString());
        JsonObject user = gateway.store.first("users", "loginName", "store01");
        assertEquals("门店老板", Store.text(user, "userName"));
        String avatar = Store.text(user, "avatar");
        assertTrue(gateway.files.containsKey(avatar.substring(avatar.lastIndexOf('/') + 1)));
        assertEquals("示例门店", Store.text(gateway.store.get("orgs", "2"), "orgName"));
    }

    /**
     * Scans another account's league code (the Me tab's scan button, which the tab hides) and
     * opens what the app opens for it: the league request when the pair may join.
     */
    private LeagueAddActivity scan(MainActivity main, String userId, String orgId) {
        click(main.findViewById(R.id.taiMine));
        fragmentView(main, MineFragment.class).findViewById(R.id.imvRight).performClick();
        pick(main, CaptureActivity.class, capture -> capture.onScanQRCodeSuccess(Config.LEAGUE_ENCONDING + "&userId=" + userId + "&orgId=" + orgId));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : start(LeagueAddActivity.class, next);
    }
}
