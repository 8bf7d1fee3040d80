/*
 * Handles the album option on the personal-info page: it reports the pair (1, 2) and then opens
 * the shared avatar dialog, the same one the photo option opens after reporting (1, 1).
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;

/** 个人中心：头像项点击，上报后打开头像选择弹窗。 */
public final class PersonalInfoAlbumOptionClickListener implements View.OnClickListener {
    public final PersonalInfoActivityOld activity;

    public PersonalInfoAlbumOptionClickListener(PersonalInfoActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PersonalInfoActivityOld p = this.activity;
        p.presenter.reportFunListClick(1, 2);
        PersonalInfoActivityOld.showCommonAvatarDialog(p);
    }
}
