package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

/**
 * Part of the stand-in back-end (Gateway): the online store, customer chat and the business school (J52-J60).
 * <ul>
 * <li>The online store's orders ("onlineOrders") and return requests ("onlineReturns") are placed by
 * its customers elsewhere: documents (docNo, docDate, docMoney, docQty, lines, memberId/memberName)
 * with orderStatus (0 to pay, 1 to ship, 2 shipped, 3 done, -1 void), and for a return assessState
 * (0 waiting, 1 agreed, -1 refused) and orderHandleStatus (1 agreed, 2 goods on the way back,
 * 3 refunded, 5 closed). Shipping moves the goods out of the warehouse picked, a refund back in.</li>
 * <li>The online store itself ("onlineStores": its name, state and return address), its pay types
 * ("payTypes") and the couriers ("couriers") are the platform console's, from the seed.</li>
 * </ul>
 */
class OnlineStoreApi implements Gateway.Area {

    private static final String ORDERS = "onlineOrders";
    private static final String RETURNS = "onlineReturns";

    @Override
    public void register(Gateway g) {
        // J52 the online store's orders: by state tab, order number, member, phone, pay type and time
        g.on("2001001", c -> views(orders(c, c.str("orderStatus")).where(has(c, "code", "docNo"))
                .where(has(c, "memberName", "memberName")).where(has(c, "memberPhone", "recieverPhone")).page()));
        g.on("2001002", c -> order(c.record(ORDERS, c.str("pkId"))));
        g.on("2001009", c -> c.store().all("payTypes"));
        g.on("060072", c -> {
            JsonArray names = new JsonArray();
            c.store().all("couriers").forEach(courier -> names.add(Store.text(courier, "expressName")));
            JsonObject reply = new JsonObject();
            reply.add("rows", names);
            return reply;
        });
        g.on("2001003", c -> {
            JsonObject doc = step(c, ORDERS, "orderStatus", "0", "-1");
            doc.addProperty("cancelTime", Docs.now());
            return null;
        });
        g.on("2001004", c -> {
            JsonObject warehouse = c.record("warehouses", c.str("fkWarehouseId"));
            JsonObject doc = step(c, ORDERS, "orderStatus", "1", "2");
            doc.addProperty("sendTime", Docs.now());
            doc.addProperty("warehouseId", Store.text(warehouse, "pkId"));
            doc.addProperty("expressName", c.str("expressName"));
            doc.addProperty("expressCode", c.str("expressCode"));
            Docs.move(c, doc, Store.text(warehouse, "pkId"), -1, "onlineOrder");
            return null;
        });
        g.count("11004001", c -> Query.of(c, c.mine(ORDERS)).where(o -> Store.text(o, "orderStatus").equals("1")).all().size());

        // J53 return requests: by tab, number, member and time; agreed or refused, then refunded
        g.on("2001005", c -> {
            JsonArray list = new JsonArray();
            returns(c, c.str("orderStatus")).where(has(c, "code", "docNo")).where(has(c, "memberName", "memberName"))
                    .where(has(c, "memberPhone", "memberPhone")).page().forEach(r -> list.add(returned(c, r)));
            return list;
        });
        g.on("2001006", c -> returned(c, c.record(RETURNS, c.str("pkId"))));
        g.on("2001007", c -> assess(c));
        g.on("2001008", c -> refund(c));
        g.count("11004002", c -> returns(c, "0").all().size());

        // J54 the online store of the org: its state, return address and the address its QR code holds
        g.on("2001010", c -> {
            JsonObject store = c.store().first("onlineStores", "orgId", c.org());
            JsonObject reply = store == null ? new JsonObject() : store.deepCopy();
            reply.addProperty("exists", store == null ? "0" : "1");
            if (store != null) {
                reply.addProperty("storeLogo", Store.text(c.store().get("orgs", c.org()), "logo"));
                reply.addProperty("qrcodeUrl", g.url() + "/dl-eslc-tengxun.html?action=viewStore&fkStoreId=" + Store.text(store, "pkId"));
            }
            return reply;
        });
    }

    /** Whether the record's field holds the request's parameter (any record when the request leaves it empty). */
    private static Predicate<JsonObject> has(Call c, String param, String field) {
        return r -> Store.text(r, field).contains(c.str(param).trim());
    }

    /** The org's orders on the tab (all when empty), filtered by time: searchType picks the date. */
    private static Query orders(Call c, String status) {
        String[] dates = {"docDate", "payTime", "sendTime", "confirmTime"};
        int type = c.str("searchType").isEmpty() ? 0 : Math.min(c.num("searchType"), 3);
        return Query.of(c, c.mine(ORDERS)).where(o -> status.isEmpty() || status.equals(Store.text(o, "orderStatus")))
                .eq("payTypeId", "fkPaytypeId").dates(dates[type]).newest("docDate");
    }

    /** The org's return requests on the tab: 0 waiting, 1 agreed, 2 refused, 3 coming back, 4 refunded, 5 closed. */
    private static Query returns(Call c, String tab) {
        return Query.of(c, c.mine(RETURNS)).where(r -> {
            String assess = Store.text(r, "assessState");
            String handle = Store.text(r, "orderHandleStatus");
            switch (tab) {
                case "0": return assess.equals("0");
                case "1": return assess.equals("1") && (handle.equals("1") || handle.equals("0"));
                case "2": return assess.equals("-1") && !handle.equals("5");
                case "3": return handle.equals("2");
                case "4": return handle.equals("3");
                case "5": return handle.equals("5");
                default: return true;
            }
        }).dates("docDate").newest("docDate");
    }

    private static JsonArray views(List<JsonObject> orders) {
        JsonArray list = new JsonArray();
        orders.forEach(o -> list.add(order(o)));
        return list;
    }

    /** An order as the screens read it: the document's fields under their names, its lines as rows. */
    static JsonObject order(JsonObject doc) {
        JsonObject o = view(doc, "memberName", "recieverPhone", "addrFullName", "paytypeName", "payTime", "cancelTime",
                "pickUpTime", "expressName", "expressCode", "sendTime");
        o.addProperty("billCode", Store.text(doc, "docNo"));
        o.addProperty("orderAmount", Store.text(doc, "docMoney"));
        o.addProperty("orderGoodsNum", Store.text(doc, "docQty"));
        o.addProperty("createTime", Store.text(doc, "docDate"));
        o.addProperty("pickUp", Store.text(doc, "pickUp").isEmpty() ? "0" : Store.text(doc, "pickUp"));
        JsonArray rows = new JsonArray();
        for (JsonObject line : lines(doc)) {
            JsonObject row = row(line);
            row.addProperty("specgdsNum", Store.text(line, "qty"));
            row.addProperty("specgdsSalePrice", Store.text(line, "price"));
            rows.add(row);
        }
        o.add("rows", rows);
        return o;
    }

    /** A return request as its screens read it, with its order's number, amount and pay type. */
    private static JsonObject returned(Call c, JsonObject doc) {
        JsonObject r = view(doc, "memberName", "memberPhone", "shippingAddress", "returnReason", "remark", "assessTime",
                "confirmTime", "payTime", "realPayMoney", "imageSrc1", "imageSrc2", "imageSrc3", "imageSrc4", "imageSrc5");
        JsonObject order = c.store().get(ORDERS, Store.text(doc, "srcOrderId"));
        r.addProperty("orderCode", Store.text(doc, "docNo"));
        r.addProperty("returnMoney", Store.text(doc, "docMoney"));
        r.addProperty("returnNum", Store.text(doc, "docQty"));
        r.addProperty("createTime", Store.text(doc, "docDate"));
        r.addProperty("billCode", Store.text(order, "docNo"));
        r.addProperty("orderTotalMoney", Store.text(order, "docMoney"));
        r.addProperty("payName", Store.text(order, "paytypeName"));
        r.addProperty("fkPaytypeId", Store.text(order, "fkPaytypeId"));
        r.addProperty("sendTime", Store.text(order, "sendTime"));
        JsonArray rows = new JsonArray();
        for (JsonObject line : lines(doc)) {
            JsonObject row = row(line);
            row.addProperty("saleNum", Store.text(line, "qty"));
            row.addProperty("returnPrice", Store.text(line, "price"));
            row.addProperty("applyNum", Store.text(line, "qty"));
            row.addProperty("applyMoney", Store.text(line, "money"));
            row.addProperty("approveNum", Store.text(line, "approveNum"));
            row.addProperty("approveMoney", Store.text(line, "approveMoney"));
            rows.add(row);
        }
        r.add("rows", rows);
        return r;
    }

    /** J53: agree (assessState 1, the approved quantities and money per line) or refuse (-1) a return. */
    private static Object assess(Call c) {
        JsonObject doc = c.record(RETURNS, c.str("pkId"));
        if (List.of("2", "3", "5").contains(Store.text(doc, "orderHandleStatus"))) {
            throw new Fail("退货单已处理");
        }
        boolean agreed = c.str("assessState").equals("1");
        doc.addProperty("assessState", agreed ? "1" : "-1");
        doc.addProperty("assessSuggest", c.str("assessSuggest"));
        doc.addProperty("assessTime", Docs.now());
        if (agreed) {
            double qty = 0;
            double money = 0;
            for (JsonObject detail : c.objects("details")) {
                for (JsonObject line : lines(doc)) {
                    if (Store.text(line, "specId").equals(Store.text(detail, "pkId"))) {
                        line.addProperty("approveNum", Store.text(detail, "approveNum"));
                        line.addProperty("approveMoney", Store.text(detail, "approveMoney"));
                        qty += detail.get("approveNum").getAsDouble();
                        money += detail.get("approveMoney").getAsDouble();
                    }
                }
            }
            doc.addProperty("docQty", qty);
            doc.addProperty("docMoney", money);
            doc.addProperty("orderHandleStatus", "1");
            doc.addProperty("freeDeliverFlag", c.str("freeDeliverFlag"));
            for (String key : new String[]{"provinceCode", "cityCode", "areaCode", "detailAddress"}) {
                doc.addProperty(key, c.str(key));
            }
        }
        return null;
    }

    /** J53: the refund of a return whose goods came back: into the warehouse picked, at most the approved money. */
    private static Object refund(Call c) {
        JsonObject warehouse = c.record("warehouses", c.str("fkWarehouseId"));
        JsonObject doc = c.record(RETURNS, c.str("pkId"));
        if (c.dec("payMoney") > doc.get("docMoney").getAsDouble()) {
            throw new Fail("实际退款金额不能超过审批金额");
        }
        step(c, RETURNS, "orderHandleStatus", "2", "3");
        doc.addProperty("realPayMoney", c.str("payMoney"));
        doc.addProperty("payTime", Docs.now());
        doc.addProperty("warehouseId", Store.text(warehouse, "pkId"));
        JsonObject back = doc.deepCopy();
        for (JsonObject line : lines(back)) {
            line.addProperty("qty", line.has("approveNum") ? line.get("approveNum").getAsDouble() : line.get("qty").getAsDouble());
        }
        Docs.move(c, back, Store.text(warehouse, "pkId"), 1, "onlineReturn");
        return null;
    }

    /** The org's document with the request's pkId, moved from one state to the next; a refusal from any other. */
    private static JsonObject step(Call c, String collection, String field, String from, String to) {
        JsonObject doc = c.record(collection, c.str("pkId"));
        if (!from.equals(Store.text(doc, field))) {
            throw new Fail("单据状态已改变，请刷新");
        }
        doc.addProperty(field, to);
        return doc;
    }

    /** A copy of the record, each of the fields present ("" when it has none). */
    private static JsonObject view(JsonObject record, String... fields) {
        JsonObject copy = record.deepCopy();
        for (String field : fields) {
            copy.addProperty(field, Store.text(record, field));
        }
        return copy;
    }

    /** A document line as a goods row of the screens. */
    private static JsonObject row(JsonObject line) {
        JsonObject row = new JsonObject();
        row.addProperty("pkId", Store.text(line, "specId"));
        row.addProperty("fkGoodsId", Store.text(line, "goodsId"));
        row.addProperty("fkSpecgdsId", Store.text(line, "specId"));
        row.addProperty("goodsName", Store.text(line, "goodsName"));
        row.addProperty("goodsStyleNum", Store.text(line, "styleNum"));
        row.addProperty("specval1Name", Store.text(line, "colorName"));
        row.addProperty("specval2Name", Store.text(line, "sizeName"));
        row.addProperty("goodsMainImgSrc", Store.text(line, "imgSrc"));
        row.addProperty("isPresent", "0");
        row.addProperty("saleActType", "-1");
        return row;
    }

    private static List<JsonObject> lines(JsonObject doc) {
        List<JsonObject> lines = new java.util.ArrayList<>();
        for (JsonElement line : doc.has("lines") ? doc.getAsJsonArray("lines") : new JsonArray()) {
            lines.add(line.getAsJsonObject());
        }
        return lines;
    }
}
