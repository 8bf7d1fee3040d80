/*
 * Handles a nickname dialog result in the same way: the returned info is shown on the screen, then
 * saved through the presenter's infoCache when one exists.
 */
package com.evmerel.account.feature.info.ui;

import app.switchui.CommonUtils;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.feature.info.presenter.PersonalInfoPresenter;
import com.evmerel.account.feature.info.ui.dialog.NicknameInputDialog;
import popupwindow.PersonalInfoStore;

public class PersonalInfoSaveListener implements NicknameInputDialog.NicknameChangeListener {
    public final PersonalInfoActivity activity;

    public PersonalInfoSaveListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPersonalInfoSelected(PersonalInfoVO vo) {
        activity.showPersonalInfo(vo);
        PersonalInfoPresenter presenter = activity.getPresenter();
        CommonUtils.logByMode("PersonalInfoPresenter", "savePersonalInfoData");
        PersonalInfoStore store = presenter.infoCache;
        // A null cache skips only the save; the screen already shows the new value, so what is
        // shown may then differ from what is stored.
        if (store != null) {
            store.saveInfo(vo);
        }
    }
}
