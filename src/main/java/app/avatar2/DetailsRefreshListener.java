package app.avatar2;

import app.common.RequestHelper;

public final class DetailsRefreshListener implements RequestHelper.Callback {
    public final FamilyDetailsBasePage page;

    public DetailsRefreshListener(FamilyDetailsBasePage page) {
        this.page = page;
    }

    /**
     * Success reloads the details and ignores gdprFlag. A failure leaves the page as it is.
     */
    @Override
    public final void onSuccess(String gdprFlag) {
        this.page.presenter.refreshDetails();
    }

    @Override
    public final void onFailure() {
        // 空实现
    }
}
