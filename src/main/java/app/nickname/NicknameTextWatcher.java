/*
 * Watches the plain EditText of NicknameNoOs20View and passes the full text to
 * host.dialogDelegate.validateLength after each change. Because validateLength may call setText,
 * the watcher then fires again with the reverted text.
 */
package app.nickname;

import android.text.Editable;
import android.text.TextWatcher;

public final class NicknameTextWatcher implements TextWatcher {
    public final NicknameNoOs20View owner;

    public NicknameTextWatcher(NicknameNoOs20View owner) {
        this.owner = owner;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        /** live-check nickname length as user types */
        owner.host.dialogDelegate.validateLength(s);
    }
}
