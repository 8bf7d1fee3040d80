/*
 * Gson target, also Java-serializable, for a user's family group status. It holds counts and
 * limits, the account role, solo and recommend flags, an encrypted organizer phone, a random
 * number string and a list of benefits, where each benefit pairs a code string with an int status.
 * Getters and setters read and replace single fields. The class constants give fixed benefit code
 * strings that callers can compare with a benefit's code; none is used inside this class.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HasFamilyGroup implements Serializable {
    //没有家庭组是0
    public static final int NO_FAMILY_GROUP = 0;
    public static final String FAMILY_BENEFIT_CLOUD = "Cloud";
    public static final String FAMILY_BENEFIT_HEALTH = "Health";
    public static final String FAMILY_BENEFIT_LOCATION = "Location";
    public static final String FAMILY_BENEFIT_REMOTE = "Remote";
    public static final String FAMILY_BENEFIT_CHILD = "Child";
    public static final String FAMILY_BENEFIT_EVENT = "SecurityEvent";
    public static final String FAMILY_BENEFIT_BIRTHDAY = "Birthday";
    public static final String FAMILY_BENEFIT_PHOTOS = "Photos";
    /**
     * Fixed at 1, so serialized forms stay readable across changes that keep the fields
     * compatible. getSerialVersionUID returns this value.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("encryptOrganizerPhone")
    public String mEncryptOrganizerPhone;

    @SerializedName("randomNum")
    public String mRandomNum;
    @SerializedName("beInvitedMsgCount")
    public int mMsgCount;
    /**
     * Filled from the key hasFamilyGroup. An absent key reads as 0, the same value as
     * NO_FAMILY_GROUP.
     */
    @SerializedName("hasFamilyGroup")
    public int mFamGroupCount;
    @SerializedName("familyGroupMaxMember")
    public int mFamilyGroupMaxMember;
    @SerializedName("familyGroupAddMember")
    public int mFamilyGroupAddMember;
    @SerializedName("accountRole")
    public int mAccountRole;
    @SerializedName("isSoloGroup")
    public int mIsSoloGroup;
    /**
     * Private, unlike the public int fields above, so it is reached only through getIsRecommend
     * and setIsRecommend.
     */
    @SerializedName("isRecommend")
    private int mIsRecommend;
    /**
     * Null when familyBenefits is absent. Gson fills a List field with an ArrayList, which Java
     * serialization can write along with its FamilyBenefit elements.
     */
    @SerializedName("familyBenefits")
    List<FamilyBenefit> familyBenefits;

    public int getAccountRole() {
        return mAccountRole;
    }

    public String getEncryptOrganizerPhone() {
        return mEncryptOrganizerPhone;
    }

    public int getFamGroupCount() {
        return mFamGroupCount;
    }

    public List<FamilyBenefit> getFamilyBenefits() {
        return familyBenefits;
    }

    public int getFamilyGroupAddMember() {
        return mFamilyGroupAddMember;
    }

    public int getFamilyGroupMaxMember() {
        return mFamilyGroupMaxMember;
    }

    public int getIsRecommend() {
        return mIsRecommend;
    }

    public int getIsSoloGroup() {
        return mIsSoloGroup;
    }

    public int getMsgCount() {
        return mMsgCount;
    }

    public String getRandomNum() {
        return mRandomNum;
    }

    public void setAccountRole(int accountRole) {
        this.mAccountRole = accountRole;
    }

    public void setEncryptOrganizerPhone(String encryptOrganizerPhone) {
        this.mEncryptOrganizerPhone = encryptOrganizerPhone;
    }

    public void setFamGroupCount(int famGroupCount) {
        this.mFamGroupCount = famGroupCount;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show through
     * getFamilyBenefits.
     */
    public void setFamilyBenefits(List<FamilyBenefit> familyBenefits) {
        this.familyBenefits = familyBenefits;
    }

    public void setFamilyGroupAddMember(int familyGroupAddMember) {
        this.mFamilyGroupAddMember = familyGroupAddMember;
    }

    public void setFamilyGroupMaxMember(int familyGroupMaxMember) {
        this.mFamilyGroupMaxMember = familyGroupMaxMember;
    }

    public void setIsRecommend(int isRecommend) {
        this.mIsRecommend = isRecommend;
    }

    public void setIsSoloGroup(int isSoloGroup) {
        this.mIsSoloGroup = isSoloGroup;
    }

    public void setMsgCount(int msgCount) {
        this.mMsgCount = msgCount;
    }

    public void setRandomNum(String randomNum) {
        this.mRandomNum = randomNum;
    }

    /**
     * Prints the counts, random number, role, encrypted phone and benefits, but not mIsSoloGroup
     * or mIsRecommend. The benefit list prints through each element's FamilyBenefit.toString.
     */
    @Override
    public String toString() {
        return "HasFamilyGroup{mMsgCount=" + mMsgCount + ", mFamGroupCount=" + mFamGroupCount
                + ", mFamilyGroupMaxMember=" + mFamilyGroupMaxMember + ", mFamilyGroupAddMember="
                + mFamilyGroupAddMember + ", mRandomNum='" + mRandomNum + '\'' + ", mAccountRole="
                + mAccountRole + ", mEncryptOrganizerPhone='" + mEncryptOrganizerPhone + '\''
                + ", familyBenefits=" + familyBenefits + '}';
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Has no declared serialVersionUID, so Java derives one from the class members, and any member
     * change alters that value for stored data.
     */
    public static class FamilyBenefit implements Serializable{

        @SerializedName("benefitCode")
        private String mBenefitCode;
        @SerializedName("benefitStatus")
        private int mBenefitStatus;

        public String getBenefitCode() {
            return mBenefitCode;
        }

        public int getBenefitStatus() {
            return mBenefitStatus;
        }

        public void setBenefitCode(String benefitCode) {
            this.mBenefitCode = benefitCode;
        }

        public void setBenefitStatus(int benefitStatus) {
            this.mBenefitStatus = benefitStatus;
        }

        /**
         * With code "Cloud" and status 1 this gives FamilyBenefit{benefitCode='Cloud',
         * benefitStatus=1}. A null code prints as benefitCode='null'.
         */
        @Override
        public String toString() {
            return "FamilyBenefit{" +
                    "benefitCode='" + mBenefitCode + '\'' +
                    ", benefitStatus=" + mBenefitStatus +
                    '}';
        }
    }
}
