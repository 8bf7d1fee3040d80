/*
 * Adds the three feature_verify activity routes to the table passed to loadInto. Each is keyed by
 * its mixed-case path and stores a lower-cased path and the group feature_verify. A null table is
 * left alone.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity
import com.evmerel.account.feature.verify.ui.DoubleCheckVerifyDialogActivity
import com.evmerel.account.feature.verify.ui.IdentifyVerifyActivity

public class `ARouter$$Group$$feature_verify` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
    if(atlas == null) {
      return
    }
    // All three entries are ACTIVITY routes. The dialog-named DoubleCheckVerifyDialogActivity is
    // registered exactly like the full screens, so routing treats it as an ordinary activity.
    atlas.put("/feature_verify/AccountVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, AccountVerifyActivity::class.java, "/feature_verify/accountverifyactivity", "feature_verify", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_verify/DoubleCheckVerifyDialogActivity", RouteMeta.build(RouteType.ACTIVITY, DoubleCheckVerifyDialogActivity::class.java, "/feature_verify/doublecheckverifydialogactivity", "feature_verify", null, -1, Int.MIN_VALUE))
    atlas.put("/feature_verify/IdentifyVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, IdentifyVerifyActivity::class.java, "/feature_verify/identifyverifyactivity", "feature_verify", null, -1, Int.MIN_VALUE))
  }
}
