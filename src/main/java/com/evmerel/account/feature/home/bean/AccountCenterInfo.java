/*
 * Carries the account center's user fields (level, member, nickname, point, small avatar, vdill,
 * vip), which Gson fills from JSON keys of the same names. Each field has a plain getter and
 * setter, so the object stays mutable after parsing. It implements Serializable, so a whole
 * instance can be written out and read back as a Java serialized object.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @Description 账号中心的用户实体类
 */
public class AccountCenterInfo implements Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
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

    /**
     * Returns -1 when the JSON had no level key and setLevel was never called, which tells it
     * apart from a real level of 0.
     */
    public int getLevel() {
        return this.mLevel;
    }

    public String getMember() {
        return this.mMember;
    }

    public String getNickname() {
        return this.mNickname;
    }

    public String getPoint() {
        return this.mPoint;
    }

    public String getSmallAvatar() {
        return this.mSmallAvatar;
    }

    public String getVdill() {
        return mVdill;
    }

    public String getVip() {
        return this.mVip;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public void setMember(String member) {
        this.mMember = member;
    }

    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }

    public void setPoint(String point) {
        this.mPoint = point;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.mSmallAvatar = smallAvatar;
    }

    public void setVdill(String mVdill) {
        this.mVdill = mVdill;
    }

    public void setVip(String vip) {
        this.mVip = vip;
    }


}
