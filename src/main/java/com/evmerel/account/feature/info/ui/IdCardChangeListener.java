/*
 * Keeps an education form's ID card field at most 18 characters long, reverting the view to the
 * stored value and showing an error for longer input.
 */
package com.evmerel.account.feature.info.ui;

import com.evmerel.account.base.widget.CustomEditView;

public class IdCardChangeListener implements CustomEditView.TextChangeListener {
    public final AmendEduInfoActivity activity;

    public IdCardChangeListener(AmendEduInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // no-op
    }

    @Override
    public void onTextSecret(String s) {
        // For example, 19 characters are rejected and the last accepted value is put back, so
        // studentInfo never takes over-length text from here.
        if (s.length() > 18) {
            activity.idEditView.setText(activity.studentInfo.getIdCard());
            activity.showResultCode(0, "身份证位数不能超过18位");
        } else {
            activity.studentInfo.setIdCard(s);
        }
    }
}
