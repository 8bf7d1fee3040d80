/*
 * Links the function_authorize group name to the class that holds its routes.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$function_authorize` : IRouteRoot {
  override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
    if (routes == null) return
    // The key matches the group string given to this module's provider.
    routes["function_authorize"] = `ARouter$$Group$$function_authorize`::class.java
  }
}
