/*
 * Carries the outcome of an identification step: a success flag, a result code and a verify type.
 * Events are built with two or three arguments. The two-argument form leaves the verify type at 0,
 * so a real type 0 cannot be told apart from "not given".
 */
package com.evmerel.account.bean;

public class IdentifyEvent {
     private boolean mIssuc;
     private int mVerifyType;
     private int mCode;
    /**
     * The verify type keeps its default 0 here.
     */
    public IdentifyEvent(boolean issuc, int code) {
        mIssuc = issuc;
        mCode = code;
    }

    public IdentifyEvent(boolean issuc, int code, int pVerifyType) {
        mIssuc = issuc;
        mCode = code;
        mVerifyType = pVerifyType;
    }

    public int getCode() {
        return mCode;
    }

    public int getVerifyType() {
        return mVerifyType;
    }

    public boolean isIssuc() {
        return mIssuc;
    }

    public void setCode(int pCode) {
        mCode = pCode;
    }

    public void setIssuc(boolean pIssuc) {
        mIssuc = pIssuc;
    }

    public void setVerifyType(int pVerifyType) {
        mVerifyType = pVerifyType;
    }

    @Override
    public String toString() {
        return "IdentifyEvent{" +
                "mIssuc=" + mIssuc +
                ", mVerifyType=" + mVerifyType +
                ", mCode='" + mCode + '\'' +
                '}';
    }
}
