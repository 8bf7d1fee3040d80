/*
 * Makes a view present itself to accessibility services as a button whose description is the
 * setup-login string, whatever its own class or text.
 */
package app.account.glue;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.evmerel.account.R;
import com.evmerel.account.feature.login.setup.LoginGuideSetupActivity;

public final class AccessibilityLoginDelegate extends View.AccessibilityDelegate {

    public final LoginGuideSetupActivity activity;

    public AccessibilityLoginDelegate(LoginGuideSetupActivity loginGuideSetupActivity) {
        this.activity = loginGuideSetupActivity;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        LoginGuideSetupActivity loginGuideSetupActivity = this.activity;
        // The superclass fills in the default node data first, so the description and class name
        // set after it replace those defaults rather than being overwritten by them.
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setContentDescription(loginGuideSetupActivity.getString(R.string.setup_login_account));
        info.setClassName(Button.class.getName());
    }
}
