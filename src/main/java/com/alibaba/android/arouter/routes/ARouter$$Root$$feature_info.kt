/*
 * Adds one entry naming the class that holds the feature_info group's routes.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$feature_info` : IRouteRoot {
  override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
    // Returns early on a null map.
    if (routes == null) return
    routes["feature_info"] = `ARouter$$Group$$feature_info`::class.java
  }
}
