/*
 * Gson-mapped lists of relation and role entries, each pairing an int id with a text label. The
 * outer getters return the lists, while the entry fields are package-private and have no
 * accessors.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FamilyRelationRspBean {
    @SerializedName("relations")
    List<FamilyRelation> mFamilyRelationList;
    @SerializedName("roles")
    List<FamilyRoleBean> mFamilyRoleBeanList;

    public final List<FamilyRelation> getFamilyRelationList() {
        return this.mFamilyRelationList;
    }

    public final List<FamilyRoleBean> getFamilyRoleBeanList() {
        return this.mFamilyRoleBeanList;
    }

    public class FamilyRelation {
        @SerializedName("relation")
        String mRelation;
        @SerializedName("id")
        int mId;
    }

    public class FamilyRoleBean {
        @SerializedName("role")
        String mRole;
        @SerializedName("id")
        int mId;
    }
}
