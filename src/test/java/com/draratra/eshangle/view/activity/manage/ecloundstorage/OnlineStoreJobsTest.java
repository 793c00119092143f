/*
 * Seeds a store's online orders and customer return requests into the gateway, logs in as store01
 * and drives the 商城管理 screens. Each test then checks what the screens show and what the gateway
 * wrote back onto the seeded records. onlineOrder and onlineReturn build the seeds, and a return
 * copies its order's lines and links to it through srcOrderId. rows, text and stockOf read results
 * back: a tab's order numbers, a view's text, and the net stock moved since seeding. All gateway
 * and UI steps go through JobTest's shared gateway, seed, login, manage, open, click, popup and
 * toast.
 */
package com.draratra.eshangle.view.activity.manage.ecloundstorage;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.ey.app.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import gateway.Store;

/** The online store's jobs against the gateway: its customers' orders and returns are seeded. */
public class OnlineStoreJobsTest extends JobTest {

    /** A photo of a returned item: a 1x1 PNG. */
    public static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /** An order of the store's online shop, as a customer placed it: two of the item's first SKU. */
    public static JsonObject onlineOrder(String docNo, String status, String memberId, String memberName, JsonObject goods) {
        // Only the first SKU is used; the single spec string that seedGoods receives gives index
        // 0. The order's totals agree with its one line: docQty 2 and docMoney 2 × 99 = 198.
        JsonObject sku = goods.getAsJsonArray("gdsSpecList").get(0).getAsJsonObject();
        return seed("onlineOrders", "{orgId:'2',docNo:'" + docNo + "',docDate:'2026-03-01 10:00:00',docMoney:'198',docQty:'2',"
                + "orderStatus:'" + status + "',memberId:'" + memberId + "',memberName:'" + memberName + "',recieverPhone:'13900000009',"
                + "addrFullName:'广东省广州市越秀区中山路8号',fkPaytypeId:'1',paytypeName:'微信支付',payTime:'2026-03-01 10:01:00',"
                + "lines:[{goodsId:'" + goods.get("pkId").getAsString() + "',specId:'" + sku.get("pkId").getAsString() + "',goodsName:'"
                + goods.get("goodsName").getAsString() + "',styleNum:'" + goods.get("styleNum").getAsString()
                + "',colorName:'红',sizeName:'M',qty:2,price:99,money:198}]}");
    }

    /** The state tabs list the orders, also once the screen is made again; a pay type tapped while the filter fetches them again is picked; shipping one with a courier and cancelling another move them to other tabs. */
    @Test
    public void ordersAreShippedWithACourierOrCancelled() {
        JsonObject goods = seedGoods("2", "纯棉T恤", "T100", 99, "红/M/6900000000011");
        // toShip has status "1" and the second order has status "0"; the assertions below place
        // them on tabs 2 and 1.
        JsonObject toShip = onlineOrder("XS202603010001", "1", "501", "张三", goods);
        onlineOrder("XS202603010002", "0", "502", "李四", goods);
        MainActivity main = login("store01");
        // Of the two seeded orders, the message count kept on User shows only one under 销售单.
        assertEquals(Integer.valueOf(1), com.draratra.eshangle.app.User.msgAmount.get("销售单"));
        manage(main, "商城管理", "销售单");
        // recreate rebuilds the activity as the system would, so rows reads the tab fragments of
        // the new instance.
        TabPageActivity tabs = recreate(open(TabPageActivity.class));
        assertEquals(List.of("XS202603010002"), rows(tabs, 1));
        assertEquals(List.of("XS202603010001"), rows(tabs, 2));
        click(tabs.findViewById(R.id.imvRight));
        View filter = popup();
        // The first tap opens the pay-type choice.
        click(filter.findViewById(R.id.etPayStyle));
        // A second, raw tap makes the filter fetch the pay types again; the pick below must still
        // land while that fetch runs.
        filter.findViewById(R.id.etPayStyle).performClick();
        click(find(filter, "储值卡支付"));
        assertEquals("储值卡支付", ((com.draratra.eshangle.view.widget.EditItem) filter.findViewById(R.id.etPayStyle)).getValue());
        // Leaves the filter; only the picked value is checked, not the list it produces.
        click(filter.findViewById(R.id.llLeft));

        // Opens the status-"1" order, which is the one shipped below.
        click(find(tabs, "XS202603010001"));
        EcloundSaleOrderDetailActitity detail = open(EcloundSaleOrderDetailActitity.class);
        assertEquals("待发货", text(detail, R.id.tv_saleState));
        click(detail.findViewById(R.id.ll_select_warehouse));
        View warehouses = popup();
        click(find(warehouses, "门店仓"));
        click(detail.findViewById(R.id.ll_select_express));
        click(detail, "顺丰速运");
        // Sending with a warehouse and courier but no tracking number is refused with a toast, and
        // the order stays unshipped.
        click(detail.findViewById(R.id.tv_sendOrcancel));
        assertEquals("请完善快递信息", toast());
        type(detail.findViewById(R.id.edi_express_code), "SF1001");
        click(detail.findViewById(R.id.tv_sendOrcancel));
        assertEquals("发货成功", toast());
        assertEquals("已发货", text(detail, R.id.tv_saleState));
        assertEquals("SF1001", text(detail, R.id.tv_details_express_code));
        // The gateway updates the seeded record itself, so the courier can be read from toShip.
        assertEquals("顺丰速运", Store.text(toShip, "expressName"));
        // Shipping takes the line's 2 pieces out of stock: the net move is -2.
        assertEquals(-2.0, stockOf(goods), 0);

        // The list is reopened through the menu to reach the second order.
        manage(main, "商城管理", "销售单");
        tabs = open(TabPageActivity.class);
        click(find(tabs, "XS202603010002"));
        detail = open(EcloundSaleOrderDetailActitity.class);
        click(detail, "取消订单");
        // Cancelling needs a confirm in a dialog before the gateway is called.
        click(detail, "确定");
        assertEquals("取消成功", toast());
        assertEquals("失效", text(detail, R.id.tv_saleState));
        manage(main, "商城管理", "销售单");
        tabs = open(TabPageActivity.class);
        // After both actions tab 1 is empty; the shipped order is on tab 3 and the cancelled one
        // on tab 5.
        assertEquals(List.of(), rows(tabs, 1));
        assertEquals(List.of("XS202603010001"), rows(tabs, 3));
        assertEquals(List.of("XS202603010002"), rows(tabs, 5));
    }

    /** An order's free line (one more of the item at price 0) shows its subtotal as ￥0.00. */
    @Test
    public void freeLineShowsItsSubtotal() {
        JsonObject goods = seedGoods("2", "纯棉T恤", "T100", 99, "红/M/6900000000011");
        JsonObject order = onlineOrder("XS202603010001", "1", "501", "张三", goods);
        // deepCopy keeps the free line separate, so setting its qty, price and money leaves the
        // paid line unchanged.
        JsonObject free = order.getAsJsonArray("lines").get(0).getAsJsonObject().deepCopy();
        free.addProperty("qty", 1);
        free.addProperty("price", 0);
        free.addProperty("money", 0);
        order.getAsJsonArray("lines").add(free);
        // docQty is kept in step with the lines: 2 paid plus 1 free gives 3.
        order.addProperty("docQty", "3");
        MainActivity main = login("store01");
        manage(main, "商城管理", "销售单");
        click(find(open(TabPageActivity.class), "XS202603010001"));
        EcloundSaleOrderDetailActitity detail = open(EcloundSaleOrderDetailActitity.class);
        // The free line shows quantity 1 at ￥0, so its subtotal is ￥0.00.
        find(detail, "[1]*0=￥0.00");
    }

    /** A customer's request to return the order's goods, in the state given, with a photo. */
    static JsonObject onlineReturn(String docNo, JsonObject order, String assessState, String handleStatus) {
        // The return points at its order through srcOrderId. imageSrc1 is the gateway URL of a
        // file named after docNo, so each return has its own photo.
        JsonObject request = seed("onlineReturns", "{orgId:'2',docNo:'" + docNo + "',docDate:'2026-03-05 09:00:00',docMoney:'198',docQty:'2',"
                + "srcOrderId:'" + order.get("pkId").getAsString() + "',memberId:'501',memberName:'张三',memberPhone:'13900000009',"
                + "returnReason:'尺码不合适',assessState:'" + assessState + "',orderHandleStatus:'" + handleStatus + "',"
                + "imageSrc1:'" + gateway.fileUrl(docNo + ".png") + "'}");
        // Stores the decoded bytes under the name that imageSrc1 points to, so the detail screen
        // can load them.
        gateway.files.put(docNo + ".png", java.util.Base64.getDecoder().decode(PHOTO));
        // The order's lines are deep-copied, so a change to the return's lines never touches the
        // order's.
        request.add("lines", order.get("lines").deepCopy());
        return request;
    }

    /** Return requests list by state (also once the screen is made again) and by the reason typed last; one is agreed, one refused, one whose goods came back refunded. */
    @Test
    public void returnRequestsAreAgreedRefusedAndRefunded() {
        JsonObject goods = seedGoods("2", "纯棉T恤", "T100", 99, "红/M/6900000000011");
        JsonObject order = onlineOrder("XS202603010001", "3", "501", "张三", goods);
        // Two returns in states "0"/"0" are expected on tab 1, and the one in "1"/"2" on tab 4.
        JsonObject agreed = onlineReturn("TH202603050001", order, "0", "0");
        JsonObject refused = onlineReturn("TH202603050002", order, "0", "0");
        JsonObject refunded = onlineReturn("TH202603050003", order, "1", "2");
        MainActivity main = login("store01");
        manage(main, "商城管理", "退货单");
        TabPageActivity tabs = recreate(open(TabPageActivity.class));
        assertEquals(List.of("TH202603050001", "TH202603050002"), rows(tabs, 1));
        assertEquals(List.of("TH202603050003"), rows(tabs, 4));
        click(tabs.findViewById(R.id.imvRight));
        View filter = popup();
        // Every seeded return has the reason 尺码不合适, so this filter keeps all three on tab 0.
        type(filter.findViewById(R.id.etReturnReson), "尺码不合适");
        click(find(filter, "查询"));
        assertEquals(List.of("TH202603050001", "TH202603050002", "TH202603050003"), rows(tabs, 0));
        click(tabs.findViewById(R.id.imvRight));
        // The filter view from the first opening is typed into again after imvRight reopens it.
        // The last reason typed replaces the earlier one, and no return matches it.
        type(filter.findViewById(R.id.etReturnReson), "质量问题");
        click(find(filter, "查询"));
        assertEquals(List.of(), rows(tabs, 0));

        click(find(tabs, "TH202603050001"));
        EcloundReturnOrderDetailActitity detail = open(EcloundReturnOrderDetailActitity.class);
        // Tapping the photo opens BrowsePhotosActivity, and its url extra must equal the return's
        // own imageSrc1.
        click(detail.findViewById(R.id.iv1));
        assertEquals(gateway.fileUrl("TH202603050001.png"), open(BrowsePhotosActivity.class).getIntent().getStringExtra("url"));
        click(detail, "同意");
        View popup = popup();
        type(popup.findViewById(R.id.et_agreefankui), "同意退货，请寄回");
        click(find(popup, "提交"));
        assertEquals("提交成功", toast());
        assertEquals("同意退货", text(detail, R.id.tv_returnState));
        // Agreeing writes a return address onto the record but leaves docMoney at the seeded 198.
        assertEquals("北京路1号", Store.text(agreed, "detailAddress"));
        assertEquals(198, agreed.get("docMoney").getAsDouble(), 0);

        manage(main, "商城管理", "退货单");
        click(find(open(TabPageActivity.class), "TH202603050002"));
        detail = open(EcloundReturnOrderDetailActitity.class);
        click(detail, "不同意");
        popup = popup();
        type(popup.findViewById(R.id.et_disagreeFanKui), "已超过退货期限");
        click(find(popup, "提交"));
        assertEquals("不同意退货", text(detail, R.id.tv_returnState));
        // The refusal text typed in the popup is saved as assessSuggest.
        assertEquals("已超过退货期限", Store.text(refused, "assessSuggest"));

        manage(main, "商城管理", "退货单");
        click(find(open(TabPageActivity.class), "TH202603050003"));
        detail = open(EcloundReturnOrderDetailActitity.class);
        click(detail, "退款");
        popup = popup();
        click(popup.findViewById(R.id.rl_selectStorage));
        click(find(popup, "门店仓"));
        // A lone "." is typed before the real amount; the refund must take the 180 typed after it.
        type(popup.findViewById(R.id.et_editrealReturnMoney), ".");
        type(popup.findViewById(R.id.et_editrealReturnMoney), "180");
        click(find(popup, "提交"));
        assertEquals("退款成功", toast());
        assertEquals("已退款", text(detail, R.id.tv_returnState));
        // The refund records the amount typed, 180, not the docMoney of 198.
        assertEquals("180", Store.text(refunded, "realPayMoney"));
        // The 2 returned pieces are booked back into stock, so the net move is +2.
        assertEquals(2.0, stockOf(goods), 0);

        manage(main, "商城管理", "退货单");
        tabs = open(TabPageActivity.class);
        // Each return ends on its own tab, and the pending tab is empty.
        assertEquals(List.of(), rows(tabs, 1));
        assertEquals(List.of("TH202603050001"), rows(tabs, 2));
        assertEquals(List.of("TH202603050002"), rows(tabs, 3));
        assertEquals(List.of("TH202603050003"), rows(tabs, 5));
    }

    /** The Me tab's e仓 entry shows the store's QR code with its logo; 分享 hands the store's address to the share. */
    @Test
    public void storeQrCodeIsShownAndShared() throws Exception {
        MainActivity main = login("store01");
        click(main.findViewById(R.id.taiMine));
        click(main.findViewById(R.id.et_eStorage));
        // The QR panel is filled after the screen's fetch, so the test waits for it to become
        // visible.
        waitFor("the QR code", () -> main.findViewById(R.id.rl_elound_share).getVisibility() == View.VISIBLE);
        android.graphics.Bitmap code = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) main
                .findViewById(R.id.iv_eclound_shareLogo)).getDrawable()).getBitmap();
        // getPixels fills the array row by row with a stride of the width. RGBLuminanceSource
        // reads its ARGB pixels in that layout.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String address = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The decoded address must carry the pkId of org 2's onlineStores record.
        String store = gateway.store.first("onlineStores", "orgId", "2").get("pkId").getAsString();
        assertEquals(gateway.url() + "/dl-eslc-tengxun.html?action=viewStore&fkStoreId=" + store, address);

        click(main, "分享");
        click(dialog().findViewById(R.id.wechat_share));
        // Only the last recorded share is checked, so shares made earlier in the run do not
        // matter.
        List<cn.sharesdk.framework.Platform.ShareParams> shared = cn.sharesdk.onekeyshare.OnekeyShare.getShared();
        assertEquals("示例门店微商城", shared.get(shared.size() - 1).title);
        assertEquals(address, shared.get(shared.size() - 1).url);
    }

    /** The order numbers that a tab's list shows. */
    public static List<String> rows(androidx.fragment.app.FragmentActivity screen, int tab) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so tab is
        // the pager position.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pViewPager + ":" + tab);
        AdapterView<?> list = ((com.draratra.frame.view.prefresh.PullToRefreshListView) page.getView().findViewById(R.id.pullLvCommon)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter for its header, so the wrapped adapter is
        // unwrapped to count only data rows.
        android.widget.Adapter adapter = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for every position, even for
            // rows off screen.
            View row = adapter.getView(i, null, list);
            codes.add(((TextView) row.findViewById(R.id.tv_orderCode)).getText().toString());
        }
        return codes;
    }

    static String text(android.app.Activity screen, int id) {
        // Reads a TextView's current text as a String.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sums qty over every stock move of the goods and skips those with docType "seed". The result
     * is the change since seeding: shipping 2 gives -2, and a refunded return of 2 gives +2.
     */
    static double stockOf(JsonObject goods) {
        double sum = 0;
        for (JsonObject move : gateway.store.where("stockMoves", "goodsId", goods.get("pkId").getAsString())) {
            sum += "seed".equals(Store.text(move, "docType")) ? 0 : move.get("qty").getAsDouble();
        }
        return sum;
    }
}
