/*
 * Lets a bottom-gravity dialog window be dragged vertically by touch, then either spring back or
 * slide away and cancel the dialog. initSlide must run first, on a looper thread, because it
 * captures the window's LayoutParams, originalY and dim amount and creates the SlideHandler that
 * later frames rely on. handleTouch takes each MotionEvent: a DOWN records baselines, each MOVE
 * shifts LayoutParams.y with damping, and UP or CANCEL picks the outcome. A return is a
 * SpringSimulation stepped by SlideFrameCallback each Choreographer frame, while a dismissal runs
 * a spring animation whose listeners move, undim and finally cancel.
 */
package app.dialog.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.appcompat.widget.SearchItemTextHelpers;
import androidx.appcompat.widget.RequestTextHelpers;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import spring.SpringParams;
import spring.SpringSimulation;

@TargetApi(Build.VERSION_CODES.R)
public final class DialogSlideHelper {
    public final Object dialog;
    public final Context context;
    public final Window window;
    /**
     * Gates every y write from the return spring in doFrame and SlideHandler; while false, the
     * spring still runs but the window stays put.
     */
    public boolean layoutEnabled = false;
    public boolean dismissable = true;
    public boolean dragging = false;
    /**
     * Raw Y at DOWN, the baseline for the total drag distance rawY; reset to 0 on UP or CANCEL.
     */
    public float downRawY = 0.0f;
    public float lastRawY = 0.0f;
    /**
     * Window y at DOWN; a move may only take y below it while holdStarted is set.
     */
    public int initialWindowY = 0;
    public WindowManager.LayoutParams layoutParams = null;
    /**
     * Captured by initSlide: the return spring's target and, together with originalDimAmount, what
     * SlideEndListener restores.
     */
    public int originalY = 0;
    public float originalDimAmount = 0.0f;
    public long animStartTime = 0;
    public android.view.Choreographer choreographer = null;
    public boolean moved = false;
    public SlideHandler handler = null;
    /**
     * Within 550 ms of this time, both outside tests report inside, and a DOWN more than 600 ms
     * after it sets holdStarted.
     */
    public long lastTouchTime = 0;
    public boolean holdStarted = false;
    /**
     * atTop, settled and dismissable must all be true for a release to dismiss the dialog; atTop
     * also decides how y follows the finger during a hold.
     */
    public boolean atTop = true;
    public boolean settled = false;
    /**
     * Display height minus 50 dp, recomputed on each DOWN; at -1, before the first DOWN, the
     * upward-drag limit in MOVE is off.
     */
    public int maxDragY = -1;
    /**
     * Set once the finger is more than 10 px above its DOWN point; in the hold branch, it makes y
     * follow each step instead of the total distance.
     */
    public boolean dragUp = false;
    /**
     * Absolute release velocity in px/s, kept only above 150, which softens the dismiss spring.
     */
    public int velocity = 0;
    /**
     * When true, SlideEndListener resets the window's y and dim after cancelling.
     */
    public boolean cancelable = true;
    public SpringSimulation springAnimation;
    public VelocityTracker velocityTracker;
    public final int[] tmpLocation = new int[2];
    public final SlideFrameCallback frameCallback = new SlideFrameCallback();

    public DialogSlideHelper(DialogInterface dialogInterface, Window window, Context context) {
        this.dialog = dialogInterface;
        this.context = context;
        this.window = window;
    }

    /**
     * The Handler binds to the calling thread's looper, and doFrame compares against it to decide
     * whether it can write the window directly; the weak reference lets the helper be collected
     * while messages are still queued.
     */
    public final void initSlide() {
        this.layoutParams = this.window.getAttributes();
        this.originalY = this.layoutParams.y;
        this.originalDimAmount = this.layoutParams.dimAmount;
        if (this.choreographer == null) {
            this.choreographer = android.view.Choreographer.getInstance();
        }
        SlideHandler slideHandler = new SlideHandler();
        slideHandler.helperRef = new WeakReference(this);
        this.handler = slideHandler;
    }

    /**
     * Event coordinates are relative to the window, so a point is outside only past the touch slop
     * beyond an edge: with slop 16 and width 1080, x = 1097 is outside but 1096 is not.
     */
    public final boolean isOutsideWindow(Context context, MotionEvent motionEvent) {
        if (System.currentTimeMillis() - this.lastTouchTime < 550) {
            return false;
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        int scaledWindowTouchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = this.window.getDecorView();
        return x < (-scaledWindowTouchSlop) || y < (-scaledWindowTouchSlop) || x > decorView.getWidth() + scaledWindowTouchSlop || y > decorView.getHeight() + scaledWindowTouchSlop;
    }

    /**
     * Same slop test against the view's rectangle from getLocationInWindow, so the event must be
     * in window coordinates.
     */
    public final boolean isOutsideView(Context context, MotionEvent motionEvent, View view) {
        if (System.currentTimeMillis() - this.lastTouchTime < 550) {
            return false;
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        int scaledWindowTouchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        view.getLocationInWindow(this.tmpLocation);
        int[] location = this.tmpLocation;
        int left = location[0];
        int top = location[1];
        return x < left - scaledWindowTouchSlop || y < top - scaledWindowTouchSlop || x > view.getWidth() + left + scaledWindowTouchSlop || y > view.getHeight() + top + scaledWindowTouchSlop;
    }

    public final void handleTouch(MotionEvent motionEvent) {
        DisplayMetrics displayMetrics;
        boolean canDrag;
        int gestureOn;
        int action = motionEvent.getAction();
        Context context = this.context;
        if (action == MotionEvent.ACTION_DOWN && context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            this.maxDragY = displayMetrics.heightPixels - VPixelUtils.dp2Px(50.0f);
        }
        if (this.choreographer == null) {
            this.choreographer = android.view.Choreographer.getInstance();
        }
        Window window = this.window;
        // A drag can only begin on a DOWN inside the window plus slop, with bottom gravity and no
        // visible IME.
        if (context != null && window != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN && !isOutsideWindow(context, motionEvent)) {
            if (window.getAttributes().gravity != Gravity.BOTTOM) {
                canDrag = false;
            } else if (window.getDecorView().getRootWindowInsets() == null || !window.getDecorView().getRootWindowInsets().isVisible(WindowInsets.Type.ime())) {
                // Multi-window mode is found by searching Configuration.toString, with a different
                // marker on API 33 and later.
                String configuration = context.getResources().getConfiguration().toString();
                boolean contains = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? configuration.contains("multi-window") : configuration.contains("split-screen-primary") || configuration.contains("split-screen-secondary");
                try {
                    gestureOn = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 1);
                } catch (Exception e) {
                    VLogUtils.e("VDialog/VDialogSlideHelper", "error = " + e.toString());
                    gestureOn = 1;
                }
                // Outside multi-window, a drag is always allowed; inside it, canSlideInMultiWindow
                // allows it, and otherwise gestureOn must be nonzero and blocksGestureSlide false.
                canDrag = !contains || DialogThemeUtils.canSlideInMultiWindow(context) || !(gestureOn == 0 || DialogThemeUtils.blocksGestureSlide(context));
            } else {
                canDrag = false;
            }
            if (canDrag) {
                this.dragging = true;
            }
        }
        // DOWN falls through to the baseline setup at the end, MOVE is handled inline, UP and
        // CANCEL share the release path, and other actions are ignored.
        if (this.dragging) {
            int action2 = motionEvent.getAction();
            int yVelocity = 0;
            if (action2 != MotionEvent.ACTION_DOWN) {
                if (action2 != MotionEvent.ACTION_UP) {
                    if (action2 != MotionEvent.ACTION_MOVE) {
                        if (action2 != MotionEvent.ACTION_CANCEL) {
                            return;
                        }
                    } else {
                        VelocityTracker velocityTracker = this.velocityTracker;
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(motionEvent);
                            // Velocity in px per second, capped at 1500, so the release reads at
                            // most 1500.
                            this.velocityTracker.computeCurrentVelocity(1000, 1500.0f);
                        }
                        float rawY = motionEvent.getRawY() - this.downRawY;
                        // rawY is the total distance since DOWN, negative when upward; upward
                        // moves are dropped while the window is already taller than maxDragY.
                        if (rawY < 0.0f && this.maxDragY > 0 && window.getDecorView().getHeight() > this.maxDragY) {
                            return;
                        }
                        float rawY2 = motionEvent.getRawY() - this.lastRawY;
                        this.moved = true;
                        if (rawY < -10.0f) {
                            this.dragUp = true;
                        }
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        float offsetFromStart = window.getAttributes().y - this.initialWindowY;
                        // Damp the movement the further the window already is from its start.
                        float scaled;
                        // Example: an offset of 175 gives 0.3 * (1 - 0.5) = 0.15, so a 20 px step
                        // becomes 3; from 350 px away, the window no longer moves.
                        if (offsetFromStart == 0.0f) {
                            scaled = 0.3f * rawY2;
                        } else if (Math.abs(offsetFromStart) < 350) {
                            scaled = 0.3f * ((1.0f - (Math.abs(offsetFromStart) / 350.0f)) * rawY2);
                        } else {
                            scaled = 0.0f;
                        }
                        // With bottom gravity, y is measured up from the bottom edge, so a
                        // downward step (positive rawY2) lowers y; the int cast drops steps under
                        // 1 px.
                        int deltaY = (int) scaled * (-1);
                        int newY = attributes.y + deltaY;
                        // Rising above the DOWN position is always followed; going below it needs
                        // holdStarted, otherwise y is pinned at initialWindowY.
                        if (newY > this.initialWindowY) {
                            attributes.y = newY;
                        } else if (this.holdStarted) {
                            // When atTop is false and the VDeviceUtils/VRomVersionUtils check
                            // passes, the damped value is used; otherwise y tracks the finger
                            // undamped, step by step after an upward drag, else as initialWindowY
                            // minus the whole distance since DOWN.
                            if (!this.atTop && (!VDeviceUtils.isVivoPhone() || VRomVersionUtils.getMergedRomVersion(context) >= 14.0f)) {
                                attributes.y = newY;
                            } else {
                                int currentY = attributes.y;
                                if (this.dragUp) {
                                    attributes.y = (int) (currentY - rawY2);
                                } else {
                                    attributes.y = (int) (this.initialWindowY - rawY);
                                }
                            }
                            this.lastRawY = motionEvent.getRawY();
                            // FLAG_LAYOUT_NO_LIMITS lets the window be placed past the screen edge
                            // while it is pulled down.
                            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        } else {
                            attributes.y = this.initialWindowY;
                        }
                        window.setAttributes(attributes);
                        // Unless the hold branch already advanced it, lastRawY stays put when
                        // nothing moved or the step is a small upward one, so those deltas add up
                        // into the next event.
                        if (deltaY == 0 || (rawY2 >= -3.5f && rawY2 <= 0.0f)) {
                            return;
                        }
                        this.lastRawY = motionEvent.getRawY();
                        return;
                    }
                }
                this.downRawY = 0.0f;
                int i6 = window.getAttributes().y;
                if (VLogUtils.sIsDebugOn) {
                    StringBuilder builder = RequestTextHelpers.builderOf3(i6, "onBackDownAnimator windowFrom: ", " windowTo:");
                    SearchItemTextHelpers.appendAndLog(this.originalY, "VDialog/VDialogSlideHelper", builder);
                }
                int originalY = this.originalY;
                if (i6 != originalY) {
                    // Dragged far enough: animate the window out and cancel the dialog.
                    if (i6 - originalY < -200 && !isOutsideWindow(context, motionEvent) && this.atTop && this.settled && this.dismissable) {
                        this.velocity = 0;
                        VelocityTracker velocityTracker2 = this.velocityTracker;
                        if (velocityTracker2 != null) {
                            yVelocity = (int) Math.abs(velocityTracker2.getYVelocity());
                        }
                        if (yVelocity > 150) {
                            this.velocity = yVelocity;
                        }
                        // Faster releases loosen the spring: 1500 px/s gives stiffness 300 - 5 =
                        // 295 and damping ratio 0.95 - 0.015 = 0.935.
                        float stiffness = 300.0f - Math.abs(this.velocity) * 1.0f / 15000.0f * 50.0f;
                        float dampingRatio = 0.95f - Math.abs(this.velocity) * 1.0f / 15000.0f * 0.15f;
                        if (stiffness < 160.0f && dampingRatio < 0.5d) {
                            stiffness = 163.0f;
                            dampingRatio = 0.54f;
                        }
                        float dimAmount = window.getAttributes().dimAmount;
                        // The target lies the window's height plus 400 px below the zero position;
                        // for example, a height of 800 gives -1200, leaving the whole window below
                        // the bottom edge.
                        int height = (window.getDecorView().getHeight() + 400) * (-1);
                        float target = height;
                        // No view: the update listener moves the window.
                        animation.ViewSpringAnimation springAnimation = new animation.ViewSpringAnimation(null);
                        springAnimation.value = i6;
                        springAnimation.startValueIsSet = true;
                        animation.SpringParams springForce = new animation.SpringParams(target);
                        if (dampingRatio < 0.0f) {
                            throw new IllegalArgumentException("Damping ratio must be non-negative");
                        }
                        springForce.dampingRatio = dampingRatio;
                        if (stiffness <= 0.0f) {
                            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
                        }
                        springForce.naturalFrequency = Math.sqrt(stiffness);
                        springAnimation.spring = springForce;
                        springAnimation.velocity = this.velocity;
                        // The update listener gets the start y and the target so it can fade the
                        // dim in proportion to the distance covered.
                        SlideUpdateListener slideUpdateListener = new SlideUpdateListener(this, dimAmount, i6, height);
                        if (springAnimation.running) {
                            throw new UnsupportedOperationException("Error: Update listeners must be added beforethe animation.");
                        }
                        if (!springAnimation.updateListeners.contains(slideUpdateListener)) {
                            springAnimation.updateListeners.add(slideUpdateListener);
                        }
                        SlideEndListener slideEndListener = new SlideEndListener(this);
                        if (!springAnimation.endListeners.contains(slideEndListener)) {
                            springAnimation.endListeners.add(slideEndListener);
                        }
                        springAnimation.start();
                        this.animStartTime = System.currentTimeMillis();
                    } else {
                        // Spring back: a new SpringSimulation runs from the current y toward
                        // originalY only if none is still moving, so a release during a return
                        // leaves that return alone.
                        SpringSimulation springSimulation = this.springAnimation;
                        if (springSimulation == null || springSimulation.isAtEquilibrium()) {
                            SpringSimulation springSimulation2 = new SpringSimulation();
                            this.springAnimation = springSimulation2;
                            springSimulation2.springParams = new SpringParams(300.0, 120.0);
                            springSimulation2.setStartValue(i6);
                            this.springAnimation.setEndValue(this.originalY);
                            this.springAnimation.setStartVelocity(0.0);
                            this.animStartTime = System.currentTimeMillis();
                            this.choreographer.postFrameCallback(this.frameCallback);
                        }
                    }
                }
                this.dragging = false;
                VelocityTracker velocityTracker3 = this.velocityTracker;
                if (velocityTracker3 != null) {
                    velocityTracker3.recycle();
                    return;
                }
                return;
            }
            // DOWN: records the raw-Y baselines and start y, and stops a running return spring so
            // the finger takes over.
            motionEvent.getRawX();
            this.downRawY = motionEvent.getRawY();
            WindowManager.LayoutParams attributes2 = window.getAttributes();
            int windowX = attributes2.x;
            this.initialWindowY = window.getAttributes().y;
            motionEvent.getRawX();
            this.lastRawY = motionEvent.getRawY();
            this.dragUp = false;
            SpringSimulation springSimulation3 = this.springAnimation;
            if (springSimulation3 != null && !springSimulation3.isAtEquilibrium()) {
                this.springAnimation.cancel();
            }
            this.velocityTracker = VelocityTracker.obtain();
            // A DOWN more than 600 ms after lastTouchTime allows moving below the start position.
            if (System.currentTimeMillis() - this.lastTouchTime > 600) {
                this.holdStarted = true;
            } else {
                this.holdStarted = false;
            }
        }
    }

    /**
     * Advances the return spring by wall-clock time since animStartTime rather than
     * frameTimeNanos, applies the y, and posts itself again until the spring is at equilibrium or
     * y equals originalY.
     */
    public final class SlideFrameCallback implements android.view.Choreographer.FrameCallback {
        public SlideFrameCallback() {
        }

        @Override // android.view.Choreographer.FrameCallback
        public final void doFrame(long frameTimeNanos) {
            DialogSlideHelper dialogSlideHelper = DialogSlideHelper.this;
            if (dialogSlideHelper.springAnimation != null) {
                long currentTimeMillis = System.currentTimeMillis();
                dialogSlideHelper.springAnimation.update((currentTimeMillis - dialogSlideHelper.animStartTime) / 1000.0f);
                int currentY = (int) dialogSlideHelper.springAnimation.currentState.value;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VDialog/VDialogSlideHelper", "doFrame curY:" + currentY);
                }
                // LayoutParams are written directly on the handler's looper; from any other
                // thread, the y goes to SlideHandler as arg1.
                if (Looper.myLooper() == dialogSlideHelper.handler.getLooper()) {
                    WindowManager.LayoutParams layoutParams = dialogSlideHelper.layoutParams;
                    if (layoutParams != null && dialogSlideHelper.layoutEnabled) {
                        layoutParams.y = currentY;
                        dialogSlideHelper.window.setAttributes(layoutParams);
                    }
                } else {
                    VLogUtils.d("VDialog/VDialogSlideHelper", "post doFrameCallback to UI thread");
                    Message obtain = Message.obtain();
                    obtain.arg1 = currentY;
                    dialogSlideHelper.handler.sendMessage(obtain);
                }
                if (!dialogSlideHelper.springAnimation.isAtEquilibrium() && currentY != dialogSlideHelper.originalY) {
                    dialogSlideHelper.choreographer.postFrameCallback(this);
                }
            }
        }
    }

    /**
     * Applies a y posted from another thread on this handler's looper; once the helper has been
     * collected, the message is dropped.
     */
    public static final class SlideHandler extends Handler {
        public WeakReference helperRef;

        @Override // android.os.Handler
        public final void handleMessage(Message message) {
            DialogSlideHelper dialogSlideHelper = (DialogSlideHelper) this.helperRef.get();
            if (dialogSlideHelper == null) {
                return;
            }
            int y = message.arg1;
            WindowManager.LayoutParams layoutParams = dialogSlideHelper.layoutParams;
            if (layoutParams != null && dialogSlideHelper.layoutEnabled) {
                layoutParams.y = y;
                dialogSlideHelper.window.setAttributes(layoutParams);
            }
            super.handleMessage(message);
        }
    }
}
