/*
 * Drives a two-step pull-up check and publishes each outcome into a single MutableStateFlow of
 * UIState, which is exposed read-only as readonlyState. jumpToPullUp first calls the
 * token-validation endpoint and only moves on to loadPhoneBindStatus when the token is valid.
 * loadPhoneBindStatus then fetches the user status and stores the parsed bind result. Both
 * coroutines run in viewModelScope behind a handler that sends any thrown error to
 * handleRequestError, which clears loading and sets a toast message.
 */
package com.evmerel.account.feature.security.e2ee

import androidx.appcompat.widget.SecurityWrapHelpers
import androidx.constraintlayout.core.parser.AuthInfoTextHelpers
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.switchui.CommonUtils
import com.evmerel.account.R
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vivo.ic.BaseLib
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject

class E2eePullUpViewModel : ViewModel() {
    @JvmField
    val mutableState = MutableStateFlow(UIState())
    val readonlyState = mutableState.asStateFlow()

    /**
     * Carries the server's text in its own msg property; the Exception message itself is left
     * unset.
     */
    class ServerMsg(val msg: String) : Exception()

    fun reset() {
        mutableState.value = UIState()
    }

    fun loadPhoneBindStatus() {
        // Sets tokenValidateResult to true because jumpToPullUp reaches this only after a valid
        // token; loading stays on until the bind result or an error arrives.
        mutableState.update { it.copy(loadingState = true, tokenValidateResult = true) }
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> handleRequestError(e) }) {
            val v = checkIsPhoneUnBind()
            mutableState.update {
                CommonUtils.logByMode("E2eePullUpViewModel", "bind phone is ${v.passiveUnbind}")
                it.copy(loadingState = false, bindPhoneResult = v)
            }
        }
    }

    private suspend fun checkIsPhoneUnBind(): AccountBindPhoneBean2 = withContext(Dispatchers.IO) {
        val body = OkHttpManager.getInstance().requestSync(
            Method.POST,
            "https://usrsys.accounts.example/usrprd/uc/user/status", null
        )
        val rsp: DataRsp<AccountBindPhoneBean2>? = Gson().fromJson(
            SecurityWrapHelpers.decryptResponse(body),
            object : TypeToken<DataRsp<AccountBindPhoneBean2>>() {}.type
        )
        // The fetched data is returned only when code is 10139, mData is non-null and
        // passiveUnbind is true; a null response, another code, null data, or passiveUnbind that
        // is false or null all fall through to AccountBindPhoneBean2(6, false).
        if (rsp != null && rsp.code == 10139) {
            val data = rsp.mData
            if (data != null) {
                return@withContext if (data.passiveUnbind != true) {
                    AccountBindPhoneBean2(6, false)
                } else {
                    data
                }
            }
        }
        AccountBindPhoneBean2(6, false)
    }

    private suspend fun checkTokenValid(): Boolean = withContext(Dispatchers.IO) {
        val body = OkHttpManager.getInstance().requestSync(
            Method.POST,
            "https://usrsys.accounts.example/login/validateToken", null
        )
        val json = JSONObject(SecurityWrapHelpers.decryptResponse(body))
        // optInt yields 0 when "stat" is absent, so a missing stat ends up throwing ServerMsg.
        val state = json.optInt("stat")
        if (state != 200) {
            // 20002 is a normal "invalid token" result, not an error; any other non-200 stat
            // throws.
            if (20002 == state) {
                false
            } else {
                throw ServerMsg(json.optString("msg"))
            }
        } else {
            true
        }
    }

    fun handleRequestError(e: Throwable) {
        // A ServerMsg with empty text, such as when optString found no "msg", falls to the generic
        // network-error toast, as do IO and parse failures.
        if (e is ServerMsg && e.msg.isNotEmpty()) {
            AuthInfoTextHelpers.logValue("jumpToPullUp server error ", e.msg, "E2eePullUpViewModel")

            mutableState.update { it.copy(loadingState = false, toastMsg = e.msg) }
        } else {
            CommonUtils.logByMode(
                "E2eePullUpViewModel",
                "jumpToPullUp network exception $e"
            )
            mutableState.update {
                it.copy(
                    loadingState = false,
                    toastMsg = BaseLib.getContext()
                        .getString(R.string.net_error_abnormal_tip)
                )
            }
        }
    }

    fun jumpToPullUp() {
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> handleRequestError(e) }) {
            mutableState.update { it.copy(loadingState = true) }
            val valid = checkTokenValid()
            if (valid) {
                CommonUtils.logByMode("E2eePullUpViewModel", "token valid")
                // Starts a separate coroutine, so this one ends at once and loading stays true
                // until that second request finishes.
                loadPhoneBindStatus()
            } else {
                CommonUtils.logByMode("E2eePullUpViewModel", "token inValid")
                mutableState.update {
                    it.copy(loadingState = false, tokenValidateResult = false)
                }
            }
        }
    }
}
