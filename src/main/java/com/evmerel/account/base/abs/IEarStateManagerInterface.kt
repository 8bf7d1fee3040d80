package com.evmerel.account.base.abs

import com.alibaba.android.arouter.facade.template.IProvider
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.net.CallBack
import com.evmerel.account.feature.server.command.presenter.`BindEarPresenter$doWork$1`
import com.evmerel.account.feature.server.command.presenter.`QueryBindEarStatePresenter$doWork$1`

interface IEarStateManagerInterface : IProvider {
    /**
     * Unlike bindEar and queryBindEarState, fetchEarInfo takes a generic CallBack and not a
     * presenter-specific one.
     */
    fun fetchEarInfo(
        traceId: String?,
        vCloudToken: String?,
        source: String?,
        flag: String?,
        callBack: CallBack<DataRsp<Any?>?>
    )

    /**
     * Takes the same trace, token, source and flag arguments as fetchEarInfo, plus customerId and
     * bindFrom. Its callback type is fixed to the bind presenter's own callback.
     */
    fun bindEar(
        traceId: String?,
        vCloudToken: String?,
        source: String?,
        flag: String?,
        customerId: String?,
        bindFrom: String?,
        callBack: `BindEarPresenter$doWork$1`
    )

    fun queryBindEarState(
        traceId: String?,
        vCloudToken: String?,
        source: String?,
        flag: String?,
        callBack: `QueryBindEarStatePresenter$doWork$1`
    )

    fun clearEarState()

    fun disconnectEar()
}
