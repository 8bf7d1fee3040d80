/*
 * Text watcher shared by two screens and chosen by kind. With 0 the target is an
 * OAuthLoginActivity: typing clears a highlighted account error, and the finished text is stored
 * as the phone or email history depending on phoneLogin. Any other kind treats the target as a
 * PopupLoginPwdFragment and refreshes its login button after each change.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.evmerel.account.feature.login.popuplogin.methods.pwd.PopupLoginPwdFragment;
import com.evmerel.account.feature.login.ui.OAuthLoginActivity;

public final class LoginInputWatcher implements TextWatcher {

    /**
     * Selects how target is cast; the target must have the matching type when a callback casts it.
     */
    public final int kind;
    public final Object target;

    public LoginInputWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (kind) {
            case 0: {
                OAuthLoginActivity owner = (OAuthLoginActivity) target;
                if (owner.errorHighlighted) {
                    // Runs before the edit is applied, so the error is cleared as soon as the user
                    // starts changing the text.
                    owner.showAccountError(false, null, true);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 0:
            default:
                return;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 0: {
                OAuthLoginActivity owner = (OAuthLoginActivity) target;
                if (owner.phoneLogin) {
                    // Stores the full text after every edit, so the field for the active login
                    // mode holds the latest input.
                    owner.hisPhone = s.toString();
                    return;
                } else {
                    owner.hisEmail = s.toString();
                    return;
                }
            }
            default:
                ((PopupLoginPwdFragment) target).updateLoginButtonState();
                return;
        }
    }

    private final void handleBeforeTextChanged(int count, int length, int what, CharSequence charSequence) {
    }

    private final void handleAfterTextChanged(int count, int length, int what, CharSequence charSequence) {
    }

    private final void handleOnTextChanged(int count, int length, int what, CharSequence charSequence) {
    }
}
