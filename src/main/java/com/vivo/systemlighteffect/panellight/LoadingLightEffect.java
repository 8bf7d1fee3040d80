/*
 * Drives a loading animation through a diffusion node drawn on top of the shared surface effect.
 * The constructor sets effect type 1 on the base shader, adds the node and registers three
 * animation groups, 6001, 6002 and 6003. Each group has its own cubic PathInterpolator and three
 * listeners that act on the node, and some of those listeners also get this effect. Callers start
 * or stop a group by id through notifyAnimationStart and notifyAnimationEnd. onBounds copies each
 * reported rectangle into the node.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.drawing.RectListener;
import app.lighteffect.animation.LightAnimation;
import panellight.effect.LoadingCrossfadeListener;
import panellight.effect.LoadingEndResetListener;
import panellight.effect.LoadingFadeListener;
import panellight.effect.LoadingFinishListener;
import panellight.effect.LoadingDiffusionEffect;
import panellight.effect.LoadingIdleListener;
import panellight.effect.LoadingNoopListener;
import panellight.effect.LoadingResetListener;
import panellight.effect.LoadingScaleListener;
import panellight.effect.LoadingStartListener;

import border.BorderEffect;

public class LoadingLightEffect extends BaseSurfaceLightEffect implements RectListener {
    public final LoadingDiffusionEffect loadingNode;
    public LoadingLightEffect(Context context) {
        super(context, 108, 1.0f);

        initShaderEffect();
        // The effect type is set only when initShaderEffect has produced a shader; without one,
        // the node and the animations are still added.
        if (shader != null) {
            com.torviria.core.utils.Steps7Uniforms.setEffectType(shader, 1);
        }

        loadingNode = new LoadingDiffusionEffect(this.context);
        addEffect(loadingNode);

        // Groups 6001 and 6003 take 950 as their second argument and group 6002 takes 550, each
        // with a different easing curve.
        PathInterpolator transitionInterpolator = new PathInterpolator(0f, 0.43f, 0.2f, 1f);
        addEffectToGroup(6001, new LightAnimation(0, 950, transitionInterpolator,
                new LoadingStartListener(loadingNode, this),
                new LoadingScaleListener(loadingNode),
                new LoadingResetListener(loadingNode)
        ));

        PathInterpolator idleInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
        addEffectToGroup(6002, new LightAnimation(0, 550, idleInterpolator,
                new LoadingIdleListener(loadingNode),
                new LoadingFadeListener(loadingNode),
                new LoadingEndResetListener(loadingNode, this)
        ));

        PathInterpolator endInterpolator = new PathInterpolator(0.15f, 0.22f, 0.57f, 1f);
        addEffectToGroup(6003, new LightAnimation(0, 950, endInterpolator,
                new LoadingNoopListener(loadingNode),
                new LoadingCrossfadeListener(loadingNode),
                new LoadingFinishListener(loadingNode, this)
        ));

        // Done last, so the effect is fully built by the time it is in the inherited
        // pendingAnimations collection.
        pendingAnimations.add(this);
    }

    /** Starts the animation group with this id (the looping group 2000 while loading runs). Plays the group. */
    public final void notifyAnimationStart(int groupId) {
        playTogether(groupId);
    }

    /** Stops the animation group with this id, ending the run that notifyAnimationStart began. */
    public final void notifyAnimationEnd(int groupId) {
        stopGroup(groupId);
    }

    @Override
    public final void onBounds(float x, float y, float width, float height) {
        // Position and size are copied field by field into the node; if there is no node, the call
        // does nothing.
        BorderEffect.BorderState node = loadingNode;
        if (node != null) {
            node.positionX = x;
            node.positionY = y;
            node.width = width;
            node.height = height;
        }
    }
}
