/*
 * Adds two providers to the table given to loadInto, each keyed by an interface's fully qualified
 * name with group feature_family. A null table is left alone.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.evmerel.account.feature.family.listener.SchedulePushInterceptorIml
import com.evmerel.account.feature.family.router.FamilyRouterService

public class `ARouter$$Providers$$feature_family` : IProviderGroup {
  override fun loadInto(providers: MutableMap<String, RouteMeta>?) {
    if(providers == null) {
      return
    }
    // Neither the path segment CreateSchedule nor the interface name matches the class
    // SchedulePushInterceptorIml. Only this key string links the class to
    // SchedulePushInterceptorInterface.
    providers.put("com.evmerel.account.base.abs.SchedulePushInterceptorInterface", RouteMeta.build(RouteType.PROVIDER, SchedulePushInterceptorIml::class.java, "/feature_family/CreateSchedule", "feature_family", null, -1, Int.MIN_VALUE))
    // Here too the path's last segment differs from the class FamilyRouterService, so the stored
    // path cannot be derived from the class name.
    providers.put("com.evmerel.account.base.abs.FeatureFamilyInterface", RouteMeta.build(RouteType.PROVIDER, FamilyRouterService::class.java, "/feature_family/VivoFamilyARouteService", "feature_family", null, -1, Int.MIN_VALUE))
  }
}
