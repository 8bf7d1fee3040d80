/*
 * Registers the "feature_home" group in the caller's route table with five activities and no
 * providers, so every route here starts a screen rather than returning a service.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.evmerel.account.feature.home.ui.AccountDisableByAdminActivity
import com.evmerel.account.feature.home.ui.AccountMainActivity
import com.evmerel.account.feature.home.ui.ScanQRCodeActivity
import com.evmerel.account.feature.home.web.AccountFaqActivity
import com.evmerel.account.feature.home.web.PropertyPayImmWebActivity

class `ARouter$$Group$$feature_home` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
    // A null map means nothing is registered, and the method simply returns.
    atlas ?: return
    atlas["/feature_home/AccountDisableByAdminActivity"] = RouteMeta.build(RouteType.ACTIVITY, AccountDisableByAdminActivity::class.java, "/feature_home/accountdisablebyadminactivity", "feature_home", null, -1, Int.MIN_VALUE)
    atlas["/feature_home/AccountFaqActivity"] = RouteMeta.build(RouteType.ACTIVITY, AccountFaqActivity::class.java, "/feature_home/accountfaqactivity", "feature_home", null, -1, Int.MIN_VALUE)
    // Each key keeps the class-name casing, and the stored path is that key lowercased, e.g.
    // "/feature_home/AccountMainActivity" stores "/feature_home/accountmainactivity"; a new entry
    // should follow the same pattern.
    atlas["/feature_home/AccountMainActivity"] = RouteMeta.build(RouteType.ACTIVITY, AccountMainActivity::class.java, "/feature_home/accountmainactivity", "feature_home", null, -1, Int.MIN_VALUE)
    atlas["/feature_home/PropertyPayImmWebActivity"] = RouteMeta.build(RouteType.ACTIVITY, PropertyPayImmWebActivity::class.java, "/feature_home/propertypayimmwebactivity", "feature_home", null, -1, Int.MIN_VALUE)
    // Priority -1 and extra Int.MIN_VALUE are the same on every entry in this group.
    atlas["/feature_home/ScanQRCodeActivity"] = RouteMeta.build(RouteType.ACTIVITY, ScanQRCodeActivity::class.java, "/feature_home/scanqrcodeactivity", "feature_home", null, -1, Int.MIN_VALUE)
  }
}
