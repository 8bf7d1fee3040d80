/*
 * Adds the "feature_family" group to the caller's route table: six activities and two provider
 * services, each with group "feature_family", no declared parameter types, priority -1 and extra
 * Int.MIN_VALUE. Two keys here do not match their class names, so callers must use the key strings
 * exactly as written.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.evmerel.account.feature.family.listener.SchedulePushInterceptorIml
import com.evmerel.account.feature.family.router.FamilyRouterService
import com.evmerel.account.feature.family.ui.CreateFamilyGuideActivity
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity
import com.evmerel.account.feature.family.ui.FamilyMessagesProcessingActivity
import com.evmerel.account.feature.family.ui.InviteMemberCommitActivity
import com.evmerel.account.feature.family.ui.MemInvitedMsgListActivity
import com.evmerel.account.feature.family.web.SystemUpdateWebActivity

class `ARouter$$Group$$feature_family` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
    // Returning on a null map leaves every route in this group unregistered, without any error.
    atlas ?: return
    atlas["/feature_family/CreateFamilyGuideActivity"] = RouteMeta.build(RouteType.ACTIVITY, CreateFamilyGuideActivity::class.java, "/feature_family/createfamilyguideactivity", "feature_family", null, -1, Int.MIN_VALUE)
    // The key ends in CreateSchedule while the class is SchedulePushInterceptorIml; renaming the
    // class leaves the key unchanged, and changing the key changes the string every lookup must
    // use.
    atlas["/feature_family/CreateSchedule"] = RouteMeta.build(RouteType.PROVIDER, SchedulePushInterceptorIml::class.java, "/feature_family/createschedule", "feature_family", null, -1, Int.MIN_VALUE)
    atlas["/feature_family/FamilyGroupListActivity"] = RouteMeta.build(RouteType.ACTIVITY, FamilyGroupListActivity::class.java, "/feature_family/familygrouplistactivity", "feature_family", null, -1, Int.MIN_VALUE)
    atlas["/feature_family/FamilyMessagesProcessingActivity"] = RouteMeta.build(RouteType.ACTIVITY, FamilyMessagesProcessingActivity::class.java, "/feature_family/familymessagesprocessingactivity", "feature_family", null, -1, Int.MIN_VALUE)
    atlas["/feature_family/InviteMemberCommitActivity"] = RouteMeta.build(RouteType.ACTIVITY, InviteMemberCommitActivity::class.java, "/feature_family/invitemembercommitactivity", "feature_family", null, -1, Int.MIN_VALUE)
    atlas["/feature_family/MemInvitedMsgListActivity"] = RouteMeta.build(RouteType.ACTIVITY, MemInvitedMsgListActivity::class.java, "/feature_family/meminvitedmsglistactivity", "feature_family", null, -1, Int.MIN_VALUE)
    atlas["/feature_family/SystemUpdateWebActivity"] = RouteMeta.build(RouteType.ACTIVITY, SystemUpdateWebActivity::class.java, "/feature_family/systemupdatewebactivity", "feature_family", null, -1, Int.MIN_VALUE)
    // This key also differs from its class name, FamilyRouterService; as with every other entry,
    // its stored path is the key lowercased.
    atlas["/feature_family/VivoFamilyARouteService"] = RouteMeta.build(RouteType.PROVIDER, FamilyRouterService::class.java, "/feature_family/vivofamilyarouteservice", "feature_family", null, -1, Int.MIN_VALUE)
  }
}
