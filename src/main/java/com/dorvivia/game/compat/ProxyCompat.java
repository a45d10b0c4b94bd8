/*
 * Builds java.lang.reflect proxies for a set of interfaces and forwards their calls to an instance
 * of a class named by string, created reflectively through its no-argument constructor. proxy is
 * the entry point; ProxyInvoker holds the target and decides when creation is tried, either in its
 * constructor or on the first call, and again after a failure only when createWhenNull is set.
 */
package com.dorvivia.game.compat;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 代理兼容
 */
public class ProxyCompat {

    /**
     * Defaults: creation waits until the first call, and a failed creation is not retried.
     */
    public static <T> T proxy(String name, Class[] cs) {
        return proxy(name, cs, true, false);
    }

    public static <T> T proxy(String name, Class[] cs, boolean delayCreate) {
        return proxy(name, cs, delayCreate, false);
    }

    @SuppressWarnings("unchecked")
    public static <T> T proxy(String name, Class[] cs, boolean delayCreate, boolean createWhenNull) {
        // The named class must implement the methods in cs, since each call is invoked on it with
        // the same Method object; T must be one of the interfaces in cs or the caller's cast
        // fails.
        return (T) Proxy.newProxyInstance(ProxyCompat.class.getClassLoader(), cs, new ProxyInvoker(name, delayCreate, createWhenNull));
    }


    static class ProxyInvoker implements InvocationHandler {

        private Object mTarget;
        /**
         * True once creation has been tried; it blocks further attempts, so a target that failed
         * to load stays null.
         */
        private boolean mCreateTarget;
        private String mClassName;
        private boolean mNullReCreate;

        private ProxyInvoker(String clsName) {
            this(clsName, true);
        }

        private ProxyInvoker(String clsName, boolean delayCreate) {
            this(clsName, delayCreate, false);
        }

        private ProxyInvoker(String clsName, boolean delayCreate, boolean createWhenNull) {
            mClassName = clsName;
            // This is set before the eager attempt, so with createWhenNull a failed eager creation
            // is retried on the next call.
            mNullReCreate = createWhenNull;
            if (!delayCreate) {
                createInstance();
            }
        }

        @Override
        public Object invoke(Object o, Method m, Object[] args) throws Throwable {
            // Runs on every call, including Object methods such as toString, but only tries
            // creation while mCreateTarget is false.
            createInstance();
            if (mTarget == null) {
                LogCompat.e("创建Class(" + mClassName + ")失败");
            }
            if (mTarget != null) {
                // The target's own exception reaches the caller, not the reflection wrapper.
                try {
                    return m.invoke(mTarget, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Without a target a primitive result is its default value (false, 0), not null.
            return m.getReturnType().isPrimitive() && m.getReturnType() != void.class
                    ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null;
        }

        private void createInstance() {
            if (!mCreateTarget) {
                try {
                    // Only the three listed exceptions are caught; anything else raised while
                    // loading or constructing the class propagates to the caller.
                    mTarget = Class.forName(mClassName).newInstance();
                } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
                mCreateTarget = true;
                // With createWhenNull, a failure clears the flag so the next call tries again.
                if (mNullReCreate && mTarget == null) {
                    mCreateTarget = false;
                }
            }

        }

    }

}
