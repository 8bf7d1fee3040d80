/*
 * Stand-in for ARouter's runtime (com.alibaba:arouter-api, an AAR not served here): a generated
 * table of one route group (ARouter$$Group$$<group>), path -> route.
 */
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IRouteGroup {

    /** Puts this group's routes into atlas, keyed by path. */
    void loadInto(Map<String, RouteMeta> atlas);
}
