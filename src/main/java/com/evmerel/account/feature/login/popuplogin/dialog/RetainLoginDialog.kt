/*
 * Shows a dialog asking the user whether to continue logging in. Its title, content and negative
 * text come from the "retain_title", "retain_content" and "retain_negative" arguments, falling
 * back to string defaults. The buttons go to RetainDialogPositiveListener and
 * RetainDialogButtonListener. Cancelling closes a PopupLoginActivity host through its cancel
 * callback.
 */
package com.evmerel.account.feature.login.popuplogin.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import androidx.appcompat.widget.RequestTextHelpers
import com.evmerel.account.R
import com.evmerel.account.base.data.AccountDialogUtils
import com.evmerel.account.base.widget.dialog.BaseDialogFragment
import com.evmerel.account.feature.login.popuplogin.PopupLoginActivity

class RetainLoginDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()
        val dialogBuilder = com.torviria.widget.dialog.k_2(context, -2)

        val defaultTitle = RequestTextHelpers.appString(R.string.popup_login_retain_dialog_default_title)
        val defaultContent = RequestTextHelpers.appString(R.string.popup_login_retain_dialog_default_content)
        val defaultNeutral = RequestTextHelpers.appString(R.string.do_not_login)

        // Bundle.getString with a default also returns the default for a key mapped to null, so
        // the elvis matters only when arguments itself is null.
        val warmupTitle = arguments?.getString("retain_title", defaultTitle) ?: defaultTitle
        val warmupContent = arguments?.getString("retain_content", defaultContent) ?: defaultContent
        val warmupNeutral = arguments?.getString("retain_negative", defaultNeutral) ?: defaultNeutral

        with(dialogBuilder) {
            I(warmupTitle)
            // The content may carry HTML markup; it is shown as its plain text.
            val html = Html.fromHtml(warmupContent)
            C(html.toString())
            F(R.string.continue_login, RetainDialogPositiveListener(this@RetainLoginDialog))
            E(warmupNeutral, RetainDialogButtonListener(0, this@RetainLoginDialog))
        }

        val alertDialog = dialogBuilder.a()
        // Outside touches do not dismiss it, but back still cancels it and reaches onCancel.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.w = AccountDialogUtils()

        return alertDialog
    }

    /**
     * Cancelling ends a PopupLoginActivity host with the login-cancel callback; other hosts stay.
     */
    override fun onCancel(dialog: DialogInterface) {
        val activity = activity
        val popupLoginActivity = activity as? PopupLoginActivity
        popupLoginActivity?.finishActivityWithCancelCallback(false)
    }

    companion object {

    }
}
