/*
 * Mutable pair of an id string and a boolean state, held in public fields.
 */
package com.evmerel.account.base.bean;

public class GaidInfo {
    public String mGaid;
    public boolean mState;
}
