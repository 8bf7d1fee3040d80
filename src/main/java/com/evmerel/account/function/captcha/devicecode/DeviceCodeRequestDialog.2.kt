package com.evmerel.account.function.captcha.devicecode

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.report.ReportHelper
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.widget.dialog.BaseDialogFragment
import com.evmerel.account.function.captcha.devicecode.mvp.DeviceCodeRequestPresenter
import com.torviria.widget.dialog.k_2
import com.vivo.ic.BaseLib

/**
 * [设备码认证:
 *  询问是否允许使用本账号设备认证的对话框]
 */
class DeviceCodeRequestDialog : BaseDialogFragment() {
    var presenter: DeviceCodeRequestPresenter? = null
    var isCancelled = false
    var handler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Seconds until the dialog closes itself; one is taken off per 1000 ms tick.
     */
    var remainingSeconds = 60L

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The presenter holds this fragment until onDestroy clears it.
        presenter = DeviceCodeRequestPresenter().also { it.setFragment(this) }
        val title = BaseLib.getContext().getString(R.string.device_code_request_dialog_title)
        val content = arguments?.getString("content")
        val builder = k_2(activity, -1)
        builder.I(title)
        builder.C(content)
        builder.F(R.string.allow, null)
        builder.D(R.string.dis_agree, DeviceCodeCancelListener(this))
        val alertBottomDialog = builder.a()
        alertBottomDialog.create()
        // Touching outside does not cancel; only the buttons or back can close it.
        alertBottomDialog.setCanceledOnTouchOutside(false)
        alertBottomDialog.w = DeviceCodeLogUtils()
        alertBottomDialog.g(DialogInterface.BUTTON_POSITIVE).setOnClickListener(DeviceCodeShowDialogListener(this))
        // First tick after one second; 60 ticks close the dialog after about 60 seconds.
        handler?.postDelayed(countdownTask, 1000)
        presenter?.getFragment()?.activity.let { it as? DeviceVerifyCodeActivity }?.also { hostActivity ->
            ReportHelper().reportTraceEvent(true, ReportConstants.DEVICE_VER_CODE_REQUEST_DIALOG_SHOW, hostActivity.params)
        }
        return alertBottomDialog
    }

    /**
     * Cancelling the dialog also finishes the host activity.
     */
    override fun onCancel(dialog: DialogInterface) {
        finishHostActivity()
    }

    // Closes the dialog and the host activity once the countdown runs out
    val countdownTask = object : Runnable {
        override fun run() {
            remainingSeconds--
            if (remainingSeconds <= 0) {
                handler?.removeCallbacks(this)
                // After a cancel the timeout neither dismisses the dialog nor finishes the host.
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
        // With no handler, a pending tick can no longer post the next one.
        handler = null
        presenter?.setFragment(null)
    }

}
