/*
 * Draws a light along the view's edge, either as a circle or as a rounded rectangle stroked with a
 * sweep gradient. The constructor adds animation groups 1001 and 1002. The stroke does not exist
 * until initEdgeLight creates edgePaint and borderState and switches to the rounded rectangle.
 * Every size change runs onSizeChanged, which calls updateShape. updateShape stores the size,
 * weights the gradient stops by the corner angles, rebuilds mPath and the stroke geometry, and
 * gives edgePaint a new SweepGradient.
 */
package com.vivo.systemlighteffect.meshgradient;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.SystemProperties;
import android.os.Trace;
import android.view.animation.PathInterpolator;

import app.lighteffect.animation.LightAnimation;

import norrotra.BaseNorroTra;

import com.evmerel.account.feature.login.popuplogin.methods.sms.E2eeLightCallback;

import device.support.ScreenUtils;

import app.drawing.PathDrawNode;

import border.BorderEffect;

import norvobex.NorvoBexDrawer;

import java.lang.reflect.Method;

import ambient.node.AnimationCallback;

import logging.AppLog;

public class BorderHighLightEffect extends BaseNorroTra {
    public Method updateMethod;
    public int width;
    public int height;
    public int edgeStokeWidth;
    public Paint edgePaint;
    public BorderEffect.BorderState borderState;
    public float centerX;
    public float centerY;
    /**
     * Always true, so onSizeChanged always passes on the system size.
     */
    public final boolean isSystemSizeChange;
    public int shapeType;
    public float strokeWidth;
    public float translationX;
    public float translationY;
    public int[] gradientColors;
    public float[] gradientPositions;
    public float cornerRadiusX;
    public float cornerRadiusY;
    public final float alpha;
    public final Path mPath;
    public final RectF bounds;
    public final int[] mSecondaryLightColors;
    public final float[] mSecondaryPositions;
    public boolean isEdgeLightOpen;
    public boolean isUpdateEdgePos;

    public BorderHighLightEffect(Context mContext) {
        super(mContext);
        new Matrix();
        this.isSystemSizeChange = true;
        this.shapeType = 1;
        this.strokeWidth = 12.0f;
        this.translationX = 0.0f;
        this.translationY = 0.0f;
        this.gradientColors = new int[]{452984831, 905969663, 452984831, 218103807, 721420287, 1442840575, 721420287, 218103807, 452984831};
        this.gradientPositions = new float[9];
        this.cornerRadiusX = 50.0f;
        this.cornerRadiusY = 50.0f;
        this.alpha = 1.0f;
        this.mPath = new Path();
        this.bounds = new RectF();
        this.mSecondaryLightColors = new int[]{335017975, 217577463};
        this.mSecondaryPositions = new float[]{0.0f, 1.0f};
        this.isEdgeLightOpen = false;
        this.isUpdateEdgePos = false;
        // Replaces the default of 12 with two dp in pixels; initEdgeLight uses it as edgePaint's
        // stroke width.
        this.strokeWidth = ScreenUtils.dpToPx(mContext, 1.0f) * 2;
        ScreenUtils.dpToPx(mContext, 1.5f);
        ScreenUtils.dpToPx(mContext, 4.0f);
        ScreenUtils.dpToPx(mContext, 1.0f);
        ScreenUtils.dpToPx(mContext, 2.52f);
        ScreenUtils.dpToPx(mContext, 8.0f);
        ScreenUtils.dpToPx(mContext, 35.0f);
        ScreenUtils.dpToPx(mContext, 3.0f);
        ScreenUtils.dpToPx(mContext, 6.5f);
        // Group 1001 is timed by a symmetric ease-in-out cubic curve; both callbacks receive this
        // effect.
        addEffectToGroup(1001, new LightAnimation(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f), new AnimationCallback(this, 2)));
        addEffectToGroup(1002, new LightAnimation(1000, new E2eeLightCallback(4, this)));
    }

    @Override // norrotra.BaseNorroTra
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Because isSystemSizeChange is true, both the base class and updateShape receive the new
        // w and h.
        int newWidth = this.isSystemSizeChange ? w : this.width;
        int newHeight = this.isSystemSizeChange ? h : this.height;
        super.onSizeChanged(newWidth, newHeight, oldw, oldh);
        AppLog.debug("NorvoBexEffect", "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh + ", mShapeType:" + this.shapeType + " mIsSystemSizeChange: " + this.isSystemSizeChange);
        updateShape(newWidth, newHeight);
    }

    /**
     * Maps actualAlpha from 0 to 1 onto a paint alpha of at most 153. For example, 0.5 gives 76.5,
     * which rounds to 77. Before initEdgeLight the call has no effect.
     */
    public final void updateAlpha(float curAlpha, float actualAlpha) {
        if (this.edgePaint != null) {
            this.edgePaint.setAlpha(Math.round(153.0f * actualAlpha));
            if (this.borderState instanceof PathDrawNode) {
                PathDrawNode light = (PathDrawNode) this.borderState;
                Math.round(actualAlpha * 255.0f);
                light.getClass();
            }
        }
    }

    /**
     * The radii are stored for updateShape's rounded rectangle in every case. After initEdgeLight,
     * borderState is a GradientStroke, so the stroke receives them as well.
     */
    public final void setCornerRadii(float radiusX, float radiusY) {
        this.cornerRadiusX = radiusX;
        this.cornerRadiusY = radiusY;
        if (this.borderState instanceof BorderEffect.GradientStroke) {
            BorderEffect.GradientStroke sweepGradientPath = (BorderEffect.GradientStroke) this.borderState;
            sweepGradientPath.radiusX = radiusX;
            sweepGradientPath.radiusY = radiusY;
        }
    }

    /**
     * Discards all earlier nodes and builds the single stroke node on a new edgePaint, drawn by a
     * NorvoBexDrawer. The paint has no shader until the next updateShape.
     */
    public final void initEdgeLight() {
        nodes.clear();
        this.shapeType = 2;
        AppLog.info("NorvoBexEffect", "[initEdgeLight]: " + this.shapeType + this.strokeWidth);
        this.edgePaint = new Paint(1);
        this.edgePaint.setStyle(Paint.Style.STROKE);
        this.edgePaint.setStrokeWidth(this.strokeWidth);
        this.borderState = new BorderEffect.GradientStroke(this.edgePaint);
        // Set to true when the debug property is unset.
        boolean isG2 = SystemProperties.getBoolean("persist.debug.BorderHighLightEffect.isG2", true);
        this.borderState.setDrawer(new NorvoBexDrawer(this, isG2));
        addEffectNode(this.borderState);
    }

    public final void updateShape(int width, int height) {
        Trace.beginSection("BorderHighLightEffect.onSizeChanged");
        this.width = width;
        this.height = height;
        float w = width - 0;
        float h = height - 0;
        float radius = Math.min(w, h) / 2.0f;
        AppLog.debug("NorvoBexEffect", "[sizeChange]  w:" + width + " h:" + height + "mPaddingLeft:0, mPaddingRight:0, mPaddingTop:0, mPaddingBottom:0, radius:" + radius + " translationX:" + 0.0f + " translationY:" + 0.0f + " isUpdateEdgePos" + this.isUpdateEdgePos);
        // When isUpdateEdgePos is set, the previous stops are kept. Otherwise topAngle and
        // leftAngle always add up to 90 degrees, so the sum is 360, except when both sides are
        // zero, where 0/0 gives NaN. For example, 1080 by 2400 gives about 65.77 and 24.23, and
        // the stops come out as 0, 0.183, 0.25, 0.317, 0.5, 0.683, 0.75, 0.817, 1.
        if (!this.isUpdateEdgePos) {
            // Split the sweep into eight segments weighted by the angles towards the corners.
            float halfWidth = w * 0.5f;
            float halfHeight = h * 0.5f;
            float topAngle = (float) Math.toDegrees(Math.atan(halfHeight / halfWidth));
            float leftAngle = (float) Math.toDegrees(Math.atan(halfWidth / halfHeight));
            float[] angles = {topAngle, leftAngle, leftAngle, topAngle, topAngle, leftAngle, leftAngle, topAngle};
            float sum = 0.0f;
            for (int i = 0; i < 8; i++) {
                sum += angles[i];
            }
            float[] ratio = new float[8];
            for (int i = 0; i < 8; i++) {
                ratio[i] = angles[i] / sum;
            }
            float[] mGradientPositionsLocal = new float[9];
            mGradientPositionsLocal[0] = 0.0f;
            float current = 0.0f;
            for (int i = 0; i < 8; i++) {
                current += ratio[i];
                mGradientPositionsLocal[i + 1] = current;
            }
            // Pinned to exactly 1 because the float sum of the ratios can drift slightly, and this
            // closes the sweep on a full turn.
            mGradientPositionsLocal[8] = 1.0f;
            this.gradientPositions = mGradientPositionsLocal;
        }
        RectF rect = this.bounds;
        float right = w;
        float bottom = h;
        rect.set(0.0f, 0.0f, right, bottom);
        this.mPath.reset();
        // The circle has a radius of half the shorter side and is centred on the origin, for
        // example 540 for 1080 by 2400. The stroke is placed at (radius, radius).
        if (this.shapeType == 1) {
            this.mPath.addCircle(0.0f, 0.0f, radius, Path.Direction.CW);
            if (this.borderState != null) {
                float position = radius + 0.0f;
                ((BorderEffect.ShapeStroke) this.borderState).setRadius(radius);
                ((BorderEffect.ShapeStroke) this.borderState).setPosition(position, position);
            }
            this.centerX = 0.0f;
            this.centerY = 0.0f;
        } else if (this.shapeType == 2) {
            // setCornerRadii reapplies the stored radii to the stroke, and the gradient centre
            // moves to the middle of the rectangle.
            this.mPath.addRoundRect(this.bounds, this.cornerRadiusX, this.cornerRadiusY, Path.Direction.CW);
            if (this.borderState != null) {
                this.borderState.setSize(right, bottom);
                this.borderState.setPosition(0.0f - 0.0f, 0.0f - 0.0f);
            }
            setCornerRadii(this.cornerRadiusX, this.cornerRadiusY);
            this.centerX = right / 2.0f;
            this.centerY = bottom / 2.0f;
        } else {
            // Any other shape leaves mPath empty and the centre unchanged.
            AppLog.info("NorvoBexEffect", "mPath is null");
        }
        float sizeCenterX = this.centerX;
        float sizeCenterY = this.centerY;
        int[] mShaderColorsLocal = this.gradientColors;
        float[] mGradientPositionsLocal2 = this.gradientPositions;
        // The gradient is rebuilt on every call from the current centre, colors and stops. It is
        // discarded while edgePaint is still null.
        SweepGradient sweepGradient = new SweepGradient(sizeCenterX, sizeCenterY, mShaderColorsLocal, mGradientPositionsLocal2);
        if (this.edgePaint != null) {
            this.edgePaint.setShader(sweepGradient);
        }
        Trace.endSection();
    }
}
