/*
 * Tokenizes the text, copies the top-level object recursively into maps and lists, puts that tree
 * into a fresh instance of the requested class, and registers the instance before returning it.
 */
package com.dorvivia.game.jackson;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * des: 把 JSON 文本解析成 Jackson 对象。对象解析为 HashMap，数组解析为 ArrayList，
 * 结果登记在 JacksonManager 中。
 */
public final class JacksonParser {

    private JacksonParser() {
    }

    /**
     * Throws on empty or malformed text, or when the text is not a JSON object.
     */
    public static <T> T parser(String json, Class<T> cls) throws Exception {
        if (TextUtils.isEmpty(json)) {
            throw new IllegalArgumentException("empty json for " + cls.getName());
        }
        // nextValue reads one value only, so "[1]" yields a JSONArray and is rejected below, and
        // any text after the closing brace is not examined.
        Object value = new JSONTokener(json).nextValue();
        if (!(value instanceof JSONObject)) {
            throw new IllegalArgumentException("not a json object for " + cls.getName());
        }
        // cls needs an accessible no-argument constructor, and the cast to Jackson that follows
        // throws ClassCastException when cls is not a Jackson type.
        T t = cls.newInstance();
        ((Jackson) t).container = toMap((JSONObject) value);
        JacksonManager.manager().put(t);
        return t;
    }

    private static HashMap<String, Object> toMap(JSONObject object) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static List<Object> toList(JSONArray array) throws Exception {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.get(i)));
        }
        return list;
    }

    /**
     * Recursion point: {"a":[1,{"b":null}]} becomes map a -> list [1, map b -> null];
     * JSONObject.NULL turns into a plain null, and other values pass through as org.json produced
     * them.
     */
    private static Object toValue(Object value) throws Exception {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
