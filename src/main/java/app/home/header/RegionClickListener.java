/*
 * Runs the header's region check on click, passing the header's regionCode as read at click time,
 * so only a "CN" region can lead on to the personal-info page.
 */
package app.home.header;

import android.view.View;

public final class RegionClickListener implements View.OnClickListener {
    public final AccountMainHeadView host;

    public RegionClickListener(AccountMainHeadView accountMainHeadView) {
        this.host = accountMainHeadView;
    }

    @Override
    public final void onClick(View view) {
        AccountMainHeadView accountMainHeadView = this.host;
        accountMainHeadView.onRegionCode(accountMainHeadView.regionCode);
    }
}
