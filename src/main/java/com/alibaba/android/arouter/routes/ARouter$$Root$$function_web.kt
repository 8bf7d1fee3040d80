/*
 * Links the function_web group name to the class that holds its routes.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$function_web` : IRouteRoot {
  override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
    // Returns early when the map is null.
    if (routes == null) return
    routes["function_web"] = `ARouter$$Group$$function_web`::class.java
  }
}
