/*
 * Holds a Gson-mapped preload response: the JSON "list" array becomes a list of PreLoadDataBean
 * entries. Each entry carries an end time, a URL, a file size in KB and a version, all kept as
 * strings exactly as the JSON gives them. The outer bean only wraps the list, and entries are
 * filled either through their no-argument constructor or through the setters.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreLoadBean {
    @SerializedName("list")
    private List<PreLoadDataBean> mPreLoadDataBeanList;

    /**
     * Stores the given list reference as is; a null list is accepted and later returned by the
     * getter.
     */
    public PreLoadBean(List<PreLoadDataBean> dataBeans) {
        mPreLoadDataBeanList = dataBeans;
    }

    public List<PreLoadDataBean> getPreLoadDataBeanList() {
        return mPreLoadDataBeanList;
    }

    public void setPreLoadDataBeanList(List<PreLoadDataBean> PreLoadDataBeanList) {
        mPreLoadDataBeanList = PreLoadDataBeanList;
    }

    /**
     * Each field is mapped from the JSON key named in its annotation, and a key missing from the
     * JSON leaves that field null.
     */
    public static class PreLoadDataBean {
        @SerializedName("endTime")
        String mEndTime;

        @SerializedName("url")
        String mUrl;

        /**
         * The size from "fileSizeKB" stays a String, so any arithmetic on it needs parsing by the
         * caller.
         */
        @SerializedName("fileSizeKB")
        String mFileSize;

        @SerializedName("version")
        String mVersion;

        public PreLoadDataBean() {}

        public String getEndTime() {
            return mEndTime;
        }

        public String getFileSize() {
            return mFileSize;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getVersion() {
            return mVersion;
        }

        public void setEndTime(String endTime) {
            mEndTime = endTime;
        }

        public void setFileSize(String fileSize) {
            mFileSize = fileSize;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setVersion(String version) {
            mVersion = version;
        }
    }
}
