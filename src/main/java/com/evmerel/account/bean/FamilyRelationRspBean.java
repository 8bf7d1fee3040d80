/*
 * Holds the lists of family roles and relations from a reply. Gson fills each list from its JSON
 * array, building one FamilyRoleBean or FamilyRelation per element, each an id plus display text.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * desc : 家庭角色关系实体
 */
public class FamilyRelationRspBean {

    /**
     * 家庭角色列表
     */
    @SerializedName("roles")
    List<FamilyRoleBean> mFamilyRoleBeanList;

    /**
     * 家庭关系列表
     */
    @SerializedName("relations")
    List<FamilyRelation> mFamilyRelationList;

    /**
     * Returns null rather than an empty list when the reply lacks the roles key, so callers check
     * for null before iterating.
     */
    public List<FamilyRoleBean> getFamilyRoleBeanList() {
        return mFamilyRoleBeanList;
    }

    public List<FamilyRelation> getFamilyRelationList() {
        return mFamilyRelationList;
    }

    public void setFamilyRoleBeanList(List<FamilyRoleBean> familyRoleBeanList) {
        mFamilyRoleBeanList = familyRoleBeanList;
    }

    public void setFamilyRelationList(List<FamilyRelation> familyRelationList) {
        mFamilyRelationList = familyRelationList;
    }

    /**
     * A non-static inner class, so code outside creates one only through an outer instance, as in
     * outer.new FamilyRoleBean().
     */
    public class FamilyRoleBean {

        /**
         * 角色id
         */
        @SerializedName("id")
        int mId;

        /**
         * 角色名称
         */
        @SerializedName("role")
        String mRole;

        public int getId() {
            return mId;
        }

        public String getRole() {
            return mRole;
        }

        public void setId(int id) {
            mId = id;
        }

        public void setRole(String role) {
            mRole = role;
        }
    }


    /**
     * Same id-plus-text shape as FamilyRoleBean, but read from the "relation" key; the two types
     * are not interchangeable.
     */
    public class FamilyRelation {

        /**
         * 关系id
         */
        @SerializedName("id")
        int mId;

        /**
         * 关系名称
         */
        @SerializedName("relation")
        String mRelation;

        public int getId() {
            return mId;
        }

        public String getRelation() {
            return mRelation;
        }

        public void setId(int id) {
            mId = id;
        }

        public void setRelation(String relation) {
            mRelation = relation;
        }
    }
}
