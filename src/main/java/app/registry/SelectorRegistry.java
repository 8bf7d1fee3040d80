/*
 * Holds process-wide static state: a concurrent map from any key to an AnimationState, plus a
 * shared marker object.
 */
package app.registry;

import anim.spring.AnimationState;

import java.util.concurrent.ConcurrentHashMap;

public final class SelectorRegistry {

    static {
        new ConcurrentHashMap<>();
    }

    public static final ConcurrentHashMap<Object, AnimationState> animations = new ConcurrentHashMap<>();
    public static final Object owner = new Object() {};

}
