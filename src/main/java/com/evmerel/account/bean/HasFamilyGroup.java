/*
 * Gson maps an account's family-group state into this Serializable object: the account role, the
 * encrypted organizer phone, the maximum and added member counts, a random number, the count of
 * invitations received, a group value from key "hasFamilyGroup", and a list of benefit entries.
 * Each FamilyBenefit pairs a code string with an int status. The FAMILY_BENEFIT_* constants are
 * code strings a benefit code can be compared against. Serializable lets the whole snapshot travel
 * in an Intent or Bundle, as long as the list implementation Gson supplies is serializable too.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HasFamilyGroup implements Serializable {
    /**
     * Java serialization checks this value on read, so changing it makes previously serialized
     * instances fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Code strings for benefits. Compare them with getBenefitCode() using equals(), since strings
     * parsed by Gson are separate instances from these literals.
     */
    public static final String FAMILY_BENEFIT_CLOUD = "Cloud";
    public static final String FAMILY_BENEFIT_PHOTOS = "Photos";
    public static final String FAMILY_BENEFIT_LOCATION = "Location";
    public static final String FAMILY_BENEFIT_REMOTE = "Remote";
    public static final String FAMILY_BENEFIT_HEALTH = "Health";
    public static final String FAMILY_BENEFIT_CHILD = "Child";
    public static final String FAMILY_BENEFIT_EVENT = "SecurityEvent";

    @SerializedName("accountRole")
    public int mAccountRole;
    @SerializedName("encryptOrganizerPhone")
    public String mEncryptOrganizerPhone;

    @SerializedName("familyGroupMaxMember")
    public int mFamilyGroupMaxMember;
    @SerializedName("familyGroupAddMember")
    public int mFamilyGroupAddMember;
    @SerializedName("randomNum")
    public String mRandomNum;
    @SerializedName("beInvitedMsgCount")
    public int mMsgCount;
    /**
     * Though the key reads like a yes/no, it is held as an int, so the JSON value must be a
     * number. Gson's int adapter rejects a boolean token here.
     */
    @SerializedName("hasFamilyGroup")
    public int mFamGroupCount;

    /**
     * Package-private with no accessor modifier beyond the getter and setter below. It stays null
     * when the key is absent, so callers must check for null before iterating.
     */
    @SerializedName("familyBenefits")
    List<FamilyBenefit> familyBenefits;

    /**
     * Declares no serialVersionUID, so Java derives one from the class shape. Adding, removing or
     * renaming a member changes it and breaks reading older serialized forms.
     */
    public static class FamilyBenefit implements Serializable {
        @SerializedName("benefitCode")
        private String benefitCode;
        @SerializedName("benefitStatus")
        private int benefitStatus;

        public String getBenefitCode() {
            return benefitCode;
        }

        public int getBenefitStatus() {
            return benefitStatus;
        }

        public void setBenefitCode(String pBenefitCode) {
            benefitCode = pBenefitCode;
        }

        public void setBenefitStatus(int pBenefitStatus) {
            benefitStatus = pBenefitStatus;
        }

        @Override
        public String toString() {
            return "FamilyBenefit{" +
                    "benefitCode='" + benefitCode + '\'' +
                    ", benefitStatus=" + benefitStatus +
                    '}';
        }
    }

    /**
     * Returns the constant 1 declared above.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getAccountRole() {
        return mAccountRole;
    }

    public String getEncryptOrganizerPhone() {
        return mEncryptOrganizerPhone;
    }

    public int getFamilyGroupMaxMember() {
        return mFamilyGroupMaxMember;
    }

    public int getFamilyGroupAddMember() {
        return mFamilyGroupAddMember;
    }

    public String getRandomNum() {
        return mRandomNum;
    }

    public int getMsgCount() {
        return mMsgCount;
    }

    public int getFamGroupCount() {
        return mFamGroupCount;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<FamilyBenefit> getFamilyBenefits() {
        return familyBenefits;
    }

    public void setAccountRole(int pAccountRole) {
        mAccountRole = pAccountRole;
    }

    public void setEncryptOrganizerPhone(String pEncryptOrganizerPhone) {
        mEncryptOrganizerPhone = pEncryptOrganizerPhone;
    }

    public void setFamilyGroupMaxMember(int pFamilyGroupMaxMember) {
        mFamilyGroupMaxMember = pFamilyGroupMaxMember;
    }

    public void setFamilyGroupAddMember(int pFamilyGroupAddMember) {
        mFamilyGroupAddMember = pFamilyGroupAddMember;
    }

    public void setRandomNum(String pRandomNum) {
        mRandomNum = pRandomNum;
    }

    public void setMsgCount(int pMsgCount) {
        mMsgCount = pMsgCount;
    }

    public void setFamGroupCount(int pFamGroupCount) {
        mFamGroupCount = pFamGroupCount;
    }

    public void setFamilyBenefits(List<FamilyBenefit> pFamilyBenefits) {
        familyBenefits = pFamilyBenefits;
    }

    /**
     * Benefits print through the list's own toString, which calls FamilyBenefit.toString for each
     * entry.
     */
    @Override
    public String toString() {
        return "HasFamilyGroup{" +
                "mMsgCount=" + mMsgCount +
                ", mFamGroupCount=" + mFamGroupCount +
                ", mFamilyGroupMaxMember=" + mFamilyGroupMaxMember +
                ", mFamilyGroupAddMember=" + mFamilyGroupAddMember +
                ", mRandomNum='" + mRandomNum + '\'' +
                ", mAccountRole=" + mAccountRole +
                ", mEncryptOrganizerPhone='" + mEncryptOrganizerPhone + '\'' +
                ", familyBenefits=" + familyBenefits +
                '}';
    }
}
