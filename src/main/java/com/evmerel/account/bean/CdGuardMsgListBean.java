/*
 * Wraps the msgList JSON array as a list of CdGuardMsgInfoBean groups for Gson; the list stays
 * null when the key is absent.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CdGuardMsgListBean {
    @SerializedName("msgList")
    List<CdGuardMsgInfoBean> mCdGuardMsgInfoBeanList;

    public List<CdGuardMsgInfoBean> getCdGuardMsgInfoBeanList() {
        return mCdGuardMsgInfoBeanList;
    }

    public void setCdGuardMsgInfoBeanList(
            List<CdGuardMsgInfoBean> cdGuardMsgInfoBeanList) {
        mCdGuardMsgInfoBeanList = cdGuardMsgInfoBeanList;
    }
}
