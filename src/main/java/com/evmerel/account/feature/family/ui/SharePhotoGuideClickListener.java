package com.evmerel.account.feature.family.ui;

import android.view.View;

/**
 * The guide button only closes the guide page.
 */
public final class SharePhotoGuideClickListener implements View.OnClickListener {
    private final SharePhotoGuideActivity activity;
    public SharePhotoGuideClickListener(SharePhotoGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharePhotoGuideActivity guideActivity = this.activity;
        guideActivity.finish();
    }
}
