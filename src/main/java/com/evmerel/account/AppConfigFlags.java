package com.evmerel.account;

import app.tips.experience.TipsUtil;

/**
 * Build switches the older screens read.
 */
public final class AppConfigFlags {
    /** Whether the input format checks are on; the callers run the same check either way. On. */
    public static boolean enabled = true;

    /** Whether this is the domestic (not overseas) build. */
    public static boolean isDomestic = !TipsUtil.isOverseas();

    private AppConfigFlags() {
    }
}
