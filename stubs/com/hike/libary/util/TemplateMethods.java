// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One template step may stand under several names ("slots"): a view is made by createView,
 * inflateView or createContentView, views are found by initViews, bindViews or findViews, and so
 * on. The bases call a slot through {@link #callSlot}: only the names declared by the most-derived
 * class run. The default body of every name hands on through {@link #handOn} to the next name
 * declared higher up, so that {@code super.initViews(v)} in a subclass still reaches a superclass's
 * findViews.
 */
public final class TemplateMethods {

    private static final Object NONE = new Object();
    private static final Map<String, Object> METHODS = new ConcurrentHashMap<String, Object>();
    private static final ThreadLocal<Set<String>> ACTIVE = new ThreadLocal<Set<String>>() {
        @Override
        protected Set<String> initialValue() {
            return new HashSet<String>();
        }
    };

    private TemplateMethods() {
    }

    /** The method name(params) as declared (not a bridge) by exactly this class, or null. */
    public static Method declared(Class<?> type, String name, Class<?>[] params) {
        StringBuilder key = new StringBuilder(type.getName()).append('#').append(name);
        for (Class<?> p : params) {
            key.append(',').append(p.getName());
        }
        Object found = METHODS.get(key.toString());
        if (found == null) {
            found = NONE;
            for (Method m : type.getDeclaredMethods()) {
                if (!m.isBridge() && m.getName().equals(name)
                        && java.util.Arrays.equals(m.getParameterTypes(), params)) {
                    m.setAccessible(true);
                    found = m;
                    break;
                }
            }
            METHODS.put(key.toString(), found);
        }
        return found == NONE ? null : (Method) found;
    }

    /**
     * Calls the slot's names declared by the most-derived class below stop that declares any of
     * them. With all, every name that class declares runs in the order given; else only the
     * first. Returns the value of the first call, or null if no class declares the slot.
     */
    public static Object callSlot(Object target, Class<?> stop, String[] names, Class<?>[] params,
                                  boolean all, Object... args) {
        for (Class<?> c = target.getClass(); c != null && c != stop; c = c.getSuperclass()) {
            Object result = null;
            boolean called = false;
            for (String name : names) {
                Method m = declared(c, name, params);
                if (m != null) {
                    Object r = invoke(m, target, args);
                    if (!called) {
                        result = r;
                    }
                    called = true;
                    if (!all) {
                        break;
                    }
                }
            }
            if (called) {
                return result;
            }
        }
        return null;
    }

    /**
     * Default body of the slot name self: calls the next name of the slot declared above the
     * topmost class that declares self (names already running on this thread are skipped).
     * Returns its value, or null when there is none.
     */
    public static Object handOn(Object target, Class<?> stop, String[] names, String self,
                                Class<?>[] params, Object... args) {
        Class<?> topmost = null;
        for (Class<?> c = target.getClass(); c != null && c != stop; c = c.getSuperclass()) {
            if (declared(c, self, params) != null) {
                topmost = c;
            }
        }
        Class<?> from = topmost == null ? target.getClass() : topmost.getSuperclass();
        Set<String> active = ACTIVE.get();
        String selfKey = System.identityHashCode(target) + ":" + self;
        boolean added = active.add(selfKey);
        try {
            for (Class<?> c = from; c != null && c != stop; c = c.getSuperclass()) {
                for (String name : names) {
                    if (name.equals(self) || active.contains(System.identityHashCode(target) + ":" + name)) {
                        continue;
                    }
                    Method m = declared(c, name, params);
                    if (m != null) {
                        return invoke(m, target, args);
                    }
                }
            }
            return null;
        } finally {
            if (added) {
                active.remove(selfKey);
            }
        }
    }

    /** True if a class below stop declares name(params). */
    public static boolean isDeclared(Object target, Class<?> stop, String name, Class<?>[] params) {
        for (Class<?> c = target.getClass(); c != null && c != stop; c = c.getSuperclass()) {
            if (declared(c, name, params) != null) {
                return true;
            }
        }
        return false;
    }

    private static Object invoke(Method m, Object target, Object[] args) {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            TemplateMethods.<RuntimeException>rethrow(e.getCause());
            return null;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void rethrow(Throwable t) throws E {
        throw (E) t;
    }
}
