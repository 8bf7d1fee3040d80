/*
 * Routes one raw push payload string through a chain of handlers. handlePushMessage first gives
 * the payload to the upgrade helper, but only outside FBE state. It then tries the command,
 * token-confirm, device-code and delete-device handlers in that order. Each handler parses msg on
 * its own and returns false on a parse error or a mismatch, which lets the next one try. All
 * handlers except the command handler return false at once in FBE state.
 */
package com.evmerel.account.function.push.help

import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import logging.AppLog
import com.evmerel.account.R
import com.evmerel.account.base.abs.IAccountLogoutInterface
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.task.TokenConfirmWrapper
import com.evmerel.account.base.utils.GeneralUtils
import com.evmerel.account.base.utils.MainHandlerHolder
import com.evmerel.account.function.captcha.devicecode.DeviceVerifyCodeActivity
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import com.vivo.upgradelibrary.UpgrageModleHelper
import account.fbe.FbeUtils
import com.alibaba.android.arouter.launcher.ARouter
import notification.AccountNotificationManager
import org.json.JSONObject
import app.ui.listeners.MultiTaskRunnable

class PushMessageDispatcher(private val msg: String, val context: Context) {

    companion object {

        private const val TAG = "PushMessageDispatcher"

        /**
         * Posts a notification whose tap opens DeviceVerifyCodeActivity, with the content in a
         * bundle and fromNotification set. FLAG_CANCEL_CURRENT with request code 1 cancels a
         * matching earlier PendingIntent, so the tap carries the latest content, and
         * FLAG_IMMUTABLE stops the receiver from altering the intent.
         */
        private fun showDeviceCodeDialog(dialogContent: String?) {
            val title: String =
                BaseLib.getContext().getString(R.string.device_code_request_dialog_title)
            val requestActivityIntent =
                Intent(BaseLib.getContext(), DeviceVerifyCodeActivity::class.java)
            requestActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val requestBundle = Bundle()
            requestBundle.putString("requestDialogContent", dialogContent)
            requestActivityIntent.putExtra("deviceCodeBundle", requestBundle)
            requestActivityIntent.putExtra("fromNotification", true)
            val notifyIntent = PendingIntent.getActivity(
                BaseLib.getContext(),
                1,
                requestActivityIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            AccountNotificationManager.getInstance().showNotification(
                title,
                dialogContent, 10001, notifyIntent, false, 0
            )
        }
    }

    fun handlePushMessage() {
        AppLog.d(TAG, "------ handleUpgradeMsg ------")
        // The upgrade helper's outcome has no effect on the routing below.
        if (!FbeUtils.isInFbeState()) {
            UpgrageModleHelper.getInstance().doLightUpdateProgress(msg)
        }
        AppLog.d(TAG, "------ handleUpgradeMsg end ------")

        // any() short-circuits, so at most one handler acts on a payload, and the ones after the
        // first true are never invoked.
        listOf(
            ::handleCommandMsg,
            ::handleTokenConfirmMsg,
            ::handleDeviceCodeMsg,
            ::handleDeleteDeviceMsg
        ).any {
            it.invoke()
        }
    }

    private fun handleTokenConfirmMsg(): Boolean {
        val msg = msg
        AppLog.d(TAG, "------ handleTokenConfirmMsg ------")
        if (FbeUtils.isInFbeState()) {
            VLog.e(TAG, "fbe mode,return")
            return false
        }
        try {
            // getString throws when the key is missing, and the catch turns that into false. Only
            // the string "1" schedules a confirm; for example,
            // {"deviceStateConfirm":"1","random":42} builds the wrapper with 42.
            if ("1" == JSONObject(msg).getString("deviceStateConfirm")) {
                val random = JSONObject(msg).getInt("random")
                TokenConfirmWrapper(context, random)
                    .scheduleConfirm()
                return true
            }
        } catch (exp: java.lang.Exception) {
            VLog.e(TAG, "parse error", exp)
        }

        AppLog.d(TAG, "------ handleTokenConfirmMsg end------")
        return false
    }

    private fun handleDeviceCodeMsg(): Boolean {
        var isHandleDeviceCodeMsg = false
        AppLog.d(TAG, "------ handleDeviceCodeMsg ------")
        if (FbeUtils.isInFbeState()) {
            VLog.e(TAG, "handleDeviceCodeMsg fbe mode,return")
            return isHandleDeviceCodeMsg
        }
        try {
            val pushMsgJson = JSONObject(msg)
            val openid = pushMsgJson.getString("openid")
            // The message is handled only when a stored openid exists and equals the payload's. A
            // null or different value returns false and shows nothing.
            if (BBKAccountManager.getInstance()
                    .getUserData("openid") == null || BBKAccountManager.getInstance()
                    .getUserData("openid") != openid
            ) {
                VLog.e(TAG, "handleDeviceCodeMsg openid is incorrect mode,return")
                return isHandleDeviceCodeMsg
            } else {
                val encryptAccount = pushMsgJson.optString("encryptAccount")
                val phoneName = pushMsgJson.optString("phoneName")
                // optString yields an empty string for a missing key, so an absent phoneName also
                // falls back to the website string.
                val deviceName: String = if (phoneName.isEmpty()) {
                    BaseLib.getContext().getString(R.string.website)
                } else {
                    phoneName
                }
                val dialogContent =
                    BaseLib.getContext().getString(R.string.request_device_ver_code_tips, encryptAccount, deviceName)
                // A DeviceVerifyCodeActivity that is still open is finished before the new prompt
                // is raised.
                val activeInstance = DeviceVerifyCodeActivity.activeInstance
                if (activeInstance != null) {
                    val verifyCodeActivity: DeviceVerifyCodeActivity? =
                        (activeInstance.get() as DeviceVerifyCodeActivity?)
                    verifyCodeActivity?.finish()
                }
                // If the keyguard query throws, the screen is treated as locked, which picks the
                // notification path.
                val isLockScreen = try {
                    val keyguardManager: KeyguardManager = BaseLib.getContext()
                        .getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                    keyguardManager.inKeyguardRestrictedInputMode()
                } catch (exp: java.lang.Exception) {
                    VLog.e("FunctionUtils", "isLockScreen", exp)
                    true
                }
                // When locked, the notification is posted at once. When unlocked, a
                // MultiTaskRunnable with task 1 and the same content runs on the main handler
                // after 500 ms.
                if (isLockScreen) {
                    showDeviceCodeDialog(dialogContent)
                } else {
                    MainHandlerHolder.getMainHandler().postDelayed(
                        MultiTaskRunnable(1, dialogContent),
                        500
                    )
                }
                isHandleDeviceCodeMsg = true
            }
        } catch (exp: java.lang.Exception) {
            VLog.e(TAG, "handleDeviceCodeMsg parse error", exp)
            // A parse error, such as a missing openid, reports the message as not handled.
            return false
        }

        return isHandleDeviceCodeMsg
    }

    private fun handleDeleteDeviceMsg(): Boolean {
        VLog.i(TAG, "------ handleDeleteDeviceMsg ------")
        if (FbeUtils.isInFbeState()) {
            VLog.e(TAG, "fbe mode,return")
            return false
        }
        var isHandleDeviceCodeMsg = false
        try {
            val pushMsgJson = JSONObject(msg)
            // A missing scene throws and the catch yields false. A scene other than removeDevice
            // also ends in false, while removeDevice always returns from inside the if.
            val scene = pushMsgJson.getString("scene")
            if ("removeDevice" == scene) {
                val ec = pushMsgJson.getString("ec")
                val localUfsId = GeneralUtils.getUfsId()
                // ec must equal the local ufs id, which must be non-empty. Otherwise the flag
                // stays false and that is returned.
                if (!TextUtils.isEmpty(localUfsId) && localUfsId == ec) {
                    val removeDeviceOpenid = pushMsgJson.getString("removeDeviceOpenid")
                    if (BBKAccountManager.getInstance()
                            .getUserData("openid") == null || BBKAccountManager.getInstance()
                            .getUserData("openid") != removeDeviceOpenid
                    ) {
                        VLog.e(TAG, "handleDeleteDeviceMsg openid is incorrect mode,return")
                        return false
                    } else {
                        // If navigation yields no logout service, nothing is cleared, but the
                        // message is still reported as handled.
                        ARouter.getInstance().navigation(
                            IAccountLogoutInterface::class.java
                        )?.clearLocalLogin("", false)
                        isHandleDeviceCodeMsg = true
                    }
                }
                return isHandleDeviceCodeMsg
            }
        } catch (exp: java.lang.Exception) {
            VLog.e(TAG, "removeDevice parse error", exp)
        }
        VLog.i(TAG, "------ handleDeleteDeviceMsg end------")
        return isHandleDeviceCodeMsg
    }

    private fun handleCommandMsg(): Boolean {
        AppLog.d(TAG, "------ handleCommandMsg ------")
        try {
            val uri: Uri = Uri.parse(Uri.decode(msg))
            val schema: String? = uri.getScheme()
            val path: String? = uri.getPath()
            AppLog.d(TAG, "parse push msg, uri: $uri; schema: $schema; path: $path")
            if ("intent" == uri.getScheme()
                && "push.example" == uri.getAuthority()
                && "/pushCommand" == uri.getPath()
            ) {
                val commandHelper = PushCommandHelper(context)
                commandHelper.handleCommand(uri)
                return true
            }
        } catch (throwable: Throwable) {
            VLog.e(TAG, "parse push msg error")
        }
        AppLog.d(TAG, "------ handleCommandMsg end ------")
        return false
    }

}
