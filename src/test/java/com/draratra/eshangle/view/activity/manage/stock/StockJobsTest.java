package com.draratra.eshangle.view.activity.manage.stock;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.activity.manage.sale.InventoryCheckOrderListActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseInStockListActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseReturnOutListActivity;
import com.draratra.eshangle.view.activity.manage.sale.QuickInStockListActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOutStockListActivity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.activity.mine.SuppliersListActivity;
import com.draratra.eshangle.view.fragment.StockNoCheckOrderListFragment;
import com.draratra.eshangle.view.fragment.UnusualInventoryListFragment;
import com.draratra.ey.app.R;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import gateway.Docs;

/** The stock jobs of the Manage menu's 库存管理 group, and the counts' gains and losses (财务管理), against the gateway. */
public class StockJobsTest extends JobTest {

    /** Stock per goods item summed from the movements, filtered by keyword; the detail shows each colour and size. */
    @Test
    public void stockLevelsAreSummedFilteredAndShownPerColourSize() {
        JsonObject coat = seedGoods("1", "羊毛大衣", "DY01", 300, "黑色/M/690001", "黑色/L/690002");
        seedStock(coat, 5);
        seedStock(seedGoods("1", "衬衫", "CS01", 100, "白色/M/690003"), 2);
        MainActivity main = login("brand01");
        manage(main, "库存管理", "库存查询");
        StockSearchListActivity list = open(StockSearchListActivity.class);
        find(list, "衬衫");
        click(list.findViewById(R.id.imvRight));
        View filter = popup();
        type(filter.findViewById(R.id.ediKeyWord), "大衣");
        click(filter.findViewById(R.id.tvEnter));
        assertEquals(null, find(list.getWindow().getDecorView(), "衬衫"));
        click(find(list, "羊毛大衣"));
        StockDetailActivity detail = open(StockDetailActivity.class);
        find(detail, "总库存数量:10");
        find(detail, "可用组数:5");
        detail.<ExpandableListView>findViewById(R.id.elvDetail).expandGroup(0);
        settle();
        find(detail, "规格:黑色,L");
        assertEquals(10, Docs.sum(gateway.store.where("stockMoves", "goodsId", coat.get("pkId").getAsString()), "qty"), 0);
    }

    /** A barcode scanned after more of the list was loaded lists only the goods it finds. */
    @Test
    public void scanAfterLoadingMoreListsOnlyTheScannedGoods() {
        for (int i = 10; i < 26; i++) {
            seedStock(seedGoods("1", "衬衫" + i, "CS" + i, 100, "白色/M/6900" + i), 1);
        }
        MainActivity main = login("brand01");
        manage(main, "库存管理", "库存查询");
        StockSearchListActivity list = open(StockSearchListActivity.class);
        pullUp(list);
        assertEquals(16, list.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount());
        click(list.findViewById(R.id.imvRight2));
        pick(list, CaptureActivity.class, camera -> camera.onScanQRCodeSuccess("690012"));
        find(list, "衬衫12");
        assertEquals(1, list.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount());
    }

    /** The brand's joined stores show their stock of each SKU; a store left out of the choice is not shown, and the choice is kept. */
    @Test
    public void stockAcrossChosenStores() {
        JsonObject coat = seedGoods("1", "羊毛大衣", "DY01", 300, "黑色/M/690001");
        String east = seed("orgs", "{'orgName':'华东门店'}").get("pkId").getAsString();
        seed("clients", "{'orgId':'1','memberName':'华南门店','downOrgId':'2'}");
        seed("clients", "{'orgId':'1','memberName':'华东门店','downOrgId':'" + east + "'}");
        for (String org : new String[]{"2", east}) {
            seed("stockMoves", "{'orgId':'" + org + "','goodsId':'" + coat.get("pkId").getAsString() + "','specId':'" + spec(coat, 0)
                    + "','qty':" + ("2".equals(org) ? 6 : 9) + ",'docType':'seed','docDate':'2026-01-01 09:00:00'}");
        }
        MainActivity main = login("brand01");
        manage(main, "库存管理", "库存分布查询");
        StockPlaceSearchListActivity list = open(StockPlaceSearchListActivity.class);
        click(list.findViewById(R.id.imvRight2));
        StockPlaceSettingActivity choice = open(StockPlaceSettingActivity.class);
        click(find(choice, "华东门店"));
        click(choice.findViewById(R.id.btnSave));
        assertEquals("保存成功", toast());
        click(find(list, "羊毛大衣"));
        StorkPlaceDetailsActivity detail = open(StorkPlaceDetailsActivity.class);
        find(detail, "华南门店");
        find(detail, "6");
        assertEquals(null, find(detail.getWindow().getDecorView(), "华东门店"));
        click(list.findViewById(R.id.imvRight2));
        StockPlaceSettingActivity again = open(StockPlaceSettingActivity.class);
        assertEquals(false, ((View) find(again, "华东门店").getParent()).findViewById(R.id.ivAllselect).isSelected());
        assertEquals(true, ((View) find(again, "华南门店").getParent()).findViewById(R.id.ivAllselect).isSelected());
    }

    /** The goods moved list with their totals in and out, and each document that moved them opens with its quantity. */
    @Test
    public void movementsListPerGoodsAndPerDocument() {
        JsonObject coat = seedGoods("1", "羊毛大衣", "DY01", 300, "黑色/M/690001");
        seedStock(coat, 8);
        seed("stockMoves", "{'orgId':'1','warehouseId':'" + warehouse("1") + "','goodsId':'" + coat.get("pkId").getAsString()
                + "','specId':'" + spec(coat, 0) + "','qty':-3,'docType':'saleOuts','docId':'77','docNo':'XC202601020001','docDate':'2026-01-02 10:00:00'}");
        MainActivity main = login("brand01");
        manage(main, "库存管理", "商品出入库查询");
        GoodsOutInStockSearchListActivity list = open(GoodsOutInStockSearchListActivity.class);
        find(list, "出库数量:3");
        click(find(list, "入库数量:8"));
        GoodsOutInStockDetailActivity detail = open(GoodsOutInStockDetailActivity.class);
        find(detail, "XC202601020001");
        assertEquals("3", ((android.widget.TextView) find(detail, "XC202601020001").getRootView().findViewById(R.id.tvOutStockAmount)).getText().toString());
    }

    /** A quick stock-in of a supplier's goods into the default warehouse raises the stock (a quantity typed with decimals is not taken); it lists and opens. */
    @Test
    public void quickStockInRaisesStockAndListsAndOpens() {
        JsonObject coat = seedGoods("1", "羊毛大衣", "DY01", 300, "黑色/M/690001");
        MainActivity main = login("brand01");
        newSupplier(main, "广州面料厂");
        coat.addProperty("fkSupplierId", gateway.store.first("suppliers", "supplierName", "广州面料厂").get("pkId").getAsString());
        manage(main, "库存管理", "快速入库");
        QuickInStockListActivity list = open(QuickInStockListActivity.class);
        click(list.findViewById(R.id.imvRight));
        QuickInStockActivity form = open(QuickInStockActivity.class);
        click(form.findViewById(R.id.ediSuppliers));
        pick(form, SuppliersListActivity.class, suppliers -> click(find(suppliers, "供应商名称：广州面料厂")));
        type(form.findViewById(R.id.ediGoodsSource), "工厂直采");
        click(form.findViewById(R.id.tvSelectGoods));
        pick(form, SelectQuickInStockGoodsListActivity.class, goods -> {
            View row = (View) find(goods, "羊毛大衣").getParent();
            click(row.findViewById(R.id.rlMainGoods));
            type(row.findViewById(R.id.edtAmount), "2.5");
            type(row.findViewById(R.id.edtAmount), "3");
            goods.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        });
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        View line = (View) find(form, "羊毛大衣").getParent();
        type(line.findViewById(R.id.edtAmount), "1.5");
        type(line.findViewById(R.id.edtAmount), "3");
        click(form.findViewById(R.id.imvRight));
        click(find(popup(), "提交快速入库单"));
        assertEquals("保存成功", toast());
        assertEquals(3, Docs.sum(gateway.store.where("stockMoves", "docType", "quickIns"), "qty"), 0);

        manage(main, "库存管理", "快速入库");
        QuickInStockListActivity again = open(QuickInStockListActivity.class);
        click(find(again, "入库数量:3"));
        QuickInStockDetailActivity detail = open(QuickInStockDetailActivity.class);
        find(detail, "入库数量:3");
        find(detail, "广州面料厂");
    }

    /** A purchase order received in a warehouse waits for review; approved, the stock goes up and the order shows received. */
    @Test
    public void purchaseOrderIsReceivedReviewedAndRaisesStock() {
        JsonObject coat = seedGoods("1", "羊毛大衣", "DY01", 300, "黑色/M/690001");
        JsonObject order = seed("purchaseOrders", "{'orgId':'1','docNo':'CG202601050001','docDate':'2026-01-05 09:00:00','docQty':4,"
                + "'docMoney':600,'orderStatus':'3','supplierName':'广州面料厂','lines':[" + line(coat, 0, 4, 150) + "]}");
        MainActivity main = login("brand01");
        manage(main, "库存管理", "采购入库");
        PurchaseInStockListActivity list = open(PurchaseInStockListActivity.class);
        click(find(list, "申请入库"));
        PurchaseInStockActivity receive = open(PurchaseInStockActivity.class);
        click(receive.findViewById(R.id.tvQuickEnter));
        click(receive.findViewById(R.id.imvRight));
        assertEquals("保存成功!", toast());
        assertEquals(0, gateway.store.where("stockMoves", "docType", "purchaseIns").size());
        seed("purchaseOrders", "{'orgId':'1','docNo':'CG202601060001','docDate':'2026-01-06 09:00:00','docQty':2,"
                + "'docMoney':300,'orderStatus':'3','supplierName':'广州面料厂','lines':[" + line(coat, 0, 2, 150) + "]}");

        manage(main, "库存管理", "采购入库");
        PurchaseInStockListActivity again = open(PurchaseInStockListActivity.class);
        // the other order, beside the one under review, still opens to be received
        click(find(again, "申请入库"));
        assertEquals("0", nextStarted().getStringExtra("auditStatus"));
        click(find(again, "审核"));
        PurchaseInStockActivity review = open(PurchaseInStockActivity.class);
        click(review.findViewById(R.id.imvRight));
        PurchaseInStockShengHeActivity approve = open(PurchaseInStockShengHeActivity.class);
        click(approve.findViewById(R.id.rl1));
        click(approve.findViewById(R.id.tv_commit));
        assertEquals("保存成功!", toast());
        assertEquals(4, Docs.sum(gateway.store.where("stockMoves", "docType", "purchaseIns"), "qty"), 0);
        assertEquals("5", order.get("orderStatus").getAsString());
    }

    /**
     * A sale order's lines scanned out of the default warehouse, a scan past the stock left out: the stock goes down and
     * the order shows shipped in part; the rest, scanned out once more stock came in, scans past what is left (typed, then
     * by the camera) left out.
     */
    @Test
    public void saleOrderIsScannedOutOfStock() {
        JsonObject coat = seedGoods("1", "羊毛大衣", "DY01", 300, "黑色/M/690001");
        seedStock(coat, 2);
        JsonObject order = seed("saleOrders", "{'orgId':'1','docNo':'XS202601060001','docDate':'2026-01-06 09:00:00','docQty':3,"
                + "'docMoney':900,'orderHandleStatus':'3','distribution':'1','clientName':'华南门店','lines':[" + line(coat, 0, 3, 300) + "]}");
        MainActivity main = login("brand01");
        manage(main, "库存管理", "销售出库");
        click(find(open(SaleOutStockListActivity.class), "出库"));
        SaleOutStockActivity out = open(SaleOutStockActivity.class);
        for (int scans = 0; scans < 3; scans++) {
            type(out.findViewById(R.id.et_inputcode), "690001");
            click(out.findViewById(R.id.tv_serch));
        }
        assertEquals("已达出库上限！", toast());
        click(out.findViewById(R.id.imvRight));
        assertEquals("保存成功!", toast());
        assertEquals(0, Docs.sum(gateway.store.where("stockMoves", "goodsId", coat.get("pkId").getAsString()), "qty"), 0);
        assertEquals("5", order.get("orderHandleStatus").getAsString());

        manage(main, "库存管理", "销售出库");
        click(find(open(SaleOutStockListActivity.class), "销售单号:XS202601060001"));
        find(open(SaleOutStockDetailActivity.class), "已出库数量:2");

        seedStock(coat, 5);
        manage(main, "库存管理", "销售出库");
        click(find(open(SaleOutStockListActivity.class), "出库"));
        SaleOutStockActivity rest = open(SaleOutStockActivity.class);
        for (int scans = 0; scans < 2; scans++) {
            type(rest.findViewById(R.id.et_inputcode), "690001");
            click(rest.findViewById(R.id.tv_serch));
        }
        assertEquals("已达出库上限！", toast());
        click(rest.findViewById(R.id.iv_start_scan));
        pick(rest, CaptureActivity.class, camera -> {
            camera.onScanQRCodeSuccess("690001");
            settle();
            camera.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            click(camera, "确定");
        });
        click(rest.findViewById(R.id.imvRight));
        assertEquals("保存成功!", toast());
        assertEquals(4, Docs.sum(gateway.store.where("stockMoves", "goodsId", coat.get("pkId").getAsString()), "qty"), 0);
        assertEquals("6", order.get("orderHandleStatus").getAsString());
    }

    /** An order that fails to load (deleted meanwhile) leaves the out-stock screen as it is when a code is searched or quick entry tapped. */
    @Test
    public void outStockOfAnOrderThatFailedToLoad() {
        JsonObject coat = seedGoods("1", "羊毛大衣", "DY01", 300, "黑色/M/690001");
        JsonObject order = seed("saleOrders", "{'orgId':'1','docNo':'XS202601060003','docDate':'2026-01-06 09:00:00','docQty':2,"
                + "'docMoney':600,'orderHandleStatus':'3','distribution':'1','clientName':'华南门店','lines':[" + line(coat, 0, 2, 300) + "]}");
        MainActivity main = login("brand01");
        manage(main, "库存管理", "销售出库");
        click(find(open(SaleOutStockListActivity.class), "出库"));
        gateway.store.remove("saleOrders", order.get("pkId").getAsString());
        SaleOutStockActivity out = open(SaleOutStockActivity.class);
        assertEquals("记录不存在或已删除", toast());
        type(out.findViewById(R.id.et_inputcode), "690001");
        click(out.findViewById(R.id.tv_serch));
        click(out.findViewById(R.id.tvQuickEnter));
        assertEquals(List.of(), ShadowLog.getLogs().stream().filter(log -> log.throwable != null).collect(Collectors.toList()));
    }

    /** An order to pick lists as unhandled; picked, it moves to 配货中 with its picking; shipped, the stock goes down. */
    @Test
    public void saleOrderIsPickedThenShipped() {
        JsonObject coat = seedGoods("1", "羊毛大衣", "DY01", 300, "黑色/M/690001");
        seedStock(coat, 5);
        JsonObject order = seed("saleOrders", "{'orgId':'1','docNo':'XS202601060002','docDate':'2026-01-06 09:00:00','docQty':2,"
                + "'docMoney':600,'orderHandleStatus':'3','distribution':'0','clientName':'华南门店','lines':[" + line(coat, 0, 2, 300) + "]}");
        MainActivity main = login("brand01");
        manage(main, "库存管理", "销售配货出库");
        find(open(TabPageActivity.class), "销售单号:XS202601060002");
        manage(main, "库存管理", "销售出库");
        click(find(open(SaleOutStockListActivity.class), "配货"));
        SaleOutStockActivity pick = open(SaleOutStockActivity.class);
        click(pick.findViewById(R.id.tvQuickEnter));
        click(pick.findViewById(R.id.imvRight));
        assertEquals("4", order.get("orderHandleStatus").getAsString());

        manage(main, "库存管理", "销售配货出库");
        // rebuilt by the system, as after a rotation, each tab keeps its status
        click(find(recreate(open(TabPageActivity.class)), "已配数量:2"));
        find(open(PeiHuoDetailActivity.class), "订单数/配货数:2/2");
        manage(main, "库存管理", "销售出库");
        click(find(open(SaleOutStockListActivity.class), "出库"));
        SaleOutStockActivity out = open(SaleOutStockActivity.class);
        click(out.findViewById(R.id.tvQuickEnter));
        click(out.findViewById(R.id.imvRight));
        assertEquals("6", order.get("orderHandleStatus").getAsString());
        assertEquals(3, Docs.sum(gateway.store.where("stockMoves", "goodsId", coat.get("pkId").getAsString()), "qty"), 0);
    }

    /** An approved purchase return goes out of the default warehouse: the stock goes down, the return is done. */
    @Test
    public void purchaseReturnGoesOutOfStock() {
        JsonObject coat = seedGoods("1", "羊毛大衣", "DY01", 300, "黑色/M/690001");
        seedStock(coat, 5);
        JsonObject ret = seed("purchaseReturns", "{'orgId':'1','docNo':'CT202601070001','docDate':'2026-01-07 09:00:00','docQty':2,"
                + "'docMoney':300,'orderStatus':'3','supplierName':'广州面料厂','lines':[" + line(coat, 0, 2, 150) + "]}");
        MainActivity main = login("brand01");
        manage(main, "库存管理", "采购退货出库");
        click(find(open(PurchaseReturnOutListActivity.class), "出库"));
        PurchaseReturnOutStockActivity out = open(PurchaseReturnOutStockActivity.class);
        find(out, "出库数:2");
        click(out.findViewById(R.id.imvRight));
        assertEquals("保存成功", toast());
        assertEquals(3, Docs.sum(gateway.store.where("stockMoves", "goodsId", coat.get("pkId").getAsString()), "qty"), 0);
        assertEquals("5", ret.get("orderStatus").getAsString());
    }

    /** A warehouse locked, a keyword's goods counted and submitted: the count keeps the stock beside it and the warehouse is free again. */
    @Test
    public void lockedWarehouseIsCountedAndSubmitted() {
        JsonObject coat = seedGoods("1", "羊毛大衣", "DY01", 300, "黑色/M/690001");
        seedStock(coat, 5);
        MainActivity main = login("brand01");
        manage(main, "库存管理", "库存盘点");
        StockCheckActivity check = open(StockCheckActivity.class);
        lock(check, "品牌总仓");
        assertEquals("1", gateway.store.first("warehouses", "orgId", "1").get("isInvCheck").getAsString());
        EditText keyword = check.findViewById(R.id.et_inkeysearch);
        type(keyword, "大衣");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        type(popup().findViewById(R.id.et_shipanNum), "4");
        click(popup().findViewById(R.id.tv_subToPanDianTable));
        click(check, "确定");
        click(check.findViewById(R.id.tv_submmit));
        assertEquals("保存成功", toast());
        JsonObject count = gateway.store.first("stockChecks", "orgId", "1");
        assertEquals("1", count.get("checkState").getAsString());
        assertEquals(4, count.getAsJsonArray("lines").get(0).getAsJsonObject().get("qty").getAsDouble(), 0);
        assertEquals(5, count.getAsJsonArray("lines").get(0).getAsJsonObject().get("book").getAsDouble(), 0);
        assertEquals("0", gateway.store.first("warehouses", "orgId", "1").get("isInvCheck").getAsString());
        leave(check);
    }

    /** A SKU counted after another moves to the sheet's top row and shows its own barcode, none where it has none. */
    @Test
    public void countSheetRowShowsItsOwnSku() {
        JsonObject coat = seedGoods("1", "羊毛大衣", "DY01", 300, "黑色/M/690001", "黑色/L/690002");
        // the goods editor asks for no barcode: the L size was saved without one
        coat.getAsJsonArray("gdsSpecList").get(1).getAsJsonObject().addProperty("barcode", "");
        seedStock(coat, 5);
        MainActivity main = login("brand01");
        manage(main, "库存管理", "库存盘点");
        StockCheckActivity check = open(StockCheckActivity.class);
        lock(check, "品牌总仓");
        count(check, "黑色 M", "4");
        count(check, "黑色 L", "2");
        View row = (View) find(check, "黑色 L").getParent().getParent();
        assertEquals("", ((TextView) row.findViewById(R.id.tv_barcode)).getText().toString());
        leave(check);
    }

    /** A warehouse locked for a count can't be locked again; the unlock list shows it and frees it. */
    @Test
    public void lockedWarehouseCannotBeLockedTwiceUntilUnlocked() {
        MainActivity main = login("brand01");
        manage(main, "库存管理", "库存盘点");
        StockCheckActivity check = open(StockCheckActivity.class);
        lock(check, "品牌总仓");
        leave(check);
        manage(main, "库存管理", "库存盘点");
        StockCheckActivity again = open(StockCheckActivity.class);
        lock(again, "品牌总仓");
        assertEquals("品牌总仓已锁定盘点，不能重复锁定", toast());
        click(again.findViewById(R.id.tv_unlockstock));
        UnLockStorageActivity unlock = open(UnLockStorageActivity.class);
        click(find(unlock, "品牌总仓"));
        click(unlock.findViewById(R.id.unlock));
        assertEquals("0", gateway.store.first("warehouses", "orgId", "1").get("isInvCheck").getAsString());
        assertEquals(null, find(unlock.getWindow().getDecorView(), "品牌总仓"));
    }

    /** Select-all in the unlock list, tapped again after a row was unchecked, selects every warehouse, which is freed. */
    @Test
    public void unlockSelectsAllAgainAfterARowWasUnchecked() {
        MainActivity main = login("brand01");
        manage(main, "库存管理", "库存盘点");
        StockCheckActivity check = open(StockCheckActivity.class);
        lock(check, "品牌总仓");
        click(check.findViewById(R.id.tv_unlockstock));
        UnLockStorageActivity unlock = open(UnLockStorageActivity.class);
        click(unlock.findViewById(R.id.iv_unorchecked));
        click(find(unlock, "品牌总仓"));
        click(unlock.findViewById(R.id.iv_unorchecked));
        click(unlock.findViewById(R.id.unlock));
        assertEquals("0", gateway.store.first("warehouses", "orgId", "1").get("isInvCheck").getAsString());
        leave(check);
    }

    /**
     * A submitted count lists with its gain and loss and opens; it lists as abnormal on its date, and its detail
     * shows that date and lists each abnormal line, not the one that matched, with the list's total; the SKUs it left
     * out list as not counted, filtered by the keyword searched.
     */
    @Test
    public void countsListCountedAbnormalAndNotCounted() {
        JsonObject coat = seedGoods("1", "羊毛大衣", "DY01", 300, "黑色/M/690001", "黑色/L/690002", "黑色/S/690004", "黑色/XL/690003");
        seedStock(coat, 5);
        seedCount("PD202601080001", coat, 7, 3, 5);
        seedStock(seedGoods("1", "衬衫", "CS01", 100, "白色/M/690005"), 2);
        MainActivity main = login("brand01");
        manage(main, "库存管理", "库存盘点单");
        InventoryCheckOrderListActivity list = open(InventoryCheckOrderListActivity.class);
        click(find(list, "PD202601080001"));
        find(open(StockCheckOrderDetailActivity.class), "黑色 M");
        tapTab(list, "异常");
        View abnormal = tab(list, UnusualInventoryListFragment.class);
        assertEquals("2026-01-08", ((TextView) abnormal.findViewById(R.id.tv_checkTime)).getText().toString());
        assertEquals("4", ((TextView) abnormal.findViewById(R.id.tv_unusualNum)).getText().toString());
        click(find(abnormal, "PD202601080001"));
        UnusualInventoryDetailsActivity detail = open(UnusualInventoryDetailsActivity.class);
        assertEquals("4", detail.<TextView>findViewById(R.id.tv_inventoryUnusualNum).getText().toString());
        assertEquals("2026-01-08", detail.<TextView>findViewById(R.id.tv_checkDate).getText().toString());
        find(detail, "690001");
        find(detail, "690002");
        assertEquals(null, find(detail.getWindow().getDecorView(), "690004"));
        StockNoCheckActivity notCounted = notCounted(list);
        find(notCounted, "黑色XL");
        EditText keyword = notCounted.findViewById(R.id.et_inkeysearch);
        type(keyword, "衬衫");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        find(notCounted, "白色M");
        assertEquals(null, find(notCounted.getWindow().getDecorView(), "黑色XL"));
    }

    /** An SKU scanned and submitted in one count of the not-counted goods is not submitted again with the next such count. */
    @Test
    public void notCountedScanIsNotSubmittedAgainWithTheNextCount() {
        JsonObject coat = seedGoods("1", "羊毛大衣", "DY01", 300, "黑色/M/690001", "黑色/L/690002", "黑色/S/690004");
        seedStock(coat, 5);
        seedCount("PD202601080001", coat, 5);
        MainActivity main = login("brand01");
        for (String barcode : new String[]{"690002", "690004"}) {
            manage(main, "库存管理", "库存盘点单");
            StockNoCheckActivity notCounted = notCounted(open(InventoryCheckOrderListActivity.class));
            EditText scan = notCounted.findViewById(R.id.et_outdevicescalecode);
            type(scan, barcode);
            scan.onEditorAction(EditorInfo.IME_ACTION_SEND);
            settle();
            click(notCounted.findViewById(R.id.tv_submmit));
            assertEquals("保存成功", toast());
        }
        List<JsonObject> counts = gateway.store.where("stockChecks", "orgId", "1");
        JsonArray lines = counts.get(counts.size() - 1).getAsJsonArray("lines");
        assertEquals(1, lines.size());
        assertEquals(spec(coat, 2), lines.get(0).getAsJsonObject().get("specId").getAsString());
    }

    /** A count with a loss lists to settle under 盘盈盘亏处理, also once the screen is made again, as after a rotation. */
    @Test
    public void countWithALossListsToSettle() {
        JsonObject coat = seedGoods("1", "羊毛大衣", "DY01", 300, "黑色/M/690001");
        seedStock(coat, 5);
        seedCount("PD202601080001", coat, 3);
        MainActivity main = login("brand01");
        manage(main, "财务管理", "盘盈盘亏处理");
        find(recreate(open(TabPageActivity.class)), "PD202601080001");
    }

    /** From the count list's 未盘点 tab, opens the not-counted goods of 品牌总仓 and confirms its lock prompt. */
    private StockNoCheckActivity notCounted(InventoryCheckOrderListActivity list) {
        tapTab(list, "未盘点");
        View notCountedTab = tab(list, StockNoCheckOrderListFragment.class);
        click(find(notCountedTab, "选择仓库"));
        pick(list, StorageListActivity.class, warehouses -> click(find(warehouses, "仓库名称:品牌总仓")));
        click(notCountedTab.findViewById(R.id.iv_checkor));
        click(notCountedTab.findViewById(R.id.btn_submit));
        StockNoCheckActivity notCounted = open(StockNoCheckActivity.class);
        click(notCounted, "确定");
        return notCounted;
    }

    /** Pulls the list up at its end, as a user does to load more. */
    private void pullUp(android.app.Activity screen) {
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        settle();
        View layout = screen.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        float[] ys = {600, 500, 100};
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, action, 100, ys[Math.min(i, ys.length - 1)], 0));
        }
        settle();
    }

    /** Taps the tab of the screen's tab bar (R.id.tabLayout) with the title. */
    private void tapTab(android.app.Activity screen, String title) {
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).view.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The view of the screen's page (a tab's fragment) of the type. */
    private static View tab(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** A submitted count of the warehouse (as the count screen saves it): the item's first SKUs counted, each with its book stock. */
    private static void seedCount(String docNo, JsonObject goods, int... counted) {
        JsonArray lines = new JsonArray();
        for (int i = 0; i < counted.length; i++) {
            JsonObject line = JsonParser.parseString(line(goods, i, counted[i], 150)).getAsJsonObject();
            line.addProperty("book", Docs.sum(gateway.store.where("stockMoves", "specId", spec(goods, i)), "qty"));
            lines.add(line);
        }
        seed("stockChecks", "{'orgId':'1','docNo':'" + docNo + "','createTime':'1767844800000','checkState':'1','invUserName':'品牌管理员',"
                + "'warehouseId':'" + warehouse("1") + "','warehouseName':'品牌总仓','profitStatus':0,'lossStatus':0,'lines':" + lines + "}");
    }

    /** Searches the keyword's goods for the count and moves the SKU's typed count onto the sheet. */
    private void count(StockCheckActivity check, String spec, String qty) {
        EditText keyword = check.findViewById(R.id.et_inkeysearch);
        type(keyword, "大衣");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        type(((View) find(popup(), spec).getParent().getParent()).findViewById(R.id.et_shipanNum), qty);
        click(popup().findViewById(R.id.tv_subToPanDianTable));
        click(check, "确定");
    }

    /** Leaves the stock check as asked: its warehouse and rows, kept for the next visit, are cleared. */
    private void leave(StockCheckActivity check) {
        click(check.findViewById(R.id.imvBack));
        click(dialog().findViewById(R.id.frame_tip_sure));
    }

    /** Locks the warehouse in the stock check's drop-down, confirming as asked. */
    private void lock(StockCheckActivity check, String warehouse) {
        click(check.findViewById(R.id.et_selectstock));
        click(find(popup(), warehouse));
        click(check, "确定");
    }

    /** A document line of the goods item's SKU row i, as the other areas save them. */
    private static String line(JsonObject goods, int i, int qty, double price) {
        return Docs.line(goods, goods.getAsJsonArray("gdsSpecList").get(i).getAsJsonObject(), qty, price).toString();
    }

    /** The pkId of the goods item's SKU row i. */
    private static String spec(JsonObject goods, int i) {
        return goods.getAsJsonArray("gdsSpecList").get(i).getAsJsonObject().get("pkId").getAsString();
    }
}
