/*
 * Holds the state of one pending request: a UUID, an ICCID and a SIM id, plus a cancel flag and
 * the Future that will deliver its OkHttp Call. The Future is attached later through
 * setPreRequestFuture and is null until then. The flag only moves from false to true, through
 * markCancel.
 */
package com.evmerel.account.bean;

import java.util.concurrent.Future;

import okhttp3.Call;

public class OneKeyLoginPreUpSmsRequestBean {
    private String mOneKeyLoginUUID;
    private String mIccId;
    private int mSimId;
    private boolean mIsCanceled;
    private Future<Call> mPreRequestFuture;
    public OneKeyLoginPreUpSmsRequestBean(String oneKeyLoginUUID, String iccId, int simId) {
        mOneKeyLoginUUID = oneKeyLoginUUID;
        mIccId = iccId;
        mSimId = simId;
    }

    public String getIccId() {
        return mIccId;
    }

    public String getOneKeyLoginUUID() {
        return mOneKeyLoginUUID;
    }

    public Future<Call> getPreRequestFuture() {
        return mPreRequestFuture;
    }

    public int getSimId() {
        return mSimId;
    }

    public boolean isCanceled() {
        return mIsCanceled;
    }

    /**
     * No method clears the flag, so a canceled bean stays canceled.
     */
    public void markCancel() {
        this.mIsCanceled = true;
    }

    public void setIccId(String iccId) {
        mIccId = iccId;
    }

    public void setOneKeyLoginUUID(String oneKeyLoginUUID) {
        mOneKeyLoginUUID = oneKeyLoginUUID;
    }

    public void setPreRequestFuture(Future<Call> preRequestFuture) {
        mPreRequestFuture = preRequestFuture;
    }

    public void setSimId(int simId) {
        mSimId = simId;
    }

    @Override
    public String toString() {
        // Leaves out the Future and prints the SIM id in quotes like the strings, e.g. mSimId='1'.
        return "OneKeyLoginPreUpSmsRequestBean{" +
                "mOneKeyLoginUUID='" + mOneKeyLoginUUID + '\'' +
                ", mIccId='" + mIccId + '\'' +
                ", mSimId='" + mSimId + '\'' +
                ", mIsCanceled='" + mIsCanceled + '\'' +
                '}';
    }
}
