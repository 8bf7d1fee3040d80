/*
 * Handles taps on links in PrivacyPolicyDialog's non-tablet privacy text. A tap too soon after
 * PrivacyPolicyDialog.lastClickTime is ignored. The "permission" link notifies the dialog's
 * callback and dismisses the dialog. Any other link opens through BannerWebNavigator, posted to
 * the main thread with a delay when the dialog's isRequireOverlayAndDelay flag is set. Every
 * handled tap updates the shared lastClickTime.
 */
package account.dialog;

import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import app.navigation.BannerWebNavigator;

public final class PrivacyLinkClickListener implements LinkClickListener {
    public final PrivacyPolicyDialog privacyDialog;
    public final FragmentActivity fragmentManager;

    public PrivacyLinkClickListener(PrivacyPolicyDialog privacyDialog, FragmentActivity fragmentManager) {
        this.privacyDialog = privacyDialog;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onLinkClick(final String link) {
        // lastClickTime is static, so this rapid-click window is shared with
        // PrivacyLinkFallbackListener and with every dialog instance.
        if (!FunctionUtils.isNotRapidClickSince(PrivacyPolicyDialog.lastClickTime)) {
            return;
        }

        if ("permission".equals(link)) {
            if (privacyDialog.callback != null) {
                privacyDialog.callback.onPermissionLinkClick();
            }
            privacyDialog.dismiss();
        } else if (privacyDialog.isRequireOverlayAndDelay) {
            DialogHelper.postDelayedOnMain(new SafeRunnable() {
                @Override
                public void safeRun() {
                    BannerWebNavigator.openBannerWeb(fragmentManager, link);
                }
            });
        } else {
            BannerWebNavigator.openBannerWeb(fragmentManager, link);
        }
        PrivacyPolicyDialog.lastClickTime = SystemClock.elapsedRealtime();
    }
}
