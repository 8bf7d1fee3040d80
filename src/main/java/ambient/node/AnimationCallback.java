/*
 * Routes LightAnimation end and frame events to one of four effect classes, chosen by the integer
 * type given at construction. onEnd treats type 0 as a music rhythm card effect and any other type
 * as a panel surface effect. onFrame treats type 1 as an outer-grow path effect and any other type
 * as a border highlight effect. The target is cast on each call, so its class must match what the
 * type selects for whichever callback fires.
 */
package ambient.node;

import android.graphics.Paint;

import com.vivo.systemlighteffect.ambientlight.MusicRhythmCardAmbientEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowPathEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;

import app.lighteffect.animation.LightAnimation;
import norrotra.BaseNorroTra;
import logging.AppLog;

public final class AnimationCallback implements LightAnimation.EndListener, LightAnimation.FrameListener {
    public final int type;
    public final BaseNorroTra target;

    public AnimationCallback(BaseNorroTra target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onEnd() {
        switch (this.type) {
            case 0:
                MusicRhythmCardAmbientEffect musicEffect = (MusicRhythmCardAmbientEffect) this.target;
                AppLog.info("MusicRhythmCardAmbientEffect", "alpha animation onEnd");
                // Boxing selects remove(Object) wherever an index overload exists, so the entry
                // equal to emptyKey is removed rather than a position; the group is stopped
                // afterwards.
                musicEffect.rhythmGroups.remove(Integer.valueOf(musicEffect.emptyKey));
                musicEffect.stopGroup(1);
                break;
            default:
                PanelSurfaceLightEffect panelEffect = (PanelSurfaceLightEffect) this.target;
                Paint surfacePaint = panelEffect.particlePaint;
                // HDR brightness is switched off only when the particle paint exists, and this
                // happens before the next animation is played.
                if (surfacePaint != null) {
                    androidx.appcompat.widget.SecurityWrapHelpers.setPaintHdrBrightness(surfacePaint, false, 1.0f);
                }
                AppLog.info("PanelSurfaceLightEffect", "[startAnimation] animationId =3002");
                panelEffect.playTogether(1002);
        }
    }

    @Override
    public final void onFrame(int delta) {
        switch (this.type) {
            case 1:
                FullFlowOuterGrowPathEffect pathEffect = (FullFlowOuterGrowPathEffect) this.target;
                // Progress advances by delta/350 each frame and stops at 1: from 0.9 a delta of 70
                // would give 1.1, which is clamped to 1.
                pathEffect.strokeProgress = Math.min(1.0F, pathEffect.strokeProgress + (float) delta / 350.0F);
                pathEffect.applyAlpha(pathEffect.strokeProgress);
                pathEffect.stopShader();
                break;
            default:
                BorderHighLightEffect borderEffect = (BorderHighLightEffect) this.target;
                // Y advances scaled by alpha. With alpha 0.5 it needs 700 units to reach 1,
                // while X needs 350. Both are clamped at 1.
                borderEffect.translationY = Math.min(1.0F, borderEffect.translationY + (float) delta / 350.0F * borderEffect.alpha);
                borderEffect.translationX = Math.min(1.0F, borderEffect.translationX + (float) delta / 350.0F);
                borderEffect.updateAlpha(borderEffect.translationY, borderEffect.translationX);
        }
    }

}
