/*
 * Links the feature_device group name to the class that holds that group's routes.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$feature_device` : IRouteRoot {
  override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
    // A null map is ignored and nothing is added.
    if (routes == null) return
    routes["feature_device"] = `ARouter$$Group$$feature_device`::class.java
  }
}
