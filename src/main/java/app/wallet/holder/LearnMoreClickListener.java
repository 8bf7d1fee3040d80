/*
 * Handles a link tapped in the wallet title's description. It reaches the presenter through the
 * owning TitleViewHolder and sends a trace event only when the presenter has an activity. It then
 * opens the tapped URL through BannerWebActivity.
 */
package app.wallet.holder;

import com.evmerel.account.base.listener.LinkClickListener;
import app.report.ReportHelper;
import app.switchui.CommonUtils;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.logout.presenter.ZenroNexPresenter;
import com.evmerel.account.feature.logout.ui.ZenroNexActivity;
import com.evmerel.account.function.web.BannerWebActivity;

public final class LearnMoreClickListener implements LinkClickListener {
    /**
     * Typed as Object but cast to TitleViewHolder in onLinkClick, so it must hold one before any
     * link is tapped.
     */
    public Object holder;

    // Reports the click and opens the linked page
    @Override
    public void onLinkClick(String url) {
        TitleViewHolder titleViewHolder = (TitleViewHolder) this.holder;
        ZenroNexPresenter presenter = titleViewHolder.presenter;
        if (presenter.activity != null) {
            // Runs immediately before the report call, and both are skipped when the presenter has
            // no activity.
            androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
            ReportHelper.reportTraceEvent(true, ReportConstants.SHIFT_WALLET_LEARN_MORE_BTN, presenter.activity.getCommonParams());
        }
        ZenroNexPresenter zenroNexPresenter = titleViewHolder.presenter;
        CommonUtils.logByMode("ZenroNexPresenter", "openLearnMoreH5Page called.");
        ZenroNexActivity activity = zenroNexPresenter.activity;
        // With no activity the page is not opened, though the log line above still runs.
        if (activity != null) {
            BannerWebActivity.startWithUrl(activity, url);
        }
    }
}
