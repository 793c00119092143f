package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in back-end (Gateway): live selling. The org's live plans ("lives":
 * liveName, introduction, logoImg, logoTwoImg, startDate in ms, replayStatus, privacyStatus and
 * privacyCode, status 0 not started / 1 live / 2 ended, relayStatus 1 for a relay of another
 * anchor's live fkParentLiveId), the goods put on sale in each ("liveGoods": fkLiveId, fkGoodsId,
 * sortNum, recommend, purchaseLimitsNum, prices by SKU id), the coupons issued in each
 * ("liveCoupons": distributionMode 0 timed grab, 1 shopping bag) and the lucky wheel published in
 * each (the live's fkWheelId).
 * What the platform's console creates (coupons, lucky wheels "luckyWheels", relay plans) and what
 * the audience does elsewhere (viewers "liveViewers", shares "liveShares", wheel draws "luckyDraws",
 * orders "onlineOrders" with fkLiveId) come from the store as they were recorded; the push and the
 * room run on the LiteAV/IM stand-ins.
 */
class LiveApi implements Gateway.Area {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    @Override
    public void register(Gateway g) {
        // the plans by state (-1 all) and title, newest start first
        g.on("5000001", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject live : Query.of(c, c.mine("lives")).search("liveName", "liveName")
                    .where(l -> c.str("status").isEmpty() || c.num("status") < 0 || Store.text(l, "status").equals(c.str("status")))
                    .newest("startDate").page()) {
                rows.add(row(c, live));
            }
            JsonObject list = new JsonObject();
            if (!rows.isEmpty()) {
                list.add("row", Gateway.GSON.toJsonTree(rows));
            }
            return list;
        });
        // one not-started plan at a time; the anchor's last plan fills the new one
        g.on("5000041", c -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", openPlans(c).isEmpty() ? 0 : 1);
            return reply;
        });
        g.on("5000017", c -> {
            JsonObject anchor = anchor(c);
            List<JsonObject> lives = Query.of(c, c.mine("lives")).where(l -> !relay(l)).all();
            JsonObject last = lives.isEmpty() ? new JsonObject() : lives.get(lives.size() - 1);
            anchor.addProperty("logoImg", Store.text(last, "logoImg"));
            anchor.addProperty("lastLogoTwoImg", Store.text(last, "logoTwoImg"));
            anchor.addProperty("lastLiveName", Store.text(last, "liveName"));
            anchor.addProperty("lastIntroduction", Store.text(last, "introduction"));
            return anchor;
        });
        g.on("5000016", c -> {
            if (!openPlans(c).isEmpty()) {
                throw new Fail("每次只能创建一场未开始的直播计划哦~");
            }
            JsonObject live = c.p.deepCopy();
            live.addProperty("startDate", c.str("startDate").isEmpty() ? System.currentTimeMillis() : millis(c.str("startDate")));
            live.addProperty("status", 0);
            live.addProperty("relayStatus", 0);
            live.addProperty("fkAnchorId", Store.text(c.user(), "pkId"));
            live.addProperty("anchorName", Store.text(c.user(), "userName"));
            JsonObject saved = c.save("lives", live);
            JsonObject reply = new JsonObject();
            reply.addProperty("pkId", Store.text(saved, "pkId"));
            return reply;
        });
        // "enough" true stops going live: the org's traffic, where its console recorded one, is used up
        g.on("5000015", c -> {
            JsonObject org = c.store().get("orgs", c.org());
            JsonObject reply = new JsonObject();
            reply.addProperty("enough", org.has("liveFlow") && org.get("liveFlow").getAsDouble() <= 0);
            return reply;
        });
        // the chat rooms (one a running live) in use on the platform
        g.on("5000021", c -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("imGroupNum", String.valueOf(c.store().where("lives", "status", "1").size()));
            return reply;
        });
        // going live
        g.on("5000002", c -> {
            JsonObject live = live(c, "pkId");
            JsonObject info = new JsonObject();
            for (String key : new String[]{"logoImg", "liveName", "startDate", "introduction", "pkId"}) {
                info.add(key, live.get(key));
            }
            info.add("vsStoreAnchorDto", anchor(c));
            JsonObject reply = new JsonObject();
            reply.add("liveInfo", info);
            return reply;
        });
        g.on("5000010", c -> {
            JsonObject live = live(c, "pkId");
            if (Store.text(live, "status").equals("2")) {
                throw new Fail("直播已结束");
            }
            return stream(g, c, live, "push", live);
        });
        g.on("5000037", c -> {
            JsonObject relay = live(c, "pkId");
            return stream(g, c, relay, "play", c.store().get("lives", Store.text(relay, "fkParentLiveId")));
        });
        g.on("5000013", c -> {
            JsonObject live = live(c, "pkId");
            if (Store.text(live, "status").equals("2")) {
                throw new Fail("直播已结束");
            }
            live.addProperty("status", 1);
            if (!live.has("liveStartTime")) {
                live.addProperty("liveStartTime", Docs.now());
            }
            return null;
        });
        g.on("5000003", c -> {
            live(c, "pkId").addProperty("announcement", c.str("announcement"));
            return null;
        });
        g.on("5000033", c -> privacy(live(c, "fkLiveId")));
        g.on("5000027", c -> {
            JsonObject live = live(c, "fkLiveId");
            live.addProperty("privacyStatus", c.num("privacyStatus"));
            live.addProperty("privacyCode", c.str("privacyCode"));
            return privacy(live);
        });
        // the end, with the figures that the anchor's screen counted
        g.on("5000008", c -> {
            JsonObject live = live(c, "pkId");
            for (String key : new String[]{"liveTime", "users", "goodClickNum", "livePeakNumber"}) {
                if (c.p.has(key)) {
                    live.add(key, c.p.get(key));
                }
            }
            live.addProperty("status", 2);
            live.addProperty("liveEndTime", Docs.now());
            return null;
        });
        // the results, summed from the live's records
        g.on("5000009", c -> {
            JsonObject live = live(c, "pkId");
            String id = Store.text(live, "pkId");
            List<JsonObject> viewers = c.store().where("liveViewers", "fkLiveId", id);
            List<JsonObject> orders = c.store().where("onlineOrders", "fkLiveId", id);
            JsonObject info = new JsonObject();
            for (String key : new String[]{"liveName", "logoImg", "privacyStatus", "privacyCode", "videoUrl", "liveTime",
                    "goodClickNum", "livePeakNumber", "seeNum"}) {
                info.add(key, live.get(key));
            }
            info.addProperty("users", Math.max(viewers.size(), (int) Docs.num(live, "users")));
            info.addProperty("likeNum", (int) Docs.sum(viewers, "likes"));
            info.addProperty("shareNum", c.store().where("liveShares", "fkLiveId", id).size());
            info.addProperty("orderNum", orders.size());
            info.addProperty("liveBuyNum", (int) Docs.sum(orders, "docQty"));
            info.addProperty("orderAmount", Docs.sum(orders, "docMoney"));
            info.addProperty("liveDateTime", Store.text(live, "liveStartTime"));
            info.addProperty("recodingTime", seconds(Store.text(live, "liveTime")) / 60);
            info.addProperty("replayStatus", live.has("videoDeleted") ? 1 : 0);
            return info;
        });
        g.on("5000028", c -> {
            JsonObject live = live(c, "fkLiveId");
            live.addProperty("seeNum", (int) Docs.num(live, "seeNum") + 1);
            return null;
        });
        g.on("5000029", c -> {
            live(c, "fkLiveId").addProperty("videoDeleted", Docs.now());
            return null;
        });
        // a live left running
        g.on("5000007", c -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("livePkid", 0);
            for (JsonObject live : c.store().where("lives", "status", "1")) {
                if (Store.text(live, "fkAnchorId").equals(Store.text(c.user(), "pkId"))) {
                    JsonObject anchor = anchor(c);
                    reply.add("livePkid", live.get("pkId"));
                    reply.add("relayStatus", live.get("relayStatus"));
                    reply.add("anchorName", anchor.get("name"));
                    reply.add("anchorLogo", anchor.get("userLogo"));
                }
            }
            return reply;
        });
        // the live's goods
        g.on("5000012", c -> {
            String id = goodsLive(live(c, "pkId"));
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> onSale = Query.of(c, liveGoods(c, id)).where(lg -> goods(c, lg) != null
                    && Store.text(goods(c, lg), "goodsName").contains(c.str("keyword"))).all();
            onSale.sort(Comparator.comparingInt(lg -> lg.get("sortNum").getAsInt()));
            for (JsonObject lg : Query.of(c, onSale).page()) {
                JsonObject goods = goods(c, lg);
                double stock = Docs.stock(c, null, Store.text(goods, "pkId"), null);
                double min = Double.MAX_VALUE;
                for (Map.Entry<String, JsonElement> price : lg.getAsJsonObject("prices").entrySet()) {
                    min = Math.min(min, price.getValue().getAsDouble());
                }
                JsonObject row = goodsRow(goods);
                row.add("goodsImg", row.get("mainImgSrc"));
                row.addProperty("livePrice", min);
                row.addProperty("minLiveSalePrice", min);
                row.addProperty("goodsInv", (int) stock);
                row.addProperty("isStockout", stock > 0 ? "0" : "1");
                row.add("recommend", lg.get("recommend"));
                row.add("sortNum", lg.get("sortNum"));
                rows.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("goodsTotal", onSale.size());
            reply.add("goodList", Gateway.GSON.toJsonTree(rows));
            return reply;
        });
        g.on("5000018", c -> {
            List<JsonObject> listed = liveGoods(c, Store.text(live(c, "fkLiveId"), "pkId"));
            List<JsonObject> rest = Query.of(c, c.mine("goods")).keyword("goodsName", "styleNum")
                    .where(goods -> listed.stream().noneMatch(lg -> Store.text(lg, "fkGoodsId").equals(Store.text(goods, "pkId")))).all();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : Query.of(c, rest).page()) {
                rows.add(goodsRow(goods));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("goodsTotal", rest.size());
            reply.add("rows", Gateway.GSON.toJsonTree(rows));
            return reply;
        });
        g.on("5000014", c -> specs(c, live(c, "fkLiveId"), c.record("goods", c.str("fkGoodsId"))));
        g.on("5000006", c -> {
            JsonObject live = live(c, "fkLiveId");
            c.record("goods", c.str("fkGoodsId"));
            JsonObject lg = liveGood(c, Store.text(live, "pkId"), c.str("fkGoodsId"));
            if (lg == null) {
                lg = new JsonObject();
                lg.addProperty("fkLiveId", Store.text(live, "pkId"));
                lg.addProperty("fkGoodsId", c.str("fkGoodsId"));
                lg.addProperty("recommend", 0);
                lg.addProperty("sortNum", liveGoods(c, Store.text(live, "pkId")).size() + 1);
                lg = c.save("liveGoods", lg);
            }
            JsonObject prices = new JsonObject();
            for (JsonObject price : c.objects("liveGoodsList")) {
                prices.addProperty(Store.text(price, "fkSpecgdsId"), Double.parseDouble(Store.text(price, "livePrice")));
            }
            lg.add("prices", prices);
            lg.addProperty("purchaseLimitsNum", c.str("purchaseLimitsNum"));
            return null;
        });
        g.on("5000019", c -> {
            listedGood(c).addProperty("recommend", c.num("recommend"));
            return null;
        });
        g.on("5000020", c -> c.store().remove("liveGoods", Store.text(listedGood(c), "pkId")));
        // the org's coupons (as its console made them), with what this live has issued
        g.on("5000030", c -> {
            String id = Store.text(live(c, "fkLiveId"), "pkId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject coupon : c.mine("coupons")) {
                JsonObject row = coupon(coupon);
                row.addProperty("fkLiveId", Integer.parseInt(id));
                row.addProperty("couponStatus", issued(c, id, 1, Store.text(coupon, "pkId")) != null ? 1 : 0);
                row.addProperty("timeLimitCouponStatus", issued(c, id, 0, Store.text(coupon, "pkId")) != null ? 1 : 0);
                rows.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("rows", Gateway.GSON.toJsonTree(rows));
            return reply;
        });
        g.on("5000031", c -> {
            List<JsonObject> coupons = c.objects("saveCoupon");
            for (JsonObject coupon : coupons) {
                String id = Store.text(live(c, coupon, "fkLiveId"), "pkId");
                c.record("coupons", Store.text(coupon, "fkActTermsId"));
                cancel(c, id, coupon.get("distributionMode").getAsInt());
            }
            for (JsonObject coupon : coupons) {
                coupon.addProperty("couponTime", System.currentTimeMillis());
                c.save("liveCoupons", coupon);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("couponTime", System.currentTimeMillis());
            return reply;
        });
        g.on("5000034", c -> {
            cancel(c, Store.text(live(c, "fkLiveId"), "pkId"), c.num("distributionMode"));
            return null;
        });
        g.on("5000035", c -> {
            String id = Store.text(live(c, "fkLiveId"), "pkId");
            JsonObject grab = null;
            for (JsonObject issued : c.mine("liveCoupons")) {
                if (Store.text(issued, "fkLiveId").equals(id) && Store.text(issued, "distributionMode").equals("0")) {
                    grab = issued;
                }
            }
            if (grab == null) {
                JsonObject none = new JsonObject();
                none.addProperty("fkActTermsId", 0);
                return none;
            }
            JsonObject row = coupon(c.record("coupons", Store.text(grab, "fkActTermsId")));
            for (String key : new String[]{"robNum", "countDown", "fkLiveId"}) {
                row.add(key, grab.get(key));
            }
            row.addProperty("couponTime", System.currentTimeMillis());
            row.addProperty("couponRobTime", grab.get("couponTime").getAsLong() + grab.get("countDown").getAsLong() * 60000);
            row.addProperty("couponSendNum", 0);
            row.add("memberIdList", new JsonArray());
            return row;
        });
        // the org's lucky wheels (as its console made them); one published in a live at a time
        g.on("5000042", c -> {
            JsonObject live = live(c, "fkLiveId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject wheel : c.mine("luckyWheels")) {
                rows.add(wheel(c, live, wheel));
            }
            JsonObject reply = new JsonObject();
            reply.add("row", Gateway.GSON.toJsonTree(rows));
            return reply;
        });
        g.on("5000043", c -> {
            JsonObject live = live(c, "fkLiveId");
            c.record("luckyWheels", c.str("fkSaleActId"));
            live.addProperty("fkWheelId", c.num("sendStatus") == 1 ? c.str("fkSaleActId") : "");
            JsonObject reply = new JsonObject();
            reply.addProperty("sendStatus", c.num("sendStatus"));
            return reply;
        });
        g.on("5000044", c -> {
            JsonObject live = live(c, "fkLiveId");
            List<JsonObject> wheels = c.mine("luckyWheels");
            JsonObject shown = null;
            for (JsonObject wheel : wheels) {
                if (shown == null || Store.text(wheel, "pkId").equals(Store.text(live, "fkWheelId"))) {
                    shown = wheel;
                }
            }
            return shown == null ? new JsonObject() : wheel(c, live, shown);
        });
        // relaying another anchor's live
        g.on("5000039", c -> {
            JsonObject parent = c.store().get("lives", Store.text(live(c, "fkLiveId"), "fkParentLiveId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("parentStatus", parent == null ? 2 : parent.get("status").getAsInt());
            return reply;
        });
        g.on("5000040", c -> {
            JsonObject relay = live(c, "fkLiveId");
            relay.addProperty("isShowCostPriceLowGoods", c.num("isShowCostPriceLowGoods"));
            relay.addProperty("fkAnchorId", Store.text(c.user(), "pkId"));
            JsonObject anchor = anchor(c);
            anchor.addProperty("livePkid", relay.get("pkId").getAsInt());
            return anchor;
        });
        // the share card (with the live's link as a QR code) and the sharers by viewers brought
        g.on("5000038", c -> share(g, c));
        g.on("5000022", c -> share(g, c));
        g.on("5000023", c -> {
            String id = Store.text(live(c, "fkLiveId"), "pkId");
            Map<String, JsonObject> sharers = new LinkedHashMap<>();
            for (JsonObject share : c.store().where("liveShares", "fkLiveId", id)) {
                JsonObject sharer = sharers.computeIfAbsent(Store.text(share, "memberId"), k -> {
                    JsonObject row = new JsonObject();
                    row.add("memberUserName", share.get("memberUserName"));
                    row.add("memberUserLogo", share.get("memberUserLogo"));
                    row.addProperty("shareNumber", 0);
                    return row;
                });
                sharer.addProperty("shareNumber", sharer.get("shareNumber").getAsInt() + 1);
            }
            List<JsonObject> rows = new ArrayList<>(sharers.values());
            rows.sort(Comparator.comparingInt((JsonObject r) -> r.get("shareNumber").getAsInt()).reversed());
            JsonObject reply = new JsonObject();
            reply.add("rows", Gateway.GSON.toJsonTree(Query.of(c, rows).page()));
            return reply;
        });
        g.on("5000024", c -> {
            JsonObject reply = new JsonObject();
            reply.add("row", Gateway.GSON.toJsonTree(c.store().where("liveViewers", "fkLiveId", Store.text(live(c, "fkLiveId"), "pkId"))));
            return reply;
        });
    }

    /** The org's live whose pkId the parameter names. */
    private static JsonObject live(Call c, String param) {
        return live(c, c.p, param);
    }

    private static JsonObject live(Call c, JsonObject fields, String param) {
        return c.record("lives", Store.text(fields, param));
    }

    private static boolean relay(JsonObject live) {
        return Store.text(live, "relayStatus").equals("1");
    }

    private static List<JsonObject> openPlans(Call c) {
        return Query.of(c, c.store().where("lives", "status", "0")).where(l -> !relay(l)
                && Store.text(l, "fkAnchorId").equals(Store.text(c.user(), "pkId"))).all();
    }

    /** The user as the anchor: name, picture, pkId. */
    private static JsonObject anchor(Call c) {
        JsonObject user = c.user();
        JsonObject anchor = new JsonObject();
        anchor.add("pkId", user.get("pkId"));
        anchor.addProperty("name", Store.text(user, "userName"));
        String avatar = Store.text(user, "avatar");
        anchor.addProperty("userLogo", avatar.isEmpty() ? Store.text(c.store().get("orgs", c.org()), "logo") : avatar);
        anchor.addProperty("introduction", Store.text(user, "introduction"));
        return anchor;
    }

    /** A plan as the list shows it: a replay where one was recorded, a relay with its source's state. */
    private static JsonObject row(Call c, JsonObject live) {
        JsonObject row = live.deepCopy();
        row.remove("privacyCode");
        row.addProperty("replayStatus", Store.text(live, "videoUrl").isEmpty() ? 0 : 1);
        JsonObject parent = relay(live) ? c.store().get("lives", Store.text(live, "fkParentLiveId")) : null;
        if (parent != null) {
            row.add("anchorName", parent.get("anchorName"));
            row.add("parentStatus", parent.get("status"));
        }
        return row;
    }

    private static JsonObject privacy(JsonObject live) {
        JsonObject reply = new JsonObject();
        reply.addProperty("privacyStatus", (int) Docs.num(live, "privacyStatus"));
        reply.addProperty("privacyCode", Store.text(live, "privacyCode"));
        return reply;
    }

    /** The push (or, for a relay, the play) address of a live's stream on this machine, and its room. */
    private static JsonObject stream(Gateway g, Call c, JsonObject live, String kind, JsonObject source) {
        if (source == null) {
            throw new Fail("转播的直播不存在");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("result", g.url().replace("http", "rtmp") + "/live/" + kind + "/live_" + Store.text(source, "pkId"));
        reply.addProperty("userSig", c.session());
        reply.addProperty("liveId", "live_" + Store.text(live, "pkId"));
        reply.add("privacyStatus", live.get("privacyStatus"));
        reply.add("privacyCode", live.get("privacyCode"));
        reply.addProperty("livePopularityBase", (int) Docs.num(live, "livePopularityBase"));
        return reply;
    }

    /** The live whose goods a live sells: a relay sells those of the live it relays. */
    private static String goodsLive(JsonObject live) {
        return relay(live) ? Store.text(live, "fkParentLiveId") : Store.text(live, "pkId");
    }

    private static List<JsonObject> liveGoods(Call c, String liveId) {
        return c.store().where("liveGoods", "fkLiveId", liveId);
    }

    private static JsonObject liveGood(Call c, String liveId, String goodsId) {
        for (JsonObject lg : liveGoods(c, liveId)) {
            if (Store.text(lg, "fkGoodsId").equals(goodsId)) {
                return lg;
            }
        }
        return null;
    }

    private static JsonObject listedGood(Call c) {
        JsonObject lg = liveGood(c, Store.text(live(c, "fkLiveId"), "pkId"), c.str("fkGoodsId"));
        if (lg == null) {
            throw new Fail("该商品不在直播间");
        }
        return lg;
    }

    private static JsonObject goods(Call c, JsonObject liveGood) {
        return c.store().get("goods", Store.text(liveGood, "fkGoodsId"));
    }

    private static JsonObject goodsRow(JsonObject goods) {
        JsonObject row = new JsonObject();
        row.add("fkGoodsId", goods.get("pkId"));
        row.add("goodsName", goods.get("goodsName"));
        row.addProperty("mainImgSrc", Docs.picture(goods));
        row.addProperty("goodsSalePrice", Docs.num(goods, "salePrice"));
        row.addProperty("goodsTagPrice", Docs.num(goods, "tagPrice"));
        return row;
    }

    /** A goods item's SKUs for the live price: by colour (and size), with stock and the live's prices. */
    private static JsonObject specs(Call c, JsonObject live, JsonObject goods) {
        JsonObject lg = liveGood(c, goodsLive(live), Store.text(goods, "pkId"));
        JsonObject prices = lg == null ? new JsonObject() : lg.getAsJsonObject("prices");
        Map<String, JsonObject> colours = new LinkedHashMap<>();
        boolean sizes = false;
        int stock = 0;
        for (JsonElement e : Docs.array(goods, "gdsSpecList")) {
            JsonObject sku = e.getAsJsonObject();
            JsonObject spec = new JsonObject();
            spec.add("fkSpecgdsId", sku.get("pkId"));
            spec.add("costPrice", sku.get("costPrice"));
            spec.add("salePrice", sku.get("salePrice"));
            spec.add("specImg", sku.get("specgdsImgSrc"));
            spec.add("livePrice", prices.get(Store.text(sku, "pkId")));
            int inventory = (int) Docs.stock(c, null, Store.text(goods, "pkId"), Store.text(sku, "pkId"));
            spec.addProperty("inventory", inventory);
            stock += inventory;
            JsonObject colour = colours.computeIfAbsent(Store.text(sku, "specval1Name"), name -> {
                JsonObject row = spec.deepCopy();
                row.addProperty("specval1Name", name);
                row.add("spe2List", new JsonArray());
                return row;
            });
            if (!Store.text(sku, "specval2Name").isEmpty()) {
                sizes = true;
                spec.add("specval2Name", sku.get("specval2Name"));
                colour.getAsJsonArray("spe2List").add(spec);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("existSpec", sizes ? 2 : colours.containsKey("") || colours.isEmpty() ? 0 : 1);
        reply.add("goodId", goods.get("pkId"));
        reply.add("goodName", goods.get("goodsName"));
        reply.add("styleNum", goods.get("styleNum"));
        reply.addProperty("mainImg", Docs.picture(goods));
        reply.addProperty("goodsInventory", String.valueOf(stock));
        reply.addProperty("recommend", lg == null ? "0" : Store.text(lg, "recommend"));
        reply.addProperty("purchaseLimitsNum", Store.text(lg, "purchaseLimitsNum"));
        reply.add("specRows", Gateway.GSON.toJsonTree(new ArrayList<>(colours.values())));
        return reply;
    }

    private static JsonObject coupon(JsonObject coupon) {
        JsonObject row = coupon.deepCopy();
        row.add("fkActTermsId", coupon.get("pkId"));
        row.remove("pkId");
        return row;
    }

    private static JsonObject issued(Call c, String liveId, int mode, String couponId) {
        for (JsonObject issued : c.mine("liveCoupons")) {
            if (Store.text(issued, "fkLiveId").equals(liveId) && issued.get("distributionMode").getAsInt() == mode
                    && Store.text(issued, "fkActTermsId").equals(couponId)) {
                return issued;
            }
        }
        return null;
    }

    private static void cancel(Call c, String liveId, int mode) {
        for (JsonObject issued : c.mine("liveCoupons")) {
            if (Store.text(issued, "fkLiveId").equals(liveId) && issued.get("distributionMode").getAsInt() == mode) {
                c.store().remove("liveCoupons", Store.text(issued, "pkId"));
            }
        }
    }

    /** A lucky wheel with its prizes left after the audience's draws, and whether the live shows it. */
    private static JsonObject wheel(Call c, JsonObject live, JsonObject wheel) {
        JsonObject row = wheel.deepCopy();
        row.add("fkSaleActId", wheel.get("pkId"));
        row.addProperty("sendStatus", Store.text(wheel, "pkId").equals(Store.text(live, "fkWheelId")) ? 1 : 0);
        List<JsonObject> draws = c.store().where("luckyDraws", "fkSaleActId", Store.text(wheel, "pkId"));
        for (JsonElement e : row.getAsJsonArray("saleActPrizeList")) {
            JsonObject prize = e.getAsJsonObject();
            long won = draws.stream().filter(d -> Store.text(d, "prizeName").equals(Store.text(prize, "turntablePrizeName1"))).count();
            prize.addProperty("turntablePrizeSurplusNum", prize.get("turntablePrizeNum").getAsInt() - won);
        }
        return row;
    }

    /** The share card: title, start, cover and the live's link as a QR code picture. */
    private static JsonObject share(Gateway g, Call c) throws Exception {
        JsonObject live = live(c, "fkLiveId");
        String key = "live-" + Store.text(live, "pkId") + "-qr.png";
        BitMatrix matrix = new QRCodeWriter().encode(g.url() + "/live.html?pkId=" + Store.text(live, "pkId"), BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        g.files.put(key, png.toByteArray());
        JsonObject reply = new JsonObject();
        reply.add("liveName", live.get("liveName"));
        reply.add("startDate", live.get("startDate"));
        reply.addProperty("startDateStr", new SimpleDateFormat(TIME, Locale.CHINA).format(live.get("startDate").getAsLong()).substring(0, 16));
        reply.add("logoImg", live.get("logoImg"));
        reply.addProperty("codeSrc", g.fileUrl(key));
        reply.addProperty("fkStoreId", Integer.parseInt(c.org()));
        reply.addProperty("storeLogo", Store.text(c.store().get("orgs", c.org()), "logo"));
        return reply;
    }

    private static long millis(String time) throws ParseException {
        return new SimpleDateFormat(TIME, Locale.CHINA).parse(time).getTime();
    }

    /** "HH:mm:ss" (as the anchor's screen counts it) in seconds. */
    private static int seconds(String time) {
        int seconds = 0;
        for (String part : time.isEmpty() ? new String[0] : time.split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part.trim());
        }
        return seconds;
    }
}
