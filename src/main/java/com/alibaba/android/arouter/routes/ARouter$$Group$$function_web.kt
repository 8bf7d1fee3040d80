/*
 * Adds the function_web group's two ACTIVITY routes to the table given to loadInto, each keyed by
 * its mixed-case path. A null table is left untouched.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.evmerel.account.function.web.BannerWebActivity
import com.evmerel.account.function.web.PublicJumpToUrlWebActivity

public class `ARouter$$Group$$function_web` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
    if(atlas == null) {
      return
    }
    // Both web screens share the group function_web. The stored path is the key lower-cased, for
    // example /function_web/bannerwebactivity.
    atlas.put("/function_web/BannerWebActivity", RouteMeta.build(RouteType.ACTIVITY, BannerWebActivity::class.java, "/function_web/bannerwebactivity", "function_web", null, -1, Int.MIN_VALUE))
    atlas.put("/function_web/PublicJumpToUrlWebActivity", RouteMeta.build(RouteType.ACTIVITY, PublicJumpToUrlWebActivity::class.java, "/function_web/publicjumptourlwebactivity", "function_web", null, -1, Int.MIN_VALUE))
  }
}
