/*
 * Feeds each verification-code edit into updateNextButtonState together with the current phone
 * text; it mirrors PhoneNumTextWatcher with the field roles swapped.
 */
package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.widget.CustomEditView;

public final class VerifyCodeTextWatcher implements CustomEditView.TextChangeListener {
    public final CreateChildGuideViewManager presenter;

    public VerifyCodeTextWatcher(CreateChildGuideViewManager createChildGuideViewManager) {
        this.presenter = createChildGuideViewManager;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        CreateChildGuideViewManager createChildGuideViewManager = this.presenter;
        createChildGuideViewManager.updateNextButtonState(createChildGuideViewManager.phoneEdit.getText(), charSequence.toString());
    }

    /**
     * Secret-text notifications are ignored; only plain text changes update the button.
     */
    @Override
    public final void onTextSecret(String text) {
    }
}
