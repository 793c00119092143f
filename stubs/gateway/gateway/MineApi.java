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
 * Part of the stand-in back-end (Gateway): the Me tab, partners and master data (J94-J103), and
 * the pickers that every area shares: the org's settings (000001, 001009), the platform's code
 * lists (001007), staff (001023), clients and their addresses (002001-002004, 002021, 002022,
 * 002088), warehouses (002005, 002006, 002008, 002105), suppliers (002009-002012) and brands
 * (002013, 002014, 002016).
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
                    .eq("levelId", "fkLevelId").eq("downOrgId", "downOrgId").page()) {
                rows.add(client(c, client));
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
        // a client with its receiving addresses; those flagged deleted (delFlag 1) are dropped
        g.on("002001", c -> {
            JsonObject fields = c.p.deepCopy();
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
        // the default warehouse (isDefault 0), else the first enabled one
        g.on("002105", c -> {
            JsonObject found = null;
            for (JsonObject house : Query.of(c, c.mine("warehouses")).where(h -> "0".equals(Store.text(h, "enableStatus"))).all()) {
                if (found == null || "0".equals(Store.text(house, "isDefault")) && !"0".equals(Store.text(found, "isDefault"))) {
                    found = house;
                }
            }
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
        // a supplier that the org keeps itself: offline (isOnline 0), shown (isShow 1)
        g.on("002010", c -> {
            JsonObject fields = c.p.deepCopy();
            if (Store.text(fields, "pkId").isEmpty()) {
                fields.addProperty("isOnline", "0");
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
    }

    /** The org's settings, else the platform's defaults (the record without an org). */
    private static Object options(Call c) {
        JsonObject own = c.store().first("options", "orgId", c.org());
        return own != null ? own : c.store().first("options", "orgId", "");
    }

    /** A client as its list and detail read it: its level, salesperson and first address named. */
    private static JsonObject client(Call c, JsonObject record) {
        JsonObject client = record.deepCopy();
        JsonObject level = c.store().get("clientLevels", Store.text(record, "fkLevelId"));
        client.addProperty("levelName", Store.text(level, "levelName"));
        client.addProperty("discount", Store.text(level, "discount"));
        client.addProperty("fkStaffName", Store.text(c.store().get("users", Store.text(record, "fkStaffId")), "userName"));
        client.addProperty("memberIntegral", Store.text(record, "initPoint"));
        client.addProperty("debtAmount", Store.text(record, "initAmount"));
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
        return client.has("memAddMap") ? client.getAsJsonArray("memAddMap") : new JsonArray();
    }

    /** A receiving address with its own id, its region named from its codes where the app sent none. */
    private static JsonObject address(Call c, JsonObject address) {
        address.addProperty("pkId", c.store().newId());
        address.addProperty("delFlag", "0");
        if (Store.text(address, "areaAddress").isEmpty()) {
            address.addProperty("areaAddress", region(address, "provinceCode") + region(address, "cityCode") + region(address, "areaCode"));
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
        supplier.addProperty("fullAddress", region(record, "provinceCode") + region(record, "cityCode")
                + region(record, "areaCode") + Store.text(record, "detailAddress"));
        supplier.addProperty("supplierAmount", Store.text(record, "initAmount"));
        supplier.addProperty("orgName", Store.text(c.store().get("orgs", c.org()), "orgName"));
        return supplier;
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
