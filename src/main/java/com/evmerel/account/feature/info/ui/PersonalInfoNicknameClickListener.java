/*
 * Chooses what a nickname tap does, based on the stored personal info.
 */
package com.evmerel.account.feature.info.ui;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;

/** 个人中心：昵称项的点击事件。审核中则提示，否则打开昵称编辑。 */
public final class PersonalInfoNicknameClickListener implements View.OnClickListener {
    public final PersonalInfoActivityOld activity;

    public PersonalInfoNicknameClickListener(PersonalInfoActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PersonalInfoActivityOld at = this.activity;
        // A pending audit nickname takes priority: the tip is shown, (2, 3) is reported, and the
        // editor does not open.
        if (at.personalInfo != null && !TextUtils.isEmpty(at.personalInfo.getAuditNickname())) {
            at.setLayoutMode(R.string.nickname_under_review_tips, 0);
            at.presenter.reportFunListClick(2, 3);
            return;
        }
        // A default nickname opens the editor empty and reports (2, 1); any other nickname is
        // filled in and reports (2, 2). If personal info is null, no branch runs and the tap does
        // nothing.
        if (at.personalInfo != null && at.personalInfo.getIsDefaultNickname() == 1) {
            PersonalInfoActivityOld.showNicknameInputDialog(at, "");
            at.presenter.reportFunListClick(2, 1);
        } else if (at.personalInfo != null) {
            PersonalInfoActivityOld.showNicknameInputDialog(at, at.personalInfo.getNickname());
            at.presenter.reportFunListClick(2, 2);
        }
    }
}
