/*
 * Registers the function_faceverify group's one provider under its interface's fully qualified
 * name.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.evmerel.account.function.faceverify.router.FaceVerifyBridgeARouteService

class `ARouter$$Providers$$function_faceverify` : IProviderGroup {
  override fun loadInto(providers: MutableMap<String, RouteMeta>?) {
    if (providers == null) return
    // The path's last segment, AccountFaceVerify, differs from the class name; lookups by
    // interface use the map key, not the path.
    providers["com.evmerel.account.base.abs.IFaceVerifyInterface"] = RouteMeta.build(RouteType.PROVIDER, FaceVerifyBridgeARouteService::class.java, "/function_faceverify/AccountFaceVerify", "function_faceverify", null, -1, Int.MIN_VALUE)
  }
}
