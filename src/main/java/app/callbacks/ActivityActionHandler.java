/*
 * Serves both as a Glide transcoder and as a link-click callback. An integer mode picks the
 * behaviour, and one target object supplies the context for it. For transcoding, the target must
 * be a Resources. For clicks, it must be the activity matching the mode, or the casts throw
 * ClassCastException.
 */
package app.callbacks;

import android.content.res.Resources;

import com.evmerel.account.feature.family.ui.SecurityEventGuideActivity;
import com.evmerel.account.feature.home.ui.SettingActivity;
import com.evmerel.account.feature.login.pad.setup.PadSetupScanLoginActivity;
import com.evmerel.account.function.web.BannerWebActivity;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.evmerel.account.base.listener.LinkClickListener;

import com.bumptech.glide.load.Options;

public final class ActivityActionHandler implements LinkClickListener, ResourceTranscoder {
    /**
     * Set only in the constructors. The no-argument form fixes it at 0, which onLinkClick handles
     * through its default branch.
     */
    public final int mode;
    public Object target;

    public ActivityActionHandler() {
        this.mode = 0;
    }

    public ActivityActionHandler(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    // Wraps the given resource using the held Resources.
    @Override
    public Resource transcode(Resource resource, Options options) {
        // A null input yields null rather than a wrapper.
        return resource == null ? null : new LazyBitmapDrawableResource((Resources) this.target, resource);
    }

    // Modes 1 and 2 open their pages; any other mode handles the pad setup links.
    @Override
    public void onLinkClick(String url) {
        switch (this.mode) {
            case 1:
                SecurityEventGuideActivity.openAuthManager((SecurityEventGuideActivity) this.target);
                return;
            case 2:
                SettingActivity settingActivity = (SettingActivity) this.target;
                BannerWebActivity.startWithUrl(settingActivity, url);
                return;
            default:
                PadSetupScanLoginActivity setupActivity = (PadSetupScanLoginActivity) this.target;
                // Only the exact string "permission" opens the dialog. Every other URL, null
                // included, opens the web page with the scan-login flag.
                if ("permission".equals(url)) {
                    setupActivity.showPadPermissionStateDialog();
                    return;
                } else {
                    BannerWebActivity.startWithUrlAndCheckbox(setupActivity, url, setupActivity.isScanLoginEnabled);
                    return;
                }
        }
    }
}
