/*
 * Mutable holder of three public int SIM state readings, all zero until assigned.
 */
package com.evmerel.account.base.bean;

public class SimStateBean {
    public int mNetworkType;
    public int mServiceStateCode;
    public int mSignalStrengthValue;

    public SimStateBean() {

    }
}
