/*
 * Gives haptic feedback when an observed animation starts; repeat, cancel and end do nothing. The
 * pulse needs the helper's vibrateEnabled flag, a non-null vibrator and the system haptic setting,
 * and is sent through a vibrator method found by reflection.
 */
package app.fastscroll;

import android.animation.Animator;
import android.os.Vibrator;
import android.provider.Settings;

import com.torviria.core.utils.VLogUtils;

import java.lang.reflect.Method;

public final class VibrateAnimatorListener implements Animator.AnimatorListener {
    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        FastScrollHelper scrollHelper = helper;
        if (scrollHelper.vibrateEnabled) {
            Vibrator vibrator = scrollHelper.vibrator;
            // The haptic_feedback_enabled setting defaults to 1 when absent, so only an explicit 0
            // suppresses the pulse.
            if (vibrator != null && Settings.System.getInt(scrollHelper.context.getContentResolver(), "haptic_feedback_enabled", 1) != 0) {
                Class<?> vibratorClass = vibrator.getClass();
                try {
                    Class[] parameterTypes = new Class[3];
                    Class intType = Integer.TYPE;
                    parameterTypes[0] = intType;
                    parameterTypes[1] = Long.TYPE;
                    parameterTypes[2] = intType;
                    // getDeclaredMethod searches only the vibrator's own runtime class, not its
                    // superclasses; if no such method exists it throws NoSuchMethodException,
                    // which the catch below logs and ignores.
                    Method method = vibratorClass.getDeclaredMethod("vibratorPro", parameterTypes);
                    if (method != null) {
                        method.invoke(vibrator, 113, -1, -1);
                    }
                } catch (Exception e) {
                    VLogUtils.e(e.getMessage());
                }
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
    }

    public final FastScrollHelper helper;

    public VibrateAnimatorListener(FastScrollHelper helper) {
        this.helper = helper;
    }
}
