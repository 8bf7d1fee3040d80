package com.evmerel.account.feature.home.ui;

import com.evmerel.account.base.helper.PermissionsHelper;

/**
 * Result of the camera permission asked for by the avatar dialog: once granted, the photo is
 * taken.
 */
public final class CameraPermissionCallback implements PermissionsHelper.ResultCallback {
    public final AccountMainActivity activity;

    public CameraPermissionCallback(AccountMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult3(boolean granted) {
        if (granted && activity.mPresenter != null) {
            activity.mPresenter.takePhoto(activity);
        }
    }
}
