/*
 * Maps fourteen account and security deep-link paths, all under one scheme and host, to their
 * activities. A static initializer fills an array in a fixed order and wraps it as an unmodifiable
 * list shared by all instances. parseUri walks that list in array order and returns the first
 * entry whose pattern matches. When none matches it returns null, and callers must handle that.
 */
package app.security.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.evmerel.account.feature.security.e2ee.E2eePushLandingActivity;
import com.evmerel.account.feature.security.ui.EmergencyContactActivity;
import com.evmerel.account.feature.security.ui.EmergencyContactTipsActivity;
import com.evmerel.account.feature.security.ui.OauthManagerActivity;
import com.evmerel.account.feature.security.ui.PrivacyCenterActivity;
import com.evmerel.account.feature.security.ui.PrivacySettingActivity;
import com.evmerel.account.feature.security.ui.SecurityCenterActivity;
import com.evmerel.account.feature.security.ui.WeChatOauthInfoActivity;
import com.evmerel.account.feature.security.web.AccountAppealActivity;
import com.evmerel.account.feature.security.web.AccountDeleteActivity;
import com.evmerel.account.feature.security.web.AccountFreezeActivity;
import com.evmerel.account.feature.security.web.AccountInfoActivity;
import com.evmerel.account.feature.security.web.BindPhoneActivity;
import com.evmerel.account.feature.security.web.FindPasswordActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class SecurityDeepLinkRegistry implements BaseRegistry {
    /**
     * Assigned once in the static block below. Callers can read it, but not change it.
     */
    public static final List<DeepLinkEntry> entries;

    static {
        // The array size must equal the number of entries. A spare null slot would reach
        // entry.matches(uri) in the loop and throw NullPointerException.
        final DeepLinkEntry[] deepLinkEntryArr = new DeepLinkEntry[14];
        deepLinkEntryArr[0] = new DeepLinkEntry("vendoraccount://account.vendor.example/accountAppeal", DeepLinkEntry.Type.CLASS, AccountAppealActivity.class);
        deepLinkEntryArr[1] = new DeepLinkEntry("vendoraccount://account.vendor.example/accountDelete", DeepLinkEntry.Type.CLASS, AccountDeleteActivity.class);
        deepLinkEntryArr[2] = new DeepLinkEntry("vendoraccount://account.vendor.example/accountFreeze", DeepLinkEntry.Type.CLASS, AccountFreezeActivity.class);
        deepLinkEntryArr[3] = new DeepLinkEntry("vendoraccount://account.vendor.example/accountInfo", DeepLinkEntry.Type.CLASS, AccountInfoActivity.class);
        // Several paths differ from their activity names: accountSecurityCenter opens
        // SecurityCenterActivity, oauthBindManager opens OauthManagerActivity, and wechatOauth
        // opens WeChatOauthInfoActivity.
        deepLinkEntryArr[4] = new DeepLinkEntry("vendoraccount://account.vendor.example/accountSecurityCenter", DeepLinkEntry.Type.CLASS, SecurityCenterActivity.class);
        deepLinkEntryArr[5] = new DeepLinkEntry("vendoraccount://account.vendor.example/bindPhone", DeepLinkEntry.Type.CLASS, BindPhoneActivity.class);
        deepLinkEntryArr[6] = new DeepLinkEntry("vendoraccount://account.vendor.example/e2eePushLanding", DeepLinkEntry.Type.CLASS, E2eePushLandingActivity.class);
        deepLinkEntryArr[7] = new DeepLinkEntry("vendoraccount://account.vendor.example/emergencyContactTips", DeepLinkEntry.Type.CLASS, EmergencyContactTipsActivity.class);
        // emergencyContactTips is listed before emergencyContact. Both are distinct paths, so each
        // matches only its own entry.
        deepLinkEntryArr[8] = new DeepLinkEntry("vendoraccount://account.vendor.example/emergencyContact", DeepLinkEntry.Type.CLASS, EmergencyContactActivity.class);
        deepLinkEntryArr[9] = new DeepLinkEntry("vendoraccount://account.vendor.example/findPassword", DeepLinkEntry.Type.CLASS, FindPasswordActivity.class);
        deepLinkEntryArr[10] = new DeepLinkEntry("vendoraccount://account.vendor.example/oauthBindManager", DeepLinkEntry.Type.CLASS, OauthManagerActivity.class);
        deepLinkEntryArr[11] = new DeepLinkEntry("vendoraccount://account.vendor.example/privacyCenter", DeepLinkEntry.Type.CLASS, PrivacyCenterActivity.class);
        deepLinkEntryArr[12] = new DeepLinkEntry("vendoraccount://account.vendor.example/privacySetting", DeepLinkEntry.Type.CLASS, PrivacySettingActivity.class);
        deepLinkEntryArr[13] = new DeepLinkEntry("vendoraccount://account.vendor.example/wechatOauth", DeepLinkEntry.Type.CLASS, WeChatOauthInfoActivity.class);

        // Arrays.asList keeps the array as the list's backing store. The wrapper blocks set and
        // add through the list, and the local array is not kept after this block.
        entries = Collections.unmodifiableList(Arrays.asList(deepLinkEntryArr));
    }

    @Override
    public final DeepLinkEntry parseUri(String uri) {
        // A linear scan: a URI with the bindPhone path is checked against indexes 0 to 4 and
        // matches at index 5.
        for (DeepLinkEntry entry : entries) {
            if (entry.matches(uri)) {
                return entry;
            }
        }
        // A null return means this registry has no activity for the URI.
        return null;
    }
}
