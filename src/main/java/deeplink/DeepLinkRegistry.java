/*
 * Maps deep-link strings to activities through a fixed, unmodifiable list of two entries, one for
 * device info and one for device management. parseUri checks them in list order and returns the
 * first entry whose matches accepts the string, or null when none does.
 */
package deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.evmerel.account.feature.device.ui.DeviceInfoActivity;
import com.evmerel.account.feature.device.ui.DeviceManageActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DeepLinkRegistry implements BaseRegistry {
    public static final List<DeepLinkEntry> entries = Collections.unmodifiableList(Arrays.asList(new DeepLinkEntry("bbkaccount://account.evmerel.com/deviceInfo", DeepLinkEntry.Type.CLASS, DeviceInfoActivity.class), new DeepLinkEntry("bbkaccount://account.evmerel.com/deviceManage", DeepLinkEntry.Type.CLASS, DeviceManageActivity.class)));

    @Override
    public DeepLinkEntry parseUri(String deepLink) {
        for (DeepLinkEntry entry : entries) {
            if (entry.matches(deepLink)) {
                return entry;
            }
        }
        return null;
    }
}
