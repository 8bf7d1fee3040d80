package app.account.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;
import com.evmerel.account.feature.family.ui.FamilyMemberDetailsActivity;
import com.evmerel.account.feature.family.ui.MemInvitedMsgListActivity;
import com.evmerel.account.feature.family.ui.SecurityEventListActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DeepLinkRegistry implements BaseRegistry {
    /**
     * Two pairs of paths lead to the same activity. familygrouplist and pushcreateschedule both
     * open FamilyGroupListActivity, and securityEventList and securityEventListV2 both open
     * SecurityEventListActivity, so the target class alone does not tell them apart. The first
     * match wins, so list order decides which entry is returned when patterns overlap.
     */
    public static final List<DeepLinkEntry> DEEP_LINK_ENTRIES =
            Collections.unmodifiableList(Arrays.asList(
                    new DeepLinkEntry("appaccount://account.example/FamilyMemberDetail", DeepLinkEntry.Type.CLASS, FamilyMemberDetailsActivity.class),
                    new DeepLinkEntry("appaccount://account.example/familygrouplist", DeepLinkEntry.Type.CLASS, FamilyGroupListActivity.class),
                    new DeepLinkEntry("appaccount://account.example/invitedMsgList", DeepLinkEntry.Type.CLASS, MemInvitedMsgListActivity.class),
                    new DeepLinkEntry("appaccount://account.example/pushcreateschedule", DeepLinkEntry.Type.CLASS, FamilyGroupListActivity.class),
                    new DeepLinkEntry("appaccount://account.example/securityEventListV2", DeepLinkEntry.Type.CLASS, SecurityEventListActivity.class),
                    new DeepLinkEntry("appaccount://account.example/securityEventList", DeepLinkEntry.Type.CLASS, SecurityEventListActivity.class)
            ));

    @Override public DeepLinkEntry parseUri(String uriString) {
        for (DeepLinkEntry entry : DEEP_LINK_ENTRIES) {
            if (entry.matches(uriString)) {
                return entry;
            }
        }
        // No match yields null, which callers have to check.
        return null;
    }
}
