/*
 * Stand-in for ARouter's runtime (com.alibaba:arouter-api, an AAR not served here): a generated
 * root table (ARouter$$Root$$<module>), group name -> the group's table class.
 */
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

public interface IRouteRoot {

    /** Puts the module's groups into routes, keyed by group name. */
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
