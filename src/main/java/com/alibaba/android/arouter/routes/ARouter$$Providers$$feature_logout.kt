/*
 * Registers the single logout provider into the table given to loadInto under its interface name,
 * and does nothing on a null table.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.evmerel.account.feature.logout.artservice.VivoAccountLogoutARouteService

public class `ARouter$$Providers$$feature_logout` : IProviderGroup {
  override fun loadInto(providers: MutableMap<String, RouteMeta>?) {
    if(providers == null) {
      return
    }
    // The path's last segment matches the class name, not the interface named in the key.
    providers.put("com.evmerel.account.base.abs.IAccountLogoutInterface", RouteMeta.build(RouteType.PROVIDER, VivoAccountLogoutARouteService::class.java, "/feature_logout/VivoAccountLogoutARouteService", "feature_logout", null, -1, Int.MIN_VALUE))
  }
}
