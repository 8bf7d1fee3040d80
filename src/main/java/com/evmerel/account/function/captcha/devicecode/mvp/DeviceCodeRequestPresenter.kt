/*
 * Requests device-code parameters from a server and reports button clicks for the device
 * verification screen, and both reach the hosting activity through the dialog held in fragment.
 * requestDeviceCode suspends the caller while OkHttpManager sends an asynchronous POST. A
 * DeviceCodeCallback built from the continuation and the decrypted key takes the response.
 * fragment must be set before either method is called, or neither finds an activity.
 */
package com.evmerel.account.function.captcha.devicecode.mvp

import androidx.appcompat.widget.SecurityWrapHelpers

import app.report.ReportHelper

import apk.zip.CommonUtils

import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import com.evmerel.account.function.captcha.devicecode.DeviceCodeRequestDialog
import com.evmerel.account.function.captcha.devicecode.DeviceVerifyCodeActivity
import com.evmerel.account.function.captcha.devicecode.bean.DeviceCodeRequestBean
import com.vivo.ic.VLog

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

class DeviceCodeRequestPresenter : CommonUtils() {

    var fragment: DeviceCodeRequestDialog? = null

    /**
     * Does nothing unless the host is a DeviceVerifyCodeActivity whose commonParams is non-null,
     * and it writes the button name into that map itself before reporting.
     */
    fun reportClick(btnName: String) {
        val activity = fragment?.activity
        (activity as? DeviceVerifyCodeActivity)?.commonParams?.let {
            it["button_name"] = btnName
            ReportHelper.reportTraceEvent(
                true,
                ReportConstants.DEVICE_VER_CODE_REQUEST_CLICK,
                it
            )
        }
    }

    suspend fun requestDeviceCode(encodeDeviceCode: String): DeviceCodeRequestBean? =
        suspendCancellableCoroutine { cont ->
            val key = SecurityWrapHelpers.decryptKey(encodeDeviceCode)
            val activity = fragment?.activity
            // If the host is not a DeviceVerifyCodeActivity, requestParam is null and the HashMap
            // cast below throws, so the catch resumes with null.
            val requestParam = (activity as? DeviceVerifyCodeActivity)?.buildRequest(null)?.also {
                it["secret"] = key.orEmpty()
                it["bizCode"] = "BC0053"
            }
            val method = Method.POST
            val url = "https://api.example/usrprd/v5/deviceVerificationCode/getGenerateCodeParam"
            val requestCallback = DeviceCodeCallback(cont, key)
            try {
                OkHttpManager.getInstance().submitAsync(
                    method,
                    url,
                    requestParam as HashMap<String, String>,
                    requestCallback,
                    false
                )
            } catch (e: Exception) {
                VLog.e("DeviceCodeRequestPresenter", "", e)
                cont.resume(null)
            }
        }
}
