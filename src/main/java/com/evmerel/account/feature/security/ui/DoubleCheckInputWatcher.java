/*
 * Enables the double-check commit button only while the password field holds text, driven by the
 * field's secret-text callback; raw text changes are ignored.
 */
package com.evmerel.account.feature.security.ui;

import android.text.TextUtils;

import com.evmerel.account.base.widget.CustomEditView;

public final class DoubleCheckInputWatcher implements CustomEditView.TextChangeListener {
    public final OpenDoubleCheckActivity activity;
    public DoubleCheckInputWatcher(OpenDoubleCheckActivity activity){ this.activity = activity; }
    @Override
    public void onTextSecret(String text) { activity.commitButton.setEnabled(!TextUtils.isEmpty(text)); }
    @Override public void onTextChanged(CharSequence s,int start,int before,int count) {}
}
