package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in back-end (Gateway): what the areas share about goods, documents and stock.
 * <ul>
 * <li>Goods ("goods") are kept as 003005 sends them (the app's ReqSaveGoodsEnitity): goodsName,
 * styleNum, salePrice, ... and gdsSpecList, one row per colour and size (specval1Name,
 * specval2Name, barcode, prices), each row with its own pkId: the SKU id.</li>
 * <li>A document (an order, a return, a stock-in...) keeps the fields its screens send and read,
 * plus docNo, docDate (yyyy-MM-dd HH:mm:ss), docMoney, docQty and lines: {goodsId, specId,
 * goodsName, styleNum, colorName, sizeName, qty, price, money}; so that home, analysis and reports
 * sum any kind of document alike.</li>
 * <li>Stock is never stored: it is the sum of the stock movements ("stockMoves": warehouseId,
 * goodsId, specId, qty signed, docType, docId, docNo, docDate) that documents write.</li>
 * </ul>
 */
public final class Docs {

    private Docs() {
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String today() {
        return now().substring(0, 10);
    }

    /** The next document number of the org with the prefix: prefix, yyyyMMdd, a 4-digit count. */
    public static String number(Call c, String collection, String prefix) {
        String stem = prefix + today().replace("-", "");
        int n = 1;
        for (JsonObject doc : c.mine(collection)) {
            if (Store.text(doc, "docNo").startsWith(stem)) {
                n++;
            }
        }
        return stem + String.format("%04d", n);
    }

    /** Writes a stock movement for each of the document's lines: qty times sign (+1 in, -1 out). */
    public static void move(Call c, JsonObject doc, String warehouseId, int sign, String docType) {
        for (JsonElement e : array(doc, "lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject move = new JsonObject();
            move.addProperty("orgId", c.org());
            move.addProperty("warehouseId", warehouseId);
            move.addProperty("goodsId", Store.text(line, "goodsId"));
            move.addProperty("specId", Store.text(line, "specId"));
            move.addProperty("qty", sign * line.get("qty").getAsDouble());
            move.addProperty("docType", docType);
            move.addProperty("docId", Store.text(doc, "pkId"));
            move.addProperty("docNo", Store.text(doc, "docNo"));
            move.addProperty("docDate", Store.text(doc, "docDate").isEmpty() ? now() : Store.text(doc, "docDate"));
            c.store().insert("stockMoves", move);
        }
    }

    /** The org's default warehouse: the first one enabled, a default one (isDefault "0") first; null without one. */
    public static JsonObject defaultWarehouse(Call c) {
        JsonObject found = null;
        for (JsonObject house : c.mine("warehouses")) {
            if ("0".equals(Store.text(house, "enableStatus")) && (found == null || "0".equals(Store.text(house, "isDefault"))
                    && !"0".equals(Store.text(found, "isDefault")))) {
                found = house;
            }
        }
        return found;
    }

    /** The org's stock of the SKU (any of its fields null or empty: summed over all). */
    public static double stock(Call c, String warehouseId, String goodsId, String specId) {
        double sum = 0;
        for (JsonObject move : c.mine("stockMoves")) {
            if (matches(move, "warehouseId", warehouseId) && matches(move, "goodsId", goodsId) && matches(move, "specId", specId)) {
                sum += move.get("qty").getAsDouble();
            }
        }
        return sum;
    }

    private static boolean matches(JsonObject record, String key, String value) {
        return value == null || value.isEmpty() || value.equals(Store.text(record, key));
    }

    /** The org's goods item that holds the SKU row with this pkId, or with this barcode; null if none. */
    public static JsonObject goodsOf(Call c, String key, String value) {
        for (JsonObject goods : c.mine("goods")) {
            if (spec(goods, key, value) != null) {
                return goods;
            }
        }
        return null;
    }

    /** The goods item's SKU row whose field (pkId, barcode...) has the value; null if none. */
    public static JsonObject spec(JsonObject goods, String key, String value) {
        for (JsonElement e : array(goods, "gdsSpecList")) {
            if (value.equals(Store.text(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A document line of the goods item's SKU: {goodsId, specId, goodsName, styleNum, colorName, sizeName, qty, price, money}. */
    public static JsonObject line(JsonObject goods, JsonObject spec, double qty, double price) {
        return o("goodsId", Store.text(goods, "pkId"), "specId", Store.text(spec, "pkId"), "goodsName", Store.text(goods, "goodsName"),
                "styleNum", Store.text(goods, "styleNum"), "colorName", Store.text(spec, "specval1Name"),
                "sizeName", Store.text(spec, "specval2Name"), "qty", quantity(qty), "price", price, "money", qty * price);
    }

    /** The goods item's picture: its first image's, else its mainImgSrc. */
    public static String picture(JsonObject goods) {
        JsonArray images = array(goods, "imageList");
        return images.size() == 0 ? Store.text(goods, "mainImgSrc") : Store.text(images.get(0).getAsJsonObject(), "imgSrc");
    }

    /** A record's list (its lines, SKU rows...): the record's own array, or an empty one when it or the record is missing. */
    public static JsonArray array(JsonObject record, String key) {
        JsonElement value = record == null ? null : record.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    /** The objects of a record's list, the record's own (not copies). */
    public static List<JsonObject> objects(JsonObject record, String key) {
        List<JsonObject> list = new ArrayList<>();
        array(record, key).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** The sum of the field over the records. */
    public static double sum(List<JsonObject> records, String field) {
        double sum = 0;
        for (JsonObject r : records) {
            sum += num(r, field);
        }
        return sum;
    }

    /** A record's field as a number; 0 when it is missing or no number. */
    public static double num(JsonObject record, String key) {
        try {
            return Double.parseDouble(Store.text(record, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A quantity: whole numbers without a fraction. */
    public static Number quantity(double qty) {
        return qty == Math.rint(qty) ? (Number) (long) qty : (Number) qty;
    }

    /** An amount as the screens show it: two decimals. */
    public static String money(double amount) {
        return String.format("%.2f", amount);
    }

    /** A JSON object of name and value pairs (a value may be a JsonElement already). */
    public static JsonObject o(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], pairs[i + 1] instanceof JsonElement ? (JsonElement) pairs[i + 1] : Gateway.GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }
}
