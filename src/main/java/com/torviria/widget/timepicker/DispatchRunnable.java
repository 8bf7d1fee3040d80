/*
 * Runs one of three unrelated tasks chosen by kind, and casts target and extra to the types that
 * task needs, so the caller must pair them correctly or the cast fails. Kind 0 scrolls a custom
 * scroll view so that the picker of a DialogLayoutChangeListener sits in its middle. Kind 1 looks
 * up and logs an auth state for the key in extra. Every other kind removes the matching frames
 * from an AnimationDispatcher.
 */
package com.torviria.widget.timepicker;

import android.view.View;
import android.view.ViewGroup;

import app.lighteffect.animation.AnimationDispatcher;
import app.lighteffect.animation.FrameMatcher;
import app.lighteffect.animation.FrameState;
import app.switchui.CommonUtils;

import logging.AppLog;

import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;

import com.torviria.widget.dialog.VCustomScrollView;

import securityevent.AuthExecutor;

import authstate.AuthStateStore;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;

    public DispatchRunnable(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                DialogLayoutChangeListener listener = (DialogLayoutChangeListener) this.target;
                VCustomScrollView customView = (VCustomScrollView) this.extra;
                // getClass() throws NullPointerException here if target is null, before any work
                // starts.
                listener.getClass();
                int scrollOffset = 0;
                // Without a first child there is nothing to scroll, and the task ends.
                if (customView.getChildAt(0) != null) {
                    int[] screenPos = new int[2];
                    View view = listener.pickerView;
                    if (view != null) {
                        view.getLocationInWindow(screenPos);
                        int windowY = screenPos[1];
                        int customTop = ((ViewGroup.MarginLayoutParams) listener.dialog.controller.dialogRootView.getLayoutParams()).topMargin;
                        int paddingRelative = customView.getPaddingTop();
                        // Converts the picker's window Y into scroll-content coordinates by adding
                        // the current scroll and subtracting the root view's top margin; the root
                        // view must have MarginLayoutParams. Example: windowY 900, scrollY 100 and
                        // margin 200 give 800; with top padding 40, picker height 300 and view
                        // height 600, the target is 800 − 40 + 150 − 300 = 610.
                        scrollOffset = (windowY + customView.getScrollY()) - customTop;
                        // center the picker inside the scroll view
                        customView.scrollTo(0, ((scrollOffset - paddingRelative) + (view.getHeight() / 2)) - (customView.getHeight() / 2));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                AuthExecutor executor = (AuthExecutor) this.target;
                // When no event is supported, the lookup is skipped entirely.
                if (executor.isAllEventNotSupport()) {
                    CommonUtils.logByMode("security_event_serv_SecurityEventManager", "updateAuthState isAllEventNotSupport not support");
                    return;
                }
                executor.state.getClass();
                AuthStateStore.AuthStateInfo authStateInfo = AuthStateStore.getAuthState((String) this.extra);
                if (authStateInfo == null) {
                    CommonUtils.logByMode("security_event_serv_AuthState", "updateAuthState fail");
                    return;
                }
                StringBuilder sb = new StringBuilder("updateAuthState success, auth is ");
                DeviceCodeLogUtils.logFlag(sb, authStateInfo.auth, "security_event_serv_AuthState");
                return;
            default:
                FrameState state = (FrameState) this.extra;
                AnimationDispatcher dispatcher = (AnimationDispatcher) this.target;
                dispatcher.getClass();
                try {
                    // An exception during removal is logged and not rethrown, so it does not
                    // propagate out of run().
                    dispatcher.frames.removeIf(new FrameMatcher(state));
                    return;
                } catch (Exception e) {
                    AppLog.error("AnimationDispatcher", "removeAnimationGroup exception: " + e);
                    return;
                }
        }
    }
}
