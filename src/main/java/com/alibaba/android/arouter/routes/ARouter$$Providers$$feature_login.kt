/*
 * Adds two providers to the table given to loadInto, keyed by interface names from two different
 * base packages (abs and login), with group feature_login. A null table is skipped.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.evmerel.account.feature.login.artservice.VivoAccountLoginARouteService
import com.evmerel.account.feature.login.onekeyverify.task.OneKeyVerifyTask

public class `ARouter$$Providers$$feature_login` : IProviderGroup {
  override fun loadInto(providers: MutableMap<String, RouteMeta>?) {
    if(providers == null) {
      return
    }
    // If a key repeats across provider files, the later put replaces the earlier RouteMeta, so
    // each interface name should be registered only once.
    providers.put("com.evmerel.account.base.abs.IOneKeyVerifyTaskInterface", RouteMeta.build(RouteType.PROVIDER, OneKeyVerifyTask::class.java, "/feature_login/OneKeyVerifyTask", "feature_login", null, -1, Int.MIN_VALUE))
    providers.put("com.evmerel.account.base.login.IAccountLoginInterface", RouteMeta.build(RouteType.PROVIDER, VivoAccountLoginARouteService::class.java, "/feature_login/VivoAccountLoginARouteService", "feature_login", null, -1, Int.MIN_VALUE))
  }
}
