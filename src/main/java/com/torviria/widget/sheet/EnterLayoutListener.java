/*
 * Runs once, after the sheet first lays out and its real top and parent height are known. It
 * builds a spring animation that moves the sheet from just below the parent's bottom edge back to
 * its laid-out place. It attaches translation and settle listeners to that spring and prepares a
 * delayed scrim fade toward a night- or day-dependent alpha. On newer system versions it also asks
 * for a higher refresh rate and schedules its release. Both animations are started later from a
 * post to the layout.
 */
package com.torviria.widget.sheet;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;

import animation.PhysicsAnimation;
import animation.SpringParams;
import animation.ViewSpringAnimation;

import com.torviria.core.utils.RefreshRateRequester;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.util.ArrayList;

public final class EnterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VBottomSheetDialog dialog;

    public EnterLayoutListener(VBottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onGlobalLayout() {
        VLogUtils.i(VBottomSheetDialog.TAG, "bottomsheetdialog layout success");
        // The listener is removed first so later layout passes, including those caused by the
        // moving sheet, do not rebuild and restart the enter animation.
        dialog.roundRectLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // 获取正确尺寸（布局完成后）
        int parentHeight = ((View) dialog.roundRectLayout.getParent()).getHeight();
        int currentTop = dialog.roundRectLayout.getTop();
        // 创建弹动画
        ViewSpringAnimation animation = new ViewSpringAnimation(dialog.roundRectLayout);
        animation.spring = null;
        animation.pendingPosition = Float.MAX_VALUE;
        SpringParams force = new SpringParams(0.0f);
        animation.spring = force;
        dialog.springAnimation = animation;
        // The start offset is the distance from the sheet's top to the parent's bottom. For
        // example, a parent of 2000 px and a top of 1200 px give 800, which puts the sheet just
        // out of view before it springs in.
        float startValue = animation.value = parentHeight - currentTop;
        animation.startValueIsSet = true;
        force.naturalFrequency = Math.sqrt(800.0f);
        force.initialized = false;
        ViewSpringAnimation spring = dialog.springAnimation;
        SpringParams springForce = spring.spring;
        // A damping ratio above 1 makes the spring overdamped, so the sheet eases into place
        // without overshooting.
        springForce.dampingRatio = 1.1f;
        springForce.initialized = false;
        SheetTranslationListener updateListener = new SheetTranslationListener(this);
        // Listeners can only be attached while the spring is idle, so this must happen before the
        // post below starts it.
        if (spring.running) {
            throw new UnsupportedOperationException("Error: Update listeners must be added beforethe animation.");
        }
        ArrayList<PhysicsAnimation.OnTranslatedListener> updateListeners = spring.updateListeners;
        if (!updateListeners.contains(updateListener)) {
            updateListeners.add(updateListener);
        }
        PhysicsAnimation endSource = dialog.springAnimation;
        SheetSettleListener endListener = new SheetSettleListener(this);
        ArrayList endListeners = endSource.endListeners;
        if (!endListeners.contains(endListener)) {
            endListeners.add(endListener);
        }
        // 设置初始位置（基于实际测量值）
        dialog.roundRectLayout.setTranslationY(startValue);

        float targetAlpha = dialog.followNightMode
                ? (VThemeIconUtils.isNightMode(dialog.context) ? 0.6f : 0.3f)
                : dialog.scrimMaxAlpha;
        // The fade runs from the current scrimAlpha to the target times 256. For example, night
        // 0.6 gives 153 and day 0.3 gives 76.
        dialog.enterAnimator = ValueAnimator.ofInt(dialog.scrimAlpha, (int) (targetAlpha * 256));
        dialog.enterAnimator.setDuration(300);
        dialog.enterAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        dialog.enterAnimator.addUpdateListener(new AlphaUpdateListener(this));
        dialog.enterAnimator.setStartDelay(50);

        if ((VRomVersionUtils.getCurrentRomVersion() >= 15.0f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) || VRomVersionUtils.isGreaterThanVos6_0(dialog.context)) {
            long requestId = RefreshRateRequester.acquire("Animation",
                    "VSheetDialogEnter for SystemAnimation", -1, 0, 500, 0, 0, 0, 0,
                    600, android.os.Process.myPid(), 0, 0, 0);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(VBottomSheetDialog.TAG, "RefreshRateRequester result =" + requestId);
            }
            // A result of -1 is treated as no request, so nothing is released. Otherwise the
            // release is posted 650 ms later, which is the 300 ms scrim fade plus 350 ms.
            if (requestId != -1) {
                EnterRefreshRateReleaser releaser = new EnterRefreshRateReleaser(requestId);
                dialog.handler.postDelayed(releaser, 300 + 350);
            }
        }

        // The start is deferred to a later pass of the main message queue, after this layout
        // callback and the translation set above.
        dialog.roundRectLayout.post(new EnterAnimationStarter(this));
    }
}
