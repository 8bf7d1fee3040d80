/*
 * Handles a tap on the avatar-under-review entry by reporting the click with the pair (1, 3), then
 * switching the activity's layout to show the under-review tip text.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;

import com.evmerel.account.R;

/** 个人中心：头像审核中时点击，上报并提示头像正在审核。 */
public final class AvatarUnderReviewTipsClickListener implements View.OnClickListener {
    public final PersonalInfoActivityOld activity;

    public AvatarUnderReviewTipsClickListener(PersonalInfoActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PersonalInfoActivityOld p = this.activity;
        p.presenter.reportFunListClick(1, 3);
        p.setLayoutMode(R.string.avatar_under_review_tips, 0);
    }
}
