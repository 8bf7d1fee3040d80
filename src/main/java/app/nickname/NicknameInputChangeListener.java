/*
 * Reacts to edits in the nickname edit view. Each onTextSecret call hides the clear control and
 * enables the confirm button only for non-empty text. It then passes the text to
 * host.dialogDelegate.validateLength for the 30-character check.
 */
package app.nickname;

import android.text.TextUtils;

import com.evmerel.account.base.widget.CustomEditView;
import com.torviria.widget.button.VButton;

public final class NicknameInputChangeListener implements CustomEditView.TextChangeListener {
    public final NicknameOs20View owner;
    public final VButton confirmButton;

    public NicknameInputChangeListener(NicknameOs20View owner, VButton confirmButton) {
        this.owner = owner;
        this.confirmButton = confirmButton;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextSecret(String s) {
        NicknameOs20View owner = this.owner;
        owner.setCleanVisible(false);
        // Only emptiness is tested here, so "  " enables the button even though submitInput trims
        // it to empty and shows the hint as an error.
        if (TextUtils.isEmpty(s)) {
            VButton button = confirmButton;
            if (button != null) {
                button.setEnabled(false);
            }
        } else {
            VButton button2 = confirmButton;
            if (button2 != null) {
                button2.setEnabled(true);
            }
        }
        owner.host.dialogDelegate.validateLength(s);
    }
}
