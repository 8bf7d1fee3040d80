/*
 * Serializable, Gson-mapped pair of a benefit code and an int status, with plain getters and
 * setters. InviteMsgBean carries a list of these.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FamilyBenefitsBean implements Serializable {
    /**
     * Kept fixed so serialized instances still read back. Changing it makes Java serialization
     * reject older streams.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("benefitCode")
    public String mBenefitCode;
    @SerializedName("benefitStatus")
    public int mBenefitStatus;

    public String getBenefitCode() {
        return this.mBenefitCode;
    }

    public int getBenefitStatus() {
        return this.mBenefitStatus;
    }

    public void setBenefitCode(String benefitCode) {
        this.mBenefitCode = benefitCode;
    }

    public void setBenefitStatus(int benefitStatus) {
        this.mBenefitStatus = benefitStatus;
    }
}
