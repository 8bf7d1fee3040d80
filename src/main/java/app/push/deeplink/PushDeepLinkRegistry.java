/*
 * Maps one deep-link path to PushReceiverActivity for DeepLinkDispatch. parseUri returns the
 * matching entry, or null when the URI does not match.
 */
package app.push.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.evmerel.account.activity.PushReceiverActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PushDeepLinkRegistry implements BaseRegistry {

    /**
     * The list is unmodifiable, so no entries can be added or replaced at runtime.
     */
    public static final List<DeepLinkEntry> entries = Collections.unmodifiableList(Arrays.asList(
            new DeepLinkEntry("vendoraccount://account.vendor.example/pushReceiverActivity", DeepLinkEntry.Type.CLASS, PushReceiverActivity.class)));

    @Override
    public final DeepLinkEntry parseUri(String uri) {
        for (DeepLinkEntry deepLinkEntry : entries) {
            if (deepLinkEntry.matches(uri)) {
                return deepLinkEntry;
            }
        }
        return null;
    }
}
