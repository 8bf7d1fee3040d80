/*
 * Stand-in for Lottie (com.airbnb.android:lottie, an Android library not served here): a layer of a
 * composition, which shape models build their drawing content for.
 */
package com.airbnb.lottie.model.layer;

public abstract class BaseLayer {
}
