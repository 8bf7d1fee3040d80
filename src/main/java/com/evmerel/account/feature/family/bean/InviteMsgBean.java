/*
 * Serializable, Gson-mapped invite message bundle. It holds a "msgList" array of
 * InviteMsgDetailBean entries and a "familyBenefits" array of FamilyBenefitsBean, with getters,
 * setters and a toString over both.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InviteMsgBean implements Serializable {
    /**
     * Kept fixed so earlier serialized bundles still deserialize.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("msgList")
    public List<InviteMsgDetailBean> mMsgList;
    @SerializedName("familyBenefits")
    public List<FamilyBenefitsBean> mFamilyBenefits;

    public List<FamilyBenefitsBean> getFamilyBenefits() {
        return this.mFamilyBenefits;
    }

    public List<InviteMsgDetailBean> getMsgList() {
        return this.mMsgList;
    }

    public void setFamilyBenefits(List<FamilyBenefitsBean> familyBenefits) {
        this.mFamilyBenefits = familyBenefits;
    }

    public void setMsgList(List<InviteMsgDetailBean> msgList) {
        this.mMsgList = msgList;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("InviteMsgBean{mMsgList=");
        // Appending a List uses its toString, which calls each element's toString.
        // FamilyBenefitsBean defines none, so benefits print in the default ClassName@hash form,
        // and a null list prints as null.
        sb.append(this.mMsgList);
        sb.append(", mFamilyBenefits=");
        sb.append(this.mFamilyBenefits);
        sb.append("}");
        return sb.toString();
    }
}
