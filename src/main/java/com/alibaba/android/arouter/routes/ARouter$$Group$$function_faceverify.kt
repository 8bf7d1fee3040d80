/*
 * Puts one PROVIDER route into the table given to loadInto, and returns early when that table is
 * null.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.evmerel.account.function.faceverify.router.FaceVerifyBridgeARouteService

public class `ARouter$$Group$$function_faceverify` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
    if(atlas == null) {
      return
    }
    // The key /function_faceverify/AccountFaceVerify does not name a class, yet it resolves to
    // FaceVerifyBridgeARouteService. The stored path is just the key in lower case.
    atlas.put("/function_faceverify/AccountFaceVerify", RouteMeta.build(RouteType.PROVIDER, FaceVerifyBridgeARouteService::class.java, "/function_faceverify/accountfaceverify", "function_faceverify", null, -1, Int.MIN_VALUE))
  }
}
