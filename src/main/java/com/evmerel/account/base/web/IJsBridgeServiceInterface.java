/*
 * Declares a routing-provider service for JS bridge methods, with an empty init, attaching to a
 * host activity, and invoking with an activity callback.
 */
package com.evmerel.account.base.web;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.evmerel.account.base.activity.BaseActivity;
import callback.ActivityCallBack;

/**
 * JS桥方法 声明接口
 */
public interface IJsBridgeServiceInterface extends IProvider {
    @Override
    default void init(Context context) {
    }

    void attachHost(BaseActivity mWeb);

    void invokeWithCallback(BaseActivity mWeb, ActivityCallBack activityCallBack);
}
