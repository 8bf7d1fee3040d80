/*
 * Registers one fragment's handler for identify events with EventBus. getSubscriberInfo returns
 * the entry when that fragment class is asked for, and null for any other class.
 */
package app.events;

import com.evmerel.account.feature.device.ui.OldDeviceInfoFragment;

import java.util.HashMap;

import account.identify.IdentifyEvent;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;

public final class DeviceInfoEventRegistry implements SubscriberInfoIndex {
    public static final HashMap registry;

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> cls) {
        SubscriberInfo registration = (SubscriberInfo) registry.get(cls);
        return registration != null ? registration : null;
    }

    static {
        HashMap hashMap = new HashMap();
        registry = hashMap;
        SubscriberMethodInfo[] methods = {new SubscriberMethodInfo("deleteDeviceResult", IdentifyEvent.class)};
        // When EventBus finds an entry, it takes this class's handlers from the array, so a new
        // handler added on the fragment needs a matching entry here.
        hashMap.put(OldDeviceInfoFragment.class, new SimpleSubscriberInfo(OldDeviceInfoFragment.class, true, methods));
    }
}
