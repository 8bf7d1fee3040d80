/*
 * Links the feature_logout group name to the class that holds its routes.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$feature_logout` : IRouteRoot {
  override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
    if (routes == null) return
    // Other keys in the map are left untouched.
    routes["feature_logout"] = `ARouter$$Group$$feature_logout`::class.java
  }
}
