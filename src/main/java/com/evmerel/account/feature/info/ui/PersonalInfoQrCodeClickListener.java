/*
 * Opens the user's QR card page and passes the small avatar URL, the nickname and a qrCodeEnter
 * flag of "1" as extras.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.view.View;

public final class PersonalInfoQrCodeClickListener implements View.OnClickListener {
    public final PersonalInfoActivityOld activity;

    public PersonalInfoQrCodeClickListener(PersonalInfoActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PersonalInfoActivityOld thiz = this.activity;
        // Without loaded personal info there is nothing to show, so the tap is ignored.
        if (thiz.personalInfo == null) {
            return;
        }
        String mAvatarUrl = thiz.personalInfo.getSmallAvatar();
        String mNickName = thiz.personalInfo.getNickname();
        Intent intent = new Intent(thiz, MyScanCardActivity.class);
        intent.putExtra("avatar", mAvatarUrl);
        intent.putExtra("nickname", mNickName);
        intent.putExtra("qrCodeEnter", "1");
        // The page is started without a request code, so no result comes back to this activity.
        thiz.startActivity(intent);
    }
}
