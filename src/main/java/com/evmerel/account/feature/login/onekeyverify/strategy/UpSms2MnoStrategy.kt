/*
 * Runs an upstream-SMS verification first and can switch once to an MNO verification. preProcess
 * warms up the SMS method and records MNO support for the SIM. doVerify starts SMS, and onTimeTick
 * may call fallbackToMno. currentMethod tracks the active method so stopVerify reaches it.
 * onVerifyResult clears it, stops the paused SMS method after a fallback, and forwards the result
 * to the strategy callback.
 */
package com.evmerel.account.feature.login.onekeyverify.strategy

import android.os.Bundle
import account.onekey.OneKeyHelper
import app.switchui.CommonUtils
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.feature.device.presenter.DispatchingCallback
import com.evmerel.account.feature.login.onekeyverify.method.AbstractOneKeyMethod
import com.evmerel.account.feature.login.onekeyverify.method.OneKeyMnoMethod
import com.evmerel.account.feature.login.onekeyverify.method.UpSmsVerifyMethod
import com.evmerel.account.feature.login.popuplogin.dialog.CallbackAdapter
import com.evmerel.account.feature.login.popuplogin.methods.onekey.OneKeyVerifyCallback
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper

internal class UpSms2MnoStrategy(
    callBack: OneKeyStrategy.VerifyCallback,
    foregroundChecker: DispatchingCallback,
    timerUpdater: PwdInputHelper
) : BaseOneKeyStrategy(callBack) {

    /**
     * Set only in fallbackToMno, so the timer fallback happens at most once per instance.
     */
    var degradeTriggered: Boolean = false
    var resultReported: Boolean = false

    val upSmsMethod = UpSmsVerifyMethod(CallbackAdapter(6, this), foregroundChecker)
    private val mnoMethod = OneKeyMnoMethod(OneKeyVerifyCallback(this), foregroundChecker)

    /**
     * onTimeTick compares this by identity with upSmsMethod to fall back only while SMS is still
     * the active method.
     */
    var currentMethod: AbstractOneKeyMethod? = null

    var mnoSupported = false

    var fallbackTriggered: Boolean = false

    override fun getStrategyId(): Int = 10005

    override fun preProcess(bundle: Bundle) {
        preProcessed = true
        params = bundle
        //预加载上行方案
        upSmsMethod.preProcess(bundle)
        //判断是否支持mno
        val isSupportMno = OneKeyHelper.checkSupportMnoVerify(bundle.getInt("simId", -1))
        // mnoMethod receives params only when MNO is supported, which matches the mnoSupported
        // guard in onTimeTick.
        if (isSupportMno) {
            mnoMethod.setParams(bundle)
        }
        mnoSupported = isSupportMno
    }

    override fun doVerify(bundle: Bundle) {
        params = bundle
        //上行流程
        currentMethod = upSmsMethod
        upSmsMethod.doVerify(bundle)
    }

    override fun onTimeTick(elapsedTime: Long, passedTime: Long) {
        //保留5秒执行mno支持的降级
        if (!degradeTriggered && mnoSupported && currentMethod === upSmsMethod && elapsedTime <= 5000L) {
            //触发降级
            params.putString("login_degrade", "2")
            params.putString("degrade_reason", "-10003")
            fallbackToMno("-10003")
        } else {
            CommonUtils.logByMode(
                "OneKeyStrategyUpSms2Mno",
                "onTimeTick, do not fallback. alreadyTriggered: $degradeTriggered; isSupportMno: $mnoSupported"
            )
        }
    }

    fun fallbackToMno(errorCode: String) {
        CommonUtils.logByMode("OneKeyStrategyUpSms2Mno", "trigger fallbackToMno, reason: $errorCode")
        degradeTriggered = true
        // SMS is paused rather than stopped, so it can still be stopped with a reason when the
        // final result arrives.
        upSmsMethod.pauseVerify()
        fallbackTriggered = true
        mnoMethod.doVerify(params)
        currentMethod = mnoMethod
    }

    override fun stopVerify(reason: String) {
        currentMethod?.stopVerify(reason)
    }

    fun onVerifyResult(
        code: String?,
        message: String?,
        data: AccountInfoEx?,
        extraBundle: Bundle?
    ) {
        // Clearing the active method first makes a later stopVerify a no-op once a result exists.
        currentMethod = null
        // After a fallback the paused SMS method is stopped here, unless resultReported has been
        // set by outside code.
        if (fallbackTriggered && !resultReported) {
            upSmsMethod.stopVerify("-10003")
        }
        callback.onVerifyResult(code, message, data, extraBundle)
    }
}
