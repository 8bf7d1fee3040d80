/*
 * Maps fixed deep-link URIs on one scheme and host to the activity class that opens for each, in
 * the registry form the deeplinkdispatch library expects. The table is built once as an
 * unmodifiable list. parseUri answers a lookup by scanning that list in order and returning the
 * first entry whose template matches the given string, or null when none does.
 */
package app.deeplink3;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.evmerel.account.feature.info.ui.BigAvatarActivity;
import com.evmerel.account.feature.info.ui.ChildBirthDialogActivity;
import com.evmerel.account.feature.info.ui.PersonalSyviNexActivity;
import com.evmerel.account.feature.info.ui.PersonalInfoActivity;
import com.evmerel.account.feature.info.ui.PersonalInfoActivityOld;
import com.evmerel.account.feature.info.ui.SignatureActivity;
import com.evmerel.account.feature.info.ui.VivoIDShowActivity;
import com.evmerel.account.feature.info.web.LoadCHSIActivity;
import com.evmerel.account.feature.info.web.RealNameNewWebActivity;
import com.evmerel.account.feature.info.web.RealNameWebActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * DeepLink 注册表
 */
public final class DeepLinkRegistry implements BaseRegistry {

    /**
     * Holds ten entries, each binding one path to one activity class. Note that
     * accountPersonalCenter opens PersonalInfoActivity, while accountPersonalInfo opens
     * PersonalInfoActivityOld. The list is unmodifiable, so a new route means editing this
     * literal. Calling add or set on the list at runtime throws UnsupportedOperationException.
     */
    public static final List<DeepLinkEntry> ENTRIES =
        Collections.unmodifiableList(Arrays.asList(

            new DeepLinkEntry(
                "bbkaccount://account.evmerel.com/accountLoadCHSI",
                DeepLinkEntry.Type.CLASS,
                LoadCHSIActivity.class),

            new DeepLinkEntry(
                "bbkaccount://account.evmerel.com/accountPersonalCenter",
                DeepLinkEntry.Type.CLASS,
                PersonalInfoActivity.class),

            new DeepLinkEntry(
                "bbkaccount://account.evmerel.com/accountPersonalInfo",
                DeepLinkEntry.Type.CLASS,
                PersonalInfoActivityOld.class),

            new DeepLinkEntry(
                "bbkaccount://account.evmerel.com/accountRealName",
                DeepLinkEntry.Type.CLASS,
                RealNameWebActivity.class),

            new DeepLinkEntry(
                "bbkaccount://account.evmerel.com/accountSignature",
                DeepLinkEntry.Type.CLASS,
                SignatureActivity.class),

            new DeepLinkEntry(
                "bbkaccount://account.evmerel.com/bigAvatar",
                DeepLinkEntry.Type.CLASS,
                BigAvatarActivity.class),

            new DeepLinkEntry(
                "bbkaccount://account.evmerel.com/birthDialog",
                DeepLinkEntry.Type.CLASS,
                ChildBirthDialogActivity.class),

            new DeepLinkEntry(
                "bbkaccount://account.evmerel.com/personalSyviNex",
                DeepLinkEntry.Type.CLASS,
                PersonalSyviNexActivity.class),

            new DeepLinkEntry(
                "bbkaccount://account.evmerel.com/realNameNewWebActivity",
                DeepLinkEntry.Type.CLASS,
                RealNameNewWebActivity.class),

            new DeepLinkEntry(
                "bbkaccount://account.evmerel.com/vivoId",
                DeepLinkEntry.Type.CLASS,
                VivoIDShowActivity.class)

        ));

    /**
     * Linear search makes one matches call per entry until there is a hit. If two templates ever
     * match the same input, the earlier entry wins, so list order matters. A null return means no
     * route, and the caller has to handle that case.
     */
    @Override
    public DeepLinkEntry parseUri(String pattern) {
        for (DeepLinkEntry entry : ENTRIES) {
            if (entry.matches(pattern)) {
                return entry;
            }
        }
        return null;
    }
}
