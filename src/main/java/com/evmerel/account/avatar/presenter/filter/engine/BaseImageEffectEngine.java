/*
 * Base for engines that load one effect item and report it through a DrawableCallback within a
 * timeout. Subclasses do the work in load, call checkCancelled to stop once their thread is
 * interrupted, and record progress with setLoadState, which stores the state and message and logs
 * them with the item.
 */
package com.evmerel.account.avatar.presenter.filter.engine;

import com.evmerel.account.avatar.presenter.callback.DrawableCallback;
import com.evmerel.account.avatar.presenter.effect.ImageEffectItem;
import com.vivo.ic.VLog;

/**
 * 所有效果都由该基类的子类引擎来实现，并且通过一个callback返回数据
 */
public abstract class BaseImageEffectEngine<T extends ImageEffectItem> {

    /**
     * 滤镜信息
     */
    T effectItem;
    /**
     * 处理超时
     */
    long timeout;
    /**
     * 状态响应监听
     */
    DrawableCallback listener;

    int loadState;
    String loadMessage;

    public BaseImageEffectEngine(T ie, long timeout, DrawableCallback listener) {
        this.effectItem = ie;
        this.timeout = timeout;
        this.listener = listener;
    }

    /**
     * 当前线程被中断时抛出异常结束任务
     *
     * @throws CancelTaskException 任务被中断
     */
    void checkCancelled() throws CancelTaskException {
        // Reads the interrupt flag without clearing it, so cancellation only takes effect where
        // load calls this method.
        if (Thread.currentThread().isInterrupted()) {
            throw new CancelTaskException();
        }
    }

    /**
     * 加载该效果里面的滤镜
     */
    public abstract void load() throws CancelTaskException;

    /**
     * 加载中止异常，用于中断加载的时候抛出该异常处理
     */
    public static class CancelTaskException extends InterruptedException {
        @Override
        public String getMessage() {
            return "task cancel";
        }
    }

    protected void setLoadState(int state, String message) {
        loadState = state;
        loadMessage = message;
        VLog.d("BaseImageEffectEngine", effectItem.toString() + " loadState is " + loadState + ", mLoadMessage is " + loadMessage);
    }

}
