package app.events;

import com.evmerel.account.feature.verify.ui.AccountVerifyFingerDialogActivity;

import java.util.HashMap;

import account.identify.StatusResult;
import registration.RegisteredMethod;
import registration.Registration;
import registration.RegistrationIndex;
import registration.SimpleRegistration;

/**
 * Registers one handler, dismiss, which takes a StatusResult, for the fingerprint verify dialog
 * activity.
 */
public final class FingerDialogEventRegistry implements RegistrationIndex {
    public static final HashMap registry;

    @Override
    public final Registration findRegistration(Class<?> cls) {
        // Exact-class lookup. A class with no entry yields null.
        Registration registration = (Registration) registry.get(cls);
        return registration != null ? registration : null;
    }

    static {
        HashMap hashMap = new HashMap();
        registry = hashMap;
        // The handler name "dismiss" has to match the declared method exactly, including the
        // parameter type StatusResult.
        RegisteredMethod[] methods = {new RegisteredMethod("dismiss", StatusResult.class)};
        hashMap.put(AccountVerifyFingerDialogActivity.class, new SimpleRegistration(AccountVerifyFingerDialogActivity.class, methods));
    }
}
