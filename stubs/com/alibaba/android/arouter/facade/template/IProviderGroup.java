/*
 * Stand-in for ARouter's runtime (com.alibaba:arouter-api, an AAR not served here): a generated
 * provider index (ARouter$$Providers$$<module>), service interface name -> route.
 */
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IProviderGroup {

    /** Puts the module's services into providers, keyed by the interface's class name. */
    void loadInto(Map<String, RouteMeta> providers);
}
