/*
 * Registers one provider into the table given to loadInto, keyed by an interface's fully qualified
 * name, and returns early on a null table.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.evmerel.account.feature.device.router.EarStateManagerService

public class `ARouter$$Providers$$feature_device` : IProviderGroup {
  override fun loadInto(providers: MutableMap<String, RouteMeta>?) {
    if(providers == null) {
      return
    }
    // The stored path keeps mixed case, and the key string must match the interface name exactly
    // for the lookup to succeed.
    providers.put("com.evmerel.account.base.abs.IEarStateManagerInterface", RouteMeta.build(RouteType.PROVIDER, EarStateManagerService::class.java, "/feature_device/EarStateManagerService", "feature_device", null, -1, Int.MIN_VALUE))
  }
}
