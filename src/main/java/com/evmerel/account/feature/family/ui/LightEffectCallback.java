/*
 * Serves as callback for several light effect and permission hooks at once; each interface method
 * casts target to the one type it works on, so an instance is useful only for the method that
 * matches its target. kind matters only in onUpdate, where 4 turns a gradient stroke, 5 advances a
 * keyboard particle emitter and any other value scales a scan mesh. A target of the wrong type
 * makes the cast throw ClassCastException.
 */
package com.evmerel.account.feature.family.ui;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import app.lighteffect.animation.LightAnimation;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.utils.CompatUtils;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowGradientEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect;
import com.vivo.systemlighteffect.panellight.KeyboardSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect;
import border.BorderEffect;

public final class LightEffectCallback implements
        PermissionsHelper.ResultCallback,
        LightAnimation.FrameListener,
        BaseLightEffect.OnFinishListener,
        BorderEffect.SizeChangedListener,
        LightAnimation.UpdateListener {

    /**
     * Read only by onUpdate; the other callbacks ignore it.
     */
    public final int kind;
    public final Object target;

    public LightEffectCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void draw(Canvas canvas) {
        // Hands the vibrancy effect's innerPath to CompatUtils.clipOutPath with the canvas of each
        // drawn frame.
        CompatUtils.clipOutPath(canvas, ((FullFlowOuterGrowVibrancyEffect) target).innerPath);
    }

    @Override
    public void onFinish() {
        FullFlowOuterGrowGradientEffect effect = (FullFlowOuterGrowGradientEffect) target;
        // The paths are rebuilt first, since all three strokes are then pointed at outerPath as
        // filled by buildInnerPath.
        effect.buildPath(effect.innerPath, 1.0F);
        Path outerPath = effect.outerPath;
        effect.buildInnerPath(outerPath);
        BorderEffect.BlurStroke innerStroke = effect.innerStroke;
        innerStroke.path = outerPath;
        BorderEffect.BlurStroke middleStroke = effect.middleStroke;
        middleStroke.path = outerPath;
        BorderEffect.BlurStroke outerStroke = effect.outerStroke;
        outerStroke.path = outerPath;
        // Each stroke gets its own horizontal gradient from x 0 to the effect's current width,
        // with the shared colors and stops; CLAMP extends the end colors past either edge. For a
        // width of 400 all three run from 0 to 400.
        float width = effect.getWidth();
        Shader.TileMode mode = Shader.TileMode.CLAMP;
        int[] colors = FullFlowOuterGrowGradientEffect.GRADIENT_COLORS;
        float[] positions = FullFlowOuterGrowGradientEffect.GRADIENT_POSITIONS;
        LinearGradient innerGradient = new LinearGradient(0.0F, 0.0F, width, 0.0F, colors, positions, mode);
        innerStroke.paint.setShader(innerGradient);
        float middleWidth = effect.getWidth();
        LinearGradient middleGradient = new LinearGradient(0.0F, 0.0F, middleWidth, 0.0F, colors, positions, mode);
        middleStroke.paint.setShader(middleGradient);
        float outerWidth = effect.getWidth();
        LinearGradient outerGradient = new LinearGradient(0.0F, 0.0F, outerWidth, 0.0F, colors, positions, mode);
        outerStroke.paint.setShader(outerGradient);
        // Invalidating last makes the next draw use the new paths and shaders.
        effect.invalidateEffect();
    }

    @Override
    public void onResult3(boolean isChecked) {
        FamilyGroupListActivity activity = (FamilyGroupListActivity) target;
        if (isChecked) {
            // Schedule source "1" is reported for both answers. Only the checked state also creates the
            // birthday schedule.
            activity.presenter.reportCalendarPermission("1", true);
            activity.createBirthdaySchedule();
        } else {
            activity.presenter.reportCalendarPermission("1", false);
        }
    }

    @Override
    public void onFrame(int frame) {
        BaseSurfaceLightEffect effect = (BaseSurfaceLightEffect) target;
        // alphaScale falls by frame / duration × strokeScale on each call and stops at 0. With
        // alphaScale 1, frame 16, duration 320 and strokeScale 1 it becomes 0.95, and the paint
        // alpha becomes 242 after 242.25 is truncated.
        float alpha = effect.alphaScale = Math.max(0.0F, effect.alphaScale - (float) frame / effect.exitAnimator.duration * effect.strokeScale);
        Paint paint = effect.paint;
        // A null paint keeps only the scale update.
        if (paint != null) {
            paint.setAlpha((int) (alpha * 255.0F));
        }
    }

    @Override
    public void onUpdate(float progress) {
        switch (kind) {
            // Rotation falls linearly from 30 at progress 0 to 0 at progress 1. At progress 0.5 it
            // is 15.
            case 4:
                ((BorderEffect.GradientStroke) target).rotation = 30.0F - (progress * 30.0F);
                return;
            case 5:
                KeyboardSurfaceLightEffect keyboard = (KeyboardSurfaceLightEffect) target;
                // Without an emitter the update is skipped and lastUpdateTime is not touched.
                if (keyboard.inputParticleEmitter != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // A zero lastUpdateTime is set to the current time first, so that call passes
                    // an elapsed time of 0 ms.
                    if (keyboard.lastUpdateTime == 0) {
                        keyboard.lastUpdateTime = currentTimeMillis;
                    }
                    long elapsed = currentTimeMillis - keyboard.lastUpdateTime;
                    keyboard.inputParticleEmitter.update(elapsed);
                }
                return;
            default:
                WavesNoBoundScanLightEffect effect = (WavesNoBoundScanLightEffect) target;
                effect.getClass();
                // progress is capped at 1 so an overshoot holds the scale at 1 + amplitudeScale;
                // values below 0 are not clamped.
                if (progress > 1.0F) {
                    progress = 1.0F;
                }
                BorderEffect.ScanNodeController scanController = effect.meshHolder;
                if (scanController != null) {
                    // Scale grows linearly from 1 at progress 0 to 1 + amplitudeScale at 1; with
                    // amplitudeScale 0.2 and progress 0.5 it is 1.1.
                    float scale = 1.0F + 0.0F + (effect.amplitudeScale - 0.0F) * progress;
                    scanController.scale = scale;
                }
        }
    }
}
