/*
 * Links group name feature_home to its route group class.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$feature_home` : IRouteRoot {
  override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
    if (routes == null) return
    // Putting again under feature_home would replace this class.
    routes["feature_home"] = `ARouter$$Group$$feature_home`::class.java
  }
}
