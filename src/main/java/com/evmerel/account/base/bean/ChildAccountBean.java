/*
 * Holds one child account's identity and profile values as plain mutable fields that callers set
 * and read one at a time through final setters and getters. Nothing here parses, converts or
 * checks a value, so each getter returns exactly what was last set, or the field's initial value.
 */
package com.evmerel.account.base.bean;

public class ChildAccountBean {

    private String mAccount;
    private String mAreaCode;
    private String mChildAvatar;
    private String mChildEmail;
    private String mChildNickName;
    private String mChildOpenid;
    private String mChildPhone;
    private String mChildUserid;
    private String mChildVivoid;
    /**
     * Written only through setId. The class has no getter for it, so it stays at 0 until set and
     * cannot be read from outside.
     */
    private int mId;
    /**
     * Starts as the string "0" rather than null, so getLoginState returns "0" on a fresh object. A
     * call to setLoginState(null) still replaces it with null.
     */
    private String mLoginState = "0";

    public final String getAccount() {
        return this.mAccount;
    }

    public final String getAreaCode() {
        return this.mAreaCode;
    }

    public final String getChildAvatar() {
        return this.mChildAvatar;
    }

    public final String getChildEmail() {
        return this.mChildEmail;
    }

    public final String getChildNickName() {
        return this.mChildNickName;
    }

    public final String getChildOpenid() {
        return this.mChildOpenid;
    }

    public final String getChildPhone() {
        return this.mChildPhone;
    }

    public final String getChildUserid() {
        return this.mChildUserid;
    }

    public final String getChildVivoid() {
        return this.mChildVivoid;
    }

    public final String getLoginState() {
        return this.mLoginState;
    }

    public final void setAccount(String str) {
        this.mAccount = str;
    }

    public final void setAreaCode(String str) {
        this.mAreaCode = str;
    }

    public final void setChildAvatar(String str) {
        this.mChildAvatar = str;
    }

    public final void setChildEmail(String str) {
        this.mChildEmail = str;
    }

    public final void setChildNickName(String str) {
        this.mChildNickName = str;
    }

    public final void setChildOpenid(String str) {
        this.mChildOpenid = str;
    }

    public final void setChildPhone(String str) {
        this.mChildPhone = str;
    }

    public final void setChildUserid(String str) {
        this.mChildUserid = str;
    }

    public final void setChildVivoid(String str) {
        this.mChildVivoid = str;
    }

    public final void setId(int i) {
        this.mId = i;
    }

    public final void setLoginState(String str) {
        this.mLoginState = str;
    }
}
