/*
 * Shows a dialog with a six-digit time-based code derived from the key and server timestamp in its
 * arguments. onCreateDialog reads the arguments, computes an HMAC with OtpGenerator, truncates it
 * to digits and puts the result into the inflated layout. onCancel closes the hosting
 * DeviceVerifyCodeActivity so that the transparent activity does not stay open without a dialog.
 */
package com.evmerel.account.function.captcha.devicecode

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import app.report.ReportHelper
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.totp.CodeGenerationException
import com.evmerel.account.base.totp.HashingAlgorithm
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.widget.dialog.BaseDialogFragment
import com.evmerel.account.feature.login.popuplogin.dialog.VerifyDialogClickListener
import com.torviria.widget.dialog.k_2
import com.vivo.ic.VLog
import otp.OtpGenerator

/**
 * [设备码认证:
 *  展示设备码的对话框]
 */
class DeviceCodeShowDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val deviceCodeKey = arguments?.getString("deviceCodeKey")
        // The timestamp arrives as text and is parsed here; text that is not a number becomes
        // null.
        val serverTimeStamp = arguments?.getString("serverTimeStamp")?.toLongOrNull()
        val timeStep = arguments?.getInt("timeStep") ?: 30
        // Without a key or a timestamp no code can be computed, so the plain base dialog is
        // returned instead.
        if (deviceCodeKey == null || serverTimeStamp == null) {
            return super.onCreateDialog(savedInstanceState)
        }
        val title = getString(R.string.device_code_show_dialog_title)
        val builder = k_2(activity, -1)
        builder.I(title)
        val customView = LayoutInflater.from(activity).inflate(R.layout.show_device_code_content, null)
        builder.J(customView)
        val tipsTextView = customView.findViewById<TextView>(R.id.device_code_tips)
        val deviceCodeTextView = customView.findViewById<TextView>(R.id.device_code)
        FunctionUtils.setTextWeight(tipsTextView, 40)
        FunctionUtils.setTextWeight(deviceCodeTextView, 50)
        VLog.i("DeviceCodeShowDialog", "serverTime: $serverTimeStamp")
        val generator = OtpGenerator(HashingAlgorithm.SHA256)
        // Dynamic truncation of the hash into a 6 digit code
        val code = try {
            val hash = generator.computeHmac(deviceCodeKey, serverTimeStamp, timeStep)
            // The low four bits of the last byte give a start offset from 0 to 15, so the hash
            // must hold at least offset plus 4 bytes.
            val offset = hash[hash.size - 1].toInt() and 0xf
            var truncated = 0L
            for (i in 0 until 4) {
                // Four bytes from offset are packed big-endian into one value; masking each byte
                // with 0xffL keeps it unsigned instead of sign-extended.
                truncated = truncated shl 8 or (hash[offset + i].toLong() and 0xffL)
            }
            // Clearing the top bit keeps the value non-negative, and modulo one million with %06d
            // padding gives exactly six digits; for example 0x0001E240 (123456) shows as 123456
            // and 42 shows as 000042.
            String.format("%06d", ((truncated and 0x7fffffffL) % Math.pow(10.0, 6.0)).toLong())
        } catch (e: Exception) {
            // Any failure, including an index past the end of the hash, is rethrown wrapped, so
            // creating the dialog fails rather than showing a missing code.
            throw CodeGenerationException("Failed to generate code. See nested exception.", e)
        }
        deviceCodeTextView?.text = code
        builder.F(R.string.verify_btn_known,  VerifyDialogClickListener(this, 1))
        val alertBottomDialog = builder.a()
        alertBottomDialog.setCanceledOnTouchOutside(false)
        alertBottomDialog.w = DeviceCodeLogUtils()
        // The show event is reported only when the host is DeviceVerifyCodeActivity, whose
        // commonParams supply the report parameters.
        activity.let { (it as? DeviceVerifyCodeActivity) }?.also { hostActivity ->
            ReportHelper.reportTraceEvent(true, ReportConstants.DEVICE_VER_CODE_DIALOG_SHOW, hostActivity.commonParams)
        }
        return alertBottomDialog
    }

    /**
     * Cancelling also ends the host activity, and its finish dismisses both dialogs.
     */
    override fun onCancel(dialog: DialogInterface) {
        (activity as? DeviceVerifyCodeActivity)?.finish()
    }

}
