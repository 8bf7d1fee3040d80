/*
 * Holds whether the value may be modified now, the epoch-millisecond time from which it may be,
 * and a limit in days, as Gson reads them from JSON.
 */
package com.evmerel.account.feature.info.bean;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;

public class ChangeVivoIdBean {

    @SerializedName("couldModify")
    private boolean mCouldModify;

    @SerializedName("couldModifyDate")
    private long mCouldModifyDate;

    @SerializedName("limitDays")
    private int mLimitDays;

    public final boolean isCouldModify() {
        return mCouldModify;
    }

    public final String getCouldModifyDateText() {
        // Formats the millis in the default time zone with a new formatter on each call; for
        // example, 0 prints 1970-01-01 when that zone is UTC.
        return new SimpleDateFormat("yyyy-MM-dd").format(mCouldModifyDate);
    }

    public final int getLimitDays() {
        return mLimitDays;
    }
}
