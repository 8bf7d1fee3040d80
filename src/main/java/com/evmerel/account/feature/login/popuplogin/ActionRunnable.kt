/*
 * Packs one of two deferred actions into a Runnable. Each public constructor fixes the private
 * kind code and the matching target and argument. For kind 0, run reuses a LoginSheetDialog
 * already registered under the "loginDialog" tag, or else shows a new one carrying a copy of the
 * Bundle. It then stores the result in the activity's loginDialog field.
 */
package com.evmerel.account.feature.login.popuplogin

import android.os.Bundle
import com.evmerel.account.feature.login.popuplogin.dialog.LoginSheetDialog
import com.vivo.dynamiceffect.bean.VideoInfo
import com.vivo.dynamiceffect.playcontroller.PlayController
import com.vivo.ic.VLog

class ActionRunnable private constructor(
    val kind: Int,
    val target: Any,
    val argument: Any
) : Runnable {

    /**
     * Kind 0: run later casts target back to PopupLoginActivity and argument to Bundle, so the
     * pair must stay matched with this kind.
     */
    constructor(activity: PopupLoginActivity, arguments: Bundle) : this(0, activity, arguments)

    constructor(playController: PlayController, info: VideoInfo, unused: Int) : this(1, playController, info)

    override fun run() {
        // Every kind other than 0 takes the PlayController branch, so a new kind with its own
        // target type needs its own case or the casts there throw ClassCastException.
        when (kind) {
            0 -> {
                val activity = target as PopupLoginActivity
                val manager = activity.supportFragmentManager
                val bundle = argument as Bundle
                val fragment = manager.findFragmentByTag("loginDialog")
                var sheet: LoginSheetDialog? = null
                // A sheet already found under the tag is reused rather than shown again, so the
                // manager holds at most one sheet under that tag.
                if (fragment is LoginSheetDialog) {
                    sheet = fragment
                } else {
                    try {
                        // show commits a fragment transaction, which throws IllegalStateException
                        // after the state is saved; when any check fails, nothing is shown and
                        // sheet stays null.
                        val canShow = manager.findFragmentByTag("loginDialog") == null && !manager.isStateSaved && !activity.isFinishing && !activity.isDestroyed
                        val dialog = LoginSheetDialog()
                        val dialogArguments = Bundle()
                        // The copy keeps later changes to the caller's Bundle out of the dialog's
                        // arguments.
                        dialogArguments.putAll(bundle)
                        dialog.setArguments(dialogArguments)
                        val shown = if (!canShow || dialog.isAdded()) null else dialog
                        shown?.show(manager, "loginDialog")
                        sheet = shown
                    } catch (e: Exception) {
                        VLog.e("LoginSheetDialog", "exception found when showLoginSheetDialog.", e)
                    }
                }
                // Runs on every path, so loginDialog becomes null whenever nothing was found or
                // shown, replacing any earlier value.
                activity.loginDialog = sheet
            }
            else -> {
                val controller = target as PlayController
                if (controller.listener != null) {
                    val info = argument as VideoInfo
                    info.width
                    info.height
                }
            }
        }
    }
}
