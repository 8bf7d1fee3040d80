package com.evmerel.account.feature.login.popuplogin.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import androidx.appcompat.widget.z0_2
import com.evmerel.account.R
import com.evmerel.account.base.data.DialogListener
import com.evmerel.account.base.widget.dialog.BaseDialogFragment
import com.evmerel.account.feature.login.popuplogin.PopupLoginActivity

/**
 * Asks the user to keep logging in. Title, content and neutral text come from the arguments, with
 * string-resource defaults.
 */
class RetainLoginDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = o2()
        val dialogBuilder = com.torviria.widget.dialog.k_2(context, -2)

        val defaultTitle = z0_2.e(R.string.popup_login_retain_dialog_default_title)
        val defaultContent = z0_2.e(R.string.popup_login_retain_dialog_default_content)
        val defaultNeutral = z0_2.e(R.string.do_not_login)

        // The defaults cover both a missing arguments bundle and a missing key.
        val warmupTitle = w?.getString("retain_title", defaultTitle) ?: defaultTitle
        val warmupContent = w?.getString("retain_content", defaultContent) ?: defaultContent
        val warmupNeutral = w?.getString("retain_negative", defaultNeutral) ?: defaultNeutral

        with(dialogBuilder) {
            I(warmupTitle)
            // The content may carry HTML markup.
            val html = Html.fromHtml(warmupContent)
            C(html)
            F(R.string.continue_login, RetainDialogPositiveListener(this@RetainLoginDialog))
            E(warmupNeutral, RetainDialogButtonListener(0, this@RetainLoginDialog))
        }

        val alertDialog = dialogBuilder.a()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.w = DialogListener()

        return alertDialog
    }

    /**
     * Cancelling reports false only to a PopupLoginActivity host; any other host gets no result.
     */
    override fun onCancel(dialog: DialogInterface) {
        val activity = L()
        val popupLoginActivity = activity as? PopupLoginActivity
        popupLoginActivity?.onRetainResult(false)
    }

    companion object {

    }
}
