package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the stand-in back-end (Gateway): the home tab and goods. The home tab's
 * shortcuts (the user's "personalizations"), its sales figures and document flow, summed and
 * listed from the documents that the other areas save; the org's goods as 003005 sends them, with
 * their list, detail, edit, prices, shelf status and removal; the platform's categories, units,
 * colour/size specs and quick-sale goods library (seed.json: the web console's content).
 * Goods status: "0" (or none) on sale, "1" taken off sale, as the goods lists ask for it.
 * New goods need the org's goods allowance ("goodsLimit"), bought in the PC console, which is not
 * rebuilt: without one, 003016 answers that the limit is reached.
 */
class GoodsApi implements Gateway.Area {

    /** The documents of the home tab: collection and its bill type (1 sale, 2 sale return, 3 purchase, 4 its return). */
    private static final String[][] BILLS = {{"saleOrders", "1"}, {"storeOrders", "1"}, {"saleReturns", "2"},
            {"storeReturns", "2"}, {"purchaseOrders", "3"}, {"purchaseReturns", "4"}};
    /** The lists of rows that a goods item holds (SKUs, pictures...), each row with its own pkId. */
    private static final String[] ROW_LISTS = {"gdsSpecList", "imageList", "recommendList", "reGoSpecSvalList"};

    @Override
    public void register(Gateway g) {
        // home shortcuts: each user's own, one per menu key
        g.on("001015", c -> {
            JsonObject shortcut = new JsonObject();
            shortcut.addProperty("userId", Store.text(c.user(), "pkId"));
            shortcut.addProperty("setKey", c.str("setKey"));
            shortcut.addProperty("setVal", c.str("cfgVal"));
            for (JsonObject known : shortcuts(c)) {
                if (Store.text(known, "setVal").equals(c.str("cfgVal"))) {
                    return known;
                }
            }
            return c.save("personalizations", shortcut);
        });
        g.on("001018", c -> Query.of(c, shortcuts(c)).page());
        g.remove("001016", "personalizations");
        // home sales figures: the sale orders of the request's days
        g.on("008003", c -> {
            List<JsonObject> orders = Query.of(c, bills(c, "1")).dates("docDate").all();
            Set<String> items = new HashSet<>();
            for (JsonObject order : orders) {
                for (JsonElement line : Docs.array(order, "lines")) {
                    items.add(Store.text(line.getAsJsonObject(), "goodsId"));
                }
            }
            JsonObject figures = new JsonObject();
            figures.addProperty("orderMoney", Docs.money(Docs.sum(orders, "docMoney")));
            figures.addProperty("orderGoodsNum", number(Docs.sum(orders, "docQty")));
            figures.addProperty("orderItem", String.valueOf(items.size()));
            return figures;
        });
        // home document flow: the latest documents of every kind
        g.on("008005", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String[] bill : BILLS) {
                for (JsonObject doc : c.mine(bill[0])) {
                    JsonObject row = new JsonObject();
                    row.addProperty("billType", bill[1]);
                    row.addProperty("orderId", Store.text(doc, "pkId"));
                    row.addProperty("orderStatus", first(doc, "orderStatus", "status"));
                    row.addProperty("statusName", Store.text(doc, "statusName"));
                    row.addProperty("buyerName", first(doc, "clientName", "memberName", "supplierName"));
                    row.addProperty("billCode", Store.text(doc, "docNo"));
                    row.addProperty("orderGoodsNum", Store.text(doc, "docQty"));
                    row.addProperty("orderMoney", Store.text(doc, "docMoney"));
                    row.addProperty("serviceTime", Store.text(doc, "docDate"));
                    rows.add(row);
                }
            }
            return Query.of(c, rows).newest("serviceTime").page();
        });

        // the platform's categories (a tree by parentId, "0" its root), units, specs, attributes
        g.on("003001", c -> {
            JsonArray children = new JsonArray();
            for (JsonObject category : c.store().where("categories", "parentId", c.str("pkId").isEmpty() ? "0" : c.str("pkId"))) {
                JsonObject row = new JsonObject();
                row.addProperty("gcId", Store.text(category, "pkId"));
                row.addProperty("gcName", Store.text(category, "gcName"));
                children.add(row);
            }
            return children;
        });
        g.on("003002", c -> c.store().all("units"));
        g.on("003003", c -> c.store().all("specs"));
        g.on("004027", c -> Query.of(c, c.store().all("categoryAttrs")).eq("pkId", "fkClassId").all());
        g.list("004028", "shopCategories", "cusclsName");

        // the goods lists: by shelf status and the filters; a barcode lookup alike
        Gateway.Api list = c -> {
            Query found = Query.of(c, c.mine("goods")).where(x -> status(x) == c.num("goodsStatus"))
                    .eq("fkCusclsId", "fkCusclsId").eq("fkBrandId", "fkBrandId");
            String keyword = c.str("keyword").trim();
            String barcode = c.str("barcode");
            found.where(x -> keyword.isEmpty() || Store.text(x, "goodsName").contains(keyword)
                    || Store.text(x, "styleNum").contains(keyword) || barcodes(x).contains(keyword));
            found.where(x -> barcode.isEmpty() || Docs.spec(x, "barcode", barcode) != null);
            found.where(x -> c.str("fkClassId").isEmpty() || chain(c, Store.text(x, "fkClassId")).contains(c.str("fkClassId")));
            String price = "1".equals(c.str("priceType")) ? "tagPrice" : "costPrice";
            found.where(x -> c.str("priceOne").isEmpty() || Docs.num(x, price) >= c.dec("priceOne") && Docs.num(x, price) <= c.dec("priceTwo"));
            JsonArray rows = new JsonArray();
            for (JsonObject goods : found.page()) {
                rows.add(detail(c, goods));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("total", String.valueOf(found.all().size()));
            reply.add("rows", rows);
            return reply;
        };
        g.on("003004", list);
        g.on("1002002", list);
        g.on("003019", list);
        g.on("003015", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : Query.of(c, c.mine("goods")).keyword("goodsName", "styleNum").page()) {
                rows.add(detail(c, goods));
            }
            return rows;
        });
        g.on("003013", c -> {
            JsonObject goods = detail(c, c.record("goods", c.str("pkId")));
            JsonObject reply = new JsonObject();
            reply.add("row", goods);
            reply.addProperty("isEditSupplier", c.store().where("stockMoves", "goodsId", c.str("pkId")).isEmpty() ? "0" : "1");
            return reply;
        });
        g.on("003010", c -> {
            JsonObject reply = new JsonObject();
            reply.add("row", detail(c, goods(c, c.str("fkGoodsId"))));
            return reply;
        });

        // adding and editing goods
        g.on("003009", c -> {
            JsonObject taken = new JsonObject();
            boolean used = Query.of(c, c.mine("goods")).where(x -> Store.text(x, "styleNum").equals(c.str("styleNum"))
                    && Store.text(x, "fkSupplierId").equals(c.str("fkSupplierId"))
                    && !Store.text(x, "pkId").equals(c.str("pkId"))).all().size() > 0;
            taken.addProperty("flag", used ? "0" : "1");
            return taken;
        });
        g.on("003016", c -> {
            JsonObject allowed = new JsonObject();
            int limit = (int) Docs.num(c.store().get("orgs", c.org()), "goodsLimit");
            allowed.addProperty("flag", c.mine("goods").size() < limit ? "0" : "1");
            return allowed;
        });
        g.on("003005", c -> {
            JsonObject goods = ids(c, c.p.deepCopy());
            goods.remove("pkId");
            goods.addProperty("goodsStatus", "0");
            goods.addProperty("fkOrgId", c.org());
            JsonObject saved = c.save("goods", goods);
            initialStock(c, saved);
            return null;
        });
        g.on("003014", c -> c.save("goods", ids(c, c.p.deepCopy())));
        g.on("003020", c -> c.save("estoreGoods", c.p));

        // shelf status, removal and prices
        g.on("003007", c -> {
            goods(c, c.str("pkId")).addProperty("goodsStatus", c.str("status"));
            return null;
        });
        g.remove("003006", "goods");
        g.on("1002006", c -> {
            for (String sku : c.str("fkSpecgdsIds").split(",")) {
                c.store().remove("goods", Store.text(goods(c, sku), "pkId"));
            }
            return null;
        });
        g.on("003011", c -> {
            JsonObject goods = goods(c, c.str("fkGoodsId"));
            for (String field : new String[]{"CostPrice", "TagPrice", "SalePrice", "Discount", "Pricing1", "Pricing2", "Pricing3"}) {
                price(goods, Character.toLowerCase(field.charAt(0)) + field.substring(1), c.str("goods" + field));
            }
            return null;
        });
        g.on("1002005", c -> {
            JsonObject goods = goods(c, c.str("fkGoodsId"));
            price(goods, "costPrice", c.str("costPrice"));
            price(goods, "salePrice", c.str("salePrice"));
            return null;
        });

        // the platform's quick-sale goods library: its classes, brands and items; "add"
        // copies an item into the org's goods, with its first stock
        g.on("1001001", c -> tree(c, "0", 3));
        g.on("1001002", c -> {
            List<JsonObject> brands = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (JsonObject item : c.store().all("goodsLibrary")) {
                if (seen.add(Store.text(item, "brandId"))) {
                    JsonObject brand = new JsonObject();
                    brand.addProperty("pkId", Store.text(item, "brandId"));
                    brand.addProperty("brandName", Store.text(item, "brandName"));
                    brands.add(brand);
                }
            }
            return Query.of(c, brands).search("brandName", "brandName").page();
        });
        g.on("1002001", c -> Query.of(c, c.store().all("goodsLibrary")).keyword("goodName", "barcode").eq("brandId", "brandId")
                .where(x -> c.str("classId").isEmpty() || chain(c, Store.text(x, "classId")).contains(c.str("classId"))).page());
        g.on("1002003", c -> {
            JsonObject item = c.store().get("goodsLibrary", c.str("pkId"));
            if (item == null) {
                throw new Fail("商品不存在");
            }
            JsonObject sku = new JsonObject();
            sku.addProperty("pkId", c.store().newId());
            sku.addProperty("fkSpecval1Id", "0");
            sku.addProperty("fkSpecval2Id", "0");
            sku.addProperty("specval1Name", Store.text(item, "specval1Name"));
            sku.addProperty("specval2Name", Store.text(item, "specval2Name"));
            sku.addProperty("barcode", Store.text(item, "barcode"));
            sku.addProperty("inventory", c.str("number"));
            JsonObject image = new JsonObject();
            image.addProperty("imgSrc", Store.text(item, "mainImgSrc"));
            image.addProperty("sortval", "1");
            JsonObject goods = new JsonObject();
            goods.addProperty("goodsName", Store.text(item, "goodName"));
            goods.addProperty("styleNum", Store.text(item, "barcode"));
            goods.addProperty("fkClassId", Store.text(item, "classId"));
            goods.addProperty("className", Store.text(item, "className"));
            goods.addProperty("brandName", Store.text(item, "brandName"));
            goods.addProperty("pricingFlag", "0");
            goods.addProperty("goodsStatus", "0");
            goods.addProperty("fkOrgId", c.org());
            goods.add("gdsSpecList", new JsonArray());
            goods.getAsJsonArray("gdsSpecList").add(sku);
            goods.add("imageList", new JsonArray());
            goods.getAsJsonArray("imageList").add(image);
            price(goods, "costPrice", c.str("costPrice"));
            price(goods, "salePrice", c.str("salePrice"));
            price(goods, "tagPrice", c.str("salePrice"));
            initialStock(c, c.save("goods", goods));
            return null;
        });
    }

    /** The user's home shortcuts. */
    private static List<JsonObject> shortcuts(Call c) {
        return Query.of(c, c.mine("personalizations")).eq("setKey", "setKey")
                .where(s -> Store.text(s, "userId").equals(Store.text(c.user(), "pkId"))).all();
    }

    /** The org's documents of a bill type. */
    private static List<JsonObject> bills(Call c, String type) {
        List<JsonObject> docs = new ArrayList<>();
        for (String[] bill : BILLS) {
            if (bill[1].equals(type)) {
                docs.addAll(c.mine(bill[0]));
            }
        }
        return docs;
    }

    /** The org's goods item with this pkId, or the one holding the SKU with this pkId (merchants send SKU ids). */
    private static JsonObject goods(Call c, String id) {
        JsonObject bySku = Docs.goodsOf(c, "pkId", id);
        return bySku != null ? bySku : c.record("goods", id);
    }

    /** 0 on sale, 1 off sale. */
    private static int status(JsonObject goods) {
        return "1".equals(Store.text(goods, "goodsStatus")) ? 1 : 0;
    }

    /** The category and its ancestors. */
    static Set<String> chain(Call c, String classId) {
        Set<String> ids = new HashSet<>();
        for (String id = classId; !id.isEmpty() && ids.add(id); ) {
            id = Store.text(c.store().get("categories", id), "parentId");
        }
        return ids;
    }

    /** The categories under the parent, as the quick-sale library's classes, to the depth. */
    private static JsonArray tree(Call c, String parent, int depth) {
        JsonArray level = new JsonArray();
        for (JsonObject category : c.store().where("categories", "parentId", parent)) {
            JsonObject node = new JsonObject();
            node.addProperty("pkId", Store.text(category, "pkId"));
            node.addProperty("className", Store.text(category, "gcName"));
            node.addProperty("enableStatus", "1");
            if (depth > 1) {
                node.add("children", tree(c, Store.text(category, "pkId"), depth - 1));
            }
            level.add(node);
        }
        return level;
    }

    /**
     * The item as the lists and the detail answer it: as saved, with its first SKU, colour and
     * size names, stock, picture, brand and supplier names, and its status and origin as numbers.
     */
    private static JsonObject detail(Call c, JsonObject goods) {
        JsonObject row = goods.deepCopy();
        for (String key : ROW_LISTS) {
            row.add(key, Docs.array(goods, key));
        }
        JsonArray specs = row.getAsJsonArray("gdsSpecList");
        JsonObject sku = specs.size() > 0 ? specs.get(0).getAsJsonObject() : new JsonObject();
        String picture = Docs.picture(goods);
        String pkId = Store.text(goods, "pkId");
        row.addProperty("fkGoodsId", pkId);
        row.addProperty("fkSpecgdsId", Store.text(sku, "pkId"));
        row.addProperty("barcode", Store.text(sku, "barcode"));
        row.addProperty("specval1", names(specs, "specval1Name"));
        row.addProperty("specval2", names(specs, "specval2Name"));
        row.addProperty("specgdsInventory", number(Docs.stock(c, null, pkId, null)));
        row.addProperty("mianImgSrc", picture);
        row.addProperty("mainImgSrc", picture);
        if (!Store.text(goods, "fkBrandId").isEmpty()) {
            row.addProperty("brandName", Store.text(c.store().get("brands", Store.text(goods, "fkBrandId")), "brandName"));
        }
        if (!Store.text(goods, "fkSupplierId").isEmpty()) {
            row.addProperty("supplierName", Store.text(c.store().get("suppliers", Store.text(goods, "fkSupplierId")), "supplierName"));
        }
        row.addProperty("goodsStatus", status(goods));
        row.addProperty("goFrom", "1".equals(Store.text(goods, "goFrom")) ? 1 : 0);
        return row;
    }

    /** New pkIds for the rows that have none (a new SKU, picture...). */
    private static JsonObject ids(Call c, JsonObject goods) {
        for (String key : ROW_LISTS) {
            for (JsonElement row : Docs.array(goods, key)) {
                String pkId = Store.text(row.getAsJsonObject(), "pkId");
                if (pkId.isEmpty() || pkId.equals("0")) {
                    row.getAsJsonObject().addProperty("pkId", c.store().newId());
                }
            }
        }
        return goods;
    }

    /** The first stock that a new item's SKUs bring ("inventory"), moved into the org's default warehouse. */
    private static void initialStock(Call c, JsonObject goods) {
        JsonObject doc = new JsonObject();
        doc.add("lines", new JsonArray());
        for (JsonElement e : Docs.array(goods, "gdsSpecList")) {
            JsonObject sku = e.getAsJsonObject();
            if (Docs.num(sku, "inventory") > 0) {
                JsonObject line = new JsonObject();
                line.addProperty("goodsId", Store.text(goods, "pkId"));
                line.addProperty("specId", Store.text(sku, "pkId"));
                line.addProperty("qty", Docs.num(sku, "inventory"));
                doc.getAsJsonArray("lines").add(line);
            }
        }
        JsonObject house = Docs.defaultWarehouse(c);
        if (doc.getAsJsonArray("lines").size() > 0 && house != null) {
            doc.addProperty("pkId", Store.text(goods, "pkId"));
            Docs.move(c, doc, Store.text(house, "pkId"), 1, "init");
        }
    }

    /** Sets a price on the item and on each of its SKUs (an empty one leaves them). */
    private static void price(JsonObject goods, String field, String value) {
        if (value.isEmpty()) {
            return;
        }
        goods.addProperty(field, value);
        for (JsonElement sku : Docs.array(goods, "gdsSpecList")) {
            sku.getAsJsonObject().addProperty(field, value);
        }
    }

    private static Set<String> barcodes(JsonObject goods) {
        Set<String> codes = new HashSet<>();
        for (JsonElement sku : Docs.array(goods, "gdsSpecList")) {
            codes.add(Store.text(sku.getAsJsonObject(), "barcode"));
        }
        return codes;
    }

    /** The SKUs' distinct values of the field, joined by commas. */
    static String names(JsonArray specs, String field) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonElement sku : specs) {
            if (!Store.text(sku.getAsJsonObject(), field).isEmpty()) {
                names.add(Store.text(sku.getAsJsonObject(), field));
            }
        }
        return String.join(",", names);
    }

    private static String first(JsonObject record, String... keys) {
        for (String key : keys) {
            if (!Store.text(record, key).isEmpty()) {
                return Store.text(record, key);
            }
        }
        return "";
    }

    /** A quantity as the screens show it: whole numbers without decimals. */
    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
