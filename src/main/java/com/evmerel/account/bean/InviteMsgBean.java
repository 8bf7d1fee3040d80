/*
 * Gson maps the "msgList" key into a list of InviteMsgDetailBean and the "familyBenefits" key into
 * a list of FamilyBenefitsBean. Either list stays null when its key is missing. The getters return
 * the stored lists themselves.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InviteMsgBean implements Serializable{
    private static final long serialVersionUID = 1L;

    @SerializedName("msgList")
    public List<InviteMsgDetailBean> mMsgList;

    @SerializedName("familyBenefits")
    public List<FamilyBenefitsBean> mFamilyBenefits;

    public List<FamilyBenefitsBean> getFamilyBenefits() {
        return mFamilyBenefits;
    }

    public List<InviteMsgDetailBean> getMsgList() {
        return mMsgList;
    }

    public void setFamilyBenefits(List<FamilyBenefitsBean> pFamilyBenefits) {
        mFamilyBenefits = pFamilyBenefits;
    }

    public void setMsgList(List<InviteMsgDetailBean> pMsgList) {
        mMsgList = pMsgList;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, which prints every element.
        return "InviteMsgBean{" +
                "mMsgList=" + mMsgList +
                ", mFamilyBenefits=" + mFamilyBenefits +
                '}';
    }
}
