/*
 * One class serves four callback interfaces, and each method casts the shared target to the type
 * its interface needs. A light-effect finish refreshes a bubble effect's geometry, and a
 * permission result runs a delayed action. Animation frames fade a path or border effect. An E2EE
 * enable result sets the first field of the landing screen's UIState to false, then either
 * finishes that screen or clears the stack and routes to the account main screen. A target of the
 * wrong type for the callback used throws ClassCastException.
 */
package com.evmerel.account.feature.login.popuplogin.methods.sms;

import com.evmerel.account.R;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.widget.DelayedActionRunnable;
import com.evmerel.account.feature.security.e2ee.E2eePullUpViewModel;
import com.evmerel.account.feature.security.e2ee.E2eePushLandingActivity;
import com.evmerel.account.feature.security.e2ee.UIState;
import com.vivo.e2ee.api.IE2EECallbacks;
import com.vivo.e2ee.api.IE2EEResults;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.BubbleAmbientLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowPathEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import app.lighteffect.animation.LightAnimation;
import app.switchui.CommonUtils;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class E2eeLightCallback implements PermissionsHelper.ResultCallback, IE2EECallbacks.IE2EERequestCallback, BaseLightEffect.OnFinishListener, LightAnimation.FrameListener {
    /**
     * Only onFrame reads this: 3 selects a FullFlowOuterGrowPathEffect target, and any other value
     * selects a BorderHighLightEffect.
     */
    public final int type;
    public final Object target;

    public E2eeLightCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onFinish() {
        BubbleAmbientLightEffect effect = (BubbleAmbientLightEffect) this.target;
        effect.updateGeometry();
    }

    @Override
    public void onResult3(boolean granted) {
        // The granted flag is ignored, so the action runs whether or not permission was given.
        DelayedActionRunnable runnable = (DelayedActionRunnable) this.target;
        runnable.run();
    }

    @Override
    public void onFrame(int deltaTime) {
        switch (this.type) {
            case 3: {
                FullFlowOuterGrowPathEffect effect = (FullFlowOuterGrowPathEffect) this.target;
                // Progress falls by one unit per second and stops at 0, and the alpha follows it.
                // For example, 0.5 with a 100 ms frame becomes 0.4.
                effect.strokeProgress = Math.max(0.0F, effect.strokeProgress - (deltaTime / 1000f));
                effect.applyAlpha(effect.strokeProgress);
                effect.invalidateEffect();
                break;
            }
            default: {
                BorderHighLightEffect borderEffect = (BorderHighLightEffect) this.target;

                // Both values decay toward 0 and stop there, X at 1 per second and Y at alpha
                // per second.
                float elapsed = deltaTime / 1000f;
                borderEffect.translationY = Math.max(0f, borderEffect.translationY - (elapsed * borderEffect.alpha));
                borderEffect.translationX = Math.max(0f, borderEffect.translationX - elapsed);
                borderEffect.updateAlpha(borderEffect.translationY, borderEffect.translationX);
                break;
            }
        }
    }

    @Override
    public void onResult(IE2EEResults.BaseResult results) {
        IE2EEResults.EnableE2EEResult enableResult = (IE2EEResults.EnableE2EEResult) results;
        E2eePushLandingActivity activity = (E2eePushLandingActivity) this.target;
        E2eePullUpViewModel viewModel = activity.getViewModel();
        MutableStateFlow flow;
        Object prevValue;
        // Updates the state without a lock: it re-reads the current state and retries
        // compareAndSet until no other writer has changed it in between. Every field is copied
        // except the first, which becomes false.
        do {
            flow = viewModel.mutableState;
        } while (!flow.compareAndSet(prevValue = flow.getValue(),
                ((UIState) prevValue).copy(false, ((UIState) prevValue).getTokenValidateResult(),
                        ((UIState) prevValue).getBindPhoneResult(), ((UIState) prevValue).getToastMsg())));

        CommonUtils.logByMode("E2eePushLandingActivity", "open e2ee " + enableResult.IsEnable());
        // A failed enable sets the error layout mode, calls finishAll on the activity stack and
        // navigates to the account main route using this activity as context. A successful enable
        // only finishes this activity.
        if (!enableResult.IsEnable()) {
            CommonUtils.logByMode("E2eePushLandingActivity", "open e2ee false reason " + enableResult);
            activity.setLayoutMode(R.string.finger_verify_err_max, 0);
            ActivityStack.getInstance().finishAll();
            ARouterWrapper.buildPostcard(activity, "/feature_home/AccountMainActivity").navigation(activity);
        } else {
            activity.finish();
        }

    }
}
