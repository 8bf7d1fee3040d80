/*
 * Opens the old personal-info page on each click by calling
 * AccountMainHeadView.openOldPersonalInfo with its header, the same action as the other old-info
 * listeners.
 */
package app.home.header;

import android.view.View;

public final class OldInfoClickListenerTwo implements View.OnClickListener {
    public final AccountMainHeadView host;

    public OldInfoClickListenerTwo(AccountMainHeadView accountMainHeadView) {
        this.host = accountMainHeadView;
    }

    @Override
    public final void onClick(View view) {
        AccountMainHeadView.openOldPersonalInfo(this.host);
    }
}
