/*
 * Copies every reported name straight into the education form's studentInfo with no length or
 * content check, while raw text changes are ignored.
 */
package com.evmerel.account.feature.info.ui;

import com.evmerel.account.base.widget.CustomEditView;

public class NameChangeListener implements CustomEditView.TextChangeListener {
    public final AmendEduInfoActivity activity;

    public NameChangeListener(AmendEduInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // no-op
    }

    @Override
    public void onTextSecret(String s) {
        activity.studentInfo.setName(s);
    }
}
