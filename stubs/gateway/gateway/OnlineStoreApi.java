package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.function.Predicate;

/**
 * Part of the stand-in back-end (Gateway): the online store, customer chat and the business school.
 * <ul>
 * <li>The online store's orders ("onlineOrders") and return requests ("onlineReturns") are placed by
 * its customers elsewhere: documents (docNo, docDate, docMoney, docQty, lines, memberId/memberName)
 * with orderStatus (0 to pay, 1 to ship, 2 shipped, 3 done, -1 void), and for a return assessState
 * (0 waiting, 1 agreed, -1 refused) and orderHandleStatus (1 agreed, 2 goods on the way back,
 * 3 refunded, 5 closed). Shipping moves the goods out of the warehouse picked, a refund back in.</li>
 * <li>The online store itself ("onlineStores": its name, state and return address), its pay types
 * ("payTypes") and the couriers ("couriers") are the platform console's, from the seed.</li>
 * <li>The chat runs on the IM (stubs/imsdk): here a member's IM account ("member_ORG_MEMBER"), the
 * messages the app reports ("chatMessages"), the member groups of the console ("memberGroups":
 * groupType lately or money, value) over the members and their grades ("members", "memberLevels"),
 * group messages ("groupMessages") and the welcome message ("welcomeMessages").</li>
 * <li>The business school's courses, classes, lessons and teachers are the console's; what each user
 * played is kept ("studies").</li>
 * </ul>
 */
class OnlineStoreApi implements Gateway.Area {

    private static final String ORDERS = "onlineOrders";
    private static final String RETURNS = "onlineReturns";

    @Override
    public void register(Gateway g) {
        // the online store's orders: by state tab, order number, member, phone, pay type and time
        g.on("2001001", c -> views(orders(c, c.str("orderStatus")).search("code", "docNo")
                .search("memberName", "memberName").search("memberPhone", "recieverPhone").page()));
        g.on("2001002", c -> order(c.record(ORDERS, c.str("pkId"))));
        g.on("2001009", c -> c.store().all("payTypes"));
        g.on("060072", c -> {
            JsonArray names = new JsonArray();
            c.store().all("couriers").forEach(courier -> names.add(Store.text(courier, "expressName")));
            JsonObject reply = new JsonObject();
            reply.add("rows", names);
            return reply;
        });
        g.on("2001003", c -> {
            JsonObject doc = step(c, ORDERS, "orderStatus", "0", "-1");
            doc.addProperty("cancelTime", Docs.now());
            return null;
        });
        g.on("2001004", c -> {
            JsonObject warehouse = c.record("warehouses", c.str("fkWarehouseId"));
            JsonObject doc = step(c, ORDERS, "orderStatus", "1", "2");
            doc.addProperty("sendTime", Docs.now());
            doc.addProperty("warehouseId", Store.text(warehouse, "pkId"));
            doc.addProperty("expressName", c.str("expressName"));
            doc.addProperty("expressCode", c.str("expressCode"));
            Docs.move(c, doc, Store.text(warehouse, "pkId"), -1, "onlineOrder");
            return null;
        });
        g.count("11004001", c -> Query.of(c, c.mine(ORDERS)).where(o -> Store.text(o, "orderStatus").equals("1")).all().size());

        // return requests: by tab, number, member, reasons and time; agreed or refused, then refunded
        g.on("2001005", c -> {
            JsonArray list = new JsonArray();
            returns(c, c.str("orderStatus")).search("code", "docNo").search("memberName", "memberName")
                    .search("memberPhone", "memberPhone").page().forEach(r -> list.add(returnRequest(c, r)));
            return list;
        });
        g.on("2001006", c -> returnRequest(c, c.record(RETURNS, c.str("pkId"))));
        g.on("2001007", c -> assess(c));
        g.on("2001008", c -> refund(c));
        g.count("11004002", c -> returns(c, "0").all().size());

        chat(g);
        members(g);
        school(g);

        // the online store of the org: its state, return address and the address its QR code holds
        g.on("2001010", c -> {
            JsonObject store = c.store().first("onlineStores", "orgId", c.org());
            JsonObject reply = store == null ? new JsonObject() : store.deepCopy();
            reply.addProperty("exists", store == null ? "0" : "1");
            if (store != null) {
                reply.addProperty("storeLogo", Store.text(c.store().get("orgs", c.org()), "logo"));
                reply.addProperty("qrcodeUrl", g.url() + "/dl-eslc-tengxun.html?action=viewStore&fkStoreId=" + Store.text(store, "pkId"));
            }
            return reply;
        });
    }

    /** The customer chat with a member, and what it sends: goods cards, the member's orders and returns. */
    private static void chat(Gateway g) {
        // the chat with a member: the member's IM account, whether the chat is closed, what was sent
        g.on("3001023", c -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("timsId", "member_" + c.org() + "_" + Store.text(c.record("members", c.str("fkMemberId")), "pkId"));
            return reply;
        });
        g.on("3001018", c -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("isConnection", c.store().get("members", c.str("fkMemberId")) == null ? "1" : "0");
            return reply;
        });
        g.on("3001021", c -> {
            JsonObject message = c.p.deepCopy();
            message.addProperty("docDate", Docs.now());
            return c.save("chatMessages", message);
        });
        // the goods card: the org's goods on sale by name, style number, class or barcode, and the member's price
        g.on("3001015", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject goods : Query.of(c, c.mine("goods")).eq("fkClassId", "fkClassId")
                    .where(goods -> Docs.spec(goods, "barcode", c.str("barcode")) != null || c.str("barcode").isEmpty())
                    .keyword("goodsName", "styleNum").page()) {
                JsonObject row = copy(new JsonObject(), goods, "fkGoodsId=pkId", "goodsName", "styleNum", "fkClassId", "className",
                        "fkBrandId", "fkBrandName=brandName", "goodsTagPrice=tagPrice", "goodsSalePrice=salePrice");
                copy(row, goods.getAsJsonArray("gdsSpecList").get(0).getAsJsonObject(), "fkSpecgdsId=pkId");
                row.addProperty("mainImgSrc", Docs.picture(goods));
                row.addProperty("goodsInventory", String.valueOf(Docs.stock(c, null, Store.text(goods, "pkId"), null)));
                list.add(row);
            }
            return list;
        });
        g.on("3001013", c -> {
            JsonObject goods = c.record("goods", c.str("goodsId"));
            JsonObject level = c.store().get("memberLevels", Store.text(c.record("members", c.str("fkMemberId")), "fkLevelId"));
            double discount = level == null || Store.text(level, "discount").isEmpty() ? 1 : level.get("discount").getAsDouble();
            JsonObject reply = new JsonObject();
            reply.addProperty("goodsSalePrice", Docs.money(goods.get("salePrice").getAsDouble() * (discount > 1 ? discount / 10 : discount)));
            return reply;
        });
        // the member's orders (tabs 0-4: to pay, to ship, shipped, done, void) and returns (5-9, by reasons) to send
        g.on("3001012", c -> {
            int tab = c.num("orderStatus");
            JsonArray list = new JsonArray();
            if (tab < 5) {
                String status = tab == 4 ? "-1" : String.valueOf(tab);
                for (JsonObject o : orders(c, status).where(o -> Store.text(o, "memberId").equals(c.str("fkMemberId")))
                        .search("billCode", "docNo").eq("payType", "fkPaytypeId").page()) {
                    list.add(sent(o, o, "0"));
                }
            } else {
                for (JsonObject r : returns(c, String.valueOf(tab - 5)).where(r -> Store.text(r, "memberId").equals(c.str("fkMemberId")))
                        .search("billCode", "docNo").page()) {
                    JsonObject order = c.store().get(ORDERS, Store.text(r, "srcOrderId"));
                    list.add(sent(r, order == null ? r : order, Store.text(r, "pkId")));
                }
            }
            return list;
        });
    }

    /** Member groups to chat with, group messages to members, the welcome message. */
    private static void members(Gateway g) {
        // the group tiles: members who bought within the first two day counts and not within the third,
        // who spent at least each amount (the thresholds are the console's "memberGroups"), and per grade
        g.on("3001016", c -> {
            JsonObject reply = new JsonObject();
            for (String[] group : new String[][]{{"lately", "dayNum"}, {"money", "money"}}) {
                JsonArray tiles = new JsonArray();
                List<JsonObject> thresholds = Query.of(c, c.mine("memberGroups")).where(m -> Store.text(m, "groupType").equals(group[0])).all();
                thresholds.sort(java.util.Comparator.comparingInt(m -> m.get("value").getAsInt()));
                for (int i = 0; i < thresholds.size(); i++) {
                    int value = thresholds.get(i).get("value").getAsInt();
                    String type = group[0].equals("money") ? "2" : i == 2 ? "1" : "0";
                    JsonObject tile = new JsonObject();
                    tile.addProperty(group[1], value);
                    tile.addProperty("count", String.valueOf(group(c, type, String.valueOf(value)).size()));
                    tiles.add(tile);
                }
                reply.add(group[0], tiles);
            }
            JsonArray levels = new JsonArray();
            for (JsonObject level : c.mine("memberLevels")) {
                JsonObject tile = new JsonObject();
                tile.addProperty("fkLevelId", level.get("pkId").getAsInt());
                tile.addProperty("levelName", Store.text(level, "name"));
                tile.addProperty("count", String.valueOf(group(c, "3", Store.text(level, "pkId")).size()));
                levels.add(tile);
            }
            reply.add("level", levels);
            return reply;
        });
        g.on("3001017", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject member : Query.of(c, group(c, c.str("type"), c.str("val"))).keyword("memberName", "telephone").page()) {
                JsonObject row = copy(new JsonObject(), member, "pkId", "memberUserName=memberName", "memberPhone=telephone", "memberUserLogo=headImg");
                row.addProperty("timsId", "member_" + c.org() + "_" + Store.text(member, "pkId"));
                list.add(row);
            }
            return list;
        });
        // group messages: to all members (type 0), a grade (1) or members picked (2); a draft (0)
        // or submitted (2), listed as 未发送 until its send time, then 已发送
        g.on("3001001", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject message : Query.of(c, c.mine("groupMessages")).where(m -> c.str("approveStatus").equals("-1")
                    || c.str("approveStatus").isEmpty() || state(m).equals(c.str("approveStatus"))).search("title", "title")
                    .dates("sendTime").newest("sendTime").page()) {
                list.add(message(c, message));
            }
            return list;
        });
        g.on("3001003", c -> {
            if (!c.str("pkId").isEmpty() && state(c.record("groupMessages", c.str("pkId"))).equals("1")) {
                throw new Fail("已发送消息不能修改");
            }
            String type = c.str("type");
            JsonArray ids = new JsonArray();
            for (JsonObject member : c.mine("members")) {
                String id = Store.text(member, "pkId");
                if (type.equals("0") || type.equals("1") && Store.text(member, "fkLevelId").equals(c.str("type1Value"))
                        || type.equals("2") && List.of(c.str("ids").split(",")).contains(id)) {
                    ids.add(id);
                }
            }
            if (ids.size() == 0) {
                throw new Fail("请选择发送的会员");
            }
            JsonObject message = c.p.deepCopy();
            message.add("memberIds", ids);
            return c.save("groupMessages", message);
        });
        g.on("3001006", c -> {
            if (state(c.record("groupMessages", c.str("pkId"))).equals("1")) {
                throw new Fail("已发送消息不能删除");
            }
            return c.store().remove("groupMessages", c.str("pkId"));
        });
        g.on("3001004", c -> {
            JsonObject message = c.record("groupMessages", c.str("pkId"));
            JsonObject detail = message(c, message);
            JsonArray rows = new JsonArray();
            for (JsonElement id : message.getAsJsonArray("memberIds")) {
                JsonObject member = c.store().get("members", id.getAsString());
                if (member != null) {
                    rows.add(member(c, member));
                }
            }
            detail.add("rows", rows);
            return detail;
        });
        // the pickers of the message's members: grades with their member counts, members one by one
        g.on("3001002", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject level : Query.of(c, c.mine("memberLevels")).keyword("name").page()) {
                JsonObject row = copy(new JsonObject(), level, "pkId", "levelName=name", "discount");
                row.addProperty("numBer", String.valueOf(group(c, "3", Store.text(level, "pkId")).size()));
                rows.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("rows", rows);
            reply.addProperty("mebernNum", String.valueOf(c.mine("members").size()));
            return reply;
        });
        g.on("3001008", c -> {
            JsonArray list = new JsonArray();
            Query.of(c, c.mine("members")).keyword("memberName", "telephone").page().forEach(m -> list.add(member(c, m)));
            return list;
        });
        // the welcome message of the org's customer service
        g.on("3001009", c -> {
            JsonObject welcome = c.store().first("welcomeMessages", "orgId", c.org());
            return welcome == null ? new JsonObject() : welcome;
        });
        g.on("3001010", c -> {
            JsonObject welcome = c.store().first("welcomeMessages", "orgId", c.org());
            JsonObject fields = new JsonObject();
            fields.addProperty("pkId", welcome == null ? "" : Store.text(welcome, "pkId"));
            fields.addProperty("msg", c.str("msg"));
            return c.save("welcomeMessages", fields);
        });
    }

    /**
     * The business school: the console's course classes ("courseClasses"), teachers ("teachers"),
     * courses ("courses") and their lessons ("lessons": fkCurriculumId, name, video address, duration in
     * seconds); what each user played ("studies": the lesson, the second reached, played out or not).
     */
    private static void school(Gateway g) {
        g.on("3000001", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject type : c.store().all("courseClasses")) {
                list.add(copy(new JsonObject(), type, "pkId", "curriculumClassName"));
            }
            return list;
        });
        g.on("3000002", c -> {
            JsonArray rows = new JsonArray();
            Query.of(c, c.store().all("courses")).where(all(c, "curriculumSource", "-1")).where(all(c, "curriculumType", "-1"))
                    .where(all(c, "fkClassId", "0")).search("curriculumName", "curriculumName")
                    .where(course -> !Store.text(course, "pkId").equals(c.str("filterPkId"))).page().forEach(course -> rows.add(course(c, course)));
            JsonObject reply = new JsonObject();
            reply.add("rows", rows);
            return reply;
        });
        g.on("3000003", c -> {
            JsonObject course = course(c, c.store().get("courses", c.str("pkId")));
            JsonObject teacher = c.store().get("teachers", Store.text(course, "fkBsTeacherId"));
            course.addProperty("lecturerName", Store.text(teacher, "teacherName"));
            JsonArray rows = new JsonArray();
            double duration = 0;
            JsonObject last = null;
            for (JsonObject lesson : c.store().where("lessons", "fkCurriculumId", c.str("pkId"))) {
                JsonObject study = study(c, Store.text(lesson, "pkId"));
                JsonObject row = lesson(lesson);
                row.addProperty("lastPlaySecond", study == null ? "0" : Store.text(study, "lastPlaySecond"));
                row.addProperty("isPlay", study == null ? 0 : 1);
                rows.add(row);
                duration += lesson.get("curriculumDuration").getAsDouble();
                if (study != null && (last == null || Store.text(study, "docDate").compareTo(Store.text(last, "docDate")) >= 0)) {
                    last = study;
                }
            }
            course.add("rows", rows);
            course.addProperty("curriculumNum", rows.size());
            course.addProperty("curriculumDuration", String.valueOf(duration));
            JsonObject lastLesson = last == null ? null : c.store().get("lessons", Store.text(last, "fkCurriculumUrlId"));
            course.addProperty("lastPlayCurriculumUrlPkId", lastLesson == null ? 0 : lastLesson.get("pkId").getAsInt());
            course.addProperty("lastPlayCurriculumUrlName", Store.text(lastLesson, "curriculumName"));
            return course;
        });
        // the lesson played (the first when the request names none) with the course's lessons
        g.on("3000008", c -> {
            JsonObject course = c.store().get("courses", c.str("pkId"));
            List<JsonObject> lessons = c.store().where("lessons", "fkCurriculumId", c.str("pkId"));
            if (course == null || lessons.isEmpty()) {
                throw new Fail("课程不存在");
            }
            JsonObject lesson = lessons.stream().filter(l -> Store.text(l, "pkId").equals(c.str("fkCurriculumUrlId"))).findFirst().orElse(lessons.get(0));
            JsonObject study = study(c, Store.text(lesson, "pkId"));
            JsonObject reply = lesson(lesson);
            reply.addProperty("pkId", course.get("pkId").getAsInt());
            reply.addProperty("fkCurriculumUrlId", lesson.get("pkId").getAsInt());
            reply.addProperty("curriculumUrlName", Store.text(lesson, "curriculumName"));
            reply.addProperty("curriculumName", Store.text(course, "curriculumName"));
            reply.addProperty("fkClassId", course.get("fkClassId").getAsInt());
            reply.addProperty("curriculumNum", lessons.size());
            reply.addProperty("lastPlaySecond", study == null ? "0" : Store.text(study, "lastPlaySecond"));
            JsonArray rows = new JsonArray();
            lessons.forEach(l -> rows.add(lesson(l)));
            reply.add("rows", rows);
            return reply;
        });
        g.on("3000006", c -> {
            JsonObject lesson = c.store().get("lessons", c.str("fkCurriculumUrlId"));
            if (lesson != null) {
                for (JsonObject played : new JsonObject[]{lesson, c.store().get("courses", Store.text(lesson, "fkCurriculumId"))}) {
                    played.addProperty("curriculumPlayNum", (int) Docs.num(played, "curriculumPlayNum") + 1);
                }
            }
            return null;
        });
        g.on("3000005", c -> {
            JsonObject lesson = c.store().get("lessons", c.str("fkCurriculumUrlId"));
            if (lesson == null) {
                throw new Fail("课程不存在");
            }
            JsonObject study = study(c, Store.text(lesson, "pkId"));
            JsonObject fields = new JsonObject();
            fields.addProperty("pkId", study == null ? "" : Store.text(study, "pkId"));
            fields.addProperty("userId", Store.text(c.user(), "pkId"));
            fields.addProperty("fkCurriculumUrlId", Store.text(lesson, "pkId"));
            fields.addProperty("fkCurriculumId", Store.text(lesson, "fkCurriculumId"));
            fields.addProperty("lastPlaySecond", c.str("lastPlaySecond"));
            fields.addProperty("isPlayOut", c.str("isPlayOut"));
            fields.addProperty("docDate", Docs.now());
            return c.save("studies", fields);
        });
        // the lessons the user played, the latest first, by day: 0 today, 1 yesterday, 2 earlier
        g.on("3000007", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject study : Query.of(c, c.mine("studies")).where(s -> Store.text(s, "userId").equals(Store.text(c.user(), "pkId")))
                    .newest("docDate").page()) {
                JsonObject lesson = c.store().get("lessons", Store.text(study, "fkCurriculumUrlId"));
                JsonObject course = course(c, c.store().get("courses", Store.text(study, "fkCurriculumId")));
                JsonObject row = copy(new JsonObject(), study, "fkCurriculumUrlId", "fkCurriculumId", "lastPlaySecond");
                copy(row, course, "curriculumName", "curriculumCover", "curriculumSource", "curriculumType", "fkClassId",
                        "curriculumClassName=classificationName");
                copy(row, lesson, "curriculumUrlName=curriculumName", "curriculumuration=curriculumDuration");
                String day = Store.text(study, "docDate").substring(0, 10);
                row.addProperty("dateType", day.equals(Docs.today()) ? 0 : day.equals(java.time.LocalDate.now().minusDays(1).toString()) ? 1 : 2);
                rows.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("rows", rows);
            return reply;
        });
        g.on("3000004", c -> {
            JsonObject teacher = c.store().get("teachers", c.str("pkId"));
            if (teacher == null) {
                throw new Fail("讲师不存在");
            }
            JsonObject reply = teacher.deepCopy();
            List<JsonObject> courses = c.store().where("courses", "fkBsTeacherId", Store.text(teacher, "pkId"));
            reply.addProperty("curriculumNum", courses.size());
            reply.addProperty("curriculumBuyNum", (int) Docs.sum(courses, "curriculumPlayNum"));
            return reply;
        });
    }

    /** Any record when the request's parameter is its "all" value, else those whose field equals it. */
    private static Predicate<JsonObject> all(Call c, String param, String any) {
        return r -> c.str(param).equals(any) || c.str(param).isEmpty() || Store.text(r, param).equals(c.str(param));
    }

    /** A course as its list and detail read it: its class's name, its play count. */
    private static JsonObject course(Call c, JsonObject course) {
        if (course == null) {
            throw new Fail("课程不存在");
        }
        JsonObject row = course.deepCopy();
        row.addProperty("classificationName", Store.text(c.store().get("courseClasses", Store.text(course, "fkClassId")), "curriculumClassName"));
        row.addProperty("curriculumPlayNum", (int) Docs.num(course, "curriculumPlayNum"));
        return row;
    }

    /** A lesson as the player's list reads it. */
    private static JsonObject lesson(JsonObject lesson) {
        JsonObject row = copy(new JsonObject(), lesson, "pkId", "curriculumName", "curriculumUrl", "curriculumDuration");
        row.addProperty("curriculumPlayNum", (int) Docs.num(lesson, "curriculumPlayNum"));
        return row;
    }

    /** The user's study record of the lesson, or null. */
    private static JsonObject study(Call c, String lessonId) {
        return Query.of(c, c.mine("studies")).where(s -> Store.text(s, "userId").equals(Store.text(c.user(), "pkId"))
                && Store.text(s, "fkCurriculumUrlId").equals(lessonId)).all().stream().findFirst().orElse(null);
    }

    /** The org's members in the group: bought within val days (type 0), not within val days (1), spent val or more (2), of grade val (3); all without a type. */
    private static List<JsonObject> group(Call c, String type, String val) {
        String since = java.time.LocalDate.now().minusDays(type.equals("0") || type.equals("1") ? Long.parseLong(val) : 0).toString();
        return Query.of(c, c.mine("members")).where(member -> {
            String last = "";
            double spent = 0;
            for (String collection : new String[]{ORDERS, "storeOrders"}) {
                for (JsonObject doc : c.store().where(collection, "memberId", Store.text(member, "pkId"))) {
                    if (!List.of("0", "-1").contains(Store.text(doc, "orderStatus"))) {
                        last = Store.text(doc, "docDate").compareTo(last) > 0 ? Store.text(doc, "docDate") : last;
                        spent += Double.parseDouble(Store.text(doc, "docMoney"));
                    }
                }
            }
            switch (type) {
                case "0": return last.compareTo(since) >= 0;
                case "1": return last.compareTo(since) < 0;
                case "2": return spent >= Double.parseDouble(val);
                case "3": return Store.text(member, "fkLevelId").equals(val);
                default: return true;
            }
        }).all();
    }

    /** A group message's state: 0 draft, 2 waiting for its send time, 1 sent. */
    private static String state(JsonObject message) {
        return Store.text(message, "msgStatus").equals("0") ? "0" : Store.text(message, "sendTime").compareTo(Docs.now()) > 0 ? "2" : "1";
    }

    /** A group message as its list and detail read it: states and kinds by their names. */
    private static JsonObject message(Call c, JsonObject message) {
        JsonObject row = copy(new JsonObject(), message, "pkId", "title", "sendTime", "imgUrl", "ids", "msg=remark", "fkLevelid=type1Value");
        row.addProperty("number", String.valueOf(message.getAsJsonArray("memberIds").size()));
        row.addProperty("numBer", Store.text(row, "number"));
        row.addProperty("type", List.of("全部会员", "定向会员", "自定义会员").get(message.get("type").getAsInt()));
        row.addProperty("msgStatus", List.of("草稿", "已发送", "未发送").get(Integer.parseInt(state(message))));
        return copy(row, c.store().get("memberLevels", Store.text(message, "type1Value")), "levelName=name", "discount");
    }

    /** A member as the message's member lists read it. */
    private static JsonObject member(Call c, JsonObject member) {
        JsonObject row = copy(new JsonObject(), member, "pkId", "memberName", "vipCardNum", "telephone", "memberSex", "memberIntegral");
        row.addProperty("discount", Store.text(c.store().get("memberLevels", Store.text(member, "fkLevelId")), "discount"));
        row.addProperty("memberAmount", Docs.num(member, "memberAmount"));
        return row;
    }

    /** An order or return as the chat sends it: number, pay type and time, amount, goods pictures. */
    private static JsonObject sent(JsonObject doc, JsonObject order, String returnId) {
        JsonObject row = copy(new JsonObject(), order, "pkId", "paytypeName", "payTime", "orderStatus");
        copy(row, doc, "billCode=docNo", "orderAmount=docMoney", "orderGoodsNum=docQty", "createTime=docDate", "assessState");
        row.addProperty("orderReturnId", returnId);
        JsonArray images = new JsonArray();
        lines(doc).stream().filter(line -> !Store.text(line, "imgSrc").isEmpty()).forEach(line -> images.add(Store.text(line, "imgSrc")));
        row.addProperty("imgs", images.toString());
        return row;
    }

    /** The org's orders on the tab (all when empty), filtered by time: searchType picks the date. */
    private static Query orders(Call c, String status) {
        String[] dates = {"docDate", "payTime", "sendTime", "confirmTime"};
        int type = c.str("searchType").isEmpty() ? 0 : Math.min(c.num("searchType"), 3);
        return Query.of(c, c.mine(ORDERS)).where(o -> status.isEmpty() || status.equals(Store.text(o, "orderStatus")))
                .eq("payTypeId", "fkPaytypeId").dates(dates[type]).newest("docDate");
    }

    /** The org's return requests on the tab (0 waiting, 1 agreed, 2 refused, 3 coming back, 4 refunded, 5 closed), of the reasons sent if any. */
    private static Query returns(Call c, String tab) {
        return Query.of(c, c.mine(RETURNS)).where(r -> {
            String assess = Store.text(r, "assessState");
            String handle = Store.text(r, "orderHandleStatus");
            switch (tab) {
                case "0": return assess.equals("0");
                case "1": return assess.equals("1") && (handle.equals("1") || handle.equals("0"));
                case "2": return assess.equals("-1") && !handle.equals("5");
                case "3": return handle.equals("2");
                case "4": return handle.equals("3");
                case "5": return handle.equals("5");
                default: return true;
            }
        }).where(r -> c.array("reasons").isEmpty() || c.array("reasons").contains(new JsonPrimitive(Store.text(r, "returnReason"))))
                .dates("docDate").newest("docDate");
    }

    private static JsonArray views(List<JsonObject> orders) {
        JsonArray list = new JsonArray();
        orders.forEach(o -> list.add(order(o)));
        return list;
    }

    /** An order as the screens read it: the document's fields under their names, its lines as rows. */
    static JsonObject order(JsonObject doc) {
        JsonObject o = view(doc, "memberName", "recieverPhone", "addrFullName", "paytypeName", "payTime", "cancelTime",
                "pickUpTime", "expressName", "expressCode", "sendTime");
        copy(o, doc, "billCode=docNo", "orderAmount=docMoney", "orderGoodsNum=docQty", "createTime=docDate");
        o.addProperty("pickUp", Store.text(doc, "pickUp").isEmpty() ? "0" : Store.text(doc, "pickUp"));
        JsonArray rows = new JsonArray();
        for (JsonObject line : lines(doc)) {
            rows.add(copy(row(line), line, "specgdsNum=qty", "specgdsSalePrice=price"));
        }
        o.add("rows", rows);
        return o;
    }

    /** A return request as its screens read it, with its order's number, amount and pay type. */
    private static JsonObject returnRequest(Call c, JsonObject doc) {
        JsonObject r = view(doc, "memberName", "memberPhone", "shippingAddress", "returnReason", "remark", "assessTime",
                "confirmTime", "payTime", "realPayMoney", "imageSrc1", "imageSrc2", "imageSrc3", "imageSrc4", "imageSrc5");
        copy(r, doc, "orderCode=docNo", "returnMoney=docMoney", "returnNum=docQty", "createTime=docDate");
        copy(r, c.store().get(ORDERS, Store.text(doc, "srcOrderId")), "billCode=docNo", "orderTotalMoney=docMoney",
                "payName=paytypeName", "fkPaytypeId", "sendTime");
        JsonArray rows = new JsonArray();
        for (JsonObject line : lines(doc)) {
            rows.add(copy(row(line), line, "saleNum=qty", "returnPrice=price", "applyNum=qty", "applyMoney=money", "approveNum", "approveMoney"));
        }
        r.add("rows", rows);
        return r;
    }

    /** Agree (assessState 1, the approved quantities and money per line) or refuse (-1) a return. */
    private static Object assess(Call c) {
        JsonObject doc = c.record(RETURNS, c.str("pkId"));
        if (List.of("2", "3", "5").contains(Store.text(doc, "orderHandleStatus"))) {
            throw new Fail("退货单已处理");
        }
        boolean agreed = c.str("assessState").equals("1");
        doc.addProperty("assessState", agreed ? "1" : "-1");
        doc.addProperty("assessSuggest", c.str("assessSuggest"));
        doc.addProperty("assessTime", Docs.now());
        if (agreed) {
            double qty = 0;
            double money = 0;
            for (JsonObject detail : c.objects("details")) {
                for (JsonObject line : lines(doc)) {
                    if (Store.text(line, "specId").equals(Store.text(detail, "pkId"))) {
                        line.addProperty("approveNum", Store.text(detail, "approveNum"));
                        line.addProperty("approveMoney", Store.text(detail, "approveMoney"));
                        qty += detail.get("approveNum").getAsDouble();
                        money += detail.get("approveMoney").getAsDouble();
                    }
                }
            }
            doc.addProperty("docQty", qty);
            doc.addProperty("docMoney", money);
            doc.addProperty("orderHandleStatus", "1");
            doc.addProperty("freeDeliverFlag", c.str("freeDeliverFlag"));
            for (String key : new String[]{"provinceCode", "cityCode", "areaCode", "detailAddress"}) {
                doc.addProperty(key, c.str(key));
            }
        }
        return null;
    }

    /** The refund of a return whose goods came back: into the warehouse picked, at most the approved money. */
    private static Object refund(Call c) {
        JsonObject warehouse = c.record("warehouses", c.str("fkWarehouseId"));
        JsonObject doc = c.record(RETURNS, c.str("pkId"));
        if (c.dec("payMoney") > doc.get("docMoney").getAsDouble()) {
            throw new Fail("实际退款金额不能超过审批金额");
        }
        step(c, RETURNS, "orderHandleStatus", "2", "3");
        doc.addProperty("realPayMoney", c.str("payMoney"));
        doc.addProperty("payTime", Docs.now());
        doc.addProperty("warehouseId", Store.text(warehouse, "pkId"));
        JsonObject back = doc.deepCopy();
        for (JsonObject line : lines(back)) {
            line.addProperty("qty", line.has("approveNum") ? line.get("approveNum").getAsDouble() : line.get("qty").getAsDouble());
        }
        Docs.move(c, back, Store.text(warehouse, "pkId"), 1, "onlineReturn");
        return null;
    }

    /** The org's document with the request's pkId, moved from one state to the next; a refusal from any other. */
    private static JsonObject step(Call c, String collection, String field, String from, String to) {
        JsonObject doc = c.record(collection, c.str("pkId"));
        if (!from.equals(Store.text(doc, field))) {
            throw new Fail("单据状态已改变，请刷新");
        }
        doc.addProperty(field, to);
        return doc;
    }

    /** Puts the source's fields into the target, each "name" or "name=sourceName" ("" for a field it lacks). */
    private static JsonObject copy(JsonObject to, JsonObject from, String... names) {
        for (String name : names) {
            to.addProperty(name.split("=")[0], Store.text(from, name.substring(name.indexOf('=') + 1)));
        }
        return to;
    }

    /** A copy of the record, each of the fields present ("" when it has none). */
    private static JsonObject view(JsonObject record, String... fields) {
        JsonObject copy = record.deepCopy();
        for (String field : fields) {
            copy.addProperty(field, Store.text(record, field));
        }
        return copy;
    }

    /** A document line as a goods row of the screens. */
    private static JsonObject row(JsonObject line) {
        JsonObject row = copy(new JsonObject(), line, "pkId=specId", "fkGoodsId=goodsId", "fkSpecgdsId=specId", "goodsName",
                "goodsStyleNum=styleNum", "specval1Name=colorName", "specval2Name=sizeName", "goodsMainImgSrc=imgSrc");
        row.addProperty("isPresent", "0");
        row.addProperty("saleActType", "-1");
        return row;
    }

    private static List<JsonObject> lines(JsonObject doc) {
        List<JsonObject> lines = new java.util.ArrayList<>();
        for (JsonElement line : Docs.array(doc, "lines")) {
            lines.add(line.getAsJsonObject());
        }
        return lines;
    }
}
