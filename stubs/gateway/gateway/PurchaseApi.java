package gateway;

import static gateway.Docs.money;
import static gateway.Docs.num;
import static gateway.Docs.o;
import static gateway.Docs.objects;
import static gateway.Docs.quantity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in back-end (Gateway): purchasing. Purchase orders
 * ("purchaseOrders") and purchase returns ("purchaseReturns") are documents in Docs' shape, with
 * the fields their screens send. An order's orderStatus: 1 draft, 2 waiting to be vetted, 3 vetted
 * (assessState 1 passed, -1 rejected), then 4 part and 5 all received, which the stock-in
 * sets from its receipts ("purchaseIns" with orderId, lines with lineNo). A return: 2 waiting to be
 * vetted, 3 vetted, 5 shipped out; a return against an order keeps orderId and, per line,
 * the order's lineNo. Neither moves stock by itself.
 */
class PurchaseApi implements Gateway.Area {

    private static final String[] STATUS = {"", "草稿", "未审核", "审核通过", "部分入库", "已完成"};

    @Override
    public void register(Gateway g) {
        // the classes of the org's goods (of the supplier, when one is asked), as the goods pickers
        // of purchase, sale, store and chat show them
        g.on("006014", c -> classes(Query.of(c, c.mine("goods")).eq("supplierId", "fkSupplierId").all()));
        // the supplier's address and the discount it gives (1: none)
        g.on("002020", c -> {
            JsonObject supplier = c.record("suppliers", c.str("fkSupplierId"));
            JsonArray rows = new JsonArray();
            String address = MineApi.region(supplier, "provinceCode") + MineApi.region(supplier, "cityCode")
                    + MineApi.region(supplier, "areaCode") + Store.text(supplier, "detailAddress");
            if (!address.isEmpty()) {
                rows.add(o("fullAddress", address));
            }
            JsonObject reply = o("discount", Store.text(supplier, "discount").isEmpty() ? "1" : Store.text(supplier, "discount"));
            reply.add("rows", rows);
            return reply;
        });
        orders(g);
        returns(g);
        freeReturns(g);
        // the header and footer of a printed document: the org and the user printing it
        g.on("000002", c -> {
            JsonObject house = c.store().first("warehouses", "orgId", c.org());
            return o("companyName", Store.text(c.store().get("orgs", c.org()), "orgName"),
                    "companyAddress", Store.text(house, "fullAddress"), "companyMobi", Store.text(c.user(), "userTel"),
                    "companyTel", Store.text(c.user(), "userTel"), "companyTelName", Store.text(c.user(), "userName"),
                    "companyFoot", "", "companyBlank", "");
        });
        g.count("6002001", c -> (int) c.mine("purchaseOrders").stream().filter(d -> "2".equals(Store.text(d, "orderStatus"))).count());
        g.count("6002002", c -> (int) c.mine("purchaseReturns").stream().filter(d -> "2".equals(Store.text(d, "orderStatus"))).count());
    }

    // ---- purchase orders ----

    private static void orders(Gateway g) {
        // the supplier's goods with their colours and sizes, stock and purchase (cost) prices
        g.on("006024", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : goods(c)) {
                JsonObject row = goodsRow(goods);
                row.addProperty("goodsNum", "0");
                Map<String, JsonObject> colours = new LinkedHashMap<>();
                for (JsonObject spec : specs(goods)) {
                    JsonObject colour = colours.computeIfAbsent(Store.text(spec, "specval1Name"), name -> {
                        JsonObject specRow = o("specval1Name", name, "fkSpecval1Id", Store.text(spec, "fkSpecval1Id"), "num", 0);
                        specRow.add("spe2List", new JsonArray());
                        return specRow;
                    });
                    JsonObject size = sku(c, goods, spec);
                    size.addProperty("specgdsNum", "0");
                    size.addProperty("upGoodsInventory", Store.text(size, "specgdsInventory"));
                    colour.getAsJsonArray("spe2List").add(size);
                }
                row.add("specRows", Gateway.GSON.toJsonTree(colours.values()));
                rows.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("rows", Gateway.GSON.toJsonTree(Query.of(c, rows).page()));
            return reply;
        });
        // the edit forms' pickers: one row per SKU (006006), or per goods item with its SKUs (006007)
        g.on("006006", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : goods(c)) {
                for (JsonObject spec : specs(goods)) {
                    rows.add(sku(c, goods, spec));
                }
            }
            return Query.of(c, rows).page();
        });
        g.on("006007", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : Query.of(c, goods(c)).page()) {
                JsonObject row = goodsRow(goods);
                JsonArray specRows = new JsonArray();
                for (JsonObject spec : specs(goods)) {
                    specRows.add(sku(c, goods, spec));
                }
                row.add("specRows", specRows);
                rows.add(row);
            }
            return rows;
        });
        // saves the order (a draft, 1, or sent to be vetted, 2) with its lines and totals
        g.on("006003", c -> {
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject dto : c.objects("purOrderDetailCallDtos")) {
                JsonObject goods = c.store().get("goods", Store.text(dto, "fkGoodsId"));
                JsonObject spec = null;
                for (JsonObject s : specs(goods)) {
                    if (Store.text(s, "specval1Name").equals(Store.text(dto, "specval1Name"))
                            && Store.text(s, "specval2Name").equals(Store.text(dto, "specval2Name"))) {
                        spec = s;
                    }
                }
                if (spec == null) {
                    throw new Fail("商品不存在或已删除");
                }
                lines.add(Docs.line(goods, spec, num(dto, "specgdsNum"), num(dto, "purPrice")));
            }
            if (lines.isEmpty()) {
                throw new Fail("请先选择商品");
            }
            JsonObject old = c.str("pkId").isEmpty() ? null : c.record("purchaseOrders", c.str("pkId"));
            if (old != null && !"1".equals(Store.text(old, "orderStatus"))) {
                throw new Fail("只有草稿才能修改");
            }
            JsonObject doc = c.p.deepCopy();
            doc.remove("purOrderDetailCallDtos");
            doc.addProperty("assessState", "0");
            return save(c, "purchaseOrders", doc, old, "CG", lines, c.str("fkWarehouseId"));
        });
        g.on("006001", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : list(c, "purchaseOrders")) {
                if ("2".equals(c.str("flag")) && "1".equals(Store.text(order, "orderStatus"))) {
                    continue;
                }
                JsonObject row = head(order);
                row.addProperty("orderCreateWay", 0);
                row.addProperty("allocationState", "0");
                row.addProperty("orderReturnStatus", returnable(c, order) ? 1 : 0);
                rows.add(row);
            }
            return Query.of(c, rows).page();
        });
        g.on("006002", c -> {
            JsonObject order = c.record("purchaseOrders", c.str("pkId"));
            JsonObject detail = detail(c, order);
            detail.addProperty("purName", code(c, "PUR_TYPE", Store.text(order, "purType")));
            detail.addProperty("payType", Store.text(order, "payType"));
            detail.addProperty("payTypeName", code(c, "PAY_TYPE", Store.text(order, "payType")));
            detail.addProperty("receiveMan", Store.text(order, "receiverMan"));
            detail.addProperty("receivePhone", Store.text(order, "receiverMobile"));
            detail.addProperty("showQx", "0");
            return detail;
        });
        g.on("006004", c -> {
            JsonObject order = c.record("purchaseOrders", c.str("pkId"));
            if (!"1".equals(Store.text(order, "orderStatus"))) {
                throw new Fail("只有草稿才能删除");
            }
            return c.store().remove("purchaseOrders", c.str("pkId"));
        });
        // pass (assessState 1) or reject (-1) an order waiting to be vetted, with the pay type
        g.on("006008", c -> {
            JsonObject order = vet(c, "purchaseOrders");
            order.addProperty("payType", c.str("payType"));
            return null;
        });
    }

    // ---- returns against an order, the returns and their vetting ----

    private static void returns(Gateway g) {
        g.on("006017", c -> {
            if (!returnable(c, c.record("purchaseOrders", c.str("pkId")))) {
                throw new Fail("该订单没有可退货的已入库商品");
            }
            return null;
        });
        // the order's lines with what was received (specgdsInNum) and returned (specgdsOutNum)
        g.on("006015", c -> {
            JsonObject order = c.record("purchaseOrders", c.str("pkId"));
            JsonObject detail = detail(c, order);
            JsonArray rows = detail.getAsJsonArray("rows");
            for (int i = 0; i < rows.size(); i++) {
                JsonObject row = rows.get(i).getAsJsonObject();
                row.addProperty("pkId", String.valueOf(i));
                row.addProperty("specgdsInNum", (int) StockApi.received(c, order, i));
                row.addProperty("specgdsOutNum", (int) returned(c, order, i));
            }
            return detail;
        });
        // a return of the order lines named (detailIds: line numbers) by the quantities (retNums)
        g.on("006016", c -> {
            JsonObject order = c.record("purchaseOrders", c.str("fkPurOrderId"));
            List<JsonObject> orderLines = objects(order, "lines");
            String[] ids = c.str("detailIds").split(",");
            String[] nums = c.str("retNums").split(",");
            List<JsonObject> lines = new ArrayList<>();
            for (int i = 0; i < ids.length && !ids[i].isEmpty(); i++) {
                int lineNo = Integer.parseInt(ids[i]);
                double qty = Double.parseDouble(nums[i]);
                if (qty <= 0 || qty > StockApi.received(c, order, lineNo) - returned(c, order, lineNo)) {
                    throw new Fail("退货数量不能超出可退货数量");
                }
                JsonObject ordered = orderLines.get(lineNo);
                JsonObject line = Docs.line(c.store().get("goods", Store.text(ordered, "goodsId")),
                        spec(c, ordered), qty, num(ordered, "price"));
                line.addProperty("lineNo", lineNo);
                lines.add(line);
            }
            if (lines.isEmpty()) {
                throw new Fail("退货商品数量不能为0");
            }
            JsonObject doc = c.p.deepCopy();
            doc.addProperty("orderId", Store.text(order, "pkId"));
            doc.addProperty("orderNo", Store.text(order, "docNo"));
            doc.addProperty("discount", Store.text(order, "discount"));
            return newReturn(c, doc, lines);
        });
        g.on("006009", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject ret : list(c, "purchaseReturns")) {
                if (c.str("styleNum").isEmpty() || Store.text(ret, "lines").contains(c.str("styleNum"))) {
                    JsonObject row = head(ret);
                    row.addProperty("allocationState", "0");
                    rows.add(row);
                }
            }
            return Query.of(c, rows).page();
        });
        g.on("006010", c -> {
            JsonObject ret = c.record("purchaseReturns", c.str("pkId"));
            JsonObject detail = detail(c, ret);
            detail.addProperty("purType", Store.text(ret, "returnType"));
            detail.addProperty("purName", code(c, "PUR_RETURN_TYPE", Store.text(ret, "returnType")));
            return detail;
        });
        g.on("006013", c -> vet(c, "purchaseReturns"));
    }

    // ---- free returns: goods in a warehouse's stock returned to their suppliers ----

    private static void freeReturns(Gateway g) {
        g.on("006023", c -> o("code", Docs.number(c, "purchaseReturns", "CT")));
        g.on("006019", c -> {
            Set<JsonObject> goods = new LinkedHashSet<>();
            for (JsonObject row : stocked(c, null)) {
                goods.add(c.store().get("goods", Store.text(row, "fkGoodsId")));
            }
            return classes(goods);
        });
        g.on("006020", c -> Query.of(c, stocked(c, null)).page());
        g.on("006018", c -> stocked(c, c.str("barcode")));
        // rows of goods, each with its supplier and SKUs (dtls); one return for each supplier
        g.on("006021", c -> {
            Map<String, List<JsonObject>> bySupplier = new LinkedHashMap<>();
            String warehouseId = "";
            for (JsonObject row : c.objects("rows")) {
                JsonObject goods = c.store().get("goods", Store.text(row, "fkGoodsId"));
                for (JsonElement e : Docs.array(row, "dtls")) {
                    JsonObject dtl = e.getAsJsonObject();
                    warehouseId = Store.text(dtl, "fkWarehouseId");
                    double qty = num(dtl, "orderGoodsNum");
                    if (qty <= 0 || qty > Docs.stock(c, warehouseId, Store.text(row, "fkGoodsId"), Store.text(dtl, "fkSpecgdsId"))) {
                        throw new Fail("存在退货数大于库存数的商品");
                    }
                    bySupplier.computeIfAbsent(Store.text(row, "fkSupplierId"), k -> new ArrayList<>())
                            .add(Docs.line(goods, Docs.spec(goods, "pkId", Store.text(dtl, "fkSpecgdsId")), qty, num(dtl, "orderGoodsPrice")));
                }
            }
            if (bySupplier.isEmpty()) {
                throw new Fail("退货商品不能为空");
            }
            List<JsonObject> saved = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> part : bySupplier.entrySet()) {
                JsonObject doc = o("fkSupplierId", part.getKey(), "fkWarehouseId", warehouseId, "remark", c.str("remark"),
                        "serviceTime", c.str("serviceTime"), "returnType", "3");
                if (saved.isEmpty() && !c.str("code").isEmpty()) {
                    doc.addProperty("docNo", c.str("code"));
                }
                saved.add(newReturn(c, doc, part.getValue()));
            }
            return saved;
        });
    }

    /**
     * The goods in stock in the request's warehouse (fkWarehouseId), of its supplier and class and
     * matching its keyword (or only the SKU with the barcode): a row for each SKU in stock.
     */
    private static List<JsonObject> stocked(Call c, String barcode) {
        List<JsonObject> rows = new ArrayList<>();
        String warehouseId = c.str("fkWarehouseId");
        for (JsonObject goods : Query.of(c, c.mine("goods")).eq("fkSupplierId", "fkSupplierId").eq("fkClassId", "fkClassId")
                .keyword("goodsName", "styleNum").all()) {
            JsonObject supplier = c.store().get("suppliers", Store.text(goods, "fkSupplierId"));
            for (JsonObject spec : specs(goods)) {
                double stock = Docs.stock(c, warehouseId, Store.text(goods, "pkId"), Store.text(spec, "pkId"));
                if (stock <= 0 || (barcode != null && !barcode.equals(Store.text(spec, "barcode")))) {
                    continue;
                }
                rows.add(o("fkGoodsId", Store.text(goods, "pkId"), "fkSpecgdsId", Store.text(spec, "pkId"),
                        "goodsName", Store.text(goods, "goodsName"), "styleNum", Store.text(goods, "styleNum"),
                        "goodsUnitName", Store.text(goods, "goodsUnitName"), "mainImgSrc", Docs.picture(goods),
                        "specval1", Store.text(spec, "specval1Name"), "specval2", Store.text(spec, "specval2Name"),
                        "recentPurchasePrice", num(spec, "costPrice"), "invNum", (int) stock, "purInvNum", (int) stock,
                        "storageId", warehouseId, "supplierId", Store.text(goods, "fkSupplierId"),
                        "supplierName", Store.text(supplier, "supplierName"), "returnNum", 0));
            }
        }
        return rows;
    }

    // ---- shared ----

    /** Gives a return its number (unless it has one), lines, totals and supplier; it waits to be vetted. */
    private static JsonObject newReturn(Call c, JsonObject doc, List<JsonObject> lines) {
        doc.addProperty("orderStatus", "2");
        doc.addProperty("assessState", "0");
        return save(c, "purchaseReturns", doc, null, "CT", lines, Store.text(doc, "fkWarehouseId"));
    }

    /**
     * Saves a document with its lines and totals, its number and date (kept from the old record on
     * an update), its warehouse, supplier and staff.
     */
    private static JsonObject save(Call c, String collection, JsonObject doc, JsonObject old, String prefix,
                                   List<JsonObject> lines, String warehouseId) {
        if (Store.text(doc, "fkSupplierId").isEmpty()) {
            throw new Fail("请先选择供应商");
        }
        JsonObject supplier = c.record("suppliers", Store.text(doc, "fkSupplierId"));
        if (old != null) {
            doc.addProperty("docNo", Store.text(old, "docNo"));
            doc.addProperty("docDate", Store.text(old, "docDate"));
        } else if (Store.text(doc, "docNo").isEmpty()) {
            doc.addProperty("docNo", Docs.number(c, collection, prefix));
        }
        if (Store.text(doc, "docDate").isEmpty()) {
            doc.addProperty("docDate", Docs.now());
        }
        doc.add("lines", Gateway.GSON.toJsonTree(lines));
        doc.addProperty("docQty", quantity(Docs.sum(lines, "qty")));
        doc.addProperty("docMoney", Math.round(Docs.sum(lines, "money") * 100) / 100.0);
        doc.addProperty("warehouseId", warehouseId);
        doc.addProperty("supplierId", Store.text(supplier, "pkId"));
        doc.addProperty("supplierName", Store.text(supplier, "supplierName"));
        doc.addProperty("staffId", Store.text(c.user(), "pkId"));
        doc.addProperty("staffName", Store.text(c.user(), "userName"));
        return c.save(collection, doc);
    }

    /** Passes (assessState 1) or rejects (-1) the document waiting to be vetted, with the vetter's words. */
    private static JsonObject vet(Call c, String collection) {
        JsonObject doc = c.record(collection, c.str("pkId"));
        if (!"2".equals(Store.text(doc, "orderStatus"))) {
            throw new Fail("单据不是待审核状态");
        }
        if (!"1".equals(c.str("assessState")) && !"-1".equals(c.str("assessState"))) {
            throw new Fail("审核状态错误");
        }
        doc.addProperty("orderStatus", "3");
        doc.addProperty("assessState", c.str("assessState"));
        doc.addProperty("assessSuggest", c.str("assessSuggest"));
        return doc;
    }

    /** The org's documents of the collection, newest first, of the status (0: all), review and keyword asked. */
    private static List<JsonObject> list(Call c, String collection) {
        Query query = Query.of(c, c.mine(collection)).keyword("docNo", "supplierName").eq("assessState", "assessState");
        if (!"0".equals(c.str("orderStatus"))) {
            query.eq("orderStatus", "orderStatus");
        }
        return query.newest("docDate").all();
    }

    /** A document as the lists show it. */
    private static JsonObject head(JsonObject doc) {
        return o("pkId", Store.text(doc, "pkId"), "billCode", Store.text(doc, "docNo"), "orderStatus", Store.text(doc, "orderStatus"),
                "statusName", status(doc), "supplierName", Store.text(doc, "supplierName"), "createTime", Store.text(doc, "docDate"),
                "orderGoodsNum", Store.text(doc, "docQty"), "orderDisTotalMoney", money(num(doc, "docMoney")),
                "remark", Store.text(doc, "remark"));
    }

    /** A document as the details show it, with its lines. */
    private static JsonObject detail(Call c, JsonObject doc) {
        JsonObject detail = head(doc);
        for (String key : new String[]{"receiveAddress", "serviceTime", "assessSuggest", "purType"}) {
            detail.addProperty(key, Store.text(doc, key));
        }
        detail.addProperty("orderType", Store.text(doc, "orderType").isEmpty() ? "1" : Store.text(doc, "orderType"));
        detail.addProperty("fkSupplierId", Store.text(doc, "supplierId"));
        detail.addProperty("userName", Store.text(doc, "staffName"));
        detail.addProperty("sellerDiscount", Store.text(doc, "discount"));
        JsonArray rows = new JsonArray();
        for (JsonObject line : objects(doc, "lines")) {
            JsonObject goods = c.store().get("goods", Store.text(line, "goodsId"));
            JsonObject spec = spec(c, line);
            rows.add(o("fkGoodsId", Store.text(line, "goodsId"), "fkSpecId", Store.text(line, "specId"),
                    "fkSpecval1Id", Store.text(spec, "fkSpecval1Id"), "fkSpecval2Id", Store.text(spec, "fkSpecval2Id"),
                    "specval1Name", Store.text(line, "colorName"), "specval2Name", Store.text(line, "sizeName"),
                    "specName", Store.text(line, "colorName") + " " + Store.text(line, "sizeName"),
                    "goodsName", Store.text(line, "goodsName"), "styleNum", Store.text(line, "styleNum"),
                    "goodsMainImgSrc", Docs.picture(goods), "specGdsImgSrc", Docs.picture(goods), "goodsUnitName", Store.text(goods, "goodsUnitName"),
                    "purPrice", money(num(line, "price")), "tagPrice", Store.text(spec, "tagPrice"),
                    "specgdsNum", quantity(num(line, "qty")), "specgdsTotalAmount", money(num(line, "money"))));
        }
        detail.add("rows", rows);
        return detail;
    }

    private static String status(JsonObject doc) {
        int status = (int) num(doc, "orderStatus");
        if (status == 3 && "-1".equals(Store.text(doc, "assessState"))) {
            return "审核未通过";
        }
        return status > 0 && status < STATUS.length ? STATUS[status] : "";
    }

    /** Whether some of the order's received goods can still be returned. */
    private static boolean returnable(Call c, JsonObject order) {
        for (int i = 0; i < objects(order, "lines").size(); i++) {
            if (StockApi.received(c, order, i) > returned(c, order, i)) {
                return true;
            }
        }
        return false;
    }

    /** How much of the order's line its returns (those not rejected) take back. */
    private static double returned(Call c, JsonObject order, int lineNo) {
        double sum = 0;
        for (JsonObject ret : c.store().where("purchaseReturns", "orderId", Store.text(order, "pkId"))) {
            sum += "-1".equals(Store.text(ret, "assessState")) ? 0 : StockApi.lineQty(ret, lineNo);
        }
        return sum;
    }

    /** The org's goods on offer from the request's supplier, of its class, keyword (name, style) and barcode. */
    private static List<JsonObject> goods(Call c) {
        return Query.of(c, c.mine("goods")).eq("supplierId", "fkSupplierId").eq("fkClassId", "fkClassId")
                .keyword("goodsName", "styleNum").where(goods -> c.str("barcode").isEmpty()
                        || Docs.spec(goods, "barcode", c.str("barcode")) != null).all();
    }

    /** A goods item as the purchase pickers show it. */
    private static JsonObject goodsRow(JsonObject goods) {
        return o("fkGoodsId", Store.text(goods, "pkId"), "goodsName", Store.text(goods, "goodsName"),
                "goodsStyleNum", Store.text(goods, "styleNum"), "styleNum", Store.text(goods, "styleNum"),
                "fkClassId", Store.text(goods, "fkClassId"), "className", Store.text(goods, "className"),
                "fkSupplierId", Store.text(goods, "fkSupplierId"), "brandName", Store.text(goods, "brandName"),
                "goodsUnitName", Store.text(goods, "goodsUnitName"), "mainImgSrc", Docs.picture(goods), "goodsImgSrc", Docs.picture(goods),
                "goodsMainImgSrc", Docs.picture(goods), "purPrice", Store.text(goods, "costPrice"),
                "salePrice", Store.text(goods, "salePrice"), "tagPrice", Store.text(goods, "tagPrice"), "discount", "1");
    }

    /** A SKU of a goods item as the purchase pickers read it: its ids, names, prices and stock. */
    private static JsonObject sku(Call c, JsonObject goods, JsonObject spec) {
        return o("fkGoodsId", Store.text(goods, "pkId"), "fkSpecgdsId", Store.text(spec, "pkId"), "fkSpecId", Store.text(spec, "pkId"),
                "fkSpecval1Id", Store.text(spec, "fkSpecval1Id"), "fkSpecval2Id", Store.text(spec, "fkSpecval2Id"),
                "specval1Name", Store.text(spec, "specval1Name"), "specval2Name", Store.text(spec, "specval2Name"),
                "goodsName", Store.text(goods, "goodsName"), "styleNum", Store.text(goods, "styleNum"),
                "barcode", Store.text(spec, "barcode"), "fkSupplierId", Store.text(goods, "fkSupplierId"),
                "supplierId", Store.text(goods, "fkSupplierId"), "specGdsImgSrc", Docs.picture(goods), "goodsMainImgSrc", Docs.picture(goods),
                "purPrice", Store.text(spec, "costPrice"), "costPrice", Store.text(spec, "costPrice"),
                "salePrice", Store.text(spec, "salePrice"), "tagPrice", Store.text(spec, "tagPrice"), "discount", "1",
                "specgdsInventory", String.valueOf(quantity(Docs.stock(c, "", Store.text(goods, "pkId"), Store.text(spec, "pkId")))));
    }

    /** The classes of the goods: each top class (the goods' first parent class, else its own) with the goods' classes under it. */
    private static List<JsonObject> classes(Iterable<JsonObject> goodsList) {
        Map<String, JsonObject> classes = new LinkedHashMap<>();
        for (JsonObject goods : goodsList) {
            String subId = Store.text(goods, "fkClassId");
            if (subId.isEmpty()) {
                continue;
            }
            JsonObject path = goods.has("requestGoodsTooDto") && goods.get("requestGoodsTooDto").isJsonObject()
                    ? goods.getAsJsonObject("requestGoodsTooDto") : new JsonObject();
            boolean parent = !Store.text(path, "fkParClsId1").isEmpty();
            String classId = parent ? Store.text(path, "fkParClsId1") : subId;
            JsonObject top = classes.computeIfAbsent(classId, id -> {
                JsonObject row = o("classId", id, "className", parent ? Store.text(path, "parClsName1") : Store.text(goods, "className"),
                        "isSelect", 0, "leftNum", 0);
                row.add("subRows", new JsonArray());
                return row;
            });
            top.addProperty("leftNum", top.get("leftNum").getAsInt() + 1);
            JsonObject sub = null;
            for (JsonElement e : top.getAsJsonArray("subRows")) {
                if (subId.equals(Store.text(e.getAsJsonObject(), "subClassId"))) {
                    sub = e.getAsJsonObject();
                }
            }
            if (sub == null) {
                sub = o("subClassId", subId, "subClassName", Store.text(goods, "className"), "isSelect", 1, "leftNum", 0);
                top.getAsJsonArray("subRows").add(sub);
            }
            sub.addProperty("leftNum", sub.get("leftNum").getAsInt() + 1);
        }
        return new ArrayList<>(classes.values());
    }

    /** The SKU of a document line. */
    private static JsonObject spec(Call c, JsonObject line) {
        return Docs.spec(c.store().get("goods", Store.text(line, "goodsId")), "pkId", Store.text(line, "specId"));
    }

    /** The name of a platform code (PAY_TYPE, PUR_TYPE...) with the value. */
    static String code(Call c, String type, String value) {
        for (JsonObject code : c.store().where("codes", "codeType", type)) {
            if (value.equals(Store.text(code, "val"))) {
                return Store.text(code, "name");
            }
        }
        return "";
    }

    private static List<JsonObject> specs(JsonObject goods) {
        return objects(goods, "gdsSpecList");
    }
}
