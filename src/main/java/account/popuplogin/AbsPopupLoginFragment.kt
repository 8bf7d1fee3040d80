/*
 * Base class for the pages of the popup login flow. It reads the caller's arguments, shares one
 * PopupLoginViewModel scoped to the host activity, and gives subclasses helpers that reach the
 * host. Each helper casts activity to BaseLoginActivity or DialogHostFragment and does nothing
 * when the cast fails or the fragment is detached. When an account is already logged in, onCreate
 * calls finish and returns early, leaving viewModel and the argument fields unset. The open hooks
 * default to doing nothing or, for handleBackPressed, returning false.
 */
package account.popuplogin

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.account.ui.BaseLoginActivity
import app.account.ui.PermissionCheckActivity
import app.base.fragment.BaseFragment
import app.switchui.CommonUtils
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.data.config.AccountConfig
import com.evmerel.account.base.utils.PrivacyUtils
import com.evmerel.account.base.widget.textview.BBKAccountEditTextView
import com.evmerel.account.feature.login.popuplogin.PopupLoginViewModel
import popuphost.DialogHostFragment
import loginhost.FragmentViewUtils

abstract class AbsPopupLoginFragment : BaseFragment() {
    lateinit var viewModel: PopupLoginViewModel

    var fromContext: String? = null

    @JvmField
    var loginPkgName: String? = null

    var fromDetail: String? = null

    companion object {
        @JvmStatic
        fun setFloatKeyboardMode(view: BBKAccountEditTextView?) {
            if (view != null) {
                try {
                    val inputExtras: Bundle = view.getInputExtras(true)
                    inputExtras.putInt("keyboard_mode_float", 1)
                } catch (e: Exception) {
                }
            }
        }
    }

    fun showPrivacyPolicyDialog(show: Boolean) {
        val activityIfAttached = activity
        val baseLoginActivity = activityIfAttached as? BaseLoginActivity
        baseLoginActivity?.showPrivacyPolicyDialog(show)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (BBKAccountManager.getInstance().isLogin) {
            finish()
            return
        }
        val componentActivity: ComponentActivity = requireActivity()
        // Scoped to the activity, so every popup login page in the same activity shares one view
        // model.
        viewModel = ViewModelProvider(componentActivity).get(PopupLoginViewModel::class.java)
        fromContext = arguments?.getString("fromcontext")
        loginPkgName = arguments?.getString("loginpkgName")
        fromDetail = arguments?.getString("fromDetail")
    }

    /**
     * extraBundle defaults to a new empty Bundle, and nothing happens unless the activity is a
     * DialogHostFragment.
     */
    fun sendToHost(what: Int, extraBundle: Bundle = Bundle()) {
        val activityIfAttached = activity
        val dialogHostFragment = activityIfAttached as? DialogHostFragment
        dialogHostFragment?.showLoginMethod(what, extraBundle)
    }

    suspend fun awaitKeyboard() {
        FragmentViewUtils.awaitKeyboard(activity, view)
    }

    fun shouldShowPrivacy(): Boolean {
        // Without customControlConfig the privacy text shows, and a config without show_privacy
        // also defaults to true.
        val bundle = arguments?.getBundle("customControlConfig") ?: return true
        return bundle.getBoolean("show_privacy", true)
    }

    fun showHostVerify() {
        val activityIfAttached = activity
        val dialogHostFragment = activityIfAttached as? DialogHostFragment
        dialogHostFragment?.dismissSheetDialog()
    }

    fun shouldCheckPrivacy(): Boolean {
        // Defaults the opposite way to shouldShowPrivacy: a missing config or key means no privacy
        // check.
        val bundle = arguments?.getBundle("customControlConfig") ?: return false
        return bundle.getBoolean("show_check_privacy", false)
    }

    open fun onAllPermissionsGranted() {
        CommonUtils.logByMode("AbsPopupLoginFragment", "onAllPermissionGranted: $this")
        // Remote config is refreshed only after privacy is agreed, and the call passes a null
        // argument.
        if (PrivacyUtils.isPrivacyAgreed()) {
            AccountConfig.getInstance().updateConfigByRemote(null)
        }
    }

    fun hideInputKeyboard() {
        CommonUtils.logByMode("AbsPopupLoginFragment", "do hideInputKeyboard")
        val activityIfAttached = activity
        // Returns early when nothing in this view has focus; otherwise the keyboard is hidden
        // using the focused view's window token and that view loses focus.
        val focusView = view?.findFocus() ?: return
        val inputMethodManager = activityIfAttached?.getSystemService("input_method") as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(focusView.windowToken, 0)
        focusView.clearFocus()
    }

    fun isAllPermissionGranted(): Boolean {
        val activityIfAttached = activity
        // Only a BaseLoginActivity host is used as the PermissionCheckActivity; any other host, or
        // none, gives false.
        val permissionCheckActivity: PermissionCheckActivity? =
            if (activityIfAttached is BaseLoginActivity) activityIfAttached else null
        return permissionCheckActivity?.isAllPermissionGranted() ?: false
    }

    fun isKeyboardShowing(): Boolean {
        val showing = FragmentViewUtils.isKeyboardShowing(activity, view)
        CommonUtils.logByMode("AbsPopupLoginFragment", "isKeyboardShowing: $showing")
        return showing
    }

    fun notifyHostKeyboardChanged() {
        val activityIfAttached = activity
        val baseLoginActivity = activityIfAttached as? BaseLoginActivity
        baseLoginActivity?.onAgree()
    }

    open fun handleBackPressed(): Boolean {
        CommonUtils.logByMode("AbsPopupLoginFragment", "onBackPressed: $this")
        // Returning false means this page did not consume the back press.
        return false
    }

    open fun onPageHidden() {
    }

    open fun onPageShown() {
    }

    open fun onPrivacyDialogAgree() {
        CommonUtils.logByMode("AbsPopupLoginFragment", "onPrivacyDialogAgree: $this")
    }

    open fun onPrivacyDialogDisagree() {
        CommonUtils.logByMode("AbsPopupLoginFragment", "onPrivacyDialogDisAgree: $this")
    }

    /** The register privacy popup was agreed. */
    open fun onPrivacyPopupAgree() {
    }

    /** The register privacy popup was refused. */
    open fun onPrivacyPopupDisagree() {
    }

    override fun onResume() {
        super.onResume()
        // Passes GONE to the host's updateBackState on every resume, including the first.
        setHostVisibility(View.GONE)
    }

    fun setHostVisibility(visibility: Int) {
        val activityIfAttached = activity
        val dialogHostFragment = activityIfAttached as? DialogHostFragment
        dialogHostFragment?.updateBackState(visibility)
    }

    fun dismissHostDialog() {
        val activityIfAttached = activity
        val baseLoginActivity = activityIfAttached as? BaseLoginActivity
        // Asks a BaseLoginActivity host to show the register privacy dialog, passing the current
        // activity.
        baseLoginActivity?.showRegisterPrivacyDialog(activity)
    }
}
