/*
 * Opens the avatar activity from the big-avatar page, with the JUMP_FROM extra and the request
 * code both set to 1111 so the launched page and the returning result carry the same value, then
 * reports item "3".
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.view.View;

import com.vivo.avatar.core.AvatarActivity;

public final class BigAvatarOpenAvatarActivityClickListener implements View.OnClickListener {
    public final BigAvatarActivity activity;

    public BigAvatarOpenAvatarActivityClickListener(BigAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BigAvatarActivity a = this.activity;
        Intent intent = new Intent(a, AvatarActivity.class);
        intent.putExtra("JUMP_FROM", 1111);
        a.startActivityForResult(intent, 1111);
        activity.presenter.reportItemClick("3");
    }
}
