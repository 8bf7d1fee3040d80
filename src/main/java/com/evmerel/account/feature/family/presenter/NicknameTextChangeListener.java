package com.evmerel.account.feature.family.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.widget.CustomEditView;

/**
 * Nickname field of the create-child page: any non-empty nickname is accepted, and the create
 * button follows.
 */
public final class NicknameTextChangeListener implements CustomEditView.TextChangeListener {
    public final CreateAccountIdViewManager manager;

    public NicknameTextChangeListener(CreateAccountIdViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        manager.nicknameValid = !TextUtils.isEmpty(s);
        manager.updateSubmitState();
    }

    /** Masked-text events do not change the check. */
    @Override
    public void onTextSecret(String secretText) {
    }
}
