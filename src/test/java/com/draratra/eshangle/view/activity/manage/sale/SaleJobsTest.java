/*
 * Drives the brand's sale order and sale return screens against the in-memory gateway store.
 * Seeded orders and returns are opened through the Manage menu and acted on. The assertions then
 * read the same seeded JSON objects or later store queries to check what the screens saved. The
 * helpers share one static counter for document numbers, and two tests clear a goods picker's
 * static selection before they start, because both survive from one test to the next.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.view.activity.common.SearchActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.manage.goods.EditSingelGoodsActivity;
import com.draratra.eshangle.view.activity.manage.vetted.AllotConfigActivity;
import com.draratra.eshangle.view.activity.manage.vetted.SaleOrderReturnVettedDetailActivity;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.eshangle.view.activity.manage.vetted.AllotOrderVettedDetailActivity;
import com.draratra.eshangle.view.activity.manage.vetted.SaleOrderVettedDetailActivity;
import com.draratra.eshangle.view.activity.manage.vetted.SelectAllotShopConfirmActivity;
import com.draratra.eshangle.view.activity.mine.ClientListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import gateway.Docs;
import gateway.Store;

/** Sale orders and returns of a brand against the gateway. */
public class SaleJobsTest extends JobTest {

    /**
     * Bumped once for each seeded document and never reset, so document numbers stay distinct
     * across the tests in one run.
     */
    private static int numbers;

    /** A client of the brand (org 1). */
    private static String client(String name) {
        // Seeds the client under org 1 and returns only its generated pkId, which doc() then uses
        // to look the client's name back up.
        return Store.text(seed("clients", "{\"orgId\":\"1\",\"memberName\":\"" + name + "\",\"telephone\":\"13900000001\"}"), "pkId");
    }

    /**
     * A sale order or return of the brand to the client, as the app would have saved it: each SKU
     * of the goods by the quantity at 200, in the state; an order in state 5 or 6 has gone out.
     */
    private static JsonObject doc(String collection, String clientId, String state, JsonObject goods, int qty) {
        // One line per SKU of the goods, each at the given quantity and a fixed price of 200, so
        // the coat's two SKUs at quantity 2 give two lines of 400 each.
        JsonArray lines = new JsonArray();
        for (JsonElement e : goods.getAsJsonArray("gdsSpecList")) {
            JsonObject spec = e.getAsJsonObject();
            JsonObject line = Docs.line(goods, spec, qty, 200);
            // Each line gets its own store id, and lineNo takes the array size before the add, so
            // numbering starts at 0.
            line.addProperty("pkId", gateway.store.newId());
            line.addProperty("lineNo", lines.size());
            lines.add(line);
        }
        // docQty and docMoney are derived from the line count rather than summed from the lines:
        // with two SKUs and qty 2, docQty is 4 and docMoney is 4 × 200 = 800.
        JsonObject doc = seed(collection, "{\"orgId\":\"1\",\"docNo\":\"XS2026010" + (++numbers) + "\",\"docDate\":\"2026-01-0" + numbers
                + " 10:00:00\",\"clientId\":\"" + clientId + "\",\"clientName\":\"" + Store.text(gateway.store.get("clients", clientId), "memberName")
                + "\",\"staffId\":\"11\",\"staffName\":\"品牌管理员\",\"warehouseId\":\"" + warehouse("1") + "\",\"orderHandleStatus\":\"" + state
                + "\",\"assessState\":\"-1\",\"allocationState\":\"\",\"payType\":\"1\",\"orderType\":\"1\",\"docQty\":" + qty * lines.size()
                + ",\"docMoney\":" + qty * lines.size() * 200 + "}");
        // The lines are attached to the object that seed returned, after the header has been
        // stored.
        doc.add("lines", lines);
        // States are compared as strings, which orders the one-digit states used here correctly,
        // so only saleOrders in state 5 or 6 also get a matching saleOuts record that carries the
        // same lines.
        if (state.compareTo("5") >= 0 && collection.equals("saleOrders")) {
            seed("saleOuts", "{\"orgId\":\"1\",\"saleOrderId\":\"" + Store.text(doc, "pkId") + "\"}").add("lines", lines);
        }
        return doc;
    }

    private static JsonObject coat() {
        // Brand goods at 200 with two SKUs, red M and black M, which is why the totals below count
        // two lines per order.
        return seedGoods("1", "羊毛大衣", "DY01", 200, "红/M/6901", "黑/M/6903");
    }

    private void search(Activity list, String keyword) {
        // The keyword is sent with the IME send action inside the picked search screen, and the
        // list is resumed afterwards so it reloads with that keyword.
        pick(list, SearchActivity.class, s -> {
            EditText box = s.findViewById(R.id.et_search);
            type(box, keyword);
            box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        });
        resume(list);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The orders filter by state and keyword; a done order opens with its lines and total,
     * and print hands it to the printing screen.
     */
    @Test
    public void saleOrdersAreFilteredOpenedAndPrinted() {
        // waiting (state 2) and done (state 6) go to different clients so that the keyword search
        // further down can tell them apart.
        JsonObject coat = coat();
        JsonObject waiting = doc("saleOrders", client("华南批发"), "2", coat, 2);
        JsonObject done = doc("saleOrders", client("西北商贸"), "6", coat, 1);
        manage(login("brand01"), "销售管理", "销售订单");
        SaleOrderListActivity list = open(SaleOrderListActivity.class);
        // Tab 2 lists the waiting order and not the done one, and tab 5 is where the done order is
        // expected after the search.
        assertNull(find(page(list, 2), Store.text(done, "docNo")));
        assertNotNull(find(page(list, 2), Store.text(waiting, "docNo")));
        click(list.findViewById(R.id.imvRight2));
        search(list, "西北");
        // After the search for 西北, the all tab no longer holds the 华南批发 order.
        assertNull(find(page(list, 0), Store.text(waiting, "docNo")));
        click(find(page(list, 5), Store.text(done, "docNo")));
        SaleOrderDetailActivity detail = open(SaleOrderDetailActivity.class);
        assertEquals("西北商贸", text(detail, R.id.tv_clientName));
        // Two lines of 1 × 200 make the goods money of 400.
        assertEquals("￥400.00", text(detail, R.id.tv_goodsMoney));
        find(detail, "￥ 200.00*1");
        click(detail.findViewById(R.id.imvRight2));
        OrderPrinterActivity printer = open(OrderPrinterActivity.class);
        // The printing screen receives the order through its pkId extra.
        assertEquals(Store.text(done, "pkId"), printer.getIntent().getStringExtra("pkId"));
    }

    /** The detail of the order in the vetting list's first tab (all). */
    private SaleOrderVettedDetailActivity vetting(JsonObject order) {
        // Logs in afresh each time, so it can be called on its own by any vetting test.
        manage(login("brand01"), "审核管理", "销售订单审核");
        SaleOrderListVettedListActivity list = open(SaleOrderListVettedListActivity.class);
        // Tab 0 holds every order, so the order is found whatever its state.
        click(find(page(list, 0), Store.text(order, "docNo")));
        return open(SaleOrderVettedDetailActivity.class);
    }

    /** An order rejected with an opinion is vetted (state 3, assessState 0). */
    @Test
    public void saleOrderIsRejected() {
        JsonObject order = doc("saleOrders", client("华南批发"), "2", coat(), 2);
        SaleOrderVettedDetailActivity detail = vetting(order);
        assertEquals("未审核", ((EditItem) detail.findViewById(R.id.amvsd_state)).getValue());
        click(detail, "不通过");
        type(detail.findViewById(R.id.reiMark).findViewById(R.id.edtRemark), "价格有误");
        click(detail, "审核");
        assertEquals("审核完成", toast());
        // The assertions read the seeded object itself, which is expected to reflect what the
        // screen saved.
        assertEquals("3", Store.text(order, "orderHandleStatus"));
        assertEquals("0", Store.text(order, "assessState"));
        assertEquals("价格有误", Store.text(order, "assessSuggest"));
    }

    /**
     * A passed order goes to another store: the brand's joined store that holds its goods is
     * offered with its stock, the allot settings are kept, and the confirmed allot shows on the order.
     */
    @Test
    public void passedOrderIsAllottedToAStore() {
        JsonObject coat = coat();
        JsonObject order = doc("saleOrders", client("华南批发"), "2", coat, 2);
        // A client whose downOrgId is 2 links the brand to store org 2 as a joined store.
        seed("clients", "{\"orgId\":\"1\",\"memberName\":\"加盟门店\",\"downOrgId\":\"2\"}");
        for (JsonElement line : order.getAsJsonArray("lines")) {
            // Gives store 2 five of each SKU the order needs, so the store can be offered for the
            // allot.
            seed("stockMoves", "{\"orgId\":\"2\",\"warehouseId\":\"" + warehouse("2") + "\",\"qty\":5,\"goodsId\":\""
                    + Store.text(coat, "pkId") + "\",\"specId\":\"" + Store.text(line.getAsJsonObject(), "specId") + "\"}");
        }
        SaleOrderVettedDetailActivity detail = vetting(order);
        click(detail, "通过");
        click(detail, "跨店调拨");
        AllotOrderVettedDetailActivity allot = open(AllotOrderVettedDetailActivity.class);
        find(allot, "系统默认选择");
        click(allot.findViewById(R.id.img_allot_config));
        AllotConfigActivity config = open(AllotConfigActivity.class);
        click(config, "本地库存优先");
        click(config, "保存");
        // After saving with 本地库存优先 chosen, the brand's options record holds "0" for
        // localInventoryPriority.
        assertEquals("0", Store.text(gateway.store.first("options", "orgId", "1"), "localInventoryPriority"));
        click(allot, "门店库存");
        // The order needs 2 × 2 SKUs = 4 pieces.
        assertEquals("共4件", text(allot, R.id.tv_all_num));
        find(allot, "示例门店");
        click(allot, "发起调拨");
        pick(allot, SelectAllotShopConfirmActivity.class, confirm -> {
            // The confirm screen shows the store's stock: 5 of each of the two SKUs makes 10.
            find(confirm, "10");
            click(confirm, "确定");
        });
        assertEquals("审核完成", toast());
        // Passing with an allot leaves assessState 1 and points allotOrgId at store org 2.
        assertEquals("1", Store.text(order, "assessState"));
        assertEquals("2", Store.text(order, "allotOrgId"));
        assertEquals("1", Store.text(order, "allocationState"));
    }

    /** A done order's return button opens its shipped lines; one piece returned is saved as a draft. */
    @Test
    public void returnIsMadeFromAnOrder() {
        // State 6 puts a saleOuts record beside the order, which the return form draws its shipped
        // lines from.
        JsonObject order = doc("saleOrders", client("华南批发"), "6", coat(), 2);
        manage(login("brand01"), "销售管理", "销售订单");
        // The return button sits in the row view, which is the parent of the matched
        // document-number text.
        View row = (View) find(page(open(SaleOrderListActivity.class), 5), Store.text(order, "docNo")).getParent();
        click(row.findViewById(R.id.btnReturnGoods));
        SaleAddReturnOrderActivity add = open(SaleAddReturnOrderActivity.class);
        assertEquals("品牌总仓", ((EditItem) add.findViewById(R.id.ediWarehouse)).getValue());
        // One press of plus on the black M line returns one piece at 200.
        click(((View) find(add, "黑 M").getParent()).findViewById(R.id.btnPlus));
        assertEquals("￥200.00", ((EditItem) add.findViewById(R.id.ediAllMoney)).getValue());
        click(add.findViewById(R.id.imvRight));
        click(add, "确定");
        assertEquals("新建成功", toast());
        // The new return is found by the order it came from.
        JsonObject ret = gateway.store.first("saleReturns", "saleOrderId", Store.text(order, "pkId"));
        // orderHandleStatus 1 marks the return as a draft.
        assertEquals("1", Store.text(ret, "orderHandleStatus"));
        assertEquals("华南批发", Store.text(ret, "clientName"));
        assertEquals(warehouse("1"), Store.text(ret, "warehouseId"));
        assertEquals(1.0, ret.get("docQty").getAsDouble(), 0);
        assertEquals("黑", Store.text(ret.getAsJsonArray("lines").get(0).getAsJsonObject(), "colorName"));
    }

    /**
     * A draft return of a customer whose level has a discount opens from the list and is printed; its form opens
     * at the return's total, its lines at the customer's price, keeps them when a goods item is added at the price the
     * goods list gives it, and with a quantity changed it is submitted at those prices.
     */
    @Test
    public void draftReturnIsEditedAndSubmitted() {
        // selectGoods is static, so picks left over from an earlier test would otherwise be added
        // to this return.
        SelectRetailSaleGoodsListActivity.selectGoods.clear();
        // The level's discount of 0.8 applies to this customer's prices.
        String level = Store.text(seed("clientLevels", "{orgId:'1',levelName:'批发客户',discount:'0.8'}"), "pkId");
        String client = customer(level);
        // lines at 200, the level's 0.8 of 250
        JsonObject ret = doc("saleReturns", client, "1", seedGoods("1", "羊毛大衣", "DY01", 250, "红/M/6901", "黑/M/6903"), 1);
        // A second goods item at 150, which the goods picker offers at the level's price of 120.
        seedGoods("1", "衬衫", "CS01", 150, "白/L/6905");
        manage(login("brand01"), "销售管理", "销售退货");
        SaleOrderListReturnActivity list = open(SaleOrderListReturnActivity.class);
        click(find(page(list, 0), Store.text(ret, "docNo")));
        SaleReturnOrderDetailActivity detail = open(SaleReturnOrderDetailActivity.class);
        assertEquals("零售(草稿)", ((EditItem) detail.findViewById(R.id.ediVerifyType)).getValue());
        click(detail.findViewById(R.id.imvRight2));
        // The return's print asks for template type 102.
        assertEquals("102", open(OrderPrinterActivity.class).getIntent().getStringExtra("templType"));
        click(detail.findViewById(R.id.imvRight));
        TabPageActivity edit = open(TabPageActivity.class);
        // Two lines of 1 × 200 give 400.
        assertEquals("￥400.00", ((EditItem) edit.findViewById(R.id.ediAllMoney)).getValue());
        click(edit.findViewById(R.id.tvSelectGoods));
        SelectRetailSaleGoodsListActivity goods = open(SelectRetailSaleGoodsListActivity.class);
        View shirt = (View) find(goods, "衬衫").getParent();
        click(shirt);
        // the amount cleared, the row taken off and on again: it keeps its amount of 1
        type(shirt.findViewById(R.id.et_number), "");
        click(shirt);
        click(shirt);
        // The back key is what hands the picked goods back to the edit form, which is then resumed
        // to show them.
        goods.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        resume(edit);
        // 200 + 200 + the shirt at the level's 0.8 of 150
        assertEquals("￥520.00", ((EditItem) edit.findViewById(R.id.ediAllMoney)).getValue());
        // Changing black M to 3 makes the total 200 + 3 × 200 + 120 = 920 over 1 + 3 + 1 = 5
        // pieces, as asserted after the submit.
        click(find(edit, "黑 M"));
        pick(edit, EditSingelGoodsActivity.class, e -> {
            type(((NumberItem) e.findViewById(R.id.nuiAmount)).getEdtNumber(), "3");
            click(e.findViewById(R.id.imvRight));
            click(e, "确定");
        });
        resume(edit);
        click(edit.findViewById(R.id.imvRight));
        click(find(popup(), "提交订单"));
        assertEquals("保存成功", toast());
        // Submitting moves the draft from state 1 to state 2 and records the money received as
        // 920.00.
        assertEquals("2", Store.text(ret, "orderHandleStatus"));
        assertEquals(5.0, ret.get("docQty").getAsDouble(), 0);
        assertEquals(920.0, ret.get("docMoney").getAsDouble(), 0);
        assertEquals("920.00", Store.text(ret, "orderReceiveMoney"));
    }

    /** A goods item added to a wholesale draft return comes at its own price, not at the price of the return's lines. */
    @Test
    public void wholesaleReturnAddsGoodsAtTheirOwnPrice() {
        // Clears the wholesale picker's static selection for the same reason as in the retail
        // test.
        SelectWholeSaleGoodsListActivity.selectGoods.clear();
        JsonObject ret = doc("saleReturns", client("华南批发"), "1", coat(), 1);
        // orderType is set to 0 on the seeded object after it was stored, so that the return opens
        // as a wholesale one.
        ret.addProperty("orderType", "0");
        seedGoods("1", "衬衫", "CS01", 300, "白/L/6905");
        manage(login("brand01"), "销售管理", "销售退货");
        click(find(page(open(SaleOrderListReturnActivity.class), 0), Store.text(ret, "docNo")));
        click(open(SaleReturnOrderDetailActivity.class).findViewById(R.id.imvRight));
        TabPageActivity edit = open(TabPageActivity.class);
        click(edit.findViewById(R.id.tvSelectGoods));
        SelectWholeSaleGoodsListActivity goods = open(SelectWholeSaleGoodsListActivity.class);
        // The goods name sits three levels below the row that holds both the item header and its
        // SKU list.
        View shirt = (View) find(goods, "衬衫").getParent().getParent().getParent();
        click(shirt.findViewById(R.id.rlMainGoods));
        // Expanding the item shows its SKUs, and 白L is picked from them before the picker is
        // confirmed.
        click(find(shirt.findViewById(R.id.llGoodsList), "白L"));
        click(goods.findViewById(R.id.tvLfteText));
        resume(edit);
        // the coat's two lines at 200 and the shirt at 300
        assertEquals("￥700.00", ((EditItem) edit.findViewById(R.id.ediAllMoney)).getValue());
    }

    /** A draft return moved to a customer without an address is saved without the first customer's address. */
    @Test
    public void returnMovedToAnotherCustomerDropsTheAddress() {
        SelectRetailSaleGoodsListActivity.selectGoods.clear();
        String first = customer("");
        // An address with the id A1 is put on the first customer, and the return then points at it
        // through fkAddressId.
        JsonObject address = JsonParser.parseString("{pkId:'A1',consigneeName:'李四',telephone:'13900000001',provinceCode:'440000',"
                + "cityCode:'440100',areaCode:'440106',areaAddress:'广东省广州市天河区',detailAddress:'天河路2号',delFlag:'0'}").getAsJsonObject();
        gateway.store.get("clients", first).getAsJsonArray("memAddMap").add(address);
        JsonObject ret = doc("saleReturns", first, "1", coat(), 1);
        ret.addProperty("fkAddressId", "A1");
        // The second customer has no address.
        client("西北商贸");
        manage(login("brand01"), "销售管理", "销售退货");
        click(find(page(open(SaleOrderListReturnActivity.class), 0), Store.text(ret, "docNo")));
        click(open(SaleReturnOrderDetailActivity.class).findViewById(R.id.imvRight));
        TabPageActivity edit = open(TabPageActivity.class);
        click(edit.findViewById(R.id.ediClientName));
        pick(edit, ClientListActivity.class, clients -> click(clients, "西北商贸"));
        click(edit.findViewById(R.id.tvSelectGoods));
        SelectRetailSaleGoodsListActivity goods = open(SelectRetailSaleGoodsListActivity.class);
        // A goods line is added before the submit.
        click((View) find(goods, "羊毛大衣").getParent());
        goods.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        resume(edit);
        click(edit.findViewById(R.id.imvRight));
        click(find(popup(), "提交订单"));
        assertEquals("保存成功", toast());
        assertEquals("西北商贸", Store.text(ret, "clientName"));
        // After the move to 西北商贸, the address id is saved empty rather than keeping A1.
        assertEquals("", Store.text(ret, "fkAddressId"));
    }

    /** A passed return with a warehouse comes back into its stock. */
    @Test
    public void returnIsPassedIntoStock() {
        JsonObject coat = coat();
        JsonObject ret = doc("saleReturns", client("华南批发"), "2", coat, 1);
        manage(login("brand01"), "审核管理", "销售退货审核");
        SaleOrderListReturnVettedListActivity list = open(SaleOrderListReturnVettedListActivity.class);
        // Tab 1 of the return vetting list is where the return in state 2 is expected.
        click(find(page(list, 1), Store.text(ret, "docNo")));
        SaleOrderReturnVettedDetailActivity detail = open(SaleOrderReturnVettedDetailActivity.class);
        click(detail, "通过");
        click(detail, "审核");
        assertEquals("审核完成", toast());
        assertEquals("6", Store.text(ret, "orderHandleStatus"));
        // One stock movement per return line, and the coat has two SKUs.
        assertEquals(2, gateway.store.where("stockMoves", "docId", Store.text(ret, "pkId")).size());
    }
}
