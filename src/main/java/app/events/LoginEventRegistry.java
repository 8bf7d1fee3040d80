/*
 * Tells EventBus that five login-related screens each handle identify events through a method
 * named identifyVerifyResult. The static block fills the shared map once at class load.
 * getSubscriberInfo returns the entry for a screen's exact class, or null when the class is not
 * listed, such as a subclass that was not added separately.
 */
package app.events;

import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PopupLoginPwdFragment;
import com.evmerel.account.feature.login.setup.LoginSetupActivity;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;
import com.evmerel.account.feature.login.ui.OAuthLoginActivity;

import java.util.HashMap;

import account.identify.IdentifyEvent;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;

public final class LoginEventRegistry implements SubscriberInfoIndex {
    public static final HashMap registry;

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> cls) {
        // HashMap lookup uses Class equality, so only the five classes put below match and no
        // superclass walk happens here.
        SubscriberInfo registration = (SubscriberInfo) registry.get(cls);
        return registration != null ? registration : null;
    }

    static {
        HashMap hashMap = new HashMap();
        registry = hashMap;
        // Every entry builds its own SubscriberMethodInfo array even though the contents are
        // identical. Adding a screen means adding another put with the same pattern.
        SubscriberMethodInfo[] methods = {new SubscriberMethodInfo("identifyVerifyResult", IdentifyEvent.class)};
        // The map key and the class given to SimpleSubscriberInfo must be the same class, or the
        // returned info would describe a different subscriber than the one asked for.
        hashMap.put(PadPasswordLoginActivity.class, new SimpleSubscriberInfo(PadPasswordLoginActivity.class, true, methods));
        SubscriberMethodInfo[] methods2 = {new SubscriberMethodInfo("identifyVerifyResult", IdentifyEvent.class)};
        hashMap.put(LoginActivityNewVersion.class, new SimpleSubscriberInfo(LoginActivityNewVersion.class, true, methods2));
        SubscriberMethodInfo[] methods3 = {new SubscriberMethodInfo("identifyVerifyResult", IdentifyEvent.class)};
        hashMap.put(PopupLoginPwdFragment.class, new SimpleSubscriberInfo(PopupLoginPwdFragment.class, true, methods3));
        SubscriberMethodInfo[] methods4 = {new SubscriberMethodInfo("identifyVerifyResult", IdentifyEvent.class)};
        hashMap.put(LoginSetupActivity.class, new SimpleSubscriberInfo(LoginSetupActivity.class, true, methods4));
        SubscriberMethodInfo[] methods5 = {new SubscriberMethodInfo("identifyVerifyResult", IdentifyEvent.class)};
        // This is the last of five keys. A later put with an existing key would replace that
        // screen's entry.
        hashMap.put(OAuthLoginActivity.class, new SimpleSubscriberInfo(OAuthLoginActivity.class, true, methods5));
    }
}
