/*
 * Keeps the popup login screen's state in a ViewModel so that it outlives the activity through
 * configuration changes. It holds session and request identifiers, the phone number and
 * verification code, agreement, loading and retention flags, retry and error values, and up to
 * four presenters. When the ViewModel is cleared, onCleared detaches each presenter that was
 * assigned.
 */
package com.evmerel.account.feature.login.popuplogin

import androidx.lifecycle.ViewModel
import app.ui.listeners.BasePresenter
import com.evmerel.account.feature.login.presenter.LoginMsgVerifyPresenter
import com.evmerel.account.feature.login.presenter.LoginPresenter

class PopupLoginViewModel : ViewModel() {
    /**
     * Insertion-ordered, holds no duplicates and accepts null entries.
     */
    val observers = LinkedHashSet<Any?>()

    var sessionId: String? = null
    @JvmField
    var loginAccount: String? = null
    var requestId: String? = null
    var phoneNumber: String? = null
    var isAgreed: Boolean = false
    var isFromThirdParty: Boolean = false
    var verifyCode: String? = null
    var retryCount: Int? = null
    @JvmField
    var isLoading: Boolean = false
    @JvmField
    var loginToken: String? = null
    var lastRequestTime: Long? = null
    var errorCode: Int? = null
    var isRetained: Boolean = false

    var accountPresenter: BasePresenter? = null
    var msgVerifyPresenter: LoginMsgVerifyPresenter? = null
    var msgVerifyPresenterBackup: LoginMsgVerifyPresenter? = null
    var loginPresenter: LoginPresenter? = null

    /**
     * Every presenter gets initViewIfPresent(null) (detach) here, and the safe calls skip presenters that were
     * never assigned.
     */
    public override fun onCleared() {
        accountPresenter?.initViewIfPresent(null)
        msgVerifyPresenter?.initViewIfPresent(null)
        msgVerifyPresenterBackup?.initViewIfPresent(null)
        loginPresenter?.initViewIfPresent(null)
    }
}
