package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in back-end (Gateway): store counter sales, write-off and printing (J33-J40).
 * <ul>
 * <li>A counter sale (005016) is a "storeOrders" document. Each line has its own pkId (the order
 * line that the return screens name) and counts what left the store (outQty), what was refunded
 * before it left (refundQty) and what came back (returnQty). The sale ships at once what the
 * warehouse holds; the rest waits for 004056. A stored-value payment ("余额支付") comes off the
 * member's balance (memberAmount), and the points the sale gives (actAddIntegral) are added to
 * memberIntegral; the coupon it names is used up.</li>
 * <li>Refunds and returns (005019) are "storeReturns" documents; returned goods move back in.</li>
 * <li>Promotions ("saleActivities": saleActName, saleActType, saleActBeginTime/EndTime (days), the
 * goods of saleActivityGoodss, and for type 0 the spend terms saleActFavTermss: actFavTerms,
 * actFavModeOne off, presentNum gifts out of giftGoodsIds; type 1 sells at actGoodsDic of the
 * price) and members' coupons ("coupons": memberId, couponsType 0 money off or 1 a discount,
 * couponsVal, couponTerm, used) are the platform console's.</li>
 * <li>A pickup or redemption code (writeOffCode) on a counter or online-store order is written off
 * once (005040).</li>
 * <li>Print data: the receipt (000003) of a sale or return, and the document print (000004) of
 * any document by its pkId: the org's print template for the document type ("printTemplates":
 * templType and its templParams), all columns when it has none.</li>
 * </ul>
 */
class StoreSaleApi implements Gateway.Area {

    private static final String ORDERS = "storeOrders";
    private static final String RETURNS = "storeReturns";
    /** The order states a list tab asks for (orderStatus), in the tabs' order. */
    private static final String[] STATES = {"待出库", "出库中", "交易成功", "已退货", "部分退货", "待收货", "已收货", "部分退款", "全部退款"};
    /** The payment lines that are discounts, not money taken. */
    private static final Set<String> DISCOUNTS = Set.of("整单减免", "会员优惠", "商品优惠", "活动优惠", "赠品优惠", "优惠金额", "扣减金额", "四舍五入");
    private static final String[] DOCUMENTS = {"saleOrders", "storeOrders", "saleReturns", "storeReturns", "purchaseOrders",
            "purchaseReturns", "onlineOrders", "onlineReturns", "quickIns", "purchaseIns", "saleOuts", "purchaseReturnOuts"};

    @Override
    public void register(Gateway g) {
        g.on("005030", c -> {
            JsonArray rows = new JsonArray();
            String house = defaultWarehouse(c);
            for (JsonObject goods : Query.of(c, onSale(c)).keyword("goodsName", "styleNum").page()) {
                rows.add(goodsRow(c, goods, house));
            }
            JsonObject reply = new JsonObject();
            reply.add("rows", rows);
            return reply;
        });
        g.on("005022", c -> {
            JsonArray rows = new JsonArray();
            String house = c.str("fkWarehouseId").isEmpty() ? defaultWarehouse(c) : c.str("fkWarehouseId");
            for (JsonObject goods : onSale(c)) {
                for (JsonElement e : goods.getAsJsonArray("gdsSpecList")) {
                    if (c.str("barcode").equals(Store.text(e.getAsJsonObject(), "barcode"))) {
                        rows.add(sku(c, goods, e.getAsJsonObject(), house));
                    }
                }
            }
            return rows;
        });
        g.on("005025", this::settlement);
        g.on("005026", this::gifts);
        g.on("001033", c -> {
            JsonObject reply = new JsonObject();
            String password = Store.text(c.record("members", c.str("memberId")), "payPassword");
            reply.addProperty("matchingMark", password.equals(c.str("password")) ? "1" : "0");
            return reply;
        });
        g.on("005016", this::sell);
        g.on("005017", c -> {
            List<JsonObject> rows = new ArrayList<>();
            String keyword = c.str("keyword");
            int type = c.num("type");
            for (JsonObject order : Query.of(c, c.mine(ORDERS)).dates("docDate").eq("source", "source").newest("docDate").all()) {
                if ((c.str("orderStatus").isEmpty() || c.num("orderStatus") < 0 || state(order) == c.num("orderStatus"))
                        && (keyword.isEmpty() || found(c, order, type, keyword))) {
                    rows.add(row(c, order));
                }
            }
            return Query.of(c, rows).page();
        });
        g.on("005018", c -> detail(c, c.record(ORDERS, c.str("pkId"))));
        g.on("000003", c -> receipt(c, c.record("102".equals(c.str("templType")) ? RETURNS : ORDERS, c.str("orderId"))));
        g.on("000004", this::printData);
        // J35: what an order still has to ship, and shipping it
        g.on("004021", c -> {
            JsonObject order = c.record(ORDERS, c.str("pkId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("pkId", Store.text(order, "pkId"));
            reply.addProperty("outCode", Docs.number(c, "saleOuts", "CK"));
            reply.addProperty("saleCode", Store.text(order, "docNo"));
            reply.addProperty("serviceTime", Store.text(order, "docDate"));
            reply.addProperty("allow", "1".equals(Store.text(options(c), "allowZeroInvOut")) ? 0 : 1);
            JsonArray rows = new JsonArray();
            for (JsonObject line : lines(order)) {
                JsonObject row = new JsonObject();
                row.addProperty("dpkId", Store.text(line, "pkId"));
                row.addProperty("fkGoodsId", Store.text(line, "goodsId"));
                row.addProperty("fkSpecgdsId", Store.text(line, "specId"));
                row.addProperty("goodsName", Store.text(line, "goodsName"));
                row.addProperty("styleNum", Store.text(line, "styleNum"));
                row.addProperty("specval1", Store.text(line, "colorName"));
                row.addProperty("specval2", Store.text(line, "sizeName"));
                row.addProperty("salePrice", Store.text(line, "price"));
                row.addProperty("saleNum", num(line, "qty") - num(line, "refundQty"));
                row.addProperty("outNum", num(line, "outQty"));
                row.addProperty("invNum", (int) Docs.stock(c, c.str("enId"), Store.text(line, "goodsId"), Store.text(line, "specId")));
                row.addProperty("isPresent", num(line, "isPresent"));
                rows.add(row);
            }
            reply.add("rows", rows);
            return reply;
        });
        g.on("004056", c -> {
            JsonObject order = c.record(ORDERS, c.str("pkId"));
            JsonObject house = c.record("warehouses", c.str("fkWarehouseId"));
            JsonArray out = new JsonArray();
            for (JsonObject item : c.objects("lists")) {
                JsonObject line = line(order, Store.text(item, "pkId"));
                int qty = (int) Double.parseDouble(Store.text(item, "outNum"));
                if (qty <= 0 || qty > num(line, "qty") - num(line, "refundQty") - num(line, "outQty")) {
                    throw new Fail("出库数量不能大于未出库数量");
                }
                if (!"1".equals(Store.text(options(c), "allowZeroInvOut"))
                        && qty > Docs.stock(c, Store.text(house, "pkId"), Store.text(line, "goodsId"), Store.text(line, "specId"))) {
                    throw new Fail(Store.text(line, "goodsName") + "库存不足");
                }
                out.add(part(line, qty));
            }
            for (JsonElement e : out) {
                JsonObject line = line(order, Store.text(e.getAsJsonObject(), "pkId"));
                line.addProperty("outQty", num(line, "outQty") + num(e.getAsJsonObject(), "qty"));
            }
            move(c, order, Store.text(house, "pkId"), out, -1);
            return null;
        });
        // J36: the refund of what has not left the store yet (005027), the return of what has (005023), saved by 005019
        g.on("005027", c -> {
            JsonObject order = c.record(ORDERS, c.str("pkId"));
            JsonObject reply = returnHead(c, order);
            reply.addProperty("billCode", Docs.number(c, RETURNS, "TK"));
            reply.addProperty("saleBillCode", Store.text(order, "docNo"));
            reply.addProperty("orderId", Store.text(order, "pkId"));
            reply.addProperty("serviceTime", Docs.today());
            JsonArray rows = new JsonArray();
            for (JsonObject line : lines(order)) {
                int left = num(line, "qty") - num(line, "refundQty") - num(line, "outQty");
                if (left > 0) {
                    double paid = left * paidPrice(order, line);
                    JsonObject row = new JsonObject();
                    row.addProperty("saleOrderDetailId", Store.text(line, "pkId"));
                    row.addProperty("isPresent", Store.text(line, "isPresent"));
                    row.addProperty("fkGoodsId", Store.text(line, "goodsId"));
                    row.addProperty("fkSpecgdsId", Store.text(line, "specId"));
                    row.addProperty("goodsName", Store.text(line, "goodsName"));
                    row.addProperty("goodsStyleNum", Store.text(line, "styleNum"));
                    row.addProperty("specvalName", Store.text(line, "colorName") + " " + Store.text(line, "sizeName"));
                    row.addProperty("specgdsNum", String.valueOf(num(line, "qty")));
                    row.addProperty("returnNum", String.valueOf(left));
                    row.addProperty("salePrice", Store.text(line, "price"));
                    row.addProperty("avgPrice", money(paidPrice(order, line)));
                    row.addProperty("specgdsReturnMoney", money(left * dbl(line, "price")));
                    row.addProperty("preferMoney", money(left * dbl(line, "price") - paid));
                    row.addProperty("totalReturnMoney", money(paid));
                    rows.add(row);
                }
            }
            reply.add("rows", rows);
            return reply;
        });
        g.on("005023", c -> {
            JsonObject order = c.record(ORDERS, c.str("pkId"));
            JsonObject reply = returnHead(c, order);
            reply.addProperty("pkId", Store.text(order, "pkId"));
            reply.addProperty("saleReturnBillCode", Docs.number(c, RETURNS, "TH"));
            reply.addProperty("billCode", Store.text(order, "docNo"));
            JsonArray rows = new JsonArray();
            for (JsonObject line : lines(order)) {
                JsonObject row = new JsonObject();
                row.addProperty("pkId", Store.text(line, "pkId"));
                row.addProperty("fkGoodsId", Store.text(line, "goodsId"));
                row.addProperty("fkSpecgdsId", Store.text(line, "specId"));
                row.addProperty("goodsName", Store.text(line, "goodsName"));
                row.addProperty("goodsStyleNum", Store.text(line, "styleNum"));
                row.addProperty("specval1Name", Store.text(line, "colorName"));
                row.addProperty("specval2Name", Store.text(line, "sizeName"));
                row.addProperty("tagPrice", Store.text(line, "tagPrice"));
                row.addProperty("salePrice", money(paidPrice(order, line)));
                row.addProperty("avgPrice", money(paidPrice(order, line)));
                row.addProperty("specgdsNum", num(line, "qty"));
                row.addProperty("isPresent", num(line, "isPresent"));
                row.addProperty("specgdsOutNum", num(line, "outQty"));
                row.addProperty("specgdsReturnNum", num(line, "returnQty"));
                rows.add(row);
            }
            reply.add("rows", rows);
            return reply;
        });
        g.on("005019", this::saveReturn);
        g.on("005020", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject doc : Query.of(c, c.mine(RETURNS)).keyword("docNo", "memberName").dates("docDate").newest("docDate").all()) {
                if ((c.str("styleNum").isEmpty() || found(c, doc, 3, c.str("styleNum"))) && (c.str("mobile").isEmpty() || found(c, doc, 1, c.str("mobile")))) {
                    rows.add(row(c, doc));
                }
            }
            return Query.of(c, rows).page();
        });
        g.on("005021", c -> detail(c, c.record(RETURNS, c.str("pkId"))));
        g.on("005040", this::writeOff);
        g.on("4000012", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String collection : new String[]{ORDERS, "onlineOrders"}) {
                for (JsonObject order : Query.of(c, c.mine(collection)).eq("memberId", "memberId").all()) {
                    rows.add(row(c, order));
                }
            }
            return Query.of(c, rows).newest("serviceTime").page();
        });
    }

    // ---- goods at the counter

    private static List<JsonObject> onSale(Call c) {
        return Query.of(c, c.mine("goods")).where(goods -> !"1".equals(Store.text(goods, "goodsStatus")) && goods.has("gdsSpecList")).all();
    }

    /** The org's default warehouse: the first one enabled, a default one (isDefault "0") first. */
    private static String defaultWarehouse(Call c) {
        JsonObject found = null;
        for (JsonObject house : c.mine("warehouses")) {
            if ("0".equals(Store.text(house, "enableStatus")) && (found == null || "0".equals(Store.text(house, "isDefault"))
                    && !"0".equals(Store.text(found, "isDefault")))) {
                found = house;
            }
        }
        return Store.text(found, "pkId");
    }

    private static String price(JsonObject goods, JsonObject spec, String key) {
        String price = Store.text(spec, key).isEmpty() ? Store.text(goods, key) : Store.text(spec, key);
        return money(price.isEmpty() ? 0 : Double.parseDouble(price));
    }

    private static String color(JsonObject spec) {
        return Store.text(spec, "fkSpecval1Id").isEmpty() ? Store.text(spec, "specval1Name") : Store.text(spec, "fkSpecval1Id");
    }

    /** The promotions running today that take in the goods item. */
    private static JsonArray activities(Call c, String goodsId) {
        JsonArray found = new JsonArray();
        String today = Docs.today();
        for (JsonObject act : c.mine("saleActivities")) {
            if (Store.text(act, "saleActBeginTime").compareTo(today) <= 0 && Store.text(act, "saleActEndTime").compareTo(today) >= 0
                    && Store.text(act, "saleActivityGoodss").contains("\"fkGoodsId\":\"" + goodsId + "\"")) {
                found.add(act);
            }
        }
        return found;
    }

    /** A goods item as the counter's list shows it (005030): its colours, each with its sizes. */
    private static JsonObject goodsRow(Call c, JsonObject goods, String house) {
        String goodsId = Store.text(goods, "pkId");
        Map<String, JsonObject> colors = new LinkedHashMap<>();
        double stock = 0;
        for (JsonElement e : goods.getAsJsonArray("gdsSpecList")) {
            JsonObject spec = e.getAsJsonObject();
            JsonObject color = colors.computeIfAbsent(color(spec), k -> {
                JsonObject group = new JsonObject();
                group.addProperty("fkSpecval1Id", k);
                group.addProperty("specval1Name", Store.text(spec, "specval1Name"));
                group.add("spe2List", new JsonArray());
                return group;
            });
            JsonObject size = sku(c, goods, spec, house);
            size.addProperty("fkSpecval2Id", Store.text(spec, "fkSpecval2Id"));
            size.addProperty("specgdsInventory", String.valueOf(size.get("specgdsInventory").getAsInt()));
            size.add("saleActivityList", size.remove("saleActivitys"));
            color.getAsJsonArray("spe2List").add(size);
            stock += size.get("specgdsInventory").getAsInt();
        }
        JsonObject row = new JsonObject();
        row.addProperty("fkGoodsId", goodsId);
        row.addProperty("goodsName", Store.text(goods, "goodsName"));
        row.addProperty("goodsStyleNum", Store.text(goods, "styleNum"));
        row.addProperty("mainImgSrc", Store.text(goods, "mainImgSrc"));
        row.addProperty("className", Store.text(goods, "className"));
        row.addProperty("pricingFlag", Store.text(goods, "pricingFlag").isEmpty() ? "0" : Store.text(goods, "pricingFlag"));
        row.addProperty("salePrice", price(goods, null, "salePrice"));
        row.addProperty("tagPrice", price(goods, null, "tagPrice"));
        row.addProperty("specgdsInventory", String.valueOf((int) stock));
        JsonArray specRows = new JsonArray();
        colors.values().forEach(specRows::add);
        row.add("specRows", specRows);
        return row;
    }

    /** One SKU as the counter sells it (005022): price, stock in the warehouse, promotions. */
    private static JsonObject sku(Call c, JsonObject goods, JsonObject spec, String house) {
        JsonObject row = new JsonObject();
        String goodsId = Store.text(goods, "pkId");
        row.addProperty("pkId", Store.text(spec, "pkId"));
        row.addProperty("fkGoodsId", goodsId);
        row.addProperty("fkSpecgdsId", Store.text(spec, "pkId"));
        row.addProperty("fkSpecval1Id", color(spec));
        row.addProperty("goodsName", Store.text(goods, "goodsName"));
        row.addProperty("goodsStyleNum", Store.text(goods, "styleNum"));
        row.addProperty("specval1Name", Store.text(spec, "specval1Name"));
        row.addProperty("specval2Name", Store.text(spec, "specval2Name"));
        row.addProperty("salePrice", price(goods, spec, "salePrice"));
        row.addProperty("tagPrice", price(goods, spec, "tagPrice"));
        row.addProperty("discount", Store.text(spec, "discount").isEmpty() ? "1" : Store.text(spec, "discount"));
        row.addProperty("pricingFlag", "0");
        row.addProperty("specgdsImgSrc", Store.text(spec, "specgdsImgSrc"));
        row.addProperty("mainImgSrc", Store.text(goods, "mainImgSrc"));
        row.addProperty("specgdsInventory", (int) Docs.stock(c, house, goodsId, Store.text(spec, "pkId")));
        row.addProperty("isPresent", "0");
        row.addProperty("amount", 1);
        row.add("saleActivitys", activities(c, goodsId));
        return row;
    }

    // ---- settlement

    /** The member's grade discount as a share of the price (a grade of 9.5 zhe: 0.95); 1 without one. */
    private static double memberRate(Call c, JsonObject member) {
        JsonObject level = member == null ? null : c.store().get("memberLevels", Store.text(member, "fkLevelId"));
        String discount = Store.text(level, "discount");
        return discount.isEmpty() ? 1 : Double.parseDouble(discount) / 10;
    }

    private static JsonObject options(Call c) {
        JsonObject own = c.store().first("options", "orgId", c.org());
        return own != null ? own : c.store().first("options", "orgId", "");
    }

    /** The spend term of a type-0 promotion that the money reaches (the highest); null if none. */
    private static JsonObject term(JsonObject act, double money) {
        JsonObject best = null;
        for (JsonElement e : act.has("saleActFavTermss") ? act.getAsJsonArray("saleActFavTermss") : new JsonArray()) {
            JsonObject term = e.getAsJsonObject();
            if (dbl(term, "actFavTerms") <= money && (best == null || dbl(term, "actFavTerms") > dbl(best, "actFavTerms"))) {
                best = term;
            }
        }
        return best;
    }

    /** The money of the lines (gdsDatas: saleactid, money) per promotion they run in. */
    private static Map<String, Double> byActivity(Call c, String param) {
        Map<String, Double> sums = new LinkedHashMap<>();
        for (JsonObject line : c.objects(param)) {
            if (!Store.text(line, "saleactid").isEmpty() && !"0".equals(Store.text(line, "saleactid"))) {
                sums.merge(Store.text(line, "saleactid"), dbl(line, "money"), Double::sum);
            }
        }
        return sums;
    }

    /** 005025: what the goods cost, the promotions' and the member's discounts, and the member's coupons. */
    private Object settlement(Call c) {
        double goodsMoney = Docs.sum(c.objects("gdsDatas"), "money");
        JsonObject member = c.str("buyerId").isEmpty() ? null : c.record("members", c.str("buyerId"));
        JsonArray acts = new JsonArray();
        double actOff = 0;
        for (Map.Entry<String, Double> sum : byActivity(c, "gdsDatas").entrySet()) {
            JsonObject act = c.record("saleActivities", sum.getKey());
            double off;
            String rule;
            if ("1".equals(Store.text(act, "saleActType"))) {
                off = sum.getValue() * (1 - dbl(act, "actGoodsDic"));
                rule = money(dbl(act, "actGoodsDic") * 10) + "折";
            } else {
                JsonObject term = term(act, sum.getValue());
                off = term == null ? 0 : dbl(term, "actFavModeOne");
                rule = term == null ? "未满足条件" : "满" + Store.text(term, "actFavTerms") + "元减" + Store.text(term, "actFavModeOne") + "元";
            }
            actOff += off;
            JsonObject detail = new JsonObject();
            detail.addProperty("actName", Store.text(act, "saleActName"));
            detail.addProperty("actRule", rule);
            detail.addProperty("money", money(off));
            detail.addProperty("acttype", Store.text(act, "saleActType"));
            JsonArray details = new JsonArray();
            details.add(detail);
            JsonObject group = new JsonObject();
            group.addProperty("typeName", Store.text(act, "saleActName"));
            group.addProperty("money", money(off));
            group.add("detailList", details);
            acts.add(group);
        }
        double rate = memberRate(c, member);
        double memberOff = (goodsMoney - actOff) * (1 - rate);
        JsonArray coupons = new JsonArray();
        for (JsonObject coupon : member == null ? List.<JsonObject>of() : Query.of(c, c.mine("coupons")).eq("buyerId", "memberId").all()) {
            if (!"1".equals(Store.text(coupon, "used")) && dbl(coupon, "couponTerm") <= goodsMoney - actOff) {
                JsonObject row = coupon.deepCopy();
                double off = "1".equals(Store.text(coupon, "couponsType"))
                        ? (goodsMoney - actOff) * (1 - dbl(coupon, "couponsVal") / 10) : dbl(coupon, "couponsVal");
                row.addProperty("jmMoney", off);
                row.addProperty("memberJmMoney", -off * (1 - rate));
                coupons.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("gdsMoney", money(goodsMoney));
        reply.addProperty("actDiscountMoney", money(actOff));
        reply.addProperty("memberDiscountMoney", money(memberOff));
        reply.addProperty("goodsDiscountMoney", "0.00");
        reply.addProperty("afterActMoney", money(goodsMoney - actOff));
        reply.addProperty("afterMemberMoney", money(goodsMoney - actOff - memberOff));
        reply.addProperty("presentIntegral", String.valueOf((int) (goodsMoney - actOff - memberOff)));
        reply.addProperty("memberAmount", dbl(member, "memberAmount"));
        reply.addProperty("memberIntegral", num(member, "memberIntegral"));
        reply.addProperty("integralRate", 1 / Math.max(1, dbl(options(c), "integralExchangeRules")));
        reply.addProperty("userName", Store.text(c.user(), "userName"));
        reply.add("activeDisDetailList", acts);
        reply.add("otherDisDetailList", new JsonArray());
        JsonArray memberDetails = new JsonArray();
        if (member != null) {
            JsonObject detail = new JsonObject();
            detail.addProperty("actName", Store.text(member, "memberName"));
            detail.addProperty("actRule", money(rate * 10) + "折");
            detail.addProperty("money", money(memberOff));
            detail.addProperty("acttype", "-");
            JsonArray details = new JsonArray();
            details.add(detail);
            JsonObject group = new JsonObject();
            group.addProperty("typeName", "会员折扣");
            group.addProperty("money", money(memberOff));
            group.add("detailList", details);
            memberDetails.add(group);
        }
        reply.add("memberDisDetailList", memberDetails);
        reply.add("couponsList", coupons);
        return reply;
    }

    /** 005026: the gifts that the spend-and-get promotions reached by the lines (gdsDatas) give. */
    private Object gifts(Call c) {
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Double> sum : byActivity(c, "gdsDatas").entrySet()) {
            JsonObject act = c.record("saleActivities", sum.getKey());
            JsonObject term = "0".equals(Store.text(act, "saleActType")) ? term(act, sum.getValue()) : null;
            if (term == null || num(term, "presentNum") <= 0) {
                continue;
            }
            JsonArray goodsList = new JsonArray();
            for (JsonElement id : term.getAsJsonArray("giftGoodsIds")) {
                JsonObject goods = c.record("goods", id.getAsString());
                JsonObject row = goodsRow(c, goods, defaultWarehouse(c));
                JsonObject gift = new JsonObject();
                gift.addProperty("pkId", Long.parseLong(id.getAsString()));
                gift.addProperty("fkSaleActId", Long.parseLong(Store.text(act, "pkId")));
                for (String key : new String[]{"goodsName", "goodsStyleNum", "mainImgSrc", "salePrice", "tagPrice", "specgdsInventory"}) {
                    gift.add(key, row.get(key));
                }
                JsonArray colors = new JsonArray();
                int index = 0;
                for (JsonElement e : row.getAsJsonArray("specRows")) {
                    JsonObject color = new JsonObject();
                    color.addProperty("specval1Name", Store.text(e.getAsJsonObject(), "specval1Name"));
                    color.addProperty("fkSpecval1Id", ++index);
                    JsonArray sizes = new JsonArray();
                    for (JsonElement s : e.getAsJsonObject().getAsJsonArray("spe2List")) {
                        JsonObject size = s.getAsJsonObject();
                        JsonObject out = new JsonObject();
                        out.addProperty("pkId", Long.parseLong(Store.text(size, "fkSpecgdsId")));
                        out.addProperty("fkGoodsId", Long.parseLong(id.getAsString()));
                        out.addProperty("fkSpecval1Id", index);
                        for (String key : new String[]{"specval1Name", "specval2Name", "salePrice", "tagPrice", "specgdsInventory", "specgdsImgSrc"}) {
                            out.add(key, size.get(key));
                        }
                        out.addProperty("goodsName", Store.text(goods, "goodsName"));
                        out.addProperty("styleNum", Store.text(goods, "styleNum"));
                        sizes.add(out);
                    }
                    color.add("spe2List", sizes);
                    colors.add(color);
                }
                gift.add("specRows", colors);
                goodsList.add(gift);
            }
            JsonObject terms = new JsonObject();
            terms.addProperty("fkSaleActId", Long.parseLong(Store.text(act, "pkId")));
            terms.addProperty("presentNum", num(term, "presentNum"));
            terms.addProperty("actFavTerms", dbl(term, "actFavTerms"));
            terms.add("goodsSpec2List", goodsList);
            JsonArray termList = new JsonArray();
            termList.add(terms);
            JsonObject row = new JsonObject();
            row.addProperty("pkId", Long.parseLong(Store.text(act, "pkId")));
            row.addProperty("saleActName", Store.text(act, "saleActName"));
            row.addProperty("saleActType", 0);
            row.add("saleActFavTermss", termList);
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("rows", rows);
        return reply;
    }

    // ---- sales

    /** A document line of the SKU. */
    private static JsonObject line(Call c, String specId, double qty, double price, String isPresent) {
        JsonObject goods = Docs.goodsOf(c, "pkId", specId);
        if (goods == null) {
            throw new Fail("商品不存在或已删除");
        }
        JsonObject spec = Docs.spec(goods, "pkId", specId);
        JsonObject line = new JsonObject();
        line.addProperty("pkId", c.store().newId());
        line.addProperty("goodsId", Store.text(goods, "pkId"));
        line.addProperty("specId", specId);
        line.addProperty("goodsName", Store.text(goods, "goodsName"));
        line.addProperty("styleNum", Store.text(goods, "styleNum"));
        line.addProperty("colorName", Store.text(spec, "specval1Name"));
        line.addProperty("sizeName", Store.text(spec, "specval2Name"));
        line.addProperty("barcode", Store.text(spec, "barcode"));
        line.addProperty("mainImgSrc", Store.text(goods, "mainImgSrc"));
        line.addProperty("tagPrice", price(goods, spec, "tagPrice"));
        line.addProperty("qty", qty);
        line.addProperty("price", price);
        line.addProperty("money", qty * price);
        line.addProperty("isPresent", "1".equals(isPresent) ? "1" : "0");
        return line;
    }

    /** 005016: a counter sale, paid as its payment lines say. */
    private Object sell(Call c) {
        JsonObject member = c.str("buyerId").isEmpty() ? null : c.record("members", c.str("buyerId"));
        JsonArray lines = new JsonArray();
        for (JsonObject item : c.objects("listsGoods")) {
            lines.add(line(c, Store.text(item, "fkSpecgdsId"), dbl(item, "specgdsNum"), dbl(item, "salePrice"), Store.text(item, "isPresent")));
        }
        JsonElement gifts = c.p.get("giftActGoods");
        if (gifts != null && gifts.isJsonObject()) {
            JsonObject byAct = gifts.getAsJsonObject().has("nameValuePairs") ? gifts.getAsJsonObject().getAsJsonObject("nameValuePairs") : gifts.getAsJsonObject();
            for (Map.Entry<String, JsonElement> act : byAct.entrySet()) {
                JsonElement list = act.getValue().isJsonObject() ? act.getValue().getAsJsonObject().get("values") : act.getValue();
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject gift = e.getAsJsonObject().has("nameValuePairs") ? e.getAsJsonObject().getAsJsonObject("nameValuePairs") : e.getAsJsonObject();
                    lines.add(line(c, Store.text(gift, "fkSpecgdsId"), dbl(gift, "specgdsNum"), dbl(gift, "salePrice"), "1"));
                }
            }
        }
        if (lines.size() == 0) {
            throw new Fail("请选择商品");
        }
        double paid = 0;
        double balance = 0;
        for (JsonObject pay : c.objects("payinfos")) {
            if (!DISCOUNTS.contains(Store.text(pay, "payTypeName"))) {
                paid += dbl(pay, "payMoney");
            }
            if ("余额支付".equals(Store.text(pay, "payTypeName"))) {
                balance += dbl(pay, "payMoney");
            }
        }
        if (balance > 0 && (member == null || dbl(member, "memberAmount") < balance)) {
            throw new Fail("会员余额不足");
        }
        JsonObject staff = c.str("fkSalesmanId").isEmpty() ? c.user() : c.record("users", c.str("fkSalesmanId"));
        String house = c.str("fkWarehouseId").isEmpty() ? defaultWarehouse(c) : c.record("warehouses", c.str("fkWarehouseId")).get("pkId").getAsString();
        JsonObject order = new JsonObject();
        order.addProperty("docNo", Docs.number(c, ORDERS, "LS"));
        order.addProperty("docDate", Docs.now());
        order.addProperty("serviceTime", c.str("serviceTime"));
        order.addProperty("docMoney", Docs.sum(jsonList(lines), "money"));
        order.addProperty("docQty", Docs.sum(jsonList(lines), "qty"));
        order.addProperty("paidMoney", paid);
        order.add("lines", lines);
        order.addProperty("warehouseId", house);
        order.addProperty("memberId", Store.text(member, "pkId"));
        order.addProperty("memberName", Store.text(member, "memberName"));
        order.addProperty("staffId", Store.text(staff, "pkId"));
        order.addProperty("staffName", Store.text(staff, "userName"));
        order.add("payinfos", c.array("payinfos"));
        order.addProperty("actAddIntegral", member == null ? 0 : c.num("actAddIntegral"));
        for (String key : new String[]{"remark", "orderChange", "orderReceiveMoney", "couponTicket", "buyerDiscount"}) {
            order.addProperty(key, c.str(key));
        }
        order.addProperty("source", "1");
        order = c.save(ORDERS, order);
        if (member != null) {
            member.addProperty("memberAmount", money(dbl(member, "memberAmount") - balance));
            member.addProperty("memberIntegral", String.valueOf(num(member, "memberIntegral") + c.num("actAddIntegral")));
        }
        if (!c.str("couponTicket").isEmpty()) {
            c.record("coupons", c.str("couponTicket")).addProperty("used", "1");
        }
        JsonArray out = new JsonArray();
        for (JsonObject line : lines(order)) {
            double stock = Docs.stock(c, house, Store.text(line, "goodsId"), Store.text(line, "specId"));
            int qty = (int) Math.min(num(line, "qty"), Math.max(0, stock - sumOut(out, line)));
            line.addProperty("outQty", qty);
            if (qty > 0) {
                out.add(part(line, qty));
            }
        }
        move(c, order, house, out, -1);
        JsonObject reply = new JsonObject();
        reply.addProperty("pkId", Store.text(order, "pkId"));
        return reply;
    }

    /** What the moves so far take of the line's SKU. */
    private static double sumOut(JsonArray out, JsonObject line) {
        double sum = 0;
        for (JsonElement e : out) {
            if (Store.text(e.getAsJsonObject(), "specId").equals(Store.text(line, "specId"))) {
                sum += e.getAsJsonObject().get("qty").getAsDouble();
            }
        }
        return sum;
    }

    /** The line with only the quantity that moves. */
    private static JsonObject part(JsonObject line, int qty) {
        JsonObject part = line.deepCopy();
        part.addProperty("qty", qty);
        return part;
    }

    /** Stock movements of the lines (each with the quantity that moves) for the document. */
    private static void move(Call c, JsonObject doc, String house, JsonArray lines, int sign) {
        JsonObject moving = new JsonObject();
        for (String key : new String[]{"pkId", "docNo", "docDate"}) {
            moving.add(key, doc.get(key));
        }
        moving.add("lines", lines);
        Docs.move(c, moving, house, sign, sign < 0 ? ORDERS : RETURNS);
    }

    private static List<JsonObject> jsonList(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static List<JsonObject> lines(JsonObject doc) {
        return jsonList(doc.getAsJsonArray("lines"));
    }

    private static JsonObject line(JsonObject order, String lineId) {
        for (JsonObject line : lines(order)) {
            if (Store.text(line, "pkId").equals(lineId)) {
                return line;
            }
        }
        throw new Fail("订单明细不存在");
    }

    /** What a unit of the line was paid: its share of the money paid for the goods that were not gifts. */
    private static double paidPrice(JsonObject order, JsonObject line) {
        double sold = 0;
        for (JsonObject other : lines(order)) {
            sold += "1".equals(Store.text(other, "isPresent")) ? 0 : dbl(other, "money");
        }
        return sold == 0 || "1".equals(Store.text(line, "isPresent")) ? 0 : dbl(line, "price") * dbl(order, "paidMoney") / sold;
    }

    /** The state of the order, the index of its list tab (STATES). */
    private static int state(JsonObject order) {
        int qty = 0, out = 0, refunded = 0, returned = 0;
        for (JsonObject line : lines(order)) {
            qty += num(line, "qty");
            out += num(line, "outQty");
            refunded += num(line, "refundQty");
            returned += num(line, "returnQty");
        }
        if (refunded > 0) {
            return refunded == qty ? 8 : 7;
        }
        if (returned > 0) {
            return returned == qty ? 3 : 4;
        }
        return out == 0 ? 0 : out < qty ? 1 : 2;
    }

    /** Whether the order holds the keyword in the field that the search type names (its member's phone for 1). */
    private static boolean found(Call c, JsonObject order, int type, String keyword) {
        String[] fields = {"docNo", "telephone", "barcode", "styleNum", "goodsName", "memberName"};
        String field = fields[Math.min(Math.max(type, 0), fields.length - 1)];
        if (type >= 2 && type <= 4) {
            return lines(order).stream().anyMatch(line -> Store.text(line, field).contains(keyword));
        }
        return Store.text(type == 1 ? c.store().get("members", Store.text(order, "memberId")) : order, field).contains(keyword);
    }

    /** A sale or a return as the lists show it. */
    private static JsonObject row(Call c, JsonObject doc) {
        boolean sale = doc.has("paidMoney");
        int state = sale ? state(doc) : 2;
        JsonObject row = new JsonObject();
        row.addProperty("pkId", Store.text(doc, "pkId"));
        row.addProperty("billCode", Store.text(doc, "docNo"));
        row.addProperty("salesmanName", Store.text(doc, "staffName"));
        row.addProperty("buyerName", Store.text(doc, "memberName").isEmpty() ? "散客" : Store.text(doc, "memberName"));
        row.addProperty("telephone", Store.text(c.store().get("members", Store.text(doc, "memberId")), "telephone"));
        row.addProperty("orderGoodsNum", String.valueOf(num(doc, "docQty")));
        row.addProperty("orderTotalMoney", money(dbl(doc, "docMoney")));
        row.addProperty("orderDisTotalMoney", money(sale ? dbl(doc, "paidMoney") : dbl(doc, "docMoney")));
        row.addProperty("payMoney", money(sale ? dbl(doc, "paidMoney") : dbl(doc, "docMoney")));
        row.addProperty("serviceTime", Store.text(doc, "docDate"));
        row.addProperty("source", Store.text(doc, "source").isEmpty() ? 1 : num(doc, "source"));
        row.addProperty("orderHandleStatus", state == 0 ? 3 : state == 1 ? 5 : 4);
        row.addProperty("orderReturnStatus", state == 3 ? 2 : state == 4 ? 1 : 0);
        row.addProperty("orderRefundStatus", state == 8 ? 2 : state == 7 ? 1 : 0);
        row.addProperty("statusName", sale ? STATES[state] : "0".equals(Store.text(doc, "returnType")) ? "已退货" : "已退款");
        return row;
    }

    /** A sale or a return as the detail screens read it (005018, 005021). */
    private static JsonObject detail(Call c, JsonObject doc) {
        JsonObject detail = row(c, doc);
        detail.addProperty("remark", Store.text(doc, "remark"));
        detail.addProperty("buyerDiscount", Store.text(doc, "buyerDiscount"));
        detail.addProperty("receivableAmount", "0.00");
        detail.addProperty("fkWarehouseId", Store.text(doc, "warehouseId"));
        JsonArray goods = new JsonArray();
        for (JsonObject line : lines(doc)) {
            JsonObject row = new JsonObject();
            row.addProperty("pkId", Store.text(line, "pkId"));
            row.addProperty("fkGoodsId", Store.text(line, "goodsId"));
            row.addProperty("fkSpecgdsId", Store.text(line, "specId"));
            row.addProperty("goodsName", Store.text(line, "goodsName"));
            row.addProperty("goodsStyleNum", Store.text(line, "styleNum"));
            row.addProperty("goodsMainImgSrc", Store.text(line, "mainImgSrc"));
            row.addProperty("specval1Name", Store.text(line, "colorName"));
            row.addProperty("specval2Name", Store.text(line, "sizeName"));
            row.addProperty("salePrice", money(dbl(line, "price")));
            row.addProperty("tagPrice", Store.text(line, "tagPrice"));
            row.addProperty("specgdsNum", String.valueOf(num(line, "qty")));
            row.addProperty("isPresent", num(line, "isPresent"));
            goods.add(row);
        }
        detail.add("detailsList", goods);
        JsonArray pays = new JsonArray();
        for (JsonObject pay : jsonList(doc.has("payinfos") ? doc.getAsJsonArray("payinfos") : new JsonArray())) {
            JsonObject row = new JsonObject();
            row.addProperty("payTypeName", Store.text(pay, "payTypeName"));
            row.addProperty("payTypeCode", Store.text(pay, "payTypeCode"));
            row.addProperty("payMoney", money(dbl(pay, "payMoney")));
            pays.add(row);
        }
        detail.add("payinfoList", pays);
        return detail;
    }

    // ---- refunds and returns

    private static JsonObject returnHead(Call c, JsonObject order) {
        JsonObject head = new JsonObject();
        head.addProperty("fkWarehouseId", Store.text(order, "warehouseId"));
        head.addProperty("fkWarehouseName", Store.text(c.store().get("warehouses", Store.text(order, "warehouseId")), "warehouseName"));
        head.addProperty("buyerName", Store.text(order, "memberName"));
        head.addProperty("buyerId", Store.text(order, "memberId"));
        head.addProperty("isAllPay", "");
        head.addProperty("orderReciveMoney", money(dbl(order, "paidMoney")));
        head.addProperty("orderRefundMoney", money(Docs.sum(c.store().where(RETURNS, "orderId", Store.text(order, "pkId")), "docMoney")));
        return head;
    }

    /** 005019: a refund (returnType 1, of what has not left) or a return of goods (0, moved back in). */
    private Object saveReturn(Call c) {
        JsonObject order = c.record(ORDERS, c.str("fkSaleOrderId"));
        boolean goodsBack = c.num("returnType") == 0;
        JsonArray lines = new JsonArray();
        for (JsonObject item : c.objects("listsGoods")) {
            int qty = (int) dbl(item, "specgdsNum");
            if (qty <= 0) {
                continue;
            }
            JsonObject line = line(order, Store.text(item, "pkId"));
            int left = goodsBack ? num(line, "outQty") - num(line, "returnQty")
                    : num(line, "qty") - num(line, "refundQty") - num(line, "outQty");
            if (qty > left) {
                throw new Fail((goodsBack ? "退货数量不能大于可退数量" : "退款数量不能大于未出库数量") + left);
            }
            JsonObject back = part(line, qty);
            back.addProperty("lineId", Store.text(line, "pkId"));
            back.addProperty("money", qty * paidPrice(order, line));
            lines.add(back);
        }
        if (lines.size() == 0) {
            throw new Fail("请选择退货商品");
        }
        JsonObject doc = new JsonObject();
        doc.addProperty("docNo", c.str("billCode").isEmpty() ? Docs.number(c, RETURNS, goodsBack ? "TH" : "TK") : c.str("billCode"));
        doc.addProperty("docDate", Docs.now());
        doc.addProperty("docMoney", c.dec("orderReceiveMoney"));
        doc.addProperty("docQty", Docs.sum(jsonList(lines), "qty"));
        doc.add("lines", lines);
        doc.addProperty("returnType", goodsBack ? "0" : "1");
        doc.addProperty("orderId", Store.text(order, "pkId"));
        doc.addProperty("orderNo", Store.text(order, "docNo"));
        for (String key : new String[]{"warehouseId", "memberId", "memberName", "source"}) {
            doc.addProperty(key, Store.text(order, key));
        }
        JsonObject staff = c.str("fkSalesmanId").isEmpty() ? c.user() : c.record("users", c.str("fkSalesmanId"));
        doc.addProperty("staffId", Store.text(staff, "pkId"));
        doc.addProperty("staffName", Store.text(staff, "userName"));
        doc.add("payinfos", c.array("payinfos"));
        doc.addProperty("remark", c.str("remark"));
        doc = c.save(RETURNS, doc);
        for (JsonObject back : lines(doc)) {
            JsonObject line = line(order, Store.text(back, "lineId"));
            String key = goodsBack ? "returnQty" : "refundQty";
            line.addProperty(key, num(line, key) + num(back, "qty"));
        }
        if (goodsBack) {
            move(c, doc, Store.text(order, "warehouseId"), doc.getAsJsonArray("lines"), 1);
        }
        return null;
    }

    // ---- write-off and printing

    /** 005040: the order whose pickup or redemption code this is, written off once (indicate 1); else indicate 0. */
    private Object writeOff(Call c) {
        JsonObject reply = new JsonObject();
        for (String collection : new String[]{ORDERS, "onlineOrders"}) {
            for (JsonObject order : c.mine(collection)) {
                if (!c.str("keyword").isEmpty() && c.str("keyword").equals(Store.text(order, "writeOffCode"))
                        && Store.text(order, "writeOffTime").isEmpty()) {
                    order.addProperty("writeOffTime", Docs.now());
                    JsonObject found = detail(c, order);
                    found.addProperty("indicate", 1);
                    found.addProperty("statusName", "已核销");
                    found.addProperty("buyerPkId", Store.text(order, "memberId"));
                    found.addProperty("source", Store.text(order, "source").isEmpty() ? "0" : Store.text(order, "source"));
                    found.add("saleOrderDetails", found.remove("detailsList"));
                    StringBuilder pays = new StringBuilder();
                    for (JsonElement pay : found.getAsJsonArray("payinfoList")) {
                        pays.append(pays.length() == 0 ? "" : ",").append(Store.text(pay.getAsJsonObject(), "payTypeName"));
                    }
                    found.addProperty("paytype", pays.toString());
                    return found;
                }
            }
        }
        reply.addProperty("indicate", 0);
        return reply;
    }

    /** 000003: the receipt of a sale (templType 101) or a return (102). */
    private static JsonObject receipt(Call c, JsonObject doc) {
        JsonObject org = c.store().get("orgs", c.org());
        JsonObject house = c.store().get("warehouses", Store.text(doc, "warehouseId"));
        JsonObject tip = new JsonObject();
        tip.addProperty("companyName", Store.text(org, "orgName"));
        tip.addProperty("companyAddress", Store.text(house, "fullAddress"));
        tip.addProperty("companyMobi", Store.text(house, "warehouseKeeperTel"));
        tip.addProperty("companyFoot", Store.text(doc, "remark"));
        tip.addProperty("orderTime", Store.text(doc, "docDate"));
        tip.addProperty("orderCode", Store.text(doc, "docNo"));
        tip.addProperty("saleMmeber", Store.text(doc, "staffName"));
        JsonArray rows = new JsonArray();
        double gifts = 0;
        for (JsonObject line : lines(doc)) {
            JsonObject row = new JsonObject();
            row.addProperty("styleNumber", Store.text(line, "styleNum"));
            row.addProperty("goodsName", Store.text(line, "goodsName"));
            row.addProperty("color", Store.text(line, "colorName"));
            row.addProperty("size", Store.text(line, "sizeName"));
            row.addProperty("number", String.valueOf(num(line, "qty")));
            row.addProperty("price", Store.text(line, "tagPrice"));
            row.addProperty("matunit", money(dbl(line, "tagPrice") == 0 ? 1 : dbl(line, "price") / dbl(line, "tagPrice")));
            row.addProperty("discountPrice", money(dbl(line, "price")));
            row.addProperty("subtotal", money(dbl(line, "money")));
            rows.add(row);
            gifts += "1".equals(Store.text(line, "isPresent")) ? num(line, "qty") * dbl(line, "price") : 0;
        }
        tip.add("rows", rows);
        boolean sale = doc.has("paidMoney");
        tip.addProperty("orderDisTotalMoney", money(dbl(doc, "docMoney")));
        tip.addProperty("disMoney", money(sale ? dbl(doc, "docMoney") - dbl(doc, "paidMoney") : 0));
        tip.addProperty("orderReceiveMoney", money(sale ? dbl(doc, "paidMoney") : dbl(doc, "docMoney")));
        tip.addProperty("giveMoney", money(gifts));
        tip.addProperty("orderChange", Store.text(doc, "orderChange").isEmpty() ? "0" : Store.text(doc, "orderChange"));
        JsonObject member = c.store().get("members", Store.text(doc, "memberId"));
        if (member != null) {
            JsonObject members = new JsonObject();
            members.addProperty("vipCardNum", Store.text(member, "vipNumber"));
            members.addProperty("minMemberIntegral", Store.text(doc, "actAddIntegral"));
            members.addProperty("memberIntegral", Store.text(member, "memberIntegral"));
            tip.add("members", members);
        }
        return tip;
    }

    /** 000004: a document's print data, found by its pkId among the documents, with the org's template for its type. */
    private Object printData(Call c) {
        JsonObject doc = null;
        for (String collection : DOCUMENTS) {
            JsonObject found = c.store().get(collection, c.str("orderId"));
            doc = found != null && c.org().equals(Store.text(found, "orgId")) ? found : doc;
        }
        if (doc == null) {
            throw new Fail("记录不存在或已删除");
        }
        JsonObject template = c.store().first("printTemplates", "templType", c.str("templType"));
        JsonObject params = template != null && c.org().equals(Store.text(template, "orgId")) ? template.getAsJsonObject("templParams") : null;
        if (params == null) {
            params = new JsonObject();
            params.addProperty("tplPlay", 1);
            for (String column : new String[]{"saleMember", "orderDate", "making", "telephone", "address", "remank", "styleNumber",
                    "goodsName", "unit", "color", "size", "tagPrice", "discountPrice", "number", "subtotal"}) {
                params.addProperty(column, "1");
            }
        }
        String party = Store.text(doc, "clientName") + Store.text(doc, "supplierName") + Store.text(doc, "memberName");
        JsonObject reply = new JsonObject();
        reply.addProperty("orgName", Store.text(c.store().get("orgs", c.org()), "orgName"));
        reply.addProperty("billCode", Store.text(doc, "docNo"));
        reply.addProperty("buyerName", party);
        reply.addProperty("saleMember", party);
        reply.addProperty("serviceTime", Store.text(doc, "docDate"));
        reply.addProperty("makerName", Store.text(doc, "staffName"));
        reply.addProperty("invOutUname", Store.text(doc, "staffName"));
        reply.addProperty("remark", Store.text(doc, "remark"));
        reply.addProperty("orderDisTotalMoney", dbl(doc, "docMoney"));
        reply.addProperty("orderReceiveMoney", doc.has("paidMoney") ? dbl(doc, "paidMoney") : dbl(doc, "docMoney"));
        reply.add("templParams", params);
        Map<String, JsonObject> byStyle = new LinkedHashMap<>();
        JsonArray sizes = new JsonArray();
        for (JsonObject line : lines(doc)) {
            JsonObject goods = byStyle.computeIfAbsent(Store.text(line, "goodsId"), k -> {
                JsonObject row = new JsonObject();
                row.addProperty("goodsName", Store.text(line, "goodsName"));
                row.addProperty("goodsStyleNum", Store.text(line, "styleNum"));
                row.add("row3", new JsonArray());
                return row;
            });
            JsonObject spec = new JsonObject();
            spec.addProperty("specval1Name", Store.text(line, "colorName"));
            spec.addProperty("salePrice", dbl(line, "price"));
            spec.addProperty("tagPrice", Store.text(line, "tagPrice"));
            spec.addProperty("specgdsNum", num(line, "qty"));
            JsonArray pair = new JsonArray();
            pair.add(Store.text(line, "sizeName") + ":" + num(line, "qty"));
            spec.add("rows4", pair);
            goods.getAsJsonArray("row3").add(spec);
            if (!sizes.contains(new JsonPrimitive(Store.text(line, "sizeName")))) {
                sizes.add(Store.text(line, "sizeName"));
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("className", "");
        group.add("row1", sizes);
        JsonArray goods = new JsonArray();
        byStyle.values().forEach(goods::add);
        group.add("row2", goods);
        JsonArray rows = new JsonArray();
        rows.add(group);
        reply.add("rows", rows);
        return reply;
    }

    // ---- numbers

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    private static double dbl(JsonObject record, String key) {
        try {
            return Double.parseDouble(Store.text(record, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int num(JsonObject record, String key) {
        return (int) Math.round(dbl(record, key));
    }
}
