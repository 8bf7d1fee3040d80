package com.evmerel.account.function.captcha.devicecode

import androidx.appcompat.widget.m_2
import androidx.lifecycle.lifecycleScope
import com.evmerel.account.R
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.utils.CommonUtils
import com.evmerel.account.base.widget.dialog.BaseDialogFragment
import com.evmerel.account.function.captcha.devicecode.mvp.DeviceCodeRequestPresenter
import com.vivo.ic.VLog
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class DeviceCodeRequestDialog : BaseDialogFragment() {

    var presenter: DeviceCodeRequestPresenter? = null

    /**
     * 第一次请求设备code，是否是第一次有离线密钥缓存，都请求网络，拿网络返回的时间戳来标记每个动态码的失效时间，保证动态码的有效，规避时间不一致
     */
    fun jumpToDeviceCodeShowDialog() {
        // Tied to the fragment's lifecycleScope, so this work is cancelled when that lifecycle
        // ends.
        lifecycleScope.launch {
            val currentEncryptKey = AccountPreferencesHelper.getUserString("device_secret")
            //请求接口超过3s或无结果，用本地缓存密钥生成，没有缓存密钥直接走失败
            val deviceRequestData = withTimeoutOrNull(3000) {
                presenter?.requestDeviceCode(currentEncryptKey)
            }
            if (deviceRequestData != null){
                VLog.i("DeviceCodeRequestDialog", "jumpToDeviceCodeShowDialog")
                // A response without a secret key ends here without showing a dialog or trying the
                // cached key.
                val secretKey = deviceRequestData.secretKey ?: return@launch
                //直接弹起计时页
                (L() as? DeviceVerifyCodeActivity)?.showDeviceCodeDialog(secretKey,deviceRequestData.systemTime,deviceRequestData.deviceCodeTimeStep ?: 30)
            }else{
                //是否有动态密钥串
                if (CommonUtils.isNotEmpty(currentEncryptKey)) {
                    // With no server time, the device clock in seconds and a fixed 30-second step
                    // are used.
                    val secretKey = m_2.d(currentEncryptKey) ?: return@launch
                    //直接弹起计时页
                    (L() as? DeviceVerifyCodeActivity)?.showDeviceCodeDialog(secretKey,System.currentTimeMillis()/1000,30)
                }else{
                    // This is shown only when both the request and the cached key give nothing.
                    notifyResult(R.string.account_vsb_network_error_tips, 0)
                }
            }
        }
    }
}
