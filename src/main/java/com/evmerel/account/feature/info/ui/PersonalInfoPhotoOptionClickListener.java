/*
 * Handles the photo option on the personal-info page: it reports the pair (1, 1), then opens the
 * same shared avatar dialog that the album option opens after reporting (1, 2).
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;

/** 个人中心：头像项点击，上报后打开头像选择弹窗。 */
public final class PersonalInfoPhotoOptionClickListener implements View.OnClickListener {
    public final PersonalInfoActivityOld activity;

    public PersonalInfoPhotoOptionClickListener(PersonalInfoActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PersonalInfoActivityOld p = this.activity;
        p.presenter.reportFunListClick(1, 1);
        PersonalInfoActivityOld.showCommonAvatarDialog(p);
    }
}
