package com.evmerel.account.feature.login.onekeyverify.method;

import android.os.Bundle;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Request callback of a one-key method: the response is read as DataRsp of T; code 0 goes to
 * onOk with the data, any other code to onBusinessFail, and a failed call to
 * handleRetriableFailure.
 */
public abstract class Callback<T> extends CallBack<DataRsp<T>> {
    public final int methodId;
    public final Object presenter;
    public final Bundle requestParams;

    public Callback(int methodId, Object presenter, Bundle requestParams) {
        this.methodId = methodId;
        this.presenter = presenter;
        this.requestParams = requestParams;
    }

    abstract void handleRetriableFailure(Call call, Exception e);

    abstract void onOk(Response response, String resp, T result);

    abstract void onBusinessFail(int resultCode, String msg);

    /** The type the response is parsed into: DataRsp of the subclass's type argument. */
    @Override
    public Type getType() {
        Type data = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return TypeToken.getParameterized(DataRsp.class, data).getType();
    }

    @Override
    public void onFailure(Call call, Exception e) {
        handleRetriableFailure(call, e);
    }

    @Override
    public void onResponse(Response response, String rspString, DataRsp<T> rsp) {
        if (rsp != null && rsp.getCode() == 0) {
            onOk(response, rspString, rsp.mData);
        } else {
            onBusinessFail(rsp != null ? rsp.getCode() : -1, rsp != null ? rsp.getMsg() : null);
        }
    }
}
