/*
 * Invokes one subscriber method by reflection, handing each call to UiThreadCompat.runNow. The
 * target is held weakly. Static methods run without a target, and an instance method whose target
 * has been collected is skipped without notice. Reflection failures, including exceptions thrown
 * by the subscriber, are printed and not passed on.
 */
package com.dorvivia.game.bus;

import com.dorvivia.game.compat.UiThreadCompat;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class EventDispatcher implements IEventDispatcher {

    private WeakReference<Object> target;
    private Method method;
    private boolean isStatic;
    private boolean parameterIsNull;

    EventDispatcher(Object target, Method method) {
        this.target = new WeakReference<Object>(target);
        this.method = method;
        // Allows private subscriber methods to be invoked.
        this.method.setAccessible(true);
        isStatic = Modifier.isStatic(this.method.getModifiers());
        Class<?>[] parameterTypes = this.method.getParameterTypes();
        // Zero-parameter methods are invoked without arguments, so any published params are
        // dropped for them. Other methods get params as given, and a count or type mismatch ends
        // in a printed IllegalArgumentException.
        parameterIsNull = parameterTypes == null || parameterTypes.length == 0;
    }

    @Override public boolean dispatch(final Object... params) {
        UiThreadCompat.runNow(new Runnable() {
            @Override public void run() {
                try {
                    if (isStatic) {
                        if (parameterIsNull) method.invoke(null);
                        else method.invoke(null, params);
                    } else if (target.get() != null) {
                        if (parameterIsNull) method.invoke(target.get());
                        else method.invoke(target.get(), params);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        });
        return false;
    }
}
