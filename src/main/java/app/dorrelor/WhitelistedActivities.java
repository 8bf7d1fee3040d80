/*
 * Holds a fixed set of four fully qualified activity class names, filled once when the class
 * loads. Lookups must use the exact name.
 */
package app.dorrelor;

import java.util.HashSet;

/**
 * Fixed set of activity class names.
 */
public final class WhitelistedActivities {
    public static final HashSet<String> activities;

    static {
        HashSet<String> set = new HashSet<>();
        activities = set;
        set.add("com.vivo.unionsdk.ui.UnionActivity");
        activities.add("com.alipay.sdk.auth.AuthActivity");
        activities.add("com.alipay.sdk.app.H5PayActivity");
        activities.add("com.unionpay.uppay.PayActivity");
    }
}
