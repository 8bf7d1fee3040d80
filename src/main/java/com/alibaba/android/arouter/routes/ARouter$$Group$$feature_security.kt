/*
 * Registers the feature_security route group with ARouter. When loadInto is given the library's
 * route table, it adds twenty-one RouteMeta entries: nineteen activities and two providers. Each
 * entry is keyed by its mixed-case path. The table is the only state touched. Entries go in
 * through put, so a key already present is replaced rather than duplicated, and a null table
 * leaves everything unchanged.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.evmerel.account.feature.security.manager.AccountNoVerifyCheckManager
import com.evmerel.account.feature.security.task.BindWeChatTask
import com.evmerel.account.feature.security.ui.AccountNoVerifyCheckActivity
import com.evmerel.account.feature.security.ui.AddEmgContactActivity
import com.evmerel.account.feature.security.ui.BindWeChatGuideActivity
import com.evmerel.account.feature.security.ui.EmergencyContactActivity
import com.evmerel.account.feature.security.ui.EmergencyContactTipsActivity
import com.evmerel.account.feature.security.ui.FindPassWordSuccessActivity
import com.evmerel.account.feature.security.ui.OauthManagerActivity
import com.evmerel.account.feature.security.ui.SecurityCenterActivity
import com.evmerel.account.feature.security.web.AccountAppealActivity
import com.evmerel.account.feature.security.web.AccountAppealWebActivity
import com.evmerel.account.feature.security.web.AccountChangePhoneActivity
import com.evmerel.account.feature.security.web.AccountInfoActivity
import com.evmerel.account.feature.security.web.AccountSecurityItemActivity
import com.evmerel.account.feature.security.web.AccountUnfreezeActivity
import com.evmerel.account.feature.security.web.BindEmailActivity
import com.evmerel.account.feature.security.web.BindPhoneActivity
import com.evmerel.account.feature.security.web.CustomerServiceWebActivity
import com.evmerel.account.feature.security.web.FindPasswordActivity
import com.evmerel.account.feature.security.web.OauthBindEmailActivity

/**
 * One instance serves only the feature_security group. Every key starts with /feature_security/
 * and every RouteMeta carries feature_security as its group, so a new route must keep both of
 * these in step.
 */
public class `ARouter$$Group$$feature_security` : IRouteGroup {
  /**
   * Fills atlas in place and returns nothing, so the caller owns the map and reads the routes from
   * it afterwards. A second call writes the same twenty-one entries over themselves, leaving the
   * map as it was.
   */
  override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
    // A null map has nowhere to receive entries, so the method exits with no effect instead of
    // throwing.
    if(atlas == null) {
      return
    }
    // Each entry pairs a key with RouteMeta.build(type, target class, path, group, parameter
    // types, …). The null means no parameter types are declared for the route. The key keeps the
    // class-name casing, while the stored path is all lower case. For example, in this map
    // /feature_security/AccountAppealActivity finds this entry, but
    // /feature_security/accountappealactivity finds nothing.
    atlas.put("/feature_security/AccountAppealActivity", RouteMeta.build(RouteType.ACTIVITY, AccountAppealActivity::class.java, "/feature_security/accountappealactivity", "feature_security", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_security/AccountAppealWebActivity", RouteMeta.build(RouteType.ACTIVITY, AccountAppealWebActivity::class.java, "/feature_security/accountappealwebactivity", "feature_security", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_security/AccountChangePhoneActivity", RouteMeta.build(RouteType.ACTIVITY, AccountChangePhoneActivity::class.java, "/feature_security/accountchangephoneactivity", "feature_security", null, -1, Int.MIN_VALUE))
    // This is a PROVIDER, not an activity, and the key's last segment differs from the class. A
    // lookup of /feature_security/AccountCheckVerifyARouteService resolves to
    // AccountNoVerifyCheckManager, so renaming either side means updating this pairing by hand.
    atlas.put("/feature_security/AccountCheckVerifyARouteService", RouteMeta.build(RouteType.PROVIDER, AccountNoVerifyCheckManager::class.java, "/feature_security/accountcheckverifyarouteservice", "feature_security", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_security/AccountInfoActivity", RouteMeta.build(RouteType.ACTIVITY, AccountInfoActivity::class.java, "/feature_security/accountinfoactivity", "feature_security", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_security/AccountNoVerifyCheckActivity", RouteMeta.build(RouteType.ACTIVITY, AccountNoVerifyCheckActivity::class.java, "/feature_security/accountnoverifycheckactivity", "feature_security", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_security/AccountSecurityItemActivity", RouteMeta.build(RouteType.ACTIVITY, AccountSecurityItemActivity::class.java, "/feature_security/accountsecurityitemactivity", "feature_security", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_security/AccountUnfreezeActivity", RouteMeta.build(RouteType.ACTIVITY, AccountUnfreezeActivity::class.java, "/feature_security/accountunfreezeactivity", "feature_security", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_security/AddEmgContactActivity", RouteMeta.build(RouteType.ACTIVITY, AddEmgContactActivity::class.java, "/feature_security/addemgcontactactivity", "feature_security", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_security/BindEmailActivity", RouteMeta.build(RouteType.ACTIVITY, BindEmailActivity::class.java, "/feature_security/bindemailactivity", "feature_security", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_security/BindPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity::class.java, "/feature_security/bindphoneactivity", "feature_security", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_security/BindWeChatGuideActivity", RouteMeta.build(RouteType.ACTIVITY, BindWeChatGuideActivity::class.java, "/feature_security/bindwechatguideactivity", "feature_security", null, -1, Int.MIN_VALUE))
    // This is the second PROVIDER entry in this group. Callers get a BindWeChatTask object through
    // this path rather than opening a screen.
    atlas.put("/feature_security/BindWeChatTask", RouteMeta.build(RouteType.PROVIDER, BindWeChatTask::class.java, "/feature_security/bindwechattask", "feature_security", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_security/CustomerServiceWebActivity", RouteMeta.build(RouteType.ACTIVITY, CustomerServiceWebActivity::class.java, "/feature_security/customerservicewebactivity", "feature_security", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_security/EmergencyContactActivity", RouteMeta.build(RouteType.ACTIVITY, EmergencyContactActivity::class.java, "/feature_security/emergencycontactactivity", "feature_security", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_security/EmergencyContactTipsActivity", RouteMeta.build(RouteType.ACTIVITY, EmergencyContactTipsActivity::class.java, "/feature_security/emergencycontacttipsactivity", "feature_security", null, -1, Int.MIN_VALUE))
    // The keys for FindPassWordSuccessActivity and FindPasswordActivity differ, and so do their
    // lower-cased stored paths (findpasswordsuccessactivity vs findpasswordactivity), so neither
    // entry overwrites the other.
    atlas.put("/feature_security/FindPassWordSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, FindPassWordSuccessActivity::class.java, "/feature_security/findpasswordsuccessactivity", "feature_security", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_security/FindPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, FindPasswordActivity::class.java, "/feature_security/findpasswordactivity", "feature_security", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_security/OauthBindEmailActivity", RouteMeta.build(RouteType.ACTIVITY, OauthBindEmailActivity::class.java, "/feature_security/oauthbindemailactivity", "feature_security", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_security/OauthManagerActivity", RouteMeta.build(RouteType.ACTIVITY, OauthManagerActivity::class.java, "/feature_security/oauthmanageractivity", "feature_security", null, -1, Int.MIN_VALUE))
    // A new route in this group needs its own put here. Keys must stay unique, because a repeated
    // key would silently replace the earlier RouteMeta.
    atlas.put("/feature_security/SecurityCenterActivity", RouteMeta.build(RouteType.ACTIVITY, SecurityCenterActivity::class.java, "/feature_security/securitycenteractivity", "feature_security", null, -1, Int.MIN_VALUE))
  }
}
