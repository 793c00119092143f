package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

/**
 * Part of the stand-in back-end (Gateway): store reports and sales-staff performance.
 * Every figure is summed from what the other areas save, in the documents' shared shape (docDate,
 * docMoney, docQty, lines, memberId, staffId): counter and online-store sales and returns, members
 * (joined at their createTime) and their top-ups ("memberRecharges"), stock movements and
 * stock-count results; payments by method come from the sales' payinfos (payTypeName, payMoney) as
 * the counter screens send them. A report covers the days that the request's dataType names (1
 * today, 2 yesterday, 3 the seven days before today, 4 this week, 5 last week, 6 this month; none:
 * beginTime to endTime) and the staff in its userIds ("0" standing for what no salesperson made, as
 * the online store's sales). The performance codes keep the teams, monthly targets and grade bands
 * that the app saves, and sum each salesperson's sales against them.
 */
class ReportApi implements Gateway.Area {

    private static final String[] SALES = {"storeOrders", "onlineOrders"};
    private static final String[] RETURNS = {"storeReturns", "onlineReturns"};
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /** The customer groups of the member reports, in the order of their type codes 0-5. */
    private static final int NEW = 0, KEPT = 1, ACTIVE = 2, LOST = 3, SLEEPING = 4, USUAL = 5;

    /** Fills a report's figures (the totals, or one day's row) from what happened in the period. */
    private interface Fill {
        void fill(JsonObject out, Period p);
    }

    /** What a report sums over its range or one of its days: sales, returns, members' top-ups and the members who joined. */
    private static final class Period {
        final List<JsonObject> sales;
        final List<JsonObject> returns;
        final List<JsonObject> topUps;
        final List<JsonObject> joined;

        Period(List<JsonObject> sales, List<JsonObject> returns, List<JsonObject> topUps, List<JsonObject> joined) {
            this.sales = sales;
            this.returns = returns;
            this.topUps = topUps;
            this.joined = joined;
        }

        Period on(String day) {
            return new Period(ReportApi.on(sales, day), ReportApi.on(returns, day), ReportApi.on(topUps, day), ReportApi.on(joined, day));
        }
    }

    @Override
    public void register(Gateway g) {
        // the hub's header and the report settings
        g.on("2000022", this::businessVolume);
        g.on("2000001", c -> settings(c).deepCopy());
        g.on("2000002", c -> {
            JsonObject settings = settings(c);
            for (String key : new String[]{"deductionAmount", "period", "categoryStatistics"}) {
                settings.addProperty(key, c.str(key));
            }
            return settings.deepCopy();
        });
        // transaction reports and the staff picker
        g.on("2000003", this::departments);
        g.on("2000004", c -> byDay(c, this::turnover));
        g.on("2010005", c -> byDay(c, this::income));
        g.on("060063", c -> byDay(c, this::refunds));
        g.on("2000006", c -> byDay(c, (o, p) -> {
            put(o, "member", money(members(p.sales, true)));
            put(o, "visitor", money(members(p.sales, false)));
        }));
        g.on("2000007", c -> byDay(c, (o, p) -> {
            put(o, "discountAmount", pay(p.sales, "member"));
            put(o, "integralDeduction", pay(p.sales, "integral"));
            put(o, "moling", pay(p.sales, "round"));
            put(o, "manualReduction", pay(p.sales, "derate"));
            put(o, "activityPreferences", pay(p.sales, "activity"));
            put(o, "goodsPreferences", pay(p.sales, "goods"));
        }));
        // the sales of the day, members, goods and stock, and the staff rankings
        g.on("2000008", this::salesDay);
        g.on("2000009", this::memberConsumption);
        g.on("2000010", this::memberNumber);
        g.on("2000011", this::points);
        g.on("2000012", this::habits);
        g.on("2000015", c -> goodsStatistics(c, "1".equals(c.str("type")), goods -> Store.text(goods, "goodsName")));
        g.on("2000016", c -> goodsStatistics(c, false, goods -> Store.text(goods, "className").isEmpty() ? "未分类" : Store.text(goods, "className")));
        g.on("2000017", this::refundStatistics);
        g.on("2000018", this::inOut);
        g.on("2000019", this::counting);
        g.on("2000020", c -> staffRanking(c, "orderTotalMoney", "orderGoodsNum", "orderTotalMoneyRows", "orderGoodsNumRows"));
        g.on("2000021", c -> staffRanking(c, "orderAmount", "numberOfPens", "orderAmountRows", "numberOfPensRows"));
        // sales-staff performance
        g.on("900001", this::saveTeam);
        g.on("900002", c -> teamUsers(c, true));
        g.on("900003", c -> teamUsers(c, false));
        g.on("900004", c -> {
            JsonObject team = c.record("teams", c.str("pkId"));
            for (JsonElement id : c.array("fkUserIds")) {
                for (JsonObject other : c.mine("teams")) {
                    ids(other).remove(id);
                }
                ids(team).add(id.getAsString());
            }
            return team;
        });
        g.on("900005", c -> {
            JsonObject team = c.record("teams", c.str("pkId"));
            ids(team).remove(new JsonPrimitive(c.str("fkUserId")));
            if (c.str("fkUserId").equals(Store.text(team, "teamLeaderId"))) {
                team.addProperty("teamLeaderId", "");
            }
            return team;
        });
        g.on("900006", c -> {
            JsonObject team = c.record("teams", c.str("pkId"));
            team.addProperty("teamLeaderId", "");
            return team;
        });
        g.on("900009", this::saveTargets);
        g.on("900010", this::targetSetting);
        g.on("900011", this::targetAccomplish);
        g.on("900012", this::teams);
        g.on("900013", this::distribution);
        g.on("900014", c -> {
            JsonObject grades = new JsonObject();
            grades.add("rows", array(c.mine("perfGrades")));
            return grades;
        });
        g.on("900015", c -> performance(c, List.of(c.str("pkId").isEmpty() ? Store.text(c.user(), "pkId") : c.str("pkId")), true));
        g.on("900016", c -> performance(c, c.str("pkId").isEmpty() ? staffIds(c) : members(c, c.record("teams", c.str("pkId"))), false));
        g.on("900017", c -> {
            for (JsonObject grade : c.mine("perfGrades")) {
                c.store().remove("perfGrades", Store.text(grade, "pkId"));
            }
            for (JsonObject grade : c.objects("ratingDtos")) {
                JsonObject band = new JsonObject();
                for (String key : new String[]{"name", "min", "max"}) {
                    band.addProperty(key, Store.text(grade, key));
                }
                c.save("perfGrades", band);
            }
            return array(c.mine("perfGrades"));
        });
        g.on("900018", this::setupLog);
    }

    // ---------------------------------------------------------------- the range and the documents

    /** The days (yyyy-MM-dd) of the request's range, from the first. */
    static List<String> days(Call c) {
        LocalDate today = LocalDate.now();
        LocalDate from;
        LocalDate to = today;
        switch (c.str("dataType")) {
            case "1":
                from = today;
                break;
            case "2":
                from = to = today.minusDays(1);
                break;
            case "3":
                to = today.minusDays(1);
                from = to.minusDays(6);
                break;
            case "4":
                from = today.with(DayOfWeek.MONDAY);
                break;
            case "5":
                from = today.with(DayOfWeek.MONDAY).minusWeeks(1);
                to = from.plusDays(6);
                break;
            case "6":
                from = today.withDayOfMonth(1);
                break;
            default:
                from = c.str("beginTime").length() < 10 ? today : LocalDate.parse(c.str("beginTime").substring(0, 10));
                to = c.str("endTime").length() < 10 ? from : LocalDate.parse(c.str("endTime").substring(0, 10));
        }
        List<String> days = new ArrayList<>();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            days.add(day.toString());
        }
        return days;
    }

    /** The org's documents of the collections dated within [from, to] (days, inclusive) from the staff asked for. */
    private static List<JsonObject> docs(Call c, String from, String to, String... collections) {
        Set<String> staff = new HashSet<>();
        for (JsonElement id : c.array("userIds")) {
            staff.add(id.getAsString());
        }
        List<JsonObject> found = new ArrayList<>();
        for (String collection : collections) {
            for (JsonObject doc : c.mine(collection)) {
                String day = day(doc);
                String by = Store.text(doc, "staffId").isEmpty() ? "0" : Store.text(doc, "staffId");
                if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0 && (staff.isEmpty() || staff.contains(by))) {
                    found.add(doc);
                }
            }
        }
        return found;
    }

    /** The day of a document (its docDate) or of a member or top-up (its createTime). */
    private static String day(JsonObject record) {
        String date = Store.text(record, record.has("docDate") ? "docDate" : "createTime");
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    private static List<JsonObject> on(List<JsonObject> docs, String day) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject doc : docs) {
            if (day(doc).equals(day)) {
                found.add(doc);
            }
        }
        return found;
    }

    /** The report's totals over the range, and one row a day with the same figures. */
    private static JsonObject byDay(Call c, Fill fill) {
        List<String> days = days(c);
        String from = days.get(0);
        String to = days.get(days.size() - 1);
        Period range = new Period(docs(c, from, to, SALES), docs(c, from, to, RETURNS), docs(c, from, to, "memberRecharges"), docs(c, from, to, "members"));
        JsonObject report = new JsonObject();
        fill.fill(report, range);
        JsonArray rows = new JsonArray();
        for (String day : days) {
            JsonObject row = row(day);
            fill.fill(row, range.on(day));
            rows.add(row);
        }
        report.add("rows", rows);
        return report;
    }

    private static JsonObject row(String day) {
        JsonObject row = new JsonObject();
        row.addProperty("dateTime", day);
        row.addProperty("week", WEEK[LocalDate.parse(day).getDayOfWeek().getValue() - 1]);
        return row;
    }

    // ---------------------------------------------------------------- figures

    /** An amount or count as the screens parse it: at most two decimals, no trailing zeros ("0", "12.5"). */
    static String n(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static void put(JsonObject out, String key, double value) {
        out.addProperty(key, n(value));
    }

    /** A share in percent of the whole, as the reports' "Zb" fields show it. */
    private static String share(double part, double whole) {
        return n(whole == 0 ? 0 : part * 100 / whole);
    }

    /** A list field of a record: an array, or a JSON text holding one. */
    private static List<JsonObject> list(JsonObject record, String key) {
        JsonElement value = record.get(key);
        if (value != null && value.isJsonPrimitive() && value.getAsString().startsWith("[")) {
            value = JsonParser.parseString(value.getAsString());
        }
        List<JsonObject> items = new ArrayList<>();
        if (value != null && value.isJsonArray()) {
            for (JsonElement e : value.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    items.add(e.getAsJsonObject());
                }
            }
        }
        return items;
    }

    private static double money(List<JsonObject> docs) {
        return Docs.sum(docs, "docMoney");
    }

    private static double qty(List<JsonObject> docs) {
        return Docs.sum(docs, "docQty");
    }

    /** The kind of a payment, from the name of its method. */
    private static String kind(String payTypeName) {
        String[][] kinds = {{"微信", "wechat"}, {"支付宝", "alipay"}, {"现金", "cash"}, {"刷卡", "card"}, {"银行卡", "card"},
            {"余额", "balance"}, {"储值", "balance"}, {"会员卡", "balance"}, {"积分", "integral"}, {"货到付款", "offline"},
            {"整单减免", "derate"}, {"抹零", "round"}, {"四舍五入", "round"}, {"会员优惠", "member"}, {"商品优惠", "goods"},
            {"活动优惠", "activity"}, {"赠品优惠", "gift"}};
        for (String[] kind : kinds) {
            if (payTypeName.contains(kind[0])) {
                return kind[1];
            }
        }
        return "other";
    }

    /** The sum of the documents' payments of the kind. */
    private static double pay(List<JsonObject> docs, String kind) {
        double sum = 0;
        for (JsonObject doc : docs) {
            for (JsonObject payment : list(doc, "payinfos")) {
                if (kind(Store.text(payment, "payTypeName")).equals(kind)) {
                    sum += Docs.num(payment, "payMoney");
                }
            }
        }
        return sum;
    }

    private static List<JsonObject> members(List<JsonObject> docs, boolean withMember) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject doc : docs) {
            if (Store.text(doc, "memberId").isEmpty() != withMember) {
                found.add(doc);
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- the hub, the transactions and the sales of the day

    private Object businessVolume(Call c) {
        LocalDate today = LocalDate.now();
        JsonObject volume = new JsonObject();
        put(volume, "income", money(docs(c, today.toString(), today.toString(), SALES)));
        put(volume, "qincome", money(docs(c, today.minusDays(1).toString(), today.minusDays(1).toString(), SALES)));
        put(volume, "mincome", money(docs(c, today.withDayOfMonth(1).toString(), today.toString(), SALES)));
        return volume;
    }

    /** The org's report settings (one record, made on first use; all off). */
    private static JsonObject settings(Call c) {
        List<JsonObject> saved = c.mine("reportSettings");
        if (!saved.isEmpty()) {
            return saved.get(0);
        }
        JsonObject settings = new JsonObject();
        settings.addProperty("deductionAmount", "0");
        settings.addProperty("period", "0");
        settings.addProperty("categoryStatistics", "0");
        return c.save("reportSettings", settings);
    }

    /** The org's staff (its users) by department (their deptName, else the store's name). */
    private Object departments(Call c) {
        String store = Store.text(c.store().get("orgs", c.org()), "orgName");
        Map<String, JsonArray> depts = new LinkedHashMap<>();
        for (JsonObject user : c.mine("users")) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.text(user, "pkId"));
            row.addProperty("userName", Store.text(user, "userName"));
            String dept = Store.text(user, "deptName").isEmpty() ? store : Store.text(user, "deptName");
            depts.computeIfAbsent(dept, k -> new JsonArray()).add(row);
        }
        JsonArray esl = new JsonArray();
        depts.forEach((name, users) -> {
            JsonObject dept = new JsonObject();
            dept.addProperty("deptName", name);
            dept.addProperty("number", String.valueOf(users.size()));
            dept.add("users", users);
            esl.add(dept);
        });
        JsonObject info = new JsonObject();
        info.add("esl", esl);
        return info;
    }

    private void turnover(JsonObject o, Period p) {
        String[][] fields = {{"weixinPay", "wechat"}, {"aliPay", "alipay"}, {"offline", "offline"}, {"integralPay", "integral"},
            {"orderDerate", "derate"}, {"balancePay", "balance"}, {"card", "card"}, {"cashOnly", "cash"}, {"round", "round"}};
        for (String[] field : fields) {
            put(o, field[0], pay(p.sales, field[1]));
        }
        // balance added: top-ups at the counter, the opening balance of members who joined; none online, no gifts
        put(o, "rechargeMoneyOffline", Docs.sum(p.topUps, "payMoneyTotal"));
        put(o, "grantBalance", Docs.sum(p.joined, "initAmount"));
        for (String key : new String[]{"rechargeMoneyOnline", "giftAmountOffline", "giftAmountOnline"}) {
            put(o, key, 0);
        }
        put(o, "returnAmount", pay(p.returns, "balance"));
        put(o, "consumptionTimes", p.sales.size());
        put(o, "rechargeTimes", p.topUps.size());
    }

    private void income(JsonObject o, Period p) {
        put(o, "weixinPay", pay(p.sales, "wechat"));
        put(o, "aliPay", pay(p.sales, "alipay"));
        put(o, "cashOnly", pay(p.sales, "cash"));
        put(o, "card", pay(p.sales, "card"));
        put(o, "cashOnDelivery", pay(p.sales, "offline"));
        // a payment from the member's balance is no income: the top-up that brought the money in was
        double sale = pay(p.sales, "wechat") + pay(p.sales, "alipay") + pay(p.sales, "cash") + pay(p.sales, "card") + pay(p.sales, "offline");
        put(o, o.has("dateTime") ? "saleIncome" : "saleTotalIncome", sale);
        String[][] topUps = {{"rechargeCard", "card_pay"}, {"rechargeWeixinPay", "wechat_pay"}, {"rechargeCashOnly", "cur_pay"}, {"rechargeAliPay", "alipay_pay"}};
        for (String[] field : topUps) {
            double sum = 0;
            for (JsonObject topUp : p.topUps) {
                sum += field[1].equals(Store.text(topUp, "payKeys")) ? Docs.num(topUp, "payMoneyTotal") : 0;
            }
            put(o, field[0], sum);
        }
        put(o, o.has("dateTime") ? "rechargeIncome" : "rechargeTotalIncome", Docs.sum(p.topUps, "payMoneyTotal"));
    }

    private void refunds(JsonObject o, Period p) {
        put(o, "offline", pay(p.returns, "offline"));
        put(o, "cashOnly", pay(p.returns, "cash"));
        put(o, "aliPay", pay(p.returns, "alipay"));
        put(o, "balancePay", pay(p.returns, "balance"));
        put(o, "weixinPay", pay(p.returns, "wechat"));
        put(o, "deductionMoney", pay(p.returns, "integral"));
        // top-ups are not refunded
        for (String key : new String[]{"rechargeCard", "rechargeWeixinPay", "rechargeCashOnly", "rechargedeductionGiftMoney", "rechargeAliPay"}) {
            put(o, key, 0);
        }
    }

    /** The sales and returns of the range, their payments and their goods. */
    private Object salesDay(Call c) {
        List<String> days = days(c);
        String from = days.get(0);
        String to = days.get(days.size() - 1);
        List<JsonObject> sales = docs(c, from, to, SALES);
        List<JsonObject> returns = docs(c, from, to, RETURNS);
        String[][] kinds = {{"alipay", "alipay"}, {"cash", "cash"}, {"bankcard", "card"}, {"wechat", "wechat"}, {"memberCard", "balance"},
            {"integral", "integral"}, {"offline", "offline"}, {"gift", "gift"}};
        JsonObject received = new JsonObject();
        JsonObject refund = new JsonObject();
        JsonObject detail = new JsonObject();
        for (String[] kind : kinds) {
            received.addProperty(kind[0], pay(sales, kind[1]));
            detail.addProperty(kind[0], n(pay(sales, kind[1])));
            refund.addProperty(kind[0], pay(returns, kind[1]));
        }
        double discount = pay(sales, "derate") + pay(sales, "member") + pay(sales, "goods") + pay(sales, "activity") + pay(sales, "gift");
        received.addProperty("discount", discount);
        received.addProperty("orderNum", sales.size());
        received.addProperty("orderRetunNum", returns.size());
        received.addProperty("orderRetunGoodsNum", qty(returns));
        refund.addProperty("deduction", pay(returns, "integral"));
        double paid = pay(sales, "wechat") + pay(sales, "alipay") + pay(sales, "cash") + pay(sales, "card") + pay(sales, "balance") + pay(sales, "offline") + pay(sales, "integral");
        double repaid = pay(returns, "wechat") + pay(returns, "alipay") + pay(returns, "cash") + pay(returns, "card") + pay(returns, "balance") + pay(returns, "offline");
        put(detail, "orderNum", sales.size());
        put(detail, "saleTotalOrderNum", sales.size());
        put(detail, "orderRetunNum", returns.size());
        put(detail, "orderGoodsNum", qty(sales));
        put(detail, "orderRetunGoodsNum", qty(returns));
        put(detail, "orderDisTotalMoney", money(sales));
        put(detail, "returnOrderDisTotalMoney", money(returns));
        put(detail, "payTotalMoney", paid);
        put(detail, "payMoneyTotal", paid - pay(sales, "integral"));
        put(detail, "returnPayTotalMoney", repaid);
        put(detail, "roundUp", pay(sales, "round"));
        put(detail, "discount", discount);
        put(detail, "deduction", pay(returns, "integral"));
        put(detail, "burse", pay(sales, "balance"));
        put(detail, "returnCash", pay(returns, "cash"));
        put(detail, "returnAlipay", pay(returns, "alipay"));
        put(detail, "returnBankCard", pay(returns, "card"));
        put(detail, "returnMemberCard", pay(returns, "balance"));
        put(detail, "returnWechat", pay(returns, "wechat"));
        detail.add("detailsList", goodsLines(sales, "fkSaleOrderId"));
        detail.add("returnDetetailsList", goodsLines(returns, "fkSaleOrderReturnId"));
        JsonObject rows = new JsonObject();
        rows.add("actualAmountReceived", received);
        rows.add("refundAmount", refund);
        rows.add("salesDetail", detail);
        JsonObject day = new JsonObject();
        day.add("rows", rows);
        return day;
    }

    /** The documents' lines, one row a SKU and price: its goods, colour, size, quantity and price. */
    private static JsonArray goodsLines(List<JsonObject> docs, String docKey) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject doc : docs) {
            for (JsonObject line : list(doc, "lines")) {
                JsonObject row = rows.computeIfAbsent(Store.text(line, "specId") + "/" + Store.text(line, "price"), k -> {
                    JsonObject fresh = new JsonObject();
                    fresh.addProperty(docKey, Store.text(doc, "pkId"));
                    fresh.addProperty("fkGoodsId", Store.text(line, "goodsId"));
                    fresh.addProperty("fkSpecgdsId", Store.text(line, "specId"));
                    fresh.addProperty("goodsName", Store.text(line, "goodsName"));
                    fresh.addProperty("specval1Name", Store.text(line, "colorName"));
                    fresh.addProperty("specval2Name", Store.text(line, "sizeName"));
                    fresh.addProperty("salePrice", n(Docs.num(line, "price")));
                    fresh.addProperty("specgdsNum", "0");
                    fresh.addProperty("returnMoney", "0");
                    return fresh;
                });
                put(row, "specgdsNum", Docs.num(row, "specgdsNum") + Docs.num(line, "qty"));
                put(row, "returnMoney", Docs.num(row, "returnMoney") + Docs.num(line, "money"));
            }
        }
        return array(rows.values());
    }

    private static JsonArray array(Iterable<JsonObject> records) {
        JsonArray array = new JsonArray();
        records.forEach(array::add);
        return array;
    }

    // ---------------------------------------------------------------- members

    /** The customer group of a member for the range, from the member's sales of all time. */
    private static int group(JsonObject member, List<JsonObject> sales, String from, String to) {
        String id = Store.text(member, "pkId");
        String first = day(member);
        String last = "";
        int inRange = 0;
        for (JsonObject doc : sales) {
            if (id.equals(Store.text(doc, "memberId")) && day(doc).compareTo(to) <= 0) {
                first = first.isEmpty() || day(doc).compareTo(first) < 0 ? day(doc) : first;
                last = day(doc).compareTo(last) > 0 ? day(doc) : last;
                inRange += day(doc).compareTo(from) >= 0 ? 1 : 0;
            }
        }
        if (first.compareTo(from) >= 0 && first.compareTo(to) <= 0) {
            return NEW;
        }
        if (inRange > 0) {
            return inRange > 1 ? ACTIVE : USUAL;
        }
        LocalDate start = LocalDate.parse(from);
        if (last.isEmpty() || LocalDate.parse(last).isBefore(start.minusDays(90))) {
            return LOST;
        }
        return LocalDate.parse(last).isBefore(start.minusDays(30)) ? SLEEPING : KEPT;
    }

    /** The org's members who had joined by the day. */
    private static List<JsonObject> membersBy(Call c, String day) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject member : c.mine("members")) {
            if (day(member).compareTo(day) <= 0) {
                found.add(member);
            }
        }
        return found;
    }

    /** For each customer group: its members, their sales in the range, the number of sales. */
    private static List<double[]> groups(Call c, String from, String to) {
        List<JsonObject> all = docs(c, "", to, SALES);
        List<double[]> groups = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            groups.add(new double[3]);
        }
        for (JsonObject member : membersBy(c, to)) {
            double[] group = groups.get(group(member, all, from, to));
            group[0]++;
            for (JsonObject doc : all) {
                if (Store.text(member, "pkId").equals(Store.text(doc, "memberId")) && day(doc).compareTo(from) >= 0) {
                    group[1] += Docs.num(doc, "docMoney");
                    group[2]++;
                }
            }
        }
        return groups;
    }

    private Object memberConsumption(Call c) {
        List<String> days = days(c);
        String from = days.get(0);
        String to = days.get(days.size() - 1);
        List<JsonObject> bought = members(docs(c, from, to, SALES), true);
        JsonObject rows = new JsonObject();
        rows.addProperty("totalNumber", String.valueOf(bought.size()));
        put(rows, "amount", money(bought));
        int total = membersBy(c, to).size();
        rows.addProperty("totalMembership", String.valueOf(total));
        rows.addProperty("newMembers", String.valueOf(total - membersBy(c, LocalDate.parse(from).minusDays(1).toString()).size()));
        JsonArray spending = new JsonArray();
        for (JsonObject member : c.mine("members")) {
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject doc : bought) {
                if (Store.text(member, "pkId").equals(Store.text(doc, "memberId"))) {
                    own.add(doc);
                }
            }
            if (!own.isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("memberName", Store.text(member, "memberName"));
                row.addProperty("sex", Store.text(member, "memberSex"));
                put(row, "amount", money(own));
                put(row, "number", own.size());
                spending.add(row);
            }
        }
        rows.add("memberConsumptionDistribution", spending);
        JsonArray groups = new JsonArray();
        for (double[] group : groups(c, from, to)) {
            JsonObject row = new JsonObject();
            row.addProperty("memberNumber", (int) group[0]);
            put(row, "totalMoney", group[1]);
            row.addProperty("numberOfPen", group[2]);
            groups.add(row);
        }
        rows.add("memberConsumption", groups);
        JsonArray changes = new JsonArray();
        for (String day : days) {
            JsonObject row = row(day);
            row.addProperty("time", day + " 00:00:00");
            int now = membersBy(c, day).size();
            row.addProperty("number", String.valueOf(now));
            row.addProperty("numberList", String.valueOf(now - membersBy(c, LocalDate.parse(day).minusDays(1).toString()).size()));
            changes.add(row);
        }
        rows.add("membershipChangeDetails", changes);
        JsonObject report = new JsonObject();
        report.add("rows", rows);
        return report;
    }

    private Object memberNumber(Call c) {
        List<String> days = days(c);
        String from = days.get(0);
        String to = days.get(days.size() - 1);
        JsonObject report = new JsonObject();
        int before = membersBy(c, LocalDate.parse(from).minusDays(1).toString()).size();
        int total = membersBy(c, to).size();
        report.addProperty("memberNumCount", total);
        report.addProperty("addMemberNumCount", total - before);
        JsonArray rows = new JsonArray();
        for (String day : days) {
            JsonObject row = row(day);
            int earlier = membersBy(c, LocalDate.parse(day).minusDays(1).toString()).size();
            int now = membersBy(c, day).size();
            row.addProperty("beforeNewMemberNumCount", String.valueOf(earlier));
            row.addProperty("afterNewMemberNumCount", String.valueOf(now));
            row.addProperty("memberNumCount", String.valueOf(now));
            row.addProperty("addMemberNumCount", String.valueOf(now - earlier));
            rows.add(row);
        }
        report.add("rows", rows);
        JsonArray groups = new JsonArray();
        List<double[]> all = groups(c, from, to);
        for (int type = 0; type < all.size(); type++) {
            double[] group = all.get(type);
            JsonObject row = new JsonObject();
            row.addProperty("type", String.valueOf(type));
            put(row, "memberNumber", group[0]);
            row.addProperty("memberNumberZb", share(group[0], total));
            put(row, "totalMoney", group[1]);
            put(row, "numberOfPen", group[2]);
            put(row, "avgMoney", group[2] == 0 ? 0 : group[1] / group[2]);
            groups.add(row);
        }
        report.add("memberConsumption", groups);
        return report;
    }

    /**
     * Points: given with member sales (each sale's actAddIntegral, as the counter screen sends
     * it) and at joining (initPoint); used as the sales' points payments.
     */
    private Object points(Call c) {
        Map<String, double[]> byDay = new TreeMap<>();
        for (JsonObject doc : members(docs(c, "", "9999", SALES), true)) {
            byDay.computeIfAbsent(day(doc), k -> new double[2])[0] += Docs.num(doc, "actAddIntegral");
            byDay.get(day(doc))[1] += pay(List.of(doc), "integral");
        }
        for (JsonObject member : c.mine("members")) {
            byDay.computeIfAbsent(day(member), k -> new double[2])[0] += Docs.num(member, "initPoint");
        }
        List<String> days = days(c);
        double given = 0;
        double used = 0;
        JsonArray rows = new JsonArray();
        for (String day : days) {
            double balance = 0;
            for (Map.Entry<String, double[]> entry : byDay.entrySet()) {
                balance += entry.getKey().compareTo(day) <= 0 ? entry.getValue()[0] - entry.getValue()[1] : 0;
            }
            double[] today = byDay.getOrDefault(day, new double[2]);
            given += today[0];
            used += today[1];
            JsonObject row = row(day);
            put(row, "distributeIntegral", today[0]);
            put(row, "usedIntegral", today[1]);
            put(row, "totalBalanceIntegral", balance);
            rows.add(row);
        }
        JsonObject report = new JsonObject();
        put(report, "distributeTotalIntegral", given);
        put(report, "usedTotalIntegral", used);
        report.add("rows", rows);
        return report;
    }

    /** The members' sales by weekday (0 Sunday) and by hour: how many and how much. */
    private Object habits(Call c) {
        List<String> days = days(c);
        List<JsonObject> sales = members(docs(c, days.get(0), days.get(days.size() - 1), SALES), true);
        double[][] weekly = new double[7][2];
        double[][] daily = new double[24][2];
        for (JsonObject doc : sales) {
            int weekday = LocalDate.parse(day(doc)).getDayOfWeek().getValue() % 7;
            String date = Store.text(doc, "docDate");
            int hour = date.length() >= 13 ? Integer.parseInt(date.substring(11, 13)) : 0;
            weekly[weekday][0]++;
            weekly[weekday][1] += Docs.num(doc, "docMoney");
            daily[hour][0]++;
            daily[hour][1] += Docs.num(doc, "docMoney");
        }
        JsonObject rows = new JsonObject();
        rows.add("weeklyConsumptionTimes", habit(weekly, 0, "number"));
        rows.add("weeklyConsumptionAmount", habit(weekly, 1, "orderAmount"));
        rows.add("dailyConsumptionTimes", habit(daily, 0, "number"));
        rows.add("dailyConsumptionAmount", habit(daily, 1, "orderAmount"));
        JsonObject report = new JsonObject();
        report.add("rows", rows);
        return report;
    }

    private static JsonArray habit(double[][] figures, int column, String key) {
        JsonArray rows = new JsonArray();
        for (int i = 0; i < figures.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("timeString", i);
            put(row, key, figures[i][column]);
            rows.add(row);
        }
        return rows;
    }

    // ---------------------------------------------------------------- goods and stock

    /** Sums the documents' lines by the key of their goods item (its name, its category): quantity, money, documents. */
    private static Map<String, double[]> byGoods(Call c, List<JsonObject> docs, Function<JsonObject, String> key) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (JsonObject doc : docs) {
            Set<String> counted = new HashSet<>();
            for (JsonObject line : list(doc, "lines")) {
                JsonObject goods = c.store().get("goods", Store.text(line, "goodsId"));
                String name = goods == null ? Store.text(line, "goodsName") : key.apply(goods);
                double[] sum = sums.computeIfAbsent(name, k -> new double[3]);
                sum[0] += Docs.num(line, "qty");
                sum[1] += Docs.num(line, "money");
                sum[2] += counted.add(name) ? 1 : 0;
            }
        }
        return sums;
    }

    /** The sums, largest first by the column. */
    private static List<Map.Entry<String, double[]>> largestFirst(Map<String, double[]> sums, int column) {
        List<Map.Entry<String, double[]>> entries = new ArrayList<>(sums.entrySet());
        entries.sort(Comparator.comparingDouble((Map.Entry<String, double[]> e) -> e.getValue()[column]).reversed());
        return entries;
    }

    /** The rows of goods sums, largest first by the column, each with its shares of the totals. */
    private static JsonArray ranked(Map<String, double[]> sums, int column, String name, String[] keys) {
        double[] totals = new double[3];
        sums.values().forEach(sum -> {
            for (int i = 0; i < 3; i++) {
                totals[i] += sum[i];
            }
        });
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, double[]> entry : largestFirst(sums, column)) {
            JsonObject row = new JsonObject();
            row.addProperty(name, entry.getKey());
            for (int i = 0; i < 3; i++) {
                put(row, keys[i], entry.getValue()[i]);
                row.addProperty(keys[i] + "Zb", share(entry.getValue()[i], totals[i]));
            }
            rows.add(row);
        }
        return rows;
    }

    /** The sales of the range by goods item or category (members' sales alone for preferences). */
    private Object goodsStatistics(Call c, boolean membersOnly, Function<JsonObject, String> key) {
        List<String> days = days(c);
        List<JsonObject> sales = docs(c, days.get(0), days.get(days.size() - 1), SALES);
        sales = membersOnly ? members(sales, true) : sales;
        Map<String, double[]> sums = byGoods(c, sales, key);
        String[] keys = {"orderGoodsNum", "goodsTotalMoney", "numberOfPen"};
        JsonObject report = new JsonObject();
        put(report, "orderGoodsNum", qty(sales));
        put(report, "goodsTotalMoney", money(sales));
        put(report, "numberOfPen", sales.size());
        for (int i = 0; i < 3; i++) {
            report.add(keys[i] + "Rows", ranked(sums, i, "goodsName", keys));
            report.add(keys[i] + "PieRows", ranked(sums, i, "goodsName", keys));
        }
        JsonArray rows = new JsonArray();
        for (String day : days) {
            JsonObject row = row(day);
            List<JsonObject> those = on(sales, day);
            put(row, "orderGoodsNum", qty(those));
            put(row, "goodsTotalMoney", money(those));
            put(row, "numberOfPen", those.size());
            put(row, "goodsNum", byGoods(c, those, key).size());
            rows.add(row);
        }
        report.add("statisticRows", rows);
        return report;
    }

    private Object refundStatistics(Call c) {
        List<String> days = days(c);
        List<JsonObject> returns = docs(c, days.get(0), days.get(days.size() - 1), RETURNS);
        Map<String, double[]> sums = byGoods(c, returns, goods -> Store.text(goods, "goodsName"));
        String[] keys = {"orderGoodsReturnNum", "goodsTotalReturnMoney", "returnNumberOfPen"};
        JsonObject report = new JsonObject();
        put(report, keys[0], qty(returns));
        put(report, keys[1], money(returns));
        put(report, keys[2], returns.size());
        for (int i = 0; i < 3; i++) {
            report.add(keys[i] + "Rows", ranked(sums, i, "goodsName", keys));
        }
        return report;
    }

    /** The price that a stock movement of the SKU is valued at: its cost, else its sale price. */
    private static double cost(Call c, JsonObject move) {
        JsonObject goods = c.store().get("goods", Store.text(move, "goodsId"));
        JsonObject spec = Docs.spec(goods, "pkId", Store.text(move, "specId"));
        for (JsonObject record : new JsonObject[]{spec, goods}) {
            for (String key : new String[]{"costPrice", "salePrice"}) {
                if (Docs.num(record == null ? new JsonObject() : record, key) > 0) {
                    return Docs.num(record, key);
                }
            }
        }
        return 0;
    }

    /** Stock moved in and out over the range, by goods item and by day, at cost. */
    private Object inOut(Call c) {
        List<String> days = days(c);
        List<JsonObject> moves = docs(c, days.get(0), days.get(days.size() - 1), "stockMoves");
        JsonObject report = new JsonObject();
        String[] prefixes = {"inv", "out"};
        for (int way = 0; way < 2; way++) {
            Map<String, double[]> byGoods = new LinkedHashMap<>();
            for (JsonObject move : moves) {
                double qty = Docs.num(move, "qty") * (way == 0 ? 1 : -1);
                if (qty > 0) {
                    JsonObject goods = c.store().get("goods", Store.text(move, "goodsId"));
                    double[] sum = byGoods.computeIfAbsent(Store.text(goods, "goodsName"), k -> new double[2]);
                    sum[0] += qty;
                    sum[1] += qty * cost(c, move);
                }
            }
            double[] total = new double[2];
            byGoods.values().forEach(sum -> {
                total[0] += sum[0];
                total[1] += sum[1];
            });
            put(report, prefixes[way] + "GoodsMoveNum", total[0]);
            put(report, prefixes[way] + "GoodsAmount", total[1]);
            for (int column = 0; column < 2; column++) {
                JsonArray rows = new JsonArray();
                for (Map.Entry<String, double[]> entry : largestFirst(byGoods, column)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("goodsName", entry.getKey());
                    put(row, "goodsMoveNum", entry.getValue()[0]);
                    put(row, "goodsAmount", entry.getValue()[1]);
                    rows.add(row);
                }
                report.add(prefixes[way] + (column == 0 ? "GoodsMoveNumDetailsRows" : "GoodsAmountDetailsRows"), rows);
            }
        }
        JsonArray rows = new JsonArray();
        for (String day : days) {
            JsonObject row = row(day);
            double[] sums = new double[4];
            for (JsonObject move : on(moves, day)) {
                int way = Docs.num(move, "qty") > 0 ? 0 : 2;
                sums[way] += Math.abs(Docs.num(move, "qty"));
                sums[way + 1] += Math.abs(Docs.num(move, "qty")) * cost(c, move);
            }
            put(row, "invGoodsMoveNum", sums[0]);
            put(row, "invGoodsAmount", sums[1]);
            put(row, "outGoodsMoveNum", sums[2]);
            put(row, "outGoodsAmount", sums[3]);
            rows.add(row);
        }
        report.add("rows", rows);
        return report;
    }

    /** What the stock counts of the range found over (gain) and under (loss) the books, by goods item. */
    private Object counting(Call c) {
        List<String> days = days(c);
        Map<String, double[]> byGoods = new LinkedHashMap<>();
        for (JsonObject doc : docs(c, days.get(0), days.get(days.size() - 1), "profitLoss")) {
            for (JsonObject line : list(doc, "lines")) {
                double[] sum = byGoods.computeIfAbsent(Store.text(line, "goodsName"), k -> new double[2]);
                sum[Docs.num(line, "qty") > 0 ? 0 : 1] += Math.abs(Docs.num(line, "qty"));
            }
        }
        JsonArray gains = new JsonArray();
        JsonArray losses = new JsonArray();
        byGoods.forEach((name, sum) -> {
            for (int i = 0; i < 2; i++) {
                if (sum[i] > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("goodsName", name);
                    row.addProperty("number", String.valueOf(Math.round(sum[i])));
                    (i == 0 ? gains : losses).add(row);
                }
            }
        });
        JsonObject report = new JsonObject();
        report.add("inventoryProfitPie", gains);
        report.add("inventoryLossesPie", losses);
        return report;
    }

    /**
     * The sales of the range by salesperson, ranked by money (what was received; the order
     * count screen's, the orders' totals) and by the second figure (goods or orders).
     */
    private Object staffRanking(Call c, String moneyKey, String countKey, String moneyRows, String countRows) {
        List<String> days = days(c);
        List<JsonObject> sales = docs(c, days.get(0), days.get(days.size() - 1), SALES);
        boolean orders = countKey.equals("numberOfPens");
        ToDoubleFunction<JsonObject> worth = orders ? doc -> Docs.num(doc, "docMoney") : StoreSaleApi::paid;
        Map<String, double[]> byStaff = new LinkedHashMap<>();
        for (JsonObject doc : sales) {
            JsonObject user = c.store().get("users", Store.text(doc, "staffId"));
            double[] sum = byStaff.computeIfAbsent(user == null ? Store.text(doc, "staffName") : Store.text(user, "userName"), k -> new double[2]);
            sum[0] += worth.applyAsDouble(doc);
            sum[1] += orders ? 1 : Docs.num(doc, "docQty");
        }
        JsonObject report = new JsonObject();
        double total = sales.stream().mapToDouble(worth).sum();
        double count = orders ? sales.size() : qty(sales);
        put(report, moneyKey, total);
        put(report, countKey, count);
        for (int column = 0; column < 2; column++) {
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, double[]> entry : largestFirst(byStaff, column)) {
                JsonObject row = new JsonObject();
                row.addProperty("saleName", entry.getKey());
                put(row, moneyKey, entry.getValue()[0]);
                put(row, countKey, entry.getValue()[1]);
                row.addProperty(moneyKey + "Zb", share(entry.getValue()[0], total));
                row.addProperty(countKey + "Zb", share(entry.getValue()[1], count));
                rows.add(row);
            }
            report.add(column == 0 ? moneyRows : countRows, rows);
        }
        return report;
    }

    // ---------------------------------------------------------------- sales-staff performance

    /** The user ids of a team ("userIds", kept on the team). */
    private static JsonArray ids(JsonObject team) {
        if (!team.has("userIds")) {
            team.add("userIds", new JsonArray());
        }
        return team.getAsJsonArray("userIds");
    }

    private static List<String> members(Call c, JsonObject team) {
        List<String> found = new ArrayList<>();
        for (JsonElement id : ids(team)) {
            if (c.store().get("users", id.getAsString()) != null) {
                found.add(id.getAsString());
            }
        }
        return found;
    }

    private static List<String> staffIds(Call c) {
        List<String> found = new ArrayList<>();
        for (JsonObject user : c.mine("users")) {
            found.add(Store.text(user, "pkId"));
        }
        return found;
    }

    private static String userName(Call c, String id) {
        return Store.text(c.store().get("users", id), "userName");
    }

    /** 900001: a new team (with its name), or the team's new name or leader. */
    private Object saveTeam(Call c) {
        JsonObject team = c.str("pkId").isEmpty() ? new JsonObject() : c.record("teams", c.str("pkId"));
        if (c.str("pkId").isEmpty() && c.str("teamName").isEmpty()) {
            throw new Fail("请输入团队名称");
        }
        for (String key : new String[]{"teamName", "teamLeaderId"}) {
            if (!c.str(key).isEmpty()) {
                team.addProperty(key, c.str(key));
            }
        }
        ids(team);
        return c.str("pkId").isEmpty() ? c.save("teams", team) : team;
    }

    /** 900012: the org's teams, their members' names, and how many are in teams. */
    private Object teams(Call c) {
        JsonArray rows = new JsonArray();
        int users = 0;
        for (JsonObject team : c.mine("teams")) {
            List<String> names = new ArrayList<>();
            for (String id : members(c, team)) {
                names.add(userName(c, id));
            }
            users += names.size();
            JsonObject row = new JsonObject();
            row.addProperty("pkId", Store.text(team, "pkId"));
            row.addProperty("teamName", Store.text(team, "teamName"));
            row.addProperty("number", String.valueOf(names.size()));
            row.addProperty("userNames", String.join("、", names));
            rows.add(row);
        }
        JsonObject groups = new JsonObject();
        groups.addProperty("teamNum", String.valueOf(rows.size()));
        groups.addProperty("teamUserNum", String.valueOf(users));
        groups.add("rows", rows);
        return groups;
    }

    /** 900003: the team's members (leader marked; none for a team not yet saved); 900002: all the org's staff, those in a team checked. */
    private Object teamUsers(Call c, boolean all) {
        JsonObject team = c.str("pkId").isEmpty() ? new JsonObject() : c.record("teams", c.str("pkId"));
        Set<String> inTeams = new HashSet<>();
        for (JsonObject other : c.mine("teams")) {
            inTeams.addAll(members(c, other));
        }
        JsonArray rows = new JsonArray();
        for (String id : all ? staffIds(c) : members(c, team)) {
            JsonObject row = new JsonObject();
            row.addProperty("pkId", id);
            row.addProperty("userName", userName(c, id));
            row.addProperty("isTeamLeader", id.equals(Store.text(team, "teamLeaderId")) ? "1" : "0");
            row.addProperty("isChck", inTeams.contains(id) ? "1" : "0");
            rows.add(row);
        }
        JsonObject users = new JsonObject();
        users.addProperty("teamName", Store.text(team, "teamName"));
        users.addProperty("num", String.valueOf(members(c, team).size()));
        users.add("rows", rows);
        return users;
    }

    /** The month (yyyy-MM) before the month. */
    private static String before(String month) {
        return LocalDate.parse(month + "-01").minusMonths(1).toString().substring(0, 7);
    }

    /** The month's target of a team (aimsType "1") or a salesperson ("0"); null when none is set. */
    private static JsonObject aim(Call c, String month, String type, String id) {
        for (JsonObject aim : c.mine("perfAims")) {
            if (Store.text(aim, "sdate").equals(month) && Store.text(aim, "aimsType").equals(type)
                    && Store.text(aim, type.equals("1") ? "fkTeamId" : "fkUserId").equals(id)) {
                return aim;
            }
        }
        return null;
    }

    private static double target(Call c, String month, String type, String id) {
        JsonObject aim = aim(c, month, type, id);
        return aim == null ? 0 : Docs.num(aim, "targetAmount");
    }

    /** The org's target of the month: its teams' targets. */
    private static double orgTarget(Call c, String month) {
        double sum = 0;
        for (JsonObject team : c.mine("teams")) {
            sum += target(c, month, "1", Store.text(team, "pkId"));
        }
        return sum;
    }

    /** 900009: each target saved, replacing the one for the same month and team or person. */
    private Object saveTargets(Call c) {
        List<JsonObject> aims = c.objects("purchaserAimsDtos");
        String month = Docs.today().substring(0, 7);
        for (JsonObject aim : aims) {
            month = Store.text(aim, "sdate").isEmpty() ? month : Store.text(aim, "sdate");
        }
        for (JsonObject aim : aims) {
            String type = Store.text(aim, "aimsType");
            JsonObject saved = aim(c, month, type, Store.text(aim, type.equals("1") ? "fkTeamId" : "fkUserId"));
            JsonObject fresh = aim.deepCopy();
            fresh.addProperty("sdate", Store.text(aim, "sdate").isEmpty() ? month : Store.text(aim, "sdate"));
            fresh.addProperty("targetAmount", n(Docs.num(aim, "targetAmount")));
            fresh.addProperty("savedAt", Docs.now());
            if (saved == null) {
                fresh.remove("pkId");
            } else {
                fresh.addProperty("pkId", Store.text(saved, "pkId"));
            }
            c.save("perfAims", fresh);
        }
        return new JsonObject();
    }

    /** 900010: the month's team targets and each member's, with last month's targets and sales. */
    private Object targetSetting(Call c) {
        String month = c.str("sdate").substring(0, 7);
        String last = before(month);
        JsonArray rows = new JsonArray();
        for (JsonObject team : c.mine("teams")) {
            String id = Store.text(team, "pkId");
            List<String> staff = members(c, team);
            JsonObject aim = aim(c, month, "1", id);
            JsonObject row = new JsonObject();
            row.addProperty("fkTeamId", id);
            row.addProperty("teamName", Store.text(team, "teamName"));
            row.addProperty("number", String.valueOf(staff.size()));
            row.addProperty("pkId", aim == null ? "" : Store.text(aim, "pkId"));
            put(row, "teamAmount", target(c, month, "1", id));
            put(row, "teamBfAmount", target(c, last, "1", id));
            put(row, "teamTotalMoney", sums(c, staff, month, month)[0]);
            put(row, "teamBfTotalMoney", sums(c, staff, last, last)[0]);
            JsonArray people = new JsonArray();
            for (String user : staff) {
                JsonObject own = aim(c, month, "0", user);
                JsonObject person = new JsonObject();
                person.addProperty("fkUserId", user);
                person.addProperty("userName", userName(c, user));
                person.addProperty("pkId", own == null ? "" : Store.text(own, "pkId"));
                person.addProperty("amount", own == null ? "" : Store.text(own, "targetAmount"));
                put(person, "bfAmount", target(c, last, "0", user));
                put(person, "totalMoney", sums(c, List.of(user), month, month)[0]);
                put(person, "bfTotalMoney", sums(c, List.of(user), last, last)[0]);
                people.add(person);
            }
            row.add("rows", people);
            rows.add(row);
        }
        JsonObject setting = new JsonObject();
        setting.addProperty("treamNum", String.valueOf(rows.size()));
        put(setting, "sumAmuount", orgTarget(c, month));
        setting.add("rows", rows);
        return setting;
    }

    /**
     * The sales of the staff over the months (yyyy-MM, inclusive) or days (yyyy-MM-dd): money,
     * refunds, goods sold, goods returned.
     */
    private static double[] sums(Call c, List<String> staff, String from, String to) {
        double[] sums = new double[4];
        for (int way = 0; way < 2; way++) {
            for (String collection : way == 0 ? SALES : RETURNS) {
                for (JsonObject doc : c.mine(collection)) {
                    String date = day(doc).substring(0, Math.min(from.length(), day(doc).length()));
                    if (staff.contains(Store.text(doc, "staffId")) && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                        sums[way] += Docs.num(doc, "docMoney");
                        sums[way + 2] += Docs.num(doc, "docQty");
                    }
                }
            }
        }
        return sums;
    }

    /** The members who bought from the staff up to the day (yyyy-MM-dd, or a month: to its end), and from the day on. */
    private static Set<String> buyers(Call c, List<String> staff, String from, String to) {
        Set<String> found = new HashSet<>();
        for (String collection : SALES) {
            for (JsonObject doc : c.mine(collection)) {
                String date = day(doc).substring(0, Math.min(to.length(), day(doc).length()));
                if (staff.contains(Store.text(doc, "staffId")) && !Store.text(doc, "memberId").isEmpty()
                        && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                    found.add(Store.text(doc, "memberId"));
                }
            }
        }
        return found;
    }

    /** The name of the grade band that holds the achievement (money of the target, in percent); "" when none. */
    private static String grade(Call c, double money, double target) {
        double rate = target == 0 ? 0 : money * 100 / target;
        for (JsonObject band : c.mine("perfGrades")) {
            if (rate >= Docs.num(band, "min") && rate <= Docs.num(band, "max")) {
                return Store.text(band, "name");
            }
        }
        return "";
    }

    /** Where the salesperson stands among the org's staff by the month's sales (1 the best). */
    private static int rank(Call c, String user, String month) {
        double own = sums(c, List.of(user), month, month)[0];
        int rank = 1;
        for (String other : staffIds(c)) {
            rank += sums(c, List.of(other), month, month)[0] > own ? 1 : 0;
        }
        return rank;
    }

    /**
     * 900015 (a salesperson) and 900016 (a team, or all the staff): this month's sales against its
     * target, the grade, the customers, and the last 7, 15 or 30 days (type 0, 1, 2) day by day.
     */
    private Object performance(Call c, List<String> staff, boolean person) {
        LocalDate today = LocalDate.now();
        String month = today.toString().substring(0, 7);
        double[] sums = sums(c, staff, month, month);
        double target = person ? target(c, month, "0", staff.get(0))
                : c.str("pkId").isEmpty() ? orgTarget(c, month) : target(c, month, "1", c.str("pkId"));
        JsonObject report = new JsonObject();
        put(report, "money", sums[0]);
        put(report, "uTargetAmount", target);
        report.addProperty("targetRating", grade(c, sums[0], target));
        report.addProperty("teamNum", String.valueOf(staff.size()));
        report.addProperty("rank", person ? String.valueOf(rank(c, staff.get(0), month)) : "");
        put(report, "totalGoodsNum", sums[2]);
        Set<String> all = buyers(c, staff, "", today.toString());
        Set<String> earlier = buyers(c, staff, "", today.withDayOfMonth(1).minusDays(1).toString());
        report.addProperty("buyerNum", String.valueOf(all.size()));
        report.addProperty("dbuyerNum", String.valueOf(all.size() - earlier.size()));
        JsonArray rows = new JsonArray();
        int span = new int[]{7, 15, 30}[Math.min(2, Math.max(0, c.num("type")))];
        double acc = 0;
        for (LocalDate day = today.minusDays(span - 1); !day.isAfter(today); day = day.plusDays(1)) {
            double[] daily = sums(c, staff, day.toString(), day.toString());
            JsonObject row = new JsonObject();
            row.addProperty("serviceTime", day.toString());
            row.addProperty("week", day.toString().substring(5));
            put(row, "accMoney", acc);
            put(row, "money", daily[0]);
            put(row, "totalReturnMoney", daily[1]);
            put(row, "totalGoodsNum", daily[2]);
            put(row, "orderReturnGoodsNum", daily[3]);
            row.addProperty("buyerNum", String.valueOf(buyers(c, staff, "", day.toString()).size()));
            row.addProperty("qbuyerNum", String.valueOf(buyers(c, staff, "", day.minusDays(1).toString()).size()));
            rows.add(row);
            acc += daily[0] - daily[1];
        }
        report.add("rows", rows);
        return report;
    }

    /** 900013: the month's figures of each salesperson (type 0) or team (1), ranked by the perType figure. */
    private Object distribution(Call c) {
        String month = c.str("sdate").substring(0, 7);
        String last = before(month);
        String me = Store.text(c.user(), "pkId");
        boolean teams = c.num("type") == 1;
        int perType = c.num("perType");
        List<JsonObject> rows = new ArrayList<>();
        Map<JsonObject, double[]> keys = new HashMap<>();
        Map<JsonObject, Boolean> mine = new HashMap<>();
        List<JsonObject> units = teams ? c.mine("teams") : c.mine("users");
        for (JsonObject unit : units) {
            List<String> staff = teams ? members(c, unit) : List.of(Store.text(unit, "pkId"));
            String id = Store.text(unit, "pkId");
            double[] now = sums(c, staff, month, month);
            double[] then = sums(c, staff, last, last);
            double target = teams ? target(c, month, "1", id) : target(c, month, "0", id);
            int buyers = buyers(c, staff, "", month).size();
            int earlier = buyers(c, staff, "", last).size();
            JsonObject row = new JsonObject();
            row.addProperty(teams ? "fkTeamId" : "fkUserId", id);
            row.addProperty(teams ? "teamName" : "userName", Store.text(unit, teams ? "teamName" : "userName"));
            put(row, "money", now[0]);
            put(row, "dmoney", now[0]);
            put(row, "bfdmoney", then[0]);
            put(row, "totalReturnMoney", now[1]);
            put(row, "dtotalReturnMoney", now[1]);
            put(row, "bfdtotalReturnMoney", then[1]);
            put(row, "totalGoodsNum", now[2]);
            put(row, "dtotalGoodsNum", now[2]);
            put(row, "bfdtotalGoodsNum", then[2]);
            put(row, teams ? "tTargetAmount" : "uTargetAmount", target);
            row.addProperty("buyerNum", String.valueOf(buyers));
            row.addProperty("qbuyerNum", String.valueOf(earlier));
            row.addProperty("dbuyerNum", String.valueOf(buyers(c, staff, month, month).size()));
            row.addProperty("bfdbuyerNum", String.valueOf(buyers(c, staff, last, last).size()));
            double[] figures = {now[0], now[1], now[2], target == 0 ? 0 : now[0] / target, buyers - earlier, buyers};
            keys.put(row, new double[]{figures[Math.min(5, Math.max(0, perType))], then[0]});
            mine.put(row, staff.contains(me));
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble((JsonObject r) -> keys.get(r)[0]).reversed());
        JsonObject report = new JsonObject();
        report.addProperty("monthRank", "");
        report.addProperty("smonthRank", "");
        for (int i = 0; i < rows.size(); i++) {
            if (mine.get(rows.get(i))) {
                report.addProperty("monthRank", String.valueOf(i + 1));
                int lastRank = 1;
                for (JsonObject other : rows) {
                    lastRank += keys.get(other)[1] > keys.get(rows.get(i))[1] ? 1 : 0;
                }
                report.addProperty("smonthRank", String.valueOf(lastRank));
            }
        }
        report.add("rows", array(rows));
        return report;
    }

    /** 900011: the month's and last month's targets and sales of a team (pkId), or of all the teams, person by person. */
    private Object targetAccomplish(Call c) {
        String month = c.str("sdate").substring(0, 7);
        String last = before(month);
        boolean one = !c.str("pkId").isEmpty();
        List<String> staff = new ArrayList<>();
        for (JsonObject team : one ? List.of(c.record("teams", c.str("pkId"))) : c.mine("teams")) {
            staff.addAll(members(c, team));
        }
        double target = one ? target(c, month, "1", c.str("pkId")) : orgTarget(c, month);
        double lastTarget = one ? target(c, last, "1", c.str("pkId")) : orgTarget(c, last);
        double money = sums(c, staff, month, month)[0];
        JsonObject report = new JsonObject();
        report.addProperty("treamNum", String.valueOf(staff.size()));
        report.addProperty("teamAmount", target == 0 ? "" : n(target));
        report.addProperty("teamBfAmount", lastTarget == 0 ? "" : n(lastTarget));
        put(report, "teamTotalMoney", money);
        put(report, "teamBfTotalMoney", sums(c, staff, last, last)[0]);
        report.addProperty("targetRating", grade(c, money, target));
        JsonArray rows = new JsonArray();
        for (String user : staff) {
            JsonObject row = new JsonObject();
            row.addProperty("userName", userName(c, user));
            put(row, "amount", target(c, month, "0", user));
            put(row, "bfAmount", target(c, last, "0", user));
            put(row, "totalMoney", sums(c, List.of(user), month, month)[0]);
            put(row, "bfTotalMoney", sums(c, List.of(user), last, last)[0]);
            rows.add(row);
        }
        report.add("row", rows);
        return report;
    }

    /**
     * 900018: a record for each month and kind (team, members) whose targets were set, newest
     * first, after a reminder when this month's team targets are not set yet.
     */
    private Object setupLog(Call c) {
        Map<String, List<String>> set = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject aim : c.mine("perfAims")) {
            set.computeIfAbsent(Store.text(aim, "sdate") + "/" + Store.text(aim, "aimsType"), k -> new ArrayList<>()).add(Store.text(aim, "name"));
        }
        List<JsonObject> log = new ArrayList<>();
        String month = Docs.today().substring(0, 7);
        if (!set.containsKey(month + "/1")) {
            JsonObject reminder = new JsonObject();
            reminder.addProperty("sdate", month);
            reminder.addProperty("date", month + "-01");
            reminder.addProperty("aimsType", "1");
            reminder.addProperty("iszd", "0");
            reminder.addProperty("name", month.substring(5) + "月份团队业绩目标尚未制定");
            log.add(reminder);
        }
        set.forEach((key, names) -> {
            JsonObject record = new JsonObject();
            record.addProperty("sdate", key.substring(0, 7));
            record.addProperty("date", key.substring(0, 7) + "-01");
            record.addProperty("aimsType", key.substring(8));
            record.addProperty("iszd", "1");
            record.addProperty("name", String.join("、", names));
            log.add(record);
        });
        return Query.of(c, log).page();
    }
}
