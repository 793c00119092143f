package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in back-end (Gateway): purchasing (J18-J24).
 */
class PurchaseApi implements Gateway.Area {

    @Override
    public void register(Gateway g) {
        // the classes of the org's goods (of the supplier, when one is asked), as the goods pickers
        // of purchase, sale, store and chat show them: each top class (the goods' first parent
        // class, else its own) with the goods' classes under it (subClassId = fkClassId) and counts
        g.on("006014", c -> {
            Map<String, JsonObject> classes = new LinkedHashMap<>();
            for (JsonObject goods : Query.of(c, c.mine("goods")).eq("supplierId", "fkSupplierId").all()) {
                String subId = Store.text(goods, "fkClassId");
                if (subId.isEmpty()) {
                    continue;
                }
                JsonObject path = goods.has("requestGoodsTooDto") && goods.get("requestGoodsTooDto").isJsonObject()
                        ? goods.getAsJsonObject("requestGoodsTooDto") : new JsonObject();
                boolean parent = !Store.text(path, "fkParClsId1").isEmpty();
                String classId = parent ? Store.text(path, "fkParClsId1") : subId;
                JsonObject top = classes.computeIfAbsent(classId, id -> {
                    JsonObject row = new JsonObject();
                    row.addProperty("classId", id);
                    row.addProperty("className", parent ? Store.text(path, "parClsName1") : Store.text(goods, "className"));
                    row.addProperty("isSelect", 0);
                    row.addProperty("leftNum", 0);
                    row.add("subRows", new JsonArray());
                    return row;
                });
                top.addProperty("leftNum", top.get("leftNum").getAsInt() + 1);
                JsonObject sub = null;
                for (JsonElement e : top.getAsJsonArray("subRows")) {
                    if (subId.equals(Store.text(e.getAsJsonObject(), "subClassId"))) {
                        sub = e.getAsJsonObject();
                    }
                }
                if (sub == null) {
                    sub = new JsonObject();
                    sub.addProperty("subClassId", subId);
                    sub.addProperty("subClassName", Store.text(goods, "className"));
                    sub.addProperty("isSelect", 1);
                    sub.addProperty("leftNum", 0);
                    top.getAsJsonArray("subRows").add(sub);
                }
                sub.addProperty("leftNum", sub.get("leftNum").getAsInt() + 1);
            }
            return new ArrayList<>(classes.values());
        });
    }
}
