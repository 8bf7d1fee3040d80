/*
 * Puts a single PROVIDER route, the path to the OAuth manager service, into the table given to
 * loadInto, and does nothing when that table is null.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.evmerel.account.function.authorize.router.WeChatOAuthManagerService

public class `ARouter$$Group$$function_authorize` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
    if(atlas == null) {
      return
    }
    // Being a provider route, a lookup yields a service object rather than starting a screen. Its
    // group string matches the path's first segment.
    atlas.put("/function_authorize/WeChatOAuthManagerService", RouteMeta.build(RouteType.PROVIDER, WeChatOAuthManagerService::class.java, "/function_authorize/wechatoauthmanagerservice", "function_authorize", null, -1, Int.MIN_VALUE))
  }
}
