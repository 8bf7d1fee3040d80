package account.dialog

import com.evmerel.account.base.utils.AccountUtils
import com.evmerel.account.base.widget.dialog.DialogHelper
import app.navigation.BannerWebNavigator
import listener.LinkClickListener

class PermissionResultListener(val fragment: PrivacyDialogFragment, val showDialog: Boolean) : LinkClickListener {
    override fun onLinkClick(result: String) {
        // Repeated rapid clicks are ignored.
        if (!AccountUtils.isNotRapidClick()) {
            return
        }
        // The "permission" link notifies the listener, calls c3 and stops. Any other result is
        // opened as a link.
        if ("permission" == result) {
            if (fragment.listener != null) {
                fragment.listener?.onPermissionGranted()
            }
            fragment.c3()
            return
        }
        if (showDialog) {
            DialogHelper.postDelayedOnMain(PrivacyDialogFragment.PrivacyLinkClickAction(fragment, result))
        } else {
            BannerWebNavigator.openBannerWeb(fragment.L(), result)
        }
    }

}
