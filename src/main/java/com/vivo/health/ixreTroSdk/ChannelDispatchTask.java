package com.vivo.health.ixreTroSdk;

import account.login.helper.LoginUtils;

import brarenix.RpcClientImpl;

import evrovel.RpcMessageMapper;

/**
 * Delivers one ProcessData with the same type rules as the cache flush in IxreTroManager. Only
 * type 1 reaches dataReceiver; types 0 and 2 are logged, and other values are ignored.
 * dataReceiver is read when the task runs, not when it is created.
 */
public final class ChannelDispatchTask implements Runnable {
    public final ProcessData data;

    public final ChannelCore core;

    public ChannelDispatchTask(ChannelCore core, ProcessData data) {
        this.core = core;
        this.data = data;
    }

    @Override
    public final void run() {
        int i = data.type;
        ChannelCore channelCore = core;
        if (i == 0) {
            LoginUtils.logRpcWarning("ChannelCore dataReceiver receiver = null");
        } else if (i != 1) {
            if (i != 2) {
                return;
            }
            LoginUtils.logRpcWarning("ChannelCore responseReceiver receiver = null");
        } else {
            RpcClientImpl rpcClientImpl = channelCore.dataReceiver;
            if (rpcClientImpl != null) {
                rpcClientImpl.onReceiveData(RpcMessageMapper.fromRpcResponse(data));
            } else {
                LoginUtils.logRpcWarning("ChannelCore responseReceiver receiver = null");
            }
        }
    }
}
