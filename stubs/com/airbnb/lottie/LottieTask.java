/*
 * Stand-in for Lottie (com.airbnb.android:lottie, an Android library not served here): the result
 * of loading a composition, handed to the listeners added before or after it arrived.
 */
package com.airbnb.lottie;

import java.util.LinkedHashSet;
import java.util.Set;

public final class LottieTask<T> {
    public final Set<LottieListener<T>> successListeners = new LinkedHashSet<>();
    public final Set<LottieListener<Throwable>> failureListeners = new LinkedHashSet<>();
    private final T value;
    private final Throwable exception;

    LottieTask(T value, Throwable exception) {
        this.value = value;
        this.exception = exception;
    }

    /** Adds a listener of the result; called at once when the result is there. */
    public synchronized LottieTask<T> addListener(LottieListener<T> listener) {
        if (value != null) {
            listener.onResult(value);
        }
        successListeners.add(listener);
        return this;
    }

    /** Adds a listener of the failure; called at once when the load failed. */
    public synchronized LottieTask<T> addFailureListener(LottieListener<Throwable> listener) {
        if (exception != null) {
            listener.onResult(exception);
        }
        failureListeners.add(listener);
        return this;
    }

}
