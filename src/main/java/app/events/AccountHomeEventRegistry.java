package app.events;

import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.feature.home.ui.ScanResultActivity;

import java.util.HashMap;

import account.identify.LoginEvent;
import account.identify.TokenEvent;
import account.identify.WeChatBindEvent;
import registration.RegisteredMethod;
import registration.Registration;
import registration.RegistrationIndex;
import registration.SimpleRegistration;

/**
 * Two home-screen subscribers. AccountMainActivity listens for two event types and
 * ScanResultActivity for one.
 */
public final class AccountHomeEventRegistry implements RegistrationIndex {
    public static final HashMap registry;

    @Override
    public final Registration findRegistration(Class<?> cls) {
        Registration registration = (Registration) registry.get(cls);
        return registration != null ? registration : null;
    }

    static {
        HashMap hashMap = new HashMap();
        registry = hashMap;
        // AccountMainActivity gets one registration holding both handlers. The names are kept
        // exactly as spelled, including "bindWeCharResult".
        RegisteredMethod[] methods = {new RegisteredMethod("updateEncryptAccount", TokenEvent.class), new RegisteredMethod("bindWeCharResult", WeChatBindEvent.class)};
        hashMap.put(AccountMainActivity.class, new SimpleRegistration(AccountMainActivity.class, methods));
        // Each class gets its own methods array; the arrays are not shared between registrations.
        RegisteredMethod[] methods2 = {new RegisteredMethod("onLoginResult", LoginEvent.class)};
        hashMap.put(ScanResultActivity.class, new SimpleRegistration(ScanResultActivity.class, methods2));
    }
}
