/*
 * Registers the function_authorize group's one provider under its interface's fully qualified
 * name.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.evmerel.account.function.authorize.router.WeChatOAuthManagerService

class `ARouter$$Providers$$function_authorize` : IProviderGroup {
  override fun loadInto(providers: MutableMap<String, RouteMeta>?) {
    // A null map is skipped rather than failing, so nothing is registered.
    if (providers == null) return
    // Same argument order as the other providers: no parameter types, priority -1, extra
    // Int.MIN_VALUE.
    providers["com.evmerel.account.base.abs.IWeChatOAuthManagerInterface"] = RouteMeta.build(RouteType.PROVIDER, WeChatOAuthManagerService::class.java, "/function_authorize/WeChatOAuthManagerService", "function_authorize", null, -1, Int.MIN_VALUE)
  }
}
