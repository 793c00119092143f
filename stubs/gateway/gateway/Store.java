package gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in back-end (Gateway): its data, named collections of JSON records in memory.
 * It starts from seed.json (the accounts to log in with, their orgs, one warehouse, and what only
 * the platform's console would create) and after that holds only what the app sends. Each record
 * has a numeric "pkId".
 */
public class Store {

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private long nextId = 1000;

    Store() {
        reset();
    }

    /** Back to the seed alone. */
    public synchronized void reset() {
        collections.clear();
        nextId = 1000;
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
                for (JsonElement record : entry.getValue().getAsJsonArray()) {
                    insert(entry.getKey(), record.getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed.json can't be read", e);
        }
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** The collection's records, in the order saved (a copy of the list; the records are live). */
    public synchronized List<JsonObject> all(String collection) {
        return new ArrayList<>(collections.computeIfAbsent(collection, k -> new ArrayList<>()));
    }

    public synchronized List<JsonObject> where(String collection, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : all(collection)) {
            if (value != null && value.equals(text(record, key))) {
                found.add(record);
            }
        }
        return found;
    }

    public synchronized JsonObject first(String collection, String key, String value) {
        List<JsonObject> found = where(collection, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized JsonObject get(String collection, String pkId) {
        return first(collection, "pkId", pkId);
    }

    /** Adds the record, with a new pkId unless it has one. */
    public synchronized JsonObject insert(String collection, JsonObject record) {
        if (!record.has("pkId") || text(record, "pkId").isEmpty()) {
            record.addProperty("pkId", nextId++);
        } else if (record.get("pkId").getAsString().matches("\\d+")) {
            nextId = Math.max(nextId, record.get("pkId").getAsLong() + 1);
        }
        collections.computeIfAbsent(collection, k -> new ArrayList<>()).add(record);
        return record;
    }

    /** Updates the record with the fields' pkId (its other fields replaced), or inserts them as a new one. */
    public synchronized JsonObject save(String collection, JsonObject fields) {
        JsonObject record = fields.has("pkId") ? get(collection, text(fields, "pkId")) : null;
        if (record == null) {
            JsonObject fresh = fields.deepCopy();
            fresh.remove("pkId");
            return insert(collection, fresh);
        }
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            if (!field.getKey().equals("pkId")) {
                record.add(field.getKey(), field.getValue());
            }
        }
        return record;
    }

    public synchronized JsonObject remove(String collection, String pkId) {
        JsonObject record = get(collection, pkId);
        if (record != null) {
            collections.get(collection).remove(record);
        }
        return record;
    }

    /** A field as text: "" when missing or null, JSON text for an object or array. */
    public static String text(JsonObject record, String key) {
        JsonElement value = record == null ? null : record.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
