/*
 * Builds a PersonalInfoVO from the personal info guide page when save is tapped and sends it to
 * the presenter with the avatar image. Alongside the VO it collects a string naming each field the
 * user filled in, which is passed to updatePersonalInfo as its third argument.
 */
package com.evmerel.account.feature.info.ui;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.PersonalInfoVO;

/**
 * 个性化
 */
public final class PersonalInfoGuideSaveListener implements View.OnClickListener {

    private final PersonalInfoGuideActivity activity;

    public PersonalInfoGuideSaveListener(PersonalInfoGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PersonalInfoVO personalInfoVO = new PersonalInfoVO();
        // Each filled field appends its label followed by a dash, except location, which is
        // appended last without one; a form with nothing filled leaves the string empty.
        String hasInputErrorlog = "";
        final PersonalInfoGuideActivity thisActivity = activity;
        // The avatar label depends only on the string form of mPersonImage; the image itself is
        // passed separately at the end.
        if (!TextUtils.isEmpty(thisActivity.mPersonImage.toString())) {
            hasInputErrorlog += "头像-";
        }

        if (!TextUtils.isEmpty(thisActivity.mNicknameInput.getText().toString())) {
            hasInputErrorlog += "昵称-";
            personalInfoVO.setNickname(thisActivity.mNicknameInput.getText().toString());
        }

        // Gender is 1 for the man button, 2 for the woman button and 0 when neither is checked.
        if (thisActivity.mSexSwitchGroup.getCheckedRadioButtonId() == R.id.sex_switch_man_rb) {
            hasInputErrorlog += "性别-";
            personalInfoVO.setGender(1);
        } else if (thisActivity.mSexSwitchGroup.getCheckedRadioButtonId() == R.id.sex_switch_woman_rb) {
            hasInputErrorlog += "性别-";
            personalInfoVO.setGender(2);
        } else {
            personalInfoVO.setGender(0);
        }

        // A null birthday, or one without a dash, is sent as an empty string rather than left
        // unset.
        if (thisActivity.mBirthday != null && thisActivity.mBirthday.contains("-")) {
            hasInputErrorlog += "生日-";
            personalInfoVO.setBirthday(thisActivity.mBirthday);
        } else {
            personalInfoVO.setBirthday("");
        }

        // Location is sent only when a region was selected; text in mLocal alone is not enough.
        if (!TextUtils.isEmpty(thisActivity.mLocal) && thisActivity.regionSelected) {
            hasInputErrorlog += "所在地";
            personalInfoVO.setLocation(thisActivity.mLocal);
        } else {
            personalInfoVO.setLocation("");
        }

        // Set to 1 only when a default nickname exists and the typed nickname equals it; a null
        // default always gives 0.
        if (thisActivity.mDefaultNickname != null && thisActivity.mDefaultNickname.equals(thisActivity.mNicknameInput.getText().toString())) {
            personalInfoVO.setIsDefaultNickname(1);
        } else {
            personalInfoVO.setIsDefaultNickname(0);
        }

        thisActivity.mPresenter.updatePersonalInfo(thisActivity.mPersonImage, personalInfoVO,
                hasInputErrorlog);
    }
}
