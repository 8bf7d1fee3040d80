/*
 * Registers the "feature_logout" group in the caller's route table: one activity and one provider
 * service, each under a mixed-case key whose stored path is the key lowercased.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.evmerel.account.feature.logout.artservice.VivoAccountLogoutARouteService
import com.evmerel.account.feature.logout.ui.AccountExitInfoActivity

class `ARouter$$Group$$feature_logout` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
    // A null map leaves both routes unregistered, and the call ends without error.
    atlas ?: return
    atlas["/feature_logout/AccountExitInfoActivity"] = RouteMeta.build(RouteType.ACTIVITY, AccountExitInfoActivity::class.java, "/feature_logout/accountexitinfoactivity", "feature_logout", null, -1, Int.MIN_VALUE)
    atlas["/feature_logout/VivoAccountLogoutARouteService"] = RouteMeta.build(RouteType.PROVIDER, VivoAccountLogoutARouteService::class.java, "/feature_logout/vivoaccountlogoutarouteservice", "feature_logout", null, -1, Int.MIN_VALUE)
  }
}
