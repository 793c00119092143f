/*
 * Holds one cache object for each cache folder path, so get with any context of the app returns
 * the same instance. Each key maps to one file in that folder; put writes the value with Java
 * serialization and getAsObject reads it back. A missing or unreadable file reads as null, and a
 * failed write deletes that key's file.
 */
package com.draratra.frame.controller.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A small lasting cache: each key is a file under the app's cache folder, holding a serialized
 * String or object. Values survive restarts until removed.
 */
public class ACacheUtil {

    /**
     * Keyed by folder path, guarded by the synchronized get.
     */
    private static final Map<String, ACacheUtil> instances = new HashMap<>();
    private final File dir;

    private ACacheUtil(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized ACacheUtil get(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
        ACacheUtil cache = instances.get(dir.getPath());
        if (cache == null) {
            cache = new ACacheUtil(dir);
            instances.put(dir.getPath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        // The file is named by the key's hashCode in decimal: key "a" is stored in file "97".
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        // The cast picks the Serializable overload; without it the call would pick this method
        // again.
        put(key, (Serializable) value);
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // Deletes the partly written file, so a later read finds nothing instead of half an
            // object.
            file(key).delete();
        }
    }

    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // A stored object that is not a String reads as null here.
        return value instanceof String ? (String) value : null;
    }

    public boolean remove(String key) {
        // false also when no value was stored under the key.
        return file(key).delete();
    }
}
