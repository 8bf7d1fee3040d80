package com.evmerel.account.feature.login.popuplogin.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import account.login.BaseLoginActivity
import account.popuplogin.AbsPopupLoginFragment
import com.evmerel.account.R
import com.evmerel.account.base.utils.PrivacyUtils
import com.evmerel.account.base.widget.dialog.BaseDialogFragment
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupLoginOneKeyFragment
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PopupLoginPwdFragment
import com.evmerel.account.feature.login.popuplogin.methods.sms.PopupLoginSmsFragment
import com.evmerel.account.feature.login.web.QuestionForLoginActivity
import com.torviria.widget.sheet.VBottomSheetDialog
import popuphost.CustomTextUtils
import popuphost.DialogHostFragment

/**
 * The popup login sheet: a bottom sheet whose content shows one login method page (1 one-key,
 * 2 SMS, 3 password), first the one of the argument "defaultLoginMethodId". Closing it tells the
 * host activity.
 */
class LoginSheetDialog : BaseDialogFragment() {
    /** The login method page shown now; null before the first page is added. */
    var loginFragment: AbsPopupLoginFragment? = null
    lateinit var vBottomSheetDialog: VBottomSheetDialog
    /** Set once the sheet heights are pinned in landscape (SheetLayoutChangeListener). */
    var isHeightFixed = false
    private var loginMethod = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        vBottomSheetDialog = VBottomSheetDialog(requireActivity())
        vBottomSheetDialog.sheetConfig.title = CustomTextUtils.getCustomText(
            arguments?.getBundle("customTextConfig"), "login_title"
        ) ?: getString(R.string.popup_login_sheet_default_title)
        vBottomSheetDialog.setOnShowListener(FullscreenOnShowListener())
        return vBottomSheetDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(requireActivity())
        frame.id = R.id.fragment_frame
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vBottomSheetDialog.sheetConfig.contentView = view
        vBottomSheetDialog.setupContent()
        showLoginMethod(arguments?.getInt("defaultLoginMethodId", 2) ?: 2, Bundle())
    }

    /** Shows the page of the login method (1 one-key, 2 SMS, 3 password) with the extra values. */
    fun showLoginMethod(loginMethod: Int, extraBundle: Bundle) {
        val page: AbsPopupLoginFragment = when (loginMethod) {
            1 -> PopupLoginOneKeyFragment()
            3 -> PopupLoginPwdFragment()
            else -> PopupLoginSmsFragment()
        }
        val pageArguments = Bundle()
        arguments?.let(pageArguments::putAll)
        pageArguments.putAll(extraBundle)
        page.arguments = pageArguments
        childFragmentManager.beginTransaction().replace(R.id.fragment_frame, page).commitAllowingStateLoss()
        loginFragment = page
        this.loginMethod = loginMethod
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? DialogHostFragment)?.onLoginDialogDismiss()
    }

    companion object {
        /**
         * The help icon: without privacy agreement the privacy dialog shows instead; otherwise the
         * login questions page opens for the page shown (one-key "1", SMS "3", password "4").
         */
        @JvmStatic
        fun onHelpClicked(dialog: LoginSheetDialog) {
            val activity = dialog.activity ?: return
            if (!PrivacyUtils.isPrivacyAgreed()) {
                (activity as? BaseLoginActivity)?.showPrivacyPolicyDialog(false)
                return
            }
            QuestionForLoginActivity.launch(
                activity, when (dialog.loginMethod) {
                    1 -> "1"
                    3 -> "4"
                    else -> "3"
                }
            )
        }
    }
}
