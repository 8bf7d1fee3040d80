/*
 * Opens the old personal-info page through AccountMainHeadView.openOldPersonalInfo for its header,
 * unless the demo-device check forbids it; the clicked view is ignored.
 */
package app.home.header;

import android.view.View;

public final class OldInfoClickListener implements View.OnClickListener {
    public final AccountMainHeadView host;

    public OldInfoClickListener(AccountMainHeadView accountMainHeadView) {
        this.host = accountMainHeadView;
    }

    @Override
    public final void onClick(View view) {
        AccountMainHeadView.openOldPersonalInfo(this.host);
    }
}
