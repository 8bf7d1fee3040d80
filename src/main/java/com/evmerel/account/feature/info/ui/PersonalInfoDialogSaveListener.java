/*
 * Handles a selection from the sex dialog by showing the returned info on the personal-info screen
 * and then storing it through the presenter's cache.
 */
package com.evmerel.account.feature.info.ui;

import app.switchui.CommonUtils;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.feature.info.presenter.PersonalInfoPresenter;
import com.evmerel.account.feature.info.ui.dialog.SexDialog;
import popupwindow.PersonalInfoStore;

public class PersonalInfoDialogSaveListener implements SexDialog.SexSelectListener {
    public final PersonalInfoActivity activity;

    public PersonalInfoDialogSaveListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSexSelected(PersonalInfoVO vo) {
        // Display happens first and does not depend on the cache, so the screen updates even when
        // infoCache is null and nothing is saved.
        activity.showPersonalInfo(vo);
        PersonalInfoPresenter presenter = activity.getPresenter();
        CommonUtils.logByMode("PersonalInfoPresenter", "savePersonalInfoData");
        PersonalInfoStore store = presenter.infoCache;
        if (store != null) {
            store.saveInfo(vo);
        }
    }
}
