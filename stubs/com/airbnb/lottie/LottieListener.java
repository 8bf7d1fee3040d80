/*
 * Stand-in for Lottie (com.airbnb.android:lottie, an Android library not served here): receives the
 * result of a LottieTask.
 */
package com.airbnb.lottie;

public interface LottieListener<T> {

    void onResult(T result);
}
