/*
 * Ties the popup one-key presenter to the verify service. On connect it saves the binder as the
 * presenter's listener, adds the presenter's state callback and may start one-key login at once.
 * On disconnect it removes that callback and clears the listener.
 */
package com.evmerel.account.feature.login.popuplogin.methods.onekey

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.evmerel.account.base.utils.PrivacyUtils
import onekey.verify.BaseOneKeyVerifyService
import java.util.HashMap

class OneKeyServiceConnection(private val presenter: PopupLoginOneKeyPresenter) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        val serviceBinder = service as BaseOneKeyVerifyService.ServiceBinder
        val presenter = presenter
        presenter.listener = serviceBinder
        if (serviceBinder != null) {
            serviceBinder.addCallback(presenter.serviceStateCallback)
        }
        // Login starts right away only if the fragment exists, has not yet asked to log in, is
        // showing the keyboard and privacy is agreed; otherwise connecting just registers the
        // callback.
        val fragment = presenter.fragment
        if (fragment != null && !fragment.loginRequested &&
            fragment.isKeyboardShowing() && PrivacyUtils.isPrivacyAgreed()) {
            val p = fragment.presenter
            if (p != null) {
                p.startOneKeyLogin(
                    fragment.currentSimId,
                    fragment.phoneNumbers,
                    fragment.getCommonParams(),
                    fragment.buildRequest(HashMap<String, String>()),
                    fragment.isSimFailed(fragment.currentSimId)
                )
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Uses the stored binder, not the callback argument, to undo the registration.
        val serviceBinder = presenter.listener
        if (serviceBinder != null) {
            serviceBinder.removeCallback(presenter.serviceStateCallback)
        }
        presenter.listener = null
    }
}
