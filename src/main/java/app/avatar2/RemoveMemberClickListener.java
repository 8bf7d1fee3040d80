package app.avatar2;

import android.view.View;

/** Click listener -- remove member */
public final class RemoveMemberClickListener implements View.OnClickListener {
    public final FamilyChildDetailsPage page;

    public RemoveMemberClickListener(FamilyChildDetailsPage holder) {
        this.page = holder;
    }

    @Override
    public final void onClick(View view) {
        // The click is reported before the removal dialog is shown.
        page.presenter.reportRemoveMemberClick();
        page.showRemoveMemberDialog();
    }
}
