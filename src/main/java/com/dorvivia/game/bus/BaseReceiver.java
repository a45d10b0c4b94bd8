/*
 * Base for event subscribers. When constructed, each instance puts a weak reference to itself at
 * the front of a global list. The reference leaves the list on detach or once the instance is
 * collected. On the first event, scanSubscriber collects methods annotated with Subscribe from the
 * class up to, but not including, BaseReceiver. It maps each listed event id to a dispatcher.
 * visit then walks every live receiver and prunes the collected ones afterwards.
 */
package com.dorvivia.game.bus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseReceiver {

    private WeakReference<BaseReceiver> mThisWeakRef;
    private boolean mScanned;

    /**
     * Weak references let receivers be garbage collected without detach. Copy-on-write lets visit
     * iterate while receivers are added or removed.
     */
    static CopyOnWriteArrayList<WeakReference<BaseReceiver>> mContainer =
        new CopyOnWriteArrayList<WeakReference<BaseReceiver>>();

    protected Map<Integer, IEventDispatcher> mEvents = new ConcurrentHashMap<Integer, IEventDispatcher>();

    public BaseReceiver() {
        mThisWeakRef = new WeakReference<BaseReceiver>(this);
        // Inserting at index 0 makes visit reach the newest receivers first.
        mContainer.add(0, mThisWeakRef);
    }

    public void detach() {
        mContainer.remove(mThisWeakRef);
    }

    void scanSubscriber(Object source) {
        List<Method> methods = searchDeclaredMethods(getClass(), BaseReceiver.class);
        if (methods == null || methods.isEmpty()) {
            mScanned = true;
            return;
        }
        Iterator<Method> iterator = methods.iterator();
        while (iterator.hasNext()) {
            Method method = iterator.next();
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe != null) {
                int[] ids = subscribe.value();
                EventDispatcher dispatcher = new EventDispatcher(source, method);
                for (int id : ids) {
                    // The first method mapped to an id keeps it. Subclass methods are scanned
                    // before superclass ones, and within one class the order from
                    // getDeclaredMethods is unspecified.
                    if (!mEvents.containsKey(id)) mEvents.put(id, dispatcher);
                }
            }
        }
        mScanned = true;
    }

    private static List<Method> searchDeclaredMethods(Class<?> clazz, Class<?> stop) {
        List<Method> methods = null;
        while (clazz != stop) {
            Method[] subClazzMethods = clazz.getDeclaredMethods();
            if (subClazzMethods != null && subClazzMethods.length > 0) {
                if (methods == null) methods = new ArrayList<Method>(subClazzMethods.length);
                methods.addAll(Arrays.asList(subClazzMethods));
            }
            clazz = clazz.getSuperclass();
        }
        return methods == null ? Collections.<Method>emptyList() : methods;
    }

    boolean hasScanned() {
        return mScanned;
    }

    /**
     * Returns false only when no dispatcher is mapped to eventId. The dispatcher's own return
     * value is ignored.
     */
    protected boolean handle(int eventId, Object... params) {
        IEventDispatcher iEventDispatcher = mEvents.get(eventId);
        if (iEventDispatcher == null) return false;
        iEventDispatcher.dispatch(params);
        return true;
    }

    static <T> void visit(Visitor<T> visitor, int eventId, Object... params) {
        List<WeakReference<BaseReceiver>> garbage = null;
        Iterator<WeakReference<BaseReceiver>> iterator = mContainer.iterator();
        while (iterator.hasNext()) {
            WeakReference<BaseReceiver> receiver = iterator.next();
            BaseReceiver baseReceiver = receiver.get();
            if (baseReceiver == null) {
                if (garbage == null) garbage = new ArrayList<WeakReference<BaseReceiver>>();
                garbage.add(receiver);
                continue;
            }
            visitor.visit((T) baseReceiver, eventId, params);
        }
        // Collected entries are removed in one call after the loop, not during iteration.
        if (garbage != null) mContainer.removeAll(garbage);
    }

    interface Visitor<T> {

        void visit(T receiver, int eventId, Object... params);
    }
}
