/*
 * Leaving the field sets the manager's nicknameValid flag from whether confirmPasswordEdit holds
 * text, then refreshes the create button. Gaining focus changes nothing.
 */
package com.evmerel.account.feature.family.presenter;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;

/**
 * Nickname field of the create-child page: leaving it checks that a nickname is set.
 */
public final class NicknameFocusChangeListener implements CustomEditView.FocusChangeListener {
    public final CreateAccountIdViewManager manager;

    public NicknameFocusChangeListener(CreateAccountIdViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            manager.nicknameValid = !TextUtils.isEmpty(manager.confirmPasswordEdit.getText());
            // This runs after the flag is set so the button state sees the new value.
            manager.updateSubmitState();
        }
    }
}
