/*
 * Holds one family benefit as a code and an integer status. Gson fills it from benefitCode and
 * benefitStatus, and it is Serializable so it can pass through Java serialization.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FamilyBenefitsBean implements Serializable {

    /**
     * A fixed version id keeps serialized copies readable after compatible edits to the class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 权益编码
     */
    @SerializedName("benefitCode")
    public String mBenefitCode;


    /**
     * 权益状态
     */
    @SerializedName("benefitStatus")
    public int mBenefitStatus;

    /**
     * 获取权益编码
     */
    public String getBenefitCode() {
        return mBenefitCode;
    }

    /**
     * 设置权益在后台的code
     */
    public void setBenefitCode(String benefitCode) {
        mBenefitCode = benefitCode;
    }

    /**
     * 获取权益状态
     */
    public int getBenefitStatus() {
        return mBenefitStatus;
    }

    /**
     * 设置权益状态
     */
    public void setBenefitStatus(int benefitStatus) {
        mBenefitStatus = benefitStatus;
    }

}
