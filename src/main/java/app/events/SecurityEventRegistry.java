/*
 * Registers one family-group message activity's handler for security auth events with EventBus.
 * The map is filled once when the class loads, and getSubscriberInfo returns it for that class
 * only.
 */
package app.events;

import com.evmerel.account.feature.family.ui.CdGuardRequestMsgCenterActivity;

import java.util.HashMap;

import account.identify.SecurityAuthEvent;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;

public final class SecurityEventRegistry implements SubscriberInfoIndex {
    public static final HashMap registry;

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> cls) {
        SubscriberInfo registration = (SubscriberInfo) registry.get(cls);
        return registration != null ? registration : null;
    }

    static {
        HashMap hashMap = new HashMap();
        registry = hashMap;
        // onSecurityEventAuthResult must exist on the activity with one SecurityAuthEvent
        // parameter, since EventBus resolves it by this name.
        SubscriberMethodInfo[] methods = {new SubscriberMethodInfo("onSecurityEventAuthResult", SecurityAuthEvent.class)};
        hashMap.put(CdGuardRequestMsgCenterActivity.class, new SimpleSubscriberInfo(CdGuardRequestMsgCenterActivity.class, true, methods));
    }
}
