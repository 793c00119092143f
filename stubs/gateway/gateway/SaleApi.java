package gateway;

import static gateway.Docs.num;
import static gateway.Docs.objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the stand-in back-end (Gateway): wholesale and brand sales. Sale orders
 * ("saleOrders") and sale returns ("saleReturns") are documents in Docs' shape; their state is
 * orderHandleStatus (1 draft, 2 not vetted, 3 vetted, 4 picked, 5 partly out, 6 done) and
 * assessState (-1 not vetted, 1 passed, 0 rejected). An order saved vetted with a warehouse goes
 * out of it at once, as far as the stock allows (a "saleOuts" document, as the stock area writes
 * them); a vetted return with a warehouse comes back into it. Also the stock per shop (700005),
 * the staff discount (001026) and the cross-store allot.
 * <p>
 * The scan-to-pay provider behind 1000005/1000007/1000003 is a payment service, which is not
 * rebuilt: its stand-in keeps each payment ("payments") as unpaid and never pays one itself, so
 * the app shows its "no order made yet, check again" dialog. Only a test's own call marks a
 * payment paid (status "1"); an order that names a payment is saved only once it is paid.
 */
class SaleApi implements Gateway.Area {

    private static final String[] STATES = {"", "草稿", "未审核", "已审核", "配货中", "处理中", "已完成"};

    @Override
    public void register(Gateway g) {
        // goods for the rapid order: a page of the goods on sale (keyword1), and a scanned code:
        // the SKU with that barcode alone, else the goods whose name or style number hold it
        g.on("005032", c -> rows(c, Query.of(c, onSale(c)).search("keyword1", "goodsName", "styleNum").page(), s -> true));
        g.on("005035", c -> {
            String code = c.str("keyword");
            List<JsonObject> scanned = Query.of(c, onSale(c)).where(x -> !code.isEmpty() && Docs.spec(x, "barcode", code) != null).all();
            return scanned.isEmpty() ? rows(c, Query.of(c, onSale(c)).keyword("goodsName", "styleNum").page(), s -> true)
                    : rows(c, scanned, s -> code.equals(Store.text(s, "barcode")));
        });
        g.on("002033", c -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("isRepeatedMemberName", Query.of(c, c.mine("clients"))
                    .where(x -> c.str("memberName").equals(Store.text(x, "memberName")) && !c.str("pkId").equals(Store.text(x, "pkId")))
                    .all().size() > 0);
            return reply;
        });
        g.on("005033", SaleApi::saveOrder);
        g.on("005034", c -> grouped(c, c.record("saleOrders", c.str("pkId"))));
        g.on("005029", c -> grouped(c, c.record("saleOrders", c.str("pkId"))));
        g.on("005004", c -> flat(c, c.record("saleOrders", c.str("pkId"))));
        g.on("005002", c -> list(c, "saleOrders"));
        g.on("005007", c -> {
            JsonObject order = c.record("saleOrders", c.str("pkId"));
            if (!"1".equals(Store.text(order, "orderHandleStatus"))) {
                throw new Fail("只有草稿才能删除");
            }
            return c.store().remove("saleOrders", Store.text(order, "pkId"));
        });
        // vetting: a pass with a shop (fkOrgId) also hands the order to that shop (allot)
        g.on("005005", c -> {
            JsonObject order = vet(c, "saleOrders");
            if (!c.str("fkOrgId").isEmpty()) {
                order.addProperty("allotOrgId", c.str("fkOrgId"));
                order.addProperty("allotOrgName", Store.text(c.store().get("orgs", c.str("fkOrgId")), "orgName"));
                order.addProperty("allocationState", "1");
                order.addProperty("remark2", c.str("remark2"));
            }
            return null;
        });
        allot(g);
        g.on("001010", c -> {
            JsonObject fields = c.p.deepCopy();
            JsonObject own = c.store().first("options", "orgId", c.org());
            if (own != null) {
                fields.addProperty("pkId", Store.text(own, "pkId"));
            }
            c.save("options", fields);
            return null;
        });
        // the staff discount (the user's own, which the PC console sets; none when absent)
        g.on("001026", c -> {
            JsonObject reply = new JsonObject();
            for (String key : new String[]{"userMember", "userMemberDis", "userMemberIsAbs", "userIsMember", "userIsMemberDis", "userIsMemberIsAbs"}) {
                reply.addProperty(key, c.user().has(key) ? c.user().get(key).getAsDouble() : 0);
            }
            return reply;
        });
        payments(g);
        returns(g);
        g.count("5002001", c -> (int) c.mine("saleOrders").stream().filter(o -> "2".equals(Store.text(o, "orderHandleStatus"))).count());
        g.count("5002002", c -> (int) c.mine("saleReturns").stream().filter(o -> "2".equals(Store.text(o, "orderHandleStatus"))).count());
    }

    // ---- orders ----

    private static Object saveOrder(Call c) {
        JsonObject old = c.str("pkId").isEmpty() ? null : c.record("saleOrders", c.str("pkId"));
        if (old != null && !"1".equals(Store.text(old, "orderHandleStatus"))) {
            throw new Fail("只有草稿才能修改");
        }
        if (!c.str("playId").isEmpty() && !"1".equals(Store.text(c.record("payments", c.str("playId")), "status"))) {
            throw new Fail("支付尚未完成");
        }
        JsonObject order = c.p.deepCopy();
        order.remove("rows");
        JsonArray lines = new JsonArray();
        for (JsonObject row : c.objects("rows")) {
            if (num(row, "specgdsNum") > 0) {
                lines.add(line(c, row, num(row, "specgdsNum"), num(row, "salePrice")));
            }
        }
        if (lines.size() == 0) {
            throw new Fail("请先选择商品");
        }
        // a customer typed in by hand becomes one of the org's clients unless the user said not to
        if (c.str("buyerId").isEmpty() && !c.str("buyerName").isEmpty() && c.num("notCreate") == 0) {
            JsonObject client = new JsonObject();
            client.addProperty("memberName", c.str("buyerName"));
            client.addProperty("telephone", c.str("buyerPhone"));
            client.addProperty("leagStatus", "0");
            order.addProperty("buyerId", Store.text(c.save("clients", client), "pkId"));
        }
        order.addProperty("clientId", Store.text(order, "buyerId"));
        order.addProperty("clientName", c.str("buyerName"));
        order.addProperty("receiveAddress", MineApi.region(c.p, "provinceCode") + MineApi.region(c.p, "cityCode")
                + MineApi.region(c.p, "areaCode") + c.str("detailAddress"));
        order.addProperty("allocationState", old == null ? "" : Store.text(old, "allocationState"));
        // an order saved past vetting (the settings let it skip vetting) counts as passed
        order.addProperty("assessState", c.num("orderHandleStatus") >= 3 ? "1" : "-1");
        JsonObject saved = c.save("saleOrders", document(c, order, old, "saleOrders", "XS", lines));
        if (!c.str("playId").isEmpty()) {
            c.record("payments", c.str("playId")).addProperty("orderId", Store.text(saved, "pkId"));
        }
        if ("3".equals(c.str("orderHandleStatus")) && !c.str("fkWarehouseId").isEmpty()) {
            ship(c, saved);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("pkId", Store.text(saved, "pkId"));
        return reply;
    }

    /**
     * Ships the order out of its warehouse as far as the stock allows (with wareHouseFlag "1" only
     * when all of it can go): a saleOuts document and its stock movements; the order is then done
     * (6), partly out (5) or still waiting (3).
     */
    private static void ship(Call c, JsonObject order) {
        String warehouse = Store.text(order, "warehouseId");
        JsonArray out = new JsonArray();
        boolean all = true;
        List<JsonObject> lines = objects(order, "lines");
        for (int i = 0; i < lines.size(); i++) {
            JsonObject line = lines.get(i);
            double want = num(line, "qty") - StockApi.shipped(c, order, i);
            double qty = Math.max(0, Math.min(want, Docs.stock(c, warehouse, Store.text(line, "goodsId"), Store.text(line, "specId"))));
            all &= qty >= want;
            if (qty > 0) {
                JsonObject part = line.deepCopy();
                part.addProperty("qty", qty);
                part.addProperty("money", qty * num(line, "price"));
                part.addProperty("lineNo", i);
                out.add(part);
            }
        }
        if (out.size() == 0 || !all && "1".equals(Store.text(order, "wareHouseFlag"))) {
            return;
        }
        JsonObject doc = new JsonObject();
        for (String key : new String[]{"clientId", "clientName", "staffId", "staffName", "warehouseId", "warehouseName"}) {
            doc.addProperty(key, Store.text(order, key));
        }
        doc.addProperty("saleOrderId", Store.text(order, "pkId"));
        doc.addProperty("saleOrderNo", Store.text(order, "docNo"));
        JsonObject saved = c.save("saleOuts", document(c, doc, null, "saleOuts", "XC", out));
        Docs.move(c, saved, warehouse, -1, "saleOuts");
        order.addProperty("orderHandleStatus", all ? "6" : "5");
    }

    /** How much of the SKU of the order has been returned, in returns other than the one given. */
    private static double returned(Call c, JsonObject order, String specId, String exceptReturn) {
        double sum = 0;
        for (JsonObject ret : c.store().where("saleReturns", "saleOrderId", Store.text(order, "pkId"))) {
            for (JsonObject line : objects(ret, "lines")) {
                sum += !Store.text(ret, "pkId").equals(exceptReturn) && specId.equals(Store.text(line, "specId")) ? num(line, "qty") : 0;
            }
        }
        return sum;
    }

    /** Passes (assessState 1) or rejects (0) a document that waits for vetting (state 2). */
    private static JsonObject vet(Call c, String collection) {
        JsonObject doc = c.record(collection, c.str("pkId"));
        if (!"2".equals(Store.text(doc, "orderHandleStatus"))) {
            throw new Fail("单据不是未审核状态");
        }
        doc.addProperty("orderHandleStatus", "3");
        doc.addProperty("assessState", c.num("assessState") == 1 ? "1" : "0");
        doc.addProperty("assessSuggest", c.str("assessSuggest"));
        doc.addProperty("auditName", Store.text(c.user(), "userName"));
        return doc;
    }

    // ---- the cross-store allot and the stock per shop ----

    private static void allot(Gateway g) {
        // the shops that could send the order instead: the org's joined stores (clients with an
        // org of their own), each with the number of the order's lines it lacks stock for
        g.on("005036", c -> {
            JsonObject order = c.record("saleOrders", c.str("pkId"));
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, String> shop : shops(c, false).entrySet()) {
                int lacking = 0;
                for (JsonObject line : objects(order, "lines")) {
                    lacking += stock(c, shop.getKey(), line) < num(line, "qty") ? 1 : 0;
                }
                JsonObject row = new JsonObject();
                row.addProperty("fkOrgId", shop.getKey());
                row.addProperty("orgName", shop.getValue());
                row.addProperty("notSpe", String.valueOf(lacking));
                row.addProperty("check", shop.getKey().equals(Store.text(order, "allotOrgId")) ? "1" : "0");
                rows.add(row);
            }
            return rows;
        });
        g.on("005038", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject line : objects(c.record("saleOrders", c.str("pkId")), "lines")) {
                JsonObject row = new JsonObject();
                row.addProperty("goodsName", Store.text(line, "goodsName"));
                row.addProperty("specval1Name", Store.text(line, "colorName"));
                row.addProperty("specval2Name", Store.text(line, "sizeName"));
                row.addProperty("speNum", count(num(line, "qty")));
                row.addProperty("goodsInventory", count(stock(c, c.str("fkOrgId"), line)));
                rows.add(row);
            }
            return rows;
        });
        // each line of the order (a sale order, or a store's order) with its stock in each shop:
        // the org's own first, then its joined stores
        g.on("700005", c -> {
            JsonObject order = c.store().get("saleOrders", c.str("pkId"));
            JsonArray rows = new JsonArray();
            for (JsonObject line : objects(order != null ? order : c.record("storeOrders", c.str("pkId")), "lines")) {
                JsonObject goods = c.store().get("goods", Store.text(line, "goodsId"));
                JsonObject spec = Docs.spec(goods, "pkId", Store.text(line, "specId"));
                JsonObject row = new JsonObject();
                row.addProperty("fkGoodsId", Store.text(line, "goodsId"));
                row.addProperty("goodsName", Store.text(line, "goodsName"));
                row.addProperty("styleNum", Store.text(line, "styleNum"));
                row.addProperty("goodsImg", Docs.picture(goods));
                row.addProperty("saleNum", count(num(line, "qty")));
                row.addProperty("specval1Name", Store.text(line, "colorName"));
                row.addProperty("specval2Name", Store.text(line, "sizeName"));
                row.addProperty("goodsSalePrice", Store.text(line, "price"));
                JsonArray spes = new JsonArray();
                double all = 0;
                for (Map.Entry<String, String> shop : shops(c, true).entrySet()) {
                    JsonObject spe = new JsonObject();
                    spe.addProperty("pkId", Store.text(line, "specId"));
                    spe.addProperty("fkGoodsId", Store.text(line, "goodsId"));
                    spe.addProperty("goodsName", Store.text(line, "goodsName"));
                    spe.addProperty("specval1Name", Store.text(line, "colorName"));
                    spe.addProperty("specval2Name", Store.text(line, "sizeName"));
                    spe.addProperty("barcode", Store.text(spec, "barcode"));
                    double inv = stock(c, shop.getKey(), line);
                    spe.addProperty("inv", count(inv));
                    spe.addProperty("memberName", shop.getValue());
                    all += inv;
                    spes.add(spe);
                }
                row.addProperty("allInv", count(all));
                row.add("spes", spes);
                rows.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("rows", rows);
            return reply;
        });
    }

    /** The shops by org id and name: the org's joined stores, after the org itself when asked. */
    private static Map<String, String> shops(Call c, boolean own) {
        Map<String, String> shops = new LinkedHashMap<>();
        if (own) {
            shops.put(c.org(), Store.text(c.store().get("orgs", c.org()), "orgName"));
        }
        for (JsonObject client : c.mine("clients")) {
            String org = Store.text(client, "downOrgId");
            if (!org.isEmpty() && !org.equals(c.org())) {
                JsonObject shop = c.store().get("orgs", org);
                shops.put(org, shop != null ? Store.text(shop, "orgName") : Store.text(client, "memberName"));
            }
        }
        return shops;
    }

    /** The stock of the line's SKU that the org holds, summed from its movements. */
    private static double stock(Call c, String org, JsonObject line) {
        double sum = 0;
        for (JsonObject move : c.store().where("stockMoves", "orgId", org)) {
            if (Store.text(line, "specId").equals(Store.text(move, "specId")) && Store.text(line, "goodsId").equals(Store.text(move, "goodsId"))) {
                sum += num(move, "qty");
            }
        }
        return sum;
    }

    // ---- scan to pay (the provider is a stand-in that never pays by itself) ----

    private static void payments(Gateway g) {
        g.on("1000005", c -> {
            if (c.str("code").isEmpty() || c.dec("money") <= 0) {
                throw new Fail("付款码或金额不能为空");
            }
            JsonObject payment = new JsonObject();
            payment.addProperty("money", String.format("%.2f", c.dec("money")));
            payment.addProperty("code", c.str("code"));
            payment.addProperty("status", "0");
            payment.addProperty("reqsn", "R" + c.store().newId());
            payment.addProperty("trxid", "T" + c.store().newId());
            payment.addProperty("createTime", Docs.now());
            return check(c.save("payments", payment));
        });
        g.on("1000007", c -> {
            JsonObject payment = c.mine("payments").stream().filter(p -> c.str("reqsn").equals(Store.text(p, "reqsn")))
                    .findFirst().orElseThrow(() -> new Fail("交易不存在"));
            return check(payment);
        });
        g.on("1000003", c -> {
            JsonObject payment = c.record("payments", c.str("pkId"));
            if (!"1".equals(Store.text(payment, "status"))) {
                throw new Fail("交易尚未完成");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("money", Store.text(payment, "money"));
            reply.addProperty("createTime", Store.text(payment, "createTime"));
            reply.addProperty("tradeNo", Store.text(payment, "trxid"));
            reply.addProperty("outTradeNo", Store.text(payment, "reqsn"));
            return reply;
        });
    }

    /** A payment as the app's check reads it: status "0" with its ids to check again, or paid. */
    private static JsonObject check(JsonObject payment) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", Store.text(payment, "status"));
        reply.addProperty("reqsn", Store.text(payment, "reqsn"));
        reply.addProperty("trxid", Store.text(payment, "trxid"));
        reply.addProperty("pkId", Store.text(payment, "pkId"));
        return reply;
    }

    // ---- returns ----

    private static void returns(Gateway g) {
        // an order's lines with what has gone out and come back of each
        g.on("005023", c -> {
            JsonObject order = c.record("saleOrders", c.str("pkId"));
            JsonObject reply = head(c, order);
            JsonArray rows = new JsonArray();
            List<JsonObject> lines = objects(order, "lines");
            for (int i = 0; i < lines.size(); i++) {
                JsonObject row = sku(c, lines.get(i));
                row.addProperty("specgdsOutNum", (int) StockApi.shipped(c, order, i));
                row.addProperty("specgdsReturnNum", (int) returned(c, order, Store.text(lines.get(i), "specId"), ""));
                row.addProperty("specgdsSetReturnNum", 0);
                rows.add(row);
            }
            reply.add("rows", rows);
            return reply;
        });
        // a return: from an order's lines (fkSaleOrderId, rows of line ids), or from the return
        // forms' goods; saved as a draft unless the form submits it
        g.on("005010", c -> {
            JsonObject old = c.str("pkId").isEmpty() ? null : c.record("saleReturns", c.str("pkId"));
            if (old != null && !"1".equals(Store.text(old, "orderHandleStatus"))) {
                throw new Fail("只有草稿才能修改");
            }
            String orderId = !c.str("fkSaleOrderId").isEmpty() ? c.str("fkSaleOrderId") : Store.text(old, "saleOrderId");
            JsonObject order = orderId.isEmpty() ? null : c.record("saleOrders", orderId);
            JsonObject ret = c.p.deepCopy();
            ret.remove("rows");
            JsonArray lines = new JsonArray();
            for (JsonObject row : c.objects("rows")) {
                JsonObject line = null;
                List<JsonObject> orderLines = order == null ? List.of() : objects(order, "lines");
                for (int i = 0; i < orderLines.size(); i++) {
                    JsonObject ol = orderLines.get(i);
                    boolean same = c.str("fkSaleOrderId").isEmpty() ? Store.text(row, "fkSpecgdsId").equals(Store.text(ol, "specId"))
                            : Store.text(row, "pkId").equals(Store.text(ol, "pkId"));
                    if (same && num(row, "specgdsNum") > StockApi.shipped(c, order, i) - returned(c, order, Store.text(ol, "specId"), c.str("pkId"))) {
                        throw new Fail("退货数量不能大于可退数量");
                    }
                    line = same ? line(c, ol, num(row, "specgdsNum"), num(ol, "price")) : line;
                }
                lines.add(line != null ? line : line(c, row, num(row, "specgdsNum"), num(row, "salePrice")));
            }
            if (lines.size() == 0) {
                throw new Fail("请先选择商品");
            }
            String buyer = !c.str("buyerId").isEmpty() ? c.str("buyerId") : order != null ? Store.text(order, "clientId") : Store.text(old, "clientId");
            JsonObject client = c.store().get("clients", buyer);
            ret.addProperty("clientId", buyer);
            ret.addProperty("buyerId", buyer);
            ret.addProperty("clientName", client != null ? Store.text(client, "memberName") : Store.text(order, "clientName"));
            ret.addProperty("buyerName", Store.text(ret, "clientName"));
            ret.addProperty("saleOrderId", orderId);
            ret.addProperty("saleOrderNo", Store.text(order, "docNo"));
            for (String key : new String[]{"orderType", "fkWarehouseId", "fkSalesmanId", "payType"}) {
                if (c.str(key).isEmpty()) {
                    ret.addProperty(key, Store.text(order != null ? order : old, key));
                }
            }
            ret.addProperty("sendAddress", address(client, c.str("fkAddressId")));
            ret.addProperty("orderHandleStatus", c.str("orderHandleStatus").isEmpty() ? "1" : c.str("orderHandleStatus"));
            ret.addProperty("assessState", "-1");
            c.save("saleReturns", document(c, ret, old, "saleReturns", "XT", lines));
            return null;
        });
        g.on("005011", c -> list(c, "saleReturns"));
        g.on("005012", c -> {
            JsonObject ret = c.record("saleReturns", c.str("pkId"));
            JsonObject reply = flat(c, ret);
            reply.addProperty("saleReturnBillCode", Store.text(ret, "docNo"));
            reply.addProperty("fkWarehouseName", Store.text(ret, "warehouseName"));
            return reply;
        });
        // a passed return with a warehouse comes back into it
        g.on("005013", c -> {
            JsonObject ret = vet(c, "saleReturns");
            if ("1".equals(Store.text(ret, "assessState")) && !Store.text(ret, "warehouseId").isEmpty()) {
                Docs.move(c, ret, Store.text(ret, "warehouseId"), 1, "saleReturns");
                ret.addProperty("orderHandleStatus", "6");
            }
            return null;
        });
        // the goods to return, one row a SKU (retail form), or a row a goods item with its SKUs
        g.on("005008", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : returnable(c)) {
                rows.addAll(returnable(c, goods));
            }
            return rows;
        });
        g.on("005009", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : returnable(c)) {
                JsonObject row = goodsHead(c, goods);
                // the counter's step: the pack size the PC console keeps on the goods, else 1
                row.addProperty("sizeNum", Math.max(1, (int) num(goods, "sizeNum")));
                row.addProperty("specval1Name", GoodsApi.names(Docs.array(goods, "gdsSpecList"), "specval1Name"));
                row.addProperty("specval2Name", GoodsApi.names(Docs.array(goods, "gdsSpecList"), "specval2Name"));
                row.add("specRows", Gateway.GSON.toJsonTree(returnable(c, goods)));
                rows.add(row);
            }
            return rows;
        });
    }

    private static List<JsonObject> returnable(Call c) {
        return Query.of(c, onSale(c)).eq("fkClassId", "fkClassId").keyword("goodsName", "styleNum")
                .where(x -> c.str("barcode").isEmpty() || Docs.spec(x, "barcode", c.str("barcode")) != null).page();
    }

    /** The goods item's SKUs to return: those with the request's barcode, when it sends one. */
    private static List<JsonObject> returnable(Call c, JsonObject goods) {
        List<JsonObject> skus = new ArrayList<>();
        for (JsonObject spec : objects(goods, "gdsSpecList")) {
            if (c.str("barcode").isEmpty() || c.str("barcode").equals(Store.text(spec, "barcode"))) {
                skus.add(sku(c, goods, spec));
            }
        }
        return skus;
    }

    // ---- views ----

    /** A page of the org's documents, filtered by state, vetting, keyword, style, phone and dates. */
    private static List<JsonObject> list(Call c, String collection) {
        List<JsonObject> rows = new ArrayList<>();
        String begin = c.str("beginTimeStr");
        String end = c.str("endTimeStr");
        for (JsonObject doc : Query.of(c, c.mine(collection)).eq("orderHandleStatus", "orderHandleStatus").eq("assessState", "assessState")
                .keyword("docNo", "clientName", "staffName").search("mobile", "buyerPhone")
                .where(d -> c.str("styleNum").isEmpty() || objects(d, "lines").stream().anyMatch(l -> Store.text(l, "styleNum").contains(c.str("styleNum"))))
                .where(d -> begin.isEmpty() || Store.text(d, "docDate").compareTo(begin) >= 0)
                .where(d -> end.isEmpty() || Store.text(d, "docDate").substring(0, 10).compareTo(end) <= 0)
                .newest("docDate").page()) {
            rows.add(head(c, doc));
        }
        return rows;
    }

    /** A document's header as the lists and details read it; its state named, its codes numbers. */
    private static JsonObject head(Call c, JsonObject doc) {
        JsonObject head = new JsonObject();
        int state = (int) num(doc, "orderHandleStatus");
        JsonObject client = c.store().get("clients", Store.text(doc, "clientId"));
        JsonObject level = client == null ? null : c.store().get("clientLevels", Store.text(client, "fkLevelId"));
        put(head, "pkId", doc, "pkId");
        put(head, "billCode", doc, "docNo");
        put(head, "billId", doc, "docNo");
        put(head, "createTime", doc, "docDate");
        put(head, "orderTime", doc, "docDate");
        put(head, "buyerId", doc, "clientId");
        put(head, "buyerName", doc, "clientName");
        put(head, "buyerPhone", client, "telephone");
        put(head, "debtAmount", client, "initAmount");
        head.addProperty("buyerDiscount", Store.text(level, "discount").isEmpty() ? "1" : Store.text(level, "discount"));
        put(head, "salesmanName", doc, "staffName");
        put(head, "fkSalesmanId", doc, "staffId");
        put(head, "warehouseName", doc, "warehouseName");
        put(head, "fkWarehouseId", doc, "warehouseId");
        put(head, "sendAddress", doc, Store.text(doc, "sendAddress").isEmpty() ? "receiveAddress" : "sendAddress");
        for (String key : new String[]{"serviceTime", "remark", "assessState", "assessSuggest", "allocationState", "detailAddress",
                "fkAddressId", "provinceCode", "cityCode", "areaCode", "orderReceiveMoney", "receivedAmount", "isQuick", "auditName"}) {
            put(head, key, doc, key);
        }
        head.addProperty("orderGoodsNum", count(num(doc, "docQty")));
        head.addProperty("orderDisTotalMoney", String.format("%.2f", num(doc, "docMoney")));
        head.addProperty("orderStatus", state);
        head.addProperty("orderHandleStatus", STATES[state]);
        head.addProperty("statusName", STATES[state]);
        head.addProperty("orderType", (int) num(doc, "orderType"));
        head.addProperty("payType", (int) num(doc, "payType"));
        head.addProperty("payTypeName", PurchaseApi.code(c, "PAY_TYPE", Store.text(doc, "payType")));
        head.addProperty("orderChange", "0");
        head.addProperty("otherAmount", "0");
        head.addProperty("malingAmount", "0");
        head.addProperty("cfgCostPur", "0");
        head.addProperty("orderCreatePlatform", 0);
        head.addProperty("isPurOrder", 0);
        boolean allBack = true;
        List<JsonObject> lines = objects(doc, "lines");
        for (int i = 0; i < lines.size(); i++) {
            allBack &= returned(c, doc, Store.text(lines.get(i), "specId"), "") >= num(lines.get(i), "qty");
        }
        head.addProperty("orderReturnStatus", allBack && !lines.isEmpty() ? 2 : 0);
        return head;
    }

    /** The header with a row a line (details, print, returns). */
    private static JsonObject flat(Call c, JsonObject doc) {
        JsonObject reply = head(c, doc);
        JsonArray rows = new JsonArray();
        for (JsonObject line : objects(doc, "lines")) {
            rows.add(sku(c, line));
        }
        reply.add("rows", rows);
        return reply;
    }

    /** The header with a row a goods item, its lines by colour (specRows) and all (detailList). */
    private static JsonObject grouped(Call c, JsonObject doc) {
        Map<String, JsonObject> byGoods = new LinkedHashMap<>();
        for (JsonObject line : objects(doc, "lines")) {
            JsonObject goods = c.store().get("goods", Store.text(line, "goodsId"));
            JsonObject row = byGoods.computeIfAbsent(Store.text(line, "goodsId"), id -> {
                JsonObject head = goods != null ? goodsHead(c, goods) : new JsonObject();
                head.add("specRows", new JsonArray());
                head.add("detailList", new JsonArray());
                head.addProperty("goodsNum", "0");
                head.addProperty("goodsMoney", "0.00");
                return head;
            });
            JsonObject sku = sku(c, line);
            row.getAsJsonArray("detailList").add(sku);
            colour(row, sku).add(sku);
            row.addProperty("goodsNum", count(num(row, "goodsNum") + num(line, "qty")));
            row.addProperty("goodsMoney", String.format("%.2f", num(row, "goodsMoney") + num(line, "money")));
        }
        JsonObject reply = head(c, doc);
        JsonArray rows = new JsonArray();
        byGoods.values().forEach(rows::add);
        reply.add("rows", rows);
        return reply;
    }

    /** Goods items with their SKUs (those that pass) grouped by colour, as the rapid order's goods list reads them. */
    private static JsonObject rows(Call c, List<JsonObject> goodsList, Predicate<JsonObject> specs) {
        JsonArray rows = new JsonArray();
        for (JsonObject goods : goodsList) {
            JsonObject row = goodsHead(c, goods);
            row.add("specRows", new JsonArray());
            for (JsonObject spec : objects(goods, "gdsSpecList")) {
                if (specs.test(spec)) {
                    JsonObject sku = sku(c, goods, spec);
                    colour(row, sku).add(sku);
                }
            }
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("rows", rows);
        return reply;
    }

    /** The colour group of the row that the SKU belongs in (made when new): its spe2List. */
    private static JsonArray colour(JsonObject row, JsonObject sku) {
        for (JsonElement e : row.getAsJsonArray("specRows")) {
            if (Store.text(e.getAsJsonObject(), "specval1Name").equals(Store.text(sku, "specval1Name"))) {
                return e.getAsJsonObject().getAsJsonArray("spe2List");
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("specval1Name", Store.text(sku, "specval1Name"));
        group.addProperty("fkSpecval1Id", Store.text(sku, "fkSpecval1Id"));
        group.addProperty("fkSpecgdsId", Store.text(sku, "fkSpecgdsId"));
        group.add("spe2List", new JsonArray());
        row.getAsJsonArray("specRows").add(group);
        return group.getAsJsonArray("spe2List");
    }

    private static JsonObject goodsHead(Call c, JsonObject goods) {
        JsonObject first = objects(goods, "gdsSpecList").isEmpty() ? new JsonObject() : objects(goods, "gdsSpecList").get(0);
        JsonObject head = new JsonObject();
        head.addProperty("fkGoodsId", Store.text(goods, "pkId"));
        head.addProperty("goodsName", Store.text(goods, "goodsName"));
        head.addProperty("goodsStyleNum", Store.text(goods, "styleNum"));
        head.addProperty("goodsUnitName", Store.text(goods, "goodsUnitName"));
        head.addProperty("mainImgSrc", Docs.picture(goods));
        head.addProperty("goodsImgSrc", Docs.picture(goods));
        head.addProperty("fkClassId", Store.text(goods, "fkClassId"));
        head.addProperty("salePrice", price(goods, first, "salePrice"));
        head.addProperty("tagPrice", price(goods, first, "tagPrice"));
        head.addProperty("discount", "1");
        head.addProperty("pricingFlag", "0");
        head.addProperty("specgdsInventory", count(Docs.stock(c, null, Store.text(goods, "pkId"), null)));
        return head;
    }

    /** A SKU of a goods item, priced, with its stock. */
    private static JsonObject sku(Call c, JsonObject goods, JsonObject spec) {
        JsonObject sku = new JsonObject();
        sku.addProperty("fkGoodsId", Store.text(goods, "pkId"));
        sku.addProperty("fkSpecgdsId", Store.text(spec, "pkId"));
        sku.addProperty("fkSpecval1Id", Store.text(spec, "fkSpecval1Id"));
        sku.addProperty("fkSpecval2Id", Store.text(spec, "fkSpecval2Id"));
        sku.addProperty("goodsName", Store.text(goods, "goodsName"));
        sku.addProperty("goodsStyleNum", Store.text(goods, "styleNum"));
        sku.addProperty("specval1Name", Store.text(spec, "specval1Name"));
        sku.addProperty("specval2Name", Store.text(spec, "specval2Name"));
        sku.addProperty("barcode", Store.text(spec, "barcode"));
        sku.addProperty("specgdsImgSrc", Docs.picture(goods));
        sku.addProperty("mainImgSrc", Docs.picture(goods));
        sku.addProperty("goodsUnitName", Store.text(goods, "goodsUnitName"));
        String sale = price(goods, spec, "salePrice");
        String tag = price(goods, spec, "tagPrice");
        sku.addProperty("salePrice", sale);
        sku.addProperty("tagPrice", tag);
        sku.addProperty("costPrice", price(goods, spec, "costPrice"));
        sku.addProperty("purPrice", price(goods, spec, "costPrice"));
        for (String key : new String[]{"pricing1", "pricing2", "pricing3"}) {
            sku.addProperty(key, Store.text(spec, key).isEmpty() ? sale : Store.text(spec, key));
        }
        double tagValue = Double.parseDouble(tag);
        sku.addProperty("discount", tagValue > 0 ? String.format("%.2f", Double.parseDouble(sale) / tagValue) : "1");
        sku.addProperty("pricingFlag", "0");
        sku.addProperty("specgdsInventory", (int) Docs.stock(c, null, Store.text(goods, "pkId"), Store.text(spec, "pkId")));
        sku.addProperty("specgdsNum", "0");
        return sku;
    }

    /** A document's line as a SKU row: its quantity and price. */
    private static JsonObject sku(Call c, JsonObject line) {
        JsonObject goods = c.store().get("goods", Store.text(line, "goodsId"));
        JsonObject spec = Docs.spec(goods, "pkId", Store.text(line, "specId"));
        JsonObject sku = goods != null && spec != null ? sku(c, goods, spec) : new JsonObject();
        put(sku, "pkId", line, "pkId");
        put(sku, "fkGoodsId", line, "goodsId");
        put(sku, "fkSpecgdsId", line, "specId");
        put(sku, "goodsName", line, "goodsName");
        put(sku, "goodsStyleNum", line, "styleNum");
        put(sku, "specval1Name", line, "colorName");
        put(sku, "specval2Name", line, "sizeName");
        sku.addProperty("salePrice", String.format("%.2f", num(line, "price")));
        sku.addProperty("money", String.format("%.2f", num(line, "money")));
        sku.addProperty("specgdsNum", (int) num(line, "qty"));
        sku.addProperty("sizeNum", (int) num(line, "qty"));
        sku.addProperty("isPresent", 0);
        return sku;
    }

    // ---- documents ----

    /**
     * A document line from an app row (fkGoodsId, fkSpecgdsId) or from another document's line
     * (goodsId, specId): the goods' names, the quantity and price, its own id.
     */
    private static JsonObject line(Call c, JsonObject row, double qty, double price) {
        String goodsId = row.has("goodsId") ? Store.text(row, "goodsId") : Store.text(row, "fkGoodsId");
        String specId = row.has("specId") ? Store.text(row, "specId") : Store.text(row, "fkSpecgdsId");
        JsonObject goods = c.record("goods", goodsId);
        JsonObject spec = Docs.spec(goods, "pkId", specId);
        if (spec == null) {
            throw new Fail("商品规格不存在");
        }
        JsonObject line = Docs.line(goods, spec, qty, price);
        line.addProperty("pkId", c.store().newId());
        return line;
    }

    /**
     * The document's common fields: its number and date (kept from the old one), lines and
     * totals, warehouse, salesperson (else the user) and payment named.
     */
    private static JsonObject document(Call c, JsonObject doc, JsonObject old, String collection, String prefix, JsonArray lines) {
        if (old != null) {
            doc.addProperty("pkId", Store.text(old, "pkId"));
        }
        doc.addProperty("docNo", old != null ? Store.text(old, "docNo") : Docs.number(c, collection, prefix));
        doc.addProperty("docDate", old != null ? Store.text(old, "docDate") : Docs.now());
        doc.add("lines", lines);
        doc.addProperty("docQty", Docs.sum(objects(doc, "lines"), "qty"));
        doc.addProperty("docMoney", Docs.sum(objects(doc, "lines"), "money"));
        String warehouse = doc.has("fkWarehouseId") ? Store.text(doc, "fkWarehouseId") : Store.text(doc, "warehouseId");
        doc.addProperty("warehouseId", warehouse);
        doc.addProperty("warehouseName", Store.text(c.store().get("warehouses", warehouse), "warehouseName"));
        if (!Store.text(doc, "fkSalesmanId").isEmpty() || !doc.has("staffId")) {
            JsonObject staff = c.store().get("users", Store.text(doc, "fkSalesmanId"));
            doc.addProperty("staffId", Store.text(staff != null ? staff : c.user(), "pkId"));
            doc.addProperty("staffName", Store.text(staff != null ? staff : c.user(), "userName"));
        }
        return doc;
    }

    private static List<JsonObject> onSale(Call c) {
        return Query.of(c, c.mine("goods")).where(x -> !"1".equals(Store.text(x, "goodsStatus"))).all();
    }

    private static String address(JsonObject client, String addressId) {
        for (JsonObject a : client == null ? List.<JsonObject>of() : objects(client, "memAddMap")) {
            if (addressId.equals(Store.text(a, "pkId"))) {
                return Store.text(a, "areaAddress") + Store.text(a, "detailAddress");
            }
        }
        return "";
    }

    /** A price of the SKU, else of the goods item, else 0. */
    private static String price(JsonObject goods, JsonObject spec, String key) {
        String value = Store.text(spec, key).isEmpty() ? Store.text(goods, key) : Store.text(spec, key);
        return value.isEmpty() ? "0" : value;
    }

    private static void put(JsonObject to, String key, JsonObject from, String field) {
        to.addProperty(key, Store.text(from, field));
    }

    private static String count(double qty) {
        return String.valueOf((int) qty);
    }
}
