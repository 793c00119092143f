package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in back-end (Gateway): the Me tab, partners and master data, and
 * the pickers that every area shares: the org's settings (000001, 001009), the platform's code
 * lists (001007), staff (001023), clients and their addresses (002001-002004, 002021, 002022,
 * 002088), warehouses (002005, 002006, 002008, 002105), suppliers (002009-002012) and brands
 * (002013, 002014, 002016); my information (001019, 001020), client levels (002018, 002019) and
 * the league of partner orgs (002023-002029): a request ("leagues": orgId the sender's,
 * leagOrgId the partner's, memberId the sender's client that stands for the partner, status "0"
 * pending, "1" joined) that the partner approves, taking the sender as its supplier, or rejects.
 */
class MineApi implements Gateway.Area {

    private static JsonObject regions;

    @Override
    public void register(Gateway g) {
        g.on("000001", MineApi::options);
        g.on("001009", MineApi::options);
        g.on("001007", c -> c.store().where("codes", "codeType", c.str("codeType")));
        g.on("001023", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject user : Query.of(c, c.mine("users")).keyword("userName", "loginName", "userTel").page()) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Store.text(user, "pkId"));
                row.addProperty("name", Store.text(user, "userName"));
                // 0 marks the default salesperson (ClientEditActivity): the user logged in
                row.addProperty("isDefault", Store.text(user, "pkId").equals(Store.text(c.user(), "pkId")) ? 0 : 1);
                rows.add(row);
            }
            return rows;
        });

        g.on("002002", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject client : Query.of(c, c.mine("clients")).keyword("memberName", "telephone", "contactsName")
                    .eq("levelId", "fkLevelId").page()) {
                JsonObject row = client(c, client);
                // a client picked for a league (downOrgId sent): "2" marks one not yet bound to a partner org
                if (!c.str("downOrgId").isEmpty() && Store.text(client, "downOrgId").isEmpty()) {
                    row.addProperty("leagStatus", "2");
                }
                rows.add(row);
            }
            JsonArray groups = new JsonArray();
            for (JsonObject level : c.mine("clientLevels")) {
                JsonObject group = new JsonObject();
                group.addProperty("pkId", Store.text(level, "pkId"));
                group.addProperty("levelName", Store.text(level, "levelName"));
                groups.add(group);
            }
            JsonObject reply = new JsonObject();
            reply.add("rows", rows);
            reply.add("groups", groups);
            return reply;
        });
        g.on("002003", c -> client(c, c.record("clients", c.str("pkId"))));
        // a client with its receiving addresses; those flagged deleted (delFlag 1) are dropped. An edit
        // shows the opening balance and points read-only and sends them empty: the stored ones stay
        g.on("002001", c -> {
            JsonObject fields = c.p.deepCopy();
            for (String key : new String[]{"initAmount", "initPoint"}) {
                if (!Store.text(fields, "pkId").isEmpty() && Store.text(fields, key).isEmpty()) {
                    fields.remove(key);
                }
            }
            JsonArray addresses = new JsonArray();
            for (JsonObject address : c.objects("memberAddrAppDtos")) {
                if (!"1".equals(Store.text(address, "delFlag"))) {
                    addresses.add(address(c, address));
                }
            }
            fields.remove("memberAddrAppDtos");
            fields.add("memAddMap", addresses);
            if (Store.text(fields, "leagStatus").isEmpty()) {
                fields.addProperty("leagStatus", "0");
            }
            return c.save("clients", fields);
        });
        g.remove("002021", "clients");
        g.list("002004", "clientLevels", "levelName");
        g.save("002018", "clientLevels");
        g.remove("002019", "clientLevels");
        g.on("002022", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : addresses(c.record("clients", c.str("fkMemberId")))) {
                JsonObject a = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String key : new String[]{"pkId", "detailAddress", "provinceCode", "cityCode", "areaCode"}) {
                    row.addProperty(key, Store.text(a, key));
                }
                row.addProperty("address", Store.text(a, "areaAddress"));
                row.addProperty("fullAddress", Store.text(a, "areaAddress") + Store.text(a, "detailAddress"));
                rows.add(row);
            }
            return rows;
        });
        g.on("002088", c -> {
            JsonObject client = c.record("clients", c.str("fkMemberId"));
            JsonArray addresses = addresses(client);
            addresses.add(address(c, c.p.deepCopy()));
            client.add("memAddMap", addresses);
            return null;
        });

        g.on("002005", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject house : Query.of(c, c.mine("warehouses"))
                    .keyword("warehouseName", "warehouseType", "warehouseKeeper", "warehouseKeeperTel").page()) {
                rows.add(warehouse(house));
            }
            return rows;
        });
        g.save("002006", "warehouses");
        g.remove("002008", "warehouses");
        g.on("002105", c -> {
            JsonObject found = Docs.defaultWarehouse(c);
            return found == null ? null : warehouse(found);
        });

        g.on("002009", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject supplier : Query.of(c, c.mine("suppliers"))
                    .keyword("supplierName", "supplierCode", "telephone", "detailAddress").page()) {
                rows.add(supplier(c, supplier));
            }
            return rows;
        });
        // a supplier that the org keeps itself: offline (isOnline 1; the app reads 0 as online), shown (isShow 1)
        g.on("002010", c -> {
            JsonObject fields = c.p.deepCopy();
            if (Store.text(fields, "pkId").isEmpty()) {
                fields.addProperty("isOnline", "1");
                fields.addProperty("isShow", "1");
            }
            return c.save("suppliers", fields);
        });
        g.on("002011", c -> supplier(c, c.record("suppliers", c.str("pkId"))));
        g.remove("002012", "suppliers");

        g.list("002013", "brands", "brandName");
        // the org's own brand (isAuth 1: editable); 0 marks a brand authorised by another org
        g.on("002014", c -> {
            JsonObject fields = c.p.deepCopy();
            if (Store.text(fields, "pkId").isEmpty()) {
                fields.addProperty("isAuth", "1");
            }
            return c.save("brands", fields);
        });
        g.remove("002016", "brands");

        g.on("001019", c -> {
            JsonObject info = c.user().deepCopy();
            info.remove("userPwd");
            info.add("mobi", info.get("userTel"));
            JsonObject org = partner(c, c.store().get("orgs", c.org()));
            for (String key : new String[]{"orgName", "provinceCode", "cityCode", "areaCode", "provinceName", "cityName", "areaName", "detailAddress"}) {
                info.add(key, org.get(key));
            }
            return info;
        });
        // the user's name and avatar; the org's name and address
        g.on("001020", c -> {
            c.user().addProperty("userName", c.str("userName"));
            c.user().addProperty("avatar", c.str("avatar"));
            JsonObject org = c.store().get("orgs", c.org());
            for (String key : new String[]{"orgName", "provinceCode", "cityCode", "areaCode", "detailAddress"}) {
                org.addProperty(key, c.str(key));
            }
            return null;
        });

        // the account of a scanned league code, and how its org stands to the user's
        g.on("002028", c -> {
            JsonObject user = c.store().get("users", c.str("userId"));
            if (user == null) {
                throw new Fail("用户不存在");
            }
            JsonObject info = partner(c, c.store().get("orgs", Store.text(user, "orgId")));
            for (String key : new String[]{"loginName", "userType", "userTypeName"}) {
                info.add(key, user.get(key));
            }
            info.addProperty("telephone", Store.text(user, "userTel"));
            info.addProperty("address", Store.text(info, "fullAddress"));
            info.addProperty("leagType", leagType(c, league(c, Store.text(user, "orgId"))));
            return info;
        });
        g.on("002024", c -> {
            JsonObject league = new JsonObject();
            league.addProperty("leagOrgId", c.str("orgId"));
            league.addProperty("memberId", c.str("memberId"));
            league.addProperty("status", "0");
            return c.save("leagues", league);
        });
        g.on("002023", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject league : leagues(c)) {
                JsonObject row = partner(c, c.store().get("orgs", other(c, league)));
                row.add("pkId", league.get("pkId"));
                row.addProperty("leagType", leagType(c, league));
                rows.add(row);
            }
            return Query.of(c, rows).keyword("orgName", "userName", "telephone").page();
        });
        // the sender of a request to the user's org, as the supplier that an approval makes of it
        g.on("002029", c -> {
            JsonObject supplier = partner(c, c.store().get("orgs", Store.text(received(c, c.str("pkId")), "orgId")));
            supplier.add("supplierName", supplier.get("orgName"));
            supplier.add("contactsName", supplier.get("userName"));
            return supplier;
        });
        // an approval: the sender becomes an online supplier of the user's org, and the sender's client
        // stands for the user's org
        g.on("002025", c -> {
            JsonObject league = received(c, c.str("leagId"));
            JsonObject supplier = c.p.deepCopy();
            supplier.remove("leagId");
            supplier.addProperty("isOnline", "0");
            supplier.addProperty("isShow", "1");
            supplier.add("upOrgId", league.get("orgId"));
            c.save("suppliers", supplier);
            league.addProperty("status", "1");
            JsonObject client = c.store().get("clients", Store.text(league, "memberId"));
            if (client != null) {
                client.addProperty("downOrgId", c.org());
                client.addProperty("leagStatus", "1");
            }
            return null;
        });
        g.on("002026", c -> c.store().remove("leagues", Store.text(received(c, c.str("pkId")), "pkId")));
        // an unbinding, from either side: the sender's client stands for no org again
        g.on("002027", c -> {
            JsonObject league = leagues(c).stream().filter(l -> c.str("pkId").equals(Store.text(l, "pkId"))).findFirst()
                    .orElseThrow(() -> new Fail("记录不存在或已删除"));
            JsonObject client = c.store().get("clients", Store.text(league, "memberId"));
            if (client != null) {
                client.remove("downOrgId");
                client.addProperty("leagStatus", "0");
            }
            return c.store().remove("leagues", c.str("pkId"));
        });
        g.count("9003001", c -> (int) c.store().where("leagues", "leagOrgId", c.org()).stream()
                .filter(l -> "0".equals(Store.text(l, "status"))).count());
    }

    /** The requests and partnerships of the user's org, sent or received. */
    private static List<JsonObject> leagues(Call c) {
        return Query.of(c, c.store().all("leagues"))
                .where(l -> c.org().equals(Store.text(l, "orgId")) || c.org().equals(Store.text(l, "leagOrgId"))).all();
    }

    /** The request or partnership between the user's org and the other org; null if none. */
    private static JsonObject league(Call c, String orgId) {
        return leagues(c).stream().filter(l -> orgId.equals(other(c, l))).findFirst().orElse(null);
    }

    /** The other org of a league of the user's org (its partner, or its sender). */
    private static String other(Call c, JsonObject league) {
        return Store.text(league, c.org().equals(Store.text(league, "orgId")) ? "leagOrgId" : "orgId");
    }

    /**
     * How the org stands to the user's, as the app reads leagType: "0" no league; joined "1" on
     * the sender's side, "3" on the partner's; pending "2" on the sender's side, "5" on the
     * partner's, which approves it (only the upstream org sends: MineFragment.applyLeague).
     */
    private static String leagType(Call c, JsonObject league) {
        if (league == null) {
            return "0";
        }
        boolean sent = c.org().equals(Store.text(league, "orgId"));
        return "1".equals(Store.text(league, "status")) ? sent ? "1" : "3" : sent ? "2" : "5";
    }

    /** A pending request sent to the user's org, by its pkId. */
    private static JsonObject received(Call c, String pkId) {
        JsonObject league = c.store().get("leagues", pkId);
        if (league == null || !c.org().equals(Store.text(league, "leagOrgId")) || !"0".equals(Store.text(league, "status"))) {
            throw new Fail("加盟申请不存在或已处理");
        }
        return league;
    }

    /** An org as a partner: its name, logo and address, and its first account's name, phone and email. */
    private static JsonObject partner(Call c, JsonObject org) {
        JsonObject partner = new JsonObject();
        JsonObject user = c.store().first("users", "orgId", Store.text(org, "pkId"));
        partner.addProperty("orgId", Store.text(org, "pkId"));
        partner.addProperty("orgName", Store.text(org, "orgName"));
        partner.addProperty("logoSrc", Store.text(org, "logo"));
        partner.addProperty("userName", Store.text(user, "userName"));
        partner.addProperty("telephone", Store.text(user, "userTel"));
        partner.addProperty("email", Store.text(user, "email"));
        String full = "";
        for (String level : new String[]{"province", "city", "area"}) {
            partner.addProperty(level + "Code", Store.text(org, level + "Code"));
            partner.addProperty(level + "Name", region(org, level + "Code"));
            full += region(org, level + "Code");
        }
        partner.addProperty("detailAddress", Store.text(org, "detailAddress"));
        partner.addProperty("fullAddress", full + Store.text(org, "detailAddress"));
        return partner;
    }

    /** The org's settings, else the platform's defaults (the record without an org). */
    private static Object options(Call c) {
        JsonObject own = c.store().first("options", "orgId", c.org());
        return own != null ? own : c.store().first("options", "orgId", "");
    }

    /** A client as its list and detail read it: its level, salesperson and first address named. */
    static JsonObject client(Call c, JsonObject record) {
        JsonObject client = record.deepCopy();
        JsonObject level = c.store().get("clientLevels", Store.text(record, "fkLevelId"));
        client.addProperty("levelName", Store.text(level, "levelName"));
        client.addProperty("discount", Store.text(level, "discount"));
        client.addProperty("fkStaffName", Store.text(c.store().get("users", Store.text(record, "fkStaffId")), "userName"));
        client.addProperty("memberIntegral", Store.text(record, "initPoint"));
        client.addProperty("debtAmount", Store.text(record, "initAmount"));
        // whether the client buys at cost (cfgCostPur "1"), which the rapid order's settlement compares; "0" when never set
        client.addProperty("cfgCostPur", Store.text(record, "cfgCostPur").isEmpty() ? "0" : Store.text(record, "cfgCostPur"));
        JsonArray addresses = addresses(record);
        if (addresses.size() > 0) {
            JsonObject first = addresses.get(0).getAsJsonObject();
            client.addProperty("fkAddresId", Store.text(first, "pkId"));
            client.addProperty("address", Store.text(first, "areaAddress"));
            for (String key : new String[]{"detailAddress", "provinceCode", "cityCode", "areaCode"}) {
                client.addProperty(key, Store.text(first, key));
            }
        }
        return client;
    }

    private static JsonArray addresses(JsonObject client) {
        return Docs.array(client, "memAddMap");
    }

    /** A receiving address with its own id, its region named from its codes where the app sent none. */
    private static JsonObject address(Call c, JsonObject address) {
        address.addProperty("pkId", c.store().newId());
        address.addProperty("delFlag", "0");
        if (Store.text(address, "areaAddress").isEmpty()) {
            address.addProperty("areaAddress", place(address));
        }
        return address;
    }

    private static JsonObject warehouse(JsonObject record) {
        JsonObject house = record.deepCopy();
        house.addProperty("provinceName", region(record, "provinceCode"));
        house.addProperty("cityName", region(record, "cityCode"));
        house.addProperty("areaName", region(record, "areaCode"));
        return house;
    }

    private static JsonObject supplier(Call c, JsonObject record) {
        JsonObject supplier = record.deepCopy();
        supplier.addProperty("fullAddress", place(record) + Store.text(record, "detailAddress"));
        supplier.addProperty("supplierAmount", Store.text(record, "initAmount"));
        supplier.addProperty("orgName", Store.text(c.store().get("orgs", c.org()), "orgName"));
        return supplier;
    }

    /** The names of the record's province, city and area (provinceCode, cityCode, areaCode), run together. */
    static String place(JsonObject record) {
        return region(record, "provinceCode") + region(record, "cityCode") + region(record, "areaCode");
    }

    /**
     * The name of the region whose code is in the field: from the app's own region list (its asset
     * address.json, GBK: each code's sub-regions, code to name); "" when unknown.
     */
    static synchronized String region(JsonObject record, String field) {
        if (regions == null) {
            try {
                byte[] json = Files.readAllBytes(Paths.get("src/main/assets/address.json"));
                regions = JsonParser.parseString(new String(json, Charset.forName("GBK"))).getAsJsonObject();
            } catch (Exception e) {
                regions = new JsonObject();
            }
        }
        String code = Store.text(record, field);
        for (Map.Entry<String, JsonElement> parent : regions.entrySet()) {
            JsonObject names = parent.getValue().getAsJsonObject();
            if (!code.isEmpty() && names.has(code)) {
                return names.get(code).getAsString();
            }
        }
        return "";
    }
}
