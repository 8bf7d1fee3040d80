/*
 * Registers one PROVIDER route for the fingerprint service into the table passed to loadInto, and
 * skips everything when that table is null.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.evmerel.account.function.fingerprint.router.FingerprintRouterService

public class `ARouter$$Group$$function_fingerprint` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
    if(atlas == null) {
      return
    }
    // The key uses mixed case while the stored path is lower case, so map lookups must match the
    // key exactly.
    atlas.put("/function_fingerprint/FingerprintRouterService", RouteMeta.build(RouteType.PROVIDER, FingerprintRouterService::class.java, "/function_fingerprint/fingerprintrouterservice", "function_fingerprint", null, -1, Int.MIN_VALUE))
  }
}
