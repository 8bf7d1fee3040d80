/*
 * Handles a tap on the avatar in the personal info guide. After a rapid-click check it reports
 * guide item 1 and opens BigAvatarActivity with the larger avatar URL, then waits for a result.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;

public final class BigAvatarClickListener implements View.OnClickListener {
    public final PersonalInfoGuideActivity activity;

    public BigAvatarClickListener(PersonalInfoGuideActivity personalInfoGuideActivity) {
        this.activity = personalInfoGuideActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A tap that the rapid-click check rejects does nothing, so no report is sent and no
        // second screen is started.
        if (FunctionUtils.isNotRapidClick()) {
            PersonalInfoGuideActivity personalInfoGuideActivity = this.activity;
            personalInfoGuideActivity.mPresenter.reportGuideItemClick(1);
            String biggerAvatar = personalInfoGuideActivity.mPersonImage.getBiggerAvatar();
            Intent intent = new Intent(personalInfoGuideActivity, BigAvatarActivity.class);
            intent.putExtra("bigAvatarUrl", biggerAvatar);
            intent.putExtra("viewOnly", false);
            intent.putExtra("showAvatarLibraryItem", false);
            intent.putExtra("user_from", 2);
            intent.putExtra("targetOpenid", (String) null);
            intent.putExtra("currentRole", 0);
            // Request code 2 is the code the guide activity's onActivityResult receives when
            // BigAvatarActivity finishes.
            personalInfoGuideActivity.startActivityForResult(intent, 2);
        }
    }
}
