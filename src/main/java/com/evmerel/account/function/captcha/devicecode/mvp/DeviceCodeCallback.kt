package com.evmerel.account.function.captcha.devicecode.mvp

import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.net.CallBack
import com.evmerel.account.function.captcha.devicecode.bean.DeviceCodeRequestBean
import com.vivo.ic.VLog
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Response
import kotlin.coroutines.resume

/**
 * Answer of the device-code parameter request: resumes cont with the server's bean when the
 * response code is 0, and with null for any other code, a missing body or a failed call. key is
 * the secret that was sent with the request.
 */
class DeviceCodeCallback(
    private val cont: CancellableContinuation<DeviceCodeRequestBean?>,
    private val key: String?
) : CallBack<DataRsp<DeviceCodeRequestBean>>() {

    override fun onResponse(response: Response?, rspString: String?, obj: DataRsp<DeviceCodeRequestBean>?) {
        val bean = if (obj != null && obj.code == 0) obj.mData else null
        VLog.i("DeviceCodeRequestPresenter", "device code response, code: ${obj?.code}, has data: ${bean != null}")
        if (cont.isActive) {
            cont.resume(bean)
        }
    }

    override fun onFailure(call: Call?, e: Exception?) {
        VLog.e("DeviceCodeRequestPresenter", "device code request failed", e)
        if (cont.isActive) {
            cont.resume(null)
        }
    }
}
