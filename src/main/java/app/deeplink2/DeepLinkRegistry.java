/*
 * Maps nine fixed bbkaccount URIs to the activity classes that handle them, as a registry for the
 * deeplinkdispatch library. parseUri walks the entries in list order and returns the first one
 * whose matches accepts the string, or null when none does. The list is built once in the static
 * initializer and wrapped as unmodifiable, so the set of routes cannot change at runtime.
 */
package app.deeplink2;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.feature.home.ui.DynamicAvatarGuidActivity;
import com.evmerel.account.feature.home.ui.ScanResultActivity;
import com.evmerel.account.feature.home.ui.SettingActivity;
import com.evmerel.account.feature.home.ui.VBalanceActivity;
import com.evmerel.account.feature.home.web.AccountFaqActivity;
import com.evmerel.account.feature.home.web.AccountUserPrivilegeImmActivity;
import com.evmerel.account.feature.home.web.CheckInWebViewActivity;
import com.evmerel.account.feature.home.web.PropertyPayActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DeepLinkRegistry implements BaseRegistry {
    public static final List<DeepLinkEntry> entries;

    @Override
    public final DeepLinkEntry parseUri(String uriString) {
        // Linear scan where the first match wins: if two templates could both accept a URI, the
        // one earlier in the list decides.
        for (DeepLinkEntry deepLinkEntry : entries) {
            if (deepLinkEntry.matches(uriString)) {
                return deepLinkEntry;
            }
        }
        // Null means no entry handles the URI, and callers must check for it before launching
        // anything.
        return null;
    }

    static {
        // Type.CLASS marks each entry as launching the given activity class rather than calling a
        // method.
        entries = Collections.unmodifiableList(Arrays.asList(
                new DeepLinkEntry("bbkaccount://account.evmerel.com/accountCheckIn", DeepLinkEntry.Type.CLASS, CheckInWebViewActivity.class),
                new DeepLinkEntry("bbkaccount://account.evmerel.com/accountFaq", DeepLinkEntry.Type.CLASS, AccountFaqActivity.class),
                new DeepLinkEntry("bbkaccount://account.evmerel.com/accountMain", DeepLinkEntry.Type.CLASS, AccountMainActivity.class),
                new DeepLinkEntry("bbkaccount://account.evmerel.com/accountPropertyPay", DeepLinkEntry.Type.CLASS, PropertyPayActivity.class),
                new DeepLinkEntry("bbkaccount://account.evmerel.com/accountSetting", DeepLinkEntry.Type.CLASS, SettingActivity.class),
                new DeepLinkEntry("bbkaccount://account.evmerel.com/accountUserPrivilege", DeepLinkEntry.Type.CLASS, AccountUserPrivilegeImmActivity.class),
                new DeepLinkEntry("bbkaccount://account.evmerel.com/accountVBalance", DeepLinkEntry.Type.CLASS, VBalanceActivity.class),
                new DeepLinkEntry("bbkaccount://account.evmerel.com/dynAvatar", DeepLinkEntry.Type.CLASS, DynamicAvatarGuidActivity.class),
                new DeepLinkEntry("bbkaccount://account.evmerel.com/scanResult", DeepLinkEntry.Type.CLASS, ScanResultActivity.class)
        ));
    }
}
