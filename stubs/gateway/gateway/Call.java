package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Part of the stand-in back-end (Gateway): one api request, its parameters (the request JSON)
 * and its session: the user logged in with it and that user's org, whose records it reads and
 * writes.
 */
public class Call {

    public final Gateway gateway;
    public final String code;
    /** The request JSON. */
    public final JsonObject p;
    private final String session;
    /** A session that this call opened (the login), sent back as the cookie. */
    String newSession;

    Call(Gateway gateway, String code, JsonObject p, String session) {
        this.gateway = gateway;
        this.code = code;
        this.p = p;
        this.session = session;
    }

    public Store store() {
        return gateway.store;
    }

    public JsonObject userOrNull() {
        String id = session() == null ? null : gateway.sessions.get(session());
        return id == null ? null : store().get("users", id);
    }

    /** The logged-in user; without one the call answers 401. */
    public JsonObject user() {
        JsonObject user = userOrNull();
        if (user == null) {
            throw new Fail(401, "登录已失效，请重新登录");
        }
        return user;
    }

    public String org() {
        return Store.text(user(), "orgId");
    }

    /** The session's cookie value. */
    public String session() {
        return newSession != null ? newSession : session;
    }

    /** Opens a session for the user: the reply sets it as the cookie that the app sends back. */
    public String login(JsonObject user) {
        newSession = UUID.randomUUID().toString().replace("-", "");
        gateway.sessions.put(newSession, Store.text(user, "pkId"));
        return newSession;
    }

    public void logout() {
        if (session != null) {
            gateway.sessions.remove(session);
        }
    }

    /** A parameter as text; "" when missing or null. */
    public String str(String key) {
        return Store.text(p, key);
    }

    public int num(String key) {
        return (int) dec(key);
    }

    public double dec(String key) {
        return Docs.num(p, key);
    }

    /** A list parameter: sent as an array, or as a JSON string that holds one (addParamsList). */
    public JsonArray array(String key) {
        JsonElement value = p.get(key);
        if (value != null && value.isJsonPrimitive() && !value.getAsString().isEmpty()) {
            value = JsonParser.parseString(value.getAsString());
        }
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    /** The objects of a list parameter. */
    public List<JsonObject> objects(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(key)) {
            if (e.isJsonObject()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The records of the collection that belong to the user's org. */
    public List<JsonObject> mine(String collection) {
        return store().where(collection, "orgId", org());
    }

    /** The org's record with this pkId; a refusal when there is none. */
    public JsonObject record(String collection, String pkId) {
        JsonObject record = store().get(collection, pkId);
        if (record == null || !org().equals(Store.text(record, "orgId"))) {
            throw new Fail("记录不存在或已删除");
        }
        return record;
    }

    /** Saves the fields as a record of the user's org: an update when its pkId is the org's. */
    public JsonObject save(String collection, JsonObject fields) {
        JsonObject copy = fields.deepCopy();
        if (copy.has("pkId") && !Store.text(copy, "pkId").isEmpty()) {
            record(collection, Store.text(copy, "pkId"));
        } else {
            copy.remove("pkId");
        }
        copy.addProperty("orgId", org());
        return store().save(collection, copy);
    }
}
