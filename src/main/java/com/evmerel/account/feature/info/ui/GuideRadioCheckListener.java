/*
 * Reports guide item 4 as both clicked and completed, with an empty message and a success flag, on
 * every checked change, whichever button id arrives.
 */
package com.evmerel.account.feature.info.ui;

import android.widget.RadioGroup;

public class GuideRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final PersonalInfoGuideActivity guideActivity;

    public GuideRadioCheckListener(PersonalInfoGuideActivity guideActivity) {
        this.guideActivity = guideActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        guideActivity.mPresenter.reportGuideItemClick(4);
        guideActivity.mPresenter.reportGuideItemClickResult(4,"", true);
    }
}
