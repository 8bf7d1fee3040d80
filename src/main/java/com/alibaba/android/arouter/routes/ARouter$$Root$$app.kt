/*
 * Links group app to the class holding its routes.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$app` : IRouteRoot {
  override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
    if (routes == null) return
    // Stores the class, not an instance; a repeat key replaces it.
    routes["app"] = `ARouter$$Group$$app`::class.java
  }
}
