/*
 * Opens the avatar library from the big-avatar page: it reports the click as item "2", then starts
 * the library for a result under request code 3, which comes back to the activity's
 * onActivityResult.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.view.View;

public final class BigAvatarChooseLibraryClickListener implements View.OnClickListener {
    public final BigAvatarActivity activity;

    public BigAvatarChooseLibraryClickListener(BigAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BigAvatarActivity a = this.activity;
        a.presenter.reportItemClick("2");
        Intent avatarLibraryIntent = new Intent(a, AvatarLibraryActivity.class);
        a.startActivityForResult(avatarLibraryIntent, 3);
    }
}
