/*
 * Handles a tap on a CustomEditView's clear button: it leaves secret mode, drops the stored secret
 * text, empties the field, then refocuses it with the keyboard up before telling the owner's clean
 * listener.
 */
package com.evmerel.account.base.widget;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.evmerel.account.base.utils.FunctionUtils;

public final class CustomEditViewClearClickListener implements View.OnClickListener {
    public final CustomEditView editView;
    public CustomEditViewClearClickListener(CustomEditView editView) {
        this.editView = editView;
    }
    @Override
    public final void onClick(View v) {
        // Flags are reset before the text, so onClean runs once field and state agree.
        editView.secretMode = false;
        editView.secretText = "";
        editView.editText.setTextWithFormat("");
        editView.editText.requestFocus();
        FunctionUtils.showSoftKeyboard(editView.editText);
        // Announce the focus change to TalkBack.
        if (FunctionUtils.sMIsTalkbackEnable) {
            editView.editText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
        if (editView.cleanListener != null) {
            editView.cleanListener.onClean();
        }
    }
}
