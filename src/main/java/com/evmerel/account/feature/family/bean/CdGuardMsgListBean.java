/*
 * Gson-mapped wrapper whose only content is the "msgList" array of CdGuardMsgInfoBean groups. The
 * getter returns null when that key is absent.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CdGuardMsgListBean {
    @SerializedName("msgList")
    List<CdGuardMsgInfoBean> mCdGuardMsgInfoBeanList;

    public final List<CdGuardMsgInfoBean> getCdGuardMsgInfoBeanList() {
        return this.mCdGuardMsgInfoBeanList;
    }
}
