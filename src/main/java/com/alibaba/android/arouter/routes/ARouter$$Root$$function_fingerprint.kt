/*
 * Links the function_fingerprint group name to the class that holds its routes.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$function_fingerprint` : IRouteRoot {
  override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
    if (routes == null) return
    // Same group name as the fingerprint provider's RouteMeta.
    routes["function_fingerprint"] = `ARouter$$Group$$function_fingerprint`::class.java
  }
}
