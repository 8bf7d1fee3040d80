package app.events;

import com.evmerel.account.feature.device.ui.OldDeviceInfoFragment;

import java.util.HashMap;

import account.identify.IdentifyEvent;
import registration.RegisteredMethod;
import registration.Registration;
import registration.RegistrationIndex;
import registration.SimpleRegistration;

/**
 * Maps each subscriber class to the one event handler it declares; there is a single entry, for
 * OldDeviceInfoFragment.
 */
public final class DeviceInfoEventRegistry implements RegistrationIndex {
    public static final HashMap registry;

    @Override
    public final Registration findRegistration(Class<?> cls) {
        // Lookup is by exact class, so a subclass of a registered class gets no entry. Unknown
        // classes get null.
        Registration registration = (Registration) registry.get(cls);
        return registration != null ? registration : null;
    }

    static {
        HashMap hashMap = new HashMap();
        // The map is assigned before it is filled, but both happen in this static block, so
        // callers only ever see it complete.
        registry = hashMap;
        RegisteredMethod[] methods = {new RegisteredMethod("deleteDeviceResult", IdentifyEvent.class)};
        hashMap.put(OldDeviceInfoFragment.class, new SimpleRegistration(OldDeviceInfoFragment.class, methods));
    }
}
