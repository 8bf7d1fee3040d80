package app.avatar2;

import app.common.RequestHelper;

public final class ChildSpaceRefreshListener implements RequestHelper.Callback {
    public final OrganizerFamilyView spaceController;

    public ChildSpaceRefreshListener(OrganizerFamilyView spaceController) {
        this.spaceController = spaceController;
    }

    /**
     * Success reloads the details and ignores gdprFlag. A failure is dropped and the current
     * details stay shown.
     */
    @Override
    public final void onSuccess(String gdprFlag) {
        this.spaceController.presenter.refreshDetails();
    }

    @Override
    public final void onFailure() {
        // 空实现
    }
}
