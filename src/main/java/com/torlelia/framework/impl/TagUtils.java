/*
 * Process-wide static key-value store; the constants name the keys for the channel login, pay and
 * order headers.
 */
package com.torlelia.framework.impl;

import java.util.HashMap;
import java.util.Map;

public class TagUtils {
    public static final String CHANNEL_LOGIN_HEADER = "channelLoginHeader";
    public static final String CHANNEL_PAY_HEADER = "channelPayHeader";
    public static final String CHANNEL_ORDER_HEADER = "channelOrderHeader";
    private static Map<String, Object> sMap = new HashMap<>();

    public static void put(String key, Object value) {
        sMap.put(key, value);
    }

    /**
     * The cast is unchecked, so a value of the wrong type fails with ClassCastException where the
     * caller assigns it, and a missing key returns null.
     */
    public static <T> T get(String key) {
        return (T) sMap.get(key);
    }
}
