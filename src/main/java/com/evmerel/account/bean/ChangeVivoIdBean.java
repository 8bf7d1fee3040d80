/*
 * Holds the couldModify flag, the couldModifyDate timestamp and the limitDays count as Gson maps
 * them from JSON.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;

public class ChangeVivoIdBean {

    @SerializedName("couldModify")
    private boolean mCouldModify;
    @SerializedName("couldModifyDate")
    private long mCouldModifyDate;
    @SerializedName("limitDays")
    private int mLimitDays;

    public boolean getCouldModify() {
        return mCouldModify;
    }

    /**
     * Treats the stored long as milliseconds and formats it with a new SimpleDateFormat on each
     * call, in the device's default time zone, as a four-digit year, month and day joined by
     * hyphens.
     */
    public String getCouldModifyDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(mCouldModifyDate);
    }

    public int getLimitDays() {
        return mLimitDays;
    }

    public void setCouldModify(boolean mCouldModify) {
        this.mCouldModify = mCouldModify;
    }

    /**
     * Takes a decimal string; Long.parseLong throws NumberFormatException on null or non-numeric
     * text.
     */
    public void setCouldModifyDate(String couldModifyDate) {
        mCouldModifyDate = Long.parseLong(couldModifyDate);
    }

    public void setLimitDays(int mLimitDays) {
        this.mLimitDays = mLimitDays;
    }
}
