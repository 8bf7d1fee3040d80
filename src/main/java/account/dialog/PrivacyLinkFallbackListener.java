/*
 * Handles taps on links in PrivacyPolicyDialog's tablet layout the way PrivacyLinkClickListener
 * does, but it always opens a non-permission link at once and ignores isRequireOverlayAndDelay.
 * The "permission" link calls onPermissionLinkClick when a callback is set, then dismisses the
 * dialog.
 */
package account.dialog;

import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.base.listener.LinkClickListener;
import app.navigation.BannerWebNavigator;
import com.evmerel.account.base.utils.FunctionUtils;
public final class PrivacyLinkFallbackListener implements LinkClickListener {
    public final PrivacyPolicyDialog privacyDialog;
    public final FragmentActivity fragmentManager;

    public PrivacyLinkFallbackListener(PrivacyPolicyDialog privacyDialog, FragmentActivity fragmentManager) {
        this.privacyDialog = privacyDialog;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onLinkClick(String link) {
        if (!FunctionUtils.isNotRapidClickSince(PrivacyPolicyDialog.lastClickTime)) {
            return;
        }

        if ("permission".equals(link)) {
            if (privacyDialog.callback != null) {
                privacyDialog.callback.onPermissionLinkClick();
            }
            privacyDialog.dismiss();
        } else {
            BannerWebNavigator.openBannerWeb(fragmentManager, link);
        }
        // Updated even after dismissing, so a second tap on either listener within the rapid-click
        // window is dropped.
        PrivacyPolicyDialog.lastClickTime = SystemClock.elapsedRealtime();
    }
}
