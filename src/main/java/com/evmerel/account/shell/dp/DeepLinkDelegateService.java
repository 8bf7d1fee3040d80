package com.evmerel.account.shell.dp;

import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate;
import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.deeplink.IDeepLinkDelegateServiceInterface;

import deeplink.DeepLinkRouteHandlerA;
import push.PushDeepLinkRegistryPlaceholder;
import app.security.deeplink.SecurityDeepLinkRegistry;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@Route(path = "/app/DeepLinkDelegateService")
public class DeepLinkDelegateService implements IDeepLinkDelegateServiceInterface {
    /**
     * Order matters: the first registry that matches handles the URI, here and in
     * AccountSchemeActivity. Arrays.asList makes the list fixed-size.
     */
    public final List<BaseRegistry> deepLinkHandlers = Arrays.asList(new BaseRegistry[]{new DeepLinkRouteHandlerA(), new PushDeepLinkRegistryPlaceholder(), new registry.DeepLinkRegistry(), new base.DeepLinkRegistry(), new linking.DeepLinkRegistry(), new deeplink2.DeepLinkRegistry(), new deeplink3.DeepLinkRegistry(), new accountdeeplink.DeepLinkRegistry(), new SecurityDeepLinkRegistry()});
    public final BaseDeepLinkDelegate deepLinkDispatcher = new BaseDeepLinkDelegate(this.deepLinkHandlers);

    @Override
    public final boolean handlesUri(String uri) {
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
        // Returns this field's list, not a new one.
        return this.deepLinkHandlers;
    }
}
