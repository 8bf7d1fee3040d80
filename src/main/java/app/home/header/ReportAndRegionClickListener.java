/*
 * Does the same as ReportAndOpenClickListener: on click it reports the personal-info click first
 * and then passes the header's current regionCode to onRegionCode.
 */
package app.home.header;

import android.view.View;

public final class ReportAndRegionClickListener implements View.OnClickListener {
    public final AccountMainHeadView host;

    public ReportAndRegionClickListener(AccountMainHeadView accountMainHeadView) {
        this.host = accountMainHeadView;
    }

    @Override
    public final void onClick(View view) {
        AccountMainHeadView accountMainHeadView = this.host;
        AccountMainHeadView.reportInfoClick(accountMainHeadView);
        accountMainHeadView.onRegionCode(accountMainHeadView.regionCode);
    }
}
