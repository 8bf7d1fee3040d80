/*
 * Runnable that carries one of two deferred actions, chosen by kind, with both arguments stored as
 * Object and cast back in run. Kind 0 reports a failed check to a FaceServiceCallback. Every other
 * kind removes animation entries from an AnimationDispatcher.
 */
package com.vivo.wallet.service.h5.utils;

import app.lighteffect.animation.AnimationDispatcher;
import app.lighteffect.animation.AnimationManager;
import app.lighteffect.animation.TargetMatcher;

import logging.AppLog;

import com.vivo.wallet.service.h5.FaceServiceCallback;
import com.vivo.wallet.service.h5.bean.FaceCheckResult;
import com.vivo.wallet.service.h5.bean.FaceResult;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object first = this.first;
        Object second = this.second;
        // The arguments must match the kind; a mismatch throws ClassCastException when run
        // executes.
        switch (kind) {
            case 0:
                FaceCheckResult checkResult = (FaceCheckResult) second;
                ((FaceServiceCallback) first).onFail(30007, "鉴权网络请求成功但鉴权异常",
                        new FaceResult.Builder().setErrCode(checkResult.getCode()).setErrMsg(checkResult.getMsg()).build());
                return;
            default:
                AnimationDispatcher dispatcher = (AnimationDispatcher) first;
                AnimationManager groupToCancel = (AnimationManager) second;
                // Throws NullPointerException before the try when the dispatcher is null, so that
                // case is neither caught nor logged.
                dispatcher.getClass();
                try {
                    // Drops every frame the matcher accepts for the given group; an exception
                    // during removal is logged, not rethrown.
                    dispatcher.frames.removeIf(new TargetMatcher(groupToCancel));
                    return;
                } catch (Exception e) {
                    AppLog.e("AnimationDispatcher", "removeAnimationGroups exception: " + e);
                    return;
                }
        }
    }
}
