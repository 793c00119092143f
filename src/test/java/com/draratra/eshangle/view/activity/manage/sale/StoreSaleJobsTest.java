package com.draratra.eshangle.view.activity.manage.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.print.sdk.PrinterInstance;
import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.app.ShopSaleOrderSearch;
import com.draratra.eshangle.model.bean.MenuItem;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.activity.manage.printerym.BlueToothSettingFragment;
import com.draratra.eshangle.view.activity.manage.printerym.PrinterManager;
import com.draratra.eshangle.view.activity.manage.purchase.PurchaseOrderDetailActivity;
import com.draratra.eshangle.view.activity.manage.rapidorder.RapidOrderSelectGiftActivity;
import com.draratra.eshangle.view.activity.manage.rapidorder.ShopRapidOrderActivity;
import com.draratra.eshangle.view.activity.manage.rapidorder.ShopSettlementActivity;
import com.draratra.eshangle.view.activity.manage.stock.NewScanActivity;
import com.draratra.eshangle.view.activity.manage.stock.NewScanActivity2;
import com.draratra.eshangle.view.activity.member.NewMemberList;
import com.draratra.eshangle.view.activity.mine.Mine_AddMemberInfo;
import com.draratra.eshangle.view.activity.mine.Mine_MemberDetailActivity;
import com.draratra.eshangle.view.activity.write_off.WriteOffActivity;
import com.draratra.eshangle.view.adapter.BaseFragmentAdapter;
import com.draratra.ey.app.R;
import com.fendario.print.DeviceListActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Set;

import gateway.Docs;
import gateway.Store;

/** Store counter sales, write-off and printing against the gateway. */
public class StoreSaleJobsTest extends JobTest {

    /**
     * The screens are left as a user leaves them: the list's search conditions and the detail
     * screens' printer connections are static, and go as the screens' onDestroy lets them go.
     */
    @After
    public void leaveScreens() {
        ShopSaleOrderSearch.clean();
        ShopSaleOrderSearch.cleanScanInfo();
        ReflectionHelpers.setStaticField(ShopSaleOrderDetailsActivity.class, "isConnected", false);
        ReflectionHelpers.setStaticField(TerSaleOrderDetailActivity.class, "isConnected", false);
        PrinterManager.getInstance().resetConfig();
    }

    /**
     * Taps the store's own item of the Manage tab's 销售管理 (the last of the name; the wholesale one
     * comes first, and the seed's accounts hold every permission).
     */
    private void storeMenu(MainActivity main, String item) {
        click(main.findViewById(R.id.taiManage));
        ExpandableListView menu = main.findViewById(R.id.elvManage);
        menu.expandGroup(0);
        for (int c = menu.getExpandableListAdapter().getChildrenCount(0) - 1; c >= 0; c--) {
            if (item.equals(((MenuItem) menu.getExpandableListAdapter().getChild(0, c)).getTitle())) {
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, c)), c);
                settle();
                return;
            }
        }
    }

    private ShopSaleOrderListActivity storeOrders(MainActivity main) {
        storeMenu(main, "销售订单");
        return open(ShopSaleOrderListActivity.class);
    }

    /**
     * A counter sale of the item's first SKU as 005016 saves it (paid in cash), qty sold and out
     * of them shipped; with a member when one is given.
     */
    private static JsonObject sale(JsonObject goods, int qty, int out, JsonObject member) {
        JsonObject sku = goods.getAsJsonArray("gdsSpecList").get(0).getAsJsonObject();
        double money = qty * goods.get("salePrice").getAsDouble();
        String no = "LS20260101000" + (gateway.store.all("storeOrders").size() + 1);
        return seed("storeOrders", String.format("{'orgId':'2','docNo':'%s','docDate':'2026-01-01 10:00:00','docMoney':%s,'docQty':%d,"
                + "'paidMoney':%s,'warehouseId':'%s','staffId':'12','staffName':'门店店长','source':'1','memberId':'%s','memberName':'%s',"
                + "'payinfos':[{'payTypeName':'现金','payMoney':'%s'}],'lines':[{'pkId':'%s','goodsId':'%s','specId':'%s','goodsName':'%s',"
                + "'styleNum':'%s','colorName':'%s','sizeName':'%s','tagPrice':'%s','qty':%d,'price':%s,'money':%s,'isPresent':'0','outQty':%d}]}",
                no, money, qty, money, warehouse("2"), Store.text(member, "pkId"), Store.text(member, "memberName"), money,
                gateway.store.newId(), Store.text(goods, "pkId"), Store.text(sku, "pkId"), Store.text(goods, "goodsName"),
                Store.text(goods, "styleNum"), Store.text(sku, "specval1Name"), Store.text(sku, "specval2Name"),
                Store.text(goods, "salePrice"), qty, Store.text(goods, "salePrice"), money, out));
    }

    /** A member of the store, as the member jobs save one. */
    private static JsonObject member() {
        return seed("members", "{'orgId':'2','memberName':'王会员','telephone':'13900000001','source':'1'}");
    }

    /** The list page that the store's sales list shows now. */
    private static View page(ShopSaleOrderListActivity list) {
        ViewPager pager = list.findViewById(R.id.vp_view);
        return ((BaseFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Opens the row menu (the dots) of the order in the list page and taps the action. */
    private void act(ShopSaleOrderListActivity list, String docNo, String action) {
        View row = find(page(list), docNo);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.img_point));
        click(list, action);
    }

    /** Bluetooth is on, and the printer is paired with this device. */
    private static void pairPrinter(String name, String address) {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(address);
        shadowOf(printer).setName(name);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(printer));
    }

    /** The stock of the goods item, summed from the stock movements. */
    private static double stock(JsonObject goods) {
        return Docs.sum(gateway.store.where("stockMoves", "goodsId", Store.text(goods, "pkId")), "qty");
    }

    /** Taps "加" on the size row of a goods list. */
    private void plus(View list, String size) {
        click(((View) find(list, size).getParent()).findViewById(R.id.btnPlus));
    }

    /** A new store order from the order list, with the coat found by its name and one of size M added. */
    private ShopRapidOrderActivity newOrderWithACoat(MainActivity main) {
        click(storeOrders(main).findViewById(R.id.imvRight));
        ShopRapidOrderActivity rapid = open(ShopRapidOrderActivity.class);
        EditText search = rapid.findViewById(R.id.ed_search);
        type(search, "外套");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        click(rapid.findViewById(R.id.img_expanded));
        plus(rapid.findViewById(R.id.rcv_goods), "M");
        return rapid;
    }

    /**
     * A coat from the list and one by its barcode, sold to a member with a coupon; the
     * promotion takes 20 off and gives a scarf; paid from the member's balance after a wrong and
     * then the right password.
     */
    @Test
    public void counterSaleIsPaidFromTheMembersBalance() {
        JsonObject coat = seedGoods("2", "羊毛外套", "WT01", 100, "黑/M/690001", "黑/L/690002");
        JsonObject scarf = seedGoods("2", "围巾", "WJ01", 30, "红/F/690003");
        seedStock(coat, 5);
        seedStock(scarf, 5);
        seed("saleActivities", "{'orgId':'2','saleActName':'满200减20送围巾','saleActType':0,'saleActBeginTime':'2020-01-01',"
                + "'saleActEndTime':'2099-12-31','saleActivityGoodss':[{'fkGoodsId':'" + Store.text(coat, "pkId") + "'}],"
                + "'saleActFavTermss':[{'actFavTerms':200,'actFavModeOne':20,'presentNum':1,'giftGoodsIds':['" + Store.text(scarf, "pkId") + "']}]}");
        JsonObject member = member();
        member.addProperty("fkLevelId", Store.text(seed("memberLevels", "{'orgId':'2','name':'金卡会员','discount':'9.0'}"), "pkId"));
        member.addProperty("memberAmount", "500.00");
        member.addProperty("memberIntegral", "10");
        member.addProperty("payPassword", "123456");
        JsonObject coupon = seed("coupons", "{'orgId':'2','memberId':'" + Store.text(member, "pkId")
                + "','couponsCode':'Q001','couponsType':0,'couponsVal':'10','couponTerm':'100'}");
        seed("users", "{'orgId':'2','loginName':'staff02','userName':'导购小李','userType':'4'}");

        ShopRapidOrderActivity rapid = newOrderWithACoat(login("store01"));
        click(rapid.findViewById(R.id.img_scan));
        pick(rapid, NewScanActivity.class, scan -> scan.handleDecode("690002"));
        click(rapid, "去结算");

        ShopSettlementActivity pay = open(ShopSettlementActivity.class);
        click(pay.findViewById(R.id.rl_select_member));
        pick(pay, NewMemberList.class, members -> click(members, "王会员"));
        click(pay, "门店店长");
        pick(pay, TerSelectStaffListActivity.class, staff -> click(staff, "导购小李"));
        click(pay, "优惠券");
        pick(pay, UseCouponActivity.class, coupons -> {
            click(coupons, "满100使用");
            click(coupons.findViewById(R.id.btnRight));
        });
        click(pay, "支付方式");
        click(pay, "余额支付");
        click(pay.findViewById(R.id.tv_settlement));
        pick(pay, RapidOrderSelectGiftActivity.class, gifts -> {
            plus(gifts.findViewById(R.id.rcv_goods), "F");
            click(gifts.findViewById(R.id.imvRight));
        });
        EditText password = dialog().findViewById(R.id.edit_hollow);
        type(password, "111111");
        assertEquals("支付密码不正确", toast());
        type(password, "123456");
        assertEquals("订单完成", toast());
        open(TerOrderPrinterActivity.class);

        JsonObject order = gateway.store.first("storeOrders", "memberId", Store.text(member, "pkId"));
        // 200 of coats less 20 (promotion) and 10 (coupon), then 10% off for the member: 153 paid; the
        // points (162) were counted before the coupon, as the screen sends them
        assertEquals("347.00", Store.text(member, "memberAmount"));
        assertEquals("172", Store.text(member, "memberIntegral"));
        assertEquals("导购小李", Store.text(order, "staffName"));
        assertEquals("1", Store.text(coupon, "used"));
        assertEquals(3, order.get("docQty").getAsInt());
        assertEquals(10 - 2, stock(coat), 0);
        assertEquals(5 - 1, stock(scarf), 0);
    }

    /**
     * A coupon picked and then dropped (confirmed with none chosen) stays unused; the cash
     * typed to the cent of what is due (99.90 less 10% for the member: 89.91) is taken as it is.
     */
    @Test
    public void droppedCouponStaysUnusedAndExactCashIsTaken() {
        JsonObject coat = seedGoods("2", "羊毛外套", "WT01", 99.9, "黑/M/690001");
        seedStock(coat, 5);
        JsonObject member = member();
        member.addProperty("fkLevelId", Store.text(seed("memberLevels", "{'orgId':'2','name':'金卡会员','discount':'9.0'}"), "pkId"));
        JsonObject coupon = seed("coupons", "{'orgId':'2','memberId':'" + Store.text(member, "pkId")
                + "','couponsCode':'Q001','couponsType':0,'couponsVal':'10','couponTerm':'50'}");

        ShopRapidOrderActivity rapid = newOrderWithACoat(login("store01"));
        click(rapid, "去结算");

        ShopSettlementActivity pay = open(ShopSettlementActivity.class);
        click(pay.findViewById(R.id.rl_select_member));
        pick(pay, NewMemberList.class, members -> click(members, "王会员"));
        click(pay, "优惠券");
        pick(pay, UseCouponActivity.class, coupons -> {
            click(coupons, "满50使用");
            click(coupons.findViewById(R.id.btnRight));
        });
        click(pay, "优惠券");
        pick(pay, UseCouponActivity.class, coupons -> click(coupons.findViewById(R.id.btnRight)));
        click(pay, "支付方式");
        click(pay, "现金");
        EditText cash = pay.findViewById(R.id.edt_official_receipts);
        type(cash, "89.91");
        cash.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals("89.91", cash.getText().toString());
        click(pay.findViewById(R.id.tv_settlement));
        assertEquals("订单完成", toast());

        JsonObject order = gateway.store.first("storeOrders", "memberId", Store.text(member, "pkId"));
        assertEquals("89.91", Store.text(order, "orderReceiveMoney"));
        assertEquals("", Store.text(coupon, "used"));
    }

    /**
     * A member whom the picker's search does not find is added from the picker; back in the
     * list, which shows every member again, the new member is picked for the sale.
     */
    @Test
    public void memberAddedFromThePickersSearchIsPicked() {
        JsonObject coat = seedGoods("2", "羊毛外套", "WT01", 100, "黑/M/690001");
        seedStock(coat, 5);
        member();
        seed("memberLevels", "{'orgId':'2','name':'普通会员','discount':'9.5','isDefault':'1'}");

        ShopRapidOrderActivity rapid = newOrderWithACoat(login("store01"));
        click(rapid, "去结算");
        ShopSettlementActivity pay = open(ShopSettlementActivity.class);
        click(pay.findViewById(R.id.rl_select_member));
        pick(pay, NewMemberList.class, members -> {
            type(members.findViewById(R.id.filter_edit), "李");
            click(members.findViewById(R.id.imvRight));
            Mine_AddMemberInfo add = open(Mine_AddMemberInfo.class);
            type(add.findViewById(R.id.et_Name), "李新");
            type(add.findViewById(R.id.et_phone), "13912345678");
            click(add.findViewById(R.id.imvRight));
            assertEquals("保存成功", toast());
            resume(members);
            click(members, "李新");
        });
        assertTrue(((TextView) pay.findViewById(R.id.tv_member_name)).getText().toString().startsWith("李新 / "));
    }

    /**
     * The list's tab and search find the orders, a scanned order code finds its order, whose
     * detail shows it and prints its receipt on the receipt printer picked from the device list,
     * and again on a second tap.
     */
    @Test
    public void storeOrdersAreFoundOpenedAndTheirReceiptPrinted() {
        JsonObject coat = seedGoods("2", "羊毛外套", "WT01", 100, "黑/M/690001");
        JsonObject member = member();
        String waiting = Store.text(sale(coat, 2, 0, null), "docNo");
        String done = Store.text(sale(coat, 1, 1, member), "docNo");
        RuntimeEnvironment.getApplication().getSharedPreferences("ticketPrinterTypeShare", Context.MODE_PRIVATE).edit().putInt("ticketPrinterType", 1).commit();
        pairPrinter("SPRT", "00:11:22:33:44:55");

        ShopSaleOrderListActivity list = storeOrders(login("store01"));
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        settle();
        assertNotNull(find(page(list), waiting));
        assertNull(find(page(list), done));
        click(list.findViewById(R.id.imvRight2));
        ((Spinner) dialog().findViewById(R.id.spinner)).setSelection(5);
        type(dialog().findViewById(R.id.edi_keyword), "王会员");
        click(dialog().findViewById(R.id.tv_confirm));
        pass(Duration.ofSeconds(1));
        assertNull(find(page(list), waiting));
        click(list.findViewById(R.id.img_scan));
        pick(list, NewScanActivity2.class, scan -> scan.handleDecode(done));
        pass(Duration.ofSeconds(1));
        assertNull(find(page(list), waiting));
        click(find(page(list), done));

        ShopSaleOrderDetailsActivity detail = open(ShopSaleOrderDetailsActivity.class);
        assertEquals("交易成功", ((TextView) find(detail, done).getRootView().findViewById(R.id.tv_statusName)).getText().toString());
        click(detail.findViewById(R.id.imvRight));
        pick(detail, DeviceListActivity.class, devices -> click(devices, "SPRT\n00:11:22:33:44:55"));
        waitFor("the receipt", () -> PrinterInstance.getPrinted("00:11:22:33:44:55").length > 0);
        String receipt = new String(PrinterInstance.getPrinted("00:11:22:33:44:55"), Charset.forName("GBK"));
        assertTrue(receipt, receipt.contains(done));
        // printed again on the connection still open
        int printed = PrinterInstance.getPrinted("00:11:22:33:44:55").length;
        click(detail.findViewById(R.id.imvRight));
        assertTrue(toast(), PrinterInstance.getPrinted("00:11:22:33:44:55").length > printed);
    }

    /** An order waiting in the list ships out of the warehouse in full: it shows as done and the stock is down. */
    @Test
    public void storeOrderIsShippedOutOfStock() {
        JsonObject coat = seedGoods("2", "羊毛外套", "WT01", 100, "黑/M/690001");
        seedStock(coat, 5);
        JsonObject order = sale(coat, 2, 0, null);
        ShopSaleOrderListActivity list = storeOrders(login("store01"));
        act(list, Store.text(order, "docNo"), "出库");
        OutputActivity out = open(OutputActivity.class);
        click(out, "快速录入");
        click(out.findViewById(R.id.imvRight));
        assertEquals("保存成功!", toast());
        pass(Duration.ofSeconds(1));
        assertNotNull(find(page(list), "交易成功"));
        assertEquals(3, stock(coat), 0);
    }

    /**
     * Of a sale of two coats, one shipped, the other is refunded and the shipped one is
     * brought back: both are saved, the sale shows the refund and the coat is back in stock.
     */
    @Test
    public void storeSaleIsRefundedAndTakenBack() {
        JsonObject coat = seedGoods("2", "羊毛外套", "WT01", 100, "黑/M/690001");
        seedStock(coat, 4);
        String docNo = Store.text(sale(coat, 2, 1, null), "docNo");
        ShopSaleOrderListActivity list = storeOrders(login("store01"));
        act(list, docNo, "退款");
        TerSaleReturnPicActivity refund = open(TerSaleReturnPicActivity.class);
        click(refund.findViewById(R.id.imvRight));
        pick(refund, TerSaleOrderReturnMoneySettlementActivity.class, pay -> click(pay, "提交"));
        assertEquals("退款成功", toast());
        pass(Duration.ofSeconds(1));
        act(list, docNo, "退货");
        TerSaleReturnHuoActivity back = open(TerSaleReturnHuoActivity.class);
        click(back, "快速录入");
        click(back.findViewById(R.id.imvRight));
        pick(back, TerSaleOrderReturnMoneySettlementActivity.class, pay -> click(pay, "提交"));
        assertEquals("退货成功", toast());
        pass(Duration.ofSeconds(1));
        assertNotNull(find(page(list), "部分退款"));
        assertEquals(200, Docs.sum(gateway.store.all("storeReturns"), "docMoney"), 0);
        assertEquals(5, stock(coat), 0);
    }

    /**
     * A deduction larger than the refund due is refused at the settlement; a smaller one
     * goes through and is taken off the refund.
     */
    @Test
    public void refundDeductionIsNoLargerThanTheAmountDue() {
        JsonObject coat = seedGoods("2", "羊毛外套", "WT01", 100, "黑/M/690001");
        String docNo = Store.text(sale(coat, 2, 0, null), "docNo");
        ShopSaleOrderListActivity list = storeOrders(login("store01"));
        act(list, docNo, "退款");
        TerSaleReturnPicActivity refund = open(TerSaleReturnPicActivity.class);
        click(refund.findViewById(R.id.imvRight));
        pick(refund, TerSaleOrderReturnMoneySettlementActivity.class, pay -> {
            type(pay.findViewById(R.id.et_kouJianJinEr), "300");
            click(pay, "提交");
            assertEquals("扣减金额不能大于应退金额", toast());
            assertEquals(0, gateway.store.all("storeReturns").size());
            type(pay.findViewById(R.id.et_kouJianJinEr), "20");
            click(pay, "提交");
        });
        assertEquals("退款成功", toast());
        assertEquals(180, Docs.sum(gateway.store.all("storeReturns"), "docMoney"), 0);
    }

    /**
     * A customer's pickup code, scanned in the write-off mode, is written off and opens the
     * member; typed again, it is refused.
     */
    @Test
    public void pickupCodeIsWrittenOffOnce() {
        JsonObject coat = seedGoods("2", "羊毛外套", "WT01", 100, "黑/M/690001");
        JsonObject member = member();
        JsonObject order = sale(coat, 1, 0, member);
        order.addProperty("writeOffCode", "88776655");
        ShopSaleOrderListActivity list = storeOrders(login("store01"));
        click(list.findViewById(R.id.img_scan));
        pick(list, NewScanActivity2.class, scan -> {
            click(scan, "核销");
            scan.handleDecode("88776655");
        });
        WriteOffActivity off = open(WriteOffActivity.class);
        assertNotNull(find(off, "订单号：" + Store.text(order, "docNo")));
        click(off, "王会员/13900000001");
        open(Mine_MemberDetailActivity.class);
        type(off.findViewById(R.id.edi_order_code), "88776655");
        click(off.findViewById(R.id.tv_verification));
        assertNotNull(find(off, "核销失败"));
        assertEquals(View.GONE, off.findViewById(R.id.recylerview).getVisibility());
    }

    /** The member's detail lists the member's own orders from its total spent. */
    @Test
    public void membersOrdersListFromTheMember() {
        JsonObject coat = seedGoods("2", "羊毛外套", "WT01", 100, "黑/M/690001");
        JsonObject member = member();
        String mine = Store.text(sale(coat, 2, 2, member), "docNo");
        String other = Store.text(sale(coat, 1, 1, null), "docNo");
        MainActivity main = login("store01");
        click(main.findViewById(R.id.taiMine));
        click(main, "会员管理");
        click(open(NewMemberList.class), "王会员");
        click(open(Mine_MemberDetailActivity.class).findViewById(R.id.tv_xiaofeiJinEr));
        TerSaleOrderListActivity orders = open(TerSaleOrderListActivity.class);
        assertNotNull(find(orders, mine));
        assertNull(find(orders.getWindow().getDecorView(), other));
    }

    /** A return of a store sale lists among the store's returns, opens and prints its receipt. */
    @Test
    public void storeReturnsListOpenAndPrint() {
        JsonObject coat = seedGoods("2", "羊毛外套", "WT01", 100, "黑/M/690001");
        JsonObject order = sale(coat, 2, 2, null);
        JsonObject line = order.getAsJsonArray("lines").get(0).getAsJsonObject().deepCopy();
        line.addProperty("qty", 1);
        line.addProperty("money", 100);
        JsonObject back = seed("storeReturns", "{'orgId':'2','docNo':'TH202601020001','docDate':'2026-01-02 11:00:00','docMoney':100,'docQty':1,"
                + "'returnType':'0','source':'1','orderId':'" + Store.text(order, "pkId") + "','staffName':'门店店长','payinfos':[{'payTypeName':'微信','payMoney':100}]}");
        back.add("lines", new JsonArray());
        back.getAsJsonArray("lines").add(line);
        RuntimeEnvironment.getApplication().getSharedPreferences("ticketPrinterTypeShare", Context.MODE_PRIVATE).edit().putInt("ticketPrinterType", 2).commit();
        pairPrinter("YM", "00:11:22:33:44:66");

        storeMenu(login("store01"), "销售退货");
        TerSaleReturnOrderListActivity list = open(TerSaleReturnOrderListActivity.class);
        assertNotNull(find(list, "金额:￥100.00"));
        click(list, "TH202601020001");
        TerSaleOrderDetailActivity detail = open(TerSaleOrderDetailActivity.class);
        assertEquals("销售退货订单详情", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(find(detail, "羊毛外套"));
        click(detail.findViewById(R.id.imvRight2));
        pick(detail, DeviceListActivity.class, devices -> click(devices, "YM\n00:11:22:33:44:66"));
        waitFor("the receipt", () -> PrinterInstance.getPrinted("00:11:22:33:44:66").length > 0);
        String receipt = new String(PrinterInstance.getPrinted("00:11:22:33:44:66"), Charset.forName("GBK"));
        assertTrue(receipt, receipt.contains("TH202601020001"));
    }

    /**
     * A purchase order's print opens the preview of its print page, whose print connects the
     * Bluetooth printer picked from the paired devices. (The page itself is drawn by a web engine,
     * which Robolectric has not: the print of the drawn page is left out.)
     */
    @Test
    public void documentIsPrintedOnTheBluetoothPrinter() {
        JsonObject tee = seedGoods("1", "印花T恤", "T001", 80, "红色/M/6901");
        JsonObject order = seed("purchaseOrders", "{'orgId':'1','docNo':'CG202601010001','docDate':'2026-01-01 10:00:00','orderStatus':'1',"
                + "'orderType':'1','supplierName':'杭州织造','warehouseId':'" + warehouse("1") + "','staffName':'品牌管理员','docQty':3,'docMoney':120}");
        order.add("lines", new JsonArray());
        order.getAsJsonArray("lines").add(JsonParser.parseString("{'goodsId':'" + Store.text(tee, "pkId") + "','goodsName':'印花T恤','styleNum':'T001',"
                + "'colorName':'红色','sizeName':'M','qty':3,'price':40,'money':120}"));
        pairPrinter("FP", "00:11:22:33:44:77");

        MainActivity main = login("brand01");
        manage(main, "采购管理", "采购订单");
        click(open(PurchaseOrderListActivity.class), "CG202601010001");
        click(open(PurchaseOrderDetailActivity.class).findViewById(R.id.imvRight2));
        OrderPrinterActivity preview = open(OrderPrinterActivity.class);
        assertTrue(shadowOf((WebView) preview.findViewById(R.id.webview_id)).getLastLoadedUrl().contains("orderId=" + Store.text(order, "pkId")));
        click(preview, "打印");
        BlueToothSettingFragment devices = open(BlueToothSettingFragment.class);
        click(devices, "Name：FP\nMac：00:11:22:33:44:77");
        waitFor("the connection", () -> "连接成功".equals(toast()));
        assertEquals("00:11:22:33:44:77", PrinterManager.getInstance().getAddress());
        assertTrue(PrinterManager.getInstance().isConnected());
    }
}
