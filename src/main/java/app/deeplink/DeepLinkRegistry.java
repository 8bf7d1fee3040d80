/*
 * Maps an incoming URI string to a deep-link entry: a fixed list holds one class-type entry that
 * opens the account exit activity, and parseUri scans it in order and returns the first entry
 * whose matches() accepts the string.
 */
package app.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.evmerel.account.feature.logout.ui.AccountExitInfoActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DeepLinkRegistry implements BaseRegistry {
    /**
     * The list is wrapped as unmodifiable, so entries cannot be added or removed at runtime.
     */
    public static final List<DeepLinkEntry> entries = Collections.unmodifiableList(
            Arrays.asList(
                    new DeepLinkEntry(
                            "appaccount://account.example/accountExit",
                            DeepLinkEntry.Type.CLASS,
                            AccountExitInfoActivity.class)
            ));

    @Override
    public DeepLinkEntry parseUri(String basePatterns) {
        for (DeepLinkEntry entry : entries) {
            if (entry.matches(basePatterns)) {
                return entry;
            }
        }
        // A string that no entry matches yields null rather than an exception, so callers must
        // check the result.
        return null;
    }
}
