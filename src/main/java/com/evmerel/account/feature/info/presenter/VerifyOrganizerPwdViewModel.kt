/*
 * Checks an organizer password against the server off the main thread and publishes the outcome as
 * a one-shot event. verifyPassword launches in viewModelScope, syncVerifyPassword builds the
 * parameters and posts them on the IO dispatcher, then returns the decrypted response body. The
 * JSON is reduced to code, msg and randomNum and emitted as VerifySuccess. Any exception from the
 * request, the decryption or the parsing goes to the handler, which emits VerifyError instead.
 * uiState is declared but only ever holds Idle.
 */
package com.evmerel.account.feature.info.presenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import com.evmerel.account.base.utils.CommonParamsPassWordImpl
import com.vivo.ic.VLog

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import app.account.ui.BaseLoginActivity

class VerifyOrganizerPwdViewModel : ViewModel() {

    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState = _uiState.asStateFlow()
    /**
     * With no replay and no buffer, an event emitted while nothing collects is dropped, and emit
     * suspends until every active collector has taken it.
     */
    private val _events = MutableSharedFlow<VerifyResult>(replay = 0, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.SUSPEND)
    val eventsView = _events.asSharedFlow()

    private suspend fun syncVerifyPassword(
        activity: BaseLoginActivity,
        passWordInput: String
    ): String {
        // The synchronous request blocks, so it runs on the IO dispatcher rather than the caller's
        // thread.
        return withContext(Dispatchers.IO) {
            val paramsMap = HashMap<String, String>()
            CommonParamsPassWordImpl.addOrganizerPwd(passWordInput, paramsMap)
            paramsMap["scene"] = "childModifyBirthday"
            paramsMap["msminv"] = "25012200"
            activity.buildRequest(paramsMap)
            androidx.appcompat.widget.SecurityWrapHelpers.decryptResponse(
                OkHttpManager.getInstance().requestSync(
                    Method.POST,
                    "https://usrsys.example/usrprd/v5/family/associate/verifyPwd",
                    paramsMap
                )
            )
        }
    }

    fun verifyPassword(activity: BaseLoginActivity, passWordInput: String) {
        // The handler is not a suspending context, so it starts a new coroutine to emit the error
        // event.
        val handlerException = CoroutineExceptionHandler { _, throwable ->
            VLog.e(TAG, "handlerException ${throwable.message}", throwable)
            viewModelScope.launch {
                _events.emit(VerifyResult.VerifyError)
            }
        }
        viewModelScope.launch(handlerException) {
            val response = syncVerifyPassword(activity, passWordInput)
            // A body that is not valid JSON makes this constructor throw, which reaches the
            // handler as VerifyError; missing code or msg become 0 and "".
            val jsonObj = JSONObject(response)
            val code = jsonObj.optInt("code")
            val msg = jsonObj.optString("msg")
            var randomNum = ""
            try {
                // getJSONObject throws when data is absent or not an object, so that case is
                // caught locally rather than turning into an error event.
                randomNum = jsonObj.getJSONObject("data").optString("randomNum")
            } catch (e: Exception) {
                // randomNum stays empty when "data" is missing
            }
            // Success is emitted for any parsed reply, so a non-zero server code still arrives as
            // VerifySuccess and collectors must check code themselves.
            val successData = VerifyResult.VerifySuccess(
                code = code, msg = msg, randomNum = randomNum
            )
            _events.emit(successData)
        }
    }

    sealed class UiState {
        object Idle : UiState()
    }

    sealed class VerifyResult {
        object VerifyError : VerifyResult()
        /**
         * The -1 default never appears through verifyPassword, which always passes the parsed
         * code.
         */
        class VerifySuccess(
            val code: Int = -1,
            val msg: String = "",
            val randomNum: String = ""
        ) :
            VerifyResult()
    }

    companion object {
        private const val TAG = "VerifyOrganizerPwdViewModel"
    }
}
