/*
 * Extends the vector colour helper to Lottie drawables. Colours are applied through KeyPath
 * tinting on the LottieDrawable. Animation start and stop go to Lottie when the drawable is a
 * LottieDrawable, and to the parent's animated vector handling otherwise. setColor tints every
 * path group in one colour, but only when isDomesticStyle16 is true, bridge is set and no path
 * colour map has been stored. setColorMap and setColorGroups store their argument and apply it at
 * once; for a drawable that is not a LottieDrawable the apply step does nothing.
 */
package com.torviria.widget.blank;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.KeyPath;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.lottie.VLottieColorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LottieColorHelper extends SvgColorHelper {
    public LottieColorHelper(ContextBridge bridge, Drawable drawable) {
        super(bridge, drawable);
    }

    @Override
    public final void setColor(int color) {
        // Unlike the parent, this neither skips a repeated colour nor updates currentColor.
        boolean isSupported = VRomVersionUtils.isDomesticStyle16(bridge);
        if (isSupported && bridge != null) {
            // A map stored through setColorMap takes priority, so one colour is not painted over
            // it.
            if (pathColorMap == null) {
                if (!VCollectionUtils.isEmpty(pathGroups)) {
                    HashMap<String[], Integer> colorMap = new HashMap<>();
                    for (String[] strings : pathGroups) {
                        // String[] keys hash by identity, so each group gets its own entry even
                        // when two groups hold equal strings.
                        colorMap.put(strings, color);
                    }
                    applyColorMap(colorMap);
                }
            }
        }
    }

    @Override
    public final void setColorMap(HashMap<String[], Integer> colorMap) {
        this.pathColorMap = colorMap;
        applyColorMap(colorMap);
    }

    @Override
    public final void setColorGroups(List<ColorGroup> colorGroups) {
        this.colorGroups = colorGroups;
        applyColorGroups(colorGroups);
    }

    @Override
    public final void startAnimation() {
        if (drawable instanceof LottieDrawable) {
            ((LottieDrawable) drawable).start();
            ((LottieDrawable) drawable).addAnimatorListener(new AnimatorListenerAdapter(){
                @Override
                public final void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    ((LottieDrawable) drawable).setProgress(1f);
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ((LottieDrawable) drawable).setProgress(1f);
                }
            });
        } else {
            super.startAnimation();
        }
    }

    @Override
    public final void stopAnimation() {
        if (drawable instanceof LottieDrawable) {
            // stop is called only while the drawable is animating.
            if (((LottieDrawable) drawable).isAnimating()) {
                ((LottieDrawable) drawable).stop();
            }
        } else {
            super.stopAnimation();
        }
    }

    public final void applyColorMap(HashMap<String[], Integer> colorMap) {
        if (drawable instanceof LottieDrawable && colorMap != null) {
            for (String[] key : colorMap.keySet()) {
                // Each key array becomes one KeyPath and is tinted with its own mapped colour.
                KeyPath dstPath = new KeyPath(key);
                VLottieColorUtils.tintLottieDrawable((LottieDrawable) drawable, dstPath, colorMap.get(key));
            }
        }
    }

    public final void applyColorGroups(List<ColorGroup> colorGroups) {
        if (drawable instanceof LottieDrawable && colorGroups != null) {
            for (ColorGroup colorGroup : colorGroups) {
                ArrayList<Pair<Integer, Integer>> pairs = colorGroup.getPairs();
                for (Pair<Integer, Integer> pair : pairs) {
                    // Each pair's first and second values go to the customised tint with a KeyPath
                    // built from a null array. getPairs must not return null, because its result
                    // is iterated directly.
                    VLottieColorUtils.tintLottieDrawableCustomized((LottieDrawable) drawable, new KeyPath((String[]) null), pair.first, pair.second);
                }
            }
        }
    }
}
