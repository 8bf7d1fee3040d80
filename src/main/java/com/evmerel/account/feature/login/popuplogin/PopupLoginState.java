/*
 * Holds a shared popup-login state with two mutable string slots, primary and secondary, that
 * callers read and write directly.
 */
package com.evmerel.account.feature.login.popuplogin;

import com.evmerel.account.base.utils.EseSupportCheck;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PopupLoginState {

    /**
     * Filled by the EseSupportCheck(1) initializer on the first getValue call, as kotlin Lazy
     * does; InstanceAccessor reads through this Lazy, not through SingletonHolder.
     */
    public static final Lazy<PopupLoginState> instance = LazyKt.lazy(new EseSupportCheck(1));

    public static final class InstanceAccessor {
        public static PopupLoginState getInstance() {
            return PopupLoginState.instance.getValue();
        }
    }

    public static final class SingletonHolder {

        public static final PopupLoginState INSTANCE = new PopupLoginState();
    }

    public String primary;

    public String secondary;
}
