/*
 * Runs the wholesale rapid order against the gateway through the JobTest base. start seeds a
 * three-SKU coat with stock, a client level with a 0.9 discount and a client, then logs in. cart
 * fills a cart from the goods list and the scanner and reaches settlement, and customer picks 华南批发
 * there. The tests settle a saved draft, re-save a draft with more goods than the settlement
 * screen shows, and pay by a scanned code that the test marks paid in the store.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.activity.manage.sale.OrderPrinterActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderListActivity;
import com.draratra.eshangle.view.activity.manage.stock.NewScanActivity;
import com.draratra.eshangle.view.activity.mine.ClientListActivity;
import com.draratra.eshangle.view.activity.mine.Mine_TerSelectSalePeopleListActivity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.ey.app.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import gateway.Docs;
import gateway.Store;

/** The wholesale rapid order and its payment by scan against the gateway. */
public class RapidOrderJobsTest extends JobTest {

    /**
     * Set by start; the draft test looks up the black M's spec in it.
     */
    private JsonObject goods;

    /** The rapid order's cart, one black M from the list and the red L scanned, and any more barcodes scanned, at settlement. */
    private AgentBrandSettlementActivity cart(MainActivity main, String... more) {
        manage(main, "销售管理", "销售订单");
        // The rapid order opens from the sale order list's add button.
        click(open(SaleOrderListActivity.class).findViewById(R.id.imvRight));
        AgentBrandRapidOrderActivity rapid = open(AgentBrandRapidOrderActivity.class);
        EditText search = rapid.findViewById(R.id.ed_search);
        type(search, "大衣");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        RecyclerView list = rapid.findViewById(R.id.rcv_goods);
        // Expands the first coat row to show its colours and sizes.
        click(list.getChildAt(0).findViewById(R.id.img_expanded));
        click(rapid, "黑");
        // With 黑 selected, plus adds one black M.
        click(list.getChildAt(0).findViewById(R.id.rcy_goodsList).findViewById(R.id.btnPlus));
        click(rapid.findViewById(R.id.img_scan));
        // 6902 is the red L.
        pick(rapid, NewScanActivity.class, scan -> scan.onScanQRCodeSuccess("6902"));
        // Two coats at 200, before any customer discount.
        assertEquals("400.00", ((TextView) rapid.findViewById(R.id.tv_total_price)).getText().toString());
        // Each extra barcode adds one more scanned item.
        for (String barcode : more) {
            click(rapid.findViewById(R.id.img_scan));
            pick(rapid, NewScanActivity.class, scan -> scan.onScanQRCodeSuccess(barcode));
        }
        click(rapid, "去结算");
        return open(AgentBrandSettlementActivity.class);
    }

    /**
     * Opens the customer picker, chooses 华南批发 from the client list, and confirms.
     */
    private void customer(AgentBrandSettlementActivity settlement) {
        click(settlement, "选择客户");
        pick(settlement, AgentBrandSelectClientActivity.class, client -> {
            click(client.findViewById(R.id.tvClient));
            pick(client, ClientListActivity.class, clients -> click(clients, "华南批发"));
            click(client.findViewById(R.id.imvRight));
        });
    }

    private MainActivity start() {
        // One coat priced 200 with three SKUs and a stock of 10.
        goods = seedGoods("1", "羊毛大衣", "DY01", 200, "红/M/6901", "红/L/6902", "黑/M/6903");
        seedStock(goods, 10);
        // A client level with discount 0.9, which prices the goods once the customer is chosen.
        String level = Store.text(seed("clientLevels", "{orgId:'1',levelName:'批发客户',discount:'0.9',pointRule:'10'}"), "pkId");
        customer(level);
        return login("brand01");
    }

    /**
     * Goods by list and by barcode, refused without a customer, then a customer (its level's
     * discount prices the goods), payment, salesperson and warehouse; saved as a draft, loaded again from the list's drafts and
     * settled: the order ships from the warehouse at once and goes to printing.
     */
    @Test
    public void rapidOrderIsSettledFromADraft() {
        MainActivity main = start();
        AgentBrandSettlementActivity settlement = cart(main);
        click(settlement, "提交");
        // Without a customer the submit is refused.
        assertEquals("请选择客户", toast());
        customer(settlement);
        click(settlement, "支付方式");
        click(settlement, "现金");
        click(settlement, "销售人员");
        pick(settlement, Mine_TerSelectSalePeopleListActivity.class, staff -> click(staff, "品牌管理员"));
        click(settlement, "保存");
        JsonObject order = gateway.store.first("saleOrders", "orgId", "1");
        // Saving stores the order with handle status 1.
        assertEquals("1", Store.text(order, "orderHandleStatus"));

        manage(main, "销售管理", "销售订单");
        SaleOrderListActivity list = open(SaleOrderListActivity.class);
        click(list, "草稿");
        click(list, Store.text(order, "docNo"));
        settlement = open(AgentBrandSettlementActivity.class);
        // The draft reloads its customer as name/phone.
        assertEquals("华南批发/13900000001", ((TextView) settlement.findViewById(R.id.tv_select_customer)).getText().toString());
        click(settlement.findViewById(R.id.rl_warehouse));
        pick(settlement, StorageListActivity.class, houses -> click(houses, "仓库名称:品牌总仓"));
        click(settlement, "提交");
        // Submitting hands the order's pkId to the print screen.
        assertEquals(Store.text(order, "pkId"), open(OrderPrinterActivity.class).getIntent().getStringExtra("pkId"));
        // The order is settled and shipped, with handle status 6.
        assertEquals("6", Store.text(order, "orderHandleStatus"));
        assertEquals("华南批发", Store.text(order, "clientName"));
        assertEquals("品牌管理员", Store.text(order, "staffName"));
        // The level's 0.9 discount on 400 gives 360.0.
        assertEquals(360.0, order.get("docMoney").getAsDouble(), 0);
        // 现金 is stored as payType 1.
        assertEquals("1", Store.text(order, "payType"));
        String black = Store.text(Docs.spec(goods, "barcode", "6903"), "pkId");
        // The black M's stock moves sum to 9: the seeded 10 less the one shipped.
        assertEquals(9.0, Docs.sum(gateway.store.where("stockMoves", "specId", black), "qty"), 0);
    }

    /**
     * A draft of six goods, its goods edited from the settlement with only five rows shown,
     * keeps all six.
     */
    @Test
    public void editingTheGoodsOfADraftKeepsTheRowsNotShown() {
        MainActivity main = start();
        // Five shirts with barcodes 7001 to 7005, each with a stock of 10.
        for (int i = 1; i <= 5; i++) {
            seedStock(seedGoods("1", "衬衫" + i, "CS0" + i, 100, "白/M/700" + i), 10);
        }
        // Seven lines in all: the coat's black M and red L plus one of each shirt.
        AgentBrandSettlementActivity settlement = cart(main, "7001", "7002", "7003", "7004", "7005");
        customer(settlement);
        click(settlement, "保存");
        String docNo = Store.text(gateway.store.first("saleOrders", "orgId", "1"), "docNo");
        manage(main, "销售管理", "销售订单");
        SaleOrderListActivity list = open(SaleOrderListActivity.class);
        click(list, "草稿");
        click(list, docNo);
        settlement = open(AgentBrandSettlementActivity.class);
        // Opens the goods for editing; confirming at once must not drop the rows the settlement
        // screen left out.
        click(settlement.findViewById(R.id.ll_right));
        pick(settlement, AgentBrandRapidOrderActivity.class, rapid -> click(rapid.findViewById(R.id.tv_agree)));
        click(settlement, "保存");
        // All seven SKU lines survive the edit.
        assertEquals(7, gateway.store.first("saleOrders", "docNo", docNo).getAsJsonArray("lines").size());
    }

    /**
     * The customer's payment code goes to the payment provider's stand-in, which leaves the
     * payment unpaid (no order saved, the app offers to check again) until the test marks it paid
     * as the provider would; then the order is saved and the paid amount shown, then printed.
     */
    @Test
    public void scanToPaySavesTheOrderOncePaid() {
        AgentBrandSettlementActivity settlement = cart(start());
        customer(settlement);
        click(settlement, "支付方式");
        click(settlement, "聚合支付");
        click(settlement, "提交");
        ScanPayActivity scan = open(ScanPayActivity.class);
        // The customer's payment code, as scanned.
        scan.onScanQRCodeSuccess("134567890123456789");
        settle();
        // While the payment is unpaid, checking again saves no order.
        click(scan, "重新检测");
        assertNull(gateway.store.first("saleOrders", "orgId", "1"));
        JsonObject payment = gateway.store.first("payments", "code", "134567890123456789");
        // The payment asks for the discounted 360.00.
        assertEquals("360.00", Store.text(payment, "money"));
        // Marked paid, so the next check succeeds.
        payment.addProperty("status", "1");
        click(scan, "重新检测");
        ShowResultActivity result = open(ShowResultActivity.class);
        TextView paid = result.findViewById(R.id.tv_pay_price);
        // The amount fills in after the screen loads, so the test waits for it.
        waitFor("the paid amount", () -> paid.getText().length() > 0);
        assertEquals("360.00", paid.getText().toString());
        JsonObject order = gateway.store.first("saleOrders", "orgId", "1");
        // The order's playId holds the payment's pkId.
        assertEquals(Store.text(payment, "pkId"), Store.text(order, "playId"));
        // 聚合支付 is stored as payType 7.
        assertEquals("7", Store.text(order, "payType"));
        click(result.findViewById(R.id.btn_finish));
        assertEquals(Store.text(order, "pkId"), open(OrderPrinterActivity.class).getIntent().getStringExtra("pkId"));
    }
}
