/*
 * Finishes the arc scan: on animation end it clears the moving flag that ArcScanFrameListener sets
 * at progress 0. It then calls switchHdrInfo with false and 1.0, the factor the frame listener
 * reaches at progress 1.
 */
package panellight.effect;

import app.lighteffect.animation.LightAnimation;

import com.vivo.systemlighteffect.panellight.ArcScanLightEffect;

public final class ArcScanEndListener implements LightAnimation.EndListener {
    public final ArcScanLightEffect effect;

    public ArcScanEndListener(ArcScanLightEffect effect) {
        this.effect = effect;
    }

    @Override // app.lighteffect.animation.LightAnimation.EndListener
    public final void onEnd() {
        ArcScanLightEffect arcScanLightEffect = this.effect;
        ArcScanLightEffect.setArcMove(arcScanLightEffect, false);
        ArcScanLightEffect.switchHdrInfo(arcScanLightEffect, false, 1.0f);
    }
}
