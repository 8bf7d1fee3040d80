/*
 * ARouter provider asked whether a scheduled push, given its job request type and XML payload, is
 * blocked; init does nothing.
 */
package com.evmerel.account.base.abs;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface SchedulePushInterceptorInterface extends IProvider {


    /**
     * @return true 拦截
     *         false 不拦截
     */
    boolean intercept(int jobRequestType, String poXml);


    @Override
    default void init(Context context) {

    }

}
