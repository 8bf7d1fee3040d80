/*
 * Reports the personal-info click, then runs the header's region check with its current
 * regionCode; the report does not depend on the region or on whether token verification stops the
 * navigation.
 */
package app.home.header;

import android.view.View;

public final class ReportAndOpenClickListener implements View.OnClickListener {
    public final AccountMainHeadView host;

    public ReportAndOpenClickListener(AccountMainHeadView accountMainHeadView) {
        this.host = accountMainHeadView;
    }

    @Override
    public final void onClick(View view) {
        AccountMainHeadView accountMainHeadView = this.host;
        AccountMainHeadView.reportInfoClick(accountMainHeadView);
        accountMainHeadView.onRegionCode(accountMainHeadView.regionCode);
    }
}
