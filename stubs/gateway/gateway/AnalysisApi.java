package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Part of the stand-in back-end (Gateway): analysis for brand and trade accounts, summed
 * from the saved documents for the dates asked. Customer ranking, best-selling brands and staff
 * sales come from the sale orders (saleOrders); the customer statements from the sale orders (less
 * what was received on them, orderReceiveMoney) and sale returns; the supplier statements from the
 * purchase orders and purchase returns; store performance from the counter sales and returns
 * (storeOrders, storeReturns, with their payment lines) of the stores that the org's clients stand
 * for (a client's "downOrgId" is its store's org). The business overview and the rankings
 * are H5 pages of the back-end's web front end, which ask the gateway nothing.
 */
class AnalysisApi implements Gateway.Area {

    /** Payment lines (payinfos) by their name, and the store performance figures they add to. */
    private static final String[] PAY_WORDS = {"现金", "刷卡|银行", "余额|储值|会员卡", "支付宝", "微信", "积分", "减免|优惠", "抹零|四舍五入"};
    private static final String[] PAY_KEYS = {"cash", "bankcard", "memberCard", "alipay", "wechat", "integral", "reduction", "roundup"};
    private static final String[] REFUND_KEYS = {"returnCash", "returnBankCard", "returnMemberCard", "returnAlipay", "returnWechat"};

    /** What a group of documents or lines adds up to. */
    private static final class Tally {
        String name = "";
        int docs;
        double qty;
        double money;
        final Set<String> buyers = new HashSet<>();

        Tally add(JsonObject doc, double qty, double money) {
            docs++;
            this.qty += qty;
            this.money += money;
            if (!Store.text(doc, "clientId").isEmpty()) {
                buyers.add(Store.text(doc, "clientId"));
            }
            return this;
        }
    }

    @Override
    public void register(Gateway g) {
        // customer ranking (the purchase-sale-stock summary asks it too): orderType 0
        // ranks by orders, 1 by goods, 2 by amount; paged as asked
        g.on("008001", c -> {
            Map<String, Tally> clients = new LinkedHashMap<>();
            for (JsonObject doc : dated(c, "saleOrders")) {
                clients.computeIfAbsent(Store.text(doc, "clientId"), k -> new Tally()).add(doc, Docs.num(doc, "docQty"), Docs.num(doc, "docMoney")).name = Store.text(doc, "clientName");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, Tally> e : clients.entrySet()) {
                JsonObject client = c.store().get("clients", e.getKey());
                JsonObject row = new JsonObject();
                row.addProperty("buyerName", e.getValue().name);
                row.addProperty("mobi", Store.text(client, "telephone"));
                row.addProperty("discount", client == null ? "" : Store.text(MineApi.client(c, client), "discount"));
                row.addProperty("memberAmount", n(customerBills(c, e.getKey()).balance));
                row.addProperty("orderNum", e.getValue().docs);
                row.addProperty("orderGoodsNum", n(e.getValue().qty));
                row.addProperty("orderDisTotalMoney", n(e.getValue().money));
                rows.add(row);
            }
            String by = new String[]{"orderNum", "orderGoodsNum", "orderDisTotalMoney"}[Math.max(0, Math.min(2, c.num("orderType")))];
            rows.sort(Comparator.comparingDouble((JsonObject r) -> -r.get(by).getAsDouble()));
            return Query.of(c, rows).page();
        });
        // best-selling brands: the sold lines by their goods' brand (its name, or that of its
        // brand record), of the chosen categories (gcList) and those under them; paged as asked
        g.on("008002", c -> {
            Set<String> classes = new HashSet<>();
            c.array("gcList").forEach(e -> classes.add(e.getAsString()));
            Map<String, Tally> brands = new LinkedHashMap<>();
            for (JsonObject doc : dated(c, "saleOrders")) {
                for (JsonElement e : Docs.array(doc, "lines")) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject goods = c.store().get("goods", Store.text(line, "goodsId"));
                    if (goods != null && (classes.isEmpty() || !Collections.disjoint(classes, GoodsApi.chain(c, Store.text(goods, "fkClassId"))))) {
                        String brand = Store.text(goods, "brandName").isEmpty()
                                ? Store.text(c.store().get("brands", Store.text(goods, "fkBrandId")), "brandName") : Store.text(goods, "brandName");
                        brands.computeIfAbsent(brand, k -> new Tally()).add(doc, Docs.num(line, "qty"), Docs.num(line, "money"));
                    }
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, Tally> e : brands.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("brandName", e.getKey());
                row.addProperty("buyerNum", String.valueOf(e.getValue().buyers.size()));
                row.addProperty("saleNum", n(e.getValue().qty));
                row.addProperty("saleMoney", n(e.getValue().money));
                rows.add(row);
            }
            rows.sort(Comparator.comparingDouble((JsonObject r) -> -r.get("saleMoney").getAsDouble()));
            return Query.of(c, rows).page();
        });
        // staff sales: each salesperson's sale orders, and their share of the amount
        g.on("008004", c -> {
            Map<String, Tally> staff = new LinkedHashMap<>();
            double total = 0;
            for (JsonObject doc : Query.of(c, dated(c, "saleOrders")).keyword("staffName").all()) {
                staff.computeIfAbsent(Store.text(doc, "staffId"), k -> new Tally()).add(doc, Docs.num(doc, "docQty"), Docs.num(doc, "docMoney")).name = Store.text(doc, "staffName");
                total += Docs.num(doc, "docMoney");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Tally t : staff.values()) {
                JsonObject row = new JsonObject();
                row.addProperty("saleManName", t.name);
                row.addProperty("saleNum", n(t.qty));
                row.addProperty("saleMoney", n(t.money));
                row.addProperty("momeyPercent", String.format("%.2f%%", total == 0 ? 0 : t.money * 100 / total));
                row.addProperty("buyerNum", String.valueOf(t.buyers.size()));
                rows.add(row);
            }
            rows.sort(Comparator.comparingDouble((JsonObject r) -> -r.get("saleMoney").getAsDouble()));
            return rows;
        });
        // customer statements: each client's balance; a client's bills with the balance after each
        g.on("008009", c -> statements(c, c.mine("clients").stream().map(client -> MineApi.client(c, client)).collect(Collectors.toList()),
                new String[]{"memberName", "telephone"},
                new String[]{"pkId", "memberName", "telephone", "discount", "memberAmount", "totalCount", "deptNum", "totalMoney"},
                client -> customerBills(c, Store.text(client, "pkId"))));
        g.on("008010", c -> Query.of(c, customerBills(c, Store.text(c.record("clients", c.str("pkId")), "pkId")).rows).page());
        // supplier statements: the same from purchase orders and purchase returns
        g.on("008007", c -> statements(c, c.mine("suppliers"), new String[]{"supplierName", "supplierCode", "telephone", "detailAddress"},
                new String[]{"pkId", "supplierCode", "supplierName", "contactsName", "telephone", "supplierAmount", "allSupplierCount", "supplierCount", "supplierPayAmount"},
                supplier -> supplierBills(c, supplier)));
        g.on("008008", c -> Query.of(c, supplierBills(c, c.record("suppliers", c.str("pkId"))).rows).page());
        // store performance: the stores, then one store's counter sales and returns
        g.on("008032", c -> {
            List<JsonObject> stores = new ArrayList<>();
            for (JsonObject client : c.mine("clients")) {
                if (!Store.text(client, "downOrgId").isEmpty()) {
                    JsonObject store = copy(client, "downOrgId");
                    store.addProperty("downOrgName", Store.text(client, "memberName"));
                    stores.add(store);
                }
            }
            return stores;
        });
        g.on("008031", c -> {
            if (Query.of(c, c.mine("clients")).eq("downOrgId", "downOrgId").all().isEmpty()) {
                throw new Fail("门店不存在");
            }
            List<JsonObject> orders = Query.of(c, c.store().where("storeOrders", "orgId", c.str("downOrgId"))).dates("docDate").all();
            List<JsonObject> returns = Query.of(c, c.store().where("storeReturns", "orgId", c.str("downOrgId"))).dates("docDate").all();
            JsonObject reply = new JsonObject();
            reply.addProperty("orderNum", String.valueOf(orders.size()));
            reply.addProperty("orderGoodsNum", n(Docs.sum(orders, "docQty")));
            for (String key : new String[]{"saleMoney", "payTotalMoney", "payMoneyTotal"}) {
                reply.addProperty(key, n(Docs.sum(orders, "docMoney")));
            }
            reply.addProperty("orderRetunNum", String.valueOf(returns.size()));
            reply.addProperty("orderRetunGoodsNum", n(Docs.sum(returns, "docQty")));
            for (String key : new String[]{"returnSaleMoney", "returnPayTotalMoney"}) {
                reply.addProperty(key, n(Docs.sum(returns, "docMoney")));
            }
            pays(orders, PAY_KEYS, reply);
            pays(returns, REFUND_KEYS, reply);
            reply.add("saleGoodsRows", goodsRows(orders, "saleGoodsNum", "saleGoodsMoney"));
            reply.add("saleReturnGoodsRows", goodsRows(returns, "returnGoodsNum", "returnGoodsMoney"));
            return reply;
        });
    }

    /** The org's documents of the collection that count, within the request's dates. */
    private static List<JsonObject> dated(Call c, String collection) {
        return counted(c, collection).dates("docDate").all();
    }

    /**
     * The org's documents of the collection that count: those submitted (past a draft, state 1)
     * and not rejected in vetting (assessState 0 on a sale document, -1 on a purchase document).
     */
    private static Query counted(Call c, String collection) {
        boolean sale = collection.startsWith("sale");
        return Query.of(c, c.mine(collection)).where(d -> Docs.num(d, sale ? "orderHandleStatus" : "orderStatus") > 1
                && !(sale ? "0" : "-1").equals(Store.text(d, "assessState")));
    }

    /** A figure as the screens show it: whole numbers without decimals, else two. */
    private static String n(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : Docs.money(value);
    }

    private static JsonObject copy(JsonObject record, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            copy.addProperty(key, Store.text(record, key));
        }
        return copy;
    }

    /**
     * The page of the parties (the org's clients, as their list answers them, or suppliers) that
     * the keyword finds, each with the fields named and its balance; and how many there are, how
     * many owe and how much. The names: the fields, then those of the balance, the count, the
     * owing count and the owed sum.
     */
    private static JsonObject statements(Call c, List<JsonObject> parties, String[] searched, String[] names,
            java.util.function.Function<JsonObject, Bills> bills) {
        List<JsonObject> rows = new ArrayList<>();
        int owing = 0;
        double owed = 0;
        for (JsonObject party : Query.of(c, parties).keyword(searched).all()) {
            JsonObject row = copy(party, java.util.Arrays.copyOf(names, names.length - 4));
            double balance = bills.apply(party).balance;
            row.addProperty(names[names.length - 4], n(balance));
            owing += balance > 0 ? 1 : 0;
            owed += Math.max(balance, 0);
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty(names[names.length - 3], String.valueOf(rows.size()));
        reply.addProperty(names[names.length - 2], String.valueOf(owing));
        reply.addProperty(names[names.length - 1], n(owed));
        reply.add("rows", Gateway.GSON.toJsonTree(Query.of(c, rows).page()));
        return reply;
    }

    /** A party's bills, newest first, each with the balance after it; and the balance now. */
    private static final class Bills {
        final List<JsonObject> rows = new ArrayList<>();
        double balance;
    }

    /** A client's sale orders (owing their amount less what was received) and sale returns (credited). */
    private static Bills customerBills(Call c, String clientId) {
        Bills bills = new Bills();
        JsonObject client = c.store().get("clients", clientId);
        for (JsonObject doc : party(c, clientId, "clientId", "saleOrders", "saleReturns")) {
            boolean sale = doc.has("first");
            double received = Docs.num(doc, sale ? "orderReceiveMoney" : "docMoney");
            bills.balance += sale ? Docs.num(doc, "docMoney") - received : -received;
            JsonObject row = copy(client, "memberName", "memberCode");
            row.addProperty("receiveAmount", n(received));
            row.addProperty("incExp", sale ? "1" : "-1");
            row.addProperty("billType", sale ? "1" : "2");
            row.addProperty("deptMoney", n(bills.balance));
            row.addProperty("receiveDate", Store.text(doc, "docDate"));
            bills.rows.add(0, bill(row, doc));
        }
        return bills;
    }

    /** A supplier's purchase orders (owed) and purchase returns (credited). */
    private static Bills supplierBills(Call c, JsonObject supplier) {
        Bills bills = new Bills();
        for (JsonObject doc : party(c, Store.text(supplier, "pkId"), "supplierId", "purchaseOrders", "purchaseReturns")) {
            double money = doc.has("first") ? Docs.num(doc, "docMoney") : -Docs.num(doc, "docMoney");
            bills.balance += money;
            JsonObject row = copy(supplier, "supplierCode", "supplierName");
            row.addProperty("payAmount", n(money));
            row.addProperty("balance", n(bills.balance));
            row.addProperty("payDate", Store.text(doc, "docDate"));
            row.addProperty("typeName", doc.has("first") ? "采购单" : "采购退货单");
            bills.rows.add(0, bill(row, doc));
        }
        return bills;
    }

    private static JsonObject bill(JsonObject row, JsonObject doc) {
        row.addProperty("bankAccount", "");
        row.addProperty("billCode", Store.text(doc, "docNo"));
        row.addProperty("remark", Store.text(doc, "remark"));
        return row;
    }

    /** The party's documents of both collections, oldest first; copies, those of the first marked "first". */
    private static List<JsonObject> party(Call c, String partyId, String partyField, String orders, String returns) {
        List<JsonObject> docs = new ArrayList<>();
        for (String collection : new String[]{orders, returns}) {
            for (JsonObject doc : counted(c, collection).where(d -> partyId.equals(Store.text(d, partyField))).all()) {
                JsonObject copy = doc.deepCopy();
                if (collection.equals(orders)) {
                    copy.addProperty("first", true);
                }
                docs.add(copy);
            }
        }
        docs.sort(Comparator.comparing((JsonObject d) -> Store.text(d, "docDate")));
        return docs;
    }

    /** Sums the documents' payment lines (payinfos: payTypeName, payMoney) into the figures by name. */
    private static void pays(List<JsonObject> docs, String[] keys, JsonObject reply) {
        for (int i = 0; i < keys.length; i++) {
            double sum = 0;
            for (JsonObject doc : docs) {
                for (JsonElement pay : Docs.array(doc, "payinfos")) {
                    if (Store.text(pay.getAsJsonObject(), "payTypeName").matches(".*(" + PAY_WORDS[i] + ").*")) {
                        sum += Docs.num(pay.getAsJsonObject(), "payMoney");
                    }
                }
            }
            reply.addProperty(keys[i], n(sum));
        }
    }

    /** The documents' lines summed by SKU: goods name, colour and size. */
    private static JsonArray goodsRows(List<JsonObject> docs, String qtyKey, String moneyKey) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<String, Tally> sums = new LinkedHashMap<>();
        for (JsonObject doc : docs) {
            for (JsonElement e : Docs.array(doc, "lines")) {
                JsonObject line = e.getAsJsonObject();
                String sku = Store.text(line, "goodsId") + "/" + Store.text(line, "specId");
                JsonObject row = copy(line, "goodsName");
                row.addProperty("specv1Name", Store.text(line, "colorName"));
                row.addProperty("specv2Name", Store.text(line, "sizeName"));
                rows.putIfAbsent(sku, row);
                sums.computeIfAbsent(sku, k -> new Tally()).add(doc, Docs.num(line, "qty"), Docs.num(line, "money"));
            }
        }
        JsonArray array = new JsonArray();
        for (Map.Entry<String, JsonObject> e : rows.entrySet()) {
            e.getValue().addProperty(qtyKey, n(sums.get(e.getKey()).qty));
            e.getValue().addProperty(moneyKey, n(sums.get(e.getKey()).money));
            array.add(e.getValue());
        }
        return array;
    }
}
