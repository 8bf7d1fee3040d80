package app.events;

import com.evmerel.account.feature.server.service.AccountInfoService;

import java.util.HashMap;

import account.identify.IdentifyRequest;
import account.identify.IdentifyResult;
import account.identify.LoginEvent;
import registration.RegisteredMethod;
import registration.Registration;
import registration.RegistrationIndex;
import registration.SimpleRegistration;

/**
 * AccountInfoService is the only subscriber here, with three handlers for three different event
 * types.
 */
public final class AccountInfoEventRegistry implements RegistrationIndex {
    public static final HashMap registry;

    @Override
    public final Registration findRegistration(Class<?> cls) {
        // Returns null for any class other than AccountInfoService.
        Registration registration = (Registration) registry.get(cls);
        return registration != null ? registration : null;
    }

    static {
        HashMap hashMap = new HashMap();
        registry = hashMap;
        // The three handlers are onLoginLogoutResult, onVerifyResult and onTrustVerifyResult. Each
        // method name is paired with its event class.
        hashMap.put(AccountInfoService.class, new SimpleRegistration(AccountInfoService.class, new RegisteredMethod[]{new RegisteredMethod("onLoginLogoutResult", LoginEvent.class), new RegisteredMethod("onVerifyResult", IdentifyResult.class), new RegisteredMethod("onTrustVerifyResult", IdentifyRequest.class)}));
    }
}
