/*
 * Holds SDK input and output as a chainable key/value map plus a function name. check and getError
 * hand the work to Checker, which reads the same live map through container().
 */
package com.dorvivia.game.core.param;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * des: SDK 通用输入输出参数
 */
public class SDKParam implements Serializable {
    private Map<String, Object> mContainer = new HashMap<>();
    private String function = "";

    public String getSdkFunction() {
        return function;
    }

    /**
     * An empty name is ignored, so the previous value stays, or "" if none was ever set.
     */
    public SDKParam setFunction(String function) {
        if (!TextUtils.isEmpty(function)) {
            this.function = function;
        }
        return this;
    }

    public boolean isEmpty() {
        return mContainer.isEmpty();
    }

    public boolean contains(String key) {
        return this.mContainer.containsKey(key);
    }

    /**
     * A null value or empty key is dropped, so passing null never clears an existing entry; use
     * remove for that.
     */
    public SDKParam put(String key, Object value) {
        if (value != null && !TextUtils.isEmpty(key)) {
            mContainer.put(key, value);
        }
        return this;
    }

    /**
     * Unlike put, this applies no null or empty filtering, and incoming entries overwrite keys
     * that are already present.
     */
    public SDKParam putAll(Map map) {
        if (map != null) {
            mContainer.putAll(map);
        }
        return this;
    }

    public SDKParam putAll(SDKParam sdkParam) {
        if (sdkParam != null && sdkParam.mContainer != null) {
            mContainer.putAll(sdkParam.mContainer);
        }
        return this;
    }

    /**
     * The default is returned when the key is absent or mapped to null; the cast is unchecked, so
     * a type mismatch shows up at the caller's use of the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) {
        Object ret = mContainer.get(key);
        if (ret == null) {
            ret = def;
        }
        return (T) ret;
    }

    protected <T> T getWithoutThrowable(String key, T defValue) {
        try {
            Object o = this.get(key);
            if (o != null) {
                return (T) o;
            }
        } catch (Throwable e) {

        }
        return defValue;
    }

    public Object get(String key) {
        return mContainer.get(key);
    }

    @Override
    public String toString() {
        return mContainer.toString();
    }

    public void remove(String key) {
        mContainer.remove(key);
    }

    /**
     * Returns the backing map itself, so changes made through it change this param.
     */
    public Map<String, Object> container() {
        return mContainer;
    }

    public boolean check() {
        return Checker.check(this);
    }

    /**
     * The message comes from Checker's shared static state, so read it straight after check before
     * any other SDKParam is checked.
     */
    public String getError() {
        return Checker.getLastError();
    }

    /**
     * Drops entries whose key is empty, whose value is null or whose value's toString is empty;
     * for example {"a":1,"b":""} becomes {"a":"1"}.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        for (String key : mContainer.keySet()) {
            Object val = mContainer.get(key);
            if (!TextUtils.isEmpty(key) && val != null && !TextUtils.isEmpty(val.toString())) {
                map.put(key, val.toString());
            }
        }
        return map;
    }
}
