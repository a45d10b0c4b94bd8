/*
 * Reflective factory for listeners in the listener package. create builds one at once through its
 * no-argument constructor. createDelay returns a dynamic proxy that builds the listener only on
 * its first method call. Both treat a missing or unconstructible class as absent instead of
 * failing, which leaves the caller with null or with a proxy that does nothing.
 */
package com.torlelia.framework.impl;

import com.torlelia.framework.util.Logger;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * des: 按简单类名创建 com.torlelia.framework.listener 下的监听器
 */
class Clazz {
    private static final String LISTENER_PACKAGE = "com.torlelia.framework.listener.";

    /**
     * 用无参构造创建监听器；类不存在或无法创建时返回 null。
     */
    static <T> T create(String name) {
        try {
            return (T) Class.forName(LISTENER_PACKAGE + name).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Logger.log("监听器不存在:" + name);
            return null;
        }
    }

    /**
     * 返回 type 接口的代理，第一次调用时才创建监听器；监听器不存在时什么也不做，
     * 返回 null 或基本类型的默认值。
     */
    static <T> T createDelay(final String name, Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            private boolean mCreated;
            private Object mTarget;

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // mCreated tells "not tried yet" apart from "tried and got null", so a missing
                // class is looked up only once.
                if (!mCreated) {
                    mTarget = create(name);
                    mCreated = true;
                }
                if (mTarget == null) {
                    Class<?> returnType = method.getReturnType();
                    // Reference and void returns get null. A primitive return cannot be null,
                    // because the proxy would throw when it unboxes that value.
                    if (!returnType.isPrimitive() || returnType == void.class) {
                        return null;
                    }
                    // A one-element array of the primitive type holds its zero value, for example
                    // false for boolean or 0 for int, and Array.get returns it boxed.
                    return Array.get(Array.newInstance(returnType, 1), 0);
                }
                try {
                    return method.invoke(mTarget, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }
}
