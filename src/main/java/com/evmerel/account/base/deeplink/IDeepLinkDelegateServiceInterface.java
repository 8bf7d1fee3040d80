/*
 * Declares a routing provider contract for deep links: it reports whether a URI string is handled,
 * lists the route registries, and gives init a default body.
 */
package com.evmerel.account.base.deeplink;

import android.content.Context;

import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface IDeepLinkDelegateServiceInterface extends IProvider {
    boolean handlesUri(String uri);
    List<BaseRegistry> getDeepLinkRoutes();

    @Override
    default void init(Context context) {
        // This method is intentionally left empty.
    }
}
