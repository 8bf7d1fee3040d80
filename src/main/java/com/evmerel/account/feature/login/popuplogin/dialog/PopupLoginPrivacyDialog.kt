/*
 * Asks the user to agree to the privacy terms in a dialog fragment that is shown only through
 * Launcher, which refuses invalid activity states and duplicates. The answer is posted as a
 * fragment result with a Boolean "agreed", which a listener such as CallbackAdapter receives. Both
 * dialog buttons get a listener holding this dialog instance.
 */
package com.evmerel.account.feature.login.popuplogin.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import logging.AppLog

import com.evmerel.account.R
import com.evmerel.account.base.widget.dialog.BaseDialogFragment
import com.evmerel.account.feature.login.popuplogin.widget.CommonPrivacyView
import com.torviria.widget.dialog.VDialogBuilder as DialogBuilder
import com.vivo.ic.VLog

class PopupLoginPrivacyDialog : BaseDialogFragment() {

    /**
     * The only shown way to open the dialog, and it guards against each case in which show could
     * fail or duplicate it.
     */
    object Launcher {
        @JvmStatic
        fun show(activity: FragmentActivity, fragmentManager: FragmentManager) {
            // Showing a dialog on a finishing or destroyed activity, or once the state is saved, is
            // skipped.
            if (activity.isFinishing || activity.isDestroyed || fragmentManager.isStateSaved) {
                VLog.w("PopupLoginPrivacyDialog", "Cannot show dialog: invalid state")
                return
            }

            // Checking the tag keeps one copy per fragment manager, so repeated calls while the
            // dialog is up do nothing.
            if (fragmentManager.findFragmentByTag("PopupPrivacyDialog") != null) {
                VLog.w("PopupLoginPrivacyDialog", "Dialog with tag PopupPrivacyDialog already exists")
                return
            }

            try {
                PopupLoginPrivacyDialog().show(fragmentManager, "PopupPrivacyDialog")
            } catch (e: IllegalStateException) {
                VLog.e("PopupLoginPrivacyDialog", "Failed to show dialog", e)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = DialogBuilder(activity, -2)
        builder.setTitle(getString(R.string.popup_login_dialog_title))
        val view = View.inflate(activity, R.layout.check_privacy_dialog, null)
        val privacyTv: CommonPrivacyView =
                view.findViewById(R.id.check_privacy_text)
        privacyTv.setCheckPrivacy(1)
        privacyTv.setTextColor(privacyTv.resources.getColor(R.color.textColorPrimary))
        builder.setView(view)
        // Each listener keeps a reference to this fragment, so the buttons act on this same
        // instance.
        builder.setPositiveButton(R.string.vivo_privacy_protocol_agree, PrivacyPositiveListener(this))
        builder.setNegativeButton(R.string.cancel_btn, PrivacyNegativeListener(this))
        // Throws NullPointerException if the builder returns no dialog.
        return builder.create()!!
    }

    fun setPrivacyResult(agreed: Boolean) {
        AppLog.debug("PopupLoginPrivacyDialog", "Setting privacy result: $agreed")
        val result = Bundle(1)
        result.putBoolean("agreed", agreed)
        // Uses the same request key and "agreed" extra that CallbackAdapter.onFragmentResult reads. Nothing is
        // sent once the dialog has no activity.
        activity?.supportFragmentManager?.setFragmentResult("privacy_dialog_request", result)
    }
}
