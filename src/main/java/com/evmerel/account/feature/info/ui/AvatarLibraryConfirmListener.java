/*
 * Commits the avatar chosen on the library page by passing the selected item's level and phone to
 * the presenter when confirm is tapped.
 */
package com.evmerel.account.feature.info.ui;

import android.text.TextUtils;
import android.view.View;

/**
 * 头像库确认按钮点击监听器
 */
public final class AvatarLibraryConfirmListener implements View.OnClickListener {

    private final AvatarLibraryActivity activity;

    public AvatarLibraryConfirmListener(AvatarLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final AvatarLibraryActivity thisActivity = activity;
        // With no selection, or with an empty phone on the selected item, the tap sends no
        // request.
        if (thisActivity.selectedItem != null && !TextUtils.isEmpty(thisActivity.selectedItem.phone)) {
            thisActivity.presenter.requestChooseCommit(thisActivity.selectedItem.level,
                    thisActivity.selectedItem.phone);
        }
    }
}
