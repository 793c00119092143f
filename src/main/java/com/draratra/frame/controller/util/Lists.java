package com.draratra.frame.controller.util;

import java.util.Collection;

public class Lists {

    public static boolean notEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
