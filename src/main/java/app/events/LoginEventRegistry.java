package app.events;

import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PopupLoginPwdFragment;
import com.evmerel.account.feature.login.setup.LoginSetupActivity;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;
import com.evmerel.account.feature.login.ui.OAuthLoginActivity;

import java.util.HashMap;

import account.identify.IdentifyEvent;
import registration.RegisteredMethod;
import registration.Registration;
import registration.RegistrationIndex;
import registration.SimpleRegistration;

/**
 * Five login screens all register the same handler name, identifyVerifyResult, for IdentifyEvent.
 */
public final class LoginEventRegistry implements RegistrationIndex {
    public static final HashMap registry;

    @Override
    public final Registration findRegistration(Class<?> cls) {
        // Lookup uses the concrete class, so each login screen must be listed by itself. A shared
        // base class would not match.
        Registration registration = (Registration) registry.get(cls);
        return registration != null ? registration : null;
    }

    static {
        HashMap hashMap = new HashMap();
        registry = hashMap;
        // Every entry builds its own RegisteredMethod array even though the contents are
        // identical. Adding a screen means adding another put with the same pattern.
        RegisteredMethod[] methods = {new RegisteredMethod("identifyVerifyResult", IdentifyEvent.class)};
        hashMap.put(PadPasswordLoginActivity.class, new SimpleRegistration(PadPasswordLoginActivity.class, methods));
        RegisteredMethod[] methods2 = {new RegisteredMethod("identifyVerifyResult", IdentifyEvent.class)};
        hashMap.put(LoginActivityNewVersion.class, new SimpleRegistration(LoginActivityNewVersion.class, methods2));
        RegisteredMethod[] methods3 = {new RegisteredMethod("identifyVerifyResult", IdentifyEvent.class)};
        hashMap.put(PopupLoginPwdFragment.class, new SimpleRegistration(PopupLoginPwdFragment.class, methods3));
        RegisteredMethod[] methods4 = {new RegisteredMethod("identifyVerifyResult", IdentifyEvent.class)};
        hashMap.put(LoginSetupActivity.class, new SimpleRegistration(LoginSetupActivity.class, methods4));
        RegisteredMethod[] methods5 = {new RegisteredMethod("identifyVerifyResult", IdentifyEvent.class)};
        hashMap.put(OAuthLoginActivity.class, new SimpleRegistration(OAuthLoginActivity.class, methods5));
    }
}
