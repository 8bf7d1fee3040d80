/*
 * Wraps one remark string; the field is public, so it can be read or changed without going through
 * the accessors.
 */
package com.evmerel.account.bean;

public class RemarkTagItemBean {
    public String mRemark;

    public RemarkTagItemBean(String remark) {
        mRemark = remark;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        this.mRemark = remark;
    }
}
