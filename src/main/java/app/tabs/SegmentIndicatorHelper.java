/*
 * Animates a segmented tab indicator in two ways: a scale animation between 1.0 and 0.95 of the
 * base size, and a spring that slides the indicator's left edge to targetX while tab texts are
 * recolored and rescaled on each frame. applyIndicatorBounds, and the listeners that call it,
 * center the indicator in the selected tab slot. animateIndicator fetches or creates a spring
 * state in the shared SelectorRegistry, attaches update and end listeners, and starts it. Its end
 * listener syncs previousIndex and, when not expanded, resets tab colors and calls
 * restartAnimator. These paths share selectedIndex, expanded, rtl, tabWidth and bounds.
 */
package app.tabs;

import androidx.core.view.ViewCompat;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.util.Log;
import android.util.Property;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;


import com.torviria.core.utils.VDisplayUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.tabs.VTabLayout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tablayout.TabLayout;

import app.registry.SelectorRegistry;
import dynamicenv.DynamicEffectEnv;
import anim.vanimation.VAnimationLog;
import anim.spring.AnimationState;
import anim.spring.SelectorDrawable;
import anim.spring.SpringMotion;
import anim.spring.SpringParams;
import anim.spring.ValueHolder;

public final class SegmentIndicatorHelper {
	public ContextBridge contextBridge;
	public VTabLayout tabLayout;
	/**
	 * Unscaled indicator size in pixels, multiplied by 0.95, 1.0 or the animated scale wherever
	 * bounds are computed.
	 */
	public int indicatorWidthBase;
	public int indicatorHeightBase;
	public ValueAnimator animator;
	public Rect bounds;
	public Rect startBounds;
	/**
	 * When set, the resting scale is 0.95, and a finished slide neither resets tab colors nor
	 * restarts the scale animator.
	 */
	public boolean expanded;
	public int pendingIndex;
	public int[] positions;
	/**
	 * Must be set before animateIndicator runs, because it reads the x velocity from here to
	 * choose the spring parameter.
	 */
	public VelocityTracker velocityTracker;
	public AnimationState springGroup;
	public int targetX;
	/**
	 * The slot the slide started from; the spring's end listener copies selectedIndex into it.
	 */
	public int previousIndex;
	public int targetIndex;
	public int selectedIndex;
	public int lastPosition;
	public boolean dirty;
	public boolean animating;
	public boolean rtl;
	public float tabWidth;

	/**
	 * Places the indicator at rest with no animation: scale 0.95 when expanded, else 1.0, centered
	 * in the selected slot at half the layout height. Example: padded width 960, 4 tabs,
	 * selectedIndex 1 and base width 200 give tabWidth 240, centerX 360 and bounds from 260 to
	 * 460. Expects a measured layout with at least one tab.
	 */
	public static void applyIndicatorBounds(SegmentIndicatorHelper segmentIndicatorHelper) {
		SegmentIndicatorHelper helper = segmentIndicatorHelper;
		float signal = 1.0f;
		helper.tabWidth = (float) (helper.tabLayout.getMeasuredWidth()
				- helper.tabLayout.getPaddingStart() - helper.tabLayout.getPaddingEnd()) / helper.tabLayout.getTabCount();
        if (helper.expanded) {
			signal = 0.95f;
		}
		int width = (int) (helper.indicatorWidthBase * signal);
		int height = (int) (helper.indicatorHeightBase * signal);
		int position = 0;
		if (helper.rtl) {
			position = helper.tabLayout.getTabCount() - 1 - helper.selectedIndex;
		} else {
			position = helper.selectedIndex;
		}
		int centerX = (int) ((float) position * helper.tabWidth + helper.tabWidth / 2.0f);
		int centerY = helper.tabLayout.getHeight() / 2;
		helper.bounds.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
		helper.tabLayout.setSegmentIndicatorBounds(helper.bounds);
		helper.tabLayout.applySegmentScale(signal, helper.selectedIndex);
	}

	/**
	 * Runs the scale animator toward the state that expanded implies: 1.0 to 0.95 over 200 ms, or
	 * 0.95 to 1.0 over 250 ms. A run in progress is cancelled first, which fires its cancel and
	 * end listeners, and then the animator starts again.
	 */
	public final void restartAnimator() {
		if (expanded) {
			animator.setDuration(200L);
			animator.setFloatValues(1.0f, 0.95f);
		} else {
			animator.setDuration(250L);
			animator.setFloatValues(0.95f, 1.0f);
		}
		if (animator.isRunning()) {
			animator.cancel();
		}
		animator.start();
	}

	/**
	 * Slides the indicator to targetX with a spring whose parameter depends on fling speed,
	 * cancelling any running slide first; listeners are attached only while the spring is stopped,
	 * and then springGroup is started.
	 */
	public final void animateIndicator() {
        animating = true;
        ValueHolder property = new ValueHolder();
		property.value = 0.0f;
        // The holder carries the target tab index and serves both as the registry key and as the
        // value the spring animates.
        property.value = targetIndex;
        AnimationState current = springGroup;
        if (current != null && current.isRunning()) {
            springGroup.cancel();
            animating = true;
        }
        ConcurrentHashMap<Object, AnimationState> animations = SelectorRegistry.animations;
        AnimationState state = animations.get(property);
        // On a registry miss, builds an empty state whose end listener refers back to it only
        // weakly, tags it with the registry owner and registers it under the holder.
        if (state == null) {
            Object owner = SelectorRegistry.owner;
            state = new AnimationState<>();
            state.animations = new ConcurrentHashMap<>();
            state.targetValues = new HashMap<>();
            state.offsets = new HashMap<>();
            state.springAnimation = null;
            state.tag = null;
            WeakReference reference = new WeakReference<>(state);
            AnimationState.StateEndListener stateListener = new AnimationState.StateEndListener();
            stateListener.stateRef = reference;
            state.endListener = stateListener;
            state.holder = property;
            state.tag = owner;
            animations.put(property, state);
        }
        Reference contextRef = DynamicEffectEnv.appContextRef;
        if (contextRef != null) {
            contextRef.get();
        }
        float target = targetX;
        float speed = Math.abs(velocityTracker.getXVelocity());
        // faster flings get a smaller spring parameter, between 0.35 and 0.15
        float springParam = 0.35f;
        if (!(speed < 1000.0f)) {
            if (speed > 5000.0f) {
                springParam = 0.15f;
            } else {
                // Linear between the two ends: a speed of 3000 gives 0.35 - 0.5 × 0.2 = 0.25.
                springParam = 0.35f + (speed - 1000.0f) / 4000.0f * -0.19999999f;
            }
        }
        String message = "animWithType() called with: property = [null], targetValue = [" + target + "], param1 = ["
                + springParam + "], param2 = [0.0], type = [1]";
        if (VAnimationLog.logEnabled) {
            Log.i("VAnimation-".concat(""), message);
        }
        state.ensureReady();
        SpringMotion existing = state.springAnimation;
        // The first run creates the spring with the chosen parameter and attaches the state's end
        // listener once; later runs update the parameter only when the force's type is not 1.
        if (existing == null) {
            ValueHolder holder = state.holder;
            SpringMotion motion = new SpringMotion(holder);
            motion.force = null;
            motion.pendingPosition = Float.MAX_VALUE;
            state.springAnimation = motion;
            SpringParams params = new SpringParams();
            params.setParams(springParam, 0.0f);
            motion.force = params;
            SelectorDrawable animation = state.springAnimation;
            AnimationState.StateEndListener stateListener = state.endListener;
            ArrayList endListeners = animation.endListeners;
            if (!endListeners.contains(stateListener)) {
                endListeners.add(stateListener);
            }
        } else {
            SpringParams params = existing.force;
            if (params.type != 1) {
                params.setParams(springParam, 0.0f);
            }
        }
        // Every spring starts from zero velocity, so a slide carries no momentum from an earlier
        // one.
        state.targetValue = target;
        Iterator iterator = state.animations.values().iterator();
        while (iterator.hasNext()) {
            SelectorDrawable animation = (SpringMotion) iterator.next();
            if (animation != null) {
                animation.velocity = 0.0f;
            }
        }
        SelectorDrawable springAnimation = state.springAnimation;
        if (springAnimation != null) {
            springAnimation.velocity = 0.0f;
        }
        // On each frame, the spring value becomes the indicator's left edge, the width stays at
        // 0.95 of the base, and tabs are tinted by how far the edge has moved between slots.
        SelectorDrawable.UpdateListener updateListener = new SelectorDrawable.UpdateListener() {
            @Override
            public final void onUpdate(float value) {
                int left = (int) value;
                SegmentIndicatorHelper helper = SegmentIndicatorHelper.this;
                Rect segmentIndicatorBounds = helper.tabLayout.getSegmentIndicatorBounds();
                int right = (int) (helper.indicatorWidthBase * 0.95f) + left;
                int previous = helper.rtl ? helper.tabLayout.getTabCount() - 1 - helper.previousIndex : helper.previousIndex;
                float width = helper.tabWidth;
                Math.min(1.0f, Math.max(0.0f, (width - (left - previous * width)) / segmentIndicatorBounds.width()));
                TabLayout.TabStrip strip = helper.tabLayout.tabStrip;
                Rect indicatorBounds = helper.tabLayout.selectionIndicator.getBounds();
                indicatorBounds.width();
                int index = 0;
                // Clamped to the strip, with left at 0 or more and right at most the strip's
                // measured width, then redrawn on the next animation frame.
                indicatorBounds.left = Math.max(0, left);
                indicatorBounds.right = Math.min(right, strip.getMeasuredWidth());
                ViewCompat.postInvalidateOnAnimation(strip);
                TabLayout.TabStrip tabStrip = helper.tabLayout.tabStrip;
                TabLayout layout = helper.tabLayout;
                layout.selectionIndicator.getBounds();
                // Slots are stepped by the indicator width: span 190 and left 285 give currentTab
                // 1, remainder 95 and fraction 0.5. The span must be nonzero, so the base width
                // times 0.95 must be at least 1.
                int span = right - left;
                int currentTab = left / span;
                int remainder = left % span;
                int nextTab = currentTab + 1;
                // Right-to-left mirrors the slots: with 4 children and currentTab 1, the current
                // tab becomes 2 and the next becomes 1.
                if (VDisplayUtils.isRtl()) {
                    int mirrored = tabStrip.getChildCount() - currentTab - 1;
                    nextTab = tabStrip.getChildCount() - currentTab - 2;
                    currentTab = mirrored;
                }
                ArgbEvaluator evaluator = layout.argbEvaluator;
                float fraction = (remainder + 0.0f) / span;
                // At fraction 0 the current tab has the selected color and the next tab the normal
                // one; at fraction 1 the two have swapped.
                int currentColor = (Integer) evaluator.evaluate(1.0f - fraction, layout.mNormalTextColor, layout.mSelectedTextColor);
                int nextColor = (Integer) evaluator.evaluate(fraction, layout.mNormalTextColor, layout.mSelectedTextColor);
                for (; index < tabStrip.getChildCount(); index++) {
                    if (index == currentTab) {
                        // Scales move the other way: the current tab goes from 0.95 to 1.0 and the
                        // next from 1.0 to 0.95, while every other tab stays at 1.0 in the normal
                        // color.
                        TabLayout.tweenTextColor(layout, tabStrip.getChildAt(currentTab), 0.05f * fraction + 0.95f, currentColor);
                    } else if (index == nextTab) {
                        TabLayout.tweenTextColor(layout, tabStrip.getChildAt(nextTab), 1.0f - 0.05f * fraction, nextColor);
                    } else {
                        TabLayout.tweenTextColor(layout, tabStrip.getChildAt(index), 1.0f, layout.mNormalTextColor);
                    }
                }
            }
        };
        state.ensureReady();
        SelectorDrawable updateTarget = state.springAnimation;
        // Attached only while the spring is not running.
        if (updateTarget != null) {
            boolean running = updateTarget.running;
            if (!running) {
                if (running) {
                    throw new UnsupportedOperationException("Error: Update listeners must be added beforethe vspringanimation.");
                }
                ArrayList updateListeners = updateTarget.updateListeners;
                if (!updateListeners.contains(updateListener)) {
                    updateListeners.add(updateListener);
                }
            }
        }
        springGroup = state;
        // On end, previousIndex catches up with selectedIndex. A cancel while expanded returns at
        // that point and leaves animating set. Otherwise animating is cleared, and when not
        // expanded every tab returns to scale 1.0, the selected one in the selected color, and the
        // scale animator restarts from 0.95 to 1.0.
        SelectorDrawable.EndListener endListener = new SelectorDrawable.EndListener() {
            @Override
            public final void onEnd(SelectorDrawable d, boolean canceled) {
                SegmentIndicatorHelper helper = SegmentIndicatorHelper.this;
                int selected = helper.previousIndex = helper.selectedIndex;
                if (canceled && helper.expanded) {
                    return;
                }
                int i = 0;
                helper.animating = false;
                if (!helper.expanded) {
                    TabLayout layout = helper.tabLayout;
                    while (true) {
                        TabLayout.TabStrip strip = layout.tabStrip;
                        if (i >= strip.getChildCount()) {
                            break;
                        }
                        View v_ = strip.getChildAt(i);
                        if (i != selected) {
                            TabLayout.tweenTextColor(layout, v_, 1f, layout.mNormalTextColor);
                        } else {
                            TabLayout.tweenTextColor(layout, v_, 1f, layout.mSelectedTextColor);
                        }
                        i++;
                    }
                    helper.restartAnimator();
                    return;
                }
            }
        };
        state.ensureReady();
        SelectorDrawable endTarget = state.springAnimation;
        if (endTarget != null && !endTarget.running) {
            ArrayList endListeners = endTarget.endListeners;
            if (!endListeners.contains(endListener)) {
                endListeners.add(endListener);
            }
        }
        AnimationState group = springGroup;
        // Starts each grouped spring toward its stored target plus any stored offset, so 300 with
        // offset 20 goes to 320, then starts the main spring toward targetX.
        for (Iterator entries = group.animations.entrySet().iterator(); entries.hasNext();) {
            Map.Entry entry = (Map.Entry) entries.next();
            Property key = (Property) entry.getKey();
            Float offset = (Float) group.offsets.get(key);
            Float targetValue = (Float) group.targetValues.get(key);
            SpringMotion motion = (SpringMotion) entry.getValue();
            if (offset != null) {
                float floatValue = targetValue;
                motion.animateTo(offset + floatValue);
                continue;
            }
            motion.animateTo(targetValue);
        }
        SpringMotion groupSpring = group.springAnimation;
        if (groupSpring != null) {
            groupSpring.animateTo(group.targetValue + 0.0f);
        }
    }

	/**
	 * Compares the event position with the selected tab view's position in its parent, edges
	 * included, so the event must be in that parent's coordinates.
	 */
	public final boolean isTouchOnSelectedTab(MotionEvent event) {
		TabLayout layout = tabLayout;
		View tabView = layout.tabAt(layout.getSelectedTabPosition()).view;
		int left = tabView.getLeft();
		int top = tabView.getTop();
		int right = tabView.getRight();
		int bottom = tabView.getBottom();
		float x = event.getX();
		float y = event.getY();
		return x >= left && x <= right && y >= top && y <= bottom;
	}

}
