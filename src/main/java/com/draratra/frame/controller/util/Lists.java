package com.draratra.frame.controller.util;

import java.util.Collection;
import java.util.List;

public class Lists {

    /** Reads the key of an item, such as its pkId. */
    public interface Key<T> {
        String of(T item);
    }

    public static boolean notEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    /** The index of the first item whose key equals key, or -1. */
    public static <T> int indexOf(List<T> list, String key, Key<T> keyOf) {
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(keyOf.of(list.get(i)))) {
                return i;
            }
        }
        return -1;
    }
}
