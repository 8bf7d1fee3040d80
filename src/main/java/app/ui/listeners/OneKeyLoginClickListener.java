/*
 * Click handler for the one-key login button that only delegates to the presenter's
 * getNickNameAvatarFromServer2 and touches no activity state itself.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.LoginOneKeyCommonActivity;

public final class OneKeyLoginClickListener implements View.OnClickListener {
    public final LoginOneKeyCommonActivity activity;

    public OneKeyLoginClickListener(LoginOneKeyCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.presenter.getNickNameAvatarFromServer2();
    }
}
