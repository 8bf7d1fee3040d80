/*
 * Single click listener reused by four screens, where kind picks both the action and the class
 * that target is cast to. Kind 0 starts the one-key flow through the fragment's agreement check,
 * and kind 1 sends the organizer password. Kind 2 starts the presenter's info sync, and any other
 * kind closes the wallpaper preview.
 */
package com.evmerel.account.feature.login.popuplogin.methods.onekey;

import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.logout.presenter.VerifyOrganizerPwdPresenter;
import com.evmerel.account.feature.logout.ui.VerifyOrganizerDialogActivity;
import com.evmerel.account.feature.security.ui.WeChatOauthInfoActivity;
import com.vivo.avatar.core.wallpaper.preview.PreviewWallpaperActivity;

public final class PopupOneKeyClickListener implements View.OnClickListener {
    // Selects which target type this shared listener serves.
    public final int kind;
    /**
     * Must be the class that kind selects; a mismatch throws ClassCastException on the first
     * click.
     */
    public final Object target;

    public PopupOneKeyClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ((PopupLoginOneKeyFragment) obj).checkAgreementOrStartOneKey();
                return;
            case 1:
                VerifyOrganizerDialogActivity verifyOrganizerDialogActivity = (VerifyOrganizerDialogActivity) obj;
                // The clicked flag is set before any presenter call, so it is already true while
                // verification runs.
                verifyOrganizerDialogActivity.setVerifyClicked(true);
                // Mode 1 or a direct logout verifies and logs out in one step, otherwise only the
                // password is verified. A missing password view sends null text.
                if (verifyOrganizerDialogActivity.getVerifyType() == 1 || verifyOrganizerDialogActivity.getDirectLogout()) {
                    VerifyOrganizerPwdPresenter presenter = verifyOrganizerDialogActivity.getPresenter();
                    CustomEditView passwordView = verifyOrganizerDialogActivity.getPasswordView();
                    presenter.verifyAndLogout(passwordView != null ? passwordView.getText() : null);
                    return;
                } else {
                    VerifyOrganizerPwdPresenter presenter2 = verifyOrganizerDialogActivity.getPresenter();
                    CustomEditView passwordView2 = verifyOrganizerDialogActivity.getPasswordView();
                    presenter2.verifyPwd(passwordView2 != null ? passwordView2.getText() : null);
                    return;
                }
            case 2:
                WeChatOauthInfoActivity weChatOauthInfoActivity = (WeChatOauthInfoActivity) obj;
                int requestCode = WeChatOauthInfoActivity.DEFAULT_REQUEST_CODE;
                // Fetches the presenter on each click and starts the sync; no result is handled
                // here.
                weChatOauthInfoActivity.getPresenter().syncWeChatInfo();
                return;
            // Every kind above 2 or below 0 treats target as the preview activity and finishes it.
            default:
                PreviewWallpaperActivity previewWallpaperActivity = (PreviewWallpaperActivity) obj;
                int mode = PreviewWallpaperActivity.DEFAULT_TYPE;
                previewWallpaperActivity.finish();
                return;
        }
    }
}
