/*
 * Registers the captcha verify popup activity's dismiss handler for status results with EventBus.
 * The static block builds the map once, and getSubscriberInfo looks it up by class.
 */
package app.events;

import com.evmerel.account.function.captcha.VerifyPopupActivity;

import java.util.HashMap;

import account.identify.StatusResult;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;

public final class VerifyPopupEventRegistry implements SubscriberInfoIndex {
    public static final HashMap registry;

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> cls) {
        SubscriberInfo registration = (SubscriberInfo) registry.get(cls);
        return registration != null ? registration : null;
    }

    static {
        HashMap hashMap = new HashMap();
        registry = hashMap;
        // The same StatusResult event type also reaches the finger dialog's dismiss handler, so
        // one post can close both screens if both are registered.
        SubscriberMethodInfo[] methods = {new SubscriberMethodInfo("dismiss", StatusResult.class)};
        hashMap.put(VerifyPopupActivity.class, new SimpleSubscriberInfo(VerifyPopupActivity.class, true, methods));
    }
}
