package com.evmerel.account.feature.login.popuplogin.methods.sms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.BackStackRecord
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
        // Runs only on first creation. When state is restored, the frame is not filled again here,
        // so no second phone page is added.
        if (savedInstanceState == null) {
            // 添加手机号页面（操作码 1：add）
            val transaction = BackStackRecord(S())
            transaction.g(R.id.fragment_frame, transaction.c(PopupLoginSmsPhoneFragment::class.java, w),
                "msgPhoneFragment", 1)
            transaction.e(false)
        }
    }

    /**
     * Forwards to the fragment tagged "msgCodeFragment" while S().A() is above zero, otherwise to
     * "msgPhoneFragment". The page and privacy hooks below follow the same rule.
     */
    override fun n1() {
        super.n1()
        if (S().A() > 0) {
            // 验证码页面
            val codeFragment =
                S().y("msgCodeFragment") as? AbsPopupLoginFragment
            codeFragment?.n1()
        } else {
            // 手机号页面
            val phoneFragment =
                S().y("msgPhoneFragment") as? AbsPopupLoginFragment
            phoneFragment?.n1()
        }
    }

    /**
     * Returns true only on the code-page branch, and super.handleBackPressed() is then not called.
     */
    override fun handleBackPressed(): Boolean {
        if (S().A() > 0) {
            val codeFragment =
                S().y("msgCodeFragment") as? AbsPopupLoginFragment
            codeFragment?.handleBackPressed()

            // 退回手机号页面
            S().s(S().j_2(-1, 0), false)

            // This branch also dismisses the host with animation when the activity implements
            // Dismisser. Other activities stay open.
            val activity = L()
            if (activity is Dismisser) {
                activity.dismiss(animate = true)
            }

            return true
        }
        // On the phone page the result of super is ignored and false is always returned.
        super.handleBackPressed()
        return false
    }

    override fun onPageHidden() {
        if (S().A() > 0) {
            val codeFragment =
                S().y("msgCodeFragment") as? AbsPopupLoginFragment
            codeFragment?.onPageHidden()
        } else {
            val phoneFragment =
                S().y("msgPhoneFragment") as? AbsPopupLoginFragment
            phoneFragment?.onPageHidden()
        }
    }

    override fun onPageShown() {
        if (S().A() > 0) {
            val codeFragment =
                S().y("msgCodeFragment") as? AbsPopupLoginFragment
            codeFragment?.onPageShown()
        } else {
            val phoneFragment =
                S().y("msgPhoneFragment") as? AbsPopupLoginFragment
            phoneFragment?.onPageShown()
        }
    }

    override fun onPrivacyDialogAgree() {
        super.onPrivacyDialogAgree()
        if (S().A() > 0) {
            val codeFragment =
                S().y("msgCodeFragment") as? AbsPopupLoginFragment
            codeFragment?.onPrivacyDialogAgree()
        } else {
            val phoneFragment =
                S().y("msgPhoneFragment") as? AbsPopupLoginFragment
            phoneFragment?.onPrivacyDialogAgree()
        }
    }

    override fun onPrivacyDialogDisagree() {
        super.onPrivacyDialogDisagree()
        if (S().A() > 0) {
            val codeFragment =
                S().y("msgCodeFragment") as? AbsPopupLoginFragment
            codeFragment?.onPrivacyDialogDisagree()
        } else {
            val phoneFragment =
                S().y("msgPhoneFragment") as? AbsPopupLoginFragment
            phoneFragment?.onPrivacyDialogDisagree()
        }
    }
}
