/*
 * Wraps one remark name in a public field that the constructor sets.
 */
package com.evmerel.account.feature.family.bean;

public class RemarkTagItemBean {
    public String mRemark;

    public RemarkTagItemBean(String remarkName) {
        mRemark = remarkName;
    }
}
