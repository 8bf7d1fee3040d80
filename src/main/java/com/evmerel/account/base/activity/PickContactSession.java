package com.evmerel.account.base.activity;

/**
 * A contact pick started from the page: the launcher that opened the picker and the page's call
 * that waits for the result.
 */
public final class PickContactSession {

    public final ActivityResultHolder holder;
    public final PickContactTask pending;

    public PickContactSession(ActivityResultHolder holder, PickContactTask pending) {
        this.holder = holder;
        this.pending = pending;
    }
}
