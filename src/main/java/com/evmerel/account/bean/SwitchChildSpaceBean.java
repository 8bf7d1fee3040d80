/*
 * Carries the account, child and father identifiers and profile strings needed to switch into a
 * child space, and moves them between Android components as a Parcelable. writeToParcel flattens
 * the ten String fields in a fixed order, and CREATOR.createFromParcel reads them back in that
 * same order into a new instance; the getters and setters only store and return the fields.
 */
package com.evmerel.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchChildSpaceBean implements Parcelable {

    /**
     * Package-private fields that the CREATOR assigns directly; any field added here must also be
     * written in writeToParcel and read in createFromParcel at the same position.
     */
    String mAccount;
    String mChildVivoid;
    String mChildEmail;
    String mChildPhoneNum;
    String mChildOpenid;
    String mChildNickName;
    String mChildAvatar;
    String mAreaCode;
    String mFatherVivotoken;
    String mFatherOpenid;

    public String getAccount() {
        return mAccount;
    }

    public String getAreaCode() {
        return mAreaCode;
    }

    public String getChildAvatar() {
        return mChildAvatar;
    }

    public String getChildEmail() {
        return mChildEmail;
    }

    public String getChildNickName() {
        return mChildNickName;
    }

    public String getChildOpenid() {
        return mChildOpenid;
    }

    public String getChildPhoneNum() {
        return mChildPhoneNum;
    }

    public String getChildVivoid() {
        return mChildVivoid;
    }

    public String getFatherOpenid() {
        return mFatherOpenid;
    }

    public String getFatherVivotoken() {
        return mFatherVivotoken;
    }



    public void setAccount(String account) {
        mAccount = account;
    }

    public void setAreaCode(String areaCode) {
        mAreaCode = areaCode;
    }

    public void setChildAvatar(String childAvatar) {
        mChildAvatar = childAvatar;
    }

    public void setChildEmail(String childEmail) {
        mChildEmail = childEmail;
    }

    public void setChildNickName(String childNickName) {
        mChildNickName = childNickName;
    }


    public void setChildOpenid(String childOpenid) {
        mChildOpenid = childOpenid;
    }

    public void setChildPhoneNum(String childPhoneNum) {
        mChildPhoneNum = childPhoneNum;
    }

    public void setChildVivoid(String childVivoid) {
        mChildVivoid = childVivoid;
    }

    public void setFatherOpenid(String fatherOpenid) {
        mFatherOpenid = fatherOpenid;
    }

    public void setFatherVivotoken(String fatherVivotoken) {
        mFatherVivotoken = fatherVivotoken;
    }

    /**
     * Rebuilds instances from a Parcel; Android looks up this public static field by name when
     * unparcelling the type.
     */
    public static final Creator<SwitchChildSpaceBean> CREATOR = new Creator<SwitchChildSpaceBean>() {
        @Override
        public SwitchChildSpaceBean createFromParcel(Parcel source) {
            SwitchChildSpaceBean item = new SwitchChildSpaceBean();
            // Reads must follow the write order in writeToParcel exactly: account, area code,
            // avatar, email, nickname, child openid, phone, child vivoid, father openid, father
            // token. Because every value is a String, swapping two lines would put each value into
            // the wrong field without any error.
            item.mAccount = source.readString();
            item.mAreaCode = source.readString();
            item.mChildAvatar = source.readString();
            item.mChildEmail = source.readString();
            item.mChildNickName = source.readString();
            item.mChildOpenid = source.readString();
            item.mChildPhoneNum = source.readString();
            item.mChildVivoid = source.readString();
            item.mFatherOpenid = source.readString();
            item.mFatherVivotoken = source.readString();
            return item;
        }

        @Override
        public SwitchChildSpaceBean[] newArray(int size) {
            // Used by Parcel when reading arrays of this type; every slot starts as null.
            return new SwitchChildSpaceBean[size];
        }

    };

    @Override
    public int describeContents() {
        // Returns 0 because only Strings are written and no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so an unset field is sent as null and readString
        // returns null for it.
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
}
