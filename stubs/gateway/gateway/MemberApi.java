package gateway;

import static gateway.Docs.money;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Part of the stand-in back-end (Gateway): members, e-share, promotion and settings.
 * <ul>
 * <li>Members ("members"): the app's own (source "1", saved by 4000010) and the online store's
 * (source "0"); their grades ("memberLevels": name, discount, isDefault) are the PC console's.
 * A member's balance (memberAmount) starts at initAmount and grows with each top-up
 * ("memberRecharges"); what a member bought is summed from the store and online orders that
 * name the member (memberId).</li>
 * <li>E-share articles ("eshareArticles") and the sign-ups to their events ("eshareSignups":
 * articleId, code, phone) come from the platform's console and its web pages.</li>
 * <li>The promotion programme: its texts ("promotionRules") and grades ("promotionLevels":
 * levelName, minEmoney) and the e-coins it awards ("emoneys", by fkExtendUserId) are the
 * platform's; a user who applies becomes a promoter ("promoters"), whose shares are counted
 * ("promoterShares").</li>
 * <li>The barcode mode (2000023) is kept in the org's settings ("options"), which 001009 reads.</li>
 * </ul>
 */
class MemberApi implements Gateway.Area {

    private static final String[][] PAY_NAMES = {{"cur_pay", "现金支付"}, {"card_pay", "刷卡"},
            {"alipay_pay", "支付宝"}, {"wechat_pay", "微信支付"}};

    @Override
    public void register(Gateway g) {
        g.on("4000005", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject member : Query.of(c, c.mine("members")).eq("source", "source").all()) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"pkId", "memberName", "telephone", "source", "wechatFlag", "isShare", "payPassword"}) {
                    row.addProperty(key, Store.text(member, key));
                }
                JsonObject level = level(c, member);
                row.addProperty("levelName", Store.text(level, "name"));
                row.addProperty("discount", Store.text(level, "discount"));
                rows.add(row);
            }
            return rows;
        });
        // a new member's VIP card number, and the user as its salesperson
        g.on("4000008", c -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("vipNumber", String.format("VIP%s%04d", c.org(), c.mine("members").size() + 1));
            reply.addProperty("userId", Store.text(c.user(), "pkId"));
            reply.addProperty("userName", Store.text(c.user(), "userName"));
            return reply;
        });
        g.on("4000009", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject level : Query.of(c, c.mine("memberLevels")).keyword("name").all()) {
                JsonObject row = level.deepCopy();
                row.addProperty("id", Store.text(level, "pkId"));
                rows.add(row);
            }
            return rows;
        });
        g.on("4000010", c -> {
            if (c.str("memberName").isEmpty() || c.str("telephone").isEmpty()) {
                throw new Fail("会员姓名和手机号码不能为空");
            }
            for (JsonObject other : c.store().where("members", "telephone", c.str("telephone"))) {
                if (Store.text(other, "orgId").equals(c.org()) && !Store.text(other, "pkId").equals(c.str("pkId"))) {
                    throw new Fail("该手机号码已是会员");
                }
            }
            JsonObject member = c.p.deepCopy();
            member.addProperty("fullAddress", c.str("detailAddress"));
            if (c.str("pkId").isEmpty()) {
                member.addProperty("source", "1");
                member.addProperty("createTime", Docs.now());
                member.addProperty("memberAmount", money(c.dec("initAmount")));
                member.addProperty("memberIntegral", c.str("initPoint"));
            }
            return c.save("members", member);
        });
        g.on("4000006", c -> detail(c));
        g.on("4000007", c -> detail(c));
        // the online store's member: only its grade changes here
        g.on("4000011", c -> {
            JsonObject member = c.record("members", c.str("memberId"));
            member.addProperty("fkLevelId", c.record("memberLevels", c.str("fkLevelId")).get("pkId").getAsString());
            return null;
        });
        g.on("4000003", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject member : c.mine("members")) {
                if (Store.text(member, "telephone").equals(c.str("phone"))) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"pkId", "memberName", "memberAmount"}) {
                        row.addProperty(key, Store.text(member, key));
                    }
                    rows.add(row);
                }
            }
            return rows;
        });
        g.on("4000004", c -> {
            JsonObject member = c.record("members", c.str("memberId"));
            double amount = c.dec("payMoneyTotal");
            if (amount <= 0) {
                throw new Fail("充值金额必须大于0");
            }
            String pay = c.str("payKeys");
            for (String[] name : PAY_NAMES) {
                pay = pay.equals(name[0]) ? name[1] : pay;
            }
            JsonObject recharge = new JsonObject();
            recharge.addProperty("memberId", Store.text(member, "pkId"));
            recharge.addProperty("payKeys", c.str("payKeys"));
            recharge.addProperty("payMoneyTotal", money(amount));
            recharge.addProperty("payMoneyDetail", pay + ":" + money(amount));
            recharge.addProperty("createUserName", Store.text(c.user(), "userName"));
            recharge.addProperty("createTime", Docs.now());
            c.save("memberRecharges", recharge);
            member.addProperty("memberAmount", money(Docs.num(member, "memberAmount") + amount));
            return null;
        });
        g.on("4000002", c -> {
            List<JsonObject> rows = Query.of(c, c.mine("memberRecharges")).eq("memberId", "memberId").newest("createTime").all();
            JsonObject reply = new JsonObject();
            reply.addProperty("payMoneyTotal", money(Docs.sum(rows, "payMoneyTotal")));
            reply.add("rows", Gateway.GSON.toJsonTree(Query.of(c, rows).page()));
            return reply;
        });
        g.on("002030", c -> Query.of(c, c.store().all("eshareArticles")).newest("artShareTime").page());
        // an event sign-up, found by its code or phone, is verified once
        g.on("002031", c -> {
            for (JsonObject signup : c.store().where("eshareSignups", "articleId", c.str("articleId"))) {
                if ((!c.str("code").isEmpty() && c.str("code").equals(Store.text(signup, "code")))
                        || (!c.str("phone").isEmpty() && c.str("phone").equals(Store.text(signup, "phone")))) {
                    if (!Store.text(signup, "verifyTime").isEmpty()) {
                        throw new Fail("该报名已验证过");
                    }
                    signup.addProperty("verifyTime", Docs.now());
                    JsonObject reply = new JsonObject();
                    reply.addProperty("msg", "验证成功：" + Store.text(signup, "name"));
                    return reply;
                }
            }
            throw new Fail("没有该报名信息");
        });
        g.on("500001", c -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("isExtend", String.valueOf(promoter(c) != null));
            return reply;
        });
        g.on("500002", c -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("indexImage", Store.text(rules(c), "indexImage"));
            reply.addProperty("applyContentDescr", Store.text(rules(c), "applyContentDescr"));
            reply.addProperty("userName", Store.text(c.user(), "userName"));
            reply.addProperty("telephone", Store.text(c.user(), "userTel"));
            return reply;
        });
        g.on("500003", c -> {
            if (promoter(c) != null) {
                throw new Fail("您已是推广大使");
            }
            JsonObject promoter = new JsonObject();
            promoter.addProperty("userId", Store.text(c.user(), "pkId"));
            promoter.addProperty("extendName", c.str("name"));
            promoter.addProperty("phone", c.str("phone"));
            promoter.addProperty("extendCode", "TG" + Store.text(c.user(), "pkId"));
            promoter.addProperty("createTime", Docs.now());
            return c.save("promoters", promoter);
        });
        // the invite: its link (the registration page with my code) and the platform's poster
        g.on("500004", c -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("codeImage", Store.text(rules(c), "posterImage"));
            reply.addProperty("qrcoderSrc", g.url() + "/league.html?action=join&extendCode=" + Store.text(myPromoter(c), "extendCode"));
            return reply;
        });
        g.on("500013", c -> {
            JsonObject share = new JsonObject();
            share.addProperty("userId", Store.text(myPromoter(c), "userId"));
            share.addProperty("createTime", Docs.now());
            return c.save("promoterShares", share);
        });
        g.on("500007", c -> {
            JsonObject promoter = myPromoter(c);
            List<JsonObject> coins = coins(c);
            List<JsonObject> paid = Query.of(c, coins).where(e -> !Store.text(e, "emoneySource").equals("3")).all();
            double emoney = Docs.sum(coins, "emoney");
            JsonObject reply = new JsonObject();
            reply.addProperty("extendName", Store.text(promoter, "extendName"));
            reply.addProperty("extendCode", Store.text(promoter, "extendCode"));
            reply.addProperty("mgr", Integer.parseInt("0" + Store.text(c.user(), "isMgr")));
            reply.addProperty("share", c.store().where("promoterShares", "userId", Store.text(promoter, "userId")).size());
            reply.addProperty("advisory", 0);
            reply.addProperty("register", coins.size() - paid.size());
            reply.addProperty("payAccNum", paid.stream().map(e -> Store.text(e, "userLoginName")).distinct().count());
            reply.addProperty("pay", paid.size());
            reply.addProperty("payMoney", (int) Docs.sum(paid, "payMoney"));
            reply.addProperty("emoney", (int) emoney);
            String levelName = "";
            double reached = -1;
            for (JsonObject level : c.store().all("promotionLevels")) {
                double min = Docs.num(level, "minEmoney");
                if (min <= emoney && min > reached) {
                    reached = min;
                    levelName = Store.text(level, "levelName");
                }
            }
            reply.addProperty("levelName", levelName);
            return reply;
        });
        g.on("500009", c -> {
            JsonObject reply = new JsonObject();
            reply.add("lists", Gateway.GSON.toJsonTree(Query.of(c, coins(c)).newest("createTime").all()));
            return reply;
        });
        // the barcode mode, in the org's own copy of the platform's settings that 001009 reads
        g.on("2000023", c -> {
            JsonObject own = c.store().first("options", "orgId", c.org());
            if (own == null) {
                own = c.store().first("options", "orgId", "").deepCopy();
                own.remove("pkId");
                own.addProperty("orgId", c.org());
                c.store().insert("options", own);
            }
            own.addProperty("barCodeDistinguish", c.str("barCodeDistinguish"));
            return null;
        });
        g.on("500005", c -> text(c, "extendContent"));
        g.on("500006", c -> text(c, "ruleContent"));
        g.on("500008", c -> text(c, "levelContent"));
    }


    /** The member's grade, or an empty one. */
    private static JsonObject level(Call c, JsonObject member) {
        JsonObject level = c.store().get("memberLevels", Store.text(member, "fkLevelId"));
        return level != null && c.org().equals(Store.text(level, "orgId")) ? level : new JsonObject();
    }

    /** A member as the detail screens read it: the saved fields, the grade, the children and what the member bought. */
    private static JsonObject detail(Call c) {
        JsonObject member = c.record("members", c.str("memberId")).deepCopy();
        JsonObject level = level(c, member);
        member.addProperty("levelId", Store.text(level, "pkId"));
        member.addProperty("levelName", Store.text(level, "name"));
        member.addProperty("discount", Store.text(level, "discount"));
        JsonObject seller = c.store().get("users", Store.text(member, "saleMember"));
        member.addProperty("userName", Store.text(seller, "userName"));
        for (String key : new String[]{"provinceName", "cityName", "areaName"}) {
            member.addProperty(key, Store.text(member, key));
        }
        JsonArray babies = new JsonArray();
        String[] names = Store.text(member, "babyNames").split(",", -1);
        String[] births = Store.text(member, "babyBirthdays").split(",", -1);
        String[] sexes = Store.text(member, "babySexs").split(",", -1);
        for (int i = 0; i < births.length; i++) {
            String name = i < names.length ? names[i].trim() : "";
            String birth = births[i].equals("-") ? "" : births[i];
            if (!name.isEmpty() && !name.equals("-") || !birth.isEmpty()) {
                JsonObject baby = new JsonObject();
                baby.addProperty("babyName", name.equals("-") ? "" : name);
                baby.addProperty("babyBirthday", birth);
                baby.addProperty("babySex", i < sexes.length ? sexes[i] : "0");
                babies.add(baby);
            }
        }
        member.add("rows", babies);
        List<JsonObject> orders = c.mine("storeOrders");
        orders.addAll(c.mine("onlineOrders"));
        orders.removeIf(o -> !Store.text(o, "memberId").equals(Store.text(member, "pkId")));
        double total = Docs.sum(orders, "docMoney");
        double qty = Docs.sum(orders, "docQty");
        member.addProperty("consumeNum", String.valueOf(orders.size()));
        member.addProperty("consumeMoneyTotal", money(total));
        member.addProperty("consumeGoodsNum", String.valueOf((long) qty));
        member.addProperty("kdj", money(orders.isEmpty() ? 0 : total / orders.size()));
        member.addProperty("kdjj", money(qty == 0 ? 0 : total / qty));
        member.addProperty("lastBuyDate", orders.stream().map(o -> Store.text(o, "docDate")).max(String::compareTo).orElse(""));
        return member;
    }

    /** The platform's texts of the promotion programme (one record). */
    private static JsonObject rules(Call c) {
        List<JsonObject> rules = c.store().all("promotionRules");
        return rules.isEmpty() ? new JsonObject() : rules.get(0);
    }

    private static JsonObject text(Call c, String key) {
        JsonObject reply = new JsonObject();
        reply.addProperty(key, Store.text(rules(c), key));
        return reply;
    }

    private static JsonObject promoter(Call c) {
        return c.store().first("promoters", "userId", Store.text(c.user(), "pkId"));
    }

    private static JsonObject myPromoter(Call c) {
        JsonObject promoter = promoter(c);
        if (promoter == null) {
            throw new Fail("您还不是推广大使，请先申请");
        }
        return promoter;
    }

    /** The e-coins the platform awarded for the accounts that my invite brought. */
    private static List<JsonObject> coins(Call c) {
        return c.store().where("emoneys", "fkExtendUserId", Store.text(myPromoter(c), "userId"));
    }
}
