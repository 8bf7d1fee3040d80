/*
 * Shows an account-frozen alert as a dialog fragment whose text and mode come from its arguments.
 * showDialog writes "msgContent" and "canUnfreeze" into a Bundle and shows the fragment under the
 * caller's tag. onCreateDialog reads them back and builds one of two forms. With canUnfreeze true,
 * the message is passed as plain content with the unfreeze and cancel button strings. Otherwise
 * the message is parsed as HTML into an inflated title view whose links open a web page, and a
 * single button string is passed.
 */
package com.evmerel.account.feature.login.popuplogin.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.evmerel.account.R
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.widget.dialog.BaseDialogFragment
import com.evmerel.account.base.listener.LinkClickListener
import com.evmerel.account.function.web.BannerWebActivity
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog

class AccountFreezeDialog : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bundle = arguments
        // With no arguments the content is the empty string; a Bundle without the key gives null
        // content.
        val content = if (bundle != null) bundle.getString("msgContent") else ""
        // Missing arguments or a missing key count as false.
        val unfreeze = bundle?.getBoolean("canUnfreeze") ?: false

        // canUnfreeze true gives -2, false gives -1.
        val type = if (unfreeze) -2 else -1

        val builder = com.torviria.widget.dialog.k_2(requireActivity(), type).apply {
            H(R.string.verify_title_account_frozen)
            if (unfreeze) {
                C(content)
                F(R.string.verify_btn_unfrozen, VerifyDialogClickListener(this@AccountFreezeDialog, 0))
                D(R.string.cancel_btn, null)
            } else {
                // Inflated with no parent; the linked text goes into the tv_title TextView inside
                // it.
                val title: View = View.inflate(requireContext(), R.layout.accout_freeze_dialog_title, null)
                val titleView: TextView = title.findViewById(R.id.tv_title)
                // 63 is Html.FROM_HTML_MODE_COMPACT. A tapped link opens in the banner web page while
                // the activity exists, and null content passes null text.
                FunctionUtils.setLinkText(content?.let { Html.fromHtml(it, 63) }, titleView, BaseLib.getContext(), object : LinkClickListener {
                    override fun onLinkClick(url: String?) {
                        // activity is null once the fragment is detached, and the tapped link is
                        // then ignored.
                        activity?.let { BannerWebActivity.startWithUrl(it, url) }
                    }
                })
                J(title)
                F(R.string.globalization_dialog_button_text, null)
            }
        }

        return builder.a().apply {
            // Touches outside the dialog do not dismiss it.
            setCanceledOnTouchOutside(false)
        }
    }

    companion object {
        /**
         * Returns without showing when a fragment already sits under the tag, when the manager's
         * state is saved, or when the activity is finishing or destroyed, so repeated calls show
         * at most one dialog per tag.
         */
        fun showDialog(
            activity: androidx.fragment.app.FragmentActivity,
            fragmentManager: FragmentManager,
            tag: String,
            msg: String,
            canUnfreeze: Boolean
        ) {
            try {
                if (fragmentManager.findFragmentByTag(tag) != null || fragmentManager.isStateSaved || activity.isFinishing || activity.isDestroyed) {
                    return
                }
                val dialog = AccountFreezeDialog()
                val bundle = Bundle()
                bundle.putString("msgContent", msg)
                bundle.putBoolean("canUnfreeze", canUnfreeze)
                dialog.setArguments(bundle)
                val shown = if (dialog.isAdded()) null else dialog
                shown?.show(fragmentManager, tag)
            } catch (e: Exception) {
                VLog.e("LoginAccountFreezeDialog", "", e)
            }
        }
    }
}
