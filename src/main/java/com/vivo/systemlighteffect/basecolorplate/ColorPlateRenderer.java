/*
 * Sets up and drives one color plate effect on the display. The constructor writes the real
 * display size and screen state into the shared BallColorShaderManager, then gets or builds the
 * plate, picks a color filter, takes the cached ball set and hands both to a BallAnimator.
 * makePlate maps a plate id to seven ARGB colors, turns the first six into normalized RGB points
 * and the seventh into a shade color, and caches the result. BallAnimator.update moves each ball
 * to a given time and records its blended RGB color and its x, y and radius. The animator copies
 * only the ball array, so it moves the same Ball objects that sit in the manager's cache.
 */
package com.vivo.systemlighteffect.basecolorplate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.appcompat.widget.SecurityWrapHelpers;
import androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers;

import geometry.Ball;
import app.geometry.FloatGrid;

import logging.AppLog;

import device.support.ScreenUtils;

import java.util.Arrays;

public final class ColorPlateRenderer {
    public final Context context;
    public final Ball[] balls;
    public final float[] positions;
    public final float[] colorBuffer;
    public final BallColorShaderManager.ColorFilter colorFilter;

    public final FloatGrid colorPlate;
    public final float[] tempColor;

    public float scale = 1f;
    public final BallAnimator animator;

    public int displayMode;
    public final BallColorShaderManager shaderManager;

    public ColorPlateRenderer(Context context, int colorPlateId, float flowRate) {
        this.context = context;
        shaderManager = BallColorShaderManager.getInstance();
        // The screen fields must be written before getBalls below, because createBalls reads them;
        // this also changes the size used by any ball set built later by other renderers.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        shaderManager.screenWidth = point.x;
        shaderManager.screenHeight = point.y;
        displayMode = ScreenUtils.getScreenState(context);
        shaderManager.screenMode = displayMode;

        Looper looper = Looper.getMainLooper();
        Handler handler = new Handler(looper);

        // On a cache miss, makePlate both builds the plate and stores it in the shared cache, so
        // the next renderer with this id reuses it.
        this.colorPlate = shaderManager.colorPlateCache.containsKey(colorPlateId) ? shaderManager.colorPlateCache.get(colorPlateId) : makePlate(colorPlateId);

        // The key's HDR flag comes from SecurityWrapHelpers.isHdrDisplay(), independently of the plate-id check that picks
        // HDR balls below.
        BallColorShaderManager.ColorFilterKey key = new BallColorShaderManager.ColorFilterKey(0, colorPlateId, SecurityWrapHelpers.isHdrDisplay());
        // Neutral filter, used when no table entry matches; for example plate id 102 has no entry
        // and keeps (1.0, 1.0).
        BallColorShaderManager.ColorFilter filter = new BallColorShaderManager.ColorFilter(1.0f, 1.0f);
        // Id 303 looks up (0, 303, flag), which gives brightness 0.48 and saturation 2.0 whether
        // the HDR flag is true or false.
        BallColorShaderManager.ColorFilter found = BallColorShaderManager.colorFilters.get(key);
        if (found == null) {
            key.requestScene = 0;
            found = BallColorShaderManager.colorFilters.get(key);
        }
        if (found != null) {
            filter = found;
        }
        AppLog.debug("BallColorShaderManager", "getPlateColorFilter: " + key + " / " + filter);
        this.colorFilter = filter;

        this.scale = flowRate;

        // Only ids 301 and 302 get the HDR ball set; every other id, including 303 and 304, gets
        // the normal set.
        boolean enableHdr = colorPlateId == 301 || colorPlateId == 302;
        this.balls = shaderManager.getBalls(enableHdr);

        // The animator is built after balls and colorPlate are assigned, since its constructor
        // copies both and runs a first update.
        this.animator = new BallAnimator(this, this.colorPlate, this.balls);

        this.positions = new float[24];
        this.colorBuffer = new float[24];

        this.tempColor = new float[3];
    }

    private FloatGrid makePlate(int colorPlateId) {
        AppLog.debug("BallColorShaderManager", "[initColorPlate] colorPlateId=" + colorPlateId);
        // An id that matches no case keeps seven zero colors, so the plate is built from black,
        // fully transparent entries.
        int[] originColors = new int[7];
        switch (colorPlateId) {
            case 101:
            case 107:
                originColors = new int[]{-14637083, -12610817, -8620299, -2064737, -954004, -1008343, -8816167};
                break;
            case 102:
                originColors = new int[]{-13929729, -13929729, -11193345, -13929729, -15294245, -15294245, -14448129};
                break;
            case 103:
                originColors = new int[]{-14448129, -14430465, -14448129, -5867009, -234876, -5867009, -4692225};
                break;
            case 104: {
                // The two input colors are spread over six slots, from the first color at slot 0
                // to the second at slot 5, and the fixed seventh color is added as the shade.
                int[] expanded = BallColorShaderManager.expandColors(new int[]{-954004, -1008343});
                originColors = new int[]{expanded[0], expanded[1], expanded[2], expanded[3], expanded[4], expanded[5], -8816167};
                break;
            }
            case 105:
                originColors = new int[]{-14637083, -12610817, -9011467, -6586139, -954004, -1008343, -8816167};
                break;
            case 106:
                originColors = new int[]{-12610847, -13539355, -9282320, -1154158, -1415069, -31670, -8816167};
                break;
            case 108:
                originColors = new int[]{-14570003, -12610817, -8289286, -2067038, -954004, -1008343, -8816167};
                break;
            case 201:
                originColors = new int[]{-11354392, -11559951, -3038209, -34158, -29077, -80272, -4087041};
                break;
            case 202:
            case 206:
                originColors = new int[]{-15716022, -15785667, -12967347, -12119011, -11786726, -11717100, -13491124};
                break;
            case 203: {
                int[] expanded = BallColorShaderManager.expandColors(new int[]{-5079171, -5335693});
                originColors = new int[]{expanded[0], expanded[1], expanded[2], expanded[3], expanded[4], expanded[5], -8224087};
                break;
            }
            case 204: {
                int[] expanded = BallColorShaderManager.expandColors(new int[]{-11786726, -11717100});
                originColors = new int[]{expanded[0], expanded[1], expanded[2], expanded[3], expanded[4], expanded[5], -13491124};
                break;
            }
            case 205:
                originColors = new int[]{-10512978, -9728840, -8158796, -5471086, -5079171, -5335693, -8224087};
                break;
            case 207:
                originColors = new int[]{-3216133, -3481351, -2235393, -1908233, -271398, -5168, -2235393};
                break;
            case 208:
                originColors = new int[]{-13349543, -13483938, -12501663, -12501663, -11324364, -11582668, -12501663};
                break;
            case 301:
            case 303:
                originColors = new int[]{-3675656, -2171652, -271398, -464428, -3675656, -2171652, -1706241};
                break;
            case 302:
            case 304:
                originColors = new int[]{-13349543, -12501663, -10600645, -10926291, -10600645, -12501663, -12501663};
                break;
        }
        // Only the first six colors become plate points; the seventh is read separately as the
        // shade color.
        int pointCount = originColors.length - 1;
        int[] outputColors = new int[pointCount];

        System.arraycopy(originColors, 0, outputColors, 0, originColors.length - 1);

        float[][] chromaDots = new float[6][3];
        for (int i = 0; i < pointCount; i++) {
            int argb = outputColors[i];
            // Each channel is divided by 255, so the plate holds RGB floats in 0..1, and alpha is
            // dropped.
            chromaDots[i] = new float[]{
                    (float) Color.red(argb) / 255.0f,
                    (float) Color.green(argb) / 255.0f,
                    (float) Color.blue(argb) / 255.0f
            };
        }
        int shadeArgb = originColors[6];
        float[] shadeColor = new float[]{
                (float) Color.red(shadeArgb) / 255.0f,
                (float) Color.green(shadeArgb) / 255.0f,
                (float) Color.blue(shadeArgb) / 255.0f
        };
        FloatGrid plate = new FloatGrid(colorPlateId, chromaDots, shadeColor);
        // Stored under the id so the constructor's cache check finds it next time.
        shaderManager.colorPlateCache.put(colorPlateId, plate);
        return plate;
    }


    public static final class BallAnimator {
        public final Ball[] balls;
        public final FloatGrid plate;
        public final float[][] ballColors;
        public final float[][] ballParams;
        public final int frameDuration;
        public final boolean paused;
        public boolean needsUpdate = false;
        public float[] currentColors;
        public final ColorPlateRenderer renderer;

        public BallAnimator(ColorPlateRenderer renderer, FloatGrid plate, Ball[] balls) {
            this.renderer = renderer;
            // The copy constructor gives the animator its own FloatGrid instance rather than the
            // cached one.
            this.plate = new FloatGrid(plate);
            // A shallow copy: the array is new but the Ball objects are the cached ones, so update
            // changes state that other renderers using the same set also see.
            this.balls = Arrays.copyOf(balls, balls.length);
            // Eight rows of three: ballColors holds RGB per ball, ballParams holds x, y and
            // radius.
            this.ballColors = new float[8][3];
            this.ballParams = new float[8][3];
            this.currentColors = plate.values;
            // Runs once at time 0 so that colors and parameters are filled before the first frame.
            update(0);
            this.frameDuration = 1000;
            this.paused = false;
        }

        // Advances every ball to the given time: color index, pulsing radius and position,
        // then stores its RGB color and (x, y, radius).
        public final void update(int frameCount) {
            BallAnimator.this.currentColors = BallAnimator.this.plate.values;
            long time = frameCount;
            // Limits the loop to the shortest of the three arrays, so a ball set longer than eight
            // fills only eight rows.
            int count = Math.min(balls.length, Math.min(ballColors.length, ballParams.length));
            for (int i = 0; i < count; i++) {
                Ball ball = balls[i];
                if (ball == null) {
                    continue;
                }

                // Color keyframes are 500 time units apart within the ball's own cycle; with a
                // cycle of 1500 and time 1250, the segment is 2 and the offset 250, so the result
                // moves halfway from keyframe 2 toward keyframe 3.
                long colorTime = time % ball.colorCycleDuration;
                long colorSegment = colorTime / 500L;
                long colorOffset = colorTime % 500L;
                int colorStart = (int) colorSegment;
                int colorEnd = colorStart + 1;
                int lastColor = ball.colorKeyframeCount - 1;
                // Past the last keyframe the index holds at the last value; a negative segment,
                // which only a negative time can produce, holds at the first.
                if (colorStart >= lastColor) {
                    ball.colorIndex = ball.colorKeyframes[lastColor];
                } else if (colorStart < 0) {
                    ball.colorIndex = ball.colorKeyframes[0];
                } else if (colorOffset == 0L) {
                    ball.colorIndex = ball.colorKeyframes[colorStart];
                } else {
                    float[] keyframes = ball.colorKeyframes;
                    float startValue = keyframes[colorStart];
                    ball.colorIndex = InterpolationLogHelpers.scaleDifferenceAndAdd(keyframes[colorEnd], startValue, colorOffset / 500.0F, startValue);
                }

                // A sine wave with a period of 5000, shifted by the ball's phase offset and mapped
                // to 0.9..1.1; at phase 1250 the sine is 1 and the radius is 1.1 times the base.
                float pulse = (float) (Math.sin((float) ((ball.phaseOffset + time) % 5000L * 6.283185307179586 / 5000.0)) + 1.0) / 2.0F
                        * 0.20000005F + 0.9F;
                float baseRadius = ball.baseRadius;
                ball.radius = pulse * baseRadius;
                // The clamp keeps the radius within 0.9 to 1.1 times the base even if float
                // rounding pushes the pulse slightly past its range.
                ball.radius = Math.max(0.9F * baseRadius, Math.min(baseRadius * 1.1F, ball.radius));

                // Position keyframes are x,y pairs 500 units apart, repeating every 40000 units;
                // at position time 1700 the segment is 3, the offset 200, the start pair is at
                // index 6 and the end pair at 8, with fraction 0.4.
                long positionTime = time % 40000L;
                long positionSegment = positionTime / 500L;
                long positionOffset = positionTime % 500L;
                int segment = (int) positionSegment;
                int startIndex = segment * 2;
                int endIndex = (segment + 1) * 2;
                int positionCount = ball.positionKeyframeCount;
                int lastIndex = positionCount - 2;
                float[] positions = ball.positionKeyframes;
                // lastIndex points at the x of the final pair, so any segment at or past it holds
                // the ball at the final position.
                if (startIndex >= lastIndex) {
                    ball.x = positions[lastIndex];
                    ball.y = positions[positionCount - 1];
                } else if (startIndex < 0) {
                    ball.x = positions[0];
                    ball.y = positions[1];
                } else if (positionOffset == 0L) {
                    ball.x = positions[startIndex];
                    ball.y = positions[startIndex + 1];
                } else {
                    float fraction = positionOffset / 500.0F;
                    float startX = positions[startIndex];
                    ball.x = InterpolationLogHelpers.scaleDifferenceAndAdd(positions[endIndex], startX, fraction, startX);
                    float startY = positions[startIndex + 1];
                    ball.y = InterpolationLogHelpers.scaleDifferenceAndAdd(positions[endIndex + 1], startY, fraction, startY);
                }

                float colorIndex = ball.colorIndex;
                float[][] colors = plate.colors;
                int length = colors.length;
                float[] rgb;
                // A color index within 0.001 of a whole number uses that plate color directly; the
                // modulo with the correction for negatives wraps it, so with six colors an index
                // of 7 gives color 1 and -1 gives color 5.
                if (Math.abs(colorIndex - Math.round(colorIndex)) < 0.001F) {
                    int index = Math.round(colorIndex) % length;
                    if (index < 0) {
                        index += length;
                    }
                    rgb = colors[index];
                } else {
                    double value = colorIndex;
                    // Fractional indices blend the two neighbouring colors, wrapping from the last
                    // to the first: 5.25 with six colors blends 75% of color 5 with 25% of color
                    // 0.
                    int index = (int) Math.floor(value) % length;
                    if (index < 0) {
                        index += length;
                    }
                    int nextIndex = (index + 1) % length;
                    float weight = colorIndex - (float) Math.floor(value);
                    rgb = BallColorShaderManager.lerpRgb(colors[index], colors[nextIndex], weight);
                }
                float[] params = {ball.x, ball.y, ball.radius};
                // In the whole-number case this stores the plate's own row rather than a copy;
                // ballParams rows are instead filled in place.
                ballColors[i] = rgb;
                System.arraycopy(params, 0, ballParams[i], 0, 3);
            }
        }
    }
}
