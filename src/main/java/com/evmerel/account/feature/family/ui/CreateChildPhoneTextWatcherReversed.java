/*
 * Responds to edits in the verification code field by asking the activity to refresh the submit
 * state. It pairs the current phone number text with the new code text.
 */
package com.evmerel.account.feature.family.ui;

import android.os.Bundle;

import com.evmerel.account.base.widget.CustomEditView;

public final class CreateChildPhoneTextWatcherReversed implements CustomEditView.TextChangeListener {

    public final /* synthetic */ CreateChildByPhoneActivity activity;

    public CreateChildPhoneTextWatcherReversed(CreateChildByPhoneActivity createChildByPhoneActivity) {
        this.activity = createChildByPhoneActivity;
    }

    @Override // com.evmerel.account.base.widget.CustomEditView.TextChangeListener
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        CreateChildByPhoneActivity createChildByPhoneActivity = this.activity;
        // The phone number comes from the other field and the changed text is the code. The
        // argument order, phone then code, matches the phone field's watcher.
        String text = createChildByPhoneActivity.phoneNumberEdit.getText();
        String obj = charSequence.toString();
        Bundle bundle = createChildByPhoneActivity.presenter.arguments;
        createChildByPhoneActivity.refreshSubmitState(text, obj);
    }

    @Override // com.evmerel.account.base.widget.CustomEditView.TextChangeListener
    public final void onTextSecret(String str) {
    }
}
