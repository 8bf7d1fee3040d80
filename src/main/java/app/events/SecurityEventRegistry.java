package app.events;

import com.evmerel.account.feature.family.ui.CdGuardRequestMsgCenterActivity;

import java.util.HashMap;

import account.identify.SecurityAuthEvent;
import registration.RegisteredMethod;
import registration.Registration;
import registration.RegistrationIndex;
import registration.SimpleRegistration;

/**
 * Maps CdGuardRequestMsgCenterActivity to its onSecurityEventAuthResult handler. It is the only
 * class registered here.
 */
public final class SecurityEventRegistry implements RegistrationIndex {
    public static final HashMap registry;

    @Override
    public final Registration findRegistration(Class<?> cls) {
        // Exact-class lookup: a subclass or an unregistered class returns null, not an inherited
        // registration.
        Registration registration = (Registration) registry.get(cls);
        return registration != null ? registration : null;
    }

    static {
        HashMap hashMap = new HashMap();
        registry = hashMap;
        // The method name is matched as a string, so renaming the handler also needs this entry
        // changed.
        RegisteredMethod[] methods = {new RegisteredMethod("onSecurityEventAuthResult", SecurityAuthEvent.class)};
        hashMap.put(CdGuardRequestMsgCenterActivity.class, new SimpleRegistration(CdGuardRequestMsgCenterActivity.class, methods));
    }
}
