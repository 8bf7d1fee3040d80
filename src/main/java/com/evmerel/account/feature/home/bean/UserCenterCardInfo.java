/*
 * Gson-mapped card entry with a name, a floor id and an image URL, compared by value. equals and
 * hashCode both cover all three fields, so cards with identical fields count as equal in
 * hash-based collections and list comparisons.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class UserCenterCardInfo {
    /**
     * name
     */
    @SerializedName("name")
    private String mName;

    @SerializedName("floorId")
    private String mFloorId;

    /**
     * 卡片图片链接
     */
    @SerializedName("imageUrl")
    private String mImageUrl;

    /**
     * Needs the exact same runtime class; through Objects.equals, a null field equals a null
     * field.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserCenterCardInfo that = (UserCenterCardInfo) o;
        return Objects.equals(this.mName, that.mName)
                && Objects.equals(this.mFloorId, that.mFloorId)
                && Objects.equals(this.mImageUrl, that.mImageUrl);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.mName, this.mFloorId, this.mImageUrl);
    }
}
