/*
 * Builds a privacy-consent dialog from an inflated layout whose text carries formatted links, with
 * agree and disagree buttons wired to listener objects that each receive this fragment. onAttach
 * keeps the host context as the listener when it implements PrivacyDialogListener. onCreateDialog
 * builds and configures the dialog, and onStart later styles its positive button. When the host is
 * in setup wizard on a qualifying ROM, the window type is raised to an application overlay.
 * PrivacyLinkClickAction opens a given URL in a web page from this fragment's activity.
 */
package account.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowManager
import app.account.ui.BaseDialogActivity
import app.navigation.BannerWebNavigator
import com.evmerel.account.R
import com.evmerel.account.base.utils.AccessibilityUtils
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.GeneralUtils
import com.evmerel.account.base.utils.SafeRunnable
import com.evmerel.account.base.widget.ClickableSpanTextView
import com.evmerel.account.base.widget.dialog.BaseDialogFragment
import com.evmerel.account.feature.info.ui.dialog.DialogButtonListener
import com.torviria.widget.dialog.i_2
import com.torviria.widget.dialog.k_2
import com.vivo.ic.BaseLib

class PrivacyDialogFragment : BaseDialogFragment() {
    /**
     * Set by onAttach only when the host implements PrivacyDialogListener; otherwise it stays null
     * unless assigned from outside.
     */
    @JvmField
    var listener: PrivacyDialogListener? = null

    interface PrivacyDialogListener {
        fun onPrivacyRequireRetry()
        fun onPrivacyDialogCancel()
        fun reportRegisterPrivacyClick()
    }

    override fun onStart() {
        super.onStart()
        // The safe cast leaves vDialog null when the dialog is not an i_2, and that null is what
        // gets passed on.
        val vDialog: i_2? = if (dialog is i_2) dialog as i_2 else null
        GeneralUtils.applyButtonStyle(vDialog?.g(AlertDialog.BUTTON_POSITIVE))
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        if (activity is PrivacyDialogListener) {
            this.listener = activity
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = k_2(
            activity, -2
        )
        val view = View.inflate(activity, R.layout.no_register_privacy_dialog, null)
        val dialogText =
            view.findViewById<View>(R.id.no_reg_privacy_text) as ClickableSpanTextView
        val dialogActivity = activity as? BaseDialogActivity
        // The nickname is null when the host is not a BaseDialogActivity. isGuard needs both
        // checks to hold, and it drives both the overlay window type and the link listener below.
        val isGuard = FunctionUtils.isInSetupWizard(dialogActivity?.nickname)
                && FunctionUtils.isRom13OrAbove()
        // String.format fills the resource's placeholders with two URLs and "permission". The HTML
        // result becomes link text whose clicks go through PermissionResultListener, given this
        // fragment and isGuard.
        FunctionUtils.setLinkText(
            Html.fromHtml(
                String.format(
                    getString(R.string.no_register_dialog_text),
                    "https://accounts.example/usrprd/v5/pro/regpro",
                    "https://accounts.example/protocal/v5/privacy",
                    "permission"
                )
            ),
            dialogText,
            BaseLib.getContext(),
            PermissionResultListener(this, isGuard)
        )
        // A transparent highlight keeps a tapped link from painting a pressed background behind
        // its span.
        dialogText.highlightColor = resources.getColor(R.color.transparent)
        dialogText.applyThemeColor()
        dialogBuilder.J(view)
        dialogBuilder.F(R.string.agree_btn, DialogCallbackClickListener(this))
        dialogBuilder.D(
            R.string.disagree, DialogButtonListener(
                this, 1
            )
        )
        val dialog = dialogBuilder.a()
        // create() builds the dialog before the window, focus and key settings below are applied
        // to it.
        dialog.create()
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        if (isGuard && window != null) {
            // TYPE_APPLICATION_OVERLAY lets the dialog draw above other application windows while
            // the setup wizard is in front.
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        }
        if (FunctionUtils.sMIsTalkbackEnable) {
            AccessibilityUtils.requestDialogFocus(dialog)
        }
        dialog.setOnKeyListener(PermissionDialogKeyListener())

        // Use the system menu animation when the ROM provides it
        try {
            // getIdentifier returns 0 when the resource does not exist, so animId > 0 skips the
            // animation there. Exceptions are swallowed so the dialog is still returned.
            val animId = resources.getIdentifier(
                "vivo:style/Animation.Vigour.Menu", null, null
            )
            if (animId > 0 && window != null) {
                window.setWindowAnimations(animId)
            }
        } catch (e: Exception) {
        }
        return dialog
    }

    /**
     * Runs through SafeRunnable.safeRun. It reads fragment.activity at click time, not at
     * construction.
     */
    class PrivacyLinkClickAction(
        private val fragment: PrivacyDialogFragment,
        private val url: String
    ) : SafeRunnable() {
        override fun safeRun() {
            BannerWebNavigator.openBannerWeb(fragment.activity, url)
        }
    }
}
