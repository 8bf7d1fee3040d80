/*
 * Registers two feature_security providers in the router's provider table, each keyed by its
 * interface's fully qualified name so a lookup by interface finds its metadata.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.evmerel.account.feature.security.manager.AccountNoVerifyCheckManager
import com.evmerel.account.feature.security.task.BindWeChatTask

class `ARouter$$Providers$$feature_security` : IProviderGroup {
  override fun loadInto(providers: MutableMap<String, RouteMeta>?) {
    if (providers == null) return
    // Arguments are type, class, path, group, no parameter types, priority -1 and extra
    // Int.MIN_VALUE; reusing a key would overwrite the earlier entry.
    providers["com.evmerel.account.base.abs.IAccountCheckVerifyInterface"] = RouteMeta.build(RouteType.PROVIDER, AccountNoVerifyCheckManager::class.java, "/feature_security/AccountCheckVerifyARouteService", "feature_security", null, -1, Int.MIN_VALUE)
    providers["com.evmerel.account.base.abs.IBindWechatTaskInterface"] = RouteMeta.build(RouteType.PROVIDER, BindWeChatTask::class.java, "/feature_security/BindWeChatTask", "feature_security", null, -1, Int.MIN_VALUE)
  }
}
