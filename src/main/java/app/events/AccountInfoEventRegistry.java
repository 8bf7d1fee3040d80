/*
 * An EventBus index naming the account info service methods that receive login/logout,
 * identify-result and identify-request events. The static block fills it once, and
 * getSubscriberInfo reads it.
 */
package app.events;

import com.evmerel.account.feature.server.service.AccountInfoService;

import java.util.HashMap;

import account.identify.IdentifyRequest;
import account.identify.IdentifyResult;
import account.identify.LoginEvent;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;

public final class AccountInfoEventRegistry implements SubscriberInfoIndex {
    public static final HashMap registry;

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> cls) {
        SubscriberInfo registration = (SubscriberInfo) registry.get(cls);
        return registration != null ? registration : null;
    }

    static {
        HashMap hashMap = new HashMap();
        registry = hashMap;
        // One service has three handlers here. Each name must match a method on the service that
        // takes exactly that event type, because EventBus resolves the method by name and
        // parameter.
        hashMap.put(AccountInfoService.class, new SimpleSubscriberInfo(AccountInfoService.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onLoginLogoutResult", LoginEvent.class), new SubscriberMethodInfo("onVerifyResult", IdentifyResult.class), new SubscriberMethodInfo("onTrustVerifyResult", IdentifyRequest.class)}));
    }
}
