/*
 * Shared base for image-effect engines. It holds the effect, a timeout and a callback, and records
 * the latest load state and message, which subclasses pass to callback.onFailure. checkCancelled
 * turns the current thread's interrupt flag into a CancelTaskException, so execute can stop
 * between its steps.
 */
package com.evmerel.account.feature.info.manager.engine;

import com.evmerel.account.feature.info.bean.BaseImageEffect;

import app.imageeffect.ImageEffectCallback;

public abstract class BaseImageEffectEngine<T extends BaseImageEffect> {
    public final T effect;
    public final long timeout;
    public final ImageEffectCallback callback;
    /**
     * Public and mutable; each call to updateLoadState overwrites both fields together.
     */
    public int loadState;
    public String loadMessage;

    public BaseImageEffectEngine(T effect, long timeout, ImageEffectCallback callback) {
        this.effect = effect;
        this.timeout = timeout;
        this.callback = callback;
    }

    public abstract void execute() throws CancelTaskException;

    public static void checkCancelled() throws CancelTaskException {
        // isInterrupted does not clear the flag, so every later check on the same thread also
        // throws.
        if (Thread.currentThread().isInterrupted()) {
            throw new CancelTaskException();
        }
    }

    /**
     * 更新当前引擎加载状态
     *
     * @param state   状态
     * @param message 附带的信息
     */
    public final void updateLoadState(int state, String message) {
        loadState = state;
        loadMessage = message;
        // Logs the effect, the new state and the message through the logging helper.
        androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(loadMessage, "BaseImageEffectEngine",
                new StringBuilder().append(effect.toString()).append(" loadState is ").append(state)
                        .append(", mLoadMessage is "));
    }

    /**
     * 主动取消
     */
    public static class CancelTaskException extends InterruptedException {

        @Override
        public String getMessage() {
            return "task cancel";
        }
    }
}
