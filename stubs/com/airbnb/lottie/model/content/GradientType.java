/*
 * Stand-in for Lottie (com.airbnb.android:lottie, an Android library not served here): the kind of
 * a gradient fill.
 */
package com.airbnb.lottie.model.content;

public enum GradientType {
    LINEAR,
    RADIAL
}
