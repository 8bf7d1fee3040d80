/*
 * Gson-mapped notice entry with a name, a floor id, a link and an int type, compared by value.
 * equals and hashCode cover all four fields, so two notices parsed from identical JSON are equal
 * and hash alike.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class UserCenterNotifyInfo {

    /**
     * name
     */
    @SerializedName("name")
    private String mName;

    @SerializedName("floorId")
    private String mFloorId;

    /**
     * 链接
     */
    @SerializedName("link")
    private String mLink;

    /**
     * 通知类型
     */
    @SerializedName("type")
    private int mType;

    /**
     * Needs the exact same runtime class, then compares type as an int and each string
     * null-safely.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserCenterNotifyInfo that = (UserCenterNotifyInfo) o;
        return this.mType == that.mType
                && Objects.equals(this.mName, that.mName)
                && Objects.equals(this.mFloorId, that.mFloorId)
                && Objects.equals(this.mLink, that.mLink);
    }

    @Override
    public final int hashCode() {
        // Boxes the int type into the hash along with the three strings, matching the fields that
        // equals uses.
        return Objects.hash(this.mName, this.mFloorId, this.mLink, this.mType);
    }
}
