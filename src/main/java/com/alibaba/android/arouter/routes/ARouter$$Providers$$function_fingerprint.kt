/*
 * Registers the function_fingerprint group's one provider under its interface's fully qualified
 * name.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.evmerel.account.function.fingerprint.router.FingerprintRouterService

class `ARouter$$Providers$$function_fingerprint` : IProviderGroup {
  override fun loadInto(providers: MutableMap<String, RouteMeta>?) {
    // Returns silently on a null map.
    if (providers == null) return
    // Only this entry is added; the route has no parameter types, priority -1 and extra
    // Int.MIN_VALUE.
    providers["com.evmerel.account.base.abs.IFingerprintDialogInterface"] = RouteMeta.build(RouteType.PROVIDER, FingerprintRouterService::class.java, "/function_fingerprint/FingerprintRouterService", "function_fingerprint", null, -1, Int.MIN_VALUE)
  }
}
