package com.evmerel.account.base.abs

import com.alibaba.android.arouter.facade.template.IProvider
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.bean.QueryBindEarStateBean
import com.evmerel.account.base.net.CallBack

/**
 * The earphone binding service (EarStateManagerService): binds, unbinds and queries an earphone
 * on the account server by serial number and MAC addresses.
 */
interface IEarStateManagerInterface : IProvider {

    /** Retries the binds that failed earlier. */
    fun clearEarState()

    /** Unbinds the earphone from the account on the server. */
    fun disconnectEar(sn: String, mac: String, sideMac: String?, from: String?, callback: CallBack<DataRsp<Any>>?)

    /** Binds the earphone, authorized at authorizeTimestamp, to the account on the server. */
    fun bindEar(
        sn: String,
        mac: String,
        sideMac: String?,
        deviceModel: String,
        authorizeTimestamp: String,
        from: String?,
        callback: CallBack<DataRsp<Any>>?
    )

    /** Asks the server whether the earphone is bound to the account. */
    fun queryBindEarState(sn: String, mac: String, sideMac: String?, from: String?, callback: CallBack<DataRsp<QueryBindEarStateBean>>?)

    /** Binds the earphones the earphone side has authorized, when there are any. */
    fun doBindFromAuthorizedEarIfNeeded()
}
