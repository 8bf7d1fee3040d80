/*
 * Tracks one pre-request. The UUID, ICCID and SIM id are fixed at construction, a Future<Call> is
 * attached later through setPreRequestFuture, and a cancel flag can be set. cancel only sets the
 * flag and does not touch the Future or its Call, so whoever holds this object must check
 * isCanceled themselves.
 */
package com.evmerel.account.feature.login.bean;

import java.util.concurrent.Future;

import okhttp3.Call;

public class OneKeyLoginPreUpSmsRequestBean {
    private String mIccId;
    private boolean mIsCanceled;
    private String mOneKeyLoginUUID;
    /**
     * Null until setPreRequestFuture is called; a later call replaces the earlier future.
     */
    private Future<Call> mPreRequestFuture;
    private int mSimId;

    public OneKeyLoginPreUpSmsRequestBean(String oneKeyLoginUUID, String iccId, int simId) {
        this.mOneKeyLoginUUID = oneKeyLoginUUID;
        this.mIccId = iccId;
        this.mSimId = simId;
    }

    public final String getIccId() {
        return this.mIccId;
    }

    public final String getOneKeyLoginUUID() {
        return this.mOneKeyLoginUUID;
    }

    /**
     * Returns null if no future has been attached yet.
     */
    public final Future<Call> getPreRequestFuture() {
        return this.mPreRequestFuture;
    }

    public final int getSimId() {
        return this.mSimId;
    }

    public final boolean isCanceled() {
        return this.mIsCanceled;
    }

    public final void cancel() {
        this.mIsCanceled = true;
    }

    public final void setPreRequestFuture(Future<Call> future) {
        this.mPreRequestFuture = future;
    }

    @Override
    public final String toString() {
        // The future is left out of the string; the flag and the SIM id are printed in quotes.
        return "OneKeyLoginPreUpSmsRequestBean{mOneKeyLoginUUID='" + this.mOneKeyLoginUUID + '\'' + ", mIccId='" + this.mIccId + '\'' + ", mSimId='" + this.mSimId + '\'' + ", mIsCanceled='" + this.mIsCanceled + '\'' + '}';
    }
}
