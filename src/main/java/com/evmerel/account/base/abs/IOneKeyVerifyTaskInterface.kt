/*
 * ARouter provider contract for starting a one-key verification with tokens, header and service
 * maps, an activity and an auth code, and for cancelling it.
 */
package com.evmerel.account.base.abs

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

interface IOneKeyVerifyTaskInterface : IProvider {
    fun startOneKeyVerify(
        traceId: String?,
        vCloudToken: String?,
        actId: String?,
        flag: String?,
        headerParams: HashMap<*, *>?,
        servicesMap: HashMap<*, *>?,
        activity: Activity?,
        authCodeDisplayMobile: String?,
        authCode: String?
    )

    fun cancelVerify()
}
