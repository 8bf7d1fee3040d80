/*
 * Fills the router's shared route table with the entries of the "feature_info" group. Each entry
 * maps a path key to a RouteMeta that names the activity class and the group, with priority -1,
 * extra Int.MIN_VALUE and no parameter type map. The class keeps no state of its own, and all
 * results land in the map the caller passes to loadInto. Calling it twice simply rewrites the same
 * keys with fresh RouteMeta objects.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.evmerel.account.feature.info.ui.AccountFaceVerifyLimitedActivity
import com.evmerel.account.feature.info.ui.AvatarLibraryActivity
import com.evmerel.account.feature.info.ui.BigAvatarActivity
import com.evmerel.account.feature.info.ui.ClipImageActivity
import com.evmerel.account.feature.info.ui.DeliveryAddressWebActivity
import com.evmerel.account.feature.info.ui.MyScanCardActivity
import com.evmerel.account.feature.info.ui.NicknameDialogActivity
import com.evmerel.account.feature.info.ui.PersonalDataActivity
import com.evmerel.account.feature.info.ui.PersonalInfoActivity
import com.evmerel.account.feature.info.ui.PersonalInfoActivityOld
import com.evmerel.account.feature.info.ui.WechatInfoConfirmActivity
import com.evmerel.account.feature.info.web.LoadCHSIActivity
import com.evmerel.account.feature.info.web.RealNameNewWebActivity

/**
 * Registers the "feature_info" group with thirteen activities and no providers. Keys keep the
 * class-name casing, and the stored path is the same string lowercased, e.g.
 * "/feature_info/LoadCHSIActivity" stores "/feature_info/loadchsiactivity".
 */
class `ARouter$$Group$$feature_info` : IRouteGroup {
  /**
   * Writes straight into the caller's map and returns nothing, so the caller sees these routes
   * only through that map after the call.
   */
  override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
    // A null map is treated as nothing to fill: the method returns before any build call, and no
    // route of this group exists afterwards.
    atlas ?: return
    // The seven arguments are route type, destination class, stored path, group, parameter types,
    // priority and extra. Parameter types are null here, so none are declared, and only the class
    // and the path change from line to line.
    atlas["/feature_info/AccountFaceVerifyLimitedActivity"] = RouteMeta.build(RouteType.ACTIVITY, AccountFaceVerifyLimitedActivity::class.java, "/feature_info/accountfaceverifylimitedactivity", "feature_info", null, -1, Int.MIN_VALUE)
    atlas["/feature_info/AvatarLibraryActivity"] = RouteMeta.build(RouteType.ACTIVITY, AvatarLibraryActivity::class.java, "/feature_info/avatarlibraryactivity", "feature_info", null, -1, Int.MIN_VALUE)
    atlas["/feature_info/BigAvatarActivity"] = RouteMeta.build(RouteType.ACTIVITY, BigAvatarActivity::class.java, "/feature_info/bigavataractivity", "feature_info", null, -1, Int.MIN_VALUE)
    atlas["/feature_info/ClipImageActivity"] = RouteMeta.build(RouteType.ACTIVITY, ClipImageActivity::class.java, "/feature_info/clipimageactivity", "feature_info", null, -1, Int.MIN_VALUE)
    // Classes imported from the web package are registered with RouteType.ACTIVITY like the rest,
    // so the router treats them as screens to start.
    atlas["/feature_info/DeliveryAddressWebActivity"] = RouteMeta.build(RouteType.ACTIVITY, DeliveryAddressWebActivity::class.java, "/feature_info/deliveryaddresswebactivity", "feature_info", null, -1, Int.MIN_VALUE)
    atlas["/feature_info/LoadCHSIActivity"] = RouteMeta.build(RouteType.ACTIVITY, LoadCHSIActivity::class.java, "/feature_info/loadchsiactivity", "feature_info", null, -1, Int.MIN_VALUE)
    atlas["/feature_info/MyScanCardActivity"] = RouteMeta.build(RouteType.ACTIVITY, MyScanCardActivity::class.java, "/feature_info/myscancardactivity", "feature_info", null, -1, Int.MIN_VALUE)
    atlas["/feature_info/NicknameDialogActivity"] = RouteMeta.build(RouteType.ACTIVITY, NicknameDialogActivity::class.java, "/feature_info/nicknamedialogactivity", "feature_info", null, -1, Int.MIN_VALUE)
    atlas["/feature_info/PersonalDataActivity"] = RouteMeta.build(RouteType.ACTIVITY, PersonalDataActivity::class.java, "/feature_info/personaldataactivity", "feature_info", null, -1, Int.MIN_VALUE)
    atlas["/feature_info/PersonalInfoActivity"] = RouteMeta.build(RouteType.ACTIVITY, PersonalInfoActivity::class.java, "/feature_info/personalinfoactivity", "feature_info", null, -1, Int.MIN_VALUE)
    // PersonalInfoActivityOld and PersonalInfoActivity have separate keys and separate paths, so
    // both stay reachable. Removing either class also requires removing its line and import here,
    // or the file no longer compiles.
    atlas["/feature_info/PersonalInfoActivityOld"] = RouteMeta.build(RouteType.ACTIVITY, PersonalInfoActivityOld::class.java, "/feature_info/personalinfoactivityold", "feature_info", null, -1, Int.MIN_VALUE)
    atlas["/feature_info/RealNameNewWebActivity"] = RouteMeta.build(RouteType.ACTIVITY, RealNameNewWebActivity::class.java, "/feature_info/realnamenewwebactivity", "feature_info", null, -1, Int.MIN_VALUE)
    atlas["/feature_info/WechatInfoConfirmActivity"] = RouteMeta.build(RouteType.ACTIVITY, WechatInfoConfirmActivity::class.java, "/feature_info/wechatinfoconfirmactivity", "feature_info", null, -1, Int.MIN_VALUE)
  }
}
