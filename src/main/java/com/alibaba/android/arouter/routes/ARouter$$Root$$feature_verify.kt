/*
 * Links the feature_verify group name to the class that holds its routes.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$feature_verify` : IRouteRoot {
  override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
    // A null map makes the call return without change.
    if (routes == null) return
    routes["feature_verify"] = `ARouter$$Group$$feature_verify`::class.java
  }
}
