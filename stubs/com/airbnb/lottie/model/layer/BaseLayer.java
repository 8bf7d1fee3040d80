/*
 * Stand-in for Lottie (com.airbnb.android:lottie, an Android library not served here): a layer of a
 * composition, which shape models build their drawing content for.
 */
package com.airbnb.lottie.model.layer;

import java.util.ArrayList;
import java.util.List;

import animation.KeyframeAnimation;

public abstract class BaseLayer {
    /** The animations of this layer's properties. */
    public final List<KeyframeAnimation<?, ?>> animations = new ArrayList<>();

    /** Adds a property animation to this layer; null (an absent property) is skipped. */
    public void addAnimation(KeyframeAnimation<?, ?> animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }
}
