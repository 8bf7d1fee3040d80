/*
 * Logs the keyboard's bottom inset for the login sheet and passes the navigation-bar insets to
 * InsetsChecks.requireInsets, returning the insets unchanged. WindowInsets.Type and
 * getInsets(type) exist only from Android 11.
 */
package com.evmerel.account.feature.login.popuplogin.dialog

import android.view.View
import android.view.WindowInsets
import androidx.lifecycle.InsetsChecks
import app.switchui.CommonUtils

class SheetInsetsListener : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        val navigationBarInsets = insets.getInsets(WindowInsets.Type.navigationBars())
        logging.LogUtils.d("LoginSheetDialog", "WindowInsetsListener, ime bottom: ${insets.getInsets(WindowInsets.Type.ime()).bottom}")
        InsetsChecks.requireInsets(navigationBarInsets)
        return insets
    }
}
