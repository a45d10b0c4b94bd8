package com.dorvivia.game.compat;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 代理兼容
 */
public class ProxyCompat {

    /**
     * The default creates the target on first call and never retries after a failed creation.
     */
    public static <T> T proxy(String name, Class[] cs) {
        return proxy(name, cs, true, false);
    }

    public static <T> T proxy(String name, Class[] cs, boolean delayCreate) {
        return proxy(name, cs, delayCreate, false);
    }

    /**
     * Calls on the returned proxy go by reflection to an instance of the named class, built with
     * its no-arg constructor.
     */
    @SuppressWarnings("unchecked")
    public static <T> T proxy(String name, Class[] cs, boolean delayCreate, boolean createWhenNull) {
        T proxy = (T) Proxy.newProxyInstance(ProxyCompat.class.getClassLoader(), cs, new ProxyInvoker(name, delayCreate, createWhenNull));
        return proxy;
    }


    static class ProxyInvoker implements InvocationHandler {

        private Object mTarget;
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
            if (!delayCreate) {
                createInstance();
            }
            // This is set after the eager attempt, so a failed eager creation is not retried even
            // with createWhenNull.
            mNullReCreate = createWhenNull;
        }

        @Override
        public Object invoke(Object o, Method m, Object[] args) throws Throwable {
            createInstance();
            if (mTarget == null) {
                LogCompat.e("创建Class(" + mClassName + ")失败");
            }
            if (mTarget != null) {
                return m.invoke(mTarget, args);
            }
            return null;
        }

        private void createInstance() {
            if (!mCreateTarget) {
                try {
                    mTarget = Class.forName(mClassName).newInstance();
                } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {

                }
                mCreateTarget = true;
                // With createWhenNull, a failed creation leaves the flag clear, so the next call
                // tries again.
                if (mNullReCreate && mTarget == null) {
                    mCreateTarget = false;
                }
            }

        }

    }

}
