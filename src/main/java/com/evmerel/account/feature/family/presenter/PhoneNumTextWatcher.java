/*
 * Feeds each phone-field edit into updateNextButtonState together with the current
 * verification-code text, so the next button reflects both fields.
 */
package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.widget.CustomEditView;

public final class PhoneNumTextWatcher implements CustomEditView.TextChangeListener {
    public final CreateChildGuideViewManager presenter;

    public PhoneNumTextWatcher(CreateChildGuideViewManager createChildGuideViewManager) {
        this.presenter = createChildGuideViewManager;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        CreateChildGuideViewManager createChildGuideViewManager = this.presenter;
        createChildGuideViewManager.updateNextButtonState(charSequence.toString(), createChildGuideViewManager.verifyCodeEdit.getText());
    }

    /**
     * Secret-text notifications are ignored; only plain text changes update the button.
     */
    @Override
    public final void onTextSecret(String text) {
    }
}
