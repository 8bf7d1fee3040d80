/*
 * Maps two home-screen subscriber classes to the event handlers EventBus should call on them, so
 * EventBus can read them from this index instead of scanning the classes. EventBus asks
 * getSubscriberInfo with a subscriber's class, and the static block fills the shared map once when
 * the class loads.
 */
package app.events;

import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.feature.home.ui.ScanResultActivity;

import java.util.HashMap;

import account.identify.LoginEvent;
import account.identify.TokenEvent;
import account.identify.WeChatBindEvent;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;

public final class AccountHomeEventRegistry implements SubscriberInfoIndex {
    public static final HashMap registry;

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> cls) {
        // Lookup is by exact Class key, so an unregistered class yields null, which tells EventBus
        // this index has no entry for it.
        SubscriberInfo registration = (SubscriberInfo) registry.get(cls);
        return registration != null ? registration : null;
    }

    static {
        HashMap hashMap = new HashMap();
        registry = hashMap;
        SubscriberMethodInfo[] methods = {new SubscriberMethodInfo("updateEncryptAccount", TokenEvent.class), new SubscriberMethodInfo("bindWeCharResult", WeChatBindEvent.class)};
        hashMap.put(AccountMainActivity.class, new SimpleSubscriberInfo(AccountMainActivity.class, true, methods));
        SubscriberMethodInfo[] methods2 = {new SubscriberMethodInfo("onLoginResult", LoginEvent.class)};
        hashMap.put(ScanResultActivity.class, new SimpleSubscriberInfo(ScanResultActivity.class, true, methods2));
    }
}
