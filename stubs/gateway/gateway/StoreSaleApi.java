package gateway;

import static gateway.Docs.money;
import static gateway.Docs.o;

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
 * Part of the stand-in back-end (Gateway): store counter sales, write-off and printing.
 * <ul>
 * <li>A counter sale (005016) is a "storeOrders" document, paid as its payinfos say (paidMoney:
 * what was taken, the discount lines aside). Each line has its own pkId (the order line that the
 * return screens name) and counts what left the store (outQty), what was refunded before it left
 * (refundQty) and what came back (returnQty). The sale ships at once what the warehouse holds; the
 * rest waits for 004056. A stored-value payment ("余额支付") comes off the member's balance
 * (memberAmount), the points that the sale gives (actAddIntegral) are added to memberIntegral,
 * and the coupon it names is used up; one paid by scan (playId) is saved only once its payment is
 * paid.</li>
 * <li>Refunds and returns (005019) are "storeReturns" documents (returnType 1 and 0); returned
 * goods move back in.</li>
 * <li>Promotions ("saleActivities": saleActName, saleActType, saleActBeginTime and
 * saleActEndTime (days), the goods of saleActivityGoodss; type 0 spends to terms saleActFavTermss:
 * actFavTerms, actFavModeOne off, presentNum gifts out of giftGoodsIds; type 1 sells at actGoodsDic
 * of the price) and members' coupons ("coupons": memberId, couponsType 0 money off or 1 a
 * discount, couponsVal, couponTerm, used) are the platform console's.</li>
 * <li>A pickup or redemption code (writeOffCode) of a counter or online-store order is written off
 * once (005040).</li>
 * <li>Print data: the receipt (000003) of a sale or a return, and the print (000004) of any
 * document found by its pkId with the org's template for its type ("printTemplates": templType,
 * templParams), every column when it has none.</li>
 * </ul>
 */
class StoreSaleApi implements Gateway.Area {

    private static final String ORDERS = "storeOrders";
    private static final String RETURNS = "storeReturns";
    /** An order's states, in the order of the list's tabs (orderStatus). */
    private static final String[] STATES = {"待出库", "出库中", "交易成功", "已退货", "部分退货", "待收货", "已收货", "部分退款", "全部退款"};
    /** The payment lines that are discounts, not money taken. */
    private static final Set<String> DISCOUNTS = Set.of("整单减免", "会员优惠", "商品优惠", "活动优惠", "赠品优惠", "优惠金额", "扣减金额", "四舍五入");
    private static final String[] DOCUMENTS = {"saleOrders", ORDERS, "saleReturns", RETURNS, "purchaseOrders", "purchaseReturns",
            "onlineOrders", "onlineReturns", "quickIns", "purchaseIns", "saleOuts", "purchaseReturnOuts"};
    /** A line's goods as the order screens name them. */
    private static final String[] GOODS = {"fkGoodsId:goodsId", "fkSpecgdsId:specId", "goodsName", "goodsStyleNum:styleNum",
            "specval1Name:colorName", "specval2Name:sizeName", "tagPrice", "goodsMainImgSrc:mainImgSrc"};

    @Override
    public void register(Gateway g) {
        // the goods at the counter, the settlement, the member's password and the sale
        g.on("005030", c -> {
            JsonArray rows = new JsonArray();
            String house = Store.text(Docs.defaultWarehouse(c), "pkId");
            for (JsonObject goods : Query.of(c, onSale(c)).keyword("goodsName", "styleNum").page()) {
                rows.add(goodsRow(c, goods, house));
            }
            return o("rows", rows);
        });
        g.on("005022", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject goods : onSale(c)) {
                JsonObject spec = Docs.spec(goods, "barcode", c.str("barcode"));
                if (spec != null) {
                    rows.add(sku(c, goods, spec, c.str("fkWarehouseId").isEmpty() ? Store.text(Docs.defaultWarehouse(c), "pkId") : c.str("fkWarehouseId")));
                }
            }
            return rows;
        });
        g.on("005025", this::settlement);
        g.on("005026", this::gifts);
        g.on("001033", c -> o("matchingMark", Store.text(c.record("members", c.str("memberId")), "payPassword").equals(c.str("password")) ? "1" : "0"));
        g.on("005016", this::sell);
        // the list and the detail of the store's sales
        g.on("005017", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : Query.of(c, c.mine(ORDERS)).dates("docDate").newest("docDate").all()) {
                if ((c.str("orderStatus").isEmpty() || c.num("orderStatus") < 0 || state(order) == c.num("orderStatus"))
                        && (c.str("source").isEmpty() || c.num("source") < 0 || c.num("source") == num(order, "source"))
                        && (c.str("keyword").isEmpty() || found(c, order, c.num("type"), c.str("keyword")))) {
                    rows.add(row(c, order));
                }
            }
            return Query.of(c, rows).page();
        });
        g.on("005018", c -> detail(c, c.record(ORDERS, c.str("pkId"))));
        g.on("000003", c -> receipt(c, c.record("102".equals(c.str("templType")) ? RETURNS : ORDERS, c.str("orderId"))));
        g.on("000004", this::printData);
        // what an order still has to ship, and shipping it
        g.on("004021", c -> {
            JsonObject order = c.record(ORDERS, c.str("pkId"));
            JsonArray rows = new JsonArray();
            for (JsonObject line : lines(order)) {
                JsonObject row = pick(line, "dpkId:pkId", "fkGoodsId:goodsId", "fkSpecgdsId:specId", "goodsName", "styleNum",
                        "specval1:colorName", "specval2:sizeName", "salePrice:price", "mainImgSrc");
                row.addProperty("saleNum", num(line, "qty") - num(line, "refundQty"));
                row.addProperty("outNum", num(line, "outQty"));
                row.addProperty("invNum", (int) Docs.stock(c, c.str("enId"), Store.text(line, "goodsId"), Store.text(line, "specId")));
                row.addProperty("isPresent", num(line, "isPresent"));
                rows.add(row);
            }
            return o("pkId", Store.text(order, "pkId"), "outCode", Docs.number(c, ORDERS, "CK"), "saleCode", Store.text(order, "docNo"),
                    "serviceTime", Store.text(order, "docDate"), "allow", "1".equals(Store.text(options(c), "allowZeroInvOut")) ? 0 : 1, "rows", rows);
        });
        g.on("004056", c -> {
            JsonObject order = c.record(ORDERS, c.str("pkId"));
            String house = Store.text(c.record("warehouses", c.str("fkWarehouseId")), "pkId");
            JsonArray out = new JsonArray();
            for (JsonObject item : c.objects("lists")) {
                JsonObject line = line(order, Store.text(item, "pkId"));
                int qty = num(item, "outNum");
                if (qty <= 0 || qty > num(line, "qty") - num(line, "refundQty") - num(line, "outQty")) {
                    throw new Fail("出库数量不能大于未出库数量");
                }
                if (!"1".equals(Store.text(options(c), "allowZeroInvOut"))
                        && qty > Docs.stock(c, house, Store.text(line, "goodsId"), Store.text(line, "specId"))) {
                    throw new Fail(Store.text(line, "goodsName") + "库存不足");
                }
                out.add(part(line, qty));
            }
            for (JsonObject moved : list(out)) {
                JsonObject line = line(order, Store.text(moved, "pkId"));
                line.addProperty("outQty", num(line, "outQty") + num(moved, "qty"));
            }
            move(c, order, house, out, -1);
            return null;
        });
        // the refund of what has not left the store (005027), the return of what has (005023), saved by 005019
        g.on("005027", c -> {
            JsonObject order = c.record(ORDERS, c.str("pkId"));
            JsonArray rows = new JsonArray();
            for (JsonObject line : lines(order)) {
                int left = num(line, "qty") - num(line, "refundQty") - num(line, "outQty");
                if (left > 0) {
                    double paid = left * paidPrice(order, line);
                    JsonObject row = pick(line, GOODS);
                    row.add("goodsMainImg", row.remove("goodsMainImgSrc"));
                    row.addProperty("saleOrderDetailId", Store.text(line, "pkId"));
                    row.addProperty("isPresent", Store.text(line, "isPresent"));
                    row.addProperty("specvalName", Store.text(line, "colorName") + " " + Store.text(line, "sizeName"));
                    row.addProperty("specgdsNum", String.valueOf(num(line, "qty")));
                    row.addProperty("returnNum", String.valueOf(left));
                    row.addProperty("salePrice", money(Docs.num(line, "price")));
                    row.addProperty("avgPrice", money(paidPrice(order, line)));
                    row.addProperty("specgdsReturnMoney", money(left * Docs.num(line, "price")));
                    row.addProperty("preferMoney", money(left * Docs.num(line, "price") - paid));
                    row.addProperty("totalReturnMoney", money(paid));
                    rows.add(row);
                }
            }
            JsonObject reply = returnHead(c, order);
            reply.addProperty("billCode", Docs.number(c, RETURNS, "TK"));
            reply.addProperty("saleBillCode", Store.text(order, "docNo"));
            reply.addProperty("orderId", Store.text(order, "pkId"));
            reply.addProperty("serviceTime", Docs.today());
            reply.add("rows", rows);
            return reply;
        });
        // 005023 is also the wholesale return's (SaleApi, registered before): another order's lines are its answer
        Gateway.Api sales = g.api("005023");
        g.on("005023", c -> {
            if (sales != null && c.store().get(ORDERS, c.str("pkId")) == null) {
                return sales.answer(c);
            }
            JsonObject order = c.record(ORDERS, c.str("pkId"));
            JsonArray rows = new JsonArray();
            for (JsonObject line : lines(order)) {
                JsonObject row = pick(line, GOODS);
                row.add("specgdsImgSrc", row.remove("goodsMainImgSrc"));
                row.addProperty("pkId", Store.text(line, "pkId"));
                row.addProperty("salePrice", money(paidPrice(order, line)));
                row.addProperty("avgPrice", money(paidPrice(order, line)));
                row.addProperty("specgdsNum", num(line, "qty"));
                row.addProperty("isPresent", num(line, "isPresent"));
                row.addProperty("specgdsOutNum", num(line, "outQty"));
                row.addProperty("specgdsReturnNum", num(line, "returnQty"));
                rows.add(row);
            }
            JsonObject reply = returnHead(c, order);
            reply.addProperty("pkId", Store.text(order, "pkId"));
            reply.addProperty("saleReturnBillCode", Docs.number(c, RETURNS, "TH"));
            reply.addProperty("billCode", Store.text(order, "docNo"));
            reply.add("rows", rows);
            return reply;
        });
        g.on("005019", this::saveReturn);
        // the store's returns
        g.on("005020", c -> {
            List<JsonObject> rows = new ArrayList<>();
            String begin = c.str("beginTimeStr"), end = c.str("endTimeStr") + "~";
            for (JsonObject doc : Query.of(c, c.mine(RETURNS)).keyword("docNo", "memberName").newest("docDate").all()) {
                if ((c.str("styleNum").isEmpty() || found(c, doc, 3, c.str("styleNum"))) && (c.str("mobile").isEmpty() || found(c, doc, 1, c.str("mobile")))
                        && Store.text(doc, "docDate").compareTo(begin) >= 0 && Store.text(doc, "docDate").compareTo(end) <= 0) {
                    rows.add(row(c, doc));
                }
            }
            return Query.of(c, rows).page();
        });
        g.on("005021", c -> detail(c, c.record(RETURNS, c.str("pkId"))));
        // a pickup code written off, and a member's orders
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

    /** The SKU's price (its own, else the goods item's) with two decimals. */
    private static String price(JsonObject goods, JsonObject spec, String key) {
        return money(Docs.num(Store.text(spec, key).isEmpty() ? goods : spec, key));
    }

    /** The promotions running today that take in the goods item. */
    private static JsonArray activities(Call c, String goodsId) {
        JsonArray found = new JsonArray();
        for (JsonObject act : c.mine("saleActivities")) {
            if (Store.text(act, "saleActBeginTime").compareTo(Docs.today()) <= 0 && Store.text(act, "saleActEndTime").compareTo(Docs.today()) >= 0
                    && Store.text(act, "saleActivityGoodss").contains("\"fkGoodsId\":\"" + goodsId + "\"")) {
                found.add(act);
            }
        }
        return found;
    }

    /** A goods item as the counter's list shows it (005030): its colours (specRows), each with its sizes (spe2List). */
    private static JsonObject goodsRow(Call c, JsonObject goods, String house) {
        Map<String, JsonObject> colors = new LinkedHashMap<>();
        int stock = 0;
        for (JsonObject spec : list(goods.getAsJsonArray("gdsSpecList"))) {
            JsonObject size = sku(c, goods, spec, house);
            stock += size.get("specgdsInventory").getAsInt();
            size.addProperty("specgdsInventory", Store.text(size, "specgdsInventory"));
            size.addProperty("fkSpecval2Id", Store.text(spec, "fkSpecval2Id"));
            size.add("saleActivityList", size.remove("saleActivitys"));
            colors.computeIfAbsent(Store.text(size, "fkSpecval1Id"), k -> o("fkSpecval1Id", k, "specval1Name", Store.text(spec, "specval1Name"),
                    "spe2List", new JsonArray())).getAsJsonArray("spe2List").add(size);
        }
        JsonObject row = pick(goods, "fkGoodsId:pkId", "goodsName", "goodsStyleNum:styleNum", "className");
        row.addProperty("mainImgSrc", Docs.picture(goods));
        row.addProperty("pricingFlag", "0");
        row.addProperty("salePrice", price(goods, null, "salePrice"));
        row.addProperty("tagPrice", price(goods, null, "tagPrice"));
        row.addProperty("specgdsInventory", String.valueOf(stock));
        row.add("specRows", Gateway.GSON.toJsonTree(colors.values()));
        return row;
    }

    /** One SKU as the counter sells it (005022): its price, its stock in the warehouse and its promotions. */
    private static JsonObject sku(Call c, JsonObject goods, JsonObject spec, String house) {
        String goodsId = Store.text(goods, "pkId");
        JsonObject row = pick(spec, "pkId", "fkSpecgdsId:pkId", "specval1Name", "specval2Name", "specgdsImgSrc");
        row.addProperty("fkGoodsId", goodsId);
        row.addProperty("fkSpecval1Id", Store.text(spec, Store.text(spec, "fkSpecval1Id").isEmpty() ? "specval1Name" : "fkSpecval1Id"));
        row.addProperty("goodsName", Store.text(goods, "goodsName"));
        row.addProperty("goodsStyleNum", Store.text(goods, "styleNum"));
        row.addProperty("mainImgSrc", Docs.picture(goods));
        row.addProperty("salePrice", price(goods, spec, "salePrice"));
        row.addProperty("tagPrice", price(goods, spec, "tagPrice"));
        row.addProperty("discount", "1");
        row.addProperty("pricingFlag", "0");
        row.addProperty("specgdsInventory", (int) Docs.stock(c, house, goodsId, Store.text(spec, "pkId")));
        row.addProperty("isPresent", "0");
        row.addProperty("amount", 1);
        row.add("saleActivitys", activities(c, goodsId));
        return row;
    }

    // ---- the settlement

    private static JsonObject options(Call c) {
        JsonObject own = c.store().first("options", "orgId", c.org());
        return own != null ? own : c.store().first("options", "orgId", "");
    }

    /** The highest spend term of a type-0 promotion that the money reaches; null if none. */
    private static JsonObject term(JsonObject act, double money) {
        JsonObject best = null;
        for (JsonObject term : Docs.objects(act, "saleActFavTermss")) {
            if (Docs.num(term, "actFavTerms") <= money && (best == null || Docs.num(term, "actFavTerms") > Docs.num(best, "actFavTerms"))) {
                best = term;
            }
        }
        return best;
    }

    /** The money of the lines (gdsDatas: saleactid, money) per promotion that they run in. */
    private static Map<String, Double> byActivity(Call c) {
        Map<String, Double> sums = new LinkedHashMap<>();
        for (JsonObject line : c.objects("gdsDatas")) {
            if (!Store.text(line, "saleactid").isEmpty() && !"0".equals(Store.text(line, "saleactid"))) {
                sums.merge(Store.text(line, "saleactid"), Docs.num(line, "money"), Double::sum);
            }
        }
        return sums;
    }

    private static JsonObject discount(String typeName, String actName, String rule, double money, String type) {
        JsonArray details = new JsonArray();
        details.add(o("actName", actName, "actRule", rule, "money", money(money), "acttype", type));
        return o("typeName", typeName, "money", money(money), "detailList", details);
    }

    /** 005025: what the goods cost, what the promotions and the member's grade take off, and the member's coupons. */
    private Object settlement(Call c) {
        double goodsMoney = Docs.sum(c.objects("gdsDatas"), "money");
        JsonObject member = c.str("buyerId").isEmpty() ? null : c.record("members", c.str("buyerId"));
        JsonArray acts = new JsonArray();
        double actOff = 0;
        for (Map.Entry<String, Double> sum : byActivity(c).entrySet()) {
            JsonObject act = c.record("saleActivities", sum.getKey());
            JsonObject term = term(act, sum.getValue());
            boolean rate = "1".equals(Store.text(act, "saleActType"));
            double off = rate ? sum.getValue() * (1 - Docs.num(act, "actGoodsDic")) : Docs.num(term, "actFavModeOne");
            String rule = rate ? money(Docs.num(act, "actGoodsDic") * 10) + "折"
                    : term == null ? "未满足条件" : "满" + Store.text(term, "actFavTerms") + "元减" + Store.text(term, "actFavModeOne") + "元";
            actOff += off;
            acts.add(discount(Store.text(act, "saleActName"), Store.text(act, "saleActName"), rule, off, Store.text(act, "saleActType")));
        }
        JsonObject level = member == null ? null : c.store().get("memberLevels", Store.text(member, "fkLevelId"));
        double rate = Store.text(level, "discount").isEmpty() ? 1 : Docs.num(level, "discount") / 10;
        double memberOff = (goodsMoney - actOff) * (1 - rate);
        JsonArray coupons = new JsonArray();
        for (JsonObject coupon : member == null ? List.<JsonObject>of() : Query.of(c, c.mine("coupons")).eq("buyerId", "memberId").all()) {
            if (!"1".equals(Store.text(coupon, "used")) && Docs.num(coupon, "couponTerm") <= goodsMoney - actOff) {
                double off = "1".equals(Store.text(coupon, "couponsType")) ? (goodsMoney - actOff) * (1 - Docs.num(coupon, "couponsVal") / 10)
                        : Docs.num(coupon, "couponsVal");
                JsonObject row = coupon.deepCopy();
                row.addProperty("jmMoney", off);
                // the member's grade then takes its share of what the coupon took off
                row.addProperty("memberJmMoney", -off * (1 - rate));
                coupons.add(row);
            }
        }
        JsonArray memberDetails = new JsonArray();
        if (member != null) {
            memberDetails.add(discount("会员折扣", Store.text(member, "memberName"), money(rate * 10) + "折", memberOff, "-"));
        }
        return o("gdsMoney", money(goodsMoney), "actDiscountMoney", money(actOff), "memberDiscountMoney", money(memberOff),
                "goodsDiscountMoney", "0.00", "afterActMoney", money(goodsMoney - actOff), "afterMemberMoney", money(goodsMoney - actOff - memberOff),
                "presentIntegral", String.valueOf((int) (goodsMoney - actOff - memberOff)), "memberAmount", Docs.num(member, "memberAmount"),
                "memberIntegral", num(member, "memberIntegral"), "integralRate", 1 / Math.max(1, Docs.num(options(c), "integralExchangeRules")),
                "userName", Store.text(c.user(), "userName"), "activeDisDetailList", acts, "otherDisDetailList", new JsonArray(),
                "memberDisDetailList", memberDetails, "couponsList", coupons);
    }

    /** 005026: the gifts that the spend terms reached by the lines (gdsDatas) give, each gift goods item with its colours and sizes. */
    private Object gifts(Call c) {
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Double> sum : byActivity(c).entrySet()) {
            JsonObject act = c.record("saleActivities", sum.getKey());
            JsonObject term = "0".equals(Store.text(act, "saleActType")) ? term(act, sum.getValue()) : null;
            if (term == null || num(term, "presentNum") <= 0) {
                continue;
            }
            long actId = Long.parseLong(Store.text(act, "pkId"));
            JsonArray goodsList = new JsonArray();
            for (JsonElement id : term.getAsJsonArray("giftGoodsIds")) {
                JsonObject row = goodsRow(c, c.record("goods", id.getAsString()), Store.text(Docs.defaultWarehouse(c), "pkId"));
                JsonObject gift = pick(row, "goodsName", "goodsStyleNum", "mainImgSrc", "salePrice", "tagPrice", "specgdsInventory");
                gift.addProperty("pkId", id.getAsLong());
                gift.addProperty("fkSaleActId", actId);
                JsonArray colors = new JsonArray();
                for (JsonObject color : list(row.getAsJsonArray("specRows"))) {
                    JsonArray sizes = new JsonArray();
                    for (JsonObject size : list(color.getAsJsonArray("spe2List"))) {
                        JsonObject out = pick(size, "specval1Name", "specval2Name", "salePrice", "tagPrice", "specgdsInventory", "specgdsImgSrc",
                                "goodsName", "styleNum:goodsStyleNum");
                        out.addProperty("pkId", size.get("fkSpecgdsId").getAsLong());
                        out.addProperty("fkGoodsId", id.getAsLong());
                        out.addProperty("fkSpecval1Id", colors.size() + 1);
                        sizes.add(out);
                    }
                    colors.add(o("specval1Name", Store.text(color, "specval1Name"), "fkSpecval1Id", colors.size() + 1, "spe2List", sizes));
                }
                gift.add("specRows", colors);
                goodsList.add(gift);
            }
            JsonArray terms = new JsonArray();
            terms.add(o("fkSaleActId", actId, "presentNum", num(term, "presentNum"), "actFavTerms", Docs.num(term, "actFavTerms"), "goodsSpec2List", goodsList));
            rows.add(o("pkId", actId, "saleActName", Store.text(act, "saleActName"), "saleActType", 0, "saleActFavTermss", terms));
        }
        return o("rows", rows);
    }

    // ---- sales

    /** A document line of the SKU. */
    private static JsonObject line(Call c, String specId, double qty, double price, String isPresent) {
        JsonObject goods = Docs.goodsOf(c, "pkId", specId);
        if (goods == null) {
            throw new Fail("商品不存在或已删除");
        }
        JsonObject spec = Docs.spec(goods, "pkId", specId);
        JsonObject line = Docs.line(goods, spec, qty, price);
        line.addProperty("pkId", c.store().newId());
        line.addProperty("barcode", Store.text(spec, "barcode"));
        line.addProperty("mainImgSrc", Docs.picture(goods));
        line.addProperty("tagPrice", price(goods, spec, "tagPrice"));
        line.addProperty("isPresent", "1".equals(isPresent) ? "1" : "0");
        return line;
    }

    /** The JSON object the app sent as an org.json.JSONObject ({"nameValuePairs": ...}), or as itself. */
    private static JsonObject plain(JsonElement e) {
        return e.getAsJsonObject().has("nameValuePairs") ? e.getAsJsonObject().getAsJsonObject("nameValuePairs") : e.getAsJsonObject();
    }

    /** 005016: a counter sale of the goods (listsGoods) and the gifts of its promotions (giftActGoods: activity to gifts). */
    private Object sell(Call c) {
        JsonObject member = c.str("buyerId").isEmpty() ? null : c.record("members", c.str("buyerId"));
        JsonArray lines = new JsonArray();
        for (JsonObject item : c.objects("listsGoods")) {
            lines.add(line(c, Store.text(item, "fkSpecgdsId"), Docs.num(item, "specgdsNum"), Docs.num(item, "salePrice"), Store.text(item, "isPresent")));
        }
        if (c.p.has("giftActGoods") && c.p.get("giftActGoods").isJsonObject()) {
            for (Map.Entry<String, JsonElement> act : plain(c.p.get("giftActGoods")).entrySet()) {
                JsonElement gifts = act.getValue();
                for (JsonElement e : gifts.isJsonObject() ? gifts.getAsJsonObject().getAsJsonArray("values") : gifts.getAsJsonArray()) {
                    JsonObject gift = plain(e);
                    lines.add(line(c, Store.text(gift, "fkSpecgdsId"), Docs.num(gift, "specgdsNum"), Docs.num(gift, "salePrice"), "1"));
                }
            }
        }
        if (lines.size() == 0) {
            throw new Fail("请选择商品");
        }
        double paid = 0, balance = 0;
        for (JsonObject pay : c.objects("payinfos")) {
            paid += DISCOUNTS.contains(Store.text(pay, "payTypeName")) ? 0 : Docs.num(pay, "payMoney");
            balance += "余额支付".equals(Store.text(pay, "payTypeName")) ? Docs.num(pay, "payMoney") : 0;
        }
        if (balance > 0 && Docs.num(member, "memberAmount") < balance) {
            throw new Fail("会员余额不足");
        }
        // paid by scan: the payment (SaleApi's stand-in of the provider) must be paid
        if (!c.str("playId").isEmpty() && !"1".equals(Store.text(c.record("payments", c.str("playId")), "status"))) {
            throw new Fail("支付尚未完成");
        }
        JsonObject staff = c.str("fkSalesmanId").isEmpty() ? c.user() : c.record("users", c.str("fkSalesmanId"));
        String house = c.str("fkWarehouseId").isEmpty() ? Store.text(Docs.defaultWarehouse(c), "pkId") : Store.text(c.record("warehouses", c.str("fkWarehouseId")), "pkId");
        JsonObject order = pick(c.p, "serviceTime", "remark", "orderChange", "orderReceiveMoney", "couponTicket", "buyerDiscount", "playId");
        order.addProperty("docNo", Docs.number(c, ORDERS, "LS"));
        order.addProperty("docDate", Docs.now());
        order.addProperty("docMoney", Docs.sum(list(lines), "money"));
        order.addProperty("docQty", Docs.sum(list(lines), "qty"));
        order.addProperty("paidMoney", paid);
        order.add("lines", lines);
        order.addProperty("warehouseId", house);
        order.addProperty("memberId", Store.text(member, "pkId"));
        order.addProperty("memberName", Store.text(member, "memberName"));
        order.addProperty("staffId", Store.text(staff, "pkId"));
        order.addProperty("staffName", Store.text(staff, "userName"));
        order.add("payinfos", c.array("payinfos"));
        order.addProperty("actAddIntegral", member == null ? 0 : c.num("actAddIntegral"));
        order.addProperty("source", "1");
        order = c.save(ORDERS, order);
        if (member != null) {
            member.addProperty("memberAmount", money(Docs.num(member, "memberAmount") - balance));
            member.addProperty("memberIntegral", String.valueOf(num(member, "memberIntegral") + c.num("actAddIntegral")));
        }
        if (!c.str("couponTicket").isEmpty()) {
            c.record("coupons", c.str("couponTicket")).addProperty("used", "1");
        }
        if (!c.str("playId").isEmpty()) {
            c.record("payments", c.str("playId")).addProperty("orderId", Store.text(order, "pkId"));
        }
        JsonArray out = new JsonArray();
        for (JsonObject line : lines(order)) {
            double taken = list(out).stream().filter(o -> Store.text(o, "specId").equals(Store.text(line, "specId"))).mapToDouble(o -> Docs.num(o, "qty")).sum();
            int qty = (int) Math.min(num(line, "qty"), Math.max(0, Docs.stock(c, house, Store.text(line, "goodsId"), Store.text(line, "specId")) - taken));
            line.addProperty("outQty", qty);
            if (qty > 0) {
                out.add(part(line, qty));
            }
        }
        move(c, order, house, out, -1);
        return o("pkId", Store.text(order, "pkId"));
    }

    /** The line with only the quantity that moves. */
    private static JsonObject part(JsonObject line, int qty) {
        JsonObject part = line.deepCopy();
        part.addProperty("qty", qty);
        return part;
    }

    /** Stock movements of the lines (each with the quantity that moves) for the document. */
    private static void move(Call c, JsonObject doc, String house, JsonArray lines, int sign) {
        JsonObject moving = pick(doc, "pkId", "docNo", "docDate");
        moving.add("lines", lines);
        Docs.move(c, moving, house, sign, sign < 0 ? ORDERS : RETURNS);
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static List<JsonObject> lines(JsonObject doc) {
        return Docs.objects(doc, "lines");
    }

    private static JsonObject line(JsonObject order, String lineId) {
        return lines(order).stream().filter(line -> Store.text(line, "pkId").equals(lineId)).findFirst()
                .orElseThrow(() -> new Fail("订单明细不存在"));
    }

    /** What was taken for the document: a sale's paidMoney, else its docMoney. */
    static double paid(JsonObject doc) {
        return Docs.num(doc, doc.has("paidMoney") ? "paidMoney" : "docMoney");
    }

    /** What a unit of the line was paid: its share of what was paid for the goods that were not gifts. */
    private static double paidPrice(JsonObject order, JsonObject line) {
        double sold = lines(order).stream().filter(l -> !"1".equals(Store.text(l, "isPresent"))).mapToDouble(l -> Docs.num(l, "money")).sum();
        return sold == 0 || "1".equals(Store.text(line, "isPresent")) ? 0 : Docs.num(line, "price") * paid(order) / sold;
    }

    /** The state of the order: the index of its list tab (STATES). */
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

    /** Whether the document holds the keyword where the search type looks: 0 its number, 1 its member's phone, 2-4 its lines' barcode, style or name, 5 its member. */
    private static boolean found(Call c, JsonObject doc, int type, String keyword) {
        String field = new String[]{"docNo", "telephone", "barcode", "styleNum", "goodsName", "memberName"}[Math.min(Math.max(type, 0), 5)];
        if (type >= 2 && type <= 4) {
            return lines(doc).stream().anyMatch(line -> Store.text(line, field).contains(keyword));
        }
        return Store.text(type == 1 ? c.store().get("members", Store.text(doc, "memberId")) : doc, field).contains(keyword);
    }

    /** A sale or a return as the lists show it. */
    private static JsonObject row(Call c, JsonObject doc) {
        boolean sale = !doc.has("returnType");
        int state = sale ? state(doc) : 2;
        JsonObject row = pick(doc, "pkId", "billCode:docNo", "salesmanName:staffName", "serviceTime:docDate", "remark", "buyerDiscount");
        row.addProperty("buyerName", Store.text(doc, "memberName").isEmpty() ? "散客" : Store.text(doc, "memberName"));
        row.addProperty("telephone", Store.text(c.store().get("members", Store.text(doc, "memberId")), "telephone"));
        row.addProperty("orderGoodsNum", String.valueOf(num(doc, "docQty")));
        row.addProperty("orderTotalMoney", money(Docs.num(doc, "docMoney")));
        row.addProperty("orderDisTotalMoney", money(paid(doc)));
        row.addProperty("payMoney", money(paid(doc)));
        // source 1: the counter; 0 (or none): the online store
        row.addProperty("source", num(doc, "source"));
        row.addProperty("orderHandleStatus", state == 0 ? 3 : state == 1 ? 5 : 4);
        row.addProperty("orderReturnStatus", state == 3 ? 2 : state == 4 ? 1 : 0);
        row.addProperty("orderRefundStatus", state == 8 ? 2 : state == 7 ? 1 : 0);
        row.addProperty("statusName", sale ? STATES[state] : "0".equals(Store.text(doc, "returnType")) ? "已退货" : "已退款");
        return row;
    }

    /** A sale or a return as the detail screens read it (005018, 005021): the row, its goods and its payments. */
    private static JsonObject detail(Call c, JsonObject doc) {
        JsonObject detail = row(c, doc);
        detail.addProperty("receivableAmount", "0.00");
        detail.addProperty("fkWarehouseId", Store.text(doc, "warehouseId"));
        JsonArray goods = new JsonArray();
        for (JsonObject line : lines(doc)) {
            JsonObject row = pick(line, GOODS);
            row.addProperty("pkId", Store.text(line, "pkId"));
            row.addProperty("salePrice", money(Docs.num(line, "price")));
            row.addProperty("specgdsNum", String.valueOf(num(line, "qty")));
            row.addProperty("isPresent", num(line, "isPresent"));
            goods.add(row);
        }
        detail.add("detailsList", goods);
        JsonArray pays = new JsonArray();
        for (JsonObject pay : Docs.objects(doc, "payinfos")) {
            JsonObject row = pick(pay, "payTypeName", "payTypeCode");
            row.addProperty("payMoney", money(Docs.num(pay, "payMoney")));
            pays.add(row);
        }
        detail.add("payinfoList", pays);
        return detail;
    }

    // ---- refunds and returns

    private static JsonObject returnHead(Call c, JsonObject order) {
        return o("fkWarehouseId", Store.text(order, "warehouseId"), "buyerName", Store.text(order, "memberName"), "buyerId", Store.text(order, "memberId"),
                "fkWarehouseName", Store.text(c.store().get("warehouses", Store.text(order, "warehouseId")), "warehouseName"), "isAllPay", "",
                "orderReciveMoney", money(paid(order)),
                "orderRefundMoney", money(Docs.sum(c.store().where(RETURNS, "orderId", Store.text(order, "pkId")), "docMoney")));
    }

    /** 005019: a refund (returnType 1) of what has not left the store, or a return (0) of goods that did, moved back in. */
    private Object saveReturn(Call c) {
        JsonObject order = c.record(ORDERS, c.str("fkSaleOrderId"));
        boolean goodsBack = c.num("returnType") == 0;
        String key = goodsBack ? "returnQty" : "refundQty";
        JsonArray lines = new JsonArray();
        for (JsonObject item : c.objects("listsGoods")) {
            int qty = num(item, "specgdsNum");
            JsonObject line = line(order, Store.text(item, "pkId"));
            int left = goodsBack ? num(line, "outQty") - num(line, "returnQty") : num(line, "qty") - num(line, "refundQty") - num(line, "outQty");
            if (qty > left) {
                throw new Fail((goodsBack ? "退货数量不能大于可退数量" : "退款数量不能大于未出库数量") + left);
            }
            if (qty > 0) {
                JsonObject back = part(line, qty);
                back.addProperty("lineId", Store.text(line, "pkId"));
                back.addProperty("money", qty * paidPrice(order, line));
                lines.add(back);
            }
        }
        if (lines.size() == 0) {
            throw new Fail("请选择退货商品");
        }
        JsonObject staff = c.str("fkSalesmanId").isEmpty() ? c.user() : c.record("users", c.str("fkSalesmanId"));
        JsonObject doc = pick(order, "warehouseId", "memberId", "memberName", "source", "orderId:pkId", "orderNo:docNo");
        doc.addProperty("docNo", c.str("billCode").isEmpty() ? Docs.number(c, RETURNS, goodsBack ? "TH" : "TK") : c.str("billCode"));
        doc.addProperty("docDate", Docs.now());
        doc.addProperty("docMoney", c.dec("orderReceiveMoney"));
        doc.addProperty("docQty", Docs.sum(list(lines), "qty"));
        doc.add("lines", lines);
        doc.addProperty("returnType", goodsBack ? "0" : "1");
        doc.addProperty("staffId", Store.text(staff, "pkId"));
        doc.addProperty("staffName", Store.text(staff, "userName"));
        doc.add("payinfos", c.array("payinfos"));
        doc.addProperty("remark", c.str("remark"));
        doc = c.save(RETURNS, doc);
        for (JsonObject back : lines(doc)) {
            JsonObject line = line(order, Store.text(back, "lineId"));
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
        for (String collection : new String[]{ORDERS, "onlineOrders"}) {
            for (JsonObject order : c.mine(collection)) {
                if (!c.str("keyword").isEmpty() && c.str("keyword").equals(Store.text(order, "writeOffCode")) && !order.has("writeOffTime")) {
                    order.addProperty("writeOffTime", Docs.now());
                    JsonObject found = detail(c, order);
                    found.addProperty("indicate", 1);
                    found.addProperty("statusName", "已核销");
                    found.addProperty("buyerPkId", Store.text(order, "memberId"));
                    found.add("saleOrderDetails", found.remove("detailsList"));
                    List<String> pays = new ArrayList<>();
                    list(found.getAsJsonArray("payinfoList")).forEach(pay -> pays.add(Store.text(pay, "payTypeName")));
                    found.addProperty("paytype", String.join(",", pays));
                    return found;
                }
            }
        }
        return o("indicate", 0);
    }

    /** 000003: the receipt of a sale (templType 101) or a return (102). */
    private static JsonObject receipt(Call c, JsonObject doc) {
        JsonObject house = c.store().get("warehouses", Store.text(doc, "warehouseId"));
        JsonArray rows = new JsonArray();
        double gifts = 0;
        for (JsonObject line : lines(doc)) {
            JsonObject row = pick(line, "styleNumber:styleNum", "goodsName", "color:colorName", "size:sizeName", "price:tagPrice");
            row.addProperty("number", String.valueOf(num(line, "qty")));
            row.addProperty("matunit", money(Docs.num(line, "tagPrice") == 0 ? 1 : Docs.num(line, "price") / Docs.num(line, "tagPrice")));
            row.addProperty("discountPrice", money(Docs.num(line, "price")));
            row.addProperty("subtotal", money(Docs.num(line, "money")));
            rows.add(row);
            gifts += "1".equals(Store.text(line, "isPresent")) ? Docs.num(line, "money") : 0;
        }
        JsonObject receipt = o("companyName", Store.text(c.store().get("orgs", c.org()), "orgName"), "companyAddress", Store.text(house, "fullAddress"),
                "companyMobi", Store.text(house, "warehouseKeeperTel"), "companyFoot", Store.text(doc, "remark"), "orderTime", Store.text(doc, "docDate"),
                "orderCode", Store.text(doc, "docNo"), "saleMmeber", Store.text(doc, "staffName"), "rows", rows,
                "orderDisTotalMoney", money(Docs.num(doc, "docMoney")), "disMoney", money(Docs.num(doc, "docMoney") - paid(doc)),
                "orderReceiveMoney", money(paid(doc)), "giveMoney", money(gifts),
                "orderChange", Store.text(doc, "orderChange").isEmpty() ? "0" : Store.text(doc, "orderChange"));
        JsonObject member = c.store().get("members", Store.text(doc, "memberId"));
        if (member != null) {
            receipt.add("members", o("vipCardNum", Store.text(member, "vipNumber"), "minMemberIntegral", Store.text(doc, "actAddIntegral"),
                    "memberIntegral", Store.text(member, "memberIntegral")));
        }
        return receipt;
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
        JsonObject template = null;
        for (JsonObject own : Query.of(c, c.mine("printTemplates")).eq("templType", "templType").all()) {
            template = own.getAsJsonObject("templParams");
        }
        if (template == null) {
            template = o("tplPlay", 1);
            for (String column : new String[]{"saleMember", "orderDate", "making", "telephone", "address", "remank", "styleNumber",
                    "goodsName", "unit", "color", "size", "tagPrice", "discountPrice", "number", "subtotal"}) {
                template.addProperty(column, "1");
            }
        }
        String party = Store.text(doc, "clientName") + Store.text(doc, "supplierName") + Store.text(doc, "memberName");
        Map<String, JsonObject> byGoods = new LinkedHashMap<>();
        JsonArray sizes = new JsonArray();
        for (JsonObject line : lines(doc)) {
            JsonArray pair = new JsonArray();
            pair.add(Store.text(line, "sizeName") + ":" + num(line, "qty"));
            byGoods.computeIfAbsent(Store.text(line, "goodsId"), k -> o("goodsName", Store.text(line, "goodsName"),
                    "goodsStyleNum", Store.text(line, "styleNum"), "row3", new JsonArray())).getAsJsonArray("row3")
                    .add(o("specval1Name", Store.text(line, "colorName"), "salePrice", Docs.num(line, "price"), "tagPrice", Store.text(line, "tagPrice"),
                            "specgdsNum", num(line, "qty"), "rows4", pair));
            if (!sizes.contains(new JsonPrimitive(Store.text(line, "sizeName")))) {
                sizes.add(Store.text(line, "sizeName"));
            }
        }
        JsonArray rows = new JsonArray();
        rows.add(o("className", "", "row1", sizes, "row2", Gateway.GSON.toJsonTree(byGoods.values())));
        return o("orgName", Store.text(c.store().get("orgs", c.org()), "orgName"), "billCode", Store.text(doc, "docNo"), "buyerName", party,
                "saleMember", party, "serviceTime", Store.text(doc, "docDate"), "makerName", Store.text(doc, "staffName"),
                "invOutUname", Store.text(doc, "staffName"), "remark", Store.text(doc, "remark"), "orderDisTotalMoney", Docs.num(doc, "docMoney"),
                "orderReceiveMoney", paid(doc), "templParams", template, "rows", rows);
    }

    // ---- helpers


    /** A new object with the record's fields as text, each named "name" or "newName:name". */
    private static JsonObject pick(JsonObject record, String... names) {
        JsonObject out = new JsonObject();
        for (String name : names) {
            out.addProperty(name.substring(0, name.indexOf(':') < 0 ? name.length() : name.indexOf(':')), Store.text(record, name.substring(name.indexOf(':') + 1)));
        }
        return out;
    }



    private static int num(JsonObject record, String key) {
        return (int) Math.round(Docs.num(record, key));
    }
}
