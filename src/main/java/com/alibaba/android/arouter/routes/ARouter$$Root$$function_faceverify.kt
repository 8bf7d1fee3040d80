/*
 * Links the function_faceverify group name to the class that holds its routes.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$function_faceverify` : IRouteRoot {
  override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
    if (routes == null) return
    // Key equals the group passed to RouteMeta.build for the face-verify provider.
    routes["function_faceverify"] = `ARouter$$Group$$function_faceverify`::class.java
  }
}
