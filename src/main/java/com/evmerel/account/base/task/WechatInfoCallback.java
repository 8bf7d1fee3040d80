/*
 * Callback that hands a WechatInfoRspBean to its implementer.
 */
package com.evmerel.account.base.task;

import com.evmerel.account.base.bean.WechatInfoRspBean;

public interface WechatInfoCallback {

    public void onWechatInfo(WechatInfoRspBean bean);
}
