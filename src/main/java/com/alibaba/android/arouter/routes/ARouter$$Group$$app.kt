/*
 * Fills the router's route table with the "app" group: five provider services and one launcher
 * activity. Each is stored under a mixed-case path key, and its RouteMeta carries that path
 * lowercased, the group name "app", no parameter types, priority -1 and extra Int.MIN_VALUE. The
 * class keeps no state; loadInto only writes into the map the caller passes.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.evmerel.account.shell.artservice.FindPhoneNotifyARouteService
import com.evmerel.account.shell.artservice.JsBridgeARouteService
import com.evmerel.account.shell.artservice.LoginGuidARouteService
import com.evmerel.account.shell.dp.DeepLinkDelegateService
import com.evmerel.account.shell.dp.DeepLinkInterceptorService
import com.evmerel.account.shell.main.LauncherActivity

class `ARouter$$Group$$app` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
    // A null map ends the call with nothing written, so no route of this group is registered and
    // no error is raised.
    atlas ?: return
    // Each assignment replaces any entry already held under the same key, so the last write for a
    // key wins.
    atlas["/app/DeepLinkDelegateService"] = RouteMeta.build(RouteType.PROVIDER, DeepLinkDelegateService::class.java, "/app/deeplinkdelegateservice", "app", null, -1, Int.MIN_VALUE)
    atlas["/app/DeepLinkInterceptorService"] = RouteMeta.build(RouteType.PROVIDER, DeepLinkInterceptorService::class.java, "/app/deeplinkinterceptorservice", "app", null, -1, Int.MIN_VALUE)
    atlas["/app/FindPhoneNotifyARouteService"] = RouteMeta.build(RouteType.PROVIDER, FindPhoneNotifyARouteService::class.java, "/app/findphonenotifyarouteservice", "app", null, -1, Int.MIN_VALUE)
    atlas["/app/JsBridgeARouteService"] = RouteMeta.build(RouteType.PROVIDER, JsBridgeARouteService::class.java, "/app/jsbridgearouteservice", "app", null, -1, Int.MIN_VALUE)
    atlas["/app/LauncherActivity"] = RouteMeta.build(RouteType.ACTIVITY, LauncherActivity::class.java, "/app/launcheractivity", "app", null, -1, Int.MIN_VALUE)
    atlas["/app/LoginGuidARouteService"] = RouteMeta.build(RouteType.PROVIDER, LoginGuidARouteService::class.java, "/app/loginguidarouteservice", "app", null, -1, Int.MIN_VALUE)
  }
}
