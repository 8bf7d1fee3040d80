/*
 * Posts the content of a scanned code and turns the server's answer into a dialog, hint or message
 * on the device-manage view. submitScanResult stores the pending request's future in requestCall
 * and schedules a delayed check on the main handler. The response callback and the ordinary
 * failure path clear that field, so the delayed check acts only when neither has run. Outcomes are
 * reported through reportScanStatus, whose flag lets only the first status of this instance
 * through, so later scans on the same presenter report nothing.
 */
package com.evmerel.account.feature.home.presenter

import android.text.TextUtils

import app.account.view.AccountView

import app.report.ReportHelper

import androidx.viewpager2.adapter.LogHelpers

import com.evmerel.account.R

import com.evmerel.account.base.bean.DataRsp

import com.evmerel.account.base.constant.ReportConstants

import com.evmerel.account.base.net.CallBack

import com.evmerel.account.base.net.Method

import com.evmerel.account.base.net.OkHttpManager

import com.evmerel.account.base.utils.MainHandlerHolder

import com.evmerel.account.feature.home.bean.ScanCodeBean

import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter

import com.vivo.ic.BaseLib

import com.vivo.ic.VLog

import java.util.concurrent.Future

import okhttp3.Call

import okhttp3.Response

import view.contract.DeviceManageView

class ScanResultPresenter(var view: DeviceManageView?) : AccountVerifyBasePresenter() {
    /**
     * Set by submitScanResult and read by the failure callback and the delayed check. It becomes
     * null once a response or an uncancelled failure has been handled; a cancelled failure leaves
     * it set.
     */
    var requestCall: Future<Call>? = null
    /**
     * Once true, this flag is never reset here, so at most one scan status is reported per
     * instance.
     */
    private var reported = false
    /**
     * The helper is created on the first report, but only its creation is triggered there; the
     * report itself goes through a static call.
     */
    private val reporter : Lazy<ReportHelper?> = lazy {
        ReportHelper.getInstance()
    }

    override fun initViewIfPresent(accountView: AccountView?) {
        super.initViewIfPresent(accountView)
        view = null
        requestCall = null
    }

    fun submitScanResult(result: String) {
        val params = HashMap<String, String>()
        params["scanCodeNum"] = result
        params["supportExpand"] ="1"
        requestCall = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/common/scanCode", params,
                object : CallBack<DataRsp<ScanCodeBean>?>() {
                    // A cancelled call shows the scan-failure text and returns early, leaving
                    // requestCall set. If reading the future throws, the error is logged and the
                    // ordinary path below runs.
                    override fun onFailure(call: Call, e: Exception) {
                        try {
                            val future = requestCall
                            if (future != null) {
                                val requestedCall = future.get()
                                if (requestedCall != null && requestedCall.isCanceled()) {
                                    view?.showDeviceName(BaseLib.getContext().getString(R.string.scan_fail))
                                    return
                                }
                            }
                        } catch (ex: Exception) {
                            VLog.e("ScanResultPresenter", "", ex)
                        }
                        // An ordinary failure clears the stored request before dismissing loading,
                        // and it reports no status.
                        requestCall = null
                        view?.dismissLoading()
                    }

                    override fun onResponse(call: Response?, source: String?, dataRspBean: DataRsp<ScanCodeBean>?) {
                        requestCall = null
                        // A null body returns before the report below, so no status is sent for
                        // it.
                        if (dataRspBean == null) {
                            return
                        }
                        val scanCodeBean = dataRspBean.mData
                        when (dataRspBean.code) {
                            0 -> if (scanCodeBean != null) {
                                // Type "0" dispatches on the business code, and an empty business
                                // code shows nothing. Type "1" opens a jump target: jump type "0"
                                // shows a tip with the URL, "1" shows a dialog with the URL and
                                // package, and any other jump type does nothing.
                                if ("0" == scanCodeBean.mType) {
                                    if (!TextUtils.isEmpty(scanCodeBean.mBizCode)) {
                                        LogHelpers.logValue("bizCode:", scanCodeBean.mBizCode,
                                                "ScanResultPresenter")
                                        when (scanCodeBean.mBizCode) {
                                            "phoneLogin" -> view?.showConfirmDialog("phoneLogin", result, "")
                                            "pcLogin" -> {
                                                // A missing model falls back to the device type, and
                                                // a missing type falls back to an empty string. For
                                                // example, type "iPad" with no model opens the iPad
                                                // dialog with "iPad" as the model text.
                                                var deviceType = scanCodeBean.mDeviceType
                                                if (deviceType == null) {
                                                    deviceType = ""
                                                }
                                                var deviceModel = scanCodeBean.mDeviceModel
                                                if (deviceModel == null) {
                                                    deviceModel = deviceType
                                                }
                                                if ("iPad" == deviceType) {
                                                    view?.showConfirmDialog("ipadLogin", result, deviceModel)
                                                } else {
                                                    view?.showConfirmDialog("pcLogin", result, "")
                                                }
                                            }
                                            "padLogin" -> view?.showConfirmDialog("padLogin", result, "")
                                            "iosPhoneLogin" -> view?.showConfirmDialog("iosPhoneLogin", result,
                                                    scanCodeBean.mIphoneModel)
                                            "inviteFamilyMember" -> view?.showHint(result)
                                            else -> view?.showUnsupportedUrl(scanCodeBean.mUnSupportUrl)
                                        }
                                    }
                                } else if ("1" == scanCodeBean.mType) {
                                    if ("0" == scanCodeBean.mJumpType) {
                                        view?.showTip2(scanCodeBean.mJumpUrl)
                                    } else if ("1" == scanCodeBean.mJumpType) {
                                        view?.showDialog(scanCodeBean.mJumpUrl, scanCodeBean.mJumpPackage)
                                    }
                                }
                            }
                            20002 -> view?.hideEmpty()
                            15016 -> view?.showEmpty()
                            else -> view?.showDeviceName(dataRspBean.msg)
                        }
                        // Code 20002 reports "3", and every other code, including 0, reports "2".
                        if (dataRspBean.code == 20002) {
                            reportScanStatus("3")
                        } else {
                            reportScanStatus("2")
                        }
                    }
                }, false)
        // 5秒不成功就失败
        MainHandlerHolder.getMainHandler().postDelayed({
            // After 5000 ms, a request that is still stored and not cancelled dismisses loading
            // and reports status "4". The future is read only once it is done, so nothing waits.
            requestCall?.let {
                val call = if (it.isDone) runCatching { it.get() }.getOrNull() else null
                if (call == null || !call.isCanceled()) {
                    view?.dismissLoading()
                    reportScanStatus("4")
                }
            }
        }, 5000)
    }

    /**
     * The flag is set before checking for a view, so a call made with no view attached still uses
     * up the single report.
     */
    fun reportScanStatus(scanStatus: String) {
        if (reported) {
            return
        }
        reported = true
        view?.apply {
            val params = this.commonParams
            params["account_login_status"] = scanStatus
            reporter.value
            ReportHelper.reportImmediateNow(ReportConstants.JOVI_SCAN_RESULT, params)
        }
    }
}
