/*
 * Registers the "feature_device" group in the caller's route table: one activity and one provider
 * service, keyed by mixed-case paths whose stored paths are lowercased.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.evmerel.account.feature.device.router.EarStateManagerService
import com.evmerel.account.feature.device.ui.DeviceManageActivity

class `ARouter$$Group$$feature_device` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
    // When the map is null, nothing is written and the call returns normally.
    atlas ?: return
    atlas["/feature_device/DeviceManageActivity"] = RouteMeta.build(RouteType.ACTIVITY, DeviceManageActivity::class.java, "/feature_device/devicemanageactivity", "feature_device", null, -1, Int.MIN_VALUE)
    // PROVIDER marks a service class that is fetched from the router rather than a screen it
    // starts.
    atlas["/feature_device/EarStateManagerService"] = RouteMeta.build(RouteType.PROVIDER, EarStateManagerService::class.java, "/feature_device/earstatemanagerservice", "feature_device", null, -1, Int.MIN_VALUE)
  }
}
