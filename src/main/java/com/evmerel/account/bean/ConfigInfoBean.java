/*
 * Wraps one configuration value that Gson reads from the "cfgValue" key as a raw string. It also
 * declares a nested static class for per-area entries, each carrying an area code, country,
 * pattern, two feature flags and a day count. The outer class does no parsing of its own, so it
 * never builds the nested entries from the string.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class ConfigInfoBean {
    @SerializedName("cfgValue")
    String mCongifValue;

    /**
     * Static, so Gson can create it without an outer instance. Absent boolean keys leave false,
     * and an absent day count leaves 0.
     */
    public static class ConfigInfoListBean {
        @SerializedName("areaCode")
        String mAreaCode;
        @SerializedName("country")
        String mCountry;
        @SerializedName("myVivoCardShow")
        boolean mMyVivoCardShow;
        @SerializedName("newUserWelfareEnable")
        boolean mNewUserWelfare;
        @SerializedName("pattern")
        String mPattern;
        /**
         * Filled only from the key spelled exactly "suspensionWindowShowDaystrue"; any other
         * spelling in the JSON leaves the value 0.
         */
        @SerializedName("suspensionWindowShowDaystrue")
        int mSuspensionWindowShowDays;

        public String getAreaCode() {
            return this.mAreaCode;
        }

        public String getCountry() {
            return this.mCountry;
        }

        public boolean getMyVivoCardShow() {
            return this.mMyVivoCardShow;
        }

        public boolean getNewUserWelfare() {
            return this.mNewUserWelfare;
        }

        public String getPattern() {
            return this.mPattern;
        }

        public int getSuspensionWindowShowDays() {
            return this.mSuspensionWindowShowDays;
        }

        public void setAreaCode(String areaCode) {
            this.mAreaCode = areaCode;
        }

        public void setCountry(String country) {
            this.mCountry = country;
        }

        public void setMyVivoCardShow(boolean myVivoCardShow) {
            this.mMyVivoCardShow = myVivoCardShow;
        }

        public void setNewUserWelfare(boolean newUserWelfare) {
            this.mNewUserWelfare = newUserWelfare;
        }

        public void setPattern(String pattern) {
            this.mPattern = pattern;
        }

        public void setSuspensionWindowShowDays(int suspensionWindowShowDays) {
            this.mSuspensionWindowShowDays = suspensionWindowShowDays;
        }
    }

    public String getCongifValue() {
        return this.mCongifValue;
    }

    public void setCongifValue(String congifValue) {
        this.mCongifValue = congifValue;
    }
}
