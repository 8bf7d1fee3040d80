/*
 * Routes a view click to one of two targets, chosen by the kind code. Kind 0 treats the target as
 * a PhoneInputPage and, unless the click follows the previous one too quickly, tells its extra
 * callbacks that the timer finished. Any other kind treats the target as a
 * VerifyOrganizerPwdDialog and asks its view model to verify the typed password.
 */
package app.login.ui

import android.view.View
import app.account.ui.BaseLoginActivity
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.feature.info.ui.dialog.VerifyOrganizerPwdDialog

class ClickListener(val kind : Int , val target : Any ) : View.OnClickListener {
    override fun onClick(view : View?) {
        when(kind) {
            0 -> {
                // The target must match the kind: a target that is not a PhoneInputPage here, or
                // not a VerifyOrganizerPwdDialog below, makes the cast throw ClassCastException.
                with(target as PhoneInputPage) {
                    if (FunctionUtils.isNotRapidClick()) {
                        (extra as BaseAccountFragment.ActionCallbacks).onTimerFinished()
                    }
                }
            }
            else -> {
                with(target as VerifyOrganizerPwdDialog) {
                    // The password is checked only when the host activity is a BaseLoginActivity; otherwise the
                    // click does nothing.
                    if (activity is BaseLoginActivity) {
                        viewModel.verifyPassword(
                            activity as BaseLoginActivity ,
                            binding.dialogPwd.text
                        )
                    }
                }
            }
        }
    }
}
