package app.registry;

import app.anim.AnimationState;

import java.util.concurrent.ConcurrentHashMap;

public final class SelectorRegistry {

    static {
        new ConcurrentHashMap<>();
    }

    public static final ConcurrentHashMap<Object, AnimationState> cache = new ConcurrentHashMap<>();
    public static final Object lock = new Object() {};

}
