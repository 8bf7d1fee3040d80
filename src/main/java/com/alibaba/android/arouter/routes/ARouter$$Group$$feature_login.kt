/*
 * Registers the "feature_login" group: four activities and two providers, stored under mixed-case
 * keys with lowercased paths, group "feature_login", priority -1 and extra Int.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.evmerel.account.feature.login.artservice.VivoAccountLoginARouteService
import com.evmerel.account.feature.login.onekeyverify.task.OneKeyVerifyTask
import com.evmerel.account.feature.login.popuplogin.PopupLoginActivity
import com.evmerel.account.feature.login.ui.PhoneRegisterActivity
import com.evmerel.account.feature.login.ui.RebindPhoneActivity
import com.evmerel.account.feature.login.web.MsgNotGetActivity

class `ARouter$$Group$$feature_login` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
    // On a null map the method returns at once and registers nothing.
    atlas ?: return
    atlas["/feature_login/MsgNotGetActivity"] = RouteMeta.build(RouteType.ACTIVITY, MsgNotGetActivity::class.java, "/feature_login/msgnotgetactivity", "feature_login", null, -1, Int.MIN_VALUE)
    // OneKeyVerifyTask is registered as PROVIDER, so the router hands back an instance of it
    // instead of starting a screen.
    atlas["/feature_login/OneKeyVerifyTask"] = RouteMeta.build(RouteType.PROVIDER, OneKeyVerifyTask::class.java, "/feature_login/onekeyverifytask", "feature_login", null, -1, Int.MIN_VALUE)
    atlas["/feature_login/PhoneRegisterActivity"] = RouteMeta.build(RouteType.ACTIVITY, PhoneRegisterActivity::class.java, "/feature_login/phoneregisteractivity", "feature_login", null, -1, Int.MIN_VALUE)
    // PopupLoginActivity sits in its own package but still belongs to this group, because the
    // group argument, not the package, decides the group.
    atlas["/feature_login/PopupLoginActivity"] = RouteMeta.build(RouteType.ACTIVITY, PopupLoginActivity::class.java, "/feature_login/popuploginactivity", "feature_login", null, -1, Int.MIN_VALUE)
    atlas["/feature_login/RebindPhoneActivity"] = RouteMeta.build(RouteType.ACTIVITY, RebindPhoneActivity::class.java, "/feature_login/rebindphoneactivity", "feature_login", null, -1, Int.MIN_VALUE)
    // The key uses the class name unchanged, and the stored path is that key lowercased.
    atlas["/feature_login/VivoAccountLoginARouteService"] = RouteMeta.build(RouteType.PROVIDER, VivoAccountLoginARouteService::class.java, "/feature_login/vivoaccountloginarouteservice", "feature_login", null, -1, Int.MIN_VALUE)
  }
}
