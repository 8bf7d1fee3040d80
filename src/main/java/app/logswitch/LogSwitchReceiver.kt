/*
 * Tracks whether device logging is switched on by listening for two log-state broadcast actions
 * through one shared receiver. It keeps the latest state in isLogEnabled and copies it into
 * CommonUtils.isDebug after every broadcast. Updates only arrive after observeLogSwitch has
 * registered the receiver with a context.
 */
package app.logswitch

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.appcompat.widget.LogSwitchReceiverRegistration
import androidx.viewpager2.adapter.LogHelpers
import app.switchui.CommonUtils
import com.evmerel.account.base.data.AccountDialogUtils
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils
import com.vivo.ic.VLog

object LogSwitchReceiver {
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @JvmStatic
    fun observeLogSwitch(context: Context) {
        // Any exception raised while building the filter or registering is logged and swallowed,
        // so the caller is never told that registration failed.
        try {
            val logFilter = IntentFilter().apply {
                addAction("android.vivo.bbklog.action.CHANGED")
                addAction("com.mediatek.mtklogger.intent.action.LOG_STATE_CHANGED")
            }
            // From API 33 registration goes through LogSwitchReceiverRegistration.registerExportedReceiver; older releases use the plain
            // registerReceiver call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                LogSwitchReceiverRegistration.registerExportedReceiver(
                    context,
                    receiver,
                    logFilter
                )
            } else {
                context.registerReceiver(receiver, logFilter)
            }
        } catch (e: Exception) {
            VLog.e("VLogChangeReceiver", "observeLogSwitch", e)
        }
    }

    /**
     * A single receiver instance is shared by every registration made through observeLogSwitch.
     */
    @JvmField
    val receiver: BroadcastReceiver = ChangeReceiver()
    /**
     * Stays false until the first matching broadcast arrives.
     */
    @JvmField
    var isLogEnabled = false

    private class ChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            VLog.i("VLogChangeReceiver", "onReceive")
            // A broadcast without an action is ignored, and the debug flag is left untouched.
            val action = intent.action ?: return
            when (action) {
                "android.vivo.bbklog.action.CHANGED" -> {
                    val status = intent.getStringExtra("adblog_status")
                    LogHelpers.logValue("status: ", status, "VLogChangeReceiver")
                    // Only the exact string "on" enables logging; a missing extra gives null,
                    // which disables it.
                    isLogEnabled = "on" == status
                }
                "com.mediatek.mtklogger.intent.action.LOG_STATE_CHANGED" -> {
                    // A missing extra defaults to 0, which counts as disabled; any positive state
                    // enables logging.
                    val state = intent.getIntExtra("log_new_state", 0)
                    DeviceCodeLogUtils.logInfo(
                        state,
                        "log_new_state: ",
                        "VLogChangeReceiver"
                    )
                    isLogEnabled = state > 0
                }
            }

            // For an action that matches neither branch, the previous value is applied again.
            CommonUtils.isDebug = isLogEnabled
            AccountDialogUtils.logInfoWithFlag("log switch: ",
                "VLogChangeReceiver", CommonUtils.isDebug)
        }
    }
}
