/*
 * Serializable holder for account-center profile values (level, nickname, avatar and several
 * strings) that Gson fills from the matching JSON keys. Every field is marked @Expose(serialize =
 * false), so a Gson instance built to honor @Expose reads these fields but leaves them out of its
 * output.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountCenterInfo implements Serializable {
    /**
     * Fixed version for Java serialization; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    @Expose(serialize = false)
    @SerializedName("level")
    public int mLevel = -1;
    @Expose(serialize = false)
    @SerializedName("member")
    public String mMember;
    @Expose(serialize = false)
    @SerializedName("nickname")
    public String mNickname;
    @Expose(serialize = false)
    @SerializedName("point")
    public String mPoint;
    @Expose(serialize = false)
    @SerializedName("smallAvatar")
    public String mSmallAvatar;
    @Expose(serialize = false)
    @SerializedName("vdill")
    public String mVdill;
    @Expose(serialize = false)
    @SerializedName("vip")
    public String mVip;

    public AccountCenterInfo() {
    }

    public int getLevel() {
        return mLevel;
    }

    public String getMember() {
        return mMember;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getPoint() {
        return mPoint;
    }

    public String getSmallAvatar() {
        return mSmallAvatar;
    }

    public String getVdill() {
        return mVdill;
    }

    public String getVip() {
        return mVip;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setMember(String member) {
        mMember = member;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public void setPoint(String point) {
        mPoint = point;
    }

    public void setSmallAvatar(String smallAvatar) {
        mSmallAvatar = smallAvatar;
    }

    public void setVdill(String vdill) {
        mVdill = vdill;
    }

    public void setVip(String vip) {
        mVip = vip;
    }
}
