/*
 * The business code is mutable state here. It starts as "findPwd", each onBizCodeChanged call
 * overwrites it, and getBizCode returns whatever value is current.
 */
package com.evmerel.account.feature.login.onekeyverify.service

import android.os.Bundle
import onekey.verify.BaseOneKeyVerifyService

class OneKeyVerifyService : BaseOneKeyVerifyService() {
    private var sceneType: String = "findPwd"

    // 返回当前的 sceneType 作为 BizCode
    override fun getBizCode(): String {
        return sceneType
    }

    override fun getSceneType(bundle: Bundle): String {
        return bundle.getString("sceneType", "")
    }

    override fun onBizCodeChanged(bizCode: String) {
        // 业务标识变化时更新状态
        sceneType = bizCode
    }

    companion object {
        const val DEFAULT_METHOD_ID = 0
    }
}
