/*
 * Holds the app's deep-link registries in a fixed order and wraps them in a BaseDeepLinkDelegate
 * for ARouter callers. handlesUri checks whether any of the dispatcher's registries can parse a
 * URI, and getDeepLinkRoutes exposes the list itself.
 */
package com.evmerel.account.shell.dp;

import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate;
import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.deeplink.IDeepLinkDelegateServiceInterface;

import deeplink.DeepLinkRegistry;
import app.push.deeplink.PushDeepLinkRegistry;
import app.security.deeplink.SecurityDeepLinkRegistry;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@Route(path = "/app/DeepLinkDelegateService")
public class DeepLinkDelegateService implements IDeepLinkDelegateServiceInterface {
    /**
     * Order matters: lookups here and in AccountSchemeActivity stop at the first registry that
     * matches.
     */
    public final List<BaseRegistry> deepLinkHandlers = Arrays.asList(new BaseRegistry[]{new DeepLinkRegistry(), new PushDeepLinkRegistry(), new app.deeplink.DeepLinkRegistry(), new app.deeplink2.DeepLinkRegistry(), new app.deeplink3.DeepLinkRegistry(), new app.account.deeplink.DeepLinkRegistry(), new SecurityDeepLinkRegistry()});
    public final BaseDeepLinkDelegate deepLinkDispatcher = new BaseDeepLinkDelegate(this.deepLinkHandlers);

    @Override
    public final boolean handlesUri(String uri) {
        // Returns true as soon as any registry parses the URI, and false only when none does.
        Iterator<? extends BaseRegistry> iterator = this.deepLinkDispatcher.registries.iterator();
        while (iterator.hasNext()) {
            DeepLinkEntry entry = iterator.next().parseUri(uri);
            if (entry != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final List<BaseRegistry> getDeepLinkRoutes() {
        // Returns the same fixed-size list instance on each call, not a copy.
        return this.deepLinkHandlers;
    }
}
