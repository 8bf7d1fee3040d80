/*
 * Links the feature_security group name to the class that holds its routes.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$feature_security` : IRouteRoot {
  override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
    if (routes == null) return
    // Stores a class reference; no group object is built here.
    routes["feature_security"] = `ARouter$$Group$$feature_security`::class.java
  }
}
