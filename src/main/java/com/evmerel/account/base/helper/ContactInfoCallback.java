package com.evmerel.account.base.helper;

/**
 * 获取联系人信息的接口
 */
public interface ContactInfoCallback {
    /**
     * 获取联系人信息成功了后的输出
     */
    void onContactInfoResult(String number, String name);
}
