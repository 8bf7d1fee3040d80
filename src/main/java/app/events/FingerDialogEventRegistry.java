/*
 * Registers the finger-verification dialog activity's dismiss handler for status results in an
 * EventBus index. The index is built once in the static block and read back by class through
 * getSubscriberInfo.
 */
package app.events;

import com.evmerel.account.feature.verify.ui.AccountVerifyFingerDialogActivity;

import java.util.HashMap;

import account.identify.StatusResult;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;

public final class FingerDialogEventRegistry implements SubscriberInfoIndex {
    public static final HashMap registry;

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> cls) {
        SubscriberInfo registration = (SubscriberInfo) registry.get(cls);
        return registration != null ? registration : null;
    }

    static {
        HashMap hashMap = new HashMap();
        registry = hashMap;
        // The method name is matched literally, so renaming dismiss on the activity without
        // updating this string breaks its lookup.
        SubscriberMethodInfo[] methods = {new SubscriberMethodInfo("dismiss", StatusResult.class)};
        hashMap.put(AccountVerifyFingerDialogActivity.class, new SimpleSubscriberInfo(AccountVerifyFingerDialogActivity.class, true, methods));
    }
}
