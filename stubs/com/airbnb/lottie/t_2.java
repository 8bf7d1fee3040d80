/*
 * Stand-in for Lottie (com.airbnb.android:lottie, an Android library not served here): the keys of
 * the animatable properties a value callback can be set on, named as their callers name them.
 * Callers match a key by reference, so each is its own object.
 */
package com.airbnb.lottie;

public final class t_2 {
    /** Transform anchor point. */
    public static final Object a = new Object();
    /** Transform position. */
    public static final Object b = new Object();
    /** Transform position, x alone. */
    public static final Object c = new Object();
    /** Transform position, y alone. */
    public static final Object d = new Object();
    /** Transform scale. */
    public static final Object i = new Object();
    /** Transform rotation. */
    public static final Object j = new Object();
    /** Transform skew. */
    public static final Object k = new Object();
    /** Transform skew angle. */
    public static final Object l = new Object();
    /** Transform start opacity. */
    public static final Object w = new Object();
    /** Transform end opacity. */
    public static final Object x = new Object();

    private t_2() {
    }
}
