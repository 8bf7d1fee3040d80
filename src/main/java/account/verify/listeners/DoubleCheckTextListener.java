/*
 * Passes each secret-text update from the custom edit view to checkPosBtnState, so the positive
 * button follows the current input; plain text-change events are ignored.
 */
package account.verify.listeners;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.verify.ui.DoubleCheckVerifyDialogActivity;

/**
 * 监听输入内容
 */
public final class DoubleCheckTextListener implements CustomEditView.TextChangeListener{

    private final DoubleCheckVerifyDialogActivity activity;

    public DoubleCheckTextListener(DoubleCheckVerifyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void onTextSecret(String password) {
        DoubleCheckVerifyDialogActivity.checkPosBtnState(this.activity, password);
    }
}
