/*
 * Stand-in for ARouter's runtime (com.alibaba:arouter-api, an AAR not served here): the type of
 * the services that ARouter creates once and hands out by interface.
 */
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {

    /** Called once, right after ARouter has created the service. */
    void init(Context context);
}
