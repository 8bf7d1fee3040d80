package com.evmerel.account.function.settings.search;

import java.util.Map;

/**
 * The payload of a settings search entry: which child page opens full screen on a pad under each
 * parent page key, and those keys as text.
 */
public class ResultPayload {
    /** Parent activity name + item key -> child activity name. */
    public final Map childActivities;
    /** The keys of the pad's full-screen pages, as the JSON text the search reads. */
    public String padFullscreenKeys;

    public ResultPayload(Map childActivities) {
        this.childActivities = childActivities;
    }
}
