/*
 * Keeps one object per runtime class in a lazily created singleton and returns it by class as a
 * Jackson subtype.
 */
package com.dorvivia.game.jackson;

import java.util.HashMap;
import java.util.Map;

public final class JacksonManager {

    public static final JacksonManager manager() {
        return Holder.holder;
    }

    private Map<Class, Object> map = new HashMap<Class, Object>();

    JacksonManager(){}

    public final void put(Object object) {
        if (null != object) {
            // Entries are keyed by runtime class. A later put of the same class replaces the
            // earlier object, and a lookup by a superclass finds nothing.
            map.put(object.getClass(), object);
        }
    }

    public final <T extends Jackson> T get(Class<T> cls) {
        T t = null;
        try {
            t = (T) map.get(cls);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return t;
    }

    static class Holder {
        private static final JacksonManager holder = new JacksonManager();
    }
}
