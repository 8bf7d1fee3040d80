/*
 * Holds the process-wide state for a ball-based color effect: the screen size and mode, per-mode
 * caches of ball sets, a cache of color plates keyed by plate id, and a fixed table of
 * brightness/saturation filters. getInstance builds the single manager lazily. getBalls builds and
 * caches a ball set per screen mode and HDR flag through createBalls. expandColors and lerpRgb are
 * stateless color helpers. Callers must set screenWidth, screenHeight and screenMode before the
 * first getBalls call for a mode, because createBalls reads them and the result is cached.
 */
package com.vivo.systemlighteffect.basecolorplate;

import geometry.Ball;
import geometry.BallParams;
import app.geometry.FloatGrid;

import logging.AppLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class BallColorShaderManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * manager to another thread.
     */
    public static volatile BallColorShaderManager instance;

    /**
     * One slot per screen mode; screenMode indexes these arrays, so it must stay in 0..2 or
     * getBalls throws ArrayIndexOutOfBoundsException.
     */
    public final Ball[][] normalBallCache = new Ball[3][];
    public final Ball[][] hdrBallCache = new Ball[3][];
    public int screenWidth = 1080;
    public int screenHeight = 2400;
    public int screenMode = 0;

    /**
     * Filled by the renderer's plate builder and read before building, so each plate id is built
     * once per process.
     */
    public final HashMap<Integer, FloatGrid> colorPlateCache = new HashMap<>();

    public static final class ColorFilter {
        public final float brightness;
        public final float saturation;

        public ColorFilter(float brightness, float saturation) {
            this.brightness = brightness;
            this.saturation = saturation;
        }

        @Override
        public final String toString() {
            return "ColorFilter{" +
                    "brightness=" + brightness +
                    ", saturation=" + saturation +
                    '}';
        }
    }

    public static final class ColorFilterKey {
        /**
         * The only mutable field, so a lookup key can be changed and looked up again; a key
         * already stored in a map must not be changed, because hashCode includes this field.
         */
        public int requestScene;
        public final boolean enableHdr;
        public final int colorMode;

        public ColorFilterKey(int requestScene, int colorMode, boolean enableHdr) {
            this.requestScene = requestScene;
            this.enableHdr = enableHdr;
            this.colorMode = colorMode;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ColorFilterKey that = (ColorFilterKey) o;
            // All three fields must match, so the same scene and color mode with a different HDR
            // flag is a separate entry.
            return requestScene == that.requestScene && enableHdr == that.enableHdr && colorMode == that.colorMode;
        }

        @Override
        public final int hashCode() {
            return Objects.hash(requestScene, enableHdr, colorMode);
        }

        @Override
        public final String toString() {
            return "ColorFilterKey{" +
                    "requestScene=" + requestScene +
                    ", enableHdr=" + enableHdr +
                    ", colorMode=" + colorMode +
                    '}';
        }
    }

    /**
     * Lookups need an exact match on scene, color mode and HDR flag; a missing combination returns
     * null and the caller falls back to a neutral filter.
     */
    public static final Map<ColorFilterKey, ColorFilter> colorFilters = new HashMap<ColorFilterKey, ColorFilter>() {{
                put(new ColorFilterKey(1000, 205, false), new ColorFilter(1.8f, 1.66f));
                put(new ColorFilterKey(1000, 106, false), new ColorFilter(1.1f, 1.3f));
                put(new ColorFilterKey(3000, 205, false), new ColorFilter(1.24f, 1.6f));
                put(new ColorFilterKey(3000, 101, false), new ColorFilter(1.36f, 1.9f));
                put(new ColorFilterKey(3000, 107, false), new ColorFilter(1.25f, 1.82f));
                put(new ColorFilterKey(3000, 101, true), new ColorFilter(1.2f, 0.8f));
                put(new ColorFilterKey(3000, 107, true), new ColorFilter(1.2f, 0.75f));
                put(new ColorFilterKey(2000, 303, true), new ColorFilter(0.48f, 2.0f));
                put(new ColorFilterKey(2000, 304, true), new ColorFilter(1.9f, 2.0f));
                put(new ColorFilterKey(2000, 303, false), new ColorFilter(0.48f, 2.0f));
                put(new ColorFilterKey(2000, 304, false), new ColorFilter(1.9f, 2.0f));
                put(new ColorFilterKey(0, 301, true), new ColorFilter(1.2f, 1.2f));
                put(new ColorFilterKey(0, 303, true), new ColorFilter(0.48f, 2.0f));
                put(new ColorFilterKey(0, 304, true), new ColorFilter(1.9f, 2.0f));
                put(new ColorFilterKey(0, 303, false), new ColorFilter(0.48f, 2.0f));
                put(new ColorFilterKey(0, 304, false), new ColorFilter(1.9f, 2.0f));
            }};


    // Spreads the input colors over six points, interpolating each ARGB channel linearly.
    public static int[] expandColors(int[] inputColors) {
        // An empty input logs a warning and yields an empty array rather than six entries, so
        // callers that index the result need at least one color.
        if (inputColors.length < 1) {
            AppLog.warn("BallColorShaderManager", "inputColors should not be null or empty");
            return new int[0];
        }
        if (inputColors.length == 1) {
            int[] outputColors = new int[6];
            Arrays.fill(outputColors, inputColors[0]);
            return outputColors;
        }

        int[] outputColors = new int[6];
        // Spacing between input colors, in output slots: two inputs give 5.0, three give 2.5, and
        // more than six give a ratio below 1, so some inputs are skipped.
        float ratio = (float) 5 / (inputColors.length - 1);
        for (int i = 0; i < outputColors.length; i++) {
            // With two inputs, slot 1 maps to index 0.2: the output is 80% of the first color plus
            // 20% of the second, per channel.
            float index = i / ratio;
            int lowerIndex = (int) index;
            // The last slot maps exactly onto the last input (5 / ratio = length - 1), so it takes
            // that color unchanged instead of reading past the end.
            if (lowerIndex >= inputColors.length - 1) {
                outputColors[i] = inputColors[inputColors.length - 1];
                continue;
            }
            float weight = index - lowerIndex;

            int startColor = inputColors[lowerIndex];
            int endColor = inputColors[lowerIndex + 1];
            // Masking with 0xFF after the shift drops the sign bits, so colors with alpha of 128
            // or more give channel values in 0..255.
            int startA = (startColor >> 24) & 0xFF;
            int startR = (startColor >> 16) & 0xFF;
            int startG = (startColor >> 8) & 0xFF;
            int startB = startColor & 0xFF;

            int endA = (endColor >> 24) & 0xFF;
            int endR = (endColor >> 16) & 0xFF;
            int endG = (endColor >> 8) & 0xFF;
            int endB = endColor & 0xFF;

            int interpolatedA = Math.round(startA + weight * (endA - startA));
            int interpolatedR = Math.round(startR + weight * (endR - startR));
            int interpolatedG = Math.round(startG + weight * (endG - startG));
            int interpolatedB = Math.round(startB + weight * (endB - startB));

            // The clamps keep each channel in one byte, so that packing below cannot spill into a
            // neighbouring channel.
            interpolatedA = Math.max(0, Math.min(255, interpolatedA));
            interpolatedR = Math.max(0, Math.min(255, interpolatedR));
            interpolatedG = Math.max(0, Math.min(255, interpolatedG));
            interpolatedB = Math.max(0, Math.min(255, interpolatedB));

            int interpolatedColor = (interpolatedA << 24) | (interpolatedR << 16) | (interpolatedG << 8) | interpolatedB;

            outputColors[i] = interpolatedColor;
        }
        return outputColors;
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check stops two threads from both creating one.
     */
    public static BallColorShaderManager getInstance() {
        if (instance == null) {
            synchronized (BallColorShaderManager.class) {
                if (instance == null) {
                    instance = new BallColorShaderManager();
                }
            }
        }
        return instance;
    }

    public final Ball[] getBalls(boolean enableHdr) {
        if (enableHdr) {
            // A set is built only on first request for this mode and HDR flag; later calls return
            // the same array, sized by whatever screen dimensions were set at that time.
            if (this.hdrBallCache[screenMode] == null) {
                this.hdrBallCache[screenMode] = createBalls(true);
            }
            return hdrBallCache[screenMode];
        } else {
            if (this.normalBallCache[screenMode] == null) {
                this.normalBallCache[screenMode] = createBalls(false);
            }
            return normalBallCache[screenMode];
        }
    }

    /**
     * Builds eight balls: six share the full base radius (0.46 of the width, 496.8 for a 1080-wide
     * screen), and two use 0.3 of it (149.04) with 0.3 of the screen size and 0.75 of the
     * duration. Positions, angles and the last float differ for each ball.
     */
    public final Ball[] createBalls(boolean enableHdr) {
        float screenWidthF = screenWidth;
        float screenHeightF = screenHeight;
        float centerX = screenWidthF * 0.5f;
        float centerY = screenHeightF * 0.5f;

        float baseRadius = screenWidthF * 0.46f;
        // Mode 0 uses 600 and every other mode 750, so the two smaller balls get 450 or 562.5.
        float colorAnimDuration = screenMode == 0 ? 600f : 750f;

        return new Ball[]{
                new Ball(colorAnimDuration, 4,
                        new BallParams(centerX, centerY, baseRadius, screenWidth, screenHeight,
                                -Math.PI / 8, 0.0f), enableHdr),
                new Ball(colorAnimDuration, 1,
                        new BallParams(centerX, centerY, baseRadius, screenWidth, screenHeight,
                                -Math.PI / 9, 0.2f), enableHdr),
                new Ball(colorAnimDuration, 3,
                        new BallParams(screenWidth * 0.55f, screenHeight * 0.5f, baseRadius, screenWidth,
                                screenHeight, -Math.PI / 8, 0.4f), enableHdr),
                new Ball(colorAnimDuration, 2,
                        new BallParams(screenWidth * 0.5f, screenHeight * 0.56f, baseRadius, screenWidth,
                                screenHeight, -Math.PI / 10, 0.6f), enableHdr),
                new Ball(colorAnimDuration, 0,
                        new BallParams(screenWidth * 0.46f, screenHeight * 0.46f, baseRadius, screenWidth,
                                screenHeight, -Math.PI / 9, 0.8f), enableHdr),
                new Ball(colorAnimDuration, 5,
                        new BallParams(screenWidth * 0.46f, screenHeight * 0.42f, baseRadius, screenWidth,
                                screenHeight, Math.PI / 10, 0.98f), enableHdr),
                new Ball(colorAnimDuration * 0.75f, 0,
                        new BallParams(screenWidth * 0.5f, screenHeight * 0.5f,
                                0.3f * baseRadius, screenWidth * 0.3f, screenHeight * 0.3f,
                                0, 0.3f), enableHdr),
                new Ball(colorAnimDuration * 0.75f, 5,
                        new BallParams(screenWidth * 0.5f, screenHeight * 0.5f,
                                0.3f * baseRadius, screenWidth * 0.3f, screenHeight * 0.3f,
                                0, 0.6f), enableHdr)};
    }


    /**
     * Blends only the first three elements: weight 0 returns the start, 1 the end, 0.25 gives 75%
     * start and 25% end. Weights outside 0..1 are not clamped and extrapolate.
     */
    public static float[] lerpRgb(float[] startRgb, float[] endRgb, float weight) {
        float[] result = new float[3];
        for (int i = 0; i < 3; i++) {
            result[i] = startRgb[i] * (1.0f - weight) + endRgb[i] * weight;
        }
        return result;
    }
}
