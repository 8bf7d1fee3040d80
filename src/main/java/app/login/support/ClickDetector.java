/*
 * Decides whether a click reached the login button through a genuine touch rather than a
 * synthesized call. It requires a source marker of "1" and a touch-delegate timestamp later than
 * the performClick timestamp. The call stack must pass through both a specific listener's onClick
 * and View.performClick. The replayed touch sequence must end in a short, nearly stationary tap.
 * The touch fields carry state across events and across calls on the same instance.
 */
package app.login.support;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.evmerel.account.feature.oauth.OneKeyLoginButtonRemoteService;

public final class ClickDetector {

    /**
     * Distance in pixels that a finger may drift and still count as a tap, read from the service's
     * ViewConfiguration.
     */
    public final float touchSlop;
    public static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

    /**
     * Gesture state from the last ACTION_DOWN; an UP with no preceding DOWN in the same array uses
     * the values left by an earlier call.
     */
    public boolean moved;
    public long downTime;
    public float downX;
    public float downY;

    public ClickDetector(OneKeyLoginButtonRemoteService context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final boolean isUserRealClick(StackTraceElement[] callStackElements, MotionEvent[] forwardEvents, long performClickCallTimestamp, long touchDelegateTimestamp, String fromSource) {
        if (callStackElements == null || forwardEvents == null) {
            return false;
        }

        // Equal timestamps also fail: the delegate time must be strictly later.
        if (touchDelegateTimestamp <= performClickCallTimestamp) {
            return false;
        }


        if (!"1".equals(fromSource)) {
            return false;
        }

        boolean isOnClickCalled = false;
        boolean isPerformClickCalled = false;
        boolean isUserValidClick = false;
        for (StackTraceElement element : callStackElements) {
            String className = element.getClassName();
            String methodName = element.getMethodName();

            if (className.equals("com.evmerel.account.oauth.VivoLoginButton$OnVLoginClickListener") && methodName.equals("onClick")) {
                isOnClickCalled = true;
            }

            if (className.equals("android.view.View") && methodName.equals("performClick")) {
                isPerformClickCalled = true;
            }
        }

        // Each event overwrites isUserValidClick, so only the final event decides; an empty array,
        // or any event after the UP, yields false.
        for (MotionEvent event : forwardEvents) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = event.getDownTime();
                    downX = event.getX();
                    downY = event.getY();
                    moved = false;
                    isUserValidClick = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (moved) {
                        isUserValidClick = false;
                        break;
                    }
                    // Movement uses straight-line distance from the down point; once it exceeds
                    // touchSlop, the gesture stays marked as moved until the next DOWN.
                    double distance = Math.hypot(Math.abs(event.getX() - downX), Math.abs(event.getY() - downY));
                    if (distance > touchSlop) {
                        moved = true;
                    }
                    isUserValidClick = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (moved) {
                        isUserValidClick = false;
                        break;
                    }

                    // Example: a DOWN at (100,100) and an UP at (105,103) 80 ms later, with
                    // touchSlop 24, pass if 80 ms is within the double-tap timeout, since each
                    // axis offset is checked separately against the slop.
                    long duration = event.getEventTime() - downTime;
                    if (duration > doubleTapTimeout) {
                        isUserValidClick = false;
                        break;
                    }

                    double xOffset = Math.abs(event.getX() - downX);
                    double yOffset = Math.abs(event.getY() - downY);
                    if (xOffset > touchSlop || yOffset > touchSlop) {
                        // 超出触摸抖动范围不算有效用户点击
                        isUserValidClick = false;
                    } else {
                        isUserValidClick = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    moved = true;
                    isUserValidClick = false;
                    break;
                default:
                    isUserValidClick = false;
                    break;
            }
        }

        RhythmAnimationHelper.appendAndLog(new StringBuilder("isUserRealClick: ")
                        .append(isOnClickCalled).append(", ")
                        .append(isPerformClickCalled).append(", "),
                isUserValidClick, "ClickDetector");

        return isOnClickCalled && isPerformClickCalled && isUserValidClick;
    }
}
