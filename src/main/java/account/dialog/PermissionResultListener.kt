/*
 * Handles link clicks from PrivacyDialogFragment. The "permission" result calls the fragment
 * listener's onPrivacyRequireRetry and dismisses the fragment. Any other result is opened as a web
 * link: it is posted through DialogHelper as a PrivacyLinkClickAction when showDialog is set, or
 * opened directly otherwise.
 */
package account.dialog

import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.widget.dialog.DialogHelper
import app.navigation.BannerWebNavigator
import com.evmerel.account.base.listener.LinkClickListener

class PermissionResultListener(val fragment: PrivacyDialogFragment, val showDialog: Boolean) : LinkClickListener {
    override fun onLinkClick(result: String) {
        // Clicks judged rapid are dropped.
        if (!FunctionUtils.isNotRapidClick()) {
            return
        }
        // The "permission" link notifies the listener, dismisses the dialog and stops. Any other result is
        // opened as a link.
        if ("permission" == result) {
            if (fragment.listener != null) {
                fragment.listener?.onPrivacyRequireRetry()
            }
            fragment.dismiss()
            return
        }
        if (showDialog) {
            DialogHelper.postDelayedOnMain(PrivacyDialogFragment.PrivacyLinkClickAction(fragment, result))
        } else {
            BannerWebNavigator.openBannerWeb(fragment.activity, result)
        }
    }

}
