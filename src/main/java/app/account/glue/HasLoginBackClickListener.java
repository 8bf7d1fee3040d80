/*
 * Click handler that routes a tap on any view to the held setup activity's back handling, so the
 * on-screen back control acts the same as the system back key.
 */
package app.account.glue;

import android.view.View;

import com.evmerel.account.feature.login.setup.HasLoginSetupActivity;

public final class HasLoginBackClickListener implements View.OnClickListener {

    public final HasLoginSetupActivity activity;

    public HasLoginBackClickListener(HasLoginSetupActivity hasLoginSetupActivity) {
        this.activity = hasLoginSetupActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
