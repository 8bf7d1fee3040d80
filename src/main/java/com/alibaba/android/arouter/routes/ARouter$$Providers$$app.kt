/*
 * Registers the app module's five providers into the provider table given to loadInto. These are
 * keyed by an interface's fully qualified name rather than by path, so a lookup by that type name
 * finds the class registered under it. A null table is left unchanged.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.evmerel.account.shell.artservice.FindPhoneNotifyARouteService
import com.evmerel.account.shell.artservice.JsBridgeARouteService
import com.evmerel.account.shell.artservice.LoginGuidARouteService
import com.evmerel.account.shell.dp.DeepLinkDelegateService
import com.evmerel.account.shell.dp.DeepLinkInterceptorService

public class `ARouter$$Providers$$app` : IProviderGroup {
  override fun loadInto(providers: MutableMap<String, RouteMeta>?) {
    if(providers == null) {
      return
    }
    // The keys are plain strings, so moving or renaming an interface is not caught at compile time
    // and the string must be edited too. Unlike the group routes, the stored path here keeps its
    // mixed case: /app/DeepLinkDelegateService.
    providers.put("com.evmerel.account.base.deeplink.IDeepLinkDelegateServiceInterface", RouteMeta.build(RouteType.PROVIDER, DeepLinkDelegateService::class.java, "/app/DeepLinkDelegateService", "app", null, -1, Int.MIN_VALUE))
    providers.put("com.evmerel.account.base.abs.IDeepLinkInterceptorDelegate", RouteMeta.build(RouteType.PROVIDER, DeepLinkInterceptorService::class.java, "/app/DeepLinkInterceptorService", "app", null, -1, Int.MIN_VALUE))
    providers.put("com.evmerel.account.base.abs.IFindPhoneNotifyInterface", RouteMeta.build(RouteType.PROVIDER, FindPhoneNotifyARouteService::class.java, "/app/FindPhoneNotifyARouteService", "app", null, -1, Int.MIN_VALUE))
    providers.put("com.evmerel.account.base.web.IJsBridgeServiceInterface", RouteMeta.build(RouteType.PROVIDER, JsBridgeARouteService::class.java, "/app/JsBridgeARouteService", "app", null, -1, Int.MIN_VALUE))
    providers.put("com.evmerel.account.base.login.ILoginGuidInterface", RouteMeta.build(RouteType.PROVIDER, LoginGuidARouteService::class.java, "/app/LoginGuidARouteService", "app", null, -1, Int.MIN_VALUE))
  }
}
