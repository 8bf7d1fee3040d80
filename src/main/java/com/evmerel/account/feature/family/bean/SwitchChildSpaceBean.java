/*
 * Bundles a child account's identity with the parent's openid and token so they can be passed
 * between Android components as a Parcelable. Callers set fields through setters. writeToParcel
 * writes them in a fixed sequence, and CREATOR reads them back in the same sequence into a fresh
 * instance.
 */
package com.evmerel.account.feature.family.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchChildSpaceBean implements Parcelable {
    String mAccount;
    String mAreaCode;
    String mChildAvatar;
    String mChildEmail;
    String mChildNickName;
    String mChildOpenid;
    String mChildPhoneNum;
    String mChildVivoid;
    String mFatherOpenid;
    String mFatherVivotoken;

    public final void setChildVivoid(String childVivoid) {
        this.mChildVivoid = childVivoid;
    }

    public final void setFatherOpenid(String fatherOpenid) {
        this.mFatherOpenid = fatherOpenid;
    }

    public final void setFatherVivotoken(String fatherVivotoken) {
        this.mFatherVivotoken = fatherVivotoken;
    }

    public final String getAccount() {
        return mAccount;
    }

    public final String getAreaCode() {
        return mAreaCode;
    }

    public final String getChildAvatar() {
        return mChildAvatar;
    }

    public final String getChildEmail() {
        return mChildEmail;
    }

    public final String getChildNickName() {
        return mChildNickName;
    }

    public final String getChildOpenid() {
        return mChildOpenid;
    }

    public final String getChildPhoneNum() {
        return mChildPhoneNum;
    }

    public final String getChildVivoid() {
        return mChildVivoid;
    }

    public final String getFatherOpenid() {
        return mFatherOpenid;
    }

    public final String getFatherVivotoken() {
        return mFatherVivotoken;
    }

    public final void setAccount(String account) {
        this.mAccount = account;
    }

    public final void setAreaCode(String areaCode) {
        this.mAreaCode = areaCode;
    }

    public final void setChildAvatar(String childAvatar) {
        this.mChildAvatar = childAvatar;
    }

    public final void setChildEmail(String childEmail) {
        this.mChildEmail = childEmail;
    }

    public final void setChildNickName(String childNickName) {
        this.mChildNickName = childNickName;
    }

    public final void setChildOpenid(String childOpenid) {
        this.mChildOpenid = childOpenid;
    }

    public final void setChildPhoneNum(String childPhoneNum) {
        this.mChildPhoneNum = childPhoneNum;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the parcel needs no special handling.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Writes the ten strings in declaration order. createFromParcel must read them in exactly this
     * order, because a Parcel stores no field names and a swap would put each value into the wrong
     * field. Null fields are written as null and read back as null.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAccount);
        dest.writeString(mAreaCode);
        dest.writeString(mChildAvatar);
        dest.writeString(mChildEmail);
        dest.writeString(mChildNickName);
        dest.writeString(mChildOpenid);
        dest.writeString(mChildPhoneNum);
        dest.writeString(mChildVivoid);
        dest.writeString(mFatherOpenid);
        dest.writeString(mFatherVivotoken);
    }

    /**
     * Parcelable requires a public static field named CREATOR; the framework uses it to rebuild
     * single instances and arrays when unparceling.
     */
    public static final Creator<SwitchChildSpaceBean> CREATOR = new Creator<SwitchChildSpaceBean>() {
        public final SwitchChildSpaceBean createFromParcel(Parcel in) {
            // Uses the implicit no-argument constructor and then assigns fields directly, since
            // the class declares no constructor that takes a Parcel.
            SwitchChildSpaceBean spaceBean = new SwitchChildSpaceBean();
            spaceBean.mAccount = in.readString();
            spaceBean.mAreaCode = in.readString();
            spaceBean.mChildAvatar = in.readString();
            spaceBean.mChildEmail = in.readString();
            spaceBean.mChildNickName = in.readString();
            spaceBean.mChildOpenid = in.readString();
            spaceBean.mChildPhoneNum = in.readString();
            spaceBean.mChildVivoid = in.readString();
            spaceBean.mFatherOpenid = in.readString();
            spaceBean.mFatherVivotoken = in.readString();
            return spaceBean;
        }

        // Returns an array of nulls of the requested size for the framework to fill.
        public final SwitchChildSpaceBean[] newArray(int size) {
            return new SwitchChildSpaceBean[size];
        }
    };
}
