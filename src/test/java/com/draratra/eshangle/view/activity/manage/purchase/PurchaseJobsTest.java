/*
 * Works the purchasing screens through the JobTest base and checks both what they show and the
 * JSON the gateway store holds afterwards. Each test seeds suppliers, goods, stock or documents
 * with the helpers at the end, logs in as brand01, opens a screen from the manage menu, and works
 * it by clicks, picks from launched screens and toasts. The order and doc helpers give a document
 * one line per SKU of a goods item at its cost. Expected totals therefore follow from quantity,
 * SKU count and cost. The printed helper captures, on a background thread, the bytes a paired
 * Bluetooth printer receives.
 */
package com.draratra.eshangle.view.activity.manage.purchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.view.activity.common.SearchActivity;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.activity.manage.goods.EditSingelPurGoodsActivity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.NumberItem1;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseOrderListActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseOrderVettedListActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseReturnOrderListActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseReturnOrderVettedListActivity;
import com.draratra.eshangle.view.activity.mine.SuppliersListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.ey.app.R;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.fendario.print.DeviceListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import gateway.Store;

/** The purchasing jobs against the gateway: orders, their vetting and printing, returns. */
public class PurchaseJobsTest extends JobTest {

    /**
     * An order is refused without goods; then the supplier is picked, goods found by a keyword
     * (one colour's sizes set at once) and by a scanned barcode, and the order saved with its totals.
     */
    @Test
    public void purchaseOrderIsCreatedWithPickedGoods() {
        String supplier = supplier("1", "杭州织造");
        // Two SKUs at a cost of 40, half the 80 price; the jeans below have one SKU at 60.
        goods("1", supplier, "印花T恤", "T001", 80, "红色/M/6901", "红色/L/6902");
        goods("1", supplier, "牛仔裤", "J001", 120, "蓝色/30/6903");
        MainActivity main = login("brand01");
        manage(main, "采购管理", "采购订单");
        PurchaseOrderListActivity list = open(PurchaseOrderListActivity.class);
        click(list.findViewById(R.id.imvRight));
        PurchaseAddWholeOrderActivity add = open(PurchaseAddWholeOrderActivity.class);
        click(add.findViewById(R.id.ediSupplier));
        pick(add, SuppliersListActivity.class, p -> click(p, "供应商名称：杭州织造"));
        click(add.findViewById(R.id.ediReceiveAddress));
        pick(add, SelectSupplierAddListActivity.class, p -> click(p, "浙江省杭州市西湖区文三路9号"));
        // Supplier and address are set but no goods, so the save is refused with a toast.
        submit(add);
        assertEquals("请先选择商品", toast());

        click(add.findViewById(R.id.tvSelectGoods));
        pick(add, PurchaseSelGoodActivity.class, p -> {
            search(p.findViewById(R.id.ed_search), "印花");
            // Every size of the tee is set to 3: two SKUs, six pieces.
            takeAllSizes(p, "印花T恤", "3");
        });
        // the scan: the camera reads the barcode (the camera itself is the device's)
        click(add.findViewById(R.id.imvScan));
        // The camera's answer comes back as an activity result with the jeans' barcode 6903 under
        // the code extra, and the goods picker then opens on that item.
        shadowOf(add).receiveResult(nextStarted(), android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("code", "6903"));
        pick(add, PurchaseSelGoodActivity.class, p -> takeAllSizes(p, "牛仔裤", "2"));
        // Tee: 2 sizes × 3 × 40 = 240. Jeans: 1 size × 2 × 60 = 120. Total 360.
        assertEquals("￥360.00", ((TextView) add.findViewById(R.id.ediAllMoney)).getText().toString());
        // the jeans' only size deleted: the goods item leaves the order
        click(find(add, "蓝色"));
        click(find(add, "删除"));
        // Only the tee is left: 6 × 40 = 240.
        assertEquals("￥240.00", ((TextView) add.findViewById(R.id.ediAllMoney)).getText().toString());
        submit(add);
        assertEquals("保存成功", toast());
        JsonObject order = gateway.store.first("purchaseOrders", "supplierName", "杭州织造");
        // The order is stored with status 2 and the totals of the remaining tee lines: 6 pieces
        // and 240.0.
        assertEquals("2", Store.text(order, "orderStatus"));
        assertEquals("6", Store.text(order, "docQty"));
        assertEquals("240.0", Store.text(order, "docMoney"));
        assertEquals("浙江省杭州市西湖区文三路9号", Store.text(order, "receiveAddress"));
        // The form was given no warehouse, yet the order carries org 1's.
        assertEquals(warehouse("1"), Store.text(order, "warehouseId"));
    }

    /**
     * The list filters by keyword and status; the draft opens with its lines and totals, and an
     * edit in the order form (a quantity, the address) is kept under its number.
     */
    @Test
    public void purchaseOrdersAreFilteredOpenedAndEdited() {
        String supplier = supplier("1", "杭州织造");
        JsonObject tee = goods("1", supplier, "印花T恤", "T001", 80, "红色/M/6901", "红色/L/6902");
        // Three orders: a draft (status 1) and a sent order (status 2) from 杭州织造, plus a 广州布业
        // draft that the keyword must leave out.
        JsonObject draft = order(supplier, "1", tee, 3);
        JsonObject sent = order(supplier, "2", tee, 1);
        order(supplier("1", "广州布业"), "1", tee, 2);
        MainActivity main = login("brand01");
        manage(main, "采购管理", "采购订单");
        PurchaseOrderListActivity list = open(PurchaseOrderListActivity.class);
        click(list.findViewById(R.id.imvRight2));
        // The keyword 杭州 matches only the first supplier's name.
        pick(list, SearchActivity.class, s -> search(s.findViewById(R.id.et_search), "杭州"));
        resume(list);
        // The draft lists on page 1 and must be absent from page 2; the sent order must be absent
        // from page 1.
        View drafts = page(list, 1);
        assertEquals(null, find(page(list, 2), Store.text(draft, "docNo")));
        assertEquals(null, find(drafts, Store.text(sent, "docNo")));
        // Exactly one row remains, because the keyword filters out the 广州布业 draft.
        assertEquals(1, ((RecyclerView) drafts.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        click(find(drafts, Store.text(draft, "docNo")));
        PurchaseOrderDetailActivity detail = open(PurchaseOrderDetailActivity.class);
        // Seeded as 3 of each of two SKUs at cost 40: 6 × 40 = 240.
        assertEquals("240.00", ((EditItem) detail.findViewById(R.id.ediPurchaseMoney)).getValue());
        find(detail, "[3] x 40.00 = ￥120.00");

        click(detail.findViewById(R.id.imvRight));
        TabPageActivity edit = open(TabPageActivity.class);
        click(find(edit, "红色 M"));
        pick(edit, EditSingelPurGoodsActivity.class, e -> {
            // The red M's quantity goes from 3 to 5.
            type(((NumberItem) e.findViewById(R.id.nuiAmount)).getEdtNumber(), "5");
            click(e.findViewById(R.id.imvRight));
            click(e, "确定");
        });
        resume(edit);
        click(edit.findViewById(R.id.ediReceiveAddress));
        pick(edit, SelectSupplierAddListActivity.class, p -> click(p, "浙江省杭州市西湖区文三路9号"));
        type(edit.findViewById(R.id.ediReceiver), "王五");
        type(edit.findViewById(R.id.ediReceiverPhone), "13911112222");
        // Saving from the edit form opens a menu, and 保存草稿 keeps the order a draft.
        click(edit.findViewById(R.id.imvRight));
        click(find(popup(), "保存草稿"));
        assertEquals("保存成功", toast());
        JsonObject kept = gateway.store.get("purchaseOrders", Store.text(draft, "pkId"));
        assertEquals(Store.text(draft, "docNo"), Store.text(kept, "docNo"));
        // Quantities are now 5 + 3 = 8, and money is 8 × 40 = 320.0, under the same pkId and
        // docNo.
        assertEquals("8", Store.text(kept, "docQty"));
        assertEquals("320.0", Store.text(kept, "docMoney"));
        // The picked supplier address replaces the seeded 广州市天河路1号.
        assertEquals("浙江省杭州市西湖区文三路9号", Store.text(kept, "receiveAddress"));
    }

    /** A wholesale order (the PC console makes them) opens for editing with its own address and keeps it when saved. */
    @Test
    public void wholesaleOrderKeepsItsAddressWhenEdited() {
        String supplier = supplier("1", "杭州织造");
        JsonObject draft = order(supplier, "1", goods("1", supplier, "印花T恤", "T001", 80, "红色/M/6901"), 3);
        // Changes the seeded draft's orderType from the default 1 to 0 before the app loads it.
        draft.addProperty("orderType", "0");
        MainActivity main = login("brand01");
        manage(main, "采购管理", "采购订单");
        PurchaseOrderListActivity list = open(PurchaseOrderListActivity.class);
        click(find(page(list, 1), Store.text(draft, "docNo")));
        click(open(PurchaseOrderDetailActivity.class).findViewById(R.id.imvRight));
        TabPageActivity edit = open(TabPageActivity.class);
        // The form shows the order's own seeded address rather than one of the supplier's.
        assertEquals("广州市天河路1号", ((EditItem) edit.findViewById(R.id.ediReceiveAddress)).getText());
        click(edit.findViewById(R.id.imvRight));
        click(find(popup(), "保存草稿"));
        assertEquals("保存成功", toast());
        // Saving without touching the address leaves it as seeded.
        assertEquals("广州市天河路1号", Store.text(gateway.store.get("purchaseOrders", Store.text(draft, "pkId")), "receiveAddress"));
    }

    /** An order waiting to be vetted is passed with its pay type; it lists as passed and can no longer be edited. */
    @Test
    public void purchaseOrderIsVetted() {
        // Status 2 is the state waiting for vetting; the goods are given no supplier here.
        JsonObject order = order(supplier("1", "杭州织造"), "2", goods("1", "", "印花T恤", "T001", 80, "红色/M/6901"), 4);
        MainActivity main = login("brand01");
        manage(main, "审核管理", "采购订单审核");
        PurchaseOrderVettedListActivity vetting = open(PurchaseOrderVettedListActivity.class);
        click(find(page(vetting, 1), Store.text(order, "docNo")));
        PurchaseOrderVettedDetailActivity vet = open(PurchaseOrderVettedDetailActivity.class);
        // Vetting with no pay type chosen is refused.
        click(vet.findViewById(R.id.amvsd_btnVetted));
        assertEquals("请选择付款方式", toast());
        click(vet.findViewById(R.id.ediPayStyle));
        pick(vet, SelectComInfoListActivity.class, p -> click(p, "刷卡"));
        click(vet.findViewById(R.id.amvsd_btnVetted));
        assertEquals("审核成功", toast());
        // Passing moves the order to status 3 with assessState 1, and 刷卡 is stored as payType 2.
        assertEquals("3", Store.text(order, "orderStatus"));
        assertEquals("1", Store.text(order, "assessState"));
        assertEquals("2", Store.text(order, "payType"));

        manage(main, "采购管理", "采购订单");
        PurchaseOrderListActivity list = open(PurchaseOrderListActivity.class);
        // The passed order now lists on the third page.
        click(find(page(list, 3), Store.text(order, "docNo")));
        PurchaseOrderDetailActivity detail = open(PurchaseOrderDetailActivity.class);
        assertEquals("零售(审核通过)", ((EditItem) detail.findViewById(R.id.ediVerifyType)).getValue());
        assertEquals("刷卡", ((EditItem) detail.findViewById(R.id.ediPayStyle)).getValue());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.imvRight).getVisibility());
    }

    /** A received order's return button opens its lines with what can be returned; the returned quantity is saved. */
    @Test
    public void goodsAreReturnedAgainstAReceivedOrder() {
        String supplier = supplier("1", "杭州织造");
        // A status 5 order for both tee sizes, 3 of each.
        JsonObject order = order(supplier, "5", goods("1", supplier, "印花T恤", "T001", 80, "红色/M/6901", "红色/L/6902"), 3);
        // An audited receipt against the order, taking in 3 pieces on each of its two lines.
        seed("purchaseIns", "{\"orgId\":\"1\",\"orderId\":\"" + Store.text(order, "pkId") + "\",\"auditStatus\":\"1\","
                + "\"lines\":[{\"lineNo\":0,\"qty\":3},{\"lineNo\":1,\"qty\":3}]}");
        MainActivity main = login("brand01");
        manage(main, "采购管理", "采购订单");
        PurchaseOrderListActivity list = open(PurchaseOrderListActivity.class);
        // The order lists on the sixth page with a 退货 button.
        click(find(page(list, 6), "退货"));
        PurchaseReturnOrderActivity ret = open(PurchaseReturnOrderActivity.class);
        assertEquals(Store.text(order, "docNo"), ((EditItem) ret.findViewById(R.id.ediOrderId)).getValue());
        // The quantity box sits in the row that holds the size text, so the lookup climbs one
        // parent from the matched text.
        View row = (View) find(ret, "红色 M").getParent();
        // Returns 2 of the 3 red M taken in.
        type(((NumberItem) row.findViewById(R.id.nuiAmount)).getEdtNumber(), "2");
        click(ret.findViewById(R.id.ediStyle));
        // 质量问题 is stored as returnType 1, as asserted below.
        pick(ret, SelectComInfoListActivity.class, p -> click(p, "质量问题"));
        click(ret.findViewById(R.id.imvRight));
        // The save asks for confirmation with 确定.
        click(ret, "确定");
        assertEquals("保存成功", toast());
        JsonObject saved = gateway.store.first("purchaseReturns", "orderId", Store.text(order, "pkId"));
        assertEquals("2", Store.text(saved, "orderStatus"));
        assertEquals("1", Store.text(saved, "returnType"));
        // Only the M line is returned: 2 × 40 = 80.0.
        assertEquals("80.0", Store.text(saved, "docMoney"));
        // The return takes the supplier's address, not the order's seeded 广州市天河路1号.
        assertEquals("浙江省杭州市西湖区文三路9号", Store.text(saved, "receiveAddress"));
        JsonObject line = saved.getAsJsonArray("lines").get(0).getAsJsonObject();
        // The saved line keeps the order's line number 0, the 2 returned and the size.
        assertEquals("0 2 M", Store.text(line, "lineNo") + " " + Store.text(line, "qty") + " " + Store.text(line, "sizeName"));
    }

    /**
     * The returns list shows the return under its state; its detail shows its lines, type and
     * total, and prints it: Bluetooth turned on when asked, the paired printer picked, which gets the slip.
     */
    @Test
    public void purchaseReturnsAreListedOpenedAndPrinted() throws IOException {
        JsonObject tee = goods("1", "", "印花T恤", "T001", 80, "红色/M/6901");
        // One return waiting for vetting (status 2) and one passed (status 3, assessState 1), from
        // different suppliers.
        JsonObject waiting = doc("purchaseReturns", supplier("1", "杭州织造"), "2", tee, 3);
        JsonObject passed = doc("purchaseReturns", supplier("1", "广州布业"), "3", tee, 1);
        passed.addProperty("assessState", "1");
        MainActivity main = login("brand01");
        manage(main, "采购管理", "采购退货");
        PurchaseReturnOrderListActivity list = open(PurchaseReturnOrderListActivity.class);
        // Page 1 holds returns that are waiting and page 2 holds passed ones.
        assertEquals(null, find(page(list, 1), Store.text(passed, "docNo")));
        find(page(list, 2), Store.text(passed, "docNo"));
        click(find(page(list, 1), Store.text(waiting, "docNo")));
        PurchaseReturnOrderDetailActivity detail = open(PurchaseReturnOrderDetailActivity.class);
        // One SKU, 3 × 40.
        assertEquals("120.00", ((EditItem) detail.findViewById(R.id.ediPurchaseMoney)).getValue());
        assertEquals("质量问题", ((EditItem) detail.findViewById(R.id.ediPurType)).getValue());
        assertEquals("零售(未审核)", ((EditItem) detail.findViewById(R.id.ediVerifyType)).getValue());
        find(detail, "[3] x 40.00 = ￥120.00");

        // With no printer address remembered, printing goes through the device list picked below.
        ProjectApplication.printerMac02 = null;
        // Grants the Bluetooth permissions so the print path can reach the adapter.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth starts off, so the print tap asks to turn it on; the RESULT_OK below answers
        // that request.
        shadowOf(bluetooth).setEnabled(false);
        BluetoothDevice printer = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("票据打印机");
        // The printer is paired under a name, so the device list shows it as name and address on
        // two lines.
        shadowOf(bluetooth).setBondedDevices(Set.of(printer));
        // The capture starts before the print tap so the first bytes are not missed.
        ByteArrayOutputStream printed = printed(printer);
        click(detail.findViewById(R.id.imvRight2));
        shadowOf(detail).receiveResult(nextStarted(), Activity.RESULT_OK, null);
        pick(detail, DeviceListActivity.class, p -> click(p, "票据打印机\n00:11:22:33:44:55"));
        // ISO_8859_1 maps every byte to one character, so the ASCII document number can be found
        // in the raw print stream whatever encoding the rest uses.
        waitFor("the return printed", () -> printed.toString(StandardCharsets.ISO_8859_1).contains(Store.text(waiting, "docNo")));
    }

    /** A return waiting to be vetted is refused without the vetter's words, then rejected with them. */
    @Test
    public void purchaseReturnIsVetted() {
        // A return of 2, waiting for vetting.
        JsonObject ret = doc("purchaseReturns", supplier("1", "杭州织造"), "2", goods("1", "", "印花T恤", "T001", 80, "红色/M/6901"), 2);
        MainActivity main = login("brand01");
        manage(main, "审核管理", "采购退货审核");
        PurchaseReturnOrderVettedListActivity list = open(PurchaseReturnOrderVettedListActivity.class);
        click(find(page(list, 1), Store.text(ret, "docNo")));
        PurchaseReturnVettedOrderDetailActivity vet = open(PurchaseReturnVettedOrderDetailActivity.class);
        // Chooses rejection; a rejection needs the vetter's words, so the first try is refused.
        click(vet.findViewById(R.id.amvsd_unpass));
        click(vet.findViewById(R.id.amvsd_btnVetted));
        assertEquals("请输入审核意见", toast());
        type(vet.findViewById(R.id.reiMark).findViewById(R.id.edtRemark), "尺码不符，请重开");
        click(vet.findViewById(R.id.amvsd_btnVetted));
        assertEquals("审核成功", toast());
        // Rejection stores status 3 and assessState -1, and keeps the words as assessSuggest.
        assertEquals("3 -1 尺码不符，请重开", Store.text(ret, "orderStatus") + " " + Store.text(ret, "assessState") + " " + Store.text(ret, "assessSuggest"));
        find(page(list, 3), Store.text(ret, "docNo"));
    }

    /**
     * Goods in the warehouse's stock, one picked from the list and one scanned, go back to
     * their supplier in a return under the number the screen showed, which then lists.
     */
    @Test
    public void goodsAreReturnedFreely() {
        String supplier = supplier("1", "杭州织造");
        // Five of each goods item in stock, so both can be returned.
        seedStock(goods("1", supplier, "印花T恤", "T001", 80, "红色/M/6901"), 5);
        seedStock(goods("1", supplier, "牛仔裤", "J001", 120, "蓝色/30/6903"), 5);
        MainActivity main = login("brand01");
        manage(main, "采购管理", "任意采购退货");
        FreePurchaseReturnActivity free = open(FreePurchaseReturnActivity.class);
        // The return number is shown before saving, and the saved return is looked up by it.
        String code = ((TextView) free.findViewById(R.id.tv_returnCode)).getText().toString();
        click(free, "选择供应商");
        pick(free, SuppliersListActivity.class, p -> click(p, "供应商名称：杭州织造"));
        click(free, "选择商品");
        pick(free, SelectFreePurchaseGoodListActivity.class, p -> {
            // One tee is picked from the list, then confirmed.
            click(find(p, "印花T恤"));
            click(p.findViewById(R.id.imvRight));
        });
        click(free.findViewById(R.id.iv_scane));
        pick(free, CaptureActivity.class, camera -> {
            // Scanning the jeans' barcode adds them at once, as the toast confirms.
            camera.onScanQRCodeSuccess("6903");
            settle();
            assertEquals("添加成功", toast());
            // Back leaves the scanner, which asks for confirmation with 确定.
            camera.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            click(camera, "确定");
        });
        // One tee and one pair of jeans.
        assertEquals("2", ((TextView) free.findViewById(R.id.tv_totalNum)).getText().toString());
        click(free.findViewById(R.id.imvRight));
        click(find(popup(), "提交订单"));
        assertEquals("保存成功", toast());
        JsonObject ret = gateway.store.first("purchaseReturns", "docNo", code);
        // Money is the two costs added: 40 + 60 = 100.0.
        assertEquals("杭州织造 2 100.0", Store.text(ret, "supplierName") + " " + Store.text(ret, "docQty") + " " + Store.text(ret, "docMoney"));

        manage(main, "采购管理", "采购退货");
        find(page(open(PurchaseReturnOrderListActivity.class), 1), code);
    }

    /** What the printer receives over its Bluetooth link, kept as it arrives. */
    private static ByteArrayOutputStream printed(BluetoothDevice printer) throws IOException {
        // Robolectric's shadow socket exposes what the app writes to it as a pipe this helper can
        // read.
        PipedInputStream link = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            byte[] bytes = new byte[4096];
            try {
                // read blocks until bytes arrive and returns -1 when the pipe ends, which stops
                // the copy.
                for (int n; (n = link.read(bytes)) > 0; ) {
                    // ByteArrayOutputStream synchronizes write and toString, so the test thread
                    // can read the buffer while this thread fills it.
                    printed.write(bytes, 0, n);
                }
            } catch (IOException e) {
                // the link closed
            }
        });
        // A daemon thread, so a reader still blocked on the pipe does not keep the JVM alive after
        // the tests.
        reader.setDaemon(true);
        reader.start();
        return printed;
    }

    /** Taps save and, in its menu, 提交订单. */
    private void submit(PurchaseAddWholeOrderActivity add) {
        click(add.findViewById(R.id.imvRight));
        click(find(popup(), "提交订单"));
    }

    /** In the goods picker, taps the goods item, sets all its sizes to the quantity at once and confirms. */
    private void takeAllSizes(PurchaseSelGoodActivity picker, String goods, String qty) {
        // Uses tap, not click, because the picker's rows react to touches.
        tap(find(picker, goods));
        View sheet = popup();
        // modifyAllNum sets every size of the goods item to the same quantity.
        type(((NumberItem1) sheet.findViewById(R.id.modifyAllNum)).getEdtNumber(), qty);
        click(sheet.findViewById(R.id.tv_saveData));
        click(picker.findViewById(R.id.tv_agree));
    }

    /** Types the keyword into the search box and sends it. */
    private void search(EditText box, String keyword) {
        type(box, keyword);
        // Sending from the keyboard starts the search, and settle lets its results arrive.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
    }

    /** Taps the row of a list (a RecyclerView whose rows take touches) that holds the view. */
    private void tap(View view) {
        View row = view;
        // Climbs until the parent is the RecyclerView itself, so the view must sit inside one;
        // otherwise the cast fails at the top of the tree.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        long now = SystemClock.uptimeMillis();
        // getLeft and getTop are relative to the parent, so this is the row's centre in the list's
        // own coordinates, which the list's dispatch expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart read as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** A purchase order of org 1 from the supplier, in the status, of each SKU of the goods by the quantity, at its cost. */
    private static JsonObject order(String supplierId, String status, JsonObject goods, int qty) {
        return doc("purchaseOrders", supplierId, status, goods, qty);
    }

    /** A document (an order, a return) of org 1 from the supplier, in the status, of each SKU of the goods by the quantity, at its cost. */
    private static JsonObject doc(String collection, String supplierId, String status, JsonObject goods, int qty) {
        JsonObject supplier = gateway.store.get("suppliers", supplierId);
        JsonArray lines = new JsonArray();
        // The cost price sets each line's price and money.
        double cost = Double.parseDouble(goods.get("costPrice").getAsString());
        for (JsonElement e : goods.getAsJsonArray("gdsSpecList")) {
            JsonObject spec = e.getAsJsonObject();
            // One line per SKU, all with the same quantity; money is qty × cost, for example 3 ×
            // 40.0 = 120.0.
            lines.add(JsonParser.parseString("{\"goodsId\":\"" + goods.get("pkId").getAsString() + "\",\"specId\":\"" + Store.text(spec, "pkId")
                    + "\",\"goodsName\":\"" + Store.text(goods, "goodsName") + "\",\"styleNum\":\"" + Store.text(goods, "styleNum")
                    + "\",\"colorName\":\"" + Store.text(spec, "specval1Name") + "\",\"sizeName\":\"" + Store.text(spec, "specval2Name")
                    + "\",\"qty\":" + qty + ",\"price\":" + cost + ",\"money\":" + qty * cost + "}"));
        }
        // n is the collection's document count plus one, so each new document gets its own number
        // and day. The letter after C is the collection name's ninth letter: O for purchaseOrders,
        // R for purchaseReturns.
        int n = gateway.store.all(collection).size() + 1;
        // The defaults are: not vetted, orderType, purType, payType and returnType 1, the address
        // 广州市天河路1号, and the supplier id under both keys. docQty is qty × lines and docMoney is qty
        // × lines × cost, for example 3 × 2 = 6 pieces and 6 × 40.0 = 240.0.
        JsonObject order = seed(collection, "{\"orgId\":\"1\",\"docNo\":\"C" + collection.charAt(8) + "2026010" + n + "0001\",\"docDate\":\"2026-01-0" + n
                + " 10:00:00\",\"orderStatus\":\"" + status + "\",\"assessState\":\"0\",\"orderType\":\"1\",\"purType\":\"1\",\"payType\":\"1\",\"returnType\":\"1\","
                + "\"discount\":\"1\",\"fkSupplierId\":\"" + supplierId + "\",\"supplierId\":\"" + supplierId + "\",\"supplierName\":\""
                + Store.text(supplier, "supplierName") + "\",\"warehouseId\":\"" + warehouse("1") + "\",\"receiveAddress\":\"广州市天河路1号\","
                + "\"staffName\":\"品牌管理员\",\"docQty\":" + qty * lines.size() + ",\"docMoney\":" + qty * lines.size() * cost + "}");
        // The lines are attached to the seeded object after seeding, so they are not part of the
        // seed JSON.
        order.add("lines", lines);
        return order;
    }

    /** A supplier of the org, with its address in Hangzhou. */
    private static String supplier(String orgId, String name) {
        // These region codes and 文三路9号 are what the tests read back as 浙江省杭州市西湖区文三路9号; the helper
        // returns the new pkId.
        return seed("suppliers", "{\"orgId\":\"" + orgId + "\",\"supplierName\":\"" + name + "\",\"isOnline\":\"0\","
                + "\"provinceCode\":\"330000\",\"cityCode\":\"330100\",\"areaCode\":\"330106\",\"detailAddress\":\"文三路9号\"}")
                .get("pkId").getAsString();
    }

    /** A goods item of the supplier (class 上装), its SKUs "colour/size/barcode", bought at half the price. */
    private static JsonObject goods(String orgId, String supplierId, String name, String style, double price, String... skus) {
        // Adds the supplier link and class 31, 上装, to the goods that seedGoods creates.
        JsonObject goods = seedGoods(orgId, name, style, price, skus);
        goods.addProperty("fkSupplierId", supplierId);
        goods.addProperty("fkClassId", "31");
        goods.addProperty("className", "上装");
        return goods;
    }
}
