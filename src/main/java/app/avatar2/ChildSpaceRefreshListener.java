package app.avatar2;

import com.evmerel.account.base.widget.dialog.common.CommonDialog;

public final class ChildSpaceRefreshListener implements CommonDialog.CommonDialogCallback {
    public final OrganizerFamilyView spaceController;

    public ChildSpaceRefreshListener(OrganizerFamilyView spaceController) {
        this.spaceController = spaceController;
    }

    /**
     * The remove button of the remove-member dialog: asks the presenter to remove the member. The
     * cancel button only closes the dialog.
     */
    @Override
    public final void onCommonPositiveClick(String tag) {
        this.spaceController.presenter.removeFamilyMember();
    }

    @Override
    public final void onCommonNegativeClick(String tag) {
        // 空实现
    }
}
