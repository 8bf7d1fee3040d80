/*
 * On a tap on a CustomEditView, shows the clear button when the field has text and makes the
 * cursor visible again, even when the field is empty.
 */
package com.evmerel.account.base.widget;

import android.text.TextUtils;
import android.view.View;

public final class EditViewClickListener implements View.OnClickListener {
    public final CustomEditView editView;
    public EditViewClickListener(CustomEditView editView) {
        this.editView = editView;
    }
    @Override
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(editView.getText())) {
            editView.cleanBtnLayout.setVisibility(View.VISIBLE);
        }
        editView.editText.setCursorVisible(true);
    }
}
