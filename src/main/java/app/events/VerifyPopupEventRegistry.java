package app.events;

import com.evmerel.account.function.captcha.VerifyPopupActivity;

import java.util.HashMap;

import account.identify.StatusResult;
import registration.RegisteredMethod;
import registration.Registration;
import registration.RegistrationIndex;
import registration.SimpleRegistration;

/**
 * Registers the captcha popup's dismiss handler for StatusResult events. It is the only entry.
 */
public final class VerifyPopupEventRegistry implements RegistrationIndex {
    public static final HashMap registry;

    @Override
    public final Registration findRegistration(Class<?> cls) {
        // Returns null for any class other than VerifyPopupActivity.
        Registration registration = (Registration) registry.get(cls);
        return registration != null ? registration : null;
    }

    static {
        HashMap hashMap = new HashMap();
        registry = hashMap;
        // Same handler name and event type as the fingerprint dialog, but registered separately
        // for this class.
        RegisteredMethod[] methods = {new RegisteredMethod("dismiss", StatusResult.class)};
        hashMap.put(VerifyPopupActivity.class, new SimpleRegistration(VerifyPopupActivity.class, methods));
    }
}
