package app.avatar2;

import com.evmerel.account.base.widget.dialog.common.CommonDialog;

public final class DetailsRefreshListener implements CommonDialog.CommonDialogCallback {
    public final FamilyDetailsBasePage page;

    public DetailsRefreshListener(FamilyDetailsBasePage page) {
        this.page = page;
    }

    /**
     * The remove button of the remove-child dialog: asks the presenter to remove the member. The
     * cancel button leaves the page as it is.
     */
    @Override
    public final void onCommonPositiveClick(String tag) {
        this.page.presenter.removeFamilyMember();
    }

    @Override
    public final void onCommonNegativeClick(String tag) {
        // 空实现
    }
}
