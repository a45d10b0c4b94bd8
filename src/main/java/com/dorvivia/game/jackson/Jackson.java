/*
 * Reads a typed value from a nested map by walking a key path. It returns the caller's default
 * when the path is missing, the type differs, or anything throws, for example when the container
 * is null. Found numbers are converted to the default's boxed numeric type.
 */
package com.dorvivia.game.jackson;

import java.util.Map;

public class Jackson {
    Map<String, Object> container;

    public final Map<String, Object> getContainer() {
        return container;
    }

    public final <T> T get(T defVal, String... keys) {
        Object resultObj = null;
        try {
            Map<String, Object> desc = container;
            // A value that is a map becomes the level for the next key; otherwise the level stays
            // put. For example, with keys a, b where a maps to 5, b is read from the top map.
            for (String key : keys) {
                resultObj = desc.get(key);
                if (resultObj instanceof Map) {
                    desc = (Map) resultObj;
                }
            }
            if (null != resultObj) {
                if (resultObj instanceof Number) {
                    // Convert to the numeric type of the default value
                    Object numberObj = null;
                    if (defVal instanceof Float) {
                        numberObj = Float.valueOf(((Number) resultObj).floatValue());
                    } else if (defVal instanceof Integer) {
                        numberObj = Integer.valueOf(((Number) resultObj).intValue());
                    } else if (defVal instanceof Double) {
                        numberObj = Double.valueOf(((Number) resultObj).doubleValue());
                    } else if (defVal instanceof Long) {
                        numberObj = Long.valueOf(((Number) resultObj).longValue());
                    } else if (defVal instanceof Byte) {
                        numberObj = Byte.valueOf(((Number) resultObj).byteValue());
                    } else if (defVal instanceof Short) {
                        numberObj = Short.valueOf(((Number) resultObj).shortValue());
                    }
                    // If the default is null or not one of these six types, numberObj stays null.
                    // In that case null is returned rather than the default.
                    resultObj = numberObj;
                } else if (defVal != null && !resultObj.getClass().getName().equals(defVal.getClass().getName())) {
                    resultObj = defVal;
                }
            } else {
                resultObj = defVal;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            resultObj = defVal;
        }
        return (T) resultObj;
    }
}
