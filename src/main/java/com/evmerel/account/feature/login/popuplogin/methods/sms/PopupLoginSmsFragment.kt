/*
 * Runs the two-step SMS login inside a popup. It puts a phone-number child fragment into
 * R.id.fragment_frame and treats any child back-stack entry as a sign that the fragment tagged
 * "msgCodeFragment" is on screen. The permission, page-visibility, privacy-dialog and back-press
 * hooks each use that back-stack count to pick the current child, find it by tag and forward the
 * call. A missing tag, or a child that is not an AbsPopupLoginFragment, turns the forward into a
 * no-op. This class only adds the phone page, so the code page must be pushed with that tag and a
 * back-stack entry for the routing to reach it.
 */
package com.evmerel.account.feature.login.popuplogin.methods.sms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evmerel.account.R
import account.popuplogin.AbsPopupLoginFragment
import popuphost.Dismisser

class PopupLoginSmsFragment : AbsPopupLoginFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.popup_login_fragment_sms, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The phone page is added only on a fresh start. After recreation the child
        // FragmentManager restores it, and adding it again would stack a second copy under the
        // same tag. The host's own arguments Bundle is passed on as the child's arguments.
        if (savedInstanceState == null) {
            // 添加手机号页面（操作码 1：add）
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_frame, PopupLoginSmsPhoneFragment::class.java, arguments, "msgPhoneFragment")
                .commit()
        }
    }

    /**
     * Forwards to the fragment tagged "msgCodeFragment" while the back stack is not empty, otherwise to
     * "msgPhoneFragment". The page and privacy hooks below follow the same rule.
     */
    override fun onAllPermissionsGranted() {
        // The host's handling runs first, then the visible child is notified.
        super.onAllPermissionsGranted()
        if (childFragmentManager.backStackEntryCount > 0) {
            // 验证码页面
            val codeFragment =
                childFragmentManager.findFragmentByTag("msgCodeFragment") as? AbsPopupLoginFragment
            codeFragment?.onAllPermissionsGranted()
        } else {
            // 手机号页面
            val phoneFragment =
                childFragmentManager.findFragmentByTag("msgPhoneFragment") as? AbsPopupLoginFragment
            phoneFragment?.onAllPermissionsGranted()
        }
    }

    override fun handleBackPressed(): Boolean {
        // With a code page on the stack, the code fragment runs its own back handling first and
        // its return value is ignored. popBackStack then returns to the phone page; the pop is
        // queued rather than done at once, and true marks the press as consumed.
        if (childFragmentManager.backStackEntryCount > 0) {
            val codeFragment =
                childFragmentManager.findFragmentByTag("msgCodeFragment") as? AbsPopupLoginFragment
            codeFragment?.handleBackPressed()

            // 退回手机号页面
            childFragmentManager.popBackStack()

            return true
        }
        // On the phone page the press goes to the base class, and false is returned whatever super
        // does.
        super.handleBackPressed()
        return false
    }

    /**
     * Unlike the permission and privacy hooks, the page-visibility hooks forward without calling
     * super.
     */
    override fun onPageHidden() {
        if (childFragmentManager.backStackEntryCount > 0) {
            val codeFragment =
                childFragmentManager.findFragmentByTag("msgCodeFragment") as? AbsPopupLoginFragment
            codeFragment?.onPageHidden()
        } else {
            val phoneFragment =
                childFragmentManager.findFragmentByTag("msgPhoneFragment") as? AbsPopupLoginFragment
            phoneFragment?.onPageHidden()
        }
    }

    override fun onPageShown() {
        if (childFragmentManager.backStackEntryCount > 0) {
            val codeFragment =
                childFragmentManager.findFragmentByTag("msgCodeFragment") as? AbsPopupLoginFragment
            codeFragment?.onPageShown()
        } else {
            val phoneFragment =
                childFragmentManager.findFragmentByTag("msgPhoneFragment") as? AbsPopupLoginFragment
            phoneFragment?.onPageShown()
        }
    }

    override fun onPrivacyDialogAgree() {
        super.onPrivacyDialogAgree()
        if (childFragmentManager.backStackEntryCount > 0) {
            val codeFragment =
                childFragmentManager.findFragmentByTag("msgCodeFragment") as? AbsPopupLoginFragment
            codeFragment?.onPrivacyDialogAgree()
        } else {
            val phoneFragment =
                childFragmentManager.findFragmentByTag("msgPhoneFragment") as? AbsPopupLoginFragment
            phoneFragment?.onPrivacyDialogAgree()
        }
    }

    override fun onPrivacyDialogDisagree() {
        super.onPrivacyDialogDisagree()
        if (childFragmentManager.backStackEntryCount > 0) {
            val codeFragment =
                childFragmentManager.findFragmentByTag("msgCodeFragment") as? AbsPopupLoginFragment
            codeFragment?.onPrivacyDialogDisagree()
        } else {
            val phoneFragment =
                childFragmentManager.findFragmentByTag("msgPhoneFragment") as? AbsPopupLoginFragment
            phoneFragment?.onPrivacyDialogDisagree()
        }
    }
}
