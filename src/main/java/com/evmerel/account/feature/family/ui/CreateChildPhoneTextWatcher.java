/*
 * Responds to edits in the phone number field by asking the activity to refresh the submit state.
 * It pairs the new phone text with the current verification code text.
 */
package com.evmerel.account.feature.family.ui;

import android.os.Bundle;

import com.evmerel.account.base.widget.CustomEditView;

public final class CreateChildPhoneTextWatcher implements CustomEditView.TextChangeListener {

    public final /* synthetic */ CreateChildByPhoneActivity activity;

    public CreateChildPhoneTextWatcher(CreateChildByPhoneActivity createChildByPhoneActivity) {
        this.activity = createChildByPhoneActivity;
    }

    @Override // com.evmerel.account.base.widget.CustomEditView.TextChangeListener
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The changed text is the phone number. The code is read from the other field so
        // refreshSubmitState always gets both values in phone, code order.
        String obj = charSequence.toString();
        CreateChildByPhoneActivity createChildByPhoneActivity = this.activity;
        String text = createChildByPhoneActivity.verifyCodeEdit.getText();
        Bundle bundle = createChildByPhoneActivity.presenter.arguments;
        // Runs on each change, so the submit state follows every keystroke.
        createChildByPhoneActivity.refreshSubmitState(obj, text);
    }

    @Override // com.evmerel.account.base.widget.CustomEditView.TextChangeListener
    public final void onTextSecret(String str) {
    }
}
