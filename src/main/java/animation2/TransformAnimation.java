/*
 * Turns a parsed transform description into live keyframe animations and combines their current
 * values into one Matrix. The constructor creates one animation for each property the
 * AnimatableTransform provides and leaves the others null. addAnimationsToLayer and
 * addUpdateListener then register those animations with a layer and a listener. applyValueCallback
 * lets a caller override a property by key, creating a StaticAnimation when that property had no
 * animation. getMatrix and getMatrixForRepeater both reset and fill the same transformMatrix, so a
 * matrix returned by one is overwritten by the next call to either.
 */
package animation2;

import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import app.ui.listeners.DispatchCallback;

import com.airbnb.lottie.t_2;
import com.airbnb.lottie.model.layer.BaseLayer;

import animatable.AnimatableFloatValue;
import animatable.AnimatableTextValue;
import animatable.AnimatableTransform;
import animatable.AnimatableValue;
import animation.FloatKeyframeAnimation;
import animation.KeyframeAnimation;
import animation.SplitDimensionPathKeyframeAnimation;
import value.ScaleXY;
import value.ValueCallback;

public final class TransformAnimation {
    public KeyframeAnimation<?, PointF> position;
    public KeyframeAnimation<ScaleXY, ScaleXY> scale;
    public KeyframeAnimation<PointF, PointF> anchorPoint;
    public KeyframeAnimation<Float, Float> rotation;
    public final FloatKeyframeAnimation skew;
    public KeyframeAnimation<Integer, Integer> opacity;
    /**
     * Reused by every getMatrix and getMatrixForRepeater call; a caller that needs to keep a
     * result must copy it before the next call.
     */
    public final Matrix transformMatrix = new Matrix();
    public final FloatKeyframeAnimation skewAngle;
    public final KeyframeAnimation<?, Float> startOpacity;
    public final KeyframeAnimation<?, Float> endOpacity;
    /**
     * Scratch matrices and the 9-value buffer for the skew step; they are allocated only when skew
     * is non-null and stay null otherwise.
     */
    public final Matrix skewMatrixA;
    public final Matrix skewMatrixB;
    public final Matrix skewMatrixC;
    @Nullable
    public final float[] skewValues;

    public TransformAnimation(AnimatableTransform animatableTransform) {
        DispatchCallback keyframeAnim1;
        AnimatableValue<PointF, PointF> keyframeAnim2;
        AnimatableTextValue keyframeAnim3;
        AnimatableFloatValue keyframeAnim4;
        // A property the transform does not provide becomes null here, and the later methods test
        // for null before reading it.
        this.anchorPoint = (keyframeAnim1 = animatableTransform.anchorPoint) == null ? null : keyframeAnim1.createAnimation();
        this.position = (keyframeAnim2 = animatableTransform.position) == null ? null : keyframeAnim2.createAnimation();
        this.scale = (keyframeAnim3 = animatableTransform.scale) == null ? null : keyframeAnim3.createAnimation();
        this.rotation = (keyframeAnim4 = animatableTransform.rotation) == null ? null : keyframeAnim4.createAnimation();
        // The skew animation is built from startRotationValue and the skew angle from
        // endRotationValue; only skew decides whether the scratch matrices and buffer are
        // allocated.
        AnimatableFloatValue skewValue = animatableTransform.startRotationValue;
        this.skew = skewValue == null ? null : (FloatKeyframeAnimation) skewValue.createAnimation();
        if (this.skew != null) {
            this.skewMatrixA = new Matrix();
            this.skewMatrixB = new Matrix();
            this.skewMatrixC = new Matrix();
            this.skewValues = new float[9];
        } else {
            this.skewMatrixA = null;
            this.skewMatrixB = null;
            this.skewMatrixC = null;
            this.skewValues = null;
        }
        AnimatableFloatValue skewAngleValue = animatableTransform.endRotationValue;
        this.skewAngle = skewAngleValue == null ? null : (FloatKeyframeAnimation) skewAngleValue.createAnimation();
        // opacity is not final, so when absent it simply keeps its default null.
        if (animatableTransform.opacity != null) {
            this.opacity = animatableTransform.opacity.createAnimation();
        }
        // startOpacity is built from the transform's skew value and endOpacity from its skewAngle
        // value.
        if (animatableTransform.skew != null) {
            this.startOpacity = animatableTransform.skew.createAnimation();
        } else {
            this.startOpacity = null;
        }
        if (animatableTransform.skewAngle != null) {
            this.endOpacity = animatableTransform.skewAngle.createAnimation();
        } else {
            this.endOpacity = null;
        }
    }

    /**
     * Passes each of the nine property fields to the layer as it stands, null ones included, in
     * the same order that addUpdateListener uses.
     */
    public final void addAnimationsToLayer(BaseLayer layer) {
        layer.addAnimation(this.opacity);
        layer.addAnimation(this.startOpacity);
        layer.addAnimation(this.endOpacity);
        layer.addAnimation(this.anchorPoint);
        layer.addAnimation(this.position);
        layer.addAnimation(this.scale);
        layer.addAnimation(this.rotation);
        layer.addAnimation(this.skew);
        layer.addAnimation(this.skewAngle);
    }

    /**
     * Attaches one listener to each non-null property animation, so a change in any of them
     * reaches it.
     */
    public final void addUpdateListener(KeyframeAnimation.AnimationListener animationListener) {
        if (this.opacity != null) {
            this.opacity.addUpdateListener(animationListener);
        }
        if (this.startOpacity != null) {
            this.startOpacity.addUpdateListener(animationListener);
        }
        if (this.endOpacity != null) {
            this.endOpacity.addUpdateListener(animationListener);
        }
        if (this.anchorPoint != null) {
            this.anchorPoint.addUpdateListener(animationListener);
        }
        if (this.position != null) {
            this.position.addUpdateListener(animationListener);
        }
        if (this.scale != null) {
            this.scale.addUpdateListener(animationListener);
        }
        if (this.rotation != null) {
            this.rotation.addUpdateListener(animationListener);
        }
        if (this.skew != null) {
            this.skew.addUpdateListener(animationListener);
        }
        if (this.skewAngle != null) {
            this.skewAngle.addUpdateListener(animationListener);
        }
    }

    /**
     * Routes a value callback to the property whose key matches colorFilter by identity and
     * returns whether any property took it. For anchor point, position, scale, rotation and
     * opacity, a missing animation is replaced by a StaticAnimation seeded with a new PointF, a
     * new ScaleXY, 0 or 100. The override therefore applies even when the file did not animate
     * that property. The x, y, start and end opacity, skew and skew angle keys apply only when
     * that animation already exists.
     */
    public final boolean applyValueCallback(ColorFilter colorFilter, ValueCallback callback) {
        if (colorFilter == t_2.a) {
            if (this.anchorPoint == null) {
                this.anchorPoint = new StaticAnimation(callback, new PointF());
            } else {
                this.anchorPoint.setValueCallback(callback);
            }
        } else if (colorFilter == t_2.b) {
            if (this.position == null) {
                this.position = new StaticAnimation(callback, new PointF());
            } else {
                this.position.setValueCallback(callback);
            }
        } else if (colorFilter == t_2.c && (this.position instanceof SplitDimensionPathKeyframeAnimation)) {
            ValueCallback previousCallback = ((SplitDimensionPathKeyframeAnimation) this.position).xValueCallback;
            ((SplitDimensionPathKeyframeAnimation) this.position).xValueCallback = callback;
        } else if (colorFilter == t_2.d && (this.position instanceof SplitDimensionPathKeyframeAnimation)) {
            ValueCallback previousCallback = ((SplitDimensionPathKeyframeAnimation) this.position).yValueCallback;
            ((SplitDimensionPathKeyframeAnimation) this.position).yValueCallback = callback;
        } else if (colorFilter == t_2.i) {
            if (this.scale == null) {
                this.scale = new StaticAnimation(callback, new ScaleXY());
            } else {
                this.scale.setValueCallback(callback);
            }
        } else if (colorFilter == t_2.j) {
            if (this.rotation == null) {
                this.rotation = new StaticAnimation(callback, 0f);
            } else {
                this.rotation.setValueCallback(callback);
            }
        } else if ((Object) colorFilter == Integer.valueOf(3)) {
            // the opacity property key is the boxed integer 3
            if (this.opacity == null) {
                this.opacity = new StaticAnimation(callback, 100);
            } else {
                this.opacity.setValueCallback(callback);
            }
        } else if (colorFilter == t_2.w && this.startOpacity != null) {
            this.startOpacity.setValueCallback(callback);
        } else if (colorFilter == t_2.x && this.endOpacity != null) {
            this.endOpacity.setValueCallback(callback);
        } else if (colorFilter == t_2.k && this.skew != null) {
            this.skew.setValueCallback(callback);
        } else if (colorFilter != t_2.l || this.skewAngle == null) {
            return false;
        } else {
            this.skewAngle.setValueCallback(callback);
        }
        return true;
    }

    /**
     * Zeroes the shared buffer so that each skew matrix starts from zeros. Call it only while skew
     * is non-null, because skewValues is null otherwise.
     */
    public final void resetSkewValues() {
        for (int i = 0; i < 9; i++) {
            this.skewValues[i] = 0f;
        }
    }

    /**
     * Builds translate(position) × rotate × skew × scale × translate(−anchor) with
     * pre-multiplications. A point is therefore first moved by minus the anchor, then scaled,
     * skewed and rotated, and finally moved to the position. Zero translations, zero rotation and
     * unit scale are skipped.
     */
    public final Matrix getMatrix() {
        this.transformMatrix.reset();
        PointF point;
        if (this.position != null) {
            point = this.position.getValue();
            if (point.x != 0f || point.y != 0f) {
                this.transformMatrix.preTranslate(point.x, point.y);
            }
        }
        float floatValue;
        if (this.rotation != null) {
            // A StaticAnimation reports rotation through getValue; any other rotation animation is
            // read as a FloatKeyframeAnimation.
            if (this.rotation instanceof StaticAnimation) {
                floatValue = this.rotation.getValue().floatValue();
            } else {
                floatValue = Float.valueOf(((FloatKeyframeAnimation) this.rotation).getFloatValue()).floatValue();
            }
            if (floatValue != 0f) {
                this.transformMatrix.preRotate(floatValue);
            }
        }
        if (this.skew != null) {
            // The skew axis angle is 90 minus skewAngle degrees. Without a skewAngle animation,
            // cosine and sine fall back to 0 and 1, which is the same 90-degree case. Example: a
            // skewAngle of 90 gives an axis angle of 0, so cos is 1 and sin is 0.
            floatValue = this.skewAngle == null ? 0f : (float) Math.cos(Math.toRadians(-this.skewAngle.getFloatValue() + 90.0f));
            float sin = this.skewAngle == null ? 1.0f : (float) Math.sin(Math.toRadians(-this.skewAngle.getFloatValue() + 90.0f));
            float tan = (float) Math.tan(Math.toRadians(this.skew.getFloatValue()));
            // With row-major values, matrix A rotates by minus the axis angle, B adds tan(skew)
            // times x to y, and C rotates back by the axis angle. Example: a skew of 0 gives tan
            // 0, so B is the identity and C × A cancels out.
            resetSkewValues();
            this.skewValues[0] = floatValue;
            this.skewValues[1] = sin;
            this.skewValues[3] = -sin;
            this.skewValues[4] = floatValue;
            this.skewValues[8] = 1.0f;
            this.skewMatrixA.setValues(this.skewValues);
            resetSkewValues();
            this.skewValues[0] = 1.0f;
            this.skewValues[3] = tan;
            this.skewValues[4] = 1.0f;
            this.skewValues[8] = 1.0f;
            this.skewMatrixB.setValues(this.skewValues);
            resetSkewValues();
            this.skewValues[0] = floatValue;
            this.skewValues[1] = -sin;
            this.skewValues[3] = sin;
            this.skewValues[4] = floatValue;
            this.skewValues[8] = 1.0f;
            this.skewMatrixC.setValues(this.skewValues);
            // After these two calls skewMatrixC holds C × B × A. This order makes the shear act
            // along the rotated axis rather than along the plain x axis.
            this.skewMatrixB.preConcat(this.skewMatrixA);
            this.skewMatrixC.preConcat(this.skewMatrixB);
            this.transformMatrix.preConcat(this.skewMatrixC);
        }
        ScaleXY scaleValue;
        if (this.scale != null) {
            scaleValue = this.scale.getValue();
            if (!(scaleValue.scaleX == 1.0f && scaleValue.scaleY == 1.0f)) {
                this.transformMatrix.preScale(scaleValue.scaleX, scaleValue.scaleY);
            }
        }
        if (this.anchorPoint != null) {
            point = this.anchorPoint.getValue();
            if (!(point.x == 0f && point.y == 0f)) {
                this.transformMatrix.preTranslate(-point.x, -point.y);
            }
        }
        return this.transformMatrix;
    }

    /**
     * Builds the transform for one repeated copy by scaling each component with amount. Position
     * is multiplied, scale is raised to the power amount, and rotation is multiplied and pivots on
     * the anchor point. Example: amount 2 with position (10, 0), scale 0.5 and rotation 30 gives a
     * translation of (20, 0), a scale of 0.25 and 60 degrees. Skew and opacity are not applied
     * here.
     */
    public final Matrix getMatrixForRepeater(float amount) {
        ScaleXY scaleValue;
        PointF anchorPointValue;
        PointF positionValue = this.position == null ? null : this.position.getValue();
        if (this.scale == null) {
            scaleValue = null;
        } else {
            scaleValue = this.scale.getValue();
        }
        this.transformMatrix.reset();
        if (positionValue != null) {
            this.transformMatrix.preTranslate(positionValue.x * amount, positionValue.y * amount);
        }
        if (scaleValue != null) {
            // Math.pow keeps repeated scaling geometric: amount 0 gives a scale of 1, and amount 1
            // gives the scale itself.
            this.transformMatrix.preScale((float) Math.pow((double) scaleValue.scaleX, (double) amount), (float) Math.pow((double) scaleValue.scaleY, (double) amount));
        }
        if (this.rotation != null) {
            float floatValue = this.rotation.getValue().floatValue();
            if (this.anchorPoint == null) {
                anchorPointValue = null;
            } else {
                anchorPointValue = this.anchorPoint.getValue();
            }
            // Without an anchor animation the rotation pivots on the origin.
            this.transformMatrix.preRotate(floatValue * amount, anchorPointValue == null ? 0.0f : anchorPointValue.x, anchorPointValue != null ? anchorPointValue.y : 0.0f);
        }
        return this.transformMatrix;
    }
}
