/*
 * Runs the two-step device code flow in a transparent, undimmed activity. After a short delay it
 * shows DeviceCodeRequestDialog using content from the intent, and showDeviceCodeDialog later
 * replaces that with DeviceCodeShowDialog. Both dialogs are held in fields and tracked by fragment
 * tag, and after recreation they are picked up again by tag so they are not added twice. Every
 * failure to show a dialog calls finish, which dismisses any open dialog and waits 300 ms before
 * the activity really closes.
 */
package com.evmerel.account.function.captcha.devicecode

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.account.ui.BaseLoginActivity
import com.evmerel.account.R
import com.evmerel.account.base.utils.FunctionUtils
import com.vivo.ic.VLog
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [设备码认证:
 *  先弹出询问是否允许使用本账号设备认证的对话框, 之后弹出展示设备码的对话框]
 */
class DeviceVerifyCodeActivity : BaseLoginActivity() {
    /**
     * These are set when a dialog is shown or restored; null means no dialog of that kind is
     * attached.
     */
    var requestDialog: DeviceCodeRequestDialog? = null
    var showDialog: DeviceCodeShowDialog? = null
    companion object {
        /**
         * Holds the current instance weakly so the static field does not keep a destroyed activity
         * alive; it is set on creation and cleared in onDestroy.
         */
        var activeInstance: WeakReference<DeviceVerifyCodeActivity>? = null
    }

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        window.setDimAmount(0.0f)
        VLog.i("DeviceVerifyCodeActivity", "onActivityCreate")
        // After recreation the fragment manager has already restored any dialogs, so they are
        // looked up by tag rather than created again.
        requestDialog = supportFragmentManager.findFragmentByTag("deviceCodeRequestDialog") as? DeviceCodeRequestDialog?
        showDialog = supportFragmentManager.findFragmentByTag("deviceCodeShowDialog") as? DeviceCodeShowDialog?
        activeInstance = WeakReference(this)
        val fromNotification = intent?.getBooleanExtra("fromNotification", false)
        // A new request dialog is scheduled only when neither dialog already exists.
        if(requestDialog == null && showDialog == null) {
            // The wait is 1000 ms when the activity was opened from a notification and 300 ms
            // otherwise.
            val delayTime = if(fromNotification == true) 1000L else 300L
            VLog.i("DeviceVerifyCodeActivity", "showDialog")
            lifecycleScope.launch {
                delay(delayTime)
                intent?.getBundleExtra("deviceCodeBundle")?.also { bundle ->
                    requestDialog = bundle.getString("requestDialogContent")?.let { content ->
                        try {
                            val fragmentManager =  supportFragmentManager
                            // Showing is skipped if a dialog with this tag already exists, the
                            // fragment manager has saved its state, or the activity is ending; in
                            // each case the result is null.
                            val dialog = if (fragmentManager.findFragmentByTag("deviceCodeRequestDialog") != null || fragmentManager.isStateSaved || isFinishing || isDestroyed) {
                                null
                            } else {
                                 DeviceCodeRequestDialog().apply {
                                    arguments = Bundle().also { args ->
                                        args.putString("content", content)
                                    }
                                }
                            }
                            dialog?.showDialog(fragmentManager, "deviceCodeRequestDialog")
                            dialog
                        }catch (e: Exception) {
                            VLog.e("DeviceCodeRequestDialog","showRequestDialog", e)
                            null
                        }

                    }
                    VLog.i("DeviceVerifyCodeActivity", "deviceCodeRequestDialog:  $requestDialog")
                    // A missing content string, a skipped show or a caught exception all leave
                    // null, and the activity then ends.
                    if (requestDialog == null) {
                        finish()
                    }
                }
            }
        }
        FunctionUtils.clearDimBehind(this)
    }

    /**
     * The transparent theme is set after the base theme so that it takes precedence.
     */
    override fun applyTheme() {
        super.applyTheme()
        setTheme(R.style.Theme_Account_Transparent)
    }

    override fun finish() {
        // Both dialogs are dismissed first, then the real finish runs 300 ms later on the main
        // thread.
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                requestDialog?.dismissDialog()
                showDialog?.dismissDialog()
                delay(300L)
                super@DeviceVerifyCodeActivity.finish()
            }
        }
    }

    /**
     * Dismisses the request dialog, waits 300 ms, then shows the code dialog with the key,
     * timestamp and time step as its arguments.
     */
    fun showDeviceCodeDialog(key: String, timeStamp: Long?, timeStep: Int) {
        requestDialog?.dismissDialog()
        VLog.i("DeviceVerifyCodeActivity", "showDeviceCodeDialog")
        lifecycleScope.launch {
            delay(300L)
            val fragmentManager = supportFragmentManager
            showDialog = try {
                val dialog = if (fragmentManager.findFragmentByTag("deviceCodeShowDialog") != null || fragmentManager.isStateSaved || isFinishing || isDestroyed) {
                    null
                } else {
                    val args = Bundle().apply {
                        putString("deviceCodeKey", key)
                        // The timestamp is stored as text; a null timeStamp becomes the text
                        // "null", which DeviceCodeShowDialog cannot parse, so it falls back to its
                        // base dialog.
                        putString("serverTimeStamp", timeStamp.toString())
                        putInt("timeStep", timeStep)
                    }
                    DeviceCodeShowDialog().apply {
                        arguments = args
                    }
                }
                dialog?.showDialog(fragmentManager, "deviceCodeShowDialog")
                dialog
            }catch (e: Exception) {
                VLog.e("DeviceCodeShowDialog","", e)
                null
            }
            // If the code dialog could not be shown, the activity ends rather than staying open
            // with no visible UI.
            if (showDialog == null) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static reference so that it no longer points at this destroyed activity.
        activeInstance = null
    }

}
