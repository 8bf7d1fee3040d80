/*
 * Runs one of two deferred actions on an untyped target chosen by switchingField. Value 0 treats
 * the target as the login setup page, accepts privacy and opens region selection for a result. Any
 * other value treats it as a nickname dialog and scrolls that dialog to the bottom when its scroll
 * view exists.
 */
package app.account.glue;

import android.view.View;
import android.widget.ScrollView;

import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.info.ui.dialog.NicknameInputDialog;
import com.evmerel.account.feature.login.setup.LoginSetupActivity;
import com.evmerel.account.function.web.ChoseRegionActivity;

public final class LoginSetupRegionTask extends SafeRunnable {
    public final int   switchingField;
    public final Object target;

    public LoginSetupRegionTask(int i, Object o) {
        this.switchingField = i;
        this.target = o;
    }

    @Override
    public final void safeRun() {
        // The target must match switchingField, because each branch casts it and a mismatch throws
        // ClassCastException.
        if (this.switchingField == 0) {
            final LoginSetupActivity activity = (LoginSetupActivity)this.target;
            activity.onPrivacyDialogAgree();
            ChoseRegionActivity.startForResult(activity, 1, 6);
            return;
        }

        NicknameInputDialog dialog = (NicknameInputDialog)this.target;
        ScrollView scrollView = dialog.scrollView;
        if (scrollView != null) {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
