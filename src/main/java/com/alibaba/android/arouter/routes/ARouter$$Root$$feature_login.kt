/*
 * Links the feature_login group name to the class holding its routes.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$feature_login` : IRouteRoot {
  override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
    // Does nothing for a null map.
    if (routes == null) return
    routes["feature_login"] = `ARouter$$Group$$feature_login`::class.java
  }
}
