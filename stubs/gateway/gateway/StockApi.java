package gateway;

import static gateway.Docs.money;
import static gateway.Docs.num;
import static gateway.Docs.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Part of the stand-in back-end (Gateway): stock and stock counts, and their gains and losses.
 * Stock is only summed from the stock movements (Docs.move, Docs.stock) that these documents write:
 * quick stock-in (quickIns), purchase stock-in against a purchase order (purchaseIns), sale
 * out-stock against a sale order (saleOuts, after a picking, "distributions", where the order asks
 * for one), purchase-return out-stock (purchaseReturnOuts), stock checks (stockChecks, counted in a
 * warehouse locked for it: isInvCheck 1) and the handling of their gains and losses (profitLoss).
 * The orders worked from are the other areas' documents: a purchase order with orderStatus 3
 * (approved) waits for stock-in and becomes 4 (part received) or 5 (received); a sale order with
 * orderHandleStatus 3 (approved) waits for out-stock: 4 picked, 5 part shipped, 6 shipped; a
 * purchase return with orderStatus 3 waits to go out and becomes 5.
 */
class StockApi implements Gateway.Area {

    @Override
    public void register(Gateway g) {
        levels(g);
        places(g);
        movements(g);
        quickIn(g);
        purchaseIn(g);
        saleOut(g);
        purchaseReturnOut(g);
        checks(g);
        profitLoss(g);
        g.count("4002002", c -> (int) c.mine("saleOrders").stream().filter(o -> !"0".equals(Store.text(o, "distribution"))
                && !"0".equals(Store.text(o, "assessState"))
                && List.of("3", "5").contains(Store.text(o, "orderHandleStatus"))).count());
        g.count("4002099", c -> (int) c.mine("saleOrders").stream().filter(o -> "0".equals(Store.text(o, "distribution"))
                && !"0".equals(Store.text(o, "assessState"))
                && List.of("3", "4", "5").contains(Store.text(o, "orderHandleStatus"))).count());
        g.count("4002005", c -> (int) c.mine("purchaseOrders").stream().filter(o -> List.of(3, 4, 6).contains(inStatus(c, o))).count());
        g.count("4002003", c -> (int) c.mine("purchaseReturns").stream().filter(r -> "3".equals(Store.text(r, "orderStatus"))).count());
        g.count("7001004", c -> (int) c.mine("stockChecks").stream().filter(StockApi::unsettled).count());
    }

    // ---- stock levels: per goods item, per colour, per colour-size ----

    private static void levels(Gateway g) {
        g.on("004023", c -> {
            String wh = c.str("enId");
            String barcode = c.str("barcode");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : Query.of(c, c.mine("goods")).eq("classId", "fkClassId").eq("fkBrandId", "fkBrandId")
                    .eq("cusClassId", "fkCusclsId").where(keyword(c.str("keyword"))).all()) {
                String id = Store.text(goods, "pkId");
                if (!barcode.isEmpty() && Docs.spec(goods, "barcode", barcode) == null) {
                    continue;
                }
                rows.add(o("pkId", id, "mainImgSrc", Docs.picture(goods), "inventoryNum", q(Docs.stock(c, wh, id, null)),
                        "goodsName", Store.text(goods, "goodsName"), "specval1", Store.text(goods, "specval1"),
                        "specval2", Store.text(goods, "specval2"), "costPrice", Store.text(goods, "costPrice"),
                        "enId", wh, "styleNum", Store.text(goods, "styleNum")));
            }
            return Query.of(c, rows).page();
        });
        g.on("004025", c -> {
            JsonObject goods = c.record("goods", c.str("fkGoodsId"));
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> colour : colours(goods).entrySet()) {
                double sum = 0;
                double min = Double.MAX_VALUE;
                for (JsonObject spec : colour.getValue()) {
                    double n = Docs.stock(c, c.str("enId"), Store.text(goods, "pkId"), Store.text(spec, "pkId"));
                    sum += n;
                    min = Math.min(min, n);
                }
                JsonObject spec = colour.getValue().get(0);
                rows.add(o("pkId", Store.text(spec, "pkId"), "goodsName", Store.text(goods, "goodsName"),
                        "specgdsImgSrc", Store.text(spec, "specgdsImgSrc"), "specval1Name", Store.text(spec, "specval1Name"),
                        "fkSpecval1Id", colour.getKey(), "styleNum", Store.text(goods, "styleNum"),
                        "groupSpec1InventoryNum", q(sum), "minGroupSpecNum", q(min), "fkGoodsId", Store.text(goods, "pkId"),
                        "costPrice", Store.text(spec, "costPrice"), "tagPrice", Store.text(spec, "tagPrice"),
                        "salePrice", Store.text(spec, "salePrice"), "barcode", Store.text(spec, "barcode")));
            }
            return rows;
        });
        g.on("004026", c -> {
            JsonObject goods = c.record("goods", c.str("fkGoodsId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject spec : colours(goods).getOrDefault(c.str("fkSpecval1Id"), List.of())) {
                rows.add(o("pkId", Store.text(spec, "pkId"), "fkGoodsId", Store.text(goods, "pkId"),
                        "groupSpec1InventoryNum", q(Docs.stock(c, c.str("enId"), Store.text(goods, "pkId"), Store.text(spec, "pkId"))),
                        "barcode", Store.text(spec, "barcode"), "specval1Name", Store.text(spec, "specval1Name"),
                        "specval2Name", Store.text(spec, "specval2Name")));
            }
            return rows;
        });
    }

    /** The goods item's SKU rows by colour (its fkSpecval1Id, else its name), in their order. */
    private static Map<String, List<JsonObject>> colours(JsonObject goods) {
        Map<String, List<JsonObject>> colours = new LinkedHashMap<>();
        for (JsonObject spec : specs(goods)) {
            String id = Store.text(spec, "fkSpecval1Id").isEmpty() ? Store.text(spec, "specval1Name") : Store.text(spec, "fkSpecval1Id");
            colours.computeIfAbsent(id, k -> new ArrayList<>()).add(spec);
        }
        return colours;
    }

    /** Goods whose name or style number holds the keyword, or one of whose SKUs has it as barcode. */
    private static Predicate<JsonObject> keyword(String keyword) {
        return goods -> keyword.isEmpty() || Store.text(goods, "goodsName").contains(keyword)
                || Store.text(goods, "styleNum").contains(keyword) || Docs.spec(goods, "barcode", keyword) != null;
    }

    // ---- stock across stores: the org's joined stores (clients with an org of their own), those chosen to show ----

    private static void places(Gateway g) {
        g.on("700001", c -> {
            List<JsonObject> members = new ArrayList<>();
            List<JsonObject> shown = stores(c, true);
            for (JsonObject store : Query.of(c, stores(c, false)).eq("fkLevelId", "fkLevelId").all()) {
                members.add(o("fkmemberId", Store.text(store, "pkId"), "memberName", Store.text(store, "memberName"),
                        "isCheck", shown.contains(store) ? "1" : "0"));
            }
            List<JsonObject> levels = new ArrayList<>();
            for (JsonObject level : c.mine("clientLevels")) {
                levels.add(o("pkId", Store.text(level, "pkId"), "leveName", Store.text(level, "levelName")));
            }
            return o("members", members, "levels", levels);
        });
        // the stores to show, as chosen: the ones sent
        g.on("700002", c -> {
            JsonObject choice = c.mine("stockPlaces").stream().findFirst().orElse(new JsonObject());
            JsonArray ids = new JsonArray();
            for (JsonObject member : c.objects("datas")) {
                ids.add(Store.text(member, "fkMemberId"));
            }
            choice.add("memberIds", ids);
            return c.save("stockPlaces", choice);
        });
        // the goods item's SKUs, each with its stock in every store shown
        g.on("700006", c -> {
            JsonObject goods = c.record("goods", c.str("fkGoodsId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject spec : specs(goods)) {
                List<JsonObject> spes = new ArrayList<>();
                double all = 0;
                for (JsonObject store : stores(c, true)) {
                    double n = 0;
                    for (JsonObject m : c.store().where("stockMoves", "orgId", Store.text(store, "downOrgId"))) {
                        n += Store.text(spec, "pkId").equals(Store.text(m, "specId")) ? num(m, "qty") : 0;
                    }
                    all += n;
                    spes.add(o("pkId", Store.text(spec, "pkId"), "fkGoodsId", Store.text(goods, "pkId"), "goodsName", Store.text(goods, "goodsName"),
                            "specval1Name", Store.text(spec, "specval1Name"), "specval2Name", Store.text(spec, "specval2Name"),
                            "barcode", Store.text(spec, "barcode"), "inv", q(n), "memberName", Store.text(store, "memberName")));
                }
                rows.add(o("fkGoodsId", Store.text(goods, "pkId"), "goodsImg", Docs.picture(goods), "styleNum", Store.text(goods, "styleNum"),
                        "goodsName", Store.text(goods, "goodsName"), "specval1Name", Store.text(spec, "specval1Name"),
                        "specval2Name", Store.text(spec, "specval2Name"), "goodsSalePrice", Store.text(spec, "salePrice"),
                        "allInv", q(all), "spes", spes));
            }
            return o("rows", rows);
        });
    }

    /** The org's joined stores (clients with an org of their own); only those chosen to show (all, until a choice is saved). */
    private static List<JsonObject> stores(Call c, boolean shown) {
        List<JsonObject> choices = c.mine("stockPlaces");
        List<String> ids = new ArrayList<>();
        for (JsonElement id : choices.isEmpty() ? new JsonArray() : choices.get(0).getAsJsonArray("memberIds")) {
            ids.add(id.getAsString());
        }
        List<JsonObject> stores = new ArrayList<>();
        for (JsonObject client : c.mine("clients")) {
            String org = Store.text(client, "downOrgId");
            if (!org.isEmpty() && !org.equals(c.org()) && (!shown || choices.isEmpty() || ids.contains(Store.text(client, "pkId")))) {
                stores.add(client);
            }
        }
        return stores;
    }

    // ---- goods in and out: the movements per goods item, and per document ----

    private static void movements(Gateway g) {
        g.on("004001", c -> {
            Map<String, double[]> sums = new LinkedHashMap<>();
            for (JsonObject m : moves(c)) {
                double[] sum = sums.computeIfAbsent(Store.text(m, "goodsId"), k -> new double[2]);
                sum[num(m, "qty") > 0 ? 0 : 1] += Math.abs(num(m, "qty"));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, double[]> sum : sums.entrySet()) {
                JsonObject goods = c.store().get("goods", sum.getKey());
                if (goods != null && keyword(c.str("keyword")).test(goods)
                        && (c.str("gcId").isEmpty() || c.str("gcId").equals(Store.text(goods, "fkClassId")))) {
                    rows.add(goodsRow(goods, sum.getValue()));
                }
            }
            return Query.of(c, rows).page();
        });
        g.on("004002", c -> {
            JsonObject goods = c.record("goods", c.str("pkId"));
            Map<String, JsonObject> docs = new LinkedHashMap<>();
            double[] sum = new double[2];
            for (JsonObject m : moves(c)) {
                if (!Store.text(goods, "pkId").equals(Store.text(m, "goodsId"))) {
                    continue;
                }
                boolean in = num(m, "qty") > 0;
                sum[in ? 0 : 1] += Math.abs(num(m, "qty"));
                JsonObject row = docs.computeIfAbsent(Store.text(m, "docType") + Store.text(m, "docId") + in, k -> o("pkId",
                        Store.text(m, "docId"), "goodsMoveType", in ? 1 : 2, "serviceTime", Store.text(m, "docDate"),
                        "orderCode", Store.text(m, "docNo"), "goodsMoveNum", "0"));
                row.addProperty("goodsMoveNum", q(num(row, "goodsMoveNum") + Math.abs(num(m, "qty"))));
            }
            JsonObject detail = goodsRow(goods, sum);
            detail.add("rows", Gateway.GSON.toJsonTree(new ArrayList<>(docs.values())));
            return detail;
        });
    }

    /** The org's movements, newest first, filtered by direction (outInType 1 out, 2 in), document type and dates. */
    private static List<JsonObject> moves(Call c) {
        String way = c.str("outInType");
        return Query.of(c, c.mine("stockMoves")).eq("orderType", "docType").dates("docDate")
                .where(m -> !"1".equals(way) || num(m, "qty") < 0).where(m -> !"2".equals(way) || num(m, "qty") > 0)
                .newest("docDate").all();
    }

    private static JsonObject goodsRow(JsonObject goods, double[] inOut) {
        return o("pkId", Store.text(goods, "pkId"), "goodsName", Store.text(goods, "goodsName"), "mainImgSrc", Docs.picture(goods),
                "styleNum", Store.text(goods, "styleNum"), "specval1", Store.text(goods, "specval1"),
                "specval2", Store.text(goods, "specval2"), "inNum", q(inOut[0]), "outNum", q(inOut[1]));
    }

    // ---- quick stock-in: goods into a warehouse without an order ----

    private static void quickIn(Gateway g) {
        g.on("004003", c -> Query.of(c, c.mine("quickIns")).where(d -> "2".equals(c.str("orderStatus"))
                        || c.str("orderStatus").equals(Store.text(d, "orderStatus")))
                .keyword("docNo", "supplierName", "warehouseName").newest("docDate").page().stream()
                .map(d -> o("pkId", Store.text(d, "pkId"), "orderCode", Store.text(d, "docNo"), "orderStatus", Store.text(d, "orderStatus"),
                        "serviceTime", Store.text(d, "serviceTime"), "warehouseName", Store.text(d, "warehouseName"),
                        "money", money(num(d, "docMoney")), "num", q(num(d, "docQty")))).collect(Collectors.toList()));
        g.on("004004", c -> {
            JsonObject doc = c.record("quickIns", c.str("pkId"));
            if (!"0".equals(Store.text(doc, "orderStatus"))) {
                throw new Fail("只有草稿才能删除");
            }
            return c.store().remove("quickIns", c.str("pkId"));
        });
        g.on("004005", c -> {
            JsonObject doc = c.record("quickIns", c.str("pkId"));
            JsonArray rows = new JsonArray();
            for (JsonObject row : objects(doc, "details")) {
                JsonObject spec = Docs.spec(c.store().get("goods", Store.text(row, "fkGoodsId")), "pkId", Store.text(row, "fkSpecgdsId"));
                row.addProperty("barcode", Store.text(spec, "barcode"));
                row.addProperty("tagPrice", Store.text(spec, "tagPrice"));
                rows.add(row);
            }
            return o("pkId", Store.text(doc, "pkId"), "orderCode", Store.text(doc, "docNo"), "serviceTime", Store.text(doc, "serviceTime"),
                    "warehouseName", Store.text(doc, "warehouseName"), "num", q(num(doc, "docQty")), "money", money(num(doc, "docMoney")),
                    "fkGoodsSource", Store.text(doc, "fkGoodsSource"), "fkWarehouseId", Store.text(doc, "warehouseId"),
                    "fkSupplierId", Store.text(doc, "supplierId"), "fkSupplierName", Store.text(doc, "supplierName"),
                    "remark", Store.text(doc, "remark"), "orderStatus", num(doc, "orderStatus"), "rows", rows);
        });
        // the goods of the chosen supplier, one row per SKU, at their cost price
        g.on("004007", c -> {
            List<JsonObject> rows = new ArrayList<>();
            String barcode = c.str("barcode");
            for (JsonObject goods : Query.of(c, c.mine("goods")).eq("fkSupplierId", "fkSupplierId").where(keyword(c.str("keyword"))).all()) {
                for (JsonObject spec : specs(goods)) {
                    if (barcode.isEmpty() || barcode.equals(Store.text(spec, "barcode"))) {
                        rows.add(o("fkGoodsId", Store.text(goods, "pkId"), "fkSpecgdsId", Store.text(spec, "pkId"),
                                "goodsName", Store.text(goods, "goodsName"), "styleNum", Store.text(goods, "styleNum"),
                                "specval1", Store.text(spec, "specval1Name"), "specval2", Store.text(spec, "specval2Name"),
                                "defpurPrice", Store.text(spec, "costPrice"), "mainImgSrc", Docs.picture(goods)));
                    }
                }
            }
            return Query.of(c, rows).page();
        });
        // a draft (orderStatus 0) is kept as it is; a submitted one (1) moves its goods in
        g.on("004009", c -> {
            JsonObject doc = c.p.deepCopy();
            if (!c.str("pkId").isEmpty() && !"0".equals(Store.text(c.record("quickIns", c.str("pkId")), "orderStatus"))) {
                throw new Fail("已完成的入库单不能修改");
            }
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject row : c.objects("details")) {
                lines.add(line(c, Store.text(row, "fkGoodsId"), Store.text(row, "fkSpecgdsId"), num(row, "goodsMoveNum"), num(row, "defpurPrice")));
            }
            doc.addProperty("docNo", c.str("orderCode").isEmpty() ? Docs.number(c, "quickIns", "KR") : c.str("orderCode"));
            party(c, doc, "suppliers", "supplier", c.str("fkSupplierId"));
            doc = save(c, "quickIns", doc, lines, c.str("fkWarehouseId"));
            if ("1".equals(c.str("orderStatus"))) {
                Docs.move(c, doc, c.str("fkWarehouseId"), 1, "quickIns");
            }
            return null;
        });
    }

    // ---- purchase stock-in: a purchase order received, the receipt reviewed ----

    private static void purchaseIn(Gateway g) {
        g.on("004013", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : Query.of(c, c.mine("purchaseOrders")).keyword("docNo", "supplierName").newest("docDate").all()) {
                int status = inStatus(c, order);
                if (status == 0 || (!"-1".equals(c.str("purStatus")) && !c.str("purStatus").equals(String.valueOf(status)))) {
                    continue;
                }
                List<JsonObject> ins = receipts(c, order, null);
                JsonObject last = ins.isEmpty() ? new JsonObject() : ins.get(ins.size() - 1);
                List<JsonObject> done = receipts(c, order, "1");
                rows.add(o("pkId", Store.text(order, "pkId"), "purCode", Store.text(order, "docNo"),
                        "supplierName", Store.text(order, "supplierName"), "inPkId", Store.text(last, "pkId"),
                        "inCode", Store.text(last, "docNo"), "serviceTime", Store.text(order, "docDate"),
                        "inServiceTime", Store.text(last, "docDate"), "purStatus", status, "orderStatus", status,
                        "purMoney", money(num(order, "docMoney")), "warehouseName", Store.text(last, "warehouseName"),
                        "purNum", q(num(order, "docQty")), "inNum", q(Docs.sum(done, "docQty")), "inMoney", money(Docs.sum(done, "docMoney")),
                        "auditSuggest", "2".equals(Store.text(last, "auditStatus")) ? Store.text(last, "auditSuggest") : "",
                        "auditStatus", "0"));
            }
            return Query.of(c, rows).page();
        });
        g.on("004016", c -> {
            JsonObject order = c.record("purchaseOrders", c.str("pkId"));
            List<JsonObject> pending = receipts(c, order, "0");
            JsonObject receipt = pending.isEmpty() ? null : pending.get(0);
            JsonArray rows = new JsonArray();
            Map<String, JsonObject> found = new LinkedHashMap<>();
            List<JsonObject> lines = objects(order, "lines");
            for (int i = 0; i < lines.size(); i++) {
                JsonObject line = lines.get(i);
                JsonObject goods = c.store().get("goods", Store.text(line, "goodsId"));
                JsonObject row = o("dpkId", String.valueOf(i), "fkGoodsId", Store.text(line, "goodsId"), "mainImgSrc", Docs.picture(goods),
                        "goodsName", Store.text(line, "goodsName"), "styleNum", Store.text(line, "styleNum"),
                        "specval1", Store.text(line, "colorName"), "specval2", Store.text(line, "sizeName"),
                        "purPrice", Store.text(line, "price"), "purNum", (int) num(line, "qty"), "inNum", (int) received(c, order, i),
                        "specgdsOutNum", (int) num(line, "qty"), "thisOutStockNum", (int) lineQty(receipt, i));
                rows.add(row);
                JsonObject spec = Docs.spec(goods, "pkId", Store.text(line, "specId"));
                String code = c.str("billCode");
                if (!code.isEmpty() && (code.equals(Store.text(spec, "barcode")) || code.equals(Store.text(line, "styleNum")))) {
                    JsonObject item = found.computeIfAbsent(Store.text(line, "goodsId"), k -> o("mainImgSrc", Docs.picture(goods),
                            "goodsName", Store.text(line, "goodsName"), "styleNum", Store.text(line, "styleNum"),
                            "fkGoodsId", Store.text(line, "goodsId"), "specgds", new JsonArray()));
                    item.getAsJsonArray("specgds").add(row.deepCopy());
                }
            }
            return o("pkId", Store.text(order, "pkId"), "purCode", Store.text(order, "docNo"), "serviceTime", Docs.today(),
                    "inCode", receipt != null ? Store.text(receipt, "docNo") : Docs.number(c, "purchaseIns", "CR"), "rows", rows,
                    "goods", new ArrayList<>(found.values()));
        });
        // auditStatus 0 applies for the stock-in (a receipt waits for review), 1 receives the goods
        // (the receipt waiting, with the quantities sent), 2 rejects the receipt waiting
        g.on("004017", c -> {
            JsonObject order = c.record("purchaseOrders", c.str("pkId"));
            List<JsonObject> pending = receipts(c, order, "0");
            String audit = c.str("auditStatus");
            if ("2".equals(audit)) {
                if (pending.isEmpty()) {
                    throw new Fail("没有待审核的入库单");
                }
                pending.get(0).addProperty("auditStatus", "2");
                pending.get(0).addProperty("auditSuggest", c.str("auditSuggest"));
                return null;
            }
            if (!"0".equals(audit) && !"1".equals(audit)) {
                throw new Fail("审核状态错误");
            }
            List<JsonObject> orderLines = objects(order, "lines");
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject row : c.objects("lists")) {
                int i = (int) num(row, "pkId");
                JsonObject line = orderLines.get(i);
                if (num(row, "inNum") > num(line, "qty") - received(c, order, i)) {
                    throw new Fail("入库数量不能大于未入库数量");
                }
                JsonObject in = line(c, Store.text(line, "goodsId"), Store.text(line, "specId"), num(row, "inNum"), num(line, "price"));
                in.addProperty("lineNo", i);
                lines.add(in);
            }
            JsonObject doc = pending.isEmpty() ? new JsonObject() : pending.get(0).deepCopy();
            doc.addProperty("docNo", c.str("billCode").isEmpty() ? Docs.number(c, "purchaseIns", "CR") : c.str("billCode"));
            doc.addProperty("orderId", Store.text(order, "pkId"));
            doc.addProperty("orderNo", Store.text(order, "docNo"));
            doc.addProperty("auditStatus", audit);
            doc.addProperty("serviceTime", c.str("serviceTime"));
            doc.addProperty("remark", c.str("remark"));
            party(c, doc, "suppliers", "supplier", Store.text(order, "supplierId"));
            doc = save(c, "purchaseIns", doc, lines, c.str("enId"));
            if ("1".equals(audit)) {
                Docs.move(c, doc, c.str("enId"), 1, "purchaseIns");
                order.addProperty("orderStatus", inStatus(c, order) == 5 ? "5" : "4");
            }
            return null;
        });
        g.on("004015", c -> {
            JsonObject doc = c.record("purchaseIns", c.str("pkId"));
            JsonObject order = c.record("purchaseOrders", Store.text(doc, "orderId"));
            List<JsonObject> orderLines = objects(order, "lines");
            JsonArray rows = new JsonArray();
            for (JsonObject line : objects(doc, "lines")) {
                JsonObject goods = c.store().get("goods", Store.text(line, "goodsId"));
                rows.add(o("goodsName", Store.text(line, "goodsName"), "styleNum", Store.text(line, "styleNum"),
                        "specval1", Store.text(line, "colorName"), "specval2", Store.text(line, "sizeName"),
                        "purPrice", Store.text(line, "price"), "mainImgSrc", Docs.picture(goods), "goodsNum", q(num(line, "qty")),
                        "goodsUnitName", Store.text(goods, "goodsUnitName"), "totalMoney", money(num(line, "money")),
                        "purNum", q(num(orderLines.get((int) num(line, "lineNo")), "qty")), "tagPrice", Store.text(goods, "tagPrice"),
                        "fkGoodsId", Store.text(line, "goodsId")));
            }
            return o("pkId", Store.text(order, "pkId"), "inCode", Store.text(doc, "docNo"), "purCode", Store.text(order, "docNo"),
                    "serviceTime", Store.text(doc, "docDate"), "outInNum", q(num(doc, "docQty")), "outInMoney", money(num(doc, "docMoney")),
                    "warehouseName", Store.text(doc, "warehouseName"), "orderAddress", Store.text(order, "receiveAddress"),
                    "orderStatus", String.valueOf(inStatus(c, order)), "remark", Store.text(doc, "remark"),
                    "supplierName", Store.text(order, "supplierName"), "rows", rows);
        });
    }

    /**
     * The stock-in state of a purchase order: 0 not approved (none), 3 nothing received, 4 part
     * received, 6 a receipt waits for review, 5 all received.
     */
    private static int inStatus(Call c, JsonObject order) {
        String status = Store.text(order, "orderStatus");
        if (!List.of("3", "4", "5").contains(status) || "-1".equals(Store.text(order, "assessState"))) {
            return 0;
        }
        if (!receipts(c, order, "0").isEmpty()) {
            return 6;
        }
        double received = Docs.sum(receipts(c, order, "1"), "docQty");
        return received <= 0 ? 3 : received < num(order, "docQty") ? 4 : 5;
    }

    /** The order's receipts, in the order saved; of the review state given (null: all). */
    private static List<JsonObject> receipts(Call c, JsonObject order, String audit) {
        return Query.of(c, c.store().where("purchaseIns", "orderId", Store.text(order, "pkId")))
                .where(d -> audit == null || audit.equals(Store.text(d, "auditStatus"))).all();
    }

    /** How much of the purchase order's line has been received (its receipts reviewed, auditStatus 1). */
    static double received(Call c, JsonObject order, int lineNo) {
        double sum = 0;
        for (JsonObject doc : receipts(c, order, "1")) {
            sum += lineQty(doc, lineNo);
        }
        return sum;
    }

    /** How much of the sale order's line has gone out: the out-stocks (saleOuts) that name it. */
    static double shipped(Call c, JsonObject order, int lineNo) {
        return done(c, "saleOuts", "saleOrderId", order, lineNo);
    }

    /** How much of the order's line lineNo the collection's documents for the order (by their link field) hold. */
    private static double done(Call c, String collection, String link, JsonObject order, int lineNo) {
        double sum = 0;
        for (JsonObject doc : c.store().where(collection, link, Store.text(order, "pkId"))) {
            sum += lineQty(doc, lineNo);
        }
        return sum;
    }

    /** The quantity of a document's lines that stand for the order line lineNo. */
    static double lineQty(JsonObject doc, int lineNo) {
        double sum = 0;
        for (JsonObject line : objects(doc, "lines")) {
            sum += !Store.text(line, "lineNo").isEmpty() && (int) num(line, "lineNo") == lineNo ? num(line, "qty") : 0;
        }
        return sum;
    }

    // ---- sale out-stock, and the picking before it ----

    private static void saleOut(Gateway g) {
        g.on("004018", c -> Query.of(c, saleRows(c, false)).page());
        g.on("004058", c -> o("rows", Query.of(c, saleRows(c, true)).page()));
        // a sale order's lines to ship; another order's (a store's) are its own area's answer
        Gateway.Api others = g.api("004021");
        g.on("004021", c -> {
            if (others != null && c.store().get("saleOrders", c.str("pkId")) == null) {
                return others.answer(c);
            }
            JsonObject order = c.record("saleOrders", c.str("pkId"));
            JsonArray rows = new JsonArray();
            List<JsonObject> lines = objects(order, "lines");
            for (int i = 0; i < lines.size(); i++) {
                JsonObject line = lines.get(i);
                rows.add(o("dpkId", String.valueOf(i), "fkGoodsId", Store.text(line, "goodsId"), "fkSpecgdsId", Store.text(line, "specId"),
                        "goodsName", Store.text(line, "goodsName"), "styleNum", Store.text(line, "styleNum"),
                        "specval1", Store.text(line, "colorName"), "specval2", Store.text(line, "sizeName"),
                        "salePrice", Store.text(line, "price"), "saleNum", (int) num(line, "qty"), "outNum", (int) shipped(c, order, i),
                        "invNum", (int) Docs.stock(c, c.str("enId"), Store.text(line, "goodsId"), Store.text(line, "specId")),
                        "mainImgSrc", Docs.picture(c.store().get("goods", Store.text(line, "goodsId")))));
            }
            return o("pkId", Store.text(order, "pkId"), "allow", 1, "outCode", Docs.number(c, "saleOuts", "XC"),
                    "saleCode", Store.text(order, "docNo"), "serviceTime", Docs.now(), "rows", rows);
        });
        // invType 0 (the order is picked first): an order not picked yet is picked; else the goods go out
        g.on("004022", c -> {
            JsonObject order = c.record("saleOrders", c.str("pkId"));
            String status = Store.text(order, "orderHandleStatus");
            boolean pick = "0".equals(c.str("invType")) && !"4".equals(status);
            if (!List.of("3", "4", "5").contains(status)) {
                throw new Fail("订单不是待出库状态");
            }
            List<JsonObject> orderLines = objects(order, "lines");
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject row : c.objects("lists")) {
                int i = (int) num(row, "pkId");
                JsonObject line = orderLines.get(i);
                double qty = num(row, "outNum");
                if (qty > num(line, "qty") - shipped(c, order, i)) {
                    throw new Fail("出库数量不能大于未出库数量");
                }
                if (!pick && qty > Docs.stock(c, c.str("fkWarehouseId"), Store.text(line, "goodsId"), Store.text(line, "specId"))) {
                    throw new Fail("库存不足");
                }
                JsonObject out = line(c, Store.text(line, "goodsId"), Store.text(line, "specId"), qty, num(line, "price"));
                out.addProperty("lineNo", i);
                lines.add(out);
            }
            JsonObject doc = o("saleOrderId", Store.text(order, "pkId"), "saleOrderNo", Store.text(order, "docNo"),
                    "serviceTime", c.str("serviceTime"), "remark", c.str("remark"), "clientId", Store.text(order, "clientId"),
                    "clientName", Store.text(order, "clientName"), "docNo", pick ? Docs.number(c, "distributions", "PH") : c.str("billCode"));
            doc = save(c, pick ? "distributions" : "saleOuts", doc, lines, c.str("fkWarehouseId"));
            if (pick) {
                order.addProperty("orderHandleStatus", "4");
            } else {
                Docs.move(c, doc, c.str("fkWarehouseId"), -1, "saleOuts");
                double left = 0;
                for (int i = 0; i < orderLines.size(); i++) {
                    left += num(orderLines.get(i), "qty") - shipped(c, order, i);
                }
                order.addProperty("orderHandleStatus", left > 0 ? "5" : "6");
            }
            return null;
        });
        g.on("004020", c -> {
            JsonObject doc = c.record("saleOuts", c.str("pkId"));
            JsonObject order = c.record("saleOrders", Store.text(doc, "saleOrderId"));
            JsonArray rows = new JsonArray();
            for (JsonObject line : objects(doc, "lines")) {
                rows.add(o("fkGoodsId", Store.text(line, "goodsId"), "styleNum", Store.text(line, "styleNum"),
                        "specval1", Store.text(line, "colorName"), "specval2", Store.text(line, "sizeName"),
                        "saleNum", q(num(objects(order, "lines").get((int) num(line, "lineNo")), "qty")),
                        "goodsName", Store.text(line, "goodsName"), "costPrice", Store.text(line, "price"),
                        "goodsNum", q(num(line, "qty")), "totalMoney", money(num(line, "money")),
                        "mianImgSrc", Docs.picture(c.store().get("goods", Store.text(line, "goodsId")))));
            }
            return o("pkId", Store.text(order, "pkId"), "outCode", Store.text(doc, "docNo"), "saleCode", Store.text(order, "docNo"),
                    "serviceTime", Store.text(doc, "docDate"), "outInNum", q(num(doc, "docQty")), "outInMoney", money(num(doc, "docMoney")),
                    "warehouseName", Store.text(doc, "warehouseName"), "orderAddress", Store.text(order, "receiveAddress"),
                    "orderStatus", (int) num(order, "orderHandleStatus"), "clientName", Store.text(order, "clientName"),
                    "remark", Store.text(doc, "remark"), "rows", rows);
        });
        g.on("004060", c -> {
            JsonObject pick = c.record("distributions", c.str("pkId"));
            JsonObject order = c.record("saleOrders", Store.text(pick, "saleOrderId"));
            JsonArray goods = new JsonArray();
            List<JsonObject> lines = objects(order, "lines");
            for (int i = 0; i < lines.size(); i++) {
                JsonObject line = lines.get(i);
                goods.add(o("pkId", String.valueOf(i), "goodsMainImgSrc", Docs.picture(c.store().get("goods", Store.text(line, "goodsId"))),
                        "specval1Name", Store.text(line, "colorName"), "specval2Name", Store.text(line, "sizeName"),
                        "goodsName", Store.text(line, "goodsName"), "goodsStyleNum", Store.text(line, "styleNum"),
                        "specgdsNum", q(num(line, "qty")), "specgdsNotOutNum", q(num(line, "qty") - shipped(c, order, i)),
                        "specgdsInventory", q(Docs.stock(c, Store.text(pick, "warehouseId"), Store.text(line, "goodsId"), Store.text(line, "specId")))));
            }
            JsonObject info = o("warehouseName", Store.text(pick, "warehouseName"), "status", "已配货",
                    "totalNumber", q(num(order, "docQty")), "distributionMum", q(num(pick, "docQty")), "updateTime", Store.text(pick, "docDate"));
            return o("billCode", Store.text(pick, "docNo"), "serviceTime", Store.text(pick, "docDate"),
                    "warehouseNames", List.of(Store.text(pick, "warehouseName")), "goodsDetails", goods, "infoList", List.of(info));
        });
    }

    /**
     * One row per approved sale order, of the state asked for (saleOutStatus; -1 all): the ones
     * picked first (distribution 0) for the picking list, else all; with the last out-stock and picking.
     */
    private static List<JsonObject> saleRows(Call c, boolean picking) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : Query.of(c, c.mine("saleOrders")).newest("docDate").all()) {
            String status = Store.text(order, "orderHandleStatus");
            String distribution = Store.text(order, "distribution").isEmpty() ? "1" : Store.text(order, "distribution");
            if (!List.of("3", "4", "5", "6").contains(status) || "0".equals(Store.text(order, "assessState"))
                    || (picking && !"0".equals(distribution))
                    || (!"-1".equals(c.str("saleOutStatus")) && !c.str("saleOutStatus").equals(status))) {
                continue;
            }
            List<JsonObject> outs = c.store().where("saleOuts", "saleOrderId", Store.text(order, "pkId"));
            List<JsonObject> picks = c.store().where("distributions", "saleOrderId", Store.text(order, "pkId"));
            JsonObject out = outs.isEmpty() ? new JsonObject() : outs.get(outs.size() - 1);
            rows.add(o("pkId", Store.text(order, "pkId"), "outPkId", Store.text(out, "pkId"), "outCode", Store.text(out, "docNo"),
                    "saleCode", Store.text(order, "docNo"), "outServiceTime", Store.text(out, "docDate"),
                    "outNum", q(num(out, "docQty")), "outMoney", money(num(out, "docMoney")), "serviceTime", Store.text(order, "docDate"),
                    "saleNum", q(num(order, "docQty")), "saleMoney", money(num(order, "docMoney")), "saleOutStatus", status,
                    "memberName", Store.text(order, Store.text(order, "clientName").isEmpty() ? "memberName" : "clientName"),
                    "distribution", distribution, "allotLock", "0",
                    "fkDistributionId", picks.isEmpty() ? "" : Store.text(picks.get(picks.size() - 1), "pkId"),
                    "distributionNum", q(Docs.sum(picks, "docQty")), "totalOutNum", q(Docs.sum(outs, "docQty")),
                    "dataType", String.valueOf(List.of("3", "4", "5", "6").indexOf(status) + 1)));
        }
        return rows;
    }

    // ---- purchase-return out-stock ----

    private static void purchaseReturnOut(Gateway g) {
        g.on("004066", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject ret : Query.of(c, c.mine("purchaseReturns")).newest("docDate").all()) {
                String status = Store.text(ret, "orderStatus");
                if (!List.of("3", "5").contains(status) || "-1".equals(Store.text(ret, "assessState"))
                        || (!"-1".equals(c.str("orderHandleStatus")) && !c.str("orderHandleStatus").equals(status))) {
                    continue;
                }
                List<JsonObject> outs = c.store().where("purchaseReturnOuts", "returnId", Store.text(ret, "pkId"));
                JsonObject out = outs.isEmpty() ? new JsonObject() : outs.get(outs.size() - 1);
                rows.add(o("pkId", Store.text(ret, "pkId"), "billCode", Store.text(ret, "docNo"), "serviceTime", Store.text(ret, "docDate"),
                        "orderHandleStatus", status, "orderTotalMoney", money(num(ret, "docMoney")), "supplierName", Store.text(ret, "supplierName"),
                        "oioBillCode", Store.text(out, "docNo"), "oioServiceTime", Store.text(out, "docDate"),
                        "oioOrderGoodsNum", q(outs.isEmpty() ? num(ret, "docQty") : num(out, "docQty"))));
            }
            return Query.of(c, rows).page();
        });
        g.on("004067", c -> {
            JsonObject ret = c.record("purchaseReturns", c.str("pkId"));
            JsonArray details = new JsonArray();
            List<JsonObject> lines = objects(ret, "lines");
            for (int i = 0; i < lines.size(); i++) {
                JsonObject line = lines.get(i);
                JsonObject goods = c.store().get("goods", Store.text(line, "goodsId"));
                details.add(o("pkId", String.valueOf(i), "goodsName", Store.text(line, "goodsName"),
                        "specval1Name", Store.text(line, "colorName"), "specval2Name", Store.text(line, "sizeName"),
                        "goodsMainImgSrc", Docs.picture(goods), "goodsStyleNum", Store.text(line, "styleNum"),
                        "goodsUnitName", Store.text(goods, "goodsUnitName"), "specgdsReturnNum", q(num(line, "qty")),
                        "specgdsBarcode", Store.text(Docs.spec(goods, "pkId", Store.text(line, "specId")), "barcode"),
                        "specgdsInventory", 0, "specgdsOutNum", (int) done(c, "purchaseReturnOuts", "returnId", ret, i)));
            }
            return o("pkId", Store.text(ret, "pkId"), "billCode", Store.text(ret, "docNo"),
                    "seqNo", Docs.number(c, "purchaseReturnOuts", "TC"), "details", details, "warehouses", c.mine("warehouses"));
        });
        g.on("004068", c -> {
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> lines = objects(c.record("purchaseReturns", c.str("pkId")), "lines");
            for (int i = 0; i < lines.size(); i++) {
                JsonObject line = lines.get(i);
                rows.add(o("pkId", String.valueOf(i), "fkGoodsId", Store.text(line, "goodsId"), "fkSpecgdsId", Store.text(line, "specId"),
                        "specgdsInventory", (int) Docs.stock(c, c.str("enId"), Store.text(line, "goodsId"), Store.text(line, "specId"))));
            }
            return rows;
        });
        // each line goes out as far as it is still to return and the warehouse holds it
        g.on("004069", c -> {
            JsonObject ret = c.record("purchaseReturns", c.str("pkId"));
            if (!"3".equals(Store.text(ret, "orderStatus"))) {
                throw new Fail("退货单不是待出库状态");
            }
            List<JsonObject> lines = new ArrayList<>();
            List<JsonObject> retLines = objects(ret, "lines");
            double left = 0;
            for (int i = 0; i < retLines.size(); i++) {
                JsonObject line = retLines.get(i);
                double due = num(line, "qty") - done(c, "purchaseReturnOuts", "returnId", ret, i);
                double qty = Math.max(0, Math.min(due, Docs.stock(c, c.str("enId"), Store.text(line, "goodsId"), Store.text(line, "specId"))));
                left += due - qty;
                if (qty > 0) {
                    JsonObject out = line(c, Store.text(line, "goodsId"), Store.text(line, "specId"), qty, num(line, "price"));
                    out.addProperty("lineNo", i);
                    lines.add(out);
                }
            }
            if (lines.isEmpty()) {
                throw new Fail("仓库中没有可出库的商品");
            }
            JsonObject doc = o("returnId", Store.text(ret, "pkId"), "returnNo", Store.text(ret, "docNo"), "docNo", c.str("seqNo"),
                    "serviceTime", c.str("serviceTime"), "remark", c.str("remark"));
            party(c, doc, "suppliers", "supplier", Store.text(ret, "supplierId"));
            Docs.move(c, save(c, "purchaseReturnOuts", doc, lines, c.str("enId")), c.str("enId"), -1, "purchaseReturnOuts");
            if (left <= 0) {
                ret.addProperty("orderStatus", "5");
            }
            return null;
        });
    }

    // ---- stock checks: a warehouse locked, counted, the counts against the stock ----

    private static void checks(Gateway g) {
        g.on("004044", c -> {
            JsonObject wh = c.record("warehouses", c.str("enId"));
            if (num(wh, "isInvCheck") == 1) {
                throw new Fail(Store.text(wh, "warehouseName") + "已锁定盘点，不能重复锁定");
            }
            wh.addProperty("isInvCheck", 1);
            wh.addProperty("lockInvLogName", Store.text(c.user(), "userName"));
            return o("msg", "锁定成功");
        });
        // a warehouse that has a draft count stays locked
        g.on("004045", c -> {
            for (JsonElement id : c.array("enIds")) {
                JsonObject wh = c.record("warehouses", id.getAsString());
                if (c.mine("stockChecks").stream().noneMatch(d -> "0".equals(Store.text(d, "checkState"))
                        && id.getAsString().equals(Store.text(d, "warehouseId")))) {
                    wh.addProperty("isInvCheck", 0);
                }
            }
            return null;
        });
        g.on("004046", c -> c.mine("warehouses").stream().filter(w -> num(w, "isInvCheck") == 1)
                .map(w -> o("pkId", Store.text(w, "pkId"), "warehouseName", Store.text(w, "warehouseName"), "isAuth", true,
                        "lockInvLogName", Store.text(w, "lockInvLogName"))).collect(Collectors.toList()));
        g.on("004047", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement code : c.array("bercodes")) {
                JsonObject goods = Docs.goodsOf(c, "barcode", code.getAsString());
                if (goods != null) {
                    rows.add(countRow(c, goods, Docs.spec(goods, "barcode", code.getAsString()), c.str("enId")));
                }
            }
            return rows;
        });
        g.on("004048", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : Query.of(c, c.mine("goods")).where(keyword(c.str("keyword"))).all()) {
                for (JsonObject spec : specs(goods)) {
                    rows.add(countRow(c, goods, spec, c.str("enId")));
                }
            }
            return Query.of(c, rows).page();
        });
        // type 0 keeps a draft (the warehouse stays locked), 1 submits the count and unlocks it;
        // the book stock of each line is the warehouse's stock when it is saved
        g.on("004050", c -> {
            JsonObject wh = c.record("warehouses", c.str("enId"));
            JsonObject doc = c.str("pkId").isEmpty() ? o("docNo", Docs.number(c, "stockChecks", "PD"),
                    "createTime", String.valueOf(System.currentTimeMillis())) : c.record("stockChecks", c.str("pkId")).deepCopy();
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(c.str("data")).getAsJsonObject().getAsJsonArray("goodsList")) {
                JsonObject row = e.getAsJsonObject();
                JsonObject goods = Docs.goodsOf(c, "pkId", Store.text(row, "fkSpecgdsId"));
                JsonObject spec = Docs.spec(goods, "pkId", Store.text(row, "fkSpecgdsId"));
                JsonObject line = line(c, Store.text(goods, "pkId"), Store.text(spec, "pkId"), num(row, "inventoryTruthNum"), num(spec, "costPrice"));
                line.addProperty("book", Docs.stock(c, c.str("enId"), Store.text(goods, "pkId"), Store.text(spec, "pkId")));
                lines.add(line);
            }
            doc.addProperty("checkState", c.str("type"));
            doc.addProperty("invUserName", Store.text(c.user(), "userName"));
            doc.addProperty("profitStatus", 0);
            doc.addProperty("lossStatus", 0);
            save(c, "stockChecks", doc, lines, c.str("enId"));
            if ("1".equals(c.str("type"))) {
                wh.addProperty("isInvCheck", 0);
            }
            return o("status", "1", "msg", "保存成功");
        });
        // orderStatus -1 all, 0 drafts, 1 submitted, 7 submitted with counts off the stock; endId a warehouse
        g.on("004049", c -> Query.of(c, c.mine("stockChecks")).eq("endId", "warehouseId").newest("createTime")
                .where(d -> "-1".equals(c.str("orderStatus")) || c.str("orderStatus").equals(Store.text(d, "checkState"))
                        || ("7".equals(c.str("orderStatus")) && "1".equals(Store.text(d, "checkState")) && diff(d, 1) + diff(d, -1) > 0))
                .page().stream().map(d -> checkRow(c, d)).collect(Collectors.toList()));
        g.on("004051", c -> {
            if (!"0".equals(Store.text(c.record("stockChecks", c.str("pkId")), "checkState"))) {
                throw new Fail("只有草稿才能删除");
            }
            return c.store().remove("stockChecks", c.str("pkId"));
        });
        g.on("004052", c -> countLines(c, c.record("stockChecks", c.str("pkId")), 0));
        // the warehouse's SKUs with stock that the chosen counts did not count, of the goods the keyword finds
        g.on("004057", c -> {
            List<String> counted = new ArrayList<>();
            for (String id : c.str("invCheckPks").split(",")) {
                JsonObject doc = c.store().get("stockChecks", id.trim());
                for (JsonObject line : doc == null ? List.<JsonObject>of() : objects(doc, "lines")) {
                    counted.add(Store.text(line, "specId"));
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : Query.of(c, c.mine("goods")).where(keyword(c.str("keyword"))).all()) {
                for (JsonObject spec : specs(goods)) {
                    if (!counted.contains(Store.text(spec, "pkId"))
                            && Docs.stock(c, c.str("endId"), Store.text(goods, "pkId"), Store.text(spec, "pkId")) != 0) {
                        rows.add(countRow(c, goods, spec, c.str("endId")));
                    }
                }
            }
            return Query.of(c, rows).page();
        });
    }

    /** A SKU as the count screens show it, with its stock in the warehouse. */
    private static JsonObject countRow(Call c, JsonObject goods, JsonObject spec, String warehouseId) {
        return o("enId", warehouseId, "pkId", Store.text(spec, "pkId"), "fkGoodsId", Store.text(goods, "pkId"),
                "fkSpecgdsId", Store.text(spec, "pkId"), "fkRwgId", warehouseId, "barcode", Store.text(spec, "barcode"),
                "specgdsInventory", q(Docs.stock(c, warehouseId, Store.text(goods, "pkId"), Store.text(spec, "pkId"))),
                "avgCostPrice", Store.text(spec, "costPrice"), "costPrice", Store.text(spec, "costPrice"),
                "mainImgSrc", Docs.picture(goods), "styleNum", Store.text(goods, "styleNum"), "goodsName", Store.text(goods, "goodsName"),
                "goodsUnitName", Store.text(goods, "goodsUnitName"), "brandName", Store.text(goods, "brandName"),
                "specval1Name", Store.text(spec, "specval1Name"), "specval2Name", Store.text(spec, "specval2Name"), "inventoryTruthNum", "");
    }

    /** The count's lines (sign 0), or those of its gains (1) or losses (-1), as the detail screens show them. */
    private static List<JsonObject> countLines(Call c, JsonObject doc, int sign) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : objects(doc, "lines")) {
            double diff = num(line, "qty") - num(line, "book");
            if (sign != 0 && Math.signum(diff) != sign) {
                continue;
            }
            JsonObject goods = c.store().get("goods", Store.text(line, "goodsId"));
            JsonObject spec = Docs.spec(goods, "pkId", Store.text(line, "specId"));
            rows.add(o("pkId", Store.text(line, "specId"), "styleNum", Store.text(line, "styleNum"), "specgdsInventory", q(num(line, "book")),
                    "costPrice", Store.text(line, "price"), "brandName", Store.text(goods, "brandName"), "mainImgSrc", Docs.picture(goods),
                    "fkWarehouseId", Store.text(doc, "warehouseId"), "warehouseName", Store.text(doc, "warehouseName"),
                    "enId", Store.text(doc, "warehouseId"), "checkId", Store.text(doc, "pkId"),
                    "inventoryTruthNum", q(num(line, "qty")), "fkSpecgdsId", Store.text(line, "specId"), "fkRwgId", Store.text(doc, "warehouseId"),
                    "goodsName", Store.text(line, "goodsName"), "barcode", Store.text(spec, "barcode"), "fkGoodsId", Store.text(line, "goodsId"),
                    "goodsUnitName", Store.text(goods, "goodsUnitName"), "specval1Name", Store.text(line, "colorName"),
                    "specval2Name", Store.text(line, "sizeName"), "inventoryUnusualNum", q(Math.abs(diff))));
        }
        return rows;
    }

    private static JsonObject checkRow(Call c, JsonObject d) {
        return o("pkId", Store.text(d, "pkId"), "orderCode", Store.text(d, "docNo"), "checkState", (int) num(d, "checkState"),
                "createTime", Store.text(d, "createTime"), "invUserName", Store.text(d, "invUserName"),
                "orgName", Store.text(c.store().get("orgs", c.org()), "orgName"), "warehouseName", Store.text(d, "warehouseName"),
                "fkWarehouseName", Store.text(d, "warehouseName"), "fkWarehouseId", Store.text(d, "warehouseId"),
                "fkOrgName", Store.text(c.store().get("orgs", c.org()), "orgName"),
                "orderProfitNum", q(diff(d, 1)), "orderProfitMoney", money(value(d, 1)), "orderProfitStatus", settled(d, 1) ? 1 : 0,
                "orderLossNum", q(diff(d, -1)), "orderLossMoney", money(value(d, -1)), "orderLossStatus", settled(d, -1) ? 1 : 0,
                "inventoryTruthNum", q(Docs.sum(objects(d, "lines"), "qty")), "orderUnusualNum", q(diff(d, 1) + diff(d, -1)),
                "scheckState", "1".equals(Store.text(d, "void")) ? "作废" : unsettled(d) ? "未处理" : "已完成");
    }

    /** The count's gains (sign 1) or losses (-1): the quantity counted over or under the book stock. */
    private static double diff(JsonObject doc, int sign) {
        double sum = 0;
        for (JsonObject line : objects(doc, "lines")) {
            double diff = num(line, "qty") - num(line, "book");
            sum += Math.signum(diff) == sign ? Math.abs(diff) : 0;
        }
        return sum;
    }

    private static double value(JsonObject doc, int sign) {
        double sum = 0;
        for (JsonObject line : objects(doc, "lines")) {
            double diff = num(line, "qty") - num(line, "book");
            sum += Math.signum(diff) == sign ? Math.abs(diff) * num(line, "price") : 0;
        }
        return sum;
    }

    /** The gains (1) or losses (-1) are settled: handled, or there are none. */
    private static boolean settled(JsonObject doc, int sign) {
        return num(doc, sign > 0 ? "profitStatus" : "lossStatus") == 1 || diff(doc, sign) == 0;
    }

    /** A submitted count, not voided, with gains or losses still to handle. */
    private static boolean unsettled(JsonObject doc) {
        return "1".equals(Store.text(doc, "checkState")) && !"1".equals(Store.text(doc, "void")) && (!settled(doc, 1) || !settled(doc, -1));
    }

    // ---- gains and losses: handled, each with the movement that makes the stock the count ----

    private static void profitLoss(Gateway g) {
        // checkState 3 all, 4 to handle, 5 handled, 2 voided: the submitted counts with gains or losses
        g.on("600001", c -> Query.of(c, c.mine("stockChecks")).newest("createTime").where(d -> {
            boolean voided = "1".equals(Store.text(d, "void"));
            String state = c.str("checkState");
            return "1".equals(Store.text(d, "checkState")) && diff(d, 1) + diff(d, -1) > 0 && ("3".equals(state)
                    || ("2".equals(state) && voided) || ("4".equals(state) && unsettled(d)) || ("5".equals(state) && !voided && !unsettled(d)));
        }).page().stream().map(d -> checkRow(c, d)).collect(Collectors.toList()));
        g.on("600005", c -> {
            JsonObject doc = c.record("stockChecks", c.str("pkId"));
            List<JsonObject> rows = countLines(c, doc, "0".equals(c.str("type")) ? -1 : 1);
            double value = 0;
            for (JsonObject row : rows) {
                value += num(row, "specgdsInventory") * num(row, "costPrice");
            }
            return o("sumInvn", q(Docs.sum(rows, "specgdsInventory")), "sumPrice", money(value), "rows", rows);
        });
        g.on("600002", c -> settle(c, 1));
        g.on("600003", c -> settle(c, -1));
        g.on("600004", c -> {
            JsonObject doc = c.record("stockChecks", c.str("pkId"));
            if (!unsettled(doc)) {
                throw new Fail("该盘点单不能作废");
            }
            doc.addProperty("void", "1");
            doc.addProperty("voidRemark", c.str("remark"));
            return null;
        });
    }

    /** Handles the count's gains (1) or losses (-1): each such line moves the stock to the count. */
    private static Object settle(Call c, int sign) {
        JsonObject check = c.record("stockChecks", c.str("pkId"));
        if (!unsettled(check) || settled(check, sign)) {
            throw new Fail("该盘点单已处理");
        }
        String wh = Store.text(check, "warehouseId");
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : objects(check, "lines")) {
            if (Math.signum(num(line, "qty") - num(line, "book")) == sign) {
                double move = num(line, "qty") - Docs.stock(c, wh, Store.text(line, "goodsId"), Store.text(line, "specId"));
                lines.add(line(c, Store.text(line, "goodsId"), Store.text(line, "specId"), move, num(line, "price")));
            }
        }
        JsonObject doc = o("checkId", Store.text(check, "pkId"), "checkNo", Store.text(check, "docNo"), "type", sign > 0 ? "gain" : "loss",
                "docNo", Docs.number(c, "profitLoss", "SY"));
        Docs.move(c, save(c, "profitLoss", doc, lines, wh), wh, 1, "profitLoss");
        check.addProperty(sign > 0 ? "profitStatus" : "lossStatus", 1);
        return null;
    }

    // ---- shared ----

    /** A document line from the goods item's SKU: {goodsId, specId, goodsName, styleNum, colorName, sizeName, qty, price, money}. */
    private static JsonObject line(Call c, String goodsId, String specId, double qty, double price) {
        JsonObject goods = c.store().get("goods", goodsId);
        JsonObject spec = Docs.spec(goods, "pkId", specId);
        return o("goodsId", goodsId, "specId", specId, "goodsName", Store.text(goods, "goodsName"), "styleNum", Store.text(goods, "styleNum"),
                "colorName", Store.text(spec, "specval1Name"), "sizeName", Store.text(spec, "specval2Name"),
                "qty", qty, "price", price, "money", qty * price);
    }

    /** Saves a document of the org with its lines, totals, warehouse, date and staff. */
    private static JsonObject save(Call c, String collection, JsonObject doc, List<JsonObject> lines, String warehouseId) {
        doc.add("lines", Gateway.GSON.toJsonTree(lines));
        doc.addProperty("docQty", Docs.sum(lines, "qty"));
        doc.addProperty("docMoney", Docs.sum(lines, "money"));
        doc.addProperty("docDate", Docs.now());
        doc.addProperty("warehouseId", warehouseId);
        doc.addProperty("warehouseName", Store.text(c.store().get("warehouses", warehouseId), "warehouseName"));
        doc.addProperty("staffId", Store.text(c.user(), "pkId"));
        doc.addProperty("staffName", Store.text(c.user(), "userName"));
        return c.save(collection, doc);
    }

    /** Sets the party's id and name (supplierId, supplierName...) from its record. */
    private static void party(Call c, JsonObject doc, String collection, String role, String id) {
        JsonObject party = id.isEmpty() ? null : c.store().get(collection, id);
        doc.addProperty(role + "Id", id);
        doc.addProperty(role + "Name", Store.text(party, role + "Name").isEmpty() ? Store.text(party, "orgName") : Store.text(party, role + "Name"));
    }

    private static List<JsonObject> specs(JsonObject goods) {
        return objects(goods, "gdsSpecList");
    }

    /** The objects of a record's list field (copies). */
    private static List<JsonObject> objects(JsonObject record, String key) {
        List<JsonObject> list = new ArrayList<>();
        Docs.array(record, key).forEach(e -> list.add(e.getAsJsonObject().deepCopy()));
        return list;
    }

    /** A quantity as text: whole numbers without decimals. */
    private static String q(double n) {
        return String.valueOf(Docs.quantity(n));
    }
}
