/*
 * Shows a dialog asking whether this account's device may be used for device-code verification.
 * onCreateDialog builds it, wires the allow and disagree listeners and starts a once-per-second
 * countdown on a main-thread handler. When the countdown expires, the dialog is dismissed and the
 * host activity is finished. jumpToDeviceCodeShowDialog gets a secret key from the network within
 * three seconds, or else falls back to the cached encrypted key. onDestroy stops the countdown and
 * unlinks the presenter.
 */
package com.evmerel.account.function.captcha.devicecode

import androidx.appcompat.widget.SecurityWrapHelpers
import androidx.lifecycle.lifecycleScope
import com.evmerel.account.R
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.utils.CommonUtils
import com.evmerel.account.base.widget.dialog.BaseDialogFragment
import com.evmerel.account.function.captcha.devicecode.mvp.DeviceCodeRequestPresenter
import com.vivo.ic.VLog
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.report.ReportHelper
import com.evmerel.account.base.constant.ReportConstants
import com.torviria.widget.dialog.k_2
import com.vivo.ic.BaseLib

/**
 * [设备码认证:
 *  询问是否允许使用本账号设备认证的对话框]
 */
class DeviceCodeRequestDialog : BaseDialogFragment() {

    @JvmField
    var presenter: DeviceCodeRequestPresenter? = null
    /**
     * When true, the expired countdown leaves the dialog and host activity alone.
     */
    @JvmField
    var isCancelled = false
    /**
     * This is nulled in onDestroy, so any later post or removal through it becomes a no-op.
     */
    @JvmField
    var handler: Handler? = Handler(Looper.getMainLooper())
    /**
     * The first tick comes one second after creation, and each tick subtracts one. Starting from
     * 60, the sixtieth tick reaches 0, about 60 seconds in.
     */
    var remainingSeconds = 60L

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The presenter keeps a back-reference to this fragment, which onDestroy clears.
        presenter = DeviceCodeRequestPresenter().also { it.fragment = this }
        val title = BaseLib.getContext().getString(R.string.device_code_request_dialog_title)
        val content = arguments?.getString("content")
        val builder = k_2(activity, -1)
        builder.I(title)
        builder.C(content)
        builder.F(R.string.allow, null)
        builder.D(R.string.dis_agree, DeviceCodeCancelListener(this))
        val alertBottomDialog = builder.a()
        alertBottomDialog.create()
        // Outside taps are ignored, so the dialog can be closed only by its buttons, the back
        // action that reaches onCancel, or the countdown.
        alertBottomDialog.setCanceledOnTouchOutside(false)
        alertBottomDialog.w = DeviceCodeLogUtils()
        alertBottomDialog.g(DialogInterface.BUTTON_POSITIVE).setOnClickListener(DeviceCodeShowDialogListener(this))
        handler?.postDelayed(countdownTask, 1000)
        // The show event is reported only when the host is a DeviceVerifyCodeActivity.
        presenter?.fragment?.activity.let { it as? DeviceVerifyCodeActivity }?.also { hostActivity ->
            ReportHelper.reportTraceEvent(true, ReportConstants.DEVICE_VER_CODE_REQUEST_DIALOG_SHOW, hostActivity.commonParams)
        }
        return alertBottomDialog
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancelling the dialog also closes the host activity.
        finishHostActivity()
    }

    // Closes the dialog and the host activity once the countdown runs out
    @JvmField
    val countdownTask = object : Runnable {
        override fun run() {
            remainingSeconds--
            if (remainingSeconds <= 0) {
                // Any tick still queued is dropped once the count ends.
                handler?.removeCallbacks(this)
                if (!isCancelled) {
                    dismissDialog()
                    finishHostActivity()
                }
            } else {
                handler?.postDelayed(this, 1000)
            }
        }
    }

    fun finishHostActivity() {
        (activity as? DeviceVerifyCodeActivity)?.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Callbacks are removed before the handler is nulled; otherwise a queued tick could still
        // run after destruction.
        handler?.removeCallbacks(countdownTask)
        handler = null
        presenter?.fragment = null
    }

    /**
     * 第一次请求设备code，是否是第一次有离线密钥缓存，都请求网络，拿网络返回的时间戳来标记每个动态码的失效时间，保证动态码的有效，规避时间不一致
     */
    fun jumpToDeviceCodeShowDialog() {
        // The coroutine is tied to the fragment lifecycle and is cancelled if the fragment is
        // destroyed.
        lifecycleScope.launch {
            val currentEncryptKey = AccountPreferencesHelper.getUserString("device_secret")
            //请求接口超过3s或无结果，用本地缓存密钥生成，没有缓存密钥直接走失败
            val deviceRequestData = withTimeoutOrNull(3000) {
                presenter?.requestDeviceCode(currentEncryptKey)
            }
            if (deviceRequestData != null){
                VLog.i("DeviceCodeRequestDialog", "jumpToDeviceCodeShowDialog")
                // A response without a secret key ends silently, without falling back to the
                // cache.
                val secretKey = deviceRequestData.secretKey ?: return@launch
                //直接弹起计时页
                (activity as? DeviceVerifyCodeActivity)?.showDeviceCodeDialog(secretKey,deviceRequestData.systemTime,deviceRequestData.deviceCodeTimeStep ?: 30)
            }else{
                //是否有动态密钥串
                if (CommonUtils.isNotEmpty(currentEncryptKey)) {
                    // If the cached key fails to decrypt, the method ends silently.
                    val secretKey = SecurityWrapHelpers.decryptKey(currentEncryptKey) ?: return@launch
                    //直接弹起计时页
                    (activity as? DeviceVerifyCodeActivity)?.showDeviceCodeDialog(secretKey,System.currentTimeMillis()/1000,30)
                }else{
                    // With neither a network response nor a cached key, only a network-error tip
                    // is shown.
                    notifyResult(R.string.account_vsb_network_error_tips, 0)
                }
            }
        }
    }
}
