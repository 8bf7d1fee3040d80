/*
 * Keeps the identity screen's input feedback in step with typing. Any edit hides a visible error
 * tip, and each secret-text update enables the commit button only when the trimmed input is not
 * empty.
 */
package account.verify.listeners;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.verify.ui.IdentifyVerifyActivity;

/**
 * 监听输入框
 */
public final class IdentifyTextWatcher implements CustomEditView.TextChangeListener{

    private final IdentifyVerifyActivity activity;

    public IdentifyTextWatcher(IdentifyVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        IdentifyVerifyActivity activity = this.activity;
        View errorTipsLayout = activity.errorTipsLayout;
        // The tip is hidden only while it is visible, which avoids a showErrorTips call on every
        // keystroke.
        if(errorTipsLayout != null && errorTipsLayout.getVisibility() == View.VISIBLE){
            activity.showErrorTips(null, false);
        }
    }

    @Override
    public final void onTextSecret(String password) {
        IdentifyVerifyActivity activity = this.activity;
        // Because of the trim, input made only of spaces leaves the button disabled; the field's
        // text is read, not the password argument.
        if (TextUtils.isEmpty(activity.verifyInputView.getText().trim())) {
            activity.commitButton.setEnabled(false);
        } else{
            activity.commitButton.setEnabled(true);
        }
    }
}
