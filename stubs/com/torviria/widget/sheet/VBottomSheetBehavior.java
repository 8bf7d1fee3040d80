package com.torviria.widget.sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ui.grid.ResponsiveState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Stand-in for the widget library's bottom sheet behaviour: keeps the sheet's state (3 expanded,
 * 4 collapsed, 5 hidden ...), shows or hides the sheet view for it and tells its callbacks. The
 * short names are the ones its callers use.
 */
public class VBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    /** State of an expanded sheet. */
    public static final int STATE_EXPANDED = 3;
    /** State of a collapsed sheet. */
    public static final int STATE_COLLAPSED = 4;
    /** State of a hidden sheet. */
    public static final int STATE_HIDDEN = 5;

    /** Callback of state changes. */
    public abstract static class StateCallback {
        public abstract void onStateChanged(int newState);

        /** Called when the sheet's content can scroll or not, to show its divider. */
        public void onDividerVisibilityChanged(boolean hasScroll) {
        }

        /** Called when the drag handle should show or hide. */
        public void onDragHandleVisibilityChanged(boolean show) {
        }

        /** Called when the sheet starts to hide. */
        public void onSheetHiding() {
        }
    }

    /** Callback of sliding and of the drag handle. */
    public abstract static class BottomSheetCallback {
        public void onSlide(View bottomSheet, float slideOffset, int newState, int state) {
        }

        public void onDragViewVisibilityChanged(View sheet, boolean isFullSheet) {
        }

        public void onDividerVisibilityChanged(boolean isFullSheet) {
        }

        /** Called with the sheet view and its new state. */
        public void onStateChanged(View bottomSheet, int newState) {
        }

        /** Called when the user starts dragging the sheet. */
        public void onDragStarted() {
        }
    }

    /** Callback of state changes (short name g_2). */
    public abstract static class g_2 {
        /** Called with the new state. */
        public abstract void d(int newState);

        /** Called when the sheet settles. */
        public void c() {
        }

        /** Called when dragging starts or stops. */
        public void a(boolean value) {
        }

        /** Called when the sheet becomes full height or not. */
        public void b(boolean value) {
        }
    }

    /** Current state (long and short names). */
    public int state = STATE_COLLAPSED;
    public int u = STATE_COLLAPSED;
    /** Last settled state other than hidden. */
    public int lastStableState = STATE_COLLAPSED;
    /** Whether the sheet can be hidden by dragging. */
    public boolean o = true;
    /** Drag mode. */
    public int e0;
    /** Whether dragging moves the sheet. */
    public boolean draggable = true;
    /** Whether the sheet fills the width. */
    public boolean fullWidth;
    /** Whether hover effects are blocked. */
    public boolean hoverBlocked;
    /** Peek height; -1 for automatic. */
    public int peekHeight = -1;
    /** Screen width in dp. */
    public int screenWidthDp;
    /** Whether the sheet lays out under the system bars. */
    public boolean layoutInScreen;
    public boolean edgeToEdge;
    /** Whether dragging up expands the sheet. */
    public boolean expandOnDrag = true;
    /** The responsive state. */
    public ResponsiveState responsiveState;
    /** Grid placement of the sheet. */
    public Object gridOp;
    /** State callbacks (long and short names). */
    public final ArrayList<StateCallback> callbacks = new ArrayList<>();
    public final ArrayList<g_2> E = new ArrayList<>();
    private final ArrayList<BottomSheetCallback> sheetCallbacks = new ArrayList<>();
    private WeakReference<V> viewRef = new WeakReference<>(null);
    private boolean cancelable = true;
    private int maxHeight = -1;
    private int expandedOffset;
    private boolean fitToContents;

    public VBottomSheetBehavior() {
    }

    /** Made from a layout's app:layout_behavior. */
    public VBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Returns the behaviour of the sheet view, made on first use. */
    @SuppressWarnings("unchecked")
    public static <V extends View> VBottomSheetBehavior<V> from(V view) {
        // kept in a map, not a view tag: View.setTag(key, ...) refuses framework ids such as android.R.id.content
        Object tag = BEHAVIORS.get(view);
        if (tag instanceof VBottomSheetBehavior) {
            return (VBottomSheetBehavior<V>) tag;
        }
        VBottomSheetBehavior<V> behavior = new VBottomSheetBehavior<>();
        behavior.viewRef = new WeakReference<>(view);
        BEHAVIORS.put(view, behavior);
        return behavior;
    }

    /** The behaviour made for each sheet view. */
    private static final java.util.Map<View, VBottomSheetBehavior<?>> BEHAVIORS = new java.util.WeakHashMap<>();

    /** Returns the state. */
    public int getState() {
        return state;
    }

    /** Moves the sheet to the state and tells the callbacks. */
    public void setState(int newState) {
        if (newState == state) {
            return;
        }
        if (newState == STATE_HIDDEN) {
            for (StateCallback cb : new ArrayList<>(callbacks)) {
                cb.onSheetHiding();
            }
        }
        state = newState;
        u = newState;
        if (newState != STATE_HIDDEN) {
            lastStableState = newState;
        }
        V view = viewRef.get();
        if (view != null) {
            view.setVisibility(newState == STATE_HIDDEN ? View.INVISIBLE : View.VISIBLE);
        }
        for (StateCallback cb : new ArrayList<>(callbacks)) {
            cb.onStateChanged(newState);
        }
        for (g_2 cb : new ArrayList<>(E)) {
            cb.d(newState);
        }
        for (BottomSheetCallback cb : new ArrayList<>(sheetCallbacks)) {
            cb.onStateChanged(view, newState);
        }
    }

    /** Moves the sheet to the state (short name F). */
    public void F(int newState) {
        setState(newState);
    }

    /** Tells the callbacks that the sheet settled. */
    public void notifySettled() {
        for (g_2 cb : new ArrayList<>(E)) {
            cb.c();
        }
    }

    /** Sets whether the sheet fits its content (short name C). */
    public void C(boolean fit) {
        this.fitToContents = fit;
    }

    /** Shows or hides the sheet view. */
    public void setSheetVisibility(int visibility) {
        V view = viewRef.get();
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Sets whether the sheet can be dismissed by dragging it down. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        this.o = cancelable;
    }

    /** Sets the maximum height; -1 for none. */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /** Sets the peek height; -1 for automatic. */
    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    /** Sets the offset of the expanded sheet from the top. */
    public void setExpandedOffset(int offset) {
        this.expandedOffset = offset;
    }

    /** Sets the responsive state. */
    public void setResponsiveState(ResponsiveState state) {
        this.responsiveState = state;
    }

    /** Whether the blur is clipped to the sheet outline; no blur here. */
    public boolean shouldClipBlur() {
        return false;
    }

    /** Moves the sheet view to the vertical position. */
    public void updateOffset(int top) {
        V view = viewRef.get();
        if (view != null) {
            view.setTranslationY(top - view.getTop());
        }
    }

    /** Sets the drag mode. */
    public void setDragMode(int mode) {
        this.e0 = mode;
    }

    /** Sets whether the drag handle takes clicks. */
    public void setDragViewClickable(boolean clickable) {
    }

    /** Sets whether dragging moves the sheet. */
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /** Sets whether the sheet follows the system corner radius. */
    public void setFollowSystemRadius(boolean follow) {
    }

    /** Adds a slide callback. */
    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (!sheetCallbacks.contains(callback)) {
            sheetCallbacks.add(callback);
        }
    }
}
