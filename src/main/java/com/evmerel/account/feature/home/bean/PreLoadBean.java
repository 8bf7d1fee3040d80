/*
 * Gson target for a JSON object whose list array holds entries with a url, a version, a file size
 * in KB and an end time, all kept as strings. mPreLoadDataBeanList is null when the list key is
 * absent.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreLoadBean {
    @SerializedName("list")
    private List<PreLoadDataBean> mPreLoadDataBeanList;

    public static class PreLoadDataBean {
        @SerializedName("url")
        String mUrl;
        @SerializedName("version")
        String mVersion;
        @SerializedName("fileSizeKB")
        String mFileSize;
        @SerializedName("endTime")
        String mEndTime;
    }
}
