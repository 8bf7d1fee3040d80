/*
 * Stand-in for Lottie (com.airbnb.android:lottie, an Android library not served here): a parsed
 * animation file. This stand-in keeps the animation's size and timing from its JSON ("w", "h",
 * "ip", "op", "fr") and draws no frames.
 */
package com.airbnb.lottie;

import android.graphics.Rect;

import org.json.JSONObject;

public final class LottieComposition {
    private final Rect bounds;
    private final float startFrame;
    private final float endFrame;
    private final float frameRate;

    LottieComposition(JSONObject json) {
        bounds = new Rect(0, 0, json.optInt("w"), json.optInt("h"));
        startFrame = (float) json.optDouble("ip", 0);
        endFrame = (float) json.optDouble("op", 0);
        frameRate = (float) json.optDouble("fr", 60);
    }

    /** The animation's size in pixels. */
    public Rect getBounds() {
        return bounds;
    }

    /** The animation's length in milliseconds. */
    public float getDuration() {
        return frameRate <= 0 ? 0 : (endFrame - startFrame) / frameRate * 1000f;
    }
}
