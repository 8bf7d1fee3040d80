/*
 * On focus changes of a password-login edit view, ties the activity's register label to that
 * field's focus, but only on ROMs older than 16. When focus is gained it also reads the current
 * system time.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;

public final class PasswordLoginFocusListener implements CustomEditView.FocusChangeListener {
    public final PadSetupPasswordLoginActivity activity;

    public PasswordLoginFocusListener(PadSetupPasswordLoginActivity padSetupPasswordLoginActivity) {
        this.activity = padSetupPasswordLoginActivity;
    }

    @Override // com.evmerel.account.base.widget.CustomEditView.FocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        // The version check runs on every focus change instead of being cached.
        boolean isRom16OrAbove = FunctionUtils.isRom16OrAbove();
        PadSetupPasswordLoginActivity padSetupPasswordLoginActivity = this.activity;
        if (!isRom16OrAbove) {
            // Passing the focus flag straight through means losing focus deselects the label too.
            padSetupPasswordLoginActivity.registerLabel.setSelected(z);
        }
        if (z) {
            System.currentTimeMillis();
        }
    }
}
